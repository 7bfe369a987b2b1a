package com.ibm.tpf.core.make;

/**
 * Misc class. Used to help retrieve source segment attributes.
 */
public class TPFMakefileHelper {

	/**
	 * Returns an array of valid source segment file extensions for C segments
	 * @return String[]
	 */
	public static String[] getCSourceSegmentFileExtensions() {
		// Returns the shared constant array itself. Changing its elements changes them for every
		// caller.
		return ITPFMakeConstants.C_SRC_SEGMENT_EXTENSION_LIST;
	}
	
	/**
	 * Returns an array of valid source segment file extensions for cplusplus segments
	 * @return String[]
	 */
	public static String[] getCPPSourceSegmentFileExtensions() {
		return ITPFMakeConstants.CPP_SRC_SEGMENT_EXTENSION_LIST;
	}
	
	/**
	 * Returns an array of valid souce segment file extensions for ASM segments
	 * @return String[]
	 */
	public static String[] getASMSourceSegmentFileExtensions() {
		return ITPFMakeConstants.ASM_SRC_SEGMENT_EXTENSION_LIST;
	}

	/**
	 * Returns an array of valid source segment file extensions for SQC segments
	 * @return String[]
	 */
	public static String[] getSQCSourceSegmentFileExtensions() {
		return ITPFMakeConstants.SQC_SRC_SEGMENT_EXTENSION_LIST;
	}
	
	/**
	 * Converts array to single entry with combination of all values separated by delimiter
	 * @return String
	 */
	private static String convertArrayToString(String[] array, String delimiter) {
		// A null or empty array gives "". The delimiter goes only between items, so {"a","b","c"}
		// with ", " gives "a, b, c".
		StringBuffer buffer = new StringBuffer();
		String token = delimiter;

		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				buffer.append(array[i]);

				if (i < array.length - 1) {
					buffer.append(token);
				}
			}
		}

		return buffer.toString();
	}
	
	/**
	 * Returns an array of valid source segment file extensions for SQA segments
	 * @return String[]
	 */
	public static String[] getSQASourceSegmentFileExtensions() {
		// Unlike the C, CPP, ASM and SQC getters, this returns one element holding all extensions
		// joined. For example {"x","y"} becomes {"x, y"}.
		return new String[] { convertArrayToString(ITPFMakeConstants.SQA_SRC_SEGMENT_EXTENSION_LIST, ", ") };
	}	
	
	/**
	 * Returns an array of valid source segment file extensions for SBT segments
	 * @return String[]
	 */
	public static String[] getSBTSourceSegmentFileExtensions() {
		// Same joined single-element form as the SQA list.
		return new String[] { convertArrayToString(ITPFMakeConstants.SBT_SRC_SEGMENT_EXTENSION_LIST, ", ") };
	}	
	
	/**
	 * Returns an array of valid source segment file extensions for the specified
	 *  source type
	 * @param sourceType
	 * @return String[]
	 */
	public static String[] getValidFileExtensionList(int sourceType)
	{
		// An unknown sourceType returns an empty array, never null. The codes match the
		// generator's segment types 0 to 5.
		String[] validExt = new String[] { };
		
		switch (sourceType)
		{
		case 0:
			validExt = getCSourceSegmentFileExtensions();
			break;
			
		case 1:
			validExt = getCPPSourceSegmentFileExtensions();
			break;
			
		case 2:
			validExt = getASMSourceSegmentFileExtensions();
			break;
		case 3:
			validExt = getSQCSourceSegmentFileExtensions();
			break;
		case 4:
			validExt = getSQASourceSegmentFileExtensions();
			break;
		case 5:
			validExt = getSBTSourceSegmentFileExtensions();
			break;
		}
		
		return validExt;
	}

	/**
	 * Returns a array valid extensions for dependency files of C segments.
	 * @return String[]
	 */
	public static String[] getCDependencyFileExtensions()
	{
		return ITPFMakeConstants.C_SRC_SEGMENT_DEPENDENCY_EXT_LIST; 
	}

	/**
	 * Returns a array valid extensions for dependency files of cplusplus segments.
	 * @return String[]
	 */
	public static String[] getCPPDependencyFileExtensions()
	{
		return ITPFMakeConstants.CPP_SRC_SEGMENT_DEPENDENCY_EXT_LIST; 
	}
	
	/**
	 * Returns a array valid extensions for dependency files of ASM segments.
	 * @return String[]
	 */
	public static String[] getASMDependencyFileExtensions()
	{
		return ITPFMakeConstants.ASM_SRC_SEGMENT_DEPENDENCY_EXT_LIST; 
	}
	
	/**
	 * Returns a array valid extensions for dependency files of SQC segments.
	 * @return String[]
	 */
	public static String[] getSQCDependencyFileExtensions()
	{
		return ITPFMakeConstants.SQC_SRC_SEGMENT_DEPENDENCY_EXT_LIST; 
	}
	
	/**
	 * Returns a array valid extensions for dependency files of SQA segments.
	 * @return String[]
	 */
	public static String[] getSQADependencyFileExtensions()
	{
		return ITPFMakeConstants.SQA_SRC_SEGMENT_DEPENDENCY_EXT_LIST; 
	}
	
	/**
	 * Returns a array valid extensions for dependency files of SBT segments.
	 * @return String[]
	 */
	public static String[] getSBTDependencyFileExtensions()
	{
		return ITPFMakeConstants.SBT_SRC_SEGMENT_DEPENDENCY_EXT_LIST; 
	}
	
	/**
	 * Returns a array valid extensions for dependency files for the specified
	 * source type.
	 * @param sourceType int
	 * @return String[]
	 */
	public static String[] getValidDependencyFileExtensionList(int sourceType)
	{
		// An unknown sourceType returns an empty array, never null. These dependency lists are
		// returned as stored, not joined.
		String[] validExt = new String[] { };
		
		switch (sourceType)
		{
		case 0:
			validExt = getCDependencyFileExtensions();
			break;
			
		case 1:
			validExt = getCPPDependencyFileExtensions();
			break;
			
		case 2:
			validExt = getASMDependencyFileExtensions();
			break;
		case 3:
			validExt = getSQCDependencyFileExtensions();
			break;
		case 4:
			validExt = getSQADependencyFileExtensions();
			break;
		case 5:
			validExt = getSBTDependencyFileExtensions();
			break;
		}
		
		return validExt;
	}
}
