package com.ibm.tpf.system.codecoverage.subsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageTPFRequestManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFile;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFileManager;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageSystemFilterReferenceAdapter;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A TPF connection has the code coverage subsystem; against the z/TPF stand-in's code coverage
 * collector (stubs/ztpf, its own process on loopback) a session starts and stops a collection,
 * and the session then lists the collection's timestamp directory in the Remote Systems view; the
 * results hold the program masks, the program of the mask that ran, its object and the object's
 * line table. A collection's annotations are saved over the stand-in's FTP and read back.
 */
@RunWith(testsupport.InPlatform.class)
public class CodeCoverageSubsystemTest
{
	@Test
	public void collectAndListTheResultsOfASession() throws Exception
	{
		File root = Files.createTempDirectory("ztpfccv").toFile(); //$NON-NLS-1$
		// what ran on the z/TPF system: lines 1-6 of QZZ1's source, of which 2-4 ran
		Files.writeString(new File(root, "coverage.txt").toPath(), "QZZ1 qzz1.o /u/src/qzz1.c 1-6 2-4\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Process server = standIn("0", root); //$NON-NLS-1$
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = null;
		String oldPort = TPFPlugin.getDefault().getPreferenceStore().getString(ITPFConstants.PREFS_DBG_SERVER_PORT);
		try
		{
			String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			Matcher m = Pattern.compile("requests on port (\\d+)").matcher(String.valueOf(started)); //$NON-NLS-1$
			assertTrue(started, m.find());
			// code coverage requests go to the TPF server port setting
			TPFPlugin.getDefault().getPreferenceStore().setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, m.group(1));

			host = registry.createHost(TPFSystemType.getTypeInfo(), "tpfccvtest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TPFCodeCoverageSubsystem ccv = null;
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss instanceof TPFCodeCoverageSubsystem)
					ccv = (TPFCodeCoverageSubsystem) ss;
			}
			assertNotNull(ccv);
			assertTrue(ccv.getConnectorService() instanceof CodeCoverageConnectorService);
			assertEquals(ccv, CodeCoverageUtil.getSubsystem("127.0.0.1")); //$NON-NLS-1$
			// the subsystem's context menu item, as the Remote Systems view asks for it
			IAction newSession = SystemView.getConfigurationAdapter(ccv.getSubSystemConfiguration()).getSubSystemActions(null, null, null, "group.new", ccv.getSubSystemConfiguration(), ccv)[0]; //$NON-NLS-1$
			assertTrue(newSession instanceof NewCodeCoverageSessionAction);
			assertEquals("New Session...", newSession.getText()); //$NON-NLS-1$

			// as the new session wizard writes it: code coverage | workstation | IP | no terminal | program
			// masks | no trace | no user token | subsystem | root save directory | auto size analysis |
			// end time | auto source analysis
			String filterString = "3|WORKSTATIONNAME=ccvws|127.0.0.1|NOTERMINAL|QZZ*ABC1|NOCREATETRACE|NOUSERTOKEN|BSS|TPFCodCov|NO|0|NO|"; //$NON-NLS-1$
			ccv.getSessionPool().createSystemFilter("ccvtest", new String[] { filterString }); //$NON-NLS-1$
			ISystemFilterReference session = (ISystemFilterReference) ccv.getChildren()[0];
			assertEquals("ccvtest", session.getName()); //$NON-NLS-1$

			Vector<String> reply = CodeCoverageTPFRequestManager.getInstance().submitRequest(
					new CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum.CodeCoverageStartCollection, "ccvtest", filterString), "127.0.0.1", false); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(String.valueOf(reply), reply.firstElement().startsWith("TPFT3558I")); //$NON-NLS-1$
			String timestamp = reply.firstElement().substring(reply.firstElement().length() - 14);
			reply = CodeCoverageTPFRequestManager.getInstance().submitRequest(
					new CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum.CodeCoverageStopCollection, "ccvtest", filterString), "127.0.0.1", false); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(String.valueOf(reply), reply.firstElement().startsWith("TPFT3545I")); //$NON-NLS-1$

			ISystemViewElementAdapter adapter = Platform.getAdapterManager().getAdapter(session, ISystemViewElementAdapter.class);
			assertTrue(String.valueOf(adapter), adapter instanceof TPFCodeCoverageSystemFilterReferenceAdapter);
			Object[] children = adapter.getChildren((org.eclipse.core.runtime.IAdaptable) session, null);
			assertEquals(1, children.length);
			TPFCodeCoverageTimestampDirectory dir = (TPFCodeCoverageTimestampDirectory) children[0];
			assertEquals(timestamp, dir.getTimestampDirName());
			assertEquals("ccvtest", dir.getSessionName()); //$NON-NLS-1$
			assertEquals(ccv, dir.getSubSystem());

			// View Results: the collection's results file, fetched into the local results folder of its
			// host directory (the copy stands for the FTP transfer), read from there: the session, its
			// program mask and the module that ran, with its object
			String remote = CodeCoverageUtil.getTimestampContainingDirectoryForSession(filterString, "ccvtest") + "/" + timestamp; //$NON-NLS-1$ //$NON-NLS-2$
			String local = CodeCoverageUtil.getLocalDestinationDirectoryForResultsFiles("127.0.0.1", remote); //$NON-NLS-1$
			assertEquals(new File(RSETempProjectManager.getRSETempFilesProject().getLocation().toFile(), "127.0.0.1" + remote), new File(local)); //$NON-NLS-1$
			assertEquals(local, CodeCoverageUtil.getLocalDestinationDirectoryForResultsFiles("127.0.0.1", remote)); // again, once it exists //$NON-NLS-1$
			Files.copy(new File(root, remote + "/results.ccvs").toPath(), new File(local, "results.ccvs").toPath(), StandardCopyOption.REPLACE_EXISTING); //$NON-NLS-1$ //$NON-NLS-2$
			CCVSResultsFile results = CCVSResultsFileManager.addCCVSResultsFile("ccvtest", timestamp, local, "127.0.0.1", filterString); //$NON-NLS-1$ //$NON-NLS-2$
			assertNotNull(results);
			assertEquals("ccvtest", results.getCCVSResultsFileHeader().getSessionName()); //$NON-NLS-1$
			assertEquals("QZZ*, ABC1", results.getCCVSResultsFileHeader().getFormattedProgramMask()); //$NON-NLS-1$
			assertEquals(2, results.getCCVSResultsFileModuleRecords().size()); // ABC1 did not run
			CCVSResultsFileModuleRecord module = results.getCCVSResultsFileModuleRecords().get(1);
			assertEquals("QZZ1", module.getName()); //$NON-NLS-1$
			assertEquals(50, module.getRecordHeader().getLinePercentage());
			CCVSResultsFileObjectRecord object = module.getCCVSResultsFileObjectRecords().get(0);
			assertEquals("/u/src/qzz1.c", object.getSourceFileName()); //$NON-NLS-1$
			// the line table the source annotation reads, named as View Results in Editor names it
			Files.copy(new File(root, remote + "/QZZ1.qzz1.c.LTE").toPath(), new File(local, "QZZ1.qzz1.c.LTE").toPath(), StandardCopyOption.REPLACE_EXISTING); //$NON-NLS-1$ //$NON-NLS-2$
			LTEResultsFile lines = LTEResultsFileManager.addLTEResultsFile("QZZ1.qzz1.c.LTE", "ccvtest", timestamp, local, "127.0.0.1", filterString, 0, "QZZ1", 50); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			ILineRange executed = lines.getRevisionInformation().getRevisions().get(0).getRegions().get(0);
			assertEquals(1, executed.getStartLine());
			assertEquals(3, executed.getNumberOfLines());
		}
		finally
		{
			TPFPlugin.getDefault().getPreferenceStore().setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, oldPort);
			if (host != null)
			{
				registry.deleteHost(host);
			}
			server.destroy();
		}
	}

	/** Edit Annotations' save of a collection's annotations.txt (FTP on the protocol's own port 21), then its read. */
	@Test
	public void saveTheAnnotationsOfACollection() throws Exception
	{
		try (ServerSocket probe = new ServerSocket(21))
		{
		}
		catch (IOException cannotBind)
		{
			Assume.assumeNoException(cannotBind);
		}
		File root = Files.createTempDirectory("ztpfann").toFile(); //$NON-NLS-1$
		String remote = "/TPFCodCov/ccvws.ccvtest/20261216000000"; //$NON-NLS-1$
		new File(root, remote).mkdirs();
		Files.writeString(new File(root, remote + "/annotations.txt").toPath(), "old\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Process server = standIn("21", root); //$NON-NLS-1$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(null, TPFSystemType.getTypeInfo(), "tpfanntest", //$NON-NLS-1$
				"127.0.0.1", "", "ccuser", 0, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // listening
			TPFPasswordManager.setCachedPassword("127.0.0.1", "ccuser", "secret", TPFSystemType.getTypeInfo()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			CodeCoverageConnectorService ftp = null;
			for (ISubSystem ss : host.getSubSystems())
				if (ss instanceof TPFCodeCoverageSubsystem)
					ftp = (CodeCoverageConnectorService) ss.getConnectorService();
			ftp.writeFileContent(remote, new Vector<String>(Arrays.asList("first run", "QZZ1 only")), "annotations.txt"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals(Arrays.asList("first run", "QZZ1 only"), ftp.getFileContent(remote, "annotations.txt")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		finally
		{
			TPFPasswordManager.clearCachedPassword("127.0.0.1", "ccuser"); //$NON-NLS-1$ //$NON-NLS-2$
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
			server.destroy();
		}
	}

	/** Starts the z/TPF stand-in (stubs/ztpf) in its own process on root; its first line names its ports. */
	private static Process standIn(String ftpPort, File root) throws IOException
	{
		String java = System.getProperty("java.home") + "/bin/java"; //$NON-NLS-1$ //$NON-NLS-2$
		String classes = new File(System.getProperty("user.dir"), "target/classes").getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
		return new ProcessBuilder(java, "-cp", classes, "ztpfserver.ZTPFServer", ftpPort, "0", root.getAbsolutePath()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.redirectErrorStream(true).start();
	}
}
