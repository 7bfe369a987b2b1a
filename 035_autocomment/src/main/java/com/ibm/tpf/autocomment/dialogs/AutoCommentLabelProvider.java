package com.ibm.tpf.autocomment.dialogs;

import com.ibm.tpf.autocomment.profile.AutoCommentProfile;

import java.util.Vector;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the profile list of the export and import dialog. Each row shows the
 * profile name; with showExtensions, the file extensions the profile is associated with follow
 * the name, e.g. "C (.c .h)", so that profiles read from a file can be told apart.
 */
public class AutoCommentLabelProvider extends LabelProvider implements ITableLabelProvider
{
	private boolean showExtensions;

	public AutoCommentLabelProvider()
	{
		this(false);
	}

	public AutoCommentLabelProvider(boolean showExtensions)
	{
		super();
		this.showExtensions = showExtensions;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		return getText(element);
	}

	public String getText(Object element)
	{
		String text = null;
		if (element instanceof AutoCommentProfile)
		{
			AutoCommentProfile profile = (AutoCommentProfile)element;
			text = profile.getName();
			Vector<String> extensions = profile.getListOption(AutoCommentProfile.I_EXTENSIONS);
			if (showExtensions && extensions.size() > 0)
			{
				text += " (" + String.join(" ", extensions) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return text;
	}
}
