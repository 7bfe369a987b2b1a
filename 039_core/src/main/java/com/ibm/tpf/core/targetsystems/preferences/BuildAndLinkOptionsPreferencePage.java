package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Build And Link Options Preference Page.
 *
 */
public class BuildAndLinkOptionsPreferencePage extends
        AbstractTargetSystemPreferencePage implements IWorkbenchPreferencePage,
		IBuildTargetContainer, ControlListener
{


    // Base Label
    private static final String 	pagePrompt = TargetSystemAccessor.getString("BuildAndLinkOptionsPreferencePage.select_build_and_link");

    /**
     * Constructor.
     * @param title
     */
    public BuildAndLinkOptionsPreferencePage(String title)
    {
        // Both constructors use the same selection prompt. This one also sets the page title,
        // which is the form the resolver uses.
        super(title,pagePrompt);
    }

    /**
     * Constructor
     */
    public BuildAndLinkOptionsPreferencePage()
    {
        super(pagePrompt);
    }


	/**
	 * For this composite, we want to show default and apply buttons all the time.
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#wantDefaultAndApplyButton()
	 */
	protected boolean wantDefaultAndApplyButton()
	{
	    // Always true: this page shows the default and apply buttons whatever the state.
	    if (TPFCorePlugin.DEBUG)
	    {
	        TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
	        		       "and exiting wantDefaultAndApplyButton()", 300, thread);
	    }
		return true;
	}

	
    /**
     * Perform default operations on this page.
     */
    protected void performDefaults()
    {
    	((BuildAndLinkOptionsComposite)bbComp).performDefaults((PreferencePersistenceManager)persistenceManager,
        															selectionComposite.getSelectedItem());
    }

    public void init(IWorkbench workbench) {}
    
	/*
	 * @see IBuildTargetContainer.getBuildTargetPath
	 */
	public ConnectionPath getBuildTargetPath() {
		return null; //editing in target system preferences.  Not editing a target project
	}

	/*
	 * @see IBuildTargetContainer.getTPFContainer()
	 */
	public TPFContainer getTPFContainer() {
		return null; //editing in target system preferences.  Not editing a target project
	}
	
	/*
	 * @see IBuildTargetContainer.isPreferenceOrProjectComposite()
	 */
	public boolean isPreferenceOrProjectComposite() {
		return true; //we are showing just like a preference page.
	}
	
	/*
	 * @see IBuildTargetContainer.loadProjectFile
	 */
	public void loadProjectFile(ConnectionPath tpfProjectPath)
	{
		//do nothing since not editing a target project
	}

	/**
	 * The composite gets this page as its build target container, so it sees a null path and
	 * container and is told it is a preference page, not a project.
	 */
	protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent)
	{
		BuildAndLinkOptionsComposite comp = new BuildAndLinkOptionsComposite(this);
		comp.createControl(parent);
		return comp;
	}


	protected String getBuildingBlockF1HelpContextID()
	{
		return "buildandlink"; //$NON-NLS-1$
	}


	protected String getBuildingBlockID()
	{
		return "com.ibm.tpf.target.systems.buildandlinkoptions"; //$NON-NLS-1$
	}

	protected void saveCurrentBuildingBlockValues() {
	    ((BuildAndLinkOptionsComposite)bbComp).saveValues((PreferencePersistenceManager)persistenceManager,
	    												  selectionComposite.getCurrentItemName());
	}


	/**
	 * The force flag is passed through unchanged, and every tab is loaded for the item currently
	 * selected.
	 */
	protected void loadBuildingBlockComposite(boolean force) {
		((BuildAndLinkOptionsComposite)bbComp).loadAllTabs((PreferencePersistenceManager)persistenceManager,
        				                             		selectionComposite.getSelectedItem(),force);
	}


	/**
	 * The null check covers a page whose composite was never created; then nothing is deleted from
	 * persistence.
	 */
	protected void deleteBuildingBlock() {
		String name = selectionComposite.getSelectedItem();
		if (bbComp != null)
			((BuildAndLinkOptionsComposite)bbComp).deleteAllTabs((PreferencePersistenceManager)persistenceManager,
			                                                     name);			
	}
    
    
	public ITargetSystemObject getSelectedObject() {
		return targetSystemsMgr.getBuildAndLinkOptions(selectionComposite.getSelectedItem());
	}
	
	/**
	 * An item the manager does not know reports true. Only a known item whose persistence level is
	 * not 1 reports false.
	 */
	public boolean isLoadedFromTPFPROJ(String itemName) {
		boolean result = true;
		BuildAndLinkOptionsBuildingBlockObject blBB = targetSystemsMgr.getBuildAndLinkOptions(itemName);
		if (blBB != null) {
			// persistence level 1 means the object was loaded from a project
			result = (blBB.getPersistenceLevel() == 1);
		}
		return result;
	}
	
    /**
     * Prompt for a new item name and save a new building block object,
     * copied from an existing one if one was chosen.
     * 
     * @param shell The shell of the caller.
     * @return The name of the item added.
     */
    public String[] handleAdd(Shell shell) {
    	// The name stays "" when the dialog is cancelled or returns an empty name. The returned
    	// array always has one element, so callers must treat "" as nothing added.
    	String name = "";
        CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(shell,
																			getTitle(), 
																			getItemsAsArray());

        if (dialog.open() == Window.OK)
        {
	        name = dialog.getValue();
	        if ((name != null) && (name.length() > 0))
	        {
	            BuildAndLinkOptionsBuildingBlockObject existingObj = null;
	            // Only a source name that resolves to an object is copied; an unknown name gives a
	            // fresh, uncopied object.
	            if (dialog.getExistingTargetSystemName() != null)
	               existingObj = targetSystemsMgr.getBuildAndLinkOptions(dialog.getExistingTargetSystemName());

	            BuildAndLinkOptionsBuildingBlockObject obj;
                if (existingObj != null) //creating a new system by copying
	                obj = new BuildAndLinkOptionsBuildingBlockObject(name, existingObj);
                else  //creating a new system not by copying
                	obj = new BuildAndLinkOptionsBuildingBlockObject(name);
                
                // The ID object carries the new object's ID, so the save is keyed to that object.
                IDObject idObj = new IDObject();
                idObj.setPropertyID(obj.getID());	                
                obj.save(persistenceManager, idObj);
	            
	        }
        }
        return new String[] {name}; 
        
    }
    
    public void renameSelectedBuildingBlock(String oldName, String newName) {
    	((BuildAndLinkOptionsComposite)bbComp).renameAllTabs((PreferencePersistenceManager)persistenceManager, oldName, newName);
    }  
    
    
	/**
	 * The trailing 1 is this page's building block type code and must match
	 * getBuildingBlockType(). Here false goes with the single deleted name, and the rename call
	 * passes true with a map of old to new names.
	 */
	public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName) { 
		TargetSystemUtil.updateReferencesToOptionsInProjects(optionName,
															 false,
															 1);
	}
	
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap) {
		TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap,
															true,
															 1);
	}
	
    /**
     * A change in either the selection list or any composite tab counts as unsaved.
     */
    protected boolean hasUnsavedChanges() {
    	if (selectionComposite.isChanged() || 
    		  ((BuildAndLinkOptionsComposite)bbComp).isChanged())
    		  {
    		    return true;
    		  }
    	
    	return false;
    }           
    
    public Vector getItems() {
    	return targetSystemsMgr.getBuildAndLinkOptions();
    }
    
    /**
     * Type code passed to the project reference updates above; keep the two in step.
     */
    public int getBuildingBlockType() {
    	return 1;
    }
    
    
	/**
	 * @see org.eclipse.swt.events.ControlListener#controlMoved(org.eclipse.swt.events.ControlEvent)
	 */
	public void controlMoved(ControlEvent event)
	{
		// don't care about position being changed in parent
	}
	
	/**
	 * @see org.eclipse.swt.events.ControlListener#controlResized(org.eclipse.swt.events.ControlEvent)
	 */
	public void controlResized(ControlEvent event)
	{
		// resize the main composite to its preferred size if we're a preference page
        if (isPreferencePage())
        {
		   // -1, -1 is SWT.DEFAULT, so the composite takes its own preferred size instead of the
		   // parent's.
		   Point compSize = mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		   mainComposite.setSize(compSize);
        }
	}
	


}
