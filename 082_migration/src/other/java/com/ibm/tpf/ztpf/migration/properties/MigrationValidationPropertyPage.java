/*
 * Project property page that chooses whether migration validation settings come from the workspace
 * or the project, and edits the project-level values. createContents reads the project, builds a
 * level selection composite and a migration composite, chains project, preference and default
 * persistence managers, then loads the saved level and the matching migration values. The shared
 * IDArray and list fields are repointed before each load or save, because the managers receive
 * this page, whose key and list come from getIDArray, getID and getList. On OK the level choice
 * and, at project level, the migration values go to the project file, and a full scan is offered
 * when validation has just been turned on.
 */
package com.ibm.tpf.ztpf.migration.properties;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.composites.WorkSpaceAndProjectSelectionComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.dialogs.PerformCompleteScanPromptDialog;
import com.ibm.tpf.ztpf.migration.preferences.MigrateToZTPFComposite;
import com.ibm.tpf.ztpf.migration.preferences.MigrateToZTPFPreferencePage;
import com.ibm.tpf.ztpf.migration.util.ProjectSingleSourceScanInformationProvider;
import com.ibm.tpf.ztpf.migration.util.PropertyAndPreferenceAccessor;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

public class MigrationValidationPropertyPage extends PropertyPage
	implements Listener, IWorkbenchPropertyPage, IPersistableWithIDArray
	{
  private final static String S_MIGRATION_VALIDATION_CHECKBOX = 
    PropertyPageResources.getString("MigrationValidationPropertyPage.validationOnCheckbox"); //$NON-NLS-1$
  
  /**
   * Control list reported by getList; reassigned to the level list, the migration list or both
   * before each persistence call.
   */
  private Vector list;
  /**
   * Three-part key: slot 0 the migration composite's ID, slot 1 null, slot 2 the project name or
   * null at workspace level.
   */
  private String[] IDArray = null;
  
  // String that is added to the model
  private String ID; 
  WorkSpaceAndProjectSelectionComposite levelSelectionComposite;
  
	private ProjectPersistenceManager projManager;
	private PreferencePersistenceManager prefManager;
  private DefaultPersistenceManager defaultManager;
	
  private File persistFile;
  
  private Button workspaceRadio;
  private Button projectRadio;
  private Button workspaceButton;

  Composite mainPageComposite = null;
  
  private TPFProject targetProject;
	MigrateToZTPFComposite migrationComposite;
  
  /**
   * Read before any edits so performOk can tell whether validation went from off to on.
   */
  boolean originallyValidating = false;
  
	protected Control createContents(Composite parent)
		{
    targetProject = (TPFProject)this.getElement();
    originallyValidating = PropertyAndPreferenceAccessor.isProjectValidating(targetProject);
    Composite main = CommonControls.createComposite(parent, 1);
    mainPageComposite = main;
    
    levelSelectionComposite = new WorkSpaceAndProjectSelectionComposite(this);
    Composite composite = (Composite)levelSelectionComposite.createControl(main);
		  
    migrationComposite = new MigrateToZTPFComposite();
    migrationComposite.createControl(main);
    
    // Runs after both composites exist and targetProject is set, and before the loads that need
    // projManager and the migration composite's ID.
    initPersistence();

    loadSelectValues();
    levelSelectionComposite.saveToLastValues();
    // Must follow loadSelectValues, because the key it builds depends on the loaded radio
    // selection.
    loadMigrationValidationProperties();
    			
		Dialog.applyDialogFont(main);        
      
    return main;
		}
	/**
	 * the OK button is pressed
	 */
	public boolean performOk()
		{
    boolean retValue = true;
    // Writes the level choice only when the level composite reports it as changed.
    if (levelSelectionComposite.isChanged())
      {
      list = levelSelectionComposite.getList();
      persistSelection();
      }
    
    if (projectRadio.getSelection())
      {
      migrationComposite.isChanged();
      // At project level the level list and the migration list are saved together under the
      // project-specific key.
      list = new Vector();
      list.addAll(levelSelectionComposite.getList());
      list.addAll(migrationComposite.getList());
      IDArray[0] = new String(migrationComposite.getID());
      IDArray[1] = null;
      IDArray[2] = targetProject.getName();
      projManager.save(this);    
      }
    
    // project wasn't originally validating, prompt if it has been set to validate
    if (!originallyValidating)
      {
      // check if project has been set to validate
      boolean validatingNow = PropertyAndPreferenceAccessor.isProjectValidating(targetProject);
      if (validatingNow)
        {
        // ask user if they want to do a scan now.
        PerformCompleteScanPromptDialog promptDialog = new PerformCompleteScanPromptDialog(getShell());
        int rc = promptDialog.open();        
        if (rc == Window.OK) // yes, do a scan now
          {
          ProjectSingleSourceScanInformationProvider informationProvider = 
            new ProjectSingleSourceScanInformationProvider(this.getShell(), targetProject);
          // The page's OK result becomes the scan result, so a false return keeps the property
          // dialog open.
          retValue = informationProvider.performScan();
          }          
        }
      }
    
    return retValue; 
		}	
	  
  
	/**
	 * Dispatch selection events.
	 */
	public void handleEvent(Event event)
		{
		// Only selection events are handled; other event types pass through the switch.
		switch (event.type)
			{
			case SWT.Selection :				
				handleSelection(event);
				break;
			}
		}
	/**
	 * React to the level radio buttons and the workspace settings button.
	 */
	private void handleSelection(Event e)
    {
    // Switching level stores the new choice at once, then reloads the migration values for the
    // chosen level.
    if ((e.widget == workspaceRadio) || (e.widget == projectRadio))
      {
      if (levelSelectionComposite.isChanged())
        {
        list = levelSelectionComposite.getList();
        persistSelection();    
        } 
      loadMigrationValidationProperties();
      }
    else if (e.widget == workspaceButton)
      {
      // show the preference page
      showPreferencePage();
      // Reloads after the workspace dialog closes so edited workspace values show here.
      loadMigrationValidationProperties();
      }
    }
  
  /**
   * Create the preference page and open it.
   * 
   * @return true if the user selects ok, false otherwise. 
   */
  private boolean showPreferencePage()
    {
    // A one-node PreferenceManager lets the migration preference page open in its own dialog.
    IPreferencePage page = new MigrateToZTPFPreferencePage(getTitle());
    final IPreferenceNode targetNode = new PreferenceNode("TempID", //$NON-NLS-1$
                                                          page);
        
    PreferenceManager manager = new PreferenceManager();
    manager.addToRoot(targetNode);
    final PreferenceDialog dialog = new PreferenceDialog(mainPageComposite.getShell(), manager);

    // One-element array so the anonymous Runnable can hand back the result.
    final boolean[] result = new boolean[1];
        
    // showWhile runs the runnable on this thread with a busy cursor, and open blocks until the
    // dialog closes, so result is set before the return.
    BusyIndicator.showWhile(mainPageComposite.getDisplay(), 
      new Runnable()
        {
        public void run()
          {
          dialog.create();
          dialog.setMessage(targetNode.getLabelText());
          result[0] = (dialog.open() == PreferenceDialog.OK); 
          }
        });
    return result[0];
    }
  
	
	
	/**
	 * Save the workspace/project level selection to the project file.
	 */
	private void persistSelection()
    {
    // Holds one entry naming the selected level; stays empty if neither radio is selected.
    Vector vector = new Vector();
    if (workspaceRadio.getSelection())
      vector.add("Project_Button_Level_Workspace");
    else if (projectRadio.getSelection())
      vector.add("Project_Button_Level_Project");
   
    // The key always includes the project name, so the selection is stored per project.
    IDArray[0] = new String(migrationComposite.getID());
    IDArray[1] = null;
    IDArray[2] = targetProject.getName();
    projManager.set(
      PersistenceManager.convertToIDObject(getIDArray()),
      "Project_Buttons_Level_Select",
      vector,
      "item",
      null);
    // Writes the project file right away, so a radio change is already stored before OK is
    // pressed.
    projManager.saveToFile();
    }
	public String[] getIDArray()
		{
		return IDArray;
		}
	public void resetIDArray(int level)
		{
		for(int i = level; i < IDArray.length; i++)
			{
			IDArray[i] = null;			  
			}
		}
	public void setID(int level)
		{
		StringBuffer buff = new StringBuffer();
		// Joins key slots from level-1 down to 0 without separators; a null slot adds the text
		// null, so with slots A, null, P, setID(3) gives PnullA.
		for(int i = level - 1; i >= 0; i--)
			{
			buff.append(IDArray[i]);				
			}
		ID = new String(buff);				
		}
	public String getID()
		{
		return ID;
		}
	public Vector getList()
		{
		return list;
		}
	/**
	 * Set up the project, preference and default persistence chain.
	 */
	private void initPersistence()
		{
    // Three slots for the migration ID, an unused middle entry and the project name.
    IDArray = new String[3];
    
		projManager = ProjectPersistenceManager.getInstance();
		prefManager = PreferencePersistenceManager.getInstance();
    defaultManager = DefaultPersistenceManager.getInstance();
		// Project values fall back to preference values, and those to defaults.
		projManager.setLink(prefManager);
		prefManager.setLink(defaultManager);
    persistFile = targetProject.getProjectFile();  
    // Points the project manager at this project's own file.
    projManager.setResource(persistFile);                
                              
		}
	/**
	 * Load the saved workspace/project level selection.
	 */
	private void loadSelectValues()
		{   
		workspaceRadio = levelSelectionComposite.getWorkspaceRadio();
		projectRadio = levelSelectionComposite.getProjectRadio();
    workspaceButton = levelSelectionComposite.getWorkspaceButton();
		list = levelSelectionComposite.getList();
    // Sets a project-level key before loading, so the level choice is read for this project.
    setSelectionID();
		projManager.load(this);
    levelSelectionComposite.validateEnableState();	  
		}
  
  private void loadMigrationValidationProperties()
    {
    String targetValue = new String("");
    list = migrationComposite.getList();
    IDArray[0] = new String(migrationComposite.getID());
    if (workspaceRadio.getSelection())
      IDArray[1] = null;
    // Only project level puts the project name in the key; at workspace level slot 2 is null.
    if  (projectRadio.getSelection())
      IDArray[2] = targetProject.getName();
    else
      IDArray[2] = null;    
    projManager.load(this);
    
    if (projectRadio.getSelection())
      {
      migrationComposite.saveToLastValues();
      }
    // Migration controls are editable only at project level; workspace values are loaded but shown
    // disabled.
    migrationComposite.setEnabled(projectRadio.getSelection());
    }
  
  private void setSelectionID()
    {
    IDArray[0] = new String(migrationComposite.getID());
    IDArray[1] = null;
    IDArray[2] = targetProject.getName();
    }
	}
