/*
 * Preference page for build mechanism building blocks. A selection composite picks a named item, a
 * BuildMechanismComposite shows it, and targetSystemsMgr supplies the stored objects. New items
 * are made through a dialog and saved through persistenceManager. Deletes and renames go to
 * TargetSystemUtil with type code 2, the same value getBuildingBlockType returns. Loading goes
 * through the page itself, which sets the building block ID and list before asking the persistence
 * manager to load.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.BuildMechanismComposite;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Build Mechanism Preference Page.
 *
 */
public class BuildMechanismPreferencePage extends AbstractTargetSystemPreferencePage implements IWorkbenchPreferencePage 
{ 



    // Base Label
    private static final String pagePrompt = TargetSystemAccessor.getString("BuildMechanismPreferencePage.select_build_mechanism");


    public BuildMechanismPreferencePage()
    {
        super(pagePrompt);
        // The trace prefix uses the runtime class name, so a subclass traces under its own name,
        // and the constructing thread is kept in thread.
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        thread = Thread.currentThread();
    }

    public BuildMechanismPreferencePage(String title)
    {
        super(title, pagePrompt);        
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        thread = Thread.currentThread();
    }

    public void init(IWorkbench workbench) {}

	protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent)
	{
		BuildMechanismComposite buildComp = new BuildMechanismComposite(this);
		buildComp.createControl(parent);
		return buildComp;
	}


	protected String getBuildingBlockF1HelpContextID()
	{
		return "buildmechanism"; //$NON-NLS-1$
	}


	protected String getBuildingBlockID()
	{
		return "com.ibm.tpf.target.systems.buildmechanism"; //$NON-NLS-1$
	}
    
	public ITargetSystemObject getSelectedObject() {
		// Looks up the stored object whose name matches the current selection, and returns
		// whatever the manager gives for that name.
		return targetSystemsMgr.getBuildMechanisms(selectionComposite.getSelectedItem());
	}
	
    /**
     * Gives true when no object by that name exists. Otherwise only a persistence level of 1 gives
     * true, so level 1 gives true and level 2 gives false.
     */
    public boolean isLoadedFromTPFPROJ(String itemName) {
    	boolean result = true;
    	BuildMechanismBuildingBlockObject obj = targetSystemsMgr.getBuildMechanisms(itemName);
		if (obj != null)
			// persistence level 1 means the object was loaded from a project
			result = (obj.getPersistenceLevel() == 1);
    	
    	return result;
    }
    
    /**
     * Always returns a one-element array. If the dialog is cancelled or the name is empty, nothing
     * is saved and the element is an empty string, or null when the dialog returned null.
     */
    public String[] handleAdd(Shell shell) {
    	String name = "";
        CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(shell,
																			getTitle(), 
																			getItemsAsArray());

        if (dialog.open() == Window.OK)
        {
	        name = dialog.getValue();
	        if ((name != null) && (name.length() > 0))
	        {
	            BuildMechanismBuildingBlockObject existingObj = null;
	            if (dialog.getExistingTargetSystemName() != null)
	            {
	               existingObj = TargetSystemsManager.getInstance().getBuildMechanisms(dialog.getExistingTargetSystemName());
	               existingObj = targetSystemsMgr.getBuildMechanisms(dialog.getExistingTargetSystemName());
	            }

	            BuildMechanismBuildingBlockObject obj;
                // If a source name was chosen but no object matches it, a fresh object is built
                // just as when no copy was asked for.
                if (existingObj != null) //creating a new system by copying
	                obj = new BuildMechanismBuildingBlockObject(name, existingObj);
                else  //creating a new system not by copying
                	obj = new BuildMechanismBuildingBlockObject(name);
                
                // The ID object carries the new object's own ID as its property ID, and save
                // writes the object under it.
                IDObject idObj = new IDObject();
                idObj.setPropertyID(obj.getID());	                
                obj.save(persistenceManager, idObj);
	            
	        }
        }
        return new String[] {name}; 
        
    }


	public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName) { 
		// Deletion passes false and rename passes true, each with type code 2.
		TargetSystemUtil.updateReferencesToOptionsInProjects(optionName,
															 false,
															 2);
	}
	
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap) {
		TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap,
															true,
															 2);
	}
	
    public Vector getItems() {
    	return targetSystemsMgr.getBuildMechanisms();
    }
    
    public int getBuildingBlockType() {
    	return 2;
    }
    
    protected void loadBuildingBlockComposite(boolean force) {
		// The building block ID and list are set before the load call, which is handed this page;
		// list is the composite's own list, which loadFromList then reads.
		setBuildingBlockID(selectionComposite.getSelectedItem());
		list = bbComp.getList();

		boolean loaded = persistenceManager.load(this);
		if (loaded) {
			((BuildMechanismComposite)bbComp).loadFromList();
			// After a good load, the current values are recorded as the last values and the
			// composite is marked loaded.
			bbComp.saveToLastValues();
			bbComp.setLoaded(true);
		}
		else if (bbComp.isLoaded())
			bbComp.clear();		
    }    
}
