/*
 * Implements the LPEX "openDeclaration" editor action for TPF C/C++ source. doAction either hands
 * off to the openInclude action on an include line, or captures the editor's text selection and
 * widens an empty one to the token under the cursor. It then calls run, which schedules a
 * SearchJob with that selection. The job, on the UI thread, asks a fresh default provider for a
 * location and, if no resource is found, the cached remote provider; a hit opens the target file
 * and jumps to the node's character range through a temporary marker. setEditor must be called
 * before doAction, and doAction must come before run, since run reads the selection field that
 * doAction fills.
 */
package com.ibm.tpf.lpex.tpfcpp.actions;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.actions.DefaultOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import java.text.MessageFormat;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.internal.ui.util.EditorUtility;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class RemoteOpenDeclarationAction implements LpexAction
{
	public static final String ACTION_NAME = "openDeclaration";

	/**
	 * Provider cache for the remote lookup: it is set through setSearchOperation or filled on the
	 * first getOpenDeclOrDefProvider call, then reused for every later call whatever context type
	 * is passed.
	 */
	private IOpenDeclOrDefProvider _searchProvider;

	/**
	 * Selection captured by doAction and read by run; it stays null until doAction sees an
	 * ITextSelection and is kept from one action to the next.
	 */
	private ITextSelection _selectedString = null;
	private TPFEditor _editor;

	/**
	 * Search Job
	 */
	public class SearchJob extends UIJob
	{
		/**
		 * The selection this job searches for, given by init before schedule; if it is null the
		 * job cancels.
		 */
		private ITextSelection node;

		/**
		 * Constructor
		 * @param name - name
		 */
		public SearchJob(String name)
		{
			super(name);
		}

		/**
		 * Set the node to search for
		 * @param src - source node
		 */
		public void init(ITextSelection src)
		{
			node = src;
		}

		/**
		 * Run method
		 * @param monitor - progress monitor
		 * @see org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
		 */
		public IStatus runInUIThread(IProgressMonitor monitor)
		{
			try
			{
				// Both guards return CANCEL without any message to the user.
				if ((node == null) || (_editor == null))
				{
					return Status.CANCEL_STATUS;
				}

				//get the file
				IFile resourceFile = null;
				IEditorInput input = _editor.getEditorInput();
				// Only workspace files are searched, because the providers take an IFile; any
				// other editor input cancels the job silently.
				if ( !(input instanceof IFileEditorInput))
				{
					return Status.CANCEL_STATUS;
				}
				resourceFile = ((IFileEditorInput)input).getFile();

				IEditorContext context = null;
				String contextId = null;
				// The context is kept so it can be handed to the editor that opens the target, not
				// only used to pick the provider type.
				context = _editor.getEditorContext();
				contextId = context.getContextType();

				//run the default operation first
				IOpenDeclOrDefProvider defaultOperation = getDefaultOpenDeclOrDefProvider(contextId);
				ResourceLocation rlocation = null;
				if (defaultOperation != null)
				{
					// The false flag is the one argument that differs from the definition action's
					// otherwise identical search call, which passes true.
					rlocation = defaultOperation.search(_editor, resourceFile, node.getText(), node.getOffset(), node.getLength(), false, monitor);
				}

				// A location with no resource counts as a miss, so the remote provider gets its
				// turn; if the remote provider is null, the default's result stands.
				if ((rlocation == null) || (rlocation.getResource() == null))
				{
					//now try the remote one
					IOpenDeclOrDefProvider operation = getOpenDeclOrDefProvider("remote"); //$NON-NLS-1$
					if ((operation != null) && (defaultOperation != operation))
					{
						rlocation = operation.search(_editor, resourceFile, node.getText(), node.getOffset(), node.getLength(), false, monitor);
					}

				}

				// Only a fully null location reports a selection mismatch; a location lacking a
				// file location or a resource falls through and returns OK without moving
				// anywhere.
				if (rlocation == null)
				{
					RemoteActionUtilities.reportSelectionMatchFailure(_editor);
					return Status.CANCEL_STATUS;
				}

				IASTFileLocation location = rlocation.getASTFileLocation();
				IResource resource = rlocation.getResource();

				if ((location != null) && (resource != null))
				{
					String fileName = location.getFileName();

					if (fileName != null)
					{
						int start = location.getNodeOffset();
						// The marker spans the node's characters: a node at offset 40 with length
						// 6 gives start 40 and end 46.
						int end = start + location.getNodeLength();

						IMarker marker = null;
						try
						{
							RemoteActionUtilities.clearStatusLine(_editor);
							// A temporary text marker is what IDE.gotoMarker uses to select the
							// range; it is deleted right after the jump, or in the catch if any
							// step fails.
							marker = resource.createMarker("org.eclipse.core.resources.textmarker"); //$NON-NLS-1$
							MarkerUtilities.setCharStart(marker, start);
							MarkerUtilities.setCharEnd(marker, end);

							// Open the file in the Editor
							IEditorPart part = EditorUtility.openInEditor(resource);
							// When the target opens in a System z LPEX editor, the source editor's
							// context is carried over and then reset there, so the opened editor
							// uses the same context the search started from.
							if (part instanceof SystemzLpex)
							{
								IRemoteEditor remoteEditor = CDZUtility.getRemoteEditor((SystemzLpex)part);
								remoteEditor.setEditorContext(context);
								remoteEditor.resetContext();
							}
							IDE.gotoMarker(part, marker);
							marker.delete();
							return Status.OK_STATUS;
						}
						catch (Exception x)
						{
							RemoteActionUtilities.deleteMarker(marker);
							SystemBasePlugin.logError("Unexpected error opening declaration: " + location.getFileName(), x); //$NON-NLS-1$
							return Status.CANCEL_STATUS;
						}
					}
					else
					{
						// A resolved location without a file name is reported as a failed lookup
						// of the selected text.
						RemoteActionUtilities.reportSymbolLookupFailure(node.getText(), _editor);
						return Status.CANCEL_STATUS;
					}
				}
				return Status.OK_STATUS;
			}
			catch (Exception e)
			{
				SystemBasePlugin.logError("Unexpected error opening declaration", e); //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}
		}
	}

	/**
	 * Sets the search operation.
	 *
	 * @param actionsProvider the search provider to use
	 */
	public void setSearchOperation(IOpenDeclOrDefProvider actionsProvider) {
		_searchProvider = actionsProvider;
	}

	/**
	 * Gets the open decl or def  provider
	 *
	 * @return the open decl or def provider
	 */
	public IOpenDeclOrDefProvider getOpenDeclOrDefProvider(String contextType)
	{
		// Resolution order: a provider injected through setSearchOperation wins, then the
		// extension-point provider for the context type, then the plugin's default; whichever is
		// found first is cached.
		if (_searchProvider == null)
		{
			_searchProvider = ExtensionPointManager.getInstance().getOpenDeclOrDefProvider(contextType);
		}
		if (_searchProvider == null)
		{
			_searchProvider = CDZPlugin.getDefault().getOpenDeclOrDefProvider();
		}
		return _searchProvider ;
	}

	/**
	 * Returns a new DefaultOpenDeclOrDefProvider on every call and ignores the context type.
	 */
	public IOpenDeclOrDefProvider getDefaultOpenDeclOrDefProvider(String contextType)
	{
		// not currently implementing any search context so always return default
		return new DefaultOpenDeclOrDefProvider();
	}
	/**
	 * Run the action
	 */
	public void run() {
		// Nothing is scheduled when doAction has not captured a text selection.
		ITextSelection node = getSelectedStringFromEditor();
		if (node == null) {
			return;
		}

		String msg = MessageFormat.format(Messages.RemoteOpenDeclarationJob, node.getText());
		// The job name shows the searched text, filled into the job message pattern.
		RemoteOpenDeclarationAction.SearchJob runnable = new RemoteOpenDeclarationAction.SearchJob(msg);
		runnable.init(node);
		// make it a high priority job
		runnable.setPriority(Job.INTERACTIVE);
		// Scheduling returns at once; the search runs later on the UI thread, so the caller never
		// sees its outcome.
		runnable.schedule();
	}

	/**
	 * Return true if action is applicable
	 * @param lpexView - Lpex view
	 * @see com.ibm.lpex.core.LpexAction#available(com.ibm.lpex.core.LpexView)
	 */
	public boolean available(LpexView lpexView) {
		// Starts enabled, so views whose parser is not a TPFCPPParser keep the action; with
		// TPFCPPParser, a non-blank token must be under the cursor.
		boolean result = true;
		LpexParser parser = lpexView.parser();
		if (parser instanceof TPFCPPParser) {
			String token = ((TPFCPPParser)parser).getToken(lpexView.documentLocation());
			result = token!=null && token.trim().length() != 0 ;
		}
		//Disable this action if the shared openInclude action is available, in this case we want to open the include file in the editor
		LpexAction include = lpexView.action(RemoteOpenIncludeEditorAction.ACTION_NAME);
	    // Asking the include action whether it is available also refreshes its state: it
	    // reconciles the working copy and records the include at the cursor line.
	    if (include != null && include instanceof RemoteOpenIncludeEditorAction) {
    	  result &= !((RemoteOpenIncludeEditorAction)include).available(lpexView);
	     }
		return result;
	}


	/**
	 * Do the actual action
	 * @param lpexView - Lpex view
	 * @see com.ibm.lpex.core.LpexAction#doAction(com.ibm.lpex.core.LpexView)
	 */
	public void doAction(LpexView lpexView) {
		//if the open include action is available, run it instead
		LpexAction include = lpexView.action(RemoteOpenIncludeEditorAction.ACTION_NAME);
	    // Unlike available, this accepts any action registered under the include name, not only a
	    // RemoteOpenIncludeEditorAction.
	    if (include != null && include.available(lpexView)) {
     	  include.doAction(lpexView);
	     }
	    else
	    {// otherwise do the declaration open
			// Uses the editor without a null check, so setEditor must come first; the selection
			// comes from the LPEX editor's selection provider, not from lpexView.
			ISelection selection = _editor.getLpexEditor().getSelectionProvider().getSelection();
	    	if (selection instanceof ITextSelection) {
	    		_selectedString = (ITextSelection)selection;

	    		// with an empty selection, select the whole token under the cursor
	    		if (_selectedString.getLength()==0) {
	    			LpexParser parser = lpexView.parser();
	    			if (parser instanceof TPFCPPParser) {
	    				LpexDocumentLocation currentLocation = lpexView.documentLocation();
	    				LpexDocumentLocation location = ((TPFCPPParser)parser).getTokenLocation(currentLocation);
	    				String token = ((TPFCPPParser)parser).getToken(currentLocation);
	    				// The token start is found by stepping back from the selection offset by
	    				// the cursor's distance into the token: with offset 120, cursor position 8
	    				// and token position 5, the new selection starts at 117 and covers the
	    				// token's length; with no token or location, the empty selection is
	    				// searched as is.
	    				if (location!=null && token!=null)
	    					_selectedString = new TextSelection(_editor.getDocument(),
	    							_selectedString.getOffset()-(currentLocation.position - location.position),
	    							token.length());
                    }
	    		}
	    		// Only text selections reach run; any other selection leaves nothing scheduled.
	    		run();
                
	    	}
	    }

	}

	/**
	 * Protected so a subclass can supply the selection that run searches for.
	 */
	protected ITextSelection getSelectedStringFromEditor() {
		return _selectedString;
	}

	/**
	 * doAction dereferences the editor directly, so this must be called before the action is used;
	 * the job cancels if the editor is still null.
	 */
	public void setEditor(TPFEditor editor) {
		_editor = editor;
	}
}
