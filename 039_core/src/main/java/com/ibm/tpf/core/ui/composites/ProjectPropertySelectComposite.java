package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.properties.BuildTargetProjectPropertiesPage;
import com.ibm.tpf.core.properties.RemoteAssembleProjectPropertiesPage;
import com.ibm.tpf.core.properties.RemoteCompileProjectPropertiesPage;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Three-way choice between workspace, system and project preference levels. Events are handled
 * here first and then always forwarded to the container.
 */
public class ProjectPropertySelectComposite implements Listener, ICommonComposite
{ 
  private Listener  container;    
  private Button    workspaceRadio, systemRadio, projectRadio;
  private Label     applicableSystemLabel;
  /**
   * Encoded as 1 = workspace, 2 = system, 3 = project. It stays 0 until saveToLastValues runs.
   */
  private int       last_RadioSelection;

  private Button    workspaceButton;  
  private Combo     systemCombo;
  private Composite composite;
  private Vector    list;
  private String    ID;
  public  static   String TRACEPREFIX = null;
  private Thread  thread      = null;  
  
  /**
   * Constructor for ProjectPropertySelectComposite.
   */
  public ProjectPropertySelectComposite( Listener container )
  {  
	  TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
	    thread = Thread.currentThread();
	    if (TPFCorePlugin.DEBUG) 
	       TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ProjectPropertySelectComposite(Listener container)", 300, thread);   		  
	  
    this.container = container;
    list = new Vector();
    ID = new String("com.ibm.tpf.core.projectSelectLevel"); //$NON-NLS-1$
    
    if (TPFCorePlugin.DEBUG) 
    	TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting ProjectPropertySelectComposite(Listener container)", 300, thread);   	  
  }
  
