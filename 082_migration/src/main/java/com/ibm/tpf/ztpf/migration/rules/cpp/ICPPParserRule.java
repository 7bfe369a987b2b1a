package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.rules.asm.IZTPFMigrationRule;

/**
 * The interface all ICPPParser rules must implement
 */
public interface ICPPParserRule extends IZTPFMigrationRule {
	/**
	 * The doubled backslash in the Java literal yields one backslash, so the value is C\CPP.
	 */
	public static final String S_CPP_LANGUAGE_NAME = "C\\CPP";
	
}
