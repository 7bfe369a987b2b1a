/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.SubSystemConfigurationAdapter, written from its
 * subclasses in this project: the default UI of a subsystem configuration. A subsystem offers
 * New Filter for the first pool it refers to (getNewFilterPoolFilterActions); a filter reference
 * offers Change (unless its filter is not changeable) and the additional filter and filter
 * reference actions of the subclass; there are no New Connection wizard pages and filters show
 * the default image. Subclasses override the protected methods.
 */
package org.eclipse.rse.ui.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.filters.actions.SystemChangeFilterAction;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

public class SubSystemConfigurationAdapter implements ISubSystemConfigurationAdapter
{
	public SubSystemConfigurationAdapter()
	{
	}

	public IAction[] getSubSystemActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup,
			ISubSystemConfiguration config, ISubSystem selectedSubSystem)
	{
		ISystemFilterPoolReferenceManager refs = selectedSubSystem instanceof SubSystem
				? ((SubSystem) selectedSubSystem).getFilterPoolReferenceManager() : null;
		ISystemFilterPool[] pools = refs == null ? new ISystemFilterPool[0] : refs.getReferencedSystemFilterPools();
		ISystemFilterPool pool = pools.length > 0 ? pools[0] : config.getDefaultSystemFilterPool(selectedSubSystem);
		if (pool == null)
		{
			return new IAction[0];
		}
		IAction[] actions = getNewFilterPoolFilterActions(menu, selection, shell, menuGroup, config, pool);
		return actions == null ? new IAction[0] : actions;
	}

	/** The New Filter actions for a pool: getNewFilterPoolFilterAction's. */
	protected IAction[] getNewFilterPoolFilterActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell,
			String menuGroup, ISubSystemConfiguration config, ISystemFilterPool selectedPool)
	{
		IAction action = getNewFilterPoolFilterAction(config, selectedPool, shell);
		return action == null ? new IAction[0] : new IAction[] { action };
	}

	/** The New Filter action for a pool. */
	protected IAction getNewFilterPoolFilterAction(ISubSystemConfiguration config, ISystemFilterPool selectedPool, Shell shell)
	{
		SystemNewFilterAction action = new SystemNewFilterAction(shell, selectedPool);
		action.allowOnMultipleSelection(false);
		return action;
	}

	public IAction[] getFilterReferenceActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup,
			ISubSystemConfiguration config, ISystemFilterReference selectedFilterRef)
	{
		List<IAction> actions = new ArrayList<IAction>();
		ISystemFilter filter = selectedFilterRef.getReferencedFilter();
		if (filter != null && !filter.isNonChangable())
		{
			IAction change = getChangeFilterAction(config, filter, shell);
			if (change != null)
			{
				actions.add(change);
			}
		}
		addAll(actions, filter == null ? null : getAdditionalFilterActions(config, filter, shell));
		addAll(actions, getAdditionalFilterReferenceActions(config, selectedFilterRef, shell));
		return actions.toArray(new IAction[actions.size()]);
	}

	private static void addAll(List<IAction> actions, Vector more)
	{
		for (Object a : more == null ? new Vector() : more)
		{
			if (a instanceof IAction)
			{
				actions.add((IAction) a);
			}
		}
	}

	/** The Change action for a filter, or null for none. */
	protected IAction getChangeFilterAction(ISubSystemConfiguration config, ISystemFilter selectedFilter, Shell shell)
	{
		return new SystemChangeFilterAction(shell);
	}

	/** More actions for a selected filter (IActions), or null. */
	protected Vector getAdditionalFilterActions(ISubSystemConfiguration config, ISystemFilter selectedFilter, Shell shell)
	{
		return null;
	}

	/** More actions for a selected filter reference (IActions), or null. */
	protected Vector getAdditionalFilterReferenceActions(ISubSystemConfiguration config, ISystemFilterReference selectedFilterRef,
			Shell shell)
	{
		return null;
	}

	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration config, IWizard wizard)
	{
		return new ISystemNewConnectionWizardPage[0];
	}

	public ImageDescriptor getSystemFilterImage(ISystemFilter filter)
	{
		return null;
	}
}
