/*
 * Installs a Sedona bundle zip into the Niagara home, or imports it through nsedona's ImportUtil
 * when the model's bundle option is off. verify scans the zip first, fills the content flags,
 * license text and downgrade list, and shows any problem in an error dialog. install starts run on
 * a new thread. A bundle install empties the temp area, sorts the entries, optionally migrates old
 * env files, and extracts everything into a stage directory. It then copies the staged sedona tree
 * live and swaps staged modules in, with backup and rollback. Progress and any failure go to the
 * shared wizard model.
 */
package com.tridium.sedonaInstaller.wizard;

import com.tridium.sys.Nre;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.naming.BOrd;
import javax.baja.registry.ModuleInfo;
import javax.baja.sys.ModuleNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.ui.BDialog;
import javax.baja.util.Array;
import javax.baja.util.Version;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * 1) pre-install checks
 * 2) extraction into temp staging area
 * 3) commit changes
 */
public class SedonaBundle
  implements Runnable
{
  /**
   * Bundle-relative names as returned by relativizeName. verify treats a bundle holding sedona.jar
   * or sedonac.jar as needing licenseZipPath, and checks the baja dependency of nsedona.jar.
   */
  static final String sedonaZipPath   = "modules/sedona.jar";
  static final String sedonacZipPath  = "modules/sedonac.jar";
  static final String nsedonaZipPath  = "modules/nsedona.jar";
  static final String licenseZipPath  = "install-data/licenseAgreement.txt";

  final SedonaInstallerWizardModel model;
  final BOrd bundleOrd;
  final File bundleFile;

  // fields updated by verify()
  boolean hasOpensource;
  boolean hasModules;
  boolean requiresLicense;  
  String licenseText;
  /**
   * warnDowngrade becomes true once any bundled module is older than the installed one. downgrades
   * then holds one "Downgrades name from old to new" line per such module.
   */
  boolean warnDowngrade;
  StringBuffer downgrades;
  
  ZipEntry[] toInstall;   // entries to install (sedona env bits + modules)
  ZipEntry[] toOverlay;   // entries under "overlay"
  File[] toCopy;          // files to migrate from the old sedona home
  
  /**
   * Working area under the Niagara home. clean deletes all of it at the start of each bundle
   * install, so backups from an earlier run do not carry over.
   */
  static final File tempDir      = new File(new File(Sys.getBajaHome(), "temp"), "sedonaInstaller");
  static final File backupDir    = new File(tempDir, "backup");
  static final File stageDir     = new File(tempDir, "stage");
  /**
   * writeEntry places each entry under stageDir by its bundle name, so these directories receive
   * the entries starting with sedona/ and modules/, including overlay entries once their prefix is
   * stripped.
   */
  static final File stageSed     = new File(stageDir, "sedona");
  static final File stageModules = new File(stageDir, "modules");
  
  /**
   * Live env home that migrate and commitSedonaEnv write into, and that isPre12Installed compares
   * with the configured sedona.home.
   */
  static final File bajaSedonaHome = new File(Sys.getBajaHome(), "sedona");
   
////////////////////////////////////////////////////////////////
// Install
////////////////////////////////////////////////////////////////  

  public void install()
  {
    // Returns at once; the wizard learns the outcome through model.installX and
    // model.updateToDone, and run always calls updateToDone.
    new Thread(this, "Sedona-Installer").start();
  }
    
  public void run()
  {
    try
    {
      if (model.bundleButton.isSelected())
        runInstallBundle();
      else
        runImport();
    }
    catch(Exception e)
    {
      // The failure is stored on the model for the wizard to report, since run() on its own thread
      // cannot throw a checked exception.
      model.installX = e;
    }
    finally
    {
      model.updateToDone();
    }
  }
  
  private final void runInstallBundle() throws Exception
  {
    updateProgress("Preparing installation", 0);
    
    // phase 2 - initialize
    clean();
    // init recreates tempDir, backupDir and stageDir after clean removed them. It must run before
    // migrate and extract because it fills toCopy, toInstall and toOverlay.
    init();
    // phase 3 - migrate old 1.1 install
    migrate();
    // phase 4 - extraction into stage dir
    extract(toInstall);
    // Overlay entries are extracted second, so a file they share with a regular entry overwrites
    // the staged copy.
    extract(toOverlay);
    // phase 5 - install
    commitSedonaEnv();
    commitModules();
  }
  
  private final void runImport() throws Exception
  {
    model.installProgress.setIndeterminate(true);
    updateProgress("Importing " + bundleFile.getName());
    
    // The import class is loaded by name from the nsedona module and called reflectively with the
    // bundle file; isImportAvailable probes for the same class.
    Class clazz = Sys.loadClass("nsedona", "com.tridium.nsedona.env.ImportUtil");
    Method doImport = clazz.getMethod("doImport", new Class[] { File.class });
    try
    {
      doImport.invoke(clazz.newInstance(), new Object[] { bundleFile });
    }
    catch(InvocationTargetException e)
    {
      // An Exception cause is unwrapped so that run() records the real exception instead of the
      // reflection wrapper; any other cause, such as an Error, is recorded through the wrapper.
      if (e.getTargetException() instanceof Exception)
        throw (Exception)e.getTargetException();
      throw e;
    }
  }
  
////////////////////////////////////////////////////////////////
// Install - clean & init
////////////////////////////////////////////////////////////////  
  
  private final void clean() throws Exception
  {
    FileUtil.delete(tempDir);
  }
  
  private final void init() throws Exception
  {
    Array toInstall = new Array(ZipEntry.class);
    Array toOverlay = new Array(ZipEntry.class);

    ZipFile zip = new ZipFile(this.bundleFile);
    try
    {
      for(Enumeration en = zip.entries(); en.hasMoreElements();)
      {   
        ZipEntry entry = (ZipEntry)en.nextElement();
        String name = relativizeName(entry);
        // The branches are tried in order and the first match wins. A kit entry goes to toInstall
        // only when open-source install is selected and is skipped otherwise. The license entry is
        // always kept, and any name starting with "overlay" goes to toOverlay whatever the
        // checkboxes say.
        if (model.installOpensource.isSelected() && isSedonaEnvFile(entry))
          toInstall.add(entry);
        else if (model.installModules.isSelected() &&  name.startsWith("modules/"))
          toInstall.add(entry);
        else if (name.equals(licenseZipPath))
          toInstall.add(entry);
        else if (name.startsWith("overlay"))
          toOverlay.add(entry);
      }
    }
    finally
    {
      zip.close();
    }
    
    // The local Arrays shadow the fields of the same name; here they are copied into the fields as
    // plain arrays.
    this.toInstall = (ZipEntry[])toInstall.trim();
    this.toOverlay = (ZipEntry[])toOverlay.trim();
    
    // One step per extracted or migrated entry plus a tenth of the install entries. For example,
    // 200 install and 50 overlay entries give 200 + 50 + 20 = 270, and 30 migrated files raise it
    // to 300.
    int max = toInstall.size() + toOverlay.size() + (int)(toInstall.size()*0.1);    
    if (model.migrateEnv.isSelected())
    {
      Array list = new Array(File.class);
      CopyWalker walker = new CopyWalker(list);
      // Collects only files below kits, manifests or platforms of the configured sedona home (see
      // CopyWalker).
      CopyUtil.walk(getSedonaHome(), walker);
      this.toCopy = (File[])list.trim();
      max += this.toCopy.length;
    }
    model.installProgress.setMax(max);
    
    mkdirs(tempDir);
    mkdirs(backupDir);
    mkdirs(stageDir);
  }
  
////////////////////////////////////////////////////////////////
// Install - migrate
////////////////////////////////////////////////////////////////  

  private final void migrate() throws Exception
  {
    if (!model.migrateEnv.isSelected()) return;    
    // Progress continues from where the bar stands, one step per migrated file.
    int progress = (int)model.installProgress.getValue();
    
    String home = getSedonaHome().getCanonicalPath();
    // The +1 skips the separator after the home path. With home /opt/sedona and a file in
    // /opt/sedona/kits/foo, the parent substring is kits/foo, and the copy goes to
    // bajaSedonaHome/kits/foo.
    int homelen = home.length()+1;
    
    for(int i=0; i<this.toCopy.length; ++i)
    {
      File file = toCopy[i];
      // CopyWalker never collects files lying directly in the home, so every parent path is longer
      // than homelen.
      File dir = new File(bajaSedonaHome, file.getParentFile().getCanonicalPath().substring(homelen));
      
      String s = "Migrating file: " + file.getName();
      updateProgress(s, ++progress);

      // Unlike copy, copyFile does not refuse an existing target, so a file already in the new
      // home is overwritten.
      CopyUtil.copyFile(file, new File(dir, file.getName()));
    }
  }
  
////////////////////////////////////////////////////////////////
// Install - extract
////////////////////////////////////////////////////////////////  
  
  private final void extract(ZipEntry[] toExtract) throws Exception
  {
    // Each call continues the shared progress count, so extract(toInstall) and then
    // extract(toOverlay) advance the bar one step per entry.
    int progress = (int)model.installProgress.getValue();
    
    ZipFile zip = new ZipFile(bundleFile);
    ByteArrayOutputStream tmp = new ByteArrayOutputStream();
    try
    {
      for(int i=0; i<toExtract.length; ++i)
      {
        ZipEntry entry = toExtract[i];
        
        String s = "Extract: " + entry.getName();
        updateProgress(s, ++progress);
       
        // One buffer is reused for every entry. reset empties it so each entry is written from its
        // own bytes only, and the whole entry is held in memory before writeEntry writes it.
        tmp.reset();
        FileUtil.pipe(zip.getInputStream(entry), tmp);
        writeEntry(entry, tmp);
      }
    }
    finally
    {
      zip.close();
    }
  }
  
////////////////////////////////////////////////////////////////
// Install - commit sedona env changes
////////////////////////////////////////////////////////////////  
  
  private final void commitSedonaEnv() throws Exception
  {
    // stage file approach
    Array list = new Array(File.class);
    // croot is the staged sedona root, so only files under stage/sedona/kits, manifests and
    // platforms are committed.
    CopyWalker walker = new CopyWalker(list, stageSed);
    CopyUtil.walk(stageSed, walker);
    
    File[] toCopy = (File[])list.trim();
    String root = stageSed.getCanonicalPath();
    int rootlen = root.length()+1;
    
    for(int i=0; i<toCopy.length; ++i)
    {
      File staged = toCopy[i];
      // Same relative-path arithmetic as migrate: a staged file in stage/sedona/kits/foo maps to
      // bajaSedonaHome/kits/foo.
      String rel = staged.getParentFile().getCanonicalPath().substring(rootlen);
      
      File live = new File(bajaSedonaHome, rel);
      File target = new File(live, staged.getName());
      
      // The existing file is removed first because CopyUtil.copy throws on any existing
      // destination.
      if (target.exists() && !target.delete())
        throw new Exception("Failed to delete existing file: " + target.getCanonicalPath());
        
      // The one-argument form changes only the status text; the commit steps do not advance the
      // bar.
      updateProgress("Install: " + target);
      
      CopyUtil.copy(staged, target);
    }
  }
  
////////////////////////////////////////////////////////////////
// Install - commit modules changes
////////////////////////////////////////////////////////////////  
  
  private final void commitModules() throws Exception
  {
    File dir = new File(Sys.getBajaHome(), "modules");
    
    // The process -
    // 1) close and back up each installed module that will be overwritten
    // 2) copy the staged module into place
    // If an exception is thrown, then copy files from backup dir 
    // in an attempt to recover, and then rethrow exception.
    
    try
    {      
      // Only the top level of the staged modules directory is installed, one module per entry.
      // With nothing staged the loop is skipped, but system.properties is still rewritten.
      File[] files = (stageModules.exists() && stageModules.isDirectory())?stageModules.listFiles():new File[0];
      for(int i=0; i<files.length; ++i)
      {
        updateProgress("Install module: " + files[i].getName());
        
        File src = files[i];
        File dst = new File(dir, src.getName());
        if (dst.exists())
        {
          // The installed module is looked up by the jar's base name and its zip file is closed,
          // so the jar is not held open by this VM when it is renamed.
          Nre.moduleManager.loadModule(FileUtil.getBase(dst.getName())).getZipFile().close();

          File dstCopy = new File(backupDir, dst.getName());
          // Moving the old jar into backupDir frees the destination for CopyUtil.copy and gives
          // the catch block something to restore.
          if (!dst.renameTo(dstCopy))
            throw new Exception("Could not backup: " + dst.getName() + 
              ". It's probably open by another process.");
        }
        CopyUtil.copy(src, dst);
      }
      
      // system.properties is rewritten only after every module is in place; a failure there also
      // triggers the module restore below.
      updateSystemProperties();
    }
    catch(Exception e)
    {
      // restore previous/backed up files
      try
      {
        // copyFile overwrites, so each backed-up jar replaces whatever was copied over it. Restore
        // failures are swallowed so the original exception reaches run.
        File[] files = backupDir.listFiles();
        for(int i=0; i<files.length; ++i)
          CopyUtil.copyFile(files[i], new File(dir, files[i].getName()));
      }
      catch(Exception restoreEx)
      {
        // restore is best effort; the original exception is rethrown
      }
      
      throw e;
    }
  }
  
  /**
   * Update the system.properties file to remove/erase any
   * system property settings for ("sedona.home")
   */
  private final void updateSystemProperties() throws Exception
  {
    File lib = new File(Sys.getBajaHome(), "lib");
    File props = new File(lib, "system.properties");
    File props2 = null;

    try
    {
      // All lines are read before the file is renamed to its backup, so the rewrite works from
      // memory.
      String[] lines = FileUtil.readLines(props);
      props2 = FileUtil.renameToBackup(props);
      FileOutputStream out = new FileOutputStream(props);
      PrintWriter writer = new PrintWriter(out);
      
      // Lines whose trimmed text starts with sedona.home are dropped, for example "
      // sedona.home=/opt/sedona"; every other line is written back unchanged.
      for(int i=0, limit=lines.length; i<limit; ++i)
        if (!lines[i].trim().startsWith("sedona.home")) 
          writer.println(lines[i]);
      
      writer.flush();
      writer.close();
    }
    catch(Exception ex)
    {
      // If the backup was made, it is moved back over the partly written file before the exception
      // is rethrown.
      if (props2 != null)
      {
        FileUtil.move(props2, props);
      }
      
      throw ex;
    }
  }

////////////////////////////////////////////////////////////////
// Import
//////////////////////////////////////////////////////////////// 

  public static boolean isImportAvailable()
  {
    try
    {
      // Any exception while loading the class counts as import being unavailable.
      Sys.loadClass("nsedona", "com.tridium.nsedona.env.ImportUtil");
      return true;
    }
    catch(Exception e)
    {
      return false;
    }    
  }
 
////////////////////////////////////////////////////////////////
// Utilities
////////////////////////////////////////////////////////////////  

  private final void updateProgress(String msg)
  {
    // Keeps the bar where it is and only replaces the status text.
    updateProgress(msg, model.installProgress.getValue());
  }
  
  private final void updateProgress(String msg, double pos)
  {
    // A null message leaves the status text as it was.
    if (msg != null)
      model.info.setText(msg);
      
    model.installProgress.setValue(pos);
  }
  
  private final void mkdirs(File dir) throws Exception
  {
    // An existing directory is accepted. A plain file at that path falls through to mkdirs, which
    // fails, and an exception is thrown.
    if (dir.exists() && dir.isDirectory()) return;
    if (!dir.mkdirs())
      throw new Exception("Cannot make directory: " + dir.getAbsolutePath());
  }
  
  /**
   * Visitor for CopyUtil.walk that collects into arr the files lying anywhere below croot/kits,
   * croot/manifests or croot/platforms.
   */
  class CopyWalker implements CopyUtil.WalkVisitor
  {
    final File croot;
    Set walkRoots;
    final Array arr;
    
    public void visit(File file) 
    {
      // A file is kept only when its own directory is walkable, so files directly under croot are
      // never collected.
      if (file.isFile() && isWalkable(file.getParentFile())) arr.add(file);
    }
    
    public boolean isWalkable(File dir) 
    {
      if (!dir.isDirectory()) return false;
      try
      {
        dir = dir.getCanonicalFile();
        // Climbs from dir toward croot and returns true as soon as a walk root is reached. With
        // croot /s, the path /s/kits/foo passes through /s/kits and is walkable, while /s and
        // /s/other reach croot first and are not. An exception during the climb also gives false.
        while(dir != null && !dir.equals(croot))
        {
          if (this.walkRoots.contains(dir)) return true;
          dir = dir.getParentFile().getCanonicalFile();
        }
      }
      catch(Exception e)
      {
      }
       
      return false;
    }
    
    public CopyWalker(Array arr)
      throws Exception
    {
      // Defaults the root to the canonical configured sedona home, which matches the canonical
      // directories that isWalkable compares.
      this(arr, getSedonaHome().getCanonicalFile());
    }
    
    public CopyWalker(Array arr, File croot)
      throws Exception
    {
      this.initWalkRoots();
      this.arr = arr;
      this.croot = croot;
      this.walkRoots.add(new File(this.croot, "kits"));
      this.walkRoots.add(new File(this.croot, "manifests"));
      this.walkRoots.add(new File(this.croot, "platforms"));
    }
    
    private final void initWalkRoots()
    {
      this.walkRoots = new HashSet();
    }
  }

////////////////////////////////////////////////////////////////
// Utilities for env and modules dir
////////////////////////////////////////////////////////////////  

  public File getSedonaHome()
  {
    // A sedona.home entry in the model's system properties takes precedence; otherwise the sedona
    // dir under the Niagara home is used.
    String s = model.bajaSysProps.getProperty("sedona.home", null);
    if (s == null) return new File(Sys.getBajaHome(), "sedona");
    else return new File(s);
  }
  
  /**
   * Checks to see if the user has a 1.1 ENV install of Sedona.
   * This version checks to see if the "sedona.home" property has
   * been defined and that its value is different from the pathed
   * built for the baja_sedona module.
   */
  public boolean isPre12Installed()
  {
    File old = getSedonaHome();
    boolean b = false;
    if (old.exists())
    {
      // True only when the configured home exists and its path differs from bajaSedonaHome;
      // File.equals compares the paths as given, without resolving them.
      if (!old.equals(bajaSedonaHome))
        b = true;
    }
    return b;    
  }
  
  private final boolean isSedonaEnvFile(ZipEntry entry)
  {
    boolean b = false;
    // Directory entries never count; only files under sedona/kits/, sedona/manifests/ or
    // sedona/platforms/db/ are env files.
    if (isKit(entry) || isManifest(entry) || isPar(entry))    b = true;    
    return b;
  }
  
  private final boolean isKit(ZipEntry entry)
  {
    boolean b = false;
    if (!entry.isDirectory() && relativizeName(entry).startsWith("sedona/kits/")) b = true;
    return b;
  }
  
  private final boolean isManifest(ZipEntry entry)
  {
    boolean b = false;
    if (!entry.isDirectory() && relativizeName(entry).startsWith("sedona/manifests/")) b = true;
    return b;
  }
  
  private final boolean isPar(ZipEntry entry)
  {
    boolean b = false;
    if (!entry.isDirectory() && relativizeName(entry).startsWith("sedona/platforms/db/")) b = true;
    return b;
  }
  
////////////////////////////////////////////////////////////////
// Utilities for TXS bundle and Plain ZIP files
////////////////////////////////////////////////////////////////  
  
  private final void writeEntry(ZipEntry entry, ByteArrayOutputStream tmp)
    throws Exception
  {
    String name = relativizeName(entry);
    // strip the "overlay/" prefix so overlay entries land directly in the stage dir
    if (name.startsWith("overlay/")) name = name.substring("overlay/".length());
    
    // make all needed dirs, whether the entry is a file or a directory
    if (name.endsWith("/") || entry.isDirectory())
      mkdirs(stageFile(name));
    else
    {
      int pos = name.lastIndexOf('/');
      // pos > 0 skips top-level names, which need no directory beyond stageDir, and init has
      // already created stageDir.
      if (pos > 0)
      {
        String dirName = name.substring(0, pos);
        mkdirs(stageFile(dirName));
      }
        
      File file = stageFile(name);
      FileOutputStream out = new FileOutputStream(file);
      try
      {
        tmp.writeTo(out);
      }
      finally
      {
        out.close();
      }
      // The zip entry's time is applied to the extracted file.
      file.setLastModified(entry.getTime());
    }
  }

  private final File stageFile(String name)
    throws Exception
  {
    // Names are resolved canonically and rejected unless they stay inside stageDir. With the stage
    // at /h/temp/sedonaInstaller/stage, "../backup/x" resolves to /h/temp/sedonaInstaller/backup/x
    // and throws. The separator in the prefix test also keeps out a sibling such as stage2.
    File file = new File(stageDir, name);
    String base = stageDir.getCanonicalPath();
    String path = file.getCanonicalPath();
    if (!path.equals(base) && !path.startsWith(base + File.separator))
      throw new Exception("Invalid entry name in bundle: " + name);
    return file;
  }

  private final String relativizeName(ZipEntry entry)
  {
    String name = entry.getName();
    // One leading slash is removed so that "/modules/a.jar" and "modules/a.jar" compare alike.
    if (name.charAt(0) == '/') name = name.substring(1);
    return name;
  }
  
  public boolean verify()
  {
    ZipFile zip = null;
    try
    {
      zip = new ZipFile(bundleFile);
      // Every entry is examined first; the checks after the loop then judge the bundle as a whole.
      for(Enumeration en = zip.entries(); en.hasMoreElements();)
        {      
          ZipEntry entry = (ZipEntry)en.nextElement();
          String name = relativizeName(entry);
          
          if (licenseZipPath.equals(name))
            extractLicense(zip, entry);
            
          // The flags are only ever raised here, starting from the false values resetFields sets,
          // so they describe the whole bundle.
          hasOpensource |= name.startsWith("sedona/");
          if (name.startsWith("modules/") && !entry.isDirectory())
          {
            hasModules |= true;
            requiresLicense |= name.equals(sedonaZipPath);
            requiresLicense |= name.equals(sedonacZipPath);
            // Each module jar is opened and checked when it is met, and a failure stops the scan
            // at once.
            verifyModule(zip, entry);
          }
        }
        
      // Checks run in this order: a bundled baja.jar is refused first, then an empty bundle, then
      // a licensed module without license text.
      if (hasModules && zip.getEntry("modules/baja.jar") != null)
        throw new Exception("cannot install baja.jar");
      else if (!hasModules && !hasOpensource)
        throw new Exception("Bundle contains nothing to install");
      else if (requiresLicense && licenseText == null)
        throw new Exception("Invalid TXS Bundle");
      zip.close();
    }
    catch(Exception e)
    {
      if (zip != null) { try { zip.close(); } catch(Exception closeEx) {} }
      // The exception message becomes the dialog detail. The zip is closed on both the success and
      // the failure path.
      BDialog.error(model.getWizard().getOwner(), "Bundle Error", "Invalid Sedona Bundle", e.getMessage());
      return false;
    }
    return true;
  }
  
  private final void extractLicense(ZipFile zip, ZipEntry entry)
    throws Exception
  {
    BufferedInputStream in = null;
    try
    {
      if (entry != null)
      {
        in = new BufferedInputStream(zip.getInputStream(entry));
        // The whole license file is read into licenseText, which verify requires whenever
        // requiresLicense is set.
        licenseText = FileUtil.readString(new InputStreamReader(in));
      }
    }
    finally
    {
      if (in != null) in.close();
    }
  }
  
  private final void verifyModule(ZipFile zip, ZipEntry modEntry)
    throws Exception
  {
    XElem modXml = getModuleXml(zip, modEntry);
    if (modXml == null)
      throw new Exception("Could not find module.xml for " + modEntry.getName());
      
    // Only nsedona.jar gets the baja dependency check; every module gets the downgrade check.
    if (nsedonaZipPath.equals(modEntry.getName()))
      checkBajaDependency(modXml);
      
    checkForModuleDowngrade(modXml);
  }
  
  private final XElem getModuleXml(ZipFile zip, ZipEntry entry)
    throws Exception
  {
    InputStream in = zip.getInputStream(entry);
    ByteArrayOutputStream tmp = new ByteArrayOutputStream();
    FileUtil.pipe(in, tmp);
    
    // The module jar is itself a zip, so its bytes are buffered and read again as a nested zip
    // stream to find META-INF/module.xml, matched without regard to case.
    ByteArrayInputStream tmpIn = new ByteArrayInputStream(tmp.toByteArray());
    ZipInputStream zipIn = new ZipInputStream(tmpIn);
    XElem xml = null;
    // The loop ends at the first module.xml found or at the end of the jar, and returns null when
    // there is none.
    for(ZipEntry zipEntry; (zipEntry=zipIn.getNextEntry()) != null && xml == null;)
    {
      if ("meta-inf/module.xml".equalsIgnoreCase(zipEntry.getName()))
        xml = XParser.make(zipIn).parse(false);
      zipIn.closeEntry();
    }
      
    return xml;
  }
  
  private final void checkForModuleDowngrade(XElem xml)
  {
    String name = xml.get("name");
    Version version = new Version(xml.get("vendorVersion"));
    try
    {
      ModuleInfo installed = Sys.getRegistry().getModule(name);
      // A bundled version lower than the installed one adds a line. For example, installed 3.5 and
      // bundled 3.4 give "Downgrades name from 3.5 to 3.4". Equal or higher versions, and modules
      // not yet installed, add nothing.
      if (version.compareTo(installed.getVendorVersion()) < 0)
      {
        warnDowngrade |= true;
        downgrades.append("Downgrades ").append(name).append(" from ")
        .append(installed.getVendorVersion()).append(" to ").append(version)
        .append('\n');
      }
    }
    catch(ModuleNotFoundException e)
    {
      // that's ok, its not installed
    }
      
  }
  
  private final void checkBajaDependency(XElem modXml) throws Exception
  {
    // verify that nsedona.jar depends on a baja version that is installed
    XElem depends = modXml.elem("dependencies");
    if (depends == null) 
      throw new Exception("Invalid module.xml for nsedona.jar. No dependencies");

    XElem[] deps = depends.elems("dependency");
    for(int i=0; i<deps.length; ++i)
    {
      XElem dep = deps[i];
      // The first dependency named baja decides. The installed baja must be at least its
      // vendorVersion, and a match returns at once.
      if ("baja".equals(dep.get("name")))
      {
        Version required = new Version(dep.get("vendorVersion"));
        Version bajaVersion = Sys.getBajaModule().getVendorVersion();

        // installed baja must be at least the required version
        if (bajaVersion.compareTo(required) < 0)        
          throw new Exception("TXS bundle depends on baja " + required 
            + ", but only " + bajaVersion +" is installed");
        else
          return;
      }
    }
    // Reached only when no dependency names baja.
    throw new Exception("Could not verify baja dependency");
  }  

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////  

  private final void resetFields()
  {
    // Every verify result and entry list starts empty, so a new instance has no flags set and
    // nothing to install.
    hasOpensource = hasModules = requiresLicense = false;
    licenseText = null;
    warnDowngrade = false;
    downgrades = new StringBuffer();
    toInstall = new ZipEntry[0];
    toOverlay = new ZipEntry[0];
    toCopy = new File[0];
  }

  SedonaBundle(SedonaInstallerWizardModel model)
  {
    resetFields();
    
    this.model = model;
    this.bundleOrd = BOrd.make(model.bundleTextField.getText());
    // The ord typed into the wizard's text field is resolved and cast to a file. Its path is
    // mapped to the local File that every zip read uses.
    BIFile file = (BIFile)bundleOrd.get();
    this.bundleFile = BFileSystem.INSTANCE.pathToLocalFile(file.getFilePath());
  }
}
