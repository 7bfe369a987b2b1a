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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This will provide a workspace/Project radioButton selection for Preferences.
 */
public class WorkSpaceAndProjectSelectionComposite implements Listener, ICommonComposite
{
//Tracing Variables
    public static String TRACEPREFIX = null;
    
    private Thread thread = null;
    private Listener container;
    private Button workspaceRadio;
    private Button projectRadio;
    private int last_RadioSelection; 
    private Button workspaceButton;
    private Composite composite;
    private Vector list;
    private String ID;
    
    /**
     * Constructor 
     * @param container the parent
     */
    public WorkSpaceAndProjectSelectionComposite(Listener container)
    {
        // TRACEPREFIX is static, so every new instance overwrites it with this class's name.
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        
        // The creating thread is kept so trace entries for this instance name it.
        thread = Thread.currentThread();
        
        if (TPFCorePlugin.DEBUG)
        {
            //entering
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ProjectPropertySelectComposite(Listener container)", 300, thread);
        }
        
		// Every event this composite receives is passed on to container, so it must be set before
		// createControl adds the listeners.
		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.projectSelectLevel");
        if (TPFCorePlugin.DEBUG)
        {
            //exiting
            TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting ProjectPropertySelectComposite(Listener container)", 300, thread);
        }
    }
    /**
     * @param parent the parent for the new composite
     */
    public Control createControl(Composite parent)
    {
        composite = CommonControls.createComposite(parent, 2);
        
        workspaceRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_workspace_preferences_7"));
        workspaceRadio.setData("Project_Button_Level_Workspace");        
     	workspaceRadio.addListener(SWT.Selection,this);
        workspaceButton = CommonControls.createPushButton(composite, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Configure_workspace_preferences..._8"));
        workspaceButton.addListener(SWT.Selection,this);
        
        projectRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_project_preferences_10"));        
        projectRadio.setData("Project_Button_Level_Project");        
        projectRadio.addListener(SWT.Selection,this);
        
        // Both radios are stored together as one array under one key, so readers of getList get
        // them as a group.
        Button[] grpButtons = { workspaceRadio, projectRadio };
		addToList("Project_Buttons_Level_Select", grpButtons);
        // This needs the buttons above to exist. It starts with workspace selected and the
        // configure button enabled.
        this.initializeDefaultState();

        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null)
          {
            IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
            helpSystem.setHelp(composite, Resources.getHelpResourceString("tpfdll")); //$NON-NLS-1$
            // Only these three property pages get radio-specific help. Any other container gets
            // help on the composite alone.
            if (container instanceof BuildTargetProjectPropertiesPage)
            {
            	helpSystem.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref1")); //$NON-NLS-1$
            	helpSystem.setHelp(projectRadio, Resources.getHelpResourceString("projectpref1")); //$NON-NLS-1$
            }
            else if (container instanceof RemoteAssembleProjectPropertiesPage)
            {
            	helpSystem.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref2")); //$NON-NLS-1$
            	helpSystem.setHelp(projectRadio, Resources.getHelpResourceString("projectpref2")); //$NON-NLS-1$
            }
            else if (container instanceof RemoteCompileProjectPropertiesPage)
            {
            	helpSystem.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref3")); //$NON-NLS-1$
            	helpSystem.setHelp(projectRadio, Resources.getHelpResourceString("projectpref3")); //$NON-NLS-1$
            }                
          }                
        return composite;
    }
    
    /**
     * Sets the intial state of this composite
     */
    public void initializeDefaultState() {
		// initial state must be the workspace one; this works like a reset of the buttons
    	workspaceRadio.setSelection(true);
    	workspaceButton.setEnabled(true);
    	projectRadio.setSelection(false);
	}
    /**
     * Adds a name (String) and value (Object) to a list
     * using item class 
     * @param  name  the name to add to the list
     * @param txt    the object to be added to the list
     */
	private void addToList(String name, Object txt) {
		Item item = new Item(name, txt);
		
		list.add(item);
	}
	
    /**
     * Receives the events from the Buttons 
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */    
    public void handleEvent(Event event)
    {
        // Only Selection events change local state. The event still goes to the container
        // afterwards, so the container sees the updated enable state.
        switch (event.type)
        {            
            case SWT.Selection:
            	handleSelection(event);
            	break;
        }        
		container.handleEvent(event);
    }
    
    /**
     * Updates the enable state after a button selection
     * @param  e the event triggered
     */
	private void handleSelection(Event e) {
		// SWT also fires Selection on the radio losing its selection, possibly before the other
		// radio is selected. Both radios' events therefore run validateEnableState. Clicks on
		// workspaceButton do not run it.
		Widget widget = e.widget;
		
		// only needs to set the enable/disable state
		if(widget != workspaceButton)
			validateEnableState();				
	}

    
	/**
	 * Saves the current radio selection into last_RadioSelection
	 * (1 = workspace, 2 = project)
	 */
	public void saveToLastValues() {
		// Any state other than workspace selected is recorded as project.
		if(workspaceRadio.getSelection())
			last_RadioSelection = 1;
		else
			last_RadioSelection = 2;
	}
	
	public boolean isChanged() {
	  // Until saveToLastValues has run, last_RadioSelection is 0. That matches neither case, so
	  // this reports no change.
	  boolean changed = false;
		
	  switch(last_RadioSelection)
	  {
	    case 1:
	      changed = workspaceRadio.getSelection() ? false : true;
	      break;
	      
	    case 2:
	      changed = projectRadio.getSelection() ? false : true;
	      break;
	  }
	    
      // The new selection is stored on change, so a second call with no new clicks returns false.
      // Each change is reported once.
      if (changed)
      {
    	  saveToLastValues();
      }
      
	  return changed;
	}
	
	public SystemMessage verifyPageContents() 
	{
		
	   // Always null, so this composite never reports a message.
	   return null;
	}

/**
 * Validates the enable state of the workspace preferences button:
 * it is enabled only while the workspace radio is selected
 */
	public void validateEnableState() {
		if(workspaceRadio.getSelection())
			workspaceButton.setEnabled(true);
		else
			workspaceButton.setEnabled(false);
	}

    public String getID()
    {
       return ID;
    }
    /**
     * Returns the Vector for this control
     * @return the vector for this control
     */
    public Vector getList()
    {
        // This is the same Vector that addToList fills, so changes made through it are seen here
        // too.
        return list;
    }  
    /**
     * Returns the projectRadio button
     */
	public Button getProjectRadio() 
	{
		return projectRadio;
	}
    /**
     * Returns the workspaceRadio button
     */
	public Button getWorkspaceRadio() 
	{
		return workspaceRadio;
	}
    /**
     * Returns the workspaceButton
     */
	public Button getWorkspaceButton() {
		return workspaceButton;
	}
	
}
