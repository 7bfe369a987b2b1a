/*
 * Edits the error list view's remote marker filter. createDialogArea builds a four-column form and
 * calls init, which copies the current AbstractRemoteMarkerFilter values into the controls. While
 * the dialog is open, only the line field is checked: it goes through NumberRange, which can
 * disable OK. okPressed first writes any changed values back to the filter and persists them. Then
 * it refreshes the view or runs the view's enable actions, depending on whether anything changed
 * and whether filtering is already on. Until OK is pressed, the filter itself is never touched, so
 * Cancel leaves it as it was.
 */
package com.ibm.tpf.connectionmgr.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.NumberRange;
import com.ibm.tpf.connectionmgr.errorlist.filter.AbstractRemoteMarkerFilter;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A dialog to allow the user to set a filter on the zOS Error List.
 */
public class RemoteMarkerFilterDialog extends TitleAreaDialog implements ModifyListener
{
	private zOSErrorListView errorList;
	
	//resource bundle
	private ResourceBundle resource = ConnectionPlugin.getDefault().getResourceBundle();
		
	//control variables
	private Text messageIDText;
	private Text lineText;
	private Text hostNameText;
	private Text messageStringText;
	private Text locationText;
	private Button severity_Error, severity_Warn, severity_Information;
	private Button restore_defaults;
	private String CONTEXT_HELP = "com.ibm.tpf.connectionmgr.MessageFilterDialogue";
	private Button selectedResource;

	//constructor
	public RemoteMarkerFilterDialog(zOSErrorListView errorList)
	{
		// The view's site shell is the parent, so the dialog opens over the workbench window that
		// holds the error list.
		super(errorList.getSite().getShell());
		this.errorList = errorList;
	}
	
