/*
 * Sorts viewer rows with IParameter.compareTo whenever both rows are parameters.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

//
// ViewerComparator that orders parameters by their own comparison
//
public class ParameterComparator extends ViewerComparator
{
	@Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		if (e1 instanceof IParameter && e2 instanceof IParameter)
		{
			return ((IParameter)e1).compareTo((IParameter)e2);
		}
		else
		{
			// Mixed or non-parameter rows fall back to the default ViewerComparator ordering.
			return super.compare(viewer, e1, e2);
		}
	}
}
