/*
 * Builds the build-mechanism section of a target system preference page. It offers three radio
 * choices: project build, makefile with a build action picked from a combo, or JCL submit with a
 * remote file chosen through a browse button. Radio selection events arrive at handleEvent and go
 * to handleSelection, which enables the matching widget group and revalidates, reporting the
 * result to the owning PreferencePage. isChanged compares the widgets against the last_* snapshot
 * that saveToLastValues records. getList packs the widgets into named Items, and loadFromList
 * restores the build-action choice from the list it holds. createControl has to run before any
 * other method that touches widgets.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * composite used by target system properties preference page
 * It lists the build mechanisms and sets them up
 */

public class BuildMechanismComposite implements Listener, IBuildingBlockComposite, IMessageChangeHandler
{
	/**
	 * Page that receives the error text, the message and the valid flag computed by
	 * verifyPageContents and handleMessageChange.
	 */
	private PreferencePage container;
    
    private Composite mainComposite;
    private Composite jclComp;
    private Button projectBuildRadio;
    private Button makefileRadio;
    private Button jclRadio;
    private Text jclFileLoc;
    private Button jclBrowse;
    
    /**
     * Snapshot fields filled only by saveToLastValues, which isChanged compares against.
     */
    private boolean last_projectBuildRadio;
    private boolean last_makefileRadio;
    private int last_makeActionSelection;
    
    private boolean last_jclRadio;
    /**
     * Stays null until saveToLastValues first runs, and isChanged calls equals on it, so a
     * snapshot must be taken before isChanged is called.
     */
    private String last_jclLoc;
    
    /**
     * getList replaces this with a fresh vector on every call, and loadFromList reads whatever
     * vector it holds at that time.
     */
    private Vector list; //of all fields that need to go to disk
    private String ID;
	
	/**
	 * Static, so every constructor call overwrites it with its own class name prefix.
	 */
	public static String TRACEPREFIX = null;
	  /**
	   * Thread that built the composite, passed to every trace call.
	   */
	  private Thread thread = null;
    
    
    //rse field browse buttons
    private BrowseAreaManager browse_field_manager = null; 
    
    /**
     * Only stored and returned here through setLoaded and isLoaded.
     */
    private boolean isLoaded = false;

    private Combo buildActionCombo; 
    private Label jclLabel;
    private Label buildActionLabel;
    /**
     * Action IDs kept parallel to the combo items: combo index i shows the action whose ID is
     * element i. Stays null when the build-action map has no "*.cntl" entry.
     */
    private Vector makeFileVector;
    
