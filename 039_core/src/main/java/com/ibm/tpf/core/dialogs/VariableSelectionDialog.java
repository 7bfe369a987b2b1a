/*
 * A dialog that lists insertable variables, each with a description, in a two-column table, and
 * lets the user build text in an editable copy of a caller's text field. Selecting rows enables
 * the Add button, and Add or a double-click inserts the chosen variable names at the caret of that
 * copy. Only OK writes the edited text back to the caller's field. Variables must be registered
 * before the dialog area is built, because the table is filled from the list only once, at that
 * point.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionMgrResources;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class VariableSelectionDialog extends TitleAreaDialog 
{
	private Table variableTable;
	private TableColumn variableName, description; 
	private Text parentField;
	private Text promptField; 
	private String parentFieldLabel;
	
	/**
	 * Custom button id that buttonPressed dispatches on; it must not clash with the standard JFace
	 * ids, such as OK_ID (0) and CANCEL_ID (1).
	 */
	private final int ADD_ID = 8; 
	
	/**
	 * Each entry is a String[2] of {name, description}, passed directly to a table row as its
	 * column texts.
	 */
	private List supportedVariables;  
	
	public VariableSelectionDialog(Shell parentShell, 
									Text parentField,
									String label)
    {
		super(parentShell);
		
		supportedVariables = new ArrayList(); 
		
		this.parentField = parentField;
		parentFieldLabel = label;
		
		// Seeds the one built-in variable, so the table is never empty.
		String[] strings = new String[2];
		strings[0] = "&EVENT_TYPE"; //$NON-NLS-1$; 
		strings[1] = ConnectionMgrResources.getString("IRSEEvents.eventTypeVariableDescription"); //$NON-NLS-1$ 
		supportedVariables.add(strings); 
		
    }
	
	protected Control createDialogArea(Composite parent) 
	{
	    Composite composite = (Composite) super.createDialogArea(parent);
		
		//Set the title bar fields
	    getShell().setText(DialogResources.getString("VariableSelectionDialog.title")); //$NON-NLS-1$
		setTitle(DialogResources.getString("VariableSelectionDialog.subTitle")); //$NON-NLS-1$
		setMessage(DialogResources.getString("VariableSelectionDialog.msg")); //$NON-NLS-1$

		 
		Composite myComp = CommonControls.createComposite(composite, 3);
		CommonControls.createLabel(myComp, parentFieldLabel);
		promptField = CommonControls.createTextField(myComp, 2);
		// Edits go to this copy; parentField stays unchanged until OK is pressed.
		promptField.setText(parentField.getText()); 
		
		myComp = new Composite(composite, SWT.NONE);
		myComp.setLayout(new GridLayout());
		myComp.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		variableTable = new Table(myComp, SWT.BORDER| SWT.MULTI |SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION );
		variableTable.setLinesVisible(true);
		variableTable.setHeaderVisible(true);
		variableTable.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		// Any row selection enables Add; nothing disables it again while the dialog is open.
		variableTable.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				getButton(ADD_ID).setEnabled(true); 
			}
		}); 
		
		variableTable.addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				handleSelection(); 
			}
		}); 
		
		variableName = new TableColumn(variableTable, SWT.NONE);
		variableName.setText(DialogResources.getString("VariableSelectionDialog.columnVariable")); //$NON-NLS-1$

		description = new TableColumn(variableTable, SWT.NONE);
		description.setText(DialogResources.getString("VariableSelectionDialog.columnDescription")); //$NON-NLS-1$
		
		// Rows are filled before the columns are packed, so the columns are sized to fit their
		// content.
		initTable();

		
		description.pack(); 
		variableName.pack();
		
		applyDialogFont(composite);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(
                        composite, Resources.getHelpResourceString("eventvariableselectiondialog")); //$NON-NLS-1$

		return composite;
	 }

	 
	 /**
	  * Joins the first-column text of every selected row, each followed by a space (e.g.
	  * "&EVENT_TYPE "), and inserts the result at the prompt field's caret, replacing any selected
	  * text there. With no rows selected, an empty string is inserted.
	  */
	 private void handleSelection() 
	 {
	 	TableItem[] selections = variableTable.getSelection(); 
	 	
	 	String variableString = ""; //$NON_NLS$//$NON-NLS-1$

	 	for (int i=0; i<selections.length; i++)
	 	{
	 		variableString += selections[i].getText(0) + " "; 
	 	}

	 	
	 	promptField.insert(variableString);
	 }
	
	 
	 /*
	  * Method to add a supplementary variable.
	  */
	 public void addSupportedVariable(String varName, String description) 
	 {
	 	// Entries added after createDialogArea has run do not appear, because initTable has
	 	// already run.
	 	String[] strings = new String[2];
	 	strings[0] = varName; 
	 	strings[1] = description; 
	 	supportedVariables.add(strings);
	 }
	
	
	 /**
	  * Override this method in order to create the Add button before the standard buttons.
	  */
	 protected void createButtonsForButtonBar(Composite parent) 
	 { 
 		// Created before the superclass call so Add sits ahead of OK and Cancel in the button bar.
 		createButton(parent, ADD_ID, DialogResources.getString("VariableSelectionDialog.buttonAdd"), false); //$NON-NLS-1$
 		
 		super.createButtonsForButtonBar(parent); 
 		
 		// The Add button starts disabled until a table row is selected.
 		getButton(ADD_ID).setEnabled(false); 
	 }
	 
	 protected void buttonPressed(int buttonId) 
	 {
	 	if (buttonId == IDialogConstants.OK_ID)
	 	{
	 		// Copies the edited text back before okPressed closes the dialog; any other unhandled
	 		// id does nothing.
	 		parentField.setText(promptField.getText()); 
	 		okPressed(); 
	 	}
	 	else if (ADD_ID == buttonId)
	 	{
	 		handleSelection(); 
	 	}
	 	else if (IDialogConstants.CANCEL_ID == buttonId)
	 	{
	 		cancelPressed(); 
	 	}
	 }
	 
	 /*
		 * Populate the table.
		 */ 
	 private void initTable() 
	 {
			// Rows follow list order: the seeded variable first, then additions in call order.
			for (int i=0; i<supportedVariables.size(); i++)
			{
				TableItem item = new TableItem(variableTable, SWT.NONE); 
				item.setText((String[])supportedVariables.get(i)); 
			}
	 } 
	
}
