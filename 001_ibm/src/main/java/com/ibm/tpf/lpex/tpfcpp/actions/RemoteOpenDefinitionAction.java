/*
 * Implements the LPEX "openDefinition" action along the same path as the declaration action.
 * doAction captures the editor's text selection, widens an empty one to the token under the
 * cursor, and run schedules a SearchJob on the UI thread. The job tries a fresh default provider,
 * then the cached remote one, with the search flag set to true. It opens the target file at the
 * found range through a temporary marker. Unlike the declaration action, doAction never hands off
 * to the include action, and a failure while opening the target is reported to the user rather
 * than logged.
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
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class RemoteOpenDefinitionAction implements LpexAction
{
	/**
	 * Same caching as in the declaration action: set explicitly or filled on the first lookup,
	 * then reused for any context type.
	 */
	private IOpenDeclOrDefProvider _searchProvider;

	/**
	 * Filled by doAction and read by run; null until a text selection has been captured.
	 */
	private ITextSelection _selectedString = null;
	private TPFEditor _editor;
	public static final String OPEN_DEF = "com.ibm.cdz.remote.core.opendef"; //$NON-NLS-1$
	public final static String ACTION_NAME = "openDefinition";

	/**
	 * Search Job
	 */
	public class SearchJob extends UIJob
	{
		/**
		 * Set by init before the job is scheduled.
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

			IFile resourceFile = null;
			IEditorInput input = _editor.getEditorInput();
			// Only file-backed editor inputs are searched; any other input cancels the job without
			// a message.
			if ( !(input instanceof IFileEditorInput))
			{
				return Status.CANCEL_STATUS;
			}
			resourceFile = ((IFileEditorInput)input).getFile();

			IEditorContext context = null;
			String contextId = null;
			// The context is also passed on to the editor that opens the target.
			context = _editor.getEditorContext();
			contextId = context.getContextType();

			//run the default operation first
			IOpenDeclOrDefProvider defaultOperation = getDefaultOpenDeclOrDefProvider(contextId);
			// The true flag is what sets this search apart from the declaration action's otherwise
			// identical call.
			ResourceLocation rlocation = defaultOperation.search(_editor, resourceFile, node.getText(), node.getOffset(), node.getLength(), true, monitor);

			// A miss is a null location or one with no resource; the remote provider, always a
			// distinct object from the fresh default, then searches with the same arguments.
			if ((rlocation == null) || (rlocation.getResource() == null))
			{
				//now try the remote one
				IOpenDeclOrDefProvider operation = getOpenDeclOrDefProvider("remote"); //$NON-NLS-1$
				if (defaultOperation != operation)
				{
					rlocation = operation.search(_editor, resourceFile, node.getText(), node.getOffset(), node.getLength(), true, monitor);
				}

			}
			if (rlocation != null)
			{
				IASTFileLocation location = rlocation.getASTFileLocation();
				IResource resource = rlocation.getResource();

				if (location != null)
				{
					String fileName = location.getFileName();

					if (fileName != null)
					{
						int start = location.getNodeOffset();
						// The marker covers start to start plus length; for example, offset 200
						// and length 3 give 200 to 203.
						int end = start + location.getNodeLength();

						IMarker marker = null;
						try
						{
							RemoteActionUtilities.clearStatusLine(_editor);
							// The temporary marker lets IDE.gotoMarker select that range in
							// whichever editor opens; it is deleted right after the jump.
							marker = resource.createMarker("org.eclipse.core.resources.textmarker"); //$NON-NLS-1$
							MarkerUtilities.setCharStart(marker, start);
							MarkerUtilities.setCharEnd(marker, end);

							// Open the file in the Editor
							IEditorPart part = EditorUtility.openInEditor(resource);
							// A System z LPEX target inherits the source editor's context and then
							// resets it.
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
							// A failure here removes any temporary marker, informs the user and returns CANCEL.
							RemoteActionUtilities.deleteMarker(marker);
							RemoteActionUtilities.reportSymbolLookupFailure(node.getText(), _editor);
							return Status.CANCEL_STATUS;
						}
					}
					else
					{
						// A location with no file name is treated as a failed lookup of the
						// selected text.
						RemoteActionUtilities.reportSymbolLookupFailure(node.getText(), _editor);
						return Status.CANCEL_STATUS;
					}
				}
				// Reached when the provider returned no file location: the job ends OK without
				// opening anything.
				return Status.OK_STATUS;
			}
			else
			{
				// When neither provider returns a location, this is reported as a selection that
				// matched nothing.
				RemoteActionUtilities.reportSelectionMatchFailure(_editor);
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
		// Order: injected provider, then the extension-point provider for the type, then the
		// plugin default; the first non-null one is cached.
		if (_searchProvider == null)
		{
			_searchProvider = ExtensionPointManager.getInstance().getOpenDeclOrDefProvider(contextType);
		}
		if (_searchProvider == null)
		{
			_searchProvider = CDZPlugin.getDefault().getOpenDeclOrDefProvider();
		}
		return _searchProvider;
	}

	/**
	 * Creates a new default provider on every call; the context type is ignored.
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
		// Without a captured selection, nothing is scheduled.
		ITextSelection node = getSelectedStringFromEditor();
		if (node == null) {
			return;
		}

		// The job name reuses the declaration job's message pattern, filled with the searched
		// text.
		String msg = MessageFormat.format(Messages.RemoteOpenDeclarationJob, node.getText());
		RemoteOpenDefinitionAction.SearchJob runnable = new RemoteOpenDefinitionAction.SearchJob(msg);
		runnable.init(node);
		// make it a high priority job
		runnable.setPriority(Job.INTERACTIVE);
		// Returns at once; the result appears only as editor navigation or a failure report.
		runnable.schedule();
	}

	public boolean available(LpexView lpexView) {
		// Enabled by default for other parsers; with TPFCPPParser a non-blank token must be under
		// the cursor, and the action is turned off whenever the include action applies.
		boolean result = true;
		LpexParser parser = lpexView.parser();
		if (parser instanceof TPFCPPParser) {
			String token = ((TPFCPPParser)parser).getToken(lpexView.documentLocation());
			result = token!=null && token.trim().length() != 0 ;
		}
		//Disable this action if the shared openInclude action is available, in this case we want to open the include file in the editor
		LpexAction include = lpexView.action(RemoteOpenIncludeEditorAction.ACTION_NAME);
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
		// Unlike the declaration action, there is no hand-off to the include action here; on
		// include lines, available already reports this action as off.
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
    				// With cursor position 12 and token position 9, the empty selection's offset
    				// moves back 3 to the token start and its length becomes the token's; if the
    				// parser finds no token, the empty selection is searched as is.
    				if (location!=null && token!=null)
    					_selectedString = new TextSelection(_editor.getDocument(),
    							_selectedString.getOffset()-(currentLocation.position - location.position),
    							token.length());
                }
			}
			// Only text selections reach run.
			run();
		}
	}

	protected ITextSelection getSelectedStringFromEditor() {
		return _selectedString;
	}

	/**
	 * doAction uses the editor without a null check, so it must be set before the action runs.
	 */
	public void setEditor(TPFEditor editor) {
		_editor = editor;
	}
}
