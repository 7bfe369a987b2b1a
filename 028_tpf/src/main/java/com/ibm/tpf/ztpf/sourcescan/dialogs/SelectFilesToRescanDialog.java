package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesEditorPreferencePage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog asks if/which files the user wants rescanned.
 */
public class SelectFilesToRescanDialog extends Dialog implements ICheckStateListener, Listener {
	
	// String constants
	private static final String S_DIALOG_TITLE = 
		DialogResources.getString("SelectFilesToRescanDialog.title");
	private static final String S_WARNING_MESSAGE = 
		DialogResources.getString("SelectFilesToRescanDialog.warning");
	private static final String S_QUESTION = 
		DialogResources.getString("SelectFilesToRescanDialog.request");
	private static final String S_SAVE_NO_PROMPT_MESSAGE = 
		DialogResources.getString("SelectFilesToRescanDialog.noPromptMessage");
	private static final String S_RESCAN_NONE = 
		DialogResources.getString("SelectFilesToRescanDialog.none");
	private static final String S_RESCAN_ALL = 
		DialogResources.getString("SelectFilesToRescanDialog.all");
	private static final String S_DISCARD_CHANGES = 
        DialogResources.getString("SelectFilesToRescanDialog.discardChanges");
	private static final String S_RESCAN_SELECTION = 
		DialogResources.getString("SelectFilesToRescanDialog.selection");
	
	/**
	 * File name to changed groups. Only the keys are used here, as the table rows;
	 * createDialogArea requires this to be non-null.
	 */
	private HashMap<String,Collection<GroupModelObject>> rescanInfo;
	private RulesEditorPreferencePage prefPage = null;
	
	// Radio buttons
	private Button rescanNoneRadio;
	private Button rescanAllRadio;
	private Button discardRuleChanges;
	private Button rescanSelectionRadio;
	private CheckboxTableViewer filesViewer;
	/**
	 * Names of the currently checked rows, added on check and removed on uncheck, so a name
	 * appears at most once.
	 */
	private Vector<String> selectedFileNames = new Vector<String>();
	private Button saveNoPromptForRescan;
	
