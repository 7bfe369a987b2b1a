/*
 * Supplies a menu creator tied to the "tpf.rse.detail.group" group and a zLinux table-view part
 * id. The detail zLinux contribution item names its first separator with this same group.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbenchPart;

public class RSEDetailZLinuxMenuCreator extends IMenuCreator
{

	public RSEDetailZLinuxMenuCreator(IWorkbenchPart part, ISelectionProvider provider)
	{
		super(part, provider);
	}

	protected String getGroup()
	{
		return "tpf.rse.detail.group";
	}

	protected String getPartId()
	{
		return "org.eclipse.rse.ui.view.systemTableView.zlinux";
	}
}
