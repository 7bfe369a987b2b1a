/*
 * Merges two or more selected code coverage timestamp directories on the host and records the
 * result locally. run gathers each selected directory's identity, annotation text and a summary
 * line. It lets the user pick merge options in a dialog and submits one merge request to the host
 * of the first directory. It then passes the response lines to handleMergeResponse. That method
 * finds the new directory's path in the response, registers it as merged under the merge name, and
 * optionally loads its results into the code coverage view. It also writes annotations.txt and
 * mergeinfo.txt into the directory and drops the results of listed inputs from the view.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResources;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageTPFRequestManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeDialog;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeResources;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryInfo;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryManager;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.TimestampFileInfo;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MergeResultsTimestampDirAction extends AbstractTimestampDirAction {

	public MergeResultsTimestampDirAction(Shell shell) {
		super(CCVMergeResources.CodeCoverageMerge_15, "ICON_CCV_MERGE_ACTION", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageMerge);
	}
	
	/**
	 * Requires at least two selected items, the same count run checks; item types are not checked
	 * here, so run later uses only the timestamp directories it finds.
	 */
	public boolean isEnabled() {
		if (getSelection()!= null && getSelection().size() > 1) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Parses the host merge output as a small state machine. A TPFT3623I line arms the next check,
	 * and the line right after it must start with TPFT3624I. The line after that must start with
	 * Directory: followed by the merged directory's absolute path. Any break in this sequence
	 * resets the state, so only a complete three-line run is acted on, and each complete run in
	 * the response is handled. A null response does nothing, and exceptions from the file writes
	 * below are not caught here.
	 */
	public static void handleMergeResponse(Vector<String> mergeResponse, TPFCodeCoverageSubsystem ss, String mergeName, final boolean fromCCVView, 
			Vector<String> annotationFileContents, Vector<String> mergeInfo, Vector<String> sessionTimestampKeysToRemoveFromCCVView) {
		if (mergeResponse != null) {
			boolean prevWasMergeComplete = false, prevWasMergeStatus = false;
			for (int i = 0; i < mergeResponse.size(); i++) {
				String line = mergeResponse.elementAt(i);
				if (line != null) {
					if (line.startsWith("TPFT3623I")) { //$NON-NLS-1$
						prevWasMergeComplete = true;
					}
					else if (prevWasMergeComplete) {
						prevWasMergeComplete = false;
						// this should be the TPFT3624I line, followed by the directory line
						if (line.startsWith("TPFT3624I")) { //$NON-NLS-1$
							prevWasMergeStatus = true;
						}
					}
					else if (prevWasMergeStatus) {
						prevWasMergeStatus = false;
						String prefix = "Directory:"; //$NON-NLS-1$
						if (line.startsWith(prefix)) {
							// Example: for Directory:/x/ws1.sessA/ts01 the path is
							// /x/ws1.sessA/ts01; splitting on / gives the last two parts ws1.sessA
							// and ts01, so the session is sessA and the timestamp directory is
							// ts01.
							String absolutePath = line.substring(prefix.length());
							if (absolutePath != null) {
								String[] parts = absolutePath.split("/"); //$NON-NLS-1$
								if (parts != null && parts.length >= 2 && parts[parts.length - 2] != null && 
										parts[parts.length - 1] != null) {
									String workstationAndSession = parts[parts.length - 2];
									
									// Takes the text after the first dot; with no dot indexOf
									// returns -1, so the whole part becomes the session name.
									String sessionName = workstationAndSession.substring(workstationAndSession.indexOf('.') + 1);
									String timestampDirName = parts[parts.length - 1];
									if (sessionName != null && timestampDirName != null) {
										// mark the new merged timestamp directory as a merged timestamp directory
										String sessionTimestampKey = CodeCoverageUtil.getKey(sessionName, timestampDirName);
										// The merged directory is recorded under its session and
										// timestamp key, so later lookups can tell it was produced
										// by the merge with this name.
										CCVMergeTimestampDirectoryManager.addMergeTimestampDirectory(sessionTimestampKey, mergeName);
										// also add newly merged timestamp directory to CCV View when
										// the merge was started from the CCV View
										if (fromCCVView && sessionName != null && timestampDirName != null) {
											try {			
												String parentSessionFilterString = null;
												// Looks among the subsystem's children for the
												// filter, held directly or through a filter
												// reference, whose name equals the session name, and
												// keeps its first filter string; without a match
												// nothing is downloaded or shown.
												Object[] objs = ss.getChildren();
												for (int j = 0; j < objs.length; j++) {
													Object obj = objs[j];
													if (obj instanceof ISystemFilter || obj instanceof ISystemFilterReference) {
														ISystemFilter filter = null;
														if (obj instanceof ISystemFilter) {
															filter = (ISystemFilter)objs[j];
														}
														else if (obj instanceof ISystemFilterReference) {
															ISystemFilterReference filterRef = (ISystemFilterReference) objs[j];
															filter = filterRef.getReferencedFilter();
														}	
														if (filter != null && filter.getName().equals(sessionName)) {
															parentSessionFilterString = filter.getFilterStrings()[0];
															break;
														}
													}
												}
												if (parentSessionFilterString != null) {
													String remoteResultsDirectory = absolutePath.trim();
													// The local copy location is derived from the host
													// name and the trimmed remote path, the same inputs
													// the view action uses for a non-merged directory.
													String destinationDirectory = CodeCoverageUtil.getLocalDestinationDirectoryForResultsFiles(
															ss.getHostName(), remoteResultsDirectory);							
													boolean downloadedFreshCCVSResultsFile = CodeCoverageUtil.downloadCCVSResultsFile(
															(CodeCoverageConnectorService)ss.getConnectorService(), 
															ss.getHostName(), sessionName, parentSessionFilterString,
															remoteResultsDirectory, destinationDirectory);
													// Three cases follow: a fresh download replaces any
													// cached entry with a newly added one; with no
													// cached entry one is added from the local copy; a
													// cached entry without a fresh download is shown as
													// it is.
													boolean unknownCCVSResultsFile = false;
													CCVSResultsFile existingData = CCVSResultsFileManager.getCCVSResultsFileAndTimestamp(sessionTimestampKey);
													if (existingData == null) {
														unknownCCVSResultsFile = true;												
													}
													else {
														// reload the merge file we already have
														if (downloadedFreshCCVSResultsFile) {
															// remove original file data from CCVSResultsFileManager
															CCVSResultsFileManager.removeCCVSResultsFile(sessionTimestampKey);
														}
													}
													if (downloadedFreshCCVSResultsFile || unknownCCVSResultsFile) {
														final CCVSResultsFile fileAdded = CCVSResultsFileManager.addCCVSResultsFile(sessionName, 
																timestampDirName, destinationDirectory, ss.getHostName(), parentSessionFilterString);
														// syncExec runs the perspective switch and view
														// refresh on the display thread and waits for them,
														// so the view is updated before the annotation and
														// summary files are written.
														Display.getDefault().syncExec(new Runnable() {
															public void run() {
																CodeCoverageUtil.switchToCodeCoveragePerspective(
																		CodeCoveragePlugin.getActiveWorkbenchShell());
																CodeCoverageUtil.refreshVisibleCodeCoverageView(true,
																		false, false, fileAdded);														
															}
														});
													}
													else if (existingData != null) {
														// Copied into a final local so the anonymous
														// Runnable can capture it.
														final CCVSResultsFile finalExistingData = existingData;
														Display.getDefault().syncExec(new Runnable() {
															public void run() {
																CodeCoverageUtil.switchToCodeCoveragePerspective(
																		CodeCoveragePlugin.getActiveWorkbenchShell());
																CodeCoverageUtil.refreshVisibleCodeCoverageView(true,
																		false, false, finalExistingData);														
															}
														});
													}
												}
											} catch (Exception e) {
												// just catch and let the process continue
												CodeCoveragePlugin.writeTrace(MergeResultsTimestampDirAction.class.getName(),
														"Error occurred while viewing analysis results for: " + timestampDirName + ": " + //$NON-NLS-1$ //$NON-NLS-2$
														e.getMessage(), 50);					
											}									
										}
										
										// These writes happen whether or not the view was updated,
										// and only when the caller supplied non-empty contents;
										// both files go into the merged directory on the host.
										if (annotationFileContents != null && annotationFileContents.size() > 0) {
											// now write out merge annotations file for use by annotation dialog editor when needed
											CodeCoverageConnectorService ftpService = (CodeCoverageConnectorService)ss.getConnectorService();
											ftpService.writeFileContent(absolutePath.trim(), annotationFileContents, "annotations.txt"); //$NON-NLS-1$
										}									
										if (mergeInfo != null && mergeInfo.size() > 0) {
											// now write out mergeinfo.txt file that contains summary 
											// of data used to create the merged directory
											CodeCoverageConnectorService ftpService = (CodeCoverageConnectorService)ss.getConnectorService();
											ftpService.writeFileContent(absolutePath.trim(), mergeInfo, "mergeinfo.txt"); //$NON-NLS-1$										
										}
										// A non-null list, even an empty one, queues one view
										// refresh after the listed keys are dropped; asyncExec
										// does not wait for it.
										if (sessionTimestampKeysToRemoveFromCCVView != null) {
											for (int j = 0; j < sessionTimestampKeysToRemoveFromCCVView.size(); j++) {
												CCVSResultsFileManager.removeCCVSResultsFile(
													sessionTimestampKeysToRemoveFromCCVView.elementAt(j));
											}
											Display.getDefault().asyncExec(new Runnable() {
												public void run() {
													CodeCoverageUtil.refreshVisibleCodeCoverageView(false, true, false, null);
												}
											});																				
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only runs for two or more selected items. Each timestamp directory among them adds a merge
	 * entry and a summary line. If any directory's annotations file exists but is not accessible,
	 * the loop stops and no dialog opens.
	 */
	public void run() {
		IStructuredSelection selection = getSelection();
		if (selection != null) {
			Object[] objs = selection.toArray();
			if (objs != null && objs.length > 1) {
				try {
					Vector<String> mergedAnnotationContents = new Vector<String>();
					Vector<String> mergeInfo = new Vector<String>();
					
					boolean accessAllowed = true;
					Vector<CCVMergeTimestampDirectoryInfo> dirs = new Vector<CCVMergeTimestampDirectoryInfo>();
					TPFCodeCoverageTimestampDirectory firstDir = null;
					for (int i = 0; i < objs.length; i++) {
						Object obj = objs[i];
						if (obj instanceof TPFCodeCoverageTimestampDirectory) {
							TPFCodeCoverageTimestampDirectory curDir = (TPFCodeCoverageTimestampDirectory)obj;
							if (firstDir == null) {
								firstDir = curDir;
							}

							// Host, session and timestamp display name with localized labels; this
							// line heads the directory's annotation block and is also one line of
							// mergeInfo.
							String dirDetails = CCVSResources.CCVSResultsFile_summaryHost + " " + //$NON-NLS-1$
							curDir.getSubSystem().getHost().getHostName() + " " + CCVSResources.CCVSResultsFile_summarySession + " " + //$NON-NLS-1$  //$NON-NLS-2$
							curDir.getSessionName() + " " + CCVSResources.CCVSResultsFile_summaryTimestamp + " " + curDir.getTimestampDirDisplayName(); //$NON-NLS-1$ //$NON-NLS-2$
							
							dirs.add(new CCVMergeTimestampDirectoryInfo(curDir.getParentSessionFilterString(), 
									curDir.getSessionName(), curDir.getTimestampDirName(), 
									curDir.getTimestampDirDisplayName(), curDir.getSubSystem().getHost().getHostName()));
							// A directory without annotations.txt still takes part in the merge;
							// only its annotation block is skipped.
							TimestampFileInfo fileInfo = curDir.getFileInfo("annotations.txt"); //$NON-NLS-1$
							if (fileInfo != null) {
								if (!fileInfo.isAccessAllowed()) {
									accessAllowed = false;
									break;
								}
								else {
									if (fileInfo.getFileContent() != null && fileInfo.getFileContent().size() > 0) {
										mergedAnnotationContents.add(dirDetails);
										Vector<String> tmp = fileInfo.getFileContent();
										// Removes separator lines from the copied annotations so
										// that only the separators added below divide directories.
										// An entry at index 0 is removed as well.
										while (tmp.indexOf("=============") >= 0) { //$NON-NLS-1$
											tmp.remove(tmp.indexOf("=============")); //$NON-NLS-1$
										}
										mergedAnnotationContents.addAll(tmp);
										// Example: two directories with annotations give summary1,
										// notes1, separator, summary2, notes2, separator.
										mergedAnnotationContents.add("=============\n"); //$NON-NLS-1$
									}									
								}
							}
							mergeInfo.add(dirDetails);
						}						
					}
					
					// dirs is empty when no selected item was a timestamp directory, and then no
					// dialog opens.
					if (accessAllowed && dirs.size() > 0) {
						CCVMergeDialog d = new CCVMergeDialog(getShell(), dirs);
						if (d.open() == Dialog.OK) {
							// The request carries every selected directory together with the
							// dialog's destination session, merge name, analysis choice, discard
							// option and destination timestamp index.
							CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(requestType, 
									dirs, d.getDestinationSessionFilterString(), d.getMergeName(), 
									d.getDestinationSessionName(), 
									d.isMergeAndNoAnalysis(), 
									d.isMergeAndSizeAnalysis(), 
									d.isMergeAndSourceAnalysis(), 
									d.isDiscardAllMergeCollections(), d.getDestinationTimestampIndex());
							try {
								// The reply is stored in the inherited response field; the request
								// goes to the host of the first directory.
								response = CodeCoverageTPFRequestManager.getInstance().submitRequest(request, 
										dirs.elementAt(0).getHostName(), true);	
								// When the user chose to remove merged collections or discard all
								// of them, each input directory's key is listed so its results
								// leave the view. Otherwise the empty list still causes one view
								// refresh in handleMergeResponse. fromCCVView is passed as false,
								// so no results file is downloaded on this path.
								Vector<String> sessionTimestampKeysToRemoveFromCCVView = new Vector<String>();
								if (d.isRemoveMergedCollections() || d.isDiscardAllMergeCollections()) {
									for (int i = 0; i < dirs.size(); i++) {
										sessionTimestampKeysToRemoveFromCCVView.add(
												CodeCoverageUtil.getKey(dirs.elementAt(i).getSessionName(), dirs.elementAt(i).getTimestampDirName()));
									}
								}
								// Uses the subsystem of the first selected timestamp directory.
								handleMergeResponse(response, 
										(TPFCodeCoverageSubsystem)firstDir.getSubSystem(),
										d.getMergeName(), false, mergedAnnotationContents, mergeInfo, sessionTimestampKeysToRemoveFromCCVView);
								// Runs only after the submit and the response handling succeed; a
								// failure skips it and is only traced.
								refreshFilters();
							} catch (Exception e) {
								CodeCoveragePlugin.writeTrace(AbstractTimestampDirAction.class.getName(),
										"Error occurred while sending " +  //$NON-NLS-1$
										requestType + " request for timestamp directory: " +  //$NON-NLS-1$
										e.getMessage(), 50);
							}
						}
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(MergeResultsTimestampDirAction.class.getName(),
							"Error occurred while merging results for selection: " +  //$NON-NLS-1$
							e.getMessage(), 50);			
				}
			}
		}
	}
	
}
