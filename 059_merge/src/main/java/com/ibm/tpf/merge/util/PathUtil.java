package com.ibm.tpf.merge.util;

import java.io.File;

public class PathUtil {
	
	// styles used to determine how a DIR path should end
	public static final int PATH_STYLE_FOLDER_END_WITH_NOTHING = 36;
	public static final int PATH_STYLE_FOLDER_END_WITH_SLASH = 37;
	public static final int PATH_STYLE_FOLDER_END_WITH_SLASH_AND_STAR = 38;
	
	public static final int PATH_STYLE_FOLDER_DEFAULT_ENDING
		= PATH_STYLE_FOLDER_END_WITH_SLASH;
	
	/**
	 * Convert the path string to a display style path for both the edit field and the Viewer input path
	 * 
	 * for file, the format should have TPF file name format
	 * 
	 * for folder, the path ends with the default ending style
	 * (a file separator)
	 *                          
	 * @param originalPath
	 * @return
	 */
	public static String convert2DisplayPath (String originalPath, boolean isDir) 
	{
		if (isDir) {
			return convert2DirDislpayPathEndWith (originalPath, PATH_STYLE_FOLDER_DEFAULT_ENDING);
		}
		else {
			return convert2FileDislpayPath (originalPath);
		}
	}
	
	/**
	 * Convert the path string to a display style path for both the edit field and the Viewer input path
	 * 
	 * the format should have TPF file name format
	 * 
	 * @param originalPath
	 * @return
	 */
	public static String convert2FileDislpayPath (String originalPath) 
	{
		return TPFMergeRemoteUtil.convert2LocalPath (originalPath, 1);
	}
	
	public static String convert2DirDislpayPathEndWith (String originalPath, int style) 
	{
		// convert folder path
		originalPath = TPFMergeRemoteUtil.convert2LocalPath (originalPath, 0);
		
		return getDirPathEndWith (originalPath, style);
	}
	
	/**
	 * This method will convert the original path string to the given ending style
	 * 
	 * User could use the contants to specify the ending style:
	 * PATH_STYLE_FOLDER_END_WITH_NOTHING
	 * PATH_STYLE_FOLDER_END_WITH_SLASH
	 * 
	 * Other styles leave the path unchanged.
	 * 
	 * @param originalPath
	 * @param style
	 * @return
	 */
	public static String getDirPathEndWith (String originalPath, int style)
	{
		if (isValidString (originalPath)) {
			// try to parse the original path according to style
			if (style == PATH_STYLE_FOLDER_END_WITH_NOTHING) {
				if (originalPath.endsWith (File.separator + "*")) { //$NON-NLS-1$
					originalPath = originalPath.substring(0, originalPath.length() - 2 );
				}
				else if (originalPath.endsWith (File.separator)) {
					originalPath = originalPath.substring(0, originalPath.length() - 1 );
				}
			}
			else if (style == PATH_STYLE_FOLDER_END_WITH_SLASH) {
				if (originalPath.endsWith (File.separator + "*")) { //$NON-NLS-1$
					originalPath = originalPath.substring(0, originalPath.length() - 1 );
				}
				else if (isEndWith (originalPath, PATH_STYLE_FOLDER_END_WITH_NOTHING)) {
					originalPath += File.separator;
				}
			}
		}
		else {
			// Any string rejected by isValidString comes back empty.
			originalPath = ""; //$NON-NLS-1$
		}
		
		
		return originalPath;
	}
	
	/**
	 * Check the path string to see if the ending style is matched with the type given.
	 * 
	 * @param path
	 * @param style
	 * @return
	 */
	public static boolean isEndWith (String path, int style)	
	{
		// An unknown style always gives false.
		if (style == PATH_STYLE_FOLDER_END_WITH_SLASH_AND_STAR) {
			if (path.endsWith (File.separator + "*")) { //$NON-NLS-1$
				return true;
			}
		}
		else if (style == PATH_STYLE_FOLDER_END_WITH_SLASH ) {
			if (path.endsWith (File.separator)) {
				return true;
			}
		}
		else if (style == PATH_STYLE_FOLDER_END_WITH_NOTHING ) {
			if (!(path.endsWith (File.separator + "*")) &&  //$NON-NLS-1$
				!(path.endsWith (File.separator))) 
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Concatenation the parent folder path with a file/folder name
	 * 
	 * Makes sure the parent path ends with a file separator before concatenation if
	 * it doesn't end with it.
	 * 
	 * @param parentPath
	 * @param fileName
	 * @return
	 */
	public static String concatenationParentPathAndFileName (String parentPath, String fileName)
	{
		// Example with "/": "a" and "b.c" give "a/b.c". A parent rejected by isValidString gives
		// just the file name.
		parentPath = getDirPathEndWith (parentPath, PATH_STYLE_FOLDER_DEFAULT_ENDING);
		
		return parentPath + fileName;
	}
	
	/**
	 * Check if the given string is a valid string
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isValidString(String text){
		return TPFMergeRemoteUtil.isValidString(text);
	}
	
	
	/**
	 * Check if two paths are the same.
	 * 
	 * This method will take care of the missing or extra '/' in the path if it is
	 * DIR path.
	 * 
	 * @param path1
	 * @param path2
	 * @param isDir
	 * @return
	 */
	public static boolean isSamePath (String path1, String path2, boolean isDir) 
	{
		// Both paths must be non-null. Surrounding whitespace is ignored.
		path1 = path1.trim();
		path2 = path2.trim();
		
		if (!isDir) {
			// File paths must match exactly, including case.
			if (path1.equals(path2)) {
				return true;
			}
		}
		else {
			path1 = getDirPathEndWith (path1, PATH_STYLE_FOLDER_END_WITH_SLASH);
			path2 = getDirPathEndWith (path2, PATH_STYLE_FOLDER_END_WITH_SLASH);
			
			if (path1.equals(path2)) {
				return true;
			}
		}
		
		return false;
	}
}
