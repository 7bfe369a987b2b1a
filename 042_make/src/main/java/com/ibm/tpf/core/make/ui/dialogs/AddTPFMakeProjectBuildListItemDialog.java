/*
 * Collects the five fields of one build list entry: program name, number of passes (1 or 2),
 * makefile name, target system and load attributes. Every text change and every pass selection
 * runs validate, which checks the fields in that order, shows the message for the first empty one
 * and enables OK only when all five are set. okPressed checks again and keeps the dialog open on
 * failure. setEntryToEdit switches to the edit title and fills the fields from an existing entry,
 * and the caller reads the results through the getters.
 */
package com.ibm.tpf.core.make.ui.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddTPFMakeProjectBuildListItemDialog extends TitleAreaDialog implements Listener {

	private TPFMakeControlFileEntry controlFileEntry;
	private Text programNameText;
	private Combo numPassesCombo;
	private Text makefileNameText;
	private Button browseMakeFile;	
	private Text targetSystemText;
	private Text loadAttrText;
	
	/**
	 * Read only in showTitleForMode. A value other than the two constants leaves the title and
	 * prompt empty.
	 */
	private int mode = 0;
	public static final int ADD_MODE = 0;
	public static final int EDIT_MODE = 1;
	
	public AddTPFMakeProjectBuildListItemDialog(Shell shell) {
		super(shell);		
	}

	protected Control createDialogArea(Composite parent) {
		// At this point mode is always ADD_MODE, because setEntryToEdit needs the widgets made
		// below; it calls showTitleForMode again after switching mode.
		showTitleForMode();
		
		Composite composite = CommonControls.createComposite(parent, 3);
		
		// program name field
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.Program.Name.Column"));
		programNameText = CommonControls.createTextField(composite, 2);
		programNameText.addListener(SWT.Modify, this);
		
		// number of passes
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.Number.Pass.Column"));
		numPassesCombo = CommonControls.createCombo(composite, true, 2);
		numPassesCombo.add("1");
		numPassesCombo.add("2");
		// The combo is validated on selection only, not on modify.
		numPassesCombo.addListener(SWT.Selection, this);
		
		// makefile name
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.Makefile.Name.Column"));
		makefileNameText = CommonControls.createTextField(composite, 2);
		makefileNameText.addListener(SWT.Modify, this);
					
		// target system
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.System.Column"));
		targetSystemText = CommonControls.createTextField(composite, 2);
		targetSystemText.addListener(SWT.Modify, this);
		
		// load attributes
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.Load.Attributes.Column"));
		loadAttrText = CommonControls.createTextField(composite, 2);
		loadAttrText.addListener(SWT.Modify, this);
		
		setMessage(TPFMakeResouces.getString("AddControlFileEntry.Message"));

		return composite;
	}
	
	private void showTitleForMode() {
		String dialogTitle = "";
		String dialogPrompt = "";
		switch (mode) {
			case ADD_MODE:
				dialogTitle = TPFMakeResouces.getString("AddControlFileEntry.Add.Title");				
				dialogPrompt = TPFMakeResouces.getString("AddControlFileEntry.Add.Prompt");				
				break;
			case EDIT_MODE:
				dialogTitle = TPFMakeResouces.getString("AddControlFileEntry.Edit.Title");
				dialogPrompt = TPFMakeResouces.getString("AddControlFileEntry.Edit.Prompt");
				break;
		}
		
		// The shell text gets the title resource, and the title area gets the prompt resource.
		getShell().setText(dialogTitle);
		setTitle(dialogPrompt);
	}
	
	protected void okPressed() {
		SystemMessage msg = validate();
		if (msg != null) {
			// The first failing field's message is shown, and the early return keeps the dialog
			// open.
			setErrorMessage(msg.getLevelOneText());
			return;
		}		
		
		super.okPressed();
	}

	public void handleEvent(Event event) {
		if (event.type == SWT.Modify) {
			validate();			
		} else if (event.type == SWT.Selection) {
			if (event.widget == numPassesCombo) {
				validate();
			}
		}
	}

	private SystemMessage validate() {
		SystemMessage msg = null;
		
		// Checks stop at the first empty field, so only one message shows at a time; the pass
		// count fails when no item is selected, i.e. when the selection index is -1.
		if (programNameText.getText() == null || programNameText.getText().length() == 0) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5520");
		} else if (numPassesCombo.getText() == null || numPassesCombo.getSelectionIndex() == -1) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5521");
		} else if (makefileNameText.getText() == null || makefileNameText.getText().length() == 0) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5522");
		} else if (targetSystemText.getText() == null || targetSystemText.getText().length() == 0) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5523");
		} else if (loadAttrText.getText() == null || loadAttrText.getText().length() == 0) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5524");
		}
		
		// getButton returns the OK button only after the button bar exists, so validate must not
		// run before the dialog contents are fully created.
		getButton(IDialogConstants.OK_ID).setEnabled(msg == null);
		
		if (msg == null) {
			setErrorMessage(null);
		} else {
			setErrorMessage(msg.getLevelOneText());
		}
		
		return msg;
	}
	
	public TPFMakeControlFileEntry getControlFileEntry() {
		return controlFileEntry;
	}

	/**
	 * Must be called after the dialog contents, including the button bar, are created, since it
	 * writes to the widgets and then validates; a null entry changes nothing.
	 */
	public void setEntryToEdit(TPFMakeControlFileEntry entry) {
		if (entry != null) {
			mode = EDIT_MODE;
			showTitleForMode();
			programNameText.setText(entry.getProgramName());
			// The pass count is found by its text, e.g. 2 gives "2" at index 1; a count with no
			// matching item gives -1, which selects nothing, and validate then reports TPFC5521.
			numPassesCombo.select(numPassesCombo.indexOf(Integer.toString(entry.getNumPasses())));
			makefileNameText.setText(entry.getMakefileName());			
			// Load attributes are not taken from the entry; that field keeps its current text, and
			// validate reports it if it is empty.
			targetSystemText.setText(entry.getSystemAllocation());
			
			validate();
		}
	}
	
	public String getProgramName() {
		return programNameText.getText();
	}

	public int getNumPasses() {
		// Parses the selected item's text, e.g. "2" gives 2; with no selection the index is -1,
		// which validate keeps OK from accepting.
		return Integer.parseInt(numPassesCombo.getItem(numPassesCombo.getSelectionIndex()));
	}

	public String getMakefileName() {
		return makefileNameText.getText();
	}

	public String getTargetSystem() {
		return targetSystemText.getText();
	}

	public String getLoadAttributes() {
		return loadAttrText.getText();
	}
}
