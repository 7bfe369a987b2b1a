package com.ibm.tpf.memoryviews.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.model.TPFMemoryViewConfigOptionObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.config.internal.core.TPFMemoryViewConfigProvider;
import com.ibm.tpf.memoryviews.config.internal.ui.TPFDBGSubSystemMemoryViewConfigSelectionComposite;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.system.core.TPFSystemType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The memory view configurations plug-in gives the memory views their configuration provider and
 * the debug subsystems their configuration form, and forgets the configuration chosen for a debug
 * session when the session is deleted.
 */
@RunWith(testsupport.InPlatform.class)
public class MemoryViewConfigurationsTest
{
	@Test
	public void configurationsFollowTheDebugSessions() throws Exception
	{
		assertTrue(TPFMemoryViewsPlugin.getDefault().getConfigProvider() instanceof TPFMemoryViewConfigProvider);

		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(TPFSystemType.getTypeInfo(), "memcfgtest", "memcfghost", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			TPFDbgSubSystem debug = null;
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss instanceof TPFDbgSubSystem && "ibm.tpf.dbg".equals(ss.getConfigurationId())) //$NON-NLS-1$
					debug = (TPFDbgSubSystem) ss;
			}
			assertNotNull(debug);
			assertTrue(Platform.getAdapterManager().loadAdapter(debug, ISystemSubSystemPropertyPageCoreForm.class.getName())
					instanceof TPFDBGSubSystemMemoryViewConfigSelectionComposite);

			ISystemFilter session = debug.getSessionPool().createSystemFilter("s1", new String[] { "0|WORKSTATIONNAME=ws1|" }); //$NON-NLS-1$ //$NON-NLS-2$
			IDObject id = new IDObject();
			id.setPropertyID("com.ibm.tpf.memoryviews.configurations"); //$NON-NLS-1$
			PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
			mgr.set(id, "Debug.memcfghost.s1", "myConfig", null, null); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("myConfig", mgr.get(id, "Debug.memcfghost.s1")); //$NON-NLS-1$ //$NON-NLS-2$

			debug.getSessionPool().deleteSystemFilter(session);
			assertNull(mgr.get(id, "Debug.memcfghost.s1")); //$NON-NLS-1$
		}
		finally
		{
			registry.deleteHost(host);
		}
	}

	/** The default configurations (TPF 4.1 and z/TPF) are there from the start and name files that ship in TPFSHARE. */
	@Test
	public void defaultConfigurationsNameShippedFiles() throws Throwable
	{
		List<String> names = new ArrayList<String>();
		for (Object option : TargetSystemsManager.getInstance().getMemoryViewOptions())
			names.add(((TPFMemoryViewConfigOptionObject) option).getName());
		assertTrue(names.toString(), names.contains("Default (TPF 4.1)") && names.contains("Default (z/TPF)")); //$NON-NLS-1$ //$NON-NLS-2$
		// the z/TPF default's DECB display file ships in TPFSHARE
		String decbDisplay = TargetSystemsManager.getInstance().getMemoryViewOptions("Default (z/TPF)").getConfigOptions().getDisplayFileDECB(); //$NON-NLS-1$
		// as the configuration page's file fields read it
		assertTrue(decbDisplay, new File(ConnectionManager.createStorableConnectionPath(decbDisplay, 1).getAbsoluteName()).isFile());
		// and the memory views get it from the configuration provider as a file of this machine
		String given = TPFMemoryViewsPlugin.getDefault().getConfigProvider().getConfigurationFile(null, 4);
		assertTrue(given, given != null && given.endsWith("DECBDisplay.xml") && new File(given).isFile()); //$NON-NLS-1$
	}
}
