/*
 * Lets the user pick a dynamic group id from the plugin manager's registry. With a null id, OK
 * adds a new child item to the selection, marked as a dynamic group and named and identified by
 * the chosen id. With a non-null id, OK renames the selection itself. The combo preselects the
 * given id if the registry has it, and otherwise the first entry.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Create a dialog to add/edit a dynamic menu id.
 */
public class AddDynamicGroupDialog extends TrayDialog
{
	private Combo idCombo;
	private MenuItem selection;
	private String id;
	
	public AddDynamicGroupDialog(Shell parentShell, MenuItem selection, String id)
	{
		super(parentShell);
		this.selection = selection;
		this.id = id;
	}
	
	/**
	 * Create the contents of the dialog.
	 * 
	 * @param parent Composite to add to.
	 * @return Composite that was created.
	 */
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(DialogResources.getString("AddDynamicGroupDialog.0"));
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		
		CommonControls.createLabel(composite, DialogResources.getString("AddDynamicGroupDialog.1"));
		
		idCombo = CommonControls.createCombo(composite, true);
		fillCombo();
		
		return composite;
	}
	
	/**
	 * Fill the combo with all the registered menu ids.
	 */
	private void fillCombo()
	{
		// Combo order follows the iteration order of the HashMap's keys. i counts the entries
		// added so far, so index ends up at the given id's position, or stays -1 if that id is
		// absent.
		HashMap dynamicGroups = MenuManagerPlugin.getDefault().getManager().getDynamicGroupRegistry();
		Iterator iter = dynamicGroups.keySet().iterator();
		String groupId = null;
		int index = -1;
		int i = 0;
		
		while (iter.hasNext())
		{
			groupId = (String)iter.next();
			idCombo.add(groupId);
			
			if (id != null && groupId.equals(id))
				index = i;

			i++;
		}
		
		if (index != -1)
			idCombo.select(index);
		else
			idCombo.select(0);
	}
	
	protected void okPressed()
	{
		// Nothing can be selected when the registry is empty; OK then does nothing and the dialog
		// stays open.
		if (idCombo.getSelectionIndex() == -1)
			return;
		
		if (id == null)
		{
			MenuItem item = new MenuItem();
			// The parent link and the child list are both set, so the tree can be walked either
			// way.
			item.setParent(selection);
			selection.addChild(item);
			Supports.setData(item, new String [] { "dynamicGroup", "", "" });
			item.setName(idCombo.getItem(idCombo.getSelectionIndex()));
			item.setId(item.getName());
		}
		else
		{
			selection.setName(idCombo.getItem(idCombo.getSelectionIndex()));
			selection.setId(selection.getName());
		}
		
		// The dialog closes with OK only after the model has been updated.
		super.okPressed();
	}
}
