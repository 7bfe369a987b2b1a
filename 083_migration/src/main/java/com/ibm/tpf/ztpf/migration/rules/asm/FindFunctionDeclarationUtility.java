package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.etools.remote.search.model.FileSearchNode;
import com.ibm.etools.remote.search.subsystem.UniversalLuceneSearchSubSystem;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.RISResultForPJ29640mn;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTBuildingParser;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserRule;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilePathsUtility;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;

/**
 * This class will help find function declarations in the given file.  This is useful
 * when scanning a .C file for a TPF specific macro call and you want to know the
 * parameter names and types.  This can be quite complicated in some cases including 
 * when macros are involved. But we will do our best :-)
 * 
 */
public class FindFunctionDeclarationUtility {
	
	/**
	 * One cache shared by every caller and every file scanned in this session.
	 */
	private static CachedResultsManager cacheManager = new CachedResultsManager();
	
	/**
	 * Get the function declaration for the given function name in the given file.
	 * The file should be scanned as a header file or the results probably won't be that
	 * great.  Since this file name should really be in the include paths in the project
	 * properties, the resulting search will come out of the TPFAST for this file (if it's
	 * there), or we will parse the file on the fly.
	 * 
	 * @param functionName the name of the function declaration we are looking for
	 * @param parentFile the file we are actually scanning that we want to find the function call in
	 * @return the function declaration, or null if it could not be found
	 */
	public static CPPNamedTypeNode getFunctionDeclaration(String functionName, ConnectionPath parentFile) {
		// Stays null when the user cancels the search.
		CPPNamedTypeNode result = null;
		/* first see if this is cached */
		CachedSearchResult cachedResult = cacheManager.getCachedResult(functionName, parentFile);
		// A cached entry is returned as is, with no new search, even when the stored result is
		// null.
		if (cachedResult != null) {
			result = cachedResult.result;
		}
		else {
			ConnectionPath[] includePaths  = HeaderFilePathsUtility.getIncludeFilePaths(parentFile);
			/* then search the include paths for it */
			try {
				result = getFunctionDefinitionQuick(functionName, includePaths); 
				// Not reached on cancel, so a cancelled search is not cached and the next call
				// searches again.
				cacheManager.cacheResult(functionName, includePaths, result);
			}
			catch(InterruptedException e) {
				/* user cancelled or the search failed, we'll go with the nothing result here */
			}
		}
		return result;
	}
	
