package com.ibm.tpf.ztpf.migration.allocatorParser;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.util.IAllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;

/**
 * A class for managing the project-level allocator file or the preference allocator file 
 * depending on the source scan options of the current project.  Accepts
 * a TPFContainer object (corresponding to the project in which the file that is the current subject
 * of investigation resides) and returns a data structure describing the contents of the appropriate
 * allocator file. 
 * 
 */
public class AllocatorFileManager implements IAllocatorFileManager
{

	/**
	 * All cache fields are static, so one cache is shared by every caller.
	 */
	private static AllocatorFileResult prefLevelAllocatorFile = null;
	
	/**
	 * Set by setCurrentProject. Null means there is no project context.
	 */
	private static TPFContainer currentProject = null;
	
	/**
	 * The project whose options filled cachedProjectUseTESetting. It is compared with equals to
	 * detect a project switch.
	 */
	private static TPFContainer projectForCachedAllocatorFile = null;
	
	private static boolean cachedProjectUseTESetting = false;
	
	private static AllocatorFileResult projectAllocatorFile = null;
	
	/**
	 * Set the current project so that its information can be used in accessing the correct allocator file.
	 * 
	 * @param currentProject current project
	 */
	public static void setCurrentProject(TPFContainer currentProject) {
		AllocatorFileManager.currentProject = currentProject;
	}
	
	/**
	 * Returns a data structure containing all the DLM entry point (CR or FR) and 
	 * transfer vector (TV) entries parsed from the appropriate allocator file.  If the
	 * source scan options of the current project use the TE allocator file setting,
	 * the allocator file listed there is parsed and returned.  Otherwise the allocator
	 * file listed in the eclipse preferences is parsed and returned. 
	 * 
	 * @return a structure containing a list of DLM entry point names and 
	 * transfer vector definitions parsed from the allocator file. 
	 */
	public static AllocatorFileResult getParsedAllocatorFile() {
		
		ConnectionPath allocatorFileCP = null;
		AllocatorFileResult result = null;
		try {
			
			// first we need to get information about the current project's allocator file (if any)
			// i.e.: cachedProjectUseTESetting, projectAllocatorFile, and prefLevelAllocatorFile
			if (currentProject == null) {
				// With no current project, all cached results are dropped, so the preference-level
				// file is parsed again on this call.
				clearCachedAllocatorFileInfo();
			} else if (projectForCachedAllocatorFile == null || !projectForCachedAllocatorFile.equals(currentProject)){
				// examine the project's source scan options to see if TE settings should be used

				projectForCachedAllocatorFile = currentProject;
				projectAllocatorFile = null;
				cachedProjectUseTESetting = false;
				// Options are read only when the project changes. Later calls for the same project
				// reuse the cached flag.
				SourceScanOptionsBuildingBlockObject sourceScanOptionSet = currentProject.getCurrentSourceScanOptions();
				
				if (sourceScanOptionSet != null) {
					if (sourceScanOptionSet.isUsingTEAllocatorFileSetting()) {
						cachedProjectUseTESetting = true;
						String TEAllocatorFilePath = sourceScanOptionSet.getTEAllocatorFilePath();
						// A null or empty TE path leaves allocatorFileCP null, so nothing is
						// parsed and the result is null.
						if (TEAllocatorFilePath != null && TEAllocatorFilePath.length() > 0) {
							allocatorFileCP = 
								ConnectionManager.createStorableConnectionPath(TEAllocatorFilePath, ConnectionPath.IS_NOT_DIRECTORY);
						}
					} else {
						cachedProjectUseTESetting = false;
					}
				}
			} 
			
			
			// second, we use the cached information about the appropriate allocator file
			// to determine which to use and do so
			if (cachedProjectUseTESetting) {
				// allocatorFileCP is set only on the call that detected the project change. A
				// parsed result is kept and reused afterwards.
				if (projectAllocatorFile == null && allocatorFileCP != null) {
					// the project allocator file has not yet been parsed
					AllocatorFileParser parser = new AllocatorFileParser(allocatorFileCP);
					projectAllocatorFile = parser.parse();
				} // end if project level allocator file is null and allocator file location is not null
				
				if (projectAllocatorFile != null) {
					result = projectAllocatorFile;
				}
				
			} else { // must use global level allocator file
				
				// The preference file is parsed once and kept until clearCachedAllocatorFileInfo
				// runs.
				if (prefLevelAllocatorFile == null) {
					// the prefs allocator file has not yet been parsed
				
					allocatorFileCP = PropertyAndPreferenceAccessor.getAllocatorFileName();
					
					if (allocatorFileCP != null) {
						AllocatorFileParser parser = new AllocatorFileParser(allocatorFileCP);
						prefLevelAllocatorFile = parser.parse();			
					}
				} 
				
				if (prefLevelAllocatorFile != null) {
					result = prefLevelAllocatorFile;
				}
				
			} // end if project level allocator file should be used
			
		} catch (InvalidConnectionInformationException e) {
			// Failures are only traced. The method then returns null, which callers must handle.
			SourceScanPlugin.writeTrace(AllocatorFileManager.class.getName(), 
					"Exception occurred while retrieving allocator file info: " + e.getMessage(), //$NON-NLS-1$
					225);
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(AllocatorFileManager.class.getName(), 
					"Exception occurred while retrieving allocator file info: " + e.getMessage(), //$NON-NLS-1$
					225);
		}

		return result;
		
	}
	
	/**
	 * Clear all allocator file information that is currently cached.  This will be necessary
	 * if the project's allocator-related environment settings are changed.
	 */
	public static void clearCachedAllocatorFileInfo() {
		prefLevelAllocatorFile = null;		
		// This also drops the current project, so setCurrentProject must be called again before
		// project lookups.
		currentProject = null;		
		projectForCachedAllocatorFile = null;
		cachedProjectUseTESetting = false;
		projectAllocatorFile = null;
	}
	
	/**
	 * Return the name of the "base" macro file for the current project
	 * or the "NO_PROJECT" string if not in the context of a project.
	 * 
	 * @return the name of the "base" macro file for a project  
	 */
	public String getCurrentProjectBaseMacroFile() {
		// "NO_PROJECT" is returned when no project is set.
		String result = "NO_PROJECT";		 //$NON-NLS-1$
		if (currentProject != null) {
			result = currentProject.getCurrentTPFMacrosFile();
		}
		return result;
	}

	/**
     * Return the name of the "user" macro file for the current project
     * or the "NO_PROJECT" string if not in the context of a project.
     * 
     * @return the name of the "user" macro file for a project  
     */
    public String getCurrentProjectUserMacroFile() {
        String result = "NO_PROJECT";        //$NON-NLS-1$
        if (currentProject != null) {
            result = currentProject.getCurrentUserMacrosFile();
        }
        return result;
    }
}
