package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildActionDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.composites.FilePropertySelectComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This class provides a properties page for the remote assemble settings of a file.
 */
public class RemoteAssembleFilePropertiesPage extends PropertyPage implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray {

  private Composite parent;

  private FilePropertySelectComposite fileComp;

  private Button projectRadio;
  
  private Button fileRadio;

  private Button buildButton;

  private RemoteAssemblePreferenceComposite remAssemble;

  private File persistFile;

  private TPFFile resource;

  private TPFProjectFilter projFilter;

  private TPFContainer project;

  private boolean resourceIsRemote;
  
  private Vector list;
  
  private String[] IDArray = null;
  
  private String ID;
  
  // Persistence managers
  
  private FilterPersistenceManager filterManager;

  private ProjectPersistenceManager projManager;

  private SystemPersistenceManager sysManager;

  private PreferencePersistenceManager prefManager;

  private DefaultPersistenceManager defaultManager;
  
  public static String TRACEPREFIX = null;

  private Thread thread = null;
  
  private Composite composite;
  
  private Composite contentArea;
  
  private Composite selectArea;
  
  /**
   * Constructor.
   */
  public RemoteAssembleFilePropertiesPage() {
     // Static, so each new page overwrites the prefix shared by all instances.
     TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
     thread = Thread.currentThread();
     
    if (TPFCorePlugin.DEBUG) {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor RemoteAssembleFilePropertiesPage()", 300, thread); //$NON-NLS-1$
    }
  }

