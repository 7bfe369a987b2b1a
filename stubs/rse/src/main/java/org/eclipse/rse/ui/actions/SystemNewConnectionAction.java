/*
 * Stand-in for RSE's org.eclipse.rse.ui.actions.SystemNewConnectionAction, written from its
 * callers in this project: "New Connection..." - a wizard for a new host (system type, host name,
 * connection name, default user ID, then the pages of the subsystem configurations of the system
 * type) that adds it to the system registry. The host, like every
 * host of the stand-in, is served from this machine. A viewer given to the action is refreshed.
 * Disabled system types (RSEPreferencesManager) are not offered.
 */
package org.eclipse.rse.ui.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.RSEPreferencesManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.SystemConnectionForm;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.rse.ui.wizards.newconnection.RSEDefaultNewConnectionWizardMainPage;
import org.eclipse.swt.widgets.Shell;

public class SystemNewConnectionAction extends Action
{
	private final Shell shell;
	private final ISelectionProvider viewer;
	private IRSESystemType[] restrictedTypes;
	private IHost created;

	public SystemNewConnectionAction(Shell shell, boolean fromPopupMenu, ISelectionProvider viewer)
	{
		this(shell, fromPopupMenu, true, viewer);
	}

	public SystemNewConnectionAction(Shell shell, boolean fromPopupMenu, boolean wantHelp, ISelectionProvider viewer)
	{
		super("New Connection..."); //$NON-NLS-1$
		this.shell = shell;
		this.viewer = viewer;
	}

	/** Offers only these system types (null entries and disabled types are left out). */
	public void restrictSystemTypes(IRSESystemType[] types)
	{
		restrictedTypes = types;
	}

	private IRSESystemType[] offeredTypes()
	{
		List<IRSESystemType> types = new ArrayList<IRSESystemType>();
		for (IRSESystemType t : restrictedTypes != null ? restrictedTypes : RSECorePlugin.getTheCoreRegistry().getSystemTypes())
		{
			if (t != null && RSEPreferencesManager.getIsSystemTypeEnabled(t))
			{
				types.add(t);
			}
		}
		return types.toArray(new IRSESystemType[types.size()]);
	}

	public void run()
	{
		created = null;
		final IRSESystemType[] types = offeredTypes();
		if (types.length == 0)
		{
			return;
		}
		NewConnectionWizard wizard = new NewConnectionWizard(types);
		if (new WizardDialog(shell, wizard).open() != Window.OK)
		{
			return;
		}
		created = wizard.created;
		if (viewer instanceof Viewer)
		{
			((Viewer) viewer).refresh();
		}
	}

	/**
	 * The New Connection wizard: the main page (system type, host name, connection name, user ID),
	 * then the pages the subsystem configurations of the chosen system type add; at finish the
	 * host is made and those pages give its subsystems their values.
	 */
	private static class NewConnectionWizard extends Wizard
	{
		private final RSEDefaultNewConnectionWizardMainPage mainPage;
		private final Map<IRSESystemType, List<ISystemNewConnectionWizardPage>> typePages = new HashMap<IRSESystemType, List<ISystemNewConnectionWizardPage>>();
		IHost created;

		NewConnectionWizard(IRSESystemType[] types)
		{
			setWindowTitle("New Connection"); //$NON-NLS-1$
			mainPage = new RSEDefaultNewConnectionWizardMainPage(types);
			setForcePreviousAndNextButtons(true);
		}

		public void addPages()
		{
			addPage(mainPage);
		}

		/** The pages of the configurations of the chosen system type (made once per type). */
		private List<ISystemNewConnectionWizardPage> pagesOfType()
		{
			IRSESystemType type = mainPage.getSystemConnectionForm().getSystemType();
			List<ISystemNewConnectionWizardPage> pages = typePages.get(type);
			if (pages == null)
			{
				pages = new ArrayList<ISystemNewConnectionWizardPage>();
				for (ISubSystemConfiguration config : RSECorePlugin.getTheSystemRegistry().getSubSystemConfigurationsBySystemType(type, true))
				{
					ISystemNewConnectionWizardPage[] more = SystemView.getConfigurationAdapter(config).getNewConnectionWizardPages(config, this);
					for (int i = 0; more != null && i < more.length; i++)
					{
						more[i].setWizard(this);
						pages.add(more[i]);
					}
				}
				typePages.put(type, pages);
			}
			return pages;
		}

		public IWizardPage getNextPage(IWizardPage page)
		{
			List<ISystemNewConnectionWizardPage> pages = pagesOfType();
			int next = page == mainPage ? 0 : pages.indexOf(page) + 1;
			return next > 0 && next < pages.size() || page == mainPage && !pages.isEmpty() ? pages.get(next) : null;
		}

		public IWizardPage getPreviousPage(IWizardPage page)
		{
			int index = pagesOfType().indexOf(page);
			return index < 0 ? null : index == 0 ? mainPage : pagesOfType().get(index - 1);
		}

		public boolean canFinish()
		{
			if (!mainPage.isPageComplete())
			{
				return false;
			}
			for (ISystemNewConnectionWizardPage page : pagesOfType())
			{
				if (!page.isPageComplete())
				{
					return false;
				}
			}
			return true;
		}

		public boolean performFinish()
		{
			List<ISystemNewConnectionWizardPage> pages = pagesOfType();
			for (ISystemNewConnectionWizardPage page : pages)
			{
				if (!page.performFinish())
				{
					return false;
				}
			}
			SystemConnectionForm form = mainPage.getSystemConnectionForm();
			created = RSECorePlugin.getTheSystemRegistry().createHost(null, form.getSystemType(), form.getConnectionName(),
					form.getHostName(), "", form.getUserId(), 0, pages.toArray()); //$NON-NLS-1$
			return true;
		}

		public void dispose()
		{
			super.dispose();
			for (List<ISystemNewConnectionWizardPage> pages : typePages.values())
			{
				for (ISystemNewConnectionWizardPage page : pages)
				{
					page.dispose();
				}
			}
		}
	}
}
