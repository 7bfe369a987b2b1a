/*
 * Each test puts in its own EnvVarResolver so that TPFCHECK names a shell command. It then starts
 * a new plugin against the bundle's real context and reads checkLaunchExitOK.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * The launch check: start runs the program named by TPFCHECK, and a non-zero return code refuses
 * the start.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFUtilPluginLaunchCheckTest
{
	/**
	 * This is the resolver in use before each test, put back afterwards so later tests see the
	 * original variables.
	 */
	private EnvVarResolver saved;

	@Before
	public void saveResolver()
	{
		saved = EnvVarResolver.getInstance();
	}

	@After
	public void restoreResolver()
	{
		EnvVarResolver.resolver = saved;
	}

	private static void setCheckProgram(String program)
	{
		// The new resolver keeps whatever it loaded and only sets TPFCHECK. It goes into the
		// static resolver field, which restoreResolver resets.
		EnvVarResolver r = new EnvVarResolver() {};
		r.envVars.setProperty("TPFCHECK", program);
		EnvVarResolver.resolver = r;
	}

	private static BundleContext context()
	{
		return FrameworkUtil.getBundle(TPFUtilPlugin.class).getBundleContext();
	}

	@Test
	public void nonZeroReturnCodeRefusesTheStart()
	{
		// The false command exits with a non-zero code, so start must throw and checkLaunchExitOK
		// must report false.
		setCheckProgram("false");
		TPFUtilPlugin plugin = new TPFUtilPlugin();
		try
		{
			plugin.start(context());
			fail("start went on although the check program failed");
		}
		catch (Exception refused)
		{
			// refused
		}
		assertFalse(plugin.checkLaunchExitOK());
	}

	@Test
	public void zeroReturnCodeLetsTheStartGoOn() throws Exception
	{
		// The true command exits with 0, so start completes without throwing.
		setCheckProgram("true");
		TPFUtilPlugin plugin = new TPFUtilPlugin();
		plugin.start(context());
		assertTrue(plugin.checkLaunchExitOK());
	}
}
