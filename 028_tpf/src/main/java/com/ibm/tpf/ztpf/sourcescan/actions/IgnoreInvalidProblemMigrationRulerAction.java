/*
 * Builds, for an editor's vertical ruler, an action that ignores a reported problem by writing an
 * annotation into the file. The editor's workspace file is turned into a connection path, and that
 * path is passed with the ruler info and the editor's document to
 * IgnoreInvalidProblemWithAnnotationWorkAction. A read-only file marks the action read-only.
 * Editors without a file input get no action.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.AbstractRulerActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class is the part IRulerAction which allows us to add an action to the ruler
 * on an editor.
 */
public class IgnoreInvalidProblemMigrationRulerAction extends AbstractRulerActionDelegate {

	/**
	 * @see org.eclipse.ui.texteditor.AbstractRulerActionDelegate#createAction(org.eclipse.ui.texteditor.ITextEditor, org.eclipse.jface.text.source.IVerticalRulerInfo)
	 */
	@Override
	protected IAction createAction(ITextEditor editor,
			IVerticalRulerInfo rulerInfo) {

		IAction result = null;
		
		//get the file for the corresponding editor
		IEditorInput input = editor.getEditorInput();
		
		// Only file-based editors can be mapped to a remote path; any other input leads to a null
		// action and a level 30 trace.
		if (input instanceof IFileEditorInput)
		{
			IFile file = ((IFileEditorInput) input).getFile();
			
			if (file != null)
			{
				ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(file);
				// The document comes from the editor's own provider for the same input, so the
				// action works on the text shown in the editor, not a fresh read of the file.
				IDocument fileContents = editor.getDocumentProvider().getDocument(input);
				result = new IgnoreInvalidProblemWithAnnotationWorkAction(rulerInfo, cp, fileContents);
				// The action is still created for a read-only file; it is only flagged read-only.
				if (file.isReadOnly())
				{
					((IgnoreInvalidProblemWithAnnotationWorkAction)result).setIsReadOnly(true);
				}
			}
			else
			{
				SourceScanPlugin.writeTrace(this.getClass().getName(),
						"Could not create an ignore action for the given editor.  Editor has no file associated with it.", 
						30, Thread.currentThread());				
			}
		}
		else
		{
			SourceScanPlugin.writeTrace(this.getClass().getName(),
					"Could not create an ignore action for the given editor.  Editor is not a file editor", 
					30, Thread.currentThread());
		}
		
		// Null unless the editor had a file input with a file.
		return result;
	}

}
