/*
 * Project property page that lets the user choose whether a TPF project's build mechanism settings
 * come from the workspace or from the project, and lets them edit the project-level values.
 * createContents builds the selection composite and the build composite, sets up persistence, and
 * loads values in a fixed order: the saved selection first, then the build values for whichever
 * radio ended up selected. The persistence manager reads and writes the page's shared list and
 * IDArray through the IPersistableWithIDArray getters. Because of that, each load or save first
 * points list at the right composite and fills IDArray. Radio changes persist the selection
 * immediately, while project-level build values are saved only on OK or Apply.
 */
package com.ibm.tpf.core.properties;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.preferences.ProjectBuildPreferencePage;
import com.ibm.tpf.core.ui.composites.ProjectBuildPreferenceComposite;
import com.ibm.tpf.core.ui.composites.WorkSpaceAndProjectSelectionComposite;
import com.ibm.tpf.util.CommonControls;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

public class BuildMechanismProjectPropertiesPage extends PropertyPage implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray {
	
		
	private WorkSpaceAndProjectSelectionComposite projComp;
	
	private Button workspaceRadio;
	private Button projectRadio;
	private Button workspaceButton;
	private ProjectBuildPreferenceComposite buildComposite;
	
	private File persistFile;
	private TPFProject resource;
	/**
	 * Vector handed to the persistence manager through getList; reassigned before each load or
	 * save to the composite whose values are being read or written.
	 */
	private Vector list;
	/**
	 * Three-slot key: slot 0 is the build composite's ID, slot 1 is null in every assignment here,
	 * and slot 2 is the project name or null when the value is not project-specific.
	 */
	private String[] IDArray = null;
	private String ID;
	private ProjectPersistenceManager projManager;
	private PreferencePersistenceManager prefManager;
	private DefaultPersistenceManager defaultManager;
	
	public static String TRACEPREFIX = null;

	private Thread thread = null;

	private Composite composite;
	private Composite contentArea;
	private Composite selectArea;

