package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog for browsing remote or local files and folders: a title area around a
 * BrowseAreaComposite. The validator decides what may be chosen; OK is enabled only while the
 * browse area reports no error. What was chosen is kept when OK is pressed, so it can be read
 * after the dialog has closed.
 */
public class BrowseRSEDialog extends TitleAreaDialog implements Listener
{
	private static final String S_SHELL_TITLE = BrowseResources.getString("BrowseRSEDialog.shell_title"); //$NON-NLS-1$
	private static final String S_TITLE = BrowseResources.getString("BrowseRSEDialog.title"); //$NON-NLS-1$

	private BrowseAreaComposite browse_area;

	private ConnectionPath[] chosen_paths;
	private ISupportedBaseItem[] chosen_items;
	private ISupportedBaseItem chosen_tree_selection;
	private FilterGroup chosen_filter_set;

	/**
	 * @param shell parent shell
	 * @param validator tells what kinds of selection this dialog allows
	 */
	public BrowseRSEDialog(Shell shell, BrowseValidator validator)
	{
		this(shell, validator, true);
	}

	/**
	 * @param shell parent shell
	 * @param validator tells what kinds of selection this dialog allows
	 * @param showOfflineResources whether the tree shows the resources of offline projects
	 */
	public BrowseRSEDialog(Shell shell, BrowseValidator validator, boolean showOfflineResources)
	{
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		browse_area = new BrowseAreaComposite(validator);
		browse_area.setShowOfflineResources(showOfflineResources);
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(S_SHELL_TITLE);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(S_TITLE);
		setTitleImage(ConnectionPlugin.getDefault().getImage(IBrowseImageConstants.BROWSE_DIALOG_IMAGE_ID));
		setMessage(browse_area.getInitialInstructions());
		browse_area.createContents(area);
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		// The browse area sends its first event at once, which sets the OK button, so the
		// listener is added only after the buttons exist.
		browse_area.addListener(this);
	}

	/**
	 * Called for every change in the browse area: the message and OK follow the area's current
	 * error. A double click on a file finishes the dialog when the choice is valid.
	 */
	public void handleEvent(Event event)
	{
		boolean valid = updateMessage();
		if (valid && event != null && event.type == SWT.MouseDoubleClick)
		{
			okPressed();
		}
	}

	/**
	 * Shows the browse area's current error, or its instructions when there is none.
	 * @return true when the current choice is valid
	 */
	private boolean updateMessage()
	{
		SystemMessagePackage error = browse_area.getCurrentSystemMessage();
		if (error == null)
		{
			setMessage(browse_area.getInitialInstructions());
		}
		else
		{
			error.displayInTitleAreaDialog(this);
		}
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null)
		{
			ok.setEnabled(error == null);
		}
		return error == null;
	}

	protected void okPressed()
	{
		chosen_paths = browse_area.getConnectionPaths();
		chosen_items = browse_area.getSelectedItems();
		chosen_tree_selection = browse_area.getCurrentTreeSelection();
		chosen_filter_set = browse_area.getSelectedFilterGroup();
		super.okPressed();
	}

	public void setStartingPoint(ConnectionPath starting_place, boolean is_folder)
	{
		browse_area.setStartingPoint(starting_place, is_folder);
	}

	public void setStartingPoint(ConnectionPath[] starting_places, boolean is_folders)
	{
		browse_area.setStartingPoint(starting_places, is_folders);
	}

	public void setStartingPoint(IProject project, ConnectionPath starting_place, boolean is_folder)
	{
		browse_area.setStartingPoint(project, starting_place, is_folder);
	}

	/**
	 * @param file_or_folder_name initial text of the name field
	 */
	public void setStartingText(String file_or_folder_name)
	{
		browse_area.setStartingText(file_or_folder_name);
	}

	/**
	 * Adds a filter to the tree; it must be added before the dialog is created.
	 */
	public void addViewFilter(ViewerFilter filter)
	{
		browse_area.addViewFilter(filter);
	}

	/**
	 * Adds the file type group that shows all files.
	 */
	public void addAllFilesFilter()
	{
		browse_area.addAllFilesFilter();
	}

	/**
	 * Selects a file type group; the dialog must have been created.
	 */
	public void selectFilterSet(int index)
	{
		browse_area.selectFilterSet(index);
	}

	/**
	 * @return the first location chosen, or null when the dialog was not ended with OK
	 */
	public ConnectionPath getConnectionPath()
	{
		if (chosen_paths != null && chosen_paths.length > 0)
		{
			return chosen_paths[0];
		}
		return null;
	}

	/**
	 * @return the locations chosen, or null when the dialog was not ended with OK
	 */
	public ConnectionPath[] getConnectionPaths()
	{
		return chosen_paths;
	}

	/**
	 * @return the items selected in the tree when OK was pressed
	 */
	public ISupportedBaseItem[] getSelectedItems()
	{
		return chosen_items;
	}

	/**
	 * @return the first item selected in the tree when OK was pressed, the parent folder of a new
	 *  file or folder
	 */
	public ISupportedBaseItem getTemporaryTreeSelection()
	{
		return chosen_tree_selection;
	}

	/**
	 * @return the file type group in use when OK was pressed
	 */
	public FilterGroup getSelectedFilterSet()
	{
		return chosen_filter_set;
	}
}
