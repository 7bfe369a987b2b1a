/*
 * Supplies a remote C/C++ editor with per-project context for files that belong to a TPF project.
 * fileOpened waits for the project-root sync job when needed, then internalFileOpened finds the
 * file's TPFContainer, records the editor in projectEditorsMap and sets a TPFContext on it. Each
 * TPFContext bundles an IncludeHandler, a HelpResolver, a VariableResolver and a TPFActionHandler.
 * The include handler turns the project's include paths and macros into scanner info, the help
 * resolver maps a token to a help resource through properties files in help bundles, and the
 * action handler drives Save As and file browsing. The static editor map, the shared substitution
 * engine and the single macro-fetch job are shared by every instance, so an auto-comment change
 * reaches all open editors of a project.
 */
package com.ibm.tpf.core;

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
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver;
import com.ibm.cdz.remote.search.subsystem.ICDZSubSystem;
import com.ibm.cdz.remote.search.subsystem.UniversalCDTSearchSubSystem;
import com.ibm.etools.remote.search.RemoteFileUtil;
import com.ibm.lpex.core.LpexView;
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
import com.ibm.tpf.core.extra.SystemMacroDefinition;
import com.ibm.tpf.core.make.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.core.ui.TPFEditorEventListener;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLSHAlternatePutDialog;
import com.ibm.tpf.lpex.editor.TPFLSHSupport;
import com.ibm.tpf.lpex.tpfhlasm.DataFileManager;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;
import com.ibm.tpf.util.IDocumentEditsListener;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.TraceUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import org.eclipse.core.runtime.Platform;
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
import org.eclipse.rse.ui.SystemBasePlugin;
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
import org.osgi.framework.Bundle;

/**
 * <b> CDZ Extension Point</b><br>
 * 
 * This class provides additional information once a C editor is 
 * opened on a file under TPF Remote Source Edit projects.  The information
 * provided includes specific key elements the editor can store and use
 * during its life to guarantee consistent behavior as the user navigates
 * in the editor.
 */
public class CDZInfoProvider implements IInfoProvider {

	/**
	 * Bundle ids of the help plug-ins. getBundle appends a two-digit put suffix to the first two,
	 * so put 5 becomes the id followed by 05, and uses the base id as is.
	 */
	private static final String Z_PLUGIN_ID = "com.ibm.ztpf_ztpfdf.toolkit.doc.index.put"; //$NON-NLS-1$
	private static final String TPF_PLUGIN_ID = "com.ibm.tpf.toolkit.doc.index.put"; //$NON-NLS-1$
	private static final String BASE_PLUGIN_ID = "com.ibm.tpf.toolkit.doc.index.base"; //$NON-NLS-1$

	/**
	 * Name prefixes that mark level-specific help files; getPrefix plus "Clsh" produces exactly
	 * these starts, and getBundle sends only such names to a levelled plug-in.
	 */
	private static final String Z_C_HELP_FILE_PREFIX = "zTPFClsh"; //$NON-NLS-1$
	private static final String TPF_C_HELP_FILE_PREFIX = "TPFClsh"; //$NON-NLS-1$
	

    /**
     * This class servers as a container of specific information for a 
     * the context saved by the C editor.
     */
	private static class TPFContext implements IEditorContext {
		
		/**
		 * Container the editor resolves against: either a TPFProject or a sub-project whose parent
		 * getName treats as a TPFProject.
		 */
		private TPFContainer project;
		private TPFActionHandler actionHandler;
		private HelpResolver helpResolver;
		private VariableResolver varResolver;
		private IncludeHandler includeHandler;
		private IResourceResolver  resourceResolver;
		/**
		 * File this context serves; set at construction and moved to the new local copy by
		 * setPrimarySource after a Save As.
		 */
		private IFile primarySource;
		

