package com.ibm.tpf.system.codecoverage.editor.util;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * Handler used to show the code coverage file view for a file
 * 
 */
public class CodeCoverageFileViewActionHandler extends AbstractHandler
{
	/**
	 * This method is called when the action to show the code coverage view on the C editor is
	 * activated
	 * 
	 * @param event the execution event
	 * @return always null
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Any failure is traced at level 50, no dialog is shown, and null is still returned.
		try
		{
			// get the current editor view
			IEditorPart part = HandlerUtil.getActiveEditor(event);

			// if we found the editor
			if (part != null)
			{
				// only the remote C editor is handled
				if (part instanceof RemoteCEditor)
				{
					RemoteCEditor cEditor = (RemoteCEditor) part;
					if (cEditor != null)
					{
						if (cEditor instanceof AbstractDecoratedTextEditor)
						{
							// get source viewer from the abstract decorated text editor
							AbstractDecoratedTextEditor ed = (AbstractDecoratedTextEditor) cEditor;
							// When no source viewer or text widget is available, lineCount stays
							// at -1 and no dialog opens.
							ISourceViewer sourceViewer = ed.getAdapter(ISourceViewer.class);

							// determine the line count from the styled text of the source viewer
							StyledText st = null;
							// The popup divides its fixed height by this count, so only a positive
							// value may reach it.
							int lineCount = -1;
							if (sourceViewer != null)
							{
								st = sourceViewer.getTextWidget();
								if (st != null)
								{
									lineCount = st.getLineCount();
								}
							}

							// we need to retrieve the resources file to be able to access the
							// persistent property stored
							// we use this P.P. to locate the RVI for the LTE results file
							FileEditorInput editorInput = (FileEditorInput) ed.getEditorInput();
							// An editor input of another type throws ClassCastException here,
							// which the catch below traces.
							IFile iFile = editorInput.getFile();
							if (iFile != null && lineCount > 0)
							{
								// This is null when the property was never stored. The dialog then
								// opens with an empty area and no coverage bars.
								String LTEFileKey = iFile
										.getPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage", //$NON-NLS-1$
												"LTEFileKey")); //$NON-NLS-1$

								// create popup dialog and display it
								CodeCoverageFileViewPopupDialog d = new CodeCoverageFileViewPopupDialog(
										part.getSite().getShell(), 0, LTEFileKey,
										lineCount, ed);

								d.open();
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageFileViewActionHandler.class.getName(),
			                              "Error occurred while handling file view action: " //$NON-NLS-1$
			                                      + e.getMessage(), 50);
		}

		// Handlers return null when they have no result.
		return null;
	}

}
