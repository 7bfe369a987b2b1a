package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * This class holds the following information:
 * The line to insert information after
 * The text to insert
 * The fix description
 * 
 *
 */
public class InsertAdditionalCodeResolutionInfo implements Serializable 
{
	private int lineToInsertAfter;
	private String fixDescription;
	private String textToInsert;
	
	/**
	 * This stays null until it is read from saved details or generated lazily by
	 * getPlaceHolderMarkerID.
	 */
	private String uniqueTrackerMarkerID = null;
	private static PreferenceStore prefStore = null;
	private static final String S_LAST_USED_IDENTIFIER = "InsertAdditionalCodeResolutionInfo.lastUsedID";
	
	/**
	 * The counter and the store are static, so all instances in the JVM share one id sequence.
	 */
	private static long nextUniqueID = 0;
	/**
	 * The description must not contain "|"; the text may. StringTokenizer also skips empty
	 * fields, so an empty description would shift every later field.
	 */
	private static final String S_DELIMETER = "|";
	
	/**
	 * Constructor that takes in the data members
	 * 
	 * @param lineToInsertAfter - the line to insert the text after
	 * @param fixDescription - the description of the fix
	 * @param textToInsert - the text to insert
	 */
	public InsertAdditionalCodeResolutionInfo(int lineToInsertAfter, String fixDescription, String textToInsert)
	{
		this.fixDescription = fixDescription;
		this.lineToInsertAfter = lineToInsertAfter;
		this.textToInsert = textToInsert;
	}
	
	
	/**
	 * Get the line to insert after
	 */
	public int getLineToInsertAfter()
	{
		return this.lineToInsertAfter;
	}
	
	
	/**
	 * Get the detaild fix description
	 */
	public String getFixDescription()
	{
		return this.fixDescription;
	}
	
	
	/**
	 * Get the detaild text to insert
	 */
	public String getTextToInsert()
	{
		return this.textToInsert;
	}
	
	
	/**
	 * Get the delimited string that contains the information of this object
	 */
	public String getSaveInfo()
	{
		// The format is description|line|text|id. Calling this assigns an id if there is none yet,
		// which advances the persisted counter.
		String saveInfo = fixDescription + S_DELIMETER + 
		                  lineToInsertAfter + S_DELIMETER +
		                  textToInsert + S_DELIMETER +
		                  getPlaceHolderMarkerID();
		
	    return saveInfo;
	}
	
	
	/**
	 * Get the saved information that is associated with a particular marker
	 * @param savedInfo
	 * @return
	 */
	public static InsertAdditionalCodeResolutionInfo getSavedInformation(String savedInfo)
	{
		InsertAdditionalCodeResolutionInfo info = null;
		
		if (savedInfo != null)
		{
			// parse the information
			StringTokenizer infoTokens = new StringTokenizer(savedInfo, S_DELIMETER);
			// Fewer than three tokens yields null. Text after the last '|' that follows the text
			// is the placeholder id.
			if (infoTokens.countTokens() >= 3)
			{
				String fixDescription = infoTokens.nextToken();
				String sLineToInsertAfter = infoTokens.nextToken();
				String textToInsert = infoTokens.nextToken("").substring(1);
				// The text may hold '|'; the placeholder id, written last, follows the last '|'.
				int idStart = textToInsert.lastIndexOf(S_DELIMETER);
				String id = null;
				if (idStart >= 0) {
					id = textToInsert.substring(idStart + 1);
					textToInsert = textToInsert.substring(0, idStart);
				}
				
				// A line number that cannot be parsed falls back to 1.
				int lineToInsertAfter = 1;
				try
				{
				  lineToInsertAfter = Integer.parseInt(sLineToInsertAfter);
				} 
				catch (Exception e )
				{
				}
				
				info = new InsertAdditionalCodeResolutionInfo(lineToInsertAfter, fixDescription, textToInsert);
				
				// a saved id means they are using a place holder
				if (id != null) 
				{
					// Without a saved id the id stays null, so the first
					// getPlaceHolderMarkerID call generates a fresh one.
					info.uniqueTrackerMarkerID = id; // set directly rather than through the constructor
				}
			}
		}
		
		return info;
	}
	
	
	/**
	 * Get the unique ID as saved
	 * @return
	 */
	public String getPlaceHolderMarkerID()
	{
		if (uniqueTrackerMarkerID == null)
		{
			uniqueTrackerMarkerID = generateUniqueIDString();
		}
		
		return uniqueTrackerMarkerID;
	}
	
	
	/**
	 * Generates a series of numbers that is the next available unique string on local machine
	 * The last used number is persisted in a preference file in the plugin state location
	 */
	public static String generateUniqueIDString()
	{	
		// first time in...create the preference store...
		if (prefStore == null)
		{
			// The store is created on first use and the counter is loaded from it only once. After
			// that, the in-memory counter is what gets saved.
			prefStore = new PreferenceStore(getPreferenceFileName().toOSString());
			nextUniqueID = loadStoredLocation(prefStore);
		}
		
		// now increase the number and update the store
		nextUniqueID = nextUniqueID+1;
		saveStoredLocation(prefStore, nextUniqueID);

		// return the value as a string
		return nextUniqueID + "";
	}	
	
	
	/**
	 * Load the information from the store
	 * 
	 * @param p_store
	 * @return
	 */
	private static long loadStoredLocation(PreferenceStore p_store)
	{
		// A missing file or an unparsable value starts the count at 0, so the first id is "1".
		long nextID = 0;
		try
		{
			p_store.load();
			String nextValue = p_store.getString(S_LAST_USED_IDENTIFIER);
			try
			{
				nextID = Long.parseLong(nextValue);
			} 
			catch(Exception exc)
			{
			}
		}
		catch (Exception e)
		{			
		}
		
		return nextID;	
	}	

	
	/**
	 * Save the location into the location store
	 * 
	 * @param p_store
	 * @param value
	 */
	private static void saveStoredLocation(PreferenceStore p_store, long value)
	{
		if(null != p_store)
		{
			p_store.setValue(S_LAST_USED_IDENTIFIER, value);
			try
			{
				// A failed save is ignored and the id is still returned.
				p_store.save();
			}
			catch (Exception e)
			{				
			}
		}
	}

	
	private static IPath getPreferenceFileName()
	{
		// Get the preference file path from the plugin state location
		IPath path = SourceScanPlugin.getDefault().getStateLocation();
		path = path.append("insertCode.properties"); //$NON-NLS-1$
		return path;
	}
	
	/**
	 * Get the placeholder marker on the given file whose unique id
	 * matches the id of this resolution information
	 * 
	 * @param ifile
	 * @return
	 */
	public IMarker getPlaceHolderMarker(IFile ifile)
	{
		IMarker result = null;
		
		String matchID = getPlaceHolderMarkerID();
		
		if ((matchID != null) && (ifile != null))
		{
		    try
		    {
			  // Subtypes of the placeholder type are included in the search.
			  IMarker[] allPlaceHolders = ifile.findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationInsertionPlaceholder", true, IResource.DEPTH_ONE);
			  for (int j=0;j<allPlaceHolders.length;j++) 
			  {
				 // get the placeholder's unique id
				 String nextId = allPlaceHolders[j].getAttribute("uniqueID", "");
				 // The first placeholder with a matching uniqueID wins.
				 if ((nextId != null) && nextId.equals(matchID))
				 {
					 result = allPlaceHolders[j];
					 break;
				 }
			  }
		  }
		  catch (CoreException e)
		  {
		  }
		}
		
		return result;
	}	
}
