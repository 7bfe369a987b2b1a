package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class prompts the user for a user ID.  Furthermore, it
 * queries the user for where the user ID should be saved (i.e. for the
 * system, location, or session).
 */
public class QueryUserIDDialog extends InputDialog
{

  // title for the login dialog
	private static final String s_dialog_title=ConnectionMgrResources.getString("ConnectionManager.MissingUserID.title");

  // prompt for the dialog
	private static final String s_dialog_prompt=ConnectionMgrResources.getString("ConnectionManager.MissingUserID.message");
	
	// prompt for remember user ID for system radio button
	private static final String s_save_for_system=ConnectionMgrResources.getString("ConnectionManager.MissingUserID.save_for_system");
	
	// prompt for remember user ID for location radio button
	private static final String s_save_for_location=ConnectionMgrResources.getString("ConnectionManager.MissingUserID.save_for_location");
	
	// prompt for remember user ID for session radio button
	private static final String s_save_for_single=ConnectionMgrResources.getString("ConnectionManager.MissingUserID.save_for_single");
	
	
	/**
	 * Indicates that the user ID should not be saved.
	 */
	public static int SAVE_NOTHING=0;
	
	
	/**
	 * Indicates that the user ID should be saved for the system
	 */
	public static int SAVE_FOR_SYSTEM=SAVE_NOTHING+1;
	
	
	/**
	 * Indicates that the user ID should be saved for the location
	 */
	public static int SAVE_FOR_LOCATION=SAVE_FOR_SYSTEM+1;
	
	
	/**
	 * Indicates that the user ID should be saved for just this session
	 */
	public static int SAVE_FOR_SINGLE=SAVE_FOR_LOCATION+1;


	/**
	 * Button indicating that the entered user ID should be saved for the
	 * system.
	 */
	private Button save_for_system_button;
	
	/**
	 * Button indicating that the entered user ID should be saved for the
	 * location.
	 */
	private Button save_for_location_button;


	/**
	 * Button indicating that the entered user ID should be remembered
	 * for only this connect operation.
	 */
	private Button save_for_single_access;
	
	
	/**
	 * Indicates where, if anywhere, the user ID should be saved.
	 */
	private int save_option=SAVE_NOTHING;
	
	
	/**
	 * The current query path object
	 */
	private ConnectionPath current_query_path;
	
	
	/**
	 * Constructor.
	 */
	public QueryUserIDDialog(ConnectionPath current_cp)
	{
		// The null validator lets any text through, including an empty ID. current_cp must be
		// non-null because its names fill the prompt.
		super(null, s_dialog_title, ExtendedString.substituteTwoVariables(s_dialog_prompt,
			                                                              current_cp.getAbsoluteName(),
			                                                              current_cp.getRemoteSystemName()),
		      null, null);
		current_query_path=current_cp;
	}

	
  
	
	/**
	 * Create the area specific to the dialog, i.e. the area with the text entry
	 * field and the remember user ID for radio buttons.
	 */
	protected Control createDialogArea(Composite parent) 
	{
	  // we begin with the parent area.
		Composite main=new Composite(parent, SWT.NONE);
		// The outer composite stacks InputDialog's own prompt and text field above the save
		// options.
		GridLayout layout=new GridLayout();
		main.setLayout(layout);
		GridData data=new GridData();
		data.verticalAlignment=GridData.FILL;
		data.horizontalAlignment=GridData.FILL;
		data.grabExcessHorizontalSpace=true;
		main.setLayoutData(data);
		
		// we first allow the super class to create its own area.
		super.createDialogArea(main);
		
		// then we add the remember user ID options area
		Composite save_options_area=new Composite(main, SWT.NONE);
		layout=new GridLayout();
		save_options_area.setLayout(layout);
		data=new GridData();
		data.verticalAlignment=GridData.FILL;
		data.horizontalAlignment=GridData.FILL;
		data.grabExcessHorizontalSpace=true;
		save_options_area.setLayoutData(data);
		

		// now that we are here, place the various user ID save options.
		save_for_system_button=new Button(save_options_area, SWT.RADIO);
		// Radio buttons sharing one parent form a single exclusive group, so at most one is
		// selected.
		save_for_location_button=new Button(save_options_area, SWT.RADIO);
		save_for_single_access   =new Button(save_options_area, SWT.RADIO);
		save_for_system_button.setText(s_save_for_system);
		save_for_location_button.setText(s_save_for_location);
		save_for_single_access.setText(s_save_for_single);
		// "Save for system" is preselected, so pressing OK without touching the options saves for
		// the system.
		save_for_system_button.setSelection(true);
		save_for_location_button.setSelection(false);
		save_for_single_access.setSelection(false);
		
		// The font is applied to the whole area so the radio buttons match the inherited text
		// field.
		Dialog.applyDialogFont(main);
		return main;
	}
	
	
	/**
	 * This method should be called after the dialog box returns to determine
	 * where if anywhere it was decided that the user ID should be saved.
	 */
	public int getSaveUserID()
	{
		// This stays SAVE_NOTHING when the dialog is cancelled, because only okPressed() changes
		// it.
		return save_option;
	}
	
	
	
	/**
	 * Called when the OK button is pressed.  We determine which
	 * one of the save_to_XXX buttons is set and set the save_option field
	 * accordingly.
	 */
	protected void okPressed()
	{
	  // Set the save option flag to be SAVE_NOTHING, and then set it
	  // based upon which radio button is ON.
		save_option=SAVE_NOTHING;
		// The checks run in the order system, location, single, and the first selected button
		// wins. The null and disposed checks leave SAVE_NOTHING if the options area was never
		// created.
		if ((save_for_system_button!=null) && (!save_for_system_button.isDisposed()) &&
		    save_for_system_button.getSelection())
		{
			save_option=SAVE_FOR_SYSTEM;
			// getValue() already holds the entered text here, because InputDialog stores it before
			// calling okPressed().
			UserIDManager.saveForSystem(current_query_path, getValue());
		}
		else if ((save_for_location_button!=null) && (!save_for_location_button.isDisposed()) &&
		         save_for_location_button.getSelection())
		{
			save_option=SAVE_FOR_LOCATION;
			UserIDManager.saveForLocation(current_query_path, getValue());
		}
		else if ((save_for_single_access!=null) && (!save_for_single_access.isDisposed()) &&
		         save_for_single_access.getSelection())
		{
			save_option=SAVE_FOR_SINGLE;
			UserIDManager.setIDForSession(current_query_path, getValue());
		}
		// This must come last because the superclass closes the dialog, which disposes the buttons
		// read above.
		super.okPressed();
	}
	

	
	
}
