/*
 * Lets the user pick one or more existing files to add to a list, either configuration files or,
 * when browseForWhat equals ProjectComposite.BROWSE_JCL_TEMPLATE_FILE, JCL template files. The
 * constructor turns the caller's existing entries into connection paths and swaps in the JCL texts
 * when needed. createDialogArea builds the entry field and Browse button, then hookBrowseButtons
 * hands both to a BrowseAreaManager with a chain of validators. The manager reports each
 * validation result through handleMessageChange, which shows either the instructions or the error
 * and enables or disables OK. okPressed copies the chosen paths so getSelectedFiles can return
 * them after the dialog closes.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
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
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddConfigurationFileLocationDialog 
              extends TitleAreaDialog
              implements IMessageChangeHandler 
{
    
    /**
     * Not final, like S_DIALOG_TITLE and S_EXAMPLE_ENTRY, because the constructor replaces these
     * three texts in JCL mode; handleMessageChange shows this text again whenever the entry
     * becomes valid.
     */
    public String S_GENERAL_INSTRUCTIONS = 
       DialogResources.getString("AddConfigurationFileLocationDialog.generalInstructions"); //$NON-NLS-1$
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
       DialogResources.getString("AddConfigurationFileLocationDialog.JCLgeneralInstructions"); //$NON-NLS-1$
    public static final String S_JCL_EXAMPLE_ENTRY = 
       DialogResources.getString("AddConfigurationFileLocationDialog.JCLexampleEntry"); //$NON-NLS-1$

    
    //get images for the dialog
    private Image DIALOG_IMAGE = ImageUtil.getImageDescriptor("wizban/nufil_wiz.gif").createImage();  //$NON-NLS-1$  
   
  //warning messages
    private static final SystemMessage SM_BUILD_SCRIPT_DUPLICATE_CONFIGURATION_FILE = 
        TPFCorePlugin.getDefault().getPluginMessage("TPFC5112");
        
    //controls
    Text   folder_entry;
    /**
     * Created in createDialogArea and handed, with folder_entry, to the BrowseAreaManager, which
     * owns the browse and validation behaviour from then on.
     */
    Button browse_button;
    
    //browse manager 
    BrowseAreaManager  browseManager;
  
    //result storage
    StorableConnectionPath selected_files[] = null;
    
    //private member data
    private int  browseForWhat;   
    /**
     * Holds StorableConnectionPath objects built from the strings passed to the constructor, not
     * the strings themselves; it feeds the duplicate check.
     */
    Vector       existingList;
    /**
     * Used unchanged as the extension list of the browse filter group.
     */
    Vector       extensionsToBrowse;     
    
    
    /**
     * Constructor
     * @param shell
     */
    public AddConfigurationFileLocationDialog(
            Shell  shell, 
            int    browseForWhat,
            Vector existingList,
            Vector extensitonsToBrowse        )
    {
        super(shell);
        // Adds SWT.RESIZE to the style bits already set, so the dialog keeps its default trim and
        // can also be resized.
        this.setShellStyle(this.getShellStyle() 
                          | SWT.RESIZE );
        
        //store into as needed
        this.browseForWhat = browseForWhat;
        // Kept as the caller's Vector; later changes to it by the caller show up when
        // hookBrowseButtons builds the filter.
        this.extensionsToBrowse = extensitonsToBrowse; 
         
		//convert the list of KnownPaths into known connection paths.
		this.existingList = new Vector();
		// A null list is checked on every pass and gives an empty existingList, so the duplicate
		// check then accepts any file.
		for (int i = 0;
			 existingList!=null && i<existingList.size();
			 i++)
		{
			// Each element must be a String; any other type throws ClassCastException here,
			// outside the try.
			String next = (String)existingList.elementAt(i);
			try {
				// Entries are files, so each path is created as not a directory.
				StorableConnectionPath cp =
					ConnectionManager.createStorableConnectionPath(next, ConnectionPath.IS_NOT_DIRECTORY);
				this.existingList.addElement(cp);
			} catch (InvalidConnectionInformationException e) {
				// An entry that cannot be converted is only traced and skipped, so the duplicate
				// check will not catch a new selection matching it.
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
						 NLS.bind("Can't create a connection path for existing configuration file entry: {0}",  //$NON-NLS-1$
								  next),
						 275,
						 Thread.currentThread());
			}
		}
        
        // JCL mode replaces the title, instructions and example before createDialogArea reads
        // them, so this must stay in the constructor.
        if (browseForWhat == ProjectComposite.BROWSE_JCL_TEMPLATE_FILE)
        {
            
            this.S_DIALOG_TITLE = S_JCL_DIALOG_TITLE;
            this.S_GENERAL_INSTRUCTIONS = S_JCL_GENRAL_INSTRUCTIONS;
            this.S_EXAMPLE_ENTRY = S_JCL_EXAMPLE_ENTRY;
        }
    }
    
    protected Control createDialogArea(Composite parent) 
    {
        //change the title of the dialog
        parent.getShell().setText(S_DIALOG_TITLE);
     
        // Set the title icon for the title area message
        this.setTitleImage(DIALOG_IMAGE);
        
        //top level container for the dialog:
        Composite main = CommonControls.createComposite(parent,1);
               
        //instructions up at top:                  
        CommonControls.createLabel(main, 
                                   S_GENERAL_INSTRUCTIONS                                   
                                   );
        
        //file location selection area
        Composite folder_entry_area = 
            CommonControls.createComposite(main,3);
        // The composite has three columns: prompt, entry field and Browse button share one row.
        CommonControls.createLabel(folder_entry_area,
                                   S_FOLDER_PROMPT);
        folder_entry =
            CommonControls.createTextField(folder_entry_area, 1);
        browse_button = 
            CommonControls.createButton(
                        folder_entry_area, 
                        S_BROWSE_BUTTON);
        
        // The blank label fills the first cell of the next row so the example text sits in the
        // same column as the entry field.
        CommonControls.createLabel(folder_entry_area, ""); //$NON-NLS-1$
        CommonControls.createLabel(folder_entry_area, S_EXAMPLE_ENTRY);
        
        //hook up the browse button(s)
        hookBrowseButtons();
            
        Dialog.applyDialogFont(main);
        return main;
    }
    
    /**
     * Hook up the browse button for the project location
     */
    public void hookBrowseButtons()
    {
        //set up all needed validators
        BrowseValidator bvalidator = 
            new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
                
        //create the filter 
        FilterGroup config_files = new FilterGroup();
        // The filter group name follows the same JCL-or-configuration choice as the dialog texts.
        if (browseForWhat == ProjectComposite.BROWSE_JCL_TEMPLATE_FILE)
        {
            config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.JCLTemplate.FilterGroup"));       //$NON-NLS-1$
        }
        else
        {
            config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.ConfigFile.FilterGroup"));       //$NON-NLS-1$
        }
        config_files.setGroupExtenstions(extensionsToBrowse);
        bvalidator.setFileFilters(config_files);
        bvalidator.setAllowEnvironementVariables(true);
        // Multiple selection is allowed, which is why results come back as an array of paths.
        bvalidator.setAllowMultipleSelection(true);
                
        //must not result in duplicate config file entries
        DuplicateEntryValidator duplicateValidator =
            new DuplicateEntryValidator(existingList);
        // A duplicate selection is reported with plugin message TPFC5112 rather than a generic
        // text.
        duplicateValidator.setSystemMessage(SM_BUILD_SCRIPT_DUPLICATE_CONFIGURATION_FILE);
        bvalidator.addValidator(duplicateValidator);
        
        // Only JCL templates must live in the TPF_PROJ directory; configuration files may be
        // anywhere.
        if (browseForWhat == ProjectComposite.BROWSE_JCL_TEMPLATE_FILE)
        {
            //must live in the TPF_PROJ directory:
            MustLiveInTPFPROJValidator projValidator =
                new MustLiveInTPFPROJValidator();
            bvalidator.addValidator(projValidator);
        }
        
        //finally, create the browse manager
        browseManager  = 
            new BrowseAreaManager(
                    folder_entry, 
                    browse_button, 
                    bvalidator,
                    this);
        // Starts browsing in the user's TPFPROJ directory; if that variable is unset or the path
        // is invalid the failure is only traced and the browser opens without a default location.
        try {
            
            //get the user's TPFPROJ:
            String project_directory = 
                TPFEnvVarResolver.getTPFPROJEnvVar();
            
            //set the default browse location
            browseManager.setDefaultBrowseLocation(
                    ConnectionManager.createConnectionPath(project_directory,ConnectionPath.IS_DIRECTORY),
                    true);
            
            
        }catch (InvalidConnectionInformationException e1)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                     e1.getMessage(), 
                                     20,
                                     Thread.currentThread());
        }
        catch (EnvironmentVariableException e2)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                     e2.getMessage(), 
                                     40,
                                     Thread.currentThread());
            
        }
    }
    
    /**
     * Invoked by the browse manager
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
		// A null error means every validator accepted the entry: the instructions return and OK is
		// enabled; any error replaces the title message and disables OK.
		if (event_details.current_error_message == null)
		{
			setMessage(S_GENERAL_INSTRUCTIONS);
			updateOKButton(true);
		}
		else
		{
			//otherwise we have an exception
			event_details.current_error_message.displayInTitleAreaDialog(this);
			updateOKButton(false);
		}
    }
    
    /**
     * Updates the state of the OK button
     * 
     * @param enable
     */
    private void updateOKButton(boolean enable)
    {
        // getButton returns null until the button bar exists, and JFace builds it after
        // createDialogArea, so early callbacks from the browse manager must not touch the button;
        // a disposed button is skipped too.
        Button ok_button = getButton(Dialog.OK);
        if ((null != ok_button) && (!ok_button.isDisposed()))
        {
          ok_button.setEnabled(enable);
        }
    }
    
    /**
     * Overwritten to store results
     */
    protected void okPressed()
    {
        // The paths are read before super.okPressed closes the dialog and its widgets are
        // disposed.
        selected_files = browseManager.getSelectedConnectionPaths();
        super.okPressed();
    }
    
    /**
     * Get the selected resources
     * @return
     */
    public StorableConnectionPath[] getSelectedFiles()
    {
        // Stays null unless OK was pressed.
        return selected_files;
    }
    
    /**
     * @see Window#close()
     */
    public boolean close() 
    {
        // The banner image is created per dialog in a field initializer, so it is released here
        // when the window closes.
        if (DIALOG_IMAGE != null) DIALOG_IMAGE.dispose();    
        return super.close();
    }

}
