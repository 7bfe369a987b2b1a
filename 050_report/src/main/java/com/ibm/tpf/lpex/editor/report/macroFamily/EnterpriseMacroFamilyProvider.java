/*
 * Feeds a JFace viewer the enterprise macro families, deleted entries included.
 */
package com.ibm.tpf.lpex.editor.report.macroFamily;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class EnterpriseMacroFamilyProvider implements IStructuredContentProvider
{
	List<MacroFamily> _familyList = null;
	
	public EnterpriseMacroFamilyProvider() 
	{
	}

	/**
	 * Built once on the first call and inputElement is ignored; when the enterprise file did not
	 * load, the list stays empty.
	 */
	public Object[] getElements(Object inputElement)
	{
		if (_familyList == null)
		{
			EnterpriseMacroFamilies families = new EnterpriseMacroFamilies();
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
