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
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This dialog is used to prompt the user for the parent of a folder that
 * cannot be pasted to a single filter server location.  If a copy or
 * cut paste operation includes elements from multiple locations on a server,
 * the user will be able to enter the parent of the filter to be tied to 
 * the filter when it is pasted.  The default folder will be indicated to
 * (most likely) be the current location of the filter(s) to be restored.
 */
public class PasteToFilterParentQueryDialog extends Dialog 
{
	private static final String S_DIALOG_TITLE =
		DialogResources.getString("PasteToFilterParentQueryDialog.title");  //$NON-NLS-1$
	private static final String S_PROBLEM_TEXT =
		DialogResources.getString("PasteToFilterParentQueryDialog.error");  //$NON-NLS-1$
	private static final String S_INSTRUCTIONS =
		DialogResources.getString("PasteToFilterParentQueryDialog.instructions");  //$NON-NLS-1$
	private static final String S_PARENT_FOLDER_PROMPT =
		DialogResources.getString("PasteToFilterParentQueryDialog.parent_folder_prompt");  //$NON-NLS-1$

	/**
	 * Holds pairs [ConnectionPath, String]. Only even entries are read, so combo index k maps to
	 * vector index 2k.
	 */
	private Vector possible_targets = null;
	private String filter_name = null;

	private Combo available_locations = null;
	
	private ConnectionPath target_location = null;
	
	
	/**
	 * Constructor that prepares this dialog for display.
	 * @param s - the shell which will own the dialog.
	 * @param all_target_locations - all physical locations to which a 
	 *   temporary file filter can be pasted to make a permanent add
	 *   Vector with objects based on the form: <ul>
	 *    <li> [<b>ConnectionPath</b>,<b>String</b>]
	 *   </ul>.
	 * @param filter_name - optional name of the filter to display in the
	 *   dialog when describing the problem.
	 */
	public PasteToFilterParentQueryDialog( Shell s, 
										   Vector all_target_locations,
										   String filter_name )
	{
		super(s);
		possible_targets = all_target_locations;
		this.filter_name = filter_name;
	}
	
	
	/**
	 * Creates the content area of the dialog
	 * @param parent - parent UI element in which this content area is parented.
	 */
	protected Control createDialogArea(Composite parent)
	{
		// Set up title for this dialog
		((Shell)getShell()).setText(S_DIALOG_TITLE);
        
		Composite main_composite = CommonControls.createComposite(parent, 1);		
		
		Composite problem_description_composite = CommonControls.createComposite(main_composite, 2);
		Label icon_label = CommonControls.createLabel(problem_description_composite, ""); //$NON-NLS-1$
		// JFace's image registry holds its standard information icon under this key.
		icon_label.setImage(JFaceResources.getImageRegistry().get("dialog_info_image")); //$NON-NLS-1$
		CommonControls.createLabel(problem_description_composite,
								   ExtendedString.substituteOneVariable(S_PROBLEM_TEXT, filter_name), true);
		
		// Empty labels act as spacer rows around the instructions.
		CommonControls.createLabel(main_composite, ""); //$NON-NLS-1$
		CommonControls.createLabel(main_composite, S_INSTRUCTIONS, true);
		CommonControls.createLabel(main_composite, ""); //$NON-NLS-1$

		Composite parent_folder_area = CommonControls.createComposite(main_composite, 2);
		CommonControls.createLabel(parent_folder_area, S_PARENT_FOLDER_PROMPT);
		
		available_locations = CommonControls.createCombo(parent_folder_area, true);
		populateLocationSelector();

		
		WorkbenchHelp.setHelp(main_composite, Resources.getHelpResourceString("pasteproblem"));  //$NON-NLS-1$
		Dialog.applyDialogFont(main_composite);
		
		return main_composite;
		
	}
	
	/**
	 * Accepts available locations from the dialog caLler and displays 
	 * them for selection by the user.
	 */
	private void populateLocationSelector()
	{
		if (possible_targets == null  || possible_targets.isEmpty() )
		{
			return;
		}
		
		// Steps by two to skip the String half of each pair. The filter is cleared on a new
		// ConnectionPath built from the entry, not on the stored entry.
		for( int i = 0; i < possible_targets.size(); i += 2 )
		{
			ConnectionPath next_to_add = (ConnectionPath) possible_targets.elementAt(i);
			ConnectionPath path_only_for_display = new ConnectionPath(next_to_add);
			path_only_for_display.setFilter(""); //$NON-NLS-1$
			available_locations.add(path_only_for_display.getDisplayName());
		}

		// The first location is preselected as the default parent. A null or empty vector returns
		// earlier and leaves the combo empty.
		available_locations.select(0);
		
	}

	
	/*
	 * Returns the connection path of the selected location
	 */
	private ConnectionPath getSelectedConnectionPath()
	{
		int selected_index = available_locations.getSelectionIndex();
		ConnectionPath selected_path = null;
		
		if( selected_index >= 0 )
		{
			// Example: combo index 2 reads element 4, the third pair's path. With no selection the
			// index is -1 and null is returned.
			int vector_index = selected_index * 2;
			selected_path = (ConnectionPath) possible_targets.elementAt(vector_index);
		}
		
		return selected_path;
	}
	
	
	/**
	 * After the user responds to the dialog, this method collects
	 * the selected information and returns it to the caller.
	 */
	protected void okPressed()
	{
		// Taken on every OK before the dialog closes; a cancel leaves target_location null.
		target_location = getSelectedConnectionPath();
		super.okPressed();
	}
	

	/**
	 * When the user selects OK, this method will be called to 
	 * return the default physical server location for the paste
	 * request.  The physical connection to the server is required
	 * to support the temporary file filter.
	 */
	public ConnectionPath getSelectedLocation()
	{
		// Null after a cancel or when no locations were offered.
		return target_location;
	}
}
