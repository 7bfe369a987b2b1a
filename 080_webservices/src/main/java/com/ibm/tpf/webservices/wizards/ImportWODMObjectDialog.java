package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import org.eclipse.jface.dialogs.IDialogConstants;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog presents the user options for importing a WODM object
 * definition file.
 */
public class ImportWODMObjectDialog extends TitleAreaDialog 
       implements IBrowseDialogValidator, IMessageChangeHandler
{
    /**
     * The text field containing the name of the file
     * the user wants to import.
     */
    private Text fileNameText;

    /**
     * The button that kicks off the Browse dialog.
     */
    private Button browseButton;
    
    /**
     * Used to handle the Browse button.
     */
    private BrowseAreaManager bam;
    
    /**
     * Constructor.
     */
    public ImportWODMObjectDialog(Shell shell)
    {
        super(shell);
    }
    
    /**
     * Create the area where the user is presented with
     * the input fields for importing a file.
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite superMain = (Composite) super.createDialogArea(parent);
        Composite main = CommonControls.createComposite(superMain);
        
        setTitle("Import WODM Object Definition"); 
        getShell().setText("Import WODM Object Definition"); 
        
        Composite fileEntryAreaComp = CommonControls.createComposite(main, 3);
        
        CommonControls.createLabel(fileEntryAreaComp, "Object definition file:"); //$NON-NLS-1$
        fileNameText = CommonControls.createTextField(fileEntryAreaComp, 1);
        browseButton = CommonControls.createButton(fileEntryAreaComp, "Browse..."); //$NON-NLS-1$
        
        hookBrowseButton();
        
        setMessage("Import a WODM object definition file");
        
        return superMain;
    }
    
    /**
     * Override.  Disable the OK button
     */
    @Override
    protected Control createButtonBar(Composite parent)
    {
        Control control = super.createButtonBar(parent);
        
        // OK starts disabled and is enabled only once
        // handleMessageChange sees no browse error.
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null) {
            okButton.setEnabled(false);
        }
        
        return control;
    }
    
    /**
     * Use a BrowseAreaManager to help deal 
     * with the Browse button.
     */
    private void hookBrowseButton()
    {
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
        validator.setAllowEnvironementVariables(true);
        validator.setFileFilters(FilterGroup.getXMLFilesFilter());
        // This dialog adds its own check, and validate below reports no error for any path.
        // Environment variables are allowed and XML file filters are offered.
        validator.addValidator(this);
        
        bam = new BrowseAreaManager(fileNameText, browseButton,
                                    validator, this);
    }
    
    /**
     * Return the path of the chosen file.
     */
    public StorableConnectionPath getChosenWODMObjectDefinitionFile()
    {
        StorableConnectionPath result = null;
        // Null until the dialog area is built, since bam is set only in hookBrowseButton.
        if (bam != null) {
            result = bam.getSelectedConnectionPath();
        }
        return result;
    }

    /**
     * Override from IBrowseDialogValidator.
     */
    public SystemMessagePackage validate(ConnectionPath path)
    {
        // A single path is checked through the array form.
        return validate(new ConnectionPath[]{path});
    }
    
    /**
     * Override from IBrowseDialogValidator.
     */
    public SystemMessagePackage validate(ConnectionPath[] path)
    {
        // Null means no error, and this returns null for every path.
        SystemMessagePackage result = null;
        
        return result;
    }
    
    /**
     * Implements IMessageChangeHandler.
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    { 
    	// Before the browse area exists there is nothing to check, and OK keeps its state.
    	if (bam != null) {
    		SystemMessagePackage errorMsg = bam.getCurrentError(); 
    		if (errorMsg == null) {
    			// Restores the default prompt once the error clears.
    			setMessage("Import a WODM object definition file");
    		} 
    		else
    		{
    			// display error message in the TitleAreaDialog
                errorMsg.displayInTitleAreaDialog(this);    			
    		}
    		Button okButton = getButton(IDialogConstants.OK_ID);
			if (okButton != null) {
				// OK is enabled only while the browse area reports no error.
				okButton.setEnabled(errorMsg == null);
			}
    	}
    }
}
