/*
 * Decides whether a drag may be dropped onto a TPF navigator element, then carries out the drop.
 * validateDrop runs during the drag. It stores the transfer type and the latest TPF-resource
 * selection in fields and checks the dragged types against the target type. handleDrop reads the
 * stored transfer type to pick a path: a local selection is copied or moved, dropped file-system
 * paths are imported or pasted, and plugin data is pasted. getSelection narrows a structured
 * selection to TPF resources for both methods.
 */
package com.ibm.tpf.core.commonnavigator;

import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.actions.TPFImport;
import com.ibm.tpf.core.ui.actions.TPFMoveAction;
import com.ibm.tpf.core.ui.actions.TPFPasteAction;
import com.ibm.tpf.core.util.TPFModelUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.navigator.CommonDropAdapter;
import org.eclipse.ui.navigator.CommonDropAdapterAssistant;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

@SuppressWarnings("restriction")
public class TPFCommonDropAdapterAssistant extends CommonDropAdapterAssistant
{

   /**
    * Written only by validateDrop and read by handleDrop, so handleDrop picks its branch from the
    * transfer type seen at the last validation rather than from the drop event.
    */
   private TransferData currentTransfer;
   /**
    * Updated only when a local selection is structured, so it keeps the previous drag's items when
    * the current selection is not, and the rule loop in validateDrop then checks those older
    * items.
    */
   private Object[] lastSelectedObjs;
   

   /**
    * Handles a drop by copying, moving, importing or pasting the dropped data onto the target.
    */
    public IStatus handleDrop(CommonDropAdapter aDropAdapter, DropTargetEvent aDropTargetEvent, final Object currTarget) 
    {
    	// Created before branching because the copy branch, the file drop onto an ordinary element
    	// and the plugin branch all paste through it.
    	final TPFPasteAction paster = new TPFPasteAction(); 
    	if (LocalSelectionTransfer.getTransfer().isSupportedType(currentTransfer)) 
    	{
         	// Holds only AbstractTPFResource entries; it is null when the selection is not
         	// structured, and then nothing is done.
         	final AbstractTPFResource[] resources = getSelection(LocalSelectionTransfer.getTransfer().getSelection());
            final AbstractTPFResource target;
            if (currTarget instanceof AbstractTPFResource)
            {
            	target = (AbstractTPFResource) currTarget;
            }
            else
            {
            	// Targets that are not TPF resources are still passed on to the actions, as null.
            	target = null;
            }
            
            if (resources != null)
            {
                    Display disp = Display.getDefault();
                    
                    if (disp != null)
                    {
                            
                      	// Only copy and move are acted on; any other operation does nothing, yet
                      	// the method still returns OK.
                      	if (aDropAdapter.getCurrentOperation() == DND.DROP_COPY)
                            {
                            	paster.setTarget(target);
                            	paster.setSource(resources);
                            	final AbstractTPFResource targetToSelect = target;
                            	
                            	// showWhile runs the runnable on the calling thread and shows a
                            	// busy cursor on the display meanwhile; the paste finishes before
                            	// the target is revealed.
                            	BusyIndicator.showWhile(disp, new Runnable()
                            	{
                                    public void run()
                            			{                                
                                            paster.run();
                                            // Reveals the drop target, not the pasted items, in
                                            // the active viewers.
                                            TPFModelUtil.selectRevealInActiveViewers(targetToSelect, true);
                                     }                                
                                 });
                            }
                            else if (aDropAdapter.getCurrentOperation() == DND.DROP_MOVE)
                            {
                            	final TPFMoveAction mover = new TPFMoveAction();
                            	mover.setSource(resources);
                            	mover.setTarget(target);
                                
                            	BusyIndicator.showWhile(disp, new Runnable() {
                                public void run()
                                {
                                    mover.run();                                    
                                }
                                });
                            }
                            
                        
                    }
            }
    	}
    	else if (FileTransfer.getInstance().isSupportedType(currentTransfer)) 
    	{
    		// For a FileTransfer drop the event data is an array of file-system path strings.
    		String[] resources = (String[])aDropTargetEvent.data;
    		TPFImport importer = new TPFImport();
    		// One parameter array is reused for every path. Values set in one iteration persist
    		// into the next, and slots not set here keep whatever the importer holds.
    		AbstractCmdLineOption[] params = importer.getCmdLineParams().getParamsArray();
    		if (currTarget == null)
    		{
    			// Each path gets its own event and its own import run, so three dropped paths mean
    			// three runWithEvent calls.
    			for (int i=0; i<resources.length; i++)
				{
	    			params[0].setValue("");
	    			params[5].setValue(resources[i]);           				
	               	TPFtoolCmdEvent event = new TPFtoolCmdEvent();
	               	event.params = params;
	               	importer.runWithEvent(event);             				
				}
    			// Viewers are refreshed once, after all imports finish, not once per path.
    			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
    		}
    		else if (currTarget instanceof TPFProject)
    		{
    			for (int i=0; i<resources.length; i++)
				{
          			// The project's name goes into slot 1 and slot 2 is cleared; slot 0 is not
          			// touched in this branch.
          			params[1].setValue(((TPFProject)currTarget).getName());
          			params[2].setValue("");
          			params[5].setValue(resources[i]);           				
                	TPFtoolCmdEvent event = new TPFtoolCmdEvent();
                	event.params = params;
                	importer.runWithEvent(event);                  				
				}
    			
    			// Only the viewers showing this project are refreshed.
    			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt((TPFProject) currTarget);
    		}
    		else
    		{
    			// Any other target, such as a filter or folder, receives the raw path strings
    			// through the paste action instead of an import.
    			paster.setTarget(currTarget);
    			paster.setSource(resources);
    			paster.run();    			
    		}
    	}
    	
    	// Plugin transfers carry a PluginTransferData object in the data field of the DropTargetEvent
    	else if (aDropTargetEvent.data instanceof PluginTransferData)
    	{
    		PluginTransferData transferData = (PluginTransferData)aDropTargetEvent.data;
    		paster.setSource(transferData);
    		paster.setTarget(currTarget);
    		paster.run();
    	}

        // The status is OK whatever branch ran, including when nothing was done.
        return new Status(IStatus.OK, "com.ibm.tpf.core", 0, "", null); //$NON-NLS-1$//$NON-NLS-2$
    }
    
    

