package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewDLLBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewDLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewLLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/** 
 * One of the required Composites for the New TPF File Wizard.  Handles how BSC 
 * Build Script get created within the Wizard.
 * 
 */
public class BSCBuildScriptComposite extends AbstractBuildScriptComposite implements Listener 
{
	private Listener containerListener = null;

	private IBuildTargetContainer container = null;

	// GUI controls
	private Button loadFromBuildScriptButton;

	private Text scriptNameText;

	private Text LSCNameText;

	private Button useLSCNameAsDefaultButton;

	private Combo projectNameCombo;

	private Text inputsPathText;
	
	private Button convertInputsToLowerCaseButton;
	
	private Text objectFileTypeText;
	
	private Label objectFileTypeLabel;

	private Button browseScriptNameButton;

	private Button browseLSCButton;

	private Button browseProjectButton;

	private Button browseInputPathButton;
	
	private Composite composite;

	// constants for various browse buttons
	private static final int BROWSE_SCRIPT_NAME = 0;

	private static final int BROWSE_LSC_NAME = 1;

	private static final int BROWSE_PROJECT = 2;

	private static final int BROWSE_INPUT_PATH = 3;

	// manages when someone browses for a script file
	private BrowseAreaManager scriptFileBAM = null;

	private BrowseAreaManager lscFileBAM = null;

	private BrowseAreaManager projectFileBAM = null;

	// holds the object for showing error messages and handling when the background thread completes
	private IMessageChangeHandler messageChangeHandler = null;

	// should the validators be enabled or not
	private boolean enableValidator = true;
	
	//the type of build script we are dealing with
	private int buildScriptType = -1;
	
	private NewTPFFileWizard wizard = null;

	/**
	 * Constructor.
	 * @param messageChangeHandler  where to post issues. Typically the wizard page.
	 * @param containerListener     listener for events. Typically the containing composite
	 */
	public BSCBuildScriptComposite(IWizard wizard, //is type NewTPFFileWizard 
								IMessageChangeHandler messageChangeHandler,
								Listener containerListener,
								int bldScriptType,
								IBuildTargetContainer container)
	{
		super();

		this.messageChangeHandler = messageChangeHandler;
		this.buildScriptType = bldScriptType;
		this.containerListener = containerListener;
		this.wizard = (NewTPFFileWizard)wizard;
		this.container = container;
	}

