package com.ibm.tpf.lpex.common;

import com.ibm.tpf.util.ExtendedString;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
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
 * A dialog for entering a file name that meets the requested conditions
 * 
 * 
 */
public class ValidFileDialog extends Dialog implements Listener
{
  String user_message = "";
  private final static String S_BROWSE_BUTTON = "Browse...";
  private final static String S_OK_BUTTON = "OK";
  private final static String SS_FILE_NO_EXIST = "The file \"&0\" does not exist.  You must specify the name of an existing file.";
  private final static String SS_FILE_NOT_READABLE = "The file \"&0\" is not readable.  You must specify the name of a readable file.";
  private final static String SS_FILE_NOT_WRITABLE = "The file \"&0\" is read only.  You must specify the name of a file with write access.";
  private final static String SS_BAD_FILE_PATH = "The file \"&0\" cannot be accessed.  Please specify a valid path and file name.";
  private final static String S_PLACE_HOLDER = "&#";
  private final static String S_FILE_PROMPT = "File Name:";
  private final static String S_DIALOG_TITLE = "File Name Entry";
  private String current_selection;
  private boolean must_be_readable;
  private boolean must_be_writeable;
  private boolean must_be_existing;
  private GridData grid_data;
  private Label user_information;
  private Label failure_reason;
  private Label file_name_prompt;
  private Button browse_files;
  private Text file_entry;
  
  private boolean exit_success;
  private String file_retrieved;
  private String failure_message;
  
  /**
   * creates the dialog for the given parent shell
   */
  public ValidFileDialog(Shell parent) {
	super(parent);
	// The file rules start off, so any text passes unless setExisting, setReadable or setWritable
	// enable a check.
	setDefaultProperties();
	exit_success = false;
	file_retrieved = "";
  	failure_message = "";
  }
  
  public void setInformationMessage(String message) { user_message = message; }
  
  private void setDefaultProperties() 
  {
	current_selection = "";
  	must_be_readable = false;
  	must_be_writeable = false;
  	must_be_existing = false;
  }
  
  protected Control createDialogArea(Composite parent) 
  {
  	// sets the title
  	if (getShell() != null) {
  		getShell().setText(S_DIALOG_TITLE);
  	}
  	
  	// create the main composite
  	Composite main_comp = new Composite (parent,SWT.NONE);
  	GridLayout layout = new GridLayout();
  	main_comp.setLayout(layout);
  	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
  	main_comp.setLayoutData(grid_data);
  	
  	// create the composite to hold the file entry stuff
  	Composite file_entry_comp = new Composite (main_comp, SWT.NONE);
  	GridLayout file_entry_layout = new GridLayout();
  	file_entry_layout.numColumns = 2;
  	file_entry_comp.setLayout(file_entry_layout);
  	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
  	file_entry_comp.setLayoutData(grid_data);
  	
  	// put the user message field
  	user_information = new Label(file_entry_comp, SWT.NONE);
  	// setInformationMessage must be called before open, because the text is read only here when
  	// the dialog area is built.
  	user_information.setText(getUserMessage());
  	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
  	grid_data.horizontalSpan = 2;
  	user_information.setLayoutData(grid_data);
  	
  	// add the status reason but don't show it yet -- only if they click OK and it fails
  	failure_reason = new Label(file_entry_comp, SWT.NONE);
  	// At creation this is normally empty. processOK fills it when validation fails.
  	failure_reason.setText(getFailureReason());
	final Color failure_color = new Color (getShell().getDisplay(), new RGB(255,0,99));
	failure_reason.setForeground(failure_color);
	failure_reason.addListener(SWT.Dispose, new Listener() {
		public void handleEvent(Event e) {
			failure_color.dispose();
		}
	});
  	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
  	grid_data.horizontalSpan = 2;
  	failure_reason.setLayoutData(grid_data);
  	
  	//put the field name prompt 
  	file_name_prompt = new Label(file_entry_comp, SWT.NONE);
  	file_name_prompt.setText(S_FILE_PROMPT);
  	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
  	grid_data.horizontalSpan = 2;
  	file_name_prompt.setLayoutData(grid_data);
  	
  	// add the field
  	file_entry = new Text(file_entry_comp, SWT.SINGLE | SWT.BORDER);
	// setFieldText must be called before open, because the initial text is only read here.
	file_entry.setText(current_selection);
  	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
  	grid_data.grabExcessHorizontalSpace = true;
  	file_entry.setLayoutData(grid_data);
  	
  	// add the browse button
  	browse_files = new Button(file_entry_comp, SWT.PUSH);
	browse_files.setText(S_BROWSE_BUTTON);
	final Shell s = getShell();
	browse_files.addSelectionListener(new SelectionAdapter() {
		  public void widgetSelected(SelectionEvent e) {
		      FileDialog fd = new FileDialog(s);
			  String file_name = fd.open();
			  // The file dialog returns null on cancel, so the typed text is kept.
			  if (file_name != null) {
			    file_entry.setText(file_name);
			  }
		    }
	});
	
  	return main_comp;  	
  }
  
