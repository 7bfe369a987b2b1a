/*
 * Supplies LPEX content assist for C/C++ by delegating to a RemoteContentAssistProcessor, wrapping
 * the LPEX viewer for it and converting the JFace results back into LPEX proposal and
 * context-information types. Invoking assist again at the same offset while the proposal popup is
 * open flips between local (mode 0) and remote (mode 1) proposals, and the message line hints at
 * the other set. A quick-fix resolution stored through setQuickFixCompletion replaces normal
 * proposals for exactly one invocation. A CursorListener and a dispose listener on the popup's
 * table clear the message line and return to local mode once the popup is gone. init configures
 * the delegate with wrapped editor and assistant objects.
 */
package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteContentAssistProcessor;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.alef.contentassist.IContextInformationValidator;
import com.ibm.lpex.core.LpexCursorListener;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexKeyListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerResolution;
import com.ibm.tpf.lpex.editor.IQuickFixCompletionProcessor;
import com.ibm.tpf.lpex.editor.QuickFixCompletionProcessor;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.preferences.CPPTodoTaskPreferencePage;
import com.ibm.tpf.lpex.templates.TPFTemplateCompletionProposal;

import java.text.MessageFormat;

import org.eclipse.cdt.internal.ui.text.template.TemplateEngine;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension3;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

