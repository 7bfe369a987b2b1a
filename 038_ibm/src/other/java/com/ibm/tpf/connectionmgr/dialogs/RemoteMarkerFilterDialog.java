package com.ibm.tpf.connectionmgr.dialogs;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.NumberRange;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerFilter;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Dialog box for filtering markers.
 * 
  */
public class RemoteMarkerFilterDialog extends TitleAreaDialog implements ModifyListener{
    private Shell shell;
    private	RemoteMarkerFilter markerFilter;

	//Resource bundle this resides in
	private	ResourceBundle resource = ((AbstractTPFPlugin)(ConnectionPlugin.getDefault())).getResourceBundle();
	//GUI controls we need to refer to
	private Text messageIDText;
    private Text lineText;
    private Text hostNameText;
    private Text messageStringText;
    private Text locationText;
	private Button severity_Error;
	private Button severity_Warn;
	private Button severity_Information;
	private Button restore_defaults;

	private String CONTEXT_HELP = "com.ibm.tpf.connectionmgr.MessageFilterDialogue";

	/**
	 * constructor to pass in required resources
	 * 
	 * @param parentShell    To be used for this dialog
	 * @param marker_filter  remote marker filter this dialog is to process.
	 */
    public RemoteMarkerFilterDialog(Shell parentShell, RemoteMarkerFilter marker_filter) {
        super(parentShell);
        this.shell= parentShell;
        markerFilter = marker_filter;
    }

    /**
     * This method is called to build the GUI.  After this method is called the dialog itself
     * will be drawn
     *  
     * @param parent Composite object upon which the dialog is to be drawn
     * @return Composite that represents the object we created
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite;
        Group group;
        
        setTitleImage(((SystemBasePlugin)(ConnectionPlugin.getDefault())).getImage("com.ibm.zos.systems.core.Wizban\\filter_wiz.gifIcon"));

        // Set the main title for the dialog
        setTitle(resource.getString("MarkerFilter.Dialog.Message"));
        setMessage(resource.getString("MarkerFilter.Dialog.Message.extra"));

        // The group has 4 columns. Each field row is a label plus a 3-column text field, then an
        // example row made of an empty cell plus a 3-column label. The severity row is a label
        // plus three checkboxes.
        composite = CommonControls.createComposite(parent, 1);

        //Make a group to bound these fields
        group = CommonControls.createGroup(composite, "", 4);

        //Create fields for user to select filter options
        CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.hostName"));
        hostNameText = CommonControls.createTextField(group, 3);
        createTextExample(group,resource.getString("MarkerFilter.Dialog.Label.example_hostname"));

        CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.location"));
        locationText = CommonControls.createTextField(group, 3);
        createTextExample(group, resource.getString("MarkerFilter.Dialog.Label.example_location"));
        
        CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.MsgID"));
        messageIDText = CommonControls.createTextField(group, 3);
        createTextExample(group, resource.getString("MarkerFilter.Dialog.Label.example_messageid"));
        
        CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.MsgContent"));
        messageStringText = CommonControls.createTextField(group, 3);
        createTextExample(group,resource.getString("MarkerFilter.Dialog.Label.example_messagestring"));
        
	    CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.severity"));
	    severity_Error = CommonControls.createCheckbox(group, resource.getString("MarkerFilter.Dialog.Checkbox.error"));
	    severity_Warn = CommonControls.createCheckbox(group, resource.getString("MarkerFilter.Dialog.Checkbox.warn"));
	    severity_Information = CommonControls.createCheckbox(group, resource.getString("MarkerFilter.Dialog.Checkbox.Information"));

	    CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.LineNum"));
	    lineText = CommonControls.createTextField(group, 3);
        createTextExample(group,resource.getString("MarkerFilter.Dialog.Label.example_linenumber"));
	    // This filler spans 3 columns so the restore button lands in the fourth column, aligned
	    // right.
	    createLabel(group, "", 3);
		restore_defaults = new Button(group, SWT.NONE);
        restore_defaults.setText(resource.getString("MarkerFilter.Dialog.Button.restor_defaults"));
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        restore_defaults.setLayoutData(gridData);

        // attach help to the dialogue
        WorkbenchHelp.setHelp(parent,CONTEXT_HELP);

        // init runs before the modify listener is attached, so loading the stored line number does
        // not trigger validation. That validation would reach for the OK button, which the dialog
        // area is built before.
        init();

        //Add change listeners to the line number field, since that requires extra processing
        lineText.addModifyListener(this);
        
        //add selectionListener to react to the click of the restore default button
        restore_defaults.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                	restoreDefaults();
                } 
            });
        return composite;
    }

    /**
     * Here we create the examples to help the user fill the fields with the appropriate value
     * 
     *  @param Composite on which the label must be draw
     *  @param String which contains the example
     */
	private void createTextExample(Composite composite, String exampleString) {
		createLabel(composite, "", 1);
		createLabel(composite, exampleString, 3);
	}

