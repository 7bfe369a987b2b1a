/*
 * A modal dialog that collects build input entries (PDS member names and remote file paths) into a
 * Vector that the caller reads back with getBuffer. To edit an entry, the caller first puts it in
 * with addBuffer. createDialogArea then moves that first entry into the PDS field or the file
 * field. Changes to the PDS field and messages from the BrowseAreaManager update two validity
 * flags, and validatePage turns those flags into the enabled state of OK and Apply. OK and Apply
 * both append the fields to the buffer through addToBuffer. Apply then clears the fields so more
 * entries can be added, and Cancel puts the edited entry back if nothing was added.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The dialog showing the Add Input box
 * 
 */
public class AddInputDialog extends Dialog implements Listener, IMessageChangeHandler, ILocationChangeHandler
{
    private Text PDSMembers;
    private Text file;
    /**
     * Shared with the caller: entries added before the dialog opens are edit input, and entries
     * appended by OK or Apply are the result.
     */
    private Vector buffer;
    /**
     * Holds the entry taken out of the buffer for editing, so Cancel can put it back; it stays
     * empty in add mode.
     */
    private String editInput;
    private Button applyButton;
    private Button browse;
    private Text PDSMessageArea;
    private BrowseAreaManager browse_area_manager;
    private Label file_entry_error_image;
    private Label file_entry_error_text;
    /**
     * These two flags start true in the constructor, so until an error arrives, validatePage only
     * checks that at least one field has text.
     */
    private boolean pds_name_is_valid;
    private boolean file_name_is_valid;

    /**
     * Button ID for Apply, compared in buttonPressed; it is passed to createButton alongside the
     * standard OK and Cancel IDs.
     */
    private static int applyButtonID = 1025;
    /**
     * Suffix that marks a buffer entry as a PDS member; addToBuffer appends it and validateInput
     * strips it before the length check.
     */
    private static String dotPDS = ".pds"; //$NON-NLS-1$
    /**
     * Grid column count; the PDS message area spans all but the first column.
     */
    private static int columns = 5;
    private IBuildTargetContainer container;
   
    public static final int ADD_MODE = 0;
    public static final int EDIT_MODE = 1;
    private int mode = ADD_MODE;
    
    /**
     * File text beginning with this prefix skips browse validation and goes into the buffer
     * unchanged.
     */
    public final String variable_prefix = "&"; //$NON-NLS-1$

    /**
     * Creates a new AddInputDialog
     *
     * @param container The container providing the build target path
     * @param parent Parent shell of the dialog
     * @param mode ADD_MODE or EDIT_MODE
    */
    public AddInputDialog(IBuildTargetContainer container, Shell parent, int mode) 
    {
        super(parent);
        this.pds_name_is_valid = true;
        this.file_name_is_valid = true;
    	this.container = container;
        buffer = new Vector();
        editInput = new String(""); //$NON-NLS-1$
        this.mode = mode;
    }

