/*
 * Dialog for adding or editing one row of a five-column table of loadset system values: name,
 * SYSID, SALVERS, PATVERS and SALTBDS. In edit mode it fills its fields from the table's first
 * selected item and, on OK, writes back into that item. Otherwise OK appends a new TableItem.
 * Every change to a field runs validateInput, which needs the first four fields non-empty and a
 * name unique among the other rows ignoring case, and enables OK to match.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class LoadsetSystemInfoDialog extends Dialog implements ModifyListener {

	Text systemName;
	Text SYSID;
	Text SALVERS;
	Text PATVERS;
	Text SALTBDS;
	Table systemInfo;
	boolean edit;
	Label errorLabel;

	/**
	 * When edit is true, systemInfo must have a selected item, because createDialogArea and
	 * okPressed both index getSelection()[0].
	 */
	public LoadsetSystemInfoDialog(Shell shell, Table systemInfo, boolean edit) {
		super(shell);
		this.systemInfo = systemInfo;
		this.edit = edit;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		((Decorations)getShell()).setText(DialogResources.getString("LoadsetSystemInfoDialog.Window.Title"));
		
		GridLayout layout = new GridLayout();
		// Each field row is a label and a text. The prompt and the error label span both columns,
		// and each spacer row is two empty labels.
		layout.numColumns = 2;
		composite.setLayout(layout);

		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("loadsetsysinfo"));

		Label mainLabel = new Label(composite, SWT.NULL);
		mainLabel.setText(DialogResources.getString("LoadsetSystemInfoDialog.Prompt"));
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		mainLabel.setLayoutData(grid_data);
		
		// spacer
		new Label(composite, SWT.NULL).setText("");
		new Label(composite, SWT.NULL).setText("");
				
		//System Name
		Label label = new Label(composite, SWT.NULL);
		label.setText(DialogResources.getString("LoadsetSystemInfoDialog.System.Name"));
		grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		label.setLayoutData(grid_data);
		systemName = new Text(composite,SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData();
		grid_data.widthHint = 200;
		systemName.setLayoutData(grid_data);
		
		//SYSID
		label = new Label(composite, SWT.NULL);
		label.setText(DialogResources.getString("LoadsetSystemInfoDialog.SYSID"));
		grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		label.setLayoutData(grid_data);
		SYSID = new Text(composite,SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData();
		grid_data.widthHint = 200;
		SYSID.setLayoutData(grid_data);

		//SALVERS
		label = new Label(composite, SWT.NULL);
		label.setText(DialogResources.getString("LoadsetSystemInfoDialog.SALVERS"));
		grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		label.setLayoutData(grid_data);
		SALVERS = new Text(composite,SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData();
		grid_data.widthHint = 200;
		SALVERS.setLayoutData(grid_data);

		//PATVERS
		label = new Label(composite, SWT.NULL);
		label.setText(DialogResources.getString("LoadsetSystemInfoDialog.PATVERS"));
		grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		label.setLayoutData(grid_data);
		PATVERS = new Text(composite,SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData();
		grid_data.widthHint = 200;
		PATVERS.setLayoutData(grid_data);
		
		//SALTBDS
		label = new Label(composite, SWT.NULL);
		label.setText(DialogResources.getString("LoadsetSystemInfoDialog.SALTBDS"));
		grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		label.setLayoutData(grid_data);
		SALTBDS = new Text(composite,SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData();
		grid_data.widthHint = 200;
		SALTBDS.setLayoutData(grid_data);

		// spacer
		new Label(composite, SWT.NULL).setText("");
		new Label(composite, SWT.NULL).setText("");

		// error label
		errorLabel = new Label(composite, SWT.NULL);
		errorLabel.setText("");

		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		errorLabel.setLayoutData(grid_data);
		
		if (edit) {
			// Columns 0 to 4 must stay in the same order that okPressed writes and that
			// validateInput reads column 0 as the name.
			TableItem item = systemInfo.getSelection()[0];
			systemName.setText(item.getText(0));
			SYSID.setText(item.getText(1));
			SALVERS.setText(item.getText(2));
			PATVERS.setText(item.getText(3));
			SALTBDS.setText(item.getText(4));
		}

		// Listeners are added only after the preload above. JFace builds the dialog area before
		// the button bar, so if validation ran during setText, getButton(OK_ID) would have no
		// button yet.
		systemName.addModifyListener(this);
		SYSID.addModifyListener(this);
		SALVERS.addModifyListener(this);
		PATVERS.addModifyListener(this);
		SALTBDS.addModifyListener(this);
		return composite;
	}

	//get methods

	private String getSystemName() {
		return systemName.getText();
	}

	private String getSYSID() {
		return SYSID.getText();
	}

	private String getSALVERS() {
		return SALVERS.getText();
	}

	private String getPATVERS() {
		return PATVERS.getText();
	}

	private String getSALTBDS() {
		return SALTBDS.getText();
	}

	//methods

	protected void okPressed() {

		TableItem item = null;
		// Add mode appends the row at the end of the table; edit mode overwrites the selected row
		// in place.
		if (!edit)
		item = new TableItem(systemInfo, SWT.NULL);
		else
		item = systemInfo.getSelection()[0];
		// Values are stored exactly as typed, with no trimming. SALTBDS may be empty because
		// validateInput never checks it.
		item.setText(new String[]{getSystemName(),getSYSID(),getSALVERS(),getPATVERS(), getSALTBDS()});
		
		super.okPressed();
	}

	public void modifyText(ModifyEvent e) {
		validateInput();
	}

	private void validateInput() {
		
		boolean valid = true;

		SystemMessage msg = null;

		// Cleared first so that a message from an earlier keystroke goes away once that problem is
		// fixed.
		errorLabel.setText("");
		// Only the first empty field, in the order name, SYSID, SALVERS, PATVERS, gets a message.
		// For example, with the name and PATVERS both empty, only TPFC5030 is shown.
		if (systemName.getText().equals("")) {
			msg = ((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).getPluginMessage("TPFC5030");
		}
		else if (SYSID.getText().equals("")) {
			msg = ((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).getPluginMessage("TPFC5031");
		}
		else if (SALVERS.getText().equals("")) {
			msg = ((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).getPluginMessage("TPFC5032");
		}
		else if (PATVERS.getText().equals("")) {
			msg = ((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).getPluginMessage("TPFC5033");
		}

		if (msg != null) {
			errorLabel.setText(msg.getLevelOneText());
			valid = false;
		}

		TableItem[] items = systemInfo.getItems();

		// -1 matches no index, so in add mode every row is compared. In edit mode the row being
		// edited is skipped, so keeping its own name is not a duplicate.
		int selected = -1;

		if (edit) {
			selected = systemInfo.getSelectionIndex();
		}

		for (int i=0; i<items.length; i++) {
			if (i == selected)
			continue;
			// Example: with an existing row "SysA", typing "sysa" in add mode fails. The duplicate
			// message replaces any empty-field message set above, and the loop stops at the first
			// match.
			if (items[i].getText(0).equalsIgnoreCase(systemName.getText())) {
				valid = false;
				msg = ((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).getPluginMessage("TPFC5034");
				if (msg != null) {
					errorLabel.setText(msg.getLevelOneText());
				}
				break;
			}
		}
		// Recomputed on every change, so OK turns back on as soon as every check passes.
		getButton(IDialogConstants.OK_ID).setEnabled(valid);
	}

	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// Runs after the button bar exists. OK stays disabled until the first edit, even when
		// preloaded values would pass.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return control;
	}
}
