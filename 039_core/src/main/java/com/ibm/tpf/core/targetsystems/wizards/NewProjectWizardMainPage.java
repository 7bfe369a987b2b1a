package com.ibm.tpf.core.targetsystems.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsContentProvider;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsLabelProvider;
import com.ibm.tpf.core.targetsystems.preferences.TargetSystemsPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.composites.IRemoteHomeDirChangeListener;
import com.ibm.tpf.core.ui.composites.IRemoteWorkingDirChangeListener;
import com.ibm.tpf.core.ui.composites.RemoteWorkingDirComposite;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.validators.ProjectNameValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * This is the main page for the New TPF Project wizard.
 * 
 * <p>
 * This class is also used directly for TPF sub-projects; the places where sub-projects are handled differently
 * than TPF projects are dealt with within this class.
 * </p>
 * 
 *
 */
public class NewProjectWizardMainPage extends WizardNewProjectCreationPage implements
  IMessageChangeHandler, Listener, SelectionListener

{

private RemoteWorkingDirComposite remoteWorkingDirComposite = null;
private Composite parentComposite = null;

// widgets on the page
private boolean useDefaults = true;// whether the default project location is used
private Text projectNameField; // New project name field
private Text locationPathField; // Path selection widget
private Label locationLabel; // Label for location field
private Button browseButton; // Browse button for the location

/**
 * This holds the user's custom path while the field is showing the default location.
 */
private String customLocationFieldValue;

/**
 * This is the current target system, separate from the checked set. It may be null.
 */
private TargetSystemObject currentTargetSystem;

private Button initialTSButton; // set as current
private Button newTEButton;
private SelectAllComposite selectAllComp;

private CheckboxTableViewer targetSystemsList; // The target system select for this project
private TargetSystemsLabelProvider labelProvider;
private TargetSystemsContentProvider contentProvider;

private String initialProjectFieldValue; // The initial value for the project name field
private String initialLocationFieldValue; // The initial value for the location field

private boolean isForSubproject; // whether this page is being used for a sub-project or not

/**
 * Optional parent page whose messages are kept in sync with this page
 */
private WizardPage parentWizardPage;

/**
 * The sizing text field width for the project name field and for the location field.
 */
private static final int SIZING_TEXT_FIELD_WIDTH = 250; 

// updates the default location and revalidates when the project name changes
private Listener nameModifyListener = new Listener()
{
  // The default location is updated before validating, so validation sees the location that
  // matches the new name. Setting that text also fires the location listener, so the page is
  // validated twice.
  @Override
  public void handleEvent(Event e)
  {
    setLocationForSelection();
    setPageComplete(validatePage());
  }
};

// revalidates when the location changes
private Listener locationModifyListener = new Listener()
{
  @Override
  public void handleEvent(Event e)
  {
    setPageComplete(validatePage());
  }
};

/**
 * Creates a new TPF project creation wizard page.
 * 
 * @param isForSubproject whether this page is used for a TPF sub-project
 */
public NewProjectWizardMainPage(boolean isForSubproject)
{
	
	// set the title, description, and image for the wizard page
  super(isForSubproject ? TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_pagename") : TPFWizardsResources.getString("NewProjectWizardMainPage.pagename")); //$NON-NLS-1$ 
  
  if (isForSubproject == true)
  {
	  setTitle(TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_title"));  //$NON-NLS-1$
	  setDescription(TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_description"));  //$NON-NLS-1$
	  ImageDescriptor image = ImageUtil.getImageDescriptor("wizban/newtpfsubproj_wiz.gif");  //$NON-NLS-1$ 
	  setImageDescriptor(image);
  }
  else
  {
	  setTitle(TPFWizardsResources.getString("NewProjectWizardMainPage.title")); //$NON-NLS-1$
	  setDescription(TPFWizardsResources.getString("NewProjectWizardMainPage.description")); //$NON-NLS-1$
	  ImageDescriptor image = ImageUtil.getImageDescriptor("wizban/newtpfproj_wiz.gif"); //$NON-NLS-1$ 
	  setImageDescriptor(image);
  }
	
    // initialize the custom location field value
  customLocationFieldValue = "";  //$NON-NLS-1$ 

  // determine if we are creating a TPF sub-project or a TPF project
  this.isForSubproject = isForSubproject;
}

/**
 * Creates a new TPF project creation wizard page.
 * This constructor allows you to specify the parent WizardPage whose error/message/warning
 * text should be kept synchronous with this page.
 * 
 * @param parentWizardPage the parent page
 */
public NewProjectWizardMainPage(WizardPage parentWizardPage)
{
	// A page built with a parent page is always a project page, never a sub-project page.
	this(false);
	this.parentWizardPage = parentWizardPage;
}

/**
 * Enables or disables the controls on this page.
 */
public void setEnabledState(boolean enabled)
{
  // This must only be called after createControl, because the widgets are null before then.
  projectNameField.setEnabled(enabled);
  locationPathField.setEnabled(enabled);
  browseButton.setEnabled(enabled);
  initialTSButton.setEnabled(enabled);
  // the new target environment button is only created in some cases
  if (newTEButton != null)
  {
    newTEButton.setEnabled(enabled);
  }
  remoteWorkingDirComposite.setEnabledState(enabled);
  targetSystemsList.getTable().setEnabled(enabled);
}

/**
 * Creates the UI Widgets.
 */
@Override
public void createControl(Composite parent)
{ 
  // The parent class's createControl is not called, so its own name and location widgets never
  // exist. That is why getProjectName, getLocationPath and getProjectHandle are overridden here to
  // read this page's fields instead.
  parentComposite = (Composite)overrideParentCreateControls(parent);  // create the group composite w/ project name and location
  
  Control[] children = parentComposite.getChildren();
  for (int i = 0; i < children.length; i++)
  {
    Control child = children[i];

    child.getBackground();
  }
 
  // create the remote working directory controls
  
  remoteWorkingDirComposite = new RemoteWorkingDirComposite(this);
  remoteWorkingDirComposite.createContent(parentComposite);
  remoteWorkingDirComposite.addChangeListener(new IRemoteHomeDirChangeListener()
		{
		  @Override
		  public void remoteHomeDirChanged()
		  {
			  if (remoteWorkingDirComposite.getRemoteHomeDirText() != null && !remoteWorkingDirComposite.getRemoteHomeDirText().isEmpty())
			  {
				  String rwd = remoteWorkingDirComposite.getRemoteHomeDirText();
				  if (currentTargetSystem != null && currentTargetSystem.getRemoteWorkingDirectory() != null)
				  {
					  String appendation = currentTargetSystem.getRemoteWorkingDirectory();
					  if (!(appendation.isEmpty()))
					  {
						  rwd = ConnectionPath.appendPaths(rwd, appendation);
					  }
					  remoteWorkingDirComposite.setRemoteWorkingDir(rwd);
				  }
				  else
				  {
					  rwd = ConnectionPath.appendPaths(rwd, "build"); //$NON-NLS-1$
					  remoteWorkingDirComposite.setRemoteWorkingDir(rwd);
				  }
				  setPageComplete(validatePage());
			  }
		  }
		});
		remoteWorkingDirComposite.addChangeListener(new IRemoteWorkingDirChangeListener()
		{
		  @Override
		  public void remoteWorkingDirChanged()
		  {
			  if (remoteWorkingDirComposite.getRemoteWorkingDir() != null)
			  {
				  setPageComplete(validatePage());
			  }
		  }
		});
  createTargetSystemsControls(parentComposite);
 
  initializeDialogUnits(parent);

  if (isForSubproject) // set help context sensitive ID for the next set of controls
  {
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parentComposite, Resources.getHelpResourceString("newsubproject2")); //$NON-NLS-1$
  }
  else
  {
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parentComposite, Resources.getHelpResourceString("newproject")); //$NON-NLS-1$
  }

  setControl(parentComposite);

  // This runs only after every control exists. validatePage reads remoteWorkingDirComposite and
  // targetSystemsList, which are only assigned above.
  setPageComplete(validatePage());
}

/**
 * Creates the project name and location controls in place of the parent class's ones.
 * 
 * @param parent the parent to use to render this content on
 * @return the control created
 */
private Control overrideParentCreateControls(Composite parent)
{
  
  Composite composite = new Composite(parent, SWT.NULL);
  composite.setFont(parent.getFont());
  
  // Dialog units must be set up before setButtonLayoutData is applied to the browse button in
  // createUserSpecifiedProjectLocationGroup, because that call sizes the button from them.
  initializeDialogUnits(parent);

  composite.setLayout(new GridLayout());
  composite.setLayoutData(new GridData(GridData.FILL_BOTH));
  
  createProjectNameGroup(composite);
  createProjectLocationGroup(composite);
  
  setErrorMessage(null);
  setMessage(null);
  
  return composite;
}

/**
 * Creates the group for creating the project name field (will house the user-supplied name)
 * 
 * @param parent the parent composite
 */
private final void createProjectNameGroup(Composite parent)
{
	
  // project specification group
  Composite projectGroup = new Composite(parent, SWT.NULL);
  
  GridLayout layout = new GridLayout();
  layout.numColumns = 2;
  projectGroup.setLayout(layout);
  projectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  
  // project name label
  Label projectLabel = new Label(projectGroup, SWT.NONE);
  
  if (isForSubproject)
  {
    projectLabel.setText(TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_nameLabel"));  //$NON-NLS-1$	  
  }
  else
  {
    projectLabel.setText(TPFWizardsResources.getString("NewProjectWizardMainPage.nameLabel"));  //$NON-NLS-1$
  }
  
  projectLabel.setFont(parent.getFont());

  // project name entry field
  projectNameField = new Text(projectGroup, SWT.BORDER);
   
  // need to make the project name field of a decent size so they can complete typing it to the end.
  GridData data = new GridData(GridData.FILL_HORIZONTAL);
  data.widthHint = SIZING_TEXT_FIELD_WIDTH;
  projectNameField.setLayoutData(data);
  projectNameField.setFont(parent.getFont());

  // initialize the project name
  if (initialProjectFieldValue != null)
  {
	projectNameField.setText(initialProjectFieldValue);
  }

  // add a listener to the project name field
  projectNameField.addListener(SWT.Modify, nameModifyListener);
  
}

/**
 * Create group that contains the project location widgets
 */
private final void createProjectLocationGroup(Composite parent)
{
	
  Font font = parent.getFont();
  
  Group projectGroup = new Group(parent, SWT.NULL);
  GridLayout layout = new GridLayout();
  layout.numColumns = 3;
  projectGroup.setLayout(layout);
  projectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  projectGroup.setFont(font);
  
  if (isForSubproject)
  {
    projectGroup.setText(TPFWizardsResources.getString("NewProjectWizardMainPage.Subproject_LocalWorkingDirectoryGroup"));  //$NON-NLS-1$  
  }
  else
  {
    projectGroup.setText(TPFWizardsResources.getString("NewProjectWizardMainPage.LocalWorkingDirectoryGroup"));  //$NON-NLS-1$
  }
  
  final Button useDefaultsButton = new Button(projectGroup, SWT.CHECK | SWT.RIGHT);
  useDefaultsButton.setText(TPFWizardsResources.getString("NewProjectWizardMainPage.useDefaultLabel"));  //$NON-NLS-1$
  useDefaultsButton.setSelection(useDefaults);
  useDefaultsButton.setFont(font);
  GridData buttonData = new GridData();
  buttonData.horizontalSpan = 3;
  useDefaultsButton.setLayoutData(buttonData);
  
  // user-specified project location controls
  createUserSpecifiedProjectLocationGroup(projectGroup, !useDefaults);
  
  SelectionListener listener = new SelectionAdapter()
  {
    public void widgetSelected(SelectionEvent e)
    {
      // The checkbox state is read first because every step below depends on it.
      useDefaults = useDefaultsButton.getSelection();
      
      browseButton.setEnabled(!useDefaults);
      locationPathField.setEnabled(!useDefaults);
      locationLabel.setEnabled(!useDefaults);

      if (useDefaults)
      {
        // The typed custom path is saved before setLocationForSelection overwrites the field with
        // the default. Turning defaults off later restores it.
        customLocationFieldValue = locationPathField.getText();
        setLocationForSelection();
      }
      else
      {
          locationPathField.setText(customLocationFieldValue);
      }
    }
  };

  useDefaultsButton.addSelectionListener(listener);
  
}

/**
 * Populates the group for a user-specified project location.
 */
private void createUserSpecifiedProjectLocationGroup(Composite projectGroup, boolean enabled)
{
  Font font = projectGroup.getFont();

  locationLabel = new Label(projectGroup,SWT.NONE);
  locationLabel.setText(TPFWizardsResources.getString("NewProjectWizardMainPage.locationLabel"));  //$NON-NLS-1$ 
  locationLabel.setEnabled(enabled);
  locationLabel.setFont(font);
  
  locationPathField = new Text(projectGroup, SWT.BORDER);
  
  // give the location path field a fixed width hint so the typed path stays visible
  GridData data = new GridData(GridData.FILL_HORIZONTAL);
  data.widthHint = SIZING_TEXT_FIELD_WIDTH;
  locationPathField.setLayoutData(data);
  locationPathField.setEnabled(enabled);
  locationPathField.setFont(font);

  browseButton = new Button(projectGroup, SWT.PUSH);
  browseButton.setText(TPFWizardsResources.getString("NewProjectWizardMainPage.browseLabel"));  //$NON-NLS-1$
  
  SelectionListener listener = new SelectionAdapter()
  {
    public void widgetSelected(SelectionEvent event)
    {
      handleLocationBrowseButtonPressed();
    }
  };

  browseButton.addSelectionListener(listener);
  browseButton.setEnabled(enabled);
  browseButton.setFont(font);
  setButtonLayoutData(browseButton);

  if (initialLocationFieldValue == null)
  {
    // Without an initial name, the field starts at the workspace root.
    locationPathField.setText(Platform.getLocation().toOSString());
  }
  else
  {
	locationPathField.setText(initialLocationFieldValue);
  }

  // revalidate the page when the location changes
  locationPathField.addListener(SWT.Modify, locationModifyListener);
}

private void createTargetSystemsControls(Composite parent)
{

	Group targetSysGroups = CommonControls.createGroup(parent, TPFWizardsResources.getString("NewProjectWizardMainPage.target_env"), 5); //$NON-NLS-1$

	GridLayout gridLayout = new GridLayout();
	gridLayout.numColumns = 5;
	gridLayout.makeColumnsEqualWidth = false;
	targetSysGroups.setLayout(gridLayout);

	if (isForSubproject)
	{
	  CommonControls.createLabel(targetSysGroups, TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_select_applicable_target_env"), 5); //$NON-NLS-1$
	}
	else
	{
	  CommonControls.createLabel(targetSysGroups, TPFWizardsResources.getString("NewProjectWizardMainPage.select_applicable_target_env"), 5); //$NON-NLS-1$
	}

	targetSystemsList = CheckboxTableViewer.newCheckList(targetSysGroups, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	GridData data = new GridData(GridData.FILL_BOTH);
	// The list is made six rows tall.
	data.heightHint = targetSystemsList.getTable().getItemHeight() * 6;
	data.horizontalSpan = 4;
	data.minimumWidth = 500;
	targetSystemsList.getTable().setLayoutData(data);

   labelProvider = new TargetSystemsLabelProvider(true);
   targetSystemsList.setLabelProvider(labelProvider);
   contentProvider = new TargetSystemsContentProvider();
   targetSystemsList.setContentProvider(contentProvider);
   targetSystemsList.setInput(TargetSystemsManager.getInstance().getTargetSystems());

	// create Set as current and New target system button
	Composite buttonComp = CommonControls.createComposite(targetSysGroups);

	boolean shouldCreateNewTEButton = false;

	// the New button is only offered when the target systems activity is enabled
	IWorkbenchActivitySupport workbenchActivitySupport = PlatformUI.getWorkbench().getActivitySupport();
	IActivityManager activityManager = workbenchActivitySupport.getActivityManager();
	// The enabled activity ids are copied into a set before scanning for the target systems
	// activity id.
	Set enabledActivityIds = new HashSet(activityManager.getEnabledActivityIds());
	Iterator iter = enabledActivityIds.iterator();
	Object obj = null;

	if (iter != null)
	{
	  while (iter.hasNext())
	  {
		obj = iter.next();

		if (obj != null && obj instanceof String)
		{
		  String genericActivityId = (String)obj;
		  if ("com.ibm.tpf.core.preferences.TargetSystems".equals(genericActivityId))
		  {
		    shouldCreateNewTEButton = true;
		    break;
		  }
		}
	  }
	}

	// The New button is never offered for sub-projects.
	if (shouldCreateNewTEButton && !isForSubproject)
	{
	  newTEButton = CommonControls.createPushButton(buttonComp, TPFWizardsResources.getString("NewProjectWizardMainPage.newTE"));
	  newTEButton.setEnabled(true);
	  newTEButton.addListener(SWT.Selection, this);
	}

	initialTSButton = CommonControls.createPushButton(buttonComp, TPFWizardsResources.getString("NewProjectWizardMainPage.set_as_current")); //$NON-NLS-1$
	// Set as current stays disabled until a row is selected.
	initialTSButton.setEnabled(false);
	initialTSButton.addListener(SWT.Selection, this);


	selectAllComp = new SelectAllComposite(targetSystemsList.getTable());
	selectAllComp.addSelectionListener(this);

	targetSystemsList.getTable().addListener(SWT.Selection, this);

	// Check state and selection are separate here. The table allows one selected row but any
	// number of checked ones, and the current target system is a third value that must stay among
	// the checked items.
	targetSystemsList.addCheckStateListener(new ICheckStateListener()
	  {
	    public void checkStateChanged(CheckStateChangedEvent event)
	    {
	    
		    if (!isForSubproject)
		    {
			  TargetSystemObject obj = (TargetSystemObject)event.getElement();
			  // Checking or unchecking a row also selects it, so the Set as current button and the
			  // validation messages follow the row that was clicked.
			  targetSystemsList.setSelection(new StructuredSelection(obj));
			  
			  if (!event.getChecked())
			  {
				// When the current target system is unchecked, the first remaining checked item
				// becomes current. If nothing is left checked, there is no current system.
				if (obj.equals(currentTargetSystem))
			    {
				  Object[] checkedItems = targetSystemsList.getCheckedElements();
	
				  if (checkedItems.length > 0)
				  {
				    currentTargetSystem = (TargetSystemObject) checkedItems[0];
				  }
				  else
				  {
				    currentTargetSystem = null;
				  }
				  labelProvider.setCurrentTargetSystem(currentTargetSystem);
				  targetSystemsList.refresh();
				}
			  }
			  else
			  {
			    // if no current target system has been set and the newly checked
				// item is the only checked one, make it the current one.
				if (event.getChecked())  // newly checked item
				{
				  // The only automatic promotion is when nothing is current and exactly one item
				  // is checked.
				  if (currentTargetSystem == null)
				  {
				    Object[] checkedItems = targetSystemsList.getCheckedElements();

				    if (checkedItems.length == 1)
					{
				      currentTargetSystem = (TargetSystemObject) checkedItems[0];
				      labelProvider.setCurrentTargetSystem(currentTargetSystem);
				      targetSystemsList.refresh();
					}
				  }
				}
			  }
			  
			  setPageComplete(validatePage());
	    
		    }
		    else
		    {
		    
		      // the target environments list is read only for sub-projects, so revert the change
		      Object element = event.getElement();
		      // For sub-projects the list only displays the parent's settings. The click is undone
		      // by setting the element back to the opposite of its new state.
		      Object source = event.getSource();
		      boolean changedStatus = ((CheckboxTableViewer)source).getChecked(element);
		      ((CheckboxTableViewer)source).setChecked(element, !changedStatus);
		    
		    }
	    }
	  });

	// A target system passed to setInitialTargetSystem before the controls are created is marked
	// as current and checked here.
	if (currentTargetSystem != null)
	{
	  labelProvider.setCurrentTargetSystem(currentTargetSystem);
	  targetSystemsList.setChecked(currentTargetSystem, true);
	}
}



/**
 * Open an appropriate directory browser
 */
private void handleLocationBrowseButtonPressed()
{
  DirectoryDialog dialog = new DirectoryDialog(locationPathField.getShell());
  dialog.setMessage(isForSubproject ? TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_directoryLabel") : TPFWizardsResources.getString("NewProjectWizardMainPage.directoryLabel")); //$NON-NLS-1$ 

  String dirName = getProjectLocationFieldValue();

  // The dialog only starts in the typed directory when it already exists on disk.
  if (!dirName.equals(""))
  {
    File path = new File(dirName);

    if (path.exists())
    {
      dialog.setFilterPath(new Path(dirName).toOSString());
    }
  }

  String selectedDirectory = dialog.open();

  if (selectedDirectory != null)
  {
    // The chosen directory is kept as the custom value, so turning defaults on and off again
    // restores it.
    customLocationFieldValue = selectedDirectory;
    locationPathField.setText(customLocationFieldValue);
  }
}

/**
 * Returns the value of the project location field with leading and trailing spaces removed.
 * 
 * @return the project location directory in the field
 */
private String getProjectLocationFieldValue()
{
  if (locationPathField == null) {
    return ""; //$NON-NLS-1$
  }

  return locationPathField.getText().trim();
}

/**
 * Set the location to the default location if we are set to useDefaults.
 */
private void setLocationForSelection()
{
  if (useDefaults)
  {
    // With defaults on, the location follows the name, and for sub-projects that name includes the
    // parent prefix.
    locationPathField.setText(getDefaultLocationForName(getProjectNameFieldValue()));
  }
}

/**
 * Creates the default path for a given name value.
 * 
 * @param nameValue
 *            java.lang.String
 * @return java.lang.String
 */
private String getDefaultLocationForName(String nameValue)
{
  IPath defaultPath = Platform.getLocation().append(nameValue);
  
  return defaultPath.toOSString();
}

/**
 * Returns the current project name as entered by the user. For sub-projects the parent project name
 * is prepended.
 * 
 * @return the project name, or an empty string if the name field has not been created
 */
private String getProjectNameFieldValue()
{
  if (projectNameField == null) {
    return ""; //$NON-NLS-1$
  }

  if (isForSubproject)
  {
    // The wizard must be a NewTPFProjectWizard. The returned name combines the parent project name
    // with the typed sub-project name.
    String parentProjectName = ((NewTPFProjectWizard)getWizard()).getParentProjectPage().getSelectedParentProjectName();
    return TPFModelUtil.concatenateParentProjectNameWithSubProjectName(parentProjectName, projectNameField.getText().trim());
  }
  else
  {
    return projectNameField.getText().trim();
  }
  
}

/**
 * Validates all controls on this page and forwards messages to the parent page, if any.
 */
public boolean validatePage()
{

  // Checks run in a fixed order: name and location, then target systems, then the remote home
  // directory, then the remote working directory. The first failure stops the chain. Only the last
  // check's result is returned, so true means every step passed.
  boolean result = false;
  boolean allValid = true;  //overall valid?

  // Messages are cleared first so that each check starts clean. A later step's information or
  // warning text is what remains on the page.
  setMessage(null);
  setErrorMessage(null);

  if (validateParentControls())
  {
    if (validateTargetSystemsSelection())
    {
    	
      if (validateRemoteHomeDir())
      {
        result = validateRemoteWorkingDir();
        allValid = result;
      }
      else
      {
        allValid = false;
      }
    }
    else
    {
      allValid = false;
    }
  }
  else
  {
    allValid = false;
  }
  
  // When everything is valid, the parent page only receives a message if a step left one here,
  // such as an information or warning from the remote directory checks.
  if (allValid)
  {
    setParentWizardErrorMessage(null);
    if (getMessage() != null)
    {
      setParentWizardMessage(getMessage());
    }
  }
  
  if (parentWizardPage != null)
  {
    // refresh the parent page's completion state
    parentWizardPage.setPageComplete(parentWizardPage.isPageComplete());
  }

  
  return result;
}

/**
 * Forwards a message to the parent wizard page, if any.
 */
private void setParentWizardMessage(String msg)
{
  if (parentWizardPage != null)
  {
    parentWizardPage.setErrorMessage(null);
    parentWizardPage.setMessage(msg);
  }
}

/**
 * Forwards an error message to the parent wizard page, if any.
 */
private void setParentWizardErrorMessage(String msg)
{  
  if (parentWizardPage != null)
  {
    parentWizardPage.setMessage(null);
    parentWizardPage.setErrorMessage(msg);
  }
}

/**
 * Validates the project name and location fields.
 * 
 * @return <t>true</t> if the project name and location are valid
 */
private boolean validateParentControls()
{
  IWorkspace workspace = ResourcesPlugin.getWorkspace();
  
  String projectFieldContents = getProjectNameFieldValue();
  
  // An empty name is treated as a prompt, not an error. Sub-projects do not forward it to a parent
  // page.
  if (projectFieldContents == null || projectFieldContents.equals(""))
  { //$NON-NLS-1$
    setErrorMessage(null);

    if (isForSubproject)
    {
      setMessage(TPFWizardsResources.getString("NewProjectWizardMainPage.subprojectNameEmpty")); //$NON-NLS-1$	  
    }
    else
    {
	  String msg = TPFWizardsResources.getString("NewProjectWizardMainPage.projectNameEmpty");
      setMessage(msg);
      setParentWizardMessage(msg);
    }
    
    return false;
  }
  
  if (isForSubproject)
  {
    // The underscore rule is applied to the typed text only, not to the parent-prefixed name that
    // the other checks use.
    String subprojName = projectNameField.getText();
    if (subprojName != null && subprojName.indexOf('_') != -1)
    {
      setErrorMessage(TPFWizardsResources.getString("NewProjectWizardMainPage.subprojectNameError")); //$NON-NLS-1$
      return false;
    }
  }  
  
  // The workspace name rules are applied to the full name, which includes the parent prefix for
  // sub-projects. The container-name check below uses only the typed part.
  IStatus nameStatus = workspace.validateName(projectFieldContents, IResource.PROJECT);

  if (!nameStatus.isOK())
  {
    setErrorMessage(nameStatus.getMessage());
    setParentWizardErrorMessage(nameStatus.getMessage());
    
    return false;
  }
  
  nameStatus = TPFProjectUtil.isValidContainerName(projectNameField.getText().trim(), isForSubproject);
  
  if (!nameStatus.isOK())
  {
    setErrorMessage(nameStatus.getMessage());
    setParentWizardErrorMessage(nameStatus.getMessage());
    
    return false;
  }

  String locationFieldContents = getProjectLocationFieldValue();

  if (locationFieldContents.equals("")) { //$NON-NLS-1$
    setErrorMessage(null);
    
    if (isForSubproject)
    {
      setMessage(TPFWizardsResources.getString("NewProjectWizardMainPage.subprojectLocationEmpty")); //$NON-NLS-1$    
    }
    else
    {
	  String msg = TPFWizardsResources.getString("NewProjectWizardMainPage.projectLocationEmpty"); //$NON-NLS-1$
      setMessage(msg);
      setParentWizardMessage(msg);
    }
    
    return false;
  }

  // The empty path is used only to reach isValidPath. Its own value plays no part in the check.
  IPath path = new Path("");  //$NON-NLS-1$
  if (!path.isValidPath(locationFieldContents))
  {
    if (isForSubproject)
    {
      setErrorMessage(TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_locationError"));   	   //$NON-NLS-1$  
    }
    else
    {
      String msg = TPFWizardsResources.getString("NewProjectWizardMainPage.locationError"); //$NON-NLS-1$
      setErrorMessage(msg);
      setParentWizardErrorMessage(msg);
    }
    
    return false;
  }

  IPath projectPath = new Path(locationFieldContents);
  // A custom location may not lie inside the workspace root. The default location always does, so
  // the rule is skipped when defaults are used.
  if (!useDefaults && Platform.getLocation().isPrefixOf(projectPath))
  {
    if (isForSubproject)
    {
      setErrorMessage(TPFWizardsResources.getString("NewProjectWizardMainPage.subproject_defaultLocationError")); //$NON-NLS-1$    	  
    }
    else
    {
      String msg = TPFWizardsResources.getString("NewProjectWizardMainPage.defaultLocationError"); //$NON-NLS-1$
      setErrorMessage(msg);
      setParentWizardErrorMessage(msg);
    }
    
    return false;
  }
  
  // The handle is built from the full name, so its path is one segment under the workspace root,
  // e.g. "/ABC". Removing that last segment gives the root "/", which is the container the
  // validator checks for name clashes.
  IProject handle = getProjectHandle();
  IPath locPath = handle.getFullPath();
  String name = getProjectName();
  String parentProjectPrefix = "";
 
  if (isForSubproject)
  {
	// For sub-projects the validator receives the parent prefix and the bare sub-project name
	// separately, split out of the full name.
	parentProjectPrefix = TPFModelUtil.extractParentProjectNameFromFullName(name);	
	name = TPFModelUtil.extractSubProjectNameFromFullName(name);
  }
  
  ProjectNameValidator validator = new ProjectNameValidator(locPath.removeLastSegments(1), parentProjectPrefix, isForSubproject);
  
  String errorMessage = validator.isValid(name);
  if (errorMessage != null)
  {
    setErrorMessage(errorMessage);
    setParentWizardErrorMessage(errorMessage);
    
    return false;
  }
 
  // The location is validated against the workspace only when it is custom.
  if (!useDefaults())
  {
    IStatus locationStatus = workspace.validateProjectLocation(handle, projectPath);
    if (!locationStatus.isOK())
    {
      setErrorMessage(locationStatus.getMessage());
      setParentWizardErrorMessage(locationStatus.getMessage());
      
      return false;
    }
  }

  setErrorMessage(null);
  setMessage(null);

  setParentWizardErrorMessage(null);
  
  return true;
  
}

public ConnectionPath getProjectRemoteWorkingDirValue()
{
	return remoteWorkingDirComposite.getRemoteWorkingDir();
}

public ConnectionPath getProjectRemoteHomeDirValue()
{
	return remoteWorkingDirComposite.getRemoteHomeDir();
}

/**
 * @return Vector of TargetSystemObject
 */
public Vector getSelectedTargetSystems()
{
	return new Vector(Arrays.asList(targetSystemsList.getCheckedElements()));
}

public TargetSystemObject getInitialTargetSystem()
{
	return currentTargetSystem;
}

private boolean validateRemoteWorkingDir()
{
  SystemMessage msg = remoteWorkingDirComposite.validateRemoteWorkingDir();
	
  if (msg != null)
  {
    // The indicator is compared as a character. 'I' and 'W' pass but leave their text on the page,
    // 'E' fails, and any other indicator or no message passes silently.
    int msgIndicator = msg.getIndicator();
    
    if (msgIndicator == 'I' || msgIndicator == 'W')
    {
      setErrorMessage(null);
      setParentWizardErrorMessage(null);
      
      if (msgIndicator == 'I')
      {
        setMessage(msg.getLevelOneText(), IMessageProvider.INFORMATION);
      }
      else if (msgIndicator == 'W')
      {
        setMessage(msg.getLevelOneText(), IMessageProvider.WARNING);
      }
      setParentWizardMessage(msg.getLevelOneText());
      
      return true;
    }
    else if (msgIndicator == 'E')
    {
      setMessage(null);
      setErrorMessage(msg.getLevelOneText());
      setParentWizardErrorMessage(msg.getLevelOneText());
      
      return false;
    }
  }
  
  return true;	
}

/**
 * Validates the remote home dir field.
 * 
 * @return true if the field is valid, false otherwise.
 */
private boolean validateRemoteHomeDir()
{
  SystemMessage msg = remoteWorkingDirComposite.validateRemoteHomeDir();
	
  if (msg != null)
  {
    int msgIndicator = msg.getIndicator();
    
    if (msgIndicator == 'I' || msgIndicator == 'W')
    {
      setErrorMessage(null);
      setParentWizardErrorMessage(null);
      
      if (msgIndicator == 'I')
      {
        setMessage(msg.getLevelOneText(), IMessageProvider.INFORMATION);
      }
      else if (msgIndicator == 'W')
      {
        setMessage(msg.getLevelOneText(), IMessageProvider.WARNING);
      }
      setParentWizardMessage(msg.getLevelOneText());
      
      return true;
    }
    else if (msgIndicator == 'E')
    {
      setMessage(null);
      setErrorMessage(msg.getLevelOneText());
      setParentWizardErrorMessage(msg.getLevelOneText());
      
      return false;
    }
  }
  
  return true;	
}

private boolean validateTargetSystemsSelection()
{
  SystemMessage msg = null;

  if (!isForSubproject)
  {
    // A new project is incomplete until a current target system is set. The prompt differs
    // depending on whether a row is selected, and it is shown as a message, not an error.
    if (currentTargetSystem == null && targetSystemsList != null)
    {
      StructuredSelection selections = (StructuredSelection)targetSystemsList.getSelection();
      
      if (!selections.isEmpty())
      {
        msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9621");
      }
      else
      {
        msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9620");
      }
      setMessage(msg.getLevelOneText());
      setParentWizardMessage(msg.getLevelOneText());
    }
    else
    {
      setMessage(null);
      setParentWizardMessage(null);
    }
  }
  else  // sub-projects
  {
    // A sub-project takes its current target system from its parent. It also fails, with an error,
    // when the parent has no applicable target systems. The list input must be a Vector here.
    if (currentTargetSystem == null)
    {
      msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9621");
      setMessage(msg.getLevelOneText());
    }

    if (msg == null && targetSystemsList != null)
    {
      Vector envs = (Vector)targetSystemsList.getInput();
      
      if (envs == null || envs.size() == 0)
      {
        msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9622");
        setErrorMessage(msg.getLevelOneText());
      }
    }
  }
  
  if (msg == null)
  {
    return true;
  }

  return false;
}


@Override
public void setVisible(boolean b)
{
  parentComposite.setVisible(b);
  
  if (b)
  {
    if (isForSubproject)
    {
      // The previous page must be a NewProjectWizardParentProjectPage, otherwise this cast fails.
      // The target systems and the current one are reloaded from the selected parent project each
      // time the page is shown.
      NewProjectWizardParentProjectPage page = (NewProjectWizardParentProjectPage)getPreviousPage();
      TPFContainer container = TPFProjectRoot.getInstance().getProject(page.getSelectedParentProjectName());
     
      // If the parent project is not found, the list keeps whatever input it had before.
      if (container != null)
      {
        Vector envs = container.getApplicableTargetSystems();
        targetSystemsList.setInput(envs);
        currentTargetSystem = container.getCurrentTargetSystem();
        labelProvider.setCurrentTargetSystem(currentTargetSystem);
        
        // check them all for display purposes, always.
        for (int i = 0; i < envs.size(); ++i)
        {
          // Programmatic setChecked does not notify check listeners, so this does not trigger the
          // sub-project revert logic above.
          targetSystemsList.setChecked(envs.get(i), true);
        }
        
        targetSystemsList.refresh();
      }
    }
    projectNameField.setFocus();
    setPageComplete(validatePage());
  }

}

/**
 * Returns the project name.
 * 
 * @see IProjectDescription#getName()
 * @return the project name, or <code>null</code> if no project name is known
 */
public String getProjectName()
{
  // Before the controls exist, this returns the initial name, which may be null.
  if (projectNameField == null) {
    return initialProjectFieldValue;
  }

  return getProjectNameFieldValue();
}

/**
 * Returns the current project location path as entered by the user, or its anticipated initial value. Note that if the default has
 * been returned the path in a project description used to create a project should not be set.
 * 
 * @return the project location path or its anticipated initial value.
 */
public IPath getLocationPath()
{
  // With defaults on, this returns the workspace root, not root plus name, so callers should leave
  // the description's location unset.
  if (useDefaults)
  {
    return Platform.getLocation();
  }

  return new Path(getProjectLocationFieldValue());
}

/**
 * Returns a project handle based on the currently entered project name.
 * 
 * @return the project handle
 */
public IProject getProjectHandle()
{
  return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
}


/**
 * Sets the initial project name that this page will use when created. The name is ignored if the createControl(Composite)
 * method has already been called. Leading and trailing spaces in the name are ignored. Providing the name of an existing project
 * will not necessarily cause the wizard to warn the user. Callers of this method should first check if the project name passed
 * already exists in the workspace.
 * 
 * @param name java.lang.String
 * @see IWorkspace#validateName(String, int)
 */
public void setInitialProjectName(String name)
{
  // A null name clears the initial name but keeps any initial location computed earlier.
  if (name == null)
  {
    initialProjectFieldValue = null;
  }
  else
  {
	initialProjectFieldValue = name.trim();
	// The location is computed when the name is set. For example, " ABC " is trimmed to "ABC" and
	// gives the workspace root followed by "ABC".
	initialLocationFieldValue = getDefaultLocationForName(initialProjectFieldValue);
  }
}

public boolean useDefaults()
{
  return useDefaults;
}


public void setInitialTargetSystem(TargetSystemObject obj)
{
  currentTargetSystem = obj;
}

@Override
public void handleMessageChange(BrowseAreaChangeEvent event_details)
{
  // A browse-area error is shown as a plain message without revalidating, so the completion state
  // stays as it was.
  if (event_details.current_error_message != null)
    setMessage(event_details.current_error_message.getErrorWithInstructions());
  else
	 setPageComplete(validatePage());
 
}

/**
 * Part of the Listener interface constraint
 */
@Override
public void handleEvent(Event event)
{
  
  if (event.type == SWT.Selection)
  {
	  // In project mode a row selection enables Set as current. It also recomputes the remote
	  // working directory from the current target system, not from the newly selected row.
	  if ((event.widget == targetSystemsList.getTable()) && !isForSubproject)
	  {
	    initialTSButton.setEnabled(!(targetSystemsList.getSelection().isEmpty()));
	    if (remoteWorkingDirComposite.getRemoteHomeDirText() != null && !remoteWorkingDirComposite.getRemoteHomeDirText().isEmpty())
	    {
	    	String rwd = remoteWorkingDirComposite.getRemoteHomeDirText();
	    	if (currentTargetSystem != null && currentTargetSystem.getRemoteWorkingDirectory() != null)
	    	{
				  String appendation = currentTargetSystem.getRemoteWorkingDirectory();
				  if (!(appendation.isEmpty()))
				  {
					  rwd = ConnectionPath.appendPaths(rwd, appendation);
				  }
				  remoteWorkingDirComposite.setRemoteWorkingDir(rwd);
	    		
	    	}
	    	else
	    	{
				rwd = ConnectionPath.appendPaths(rwd, "build"); //$NON-NLS-1$
			    remoteWorkingDirComposite.setRemoteWorkingDir(rwd);
	    	}
	    }
	  }
	  else if (event.widget == initialTSButton)
	  {
	    StructuredSelection selections = (StructuredSelection)(targetSystemsList.getSelection());
	    
	    if (!selections.isEmpty())
	    {
	      // The chosen system is also checked, which keeps the rule that the current target system
	      // is always among the checked items.
	      currentTargetSystem = (TargetSystemObject)selections.getFirstElement();
	      labelProvider.setCurrentTargetSystem(currentTargetSystem);
	      // need to also set it as the checked item at the same time
	      targetSystemsList.setChecked(currentTargetSystem, true);
	      
	      if (currentTargetSystem.getRemoteWorkingDirectory() != null)
		  {
		      // appended with the home directory's own separator, as when a target environment is checked
		      String rwd = ConnectionPath.appendPaths(remoteWorkingDirComposite.getRemoteHomeDirText(), currentTargetSystem.getRemoteWorkingDirectory());
			  remoteWorkingDirComposite.setRemoteWorkingDir(rwd);
		  }
	      
	      targetSystemsList.refresh();
	    }
	  }
	  else if (event.widget == newTEButton)
	  {
		Composite testComp = null;
		try
		{
		  // The preference page is built on a scratch composite only so its add dialog can be
		  // reused from this wizard.
		  TargetSystemsPreferencePage pp = new TargetSystemsPreferencePage(true);
		  testComp = new Composite(getShell(), SWT.NONE);
		  pp.createControl(testComp);
		  
		  String newTEName[] = pp.handleAdd(getShell());
		  if (newTEName != null)
		  {
			if (newTEName.length > 0 && newTEName[0] != null && newTEName[0].trim().length() > 0)
			{
			  // What is persisted is the names loaded from the project file plus the new name,
			  // stored under "Building_Block_List".
			  Vector persistList = new Vector();  
			  Vector tpfprojItems = new Vector();
			  
				Vector ts = TargetSystemsManager.getInstance().getTargetSystems();
				if (ts != null)
				{
                  for (int cnt = 0; cnt < ts.size(); cnt++)
                  {
                    TargetSystemObject tso = (TargetSystemObject)ts.elementAt(cnt);
                    if (tso != null)
                    {
                      String name = tso.getName();
                      if (pp.isLoadedFromTPFPROJ(name))
                        tpfprojItems.addElement(name);
                    }
                  }
                  tpfprojItems.add(newTEName[0]);
                  String inp[] = new String[tpfprojItems.size()];
                  inp = (String[])tpfprojItems.toArray(inp);

                  ComboItem comboItem = new ComboItem("", inp); //$NON-NLS-1$
                  Item item = new Item("Building_Block_List", comboItem);
                  persistList.addElement(item);
                  pp.setList(persistList);
				}
				pp.performOk();
			}
		  }
		  
	      // The list is reloaded from the manager even when nothing was added, so it always
	      // reflects the persisted target systems.
	      TargetSystemsManager.getInstance().loadPersistedTargetSystems();
	      targetSystemsList.setInput(TargetSystemsManager.getInstance().getTargetSystems());
	      targetSystemsList.refresh();
		  

		}
		catch(Exception e)
		{
			// Failures are printed and otherwise ignored. The page is still revalidated below.
			e.printStackTrace();
		}
		finally
		{
			if (testComp != null)
			{
				testComp.dispose();
			}
		}
	  }
  }

  // Every selection event ends with a revalidation, whichever widget sent it.
  setPageComplete(validatePage());
  
}

/*
 * Always no-op
 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
 */
public void widgetDefaultSelected(SelectionEvent e)
{
}

/**
 * Keeps the current target system checked after a select all / deselect all.
 */
public void widgetSelected(SelectionEvent e)
{
	  
  // After select all or deselect all, the current target system is re-checked so it stays among
  // the checked items.
  if (currentTargetSystem != null && !targetSystemsList.getChecked(currentTargetSystem))
  {
    targetSystemsList.setChecked(currentTargetSystem, true);
  }
  
  setPageComplete(validatePage());
	  
}

}
