package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.actions.MergeActionFactory;
import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.MergeUIStatus;
import com.ibm.tpf.merge.core.TextComposite;
import com.ibm.tpf.merge.core.TextRefOutput;
import com.ibm.tpf.merge.preferences.EditorPreferences;
import com.ibm.tpf.merge.preferences.MergePreferencePages;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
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
 * Shows the merge output in an editable source viewer, rebuilding each line from tableOutput with
 * colors chosen by the line's flags. It also listens for mouse clicks so a double click on the
 * current diff opens the edit dialog.
 */
public class OutputPanel implements MouseListener {
	
	/**
	 * Notification used when a zero length text is used as the replacement value
	 * for a diff.
	 */
	private static final String NOTE_EMPTY_LINE_WILL_NOTE_BE_SAVED = UIResources.OutputPanel_0; 
	
	/**
	 * Indicates that the displayed line should be the top line of the diff.
	 */
	public static final boolean TOP = true;
	
	/**
	 * Indicates that the displayed line should be the bottom line of the diff.
	 */
	public static final boolean BOTTOM = false;
	
	/**
	 * The member data area to access to all pieces of the user interface.
	 */
	private MergeUI mUI;
	
	/**
	 * The member data area to access to all user interface parameters.
	 */
	private MergeUIParams mUIParams;
	
	/**
	 * The member data area to access to all user interface status data.
	 */
	private MergeUIStatus mUIStatus;
	
	/**
	 * The merge preferences manager.
	 */
	private MergePreferencePages options;
	
	/**
	 * The following are pointers to tables contained
	 * in the mUIParams class to make this code more readable.
	 */
	private Vector<TextRefOutput> tableOutput;
	
	private Vector<TextComposite> tableComposite;
	
	private Vector<String> tableEdit;
	
	/**
	 * Flag to prevent the double click from causing the action of clicking on the mouse.
	 */
	private boolean doubleClicked = false;
	/**
	 * The edit listener
	 */
	private OutputPanelEditListener editListener;
	/**
	 * Output Panel Config
	 */
	private OutputPanelConfiguration configuration;
	
	/**
	 * The styled text widget for the output text. 
	 */
	private StyledText textArea;
	
	/**
	 * The source viewer for the output text area.
	 */
	private SourceViewer outputTextViewer;
	
	/**
	 * Used to track the parent composite for the source viewer that
	 * serves as the output text area.
	 */
	private Composite outputTextComposite;
	
	/**
	 * The ruler used by the source viewer.
	 */
	private CompositeRuler ruler;
	
	/**
	 * The column used in the ruler to show the line numbers.
	 */
	private LineNumberRulerColumn lineNumberColumn;
	
	/**
	 * The title for the output text area.
	 */
	private OutputPanelTitle outputTextTitle;
	
	
	/**
	 * The parent composite used to contain the output text title and the
	 * output text area.
	 */
	private Composite composite;
	
	/**
	 * The constructor for the OutputPanel class
	 * @param mg the main interface class.
	 */
	public OutputPanel(MergeUI mg) {
		/**
		 * Get the handle to the main merge class so that we can access all of these UI data parameters.
		 */
		mUI = mg;
		// These tables are fetched only once, here. If mUIParams later returns different table
		// objects, these fields will not follow them.
		mUIParams = mg.getMergeUIParams();
		mUIStatus = mg.getMergeUIStatus();
		options = mg.getMergePreferences();
		tableOutput = mUIParams.getTableOutput();
		tableComposite = mUIParams.getTableComposite();
		tableEdit = mUIParams.getTableEdit();
	}
	
	/**
	 * Retrieve the instance of the output text title.
	 * 
	 * @return the instance of the output text title
	 */
	public OutputPanelTitle getOutputTextTitle() {
		return outputTextTitle;
	}
	
