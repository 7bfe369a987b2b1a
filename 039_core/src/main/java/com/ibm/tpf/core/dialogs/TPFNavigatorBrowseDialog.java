package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog for selection of filters or projects or files from the TPF 
 * navigator.
 */
public class TPFNavigatorBrowseDialog extends TitleAreaDialog implements Listener {

    // dialog-specific messages which occur at multiple places
    private static final String S_SELECT_PROJECT_PROMPT = DialogResources.getString("TPFNavigatorBrowseDialog.select_project_prompt");
    private static final String S_SELECT_FILTER_PROMPT = DialogResources.getString("TPFNavigatorBrowseDialog.select_filter_prompt");
    private static final String S_SELECT_FILE_PROMPT = DialogResources.getString("TPFNavigatorBrowseDialog.select_file_prompt");
	private static final String S_SELECT_PROJECT_FILTER_PROMPT = DialogResources.getString("TPFNavigatorBrowseDialog.select_project_filter_prompt");
    private static final String s_title = DialogResources.getString("TPFNavigatorBrowseDialog.title");
    private static final String S_GENERAL_PROJECT_INSTRUCTION = DialogResources.getString("TPFNavigatorBrowseDialog.general_project_instructions");
    private static final String S_GENERAL_FILTER_INSTRUCTION = DialogResources.getString("TPFNavigatorBrowseDialog.general_filter_instructions");
    private static final String S_GENERAL_FILE_INSTRUCTION = DialogResources.getString("TPFNavigatorBrowseDialog.general_file_instructions");
	private static final String S_GENERAL_PROJECT_OR_FILTER_INSTRUCTION = DialogResources.getString("TPFNavigatorBrowseDialog.general_project_filter_instructions");

    // these messages are provided by the plugin
    private static final SystemMessage MSG_NO_FILE_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC8028");
    private static final SystemMessage MSG_NO_FOLDER_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC8029");

    private static final SystemMessage MSG_NO_FILTER_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC8031");
    private static final SystemMessage MSG_NO_PROJECT_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC8030");

    private static final SystemMessage error_original_filter_selected = TPFCorePlugin.getDefault().getPluginMessage("TPFC8024");
    private static final SystemMessage error_original_project_selected = TPFCorePlugin.getDefault().getPluginMessage("TPFC8025");

    // contains the selector tree
    TPFNavigatorBrowser  item_selector = null;

    /**
     * Each dialog instance creates its own image, and close() disposes of it.
     */
    private final Image BROWSE_IMAGE = ImageUtil.getImageDescriptor("wizban/brwswrscs_wiz.gif").createImage();
    private String helpID = null;

	public 
	TPFNavigatorBrowseDialog(Shell shell)
	{
		// No help ID means createContents attaches no help context.
		this(shell, null);	
	}

	public
	TPFNavigatorBrowseDialog(Shell shell, String helpID)
	{		
		super(shell);
		item_selector = new TPFNavigatorBrowser();
        setTitle(s_title); 
		this.helpID = helpID;
	}

    /**
     * This method creates the contents of this dialog.
     *
     * @param parent  parent composite to place this dialog in.
     *
     * @return the Control which is the composite that the dialog contents
     *         have been placed in
     */
    protected Control 
    createDialogArea(Composite parent)
    {
        setTitleImage(BROWSE_IMAGE);
        // The title is set again here because the title area now exists.
        setTitle(s_title); 

        Composite c_main = CommonControls.createComposite(parent, 1);
        // The prompt is read once while the area is built. A selection type set after the dialog
        // opens does not change this label.
        CommonControls.createLabel(c_main, getPromptText(item_selector));
        Composite tree_area = CommonControls.createComposite(c_main, 2);
        item_selector.createControlArea(tree_area);
        // The listener is registered only after the tree exists. Each selector event then
        // revalidates the message and the OK button through handleEvent.
        item_selector.addListener(this);
        return c_main;
    }
	
	/**
	 * updates button status after buttons are created
	 */
	protected void 
	createButtonsForButtonBar(Composite parent)
	{
		// The buttons exist only after the superclass call, so the OK state can first be set here.
		// Before this, getButton returns null and updateButtonStatus does nothing.
		super.createButtonsForButtonBar(parent);
		updateButtonStatus(item_selector != null && item_selector.getSelectionErrorCode() == 0);
	}

    /**
     * Creates the contents, then updates the message and sets the
     * help context if one was given.
     * @param parent composite passed in to place the contents
     */
    protected Control
    createContents(Composite parent)
    {
        // The message is set only after the superclass builds the contents, so the title area that
        // setMessage writes to exists.
        Control ret_control = super.createContents(parent);
        if (item_selector != null)
        {
            updateErrorMessage();
            updateButtonStatus(item_selector.getSelectionErrorCode() == 0);
        }
        if (helpID != null)
            PlatformUI.getWorkbench().getHelpSystem().setHelp(ret_control, helpID );
        return ret_control;
    }

