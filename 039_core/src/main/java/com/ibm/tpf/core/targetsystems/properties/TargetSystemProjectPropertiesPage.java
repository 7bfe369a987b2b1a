/*
 * Implements the properties page where a TPF project or subproject picks its applicable target
 * environments and overrides their options. createContents wraps the container's persistence
 * manager in a temporary manager linked to workspace preferences, so edits are staged there and
 * written to the project file by saveToFile once validation passes. Projects list target systems
 * from a copy of the workspace target systems manager, while subprojects list only those
 * applicable to their parent project. A removed target system is queued so saveToFile can clear
 * its settings from each filter, and OK or Apply reloads the container, refreshes viewers and may
 * broadcast a target environment change.
 */
package com.ibm.tpf.core.targetsystems.properties;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.model.TPFWorkbenchAdapter;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemFilePropertyLevelSelectionComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemProjectPropertyPageComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemPropertyLevelSelectionComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.dialogs.TargetSystemSelectionDialog;
import com.ibm.tpf.core.targetsystems.dialogs.ViewTargetSystemPreferenceDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage;
import com.ibm.tpf.core.targetsystems.preferences.TargetSystemTemporaryProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetEnviromentChangesBroadcaster;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.MakeConfigurationChangesBroadcaster;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * Serves both TPFProject and subproject containers, switching the selection composite, help ID,
 * dialog title and item source on whether the element is a TPFProject.
 */
