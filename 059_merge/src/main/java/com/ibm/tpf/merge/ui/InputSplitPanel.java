package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.MergeFilesInfo;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.MergeUIStatus;
import com.ibm.tpf.merge.core.TextComposite;
import com.ibm.tpf.merge.core.TextRefFiles;
import com.ibm.tpf.merge.preferences.EditorPreferences;
import com.ibm.tpf.merge.preferences.MergePreferencePages;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.AnnotationRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * PDT  will display three InputSplitPanels, so data that need to be shown/modified
 * need to be stored in 3 tables.  Each of the tables is of type
 * TextRefFiles.  Each element from this array is a reference to a text
 * coming from TextComposite table.  To add/remove **text** from output,
 * we only need to add/remove the reference from the respective tables.
 * In addition to the 3 tables, DiffInfoCommon array of 3 elements are used to
 * hold information for changes.
 */
public class InputSplitPanel implements MouseListener, SelectionListener {

	private final static short STRING_BUFF_SIZE = 512;
	
	private final static boolean TOP = true;
	private final static boolean BOTTOM = false;
	
	/**
	 * 0, 1 or 2 selects this panel's text and diff tables. Any other value makes both table
	 * getters return null.
	 */
	private final int ID_INPUT_SPLIT_PANAL; 			//Either ID_INPUT_SPLIT_PANEL_0, or _1 or _2
	private int mouseClickLocation;
	private MergePreferencePages preferences;
	private OutputPanel outputPanel;
	private MergeUIParams mUIParams;
	private MergeUIStatus mUIStatus;
	private MergeUI mergeUI;
	private InputSplitPanelTitle panelTitle;
	private SourceViewer textViewer;
	private CompositeRuler ruler;
	private StyledText textArea;
	/**
	 * Widest line number seen so far, in digits. Starts at 0 and never shrinks.
	 */
	private int digitCount; 
	//annotation ruler columns
	private MergeInputLineRuler lineNumberColumn;	
	private AnnotationRulerColumn annotationColumn;
	private AnnotationModel annotationModel;
	private DifferenceAnnotationAccess annotationAccess;
	/**
	 * Created on first marker and reused afterwards.
	 */
	private Annotation diffMarker;
	
	
	public InputSplitPanel(MergeUI mergeUI, int panelID){
		
		this.ID_INPUT_SPLIT_PANAL =  panelID;
		this.mergeUI = mergeUI;
		this.outputPanel = mergeUI.getOutputPanel(); 
		this.mUIParams = mergeUI.getMergeUIParams();
		this.preferences = mergeUI.getMergePreferences();
		this.mUIStatus = mergeUI.getMergeUIStatus();
	}
	
	public void createContents(Composite parent) {
		
		Composite mainComposite = CommonControls.createCompositeWithBorder(parent);
	    mainComposite.setLayout(mergeUI.getMergeGridLayout(1));
		
		//create panel title which is a label and composite
		panelTitle = new InputSplitPanelTitle(mainComposite, mergeUI, ID_INPUT_SPLIT_PANAL);
		
		//Create the CompositeRuler but do not set any ruler columns yet
		//They will depend on the preference settings of the user.
    	ruler = new CompositeRuler();
    	annotationModel = new AnnotationModel();
    	annotationAccess = new DifferenceAnnotationAccess();
	    
	    //create SourceViewer
	    textViewer = new SourceViewer(mainComposite, ruler, 
	    		SWT.MULTI | 
			    SWT.H_SCROLL | SWT.V_SCROLL );
    	
	    //////////////Add layout data to the parent//////////////////
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true );
		// One GridData instance is shared by parent, viewer control and main composite.
		parent.setLayoutData(gridData);
		textViewer.getControl().setLayoutData(gridData);
		mainComposite.setLayoutData(gridData);
		
		//set document, font
		textViewer.setDocument(new Document());
		textViewer.setEditable(false);  //disallow user from editing text in the panal
	    textArea = textViewer.getTextWidget();
	    // Hand cursor, no double click and hidden caret: the read-only text is used as a click
	    // target.
	    textArea.setCursor(parent.getShell().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	    textArea.setDoubleClickEnabled(false);
		textArea.getCaret().setVisible(false);
		textArea.setFont( preferences.getEditorPreferences().getMergeFont() );
		textArea.addMouseListener( this );		
		// Scroll events are forwarded so all split panels scroll together.
		getVSBar().addSelectionListener( this );
		getHSBar().addSelectionListener( this );
		
		//draw text
		drawText();
		refreshRuler();
	}

