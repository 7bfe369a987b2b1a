/*
 * Handles drag-and-drop onto the TPF project view. During a drag, validateDrop stores the transfer
 * type in currentTransfer and checks which source kinds may land on which target kinds.
 * performDrop later reads that stored type to decide what the data is: TPF resources are copied
 * through a paste action or moved through a move action; dropped file paths are imported through
 * TPFImport command parameters or pasted; plugin transfer data is pasted. Because performDrop
 * depends on currentTransfer, a validateDrop call for the same transfer must come before it.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.core.TPFCorePlugin;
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

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

public class TPFViewDropAdapter extends ViewerDropAdapter
{
	protected TPFViewDropAdapter(Viewer viewer)
	{
		super(viewer);
	}

	/**
	 * Overwritten on every validateDrop call; performDrop uses it to choose the branch and the
	 * cast it applies to the dropped data.
	 */
	TransferData currentTransfer;
	/**
	 * Keeps the last non-null selection, so validation still sees the dragged items when the
	 * viewer's selection later reads as empty.
	 */
	Object[] lastSelectedObjs;
	public void dragEnter(DropTargetEvent event)
	{
		ByteArrayTransfer transfer = (ByteArrayTransfer)FileTransfer.getInstance();		
		if (transfer.isSupportedType(event.currentDataType))
		{
			// For external file drags, a default operation becomes a copy.
			if (event.detail == DND.DROP_DEFAULT)
			{
				event.detail = DND.DROP_COPY;
			}
		}
		super.dragEnter(event);
	}
	public boolean performDrop(Object data)
	{
		if (data == null)
			return false;
		TPFPasteAction paster = new TPFPasteAction();
		// In this branch the data must be an AbstractTPFResource array, or the cast fails.
		if (((ByteArrayTransfer)TPFResourceTransfer.getInstance()).isSupportedType(currentTransfer))
		{
			final AbstractTPFResource resources[] = (AbstractTPFResource[])data;
			AbstractTPFResource target = null;
			// When the drop is not on a TPF resource, target stays null and is still passed to the
			// paste or move action.
			if (getCurrentTarget() instanceof AbstractTPFResource)
			{
				target = (AbstractTPFResource)getCurrentTarget();	
			}
			if (resources != null)
			{
				Display disp = Display.getDefault();
				if (disp != null)
				{
					// Only copy and move are handled; any other operation does nothing here, yet
					// the method still returns true.
					if (getCurrentOperation() == DND.DROP_COPY)
					{
						paster.setTarget(target);
						paster.setSource(resources);
						// Held in a final local so the Runnable can reveal the target after the
						// paste has finished.
						final AbstractTPFResource targetToSelect = target;
						BusyIndicator.showWhile(disp, 
								new Runnable() { public void run() {
										paster.run(); 
										TPFModelUtil.selectRevealInTPFProjectView(targetToSelect, TPFCorePlugin.getActiveWorkbenchWindow(), true);														
									}});
					}
					else if (getCurrentOperation() == DND.DROP_MOVE)
					{
						final TPFMoveAction mover = new TPFMoveAction();
						mover.setSource(resources);
						mover.setTarget(target);
						BusyIndicator.showWhile(disp, 
								new Runnable() { public void run() {
										mover.run(); 														
									}});
					}
				}	
			}		
		}
		else if (((ByteArrayTransfer)FileTransfer.getInstance()).isSupportedType(currentTransfer))
		{
			// File drops carry path strings.
			String resources[] = (String[])data;
			TPFImport importer = new TPFImport();
			Object target = getCurrentTarget();
			// One parameter array is reused for every path; each pass overwrites the same slots by
			// position before it runs the importer.
			AbstractCmdLineOption[] params = importer.getCmdLineParams().getParamsArray();
			// When the drop is on empty space, each path is imported with slot 0 cleared, and all
			// viewers are refreshed once after the loop.
			if (target == null)
			{
				for (int i = 0; i < resources.length; i++)
				{
					params[0].setValue("");
					params[5].setValue(resources[i]);
					TPFtoolCmdEvent event = new TPFtoolCmdEvent();
					event.params = params;
					importer.runWithEvent(event);
				}
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
			}
			else if (target instanceof TPFProject)
			{
				// When the drop is on a project, slot 1 gets the project name and slot 2 is
				// cleared; only that project's viewers are refreshed.
				for (int i = 0; i < resources.length; i++)
				{
					params[1].setValue(((TPFProject)target).getName());
					params[2].setValue("");
					params[5].setValue(resources[i]);
					TPFtoolCmdEvent event = new TPFtoolCmdEvent();
					event.params = params;
					importer.runWithEvent(event);
				}
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt((TPFProject)target);
			}
			else
			{
				// Any other target is handled by the paste action; validateDrop has already
				// rejected file targets for this transfer.
				paster.setTarget(target);
				paster.setSource(resources);
				paster.run();
			}	
		}
		else if (data instanceof PluginTransferData)
		{	
			PluginTransferData transferData = (PluginTransferData)data;			
			paster.setSource(transferData);
			paster.setTarget(getCurrentTarget());
			paster.run();
		}				
		// Every non-null drop reports success, even when no branch acted.
		return true;
	}
	
	private Object getRSEObjectFor(String fullName)
	{
		// Splits at the second colon. For example, "c:s:/x/y" gives the subsystem id "c:s" and the
		// key "/x/y".
		int connectionDelim = fullName.indexOf(":");
		int subsystemDelim = fullName.indexOf(":", connectionDelim + 1);
		String subSystemId = fullName.substring(0, subsystemDelim);
		String srcKey = fullName.substring(subsystemDelim + 1, fullName.length());
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		ISubSystem subSystem = registry.getSubSystem(subSystemId);
		if (subSystem != null)
		{
			Object result = null;
			try {
			result = subSystem.getObjectWithAbsoluteName(srcKey);
			} catch (SystemMessageException e) {
				// This returns the system message object in place of a resolved object, while any
				// other exception yields null.
				return e.getSystemMessage();
			} catch (Exception e){
				return null;
			}
			return result;
		}	
		return null;
		
	}
	
	public boolean validateDrop(Object target, int operation, TransferData transferType)
	{
		currentTransfer = transferType;
		// Each selected item is checked in turn. A filter may only go onto a project, a file onto
		// a filter or folder, and a folder onto a filter or a folder that is not inside it. Any
		// other item type is rejected, and null entries are skipped.
		if (((ByteArrayTransfer)TPFResourceTransfer.getInstance()).isSupportedType(currentTransfer))
		{
			Object objs[] = getSelection();
			if (objs != null)
				lastSelectedObjs = objs;
			for (int i = 0; lastSelectedObjs != null && i < lastSelectedObjs.length; i++)
			{
				if (lastSelectedObjs[i] != null)
				{
					if (lastSelectedObjs[i] instanceof TPFProjectFilter)
					{
						if (!(target instanceof TPFProject))
							return false;
					}
					else if (lastSelectedObjs[i] instanceof TPFFile)
					{
						if (!(target instanceof TPFProjectFilter))
						{
							if (!(target instanceof TPFFolder))
							{
								return false;
							}
						}
					}
					else if (lastSelectedObjs[i] instanceof TPFFolder)
					{
						// a folder may be dropped on a project filter, or on a folder
						// that is not one of its own descendants
						TPFFolder srcFolder;
						if (!(target instanceof TPFProjectFilter))
						{
							if (target instanceof TPFFolder)
							{
								TPFFolder targetFolder = (TPFFolder)target;
								srcFolder = (TPFFolder)lastSelectedObjs[i];
								// Stops a folder from being dropped into its own subtree, such as
								// /a onto /a/b.
								if (srcFolder.getBaseIRemoteFile().isAncestorOf(targetFolder.getBaseIRemoteFile())) {
									return false;
								}
							}
							else
								return false;
						}
					}
					else
						return false;
				}
			}
			return true;
		}
		else if (((ByteArrayTransfer)FileTransfer.getInstance()).isSupportedType(currentTransfer))
		{
			// don't allow dropping a file on another file
			if (target == null)
				return true;
			if ((target instanceof TPFFile)) 
			{
				return false;
			}
			return true;
		}
		else if (((ByteArrayTransfer)PluginTransfer.getInstance()).isSupportedType(transferType))
		{
			// Plugin data is accepted only on a project, filter or folder; every other case falls
			// through to false.
			if ((target instanceof TPFProject) || (target instanceof TPFProjectFilter) || (target instanceof TPFFolder))
				return true;
		}
		return false;
	}
	/**
	 * Returns the viewer's structured selection as an array, or null if there is none.
	 */
	protected Object[] getSelection()
	{
		Viewer viewer = getViewer();
		if (viewer != null)
		{
			ISelection selection = viewer.getSelection();			
			if (selection instanceof IStructuredSelection)
			{
				// An empty selection returns null, so validateDrop keeps its previous
				// lastSelectedObjs.
				if (selection.isEmpty())
					return null;
				else
				{
					IStructuredSelection structured = (IStructuredSelection)selection;					
					return structured.toArray();
				}
			}
		}
		return null;
	}
}
