/*
 * Removes the ignore annotations behind the markers selected in an ignored-errors list view. run
 * maps each selected marker to its file name and may ask the user to confirm.
 * getErrorsToUnignoreVector turns each marker into a parser-specific ignored result, and the
 * sorted results are then processed in order. For each one the annotation is stripped from the
 * in-memory line array, then either the open editor's document is edited or the file's other
 * markers are shifted, and the marker is deleted. When the file name changes, or the last entry is
 * reached, the finished file is saved through its editor and updateFile. Entries that could not be
 * removed are collected and shown in a dialog at the end.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.editorutilities.EditorContentInformation;
import com.ibm.tpf.connectionmgr.errorlist.ErrorListAction;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.results.api.RemoveIgnoreAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.UndeletedAnnotationsInformationDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.UnignoreErrorConfirmationDialog;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.ignore.CPPIgnoredResult;
import com.ibm.tpf.ztpf.sourcescan.ignore.HLASMIgnoredResult;
import com.ibm.tpf.ztpf.sourcescan.ignore.SabretalkIgnoredResult;
import com.ibm.tpf.ztpf.sourcescan.util.FileUpdateManager;
import com.ibm.tpf.ztpf.sourcescan.util.MigrationFileSavedListener;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;
import com.ibm.tpf.ztpf.sourcescan.util.UndeletedAnnotationInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * Action that will remove the ignored status from a selected errors.
 */
public class UnignoreErrorAction extends ErrorListAction
{
    /**
     * Constructor:  Makes new UnignoreErrorAction and adds the list of errors view to it.
     *
     * @param taskList  reference to list of ignored errors view
     * @param id        id of this action
     */
    public UnignoreErrorAction(zOSErrorListView taskList, String id)
    {
        super(taskList, id);
    }

