package com.ibm.tpf.ztpf.sourcescan.headerfiles.util;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.engines.IHeaderFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.ASTFullEnumeration;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTBuildingParser;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPHeaderFileInfoRequiredRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * This ohjects supports the retrieval of information
 * pertaining to header files of the current source file
 * being scanned. Used for both single source and project
 * scans. Objects maintains a list of active rules
 * that must receive information about include files
 * of the current file being scanned. <br><br>
 * These objects are always created and destroyed
 * through use of the Singleton pattern.
 * 
 */
public class HeaderFilesManager implements IHeaderFileManager
{
	/**
	 * Created eagerly, and every caller shares this one instance. Include paths, the AST cache and
	 * the not-found set are therefore shared state.
	 */
	private static final HeaderFilesManager instance = new HeaderFilesManager();
	
	/**
	 * Only rule IDs are kept, and they are compared case-insensitively. Registering "R1" after
	 * "r1" has no effect.
	 */
	private Vector<String> registeredRules = new Vector<String>();
	
	private ConnectionPath[] includePaths;
	
	/**
	 * Keyed by the header's UNC name. The value may be null when no LPEX view could be made for
	 * the file.
	 */
	private HashMap<String, ASTFullEnumeration> cachedHeaderFileASTs = new
		HashMap<String, ASTFullEnumeration>();
	
	/**
	 * Manager maintains a list of header files not found during scans,
	 * so that clients can report the cumulative results.
	 */
	private HashSet<String> headerFilesNotFound = new
		HashSet<String>();
	
	/**
	 * UNC names of the headers already returned by the current retrieveHeaderFileInfo request,
	 * so that an include cycle ends and a shared include is returned once.
	 */
	private HashSet<String> headerFilesRetrieved = new
		HashSet<String>();
	
	/** 
	 * Private constructor 
	 */
	private HeaderFilesManager() {
		// constructor is empty
	}
	
	/**
	 * Implements the Singleton pattern to maintain instance of the
	 * header files manager.
	 * 
	 * @return HeaderFilesManager
	 */
	public static HeaderFilesManager getInstance() {
		return instance;
	}
	
	/**
	 * Register a particular HeaderFile-dependent rule for later processing.
	 * @param rule
	 */
	public void registerRule(ICPPHeaderFileInfoRequiredRule rule) {
		if (rule == null || rule.getID() == null ||
				registeredRules == null) {
			// A null rule or ID is ignored silently.
			return;
		}
		boolean alreadyRegistered = false;
		for (int i=0; i<registeredRules.size(); i++) {
		  if (registeredRules.elementAt(i) != null &&
				registeredRules.elementAt(i).equalsIgnoreCase(rule.getID())) {
			alreadyRegistered=true;
			break;
		  }
	    }
		if (!alreadyRegistered)
		  registeredRules.add(rule.getID());
	}
	
	/**
	 * Retrieve the list of registered rules that are present et this time
	 * in the scan.
	 * @param rules List of complete rules currently running in SourceScan
	 * @return Vector<ICPPHeaderFileInfoRequiredRule> of registered rules in current rules list
	 */
	private Vector<ICPPHeaderFileInfoRequiredRule> getRegisteredRulesInScan(ISourceScanRule[] rules) {
		Vector<ICPPHeaderFileInfoRequiredRule> activeRules =
			new Vector<ICPPHeaderFileInfoRequiredRule>();
		try {
			String curRuleID = null;
			if (registeredRules != null && registeredRules.size() > 0) {
				for (int i=0; i<registeredRules.size(); i++) {
					curRuleID = registeredRules.get(i);
					if (curRuleID != null) {
				      // A registered ID counts only if a rule with that ID is in this scan and
				      // also implements ICPPHeaderFileInfoRequiredRule. A null rules array throws
				      // here; the catch turns that into an empty result.
				      for (int j=0; j<rules.length; j++) {
					    if (rules[j] != null &&
					  		rules[j].getID() != null &&
					  		rules[j].getID().equalsIgnoreCase(curRuleID) &&
					  		rules[j] instanceof ICPPHeaderFileInfoRequiredRule) {
					      activeRules.add((ICPPHeaderFileInfoRequiredRule) rules[j]);
					    }
				      }
				    }
				}
				return activeRules;
			}
		} catch (Exception e) {
			e.printStackTrace();
			SourceScanPlugin.writeTrace(this.getClass().getName(),
			      "Error retrieving registered rules part of scan.", 20);
		}
		// Never returns null. The result is empty when nothing matches or an error occurs.
		return activeRules;
	}
	