	public BuildMechanismProjectPropertiesPage() {
		super();
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); 
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor RemoteAssembleProjectPropertiesPage()", 300, thread); 
		
	}
		
	protected Control createContents(Composite parent) {
        resource = (TPFProject) getElement();
        
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
			
		buildComposite = new ProjectBuildPreferenceComposite(this, this);
		
		projComp = new WorkSpaceAndProjectSelectionComposite(this);
		
		selectArea = (Composite)projComp.createControl(composite);
		
		Group group  = CommonControls.createGroup(composite, TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Title"), 1); //$NON-NLS-1$
		
		//Construct the content area group now that the radios have been added to the composite
		contentArea = (Composite)buildComposite.createControl(group);
		
		
		// Persistence must exist before either load, and the selection must load before
		// loadBuildMechanismValues, which reads the radio states that load sets.
		initPersistence();
		loadSelectValues();
		projComp.saveToLastValues();
		loadBuildMechanismValues();
		Dialog.applyDialogFont(composite);
		return composite;
	}	

	private void setSelectionID() {
		IDArray[0] = new String(buildComposite.getID());
		IDArray[1] = null;
		IDArray[2] = resource.getName();
	}
	
	private void initPersistence() {
		IDArray = new String[3];
		projManager = ProjectPersistenceManager.getInstance();
		prefManager = PreferencePersistenceManager.getInstance();
		defaultManager = DefaultPersistenceManager.getInstance();
		// Chains the three managers project, preference, default; only projManager is called
		// directly from this page, with the project's file as its resource.
		projManager.setLink(prefManager);
		prefManager.setLink(defaultManager);
		persistFile = resource.getProjectFile();
		projManager.setResource(persistFile);
	}
	
	private void loadSelectValues() {
		workspaceRadio = projComp.getWorkspaceRadio();
		projectRadio = projComp.getProjectRadio();
		workspaceButton = projComp.getWorkspaceButton();
		
		list = projComp.getList();
		// The selection itself is always stored under the project-specific key, so slot 2 holds
		// the project name here.
		setSelectionID();
		projManager.load(this);
		projComp.validateEnableState();
	}
	
	private void loadBuildMechanismValues() {
		String str1 = new String("");
		list = buildComposite.getList();
		IDArray[0] = new String(buildComposite.getID());
		if(workspaceRadio.getSelection()) {
			
			IDArray[1] = null;
		} 
		// With the project radio selected the key includes the project name; otherwise slot 2 is
		// cleared, giving for example [id, null, null] at workspace level.
		if(projectRadio.getSelection()) {
			
			IDArray[2] = resource.getName();
		}else {
			
			IDArray[2] = null;
		}
		projManager.load(this);
		if(projectRadio.getSelection())
			buildComposite.saveToLastValues();
		// Build fields are editable only at project level; workspace-level values are shown but
		// disabled.
		buildComposite.setEnabled(projectRadio.getSelection()) ;
		
	}
	
	public void init(IWorkbench workbench) {
	}
	
	protected void performApply() {
		performOk();
	}
	
	public boolean performOk() {
		boolean retValue = false;
		if(verifyPageContents() ){
			retValue = true;
			// A changed workspace/project choice is written before the build values, so it is
			// saved even when the workspace radio is selected.
			if(projComp.isChanged()) {
				list = projComp.getList();				
				persistSelection();
			}
				
			// Build values are saved only at project level, as one list of the selection entries
			// followed by the build entries under the project key.
			if(projectRadio.getSelection()){
				buildComposite.isChanged();
				list = new Vector();
				list.addAll(projComp.getList());
				list.addAll(buildComposite.getList());

				IDArray[0] = new String(buildComposite.getID());
				IDArray[1] = null;
				IDArray[2] = resource.getName();
				projManager.save(this);
			}
			
		}
		return retValue;
		        
	}
	
	private void persistSelection() {
		Vector vector = new Vector();
		// The vector holds one marker for the chosen level; if neither radio is selected it stays
		// empty.
		if(workspaceRadio.getSelection())
			vector.add("Project_Button_Level_Workspace");//$NON-NLS-1$
		else if(projectRadio.getSelection())
			vector.add("Project_Button_Level_Project");//$NON-NLS-1$
		IDArray[0] = new String (buildComposite.getID());
		IDArray[1] = null;
		IDArray[2] = resource.getName();
		// Stores the single selection key and flushes it to the file at once, so a radio toggle
		// persists without OK being pressed.
		projManager.set(PersistenceManager.convertToIDObject(getIDArray()),
		"Project_Buttons_Level_Select",vector,"item",null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		projManager.saveToFile();
	}

	protected void performDefaults() {
		// Defaults apply only at project level; with slot 2 null the key no longer names the
		// project, and loadLinkValue fills the build composite from that key.
		if(projectRadio.getSelection()){
			list = buildComposite.getList();
			IDArray[0] = new String(buildComposite.getID());
			IDArray[1] = null;
			IDArray[2] = null;
			projManager.loadLinkValue(this);
			buildComposite.validateEnableState();
		}
	}
	
	protected boolean verifyPageContents() {
		SystemMessage msg = null;
		// At workspace level nothing is checked, msg stays null and the page counts as valid.
		if(projectRadio.getSelection()) {
	        msg =buildComposite.verifyPageContents();    
	        
		    if (msg == null) {
		    	setErrorMessage(null);
		    }
		    else {
		    	String msgText = msg.getLevelOneText();	    	
		    	setErrorMessage(msgText);
		    }
		}
		if(msg == null)
	    	return true;
	 
	    return false;
	        
	}

	private void handleModify(Event e) {
		setErrorMessage(null);
	}
	
	private void handleSelection(Event e) {
		// A radio toggle saves the new choice if it changed, then reloads build values under the
		// key for the new level.
		if(e.widget == workspaceRadio || e.widget == projectRadio) {
			if(projComp.isChanged()) {
				list = projComp.getList();
				persistSelection();
			}
			loadBuildMechanismValues();
		}else if(e.widget == workspaceButton) {
			// The dialog's OK/cancel result is not used; build values are reloaded either way.
			showPreferencePage();
			loadBuildMechanismValues();
		}
		
		
	}

	protected boolean wantDefaultAndApplyButton() {
		return true;
	}
	
	public String getID() {
		return ID;
	}

	/**
	 * Joins IDArray from slot level-1 down to slot 0, and a null slot appends the text "null"; for
	 * level 3 with [B, null, P] the ID is "PnullB", and level 0 gives an empty string.
	 */
	public void setID(int level) {
	       //Compose ID which is used in comparisons
	 	StringBuffer buff =new StringBuffer();
	 	for (int i =level-1; i >=0;--i ) {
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
	
	private boolean showPreferencePage() {
		IPreferencePage page = new ProjectBuildPreferencePage( TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Title")); //$NON-NLS-1$
		final IPreferenceNode targetNode = (IPreferenceNode)new PreferenceNode("TempID", page); //$NON-NLS-1$
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
		// One-element array carries the dialog result out of the anonymous Runnable, which can
		// only capture final locals.
		final boolean[] result = new boolean[1];
		BusyIndicator.showWhile(composite.getDisplay(), new Runnable() {
			public void run() {
				dialog.create();
				dialog.setMessage(targetNode.getLabelText());
				result[0] = dialog.open() == Window.OK;
			}
		});
		return result[0]; 
	}
		
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Only Modify and Selection events are handled; any other type is ignored.
		switch(event.type)  {
			case SWT.Modify:
				handleModify(event);
				break;
	
			case SWT.Selection:
				handleSelection(event);
				break;
				
			
		}

	}
	/**
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level) {
		// Nulls slots from level to the end; a level of 3 or more clears nothing.
		for(int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}

	}


}
