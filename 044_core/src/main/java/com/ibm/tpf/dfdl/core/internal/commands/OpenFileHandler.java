/*
 * Opens the file behind a selected navigator entry, choosing the editor by file name: names ending
 * in .dfdl.xsd go to OpenWithDFDLEditorAction, built from the navigator's tree viewer and the
 * resolved base item, and any other name goes to TPFOpenAction. Entries with no file path, such as
 * folders, are ignored.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.ui.DescriptorProjectNavigatorView;
import com.ibm.tpf.dfdl.core.view.actions.OpenWithDFDLEditorAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens either a file in the TPF Open Source Editor or in
 * the DFDL Editor depending on the type of file
 *
 */
public class OpenFileHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// get the selected file
		ITreeSelection selection;
		selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry) selection.getFirstElement();
	
		// A null file path means the entry is not a file, so the command does nothing and returns.
		if (entry.getFilePath() != null) {
			
			// get the connetion path and supported base file
			ConnectionPath filePath = entry.getFilePath();			
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			TreeViewer treeViewer = ((DescriptorProjectNavigatorView)part).getTreeViewer();
			// The connection path is resolved to a base item once, before either branch, so both
			// editors open the same item.
			ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, true).getResult();
			
			if (filePath.getFilter().endsWith(".dfdl.xsd")){
				
				if (part instanceof DescriptorProjectNavigatorView){
					
					OpenWithDFDLEditorAction dfdlEditorAction = new OpenWithDFDLEditorAction(treeViewer, baseItem);
					try {
						dfdlEditorAction.runNew();
					} catch (SystemMessageException e) {
						// Wrapping keeps the localized message and the original cause for the
						// command framework.
						throw new ExecutionException(e.getLocalizedMessage(), e);
					}
					
				} 
				
			} else {
				
				TPFOpenAction openAction = new TPFOpenAction();
				openAction.runActionOnFile(baseItem, null);

			}
		}
		
		return null;
	}
}