	private Vector<TextRefFiles> getTableFileVector(){
		if(ID_INPUT_SPLIT_PANAL == 0)
			return this.mUIParams.getTableFileZero(); 
		else if(ID_INPUT_SPLIT_PANAL == 1)
			return this.mUIParams.getTableFileOne();
		else if(ID_INPUT_SPLIT_PANAL == 2)
				return this.mUIParams.getTableFileTwo();
		else
		   return null;
	}
	
	private Vector<DiffInfoCommon> getDiffTableFileVector() {
		if(ID_INPUT_SPLIT_PANAL == 0) 
			return mUIParams.getDiffTableFileZero();
		else if(ID_INPUT_SPLIT_PANAL == 1)
			return mUIParams.getDiffTableFileOne();
		else if(ID_INPUT_SPLIT_PANAL == 2) 
			return mUIParams.getDiffTableFileTwo();
		else return null; 
	}
	
	/**
	 * This is the heart of the MergeUI.
	 * 
	 * @param diff, refers to the current difference number that should be re-colored
	 */
	private void internalRepaint(Vector<DiffInfoCommon> vecDC, int diff, boolean fullRepaint){
		boolean isMarked = false;  
		String txtString;
		EditorPreferences editorOptions = preferences.getEditorPreferences();
		Vector<TextRefFiles> tableFileVec = getTableFileVector();
		Vector<TextComposite> tableComposite = mUIParams.getTableComposite();
		int tab = 8;
		Color currentColorBG = null, currentColorFG = null;

		TextRefFiles txtRefFile;
		TextComposite txtComposite;
		byte x;
		int lineNumber;
		int length;
			
		if (editorOptions != null)
			tab =  editorOptions.getTabWidth();
			
		DiffInfoCommon dc = null;
		if(vecDC != null && vecDC.size() > diff) {  //make sure array index is in the bounds.
			dc = vecDC.elementAt(diff);
		}  

		// A full repaint covers every table line. A partial one covers the diff's block with its
		// end inclusive. With no in-range diff, endLine stays -1 and nothing is drawn.
		int startLine = 0, endLine = -1;
		if(fullRepaint) {
			startLine = 0;
			endLine = tableFileVec.size();
		} else if(dc != null) { 
		    startLine = dc.getStartBlock();
			endLine = dc.getEndBlock() + 1;
		}
		if(startLine < 0 || endLine < 0)
			return;
		String str;
		int lineStart = 0;
		// Character offset of startLine. Later offsets assume every line takes exactly its
		// formatted length plus one newline, as appendlnToStyledText writes it.
		if(startLine > 0) lineStart = textArea.getOffsetAtLine(startLine);
		byte comparatorFlag = mergeUI.getComparatorFlag(mUIStatus);
		for(int i = startLine; i < endLine; i++){
			
			txtRefFile = tableFileVec.elementAt(i);
			txtComposite = tableComposite.elementAt( txtRefFile.reference );
			txtString = txtComposite.text;
			x = txtComposite.flag;
			lineNumber = txtComposite.line;
			updateMaxDigits(lineNumber);
			
			//if this line is a diff chunk
	 		if((x & 0x01) != 0) {   
				
				//if it is the current diff
				if((x & 0x02) != 0) {
				    
				  if((x & 0x10) != 0){ //color of 1st file w/cur diff
				  		currentColorBG = editorOptions.getColor_CurrentDiff_0_BG();
				  		currentColorFG = editorOptions.getColor_CurrentDiff_0_FG();
				  }else if((x & 0x20) != 0){ //color of 2nd file w/cur diff
					  	currentColorBG = editorOptions.getColor_CurrentDiff_1_BG();
					  	currentColorFG = editorOptions.getColor_CurrentDiff_1_FG();
				  } else {                  					  //color of 3rd file w/cur diff
					  	currentColorBG = editorOptions.getColor_CurrentDiff_2_BG();
					  	currentColorFG = editorOptions.getColor_CurrentDiff_2_FG();
				  }
				  
				  str = formatString(txtString, tab); 
				  // The line must be appended before its background and style are set, since both
				  // address line i.
				  if(fullRepaint) appendlnToStyledText(str);
				  textArea.setLineBackground(i,1, currentColorBG);
				  // Only the first line of the current diff gets a marker. isMarked is local, so
				  // each call can place one. Two-way merges show no markers.
				  if(!isMarked && !mUIParams.isTwowayMerge) {
					  isMarked = true;
					  addMarkers(i, x, comparatorFlag);
				  }
				  // In a full repaint the style covers only the line's text; in a partial repaint
				  // the newline is styled too. For "abc" at offset 10 the length is 3 or 4, and
				  // the next line starts at 14 either way.
				  length = (fullRepaint) ? str.length(): str.length() + 1;
				  StyleRange range = new StyleRange(lineStart, length, currentColorFG, currentColorBG, SWT.NORMAL);
				  textArea.setStyleRange( range );
				  lineStart += str.length() + 1;
				  
				} else { //it is not the current diff
				  
				  // Non-current diff lines reuse the same preference pair as the current diff,
				  // with foreground and background swapped.
				  if((x & 0x10) != 0){ //color of 1st file, colors swapped
				  		currentColorFG = editorOptions.getColor_CurrentDiff_0_BG();
				  		currentColorBG = editorOptions.getColor_CurrentDiff_0_FG();
				  }else if((x & 0x20) != 0){ //color of 2nd file, colors swapped
					  	currentColorFG = editorOptions.getColor_CurrentDiff_1_BG();
					  	currentColorBG = editorOptions.getColor_CurrentDiff_1_FG();
				  } else {                  					  //color of 3rd file, colors swapped
					  	currentColorFG = editorOptions.getColor_CurrentDiff_2_BG();
					  	currentColorBG = editorOptions.getColor_CurrentDiff_2_FG();
				  }	
				  str = formatString(txtString, tab); 
				  
				  if (fullRepaint) appendlnToStyledText(str);
				  length = (fullRepaint) ? str.length(): str.length() + 1;
				  textArea.setLineBackground(i,1, currentColorBG);
				  StyleRange range = new StyleRange( lineStart, length, currentColorFG, currentColorBG, SWT.NORMAL);
				  textArea.setStyleRange( range );
				  lineStart += str.length() + 1;
				}

			} else { //x is not a diff
				
				str = formatString(txtString, tab); 
			
				if (fullRepaint) appendlnToStyledText(str);
				
		  		textArea.setLineBackground( i, 1, editorOptions.getColor_Matched_BG() );
				length = (fullRepaint) ? str.length(): str.length() + 1;
		  		StyleRange range = new StyleRange( lineStart, 
		  				length, editorOptions.getColor_Matched_FG(), editorOptions.getColor_Matched_BG(), 0 );
		  		textArea.setStyleRange( range );
		  		lineStart += str.length() + 1;
			}
 		}	
	}
	