	/**
	 * Creates the contents of the Composite.
	 * @see com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent) 
	{
		// create the main composite
		composite = CommonControls.createComposite(parent, 4);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// create the script name fields
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("BSCBuildScript.Script.Name"));

		scriptNameText = CommonControls.createTextField(composite, 2);

		browseScriptNameButton = CommonControls.createButton(composite, CommonResources.getString("Browse"));

		// Edits to the script name drive whether the "use script name" checkbox is enabled.
		scriptNameText.addListener(SWT.Modify, this);

		// add the validator
		addValidator(BROWSE_SCRIPT_NAME);

		// LLM build script type
		if (buildScriptType == 2) 
		{
			// create the lsc file fields
			CommonControls.createLabel(composite, TPFCoreAccessor.getString("BSCBuildScript.LSC.Name"));

			LSCNameText = CommonControls.createTextField(composite, 2);

			browseLSCButton = CommonControls.createButton(composite, CommonResources.getString("Browse"));

			// add the validator
			addValidator(BROWSE_LSC_NAME);

			// force the next row of widgets to be in the next row (second column)
			CommonControls.forceSpace(composite, 1);

			// creat the use script name as default checkbox
			useLSCNameAsDefaultButton = CommonControls.createCheckbox(composite,
					TPFCoreAccessor.getString("BSCBuildScript.UseScriptName"), 2);

			// add the listener
			useLSCNameAsDefaultButton.addListener(SWT.Selection, this);

			// disable the button since the script name is empty
			useLSCNameAsDefaultButton.setEnabled(false);

			// force the next row of widgets to be in the next row (second column)
			CommonControls.forceSpace(composite, 1);
		}

		// create the project fields
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("DLMComposite.Project_8"));

		projectNameCombo = CommonControls.createCombo(composite, false, 2);

		browseProjectButton = CommonControls.createButton(composite, CommonResources.getString("Browse"));

		// add the listener and validator
		browseProjectButton.addListener(SWT.Selection, this);

		// This must follow creation of the combo and its Browse button, which the manager binds
		// to.
		addValidator(BROWSE_PROJECT);

		// create the inputs path fields
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("BSCBuildScript.Input.Path"));

		inputsPathText = CommonControls.createTextField(composite, 2);

		// Edits to the inputs path enable or disable the lower case checkbox and the object file
		// type field.
		inputsPathText.addListener(SWT.Modify, this);

		browseInputPathButton = CommonControls.createButton(composite, CommonResources.getString("Browse"));

		// add the listener
		browseInputPathButton.addListener(SWT.Selection, this);

		// force the next row of widgets to be in the next row (second column)
		CommonControls.forceSpace(composite, 1);

		// create the convert to lower case fields
		convertInputsToLowerCaseButton = CommonControls.createCheckbox(composite,
				TPFCoreAccessor.getString("BSCBuildScript.Convert.Inputs.Lower.Case"), 2);

		// disable the button since someone needs to specify an actual input path before enabling button
		convertInputsToLowerCaseButton.setEnabled(false);
		
		// force the next row of widgets to be in the next row (second column)
		CommonControls.forceSpace(composite, 1);
		// The first spacer fills the cell after the two-column checkbox. This second one starts
		// the next row, so the object file type label begins in the second column.
		CommonControls.forceSpace(composite, 1);

		// create the object file extension field
		objectFileTypeLabel = CommonControls.createLabel
		(composite, TPFCoreAccessor.getString("BSCBuildScript.Convert.Object.File.Type"));

		// This field spans a single column, unlike the two-column fields above.
		objectFileTypeText = CommonControls.createTextField(composite, 1);

		objectFileTypeText.addListener(SWT.Modify, this);

		// default state is to be disabled until you have specified an inputs path
		objectFileTypeText.setEnabled(false);
		objectFileTypeLabel.setEnabled(false);
		
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("buildscriptdetails"));
		
		return composite;
	}
	
	//loads initial values for the wizard composite
	public void init()
	{
		String ID = ""; //$NON-NLS-1$
		String tagName = "Object_File_Type"; //$NON-NLS-1$
		String configFileTagName = ""; //$NON-NLS-1$
		TPFProjectFilter parentFilter = null;
		TPFProject project = null;
		
		// The wizard must be the subtype matching buildScriptType, or the cast throws. Any other
		// type leaves parentFilter null, so nothing is loaded.
		switch(buildScriptType)
		{
			case 0: // DLM
				parentFilter = ((NewDLMBuildScriptWizard)wizard).getSelectedFilter();
				ID = "com.ibm.tpf.core.DLMBuildTarget";
				tagName += "DLM";
				configFileTagName = "DLMPROJ";
				break;
			case 1: // DLL
				parentFilter = ((NewDLLBuildScriptWizard)wizard).getSelectedFilter();
				ID = "com.ibm.tpf.core.DLLBuildTarget";
				tagName += "TPFDLL";
				configFileTagName = "DLLPROJ";
				break;
			case 2: // LLM
				parentFilter = ((NewLLMBuildScriptWizard)wizard).getSelectedFilter();
				ID = "com.ibm.tpf.core.LLMCBUILDBuildTarget";
				tagName += "LLMCBUILD";
				configFileTagName = "PROJ";
				break;
			default:
				break;
		}
		
		if (parentFilter!= null)
		{
			project = parentFilter.getParentTPFProject();
			
			// The stored object file type is keyed by the build target ID and a tag such as
			// "Object_File_TypeDLM". It is applied only when the stored value is a String.
			Object object = project.load(ID, tagName);
			
			if (object != null && object instanceof String)
			{
				objectFileTypeText.setText((String) object);
			}
			
			//the host to use is the one for the entity used to create this BSC
			ConnectionPath path = container.getBuildTargetPath();
			// When the container has no build target path, hostname stays null and is passed on as
			// null.
			String hostname = null;
			
			if (path != null)
			{
				hostname = path.getRemoteSystemName();
			}
			
			//we must load the project combo box to contain all of the files of the correct
			//type that were used to create the parent
			loadConfigFileList(project, ID, configFileTagName, projectNameCombo, hostname);
		}
		
	}
	/**
	 * @see com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) 
	{
		// Only the children of the main composite change state. Nested composites are handled
		// depth first before the composite itself.
		Control[] list = composite.getChildren();
		
		for (int i = 0; i < list.length; i++) 
		{
			//if the child is a composite we check to see if it's kids have to be set, if so
			//then we get those and do it
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], enabled);
			}
			
			list[i].setEnabled(enabled);
		}
	}
	
	//sets children recursively
	private void setEnabledHelper(Composite control, boolean enabled)
	{
		Control[] list = control.getChildren();
		
		for (int i = 0; i < list.length; ++i)
		{
			//if the child is a composite we check to see if it's kids have to be set, if so
			//then we get those and do it
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], enabled);
			}
			
			list[i].setEnabled(enabled);
		}
	}

	/**
	 * Handles events when widgets states change.
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) 
	{
		// pass selection changes to helper function
		switch (event.type) 
		{
			case SWT.Selection:
				handleSelection(event);
				break;
			case SWT.Modify:
				handleModify(event);
				break;
		}
		// always tell container to evaluate what to do with this event
		containerListener.handleEvent(event);
	}
	
	/**
	 * Handles any selection changes.
	 * @param event the selection event that needs to be handled
	 */
	private void handleSelection(Event event) 
	{
		if (event.widget == browseInputPathButton) 
		{
			handleBrowse(event);
		} 
		else if (event.widget == useLSCNameAsDefaultButton) 
		{
			
			// The name is only derived while the box is checked and the script name is non-empty.
			// Unchecking leaves the derived name in the field but makes it editable again.
			if (useLSCNameAsDefaultButton.getSelection() && scriptNameText.getText().length() > 0) 
			{
				String scriptFilename = scriptNameText.getText();

				// the LSC file name is the same as the script name except .bsc is replace by .lsc
				int bscIndex = scriptFilename.lastIndexOf(".bsc");
				String lscFilename = (bscIndex >= 0 ? scriptFilename.substring(0, bscIndex + 1) : scriptFilename + ".")
						+ "lsc";

				LSCNameText.setText(lscFilename);
			}

			// the inverse of the checkbox selection determines if the Widgets are enabled
			LSCNameText.setEnabled(!useLSCNameAsDefaultButton.getSelection());
			browseLSCButton.setEnabled(!useLSCNameAsDefaultButton.getSelection());
		}
	}

