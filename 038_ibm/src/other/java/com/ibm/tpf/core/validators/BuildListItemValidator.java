package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Checks whether every selected object can be added to the build list and reports the first one
 * that cannot.
 */
public class BuildListItemValidator implements ITPFSelectionValidator
{
	private Vector buildList;

	public BuildListItemValidator(Vector buildList)
	{
		super();
		this.buildList = buildList;
	}

	/**
	 * Checks run in order per object: TPFFile type, remote representation, duplicate, buildable
	 * type. The loop stops at the first failure, and an empty selection returns null.
	 */
	public SystemMessage validate(IStructuredSelection selectedResources)
	{
		SystemMessage msg = null;
		Iterator i = selectedResources.iterator();
		while (i.hasNext())
		{
			Object object = i.next();
			if (!(object instanceof TPFFile))
			{
				// message we are not able to add this type of object
				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8017"); //$NON-NLS-1$
				break;
			}
			// else it is a valid item let's continue
			TPFFile file = (TPFFile)object;
			BuildListItem buildItem = new BuildListItem(file);
			// The copy lets the current file be removed so it is not matched against itself. The
			// selection itself is left unchanged.
			List selectedBuildItemList = new ArrayList(selectedResources.toList());
			// remove the current object to get the rest of list 
			selectedBuildItemList.remove(file);
			// check it's a valid object to add
			if (!file.isRemoteRepresentation())
			{
				// item is not a valid remote file item
				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8010"); //$NON-NLS-1$
				break;
			}
			// check it's not already in the build list and in the selection list
			else if (BuildListUtil.checkIfExists(buildList, buildItem) || checkIfAlreadyInSelection(selectedBuildItemList, buildItem))
			{
				// message we are not able to add this more than once
				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4082"); //$NON-NLS-1$
				// The display name of the duplicate file is the message substitution.
				msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName());
				break;
			}
			// check valid remote file
			else if (!file.isBuildableFileType())
			{
				// file type is not a valid file type
				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4083"); //$NON-NLS-1$
				msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName(), BuildListUtil
						.getBuildAbleFileTypeList());
				break;
			}
		}
		return msg;
	}
	
	/**
	 * @param selectedResources the other selected objects
	 * @param currBuildItem the build item to look for
	 * @return true if a TPFFile in the list is equal to the given build item
	 */
	private boolean checkIfAlreadyInSelection(List selectedResources, BuildListItem currBuildItem)
	{
		boolean exists = false;
		// A null list counts as no match, and entries that are not TPFFile objects are skipped.
		if (selectedResources != null)
		{
			Iterator i = selectedResources.iterator();
			while (i.hasNext())
			{
				Object object = i.next();
				if (object instanceof TPFFile)
				{
					TPFFile file = (TPFFile)object;
					BuildListItem buildItem = new BuildListItem(file);
					if (buildItem.isEqual(currBuildItem))
					{
						exists = true;
						break;
					}
				}
			}
		}
		return exists;
	}
}
