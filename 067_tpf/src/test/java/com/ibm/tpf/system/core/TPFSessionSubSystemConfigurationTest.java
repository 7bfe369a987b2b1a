package com.ibm.tpf.system.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.core.TPFDebugSubSystemConfiguration;
import com.ibm.tpf.subsystem.debug.core.TPFDebugSubSystemConfigurationAdapter;
import com.ibm.tpf.subsystem.debug.core.TPFPASubSystem;
import com.ibm.tpf.subsystem.debug.session.actions.NewPASessionAction;
import com.ibm.tpf.subsystem.debug.session.actions.NewSessionAction;
import com.ibm.tpf.subsystem.debug.session.actions.RegisterAction;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.ISystemViewInputProvider;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The debug and PA subsystems of a TPF connection come from their subsystem configurations: each
 * has its own session pool, the configuration adapters offer New Session on the subsystems and
 * Register and Unregister on the sessions, a subsystem made again for the host finds its sessions,
 * and deleting the host deletes the session pools.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFSessionSubSystemConfigurationTest
{
	@Test
	public void sessionsLiveInTheConfigurationsPools() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(TPFSystemType.getTypeInfo(), "tpfconfigtest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ISystemFilterPool pool;
		try
		{
			TPFDbgSubSystem debug = null;
			TPFPASubSystem pa = null;
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss instanceof TPFPASubSystem)
					pa = (TPFPASubSystem) ss;
				else if (ss instanceof TPFDbgSubSystem)
					debug = (TPFDbgSubSystem) ss;
			}
			assertNotNull(debug);
			assertNotNull(pa);
			assertEquals("Debug", debug.getName()); //$NON-NLS-1$
			assertEquals("ibm.tpf.PA", pa.getConfigurationId()); //$NON-NLS-1$
			assertTrue(debug.getSubSystemConfiguration() instanceof TPFDebugSubSystemConfiguration);
			pool = debug.getSessionPool();
			assertNotNull(pool);
			assertTrue(pool != pa.getSessionPool());
			assertEquals("tpfconfigtest", pool.getOwningParentName()); //$NON-NLS-1$

			ISubSystemConfigurationAdapter adapter = debug.getSubSystemConfiguration().getAdapter(ISubSystemConfigurationAdapter.class);
			assertTrue(adapter instanceof TPFDebugSubSystemConfigurationAdapter);
			IAction[] actions = adapter.getSubSystemActions(null, new StructuredSelection(debug), null, null, debug.getSubSystemConfiguration(), debug);
			assertEquals(1, actions.length);
			assertTrue(actions[0] instanceof NewSessionAction && !(actions[0] instanceof NewPASessionAction));
			assertEquals("New Session...", actions[0].getText()); //$NON-NLS-1$
			IAction[] paActions = pa.getSubSystemConfiguration().getAdapter(ISubSystemConfigurationAdapter.class)
					.getSubSystemActions(null, new StructuredSelection(pa), null, null, pa.getSubSystemConfiguration(), pa);
			assertTrue(paActions[0] instanceof NewPASessionAction);

			pool.createSystemFilter("s1", new String[] { "0|WORKSTATIONNAME=ws1|127.0.0.1|" }); //$NON-NLS-1$ //$NON-NLS-2$
			ISystemFilterReference ref = debug.getFilterReferenceWithAbsoluteName("s1"); //$NON-NLS-1$
			assertNotNull(ref);
			IAction[] refActions = adapter.getFilterReferenceActions(null, new StructuredSelection(ref), null, null,
					debug.getSubSystemConfiguration(), ref);
			assertEquals(2, refActions.length);
			assertTrue(refActions[0] instanceof RegisterAction && refActions[1] instanceof RegisterAction);
			assertEquals("Register", refActions[0].getText()); //$NON-NLS-1$
			assertEquals("Unregister", refActions[1].getText()); //$NON-NLS-1$

			// the subsystem made again for the host (as at the next start) refers to the same pool
			debug.getSubSystemConfiguration().getSubSystemList().remove(debug);
			ISubSystem[] again = debug.getSubSystemConfiguration().getSubSystems(host, true);
			assertEquals(1, again.length);
			assertSame(pool, ((TPFDbgSubSystem) again[0]).getSessionPool());
			assertNotNull(((TPFDbgSubSystem) again[0]).getFilterReferenceWithAbsoluteName("s1")); //$NON-NLS-1$
			// the pool is kept while the first subsystem still refers to it
			debug.getSubSystemConfiguration().deleteSubSystem(again[0]);
			assertSame(pool, pool.getSystemFilterPoolManager().getSystemFilterPool(pool.getName()));
			debug.getSubSystemConfiguration().getSubSystemList().add(debug);
		}
		finally
		{
			registry.deleteHost(host);
		}
		assertNull(pool.getSystemFilterPoolManager().getSystemFilterPool(pool.getName()));
	}

	@Test
	public void theRemoteSystemsMenuOffersNewSession() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		final IHost host = registry.createHost(TPFSystemType.getTypeInfo(), "tpfmenutest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final java.util.List<String> labels = new java.util.ArrayList<String>();
		try
		{
			Display.getDefault().syncExec(() -> {
				Shell shell = new Shell(Display.getDefault());
				SystemView view = new SystemView(shell, shell, SWT.MULTI, new ISystemViewInputProvider()
				{
					public Object[] getSystemViewRoots()
					{
						return new Object[] { host };
					}

					public boolean hasSystemViewRoots()
					{
						return true;
					}

					public Object[] getConnectionChildren(IHost h)
					{
						return h.getSubSystems();
					}

					public boolean hasConnectionChildren(IHost h)
					{
						return true;
					}
				}, null);
				for (ISubSystem ss : host.getSubSystems())
				{
					if (ss instanceof TPFDbgSubSystem && !(ss instanceof TPFPASubSystem))
					{
						view.setSelection(new StructuredSelection(ss), true);
						MenuManager menu = new MenuManager();
						view.fillContextMenu(menu);
						for (IContributionItem item : menu.getItems())
							if (item instanceof ActionContributionItem)
								labels.add(((ActionContributionItem) item).getAction().getText());
					}
				}
				shell.dispose();
			});
		}
		finally
		{
			registry.deleteHost(host);
		}
		assertTrue(labels.toString(), labels.contains("New Session...") && labels.contains("Refresh")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
