/*
 * Checks a structured selection before it is added to a build list, returning the first problem as
 * a plugin message, or null when every element passes. Each element must be a TPFFile, a remote
 * representation, not repeated elsewhere in the selection, and of a buildable file type, checked
 * in that order. Repeats are found by turning the other selected files into BuildListItem objects
 * and comparing them with isEqual. The first failing element stops the loop, so later elements are
 * not examined.
 */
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

public class BuildListItemValidator implements ITPFSelectionValidator {

	private Vector buildList;
	
	public BuildListItemValidator(Vector buildList)
	{
		this.buildList = buildList;
	}
	
	
		/**
		 * An empty selection skips the loop and yields null.
		 */
		public SystemMessage validate(IStructuredSelection selectedResources) 
		{
			SystemMessage msg=null;				
			
			// loop through the selection
			
			for (Iterator i = selectedResources.iterator();i.hasNext();) 
			{
	            Object object = i.next();
				
				if(!(object instanceof TPFFile))
	            {
					
					msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8017");
					return msg;
					
	            }
				else
				{
					TPFFile file = (TPFFile)object;
				
					BuildListItem buildItem = new BuildListItem(file);
					
					// Copies the selection and takes this file out so it is not compared with
					// itself; remove drops only one equal entry, so a file selected twice still
					// leaves a copy that gets reported.
					List selectedBuildItemList = new ArrayList(selectedResources.toList());
					selectedBuildItemList.remove(file);
					
					if(!file.isRemoteRepresentation())
					{
						msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8010");
						return msg;
					}
					
				
					if(checkIfAlreadyInSelection(selectedBuildItemList, buildItem))
					{
						msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4082");
						msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName());
						return msg;
					}
										
					
					
					if(!file.isBuildableFileType())
					{
						msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4083");
						msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName(), BuildListUtil.getBuildAbleFileTypeList());
						return msg;
					}
					

											
				}			
	        }
			
			
			
			
			return msg;
			
		}

		
		/**
		 * Returns true at the first TPFFile whose build item isEqual the given one; a null list
		 * gives false and entries that are not TPFFile are skipped.
		 */
		private boolean checkIfAlreadyInSelection(List selectedResources, BuildListItem currBuildItem)
		{
			boolean exists=false;
			
			if(selectedResources==null)
			{				
				return exists;
			}
		
			
			for (Iterator i = selectedResources.iterator();i.hasNext();) 
			{
	            Object object = i.next();
				
				if(object instanceof TPFFile)					
	            {
					TPFFile file = (TPFFile)object;
				
					BuildListItem buildItem = new BuildListItem(file);	
					

						if(buildItem.isEqual(currBuildItem))
						{
							exists = true;
							return exists;
						}
	            }
	        }
			
	
			
			
			return exists;	
		}
		
}
