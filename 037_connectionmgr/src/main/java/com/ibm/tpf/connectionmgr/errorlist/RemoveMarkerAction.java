/*
 * Removes the markers selected in the error list from the workspace, first clearing their marks in
 * open LPEX editors when the file's extension maps to one of the three parser names below.
 * Failures while clearing editor marks are printed and do not stop the deletion. Afterwards the
 * table selection is moved to a nearby row.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RemoveMarkerAction extends ErrorListAction 
{
	/**
	 * These are compared case-insensitively with the parser tied to a marker's file extension, and
	 * only those parsers get their editor marks cleared.
	 */
	public static final String S_HLASM_PARSER_NAME = "tpfhlasm+";
	public static final String S_CPP_PARSER_NAME = "tpfcpp";
	public static final String S_SABRETALK_PARSER_NAME = "sabretalk";
	
	public RemoveMarkerAction(zOSErrorListView errorList, String id) 
	{
		super(errorList, id);		
	}

	// @release: Make sure this works for non remote errors and also clean up
	public void run() 
	{
		getSelection();
		if (selection.isEmpty()) {
			return;
		}

		Table table = viewer.getTable();
		// The index is captured before deletion so the selection can be put back near the removed
		// rows.
		int focusIndex = table.getSelectionIndex();
		try {
			List list = selection.toList();
			IMarker[] markers = new IMarker[list.size()];
			list.toArray(markers);
			
			try {
				IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage activePage = activeWindow.getActivePage();
				IEditorReference [] activeReferences = activePage.getEditorReferences();
			
				for(int i=0; i<markers.length; i++)
				{
					IMarker curMarker = markers[i];
					String fileName = (String)curMarker.getAttribute("sourceFileName"); //$NON-NLS-1$
					String fileExtension = "";
					if(fileName != null)
					{
						fileExtension = ConnectionPath.getFileExtension(fileName);						
					}
					
					String sparser = null;
					if (fileExtension != null)
					{
						sparser = LpexView.globalQuery("default.updateProfile.parserAssociation."+fileExtension); //$NON-NLS-1$
						if (sparser != null){
							// A value of install means the default profile defers to the installed
							// profile, so the association is read again from there.
							if (sparser.equals("install")){ //$NON-NLS-1$
								sparser = LpexView.globalQuery("install.updateProfile.parserAssociation."+fileExtension); //$NON-NLS-1$
							}	
						}
					}		
					
					// clear the LPEX marks of this marker in all open LPEX editors
					if(sparser != null && (sparser.equalsIgnoreCase(S_HLASM_PARSER_NAME) || sparser.equalsIgnoreCase(S_CPP_PARSER_NAME) 
								|| sparser.equalsIgnoreCase(S_SABRETALK_PARSER_NAME)))
					{
						for(int k=0; k<activeReferences.length; k++)
						{
							// Passing false does not restore editors that have not been created
							// yet, so only editor parts already open have their marks cleared.
							IEditorPart part = activeReferences[k].getEditor(false);
							if(part instanceof LpexAbstractTextEditor)
							{	
								String markName = EditorViewPartStatusListener.getMarkNameForMarker(curMarker);
				
								LpexAbstractTextEditor lpexEditor = (LpexAbstractTextEditor)part;
								LpexView view = lpexEditor.getLpexView();
								if (view != null)
								{
									LpexView[] views = view.getLpexViews();
									for (int l = 0; l < views.length; l++) 
									{
										// The mark is cleared in each view of the document, then
										// the view is redrawn so the cleared mark disappears at
										// once.
										views[l].doCommand("set mark." + markName + " clear");
										views[l].doCommand("screenShow view");
									}
								}								
							}
						}
					}
				}
			} 
			catch (Exception e) 
			{
				// Editor cleanup is best effort, so any failure is printed and the markers are
				// still deleted below.
				e.printStackTrace();
			}
			
			errorList.getWorkspace().deleteMarkers(markers);
			
			// restore the selection near the removed markers and update the GUI		
			int count = table.getItemCount();
			// The old row index is kept when it still exists, else the last row is chosen. For
			// example, with six rows and row 5 selected, deleting it leaves five rows, so row 4 is
			// selected. An empty table gets no selection.
			if (focusIndex < count)
				table.setSelection(focusIndex);
			else if (count != 0)
				table.setSelection(count - 1);
			// Setting the same selection again with reveal true scrolls it into view and notifies
			// selection listeners.
			viewer.setSelection(viewer.getSelection(), true);
		} 
		catch (CoreException e) 
		{
			System.out.println("RemoveTask.errorMessage");//$NON-NLS-1$
			ErrorDialog.openError(table.getShell(), null, null, e.getStatus());
		}
	}
	
}
