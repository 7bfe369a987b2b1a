package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Shows a table of messages. Elements are expected to be MessageInformationProvider instances;
 * others show as blank rows.
 */
public class MessagesDialog extends Dialog
{
	/**
	 * These defaults are used by the two-argument constructor. The four-argument constructor
	 * replaces both.
	 */
	private String s_title = DialogResources.getString("MoveValidateProgressDialog.title"); //$NON-NLS-1$
	private String s_error_label = DialogResources.getString("MoveValidateProgressDialog.error_list_label"); //$NON-NLS-1$

	// default values for paste dialog
	public static final String S_PASTE_DIALOG_TITLE = DialogResources.getString("MoveMessagesDialog.paste_problem_title"); //$NON-NLS-1$
	public static final String S_PASTE_DIALOG_LIST_LABEL = DialogResources.getString("MoveMessagesDialog.paste_problem_list_label"); //$NON-NLS-1$

	private TableViewer message_list;
	private MessagesDialogContentProvider message_content_provider;
	private MessageDialogLabelProvider message_label_provider;
	/**
	 * Held by reference, not copied, so changes made to the vector before the dialog opens appear
	 * in the table.
	 */
	Vector messages;

	/**
	 * Constructor for this dialog.
	 * The messages passed in to this constructor should be instances of MessageInformationProvider
	 */
	public MessagesDialog(Shell s, Vector messages)
	{
		// delegate to superclass constructor
		super(s);

		// save the move messages
		this.messages = messages;

		// create the content & label providers
		message_content_provider = new MessagesDialogContentProvider();
		// Providers are created with the dialog, before the viewer exists, and are attached in
		// createDialogArea.
		message_label_provider = new MessageDialogLabelProvider();
	}

	/**
	 * Alternate constructor which allows for setting custom text field values
	 * The <CODE>title</CODE> parameter should be a short description of this dialog.
	 * The <CODE>error_list_label</CODE> parameter should be a detailed description of
	 * the information contained in the dialog.
	 */
	public MessagesDialog(Shell s, Vector messages, String title, String error_list_label)
	{
		// delegate to superclass constructor
		super(s);

		// save the move messages
		this.messages = messages;

		// create the content & label providers
		message_content_provider = new MessagesDialogContentProvider();
		message_label_provider = new MessageDialogLabelProvider();

		// set field values
		s_title = title;
		s_error_label = error_list_label;
	}

	/**
	 * Crate the dialog area and controls
	 */
	protected Control createDialogArea(Composite parent)
	{
		((Decorations)getShell()).setText(s_title);

		// create the main composite
		Composite c_main = CommonControls.createComposite(parent, 1);
		CommonControls.createLabel(c_main, s_error_label);

		// create the table viewer
		message_list = new TableViewer(c_main);
		// FILL_BOTH lets the table grow with the dialog. The hints give a starting size of 400 by
		// 200 pixels.
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.widthHint = 400;
		grid_data.heightHint = 200;
		message_list.getControl().setLayoutData(grid_data);

		// set the viewer providers
		message_list.setContentProvider(message_content_provider);
		message_list.setLabelProvider(message_label_provider);

		// Input must be set after both providers are attached, because the viewer asks them for
		// elements and labels once it has input.
		populateViewer();

		applyDialogFont(c_main);
		WorkbenchHelp.setHelp(c_main, Resources.getHelpResourceString("movevalidation"));

		return(c_main);
	}
	
	/**
	 * Set the messages as the input of the viewer
	 */
	private void populateViewer()
	{
		message_list.setInput(messages);
	}
}
