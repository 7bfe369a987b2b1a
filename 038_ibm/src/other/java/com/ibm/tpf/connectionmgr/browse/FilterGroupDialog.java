package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

// This dialog lets users enter a custom file filter group: a group name and its
// extension patterns.
class FilterGroupDialog extends Dialog 
{
	
	private Text group_name;
	private Text group_extensions;
	private String name_input = null;
	private String extension_input = null;
	
	public FilterGroupDialog(Shell s)
	{
		super(s);
	}
	
	protected Control createDialogArea(Composite parent)
	{ 
		Composite main = CommonControls.createComposite(parent, 1);
		CommonControls.createLabel(main, "Group Name: (Example 'Assembly Files')");
		group_name = CommonControls.createTextField(main, 1);
		CommonControls.createLabel(main, "Extensions: (Example '*.asm|*.s' or '*.*')");
		group_extensions = CommonControls.createTextField(main, 1);
		return parent;
	}
	
	protected void okPressed()
	{
		// The text is copied before super.okPressed closes the dialog and disposes the widgets;
		// getEnteredGroup reads only these copies.
		name_input = group_name.getText();
		extension_input = group_extensions.getText();
		super.okPressed();
	}
	
	/*
	 * Get the group that was entered, or null if none was selected.
	 */
	public FilterGroup getEnteredGroup()
	{
		// Null after Cancel (inputs were never set) or when either field is empty. Blank-only
		// extensions still produce a group, but one with no patterns.
		if ((name_input != null) && (extension_input != null))
		{
			if ((name_input.length() > 0) && (extension_input.length() > 0))
			{
				FilterGroup new_group = new FilterGroup(name_input, extension_input);
				return new_group;
			}
		}
		return null;
	}
}
