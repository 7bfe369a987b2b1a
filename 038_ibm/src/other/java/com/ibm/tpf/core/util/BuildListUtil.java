package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;

/**
 * A class providing utilities for managing the build list
 */
public class BuildListUtil implements ITPFConstants
{  
  /**
   * The intent of the method is to take a given buildList and a file to be added 
   * to the buildList and determine where to add the given file into the list. 
   * Add this file in its appropriate place in the build list. 
   * No duplicate file names and duplicate file entry(with same file type) will be allowed to be added into the list.
   * @param buildList The build list to add the file
   * @param file The file to be added to the build list
   * @return a message to indicate whether the build item was successfully added or not
   */
  public static SystemMessage addToBuildList(Vector buildList, TPFFile file)
  {
    SystemMessage msg = null;
    int insertPosition = 0;
    // Messages are returned, not thrown. Null, unbuildable and duplicate files leave the list
    // unchanged.
    if (file == null)
    {
      msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4085");
    }
    else if(!file.isBuildableFileType())
    {
      msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4083");
      // The message lists every buildable type so the user can see which extensions are accepted.
      msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName(),getBuildAbleFileTypeList());
    }
    else
    {
      // The position is computed before the duplicate check, and it is not used when the item
      // already exists.
      insertPosition = findInsertPositionOf(file.getFileExtension(), buildList);
      msg = addBuildItemToBuildList(buildList,file, insertPosition);
    }
    return msg;
  }

  /**
   * This method will add the TPFFile to the buildList at the specified position.
   * @param buildList The build list to add the file
   * @param file The file to be added to the build list
   * @param position the position the new item to be inserted
   * @return a message to indicate whether the build item was successfully added or not
   */
  private static SystemMessage addBuildItemToBuildList(Vector buildList,TPFFile file,int position)
  {
    SystemMessage msg = null;
    BuildListItem item = new BuildListItem(file);
    if (!checkIfExists(buildList,item))
    {
      buildList.insertElementAt(item,position);
      // Every item from the insert point on has moved down one slot, so its build index is
      // renumbered. Example: inserting at 2 in a list of 5 gives the items now at 2..5 the indices
      // 2..5.
      renumberFrom(buildList, position);
      msg = TPFCorePlugin.getDefault().getPluginMessage(
                               "TPFC4084");
      msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName());
    }
    else
    {
      msg = TPFCorePlugin.getDefault().getPluginMessage(
          "TPFC4082");
      msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName());
    }
    return msg;
  }
  
  /**
   * Returns the rank of this fileType. Returns -1 if no rank is found.
   * @param fileType the file type which to find the rank for
   * @return int Returns -1 if no fileType is found or returns int ranking index of the given file type
   */
  public static int rank(String fileType)
  {
    int index = -1;
    // The rank is the position in buildListRankingIndex, compared case-insensitively. Earlier
    // positions rank higher.
    for (int i = 0; i < buildListRankingIndex.length; i++)
    {
      if (buildListRankingIndex[i].equalsIgnoreCase(fileType))
      {
        index = i;
        break;
      }
    }
    return index;
  }
  
  /**
   * Returns the last index of the given file type. Returns -1 if the file type is not found.
   * @param fileType The file type which to find the last index for
   * @param buildList The build list to search
   * @return int returns the last index of the given file type. 
   */
  private static int findLastIndexOfFileType(String fileType, Vector buildList)
  {
    int index = -1;
    for (int i = 0; i < buildList.size(); i++)
    {
      BuildListItem item = (BuildListItem) buildList.elementAt(i);
      // The scan does not stop at the first match, so the last matching index wins.
      if (item.getFileExtension().equalsIgnoreCase(fileType))
      {
        index = i;
      }
    }
    return index;
  }
  
  /**
   * Returns the first index of the the given file type. Returns -1 if the file type is not found.
   * @param fileType The file type which to find the first index for
   * @param buildList The build list to search
   * @return int returns the first index of the given file type. 
   */
  private static int findFirstIndexOfFileType(String fileType, Vector buildList)
  {
    int index = -1;
    for (int i = 0; i < buildList.size(); i++)
    {
      BuildListItem item = (BuildListItem) buildList.elementAt(i);
      if (item.getFileExtension().equalsIgnoreCase(fileType))
      {
        index = i;
        break;
      }
    }
    return index;
  }  
  
  /**
   * This method will return an int which reflects where to add the given buildItem to the given buildList.
   * Find the insert position of this file in the build list. The insert position will be determined based on
   * the position of the other file types existing in the build list. Thence, this insert position index will tell where to insert
   * the additional buildListItem based on the position of other file types in the build list.
   * @param fileType The file type which to find the insert position for
   * @param buildList The build list to search
   * @return int returns the insert position index of the to be added file type in the given build list
   */
  public static int findInsertPositionOf(String fileType, Vector buildList)
  {
    int index = -1;
    // if nothing in the list, then just add the item to the list
    if (buildList == null || buildList.isEmpty())
    {
      // An empty or null list always gives position 0, whatever the file type.
      index = 0;
    }
    else if (fileType.equalsIgnoreCase("lset"))
    {
      // index is the last index of the list
      index = buildList.size();
    }
    else if (fileType.equalsIgnoreCase("s"))
    {
      // A new .s file goes right after the last existing .s file.
      // Example: [a.s, b.s, c.asm] plus d.s gives 2.
      int sFilesIndex = findLastIndexOfFileType(fileType, buildList);
      if (sFilesIndex == -1)
      {
        index = 0;
      }
      else
      {
        // insert after the last s file
        index = sFilesIndex + 1;
      }
    }
    else if (fileType.equalsIgnoreCase("asm"))
    {
      // A new .asm file goes right after the last .s file, even if .asm files follow it. Example:
      // [a.s, b.asm] plus c.asm gives 1.
      int sFilesIndex = findLastIndexOfFileType("s",buildList);
      // add after the last s file if there is one
      if (sFilesIndex != -1)
      {
        index = sFilesIndex + 1;
      }
      else
      {
        int asmFilesIndex = findLastIndexOfFileType(fileType,buildList);
        if (asmFilesIndex != -1)
        {
          index = asmFilesIndex + 1;
        }
        else
        {
          index = 0;
        }
      }
    }
    else
    {
      // first search for the last index of the file type of the item to add.
      int lastIndex = findLastIndexOfFileType(fileType,buildList);
      
      if (lastIndex != -1)
      {
        index = lastIndex + 1;
      }
      else
      {
        // find the rank of the given file type
        int rank = rank(fileType);
        // For a type with no rank (-1), the loop starts at the first ranking entry and so scans
        // the whole ranking.
        int nextRankingFileTypeIndex = -1;

        // If a file of that type is NOT already in the buildList...
        // if nextRankingFileTypeIndex == -1, then the given buildlist does not contain the file type to be added
        // if the current rank of file type is not the lowest rank in the build list
        while (nextRankingFileTypeIndex == -1 &&
               rank < (buildListRankingIndex.length - 1))
        {
          // try to find the next lowest ranking index until nextRankingFileTypeIndex is found
          nextRankingFileTypeIndex = 
            findFirstIndexOfFileType(buildListRankingIndex[++rank],buildList);
        }
        if (nextRankingFileTypeIndex == -1)
        {
          // No lower-ranked type is present, so the file goes at the end of the list.
          index = buildList.size();
        }
        else
        {
          index = nextRankingFileTypeIndex;
        }
      }
    }
    return index;
  }
  
  /**
   *
   * @return String returns all the builable file types
   */
  public static String getBuildAbleFileTypeList()
  {
    // This fixed text is used in the TPFC4083 message. It is not derived from
    // buildListRankingIndex.
    return "*.s, *.asm, *.c, *.cpp, *.dll, *.llm, *.dlm, *.lset";
  }
  
  /**
   * Check if the given buildItem exists in the given buildList.
   * @param buildList The build list to search
   * @param buildItem The buildItem to look for
   * @return boolean true if the item exists in the list, false if it doesn't
   */
  public static boolean checkIfExists(Vector buildList, BuildListItem buildItem)
  {
    for (Iterator i = buildList.iterator(); i.hasNext();)
    {
      BuildListItem existingItem = (BuildListItem) i.next();
      // Duplicates are detected with BuildListItem.isEqual, not equals.
      if (existingItem.isEqual(buildItem))
      {
        return true;
      }
    }
    return false;
  }

  /** Sets the build index of each item at or after index from to that item's position. */
  private static void renumberFrom(Vector buildList, int from)
  {
    for (int i = from; i < buildList.size(); i++)
    {
      ((BuildListItem) buildList.elementAt(i)).setBuildIndex(i);
    }
  }

  /**
   * Removes the given buildItem from the given buildList.  
   * @param buildList The build list to search
   * @param buildItem The build list item to be removed from buildList
   * @return boolean returns true if the item is successfully removed from the list, false if it wasn't found in the list
   */
  public static boolean removeBuildItemFromBuildList(Vector buildList, BuildListItem buildItem)
  {
    for (int i = 0; i < buildList.size(); i++)
    {
      if (((BuildListItem) buildList.elementAt(i)).isEqual(buildItem))
      {
        // At most one item is removed; the items after it are renumbered.
        buildList.remove(i);
        renumberFrom(buildList, i);
        return true;
      }
    }
    return false;
  }
  
  /**
   * Removes the build item from the given buildList.  Build items are unique
   * based on File name and the aspect of the type of action is not taken into consideration
   * @param buildList The build list to search
   * @param file the file whose build item is to be removed
   * @return boolean true if the built item is [successfully] removed from the list, false if it wasn't found in the list
   */
  public static boolean removeBuiltItemFromBuildList(Vector buildList, TPFFile file)
  {
    // A temporary item is built from the file only to compare against the existing entries.
    BuildListItem newItem = new BuildListItem(file);
    return removeBuildItemFromBuildList(buildList,newItem);
  }
  
  /**
   * retrieves the default action associated with the buildList item.  The default build action is the action
   * whose id sorts first. The default build action is associate with the 
   *  file extension of the buildList item 
   * @param buildItem to to look for the default build action
   * @return ActionItem the default action, whose id is also set on the buildItem.  Returns null if no default action
   * is found.
   */
  public static ActionItem getDefaultBuildAction(BuildListItem buildItem)
  {
    ActionItem item = null;
    if (buildItem != null)
    {
      item = getDefaultBuildAction(buildItem.getFileExtension());
      if (item != null)
      {
        // Side effect: the default action's id is also stored on the build item.
        buildItem.setActionId(((Action)item).getId());
      }
    }
    return item;
  }
  
  /**
   * retrieves the default action associated with the file type. The default build action is the action
   * whose id sorts first. The default build action is associate with the 
   * given file extension
   * @param fileExtension The file type which to find the default build action for
   * @return ActionItem Returns null if no default action is found.
   */
  public static ActionItem getDefaultBuildAction(String fileExtension)
  {
    ActionItem item = null;
    
    Vector actionIdList = new Vector();
    HashMap actionMap = new HashMap();
    MenuEditorHelper.fillBuildActions(actionMap);
    if (actionMap != null)
    {
      // Actions are keyed by file pattern, e.g. the extension "c" looks up "*.c".
      actionIdList = (Vector)actionMap.get("*." + fileExtension);
      if (actionIdList != null && !actionIdList.isEmpty())
      {
        // The ids are sorted as strings, and the first one is the default action.
        Collections.sort(actionIdList);
        
        // return lowest ranking ActionItem
        String newId = (String)actionIdList.elementAt(0);
        // This is null when the id is not in the action map.
        item = (ActionItem)MenuManagerPlugin.getInterface().getIdToActionMap().get(newId);
      }
    }
    return item;
  }  

}
// end of file