	private void addMarkers(int line, byte diffFlag, byte comparatorFlag) {
		char markerType = mergeUI.getMarker(diffFlag, comparatorFlag);
		if (diffMarker == null)
			diffMarker = new Annotation(true);
		
		// Any other marker char keeps the type and text from the previous call.
		if (markerType == '\u25cf') {
			diffMarker.setType(DifferenceAnnotationAccess.DIFF_TYPE);
			diffMarker.setText(ITPFMergeConstants.MARKER_DIFF_TEXT);
		} else  if (markerType == '\u25cb') {
			diffMarker.setType(DifferenceAnnotationAccess.SAME_TYPE);
			diffMarker.setText(ITPFMergeConstants.MARKER_SAME_TEXT);
		} 
		// The one reused annotation is moved, so at most one marker is ever in the model.
		annotationModel.removeAllAnnotations();
		annotationModel.addAnnotation(diffMarker, new Position(
				textArea.getOffsetAtLine(line)));
	}
	
	/**
	 * Display the "dirty" diffs again
	 * This is done for both current difference and previous
	 * difference.
	 */
	protected void drawTextForDiffOnly() {
		int previousDiff;   //holds the value for a previous difference
			
		if ((mUIStatus != null) && (mUIParams != null) ) {
			previousDiff= mUIStatus.getPreviousDiff();
			int currDiff = mUIStatus.getCurrentDiff();	
			// Previous diff first, then current, so the current diff's colors are the ones left on
			// screen.
			internalRepaint(getDiffTableFileVector(), previousDiff, false);
			internalRepaint(getDiffTableFileVector(), currDiff, false);
		}
	}
	
	/**
	 * Draw the whole text
	 */
	protected void drawText() {
		internalRepaint(null, -1, true);
	}
	
	private void appendlnToStyledText(String str){
		this.textArea.append( str );
		this.textArea.append( "\n" );
	}
	
