/*
 * Keeps an in-memory list of function lookup results, each keyed by a function name and the
 * include paths that were searched. getCachedResult works out the include paths for the given file
 * and returns the first entry with the same name and matching paths. cacheResult appends without
 * checking for duplicates, so an earlier matching entry always wins.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilePathsUtility;

import java.util.Vector;

/**
 * This class tracks cached search results for locating include paths
 *
 */
class CachedResultsManager
{
    Vector<CachedSearchResult> cachedResults = new Vector<CachedSearchResult>();
    
    public CachedSearchResult getCachedResult(String functionName, ConnectionPath parentFile)
    {
        CachedSearchResult previousResult = null;
        
        // see if there is a cached result for the passed in function
        for (int i = 0; i < cachedResults.size(); i++)
        {
            CachedSearchResult nextCached = cachedResults.elementAt(i);
            // Include paths are fetched only when a name matches, and fetched again for every such
            // entry.
            if (nextCached.functionName.equals(functionName))
            {
                // now check the include paths
                ConnectionPath[] otherIncludePath = HeaderFilePathsUtility.getIncludeFilePaths(parentFile);
                
                if (isSameIncludePath(nextCached.includePaths, otherIncludePath))
                {
                    previousResult = nextCached;
                    break;
                }
            }
        }
        
        // Null means no cached entry matched both the name and the include paths.
        return previousResult;
    }
    
    public void cacheResult(String functionName, ConnectionPath[] includePaths, CPPNamedTypeNode result)    
    {
        CachedSearchResult cacheResult = new CachedSearchResult();
        cacheResult.functionName = functionName;
        cacheResult.includePaths = includePaths;
        cacheResult.result = result;
        cachedResults.addElement(cacheResult);
    }
    
    private boolean isSameIncludePath(ConnectionPath[] firstPathSet, ConnectionPath[] secondPathSet)
    {
        boolean same = false;
        
        if ((firstPathSet == null) && (secondPathSet == null))
        {
            same = true;
        }
        else if ((firstPathSet != null) && (secondPathSet != null) && (firstPathSet.length == secondPathSet.length))
        {
            same = true;
            for (int i = 0; i < firstPathSet.length; i++)
            {
                // Positions where either array holds null are skipped, so they never make the sets
                // differ.
                if ((firstPathSet[i] != null) && (secondPathSet[i] != null))
                {
                    if (!firstPathSet[i].equals(secondPathSet[i]))
                    {
                        same = false;
                        break;
                    }
                }
            }
        }
        
        return same;
    }
}
