package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.composites.ProjectComposite;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.DuplicateEntryValidator;
import com.ibm.tpf.core.validators.MustLiveInTPFPROJValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog is for selecting configuration files (or JCL template files) to add to a list of
 * entries.
 */
public class AddConfigurationFileLocationDialog extends
    TitleAreaDialog implements IMessageChangeHandler
{
    /**
     * Not static, because the constructor replaces this string, the title and the example entry
     * for each JCL template dialog. Making them static would carry the JCL text over to later
     * configuration file dialogs.
     */
    public String S_GENERAL_INSTRUCTIONS =
        DialogResources.getString("AddConfigurationFileLocationDialog.generalInstructions"); //$NON-NLS-1$;
    public static final String S_FOLDER_PROMPT =
        DialogResources.getString("AddConfigurationFileLocationDialog.filePrompt"); //$NON-NLS-1$
    public static final String S_BROWSE_BUTTON =
        DialogResources.getString("AddConfigurationFileLocationDialog.browseButton"); //$NON-NLS-1$

    public String S_DIALOG_TITLE =
        DialogResources.getString("AddConfigurationFileLocationDialog.dialogTitle"); //$NON-NLS-1$

    public String S_EXAMPLE_ENTRY =
        DialogResources.getString("AddConfigurationFileLocationDialog.exampleEntry"); //$NON-NLS-1$
    
    public static final String S_JCL_DIALOG_TITLE =
        DialogResources.getString("AddConfigurationFileLocationDialog.JCLdialogTitle"); //$NON-NLS-1$

    public static final String S_JCL_GENRAL_INSTRUCTIONS =
        DialogResources.getString("AddConfigurationFileLocationDialog.JCLgeneralInstructions"); //$NON-NLS-1$;

    public static final String S_JCL_EXAMPLE_ENTRY =
        DialogResources.getString("AddConfigurationFileLocationDialog.JCLexampleEntry"); //$NON-NLS-1$

   
    /**
     * Created once per dialog instance and disposed only in close().
     */
    private  Image DIALOG_IMAGE =
    	ImageUtil.getImageDescriptor("wizban\\nufil_wiz.gif").createImage(); //$NON-NLS-1$
    

    // Data members
    Text folder_entry;
    Button browse_button;
    BrowseAreaManager browseManager;

    /**
     * Stays null until OK is pressed, so after Cancel getSelectedFiles() returns null.
     */
    StorableConnectionPath[] selected_files = null;
    private int browseForWhat;
    Vector existingList;
    Vector extensionsToBrowse;

    private static final SystemMessage SM_BUILD_SCRIPT_DUPLICATE_CONFIGURATION_FILE =
        ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC5112"); //$NON-NLS-1$

    /**
     * Constructor which tells the dialog what kind of files it will allow us to add.
     * 
     * @param parentShell - this dialog will be a child of the shell passed in
     * @param browseForWhat - a flag set in ProjectComposite 
     * 						    (ProjectComposite.BROWSE_CONFIG_FILE or
     * 						     ProjectComposite.BROWSE_JCL_TEMPLATE_FILE)
     * @param existingList - entries already in the list; selecting one of them again is reported
     *        as a duplicate
     * @param extensitonsToBrowse - list of extensions to show when browsing
     */
    public AddConfigurationFileLocationDialog(Shell parentShell,int browseForWhat, Vector existingList, Vector extensitonsToBrowse)
    {
        super(parentShell);
        // make it resizable
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.browseForWhat = browseForWhat;
        
        extensionsToBrowse = extensitonsToBrowse;
        
        // Converts the existing string entries to StorableConnectionPath objects, because
        // DuplicateEntryValidator compares against these. A null list gives an empty list. Every
        // element must be a String, or the cast throws ClassCastException.
        this.existingList = new Vector();
        for (int i=0; ((existingList != null) && (i < existingList.size())); i++)
        {
            String next = (String)existingList.elementAt(i);
            try
            {
                StorableConnectionPath cp =
                    ConnectionManager.createStorableConnectionPath(next, 1);
                this.existingList.addElement(cp);
            }
            catch (InvalidConnectionInformationException e)
            {
                // An entry that cannot be converted is traced and skipped, so selecting it again
                // is not reported as a duplicate.
                TPFCorePlugin.writeTrace(getClass().getName(), 
                    ExtendedString.substituteOneVariableInError(
                        "Can't create a connection path for existing configuration file entry: {0}", //$NON-NLS-1$
                        next), 
                    275, Thread.currentThread());
            }
        }
        
        // Must run before createDialogArea() reads the title, instructions and example text.
        if(browseForWhat == ProjectComposite.BROWSE_JCL_TEMPLATE_FILE){
        	S_DIALOG_TITLE = S_JCL_DIALOG_TITLE;
        	S_GENERAL_INSTRUCTIONS = S_JCL_GENRAL_INSTRUCTIONS;
        	S_EXAMPLE_ENTRY = S_JCL_EXAMPLE_ENTRY;
        }
    }

    /*
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // inner composite
        ((Shell) parent.getShell()).setText(S_DIALOG_TITLE);
        setTitleImage(DIALOG_IMAGE);
        Composite main = CommonControls.createComposite(parent, 1);

        CommonControls.createLabel(main, S_GENERAL_INSTRUCTIONS);

        // Row one holds the prompt, entry field and browse button. The blank label fills the first
        // cell of the next row so the example sits below the entry field.
        Composite folder_entry_area = CommonControls.createComposite(main, 3);
        CommonControls.createLabel(folder_entry_area, S_FOLDER_PROMPT);
        folder_entry = CommonControls.createTextField(folder_entry_area, 1);
        browse_button = CommonControls.createButton(folder_entry_area, S_BROWSE_BUTTON);

        CommonControls.createLabel(folder_entry_area, ""); //$NON-NLS-1$
        CommonControls.createLabel(folder_entry_area, S_EXAMPLE_ENTRY);

        // Must follow creation of folder_entry and browse_button, because the browse manager binds
        // to both.
        hookBrowseButtons();

        Dialog.applyDialogFont(main);
        return main;
    }


    /**
     * Wires up the entry field and browse button with a browse manager, whose validator filters
     * the files by extension and rejects duplicate entries.
     */
    public void hookBrowseButtons()
    {
        BrowseValidator bvalidator = new BrowseValidator(1);
        FilterGroup config_files = new FilterGroup();
        // The filter group name follows the mode. The extensions to show are always the list
        // passed to the constructor.
        if(browseForWhat == ProjectComposite.BROWSE_JCL_TEMPLATE_FILE)
        	config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.JCLTemplate.FilterGroup")); //$NON-NLS-1$
        else
        	config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.ConfigFile.FilterGroup")); //$NON-NLS-1$
        config_files.setGroupExtenstions(extensionsToBrowse);
        bvalidator.setFileFilters(config_files);
        bvalidator.setAllowEnvironementVariables(true);
        // we do allow them to browse for multiple entries at once.
        bvalidator.setAllowMultipleSelection(true);
        // Compares against the converted paths built in the constructor.
        DuplicateEntryValidator duplicateValidator = new DuplicateEntryValidator(existingList);
        duplicateValidator.setSystemMessage(SM_BUILD_SCRIPT_DUPLICATE_CONFIGURATION_FILE);
        bvalidator.addValidator(duplicateValidator);
        // Only JCL template files must also pass the TPFPROJ location check.
        if(browseForWhat == ProjectComposite.BROWSE_JCL_TEMPLATE_FILE){
	        MustLiveInTPFPROJValidator projValidator = new MustLiveInTPFPROJValidator();
	        bvalidator.addValidator(projValidator);
        }
        
        browseManager = new BrowseAreaManager(folder_entry, browse_button, bvalidator, this);

        // The default browse location comes from the TPFPROJ environment variable. On either
        // failure the error is only traced, no default is set, and the dialog still works.
        try
        {
            String project_directory = TPFEnvVarResolver.getTPFPROJEnvVar();
            browseManager.setDefaultBrowseLocation(ConnectionManager.createConnectionPath(
                project_directory, 0), true);
        }
        catch (InvalidConnectionInformationException e1)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), e1.getMessage(), 
                20, Thread.currentThread());
        }
        catch (EnvironmentVariableException e2)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), e2.getMessage(), 
                40, Thread.currentThread());
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////
    //
    // Action handlers
    //
    // ///////////////////////////////////////////////////////////////////////
        //
        // /////////////////////////////////////////////////////////////////////////////////////
        //
        // implementation of the IMessageChangeHandler method
        //    which handles the BrowseValidator's messages
        //
        // /////////////////////////////////////////////////////////////////////////////////////
    
        public void handleMessageChange(BrowseAreaChangeEvent event_details)
        {
            // A null error message means every validator passed. The instructions return to the
            // title area and OK is enabled. Otherwise the error replaces them and OK is disabled.
            if (event_details.current_error_message == null)
            {
                setMessage(S_GENERAL_INSTRUCTIONS);
                updateOKButton(true);
            }
            else
            {
                event_details.current_error_message.displayInTitleAreaDialog(this);
                updateOKButton(false);
            }
        }

    /**
     * Sets the OK button's enablement.
     * 
     * @param enable - true if it should be enabled, false otherwise.
     */
    private void updateOKButton(boolean enable)
    {
        Button ok_button = getButton(IDialogConstants.OK_ID);
        // Messages can arrive before the button bar exists, because JFace builds the dialog area
        // first. They can also arrive after the buttons are disposed, so both cases are skipped.
        if ((ok_button != null) && (!ok_button.isDisposed()))
        {
            ok_button.setEnabled(enable);
        }
    }

    /**
     * Method which is called when the user presses OK. Store the selected data.
     */
    protected void okPressed()
    {
        // Read before super.okPressed(), which closes the dialog and disposes its widgets.
        selected_files = browseManager.getSelectedConnectionPaths();
        super.okPressed();
    }

    /**
     * Get the files that the user selected.
     * 
     * @return StorableConnectionPath[] - list of the files that the user selected.
     */
    public StorableConnectionPath[] getSelectedFiles()
    {
        return selected_files;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#close()
     */
    public boolean close()
    {
    	// The image is freed only here, so a dialog created but never closed keeps it.
    	if(DIALOG_IMAGE != null) DIALOG_IMAGE.dispose();    	
    	return super.close();
    }

}
