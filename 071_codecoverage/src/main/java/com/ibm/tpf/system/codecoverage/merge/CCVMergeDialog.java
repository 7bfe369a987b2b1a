package com.ibm.tpf.system.codecoverage.merge;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for code coverage metrics merge dialog
 */
public class CCVMergeDialog extends TitleAreaDialog implements SelectionListener, ModifyListener
{
	// reference to title image
    private final Image titleImage = CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_MERGE_DIALOG").createImage();    //$NON-NLS-1$
    
	// text field for the merge name/identifer
	private Text mergeNameText;

	// label for the "Existing session Name"
	private Label existingSessionLabel;

	// combobox for the "Existing Session Name"
	private Combo existingSessionCombo;

	// button to indicate whether or not an existing timestamp should be used
	private Button existingTimestampButton;

	// combobox for the "Existing Timestamp" 
	private Combo existingTimestampCombo;

	// button to inicate whether or not a new timestamp should be used
	private Button newTimestampButton;

	// button to indicate whether or not merge and source analysis should be done
	private Button mergeAndSourceAnalysisButton;

	// button to indicate whether or not merge and size analysis should be done
	private Button mergeAndSizeAnalysisButton;

	// button to indicate whether or not merge and no analysis should be done
	private Button mergeAndNoAnalysisButton;

	// checkbox to remove merged collections
	private Button removeMergedCollectionsButton;

	// checkbox to discard all collections merged (including new merged collection)
	private Button discardAllCollectionsMergedButton;

	// collection of existing timestamp directory info
	private Vector<CCVMergeTimestampDirectoryInfo> dirs;
	
	// collection of sessions for the timestamps being merged
	private LinkedHashSet<String> sessions = new LinkedHashSet<String>();
	
	// mapping of a session name to a filter string
	private HashMap<String, String> filterStringsForSessions = new HashMap<String, String>();

	// flag to indicate whether or not to use the existing timestamp
	private boolean isUsingExistingTimestamp;

	// the current selection to use as index into dirs, or -1 if none is selected
	private int existingTimestampIndex;

	// name of the existing timestamp directory that is used
	// if null, then a new timestamp should be used
	private String existingTimestampName;

	// the selected (existing session name) or null if not specified
	private String existingSessionName;

	// merge identifier/name
	private String mergeName;

	// flag to indicate whether or not a merge and a source analysis will be done
	private boolean isMergeAndSourceAnalysis;

	// flag to indicate whether or not a merge and a size analysis will be done
	private boolean isMergeAndSizeAnalysis;

	// flag to indicate whether or not a merge and no analysis will be done
	private boolean isMergeAndNoAnalysis;

	// flag to indicate whether or not we will remove the merged collections
	private boolean isRemoveMergedCollections;

	// flag to indicate whether or not we will discard all collections (including the merged collection)
	private boolean isDiscardAllMergeCollections;

	/**
	 * Constructor 
	 * @param shell
	 * @param dirs
	 */
	public CCVMergeDialog(Shell shell, Vector<CCVMergeTimestampDirectoryInfo> dirs)
	{
		// Null entries in dirs are skipped, and a null or empty dirs leaves the session combo with
		// no items.
		super(shell); 
		this.dirs = dirs;
		if (dirs != null && dirs.size() > 0)
		{
			for (int i = 0; i < dirs.size(); i++)
			{
				CCVMergeTimestampDirectoryInfo curDir = dirs.elementAt(i);
				if(curDir != null){
					// The set drops duplicate session names and keeps first-seen order, which is
					// the order the session combo lists them in.
					sessions.add(curDir.getSessionName());
					// When several directories share a session name, put overwrites, so the filter
					// string of the last such directory wins.
					filterStringsForSessions.put(curDir.getSessionName(), curDir.getParentSessionFilterString());
				}
			}
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite main = new Composite(parent, SWT.NONE);
		main.setLayout(new GridLayout());
		main.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false)); 