	/**
	 * Handles any modify/verify Text changes.
	 * @param event the modify/verify event that needs to be handled
	 */
	private void handleModify(Event event) 
	{
		if (event.widget == inputsPathText) 
		{
			// make the Widgets enabled if there is something in input path box, disabled otherwise
			boolean inputsPathSpecified = inputsPathText.getText().length() > 0;
			convertInputsToLowerCaseButton.setEnabled(inputsPathSpecified);
			objectFileTypeText.setEnabled(inputsPathSpecified);
			objectFileTypeLabel.setEnabled(inputsPathSpecified);
		} 
		else if (event.widget == scriptNameText && useLSCNameAsDefaultButton != null) 
		{
			// The checkbox is enabled only while the script name passes its validator, so a
			// derived LSC name is always built from a validated script name.
			useLSCNameAsDefaultButton.setEnabled(getBSCScriptFile() != null);
		}
	}

	/**
	 * Adds a validator to the specified Widget.
	 * @param browseForWhat specifies the control and validator type
	 */
	private void addValidator(int browseForWhat) 
	{
		// used to define the file names you want to be filtered in the dialog
		FilterGroup filter = null;

		BrowseValidator bvalidator = null;

		SystemMessage msg = null;

		// used to build the validators
		switch (browseForWhat) 
		{
			case BROWSE_SCRIPT_NAME:
				// create the validator and add to BrowseAreaManager
				bvalidator = new BrowseValidator(1);
				filter = new FilterGroup(TPFCoreAccessor.getString("BSC.Files"), "*.bsc"); //$NON-NLS-1$ //$NON-NLS-2$
				bvalidator.setFileFilters(new FilterGroup[] { filter, FilterGroup.getAllFilesFilter() });
				
				bvalidator.setAllowEnvironementVariables(true);
				bvalidator.setRemoteObjectOnly(true);
				// A script name is required, and it must name a remote object. The LSC and project
				// fields below accept empty input.
				bvalidator.setAllowNoInput(false);

				scriptFileBAM = new BrowseAreaManager(scriptNameText, browseScriptNameButton, bvalidator, messageChangeHandler);
				
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5100");
				
				// The message prefix is set only when the plugin message is found.
				if(msg != null)
				{
					scriptFileBAM.setMessagePrefix(msg.getLevelOneText());
				}
				break;
			case BROWSE_LSC_NAME:
				// create the validator and add to BrowseAreaManager
				bvalidator = new BrowseValidator(2);
				filter = new FilterGroup(TPFCoreAccessor.getString("LSC.Files"), "*.lsc"); //$NON-NLS-1$ //$NON-NLS-2$
				bvalidator.setFileFilters(new FilterGroup[] { filter, FilterGroup.getAllFilesFilter() });
				bvalidator.setRemoteObjectOnly(true);
				bvalidator.setAllowEnvironementVariables(true);
				bvalidator.setAllowNoInput(true);

				lscFileBAM = new BrowseAreaManager(LSCNameText, browseLSCButton, bvalidator, messageChangeHandler);
				
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5101");
				
				if(msg != null)
				{
					lscFileBAM.setMessagePrefix(msg.getLevelOneText());
				}
				break;
			case BROWSE_PROJECT:
				// create the validator and add to BrowseAreaManager
				bvalidator = new BrowseValidator(1);
				filter = new FilterGroup
					(TPFCoreAccessor.getString("LoadsetComposite.ConfigFile.FilterGroup"), "*.prof"); //$NON-NLS-1$ //$NON-NLS-2$
				bvalidator.setFileFilters(new FilterGroup[] { filter, FilterGroup.getAllFilesFilter() });
				
				// Unlike the script and LSC files, the project file is not restricted to remote
				// objects.
				bvalidator.setRemoteObjectOnly(false);
				bvalidator.setAllowEnvironementVariables(true);
				bvalidator.setAllowNoInput(true);

				projectFileBAM = new BrowseAreaManager(projectNameCombo, browseProjectButton, bvalidator, messageChangeHandler);
				
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5010");
				
				if(msg != null)
				{
					msg.makeSubstitution(projectNameCombo.getText());
					projectFileBAM.setMessagePrefix(msg.getLevelOneText());
				}
				break;
			case BROWSE_INPUT_PATH:
				// create the validator and add to BrowseAreaManager
				bvalidator = new BrowseValidator(3);
				
				Text inputsPathText = this.inputsPathText;
				
				break;
		}
	}

