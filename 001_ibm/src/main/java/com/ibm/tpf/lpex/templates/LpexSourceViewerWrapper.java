/*
 * Presents an LPEX source viewer through the JFace SourceViewer API. The constructor creates an
 * inner LpexSourceViewer configured with a template configuration, and most viewer methods forward
 * to it. createControl does nothing, so the superclass builds no widget of its own. refreshView
 * turns the inner view into a bare embedded editor and binds tab, escape and ctrl+space. It runs
 * at construction, after each profile update and after setDocument(IDocument). A key listener
 * turns tab into focus traversal through the SWT tab lists. setContextType passes a template
 * context to both the configuration and a parser that accepts one.
 */
package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexKeyListener;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IEditingSupport;
import org.eclipse.jface.text.IEventConsumer;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.quickassist.IQuickAssistAssistant;
import org.eclipse.jface.text.quickassist.IQuickAssistInvocationContext;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;

public class LpexSourceViewerWrapper extends SourceViewer
{
 
    /**
     * The inner viewer that owns the real widget, document and operations; _view is its first view
     * and is the target of every LPEX command sent here.
     */
    LpexSourceViewer _viewer;
    LpexView         _view;
    /**
     * Created with the wrapper and applied to the inner viewer in the constructor; setContextType
     * changes the context type of its template processor.
     */
    LpexTemplateSourceViewerConfiguration _configuration = new LpexTemplateSourceViewerConfiguration();
    /**
     * When non-null, refreshView names the document "temp." plus this value, for example "asm"
     * gives "temp.asm".
     */
    String          _extension;
    /**
     * Created lazily by getTextWidget and created again if it has been disposed.
     */
    private StyledText _widget;
    

    /**
     * A viewer whose parser is chosen with setParser instead of by a file extension.
     */
    public LpexSourceViewerWrapper(Composite parent, IVerticalRuler ruler, int styles)
    {
        // A null extension makes refreshView skip the name command, leaving the parser to
        // setParser.
        this(parent, ruler, styles, null);
    }

