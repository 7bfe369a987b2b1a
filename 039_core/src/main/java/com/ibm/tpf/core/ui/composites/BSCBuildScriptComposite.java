package com.ibm.tpf.core.ui.composites;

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
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewDLLBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewDLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewLLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/** This is a composite that is shown on the new DLM/DLL/LLM build script wizards.
 *  Common functionality is implemented in AbstractBuildScriptComposite.
 */

public class BSCBuildScriptComposite extends AbstractBuildScriptComposite implements Listener
{
	// composite elements
	private Button loadFromBuildScriptButton;
	private Text scriptNameText; // field for specifying script name to process
	private Text LSCNameText; // field for specifying the name of the LSC file to process
	private Button useLSCNameAsDefaultButton; // button for user to indicate they want the LSC file to be the same as the script name (but with lsc extension)
	private Text inputsPathText; // field for specifying the path to where inputs used by the script are stored
	private Button convertInputsToLowerCaseButton; // button user sets to indicate inputs are mixed case and should be converted to lc
	private Text objectFileTypeText; // field for specifying the object file extension to be used
	private Label objectFileTypeLabel; // label for the object file type text field
	private Button browseScriptNameButton;
	private Button browseLSCButton;
	private Button browseInputPathButton;
	// parent composite
	private Composite composite;
	
	// browsers
	private static final int BROWSE_SCRIPT_NAME = 0;
	private static final int BROWSE_LSC_NAME = 1;
	private static final int BROWSE_INPUT_PATH = 3;
	private BrowseAreaManager scriptFileBAM = null;
	private BrowseAreaManager lscFileBAM = null;


	private IMessageChangeHandler messageChangeHandler = null;
	private boolean enableValidator = true; // should the verifyContents method actually do validation?
	private int buildScriptType = -1; // type of build script (0 = DLM, 1 = DLL, 2 = LLM)
	// remember wizard info
	private NewTPFFileWizard wizard = null;
	// listener for containiner events
	private Listener containerListener = null;
	private IBuildTargetContainer container = null;


	public BSCBuildScriptComposite(IWizard wizard, IMessageChangeHandler msgHandler, Listener listener, int type, IBuildTargetContainer container)
	{
		super();
		messageChangeHandler = msgHandler;
		buildScriptType = type;
		containerListener = listener;
		// The wizard must be a NewTPFFileWizard, or this cast throws ClassCastException. init()
		// casts it again to the DLM, DLL or LLM wizard that matches type, so the wizard and type
		// must agree.
		this.wizard = (NewTPFFileWizard)wizard;
		this.container = container;
	}

	public Control createControl(Composite parent)
	{
		// create container for all the fields/buttons/labels and lay out as 4 col wide
		composite = CommonControls.createComposite(parent, 4);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		CommonControls.createLabel(composite, TPFCoreAccessor.getString("BSCBuildScript.Script.Name"));
		scriptNameText = CommonControls.createTextField(composite, 2);
	    browseScriptNameButton = CommonControls.createButton(composite, CommonResources.getString("Browse"));
		scriptNameText.addListener(SWT.Modify, this);
		// This must run after scriptNameText and browseScriptNameButton exist, because the
		// BrowseAreaManager is built from them.
		addValidator(BROWSE_SCRIPT_NAME);
		
		// The LSC controls exist only for type 2 (LLM). For other types LSCNameText,
		// browseLSCButton, useLSCNameAsDefaultButton and lscFileBAM stay null, which is why the
		// getters, setters and handleModify test them for null.
		if (buildScriptType == 2)
		{
			CommonControls.createLabel(composite, TPFCoreAccessor.getString("BSCBuildScript.LSC.Name"));
			LSCNameText = CommonControls.createTextField(composite, 2);
		    browseLSCButton = CommonControls.createButton(composite, CommonResources.getString("Browse"));
			// This relies on LSCNameText and browseLSCButton having just been created.
			addValidator(BROWSE_LSC_NAME);
			
			CommonControls.forceSpace(composite, 1);
			useLSCNameAsDefaultButton = CommonControls.createCheckbox(composite, TPFCoreAccessor.getString("BSCBuildScript.UseScriptName"), 2);
			useLSCNameAsDefaultButton.addListener(SWT.Selection, this);
			// handleModify turns this on once getBSCScriptFile returns a path.
			useLSCNameAsDefaultButton.setEnabled(false); // will enable when we have a script name
			CommonControls.forceSpace(composite, 1);
		}

		// add input path component
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("BSCBuildScript.Input.Path"));
		inputsPathText = CommonControls.createTextField(composite, 2);
		inputsPathText.addListener(SWT.Modify, this);
		
