/*
 * Stand-in for the WST command framework: holds the workbench selection the wizard started on,
 * the source of the "InitialSelection" mappings.
 */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.jface.viewers.IStructuredSelection;

public class SelectionCommand
{
	private final IStructuredSelection selection;

	public SelectionCommand(IStructuredSelection selection)
	{
		this.selection = selection;
	}
}
