/*
 * Part of the RSE stand-in (RSE's Remote Systems view, id org.eclipse.rse.ui.view.systemView),
 * written from the callers of the view in this project: a view that shows the hosts of the system
 * registry with their subsystems, filters and files in a SystemView. Its context menu offers New
 * Connection (SystemNewConnectionAction) and, where the selection has property pages, the
 * workbench's Properties, and is registered under the view id, so that others can add to it
 * (group "additions").
 */
package org.eclipse.rse.internal.ui.view;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemViewInputProvider;
import org.eclipse.rse.ui.actions.SystemNewConnectionAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.part.ViewPart;

public class SystemViewPart extends ViewPart
{
	public static final String ID = "org.eclipse.rse.ui.view.systemView"; //$NON-NLS-1$

	private SystemView systemView;

	private PropertyDialogAction propertiesAction;

	/** The hosts of the registry, each with its subsystems. */
	private static final ISystemViewInputProvider INPUT = new ISystemViewInputProvider()
	{
		public Object[] getSystemViewRoots()
		{
			return RSECorePlugin.getTheSystemRegistry().getHosts();
		}

		public boolean hasSystemViewRoots()
		{
			return getSystemViewRoots().length > 0;
		}

		public Object[] getConnectionChildren(IHost host)
		{
			// hidden subsystems are not shown
			return java.util.Arrays.stream(host.getSubSystems())
					.filter(ss -> !(ss instanceof org.eclipse.rse.core.subsystems.SubSystem && ((org.eclipse.rse.core.subsystems.SubSystem) ss).isHidden()))
					.toArray();
		}

		public boolean hasConnectionChildren(IHost host)
		{
			return getConnectionChildren(host).length > 0;
		}
	};

	public void createPartControl(Composite parent)
	{
		systemView = new SystemView(getSite().getShell(), parent, SWT.MULTI, INPUT, null);
		systemView.setViewPart(this);
		getSite().setSelectionProvider(systemView);
		propertiesAction = new PropertyDialogAction(getSite(), systemView);
		systemView.getContextMenuManager().addMenuListener(this::addAdditions);
		getSite().registerContextMenu(systemView.getContextMenuManager(), systemView);
	}

	private void addAdditions(IMenuManager menu)
	{
		menu.add(new SystemNewConnectionAction(getSite().getShell(), true, systemView));
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		if (propertiesAction.isApplicableForSelection())
			menu.add(propertiesAction);
	}

	public void dispose()
	{
		propertiesAction.dispose();
		super.dispose();
	}

	public SystemView getSystemView()
	{
		return systemView;
	}

	public void setFocus()
	{
		systemView.getControl().setFocus();
	}
}