	/**
	 * Create the contents of the panel and add them to the parent.
	 * @param parent the parent of all of the individual pieces.
	 */
	public void createContents(Composite parent) {
		
		// Kept so that editBlock can find the shell for the edit dialog.
		composite = parent;
		
		/**
		 * Create the panel for output text.
		 */
		outputTextComposite = CommonControls.createCompositeWithBorder(parent);
        outputTextComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        /**
    	 * Setup a specialized title for the output text.
    	 */
        outputTextTitle = new OutputPanelTitle(mUI, outputTextComposite);

		/**
		 * Create the source configuration and source viewer for the output text area.
		 */
        configuration = new OutputPanelConfiguration(this);
    	// The ruler is created before the viewer because it must be passed to the constructor.
    	// refreshLineRuler adds or removes the line number column on it later.
    	ruler = new CompositeRuler();
		outputTextViewer = new SourceViewer(outputTextComposite, ruler, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		outputTextViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The document is set before configure, so the reconciler supplied by the configuration
		// has a document to work on.
		outputTextViewer.setDocument(new Document());
		outputTextViewer.setEditable(true);
		outputTextViewer.configure(configuration);
		
		/**
		 * Create the Styled Text Box that will show the diff output.
		 */
		textArea = outputTextViewer.getTextWidget();
		// Turning this off stops a double click from selecting a word. Double clicks are handled
		// by mouseDoubleClick and mouseUp instead.
		textArea.setDoubleClickEnabled(false);
		textArea.getCaret().setVisible(true);
		textArea.setCursor(parent.getDisplay().getSystemCursor(SWT.CURSOR_IBEAM));
		registerPopupMenu();
		// The font must be set before refreshLineRuler runs, because the line number column copies
		// textArea.getFont().
		textArea.setFont(options.getEditorPreferences().getMergeFont());
		
		/**
		 * Create the listeners for this list box.
		 */
		textArea.addMouseListener(this);
		// One listener receives verify, selection and caret events. Every programmatic change in
		// this class disables it first and enables it again in a finally block.
		editListener = new OutputPanelEditListener(mUI, textArea);
		textArea.addVerifyListener(editListener);
        textArea.addSelectionListener(editListener);
        textArea.addCaretListener(editListener);
 
        /**
         * Create the line number ruler for the output text area and repaint the area.
         */
        refreshLineRuler();
       	// The initial fill of the text area from the tables.
       	repaintTextArea();
	}
	
	 /**
	    * Adds context menu to the output text view
	    */
		private void registerPopupMenu() {
		MergeActionFactory mergeActions = mUI.getMergeActions();
		MenuManager mgr = new MenuManager();
		mgr.add(mergeActions.getMergeUndoAction());
		mgr.add(mergeActions.getSelectAllAction());
		mgr.add(new Separator());
		mgr.add(mergeActions.getCutAction());
		mgr.add(mergeActions.getCopyAction());
		mgr.add(mergeActions.getPasteAction());
		mgr.add(new Separator());
		mgr.add(mergeActions.getToggleLineNumbersAction());
		textArea.setMenu(mgr.createContextMenu(textArea));
	}
	
	/**
	 * Refresh the line number ruler to reflect the current preference setting.
	 */
	public void refreshLineRuler() {
		//remove the previous decorator
		try {
			// There is at most one decorator, at index 0, so line numbers stay in the left-most
			// column. On the first call there is nothing to remove, and the exception is ignored.
			ruler.removeDecorator(0);
		} catch (SWTException e) {
			// Ignore - the decorator could not be removed.
		} catch (IndexOutOfBoundsException e) {
			// Ignore - there is no decorator to remove.
		}
		
		if (options.areOutputLinesShowing()) {
			lineNumberColumn = new LineNumberRulerColumn();
			ruler.addDecorator(0, lineNumberColumn);
			lineNumberColumn.setForeground(ITPFMergeConstants.RULER_FGCOLOR);
			lineNumberColumn.setBackground(ITPFMergeConstants.RULER_BGCOLOR);
			// The font is copied only when the column is created. updateFont does not touch it, so
			// it follows later font changes only after refreshLineRuler runs again.
			lineNumberColumn.setFont(textArea.getFont());
		}
	}
	
	/**
	 *  Set the text displayed in a particular line in the styled text widget.
	 *  check to ensure that the line does not already exist
	 *    
	 *  @param strToAppend the string which is to be displayed in the dialog.
	 */
	private void setStyledTextLine(int index, String strToAppend) {
		// Writes one line and keeps its delimiter. Lines are only replaced or appended, never
		// removed, so callers must trim stale lines themselves. Appending assumes index equals the
		// line count, which means lines are written in ascending order.
		try {
			// Disabled so the edit listener does not react to these programmatic changes.
			editListener.disable();
			//This makes sure the string in a particular line matches that indicated
			//in strToAppend.  This avoids re-setting the string into the text area
			//for lines that have not changed.
			if (index >= textArea.getLineCount()) {
				textArea.append(strToAppend);
				//add a newline at the end of the text
				textArea.append(textArea.getLineDelimiter());
			} else if (!(textArea.getLine(index).equals(strToAppend))) {
				// index is the 0 based line location of the line we are updating
				int curLineStartOffset = textArea.getOffsetAtLine(index);
				// The old line's delimiter is part of the range being replaced. For "ab\ncd" and
				// index 0, the offsets are 0 and 3, so the range "ab\n" becomes strToAppend plus
				// the delimiter.
				int lengthToNextLine;
				if (textArea.getLineCount() > (index + 1)) {
					// there are more lines to follow
					lengthToNextLine = textArea.getOffsetAtLine(index + 1) - curLineStartOffset;
				} else {
					// The last line has no delimiter, so its length runs to the end of the text.
					lengthToNextLine = textArea.getCharCount() - curLineStartOffset;
				}
	
				// replace the range from the beginning of the old string to the
				// beginning of the next string with the string we want. 
				// Add in a carriage return
				
				textArea.replaceTextRange(curLineStartOffset, lengthToNextLine, 
											(strToAppend + textArea.getLineDelimiter()));
				
			} else if (index == (textArea.getLineCount() - 1)) {
				// we need to make sure we add the carriage return
				// if this is the last line
				textArea.append(textArea.getLineDelimiter());
			}
		} finally {
			editListener.enable(); 
		}
	}
	
	/**
	 * Format the string ready for adding to the display
	 * @param text the text to format
	 * @return the formatted string
	 */
	private String formatString(String text) {
		// null, the zero-length marker and "" all display as an empty line.
		String result;
		if (text != null && !text.equals("^~:ZeroLength:~^") &&  //$NON-NLS-1$
				text.length() != 0) {
			result = text;
		} else {
			result =  "";  //$NON-NLS-1$
		}
		return result;
	}
	
	/**
	 * Put the contents of a range of TextRefOutput elements into the styled text area.
	 * Set the correct style colors and attributes for the lines that make up the
	 * diff that currently is being worked on.
	 * @param startBlock is the start TextRefOutput index for this diff.
	 * @param endBlock is the end TextRefOutput index for this diff. 
	 * @param fullRepaint whether to do a full repaint
	 * @param numberOfLinesAddedOrRemoved compensate for lines added or removed
	 */
	private void internalRepaint(int startBlock, int endBlock, boolean fullRepaint, int numberOfLinesAddedOrRemoved) {
			// Rewrites lines startBlock..endBlock (inclusive) of tableOutput, or every line when
			// fullRepaint is true. Any exception stops the loop, so the remaining lines of the
			// range stay unpainted.
			try {
				editListener.disable();
				String text; // Temporary string to hold the input text.
		
				EditorPreferences editorOptions = options.getEditorPreferences();
				
				// Temporary color to hold the current color for the various attributes.
				Color currentColorBG = null, currentColorFG = null;
		
				//Just in case the output table is already null, do not try to repaint the text area
				//if the output table is null.
				if (tableComposite != null) {
					int startLine = 0;
					int endLine = -1;

					// If lines were removed, do a full repaint
					if (numberOfLinesAddedOrRemoved < 0) {
						// The shown line setters never delete lines. After a removal the rows
						// below would stay stale, so the whole area is rebuilt instead.
						fullRepaint = true;
					}
					// Determine whether this is a full or partial repaint
					if (fullRepaint) {
						// full repaint
						startLine = 0;
						// Index size() is one past the end. The loop bound Math.min(endLine + 1,
						// size) clamps it.
						endLine = tableOutput.size();
						textArea.replaceTextRange(0, textArea.getCharCount(), "");  //$NON-NLS-1$
					} else {
						if (startBlock != -1) startLine = startBlock;
						// The range grows by the added lines. For example, a block at 10..12 with
						// 2 lines added repaints lines 10..14. When endBlock is -1 (no such diff),
						// endLine stays -1 and nothing is repainted.
						if (endBlock != -1) endLine = endBlock + numberOfLinesAddedOrRemoved;
						
					}
					
					if (startLine >=0 && endLine >=0) {
					
					// Repaint each of the lines in a block so that they have the correct text and 
					// style markers.
						for (int i = startLine; i < Math.min(endLine + 1, tableOutput.size()); i++) {
						
						TextRefOutput txtRefOutput = tableOutput.elementAt(i);
						
						// Flag bits as tested below: 1 means the line is in a diff block, 2 means
						// a diff line, 8 means the text comes from tableEdit, and 0x10, 0x20 and
						// 0x40 select the current-diff color sets.
						byte flag = txtRefOutput.flag;
						int txtRef = txtRefOutput.textRef;
							
						// line belongs to a diff block
						if ((flag & 1) != 0) {
							// line is a diff line
							if((flag & 2) != 0) {
								// Negative textRef values are markers: -1 means no text, -2 means
								// show the empty-line note, and -3 means blank. Values of 0 and
								// above index tableEdit or tableComposite.
								if (txtRef == -1) {
										/**
										 * Display an empty line for a diff without text.
										 */
										setStyledTextLine(i, "");  //$NON-NLS-1$
										// Line backgrounds and style ranges need the line to
										// exist, so they are always set after setStyledTextLine.
										textArea.setLineBackground(i, 1, editorOptions.getColor_OutputEmptyDiff_BG());
										StyleRange range = new StyleRange(textArea.getOffsetAtLine(i), "".length(), currentColorBG, null, SWT.NORMAL); //$NON-NLS-1$
										textArea.setStyleRange(range);
								} else {
									// The first set bit wins: 0x10, then 0x20, then 0x40.
									// Otherwise the edited colors are used.
									if((flag & 0x10) != 0){
										// current output diff and format like diff1lines
										currentColorFG = editorOptions.getColor_CurrentDiff_0_FG();
										currentColorBG = editorOptions.getColor_CurrentDiff_0_BG();
									} else if((flag & 0x20) != 0){
										// current output diff and format like diff2lines
										currentColorFG = editorOptions.getColor_CurrentDiff_1_FG();
										currentColorBG = editorOptions.getColor_CurrentDiff_1_BG();
									} else if((flag & 0x40) != 0){
										// current output diff and format like ancestor lines
										currentColorFG = editorOptions.getColor_CurrentDiff_2_FG();
										currentColorBG = editorOptions.getColor_CurrentDiff_2_BG();
									} else {
										// output diff and format like edited lines
										currentColorFG = editorOptions.getColor_OutputEdited_FG();
										currentColorBG = editorOptions.getColor_OutputEdited_BG();
									}
									if (txtRef == -2) {
										/**
										 * Indicate a user edit of an empty (0 line length) in a diff by displaying a line with 1 line number as the 
										 * edited line and a note stating that an empty line will be saved.
										 */
										setStyledTextLine(i, NOTE_EMPTY_LINE_WILL_NOTE_BE_SAVED);
										textArea.setLineBackground(i, 1, currentColorBG);
										StyleRange range = new StyleRange(textArea.getOffsetAtLine(i), NOTE_EMPTY_LINE_WILL_NOTE_BE_SAVED.length(), currentColorFG, null, SWT.NORMAL);
										textArea.setStyleRange(range);
									} else if(txtRef == -3){
										/**
										 * Special way to indicate that this line should be displayed as blank.
										 */
										setStyledTextLine(i, "");  //$NON-NLS-1$
									} else {
										// edited lines come from the edit table
										if((flag & 8) != 0) {
											// With bit 8 set, textRef indexes tableEdit. Otherwise
											// it indexes tableComposite.
											text = tableEdit.elementAt(txtRef);
										} else {
											TextComposite txtInfo = tableComposite.elementAt(txtRef);
											text = txtInfo.text;
										}
										text = formatString(text);
										setStyledTextLine(i, text);
										textArea.setLineBackground(i, 1, currentColorBG);
										// The range length uses the formatted text, so an empty
										// line gets a zero-length range.
										StyleRange range = new StyleRange(textArea.getOffsetAtLine(i), text.length(), currentColorFG, currentColorBG, SWT.NORMAL);
										textArea.setStyleRange(range);
									}
								}
							} else {
								if (txtRef == -1) {
									/**
									 * Display an empty line for a diff without text.
									 */
									setStyledTextLine(i, "");  //$NON-NLS-1$
									textArea.setLineBackground(i, 1, editorOptions.getColor_OutputEmptyDiff_BG());
								} else {
									if((flag & 0x10) != 0){
										// current output diff and format like diff1lines
										currentColorFG = editorOptions.getColor_CurrentDiff_0_FG();
										currentColorBG = editorOptions.getColor_CurrentDiff_0_BG();
									} else if((flag & 0x20) != 0){
										// current output diff and format like diff2lines
										currentColorFG = editorOptions.getColor_CurrentDiff_1_FG();
										currentColorBG = editorOptions.getColor_CurrentDiff_1_BG();
									} else if((flag & 0x40) != 0){
										// current output diff and format like ancestor lines
										currentColorFG = editorOptions.getColor_CurrentDiff_2_FG();
										currentColorBG = editorOptions.getColor_CurrentDiff_2_BG();
									} else {
										// output diff and format like edited lines
										currentColorFG = editorOptions.getColor_OutputEdited_FG();
										currentColorBG = editorOptions.getColor_OutputEdited_BG();
									}
									if (txtRef == -2) {
										/**
										 * Indicate a user edit of an empty (0 line length) in a diff by displaying a line with 1 line number as the 
										 * edited line and a note stating that an empty line will be saved.
										 */
										setStyledTextLine(i, NOTE_EMPTY_LINE_WILL_NOTE_BE_SAVED);
										// A null background clears any line background left over
										// from an earlier paint of this row.
										textArea.setLineBackground(i, 1, null);
										StyleRange range = new StyleRange(textArea.getOffsetAtLine(i), NOTE_EMPTY_LINE_WILL_NOTE_BE_SAVED.length(), currentColorBG, null, SWT.NORMAL);
										textArea.setStyleRange(range);
									} else  if(txtRef == -3){
										setStyledTextLine(i, "");  //$NON-NLS-1$
									} else {
										/**
										 * We have edited the line, get the string reference from the
										 * edited string list rather than the compare results.
										 */
										if((flag & 8) != 0){
											text = tableEdit.elementAt(txtRef);
										} else {
											// We have a line that will apply to the common listbox.
											TextComposite txtInfo = tableComposite.elementAt(txtRef);
											text = txtInfo.text;
										}
		
										// Place the text line in the output text area.
										text = formatString(text);
										setStyledTextLine(i, text);
										textArea.setLineBackground(i, 1, null);
										StyleRange range = new StyleRange(textArea.getOffsetAtLine(i), text.length(), currentColorBG, null, SWT.NORMAL);
										textArea.setStyleRange(range);
									}
								}
							}
						} else {
							// Lines outside a diff get no marker check. textRef must be a valid
							// index here, or elementAt throws and the catch below ends the
							// repaint.
							Color fg;
							Color bg;
							if((flag & 8) != 0){
								text = tableEdit.elementAt(txtRef);
								fg = editorOptions.getColor_OutputEdited_FG();
								bg = editorOptions.getColor_OutputEdited_BG();
							} else {
								// We have a line that will apply to the common listbox.
								TextComposite txtInfo = tableComposite.elementAt(txtRef);
								text = txtInfo.text;
								fg = editorOptions.getColor_Matched_FG();
								bg = editorOptions.getColor_Matched_BG();
							}
		
							// Place the text line in the output text area.
							text = formatString(text);
							setStyledTextLine(i, text);
							StyleRange range = new StyleRange(textArea.getOffsetAtLine(i), text.length(), fg, bg, SWT.NORMAL);
							textArea.setStyleRange(range);
						}
					}
				}
			}
		} catch (Exception e) {
			// Report errors from updating the styled text widget.
			e.printStackTrace();
		} finally {
			// Re-enabled even when painting failed partway through.
			editListener.enable();
		}
	}
	
	/**
	 * Get the diff block start line
	 * @param diff the index of the diff
	 * @return the start line index
	 */
	private int getStartLine(int diff) {
		// Returns -1 when diff is out of range, including -1 for "no previous diff".
		int result = -1;
		DiffInfoCommon dc = diffInfoAt(diff);
		if (dc != null) {
			result = dc.getStartBlock();
		}
		return result;
	}
	
	/**
	 * Get the diff block end line
	 * @param diff the index of the diff
	 * @return the end line index
	 */
	private int getEndLine(int diff) {
		int result = -1;
		DiffInfoCommon dc = diffInfoAt(diff);
		if (dc != null) {
			result = dc.getEndBlock();
		}
		return result;
	}
	
	/**
	 * Get the diff for the given diff index
	 * @param diff the diff index
	 * @return the diff info object
	 */
	private DiffInfoCommon diffInfoAt(int diff) {
		Vector<DiffInfoCommon> tbl = mUIParams.getDiffTableOutput();
		// Out-of-range indexes, negatives included, give null instead of throwing.
		if (diff >= 0 && diff < tbl.size()) {
			return tbl.elementAt(diff);
		} else {
			return null;
		}
	}
	
	/**
	 * Update the text area displaying the merge output in response to a new file loaded.
	 */
	public void repaintTextArea() {
		try {
			editListener.disable();
			if (textArea != null && !textArea.isDisposed()) {
				// Hidden while the text is rebuilt, and shown again in the finally block even if
				// painting throws.
				setTextAreaVisible(false);
				textArea.setText(""); //$NON-NLS-1$
				internalRepaint(-1,-1,true,0);
				adjustToShowBestLine();
			}
		}
		finally
		{
			setTextAreaVisible(true);
			editListener.enable();
		}
	}
	
	/**
	 * Update the text area displaying the merge output in response to new diff selected. Only
	 * repaint the diff that is currently focused on.
	 * @param numberOfLinesAddedOrRemoved number of lines added or removed
	 */
	public void repaintTextAreaForDiffOnly(int numberOfLinesAddedOrRemoved) {
		repaintTextAreaForDiffOnly(mUIStatus.getCurrentDiff(), numberOfLinesAddedOrRemoved );
	}
	
		
	/**
	 * Update the text area displaying the merge output in response to new diff selected. Only
	 * repaint the diff that is currently focused on.
	 * @param currDiff the current diff
	 * @param numberOfLinesAddedOrRemoved number of lines added or removed
	 */
	public void repaintTextAreaForDiffOnly(int currDiff, int numberOfLinesAddedOrRemoved) {
		if (mUIStatus == null || mUIParams == null) return;
		try {
			setTextAreaVisible(false);
			
			// The previous diff is redrawn first with no line change, so its lines are repainted
			// from their present flags.
			int previousDiff = mUIStatus.getPreviousDiff();
			if (currDiff != previousDiff) {
				int startBlk = getStartLine(previousDiff);
				int endBlk = getEndLine(previousDiff);
				
				internalRepaint(startBlk, endBlk,false,0);
			} 
			int startBlk = getStartLine(currDiff);
			int endBlk = getEndLine(currDiff);
			
			// Only the current diff's range is widened by the lines added or removed.
			internalRepaint(startBlk, endBlk,false,numberOfLinesAddedOrRemoved);
			adjustToShowBestLine();
		}
		finally
		{
			setTextAreaVisible(true);
		}
	}
	
	//Repaint the previous diff and the given range of lines within table output.
	public void repaintTextAreaRange(int startLine, int endLine, int numberOfLinesAddedOrRemoved){
		try {
			setTextAreaVisible(false);
			int previousDiff = mUIStatus.getPreviousDiff();
			// When previousDiff is -1, getStartLine would return -1 anyway, so this skips a
			// repaint that would paint nothing.
			if(previousDiff != -1) {
				int startBlk = getStartLine(previousDiff);
				int endBlk = getEndLine(previousDiff);
				internalRepaint(startBlk, endBlk,false,0);
			}
			internalRepaint(startLine, endLine,false,numberOfLinesAddedOrRemoved);
			adjustToShowBestLine();
		}
		finally
		{
			setTextAreaVisible(true);
		}
	}
		
	/**
	 * Update the text area displaying the merge output in response to update requests  
	 * from a line in the output section to the end of the table.
	 * @param line the starting line to refresh
	 */
	public void repaintFollowingLine(int line) {
		try {
			setTextAreaVisible(false);
			// An out-of-range line, including an empty table, falls back to a full repaint.
			if (line < 0 || line >= tableOutput.size()) {
				repaintTextArea();
			} else {
				int previousDiff = mUIStatus.getPreviousDiff();
				int prevStartLine = getStartLine(previousDiff);
				// If the previous diff starts before this line, refresh the previous diff as well
				if ( previousDiff != -1 && prevStartLine != -1 && prevStartLine < line) {
					internalRepaint(prevStartLine, getEndLine(previousDiff),false,0);
				}			

				try{
				 	editListener.disable();
					// remove the old lines from the requested line to the end
					int lineStart = textArea.getOffsetAtLine(line);
					// Lines are cut from line to the end first because setStyledTextLine only
					// replaces or appends. Without this, rows left over after a shrink would
					// remain.
					textArea.replaceTextRange(lineStart, textArea.getCharCount() - lineStart, "");  //$NON-NLS-1$
				} finally{
				 	editListener.enable();
				}
				// size() as the end is clamped by the loop, so this repaints line..size()-1.
				internalRepaint(line, tableOutput.size(),false,0);
	
				adjustToShowBestLine();
			}
		}
		finally
		{
			setTextAreaVisible(true);
		}
	}

	
	
	//This function is invoked when a user double clicks in the output window to indicate that
	//he/she wants to edit the output.  
	public void mouseDoubleClick(MouseEvent e) {
		// Only sets a flag. The dialog is opened from the mouseUp that follows.
		doubleClicked = true;
	}
	
	public void mouseDown(MouseEvent e) {
		/* Nothing to do here */
	}
	
	//When a user double clicks (but just a mouse down does not result in calling this function), we set a 
	//flag so that when a mouse up occurs after a double click, we know we are supposed to bring up the
	//output edit window. 
	public void mouseUp(MouseEvent e) {
		int startBlock = -1;
    	int endBlock = -1;
    	
    	// If we arrive here because of double click
    	// find the selected diff
    	if (doubleClicked || e == null ) {
    		doubleClicked = false;
    		int diffNum = -1;
    		int lineNumber = 0;
    		Vector<DiffInfoCommon> diffTableOutput = mUIParams.getDiffTableOutput();
    		if ( e == null ) {
    			// we arrive here because edit button has been pushed
    			diffNum = mUI.getMergeUIStatus().getCurrentDiff();
    			DiffInfoCommon oDiff = diffTableOutput.elementAt(diffNum);
    			lineNumber = oDiff.getStartBlock();
    		} else {
	    		if(e.getSource() instanceof StyledText){
					StyledText ot = (StyledText) e.getSource();
					// The click has already moved the caret, so the caret line is the clicked
					// line.
					lineNumber = ot.getLineAtOffset(textArea.getCaretOffset());
		    		
		    		for (int i = 0; i < diffTableOutput.size(); i++) {
		    			DiffInfoCommon diff = diffTableOutput.elementAt(i);	    			
		    			
		    			startBlock = diff.getStartBlock();
		    			endBlock = diff.getEndBlock();
		
		    			//If the currently selected line lies within the bounds of some block of the output,
		    			//we will consider this block to be the line clicked in by user.
		    			if (startBlock <= lineNumber && lineNumber <= endBlock) {
		    				diffNum = i;
		    				break;
		    			}
		    		}
	    		}
    		}
    		/**
    		 * Start explode drill down only if the diff with the double click happened
    		 * to be the current diff.
    		 */
    		if (diffNum != -1) {
    			// A double click on any other diff does nothing.
    			if (diffNum == mUIStatus.getCurrentDiff()) {
    				editBlock(lineNumber);
    			}
    		}
    	}
	}

	/**
	 * This function determines which output diff is the most appropriate to
	 * show in the output text widget based on the current diff and the caret
	 * position and adjust the visible lines accordingly.
	 */
	protected void adjustToShowBestLine() {
		adjustToShowLine(TOP);
	}

	/**
	 * This function shows the appropriate bottom or top line of the diff based on the
	 * position parameter such that the diff is centered in the window.
	 * @param position position of the line that we set as the TopIndex and center on.
	 */
	public void adjustToShowLine(boolean position) {
		if ((outputTextViewer != null) && (outputTextViewer.getTextWidget() != null) &&
			 !outputTextViewer.getTextWidget().isDisposed()) {
			int currDiff = mUIStatus.getCurrentDiff();
			// With no diffs there is nothing to center on, so the view is left as it is.
			if (mUIParams.getDiffTableOutput().size() == 0) return;
			int lineToBeShown = 0;
			if (currDiff != -1) {
				Vector<DiffInfoCommon> vecDC = null;
				if (mUIParams != null) {
					vecDC = mUIParams.getDiffTableOutput();
				}
				DiffInfoCommon dc = null;
				if (vecDC != null && vecDC.size() > currDiff) {
					dc = vecDC.elementAt(currDiff);
				}
				if (dc != null) {
					if (position) {
						lineToBeShown = dc.getStartBlock();
					} else {
						lineToBeShown = dc.getEndBlock();
					}
				}
			} else {
				// With no current diff, the view follows the caret line instead.
				lineToBeShown = textArea.getLineAtOffset(textArea.getCaretOffset());
			}
			showLine(lineToBeShown);
		}
	}

	/**
	 * Show the given line in the middle of the window
	 * @param lineToBeShown the line to show
	 */
	void showLine(int lineToBeShown) {
		//determine the number of visible lines in the edit widget
		int visableSize = //last visible line - first visible line
			outputTextViewer.getBottomIndex() - outputTextViewer.getTopIndex();
		// center line the top line rather than the bottom line
		int halfVisable = visableSize/2;
		if ((lineToBeShown - halfVisable) >= 0) {
			outputTextViewer.setTopIndex(lineToBeShown - halfVisable);
		} else {
			outputTextViewer.setTopIndex(0);
		}
	}
	
	/**
	 * This function opens the dialog for editing the output file. 
	 * @param currLine is the line number of the actual line in the output text area which is under the mouse click.
	 */
	protected void editBlock(int currLine) {
		//open OutputDifference Edit window with current diff
		int currDiff = mUIStatus.getCurrentDiff();
		// The dialog always opens on the current diff. currLine does not affect it.
		EditOutputDifferenceDialog edd = new EditOutputDifferenceDialog(composite.getShell(), mUI, currDiff);
		edd.open();
	}
	
	/**
	 * Print the merge output
	 * @param printer the printer
	 * @return the print job
	 */
	public Runnable print(Printer printer) {
		return textArea.print(printer);	
	}
	
	private void setTextAreaVisible(boolean isVisible){
		// The scroll bar is hidden together with the text, so neither shows while the text is
		// being rebuilt.
		textArea.setVisible(isVisible);
		textArea.getVerticalBar().setVisible(isVisible);
	}
	
	/**
	 * Update the font
	 * @param font the font to update with
	 */
	public void updateFont(Font font) {
		try {
			editListener.disable();
			// The listener is disabled while the font changes. The line number column keeps its
			// old font.
			textArea.setFont(font);
			textArea.update();
		} finally {
			editListener.enable();
		}
	}
	
	/**
	 * Dispose the panel
	 */
	public void dispose() {
		// Only the text widget is disposed here. Calling this twice is harmless.
		if (!textArea.isDisposed()) {
			textArea.dispose();
		}
	}
	
	/**
	 * Set the text
	 * @param text the text to enter
	 */
	public void setText(String text) {
		if (textArea != null && !textArea.isDisposed()) {
			try {
				editListener.disable();
				// Replaces the whole text without going through the tables. The listener is
				// disabled so this is not seen as a user edit.
				textArea.setText(text);
			} finally {
				editListener.enable();		
			}
		}
	}
	
	/**
	 * Accessor
	 * @return the output panel edit listener
	 */
	public OutputPanelEditListener getEditListener() {
		return editListener;
	}
	
	/**
	 * Accessor
	 * @return the styled text control
	 */
	public StyledText getOutputTextArea() {
		return textArea;
	}
}