  /**
   * Creates the contents of the properties page.
   * @param parent Composite - the parent composite
   * @return Control - the control the system uses in the property page
   */
  protected Control createContents(Composite parent) {
    this.parent = parent;
    
    // The page element must be a TPFFile; any other element type fails this cast.
    resource = (TPFFile)getElement(); 
    
    if(!validateRemote()) {
      noDefaultAndApplyButton();
      resourceIsRemote = false;
      // Returning null leaves the page with only the error message; resourceIsRemote stays false,
      // so OK, Apply and the Build button are skipped.
      return null;
    }
    
    resourceIsRemote = true;
    
    projFilter = resource.getParentFilter();
    project = projFilter.getParentTPFContainer();

    // for the scrolledComposite
    ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    composite = new Composite(scrollComp, SWT.NONE);  
    scrollComp.setContent(composite);
    
    composite.setLayout(new GridLayout());
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));


    
    remAssemble = new RemoteAssemblePreferenceComposite();
    fileComp = new FilePropertySelectComposite(this);
    
    // create select area
    selectArea = (Composite)fileComp.createControl(composite);

    // create content area    
    contentArea = (Composite)remAssemble.createControl(composite);
    CommonControls.indent(contentArea, 10);
    
    // Must run before loadSelectValues, because it allocates IDArray and the filter manager that
    // setSelectionID and load use. Without it they throw NullPointerException.
    initPersistence();
    
    loadSelectValues();
    
    fileComp.saveToLastValues();
    
    // Must follow loadSelectValues, which assigns fileRadio. loadAssemblerValues and
    // setAssemblerID read fileRadio's selection.
    loadAssemblerValues();
    
    // have the composite set its own size based on its children that are now
    // created and fully layed out.
    Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    // ScrolledComposite does not size its content, so without this the page content would have no
    // size and show nothing.
    composite.setSize(compositeSize);
    
    Dialog.applyDialogFont(scrollComp);
    return scrollComp;
  }

  /**
   * If this is not a remote resource, show an error message and return false.
   *
   */
  private boolean validateRemote() {
    if (!resource.isRemoteRepresentation())
    {
      SystemMessage msgNotRemote = TPFCorePlugin.getDefault().getPluginMessage( "TPFC1004" ); //$NON-NLS-1$
      msgNotRemote.makeSubstitution( resource.getName() );
      String msgText = msgNotRemote.getLevelOneText();
      setErrorMessage(msgText);
      return false;
    }
    return true;
  }

  /**
   * Initialize the components of the property page.
   */
  private void loadSelectValues() {
      // get the selected file list
      list = fileComp.getList();
      
      // set the selection id for use in the load
      setSelectionID();
      
      // perform the load
      filterManager.load(this);
      
      // validate the enable state of the select component
      fileComp.validateEnableState();
      
      // set the button components
      fileRadio = fileComp.getFileRadio();
      projectRadio = fileComp.getProjectRadio();
  }

  // sets the id array for the file selection component
  private void setSelectionID() {
      IDArray[0] = new String(remAssemble.getID());
      // Upper-cased so the system level of the key does not depend on the name's case.
      IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
      IDArray[2] = new String(project.getName());
      IDArray[3] = resource.getName();
      IDArray[4] = resource.getPermanentLocation();
      IDArray[5] = resource.getUserId();
      // The deepest level is kept empty for the file selection.
      IDArray[6] = null;  
  }

  /**
   * Initializes the id array and links the persistence managers.
   */
  private void initPersistence() {
    // initialize id array
    IDArray = new String[7];
      
    // the property page stores things in a heirarchy for easy retrieval.
    // for purposes of retrieval, it is necessary to know where the heirarchical
    // levels are.
    filterManager = projFilter.getPersistenceManager();
    projManager = ProjectPersistenceManager.getInstance();
    sysManager = SystemPersistenceManager.getInstance();
    prefManager = PreferencePersistenceManager.getInstance();
    defaultManager = DefaultPersistenceManager.getInstance();
      
    // link the persistence managers
    filterManager.setLink(projManager);
    projManager.setLink(sysManager);
    sysManager.setLink(prefManager);
    prefManager.setLink(defaultManager);
    
    persistFile = project.getProjectFile();
    // Project-level values are read from and written to the project's own file.
    projManager.setResource(persistFile);
  }

  /**
   * This method will be called by the Eclipse
   * System when the page needs to contribute buttons to the button bar.
   * It is overridden to add a [Build] button.
   * @param buttonBar Composite the bar.
   */
  protected void contributeButtons(Composite buttonBar) 
  {
    if (resourceIsRemote)
    {
      GridLayout bbLayout = (GridLayout) buttonBar.getLayout();
      bbLayout.numColumns = 1;
      Font font = parent.getParent().getFont();
      JFaceResources.getStrings(new String[]{
              "apply"}); //$NON-NLS-1$
      int heightHint = convertVerticalDLUsToPixels(14);
      int widthHint = convertHorizontalDLUsToPixels(61);
  
      buildButton = new Button(buttonBar, SWT.PUSH);
      buildButton.setFont(font);
      buildButton.setText(TPFCoreAccessor.
                          getString("RemoteAssembleFilePropertiesPage.Build_2")); //$NON-NLS-1$
      GridData dataBuild = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      dataBuild.heightHint = heightHint;
      dataBuild.widthHint = Math.max(widthHint, buildButton.computeSize(
                                         SWT.DEFAULT, SWT.DEFAULT, true).x);
      buildButton.setLayoutData(dataBuild);
      buildButton.addListener(SWT.Selection, this);
      // Building is unavailable in disconnected mode; otherwise the button follows the page's
      // validity.
      if( resource.isInDisconnectedMode())
      {
        buildButton.setEnabled(false);
      }
      else
      {
          buildButton.setEnabled(isValid());
      }
    }
    super.contributeButtons(parent);
  }
  /**
   * Attempts to load the last assembler values from the file. If they do not 
   * exist, then default values are used instead.
   */
  private void loadAssemblerValues() {
	  new String(""); //$NON-NLS-1$
      list = remAssemble.getList();
      
      // set assembler id so that the loadLinkedValue in the persistence manager 
      // will work properly.
      setAssemblerID();
        filterManager.load(this);
	  
      // substitute in local and remote directory
      ((ISubstitutableComposite)remAssemble).substituteVariables(new StructuredSelection(resource));
	  
	  // set the last values of the excluded fields to their new values
      if(fileRadio.getSelection()) {
        // The last values are recorded only for file-level settings. With the project radio, the
        // shown values are inherited and the composite is disabled below.
        remAssemble.saveToLastValues();
      }
      // set the list enabled accordingly
      remAssemble.setEnabled(fileRadio.getSelection());
  }

  /*
   * Sets the id for the assembler. The assembler id is different from the standard id so
   * must be done here
   */
  private void setAssemblerID() {
      IDArray[0] = new String(remAssemble.getID());
      IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
      IDArray[2] = project.getName();
      // this is level 3, if the file button is selected then the dialog is being checked
      // if not then it will be defaults
      if(fileRadio.getSelection()) {
        IDArray[3] = resource.getName();
        IDArray[4] = resource.getPermanentLocation();
        IDArray[5] = resource.getUserId();
        IDArray[6] = null;
      // reset the rest of the levels, causing a catch into the default managers. 
      } else {
        // With the project radio selected, the file levels are left empty, so values come from the
        // project level or higher.
        IDArray[3] = null;
        IDArray[4] = null;
        IDArray[5] = null;
        IDArray[6] = null;
      }
  }
  
  
  

  /**
   * Initialize the property page with the workbench.
   * @param workbench The workbench to associate with the page.
   */
  public void init(IWorkbench workbench) {
  }

  /**
   * Persist the values of the property page.
   */
  protected void performApply() {
    performOk();
    ((ISubstitutableComposite)remAssemble).substituteVariables(new StructuredSelection(resource));
  }

  /**
   * Handle the behavior when OK is pressed.
   * @return boolean - true if everything went okay. False if not.
   */
  public boolean performOk() {
	  
      // if this is not a remote object, pop up should do nothing!
      if (!resourceIsRemote)
      {  
        // Returning true lets the dialog close for non-remote files, where no controls were
        // created.
        return true;
      }

    boolean retValue = false;
    if (verifyPageContents()) {
      retValue = true;
      
      // if the select page was changed, it must now be saved
      if(fileComp.isChanged()) {
        list = fileComp.getList();
        persistSelection();
        
      }
      // if the file selection is active, save the dialog
      if(fileRadio.getSelection()) {
        remAssemble.isChanged();
        // consolidate the list from the two components
        list = new Vector();
        list.addAll(fileComp.getList());
        list.addAll(remAssemble.getList());
                  
        // sets the assembler id to the correct value
        setAssemblerID();
        filterManager.save(this);
      }


    }
    return retValue;
  }

  /*
   * Persists the selected components of the file / project component on this page.
   */
  private void persistSelection() {
    
    Vector vector; 

    setSelectionID();
    vector = new Vector();
    if (fileRadio.getSelection()) {
      vector.add("File_Button_Level_File"); //$NON-NLS-1$
    }
    else if(projectRadio.getSelection()){
      vector.add("File_Button_Level_Project"); //$NON-NLS-1$
    }


    // Stores a one-entry vector naming the selected radio, or an empty vector if neither is
    // selected.
    filterManager.set(PersistenceManager.convertToIDObject(getIDArray()), "File_Buttons_Level_Select", vector, "item", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    
    // Written at once, separately from the assembler values saved in performOk.
    filterManager.saveToFile();
    
  }

  /**
   * Reset the fields of the property page to the defaults when the default 
   * button has been pressed.
   */
  protected void performDefaults() {
    // reset the components
    if(fileRadio.getSelection()) {
	  list = remAssemble.getList();
      
      // set assembler id so that the loadLinkedValue in the persistence manager 
      // will work properly.
      setAssemblerID();
      // Dropping the file level makes loadLinkValue take the values the file would inherit, not
      // the ones saved for it.
      IDArray[3] = null;
      filterManager.loadLinkValue(this);
	  
      // substitute in local and remote directory
      ((ISubstitutableComposite)remAssemble).substituteVariables(new StructuredSelection(resource));
    
      remAssemble.validateEnableState();
    }
  }

  /**
   * Verify the contents of the page so we do not set poor values.
   * @return boolean - true if everything is okay. False if not.
   */
  protected boolean verifyPageContents() {
	  SystemMessage msg;
	  
   	  msg = remAssemble.verifyPageContents();
      if (msg == null)
  	  {
  		  // A null message from the composite means every field passed, so any earlier error is
  		  // cleared.
  		  setErrorMessage(null);
  		  return true;
  	  }
  	  else
  	  {
  		  String msgText = msg.getLevelOneText();
    	  setErrorMessage(msgText);
  		  return false;
  	  }
  }

  /**
   * Handle events on the property page.
   * @param e Event - the event that has occurred.
   */
  private void handleModify(Event e) {
    // Any edit clears the current error; the fields are checked again on OK.
    setErrorMessage(null);
  }

  /**
   * Handle selection events on the property page.
   * @param e Event - the event that has occurred.
   */
  private void handleSelection(Event e) {
    if ( (e.widget == fileRadio) || (e.widget == projectRadio) ) {
      // Switching between file and project level reloads the assembler fields from the matching
      // level.
      loadAssemblerValues();
    } 
    if (e.widget == buildButton) {
      performBuild();
    }
  }
  
  /**
   * Perform build behavior when the build button is pressed.
   */
  private void performBuild() {
	HashMap actionMap = new HashMap();
	HashMap actionNameMap = new HashMap();
	HashMap idToAllActions = new HashMap();
	String extension;
	Vector actions;
	Vector names;
    Action item;
    
    // Saves the page first, so the build action runs with the values currently shown.
    performOk();
	  
    MenuEditorHelper.fillBuildActions(actionMap);
    extension = "*." + resource.getFileExtension(); //$NON-NLS-1$
    
    // collect the build actions for this file extension
    actions = (Vector)actionMap.get(extension);
    HashMap idToAction = MenuAccessInterface.getInstance().getIdToActionMap();
    HashMap idToComplexAction = MenuAccessInterface.getInstance().getIdToComplexAction();
    idToAllActions.putAll(idToAction);
    // Complex actions are added last, so on a shared ID the complex action replaces the simple
    // one.
    idToAllActions.putAll(idToComplexAction);
    for (int ix = 0; actions != null && ix < actions.size(); ix++) {
      item = (Action)idToAllActions.get(actions.get(ix));
      // Actions are keyed by display text; two actions with the same text keep only the last one.
      if (item != null)
        actionNameMap.put(item.getText(), item);
    }
    
    names =  new Vector(actionNameMap.keySet());
    // The dialog's selected index refers to this sorted order, so names must be sorted before the
    // dialog is built.
    Collections.sort(names);
    
    // create dialog and obtain return
    SelectBuildActionDialog dlg = new SelectBuildActionDialog(composite, getShell(), names);
    int ix = dlg.open();
    // Any result other than OK runs nothing.
    if (ix == Dialog.OK && !names.isEmpty())
    {
      ix = dlg.getSelectedActionIndex();
      // run the selected action
      item = (Action)actionNameMap.get(names.get(ix));
      item.run();
    }
  }

  /**
   * The defaults and apply buttons are only wanted for remote resources.
   */
  protected boolean wantDefaultAndApplyButton() {
  	return resourceIsRemote;
  }

  public String getID() {
    return ID;
  }

  /**
   * Builds the key from the deepest requested level back to level 0. For example, level 3 gives
   * IDArray[2] + IDArray[1] + IDArray[0] (project, system, assembler ID). A null entry is appended
   * as the text "null" by StringBuffer.
   */
  public void setID(int level) {
    StringBuffer buff = new StringBuffer();
    
    for (int i = level -1; i >= 0; i--) {
      buff.append(IDArray[i]);
    }
    ID = new String(buff);
  }
  
  /*
   * (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getList()
   */
  public Vector getList() {
      return list;
  }
  
  /*
   * (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
   */
  public String[] getIDArray() {
      return IDArray;
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event) {
      switch(event.type) {
      case SWT.Selection:
          handleSelection(event);
          break;
          
      case SWT.Modify:
          handleModify(event);
      }   
  }
  
  /*
   * (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
   */
  public void resetIDArray(int level) {
      // Clears every level from the given index to the end, so later lookups stop at the levels
      // above it.
      for (int i = level; i < IDArray.length; i++) {
          IDArray[i] = null;
      }
  }
  
}