    /**
     * All three radios, stored together as one persistence item by getList.
     */
    private Button[] buttons;
    
	
	public BuildMechanismComposite(PreferencePage container) {
        
		TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
			"ProjectBuildPreferenceComposite(SelectionListener container)", 300, thread);
					}
		this.container = container;
		list = new Vector();
		
		ID = new String("com.ibm.tpf.target.systems.buildmechanism");
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
			"ProjectBuildPreferenceComposite(SelectionListener container)", 300, thread);
					}
	}

	public Control createControl(Composite parent) {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
			"createControl(Composite parent)", 300, thread);
					}
		mainComposite = new Composite(parent, SWT.NONE);			
		mainComposite.setLayout(new GridLayout());
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        mainComposite.setLayoutData(grid_data);
        Label infoLabel = new Label(mainComposite, SWT.NONE);
        infoLabel.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Default_type")); //$NON-NLS-1$
        infoLabel.setLayoutData(new GridData());
        // Empty label used as a spacer row.
        new Label(mainComposite, SWT.NONE).setText("");
        
        projectBuildRadio = new Button(mainComposite, SWT.RADIO);
        projectBuildRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Project_Build")); //$NON-NLS-1$
        projectBuildRadio.setData("Build_Button_Project_Build");
        grid_data = new GridData();
        grid_data.horizontalIndent = 20;
        projectBuildRadio.setLayoutData(grid_data);
        // All three radios share this listener, so handleSelection tells them apart by the event's
        // source widget.
        projectBuildRadio.addListener(SWT.Selection, this);
     
        makefileRadio = new Button(mainComposite, SWT.RADIO);
        makefileRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.TPF.Make")); //$NON-NLS-1$
        makefileRadio.setData("Build_Button_Makefile");
        grid_data = new GridData();
        grid_data.horizontalIndent = 20;
        makefileRadio.setLayoutData(grid_data);
        makefileRadio.addListener(SWT.Selection, this);
        
        Composite buildActionComp = CommonControls.createComposite(mainComposite, 2, true);
        buildActionLabel = CommonControls.createLabel(buildActionComp, TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Makefile_Build_Action"));
        buildActionCombo = CommonControls.createCombo(buildActionComp, true, 1);
        CommonControls.indent(buildActionComp, 40);
        
        // Has to come after buildActionCombo is created, because it adds items to that combo.
        fillActionCombo();
        
        jclRadio = new Button(mainComposite, SWT.RADIO);
        jclRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.JCL_Submit")); //$NON-NLS-1$
        jclRadio.setData("Build_Button_JCL_Submit");
        grid_data = new GridData();
        grid_data.horizontalIndent = 20;
        jclRadio.setLayoutData(grid_data);
        jclRadio.addListener(SWT.Selection, this);
        
        buttons = new Button[] {projectBuildRadio, makefileRadio, jclRadio};
        
        jclComp = CommonControls.createComposite(mainComposite, 4, true);
        jclLabel = CommonControls.createLabel(jclComp,
        		TPFCoreAccessor.getString("Default.File.Label")); //$NON-NLS-1$
        jclFileLoc = CommonControls.createTextField(jclComp, 2);
        // Sets jclBrowse and browse_field_manager, which enableJCLGroup and getJCLFile later
        // depend on.
        addBrowseButton(jclComp, jclFileLoc, 
        		TPFCoreAccessor.getString("Default.File.Label")); //$NON-NLS-1$
 
        CommonControls.indent(jclComp, 40);
        
        // A programmatic setSelection does not fire an SWT Selection event, so the enable state of
        // the groups is left to validateEnableState.
        projectBuildRadio.setSelection(true);
        
        if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
			"createControl(Composite parent)", 300, thread);
					}
        
		return mainComposite;
	}	
	
	/**
	 * Fills the combo with the build actions for "cntl" files. IDs with no action in the menu
	 * manager's ID map are skipped. Example: map IDs [a,b,c] where b has no action give
	 * makeFileVector [a,c] and two combo items; if c is the default action, index 1 is selected.
	 * Items are appended to the combo, not replacing what is already there.
	 */
	private void fillActionCombo() {
		
		HashMap map = new HashMap();
		MenuEditorHelper.fillBuildActions(map);			
		String fileType = "cntl";
		
		// Yields null when the map has no "*.cntl" key, and the loop below is then skipped.
		makeFileVector = (Vector)map.get("*."+fileType); //$NON-NLS-1$
		IMenuManagerAction defItem = BuildListUtil.getDefaultBuildAction(fileType);
		if (makeFileVector != null) {
			Vector allIds = makeFileVector;
			// Rebuilt from only the resolvable IDs so that its indices stay aligned with the combo
			// items.
			makeFileVector = new Vector();
			for (int i=0; i < allIds.size(); i++) { 
				IMenuManagerAction item = (IMenuManagerAction)MenuManagerPlugin.getInterface().getIdToActionMap().get(allIds.get(i));
				if (item != null) {	
					makeFileVector.add(allIds.get(i));
					buildActionCombo.add(item.getName() +" [" + item.getFilename().getPathWithFilterOrFileName() + "]");						
					// Identity comparison with the default action; size minus one is the index of
					// the item just added.
					if (item == defItem)
						buildActionCombo.select(makeFileVector.size() - 1);
				}
			}
		}		
	
	}
	
	/**
	 * Utility routine for saving to the last values.
	 * This is called by isChanged when the contents
	 * have changed.
	 */
	public void saveToLastValues()
	{
	  if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
	    "saveToLastValues ()", 300, thread);
		    }
	  
	  // Records the current widget state as the baseline for the next isChanged call.
	  last_projectBuildRadio = projectBuildRadio.getSelection();
      last_makefileRadio = makefileRadio.getSelection();
      last_makeActionSelection = buildActionCombo.getSelectionIndex();
      last_jclRadio = jclRadio.getSelection();
      last_jclLoc = jclFileLoc.getText();
      if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting "+
	    "saveToLastValues ()", 300, thread);
		    }
	  
	  return;
	}
	
	/**
	 * Returns true if an item on the page has been modified
	 */
	public boolean isChanged() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
			"isChanged()", 300, thread);
					}
		// The first difference found wins: the snapshot is refreshed and true is returned, so an
		// immediate second call returns false until a widget changes again.
		if (last_projectBuildRadio != projectBuildRadio.getSelection()) {
			saveToLastValues();
			return true;
		}
		
		if (last_makefileRadio != makefileRadio.getSelection()) {
			saveToLastValues();
			return true;
		}
		
		if (last_makeActionSelection != buildActionCombo.getSelectionIndex()) {
			saveToLastValues();
			return true;
		}
			
		if (last_jclRadio != jclRadio.getSelection()) {
			saveToLastValues();
			return true;
		}
		
		// A text change of any kind, including whitespace, counts as a change.
		if (!last_jclLoc.equals(jclFileLoc.getText())) {
			saveToLastValues();
			return true;
		}
		
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting "+
			"isChanged()", 300, thread);
					}
		return false;
	}
	
	/**
	 * Adds a named attribute to the list of attributes for saving
	 */
	private void addToList(String string, Object txt) 
	{
	  if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
	    "addToList(String string, Object txt)", 300, thread);
		    }
	  // Wraps the name and widget object in one persistence Item.
	  Item item = new Item(string, txt);
	  list.add(item);
	  
	  if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
	    "addToList(String string, Object txt)", 300, thread);
		    }
	  return;
	}
	
	/**
	 * Verifies the page contents and returns the error message,
	 * or null if the page is valid
	 */
	public SystemMessage verifyPageContents() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
			"verifyPageContents()", 300, thread);
					}
		
		SystemMessage msg = null;
		
		// In JCL mode an error is raised when getJCLFile gives null, which happens if the browse
		// manager is missing or reports its own error.
		if (jclRadio.getSelection()) {
			if (getJCLFile() == null) {
		        msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4120");
			}
		}
		else if (makefileRadio.getSelection()) {
			// An index of -1 means no build action is chosen in the combo.
			if (buildActionCombo.getSelectionIndex() == -1) {
		        msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4121");
			}
		}
		
        // On success both the error and the plain message are cleared; on failure only the error
        // text is set, and the valid flag follows msg either way.
        if (msg == null) {
            container.setErrorMessage(null);
            container.setMessage(null);
        } else {
            container.setErrorMessage(msg.getLevelOneText());
        }
        container.setValid(msg == null);
        
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
			"verifyPageContents()", 300, thread);
					}
		return msg;
	}

	public Button getJclRadio()
	{
	  return jclRadio;
	}
	public Button getMakefileRadio()
	{
	  return makefileRadio;
	}
	public Button getProjectBuildRadio()
	{
	  return projectBuildRadio;
	}
	
	/**
	 * Handles any selection
	 * @param e Event Occurring
	 */	
	private void handleSelection(Event e) 
	{
	  if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
	    "handleSelection(Event e)", 300, thread);
		    }
	  // Only Button sources are handled, and the branch depends on which radio fired, not on its
	  // current selection state.
	  Widget source = e.widget;
	  if (source instanceof Button) 
	  {
		if ((Button)source == projectBuildRadio) {
			enableJCLGroup(false);
			enableMakefileGroup(false);
		}
		else if ((Button)source == makefileRadio) {
			enableJCLGroup(false);
			enableMakefileGroup(true);
		}
		else if ((Button)source == jclRadio) {
			enableJCLGroup(true);
			enableMakefileGroup(false);
		}
	    // Validation runs for every Button event, even one that matches none of the three radios.
	    verifyPageContents();		

	  }
	  if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
	    "handleSelection(Event e)", 300, thread);
		    }
	  return;
	}
	
	/**
	 * returns the ID string for the tab
	 * @return the ID for the tab
	 */
	public String getID() {
		return this.ID;
	}
	
	/**
	 * Returns the complete list of attributes for writing.
	 */
	public Vector getList() {
		// A new vector is built on each call, so items from earlier calls are never carried over.
		list = new Vector();
		addToList("Build_Buttons_Radio", buttons);
		addToList("File_Editor_JCL", jclFileLoc);
		// The action item is written only when the combo was filled from a "*.cntl" entry. An
		// index of -1, or one beyond makeFileVector, stores an empty string.
		if (makeFileVector != null) {
			String value="";
			int index = buildActionCombo.getSelectionIndex();
			if (index >= 0 && index < makeFileVector.size())
				value = (String)makeFileVector.get(index);
			list.addElement(new Item("MakeFile_Build_Action", new TextItem(value)));
		}
		return list;
	}
	
    public void validateEnableState()
    {
	  
	  if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
	    "validateEnableState()", 300, thread);
		    }
    
    	// In view mode the whole section is disabled, and the exit trace below is not written on
    	// this path.
    	if ((container instanceof ITargetSystemPreferencePage) && 
				((ITargetSystemPreferencePage)container).isInViewMode()) {
    		// turn off entire thing
    		 Util.setEnabledHelper(mainComposite, false);
    	}
    	else {
    		if (projectBuildRadio.getSelection()) {
    			enableJCLGroup(false);
    			enableMakefileGroup(false);
    		}
    		else if (makefileRadio.getSelection()) {
    			enableJCLGroup(false);
    			enableMakefileGroup(true);
    		}
    		else {
    			enableJCLGroup(true);
    			enableMakefileGroup(false);
    		}
    	  		
    	  if (TPFCorePlugin.DEBUG) {
    			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
    	    "validateEnableState()", 300, thread);
    		    }
    	}
    
    }
    
    /**
     * Needs addBrowseButton to have run, since jclBrowse and browse_field_manager are dereferenced
     * without null checks.
     */
    private void enableJCLGroup(boolean enable)
    {
    	jclLabel.setEnabled(enable);
    	jclFileLoc.setEnabled(enable);
    	jclBrowse.setEnabled(enable);
    	// Enabling asks the browse manager to revalidate the field, so a stale or bad path is
    	// reported at once.
    	if (enable)
    		browse_field_manager.forceValidation();
    }
  
    private void enableMakefileGroup(boolean enable)
    {
    	buildActionLabel.setEnabled(enable);
    	buildActionCombo.setEnabled(enable);
    }
  
    /**
     * Only Selection events are acted on; every other event type is ignored.
     */
    public void handleEvent(Event event) {
		switch(event.type) {
		  case SWT.Selection:
			handleSelection(event);
			break;
		  default:
			break;
		}
		
	}
    
  //Attach a browse button to the browse dialog
	private void addBrowseButton(Composite parent,
	                                    Text toText,
	                                    String text_feild_name) {
	  
	  //add in browse button
	  jclBrowse = new Button(parent, SWT.PUSH);
	  jclBrowse.setText(CommonResources.getString("Browse"));
	  
	  // Accepts only existing remote files, limited to the JCL file filter set on the next lines.
	  BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
	  validator.setRemoteObjectOnly(true);
	  FilterGroup jclFilter = new FilterGroup(TPFCoreAccessor.getString("JCL.Files"), TPFCoreAccessor.getString("JCL.Files.Extension"));
      validator.setFileFilters(jclFilter);
      
	  //create the new field browse manager
	  browse_field_manager = 
	      new BrowseAreaManager(toText, jclBrowse, validator, this);
	  // Prefix the manager puts in front of its messages, here the file field's label text.
	  browse_field_manager.setMessagePrefix(text_feild_name);
	}
	
	/**
	 * Handles any messages dispatched by the browse manager
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		
		// Only the browse error is considered here, not the build-action combo that
		// verifyPageContents checks. With no error, only the plain message is cleared; an error
		// text already on the page is left as it is.
		SystemMessagePackage error = validatePage();

		  if (error != null) {
			  error.displayInPreferencePage(container);
		  }
		  else {
			  container.setMessage(null);
		  }
			  container.setValid(error == null);
		  return;
	}
	
	/**
	 * Validate the page
	 * @return the current browse error, or null if the page is ok
	 */
	private SystemMessagePackage validatePage()
	{
	  SystemMessagePackage current_error = null;
	  // Browse errors matter only in JCL mode; in the other modes the result is always null.
	  if (jclRadio.getSelection()) {
        SystemMessagePackage error_message = null;
	    if (browse_field_manager != null) {
		  error_message = browse_field_manager.getCurrentError();
	    }
	    if (error_message != null) {
		  current_error = error_message;
	    }

	  }
	   
	  return current_error;
	}

  public void setEnabled(boolean enabled) {
	  // Enabling everything first and then calling validateEnableState turns off whichever group
	  // the selected radio does not use.
	  Util.setEnabledHelper(mainComposite, enabled);    
	  if (enabled) {
		  validateEnableState(); // do this to avoid enabling widgets that should be off
	  }	  
	  
  }

  private ConnectionPath getJCLFile()
  {
	  ConnectionPath jclFile = null;

	  if (browse_field_manager != null) {
		  // Returns a path only when the browse manager reports no error; otherwise the result is
		  // null.
		  if (browse_field_manager.getCurrentError() == null) {
		      jclFile = browse_field_manager.getSelectedConnectionPath();
		  }
	  }
	  
	  return jclFile;  
  }

