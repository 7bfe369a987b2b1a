package com.ibm.tpf.system.codecoverage.lte;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This cache encapsulates the results LTE files in existence per
 * unique sessionName:filterString:timestampDirectoryName combination.
 *
 */
public class LTEResultsFileManager
{
	// Marker which delimits distinct entries in the persisted String
	private static final String S_ENTRY_DELIMITER = "$$";
	
	// Marker which delimits object fields in a persisted entry
	private static final String S_ENTRY_FIELD_DELIMITER = "@";
	
	/*
	 * Total number of fields in one ResultsFile object which must
	 * be adhered to.
	 */
	private static final int I_NUM_FIELDS_FOR_ENTRY = 7;
	
	/**
	 * Cache of results files keyed by LTE key. It stays null until the first access loads it from
	 * the preference store, and after that it is never reloaded.
	 */
	private static HashMap<String, LTEResultsFile> LTEResultsFilesForSessionTimestamp = null;
	
	/**
	 * Retrieve the static mappings of unique sessionDirectory:timestamp keys to their associated
	 * results files.  This is lazy loaded from the preference store.
	 * 
	 * @return HashMap containing the cached results files.  Mapping from 
	 * unique user:session:timestamp key to LTEResultsFile.   
	 */
	private static HashMap<String, LTEResultsFile> getLTEResultsFilesForSessionTimestampMap()
	{
		try
		{
			if(LTEResultsFilesForSessionTimestamp==null)
			{
				// The map is assigned before parsing starts. If parsing throws partway, the
				// entries read so far remain, and the load is not retried on later calls.
				LTEResultsFilesForSessionTimestamp = new HashMap<String, LTEResultsFile>();
				IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		    	if(prefStore!=null)
				{
					String persistedData = prefStore.getString("loadedLTEFiles");
					if(persistedData!=null)
					{
				    	// StringTokenizer treats each character of the delimiter string as a
				    	// separator and merges adjacent separators. Any '$' therefore splits
				    	// entries, and empty tokens never appear.
				    	StringTokenizer entryTok = new StringTokenizer(persistedData,S_ENTRY_DELIMITER);
				    	while(entryTok!=null && entryTok.hasMoreTokens())
				    	{
				    		String curEntry = entryTok.nextToken();
				    		if(curEntry!=null)
				    		{
				    			StringTokenizer fieldsTok = new StringTokenizer(curEntry,S_ENTRY_FIELD_DELIMITER);
				    			// An entry is kept only if it has seven fields, or six when its
				    			// filter was written empty. A value containing '@' or '$' changes
				    			// the count, and that entry is skipped.
				    			if(fieldsTok!=null && (fieldsTok.countTokens()==I_NUM_FIELDS_FOR_ENTRY
				    					|| fieldsTok.countTokens()==I_NUM_FIELDS_FOR_ENTRY-1))
				    			{
				    				// Fields are read in the same order
				    				// persistLoadedLTEFilesString writes them: key, path, host,
				    				// filter, timestamp, module, percentage.
				    				String key = fieldsTok.nextToken();
                                    String resultsFilePath = fieldsTok.nextToken();
                                    String hostName = fieldsTok.nextToken();
                                    String parentSessionFilterString = fieldsTok.countTokens()==3 ? null : fieldsTok.nextToken();
                                    // A non-numeric timestamp or percentage throws into the outer
                                    // catch, which ends the load for all remaining entries.
                                    long lastModifiedTimestamp = Long.parseLong(fieldsTok.nextToken());
                                    String parentModuleName = fieldsTok.nextToken();
                                    int executedLinePercentage = Integer.parseInt(fieldsTok.nextToken());
                                    File resultsFile = null;
					    			try
					    			{
					    				resultsFile = new File(resultsFilePath);
					    			}
					    			catch(Exception e)
					    			{
					    				CodeCoveragePlugin.writeTrace(
							        			LTEResultsFileManager.class.getName(), "Error finding existing LTE results" +
												" file: "+e.getMessage(),40);

					    			}				    				
					    			// Entries whose file no longer exists on disk are dropped. The
					    			// next persist then removes them from the store as well.
					    			if(resultsFile!=null && resultsFile.exists())
					    			{
					    				LTEResultsFile lteResultsFile = new LTEResultsFile(key, resultsFile, 
												hostName, parentSessionFilterString, lastModifiedTimestamp, parentModuleName,
												executedLinePercentage);
						    			LTEResultsFilesForSessionTimestamp.put(key, lteResultsFile);
					    			}
						    	}
				    		}
				    	}
					}				
				}
			}			
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileManager.class.getName(), 
				    "Error loading LTE results file persisted data: "+e.getMessage(),
				    40);
		}
		return LTEResultsFilesForSessionTimestamp;
    }
	    
	/**
     * Store an association between a session/timestamp and its associated feedback file
     * in the cache from which can be retrieved later.
     * 
     * This method also stores this map cache to the persisted data store.
     * 
     * @param LTEFileName Name of the feedback file (ex:  EECCA001.JAVA.RevisionLevel)
	 * @param sessionName Name (user) of the session
     * @param timestampDirName Name of the path which represents a timestamp
     * @param destinationDirectory Full path to the directory the feedback file was
     * transferred to on the local workstation
     * @param hostName Hostname against which the coverage request was made
     * @param parentSessionFilterString String paramater which is used to filter
     * the data for the session which is about to be retrieved.
     * @param lastModifiedTimestamp Last modified timestamp (in milliseconds) for the
     * corresponding coverage file on the TPF system
     * @return New ResultsFile associated with this session/timestamp if one was just 
     * added, null otherwise.
     */
    public static LTEResultsFile addLTEResultsFile(String LTEFileName,
			String sessionName, String timestampDirName, String destinationDirectory,				
			String hostName,
			String parentSessionFilterString, 
			long lastModifiedTimestamp,
			String parentModuleName,
			int executedLinePercentage)
	{
    	LTEResultsFile lteResultsFile = null;
		try
		{
			if(sessionName!=null && timestampDirName!=null && destinationDirectory!=null)
			{
				String key = CodeCoverageUtil.getKey(sessionName, timestampDirName);
				key = CodeCoverageUtil.getLTEKey(key, LTEFileName);
				// The entry is cached only if that file exists.
				File resultsFile = new File(destinationDirectory+File.separator+LTEFileName);
				if(resultsFile!=null && resultsFile.exists())
				{
					lteResultsFile = new LTEResultsFile(
							key, resultsFile, hostName, parentSessionFilterString,
				    		lastModifiedTimestamp, parentModuleName, executedLinePercentage);
					// An existing entry with the same key is replaced.
					getLTEResultsFilesForSessionTimestampMap().put(key, lteResultsFile);
				
					// Files are not closed here, because the new entry is still in use.
					persistLoadedLTEFilesString(false);
				}
			}			
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileManager.class.getName(), 
				    "Error adding new LTE results file: "+e.getMessage(),
				    40);
		}
		return lteResultsFile;
	}

    /**
     * Store an association between a session/timestamp and its associated feedback file
     * in the cache from which can be retrieved later.
     * 
     * @param sessionName Name (user) of the session
     * @param timestampDirName Name of the path which represents a timestamp
     * @param LTEFileName Name of the feedback file (ex:  EECCA001.JAVA.RevisionLevel)
     * @param resultsFile Feedback file which parses the user/timestamp call trace hits
     * @return New ResultsFile associated with this session/timestamp if one was just 
     * added, null otherwise.
     */
    public static LTEResultsFile addLTEResultsFile(String sessionName, String timestampDirName, String LTEFileName, LTEResultsFile resultsFile)
	{
    	// This overload only updates the in-memory map. The entry reaches the preference store
    	// only at the next persist.
    	LTEResultsFile lteResultsFile = null;
		try
		{
			if(sessionName!=null && timestampDirName!=null && resultsFile!=null)
			{
				String key = CodeCoverageUtil.getKey(sessionName, timestampDirName);
				key = CodeCoverageUtil.getLTEKey(key, LTEFileName);
				getLTEResultsFilesForSessionTimestampMap().put(key, resultsFile);
				lteResultsFile = resultsFile;
			}			
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileManager.class.getName(), 
				    "Error adding new LTE results file object: "+e.getMessage(),
				    40);
		}
		return lteResultsFile;
	}

    /**
     * Retrieve the LTE results file and timestamp for a session/timestamp combination.
     * 
     * @param LTEKey  Unique sessionName:parentSessionFilterString:timestamp combination key
     * @return A matching resultsFile object, or null if there is none known.
     */
    public static LTEResultsFile getLTEResultsFileAndTimestamp(String LTEKey)
	{
		// Unlike getLTEResultsFile, this call has no catch, so errors from the lookup reach the
		// caller.
		return getLTEResultsFilesForSessionTimestampMap().get(LTEKey);
	}
	
    /**
     * @param LTEKey Unique sessionName:parentSessionFilterString:timestamp combination key
     * @return A matching resultsFile object, or null if there is none known.
     */
    public static LTEResultsFile getLTEResultsFile(String LTEKey)
	{
		LTEResultsFile resultsFile = null;
		try
		{
			HashMap<String, LTEResultsFile> data = getLTEResultsFilesForSessionTimestampMap();
			if(data!=null)
			{
				resultsFile = data.get(LTEKey);
			}
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileManager.class.getName(), 
					    "Error retrieving LTE results file for key \""+LTEKey+"\": "+e.getMessage(),
					    40);
		}
		return resultsFile;		
	}
	
	/**
	 * @param LTEKey Unique sessionName:parentSessionFilterString:timestamp combination key
	 * @return True if a matching resultsFile object is found, false otherwise
	 */
	public static boolean removeLTEResultsFile(String LTEKey)
	{
		boolean somethingRemoved = false;
		try
		{
			if(LTEKey!=null)
			{
				HashMap<String, LTEResultsFile> data = getLTEResultsFilesForSessionTimestampMap();
				if(data!=null)
				{
					LTEResultsFile obj = data.remove(LTEKey);
					somethingRemoved = obj!=null;
					if(somethingRemoved)
					{
						// The removed entry is closed before the map is persisted, because it is
						// no longer reachable through the cache.
						obj.closeRAF();
						/*
						 * Store the new Map to persisted data
						 */
						persistLoadedLTEFilesString(false);
					}
				}
			}			
		}
		catch(Exception e)
		{
				CodeCoveragePlugin.writeTrace(LTEResultsFileManager.class.getName(), 
					    "Error removing LTE results file for key \""+LTEKey+"\": "+e.getMessage(),
					    40);
		}
		return somethingRemoved;
	}
	
	/**
     * @return A mapping containing all known mappings from session:timestamp keys to their 
     * corresponding resultsFile objects.  Keys are LTEkeys "ex:  user:filterString:timestampDir:LTEName",
     * values are LTEResultsFile objects"
     */
    public static HashMap<String, LTEResultsFile> getKnownSessionTimestampKeys()
	{
    	// Returns the live cache map. Changes made through it are not persisted until
    	// persistLoadedLTEFilesString runs.
    	return getLTEResultsFilesForSessionTimestampMap();
	}
	
