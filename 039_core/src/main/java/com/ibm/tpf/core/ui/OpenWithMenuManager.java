package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.ActionsResources;
import com.ibm.tpf.core.ui.actions.TPFOpenFileAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.actions.ActionGroup;

/**
 * An action group to manage the contributions for the Open With menu.
 * 
 */
public class OpenWithMenuManager extends ActionGroup {

	/**
	 * The id of the TPF toolkit LPEX editor.
	 */
	public static final String TPF_TOOLKIT_LPEX_EDITOR_ID = "com.ibm.tpf.lpex.editor.TPFEditor";	
	
	/**
	 * Name of the open with sub menu.
	 */
	private static final String S_OPEN_WITH_MENU_NAME = 
		ActionsResources.getString("OpenWithMenuManager.OpenWithMenuName"); 

	/**
	 * Name to specify the default editor.
	 */
	private static final String S_DEFAULT_EDITOR_NAME = 
		ActionsResources.getString("OpenWithMenuManager.defaultEditorName"); 
	
	/**
	 * The currently selected file.
	 */
	private TPFFile selected_file = null;
	
	/**
	 * The navigator on which to add the menu.
	 */
	private TreeViewer navigator = null;

	/**
	 * Constructs an OpenWithMenuManager and associates it with the given
	 * navigator.
	 * @param in_navigator
	 */
	public OpenWithMenuManager(TreeViewer in_navigator) {
		super();
		this.navigator = in_navigator;
	}

	/**
	 * Adds a the TPF "open with" menu contributions to the given manager for the given navigator.
	 * @param manager
	 */
	public void fillContextMenu(IMenuManager manager) {
		
		// The selection is read again on every fill, so the submenu always reflects the current
		// selection.
		setSelection(navigator);
		
		if (isApplicableToSelection()) {
			MenuManager open_with_submenu = new MenuManager(S_OPEN_WITH_MENU_NAME);
			manager.add(open_with_submenu);
			addAllAppropriateEditors(open_with_submenu);
		}	
	}
	
	/**
	 * Returns true if the "open with" menu contributions are applicable to
	 * the current selection in the viewer.
	 * @return boolean true if applicable to the selection, false if not.
	 */
	public boolean isApplicableToSelection() {
		// True only when exactly one TPFFile is selected, as decided by setSelection.
		if (selected_file != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds all of the appropriate actions for the editors associated with the 
	 * selected file(s) to the given menu.
	 * @param menu
	 */
	private void addAllAppropriateEditors(MenuManager menu) {
		if (selected_file != null) {
			IEditorRegistry reg = TPFCorePlugin.getDefault().getWorkbench().getEditorRegistry();
			
			IEditorDescriptor defaultEditor = reg.getDefaultEditor();
			IEditorDescriptor preferredEditor = reg.getDefaultEditor(selected_file.getName());
			
			// convert default editor to id
			String dpid = ""; //$NON-NLS-1$
			if (defaultEditor!=null) {
			  dpid = defaultEditor.getId();
			}
			
			// convert preferred editor to id
			String ppid = ""; //$NON-NLS-1$
			if (preferredEditor!=null) {
			      ppid = preferredEditor.getId();
			} 
			
			boolean alreadyHasLpex = false;
			boolean alreadyHasDefault = false;
			
			IEditorDescriptor[] editorDescriptors = reg.getEditors(selected_file.getName());

			// Every editor registered for the file name is listed. The flags record whether the
			// LPEX editor and the workbench default were among them, so neither is added twice.
			for (int i=0 ; i < editorDescriptors.length; ++i) {
				IEditorDescriptor edescriptor = editorDescriptors[i];
				String eid = edescriptor.getId(); // id of this element
				if (eid.equals(TPF_TOOLKIT_LPEX_EDITOR_ID)) {
					alreadyHasLpex = true;
				}
				
			  if (eid.equals(dpid))
			  {
				  alreadyHasDefault = true;
			  }
			   
				String elabel = edescriptor.getLabel();
				ImageDescriptor eimageDescriptor = edescriptor.getImageDescriptor();
				TPFOpenFileAction open_action = new TPFOpenFileAction(elabel, elabel, eimageDescriptor, null, eid, null, 8);
				// mark the preferred editor
				if (eid.equals(ppid))
				{
				  open_action.setChecked(true);
				}
				menu.add(open_action);
			}
			
			menu.add(new Separator());
			
			// always specifically add the TPF toolkit editor for text files, if it is not
			// already added.
			if (!alreadyHasLpex && selected_file.getBaseRepresentation().isText()) {
				IEditorDescriptor descriptor = reg.findEditor(TPF_TOOLKIT_LPEX_EDITOR_ID);
			
				if (descriptor != null) {
					String label = descriptor.getLabel();
					ImageDescriptor imageDescriptor = descriptor.getImageDescriptor();
					String id = descriptor.getId();
					TPFOpenFileAction open_action = new TPFOpenFileAction(label, label, imageDescriptor, null, id, null, 8);
					// mark the preferred editor
					if (id.equals(ppid))
					{
					open_action.setChecked(true);
					}
					menu.add(open_action);
				}
				menu.add(new Separator());
			}
			
		    // now handle the default editor, if it is not already added
		    if (defaultEditor != null && !alreadyHasDefault)
		    {
			      String delabel = defaultEditor.getLabel();
			      ImageDescriptor deimageDescriptor = defaultEditor.getImageDescriptor();
			      String id = defaultEditor.getId();
			      TPFOpenFileAction open_action = new TPFOpenFileAction(delabel, delabel, deimageDescriptor, null, id, null, 8);
			      // mark the preferred editor
			      if (id.equals(ppid))
			      {
			        open_action.setChecked(true);
			      }
			      menu.add(open_action);
		    }
			
			// add the preferred editor under the default editor name
			if (preferredEditor != null)
			{
				String delabel = S_DEFAULT_EDITOR_NAME;
				String id = preferredEditor.getId();
				TPFOpenFileAction open_action = new TPFOpenFileAction(delabel, delabel, null, null, id, null, 8);
				menu.add(open_action);
			}
		}
	}
	
	/**
	 * Sets the global variables on this class to represent the current
	 * selection.  If there is no unique, selected file, then nulls
	 * will be set.
	 */
	private void setSelection(TreeViewer in_navigator) {
		selected_file = null;
		if ((in_navigator != null) && (in_navigator.getSelection() != null)) {
			ISelection selection = in_navigator.getSelection();
			if (selection instanceof StructuredSelection) {
				StructuredSelection structured_selection = (StructuredSelection)selection;
				// A multiple selection, or a single item that is not a TPFFile, leaves
				// selected_file null, so no submenu is added.
				if (structured_selection.size() == 1) {
					Object first_item = structured_selection.getFirstElement();
					if (first_item instanceof TPFFile) {
						selected_file = (TPFFile)first_item;
					}
				}
			}
		}
	}
}
