/*
 * Menu creator for zLinux entries in the RSE system view. It uses the same "tpf.rse.group" group
 * id as the USS creator but reports its own zLinux part id.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbenchPart;

public class RSEZLinuxMenuCreator extends IMenuCreator
{

	public RSEZLinuxMenuCreator(IWorkbenchPart part, ISelectionProvider provider)
	{
		super(part, provider);
	}

	protected String getGroup()
	{
		return "tpf.rse.group";
	}

	protected String getPartId()
	{
		return "org.eclipse.rse.ui.view.systemView.zlinux";
	}
}