    public LpexSourceViewerWrapper(Composite parent, IVerticalRuler ruler, int styles, String extension)
    {
        // The superclass constructor calls createControl, which is overridden as a no-op here, so
        // the only widget comes from the inner viewer created next.
        super(parent, ruler, styles);
        _extension = extension;
        _viewer = new LpexSourceViewer(parent, null, ruler, styles);
        // Configuring with _configuration makes the inner viewer's content assistant use the
        // template processor that setContextType updates.
        _viewer.configure(_configuration);
        // refreshView does nothing while _view is null, so it must be assigned before the call
        // below.
        _view = _viewer.getFirstLpexView();
        
        //refresh the view to set it to the appropriate settings (hide status lines, etc)
        refreshView();

        // listen for profile changes
        _view.addLpexViewListener(new LpexViewAdapter()
        {
            // Profile updates can reset view settings, so the embedded settings and key bindings
            // are reapplied after each one.
            public void updateProfile(LpexView lpexView)
            {
               refreshView();
            }
        });
        
        //on tab, move focus to the next (or, with shift, the previous) control
        _view.addLpexKeyListener(new LpexKeyListener()
        {
           public void keyPressed(Event event)
           {
                // Only tab is intercepted. Clearing doit stops the key from reaching the editor,
                // in addition to the nullTab binding.
                if(event.keyCode == SWT.TAB)
                {
                    if(event.widget instanceof Control)
                    {
                        // Focus movement starts from the widget that received the key and from the
                        // constructor's parent composite.
                        setFocus((Control)event.widget,parent,event);
                        event.doit = false;
                    }
                }
           }
           
            // Moves focus to the neighbour of control in parent's tab list. Example: tab list [A,
            // viewer, B] with the viewer focused gives B on tab and A on shift+tab. Past either
            // end, it recurses one level up, treating parent as the control within its own parent.
            private void setFocus(Control control, Control parent,
									Event event) {
				// Climbs until control is a direct child of parent. If the chain runs out first,
				// control ends as null, nothing in the tab list matches, and focus stays put.
				while((control instanceof Control) && (control.getParent() != parent)) {
					control = control.getParent();
				}
				
				if(!(parent instanceof Composite)) 
				{ 
					return;
				}
				
				Control[] controls = ((Composite)parent).getTabList();
				
				// With one or no tab stops at this level, move on from the enclosing composite.
				if(controls == null || controls.length <= 1) 
				{
					Composite newParent = parent.getParent();
					if(newParent instanceof Composite) 
					{
						setFocus(parent,newParent,event);
					}
					return;
				}
				
				// A control missing from the tab list leaves focus unchanged.
				for(int i = 0;i < controls.length;i++) 
				{
					if(controls[i] == control) 
					{
						//if shift is pressed go back by going to the previous index
						if((event.stateMask & SWT.SHIFT) !=0) 
						{ 
							//if there is only a previous widget at this
							//level, simply set the focus on that
							if(i>0) 
							{
								// The boolean overload descends into a composite and picks its
								// last enabled leaf, so shift+tab lands on the nearest control.
								setFocus(controls[i-1],false);
								return;
							}
							//reached the max top level, move to the control above
							//this composite
							Composite newParent = parent.getParent();
							if(newParent instanceof Composite) 
							{
								setFocus(parent,newParent,event);
								return;
							}
							
							//special case outside of the composite
							//move up and set focus to the last control available
							//this should only occur in weird instances (i.e. control not
							//within composite like Label)
							setFocus(controls[controls.length-1],false);
							return;
						}
						else 
						{
							//if there is only a next widget at this
							//level, simply set the focus on that
							if(i < controls.length-1) 
							{
								// Descends forward into a composite and picks its first enabled
								// leaf.
								setFocus(controls[i + 1],true);
								return;
							}
							//reached the max top level, move to the control above
							//this composite
							Composite newParent = parent.getParent();
							if(newParent instanceof Composite) 
							{
								setFocus(parent,newParent,event);
								return;
							}
							
							//special case outside of the composite
							//move down and set focus to the first control available
							//this should only occur in weird instances (i.e. control not
							//within composite like Label)
							setFocus(controls[0],true);
							return;
						}
					}
				}
			}
			//start is whether to go through tab list from beginning to end or end to beginning
			//true from beginning to end, false from end to beginning
			private boolean setFocus(Control control,boolean start) 
			{
				//go down all children if necessary to set focus correctly
				if(control instanceof Composite) 
				{
					Control[] controls = ((Composite)control).getTabList();
					// Reports whether a leaf got focus. A composite with no tab stops, or only
					// disabled ones, returns false, so the caller's loop tries the next entry.
					boolean focusSet = false;
					if(controls != null && controls.length > 0) 
					{
						//move forward
						if(start) 
						{
							for(int i = 0;i<controls.length && !focusSet;i++) 
							{
								//don't target disabled controls
								if(controls[i].isEnabled()) 
								{
									focusSet = setFocus(controls[i],start);
								}
							}
						}
						else 
						{
							for(int i = controls.length-1;i>=0 && !focusSet;i--) 
							{
								//don't target disabled controls
								if(controls[i].isEnabled()) 
								{
									focusSet = setFocus(controls[i],start);
								}
							}
						}
					}
					return focusSet;
				}
				else 
				{
					// A leaf counts as focused once asked, whatever setFocus returns.
					control.setFocus();
					return true;
				}
			}

			
	   });	
    }
    
    /**
     * The parser is read from the active view, which may differ from _view, and is told the
     * context type only if it implements IMultipleTemplateContextParser.
     */
    public void setContextType(TemplateContextType context)
    {
    	_configuration.setContextType(context);
    	LpexParser parser = _viewer.getActiveLpexView().parser();
    	if(parser instanceof IMultipleTemplateContextParser)
    	{
    		((IMultipleTemplateContextParser)parser).setContextType(context);
    	}
    }

