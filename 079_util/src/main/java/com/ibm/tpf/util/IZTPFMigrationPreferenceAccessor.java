package com.ibm.tpf.util;

/**
 * An interface for any class which wishes to access preferences from the preference page
 * presented by zTPF Migration.
 * 
 */

public interface IZTPFMigrationPreferenceAccessor
{
    /**
     * Reports whether the HLAsm rules setting for Sabretalk is enabled.
     */
    public boolean isEnableHLAsmRulesForSabretalk();

}