public class TargetSystemProjectPropertiesPage extends AbstractTargetSystemPreferenceAndPropertyPage implements IWorkbenchPropertyPage, Listener,
		IPersistableWithIDArray {

	/**
	 * Project file of the container, handed to the temporary persistence manager so its saveToFile
	 * knows where to write.
	 */
	private File persistFile;

	/**
	 * Page element cast to TPFContainer in createContents; every later method assumes it is set,
	 * so createContents must run first.
	 */
	private TPFContainer resource = null;
	
	/**
	 * IDObjects of target systems removed on this page, used by saveToFile to delete their
	 * settings from each project filter; handleAdd takes entries back out when a system is added
	 * again.
	 */
	private Vector IDsForRemovedTargetSystems = new Vector();
	
	/**
	 * Target environment selected when the page opened or at the last Apply, compared with the
	 * current one to decide whether to broadcast a change.
	 */
	private String originalTEName = null;

	/**
	 * Sets the trace prefix and the thread used by debug tracing before anything else runs.
	 */
	public TargetSystemProjectPropertiesPage() {
		super();
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor RemoteAssembleProjectPropertiesPage()", 300, thread); //$NON-NLS-1$
		}
	}

	/**
	 * Builds the persistence setup before calling super.createContents, because the superclass
	 * builds the composites and loads values through persistenceManager and targetSystemsMgr.
	 */
	protected Control createContents(Composite parent) {
		
		resource = (TPFContainer)getElement();
		
		// Edits are staged in a temporary manager wrapping the container's own manager rather than
		// written to it directly.
		persistenceManager = new TargetSystemTemporaryProjectPersistenceManager(resource.getPersistenceManager());

		((TargetSystemTemporaryProjectPersistenceManager)persistenceManager).setLink(PreferencePersistenceManager.getInstance());
		
		// Keeps an existing manager if one was already set; otherwise works on a clone of the
		// workspace target systems, so page edits act on a copy.
		if(targetSystemsMgr == null){
			targetSystemsMgr = TargetSystemsManager.clone(PreferencePersistenceManager.getInstance());
		}
		
		
		// Must be set on the temporary manager before any save, since it names the file that
		// saveToFile writes.
		persistFile = resource.getProjectFile();
		
		((TargetSystemTemporaryProjectPersistenceManager)persistenceManager).setResource(persistFile);

		// Contents go inside a scrollable composite; the method returns its ScrolledComposite
		// parent, not the composite itself.
		Composite composite = CommonControls.createScrollableComposite(parent);

		super.createContents(composite);

		// remember the target environment the project started with
		if(selectionComposite != null && (selectionComposite instanceof TargetSystemPropertyLevelSelectionComposite)){
			// Only the project-level selection composite records a starting environment; for
			// subprojects originalTEName stays null and no environment change is ever broadcast.
			originalTEName = ((TargetSystemPropertyLevelSelectionComposite)selectionComposite).getSelectedItem();
		}
		
		ScrolledComposite scrollComp = ((ScrolledComposite) CommonControls.getParentScrolledComposite(composite));

		CommonControls.activateScrollListeners(scrollComp, composite);

		return scrollComp;
	}

	protected void initialize() {

	}

	protected void initPersistence() {
		// Three ID levels: slots 0 and 1 start null and slot 2 holds the container name, giving a
		// project-specific key.
		IDArray = new String[3];
		resetIDArray(0);
		IDArray[2] = resource.getName();
	}

	public void init(IWorkbench workbench) {

	}

	/**
	 * Writes nothing unless the option composite is loaded and has changed, so opening and closing
	 * the page leaves the store untouched.
	 */
	protected void saveCurrentBuildingBlockValues() {
		if (bbComp.isLoaded() && bbComp.isChanged()) {
			TargetSystemProjectPropertyPageComposite targetSysPropComp = (TargetSystemProjectPropertyPageComposite) bbComp;
			IDObject idObj = new IDObject();
			// Keys the overrides by the composite ID joined with the selected target system's
			// name, so each target system keeps its own override set.
			idObj.setPropertyID(TargetSystemUtil.concatIDWithName(
					targetSysPropComp.getID(), selectionComposite
							.getCurrentItemName()));
			idObj.setProj(true);
			idObj.setHostname(null);

			// With no overrides left, all stored entries for the key are deleted instead of saving
			// an empty list.
			if (targetSysPropComp.hasOverrideOptions()) {
				list = targetSysPropComp.getList(false);

				persistenceManager.save(list, idObj);
			} else {
				persistenceManager.deleteAll(idObj);
			}
		}
	}

	/**
	 * Sets the page's error message and validity as a side effect and returns true only when the
	 * option composite is loaded and reports no message.
	 */
	protected boolean verifyPageContents() {

		SystemMessage msg = null;

		if (bbComp.isLoaded()) {
			msg = bbComp.verifyPageContents();

			if (msg == null) {
				setErrorMessage(null);
			} else {
				String msgText = msg.getLevelOneText();
				setErrorMessage(msgText);
			}

			setValid(msg == null);
		} else {
			// An unloaded composite, such as when no target system could be resolved, always makes
			// the page invalid.
			setValid(false);
			return false;
		}

		return msg == null;
	}

	private void handleModify(Event e) {
		setErrorMessage(null);
	}

	private void handleSelection(Event e) {
		

	}

	protected boolean wantDefaultAndApplyButton() {
		return true;
	}

	public String getID() {
		return ID;
	}

	/**
	 * Joins IDArray from index level-1 down to 0; e.g. level 2 with {"A","B",...} yields "BA". A
	 * null slot in that range is appended as the text "null".
	 */
	public void setID(int level) {
		StringBuffer buff = new StringBuffer();

		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}

		ID = new String(buff);
	}

	public Vector getList() {
		return list;
	}

	public String[] getIDArray() {
		return IDArray;
	}

	/**
	 * Handles events that the page is listening for. This manages the meat of
	 * the interaction between the page controls.
	 */

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Modify:
			handleModify(event);
			break;
		case SWT.Selection:
			handleSelection(event);
			break;
		}
	}

	/**
	 * Clears every slot from level to the end; level 0 clears the whole array, including the
	 * container name in slot 2.
	 */
	public void resetIDArray(int level) {
		for (int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}
	}

	
	
	protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent){
		IBuildingBlockComposite comp = new TargetSystemProjectPropertyPageComposite(this);
		comp.createControl(parent);
		
		return comp;
	}
	
	/**
	 * Projects and subprojects get separate help context IDs.
	 */
	protected String getBuildingBlockF1HelpContextID(){
		if(resource instanceof TPFProject){
			return "targetenvproj"; //$NON-NLS-1$
		} 
		
		return "targetenvsubproj"; //$NON-NLS-1$
	}
	
	protected String getBuildingBlockID(){
		return "com.ibm.tpf.core.project.applicable.target.systems";
	}
	
	/**
	 * Project pages use a property-level selection composite, subproject pages a
	 * file-property-level one; other code checks the composite's type to tell the two apart.
	 */
	protected ITargetSystemSelectionComposite createTargetSystemSelectionComposite(Composite parent){
		ITargetSystemSelectionComposite  selectionComposite = null;
		
		if(resource instanceof TPFProject){
			selectionComposite = new TargetSystemPropertyLevelSelectionComposite(this);
		} else {
			selectionComposite = new TargetSystemFilePropertyLevelSelectionComposite(this);
		}
		
		selectionComposite.createControl(parent);
		
		return selectionComposite;
	}
	
	
	/**
	 * Resolves the selected name through the cloned manager; returns null when the name is unknown
	 * there.
	 */
	public ITargetSystemObject getSelectedObject(){
		return targetSystemsMgr.getTargetSystem(selectionComposite.getSelectedItem());
	}
	
	/**
	 * Returns the names the user chose, or an empty array if the dialog is cancelled or nothing is
	 * selected; the dialog is given the items already listed.
	 */
	public String[] handleAdd(Shell shell) {
	
		//return the list of target system names to add...
		String[] result = new String[0];
		String dialogTitle = null;

        if(resource instanceof TPFProject){
		    dialogTitle = NLS.bind(TargetSystemAccessor.getString("TargetSystemProjectPropertiesPage.add_target_env_dialog_title"),  //$NON-NLS-1$
													  resource.getName());	
        }
        else{
        	dialogTitle = NLS.bind(TargetSystemAccessor.getString("TargetSystemProjectPropertiesPage.add_target_env_subproject_dialog_title"),  //$NON-NLS-1$
					TPFWorkbenchAdapter.getInstance().getLabel(resource));
        }
        
		String pageTitle = TargetSystemAccessor.getString("TargetSystemProjectPropertiesPage.add_target_env_page_title"); //$NON-NLS-1$
		String message = TargetSystemAccessor.getString("TargetSystemProjectPropertiesPage.select_target_env"); //$NON-NLS-1$
		TargetSystemSelectionDialog dialog = new TargetSystemSelectionDialog( shell, 
				                                            (AbstractTPFResource)getElement(),
															new Vector(Arrays.asList(selectionComposite.getItems())), 
															dialogTitle,
															pageTitle,
															message,
															0);
		
		if(dialog.open() == Window.OK){
			Vector selectedTS = dialog.getSelectedTargetSystems();
			
			// The array is sized to the selection count, and null entries in the selection are
			// skipped.
			if(selectedTS != null && !selectedTS.isEmpty()){
				result = new String[selectedTS.size()];
				int i = 0;
				TargetSystemObject tsObj;
				IDObject idObj;
				for (Iterator iter = selectedTS.iterator(); iter.hasNext();) {
					tsObj =  (TargetSystemObject)iter.next();
					if(tsObj != null){
						result[i++] = tsObj.getName();
						//need to remove this id from list of target system ids for removed target systems...
						idObj = new IDObject();
						idObj.setProj(true);
						idObj.setPropertyID(TargetSystemUtil.concatIDWithName(getID(), tsObj.getName()));
						// Removes an equal IDObject from the pending removal list, so a target
						// system added back in the same session is not treated as removed on save.
						IDsForRemovedTargetSystems.remove(idObj);
					}
				}
				
				
			}
			
		}
		
		return result;
	}
	
	
	
	
	/**
	 * Loads the override options of the selected target system into the option composite and
	 * revalidates the page; an unknown selection disables the composite and makes the page
	 * invalid.
	 */
	protected void loadBuildingBlockComposite(boolean force) {
		// get the links to the values
		setBuildingBlockID(selectionComposite.getSelectedItem());
		// Fetches the composite's backing list, which persistenceManager.load(this) reads back
		// through getList().
		list = ((TargetSystemProjectPropertyPageComposite) bbComp).getList(true);
		boolean loaded = persistenceManager.load(this);

		if (loaded) {
			bbComp.saveToLastValues();
		} else {
			bbComp.clear();
		}

		// The composite is marked unloaded while the target system is applied and becomes loaded
		// only after load succeeds.
		bbComp.setLoaded(false);
		TargetSystemObject tsObj = (TargetSystemObject)getSelectedObject();
		if (tsObj != null) {
			// A subproject first gets its parent project's overrides applied, so its own overrides
			// are shown on top of the project's settings.
			if (resource instanceof TPFSubproject) {
				resource.getParentTPFContainer()
						.applyProjectLevelOverrideToTargetSystem(tsObj);
			}
			((TargetSystemProjectPropertyPageComposite) bbComp).load(tsObj, list);

			bbComp.setLoaded(true);

			// now validate the page contents
			verifyPageContents();

			// Marks the selected item in the list when it carries overrides.
			selectionComposite
					.indicateOverride(((TargetSystemProjectPropertyPageComposite) bbComp)
							.hasOverrideOptions());
		} else {
			bbComp.clear();
			bbComp.setEnabled(false);

			setErrorMessage(TargetSystemAccessor.getString("TargetSystemProjectPropertiesPage.error_msg")); //$NON-NLS-1$

			setValid(false);
		}
	}
	
	
	protected boolean isPreferencePage(){
		return false;
	}
	
	/**
	 * Broadcasts at most one kind of event: a new target environment when the project-level
	 * selection differs from originalTEName, otherwise a source scan option set change if the
	 * composite reports one.
	 */
	private void broadcastPotentialNewTEForProject(){
		//need to send out change message for this project
		//only want to do it here if the target environment has changed, since the broadcastObjectChange
		//does everything a change broadcast should do...
		try{
			if((resource != null) && (selectionComposite != null) && selectionComposite instanceof TargetSystemPropertyLevelSelectionComposite){
	            String curTEName = ((TargetSystemPropertyLevelSelectionComposite)selectionComposite).getSelectedItem();
	            if(curTEName != null){
	            	//make sure they aren't the same.  If the names match, then no change in TE has been made...
	            	if((originalTEName != null) && !curTEName.equals(originalTEName)){
					    //need to send event to let plugins know a new target environment has been set
		  			    TargetEnviromentChangesBroadcaster.getInstance().broadcastTEForProjectChanged(resource.getName());
		  			  //Also need to send event to let all views know the target environment has changed.
		  			    MakeConfigurationChangesBroadcaster.getInstance().broadcastTPFTargetEnvModified(resource.getName());
		  			    // Returning here skips the source scan check, as the environment-change
		  			    // broadcasts cover the project.
		  			    return;
	            	}
	            }
			}
			if((resource != null) && (bbComp != null) && bbComp instanceof TargetSystemProjectPropertyPageComposite){
				if(((TargetSystemProjectPropertyPageComposite) bbComp).isSourceScanOptionSetChanged()){
					TargetEnviromentChangesBroadcaster.getInstance().broadcastSSOptionSetOverrideChangedForTE(resource.getName());
				}
			}
		} catch(Exception e){
			// Errors while broadcasting are only traced, so OK and Apply still finish.
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Error broadcasting new TE for project or project overrides through property page: " + e.getMessage(),  //$NON-NLS-1$
					225);
		}
	}
	
	/**
	 * Reloads, refreshes and broadcasts only when the superclass accepts the page; originalTEName
	 * is not updated here.
	 */
	public boolean performOk(){
		boolean result = super.performOk();
		
		if(result){
			resource.loadPersistedApplicableTargetSystemsList();
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(resource);
			
			broadcastPotentialNewTEForProject();
		}
		
		
		return result;
	}
	
	/**
	 * After broadcasting, originalTEName is moved to the current selection so a later OK or Apply
	 * does not announce the same change again.
	 */
	protected void performApply(){
		super.performApply();
		resource.loadPersistedApplicableTargetSystemsList();
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(resource);
		
		broadcastPotentialNewTEForProject();
		
		if(selectionComposite != null && (selectionComposite instanceof TargetSystemPropertyLevelSelectionComposite)){
			originalTEName = ((TargetSystemPropertyLevelSelectionComposite)selectionComposite).getSelectedItem();
		}
	}
	
	
	public TPFContainer getSelectedProject(){
		return resource;
	}
	
	
	/**
	 * Unknown names count as loaded from the project; otherwise the result depends on the target
	 * system's persistence level being 1.
	 */
	public boolean isLoadedFromTPFPROJ(String itemName){
		boolean result = true;
		
		TargetSystemObject obj = targetSystemsMgr.getTargetSystem(itemName);
		
		if(obj != null) result = (obj.getPersistenceLevel() == 1);
		
		return result;
	}
	
	
	/**
	 * The selection list is written to the temporary manager only when the selection composite
	 * reports changes.
	 */
	protected void saveSelectionList() {
		setSelectionID();
		if(selectionComposite.isChanged()){
			list = selectionComposite.getList();
			persistenceManager.save(this);
		}
	}
	
	/**
	 * Reloads the project persistence state from file before the superclass cancel.
	 */
	public boolean performCancel(){
		
		ProjectPersistenceManager.getInstance().loadFromFile();		
				
		return super.performCancel();
	}
	
	
	/**
	 * Projects load their saved selection from the store; subprojects are filled from the parent
	 * project's applicable target systems.
	 */
	protected void loadSelectionList(){
		
		//there are 2 different versions of the selection composite.  
		//1.  For a project, it needs to loop through all target systems that exist in the workspace
		//2.  For a subproject, it needs to display only the target systems that are applicable to the
		//    parent project.
		
		if(resource instanceof TPFProject){
			// The selection ID must be set before load so the store finds the project's saved
			// list.
			setSelectionID();
			list = selectionComposite.getList();
			persistenceManager.load(this);
			selectionComposite.validateEnableState();
	
			
			//need to set the selected item later on to the project's original target system
			selectionComposite.selectItem(selectionComposite.getSelectedItem());
	
			// see if we want to select a specific target system
			if (getContainer() instanceof ViewTargetSystemPreferenceDialog) {
				((TargetSystemSelectionComposite) selectionComposite).selectItem(
							((ViewTargetSystemPreferenceDialog) getContainer())
									.getObjectToSelect());
			}
	
			// save a copy to the defaults store
			selectionComposite.saveToLastValues();
		} else {
			
			// Assumes the parent container of a subproject is a TPFProject; another parent type
			// throws ClassCastException.
			TPFProject project = (TPFProject)resource.getParentTPFContainer();
			Vector targetSystemList = project.getApplicableTargetSystems();
			
			selectionComposite.setItems((ITargetSystemObject[])targetSystemList.toArray(new ITargetSystemObject[targetSystemList.size()]));
			selectionComposite.validateEnableState();
			
			// With no applicable target systems, the page is made invalid and no item is selected.
			if(targetSystemList.isEmpty()){
				//need to set page to invalid here because it could cause a blank screen otherwise
				setValid(false);
				return;
			}
			
			//need to set the selected item later on to the project's original target system
			String name = project.getCurrentTargetSystemName();
			
			// Selects the parent project's current target system when it has one, otherwise keeps
			// the composite's own selection.
			if(name != null && name.length() > 0)
			    selectionComposite.selectItem(name);
			else
				selectionComposite.selectItem(selectionComposite.getSelectedItem());
	
			// see if we want to select a specific target system
			if (getContainer() instanceof ViewTargetSystemPreferenceDialog) {
				((TargetSystemSelectionComposite) selectionComposite).selectItem(
							((ViewTargetSystemPreferenceDialog) getContainer())
									.getObjectToSelect());
			}
	
			// save a copy to the defaults store
			selectionComposite.saveToLastValues();
				
		}
	}
	
	
	
	
	/**
	 * Returns false without saving anything when validation fails; otherwise saves selection, then
	 * overrides, writes the file and reloads the container's manager from it.
	 */
	protected boolean saveToFile(){
		if(verifyPageContents()){
			saveSelectionList();
			saveCurrentBuildingBlockValues();
			
			((TargetSystemTemporaryProjectPersistenceManager) persistenceManager).saveToFile();
			
			//reload resource
			resource.getPersistenceManager().loadFromFile();
			
			//clean up preferences
			//need to remove any change or lock filters that were made to the target system that
			//no longer exists
			if(IDsForRemovedTargetSystems != null && !IDsForRemovedTargetSystems.isEmpty()){
				
				
				// Each removed target system's ID is deleted from the persistence manager of every
				// non-null filter of the container.
				Vector filters = resource.getFilters();
				if(filters != null && !filters.isEmpty()){
					
				    // Built from the current ID array and only checked for null before each
				    // delete.
				    IDObject idObj = PreferencePersistenceManager.convertToIDObject(getIDArray());
				    TPFProjectFilter element;
				    IDObject idObjToRemove;
					for (Iterator iter = filters.iterator(); iter.hasNext();) {
						element = (TPFProjectFilter)iter.next();
						if(element != null){
							for (Iterator iterator = IDsForRemovedTargetSystems.iterator(); iterator.hasNext();) {
								idObjToRemove =  (IDObject)iterator.next();
								if(idObj != null){
									//deleting...
									element.getPersistenceManager().deleteAll(idObjToRemove);
								}
							}
						}
					}
				}
			}
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Queues the ID built from the current ID array so saveToFile can delete that target system's
	 * filter settings.
	 */
	protected void deleteBuildingBlock(){
		super.deleteBuildingBlock();
		
		//remember the removed target system so its filter settings are cleaned up on save
		IDsForRemovedTargetSystems.addElement(PersistenceManager.convertToIDObject(getIDArray()));
		
	}
	
	public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName){
		
	}
	
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap){
		
	}
	
	/**
	 * Resets only the option composite; stored values change only when the page is later saved.
	 */
	protected void performDefaults(){
		
		//just nuke the values...
		((TargetSystemProjectPropertyPageComposite)bbComp).reset();
	}
	
	public void handleImport(Shell shell){
		//Don't do anything...
	}
	
	/**
	 * Lists every target system in the cloned manager, not only those selected for this container.
	 */
	public Vector getItems(){
		return targetSystemsMgr.getTargetSystems();
	}
	
	public int getBuildingBlockType(){
		return 0;
	}
	    
}
