/*
 * Dialog that asks for a profile name, either for a new profile, with an optional existing profile
 * to take initial values from, or to rename one. The constructor snapshots existing profile names;
 * OK checks that the text is non-empty and unique, storing results that getProfileName and
 * getInitalValueProfile return after the dialog closes, while Cancel sets both to null. The OK and
 * Cancel handlers replace the inherited ones and close the dialog themselves.
 */
package com.ibm.tpf.autocomment.preferences;

import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewProfileDialog extends Dialog
{

	private final static String M_PROFILE_NAME = "S_NEW_PROFILE_NAME";//$NON-NLS-1$
	private final static String M_PROFILE_DEFAULTS = "S_NEW_PROFILE_DEFAULTS";//$NON-NLS-1$
	private final static String M_DIALOG_TITLE = "S_NEW_PROFILE_DIALOG";//$NON-NLS-1$
	private final static String M_NO_DEFAULT = "S_NEW_NO_DEFAULT";//$NON-NLS-1$
	private final static String M_ERROR_DIALOG_TITLE = "S_ERROR_MESSAGE_TITLE";//$NON-NLS-1$
	private final static String M_NAME_NOT_GIVEN = "S_ERROR_NAME_NOT_GIVEN";//$NON-NLS-1$
	/**
	 * The not-unique message takes the entered text as a substitution argument.
	 */
	private final static String MS_NAME_NOT_UNIQUE = "SS_ERROR_NAME_NOT_UNIQUE";//$NON-NLS-1$
	private final static String M_RENAME_PROFILE_DIALOG = "S_RENAME_PROFILE_DIALOG";//$NON-NLS-1$

	Composite main_comp;
	GridData grid_data;
	Text name_entry;
	Combo exiting_profiles;
	/**
	 * Names only, copied in the constructor and compared exactly with compareTo when OK is
	 * pressed.
	 */
	Vector all_profiles_list;

	String name = null;
	String initial_profile = null;
	int type;
	/**
	 * Stays empty unless setNameText sets it; for a rename it lets an unchanged name pass without
	 * the uniqueness check.
	 */
	String original_name = "";
	public static final int TYPE_RENAME = 1;
	public static final int TYPE_NEW_PROFILE = 2;

	public NewProfileDialog(Shell parentShell, Vector existing_profiles, int type)
	{
		super(parentShell);
		all_profiles_list = new Vector();
		if (existing_profiles != null)
		{
			for (int i = 0; i < existing_profiles.size(); i++)
			{
				AutoCommentProfile acp = (AutoCommentProfile) existing_profiles.elementAt(i);
				all_profiles_list.addElement(acp.getName());
			}
		}
		// Any type other than TYPE_RENAME becomes TYPE_NEW_PROFILE.
		if (type == TYPE_RENAME)
			this.type = TYPE_RENAME;
		else
			this.type = TYPE_NEW_PROFILE;
	}

	public String getProfileName()
	{
		return name;
	}

	public String getInitalValueProfile()
	{
		return initial_profile;
	}

	/**
	 * May be called before the dialog opens, when name_entry is still null; createDialogArea then
	 * copies original_name into the new field.
	 */
	public void setNameText(String text)
	{
		if (name_entry != null)
			name_entry.setText(text);
		if (text != null)
			original_name = text;
	}

	protected Control createDialogArea(Composite parent)
	{
		if (this.getShell() != null)
		{
			if (type == TYPE_NEW_PROFILE)
				this.getShell().setText(AutoCommentMessages.getMessage(M_DIALOG_TITLE));
			else
				this.getShell().setText(AutoCommentMessages.getMessage(M_RENAME_PROFILE_DIALOG));
				
		}

		main_comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		main_comp.setLayout(layout);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		main_comp.setLayoutData(grid_data);

		(new Label(main_comp, SWT.NONE)).setText(AutoCommentMessages.getMessage(M_PROFILE_NAME));
		name_entry = new Text(main_comp, SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		grid_data.horizontalIndent = 10;
		grid_data.grabExcessHorizontalSpace = true;
		name_entry.setLayoutData(grid_data);
		name_entry.setText(original_name);

		// The defaults combo exists only for new profiles, and processOK reads it only in that
		// case.
		if (type == TYPE_NEW_PROFILE)
		{
			(new Label(main_comp, SWT.NONE)).setText(AutoCommentMessages.getMessage(M_PROFILE_DEFAULTS));
			exiting_profiles = new Combo(main_comp, SWT.DROP_DOWN | SWT.READ_ONLY);
			populateExistingProfiles();
		}

		return main_comp;
	}

	protected void okPressed()
	{
		processOK();
	}

	protected void cancelPressed()
	{
		processCancel();
	}

	private void populateExistingProfiles()
	{
		// Index 0 is the no-default entry, so profile names take indexes 1 to n and index 0 means
		// no initial profile.
		exiting_profiles.add(AutoCommentMessages.getMessage(M_NO_DEFAULT));
		exiting_profiles.select(0);
		for (int i = 0; i < all_profiles_list.size(); i++)
		{
			String next_name = (String) all_profiles_list.elementAt(i);
			exiting_profiles.add(next_name);
		}
	}

	private void processOK()
	{
		name = null;
		initial_profile = null;
		boolean ok_success = false;

		String text = name_entry.getText();
		if (text != null && text.length() != 0) // error check.
		{
			// A new profile always checks uniqueness; a rename checks only if the text differs
			// from original_name. Renaming "A" and leaving "A" succeeds without a check even
			// though "A" is in the list, and name stays null.
			boolean name_changed = (type == TYPE_NEW_PROFILE || (text.compareTo(original_name) != 0));
			if (name_changed)
			{
				// Check that the new name is unique.
				boolean exists = false;
				for (int i = 0; i < all_profiles_list.size(); i++)
				{
					String next_name = (String) all_profiles_list.elementAt(i);
					if (next_name.compareTo(text) == 0)
					{
						exists = true;
						break;
					}
				}
				if (exists)
					MessageDialog.openInformation(this.getShell(),
							AutoCommentMessages.getMessage(M_ERROR_DIALOG_TITLE),
							AutoCommentMessages.getMessage(MS_NAME_NOT_UNIQUE, text));
				else
				{
					name = text;
					ok_success = true;
				}
			}
			else
				ok_success = true;
		}
		else
			MessageDialog.openInformation(this.getShell(), AutoCommentMessages.getMessage(M_ERROR_DIALOG_TITLE),
					AutoCommentMessages.getMessage(M_NAME_NOT_GIVEN));

		// The combo is read even when the name check failed; both results are reset at the start
		// of the next press.
		if (type == TYPE_NEW_PROFILE)
		{
			int profile_selection = exiting_profiles.getSelectionIndex();
			if (profile_selection >= 1)
				initial_profile = exiting_profiles.getText();
		}

		// Only a passing check closes the dialog; otherwise an information box has been shown and
		// the user can correct the name.
		if (ok_success)
			this.close();
	}

	/**
	 * Clearing both results lets callers tell a cancel apart by a null profile name.
	 */
	private void processCancel()
	{
		name = null;
		initial_profile = null;
		this.close();
	}

}
