package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.DiffInfoComposite;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.MergeUIStatus;
import com.ibm.tpf.merge.core.TextComposite;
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Composite;

/**
 * This class displays the input panel containing the input files.
 *
 */
public class InputAllPanel implements MouseListener
{
   /**ID_COMPOSITE_PANEL = -3.*/
   public static final int ID_COMPOSITE_PANEL = -3;
   /** String character buffer size: 512*/
   private static final short  STRING_BUFF_SIZE = 512;
   
   /** The preference page of the plugin */
   private MergePreferencePages preference;

   private MergeUIStatus mUIStatus;

   private MergeUIParams mUIParams;
   
   private MergeUI mUI = null;
   private OutputPanel outputPanel = null;
   
   private SourceViewer inputTextViewer;
   private StyledText textArea;
   
   ///////////////////////////////////////////////////
   //	Now the pieces of the Input Window's ruler.
   ///////////////////////////////////////////////////
   private CompositeRuler ruler;
   private MergeInputLineRuler lineNumberColumn;
   private AnnotationRulerColumn annotationColumn;
   private AnnotationModel annotationModel;
   
   /** The annotation definitions for the plug-in. */
   private DifferenceAnnotationAccess annotationAccess;
   /** Logo of difference marker for program 0 */
   private Annotation diffMarkerZero;
   /** Logo of difference marker for program 1 */
   private Annotation diffMarkerOne;
   /** Logo of difference marker for program 2 */
   private Annotation diffMarkerTwo;

   /** Constant indicating the top direction */
   private static final boolean TOP = true;
   /** Constant indicating the bottom direction */
   private static final boolean BOTTOM = false;

   /** The variable indicating the location of the caret at the intended place. */
   private int mouseClickLocation;
   /** Number of digits shown in the line number ruler. */
   private int digitCount;
   
   /**
    * Constructs an <code>InputAllPanel</code> object and initializes
    * the variables from the merge UI.
    * 
    * @param parent
    * @param mergeUI
    */
   public InputAllPanel(Composite parent, MergeUI mergeUI)
   {
      super();
      mUI = mergeUI;
      // The output panel is read once here, so MergeUI must create it before this panel.
      outputPanel = mUI.getOutputPanel();
      mUIParams = mUI.getMergeUIParams();
      preference = mUI.getMergePreferences();
      mUIStatus = mUI.getMergeUIStatus();
   }