		setTitle(CCVMergeResources.CodeCoverageMerge_1);
		getShell().setText(CCVMergeResources.CodeCoverageMerge_1);
		setTitleImage(titleImage);
		setMessage(CCVMergeResources.CodeCoverageMerge_2);
		
		Composite comp = CommonControls.createComposite(main);

		// 	group for code coverage merge / consolidate settings
		Group ccvSettingsGroup = CommonControls.createGroup(comp, CCVMergeResources.CodeCoverageMerge_7, 3);

		// button to indicate that an existing timestamp will be used
		existingTimestampButton = CommonControls.createRadioButton(ccvSettingsGroup, CCVMergeResources.CodeCoverageMerge_21, 1);

		// combobox for the existing timestamps
		existingTimestampCombo = CommonControls.createCombo(ccvSettingsGroup, true, 2);
		// Null entries are skipped here as in the constructor, so the combo lists only the
		// non-null directories.
		if (dirs != null && dirs.size() > 0)
		{
			for (int i = 0; i < dirs.size(); i++)
			{
				CCVMergeTimestampDirectoryInfo curDir = dirs.elementAt(i);
				if(curDir != null){
					existingTimestampCombo.add(curDir.getTimestampDirDisplayName());
				}
			}
		}
		
		// Existing-timestamp mode is the default, but no timestamp is picked yet, so
		// updateDialogStatus reports an error until the user chooses a combo item.
		existingTimestampButton.setEnabled(true);
		existingTimestampButton.setSelection(true);
		isUsingExistingTimestamp = true;
		existingTimestampButton.addSelectionListener(this);
		existingTimestampCombo.setEnabled(true);
		existingTimestampCombo.addSelectionListener(this);
		existingTimestampName = null;
		existingTimestampIndex = -1;
		
		// button to indicate that a new timestamp will be used
		newTimestampButton = CommonControls.createRadioButton(ccvSettingsGroup, CCVMergeResources.CodeCoverageMerge_22, 3);
		newTimestampButton.setEnabled(true); 
		newTimestampButton.setSelection(false);
		newTimestampButton.addSelectionListener(this);
		
		existingSessionLabel = CommonControls.createLabel(ccvSettingsGroup, CCVMergeResources.CodeCoverageMerge_23);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 1;
		grid_data.horizontalIndent = 20;
		existingSessionLabel.setLayoutData(grid_data);
		
		existingSessionCombo = CommonControls.createCombo(ccvSettingsGroup, true, 2);
		Iterator<String> iter = sessions.iterator();
		if (iter != null)
		{
			while(iter.hasNext())
			{
				existingSessionCombo.add(iter.next());
			}
		}
		// With exactly one session it is preselected, so switching to new-timestamp mode is valid
		// without touching this combo.
		existingSessionName = null;
		if(existingSessionCombo.getItemCount() == 1){
			existingSessionCombo.select(0);
			existingSessionName = existingSessionCombo.getItem(0);			
		}
		// This combo stays disabled until the new-timestamp radio is chosen. widgetSelected
		// toggles it opposite to existingTimestampCombo.
		existingSessionCombo.setEnabled(false);
		existingSessionCombo.addSelectionListener(this);
		
		// 	group for merged metrics options
		Group optionsGroup = CommonControls.createGroup(comp, CCVMergeResources.CodeCoverageMerge_25, 2);
		CommonControls.createLabel(optionsGroup, CCVMergeResources.CodeCoverageMerge_26, 1);
		mergeNameText = CommonControls.createTextField(optionsGroup, 1);
		mergeNameText.addModifyListener(this);
		// This stays null until the text is first edited. getMergeName maps null to an empty
		// string, so no merge name is ever required.
		mergeName = null;
		// This is an empty label spanning both columns, used as a spacer.
		CommonControls.createLabel(optionsGroup, "", 2); //$NON-NLS-1$
		
