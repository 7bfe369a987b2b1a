/*
 * A wizard page for a new project that builds its own name and working-directory groups instead of
 * the inherited controls, then adds a TPF project chooser and a load-file composite beneath them
 * in one composite. Editing the name refreshes the default location, copies the name into the
 * load-file composite and revalidates. Editing the location only revalidates. When handleEvent
 * gets an SWT.Selection event, it checks that the chosen TPF project is connected, opens a modal
 * make-configuration wizard, and records the project so validation accepts it. validatePage checks
 * the name, then the location, then the TPF project, and then requires the load-file fields.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.ui.composites.AssociatedTPFProjectComposite;
import com.ibm.tpf.dfdl.core.ui.composites.LoadFileComposite;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class NewTDDTProjectWizardMainPage extends WizardNewProjectCreationPage  implements IMessageChangeHandler, Listener, SelectionListener
{
   private Text projectNameField;
   private Composite parentComposite = null;
   /**
    * When true, the location field follows the workspace root plus the project name, and the
    * location label, field and browse button are disabled.
    */
   private boolean useDefaults = true;
   private Text locationPathField;
   private Label locationLabel;
   private Button browseButton;
   /**
    * Keeps the location the user typed while defaults are on, so that turning defaults off can
    * restore it; it starts as an empty string.
    */
   private String customLocationFieldValue;
   private static final int SIZING_TEXT_FIELD_WIDTH = 250;
   /**
    * When null, the name field starts empty and getProjectName returns null until the controls
    * exist.
    */
   private String initialProjectFieldValue;
   /**
    * When null, the location field starts at the workspace root.
    */
   private String initialLocationFieldValue;
   AssociatedTPFProjectComposite tpfProjComposite = null;
   LoadFileComposite loadfileComposite = null;
   /**
    * The TPF project last accepted after its connection check and make configuration;
    * validateProjectTPFProject requires the chooser's current selection to equal this.
    */
   TPFProject selectedTPFProject = null;

  public NewTDDTProjectWizardMainPage()
  {
     super(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.title"));
     setTitle(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.title"));
     setDescription(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.description"));
     ImageDescriptor image = ImageUtil.getImageDescriptor("wizban/newtpfproj_wiz.gif");
     setImageDescriptor(image);
     customLocationFieldValue = "";
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent)
  {
	// Builds the name and location groups through the local method rather than
	// super.createControl, so the inherited page controls are never created.
	Composite composite = (Composite) overrideParentCreateControls(parent); 
	Control[] children = composite.getChildren();
	this.parentComposite = composite;
    for (int i=0; i<children.length; i++)
    {
    	Control child = children[i];
    	child.getBackground();
    }

    // The composites are created after the name and location groups, so they appear below them;
    // loadfileComposite must exist before any name edit, because nameModifyListener reads
    // loadfileComposite.lc.
    tpfProjComposite = new AssociatedTPFProjectComposite(this);
    tpfProjComposite.createContent(parentComposite);
    loadfileComposite = new LoadFileComposite(this, this);
    loadfileComposite.createContent(parentComposite);
    setControl(parentComposite);
    // Initial validation: with an empty name, validateProjectName sets a plain message and returns
    // false, so the page starts incomplete.
    setPageComplete(validatePage());
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parentComposite,Resources.getHelpResourceString("wizardTDDTProject"));
  }
  
  private Control overrideParentCreateControls(Composite parent)
  {
  	// Builds the name and location groups in place of the parent's controls.
        Composite composite = new Composite(parent, SWT.NULL);

		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createProjectNameGroup(composite);
		createProjectLocationGroup(composite);
		// Clears any message left while the groups were built.
		setErrorMessage(null);
		setMessage(null);

		return composite;
  }

  /**
   * Create the group for the project name specification.
   * 
   * @param parent
   */
  private final void createProjectNameGroup(Composite parent) {
    // project specification group
    Composite projectGroup = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    projectGroup.setLayout(layout);
    projectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // new project label
    Label projectLabel = new Label(projectGroup, SWT.NONE);
    projectLabel.setText(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.nameLabel"));

    projectLabel.setFont(parent.getFont());

    // new project name entry field
    projectNameField = new Text(projectGroup, SWT.BORDER);
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    projectNameField.setLayoutData(data);

    projectNameField.setFont(parent.getFont());

    // Set the initial value first before listener
    // to avoid handling an event during the creation.
    if (initialProjectFieldValue != null) projectNameField.setText(initialProjectFieldValue);
    // The listener also reads loadfileComposite, which is still null at this point because
    // createControl creates it only after these groups.
    projectNameField.addListener(SWT.Modify, nameModifyListener);
  }
	
	private Listener nameModifyListener = new Listener() {
		public void handleEvent(Event e) {
			// Updating the location first fires locationModifyListener and an extra validation;
			// the final validatePage call then sees both the new name and the new location.
			setLocationForSelection();
			// Add the change of the name when Name text field
			// is changed.
			loadfileComposite.lc.setFileNameTextNoValidation(NewTDDTProjectWizardMainPage.this.projectNameField.getText());
			// Marks the page complete only when every check passes.
			setPageComplete(validatePage());
		}
	};

  private Listener locationModifyListener = new Listener() {
    public void handleEvent(Event e) {
      setPageComplete(validatePage());
    }
  };
  
  /**
   * Create the group for the project location specification.
   * 
   * @param parent
   */
  private final void createProjectLocationGroup(Composite parent) {
    // The enclosing composite's font will be used for this control's font
    Font font = parent.getFont();

    // project specification group
    Group projectGroup = new Group(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 3;
    projectGroup.setLayout(layout);
    projectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    projectGroup.setFont(font);
    projectGroup
        .setText(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.LocalWorkingDirectoryGroup"));

    // use default location check box
    final Button useDefaultsButton = new Button(projectGroup, SWT.CHECK | SWT.RIGHT);
    useDefaultsButton.setText(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.useDefaultLabel"));
    // useDefaults starts true, so the box starts checked and the location controls below are
    // created disabled.
    useDefaultsButton.setSelection(useDefaults);
    useDefaultsButton.setFont(font);

    GridData buttonData = new GridData();
    buttonData.horizontalSpan = 3;
    useDefaultsButton.setLayoutData(buttonData);

    // Passing !useDefaults keeps the enabled state of the location controls opposite to the
    // checkbox.
    createUserSpecifiedProjectLocationGroup(projectGroup, !useDefaults);

    SelectionListener listener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        useDefaults = useDefaultsButton.getSelection();
        browseButton.setEnabled(!useDefaults);
        locationPathField.setEnabled(!useDefaults);
        locationLabel.setEnabled(!useDefaults);
        // The typed text is saved before setLocationForSelection overwrites it. Example: the user
        // types /data/x and checks the box, so the field shows the workspace path plus the name;
        // unchecking brings /data/x back.
        if (useDefaults) {
          customLocationFieldValue = locationPathField.getText();
          setLocationForSelection();
        } else {
          locationPathField.setText(customLocationFieldValue);
        }
      }
    };
    useDefaultsButton.addSelectionListener(listener);
  }
  
  /**
   * Sets the location path of the receiver to be the default location.
   */
  private void setLocationForSelection() {
    if (useDefaults) {
      // Does nothing when a custom location is in use, so typing a name never overwrites a custom
      // location.
      locationPathField.setText(getDefaultLocationForName(getProjectNameFieldValue()));
    }
  }
  
  private String getDefaultLocationForName(String nameValue)
  {
	  // Example: with workspace root /ws and name proj, the result is /ws/proj in the platform's
	  // separator form.
	  IPath defaultPath = Platform.getLocation().append(nameValue);
	  return defaultPath.toOSString();
  }
  
  private void createUserSpecifiedProjectLocationGroup(Composite projectGroup, boolean enabled) {
    Font font = projectGroup.getFont();
    // location label
    locationLabel = new Label(projectGroup, SWT.NONE);
    locationLabel.setText(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.locationLabel"));
    locationLabel.setEnabled(enabled);

    locationLabel.setFont(font);

    // project location entry field
    locationPathField = new Text(projectGroup, SWT.BORDER);
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    locationPathField.setLayoutData(data);
    locationPathField.setEnabled(enabled);

    locationPathField.setFont(font);

    // browse button
    browseButton = new Button(projectGroup, SWT.PUSH);
    browseButton.setText(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.browseLabel"));
    browseButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        handleLocationBrowseButtonPressed();
      }
    });

    browseButton.setEnabled(enabled);
    browseButton.setFont(font);
    setButtonLayoutData(browseButton);

    if (initialLocationFieldValue == null) {
      // Starts at the bare workspace root; the first name edit appends the name while defaults are
      // on.
      locationPathField.setText(Platform.getLocation().toOSString());
    } else {
      locationPathField.setText(initialLocationFieldValue);
    }
    locationPathField.addListener(SWT.Modify, locationModifyListener);
  }

	/**
	 * Opens a directory browser and puts the selected
	 * directory into the location field unless the dialog
	 * was canceled.
	 */
	private void handleLocationBrowseButtonPressed() {
		DirectoryDialog dialog = new DirectoryDialog(locationPathField.getShell());
	dialog.setMessage(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.directoryLabel"));

	String dirName = getProjectLocationFieldValue();
	// The dialog starts in the current directory only if the field is non-empty and names an
	// existing path; otherwise the dialog picks its own start.
	if (!dirName.isEmpty()) {
	  File path = new File(dirName);
	  if (path.exists()) {
	    dialog.setFilterPath(new Path(dirName).toOSString());
	  }
	}

	String selectedDirectory = dialog.open();
	// open returns null when the dialog is cancelled, which leaves the field and the saved custom
	// value unchanged.
	if (selectedDirectory != null) {
	  customLocationFieldValue = selectedDirectory;
	  locationPathField.setText(customLocationFieldValue);
	}
	}	
	
    /**
     * Get the text for the project name field.
     * @return String
     */
    private String getProjectNameFieldValue() {
      // Returns an empty string before the controls exist, so callers never get null; otherwise
      // the text is trimmed.
      if (projectNameField == null) {
        return "";//$NON-NLS-1$
      } 
      return projectNameField.getText().trim();
    }
    
    /**
     * Get the text for the project location field.
     * @return String
     */
    private String getProjectLocationFieldValue() {
      if (locationPathField == null) {
        return ""; //$NON-NLS-1$
      } 

      return locationPathField.getText().trim();
    }
    
    /**
     * @return selected TPFProject
     */
    public TPFProject getSelectedProject()
    {
    	// tpfProjComposite is null until createControl runs, so this call needs the controls to
    	// exist.
    	return tpfProjComposite.getSelectedProject();
    }
  /*
   * (non-Javadoc)
   * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent arg0)
  {
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void widgetSelected(SelectionEvent arg0)
  {
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  @SuppressWarnings("incomplete-switch")
  public void handleEvent(Event event)
  {
	  // Only SWT.Selection is handled; other event types fall through and do nothing.
	  switch( event.type )
	  {
	  	// The page is updated only when the project is connected. The make configuration wizard
	  	// blocks until it is closed, and only then does the load file composite get the project
	  	// and the page get revalidated. When the project is not connected, the error message is
	  	// set and the page is marked incomplete.
	  	case SWT.Selection: // TPF project selection changed
	  	{
	  		TPFProject project = this.getSelectedProject(); 
	  		// With no selection, nothing changes, and the page keeps its previous state.
	  		if ( project != null )
	  		{
	  			boolean connected = TDDTWizardUtil.checkConnection(project);
	  			if (connected){
				  // popup make config wizard 	
			  	  popupMakeConfigWizard(project);
			  	  loadfileComposite.handleTPFProjectChange(project);
			  	  // Recording the project before validatePage lets validateProjectTPFProject
			  	  // accept it.
			  	  selectedTPFProject = project;
			  	  setPageComplete(validatePage());
	  			}
	  			else
	  			{
					// selectedTPFProject is not updated here, so later validations still find a
					// mismatch and show the same message.
					setErrorMessage(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1107").getLevelOneText());
					setPageComplete(false);
	  			}
	  		}
	  		break;
	  	}
	  }
  }
  
  private void popupMakeConfigWizard(TPFProject project)
  {
	  MakeConfigurationWizard wizard = new MakeConfigurationWizard("MakeConfigurationWizard",project);  //$NON-NLS-1$
	  final WizardDialog dlg = new WizardDialog (wizard.getShell(), wizard);
	  // Shows the busy cursor while the dialog's controls are created.
	  BusyIndicator.showWhile(Display.getCurrent(), new Runnable () {
		  public void run () {
			 dlg.create();
		  }
	  });
	  // With blocking on, open returns only after the dialog is closed.
	  dlg.setBlockOnOpen(true);
	  dlg.open();
  }
  /*
   * (non-Javadoc)
   * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
   */
  public void handleMessageChange(BrowseAreaChangeEvent arg0)
  {
  }

  public void setVisible(boolean visible)
  {
	  // Shows or hides the page's composite directly.
	  this.parentComposite.setVisible(visible);
  }  
  
  public boolean validatePage()
  {
	  boolean allValid = false;
	  
	  // Clears both messages first, so only messages set during this run remain.
	  setMessage(null);
	  setErrorMessage(null);
	  
	  // The && chain stops at the first failing check, so only that check's message is shown.
	  if (
		    validateProjectName() &&
		    validateProjectLocation() &&
		    validateProjectTPFProject()
		 )
	  {
	  	allValid = true;
	  }
	  if (allValid)
	  {
	  	// Even when the page's own checks pass, the page stays incomplete until the load-file
	  	// composite reports its required fields filled in.
	  	allValid = loadfileComposite.lc.areRequiredFieldsFilledIn();
	  	
	  	if (allValid)
	  	{
	  		// Clear the error message; any remaining message
	  		// is shown as the error message instead.
	  		setErrorMessage(null);
	  	    // Any plain message still set at this point is shown as an error message instead; when
	  	    // a check fails, its plain message, such as the empty-name prompt, stays a plain
	  	    // message.
	  	    if (this.getMessage()!= null) {
			    setErrorMessage(this.getMessage());
	  	    } 
	  	}
	  }
	  return allValid;
  }

    private boolean validateProjectName() {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        String projectFieldContents = getProjectNameFieldValue();
        // The value is never null, because getProjectNameFieldValue returns an empty string at
        // worst.
        if (projectFieldContents != null && !projectFieldContents.equals("")) { //$NON-NLS-1$
          IStatus nameStatus = workspace.validateName(projectFieldContents, IResource.PROJECT);
          if (!nameStatus.isOK()) {
            setErrorMessage(nameStatus.getMessage());
            return false;
          }
          // projectNameField is non-null here, because a non-empty name can only come from the
          // field.
          nameStatus = TPFProjectUtil.isValidContainerName(projectNameField.getText().trim(), false);
          if (!nameStatus.isOK()) {
        	setErrorMessage(nameStatus.getMessage());
            return false;	  
          } 
          IProject handle = getProjectHandle();
          // Rejects a name already used by a project in the workspace.
          if (handle.exists()) {
        	setErrorMessage(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.projectExistsMessage"));
            return false;
          }
          return true;
        } else {
          // An empty name is reported as a message rather than an error.
       	  setErrorMessage(null);
       	  String msg = TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.projectNameEmpty");
       	  this.setMessage(msg);
       	  return false;
        }
      }
    
    private boolean validateProjectLocation() {
      String locationFieldContents = getProjectLocationFieldValue();
      IWorkspace workspace = ResourcesPlugin.getWorkspace();
      // An empty location is shown as a plain prompt rather than an error, like an empty name.
      if(locationFieldContents.isEmpty())
      {
       	  setErrorMessage(null);
       	  String msg = TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.projectLocationEmpty");
       	  this.setMessage(msg);    	  
    	  return false;
      }
      IPath path = new Path("");
      // Checks only the path's syntax, not whether the directory exists.
      if (!path.isValidPath(locationFieldContents)) {
    	String msg = TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.locationError");
        setErrorMessage(msg);
        return false;
      }
      IPath projectPath = new Path(locationFieldContents);
      // A custom location inside the workspace root is rejected. Example: with root /ws, /ws/sub
      // fails here, while /other/proj goes on to the workspace's own location check.
      if (!useDefaults && Platform.getLocation().isPrefixOf(projectPath)) {
        String msg = TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.defaultLocationError");
        setErrorMessage(msg);
        return false;
      }
      // The workspace's location check runs only for custom locations; the default location passes
      // once its syntax is valid.
      if (!useDefaults) {
        IProject handle = getProjectHandle();
        IStatus locationStatus = workspace.validateProjectLocation(handle, projectPath);
        if (!locationStatus.isOK()) {
          setErrorMessage(locationStatus.getMessage());
          return false;
        }
      }
      return true;
    }
    
  private boolean validateProjectTPFProject()
  {
	  TPFProject p = getSelectedProject();
	  // A selection that differs from the accepted project fails, for example when its connection
	  // check failed or handleEvent has not processed it yet.
	  if (p != null && !p.equals(selectedTPFProject))
	  {
		  setErrorMessage(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1107").getLevelOneText());
		  return false;
	  }
	  if (p != null)
	  {
		  return true;
	  }
	  else
	  {
		  // No selection is shown as a plain prompt, not an error.
		  setMessage(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.TPFProjectNotSelected"));
		  return false;
	  }
  }
      
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#getLocationPath
     */
    public IPath getLocationPath() {
      if (useDefaults) {
        // In default mode this returns the workspace root itself, not the root-plus-name path
        // shown in the field.
        return Platform.getLocation();
      } 
      // Otherwise the path is the trimmed location field text.
      return new Path(getProjectLocationFieldValue());

    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#getProjectHandle
     */
    public IProject getProjectHandle() {
      // getProject returns a handle whether or not the project exists; validateProjectName uses
      // exists() to tell which.
      return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#getProjectName
     */
    public String getProjectName() {
      if (projectNameField == null) {
        // Before the controls exist, this returns the initial value, which may be null.
        return initialProjectFieldValue;
      } 
      return getProjectNameFieldValue();
    }
}
