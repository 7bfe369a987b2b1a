package com.ibm.tpf.lpex.sidcode;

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

/**
 * Used to create a new profile for use in the AutoComment plugin.
 * When you create a new profile, the test is as follows:
 * 
 * 	- Can't have the same name as a profile existing in the list
 * 		that is passed in (this is checked as part of creation validation)
 *  - Copy values into this profile from the currently selected profile ( default ),
 */
public class NewProfileDialog extends Dialog
	{
	private static final String M_PROFILE_NAME           = "S_NEW_PROFILE_NAME";
	private static final String M_PROFILE_DEFAULTS       = "S_NEW_PROFILE_DEFAULTS";
	private static final String M_DIALOG_TITLE           = "S_NEW_PROFILE_DIALOG";
	private static final String M_NO_DEFAULT             = "S_NEW_NO_DEFAULT";
	
	private static final String M_ERROR_DIALOG_TITLE     = "S_ERROR_MESSAGE_TITLE";
	private static final String M_NAME_NOT_GIVEN         = "S_ERROR_NAME_NOT_GIVEN";
	private static final String MS_NAME_NOT_UNIQUE       = "SS_ERROR_NAME_NOT_UNIQUE";
	private static final String M_RENAME_PROFILE_DIALOG  = "S_RENAME_PROFILE_DIALOG";
	
	Composite     main_comp;
	GridData      grid_data;
	Text          name_entry;
	Combo         exiting_profiles;
	Vector        all_profiles_list;
	String        name            = null;
	String        initial_profile = null;
	int           type;
	String        original_name   = "";

	/**
	 * Type for Rename operation on profile.
	 */
	public static final int TYPE_RENAME      = 1;
	/**
	 * Type for New Profile create.
	 */
	public static final int TYPE_NEW_PROFILE = 2;

	/**
	 * Constructor.  Very basic w/ not very much support for extension, but is
	 * sufficient for this function.  Need to pass in the shell of the parent
	 * of this dialog and the list of already existing profiles (this is used
	 * to fill the combo box in the dialog, if necessary).
	 */
	public NewProfileDialog( Shell parentShell, Vector existing_profiles, int type )
		{
		super( parentShell );
		// Only the names are kept, in list order. Every element passed in must be an
		// AutoCommentProfile, or the cast throws.
		all_profiles_list = new Vector();
		if (existing_profiles != null )
			{
			for (int i = 0; i < existing_profiles.size(); i++)
				{
				AutoCommentProfile acp = (AutoCommentProfile) existing_profiles.elementAt(i);
				all_profiles_list.addElement( acp.getName() );
				}
			}
		// Any type other than TYPE_RENAME is treated as a new profile.
		if (type == TYPE_RENAME)
			this.type = TYPE_RENAME;
		else this.type = TYPE_NEW_PROFILE;
		}

	/**
	 * Retrieves the name that was entered by the user for the new profile.
	 * 
	 * @return The name the user entered.  null if they clicked cancel or
	 *      didn't enter anything into the name field.
	 */
	public String getProfileName()
		{
		return name;
		}

	/**
	 * Retrieves the profile the user selected to act as the defaults on this new
	 * profile, if applicable ( type == new_profile ).
	 * 
	 * @return The name of the profile that was selected as the defaults for this
	 *      new profile.  Null if the user clicked cancel or chose <none>.
	 */
	public String getInitalValueProfile()
		{
		return initial_profile;
		}

	/**
	 * Sets the text that will come up in the name field on the input line.
	 */
	public void setNameText( String text )
		{
		if (name_entry != null ) name_entry.setText( text );
		// original_name is what a rename compares the typed text against. A null text leaves the
		// earlier value in place.
		if (text != null)
			original_name = text;
		}

	protected Control createDialogArea( Composite parent )
		{
		// main set up
		if (getShell() != null)
			{
			if (type == TYPE_NEW_PROFILE)
				getShell().setText( AutoCommentMessages.getMessage( M_DIALOG_TITLE ) );
			else getShell().setText( AutoCommentMessages.getMessage( M_RENAME_PROFILE_DIALOG) );
			}
		main_comp = new Composite( parent, SWT.NONE );
		GridLayout layout = new GridLayout();
		main_comp.setLayout( layout );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
		main_comp.setLayoutData( grid_data );

		// name field set up
		new Label( main_comp, SWT.NONE ).setText( AutoCommentMessages.getMessage( M_PROFILE_NAME ) );
		name_entry   = new Text( main_comp, SWT.SINGLE | SWT.BORDER );
		grid_data    = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
		grid_data.horizontalIndent = 10;
		grid_data.grabExcessHorizontalSpace = true;
		name_entry.setLayoutData( grid_data );
		name_entry.setText( original_name );

		// based on type, add the copy from list if we're creating a new profile
		// or just let the comp be added as-is if we're renaming
		if (type == TYPE_NEW_PROFILE)
			{
			// copy from set up
			new Label( main_comp, SWT.NONE ).setText( AutoCommentMessages.getMessage( M_PROFILE_DEFAULTS ) );
			// The combo only exists for a new profile. When renaming it stays null, so any code
			// that touches it must check the type first.
			exiting_profiles = new Combo( main_comp, SWT.DROP_DOWN | SWT.READ_ONLY );
			populateExistingProfiles();
			}

		return main_comp;
		}

	/**
	 * See Dialog in the parent plugin for a description.
	 */
	protected void okPressed()
		{
		processOK();
		}

	/**
	 * See Dialog in the parent plugin for a description.
	 */
	protected void cancelPressed()
		{
		processCancel();
		}

	// fill up the combo box with possible selections if the user wants to
	// copy these items
	private void populateExistingProfiles()
		{
		String next_name;

		// Index 0 is always the "no default" entry and starts selected. Profile names follow from
		// index 1, so combo index i matches all_profiles_list element i-1.
		exiting_profiles.add( AutoCommentMessages.getMessage( M_NO_DEFAULT ) );
		exiting_profiles.select(0);
		for (int i = 0; i < all_profiles_list.size(); i++)
			{
			next_name = (String) all_profiles_list.elementAt( i );
			exiting_profiles.add( next_name );
			}
		}

	// get the settings from the dialog and do a little error checking to ensure
	// the name is unique and not blank.  Be nice! :>)
	private void processOK()
		{
		String text;
		boolean name_changed, exists;
		// by default, set this to null so that if the checks below fail
		// we won't have to worry about setting it back to null
		name = null;
		initial_profile = null;
		boolean ok_success = false;

		// check to see if we were given a name
		text = name_entry.getText();
		// Only an empty field is refused. Text made only of spaces has a non-zero length and
		// passes.
		if (text != null && text.length() != 0 )
			{
			// if this is a new profile, then we can't have dupes
			// we also can't have dupes if they typed in a new name
			// - if not, just skip all of these checks and pass on through
			name_changed = (type == TYPE_NEW_PROFILE || text.compareTo( original_name ) != 0);
			if (name_changed)
				{
				// check to see if there is a dupe
				// if so, let them know and let them retry the name again
				exists = false;
				for (int i = 0; i < all_profiles_list.size(); i++)
					{
					String next_name;
	
					next_name = (String) all_profiles_list.elementAt( i );
					// The match is exact and case-sensitive, so "Abc" and "abc" count as different
					// names.
					if (next_name.compareTo( text ) == 0)
						{
						exists = true;
						break;
						}
					}
				// On a duplicate the dialog stays open, so the user can type another name.
				if ( exists )
					MessageDialog.openInformation( getShell(), AutoCommentMessages.getMessage( M_ERROR_DIALOG_TITLE ), AutoCommentMessages.getMessage( MS_NAME_NOT_UNIQUE, text ) );
				else
					{
					name = text;
					ok_success = true;
					}
				}
			else ok_success = true;
			}
		else
			{
			MessageDialog.openInformation( getShell(), AutoCommentMessages.getMessage( M_ERROR_DIALOG_TITLE ), AutoCommentMessages.getMessage( M_NAME_NOT_GIVEN ) );
			}


		// see which one of these we picked
		if (type == TYPE_NEW_PROFILE)
			{
			int profile_selection;

			profile_selection = exiting_profiles.getSelectionIndex();
			
			// if any item other than the first is selected, then that profile should be
			// the initial defaults ( only the first will actually be a name entry, so ignore
			// this item )
			if (profile_selection >= 1 )
				initial_profile = exiting_profiles.getText();
			}
		
		// The dialog closes only when a name was accepted. Otherwise it stays open with the
		// results left null.
		if (ok_success) close();
		}

	// get the cancel settings from the dialog
	private void processCancel()
		{
		// just set the returned vars to null so that everything else
		// does the right thing
		name = null;
		// Both results are cleared so the caller reads a cancel as null, the same as an unaccepted
		// name.
		initial_profile = null;
		close();
		}
	}
