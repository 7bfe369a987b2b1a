/*
 * Manages a combo box of configuration file locations with add or browse, remove and load buttons,
 * laid out in a three-column grid. The constructor only stores the container, its listener and the
 * qualifier; createControl builds the widgets and branches on
 * container.isPreferenceOrProjectComposite(). In that mode the add button opens a file dialog and
 * a remove button exists; otherwise the add button is bound to a BrowseAreaManager, and a load
 * button appears when browsing for profile files. Every widget event passes through handleEvent,
 * which updates button states and then forwards the event to the container listener.
 * setBrowseForWhat and the file-extension setters must run before createControl, which reads them.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.AddConfigurationFileLocationDialog;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ProjectComposite implements Listener, ICommonComposite, IMessageChangeHandler
{  
  /**
   * Receives every event after this class has handled it, so the container can react to any change
   * in the combo or buttons.
   */
  private Listener        containerListener;
  private String          qualifier;
  /**
   * Snapshot of the combo: element 0 is the combo text and the items follow in order, so it always
   * holds one more element than the combo had items when it was saved.
   */
  private Vector          last_projectDropDown = new Vector();
  /**
   * Holds Item pairs of key and control; only the combo is registered, under a key built from the
   * qualifier.
   */
  private Vector          list;
  /**
   * Static, so each construction rewrites it, always with the same class-name text.
   */
  public  static   String TRACEPREFIX = null;
  private Thread          thread      = null; 
  /**
   * Extension filters handed both to the add dialog and to the browse filter group.
   */
  private Vector          fileExtensionToBrowse;
  
  private IBuildTargetContainer  container;
  /**
   * load and remove stay null in the modes that do not create them, so every use checks for null
   * first.
   */
  private Button                 load, add, remove;
  private Combo                  projectDropDown;
  
  /**
   * Public and not final; browseForWhat compares against these values and defaults to profile
   * files.
   */
  public static int BROWSE_PROFILE_FILE = 0;
  public static int BROWSE_JCL_TEMPLATE_FILE = 1;
  private int browseForWhat = BROWSE_PROFILE_FILE;
  /**
   * Created only by hookBrowseButton, so it is null in preference-or-project mode and
   * verifyPageContents checks for that.
   */
  private BrowseAreaManager fileLocationBrowseManager;
  /**
   * Creates a new project composite.
   * 
   * @param   container   build target container
   */
  public ProjectComposite( IBuildTargetContainer container, 
		                   Listener listener, String qualifier )
  {
    TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
    thread = Thread.currentThread();
    if (TPFCorePlugin.DEBUG) 
       TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ProjectComposite(Listener container, String qualifier)", 300, thread);   	
    
    this.containerListener = listener;
    this.container = container;
    this.qualifier = qualifier;
    
    list = new Vector();
    fileExtensionToBrowse = new Vector();
    
    
    if (TPFCorePlugin.DEBUG) 
    	TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting ProjectComposite(Listener container, String qualifier)", 300, thread);   	
  }
 
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#createControl(org.eclipse.swt.widgets.Composite)
   */
  public Control createControl( Composite parent )
  {
    Composite group = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 3;
    group.setLayout( layout );
    GridData grid_data = new GridData(GridData.FILL_BOTH);
    group.setLayoutData( grid_data );
    
    /* project drop down */
    boolean isReadOnly = ( container.isPreferenceOrProjectComposite() );
    // The read-only flag comes from the container mode and is passed straight to
    // CommonControls.createCombo.
    projectDropDown = CommonControls.createCombo(group, isReadOnly );
    projectDropDown.addMouseTrackListener(new MouseTrackListener()
    {
        public void mouseEnter(MouseEvent e)
        {
            // do nothing
        }
        public void mouseExit(MouseEvent e)
        {
            // do nothing
        }
        // Shows the selected entry as the tooltip so that long locations can be read in full; with
        // no selection the index is -1 and the tooltip is left as it was.
        public void mouseHover(MouseEvent e)
        {
            int selectionIndex = projectDropDown.getSelectionIndex();
            if (selectionIndex >= 0)
            {
                projectDropDown.setToolTipText( projectDropDown.getItem(selectionIndex) );   
            }
        }
    });  
    // The key combines a fixed prefix with the qualifier so that several instances can register
    // their combos under distinct keys.
    addToList("DLM_Combo_Project" + qualifier, projectDropDown);    
    last_projectDropDown = new Vector();

    Composite buttonComposite = CommonControls.createComposite(group, 2);
    GridLayout buttonLayout = new GridLayout();
    buttonLayout.numColumns = 2;
    buttonComposite.setLayout(buttonLayout);
    buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
    
    /* add button */
    add = CommonControls.createPushButton(buttonComposite, "");
    
    if ( container.isPreferenceOrProjectComposite() )
    	add.setText(TPFCoreAccessor.getString("ProjectComposite.Add..._7")); //$NON-NLS-1$
    else
    	add.setText(TPFCoreAccessor.getString("Composite.Browse")); //$NON-NLS-1$
    
    /* remove button */
    if (container.isPreferenceOrProjectComposite())
    {
      // Starts disabled; the modify handler enables it once the combo text is non-empty.
      remove = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("Composite.Remove")); //$NON-NLS-1$
      remove.addListener(SWT.Selection, this);
      remove.setEnabled(false);
    }
    
    /* load button */
    if (browseForWhat == BROWSE_PROFILE_FILE && !container.isPreferenceOrProjectComposite() )
    {
      load = CommonControls.createPushButton(buttonComposite, ""); 
      load.setText(TPFCoreAccessor.getString("ProjectComposite.Load_8")); //$NON-NLS-1$
      load.addListener(SWT.Selection, this);
      load.setEnabled(false);     
    }
    
    /* set listener */
    if (container.isPreferenceOrProjectComposite())
    {
      // Only in this mode is add registered with this listener, so the add branch of
      // handleSelection never runs when the browse manager owns the button.
      add.addListener(SWT.Selection, this);
    }
    else 
    {
    	hookBrowseButton();
    }
    projectDropDown.addListener(SWT.Modify, this);
    projectDropDown.addListener(SWT.Selection, this);
    
    /* set initial page state */
    initControls();
	
    // The combo is returned as the key control even though the group is the outer widget.
    return projectDropDown; // key control
  }
  
  /**
   * Sets the initial enable state of the controls.
   */
  private void initControls()
  {
    if (load != null)
    	load.setEnabled(false);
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
   * User has done something to cause a selection to be made in a UI widget.
   * @param   event   event coming from this page
   */
  private void handleSelection(Event event)
  {
	// project drop down 
    if (event.widget == projectDropDown)
    {
      // enable/disable load button
      int selectionIndex = projectDropDown.getSelectionIndex();
      // Load follows the selection index here, while the modify handler enables it from non-empty
      // text.
      if (load != null)
    	  load.setEnabled(selectionIndex >= 0);
    }
    
    // the add button
    if (event.widget == add)
    {
      // The dialog receives the current items so it can tell which locations are already listed.
      Vector existingList = new Vector();
      existingList.addAll(Arrays.asList(projectDropDown.getItems()));
    	
      AddConfigurationFileLocationDialog findDialog = new AddConfigurationFileLocationDialog(
          projectDropDown.getShell(), browseForWhat, existingList, fileExtensionToBrowse);
      
      int result = findDialog.open();
      // A cancelled dialog leaves the combo untouched.
      if (result != Window.OK)
    	  return; 
      
      {
        StorableConnectionPath allFiles[] = findDialog.getSelectedFiles();
        
        // Each selected file is appended and made the combo text, so the last file chosen ends up
        // shown; unlike setProjectFile, no duplicate check is made, and an empty array changes
        // nothing.
        for (int i = 0; i < allFiles.length; i++)
        {
    	  String newFileLoc = allFiles[i].getStorageString();

          projectDropDown.add(newFileLoc);
          projectDropDown.setText(newFileLoc);
        }
      }
    }
    
    // the remove button 
    else if (event.widget == remove)
    {  
      // Removes the entry at the current selection index of the combo.
      projectDropDown.remove(projectDropDown.getSelectionIndex());      
    }
    
    // the load button
    else if (event.widget == load)
    {
      String projectFileName = projectDropDown.getText();
      
      StorableConnectionPath projectFile = null;
	  try
	  {
		// A path that cannot be parsed is traced at level 20 and leaves projectFile null, which
		// falls through to the error message below.
		projectFile = ConnectionManager.createStorableConnectionPath(projectFileName, ConnectionPath.IS_NOT_DIRECTORY);
	  }
	  catch (InvalidConnectionInformationException e1)
	  {
		TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20, Thread.currentThread());
	  }
      boolean isValidConfigFile = false;    
      if (projectFile != null)
      {
	      LocateBaseFileOrFolderResult locateFile = 
	    	  ConnectionManager.getBaseItemFromConnectionPath( projectFile, false, true);
	      // A non-null result means the file was located, and only then is the container asked to
	      // load it.
	      if (locateFile.getResult() != null)
	      {
	    	  // its a valid file
	    	  isValidConfigFile = true;  	  
	    	  container.loadProjectFile(projectFile);
	      }
      }
      // The TPFC5010 message, with the typed name substituted, covers both an unparsable path and
      // a file that could not be located.
      if (!isValidConfigFile)
      {
    	  // alert user that this is not a valid file
    	  SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5010"); //$NON-NLS-1$
    	  msg.makeSubstitution(projectFileName);
    	  SystemMessageDialog msgDialog = new SystemMessageDialog(projectDropDown.getShell(), msg);
    	  msgDialog.open();  
      }
    }
  }
  
  /**
   * User has changed text in a UI widget.
   * @param   event   event coming from this page
   */
  private void handleModifyText(Event event)
  {
	// project file combo box
    if (event.widget == projectDropDown)
    {
      // Both buttons follow whether any text is present, whether typed or selected.
      String text = projectDropDown.getText();
      if (load != null)
    	  load.setEnabled(text.length() > 0);
      if (remove != null)
    	  remove.setEnabled(text.length() > 0);
    }
  }
  
  /**
   * Save the current UI choices. Call this after the user has done an OK or Apply.
   */
  public void saveToLastValues()
  {    
	  // For items A and B with B shown, the snapshot becomes [B, A, B].
	  last_projectDropDown.clear();
	  last_projectDropDown.add(0, projectDropDown.getText());
	  int numItems = projectDropDown.getItemCount();
	  for (int i = 0; i < numItems; i++) 
		  last_projectDropDown.add(projectDropDown.getItem(i));
  }
  
  /**
   * Restores the last saved values into the controls of this page.
   */
  public void restoreFromLastValues()
  {    
	// The items are rebuilt from element 1 onward before element 0 is applied as the text.
	projectDropDown.removeAll();
    int numItems = last_projectDropDown.size();
    // element 0 holds the text, the items follow it
    for (int i = 1; i < numItems; i++) 
    	projectDropDown.add( (String) last_projectDropDown.elementAt(i) );
    // set the text once the items exist, so a read-only combo can select it
    if (! last_projectDropDown.isEmpty()) 
        projectDropDown.setText( (String) last_projectDropDown.elementAt(0) );
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#isChanged()
   */
  public boolean isChanged()
  {
	// plus 1 because the saved values hold the combo text in addition to the drop down items
	if ( last_projectDropDown.size() != projectDropDown.getItemCount() + 1)
    {
        // With snapshot [B, A, B] and one item removed, 3 differs from 1 + 1, so the change is
        // reported; each true result re-snapshots, so an immediate second call returns false.
        saveToLastValues();
        return true;
    }
    // Reached only when the sizes match, so element 0 always exists here.
    if (!((String)last_projectDropDown.get(0)).equals(projectDropDown.getText()) )
    {
    	saveToLastValues();
    	return true;
    }
    
    // need to check values in the drop down items
    for (int i = 0; i < projectDropDown.getItemCount(); i++)
    {
    	// Item i of the combo is compared with element i + 1 because element 0 holds the text.
    	if (!((String)last_projectDropDown.get(i+1)).equals(projectDropDown.getItem(i)) )
    	{
    	  saveToLastValues();
    	  return true;
    	}
    }
    return false; 
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
   */
  public SystemMessage verifyPageContents()
  { 
    // The only error reported comes from the browse manager, so this is always null in
    // preference-or-project mode.
    SystemMessage errorMsg = null;
    
    if (fileLocationBrowseManager != null && fileLocationBrowseManager.getCurrentError() != null)
    	errorMsg = fileLocationBrowseManager.getCurrentError().getSystemMessageInstance();
    
    return errorMsg;
  }

  /**
   * Set the enable state of this page's controls.
   */
  public void validateEnableState()
  {    
    // Uses the same non-empty-text rule as handleModifyText.
    String text = projectDropDown.getText();
    if (load != null)
    	load.setEnabled(text.length() > 0);
    if (remove != null)
    	remove.setEnabled(text.length() > 0);
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
   */
  public String getID()
  {
	  return null; // no ID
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
   * Listen event handler interface
   */
  public void handleEvent(Event event)
  {
    // Selection events run both handlers; only Modify and Selection get local handling, but every
    // event type is forwarded to the container.
    switch(event.type)
    {
      case SWT.Modify:
        handleModifyText(event);
        break;
        
      case SWT.Selection:
        handleSelection(event);
        this.handleModifyText(event); // on combo drop downs, 
        		                        //Modify event is not fired.  Must be fired here or it is not caught
        break;
    }
    
    // notify container
    containerListener.handleEvent(event);
  }
  
  
  /**
   * Returns the combo text, which may be typed text that is not among the items.
   */
  public String getSelectedProjectFile()
  {
    return projectDropDown.getText();
  }
  
  public void setProjectFile(String filename)
  {
	// Adds the name only when absent, then selects it, so a repeated call never creates a
	// duplicate entry.
	if (!isAlreadyInList(filename))
	{
	  projectDropDown.add(filename);
	}  
	projectDropDown.select(projectDropDown.indexOf(filename));
  }
  
  private boolean isAlreadyInList(String newFileLoc)
  {
	// Matching uses exact, case-sensitive string equality.
	for (int i = 0; i < projectDropDown.getItemCount(); i++)
	{
	  String fileAtIndex = projectDropDown.getItem(i);
	  if (fileAtIndex.equals(newFileLoc))
	  	return true;
	}
    return false;
  }
  
  public void setFileExtensionToBrowse( Vector vector)
  {
	// Replaces the vector itself; null is accepted, and addFileExtensionToBrowse creates a new
	// vector in that case.
	fileExtensionToBrowse =  vector;
  }
  
  public void addFileExtensionToBrowse( String fileExt)
  {
	  // A null extension is ignored and nothing is added.
	  if ( fileExt == null )
	  {
		  return;
	  }
	  if ( fileExtensionToBrowse == null )
	  {
		  fileExtensionToBrowse = new Vector();
	  }
	  
	  fileExtensionToBrowse.addElement(fileExt);
  }

  public void setBrowseForWhat(int jclOrProf)
  {
	  // Takes effect only if called before createControl, which decides on the load button and the
	  // filter group name.
	  browseForWhat = jclOrProf;
  }
  public void setConfigFileList(Vector fileList)
  {
	  // Entries are appended without any duplicate check, each cast to String; a null or empty
	  // vector is a no-op.
	  if ( fileList == null || fileList.isEmpty())
	  {
		  return;
	  }
	  Iterator i = fileList.iterator();
	  while (i.hasNext())
	  {
		 projectDropDown.add((String) i.next());
	  }
	  
  }
  
  public String getQualifier()
  {
    return this.qualifier;
  }

  public Combo getProjectDropDown()
  {
    return this.projectDropDown;
  }
  
  private void hookBrowseButton()
  {
  	// The validator accepts only existing files but also allows empty input and environment
  	// variables.
  	BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
  	Vector existingList = new Vector();
      existingList.addAll(Arrays.asList(projectDropDown.getItems()));
  	//add text filter
    FilterGroup config_files = new FilterGroup();
    // Only the group name differs by file kind; the extensions come from fileExtensionToBrowse in
    // both cases.
    if (browseForWhat == BROWSE_JCL_TEMPLATE_FILE)
    {
	   config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.JCLTemplate.FilterGroup"));
    }
    else // BROWSE_PROFILE_FILE
    {
	   config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.ConfigFile.FilterGroup"));
    }  
    config_files.setGroupExtenstions(fileExtensionToBrowse);
    
    bvalidator.setFileFilters(config_files);
    bvalidator.setAllowNoInput(true);
    bvalidator.setAllowEnvironementVariables(true);
    
    // The manager drives the combo and the add button and reports its messages back through
    // handleMessageChange.
    fileLocationBrowseManager = new BrowseAreaManager(projectDropDown, add, bvalidator, this); 
    
    try
	{
		// The default browse location is the directory taken from the TPFPROJ environment
		// variable; if it cannot be resolved or parsed, the failure is traced at level 40 or 20
		// and no default location is set.
		String project_directory = TPFEnvVarResolver.getTPFPROJEnvVar();	
		fileLocationBrowseManager.setDefaultBrowseLocation(
		ConnectionManager.createConnectionPath(project_directory, ConnectionPath.IS_DIRECTORY), true);
	}
	catch (InvalidConnectionInformationException e1)
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20, Thread.currentThread());
	}
	catch (EnvironmentVariableException e2)
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(), e2.getMessage(), 40, Thread.currentThread());
	}
  }

/**
 * Messages are ignored here because verifyPageContents reads the manager's current error on
 * demand.
 */
public void handleMessageChange(BrowseAreaChangeEvent event_details)
{
    // do nothing

}
  
}