/**
 * Serialize the data in the static hashmap of loaded LTE results files to persisted
 * storage within the IDE.  THis method can be invoked after an item is removed from
 * or added to the Map.
 * @param closeRAF True, if the LTEResultsFile RandomAccessFile object is to be closed,
 * false if not.
 */
public static void persistLoadedLTEFilesString(boolean closeRAF)
{
	/*
	 * Write the entries to persistent data store.  Individual entries must be serialized in
	 * a predetermined order, as such, a LTEResultsFile cannot simply be stored with the Preference
	 * Store.
	 */
	try
    {
		HashMap<String, LTEResultsFile> data = getLTEResultsFilesForSessionTimestampMap();
		if(data!=null)
		{
			IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
			if(prefStore!=null)
			{
				StringBuffer buf = new StringBuffer("");
				Set<String> keys = data.keySet();
				if(keys!=null)
				{
					Iterator<String> keysIter = keys.iterator();
					if(keysIter!=null)
					{
						while(keysIter.hasNext())
						{
							String key = keysIter.next();
							LTEResultsFile resultsFile = data.get(key);
							if(resultsFile!=null)
							{
								String resultsFilePath = resultsFile.getResultsFilePath();							
								String hostName = resultsFile.getHostName();								
								String parentSessionFilterString = resultsFile.getParentSessionFilterString();
								String lastModifiedTimestamp = Long.toString(resultsFile.getLTELastModifiedTimestamp());
                                String parentModuleName = resultsFile.getParentModuleName();
                                String executedLinePercentage = Integer.toString(resultsFile.getExecutedLinePercentage());

								// A null filter is written as an empty field, which produces two
								// adjacent '@' separators in the entry.
								if(parentSessionFilterString==null){parentSessionFilterString ="";}
								// Entries without a path or host name are not written, so they are
								// missing after the next load.
								if(resultsFilePath!=null && hostName!=null)
								{
                                    // The entry separator goes only between entries, for example
                                    // "k1@...@75$$k2@...@40".
                                    if(buf.length()>0)
                                    {
                                        buf.append(S_ENTRY_DELIMITER);
                                    }	
                                    buf.append(key);
                                    buf.append(S_ENTRY_FIELD_DELIMITER);
                                    buf.append(resultsFilePath);
                                    buf.append(S_ENTRY_FIELD_DELIMITER);
                                    buf.append(hostName);
                                    buf.append(S_ENTRY_FIELD_DELIMITER);
                                    buf.append(parentSessionFilterString);
                                    buf.append(S_ENTRY_FIELD_DELIMITER);
                                    buf.append(lastModifiedTimestamp);						    			
                                    buf.append(S_ENTRY_FIELD_DELIMITER);
                                    buf.append(parentModuleName);
                                    buf.append(S_ENTRY_FIELD_DELIMITER);
                                    buf.append(executedLinePercentage);	
								}
								
								// The file is closed even when its entry was not written.
								if(closeRAF==true)
								{
									resultsFile.closeRAF();
								}
							}
						}
					}
				}
				if(buf!=null)
				{					
					// putValue stores the string without sending a property change event.
					prefStore.putValue("loadedLTEFiles", buf.toString());
					// Only a persistent store writes to disk. Any other store keeps the value in
					// memory only.
					if(prefStore instanceof IPersistentPreferenceStore)
					{
						// Save the new info to the persistent store.
						try
				        {
				            ((IPersistentPreferenceStore)prefStore).save();
				        }
				        catch (Exception save) 
				        {
				        	// A failed save is traced but does not undo the in-memory value stored
				        	// above.
				        	CodeCoveragePlugin.writeTrace(LTEResultsFileManager.class.getName(), 
					    		    "Preference store cannot be saved",
					    		    225);
				        }
					}
				}			
			}
		}
    }
    catch(Exception e)
    {
    	CodeCoveragePlugin.writeTrace(LTEResultsFileManager.class.getName(), 
				"Error persisting LTE loaded files data: "+
				e.getMessage(), 40);
    } 
}

}