	    browseInputPathButton = CommonControls.createButton(composite, CommonResources.getString("Browse"));
	    browseInputPathButton.addListener(SWT.Selection, this);
	    
	    CommonControls.forceSpace(composite, 1);
		convertInputsToLowerCaseButton = CommonControls.createCheckbox(composite, TPFCoreAccessor.getString("BSCBuildScript.Convert.Inputs.Lower.Case"), 2);
		// handleModify enables this, along with the object file type field and label, only while
		// the inputs path is non-empty.
		convertInputsToLowerCaseButton.setEnabled(false);	

		CommonControls.forceSpace(composite, 1);
	    CommonControls.forceSpace(composite, 1);
		objectFileTypeLabel = CommonControls.createLabel(composite, TPFCoreAccessor.getString("BSCBuildScript.Convert.Object.File.Type"));
		objectFileTypeText = CommonControls.createTextField(composite, 1);
		objectFileTypeText.addListener(SWT.Modify, this);
		objectFileTypeText.setEnabled(false);
		objectFileTypeLabel.setEnabled(false);
		
		// set help for this composite 
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("buildscriptdetails"));
		// return this composite
		return composite;
	}
	
    /**
     *  Init object file type from the project of the filter selected in the wizard
     */
	public void init()
	{
		TPFProjectFilter filter = null;
  	  	TPFContainer bldContainer = null;
  	  	String btID = "";
  	  	String propID = "Object_File_Type";
  	  	// Maps the type (0 = DLM, 1 = DLL, 2 = LLM) to a build target id and a property id. For
  	  	// DLM the property id is "Object_File_TypeDLM". Any other type leaves filter null, so
  	  	// nothing is loaded.
  	  	switch(buildScriptType)
  	  	{
  	  		case 0 :
  	  			filter = ((NewDLMBuildScriptWizard)wizard).getSelectedFilter();
  	  			btID = "com.ibm.tpf.core.DLMBuildTarget";
  	  			propID+="DLM";
  	  			break;
  	  		case 1 :
  	  			filter = ((NewDLLBuildScriptWizard)wizard).getSelectedFilter();
  	  			btID = "com.ibm.tpf.core.DLLBuildTarget";
  	  			propID+="TPFDLL";
  	  			break;
  	  		case 2 :
  	  			filter = ((NewLLMBuildScriptWizard)wizard).getSelectedFilter();
  	  			btID = "com.ibm.tpf.core.LLMCBUILDBuildTarget";
  	  			propID+="LLMCBUILD";
  	  			break;
  	  		default :
  	  			break;
  	  	}
  	  	
  		if (filter != null)
  		{
  	  		bldContainer = filter.getParentTPFContainer();
  	  		// A stored value only replaces the field text when it is a String. Otherwise the field
  	  		// keeps its current text.
  	  		Object obj = bldContainer.load(btID, propID);
  	  		if ((obj != null) && (obj instanceof String))
  	  		{
  	  			objectFileTypeText.setText((String)obj);
  	  		}
  		}
	}
	
	/**
	 * enable or disable this composite
	 */
	public void setEnabled(boolean sw)
	{
		// createControl must be called first, or composite is null.
		Control[] list = composite.getChildren();
		for (int i=0; i<list.length; i++)
		{
			if (list[i] instanceof Composite)
			{
				// Nested composites are walked first, then the control itself is switched.
				setEnabledHelper((Composite)list[i], sw);
			}
			list[i].setEnabled(sw);
		}
	}
	
	/**
	 * Used to enable or disable the contents of this composite, which is made up of sub-composites
	 */
	private void setEnabledHelper(Composite comp, boolean sw)
	{
		Control[] list = comp.getChildren();
		for (int i=0; i<list.length; i++)
		{
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], sw);
			}
			list[i].setEnabled(sw);
		}
	}
		

	// handle selection and modify events of the composite's controls, then pass the event on to the container listener

	public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;

			case SWT.Modify:
				handleModify(event);
				break;
		}
		// Runs after this composite has updated its own enable states, so the container sees them.
		// containerListener must be non-null.
		containerListener.handleEvent(event); // delegate to the containing listener
	}
	
	private void handleSelection(Event e)
	{
		if (e.widget == browseInputPathButton)
		{
			handleBrowse(e);
		}
		// handle use default file name checkbox
		else if (e.widget == useLSCNameAsDefaultButton)
		{
			// If the script name is empty, the LSC name is left unchanged, but the LSC fields are
			// still enabled or disabled below.
			if (useLSCNameAsDefaultButton.getSelection() &&
				scriptNameText.getText().length() > 0)
			{
				// change LSC file name to whatever the BSC file name is
				String fn = scriptNameText.getText();
				// Keeps everything up to and including the dot of the last ".bsc", then appends
				// "lsc". For example, "src/a.bsc" has ".bsc" at 5, so substring(0, 6) is "src/a."
				// and the result is "src/a.lsc". A name with no ".bsc" keeps its whole text, so
				// "src/a" gives "src/a.lsc".
				int bscIndex = fn.lastIndexOf(".bsc");
				String lscname = (bscIndex >= 0 ? fn.substring(0, bscIndex+1) : fn + ".");
				lscname += "lsc";
				LSCNameText.setText(lscname);
			}
			// set Enabled/disabled state of lsc file name fields as appropriate
			LSCNameText.setEnabled(!useLSCNameAsDefaultButton.getSelection());
			// While the checkbox is selected, the LSC name is derived from the script name, so the
			// user cannot edit or browse it.
			browseLSCButton.setEnabled(!useLSCNameAsDefaultButton.getSelection());
		}
	}
	
	private void handleModify(Event e)
	{
		if (e.widget == inputsPathText)
		{
			boolean enableFields = inputsPathText.getText().length() > 0;
			convertInputsToLowerCaseButton.setEnabled(enableFields);
			objectFileTypeText.setEnabled(enableFields);
			objectFileTypeLabel.setEnabled(enableFields);
		}
		// else, if the useLSCNameAsDefaultButton is non-null, then the user could be changing the name of the stored script
		// and since we can put the the same lsc name as the script name, we need to handle the stored name being
		// changed
		else if (e.widget == scriptNameText && useLSCNameAsDefaultButton != null)
		{
			// getBSCScriptFile is null while the script field has a validation error, so a
			// non-empty but invalid name keeps the checkbox disabled.
			useLSCNameAsDefaultButton.setEnabled(getBSCScriptFile() != null); //enabled only when we have a script name
		}
	}
	
	private void addValidator(int browseForWhat)
	{
		BrowseValidator bvalidator = null;
		FilterGroup filter = null;
		SystemMessage msg = null;
		
		switch (browseForWhat)
		{
			case BROWSE_SCRIPT_NAME:
				bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
				filter = new FilterGroup(TPFCoreAccessor.getString("BSC.Files"), "*.bsc");
				bvalidator.setFileFilters(new FilterGroup[]{filter,FilterGroup.getAllFilesFilter()});
				bvalidator.setAllowEnvironementVariables(true);
				bvalidator.setRemoteObjectOnly(true);
				// The script name is required, while the LSC name below may be left empty.
				bvalidator.setAllowNoInput(false);
				scriptFileBAM = new BrowseAreaManager(scriptNameText, browseScriptNameButton, bvalidator, messageChangeHandler);
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5100");
				if (msg != null)
				{
					scriptFileBAM.setMessagePrefix(msg.getLevelOneText());
				}
				break;

			case BROWSE_LSC_NAME:
				bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
				filter = new FilterGroup(TPFCoreAccessor.getString("LSC.Files"), "*.lsc");
				bvalidator.setFileFilters(new FilterGroup[]{filter,FilterGroup.getAllFilesFilter()});
				
				bvalidator.setRemoteObjectOnly(true);
				bvalidator.setAllowEnvironementVariables(true);
				bvalidator.setAllowNoInput(true);
				lscFileBAM = new BrowseAreaManager(LSCNameText, browseLSCButton, bvalidator, messageChangeHandler);
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5101");
				if (msg != null)
				{
					lscFileBAM.setMessagePrefix(msg.getLevelOneText());
				}
				break;
				
		 	case BROWSE_INPUT_PATH:
		 		bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);		
				break;
		}
	}
	
	/**
	 * Handle user clicking Browse dialog button
	 * @param event the selection event
	 */
	private void handleBrowse(Event event)
	{
		if (event.widget == browseInputPathButton)
		{
			BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);	
			bvalidator.setRemoteObjectOnly(true); 
			// The dialog is parented to the shell of the inputs field. When the user cancels, the
			// text is left unchanged.
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(inputsPathText.getShell(), bvalidator);			
			int rc = browseDialog.open();
			if (rc == Dialog.OK)
			{
				ConnectionPath selectedPath = browseDialog.getConnectionPath();
				 inputsPathText.setText(selectedPath.getAbsoluteName());
			}
		}
	}	
	
	/**
	 * @return the ConnectionPath (.bsc file) for the build script, or null if there is no file
	 */
	public ConnectionPath getBSCScriptFile()
	{
		ConnectionPath cp = null;
		// Returns null whenever the manager reports an error, even if the field holds text.
		if (scriptFileBAM != null && scriptFileBAM.getCurrentError() == null)	
		{
			cp = scriptFileBAM.getSelectedConnectionPath();
		}
		return cp;
	}
	
	/**
	 * Set the name of the bsc file into the script name field
	 * @param bscFileName fully qualified path to the bsc file
	 */
	public void setBSCScriptFile(String bscFileName)
	{
		if (scriptNameText != null)
		{
			scriptNameText.setText(bscFileName);
		}
	}
	
	/**
	 * @return the ConnectionPath (.lsc file) for the build script, or null if there is no file or it is not valid
	 */
	public ConnectionPath getLSCScriptFile()
	{
		ConnectionPath cp = null;
		if (lscFileBAM != null && lscFileBAM.getCurrentError() == null)	
		{
			cp = lscFileBAM.getSelectedConnectionPath();
		}
		return cp;
	}

	/**
	 * Set the name of the lsc file into the LSC name field
	 * @param lscFileName fully qualified path to the lsc file
	 */
	public void setLSCScriptFile(String lscFileName)
	{
		if (LSCNameText != null)
		{
			LSCNameText.setText(lscFileName);
		}
	}

	/**
	 * Called to determine whether or not the WIZARD page is now valid so the Finish button is available
	 * @return message if invalid page (return null if page is ok)
	 */
	public SystemMessage verifyPageContents()
	{
		SystemMessage msg = null;
		SystemMessagePackage msgPkg = null;


		// Checks run in order: BSC file, then LSC file, then extension. The first message found is
		// the one returned.
		if (enableValidator())
		{
			// make sure a bsc file is loaded 
			ConnectionPath file = getBSCScriptFile();
			if (file == null)
			{
				// The same message id is used as the script field's message prefix in
				// addValidator.
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5100");
			}
			else
			{
				if (scriptFileBAM != null)
				{
					msgPkg = scriptFileBAM.getCurrentError();
					if (msgPkg != null)
					{
						msg = msgPkg.getSystemMessageInstance();
					}
				}
			}
			if (msg == null)
			{
				// lscFileBAM exists only for LLM scripts, and an empty LSC name is allowed by its
				// validator.
				if (lscFileBAM != null)
				{
					msgPkg = lscFileBAM.getCurrentError();
					if (msgPkg != null)
					{
						msg = msgPkg.getSystemMessageInstance();
					}
				}
			}
			if (msg == null)
			{
				// test that extension is valid
				String objExt = objectFileTypeText.getText();
				if (objExt != null)
				{
					// Only the first dot is checked, so ".a.b" passes because indexOf returns 0.
					int dot = objExt.indexOf(".");
					if (dot != -1) // if the extension has a dot, then...
					{
						// the dot is only allowed as the first character, and the ext
						//    couldn't be just "."
						if (dot != 0)
						{
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5110");
						}
						else if (dot == 0 && dot == objExt.length() - 1)
						{
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5110");
						}
					}
				}
			}
		}
		return msg;
	}
	
	public void setEnableValidator(boolean sw)
	{
		// When false, verifyPageContents always returns null.
		enableValidator = sw;
	}
	
	private boolean enableValidator()
	{
		return enableValidator;
	}
	
	/**
	 * @return whether or not the convert mixed case inputs to lower case button is selected
	 */
	public boolean isConvertInputsToLowerCase()
	{
		boolean rc = false;
		if (convertInputsToLowerCaseButton != null)
		{
			rc = convertInputsToLowerCaseButton.getSelection();
		}
		return rc;
	}
	
	public void setConvertInputsToLowerCase(boolean sw)
	{
		if (convertInputsToLowerCaseButton != null)
		{
			convertInputsToLowerCaseButton.setSelection(sw);
		}
	}
	
	/**
	 * @return the path to where inputs used by the build script are stored
	 */
	public String getInputsPath()
	{
		// Returns "" when createControl has not run.
		String inputPath = "";
		if (inputsPathText != null)
		{
			inputPath = inputsPathText.getText();
		}
		return inputPath;
	}
	
	public void setInputsPath(String path)
	{
		if (inputsPathText != null)
		{
			inputsPathText.setText(path);
		}
	}
	
	/**
	 * Get the object file extension string
	 * @return the extension associated with the output object file name (non-zos)
	 */
	public String getObjectFileExtension()
	{
		// Returns "" when the field does not exist.
		String ext = "";
		
		if (objectFileTypeText != null && objectFileTypeText.getText() != null)
		{
			ext = objectFileTypeText.getText();
			int dot = ext.indexOf(".");
			// if we have a dot, then remove it
			if (dot >= 0 && dot < ext.length())
			{
				// return the extension *not* including the starting dot
				ext = ext.substring(dot+1);
			}
		}
		return ext;
	}
	
	public void setObjectFileExtension(String ext)
	{
		if (objectFileTypeText != null)
		{
			objectFileTypeText.setText(ext);
		}
	}
	
	/**
	 * nothing is loaded from file by this composite
	 */
	public void loadFromFile(BuildScriptContentObject props)
	{	
	}
	
	/**
	 * @return the shell for the composite
	 */
	public Shell getShell()
	{
		return composite.getShell();
	}

	/**
	 * disable the script name text field
	 */
	public void disableScriptNameTextField()
	{
		if(scriptNameText != null)
		{
			scriptNameText.setEnabled(false);
		}
	}

	/**
	 * disable the script name browse button
	 */
	public void disableScriptNameBrowseButton()
	{
		if (browseScriptNameButton != null)
		{
			browseScriptNameButton.setEnabled(false);
		}
	}
}
