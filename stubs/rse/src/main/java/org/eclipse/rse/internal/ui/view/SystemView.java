/*
 * Stand-in for RSE's org.eclipse.rse.internal.ui.view.SystemView, written from its callers in this
 * project: RSE's tree of hosts, their subsystems, filters and remote files (see
 * SystemViewLabelAndContentProvider). A double-click runs the element's double-click action (a
 * file opens in an editor) or else expands or collapses it; the context menu offers Refresh (and
 * Open for files), and for a subsystem or a filter reference of a contributed subsystem
 * configuration (org.eclipse.rse.core.subsystemConfigurations) the actions of the
 * configuration's adapter (ISubSystemConfigurationAdapter). The view refreshes an element when
 * the system registry fires a view event for it. Labels carry the workbench's label decorations;
 * the message line (if any) names the selected element.
 */
package org.eclipse.rse.internal.ui.view;

import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.jface.action.IAction;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemViewInputProvider;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.rse.ui.view.SubSystemConfigurationAdapter;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

public class SystemView extends TreeViewer implements ISystemResourceChangeListener
{
	/** When false, double-clicks do nothing. */
	protected boolean enabledMode = true;

	private final Shell shell;
	private final ISystemMessageLine messageLine;
	private final ISystemViewInputProvider inputProvider;
	private final MenuManager menu = new MenuManager();
	private IViewPart viewPart;

	public SystemView(Shell shell, Composite parent, int style, ISystemViewInputProvider inputProvider,
			ISystemMessageLine messageLine)
	{
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		this.shell = shell;
		this.messageLine = messageLine;
		this.inputProvider = inputProvider;
		SystemViewLabelAndContentProvider provider = new SystemViewLabelAndContentProvider();
		// labels go through the workbench's decorators (org.eclipse.ui.decorators)
		setLabelProvider(new DecoratingLabelProvider(provider, PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
		setContentProvider(provider);
		setInput(inputProvider);
		addDoubleClickListener(this::handleDoubleClick);
		// the message line names the selected element (a browse area adds its folder after it)
		addSelectionChangedListener(e -> displayMessage(e.getStructuredSelection().isEmpty()
				|| !(getLabelProvider() instanceof ILabelProvider) ? null
						: ((ILabelProvider) getLabelProvider()).getText(e.getStructuredSelection().getFirstElement())));

		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(this::fillContextMenu);
		getControl().setMenu(menu.createContextMenu(getControl()));

		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(this);
		getControl().addDisposeListener(e -> RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this));
	}

	public Shell getShell()
	{
		return shell;
	}

	/** The manager of the context menu (it is filled anew each time it shows). */
	public MenuManager getContextMenuManager()
	{
		return menu;
	}

	/** The view that shows this tree, or null. */
	public IViewPart getSystemViewPart()
	{
		return viewPart;
	}

	public void setViewPart(IViewPart viewPart)
	{
		this.viewPart = viewPart;
	}

	/** Shows msg in the view's message line (when the view has one). */
	public void displayMessage(String msg)
	{
		if (messageLine != null)
			messageLine.setMessage(msg);
	}

	protected void handleDoubleClick(DoubleClickEvent event)
	{
		if (!enabledMode)
		{
			return;
		}
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (element == null)
		{
			return;
		}
		ISystemViewElementAdapter adapter = element instanceof IAdaptable
				? ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class) : null;
		if (adapter != null && adapter.handleDoubleClick(element))
		{
			return;
		}
		if (isExpandable(element))
		{
			setExpandedState(element, !getExpandedState(element));
		}
	}

