/*
 * Turns a workbench activity on or off by its ID, which shows or hides the UI contributions bound
 * to that activity. It copies the set of enabled IDs, adds or removes the given ID, and writes the
 * whole set back only when the set actually changed.
 */
package com.ibm.tpf.core.preferences.enablers;

import com.ibm.tpf.connectionmgr.admin.IEnabler;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;

/**
 * Implementor of the IEnabler interface for enabling/disabling preferences
 * page contributions.
 *
 */
public class PreferencesPageEnabler implements IEnabler {
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.connectionmgr.admin.IEnabler#enable(java.lang.String, boolean)
     */
    public boolean enable(String featureID, boolean status) {

        IWorkbenchActivitySupport workbenchActivitySupport = PlatformUI.getWorkbench()
                .getActivitySupport();
        IActivityManager activityManager = workbenchActivitySupport.getActivityManager();

        // Work on a copy of the enabled activity ids
        Set enabledActivityIds = new HashSet(activityManager.getEnabledActivityIds());
        if (status) { // enable
            // add returns false when the ID is already enabled, and in that case nothing is
            // written back.
            if (enabledActivityIds.add(featureID)) {
                workbenchActivitySupport.setEnabledActivityIds(enabledActivityIds);
            }
        }
        else { // disable
            if (enabledActivityIds.contains(featureID)) {
                if (enabledActivityIds.remove(featureID)) {
                    workbenchActivitySupport.setEnabledActivityIds(enabledActivityIds);
                }
            }
        }

        // Returns true in every case, including when nothing was changed.
        return true;
    }

}
