package com.ibm.tpf.core.make.ui.properties;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.TPFMakeConfigurationComposite;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This is the GUI behavior for 'TPF Makefile Configuration' settings pages
 */
public class TPFMakefileConfigurationPreferencePage
	extends AbstractTargetSystemPreferencePage
	implements IWorkbenchPreferencePage, IBuildTargetContainer
{
	// use this macro to output TRACE statement prefixes
	public static String TRACEPREFIX = null;
    
	/**
	 * Created in createBuildingBlockComposite. The other methods cast the inherited bbComp to
	 * TPFMakeConfigurationComposite instead of using this field.
	 */
	private TPFMakeConfigurationComposite configComp; // this composite contains the actual content of the page
	
	/**
	 * Resolved once, when the class is loaded, and shared by both constructors.
	 */
	private static final String pagePrompt = TPFMakeResouces.getString("TPFMakefileConfigurationPreferencePage.select_maketpf_options"); //$NON-NLS-1$

	/**
	 * Create a new instance of the TPF make file configuration preference page.
	 */
	public TPFMakefileConfigurationPreferencePage()
	{
		super(pagePrompt);
	}

	/**
	 * Create a new instance of the TPF make file configuration preference page.
	 * @param title the title for the page.
	 */
	public TPFMakefileConfigurationPreferencePage(String title)
	{
		super(title, pagePrompt);
	}

	/**
	 * Do nothing here.
	 * @param workbench
	 */
	public void init(IWorkbench workbench) {
		// nothing to do here.
	}

	/**
	 * The TPF make file configuration preference page is a Preference page, so it always returns null for the
	 * build target path.
	 */
	public ConnectionPath getBuildTargetPath() {
		return null;
	}

	/**
	 * The make file configuration composite is used by both Preferences and Property pages. 
	 */
	public boolean isPreferenceOrProjectComposite() {
		return true;
	}

	/**
	 * This page doesn't do anything with properties files.  This method is required to satisfy the interface.
	 */
	public void loadProjectFile(ConnectionPath projectFile) {
		// this page is not for properties
	}

	/**
	 * Perform the restore defaults on the tab folder.
	 */
	// this overwrites parent's method
	protected void performDefaults() 
	{
	    ((TPFMakeConfigurationComposite) bbComp).performDefaults((PreferencePersistenceManager) persistenceManager,
	        selectionComposite.getSelectedItem());		
	}
	
	// required by IBuildTargetContainer
	/**
	 * As this is a preference page, and not a properties page, this method returns null
	 */
	public TPFContainer getTPFContainer() {
		return null;
	}	
	
	protected IBuildingBlockComposite createBuildingBlockComposite(
		Composite parent)
	{
		configComp = new TPFMakeConfigurationComposite(this);
		configComp.createControl(parent);
		return configComp;
	}
	protected String getBuildingBlockF1HelpContextID()
	{
		return "tpfmakeconfig";
	}
	protected String getBuildingBlockID()
	{
		return "com.ibm.tpf.target.systems.maketpfoptions";
	}
	protected void saveCurrentBuildingBlockValues()
	{
		  ((TPFMakeConfigurationComposite) bbComp).saveValues((PreferencePersistenceManager) persistenceManager,
			        selectionComposite.getCurrentItemName());
	}
	protected void loadBuildingBlockComposite(boolean force)
	{
		  ((TPFMakeConfigurationComposite) bbComp).loadAllTabs((PreferencePersistenceManager) persistenceManager,
			        selectionComposite.getSelectedItem(), force);
	}
	protected void deleteBuildingBlock()
	{
		String name = selectionComposite.getSelectedItem();
		((TPFMakeConfigurationComposite) bbComp).deleteTabs((PreferencePersistenceManager) persistenceManager, name);
	}
	public boolean isValid()
	{
		boolean isValid = false;
		// Valid only when verifyPageContents returns no message.
		if (((TPFMakeConfigurationComposite) bbComp).verifyPageContents() == null)
			isValid = true;
		return isValid;
	}
	public ITargetSystemObject getSelectedObject()
	{
		return targetSystemsMgr.getMaketpfOptions(selectionComposite.getSelectedItem());
	}
	public boolean isLoadedFromTPFPROJ(String itemName)
	{
		// Defaults to true when no options object has that name.
		boolean result = true;
		MakeTPFOptionsBuildingBlockObject obj = targetSystemsMgr.getMaketpfOptions(itemName);
		if (obj != null)
		{
			// persistence level 1 is the project level
			result = obj.getPersistenceLevel() == 1;
		}
		return result;
	}
	public String[] handleAdd(Shell shell)
	{
		// The returned array always has one element. It is the empty string when the dialog is
		// cancelled, and it holds whatever getValue returned when that is null or empty; in those
		// cases nothing is saved.
		String name = "";
		CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(
				shell,
				getTitle(),
				getItemsAsArray());
		if (dialog.open() == IDialogConstants.OK_ID)
		{
			name = dialog.getValue();
			if (name != null && name.length() > 0)
			{
				MakeTPFOptionsBuildingBlockObject obj; 
				MakeTPFOptionsBuildingBlockObject existingObj = null;
				// A copy is made only when an existing name was chosen and it still resolves.
				// Otherwise a blank object with the new name is created.
				if (dialog.getExistingTargetSystemName() != null)
				{
					existingObj = targetSystemsMgr.getMaketpfOptions(dialog.getExistingTargetSystemName());
				}
				if (existingObj != null)
				{
					obj = new MakeTPFOptionsBuildingBlockObject(name, existingObj);// copy
				}
				else
				{
					obj = new MakeTPFOptionsBuildingBlockObject(name);
				}
				IDObject idObj = new IDObject();
				// The save is keyed by the new object's own ID.
				idObj.setPropertyID(obj.getID());
				obj.save(persistenceManager, idObj);
			}
		}
		
		return new String[] { name };		
	}
	
    public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName)
    {
        // 5 is the same building block type that getBuildingBlockType returns; the two must stay
        // in step.
        TargetSystemUtil.updateReferencesToOptionsInProjects(optionName, false, 5);
    }
    
    public void renameSelectedBuildingBlock(String oldName, String newName)
    {
      // it's possible this page was never hit before
      if (bbComp != null)
      {
	      ((TPFMakeConfigurationComposite) bbComp).renameAllTabs((PreferencePersistenceManager) persistenceManager,
	              oldName, newName);
      }
    }
    
    public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap)
    {
        // Uses the same building block type 5 as the delete path above.
        TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap, true, 5);
    }

    /**
     * @return <code>true</code> if changes exist that the user can either apply or restore defaults
     * <code>false</code> if no changes exist
     */
    protected boolean hasUnsavedChanges()
    {
        // Either a changed selection list or a changed composite counts as unsaved changes.
        if (selectionComposite.isChanged() || ((TPFMakeConfigurationComposite) bbComp).isChanged())
        {
        	return true;
        }
        
        return false;
    }

	public Vector getItems() {
		return targetSystemsMgr.getMaketpfOptions();
	}
	
	public int getBuildingBlockType()
	{
	  // building block type of the maketpf options
	  return 5;
	}
}
