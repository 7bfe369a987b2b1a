/*
 * Runs a ZTPFServer on a temporary directory that holds two dump files, points the TPF server port
 * preference at it, and creates a TPF host whose dump and ECB monitor subsystems then send their
 * requests to it. The test walks the dump filter results, a details request with the Details menu
 * action, two delete requests, and an ECB filter with a snapshot, checking each response's status.
 * The finally block removes the host, restores the preference and stops the server whatever fails.
 */
package com.ibm.tpf.subsystem.monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.subsystem.monitors.model.TPFDump;
import com.ibm.tpf.subsystem.monitors.model.TPFECB;
import com.ibm.tpf.subsystem.monitors.util.TPFRequestManager;
import com.ibm.tpf.subsystem.monitors.util.XMLRequestPacket;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;

import ztpfserver.ZTPFServer;

/**
 * The Dump Viewer and the ECB Monitor of a TPF connection ask the z/TPF system (the stand-in, on
 * the TPF server port) over the socket: the dump filters list the dumps that match them, the
 * details and the delete of a dump are requests of their own, and the ECB filter lists the ECBs
 * older than its seconds, whose snapshot the system accepts.
 */
@RunWith(testsupport.InPlatform.class)
public class MonitorRequestsTest
{
	/**
	 * Wraps one packet in a vector, turns it into an XML request packet and submits it. The
	 * returned map is keyed by request ID, so callers look up their response with
	 * Integer.valueOf(getRequestID()).
	 */
	private static HashMap send(ISubSystem subsystem, RequestPacket rp) throws Exception
	{
		Vector<RequestPacket> packets = new Vector<RequestPacket>();
		packets.add(rp);
		return TPFRequestManager.getInstance().submitRequest(new XMLRequestPacket(packets, subsystem), subsystem, null);
	}

