package com.ibm.tpf.core.targetsystems.preferences;

import org.eclipse.jface.preference.IPreferencePage;

/**
 * Resolves a building block preference page ID to the preference page
 * to show for it.
 *
 */
public interface ITargetSystemBuildingBlockPreferencePageResolver
{
        /**
         * The resolver shown returns null when no page matches the id.
         */
        public IPreferencePage getAssociatedPreferencePage(String id);
}