	/**
	 * create label to add example on the dialog 
	 * 
	 * @param Composite on which we must put the label
	 * @param String to be displayed in label
	 * @param int number of columns the label spans
	 * @return the label created
	 */
	private Label createLabel(Composite composite, String labelText, int columSpan)
	{
		Label label = new Label(composite, SWT.NONE);
		label.setText(labelText);
		GridData gridData = new GridData();
		gridData.horizontalSpan = columSpan ;
		label.setLayoutData(gridData);
		return  label;
	}

	/**
	 * method responsible to restore default value in the filterDialog element
	 */
	protected void restoreDefaults() {
	   // The widgets are only reset here. The filter itself changes only when OK is pressed.
	   // Clearing lineText fires the modify listener, so the empty value is validated.
	   hostNameText.setText("");
	   locationText.setText("");
	   messageStringText.setText("");
	   lineText.setText("");
	   messageIDText.setText("");
	   severity_Error.setSelection(true);
	   severity_Information.setSelection(true);
	   severity_Warn.setSelection(true);
	   
	}
	
	/**
	 * Set up the fields after the widgets are created
	 */
    protected void init() {
       // Every getter must return a non-null string, because SWT Text.setText rejects null.
       hostNameText.setText(markerFilter.getSystemName());
       locationText.setText(markerFilter.getLocation());
       messageStringText.setText(markerFilter.getMsgContents());
       lineText.setText(markerFilter.getLineNumber());
       severity_Error.setSelection(markerFilter.isseverityError());
       severity_Warn.setSelection(markerFilter.isseverityWarn());
       severity_Information.setSelection(markerFilter.isseverityInfo());
       messageIDText.setText(markerFilter.getMsgID());
    }
    
    /**
     * Set the title for this dialog
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(resource.getString("MarkerFilterDialogue.Title"));
    }

    /**
     * Actions performed when  the user modifies the line number field
     *
     * @param Event which is describing  event
     */
    public void modifyText(ModifyEvent e) {
        Object eventSource = e.getSource();
		if ( !(eventSource instanceof Text) )
		{
			return;
		}
	    Text inputField = (Text) eventSource;

	      // Only lineText registers this listener, but the check keeps any other Text source from
	      // being validated.
	      if( inputField.equals(lineText))
		 		{
		 	 		validateInput(inputField.getText());
		 		}
}

    /** 
     * The user has entered a character into the "line number" input field. 
     * This will be called on every keystroke.  If the text produced is a valid
     * input then the input is enabled, else disable the OK button and print a 
     * message to help the user enter a valid string
     *
     *@param String that contains the input field of the line field 
	 */
    private void validateInput(String inputField)
{
	//test if it is a valid number range
	if(NumberRange.isValidNumberInput(inputField))
	{
			// The OK button is re-enabled only once the line field parses as a number range. No
			// other field is validated.
			setErrorMessage(null);
			getButton(IDialogConstants.OK_ID).setEnabled(true);
	}
	else
	   {
			setErrorMessage(resource.getString("MarkerFilter.Dialog.Message.wrong_number_range"));
			getButton(IDialogConstants.OK_ID).setEnabled(false);
	   }
}

 /**
  * This method is needed to update the content of the marker.
  * 
  * @see org.eclipse.jface.dialogs.Dialog#okPressed()
  */

    public void okPressed() {
		// The filter is read before super.okPressed closes the dialog, because the widgets are
		// disposed after that. Cancel leaves the filter untouched.
		udpateMarkerFilter();
   super.okPressed();
}

    /**
     * The user has pressed the ok button, update content of the RemoteMarkerFilter object
     *
     */
    private void udpateMarkerFilter()
   {
   	markerFilter.setSystemName(hostNameText.getText());
   	markerFilter.setLineNumber(lineText.getText()); 
   	markerFilter.setLocation(locationText.getText());
   	markerFilter.setMsgContents(messageStringText.getText());
   	markerFilter.setMsgID(messageIDText.getText());
   	markerFilter.setseverityError(severity_Error.getSelection());
   	markerFilter.setseverityWarn(severity_Warn.getSelection());
   	markerFilter.setseverityInfo(severity_Information.getSelection());
	// The filter is persisted on every OK, even when no field changed.
	markerFilter.saveToPersistence();
}

}
