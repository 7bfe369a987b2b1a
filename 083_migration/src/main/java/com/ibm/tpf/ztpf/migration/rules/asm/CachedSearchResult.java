package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;

/**
 * This class contains cached results for looking up a function in c code
 */

class CachedSearchResult
{
    /**
     * These fields are filled directly by CachedResultsManager.cacheResult. includePaths ties the
     * result to the search context it came from.
     */
    String functionName;
    ConnectionPath includePaths[];
    CPPNamedTypeNode result;
}