	/**
	 * This method replaces any instances of \t with spaces up to the next tab stop
	 * @param str, this is the line of input
	 * @return result, this is the line of input that has any \t replaced by spaces 
	 */
	private String formatString(String str, int tab) {

		String string = null;
		StringBuffer stringBuffer = new StringBuffer(STRING_BUFF_SIZE);
		// null, empty or the zero-length marker string all render as an empty line.
		if((str==null) || str.equals("") || str.equals("^~:ZeroLength:~^")||str.length()==0){
			//	return an empty string
			return "";
		} else {
			stringBuffer.insert(0, str);
			while(true){
				//convert to a string and see if there are any instances of "\t"
				string = stringBuffer.toString();
				//get index of any "\t"
				int index = string.indexOf('\t', 0);
				if(index == -1){	
					// no instances of "\t" exist - return the result
					string = stringBuffer.toString();
					stringBuffer = null;
					return string;
				} else {
					// Expands the first remaining tab to the next tab stop, counted in
					// already-expanded columns. With tab 8, "ab\tc" has index 2 and 2%8=2, so 6
					// spaces go in and c lands at column 8. tab must be positive, since % by zero
					// throws.
					int addSpace = index%tab;
					for(int i=0; i < tab -addSpace; i++){
						if(i==0){
							//replace '\t' with a space
							stringBuffer.setCharAt(index+i, ' ');
						}else{
							//put i space(s) in the string
							stringBuffer.insert(index+i, ' ');
						}
					}
				}
			}			
		} 
	}

	public void mouseDoubleClick(MouseEvent e) {}

	/*
	 * If a "difference" is selected, the "difference" that will be selected for the text area
	 * of interest also will be highlighted (this may occur at a different line number for that area)
	 */
	public void mouseDown(final MouseEvent e) {
		if(e.widget == textArea) {
			Runnable job = new Runnable(){   //to make "busy cursor"
				public void run(){
					mouseClickLocation = textArea.getCaretOffset() ;
					
					if (e.widget == textArea) {	
						Navigate nv;
						int lineNumber;
						// find the line number from int offset
						lineNumber = textArea.getLineAtOffset( mouseClickLocation ); 
						
						//reset statusMessage and error if applicable 
						mergeUI.getStatusBar().setMessageFlag(false);
						mergeUI.getStatusBar().updateMsg();
					    TPFMergePlugin.showErrorInStatusLine( "" );
					    
					    //find the difference that we selected
					    Vector<DiffInfoCommon> diffTableFileVec = getDiffTableFileVector();
					    int diff = -1;
					    // Picks the first diff whose inclusive block range holds the clicked line.
					    // A click outside every diff leaves diff at -1 and changes nothing.
					    for(int i=0; i < diffTableFileVec.size(); i++){
					        DiffInfoCommon diffInfoFile = diffTableFileVec.elementAt(i);
					        if( ( diffInfoFile.getStartBlock() <=  lineNumber ) &&
					                ( lineNumber <= diffInfoFile.getEndBlock() ) ) {
					            diff = i;
					            break;
					        }
					    }
					    
					    //if on the current difference 
					    if(diff!= -1 && diff == mUIStatus.getCurrentDiff()){   //different is valid (and is current difference)
					        
					        //if only the shift key is pressed, insert the difference
					        if ( ( e.stateMask == SWT.SHIFT ) ){
					            //insert difference into output
					            mUIParams.insertOneDiff( ID_INPUT_SPLIT_PANAL, diff ); 
					        }
					        //any other key state
					        else{
					            //Prime the difference to be inserted into the output
					            mUIParams.primeOneDiff( ID_INPUT_SPLIT_PANAL, diff );
					        }
					        mUIStatus.setOutputSaved(false); 
		            		mergeUI.updateOutputPanelTitle(); //this changes the target title
					            
					        //line number to repaint for the following of the difference in the output
					        int line = 0;
					        //adjust the start block account for the added lines
					        Vector<DiffInfoCommon> diffTableOutput = mUIParams.getDiffTableOutput();
					        if (diffTableOutput != null  &&  diff >= 0  &&  diff < diffTableOutput.size()) {
					            DiffInfoCommon dc = diffTableOutput.elementAt(diff);
					            // Repaint starts one line above the diff's start in the output
					            // table, clamped at 0. A start of 5 gives 4.
					            line =  dc.getStartBlock() -1;
					            if (line <0) line = 0;
					        }
					      	outputPanel.repaintFollowingLine( line );
					      	mergeUI.updateNaviPanel();
					    }
						    
					    //if a difference but not the current difference 
					    else  if (diff != -1  &&  diff != mUIStatus.getCurrentDiff()) {
					        //set to new difference as current and show text info at top of Panels
					        nv = new Navigate(mergeUI);
					        nv.gotoDifference( diff, false );
					        mergeUI.updateNaviPanel();
					    }
					    
					    // Restores the offset read at the click so navigation does not leave a
					    // selection behind.
					    textArea.setSelection( mouseClickLocation );
					}
				}
			};
			// The whole click handling runs synchronously under the busy cursor.
			BusyIndicator.showWhile(e.display, job);
		} 
	}

