package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.ui.actions.RemoteSearchOperation;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.CommonControls;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.search.internal.ui.SearchMessages;
import org.eclipse.search.internal.ui.util.ExceptionHandler;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Search page that is its own listener for the scope radio buttons, for the text fields and for
 * browse-area messages. Each of these events re-checks the page's state and enables or disables
 * the container's action button.
 */
public class TPFRemoteSearchPage extends DialogPage implements ISearchPage, Listener, ModifyListener, IMessageChangeHandler {

    // UI text strings
    private static final String    s_contain_text_prompt = DialogResources.getString("TPFRemoteSearchPage.contain_text_prompt"); //$NON-NLS-1$
    private static final String    s_case_sensitive = DialogResources.getString("TPFRemoteSearchPage.case_sensitive"); //$NON-NLS-1$
    private static final String    s_file_pattern_prompt = DialogResources.getString("TPFRemoteSearchPage.file_pattern_prompt"); //$NON-NLS-1$
    private static final String    s_scope_group = DialogResources.getString("TPFRemoteSearchPage.scope_group"); //$NON-NLS-1$
    private static final String    s_selected_resources = DialogResources.getString("TPFRemoteSearchPage.selected_resources");     //$NON-NLS-1$
    private static final String    s_selected_directory = DialogResources.getString("TPFRemoteSearchPage.selected_directory");     //$NON-NLS-1$
    private static final String    s_browse = DialogResources.getString("TPFRemoteSearchPage.browse");     //$NON-NLS-1$
    private static final String    s_column_group = DialogResources.getString("TPFRemoteSearchPage.column_group"); //$NON-NLS-1$
    private static final String    s_all_columns = DialogResources.getString("TPFRemoteSearchPage.all_columns");     //$NON-NLS-1$
    private static final String    s_between = DialogResources.getString("TPFRemoteSearchPage.between"); //$NON-NLS-1$
    private static final String    s_and = DialogResources.getString("TPFRemoteSearchPage.and");     //$NON-NLS-1$               
    private static final String    s_and_end_of_line = DialogResources.getString("TPFRemoteSearchPage.and_end_of_line"); //$NON-NLS-1$
    private static final String    s_include_subdirectories = DialogResources.getString("TPFRemoteSearchPage.include_subdirectories"); //$NON-NLS-1$      
    private static final String    S_SEARCH_TEXT_REG_EXPR_HINT = SystemPlugin.getString("com.ibm.etools.systems.ui.search.dialog.stringHintLabel.label");    //$NON-NLS-1$
    private static final String    S_FILE_NAME_PATTERN_HINT = DialogResources.getString("TPFRemoteSearchPage.file_pattern_hint");    //$NON-NLS-1$

    // page ID
    public final static String REMOTE_SEARCH_PAGE_ID = "com.ibm.tpf.core.dialogs.TPFRemoteSearchPage"; //$NON-NLS-1$

    // UI variables
    Text    search_string_entry;
    Button case_sensitive;
    Text file_pattern_entry;
    Button selected_resoures;
    Button  selected_directory;
    Text directory_entry;
    Button browse;
    Label directory_entry_field_error_icon;
    Label directory_entry_field_error;
    Button include_subdirectories;
    BrowseAreaManager browse_area_manager;

    // the following data is used to determine the default
    // values of the UI controls
    IStructuredSelection selection = null;
    /**
     * Starts with no selection. setDefaultControlSettings refills it from the workbench selection,
     * and handleEvent reads isFilesOnly from it later.
     */
    TPFSelectionAnalyzer selection_details = new TPFSelectionAnalyzer(null);
    ISearchPageContainer container = null;
    
    public TPFRemoteSearchPage()
    {
        super("");         //$NON-NLS-1$
    }
    
