package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.editorutilities.EditorContentInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;

import java.util.Date;
import java.util.Vector;

/**
 * This manager improves performance by caching for quick retrieval the 
 * contents of recently read files.
 */
public class FileUpdateManager {

  // cached entries in the cache must include the date and time that a particular
  // file contents cache entry was made, and must compare the last modification date with
  // the one on the file on the remote system, only if these numbers match, can the 
  // cached content be retrieved, otherwise it must be re-fetched

  private static Vector cachedPathContentPairs = new Vector();
  /**
   * The cache holds the three most recently added files. Adding a fourth drops the oldest entry.
   */
  private static final int MAX_CACHE_SIZE = 3;
  
  /**
   * Returns the contents of the file.
   * 
   * @param fileName The name of the file of which contents are to be retrieved.
   * @param openFileInfo The instance of <tt>EditorContentInformation</tt>
   * for the file if it is open in an editor, or <tt>null</tt> if the contents
   * are to be read from the file.
   * 
   * @return The lines of the editor contents if <tt>openFileInfo</tt> is given,
   * otherwise the lines of the file specified by <tt>fileName</tt>, taken from
   * the cache if they are still current.
   */
  public static String[] getFileContents(ConnectionPath fileName, EditorContentInformation openFileInfo)
  {
	String[] contents = null;
	// Open editor contents take precedence, so unsaved edits are seen and the cache is neither
	// consulted nor updated.
	if(openFileInfo != null)
	{
	  contents = openFileInfo.getDocumentContents();
	}
	else
	{
      contents = getFileContents(fileName);	
	}
	return contents;
  }
  
  private static String[] getFileContents(ConnectionPath fileName)
  {
    String[] results = null;
    if(fileName != null)
    {
      // A file that cannot be located yields null and is not cached.
      ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
    
      if(baseFile != null)
      {
        Date modificationDate = baseFile.getLastModificationDate();
    
        // search for cached contents
        PathContentPair next = null;
        for(int i = 0; i < cachedPathContentPairs.size(); i++)
        {
          next = (PathContentPair)cachedPathContentPairs.elementAt(i);
          // Cached contents are reused only when both timestamps are present and equal. A null
          // modification date always forces a fresh read.
          if(fileName.isSameFileOrFolder(next.path, 1))
          {
            // cached contents found, see if date stamps match
            if(modificationDate != null && next.timestamp != null && 
               modificationDate.compareTo(next.timestamp) == 0)
            {
              // date stamp is equal, cached contents are able to be used
              results = next.content;
            }
            else
            {
              // cached contents are stale, get the contents of the file
              // again and update the entry's date and contents
              results = TPFHLAsmMigrationParser.readFile(baseFile);
              // A stale entry is updated in place, so its position in the eviction order stays the
              // same.
              updateFileContents(fileName, results, modificationDate);
            }
            break;
          }
        }
    
        // see if contents were not cached, if they were not, then cache them
        if(results == null && baseFile != null)
        {
          results = TPFHLAsmMigrationParser.readFile(baseFile);
          // Contents that could not be read are not cached, so the next call tries the read again.
          if(results != null)
          {
            PathContentPair newContents = 
              new PathContentPair(fileName, results, modificationDate);
    
            addFileContentToList(newContents);
            return results;
          }
        }
      }
    }
	return results;
  }
  
  /**
   * Updates the cached contents of the file so that they do not need to be fetched each time.
   * 
   * @param fileName The name of the file for which the contents are being
   * cached.
   * @param newContent The lines representing the latest content of the
   * file passed to this method.
   * @param timestamp The timetamp of the file that is being updated, used
   * to determine if the cached contents are still valid (to avoid stale caching).
   */
  public static void updateFileContents(ConnectionPath fileName, String[] newContent, Date timestamp)
  {
    if(fileName != null)
    {
      PathContentPair next = null;
      for(int i = 0; i < cachedPathContentPairs.size(); i++)
      {
        next = (PathContentPair)cachedPathContentPairs.elementAt(i);
        if(fileName.isSameFileOrFolder(next.path, 1))
        {
          // the entry for this file already exists, update the content and 
          // the time stamp:
      	  next.content = newContent;
      	  // Every matching entry is updated. A path with no entry is ignored, not added.
      	  next.timestamp = timestamp;
        }
      }
    }
  }
  
  /*
   * Adds the specified file information to the cached list of files.
   */
  private static void addFileContentToList(PathContentPair fileInformation)
  {
    if(fileInformation != null)
    {
      if(cachedPathContentPairs.size() >= MAX_CACHE_SIZE)
      {
        // queue is full because the max capacity is reached, remove the first
        // element in the queue
        Vector reducedCache = new Vector();

        // The first element is the oldest, so copying from index 1 onward evicts it before the new
        // entry is appended.
        for(int i = 1; i < cachedPathContentPairs.size() && i <= MAX_CACHE_SIZE; i++)
        {
          reducedCache.addElement(cachedPathContentPairs.elementAt(i));
        }

        cachedPathContentPairs = reducedCache;
      }
      
      cachedPathContentPairs.addElement(fileInformation);
    }
  }
}