    /**
     * Determines whether you can drop the current transfer over the current target.
     * @param target The object where you're trying to drop
     * @param operation One of DND.DROP_MOVE, DND.DROP_COPY , DND.DROP_NONE
     * @param transferType The TransferData, could be local DnD or native
     * @return IStatus.OK if this drop is valid, or an error status if it's not. 
     */
    public IStatus validateDrop(Object target, int operation, TransferData transferType) 
    {
        // Must be stored here because handleDrop has no other record of the transfer type.
        currentTransfer = transferType;

        boolean canDrop = false;
        boolean containsTPFResources = false;
        Object[] objs = null;
        if (LocalSelectionTransfer.getTransfer().isSupportedType(transferType)) 
        {
        	objs = getSelection(LocalSelectionTransfer.getTransfer().getSelection());
        	if (objs != null)
        	{
        		// A null result does not overwrite the earlier selection.
        		lastSelectedObjs = objs;
        	}
        }

        if (objs != null)
        {
        	// One TPF resource in the selection is enough to set the flag.
        	for (int i=0; i<objs.length; i++)
        	{
        		if (objs[i] instanceof AbstractTPFResource)
        		{
        			containsTPFResources = true;
        		}
        	}
        }
        
        
        if (containsTPFResources)
        {
        	// A selection holding any TPF resource may only land on another TPF resource; dropping
        	// it on a non-TPF node fails before the type rules are checked.
        	if (!(target instanceof AbstractTPFResource))
        	{
        		return new Status(IStatus.ERROR, "com.ibm.tpf.core", IStatus.ERROR, "Dragged object contain non TPF Resources", null); //$NON-NLS-1$
        	}
        }
        
        if (LocalSelectionTransfer.getTransfer().isSupportedType(currentTransfer)) 
        {
        	canDrop = true;        	
        	// Every dragged item must pass its rule, and the first failure stops the loop. For
        	// example, a file and a folder dragged onto a folder pass only if the folder is not an
        	// ancestor of the target.
        	for (int i=0; i<lastSelectedObjs.length; i++)
        	{   // rules:
        		//		TPF Project Filter may only go to a TPF Project
        		//      TPF File may go to an TPF Project Filter or a Folder
        		//		Folder may go to a Filter or Folder (but not its own subfolder)
        		//		anything else cannot be dropped
        		if (lastSelectedObjs[i] == null) 
        		{
        			continue;
        		}
        		else if (lastSelectedObjs[i] instanceof TPFProjectFilter) 
        		{
        			if (!(target instanceof TPFProject))
        			{
        				canDrop = false;
        				break;
        			}
        		}
        		else if (lastSelectedObjs[i] instanceof TPFFile) 
        		{
        			if (!(target instanceof TPFProjectFilter || target instanceof TPFFolder))
        			{
        				canDrop = false;
        				break;
        			}
        		}
        		else if (lastSelectedObjs[i] instanceof TPFFolder) 
        		{
        			// A folder may always go onto a filter; onto a folder it goes only when the
        			// check below passes.
        			if (!(target instanceof TPFProjectFilter))
        			{
        				if (target instanceof TPFFolder == false) 
        				{
        					canDrop = false;
        					break;
        				}
        				TPFFolder srcFolder = (TPFFolder) lastSelectedObjs[i];
        				TPFFolder targetFolder = (TPFFolder) target;
        				// Blocks dropping a folder into its own subtree; dragging folder a onto
        				// a/b fails here.
        				if (srcFolder.getBaseIRemoteFile().isAncestorOf(targetFolder.getBaseIRemoteFile()))
        				{
        					canDrop = false;
        					break;
        				}
        			}
        		}
        		else
        		{
        			canDrop = false;
        			break;
        		}

        	}
        } 
        else if (FileTransfer.getInstance().isSupportedType(currentTransfer))
        {
        	// Dropped files are accepted onto empty space (null target) or any element that is not
        	// a TPF file, including non-TPF nodes.
        	if (target == null || target instanceof TPFFile == false) {
        		canDrop = true;
        	}
        }
        // the operation is not checked for plugin transfers, only the target
        else if (PluginTransfer.getInstance().isSupportedType(transferType))
        {
        	// Plugin data is accepted only onto projects, filters and folders.
        	if (      (target instanceof TPFProject) 
        			|| (target instanceof TPFProjectFilter)
        			|| (target instanceof TPFFolder)
        	)
        	{
        		canDrop = true;
        	}
        }
        else
        {
            canDrop = false;
        }

        // canDrop is still false if the transfer type matched no branch.
        if(canDrop) 
        {
            return new Status(IStatus.OK, "com.ibm.tpf.core", IStatus.OK, "", null); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return new Status(IStatus.ERROR, "com.ibm.tpf.core", IStatus.ERROR, "Cannot drop", null); //$NON-NLS-1$
       }

    /**
     * Returns a uniform TPF resource array from the selection.
     * 
     * @param selection the selection to convert
     * 
     * @return the selected tpf resources, or null if the selection is not structured
     */
    private AbstractTPFResource[] getSelection(ISelection selection) 
    {
        // Any other selection kind returns null, which callers treat as "no TPF selection".
        if (selection instanceof IStructuredSelection) 
        {
            IStructuredSelection sel = (IStructuredSelection) selection;
            Iterator iter = sel.iterator();
            Vector result = new Vector();
            while (iter.hasNext())
            {
            	Object obj = iter.next();
                // Items that are not TPF resources are dropped silently, so a mixed selection
                // yields a shorter array.
                if (obj instanceof AbstractTPFResource)
	        		result.add(obj);
            }
            // A structured selection with no TPF resources gives an empty array, not null.
            return (AbstractTPFResource[]) result.toArray(new AbstractTPFResource[result.size()]);
        }
        return null;
    }
    
    /**
     * Only local-selection, file and plugin transfers are reported as supported; validateDrop's
     * final else handles any other type.
     */
    public boolean isSupportedType(TransferData transferType)
    {
      	if (LocalSelectionTransfer.getTransfer().isSupportedType(transferType)
    		|| FileTransfer.getInstance().isSupportedType(transferType)
    		|| PluginTransfer.getInstance().isSupportedType(transferType)
    	 )

    	{
    		return true;
    	}
    	else 
    	{
    		return false;
    	}
    

    }


}
