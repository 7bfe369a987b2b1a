package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class is a simple wizard for creating new folders.  In addition to determining the
 * new folder's physical location, the user also chooses a filter to house the folder once
 * it is created.
 *
 */
public class NewTPFFolderWizard extends TPFSelectionDependentWizardBase implements Listener {

    /** The wizard dialog's title. */
    private static final String s_wizard_title = TPFWizardsResources.getString("NewTPFFolderWizard.title"); //$NON-NLS-1$
    
    /** Message displayed on error dialog when new folder creation fails. */
    private static final String s_unable_to_create_error = TPFWizardsResources.getString("NewTPFFolderWizard.folder_creation_error"); //$NON-NLS-1$
    
    /** Title of error dialog used to convey folder creation problems. */
    private static final String s_error_dialog_title = TPFWizardsResources.getString("NewTPFFolderWizard.folder_creation_error_title"); //$NON-NLS-1$
    
    /** The icon used for the wizard dialog's shell. */
    private static final ImageDescriptor new_folder_wizard_icon = ImageUtil.getImageDescriptor("wizban/nufldr_wiz.gif"); //$NON-NLS-1$
    
    /** The first page of the wizard.  In this page the user indicates the parent
     * folder which will receive the new folder. */
    private NewTPFResourceWizardPysicalLocationPage physical_location_page;
    
    /** The second page of the wizard.  In this page the user indicates which filter
     * should receive the new folder after creation. */
    private NewTPFResourceWizardFilterSelectionPage filter_location_page;
    
    // ======================================================================
    //  Lifecycle Methods
    // ======================================================================
    
    /**
     * Creates the new folders on the file system, one for each name chosen by the
     * user, and adds them to the chosen filter.  Problems are shown to the user.
     * This method is invoked by the platform during wizard completion.
     * 
     * @return true if a folder was created.
     */
    public boolean performFinish() {
       
        // Returned to the platform; false keeps the wizard open. It stays false when no parent is
        // chosen or no folder was created.
        boolean success = false; 
       
        ISupportedBaseItem chosen_parent_folder = this.physical_location_page.getChosenParentItem();
       
        ISupportedBaseItem new_child_folder = null;
       
        SystemMessage problem_report = null;
       
        // With no parent, nothing is created, no message is shown and false is returned.
        if ( chosen_parent_folder != null ) {
            ConnectionPath[] new_folder_locations = this.physical_location_page.getChosenLocations();
       
            for ( int i = 0; i < new_folder_locations.length; i++ ) {
                new_child_folder = null;
                problem_report = null;
                try {
                    // Only the unqualified name of each location is used. The folder is always
                    // created under chosen_parent_folder.
                    new_child_folder = 
                        chosen_parent_folder.createChildFolder( 
                                        new_folder_locations[ i ].getUnqualifiedName( true ) );
                } catch ( SystemMessageException problem ) {
                    // The host message is kept for the error dialog, and the exception is logged
                    // as an error with its cause.
                    problem_report = problem.getSystemMessage();
       
                    // a problem occurred while creating the new folder.  The problem will be displayed
                    // to the user.
                    TPFCorePlugin.writeTrace(this.getClass().getName(),
                               ExtendedString.substituteOneVariableInError( 
                                       "RSE problem caught while creating new folder '{0}'", //$NON-NLS-1$
                                       ( new_folder_locations[i] == null ) ?
                                               "null connection path" :  //$NON-NLS-1$
                                                   new_folder_locations[i].toString() ) + problem_report.getLevelOneText(), 20 );
                    String user_message = 
                        TPFCoreAccessor.getLogString("TPFLogMessage.CantCreateNewFolder"); //$NON-NLS-1$
                    user_message = 
                        ExtendedString.substituteTwoVariablesInError( user_message, new_folder_locations[ i ], chosen_parent_folder );
                    TPFCorePlugin.logError( user_message, problem );
                }
       
                // A null folder counts as a failure even without an exception.
                if ( new_child_folder != null ) {
                    success = true;
                    // Add the new folder to the chosen filter
                    // The filter is read again on every pass, so every folder goes to the same
                    // chosen filter.
                    TPFProjectFilter filter_location = this.filter_location_page.getChosenFilter();
                    // The folder is shown under getParentFolder() when that folder exists and
                    // either has no base representation or matches the chosen parent by absolute
                    // name.
                    boolean show_in_parent =
                        ( getParentFolder() != null );
                    if ( show_in_parent ) { //is the root that of the new folder?
                        TPFFolder parent = getParentFolder();
                        if ( ( parent.getBaseRepresentation() != null ) && 
                             ( !getParentFolder().getBaseRepresentation().getAbsoluteName().equals( 
                                     chosen_parent_folder.getAbsoluteName() ) ) ) {
                            show_in_parent = false;
                        }
                    }
                    // If the filter string is rejected, the error is only traced; the folder stays
                    // created and selection is still attempted.
                    try {
                        filter_location.addNewChild( new_folder_locations[ i ],
                                                     new_child_folder, show_in_parent ? getParentFolder() : null );
                    } catch ( FilterStringNotAddedException e ) {
                        TPFCorePlugin.writeTrace(this.getClass().getName(),
                           ExtendedString.substituteOneVariable( 
                              "Unexpected error adding filter string '{0}'", //$NON-NLS-1$
                              new_child_folder == null ? "null connection path" : //$NON-NLS-1$
                                  new_child_folder.toString() ), 20 );
                    }
                    // select the new folder, if possible, after the label provider is done.
                    selectNewFileorFolderInFilter( filter_location, new_folder_locations[i].getAbsoluteName(), true );
                } else {
                    // Logged as info; an exception, if any, was already logged as an error above.
                    TPFCorePlugin.writeTrace(this.getClass().getName(),
                               ExtendedString.substituteOneVariableInError( 
                                       "RSE problem caught while creating new folder '{0}'", //$NON-NLS-1$
                                       ( new_folder_locations[i] == null ) ?
                                               "null connection path" :  //$NON-NLS-1$
                                                   new_folder_locations[i].toString() ), 20 );
                    String user_message = 
                        TPFCoreAccessor.getLogString("TPFLogMessage.CantCreateNewFolder"); //$NON-NLS-1$
                    user_message = 
                        ExtendedString.substituteTwoVariablesInError( user_message, new_folder_locations[ i ], chosen_parent_folder );
                    TPFCorePlugin.logInfo( user_message );
                    TPFCorePlugin.writeTrace(this.getClass().getName(),
                              "Error creating new folder.  Message displayed to user.", 50); //$NON-NLS-1$
                    // The generic creation error is used when there is no host message text.
                    String error_message = s_unable_to_create_error;
                    if (problem_report != null && problem_report.getLevelOneText() != null)
                    {
                        error_message = problem_report.getLevelOneText();
                    }
                    String[] button_array = 
                    { 
                    IDialogConstants.OK_LABEL 
                    };
            
                        TPFCorePlugin.logInfo(error_message);
                        // A modal error dialog with a single OK button, which is the default.
                        org.eclipse.jface.dialogs.MessageDialog error_dialog =
                        new org.eclipse.jface.dialogs.MessageDialog(
                                getShell(), 
                                s_error_dialog_title, null, 
                                error_message, 
                                org.eclipse.jface.dialogs.MessageDialog.ERROR, 
                                button_array,
                            0);
            
                    error_dialog.open();
           
                }
            }
       } 
      return success;
    }
    
