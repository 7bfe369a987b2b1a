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

public class QueryUserIDDialog extends InputDialog
{

	
	/*
	 * Resource strings
	 */
	private static final String s_dialog_title = 
		ConnectionMgrResources.getString("ConnectionManager.MissingUserID.title"); //$NON-NLS-1$
	private static final String s_dialog_prompt = 
		ConnectionMgrResources.getString("ConnectionManager.MissingUserID.message"); //$NON-NLS-1$
	private static final String s_save_for_system =
		ConnectionMgrResources.getString("ConnectionManager.MissingUserID.save_for_system"); //$NON-NLS-1$
	private static final String s_save_for_location =
		ConnectionMgrResources.getString("ConnectionManager.MissingUserID.save_for_location"); //$NON-NLS-1$
	private static final String s_save_for_single =
		ConnectionMgrResources.getString("ConnectionManager.MissingUserID.save_for_single"); //$NON-NLS-1$
	
	/**
	 * The supported values for where to save user IDs.  Used with getSaveUserID
	 */
	public static int SAVE_NOTHING = 0;
	public static int SAVE_FOR_SYSTEM = 1;
	public static int SAVE_FOR_LOCATION = 2;
	public static int SAVE_FOR_SINGLE = 3;
	

	/**
	 * The controls
	 */
	private Button save_for_system_button;
	private Button save_for_location_button;
	private Button save_for_single_access;
	
	
	/**
	 * The variables
	 */
	private int save_option = SAVE_NOTHING;
	private ConnectionPath current_query_path = null;

	
	/**
	 * The constructor
	 */
	public QueryUserIDDialog(ConnectionPath current_cp)
	{
		super(null, 
				s_dialog_title, 
				ExtendedString.substituteTwoVariables(s_dialog_prompt,
						current_cp.getAbsoluteName(),
						current_cp.getRemoteSystemName()), 
				null, 
				null);
		current_query_path = current_cp;
	} // End of constructor
	
	
	/*
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		
		Composite main = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		main.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;		
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		main.setLayoutData(data);
		
		super.createDialogArea(main);
		Composite save_options_area = new Composite(main, SWT.NONE);
		
		layout = new GridLayout();
		save_options_area.setLayout(layout);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;		
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		save_options_area.setLayoutData(data); 
		
		save_for_system_button = new Button(save_options_area, SWT.RADIO);
		save_for_location_button = new Button(save_options_area, SWT.RADIO);
		save_for_single_access = new Button(save_options_area, SWT.RADIO);
		
		save_for_system_button.setText(s_save_for_system);
		save_for_location_button.setText(s_save_for_location);
		save_for_single_access.setText(s_save_for_single);
		
		save_for_system_button.setSelection(true);
		save_for_location_button.setSelection(false);
		save_for_single_access.setSelection(false);
		
		Dialog.applyDialogFont(main);
		
		return main;
	} // End of createDialogArea()
	

	/**
	 * return what where the user wanted to store the user ID.  This will only be valid if the
	 * value of the dialog is O.K.
	 * @return The option of where to store the user ID.
	 */
	public int getSaveUserID()
	{
		
		return save_option;
		
	} // End of getSaveUserID()
	
	
	/**
	 * This method is overwritten to store the user ID.  There probably is a simpler way to do this
	 * to have the button notify this class but for now, this works.
	 */
	protected void okPressed()
	{
		save_option = SAVE_NOTHING;
		if (save_for_system_button != null && 
				!save_for_system_button.isDisposed() &&
				save_for_system_button.getSelection())
		{
			save_option = SAVE_FOR_SYSTEM;
			UserIDManager.saveForSystem(current_query_path, this.getValue());
		}
		else if (save_for_location_button != null && 
				!save_for_location_button.isDisposed() &&
				save_for_location_button.getSelection())
		{
			save_option = SAVE_FOR_LOCATION;
			UserIDManager.saveForLocation(current_query_path, this.getValue());
		}
		else if (save_for_single_access != null && 
				!save_for_single_access.isDisposed() &&
				save_for_single_access.getSelection())
		{
			save_option = SAVE_FOR_SINGLE;
			UserIDManager.setIDForSession(current_query_path, this.getValue());
		}
		super.okPressed(); // Don't forget to call super or the dialog won't dissappear.
	} // End of okPressed()
	
	
} // End of class QueryUserIDDialog
