package com.ibm.tpf.merge.util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class FileTools {
	
	

	/**
	 * Given two java.io.File objects, see if they point at the same physical file.
	 * @param file1
	 * @param file2
	 * @return true if they match
	 */
	public static boolean isSameFile (File file1, File file2) 
	{
		// Canonical paths resolve "." and ".." segments. If that fails, the absolute path is used
		// so a comparison is still made.
		String path1 = null, path2 = null;
		try {
			path1 = file1.getCanonicalPath();
		} catch (IOException e) {
			path1 = file1.getAbsolutePath();
		}
		try {
			path2 = file2.getCanonicalPath();
		} catch (IOException e) {
			path2 = file2.getAbsolutePath();
		}
		
		String osName = System.getProperty("os.name"); //$NON-NLS-1$
		// These file systems ignore case in file names.
		if (osName.startsWith ("Windows") || osName.equals ("OS/2")) //$NON-NLS-1$ //$NON-NLS-2$
			return path1.equalsIgnoreCase (path2);
		return path1.equals (path2);
	}
	
	/**
	 * @param fullPath
	 * @param dirsInName the number of directories to include in the
	 * short file name being returned. For example, if dirsInName==0, then
	 * only the file name with no directory paths is returned. If
	 * dirsInName==1, then one directory name, and the file name are included.
	 */
	public static Vector<String> getFileNamesOnly (Vector<String> fullPath, int dirsInName)
	{
		Vector<String> names = new Vector<String>(fullPath.size());
		for (int n=0; n<fullPath.size(); n++) {
			String full = (fullPath.elementAt (n));
			// Each pass moves back to the previous separator. A path with too few separators
			// reaches -1, so the whole string is kept. Example with "/": "/a/b/c.txt" and
			// dirsInName 1 give index 4, then 2, so "b/c.txt".
			int nameIndex = full.length();
			int k;
			for (k=0; k<=dirsInName && nameIndex != -1; k++) {
				nameIndex = full.lastIndexOf (File.separator, nameIndex-1);
			}
			names.addElement (full.substring (nameIndex+1));
		}
		return names;
	}
}
