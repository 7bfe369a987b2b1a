/*
 * Runs inside the platform through the InPlatform runner and checks three registries.
 * RemoteCompilerUtilities must list the compiler configurators, TargetSystemsManager must map the
 * preference page ids to their page classes, and ExtensionPointManager must list the prompt
 * fields.
 */
package com.ibm.tpf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.promptvariables.PromptFieldInfo;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompilerUtilities;
import com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage;
import com.ibm.tpf.core.targetsystems.preferences.TargetSystemsPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Core's own contributions to its extension points are read: the three remote compilers, the
 * building-block preference page resolvers and the prompt fields.
 */
@RunWith(testsupport.InPlatform.class)
public class CoreExtensionPointsTest
{
	@Test
	public void coreContributionsAreRead()
	{
		// Simple class names go into a TreeSet, so the expected string is in alphabetical order
		// whatever order the configurators come back in.
		Set<String> compilers = new TreeSet<String>();
		for (ICompilerConfigurator c : RemoteCompilerUtilities.getCompilerConfigurators())
			compilers.add(c.getClass().getSimpleName());
		// An exact match, so an extra or a missing configurator fails the test.
		assertEquals("[C89CompilerConfigurator, GCCCompilerConfigurator, XlcCompilerConfigurator]", compilers.toString());

		TargetSystemsManager mgr = TargetSystemsManager.getInstance();
		// The page is looked up by its id and then checked for its class.
		assertTrue(mgr.getPreferencePage(TargetSystemUtil.getTargetSystemPrefPageID()) instanceof TargetSystemsPreferencePage);
		assertTrue(mgr.getPreferencePage(TargetSystemUtil.getBuildAndLinkOptionsPrefPageID()) instanceof BuildAndLinkOptionsPreferencePage);

		Set<String> fields = new TreeSet<String>();
		for (PromptFieldInfo f : ExtensionPointManager.getInstance().getPromptFields())
			fields.add(f.getName());
		// Only these two names are required and other fields may be present; on failure the
		// message prints the whole sorted set.
		assertTrue(fields.toString(), fields.contains("PROJECT") && fields.contains("SLOSHBUCKET"));
	}
}
