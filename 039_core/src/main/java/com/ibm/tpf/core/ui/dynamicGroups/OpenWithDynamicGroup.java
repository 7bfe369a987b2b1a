/*
 * Builds the Open and Open With context-menu entries for TPF files and runs the plain open action
 * as a default action. getContributions takes the selection from the event and passes it to one
 * static open action shared by every instance and by runDefaultAction; a single TPFFile gets that
 * action plus a submenu that addAllAppropriateEditors refills on each call, while multi-selections
 * get only the open action. The submenu lists registered editors for the file name, then the LPEX
 * editor, the workbench default and the preferred editor when each applies.
 */
package com.ibm.tpf.core.ui.dynamicGroups;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.ui.actions.TPFOpenFileAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * This class implements an Open With dynamic group
 */
public class OpenWithDynamicGroup implements IDynamicGroup
{
    // LPEX Editor ID
    public static final String TPF_TOOLKIT_LPEX_EDITOR_ID = "com.ibm.tpf.lpex.editor.TPFEditor"; //$NON-NLS-1$
    
    /**
     * Read once when the class loads, so it is the submenu label for every instance.
     */
    private static final String open_with_group_name = TPFCoreAccessor.getString("ResourceNavigator.OpenWith");
    
    /**
     * One submenu per instance, reused across calls; its old entries are cleared before each
     * refill.
     */
    private MenuManager open_with_submenu = new MenuManager(open_with_group_name);
    
    /**
     * Static, so getContributions and runDefaultAction both drive this one action and each hands
     * it the newest selection before use.
     */
    private static TPFOpenAction file_open_action = new TPFOpenAction();


    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // IDynamicGroup methods          ----------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction workbench_action)
    {
    	if (event != null)
    	{
    		StructuredSelection selection = getStructuredSelection(event.getSelection());
    		
    		if (selection != null)
    		{
      			// The shared action gets the selection before any return, so even the multi-select
      			// branch uses the current selection.
      			file_open_action.selectionChanged(selection);
    			
    			if (selection.size() == 1)
    			{
    				Object element = selection.getFirstElement();
    			 
    				if (element instanceof TPFFile)
    				{
    					//cast to get the tpf file and call addAllAppropriateEditors()
    					TPFFile file = (TPFFile)element;
    					
    					// Clearing first keeps the previous file's editor entries from piling up
    					// in the reused submenu.
    					open_with_submenu.removeAll();
    					addAllAppropriateEditors(open_with_submenu, file, selection);

    					// create the open action
    					ActionContributionItem open_item = new ActionContributionItem(file_open_action);

    					// create the contribution items (return these to the workbench for display)...
    					return new IContributionItem[] { open_item, open_with_submenu };
    				}
    			}
    			else if (selection.size() > 1)
    			{
    				//only supports open for multiselect, so just add open
					ActionContributionItem open_item = new ActionContributionItem(file_open_action);
					return new IContributionItem[] { open_item };    				
    			}
    		}
    	}
    	
    	// Reached when the event is null, the selection is not a StructuredSelection, it is empty,
    	// or its only element is not a TPFFile.
    	return null; // no contribution items generated
    }
    
