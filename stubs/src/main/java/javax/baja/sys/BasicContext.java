// Stand-in for the host framework: a context that carries facets.
package javax.baja.sys;

public class BasicContext
  implements Context
{
  public BasicContext(Context base, BFacets facets)
  {
    this.base = base;
    this.facets = facets;
  }

  public BFacets getFacets() { return facets; }

  final Context base;
  final BFacets facets;
}
