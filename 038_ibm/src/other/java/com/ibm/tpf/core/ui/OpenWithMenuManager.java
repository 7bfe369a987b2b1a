package com.ibm.tpf.core.ui;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFOpenFileAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ContributionManager;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.views.navigator.ResourceNavigatorMessages;

/**
 * Right-click menu support for opening a TPF file with a particular type of editor
 */
public class OpenWithMenuManager extends ActionGroup {
	/**
	 * ID of the Remote LPEX Text Editor IEditorDescriptor
	 */
	public static final String TPF_TOOLKIT_LPEX_EDITOR_ID = "com.ibm.tpf.lpex.editor.TPFEditor"; //$NON-NLS-1$

	/**
	 * Set only by setSelection; while it is null the Open With submenu is not offered and no
	 * editor entries are built.
	 */
	private TPFFile selected_file = null;
	
	private TreeViewer navigator = null;

	/**
	 * Resolved once when the class loads, so the submenu title reuses the workbench navigator's
	 * own Open With text.
	 */
	private static final String open_with_group_name = ResourceNavigatorMessages.getString("ResourceNavigator.openWith"); //$NON-NLS-1$
	
	/**
	 * Constructor for OpenWithMenuManager
	 * 
	 * @param navigator the viewer whose selection to work off of
	 */
	public OpenWithMenuManager(TreeViewer navigator) {
		this.navigator = navigator;
	}
	
	/**
	 * Add the menu group items to the input manager
	 * 
	 * @param menu the IMenuManager on which to add the menu items
	 */
	public void fillContextMenu(IMenuManager menu) {
		// The selection must be read before the applicability check, because
		// isApplicableToSelection looks only at selected_file.
		setSelection(navigator);
		if (isApplicableToSelection()) { // menu item is appropriate for the selection
			MenuManager open_with_submenu = new MenuManager(open_with_group_name);
			menu.add(open_with_submenu);
			addAllAppropriateEditors(open_with_submenu);
		}
	}
	
	/**
	 * See if this menu item is appropriate to place in the context menu given the current selection
	 * 
	 * @return <code>true</code> if this is appropriate, <code>false</code> otherwise
	 */
	public boolean isApplicableToSelection() {
		if (selected_file != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Adds all Editors for the given file type to the input menu item
	 * 
	 * @param menu the MenuManager on which to add the Editor menu items
	 */
	private void addAllAppropriateEditors(MenuManager menu) {
		// Menu order: every registry editor for the file name, then LPEX for text files when it is
		// not already listed, then the workbench default editor when it is not already listed,
		// then the system editor entry, then an entry for the preferred editor. Any of the first
		// three kinds of entry is shown checked when its id matches the preferred editor's id.
		if (selected_file != null) {
	        IEditorRegistry registry = ((SystemBasePlugin)TPFCorePlugin.getDefault()).getWorkbench().getEditorRegistry();
	        IEditorDescriptor defaultEditor = registry.getDefaultEditor(); // returns NULL if there is no default editor
	        IEditorDescriptor preferredEditor = registry.getDefaultEditor(selected_file.getName()); // returns NULL if there is no preferred editor
	        // dpid and ppid stay empty when the registry has no such editor, so the equals calls
	        // below never receive null.
	        String dpid = ""; //$NON-NLS-1$
	        if (defaultEditor != null) {
	        	dpid = defaultEditor.getId(); 
	        }
	        String ppid = ""; //$NON-NLS-1$
	        if (preferredEditor != null) {
	        	ppid = preferredEditor.getId();
	        }
	        // These flags keep the LPEX and default editors from being listed twice when the
	        // registry already returned them for this file name.
	        boolean alreadyHasLpex = false;
	        boolean alreadyHasDefault = false;
	        IEditorDescriptor[] editorDescriptors = registry.getEditors(selected_file.getName());
			for (int i = 0; i < editorDescriptors.length; i++) {
				IEditorDescriptor edescriptor = (IEditorDescriptor)editorDescriptors[i];
				String eid = edescriptor.getId();
				if (eid.equals(TPF_TOOLKIT_LPEX_EDITOR_ID)) {
					alreadyHasLpex = true;
				}
				if (eid.equals(dpid)) {
					alreadyHasDefault = true;
				}
				String elabel = edescriptor.getLabel();
				ImageDescriptor eimageDescriptor = edescriptor.getImageDescriptor();
				TPFOpenFileAction open_action = new TPFOpenFileAction(elabel, elabel, eimageDescriptor, null, eid);
				if (eid.equals(ppid)) {
					open_action.setChecked(true);
				}
				menu.add(open_action);
			}
			menu.add(new Separator());
			// LPEX is offered only for text files, and only if the editor is registered; the
			// separator after it is added even when findEditor returns null.
			if (!alreadyHasLpex && selected_file.getBaseRepresentation().isText()) { // offer the LPEX editor for text files
				IEditorDescriptor descriptor = registry.findEditor(TPF_TOOLKIT_LPEX_EDITOR_ID);
				if (descriptor != null) {
					String label = descriptor.getLabel();
					ImageDescriptor imageDescriptor = descriptor.getImageDescriptor();
					String id = descriptor.getId();
					TPFOpenFileAction open_action = new TPFOpenFileAction(label, label, imageDescriptor, null, id);
					if (id.equals(ppid)) {
						open_action.setChecked(true);
					}
					menu.add(open_action);
				}
				menu.add(new Separator());
			}
			if ((defaultEditor != null) && (!alreadyHasDefault)) { // only add if there is a default editor
				String delabel = defaultEditor.getLabel();
				ImageDescriptor deimageDescriptor = defaultEditor.getImageDescriptor();
				String id = defaultEditor.getId();
				TPFOpenFileAction open_action = new TPFOpenFileAction(delabel, delabel, deimageDescriptor, null, id);
				if (id.equals(ppid)) {
					open_action.setChecked(true);
				}
				menu.add(open_action);
			}
			String label = WorkbenchMessages.getString("OpenSystemEditorAction.text"); //$NON-NLS-1$
			String tooltip = WorkbenchMessages.getString("OpenSystemEditorAction.toolTip"); //$NON-NLS-1$
			TPFOpenFileAction default_open_action = new TPFOpenFileAction(label, tooltip, null, null, null);
			menu.add(default_open_action);
			// This last entry always carries the preferred editor's id and is never checked.
			if (preferredEditor != null) {
				String delabel = WorkbenchMessages.getString("DefaultEditorDescription.name"); //$NON-NLS-1$
				String id = preferredEditor.getId();
				TPFOpenFileAction open_action = new TPFOpenFileAction(delabel, delabel, null, null, id);
				menu.add(open_action);
			}
		}
	}
	
	/**
	 * Of all the selected items, set the TPFFile that we should really use for purposes of this menu group
	 * 
	 * @param navigator the viewer whose selection to work off of
	 */
	private void setSelection(TreeViewer navigator) {
		selected_file = null;
		if (navigator != null) {
			if(navigator.getSelection() != null) {
				ISelection selection = navigator.getSelection();
				if (selection instanceof StructuredSelection) {
					StructuredSelection structured_selection = (StructuredSelection)selection;
					if (structured_selection.size() == 1) { // this item would only ever work if a single file were selected
						Object first_item = structured_selection.getFirstElement();
						if (first_item instanceof TPFFile) { // first selected object is a TPFFile
							selected_file = (TPFFile)first_item;
						}
					}
				}
			}
		}
	}
}