	/** Fills the context menu for the current selection. */
	public void fillContextMenu(IMenuManager menu)
	{
		final IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection.size() == 1 && selection.getFirstElement() instanceof IRemoteFile
				&& ((IRemoteFile) selection.getFirstElement()).isFile())
		{
			menu.add(new Action("Open") //$NON-NLS-1$
			{
				public void run()
				{
					Object element = selection.getFirstElement();
					ISystemViewElementAdapter adapter = ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class);
					if (adapter != null)
					{
						adapter.handleDoubleClick(element);
					}
				}
			});
		}
		if (selection.size() == 1)
		{
			addConfigurationActions(menu, selection);
		}
		if (!selection.isEmpty())
		{
			addElementActions(menu, selection);
		}
		menu.add(new Action("Refresh") //$NON-NLS-1$
		{
			public void run()
			{
				if (selection.isEmpty())
				{
					refresh();
					return;
				}
				for (Iterator<?> it = selection.iterator(); it.hasNext();)
				{
					Object element = it.next();
					if (element instanceof IRemoteFile)
					{
						((IRemoteFile) element).markStale(true);
					}
					refresh(element);
				}
			}
		});
	}

	/**
	 * Adds the actions of the view adapter of the selected elements (other than hosts, subsystems,
	 * filters and files, whose actions come from above), and hands the selection to them.
	 */
	private void addElementActions(IMenuManager menu, IStructuredSelection selection)
	{
		Object element = selection.getFirstElement();
		if (element instanceof IHost || element instanceof ISubSystem || element instanceof ISystemFilterReference
				|| element instanceof IRemoteFile || !(element instanceof IAdaptable))
		{
			return;
		}
		ISystemViewElementAdapter adapter = ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class);
		if (!(adapter instanceof org.eclipse.rse.ui.view.AbstractSystemViewAdapter))
		{
			return;
		}
		((org.eclipse.rse.ui.view.AbstractSystemViewAdapter) adapter).setViewer(this);
		((org.eclipse.rse.ui.view.AbstractSystemViewAdapter) adapter).addActions(new SystemMenuManager(menu), selection, shell, "group.actions"); //$NON-NLS-1$
		for (org.eclipse.jface.action.IContributionItem item : menu.getItems())
		{
			if (item instanceof org.eclipse.jface.action.ActionContributionItem
					&& ((org.eclipse.jface.action.ActionContributionItem) item).getAction() instanceof SystemBaseAction)
			{
				SystemBaseAction action = (SystemBaseAction) ((org.eclipse.jface.action.ActionContributionItem) item).getAction();
				action.setViewer(this);
				action.setSelection(selection);
			}
		}
	}

	/** Adds the actions of the configuration adapter of the selected subsystem or filter reference. */
	private void addConfigurationActions(IMenuManager menu, IStructuredSelection selection)
	{
		Object element = selection.getFirstElement();
		ISubSystem ss = element instanceof ISystemFilterReference ? ((ISystemFilterReference) element).getSubSystem()
				: element instanceof ISubSystem ? (ISubSystem) element : null;
		ISubSystemConfiguration config = ss == null ? null : ss.getSubSystemConfiguration();
		ISystemViewElementAdapter elementAdapter = element instanceof IAdaptable
				? ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class) : null;
		if (config == null && (element instanceof IHost || element instanceof IRemoteFile)
				&& elementAdapter instanceof org.eclipse.rse.ui.view.AbstractSystemViewAdapter)
		{
			// a host or remote file: the actions of its view adapter, on this selection and view (other
			// remote objects get theirs from addElementActions)
			SystemMenuManager systemMenu = new SystemMenuManager(menu);
			((org.eclipse.rse.ui.view.AbstractSystemViewAdapter) elementAdapter).setViewer(this);
			((org.eclipse.rse.ui.view.AbstractSystemViewAdapter) elementAdapter).addActions(systemMenu, selection, shell, "group.actions"); //$NON-NLS-1$
			for (org.eclipse.jface.action.IContributionItem item : menu.getItems())
			{
				if (item instanceof org.eclipse.jface.action.ActionContributionItem
						&& ((org.eclipse.jface.action.ActionContributionItem) item).getAction() instanceof SystemBaseAction)
				{
					SystemBaseAction action = (SystemBaseAction) ((org.eclipse.jface.action.ActionContributionItem) item).getAction();
					action.setViewer(this);
					action.setSelection(selection);
				}
			}
			return;
		}
		if (!(config instanceof SubSystemConfiguration) || ((SubSystemConfiguration) config).getSubSystemConfigurationProxy() == null)
		{
			return; // only the contributed configurations (not the file subsystems' own) add actions
		}
		ISubSystemConfigurationAdapter adapter = getConfigurationAdapter(config);
		SystemMenuManager systemMenu = new SystemMenuManager(menu);
		IAction[] actions = element instanceof ISystemFilterReference
				? adapter.getFilterReferenceActions(systemMenu, selection, shell, "group.actions", config, (ISystemFilterReference) element) //$NON-NLS-1$
				: adapter.getSubSystemActions(systemMenu, selection, shell, "group.new", config, ss); //$NON-NLS-1$
		for (int i = 0; actions != null && i < actions.length; i++)
		{
			if (actions[i] instanceof SystemBaseAction)
			{
				((SystemBaseAction) actions[i]).setSelection(selection);
				((SystemBaseAction) actions[i]).setViewer(this);
			}
			systemMenu.add(element instanceof ISystemFilterReference ? "group.actions" : "group.new", actions[i]); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The UI adapter of config (from the adapter factories), else the default one. */
	public static ISubSystemConfigurationAdapter getConfigurationAdapter(ISubSystemConfiguration config)
	{
		ISubSystemConfigurationAdapter adapter = config.getAdapter(ISubSystemConfigurationAdapter.class);
		return adapter != null ? adapter : new SubSystemConfigurationAdapter();
	}

	/** Whether a delete makes sense: the selection holds only remote files. */
	public boolean showDelete()
	{
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection.isEmpty())
		{
			return false;
		}
		for (Iterator<?> it = selection.iterator(); it.hasNext();)
		{
			if (!(it.next() instanceof IRemoteFile))
			{
				return false;
			}
		}
		return true;
	}

	/** Whether Select All makes sense: the tree allows several selected items and has some. */
	public boolean enableSelectAll(IStructuredSelection selection)
	{
		return (getTree().getStyle() & SWT.MULTI) != 0 && getTree().getItemCount() > 0;
	}

	public void systemResourceChanged(final ISystemResourceChangeEvent event)
	{
		if (getControl() == null || getControl().isDisposed())
		{
			return;
		}
		getControl().getDisplay().asyncExec(() -> {
			if (getControl().isDisposed())
			{
				return;
			}
			Object source = event.getSource();
			if (source instanceof IRemoteFile)
			{
				((IRemoteFile) source).markStale(true);
			}
			if (event.getType() == org.eclipse.rse.core.events.SystemResourceChangeEvent.EVENT_ICON_CHANGE)
			{
				if (source != null && testFindItem(source) != null)
					update(source, null);
				return;
			}
			if (source == null || testFindItem(source) == null)
			{
				refresh();
			}
			else
			{
				refresh(source);
			}
		});
	}
}