		/**
		 * Constructor.
		 * 
		 * @param file the file currently being edited under this context
		 * @param proj the context we are using to provide the information
		 */
		public TPFContext(IFile file,TPFContainer proj) {
			// Each context builds its own handlers, so the include handler's cache flag and the
			// help resolver's saved level choices belong to this context only.
			project = proj;
			actionHandler = new TPFActionHandler();
			helpResolver = new HelpResolver();
			varResolver = new VariableResolver();
			includeHandler = new IncludeHandler();
			resourceResolver = new DefaultResourceResolver();
			primarySource = file;
		}
		
		
		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getActionHandler()
		 */
		public IActionHandler getActionHandler() {
			return actionHandler;
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getHelpResolver()
		 */
		public IHelpResolver getHelpResolver() {
			return helpResolver;
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getIncludeHandler()
		 */
		public IIncludeHandler getIncludeHandler() {
			return includeHandler;
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getName()
		 */
		public String getName() {			
			// Display name from localized templates: a top-level project gives its own name, and a
			// sub-project gives parent/sub, using the sub-project part extracted from its full
			// name.
			if(project instanceof TPFProject) {
				return TPFCoreAccessor.getSubstitutedString("CDZInfoProvider.20", new Object[] {project.getName()}); //$NON-NLS-1$
			}
			else {
				// A container that is not a TPFProject is handled as a sub-project whose parent is
				// a TPFProject.
				TPFProject parent = (TPFProject) project.getParentTPFContainer();
				String subProjName = TPFModelUtil.extractSubProjectNameFromFullName(project.getName());
				return TPFCoreAccessor.getSubstitutedString("CDZInfoProvider.21",  //$NON-NLS-1$
						new Object[] {parent.getName() + "/" + subProjName }); //$NON-NLS-1$
			}
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getVariableResolver()
		 */
		public IVariableResolver getVariableResolver() {
			return varResolver;
		}
		
		/**
		 * Check if we are pointing to the same context.
		 *
		 * @param obj the object to check equality for
		 */
		public boolean equals(Object obj)
        {
			// Contexts are equal when their display names match, so two contexts for the same
			// container are equal even if built for different files; other objects fall back to
			// Object.equals.
			if(obj instanceof TPFContext) {
				TPFContext other = (TPFContext) obj;
				return getName().equals(other.getName());
			}
			return super.equals(obj);
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getContextType()
		 */
		public String getContextType() {
			// Fixed type string reported to the editor for every context from this provider.
			return "remote"; //$NON-NLS-1$
		}


		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getContextResource()
		 */
		public Object getContextResource() {
			return project;
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getResourceResolver()
		 */
		public IResourceResolver getResourceResolver() {
			return resourceResolver;
		}


		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#getPrimarySource()
		 */
		public IFile getPrimarySource() {
			return primarySource;
		}


		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext#setPrimarySource(org.eclipse.core.resources.IFile)
		 */
		public void setPrimarySource(IFile primary) {
			primarySource = primary;
		}


		/**
		 * Compare this context to another context object.
		 *
		 * @param the object to compare against
		 *
		 * @return 0 if they are equal, positive value is greater, negative is lower
		 */
		public int compareTo(IEditorContext other) {
			// A TPFContext sorts ahead of a null or NullEditorContext; other contexts are ordered
			// by name ignoring case, which sortEditorContexts relies on.
			if(other == null || other instanceof NullEditorContext) {
				//It goes on top of the list always
				return -1;
			} else {
				return getName().compareToIgnoreCase(other.getName());
			}
		}
		
	}
	
	/**
	 * The editors opened under each project.
	 */
	private static Map<TPFContainer, Vector<IRemoteEditor>> projectEditorsMap = Collections.synchronizedMap(new HashMap<TPFContainer, Vector<IRemoteEditor>>());
	
	/**
	 * One engine shared by all handlers for resolving variables in include paths and compile
	 * options against a specific file.
	 */
	private static SubstitutionEngineForIFiles substitutionEngine = new SubstitutionEngineForIFiles();
	
	/**
	 * Last macro-fetch job started; static so that only one fetch runs at a time across all
	 * editors, and null until the first fetch.
	 */
	private static GetRemoteSystemMacroDefinitions job = null;
	
	
	/**
	 * This class provides scanner information under our implementation of an 
	 * include handler.
	 */
	private static class IncludeHandler implements IIncludeHandler {

		/**
		 * Context used when a caller passes none; set through setDefaultContext.
		 */
		private IEditorContext defaultContext = null;
		/**
		 * Set after the first scanner-info build, so the project cache is cleared once for this
		 * handler's lifetime rather than on every request.
		 */
		private boolean isCacheCleared;
		
		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#getIncludeInformation(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext, com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener)
		 */
		public IScannerInfo getIncludeInformation(IFile file, IEditorContext context, IContextUpdateListener listener) {
			
			// Without a context, fall back to the default context, if any.
			if(context == null) {
				// With no context and no default context, getInformation receives null and falls
				// back to finding the project from the file.
				if(defaultContext == null) {
					return getInformation(file,  null, false, listener);
				} else {					
					return getInformation(file, defaultContext.getContextResource(), false, listener);
				}
			} else {
				return getInformation(file, context.getContextResource(), false, listener);
			}
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#getMacrosOnly(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext, com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener)
		 */
		public IScannerInfo getMacrosOnly(IFile file, IEditorContext context, IContextUpdateListener listener) {
			
			// Picks the context the same way as getIncludeInformation but asks for macros only, so
			// the include path arrays come back null.
			if(context == null) {
				if(defaultContext == null) {
					return getInformation(file,  null, true, listener);
				} else {					
					return getInformation(file, defaultContext.getContextResource(), true, listener);
				}
			} else {
				return getInformation(file, context.getContextResource(), true, listener);
			}
		}
		/**
		 * Builds the scanner information for a file.
		 * 
		 * @param file The file being edited
		 * @param project The project being editing under.
		 * @param macrosOnly true if we only care about the macro definitions
		 * @param listener told when a system macro fetch this starts has finished, or null
		 *  
		 * @return the information
		 */
		private IScannerInfo getInformation(IFile file,Object project, boolean macrosOnly, IContextUpdateListener listener)
		{
			IScannerInfo scannerInfo;
			// The file's connection path drives both the project lookup and the local or remote
			// form of each include path.
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			
			TPFContainer tProj = null;
			
			// A null context resource, or one that is not a TPFContainer, means the project comes
			// from the file's persisted or guessed association.
			if(project != null && project instanceof TPFContainer)
			    tProj = (TPFContainer)project;
			else
				tProj = CDZInfoProvider.getProjectForFile(fileLocation);

			if(tProj != null){
				// Locking on the project keeps two handlers that share it from clearing its cache
				// at the same time; the flag that allows the clear belongs to this handler.
				synchronized(tProj){
					if(!isCacheCleared){
						tProj.clearCache();
						this.isCacheCleared = true;
					}
				}
				StructuredSelection selection = new StructuredSelection(tProj);
				// The project's current macro definitions go through the substitution engine, and
				// getMacros then splits the result into name/value pairs.
				String symbols = TPFCorePlugin.getEngine().parse(tProj.getCurrentMacroDefinitions(true), selection,null);
				
		    	HashMap<String, String> symMap = getMacros(symbols);
				
				// In macros-only mode both path arrays stay null and the path resolution,
				// including &FILE expansion, is skipped.
				String[] inc = macrosOnly? null : CDZInfoProvider.getIncludePaths(file, fileLocation, tProj);
				String[] sysInc = macrosOnly? null : CDZInfoProvider.getSystemIncludePaths(file, fileLocation, tProj);
				
				// Remote macros are used only from a stored definition that is not dirty.
				SystemMacroDefinition smd = (SystemMacroDefinition) getSystemMacroDefinitions(file, null, listener, false);
				// A request that starts a fetch job gets null back and so carries no system
				// macros; the listener passed along is the one told when the job finishes.
				HashMap<?, ?> sysSymMap = (smd != null && !smd.isDirty()) ? smd.getMacros() : null;
				
		    	scannerInfo = new RemoteScannerInfo(sysInc, inc, symMap, (Map) sysSymMap);
			}
		    else {
		    	// Without a project the scanner info carries no paths and no macros.
		    	scannerInfo = new RemoteScannerInfo(null, null, null);
		    }
			return scannerInfo;
		}
		
		/**
		 * Get the macro definitions.
		 * 
		 * @param symbols The text processed from the source that is parsed
		 * 
		 * @return the macro definitions
		 */
		private HashMap<String, String> getMacros(String symbols) {
			// First need to get overall list
        	HashMap<String, String> map = new HashMap<String, String>();
        	// symbols is a comma list of NAME or NAME=VALUE. For example "A=1,B" gives A→1 and
        	// B→"". "X=a=b" splits into three parts and stores X with an empty value, and a
        	// repeated name keeps the last value.
        	if(symbols != null && symbols.length() > 0){
				String[] splitSym = symbols.split(","); //$NON-NLS-1$
				if(splitSym != null){				
					for(int i = 0; i < splitSym.length; i++){
						String symbol = splitSym[i];
						String[] split = symbol.split("="); //$NON-NLS-1$
						if(split != null && split.length > 0){
							map.put(split[0], (split.length == 2? split[1] : "")); //$NON-NLS-1$
						}
					}
				}
			}
			return map;
		}
		
		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#setDefaultContext(com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext)
		 */
		public void setDefaultContext(IEditorContext context) {
		   this.defaultContext = context;
		}

		/* (non-Javadoc)
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#getIncludeInformation(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext)
		 */
		public IScannerInfo getIncludeInformation(IFile file,
				IEditorContext context) {
			// Passes no listener, so any fetch this call starts reports to no one.
			return getIncludeInformation(file, context, null);
		}

		/* (non-Javadoc)
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#getMacrosOnly(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext)
		 */
		public IScannerInfo getMacrosOnly(IFile file, IEditorContext context) {			
			return getMacrosOnly(file, context, null);
		}

		/* (non-Javadoc)
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#getSystemMacroDefinitions(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext, com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener, boolean)
		 */
		@SuppressWarnings("synthetic-access") //$NON-NLS-1$
		public ISystemMacroDefinition getSystemMacroDefinitions(IFile file,
				IEditorContext context, IContextUpdateListener listener, boolean forceUpdate) {
			
			BuildAndLinkOptionsBuildingBlockObject buildOptions = null;
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			TPFContainer project = null;
			// The context's container is used when present; otherwise the project is found from
			// the file, as elsewhere in this class.
			if (context != null && context.getContextResource() != null && 
					context.getContextResource() instanceof TPFContainer) {
				project = (TPFContainer)context.getContextResource();
			} else {
				project = CDZInfoProvider.getProjectForFile(fileLocation);
			}
			// Only a file backed by a remote RSE file has a host to fetch macros from; any other
			// file gets null.
			IRemoteFile remoteFile = RemoteFileUtil.getRemoteFile(file, false);
			if (remoteFile != null) {
				IHost host = remoteFile.getHost();

				ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
				// Search subsystems on that host; the first one that implements ICDZSubSystem runs
				// the fetch.
				ISubSystem[] ss = sr.getSubsystems(host, UniversalCDTSearchSubSystem.class);

				// Build options are chosen in this order: the current ones, else the first in the
				// project's list, else the first applicable to the current target system.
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
				// a project without build options has no system macros to fetch
				if (buildOptions == null)
					return null;
				
				// A stored definition is keyed by build option name and host name, so each pair
				// keeps its own macro set.
				SystemMacroDefinition definition = new SystemMacroDefinition(buildOptions.getName(), host.getHostName());
				// A fetch is needed when nothing stored loads, the stored set is dirty, or the
				// caller forces it; otherwise the loaded definition is returned at once.
				if (!definition.load() || definition.isDirty() || forceUpdate) {
				
					TPFFile tpfFile = TPFMakeUtil.getTPFFileForAction(fileLocation, project);
					// Options are taken without macro switches and resolved for this file through
					// the shared engine; the compile command depends on the file's extension.
					String compileOptions = buildOptions.getRemoteCompileObject().getCompileOptionsNoMacros(tpfFile, substitutionEngine);
					String compiler = buildOptions.getRemoteCompileObject().getCompileCommand(tpfFile.getFileExtension());
					
					if (compileOptions != null) {						
						// Strip out the -c and -o options and any input / output redirection.
						compileOptions = compileOptions.replaceAll("(\\A|\\s)++-{1}[c]{1}[^-]*", " "); //$NON-NLS-1$ //$NON-NLS-2$
						// Same for -o: in "-O2 -o out.o -g", " -o out.o " is replaced by one
						// space, giving "-O2 -g".
						compileOptions = compileOptions.replaceAll("(\\A|\\s)++-{1}[o]{1}[^-]*", " "); //$NON-NLS-1$ //$NON-NLS-2$
						// Redirections such as " > log.txt " or " >> log " are removed up to the
						// next dash; at least one whitespace character is needed on each side of
						// the operator.
						compileOptions = compileOptions.replaceAll("\\s++[<>]{1,2}\\s++[^-]*", " "); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					for (ISubSystem sub : ss) {
						// A new job starts only when none has run or the previous one is neither
						// scheduled nor running (state NONE); the job then reports through the
						// listener, and this call returns null.
						if (sub instanceof ICDZSubSystem && (job == null || job.getState() == Job.NONE)) {//Prevents firing same job multiple times
							job = new GetRemoteSystemMacroDefinitions(Messages.SystemMacroDefinition_GettingMacros, definition, (ICDZSubSystem)sub, compiler, compileOptions, listener);
							job.schedule();
							return null;
						}
					}
					// When no subsystem qualifies or a job is still active, the definition is
					// returned as loaded, possibly dirty or empty; getInformation ignores it when
					// dirty.
					return definition;
				} else {
					return definition;
				}
			}			
			return null;
		}
		
		
	}
	
	/**
	 * Turns the project's system include path into directories. Variables are substituted, the
	 * comma list is split, each &FILE token expands to a list of names, and on a remote file every
	 * entry gets a \\ and system-name prefix. Returns null when substitution gives null.
	 */
	public static String[] getSystemIncludePaths(IFile iFile, ConnectionPath fileLocation, TPFContainer parentProject)
    {		
		String[] sysInc = null;
		String sysIncPaths = null;
		boolean useIFileSubstitutionEngine = false;
		StructuredSelection selection = null;
		
		// With a file, the IFile engine can resolve variables tied to that file; without one, only
		// project-level substitution is possible.
		if (iFile != null)
		{
			SubstitutionEngineForIFiles.IFileSubEngineInfo info = new SubstitutionEngineForIFiles.IFileSubEngineInfo();
			 
		    info.iFile = iFile;
		    info.container = parentProject;
		    
		    //We setup the structured selection, so that 
		    // subsequent parse actions can be done without us having to setup
		    // all the information again
		    selection = new StructuredSelection(info);
		    useIFileSubstitutionEngine = true;
		}
		else
		{
			selection = new StructuredSelection(parentProject);
		}
		
        //already resolving system macros, 
        // do not show GUI prompts to user
        TPFUtilPlugin.setGUILocked(true);
		
		// The GUI lock set just above keeps substitution from prompting the user while macros are
		// being resolved; it is released right after.
		if(useIFileSubstitutionEngine)  // Will use IFile which may have macros.
		{
			sysIncPaths = substitutionEngine.parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentSystemIncludePath(true), selection, null);
		}
		else
		    sysIncPaths = TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentSystemIncludePath(true), selection, null);
		
		TPFUtilPlugin.setGUILocked(false);
		
		// Local entries are kept as given, while remote ones become \\system followed by the path.
		boolean isLocal = fileLocation.isLocal();
		if(sysIncPaths != null) {
			
			StringTokenizer tokenizer = new StringTokenizer(sysIncPaths,","); //$NON-NLS-1$
			int size = tokenizer.countTokens();
			Vector<String> result = new Vector<String>();
			
			// Runs countTokens times, so each comma-separated token is visited once; tokens are
			// trimmed, so "a, b" yields a and b.
			for(int i = 1; i < size + 1; i ++) {
				String token = tokenizer.nextToken().trim();
				// An &FILE token is expanded against LOCALHOST or the remote system name, plus the
				// user id, into a comma list; each name becomes its own entry.
				if(token.startsWith("&FILE")) { //$NON-NLS-1$
					String fileNameList = 
						SubstitutionEngine.resolveFileSearchPath(token, 
								isLocal ? "LOCALHOST" : fileLocation.getRemoteSystemName(), //$NON-NLS-1$
										fileLocation.getUserId(), null, ","); //$NON-NLS-1$
					if (fileNameList != null)
					{
						String[] fileNames = fileNameList.split(","); //$NON-NLS-1$
						if (fileNames != null)
						{
							//for local files, the path is not prefixed with a "\\"
							if (isLocal)
							{				
								for (int j = 0; j < fileNames.length; j++)
									result.add(fileNames[j]);
							}
							else
							{
								// The name is appended right after the system name, so system S
								// and /usr/inc give \\S/usr/inc.
								for (int j = 0; j < fileNames.length; j++)
									result.add("\\\\" + fileLocation.getRemoteSystemName() + fileNames[j]); //$NON-NLS-1$
							}							
						}
					}
					else
					{					
						// A null expansion adds nothing and is only traced at level 40.
						TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
							"Resolving &FILE variable (in getSystemIncludePaths()) resulted in null file list.", 40); //$NON-NLS-1$
					}
				}
				else
				{
					if (isLocal)
				    {
				    	result.add(token);
				    }	
					else
					{
						result.add("\\\\" + fileLocation.getRemoteSystemName() + token); //$NON-NLS-1$
					}				
				}
			}
			sysInc = result.toArray(new String[result.size()]);	
		}
		return sysInc;
    }
	
	/**
	 * Resolves the project's user include path the same way as getSystemIncludePaths, but always
	 * puts the edited file's own directory first and never returns null. With no path string, the
	 * result is just that directory.
	 */
	public static String[] getIncludePaths(IFile iFile, ConnectionPath fileLocation, TPFContainer parentProject)
	{	  
		StructuredSelection selection = null;
		boolean useIFileSubstitutionEngine = false;
		String incPaths = null;
		
	    if (iFile != null) {
			SubstitutionEngineForIFiles.IFileSubEngineInfo info = new SubstitutionEngineForIFiles.IFileSubEngineInfo();
			 
		    info.iFile = iFile;
		    info.container = parentProject;
		    
		    //We setup the structured selection, so that 
		    // subsequent parse actions can be done without us having to setup
		    // all the information again
		    selection = new StructuredSelection(info);
		    useIFileSubstitutionEngine = true;
		}
	    else {
	    	selection = new StructuredSelection(parentProject);
	    }
	    
        //already resolving system macros, 
        // do not show GUI prompts to user
        TPFUtilPlugin.setGUILocked(true);
        
	    if(useIFileSubstitutionEngine) { // Will use IFile which may have macros.
	    	incPaths =  substitutionEngine.parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentIncludePath(true), selection, null);
	    }
	    else
	        incPaths =  TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(parentProject.getCurrentIncludePath(true), selection, null);
	    
		TPFUtilPlugin.setGUILocked(false);
		
		String[] inc = null;
		boolean isLocal = fileLocation.isLocal();
		// The current directory in \\ form: a local path gets a backslash after the system name,
		// while a remote path is joined directly, so remote system S and path /u/src give
		// \\S/u/src.
		String currDir = isLocal?
						 "\\\\" + fileLocation.getRemoteSystemName() + '\\' + fileLocation.getPath(): //$NON-NLS-1$
			             "\\\\" + fileLocation.getRemoteSystemName() + fileLocation.getPath();		 //$NON-NLS-1$

		if (incPaths != null)
	    {	
			StringTokenizer tokenizer = new StringTokenizer(incPaths, ","); //$NON-NLS-1$
			int size = tokenizer.countTokens();
			Vector<String> result = new Vector<String>();
			// The file's own directory is searched ahead of every configured path.
			result.add(currDir);

			for(int i = 1; i < size + 1; i ++) {
				String token = tokenizer.nextToken().trim();
				if(token.startsWith("&FILE")) { //$NON-NLS-1$
					String fileNameList = 
						SubstitutionEngine.resolveFileSearchPath(token, 
								isLocal ? "LOCALHOST" : fileLocation.getRemoteSystemName(), //$NON-NLS-1$
										fileLocation.getUserId(), null, ","); //$NON-NLS-1$ 
					
					if (fileNameList != null)
					{
						String[] fileNames = fileNameList.split(","); //$NON-NLS-1$
						if (fileNames != null)
						{
							//for local files, the path is not prefixed with a "\\"
							if (isLocal)
							{				
								for (int j = 0; j < fileNames.length; j++)
									result.add(fileNames[j]);
							}
							else
							{
								for (int j = 0; j < fileNames.length; j++)
									result.add("\\\\" + fileLocation.getRemoteSystemName() + fileNames[j]); //$NON-NLS-1$
							}							
						}
					}
					else
					{
						TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
							"Resolving &FILE variable (in getIncludePaths()) resulted in null file list.", 40); //$NON-NLS-1$
					}
				}
				else
				{
					if (isLocal)
				    {
				    	result.add(token);
				    }	
					else
					{
						result.add("\\\\" + fileLocation.getRemoteSystemName() + token); //$NON-NLS-1$
					}									
				}
			}
			inc = result.toArray(new String[result.size()]);	
	    }
		else
		{
		    inc = new String[] {currDir};
		}
		
		return inc;
	}
	
	/**
	 * Finds F1 help for a C token. The order is the project's user help files, then properties for
	 * the project's put level, then the runtime LIB list, then the base properties. The first hit
	 * is shown in the workbench help system, and a miss leaves a message for getError.
	 */
	private static class HelpResolver implements IHelpResolver {
		/**
		 * Level choices made in the alternate dialog, keyed by the missing level, one map per
		 * system level, so the user is asked only once per level.
		 */
		private HashMap<Integer, Integer> _saved41 = new HashMap<Integer, Integer>();
		private HashMap<Integer, Integer> _savedZTPF = new HashMap<Integer, Integer>();
		/**
		 * Loaded help properties keyed by put level string; the key "-1" holds the base set.
		 */
		private HashMap<String, Properties> propertiesHashMap = new HashMap<String, Properties>();
		/**
		 * Runtime LIB help, loaded on first use; reset to null when the file can't be found or
		 * read, so a later call tries again.
		 */
		private Properties libMap;
		private SystemMessage _message;
		/**
		 * Set once the alternate dialog has been consulted in a getHelp call, so the retry with
		 * the _help suffix reuses _previousPUT instead of asking again; cleared at the start of
		 * each getHelp.
		 */
		private boolean _usePreviousAlternatePUT = false;
		/**
		 * Chosen alternate level, or -1 after a cancelled dialog; getHelp reads it to pick the
		 * error message, and it keeps its value between calls.
		 */
		private int _previousPUT;
		/**
		 * A class that resolves C help for a system.
		 */
		public HelpResolver() {
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver#getHelp(org.eclipse.core.resources.IFile, java.lang.String)
		 */
		public boolean getHelp(IFile file, String token) {
			// Per-call state is reset so that messages and dialog decisions from earlier lookups
			// don't carry over.
			_usePreviousAlternatePUT = false;
			_message = null;
			if(token != null) {
				boolean success = getInternalHelp(file, token);
				// On a miss the token is tried again with a _help suffix, so printf is retried as
				// printf_help; the first message is kept aside in case the retry fails too.
				if(!success) {
					SystemMessage savedMessage = _message;
					_message = null;
					success = getInternalHelp(file, token + "_help"); //$NON-NLS-1$
					if(!success) {
						// When _previousPUT is -1, as after a cancelled dialog, the first message
						// stands; otherwise a plain not-found message for the original token
						// replaces it.
						if(_previousPUT == -1) {
							_message = savedMessage;
						} 
						else {
							_message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3004").makeSubstitution(token); //$NON-NLS-1$
						}
					}
				}
				return success;
			} else {
				// A null token asks for the default_help entry, with no retry.
				return getInternalHelp(file, "default_help"); //$NON-NLS-1$
			}
		}
		
		/*
		 * Inner workings of getHelp.
		 */
		private boolean getInternalHelp(IFile file, String token) {
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			TPFContainer tProj = CDZInfoProvider.getProjectForFile(fileLocation);		
			
	    	try {
	    		IWorkbenchHelpSystem system = TPFCorePlugin.getDefault().getWorkbench().getHelpSystem();
				// The project's user F1 files and its level properties are checked first; both are
				// skipped when the file has no project.
				if(tProj != null) {
					ILSHHelpFileManager manager = getUserF1Manager(tProj);
					String value = null;
					if(manager != null) {
						value = manager.getHelpForToken(token);
						if(value != null) {
							system.displayHelpResource(value);
							return true;
						}
					}
					Properties prop = getProperties(tProj, token);
					if(prop != null) {
						value = (String) prop.get(token);
						if(value != null) {
							system.displayHelpResource(value);
							return true;
						}
					}
				}
				 // try LIB numbers	
				Properties prop = getLibProperties();
				if(prop != null) {					
					String value = (String) prop.get(token);
					if(value != null) {
						system.displayHelpResource(value);
						return true;
					}
					if(_message == null) {
						_message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3004").makeSubstitution(token); //$NON-NLS-1$
					}
				}
				// try base properties
				prop = getBaseProperties();
				if(prop == null) {
					return false;
				}
	    		String value = (String) prop.get(token);
	    		if(value == null) {
	    			if(_message == null) {
	    				_message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3004").makeSubstitution(token); //$NON-NLS-1$
	    			}
	    			return false;
	    		} else {
	    			system.displayHelpResource(value);
	    			return true;
	    		}
			}
			catch (Exception e) {
				// Any exception, including one from the help system, is logged and reported as no
				// help found.
				SystemBasePlugin.logError("Unexpected error loading C/C++ help", e); //$NON-NLS-1$
			}
			return false;
		}

		/**
		 * Returns a manager for the project's user F1 help files, or null when the project lists
		 * none.
		 */
		private ILSHHelpFileManager getUserF1Manager(TPFContainer tProj) {
			if(tProj != null) {
				Vector<?> helpFiles = tProj.getUserMacroF1HelpFilesforCPP();
				if(helpFiles != null) {
					return DataFileManager.getF1HelpManager(helpFiles);
				}
			}
			return null;
		}
		
		/**
		 * Loaded once from CRuntimeLIB.properties; a name without a level prefix, with put 0 and
		 * no system level, makes getBundle choose the base help bundle.
		 */
		private Properties getLibProperties() {
			if(libMap == null) {
				libMap = new Properties();
				try {
					String helpFile = "CRuntimeLIB"; //$NON-NLS-1$
					InputStream stream = getInputStream(helpFile, 0,null);
					if(stream == null) {
						throw new FileNotFoundException(helpFile);
					}
					loadAndClose(libMap, stream);
				} catch (FileNotFoundException e) {
					libMap = null;
					TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
							"CRuntimeLIB.properties not found.", 50); //$NON-NLS-1$
				} catch (IOException e) {
					libMap = null;
					TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
							"CRuntimeLIB.properties could not be read.", 50); //$NON-NLS-1$
				}
			}
			return libMap;
		}
		
		private Properties getBaseProperties() {
			// Cached under "-1" only after a successful open, so when the stream can't be opened
			// the next call tries again; meanwhile an empty set is returned, and after a read
			// error possibly a partly loaded one.
			Properties properties = propertiesHashMap.get("-1"); //$NON-NLS-1$
			if(properties == null) {
				try {
					properties = new Properties();
					// "Clsh" with put -1 and an empty level resolves to the base help bundle.
					InputStream stream = getInputStream("Clsh", -1, ""); //$NON-NLS-1$ //$NON-NLS-2$
					if(stream != null) {
						loadAndClose(properties, stream);
						propertiesHashMap.put("-1", properties); //$NON-NLS-1$
					}
				} catch (FileNotFoundException e) {
					libMap = null;
					TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
							"Clsh.properties not found.", 50); //$NON-NLS-1$
				} catch (IOException e) {
					libMap = null;
					TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
							"Clsh.properties could not be read.", 50); //$NON-NLS-1$
				}
			}
			return properties;
		}
		
