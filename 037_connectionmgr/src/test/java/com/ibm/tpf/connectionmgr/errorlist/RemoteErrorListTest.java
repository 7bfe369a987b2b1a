/*
 * Puts markers into the Remote Error List through RemoteActionHelper and reads them back from
 * getAllRemoteMarkersFromContainer by message text. The first test feeds a compiler event file
 * written to a temporary file; the second feeds attribute maps to updateErrorList. The first test
 * also opens zOSErrorListView, refreshes it and polls until the view lists the marker, then
 * removes the event file's markers. The second counts the markers with one message after two
 * updates from different action files, deleting them so they do not carry into other tests.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A compiler event file becomes Remote Error List markers, and the Remote Error List view shows them.
 */
@RunWith(testsupport.InPlatform.class)
public class RemoteErrorListTest
{
	/**
	 * The marker type both tests search for.
	 */
	private static final String TYPE = "com.ibm.tpf.connectionmgr.zOSProblemMarker";

	@Test
	public void eventFileMessagesShowInTheRemoteErrorList() throws Exception
	{
		File eventFile = File.createTempFile("compile", ".events");
		try (FileWriter w = new FileWriter(eventFile))
		{
			w.write("FILEID C 00000001 D0503260 103628 /u/tpfuser/src/prog.c\n");
			w.write("ERROR C 00000001 00000000 00000000 00000012 00000007 SU 0 CCN3045 E xx R Undeclared identifier rel_test_x.\n");
		}

		// parseEventFile is given null as its second argument and has to return true.
		assertTrue(RemoteActionHelper.parseEventFile(eventFile.getPath(), null));

		final IMarker marker = findMarker("Undeclared identifier rel_test_x.");
		assertNotNull("no marker for the event file message", marker);
		assertEquals(12, marker.getAttribute(IMarker.LINE_NUMBER, -1));
		assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
		// sourceFileName comes from the FILEID path.
		assertEquals("/u/tpfuser/src/prog.c", marker.getAttribute("sourceFileName", ""));

		final zOSErrorListView[] view = new zOSErrorListView[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				try
				{
					view[0] = (zOSErrorListView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(zOSErrorListView.ID);
					// showView and refreshErrorList run on the UI thread.
					view[0].refreshErrorList();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		final boolean[] shown = new boolean[1];
		// The view may fill in later, so getCurrentlyShowing is read on the UI thread up to 50
		// times, 100 ms apart.
		for (int i = 0; i < 50 && !shown[0]; i++)
		{
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					shown[0] = Arrays.asList(view[0].getCurrentlyShowing()).contains(marker);
				}
			});
			if (!shown[0])
				Thread.sleep(100);
		}
		assertTrue("the Remote Error List does not show the marker", shown[0]);

		// the next run of the same action replaces its markers
		assertTrue(RemoteActionHelper.removeOldMarkers("", eventFile.getPath()));
		assertTrue(!marker.exists());
	}

	@Test
	public void aMessageThatRecursForASecondActionFileStaysOneMarker() throws Exception
	{
		String message = "Undeclared identifier rel_test_y.";
		Vector<Map> first = new Vector<Map>();
		first.add(markerAttributes("/u/tpfuser/src/a.mak", message));
		// The first build's marker, for a.mak, is in place before the second update.
		RemoteActionHelper.updateErrorList(first);
		// a second build reports the same message twice, as for two objects of one source
		Vector<Map> second = new Vector<Map>();
		second.add(markerAttributes("/u/tpfuser/src/b.mak", message));
		second.add(markerAttributes("/u/tpfuser/src/b.mak", message));
		// Both maps of the second update carry b.mak and the same message, and only one marker for
		// that message may remain across both updates.
		RemoteActionHelper.updateErrorList(second);

		IMarker[] markers = RemoteActionHelper.getAllRemoteMarkersFromContainer(TYPE);
		int count = 0;
		// Matching markers are deleted while counting so they do not affect later tests.
		for (int i = 0; markers != null && i < markers.length; i++)
		{
			if (message.equals(markers[i].getAttribute(IMarker.MESSAGE)))
			{
				count++;
				markers[i].delete();
			}
		}
		assertEquals(1, count);
	}

	/**
	 * Builds the map that updateErrorList takes. Everything except the action file name and the
	 * message is fixed, and the host name and user ID are empty.
	 */
	private static Map markerAttributes(String actionFileName, String message)
	{
		Map attributes = new HashMap();
		attributes.put("actionFileName", actionFileName);
		attributes.put("sourceFileName", "/u/tpfuser/src/prog.c");
		attributes.put("hostName", "");
		attributes.put("userID", "");
		attributes.put("id", "CCN3045");
		attributes.put(IMarker.MESSAGE, message);
		attributes.put(IMarker.LINE_NUMBER, Integer.valueOf(12));
		attributes.put(IMarker.CHAR_START, Integer.valueOf(7));
		attributes.put(IMarker.CHAR_END, Integer.valueOf(9));
		attributes.put(IMarker.SEVERITY, Integer.valueOf(IMarker.SEVERITY_ERROR));
		return attributes;
	}

	/**
	 * Returns the first remote marker whose MESSAGE attribute equals the text, or null if there is
	 * none.
	 */
	private static IMarker findMarker(String message) throws Exception
	{
		IMarker[] markers = RemoteActionHelper.getAllRemoteMarkersFromContainer(TYPE);
		for (int i = 0; markers != null && i < markers.length; i++)
		{
			if (message.equals(markers[i].getAttribute(IMarker.MESSAGE)))
				return markers[i];
		}
		return null;
	}
}
