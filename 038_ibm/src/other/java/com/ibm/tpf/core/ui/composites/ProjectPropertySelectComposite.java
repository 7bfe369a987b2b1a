package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.properties.BuildTargetProjectPropertiesPage;
import com.ibm.tpf.core.properties.RemoteAssembleProjectPropertiesPage;
import com.ibm.tpf.core.properties.RemoteCompileProjectPropertiesPage;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * ProjectPropertySelectComposite Class displays the Radio buttons for selecting 
 * property level during the project properties selection
 */
public class ProjectPropertySelectComposite implements Listener, ICommonComposite
{
	private Listener container;
	private Button workspaceRadio;
	private Button systemRadio;
	private Button projectRadio;
	private Label applicableSystemLabel;
	
	private int last_RadioSelection;
	private Button workspaceButton;
	private Combo systemCombo;
	private Composite composite;
	private Vector list;
	private String ID;
	
	public static String TRACEPREFIX = null; 
	private Thread thread = null;
	
	/**
	 * Constructor for ProjectPropertySelectComposite 
	 */
	public ProjectPropertySelectComposite(Listener container)
	{
		// ID is fixed, so every instance reports the same ID.
		this.TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
		this.thread = Thread.currentThread();
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ProjectPropertySelectComposite(Listener container)", 300, thread);
		}
		
		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.projectSelectLevel");
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting ProjectPropertySelectComposite(Listener container)", 300, thread);
		}
	}
	
	/**Create control for the composite and add the listeners to the controls 
	 * @param parent parent composite
	 * @return control newly created control
	 */
	public Control createControl(Composite parent) 
	{
		
		// This is a two-column grid filled in creation order: workspace radio with its button,
		// system radio with a spacer, project radio with the system selector. Removing the spacer
		// shifts every later control one cell.
		composite = CommonControls.createComposite(parent, 2);
		
		workspaceRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_workspace_preferences_7")); //$NON-NLS-1$
		workspaceRadio.setData("Project_Button_Level_Workspace"); //$NON-NLS-1$
		workspaceRadio.addListener(SWT.Selection, this);
					
		workspaceButton = CommonControls.createPushButton(composite, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Configure_workspace_preferences..._8")); //$NON-NLS-1$
		// MouseUp rather than Selection, so handleSelection never sees this button; the event
		// still reaches the container through handleEvent.
		workspaceButton.addListener(SWT.MouseUp, this);
		GridData gd = (GridData)workspaceButton.getLayoutData();
		gd.horizontalIndent = 5;		

		systemRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_system_preferences_9")); //$NON-NLS-1$
		systemRadio.setData("Project_Button_Level_System"); //$NON-NLS-1$
		systemRadio.addListener(SWT.Selection, this);
		
		// empty space
		CommonControls.forceSpace(composite,1);
		
		projectRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_project_preferences_10")); //$NON-NLS-1$
		projectRadio.setData("Project_Button_Level_Project"); //$NON-NLS-1$
		projectRadio.addListener(SWT.Selection, this);
		

		Button[] grpButtons = {workspaceRadio,systemRadio, projectRadio};
		// The three radios are stored as one array item under a single name.
		addToList("Project_Buttons_Level_Select",  grpButtons); //$NON-NLS-1$
		
		// create the system level selection box
		createSystemComposite(composite);
		
		// always default to system selection
		initializeDefaultState();
		
		// set the help context for all composite pages based on type of property container.
		if (container instanceof BuildTargetProjectPropertiesPage)
		{
			WorkbenchHelp.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref1")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(systemRadio, Resources.getHelpResourceString("systempref1")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(projectRadio, Resources.getHelpResourceString("projectpref1")); //$NON-NLS-1$
		}
		else if (container instanceof RemoteAssembleProjectPropertiesPage)
		{
			WorkbenchHelp.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref2")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(systemRadio, Resources.getHelpResourceString("systempref2")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(projectRadio, Resources.getHelpResourceString("projectpref2")); //$NON-NLS-1$
		}
		else if (container instanceof RemoteCompileProjectPropertiesPage)
		{
			WorkbenchHelp.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref3")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(systemRadio, Resources.getHelpResourceString("systempref3")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(projectRadio, Resources.getHelpResourceString("projectpref3")); //$NON-NLS-1$
		}		
		return composite;
	}
	
	/**
	 * Create a composite which contains the applicable systems 
	 */
	private void createSystemComposite(Composite composite)
	{
		// This holds the label and the read-only system combo used by validateEnableState.
		Composite systemComboComp = CommonControls.createComposite(composite,2);
		
		// by default composite grabs any space left after other controls 
		// have been laid out, set grabSpace to false so it keeps a fixed size 
		GridData gridData = (GridData)systemComboComp.getLayoutData();
		gridData.grabExcessHorizontalSpace = false;
		
		applicableSystemLabel = CommonControls.createLabel(systemComboComp, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Applicable_System_11")); //$NON-NLS-1$
		systemCombo = CommonControls.createCombo(systemComboComp, true);
		
		Listener containComp = this;
		systemCombo.addListener(SWT.Selection, containComp);
		GridData gd = (GridData)systemCombo.getLayoutData();
		gd.verticalAlignment = GridData.CENTER;
	}
	
	/** 
	 * Initialize the control with state
	 */
	public void initializeDefaultState()
	{
		// The system radio is selected and the combo enabled. The label's enablement is not
		// touched here.
		workspaceRadio.setSelection(false);
		workspaceButton.setEnabled(false);
		
		projectRadio.setSelection(false);
		
		systemRadio.setSelection(true);
		systemCombo.setEnabled(true);
	}
	
	/**
	 * Add controls to the list 
	 */
	private void addToList(String name, Object target)
	{
		Item item = new Item(name, target);
		list.add(item);
	}
	
	/**
	 * Method to process the event triggered by controls within this Composite.
	 * @param event the triggered event
	 */
	public void handleEvent(Event event)
	{
		// Every event is passed to the container after local handling, including non-Selection
		// events.
		switch (event.type)
		{
			case SWT.Selection :
				handleSelection(event);
				
		}
		container.handleEvent(event);
	}
	
	/**
	 * Method to handle the selection event from the radio buttons and the system combo
	 */
	private void handleSelection(Event e)
	{
		// disable/enable buttons which always need to be 
		// set in case user had typed in text
		if (e.widget != systemCombo)
		{
			validateEnableState();
		}
		
		
		
	}

	/**
	 * Store the currently selected radio button in <code>last_RadioSelection</code>
	 */
	public void saveToLastValues()
	{
		// Codes: 1 is workspace, 2 is system, and 3 is anything else (project or no radio
		// selected).
		if (workspaceRadio.getSelection())
		{
			last_RadioSelection = 1;
			
		}
		else if (systemRadio.getSelection())
		{
			last_RadioSelection = 2;
		}
		else
		{
			last_RadioSelection = 3;
		}
	}

	public boolean isChanged()
	{
		boolean changed=false;
		// Before saveToLastValues has run, the code is 0 and this reports no change. A detected
		// change re-saves, so the next call returns false.
		switch (last_RadioSelection)
		{
			case 1:
				changed=!(workspaceRadio.getSelection());
				break;
			
			case 2:
				changed=!(systemRadio.getSelection());
				break;
			
			case 3:
				changed=!(projectRadio.getSelection());
				break;
			default:
				break;			
		}
				
		if (changed)
		{
			saveToLastValues();
		}
		return changed;
	}

	public SystemMessage verifyPageContents()
	{
		return null;
	}

	/**
	 * Validate the enablement state of the controls on the page.
	 * The current controls are managed.
	 * <li>System Combo is enabled or disable
	 * <li>Label is enabled or disable
	 * <li>Workspace Button is enabled or disable
	 */
	public void validateEnableState()
	{
		// The combo and its label are enabled only while the project radio is selected.
		workspaceButton.setEnabled(workspaceRadio.getSelection());
		
		systemCombo.setEnabled(projectRadio.getSelection());
		applicableSystemLabel.setEnabled(projectRadio.getSelection());
		
	}

	public String getID()
	{
		return ID;
	}

	public Vector getList()
	{
		return list;
	}
	
	public Button getProjectRadio()
	{
		return projectRadio;
	}

	public Combo getSystemCombo()
	{
		return systemCombo;
	}

	public Button getSystemRadio()
	{
		return systemRadio;
	}
	
	public Button getWorkspaceRadio()
	{
		return workspaceRadio;
	}

	public Button getWorkspaceButton()
	{
		return workspaceButton;
	}
		
	
}
