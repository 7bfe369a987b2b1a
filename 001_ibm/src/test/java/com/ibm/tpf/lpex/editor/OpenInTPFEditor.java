package com.ibm.tpf.lpex.editor;

import com.ibm.ftt.lpex.systemz.SystemzLpex;

import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.swt.widgets.Display;

/**
 * Test set-up of the editor tests: a file opens as the Remote Systems view's Open does, and is
 * ready once the TPF editor's set-up job (macro files, help files, parse) is done.
 */
public final class OpenInTPFEditor
{
	private OpenInTPFEditor()
	{
	}

	/** On the UI thread: opens the file and waits (at most 20 s) until its TPF editor is initialized. */
	public static SystemzLpex open(SystemEditableRemoteFile editable)
	{
		editable.open(Display.getDefault().getActiveShell());
		SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
		for (long end = System.currentTimeMillis() + 20000; !((TPFEditor) editor.getContributor()).isInitialized() && System.currentTimeMillis() < end;)
			if (!Display.getDefault().readAndDispatch())
				Thread.yield();
		return editor;
	}
}
