package com.ibm.tpf.system.codecoverage.lte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.ui.launchconfig.PDTLaunchConfigUtils;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.TimestampDirActionsResources;
import com.ibm.tpf.system.core.internal.sourcelookup.TPFSourceLookupSessionComposite;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.DirectorySourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.osgi.util.NLS;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * View Results in Editor: the source lookup a code coverage session's wizard saves (its page is
 * built before the session has its name) is the one the code coverage view looks the session up
 * by, and it finds the object's host source path in a folder of this machine; the LTE download
 * job carries the name the view's job listener waits for.
 */
@RunWith(testsupport.InPlatform.class)
public class SessionSourceLookupTest
{
	@Test
	public void theSessionsSourceLookupFindsTheObjectsSource() throws Exception
	{
		File folder = Files.createTempDirectory("ccvsrc").toFile(); //$NON-NLS-1$
		Files.writeString(new File(folder, "qzz1.c").toPath(), "int a;\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// as the wizard's source lookup page: built with no session name, saved with the name entered
		TPFSourceLookupSessionComposite page = new TPFSourceLookupSessionComposite("127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$
		page.setSessionName("127.0.0.1", "ccvsrc"); //$NON-NLS-1$ //$NON-NLS-2$
		page.saveConfigurationWithoutUI();
		// the name TPFCodeCoverageView looks the session's configuration up by
		ILaunchConfiguration config = PDTLaunchConfigUtils.getIncomingLaunchConfig("Debugger.Session.127.0.0.1.ccvsrc"); //$NON-NLS-1$
		assertNotNull(config);
		try
		{
			TPFSourceLookupDirector director = new TPFSourceLookupDirector();
			director.initializeParticipants();
			director.setSourceContainers(new ISourceContainer[] { new DirectorySourceContainer(folder, false) });
			ILaunchConfigurationWorkingCopy copy = config.getWorkingCopy();
			copy.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, director.getMemento());
			config = copy.doSave();

			TPFSourceLookupDirector lookup = new TPFSourceLookupDirector();
			lookup.initializeFromMemento(config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, ""), config); //$NON-NLS-1$
			Object[] sources = lookup.findSourceElements("/u/src/qzz1.c"); //$NON-NLS-1$
			assertEquals(1, sources.length);
			assertEquals(new File(folder, "qzz1.c"), ((LocalFileStorage) sources[0]).getFile()); //$NON-NLS-1$

			assertTrue(NLS.bind(TimestampDirActionsResources.CodeCoverageUtil_downloadLTEFileJob, "QZZ1.qzz1.c.LTE").contains("\"QZZ1.qzz1.c.LTE\"")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			config.delete();
		}
	}
}
