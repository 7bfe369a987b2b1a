package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Static helpers that keep a build list ordered by file type and keep the persistence property IDs
 * of its items distinct.
 */
public class BuildListUtil implements ITPFConstants
{
  /** API to add a buildable file into the build list. It returns the message 
   *  describing the result of the insertion*/
  public static SystemMessage addToBuildList(Vector<BuildListItem> buildList,TPFFile file,Action action) 
  {
    // A null file gives TPFC4085, and a type that is not buildable gives TPFC4083 naming the file
    // and the accepted types. Anything else is inserted and gives TPFC4084.
    SystemMessage msg=null;
    int insertPosition=0;
    if(null==file)
    {
      msg=TPFCorePlugin.getDefault().getPluginMessage("TPFC4085");
    }
    else if(!file.isBuildableFileType())
    {
      msg=TPFCorePlugin.getDefault().getPluginMessage("TPFC4083");
      msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName(),getBuildAbleFileTypeList());
    }
    else
    {
      insertPosition=findInsertPositionOf(file.getFileExtension(),buildList);
      msg=addBuildItemToBuildList(buildList, file, action, insertPosition);
    }
    return msg;
  }
  
  /** API to add a buildable file into the build list. It returns the message 
   *  describing the result of the insertion*/
  public static SystemMessage addToBuildList(Vector<BuildListItem> buildList,TPFFile file) 
  {
    return addToBuildList(buildList,file,null);
  }
  
  
  private static SystemMessage addBuildItemToBuildList(
		  Vector<BuildListItem> buildList, TPFFile file, Action action, int position) 
  {
    SystemMessage msg=null;
    // The action ID is set only when an action is given; the two-argument overload passes null.
    BuildListItem item= new BuildListItem(file);
    if(action!=null) 
    {
      item.setActionId(action.getId());
    }
    // Renamed before the insert, so the new item is checked only against entries already in the
    // list.
    if(checkIfExists(buildList, item)) 
    {
      item.getPersistenceId().setPropertyID(getUniquePropertyID(buildList,item));
    }
    // Inserting at 2 into a five-item list moves old indexes 2 to 4 up to 3 to 5, and the new item
    // takes 2.
    buildList.insertElementAt(item,position);
    // keep the build indexes of the shifted items in step with their positions
    renumberFrom(buildList,position);
    msg=TPFCorePlugin.getDefault().getPluginMessage("TPFC4084");
    msg.makeSubstitution(file.getFileDescriptionAsConnectionPath().getDisplayName());
    return msg;
  }

  private static String getUniquePropertyID(Vector buildList,BuildListItem item) 
  {
    // The base ID is read once, so suffixes never stack. If the base and ".__2" are taken, the
    // result is the base plus ".__3", not ".__2.__3".
    String id=item.getPersistenceId().getPropertyID();
    int count=2;
    while(true) 
    {
      // The item keeps the last ID tried, so on return it already holds the returned value.
      item.getPersistenceId().setPropertyID(id+".__"+ count);
      if(!checkIfExists(buildList,item)) 
      {
        break;
      }
      count++;
    }
    return id+".__"+ count;
  }
  
  /**
   * Unlike the TPFFile overloads, this makes no buildable-type check, and the message names the
   * item's location.
   */
  public static SystemMessage addToBuildList(Vector<BuildListItem> buildList,BuildListItem item) 
  {
	SystemMessage msg=null;
	if(checkIfExists(buildList,item)) 
	{
      item.getPersistenceId().setPropertyID(getUniquePropertyID(buildList,item));
    }
    int position=findInsertPositionOf(item.getFileExtension(),buildList);
    buildList.insertElementAt(item,position);
    // keep the build indexes of the shifted items in step with their positions
    renumberFrom(buildList,position);
    msg=TPFCorePlugin.getDefault().getPluginMessage("TPFC4084");
	msg.makeSubstitution(item.getLocation());
	return msg;
  }
  
  public static int rank(String fileType)
  {
	// Case-insensitive lookup in buildListRankingIndex; -1 when the type is not ranked.
	int index=-1;
	for(int i=0;i<buildListRankingIndex.length;i++) 
	{
      if(buildListRankingIndex[i].equalsIgnoreCase(fileType)) 
      {
    	index=i;
    	break;
      }
    }
	return index;
  }
  
  /** finds the last occurrence of a particular file type in the buildList*/
  private static int findLastIndexOfFileType(String fileType,Vector buildList)
  {
	// Every entry is scanned, so the last match wins; -1 when the type is absent.
	int index=-1;
	for(int i=0;i<buildList.size();i++) 
	{
      BuildListItem item=(BuildListItem)buildList.elementAt(i);
      if(item.getFileExtension().equalsIgnoreCase(fileType)) 
      {
    	index=i;
      }
    }
    return index;
  }
  
  /** finds the first occurrence of a particular file type in the buildList*/
  private static int findFirstIndexOfFileType(String fileType,Vector buildList)
  {
	// Stops at the first match; -1 when the type is absent.
	int index=-1;
	for(int i=0;i<buildList.size();i++) 
	{
      BuildListItem item=(BuildListItem)buildList.elementAt(i);
      if(item.getFileExtension().equalsIgnoreCase(fileType)) 
      {
    	index=i;
    	break;
      }
    }
    return index;
  }
  
  /**  This API, based on the specified filetype, returns the position where the 
   *   file should be inserted in buildList. 
   */
  public static int findInsertPositionOf(String fileType, Vector buildList)
  {
    int index=-1;
    // Checked before fileType is used, so a null fileType is tolerated only for a null or empty
    // list.
    if((buildList==null)|| (buildList.isEmpty())) 
    {
      // list is empty, just a straight insert at position 0
      // this is the first item being inserted
      index=0;
      return index;
    }
    if(fileType.equalsIgnoreCase("lset"))
    {
       // all lset files should be appended to the end of the buildList
       index=buildList.size();
    } 
    else if (fileType.equalsIgnoreCase("s")) 
    {
      // A new .s goes right after the last .s, so with [a.s, b.s, c.asm] it goes to 2. With no
      // .s it goes to the front.
      int sFilesIndex=findLastIndexOfFileType(fileType,buildList);
      if(sFilesIndex==-1)
      {
    	index=0;  
      }
      else
      {
    	 index=sFilesIndex+1;
      }
    }
    else if(fileType.equalsIgnoreCase("asm")) 
    {
      // look for last occurrence of .s
      int sFilesIndex=findLastIndexOfFileType("s",buildList);
      // A new .asm goes right after the last .s, even when .asm entries follow that .s. With [a.s,
      // b.asm] it goes to 1.
      if(sFilesIndex!=-1)
      {
        index=sFilesIndex+1;
      }
      else 
      {
    	// look for the last occurrence of .asm
        int asmFilesIndex=findLastIndexOfFileType(fileType,buildList);
        if(asmFilesIndex!=-1)
        {
          index=asmFilesIndex+1;
        }
        else
        {
        	index=0;
        }
      }
    }
    else 
    {
       // look for the last occurrence of fileType
       int lastIndex=findLastIndexOfFileType(fileType,buildList);
       if (lastIndex!=-1) 
       {
         index=lastIndex+1;
       }
       else 
       {
    	  // look for next ranking fileType
    	  int rank=rank(fileType);
    	  int nextRankingFileTypeIndex;
    	  // now repeat and check if the build list has any item with that fileType
    	  // in the increasing order of rank
    	  nextRankingFileTypeIndex=-1;
    	  while((nextRankingFileTypeIndex==-1) && (rank<buildListRankingIndex.length-1)) 
    	  {
            // The pre-increment skips the type's own rank, which is already known to be absent,
            // and the first present type of higher rank wins. For example, rank 2 with rank 3
            // absent and the first rank-4 item at index 6 gives 6.
            nextRankingFileTypeIndex=findFirstIndexOfFileType(buildListRankingIndex[++rank],buildList);
          }
    	  if(nextRankingFileTypeIndex==-1) 
    	  {
            // if none of the fileTypes have been found, just append the file to the end of the list
            index=buildList.size();
          }
          else 
          {
            // insert in front of the first file of the next higher ranking fileType
            index=nextRankingFileTypeIndex;
          }
       }
    }
	return index;
  }
  
  public static String getBuildAbleFileTypeList()
  {
	  // Used only as display text substituted into TPFC4083.
	  return "*.s, *.asm, *.c, *.cpp, *.dll, *.llm, *.dlm, *.lset";
  }
  
  // look for buildItem with same fully qualified file name
  public static boolean checkIfExists(Vector buildList,BuildListItem buildItem)
  {
    // An empty list gives false.
    for (Iterator i=buildList.iterator(); i.hasNext();) 
    {
      BuildListItem existingItem = (BuildListItem)i.next();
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
    for (int i=from; i<buildList.size(); i++) 
    {
      ((BuildListItem)buildList.elementAt(i)).setBuildIndex(i);
    }
  }
  
  public static boolean removeBuildItemFromBuildList(Vector buildList, BuildListItem buildItem) 
  {
    // look for a matching buildItem
    for (int i=0; i<buildList.size(); i++) 
    {
      if(((BuildListItem)buildList.elementAt(i)).isEqual(buildItem))
      {
      	// Only the first match is removed; the items after it are renumbered.
      	buildList.remove(i);
      	renumberFrom(buildList,i);
      	return true;
      }
    }
    return false;
  }
  
  public static boolean removeBuiltItemFromBuildList(Vector buildList, TPFFile file) 
  {
	// The temporary item exists only to be matched through isEqual.
	return removeBuildItemFromBuildList(buildList,new BuildListItem(file)); 
  }
  
  public static IMenuManagerAction getDefaultBuildActionBasedOnCurrentTargetEnv(BuildListItem buildItem) 
  {
    // Null when buildItem is null, the file cannot be resolved, or there is no default. A found
    // action also becomes buildItem's action.
    IMenuManagerAction item=null;
    if(buildItem!=null) 
    {
      TPFFile file=createTPFFileForBuildItem(buildItem);
      if(file!=null) 
      {
        item=file.getDefaultBuildActionBasedOnCurrentTargetEnvironment();
        if(item!=null) 
        {
    	  // set this action as the action for buildItem
          buildItem.setActionId(item.getId());
        }
      }
    }
    return item;
  }
  
  public static IMenuManagerAction getDefaultBuildAction(String fileExtension) 
  {
    IMenuManagerAction item=null;
    // first look in the preferences
    String actionId=PreferencesUtil.getDefaultBuildAction("*"+"."+fileExtension);
    boolean usingFirstApplicableAction = false;
    if(actionId==null)
    {
      actionId=getFirstActionApplicableForFileType(fileExtension);
      // Recorded so that a preference that cannot be resolved triggers the fallback once, and an
      // unresolvable fallback is not looked up twice.
      usingFirstApplicableAction = true;
    }
    if(actionId!=null) 
    {
      item=(IMenuManagerAction) MenuManagerPlugin.getInterface().getIdToActionMap().get(actionId);
      // if the action id found in preferences cannot be resolved; we get the next applicable action ID
      if((item==null) && !(usingFirstApplicableAction)) 
      {
        actionId=getFirstActionApplicableForFileType(fileExtension);
        item=(IMenuManagerAction) MenuManagerPlugin.getInterface().getIdToActionMap().get(actionId);
      }
    }
    return item;
  }
  
  public static String getFirstActionApplicableForFileType(String fileExtension)
  {
    String actionId=null;
    Vector actionIdList=new Vector();
    HashMap actionMap=new HashMap();
    MenuEditorHelper.fillBuildActions(actionMap);
    if(actionMap!=null) 
    {
      actionIdList=(Vector)actionMap.get("*"+"."+fileExtension);	
      if(actionIdList!=null  && (!actionIdList.isEmpty()))
      {
        // sort the action ids and take the first one
        Collections.sort(actionIdList);
        actionId=(String)actionIdList.elementAt(0);
      }
    }
    return actionId;
  }
  
  public static TPFFile createTPFFileForBuildItem(BuildListItem buildItem) 
  {
    ConnectionPath path=new ConnectionPath(buildItem.getLocation(),buildItem.getFileName(),
    										buildItem.getHostName(),buildItem.getUserId(),true);	
    // Null when no matching base item is found. Otherwise the new file takes its parent filter and
    // container from the item.
    LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false,true);
    TPFFile tpfFile=null; 
    if (result!=null &&result.getResult()!=null) 
    {	
      tpfFile = new TPFFile(result.getResult());
      tpfFile.setParentFilter(buildItem.getParentFilter());
      tpfFile.setParentTPFContainer(buildItem.getParentFilter().getParentTPFContainer());
    }
    return tpfFile;
  }
}
