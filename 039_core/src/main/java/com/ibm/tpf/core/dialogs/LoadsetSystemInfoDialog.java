/*
 * Collects one row of loadset system information (system name, SYSID, SALVERS, PATVERS and
 * SALTBDS) and writes it straight into a table owned by the caller. In add mode a new row is
 * appended; in edit mode the fields start from the first selected row, and that row is overwritten
 * on OK. Every keystroke in any field reruns validateInput, which requires the first four fields
 * and a system name that no other row already uses, ignoring case. OK starts disabled and is
 * enabled only by that validation.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class LoadsetSystemInfoDialog extends Dialog implements ModifyListener
{

	/**
	 * The five entry fields map, in this order, to table columns 0 to 4, both when prefilling and
	 * when okPressed writes the row back.
	 */
	Text systemName;
	Text SYSID;
	Text SALVERS;
	Text PATVERS;
	Text SALTBDS;
	/**
	 * The caller's table; the dialog returns no values but adds or rewrites rows in it directly.
	 */
	Table systemInfo;
	/**
	 * When true, the dialog works on the table's first selected row, so at least one row must be
	 * selected before the dialog opens, or getSelection()[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	boolean edit;
	Label errorLabel;
	
	public LoadsetSystemInfoDialog(Shell parentShell, Table info, boolean e) {
		super(parentShell);	
		systemInfo = info;
		edit = e;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		getShell().setText(DialogResources.getString("LoadsetSystemInfoDialog.Window.Title"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		// Create window with two columns
		composite.setLayout(layout);
		
		//set help for dialog window.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("loadsetsysinfo"));
		
		// Create main label
		Label mainLabel = new Label(composite, SWT.NONE);
		mainLabel.setText(DialogResources.getString("LoadsetSystemInfoDialog.Prompt"));
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		mainLabel.setLayoutData(grid_data);
		// Put some more spaces in
		Label space1 = new Label(composite, SWT.NONE);
		space1.setText("");
		Label space2 = new Label(composite, SWT.NONE);
		space2.setText("");
		
		// Create system name label and entry box.
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(DialogResources.getString("LoadsetSystemInfoDialog.System.Name"));
		
		GridData grid_data2 = new GridData();
		grid_data2.horizontalIndent = 20;
		nameLabel.setLayoutData(grid_data2);
		
		systemName = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData grid_data3 = new GridData();
		grid_data3.widthHint = 200;
		systemName.setLayoutData(grid_data3);
		
		// Create SYSID label and entry box.
		Label SYSIDLabel = new Label(composite, SWT.NONE);
		SYSIDLabel.setText(DialogResources.getString("LoadsetSystemInfoDialog.SYSID"));
		GridData grid_data4 = new GridData();
		grid_data4.horizontalIndent = 20;
		SYSIDLabel.setLayoutData(grid_data4);
		
		SYSID = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData grid_data5 = new GridData();
		grid_data5.widthHint = 200;
		SYSID.setLayoutData(grid_data5);
		
		// Create SALVERS label and entry box.
		Label SALVERSLabel = new Label(composite, SWT.NONE);
		SALVERSLabel.setText(DialogResources.getString("LoadsetSystemInfoDialog.SALVERS"));
		GridData grid_data6 = new GridData();
		grid_data6.horizontalIndent = 20;
		SALVERSLabel.setLayoutData(grid_data6);
		
		SALVERS = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData grid_data7 = new GridData();
		grid_data7.widthHint = 200;
		SALVERS.setLayoutData(grid_data7);
		
		// Create PATVERS label and entry box.
		Label PATVERSLabel = new Label(composite, SWT.NONE);
		PATVERSLabel.setText(DialogResources.getString("LoadsetSystemInfoDialog.PATVERS"));
		GridData grid_data8 = new GridData();
		grid_data8.horizontalIndent = 20;
		PATVERSLabel.setLayoutData(grid_data8);
		
		PATVERS = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData grid_data9 = new GridData();
		grid_data9.widthHint = 200;
		PATVERS.setLayoutData(grid_data9);
		
		// Create SALTBDS label and entry box.
		Label SALTBDSLabel = new Label(composite, SWT.NONE);
		SALTBDSLabel.setText(DialogResources.getString("LoadsetSystemInfoDialog.SALTBDS"));
		GridData grid_data10 = new GridData();
		grid_data10.horizontalIndent = 20;
		SALTBDSLabel.setLayoutData(grid_data10);
		
		SALTBDS = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData grid_data11 = new GridData();
		grid_data11.widthHint = 200;
		SALTBDS.setLayoutData(grid_data11);
		
		// Create some blank space
		Label space3 = new Label(composite, SWT.NONE);
		space3.setText("");
		Label space4 = new Label(composite, SWT.NONE);
		space4.setText("");
		
		errorLabel = new Label(composite, SWT.NONE);
		errorLabel.setText("");
		GridData grid_data12 = new GridData(GridData.FILL_HORIZONTAL);
		grid_data12.horizontalSpan = 2;
		errorLabel.setLayoutData(grid_data12);
		
		// Prefill from the row being edited; this runs before any modify listener is attached, so
		// it triggers no validation.
		if (edit)
		{
			TableItem item = systemInfo.getSelection()[0];
			systemName.setText(item.getText(0));
			SYSID.setText(item.getText(1));
			SALVERS.setText(item.getText(2));
			PATVERS.setText(item.getText(3));
			SALTBDS.setText(item.getText(4));
		}		
		
		// make a dialog change handler for our controls
		systemName.addModifyListener(this);
		SYSID.addModifyListener(this);
		SALVERS.addModifyListener(this);
		PATVERS.addModifyListener(this);	
		SALTBDS.addModifyListener(this);
		
		return composite;
	}
	
	private String getSystemName()
	{
		return systemName.getText();
	}
	
	private String getSYSID()
	{
		return SYSID.getText();
	}
	
	private String getSALVERS()
	{
		return SALVERS.getText();
	}
	
	private String getPATVERS()
	{
		return PATVERS.getText();
	}
	
	private String getSALTBDS()
	{
		return SALTBDS.getText();
	}
	
	protected void okPressed()
	{
		TableItem item = null;
		// A new TableItem goes to the end of the table, while edit mode reuses the selected row;
		// values are stored exactly as typed, without trimming.
		if (!edit)
		{
			item = new TableItem(systemInfo, SWT.NONE);
		}
		else 
		{
			item = systemInfo.getSelection()[0];
		}
		
		item.setText(new String[]{getSystemName(), getSYSID(), getSALVERS(), getPATVERS(), getSALTBDS()});
		
		super.okPressed();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) 
	{
		validateInput();
	}
	
	private void validateInput() 
	{
		boolean valid = true;
		SystemMessage msg = null;
		
		// Clearing first lets an earlier message disappear once the fields are corrected.
		errorLabel.setText("");
	
		// Only the first empty required field is reported, checked in the order name, SYSID,
		// SALVERS, PATVERS; SALTBDS may be left empty.
		if (systemName.getText().equals(""))
		{
			msg = TPFCorePlugin.getDefault().
						  getPluginMessage("TPFC5030");
			
		} 
		else if (SYSID.getText().equals(""))
		{
			msg = TPFCorePlugin.getDefault().
			  			  getPluginMessage("TPFC5031");
		}
		else if (SALVERS.getText().equals(""))
		{
			msg = TPFCorePlugin.getDefault().
			  			  getPluginMessage("TPFC5032");
		}
		else if (PATVERS.getText().equals(""))
		{
			msg = TPFCorePlugin.getDefault().
			  			  getPluginMessage("TPFC5033");
		}
		
		if (msg != null)
		{
			errorLabel.setText(msg.getLevelOneText());
			valid = false;
		}
		
		TableItem[] items = systemInfo.getItems();
		// -1 matches no index, so in add mode every existing row is compared; in edit mode the
		// edited row is skipped so keeping its own name is allowed.
		int selected = -1;
		if(edit)
		{
			selected = systemInfo.getSelectionIndex();
		}
		
		// system names must be unique (ignoring case), apart from the entry being edited
		for(int i = 0; i < items.length; i++)
		{
			// Example: rows "SYSA" and "sysb"; typing "SysB" in add mode matches row 1 and
			// disables OK, but editing row 1 and keeping "sysb" passes because index 1 is skipped.
			if ((i != selected) && (items[i].getText(0).equalsIgnoreCase(systemName.getText()))){
				valid = false;
				msg = TPFCorePlugin.getDefault().
							  getPluginMessage("TPFC5034");
			
				if (msg != null)
				{
					// This replaces any missing-field message, so a duplicate name takes priority
					// in the label.
					errorLabel.setText(msg.getLevelOneText());
				}
				break;
			}
		}
		
		//set the ok button enablement according to whether we're valid:
		getButton(Dialog.OK).setEnabled(valid);
	}
	
	/**
	 * OK is disabled at first because validation runs only on a modification; even in edit mode
	 * with complete prefilled values, OK stays disabled until a field is changed.
	 */
	protected Control createContents(Composite parent) {
		Control control =  super.createContents(parent);	
		getButton(Dialog.OK).setEnabled(false);
		return control;
	}

	
}