		mergeAndSourceAnalysisButton =
			CommonControls.createRadioButton(optionsGroup, CCVMergeResources.CodeCoverageMerge_10, 2);
		// Source analysis is the default. The three analysis flags are kept mutually exclusive by
		// widgetSelected.
		mergeAndSourceAnalysisButton.setSelection(true);
		mergeAndSourceAnalysisButton.addSelectionListener(this);
		isMergeAndSourceAnalysis = true;
		
		mergeAndSizeAnalysisButton =
			CommonControls.createRadioButton(optionsGroup, CCVMergeResources.CodeCoverageMerge_11, 2);
		mergeAndSizeAnalysisButton.addSelectionListener(this);
		isMergeAndSizeAnalysis = false;
		
		mergeAndNoAnalysisButton =
			CommonControls.createRadioButton(optionsGroup, CCVMergeResources.CodeCoverageMerge_12, 2);
		mergeAndNoAnalysisButton.addSelectionListener(this);
		isMergeAndNoAnalysis = false;

		CommonControls.createLabel(optionsGroup, "", 2); //$NON-NLS-1$
		removeMergedCollectionsButton = CommonControls.createCheckbox(optionsGroup, CCVMergeResources.CodeCoverageMerge_13, 2);
		removeMergedCollectionsButton.addSelectionListener(this);
		isRemoveMergedCollections = false;

		discardAllCollectionsMergedButton = CommonControls.createCheckbox(optionsGroup, CCVMergeResources.CodeCoverageMerge_14, 2);
		discardAllCollectionsMergedButton.addSelectionListener(this);
		isDiscardAllMergeCollections = false;

		// apply the font to the created controls
		Dialog.applyDialogFont(main);

		// update the status of the dialog
		updateDialogStatus();
		
