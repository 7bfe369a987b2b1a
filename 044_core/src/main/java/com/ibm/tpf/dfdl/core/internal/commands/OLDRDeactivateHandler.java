/*
 * Works like the activate handler but removes the project's loadset: execute resolves the TPF
 * project named by the selected entry's label, builds a MenuEditorEvent holding that project as
 * the selection plus its current target system and the core engine, and runs a new
 * ZOLDRDeleteTPFLoadsetAction with it.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ui.actions.ZOLDRDeleteTPFLoadsetAction;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class OLDRDeactivateHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {	
		
		// get the project entry from the selection
		ITreeSelection selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		// Only a project entry works here, since its label is taken as the project name; other
		// entry types fail this cast.
		ProjectDescriptorNavigatorEntry entry = (ProjectDescriptorNavigatorEntry)selection.getFirstElement();
		
		// get the TPF project
		TPFProject project = (TPFProject) TPFProjectRoot.getInstance().getProject(entry.getLabel());
		
		MenuEditorEvent menuEditorEvent = new MenuEditorEvent();
        // The target environment is read from the project's current target system at the moment
        // the command runs.
        menuEditorEvent.setTargetEnvironmentName(project.getCurrentTargetSystemName());
        menuEditorEvent.setSelection(new StructuredSelection(project));
        menuEditorEvent.setEngine(TPFCorePlugin.getEngine());
    	
		// create the delete loadset action and run it with new menu event
		ZOLDRDeleteTPFLoadsetAction zoldrDelete = new ZOLDRDeleteTPFLoadsetAction();
		zoldrDelete.runWithEvent(menuEditorEvent);
		
		return null;
	}

}
