package com.ibm.lpex.hlasm.instructions;

import org.eclipse.osgi.util.NLS;

/**
 * NLS message class for the instruction model: the names of parameter values and relationship
 * types shown in the macro file editor. Each field is filled from the key of the same name in
 * InstructionResources.properties beside this class.
 */
public class InstructionResources extends NLS
{
	private static final String BUNDLE_NAME = InstructionResources.class.getName();

	public static String OnlyNullValue;
	public static String anyValue;
	public static String bracket;
	public static String bracketlist;
	public static String dependency;
	public static String dependency_rel;
	public static String exclusive;
	public static String numOccurrences;

	static {
		NLS.initializeMessages(BUNDLE_NAME, InstructionResources.class);
	}
}