	public void activatePlugins() 
	{
		_viewer.activatePlugins();
		
	}

	public void addHelpListener(HelpListener listener)
	{
		_viewer.addHelpListener(listener);		
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		_viewer.addSelectionChangedListener(listener);
	}

	public boolean canDoOperation(int operation) {
		return _viewer.canDoOperation(operation);
	}

	public void configure(SourceViewerConfiguration configuration) {
		_viewer.configure(configuration);
	}

	/**
	 * The superclass calls this during construction. The visible control is the inner viewer's,
	 * returned by getControl.
	 */
	protected void createControl(Composite parent, int styles) {
		//do nothing
	}

	public void doOperation(int operation) {
		_viewer.doOperation(operation);
	}

	public void enableOperation(int operation, boolean enable) {
		_viewer.enableOperation(operation, enable);
	}

	public IAnnotationModel getAnnotationModel() {
		return _viewer.getAnnotationModel();
	}

	public int getBottomIndex() {
		return _viewer.getBottomIndex();
	}

	public int getBottomIndexEndOffset() {
		return _viewer.getBottomIndexEndOffset();
	}

	public Control getControl() {
		return _viewer.getControl();
	}

	/**
	 * Returns null whatever hover was passed to setAnnotationHover, which forwards to the inner
	 * viewer.
	 */
	public IAnnotationHover getCurrentAnnotationHover() {
		return null;
	}

	public ITextHover getCurrentTextHover() {
		return _viewer.getCurrentTextHover();
	}

	public Object getData(String key) {
		return _viewer.getData(key);
	}

	public IDocument getDocument() {
		return _viewer.getDocument();
	}

	public IFindReplaceTarget getFindReplaceTarget()
	{
		return _viewer.getFindReplaceTarget();
	}

	public Point getHoverEventLocation() {
		return _viewer.getHoverEventLocation();
	}

	public Object getInput() {
		return _viewer.getInput();
	}
	
	public LpexSourceViewer getLpexSourceViewer()
	{
		return _viewer;
	}

	public int getMark() {
		return _viewer.getMark();
	}

	public IRegion getModelCoverage() {
		return _viewer.getModelCoverage();
	}

	/**
	 * Quick assist and editing supports are not offered, so these return null.
	 */
	public IQuickAssistAssistant getQuickAssistAssistant() {
		return null;
	}

	public IQuickAssistInvocationContext getQuickAssistInvocationContext() {
		return null;
	}

	public IRegion getRangeIndication() {
		return _viewer.getRangeIndication();
	}

	public IEditingSupport[] getRegisteredSupports() {
		return null;
	}

	public IRewriteTarget getRewriteTarget() {
		return _viewer.getRewriteTarget();
	}

	public Point getSelectedRange() {
		return _viewer.getSelectedRange();
	}

	public ISelection getSelection() {
		return _viewer.getSelection();
	}

	public ISelectionProvider getSelectionProvider() {
		return _viewer.getSelectionProvider();
			
	}

	public ITextOperationTarget getTextOperationTarget() {
		return _viewer.getTextOperationTarget();
	}

	@SuppressWarnings("restriction")
	public StyledText getTextWidget() 
	{
		// The LPEX viewer's widget is returned whenever it exists; the field holds only the
		// hidden stand-in.
		StyledText widget = _viewer.getTextWidget();
		if(widget != null)
		{
			return widget;
		}
		if(_widget == null || _widget.isDisposed())
		{
			_widget = new StyledText(_viewer.getActiveLpexWindow().getParent(),SWT.NONE);
			GridData data = new GridData();
			data.heightHint = 0;
			data.widthHint = 0;
			_widget.setLayoutData(data);
			_widget.setVisible(false);
		}
		return _widget;
	}

	public int getTopIndex() {
		return _viewer.getTopIndex();
	}

