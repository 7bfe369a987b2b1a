package com.ibm.tpf.core.joblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.builders.TPFJCLSubmitAction;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import com.ibm.tpf.util.IPAddressManager;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The JCL job log: JCL submitted to a host (this machine's files) gets the job cards of bbsjcl.cfg and its record shows in the TPF Job Log view, the job-status server
 * takes the host's EBCDIC messages on the preferred port (the host's submit, stubs/jes, runs the job),
 * the job listing opens from the view, the record is removed with its listing, and the log persists to
 * %TPFPROJ%/TPFJob.log.
 */
@RunWith(testsupport.InPlatform.class)
public class JobLogTest
{
	@Test
	public void submittedJobIsTrackedOpenedAndRemoved() throws Exception
	{
		File dir = Files.createTempDirectory("joblog").toFile();
		File jcl = new File(dir, "build.jcl");
		Files.write(jcl.toPath(), "//BUILD    JOB (ACCT),'TPF'\n//STEP1    EXEC PGM=IEFBR14\n".getBytes());
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID),
				"joblog1", "joblog1.example.com", "job log test");
		try (ServerSocket free = new ServerSocket(0))
		{
			// the JCL went to the host through its connection
			host.getSubSystems()[0].connect(null, false);
			int port = free.getLocalPort();
			free.close();
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.core.shHostTab");
			PreferencePersistenceManager.getInstance().set(obj, "Systems_Host_Text_Job_Port", String.valueOf(port), null, null);
			new TPFJobStatusServer().start();
			waitFor(() -> TPFJobStatus.serverPort == port);

			final TPFJobLogView[] view = new TPFJobLogView[1];
			Display.getDefault().syncExec(() -> {
				try
				{
					view[0] = (TPFJobLogView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.showView("com.ibm.tpf.core.joblog.TPFJobLogView");
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			waitFor(() -> input(view[0]) != null);
			// submit the JCL of the host's folder, with the job cards of TPFPROJ/bbsjcl.cfg
			String tag = "[" + ConnectionManager.addDomainToHostName("joblog1.example.com").toUpperCase();
			Files.write(new File(ConnectionManager.getTPFPROJDir(), "bbsjcl.cfg").toPath(), (tag + ",0]\n//JOBLIB DD DSN=SYS1.LINKLIB\n" + tag + ",0]\n"
					+ tag + ",1]\n//* JOB %jobid% NOTIFY %server%:%port%\n" + tag + ",1]\n"
					+ tag + ",2]\n//BBSOUT DD\n" + tag + ",2]\n").getBytes());
			String user = System.getProperty("user.name");
			TPFPasswordManager.setCachedPassword("joblog1.example.com", user, "secret", null);
			IPAddressManager.getInstance().setLocalIPCache("127.0.0.1");
			IRemoteFileSubSystem fs = registry.getFileSubSystems(host)[0];
			MenuEditorEvent submit = new MenuEditorEvent();
			submit.setSelection(new StructuredSelection(new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(jcl.getPath(), null)))));
			submit.setEngine(TPFCorePlugin.getEngine());
			Command command = new Command();
			// the build host's submit: the job entry's stand-in, as ./tpf puts it on PATH
			command.setCommandString(new File("stubs/jes/submit").getAbsolutePath());
			submit.data = command;
			int before = TPFJobStatus.getJobList().length;
			Display.getDefault().asyncExec(() -> new TPFJCLSubmitAction().runWithEvent(submit));
			// the JCL is on no mount: the mount path mapper asks for one, and cancelled, the file is transferred
			waitFor(() -> closeDialog() || TPFJobStatus.getJobList().length > before);
			TPFJCLInfo job = (TPFJCLInfo) TPFJobStatus.getJobList()[before];
			assertEquals("BUILD", job.jobName);
			// the deck put beside the JCL names the job-status server and the listing's path
			String deck = new String(Files.readAllBytes(new File(jcl.getPath() + "s").toPath()));
			assertTrue(deck, deck.contains("//JOBLIB DD DSN=SYS1.LINKLIB\n//* JOB " + job.serialNumber + " NOTIFY 127.0.0.1:" + port + "\n//STEP1"));
			assertTrue(deck, deck.contains("//BBSOUT DD   PATH='" + job.outputFileName.substring(0, 40)));
			// the host runs the job: it reports to the NOTIFY card's server that the job started with its job
			// number, writes its listing where the BBSOUT card says, and reports it completed and its output captured
			File listing = new File(job.outputFileName);
			waitFor(() -> job.status == 3);
			assertTrue(job.jobID, job.jobID.matches("JOB\\d{5}"));
			assertTrue(new String(Files.readAllBytes(listing.toPath())).contains("//STEP1    EXEC PGM=IEFBR14"));
			waitFor(() -> job.jobID.equals(cell(view[0], job, 4)));

			// open the job listing of the selected record
			Display.getDefault().syncExec(() -> {
				view[0].getCurrentTableViewer().setSelection(new StructuredSelection(job));
				new OpenJobListingAction(view[0], "open").run();
			});
			// the listing is on no mount: the mount path mapper asks for one, and cancelled, the file is transferred
			waitFor(() -> closeDialog() || listingEditor() != null);
			assertEquals(listing.getName(), listingEditor().getName());
			assertEquals(3, job.status);

			// remove the record and its listing on the host; the view saves the log to TPFPROJ
			Display.getDefault().syncExec(() -> {
				view[0].getCurrentTableViewer().setSelection(new StructuredSelection(job));
				new JobLogAndOutputRemoveSelectionAction(view[0], "delete_output").run();
			});
			waitFor(() -> rowOf(view[0], job) < 0);
			assertFalse(listing.exists());
			TPFJobStatus.saveJobList();
			File log = new File(ConnectionManager.getTPFPROJDir(), "TPFJob.log");
			assertTrue(log.getPath(), log.exists());
			String saved = new String(Files.readAllBytes(log.toPath()));
			assertTrue(saved, saved.startsWith("Next Job ID ="));
			assertFalse(saved, saved.contains(jcl.getPath()));
		}
		finally
		{
			TPFJobStatus.stopJobStatusServer();
			TPFPasswordManager.clearCachedPassword("joblog1.example.com", System.getProperty("user.name"));
			registry.deleteHost(host);
		}
	}

	@Test
	public void theDateColumnSortsAfternoonJobsAfterMorningJobs() throws Exception
	{
		TPFJCLInfo morning = new TPFJCLInfo(), afternoon = new TPFJCLInfo();
		morning.setDate(new java.text.SimpleDateFormat("yy/MM/dd HH:mm").parse("26/12/18 09:00"));
		afternoon.setDate(new java.text.SimpleDateFormat("yy/MM/dd HH:mm").parse("26/12/18 15:00"));
		JobLogSorter sorter = new JobLogSorter();
		sorter.setTopPriority(JobLogSorter.DATE);
		// the newest comes first
		assertTrue(sorter.compare(null, afternoon, morning) < 0);
	}

	@Test
	public void unreadableRecordKeepsTheRecordsAfterIt() throws Exception
	{
		File log = new File(ConnectionManager.getTPFPROJDir(), "TPFJob.log");
		byte[] saved = log.exists() ? Files.readAllBytes(log.toPath()) : null;
		try
		{
			Files.write(log.toPath(), ("Next Job ID =5\nJOB INDEX =0\nx;a.jcl;h1;JOBA;41;2;26/12/17 at 15:15;a.out;u1\n"
					+ "3;b.jcl;h1;JOBB;42;2;26/12/17 at 15:15;b.out;u1\n").getBytes());
			TPFJobStatus.initJobList();
			assertEquals("JOBB", TPFJobStatus.findRecord("3").jobName);
		}
		finally
		{
			if (saved != null)
				Files.write(log.toPath(), saved);
			else
				log.delete();
			TPFJobStatus.initJobList();
		}
	}

	private static boolean closeDialog()
	{
		Display.getDefault().syncExec(() -> {
			for (org.eclipse.swt.widgets.Shell shell : Display.getDefault().getShells())
				if (shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell() && shell.isVisible())
					shell.close();
		});
		return false;
	}

	private static IFile listingEditor()
	{
		IFile[] found = new IFile[1];
		Display.getDefault().syncExec(() -> {
			IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			if (editor != null && editor.getEditorInput() instanceof IFileEditorInput)
				found[0] = ((IFileEditorInput) editor.getEditorInput()).getFile();
		});
		return found[0] != null && found[0].getName().endsWith(".out") ? found[0] : null;
	}

	private static Object input(TPFJobLogView view)
	{
		Object[] input = new Object[1];
		Display.getDefault().syncExec(() -> input[0] = view.getCurrentTableViewer().getInput());
		return input[0];
	}

	private static int rowOf(TPFJobLogView view, TPFJCLInfo job)
	{
		int[] row = { -1 };
		Display.getDefault().syncExec(() -> {
			for (int i = 0; i < view.getCurrentTableViewer().getTable().getItemCount(); i++)
				if (view.getCurrentTableViewer().getElementAt(i) == job)
					row[0] = i;
		});
		return row[0];
	}

	private static String cell(TPFJobLogView view, TPFJCLInfo job, int column)
	{
		int row = rowOf(view, job);
		String[] text = new String[1];
		Display.getDefault().syncExec(() -> text[0] = row < 0 ? null : view.getCurrentTableViewer().getTable().getItem(row).getText(column));
		return text[0];
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Display display = Display.getDefault();
			if (display.getThread() == Thread.currentThread())
				while (display.readAndDispatch());
			Thread.sleep(100);
		}
		assertTrue("condition not met", condition.getAsBoolean());
	}
}
