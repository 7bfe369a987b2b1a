package com.ibm.lpex.hlasm.macroFiles;

/**
 * Utility class used by the HLAsm+ parser to represent a pair of System
 * and User macos files for a specific CICS version.
 * 
 */
class MacroFilePair 
{
	String _baseFile;    // The base/system macro file, may be null
	String _userFile;    // The user level macro file, may be null
	String _CicsLevel;   // the level of CICS this pair represents

	/**
	 * Create a MacroFilePair for the two files. Either file may be null
	 */
	public MacroFilePair(String baseFile, String userFile, int cicsLevel)
	{
		// Nulls become empty strings so that equals and hashCode can call methods on these fields.
		_baseFile = baseFile == null ? "" : baseFile;   //$NON-NLS-1$
		_userFile = userFile == null ? "" : userFile;   //$NON-NLS-1$
		// The level is kept as its decimal text, for example 31 becomes "31".
		_CicsLevel = new Integer(cicsLevel).toString(); 
	}

	public int hashCode()
	{
		// For example, "a.xml", "u.xml" and level 31 hash the string "a.xmlu.xml31".
		String key = _baseFile + _userFile + _CicsLevel;
		return key.hashCode();
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof MacroFilePair) 
		{
			if (_baseFile.equals(((MacroFilePair) obj)._baseFile) && 
					_userFile.equals(((MacroFilePair) obj)._userFile) &&
					_CicsLevel.equals(((MacroFilePair) obj)._CicsLevel)) return true;
			else                                                       return false;
		}
		else return super.equals(obj);
	}
}
