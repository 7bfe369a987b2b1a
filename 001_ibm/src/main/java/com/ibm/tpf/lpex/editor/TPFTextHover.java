/*
 * Supplies hover text for an LPEX-based editor and picks the popup that shows it. getHoverInfo
 * first returns problem-marker messages whose character range covers the hovered offset, then
 * dispatches on the active view's parser: HLASM parsers go to getHLAsmInstructionHover when the
 * hover preference is on, and TPF C/C++ parsers go to a CDT hover from a lazily built
 * RemoteCSourceViewerConfiguration. A static map from editor to hover, shared by all instances,
 * lets the F2 popup find the problem popup shown for the same view and take over its bounds and
 * text. Stale map entries are dropped by the dispose listener and whenever the F2 popup's
 * setVisible runs.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.RemoteCSourceViewerConfiguration;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;
import com.ibm.tpf.lpex.editor.preferences.HlasmSyntaxPreferencePage;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.cdt.internal.ui.text.c.hover.CEditorTextHoverProxy;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.internal.text.html.HTMLTextPresenter;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextHoverExtension;
import org.eclipse.jface.text.ITextHoverExtension2;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.editors.text.EditorsUI;

public class TPFTextHover implements ITextHover, ITextHoverExtension, ITextHoverExtension2 {
	/**
	 * Filled only by the editor constructor; setVisible walks it to find the hover whose editor's
	 * active view is the popup's view.
	 */
	private static HashMap<LpexTextEditor, TPFTextHover> _textMap = new HashMap<LpexTextEditor, TPFTextHover>();
	private TPFHoverInfo hoverInfoList;
	/**
	 * When true, the creator builds the resizable TPFInformationControl instead of the simple HTML
	 * popup; only the two-argument constructor can set it, the others pass false.
	 */
	private boolean _F2Enabled;
	
	/**
	 * HTML popup that keeps its last text so the F2 popup can copy it, and hides itself when it
	 * loses focus.
	 */
	private class TPFSimpleInformationControl extends DefaultInformationControl {
		String _information = null;
		
		public TPFSimpleInformationControl(Shell parent, String tooltipAffordanceString) {
			super(parent, tooltipAffordanceString, new HTMLTextPresenter(true));
			addFocusListener(new FocusListener(){
				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					setVisible(false);
				}
			});
		}
		/**
		 * Any width below 100 characters becomes 100, e.g. 60 gives 100 while 120 passes through;
		 * height is unchanged.
		 */
		public Point computeSizeConstraints(int widthInChars,int heightInChars){
			if(widthInChars<100)
				widthInChars=100;
			return super.computeSizeConstraints(widthInChars, heightInChars);
		}
		public void setInformation(String content) {
			_information = content;
			super.setInformation(content);
		}
		public String getInformation() {
			return _information;
		}
	}
	
	/**
	 * Resizable popup bound to one LpexView; width and height start at 312 by 122 and follow the
	 * shell's size, and computeSizeHint reports them.
	 */
	private class TPFInformationControl extends DefaultInformationControl {
		private LpexView _view = null;
		int width=312;
		int height=122;
		String _information = null;
		
		public TPFInformationControl(Shell parent, boolean b, LpexView view){
			super(parent, b);
			// The overridden setSizeConstraints does nothing, so the superclass call is the only
			// way these defaults from 100 by 10 characters get applied.
			Point defaultSize = computeSizeConstraints(100, 10);
			super.setSizeConstraints(defaultSize.x, defaultSize.y);
			setSize(defaultSize.x, defaultSize.y);
			_view = view;
			addFocusListener(new FocusListener(){
				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					setVisible(false);
				}
			});
			init(parent);
		}

		/**
		 * Hooks resizing of the child shells that belong to this control; each resize stores the
		 * new bounds, applies them as constraints through setSizeConstraints2 and re-sets the kept
		 * text so it is laid out for the new size.
		 */
		private void init(Shell parent) {
			Shell[] children = parent.getShells();
			for(int i=0; i<children.length; i++) {
				if (this.containsControl(children[i])) {
					children[i].addControlListener(new ControlListener(){
						public void controlMoved(ControlEvent e) {
						}
						public void controlResized(ControlEvent e) {
							Rectangle rect = getBounds();
							width = rect.width;
							height = rect.height;
							setSizeConstraints2(computeSizeHint().x, computeSizeHint().y);
							setInformation(_information);
						}
					});
				}
			}
		}
		
		public void setInformation(String content) {
			_information = content;
			super.setInformation(content);
		}
		/**
		 * Constraints from outside are ignored so the framework cannot shrink the popup;
		 * setSizeConstraints2 is the only path to the superclass method.
		 */
		public void setSizeConstraints(int maxWidth,int maxHeight){
		}
		private void setSizeConstraints2(int maxWidth,int maxHeight){
			super.setSizeConstraints(maxWidth,maxHeight);
		}
		/**
		 * Returns the last recorded size, not a size computed from the content.
		 */
		public Point computeSizeHint(){
			return new Point(width,height);
		}
		public Point computeSizeConstraints(int widthInChars,int heightInChars){
			
			if(widthInChars<100)
				widthInChars=100;
			return super.computeSizeConstraints(widthInChars, heightInChars);
		}

		/**
		 * Looks up the hover for this popup's view; if that hover's current control is a visible
		 * problem popup, this popup takes its position, size and text, otherwise it shows
		 * instruction hover text below the cursor. The other control is then hidden so only one
		 * popup remains, and focus is taken only when there is text.
		 */
		public void setVisible(boolean visible) {
			boolean show = false;
			Vector<LpexTextEditor> editorsToRemove = new Vector<LpexTextEditor>();
			// Stale editors are collected and removed after the loop, since removing them from the
			// map while iterating its key set would break the iterator.
			Iterator<LpexTextEditor> iterator = _textMap.keySet().iterator();
			while (iterator.hasNext()){
				LpexTextEditor editor = iterator.next();
				if (editor.getActiveLpexView() == null || editor.getActiveLpexView().isDisposed()){
					editorsToRemove.add(editor);
				}
				else if (_view.equals(editor.getActiveLpexView())){
					TPFTextHover hover = _textMap.get(editor);
					IInformationControlCreator creator = hover.getHoverControlCreator();
					if (creator instanceof TPFInformationControlCreator)
					{
						IInformationControl control = ((TPFInformationControlCreator)creator).getInformationControl();
						if (control instanceof TPFSimpleInformationControl && ((TPFSimpleInformationControl)control).isVisible()){
							// problem hover
							Rectangle rect = ((DefaultInformationControl)control).getBounds();
							String info = ((TPFSimpleInformationControl)control).getInformation();
							setLocation(new Point(rect.x, rect.y));
							width = rect.width;
							height = rect.height;
							// Copied bounds are enlarged by 19 pixels in width and 10 in height,
							// e.g. 300 by 100 becomes 319 by 110.
							setSize(computeSizeHint().x+19, computeSizeHint().y+10);
							setInformation(info);
							show = (info != null && info.length() > 0)?true:false; 
						}
						else{
							// assembler instruction hover
							String info = getHLAsmInstructionHover(_view.documentLocation(), (TPFHLAsmParserExtended)_view.parser());
							// Only moved when showing, so hiding leaves the location as it was.
							if (visible) {
								setLocation(getBelowLocation(_view, _view.window()));
							}
							setInformation(info == null?"":info);
							show = (info != null && info.length() > 0)?true:false;
						}
						if (control != null)
							control.setVisible(false);
						// Stops at the first editor on this view whose creator is a TPF creator.
						break;
					}
				}
			}
			
			for (Iterator<LpexTextEditor> iterator2 = editorsToRemove.iterator(); iterator2.hasNext();){
				_textMap.remove(iterator2.next());
			}
			
			// The superclass is called only when the visibility actually changes.
			if (isVisible() != visible)
				super.setVisible(visible);
			
			if (show)
				setFocus();
		}
	}

	/**
	 * Keeps the last control it built so setVisible can reach it through getInformationControl.
	 */
	private class TPFInformationControlCreator implements IInformationControlCreator {
		
		private IInformationControl _control = null;
		public IInformationControl createInformationControl(Shell parent) {
			if (_F2Enabled) {
				// Reads the outer _view at creation time, so setView or getHoverInfo must have set
				// it for the F2 popup to be tied to a view.
				_control = new TPFInformationControl(parent, true, _view);	
			}
			else {
				_control = new TPFSimpleInformationControl(parent, EditorsUI.getTooltipAffordanceString());		
			}

			return _control;
		}
		
		public IInformationControl getInformationControl()
		{
			return _control;
		}
	}
	
	private IInformationControlCreator _icontrol = null;
	private LpexView _view = null;
	private LpexSourceViewer _viewer = null;
	private RemoteCSourceViewerConfiguration _viewerConfiguration;
	private ITextHover _hover;
	
	/**
	 * Not placed in the shared map, so setVisible never finds this hover; _view stays null until
	 * setView or getHoverInfo sets it.
	 */
	public TPFTextHover(LpexView view, TPFHoverInfo aHoverInfoList){
		this(aHoverInfoList, false);
		_view = null;
	}
	
	/**
	 * Only the first hover for an editor is stored; a later one for the same editor is not.
	 */
	public TPFTextHover(LpexTextEditor editor,TPFHoverInfo aHoverInfoList){
		this(aHoverInfoList, false);
		if (!_textMap.containsKey(editor))
			_textMap.put(editor, this);
	}
	
	public TPFTextHover(TPFHoverInfo aHoverInfoList, boolean F2Enabled){
		hoverInfoList = aHoverInfoList;
		_F2Enabled = F2Enabled;
	}
	
	/**
	 * Removes the editor's map entry once the view is disposed, so the static map does not keep it
	 * reachable.
	 */
	public static void addDisposeListener(LpexView view, final LpexTextEditor editor) {
		view.addLpexViewListener(new LpexViewAdapter(){
			
			@Override
			public void disposed(LpexView lpexView) {
				if (_textMap.containsKey(editor))
					_textMap.remove(editor);
			}
		});
	}
	
	/**
	 * A null region skips all lookups; a region of length zero or more gets problem messages
	 * first. Other parsers or non-LPEX viewers end with the placeholder text below.
	 */
	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {
			
		String result = null;
		if(hoverRegion != null && hoverRegion.getLength() > -1) {
			
			//if there are any problems that are occurring on this hoverRegion return those first
			result = getMessages(hoverRegion.getOffset());
			// An empty string means no marker covers the offset, so the parser-based lookup
			// continues.
			if (result != null && result.length() != 0){
				return result;
			}
					

			if (textViewer instanceof LpexSourceViewer){
				LpexParser parser = ((LpexSourceViewer)textViewer).getActiveLpexView().parser();
				if (parser instanceof TPFHLAsmParserExtended) {
					if (HlasmSyntaxPreferencePage.isShowHover()) {
						// Stored so an F2 popup created afterwards by TPFInformationControlCreator
						// is bound to this view.
						_view = ((LpexSourceViewer)textViewer).getActiveLpexView();
						return getHLAsmInstructionHover(((LpexSourceViewer)textViewer).getLpexDocumentLocation(hoverRegion.getOffset()), (TPFHLAsmParserExtended)parser);
					} else {
						return "";
					}
				}
				else if (parser instanceof TPFCPPParser){
					return (String)getHoverInfo2(textViewer, hoverRegion);
				}
			}
		}
		
		return "*** empty selection ***";
	}
	
	public String getHLAsmInstructionHover(LpexDocumentLocation location, TPFHLAsmParserExtended parser) {
		return null;
	}

	/**
	 * Widens the offset to the parser token under it, e.g. an offset inside a 5-character token
	 * starting at 40 gives Region(40, 5); without a common parser or a token the region is empty
	 * at the offset.
	 */
	public IRegion getHoverRegion(ITextViewer textViewer, int offset) {
		
		LpexParser lpexParser =  ((LpexTextViewer)textViewer).getLpexView().parser();
		
		if(lpexParser == null || !(lpexParser instanceof LpexCommonParser)){
			return new Region(offset,0);
		}
		
		LpexCommonParser parser =  (LpexCommonParser)lpexParser;
		LpexDocumentLocation loc = documentLocationAtOffset(textViewer, offset);
		String token = parser.getToken(loc); 
		if (token != null) {
			offset = offsetAtDocumentLocation(textViewer, parser.getTokenLocation(loc));
			return new Region(offset, token.length());
		}
		
		return new Region(offset,0);
	}
	
	private LpexDocumentLocation documentLocationAtOffset(ITextViewer textViewer, int offset) {
		LpexTextViewer lpexTextViewer = (LpexTextViewer)textViewer;
		return lpexTextViewer.getLpexDocumentLocation(offset);
	}
	
	private int offsetAtDocumentLocation(ITextViewer textViewer, LpexDocumentLocation loc) {
		LpexTextViewer lpexTextViewer = (LpexTextViewer)textViewer;
		return lpexTextViewer.getDocOffset(loc);
	}
	
	/**
	 * Joins, one per line, the message of every marker whose inclusive range charStart..charEnd
	 * holds the offset; e.g. markers 10..20 and 15..30 both match offset 15, giving two lines.
	 * Each marker must carry Integer charStart and charEnd.
	 */
	private String getMessages(int offset){
		if(hoverInfoList != null) {
			ArrayList<?> problemMarkerAttributesList = hoverInfoList.getAttributesList();
			if(problemMarkerAttributesList.size() == 0){
				return "";
			}
			Map<?, ?> problemMarkerAttributes[] = problemMarkerAttributesList.toArray(new Map[0]);
			String msg = "";

			for(int j = 0; j < problemMarkerAttributes.length; j++){
				Map<?, ?> markerAttributes = problemMarkerAttributes[j];
				int charStart = ((Integer) markerAttributes.get("charStart")).intValue();
				int charEnd = ((Integer) markerAttributes.get("charEnd")).intValue();
				if((charStart <= offset) && (offset <= charEnd)){ 
					msg = msg + markerAttributes.get("message") + "\n" ; 
				}
			}
			//Chomp the newline
			if(msg.endsWith("\n")){
				msg = msg.substring(0,msg.length()-1);
			}
			return msg;
		}
		return "";
	}
	
	public void setHoverInfo(TPFHoverInfo hoverInfoList){
		this.hoverInfoList = hoverInfoList;
	}
	
	/**
	 * When the last C/C++ delegate was a CDT proxy that has a creator, an
	 * LpexInformationControlCreator for tpfcpp replaces the current one; otherwise the creator
	 * already held is reused and a TPF creator is made only when none exists.
	 */
	public IInformationControlCreator getHoverControlCreator() {
		
		if (_hover instanceof CEditorTextHoverProxy)
		{
			IInformationControlCreator result = ((ITextHoverExtension)_hover).getHoverControlCreator();
			if (result != null)
			{
				_icontrol = new LpexInformationControlCreator("tpfcpp");
			}
		}
		
		if(_icontrol == null){
			_icontrol = new TPFInformationControlCreator();
		}
		return _icontrol;
	}
	
	public void setView(LpexView lpexView) {
		_view = lpexView;
	}
	
	public void setSourceViewer(ISourceViewer sourceViewer){
		if (sourceViewer instanceof LpexSourceViewer) {
			_viewer = (LpexSourceViewer)sourceViewer;
		}
	}

	public LpexSourceViewer getSourceViewer(){
		return _viewer;
	}
	
	/**
	 * Screen point under the cursor: y is cursorRow times rowHeight, e.g. row 3 at 16 pixels gives
	 * 48, translated to display coordinates, and x then gains the prefix area margin when that
	 * area is on.
	 */
	protected Point getBelowLocation(LpexView lpexView, LpexWindow window){
		int rowHeight = lpexView.queryInt("rowHeight"); 
		int row = lpexView.queryInt("cursorRow");
		Point location = new Point(lpexView.queryInt("pixelPosition"), row * rowHeight);
		location = window.textWindow().toDisplay(location);
		if (lpexView.queryOn("prefixArea")) {
			location.x += lpexView.queryInt("prefixAreaMargin");
		}
		return location;
	}
	
	/**
	 * Keeps the right edge on screen, e.g. x 900 with width 200 on a 1000-wide display becomes
	 * 800.
	 */
	protected void shiftLeftLocation(Point location, Rectangle shellBounds, Rectangle displayBounds){
		if (location.x + shellBounds.width > displayBounds.width){
			location.x = displayBounds.width - shellBounds.width;
		}
	}
	
	/**
	 * Keeps the bottom edge on screen the same way, using heights.
	 */
	protected void shiftUpLocation(Point location, Rectangle shellBounds, Rectangle displayBounds){
		if (location.y + shellBounds.height > displayBounds.height){
			location.y = displayBounds.height - shellBounds.height;
		}
	}
	
	/**
	 * The CDT hover needs a working copy in CDT's manager; if only the remote manager has one, it
	 * is connected and registered for this call and removed afterwards, leaving CDT's manager as
	 * before. Any result that is not a String becomes empty.
	 */
	public Object getHoverInfo2(ITextViewer textViewer, IRegion hoverRegion) {
		_hover = null;
		LpexSourceViewer lpex = (LpexSourceViewer)textViewer;
		LpexTextEditor editor = TPFSourceViewerConfiguration.getEditor(lpex);
		IEditorInput input = editor.getEditorInput();
		IWorkingCopyManager manager = CUIPlugin.getDefault().getWorkingCopyManager();
		IWorkingCopy copy = manager.getWorkingCopy(input);
		boolean added = false;
		if (copy == null){
			copy = CDZUtility.getWorkingCopyManager().getWorkingCopy(input);
			if (copy != null && manager instanceof WorkingCopyManager) {
				try {
					((WorkingCopyManager)manager).connect(input);
					((WorkingCopyManager)manager).setWorkingCopy(input, copy);
					added = true;
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}

		// Kept in _hover so getHoverControlCreator can later see whether a CDT proxy produced the
		// text.
		_hover = getTextHover(lpex, "", 0);
		Object result = null;
		if (_hover instanceof ITextHoverExtension2)
			result = ((ITextHoverExtension2)_hover).getHoverInfo2(textViewer, hoverRegion);
		else if (_hover != null)
			result = _hover.getHoverInfo(textViewer, hoverRegion);
		else
			result = "";
		
		if (!(result instanceof java.lang.String))
			result = "";
		
		// Undone only when this call registered the copy.
		if (added){
			((WorkingCopyManager)manager).removeWorkingCopy(input);
			((WorkingCopyManager)manager).disconnect(input);
		}
	
	return result;
	}
	
	public ITextHover getTextHover(LpexSourceViewer lpex, String contentType, int stateMask)
	{
		LpexTextEditor editor = TPFSourceViewerConfiguration.getEditor(lpex);
		RemoteCSourceViewerConfiguration config = getConfiguation(editor);
		return config.getTextHover(lpex, contentType, stateMask);
	}
	
	/**
	 * Built once from the editor passed on the first call, with CDT's color manager, combined
	 * preference store and document partitioning; later calls reuse it whatever editor they pass.
	 */
	private RemoteCSourceViewerConfiguration getConfiguation(LpexTextEditor lpex)
	{
		if (_viewerConfiguration == null)
		{

			CTextTools textTools = CUIPlugin.getDefault().getTextTools();
			_viewerConfiguration =  new RemoteCSourceViewerConfiguration(textTools.getColorManager(),
					CUIPlugin.getDefault().getCombinedPreferenceStore(), lpex, textTools.getDocumentPartitioning() );
		}
		return _viewerConfiguration;
	}
}
