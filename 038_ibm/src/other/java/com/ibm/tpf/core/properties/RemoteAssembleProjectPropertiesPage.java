package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.preferences.RemoteAssemblePreferencePage;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.ProjectPropertySelectComposite;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This class is the Property page that represents the Remote Assembler project property. It
 * provides a composite that allows for selecting the way to persist this property for this
 * project, and another composite that allows you to set the properties themselves.
 * 
 * It is important to consider that this class is dealing with one persistence level at a time, but
 * a single object is used for all levels. The methods here get the information and store it in the
 * global list variable. This variables object is then evaluated in terms of what level is
 * persisted at, and the correct information is then obtained and persisted there.
 */

public class RemoteAssembleProjectPropertiesPage extends PropertyPage implements
                                                                             IWorkbenchPropertyPage,
                                                                             Listener,
                                                                             IPersistableWithIDArray
{

	
	// The main level composite 
	private ProjectPropertySelectComposite projComp;

	
	// Buttons for determining the level of property
	private Button workspaceRadio;
	private Button systemRadio;
	private Button projectRadio;

	// Button for accessing the Workspace preferences, in the case it is set at the Workspace level
	private Button workspaceButton;

	// Combo box for holding the list of available Systems
	private Combo systemCombo;

	// The properties composite (can be substituted as well)
	private RemoteAssemblePreferenceComposite remAssemble;

	// General file system file for persistence
	private File persistFile;

	// TPFProject resource for obtaining persisted values
	private TPFProject resource;

	// List to encompass all properties for easy transport to extneral classes
	private Vector list;

	// The ID which corresponds with this level
	private String ID;

	// The set of ID elements that may make up this single ID Object
	private String[] IDArray = null;

	// Persistence managers, one per level
	private ProjectPersistenceManager projManager;
	private SystemPersistenceManager sysManager;
	private PreferencePersistenceManager prefManager;
	private DefaultPersistenceManager defaultManager;

	// Used for debugging purposes
	public static String TRACEPREFIX = null;
	private Thread thread = null;

	private Composite composite;

	private Composite contentArea;

	private Composite selectArea;

	/**
	 * This is the main constructor. It sets up the trace prefix and the tracing thread.
	 */
	public RemoteAssembleProjectPropertiesPage()
	{
		super();
		// TRACEPREFIX is static, so every new instance overwrites it.
		TRACEPREFIX = ": " + this.getClass().getName() + ": "; //$NON-NLS-1$ //$NON-NLS-2$

		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor RemoteAssembleProjectPropertiesPage()", 300, thread);  //$NON-NLS-1$
	}

	/**
	 * This method creates the UI composites (both supported levels of composite) and links them to
	 * the UI.
	 * 
	 * @param parent
	 *            The parent composite
	 * @return Control the created UI control
	 */
	protected Control createContents(Composite parent)
	{
		// Obtain the resource from this PropertyPage
		resource = (TPFProject) getElement();

		// Set up overall Composite
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NONE);
		scrollComp.setContent(composite);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Construct Composite objects
		remAssemble = new RemoteAssemblePreferenceComposite(this);
		projComp = new ProjectPropertySelectComposite(this);

		// Create controls
		selectArea = (Composite)projComp.createControl(composite);
		contentArea = (Composite)remAssemble.createControl(composite);
		CommonControls.indent(contentArea, 10);

		// Initialise the persistence, then load values
		initPersistence();
		loadSelectValues();
		projComp.saveToLastValues();
		loadAssemblerValues();

		// Set up sizes	
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		// ScrolledComposite does not size its content, so the content is given its preferred size
		// here.
		composite.setSize(compositeSize);
		
		Dialog.applyDialogFont(scrollComp);
		return scrollComp;
	}

	/**
	 * This method sets up the ID Object for use in persistence.
	 */
	private void setSelectionID()
	{
		// new String gives a separate copy of the ID.
		IDArray[0] = new String(remAssemble.getID());
		IDArray[1] = systemCombo.getText();
		IDArray[2] = resource.getName();
	}

	/**
	 * This method initialises all required classes for general persistence functionality.
	 */
	private void initPersistence()
	{
		// Initialise Array
		IDArray = new String[3];

		// Get instances of the persistence managers
		projManager = ProjectPersistenceManager.getInstance();
		sysManager = SystemPersistenceManager.getInstance();
		prefManager = PreferencePersistenceManager.getInstance();
		defaultManager = DefaultPersistenceManager.getInstance();

		// Build the persistence manager chain
		projManager.setLink(sysManager);
		// Loading falls through project, then system, then preference, then default managers.
		sysManager.setLink(prefManager);
		prefManager.setLink(defaultManager);

		// Obtain the file where information will be persisted.
		persistFile = resource.getProjectFile();

		// Inform the project persistence manager of the location this information is to be persisted to
		projManager.setResource(persistFile);
	}

	/**
	 * This method instructs the main selection composite to create the Select area of the dialog
	 */
	private void loadSelectValues()
	{
		// Obtain certain necessary buttons from this page
		workspaceRadio = projComp.getWorkspaceRadio();
		systemRadio = projComp.getSystemRadio();
		projectRadio = projComp.getProjectRadio();
		workspaceButton = projComp.getWorkspaceButton();
		systemCombo = projComp.getSystemCombo();

		// Grab all the filters from this project
		Vector filters = resource.getFilters();
		Vector systemNames = new Vector();

		// Collect the remote system names of all filter paths
		for(int i = 0; i < filters.size(); i++)
		{
			Vector paths = ((TPFProjectFilter) filters.elementAt(i)).getFilterStrings();

			for(int j = 0; j < paths.size(); j++)
			{
				ConnectionPath path = (ConnectionPath) paths.elementAt(j);

				// Do not add local devices
				if(!path.isLocal())
				{
					systemNames.add(path.getRemoteSystemName().toUpperCase());
				}
			}
		}

		int vSize = systemNames.size();

		// Make sure only 1 of each of the systems is present in the list
		String lastAdded = new String(""); //$NON-NLS-1$
		// With no remote paths the combo stays empty and nothing is selected. Its text is then
		// empty, so performOk and performDefaults skip the property values.
		if(vSize > 0)
		{
			// Sorting puts equal names next to each other, so comparing with the last added name
			// removes every duplicate. For example, "sysb", "SYSA" and "SysB" become "SYSA" and
			// "SYSB" after upper-casing.
			Collections.sort(systemNames);

			for(int i = 0; i < vSize; i++)
			{
				if(!((String) systemNames.elementAt(i)).equals(lastAdded))
				{
					systemCombo.add((String) systemNames.elementAt(i));
					lastAdded = (String) systemNames.elementAt(i);
				}
			}

			// Select the first system
			systemCombo.select(0);
		}

		// List will change when the select values change
		list = projComp.getList();

		// All three ID parts are set whatever the level, because the level selection itself is
		// stored per project and system.
		setSelectionID();

		// Load the stored selection values
		projManager.load(this);

		// Validate the Select composite
		projComp.validateEnableState();

	}

	/**
	 * This method instructs the properties composite to handle the creating of the properties area of the dialog
	 */
	private void loadAssemblerValues()
	{
		String name = new String(""); //$NON-NLS-1$

		list = remAssemble.getList();

		IDArray[0] = new String(remAssemble.getID());

		// The nulled elements pick the level to load from. Workspace level clears both the system
		// and project parts, system level clears only the project part, and project level keeps
		// all three.
		if(workspaceRadio.getSelection())
		{
			IDArray[1] = null;
		}
		else
		{
			IDArray[1] = systemCombo.getText();
		}

		if(projectRadio.getSelection())
		{
			IDArray[2] = resource.getName();
		}
		else
		{
			IDArray[2] = null;
		}

		// Load the values of this composite.
		projManager.load(this);

		((ISubstitutableComposite) remAssemble).substituteVariables(new StructuredSelection(
		                                                                                    resource));

		// Only execute this if its the Project button, since its the other ones that could cause it to be different
		// the first time around
		if(projectRadio.getSelection())
			remAssemble.saveToLastValues();

		// Enable controls based on this levels enabled state
		remAssemble.setEnabled(projectRadio.getSelection()); 
	}

	/*
	 * Nothing to initialise.
	 */
	public void init(IWorkbench aWorkbench)
	{}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply()
	{
		performOk();

		((ISubstitutableComposite) remAssemble).substituteVariables(new StructuredSelection(
		                                                                                    resource));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		// By default return false
		boolean retValue = false;

		// Verify all composite contents
		if(verifyPageContents())
		{
			retValue = true;

			// Persist the level selection if it changed
			if(projComp.isChanged())
			{
				list = projComp.getList(); // Updating to latest selection							

				persistSelection();
			}

			// Save all Properties as well, as long as this is Project-level and the system is selected
			// in the Combo box
			if(projectRadio.getSelection() && !systemCombo.getText().equals(null) && !systemCombo.getText().equals("")) //$NON-NLS-1$
			{
				// Called for its effect on the composite's state, as noted. The return value is
				// not used.
				remAssemble.isChanged(); // Updates the state of this composite

				// A fresh Vector holds the selection entries followed by the property entries, so
				// one save writes both.
				list = new Vector();
				list.addAll(projComp.getList());
				list.addAll(remAssemble.getList());

				IDArray[0] = new String(remAssemble.getID());
				IDArray[1] = systemCombo.getText();
				IDArray[2] = resource.getName();

				// Persist this data
				projManager.save(this);

			}
		}

		return retValue;
	}

	/**
	 * This method manages the selection values and places them into the vector to persist to
	 * disk.
	 */
	private void persistSelection()
	{
		// This code will only execute if there is a legitimate connection to be made
		if(systemCombo != null)
		{
			// If no radio is selected the stored Vector is empty.
			Vector vector = new Vector();

			if(workspaceRadio.getSelection())
			{
				vector.add("Project_Button_Level_Workspace"); //$NON-NLS-1$
			}
			else if(systemRadio.getSelection())
			{
				vector.add("Project_Button_Level_System"); //$NON-NLS-1$
			}
			else if(projectRadio.getSelection())
			{
				vector.add("Project_Button_Level_Project"); //$NON-NLS-1$
			}

			// Store the selection for every system in the combo box
			String sysName = ""; //$NON-NLS-1$
			// The same level marker is written under every system in the combo, so one choice
			// applies to all of this project's systems. With an empty combo nothing is written.
			for(int i = 0; i < systemCombo.getItemCount(); i++)
			{
				sysName = systemCombo.getItem(i);
				IDArray[0] = new String(remAssemble.getID());
				IDArray[1] = sysName;
				IDArray[2] = resource.getName();

				// Call the method to persist the last used right now
				((ProjectPersistenceManager) projManager).set(PersistenceManager.convertToIDObject(getIDArray()),
				                                              "Project_Buttons_Level_Select", //$NON-NLS-1$
				                                              vector, "item", null); //$NON-NLS-1$
			}

			// Persist values
			projManager.saveToFile();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults()
	{
		// Load defaults for all values
		if(projectRadio.getSelection() &&
		   !systemCombo.getText().equals(null) && !systemCombo.getText().equals("")) //$NON-NLS-1$
		{
			list = remAssemble.getList();

			IDArray[0] = new String(remAssemble.getID());
			IDArray[1] = systemCombo.getText();
			// With the project part cleared, loadLinkValue gives the values from beyond the
			// project level. They are only shown, not saved, until OK or Apply.
			IDArray[2] = null;

			// Load the values of this composite.
			projManager.loadLinkValue(this);

			((ISubstitutableComposite) remAssemble).substituteVariables(new StructuredSelection(
			                                                                                    resource));
			remAssemble.validateEnableState();
		}
	}

	/**
	 * This method verifies the page contents using the verify method of the properties composite.
	 * This method will be called upon an apply event.
	 * 
	 * @return boolean true if the contents are valid, false if not
	 */
	protected boolean verifyPageContents()
	{
		SystemMessage msg = remAssemble.verifyPageContents();

		// A null message means the contents are valid, and any earlier error is cleared.
		if(msg == null)
		{
			setErrorMessage(null);
			return true;
		}

		String msgText = msg.getLevelOneText();
		setErrorMessage(msgText);

		return false;
	}

	/**
	 * Reset the error message whenever a modification occurs.
	 * 
	 * @param evt
	 *            The event that handles the modification
	 */
	private void handleModify(Event evt)
	{
		setErrorMessage(null);
	}

	/**
	 * Load values and enable controls according to which level has been selected
	 * 
	 * @param evt
	 *            The event that handles the selection
	 */
	private void handleSelection(Event evt)
	{
		if(evt.widget == workspaceRadio || evt.widget == systemRadio || evt.widget == projectRadio)
		{
			// Store last changes
			if(projComp.isChanged())
			{
				list = projComp.getList(); // Updating to latest selection							
				
				persistSelection();
			}

			// Now load values once the radio buttons have been selected
			loadAssemblerValues();
		}
		else if(evt.widget == systemCombo)
		{
			// Load values based off a new system selection
			loadAssemblerValues();
		}
	}

	/**
	 * This runs through the preference page on clicking the Workspace button.
	 * 
	 * @param evt
	 *            The event that handles the system selection
	 */
	private void handleMouseUp(Event evt)
	{
		if(evt.widget == workspaceButton)
		{
			showPreferencePage();
			// Values are reloaded because the workspace preferences may have been changed in the
			// dialog. This happens whether the dialog was confirmed or cancelled.
			loadAssemblerValues();
		}
	}

	/*
	 * This page shows the Restore Defaults and Apply buttons.
	 */
	protected boolean wantDefaultAndApplyButton()
	{
		return true;
	}

	/**
	 * This method obtains the proper ID attached to this message level.
	 * 
	 * @return String the ID built by the last call to setID
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * This method takes the current ID elements and combines the lowest levels into one single
	 * String given the level that does not yet contain an ID element.
	 * 
	 * @param level
	 *            The level at which to combine the IDs to within the new String.
	 */
	public void setID(int level)
	{
		// Joins the first level elements of IDArray in reverse order, so the highest level comes
		// first. For example, level 3 with {"A", "SYS", "PROJ"} gives "PROJSYSA", and level 1
		// gives "A". Level 0 gives an empty String. Elements at or above level are never read.
		StringBuffer buff = new StringBuffer();

		for(int i = level - 1; i >= 0; i--)
		{
			buff.append(IDArray[i]);
		}

		ID = new String(buff);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.persistence.IPersistableWithID#getList()
	 */
	public Vector getList()
	{
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}

	/**
	 * This method runs through the Remote Assemble Workspace Preference page's functionality.
	 * 
	 * @return boolean True if the Preference page has been successfully OK'ed, false if it was exited by cancelling.
	 */
	private boolean showPreferencePage()
	{
		// Show the Remote Assemble preference page, which is the one of interest now
        IPreferencePage page = new RemoteAssemblePreferencePage(TPFCoreAccessor.getString("RemoteAssembleProjectPropertiesPage.Remote_Assemble_14"));
        final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$

        PreferenceManager manager = new PreferenceManager();
        manager.addToRoot(targetNode);
        final PreferenceDialog dialog =
          new PreferenceDialog(composite.getShell(), manager);
        
        // Open the dialog modally while showing the busy cursor
        final boolean[] result = new boolean[1];
        // showWhile runs the Runnable on this thread and returns only after the modal dialog
        // closes, so result[0] is set before it is read.
        BusyIndicator.showWhile(composite.getDisplay(), new Runnable() 
        {
        	public void run() 
        	{
        		dialog.create();
        		dialog.setMessage(targetNode.getLabelText());
        		result[0] = dialog.open() == Window.OK;
        	}
        });
        
        return result[0];
	}

	public void handleEvent(Event event)
	{
		// Other event types are ignored.
		switch(event.type)
		{
			case SWT.Selection:
				handleSelection(event); // When anything is selected, other than text boxes
				break;
			case SWT.Modify:
				handleModify(event); // When information is entered into any of the text boxes
				break;
			case SWT.MouseUp:
				handleMouseUp(event); // Used for tracking the user clicking on the "modify values" button
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level) 
	{
		// Clears every element from level to the end and keeps those below it. Level 1 on {"A",
		// "SYS", "PROJ"} leaves {"A", null, null}.
		for(int i = level; i < IDArray.length; i++)
		{
			IDArray[i] = null;
		}
	}
}
