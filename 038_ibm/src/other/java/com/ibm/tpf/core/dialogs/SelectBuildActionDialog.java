/*
 * Shows a combo box of build action names and reports which one the user chose. createDialogArea
 * lays out a label and the combo on a four-column grid and fills the combo from the names vector.
 * A selection listener keeps selectedActionIndex in step with the combo, and
 * getSelectedActionIndex returns that index after the dialog closes.
 */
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

public class SelectBuildActionDialog extends Dialog implements Listener
{
	private Combo actionList;
	private Button setForAll;
	private Composite parentComposite;
	private Vector names;
	private int selectedActionIndex;
	
	public SelectBuildActionDialog(Composite composite, Shell shell,
			Vector actionNames)
	{
		super(shell);
		parentComposite = composite;
		names = actionNames;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		
		getShell().setText(TPFCoreAccessor.getString("SelectBuildActionDialog.Select_Build_Action_1"));
		
		// Margins and spacing are given in dialog units, so they scale with the dialog font.
		GridLayout layout= new GridLayout();
		layout.marginHeight= convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing= convertHorizontalDLUsToPixels(4);
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		composite.setLayout(layout);
		
		CommonControls.createLabel(composite, 
			TPFCoreAccessor.getString("SelectBuildActionDialog.Build_Action(s)_2")); //$NON-NLS-1$
		actionList = CommonControls.createCombo(composite, true, 3);
		actionList.addSelectionListener(new SelectionListener()
				{
				public void widgetSelected(SelectionEvent e)
				{
					// Stored whenever the user changes the combo, so the index is still available
					// after the widgets are disposed.
					selectedActionIndex = actionList.getSelectionIndex();
				}
				public void widgetDefaultSelected(SelectionEvent e)
				{
				}
				});
		
		populateBuildActionCombo();
		
		return composite;
	}
	
	private void populateBuildActionCombo()
	{
		if(names != null)
		{
			for(int i=0; i < names.size(); i++)
			{
				actionList.add((String)names.get(i));
			}
		}
		
		// A programmatic select does not fire a selection event, so selectedActionIndex relies on
		// its default of 0 to match this choice; with no names, 0 is still returned.
		actionList.select(0);		
	}
	
	protected void okPressed()
	{
		super.okPressed();
	}
		
	public int getSelectedActionIndex()
	{
		return selectedActionIndex;
	}
	
    public void handleEvent(Event event)
    {
    }

}