	/**
	 * Handles browse button selections.
	 * @param event a selection event on one of the browse buttons
	 */
	private void handleBrowse(Event event) 
	{
		if (event.widget == browseInputPathButton) 
		{
			// create a validator specifying to only allow folders
			BrowseValidator bvalidator = new BrowseValidator(3);
			bvalidator.setRemoteObjectOnly(true);

			BrowseRSEDialog browseDialog = new BrowseRSEDialog(inputsPathText.getShell(), bvalidator);

			int result = browseDialog.open();

			if (result == Window.OK) 
			{
				ConnectionPath path = browseDialog.getConnectionPath();

				// setText fires a Modify event, so the dependent widgets update as if the path had
				// been typed.
				inputsPathText.setText(path.getAbsoluteName());
			}
		}
	}

	/**
	 * Returns the currently defined input script file name.
	 * @return the currently defined input script file or <code>null</code> if the current input is invalid
	 */
	public ConnectionPath getBSCScriptFile() 
	{
		ConnectionPath scriptFile = null;

		// if there is an input failure do not return a scriptFile
		if (scriptFileBAM != null && scriptFileBAM.getCurrentError() == null) 
		{
			scriptFile = scriptFileBAM.getSelectedConnectionPath();
		}

		return scriptFile;
	}

	/**
	 * Sets the BSC Build Script.
	 * @param bscFileName is the fully qualified path of the BSC file
	 */
	public void setBSCScriptFile(String bscFileName) 
	{
		if (scriptNameText != null) 
		{
			// setText fires a Modify event, which re-evaluates the "use script name" checkbox.
			scriptNameText.setText(bscFileName);
		}
	}

