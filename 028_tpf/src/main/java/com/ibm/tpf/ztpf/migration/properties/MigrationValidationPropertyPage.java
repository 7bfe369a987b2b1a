package com.ibm.tpf.ztpf.migration.properties;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.composites.WorkSpaceAndProjectSelectionComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.ZTPFMigrationHelpResources;
import com.ibm.tpf.ztpf.sourcescan.dialogs.PerformCompleteScanPromptDialog;
import com.ibm.tpf.ztpf.sourcescan.preferences.GroupValidatorSelectionComposite;
import com.ibm.tpf.ztpf.sourcescan.preferences.SourceScanRootPreferencePage;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Property page for validation rules.
 */
public class MigrationValidationPropertyPage extends PropertyPage implements Listener, IWorkbenchPropertyPage, IPersistableWithIDArray { 

	
	private static final String S_MIGRATION_VALIDATION_CHECKBOX = PropertyPageResources.getString(
											"MigrationValidationPropertyPage.validationOnCheckbox");	

	private Vector list;
	
	private String[] IDArray = null;
	
	private String ID;	
	
	WorkSpaceAndProjectSelectionComposite levelSelectionComposite; 
	
	private ProjectPersistenceManager projManager;
	private PreferencePersistenceManager prefManager;
	private DefaultPersistenceManager  defaultManager;
	
	private File persistFile;
	
	private Button workspaceRadio;
	private Button projectRadio;
	
	private Button workspaceButton;
		
	Composite mainPageComposite = null;
	
	//The target project for whom this property page is being viewed.
	private TPFContainer targetProject;
	
    //Validation kind composite
	GroupValidatorSelectionComposite migrationComposite;

	//Determines whether validating was originally enabled upon displaying property page for a certain project
	boolean originallyValidating = false;
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		// The element must be a TPFContainer, or the cast throws ClassCastException.
		targetProject = (TPFContainer) getElement();
		// This is captured before any edits so performOk can detect validation being switched from
		// off to on.
		originallyValidating = PropertyAndPreferenceAccessor.isProjectValidating(targetProject);

	    Composite main = CommonControls.createComposite(parent, 1);
	    
	    mainPageComposite = main;
	    
	    //create workspace_project persistence choice
	    levelSelectionComposite = new WorkSpaceAndProjectSelectionComposite(this);
	    // Both composites must exist before persistence is loaded, because the loads read the
	    // radios and the category ID from them.
	    Composite composite = (Composite)levelSelectionComposite.createControl(main);
		
	    //create container for migration categories
		migrationComposite = new GroupValidatorSelectionComposite();
		migrationComposite.createControl(main);
		
		
		//initialize persistence objects
		initPersistence();
		
		//load the workspace/project select radio buttons from persistence
		loadSelectValues();		
		
		// This runs after loadSelectValues, so it records the loaded radio state, not the initial
		// one.
		levelSelectionComposite.saveToLastValues();
		
		//load the workspace/project migration category selections from persistence
		loadMigrationValidationProperties();
		
		// standard help context stuff
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(main, ZTPFMigrationHelpResources.getHelpResourceString("migrateztpfprop"));	 //$NON-NLS-1$
		