public Composite getMainComposite() {
	return mainComposite;
}
/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isLoaded()
 */
public boolean isLoaded() {
	return isLoaded;
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#setLoaded(boolean)
 */
public void setLoaded(boolean loaded) {
	isLoaded = loaded;
}

public void loadFromList() {
	// Only the MakeFile_Build_Action entry is restored here, by matching its stored ID against
	// makeFileVector and selecting that combo index.
	if (list != null) {
	    Iterator iter = list.iterator();
		while (iter.hasNext()) {
	       Item item = (Item)iter.next();
			if (item != null) {
				String tag = item.getName();
				Object obj = item.getObj();
				if (obj != null && obj instanceof TextItem) {
					if (tag.equals("MakeFile_Build_Action")) {
						// The TextItem text is the action ID that getList wrote, and it is looked
						// up again in the menu manager's current ID map.
						IMenuManagerAction actionItem = (IMenuManagerAction)MenuManagerPlugin.getInterface().getIdToActionMap().get(((TextItem)obj).getText());
						if (actionItem != null && makeFileVector != null) {
							// The loop does not stop at the first match, so if an ID occurs twice
							// the last matching index is the one selected.
							for (int i=0; i < makeFileVector.size(); i++) { 
								if (actionItem.getId().equals((String)makeFileVector.get(i)))
									buildActionCombo.select(i);
							}
						}
					}
				}
			}
		}
	}
}

public void clear() {
	// Clears the controls, refills the build-action combo, then takes a snapshot so that isChanged
	// compares against the cleared state.
	TargetSystemCompositeUtil.clearAllControls(this);
	fillActionCombo();
	saveToLastValues();
}

}
