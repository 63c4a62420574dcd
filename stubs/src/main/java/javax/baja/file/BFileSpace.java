// Stand-in for the host framework: a file space that maps paths to the files under a root
// folder; "!" paths (and relative ones) lie under its system home.
package javax.baja.file;

import java.io.File;

import javax.baja.sys.BObject;

public class BFileSpace
  extends BObject
{
  public BFileSpace(File root, String home)
  {
    this.root = root;
    this.home = home;
  }

  /** "!..." as the local absolute path of the system home; other paths are returned as given. */
  public FilePath getAltPath(FilePath path)
  {
    if (!path.isSysHomeAbsolute()) return path;
    return path.depth() == 0 ? new FilePath(home) : new FilePath(home).merge(path.getNames());
  }

  public File toLocalFile(FilePath path)
  {
    String p = path.isLocalAbsolute() ? path.getBody() : home + "/" + path.getNames();
    return new File(root, p);
  }

  public BIFile makeFile(FilePath path) { return new FileRef(path); }

  final class FileRef
    extends BObject
    implements BIFile
  {
    FileRef(FilePath path) { this.path = path; }

    public FilePath getFilePath() { return path; }
    public String getFileName() { return path.getName(); }

    private final FilePath path;
  }

  final File root;
  final String home;
}
