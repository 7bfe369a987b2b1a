package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.EditorOptionsComposite;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Editor Options Preference Page.
 *
 */
public class EditorOptionsPreferencePage extends AbstractTargetSystemPreferencePage
        implements IWorkbenchPreferencePage
{
    private static final String 		pagePrompt                    = TargetSystemAccessor.getString("EditorOptionsPreferencePage.select_editor_options");
    
    // build a list of modified option objects
    private Vector<ITargetSystemObject> modifiedEditorOptions = new Vector<ITargetSystemObject>();

    /**
     * Constructor.
     */
    public EditorOptionsPreferencePage()
    {
        super(pagePrompt);
    }

    
    /**
     * Constructor.
     * @param title
     */
    public EditorOptionsPreferencePage(String title)
    {
        super(title,pagePrompt);
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG)
        {
            // Tracing runs only in debug mode.
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered constructor LoadOptionsPreferencePage()", 300, thread);
        }

    }

    public void init(IWorkbench workbench) {}

	protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent) 
	{
		IBuildingBlockComposite editorOptionsComp = new EditorOptionsComposite(this);
		editorOptionsComp.createControl(parent);
		return editorOptionsComp;
	}


	protected String getBuildingBlockF1HelpContextID()
	{
		return "editoroptions"; //$NON-NLS-1$
	}


	protected String getBuildingBlockID()
	{
		return "com.ibm.tpf.target.systems.editoroptions"; //$NON-NLS-1$
	}
    
	public ITargetSystemObject getSelectedObject() {
		return targetSystemsMgr.getEditorOptions(selectionComposite.getSelectedItem());
	}
	
	public boolean isLoadedFromTPFPROJ(String itemName) {
		boolean result = true;
		EditorOptionsBuildingBlockObject obj = targetSystemsMgr.getEditorOptions(itemName);
		if (obj != null)
			// persistence level 1 means the object was loaded from a project
			result = (obj.getPersistenceLevel() == 1);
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
    	String name = "";
        CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(shell,
																			getTitle(), 
																			getItemsAsArray());

        if (dialog.open() == Window.OK)
        {
	        name = dialog.getValue();
	        if ((name != null) && (name.length() > 0))
	        {
	            EditorOptionsBuildingBlockObject existingObj = null;
	            if (dialog.getExistingTargetSystemName() != null)
	               existingObj = targetSystemsMgr.getEditorOptions(dialog.getExistingTargetSystemName());

	            EditorOptionsBuildingBlockObject obj;
                if (existingObj != null) //creating a new system by copying
	                obj = new EditorOptionsBuildingBlockObject(name, existingObj);
                else  //creating a new system not by copying
                	obj = new EditorOptionsBuildingBlockObject(name);
                
                IDObject idObj = new IDObject();
                idObj.setPropertyID(obj.getID());	                
                obj.save(persistenceManager, idObj);
	            
	        }
        }
        return new String[] {name}; 
        
    }
    
	/**
	 * An option is recorded only when the composite reports a save. The object for the item that
	 * was just saved is what gets recorded.
	 */
	protected void saveCurrentBuildingBlockValues() 
	{
		boolean optionsSaved = false;
		optionsSaved = ((EditorOptionsComposite)bbComp).saveValues((PreferencePersistenceManager)persistenceManager, 
                                       							    selectionComposite.getCurrentItemName());
		
		if (optionsSaved) 
		{
			// saved a new modified editor options object
			// add change to the list
			modifiedEditorOptions.addElement(targetSystemsMgr.getEditorOptions(selectionComposite.getCurrentItemName()));
		}
	}


	protected void loadBuildingBlockComposite(boolean force)
	{
		((EditorOptionsComposite)bbComp).loadAllTabs((PreferencePersistenceManager)persistenceManager, 
                                                     selectionComposite.getSelectedItem(),force);

	}

	protected void deleteBuildingBlock() {
		String name = selectionComposite.getSelectedItem();
		if (bbComp != null)
			((EditorOptionsComposite)bbComp).deleteAllTabs((PreferencePersistenceManager)persistenceManager,
			                                                     name);			
	}


    /**
     * With no composite created, the rename does nothing.
     */
    public void renameSelectedBuildingBlock(String oldName, String newName) {
    	if (bbComp != null)
    		((EditorOptionsComposite)bbComp).renameAllTabs((PreferencePersistenceManager)persistenceManager, oldName, newName);    	
    }

	public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName) { 
		TargetSystemUtil.updateReferencesToOptionsInProjects(optionName,
															 false,
															 3);
	}
	
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap) {
		TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap,
															true,
															 3);
	}


    protected boolean hasUnsavedChanges() {
    	if (selectionComposite.isChanged() || 
    	    ((EditorOptionsComposite)bbComp).isChanged())
    		{
    		   return true;
    		}
    	
    	return false;
    }    
    
    public Vector getItems() {
    	return targetSystemsMgr.getEditorOptions();
    }
    
    /**
     * Type code 3, passed to the project reference updates above.
     */
    public int getBuildingBlockType() {
    	return 3;
    }
	
	/**
	 * Saves the page, then refreshes the projects that use any of the
	 * modified editor options.
	 */
	protected boolean saveToFile() 
	{
		// The page is saved before any project refresh, so projects pick up the saved values. The
		// save result is returned whether or not a refresh happens.
		boolean result = super.saveToFile();
			
		// check if there were any modified options
		if (modifiedEditorOptions == null || modifiedEditorOptions.isEmpty()) 
		{
			// nothing to do
			return result;
		}
		
		// for all options that were modified on the Editor Options Page
		Iterator iter = modifiedEditorOptions.iterator();
		while (iter.hasNext()) 
		{
			// Entries come from the manager's editor options lookup. A null entry means no object
			// matched the saved item's name, and it is skipped.
			EditorOptionsBuildingBlockObject option = (EditorOptionsBuildingBlockObject) iter.next();
			if (option != null) 
			{
				// refresh the projects that use this option
				TargetSystemUtil.refreshEditorOptionsForProject(option);
			}
		}
		
		return result;
	}
	
	/**
	 * Passes on requests to hide the page and requests that make a
	 * hidden page visible.
	 */
	public void setVisible(boolean visible) 
	{
		// The control must already exist, so this needs createControl to have run.
		boolean alreadyVisible = getControl().isVisible();
		// A show request for a page that is already visible is dropped.
		if (!visible || !alreadyVisible) 
		{
			super.setVisible(visible);
		}
	}

}
