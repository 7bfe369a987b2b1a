package com.ibm.tpf.core;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A prompt dialog listing the engine's variables. The user builds a string in the text field, by
 * typing or by inserting rows from the table, and getResult returns it.
 */
public class TPFVariableSelectDialogue  extends SystemPromptDialog
{
	Composite composite;
	Text text;
	/**
	 * Follows the text field on every edit. It stays null if the field is never modified, which
	 * TPFVariableSelector treats the same as cancel.
	 */
	String result;
	
	//table stuff
	private Table table;
	private TableColumn varName;
	private TableColumn varDesc;
	
	//insert button
	private Button insertButton;
	
	/**
	 * @param parentShell
	 * @param title
	 */
	public TPFVariableSelectDialogue(Shell parentShell, String title)
	{
		super(parentShell, title);
	}
	
	protected Control createInner(Composite parent)
	{
		//create the scrolledcomposite
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL |SWT.V_SCROLL);
		
		//create the composite
		composite = new Composite(scrollComp, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		// The first row holds a label and a text field spanning two columns. The table row holds a
		// label, the table (spanning two rows) and the insert button.
		layout.numColumns = 3;
		
		composite.setLayout(layout);
		
		scrollComp.setContent(composite);
		
		//get the variable selections
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("TPFVariableComponent.1")); //$NON-NLS-1$
		
		//text box
		text = CommonControls.createTextField(composite, 2);
		text.addModifyListener(new ModifyListener()
		{

			public void modifyText(ModifyEvent e)
			{

				result = text.getText();
			}
		});

		//add label to show empty space
		Label label = CommonControls.createLabel(composite, ""); //$NON-NLS-1$
		((GridData)label.getLayoutData()).horizontalSpan = 3;
		
		//add a table
		createVarTable();
		
		//fill the table
		fillTable();
		
		//add labels to show empty space
		label = CommonControls.createLabel(composite, ""); //$NON-NLS-1$
		label = CommonControls.createLabel(composite, ""); //$NON-NLS-1$
		
		Dialog.applyDialogFont(composite);
		
		// ScrolledComposite does not size its content itself. Without an explicit size the inner
		// composite would stay 0x0 and nothing would show.
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		composite.setSize(compositeSize);
		
		setControl(scrollComp);
		
		//add the scroll support
		CommonControls.activateScrollListeners(scrollComp, composite);
		
		//make sure to add help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("TPFvariables")); //$NON-NLS-1$
		
		return scrollComp;
	}
	
	protected Control getInitialFocusControl()
	{
		// Returns null, so no specific control is requested for initial focus.
		return null;
	}
	
	private void fillTable()
	{
		//get the variable information
		SubstitutionEngine engine = TPFCorePlugin.getEngine();
		// Rows follow HashMap iteration order, which is not sorted. Each name is shown with the
		// engine's delimiter in front; if the delimiter were '%', key DIR would show as '%DIR'.
		HashMap descMap = engine.getDescriptionMap();
		
		Iterator iter = descMap.keySet().iterator();
		
		//iterate, pulling out all information
		while(iter.hasNext())
		{
			String key = (String)iter.next();
			String value = (String)descMap.get(key);
			
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] {String.valueOf(engine.getVarDelimiter()) + key, value});
		}
	}
	
	private void createVarTable()
	{
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("TPFVariableComponent.10")); //$NON-NLS-1$
		
		//create table
		table = CommonControls.createTable(composite);
		
		//add grid data
		((GridData)table.getLayoutData()).verticalSpan = 2;
		
		//resize table
		((GridData)table.getLayoutData()).widthHint = 400;
		((GridData)table.getLayoutData()).heightHint = 200;
		
		//add a selection listener
		table.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Once enabled the button stays enabled. Pressed with no rows selected, it appends
				// nothing.
				insertButton.setEnabled(true);
			}
		});
		
		//create columns
		varName = CommonControls.createTableColumn(table, TPFCoreAccessor.getString("TPFVariableComponent.11")); //$NON-NLS-1$
		varName.setWidth(300);
		
		varDesc = CommonControls.createTableColumn(table, TPFCoreAccessor.getString("TPFVariableComponent.12")); //$NON-NLS-1$
		varDesc.setWidth(150);
		
		//create insert button
		insertButton = CommonControls.createPushButton(composite, TPFCoreAccessor.getString("TPFVariableComponent.13")); //$NON-NLS-1$
		insertButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String result = ""; //$NON-NLS-1$
				
				//iterate through all selected items
				for(int i = 0; i < table.getSelectionCount(); i++)
				{
					// getText() with no index returns the first column only. Selected names are
					// joined with no separator, so rows '%A' and '%B' append '%A%B'.
					result = result + table.getSelection()[i].getText();
				}
				
				//put on text box
				text.setText(text.getText() + result);		
			}
		});
		
		//disable button
		insertButton.setEnabled(false);
	}
	
	/**
	 * Returns the text that was entered.
	 * 
	 * @return the entered text
	 */
	public String getResult()
	{
		return result;
	}
	
}