    public void createControl(Composite parent) {

        // create a vertical-filling composite to act as our root
        Composite main = CommonControls.createComposite(parent,1);           
        // set its font to that of the dialog's parent (which is its font)
        main.setFont(parent.getFont());   
    
        
        // add text entry group label
        Composite pattern_entry_area = CommonControls.createComposite(main,1);
        CommonControls.createLabel(pattern_entry_area, s_contain_text_prompt);
        
        // add the text search entry configuration
        Composite content_text_entry_area = CommonControls.createComposite(pattern_entry_area, 2);
        search_string_entry = CommonControls.createTextField(content_text_entry_area,1);
        // Every edit re-checks the page's state, so the action button follows the text fields as
        // the user types.
        search_string_entry.addModifyListener(this);
        
        case_sensitive = CommonControls.createCheckbox(content_text_entry_area, s_case_sensitive);
        CommonControls.createLabel(pattern_entry_area, S_SEARCH_TEXT_REG_EXPR_HINT);  
        
        // add some spacing
        CommonControls.createLabel(pattern_entry_area, ""); //$NON-NLS-1$  

        // add  file name patten entry configuration
        CommonControls.createLabel(pattern_entry_area, s_file_pattern_prompt);
        file_pattern_entry = CommonControls.createTextField(pattern_entry_area,1);
        // An empty file pattern makes the page invalid, so edits here must re-check the state too.
        file_pattern_entry.addModifyListener(this);
        
        
        // add hint below file name pattern entry
        CommonControls.createLabel(pattern_entry_area, S_FILE_NAME_PATTERN_HINT);
 
        
        // add resource scope entry configuration
        Group scope_group = CommonControls.createGroup(main, s_scope_group, 3);
        selected_resoures = new Button(scope_group, SWT.RADIO);
        selected_resoures.setText(s_selected_resources);
        GridData data = new GridData();
        data.horizontalSpan = 3;
        selected_resoures.setLayoutData(data);
        selected_resoures.addListener(SWT.Selection, this);
               
        selected_directory = CommonControls.createRadioButton(scope_group, s_selected_directory);
        selected_directory.addListener(SWT.Selection, this);
        directory_entry = CommonControls.createTextField(scope_group,1);
        // Typed directories feed the browse area manager, whose selected paths decide validity in
        // directory mode.
        directory_entry.addModifyListener(this);
        browse = CommonControls.createPushButton(scope_group,s_browse);          
        directory_entry_field_error_icon = new Label(scope_group,SWT.NONE); 
        GridData label_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        
        directory_entry_field_error_icon.setLayoutData(label_data);
        directory_entry_field_error = new Label(scope_group,SWT.NONE);
        label_data = new GridData(GridData.FILL_HORIZONTAL);
        label_data.grabExcessHorizontalSpace = true;
        directory_entry_field_error.setLayoutData(label_data);
        // Must run after directory_entry and browse exist, because the BrowseAreaManager is built
        // around both controls.
        hookBrowseButton();
        
        
        include_subdirectories = CommonControls.createCheckbox(main, s_include_subdirectories);
        
        
        // Defaults must be applied before validity is first computed. The "*" pattern and the
        // chosen radio button decide the result. Both this call and the next use the selection and
        // container from setContainer, so setContainer must already have run.
        setDefaultControlSettings();
        setPageValid(isStateValid());
        WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("searchresources")); //$NON-NLS-1$
        this.setControl(main);
    }
    
    /**
     * @see org.eclipse.search.ui.ISearchPage#performAction()
     */
    public boolean performAction() {      
        TPFCorePlugin.writeTrace(this.getClass().getName(), "Search Action Starting.  User pressed OK on the TPF Search page.", 100, Thread.currentThread());  //$NON-NLS-1$
        RemoteSearchOperation search_operation = null;

        if(selected_resoures.getSelection())        {
            search_operation = new RemoteSearchOperation(            
                search_string_entry.getText(),
                file_pattern_entry.getText(),
                case_sensitive.getSelection(),
                selection,
                include_subdirectories.getSelection());
        }
        else if(selected_directory.getSelection())        {
            search_operation = new RemoteSearchOperation(
                search_string_entry.getText(),
                file_pattern_entry.getText(),
                case_sensitive.getSelection(),
                browse_area_manager.getSelectedConnectionPaths(),
                include_subdirectories.getSelection());           
        }
        
        // use the container's runnable context, or a progress dialog if it has none
        IRunnableContext context = null;
		// Prefer the container's runnable context and fall back to a progress dialog on this
		// page's shell only when the container has none.
		context = container.getRunnableContext();
		Shell shell = getShell();
		if (context == null) {
			context = new ProgressMonitorDialog(shell);
		}
                
        try {
            // Runs forked and cancelable. Failures come back as InvocationTargetException, and a
            // cancel comes back as InterruptedException.
            context.run(true, true, search_operation);          
        } catch (InvocationTargetException ex) {
            // Returning false tells the search dialog not to close, so the user can adjust the
            // query after the error is shown.
            ExceptionHandler.handle(ex, SearchMessages.getString("Search.Error.search.title"), SearchMessages.getString("Search.Error.search.message")); //$NON-NLS-1$ //$NON-NLS-2$ 
            return false;
        } catch (InterruptedException e) { 
            // the to interruption will not be considered an error, just return
            return false;
        }
            
        // ONLY IF THE SEARCH COMPLETED SUCCESFULLY DO WE ATTEMPT TO SHOW THE RESULTS DO NOT RETURN TRUE
        // IF THE SEARCH FAILED FOR ANY REASON OR WAS CANCELLED
        // show the results of the search
        search_operation.showLastResultsInView();
        
        TPFCorePlugin.writeTrace(this.getClass().getName(), "Search Action Finished.  User pressed OK on the TPF Search page and the results have now been displayed.", 100, Thread.currentThread());  //$NON-NLS-1$
        
        return true;
    }
    
    /**
     * @see org.eclipse.search.ui.ISearchPage#setContainer(org.eclipse.search.ui.ISearchPageContainer)
     */
    public void setContainer(ISearchPageContainer container) {

        // A selection that is not structured is ignored. selection then stays null, and the
        // selected-resources option is disabled by default.
        if (container.getSelection()instanceof IStructuredSelection) {
            this.selection = (IStructuredSelection)container.getSelection();
        }
        
         this.container = container;
    }
    
    /** 
     * Configures the values in the page's controls to represent
     * a default state.
     */
    private void setDefaultControlSettings()    {
           
        // "*" matches every file name. The required pattern field is therefore never empty at
        // start.
        file_pattern_entry.setText("*"); //$NON-NLS-1$
            
        if((selection != null) && (!selection.isEmpty()))   // user selected some resources
        {
            // if there is a selection then the selected resources search option should be
            // the default option
            selected_resoures.setSelection(true); 
            // The resources scope needs no directory, so the browse field, button and message area
            // start disabled.
            setBrowseControledEnabled(false);            
           
            // analyze the selections made by the user 
            selection_details.changeSelection(selection);
            
            // If only files are selected, there are no directories whose subdirectories could be
            // included.
            if(selection_details.isFilesOnly())
            {
                // only allow the include subdirectories if folders are selected
                include_subdirectories.setEnabled(false);
            }
            
            if(selection_details.hasUnknowns())
            {                
                selected_resoures.setEnabled(false);    
                selected_resoures.setSelection(false);
                selected_directory.setSelection(true); 
                setBrowseControledEnabled(true);
            }
            
            
        }
        else    // user selected no resource
        {
            // if there is no selection then the selected resources search option should
            // be disabled and the selected directory option should be chosen
            selected_resoures.setEnabled(false);    
            // The browse controls are left enabled here, because directory mode is the only usable
            // scope.
            selected_directory.setSelection(true);       
        }

        // give search string the focus
        search_string_entry.setFocus();           
    }
    
    /**
     * Enable or disables the directory browse buttons
     * and the directory entry field with its message area.
     */
    private void setBrowseControledEnabled(boolean enable_value)
    {
        // Guards against calls made before the controls are built or after they are disposed.
        if ( (browse==null) || (browse.isDisposed()) )
        {
			return;
		}
        
        
        browse.setEnabled(enable_value);
        directory_entry.setEnabled(enable_value);
        directory_entry_field_error.setEnabled(enable_value);
        directory_entry_field_error_icon.setEnabled(enable_value);
        // Hiding the icon and message as well as disabling them keeps a stale directory error out
        // of sight while that scope is off.
        directory_entry_field_error_icon.setVisible(enable_value);
        directory_entry_field_error.setVisible(enable_value);
    }
    
    /**
     * Listener for the page's normal widgets
     */
    public void handleEvent(Event e)
    {
        // Only the two scope radio buttons are registered with this listener.
        if( e.widget == selected_resoures)
        {            
            setBrowseControledEnabled(false);                              
            // include subdirectories only applies to directories 
            include_subdirectories.setEnabled(!selection_details.isFilesOnly());
        }
        else if( e.widget == selected_directory)
        {            
            setBrowseControledEnabled(true);                               
            // include subdirectories only applies to directories 
            include_subdirectories.setEnabled(true);
        }
        // Changing scope switches whether a directory is required, so validity is recomputed after
        // either branch.
        setPageValid(isStateValid());
    }
    
    
    /**
     * Listener for the page's text enties
     */
    public void modifyText(ModifyEvent e)
    {
        setPageValid(isStateValid());
    }
 
    /**
     * Returns true while the controls are not yet built. The search text is read but never affects
     * the result. Only an empty file pattern, or directory mode with no selected paths, makes the
     * page invalid.
     */
    private boolean isStateValid() {
        
        if (search_string_entry != null) {
            
            // the search text is not checked for emptiness
            boolean search_text_empty = true;
            String search_string_entry_text = null;
            
            search_string_entry_text = search_string_entry.getText();
            if (search_string_entry_text != null) {
                search_text_empty = search_string_entry_text.equals("");
            }
            
            // file pattern is required
            String pattern_text = file_pattern_entry.getText();
            
            boolean empty = pattern_text == null || pattern_text.equals("");
            if (empty) {
                return false;
            }
            
            // Directory mode needs at least one path. A null or empty array from the browse area
            // manager makes the page invalid.
            if (selected_directory.getSelection())
            {                
                // page is not OK to do the search if the directory selection is empty
                if ((browse_area_manager.getSelectedConnectionPaths() == null) || (browse_area_manager.getSelectedConnectionPaths().length==0))
                {
                	return false;
                }
            }
        }
        
        return true;
    }
           
    /**
     * container must already be set, because it is dereferenced without a check.
     */
    private void setPageValid(boolean valid) {
        container.setPerformActionEnabled(valid);
    }
    
    public void setVisible(boolean visible) {
        // Validity is pushed to the container each time the page is shown or hidden, so the action
        // button matches this page's current state.
        setPageValid(isStateValid());
        super.setVisible(visible);
    }
    
    /**
     * Hooks this page, as an <code>IMessageChangeHandler</code>, to the browse
     * functionality.  This page will handle the display of
     * valid/information/error messages associated with a directory selection.
     * 
     * The <code>BrowseAreaManager</code> is created to connect the directory
     * entry field and the browse button.
     */
    private void hookBrowseButton()     
    {
        // need to create a BrowseValidator object and assign it to 
        // the browse_button object.  We will actually allow multiple
        // selections (always do for files pages like this)  
        BrowseValidator validator = new BrowseValidator(3);
        // With multiple selection allowed, getSelectedConnectionPaths can return several paths,
        // and the directory-mode search receives all of them.
        validator.setAllowMultipleSelection(true);       
        
        // create new BrowseAreaManager
        browse_area_manager = new BrowseAreaManager(directory_entry,browse,validator,this);                     
    }    


    public void handleMessageChange(BrowseAreaChangeEvent event_details) {
       // show the current directory error message, if any
       if(event_details.current_error_message != null)
       {
           // update the message text
           String error_text = event_details.current_error_message.getRelavantTextForDisplay();
           directory_entry_field_error.setText(error_text); 
           directory_entry_field_error.setToolTipText(error_text); 
           
           // update the icon: 3 is an error, 2 is a warning
           Image error_indicator = null;
           // Only codes 3 and 2 map to an image. Any other code leaves error_indicator null, which
           // clears the icon.
           if(event_details.current_error_message.getRelavantIconForDisplay() == 3)
           {
               error_indicator = Dialog.getImage(Dialog.DLGIMG_MESSAGE_ERROR);
           }
           else if(event_details.current_error_message.getRelavantIconForDisplay() == 2)
           {
               error_indicator = Dialog.getImage(Dialog.DLGIMG_MESSAGE_WARNING);
           }
           directory_entry_field_error_icon.setImage(error_indicator);
       }
       else
       {
           // Clear message area 
           directory_entry_field_error.setText("");  //$NON-NLS-1$
           directory_entry_field_error.setToolTipText("");  //$NON-NLS-1$
           // A null image removes any icon left from an earlier message.
           directory_entry_field_error_icon.setImage(null);
       }
       setPageValid(isStateValid());
    }
 
}
