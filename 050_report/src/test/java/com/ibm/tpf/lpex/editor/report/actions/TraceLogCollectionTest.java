package com.ibm.tpf.lpex.editor.report.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Start Trace Log Collection button of the Debug view starts the collection on the selected
 * session and, pressed again, stops it.
 */
@RunWith(testsupport.InPlatform.class)
public class TraceLogCollectionTest
{
	/** Another session ending leaves the selected one's collection to be stopped by the next press. */
	@Test
	public void anotherSessionEndingKeepsTheCollectionToStop() throws Exception
	{
		IPreferenceStore store = ReportPlugin.getDefault().getPreferenceStore();
		String saved = store.getString("traceLogLocationSave"); //$NON-NLS-1$
		store.setValue("traceLogLocationSave", "/tmp/trlog"); //$NON-NLS-1$ //$NON-NLS-2$
		PDTDebugTarget a = new PDTDebugTarget(null, "A", null); //$NON-NLS-1$
		PDTDebugTarget b = new PDTDebugTarget(null, "B", null); //$NON-NLS-1$
		final String[] reply = new String[1];
		try
		{
			Display.getDefault().syncExec(() -> {
				StartCollectionViewActionDelegate delegate = new StartCollectionViewActionDelegate();
				Action action = new Action() {
				};
				delegate.selectionChanged(action, new StructuredSelection(a));
				delegate.run(action); // starts the collection on A
				delegate.handleDebugEvents(new DebugEvent[] { new DebugEvent(b, DebugEvent.TERMINATE) });
				delegate.selectionChanged(action, new StructuredSelection(a));
				delegate.run(action); // stops it
				reply[0] = a.traceLog("OFF")[1]; //$NON-NLS-1$
			});
		}
		finally
		{
			store.setValue("traceLogLocationSave", saved); //$NON-NLS-1$
		}
		assertEquals("Trace log collection is not active", reply[0]); //$NON-NLS-1$
	}
}
