package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 *  Modal dialog for selecting which Build Action to perform. 
 */
public class SelectBuildActionDialog extends Dialog implements Listener
{
	private Combo actionList;
	private Button setForAll;
	private Composite parentComposite;
	private Vector names;
	/**
	 * Defaults to 0 to match select(0). Programmatic select does not fire a selection event, so
	 * this stays 0 unless the user picks another entry.
	 */
	private int selectedActionIndex;
			
	/**
	 * Constructor
	 * @param composite the parent composite under which the dialog is constructed.
	 * @param shell the shell associated with this dialog.
	 * @param actionNames dialog contains a drop down listing the names passed in. 
	 */
	public SelectBuildActionDialog(Composite composite, Shell shell, Vector actionNames)
	{
		super(shell);
		parentComposite = composite;
		names = actionNames;
	}

	/**
	 *  create the dialog area
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		// The composite from super comes with its own layout, which is replaced below.
		Composite composite = (Composite) super.createDialogArea(parent);
		getShell().setText(TPFCoreAccessor.getString("SelectBuildActionDialog.Select_Build_Action_1"));
		
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		// Four equal columns: one for the label and three for the combo created below.
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		composite.setLayout(layout);
		
		//create the label above the dropdown which lists the available Build Actions
		CommonControls.createLabel(composite, 
				TPFCoreAccessor.getString("SelectBuildActionDialog.Build_Action(s)_2"));
		
		//create the combo box which lists the available Build Actions
		actionList = CommonControls.createCombo(composite, 
				true, 
				3); 
		
		//ensure that when the selection changes the corresponding Vector index is noted
		actionList.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) 
			{
				// Items are added in Vector order, so this index maps directly to names. It is -1
				// if nothing is selected.
				selectedActionIndex = actionList.getSelectionIndex();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}	
		});
		
		//Populate the dropdown with the names of the build actions
		//passed in to this dialog
		populateBuildActionCombo();

		return composite;
	}

	/**
	 * load the name passed in to the dialog into the 
	 * dropdown
	 */
	private void populateBuildActionCombo()
	{
		// With null names the combo stays empty, and SWT ignores select(0) on an empty combo.
		if(names != null)
		{
			for(int i = 0; i < names.size(); i++)
			{
				// Each element is cast to String; any other element type throws
				// ClassCastException.
				actionList.add((String)names.get(i));
			}
		}
		//set the dropdown list to display the 1st element
		//in the list
		actionList.select(0);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{			
		super.okPressed();
	}
	
	/**
	 * @return the index of the chosen Build Action
	 */
	public int getSelectedActionIndex()
	{
		return selectedActionIndex;
	}

	/**
	 * @see Listener.handleEvent(Event)
	 */
	public void handleEvent(Event event)
	{
	}
}
