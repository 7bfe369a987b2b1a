/*
 * Contributes a workbench preference page whose content area is an empty one-column composite,
 * with the Defaults and Apply buttons removed. The page meets the ID-array persistence interface
 * by forwarding each ID and list call to its GroupValidatorSelectionComposite field, so that
 * composite holds the persisted state. Pressing OK first has the composite save, then hands off to
 * the standard PreferencePage handling.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SourceScanRootPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPersistableWithIDArray
{
	GroupValidatorSelectionComposite validationComposite = new GroupValidatorSelectionComposite();
	
	Vector controlsToPersist = new Vector();

	private String[] IDArray = null;
	
	private PreferencePersistenceManager prefManager;
	
	boolean originalSetting = false;
	
	public SourceScanRootPreferencePage()
	{
	}
	public SourceScanRootPreferencePage(String title)
	{
		super(title);
	}
	
	protected Control createContents(Composite parent)
	{
		
		Composite main = CommonControls.createComposite(parent, 1);		

		// Removes the Defaults and Apply buttons, so values are committed only through OK.
		noDefaultAndApplyButton();
		
		return main;
	}

	public void init(IWorkbench workbench) {
	}
	
	public String[] getIDArray() {
		
		// Returns the composite's IDs, not the IDArray field filled in by initPersistence.
		return validationComposite.getIDArray();
	}
	

	public void resetIDArray(int id_array_code) {
		validationComposite.resetIDArray(id_array_code);
		
	}
	public String getID() {
		
		return validationComposite.getID();
	}
	
	public Vector getList() {
		
		return validationComposite.getList();
	}
	
	
	public void setID(int id) {
		validationComposite.setID(id);
	}
	
	private void initPersistence() {
		// A one-element array naming a single persistence ID.
		IDArray = new String[1];
		IDArray[0] = new String("com.ibm.tpf.ztpf.migration.main");
		
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		// Chains the preference manager to the default persistence manager; performDefaults relies
		// on this link through loadLinkValue.
		prefManager.setLink(defaultManager);
	}
	
	
	private void save() {
		
		validationComposite.save();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		
		// Reloads linked values into this page, then re-checks the composite's enable state so it
		// matches the reloaded values.
		prefManager.loadLinkValue(this);
		validationComposite.validateEnableState();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		
		// success is never changed, so the save is always followed by super.performOk.
		boolean success = true;
		
		//on commit page
		save();
		if (success)
		{
			return super.performOk();
		}
		else return success;
		
	}
	
	
}
