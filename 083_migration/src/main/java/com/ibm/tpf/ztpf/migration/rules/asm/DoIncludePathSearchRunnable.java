package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTBuildingParser;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserRule;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilePathsUtility;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/**
 * This class is used to do a search to see if a function is used in any of the
 * c side include files
 *
 */
class DoIncludePathSearchRunnable implements IRunnableWithProgress
{
    /**
     * This is set by run() and stays null when nothing is found or the search is cancelled.
     */
    private CPPNamedTypeNode searchResultNodePair = null;
    private String functionName = null;
    private ConnectionPath includePaths[];
    
    /**
     * General search text
     */
    private static final String S_SEARCH_TEXT = RulesResources.getString("PJ29640mnSearchUtility.searchIncludeTextGeneral"); //$NON-NLS-1$  
    
    /**
     * This is set only when run() is interrupted by cancellation.
     */
    private boolean searchCancelled = false;
    
    public DoIncludePathSearchRunnable(String functionName, ConnectionPath[] includePaths)
    {
        this.functionName = functionName;
        this.includePaths = includePaths;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
     */
    public void run(IProgressMonitor monitor)
            throws InvocationTargetException, InterruptedException
    {
        try
        {
            searchResultNodePair = getFunctionDefinitionQuick(monitor);            
        }
        catch(InterruptedException ex)
        {
            // The flag is recorded before rethrowing, so the caller can tell a cancel apart from
            // "not found".
            searchCancelled = true;
            throw ex;
        }
    }

    /**
     * @return true if canceled
     */
    public boolean isCancelled()
    {
        return searchCancelled;
    }
    
    /**
     * Checks each filter to see if the function is found in any of the header files
     * 
     * @param monitor
     *            - monitor for cancel and progress
     * @return the CPPNamedTypeNodes for the declaration */
    private CPPNamedTypeNode getFunctionDefinitionQuick(IProgressMonitor monitor) throws InterruptedException
    {
        CPPNamedTypeNode result = null;
        try
        {
        
        // With no include paths nothing is searched, but done() and the cache clearing below still
        // run.
        if (includePaths != null)
        {
            // search each include path for the function
            monitor.beginTask(S_SEARCH_TEXT, includePaths.length);
  
            for (int i = 0; i < includePaths.length; i++)
            {
                // see if canceled            
                if (monitor.isCanceled())
                {
                    throw new InterruptedException();
                }
                
                if (includePaths[i] != null)
                {
                    // update the task name
                    String infoText = NLS.bind(S_SEARCH_TEXT, includePaths[i].getPath(), functionName);
                    monitor.setTaskName(infoText); 
                    // Candidate files in this path for the function name, checked in order.
                    ConnectionPath[] possibleMatches = HeaderFilePathsUtility.getMatchingFiles(
                            includePaths[i], functionName, monitor);

                    if (possibleMatches != null)
                    {
                        for (int j = 0; j < possibleMatches.length; j++)
                        {
                            // see if canceled
                            if (monitor.isCanceled())
                            {
                                throw new InterruptedException();
                            }

                            CPPNamedTypeNode declaration = getFunctionDeclaration(possibleMatches[j],
                                                                                  functionName);

                            // The first file that yields a declaration wins, and the remaining
                            // paths are not searched.
                            if (declaration != null)
                            {
                                result = declaration;
                                break;
                            }
                        }
                    }
                }

                // worked on that path
                monitor.worked(1);

                // quit when we find it
                if (result != null)
                {
                    break;
                }
            }
        }           
        
        }
        finally
        {
        // the search is complete
        monitor.done();
        
        // now clear the cached header file ASTs and allocator file information used for parsing
        HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
        // The header ASTs and allocator data parsed during the search are dropped, so they do not
        // outlive this search.
        AllocatorFileManager.clearCachedAllocatorFileInfo();
        }
        return result;
    }

    public CPPNamedTypeNode getSearchResultNodePair()
    {
        return searchResultNodePair;
    }

    /**
     * @param fileName
     * @return CPPNamedTypeNode for the function declaration of functionName
     */
    private CPPNamedTypeNode getFunctionDeclaration(ConnectionPath fileName, String functionName)
    {
        CPPNamedTypeNode declaration = null;
        
        if (fileName != null)
        {
            // only files handled by the tpfcpp parser are searched
            String parserName = ProjectSingleSourceScanInformationProvider.getParserName(fileName.getFilter());
            
            // Only files whose filter uses the parser named exactly "tpfcpp" are parsed. The
            // comparison is case-sensitive.
            if ((parserName != null) && ("tpfcpp".compareTo(parserName) == 0)) //$NON-NLS-1$
            {
                ISupportedBaseItem fileHandle = ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
                
                if (fileHandle != null)
                {
                    // now go ahead and search the file. 
                    // We need an LPEX instance to parse. ProjectSingleSourceScanInformationProvider has one.
                    FindFunctionDeclarationRule findRule = new FindFunctionDeclarationRule(functionName);
                    // Parsing needs an LPEX view. Without one, the file is skipped and null is
                    // returned.
                    LpexView dummyView = ProjectSingleSourceScanInformationProvider.getLpexViewForFile(fileHandle);
                    
                    if (dummyView != null)
                    {
                        TPFCPPASTBuildingParser parser = new TPFCPPASTBuildingParser(dummyView, fileName, SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
                        // Only the lookup rule runs, so the scan collects no other results.
                        parser.scan(new ICPPParserRule[] { findRule }, null, HeaderFilesManager.getInstance());
                        // The parser is terminated before the result is read. The rule already
                        // holds the match by then.
                        parser.terminateParser();
                        declaration = findRule.getFunctionDeclaration();
                    }
                } 
            }
        } 
        
        return declaration;
    }
}