	/**
	 * Used to create the dialog controls.
	 */
	protected Control createDialogArea(Composite parent)
	{
		setTitleImage(ConnectionPlugin.getDefault().getImage("com.ibm.zos.systems.core.wizban/newfilter_wiz.gifIcon"));
		setTitle(resource.getString("MarkerFilter.Dialog.Message"));
		setMessage(resource.getString("MarkerFilter.Dialog.Message.extra"));
	
		// The single-column composite holds one group. Every row in that group uses four columns:
		// a label in one column and a control spanning three.
		Composite composite = CommonControls.createComposite(parent, 1);
	
		//our primary group
		Group group = CommonControls.createGroup(composite, "", 4);
		// The checkbox spans all four columns, so it sits alone on the group's first row.
		selectedResource = CommonControls.createCheckbox(group, resource.getString("MarkerFilter.Dialog.Checkbox.selected_resource"), 4);

		//host name
		CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.hostName"));
		hostNameText = CommonControls.createTextField(group, 3);

		//Example title
		createTextExample(group, resource.getString("MarkerFilter.Dialog.Label.example_hostname"));
		
		//location
		CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.location"));
		locationText = CommonControls.createTextField(group, 3);

		//Example title
		createTextExample(group, resource.getString("MarkerFilter.Dialog.Label.example_location"));

		// The host name and location fields are disabled while this box is checked and re-enabled
		// when it is cleared; init and restoreDefaults keep the same pairing.
		selectedResource.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{				
				if (selectedResource.getSelection())
				{
					//disable the host name and location fields
					setEnableFileLocation(false);					
				}
				else
				{
					setEnableFileLocation(true);
				}					
			}
		});
		
		CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.MsgID"));
		messageIDText = CommonControls.createTextField(group, 3);
	
		//Example title
		createTextExample(group, resource.getString("MarkerFilter.Dialog.Label.example_messageid"));
			
		CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.MsgContent"));
		messageStringText = CommonControls.createTextField(group, 3);

		//Example title
		createTextExample(group, resource.getString("MarkerFilter.Dialog.Label.example_messagestring"));

		//Label
		CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.severity"));
	
		//severity checkboxes
		severity_Error = CommonControls.createCheckbox(group,resource.getString("MarkerFilter.Dialog.Checkbox.error"));
		severity_Warn = CommonControls.createCheckbox(group, resource.getString("MarkerFilter.Dialog.Checkbox.warn"));
		severity_Information = CommonControls.createCheckbox(group, resource.getString("MarkerFilter.Dialog.Checkbox.Information"));
			
		//line number
		CommonControls.createLabel(group, resource.getString("MarkerFilter.Dialog.Label.LineNum"));
		lineText = CommonControls.createTextField(group, 3);
	
		//Example title
		createTextExample(group, resource.getString("MarkerFilter.Dialog.Label.example_linenumber"));
	
		//Restore Default
		createLabel(group, "", 3);
		// The blank three-column label before this button pushes it into the fourth column, where
		// END alignment places it at the group's right edge.
		restore_defaults = new Button(group, SWT.NONE);
		restore_defaults.setText(resource.getString("MarkerFilter.Dialog.Button.restor_defaults"));
		GridData gridData_b = new GridData();
		gridData_b.horizontalAlignment = GridData.END;
		restore_defaults.setLayoutData(gridData_b);

		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
		// The help context is set on the parent composite, so pressing F1 anywhere in the dialog
		// area shows this dialog's help.
		helpSystem.setHelp(parent, CONTEXT_HELP);

		// init runs before the modify listener is attached, so loading the saved line number does
		// not trigger validateInput. JFace builds the dialog area before the button bar, so
		// getButton(OK_ID) would still return null at this point.
		init();
		lineText.addModifyListener(this);
		restore_defaults.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				restoreDefaults();
			}
		});

		// The dialog's own composite is returned, not the result of super.createDialogArea.
		return composite;
	}
	
	/**
	 * The blank one-column label fills the label column, so the three-column example text lines up
	 * directly under the text field above it.
	 */
	private void createTextExample(Composite composite, String exampleString)
	{
		createLabel(composite, "", 1);
		createLabel(composite, exampleString, 3);
	}

	private Label createLabel(Composite composite, String labelText, int columSpan){
		Label label = new Label(composite, SWT.NONE);
		label.setText(labelText);
		GridData gridData = new GridData();
		gridData.horizontalSpan = columSpan;
		label.setLayoutData(gridData);
		return label;
	}
	
	/**
	 * Restore the default values for all of the fields on the dialog
	 * 
	 */
	protected void restoreDefaults(){
		// This only resets the controls; the filter changes only if OK is then pressed.
		this.hostNameText.setText("");
		this.locationText.setText("");
		this.messageStringText.setText("");
		this.lineText.setText("");
		this.messageIDText.setText("");
		
		//severity
		this.severity_Error.setSelection(true);
		// All three severities start checked, so by default markers of every severity pass the
		// filter.
		this.severity_Information.setSelection(true);
		this.severity_Warn.setSelection(true);

		//Selected Resource
		this.selectedResource.setSelection(false);
		//enable File Location
		setEnableFileLocation(true);
	}
	
	/**
	 * Initialize the text fields in case the user is editing an existing filter.
	 * 
	 * The field values are set based on the error list's marker filter.
	 */
	protected void init()
	{
		// If there is no filter, or the filter is not an AbstractRemoteMarkerFilter, the controls
		// keep their creation state: empty text fields and unchecked boxes.
		if ( errorList != null && errorList.getMarkerFilter() != null)
		{
			if (!(errorList.getMarkerFilter() instanceof AbstractRemoteMarkerFilter) ) return;

			AbstractRemoteMarkerFilter markerFilter = (AbstractRemoteMarkerFilter)errorList.getMarkerFilter();
			//text field
			this.hostNameText.setText(markerFilter.getSystemName());
			this.locationText.setText(markerFilter.getLocation());
			this.messageStringText.setText(markerFilter.getMsgContents());
			this.lineText.setText(markerFilter.getLineNumber());
		
			//severity
			this.severity_Error.setSelection(markerFilter.isseverityError());
			this.severity_Warn.setSelection(markerFilter.isseverityWarn());
			this.severity_Information.setSelection(markerFilter.isseverityInfo());

			this.messageIDText.setText(markerFilter.getMsgID());
			this.selectedResource.setSelection(markerFilter.isSelectionMarkerFilterEnabled());
			
			// The host and location fields are disabled to match the checkbox, just as the
			// checkbox listener would do.
			if (markerFilter.isSelectionMarkerFilterEnabled()){
				setEnableFileLocation(false);
			}
		}
	}
	
	/**
	 * Sets the title of the dialog.
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText( resource.getString("MarkerFilterDialogue.Title") );
	}

	public void modifyText(ModifyEvent e) {
		Object source = e.getSource();
        
        // Only lineText is registered with this listener, but the source is still checked before
        // it is cast.
        if ( ! (source instanceof Text) )
        {
            return;        
        }
    
        Text inputField = (Text)source;
        
        if ( inputField.equals(lineText))
        {
            validateInput(inputField.getText());
        }	
	}
	
	private void validateInput( String inputField)
	{
		// An empty message is cleared with null, and OK is enabled only while the line text is
		// accepted by NumberRange.
		if ( NumberRange.isValidNumberInput(inputField) )
        {
            setErrorMessage(null);
            getButton(IDialogConstants.OK_ID).setEnabled(true);
        }
        else
        {
        	setErrorMessage(resource.getString("MarkerFilter.Dialog.Message.wrong_number_range"));            
        	getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
	}
	
	public void okPressed() {
		// udpateMarkerFilter always runs first because of the short-circuit OR, so edits are saved
		// even when filtering is off. The view is refreshed if anything changed, or if the filter
		// action is unchecked; in that case pressing OK turns filtering on even with no edits.
		if (udpateMarkerFilter() || !this.errorList.getEnableFilterAction().isChecked() ){			
			refreshErrorList();
		}
		super.okPressed();
	}
	
	/**
	 * Update the marker filter to have the criteria specified in this dialog. 
	 * 
	 */
	private boolean udpateMarkerFilter(){
		// Each text field is trimmed and compared without regard to case. For example, changing
		// the host name from "Host" to "HOST" counts as no change and is not stored.
		boolean isFilterChanged = false;
		if ( errorList == null || errorList.getMarkerFilter() == null)
        {
            return false;
        }

        if (!(errorList.getMarkerFilter() instanceof AbstractRemoteMarkerFilter) ) return false;
        AbstractRemoteMarkerFilter markerFilter = (AbstractRemoteMarkerFilter)errorList.getMarkerFilter();

		if (!markerFilter.getSystemName().equalsIgnoreCase(hostNameText.getText().trim())){
			markerFilter.setSystemName(hostNameText.getText().trim());
        	isFilterChanged = true;
		}
		if (!markerFilter.getLocation().equalsIgnoreCase(locationText.getText().trim())){
			markerFilter.setLocation(locationText.getText().trim());
			isFilterChanged = true;
		}
		if (!markerFilter.getLineNumber().equalsIgnoreCase(lineText.getText().trim())){
			markerFilter.setLineNumber(lineText.getText().trim());
			isFilterChanged = true;
		}
		if (!markerFilter.getMsgContents().equalsIgnoreCase(messageStringText.getText().trim())){
			markerFilter.setMsgContents(messageStringText.getText().trim());
			isFilterChanged = true;
		}
		if (!markerFilter.getMsgID().equalsIgnoreCase(messageIDText.getText().trim())){
			markerFilter.setMsgID(messageIDText.getText().trim());
			isFilterChanged = true;
		}
		if (markerFilter.isseverityError() != severity_Error.getSelection()){
			markerFilter.setseverityError(severity_Error.getSelection());
			isFilterChanged = true;			
		}
		if (markerFilter.isseverityWarn() != severity_Warn.getSelection()){
			markerFilter.setseverityWarn(severity_Warn.getSelection());
			isFilterChanged = true;			
		}
		if (markerFilter.isseverityInfo() != severity_Information.getSelection()){
			markerFilter.setseverityInfo(severity_Information.getSelection());
			isFilterChanged = true;			
		}
		
		// A change in the selected-resource checkbox counts as a change here, but the flag itself
		// is applied by refreshErrorList.
		if (markerFilter.isSelectionMarkerFilterEnabled() != (selectedResource.getSelection())){
			isFilterChanged = true;
		}
		
		// Saving to persistence happens only when at least one criterion differs, so an unchanged
		// dialog writes nothing.
		if (isFilterChanged == true){
			markerFilter.saveToPersistence();
		}
		
		return isFilterChanged;
	}
	
	private void refreshErrorList(){
		if (errorList == null){
			return;
		}
		//update status of selected resource
		boolean isSelectionMarkerFilterEnabled = ((AbstractRemoteMarkerFilter)this.errorList.getMarkerFilter()).isSelectionMarkerFilterEnabled();
		// When the filter's selection flag differs from the checkbox, one of two paths runs.
		// Turning it on runs the view's enable-selection action and returns right away, skipping
		// the refresh below. Turning it off clears the flag on the filter and then falls through
		// to the refresh.
		if (! (isSelectionMarkerFilterEnabled == selectedResource.getSelection()) ){ // if they are different then run the selection filter action
			if (! isSelectionMarkerFilterEnabled) {//currently disabled, need to enable selection filter
				this.errorList.getEnableSelectionFilterAction().run();
				return;
			}else{
				((AbstractRemoteMarkerFilter)this.errorList.getMarkerFilter()).setSelectionMarkerFilterEnabled(false);
			}
		}
		//update status of dialog
		if (this.errorList.getEnableFilterAction().isChecked()){ // if filter is turned on, refresh the view
			// When filtering is already on, the view is only refreshed. Otherwise the enable
			// action is run, which turns the filter on.
			this.errorList.refreshErrorList();
		}else{ // Enable the filter
			this.errorList.getEnableFilterAction().run();
		}
	}
	
	/**
	 * The host name and location fields are always enabled or disabled together. They are off
	 * while the selected-resource option is checked.
	 */
	private void setEnableFileLocation(boolean status){
		this.hostNameText.setEnabled(status);
		this.locationText.setEnabled(status);
	}
}
