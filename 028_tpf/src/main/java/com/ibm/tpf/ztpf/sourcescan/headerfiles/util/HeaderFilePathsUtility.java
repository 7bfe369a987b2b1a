package com.ibm.tpf.ztpf.sourcescan.headerfiles.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.CDZInfoProvider;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.HostSearchResultSet;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Utility class for retrieving include file paths of the
 * source file currently being scanned.
 */
public class HeaderFilePathsUtility {
	
	/**
	 * Retrieve the array of paths representing include paths of the
	 * file being scanned.
	 * @param file File being scanned
	 * @return ConnectionPath[] Array of include paths
	 */
	public static ConnectionPath[] getIncludeFilePaths(ConnectionPath file) {
		// Stays null unless the project paths or the preference paths yield at least one entry.
		ConnectionPath[] allIncludePaths = null;
		TPFContainer parentProject = getProjectForFile(file);
		// Project include paths are used only when the file's project is known and the preference
		// to search them is on.
		if (parentProject != null && PropertyAndPreferenceAccessor.searchProjectIncludePath()) {
			String[] userIncludePaths = CDZInfoProvider.getIncludePaths(null,file,parentProject);
			String[] systemIncludePaths = CDZInfoProvider.getSystemIncludePaths(null,file,parentProject);
			int userIncludeCount = (userIncludePaths == null ? 0 : userIncludePaths.length);
			int systemIncludeCount = (systemIncludePaths == null ? 0 : systemIncludePaths.length);
			// The array is sized for every path, but allIndex advances only when a path converts.
			// Entries that fail leave null slots at the end, so readers must skip nulls.
			allIncludePaths = new ConnectionPath[userIncludeCount + systemIncludeCount];
			int allIndex = 0;
			ConnectionPath nextFolderPath = null;
            for (int i=0; i<userIncludeCount; i++) {
            	try {
            		nextFolderPath = ConnectionManager.createConnectionPath(userIncludePaths[i], ConnectionPath.IS_DIRECTORY);
            		allIncludePaths[allIndex++] = nextFolderPath;
            	} catch (InvalidConnectionInformationException e) {
            		e.printStackTrace();
            	}
            }
            for (int i=0; i<systemIncludeCount; i++) {
            	try {
            		nextFolderPath = ConnectionManager.createConnectionPath(systemIncludePaths[i], ConnectionPath.IS_DIRECTORY);
            		allIncludePaths[allIndex++] = nextFolderPath;
            	} catch (InvalidConnectionInformationException e) {
            		e.printStackTrace();
            	}
            }
		}
		// Preference paths are always appended after the user and system paths. Because header
		// lookup returns the first match, this order decides which header is visible.
		String additionalIncludePathString = PropertyAndPreferenceAccessor.getHeaderIncludePath();
		ConnectionPath[] otherIncludePaths = parseIncludePath(additionalIncludePathString,getProjectForFile(file),file);
		if (otherIncludePaths != null && otherIncludePaths.length > 0) {
			// Copies project paths then preference paths. With 2 project paths and 3 preference
			// paths this gives 5 entries in that order.
			if (allIncludePaths != null && allIncludePaths.length > 0) {
				int combinedSize = allIncludePaths.length + otherIncludePaths.length;
				ConnectionPath[] appendedPaths = new ConnectionPath[combinedSize];
				int combinedIndex = 0;
				for (int i=0; i<allIncludePaths.length; i++) {
					appendedPaths[combinedIndex++] = allIncludePaths[i];
				}
				for (int i=0; i<otherIncludePaths.length; i++) {
				   appendedPaths[combinedIndex++] = otherIncludePaths[i];	
				}
				allIncludePaths = appendedPaths;
			} else {
				allIncludePaths = otherIncludePaths;
			}
		}
	    return allIncludePaths;
	}
	
