package com.ibm.tpf.autocomment.preferences;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the extension table: the extension in the first column and the profile name
 * in the second (AutoCommentPrefPage.EXTENSION_COLUMN_INDEX and PROFILE_COLUMN_INDEX).
 */
public class ExtensionTableLabelProvider extends LabelProvider implements ITableLabelProvider
{
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		String text = null;
		if (element instanceof ExtensionAssociationPair)
		{
			ExtensionAssociationPair pair = (ExtensionAssociationPair)element;
			if (columnIndex == AutoCommentPrefPage.EXTENSION_COLUMN_INDEX)
			{
				text = pair.getExtension();
			}
			else if (columnIndex == AutoCommentPrefPage.PROFILE_COLUMN_INDEX)
			{
				text = pair.getProfileName();
			}
		}
		return text;
	}
}
