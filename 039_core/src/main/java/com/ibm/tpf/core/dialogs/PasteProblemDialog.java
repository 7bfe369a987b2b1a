/*
 * Asks the user a question about the named filter, offering No (the default) or Yes. Choosing Yes
 * enables a combo of target locations taken from the even-indexed entries of the supplied vector.
 * On OK it records whether Yes was chosen and which path was selected. Callers read the choice
 * with doPhysicalPaste and getSelectedLocation after the dialog closes.
 */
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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class PasteProblemDialog             extends Dialog 
                                            implements Listener 
{
	private static final String S_DIALOG_TITLE = DialogResources.getString("PasteProblemDialog.title");  //$NON-NLS-1$
	private static final String S_QUESTION_LABEL = DialogResources.getString("PasteProblemDialog.message");  //$NON-NLS-1$
	private static final String S_YES_ANSWER = DialogResources.getString("PasteProblemDialog.yes");  //$NON-NLS-1$
	private static final String S_NO_ANSWER = DialogResources.getString("PasteProblemDialog.no");  //$NON-NLS-1$
	/**
	 * Read in pairs: only even indexes supply locations, and combo item n maps to index 2n.
	 */
	private Vector possible_targets                 = null; 
	private String filter_name                      = null;
	private Button no_radio_button                  = null;
	private Button yes_radio_button                 = null;
	private Combo  available_locations              = null;
	/**
	 * Stays false unless OK is pressed with Yes selected.
	 */
	private boolean do_physical_paste               = false;
	private ConnectionPath target_location          = null;

	public PasteProblemDialog(Shell             s,
			                  Vector            all_target_locations,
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

		CommonControls.createLabel(main, 
				                   ExtendedString.substituteOneVariable(S_QUESTION_LABEL, filter_name), 
				                   true);
		
		Composite button_area = CommonControls.createComposite(main, 2);
		
		no_radio_button = CommonControls.createRadioButton(button_area, 
				                                           S_NO_ANSWER,
				                                           2);
		no_radio_button.addListener(SWT.Selection, this);
		// No starts selected, so the combo starts disabled.
		no_radio_button.setSelection(true);
		
		yes_radio_button = CommonControls.createRadioButton(button_area, 
				                                            S_YES_ANSWER);
		yes_radio_button.addListener(SWT.Selection, this);
		yes_radio_button.setSelection(false);
		
		available_locations = CommonControls.createCombo(button_area, true);
		populateLocationSelector();
		available_locations.setEnabled(yes_radio_button.getSelection());
		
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
			// Example: a vector of six entries lists elements 0, 2 and 4 as combo items 0, 1 and
			// 2.
			for(int i = 0; i < possible_targets.size(); i += 2)
			{
				ConnectionPath next_to_add = (ConnectionPath)possible_targets.elementAt(i);
				ConnectionPath path_only_for_display = new ConnectionPath(next_to_add);
				// The display name comes from a new ConnectionPath built from the entry with its
				// filter set to empty.
				path_only_for_display.setFilter("");
				available_locations.add(path_only_for_display.getDisplayName());
			}
			// An empty or null vector leaves the combo with no selection, which
			// getSelectedConnectionPath turns into null.
			available_locations.select(0);
		}
	}
	
	private ConnectionPath getSelectedConnectionPath()
	{
		int selected_index = available_locations.getSelectionIndex();
		ConnectionPath selected_path = null;
		if(selected_index >= 0)
		{
			// Reverses the pairing: combo item 2 maps back to vector element 4.
			int vector_index = selected_index * 2;
			selected_path = (ConnectionPath)possible_targets.elementAt(vector_index);
		}
		return selected_path;
	}
	
	protected void okPressed()
	{
		// With No selected, both the flag and the target keep their defaults, false and null.
		if (yes_radio_button.getSelection())
		{
			do_physical_paste = true;
			target_location = getSelectedConnectionPath();
		}
		
		super.okPressed();
	}
	
	@Override
	public void handleEvent(Event event)
	{
		// The guard covers selection events arriving before both widgets are created. The combo's
		// enabled state follows the Yes button.
		if(yes_radio_button != null && available_locations != null)
		{
			if(yes_radio_button.getSelection())
			{
				available_locations.setEnabled(true);
			}
			else
			{
				available_locations.setEnabled(false);
			}
		}
	}		
	
	public ConnectionPath getSelectedLocation()
	{
		return target_location;
	}
	
	public boolean doPhysicalPaste()
	{
		return do_physical_paste;
	}
}
