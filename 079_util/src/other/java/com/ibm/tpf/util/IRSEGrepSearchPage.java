package com.ibm.tpf.util;

import java.util.Vector;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * <p>This interface defines the method signature of a class that will be used to launch
 * TPF-specific search programs on a remote TPF system.</p>
 *
 */

public interface IRSEGrepSearchPage 
{
      /**
      * Launch the TPF-specific search programs on a remote TPF system.
      * 
      * @param fFileList - the list of file(s) and directory(ies), whose contents are to 
      *                    be searched
      * @param fFindStr - the string to search for
      * @param isCaseSensitive - whether the search is case sensitive
      * @param isRegularExpression - whether the search string is a regular expression
      * @param includeFilterList - the file filter patterns to include
      * @param searchSubfolders - whether subfolders are searched
      * @param searchArchivesButEmbarassingNamingStandards - whether archives are searched
      * @param isForLookForBinary - whether binary files are searched
      * @param isForSearchHiddenFile - whether hidden files are searched
      * @param excludeList - the list of paths to be excluded from the search
      * @param properties - the list of IRemoteFileSubSystem objects to be searched
      * @param isTargetSearch - whether the current search is Source File/Folder search
      * @param encoding - the encoding to use
      */
    public boolean doGrepSearch(Vector<String> fFileList, String fFindStr, boolean isCaseSensitive,boolean isRegularExpression, 
    		Vector<String> includeFilterList,boolean searchSubfolders,boolean searchArchivesButEmbarassingNamingStandards,
    		boolean isForLookForBinary,boolean isForSearchHiddenFile, Vector<String> excludeList, Vector<IRemoteFileSubSystem> properties, boolean isTargetSearch, String encoding);
}