		return main;
	}
	
	@Override
	protected Control createButtonBar(Composite parent)
	{
		// JFace builds the dialog area before the button bar, so the status check in
		// createDialogArea cannot reach OK. OK starts disabled here to match that initial error
		// state.
		Control c = super.createButtonBar(parent);
		final Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			okButton.setEnabled(false);
		}
		return c;
	}

	private void updateButtonStatus()
	{
		// This can be null when it is called from createDialogArea, before the button bar exists.
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			okButton.setEnabled(getErrorMessage() == null);
		}
	}
	
	/**
	 * Updates the status of the dialog to indicate whether or not the minimum
	 * required settings are specified. This results in updating the state of 
	 * the OK button. 
	 */
	private void updateDialogStatus()
	{
		// In existing-timestamp mode a non-empty timestamp name is required. In new-timestamp mode
		// a non-empty session name is required. Nothing else is checked.
		boolean allGood = true;
		if(isUsingExistingTimestamp && (existingTimestampName == null || existingTimestampName.length() == 0))
		{
			allGood = false;		
			setErrorMessage(CCVMergeResources.CodeCoverageMerge_27);
		}
		else if(!isUsingExistingTimestamp && (existingSessionName == null || existingSessionName.length() == 0))
		{
			allGood = false;
			setErrorMessage(CCVMergeResources.CodeCoverageMerge_28);
		}	
		// Clearing the error restores the normal message, and OK is enabled only while no error
		// message is set.
		if(allGood)
		{
			setErrorMessage(null);
			setMessage(CCVMergeResources.CodeCoverageMerge_2);
		}
		updateButtonStatus();
	}
	
	public void modifyText(ModifyEvent e)
	{
		if(e != null && e.widget != null)
		{
			if(e.widget == mergeNameText)
			{
				// The text is trimmed, so a name of only blanks is stored as an empty string.
				mergeName = mergeNameText.getText().trim();
			}
			// The status is recomputed for any modified widget, not just the name field.
			updateDialogStatus();
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	public void widgetSelected(SelectionEvent e)
	{		
		if(e != null && e.widget != null)
		{
			if(e.widget == existingTimestampButton)
			{
				existingTimestampButton.setSelection(true);
				existingTimestampCombo.setEnabled(true);
				isUsingExistingTimestamp = true;
				// This reads back whatever the combo shows, so a timestamp picked before switching
				// away is restored. The text is empty and the index is -1 if none was picked.
				existingTimestampName = existingTimestampCombo.getText().trim();
				existingTimestampIndex = toDirsIndex(existingTimestampCombo.getSelectionIndex());
				
				newTimestampButton.setSelection(false);
				existingSessionCombo.setEnabled(false);
			}
			else if(e.widget == existingTimestampCombo)
			{
				existingTimestampName = existingTimestampCombo.getText().trim();
				existingTimestampIndex = toDirsIndex(existingTimestampCombo.getSelectionIndex());
			}
			else if(e.widget == existingSessionCombo)
			{
				existingSessionName = existingSessionCombo.getText().trim();
			}
			else if(e.widget == newTimestampButton)
			{
				// The index is reset to -1 so getDestinationTimestampIndex reports no timestamp in
				// new-timestamp mode. The combo keeps its selection for a later switch back.
				existingTimestampName = null;
				existingTimestampIndex = -1;
				existingTimestampButton.setSelection(false);
				existingTimestampCombo.setEnabled(false);
				newTimestampButton.setSelection(true);
				isUsingExistingTimestamp = false;
				existingSessionCombo.setEnabled(true);
				// This picks up a preselected or earlier session. It is an empty string if none is
				// chosen, which updateDialogStatus rejects.
				existingSessionName = existingSessionCombo.getText().trim();
			}
			else if(e.widget == mergeAndSourceAnalysisButton)
			{
				mergeAndSourceAnalysisButton.setSelection(true);
				mergeAndSizeAnalysisButton.setSelection(false);
				mergeAndNoAnalysisButton.setSelection(false);
				isMergeAndSourceAnalysis = true;
				isMergeAndSizeAnalysis = false;
				isMergeAndNoAnalysis =false;
			}
			else if(e.widget == mergeAndSizeAnalysisButton)
			{
				mergeAndSourceAnalysisButton.setSelection(false);
				mergeAndSizeAnalysisButton.setSelection(true);
				mergeAndNoAnalysisButton.setSelection(false);
				isMergeAndSourceAnalysis = false;
				isMergeAndSizeAnalysis = true;				
				isMergeAndNoAnalysis = false;
			}
			else if(e.widget == mergeAndNoAnalysisButton)
			{
				mergeAndSourceAnalysisButton.setSelection(false);
				mergeAndSizeAnalysisButton.setSelection(false);
				mergeAndNoAnalysisButton.setSelection(true);
				isMergeAndSourceAnalysis = false;
				isMergeAndSizeAnalysis = false;				
				isMergeAndNoAnalysis = true;				
			}
			else if(e.widget == removeMergedCollectionsButton)
			{
				// The two checkboxes are independent, so both flags may be true at once.
				isRemoveMergedCollections = removeMergedCollectionsButton.getSelection();
			}
			else if(e.widget == discardAllCollectionsMergedButton)
			{
				isDiscardAllMergeCollections = discardAllCollectionsMergedButton.getSelection();
			}
			updateDialogStatus();
		}
	}
	
	/**
	 * Obtain the user's current choice to use an existing timestamp or create a new one.
	 * 
	 * @return true if an existing timestamp is being used; otherwise false is returned
	 */
	public boolean isUsingExistingTimestamp()
	{
		return isUsingExistingTimestamp;
	}

	/**
	 * Obtain the name of the existing timestamp directory that is used for the code coverage merge result.
	 * 
	 * @return the name of the existing timestamp directory. If null is returned, then a new 
	 * timestamp directory should be created for the merge result. 
	 */
	public String getExistingTimestampName()
	{
		return existingTimestampName;
	}
	
	/**
	 * Obtain the name of the existing session that will be used to create a new timestamp
	 * in order to hold the code coverage merge result.
	 * 
	 * @return the name of the existing session to use, or null if none is selected
	 */
	public String getExistingSessionName()
	{
		return existingSessionName;
	}
	
	/** 
	 * Obtain the identifier/name for the merge.
	 * 
	 * @return the merge identifier/name, or an empty string if none was entered
	 */
	public String getMergeName()
	{
		if(mergeName == null)
		{
			return ""; //$NON-NLS-1$
		}
		return mergeName;
	}

	/**
	 * Obtain whether or not merge and source analysis is done. 
	 *  
	 * @return true if merge and source analysis is done; false otherwise.
	 */
	public boolean isMergeAndSourceAnalysis()
	{
		return isMergeAndSourceAnalysis;
	}
	
	/**
	 * Obtain whether or not merge and size analysis is done. 
	 * 
	 * @return true if merge and size analysis is done; false otherwise.
	 */
	public boolean isMergeAndSizeAnalysis()
	{
		return isMergeAndSizeAnalysis;
	}

	/**
	 * Obtain whether or not merge and no analysis is done.
	 *   
	 * @return true if merge and no analysis is done; false otherwise.
	 */
	public boolean isMergeAndNoAnalysis()
	{
		return isMergeAndNoAnalysis;
	}
	
	/**
	 * @return true if all merged collections, including the new merged collection, are to be discarded; false otherwise
	 */
	public boolean isDiscardAllMergeCollections()
	{
		return isDiscardAllMergeCollections;
	}
	
	/**
	 * @return true if the merged collections are to be removed after merge; false otherwise
	 */
	public boolean isRemoveMergedCollections()
	{
		return isRemoveMergedCollections;
	}
	
	/**
	 * Obtain the filter string of the session that the code coverage (metrics)
	 * merged result is placed into.
	 * 
	 * @return the filter string of the destination session
	 */
	public String getDestinationSessionFilterString()
	{
		// In new-timestamp mode the filter comes from the session map. Otherwise it comes from
		// dirs at the chosen index. The result is "" when no timestamp index is chosen.
		String result = ""; //$NON-NLS-1$
		if(!isUsingExistingTimestamp && existingSessionName != null)
		{
			result = filterStringsForSessions.get(existingSessionName);
		}
		else
		{
			// In new-timestamp mode with a null session, the index was reset to -1, so this branch
			// also yields "".
			if(existingTimestampIndex != -1){
				result = dirs.elementAt(existingTimestampIndex).getParentSessionFilterString();
			}
		}
		return result;
	}
	
	/**
	 * Obtain the name of the session that the merged result will be placed in.
	 * 
	 * @return the name of the session that the merged result will be placed in.
	 */
	public String getDestinationSessionName()
	{
		// This follows the same branching as getDestinationSessionFilterString.
		String result = ""; //$NON-NLS-1$
		if(!isUsingExistingTimestamp && existingSessionName != null)
		{
			result = existingSessionName;
		}
		else
		{
			if(existingTimestampIndex != -1){
				result = dirs.elementAt(existingTimestampIndex).getSessionName();
			}
		}
		return result;
	}

	/**
	 * Obtain the timestamp to use for the merged result. This index refers
	 * to the Vector<CCVMergeTimestampDirectoryInfo> dirs collection used to 
	 * create an instance of this class. 
	 * 
	 * @return the zero-based index for the timestamp that will be used for the merge result
	 * (as the index into Vector<CCVMergeTimestampDirectoryInfo> dirs), or -1 if not specified
	 */
	public int getDestinationTimestampIndex()
	{
		return existingTimestampIndex;
	}

	// maps a combo index to the index in dirs, skipping null entries as the combo does
	private int toDirsIndex(int comboIndex)
	{
		if (comboIndex < 0 || dirs == null)
		{
			return -1;
		}
		int count = -1;
		for (int i = 0; i < dirs.size(); i++)
		{
			if (dirs.elementAt(i) != null && ++count == comboIndex)
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean close(){
		if (titleImage != null) {
			titleImage.dispose();
		}
		return super.close();
	}
	
}
