/*
 * Checks a selection of files before they join a build list, and returns the first problem as a
 * message, or null when no item fails. For each TPFFile, validate builds a BuildListItem and
 * compares it with the stored list through BuildListUtil and with the other selected files through
 * checkIfAlreadyInSelection.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.BuildListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class BuildListItemValidator implements ITPFSelectionValidator {
	
	/**
	 * Existing build list entries that a selected file must not duplicate.
	 */
	private Vector buildList = null;

	public BuildListItemValidator(Vector list){
		this.buildList = list;
	}

	public SystemMessage validate(IStructuredSelection selectedResources) {
		SystemMessage msg = null;
		Iterator iterator = selectedResources.iterator();
		while(iterator.hasNext()){
			Object object = iterator.next();

			if(object instanceof TPFFile){
				TPFFile file = (TPFFile) object;
				BuildListItem buildItem = new BuildListItem(file);

				List selectedBuildItemList = new ArrayList(selectedResources.toList());
				// Removing this file from the copy means it can match only other selected entries
				// and never itself.
				selectedBuildItemList.remove(file);

				// The checks run in a fixed order: a non-remote file fails first, then a
				// duplicate, then an unbuildable type, and each failure breaks the loop.
				if(!file.isRemoteRepresentation()){
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8010");
					break;	
				} 
				else if(BuildListUtil.checkIfExists(buildList, buildItem) || checkIfAlreadyInSelection(selectedBuildItemList, buildItem)) {
					// must also check for current selections in case a user selects a member and referenced file
					// at the same time.
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4082");		
					msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName());
					break;
				} else if(!file.isBuildableFileType()){
					// reject files whose type cannot be built
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4083");
					msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName(), BuildListUtil.getBuildAbleFileTypeList());	
					break;	
				}
			} else {
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8017");
				break;	
			}
		}
		// Null when the selection is empty or no item fails a check.
		return msg;
	}

	/**
	 * A null list gives false, and objects that are not TPFFile are skipped.
	 */
	private boolean checkIfAlreadyInSelection(List selectedResources, BuildListItem currBuildItem) {
		boolean exists = false;
		if(selectedResources!=null){
			Iterator iterator = selectedResources.iterator();
			while(iterator.hasNext()){
				Object object = iterator.next();
				if(object instanceof TPFFile){
					TPFFile file = (TPFFile) object;
					BuildListItem buildItem = new BuildListItem(file);
					if(buildItem.isEqual(currBuildItem)) {
						exists = true;
						break;	
					}
				} 
			}
		}
		return exists;
	}

}
