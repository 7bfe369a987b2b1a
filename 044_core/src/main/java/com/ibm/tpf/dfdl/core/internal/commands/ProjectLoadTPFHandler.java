/*
 * Runs the load action for the project that owns the selected navigator entry, going through the
 * menu manager rather than creating the action directly. execute finds the menu manager action ID
 * registered for LoadTPFProjectAction and fetches that action. It then builds a selection holding
 * the TPF project and passes it twice: as a SelectionChangedEvent sourced from the navigator's
 * tree viewer, and as a MenuEditorEvent whose selection provider is the same viewer.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.ui.DescriptorProjectNavigatorView;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Runs the LoadTPFProjectAction for the project of the entry
 * selected in the project navigator view
 *
 */
public class ProjectLoadTPFHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
				
		// get project entry from selection
		ITreeSelection selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry)selection.getFirstElement();		
		// Using the owning project entry lets the command run from any file or folder entry in a
		// project.
		ProjectDescriptorNavigatorEntry entryProject = entry.getProjectEntry();
		
		TPFProject projectImpl = (TPFProject) TPFProjectRoot.getInstance().getProject(entryProject.getLabel());
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
						
		// get IMenuManagerAction associated with .LoadTPFProjectAction
		MenuAccessInterface menu = MenuManagerPlugin.getInterface();
		String loadCommandIdString = menu.getActionIDfromIActionID("com.ibm.tpf.core.make.ui.actions.LoadTPFProjectAction"); //$NON-NLS-1$
		// A null ID means no menu manager action is mapped to that class name, so the command
		// stops before any event is built.
		if(loadCommandIdString == null){
			throw new ExecutionException("Couldn't find LoadTPFProjectAction");
		}
		IMenuManagerAction action = menu.getActionItemByID(loadCommandIdString);
		
		// build the selection change event and menu editor event for the menu manager
		TreeViewer navigatorTreeViewer = ((DescriptorProjectNavigatorView)part).getTreeViewer();
		StructuredSelection newselect = new StructuredSelection(projectImpl);
		// The project, not the navigator entry, becomes the selection the action sees.
		SelectionChangedEvent enableEvent = new SelectionChangedEvent(navigatorTreeViewer, newselect);
		MenuEditorEvent editorEvent = new MenuEditorEvent();
		editorEvent.setSelectionProvider(navigatorTreeViewer);
		editorEvent.setSelection(newselect);
		
		// run the action
		menu.runAction(action, HandlerUtil.getActivePartId(event), enableEvent, editorEvent);

		
		return null;
	}
}
