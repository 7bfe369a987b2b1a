/*
 * Shows and edits the filter strings of a TPF project filter as a property page. createContents
 * builds a FilterStringPropertyComposite from the filter's current strings and its parent
 * project's remote working directory. It then has initPersistence record the composite's list, its
 * single ID and the filter's persistence manager. On Apply or OK, the composite's strings are
 * written back to the filter and the filter is refreshed from the remote side, but only when the
 * composite reports a change.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.ui.composites.FilterStringPropertyComposite;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class FilterStringPropertyPage extends PropertyPage implements IPersistableWithIDArray {

    private FilterStringPropertyComposite composite = null;

	private Vector list;
    private String[] IDArray = null;
	private String ID;
    private FilterPersistenceManager persistenceMgr;
    
    
    /**
     * Create the contents for the properties page.
     */
	protected Control createContents(Composite parent) {
	    TPFProjectFilter currFilter = (TPFProjectFilter)getElement();
	    composite = new FilterStringPropertyComposite(getShell(),currFilter.getFilterStrings(), currFilter.getParentTPFProject().getRemoteWorkingDir());
		// Must run after the composite is constructed, because it reads the list and ID from the
		// composite.
		initPersistence();

        Composite contentArea = (Composite)composite.createContent(parent);
		loadValues();
        return contentArea;
    }
    
    /**
     * Performs special processing when this page's OK button is pressed.
     */
    public boolean performOk() {
        // Running the apply logic first means pressing OK also saves edited filter strings before
        // the page closes.
        performApply();
        return super.performOk();
    }
    
	public String[] getIDArray() {
		return IDArray;
	}
	
	public void setID(int level) {
		// The level is not consulted, so ID always becomes the first entry of IDArray. That array
		// stays null until createContents has run.
		ID = IDArray[0];
	}
	
	public void resetIDArray(int level) {

	}
	
	public String getID() {
		return ID;
	}

    public Vector getList() { 
    	// Reads the composite's list at call time rather than the list field cached in
    	// initPersistence.
    	return composite.getList();
    }
	
	private void initPersistence() {
		list = composite.getList();
		IDArray = new String[1];
		
		TPFProjectFilter currFilter = (TPFProjectFilter)getElement();
		IDArray[0] = composite.getID();
		persistenceMgr = currFilter.getPersistenceManager();
	}
	
	// Does actually nothing. List was loaded already
	private void loadValues() { 
	}
	
    /**
     * Called when Apply is pressed.
     */
    protected void performApply() {
        TPFProjectFilter tpfFolder = (TPFProjectFilter)getElement();
        // When the list is unchanged, both the write-back and the remote refresh are skipped.
        if (composite.isFilterListChanged())
        {
          tpfFolder.setFilterStrings(composite.getFilterStringList());
          tpfFolder.refreshFromRemote();
        }
    }
	
}