	/**
	 * Get the function declaration for the given function name in the given file.
	 * The file should be scanned as a header file or the results probably won't be that
	 * great.  Since this file name should really be in the include paths in the project
	 * properties, the resulting search will come out of the TPFAST for this file (if it's
	 * there), or a search is done of the header file paths to try and find the declaration here.
	 * 
	 * @param functionName the name of the function declaration we are looking for
	 * @param fileBeingScanned the file we are actually scanning that we want to find the function call in
	 * @return a result object containing the function declaration, or an error, or nothing.
	 * Null is returned if we cannot even start the search, which should be impossible given the
	 * fileBeingScanned passed in (which we are already scanning)
	 */
	public static RISResultForPJ29640mn getFunctionDeclarationRemoteIndexSearch(String functionName, ConnectionPath fileBeingScanned) {
		// Stays null when there are no include paths, or every entry is null.
		RISResultForPJ29640mn result = null;
		CachedSearchResult cachedResult = cacheManager.getCachedResult(functionName, fileBeingScanned);
		if (cachedResult != null) {
			// A cache hit carries no error text.
			result = new RISResultForPJ29640mn(cachedResult.result, null);
		}
		else {
			/* get all the include files in the source */
			ConnectionPath[] includePaths  = HeaderFilePathsUtility.getIncludeFilePaths(fileBeingScanned);
			if (includePaths != null) {
			
				// Include paths are visited in order until one yields a declaration, and a later
				// path that sets result replaces what an earlier one set.
				searchPaths:
				for (int i = 0; i < includePaths.length; i++) {
					ConnectionPath curIncludePath = includePaths[i];
					// Only remote paths go through the index search. Local paths get a message at
					// the else branch below.
					if (curIncludePath != null && curIncludePath.isLocal() == false) {
					
						// first get the details needed to execute the search
						UniversalLuceneSearchSubSystem sss = null;
						LocateRemoteFileResult remoteFileResult = ConnectionManager.getIRemoteFileFromConnectionPath(curIncludePath, true, true);
						if (remoteFileResult != null && remoteFileResult.getConnectedResult() != null) {
							IRemoteFile remoteFile = remoteFileResult.getConnectedResult();
							IHost host = remoteFile.getHost();
	
							ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
							ISubSystem[] sses = sr.getSubSystems(host);
	
							// The first Lucene search subsystem found on the host is used.
							for (int j = 0; j < sses.length; j++) {
								if (sses[j] instanceof UniversalLuceneSearchSubSystem) {
									sss = (UniversalLuceneSearchSubSystem) sses[j];
									break;
								}					
							}
						}
							
						String path = curIncludePath.getAbsoluteName();
						
						boolean continueScan = true;
						// prepare the search subsystem (utility plugin for ris) to scan this path
						if (sss != null) {
							// The path must be indexed before it can be searched. The index is
							// built only when the create-index activity is enabled.
							if (!sss.hasIndex(path, "generic.index")) {
								boolean shouldCreateIndex = false;
								IWorkbenchActivitySupport workbenchActivitySupport = PlatformUI.getWorkbench().getActivitySupport();
								IActivityManager activityManager = workbenchActivitySupport.getActivityManager();
								HashSet enabledActivityIds = new HashSet(activityManager.getEnabledActivityIds());
								Iterator iter = enabledActivityIds.iterator();
								if (iter != null) {
									while (iter.hasNext()) {
										Object obj = iter.next();
										if (obj != null && obj instanceof String) {
											String actionString = (String)obj;
											if ("com.ibm.etools.remote.search.createIndexAction".equals(actionString)) {
												// this is enabled
												shouldCreateIndex = true;
												break;
											}
										}
									}
								}
								
								if (shouldCreateIndex) {
									// create the lucene index (takes a while to return)
									try {
										// Only file names matching the header-file pattern are
										// indexed. This call blocks until indexing ends.
										IStatus status = sss.index(path, HeaderFilePathsUtility.getHeaderFileNameMatchingPattern(), new NullProgressMonitor());
										// Any status that is not the shared OK_STATUS instance
										// counts as a failure, including null.
										if (status != Status.OK_STATUS) {
											SystemMessage createIndexFailed = ZTPFMigrationPlugin.getDefault().getPluginMessage("TPFI2203");
											String statusMessage = "";
											if (status != null) {
												statusMessage = status.getMessage();
											}
											result = new RISResultForPJ29640mn(null, createIndexFailed.getFullMessageID() + " - " + createIndexFailed.getLevelOneText() + " " + statusMessage);
											continueScan = false;
										}
									}
									catch(Exception e) {
										SystemMessage createIndexFailed = ZTPFMigrationPlugin.getDefault().getPluginMessage("TPFI2203");
										result = new RISResultForPJ29640mn(null, createIndexFailed.getFullMessageID() + " - " + createIndexFailed.getLevelOneText());								
										continueScan = false;
									}
								}
								else {
									// With the activity disabled, no index is built and this path
									// is not searched.
									SystemMessage createIndexDisabled = ZTPFMigrationPlugin.getDefault().getPluginMessage("TPFI2201");
									result = new RISResultForPJ29640mn(null, createIndexDisabled.getFullMessageID() + " - " + createIndexDisabled.getLevelOneText() + " " + createIndexDisabled.getLevelTwoText());
									continueScan = false;
								}
							}				
						}
						else {
							// Without a search subsystem this path cannot be searched.
							SystemMessage subsystemNotFound = ZTPFMigrationPlugin.getDefault().getPluginMessage("TPFI2205");
							result = new RISResultForPJ29640mn(null, subsystemNotFound.getFullMessageID() + " - " + subsystemNotFound.getLevelOneText() + " " + subsystemNotFound.getLevelTwoText());
							continueScan = false;
						}
							
						try {
							if (continueScan) {
								Object[] results = null;
								try {
									// On failure results stays null, so only the error result is
									// kept for this path.
									results = sss.searchIndex(new NullProgressMonitor(), path, functionName);
								}
								catch(Exception e) {
									SystemMessage searchIndexFailed = ZTPFMigrationPlugin.getDefault().getPluginMessage("TPFI2204");
									result = new RISResultForPJ29640mn(null, searchIndexFailed.getFullMessageID() + " - " + searchIndexFailed.getLevelOneText());
								}
								
								if (results != null) {
									/* the results coming back here aren't in alphabetical order */
									for (int ind1 = 0; ind1 < results.length; ind1++) {
										for (int ind2 = 0; ind2 < results.length; ind2++) {
											if (ind1 != ind2 && results[ind1] != null && (results[ind1] instanceof FileSearchNode) && 
													results[ind2] != null && (results[ind2] instanceof FileSearchNode)) {
												String path1 = ((FileSearchNode)results[ind1]).getAbsolutePath();
												String path2 = ((FileSearchNode)results[ind2]).getAbsolutePath();
												if (path1 != null && path2 != null) {
													if (path1.compareTo(path2) < 0) {
														Object tmpRes = results[ind1];
														results[ind1] = results[ind2];
														results[ind2] = tmpRes;
													}
												}
											}
										}
									}
									
									// Within one include path, the first file in path order that
									// yields a declaration wins.
									for (int j = 0; j < results.length; j++) {
										if (results[j] instanceof FileSearchNode) {
											FileSearchNode node = (FileSearchNode)results[j];
											// Each hit is addressed on the same remote system as
											// the include path it came from.
											String uncPath = ConnectionPath.createUNCPath(curIncludePath.getRemoteSystemName(), node.getAbsolutePath());
											ConnectionPath cp = null;
											try {
												cp = ConnectionManager.createConnectionPathForUNCPath(uncPath, ConnectionPath.IS_NOT_DIRECTORY);
											} catch (InvalidConnectionInformationException e) {
												e.printStackTrace();
											}
											if (cp != null) {
												// Each candidate file is parsed on its own to
												// confirm it really declares the function.
												CPPNamedTypeNode namedTypeNode = getFunctionDeclaration(cp, functionName);
												if (namedTypeNode != null) {
													// Stored under the include paths so later lookups
													// can skip the remote search.
													cacheManager.cacheResult(functionName, includePaths, namedTypeNode);
													result = new RISResultForPJ29640mn(namedTypeNode, null);
													if (result != null) {
														break searchPaths;
													}
												}
											}
										}
									}
								}
							}
						}
						catch(Exception e) {
							// Any other failure is only printed, and the loop moves on to the next
							// include path.
							e.printStackTrace();
						}
					}
					else if (curIncludePath != null && curIncludePath.isLocal() == true) {
						SystemMessage cannotIndexLocalPath = ZTPFMigrationPlugin.getDefault().getPluginMessage("TPFI2202");
						// The message names the local path that could not be indexed.
						cannotIndexLocalPath.makeSubstitution(curIncludePath.getAbsoluteName());
						result = new RISResultForPJ29640mn(null, cannotIndexLocalPath.getFullMessageID() + " - " + cannotIndexLocalPath.getLevelOneText());
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Runs the include-path search under a progress dialog on the UI thread. syncExec blocks the
	 * caller until the dialog closes. Errors inside the dialog are printed. A cancel or an error
	 * is rethrown as InterruptedException.
	 */
	private static CPPNamedTypeNode getFunctionDefinitionQuick(String functionName, ConnectionPath[] includePaths) throws InterruptedException {
		final DoIncludePathSearchRunnable searchRunnable = new DoIncludePathSearchRunnable(functionName, includePaths);
		final boolean[] searchFailed = new boolean[] { false };

		try {
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					ProgressMonitorDialog progressMonitor = new ProgressMonitorDialog(Display.getDefault().getActiveShell());
					try {
						// Forked and cancelable, so the UI stays responsive and the user can stop
						// the search.
						progressMonitor.run(true, true, searchRunnable);
					} catch (InvocationTargetException e) {
						searchFailed[0] = true;
						e.printStackTrace();
					} catch (InterruptedException e) {
					}
				}
				
			});
		}
		catch(Exception e) {
		}
		
		// Cancellation or a failed search is turned into an exception so the caller can tell it
		// apart from "not found" and skip caching it.
		if (searchRunnable.isCancelled() || searchFailed[0]) {
			throw new InterruptedException();
		}
		
		return searchRunnable.getSearchResultNodePair();
	}
	
	/*
	 * This does the single source scan to find the header file defining the function
	 */
	private static CPPNamedTypeNode getFunctionDeclaration(ConnectionPath fileName, String functionName) {
		CPPNamedTypeNode declaration = null;
		if (fileName != null) {
			/* get the parser name from the file filter */
			String parserName = ProjectSingleSourceScanInformationProvider.getParserName(fileName.getFilter());
			if (parserName != null && "tpfcpp".equals(parserName)) {
				/* get the file */
				ISupportedBaseItem fileHandle = ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
				if (fileHandle != null) {
					FindFunctionDeclarationRule findRule = new FindFunctionDeclarationRule(functionName);
					LpexView dummyView = ProjectSingleSourceScanInformationProvider.getLpexViewForFile(fileHandle);
					if (dummyView != null) {
						TPFCPPASTBuildingParser parser = new TPFCPPASTBuildingParser(dummyView, fileName, SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
						parser.scan( new ICPPParserRule[]{findRule}, null, HeaderFilesManager.getInstance());
						// The parser is ended before the rule's result is read.
						parser.terminateParser();
						declaration = findRule.getFunctionDeclaration();
					}
				}
			}
		}
		return declaration;
	}
}
