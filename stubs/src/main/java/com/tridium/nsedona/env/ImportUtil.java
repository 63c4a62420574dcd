// Stand-in for the host framework's Sedona environment module (nsedona): imports a file into
// <baja home>/sedona. A .kit goes to kits/, an .xml manifest to manifests/, a .par to
// platforms/db/, and a .zip is unpacked there.
package com.tridium.nsedona.env;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.baja.sys.Sys;

public class ImportUtil
{
  public void doImport(File file)
    throws Exception
  {
    File home = new File(Sys.getBajaHome(), "sedona");
    String name = file.getName().toLowerCase();
    if (name.endsWith(".zip")) unzip(file, home);
    else if (name.endsWith(".kit")) copy(file, new File(home, "kits"));
    else if (name.endsWith(".xml")) copy(file, new File(home, "manifests"));
    else if (name.endsWith(".par")) copy(file, new File(new File(home, "platforms"), "db"));
    else throw new Exception("Cannot import " + file.getName());
  }

  private static void copy(File file, File dir)
    throws Exception
  {
    dir.mkdirs();
    Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  private static void unzip(File file, File home)
    throws Exception
  {
    ZipFile zip = new ZipFile(file);
    try
    {
      for (Enumeration e = zip.entries(); e.hasMoreElements();)
      {
        ZipEntry entry = (ZipEntry)e.nextElement();
        File target = new File(home, entry.getName()).getCanonicalFile();
        if (!target.getPath().startsWith(home.getCanonicalPath() + File.separator))
          throw new Exception("Invalid entry name: " + entry.getName());
        if (entry.isDirectory()) { target.mkdirs(); continue; }
        target.getParentFile().mkdirs();
        InputStream in = zip.getInputStream(entry);
        try { Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING); }
        finally { in.close(); }
      }
    }
    finally { zip.close(); }
  }
}
