package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.dfdl.core.view.Model;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class is used to listen for and handle double-click events in the tree viewer:
 * folders and projects are expanded or collapsed, files are opened.
 * 
 *
 */
public class TDDTDoubleClickListener implements IDoubleClickListener 
{
	public void doubleClick(DoubleClickEvent event) 
	{
		// The event's selection is wrapped, so the first element here is the original selection
		// object. It is then tested for being a tree selection.
		StructuredSelection structSel = new StructuredSelection(event.getSelection());
		ISelection selection = (ISelection)structSel.getFirstElement(); 
		
		// Selections that are not tree selections are ignored.
		if(selection instanceof TreeSelection)
		{
			if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection) selection))           
			{
				return;   // appropriate messages put up by above method
			}
			
			// Folders and projects toggle their expansion. Any other element is treated as a file.
			if(((TreeSelection)selection).getFirstElement() instanceof TDDTFolderModel)
			{
				expandOrCollapse(event, selection);
			}
			else if(((TreeSelection)selection).getFirstElement() instanceof TDDTProjectModel)
			{
				expandOrCollapse(event, selection);
			}
			else // really a file
			{
				// The remote handle is resolved from the wrapping selection, not from the tree
				// selection.
				ISupportedBaseItem file_remoteHandle = TDDTUtil.getRemoteResourceFromTreeSelection(structSel);
                // Files whose names end in ".dfdl.xsd" (case-sensitive) open in the DFDL editor.
                // All others go through the TPF open action.
                if(file_remoteHandle.getName().endsWith(".dfdl.xsd")) //$NON-NLS-1$
                {
                	// Assumes the event source is a TreeViewer.
                	OpenWithDFDLEditorAction act = new OpenWithDFDLEditorAction((TreeViewer) event.getSource());					
    				act.run();	    				
                }
                else
                {
                	TPFOpenAction act = new TPFOpenAction();
    				
    				act.runActionOnFile(file_remoteHandle, null);    				
                }
			}
		}		
	}
	
	/**
	 * Expand or collapse an element based on its current expanded state
	 * 
	 * @param event - double click event
	 * @param selection - current selection
	 */
	private void expandOrCollapse(DoubleClickEvent event, ISelection selection)
	{
		Model m = (Model) ((TreeSelection) selection).getFirstElement();
		// Toggles only one level. Expanding shows direct children only, and collapsing hides the
		// element's children.
		boolean expanded = ((TreeViewer) event.getSource()).getExpandedState(m);
		if(expanded) //then collapse
		{
	    	((TreeViewer) event.getSource()).collapseToLevel(m, 1);
	    }
		else //then expand
	    {
	    	((TreeViewer) event.getSource()).expandToLevel(m, 1);
	    }		
	}
}
