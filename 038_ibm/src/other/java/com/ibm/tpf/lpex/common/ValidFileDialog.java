package com.ibm.tpf.lpex.common;

import com.ibm.tpf.util.ExtendedString;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for a file name and accepts it only when it passes the readable, writeable and existing
 * checks switched on by the setters. Configure it before calling getValidFile.
 */
public class ValidFileDialog extends Dialog implements Listener
{
	/*
	 * User defined message that will appear above problem information and the
	 * field for the user to enter the file name to be validated.
	 */
	String user_message = "";
	
	/*
	 * Various strings used in screens and validation. 
	 */
	private static final String S_BROWSE_BUTTON = "Browse..."; //$NON-NLS-1$
	private static final String S_OK_BUTTON = "OK"; //$NON-NLS-1$
			
	private static final String SS_FILE_NO_EXIST 
			= "The file \"&0\" does not exist.  You must specify the name of an existing file."; //$NON-NLS-1$
	
	private static final String SS_FILE_NOT_READABLE 
		= "The file \"&0\" is not readable.  You must specify the name of a readable file."; //$NON-NLS-1$
			
	private static final String SS_FILE_NOT_WRITABLE
			= "The file \"&0\" is read only.  You must specify the name of a file with write access."; //$NON-NLS-1$
			
	private static final String SS_BAD_FILE_PATH
			= "The file \"&0\" cannot be accessed.  Please specify a valid path and file name."; //$NON-NLS-1$
			
	private static final String S_PLACE_HOLDER = "&#"; //$NON-NLS-1$
	private static final String S_FILE_PROMPT = "File Name:"; //$NON-NLS-1$
	private static final String S_DIALOG_TITLE = "File Name Entry"; //$NON-NLS-1$



	/*
	 * User proposed file name
	 */
	private String current_selection;
	
	/*
	 * Flags for validity checking parameters.
	 */
	private boolean must_be_readable;
	private boolean must_be_writeable;
	private boolean must_be_existing;
	
	/*
	 * Dialog UI components
	 */
	private GridData grid_data;
	private Label user_information;
	private Label failure_reason;
	private Label file_name_prompt;
	
	private Button browse_files;
	
	Text file_entry;
	
	/*
	 * Flag indicating valid file entered
	 */
	private boolean exit_success;
	
	/*
	 * Name of file entered by user
	 */
	private String file_retrieved;
	
	/*
	 * Message indicating file was not valid and the reason
	 */
	private String failure_message;

	
	/**
	 * 
	 * Constructor
	 */
	public ValidFileDialog(Shell parent) 
	{
        super(parent);
        setDefaultProperties();
        // Empty strings, not null, so getValidFile and getFailureReason return "" before any OK
        // press.
        exit_success = false;
        file_retrieved = "";
        failure_message = "";
    }

	
	/**
	 * Pass in user information message
	 */
	public void setInformationMessage(String message)
	{
		user_message = message;
	}
	
	
	/**
	 * Set default property values.
	 */
	private void setDefaultProperties() 
	{
   		// All checks start off, so an unconfigured dialog accepts any path that can be created or
   		// already exists.
   		current_selection="";
		must_be_readable = false;
		must_be_writeable = false;
		must_be_existing = false;		
	}

	
	protected Control createDialogArea(Composite parent)
	{
		if (getShell() != null)
       		getShell().setText(S_DIALOG_TITLE);
 		
		/*
		 * Build dialog information for user. Particularly the user_message and 
		 * the failure message. The failure message gets updated if a file 
		 * entered is not valid.
		 */
		Composite main_comp=new Composite(parent, SWT.NULL);
        // The outer composite holds the two-column file_entry_comp, which keeps the labels and the
        // text field aligned.
        GridLayout layout=new GridLayout();
        main_comp.setLayout(layout);
        grid_data=new GridData(GridData.HORIZONTAL_ALIGNMENT_FILL);
        main_comp .setLayoutData(grid_data);
        
        /*
         * There's an explicit file entry composite so all the controls are in
         * the same number of columns all can line up at least in relation
         * to their own composite. 
         */
        Composite file_entry_comp=new Composite(main_comp, SWT.NULL);
		GridLayout file_entry_layout = new GridLayout();
		file_entry_layout .numColumns = 2;
		file_entry_comp .setLayout(file_entry_layout);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGNMENT_FILL);
		file_entry_comp .setLayoutData(grid_data);
		
