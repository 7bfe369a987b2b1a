/*
 * Menu creator for USS entries in the RSE system view. Its contribution item names its first
 * separator with the group this returns, and getPartId gives the USS part id.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbenchPart;

public class RSEUSSMenuCreator extends IMenuCreator
{

	public RSEUSSMenuCreator(IWorkbenchPart part, ISelectionProvider provider)
	{
		super(part, provider);
	}

	protected String getGroup()
	{
		return "tpf.rse.group";
	}

	protected String getPartId()
	{
		return "org.eclipse.rse.ui.view.systemView.uss";
	}
}