	/**
	 * Creates a dialog instance.  Note that the window will have no visual representation
	 * until it is told to open.
	 *
	 * @param parentShell
	 */
	public SelectFilesToRescanDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * Constructor
	 * 
	 * @param parentShell the parent shell
	 * @param rescanInfo the changed groups, keyed by the names of the files offered for rescan
	 * @param prefPage the rules editor preference page
	 */
	public SelectFilesToRescanDialog(Shell parentShell, HashMap<String,Collection<GroupModelObject>> rescanInfo, RulesEditorPreferencePage prefPage) {
		super(parentShell);
		this.rescanInfo = rescanInfo;
		this.prefPage = prefPage;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite main = CommonControls.createComposite(parent, 1);
		// Dialog title
		getShell().setText(S_DIALOG_TITLE);
		
		// Warning text
		Composite warningComp = CommonControls.createComposite(main, 2);
		// An empty label used only to carry the system question icon. The image belongs to the
		// display and is not disposed here.
		Label questionIcon = CommonControls.createLabel(warningComp, "");
		questionIcon.setImage(Display.getDefault().getSystemImage(SWT.ICON_QUESTION));
		
		CommonControls.createLabel(warningComp, S_WARNING_MESSAGE, 1, 400);
		
		// Spacer
		CommonControls.createLabel(main, "");
		
		// Ask the question
		CommonControls.createLabel(main, S_QUESTION, true);
		
		// Radio buttons for rescan settings
		Composite choicesComp = CommonControls.createComposite(main, 1);
		// Added to main rather than choicesComp, so it sits below the whole group of choices.
		CommonControls.createLabel(main, "");
		rescanNoneRadio = CommonControls.createRadioButton(choicesComp, S_RESCAN_NONE); 
		rescanNoneRadio.addListener(SWT.Selection, this);
		rescanAllRadio = CommonControls.createRadioButton(choicesComp, S_RESCAN_ALL);
		rescanAllRadio.addListener(SWT.Selection, this);
		// Nested between the "all" radio and the discard radio, so the checkbox appears under the
		// rescan-all choice.
		Composite comp = CommonControls.createComposite(choicesComp);
		
		CommonControls.createLabel(main, "");
		saveNoPromptForRescan = CommonControls.createCheckbox(comp, S_SAVE_NO_PROMPT_MESSAGE, 1, true);
		
        discardRuleChanges = CommonControls.createRadioButton(choicesComp, S_DISCARD_CHANGES);
        discardRuleChanges.addListener(SWT.Selection, this);
        
		rescanSelectionRadio = CommonControls.createRadioButton(choicesComp, S_RESCAN_SELECTION);
		rescanSelectionRadio.addListener(SWT.Selection, this);

		// Spacer between rescan selection radio and the table viewer
		CommonControls.createLabel(choicesComp, "");
		
		// Table viewer to let the user select source files to rescan
		filesViewer = CheckboxTableViewer.newCheckList(choicesComp, 
					SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// Add a layout for the table
		GridData data = new GridData(GridData.FILL_BOTH);
		// Four rows tall; for example, an item height of 18 pixels gives 72.
		data.heightHint = filesViewer.getTable().getItemHeight() * 4;
		data.horizontalSpan = 2;
		data.minimumWidth = 300;
		
		filesViewer.getTable().setLayoutData(data);
        
        // Rows appear in HashMap iteration order, which is unspecified, because this viewer has no
        // sorter.
        Iterator<String> fileNamesIter = rescanInfo.keySet().iterator();
        while (fileNamesIter.hasNext()) {
        	filesViewer.add(fileNamesIter.next());
        }
        
        filesViewer.addCheckStateListener(this);
        
        // Disable the check boxes in the table viewer
        filesViewer.getTable().setEnabled(false);
        
		// Apply the dialog font
		Dialog.applyDialogFont(main);
		return main;
	}

	/**
	 * Creates the buttons for the button bar of this dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create only the OK button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
	
	/**
	 * Handles radio button events in this dialog.
	 */
	public void handleEvent(Event event) {
		// Widgets are compared by identity. Only the selection choice enables the table, and only
		// rescan-all enables the no-prompt checkbox.
		if (event != null && event.widget != null) {			
			if (event.widget == rescanNoneRadio) {
				// Disable the table viewer
				filesViewer.getTable().setEnabled(false);
				// Graying does not uncheck rows, so selectedFileNames keeps earlier checks after
				// switching to another choice.
				filesViewer.setAllGrayed(true);
				// Disable the save no prompt for rescan checkbox
				saveNoPromptForRescan.setEnabled(false);
			} else if (event.widget == rescanAllRadio) {
				// Disable the table viewer
				filesViewer.getTable().setEnabled(false);
				filesViewer.setAllGrayed(true);
				// Enable the save no prompt for rescan checkbox
				saveNoPromptForRescan.setEnabled(true);
			} else if (event.widget == discardRuleChanges) {
                // Disable the table viewer
                filesViewer.getTable().setEnabled(false);
                filesViewer.setAllGrayed(true);
                // Disable the save no prompt for rescan checkbox
                saveNoPromptForRescan.setEnabled(false);
			} else if (event.widget == rescanSelectionRadio) {
				// Enable the table viewer
				filesViewer.getTable().setEnabled(true);
				filesViewer.setAllGrayed(false);
				// Disable the save no prompt for rescan checkbox
				saveNoPromptForRescan.setEnabled(false);
			}
		}
	}

	/**
	 * Responds to changes in the source file table viewer.
	 * 
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		if (event != null && event.getElement() != null) {
			if (event.getChecked()) {
				// The cast holds because every row was added from rescanInfo's String keys.
				selectedFileNames.add((String)event.getElement());
			} else {
				selectedFileNames.remove((String)event.getElement());
			}
		}
	}
	
	
	/**
	 * Only delegates to Dialog, which closes with OK_ID; no widget state is read here.
	 */
	@Override
	protected void okPressed() {
		super.okPressed();
	}
}