		// General information line
		user_information = new Label(file_entry_comp, SWT.NULL);
		user_information .setText(getUserMessage());
		grid_data = new GridData(GridData.HORIZONTAL_ALIGNMENT_FILL);
		grid_data .horizontalSpan = 2;
		user_information .setLayoutData(grid_data);
		
		// Error/failure reason
		failure_reason = new Label(file_entry_comp, SWT.NULL);
		// Empty at first, because failure_message is "" until a check fails; processOK updates it
		// later.
		failure_reason .setText(getFailureReason());	
		// Red text marks the reason a file was rejected.
		final Color failure_color = new Color(getShell().getDisplay(), new RGB (255, 0, 99));
		failure_reason .setForeground(failure_color);
		failure_reason .addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				failure_color.dispose();
			}
		});
		grid_data = new GridData(GridData.HORIZONTAL_ALIGNMENT_FILL);
		grid_data .horizontalSpan = 2;
		failure_reason .setLayoutData(grid_data);
		
		// Name of file entry field
        file_name_prompt = new Label(file_entry_comp, SWT.NULL);
		file_name_prompt .setText(S_FILE_PROMPT);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGNMENT_FILL);
		grid_data .horizontalSpan = 2;
		file_name_prompt .setLayoutData(grid_data);

		/*
		 *  File entry field and browse button.
		 */     
        file_entry = new Text(file_entry_comp,	SWT.BORDER|SWT.SINGLE);
        // Only read when the area is built, so setFieldText must come before getValidFile.
        file_entry .setText(current_selection); 
        grid_data = new GridData(GridData.HORIZONTAL_ALIGNMENT_FILL);
        grid_data .grabExcessHorizontalSpace = true;
        file_entry .setLayoutData(grid_data);
		
        browse_files = new Button(file_entry_comp, SWT.PUSH);
        browse_files .setText(S_BROWSE_BUTTON);
        // Captured as final so the anonymous listener can use it.
        final Shell shell = getShell();
        browse_files .addSelectionListener(new SelectionAdapter()
                                                 {
                                                 	public void widgetSelected(SelectionEvent event)
                                                 	{
                                                      // FileDialog.open returns null on cancel; the typed
                                                      // text is then left unchanged.
                                                      String file_name = new FileDialog(shell).open();

                                                      if (file_name != null)
                                                      	file_entry .setText(file_name);
                                                 	}
                                                 });
	   
			return main_comp;
		}
	
	
	public void handleEvent(Event e) 
	{
    }


	/**
	 * Controls what happens when the ok button is pressed. Overrides method of 
	 * dialog window.
	 */

	protected void okPressed() 
	{
		// super.okPressed is not called. The dialog stays open on invalid input, and the result is
		// held in exit_success, not the return code.
		processOK();
	}

	
	/**
	 * Controls what happens when the cancel button is pressed. Overrides method
	 * of dialog window. 
	 */
	
	protected void cancelPressed() 
	{
		// Cancel also bypasses the standard return code; exit_success carries the result.
		processCancel();
	}
	
	
	/**
	 *  Set or unset the requirement that the file must be writeable.
	 */
	public void setWritable(boolean status)
	{
		must_be_writeable = status;
	}
	
	
	/**
	 * Set or unset the requirement that the file must be readable.
	 */
	public void setReadable(boolean status)
	{
		must_be_readable = status;
	}
	
	
	/**
	 * Set or unset the requirement that the file must exist
	 */
	public void setExisting(boolean status)
	{
		must_be_existing = status;
	}
	
	
	/**
	 * Set the field with an existing file name. This will be the default value 
	 * provided to the user and can be set prior to the editable path and file
	 * name field is presented.
	 */
	public void setFieldText(String current_name)
	{
		current_selection = current_name;
	}
	
	
	
	/**
	 * This method gets available once the dialog is done. It returns the name
	 * of the valid file entered by the user or if the dialog was canceled or
	 * another error occurred, it returns an empty string.
	 */
	public String getValidFile()
	{
		// A JFace Dialog blocks in open() until closed, so exit_success is final when read below.
		open();
		
		// A cancel or a closed window gives "" rather than the last typed text.
		if (getExitSucess())
			return file_retrieved;
		else
			return "";	
	}
	
	
	/**
	 * Method for the user pressing the OK button. This will check the class 
	 * specific input parameters to determine the validity of the file entered.
	 * If the file and path is valid, the dialog box is closed and getValidFile
	 * will return the file name. 
	 * 
	 * If the file is not valid, an explanation is presented to the user along 
	 * with the most recent information provided.
	 */
	private void processOK()
	{
		//get the text from the text field
		file_retrieved = file_entry .getText();
		
		// check to see if the file meets the constraints particular to this instance
		boolean is_valid = checkFileStatus(file_retrieved);
		
		if (is_valid)
		{
			this.close();
			// Set after close(); getValidFile reads it only once open() has returned.
			exit_success = true;
		}
		else
		{
			// The label only exists after createDialogArea, which is always true when the OK
			// button fires.
			failure_reason .setText(failure_message);
			
			/*
			 * Adjust the size of the shell so all the information fits to the wizard.
			 * 
			 */
          	org.eclipse.swt.graphics.Point new_p = getShell() .computeSize(-1, -1,true);
          	org.eclipse.swt.graphics.Point old_p = getShell() .getSize();
        
          	// The shell only grows when either dimension needs more room. The -1 arguments are
          	// SWT.DEFAULT, meaning preferred size.
          	if (new_p.x>old_p.x || new_p.y > old_p.y)
          		getShell() .setSize(new_p);
		}
	}

	
	/**
	 * Method for the user pressing the cancel button. 
	 */
	private void processCancel()
	{
		this.close();
		// Also false when the window is closed without either button, since it starts false.
		exit_success = false;
	}
	
	
	/**
	 * Return the exit success value. If true, the user entered a valid file.
	 * If false, the user canceled out of the dialog.
	 */
	public boolean getExitSucess()
	{
		return exit_success;
	}
	
	
	/**
	 * Method for checking the validity of the file specified against the 
	 * requirements of what is expected. Returns true if the file entered
	 * meets the requirements for this type of file. If returning false, 
	 * the failure message is reset with a reason the file doesn't fit
	 * the requirements. 
	 */
	public boolean checkFileStatus(String file_name)
	{
		// Checks run in a fixed order: exists, then create, then readable, then writeable. Only
		// the first failure is reported, and the message is reset on every call.
		boolean valid = true;
		String[] variables = new String[1];
		variables[0] = file_name;
		
		// Reset the failure message
		failure_message = "";
		
		try
		{
			File temp_file = new File(file_name);
			
			// With must_be_existing off, a missing file is created empty by the else branch, so
			// validation can leave a new file on disk.
			if (must_be_existing && !temp_file.exists())
			{
				valid = false;	
				failure_message = ExtendedString 
					.substituteVariables(S_PLACE_HOLDER, SS_FILE_NO_EXIST, variables);
			}
			else 
			{
				// We create the file in the event it does not exist. Generally
				// it will be there, but if not, we go ahead and create it if 
				// we have rights to.	
				temp_file.createNewFile();
				
				// Readable is tested before writeable, so a file failing both reports only that it
				// is not readable.
				if (must_be_readable && !temp_file.canRead())
				{
					valid = false;
					failure_message = ExtendedString 
						.substituteVariables(S_PLACE_HOLDER, SS_FILE_NOT_READABLE, variables);
				}
				else if (must_be_writeable && !temp_file.canWrite())
				{
					valid = false;
					failure_message = ExtendedString 
						.substituteVariables(S_PLACE_HOLDER, SS_FILE_NOT_WRITABLE, variables);
				}
			}
		}
		catch (Exception e)
		{
			// This catches IOException from createNewFile, SecurityException and a null name
			// alike; all report the bad-path message.
			valid = false;
			failure_message = ExtendedString 
				.substituteVariables
					(S_PLACE_HOLDER, SS_BAD_FILE_PATH, variables);
		}
			
		return valid;
	}
	
	
	/**
	 * Return the message intended for the user 
	 */
	private String getUserMessage()
	{
		return user_message;
	}
	
	
		
	/**
	 * Retrieve the failure reason when the checkFileStatus was performed and 
	 * something was wrong with the file entered by the user
	 */
	public String getFailureReason()
	{
		return failure_message;
	}
	
}