   public void createContents(Composite parent) 
   {

	   Composite inputComposite = CommonControls.createCompositeWithBorder(parent);	   
	   inputComposite.setLayout(parent.getLayout());
	   PanelTitle title = new PanelTitle(inputComposite);
	   title.setText(UIResources.InputAllPanel_0);
   	   
	   // Create the CompositeRuler object into which
	   // the line number and difference marker columns
	   // will be injected.
	   ruler = new CompositeRuler();
	   
	   annotationModel = new AnnotationModel();
	   annotationAccess = new DifferenceAnnotationAccess();
	   // Initializing the SourceViewer that will display the input window.
	   inputTextViewer =
			new SourceViewer(inputComposite, ruler,
				SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
	   // Managing panel's arrangement.
	   GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
	   // A single GridData instance is shared by the parent, the viewer control and the panel
	   // composite.
	   parent.setLayoutData(gridData);
	   inputTextViewer.getControl().setLayoutData(gridData);
	   inputComposite.setLayoutData(gridData);
	   // Putting in the hallowed void, nothing.
	   inputTextViewer.setDocument(new Document());
	   // Make sure the user can't make changes that would be lost.
	   inputTextViewer.setEditable(false);
	   // Get the widget so that we can work with it.
	   textArea = inputTextViewer.getTextWidget();
	   // Turn off double-clicking.
	   textArea.setDoubleClickEnabled(false);
	   // A hand cursor and a hidden caret are set because clicks on the text pick differences
	   // rather than place an editing position.
	   textArea.setCursor(parent.getShell().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	   textArea.getCaret().setVisible(false);
	   textArea.setFont(preference.getEditorPreferences().getMergeFont());
	   // Listen for clicks on the text.
	   textArea.addMouseListener(this);
	   // Put the text onto the input window.
	   drawText();
	   // Make sure that the ruler divisions get filled in, too.
	   refreshRuler();
   }


   /**
	* Set the font for the mergeInputTextViewer
	* 
	* @param font
	*            the font to set
	*/
   protected void updateFont(Font font) 
   {
	   	// Only the text widget changes here. Ruler columns keep their old font until refreshRuler
	   	// copies it from the text area.
	   	textArea.setFont(font);
		textArea.update();
   }
   
   /**
    * This method repaints the input window's text.
    *
    * @param vecDC The difference records; the record at <tt>diff</tt>
	* gives the lines to repaint when not doing a full repaint.
    * @param diff The index of the difference to repaint.
	* @param bInternalCall Whether all lines are appended and repainted.
    */
   private void internalRepaint(Vector<DiffInfoComposite> vecDC, int diff, boolean bInternalCall)
   {
	   boolean isMarkedZero = false;
	   boolean isMarkedOne = false;
	   boolean isMarkedTwo = false;
	   Color colorCurrentBG = null;
	   Color colorCurrentFG = null;
	   
	   int tabs = 8;
	   EditorPreferences editorOptions = preference.getEditorPreferences();
	   
	   if (null != editorOptions)
	   {
		   tabs = editorOptions.getTabWidth();
	   }
	   
	   DiffInfoComposite dc = null;

	   if(vecDC != null && vecDC.size() > diff)
	   {
		   dc = vecDC.elementAt(diff);
	   }
	   Vector<TextComposite> tableComposite = mUIParams.getTableComposite();
	   if (null == tableComposite)
	   {
		   return;
	   }
	   
	   // loop thru the vector passed
	   int startLine = 0;
	   int endLine = -1;
	   
	   if(bInternalCall)
	   {
		   startLine = 0;
		   endLine = tableComposite.size();
	   }		
	   else if(dc != null)
	   {
		   startLine = dc.getStart(0);
		   if(mUIParams.isTwowayMerge)
		   {
			   endLine = dc.getEnd(1);
		   }
		   else
		   {
			   endLine = dc.getEnd(2);
		   }
		   // The difference end is inclusive while the loop bound is exclusive. An end of 12
		   // therefore repaints up to line 12.
		   endLine++;
	   }
	   // A partial repaint whose difference index is out of range leaves endLine at -1, and
	   // nothing is painted.
	   if(startLine < 0 || endLine < 0) 
	   {
		   return;
	   }	
	   int lineStart=0;	   
	   
	   // On a partial repaint the text is already in the widget, so the starting offset is read
	   // from it. Lines and tableComposite entries correspond one to one.
	   if(startLine > 0) 
	   {
		   lineStart = textArea.getOffsetAtLine(startLine);
	   }
	   
	   // The marker shown for a difference depends on the comparator function.
	   byte comparatorFlag = mUI.getComparatorFlag(mUIStatus);
	   	// In a full repaint each line is appended before its background and style range are set,
	   	// because those need the line's offsets to exist.
	   	for(int i = startLine; i < endLine; i++) 
		{
			TextComposite txtComposite = tableComposite.elementAt(i);
			String txtString =  txtComposite.text;
			
			byte flag = txtComposite.flag;
			int lineNumber = txtComposite.line;
			
			this.updateMaxDigits(lineNumber);
			int txtStart = 0, txtLength = 0;
			
			// check the masks and choose the colors appropriately;
			// default case is matched
			if((flag & 0x01) != 0) 
			{
				if((flag & 0x02) != 0) 
				{
					String str = this.formatString(txtString, tabs);

					if(bInternalCall)
					{
						this.appendlnToStyledText(str);
					}
					
					// Decide what colors to use.
					if((flag & 0x10) != 0) 
					{
						colorCurrentBG = editorOptions.getColor_CurrentDiff_0_BG();
						colorCurrentFG = editorOptions.getColor_CurrentDiff_0_FG();
						// Only the first line of a block gets a marker for each colour group, and
						// only in a three-way merge.
						if(!isMarkedZero)
						{
							if (!mUIParams.isTwowayMerge) {
								isMarkedZero = true;
								diffMarkerZero = addMarkers(diffMarkerZero, i, flag, comparatorFlag);
							}
						}
					}
					else if((flag & 0x20) != 0) 
					{
						colorCurrentBG = editorOptions.getColor_CurrentDiff_1_BG();
						colorCurrentFG = editorOptions.getColor_CurrentDiff_1_FG();
						if(!isMarkedOne)
						{
							if (!mUIParams.isTwowayMerge) {
								isMarkedOne = true;
								diffMarkerOne = addMarkers(diffMarkerOne, i, flag, comparatorFlag);
							}
						}
					} 
					else
					{
						colorCurrentBG = editorOptions.getColor_CurrentDiff_2_BG();
						colorCurrentFG = editorOptions.getColor_CurrentDiff_2_FG();
						if(!isMarkedTwo)
						{
							if (!mUIParams.isTwowayMerge) {
								isMarkedTwo = true;
								diffMarkerTwo = addMarkers(diffMarkerTwo, i, flag, comparatorFlag);
							}
						}
					}

					textArea.setLineBackground(i,1, colorCurrentBG);

					// get the length of the string to be styled
					// using the formatted text
					txtStart = lineStart;
					
					// The style range covers only the formatted text. On a partial repaint the
					// range grows by one to include the line's newline.
					txtLength = str.length();
					if (!bInternalCall)
					{
						txtLength += 1;
					}
					StyleRange strBG = new StyleRange( txtStart, txtLength, colorCurrentFG, colorCurrentBG, SWT.NORMAL );
					textArea.setStyleRange( strBG );
					// The running offset adds one for the newline that appendlnToStyledText writes
					// after each line. This keeps text-area offsets in step with table indexes.
					lineStart += str.length()+1;
				}
				else 
				{
					// colors are inverted for this case
					if((flag & 0x10) != 0) 
					{
						colorCurrentFG = editorOptions.getColor_CurrentDiff_0_BG();
						colorCurrentBG = editorOptions.getColor_CurrentDiff_0_FG();
					}
					else if((flag & 0x20) != 0) 
					{
						colorCurrentFG = editorOptions.getColor_CurrentDiff_1_BG();
						colorCurrentBG = editorOptions.getColor_CurrentDiff_1_FG();
					} 
					else
					{
						colorCurrentFG = editorOptions.getColor_CurrentDiff_2_BG();
						colorCurrentBG = editorOptions.getColor_CurrentDiff_2_FG();
					}

					// make the string for the present line to be printed
					String str = this.formatString(txtString, tabs);
	
					if(bInternalCall)
					{
						this.appendlnToStyledText(str);
					}
					
					textArea.setLineBackground(i,1, colorCurrentBG);
					txtStart = lineStart;
					
					txtLength = str.length();
					if (!bInternalCall)
					{
						txtLength += 1;
					}
					StyleRange strBG = new StyleRange( txtStart, txtLength, colorCurrentFG, colorCurrentBG, SWT.NORMAL );
					textArea.setStyleRange( strBG );
					lineStart += str.length()+1;
				}	
			}
			// case where lines match...normal text
			else 
			{
				String str = this.formatString(txtString, tabs);
	
				if(bInternalCall)
				{
					this.appendlnToStyledText(str);
				}
				
				textArea.setLineBackground(i,1, editorOptions.getColor_Matched_BG());
				txtStart = lineStart;
				
				txtLength = str.length();
				if (!bInternalCall)
				{
					txtLength += 1;
				}
				StyleRange strBG = new StyleRange( txtStart, txtLength, editorOptions.getColor_Matched_FG(), editorOptions.getColor_Matched_BG(), SWT.NORMAL );
				textArea.setStyleRange( strBG );
				lineStart += str.length()+1;
			}
		}
   }

   private Annotation addMarkers(Annotation diffMarker, int line, byte diffFlag, byte comparatorFlag)
   {
	   char markerType = mUI.getMarker(diffFlag, comparatorFlag);
	   // Each marker object is reused. The old position is removed before the new one is added, so
	   // each of the three markers has at most one position in the model.
	   if(diffMarker == null) 
	   {
		   diffMarker = new Annotation(true);
	   }
	   else
	   {
		   annotationModel.removeAnnotation(diffMarker);
	   }
	   
	   // A filled circle maps to DIFF_TYPE and a hollow circle to SAME_TYPE. Any other character
	   // keeps the annotation's previous type and text.
	   if(markerType == '\u25cf')
	   {
		   diffMarker.setType(DifferenceAnnotationAccess.DIFF_TYPE);
		   diffMarker.setText(ITPFMergeConstants.MARKER_DIFF_TEXT);
	   }
	   else if(markerType == '\u25cb')
	   {
		   diffMarker.setType(DifferenceAnnotationAccess.SAME_TYPE);
		   diffMarker.setText(ITPFMergeConstants.MARKER_SAME_TEXT);
	   }
	   annotationModel.addAnnotation(diffMarker, new Position(textArea.getOffsetAtLine(line)));
	   return diffMarker;
   }
   
   /**
    * This method repaints the input window's text for the previous
    * and the current difference.
    */
   private void drawTextForDiffOnly()
   {
	   if(mUIStatus != null && mUIParams != null)
	   {
		   int iPreviousDiff = mUIStatus.getPreviousDiff();
		   int iCurrDiff = mUIStatus.getCurrentDiff();
		   
		   Vector<DiffInfoComposite> vecDC = null;
		   
		   if(mUIParams != null && mUIParams.getDiffTableComposite() != null)
		   {
			   vecDC = mUIParams.getDiffTableComposite();
		   }

		   // The previous difference is repainted first and the current one second. Where they
		   // share lines, the current difference's colours are the ones left.
		   internalRepaint(vecDC, iPreviousDiff, false);
		   internalRepaint(vecDC, iCurrDiff, false);
	   }
   }
   
   /**
    * This method appends and paints all the lines of the input window's text.
    */
   protected void drawText()
   {
	   // No difference table is passed, so every table line is appended and painted from offset 0.
	   internalRepaint(null, -1, true);
   }
   
   /**
    * Shows or hides the StyledText object and its vertical scroll bar.
    * 
    * @param isVisible
    */
   protected void setTextAreaVisible(boolean isVisible) 
   {
      textArea.setVisible(isVisible);
      textArea.getVerticalBar().setVisible(isVisible);
   }

   /**
    * Append a line to a StyledText.
    * 
    * @param str
    *            The string to be appended.
    */
   private void appendlnToStyledText(String str) 
   {
      textArea.append(str);
      textArea.append("\n");
   }

   /**
    * Format a string, replacing all the TAB characters by spaces.
    * 
    * @param line
    *            The string to be formated.
    * @param size
    *            The size of the TAB.
    * @return Formated string.
    */
   private String formatString(String line, int size) 
   {
      StringBuffer stringBuffer = new StringBuffer(InputAllPanel.STRING_BUFF_SIZE);
      String string = null;
      
      // Null, empty and this marker string all become an empty display line. The line still takes
      // one row in the text area.
      if (line == null || line.equals("^~:ZeroLength:~^") || 
    		  line.length() == 0)
      {
    	  return "";
      }
      else 
      {
    	  boolean stringFull = false;
    	  int offset = 0;
    	  stringBuffer.insert(0,line);
    	  int i=0;
    	  while (!stringFull)
    	  {
    		  String temp = stringBuffer.toString();
    		  offset = temp.indexOf('\t',offset);
    		  if (offset == -1)
    		  {
    			  string = stringBuffer.toString();
    			  stringFull = true;
    			  stringBuffer = null;
    			  break;
    		  }
    		  
    		  // Each tab becomes enough spaces to reach the next multiple of size. The tab itself
    		  // is overwritten and the rest are inserted. With size 4, "a\tb" has its tab at
    		  // offset 1, so 3 spaces are used and "b" lands at column 4. The search restarts at
    		  // the same offset, which now holds a space, so it moves on to the next tab.
    		  int addSpace = (offset%size);
    		  for(i=0; i<size-addSpace; i++)
    		  {
    			  if (i==0)
    			  {
    				  stringBuffer.setCharAt(offset+i,' ');
    			  }
    			  else
    			  {
    				  stringBuffer.insert(offset+i,' ');
    			  }
    		  }
    	  }
      }
      
      return string;
   }

   public void mouseDoubleClick(MouseEvent e) 
   { 
	   // Double clicking is not implemented.
   }

   public void mouseDown(MouseEvent e) 
   {
	   if (e.widget == textArea && e.button == 1)
	   {
		   Runnable job = new Runnable(){
			@Override
			public void run() 
			{
				InputAllPanel.this.mouseClickLocation =
					InputAllPanel.this.textArea.getCaretOffset();
				int lineNumber =
					(InputAllPanel.this.textArea.getLineAtOffset
						(InputAllPanel.this.textArea.getCaretOffset()));
				InputAllPanel.this.mUI.getStatusBar().setMessageFlag(false);
				InputAllPanel.this.mUI.getStatusBar().updateMsg();
				TPFMergePlugin.showErrorInStatusLine(""); //$NON-NLS-1$
				int fileNumber = -1;
				int diff = -1;
				Vector<DiffInfoComposite> diffTableComposite = InputAllPanel.this.mUIParams.getDiffTableComposite();
				DiffInfoComposite diffInfoComposite = null;
				boolean isDone = false;
				for(int i = 0; i < diffTableComposite.size(); i++)
				{
					diffInfoComposite = diffTableComposite.elementAt(i);
					//check if the line lies in the range
					for (int m = 0; m < 3; m++)
					{
						// The first difference whose range in any of the three files contains the
						// clicked line wins. The file index m becomes the file whose lines are
						// inserted or primed.
						if(diffInfoComposite.getStart(m) <= lineNumber && lineNumber <= diffInfoComposite.getEnd(m))
					    {
							fileNumber = m;
							diff = i;
							isDone = true;
							break;
					    }
			        }
					if (isDone)
					{
						break;
					}
				}

				if (diff != -1 && diff == InputAllPanel.this.mUIStatus.getCurrentDiff())
				{
					// Shift-click inserts the difference, a plain click primes it.
					if (e != null && e.stateMask == SWT.SHIFT)
					{
						InputAllPanel.this.mUIParams.insertOneDiff(fileNumber, diff);
					}
					else
					{
						InputAllPanel.this.mUIParams.primeOneDiff(fileNumber, diff);
					}
					/**
					 * Determine the output line from which to repaint.
					 */
					int line = 0;
					Vector<DiffInfoCommon> diffTableOutput =
						InputAllPanel.this.mUIParams.getDiffTableOutput();
					if (null != diffTableOutput && (0 <= diff) && (diff < diffTableOutput.size()))
					{
						// The output repaint starts one line before the difference block, clamped
						// to 0.
						line = diffTableOutput.elementAt(diff).getStartBlock() - 1;
						if (line < 0)
						{
							line = 0;
						}
					}
					InputAllPanel.this.outputPanel.repaintFollowingLine(line);
					InputAllPanel.this.mUIStatus.setOutputSaved(false);
					InputAllPanel.this.mUI.updateOutputPanelTitle();
					InputAllPanel.this.mUI.updateNaviPanel();
				}
				else if (diff != -1 && diff != InputAllPanel.this.mUIStatus.getCurrentDiff())
				{					
					Navigate nv = new Navigate(InputAllPanel.this.mUI);
					nv.gotoDifference(diff, false);
			        InputAllPanel.this.mUI.updateNaviPanel();
				}
			}
		   };
		   // The work runs synchronously under a busy cursor. The caret offset read inside it is
		   // the one mouseUp restores later.
		   BusyIndicator.showWhile(e.display, job);
	   }
   }

   public void mouseUp(MouseEvent e) 
   {
      if ((e.button == 1)) 
	  {
         // anchor the position of the cursor and discard text selection
         // by making the end of the text the beginning of the text
         // selection range.
         textArea.setSelection(mouseClickLocation);
         // The offset is the one captured in mouseDown, so any selection made by dragging is
         // discarded.
         textArea.setCaretOffset(mouseClickLocation);
      }
   }

   /**
    * 	Clears and redraws the whole input text area and scrolls
    * to show the current difference.
    */
   public void repaintTextArea()
   {
	   // The widget stays hidden while text is rebuilt and scrolled, and is shown again once both
	   // steps finish.
	   setTextAreaVisible(false);
	   // The text is cleared first because drawText appends every line rather than replacing text.
	   textArea.setText("");
	   drawText();
	   adjustToShowBestLine();
	   setTextAreaVisible(true);
   }

   /**
    * 	Repaints the previous and current differences in the input
    * text area and scrolls to show the start of the current difference.
    */
   public void repaintTextAreaForDiffOnly()
   {
	   setTextAreaVisible(false);
	   this.drawTextForDiffOnly();
	   adjustToShowBestLine();
	   setTextAreaVisible(true);
   }

	/**
	 * Repaints the previous and current differences and scrolls to show
	 * the end of the current difference.
	 */
	public void repaintAndScrollToEnd(int numFiles)
	{
	   setTextAreaVisible(false);
	   this.drawTextForDiffOnly();
	   // This path scrolls to the end of the current difference. adjustToShowBestLine scrolls to
	   // its start.
	   this.adjustToShowLine(!InputAllPanel.TOP, numFiles);
	   setTextAreaVisible(true);
	}
	
	/**
	 * Display the input text around the area of the current difference.
	 */
	protected void adjustToShowBestLine()
	{
	   this.adjustToShowLine(InputAllPanel.TOP,0);
	}

	private void adjustToShowLine(boolean top, int numFiles)
	{
		// Now set whatever line of text we need
		// to be currently visible in the input window.
	   int iCurrDiff = mUIStatus.getCurrentDiff();
	   
	   Vector<DiffInfoComposite> vecDC = null;
	   
	   if(mUIParams != null && mUIParams.getDiffTableComposite() != null)
	   {
		   vecDC = mUIParams.getDiffTableComposite();
	   }

	   DiffInfoComposite dc = null;
	   
	   if(vecDC != null && vecDC.size() > iCurrDiff)
	   {
		   dc = vecDC.elementAt(iCurrDiff);
	   }
	   int lineToBeShown = 0;
	   
	   if(dc != null)
	   {
	       // Line to display: the start or the end of the difference.
		   if(top)
		   {
			   lineToBeShown = dc.getStart(0);
		   }
		   else
		   {
			   // numFiles is a count, so numFiles - 1 selects the last file's end of the
			   // difference.
			   lineToBeShown = dc.getEnd(numFiles - 1);
		   }
	   }
	   // Fiddle with the above to show the desired line in the middle
       // of the input text area. Split the PageSize between top and
       // bottom of line displayed.
	   int visableSize = inputTextViewer.getBottomIndex() -
		inputTextViewer.getTopIndex();
	   // The target line is placed about mid-window. With 40 visible rows and line 100, the top
	   // index becomes 80. Targets closer to the start than half a page clamp to 0.
	   int halfVisable = visableSize/2;
			
	   //process border cases
	   if(lineToBeShown - halfVisable >= 0)
	   {
		   inputTextViewer.setTopIndex(lineToBeShown - halfVisable);
	   }
	   else
	   {
		   inputTextViewer.setTopIndex(0);
	   }
	}

   /**
    * Disposes the StyledText object if it is not already disposed.
    */
   public void dispose() 
   {
      // The disposed check lets dispose be called more than once.
      if (!(textArea.isDisposed())) 
      {
         textArea.dispose();
      }
   }
   
   public Runnable print(Printer mergePrinter)
   {
       // The returned job does the printing. Nothing is printed until the caller runs it.
       Runnable runnable = textArea.print(mergePrinter);
       
       return runnable;
   }
   
   public StyledText getTextArea()
   {
      return this.textArea;
   }
   
	/**
	 * Update the number of digits shown in the ruler markers
	 * column.
	 * 
	 * @param lineNumber The line number.
	 */
	private void updateMaxDigits(int lineNumber) 
	{
		for(;;) 
		{
			// digitCount only grows. With 2 digits and line 150, the limit 99 is too small and the
			// loop stops at 3 digits (999).
			int maxNum = (int) Math.pow(10, digitCount) - 1;
			int numDiff = maxNum - lineNumber;
			
			if(numDiff >= 0) 
			{
				break;
			} 
			else 
			{
				digitCount++;
			}
		}
	}
	
	///////////////////////////////////////////////////////
	// METHOD TO DRAW IN THE DECORATIONS ALONG THE LEFT
	// SIDE OF THE INPUT WINDOW.
	///////////////////////////////////////////////////////
	public void refreshRuler()
	{
		/* Remove the existing columns, then add the line number column
		 * and the difference marker column as the preferences say.
		 */
		Iterator<IVerticalRulerColumn> i =
			ruler.getDecoratorIterator();
		while(i.hasNext())
		{
			try
			{
				// The iterator is fetched again after every removal so it never walks a collection
				// that has just changed. An SWTException from a removal is ignored.
				ruler.removeDecorator(i.next());
				i = ruler.getDecoratorIterator();
			}
			catch(SWTException ext)
			{	
			}
		}
		
		if(preference.areInputLinesShowing())
		{
			try
			{
				lineNumberColumn =
				   new MergeInputLineRuler(mUIParams, ID_COMPOSITE_PANEL);
				// The line number column goes at index 0 and the marker column at index 1. The
				// columns are rebuilt on each call, so they pick up the current font and digit
				// count.
				ruler.addDecorator(0, lineNumberColumn);
				lineNumberColumn.setDigits(digitCount);
				lineNumberColumn.setTextViewer(inputTextViewer);
				lineNumberColumn.setFont(textArea.getFont());
				lineNumberColumn.setForeground(ITPFMergeConstants.RULER_FGCOLOR);
				lineNumberColumn.setBackground(ITPFMergeConstants.RULER_BGCOLOR);
			}
			catch(SWTException ext)
			{	
			}
		}
		// Difference markers are never shown in a two-way merge, which matches the marker logic in
		// internalRepaint.
		if(preference.areDiffMarkersShowing() && !mUIParams.isTwowayMerge)
		{
			try
			{
				annotationColumn =
				   new AnnotationRulerColumn(annotationModel, 10,
					   annotationAccess);
				ruler.addDecorator(1, annotationColumn);
		
				annotationColumn.addAnnotationType
					(DifferenceAnnotationAccess.SAME_TYPE);
				annotationColumn.addAnnotationType
					(DifferenceAnnotationAccess.DIFF_TYPE);
				annotationColumn.setFont(textArea.getFont());
				annotationColumn.getControl().setForeground
					(ITPFMergeConstants.RULER_FGCOLOR);
				annotationColumn.getControl().setBackground
					(ITPFMergeConstants.RULER_BGCOLOR);
			}
			catch(SWTException ext)
			{	
			}
		}
	}
}