	/**
	 * Returns the currently defined lsc file name.
	 * @return the lsc file as a ConnectionPath or <code>null</code> if the current input is invalid
	 */
	public ConnectionPath getLSCScriptFile() 
	{
		ConnectionPath scriptFile = null;

		// if there is an input failure do not return a scriptFile
		if (lscFileBAM != null && lscFileBAM.getCurrentError() == null) 
		{
			scriptFile = lscFileBAM.getSelectedConnectionPath();
		}

		return scriptFile;
	}

	/**
	 * Sets the LSC file.
	 */
	public void setLSCScriptFile(String lscFileName) 
	{
		// The field exists only for LLM scripts and after createControl has run. Otherwise this
		// call does nothing.
		if (LSCNameText != null) 
		{
			LSCNameText.setText(lscFileName);
		}
	}

	/**
	 * Returns the currently defined projet name file as a ConnectionPath.
	 * @return the project file or <code>null</code> if the current input is invalid
	 */
	public ConnectionPath getProjectFile() 
	{
		ConnectionPath projectFile = null;

		// if there is an input failure do not return a scriptFile
		if (projectFileBAM != null && projectFileBAM.getCurrentError() == null) 
		{
			projectFile = projectFileBAM.getSelectedConnectionPath();
		}

		return projectFile;
	}

	/**
	 * Sets the Build project file.
	 * @param projectFileName is the fully qualified path of the project file
	 */
	public void setProjectFile(String projectFileName) 
	{
		// Calls made before createControl are ignored.
		if (projectNameCombo != null) 
		{
			projectNameCombo.setText(projectFileName);
		}
	}

	/**
	 * If everything is valid then returns null, otherwise returns a message describing the
	 * error.
	 * @return a message describing the validation error or <code>null</code> if there is no error
	 */
	public SystemMessage verifyPageContents() 
	{
		SystemMessage msg = null;
		SystemMessagePackage msgPkg = null;

		// With validation disabled the page always reports no error, however the fields are filled
		// in.
		if (enableValidator()) 
		{
			// Errors are checked in order: script, project, LSC, then the extension. Only the
			// first error found is returned.
			if (this.getBSCScriptFile() == null) 
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5100");
			} 
			else if (scriptFileBAM != null) 
			{
				msgPkg = scriptFileBAM.getCurrentError();

				if (msgPkg != null) 
				{
					msg = msgPkg.getSystemMessageInstance();
				}
			}

			if (msg == null && projectFileBAM != null) 
			{
				msgPkg = projectFileBAM.getCurrentError();

				if (msgPkg != null) 
				{
					msg = msgPkg.getSystemMessageInstance();
				}
			}

			if (msg == null && lscFileBAM != null) 
			{
				msgPkg = lscFileBAM.getCurrentError();

				if (msgPkg != null) 
				{
					msg = msgPkg.getSystemMessageInstance();
				}
			}
			
			//check the object file text value for errors
			if (msg == null && objectFileTypeText.getText() != null)
			{
				//a dot is only allowed as the first character and must be followed by an extension
				String objExt = objectFileTypeText.getText();
				int dotIndex = objExt.indexOf(".");
				
				if (dotIndex != -1)
				{
					if (dotIndex != 0)
					{
						//do a test based on where the dot might be
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5110");
					}
					else if (dotIndex == 0 && dotIndex == objExt.length() - 1)
					{
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5110");
					}
				}
			}
		}

