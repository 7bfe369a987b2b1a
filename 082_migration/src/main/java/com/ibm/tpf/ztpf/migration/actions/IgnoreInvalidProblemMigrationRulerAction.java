package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.AbstractRulerActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Represents the delegate for a ruler action on the Remote Migration Ruler in the 
 *  remote migration editor.
 *  
 *  If the user right clicks on a line that has an ignorable migration marker
 *   then this action will be enabled and, if pressed, will ignore the migration marker
 *   on that line.
 *   
 *   If the user right clicks and there is no such marker on that line 
 *    then this action will be disabled so the user can't ignore a marker
 *    if there is no marker there.
 */
public class IgnoreInvalidProblemMigrationRulerAction extends AbstractRulerActionDelegate {
	/**
	 * This method is called via its super class in order to create the ignore ruler action.
	 * 
	 * @param editor an ITextEditor representing the editor that has the migration ruler
	 * @param rulerInfo an IVerticalRullerInfo which allows us to identify what line the user 
	 *   right clicked on to launch the ruler pop up menu.
	 *  
	 * @return an IAction which is the action launched by the ruler, or null if the editor
	 *   is not a file editor with an associated file.
	 */
	protected IAction createAction(ITextEditor editor,
			IVerticalRulerInfo rulerInfo) {
		
		// Stays null unless the editor is backed by a workspace file, so in every other case the
		// superclass receives null and no ignore action exists.
		IAction result = null;

		
		// ITextEditor extends IEditorPart, so this cast always succeeds.
		IEditorInput input = ((IEditorPart)editor).getEditorInput();
		
		if (input instanceof IFileEditorInput) 
		{
			IFile file = ((IFileEditorInput)input).getFile();
			if (file != null)
			{
				// The action keeps the connection path rather than the IFile. Markers are looked
				// up through this path each time the ruler updates.
				ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(file); 
				result = new IngnoreInvalidProblemMigrationWorkAction(rulerInfo, cp);
			}
			else
			{
				// Only traced. The caller still gets null, and the reason is recorded in the
				// trace.
				ZTPFMigrationPlugin.writeTrace(getClass().getName(), "Could not create an ignore action for the given editor.  Editor has no file "
						+ "associated with it.", 
						30, Thread.currentThread());
			}
		}
		else
		{
			ZTPFMigrationPlugin.writeTrace(getClass().getName(), "Could not create an ignore action for the given editor.  Editor is not a file editor", 
					30, Thread.currentThread());
		}
		
		return result;
	}
}