    /**
     * Given string representing include path e.g. /sqfs0/apps/tiam
     * or \\127.0.0.1\prof or /common, or /common,\\127.0.0.1\prof,/sqfs/apps/lx0
     *
     * @param includePath String representing the include path
     * @return Array of ConnectionPath representing each directory specified
     *             in the include path.
     */
    private static ConnectionPath[] parseIncludePath(String includePath, TPFContainer parentProject,
    		ConnectionPath fileLocation) 
    {
        ConnectionPath[] includePaths = null;
        
        // A null preference string gives null, not an empty array.
        if(includePath != null)
        {
           String resolvedIncludePath = includePath;
           
           /*
            * If the preference string for include paths contains any
            * SystemEnvironmentVariables such as
            * ${system_env_var}, then we want to locally expand on
            * those first.
            */
           if(parentProject != null){  // determine the local expanded def
        	   // Variables such as ${system_env_var} can only be expanded when a project is known.
        	   // Otherwise the string is split as entered.
        	   StructuredSelection selection =
                   new StructuredSelection(parentProject);
        	   resolvedIncludePath = TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar
        	     	(includePath, selection, null);
           }

           if (resolvedIncludePath != null) {
        	   // StringTokenizer skips empty tokens, so "/a,,/b" yields two paths, not three.
        	   StringTokenizer tokenizer = new StringTokenizer(resolvedIncludePath, ",");
        	   int size = tokenizer.countTokens();
        	   includePaths = new ConnectionPath[size];

        	   for(int i=0; i<size; i++) {
        		   String nextPathString = tokenizer.nextToken();        		   
        		   ConnectionPath nextPath = null;

        		   try {
        			   // A plain host path such as /common is prefixed with the scanned file's
        			   // remote system name. UNC and drive-letter paths are used as given.
        			   if (!(ConnectionManager.isUNC(nextPathString)||
        					 ConnectionManager.isDriveLetterPath(nextPathString))) {
        				   /* nextPathString neither UNC nor drive letter path, so append to connection string */
        				   nextPathString = ConnectionPath.appendPaths("\\\\"+fileLocation.getRemoteSystemName(), nextPathString);
        				   nextPath = ConnectionManager.createConnectionPath(nextPathString,
        						   ConnectionPath.IS_DIRECTORY);
        			   } else {
        				   /* nextPathString	either UNC, or driveletterpath, hence ok */
        				   nextPath = ConnectionManager.createConnectionPath(nextPathString,
        						   ConnectionPath.IS_DIRECTORY);        				   
        			   }

        		   }catch (InvalidConnectionInformationException e) {
        			   /* no problem here: best effort on include paths: add null*/         			   
        		   }

        		   // A path that fails to convert leaves null at index i, so the result can hold
        		   // nulls.
        		   includePaths[i]=nextPath;
        	   }
           }
        }
        return includePaths;
    }
    
	/**
	 * Retrieve the parent project that an exported project is a part of.
	 * If this is not an exported file, then the project is guessed based
	 * upon its file name.
	 * @return TPFContainer Parent project that file being scanned is part of;
	 *         null if it could not be determined.
	 */
	private static TPFContainer getProjectForFile(ConnectionPath file) {
		// The project the file was associated with for single-source actions wins. A guess based
		// on the file is only the fallback.
		TPFContainer associatedProject = FileProjectAssicationManager.getAssociatedProject
			(file, "SingleSourceActionList");
		if(associatedProject == null){
		  associatedProject = FileProjectAssicationManager.guessProjectForFile(file);
		}
		return associatedProject;
	}
	
	/**
	 * Retrieve the search pattern (e.g. *.h, *.H, ...) for files that will be included
	 * (by #include) in the source file being scanned.
	 * @return String Search pattern for header file name
	 */
	public static String getHeaderFileNameMatchingPattern() {
		String extensionPattern = null;
		String[] extensions = PropertyAndPreferenceAccessor.getHeaderFileExtensions();
		// With extensions {"h", "hpp"} this builds "*.h,*.hpp". An empty array gives "", which
		// getMatchingFiles treats as no pattern. A null array gives null.
		if (extensions != null) {
			extensionPattern = new String();
			for (int i=0; i<extensions.length; i++) {
				if (i>0) {
					extensionPattern += ",";
				}
				extensionPattern += "*." + extensions[i];
			}
		    return extensionPattern;
		}
		return extensionPattern;
	}
	
