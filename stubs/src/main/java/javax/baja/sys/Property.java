// Stand-in for the host framework: a property slot with its default value and facets.
package javax.baja.sys;

public class Property
  extends Slot
{
  Property(int flags, Object def, BFacets facets)
  {
    super(flags);
    this.def = def;
    this.facets = facets;
  }

  public BFacets getFacets() { return facets; }

  final Object def;
  final BFacets facets;
}
