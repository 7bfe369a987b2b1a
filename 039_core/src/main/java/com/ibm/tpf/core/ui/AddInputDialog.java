package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog that collects PDS member names and remote file names into buffer. Apply adds the current
 * entry and clears the fields so another can be typed, while OK adds the current entry and closes.
 * In edit mode the entry to edit is queued as the first buffer element before the dialog opens.
 */
public class AddInputDialog
    extends TitleAreaDialog
    implements Listener, IMessageChangeHandler, ILocationChangeHandler
{

    public static final String S_GENERAL_INSTRUCTION = DialogResources.getString("AddInput.General.Instructions"); //$NON-NLS-1$
    public static final String S_PDS_EXAMPLE = DialogResources.getString("AddInput.PDS.Member.Example");  //$NON-NLS-1$
    public static final String S_GENERAL_INSTRUCTIN_EDIT = DialogResources.getString("AddInput.General.Edit.Instructions"); //$NON-NLS-1$
    
    private static final SystemMessage SM_PDS_MEMBER_NAME_TOO_LONG = TPFCorePlugin.getDefault().getPluginMessage("TPFC5035"); //$NON-NLS-1$
    private static final SystemMessage SM_PDS_MEMBER_LISTED_TWICE = TPFCorePlugin.getDefault().getPluginMessage("TPFC5038"); //$NON-NLS-1$
    private static final SystemMessage SM_DUPLICATE_PDS_MEMBER = TPFCorePlugin.getDefault().getPluginMessage("TPFC5036"); //$NON-NLS-1$
    private static final SystemMessage SM_DUPLICATE_FILE_MEMBER = TPFCorePlugin.getDefault().getPluginMessage("TPFC5037"); //$NON-NLS-1$

    private Text PDSMembers;
    private Text file;
    private Vector<String> buffer;
    private String editInput;
    private Button applyButton;
    private Button browse;
    private BrowseAreaManager browse_area_manager;

    /**
     * Custom button ID for Apply. The OK and Cancel buttons use 0 and 1, which JFace
     * Dialog.buttonPressed routes to okPressed and cancelPressed. This ID is handled only in this
     * class's buttonPressed.
     */
    private static int applyButtonID = 1025;
    private static String dotPDS = ".pds"; //$NON-NLS-1$

    private IBuildTargetContainer container;
    
    public static final int ADD_MODE = 0;
    public static final int EDIT_MODE = 1;

	private int mode = ADD_MODE;
    
    public final String variable_prefix = "&"; //$NON-NLS-1$

    private Image DIALOG_IMAGE = ImageUtil.getImageDescriptor("wizban/nufil_wiz.gif") //$NON-NLS-1$
    .createImage();

    String[] existingInput;
    
    //set to true of the last filter group should be persisted across uses
    private boolean persistLastFilterGroup;
    
    //the section of the property file in which to store the persisted filter group
    private String filterGroupPropertySection;
    
    //the key in the section of the property file in which to store the persisted filter group
    private String filterGroupPropertyTag;
    
    //additional filter groups added by the user
    private Vector<FilterGroup> additionalFilterGroups;
    
    /**
     * existingInputs are the entries already in the caller's list. checkDuplicates compares new
     * entries against them and accepts null.
     */
    public AddInputDialog(IBuildTargetContainer container,
		                  Shell parent, int mode, String[] existingInputs)
    {
        super(parent);
        this.container = container;
        buffer = new Vector<String>();
        editInput = new String(""); //$NON-NLS-1$
        this.mode = mode;
        existingInput = existingInputs;
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite composite = CommonControls.createComposite(parent, 4);
        if (DIALOG_IMAGE == null || DIALOG_IMAGE.isDisposed())
        {
            DIALOG_IMAGE = ImageUtil.getImageDescriptor("wizban/nufil_wiz.gif").createImage(); //$NON-NLS-1$
        }
        setTitleImage(DIALOG_IMAGE);
        if (mode == ADD_MODE)
        {
            getShell().setText(DialogResources.getString("AddInput.Add.Title")); //$NON-NLS-1$
        }
        else if (mode == EDIT_MODE)
        {
            getShell().setText(DialogResources.getString("AddInput.Edit.Title")); //$NON-NLS-1$
        }

        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
            Resources.getHelpResourceString("addinput")); //$NON-NLS-1$

        CommonControls.createLabel(composite,
            DialogResources.getString("AddInput.PDS.Member")); //$NON-NLS-1$

        PDSMembers = CommonControls.createTextField(composite, 3);
        PDSMembers.addListener(SWT.Modify, this);
        CommonControls.forceSpace(composite, 1);
        CommonControls.createLabel(composite, mode == ADD_MODE ? S_PDS_EXAMPLE : "", 3); //$NON-NLS-1$
        CommonControls.createLabel(composite,
            DialogResources.getString("AddInput.Files")); //$NON-NLS-1$
        file = CommonControls.createTextField(composite, 2);
        browse = CommonControls.createPushButton(composite,
            CommonResources.getString("Browse")); //$NON-NLS-1$
        hookBrowseButton();

        // An entry queued with addBuffer before opening is loaded for editing. Names ending in
        // ".pds" go to the PDS field and anything else goes to the file field. It is removed from
        // buffer, so it only returns there through OK, Apply or cancelPressed.
        if (!buffer.isEmpty())
        {
            editInput = buffer.get(0);
            if (editInput.endsWith(dotPDS))
            {
                PDSMembers.setText(editInput);
            }
            else
            {
                file.setText(editInput);
            }

            buffer.remove(0);
        }
        return composite;
    }

    /**
     * Filter order is fixed: object files first, then groups from addFilterGroup(s) in call order,
     * then all files last. This runs while the dialog area is built, so extra groups and
     * persistence settings must be set before that.
     */
    private void hookBrowseButton() {
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setRemoteObjectOnly(true);
		validator.setAllowMultipleSelection(true);
		validator.setAllowNoInput(true);
        validator.setAllowCustomFilterGroup(true, "Loadset_AddInputDialog"); //$NON-NLS-1$
        
        ArrayList<FilterGroup> files_filter = new ArrayList<FilterGroup>();
        files_filter.add(FilterGroup.getObjectFilesExtension());
        
        if (additionalFilterGroups != null) {
            //add the filter groups added to the dialog after the default object files filter
        	files_filter.addAll(additionalFilterGroups);
        }
        
        files_filter.add(FilterGroup.getAllFilesFilter());
        
        validator.setFileFilters(files_filter.toArray(new FilterGroup[files_filter.size()]));
        
	    validator.setOnSameHostOnly(true);
	    if (container.getBuildTargetPath() != null) {
	        validator.setHostNameDefault(container.getBuildTargetPath().getRemoteSystemName());
	    }
		
		browse_area_manager = new BrowseAreaManager(file, browse, validator, this);
		browse_area_manager.setLocationChangeHandler(this);
		
		//pre-select the persisted filter group
        if (persistLastFilterGroup) {
        	//If the user has opened the dialog previously, use the the group 
        	//from the previous use
            String groupName = DialogSettingsUtil.getDialogSettings(filterGroupPropertySection,
                                                                    filterGroupPropertyTag);
            // The stored group is matched by name against this dialog's filters. The first match
            // wins, and an unknown name leaves the default selection.
            if (groupName!=null) {
            	for (int i =0; i < files_filter.size(); i++) {
    		        FilterGroup group = files_filter.get(i);
    		        if (group.getGroupName().equals(groupName)) {
    		            browse_area_manager.setFilterGroupToSelect(group);
    		            break;
    		        }
    		    }
            }
        }
	}

	public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.Modify:
                handleModify(event);
                break;
        }
    }

    private void handleModify(Event event)
    {
        validatePage();
    }

    public Vector getBuffer()
    {
        return buffer;
    }

    public void addBuffer(String string)
    {
        buffer.add(string);
    }

    protected void buttonPressed(int buttonId)
    {
    	// Apply keeps the dialog open, because Dialog.buttonPressed ignores IDs other than OK and
    	// Cancel. Fields are cleared only when the entry was accepted, but the filter group is
    	// stored either way.
    	if (buttonId == applyButtonID) {
    		if (addToBuffer())
            {
                PDSMembers.setText(""); //$NON-NLS-1$
                file.setText(""); //$NON-NLS-1$
                PDSMembers.setFocus();
            }
            persistSelectedFilterGroup();
    	}
    	
        super.buttonPressed(buttonId);
    }

    //store the selected filter group in the dialog settings
	private void persistSelectedFilterGroup() {
	    if (persistLastFilterGroup){
	        FilterGroup group = browse_area_manager.getSelectedFilterGroup();
	        if (group != null) {
	            DialogSettingsUtil.setDialogSettings(filterGroupPropertySection,
	                                                 filterGroupPropertyTag,
	                                                 group.getGroupName());
	        }
	    }
	}

    public boolean close()
    {
        boolean closed = super.close();
        if (closed && DIALOG_IMAGE != null && !DIALOG_IMAGE.isDisposed())
        {
            DIALOG_IMAGE.dispose();
        }
        return closed;
    }

    protected void cancelPressed()
    {
        // Puts the entry being edited back when nothing was applied, so cancelling an edit does
        // not drop it. If Apply already added entries, the original edit input is not restored.
        if (buffer.size() == 0 && editInput.length() > 0)
        {
            buffer.add(editInput);
        }
        super.cancelPressed();
    }

    protected void okPressed()
    {
        // The dialog closes only if the current entry validates. Otherwise the error stays in the
        // title area.
        if (addToBuffer())
        {
        	persistSelectedFilterGroup();
            super.okPressed();
        }
    }

    /**
     * Returns false only when validation fails. PDS names are added first, normalized with ".pds".
     * A file field starting with "&" is a variable and is added as typed, ignoring the browse
     * selection. Otherwise each selected path is added. Text in the file field with no selected
     * paths adds nothing for the file, yet still returns true.
     */
    protected boolean addToBuffer()
    {
        String fileInput = file.getText();
        if (!validateInput())
        {
            return false;
        }

        String[] pdsNames = getSeparatedPDSNames(PDSMembers.getText());
        
        for (int i = 0; i < pdsNames.length; ++i) {
            buffer.add(pdsNames[i]);
        }

        if (fileInput.length() > 0)
        {
            /*
             * First if it is a variable use it directly.
             */
            if (fileInput.startsWith(variable_prefix))
            {
                buffer.add(fileInput);
                return true;
            }
            
            ConnectionPath[] all_input_files = browse_area_manager.getSelectedConnectionPaths();
            if (all_input_files != null) {
                for (int i = 0; i < all_input_files.length; i++) {
                    String next_value = getNameForFile(all_input_files[i]);
                    
                    buffer.add(next_value);
                }
                
                //if we've added all of the objects
                return true;
            }
        }

        return true;
    }

    /**
     * Return the absolute name of the file as a string
     * @param file the file for which to return the name
     * @return the absolute name of the file as a string
     */
    private static String getNameForFile(ConnectionPath file) {
        // Backslashes become forward slashes, e.g. "dir\sub\x.o" becomes "dir/sub/x.o". Returns
        // null for a null path or a null absolute name.
        String name = null;
        
        if (file != null) {
            String absolutename = file.getAbsoluteName();
            if (absolutename != null) {
                name = absolutename.replace('\\', '/');
            }
        }
        
        return name;
    }

    /**
     * Order matters: PDS name lengths first, then the variable shortcut, then the browse area's
     * own error, then duplicates. Any failure shows its message in the title area, and only full
     * success restores the instruction text. This runs on every keystroke through validatePage.
     */
    protected boolean validateInput()
    {
        SystemMessagePackage errorMsg = validatePDSEntryField(PDSMembers
            .getText());
        if (errorMsg != null)
        {
            errorMsg.displayInTitleAreaDialog(this);
            return false;
        }
        
        // A variable skips the browse error and duplicate checks, including the duplicate check on
        // the PDS names.
        if (file.getText().startsWith(variable_prefix)) {
            //If it's a variable we don't need to do additional verification
            return true;
        }

        if (browse_area_manager != null && browse_area_manager.getCurrentError() != null)
        {
            browse_area_manager.getCurrentError().displayInTitleAreaDialog(this);
            return false;
        }

        /*
         * Now check for duplicates.
         */
        SystemMessagePackage duplicateError = checkDuplicates();
        if (duplicateError != null)
        {
            duplicateError.displayInTitleAreaDialog(this);
            return false;
        }

        setMessage(mode == EDIT_MODE ? S_GENERAL_INSTRUCTIN_EDIT : S_GENERAL_INSTRUCTION);
        return true;
    }

    /**
     * This method checks for duplicate input from the pds name(s) and 
     * the file selection.  It checks against previously entered input
     * and the additional entries.
     * @return a SystemMessagePackage if there are duplicates, null if there are no duplicates
     */
    private SystemMessagePackage checkDuplicates()
    {
        // PDS names compare case-sensitively, both with each other and with existingInput.
        // Selected files compare ignoring case, with existingInput only. Only one error is
        // returned.
        SystemMessagePackage error = null;

        /*
         * make sure we are not adding something twice or that we are not duplicating something which
         * is already there.
         */
        String[] typedNames = getSeparatedPDSNames(PDSMembers.getText());
        // The inner breaks leave only the inner loop, so a match in existingInput replaces a
        // "listed twice" error for the same name before the outer break is reached.
        for (int i = 0; i < typedNames.length; ++i) {
            for (int j = i+1; j < typedNames.length; ++j) {
                if (typedNames[i].equals(typedNames[j])) {
                    error = new SystemMessagePackage(SM_PDS_MEMBER_LISTED_TWICE,
                        new String[]{typedNames[i]});
                    error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                    break;
                }
            }
            for (int j = 0; existingInput != null && j < existingInput.length; ++j) {
                if (typedNames[i].equals(existingInput[j])) {
                    error = new SystemMessagePackage(SM_DUPLICATE_PDS_MEMBER,
                        new String[]{typedNames[i]});
                    error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                    break;
                }
            }
            
            if (error != null) {
                //if someone has already been found
                break;
            }
        }
        
        if (browse_area_manager != null) {
            StorableConnectionPath[] files = browse_area_manager.getSelectedConnectionPaths();
            
            for (int i = 0; files != null && i < files.length; i++) {
                String nextName = getNameForFile(files[i]);
                
                if (nextName != null) {
                    for (int j = 0; existingInput != null && j < existingInput.length; j++) {
                        if (nextName.compareToIgnoreCase(existingInput[j]) == 0) {
                            error = new SystemMessagePackage(SM_DUPLICATE_FILE_MEMBER,
                                new String[] {nextName});
                            error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                            break;
                        }
                    }
                }
                
                if (error != null) {
                    //if someone has already been found
                    break;
                }
            }
        }
        
        return error;
    }    
    
    /**
     * applyButton must exist before validatePage, which enables it together with OK.
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        applyButton = createButton(parent, applyButtonID,
            CommonResources.getString("Apply"), false); //$NON-NLS-1$
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        validatePage();
    }

	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		validatePage();
	}
    
    /**
     * Validates the input in the PDS Member File.
     * @param field_text - the text contained in the PDS Member File field
     * @return SystemMessagePackage - null if it is correct, SystemMessagePackage 
     *         if it is not.
     */
    private SystemMessagePackage validatePDSEntryField(String field_text)
    {
        String[] pdsNames = getSeparatedPDSNames(field_text);
        SystemMessagePackage errorMsg = null;
        
        for (int i = 0; i < pdsNames.length; ++i) {
            String PDSInput = pdsNames[i];
            if (PDSInput.endsWith(dotPDS))
            {
                PDSInput = PDSInput.substring(0, PDSInput.length()
                    - dotPDS.length());
            }
    
            // The limit is 8 characters without the ".pds" suffix: "ABCDEFGH.pds" passes and
            // "ABCDEFGHI" fails. Only the first too-long name is reported.
            if (PDSInput.length() > 8)
            {
                SystemMessage serrorMsg = SM_PDS_MEMBER_NAME_TOO_LONG;
                errorMsg = new SystemMessagePackage(serrorMsg,
                    new String[]{PDSInput});
                errorMsg
                    .setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                break;
            }
        }
        return errorMsg;
    }

    /**
     * This converts a single string to a collection of strings using , as 
     * the separator.  Each name without the .pds extension gets it appended.
     * @param text -- input string
     * @return the collection of strings obtained by separating the input string by commas
     */
    private String[] getSeparatedPDSNames(String text) {
        // Splits on commas, trims, drops empty pieces and appends ".pds" where missing, e.g. " a,
        // b.pds ,,c" gives "a.pds", "b.pds", "c.pds". The suffix test is case-sensitive, so
        // "X.PDS" becomes "X.PDS.pds". Null text gives an empty array.
        String[] pdsNames = new String[0];
        if (text != null) {
            StringTokenizer names = new StringTokenizer(text, ","); //$NON-NLS-1$
            Vector<String> pdsNamesVector = new Vector<String>();
            while (names.hasMoreTokens()) {
                String nextName = names.nextToken().trim();
                if (nextName.length() > 0) {
                    if (!nextName.endsWith(dotPDS))
                    {
                        nextName += dotPDS;
                    }
                    pdsNamesVector.addElement(nextName);
                }
            }
            pdsNames = new String[pdsNamesVector.size()];
            pdsNames = pdsNamesVector.toArray(pdsNames);
        }
	    return pdsNames;
	}

	/**
	 * OK and Apply are enabled only when validation passes and at least one field has text.
	 */
	private void validatePage() {
	    boolean page_valid = validateInput();
	    
	    if (page_valid && file!=null && !file.isDisposed() &&
	        (file.getText() == null || file.getText().length()==0) &&
	        (PDSMembers.getText() == null || PDSMembers.getText().length()==0)) {
	    	//if we get this far and there is no input, then return invalid
	        page_valid=false;
	    }
	    
	    // Buttons are null while the dialog area is being created, because setText there fires
	    // Modify before createButtonsForButtonBar runs. In that case only the validation runs.
	    if (getButton(IDialogConstants.OK_ID) != null) {
	    	getButton(IDialogConstants.OK_ID).setEnabled(page_valid);
	        applyButton.setEnabled(page_valid);
	    }
	}

	public void handleLocationChange(BrowseAreaChangeEvent event_details) {
		validatePage();
	}

    /**
     * Set the filter group to be persisted.
     * @param filterGroupPropertySection the section of the property file in 
     *         which to store the persisted filter group
     * @param filterGroupPropertyTag the key in the section of the property 
     *         file in which to store the persisted filter group
     */
    public void setPersistLastFilterGroup(String filterGroupPropertySection,
                                          String filterGroupPropertyTag) {
        // Must be called before the dialog is opened, because hookBrowseButton reads the stored
        // group only once. The section and tag together form the settings key.
        this.persistLastFilterGroup = true;
        this.filterGroupPropertySection = filterGroupPropertySection;
        this.filterGroupPropertyTag = filterGroupPropertyTag;
    }

    /**
     * This adds an additional group as an option for the user.
     * @param filterGroup the additional group to add
     */
    public void addFilterGroup(FilterGroup filterGroup) {
        if (additionalFilterGroups ==  null) {
            additionalFilterGroups = new Vector<FilterGroup>();
        }
        
        additionalFilterGroups.addElement(filterGroup);
    }
    
    /**
     * This adds additional groups as an options for the user.
     * @param filterGroups the additional groups to add
     */
    public void addFilterGroups(Vector<FilterGroup> filterGroups) {
        if (additionalFilterGroups ==  null) {
            additionalFilterGroups = new Vector<FilterGroup>();
        }
        
        additionalFilterGroups.addAll(filterGroups);
    }
}
