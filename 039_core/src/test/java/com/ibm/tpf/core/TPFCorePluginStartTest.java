/*
 * Tests both outcomes of the plug-in start. The first test waits for the core init job and then
 * checks the chain of persistence-manager links from project to system to preference. The second
 * installs a resolver whose TPFCHECK is false, restarts the util plug-in, and expects the start of
 * a fresh core plug-in to throw. It then restores the shared state that later tests rely on.
 */
package com.ibm.tpf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.CoreException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.FrameworkUtil;

/**
 * The core start: its init job links the persistence managers and finishes; a failed TPFCHECK
 * launch check of the util plug-in refuses the core start.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFCorePluginStartTest
{
	@Test
	public void initJobFinishesWithThePersistenceManagersLinked() throws Exception
	{
		// 300 tries of 100 ms give the job about 30 seconds; the assertion after the loop fails if
		// the job still has not finished.
		for (int i = 0; i < 300 && !TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB); i++)
			Thread.sleep(100);
		assertTrue(TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB));
		assertTrue(ProjectPersistenceManager.getInstance().getLinks().contains(SystemPersistenceManager.getInstance()));
		assertTrue(SystemPersistenceManager.getInstance().getLinks().contains(PreferencePersistenceManager.getInstance()));
		assertTrue(TPFCorePlugin.getDefault().checkLaunchExitOK());
	}

	@Test
	public void failedLaunchCheckRefusesTheCoreStart() throws Exception
	{
		EnvVarResolver saved = EnvVarResolver.getInstance();
		TPFUtilPlugin util = TPFUtilPlugin.getDefault();
		// An anonymous subclass whose instance initializer sets TPFCHECK to false in its envVars
		// before it replaces the shared resolver.
		EnvVarResolver.resolver = new EnvVarResolver() {
			{
				envVars.setProperty("TPFCHECK", "false");
			}
		};
		try
		{
			try
			{
				// Restarting the running util plug-in makes it run its launch check again with the
				// replaced resolver.
				util.start(FrameworkUtil.getBundle(TPFUtilPlugin.class).getBundleContext());
			}
			catch (Exception refused)
			{
				// the util plug-in refuses too
			}
			assertFalse(util.checkLaunchExitOK());
			// The refused start is tried on a new object rather than on the running default
			// plug-in.
			TPFCorePlugin core = new TPFCorePlugin();
			try
			{
				core.start(FrameworkUtil.getBundle(TPFCorePlugin.class).getBundleContext());
				fail("core started although the launch check failed");
			}
			catch (CoreException refused)
			{
				// The test requires this exact status code on the refusal.
				assertEquals(666, refused.getStatus().getCode());
			}
			assertFalse(core.checkLaunchExitOK());
		}
		finally
		{
			// Restored in finally so that a failed assertion does not leave the false TPFCHECK in
			// place for other tests.
			EnvVarResolver.resolver = saved;
			// the running util plug-in passed its check at launch
			Field ok = TPFUtilPlugin.class.getDeclaredField("TPFCheckOK");
			ok.setAccessible(true);
			// Reflection is needed because the field is private; without this reset, later tests
			// would see a failed check on the shared util plug-in.
			ok.set(util, true);
		}
	}
}
