package com.ibm.tpf.installHandler;

import java.io.File;

class SpecialFileName {
	
	/**
	 * The name returned as the alias.
	 */
	String numberedFileName;
	
	/**
	 * Initial portion of the name.
	 */
	String prefix;
	
	/**
	 * The ending portion of the name.
	 */
	String suffix;
	
	/**
	 * Only this file's parent directory is used when matching.
	 */
	File fullPath;
	
	/**
	 * Creates a special file name.
	 * @param filename the alias name
	 * @param prefix the lower case start of matching file names
	 * @param suffix the lower case end of matching file names
	 * @param fullPath a file in the directory that matching files must be in
	 */
	public SpecialFileName(String filename, String prefix, String suffix, File fullPath) {
		this.numberedFileName = filename;
		this.prefix = prefix;
		this.suffix = suffix;
		this.fullPath = fullPath;
	}
	/**
	 * A file name matches if, in lower case, it has the prefix and suffix
	 * and the file is in the same directory as the full path.
	 * @param testFile the file to check
	 * @return true if the file matches
	 */
	public boolean isAliasFor(File testFile) {
		if (testFile == null)
			return false;

		// Determine if the test file matches the prefix, suffix, and path.
		String lowerCaseFileName = testFile.getName().toLowerCase();
		// Only the lower-cased name is tested, so prefix and suffix must already be lower case to
		// match. The directories are compared as exact, case-sensitive parent path strings.
		if (lowerCaseFileName.startsWith(prefix) && lowerCaseFileName.endsWith(suffix) && (testFile.getParent().compareTo(fullPath.getParent()) == 0)) {
			return true;
		}
		
		return false;
		
		
	}
	public String getAlias() {
		return this.numberedFileName;
	}

}