    /**
     * Gets the set of errors that we are going to attempt to unignore as a vector.
     *
     * @return vector of ignored results objects specifying which errors we will attempt to unignore
     */
    private Vector<AnnotationAndMarkerPair> getErrorsToUnignoreVector(List list, HashMap<IMarker, String> fileNameForMarker)
    {
        // One pair is built per selected marker whose file's parser name is tpfcpp, tpfhlasm+ or
        // sabretalk. Markers for other or unknown parsers, and markers whose attributes fail to
        // read or cast, are left out with only a stack trace. The result can therefore be shorter
        // than the selection.
        Vector<AnnotationAndMarkerPair> errorsToUnignore = new Vector<AnnotationAndMarkerPair>();
        for (int i = 0; i < list.size(); i++)
        {
            IMarker curMarker = (IMarker) list.get(i);
            try
            {
                // The marker's "id" attribute becomes the ignored result's identifier. The file
                // name comes from the map that run filled, so a marker with no entry there gets
                // null here.
                String ignoredErrorID = (String) curMarker.getAttribute("id");
                String fileName = fileNameForMarker.get(curMarker);
                ConnectionPath path = ConnectionManager.createConnectionPath(fileName, ConnectionPath.IS_NOT_DIRECTORY);
                // The parser name chooses which ignored-result class and which location type are
                // built for this marker.
                String parserName = ProjectSingleSourceScanInformationProvider.getParserName(fileName);
                if (parserName != null && parserName.equals("tpfcpp"))
                {
                    SourceFileRangeLocation commentLocation;
                    try
                    {
                        commentLocation = new SourceFileRangeLocation(
                            ((Integer) curMarker.getAttribute("lineNumber")).intValue(),
                            ((Integer) curMarker.getAttribute("relativeStartColumn")).intValue(), 
                            ((Integer) curMarker.getAttribute("lineNumber")).intValue(),
                            ((Integer) curMarker.getAttribute("relativeEndColumn")).intValue());
                        errorsToUnignore.add(new AnnotationAndMarkerPair(curMarker, new CPPIgnoredResult(ignoredErrorID, 
                                                                   commentLocation, path)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();                                     
                    }
                }
                else if (parserName != null && parserName.equals("tpfhlasm+"))
                {
                    HLASMSourceFileRangeLocation commentLocation;
                    try
                    {
                        // The HLASM location takes an extra first argument, passed as 0, ahead of
                        // the same single-line range built for the other parsers.
                        commentLocation = new HLASMSourceFileRangeLocation(
                            0,
                            (Integer) curMarker.getAttribute("lineNumber"),
                            (Integer) curMarker.getAttribute("relativeStartColumn"),
                            (Integer) curMarker.getAttribute("lineNumber"),
                            (Integer) curMarker.getAttribute("relativeEndColumn"));

                        errorsToUnignore.add(new AnnotationAndMarkerPair(curMarker, new HLASMIgnoredResult(ignoredErrorID, 
                                commentLocation, path)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (parserName != null && parserName.equals("sabretalk"))
                {
                    SourceFileRangeLocation commentLocation;
                    try
                    {
                        commentLocation = new SourceFileRangeLocation(
                            ((Integer) curMarker.getAttribute("lineNumber")).intValue(),
                            ((Integer) curMarker.getAttribute("relativeStartColumn")).intValue(), 
                            ((Integer) curMarker.getAttribute("lineNumber")).intValue(),
                            ((Integer) curMarker.getAttribute("relativeEndColumn")).intValue());
                        errorsToUnignore.add(new AnnotationAndMarkerPair(curMarker, new SabretalkIgnoredResult(ignoredErrorID, 
                                                                   commentLocation, path)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch(Throwable e){e.printStackTrace();}
        }
        // The pairs come back in selection order; run sorts them before use.
        return errorsToUnignore;
    }

    /**
     * Runs the unignore error action.
     * Removes the selected error from the errorlist and corrects file contents to have the ignored 
     * commented out
     */
    public void run()
    {
        // Get the selection from the parent class
        getSelection();

        // With nothing selected, the action only disables itself and makes no changes.
        if (selection == null || selection.isEmpty())
        {
            // This should not happen if the menu items are registered on the proper views
            setEnabled(false);
        }

        else
        {
            List list = selection.toList();
            // Each marker is mapped to its file name before any dialog opens, so the confirmation
            // can list the affected files. The same map is reused when the ignored results are
            // built.
            HashMap<IMarker, String> fileNameForMarker = new HashMap<IMarker, String>(); 
            
            // The try wraps the whole loop, so one failing lookup stops the filling. Markers after
            // it then have no entry in the map.
            try
            {
                IMarker curMarker;
                for (int i = 0; i < list.size(); i++)
                {
                    curMarker = (IMarker) list.get(i);
                    String fileName = ConnectionManager.getFilenameForMarker(curMarker);
                	fileNameForMarker.put(curMarker, fileName);               
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // Create and open the confirm dialog if the "No Prompt" option is not set
            String[] fileNames = new String[0];
            // The set collapses duplicates, so a file holding several selected markers is listed
            // once. The order of the names is not defined.
            HashSet<String> uniqueFileNames = new HashSet<String>();
            uniqueFileNames.addAll(fileNameForMarker.values());
            fileNames = uniqueFileNames.toArray(fileNames);

            // When the saveNoPrompt preference is true, no dialog is shown. rc then stays -1, but
            // it is never checked, because !showDialog already passes the test below.
            boolean showDialog = !TPFCorePlugin.getDefault().getPreferenceStore().
                                                getBoolean("tpf:sourcescan:UnignoreErrorConfirmationDialog:saveNoPrompt");
            int rc = -1;
            if (showDialog)
            {
                UnignoreErrorConfirmationDialog confirmDialog = new UnignoreErrorConfirmationDialog(
                                                                                    getShell(), fileNames);               
                rc = confirmDialog.open();
            }

            if (!showDialog || rc == org.eclipse.jface.window.Window.OK)
            {
                // Unignore the error. 
            	Vector<AnnotationAndMarkerPair>errorsToUnignore = getErrorsToUnignoreVector(list, fileNameForMarker);

                Vector<UndeletedAnnotationInfo> failedRemovals = new Vector<UndeletedAnnotationInfo>();
                AnnotationAndMarkerPair[] errorsToUnignoreArray = new AnnotationAndMarkerPair[0];
                errorsToUnignoreArray = errorsToUnignore.toArray(errorsToUnignoreArray);
                // The pairs are sorted by their own natural ordering. The loop below saves a file
                // whenever the absolute name changes between entries, so one file's entries must
                // be adjacent. A file split across separate runs would be loaded and saved more
                // than once.
                Arrays.sort(errorsToUnignoreArray);
                // The scan type stays NO_SCAN while edits are made. It switches to
                // SINGLE_SOURCE_SCAN_ONLY only around each save, and to BOTH_SCANS after the loop.
                MigrationFileSavedListener.setScanType(SourceScanTypeEnum.NO_SCAN);
                String prevFileName = "";
                String curFileName = "";
                // The prev* values describe the file last worked on, so it can be saved once the
                // next file starts. weMadeDirty records that this action itself edited the open
                // document.
                ISupportedBaseItem prevBaseFile = null;
                EditorContentInformation prevOpenFileInfo = null;
                boolean weMadeDirty = false;
                boolean haveAnySuccessfulDeletions = false;
                // updatedContent holds the current line array of the file being edited. Each
                // successful removal replaces it, so later removals in the same file see the
                // earlier ones.
                String[] updatedContent = null;
                try
                {
                	for (int i = 0; i < errorsToUnignoreArray.length; i++)
                	{
                		IIgnoredResultAnnotation nextToDelete = errorsToUnignoreArray[i].getAnnotation();

                		// The annotation's connection path is resolved to a base item. If nothing
                		// is found, the else branch below records COULD_NOT_FIND_ANNOTATION and
                		// traces the error.
                		LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(
                				nextToDelete.getAnnotationResultFile(), false, true);
                		if(result.getResult() != null)
                		{
                			ISupportedBaseItem baseFile = result.getResult();
                			if (baseFile != null)
                			{
                				curFileName = baseFile.getAbsoluteName();
                			}
                			// openFileInfo is null when the file is not open in an editor. That
                			// choice decides whether the document or the stored markers get
                			// adjusted below.
                			EditorContentInformation openFileInfo = EditorContentInformation.getOpenFileDocument(
                					nextToDelete.getAnnotationResultFile());

                			// A file switch is detected only after the first file has set
                			// prevFileName and the new absolute name differs from it.
                			if (prevFileName != "" && curFileName != null && !curFileName.equals(prevFileName))
                			{
                				// we are done editing the one file for this selection, so save it
                				if (haveAnySuccessfulDeletions)
                				{
                					MigrationFileSavedListener.setScanType(SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
                					if (prevOpenFileInfo != null)
                					{
                						if (prevOpenFileInfo.editor != null)
                						{
                							// The editor is saved only if it was clean or this
                							// action dirtied it. Unsaved edits the user made are
                							// never written by this path.
                							if (!prevOpenFileInfo.isDirty() || weMadeDirty)
                								prevOpenFileInfo.editor.doSave(null);
                						}
                					}
                					// The previous file's final content goes out through
                					// updateFile, using that file's own base item and editor info.
                					updateFile(prevBaseFile, updatedContent, prevOpenFileInfo);
                					MigrationFileSavedListener.setScanType(SourceScanTypeEnum.NO_SCAN);
                				}

                				// the following statements get ready for a new file
                				weMadeDirty = false;
                				haveAnySuccessfulDeletions = false;

                				// The new file's contents are loaded before its first removal;
                				// the first file's contents are loaded just below.
                				updatedContent = FileUpdateManager.getFileContents(nextToDelete.getAnnotationResultFile(),
                						openFileInfo);
                			}

                			// The first entry loads the starting contents of its file. Later files
                			// load theirs at the switch above.
                			if ("".equals(prevFileName))
                				updatedContent = FileUpdateManager.getFileContents(nextToDelete.getAnnotationResultFile(), 
                						openFileInfo);

                			// isDirty is true only when an open editor has changes not made by
                			// this action. Such files are skipped with cause DIRTY_FILE.
                			boolean isDirty = true;
                			if (openFileInfo == null)
                				isDirty = false;
                			else
                			{
                				if (openFileInfo.isDirty() && !weMadeDirty)
                					isDirty = true;
                				else
                					isDirty = false;
                			}

                			// Removal needs a known, writable file without user edits. Otherwise
                			// the else branch reports DIRTY_FILE or READ_ONLY_FILE; a null
                			// baseFile also ends up as READ_ONLY_FILE.
                			if (baseFile !=null && baseFile.canWrite() && !isDirty)
                			{
                				// proceed with deleting the annotation
                				RemoveIgnoreAnnotationResult removeResult = nextToDelete.removeIgnoreAnnotation(updatedContent);

                				// if removal did not succeed
                				if (!removeResult.isWasAnnotationDeleted())
                				{
                					// The annotation text was not found in the current contents,
                					// so the marker is kept and the entry counts as a failure.
                					UndeletedAnnotationInfo info = new UndeletedAnnotationInfo();
                					if (info != null)
                					{
                						info.setAnnotation(nextToDelete);
                						info.setCause(UndeletedAnnotationInfo.Causes.COULD_NOT_FIND_ANNOTATION);
                					}

                					failedRemovals.addElement(info);
                					errorsToUnignoreArray[i].setIsDeleted(false);
                					// The last entry goes on to the save of its file below.
                					if (i < errorsToUnignoreArray.length - 1)
                						continue;
                				}
                				// if we succeeded we need to update the file and the displayed markers
                				else
                				{
                					// reset the file contents and the open file document, if there is one
                					updatedContent = removeResult.getPreviousContents();

                					IDocument doc;
                					if (openFileInfo == null)
                					{
                						StringBuffer buf = new StringBuffer();
                						for (int j = 0; j < updatedContent.length; j++)
                						{
                							buf.append(updatedContent[j]).append("\r\n");
                						}
                						doc = new Document(buf.toString());
                					}
                					else
                					{
                						doc = openFileInfo.getDocument();
                					}

                					// The -1 values are placeholders. lineOffsetsFound gates both
                					// the document edit and the marker deletion, so an offset
                					// failure leaves the marker and its contents untouched.
                					int from = -1;
                					int to = -1;
                					int deletedMarkerLine = -1;
                					int fullLineFrom = -1;
                					int fullLineTo = -1;
                					boolean lineOffsetsFound = false;

                					// if the entire line was removed then adjust other markers with line numbers
                					// AFTER this marker's line to be one less. if only part of the line was removed,
                					// adjust those other markers with line numbers AFTER this marker's line to take into
                					// account that characters were removed
                					try {
                						// these are the beginning and end character offsets for the entire line
                						deletedMarkerLine = ((Integer) errorsToUnignoreArray[i].
                								getMarker().getAttribute(IMarker.LINE_NUMBER)).intValue();
                						fullLineFrom = from = doc.getLineOffset(deletedMarkerLine -1);
                						fullLineTo = to = doc.getLineOffset(deletedMarkerLine);

                						//only part of the line was removed
                						if (!removeResult.isEntireLineRemoved())
                						{
                							// update from to beginning of annotation text
                							from += removeResult.getRemovalStartColumn();

                							if(errorsToUnignoreArray[i].getAnnotation() instanceof CPPIgnoredResult || 
                									errorsToUnignoreArray[i].getAnnotation() instanceof SabretalkIgnoredResult)
                								from += "/*".length();
                							else
                								from += "*".length();

                							// update to to end of annotation text
                							to = from + removeResult.getRemovalEndColumn() - removeResult.getRemovalStartColumn() + 1;
                							boolean adjusted = false;

                							// if there is a comma following the annotation include it in the deleted text
                							if (removeResult.isFollowedByComma())
                							{
                								// A following comma is removed with the annotation.
                								// If there is one, a preceding comma is kept, so at
                								// most one comma is taken.
                								to++;
                								adjusted = true;
                							}

                							// if there is a comma preceding the annotation include it in the deleted text
                							if (!adjusted && removeResult.isPrecededByComma())
                							{
                								from--;
                							}
                						}
                						// lineOffsetsFound is set only when every offset lookup
                						// succeeded.
                						lineOffsetsFound = true;
                					} catch (Exception e) {
                						e.printStackTrace();
                						// Without offsets, the removal is dropped. updatedContent
                						// still holds the previous contents and the marker stays,
                						// so the entry is reported as COULD_NOT_FIND_ANNOTATION.
                						UndeletedAnnotationInfo info = new UndeletedAnnotationInfo();
                						info.setAnnotation(nextToDelete);
                						info.setCause(UndeletedAnnotationInfo.Causes.COULD_NOT_FIND_ANNOTATION);
                						failedRemovals.addElement(info);
                						errorsToUnignoreArray[i].setIsDeleted(false);
                					}

                					// if we have an open document for this file, handle the colored markers for its open editor
                					if (lineOffsetsFound && openFileInfo != null)
                					{
                						try
                						{
                							// With an editor open, the annotation range is cut
                							// from the live document. weMadeDirty lets the later
                							// save go ahead despite the dirty editor.
                							openFileInfo.getDocument().replace(from, (to - from), "");
                							weMadeDirty = true;
                						}
                						catch (Exception e)
                						{
                							e.printStackTrace();
                						}
                					}
                					// handle the non-colored markers if there is no open document for this file
                					else if (lineOffsetsFound)
                					{
                						try
                						{
                							// Without an editor, the file's markers of this marker
                							// type are fetched so their positions can be shifted
                							// by hand.
                							Vector allHiddenMarkers = RemoteActionHelper.getMarkersFromMasterFile(
                									baseFile.getConnectionPath().getRemoteSystemName(), 
                									baseFile.getAbsoluteName(),
                									"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask");

                							// handle the line number adjustments in the view
                							for (int j = 0; j < allHiddenMarkers.size(); j++)
                							{
                								IMarker markerToProcess = (IMarker)allHiddenMarkers.get(j);

                								// skip the marker we are currently deleting
                								if (!markerToProcess.equals(errorsToUnignoreArray[i].getMarker()))
                								{
                									int markerLine = (Integer) markerToProcess.getAttribute(IMarker.LINE_NUMBER);
                									// Markers on or after the removed line are adjusted.
                									// On an entire-line removal, every one of them,
                									// including those on the removed line itself, moves
                									// up one line.
                									if (markerLine >= deletedMarkerLine)
                									{
                										int len = to - from;
                										if (removeResult.isEntireLineRemoved())
                											MarkerUtilities.setLineNumber(markerToProcess, markerLine - 1);

                										// A marker on the same line keeps the line start and
                										// loses len characters from its end.
                										if (markerLine == deletedMarkerLine)
                										{
                											MarkerUtilities.setCharStart(markerToProcess, fullLineFrom);
                											MarkerUtilities.setCharEnd(markerToProcess, fullLineTo - len);
                										}
                										else
                										{
                											// Later markers are placed from the pre-removal line
                											// offsets, less len, with the start clamped at 0.
                											// For example, with len 12 and line offsets 200 and
                											// 240, the start becomes 188 and the end 227.
                											int prevCharStart = doc.getLineOffset(markerLine - 1);
                											MarkerUtilities.setCharStart(markerToProcess, 
                													Math.max(0, prevCharStart - len));
                											int prevCharEnd = doc.getLineOffset(markerLine);
                											MarkerUtilities.setCharEnd(markerToProcess, prevCharEnd - 
                		                							len - 1);
                										}
                									}
                								}
                							}
                						} 
                						catch (Exception e)
                						{
                							e.printStackTrace();
                						}
                					}
                					// done handling the markers in the view
                					if (lineOffsetsFound)
                					{
                						// Only now are the stripped contents accepted and the
                						// marker deleted. This keeps updatedContent and the marker
                						// list in step.
                						updatedContent = removeResult.getUpdatedContents();
                						if (errorsToUnignoreArray[i].getMarker() != null)
                						{
                							errorsToUnignoreArray[i].getMarker().delete();
                						}
                						errorsToUnignoreArray[i].setIsDeleted(true);
                						haveAnySuccessfulDeletions = true;
                					}
                				}
                			}
                			else
                			{
                				// Reached when the file is missing, read-only or holds user edits;
                				// the user sees the cause in the final dialog.
                				UndeletedAnnotationInfo info = new UndeletedAnnotationInfo();
                				info.setAnnotation(nextToDelete);

                				if (isDirty)
                					info.setCause(UndeletedAnnotationInfo.Causes.DIRTY_FILE);
                				else
                					info.setCause(UndeletedAnnotationInfo.Causes.READ_ONLY_FILE);

                				failedRemovals.addElement(info);
                				errorsToUnignoreArray[i].setIsDeleted(false);
                			}

                			// The last entry saves its file here, because no later file switch
                			// will trigger the save. Failures on the last entry fall through to
                			// this point instead of continuing.
                			if (i == (errorsToUnignoreArray.length - 1))
                			{
                				if (haveAnySuccessfulDeletions)
                				{
                					// we are done editing the one file for this selection, so save it
                					MigrationFileSavedListener.setScanType(SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
                					if (openFileInfo != null && openFileInfo.editor != null)
                					{
                						if (!openFileInfo.isDirty() || weMadeDirty)
                							openFileInfo.editor.doSave(null);
                					}

                					updateFile(baseFile, updatedContent, openFileInfo);
                					MigrationFileSavedListener.setScanType(SourceScanTypeEnum.NO_SCAN);
                				}
                			}

                			// These are remembered so the file switch on the next entry can save
                			// this file.
                			prevBaseFile = baseFile;
                			prevOpenFileInfo = openFileInfo;
                			prevFileName = curFileName;
                		}
                		else
                		{
                			// The file could not be located. The entry is marked not deleted, and
                			// the error text is written to the trace at level 30.
                			UndeletedAnnotationInfo info = new UndeletedAnnotationInfo();
                			info.setAnnotation(nextToDelete);
                			info.setCause(UndeletedAnnotationInfo.Causes.COULD_NOT_FIND_ANNOTATION);
                			failedRemovals.addElement(info);
                			errorsToUnignoreArray[i].setIsDeleted(false);
                			SourceScanPlugin.writeTrace(this.getClass().getName(), "Failed to remove ignored annotations " + 
                					"in file because file was not found" + result.getErrorWithoutResolution(), 30);
                		}
                	}
                }
                catch (Exception e)
                {
                	// Any exception ends the loop. Edits made to the current file since its last
                	// save are not written.
                	e.printStackTrace();
                	SourceScanPlugin.writeTrace(this.getClass().getName(), 
                			"Error occurred while performing delete annotations action: " + 
                			e.toString(), 20);
                }

                // BOTH_SCANS is set whether or not the loop finished.
                MigrationFileSavedListener.setScanType(SourceScanTypeEnum.BOTH_SCANS);

                // Display information on the failed removals
                if (!failedRemovals.isEmpty())
                {
                    // The dialog receives every recorded failure together with its cause.
                    UndeletedAnnotationsInformationDialog infoDialog = new UndeletedAnnotationsInformationDialog(
                                                                                        getShell(), failedRemovals);
                    infoDialog.open();
                    SourceScanPlugin.writeTrace(this.getClass().getName(), 
                        "Unable to remove all ignored errors requested by user.", 20);
                }
            }
        }
    }
    
    /**
     * The local replica is written only when no editor is open, since an open editor was already
     * saved with doSave. FileUpdateManager always gets the new contents and the file's last
     * modification date.
     */
    private static void updateFile(ISupportedBaseItem file, String[] updatedContent, EditorContentInformation openFileInfo)
    {
    	if (openFileInfo == null)
        {
            writeResultsToFile(file, updatedContent);
        }
    	FileUpdateManager.updateFileContents(file.getConnectionPath(), updatedContent, 
                file.getLastModificationDate());
    }
    
    private static void writeResultsToFile(ISupportedBaseItem baseFile, String[] updatedContent)
    {
        if (baseFile != null)
        {
            // Without a local replica, nothing is written or saved.
            IFile ifile = baseFile.getLocalReplica();
            if (ifile == null)
                return;
            File file = new File(ifile.getLocation().toOSString());

            // The lines go to the replica's location on the local disk.
            CompareCorrectionsMigrationAction.writeFile(file, updatedContent);
            
    		// The TPFS1121 plugin message, filled with the file's absolute name, is passed to the
    		// save below.
    		SystemMessagePackage information_string = new SystemMessagePackage(
                                                     SourceScanPlugin.getDefault().getPluginMessage("TPFS1121"),
                                                     new String[] {baseFile.getAbsoluteName()});
            information_string.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
            
            // saveAndHandle gets the message, the active workbench shell and null as its third
            // argument.
            baseFile.saveAndHandle(information_string, 
                                   SourceScanPlugin.getActiveWorkbenchShell(),
                                   null);
        }
    }
}
