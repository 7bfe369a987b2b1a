/*
 * Stand-in for RSE's org.eclipse.rse.ui.dialogs.SystemSelectFileTypesDialog, written from its
 * callers in this project: lets the user check file types (extensions such as "c") from those
 * the workbench's editors and RSE's file transfer modes know; getResult gives the checked ones.
 */
package org.eclipse.rse.ui.dialogs;

import java.util.TreeSet;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry;
import org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeMapping;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;

public class SystemSelectFileTypesDialog extends ListSelectionDialog
{
	@SuppressWarnings("deprecation")
	public SystemSelectFileTypesDialog(Shell shell)
	{
		super(shell, knownTypes(), ArrayContentProvider.getInstance(), new LabelProvider(),
				"Select the file types:"); //$NON-NLS-1$
		setTitle("Select Types"); //$NON-NLS-1$
	}

	private static String[] knownTypes()
	{
		TreeSet<String> types = new TreeSet<String>();
		if (PlatformUI.isWorkbenchRunning())
		{
			for (IFileEditorMapping mapping : PlatformUI.getWorkbench().getEditorRegistry().getFileEditorMappings())
			{
				if (mapping.getExtension() != null && mapping.getExtension().length() > 0)
				{
					types.add(mapping.getExtension());
				}
			}
		}
		for (ISystemFileTransferModeMapping mapping : SystemFileTransferModeRegistry.getInstance().getModeMappings())
		{
			if (mapping.getExtension() != null && mapping.getExtension().length() > 0)
			{
				types.add(mapping.getExtension());
			}
		}
		return types.toArray(new String[types.size()]);
	}
}
