package com.ibm.tpf.core.make.ui.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakefileHelper;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

//Dialog used for adding/editing source segment dependencies.  This dialog 
//is shared by all of the source composites.  
public class AddSourceSegmentDependencyDialog
             extends TitleAreaDialog 
          implements Listener, IBrowseDialogValidator
{
    private String selectedDependency;
    private Text name;
    private Button browse;
    private Button okButton;
    private Button applyButton;
    /**
     * Holds the caller's vector itself. Add mode appends to it directly, so the caller sees new
     * entries even after Cancel once Apply was pressed.
     */
    private Vector<String> buffer;
    private int sourceType;
    private boolean editMode = false;
    private boolean inputChanged = false;
    private String lastModifiedDep = null;

    public AddSourceSegmentDependencyDialog(Shell parentShell, Vector<String> existingDependencies, int sourceType)
    {
        super(parentShell);
        this.buffer = existingDependencies;
        this.sourceType = sourceType;
    }

    /**
     * Edit mode: no Apply button is made, and OK replaces selectedDependency instead of appending
     * to buffer.
     */
    public AddSourceSegmentDependencyDialog(Shell parentShell, Vector<String> existingDependencies, int sourceType, String selectedDependency)
    {
        super(parentShell);
        this.buffer = existingDependencies;
        this.sourceType = sourceType;
        this.selectedDependency=selectedDependency;
        editMode = true;
    }
    
    protected void buttonPressed(int buttonId)
    {
        // 99 is the id given to the Apply button in createButtonsForButtonBar. Keep the two in
        // step. Dialog only acts on the OK and CANCEL ids, so the dialog stays open after Apply.
        if (99 == buttonId)  // case when the apply button is pressed
        {
            applyPressed();
        }
        
        super.buttonPressed(buttonId);
    }
    
    protected void createButtonsForButtonBar(Composite parent)
    {
        okButton = createButton(parent, OK, IDialogConstants.OK_LABEL, true);
        
        if (!editMode)
        {
            // the Apply button adds the dependencies without closing the dialog
            applyButton = createButton(parent, 99, CommonResources.getString("Apply"), false);
        }
        createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
        
        // Both start disabled. handleModify enables them once the text validates.
        enableOKButton(false);  
        enableApplyButton(false);  
    }

    protected Control createDialogArea(Composite parent)
    {        
        setTitle(getTitle());
        setMessage(TPFMakeResouces.getString("Source.Dependencies.Dialog.Message"));
        if (editMode)
            parent.getShell().setText(TPFMakeResouces.getString("Source.Dependencies.Edit.Dialog.Title"));
        else
            parent.getShell().setText(TPFMakeResouces.getString("Source.Dependencies.Add.Dialog.Title"));
        

        Composite parentComposite = (Composite) super.createDialogArea(parent);
                        
        Composite composite = CommonControls.createComposite(parentComposite, 4);

        CommonControls.createLabel(composite, TPFMakeResouces.getString("Source.Name"));
        name = CommonControls.createTextField(composite, 2);
        name.addListener(SWT.Modify, this);
        
        
        if(selectedDependency!=null)
        {
            name.setText(selectedDependency);
        }  

        browse = CommonControls.createButton(composite, CommonResources.getString("Browse"));
        browse.addListener(SWT.Selection, this);
              
        setErrorMessage(null);
        if (editMode)
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("editdependencies")); //$NON-NLS-1$
        else
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("adddependencies")); //$NON-NLS-1$
        
        return composite;
    }
    
    /**
     * An unknown sourceType gives an empty title.
     */
    private String getTitle()
    {
        String title = "";
        
        switch (sourceType)
        {
        case 0:
            title = TPFMakeResouces.getString("Source.Dependencies.C.Dialog.Title");
            break;
        case 1:
            title = TPFMakeResouces.getString("Source.Dependencies.CPP.Dialog.Title");
            break;
        case 2:
            title = TPFMakeResouces.getString("Source.Dependencies.ASM.Dialog.Title");
            break;
        case 3:
            title = TPFMakeResouces.getString("Source.Dependencies.SQC.Dialog.Title");
            break;
        case 4:
            title = TPFMakeResouces.getString("Source.Dependencies.SQA.Dialog.Title");
            break;
        case 5:
            title = TPFMakeResouces.getString("Source.Dependencies.SBT.Dialog.Title");
            break;
        }
        return title;
    }
    
    /**
     * Add mode splits the text on commas, trims each piece, skips empty pieces and appends the
     * rest. For example "a.h, ,b.h" appends "a.h" and "b.h". Edit mode stores the whole text
     * untrimmed as one name.
     */
    private void applyPressed()
    {
        if (buffer == null)
            buffer = new Vector<String>();

        if (name != null && name.getText().trim().length() > 0)
        {
            if (!editMode)
            {
                lastModifiedDep=name.getText();
                StringTokenizer all_name_tokens = new StringTokenizer(name.getText(), ",");
                
                while (all_name_tokens.hasMoreTokens())
                {
                    String nextName = all_name_tokens.nextToken().trim();
                    
                    if (nextName.length() > 0)
                        buffer.addElement(nextName);
                }
            }
            else
            {
                selectedDependency=name.getText();
                lastModifiedDep=selectedDependency;
            }
            // Clearing the field fires Modify, which disables OK and Apply until new text is
            // typed.
            name.setText("");
            inputChanged = true;
        }
    }

    protected void okPressed()
    {
        // Applies any text still in the field first. After Apply the field is empty, so OK then
        // adds nothing more.
        applyPressed();
        super.okPressed();
    }

    public Vector<String> getBuffer()
    {
        return buffer;
    }
    
    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.Selection :
                handleSelection(event);
                break;
            case SWT.Modify :
                handleModify(event);
                break;
        }
    }    
    
    private void handleSelection(Event event)
    {
        FilterGroup filterGroup = null;

        if (event.widget == browse)
        {
            // The names chosen in the browser are written into the field below. That fires Modify,
            // so they are validated like typed text.
            BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
            validator.addValidator(this);
            validator.setRemoteObjectOnly(true);
            validator.setAllowMultipleSelection(true);                        
            // No filter is set for an unknown sourceType.
            switch (sourceType)
            {
            case 0:
                filterGroup = new FilterGroup(TPFMakeResouces.getString("Include.Filter.Group"), //$NON-NLS-1$
                                              "*.h | *.hpp | *.hh | *.hxx");
                break;
            case 1:
                filterGroup = new FilterGroup(TPFMakeResouces.getString("Include.Filter.Group"), //$NON-NLS-1$
                                              "*.h | *.hpp | *.hh | *.hxx");
                break;
            case 2:
            case 4:
            case 5:
                filterGroup = new FilterGroup(TPFMakeResouces.getString("Copy.Filter.Group"), //$NON-NLS-1$
                                              TPFMakeResouces.getString("Copy.Filter.Extension")); //$NON-NLS-1$
                break;
            case 3:
                filterGroup = new FilterGroup(TPFMakeResouces.getString("SQC.Include.Filter.Group"), //$NON-NLS-1$
                                              "*.h | *.hpp | *.hh | *.hxx");
                break;
            }
            
            if (filterGroup != null)
            {
                validator.setFileFilters(filterGroup);
            }
            
            // launch the remote file browse dialog
            BrowseRSEDialog browseDialog = new BrowseRSEDialog(browse.getShell(), validator);

            if (browseDialog.open() == OK)
            {
                ConnectionPath[] selected_files = browseDialog.getConnectionPaths();

                if (selected_files != null)
                {
                    String all_names = validator.getDelimitedFileNamesFor(selected_files);
                    name.setText(all_names);
                }
            }
        }
    }
    
    private void handleModify(Event event)
    {
        SystemMessagePackage msgPackage = null;

        if (event.widget == name)
        {
            if (name.getText().trim().length() == 0)
            {
                enableOKButton(false);
                
                if (!editMode)
                {
                    enableApplyButton(false);
                }
            }
            else
            {
                // Only the first bad name is reported. Both buttons stay disabled while any name
                // fails.
                msgPackage = validate(name.getText());
                enableOKButton(msgPackage == null);
                
                if (!editMode)
                {
                    enableApplyButton(msgPackage == null);
                }
            }
            if (msgPackage != null)
            {
                setErrorMessage(msgPackage.getErrorWithInstructions());
            }
            else
            {
                setErrorMessage(null);
            }
        }
    }
    
    private void enableOKButton(boolean enable)
    {
        // createDialogArea runs before the button bar exists. The Modify fired by presetting the
        // name in edit mode therefore arrives while the buttons are still null.
        if (okButton != null)
        {
            okButton.setEnabled(enable);
        }
    }
    
    private void enableApplyButton(boolean enable)
    {
        if (applyButton != null)
        {
            applyButton.setEnabled(enable);
        }
    }
    
    /**
     * Browse callback for one path. It applies the same rules as typed names to the path's filter
     * string.
     */
    public SystemMessagePackage validate(ConnectionPath path)
    {
        if (path != null)
        {
            return validate(path.getFilter());
        }
        return null;
    }
    
    /**
     * Multiple selections are accepted here as they are. The names are checked once they reach the
     * text field.
     */
    public SystemMessagePackage validate(ConnectionPath[] path)
    {
        // since this allows for multiple selection, can be ignored
        return null;
    }
    
    /**
     * Validates all of the dependency file names provided
     * @param filenames ',' delimited file name list
     *        
     * @return an error message package if any of the file names are 
     *         invalid
     */
    private SystemMessagePackage validate(String filenames)
    {
        // Checks each name in this order: already in buffer (TPFC5502), extension not allowed for
        // sourceType (TPFC5503), repeated later in the same input (TPFC5504). The first failing
        // name stops the scan.
        SystemMessagePackage sysMsgPackage = null;
        SystemMessage msgObj = null;
        String[] subVars = new String[0];
        StringTokenizer file_names = new StringTokenizer(filenames, ",");
        // countTokens is read before any token is consumed, so the array is filled exactly.
        String all_names[] = new String[file_names.countTokens()];
        String next_name;                 
        int index = 0;
        
        // parse the string into an array of string objects to be validated
        while (file_names.hasMoreTokens())
        {
            // StringTokenizer skips empty tokens such as ",,". A blank piece like " " trims to "",
            // which hasValidFileExtension accepts.
            all_names[index++] = file_names.nextToken().trim();                   
        }   
        
        // iterate through the array of string objects to validate each 
        // source.
        for (int i = 0; i < all_names.length; i++)
        {
            next_name = all_names[i];
            
            // if the file name already exists in the list do not allow it
            // to be added again 
            if (existsInList(next_name))
            {
                msgObj = TPFCorePlugin.getDefault().getPluginMessage("TPFC5502");
                subVars = new String[] {next_name};
            }
            // the dependency must be of a valid dependency file extension,
            // otherwise, do not allow it to be added
            else if (!hasValidFileExtension(next_name))  
            {
                msgObj = TPFCorePlugin.getDefault().getPluginMessage("TPFC5503");
                // The allowed extensions become one substitution variable for the message.
                subVars = getDependencyFileExtensionString(TPFMakefileHelper.getValidDependencyFileExtensionList(sourceType));
            }
            // do not allow the same file name to be added twice
            else
            {
                for (int j = i+1; j < all_names.length; j++)
                {                    
                    if (next_name.length() > 0 && all_names[i].equals(all_names[j]))
                    {
                        msgObj = TPFCorePlugin.getDefault().getPluginMessage("TPFC5504");
                        subVars = new String[] {next_name};
                        break;
                    }
                }
            }

            // if an error occurred, set the error message package and break 
            // out of the processing since it found a problem  
            if (msgObj != null)
            {
                sysMsgPackage = new SystemMessagePackage(msgObj, subVars);
                break;
            }            
        }
        
        return sysMsgPackage;
    }
    
    /**
     * Formats a valid dependency file extension list into a readable comma 
     * delimited list.
     * @param validDependencyFileExtensionList The list of file extensions to be 
     * formatted into a comma delimited string.
     * @return The String[] formatted comma delimited list of dependency file extensions.  
     * This will be a String[] with one element, and index zero this will be the formatted string. 
     */
    private String[] getDependencyFileExtensionString(String[] validDependencyFileExtensionList)
    {
        // Example: {"h", "hpp"} gives {"h,hpp"}. A null list gives null.
        if (validDependencyFileExtensionList != null)
        {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < validDependencyFileExtensionList.length; i++)
            {
                buffer.append(validDependencyFileExtensionList[i]);
                
                if (i != validDependencyFileExtensionList.length -1)
                {
                    buffer.append(",");
                }
            }
            
            return new String[]{buffer.toString()};
        }
        
        return null;
    }
    
    /**
     * Determines if the file name provided currently exists in the list 
     * of dependencies.
     * @param filename The name of the file to be checked.
     * @return boolean Indicator if the file name provided currently exists in the list.
     */
    private boolean existsInList(String filename)
    {
        boolean exists = false;
        
        if (buffer != null)
        {            
            String currFilename = "";
            
            for (Iterator<String> i = buffer.iterator(); i.hasNext();)
            {
                currFilename = i.next();
                
                // The match is exact and case-sensitive, so "A.h" is accepted even when "a.h" is
                // listed.
                if (currFilename.equals(filename))
                {
                    exists = true;
                    break;
                }
            }
        }
        
        return exists;
    }
    
    /**
     * Determines if the file name provided is valid for the specified 
     * source type.
     * @param filename The name of the file to be checked to see if it has a 
     * valid file extension.
     * @return boolean Indicator if the file name provided is valid for the specified 
     * source type.
     */
    private boolean hasValidFileExtension(String filename)
    {
        String fileExtension = "";

        // Blank names and an unknown sourceType both count as valid.
        if ( (filename != null) && (filename.trim().length() > 0) )
        {
            fileExtension = ConnectionPath.getFileExtension(filename.trim());

            // check against the valid dependency extensions of the source type
            switch (sourceType)
            {
                case 0:
                    return validateFileExtension(ITPFMakeConstants.C_SRC_SEGMENT_DEPENDENCY_EXT_LIST, fileExtension);
    
                case 1:
                    return validateFileExtension(ITPFMakeConstants.CPP_SRC_SEGMENT_DEPENDENCY_EXT_LIST, fileExtension);

                case 2:
                    return validateFileExtension(ITPFMakeConstants.ASM_SRC_SEGMENT_DEPENDENCY_EXT_LIST, fileExtension);
    
                case 3:
                    return validateFileExtension(ITPFMakeConstants.SQC_SRC_SEGMENT_DEPENDENCY_EXT_LIST, fileExtension);
    
                case 4:
                    return validateFileExtension(ITPFMakeConstants.SQA_SRC_SEGMENT_DEPENDENCY_EXT_LIST, fileExtension);
                    
                case 5:
                    return validateFileExtension(ITPFMakeConstants.SBT_SRC_SEGMENT_DEPENDENCY_EXT_LIST, fileExtension);
            }
        }
        
        return true;
    }
    
    /**
     * Validates the file extension provided against the list of valid 
     * file extension supplied.
     * @param validFileExt The list of valid file extensions.
     * @param fileExtension The file extension to be validated.
     * @return boolean Indicator if the file extension provided was valid 
     * against the list provided.
     */
    private boolean validateFileExtension(String[] validFileExt, String fileExtension)
    {
        boolean isValid = false;
        String curr;
        
        for (int i = 0; i < validFileExt.length; i++)
        {
            curr = validFileExt[i];

            // Only the part after the last dot of each entry is compared, ignoring case. For
            // example "*.HPP" matches "hpp". An entry with no dot is compared whole, since
            // lastIndexOf gives -1 and -1 + 1 = 0.
            if (curr.substring(curr.lastIndexOf(".") + 1).equalsIgnoreCase(fileExtension))
            {
                return true;
            }
        }
        
        return isValid;
    }
	
	/**
	 * True once any Apply or OK took effect, and never reset.
	 */
	public boolean isInputChanged()
	{
		return inputChanged;
	}
	
	public String getLastModifiedDependency()
	{
		return lastModifiedDep;
	}
	
}
