package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProjectFilter;

/**
 * An abstract <code>AbstractNewTPFMakefileWizard</code>. Extend this class for your own subclass of make file wizard.
 *
 */
public abstract class AbstractNewTPFMakefileWizard extends NewTPFFileWizard {

    /**
     * Get the selected filter to create the new make file in. This must be overridden to supply the TPFProjectFilter to
     * the superclass.
     * 
     * @return <code>TPFProjectFilter</code>
     */
    public abstract TPFProjectFilter getSelectedFilter();

    /*
     * @see com.ibm.tpf.core.ui.wizards.NewTPFFileWizard#getFirstChosenLocation()
     */
    public ConnectionPath getFirstChosenLocation() {
        // Public override that only delegates, leaving the base location lookup unchanged.
        return super.getFirstChosenLocation();
    }

}
