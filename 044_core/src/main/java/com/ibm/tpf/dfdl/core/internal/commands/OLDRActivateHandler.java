/*
 * Turns a navigator project entry into an activate request: execute looks up the TPF project whose
 * name matches the selected entry's label, wraps it in a MenuEditorEvent carrying its current
 * target system and the core plugin's engine, and hands that event to a new
 * ZOLDRActivateTPFProjectAction.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ui.actions.ZOLDRActivateTPFProjectAction;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class OLDRActivateHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// get the project entry from the selection
		ITreeSelection selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		// The first selected element must be a ProjectDescriptorNavigatorEntry, because its label
		// is used directly as the project name.
		ProjectDescriptorNavigatorEntry entry = (ProjectDescriptorNavigatorEntry)selection.getFirstElement();
		
		// get the TPF project
		TPFProject project = (TPFProject) TPFProjectRoot.getInstance().getProject(entry.getLabel());
		
		MenuEditorEvent menuEditorEvent = new MenuEditorEvent();
        menuEditorEvent.setTargetEnvironmentName(project.getCurrentTargetSystemName());
        menuEditorEvent.setSelection(new StructuredSelection(project));
        menuEditorEvent.setEngine(TPFCorePlugin.getEngine());
    	
		// create the activate action and run it with new menu event
		ZOLDRActivateTPFProjectAction zoldrAct = new ZOLDRActivateTPFProjectAction();
		zoldrAct.runWithEvent(menuEditorEvent);
	
		// The action does all the work, so execute reports no result.
		return null;
	}
}
