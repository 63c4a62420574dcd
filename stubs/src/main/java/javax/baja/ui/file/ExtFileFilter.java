// Stand-in for the host framework: a file chooser's filter by extension.
package javax.baja.ui.file;

public class ExtFileFilter
{
  public ExtFileFilter(String description, String ext) { this(description, new String[] { ext }); }
  public ExtFileFilter(String description, String[] exts) { this.description = description; }

  public String toString() { return description; }

  private final String description;
}