	public int getTopIndexStartOffset() {
		return _viewer.getTopIndexStartOffset();
	}

	public int getTopInset() {
		return _viewer.getTopInset();
	}

	public IUndoManager getUndoManager() {
		return _viewer.getUndoManager();
	}

	public IRegion getVisibleRegion() {
		return _viewer.getVisibleRegion();
	}

	public IAnnotationModel getVisualAnnotationModel() {
		return _viewer.getVisualAnnotationModel();
	}

	/**
	 * Applies the embedded-editor settings to _view. It is safe to repeat because the tab and
	 * escape actions are defined only when missing.
	 */
	private void refreshView()
	{
		if(_view != null)
		{
			 if (_extension != null)
				 _view.doDefaultCommand("set name temp." + _extension);
			 _view.doDefaultCommand("set statusLine off");
	         _view.doDefaultCommand("set messageLine off");
	         _view.doDefaultCommand("set commandLine off");
	         _view.doDefaultCommand("set prefixArea off");
	         // The lookup before defining keeps repeated refreshes from redefining nullTab;
	         // nullEsc is handled the same way below.
	         LpexAction action = _view.action("nullTab");
	         //define action that is needed to stop tabbing from working.
	         if(action == null)
	         {
	        	 _view.defineAction("nullTab", new LpexAction()
	        	 {
					public boolean available(LpexView lpexView) 
					{
						return true;
					}

					public void doAction(LpexView lpexView) 
					{
						//null tab action so tabs do not work
					}
	        		 
	        	 });
	         }
	         // Tab is bound to the empty action, so tab characters are never typed; the key
	         // listener moves focus instead.
	         _view.doDefaultCommand("set keyAction.tab nullTab");
	         action = _view.action("nullEsc");
	         //action so ESC will close the containing shell
	         if(action == null)
	         {
	        	 _view.defineAction("nullEsc", new LpexAction()
	        	 {
					public boolean available(LpexView lpexView) 
					{
						return true;
					}

					public void doAction(LpexView lpexView) 
					{
						//close parent
						lpexView.window().getShell().close();
						
					}
	        		 
	        	 });
	         }
	         _view.doDefaultCommand("set keyAction.escape nullEsc");
	         //action so ctrl + space brings up the content assistant
	         _view.defineAction("contentAssist", new LpexAction()
      	   	 {
  				public boolean available(LpexView lpexView) 
  				{
  					return true;
  				}

  				public void doAction(LpexView lpexView) 
  				{
  					// Goes through this wrapper's doOperation to the inner viewer, whose assistant
  					// comes from the template configuration.
  					LpexSourceViewerWrapper.this.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
  				}
      		 
      		 });
	         _view.doDefaultCommand("set keyAction.c-space contentAssist");
	         _view.jump(1,1);
	         _view.doDefaultCommand("screenShow view");
		}
		
	}

	/**
	 * Sets the view's parser by its LPEX parser name (for example "tpfhlasm+").
	 */
	public void setParser(String parser)
	{
		if (_view != null)
		{
			// Sets the parser in the profile, and updateProfile then applies it. That profile
			// update also fires the listener added in the constructor, which runs refreshView
			// again.
			_view.doDefaultCommand("set updateProfile.parser " + parser);
			_view.doDefaultCommand("updateProfile");
		}
	}

	public void removeHelpListener(HelpListener listener)
	{
		_viewer.removeHelpListener(listener);
	}

	public void removeRangeIndication() {
		_viewer.removeRangeIndication();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		_viewer.removeSelectionChangedListener(listener);
	}

	public Item scrollDown(int distance, int direction) {
		return _viewer.scrollDown(distance, direction);
	}

	public Item scrollUp(int distance, int direction) {
		return _viewer.scrollUp(distance, direction);
	}

	public void setAnnotationHover(IAnnotationHover annotationHover)
	{
		_viewer.setAnnotationHover(annotationHover);
	}