		/**
		 * Finds the properties file for the project's put level and caches it under that level.
		 * When the file is missing, it checks base and LIB for the key and then asks for an
		 * alternate level.
		 */
		private Properties getProperties(TPFContainer tProj, String key) {
			if(tProj != null) {
				String sysLevel = tProj.getCurrentSystemLevel();
				String putLevel = tProj.getCurrentPUTLevel();				
				Properties properties = propertiesHashMap.get(putLevel);
				if(properties == null) {
					properties = new Properties();
					try {
						// The level sets the prefix. System level TPF 4.1 with put "12" gives
						// TPFClsh12, which getBundle reads from the TPF plug-in id followed by 12;
						// getInputStream adds the .properties ending.
						String helpFile = getPrefix(sysLevel) + "Clsh" + putLevel; //$NON-NLS-1$
						InputStream stream = getInputStream(helpFile, Integer.parseInt(putLevel), sysLevel);
						if(stream != null) {
							loadAndClose(properties, stream);
							propertiesHashMap.put(putLevel, properties);
							return properties;
						}
						// special case. try base properties
						properties = getBaseProperties();
						// Base or LIB properties are returned uncached, and only when they hold
						// the key; otherwise an empty set is prepared for the alternate level.
						if(properties.containsKey(key)) {
							return properties;
						}
						properties = getLibProperties();
						if(properties != null && properties.containsKey(key)) {
							return properties;
						} else {
							properties = new Properties();
						}
						// if not found, use alternate put logic
						int altPUT = getAlternatePutLevel(Integer.parseInt(putLevel), sysLevel, Display.getDefault().getActiveShell());
						if(altPUT > -1) {
							helpFile = getPrefix(sysLevel) + "Clsh" + TPFLSHSupport.getPutString(altPUT); //$NON-NLS-1$
							stream = getInputStream(helpFile, altPUT, sysLevel);
						}
						
						// A null stream means neither the level nor an alternate could be opened;
						// the TPFL3003 message names the missing level and an empty set is
						// returned.
						if(stream == null) {
							_message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3003"); //$NON-NLS-1$
							_message.makeSubstitution(putLevel);
							TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
									"Unable to open lsh file:" + helpFile, 50); //$NON-NLS-1$
						} else {
							// The alternate set is cached under the alternate level, not the
							// requested one, so a later lookup for the requested level misses the
							// cache and reuses the saved choice from the per-system map.
							putLevel = TPFLSHSupport.getPutString(altPUT);
							loadAndClose(properties, stream);
							propertiesHashMap.put(putLevel, properties);
						}
					} catch (FileNotFoundException e) {
						// A read failure returns null, so getInternalHelp goes on to the LIB and
						// base properties.
						properties = null;
						TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
								e.getMessage(), 50);
					} catch (IOException e) {
						properties = null;
						TPFCorePlugin.writeTrace(CDZInfoProvider.class.getName(),
								e.getMessage(), 50);
					}
				}
				return properties;
			}
			return null;
		}
		
		/**
		 * Within one getHelp call the remembered answer is returned. Across calls, a saved choice
		 * for this level is reused without a dialog, and only an unseen level opens
		 * TPFLSHAlternatePutDialog.
		 */
		private int getAlternatePutLevel(int level, String systemLevel, Shell shell) {
			if(_usePreviousAlternatePUT) {
				return _previousPUT;
			}
			_usePreviousAlternatePUT = true;
			// Any system level other than exactly "TPF 4.1" uses the z map.
			HashMap<Integer, Integer> saved = systemLevel.equals("TPF 4.1") ? _saved41 : _savedZTPF; //$NON-NLS-1$
			if(saved.containsKey(level)) {
				_previousPUT = saved.get(level);
			} else {
				TPFLSHAlternatePutDialog dialog = new TPFLSHAlternatePutDialog(systemLevel, level, shell);
				dialog.open();			
				if(dialog.getReturnCode() == Window.OK) {
					saved.put(level, Integer.valueOf(dialog.getAlternatePut()));
					_previousPUT = dialog.getAlternatePut();
				} else {
					// A cancel is not saved, so the dialog appears again on a later getHelp call
					// for the same level.
					_previousPUT = -1;
				}
			}
			return _previousPUT;
		}
		
		/**
		 * Closes the stream even when loading fails; an error from close is dropped, so any load
		 * error is the one that propagates.
		 */
		private static void loadAndClose(Properties properties, InputStream stream) throws IOException {
			try {
				properties.load(stream);
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					// nothing more to do with the stream
				}
			}
		}

		/**
		 * Only the exact level "TPF 4.1" gets the TPF prefix; every other level gets zTPF.
		 */
		private String getPrefix(String sysLevel) {
			if(sysLevel.equals("TPF 4.1")) { //$NON-NLS-1$
				return "TPF"; //$NON-NLS-1$
			} else {
				return "zTPF"; //$NON-NLS-1$
			}
		}
		
		/**
		 * Opens the named .properties entry from the bundle that getBundle picks; any failure is
		 * logged and returns null, so callers treat a missing file and a missing bundle alike.
		 */
		private InputStream getInputStream(String helpFile, int put, String systemLevel) {
			if(!helpFile.endsWith(".properties")) { //$NON-NLS-1$
				helpFile = helpFile + ".properties"; //$NON-NLS-1$
			}
			Bundle bundle = getBundle(helpFile, put, systemLevel);
			if(bundle != null) {
				try {
					return bundle.getEntry(helpFile).openStream();
				} catch (Exception e) {
					SystemBasePlugin.logError("Unable to find help file for " + helpFile, e); //$NON-NLS-1$
				}
			} else {
				SystemBasePlugin.logInfo("Unable to find help plugin for " + helpFile); //$NON-NLS-1$
			}
			return null;
		}
		
		/**
		 * Builds a bundle id. A prefixed name with put above -1 at level z/TPF or TPF 4.1 goes to
		 * that level's plug-in with a two-digit suffix, so put 7 adds 07. Everything else,
		 * including put -1 or another level, goes to the base id with no suffix.
		 */
		private Bundle getBundle(String helpFile, int put, String systemLevel) {
			StringBuilder result = new StringBuilder();
			boolean noPut = false;
			boolean defaultHelpFiles = true;

			if (helpFile != null && (helpFile.startsWith(Z_C_HELP_FILE_PREFIX) || helpFile.startsWith(TPF_C_HELP_FILE_PREFIX))) {
				defaultHelpFiles = false;
			}
			
			if(!defaultHelpFiles && systemLevel != null && 
					systemLevel.equals("z/TPF") && put > -1) { //$NON-NLS-1$
				result.append(Z_PLUGIN_ID);
			} else if (!defaultHelpFiles && systemLevel != null && 
						systemLevel.equals("TPF 4.1") && put > -1) { //$NON-NLS-1$
				result.append(TPF_PLUGIN_ID);
			} else {
				result.append(BASE_PLUGIN_ID);
				noPut = true;
			} 
			if(!noPut) {
				if(put < 10) {
					result.append('0');
				}
				result.append(put);
			}
			return Platform.getBundle(result.toString());
		}

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver#getError()
		 */
		public SystemMessage getError() {
			// Message left by the last getHelp call; callers read it after a false result.
			return _message;
		}
		
		
		
	}
	
	/**
	 * Specifies how variables are resolved in CDZ.
	 */
	private static class VariableResolver implements IVariableResolver {

		public VariableResolver() {			
		}
		
		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver#resolve(java.lang.String, org.eclipse.core.resources.IFile)
		 */
		public String resolve(String variable, IFile file) {
			// Resolves the variable string against the file's project with the shared core engine;
			// returns null when there is no file or no project.
			if(file != null) {
				ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
				TPFContainer tProj = CDZInfoProvider.getProjectForFile(fileLocation);
				if(tProj != null) {
					return TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(variable, new StructuredSelection(tProj), null);
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Gets the project using this file (if any).
	 * @param fileLocation the file
	 * 
	 * @return the project
	 */
	private static TPFContainer getProjectForFile(ConnectionPath fileLocation) {
		// A stored file-to-project association wins; otherwise the manager guesses one, and the
		// result may still be null.
		TPFContainer parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);
		if (parentProject == null)
		{
			parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);
		}			
		return parentProject;
	}
	
	/**
	 * Adds a context for each project filter whose filter strings include this file, so the editor
	 * can switch among projects that show it. The context's container is the filter's parent,
	 * contexts are re-sorted after each project that has filters, and a file matched by several
	 * filters of one project gets several contexts.
	 */
	public void findAndAddContexts(IRemoteEditor editor, IFile file)
    {
    	// Get all the projects but filter them
    	Vector<TPFContainer> projects = TPFModelUtil.getTPFProjectRoot().getProjects();
    	
    	ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
    
    	
    	if(projects != null && !projects.isEmpty()) {
	    	for(TPFContainer proj:projects) {
	    		Vector<?> filters = proj.getFilters();
	    		if(filters != null && !filters.isEmpty()) {
	    			for(Object filter : filters) {
	    				if(filter instanceof TPFProjectFilter) {
	    					TPFProjectFilter currentFilter = (TPFProjectFilter) filter;
	    					if(FilterStringUtil.isItemAlreadyIncluded(currentFilter.getFilterStrings(), fileLocation, !fileLocation.isFilesOnly())) {
	    						
	    						editor.addEditorContext(new TPFContext(file, currentFilter.getParentTPFContainer()));    												
	    					}
	    				}
	    			}
	    			// sort newly added contexts in new filters
	    			editor.sortEditorContexts();
	    		}
	    	} 
    	}
   }
	
	/*
	 * Internal file opened method.
	 */
	private void internalFileOpened(IFile file, final IRemoteEditor editor) {
		// Order of set-up: register the editor, set the main context on the UI thread, add filter
		// contexts, queue auto-comment, attach the edits listener, then call initComplete. A file
		// without a project only gets initComplete(false).
		ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
		final TPFContainer project = getProjectForFile(fileLocation);
		if(project != null) {
			// Locking on the map makes the lookup and the add one step with respect to other
			// openings; an editor already in the list is not added twice.
			synchronized(projectEditorsMap) {
			Vector<IRemoteEditor> editors = projectEditorsMap.get(project);
			if(editors == null || !editors.contains(editor)) {
				if( editors != null) {
					editors.add(editor);
				} else {
					editors = new Vector<IRemoteEditor>();
					editors.add(editor);
					projectEditorsMap.put(project, editors);
				}
			}
			}
			// The main context is the file's own project, set before findAndAddContexts adds the
			// filter contexts.
			final TPFContext context = new TPFContext(file, project);
			// set on the UI thread, which the editor's highlighter needs: this may run in the
			// background job started by fileOpened
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					editor.setEditorContext(context);
				}
			});
			
			findAndAddContexts(editor,file);
			
			// Auto-comment is applied later on the UI thread: a non-empty base comment starts it,
			// otherwise it is stopped, matching changeAutoCommentSetting.
			Display.getDefault().asyncExec(new Runnable() {
				
				public void run() {
					if(project.getAutoCommentBaseCommentForCPP() != null && project.getAutoCommentBaseCommentForCPP().length() > 0) {
						editor.startAutoComment(project.getAutoCommentBaseCommentForCPP());
					} else {
						editor.stopAutoComment();
					}					
				}
			});
			
			String fileExtension =  null;
			boolean invalidExtension = false;
			// A null file or one without an extension counts as invalid, so no edits listener is
			// attached.
			if(file == null || file.getFileExtension() == null) {
				invalidExtension = true;
			}
			else {
				fileExtension = file.getFileExtension();
				// The LpexView parser association for the extension decides the case; the value
				// "install" means the install profile's association is read instead.
				String parserName = LpexView.globalQuery("default.updateProfile.parserAssociation." + fileExtension); //$NON-NLS-1$
	
				if (parserName!=null && parserName.equals("install")) { //$NON-NLS-1$
					parserName = LpexView.globalQuery("install.updateProfile.parserAssociation." + fileExtension); //$NON-NLS-1$
				}
				// only an associated parser other than the supported ones makes the extension invalid
				if((parserName != null) && (parserName.compareToIgnoreCase("tpfcpp") != 0) && (parserName.compareToIgnoreCase("tpfhlasm+") != 0)) { // $NON-NLS-1$ //$NON-NLS-2$
					invalidExtension = true;
				}
			}
			if(!invalidExtension) {
				// Add document edits listener
				IDocumentEditsListener docEditListener = com.ibm.cdz.remote.core.ExtensionPointManager.getInstance().getDocumentEditListenerInstance();
				if(docEditListener != null) {				
					if(editor instanceof IChangeFlagInsertionEnabled) {					
						// Only editors that accept change-flag insertion are registered with the
						// listener, passing 0.
						docEditListener.setDocumentInformation((IChangeFlagInsertionEnabled)editor, 0);
					}
				}			
			}
			
			// Tells the editor set-up is over; true only when a project was found.
			editor.initComplete(true);
		} else 	{
			editor.initComplete(false);
		}
	}
	
	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider#fileOpened(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor)
	 */
	public void fileOpened(final IFile file, final IRemoteEditor editor) {
		
		// Synch job is not done, then run this action in a job thread
		Job editorOpenedJob = null;
		
		//Need to make sure that the synch root job is complete
		TPFModelUtil.getTPFProjectRoot();

		// While the root sync job is unfinished, the work moves to a system job that waits for it,
		// so the caller's thread is not blocked; the editor then gets initComplete from that job.
		if (TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB) == false) {
			editorOpenedJob = new Job (IJobConstants.FILE_OPENED_JOB) {
				public IStatus run(IProgressMonitor monitor) {
					TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.SYNCH_ROOT_JOB);
					internalFileOpened(file, editor);
										
					return Status.OK_STATUS;
				}
			};
	
			editorOpenedJob.setSystem(true);
			editorOpenedJob.schedule();
		}
		else { // Synch root job is done, just run it in this thread
			internalFileOpened(file, editor);
		}
	}

	/**
	 * Removes the editor from the list of the project found for the file, using the same lookup as
	 * on open; an emptied list stays in the map.
	 */
	public void fileClosed(IFile file, IRemoteEditor editor) {
		ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
		TPFContainer project = getProjectForFile(fileLocation);
		if(project != null) {
			Vector<?> editors = projectEditorsMap.get(project);
			if(editors != null) {
				editors.remove(editor);
			}
		}			
	}
	
	/**
	 * Pushes the comment to every editor open under the project; a project with no editors is a
	 * no-op.
	 */
	private static void startAutoComment(TPFContainer project, String comment) {
		Vector<?> editors = projectEditorsMap.get(project);
		if(editors != null) {
			for(int i=0; i < editors.size(); i++) {
				((IRemoteEditor)(editors.get(i))).startAutoComment(comment);
			}
		}		
	}
	
	private static void stopAutoComment(TPFContainer project) {
		Vector<?> editors = projectEditorsMap.get(project);
		if(editors != null) {
			for(int i=0; i < editors.size(); i++) {
				((IRemoteEditor)(editors.get(i))).stopAutoComment();
			}
		}		
	}
	
	/**
	 * Applies a project's auto-comment setting to all its open editors: a non-empty base comment
	 * starts it, and a null or empty one stops it.
	 */
	public static void changeAutoCommentSetting(TPFContainer project ) {
		String comment = project.getAutoCommentBaseCommentForCPP();
		if(comment != null && comment.length() > 0) {
			startAutoComment(project, comment);
		} else {
			stopAutoComment(project);
		}
	}
	

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider#editorContextMenuAboutToShow(org.eclipse.jface.action.IMenuManager, org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor)
	 */
	public void editorContextMenuAboutToShow(IMenuManager menu, final IFile file, IRemoteEditor editor) {
		// The extra menu item is added only in the C editor type, and only for files with a
		// project.
		if(editor instanceof RemoteCEditorInfoProvider) {
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
			final TPFContainer tProj = CDZInfoProvider.getProjectForFile(fileLocation);
			if(tProj != null) {
				// The action calls DataFileManager.clearF1HelpManager on the project's user help
				// file list, the same list getUserF1Manager passes on each help lookup.
				menu.appendToGroup("RemoteCEditor.general.group", new Action(TPFCoreAccessor.getString("CDZInfoProvider.reloadHelpFiles")){ //$NON-NLS-1$
					@Override
					public void run() {
						RSETempProjectManager.getConnectionPathRepresentation(file);
						if(tProj != null) {
							Vector<?> helpFiles = tProj.getUserMacroF1HelpFilesforCPP();
							if(helpFiles != null) {
								DataFileManager.clearF1HelpManager(helpFiles);
							}
						}
					}					
				});
			}
		}
	}
	
	/**
	 * Refreshes the project navigator so a file created by Save As appears there.
	 */
	private static void fileCreated(ConnectionPath file)
    {
 		TPFEditorEventListener.refreshTPFProjectNavigatorForNewFile(file);
    }

	/**
	 * Handles Save As and file browsing for files opened in the remote C editor.
	 */
	@SuppressWarnings("deprecation")
	private static class TPFActionHandler implements IActionHandler {

		/**
		 * Specifies how "Save As" is saved for TPF C files.
		 * 
		 */
		public boolean saveAs(IRemoteEditor editor, IProgressMonitor monitor) {
			// check for saving remote editors first. 
			ConnectionPath current_location = getDisconnectedIFile(editor);
			IRemoteFile remote_location = null;
			// A disconnected system or offline project makes the editor file's own path the
			// starting point; otherwise the RSE editable file behind the input supplies both the
			// remote file and its path.
			if (current_location == null) { 
				SystemEditableRemoteFile rse_local_file = getSystemEditableFile(editor); 
				if (rse_local_file != null) { 
					remote_location = rse_local_file.getRemoteFile();
					current_location = ConnectionManager.createConnectionPath(remote_location);
				}					
			}
			// Without a starting path, false hands Save As back to the default handler.
			if (current_location != null) {
				BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY);
				BrowseRSEDialog location_dialog = new SaveAsDialog(editor.getSite().getShell(), bvalidator);
				if (current_location != null) { 
					ConnectionPath current_cp = current_location;
					if (current_cp != null) {
						final boolean IS_FOLDER = true;
						location_dialog.setStartingPoint(current_cp, IS_FOLDER);
						LocateBaseFileOrFolderResult find_result = null; 
						IProject parentProject = null; 
						// Input that is not file-based returns false before the dialog opens.
						if (!(editor.getEditorInput() instanceof IFileEditorInput)) { 
							return false; 
						}
						parentProject = ((IFileEditorInput) editor.getEditorInput()).getFile().getProject(); 
						// The current file is located as a base item so the dialog can suggest a
						// unique name for a copy.
						find_result = ConnectionManager.getBaseItemFromConnectionPath(parentProject, current_cp, false, true);
						ISupportedBaseItem base_file = find_result.getResult();
						if (base_file != null) { 
							String suggested_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_file, false);
							location_dialog.setStartingText(suggested_name);
						}					
					} 
				}			
				// OK saves and refreshes; any other result still returns true, so the default Save
				// As does not run.
				int rc = location_dialog.open();  
				if (rc == Window.OK) {
					ConnectionPath fileToRefresh = location_dialog.getConnectionPath();
					// We can't rely on if getConnectionPath tells us this selection was a local file or folder. 
					// We have to check the object that was selected to know if this selection spec came from a temp tree selection. 
					// There are 2 cases: 
					//  CASE 1: saving to an IFile (within a source project)
					//   base item = selected base item
					//   IFile = (IFile) base item.getActualItem()
					//  CASE 2: saving to IRemoteFile temp tree item 
					//   base item = selected base item
					//   IRemoteFile = (IRemoteFile) base item.getActualItem()
					ISupportedBaseItem parent_folder = location_dialog.getTemporaryTreeSelection();
					if (parent_folder instanceof IRemoteFileBaseItem) { 
						IRemoteFile remote_parent_folder = (IRemoteFile) parent_folder.getActualItem();
						if (remote_parent_folder != null) { 
							// The target is the chosen name inside the remote parent folder; a
							// lookup error leaves it null and nothing is saved.
							IRemoteFile target = getRemoteTargetLocation(remote_parent_folder, location_dialog.getConnectionPath());							
							if (target != null) { 
								IEditorInput input = editor.getEditorInput();
								IFile file = null;
								if (input instanceof IFileEditorInput) {
									file = ((IFileEditorInput)input).getFile();
									try {
										SystemEditableRemoteFile editableFile = null;
										// When the editable file came from RSE, the one registered
										// for the local copy is reused; after a disconnected
										// start, a new one is built from the local copy's remote
										// counterpart.
										if (remote_location != null) { 
											editableFile = SystemEditableRemoteFile.getInstance(file);
											editableFile.setEditor(NullEditorContext.getEditorPart(editor));
										} else { 
									        IRemoteFile remFile = ConnectionManager.getIRemoteFileFromLocalFile(file.getLocation().toFile());
									        editableFile = new SystemEditableRemoteFile(remFile);
									        editableFile.setEditor(NullEditorContext.getEditorPart(editor));
										}
										editableFile.saveAs(target, new NullProgressMonitor());
										if (editableFile.getEditor() instanceof CEditor) { 
											RemoteCEditorInfoProvider ceditor = 
												editableFile.getEditor().getAdapter(RemoteCEditorInfoProvider.class);						
											if (ceditor != null) {  
												IFile newFile = editableFile.getLocalResource();
												RemoteCEditorInput newInput = new RemoteCEditorInput(
														newFile);
												// Contexts from the old file are dropped and the
												// primary source moves to the new local copy, so
												// later lookups use the new file; a remote resource
												// change event is then fired for the target and its
												// parent.
												ceditor.removeEditorContexts();
												ceditor.setInput(newInput);
												ceditor.getEditorContext().setPrimarySource(newFile);
												SystemRegistry.getInstance().fireRemoteResourceChangeEvent(
														1, target, target.getParentRemoteFile(),
														target.getParentRemoteFileSubSystem(), null, null);

											}
										}
									} catch (Exception e) {
										// Any failure is traced and shown in a dialog, and saveAs
										// still returns true.
										TraceUtil.getInstance().write(getClass().getName(),	0,
												"Save As failed. No editable file found: " //$NON-NLS-1$
												+ e.getMessage(), Thread.currentThread());
										SystemMessageDialog dialog = new SystemMessageDialog(editor.getSite().getShell(), new RemoteFileIOException(e).getSystemMessage());
										dialog.open();

									}
								}
							}
						}						
					} else if (parent_folder instanceof IFolderBaseItem) {
						// Saving into a folder of a local project.
						IFile target_file = ((IFolder)parent_folder.getActualItem()).getFile(location_dialog.getConnectionPath().getFilter());						
						// In a local project folder, the name from the dialog's filter becomes a
						// file in that folder, written through the document provider.
						saveToLocalIFile(editor, target_file);
					}				
					// The navigator refresh runs for every OK result, whichever save branch ran.
					fileCreated(fileToRefresh);
				} 
				return true; 
			} else {
			    return false;  // use the default save as.
			}
		}  
		
		/**
		 * Saves the editor's document into a workspace file and switches the editor to it on
		 * success. Returns false when the editor is closed, the original was deleted, or the
		 * operation fails or is cancelled.
		 */
		private boolean saveToLocalIFile(final IRemoteEditor editor, IFile new_temp_replica_handle) {
			  boolean success = false; 
			  IEditorInput input = editor.getEditorInput();
			  IFile original = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
			  final Shell shell = editor.getSite().getShell();
			  IDocumentProvider  provider = editor.getDocumentProvider();
			  if(provider == null) {
				  // editor has been closed
			  	  success = false; 
			  } else if(provider.isDeleted(input) && original != null) {
				  /* original file has been deleted while editor is open */				 
					  success = false; 
			  } else {
				    IPath filePath = new_temp_replica_handle.getFullPath();
					IWorkspace workspace = ResourcesPlugin.getWorkspace();
					// The handle is fetched again from the workspace root by its full path.
					IFile file = workspace.getRoot().getFile(filePath);
					final IFileEditorInput newInput = new FileEditorInput(file);
					WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
						public void execute(final IProgressMonitor monitor) throws CoreException {       
						       // The final true lets the save overwrite an existing file.
						       editor.getDocumentProvider().saveDocument(monitor, newInput, editor.getDocumentProvider().getDocument(editor.getEditorInput()), true);
						}
					};
		
					try {
						// aboutToChange and changed bracket the save; changed sits in finally, so
						// the pair completes even when the save fails.
						provider.aboutToChange(newInput);
						// Runs on the calling thread (fork false) and is cancelable; a cancel
						// gives InterruptedException and a false result with no message.
						new ProgressMonitorDialog(shell).run(false, true, op);
						success = true; 												
					} catch(InterruptedException x) { 
						success = false;
					} catch(InvocationTargetException x) { 
						success = false; 
						new SystemMessageDialog(shell, new RemoteFileIOException(x).getSystemMessage()).open();
					} finally {							
						provider.changed(newInput);
						if(success){
							editor.setInput(newInput);								
						}
					}				
			  }
			  return success; 
		}
		
		/*
		 * Gets the RSE editable file behind the editor input, recreating it if needed.
		 */
		private SystemEditableRemoteFile getSystemEditableFile(IRemoteEditor editor) { 
			IEditorInput input = editor.getEditorInput();
			IFile file = null;
			if (!(input instanceof IFileEditorInput)) { 
				return null; 
			} 
			file = ((IFileEditorInput)input).getFile();			
			SystemIFileProperties properties = new SystemIFileProperties(file);
			// The editable file stored in the local copy's properties; when it is missing, it is
			// rebuilt from the stored subsystem name and path.
			SystemEditableRemoteFile current_file = (SystemEditableRemoteFile) properties.getRemoteFileObject();
			if(current_file == null) {
				current_file = reCreateProperties(properties);
			}		
			return current_file; 
		}
		
		private ConnectionPath getDisconnectedIFile(IRemoteEditor editor) { 
			ConnectionPath disconnected_file_input = null;  
			IEditorInput input = editor.getEditorInput();
			IFile file = null;
			if (!(input instanceof IFileEditorInput)) { 
				return null; 
			} 
			file = ((IFileEditorInput)input).getFile();
			ConnectionPath remote_location = RSETempProjectManager.getConnectionPathRepresentation(file);
		
			// check if the connection is down. 
			if (remote_location != null && 
				(DisconnectModeStatusManager.isSystemDisconnected(remote_location.getRemoteSystemName()) ||
				 DisconnectModeStatusManager.isProjectOffline(file.getProject()))) {
				disconnected_file_input = remote_location; 
			}		
			return disconnected_file_input; 
		}
		
		private SystemEditableRemoteFile reCreateProperties(SystemIFileProperties properties) {
			SystemEditableRemoteFile remote_reference = null; 
			String subsystemStr = properties.getRemoteFileSubSystem();
			String pathStr = properties.getRemoteFilePath();
			// Both the stored subsystem name and the remote path are needed; a failed lookup shows
			// its message on the UI thread and returns null.
			if ((subsystemStr != null) && (pathStr != null)) {
				ISubSystem subsystem = RSECorePlugin.getTheSystemRegistry().getSubSystem(subsystemStr);
				if (subsystem != null) {
					Object rmtObject = null;				
					try {
						rmtObject = subsystem.getObjectWithAbsoluteName(pathStr);
					}
					catch (SystemMessageException exc) { 
				        SystemBasePlugin.logError("Error in performSaveAs",exc); //$NON-NLS-1$
				        SystemMessage message = exc.getSystemMessage();
				        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(message);					     	
				        Display.getDefault().syncExec(msgAction);		        	
				        return null;
					}
					catch (Exception e) {
				        SystemBasePlugin.logError("Error in performSaveAs",e); //$NON-NLS-1$
				        SystemMessage message = RSEUIPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
				        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(message);					     	
				        Display.getDefault().syncExec(msgAction);		        	
				        return null;
					}
					if (rmtObject != null) { 
						// A remote object that is not a file gives null.
						if(rmtObject instanceof IRemoteFile) {					
							IRemoteFile remote_object = (IRemoteFile) rmtObject; 
							remote_reference = new SystemEditableRemoteFile(remote_object); 
						}						 
					} 
				}
			}
			return remote_reference; 
		}
		
		private IRemoteFile getRemoteTargetLocation(IRemoteFile parent_folder, ConnectionPath child_information) { 
			IRemoteFile new_file = null; 
			if (parent_folder != null && child_information != null) { 
				// The dialog path's filter holds the new file's name.
				String file_name_only = child_information.getFilter();
 				IRemoteFileSubSystem subsystem = parent_folder.getParentRemoteFileSubSystem();
 				if (subsystem != null) { 
					try {
						// A subsystem error gives null, and saveAs then saves nothing.
						new_file = subsystem.getRemoteFileObject(parent_folder, file_name_only, null);
					} catch (SystemMessageException e) {
						new_file = null;
					}						
 				}
			}
		
			
			return new_file; 
		}
		

		/**
		 * @see com.ibm.cdz.remote.core.extensionpoints.api.IActionHandler#getFileActionInput(com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor)
		 */
		public String getFileActionInput(IRemoteEditor editor) {
			// Lets the user pick one existing file, starting in the edited file's folder, and
			// returns the OS path of its local replica; returns null on cancel, when there is no
			// replica, or on error.
			Shell shell = TPFCorePlugin.getActiveWorkbenchShell();
			IEditorInput input = editor.getEditorInput();	       	
			ConnectionPath parentFolder = null;

			if (input instanceof IFileEditorInput) { 
				IFile file = ((IFileEditorInput)editor.getEditorInput ()).getFile ();
				ConnectionPath filePath = RSETempProjectManager.getConnectionPathRepresentation(file);
				if(filePath == null)
					return null;
				String parentPath = ConnectionPath.getParentPath(filePath.getPathWithFilterOrFileName());
				if (parentPath == null) {
					return null;
				}
				filePath.setPath(parentPath);
				filePath.setFilter("*"); //$NON-NLS-1$
				parentFolder = filePath;
			}	
   
			BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
			validator.setAllowMultipleSelection(false);
			BrowseRSEDialog dlg = new BrowseRSEDialog(shell, validator);
			if (parentFolder != null) { 
				final boolean SHOW_FILES_IN_FOLDER = true;
				dlg.setStartingPoint(parentFolder, SHOW_FILES_IN_FOLDER);
			}	
	
	        int result = dlg.open();	     
	        // Only CANCEL is tested, so any other return code goes on to read the dialog's path.
	        if(result == Window.CANCEL) {
	        	return null;
	        }
	        LocateBaseFileOrFolderResult fileResult = ConnectionManager.getBaseItemFromConnectionPath(dlg.getConnectionPath(), false, true);
	        if(fileResult.getResult() != null) {
	        	ISupportedBaseItem item = fileResult.getResult();
	        	try {
	        		IFile file = item.getLocalReplica();
	        		if(file == null) {
	        			return null;
	        		}
	        		return file.getLocation().toOSString();
	        	}
	        	catch (Exception e) {
	        		// A system message exception shows its own message; any other error is wrapped
	        		// to get one.
	        		if (e instanceof SystemMessageException) {
	        			SystemMessageDialog dialog = new SystemMessageDialog(shell,((SystemMessageException)e).getSystemMessage());
	        			dialog.open();
	        			return null;
	        		}
	        	    RemoteFileIOException exc = new RemoteFileIOException(e);
	        	    SystemMessageDialog dialog = new SystemMessageDialog(shell,exc.getSystemMessage());
	        	    dialog.open();
	        	    return null;
	        	}
	        }
	        return null;
		}
	}

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider#getLanguageIdForFile(org.eclipse.core.resources.IFile)
	 */
	public String getLanguageIdForFile(IFile file) 
	{
		// The content type tells C from C++. Files on a z/OS host get the
		//  "zXlcC" or "zXlcCPP" language; otherwise we default to GNU GCC or GPP.
		String fileType = CoreModel.getRegistedContentTypeId(file.getProject(), file.getName());
		// Only the two C++ content types count as C++; a null or other type means C.
		boolean isCPP = false; 
		if (fileType != null) {
			isCPP  = fileType.equals("org.eclipse.cdt.core.cxxHeader") || fileType.equals("org.eclipse.cdt.core.cxxSource");  //$NON-NLS-1$//$NON-NLS-2$
		}
		boolean ok = false;
		try { 
            ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
            if (fileLocation != null) {
            	// The language depends on the host type of the remote file behind the local copy;
            	// only the matching system type id returns one of the two remote ids early.
            	LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(fileLocation, false, true);
            	if (result != null) {
            		ISupportedBaseItem item = result.getResult();
            		if (item != null) {
            			Object actual = item.getActualItem();
            			if (actual instanceof IRemoteFile) {
            				IRemoteFile remote = (IRemoteFile) actual;
            				String hostId = remote.getHost().getSystemType().getId();
            				if (hostId.equals("com.ibm.etools.zos.system")) { //$NON-NLS-1$
            					if (!isCPP) { 
            						return "com.ibm.cdz.remote.core.zXlcC"; //$NON-NLS-1$
            					} else { 
            						return "com.ibm.cdz.remote.core.zXlcCPP"; //$NON-NLS-1$
            					}
            				} 
            			}
            		}
            	}
            }							
		} catch(Exception e) { 
			// An error while RSE is still initialising sets ok, so null is returned and the
			// caller's default applies; once RSE is ready, the error is logged and gcc or g++ is
			// used.
			ok = !RSEInitJob.getInstance().isComplete(0);
			if (!ok) { 
			    TPFCorePlugin.logError("Unexected error configuring language", e); //$NON-NLS-1$
			}			
		}
		// Reached for local files, other host types, or a logged error: C++ content types map to
		// g++, everything else to gcc.
		if (!ok) { 
		   if(isCPP) {
			  return "org.eclipse.cdt.core.g++"; //$NON-NLS-1$
		   } else {
			  return "org.eclipse.cdt.core.gcc"; //$NON-NLS-1$
		   }
		} else { 
			return null; // use the CDZ instead.
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider#addDefaultContext(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor)
	 */
	public void addDefaultContext(IFile file, IRemoteEditor editor) {
	}

	/**
	 * Claims nothing until the root sync job is done. After that, any file with a project
	 * qualifies, and so does a remote copy whose subsystem's host has one of the two listed system
	 * type ids.
	 */
	public boolean isApplicable(IFileEditorInput input, IRemoteEditor editor) {
		//Need to make sure that the synch root job is complete
		TPFModelUtil.getTPFProjectRoot();
		if (TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB) == false) {
			return false;
		}
		ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(input.getFile());
		TPFContainer project = getProjectForFile(fileLocation);
		if(project != null) {
			return true;
		} else {
			// With no project, the local copy's stored remote path and subsystem decide.
			SystemIFileProperties properties = new SystemIFileProperties(input.getFile());
			String strRemoteFilePath = properties.getRemoteFilePath();
			if(strRemoteFilePath != null){
		        SystemRegistry registry = SystemRegistry.getInstance();
		        if(registry != null){
		        	String strSubSystem = properties.getRemoteFileSubSystem();
		        	if(strSubSystem != null){
		        		ISubSystem s = registry.getSubSystem(strSubSystem);
						if(s != null){
							IHost h = s.getHost();
							if(h != null){
				        		if(h.getSystemType().getId().equals("com.ibm.etools.zos.system") || //$NON-NLS-1$
				        			h.getSystemType().getId().equals("com.ibm.etools.zlinux.system")){ //$NON-NLS-1$
				        			return true;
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
