/*
 * Opens the descriptor load file of whichever project owns the selected entry: the entry's project
 * label names the TPF project, whose external descriptor load file path is resolved to a base item
 * and opened with TPFOpenAction. When no item is found, the command fails with message
 * TPFTDDT1403.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the descriptor load file of the selected project
 *
 */
public class OpenLoadFileHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// get the selected entry
		ITreeSelection selection;
		selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		// Any entry type works here, since getProjectEntry leads to the owning project entry.
		AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry) selection.getFirstElement();
	
		// project entry selected
		TPFProject entryProject = (TPFProject) TPFProjectRoot.getInstance().getProject(entry.getProjectEntry().getLabel());
		ConnectionPath loadFile = entryProject.getProjectExternalDescriptorLoadFile();
		
		ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(loadFile, false, true).getResult();

		// A null result means the load file path could not be resolved, so an ExecutionException
		// carrying the plugin message is thrown instead of opening an editor.
		if (baseItem != null){
			TPFOpenAction action = new TPFOpenAction();
			action.runActionOnFile(baseItem, null);
		} else {
			throw new ExecutionException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1403").getLevelOneText());
		}
		
		return null;
	}
}
