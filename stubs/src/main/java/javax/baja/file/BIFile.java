// Stand-in for the host framework: a file of a file space.
package javax.baja.file;

public interface BIFile
{
  FilePath getFilePath();
  String getFileName();
}
