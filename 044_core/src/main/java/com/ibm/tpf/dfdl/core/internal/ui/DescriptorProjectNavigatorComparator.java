package com.ibm.tpf.dfdl.core.internal.ui;

import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Order of the Descriptor Projects navigator: projects by name; the folders of a project in the
 * order the project holds them; folders before files, and files by name.
 */
public class DescriptorProjectNavigatorComparator extends ViewerComparator
{
	/**
	 * Folders (entries without a file path) come before files.
	 */
	public int category(Object element)
	{
		if (element instanceof AbstractDescriptorNavigatorEntry && ((AbstractDescriptorNavigatorEntry) element).getFilePath() != null)
		{
			return 1;
		}
		return 0;
	}

	public int compare(Viewer viewer, Object e1, Object e2)
	{
		int cat1 = category(e1);
		int cat2 = category(e2);
		if (cat1 != cat2)
		{
			return cat1 - cat2;
		}
		if (cat1 == 0 && e1 instanceof AbstractDescriptorNavigatorEntry && e2 instanceof AbstractDescriptorNavigatorEntry
				&& !(e1 instanceof ProjectDescriptorNavigatorEntry))
		{
			// folders keep the order of their parent's list
			AbstractDescriptorNavigatorEntry parent = ((AbstractDescriptorNavigatorEntry) e1).getParent();
			if (parent != null && parent == ((AbstractDescriptorNavigatorEntry) e2).getParent() && parent.getChildren() != null)
			{
				List<AbstractDescriptorNavigatorEntry> siblings = parent.getChildren();
				return siblings.indexOf(e1) - siblings.indexOf(e2);
			}
		}
		return super.compare(viewer, e1, e2);
	}
}
