/*
 * Sorts MacroFamily elements by name with case-sensitive String.compareTo; any other pair falls
 * back to ViewerSorter's default comparison.
 */
package com.ibm.tpf.lpex.editor.report.macroFamily;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class MacroFamilyViewerSorter extends ViewerSorter
{

	@Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		if ((e1 instanceof MacroFamily) && (e2 instanceof MacroFamily))
		{
			return ((MacroFamily) e1).getName().compareTo(((MacroFamily) e2).getName());
		}

		return super.compare(viewer, e1, e2);
	}

}