	@Test
	public void filtersAndRequestsGoToTheZTPFSystem() throws Exception
	{
		File root = Files.createTempDirectory("ztpf").toFile(); //$NON-NLS-1$
		ZTPFServer server = new ZTPFServer(root);
		server.start(0, 0);
		File dumps = new File(root, "dumps"); //$NON-NLS-1$
		// The dump files go under the server root's dumps folder. The first line of each holds the
		// fields that are read back later (program QZZ1 and time 03:50:00 for CTL0001), and the
		// register lines after it are what the details request returns.
		Files.writeString(new File(dumps, "CTL0001.dump").toPath(), //$NON-NLS-1$
				"000123|CTL|B|BSS|QZZ1|qzz1.o|0010|12/15/26|03:50:00|CPLX1|00A1\nR0 00000001\nR1 00000002\n"); //$NON-NLS-1$
		Files.writeString(new File(dumps, "DMP0002.dump").toPath(), //$NON-NLS-1$
				"000456|USER|C|BSS|ABCD|abcd.o|0020|12/15/26|03:51:00|CPLX1|00A2\nR0 00000003\n"); //$NON-NLS-1$
		IPreferenceStore store = TPFPlugin.getDefault().getPreferenceStore();
		String oldPort = store.getString(ITPFConstants.PREFS_DBG_SERVER_PORT);
		// The subsystems reach the server through this preference, so it is set before the host is
		// created. The old value is put back in the finally block.
		store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, String.valueOf(server.getRequestPort()));
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(TPFSystemType.getTypeInfo(), "tpfmonitortest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			TPFDumpSubSystem dumpViewer = null;
			ECBMonitorSubSystem ecbMonitor = null;
			// Creating the host creates its subsystems, and the loop keeps the last one of each
			// kind that it finds.
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss instanceof TPFDumpSubSystem)
					dumpViewer = (TPFDumpSubSystem) ss;
				else if (ss instanceof ECBMonitorSubSystem)
					ecbMonitor = (ECBMonitorSubSystem) ss;
			}
			assertNotNull(dumpViewer);
			assertNotNull(ecbMonitor);

			// the All Dumps filter, expanded as the Remote Systems view does
			ISystemFilterReference[] refs = ((SubSystem) dumpViewer).getFilterPoolReferenceManager().getSystemFilterReferences(dumpViewer);
			assertEquals(1, refs.length);
			Object[] all = ((org.eclipse.core.runtime.IAdaptable) refs[0]).getAdapter(ISystemViewElementAdapter.class).getChildren((org.eclipse.core.runtime.IAdaptable) refs[0], null);
			// The two dump files give two children, with CTL0001 first.
			assertEquals(2, all.length);
			assertTrue(String.valueOf(all[0]), all[0] instanceof TPFDump);
			TPFDump ctl = (TPFDump) all[0];
			assertEquals("CTL0001", ctl.getShortName()); //$NON-NLS-1$
			assertEquals("QZZ1", ctl.getProgramName()); //$NON-NLS-1$
			assertEquals("03:50:00", ctl.getTime()); //$NON-NLS-1$
			assertTrue(ctl.getAdapter(ISystemViewElementAdapter.class).getText(ctl).contains("CTL0001")); //$NON-NLS-1$
			// a filter on the program
			Object[] some = dumpViewer.resolveFilterStrings(new String[] { "*;*;*;*;ABC*;*;*;*" }, null); //$NON-NLS-1$
			// The fifth of the eight fields, ABC*, matches ABCD, the program of DMP0002, and not
			// QZZ1, so only one dump is left.
			assertEquals(1, some.length);
			assertEquals("DMP0002", ((TPFDump) some[0]).getShortName()); //$NON-NLS-1$

			// the details of a dump, then its delete
			RequestPacket rp = new RequestPacket();
			// The DUMP monitor type makes the XML packet use a DumpView node, and for a non-query
			// request the dump's short name becomes its FileID.
			rp.setMonitorType(ITPFMonitorsConstants.DUMP);
			rp.setDump(ctl);
			rp.setRequestType(ITPFMonitorsConstants.DUMP_REQUEST_DETAIL);
			ResponsePacket details = (ResponsePacket) send(dumpViewer, rp).get(Integer.valueOf(rp.getRequestID()));
			assertNotNull(details);
			assertEquals(0, details.getStatusCode());
			// The response data holds the two register lines written after CTL0001's first line.
			assertEquals("[R0 00000001, R1 00000002]", details.getResponseData().toString()); //$NON-NLS-1$
			// Details on the dump's menu shows them in an editor
			java.util.concurrent.atomic.AtomicReference<Object> shown = new java.util.concurrent.atomic.AtomicReference<Object>();
			// The action opens an editor, so it must run on the UI thread. syncExec waits for it,
			// and the atomic reference carries the active editor's input back to the test thread.
			org.eclipse.swt.widgets.Display.getDefault().syncExec(() -> {
				org.eclipse.ui.IWorkbenchWindow window = org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				com.ibm.tpf.subsystem.monitors.actions.DetailsDumpAction action = new com.ibm.tpf.subsystem.monitors.actions.DetailsDumpAction(window.getShell());
				action.setSelection(new org.eclipse.jface.viewers.StructuredSelection(ctl));
				action.run();
				shown.set(window.getActivePage().getActiveEditor() == null ? null : window.getActivePage().getActiveEditor().getEditorInput());
			});
			assertTrue(String.valueOf(shown.get()), shown.get() instanceof TPFMonitorEditorInput);
			assertTrue(new String(((TPFMonitorEditorInput) shown.get()).getStorage().getContents().readAllBytes()).contains("R1 00000002")); //$NON-NLS-1$
			// Responses are looked up by request ID, so the same packet needs a fresh ID before
			// each new send.
			rp.bumpID();
			rp.setRequestType(ITPFMonitorsConstants.DUMP_REQUEST_DELETE);
			assertEquals(0, ((ResponsePacket) send(dumpViewer, rp).get(Integer.valueOf(rp.getRequestID()))).getStatusCode());
			assertFalse(new File(dumps, "CTL0001.dump").exists()); //$NON-NLS-1$
			// Sending the delete again, after the dump file is gone, is answered with status 1.
			rp.bumpID();
			assertEquals(1, ((ResponsePacket) send(dumpViewer, rp).get(Integer.valueOf(rp.getRequestID()))).getStatusCode());

			// the ECBs older than 5 seconds: this test's own process is one of them
			Object[] ecbs = ecbMonitor.resolveFilterStrings(new String[] { "5" }, null); //$NON-NLS-1$
			// The test finds its own process among the ECBs by formatting its pid as eight
			// upper-case hex digits; for example, pid 4660 gives 00001234.
			String self = String.format("%08X", ProcessHandle.current().pid()); //$NON-NLS-1$
			TPFECB mine = null;
			for (Object o : ecbs)
			{
				if (o instanceof TPFECB && ((TPFECB) o).getECBAddress().equals(self))
					mine = (TPFECB) o;
			}
			assertNotNull(java.util.Arrays.toString(ecbs), mine);
			// The ECB's age in seconds, minutes times 60 plus seconds, must be at least the
			// filter's 5.
			assertTrue(mine.getMinutes() * 60 + mine.getSeconds() >= 5);
			RequestPacket snap = new RequestPacket();
			snap.setMonitorType(ITPFMonitorsConstants.ECB);
			snap.setECB(mine);
			// The address is set on the packet as well as the ECB, because the XML packet writes
			// its ECBAddr node from the packet's own address field.
			snap.setECBAddress(mine.getECBAddress());
			snap.setRequestType(ITPFMonitorsConstants.ECB_REQUEST_SNAPSHOT);
			assertEquals(0, ((ResponsePacket) send(ecbMonitor, snap).get(Integer.valueOf(snap.getRequestID()))).getStatusCode());
		}
		finally
		{
			// Cleanup runs in this order: the host is deleted, then the port preference is
			// restored, then the server is stopped.
			registry.deleteHost(host);
			store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, oldPort);
			server.stop();
		}
	}
}
