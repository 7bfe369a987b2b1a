/*
 * Drives a preference page for named source scan option sets, with a SourceScanOptionsComposite
 * doing the editing and the inherited persistenceManager doing load and save. Choosing an item
 * sets the building block ID, clears the composite and loads through persistenceManager. On
 * success the composite fills itself from list and records those values as its last values. Saving
 * copies the composite's values back into list before the superclass save runs. On OK or Apply, a
 * change reported by the composite schedules a rescan job over the affected files, and composite
 * messages toggle page validity through handleMessageChange.
 */
package com.ibm.tpf.sourcescan.targetsystems;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.util.RescanFilesDueToPrefChanges;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SourceScanOptionsPreferencePage extends AbstractTargetSystemPreferencePage implements IWorkbenchPreferencePage, Listener, ITargetSystemPreferencePage, IMessageChangeHandler
{
    /**
     * Resolved once, when the class loads, from the accessor's string table; both constructors
     * pass it as the page prompt.
     */
    private static final String pagePrompt = 
                TargetSystemAccessor.getString("SourceScanOptionsPreferencePage.select_scan_options");
    
    /**
     * Set only by createBuildingBlockComposite; performOk and performApply call it without a null
     * check, so the composite must be created before either runs.
     */
    private SourceScanOptionsComposite comp;

    public SourceScanOptionsPreferencePage(String title)
    {
        super(title, pagePrompt);
    }

    public SourceScanOptionsPreferencePage()
    {
        super(pagePrompt);
    }

    protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent) {
        // The page passes itself to the composite, and the same instance is returned and also kept
        // in comp for the change checks.
        comp = new SourceScanOptionsComposite(this);    	
        comp.createControl(parent);  
        return comp;
    }

    protected String getBuildingBlockF1HelpContextID() {
        return "menuoptions";
    }

    protected String getBuildingBlockID() {
        return "com.ibm.tpf.target.systems.sourcescanoptions"; //$NON-NLS-1$
    }

    public void init(IWorkbench workbench) {
        // do nothing
    }

    public void handleEvent(Event event) {
        // do nothing
    }

    public ITargetSystemObject getSelectedObject() {
        // Returns the option set registered under the name currently selected in
        // selectionComposite.
        return targetSystemsMgr.getSourceScanOptions(selectionComposite.getSelectedItem());
    }

    public boolean isLoadedFromTPFPROJ(String itemName) {
        // Starts as true, so a name with no option set behind it is reported as loaded from the
        // project; otherwise the result depends on the persistence level.
        boolean result = true;
        SourceScanOptionsBuildingBlockObject obj = targetSystemsMgr.getSourceScanOptions(itemName);
        if (obj!=null) {
            // persistence level 1 means the object was loaded from the project
            result = (obj.getPersistenceLevel() == 1);
        }
        return result;
    }

    public String[] handleAdd(Shell shell) {
        // A cancelled dialog or a blank name leaves this empty, so the method still returns a
        // one-element array holding "".
        String name = ""; //$NON-NLS-1$

        CreateNewTargetSystemDialog dialog =
            new CreateNewTargetSystemDialog(shell, getTitle(), getItemsAsArray());

        if (dialog.open() == Dialog.OK) {
            name = dialog.getValue();
            if (name != null && name.length()>0) { // dialog can return empty name
                SourceScanOptionsBuildingBlockObject existingObj = null;
                if (dialog.getExistingTargetSystemName()!=null) {
                    existingObj = targetSystemsMgr.getSourceScanOptions(dialog.getExistingTargetSystemName());
                }
                SourceScanOptionsBuildingBlockObject obj;
                // When the dialog names an existing set that the manager knows, the new object is
                // built from that set; otherwise it is built from the name alone.
                if (existingObj!=null) {
                    obj = new SourceScanOptionsBuildingBlockObject(name, existingObj);
                } else {
                    obj = new SourceScanOptionsBuildingBlockObject(name);
                }
                // The save is keyed by an IDObject whose property ID is the new object's ID.
                IDObject idObj = new IDObject();
                idObj.setPropertyID(obj.getID());
                obj.save(persistenceManager, idObj);
            }
        }
        return new String[] { name };
    }

    protected void loadBuildingBlockComposite(boolean force)
    {
        // The ID must be set before persistenceManager.load(this) so that the load targets the
        // selected option set.
        setBuildingBlockID(selectionComposite.getSelectedItem());
        list = bbComp.getList();
        if (bbComp!=null) {
            bbComp.clear();
        }
        boolean loaded = persistenceManager.load(this);
        // After a successful load, saveToLastValues records the loaded values as the baseline for
        // later change checks.
        if (loaded) {
        	( (SourceScanOptionsComposite)bbComp).loadFromList();
            bbComp.saveToLastValues();
            bbComp.setLoaded(true);
        } else {
            if (bbComp.isLoaded()) {
                bbComp.clear();
            }
        }
    }
    
    /**
     * Remove all references to the specified source scan options from all project files.
     * Called from "delete" operation when user deletes source scan options.
     * 
     * @param optionName source scan options to remove
     */
    public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName)
    {
        // Type code 10 matches getBuildingBlockType, and false selects removal of references
        // rather than renaming.
        TargetSystemUtil.updateReferencesToOptionsInProjects(optionName, false, 10);
    }

    /**
     * Update all references to renamed source scan options in all project files.
     * Called from "renaming" operation when user renames source scan options.
     * @param renameMap  map of the old names to the new names
     */
    public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap)
    {
        // Same type code 10; true selects the rename path, which uses the old-to-new name map.
        TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap, true, 10);
    }

    public Vector getItems()
    {
        return targetSystemsMgr.getSourceScanOptions();
    }

     public int getBuildingBlockType()
    {
        return 10;
    }
     
     protected void saveCurrentBuildingBlockValues() {
         ( (SourceScanOptionsComposite)bbComp).saveToList();
         super.saveCurrentBuildingBlockValues();
     }	
     
     public void handleMessageChange(final BrowseAreaChangeEvent event_details) {
         // A null event is ignored and leaves validity unchanged.
         if (event_details != null) {
             SystemMessagePackage errorMsg = event_details.current_error_message;
             if (errorMsg != null) {				
                 // The error is shown on this page, and the page stays invalid until an event with
                 // a null message arrives.
                 errorMsg.displayInPreferencePage(this);	
                 setValid(false);
             }
             else { // null error message means clear the error
                 setMessage(getTitle());
                 setValid(true);
             }
         }
     }
     
     public boolean performOk() {
    	 // The rescan is only scheduled here and runs as a job, so super.performOk continues
    	 // without waiting for it; ScanJobRule is built from the affected-file selection.
    	 if (comp.isChangedDontSaveLastValues()){
    		 
             RescanFilesDueToPrefChanges rescanJob = new RescanFilesDueToPrefChanges();
             IStructuredSelection selectedFiles  = new StructuredSelection (rescanJob.affectedFiles());            
             rescanJob.setRule( new ScanJobRule( (ISelection) selectedFiles));
             rescanJob.schedule();
    		 
    	 }
    	 return super.performOk();
     }
     
     public void performApply() {
    	 // Same rescan scheduling as performOk, done before the superclass applies the values.
    	 if (comp.isChangedDontSaveLastValues()){
    		 
             RescanFilesDueToPrefChanges rescanJob = new RescanFilesDueToPrefChanges();
             IStructuredSelection selectedFiles  = new StructuredSelection (rescanJob.affectedFiles());
             rescanJob.setRule( new ScanJobRule( (ISelection) selectedFiles));
             rescanJob.schedule();
    		 
    	 }
    	 super.performApply();
     }
}
