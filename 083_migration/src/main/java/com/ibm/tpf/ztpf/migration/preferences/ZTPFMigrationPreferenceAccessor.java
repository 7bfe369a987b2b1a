package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.util.IZTPFMigrationPreferenceAccessor;

/**
 * Methods so that other functional areas can access specific zTPF Migration preferences
 */
public class ZTPFMigrationPreferenceAccessor implements IZTPFMigrationPreferenceAccessor {

	/**
	 * @return Whether the assembler rules for sabretalk are enabled to run during a scan
	 */
	public boolean isEnableHLAsmRulesForSabretalk() {
		// Delegates to the static accessor, so callers need only the interface.
		return PropertyAndPreferenceAccessor.isEnableHLAsmRulesForSabretalk();
	}
}