	/**
	 * Get all files in the directory specified that match the
	 * file name matching pattern (stored in preferences).
	 * @param parentFolder Location of folder to search for
	 *                     matching header files in
	 * @return ConnectionPath[] Contains all matching files contained
	 *                          within parentFolder that match the
	 *                          pattern stored in preferences; null
	 *                          if none found
	 * @throws InterruptedException 
	 */
    public static ConnectionPath[] getMatchingFiles(ConnectionPath parentFolder,
            String searchText, IProgressMonitor monitor) throws InterruptedException
	{
        // Returns null, never an empty array, when there is no pattern, when the folder is
        // unreachable or disconnected, or when the search finds nothing.
        ConnectionPath[] matches = null;
        String fileNamePattern = getHeaderFileNameMatchingPattern();
        
        if (fileNamePattern != null && fileNamePattern.length() > 0) {	        
	        ISupportedBaseItem parentFolderHandle =
	        	ConnectionManager.getBaseItemFromConnectionPath(parentFolder, true, true).getResult();
	        if (parentFolderHandle == null ||
	        		parentFolderHandle.isConnectionTypeDisconnected()) {
	        	return matches;
	        }
            IRemoteFile folder_to_search_in =
            	(IRemoteFile)parentFolderHandle.getActualItem();
            IRemoteFileSubSystem host_subsystem =
            	folder_to_search_in.getParentRemoteFileSubSystem();
            IFileServiceSubSystemConfiguration sconfig =
                (IFileServiceSubSystemConfiguration) host_subsystem.getSubSystemConfiguration();
            SystemSearchString search_information =
            	new SystemSearchString(searchText, true, false, fileNamePattern, false, false, true );
            
            IHostSearchResultSet result_item = new HostSearchResultSet();
            IHostSearchResultConfiguration config =
            	sconfig.createSearchConfiguration(folder_to_search_in.getHost(),
            			result_item, folder_to_search_in, search_information);
            
            // The result set is only read after waitSearchCompletion returns. Cancelling through
            // the monitor escapes as InterruptedException before any results are read.
            host_subsystem.search(config);
            /*
             * When the search completes, the configuration's status
             * changes from the working state
             */
            try {
                waitSearchCompletion(config, monitor);
            } catch (InterruptedException e) {
                config.cancel();
                throw e;
            }
            Object[] current_results = result_item.getAllResults();
            if (current_results != null && current_results.length > 0) {
            	// Convert results to ConnectionPath format
            	matches = new ConnectionPath[current_results.length];
            	// Every result is cast to IRemoteFile before conversion.
            	for (int i=0; i<current_results.length; i++) {
            		matches[i] =
            			ConnectionManager.createConnectionPath((IRemoteFile)current_results[i]);
            	}
            	return matches;
            }
        }
        return matches;
	}
	
	/**
	 * Determine if a header file matching the file name provided exists somewhere
	 * within the parent folder specified.
	 * @param parentFolder Folder to search for header file in
	 * @param headerFileName Name of header file to use
	 * @param monitor Progress monitor for this operation
	 * @return ConnectionPath Path to header file information if it exists in this
	 *                        folder with the specified name; null if not found.
	 */
    public static ConnectionPath getMatchingHeaderFile(ConnectionPath parentFolder,
            String headerFileName, IProgressMonitor monitor) throws InterruptedException
	{
        // Every failure path, including any exception thrown below, ends in null unless the
        // monitor was cancelled. Callers cannot tell "not found" from "lookup failed".
        ConnectionPath match = null;
    	try {
            ISupportedBaseItem parentFolderHandle =
            	ConnectionManager.getBaseItemFromConnectionPath(parentFolder, true, true).getResult();
	        if (parentFolderHandle == null ||
	        		parentFolderHandle.isConnectionTypeDisconnected()) {
	        	return match;
	        }
            IRemoteFile folder_to_search_in =
            	(IRemoteFile)parentFolderHandle.getActualItem();
            if (folder_to_search_in == null) {
            	return match;
            }
            IRemoteFileSubSystem host_subsystem =
            	folder_to_search_in.getParentRemoteFileSubSystem();
            if (host_subsystem == null) {
            	return match;
            }
            IRemoteFile headerFile =
            	host_subsystem.getRemoteFileObject(parentFolder.getPath() + "/" + headerFileName, monitor);
            if (headerFile == null || !headerFile.exists()) {
            	return match;
            }
            return ConnectionManager.createConnectionPath(headerFile);
    	} catch (Exception e) {
    		if (monitor != null && monitor.isCanceled()) {
    			throw new InterruptedException();
    		}
    		e.printStackTrace();
    	}
        return match;
	}
	
	/**
	 * Check a search config object for search completion.
	 * This call will block until feedback is received that
	 * search is complete (or if search is canceled).
	 * 
	 * @param config IHostSearchResultConfiguration object
	 * @param monitor IProgressMonitor to check for cancellation
	 * @throws InterruptedException
	 */
	private static void waitSearchCompletion(IHostSearchResultConfiguration config, IProgressMonitor monitor) throws InterruptedException
	{				 
		 // Status 0 is the working state. This polls every 50 ms with no time limit. With a null
		 // monitor it can only end when the status changes.
		 while(config.getStatus() == 0)				 
		 {
		 	try {
				if(monitor != null && monitor.isCanceled())
				{					
					throw new InterruptedException();					
				}				
		 		Thread.sleep(50	);
			} catch (InterruptedException e) {
				//don't eat, rethrow
				throw e;
			}
		}
	}
}