	public void mouseUp(MouseEvent e) {
		if( e.button == 1){
			// A left-button release collapses any drag selection back to the clicked offset.
			textArea.setSelection( mouseClickLocation );
		}       
	}
	
	/**
	 * clear and redraw this text area
	 */
	public void repaintTextArea(){
		// Full repaint appends to the widget, so it must be emptied first.
		textArea.setText("");
		drawText();
	}

	/**
	 * repaint the previous and current diff only
	 */
	public void repaintTextAreaForDiff(){
		drawTextForDiffOnly();
	}

	/*
	 * Pass to version that lets you choose if scrolling to the start 
	 * or end of the difference 
	 */
	public void adjustToShowBestLine() {
		adjustToShowLine(TOP);
	}

	/*
	 * Pass to version that lets you choose if scrolling to the start 
	 * or end of the difference 
	 */
	public void adjustToShowBottomLine() {
		adjustToShowLine(BOTTOM);
	}
	
	/**
	 * Readjust the size of the text, this method will show the entire difference/chunk if possible
	 * @param position, a boolean which determines whether to show the first line or the last line of
	 * of the difference/chunk  (true for top, false for bottom)
	 */
	private void adjustToShowLine(boolean position) {
		
		int lineNum = 0;
		
		int currDiff = mUIStatus.getCurrentDiff();

		Vector<DiffInfoCommon> vecDC = getDiffTableFileVector();
		
		DiffInfoCommon dc = null;
		if(vecDC != null && vecDC.size() > currDiff) {  //make sure array index is in bounds
			dc = vecDC.elementAt(currDiff);
		}  
		
		if (dc != null) {
			if(position) {
				lineNum = dc.getStartBlock();
			} else {
				lineNum = dc.getEndBlock();
			}
		}		
		
		int lineBot = textViewer.getBottomIndex();		
		int lineTop = textViewer.getTopIndex();
		int midVisiable = (lineBot - lineTop)/2;
		int bestLineNum = lineNum;
		
		//last chunk in output may be cut right in the middle
		//if this happens, then we must show the entire bottom of the chunk
		bestLineNum -= midVisiable;
		// Pulls the top line back until a half screen below it stays inside the text. With top 20,
		// bottom 40 (mid 10), target line 50 and 45 lines, the top starts at 40 and ends at 34.
		while (bestLineNum + midVisiable >= textArea.getLineCount() ){
			bestLineNum--;    //find the best topline
		}

		//keep the top line within the text
		while (bestLineNum < 0 ){
			bestLineNum++;
		}
		int offsetFromLineNum = textArea.getOffsetAtLine(bestLineNum) ;
		textArea.setSelection( offsetFromLineNum );
		textViewer.setTopIndex( bestLineNum );
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * These events called from the scroll bar listener
	 * Called to lock all the scroll bars together
	 */
	public void widgetSelected(SelectionEvent e) {
		ScrollBar sBar = (ScrollBar) e.widget;
		mergeUI.syncScrollSplitInputPanel( sBar, ID_INPUT_SPLIT_PANAL );
	}
	
	
	protected void moveVScrollBarByRatio(double movingRatio){
		ScrollBar vSBar = getVSBar();
		// Pixel selection and top line both come from the scroll maximum. Ratio 0.5, maximum 2000
		// and line height 20 give selection 1000 and top line 50.
		int selection = (int) (movingRatio * vSBar.getMaximum());
		int lineNumber = (int) (movingRatio * vSBar.getMaximum()/this.textArea.getLineHeight());
		vSBar.setSelection(selection );
		textArea.setTopIndex(lineNumber );
		// Ruler columns are redrawn so they follow the new top line.
		if (lineNumberColumn != null) lineNumberColumn.redraw();
		if (annotationColumn != null) annotationColumn.redraw();
	}

	public void moveHScrollBarByHorizontalIndex(int sBarSelection, int textAreaHorizontalIndex){
		this.textArea.setHorizontalIndex(textAreaHorizontalIndex);
		this.getHSBar().setSelection(sBarSelection);
	}

	public Runnable print(Printer printer) {
		return this.textArea.print( printer );
	}
	
	protected void setTextAreaVisible(boolean  isVisible){
		textArea.setVisible( isVisible );
		textArea.getVerticalBar().setVisible(isVisible);
	}
	
    protected void updateFont(Font font){
        //set the font
        textArea.setFont(font);
        textArea.update();      
    }
    
    protected void updatePanelTitle(MergeFilesInfo mFileInfo, int newSelection){
		
		panelTitle.updateTitleForDirMerge(mFileInfo, newSelection);
	}
	
	/*
	 * Returns the vertical scroll bar.
	 */
	protected ScrollBar getVSBar() {
		return textArea.getVerticalBar();
	}

	/*
	 * Returns the horizontal scroll bar.
	 */
	protected ScrollBar getHSBar() {
		return textArea.getHorizontalBar();
	}
	
	protected StyledText getTextArea(){
		return textArea;
	}
	
	public void dispose(){
		// Guard makes a repeated dispose a no-op.
		if (!textArea.isDisposed()) {
			getVSBar().removeSelectionListener(this);
			getHSBar().removeSelectionListener(this);		
			textArea.dispose();
		}
	}
	
	//used for line number column: grows digitCount until the line number fits
	private void updateMaxDigits(int line) {
		int crit;
		while(true){
			// digitCount only grows. From 0, line 7 gives 1 digit (9 >= 7) and line 100 gives 3
			// digits (999).
			crit = (int)Math.pow(10.0,digitCount)-1;
		    crit -= line;
		    if(crit>=0){
		    	return;
		    }else{
		    	digitCount++;
		    }
		}
	}
	
    /**
     * Rereads preferences and adds/removes ruler columns as needed.
     * If line numbers or diff markers are not showing and are needed, 
     * will add them to the ruler.
     */
    public void refreshRuler(){
    	// The iterator is fetched again after every removal instead of reusing the old one. A
    	// removal that throws is skipped.
    	Iterator<IVerticalRulerColumn> i = ruler.getDecoratorIterator();
    	while(i.hasNext()){
    		try {
    			ruler.removeDecorator(i.next());
    			i = ruler.getDecoratorIterator();	
			} catch (SWTException e) {
				//ignore
				continue;
	     	}
    	}
    	
    	//adjust ruler columns based on preference
    	if(preferences.areInputLinesShowing()) {
    		try {
				lineNumberColumn = new MergeInputLineRuler(mUIParams, ID_INPUT_SPLIT_PANAL);
				// Uses the digit count from the last full repaint, so createContents draws text
				// before building the ruler.
				lineNumberColumn.setDigits(digitCount);
				// Line numbers go at column index 0 and markers at index 1. An SWTException leaves
				// the ruler without that column.
				ruler.addDecorator(0, lineNumberColumn);
				lineNumberColumn.setTextViewer(textViewer);
				lineNumberColumn.setFont(this.textArea.getFont());
				lineNumberColumn.setForeground(ITPFMergeConstants.RULER_FGCOLOR);
				lineNumberColumn.setBackground(ITPFMergeConstants.RULER_BGCOLOR);
			} catch (SWTException e) {
				//ignore
			}
    	}
    	if(preferences.areDiffMarkersShowing() && !mUIParams.isTwowayMerge) {
    		try {
				// Marker column 10 pixels wide. Both annotation types must be registered or
				// markers are not painted.
				annotationColumn = new AnnotationRulerColumn(annotationModel,
					10, annotationAccess);
				ruler.addDecorator(1, annotationColumn);
				annotationColumn.addAnnotationType(DifferenceAnnotationAccess.SAME_TYPE);
				annotationColumn.addAnnotationType(DifferenceAnnotationAccess.DIFF_TYPE);
				annotationColumn.setFont(this.textArea.getFont());
				annotationColumn.getControl().setForeground(ITPFMergeConstants.RULER_FGCOLOR);
				annotationColumn.getControl().setBackground(ITPFMergeConstants.RULER_BGCOLOR);
			} catch (SWTException e) {
				//ignore
			}
    	}
    }
}
