package com.ibm.tpf.core.joblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The JCL job log: a submitted job's record shows in the TPF Job Log view, the job-status server
 * takes the host's EBCDIC message on the preferred port (a client on 127.0.0.1 plays the host),
 * the job listing opens from the view, the record is removed, and the log persists to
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
		File listing = new File(dir, "TPFUSER.1.out");
		Files.write(jcl.toPath(), "//BUILD JOB\n".getBytes());
		Files.write(listing.toPath(), "JOB LISTING OF BUILD\n".getBytes());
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
			assertEquals(String.valueOf(port), PreferencePersistenceManager.getInstance().get(obj, "Systems_Host_Text_Job_Port"));
			new TPFJobStatusServer().start();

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
			// the record that the JCL submit adds once the job is on its way
			TPFJCLInfo job = new TPFJCLInfo(0, jcl.getPath(), "joblog1.example.com", "BUILD", "", 0, new Date(),
					listing.getPath(), "TPFUSER");
			TPFJobStatus.addNewRecordToJCLLog(job);
			waitFor(() -> rowOf(view[0], job) >= 0);

			// the host reports that the job started, in EBCDIC
			waitFor(() -> TPFJobStatus.serverPort == port);
			try (Socket host_side = new Socket("127.0.0.1", port); OutputStream out = host_side.getOutputStream())
			{
				out.write((job.serialNumber + "|Started|JOB00042|").getBytes(Charset.forName("IBM037")));
			}
			waitFor(() -> "JOB00042".equals(job.jobID));
			assertEquals(1, job.status);
			waitFor(() -> "JOB00042".equals(cell(view[0], job, 4)));

			// open the job listing of the selected record
			Display.getDefault().syncExec(() -> {
				view[0].getCurrentTableViewer().setSelection(new StructuredSelection(job));
				new OpenJobListingAction(view[0], "open").run();
			});
			// the listing is on no mount: the mount path mapper asks for one, and cancelled, the file is transferred
			waitFor(() -> closeDialog() || listingEditor() != null);
			waitFor(() -> listingEditor() != null);
			assertEquals(listing.getName(), listingEditor().getName());
			assertEquals(3, job.status);

			// remove the record; the view saves the log to TPFPROJ
			Display.getDefault().syncExec(() -> {
				view[0].getCurrentTableViewer().setSelection(new StructuredSelection(job));
				new JobLogRemoveSelectionAction(view[0], "delete").run();
			});
			waitFor(() -> rowOf(view[0], job) < 0);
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
			registry.deleteHost(host);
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