    /**
     * Creates the dialog area and places the contents for the dialog
     *
     * @param parent The parent composite for this dialog
     *
     * @return the composite of the dialog
     */
    protected Control createDialogArea(Composite parent) 
    {
        Composite composite = (Composite) super.createDialogArea(parent);
        // Any mode value other than ADD_MODE or EDIT_MODE leaves the shell title unset.
        if (mode == ADD_MODE)
        {
            ((Decorations)getShell()).setText(DialogResources.getString("AddInput.Add.Title")); //$NON-NLS-1$
        }
        else if (mode == EDIT_MODE)
        {
        	((Decorations)getShell()).setText(DialogResources.getString("AddInput.Edit.Title")); //$NON-NLS-1$
        }
        
        GridLayout layout = new GridLayout();
        layout.marginHeight = convertVerticalDLUsToPixels(7);
        layout.marginWidth = convertHorizontalDLUsToPixels(7);
        layout.verticalSpacing = convertVerticalDLUsToPixels(4);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
        layout.numColumns = columns;
    	layout.makeColumnsEqualWidth = true;
        composite.setLayout(layout);
        WorkbenchHelp.setHelp(composite,Resources.getHelpResourceString("addinput")); //$NON-NLS-1$

        // The PDS members Label
        CommonControls.createLabel(composite, DialogResources.getString("AddInput.PDS.Member")); //$NON-NLS-1$
      
        // The PDS members field
        PDSMembers = CommonControls.createTextField(composite, 3);
        // Only this field is registered with the dialog's own listener; the file field is
        // validated through the BrowseAreaManager callbacks instead.
        PDSMembers.addListener(SWT.Modify, this);
      
        // Blank Entry
        CommonControls.createLabel(composite, "     "); //$NON-NLS-1$
     
      	// Blank Entry	
        CommonControls.createLabel(composite, "     "); //$NON-NLS-1$
        
        // The PDS error text
        PDSMessageArea = new Text(composite, SWT.NONE);
        GridData gridData  = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = columns-1;
        PDSMessageArea.setLayoutData(gridData);
        PDSMessageArea.setEditable(false);
        
        // The File Label
        CommonControls.createLabel(composite, DialogResources.getString("AddInput.Files")); //$NON-NLS-1$
       
        // The file field
        file = CommonControls.createTextField(composite, 3);
 
        // If buffer is not empty i.e. if this dialog is editing an existing entry
        if (!buffer.isEmpty()) 
        {
            // Only the first preloaded entry is shown. For example, "ABC.pds" goes into the PDS
            // field because of its suffix, and any other text goes into the file field.
            editInput = (String) buffer.get(0); 

            if (editInput.endsWith(dotPDS)) 
            {
            	PDSMembers.setText(editInput);
            }
            else 
            {
            	file.setText(editInput);
            }
            // The entry is removed here so that OK adds back the edited value instead of a
            // duplicate; editInput keeps a copy for Cancel.
            buffer.remove(0);
        }

        // The browse button
        browse = CommonControls.createPushButton(composite, CommonResources.getString("Browse")); //$NON-NLS-1$
        
        // Add the file entry error image
        file_entry_error_image = new Label(composite, SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        file_entry_error_image.setLayoutData(gridData);
        
        file_entry_error_text = new Label(composite, SWT.NONE);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 3;
        file_entry_error_text.setLayoutData(gridData);
        
        // Must run after the file field and browse button exist, because the manager is built on
        // both.
        hookBrowseButton();
        applyDialogFont(composite);
        return composite;
    }


    /**
     * Hook the browse button.
     */
    private void hookBrowseButton()
    {
        BrowseValidator validator = new BrowseValidator(2);
        validator.setRemoteObjectOnly(true);
        validator.setAllowMultipleSelection(true);
        validator.setAllowNoInput(true);
        FilterGroup all_files_filter = FilterGroup.getAllFilesFilter();
        validator.setFileFilters(all_files_filter);
        validator.setFileFilters(FilterGroup.getAllFilesFilter());
        // The dialog is passed as the message handler, so browse-area errors reach
        // handleMessageChange and drive file_name_is_valid.
        browse_area_manager = new BrowseAreaManager(file,browse,validator, this);
        // Location changes do not change any flag; they only recompute the button state.
        browse_area_manager.setLocationChangeHandler(this);
    }

  
    /**
     * Implementation of the Listener interface. Handles events thrown by the
     * widgets in the dialog
     */
    public void handleEvent(Event event)
    {
        switch (event.type) 
        {
            case SWT.Selection:
                handleSelection(event);
                break;
            case SWT.Modify:
                handleModify(event);
                break;
            default:
        } 
    }

   
    /**
     * Responds to clicks on Buttons
     */
    private void handleSelection(Event event) 
    {
        if (event.widget == browse) 
        {
            // go to the browse dialog when the "Browse" button is clicked
            ConnectionPath conn_path = null; 
            ConnectionPath[] conn_paths;

            // The current file text is split into a folder and a name, which become the starting
            // path and filter in the browse dialog.
            String existingAbsoluteFilename = file.getText();
            String path = ConnectionPath.getFilePathOnly(existingAbsoluteFilename);
            String filename = ConnectionPath.getFileNameOnly(existingAbsoluteFilename);
            conn_path = new ConnectionPath(container.getBuildTargetPath());
            BrowseValidator validator = new BrowseValidator(2);
            validator.setRemoteObjectOnly(true);
            validator.setAllowMultipleSelection(true);
            FilterGroup all_files_filter = FilterGroup.getAllFilesFilter();
            validator.setFileFilters(all_files_filter);
            validator.setFileFilters(FilterGroup.getAllFilesFilter());
            BrowseRSEDialog browseDialog = new BrowseRSEDialog(file.getShell(), validator);

            if (conn_path != null) {
            	if (path != null) {
            		conn_path.setPath(path);
            	}
            	if (filename != null) {
            		conn_path.setFilter(filename);
            	}
            	browseDialog.setStartingPoint(conn_path, false);
            }
            
            int result = browseDialog.open();
            // Only an OK result replaces the file text; every selected path is joined into one
            // delimited string by the validator.
            if (result == Window.OK) {
                conn_path = browseDialog.getConnectionPath();
                conn_paths = browseDialog.getConnectionPaths();
                String absolute_name = validator.getDelimitedFileNamesFor(conn_paths);
                file.setText(absolute_name);
            }
        }
    }

    
    /**
     * Responds to modification in the PDS Members field
     * Checks if the value entered in the field is more than 8 char
     */
    private void handleModify(Event event) 
    {
        // Only PDS edits are checked here; validatePage runs for every Modify event so the button
        // state follows the emptiness of the fields.
        if (event.widget == PDSMembers) 
        {
        	String PDSInput = PDSMembers.getText();
            validatePDSEntryField(PDSInput);
        }
        
        validatePage();

    }
    
   
    /**
     * Returns the current buffer
     */
    public Vector getBuffer() 
    {
        return buffer;
    }


    /**
     * Add String current buffer
     */
    public void addBuffer(String string) 
    {
        buffer.add(string);
    }


    /**
     * If Apply button is pressed add current to buffer
     * @param buttonId The Id of the button that was pressed.
     */
    protected void buttonPressed(int buttonId) 
    {
        // On success Apply clears the fields and keeps the dialog open for another entry; on
        // failure the text stays so the user can correct it.
        if (buttonId == applyButtonID) 
        {
            if (addToBuffer()) 
            {
                // Clearing the fields fires Modify events, and with both fields empty validatePage
                // disables OK and Apply again.
                PDSMembers.setText(""); //$NON-NLS-1$
                file.setText(""); //$NON-NLS-1$
                PDSMessageArea.setText(""); //$NON-NLS-1$
                PDSMembers.setFocus();
            }
        }
        super.buttonPressed(buttonId);
    }


    /**
     * On cancel preserve current buffer
     */
    protected void cancelPressed() 
    {
        // The edited entry is restored only when the buffer is empty. For example, editing "X.pds"
        // and cancelling leaves the buffer as ["X.pds"], but once Apply has added entries, the
        // original is not put back.
        if (buffer.size() == 0) 
        {
            if (editInput.length() > 0) 
            {
                buffer.add(editInput);
            }
        }
        super.cancelPressed();
    }


    /**
     * On OK press add current to buffer and call super
     */
    protected void okPressed() 
    {	
        // If validation fails, the dialog stays open and the buffer is unchanged.
        if (addToBuffer()) 
        {
            super.okPressed();
        }
    }


    /**
     * Adds the current operand(s) to the queue
     */
    protected boolean addToBuffer() 
    {
        String PDSInput = PDSMembers.getText();
        String fileInput = file.getText();

        // Nothing is added unless both fields pass, so one bad field blocks the other's entry too.
        if (!validateInput()) 
        {
            return false;
        }
        
        if (PDSInput.length() > 0) 
        {       
           	// The suffix is added only when missing: "MEMB" becomes "MEMB.pds", and "MEMB.pds" is
           	// kept as it is.
           	if (PDSInput.endsWith(dotPDS)) 
           	{
           		buffer.add(PDSInput);
           	}
           	else 
            {
           	    buffer.add(PDSInput + dotPDS); 
           	}
        }

        if (fileInput.length() > 0) 
        {   
		    // A variable entry is added as a single value and ends the method, skipping the browse
		    // selection.
		    if (fileInput.startsWith(variable_prefix))
		    {
				buffer.add(fileInput);
				return true;
		    }
		    
        	// File entries come from the manager's selected paths, not the raw text, so one field
        	// can add several absolute names; a null result adds nothing.
        	ConnectionPath[] all_input_files = browse_area_manager.getSelectedConnectionPaths();
        	if (all_input_files != null)
        	{
        		for (int i = 0; i < all_input_files.length; i++)
        		{	
        			String next_value = all_input_files[i].getAbsoluteName();
			        buffer.add(next_value);
 				}
			}
		}
        return true;
    }
    
   
    /**
     * User input Validations
     * Returns false if the PDS input field has more than 8 char
     * or the file entry has an error
     */
    protected boolean validateInput() 
    {
        String PDSInput = PDSMembers.getText();

        // The suffix does not count toward the limit: "ABCDEFGH.pds" (8 characters) passes, while
        // "ABCDEFGHI.pds" (9) fails.
        if (PDSInput.endsWith(dotPDS))
            PDSInput = PDSInput.substring(0, PDSInput.length() - dotPDS.length());

        if (PDSInput.length() > 8) 
        {
            PDSMessageArea.setText(DialogResources.getString("AddInput.PDS.Member.Message")); //$NON-NLS-1$
            PDSMembers.setFocus();
            return false;
        }

        String file_name = file.getText();
        // Variable references are accepted without consulting the browse area, matching
        // handleMessageChange, which clears their errors.
        if (file_name.startsWith(variable_prefix)) {
        	return true;
        }
        
        // If the user has hand-edited the text field, make sure the browse area reports no error.
        if (browse_area_manager.getCurrentError() != null)
		{
			return false;
        }
        
        return true;
      }


    /**
     * Creates buttons for dialog
     */
    protected void createButtonsForButtonBar(Composite parent) 
    {
        // createButtonsForButtonBar runs after createDialogArea, so OK and Apply do not exist
        // while the fields are first filled; validatePage skips them until then.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        applyButton = createButton(parent, applyButtonID, CommonResources.getString("Apply"), false); //$NON-NLS-1$
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // This first check sets the initial state: disabled for an empty add, enabled when a
        // preloaded edit entry filled a field.
        validatePage();
    }

    /**
     * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(BrowseAreaChangeEvent)
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        boolean valid = true;
        
        // Errors for variable-prefixed text are dropped, so such entries are never marked invalid.
        if (file.getText().startsWith(variable_prefix))
        {
        	event_details.current_error_message = null;
        }
        
        if (event_details.current_error_message != null)
        {
        	// The label gets text shortened to fit its width, while the tooltip keeps the full
        	// message.
        	String error_text = event_details.current_error_message.getRelavantTextForDisplay();
            file_entry_error_text.setText(SystemMessagePackage.adjustForLimitedLengthDisplay(error_text,file_entry_error_text));
            file_entry_error_text.setToolTipText(error_text);
            Image error_indicator = null;
            // icon 3 is an error, icon 2 is a warning
            if (browse_area_manager.getCurrentError().getRelavantIconForDisplay() == 3)
            {
                error_indicator = Dialog.getImage("dialog_message_error_image"); //$NON-NLS-1$
            }
            else if (browse_area_manager.getCurrentError().getRelavantIconForDisplay() == 2)
            {
                error_indicator = Dialog.getImage("dialog_messasge_warning_image"); //$NON-NLS-1$
            }
            file_entry_error_image.setImage(error_indicator);
        	// A warning also marks the file invalid and disables OK and Apply, not only an error.
        	valid = false;
        }
        else
        {
            file_entry_error_text.setText(""); //$NON-NLS-1$
            file_entry_error_text.setToolTipText(""); //$NON-NLS-1$
            file_entry_error_image.setImage(null);
        }
        
        file_name_is_valid = valid;
        validatePage();
    }
    
    /**
     * validate the PDS entry field. 
     */
    private boolean validatePDSEntryField(String field_text)
    {
    	// Same length rule as validateInput, but the message is cleared when valid and the result
    	// is stored for validatePage.
    	boolean valid = true;
        String PDSInput = field_text;

        if (PDSInput.endsWith(dotPDS))
            PDSInput = PDSInput.substring(0, PDSInput.length() - dotPDS.length());

        if (PDSInput.length() > 8) 
        {
            PDSMessageArea.setText(DialogResources.getString("AddInput.PDS.Member.Message")); //$NON-NLS-1$
            // Focus returns to the PDS field while it is still being edited, so the user keeps
            // typing there.
            PDSMembers.setFocus();
            valid = false;
        }
        else
        {
            PDSMessageArea.setText("");   //$NON-NLS-1$
        }
        
        pds_name_is_valid = valid;
        return valid;
    }
    
    
    /**
     * validate the page
     */
    private void validatePage()
    {
        // The page is valid only if both flags hold and at least one of the two fields has text.
        boolean page_valid = pds_name_is_valid && file_name_is_valid;

        // The disposed check lets this run safely when callbacks arrive before the fields exist or
        // after the dialog closes.
        if (page_valid && file != null && !file.isDisposed()) {
            String name = file.getText();
            if (name == null || name.length() == 0) {
                String pds = PDSMembers.getText();
                if (pds == null || pds.length() == 0) {
                	page_valid = false;
                }
            }
        }
        // Buttons are null until createButtonsForButtonBar runs, which is why Modify events during
        // dialog-area setup change nothing here.
        if( getButton(IDialogConstants.OK_ID) != null)
        {
             getButton(IDialogConstants.OK_ID).setEnabled(page_valid);
             applyButton.setEnabled(page_valid);
        }
    }


	/* (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler#handleLocationChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleLocationChange(BrowseAreaChangeEvent event_details) 
	{
		validatePage();
	}
}