    /**
     * Sets up the two edit pages the wizard uses.  Adds the name page, and the filter
     * location page.
     *
     */
    public void addPages() {
        // Folder creation always allows several names at once. The existing-item flag is not
        // passed here.
        this.physical_location_page = new NewTPFResourceWizardPysicalLocationPage( 
                TPFSelectionDependentWizardBase.TYPE_FOLDER, true );
        // The listener is attached before the filter page is created; handleEvent guards for that.
        this.physical_location_page.addListener( this );
        addPage( this.physical_location_page );
        this.filter_location_page = new NewTPFResourceWizardFilterSelectionPage(
                TPFSelectionDependentWizardBase.TYPE_FOLDER );
        addPage( this.filter_location_page );
    }
    
    /**
     * Returns the wizard title.
     * 
     * @see com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase#getWizardTitle()
     */
    public String getWizardTitle() {
        return s_wizard_title;
    }

    /**
     * Returns the top icon of this wizard.
     * 
     * @see com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase#getWizardImage()
     */
    public ImageDescriptor getWizardImage() {
        return new_folder_wizard_icon;
    }

    // ======================================================================
    //  Listener methods
    // ======================================================================

    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent( Event event ) {
        // Only Selection events carrying a ConnectionPath array are passed to the filter page.
        if ( ( event.type == SWT.Selection ) &&
             ( event.data != null ) && ( event.data instanceof ConnectionPath[] ) ) {
            ConnectionPath[] chosen_locations = (ConnectionPath[])event.data;
            // Events arriving before the filter page exists are traced and dropped.
            if ( filter_location_page != null ) {
                filter_location_page.setPhysicalLocation( chosen_locations );
            } else {
                TPFCorePlugin.writeTrace(this.getClass().getName(), "Filter location page reference is null", 20); //$NON-NLS-1$
            }
        }
    }
    
    /**
     * @return The physical location page for this wizard.  This can be used for testing
     * or to set default entries in the location page.
     */
    public NewTPFResourceWizardPysicalLocationPage getPhysicalLocationPage() {
        return this.physical_location_page;
    }
}
