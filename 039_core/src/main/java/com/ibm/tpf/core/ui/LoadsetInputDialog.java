/*
 * Lets the user edit the list of input names for one named loadset in a dialog. The constructor
 * copies the given inputs into the dialog's own Vector. createDialogArea builds a list box with
 * Add and Remove buttons and then calls init to fill the list from that Vector, so the widgets
 * must exist before init runs. Every list or button selection comes back through handleEvent,
 * which keeps the Vector and the list box in step as entries are added through AddInputDialog or
 * removed. Callers read the result from getInputs.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.LoadsetInputsObject;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog is used to edit the list of inputs of a loadset.
 */
public class LoadsetInputDialog extends Dialog implements Listener
{
	/**
	 * Passed on to each AddInputDialog that the Add button opens.
	 */
	private IBuildTargetContainer container;
	private Vector inputs;
	private String lsetName;

	private List list;
	private Button addButton;
	private Button removeButton;
	
	/**
	 * Construct a dialog to browse a list of loadset inputs.
	 * The Add button spawns dialog AddInputDialog.
	 */
	public LoadsetInputDialog(IBuildTargetContainer pCont, String pLsetName, 
							  LoadsetInputsObject pInputObj, Shell pShell)
	{
		super(pShell);
		container = pCont;
		lsetName = pLsetName;
		// A new Vector filled by addAll, so adding or removing entries here changes this Vector
		// and not the collection that pInputObj.getInputs() returned.
		inputs = new Vector();
	    // A null inputs object leaves the dialog with an empty list.
	    if (pInputObj!=null)
	    {
	      inputs.addAll(pInputObj.getInputs());
	    }
	}
	
	// change results of user actions
	public void handleEvent(Event pEvt)
	{
		// Only SWT.Selection events are acted on, and any other event type is ignored.
		switch (pEvt.type)
		{
		  case SWT.Selection:
			{
			  // Selecting a row turns Remove back on, because init leaves it disabled when the
			  // list starts out empty.
			  if (pEvt.widget == list)
			  {
			    addButton.setEnabled(true);
			    removeButton.setEnabled(true);
			  }
			  else if (pEvt.widget == addButton)
			  {
			    handleAddInput();
			  } 
			  else if (pEvt.widget == removeButton)
			  {
			    handleRemoveInput();
			  }
			  break;
			}
		}
	}
	
	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite pParent)
	{
		Composite composite = (Composite) super.createDialogArea(pParent);
		// The loadset name fills the {0} placeholder of the localized title.
		String title = NLS.bind(TPFCoreAccessor.getString("LoadsetInputDialog.Title"), lsetName);
		getShell().setText(title);

	    Group group = CommonControls.createGroup(composite,
		        TPFCoreAccessor.getString("LoadsetInputDialog.Inputs"), 2); //$NON-NLS-1$
		// The list takes the first column of the two-column group, and the button composite takes
		// the second.
		list = CommonControls.createListBox(group,1);
		GridData gridData = (GridData) list.getLayoutData();
		// The list is sized to show ten rows, for example 150 pixels when each item is 15 pixels
		// high.
		gridData.heightHint = list.getItemHeight() * 10;
		gridData.widthHint = 200;
		list.addListener(SWT.Selection, this);
		
		Composite buttonComp = CommonControls.createComposite(group,1);
		
		addButton = new Button(buttonComp, SWT.PUSH);
		addButton.setText(TPFCoreAccessor.getString("LoadsetInputDialog.Add")); //$NON-NLS-1$
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addButton.addListener(SWT.Selection,this);

		removeButton = new Button(buttonComp, SWT.PUSH);
		removeButton.setText(TPFCoreAccessor.getString("LoadsetInputDialog.Remove")); //$NON-NLS-1$
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.addListener(SWT.Selection, this);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("loadsetinput")); //$NON-NLS-1$

		// Must run after the list and both buttons are created, because init fills and enables
		// them.
		init();
		
		return composite;
	}

	/**
	 * Initialize the variables and widgets for the dialog.
	 */
	private void init()
	{
		for (int index = 0; index < inputs.size(); index++)
		{
		  // Each element is cast to String, so a non-String element in the inputs throws
		  // ClassCastException here.
		  String input = (String)inputs.elementAt(index);
          list.add(input);
		}
		if (list.getItemCount() > 0)
		{
		  // The first row is preselected so that Remove has a target straight away.
		  list.select(0);
		  addButton.setEnabled(true);
		  removeButton.setEnabled(true);
		}
		else
		{
		  addButton.setEnabled(true);
		  removeButton.setEnabled(false);
		}
	}
	
	/**
	 * Run the AddInputDialog to get interactively input for the list.
	 * The last used filter group is persisted by the AddInputDialog.
	 */
	private void handleAddInput()
	{
	  AddInputDialog addInputDialog = new AddInputDialog(container, addButton.getShell(), 0, getInputListAsString());
	  addInputDialog.setPersistLastFilterGroup("LoadsetComposite", "LastUsedFilterGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	  // The buffer is read only after open returns.
	  addInputDialog.open();
	  Vector buf = addInputDialog.getBuffer();
	  for (int index= 0; index < buf.size(); index++)
	  {
	     String input= (String)buf.elementAt(index);	 
	     // Each new entry is appended to both the list and the Vector, so the two keep the same
	     // order.
	     list.add(input);
	     inputs.addElement(input);
	  }
	  if (list.getItemCount() > 0)
	  {
	    removeButton.setEnabled(true);
	    addButton.setEnabled(true);
	  }
	}
	
	private String[] getInputListAsString()
	{
	  // A null Vector gives an empty array instead of failing.
	  int size = inputs == null?0:inputs.size();
	  String[] inps = new String[size];
	  if (inputs != null)
	  {
	    // The array already has the Vector's exact size, so toArray fills it in place.
	    inps = (String[])inputs.toArray(inps);
	  }
	  return inps;
	}
	/**
	 * Remove the inputs selected in the list
	 */
	private void handleRemoveInput()
	{
	  // All indices are captured first and removed in a single call at 493, so positions don't
	  // shift partway through.
	  int[] selected = list.getSelectionIndices();
	  for (int index = 0; index < selected.length; index++)
	  {
		String input = list.getItem(selected[index]);
		// Vector.remove(Object) drops the first equal string, so with two "A" rows and one of them
		// selected, exactly one "A" leaves the Vector.
		inputs.remove(input);
	  }
	  list.remove(selected);
	  if (list.getItemCount() > 0)
	  {
		list.select(0);
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
	  }
	}
	
	/**
	 * Return the list of inputs
	 * in a Vector 
	 */
	public Vector getInputs()
	{
	  // Returns the dialog's own Vector and not a copy.
	  return inputs;
	}
}
