/*
 * Supplies default print preferences by delegating to PrintPreferencePage.setDefaults when the
 * platform initializes defaults.
 */
package com.ibm.tpf.util.print;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class PrintPreferenceInitializer extends AbstractPreferenceInitializer
{
    public void initializeDefaultPreferences()
    {
        PrintPreferencePage.setDefaults();
    }
}
