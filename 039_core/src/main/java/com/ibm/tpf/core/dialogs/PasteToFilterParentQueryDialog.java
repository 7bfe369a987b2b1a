/*
 * Explains a problem with the named filter and asks the user to pick a parent folder from a combo.
 * The combo is filled from the even-indexed entries of the supplied location vector. On OK the
 * matching ConnectionPath is stored for getSelectedLocation. Unlike the Yes/No variant, OK always
 * records the current selection.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class PasteToFilterParentQueryDialog     extends Dialog 
{
	private static final String S_DIALOG_TITLE =        DialogResources.getString("PasteToFilterParentQueryDialog.title");  //$NON-NLS-1$
	private static final String S_PROBLEM_TEXT =        DialogResources.getString("PasteToFilterParentQueryDialog.error");  //$NON-NLS-1$
	private static final String S_INSTRUCTIONS =        DialogResources.getString("PasteToFilterParentQueryDialog.instructions");    //$NON-NLS-1$
	private static final String S_PARENT_FOLDER_PROMPT =DialogResources.getString("PasteToFilterParentQueryDialog.parent_folder_prompt");  //$NON-NLS-1$
	/**
	 * Read in pairs: only even-indexed ConnectionPath entries supply locations.
	 */
	private Vector<ConnectionPath> possible_targets =   null; 
	private String filter_name                      = null;
	private Combo  available_locations              = null;
	private ConnectionPath target_location          = null;

	public PasteToFilterParentQueryDialog(Shell             s,
			                              Vector<ConnectionPath>  all_target_locations,
	                                      String            filter_name)
	{
		super(s);
		this.possible_targets = all_target_locations;
		this.filter_name = filter_name;
	}
	
	protected Control createDialogArea(Composite parent)	
	{
		getShell().setText(S_DIALOG_TITLE);
		Composite main = CommonControls.createComposite(parent, 1);

		Composite problem_description_composite = CommonControls.createComposite(main, 2);
		Label icon_label = CommonControls.createLabel(problem_description_composite, "");  //$NON-NLS-1$
		// The icon comes from the JFace image registry entry "dialog_info_image".
		icon_label.setImage(JFaceResources.getImageRegistry().get("dialog_info_image"));	 //$NON-NLS-1$
		CommonControls.createLabel(problem_description_composite, 
                ExtendedString.substituteOneVariable(S_PROBLEM_TEXT, filter_name), 
                true);
		
		// Empty labels act as vertical spacers around the instructions.
		CommonControls.createLabel(main, "");  //$NON-NLS-1$
		CommonControls.createLabel(main, S_INSTRUCTIONS, true);
		CommonControls.createLabel(main, "");  //$NON-NLS-1$
		
		Composite parent_folder_area = CommonControls.createComposite(main, 2);
		CommonControls.createLabel(parent_folder_area, S_PARENT_FOLDER_PROMPT);
		available_locations = CommonControls.createCombo(parent_folder_area, true);
		
		// Filled after the combo exists; it needs available_locations to be non-null.
		populateLocationSelector();
		
		// companion help support
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) // shouldn't be?
		{
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
			helpSystem.setHelp(main, Resources.getHelpResourceString("pasteproblem"));
		}

		Dialog.applyDialogFont(main);	
			
		return main;			
	}

	private void populateLocationSelector()
	{
		if(possible_targets != null && !possible_targets.isEmpty())
		{
			// Example: four entries give combo items from elements 0 and 2.
			for(int i = 0; i < possible_targets.size(); i += 2)
			{
				ConnectionPath next_to_add = possible_targets.elementAt(i);
				ConnectionPath path_only_for_display = new ConnectionPath(next_to_add);
				// Each combo item shows the location's display name with its filter cleared.
				path_only_for_display.setFilter("");  //$NON-NLS-1$
				available_locations.add(path_only_for_display.getDisplayName());
			}
			// Selection is set only when entries exist; otherwise the index stays -1.
			available_locations.select(0);
		}
	}
	
	private ConnectionPath getSelectedConnectionPath()
	{
		int selected_index = available_locations.getSelectionIndex();
		ConnectionPath selected_path = null;
		if(selected_index >= 0)
		{
			// Combo item n maps back to element 2n, matching the stride used when filling the
			// combo.
			int vector_index = selected_index * 2;
			selected_path = possible_targets.elementAt(vector_index);
		}
		return selected_path;
	}
	
	protected void okPressed()
	{
		// The location is recorded on every OK and is null when the combo has no selection. Cancel
		// leaves it null.
		target_location = getSelectedConnectionPath();
		super.okPressed();
	}
	
	public ConnectionPath getSelectedLocation()
	{
		return target_location;
	}
}
