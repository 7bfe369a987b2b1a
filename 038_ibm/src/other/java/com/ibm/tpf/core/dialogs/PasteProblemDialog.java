package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The PasteProblemDialog is a message dialog used to indicate to the user
 * that it will not be possible to paste a particular paste request into
 * a file system filter.  Options for this condition are:<ul>
 * <li> cancel the paste
 * <li> paste the filter on the host and automatically refresh
 * </ul>
 */
public class PasteProblemDialog extends Dialog 
	                            implements Listener
{
	private static final String S_DIALOG_TITLE =
		DialogResources.getString("PasteProblemDialog.title");              //$NON-NLS-1$
	private static final String S_QUESTION_LABEL =
		DialogResources.getString("PasteProblemDialog.message");            //$NON-NLS-1$
	private static final String S_YES_ANSWER =
		DialogResources.getString("PasteProblemDialog.yes");                //$NON-NLS-1$
	private static final String S_NO_ANSWER =
		DialogResources.getString("PasteProblemDialog.no");                 //$NON-NLS-1$

	/**
	 * Holds pairs [ConnectionPath, String]. Only even entries are read, so combo index k maps to
	 * vector index 2k.
	 */
	private Vector possible_targets = null;
	private String filter_name = null;

	private Button no_radio_button = null;
	private Button yes_radio_button = null;
	private Combo available_locations = null;
	
	private boolean do_physical_paste = false;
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
	public PasteProblemDialog( Shell s,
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
		CommonControls.createLabel(main_composite, ExtendedString.substituteOneVariable(S_QUESTION_LABEL, filter_name),true);
		
		Composite button_area = CommonControls.createComposite(main_composite, 2);
		// No is the default, so OK without a change leaves do_physical_paste false.
		no_radio_button = CommonControls.createRadioButton(button_area, S_NO_ANSWER, 2);
		no_radio_button.addListener(SWT.Selection, this);
		no_radio_button.setSelection(true);
		
		yes_radio_button = CommonControls.createRadioButton(button_area, S_YES_ANSWER);
		yes_radio_button.addListener(SWT.Selection, this);
		yes_radio_button.setSelection(false);
		
		available_locations = CommonControls.createCombo(button_area, true);
		populateLocationSelector();
		available_locations.setEnabled(yes_radio_button.getSelection());

		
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

		// The first location is the default. A null or empty vector returns earlier and leaves the
		// combo empty.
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
			// Example: combo index 1 reads element 2, the second pair's path. With no selection
			// the index is -1 and null is returned.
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
		// Results are stored before super.okPressed closes the dialog, so the getters hold them
		// once open returns. Yes with an empty combo gives true with a null target.
		if( yes_radio_button.getSelection() == true )
		{
			do_physical_paste = true;
			target_location = getSelectedConnectionPath();
		}
		
		super.okPressed();
	}
	
	
	/**
	 * For events occurring in the dialog which are processed by the
	 * dialog itself.
	 */
	public void handleEvent(Event event) 
	{
		
		// The No button's listener is attached before the Yes button and combo exist, hence the
		// guard. Either radio's event re-reads the Yes state.
		if (yes_radio_button != null && available_locations != null)
		{
			if( yes_radio_button.getSelection() )
			{
				available_locations.setEnabled(true);
			}
			else
			{
				available_locations.setEnabled(false);
			}
		}
		
	}
	
	
	/**
	 * When the user selects OK, this method will be called to 
	 * return the default physical server location for the paste
	 * request.  The physical connection to the server is required
	 * to support the temporary file filter.
	 */
	public ConnectionPath getSelectedLocation()
	{
		// Null unless OK was pressed with Yes selected and a location chosen.
		return target_location;
	}
	
	
	/**
	 * After the user selects an action, this method will return
	 * true or false to indicate whether a temporary filter should
	 * be pasted onto the host permanently.
	 */
	public boolean doPhysicalPaste()
	{
		return do_physical_paste;
	}
}