  public void handleEvent(Event e) 
  {
	  
  }
  
  protected void okPressed() 
  {
  	processOK();
  }
  
  protected void cancelPressed() 
  {
	processCancel();
  }
  
  public void setWritable(boolean status) 
  {
	must_be_writeable = status;
  }
  
  public void setReadable(boolean status) 
  {
	must_be_readable = status;
  }
  
  public void setExisting(boolean status) 
  {
	must_be_existing = status;
  }
  
  public void setFieldText(String current_name) 
  {
	current_selection = current_name;
  }
  
  /**
   * opens up the dialog and gets the file
   */
  public String getValidFile() {
    // getValidFile relies on open returning only after the dialog closes, so exit_success and
    // file_retrieved are final by then.
    open();
    if (getExitSucess()) {
      return file_retrieved;
    } else {
      return "";
    }
  }
    
  private void processOK() {
    // get the file name from the text box and see if they meet the requirements of the user
    file_retrieved = file_entry.getText();
    
    // check to see if all is okay with the entered file name
    boolean is_valid = checkFileStatus(file_retrieved);
    // On failure the dialog stays open so the user can correct the name.
    if (is_valid) {
      close();
      exit_success = true;
    } else {
      // write the error message and enlarge the dialog if needed
	  failure_reason.setText(failure_message);
  	  // SWT.DEFAULT (-1) asks for the preferred size. The shell only grows to fit the message and
  	  // never shrinks.
  	  Point new_p = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
  	  Point old_p = getShell().getSize();
  	  if (new_p.x > old_p.x || new_p.y > old_p.y) {
  	    getShell().setSize(new_p);
  	  }
    }
  }
  
  private void processCancel() {
    close();
    exit_success = false;
  }
    
  public boolean getExitSucess() {
    return exit_success;
  }
  
  /**
   * Checks run in order: existence, then readable, then writable, and only the first failure is
   * reported. Any exception, including a null name, gives the bad path message.
   */
  public boolean checkFileStatus(String file_name) {
    // just have to test each possible error condition individually
    boolean valid = true;
    String variables[] = new String[1];
    variables[0] = file_name;
    failure_message = "";
    
    try {
      File temp_file = new File(file_name);
      // check for the file existing
      if (must_be_existing && !temp_file.exists()) {
        valid = false;
        failure_message = ExtendedString.substituteVariables(S_PLACE_HOLDER, SS_FILE_NO_EXIST, variables);
      } else {
        // test creating file
        temp_file.createNewFile();
        
        if (must_be_readable && !temp_file.canRead()) {
          valid = false;
          failure_message = ExtendedString.substituteVariables(S_PLACE_HOLDER, SS_FILE_NOT_READABLE, variables);
        } else if (must_be_writeable && !temp_file.canWrite()) {
          valid = false;
          failure_message = ExtendedString.substituteVariables(S_PLACE_HOLDER, SS_FILE_NOT_WRITABLE, variables);
        }
      }
    } catch (Exception e) {
      valid = false;
      failure_message = ExtendedString.substituteVariables(S_PLACE_HOLDER, SS_BAD_FILE_PATH, variables);
    }
    return valid;
  }
  
  // private method to get the text that the client wants in the information field
  private String getUserMessage() 
  {
	return user_message;  
  }
  
  /**
   * returns the failure reason
   * 
   * @return the failure reason
   */
  public String getFailureReason() 
  {
	return failure_message;
  }
  
  
}
