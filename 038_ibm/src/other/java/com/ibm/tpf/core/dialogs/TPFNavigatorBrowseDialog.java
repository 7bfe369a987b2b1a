package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Browse dialog for browsing TPF source members.
 */
public class TPFNavigatorBrowseDialog extends TitleAreaDialog implements Listener {
	public static final String resource_prompt = DialogResources.getString("TPFNavigatorBrowseDialog.select_item_prompt"); //$NON-NLS-1$
	private static final String s_project_resource = DialogResources
			.getString("TPFNavigatorBrowseDialog.project_resource"); //$NON-NLS-1$
	private static final String s_filter_resource = DialogResources
			.getString("TPFNavigatorBrowseDialog.filter_resource"); //$NON-NLS-1$
	private static final String s_folder_resource = DialogResources
			.getString("TPFNavigatorBrowseDialog.folder_resource"); //$NON-NLS-1$
	private static final String s_file_resource = DialogResources
			.getString("TPFNavigatorBrowseDialog.file_resouce"); //$NON-NLS-1$
	private static final String s_title = DialogResources.getString("TPFNavigatorBrowseDialog.title"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTION = DialogResources
			.getString("TPFNavigatorBrowseDialog.general_instructions"); //$NON-NLS-1$

	/**
	 * These messages are fetched once when the class initializes and are shared by every dialog
	 * instance.
	 */
	private static final SystemMessage MSG_NO_FILE_SELECTED = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8028"); //$NON-NLS-1$
	private static final SystemMessage MSG_NO_FOLDER_SELECTED = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8029"); //$NON-NLS-1$
	private static final SystemMessage MSG_NO_FILTER_SELECTED = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8031"); //$NON-NLS-1$
	private static final SystemMessage MSG_NO_PROJECT_SELECTED = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8030"); //$NON-NLS-1$
	private static final SystemMessage error_wrong_type_selected = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8023"); //$NON-NLS-1$
	private static final SystemMessage error_original_filter_selected = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8024"); //$NON-NLS-1$
	private static final SystemMessage error_original_project_selected = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8025"); //$NON-NLS-1$

	TPFNavigatorBrowser item_selector = null;
	/**
	 * Until setPromptString and setSelectionType are called, the prompt and messages name a
	 * project.
	 */
	private String prompt_text = resource_prompt;
	private String resource_type = s_project_resource;
	/**
	 * Each dialog creates its own image; close disposes it, so an instance should not be reopened
	 * after closing.
	 */
	private final Image BROWSE_IMAGE = ImageUtil.getImageDescriptor("wizban\\brwswrscs_wiz.gif").createImage(); //$NON-NLS-1$
	private String helpID = null;

	public TPFNavigatorBrowseDialog(Shell shell) {
		this(shell,null);
	}

	/**
	 * helpID may be null, in which case no help context is attached to the contents.
	 */
	public TPFNavigatorBrowseDialog(Shell shell, String helpID) {
		super(shell);
		item_selector = new TPFNavigatorBrowser();
		this.setTitle(s_title);
		this.helpID = helpID;
	}

	/**
	 * Main creation of widgets.
	 */
	protected Control createDialogArea(Composite parent) {
		// The title area is built before createDialogArea runs, so the image and title applied
		// here are sure to be shown.
		this.setTitleImage(BROWSE_IMAGE);
		this.setTitle(s_title);

		Composite c_main = CommonControls.createComposite(parent, 1);

		// top prompt text
		CommonControls.createLabel(c_main, ExtendedString.substituteOneVariable(
				prompt_text, resource_type.toLowerCase()));

		Composite tree_area = CommonControls.createComposite(c_main, 2);

		// -----------------------------
		// main area = item_selector
		// -----------------------------
		item_selector.createControlArea(tree_area);
		// Every event from the selector re-evaluates the message line through handleEvent.
		item_selector.addListener(this);

		return c_main;
	}

	protected Control createContents(Composite parent) {
		// super.createContents has built the title and button areas, so the first message can be
		// shown for the options set before opening.
		Control ret_control = super.createContents(parent);

		// set the error message according to the setup done before
		// createContents method called.
		if (item_selector != null) {
			updateErrorMessage();
		}
		if (this.helpID!=null)
		{
			WorkbenchHelp.setHelp(ret_control, this.helpID);
		}
		return ret_control;
	}

	/**
	 * Sets the dialog title
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(s_title);
	}

	/**
	 * Sets the allowable selection type
	 * 
	 * @param type -
	 *            allowed selection type per TPFNavigatorBrowser static type
	 *            values.
	 */
	public void setSelectionType(int type) {
		item_selector.setSelectionType(type);
		// The values 1 to 4 match the selector's type constants; any other value leaves
		// resource_type unchanged.
		switch (type) {
			case 1:
				resource_type = s_project_resource;
				break;
			case 2:
				resource_type = s_filter_resource;
				break;
			case 3:
				// Type 3 accepts either a project or a filter, so the text names both, joined by
				// "/".
				resource_type = s_project_resource + "/" + s_filter_resource; //$NON-NLS-1$
				break;
			case 4:
				resource_type = s_file_resource;
				break;
		}
	}

	/**
	 * Sets whether new project, filter, folder, or file resources can be
	 * created.
	 * 
	 * @param allow -
	 *            true if allowed, false otherwise
	 */
	public void allowNewCreation(boolean allow) {
		item_selector.showNewButtons(allow);
	}

	/**
	 * Sets the acceptable connection types
	 * 
	 * @param all_acceptable_types -
	 *            A Vector of acceptable connection types
	 */
	public void setAcceptableConnectionTypes(Vector all_acceptable_types) {
		item_selector.setAcceptableConnectionTypes(all_acceptable_types);
	}

	/**
	 * Sets the initial filter of the tree.
	 * 
	 * @param filter -
	 *            The initial filter.
	 * @param show -
	 *            true to show the specified filter
	 * @param select -
	 *            true to select the specified filter
	 */
	public void setInitialFilter(TPFProjectFilter filter, boolean show,
			boolean select) {
		item_selector.setInitialFilter(filter, show, select);
	}

	/**
	 * Sets the initial project of the tree.
	 * 
	 * @param project -
	 *            The initial project.
	 * @param show -
	 *            true to show the specified project
	 * @param select -
	 *            true to select the specified project
	 */
	public void setInitialProject(TPFProject project, boolean show,
			boolean select) {
		item_selector.setInitialProject(project, show, select);
	}

	/**
	 * Should be set if showing the subtree of a single project starting at the
	 * project.
	 * 
	 * @param project -
	 *            The starting project for the tree view
	 */
	public void setStartingProject(TPFProject project) {
		item_selector.setStartingProject(project);
	}

	/**
	 * Sets the projects to start the tree with.
	 * 
	 * @param projects -
	 *            A Vector of TPFProject objects to display.
	 */
	public void setStartingProjects(Vector projects) {
		item_selector.setStartingProjects(projects);
	}

	/**
	 * Should be set if showing the subtree of filters.
	 * 
	 * @param filter -
	 *            The starting filter for the tree view
	 */
	public void setStartingFilter(TPFProjectFilter filter) {
		item_selector.setStartingFilter(filter);
	}

	/**
	 * Allow this selector to allow multiple item selection.
	 * 
	 * @param is_allowed_multiple_selection -
	 *            Multiple Selection status
	 * @return Multiple selection true or false
	 */
	public boolean setAllowMultipleSelection(boolean is_allowed_multiple_selection) {
		return item_selector.setAllowMultipleSelection(is_allowed_multiple_selection);
	}

	/**
	 * Set the viewer root to different trees.
	 * 
	 * @param object -
	 *            The object whose children should be displayed at the root of
	 *            the tree
	 * @param force -
	 *            true if the method should force a refresh on the tree or false
	 *            otherwise
	 */
	public void setViewerRoot(Object object, boolean force) {
		item_selector.setViewerRoot(object, force);
	}

	/**
	 * Get the selected project filter that was clicked.
	 */
	public TPFProjectFilter getSelectedFilter() {
		return item_selector.getSelectedFilter();
	}

	/**
	 * get the selected project that was clicked.
	 */
	public TPFProject getSelectedProject() {
		return item_selector.getSelectedProject();
	}

	/**
	 * Get the selector control.
	 */
	public Control getSelectorControl() {
		return item_selector.getSelectorControl();
	}

	/**
	 * Allows you to set the string the selector uses in the dialog. The string
	 * should have a substitution marker where the item type (filter,
	 * project, folder, etc) will be substituted.
	 * 
	 * @param prompt -
	 *            The prompt to show above the tree widget in the dialog.
	 */
	public void setPromptString(String prompt) {
		this.prompt_text = prompt;
	}

	/**
	 * Updates the error message
	 */
	private void updateErrorMessage() {
		// Codes 1 to 4 are errors reported by the selector; any other code, including 0, shows the
		// general instructions as a normal message.
		int error_code = item_selector.getSelectionErrorCode();
		String error_message = null;

		switch (error_code) {
		
			case 1: // no selection
				// No substitution is done here; the message is chosen by selection type and its
				// level-two text is used, while the other cases use level-one text.
				error_message = this.getMessageForNoSelection().getLevelTwoText();
				setErrorMessage(error_message);
				break;
			case 2: // wrong type selected
				error_message = error_wrong_type_selected.getLevelOneText();
				// resource_type is substituted as is here, while the prompt and the instructions
				// use it lowercased.
				error_message = ExtendedString.substituteOneVariable(error_message,
						resource_type);
				setErrorMessage(error_message);
				break;
			case 3: // original filter selected
				error_message = error_original_filter_selected.getLevelOneText();
				error_message = ExtendedString.substituteOneVariable(error_message,
						resource_type);
				setErrorMessage(error_message);
				break;
			case 4: // original project selected
				error_message = error_original_project_selected.getLevelOneText();
				error_message = ExtendedString.substituteOneVariable(error_message,
						resource_type);
				setErrorMessage(error_message);
				break;
			default:
				// default instructions
				setErrorMessage(null);
				setMessage(ExtendedString.substituteOneVariable(S_GENERAL_INSTRUCTION,
						resource_type.toLowerCase()));
				break;
		}
	}

	/**
	 * Sets the error message and enables the OK button only when there is
	 * no error.
	 */
	public void setErrorMessage(String newErrorMessage) {
		// OK is enabled only while no error message is set; passing null re-enables it.
		super.setErrorMessage(newErrorMessage);
		updateButtonStatus(newErrorMessage == null);
	}

	/**
	 * Enables or disables the OK button
	 */
	private void updateButtonStatus(boolean enable_ok) {
		// Before the button bar is created there is no OK button, so this check makes the call do
		// nothing.
		if (super.getButton(Dialog.OK) != null) {
			if (enable_ok) {
				super.getButton(Dialog.OK).setEnabled(true);
			} else {
				super.getButton(Dialog.OK).setEnabled(false);
			}
		}
	}

	/**
	 * From the Listener interface. Handle events in this dialog.
	 */
	public void handleEvent(Event event) {
		this.updateErrorMessage();
	}

	public boolean close() {
		if (BROWSE_IMAGE != null) {
			BROWSE_IMAGE.dispose();
		}
		return super.close();
	}
	
	/**
	 * Get the most appropriate No Selection message to give to the user
	 * based on the current kind of selection that is asked for.
	 * 
	 * @return The message to show
	 */
	public SystemMessage getMessageForNoSelection()
	{
		// Project is the fallback for type 0, for type 3, and for any value not listed below.
		SystemMessage message = MSG_NO_PROJECT_SELECTED;
		int type = 0;
		if (item_selector != null) {
			type = item_selector.getSelectionType();
		}
		
		switch (type) {
		case 4:
			message = MSG_NO_FILE_SELECTED;
			break;
		case 2:
			message = MSG_NO_FILTER_SELECTED;
			break;
		case 1:
			message = MSG_NO_PROJECT_SELECTED;
			break;
		case 3:
			message = MSG_NO_PROJECT_SELECTED;
			break;
		}
		
		return message;
	}
	
}