		return msg;
	}

	/**
	 * Enables/Disables the validation check in <code>verifyPageContents()</code>.
	 * @param enable <code>true</code> to enable the validator, <code>false</code> to disable.
	 */
	public void setEnableValidator(boolean enable) 
	{
		this.enableValidator = enable;
	}

	/**
	 * Returns whether the validation in <code>verifyPageContents()</code> is enabled.
	 * @return whether validation is enabled
	 */
	private boolean enableValidator() 
	{
		return enableValidator;
	}

	/**
	 * Returns <code>true</code> if the source locations defined in the "input paths" box should 
	 * have all of their inputs converted to lower case.
	 * @return <code>true</code> if source code should be come lower case before building
	 */
	public boolean isConvertInputsToLowerCase() 
	{
		boolean result = false;

		if (convertInputsToLowerCaseButton != null) 
		{
			result = convertInputsToLowerCaseButton.getSelection();
		}

		return result;
	}

	/**
	 * Sets if the source locations defined in the "input paths" box should have all of their 
	 * inputs converted to lower case.
	 * @param lowerCase the new state of the "convert inputs to lower case" checkbox
	 */
	public void setConvertInputsToLowerCase(boolean lowerCase) 
	{
		if (convertInputsToLowerCaseButton != null) 
		{
			convertInputsToLowerCaseButton.setSelection(lowerCase);
		}
	}

	/**
	 * Returns the source locations defined in the "input paths" box.
	 * @return the input locations, or an empty string if the text field does not exist
	 */
	public String getInputsPath() 
	{
		String path = ""; //$NON-NLS-1$

		if (inputsPathText != null) 
		{
			path = inputsPathText.getText();
		}

		return path;
	}

	/**
	 * Sets the source path locations.
	 * @param inputsPath is the new source locations
	 */
	public void setInputsPath(String inputsPath) 
	{
		if (inputsPathText != null) 
		{
			inputsPathText.setText(inputsPath);
		}
	}

	/**
	 * Returns the object file extension type.
	 * <p>Example of expected output: If this method returns "o" then objects should be created 
	 * with the extension "*.o"
	 * @return the extension type the object files should have
	 */
	public String getObjectFileExtension() 
	{
		String ext = ""; //$NON-NLS-1$

		// make sure the text box exists before getting a value
		if (objectFileTypeText != null && objectFileTypeText.getText() != null) 
		{
			ext = objectFileTypeText.getText();
			int dotIndex = ext.indexOf(".");
			// For example, ".o" gives dotIndex 0 and returns "o", and "a.o" returns "o". Text with
			// no dot is returned unchanged, so "o" and ".o" give the same extension.
			if (0 <= dotIndex  && dotIndex < ext.length())
			{
				ext = ext.substring(dotIndex+1);
			}
		}

		return ext;
	}

	/**
	 * Sets the object file extension.
	 * @param ext the object file extension.
	 */
	public void setObjectFileExtension(String ext) 
	{
		if (objectFileTypeText != null) 
		{
			objectFileTypeText.setText(ext);
		}
	}

	/**
	 * Loads the parameters from a file.
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
	}
	
	/**
	 * This is valid only after createControl has built the composite.
	 */
	public Shell getShell()
	{
		return composite.getShell();
	}

	/*
	 * @see com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite#disableScriptNameTextField()
	 */
	public void disableScriptNameTextField() {
		if (scriptNameText != null) {
			scriptNameText.setEnabled(false);
		}
	}

	/*
	 * @see com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite#disableScriptNameBrowseButton()
	 */
	public void disableScriptNameBrowseButton() {
		if (browseScriptNameButton != null) {
			browseScriptNameButton.setEnabled(false);
		}
	}
}
