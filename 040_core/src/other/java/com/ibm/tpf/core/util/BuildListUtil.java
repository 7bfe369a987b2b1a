package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;

/**
 * Static helpers that keep a Vector of BuildListItem grouped by file type, with each item's build
 * index equal to its position in the Vector.
 */
public class BuildListUtil implements ITPFConstants {
	
	/**
	 * A null file or a non-buildable type returns an error message and leaves the list unchanged.
	 * Otherwise the file is inserted at the slot for its type and a confirmation message is
	 * returned.
	 */
	public static SystemMessage addToBuildList(Vector buildList, TPFFile file, Action action)
	{
		SystemMessage msg = null;
		int insertPosition = 0;
		
		if(file == null)
		{
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4085");
		}
		else
		{
			if(!file.isBuildableFileType())
			{
				msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4083");
				msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName(), getBuildAbleFileTypeList());
				return msg;
			}
			else
			{
				//find the insert position for the file type and add the item there
				insertPosition = findInsertPositionOf(file.getFileExtension(), buildList);
				msg = addBuildItemToBuildList(buildList, file, action, insertPosition);
				return msg;
			}			
		}
		return msg;
	}
	
	
	public static SystemMessage addToBuildList(Vector buildList, TPFFile file)
	{
		return addToBuildList(buildList,file,null);
	}
	
	
	
	
	/**
	 * A duplicate is not rejected. It gets a suffixed property ID so that it no longer matches the
	 * existing entry.
	 */
	private static SystemMessage addBuildItemToBuildList(Vector buildList, TPFFile file, Action action, int position)
	{
		SystemMessage msg = null;
		
		BuildListItem item = new BuildListItem(file);
		
		if(action != null)
		{
			item.setActionId(action.getId());			
		}
		
		if(checkIfExists(buildList, item))
		{			
			// add an extra id 
			item.getPersistenceId().setPropertyID(getUniquePropertyID(buildList, item));
					
		}
		// Items before position keep their index. The loop below renumbers from position to the
		// end so every build index matches its slot again.
		buildList.insertElementAt(item, position);
		
		
		// update all the build index
		renumberFrom(buildList, position);
		
		
		msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4084");
		msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName());
		
		return msg;
	
	}

	
	/**
	 * Tries suffixes starting at 2 on the original ID. For example, "X" becomes "X.__2", or
	 * "X.__3" if that is taken. The item is left holding the returned ID.
	 */
	private static String getUniquePropertyID(Vector buildList, BuildListItem item) {
		
		String id = item.getPersistenceId().getPropertyID();
		int count=2;
		
		while(true)
		{
			item.getPersistenceId().setPropertyID(id+".__"+count);
			
			if(!checkIfExists(buildList, item))
			{
				return id+".__"+count;
			}
			count++;
		}
		
	}

	/**
	 * Unlike the TPFFile overload, this does not check for a buildable type. The message names the
	 * item's location.
	 */
	public static SystemMessage addToBuildList(Vector buildList, BuildListItem item)
	{
		SystemMessage msg = null;
		
		if(checkIfExists(buildList, item))
		{			
			// add an extra id
			item.getPersistenceId().setPropertyID(getUniquePropertyID(buildList, item));		
					
		}
		
		int position= findInsertPositionOf(item.getFileExtension(),buildList);
		
		buildList.insertElementAt(item, position);
		
		
		// update all the build index
		renumberFrom(buildList, position);

		
		msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4084");
		msg.makeSubstitution(item.getLocation());
		
		return msg;
	
	}
	
	
	/**
	 * returns the ranking of a file type for sorting the build list.
	 * @param fileType
	 * @return
	 */
	public static int rank(String fileType)
	{
		int index = -1;
		
		for(int i=0;i<buildListRankingIndex.length;i++)
		{
			if(buildListRankingIndex[i].equalsIgnoreCase(fileType))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	//loops through the list and finds the last index of the file type that is passed to it
	private static int findLastIndexOfFileType(String fileType, Vector buildList)
	{
		int index = -1;
		
		for(int i=0;i<buildList.size();i++)
		{
			BuildListItem item = (BuildListItem) buildList.elementAt(i);
			if(item.getFileExtension().equalsIgnoreCase(fileType))
			{
				index = i;				
			}
		}
		
		return index;
		
	}
	
	
	//loops through the list and finds the first index of the file type that is passed to it
	private static int findFirstIndexOfFileType(String fileType, Vector buildList)
	{
		int index = -1;
		
		for(int i=0;i<buildList.size();i++)
		{
			BuildListItem item = (BuildListItem) buildList.elementAt(i);
			if(item.getFileExtension().equalsIgnoreCase(fileType))
			{
				index = i;
				break;		
			}
		}
		
		return index;
		
	}
	
	
	/**
	 * Empty or null list gives 0 without reading fileType; otherwise a null fileType throws. asm
	 * goes right after the last s file, ahead of any existing asm; for example, [s, s, asm] gives
	 * 2. lset is always appended. Other types go after their last existing entry. If none exist,
	 * they go before the first present type ranked after them, or at the end.
	 */
	public static int findInsertPositionOf(String fileType, Vector buildList)
	{
		int index = -1;
		
		if(buildList == null || buildList.isEmpty())
		{
			index = 0;
		}
		else
		{			
			if(fileType.equalsIgnoreCase("asm"))
			{
				int sFilesIndex = findLastIndexOfFileType("s",buildList);
				if(sFilesIndex != -1)
				{
					index = sFilesIndex + 1;
				}
				else
				{
					int asmFilesIndex = findLastIndexOfFileType(fileType,buildList);
					if(asmFilesIndex != -1 )
					{
						index = asmFilesIndex + 1;
					}
					else
					{
						index = 0;
					}
				}
			}
			else if(fileType.equalsIgnoreCase("lset"))
			{				
					index = buildList.size();
			}
			else if(fileType.equalsIgnoreCase("s"))
			{
				int sFilesIndex = findLastIndexOfFileType(fileType,buildList);
				if(sFilesIndex == -1)
				{
					index = 0;
				}
				else
				{
					index = sFilesIndex + 1;
				}
			}
			else
			{
				int lastIndex = findLastIndexOfFileType(fileType,buildList);
				if(lastIndex != -1)
				{
					index = lastIndex+1;
				}
				else
				{
					// An unlisted type has rank -1, so the scan starts at ranking entry 0 and it
					// lands before the first ranked type present.
					int rank = rank(fileType);
					int nextRankingFileTypeIndex = -1;
					
					// Stops after the last ranking entry. If no later-ranked type is in the list,
					// the item is appended.
					while(nextRankingFileTypeIndex == -1 && rank<buildListRankingIndex.length-1)
					{
						nextRankingFileTypeIndex = findFirstIndexOfFileType(buildListRankingIndex[++rank], buildList);
					}
					
					if(nextRankingFileTypeIndex == -1)
					{
						index = buildList.size();
					}
					else
					{
						index = nextRankingFileTypeIndex;
					}
					
				}
			}
			
		}
		
		return index;
		
	}
	
	
	/**
	 * Display text only, substituted into the unbuildable-type message.
	 */
	public static String getBuildAbleFileTypeList()
	{
		return "*.s, *.asm, *.c, *.cpp, *.dll, *.llm, *.dlm, *.lset";
	}
	

	/**
	 * Matches with BuildListItem.isEqual, not equals. Every element must be a BuildListItem or the
	 * cast throws.
	 */
	public static boolean checkIfExists(Vector buildList, BuildListItem buildItem)
	{		
		for (Iterator i = buildList.iterator();i.hasNext();) 
		{
			Object object = i.next();
			
			BuildListItem existingItem = (BuildListItem) object;
			if(existingItem.isEqual(buildItem))
			{
				return true;
			}
						
        }
		return false;
	}
	
	
	/** Sets the build index of each item at or after index from to that item's position. */
	private static void renumberFrom(Vector buildList, int from)
	{
		for(int i=from;i<buildList.size();i++)
		{
			((BuildListItem) buildList.elementAt(i)).setBuildIndex(i);
		}
	}
	
	/**
	 * Removes only the first element that isEqual to buildItem and reports whether anything was
	 * removed. The items after it are renumbered.
	 */
	public static boolean removeBuildItemFromBuildList(Vector buildList, BuildListItem buildItem)
	{		
		for (int i=0;i<buildList.size();i++) 
		{
			if(((BuildListItem) buildList.elementAt(i)).isEqual(buildItem))
			{
				buildList.remove(i);
				renumberFrom(buildList, i);
				return true;
			}
        }
		return false;
	}


	public static boolean removeBuiltItemFromBuildList(Vector buildList, TPFFile file) 
	{
		BuildListItem buildItem = new BuildListItem(file);
		return removeBuildItemFromBuildList(buildList, buildItem);
	}


	/**
	 * This method will return the default build action which is associated with the file type represented 
	 * by the parameter buildItem.  The buildItem acts as an IN and OUT parameter.  The buildItem that is 
	 * passed in will have its action id corresponding the the default build action of the file type.
	 * @param buildItem - the buildItem object for which the default build action is to be retrieved.
	 * @return an ActionItem object which is the default build action for the file type represented by 
	 * 		the build item.  If there is no default build action associated with a file type then null is
	 * 		returned.
	 */
	public static ActionItem getDefaultBuildAction(BuildListItem buildItem)
	{
		ActionItem item = null;
		
		if (buildItem != null) 
		{
			item = getDefaultBuildAction(buildItem.getFileExtension());
			if (item != null) 
			{
				// buildItem is changed only when a default action is found. The map value must be
				// an Action, or the cast throws.
				buildItem.setActionId(((Action) item).getId());
			}
		}
		
		return item;
	}
	

	/**
	 * This method will return the default build action which is associated with the file type represented 
	 * by the parameter <i>fileExtension</i>.
	 * @param fileExtension - the file extension of the file type 
	 * @return an ActionItem object which is the default build action for the file type represented by 
	 * 		the parameter fileExtension.  If there is no default build action associated with the file type 
	 * 		then null is returned.
	 */
	public static ActionItem getDefaultBuildAction(String fileExtension)
	{
		ActionItem item = null;
		
		String key = null;
		String newId = null;
		HashMap actionMap = null;
		Vector actionIdList = new Vector();
		
		actionMap = new HashMap();
		// The map is keyed by "*." plus the extension, for example "c" gives "*.c", and each value
		// is a Vector of action IDs.
		MenuEditorHelper.fillBuildActions(actionMap);
		 
		if(actionMap != null)
		{
			key = new StringBuffer("*.").append(fileExtension).toString();
			actionIdList = (Vector) actionMap.get(key);

			if(actionIdList != null && !actionIdList.isEmpty())
			{
				// The lowest ID in String order is chosen as the default. For example, ["b", "a"]
				// gives "a".
				Collections.sort(actionIdList);				
				newId = (String) actionIdList.elementAt(0);				
				// Null if the ID has no entry in the action map.
				item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(newId);
			}
		}	
		
		return item;
	}

}
