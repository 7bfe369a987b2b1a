/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.actions.SystemChangeFilterAction, written from its
 * callers in this project: "Change..." on a filter (or a filter reference): a dialog edits the
 * filter's first filter string in the pane a configuration adapter sets (a plain text field when
 * none); OK saves the filter, tells the model change listeners and refreshes the views.
 */
package org.eclipse.rse.ui.filters.actions;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.filters.ISystemFilterStringEditPaneListener;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * run takes the filter from the first selection, loads its first string (or an empty one) into the
 * set or a fresh pane, and opens the dialog. OK is enabled only while the pane reports no message
 * and is complete, and okPressed verifies again before writing the string back. Only after OK does
 * run commit the filter and fire the model-change and refresh events.
 */
public class SystemChangeFilterAction extends SystemBaseAction
{
	private String dialogTitle = "Change Filter"; //$NON-NLS-1$
	private SystemFilterStringEditPane editPane;

	public SystemChangeFilterAction(Shell shell)
	{
		super("Change...", shell); //$NON-NLS-1$
		allowOnMultipleSelection(false);
	}

	public void setDialogTitle(String title)
	{
		dialogTitle = title;
	}

	public void setFilterStringEditPane(SystemFilterStringEditPane editPane)
	{
		this.editPane = editPane;
	}

	/** The filter selected (itself or through a reference), or null. */
	private ISystemFilter getSelectedFilter()
	{
		Object selected = getFirstSelection();
		if (selected instanceof ISystemFilterReference)
			return ((ISystemFilterReference) selected).getReferencedFilter();
		return selected instanceof ISystemFilter ? (ISystemFilter) selected : null;
	}

	public void run()
	{
		final Object selected = getFirstSelection();
		final ISystemFilter filter = getSelectedFilter();
		if (filter == null)
			return;
		final SystemFilterStringEditPane pane = editPane != null ? editPane : new SystemFilterStringEditPane(getShell());
		final String[] strings = filter.getFilterStrings();
		pane.setFilterString(strings.length > 0 ? strings[0] : "", 0); //$NON-NLS-1$
		TitleAreaDialog dialog = new TitleAreaDialog(getShell())
		{
			protected void configureShell(Shell newShell)
			{
				super.configureShell(newShell);
				newShell.setText(dialogTitle);
			}

			protected Control createDialogArea(Composite parent)
			{
				Composite area = (Composite) super.createDialogArea(parent);
				setTitle(dialogTitle);
				setMessage(filter.getName());
				Control contents = pane.createContents(area);
				contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				pane.addChangeListener(new ISystemFilterStringEditPaneListener()
				{
					public void filterStringChanged(SystemMessage message)
					{
						setErrorMessage(message == null ? null : message.getLevelOneText());
						if (getButton(IDialogConstants.OK_ID) != null)
							getButton(IDialogConstants.OK_ID).setEnabled(message == null && pane.isComplete());
					}

					public void backupChangedState()
					{
					}

					public void restoreChangedState()
					{
					}
				});
				return area;
			}

			protected void okPressed()
			{
				SystemMessage error = pane.verify();
				if (error != null)
				{
					setErrorMessage(error.getLevelOneText());
					return;
				}
				String[] changed = strings.length > 0 ? strings : new String[1];
				changed[0] = pane.getFilterString();
				filter.setFilterStrings(changed);
				super.okPressed();
			}
		};
		if (dialog.open() != Window.OK)
			return;
		filter.commit();
		RSECorePlugin.getTheSystemRegistry().fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_CHANGED,
				ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_FILTER, filter, null);
		RSECorePlugin.getTheSystemRegistry().fireEvent(new SystemResourceChangeEvent(selected, SystemResourceChangeEvent.EVENT_REFRESH, null));
	}
}
