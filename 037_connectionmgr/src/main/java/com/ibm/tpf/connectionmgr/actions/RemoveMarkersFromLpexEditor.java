/*
 * Clears, in every open LPEX editor view, the marks that belong to a given set of markers, so
 * markers removed from the workspace stop showing in the editor text. The constructor stores the
 * markers and run() does all the work: it takes the active workbench page, walks each marker
 * against each editor reference, and for every LPEX view of an LPEX-based editor clears the mark
 * named from that marker, then redraws the view.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * @note this action should only run in UI thread
 */
final class RemoveMarkersFromLpexEditor implements Runnable
{
	/**
	 * Holds the caller's array itself; it must be non-null by the time run() starts.
	 */
	IMarker [] markersList;
	public RemoveMarkersFromLpexEditor(IMarker[] markers)
	{
		markersList = markers;
	}
	/**
	 * Does nothing if there is no active workbench window or no active page.
	 */
	public void run() {
		
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (workbenchWindow != null) {
			
			IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
			
			if (workbenchPage != null)
			{
				IEditorReference [] editorReferences = workbenchPage.getEditorReferences();
				
				for (int markerIndex = 0; markerIndex < markersList.length; ++ markerIndex)
				{
					IMarker curMarker = markersList[markerIndex];
					for (int refIndex = 0; refIndex < editorReferences.length; ++ refIndex)
					{
						// Passing false means editors that were never restored are skipped rather
						// than opened.
						IEditorPart  editor = editorReferences[refIndex].getEditor(false);
						if (editor != null && editor instanceof LpexAbstractTextEditor)
						{
							// The mark name comes from the marker, so it is the same for every
							// view of every editor.
							String markName = EditorViewPartStatusListener.getMarkNameForMarker(curMarker);
							LpexAbstractTextEditor lpexEditor = (LpexAbstractTextEditor)editor;
							if (lpexEditor.getLpexView() != null)
							{
								LpexView [] lpexViews = lpexEditor.getLpexView().getLpexViews();
								for (int viewIndex = 0; viewIndex < lpexViews.length; ++ viewIndex)
								{
									LpexView lpexView = lpexViews[viewIndex];
									if (lpexView != null)
									{
										// Clears the mark that carries this marker's name in this
										// view.
										lpexView.doCommand("set mark." //$NON-NLS-1$
												+ markName + " clear"); //$NON-NLS-1$
										// Redraws the view so the cleared mark disappears from the
										// screen.
										lpexView.doCommand("screenShow view"); //$NON-NLS-1$
									}
								}
							}
						}
					}
					
				}
			}
		}
		
	}

}