	/**
	 * Provide the current source file being scanned for client rules that
	 * register for notification that this is the file being scanned.
	 * Rules will use either the ASTFullEnumeration API or the
	 * methods of this class to retrieve information about the files included
	 * in the source file currently being scanned.
	 * @param fileBeingScanned Connection path of file being scanned.
	 * @param rules List of all rules currently used in the scan
	 */
	public void provideHeaderFileIntoToRegisteredRules(ConnectionPath fileBeingScanned, ISourceScanRule[] rules) {
		Vector<ICPPHeaderFileInfoRequiredRule> activeRules = getRegisteredRulesInScan(rules);
		try {
			if (activeRules != null && activeRules.size() > 0) {
				/* Retrieve the include paths for the file being scanned */
				includePaths = HeaderFilePathsUtility.getIncludeFilePaths(fileBeingScanned);
				/* Now provide this information to the applicable rules for processing
				   during the SourceScan */
				for (int i=0; i<activeRules.size(); i++) {
					if (activeRules.get(i) != null) {
						// Cleared before each rule runs. The set therefore holds only the headers
						// missed while the last rule ran.
						headerFilesNotFound.clear();
						activeRules.get(i).processRequiredHeaderFiles();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SourceScanPlugin.writeTrace(this.getClass().getName(),
			      NLS.bind("Error providing header file information to rules while scanning file: {0}.",
			    		fileBeingScanned.getUNCName()), 20);
		}
	}
	
	/**
	 * Retrieve a connection path representing the visible header file.
	 * Returns the first occurrence of a file visible in the included
	 * path list.<br><br>
	 * Included path list order is:
	 *   - Project include paths;
	 *   - Include paths or environment variable paths that may be specified
	 *     in the preference page;
	 *   
	 * 
	 * @param headerFileName Name of header file to find
	 * @return ConnectionPath Full path of the visible header file;
	 *                null if header file could not be determined as visible at all.
	 */
	private ConnectionPath getVisibleHeaderFile(String headerFileName) {
		if (headerFileName == null) {
		  return null;
		} else {
		  try {
			ConnectionPath cp = null;
			// Paths are tried in the order built by getIncludeFilePaths, and null slots are
			// skipped. The first folder that contains the name wins.
			for (int i=0; includePaths != null && i<includePaths.length; i++) {
				if (includePaths[i] != null) {
				    // A null monitor is passed, so these lookups cannot be cancelled.
				    cp = HeaderFilePathsUtility.getMatchingHeaderFile(includePaths[i],headerFileName, null);
				    if (cp != null) {
				    	return cp;
				    }
				}
			}
		  } catch (Exception e) {
			  e.printStackTrace();
			  SourceScanPlugin.writeTrace(this.getClass().getName(),
				   NLS.bind("Error retrieving visible header file for included file: {0}.", headerFileName),
					    20);
		  }
		}
		return null;
	}
	
	/**
	 * Retrieve the ASTFullEnumeration corresponding to the file requested.
	 * If more than one ASTFullEnumeration is required, such as in the case where the
	 * requested file contains includes that are desired to be parsed, it is possible
	 * to retrieve the AST's for all included files in a depth first manner where
	 * the start of the collection of all ASTs returned is the ASTFullEnumeration of the
	 * requested file; the following objects in the collection are the ASTFullEnumerations
	 * of the required include files in the order of which they were detected during a
	 * depth first search of these include files.
	 * @param headerFileName Name of header file to return ASTFullEnumeration for
	 * @param parseIncludedFiles True to also return all ASTs of files included by the requested
	 * header file; false to only return ASTFullEnumeration of requested header file
	 * @return Vector<ASTFullEnumeration> of information corresponding to include files
	 *         of requested header file in a depth first manner
	 */
	public Vector<ASTFullEnumeration> retrieveHeaderFileInfo(String headerFileName, boolean parseIncludedFiles) {
		Vector<ASTFullEnumeration> ret = new Vector<ASTFullEnumeration>();
		boolean firstRequest = headerFilesRetrieved.isEmpty();
		/* Find the visible representation of the current file */
		ConnectionPath fullHeaderFileCP = getVisibleHeaderFile(headerFileName);
		try {
			/* If null returned, then file was not found; user will be prompted of this later */
			if (fullHeaderFileCP != null &&
					fullHeaderFileCP.getUNCName() != null) {
				if (!headerFilesRetrieved.add(fullHeaderFileCP.getUNCName())) {
					return ret;
				}
				/* First, see if we parsed this file before; if yes we need only for the AST
				   which will already be cached... */
				if (cachedHeaderFileASTs != null &&
						cachedHeaderFileASTs.containsKey(fullHeaderFileCP.getUNCName())) {
					ret.add(cachedHeaderFileASTs.get(fullHeaderFileCP.getUNCName()));
				} else {
				  /* Add the information about this AST to the cache now */
				  ASTFullEnumeration ASTForHeaderFile = null;
				  ISupportedBaseItem fileHandle =
					  ConnectionManager.getBaseItemFromConnectionPath(fullHeaderFileCP, false, true).getResult();
				  // The view is only used to feed the parser. Without one, a null AST is cached
				  // and returned, and later requests return that null too.
				  LpexView dummyView = ProjectSingleSourceScanInformationProvider.getLpexViewForFile(fileHandle);
				  if (dummyView != null) {
					/* Create the parser and continue */
					TPFCPPASTBuildingParser parser = new TPFCPPASTBuildingParser(dummyView, fullHeaderFileCP,
							    SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
				    ASTForHeaderFile = parser.constructAndRetrieveAST();
				    parser.terminateParser();
				  }
				  /* Add this AST to the cache */
				  cachedHeaderFileASTs.put(fullHeaderFileCP.getUNCName(), ASTForHeaderFile);
				  ret.add(cachedHeaderFileASTs.get(fullHeaderFileCP.getUNCName()));
				}
				if (parseIncludedFiles) {
					  /* Check to see if the user also wants the ASTs for files included within
					     this header file */
					  ASTFullEnumeration curAST = cachedHeaderFileASTs.get(fullHeaderFileCP.getUNCName());
					  if (curAST != null) {
						  curAST.resetEnumeration();
						  while (curAST.hasMoreElements()) {
							  CPPASTInformationNode next = (CPPASTInformationNode) curAST.nextElement();
							  if (next != null &&
									  (Object) next instanceof CPPIncludeStatement) {
								  CPPIncludeStatement includeNode= (CPPIncludeStatement) (Object) next;
								  // Depth first: each included header's results, including its own
								  // includes, are appended before the next include statement is
								  // handled.
								  ret.addAll(retrieveHeaderFileInfo(includeNode.getUnquotedFileName(), parseIncludedFiles));
							  }
						  }
					  }
				}
			} else {
				/* Header file not found, add it to the list of files not found */
				headerFilesNotFound.add(headerFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SourceScanPlugin.writeTrace(this.getClass().getName(),
				   NLS.bind("Error retrieving header file information for file: {0}.", fullHeaderFileCP.getUNCName()),
				    	20);
		} finally {
			if (firstRequest) {
				headerFilesRetrieved.clear();
			}
		}
		return ret;
	}
	
	/**
	 * Retrieve the String list of files not found during SourceScans.
	 * 
	 * @return HashSet List of files not found
	 */
	public HashSet<String> getHeaderFilesNotFound() {
		// This returns the live set, not a copy. It changes on later lookups and is cleared when
		// the next rule runs.
		return headerFilesNotFound;
	}
	
	/**
	 * Clear the list of ASTs resulting from parsing files.
	 * After all refactoring is done clients should call
	 * this method to clear memory allocated to the list
	 * of ASTs found in the parse of the included headers.
	 */
	public void clearCachedHeaderFileASTs() {
		// Lookups made after this find no header until include paths are provided again. The
		// not-found set is left unchanged.
		includePaths = new ConnectionPath[0];
		cachedHeaderFileASTs.clear();
	}
}
