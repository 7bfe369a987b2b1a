package com.ibm.tpf.lpex.editor.report.macroFamily;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class IBMMacroFamilyContentProvider implements IStructuredContentProvider
{
	List<MacroFamily> _familyList = null;
	
	public IBMMacroFamilyContentProvider() 
	{
	}

	/**
	 * Built once on the first call, and inputElement is ignored. When the IBM file did not load,
	 * getFamilies() is null and the list stays empty.
	 */
	public Object[] getElements(Object inputElement)
	{
		if (_familyList == null)
		{
			IBMReportMacroFamilies families = new IBMReportMacroFamilies();
			_familyList = new Vector<MacroFamily>();
			if (families.getFamilies() != null)
			{
				_familyList.addAll(families.getFamilies());
			}
		}
		return _familyList.toArray();
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