	public void setData(String key, Object data)
	{
		_viewer.setData(key, data);
	}

	public void setDocument(IDocument document) {
		_viewer.setDocument(document);
		// Only this overload reapplies refreshView after replacing the document; the others
		// forward only.
		refreshView();
	}

	public void setDefaultPrefixes(String[] defaultPrefixes, String contentType)
	{
		_viewer.setDefaultPrefixes(defaultPrefixes, contentType);
	}

	public void setDocumentPartitioning(String partitioning) {
		_viewer.setDocumentPartitioning(partitioning);
	}

	public void setEventConsumer(IEventConsumer consumer) {
		_viewer.setEventConsumer(consumer);
	}

	public void setHoverControlCreator(IInformationControlCreator creator) {
		_viewer.setHoverControlCreator(creator);
	}

	public void setIndentPrefixes(String[] prefixes, String contentType)
	{
		_viewer.setIndentPrefixes(prefixes, contentType);
	}

	public void setInput(Object input) {
		_viewer.setInput(input);
	}

	public void setMark(int offset) {
		_viewer.setMark(offset);
	}

	public void setSelectedRange(int selectionOffset, int selectionLength) {
		_viewer.setSelectedRange(selectionOffset, selectionLength);
	}

	public void setSelection(ISelection selection, boolean reveal) {
		_viewer.setSelection(selection, reveal);
	}

	public void setTextColor(Color color, int offset, int length,
			boolean controlRedraw)
	{
		_viewer.setTextColor(color, offset, length, controlRedraw);
	}

	public void setTextColor(Color color) {
		_viewer.setTextColor(color);
	}

	public void setTextDoubleClickStrategy(
			ITextDoubleClickStrategy strategy, String contentType)
	{
		_viewer.setTextDoubleClickStrategy(strategy, contentType);
	}

	public void setTextHover(ITextHover textViewerHover, String contentType,
			int stateMask) {
		_viewer.setTextHover(textViewerHover, contentType, stateMask);
	}

	public void setTextHover(ITextHover textViewerHover, String contentType)
	{
		_viewer.setTextHover(textViewerHover, contentType);
	}

	public void setTopIndex(int offset) {
		_viewer.setTopIndex(offset);
	}

	public void setUndoManager(IUndoManager undoManager) {
		_viewer.setUndoManager(undoManager);
	}

	public void setVisibleRegion(int offset, int length)
	{
		_viewer.setVisibleRegion(offset, length);
	}

	public void setDocument(IDocument document, IAnnotationModel annotationModel) {
		_viewer.setDocument(document,annotationModel);
	}

	public void setDocument(IDocument document,
			IAnnotationModel annotationModel, int modelRangeOffset,
			int modelRangeLength) {
		_viewer.setDocument(document,annotationModel,modelRangeOffset,modelRangeLength);
	}

	public void setDocument(IDocument document, int modelRangeOffset,
			int modelRangeLength) {
		_viewer.setDocument(document,modelRangeOffset,modelRangeLength);
	}

	public void setEditable(boolean editable) {
		_viewer.setEditable(editable);
	}

	public void setOverviewRulerAnnotationHover(
			IAnnotationHover annotationHover)
	{
		_viewer.setOverviewRulerAnnotationHover(annotationHover);
	}
	
	public void unconfigure()
	{
		_viewer.unconfigure();
	}
	
	public void setRangeIndication(int start, int length, boolean moveCursor)
	{
		_viewer.setRangeIndication(start, length, moveCursor);
	}

	public void setRangeIndicator(Annotation rangeIndicator)
	{
		_viewer.setRangeIndicator(rangeIndicator);
	}

	public void setSelection(ISelection selection) {
		_viewer.setSelection(selection);
	}



	public void showAnnotations(boolean show) {
		_viewer.showAnnotations(show);
	}

	/**
	 * Annotation overview display is not supported, so the request is ignored.
	 */
	public void showAnnotationsOverview(boolean show) {
		//nop
	}


}