  /**
   * Create the UI parts of this page.
   */
  public Control createControl( Composite parent )
  {
    /* group composite -------------------------------------------------- */
    composite = CommonControls.createComposite(parent, 2);

    /* radio buttons level */
    workspaceRadio = CommonControls.createRadioButton(composite, 
    		                                            TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_workspace_preferences_7")); //$NON-NLS-1$
    workspaceRadio.setData("Project_Button_Level_Workspace"); //$NON-NLS-1$
    workspaceRadio.addListener(SWT.Selection, this);
    
    workspaceButton = CommonControls.createPushButton(composite, 
    		                                         TPFCoreAccessor.getString("ProjectPropertySelectComposite.Configure_workspace_preferences..._8")); //$NON-NLS-1$
    // Listens for MouseUp, not Selection, so handleEvent does nothing with it locally and only
    // forwards it.
    workspaceButton.addListener(SWT.MouseUp, this);
    GridData gd = (GridData) workspaceButton.getLayoutData();
    gd.horizontalIndent = 5; // indent following controls under radio button
    
    systemRadio = CommonControls.createRadioButton(composite, 
    		TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_system_preferences_9")); //$NON-NLS-1$
    systemRadio.setData("Project_Button_Level_System"); //$NON-NLS-1$
    systemRadio.addListener(SWT.Selection, this);            
    
    CommonControls.forceSpace(composite, 1);
   
    projectRadio = CommonControls.createRadioButton(composite, 
    		TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_project_preferences_10")); //$NON-NLS-1$
    projectRadio.setData("Project_Button_Level_Project"); //$NON-NLS-1$
    projectRadio.addListener(SWT.Selection, this);
    
    // add radio buttons to list
    Button[] grpButtons = new Button[3];
    grpButtons[0] = workspaceRadio;
    grpButtons[1] = systemRadio;
    grpButtons[2] = projectRadio;
    addToList("Project_Buttons_Level_Select", grpButtons); //$NON-NLS-1$
    
    // system composite
    createSystemComposite(composite);
       
    // set default state
    this.initializeDefaultState();
    
    //Register help contexts    
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench != null)
    {
      IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
      helpSystem.setHelp(composite, Resources.getHelpResourceString("projectbuild")); //$NON-NLS-1$
      // Per-radio help is set only for these three page types; other containers get only the
      // composite-level help.
      if (container instanceof BuildTargetProjectPropertiesPage) 
      {
        helpSystem.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref1")); //$NON-NLS-1$
        helpSystem.setHelp(systemRadio, Resources.getHelpResourceString("systempref1")); //$NON-NLS-1$
        helpSystem.setHelp(projectRadio, Resources.getHelpResourceString("projectpref1")); //$NON-NLS-1$
      }
      else if (container instanceof RemoteAssembleProjectPropertiesPage) 
      {
        helpSystem.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref2")); //$NON-NLS-1$
        helpSystem.setHelp(systemRadio, Resources.getHelpResourceString("systempref2")); //$NON-NLS-1$
        helpSystem.setHelp(projectRadio, Resources.getHelpResourceString("projectpref2")); //$NON-NLS-1$
      }
      else if (container instanceof RemoteCompileProjectPropertiesPage) 
      {
        helpSystem.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref3")); //$NON-NLS-1$
        helpSystem.setHelp(systemRadio, Resources.getHelpResourceString("systempref3")); //$NON-NLS-1$
        helpSystem.setHelp(projectRadio, Resources.getHelpResourceString("projectpref3")); //$NON-NLS-1$
      }
    }
    return composite; // key control
  }
  
  private void createSystemComposite( Composite composite)
  {
    Composite systemComboComp = CommonControls.createComposite(composite, 2);
    GridData gridData = (GridData)systemComboComp.getLayoutData();
    gridData.grabExcessHorizontalSpace = false;
    
    applicableSystemLabel = CommonControls.createLabel(systemComboComp, 
    		TPFCoreAccessor.getString("ProjectPropertySelectComposite.Applicable_System_11")); //$NON-NLS-1$ 
    systemCombo = CommonControls.createCombo(systemComboComp, true);
    systemCombo.addListener(SWT.Selection, this);
    GridData gd = (GridData) systemCombo.getLayoutData();
    gd.verticalAlignment = GridData.CENTER;
  }

  
  /*
   * Initializes default states of this page.
   * Call this when page is initially created or reset.
   */
  public void initializeDefaultState()
  {
	this.workspaceRadio.setSelection(false);
	this.workspaceButton.setEnabled(false);
	this.projectRadio.setSelection(false);
	// The system level is the default. Enable states here are set directly and may differ from
	// validateEnableState until it runs.
	this.systemRadio.setSelection(true);
	this.systemCombo.setEnabled(true);
  } 
 

  /**
   * Adds swt control object to list.
   * @param string String
   * @param txt Object
   */
  private void addToList(String string, Object txt)
  {
    Item item = new Item(string, txt);
    list.add(item);
  }
  
  /**
   * Listen event handler interface
   */
  public void handleEvent(Event event)
  {  
    switch(event.type)
    {
      case SWT.Selection:
        handleSelection(event); 
        break;            
    }
    
    // forward event
    container.handleEvent(event);
  }
  
  /**
   * User has done something to cause a selection to be made in a UI widget.
   * @param   e   event coming from this page
   */
  private void handleSelection(Event e)
  {
    // selections of the system combo need no update here
	if (e.widget != systemCombo)
    {
      validateEnableState();
    }
  }
  
  /**
   * Save the current UI choices. Call this after the user has done an OK or Apply.
   */
  public void saveToLastValues()
  {    
    // radio button level select
    if (workspaceRadio.getSelection())
    	last_RadioSelection = 1;
    else if (systemRadio.getSelection())
    	last_RadioSelection = 2;
    else
    	last_RadioSelection = 3;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#isChanged()
   */
  public boolean isChanged()
  {
    boolean changed = false;
    // With value 0 (never saved) no case matches, so this reports no change.
    switch (last_RadioSelection)
    {
      case 1: // workspaceRadio
    	changed = !workspaceRadio.getSelection();
    	break;
      case 2: // systemRadio
      	changed = !systemRadio.getSelection();
    	break;
      case 3: // projectRadio
    	changed = !projectRadio.getSelection();
    	break;
    }

    // save values if changed
    if (changed)
      saveToLastValues(); 
    return changed;
  }
  
  /**
   * Verify the contents of this page. Returns an SystemMessage if
   * the page is not valid, null if it is valid.
   * @return SystemMessage representing page error; null if none
   */
  public SystemMessage verifyPageContents()
  {
    return null;
  }

  /**
   * Set the enable state of this page's controls.
   */
  public void validateEnableState()
  {    
    workspaceButton.setEnabled(workspaceRadio.getSelection());
   
    // The system combo and its label are usable only when the project level is chosen.
    systemCombo.setEnabled(projectRadio.getSelection());
    applicableSystemLabel.setEnabled(projectRadio.getSelection());  
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
   */
  public String getID()
  {
    return ID;
  }

  /**
   * Accessor to the swt list of elements
   * @return Vector swt list 
   */
  public Vector getList()
  {
    return list;
  }   
  
  /**
   * @return Returns the projectRadio.
   */
  public Button getProjectRadio()
  {
  	return projectRadio;
  }
  /**
   * @return Returns the systemCombo.
   */
  public Combo getSystemCombo()
  {
  	return systemCombo;
  }
  /**
   * @return Returns the systemRadio.
   */
  public Button getSystemRadio()
  {
  	return systemRadio;
  }
  /**
   * @return Returns the workspaceRadio.
   */
  public Button getWorkspaceRadio()
  {
  	return workspaceRadio;
  }
  /**
   * @return Returns the workspaceButton.
   */
  public Button getWorkspaceButton()
  {
  	return workspaceButton;
  }
}