public class TPFCppCompletionProcessor 
implements IContentAssistProcessor, IQuickFixCompletionProcessor, IInformationControlCreator
{
	/**
	 * Attached while assist is active; on element changes, focus changes and LPEX key presses it
	 * checks whether the popup has closed and, if so, clears the message line, detaches itself and
	 * returns to local mode.
	 */
	class CursorListener implements LpexCursorListener, FocusListener, KeyListener, LpexKeyListener
	{
		 LpexDocumentLocation _currentLocation = null;
		 LpexWindow _window = null;
		 boolean added = false;
		 public CursorListener(LpexWindow activeLpexWindow) {
			 _window = activeLpexWindow;
		 }
		 
		 public void elementChanged(LpexView ooTextView) {
			 doCheck(true);
		 }

		 public void setLocation(LpexDocumentLocation location) {
		 }
		 
		 /**
		  * Acts only when force is true and no popup is visible; with force false it never changes
		  * anything.
		  */
		 private void doCheck(boolean force){
			 LpexView ooTextView = _window.getLpexView();
			 if (isPopupVisible(_window) == false && force)
			 {
				 	_currentLocation = null;
					ooTextView.doDefaultCommand("set messageText ");
					ooTextView.doDefaultCommand("screenShow view");
					removeListeners();	
					showingLocal = true;
			 }
		 }
		 
		 protected void removeListeners() {
			 LpexView ooTextView = _window.getLpexView();
			 ooTextView.removeLpexCursorListener(this);	
			 ooTextView.removeLpexKeyListener(this);
			 _window.textWindow().removeKeyListener(this);
			 _window.textWindow().removeFocusListener(this);
			 // Clearing the shared field makes the next addListener build a fresh listener for the
			 // then-active window.
			 _listener = null;	
		 }
		public void focusGained(FocusEvent e) {
			 doCheck(true);
			
		}
		public void focusLost(FocusEvent e) {
			 doCheck(true);
			
		}
		/**
		 * SWT key events pass force false, so they never reset the state; resets come from LPEX
		 * key presses, focus changes and element changes.
		 */
		public void keyPressed(KeyEvent e) {
			 doCheck(false);
		
		}
		public void keyReleased(KeyEvent e) {
			 doCheck(false);
			
		}
		public void keyPressed(Event event) {
			doCheck(true);			
		}
	};
	
	DisposeListener _dlistener  = null;
	RemoteContentAssistProcessor _processor = new RemoteContentAssistProcessor();
	boolean initialized = false;
	/**
	 * True selects local proposals; isPopupVisible sets it back to true whenever it finds no
	 * popup.
	 */
	boolean showingLocal = true;
	
	/**
	 * TPFCppCompletionProcessor - Constructor. Creates the C/C++ content assist processor.
	 */
	public TPFCppCompletionProcessor() 
	{
		
	}
	
	/**
	 * @see IContentAssistProcessor#computeCompletionProposals(ITextViewer,int)
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,
			int documentOffset)
	{
		_proposal = null;
		// A pending quick fix is consumed here and cleared, so the following invocation returns
		// ordinary proposals again.
		if(resolution != null){
			ICompletionProposal[] quickFixProposals = QuickFixCompletionProcessor.getCompletionsForQuickFix(viewer, resolution, associatedMarker);
			resolution = null;
			return quickFixProposals;
		}
		
		// The cast requires an LpexSourceViewer; any other viewer type fails here with a
		// ClassCastException.
		LpexWindow window = ((LpexSourceViewer)viewer).getActiveLpexWindow();
	
		// invoking content assist again at the same offset toggles local/remote proposals
		if(isPopupVisible(window) && _lastDocumentOffset == documentOffset)
		{
			showingLocal = !showingLocal;
		}		
		
		// Stored so the next call can detect a repeat at the same offset: a first request at
		// offset 50 shows local proposals, a second at 50 with the popup open shows remote ones,
		// and a request at 51 keeps the current mode.
		_lastDocumentOffset = documentOffset;
		if(showingLocal)
		{
			_processor.setCompletionMode(0);
		}
		else
		{			
			_processor.setCompletionMode(1);
		}
				
		addListener(viewer);
		if(viewer instanceof LpexSourceViewer)
		{
			// The delegate works on the wrapper; the cast to LpexSourceViewerWrapper2 two lines
			// below relies on this replacement.
			viewer = new LpexSourceViewerWrapper2((LpexSourceViewer)viewer);
		}
		
		ICompletionProposal[] results = convertToLpexProposals(_processor.computeCompletionProposals(viewer, documentOffset), viewer, documentOffset);
		
		updateMessage(((LpexSourceViewerWrapper2)viewer).getLpexViewer(), results != null && results.length > 0);
		
		// A single placeholder item keeps the popup open so the user sees the "no proposals" text
		// and the hint for toggling.
		if(results == null || results.length == 0)
		{
			results = getEmptyResult();
		}
		
		return results; 
	}
	
	/**
	 * The placeholder does nothing when applied, and its display string reads showingLocal each
	 * time it is shown, not when it is created.
	 */
	private ICompletionProposal[] getEmptyResult(){
		ICompletionProposal[] result = new ICompletionProposal[1];

		result[0] = new ICompletionProposal(){
			public void apply(LpexTextViewer textViewer) {
				
			}
		
			public String getAdditionalProposalInfo() {
				return null;
			}

			public IContextInformation getContextInformation() {
				return null;
			}

			public String getDisplayString() {
				String message = TPFLpexEditorResources.getMessage("no_proposals") + " ";
				
				message += showingLocal? Messages.ContentAssist_ShowRemoteProposals: Messages.ContentAssist_ShowLocalProposals;
				return message;
			}

			public Image getImage() {
				return null;
			}
			
		};
		return result;
	}
	/**
	 * @param viewer
	 * @param hasProposals
	 */
	private void updateMessage(ITextViewer viewer, boolean hasProposals) {
			// With no proposals the message is "no proposals" followed by a hint naming the other
			// set; with proposals only the hint is shown.
			if(viewer instanceof LpexTextViewer)
			{	
				String message = hasProposals? "" :TPFLpexEditorResources.getMessage("no_proposals") + " ";
				
				message += showingLocal? Messages.ContentAssist_ShowRemoteProposals: Messages.ContentAssist_ShowLocalProposals;
				((LpexTextViewer)viewer).getActiveLpexView().doDefaultCommand("set messageText " + message);
				((LpexTextViewer)viewer).getActiveLpexView().doDefaultCommand("screenShow view");
				
				
			}
	}
	CursorListener _listener = null;
	/**
	 * The listener is reused across calls and stays bound to the window of the viewer that created
	 * it until removeListeners clears it.
	 */
	private void addListener(ITextViewer viewer) {
		if(viewer instanceof LpexTextViewer)
		{
			if(_listener == null)
			{
				_listener = new CursorListener(((LpexTextViewer)viewer).getActiveLpexWindow());
			}
			_listener.setLocation(((LpexTextViewer)viewer).getActiveLpexView().documentLocation());
			((LpexTextViewer)viewer).getActiveLpexView().addLpexKeyListener(_listener);
		}
	}

	/**
	 * convertToLpexProposals
	 * @param completionProposals
	 * @param Viewer
	 * @return
	 */
	private ICompletionProposal[] convertToLpexProposals(org.eclipse.jface.text.contentassist.ICompletionProposal[] completionProposals, 
			ITextViewer Viewer, int documentOffset) {
		
		// Null is returned unless the viewer is the wrapper; the caller then substitutes the
		// placeholder result.
		if(completionProposals != null &&  Viewer instanceof LpexSourceViewerWrapper2)
		{
			LpexSourceViewer viewer = ((LpexSourceViewerWrapper2)Viewer).getLpexViewer();			
			
			ICompletionProposal[] result = new ICompletionProposal[completionProposals.length];			
			for(int i=0; i<completionProposals.length; i++)
			{
				// Template proposals are rebuilt as TPF template proposals, with the template
				// looked up by id; all other proposals are wrapped one to one, keeping their
				// order.
				if(completionProposals[i] instanceof TemplateEngine.CTemplateProposal)
				{
					String id = ((TemplateEngine.CTemplateProposal)completionProposals[i]).getIdString();
					Template template = getTemplate(id);
					
					// Relative offset back to the start of the typed word: with documentOffset and
					// the cursor both at 100 and "for" typed, getStartOfInstruction gives 3, so
					// the offset is -3.
					int offset = documentOffset - viewer.getCurrentOffset() - getStartOfInstruction(viewer.getActiveLpexView());
					
					result[i] = new TPFTemplateCompletionProposal(
							template, offset, viewer.getActiveLpexView(), CPPTodoTaskPreferencePage.getDefaultTask(), true);
				}
				else
				{
					result[i] = new LpexCompletionProposalWrapper(completionProposals[i], this);
				}
			}
			
			return result;
		}
		
		return null;
	}
	
	/**
	 * Counts the non-whitespace characters directly before the cursor in the current element;
	 * currentPosition() is 1-based. For element "  for" with the cursor at position 6:
	 * currentPosition is 5 and the scan starts at index 4, passes 'r', 'o', 'f' and stops at the
	 * space at index 1, returning 5 - 1 - 1 = 3. A cursor more than one column past the text gives
	 * -1.
	 */
	private int getStartOfInstruction(LpexView luiView) {

		int currentPosition = luiView.currentPosition() - 1 ;
		
		int i = currentPosition - 1;

		String element = luiView.elementText(luiView.currentElement());
		
		if(i<element.length())
		{
			while(i>-1 && !Character.isWhitespace(element.charAt(i)))
			{
				i--;
			}
			
			return currentPosition - i - 1;
		}
		return -1;
	}
	
	// Need to find a better way to identify a template.
	private Template getTemplate(String id)
	{
		// Each stored template's id is rebuilt in the same "name - description" form the id string
		// is compared against; the first match wins, and null means no template matched.
		Template[] tempates = RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore()).getTemplates();
		
		for(int i =0; i< tempates.length ; i++)
		{
			Object[] args = {tempates[i].getName(), tempates[i].getDescription()};
			String templateId =  getFormattedString(args);
			
			if(templateId.equals(id))
			{
				return tempates[i];
			}
		}	
		return null;
	}
	
	/**
	 * Computes a formatted string, using {0} and {1} as place
	 * holders for <code>name</code> and <code>description</code>.
	 * @param args The template name and description
	 * @return A formatted string
	 */
	public static String getFormattedString(Object[] args) {
		// For example, name "for" and description "loop" give "for - loop".
		return MessageFormat.format("{0} - {1}", args);
	}
	
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset) 
	{
		return convertToLpexContextInformation(_processor.computeContextInformation(viewer, documentOffset));
	}


	private IContextInformation[] convertToLpexContextInformation(
		org.eclipse.jface.text.contentassist.IContextInformation[] contextInformation) {
		
		// One wrapper per element, in the same order as the delegate's array.
		IContextInformation[] result = new IContextInformation[contextInformation.length];
		
		for(int i=0; i<contextInformation.length; i++)
		{
			result[i] = new LpexContextInformationWrapper(contextInformation[i]);
		}

		return result;
	}
	
	public char[] getCompletionProposalAutoActivationCharacters() 
	{
		return _processor.getCompletionProposalAutoActivationCharacters();
	}
	
	public char[] getContextInformationAutoActivationCharacters() 
	{
		return _processor.getContextInformationAutoActivationCharacters();
	}

	public IContextInformationValidator getContextInformationValidator() 
	{
		return new LpexContextInformationValidatorWrapper(_processor.getContextInformationValidator());
	}
	
	public String getErrorMessage() 
	{
		return _processor.getErrorMessage();
	}
	
	private IResourceResolver _resourceResolver;
	

	/**
	 * @param textEditorWrapper
	 * @param remote
	 * @param contentAssistantWrapper
	 * @param resourceResolver 
	 */
	public void init(LpexTextEditor textEditorWrapper, IRemoteEditor remote, ContentAssistant contentAssistantWrapper, IResourceResolver resourceResolver) {
		// Runs only on the first call or when a different resolver object is passed (a reference
		// comparison); any other repeat call does nothing.
		if(!initialized || resourceResolver != _resourceResolver)
		{
		contentAssistantWrapper.setProposalPopupOrientation (10);
		contentAssistantWrapper.setContextInformationPopupOrientation (20);
		_processor.init(new LpexTextEditorWrapper(textEditorWrapper), remote, new LpexContentAssistantWrapper2(contentAssistantWrapper), resourceResolver);
		_resourceResolver = resourceResolver;
		initialized = true;
		}
		
	}

	private IInlineQuickFixMarkerResolution resolution;
	private IMarker associatedMarker;
	int _lastDocumentOffset = 0;
	/**
	 * Stores the resolution and marker for the next computeCompletionProposals call; the
	 * annotation model argument is not kept.
	 */
	public void setQuickFixCompletion(IInlineQuickFixMarkerResolution resolution,
			IMarker marker,
			AbstractMarkerAnnotationModel abstractMarkerAnnotationModel)
	{
		this.resolution = resolution;
		this.associatedMarker = marker;		
	}
	
	// the proposal popup is a child shell holding a single table
	private boolean isPopupVisible(LpexWindow textViewer)
	{
		Shell[] shells = textViewer.getShell().getShells();
		if (shells != null && shells.length >0)
		{
			for (int i = 0 ; i< shells.length; i++)
			{
				Control[] children = shells[i].getChildren();
				if (children != null && children.length == 1  && children[0] instanceof Table )
				{
					if (_dlistener == null)
					{
						_dlistener = new DisposeListener(){

							// When the popup's table is disposed, the listener detaches itself,
							// runs a forced check through the cursor listener, returns to local
							// mode and clears _dlistener, so the next popup gets its own listener.
							public void widgetDisposed(DisposeEvent e) {
								e.widget.removeDisposeListener(this);
								_listener.doCheck(true);
								showingLocal = true;
								_dlistener = null;
							}
							
						};
						((Table)children[0]).addDisposeListener(_dlistener);
					}
					return true;
				}
					
			}
		}
		
		showingLocal = true;
		return false;
	}
	

	private Object _proposal;

	/**
	 * Called by the proposal wrapper just before its additional info is fetched, so the
	 * information control matches that proposal.
	 */
	public void updateProposal(Object completionProposal) {
		_proposal = completionProposal;		
	}
	/**
	 * Uses the proposal's own control creator when it offers one through
	 * ICompletionProposalExtension3. Otherwise it returns a default control whose size constraints
	 * are always 88 by 20 characters, whatever sizes are requested.
	 */
	public IInformationControl createInformationControl(Shell parent) {
		
		if (_proposal !=null && _proposal instanceof ICompletionProposalExtension3) 
			return  ((ICompletionProposalExtension3)_proposal).getInformationControlCreator().createInformationControl(parent);
		else
			return	new DefaultInformationControl(parent, (String)null){

				public Point computeSizeConstraints(int widthInChars,
						int heightInChars) {						
					return super.computeSizeConstraints(88, 20);
				}
				  
		};
	}
	
}