    /**
     * Fills the menu in a fixed order: editors registered for the file name, a separator, LPEX for
     * text files when not already listed, the workbench default editor when not already listed,
     * and finally the preferred editor for the file name.
     */
    private void addAllAppropriateEditors(MenuManager menu, TPFFile selected_file, IStructuredSelection selection)
    {
    	if (selected_file != null)
    	{
    		IEditorRegistry reg = TPFCorePlugin.getDefault().getWorkbench().getEditorRegistry(); 
    		IEditorDescriptor defaultEditor = reg.getDefaultEditor();
    		IEditorDescriptor preferredEditor = reg.getDefaultEditor(selected_file.getName());
    		
    		ISupportedBaseItem selectedBaseFile = selected_file.getBaseRepresentation();
    		IFile fileReplica = null;
    		// The last-used editor comes from the local replica, so it is only known when the base
    		// item's replica destination is an IFile.
    		IResource replicaResource = selectedBaseFile.getLocalReplicaDestination();
    		if (replicaResource instanceof IFile) {
    			fileReplica = (IFile)replicaResource;
    		}    		
    		IEditorDescriptor lastUsedEditor = (fileReplica != null) ? IDE.getDefaultEditor(fileReplica) : null;
    		String lpid = ""; //$NON-NLS-1$
    		if (lastUsedEditor != null)
    		{
    			lpid = lastUsedEditor.getId();
    		}
    		
    		String dpid = ""; //$NON-NLS-1$
    		if (defaultEditor != null)
    		{
    			dpid = defaultEditor.getId();
    		}
    		
    		if (preferredEditor != null)
    		{
    			preferredEditor.getId(); 
    		}

    		// These flags record which editors the registry loop already added, so the later LPEX
    		// and default entries are not duplicated.
    		boolean alreadyHasLpex = false;
    		boolean alreadyHasDefault = false;

    		// get all editors that are valid for this selected_file
    		IEditorDescriptor[] editorDescriptors = reg.getEditors(selected_file.getName());
    		
    		for (int i = 0; i < editorDescriptors.length; i++)
    		{
    			IEditorDescriptor edescriptor = editorDescriptors[i];
    			String eid = edescriptor.getId();
    			
    			if (eid.equals(TPF_TOOLKIT_LPEX_EDITOR_ID))
    			{
    				alreadyHasLpex = true;
    			}
    			
    			if (eid.equals(dpid))
    			{
    				alreadyHasDefault = true;
    			}
    			
    			String elabel = edescriptor.getLabel();
    			ImageDescriptor eimageDescriptor = edescriptor.getImageDescriptor();
    			
    			TPFOpenFileAction open_action = new TPFOpenFileAction(elabel, elabel, eimageDescriptor, null, eid, selection, 8);
    			
    			// Checks the entry whose ID matches the replica's last-used editor; the same test
    			// is repeated for each entry added below.
    			if (eid.equals(lpid))
    			{
    		    	open_action.setChecked(true);    // always check the last used editor    				
    			}

    			menu.add(open_action);
    		}

    		menu.add(new Separator());
    		
    		// LPEX is offered only when the registry did not list it for this name and the base
    		// item reports itself as text.
    		if (!alreadyHasLpex)
    		{
    			if (selected_file.getBaseRepresentation().isText()) {
    				IEditorDescriptor descriptor = reg.findEditor(TPF_TOOLKIT_LPEX_EDITOR_ID);
    				if (descriptor != null)
    				{
    					String label = descriptor.getLabel();
    					ImageDescriptor imageDescriptor = descriptor.getImageDescriptor();
    					String id = descriptor.getId();

    					TPFOpenFileAction open_action = new TPFOpenFileAction(label, label, imageDescriptor, null, id, selection, 8);

    					if (id.equals(lpid))
    					{
    						open_action.setChecked(true);    // always check the last used editor 
    					}

    					menu.add(open_action);
    				}
    			
    				// This separator is added for text files even when the registry has no LPEX
    				// descriptor, so two separators can end up next to each other.
    				menu.add(new Separator());
    			}
    		}
    		
    		// For example, if the registry lists three editors and none of them has the workbench
    		// default's ID, the default is added as a fourth entry.
    		if (defaultEditor != null && !alreadyHasDefault)
    		{
    			String delabel = defaultEditor.getLabel();
    			ImageDescriptor deimageDescriptor = defaultEditor.getImageDescriptor();
    			
    			String id = defaultEditor.getId();
    			
    			TPFOpenFileAction open_action = new TPFOpenFileAction(delabel, delabel, deimageDescriptor, null,
                                                                      id, selection, 8);
        	   		
    			if (id.equals(lpid))
    			{
    				open_action.setChecked(true);    // always check the last used editor 
    			}

    			menu.add(open_action);
    		}

    		// Added even when its ID was already in the loop, because this entry is labelled with
    		// the default-editor description instead of the editor's own label and has no image.
    		if (preferredEditor != null)
    		{
    			String delabel = IDEWorkbenchMessages.DefaultEditorDescription_name;
    			String id = preferredEditor.getId();
    			
    			TPFOpenFileAction open_action = new TPFOpenFileAction(delabel, delabel, null, null,
                                                                      id, selection, 8);

    			menu.add(open_action);
    		}

    	}
    }
    
    /**
     * Gives null for a null selection or any ISelection that is not a StructuredSelection, which
     * getContributions treats as nothing to contribute.
     */
    private StructuredSelection getStructuredSelection(ISelection selection)
    {
    	if (selection != null)
    	{
    		if (selection instanceof StructuredSelection)
    		{
    			return (StructuredSelection)selection;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Returns true only when the first selected element is a TPFFile and the shared action is
     * enabled after it gets the selection, in which case the action has already run.
     */
    public static boolean runDefaultAction(IStructuredSelection selection)
    {
    	boolean dealt_with = false;
    	
    	if (selection != null)
    	{
    		Object first = selection.getFirstElement();
    		
    		if (first instanceof TPFFile)
    		{
		        file_open_action.selectionChanged(selection);
		        
		        if (file_open_action.isEnabled()) {
		        	file_open_action.run();
		          	dealt_with = true;
		        }
    		}
    	}
    	
    	return dealt_with;
    }
    
    /**
     * Returns false for every event, also when getContributions produced no items.
     */
    public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent event)
    {
    	return false;
    }
}
