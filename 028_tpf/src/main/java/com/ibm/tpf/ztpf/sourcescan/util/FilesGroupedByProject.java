package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the files selected for a scan. In a tpftool file or folder scan they are a plain list;
 * otherwise they are grouped by container.
 */
public class FilesGroupedByProject
{
  private HashMap<TPFContainer, Vector<ISupportedBaseItem>> filesByProject;
  private Vector<ISupportedBaseItem> filesByProjectFlatList;
  private boolean isTpftoolFileOrFolderScan;
  private Vector<ISupportedBaseItem> files; //files selected if in tpftool file or folder scan; used instead of filesByProject in that case

  //----------------------------------------------------------------------------------
  //
  // constructor
  //
  // isTpftoolFileOrFolderScan = true means this is a tpftool file or folder scan; false otherwise
  // files is the list of selected files to be scanned (used if isTpftoolFileOrFolderScan is true)
  // filesByProject is a HashMap of the files grouped by container (flattened into a single
  //   list if isTpftoolFileOrFolderScan is false)
  //
  //----------------------------------------------------------------------------------

  public FilesGroupedByProject(HashMap<TPFContainer, Vector<ISupportedBaseItem>> filesByProject, boolean isTpftoolFileOrFolderScan, Vector<ISupportedBaseItem> files) 
  {
    this.filesByProject = filesByProject;
    this.isTpftoolFileOrFolderScan = isTpftoolFileOrFolderScan;
    this.files = files;
    initializeFilesByProjectFlatList();
  }
  
  /**
   * The flat list is built once, here. Files added to the map's vectors later are not counted or
   * iterated.
   */
  private void initializeFilesByProjectFlatList()
  {
    //nothing to do except set filesByProjectFlatList to null if:
    //  - either this is tpftool file or folder scan (not a project)
    //  - OR filesByProject is null 
    //  - OR keySet of filesByProject is null
    
    filesByProjectFlatList = null; //assume nothing to do
    
    // In these cases the flat list stays null, and the count and iterator below report no files.
    if (isTpftoolFileOrFolderScan || 
        filesByProject == null || 
        filesByProject.keySet() == null)
    {
      return;
    }
    
    //if get to here then can create filesByProjectFlatList with all project files
    filesByProjectFlatList = new Vector<ISupportedBaseItem>();

    //iterates over each element in the collection Map.values()
    Iterator<Vector<ISupportedBaseItem>> iter = filesByProject.values().iterator(); 
    if (iter == null) 
    {
      return;
    }
    
    while (iter.hasNext()) 
    {
      Vector<ISupportedBaseItem> curFiles = iter.next();
      // Empty or null vectors for a container are skipped.
      if (curFiles == null || 
          curFiles.size() <= 0) 
      {
        continue;
      }
      
      //add all the ISupportedBaseItem files associated with the current container
      filesByProjectFlatList.addAll(curFiles); 
    }
    //done adding everything that is not null
  }  
  
  
  public HashMap<TPFContainer, Vector<ISupportedBaseItem>> getFilesByProject()
  {
    return filesByProject;
  }
  
  public boolean isTpftoolFileOrFolderScan() 
  {
    return isTpftoolFileOrFolderScan;
  }
  
  public Vector<ISupportedBaseItem> getFiles() 
  {
    return files;
  }

  public int getTotalNumberOfFiles()
  {
    int count = 0;
    if (isTpftoolFileOrFolderScan) 
    {
      if (files != null) 
      {
        count = files.size();
      }
    }
    else if (filesByProjectFlatList != null) 
    {
      count = filesByProjectFlatList.size();
    }
    
    return count;
  }

  /**
   * Returns null instead of an empty iterator when there is no list, so callers must check for
   * null.
   */
  public Iterator<ISupportedBaseItem> getFilesIterator()
  {
    Iterator<ISupportedBaseItem> iter = null;
    if (isTpftoolFileOrFolderScan) 
    {
      if (files != null) 
      {
        iter = files.iterator();
      }
    }
    else if (filesByProjectFlatList != null) 
    {
      iter = filesByProjectFlatList.iterator();
    }

    return iter;
  }

}
