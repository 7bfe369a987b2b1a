/*
 * Declares the one call a search page implements to run a grep-style search, taking the text and
 * its matching flags, file types to include and exclude, traversal options, and the selected
 * remote elements, subsystems and paths.
 */
package com.ibm.tpf.util;

import java.util.Vector;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public interface IRSEGrepSearchPage
{
  public boolean doGrepSearch(Vector<String> fileTypesToInclude, String stringToFind,
                              boolean caseSensitive, boolean regEx, Vector<String> fileTypesToExclude,
                              boolean unzipCompressedFiles, boolean includeBinaryFiles,
                              boolean treatSoftLinksAsDirectory, boolean doRecursiveSearch,
                              Vector<String> selectedRSEElements, Vector<IRemoteFileSubSystem> selectedRSESubsystems,
                              Vector<String> selectedRSEPaths, boolean newSearch,
                              String RSESubSystemNames);
}
