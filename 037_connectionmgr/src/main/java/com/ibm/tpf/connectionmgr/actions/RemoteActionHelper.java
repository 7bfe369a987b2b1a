/*
 * Creates, finds, moves and deletes Eclipse problem markers for errors reported on remote files. A
 * new marker goes through attachMarker, which first tries the local copy of its file when that
 * file is open in an editor, turning columns into character offsets, and otherwise falls back to
 * one master event file in the RSE remote edit project. Both routes end in a per-line duplicate
 * check that merges matching markers. That check keeps static state (the cached master file, the
 * last marker's UNC key and a line-number index), so batch entry points reset the key before
 * attaching. Lookups select markers by host and by comma-separated action file names.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.connectionmgr.editorutilities.EditorContentInformation;
import com.ibm.tpf.connectionmgr.editorutilities.ErrorMarkersUtility;
import com.ibm.tpf.connectionmgr.editorutilities.MarkerRangeLocation;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;
import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerResolver;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;
import com.ibm.tpf.connectionmgr.errorlist.parser.DefaultEventFileParser;
import com.ibm.tpf.connectionmgr.errorlist.parser.EventFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListConstants;
import com.ibm.tpf.connectionmgr.parser.Entry;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.files.ui.resources.SystemUniversalTempFileListener;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class RemoteActionHelper implements zOSErrorListConstants {
	/**
	 * Folder in the remote edit project that holds the master event file. The leading slash suits
	 * IProject.getFolder, and TOOLKIT_ERROR_FOLDER_NAME is the same name without it.
	 */
	private static final String eventHomeFolder = "/TPFToolKit_ErrorMessages"; //$NON-NLS-1$
	public static final String TOOLKIT_ERROR_FOLDER_NAME = eventHomeFolder.substring(1);
	/**
	 * Cached master file. getTPFEventMasterFile reuses it while it still exists; otherwise it
	 * resolves the path again and recreates the file if needed.
	 */
	private static IFile masterEventFile;

	/**
	 * Column written into CHAR_START by addToErrorList when an entry reports column 0, so columns
	 * stay 1-based.
	 */
	private static int START_COLUMN = 1;

	/**
	 * Sentinel stored in CHAR_END while a marker still holds a column instead of an absolute
	 * offset. resolveSourceOffset converts only markers carrying it, and the duplicate check
	 * treats it as "offset unknown".
	 */
	public static int NO_CHAR_INFO = -1997;

	/**
	 * Separator inside the actionFileName attribute. A marker reported by several action files
	 * accumulates their names, e.g. "/a/x.asm,/a/y.asm", and the lookups split on it.
	 */
	public static String FILE_NAME_DELIMITER = ","; //$NON-NLS-1 //$NON-NLS-1

	/**
	 * Line feed code. findSourceOffset counts lines by this character alone, so a carriage return
	 * before it is counted as part of the line.
	 */
	private static int CHAR_LF = 10;

	/** the string for the default "current" folder. ** */
	public static final String leadingCurrentFolder = "./"; //$NON-NLS-1

	/** the string for the default "parent" folder. ** */
	public static final String leadingParentFolder = "../"; //$NON-NLS-1

	/**
	 * Parser names compared case-insensitively against the LPEX parser association of a file
	 * extension. A match makes marker removal also clear the markers from LPEX editor views.
	 */
	public static final String S_HLASM_PARSER_NAME = "tpfhlasm+"; //$NON-NLS-1 //$NON-NLS-1

	public static final String S_SABRETALK_PARSER_NAME = "sabretalk"; //$NON-NLS-1 //$NON-NLS-1
	public static final String MIGRATION_DETAILS_ATTRIBUTE = "resolutionDetails"; 



    
	/**
	 * Index of the target file's existing markers, keyed by line number.
	 * attachAttachMarkerToIFileSecond rebuilds it whenever the UNC key of the incoming marker
	 * changes, and updateErrorList replaces it with an empty map when a batch ends.
	 */
	private static ConcurrentHashMap<Integer,Vector<IMarker>> markersForLINE_NUMBER = new ConcurrentHashMap<Integer,Vector<IMarker>>();

	//for efficiency, we will cache the URI path of the most recently accessed
	//error file. For a given error file, all errors are added to the master error file
	//one after another, so the cache is cleared once all errors have been added.
	private static String currentFileUNCPath = null; 
	
	/**
	 * Same as {@link #resolveSourceOffset(InputStream, Map, String)}, reading the stream in the
	 * workspace's default charset.
	 */
	public static void resolveSourceOffset(InputStream inputStream, Map anAttributeMap) {
		resolveSourceOffset(inputStream, anAttributeMap, ResourcesPlugin.getEncoding());
	}

	/**
	 * @param inputStream
	 * @param anAttributeMap
	 * @param charset
	 */
	public static void resolveSourceOffset(InputStream inputStream, Map anAttributeMap, String charset) {
		// Rewrites CHAR_START and CHAR_END from column form into absolute offsets in the file
		// text, reading the stream in one forward pass. Markers whose CHAR_END is not NO_CHAR_INFO
		// are left alone. The finally block closes the stream on every path, so the caller hands
		// over ownership of it.
		try {
		// A map lacking either key returns unchanged, but its stream is still closed by the
		// finally block.
		if (anAttributeMap.get(IMarker.CHAR_START)==null) return ;			// sanity check.
		if (anAttributeMap.get(IMarker.CHAR_END)==null) return ;			// sanity check.
		// CIO is the 1-based start column that callers such as addToErrorList store in CHAR_START
		// before resolution.
		int CIO = ((Integer) anAttributeMap.get(IMarker.CHAR_START)).intValue(); 
		int here    = ((Integer) anAttributeMap.get(IMarker.CHAR_END)).intValue(); 

		// An end other than the sentinel means offsets were already resolved, so nothing is read.
		if (here == NO_CHAR_INFO) {
			try {
				InputStreamReader 	sourceFile = new InputStreamReader(inputStream, charset); //$NON-NLS-1

				//Get end column information
				int endColumn = -1;
				// relativeEndColumn is optional; if it is absent or not an Integer, endColumn
				// stays -1 and the single-line fallback runs.
				Object oendColumn=anAttributeMap.get("relativeEndColumn");
				if(oendColumn!=null && oendColumn instanceof Integer){
					endColumn=((Integer)oendColumn).intValue();
				}
				if(endColumn<0){
					int[] errorMessageOffset=findSourceOffset(CIO,((Integer) anAttributeMap.get(IMarker.LINE_NUMBER)).intValue(),sourceFile);
					MarkerUtilities.setCharStart(anAttributeMap,errorMessageOffset[0]);
					MarkerUtilities.setCharEnd(anAttributeMap,errorMessageOffset[1]);
				}
				else{
					// From here on the range uses relativeStartColumn (or -1) on LINE_NUMBER and
					// endColumn on the line computed by getEndLineNumber, which adds
					// relativeEndToStartLine.
					int startLineNumber=((Integer) anAttributeMap.get(IMarker.LINE_NUMBER)).intValue();
					int endLineNumber=startLineNumber;

					//Get start column information
					int startLineColumn = -1;
					Object ostartColumn=anAttributeMap.get("relativeStartColumn");
					if(ostartColumn!=null && ostartColumn instanceof Integer){
						startLineColumn=((Integer)ostartColumn).intValue();
					}
					endLineNumber = getEndLineNumber(anAttributeMap);
					
					//Log error if the marker is invalid (end column info before start column info with same line number)
					if((startLineNumber==endLineNumber && endColumn<startLineColumn)
							|| (startLineNumber>endLineNumber)){
						ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
								"Marker has invalid range.", 30, Thread.currentThread());
					}
					else{
						//Update charStart and charEnd
						int[] errorMessageOffset=findSourceOffset(startLineColumn,startLineNumber,sourceFile);
						// The first findSourceOffset call leaves the reader just past the start
						// line's line feed. The end-line call below therefore counts lines
						// relative to the line after the start line.
						int offsetStartColumn=errorMessageOffset[0];
						if(startLineNumber==endLineNumber){
							int matchLength=endColumn-startLineColumn;
							int offsetEndColumn=offsetStartColumn+matchLength;
							MarkerUtilities.setCharStart(anAttributeMap,offsetStartColumn);
							MarkerUtilities.setCharEnd(anAttributeMap,offsetEndColumn+1);
						}else{
							//Find Start column offset
							int offsetEndLastLine=errorMessageOffset[1]+1;

							//Find end column offset
							errorMessageOffset=findSourceOffset(endColumn,endLineNumber-startLineNumber,sourceFile);
							int offsetEndColumn=errorMessageOffset[0]+offsetEndLastLine;

							MarkerUtilities.setCharStart(anAttributeMap,offsetStartColumn);
							MarkerUtilities.setCharEnd(anAttributeMap,offsetEndColumn+1);
						}
					}
				}
				// Closing the reader here also closes the underlying stream; the finally block's
				// second close is harmless.
				sourceFile.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
						"Exception when resolving offset", 30, Thread.currentThread());
			} catch (IOException e) {
			}
		}
		} finally {
			try {
				// This runs whether or not offsets were computed, so a stream passed in cannot be
				// reused afterwards.
				inputStream.close();
			} catch (IOException e) {
			}
		}
	}
	/**
	 * @param charoffset
	 * @param lineCount
	 * @param sourceFile
	 */
	private static int[] findSourceOffset(int charoffset, int lineCount, InputStreamReader sourceFile) {
		// Returns {start, exclusive end of line} as absolute character offsets for a 1-based
		// column on a 1-based line, counting characters read from the reader's current position.
		// It consumes the reader through the line feed ending that line. lineCount of 1 or less
		// targets the first line from the current position.
		int[] 	sourceOffset	= new int[2];
		int 		lineNumber		= 1;
		int			ix				= 0;
		int			top				= 0;
		try {
			int		charAt = sourceFile.read();				

			// The loop passes lineCount-1 line feeds and exits holding the first character of the
			// target line, which has been read but not counted in ix.
			while(charAt != -1 && lineNumber < lineCount) {
				ix += 1;
				if(charAt==CHAR_LF) {
					lineNumber += 1;
				}
				charAt = sourceFile.read();					
			}
			// top is the offset of the target line's first character, used as the fallback start.
			top = ix; 
			// Get column offsets on start line
			sourceOffset[0] = charoffset + ix - 1;		// set up start columun
			// This read discards the held first character, so the loop stops with ix at the index
			// of the line's last character. For "ijkl" at offset 10, ix ends at 13.
			charAt = sourceFile.read();					
			while(charAt != -1 && charAt != CHAR_LF) {	// up to end of line
				ix += 1;
				charAt = sourceFile.read();					
			}
			// Plus one makes the end exclusive: 14 for "ijkl" at 10..13.
			sourceOffset[1] = ix + 1;					// set up end column
			// If the column value exceeds ix, or the start lands past the line end, the start
			// falls back to the beginning of the line.
			if (charoffset > ix || sourceOffset[0] > sourceOffset[1]) sourceOffset[0] = top;
		} catch (Exception e) {
			e.printStackTrace();
			// After a read failure, whatever was filled is returned; unset slots stay 0.
			ConnectionPlugin.getDefault().writeMsg("TPFR6147", sourceFile.getClass());
		}
		return (sourceOffset);

	}

	/**
	 * @param fileURI
	 * @return
	 */
	public static boolean checkFileOpen(URI fileURI) {
		// Open state comes from the EditorViewPartStatusListener singleton, which tracks open
		// editors by location URI.
		return checkFileOpenFromThread(fileURI);
	}

	/**
	 * Deletes the markers of the given type, on the given host, whose action file list names
	 * fileName exactly (ignoring case), from every file open in an editor. It picks the removal
	 * variant from the file extension's LPEX parser association.
	 */
	private static void removeMarkersFromOpenedSourceFile(
			final String hostName, final String fileName,
			String type) {

		Vector selectedMarkers = getMarkersFromOpenedSourceFile(hostName, fileName,
				type, false, false);

		String fileExtension = "";
		if (fileName != null) {
			fileExtension = ConnectionPath.getFileExtension(fileName);
		}
		String sparser = null;
							// The LPEX global profile can hold the value "install" for an
							// extension, meaning the install-level association applies, so a
							// second query resolves it.
							if (fileExtension != null) {
								sparser = LpexView.globalQuery("default.updateProfile.parserAssociation."+fileExtension);

								if (sparser != null && sparser.equals("install"))
									sparser = LpexView.globalQuery("install.updateProfile.parserAssociation."+fileExtension);
							}
		// For these two parsers, removeMarkers(…, true) also strips the markers from LPEX editors
		// on the UI thread; other files only have the workspace markers deleted.
		if (sparser != null && (sparser.compareToIgnoreCase(S_HLASM_PARSER_NAME) == 0 || sparser.compareToIgnoreCase(S_SABRETALK_PARSER_NAME)==0)) {
			removeMarkers(selectedMarkers, true);
		} else {
			removeMarkers(selectedMarkers);
		}

	}

	/**
	 * @param hostName
	 * @param fileName
	 * @param type
	 * @param isFolder
	 * @param isErrorFileIncluded
	 * @return
	 */
	private static Vector getMarkersFromOpenedSourceFile(final String hostName, final String fileName,
			final String type, final boolean isFolder, final boolean isErrorFileIncluded) {
		// Workbench windows and pages are read inside Display.syncExec, so the vector is filled on
		// the UI thread and is complete when syncExec returns. With no active window or page it
		// comes back empty.
		final Vector selectedMarkers = new Vector();

		Display.getDefault().syncExec( new Runnable() { 
			public void run() { 
				IWorkbenchWindow activeWindow= PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (activeWindow == null) 
					return;
				IWorkbenchPage activePage = activeWindow.getActivePage();

				if (activePage == null) 
					return;

				IEditorReference[] activeReferences = activePage.getEditorReferences();

				IEditorPart part = null;
				IEditorInput editorInput = null;
				for (int k = 0; k < activeReferences.length; k++) {
					// getEditor(false) does not restore editors that have not been instantiated,
					// so only materialized editors are scanned.
					part = activeReferences[k].getEditor(false);
					if(part!=null) {
						editorInput = part.getEditorInput();

						// Only file-backed editor inputs have an IFile whose markers can be
						// searched.
						if (editorInput instanceof IFileEditorInput) {
							selectedMarkers.addAll(getMarkersFromIFile(((IFileEditorInput) editorInput).getFile(), hostName, fileName, type, isFolder, isErrorFileIncluded));
						}
					}
				} 
			} }
		);
		return selectedMarkers;
	}

	/**
	 * @param targetFile
	 * @param hostName
	 * @param fileName
	 * @param subType
	 * @param isFolder
	 * @param isErrorFileIncluded
	 * @return
	 */
	private static Vector getMarkersFromIFile(IFile targetFile, String hostName,
			String fileName, String subType,
			boolean isFolder, boolean isErrorFileIncluded) {
		// Filters a file's markers of subType (default zOSProblemMarker, subtypes included, any
		// depth) by host and file name. Folder mode matches a case-insensitive prefix; file mode
		// requires equality ignoring case. isErrorFileIncluded also tests sourceFileName, and the
		// break keeps each marker from being added twice. A missing file yields an empty vector.
		Vector selectedMarkers = new Vector();
		String sourceFileNameList = null;
		String [] sourceFileNames = null;
		IMarker markers[] = null;
		String errorFileName = null;;
		if (targetFile != null && targetFile.exists()){
			try{
				markers = targetFile.findMarkers(subType==null?"com.ibm.tpf.connectionmgr.zOSProblemMarker":subType, 
						true, IResource.DEPTH_INFINITE);
				for(int i = 0; i < markers.length; i++) {
					// Markers without a hostName attribute are compared as "" via
					// ConnectionPath.isSameHostName.
					if (ConnectionPath.isSameHostName(hostName, markers[i].getAttribute("hostName", ""))) { //$NON-NLS-1
						sourceFileNameList = markers[i].getAttribute("actionFileName", "");//$NON-NLS-1
						// A marker reported by several action files carries "a,b", so it matches
						// when any one of the names matches.
						sourceFileNames = sourceFileNameList.split(FILE_NAME_DELIMITER);
						for(int j =0; j < sourceFileNames.length; j++) {
							if (isFolder) {
								if (sourceFileNames[j].trim().toLowerCase().startsWith(fileName.trim().toLowerCase())) {
									selectedMarkers.add(markers[i]);
									break;
								}

								if (isErrorFileIncluded) {
									errorFileName = markers[i].getAttribute("sourceFileName", "");//$NON-NLS-1
									if (errorFileName.trim().toLowerCase().startsWith(fileName.trim().toLowerCase())) {
										selectedMarkers.add(markers[i]);
										break;
									}
								}
							} else {
								if (sourceFileNames[j].trim().compareToIgnoreCase(fileName.trim()) == 0) {
									selectedMarkers.add(markers[i]);
									break;
								}
								if (isErrorFileIncluded) {
									errorFileName = markers[i].getAttribute("sourceFileName", "");//$NON-NLS-1
									if (errorFileName.trim().compareToIgnoreCase(fileName.trim()) == 0) {
										selectedMarkers.add(markers[i]);
										break;
									}
								}
							}
						}
					}
				}
			}catch(CoreException e){
				ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
						"exception when collecting markers from file " + targetFile.getLocationURI(), 100);
				e.printStackTrace();
			}
		}
		return selectedMarkers;
	}

	/**
	 * @param localEventFileName
	 * @param actionFile
	 */
	public static boolean parseEventFile(String localEventFileName, IRemoteFile actionFile) {
		// With a null actionFile, host and user stay empty and the event file's own local name
		// serves as the action file name. Otherwise all three come from the remote file's
		// ConnectionPath. It returns true even when the event file is absent.
		String hostName = ""; //$NON-NLS-1 //$NON-NLS-1
		String userID = ""; //$NON-NLS-1 //$NON-NLS-1
		String actionFileName = localEventFileName;  

		if (actionFile != null) {
			ConnectionPath connectionPath = ConnectionManager.createConnectionPath(actionFile);

			actionFileName = connectionPath.getAbsoluteName();
			hostName = connectionPath.getRemoteSystemName();
			userID = connectionPath.getUserId();
		}

		// Old markers are removed before parsing, so re-running an action replaces its markers
		// instead of adding to them.
		removeOldMarkers(hostName, actionFileName);

		File anEventFile = new File(localEventFileName);
		if (anEventFile.exists()) {
			EventFileInfo fileInfo = new EventFileInfo(hostName, userID, actionFileName);
			DefaultEventFileParser parser =  new DefaultEventFileParser(fileInfo, localEventFileName);// localEventFileName is the local difinition.
			parser.parse();
		}
		return true;
	}

	/**
	 * normalize the file name. This will change the variable "./" and "../" in the fileName accordingly.
	 * @param fileAbsoluteName 
	 * @param baseFileAbsoluteName The file name whose folder is used to resolve the relative file name
	 * @return The normalized file name;
	 */
	public static String normalizeFileName(String fileAbsoluteName, String baseFileAbsoluteName) {
		// Any occurrence of "./" (which also matches inside "../") triggers resolution; names
		// without it return unchanged. Only leading prefixes are resolved against the base file's
		// folder. For base "/u/src/a.asm", "./x.c" becomes "/u/src/x.c" and "../inc/b.mac" becomes
		// "/u/inc/b.mac".
		int index = fileAbsoluteName.indexOf(leadingCurrentFolder);
		if (index < 0)
			return fileAbsoluteName;

		// The base file's last segment is dropped, so relative names resolve against its folder.
		IPath currentPath = new Path(baseFileAbsoluteName).removeLastSegments(1);

		if (fileAbsoluteName.startsWith(leadingCurrentFolder)) {

			while (fileAbsoluteName.startsWith(leadingCurrentFolder)) {
				fileAbsoluteName = fileAbsoluteName.substring(leadingCurrentFolder.length());
			}
			fileAbsoluteName = currentPath.append(fileAbsoluteName).toString();
		}

		// Each leading "../" drops one more segment from the base folder: "../../b" against
		// "/u/src" gives "/b".
		if (fileAbsoluteName.startsWith(leadingParentFolder)) {
			IPath result = currentPath;
			while (fileAbsoluteName.startsWith(leadingParentFolder)) {
				result = result.removeLastSegments(1);
				fileAbsoluteName = fileAbsoluteName.substring(leadingParentFolder.length());
			}
			fileAbsoluteName = result.append(fileAbsoluteName).toString();
		}
		// Passing the result through Path puts it in Eclipse's slash-separated form.
		fileAbsoluteName = new Path(fileAbsoluteName).toString();
		return fileAbsoluteName;
	}

	/**
	 * Attach the markers to the underlying local source file. Further more, the marker information should be stored in a master file for later reference.
	 * @param markerInfoList a vector for the marker information.
	 */
	public static boolean updateErrorList(Vector markerInfoList) {
		// Uses the default zOSProblemMarker type with duplicate checking on.
		return updateErrorList(markerInfoList, "com.ibm.tpf.connectionmgr.zOSProblemMarker");
	}


	/**
	 * Builds the key "\\" + hostName + "\" + actionFileName that identifies a marker's action
	 * file, e.g. host h1 and "/a/b.asm" give "\\h1\/a/b.asm". A missing attribute appears as
	 * "null" in the key; a non-String attribute throws, is printed, and yields "".
	 */
	private static String getUNCPathFromMarkerMap(Map markerAttributes) {
		String ret = "";
		try {
			ret = "\\\\" + ((String)markerAttributes.get("hostName")) + "\\" 
						+ ((String)markerAttributes.get("actionFileName"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	
	public static boolean updateErrorList(Vector markerInfoList, String type) {
		return updateErrorList(markerInfoList, type, true);
	}
	/**
	 * Groups the attribute maps by UNC key, then attaches them one file at a time. Markers for one
	 * file therefore arrive consecutively, and attachAttachMarkerToIFileSecond keeps its line
	 * index across the group instead of rebuilding it per marker. Files come in HashMap order,
	 * while order within a file is kept. Exceptions are printed, and the method returns true.
	 */
	public static boolean updateErrorList(Vector markerInfoList, String type, boolean checkForDuplicates) {
		try{
		// A null key forces the first attach to rebuild the line index from the target's current
		// markers.
		currentFileUNCPath = null; //clear state of current file so attachMarker can run properly
		Map markerAttributes;
		
		//We will process the updateErrorList progressively by file:
		//build up lists of markerAttribute maps, one list per file
		markerAttributes = new HashMap(40); //$NON-NLS-1
		HashSet<String> seenUNCPaths = new HashSet<String>();
		//mapping from uncpaths to a vector of all the markers for that file
		HashMap<String, Vector<Map>>markerMapsForFile = 
					   new HashMap<String, Vector<Map>>();						   
		// Maps whose key is empty are skipped and never attached.
		int i = 0;
		for (i = 0; i < markerInfoList.size(); i++) {
			markerAttributes = (Map) markerInfoList.elementAt(i);
			
			String fileUNCPath = getUNCPathFromMarkerMap(markerAttributes);
			if(fileUNCPath != null && fileUNCPath.length() > 0){
			    if (!seenUNCPaths.contains(fileUNCPath)){
			        seenUNCPaths.add(fileUNCPath);
					Vector<Map> mapsForFile = new Vector<Map>();
					markerMapsForFile.put(fileUNCPath, mapsForFile);	
			    }
				Vector<Map> mapsForFile = markerMapsForFile.get(fileUNCPath);
				assert mapsForFile != null;
				mapsForFile.add(markerAttributes);
				markerMapsForFile.put(fileUNCPath, mapsForFile);
			}
		}
		
		//now process each file
		Iterator<String> fileNameIter = markerMapsForFile.keySet().iterator();
		if(fileNameIter != null){
		    while(fileNameIter.hasNext()){
				String curFileName = fileNameIter.next();
				Vector<Map> mapsForFile = markerMapsForFile.get(curFileName);
				if(mapsForFile != null){
					for(int j = 0; j < mapsForFile.size(); j++){
						Map curMarkerAttributes = mapsForFile.elementAt(j);
						if(curMarkerAttributes != null){
								attachMarker(curMarkerAttributes, type, checkForDuplicates);
						}
					}
				}
		    }
		}
		
		} catch(Exception e){
			e.printStackTrace();
		}
	
		//add quickfix marks
		EditorViewPartStatusListener.addQuickFixMark();
		currentFileUNCPath = null; //clear cached filename
		// The per-batch caches are reset after quick-fix marks are added, so a later call rebuilds
		// the index and does not rely on markers from this batch.
		markersForLINE_NUMBER = new ConcurrentHashMap<Integer,Vector<IMarker>>(); //clear cache
		System.currentTimeMillis();
		return true; 
	}

	/**
	 * @param markerAttributes
	 */
	public static void attachMarker(Map markerAttributes) {
		// Without a type parameter, the fallback goes through addNewMarker(Map, String), which
		// resets the UNC cache and checks for duplicates.
		if (attachMarkerToOpenedFile(markerAttributes, "com.ibm.tpf.connectionmgr.zOSProblemMarker", true)) {
			return;
		}
		else {
			addNewMarker(markerAttributes, "com.ibm.tpf.connectionmgr.zOSProblemMarker");
		}
	}
	/**
	 * The three-argument addNewMarker keeps the UNC cache, so callers attaching a batch must reset
	 * currentFileUNCPath first, as updateErrorList and addToErrorList do.
	 */
	public static void attachMarker(Map markerAttributes, String type, boolean checkDuplication) {
		if (attachMarkerToOpenedFile(markerAttributes, type, checkDuplication)) {
			return;
		}
		else {
			addNewMarker(markerAttributes, type, checkDuplication);
		}
	}

	/**
	 * @param alocalPath
	 * @return
	 */
	public static IPath getLocalPathObject(String alocalPath) {
		// Maps a path under the remote edit project onto the workspace folders that actually
		// exist, matching folder segments case-insensitively from the segment after the project
		// root. Full match: the real container location plus the file name. Partial match: the
		// last matched folder plus the remaining segments. No match or no container: the input
		// path unchanged.
		String root = SystemRemoteEditManager.getInstance().getRemoteEditProjectLocation().makeAbsolute().toOSString();
		
		IPath actualPath = null;
		IPath expectedPath = new Path(alocalPath);
		IPath rootPath = new Path(root);
		
		IContainer container = RSEUIPlugin.getWorkspaceRoot().getContainerForLocation(rootPath);
		
		if (container != null && container.exists()) {
			IResource lastMatch = null;
      int i = rootPath.segmentCount();
      // The bound stops before the last segment, which is the file name and is never matched
      // against folders.
      for (; i < (expectedPath.segmentCount() - 1); i++) {
      	String expectedFolder = expectedPath.segment(i).toLowerCase();
      	
      	IResource match = null;
      	try {
          IResource[] resources = container.members();
          // Scanning stops at the first child container whose lowercased name equals the segment,
          // so the folder's real case is taken from the workspace.
          for (int r = 0; r < resources.length && match == null; r++) {
          	IResource resource = resources[r];
          	if (resource instanceof IContainer) {
	          	String resName = resource.getName().toLowerCase();
	          	if (expectedFolder.equals(resName)) {
	          		match = resource;
	          		lastMatch = match;
	          	}
          	}
          }
      	}
      	catch (Exception e) {
      		e.printStackTrace();
      	}
      	
      	// At the first unmatched segment, i keeps its index, and the partial-match branch appends
      	// from there.
      	if (match == null) {
      		break;
      	}
      	
      	container = (IContainer)match;
      }
      
      if (i >= (expectedPath.segmentCount() - 1)) {
      	// every folder matched, so append the file name to the last container
      	String fileName = expectedPath.segment(expectedPath.segmentCount() - 1);
      	actualPath = container.getLocation().append(fileName);
      	return actualPath;
      }
      
      // For root /ws/P and "/ws/P/HOST/x/y/f.c", where only "host" exists, the result is host's
      // location + x/y/f.c.
      if (lastMatch != null) {
      	IPath newPath = lastMatch.getLocation();
      	
      	// match the rest of the path
      	for (; i < expectedPath.segmentCount(); i++) {
      		newPath = newPath.append(expectedPath.segment(i));
      	}
      	
      	return newPath;
      }
      
      // can't find a match so return the original path
      return expectedPath;
		}
		else { // no match at all so return the default original path 
			return expectedPath;
		}
	}

	public static IFile getLocalResource(String alocalPath) {
		IPath path = getLocalPathObject(alocalPath);
		// getFileForLocation returns null for locations outside the workspace, so callers may
		// receive null.
		return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
	}

	/**
	 * @return
	 */
	private static IFile getTPFEventMasterFile() {
		// The cached file is returned while it exists; otherwise the path is rebuilt, the file is
		// created if missing, and it is added to the RSE temp-file listener's ignore list.
		if (masterEventFile != null && masterEventFile.exists())
			return masterEventFile;

		// The literal path names the same folder as eventHomeFolder, so the two must stay in step.
		String masterEventFileName = SystemRemoteEditManager.getInstance().getRemoteEditProjectAbsolutePath() +
		"/TPFToolKit_ErrorMessages/master.event"; //$NON-NLS-1

		masterEventFile = getLocalResource(masterEventFileName);

		// The file exists only to carry markers, so missing content is created once with
		// placeholder text.
		if (!masterEventFile.exists()) { // init the file.
			initializeMasterEventFile(masterEventFileName);
		}

		SystemUniversalTempFileListener.getListener().addIgnoreFile(masterEventFile);
		return masterEventFile;
	}

	/**
	 * @param masterEventFileName 
	 */
	private static void initializeMasterEventFile(String masterEventFileName) {
		// Creates the folder if needed, then writes the file through java.io, bypassing the
		// workspace API. Failures are printed only, which leaves masterEventFile nonexistent for
		// callers to check.
		IFolder folder = SystemRemoteEditManager.getInstance().getRemoteEditProject().getFolder(eventHomeFolder);
		try {
			if (!folder.exists()) folder.create(false, true, null);
			BufferedWriter masterEventFileIO = new BufferedWriter(new FileWriter(masterEventFileName));
			masterEventFileIO.write("This is a working file process error messages."); //$NON-NLS-1 //$NON-NLS-1
			masterEventFileIO.close();
			// A refresh is needed because the file was written outside the workspace; without it
			// the IFile would not exist for marker creation.
			SystemRemoteEditManager.getInstance().refreshRemoteEditContainer(folder);
		}
		catch (Exception e) {
		  e.printStackTrace();
		}
	}

	/**
	 * @return	markers from master file
	 */
	public static IMarker[] getAllRemoteMarkersFromContainer(String type) {
		// Called only for its side effect of caching and creating the master file. Null means the
		// file is unavailable, which is distinct from an empty array.
		getTPFEventMasterFile();

		if (masterEventFile != null && masterEventFile.exists())	
			return getAllRemoteMarkersFromIFile(masterEventFile, type);
		else 
			return null;
	}

	/**
	 * @param file	The IFile
	 * @return markers from the file
	 */
	public static IMarker[] getAllRemoteMarkersFromIFile(IFile file) {
		return getAllRemoteMarkersFromIFile(file,"com.ibm.tpf.connectionmgr.zOSProblemMarker");
	}
	
	
	public static IMarker[] getAllRemoteMarkersFromIFile(IFile file, String subType) {
		// Subtypes are included, at infinite depth. A null subType means zOSProblemMarker. A
		// CoreException gives null, which callers treat differently from an empty array.
		IMarker markers[] = null;
		try {
			markers = file.findMarkers(subType==null?"com.ibm.tpf.connectionmgr.zOSProblemMarker":subType, 
					true, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
					"exception when collecting markers from file" + file.getFullPath(), 100);
			e.printStackTrace();
			return null;
		}
		return markers;
	}
	
	/**
	 * @param attributes
	 * @param type
	 * @param checkDuplication 
	 */
	public static void addNewMarker(Map attributes, String type, boolean checkDuplication) {
		// If the master file cannot be obtained, the marker is dropped without notice. The UNC
		// cache is left untouched, so duplicate checks reuse the current line index.
		getTPFEventMasterFile();

		if (masterEventFile != null && masterEventFile.exists())	{
			attachAttachMarkerToIFileFirst(attributes, type, masterEventFile, checkDuplication);
			return;
		}
	}

	/** First check to see whether the target file have blank error list, if so, it will be readily add.  
	 * @param targetFile The file which will receive the markers.
	 * @return whether the operation is successful.
	 */
	private static boolean attachAttachMarkerToIFileFirst(Map attributes, String type, IFile targetFile) {
          return attachAttachMarkerToIFileFirst(attributes, type, targetFile,true);
	}

	private static boolean attachAttachMarkerToIFileFirst(Map attributes, String type, IFile targetFile, 
            boolean checkDuplication) {
		// A failed lookup returns false. A file with no markers of this type gets the marker
		// directly, skipping the index and duplicate check. Any other file goes to the second
		// stage.
		IMarker markers[] = getAllRemoteMarkersFromIFile(targetFile, type);

		if(markers == null) return false;

		// Because this path does not touch currentFileUNCPath, the next marker's key comparison
		// decides whether the index is rebuilt to include this one.
		if (markers.length == 0) {
		  try {
				MarkerUtilities.createMarker(targetFile, attributes, type==null?"com.ibm.tpf.connectionmgr.zOSProblemMarker":type);
			} catch (CoreException e) {
				e.printStackTrace();
				ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
						"exception when creating marker. ", 100);
				return false;
			}

			return true; // For those files in which no problem markers exists then just create them. 
		}

		return attachAttachMarkerToIFileSecond(attributes, type, targetFile, 
		        checkDuplication);
	}

	
	/**
	 * Attaches a marker to a file that already has markers, merging it into an equivalent existing
	 * marker on the same line when checkDuplication is set. Returns true when the marker was
	 * merged or created, and false when marker reads or creation fail with CoreException.
	 */
	private static boolean attachAttachMarkerToIFileSecond(Map attributes, String type, IFile targetFile,
                boolean checkDuplication) {
        IMarker markers[] = null;
        String errorSourceFileName = null;;
		   try{

              // The index is keyed by the incoming marker's action file, not by the target.
              // Consecutive markers from one action file reuse the index built on the first of
              // them.
              String fileForMap = getUNCPathFromMarkerMap(attributes);
              //compare current marker hashmap with cached version
              if(currentFileUNCPath == null || !fileForMap.equals(currentFileUNCPath)){
                  currentFileUNCPath = fileForMap; //cache new name
                  markers = getAllRemoteMarkersFromIFile(targetFile, type);
                  markersForLINE_NUMBER=new ConcurrentHashMap<Integer, Vector<IMarker>>();
                  if(markers != null){
                      // When the target is open, each existing marker is indexed under the line
                      // the editor currently shows it on, so edits that shift lines do not hide
                      // duplicates.
                      boolean isTargetFileOpenInEditor = targetFile!=null && targetFile.getLocationURI()!=null && checkFileOpen(targetFile.getLocationURI());
                      for(int i = 0; i < markers.length; i ++) {
			if(markers[i]!=null && markers[i].exists()){
			  // Markers without a lineNumber are left out of the index and so are never found as
			  // duplicates.
			  if(markers[i].getAttribute("lineNumber")!=null){
			    int existingMarkerLine = ((Integer)markers[i].getAttribute("lineNumber")).intValue();
			    if(isTargetFileOpenInEditor){
			      ConnectionPath cp=RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(markers[i]);
			      if(cp!=null){
				EditorContentInformation openFileInfo = EditorContentInformation.getOpenFileDocument(cp);
				if(openFileInfo!=null){
				  MarkerRangeLocation location=ErrorMarkersUtility.getLocationForMarker(markers[i],openFileInfo.editor,openFileInfo.getDocument());
				  if(location!=null){
				    existingMarkerLine = location.getStartLine();
				  }
				}
			      }
			    }
                            Vector<IMarker> markers2 = markersForLINE_NUMBER.get(Integer.valueOf(existingMarkerLine));
			    if(markers2==null){
			      markers2=new Vector<IMarker>();
			    }
			    markers2.add(markers[i]);
                            markersForLINE_NUMBER.put(Integer.valueOf(existingMarkerLine),markers2);
			  }
			}
                      }
                  }
              }

              boolean processed = false;
              errorSourceFileName = (String)attributes.get("actionFileName"); //$NON-NLS-1 //$NON-NLS-1
              int newMarkerLINE_NUMBER = -1;
              // With checkDuplication false, the line stays -1; no search is done, and the created
              // marker is not added to the index.
              if(checkDuplication){
                // LINE_NUMBER must be an Integer here; a missing value throws, and the outer catch
                // returns true without creating the marker.
                newMarkerLINE_NUMBER = (Integer)attributes.get(IMarker.LINE_NUMBER);
                Vector<IMarker>markers2 = markersForLINE_NUMBER.get(newMarkerLINE_NUMBER);
                boolean[] markerExists = null;
		if(markers2!=null){
                  // The clone lets entries be replaced during the scan while the cached vector
                  // stays unchanged until it is rewritten below.
                  markers2 = (Vector<IMarker>)markers2.clone();
                  markerExists = new boolean[markers2.size()];
                  // Every slot starts as live; slots found deleted are turned false and dropped
                  // when the line's entry is rewritten.
                  Arrays.fill(markerExists, true);
                  for(int i = 0; i < markers2.size(); i ++){
                      IMarker curMarker = markers2.elementAt(i);
                      if(curMarker != null && curMarker.exists()){
                         Map thisAttributes=null;
                         String exitstingType="";  //$NON-NLS-1 //$NON-NLS-1
                         try {
                             thisAttributes =curMarker.getAttributes();
                             exitstingType = curMarker.getType();
                         } catch (CoreException e) {
        				          ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
        						           "exception when collecting marker attributes. ", 100);
        				          e.printStackTrace();
        				          return false;
                         }
                             
        				ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
        						"comparing marker attributes.", 100);
        				// Markers are similar when host, user, sourceFileName, id, message and
        				// marker type all match. uniqueID is compared only when both markers have
        				// one.
        				boolean isSimilar = 
        				  attributes != null && thisAttributes != null && 
        				  attributes.get("hostName").equals(thisAttributes.get("hostName")) && //$NON-NLS-1
        				  attributes.get("userID").equals(thisAttributes.get("userID")) &&
								attributes.get("sourceFileName")
									.equals(thisAttributes.get("sourceFileName")) &&
				  attributes.get("id").equals(thisAttributes.get("id")) && //$NON-NLS-1
				   attributes.get("message").equals(thisAttributes.get("message"))
				    && attributes.get("message").equals(thisAttributes.get("message")) &&
				  type.equals(exitstingType);
        				if (attributes.get("uniqueID")!= null && thisAttributes.get("uniqueID")!=null)
        					isSimilar = isSimilar && 
        					    attributes.get("uniqueID").equals(thisAttributes.get("uniqueID"));
                        // Offsets decide last. Equal CHAR_END requires equal CHAR_START. Different
                        // ends where both are resolved mean different markers. If either end is
                        // NO_CHAR_INFO, offsets are ignored. Example: an existing marker with end
                        // 130 and a new one with the sentinel still count as similar.
                        if(isSimilar){
                            //if this is a partial marker (no char start/end info), don't check byte offset
                            int endCharOffset =
                                ((Integer) attributes.get(IMarker.CHAR_END)).intValue();
                            int thisEndCharOffset = ((Integer) thisAttributes.get(IMarker.CHAR_END)).intValue();
                            if(endCharOffset == thisEndCharOffset){
                                isSimilar = isSimilar && 
                                    attributes.get(IMarker.CHAR_START).equals(thisAttributes.get(IMarker.CHAR_START)); //$NON-NLS-1 //$NON-NLS-1
                            }else if(endCharOffset != NO_CHAR_INFO && thisEndCharOffset != NO_CHAR_INFO){
                                isSimilar = false; //both markers have char_end info but it differs
                            }
                            
                        }
        				if (isSimilar) {
        					// The existing marker may already list the new action file. The test
        					// is a substring search on the comma-separated list.
        					String actionFileList = (String) thisAttributes.get("actionFileName"); //$NON-NLS-1 //$NON-NLS-1
        					ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
        							"checking marker's action file list.", 100); //$NON-NLS-1 //$NON-NLS-1

        					if(actionFileList != null && errorSourceFileName != null 
        						&& actionFileList.indexOf(errorSourceFileName) == -1) {

        						ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
        								"updating marker's attributes.", 100); //$NON-NLS-1 //$NON-NLS-1

        						// Example: "/a/x.asm" plus "/a/y.asm" becomes "/a/x.asm,/a/y.asm".
        						// The marker is deleted and created again with the merged
        						// attributes, and the new one takes its slot in the clone.
        						actionFileList = actionFileList + FILE_NAME_DELIMITER + errorSourceFileName; //$NON-NLS-1 //$NON-NLS-1
        						thisAttributes.put("actionFileName", actionFileList);
        					    try {
        					    	 curMarker.delete();
     								IMarker recreated = targetFile.createMarker(type==null?"com.ibm.tpf.connectionmgr.zOSProblemMarker":type);
     								recreated.setAttributes(thisAttributes);
     								markers2.set(i, recreated);
        					    } catch (CoreException e) {
           				          ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
           						           "exception when processing marker. ", 100);
           				          e.printStackTrace();
           				          return false;
                                }
        					}
                            try {
						          // For duplications in OTRPACKC and SBRPACKA the first one will be removed and the second one will alaways be displayed on the error list view. 
						          String ruleID = (String) attributes.get("id");
						          // The text before '$' in resolutionDetails is a fix count. "2$…"
						          // parses to 2, and a string with no '$' counts as having no
						          // count.
						          if (ruleID != null && ("otrpackc".equalsIgnoreCase(ruleID.trim()) || "sbrpacka".equalsIgnoreCase(ruleID.trim()))) { //$NON-NLS-1
						          String existingFixString = null;
						          String newMarkerFixString = null;
						                     existingFixString = (String) thisAttributes.get(MIGRATION_DETAILS_ATTRIBUTE );
						                     newMarkerFixString = (String) attributes.get(MIGRATION_DETAILS_ATTRIBUTE);
						          // If the first one does not contain a two solution while the second one containing a two fix solutions we need to put the two fix solution to the error list. otherwise it will not be displayed in the error list view. 
						          if ( existingFixString != null 
						              && newMarkerFixString != null
						              && existingFixString.indexOf('$') == -1 
						              && newMarkerFixString.indexOf('$') != -1) {
						           // An existing marker with no count is replaced by a new one
						           // whose count is 2. A non-numeric prefix throws and is handled
						           // by the catch below.
						           String newMarkerNumFixes = newMarkerFixString.substring(0,newMarkerFixString.indexOf('$'));
						          // The prefix should be a number; otherwise parsing throws an exception. 
						          if (Integer.parseInt(newMarkerNumFixes)==2) {
						           curMarker.delete();
						           MarkerUtilities.createMarker(targetFile,
						             attributes,
													type==null?"com.ibm.tpf.connectionmgr.zOSProblemMarker":type);
						          }
						         } else if ( existingFixString != null
						          && newMarkerFixString != null
						          && existingFixString.indexOf('$') != -1
						          && newMarkerFixString.indexOf('$') != -1 ) {
						           String existingNumFixes = existingFixString.substring(0,existingFixString.indexOf('$'));
						           String newMarkerNumFixes = newMarkerFixString.substring(0,newMarkerFixString.indexOf('$'));
						           // With both counts present, replacement happens only for
						           // existing 1 and new 2; other combinations keep the existing
						           // marker.
						           if (Integer.parseInt(existingNumFixes)== 1 && Integer.parseInt(newMarkerNumFixes)==2) {
						            curMarker.delete();
						            MarkerUtilities.createMarker(targetFile,
						              attributes,
														type==null?"com.ibm.tpf.connectionmgr.zOSProblemMarker":type);
						           }
						          }
						      }  
						     } catch (Exception e) {
						      e.printStackTrace();
						      ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(),
						                "Exception processing OTRPACKc markers (to prefer 2-fix marker over 1-fix marker).",40); //$NON-NLS-1
						     }

    					    // The first similar marker settles the new one, and the scan stops
    					    // there.
    					    processed = true;
        					break;
        				}
                      } else if(curMarker != null && !curMarker.exists()){ //this marker has been deleted, set appropriate bool
                          markerExists[i] = false;
                      }
                  }
                  // The line's index entry is replaced with the live markers from the clone,
                  // including any recreated marker.
                  if(markerExists != null){
                      Vector<IMarker> newMarkersForLine= new Vector<IMarker>();
                      for (int i = 0; i < markers2.size(); i++){
                          if(markerExists[i]){
                            newMarkersForLine.add(markers2.elementAt(i));
                          }
                      }
                      markersForLINE_NUMBER.put(newMarkerLINE_NUMBER, newMarkersForLine);
                  }
		}
            }

            if(processed){
                return true;
            }
                  try {
                      ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
                              "creating marker on master file.", 100); //$NON-NLS-1 //$NON-NLS-1
                      
                      //Create the marker in a workspace runnable, then cache it by line number
                      final String markerType=type==null?"com.ibm.tpf.connectionmgr.zOSProblemMarker":type;
                      // The marker is created and given its attributes inside one workspace
                      // operation; AVOID_UPDATE defers resource-change notifications during it.
                      final IResource resource=targetFile;
                      final Map attribs=attributes;
                      CreateMarkerWorkspaceRunnable r = new CreateMarkerWorkspaceRunnable(){
			IMarker marker;
                          public void run(IProgressMonitor monitor) throws CoreException {
                              marker = resource.createMarker(markerType);
                              marker.setAttributes(attribs);
                          }
                          public IMarker getMarker(){
                              return marker;
                    }
                    };
                
                    resource.getWorkspace().run(r, null, IWorkspace.AVOID_UPDATE, null);
                    
                    // Indexing the new marker lets a later duplicate in the same batch find it
                    // without a rebuild.
                    if (newMarkerLINE_NUMBER >=0){
                        Vector<IMarker>markers2 = markersForLINE_NUMBER.get(newMarkerLINE_NUMBER);
                            if(markers2==null){
                                markers2=new Vector<IMarker>();
                            }
                            markers2.add(r.getMarker());
                            markersForLINE_NUMBER.put(newMarkerLINE_NUMBER,markers2);
                    }
                    return true;
        				} catch (CoreException e) {
        				  ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
        						  "exception when processing marker. ", 100);
        				  e.printStackTrace();
                  }

        } catch(Exception e){
            // Unexpected exceptions, such as a missing attribute during comparison, are printed
            // and reported as success, so the caller does not retry or fall back.
            e.printStackTrace();
            return true;
        }
        
                    
        return false;
    }

	/**
	 * Removes the matching markers from the master file.
	 * @param hostName 
	 * @param actionFileName
	 * @param type 
	 */
	private static boolean removeMarkersFromMasterFile(String hostName, String actionFileName, String type) {
		// Uses exact action-file matching without sourceFileName. The result is true whether or
		// not anything matched.
		Vector markersToBeRemoved = getMarkersFromMasterFile(hostName, actionFileName, type); //$NON-NLS-1 //$NON-NLS-1

		removeMarkers(markersToBeRemoved);
		return true;
	}

	/**
	 * @param markersToBeRemoved
	 * @param isASMFile
	 */
	public static void removeMarkers(Vector markersToBeRemoved, boolean isASMFile) {
		// Empty input returns at once. Markers are deleted in one workspace call, then removed
		// from LPEX editor views on the UI thread by RemoveMarkersFromLpexEditor.
		if (markersToBeRemoved.size() < 1) return ;
		IMarker[] markersList = new IMarker[markersToBeRemoved.size()];
		markersToBeRemoved.toArray(markersList);
		try {
			
			ResourcesPlugin.getWorkspace().deleteMarkers(markersList);
			Display.getDefault().syncExec(new RemoveMarkersFromLpexEditor(markersList));
		} catch (CoreException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * @param markersToBeRemoved
	 */
	public static void removeMarkers(Vector markersToBeRemoved) {
		// Deletes the markers in one workspace call and leaves editor views to the workspace's own
		// marker updates.
		if (markersToBeRemoved.size() < 1) return ;
		IMarker[] markersList = new IMarker[markersToBeRemoved.size()];
		markersToBeRemoved.toArray(markersList);
		try {
			ResourcesPlugin.getWorkspace().deleteMarkers(markersList);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * @param hostName
	 * @param actionFileName
	 * @param type 
	 */
	public static Vector getMarkersFromMasterFile(String hostName,
			String actionFileName, String type) {
		//return the vector directly, to decouple this method with other actions like removal of the problem makers.
		return getMarkersFromMasterFile(hostName,actionFileName, type,false,false);
	}

	/**
	 * @param hostName
	 * @param actionFileName
	 * @param type
	 * @param isFolder
	 * @param isErrorFileIncluded
	 * @return
	 */
	private static Vector getMarkersFromMasterFile(String hostName,
			String actionFileName, String type,
			boolean isFolder, boolean isErrorFileIncluded) {
		// Same selection rules as getMarkersFromIFile, applied to the master file. The one
		// difference: in file mode the sourceFileName test is a substring test, so "b.asm" matches
		// "/src/b.asm". An empty vector is returned when the master file or its markers are
		// unavailable.
		String sourceFileNameList = null;
		String [] sourceFileNames = null;

		Vector selectedMarkers = new Vector();
		IMarker markers[] = getAllRemoteMarkersFromContainer(type);
		if(markers == null) return selectedMarkers;
		if (markers.length < 1) return selectedMarkers;

		for(int i = 0; i < markers.length; i++) {

			if (ConnectionPath.isSameHostName(hostName, markers[i].getAttribute("hostName", ""))) { //$NON-NLS-1
				sourceFileNameList = markers[i].getAttribute("actionFileName", "");//$NON-NLS-1
				sourceFileNames = sourceFileNameList.split(FILE_NAME_DELIMITER);
				for(int j =0; j < sourceFileNames.length; j++) {
					if (isFolder) {
						if (sourceFileNames[j].trim().toLowerCase().startsWith(actionFileName.trim().toLowerCase())) {
							selectedMarkers.add(markers[i]);
							break;
						}

						if (isErrorFileIncluded) {
							String errorFileName = markers[i].getAttribute("sourceFileName", "");//$NON-NLS-1
							if (errorFileName.trim().toLowerCase().startsWith(actionFileName.trim().toLowerCase())) {
								selectedMarkers.add(markers[i]);
								break;
							}
						}				
					} else {
						if (sourceFileNames[j].trim().toLowerCase().equals(actionFileName.trim().toLowerCase())) {
							selectedMarkers.add(markers[i]);
							break;
						}

						if (isErrorFileIncluded) {
							String errorFileName = markers[i].getAttribute("sourceFileName", "");//$NON-NLS-1
							if (errorFileName.trim().toLowerCase().contains(actionFileName.trim().toLowerCase())) {
								selectedMarkers.add(markers[i]);
								break;
							}
						}				
					}
				}
			}				
		}

		return selectedMarkers;
	}

	/**
	 * Returns the workspace file that the RSE view adapter associates with the remote file for
	 * editing.
	 */
	public static IFile getLocalCopyFromRemoteFile(IRemoteFile sourceFile) {
		SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
		ISystemEditableRemoteObject tempFile = adapter.getEditableRemoteObject(sourceFile);
		return tempFile.getLocalResource();
	}
	
	/**
	 * @return
	 */
	public static boolean checkFileOpenFromThread(URI fileURI) {
		return EditorViewPartStatusListener.getInstance().isFileOpen(fileURI);
	}

	/**
	 * @param sourceFile
	 */
	private static boolean removeMarkersFromFile(IFile sourceFile) {

		// A file that no longer exists counts as success. Deletion covers zOSProblemMarker and its
		// subtypes at any depth.
		if (!sourceFile.exists()) return true;

		try {		
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
					"Removing the markers from the source code...", 100); //$NON-NLS-1 //$NON-NLS-1

			// Only the default marker type is removed here, whatever types other methods attached.
			sourceFile.deleteMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE);

			return true;
		} catch (CoreException e1) {
			e1.printStackTrace();
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
					"exception when Removing the markers from the source code.", 100); //$NON-NLS-1 //$NON-NLS-1
		}
		return false;
	}

	/**
	 * @param remoteFileName
	 * @param remoteFileSubSystem
	 * @return
	 */
	private static String findRSERemoteFileLocalCopy(String remoteFileName, IRemoteFileSubSystem remoteFileSubSystem) {
		// Downloads the remote event file, deletes it on the host, and returns the local copy's OS
		// path. Null means the file is missing or an RSE call failed.
		IFile localEventFileImage = null;
		IRemoteFile remoteEventFile;
		String localEventFileName;

		try {
			remoteEventFile = remoteFileSubSystem.getRemoteFileObject(remoteFileName, null);
			
			if(remoteEventFile == null || !remoteEventFile.exists()) return null; // sanity check.

			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
					"Got the remote file " + remoteFileName, 100); //$NON-NLS-1

			// copy the event file to a local one.	
		  localEventFileImage = ConnectionManager.downloadRemoteFile(remoteEventFile);
			// The remote file is deleted after the download, so a second call for the same name
			// finds nothing and returns null.
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
					"Got the local copy of remote file " + remoteFileName, 100); //$NON-NLS-1
			
			// delete the event file after copying it.
			remoteFileSubSystem.delete(remoteEventFile, null);

			localEventFileName = localEventFileImage.getRawLocation().toOSString();
			
			return localEventFileName;
		} catch (SystemMessageException e) {
			e.printStackTrace();
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
					"Exception when processing the event file " + remoteFileName, 100); //$NON-NLS-1
			return null;
		} 
	}

	/**
	 * @param eventFileInfo
	 * @param remoteFileSubSystem
	 * @return
	 */
	public static DefaultEventFileParser processEventFile(TPFFileActionEventInfo eventFileInfo, IRemoteFileSubSystem remoteFileSubSystem) {
		// Parsing happens in the constructor-configured parser, which gets the subsystem; the
		// parser is returned so callers can read its results.
		DefaultEventFileParser parser = new DefaultEventFileParser(eventFileInfo, remoteFileSubSystem);
		parser.parse();
		return parser;
	}
	
	/**
	 * @param eventFileInfo
	 * @return The local copy of the remote file.
	 */
	public static String findRemoteFileLocalCopy(TPFFileActionEventInfo eventFileInfo, IRemoteFileSubSystem remoteFileSubSystem) {
		// On a local system type, the event file is reached through a mounted-drive mapping; for
		// other hosts it is downloaded through RSE.
		String remoteEventFileName = eventFileInfo.fileInfo.eventFileAbsoluteName;

		if (remoteFileSubSystem.getHost().getSystemType().isLocal()) {
			ConnectionPath connectionPath = new ConnectionPath(remoteEventFileName, "",
					eventFileInfo.hostName, eventFileInfo.userID,true);
			return findMountedRemoteFileLocalCopy(connectionPath);
		} else {
			return findRSERemoteFileLocalCopy(remoteEventFileName, remoteFileSubSystem);
		}
	}
	
	/**
	 * @param fileConnectionPath
	 */
	private static String findMountedRemoteFileLocalCopy(
			ConnectionPath fileConnectionPath) {
		String remoteFileName = fileConnectionPath.getPath();
		String eventFileLocalName;

		ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
				"Finding IFile instance for " + 
				remoteFileName + " on mounted drives.", 100); //$NON-NLS-1

		eventFileLocalName = ConnectionManager.convertRemoteToLocal(fileConnectionPath);

		ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
				"Event file name has been converted to " + eventFileLocalName, 100); //$NON-NLS-1
		// If the conversion returns the name unchanged, no mount maps it, so null is returned
		// instead of a path that is not local.
		if (eventFileLocalName != null && eventFileLocalName.equals(remoteFileName)) {
			return null;
		}
		else {
			return eventFileLocalName;
		}
	}

	/**
	 * Remove the markers from the following sources.
	 * 1. The files open in editors.
	 * 2. The master event file.
	 * @param hostName 
	 * @param sourceFileName
	 */
	public static boolean removeOldMarkers(String hostName, String sourceFileName) {
		return  removeOldMarkers(hostName, sourceFileName, "com.ibm.tpf.connectionmgr.zOSProblemMarker");
	}
	
	/**
	 * Markers in open editors are removed first, then master-file markers. The result is that of
	 * the master-file step, which is true.
	 */
	public static boolean removeOldMarkers(String hostName, String sourceFileName, String type) {
		removeMarkersFromOpenedSourceFile(hostName, sourceFileName, type);

		return removeMarkersFromMasterFile(hostName, sourceFileName, type);
	}

	/**
	 * A null type routes through attachMarker(Map), which resets the UNC cache on every
	 * master-file fallback.
	 */
	public static void addToErrorList(Vector<Entry> entries) {
		addToErrorList(entries, null);
	}

	/**
	 * Adds each entry as a marker of the given type; a null type adds zOSProblemMarker markers.
	 */
	public static void addToErrorList(Vector<Entry> entries, String type) {
		// The cache is reset once, so the first attach rebuilds the line index; entries are then
		// attached one by one in vector order.
		if (entries == null) return;
		currentFileUNCPath = null; //clear the path cache!!!
		for (int i = 0; i < entries.size(); i ++ ) {
			Entry entry = entries.elementAt(i);
		
			if (entry != null) {
				Map attrib = new HashMap();
				
				//entry has col # and msg id
				attrib.put("actionFileName", entry.getSourceFileName()); //$NON-NLS-1
				attrib.put("sourceFileName", entry.getLocation()); //$NON-NLS-1
				attrib.put("message", entry.getMessage());
				attrib.put("id", entry.getMsgID());
				attrib.put("hostName", entry.getHostname());
				attrib.put("lineNumber", new Integer(entry.getLineNumber()));
				// Until resolveSourceOffset converts it, CHAR_START holds the column (0 becomes 1)
				// and CHAR_END holds the sentinel. Markers that end up on the master file keep
				// this column form.
				attrib.put(IMarker.CHAR_START, entry.getColumnNumber() == 0?new Integer(START_COLUMN): new Integer(entry.getColumnNumber()));
				attrib.put(IMarker.CHAR_END, new Integer(NO_CHAR_INFO));
				
				// Severity 2 maps to error and 1 to warning; any other value maps to info.
				int sev = IMarker.SEVERITY_INFO;
				if (entry.getSeverity() == 2) {
					sev = IMarker.SEVERITY_ERROR;
				}
				else if (entry.getSeverity() == 1) {
					sev = IMarker.SEVERITY_WARNING;
				}
				attrib.put(IMarker.SEVERITY, new Integer(sev));
				
				attrib.put("userID", entry.getUserId());
				
				//use the "default" resolver for any of the entries we create, IE "open file on this host/path"
				attrib.put("markerResolverID", "com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver");
				// The default resolver id set just above lets attachMarkerToOpenedFile find the
				// local copy of the file at this host and path.
				if (type == null) {
					attachMarker(attrib);
				}
				else {
					attachMarker(attrib, type, true);
				}
			}
		}
	}


	public static void WriteHostResponseToConsole(final String output, SystemSignonInformation signonInfo) 
	{
		// Host and user are read now, so the runnable writes with the sign-on values current at
		// the call.
		final String hostname = signonInfo.getHostname();
		final String userID = signonInfo.getUserId();
		StringTokenizer tokenizer = new StringTokenizer(output, "\n");
		// Tokens are counted on the calling thread; the tokenizer is then consumed inside the
		// runnable, and empty lines are skipped because StringTokenizer merges delimiters.
		final int size = tokenizer.countTokens();
		// asyncExec returns at once, so the trace below can be written before the console lines
		// appear.
		Display.getDefault().asyncExec( 
				new Runnable() {
					public void run() {
						ConnectionPlugin.getDefault().writeMsg("TPFR6012", ""); //$NON-NLS-1 //$NON-NLS-1 //$NON-NLS-1
						for (int i = 0; i<size; i++) {
							TPFCommonConsole.write(tokenizer.nextToken(), hostname,userID);
						}
					}
				}
		);
		ConnectionPlugin.writeTrace("This system output is " + output);
	}
	
	/**
	 *	Check if a marker with the same attributes already exists on the file
	 *  @param attributes	The marker attributes to compare
	 *  @param file	The file whose markers are compared
	 *  @return The flag of whether a marker with the same attributes exists.
	 */
	public static boolean isDuplicated(Map attributes, IFile file) {
		try {
			// Depth 2 is IResource.DEPTH_INFINITE; subtypes of zOSProblemMarker are included.
			IMarker markers[] = file.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, 2);
			if(markers == null) return false;
			if(markers.length < 1) return false;
			for(int i = 0; i < markers.length; i ++ ) {
				IMarker marker = markers[i];
				try {
					Map thisAttributes = marker.getAttributes();
					// Whole-map equality means any extra or differing attribute, such as a
					// resolved offset, makes the markers distinct.
					if (attributes.equals(thisAttributes)) {
						return true;
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
		
		return false;	
	}

	
	/**
	 * @param markerAttributes
	 * @return
	 */
	private static  boolean attachMarkerToOpenedFile(Map markerAttributes, String type, boolean checkDuplication) {
		//first, we check to see if this marker is for a file that is currently open
		//and if so, add attach it to the opened source file, so the file
		//does not get refreshed with a remote  marker
		String markerResolverID = (String)markerAttributes.get("markerResolverID");
		IRemoteMarkerResolver resolver = 
			ConnectionPlugin.getDefault().getTPFMarkerControlCenter().getMarkerResolver(markerResolverID);
		IFile errorFileLocalReplica = resolver.getIFileFromMarkerAttributes(markerAttributes);
		
		if (errorFileLocalReplica == null) {
			return false;
		}
		
		URI fileURI = errorFileLocalReplica.getLocationURI();
		if (!errorFileLocalReplica.exists()) {
			return false;
		}

		if (!checkFileOpen(fileURI)) {
			return false;
		}

		try {
			// getContents opens a stream that resolveSourceOffset closes. The file's own charset
			// is used so offsets count characters as the editor sees them.
			resolveSourceOffset(errorFileLocalReplica.getContents(),
					markerAttributes, 
					errorFileLocalReplica.getCharset());
		} catch (CoreException e) {
			e.printStackTrace();
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
					"Exception when resolving offset for file " + errorFileLocalReplica.getName(), 30, Thread.currentThread());
			return false;
		}
		// A false result here, when marker creation fails, also makes attachMarker fall back to
		// the master file.
		return attachAttachMarkerToIFileFirst(markerAttributes, type, errorFileLocalReplica, checkDuplication);		
	}
	
	
	

	/**
	 * Given a ConnectionPath representing a file or folder that has a marker, 
	 * we find which markers apply to this file or folder based on the 
	 * ConnectionPath.isSameFileOrFolder call
	 * @param fileName
	 * @return
	 */
	public static IMarker[] getAllMarkersForFile(ConnectionPath fileName, String markerType) {
		// Markers are read first from the file's temporary workspace copy, if one exists. If that
		// gives none, master-file markers are kept when their derived ConnectionPath passes
		// isSameFileOrFolder with this path. The result is an empty array when nothing matches,
		// and null when the temp lookup fails and the master file is unavailable.
		IMarker[] applicableMarkers = new IMarker[0];
		//first, we try to find all markers for this file, using an IFile object if one exists
		if (fileName != null){
			IResource tempResource = RSETempProjectManager.getTempRepresentation(fileName, false, true);
			if (tempResource!=null && tempResource instanceof IFile){
				IFile tempFile = (IFile)tempResource;
				applicableMarkers = getAllRemoteMarkersFromIFile(tempFile, markerType);
			}
		}
		//if no IFiles exist, we compare our filename to all markers in the error list
		if (applicableMarkers == null || applicableMarkers.length==0){
			// The empty-or-null check lets a failed temp lookup fall through to the master file
			// instead of returning null at once.
			IMarker[] masterMarkers = getAllRemoteMarkersFromContainer(markerType);
			if (masterMarkers!=null){
				Vector matches = new Vector();
				for (int i=0; i<masterMarkers.length; i++){
					IMarker nextMaster = masterMarkers[i];
					ConnectionPath nextMasterPath = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(nextMaster);
					if (fileName != null && fileName.isSameFileOrFolder(nextMasterPath, 1)){
						matches.addElement(nextMaster);
					}
				}
				if (matches.size()>0){
					applicableMarkers = new IMarker[matches.size()];
					applicableMarkers = (IMarker[])(matches.toArray(applicableMarkers));
				}
				return applicableMarkers;
			}
		}
		return applicableMarkers;
	}



	
	public static int getEndLineNumber(IMarker marker){
		// End line = LINE_NUMBER + relativeEndToStartLine, e.g. 10 + 3 = 13. A missing offset, or
		// a start of 0 or less, returns the start itself, which is -1 when it too is missing.
		int startLine = marker.getAttribute(IMarker.LINE_NUMBER, -1);
		int endLine = marker.getAttribute("relativeEndToStartLine", -1);
		if (startLine>0 && endLine>=0){
			endLine = startLine + endLine;
		}
		else{
			endLine = startLine;
		}
		return endLine;
	}
	
	public static int getEndLineNumber(Map attributes){
		// Unlike the IMarker overload, a start of 0 is still used. A non-Integer start returns -1,
		// and a negative relative offset returns the start.
		int endLine = -1;
		Object oStartLine = attributes.get(IMarker.LINE_NUMBER);
		Object oEndLine = attributes.get("relativeEndToStartLine");
		
		if(oStartLine instanceof Integer){
		  int startLine = ((Integer)oStartLine).intValue();
		  endLine = startLine;
		  if(oEndLine instanceof Integer){
			endLine=((Integer)oEndLine).intValue();
			if(endLine>=0){
				  endLine = startLine + endLine;
			  }
			  else{
				  endLine = startLine;
			  }
		  }
		}		
		return endLine;
	}

	public static void attachMarker(Map markerAttributes, String type) {
		// Duplicate checking is on by default.
		attachMarker(markerAttributes, type, true);
	}

	public static void removeMarkersFromFiles(ConnectionPath[] files, String markerType) {
		// Markers in open editors are deleted per file as the loop runs; master-file matches are
		// gathered and deleted in one call at the end. A null array deletes nothing.
		Vector selectedMarkers = new Vector();
		for (int i = 0; files != null && i < files.length; i++) {
			removeMarkersFromOpenedSourceFile(files[i].getRemoteSystemName(), files[i].getAbsoluteName(), markerType);
			selectedMarkers.addAll(getMarkersFromMasterFile(files[i].getRemoteSystemName(), files[i].getAbsoluteName(),
					markerType));
		}
		removeMarkers(selectedMarkers);
	}

	public static void addNewMarker(Map attributes, String type) {
		// The reset makes each single call rebuild the line index from the master file's current
		// markers.
		currentFileUNCPath = null;
		addNewMarker(attributes, type, true);
	}

	public static boolean removeMarkersForFolder(String hostName, String folderName, String type) {
		// Prefix matching on action file names removes every master-file marker under the folder;
		// markers in open editors are not touched.
		Vector markersToBeRemoved = getMarkersFromMasterFile(hostName, folderName, type, true, false);
		removeMarkers(markersToBeRemoved);
		return true;
	}

	public static boolean moveMarkersToAnotherFile(String hostName, String originalFileName, String targetFileName) {
		// Exact names are matched, with sourceFileName also checked, in open editors and the
		// master file; the markers stay on their resources and only their name attributes change.
		Vector markersSelected = getMarkersFromOpenedSourceFile(hostName, originalFileName,
				"com.ibm.tpf.connectionmgr.zOSProblemMarker", false, true);
		markersSelected.addAll(getMarkersFromMasterFile(hostName, originalFileName,
				"com.ibm.tpf.connectionmgr.zOSProblemMarker", false, true));
		moveMarkersToTargetPlace(markersSelected, originalFileName, targetFileName);
		return true;
	}

	public static boolean moveMarkersToAnotherFolder(String hostName, String originalFolderName,
			String targetFolderName) {
		// Folder variant: a name matches when it starts with originalFolderName, ignoring case.
		Vector markersSelected = getMarkersFromOpenedSourceFile(hostName, originalFolderName,
				"com.ibm.tpf.connectionmgr.zOSProblemMarker", true, true);
		markersSelected.addAll(getMarkersFromMasterFile(hostName, originalFolderName,
				"com.ibm.tpf.connectionmgr.zOSProblemMarker", true, true));
		moveMarkersToTargetPlace(markersSelected, originalFolderName, targetFolderName);
		return true;
	}

	private static void moveMarkersToTargetPlace(Vector markersSelected, String originalFileName, String targetFileName) {
		// Each marker keeps its resource; only actionFileName and sourceFileName are rewritten. A
		// failed update is printed, and the loop goes on with the next marker.
		if (markersSelected.size() < 1) {
			return;
		}
		IMarker[] markersList = new IMarker[markersSelected.size()];
		markersSelected.toArray(markersList);
		for (int i = 0; i < markersList.length; i++) {
			String sourceFileNameList = markersList[i].getAttribute("actionFileName", "");
			// Every occurrence is replaced, e.g. "/a/x.c,/a/y.c" with "/a/" replaced by "/b/"
			// becomes "/b/x.c,/b/y.c".
			sourceFileNameList = replaceAll(sourceFileNameList, originalFileName, targetFileName);
			String errorFileName = markersList[i].getAttribute("sourceFileName", "");
			errorFileName = replaceAll(errorFileName, originalFileName, targetFileName);
			try {
				markersList[i].setAttribute("actionFileName", sourceFileNameList);
				markersList[i].setAttribute("sourceFileName", errorFileName);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	private static String replaceAll(String targetString, String originalString, String replaceString) {
		// Literal, case-sensitive replacement of every occurrence; identical strings return the
		// input at once.
		if (originalString.equals(replaceString)) {
			return targetString;
		}
		int index = targetString.indexOf(originalString);
		if (index < 0) {
			return targetString;
		}
		// The recursion continues only on the text after the match, so inserted replacement text
		// is never searched again.
		return targetString.substring(0, index) + replaceString
				+ replaceAll(targetString.substring(index + originalString.length()), originalString, replaceString);
	}
	
	/**
	 * Finds all markers in files that are currently open in editors, and returns
	 * them as a vector of IMarker objects.  Returns an empty vector if there
	 * are no such markers 
	 */
	public static Vector<IMarker> getAllMarkersFromOpenFiles(String type) {
		
		// Unlike getMarkersFromOpenedSourceFile, this reads the workbench on the calling thread
		// without syncExec. With no active window or page it returns an empty vector.
		Vector<IMarker> allMarkersFromOpenFiles = new Vector<IMarker>();
		try{
		IWorkbenchWindow activeWindow= PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWindow == null) {
                    return allMarkersFromOpenFiles;
                }
		IWorkbenchPage activePage = activeWindow.getActivePage();

		if (activePage == null) {
                    return allMarkersFromOpenFiles;
                }

		IEditorReference[] activeReferences = activePage.getEditorReferences();

		IEditorPart part = null;
		IEditorInput editorInput = null;
		for (int k = 0; k < activeReferences.length; k++) {
			part = activeReferences[k].getEditor(false);
			if(part!=null) {
				editorInput = part.getEditorInput();

				if (editorInput instanceof IFileEditorInput) {
					IMarker[] curMarkers = getAllRemoteMarkersFromIFile(((IFileEditorInput) editorInput).getFile(), type);
					// A null result for one editor's file throws here; the catch keeps the markers
					// gathered so far and skips the rest.
					for(IMarker marker : curMarkers){
						allMarkersFromOpenFiles.add(marker);
					}
				}
			}
			
		}
		} catch (Exception e) { 
			e.printStackTrace();
			   ConnectionPlugin.writeTrace(RemoteActionHelper.class
			     .getName(),
			     "Error retrieving markers from open files.",
			     40, Thread.currentThread());
		}
		return allMarkersFromOpenFiles;
	}
	
	public static IMarker[] getAllMarkersInErrorList(String markerType) {
		IMarker[] ret = null;
		// Markers from open files come first, then master-file markers. If the master lookup gives
		// null, iterating it throws, and the method returns null.
		try{
			Vector<IMarker> retVec = new Vector<IMarker>();
			Vector<IMarker> markersFromOpenFiles = getAllMarkersFromOpenFiles(markerType);
			retVec.addAll(markersFromOpenFiles);
			IMarker[] markersFromClosedFiles = getAllRemoteMarkersFromContainer(markerType);
			for(IMarker marker : markersFromClosedFiles){
				retVec.add(marker);
			}
			ret = new IMarker[retVec.size()];
			ret = retVec.toArray(ret);
		} catch(Exception e){
			e.printStackTrace();
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
            "Error retrieving all markers from Error List.", 40, Thread.currentThread());
		}
		return ret;
	}
	public static HashSet<IMarker> getAllMarkersInErrorLists() throws CoreException{
        // Gathers both zTPF migration marker types from open files and the master file into one
        // set, which drops repeated markers. If either list is null, the set comes back empty.
        IMarker[] allRELMarkers = null;
        IMarker[] allIELMarkers = null;
        HashSet<IMarker>allMarkersHash = new HashSet<IMarker>();
        try { 
            allRELMarkers = RemoteActionHelper.getAllMarkersInErrorList("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker");
            allIELMarkers = RemoteActionHelper.getAllMarkersInErrorList("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask");
            if(allRELMarkers!=null && allIELMarkers!=null){
                int numAllMarkers = allRELMarkers.length + allIELMarkers.length;
                IMarker[] allMarkers = new IMarker[numAllMarkers];

                System.arraycopy(allRELMarkers, 0, allMarkers, 0, allRELMarkers.length);
                System.arraycopy(allIELMarkers, 0, allMarkers, allRELMarkers.length, allIELMarkers.length);
                
                // Adding through the HashSet removes markers that appear in both lists.
                for(int i = 0; i < numAllMarkers; i++){
                    allMarkersHash.add(allMarkers[i]);
                }
            }
        }
        catch (Exception e) {
            ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
              "Exception while retrieving markers from error lists."+e.getMessage(), 40);
        }
        return allMarkersHash;
    }
}
