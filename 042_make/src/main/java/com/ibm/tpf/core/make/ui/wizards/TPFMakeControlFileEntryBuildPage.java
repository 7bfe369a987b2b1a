package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * Wizard page to specify Build Control File entry
 *
 */
public class TPFMakeControlFileEntryBuildPage extends WizardPage implements Listener 
{	
	private Text makefileText;
	private Text functionSwitchText;
	private Combo numPassesCombo;
	private Button stubGenerationButton;
	private Button browseMakefileButton;
	private Combo objShippableCombo;
	private Text sidcodeText;
	
	private static final int DEFAULT_COMBO_WIDTH = 30;
	
	private TPFMakeControlFileEntry fileEntry = null;

	// should this page attempt any validation
	private boolean validate = true;

	// TPF version
	private int version = 1;
	
	private TPFContainer project;

	
	public TPFMakeControlFileEntryBuildPage(String pageName, TPFContainer prj, TPFMakeControlFileEntry fileEntry)
	{
		super(pageName);
		
		/*
         * Init member variables from parameters.
         */
		this.fileEntry = fileEntry;
		this.project = prj;
	}
	
	/* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     * 
     * Create the wizard page.
     */
    public void createControl(Composite parent)
    {
    	// The version must be known before any widgets are built. The sidcode field exists only
    	// for version 2 and above, and init and getSidcode repeat the same check so they never
    	// touch a field that was not created.
    	AddTPFMakeControlFileEntryWizard wizard = (AddTPFMakeControlFileEntryWizard)getWizard();
    	version = wizard.getVersion();
    	
    	setTitle(TPFMakeResouces.getString("AddControlFileEntry.program.build.page.title"));
		setMessage(TPFMakeResouces.getString("AddControlFileEntry.program.build.page.prompt"));
		    	
    	Composite composite_1 = CommonControls.createComposite(parent, 1);
    	
    	Composite composite_makefile = CommonControls.createComposite(composite_1, 3);
    	CommonControls.createLabel(composite_makefile, TPFMakeResouces.getString("Control.File.Makefile.Name.Column")+":");

    	makefileText = CommonControls.createTextField(composite_makefile, 1);
    	makefileText.addListener(SWT.Modify, this);
    	
    	browseMakefileButton = CommonControls.createPushButton(composite_makefile, CommonResources.getString("Browse"));
    	browseMakefileButton.addListener(SWT.Selection, this);
    	
    	Composite composite_2 = CommonControls.createComposite(composite_1, 4);
    	CommonControls.createLabel(composite_2, TPFMakeResouces.getString("Control.File.Function.Switch.Label"));
    	
    	functionSwitchText = CommonControls.createTextField(composite_2, 2);
    	// Default function switch; init overwrites it when an existing entry is passed in.
    	functionSwitchText.setText("TPF_SBALL"); //$NON-NLS-1$
    	functionSwitchText.addListener(SWT.Modify, this);
    	
    	Composite objShippableComp = CommonControls.createComposite(composite_1, 2);
    	CommonControls.createLabel(objShippableComp, TPFMakeResouces.getString("Control.File.Shippable.Label")); //$NON-NLS-1$
    	objShippableCombo = CommonControls.createCombo(objShippableComp, true);
    	objShippableCombo.add("OBJ"); //$NON-NLS-1$
    	objShippableCombo.add("NOOBJ"); //$NON-NLS-1$
    	objShippableCombo.add("OCO"); //$NON-NLS-1$
    	// OBJ is the default; init selects another value only if the entry's value matches one of
    	// these three items exactly.
    	objShippableCombo.select(0);

    	if (version >= 2)
    	{
    		Composite composite_ccid = CommonControls.createComposite(composite_1, 4);
        	CommonControls.createLabel(composite_ccid, TPFMakeResouces.getString("Control.File.Sidcode.Label"));
        	sidcodeText = CommonControls.createTextField(composite_ccid, 2);
        	sidcodeText.addListener(SWT.Modify, this);
    	}

    	
    	Composite composite_3 = CommonControls.createComposite(composite_1, 2);
    	CommonControls.createLabel(composite_3, TPFMakeResouces.getString("Control.File.Number.Pass.Label")); //$NON-NLS-1$
    	
    	// create the number of passes combo
    	numPassesCombo = CommonControls.createCombo(composite_3, true);
    	
    	// set up grid for combo
    	GridData comboGd = (GridData)numPassesCombo.getLayoutData();
    	// Keeps the passes combo narrow. This relies on createCombo having installed GridData
    	// layout data, otherwise the cast fails.
    	comboGd.grabExcessHorizontalSpace = false;
    	comboGd.widthHint = DEFAULT_COMBO_WIDTH;
    	
    	// add combo values and a default selection
    	numPassesCombo.add("0"); //$NON-NLS-1$
    	// Item index equals the pass count ("0" at 0, "1" at 1, "2" at 2), which init relies on
    	// when it selects by number.
    	numPassesCombo.add("1"); //$NON-NLS-1$
		numPassesCombo.add("2"); //$NON-NLS-1$
		
		// use one pass as default
		numPassesCombo.select(1);
    	
    	// stub generation checkbox
    	stubGenerationButton = CommonControls.createCheckbox(composite_1,
    			                    TPFMakeResouces.getString("Control.File.Stub.Generation.Label"), 3);
    	
    	// default to on
    	stubGenerationButton.setSelection(true);
    	
    	// Runs after the defaults are set, so an existing entry's values replace them.
    	init();
    	    	
    	// done, set control
        setControl(composite_1);
        
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_1, Resources.getHelpResourceString("programbuild")); 
    }
    
    /**
     * Initializes the state of the page based on the constructor parameters.
     */
    private void init()
    {
        if (this.fileEntry != null)
        {
            // set the page data from the existing control file entry
        	makefileText.setText(fileEntry.getMakefileName());
        	
        	functionSwitchText.setText(fileEntry.getFunctionSwitch());

        	// Passes are selected by index, which matches the value. A value outside 0 to 2, such
        	// as 5 or -1, leaves the one-pass default.
        	int numPasses = fileEntry.getNumPasses();
        	if(numPasses >= 0 && numPasses < numPassesCombo.getItemCount())
        	{
        		numPassesCombo.select(numPasses);
        	}
        	
        	stubGenerationButton.setSelection(fileEntry.isStubGeneration());
        	
        	// indexOf is an exact, case-sensitive match, so an unrecognised value returns -1 and
        	// keeps the current selection.
        	int objIndex = objShippableCombo.indexOf(fileEntry.getObjShippable());
        	
        	if (objIndex >= 0 && objIndex < objShippableCombo.getItemCount())
        	{
        		objShippableCombo.select(objIndex);
        	}
        	
        	// sidcodeText is only created for version 2 and above.
        	if (version >= 2)
        	{
        		sidcodeText.setText(fileEntry.getSidCode());
        	}
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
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
    }
    
    private void handleModify(Event event)
    {
    	// Only the makefile affects completeness, so edits to other fields skip revalidation.
    	// Setting the makefile text in init also raises this event, so validation can run while
    	// the page is still being built.
    	if (event.widget == makefileText)
    	{
    		setPageComplete(isPageComplete());
    	}
    }
    
    /**
     * Handles selection events for widgets in this wizard page.
     * 
     * @param event - the event.
     */
    private void handleSelection(Event event)
    {
    	if (event.widget == browseMakefileButton)
    	{
    		BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
			FilterGroup makefileFilter = new FilterGroup(TPFMakeResouces.getString("Makefile.Filter.Group"), //$NON-NLS-1$
					TPFMakeResouces.getString("Makefile.Filter.Extension") //$NON-NLS-1$
					);
			bvalidator.setFileFilters(makefileFilter);
			bvalidator.setRemoteObjectOnly(true);
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(browseMakefileButton.getShell(), bvalidator);
			int result = browseDialog.open();
			
			// On cancel the makefile field is left unchanged.
			if (result == Window.OK)
			{
				ConnectionPath path = browseDialog.getConnectionPath();
				String absMakefilePath = path.getAbsoluteName();
				// Starts as the absolute path, and stays that way if the root dialog is cancelled
				// or no listed root is a prefix of it.
				String relPath = absMakefilePath;
				
				SelectRootPathForRelativityPathDialog dialog =
					  new SelectRootPathForRelativityPathDialog(browseMakefileButton.getShell(),
							  absMakefilePath);
				
			    if (dialog.open() == Window.OK)
			    {
			    	String[] rootDirs = dialog.getSourceDirList();
			    	if (rootDirs != null && rootDirs.length > 0)
			    	{
			    		// Roots are tried in list order and the first prefix match wins, so an
			    		// earlier, shorter root beats a later, longer one. Example: absolute path
			    		// "/u/app/src/a.mak" with root "/u/app" gives "/src/a.mak", then
			    		// "src/a.mak" once the leading slash is dropped.
			    		for (int i = 0; i < rootDirs.length; i++)
			    		{
			    			String dir = rootDirs[i];
			    			if (absMakefilePath.startsWith(dir))
			    			{
			    				relPath = absMakefilePath.substring(dir.length());
			    				if (relPath.startsWith("/"))
			    				{
			    					// Only the first slash is removed. replaceFirst treats "/" as
			    					// a regular expression, which here matches a literal slash.
			    					relPath = relPath.replaceFirst("/", "");
			    				}

			    	    		break;
			    			}
			    		}
			    	}

			    }
			    
			    makefileText.setText(relPath);
			}
    	}
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
     * 
     * A makefile must be specified unless the program is a stub.
     */
    public boolean isPageComplete()
    {
    	SystemMessage msg = null;

    	// With validation off the page is always complete and the error message is left as it was.
    	if (validate)
    	{   
    		// validation required
    		
    		// first check for a stub program type.  In the case of a stub program a make file is not required
    		boolean isStub = ((AddTPFMakeControlFileEntryWizard)getWizard()).getProgramPage().getProgramType().equalsIgnoreCase("STUB"); //$NON-NLS-1$
    		// The stub check ignores case. getMakefile trims its result, so a blank or
    		// whitespace-only name counts as missing.
    		if (!isStub && (getMakefile() == null || getMakefile().length() == 0))
    		{
    			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5522"); //$NON-NLS-1$
    			makefileText.setFocus();
    		}

    		// Clears any earlier error once the makefile is present.
    		if (msg == null)
    			setErrorMessage(null);
    		else
    			setErrorMessage(msg.getLevelOneText());
    	}

    	if (msg == null)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Gets the makefile name specified on this wizard page.
     * 
     * @return the makefile name.
     */
    public String getMakefile()
    {
    	String makefile = null;
    	
    	makefile = this.makefileText.getText();
    	if (makefile == null)
    	{
    		makefile = ""; //$NON-NLS-1$
    	}
    	
    	return makefile.trim();
    }
    
    /**
     * Gets the function switch specified on this wizard page.
     * 
     * @return the function switch.
     */
    public String getFunctionSwitch()
    {
    	String fnSwitch =  this.functionSwitchText.getText();
    	if (fnSwitch == null)
    	{
    		return "";
    	}
    	else
    	{
    		return fnSwitch.trim();
    	}
    }
    
    /**
     * Gets the number of build passes specified on this wizard page.
     * 
     * @return the number of passes.
     */
    public int getNumBuildPasses()
    {
    	// default to one pass in case of an error
    	int numPasses = 1;
    	
    	try
    	{
    		// All items are numeric, so the fallback below only matters if non-numeric items are
    		// added.
    		numPasses = Integer.parseInt(numPassesCombo.getItem(numPassesCombo.getSelectionIndex()));
    	}
    	catch (NumberFormatException e)
    	{
    		numPasses = 1;
    	}
    	return numPasses;
    }
    
    /**
     * Gets the specification for project stub generation on this wizard page
     * 
     * @return true if the stubs will be generated
     *         false if not
     */
    public boolean isStubGeneration()
    {
        return this.stubGenerationButton.getSelection();
    }
    
    public String getObjShippable()
    {
    	// A selection is made when the page is built, so this reads the chosen item's text.
    	return objShippableCombo.getItem(objShippableCombo.getSelectionIndex());
    }
    public String getSidcode()
    {
    	String sidcode = "";
    	// Below version 2 there is no sidcode field and an empty string is returned.
    	if (version >= 2)
    	{
    		sidcode = sidcodeText.getText();
    	}
    	return sidcode == null ? "" : sidcode.trim();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
     */
    public IWizardPage getNextPage()
    {
    	// Next always leads to the load page and Back to the program page, whatever was entered
    	// here.
    	return ((AddTPFMakeControlFileEntryWizard)getWizard()).getLoadPage();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#getPreviousPage()
     */
    public IWizardPage getPreviousPage()
    {
    	return ((AddTPFMakeControlFileEntryWizard)getWizard()).getProgramPage();
    }
    
    public void setValidate(boolean validate)
    {
    	this.validate = validate;
    }
    
    /**
     * Internal class to display dialog to select the root directory used to obtain a
     * relative path when a different relative path would be obtained based upon
     * the selected root
     */
    private class SelectRootPathForRelativityPathDialog extends TitleAreaDialog implements Listener
    {
        
        private Button useAPPLROOTRadioButton;
        private Button useTPFROOTRadioButton;
        
		/**
		 *  Lists for all available Target System Environments and
		 *  all available MakeTPF Options Building Blocks
		 */
		private Combo targetEnvCombo;
		private Combo maketpfOptionsCombo;
		
		// list of directories that can be used as relativity root
		private List rootList;
		
		// radio buttons to select options to show
		private Button useProjConfigOnlyButton;
		private Button useTargetEnvsButton;
		
		private Composite useTargetEnvsComposite;

		// resulting roots selected in rootList
		private String[] rootDirs = new String[0];
		
		// absolute location of the makefile for which to find a relative path
		private String absMakefileLocation = ""; //$NON-NLS-1$
		
		// object with makefile configuration file contents
		private TPFMakeConfigurationFileContentObject cfgFileContentObj = null;
		
        /**
         * Opened after a makefile is browsed; the roots shown when OK is pressed are read back
         * through getSourceDirList.
         */
        public SelectRootPathForRelativityPathDialog(Shell parentShell,
        		String absoluteMakefileLocation)
        {
            super(parentShell);
                        
            this.absMakefileLocation = absoluteMakefileLocation;
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
         */
        protected Control createDialogArea(Composite parent)
        {
        	parent.getShell().setText(TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.dialog.title"));
        	
        	setMessage(TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.msg")+":\n"+absMakefileLocation);
        	setTitle(TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.title"));
        	
        	Composite comp = CommonControls.createComposite(parent);
        	
        	CommonControls.createLabel(comp, TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.makefileRelative"));
        	
    		Composite radioComp = CommonControls.createComposite(comp, 1, true);
    		useAPPLROOTRadioButton = CommonControls.createRadioButton(radioComp,
    				TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.useAPPLROOT"));
    		useAPPLROOTRadioButton.addListener(SWT.Selection, this);
    		useAPPLROOTRadioButton.setSelection(true);
    		
    		useTPFROOTRadioButton = CommonControls.createRadioButton(radioComp,
    				TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.useTPFROOT"));
    		useTPFROOTRadioButton.addListener(SWT.Selection, this);

    		CommonControls.forceSpace(comp, 1); // space

    		useProjConfigOnlyButton = CommonControls.createRadioButton(comp,
    				TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.projCfgOnly"));
    		useProjConfigOnlyButton.addListener(SWT.Selection, this);

    		useTargetEnvsButton = CommonControls.createRadioButton(comp,
    				TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.useTargetEnv"));
    		useTargetEnvsButton.addListener(SWT.Selection, this);
    		
    		useTargetEnvsComposite = CommonControls.createComposite(comp, 3, true);
    		CommonControls.createLabel(useTargetEnvsComposite,
     				TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.TargetEnv"));
     		targetEnvCombo = CommonControls.createCombo(useTargetEnvsComposite, true, 2);
     		targetEnvCombo.addListener(SWT.Selection, this);

     		CommonControls.createLabel(useTargetEnvsComposite,
    				TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.MakeTPFOptionSet"));
    		maketpfOptionsCombo = CommonControls.createCombo(useTargetEnvsComposite, true, 2);
     		maketpfOptionsCombo.addListener(SWT.Selection, this);
     		     		
    		CommonControls.createLabel(comp, TPFMakeResouces.getString("SelectRootDirForRelativePathDialog.rootDirs"));
    		
       		rootList = CommonControls.createListBox(comp);
       		
       		// handle configuration file
       		try
       		{
   				// A missing or unparsable project configuration file, or a failed lookup, leaves
   				// cfgFileContentObj null; the project-only view then shows an empty list.
   				ConnectionPath cfgFile = TPFProjectUtil.getMakeTPFConfigFile(project);
   				if (cfgFile != null)
   				{
   					cfgFileContentObj = new TPFMakeConfigurationFileContentObject(cfgFile);
   					if (!cfgFileContentObj.parse())
   					{
   						cfgFileContentObj = null;
   					}
   				}
       		}
       		catch (SystemMessageException e)
       		{
       			cfgFileContentObj = null;
       		}
       		
       		// Order matters: the option combo is filled from the selected target environment, and
       		// the root list from the selected option set.
       		fillAvailTargetEnvs();
    		fillAvailMakeTPFOptions();
    		populateRootList();
    		
            return comp;
        }
        
        public void handleEvent(Event e)
        {
        	if (e.type == SWT.Selection)
        	{
        		if (e.widget.equals(targetEnvCombo))
        		{
        			// Changing target environment reloads its option sets and selects the first
        			// one before the list refresh below.
        			fillAvailMakeTPFOptions();
        		}
        		else if (e.widget.equals(useProjConfigOnlyButton))
        		{
        			CommonControls.setEnabledHelper(useTargetEnvsComposite, false);
        		}
        		else if (e.widget.equals(useTargetEnvsButton))
        		{
        			CommonControls.setEnabledHelper(useTargetEnvsComposite, true);
        		}
        	}
        	// Every selection event, including toggles between the APPLROOT and TPFROOT buttons,
        	// refreshes the list, so those buttons need no branch above.
        	populateRootList();
        }
       
        /**
    	 * Fills in the target environment combo that is used to
    	 * select a target environment for configuration file content.
    	 */
    	private void fillAvailTargetEnvs()
    	{
    		// Without a project every defined target system is offered; with one, only the
    		// project's applicable target systems.
    		if (project == null)
    		{
    			Vector<TargetSystemObject> targetEnvs = TargetSystemsManager.getInstance().getTargetSystems();
    			Iterator<TargetSystemObject> iterator = targetEnvs.iterator();
    			while (iterator.hasNext())
    			{
    				TargetSystemObject targetSystemObject = iterator.next();
    				targetEnvCombo.add(targetSystemObject.getName());
    			}
    		}
    		else
    		{
    			targetEnvCombo.setItems(project.getApplicableTargetSystemNames().toArray(new String[] {}));
    		}
    		
    		if (targetEnvCombo.getItemCount() > 0)
    		{
    			targetEnvCombo.select(0);
    		}
    	}
    	
    	/**
    	 * Fills in the MakeTPF options combo.
    	 */
    	private void fillAvailMakeTPFOptions()
    	{
    		// Cleared first so option sets from a previously selected target environment do not
    		// remain.
    		maketpfOptionsCombo.removeAll();
    		
    		String targetEnv = targetEnvCombo.getText();
    		if (targetEnv != null && targetEnv.length() > 0)
        	{
    			TargetSystemObject targetEnvObj = TargetSystemsManager.getInstance().getTargetSystem(targetEnv);
    			if (targetEnvObj != null)
    			{
	    			Vector<String> maketpfOptions = targetEnvObj.getMakeTPFOptionsBBNames();
	    			if (maketpfOptions != null)
	    			{
		    			Iterator iterator = maketpfOptions.iterator();
		    			while (iterator.hasNext())
		    			{
		    				String optionName = (String)iterator.next();
		    				maketpfOptionsCombo.add(optionName);
		    			}
	    			}
    			}
        	}
    		
    		if (maketpfOptionsCombo.getItemCount() > 0)
    		{
    			maketpfOptionsCombo.select(0);
    		}
    	}
    	
    	/**
    	 * Populates the list dependent on the current selected options
    	 */
    	private void populateRootList()
    	{
    		boolean clearList = true;
    		// Unless the target-environment button is selected, only roots from the project
    		// configuration file are shown.
    		if (useTargetEnvsButton.getSelection())
    		{
    			// we must show roots dependent upon target environment selection
    			if (maketpfOptionsCombo.getSelectionIndex() >= 0)
    			{
    				// Roots come from the project configuration merged with the selected MakeTPF
    				// options set.
    				String maketpfOptionName = maketpfOptionsCombo.getText();
    				MakeTPFOptionsBuildingBlockObject maketpfOptions = 
    					               TargetSystemsManager.getInstance().getMaketpfOptions(maketpfOptionName);
    				if (maketpfOptions != null)
    				{
    					// we have a MakeTPF Options building block to use
    					
    					// make a merged configuration file based upon the project config file and the selected MakeTPF options
    					TPFMakeConfigurationFileContentObject mergedCfgFileContentObj = 
    						 new TPFMakeConfigurationFileContentObject(cfgFileContentObj);
    					
    					mergedCfgFileContentObj.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptions,
									 true,
									 targetEnvCombo.getText(),
									 false,
									 null);
    					
    					if (useAPPLROOTRadioButton.getSelection())
    					{
    						rootList.setItems(mergedCfgFileContentObj.getApplSource().toArray(new String[] {}));
    					}
    					else if (useTPFROOTRadioButton.getSelection())
    					{
    						rootList.setItems(mergedCfgFileContentObj.getTpfSource().toArray(new String[] {}));
    					}
   						clearList = false;
    				}
    			}
    		}
    		else
    		{
    			// we must simply show roots defined in the project configuration file (if it was found)
    			if (cfgFileContentObj != null)
    			{
    				if (useAPPLROOTRadioButton.getSelection())
					{
						rootList.setItems(cfgFileContentObj.getApplSource().toArray(new String[] {}));
					}
					else if (useTPFROOTRadioButton.getSelection())
					{
						rootList.setItems(cfgFileContentObj.getTpfSource().toArray(new String[] {}));
					}
   					clearList = false;
    			}
    		}
    		    		
    		// Empties the list when no option set or configuration file is available, so roots
    		// from an earlier selection are not offered.
    		if (clearList)
    		{
    			rootList.setItems(new String[] {});
    		}
    	}
    	
    	/**
    	 * Empty until OK is pressed, so a cancelled dialog yields no roots.
    	 */
    	public String[] getSourceDirList()
    	{
    		return rootDirs;
    	}
    	
    	/* (non-Javadoc)
    	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
    	 * 
    	 * On Dialog OK Pressed we get the selected dir items.
    	 */
    	protected void okPressed()
    	{
    		// Reads the items before super.okPressed closes the dialog and disposes the list. It
    		// takes the highlighted roots, or every listed root when none is highlighted, and the
    		// caller uses the first root that is a prefix of the makefile path.
    		rootDirs = rootList.getSelection();
    		if (rootDirs.length == 0)
    		{
    			rootDirs = rootList.getItems();
    		}
    		super.okPressed();
    	}
    }
}
