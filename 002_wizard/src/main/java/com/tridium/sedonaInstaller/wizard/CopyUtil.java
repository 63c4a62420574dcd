/*
 * File helpers the installer uses to copy single files or whole trees and to walk a directory with
 * a visitor. copy dispatches to copyDir or copyFile. copyDir calls back into copy for each child,
 * so the existing-destination check applies at every level of a tree. copyFile copies in 4 KB
 * blocks and keeps the source timestamp. walk hands each entry to a WalkVisitor and descends only
 * into the directories the visitor accepts.
 */
package com.tridium.sedonaInstaller.wizard;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

////////////////////////////////////////////////////////////////
// CopyUtil
////////////////////////////////////////////////////////////////  
  
final class CopyUtil
{
  static final void copy(File src, File dst) throws IOException
  {
    // Because this check repeats for every child of a tree copy, the copy fails as soon as any
    // target path already exists.
    if (dst.exists()) 
      throw new IOException("Cannot copy to existing file: " + dst);
    
    if (src.isDirectory()) copyDir(src, dst);
    else copyFile(src, dst);
  }
  
  static final void copyDir(File src, File dst) throws IOException
  {
    if (!dst.mkdirs()) throw new IOException("Cannot make dir: " + dst);
    File[] files = src.listFiles();
    for (int i = 0; i < files.length; ++i)
      copy(files[i], new File(dst, files[i].getName()));
  }
  
  static final void copyFile(File src, File dst) throws IOException
  {
    File parent = dst.getParentFile();
    // Missing parent directories are created here, so copyFile can be called directly with a
    // destination deep inside a tree that does not exist yet.
    if (!parent.exists() && !parent.mkdirs())
      throw new IOException("Cannot make dir: " + parent);
      
    FileOutputStream out = null;
    FileInputStream in = null;
    boolean copied = false;
    try
    {
      out = new FileOutputStream(dst);
      in = new FileInputStream(src);
      
      int buflen = 4096;
      byte[] buf = new byte[buflen];
      long total = src.length();
      long len = 0;
      // The loop stops once exactly src.length() bytes have been copied, using the length read
      // before copying; a 10,000-byte file takes reads of 4096, 4096 and 1808 bytes, or more reads
      // if some come back short. A stream that ends early throws EOFException and leaves copied
      // false.
      while(len < total)
      {
        int n = in.read(buf, 0, buf.length);
        if (n < 0) throw new EOFException();
        out.write(buf, 0, n);
        len += n;
      }      
      copied = true;
    }
    finally
    {
      if (in != null) { try { in.close(); } catch(IOException e) {} }
      if (out != null) { try { out.close(); } catch(IOException e) {} }
      // A failed copy leaves no partial destination behind.
      if (copied) dst.setLastModified(src.lastModified());
      else if (out != null) dst.delete();
    }
  }
  
  static final void walk(File dir, WalkVisitor v) throws IOException
  {
    // A missing path or a plain file is treated as an empty tree, so nothing is visited.
    if (!dir.exists() || !dir.isDirectory()) return;
    File[] files = dir.listFiles();
    for (int i = 0; i < files.length; ++i)
      v.visit(files[i]);
      
    // Every entry at this level, directories included, is visited before any subdirectory is
    // entered. The listing is read again so the recursion sees the directory as it is after the
    // visits.
    files = dir.listFiles();
    for (int i = 0; i < files.length; ++i)
      if (files[i].isDirectory() && v.isWalkable(files[i]))
        walk(files[i], v);
  }
  
  private CopyUtil() {}
  
////////////////////////////////////////////////////////////////
// WalkVisitor
////////////////////////////////////////////////////////////////  
  
  interface WalkVisitor
  {
    void visit(File file);
    boolean isWalkable(File dir);
  }
}
