package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.sourcescan.composites.StorageOptionsComposite;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.PluginDetectorList;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.PluginRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class defines the dialog that lets a user specify the options for creating or editing
 * Plugin rule model objects.
 */
public class PluginRuleCreateEditDialog extends TitleAreaDialog implements ICheckStateListener, ICompositeChangedHandler, IMessageChangeHandler, Listener {

	// title and description strings for the dialog
	private static final String S_DIALOG_TITLE_CREATE =
		DialogResources.getString("PluginRuleCreateEditDialog.dialogTitleCreate"); //$NON-NLS-1$
	private static final String S_DIALOG_TITLE_EDIT =
		DialogResources.getString("PluginRuleCreateEditDialog.dialotTitleEdit"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTIONS_CREATE =
		DialogResources.getString("PluginRuleCreateEditDialog.generalInstructionsCreate"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTIONS_EDIT =
		DialogResources.getString("PluginRuleCreateEditDialog.generalInstructionsEdit"); //$NON-NLS-1$
	
	// names for the lists
	private static final String S_CHOOSE_PLUGINS_PROMPT =
		DialogResources.getString("NewRuleDialog.selectRulesToAddToCategoryXPrompt"); //$NON-NLS-1$
	private static final String S_SHOW_ONLY_UNUNSED_CHECKBOX_NAME =
	    DialogResources.getString("PluginRuleCreateEditDialog.showOnlyUnusedDetectorsCheckboxName"); //$NON-NLS-1$
	private static final String S_DETECTOR_PROMPT =
	    DialogResources.getString("PluginRuleCreateEditDialog.existingDetectorPrompt"); //$NON-NLS-1$	
	private static final String S_DETECTOR_GROUP_NAME =
	    DialogResources.getString("PluginRuleCreateEditDialog.existingDetectorGroupName"); //$NON-NLS-1$
	private static final String S_FILE_GROUP_NAME =
		DialogResources.getString("PluginRuleCreateEditDialog.storageFileGroupName"); //$NON-NLS-1$
		
	// message used to indicate that no plugin rules were selected when the user wants to make new ones
	private SystemMessage SM_NO_DETECTOR_SELECTED =
	    SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1229"); //$NON-NLS-1$
	
	// default layout data hints values
	private int DEFAULT_HEIGHT_HINT = 400;
	
	// controls
	EditRuleParentCategoryComposite parentSelectionArea;
	StorageOptionsComposite fileSelectionArea;
	CheckboxTreeViewer pluginSelectionTree;
	Label pluginSelectionPromptLabel;
	
	Button showOnlyUnwrappedDetectors;
	/**
	 * Starts active because the checkbox begins selected; handleEvent keeps filter and checkbox in
	 * step.
	 */
	AlreadyUsedDetectorFilter usedFilter = new AlreadyUsedDetectorFilter();
	Text detectorEntryField;
	
	// list of all known detectors (for use in tree)
	ISourceScanRule[] allDetectors;
	
	// flag indicating whether the dialog is creating or editing
	boolean edit = false;
	
	// the existing rule being edited, or null if creating
	PluginRuleModelObject existingRule;

	// the chosen parent category (which csan change while this dialog is up)
	CategoryModelObject parentCategory;

	// the detectors chosen from the detector list
	ISourceScanRule[] chosenDetectors = new ISourceScanRule[0];
	
	/**
	 * Set only when editing a rule whose parent is a category reference; otherwise it stays null.
	 */
	SourceScanConfigurationFileEntry previousStorageFile;
	
	/** 
	 * Constructor for creating new plugin-based rules.
	 * 
	 * @param parentShell The parent shell.
	 * @param suggestedParent The suggested parent category.
	 */
	public PluginRuleCreateEditDialog(Shell parentShell, CategoryModelObject suggestedParent) {
		super(parentShell);
		parentCategory = suggestedParent;
		edit = false;
	}
	
	/** 
	 * Constructor for editing plugin-based rules.
	 * 
	 * @param parentShell The parent shell.
	 * @param existingRule the existing data model object to edit.
	 */
	public PluginRuleCreateEditDialog(Shell parentShell, PluginRuleModelObject existingRule) {
		super(parentShell);
		// A null rule leaves edit false, so the dialog then behaves as a create dialog with no
		// parent category.
		if (existingRule != null) {
			edit = true;
			this.existingRule = existingRule;
			// Parent category and storage file are taken only from a category reference parent.
			// Otherwise both stay null and the prompts bind "" for the category name.
			if (existingRule.getParent() instanceof CategoryReferenceModelObject) {
				this.parentCategory = ((CategoryReferenceModelObject)existingRule.getParent()).getReferencedCategory();
				previousStorageFile = existingRule.getStorageFile();
			}
		}
	}
	
	/**
	 * Create contents of the dialog
	 */
	protected Control createDialogArea(Composite parent) {

		// add the title, description, and an image to indicate the type of dialog this is.
		setTitle(edit ? S_DIALOG_TITLE_EDIT : S_DIALOG_TITLE_CREATE);
		
		getShell().setText(edit ? S_DIALOG_TITLE_EDIT : S_DIALOG_TITLE_CREATE);
		
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/plugin_contrib_wizban.gif")); //$NON-NLS-1$
		
		// base composite for the dialog
		Composite main = CommonControls.createComposite(parent);
		
		// parent category selection area
		parentSelectionArea = new EditRuleParentCategoryComposite(this.parentCategory, this, false);
		// This area reports its changes through handleCompositeUpdated, which updates
		// parentCategory.
		parentSelectionArea.createControls(main);
		
		Composite pluginRuleDetailsArea = null;
		
		//if we're not editing, allow a rule to be made from any unwrapped detector
		if (!edit) {
			pluginRuleDetailsArea = CommonControls.createComposite(main, 1, true);
			showOnlyUnwrappedDetectors = CommonControls.createCheckbox(pluginRuleDetailsArea, S_SHOW_ONLY_UNUNSED_CHECKBOX_NAME);
			// The initial selection must match the filter added before the tree input is set.
			showOnlyUnwrappedDetectors.setSelection(true);
			showOnlyUnwrappedDetectors.addListener(SWT.Selection, this);
				
			pluginSelectionPromptLabel = CommonControls.createLabel(pluginRuleDetailsArea, getSelectionPromptText());
				
			pluginSelectionTree = new CheckboxTreeViewer(pluginRuleDetailsArea);
			GridData grid_data = new GridData(GridData.FILL_BOTH);
			grid_data.heightHint = DEFAULT_HEIGHT_HINT;
			grid_data.grabExcessHorizontalSpace = true;
			grid_data.grabExcessVerticalSpace = true;
			pluginSelectionTree.getControl().setLayoutData(grid_data);
			pluginSelectionTree.setContentProvider(new DetectorContentProvider());
			pluginSelectionTree.setLabelProvider(new DetectorLabelProvider());
			
			//extract the detectors and set them as our input
			Vector<PluginDetectorList> lists = SourceScanExtensionUtility.getContributedDetectors();
			Vector<ISourceScanRule> detecorList = new Vector<ISourceScanRule>();
			for (int i = 0; i < lists.size(); i++) { 
				detecorList.addAll(lists.elementAt(i).getDetectors());
			}
			allDetectors = new ISourceScanRule[detecorList.size()];
			allDetectors = detecorList.toArray(allDetectors);
			// The filter is added before setInput, so the first display already hides the filtered
			// detectors.
			pluginSelectionTree.addFilter(usedFilter);
			pluginSelectionTree.setInput(allDetectors);
			
			//add a listener to be able to check what has been selected.
			pluginSelectionTree.addCheckStateListener(this);
		} else {
			// otherwise, create an area indicating which detector the edited rule uses
			pluginRuleDetailsArea = CommonControls.createComposite(main, 1);
			Group detectionArea = CommonControls.createGroup(pluginRuleDetailsArea, S_DETECTOR_GROUP_NAME, 2);
			CommonControls.createLabel(detectionArea, S_DETECTOR_PROMPT);
				detectorEntryField = CommonControls.createFlatNonEditableTextField(detectionArea, 1);
				// In edit mode no detector can be chosen; the rule's name is only shown, and
				// chosenDetectors stays empty.
				detectorEntryField.setText(existingRule.getName());
		}
		
		// create the storage file selection area
		fileSelectionArea = new StorageOptionsComposite(this, getInitialLocation(), true);
		fileSelectionArea.createControls(main);
		
		if (!edit) {
			fileSelectionArea.populateFileSelector(true);
		}
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("editPluginRule")); //$NON-NLS-1$
		
		Dialog.applyDialogFont(main);
		
		return main;
	}

	/**
	 * @see Window#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		// The OK button exists only after super.createContents has built the button bar, so its
		// first enable state is set here.
		Control result = super.createContents(parent);

		SystemMessagePackage errorMsg = checkErrorMessage();
		
		if (getButton(OK) != null) {
			getButton(OK).setEnabled(errorMsg == null);
		}
		// The first message is always the instructions, even when an error already disables OK.
		// Errors appear once validatePage runs after a change.
		setMessage(getGeneralInstructionText());

		return result;
	}
	
	/**
	 * Returns the correct initial selectable location for this sort task.
	 * @return the correct initial selectable location for this sort task.
	 */
	private SourceScanConfigurationFileEntry getInitialLocation() {

		// The best location is based on the previous storage file and the parent category's
		// storage file; either may be null.
		return SourceScanModelPersistenceFileManager.getBestStorageLocation(previousStorageFile, parentCategory == null ? null : parentCategory.getStorageFile());
	}
	
	/**
	 * Takes the new information and updates the Error Page.
	 */
	private void handleDetectorSelection() {
		Object[] selectedItems = pluginSelectionTree.getCheckedElements();
		// Resetting first means the result is an empty array, never null, when nothing is checked.
		chosenDetectors = new ISourceScanRule[0];
		if (selectedItems != null) {
			chosenDetectors = new ISourceScanRule[selectedItems.length];
			for (int i = 0; i < selectedItems.length; i++) {
				// The cast assumes every checked tree element is a detector from allDetectors.
				chosenDetectors[i] = (ISourceScanRule)selectedItems[i];
			}
		}
		validatePage();
	}
	
	/**
	 * Returns the list of selected plug-in based detectors.
	 * 
	 * @return The detectors.
	 */
	public ISourceScanRule[] getSelectedDetectors() {
		return chosenDetectors;
	}

	/**
	 * This signals when one of the lists is selected.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		handleDetectorSelection();
	}

	/**
	 * This is called when a check box on the dialog is selected
	 */
	public void handleEvent(Event event) {
		//change the filter status if the unwrapped check box has been selected
		if (event != null && event.widget != null && event.widget.equals(showOnlyUnwrappedDetectors)) {
			if (showOnlyUnwrappedDetectors.getSelection()) {
				pluginSelectionTree.addFilter(usedFilter);
			} else {
				pluginSelectionTree.removeFilter(usedFilter);
			}
		}
	}
	
	/**
	 * Also validates the page, and displays an error message if there is one, or enables the 
	 * OK button if there is not.
	 * 
	 * @param event_details The event details.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		validatePage();
	}

	/**
	 * Called when a child composite changes. The category is re-read so the prompt and
	 * instructions name the current choice.
	 */
	public void handleCompositeUpdated(SystemMessagePackage errorMessage) {

		// update the tree parent/location if the category changes
		parentCategory = parentSelectionArea.getChosenCategory();
		
		if (pluginSelectionPromptLabel != null) {
			pluginSelectionPromptLabel.setText(getSelectionPromptText());
		}
		validatePage();
	}

	/**
	 * Returns the selection prompt text displayed just above the plugin tree, 
	 * customized for the selected parent category.
	 * @return the selection prompt text displayed just above the plugin tree, 
	 * customized for the selected parent category.
	 */
	private String getSelectionPromptText() {

		String text = S_CHOOSE_PLUGINS_PROMPT;
		if (parentCategory != null) {
			text = NLS.bind(text, parentCategory.getName());
		}
		return text;
	}

	/**
	 * Returns the error message, if one exists.
	 */
	private SystemMessagePackage checkErrorMessage() {

		SystemMessagePackage errorMsg = null;
		
		// Only one message is returned, in this order: parent category error, then no detector
		// chosen (create mode only), then storage file error.
		if (parentSelectionArea != null && parentSelectionArea.getCurrentErrorMessage() != null) {
			errorMsg = parentSelectionArea.getCurrentErrorMessage();
		} else if (!edit && chosenDetectors != null && chosenDetectors.length == 0) {
				errorMsg = new SystemMessagePackage(SM_NO_DETECTOR_SELECTED,
				        null);
				// INFO status shows the missing selection as a hint rather than an error; OK is
				// still disabled because a message exists.
				errorMsg.setUserResponsibilityStatus(IStatus.INFO);
		} else if (fileSelectionArea != null && fileSelectionArea.getCurrentErrorMessage() != null) {
			errorMsg = fileSelectionArea.getCurrentErrorMessage();
		}
		return errorMsg;
	}
	
	/**
	 * Checks to see if there is an error message to display and if so, show it to the user.
	 * 
	 * Based on where the error message was found, different actions happen to let the user 
	 * know of the problem.
	 */
	private void validatePage() {
		
		SystemMessagePackage errorMsg = checkErrorMessage();
		
		if (errorMsg != null) {
			errorMsg.displayInTitleAreaDialog(this);
		} else {
			setMessage(getGeneralInstructionText());
		}
		// The button can be absent while the dialog area is still being built, because composite
		// callbacks may reach here first.
		if (getButton(OK) != null) {
			getButton(OK).setEnabled(errorMsg == null);
		}
	}
	
	/**
	 * Returns the instructions for the top of this page, which changes
	 * slightly depending on whether the user is creating or editing a rule.
	 * @return the instructions for the top of this page, which changes
	 * slightly depending on whether the user is creating or editing a rule.
	 */
	private String getGeneralInstructionText() {
		String instructions = edit ? S_GENERAL_INSTRUCTIONS_EDIT : S_GENERAL_INSTRUCTIONS_CREATE;
		// With no parent category, "" fills the {0} placeholder.
		instructions = NLS.bind(instructions, parentCategory == null ? "" : parentCategory.getName()); //$NON-NLS-1$
		return instructions;
	}
	
	/**
	 * Returns the chosen storage file.
	 * @return the chosen storage file.
	 */
	public SourceScanConfigurationFileEntry getChosenStorageFile() {
		if (!edit) {
			// fileSelectionArea is created in createDialogArea, so this must not be called before
			// the dialog contents exist.
			return fileSelectionArea.getChosenFile(true);
		}
		return fileSelectionArea.getChosenFile();
	}
	
	/**
	 * Returns the chosen parent category.
	 * @return the chosen parent category.
	 */
	public CategoryModelObject getChosenParentCategory() {
		// parentSelectionArea is created in createDialogArea, so this must not be called before
		// the dialog contents exist.
		return parentSelectionArea.getChosenCategory();
	}
}
