package com.ibm.systemz.common.editor.execsql.connect;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog box that asks the user for the user ID and password
 * of a database connection.
 */
public class ConnectionUtilitiesDatabasePWDialog extends Dialog 
{
	protected String result;
	protected Shell shell;
	protected int selectionIndex;
	protected boolean cancel = false;
	private Text userName;
	private Text password;	

	private String dlgTitle;

	//variables used to get the user's password 
	private String userNameText;
	private String passwordText;
	
	private String aliasNameValue;
    private static final String BLANK = ""; //$NON-NLS-1$
	
	/**
	 * aliasNameParm is set as label text, so it must not be null. userNameParm may be null, which
	 * leaves the field empty.
	 */
	public ConnectionUtilitiesDatabasePWDialog(Shell parentShell, String aliasNameParm, String userNameParm)
	{
		super(parentShell);
		shell = parentShell;
		
		//initialize user id 
		userNameText = userNameParm;
		
		//initialize alias name display
		aliasNameValue = aliasNameParm;
		
		// The shown code never assigns result again, so getResult returns an empty string.
		result=new String();	
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		dlgTitle = Messages.zIDE_pwDialogTitle;
		newShell.setText(dlgTitle);
	}
	
	/**
	 * Create the connection name label and the user ID and password fields
	 */
	protected Control createDialogArea(Composite parentComposite)
	{
		Composite composite = new Composite(parentComposite,SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Gives the dialog a preferred width of 250 pixels so the fields are not cramped.
		data.widthHint = 250;
		composite.setLayoutData(data);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);

		Label label;

		label = new Label(composite,SWT.NONE);
		label.setText(Messages.zIDE_ConnectionNameLabel);

		label = new Label(composite, SWT.NONE);
		label.setText(aliasNameValue);

		label = new Label(composite,SWT.NONE);
		label.setText(Messages.zIDE_UserIDLabel);

		userName = new Text(composite,SWT.SINGLE|SWT.BORDER);
		userName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (userNameText != null)
			userName.setText(userNameText);
		userName.addModifyListener(
				new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						userNameText = userName.getText();
					}
				});

		label = new Label(composite,SWT.NONE);
		label.setText(Messages.zIDE_PasswordLabel);

		password = new Text(composite,SWT.SINGLE|SWT.BORDER);
		password.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Masks typed characters.
		password.setEchoChar('*');
		password.addModifyListener(
				new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						passwordText = password.getText();
					}
				});

		//If UID is provided, focus should go to the password field.
		if (userNameText != null && !userNameText.equals(BLANK))
			password.forceFocus();
		
		return composite;
	}

	/**
	 * passwordText stays null until the password field is edited. Closing with it untouched, by
	 * the window button or by OK, therefore counts as cancelled.
	 */
	public boolean close()	
	{	
		//		 make sure password is not null 
		//		 in the case where user pressed the red X button.
		if (passwordText == null)
		{
			passwordText = BLANK;
			cancel = true;
		}	
		return super.close();
	}

	public void okPressed()
	{
		//setting false because user pressed OK
		cancel = false;
        	// The cancel flag is cleared first, but close() runs inside super.okPressed and may
        	// set it again when no password was typed.
        	super.okPressed();	
	}

	/**
	 * Gets the user name
	 * @return String 
	 */
	public String getUserNameText() {
		return userNameText;
	}

	/**
	 * Gets the password
	 * @return String 
	 */
	public String getPasswordText() {
		return passwordText;
	}
	
	/**
	 * Returns the flag indicating if the cancel and X was selected.
	 * true if cancelled. 
	 * @return boolean true if operation was cancelled.
	 */
	public boolean getCancelled (){
		return cancel;
	}
	public void cancelPressed(){
		//setting true because the user has canceled 
		cancel = true;
		super.cancelPressed();
	}

	/** 
	 * Returns the result.
	 */
	public String getResult(){
		return result;
	}
	
	/**
	 * Returns true if cancelled.
	 */
	public boolean isCancelled()
	{
		return cancel;
	}	
}