	/**
	 * set the title text
	 */
    protected  void 
    configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(s_title); 
	}

    /**
     * Sets which kind of item may be selected: projects, filters, both,
     * or files.
     */
    public void 
    setSelectionType(int type)
    {
        item_selector.setSelectionType(type);
    }

    public void 
    allowNewCreation(boolean allow)
    {
        item_selector.showNewButtons(allow);
    }
    
    /**
     * Add a filter to the viewer so that only certain items can be seen.
     * @param filter the filter that determines which items to
     * show in the viewer
     */
    public void 
    addSelectorFilter(ViewerFilter filter)
    {
        item_selector.addSelectorFilter(filter);
    }
    
    /**
     * Sets the connection types that will be acceptable to use.
     * @param all_acceptable_types the vector of connection types that
     * should be deemed acceptable
     */
    public void 
    setAcceptableConnectionTypes(Vector all_acceptable_types)
    {
        item_selector.setAcceptableConnectionTypes(all_acceptable_types);
    }

    /**
     * sets the initial filter for the browser, optionally can specify whether to highlight this filter
     * and whether to automatically select it 
     *  @param filter filter that is to be initially selected.
     * @param setInitialSelection flag whether to highlight the filter or not
     * @param selectInitialFilter flag whether to automatically select the highlighted filter or not
     */
    public void
    setInitialFilter(TPFProjectFilter filter, boolean setInitialSelection, boolean selectInitialFilter)
    {
        item_selector.setInitialFilter(filter, setInitialSelection, selectInitialFilter);
    }

    /**
     * sets the initial project for the browser, optionally can specify whether to highlight this project
     * and whether to automatically select it 
     *  @param project that is to be initially selected.
     * @param setInitialSelection flag whether to highlight the project or not
     * @param selectInitialProject flag whether to automatically select the highlighted project or not
     */
    public void
    setInitialProject(TPFContainer project, boolean setInitialSelection, boolean selectInitialProject)
    {
        item_selector.setInitialProject(project, setInitialSelection, selectInitialProject);
    }

    /**
     * sets the default input (starting) project in the navigator
     */
    public void
    setStartingProject(TPFContainer defaultInput)
    {
        item_selector.setStartingProject(defaultInput);
    }

    /**
     * sets the default input (starting) projects in the navigator
     */
    public void
    setStartingProjects(Vector defaultInput)
    {
        item_selector.setStartingProjects(defaultInput);
    }

    /**
     * sets the default input (starting) filter for the navigator
     */
    public void
    setStartingFilter(TPFProjectFilter defaultInput)
    {
        item_selector.setStartingFilter(defaultInput);
    }

	/**
	 * Sets whether multiple items may be selected and returns the
	 * browser's result
	 */
	public boolean
	setAllowMultipleSelection(boolean is_allowed_multiple_selection)
	{
		return item_selector.setAllowMultipleSelection(is_allowed_multiple_selection);
	}

    /**
     * sets the viewer root.
     * @param input the new root of the viewer
     */
    public void
    setViewerRoot(Object input, boolean expandFirst)
    {
        item_selector.setViewerRoot(input, expandFirst);
    }

    /**
     * gets the filter that is selected when this dialog closes
     */
    public TPFProjectFilter
    getSelectedFilter()
    {
        return item_selector.getSelectedFilter();
    }
    
    /**
     * gets the project that is selected when this dialog closes
     */
    public TPFContainer
    getSelectedProject()
    {
        return item_selector.getSelectedProject();
    }
    
    /**
     * gets the file selected in the dialog when it closes
     */
    public TPFFile
    getSelectedFile()
    {
        return item_selector.getSelectedFile();
    }
    
    /**
     * returns the control with the tree of information in it.
     */
    public Control
    getSelectorControl()
    {
        return item_selector.getSelectorControl();
    }
    
    /**
     * updates the fields of the dialog that are the messages
     */
    private void 
    updateErrorMessage()
    {
        // A code of 0 means the selection is acceptable. 1 means nothing is selected, 2 means the
        // wrong kind of item is selected, and 3 and 4 mean the original filter or project is
        // selected. Any other value shows the plain instructions rather than an error.
        int error_code = item_selector.getSelectionErrorCode();

        String error_message = null;
        switch (error_code)
        {
            case 1:
                // The no-selection case uses the level-two text, while the original-item cases use
                // level-one text.
                error_message = getMessageForNoSelection().getLevelTwoText();
                setMessage(error_message, IMessageProvider.ERROR);
                break;
            case 2:
                // The wrong kind of item is reported by repeating the prompt for the current
                // selection type as an error.
                setMessage(getPromptText(item_selector), IMessageProvider.ERROR);
                break;
            case 3:
                error_message = error_original_filter_selected.getLevelOneText();
                setMessage(error_message, IMessageProvider.ERROR);
                break;
            case 4:
                error_message = error_original_project_selected.getLevelOneText();
                setMessage(error_message, IMessageProvider.ERROR);
                break;
            default:
                // Without a level, setMessage shows the instructions as ordinary text rather than
                // an error.
                setMessage(getGeneralText(item_selector));
                break;
        }
    }
    
    /**
     * sets the error message and also turns on and off the ok button.
     * @param newErrorMessage the error message to show
     */
    public void
    setErrorMessage(String newErrorMessage)
    {
        super.setErrorMessage(newErrorMessage);
        updateButtonStatus(item_selector != null && item_selector.getSelectionErrorCode() == 0);
    }
    
    /**
     * enables and disables the OK button based on the boolean sent in
     */
    private void
    updateButtonStatus(boolean enable_ok)
    {
        // If the OK button has not been created yet, nothing happens. Otherwise its state always
        // matches enable_ok.
        if ((getButton(IDialogConstants.OK_ID) != null) && enable_ok)
            getButton(IDialogConstants.OK_ID).setEnabled(true);
        else if (getButton(IDialogConstants.OK_ID) != null)
            getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    /**
     * handles events sent to this class.
     * Updates the message and enables or disables the ok button based on
     * the selection; a double-click presses OK when it is enabled.
     * @param event the event to deal with
     */
    public void 
    handleEvent(Event event)
    {
        // validate and update message...
        updateErrorMessage();
        updateButtonStatus(item_selector != null && item_selector.getSelectionErrorCode() == 0);
        // Refresh the message and OK state first, so the isEnabled check below judges the item
        // that was just double-clicked. A double-click on an invalid item only updates the message
        // and never closes the dialog.
        if (event.type == SWT.MouseDoubleClick)
        {
            if (getButton(IDialogConstants.OK_ID) != null && getButton(IDialogConstants.OK_ID).isEnabled())
                okPressed();
        }
    }

    public boolean
    close()
    {
        // The image is released here because SWT images hold native resources that are not
        // reclaimed by garbage collection.
        if (BROWSE_IMAGE != null)
            BROWSE_IMAGE.dispose();

        return super.close();    
    }

    /**
     * return the message that is to be displayed if no selection has
     * been made.
     */
    public SystemMessage
    getMessageForNoSelection() {
        // A null selector leaves the type at 0, which matches no case and keeps the project
        // message.
        SystemMessage message = MSG_NO_PROJECT_SELECTED; // default
		int type = 0;
		if(item_selector != null)
	        type = item_selector.getSelectionType();
        switch (type) {
            case 1:
                message = MSG_NO_PROJECT_SELECTED;
                break;
            case 2:
                message = MSG_NO_FILTER_SELECTED;
                break;
			// Type 3 accepts a project or a filter, but an empty selection still reports the
			// project message.
			case 3:
				message = MSG_NO_PROJECT_SELECTED;
				break;
            case 4:
                message = MSG_NO_FILE_SELECTED;
                break;
        }
        return message;
    }

    /**
     * returns the appropriate prompt text depending on the type of
     * item being selected (project, filter, both or file).
     * @return the prompt label
     */
    private String
    getPromptText(TPFNavigatorBrowser itemSelectorInfo)
    {
        int type;
        // A null selector is treated as type 1, project selection. Unknown types also fall back to
        // the project prompt.
        if (itemSelectorInfo == null)
            type = 1;
        else
            type = itemSelectorInfo.getSelectionType();

        String promptText = S_SELECT_PROJECT_PROMPT; // default
        switch (type) {
            case 1:
                promptText = S_SELECT_PROJECT_PROMPT;
                break;
            case 2:
                promptText = S_SELECT_FILTER_PROMPT;
                break;
			case 3:
				promptText = S_SELECT_PROJECT_FILTER_PROMPT;
				break;
            case 4:
                promptText = S_SELECT_FILE_PROMPT;
                break;
        }
        return promptText;
    }
    
    /**
     * Returns the message to show as the general text to the user
     * depending on whether this is selecting projects, filters, both
     * or files.
     */
    private String 
    getGeneralText(TPFNavigatorBrowser itemSelectorInfo)
    {
        int type;
        // Like getPromptText, a null selector or unknown type falls back to the project
        // instructions.
        if (itemSelectorInfo == null)
            type = 1;
        else
            type = itemSelectorInfo.getSelectionType();
        
        String generalText = S_GENERAL_PROJECT_INSTRUCTION; // default
        switch (type) {
            case 1:
                generalText = S_GENERAL_PROJECT_INSTRUCTION;
                break;
            case 2:
                generalText = S_GENERAL_FILTER_INSTRUCTION;
                break;
			case 3:
				generalText = S_GENERAL_PROJECT_OR_FILTER_INSTRUCTION;
				break;
            case 4:
                generalText = S_GENERAL_FILE_INSTRUCTION;
                break;
        }
        return generalText;
    }
}