		Dialog.applyDialogFont(main);
		
		
		return main;
	}

	
 	/* (non-Javadoc)
 	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
 	 */
 	public boolean performOk(){
 		boolean retValue = true;
 		
 		
 		//save the selection to persistence
 		list = levelSelectionComposite.getList();
		
		// The workspace/project choice is written to the project file whichever radio is selected.
		// Category values are saved only at project level.
		persistSelection();
		
		
		//Save properties to project persistence if relevant
		if (projectRadio.getSelection()){		
			//save category values to the project persistence file
  							
			migrationComposite.isChanged();
			//Save validation rules selections
			list = new Vector();
			// Level selections come first, then category selections. projManager.save(this) can
			// reach this combined list through getList.
			list.addAll(levelSelectionComposite.getList());
			list.addAll(migrationComposite.getList());
								
			// IDArray layout: [0] is the category composite ID, [1] is always null here, [2] is
			// the project name.
			IDArray[0] = new String(migrationComposite.getID());
			IDArray[1] = null; 
			IDArray[2] = targetProject.getName();

			//save project user selections 
			projManager.save(this);
			
		}
		
		
		//Now that properties are saved,
		//if auto-validation option has just been enabled,
		//then offer a whole project scan
		if ( !originallyValidating){
			// This is re-read after saving, so the scan prompt appears only on an off-to-on
			// change.
			boolean validatingNow = PropertyAndPreferenceAccessor.isProjectValidating(targetProject);
			
			if (validatingNow) {
				//Prompt the user (via prompt dialog) to perform whole project scan now with ALL categories enabled.
	 			PerformCompleteScanPromptDialog promptDialog = new PerformCompleteScanPromptDialog(getShell());
	 			promptDialog.open();
			}
		}
 			
 		// This always returns true, so the page accepts OK unconditionally.
 		return retValue;
 	}

  	

  	/* (non-Javadoc)
  	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
  	 */
  	public void handleEvent(Event event) {
		// Only Selection events are acted on; others are ignored.
		switch (event.type){
			case SWT.Selection:			
				handleSelection(event);
				break;
	    }
	}

  	
	/**
	 * handle the selection event here, from workspace/project persistence, 
	 * with workspace_and_project_selection composite or specific category_groups composite.  
	 */
	private void handleSelection(Event e) {
		
		// Switching level reloads the categories for the level just chosen and enables or disables
		// them.
		if ((e.widget == workspaceRadio) || (e.widget == projectRadio)) {
			if(levelSelectionComposite.isChanged()) {
				list = levelSelectionComposite.getList();
			}
			loadMigrationValidationProperties();
		}
		else if (e.widget == workspaceButton) {
			// The return value is ignored. Properties are reloaded whether the dialog ended with
			// OK or Cancel.
			showPreferencePage();
			//reload the properties after the preference dialog closes
			loadMigrationValidationProperties();
		}	
	}
	
	
	/**
	 * Show the preference page corresponding to this property page.
	 * @return true if the user performs an OK on the preference page dialog; false otherwise
	 */
	private boolean showPreferencePage() {
		IPreferencePage page = new SourceScanRootPreferencePage(getTitle()); 
				
		// The node lives only in this private manager, so its id never has to match a registered
		// page.
		final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = new PreferenceDialog(mainPageComposite.getShell(), manager);
		// A one-element array lets the anonymous Runnable hand the result back, since captured
		// locals must be final.
		final boolean[] result = new boolean[1];
			
		BusyIndicator.showWhile(mainPageComposite.getDisplay(), new Runnable() {
			public void run() {
				dialog.create();
				dialog.setMessage(targetNode.getLabelText());
				result[0] = (dialog.open() == Dialog.OK);	 							
			}
		});
		return result[0];
	}
	
	 
	/**
	 * This persists the selection.
	 */ 
	private void persistSelection() {		
		
		String radioSelectionValue;
		Vector vector = new Vector();
		
		// If neither radio is selected, an empty vector is stored.
		if (workspaceRadio.getSelection()) {
			// These strings are what gets written to the project file for the level choice.
			radioSelectionValue = "Project_Button_Level_Workspace";		
			vector.add(radioSelectionValue);	
		}
		else if (projectRadio.getSelection()) {
			radioSelectionValue = "Project_Button_Level_Project";		
			vector.add(radioSelectionValue);
		}
				
		//save migration validation rules selections
		IDArray[0] = new String(migrationComposite.getID());
		IDArray[1] = null; 
		IDArray[2] = targetProject.getName();			

		//save user selections for Workspace button
		projManager.set(PersistenceManager.convertToIDObject(getIDArray()),
				"Project_Buttons_Level_Select", vector, "item", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		// Written to file immediately, ahead of any category save in performOk.
		projManager.saveToFile();
	}


	/**
	 * Get the IDArray.
	 * @return String[]
	 */
	public String[] getIDArray() {
		return IDArray;
	}


	/**
	 * reset the IDArray
	 */
	public void resetIDArray(int level) {
		int i;
		// This clears the slots from level to the end; level 0 clears all. initPersistence must
		// have run first.
		for (i= level; i < IDArray.length; i ++) {
			IDArray[i] = null;
		}
	}


	/**
	 * Set the ID.
	 */
	public void setID(int level) {
		int i;
		StringBuffer buff = new StringBuffer();
		// Slots are joined from level-1 down to 0. With {"cat", null, "proj"}, setID(3) gives
		// "projnullcat" because a null slot appends "null"; setID(1) gives "cat".
		for (i = level - 1; i >= 0; i --) {
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}


	/**
	 * Get the ID.
	 * @return String
	 */
	public String getID() {
		return ID;
	}


	/**
	 * Get the list.
	 * @return Vector
	 */
	public Vector getList() {
		return list;
	}

	////__________________________________ PERSISTENCE METHODS ____________________________////
	////////////////////////////////////////////////////////////////////////////////////////////
	
	
	
	/**
	 * inits all persistence variables.
	 */
	private void initPersistence() {
		// Three slots: category ID, an unused middle slot, and the project name.
		IDArray = new String[3]; //a project level of IDs
		
		projManager = ProjectPersistenceManager.getInstance();
		prefManager = PreferencePersistenceManager.getInstance();	
		defaultManager = DefaultPersistenceManager.getInstance();
		// This links the managers into a chain: project, then preference, then default.
		projManager.setLink(prefManager);
		prefManager.setLink(defaultManager);
		
		// The project file becomes the target for every later load and save, so it must be set
		// first.
		persistFile = targetProject.getProjectFile(); 
		projManager.setResource(persistFile);
		
	}


	/**
	 * Load the select values from persistence
	 */
	private void loadSelectValues() {
		// The radios stay null until this runs. performOk, handleSelection and performDefaults
		// rely on createContents having run.
		workspaceRadio = levelSelectionComposite.getWorkspaceRadio();
		projectRadio = levelSelectionComposite.getProjectRadio();
		workspaceButton = levelSelectionComposite.getWorkspaceButton();
		list = levelSelectionComposite.getList();
		setSelectionID();				
		projManager.load(this);
		levelSelectionComposite.validateEnableState();
	}


	/**
	 * Load the migration values from persistence
	 */
	private void loadMigrationValidationProperties() {
				
		new String("");
		
		list = migrationComposite.getList();
		IDArray[0] = new String(migrationComposite.getID());
	
		// The project name goes in slot 2 only at project level; workspace level loads with that
		// slot null.
		if (workspaceRadio.getSelection()) {
			IDArray[1] = null;		 
		}		
		if (projectRadio.getSelection()) {
			IDArray[2] = targetProject.getName();			
		}
		else {
			IDArray[2] = null;
			 
		}
		projManager.load(this);
		
		// A snapshot is taken only at project level, which is the only level where the categories
		// are editable.
		if (projectRadio.getSelection()) {
			migrationComposite.saveToLastValues();
		}
		//...then ENABLE/DISABLE it if needed
		migrationComposite.setEnabled(projectRadio.getSelection());
	}


	/**
	 * Set the selectionID.
	 */
	private void setSelectionID() {
		IDArray[0] = new String(migrationComposite.getID());
		IDArray[1] = null; 
		IDArray[2] = targetProject.getName();
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {	
		//setting to workspace level by default
		workspaceRadio.setSelection(true);
		projectRadio.setSelection(false);		
		// A synthetic event sends defaults through the same reload path as a click;
		// handleSelection reads only the widget.
		Event dummyEvent = new Event();
		dummyEvent.widget = workspaceRadio;
		handleSelection(dummyEvent);
		super.performDefaults();
	}
}
