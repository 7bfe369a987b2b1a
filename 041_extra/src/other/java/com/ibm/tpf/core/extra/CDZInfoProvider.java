/*
 * Connects TPF project settings to the remote C/C++ editor. When a file opens, the code finds the
 * file's TPF project and gives the editor a TPFContext. That context bundles handlers for Save As,
 * file browsing, F1 help, variable substitution and include or macro lookup. The static
 * include-path methods expand the project's include strings through a substitution engine. Editors
 * are recorded per project in a shared static map, so a change to the auto-comment setting reaches
 * every open editor of that project. fileOpened defers its work until the root model sync job has
 * finished, and fileClosed removes the editor from the map.
 */
package com.ibm.tpf.core.extra;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.DefaultResourceResolver;
import com.ibm.cdz.remote.core.editor.NullEditorContext;
import com.ibm.cdz.remote.core.editor.RemoteCEditorInput;
import com.ibm.cdz.remote.core.editor.RemoteScannerInfo;
import com.ibm.cdz.remote.core.editor.SaveAsDialog;
import com.ibm.cdz.remote.core.editor.actions.GetRemoteSystemMacroDefinitions;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IActionHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver;
import com.ibm.cdz.remote.search.subsystem.ICDZSubSystem;
import com.ibm.cdz.remote.search.subsystem.UniversalCDTSearchSubSystem;
import com.ibm.etools.remote.search.RemoteFileUtil;
import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.SubstitutionEngineForIFiles;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.extra.ui.TPFEditorEventListener;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.HFSFilterString;
import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.lpex.common.F1HelpUtil;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.lpex.tpfhlasm.DataFileManager;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.TraceUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.core.RSEInitJob;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class CDZInfoProvider implements IInfoProvider
{
	/**
	 * Shared by every caller. It keeps the last macro-definition job that was scheduled, so
	 * getSystemMacroDefinitions starts a new one only when this is null or the old job's state is
	 * Job.NONE.
	 */
	private static GetRemoteSystemMacroDefinitions job = null;
	/**
	 * Maps each project to the editors opened for its files. internalFileOpened fills it,
	 * fileClosed removes entries, and the auto-comment helpers read it. The map is a synchronized
	 * wrapper, but internalFileOpened still locks it so that its get-then-put is atomic.
	 */
	private static Map<TPFProject, Vector<IRemoteEditor>> projectEditorsMap = Collections.synchronizedMap(new HashMap<TPFProject, Vector<IRemoteEditor>>());
	
	/**
	 * Single engine shared by the path methods when an IFile is given, and by
	 * getCompileOptionsNoMacros when compile options are derived.
	 */
	protected static SubstitutionEngineForIFiles substitutionEngine =
		new SubstitutionEngineForIFiles();
	
	
	/**
	 *  Gets the substituted system include paths of the given TPF project for a file.
	 *  
	 * 	@param iFile		The IFile object that represents the file whose path is being 
	 * 						resolved.
	 * 	@param fileLocation This file's file location used to determine the remote system.
	 * 	@param parentProject	The TPF Project
	 * 	@return	Substituted system include paths.
	 */
	public static String[] getSystemIncludePaths(IFile iFile, ConnectionPath fileLocation, TPFProject parentProject) {
		
		// Set up the Substitution engine
		StructuredSelection selection = null;
		// With an IFile, file-specific substitution goes through the shared IFile engine. Without
		// one, the plugin's global engine is used with only the project as the selection.
		boolean useIFileSubstitutionEngine = false;
		if (iFile != null) {
			// Pairs the file with its project so the IFile engine can resolve variables relative
			// to this file.
			SubstitutionEngineForIFiles.IFileSubEngineInfo info =
				new SubstitutionEngineForIFiles.IFileSubEngineInfo();
			info.iFile = iFile;
			info.container = parentProject;
			selection = new StructuredSelection(info);
			useIFileSubstitutionEngine = true;
		}
		else {
			// No iFile, just translate the string
			selection = new StructuredSelection(parentProject);
		}
		
		// Pass the selection information into the engine and translate the system include paths.
		TPFUtilPlugin.setGUILocked(true);
		String sysIncPaths = null;
		// Expands the project's current system include path string, which is a comma-separated
		// list. The GUI lock is held only around this parse.
		if (useIFileSubstitutionEngine) { 
			sysIncPaths = substitutionEngine.parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentSystemIncludePath(), selection, null);
		}
		else {
			sysIncPaths = TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentSystemIncludePath(), selection, null);
		}
		TPFUtilPlugin.setGUILocked(false);
		String[] sysInc = null;
		// Local results are used as they are; remote results get a leading "\\" plus the remote
		// system name.
		boolean isLocal = fileLocation.isLocal();		
		
		// Now that the system include paths have been parsed, resolve the &FILE entries,
		// which may return a comma delimited list of file names.
		
		if (sysIncPaths != null) {
			// StringTokenizer skips empty fields, so ",," or a trailing comma adds nothing. The
			// loop from 1 to size runs exactly once per token.
			StringTokenizer tokenizer = new StringTokenizer(sysIncPaths, ","); //$NON-NLS-1$		
			int size = tokenizer.countTokens();	

			Vector<String> result = new Vector<String>();
		
			for (int i = 1; i < size+1; i++) {

				String token = tokenizer.nextToken().trim();
				// An &FILE token is expanded through resolveFileSearchPath into a comma-separated
				// file list. It uses "LOCALHOST" for local files, otherwise the remote system
				// name, together with the user id.
				if (token.startsWith("&FILE")) { //$NON-NLS-1$
					// &FILE search path
					String fileNameList = SubstitutionEngine.resolveFileSearchPath(token,
							isLocal ? "LOCALHOST" : fileLocation.getRemoteSystemName(), fileLocation.getUserId(), null, ","); //$NON-NLS-1$

					// When resolution returns null, this token adds nothing to the result.
					if (fileNameList != null) {
						String[] fileNames = fileNameList.split(","); //$NON-NLS-1$
						if (fileNames != null) {
							if (isLocal) {
								// Local file name has full path
								for (int j = 0; j < fileNames.length; j++)
									result.add(fileNames[j]);
							} else {
								// Remote handling
								for (int j = 0; j < fileNames.length; j++)
									result.add("\\\\" + fileLocation.getRemoteSystemName() + fileNames[j]); //$NON-NLS-1$
							}
						} else {
							// Error handling
							TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
									"Resolving &FILE variable (in getSystemIncludePaths()) resulted in null file list.", //$NON-NLS-1$
									40);
						}
					}
				} else {
					// Not &FILE search path
					if (isLocal)
						result.add(token.trim());
					else
						result.add("\\\\" + fileLocation.getRemoteSystemName() + token.trim()); //$NON-NLS-1$
				}

		}
			
			// Unlike getIncludePaths, no current-directory entry is added, and a null parse result
			// makes the method return null.
			sysInc = result.toArray(new String[result.size()]);
			return sysInc;
		}
		return sysInc;
		
	}

	
	/**
	 *  Gets the substituted include paths of the given TPF project for a file.
	 *  The directory of the file itself is always the first entry.
	 *  
	 * 	@param iFile		The IFile object that represents the file whose path is being 
	 * 						resolved.
	 * 	@param fileLocation This file's file location used to determine the remote system
	 * 	@param parentProject	The TPF Project
	 * 	@return	Substituted include paths.
	 */
	public static String[] getIncludePaths(IFile iFile, ConnectionPath fileLocation, TPFProject parentProject) {
		
		// Setup the selection for Substitutions
		StructuredSelection selection = null;
		// Same engine choice as getSystemIncludePaths, but applied to the project's current
		// include path.
		boolean useIFileSubstitutionEngine = false;
		if (iFile != null) {
			SubstitutionEngineForIFiles.IFileSubEngineInfo info =
				new SubstitutionEngineForIFiles.IFileSubEngineInfo();
			info.iFile = iFile;
			info.container = parentProject;
			selection = new StructuredSelection(info);
			useIFileSubstitutionEngine = true;
		}
		else {
			// No iFile, just translate the string
			selection = new StructuredSelection(parentProject);
		}
		
		TPFUtilPlugin.setGUILocked(true);
		String incPaths = null;
		if (useIFileSubstitutionEngine) {
			incPaths = substitutionEngine.parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentIncludePath(), selection, null);
		}
		else {
			incPaths = TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentIncludePath(), selection, null);
		}
		TPFUtilPlugin.setGUILocked(false);
		String[] inc = null;
		boolean isLocal = fileLocation.isLocal();
		// The file's own directory comes first in the search order. Remotely it carries the same
		// "\\system" prefix, so a path of /u/app on SYS1 gives "\\SYS1/u/app".
		String currDir = isLocal ? fileLocation.getPath() : "\\\\" + fileLocation.getRemoteSystemName() + fileLocation.getPath(); //$NON-NLS-1$
		
		// Remote paths are prefixed with \\<system>.
		
		if (incPaths != null) {
			StringTokenizer tokenizer = new StringTokenizer(incPaths, ","); //$NON-NLS-1$		
			int size = tokenizer.countTokens();	

			Vector<String> result = new Vector<String>();
			// Add the current working directory of the local file
			result.add(currDir);

			// Runs once per non-empty comma-separated token and appends after currDir, so the
			// tokens keep their order.
			for (int i = 1; i < size+1; i++) {
				
				String token = tokenizer.nextToken().trim();
				if (token.startsWith("&FILE")) { //$NON-NLS-1$
					// &FILE search path
					String fileNameList = SubstitutionEngine.resolveFileSearchPath(token,
							isLocal ? "LOCALHOST" : fileLocation.getRemoteSystemName(), fileLocation.getUserId(), null, ","); //$NON-NLS-1$

					if (fileNameList != null) {
						String[] fileNames = fileNameList.split(","); //$NON-NLS-1$
						if (fileNames != null) {
							if (isLocal) {
								// Local file name has full path
								for (int j = 0; j < fileNames.length; j++)
									result.add(fileNames[j]);
							} else {
								// Remote handling
								for (int j = 0; j < fileNames.length; j++)
									result.add("\\\\" + fileLocation.getRemoteSystemName() + fileNames[j]); //$NON-NLS-1$
							}
						} 
					}
					else {
						// Error handling
						TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
								"Resolving &FILE variable (in getIncludePaths()) resulted in null file list.", //$NON-NLS-1$
								40);
					}

				} else {
					// Not &FILE search path
					if (isLocal)
						result.add(token.trim());
					else
						result.add("\\\\" + fileLocation.getRemoteSystemName() + token.trim()); //$NON-NLS-1$
				}

			}
			
			// The result always holds at least currDir.
			inc = result.toArray(new String[result.size()]);
			return inc;
		}
		// When parsing yields null, the file's directory alone is returned, so this method never
		// returns null.
		inc = new String[] {currDir};
		return inc;
		
	}
	
	/**
	 * Handles Save As and file-browse requests for editors that have a TPF context.
	 */
	private static class TPFActionHandler implements IActionHandler
	{
		public TPFActionHandler() 
		{
			super();			
		}
		
		/**
		 * The starting location is taken first from a disconnected temp-project mapping, otherwise
		 * from the RSE editable file. If neither exists, it returns false without showing a
		 * dialog. After the dialog it saves remotely or to a workspace folder, depending on the
		 * folder selected, then refreshes the navigator. It returns true whenever the dialog was
		 * opened, including on cancel.
		 */
		public boolean saveAs(IRemoteEditor editor, IProgressMonitor monitor) 
		{
			// Use the disconnected location if the file is offline, otherwise the
			// remote location of the RSE editable file.
						
			ConnectionPath current_location = getDisconnectedIFile(editor);
			// Set only on the connected path. Later it decides whether to reuse RSE's existing
			// editable instance or to build one from the local file.
			IRemoteFile remote_location = null;
			if (current_location == null)
			{
				SystemEditableRemoteFile rse_local_file = getSystemEditableFile(editor);
				if (rse_local_file != null)  {
					remote_location = rse_local_file.getRemoteFile();
					current_location =  ConnectionManager.createConnectionPath(remote_location);
				}
			}
						
			if (current_location != null)
			{
				BrowseValidator bvalidator = new BrowseValidator(4);
				BrowseRSEDialog location_dialog = new SaveAsDialog(editor.getSite().getShell(), bvalidator);
				if (current_location != null) {
					ConnectionPath current_cp = current_location;
					if (current_cp != null)
					{
						final boolean IS_FOLDER = true;
						// The current path is given as a folder, so the dialog opens on the
						// containing location.
						location_dialog.setStartingPoint(current_cp, IS_FOLDER);
						
						// Run a find operation for the ISupportedBaseItem associated with this location.
						// Once done, we'll try to use that item to create the suggested new name.
						// If none is found, we'll just not suggest a new name.
						LocateBaseFileOrFolderResult find_result = null;
						IProject parentProject = null;
						// Checked after the dialog object exists but before it opens, so non-file
						// inputs leave no dialog on screen.
						if (!(editor.getEditorInput() instanceof IFileEditorInput)) {
							
							// Only IFileEditorInput is handled for save as operations.
							return false;
						}
						
						parentProject = ((IFileEditorInput)editor.getEditorInput()).getFile().getProject();
						// The base item is looked up within the editor file's own project. It is
						// used only to suggest a name for the copy.
						find_result = ConnectionManager.getBaseItemFromConnectionPath(parentProject, current_cp, false, true);						
						
						ISupportedBaseItem base_file = find_result.getResult();
						if (base_file != null) {
							final boolean SUGGEST_NEW_NAME = false;
							// When no base item is found, the dialog simply has no suggested name.
							String suggested_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_file, SUGGEST_NEW_NAME);
							location_dialog.setStartingText(suggested_name);
						}
					}
				}
				
				int rc = location_dialog.open();
				if (rc == Window.OK) {
					// Captured before branching so the navigator refresh below uses the path the
					// user chose, in every branch.
					ConnectionPath fileToRefresh = location_dialog.getConnectionPath();
					ISupportedBaseItem parent_folder = location_dialog.getTemporaryTreeSelection();
					if (parent_folder instanceof IRemoteFileBaseItem) {
						
						IRemoteFile remote_parent_folder = (IRemoteFile)parent_folder.getActualItem();
						if (remote_parent_folder != null) {
							
							// The new file's name is the filter part of the chosen connection
							// path, resolved under the selected remote folder. Null here skips the
							// save.
							IRemoteFile target = getRemoteTargetLocation(remote_parent_folder, location_dialog.getConnectionPath());
							if (target != null) {
								
								IEditorInput input = editor.getEditorInput();
								IFile file = null;
								if (input instanceof IFileEditorInput) {
									
									file = ((IFileEditorInput)input).getFile();
									try {
										
										SystemEditableRemoteFile editableFile = null;
										// Connected files reuse the editable instance RSE keeps
										// for this IFile. Disconnected files are mapped from their
										// local location back to an IRemoteFile and wrapped in a
										// new editable file.
										if (remote_location != null) {
											editableFile = SystemEditableRemoteFile.getInstance(file);
											editableFile.setEditor(NullEditorContext.getEditorPart(editor));
										}
										else {
											
											java.io.File local_iFile_file = file.getLocation().toFile();
											IRemoteFile remFile = ConnectionManager.getIRemoteFileFromLocalFile(local_iFile_file);
											editableFile = new SystemEditableRemoteFile(remFile);
											editableFile.setEditor(NullEditorContext.getEditorPart(editor));
										}
										editableFile.saveAs(target, new NullProgressMonitor());
										
										// Point the Remote C Editor of the editable file at the new file.
										if (editableFile.getEditor() instanceof CEditor) {
											
											RemoteCEditorInfoProvider ceditor = (RemoteCEditorInfoProvider)editableFile.getEditor().getAdapter(RemoteCEditorInfoProvider.class);
											if (ceditor != null) {
												IFile newFile = editableFile.getLocalResource();									
												RemoteCEditorInput newInput = new RemoteCEditorInput(newFile);
												ceditor.removeEditorContexts();
												ceditor.setInput(newInput);
												
												ceditor.getEditorContext().setPrimarySource(newFile);	
												
												// Adjust the view to see the new file as well.
												SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1, target, target.getParentRemoteFile(), target.getParentRemoteFileSubSystem(), null, null);
											}
										}
										

									}
									catch (Exception e) {
										TraceUtil.getInstance().write(this.getClass().getName(), 0, "Save As failed. No editable file found: " + e.getMessage(), Thread.currentThread()); //$NON-NLS-1$
										SystemMessageDialog dialog = new SystemMessageDialog(editor.getSite().getShell(), new RemoteFileIOException(e).getSystemMessage());
										dialog.open();
									}
								}
							}
						}
					}
					else 
					if (parent_folder instanceof IFolderBaseItem) {						
						// For a workspace folder, the new file is the chosen name inside that
						// IFolder, written through the document provider.
						IFile target_file = ((IFolder)parent_folder.getActualItem()).getFile(location_dialog.getConnectionPath().getFilter());
						saveToLocalIFile(editor, target_file);						
					}
					// Propagate the creation change to the view
					// Trigger a refresh event on the parent TPF Project folder.
					fileCreated(fileToRefresh);
				}
				return true;
			}
			return false;			
		}
		
		/**
		 * Writes the editor's current document into the new workspace file and, only on success,
		 * makes that file the editor input. Returns false when there is no document provider or
		 * the original file has been deleted.
		 */
		private boolean saveToLocalIFile(final IRemoteEditor editor, IFile new_temp_replica_handle)
		{
			boolean success = false;
			IEditorInput input = editor.getEditorInput();
			final IFile original = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
			final Shell shell = editor.getSite().getShell();
			final IDocumentProvider provider = editor.getDocumentProvider();
			if (provider == null)
				return false;
			
			// ensure that we are in sync with file system
			if (provider.isDeleted(input) && original != null) {
				return false;
			}			
			
			// Create a new IEditor Input with this new target name
			IPath filePath = new_temp_replica_handle.getFullPath();			
			IWorkspace workspace= ResourcesPlugin.getWorkspace();
			// Rebuilds the handle from the workspace root by full path, so the editor input refers
			// to the workspace file at that location.
			IFile file= workspace.getRoot().getFile(filePath);
			final IFileEditorInput newInput = new FileEditorInput(file);
			
			WorkspaceModifyOperation op = new WorkspaceModifyOperation() 
			{
				public void execute(final IProgressMonitor monitor) throws CoreException 
				{
					// Saves the document of the current input under the new input. The final true
					// allows an existing target to be overwritten.
					editor.getDocumentProvider().saveDocument(monitor, newInput, editor.getDocumentProvider().getDocument(editor.getEditorInput()), true);
				}
			};
			
			try {
				// aboutToChange and the changed call in finally bracket the save, so changed runs
				// even when the save fails or is cancelled.
				provider.aboutToChange(newInput);
				// Runs on the calling thread (fork false) and lets the user cancel. A cancel
				// arrives as InterruptedException and is ignored, leaving success false.
				new ProgressMonitorDialog(shell).run(false, true, op);
				success = true;
			} catch (InterruptedException x) {
			} catch (InvocationTargetException x) {
				new SystemMessageDialog(shell, new RemoteFileIOException(x).getSystemMessage()).open();
			} finally {
				provider.changed(newInput);	
				// The editor is switched to the new file only when the save completed, so a failed
				// save keeps the old input.
				if (success) {
					editor.setInput(newInput);					
				}
			}
			return success;
		}
		
		/**
		 * Returns null for non-file inputs. The remote object cached in the IFile's RSE properties
		 * is used first; if there is none, it is rebuilt from the stored subsystem and path.
		 */
		private SystemEditableRemoteFile getSystemEditableFile(IRemoteEditor editor)
		{
			IEditorInput input = editor.getEditorInput();
			IFile file = null;
			if (!(input instanceof IFileEditorInput)) {
				return null;
			}
			file = ((IFileEditorInput)input).getFile();
			// Look up the remote file stored in the RSE properties of this IFile
			SystemIFileProperties properties = new SystemIFileProperties(file);
			SystemEditableRemoteFile current_file = (SystemEditableRemoteFile)properties.getRemoteFileObject();
			if (current_file == null) {
				current_file = reCreateProperties(properties);
			}
			return current_file;			
		}
		
		/**
		 * Returns the file's connection path only when its remote system is disconnected or its
		 * project is offline. Otherwise it returns null, so saveAs falls back to the RSE editable
		 * file.
		 */
		private ConnectionPath getDisconnectedIFile(IRemoteEditor editor)
		{
			ConnectionPath disconnected_file_input = null;
			
			IEditorInput input = editor.getEditorInput();
			IFile file = null;
			if (!(input instanceof IFileEditorInput)) {
							return null;
			}
		
			file = ((IFileEditorInput)input).getFile();

			ConnectionPath remote_location = RSETempProjectManager.getConnectionPathRepresentation(file);
			if (remote_location != null) {
				
				// The file counts as disconnected when its system is disconnected
				// or its project is offline.
				if (DisconnectModeStatusManager.isSystemDisconnected(remote_location.getRemoteSystemName())
					|| DisconnectModeStatusManager.isProjectOffline(file.getProject())) {				
					disconnected_file_input = remote_location;
				}
			}
			return disconnected_file_input;			
		}
		
		/**
		 * Needs both the subsystem name and the remote path from the properties. It returns null
		 * when either is missing, the subsystem is unknown, the lookup fails, or the object is not
		 * an IRemoteFile.
		 */
		private SystemEditableRemoteFile reCreateProperties(SystemIFileProperties properties) {
			SystemEditableRemoteFile remote_reference = null;
			
			String subsystemStr = properties.getRemoteFileSubSystem();
			String pathStr = properties.getRemoteFilePath();
			if (subsystemStr != null && pathStr != null)
			{
				ISubSystem subsystem = RSECorePlugin.getTheSystemRegistry().getSubSystem(subsystemStr);
				if (subsystem != null)
				{
					Object rmtObject = null;
						try
						{
							rmtObject = subsystem.getObjectWithAbsoluteName(pathStr);							
						}
						catch (SystemMessageException exc)
						{
							// The error is logged and then shown through syncExec, which blocks
							// until the message action has run on the display thread.
							RSEUIPlugin.logError("Error in performSaveAs", exc); //$NON-NLS-1$
							DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(exc.getSystemMessage());
							Display.getDefault().syncExec(msgAction);									
							remote_reference = null;							
						}
						catch (Exception e)
						{
							RSEUIPlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
							SystemMessage message = RSEUIPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
							DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(message);
							Display.getDefault().syncExec(msgAction);
							remote_reference = null;																
						}

					// The instanceof test alone already excludes null; any non-file object leaves
					// the result null.
					if (rmtObject != null && rmtObject instanceof IRemoteFile) {
							IRemoteFile remote_object = (IRemoteFile)rmtObject;
							remote_reference = new SystemEditableRemoteFile(remote_object);
					}
				}
			}
			return remote_reference;
		}			
		
		/**
		 * Create the new location to copy the file to
		 * @param parent_folder
		 * @param child_information
		 * @return null if errors else target location
		 */
		private IRemoteFile getRemoteTargetLocation(IRemoteFile parent_folder, ConnectionPath child_information) {
			
			IRemoteFile new_file = null;
			if (parent_folder != null && child_information != null) {
				
				// The filter part of the dialog's connection path holds the bare file name for the
				// new file.
				String file_name_only = child_information.getFilter();
				IRemoteFileSubSystem subsystem = parent_folder.getParentRemoteFileSubSystem();
				if (subsystem != null) {
					
					try {
						new_file = subsystem.getRemoteFileObject(parent_folder, file_name_only, null);						
					}
					catch (SystemMessageException e) {	
						new_file = null;
					}
				}
			}
			return new_file;
		}

		/**
		 * Opens a single-selection browse dialog that starts at the folder of the current file
		 * when it can be resolved. Returns the local OS path of the chosen item's local replica.
		 * Cancel, an unresolved item or any error gives null.
		 */
		public String getFileActionInput(IRemoteEditor editor) 
		{			
			Shell shell = TPFCorePlugin.getActiveWorkbenchShell();
			IEditorInput input = editor.getEditorInput();
			
			ConnectionPath parentFolder = null;
			if (input instanceof IFileEditorInput) {
				IFile file = ((IFileEditorInput)editor.getEditorInput()).getFile();
				
				ConnectionPath filePath = RSETempProjectManager.getConnectionPathRepresentation(file);
				// If the file has no connection path or no parent path, it returns null before any
				// dialog is shown.
				if (filePath == null) {
					return null;
				}
				String parentPath = ConnectionPath.getParentPath(filePath.getPathWithFilterOrFileName());
				if (parentPath == null) {
					return null;
				}
				filePath.setPath(parentPath);
				// The filter "*" turns the file's path into a folder starting point that lists all
				// files.
				filePath.setFilter("*"); //$NON-NLS-1$
				parentFolder = filePath;				
			}
			
			BrowseValidator validator = new BrowseValidator(1);
			validator.setAllowMultipleSelection(false);
			BrowseRSEDialog dlg = new BrowseRSEDialog(shell, validator);
			if (parentFolder != null) {
				dlg.setStartingPoint(parentFolder, true);
			}
			
			int result = dlg.open();
			
			// Only an explicit cancel stops here; any other return code goes on to read the
			// dialog's selection.
			if (result == Window.CANCEL) {
				return null;
			}
			LocateBaseFileOrFolderResult fileResult = ConnectionManager.getBaseItemFromConnectionPath(dlg.getConnectionPath(), false, true);
			
			if (fileResult.getResult() != null) {
				
				ISupportedBaseItem item = fileResult.getResult();
				try {
					IFile file = item.getLocalReplica();
					if(file == null)
						return null;
					return file.getLocation().toOSString();
				}
				catch (Exception e) {
					// SystemMessageExceptions show their own message; any other exception is
					// wrapped in RemoteFileIOException to obtain a displayable message.
					if (e instanceof SystemMessageException) {
						SystemMessageDialog dialog = new SystemMessageDialog(shell, ((SystemMessageException)e).getSystemMessage());
						dialog.open();
						return null;
					}
					RemoteFileIOException exc = new RemoteFileIOException(e);
					SystemMessageDialog dialog = new SystemMessageDialog(shell, exc.getSystemMessage());
					dialog.open();
					return null;
				}
			}
			return null;
		}		
	}

	/**
	 * Looks the token up as it is, then with "_help" appended, so "printf" tries "printf" and then
	 * "printf_help". A null token looks up "default_help".
	 */
	private static class HelpResolver implements IHelpResolver
	{
		public boolean getHelp(IFile file, String token) {
			if (token != null) {
				boolean success = getInternalHelp(file, token);
				if (!success) {
					// Retry with the "_help" suffix
					success = getInternalHelp(file, token+"_help"); //$NON-NLS-1$
				}				
				return success;
			}
			else {
				return getInternalHelp(file, "default_help"); //$NON-NLS-1$
			}
		}
		
		/**
		 * Sources are tried in order: the project's user F1 help files, then the language help
		 * properties, then the library help properties. The first non-null value is displayed. Any
		 * exception, including a missing workbench, gives false.
		 */
		private boolean getInternalHelp(IFile file, String token) {
						
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			// The project may be null, in which case getUserF1Manager returns null and the lookup
			// starts at language help.
			TPFProject tProj = CDZInfoProvider.getProjectForFile(fileLocation);

			
			try{
				// Get Help Manager
				IWorkbenchHelpSystem system = TPFCorePlugin.getDefault().getWorkbench().getHelpSystem();
				ILSHHelpFileManager manager = getUserF1Manager(tProj);
				
				// Load the help if needed.
				String value = null;
				if (manager != null) {
					value = manager.getHelpForToken(token);
					if (value != null){
						system.displayHelpResource(value);
						return true;
					}					
				}
				// Use language help
				Properties prop = F1HelpUtil.getProperties();
				if (prop != null) {
					value = (String)prop.get(token);
					if (value != null) {
						system.displayHelpResource(value);
						return true;
					}					
				}
				// Use library help
				prop = F1HelpUtil.getLibProperties();
				if(prop != null){
					value = (String)prop.get(token);
					if (value != null) {
						system.displayHelpResource(value);
						return true;
					}					
				}
				return false;
			} catch (Exception e){
				return false;
			}
		}
		
		/**
		 * Returns a manager only when a project exists and it lists user macro F1 help files for
		 * C++.
		 */
		private ILSHHelpFileManager getUserF1Manager(TPFProject tProj){
			if (tProj != null) {
				// User macro F1 help files of the project
				Vector<?> helpFiles = tProj.getUserMacroF1HelpFilesforCPP();
				if (helpFiles != null) {
					return DataFileManager.getF1HelpManager(helpFiles);
				}
			}
			return null;
		}
		
		/**
		 * Always null; this resolver reports no error message.
		 */
		public SystemMessage getError() {
			return null;
		}
	}
	
	private static class VariableResolver implements IVariableResolver
	{
		/**
		 * Substitutes variables using the file's TPF project as the selection. Returns null when
		 * the file maps to no project.
		 */
		public String resolve(String variable, IFile file) 
		{
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			TPFProject tProj = CDZInfoProvider.getProjectForFile(fileLocation);
			if (tProj != null) {
				return TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(variable, new StructuredSelection(tProj), null);
			}
			return null;
		}		
	}
	
	private static class IncludeHandler implements IIncludeHandler
	{
		/**
		 * Used in place of a null context argument. It starts as null until setDefaultContext is
		 * called, and getInformation then falls back to guessing the project.
		 */
		private IEditorContext defaultContext = null;
		public IncludeHandler() 
		{
			super();
		}

		@SuppressWarnings("synthetic-access") //$NON-NLS-1$
		public IScannerInfo getIncludeInformation(IFile file, IEditorContext context) {
			return getIncludeInformation(file, context, null);
		}

		@SuppressWarnings("synthetic-access") //$NON-NLS-1$
		public IScannerInfo getIncludeInformation(IFile file,
				IEditorContext context, IContextUpdateListener listener) {
			if(context == null){
				return getInformation(file, defaultContext, false, listener);
			}
			return getInformation(file, context, false, listener);
		}
		
		@SuppressWarnings("synthetic-access") //$NON-NLS-1$
		public IScannerInfo getMacrosOnly(IFile file, IEditorContext context) {
			return getMacrosOnly(file, context, null);
		}
		
		@SuppressWarnings("synthetic-access") //$NON-NLS-1$
		public IScannerInfo getMacrosOnly(IFile file, IEditorContext context, IContextUpdateListener listener) {
			if(context == null){
				return getInformation(file, defaultContext, true, listener);
			}
			return getInformation(file, context, true, listener);
		}

		/**
		 * The project comes from the context when it holds a TPFProject, otherwise it is guessed
		 * from the file location. With no project, every field of the returned RemoteScannerInfo
		 * is null. Include paths are skipped when macrosOnly is set.
		 */
		private IScannerInfo getInformation(
				IFile file, IEditorContext context, boolean macrosOnly, IContextUpdateListener listener) {
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			// Use the project of the context, if not just try to guess.
			TPFProject tProj = null;
			if (context != null && context.getContextResource() != null &&
					context.getContextResource() instanceof TPFProject) {
				tProj = (TPFProject)context.getContextResource();
			} else {
				tProj = CDZInfoProvider.getProjectForFile(fileLocation);
			}
			if (tProj != null) {
				StructuredSelection selection = new StructuredSelection(tProj);
				// Symbols
				String symbols = TPFCorePlugin.getEngine().parse(tProj.getCurrentMacroDefinitions(), selection, null);;
				HashMap<String, String> symMap = getMacros(symbols);

				// Remote Symbols
				HashMap<?, ?> sysSymMap = null;
				// Never forces a refresh. If a remote fetch is started, this returns null, so
				// remote macros stay null until a later call finds a loaded, non-dirty definition.
				SystemMacroDefinition smd = getSystemMacroDefinitions(file, context, listener, false);
				if (smd != null && !smd.isDirty()) {
					sysSymMap = smd.getMacros();
				}
				// Include Paths
				String[] inc = macrosOnly ? null : getIncludePaths(file, fileLocation, tProj);
				String[] sysInc = macrosOnly ? null : getSystemIncludePaths(file, fileLocation, tProj);

				// Repackage and return
				return new RemoteScannerInfo(sysInc, inc, (Map) symMap, (Map) sysSymMap);
			}
			return new RemoteScannerInfo(null, null, null, null);
		}
		
		/**
		 * Splits "name=value" pairs on commas, so "DEBUG,LEVEL=2" gives {DEBUG:"", LEVEL:"2"}.
		 * Keys are trimmed, values are not. An entry with two "=" signs, such as "A=B=C", gets the
		 * value "". Null or empty input returns an empty map, never null.
		 */
		private HashMap<String,String> getMacros(String symbols){
			HashMap<String,String> map = new HashMap<String,String>();
			if (symbols != null && symbols.length() > 0) {
				String[] splitSym = symbols.split(","); //$NON-NLS-1$
				if (splitSym != null) {
					for (int i = 0; i < splitSym.length; i++) {
						String symbol = splitSym[i];
						String[] split = symbol.split("="); //$NON-NLS-1$
						if (split != null && split.length > 0) {
							map.put(split[0].trim(), (split.length == 2) ? split[1] : ""); //$NON-NLS-1$
						}
					}
					return map;
				}					
			}
			return map;			
		}
		
		public void setDefaultContext(IEditorContext context){
			defaultContext = context;
		}

		/**
		 * Returns a cached definition, schedules a remote fetch and returns null, or returns null
		 * when no remote file, build options or TPF file resource can be found. The definition is
		 * keyed by build-option name and host name.
		 */
		@SuppressWarnings("synthetic-access") //$NON-NLS-1$
		public SystemMacroDefinition getSystemMacroDefinitions(IFile file,
				IEditorContext context, IContextUpdateListener listener, boolean forceUpdate) {
			
			BuildAndLinkOptionsBuildingBlockObject buildOptions = null;
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			TPFProject project = null;
			if (context != null && context.getContextResource() != null && 
					context.getContextResource() instanceof TPFProject) {
				project = (TPFProject)context.getContextResource();
			} else {
				project = CDZInfoProvider.getProjectForFile(fileLocation);
			}
			IRemoteFile remoteFile = RemoteFileUtil.getRemoteFile(file, false);
			if (remoteFile != null) {
				IHost host = remoteFile.getHost();

				ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
				// Collects the host's CDT search subsystems. Only those that are also
				// ICDZSubSystem can run the macro job.
				ISubSystem[] ss = sr.getSubsystems(host, UniversalCDTSearchSubSystem.class);

				// Build options are chosen in order: the current one, else the first in the
				// project's list, else the first applicable one for the current target system.
				buildOptions = project.getCurrentBuildAndLinkOptions();
				if (buildOptions == null){
					Vector<?> buildOptionsList = project.getBuildAndLinkOptionsBuildingBlockList();
					if (buildOptionsList != null && buildOptionsList.size() > 0) {
						buildOptions = (BuildAndLinkOptionsBuildingBlockObject)buildOptionsList.get(0);
					} else {
						// If no current build option is set, then go fish.
						Vector<?> secondTry = project.getApplicableBuildAndLinkOptions(project.getCurrentTargetSystem());
						if (secondTry != null && secondTry.size() > 0) {
							buildOptions = (BuildAndLinkOptionsBuildingBlockObject)secondTry.get(0);
						}						
					}
				}
				
				if (buildOptions == null) {
					return null;
				}
				SystemMacroDefinition definition = new SystemMacroDefinition(buildOptions.getName(), host.getHostName());
				// A refresh is needed when loading fails, the stored definition is dirty, or the
				// caller forces one.
				if (!definition.load() || definition.isDirty() || forceUpdate) {
				
					AbstractTPFMenuEditorResource tpfFile = getFile(project.getFileChildren(), fileLocation);
					if (tpfFile == null) {
						return null;
					}
					// Compile options are derived without macros for this specific file, and the
					// compile command is chosen by the file's extension.
					String compileOptions = buildOptions.getCompileOptionsNoMacros(tpfFile, substitutionEngine);
					String compiler = buildOptions.getRemoteCompileObject().getCompileCommand(tpfFile.getFileExtension());
					
					if (compileOptions != null) {						
						// Strip out the -c and -o options and any input / output redirection.
						compileOptions = compileOptions.replaceAll("(\\A|\\s)++-{1}[c]{1}[^-]*", " "); //$NON-NLS-1$ //$NON-NLS-2$
						compileOptions = compileOptions.replaceAll("(\\A|\\s)++-{1}[o]{1}[^-]*", " "); //$NON-NLS-1$ //$NON-NLS-2$
						compileOptions = compileOptions.replaceAll("\\s++[<>]{1,2}\\s++[^-]*", " "); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					for (ISubSystem sub : ss) {
						// The job field is static, so only one fetch runs at a time across all
						// editors. If one is still active, the loop ends and the existing,
						// possibly unloaded, definition is returned.
						if (sub instanceof ICDZSubSystem && (job == null || job.getState() == Job.NONE)) {//Prevents firing same job multiple times
							job = new GetRemoteSystemMacroDefinitions(Messages.SystemMacroDefinition_GettingMacros, definition, (ICDZSubSystem)sub, compiler, compileOptions, listener);
							job.schedule();
							return null;
						}
					}
					return definition;
				} else {
					return definition;
				}
			}			
			return null;
		}
		
		
		/**
		 * Finds the project child whose base representation equals the base item located for the
		 * file path. Returns null when there are no children, the lookup is null, or nothing
		 * matches.
		 */
		private AbstractTPFMenuEditorResource getFile(AbstractTPFMenuEditorResource[] fileChildren, ConnectionPath fileLocation){
			if (fileChildren != null) {
				LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(fileLocation, false, true);
				if (result != null) {
					ISupportedBaseItem item = result.getResult();
					for (int i = 0; i < fileChildren.length; i++) {
						if (fileChildren[i].getBaseRepresentation().equals(item)) {
							return fileChildren[i];
						}
					}
					return null;
				}
			}
			return null;
		}
		
		
	}
	
	/**
	 * Binds one TPF project to its own new set of action, help, variable, include and resource
	 * handlers. Contexts count as equal when their display names match and sort case-insensitively
	 * by name.
	 */
	private static class TPFContext implements IEditorContext 
	{
		private TPFProject project;
		private TPFActionHandler actionHandler;
		private HelpResolver helpResolver;
		private VariableResolver varResolver;
		private IncludeHandler includeHandler;
		private IResourceResolver resourceResolver;
		private IFile primarySource;		
		
		public TPFContext(IFile file, TPFProject proj) {
			super();
			this.project = proj;
			actionHandler = new TPFActionHandler();
			helpResolver = new HelpResolver();
			varResolver = new VariableResolver();
			includeHandler = new IncludeHandler();
			resourceResolver = new DefaultResourceResolver();
			this.primarySource = file;
		}
		
		public IActionHandler getActionHandler() {
			return actionHandler;
		}
		
		public IHelpResolver getHelpResolver() {
			return helpResolver;
		}
		
		public IIncludeHandler getIncludeHandler() {
			return includeHandler;
		}
		
		/**
		 * A project with no logical parent takes its name from a project configurator when one
		 * exists. Otherwise the name is a message formatted with "parent/project", or just the
		 * project name. For example, a parent whose string form is LP and a project P1 give
		 * "LP/P1".
		 */
		public String getName() 
		{
			// Projects without a logical parent may get their context name from a project configurator.
			ILogicalProject parent = TPFModelUtil.findLogicalParentProject(project);
			if (parent == null) {
				ITPFProjectConfigurator configurator = ExtensionPointManager.getInstance().getProjectConfigurator(project);
				if (configurator != null) {
					return configurator.getContextName(project.getName());
				}
			}			
			
			return TPFCoreAccessor.getSubstitutedString("CDZInfoProvider.20", new Object[] { (((parent != null) ? parent + "/" : "") + project.getName()) }); //$NON-NLS-1$				
		}		
		
		public IVariableResolver getVariableResolver() {
			return varResolver;
		}		
		
		@Override
		public boolean equals(Object obj) 
		{
			if (obj instanceof TPFContext) {
				TPFContext other = (TPFContext)obj;
				// Equality uses getName only, so two contexts created for the same project by
				// different filters compare equal.
				return getName().equals(other.getName());
			}
			else 
			{
				return super.equals(obj);
			}
		}
		
		public String getContextType() {
			return "remote"; //$NON-NLS-1$
		}		

		public IResourceResolver getResourceResolver() {
			return resourceResolver;
		}

		public IFile getPrimarySource() {
			return primarySource;
		}

		/**
		 * saveAs calls this after switching an editor to a new file, so the context follows the
		 * copy.
		 */
		public void setPrimarySource(IFile primary) {
			primarySource = primary;
		}
		
		public Object getContextResource() {
			return project;
		}

		/**
		 * A null or NullEditorContext compares as greater, so TPF contexts sort ahead of it.
		 */
		public int compareTo(IEditorContext other) {
			if (other == null || other instanceof NullEditorContext) {
				return -1;
			}
			return getName().compareToIgnoreCase(other.getName());
		}
	}
		
	/**
	 * Given the location of the file, get the TPF Project to which it belongs
	 * 
	 * @param fileLocation	The location of the file
	 * @return	The TPF project to which this file belongs, <b>null</b> if the file does not belong to any project in the tree
	 */
	public static TPFProject getProjectForFile(ConnectionPath fileLocation)
	{
		// Use the persisted association of the file if there is one,
		// otherwise guess the project that contains this file.
		TPFProject parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);
		// A persisted file-to-project association wins; only when none exists is the containing
		// project guessed.
		if (parentProject == null) {
			parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);		
		}
		return parentProject;
	}

	
	public void fileOpened(final IFile file, final IRemoteEditor editor) {
		// We need to wait until the TPF Model finishes initializing before continuing.  

		TPFModelUtil.getTPFProjectRoot();
		// Before the root model sync finishes, a system job waits for it off the caller's thread
		// and then runs internalFileOpened. Otherwise the setup runs immediately on the calling
		// thread.
		if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB)) {
			Job editorOpenedJob = new Job(IJobConstants.FILE_OPENED_JOB) {
				@SuppressWarnings("synthetic-access") //$NON-NLS-1$
				public IStatus run(IProgressMonitor monitor) {
					TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.SYNCH_ROOT_JOB);
			    	CDZInfoProvider.this.internalFileOpened(file, editor);				
					return Status.OK_STATUS;
				}
		    };
		    editorOpenedJob.setSystem(true);
		    editorOpenedJob.schedule();
		}
		else {
			internalFileOpened(file, editor);
		}
	}
	/**
	 * Intentionally empty, because internalFileOpened installs the contexts.
	 */
	public void addDefaultContext(IFile file, IRemoteEditor editor) {
		// Contexts are set when the file is opened
		
	}

	/**
	 * Adds a TPFContext for each project filter whose filter strings include this file's location,
	 * and sorts the editor's contexts after each project that has filters. It returns early when
	 * there are no projects or the file has no connection path.
	 */
	public void findAndAddContexts(IRemoteEditor editor, IFile file) {
		Vector<TPFProject> projects = TPFModelUtil.getTPFProjectRoot().getProjects();
		ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
		
		if (projects == null || projects.isEmpty() || fileLocation == null)
			return;
		
		HFSFilterString fileString = new HFSFilterString(fileLocation);		
		for (TPFProject proj : projects) {
			Vector<?> filters = proj.getFilters();
			if (filters != null && !filters.isEmpty()) {
				for (Object filter : filters) {
					if (filter instanceof TPFProjectFilter) {
						TPFProjectFilter currentFilter = (TPFProjectFilter)filter;
						// The last argument is true unless the file's filter string is files-only.
						if (FilterStringUtil.isItemAlreadyIncluded(currentFilter.getFilterStrings(), fileString, !fileString.isFilesOnly())) {
							editor.addEditorContext(new TPFContext(file, currentFilter.getParentTPFProject()));
						}
					}
				}
				editor.sortEditorContexts();
			}
		}		
	}
	
	/**
	 * Registers the editor under its project without duplicates, sets the primary context, adds
	 * any filter-based contexts and applies the project's auto-comment setting. initComplete(true)
	 * is reported only when a project was found; otherwise initComplete(false) is reported and no
	 * context is set.
	 */
	private void internalFileOpened(final IFile file, final IRemoteEditor editor) {
		ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
    	TPFProject project = CDZInfoProvider.getProjectForFile(fileLocation);
    	if (project != null) {
    		// The explicit lock makes the get, create and put sequence atomic, so two editors
    		// opening at once cannot each create a separate list for the project.
    		synchronized (projectEditorsMap) {
    			Vector<IRemoteEditor> editors = projectEditorsMap.get(project);
    			if (editors == null) {
    				editors = new Vector<IRemoteEditor>();
    				editors.add(editor);
    				projectEditorsMap.put(project, editors);
    			} else if (!editors.contains(editor)) {
    				editors.add(editor);
    			}
    		}
        	editor.setEditorContext(new TPFContext(file, project));
			findAndAddContexts(editor, file);
        	// A non-empty base comment turns auto-commenting on; null or empty turns it off.
        	if (project.getAutoCommentBaseCommentForCPP() != null &&
        			project.getAutoCommentBaseCommentForCPP().length() > 0) {
        		editor.startAutoComment(project.getAutoCommentBaseCommentForCPP());
        	} else {
        		editor.stopAutoComment();
        	}
        	editor.initComplete(true);
    	} else {
    		editor.initComplete(false);
    	}
	}
	
	/**
	 * Resolves the project again from the file and drops the editor from that project's list. The
	 * empty list stays in the map.
	 */
	public void fileClosed(IFile file, IRemoteEditor editor)
	{
		// Remove editor from map
		ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
    	TPFProject project = CDZInfoProvider.getProjectForFile(fileLocation);
    	if (project != null) {
    		Vector<IRemoteEditor> editors = projectEditorsMap.get(project);
    		if (editors != null) {
    			editors.remove(editor);
    		}
    	}
	}
	
	/**
	 * Applies the comment to every editor currently registered for the project; a project with no
	 * entry is ignored.
	 */
	private static void startAutoComment(TPFProject project, String comment) {
		Vector<IRemoteEditor> editors = projectEditorsMap.get(project);
		if (editors != null) {
			for (int i = 0; i < editors.size(); i++) {
				editors.get(i).startAutoComment(comment);
			}
		}
	}
	
	private static void stopAutoComment(TPFProject project) {
		Vector<IRemoteEditor> editors = projectEditorsMap.get(project);
		if (editors != null) {
			for (int i = 0; i < editors.size(); i++) {
				editors.get(i).stopAutoComment();
			}
		}
	}
	
	/**
	 * Called when a project's auto-comment setting changes; pushes the new state to all of that
	 * project's registered editors.
	 */
	public static void changeAutoCommentSetting(TPFProject project) {
		String comment = project.getAutoCommentBaseCommentForCPP();
    	if (comment != null && comment.length() > 0) {
    		startAutoComment(project, comment);
    	} else {
    		stopAutoComment(project);
    	}		
	}
	
	/**
	 * Adds a menu action only for RemoteCEditorInfoProvider editors whose file maps to a project.
	 * The action clears the cached F1 help data for that project's user help files.
	 */
	public void editorContextMenuAboutToShow(IMenuManager menu, final IFile file, IRemoteEditor editor) {
		if (editor instanceof RemoteCEditorInfoProvider) {
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			final TPFProject tProj = CDZInfoProvider.getProjectForFile(fileLocation);

			if (tProj != null) {
				menu.appendToGroup("RemoteCEditor.general.group", new Action(TPFCoreAccessor.getString("CDZInfoProvider.reloadHelpFiles")) { //$NON-NLS-1$
					@SuppressWarnings("synthetic-access") //$NON-NLS-1$
					public void run() {
						// The project is looked up again when the action runs, so it reflects the
						// file's association at that moment rather than when the menu was built.
						ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
						TPFProject tProj = CDZInfoProvider.getProjectForFile(fileLocation);

						if (tProj != null) {
							Vector<?> helpFiles = tProj.getUserMacroF1HelpFilesforCPP();
							if (helpFiles != null) {
								DataFileManager.clearF1HelpManager(helpFiles);
							}
						}
					}
				});
			}
		};
	}
	
	/**
	 * Refreshes the TPF project navigator so a newly saved file appears.
	 */
	private static void fileCreated(ConnectionPath file)
	{
		TPFEditorEventListener.refreshTPFProjectNavigatorForNewFile(file);
	}
	

	/**
	 * A file with a C++ header or source content type counts as C++. A file that resolves to a
	 * remote z/OS file gets a zXlc C or C++ id, and anything else falls back to gcc or g++. For
	 * example, a .cpp file on a z/OS host gives zXlcCPP, while a .c file on another host gives
	 * gcc.
	 */
	public String getLanguageIdForFile(IFile file) {
		// Content type of the file
		String fileType = CoreModel.getRegistedContentTypeId(file.getProject(), file.getName());
		
		boolean isCPP = "org.eclipse.cdt.core.cxxHeader".equals(fileType) || "org.eclipse.cdt.core.cxxSource".equals(fileType); //$NON-NLS-1$ //$NON-NLS-2$
		boolean ok = false;
		try {
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			if (fileLocation != null) {
				LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(fileLocation, false, true);
				if (result != null) {
					ISupportedBaseItem item = result.getResult();
					if (item != null) {
						Object actual = item.getActualItem();
						if (actual instanceof IRemoteFile) {
							IRemoteFile remote = (IRemoteFile)actual;
							// The host's system type id decides between the z/OS compilers and the
							// GNU fallback.
							String hostId = remote.getHost().getSystemType().getId();
							if (hostId.equals("com.ibm.etools.zos.system")) { //$NON-NLS-1$
								if (!isCPP) {
									return "com.ibm.cdz.remote.core.zXlcC"; //$NON-NLS-1$
								}
								return "com.ibm.cdz.remote.core.zXlcCPP"; //$NON-NLS-1$
							}
						}	
					}					
				}
			}
		} catch (Exception e) {
			// We don't want to throw anything at this point, but if there is
			// an error then we want to know anyway
			ok |= !RSEInitJob.getInstance().isComplete(0);
			if (!ok) {
				TPFCorePlugin.logError("Unexected error configuring language", e); //$NON-NLS-1$				
			}
		}
		// Fall back to a GNU language unless RSE is still initializing
		if (!ok) {
			// Choose best default
			if (isCPP) {
				return "org.eclipse.cdt.core.g++"; //$NON-NLS-1$
			}
			return "org.eclipse.cdt.core.gcc"; //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * Returns false until the root model sync job has finished. After that it returns true for
	 * files that map to a TPF project, or whose RSE properties name a subsystem on a z/OS or
	 * zLinux system type.
	 */
	public boolean isApplicable(IFileEditorInput input, IRemoteEditor editor) {

		TPFModelUtil.getTPFProjectRoot();
		if (TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB)) {

			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(input.getFile());

			TPFProject project = CDZInfoProvider.getProjectForFile(fileLocation);

			if (project != null) {
				return true;
			} else {
				// check if z/OS system, possible the file was not under a TPF
				// Project
				SystemIFileProperties properties = new SystemIFileProperties(input.getFile());
				String strRemoteFilePath = properties.getRemoteFilePath();
				if (strRemoteFilePath != null) {
					SystemRegistry registry = SystemRegistry.getInstance();
					if (registry != null) {
						String strSubSystem = properties.getRemoteFileSubSystem();
						if (strSubSystem != null) {
							ISubSystem s = registry.getSubSystem(strSubSystem);
							if (s != null) {
								IHost h = s.getHost();
								if (h != null) {
									if (h.getSystemType().getId().equals(
											"com.ibm.etools.zos.system")
											|| h.getSystemType().getId().equals(
													"com.ibm.etools.zlinux.system")) { //$NON-NLS-1$
										return true;
									}

									// A resolved host of any other system type is rejected here; a
									// missing path, registry, subsystem or host falls through to
									// false as well.
									return false;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

}
