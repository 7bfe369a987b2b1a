package com.ibm.tpf.lpex.tpfcpp.actions;

import com.ibm.tpf.lpex.editor.TPFEditor;

import java.text.MessageFormat;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.widgets.Display;

/**
 * Status line messages of the remote C/C++ open declaration and open definition actions. They run
 * from jobs, so the message is shown on the UI thread. Also removes the temporary marker those
 * actions make to position the opened editor.
 */
public class RemoteActionUtilities
{
	public static void clearStatusLine(TPFEditor editor)
	{
		show(editor, ""); //$NON-NLS-1$
	}

	/** The selection in the editor does not name anything that can be looked up. */
	public static void reportSelectionMatchFailure(TPFEditor editor)
	{
		show(editor, "The current selection does not resolve to a C/C++ element"); //$NON-NLS-1$
	}

	/** The symbol was found, but not where it is declared or defined. */
	public static void reportSymbolLookupFailure(String symbol, TPFEditor editor)
	{
		show(editor, MessageFormat.format("Could not find the location of symbol ''{0}''", symbol)); //$NON-NLS-1$
	}

	/** Deletes the temporary marker, if one was made, when opening the editor failed. */
	public static void deleteMarker(IMarker marker)
	{
		if (marker == null)
			return;
		try
		{
			marker.delete();
		}
		catch (Exception e)
		{
			// the marker may already be gone
		}
	}

	private static void show(final TPFEditor editor, final String message)
	{
		if (editor == null)
			return;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				editor.displayErrorMessage(message);
			}
		});
	}
}
