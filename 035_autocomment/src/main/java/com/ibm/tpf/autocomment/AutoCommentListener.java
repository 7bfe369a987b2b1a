package com.ibm.tpf.autocomment;

import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.lpex.document.SystemzLpexDocument;
import com.ibm.tpf.util.ICursorPositionListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * 
 * AutoCommentListener class can be added or removed as document listener and
 * the fields which have been changed can be obtained.
 */
@SuppressWarnings("nls")
public class AutoCommentListener implements IDocumentListener, ISelectionChangedListener,
		ICursorPositionListener {

	// changed_lines stores line numbers of the fields which got changed
	private Vector<Integer> changed_lines = new Vector<Integer>();

	// current document state
	private State _state = new State();
	// previous document state
	private State _previous_state = null;

	// document whose fields needs to be tracked
	private IDocument document = null;
	
	private String changedText = null;

	// Held weakly, so a listener is released once its commenter and document are gone.
	private static Set<AutoCommentListener> all_listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AutoCommentListener, Boolean>()));

	private boolean suspend_next = false;
	private AutoCommenter commenter = null;
	
	/**
	 * Compared in selectionChanged, which processes changes only when the line differs from this
	 * value.
	 */
	private int lastCursorLine = 1;
	/**
	 * Set in documentAboutToBeChanged and read in documentChanged for the same event, so it
	 * depends on the two callbacks arriving in that order.
	 */
	private boolean _ignore;
	
	private boolean wait_suspend = false;

	/**
	 * 
	 * @param document The document to add document listener.
	 */
	public AutoCommentListener(IDocument document, AutoCommenter ac) {
		this.document = document;
		all_listeners.add(this);
		this.commenter = ac;
		_state.setCommenter(ac);
	}

	private void addChangedLine(int line_number) {
		if (!changed_lines.contains(line_number)) {
			changed_lines.add(line_number);
			Trace.trace(this, "com.ibm.tpf.autocomment", 3, "Adding line number: "+line_number);
		}
	}

	/**
	 * Processes all changed lines and clears them
	 */
	protected void processChanges(int currentLine) {
		// The line still under the cursor is held back and re-added after the clear, so it is
		// processed once the cursor leaves it.
		boolean currentLineDeffered = false;
		
		if (!suspend_next)
		{
			 for (int i=0; i < changed_lines.size(); i++) {
                 int line_num = changed_lines.elementAt(i).intValue();
                 if (line_num != currentLine) { // do not tag sidcode to line the user is still
                    // editing
	                  if (commenter != null) {
	                         commenter.insertSidcode(line_num);
	                  }
                 } else {
                	 currentLineDeffered = true;
                 }
			 }
		}
		else if (!wait_suspend)
		{
			// we don't clear the flag if we are elected to wait
			suspend_next = false;
		}

		Trace.trace(this, "com.ibm.tpf.autocomment", 3, "Removing all elements of Changed Lines");
		// The list is cleared even while suspended, so changes made during a suspension never get
		// a sidcode.
		changed_lines.removeAllElements();

		// -1 means no current line, so nothing is re-added.
		if (currentLineDeffered && currentLine > -1) {
			addChangedLine(currentLine);
		}
	}
	
	protected void suspendNext(boolean value, boolean wait)
	{
		// Ending a suspension discards any lines gathered meanwhile and resets the modified line,
		// so stale lines are not tagged later.
		if (!value && suspend_next)
		{
			changed_lines.clear();
			Trace.trace(this, "com.ibm.tpf.autocomment", 3, "Clearing Changed Lines");
			// clear modified line because now not
			// processing any cursor changed events
			_state._modifiedLine = -1;
		}
		
		suspend_next = value;
		
		// Without wait, the next processChanges call clears suspend_next; with wait, it stays set
		// until suspendNext(false) is called.
		if (value)
		{
			// we can only set the wait suspend flag while we set
			// the suspend next flag
			wait_suspend = wait;
		}
		else
		{
			wait_suspend = false;
		}		
	}

	/**
	 * resets the changed lines vector and drops the previous state.
	 */
	protected void reset() {
		Trace.trace(this, "com.ibm.tpf.autocomment", 3, "Changed Lines Reset");
		// a new vector is created so that line numbers kept in the
		// current state stay valid
		changed_lines = new Vector<Integer>();
		_previous_state = null;
	}
    /**
     * 
     * @param event
     *            document event which takes place just before the event
     */
	@Override
	public void documentAboutToBeChanged(DocumentEvent event) {
		// Stays -1 if the lookup fails; the list never holds -1, so contains() is then false.
		int line = -1;
		
		try {
			line = event.fDocument.getLineOfOffset(event.fOffset);
		} catch (Exception e) {
		// hopefully should never happen
		}
		_state.updateState(event, true, changed_lines.contains(line));
		
		setChangeText(event);
		
		_ignore = false;
		
		// An empty replacement text means a pure deletion.
		if (
				event.fText.length() == 0 && 
				(
				(commenter.isIgnoringLeadingWhitespace() && checkCursorPosition(event, true) && checkForBlanks(event))
				||
				(commenter.isIgnoringTrailingWhitespace() && checkCursorPosition(event,false)&& checkForBlanks(event))
				)) {
				// If only whitespace without line delimiters is deleted next to
				//  the cursor, then ignore this change.
				// rely on documentChanged() when the actual delete
				// occurs
				//
				_ignore = true;
				}
		
	}
	
	/**
	 * With before=true, checks the text from the line start up to the offset; with before=false,
	 * checks from the offset up to the start of the next line, including the delimiter, which
	 * trim() strips. Returns false on the last line when before=false, and on any error.
	 */
	private boolean checkCursorPosition(DocumentEvent event, boolean before) {
		try {
			int line = event.fDocument.getLineOfOffset(event.getOffset());
			
			if(!before) line++;
			
			if(line >= event.fDocument.getNumberOfLines()) return false; // at end of document, neither whitespace nor not

			int lineOffset = event.fDocument.getLineOffset(line); 
			
			String lineText = null;
			
			if(before)
			{				
			lineText = event.fDocument.get().substring( lineOffset, event.getOffset());
			}
			else
			{
				lineText = event.fDocument.get().substring(event.getOffset(), lineOffset);
			}

			return isOnlyWhitespace(lineText);
		}
		catch(Exception e){
			SystemBasePlugin.logError("Unexpected error determining cursor position", e);
		}
		return false;
	}

	/**
	 * Reads the range about to be removed, so it is only meaningful before the change is applied.
	 * True when that range is whitespace with no line delimiter.
	 */
	private boolean checkForBlanks(DocumentEvent event){
		// If event.fText is empty, then check if the current document event is only whitespace
		// and doesn't include line delimiters
		try {
			String [] lineDelimiters = event.fDocument.getLegalLineDelimiters();
			boolean lineDelimiterFound = false;
			
			String deletedString = event.fDocument.get(event.fOffset, event.fLength);

			for (int i=0; i<lineDelimiters.length && !lineDelimiterFound; i++) {
				lineDelimiterFound = (deletedString.indexOf(lineDelimiters[i]) > -1);
			}
			
			if(!lineDelimiterFound && isOnlyWhitespace(deletedString)) return true;
		} catch (BadLocationException e) {
			SystemBasePlugin.logError("Unexpected error computing line offset", e);
		}
		return false;
	}
	
	public void removeChangedLine(Integer aLineNo) {
		Trace.trace(this, "com.ibm.tpf.autocomment", 3, "Removing line: "+aLineNo+" from Changed Lines");
		changed_lines.remove(aLineNo);
	}

	@Override
	public void documentChanged(DocumentEvent event) {
		
		// Null events are ignored without touching any state.
		if(event == null) return;
		
		if (event.getDocument() instanceof SystemzLpexDocument) {
			documentChangedLPEX(event);
		}
		else {
			documentChangedEclipse(event);
		}
	}

    /**
     * 
     * @param event
     *            event which takes place after the document changed
     */
	public void documentChangedLPEX(DocumentEvent event) {  

		try {
			// Returning here also skips the state update and the previous state snapshot at the
			// end of the method, so an ignored change leaves both states as they were.
			if(_ignore ||
					(commenter.isIgnoringLeadingWhitespace() &&
					event.fText.length() > 0 && 
					isOnlyWhitespace(event.fText) &&
					checkCursorPosition(event, true) && checkForEnter(event))
					||
					(commenter.isIgnoringTrailingWhitespace() &&
					event.fText.length() > 0 && 
					isOnlyWhitespace(event.fText) &&
					checkCursorPosition(event, false)&& checkForEnter(event))
					
					){
			return;
			}
		// Conduct a deferred deletion check.
		
		if ((_state._currentState==State.DELETEDLINE)&&
				(_state.isNoLinesChanged())) { 
			_state.updateState(event, false, false);
			return;
		}
		
		int firstChangedLine = event.fDocument.getLineOfOffset(event.fOffset);
		int lastChangedLine = firstChangedLine;
		int lastLine = lastChangedLine;
		
		if (event.fText != null) {
		    lastChangedLine = event.fDocument.getLineOfOffset(event.fOffset + event.fText.length());
		    lastLine = lastChangedLine;
		
			// True only when the inserted text ends exactly one line below where it starts, for
			// example text containing one line break.
			boolean doLeadingBlankCheck = ((firstChangedLine + 1) == lastChangedLine);
			
			
			if ((_state._currentState==State.DELETEDLINE) &&
					 (!_state._flagStartLine && _state._flagEndLine)) {
				// Narrows the range to the single line after the inserted text.
				++lastChangedLine;
				firstChangedLine = lastChangedLine; //Reset to process only the last part of the inserted text
			}
					if(_state._currentState == State.NORMAL && 
							((commenter.isIgnoringLeadingWhitespace() && checkCursorPosition(event, true)) ||
									(commenter.isIgnoringTrailingWhitespace() && checkCursorPosition(event, false)))){
						
						String [] lineDelimiters = event.fDocument.getLegalLineDelimiters();
						boolean lineDelimiterFound = false;
						boolean endDelimiterFound = endsWithLineBreak(event);
						// check if event text is an enter
						for (int i=0; i<lineDelimiters.length && !lineDelimiterFound; i++) {
								lineDelimiterFound = (event.getText().indexOf(lineDelimiters[i]) > -1);
						}
						
								if (lineDelimiterFound){
									IRegion lineRegion;
									try{
									// If this resolves to line 0, reading line -1 throws and the
									// catch below logs it.
									int line  = event.fDocument.getLineOfOffset(event.fOffset + event.getText().length());
									
									// if the old line and new line are empty before the enter
									//  then the enter is new and should only affect one line
									lineRegion = event.fDocument.getLineInformation(line);
									String lineText =event.fDocument.get(lineRegion.getOffset(), lineRegion.getLength());
								
									lineRegion = event.fDocument.getLineInformation(line-1);
									String previousLineText = event.fDocument.get(lineRegion.getOffset(), lineRegion.getLength());
												

									boolean emptyLine = isOnlyWhitespace(lineText);
									boolean previousEmptyLine = isOnlyWhitespace(previousLineText);
						
											// Exactly one of the two lines is blank, meaning the
											// enter split content from blank space.
											if((emptyLine && !previousEmptyLine) || (previousEmptyLine && !emptyLine)){
												// text was split
												if((lastChangedLine - firstChangedLine) == 0 && (!endDelimiterFound || event.getText().trim().length() <= 0)){
																										// Leaving here skips the state update at the end,
																										// just like the early return above.
																										return; 
												} else {
													lastChangedLine--;
												}

											}else if (endDelimiterFound && event.getText().trim().length() > 0){
												lastChangedLine--;
											}
									}catch(BadLocationException e){
										SystemBasePlugin.logError("Unexpected error computing line offset", e);	
									}
						}
										
					} else {
						
						boolean endsWithLineBreak = endsWithLineBreak(event);
						// True when the offset is the first character of a line. For example, if
						// offset 10 starts line 3, offset 9 lies on line 2, and 3 - 2 = 1.
						boolean startOfLine = (event.getOffset() > 0 &&
								       (firstChangedLine - event.fDocument.getLineOfOffset(event.fDocument.getLineInformationOfOffset(event.getOffset() - 1).getOffset()) == 1) && event.getText().length() > 0);
						if (endsWithLineBreak || startOfLine) { // ends with linebreak
												// or starts at the beginning of a line
							--lastChangedLine;
						} 
						
						// check to see if the current line has anything else on it besides 
						if(startsWithLineBreak(event) && _state.getLinesToRemove().size() == 0 && doLeadingBlankCheck){
							// reduce number of lines if only changed line is blank and is was empty before the change
							if (lineIsNotSplit(event, lastChangedLine) && !startOfLine && !endsWithLineBreak && firstChangedLine < lastLine) { 
							   ++firstChangedLine;
							}
						}
						
						// keep the first line number from exceeding the last
						if (lastChangedLine < firstChangedLine) {
							lastChangedLine = firstChangedLine;
						}
					}
		}
		
		// Lines recorded earlier are shifted into the current numbering before this event's lines
		// are added, so the new lines are not shifted a second time.
		if(_previous_state != null){
			// make sure previous state changed lines match this event
			changed_lines = adjustChangedLines(changed_lines, _previous_state, _state);
		}
		

		for (int i = firstChangedLine; i <= lastChangedLine; i++) {
			addChangedLine(i);
		}
		
		if (_state.getLinesToRemove().size() > 0 && _state._currentState == State.NORMAL) { // Remove existing changeLines due to deletion of line(s)
		     for (int i=0; i<_state.getLinesToRemove().size(); i++) {
		    	 // The Integer argument makes this Vector.remove(Object), which removes by value;
		    	 // with a plain int it would become remove(int) and drop whatever entry sits at
		    	 // that index.
		    	 changed_lines.remove(_state.getLinesToRemove().elementAt(i));
		     }

		     _state.getLinesToRemove().clear();
		 }
		

		// After a deleted line, a backspace drops the whole range that was just added.
		if ((_state._currentState==State.DELETEDLINE)&&
				(_state._flagStartLine && !_state._flagEndLine && _state._nextLine == null)) {
		
			// remove all entries when when an line is deleted followed by another and then a backspace is used.
			if(isBackspaceEvent()){
				for (int j= firstChangedLine; j <= lastChangedLine; j++) {
					// Boxing the line number keeps this a removal by value rather than by index.
					removeChangedLine(new Integer(j));
				}
			}
		}

	} catch (BadLocationException e) {
		SystemBasePlugin.logError("Unexpected error for event:\n" + event, e);
	}
	
	// updateState may fill the lines-to-remove list, which is why the same removal pass runs again
	// right after it.
	_state.updateState(event, false, false);
	
	if (_state.getLinesToRemove().size() > 0 && _state._currentState == State.NORMAL) { // Remove existing changeLines due to deletion of line(s)
	     for (int i=0; i<_state.getLinesToRemove().size(); i++) {
	    	 changed_lines.remove(_state.getLinesToRemove().elementAt(i));
	     }

	     _state.getLinesToRemove().clear();
	 }
	
	// create a previous state of the document for subsequent events
	
	// Create a new document describing the PREVIOUS state of the document
	Document copiedDocument = 
			new Document(event.getDocument().get());
	DocumentEvent prevDocumentEvent = 
			new DocumentEvent(copiedDocument, _state._event.fOffset, _state._event.fLength, _state._event.fText);
	
	// record the document, and the line (lines?) that were modified
	//   relative to a previous state of the document
	_previous_state = new State(prevDocumentEvent, _state);

}
	public void documentChangedEclipse(DocumentEvent event) {
		Trace.trace(this, "com.ibm.tpf.autocomment", 3, event.toString());
		
		if(isEclipseUndoEvent())
		{
			// an undo removes the changed line instead of adding it
			try {

				int firstChangedLine = event.fDocument.getLineOfOffset(event.fOffset);

				// The changed line is queued for removal, because an undo takes a line out of the
				// tracked list instead of adding it.
				if(firstChangedLine != -1){
					_state.getLinesToRemove().add(firstChangedLine);
				}				

				if (_state.getLinesToRemove().size() > 0 && _state._currentState == State.NORMAL) { // Remove existing changeLines due to deletion of line(s)
				     for (int i=0; i<_state.getLinesToRemove().size(); i++) {
				    	 removeChangedLine(_state.getLinesToRemove().elementAt(i));
				     }

				     _state.getLinesToRemove().clear();
				 }
			} catch (BadLocationException e) {
				SystemBasePlugin.logError("Unexpected error for event:\n" + event, e);
			}
				
			return;
		}
		
		try {
			// Conduct a deferred deletion check.
			
			if ((_state._currentState==State.DELETEDLINE)&&
					(_state.isNoLinesChanged())) { 
				_state.updateState(event, false, false);
				return;
			}
			
			if(_previous_state != null){
				// make sure previous state changed lines match this event
				changed_lines = adjustChangedLines(changed_lines, _previous_state, _state);
			}
			
			// Add cursor line
			// treat the text as a collection of lines
			//
			if ((event.getText() != null) && 
					!_ignore) {
			
				// \R matches any line break sequence. Split drops trailing empty strings, so
				// "ab\ncd" gives two entries, "ab\n" gives one, text made only of line breaks
				// gives zero, and an empty insertion gives [""].
				String[] lines = event.getText().split("\\R");
				int currentLineNumber = event.fDocument.getLineOfOffset(event.fOffset);
	
				// A non-zero length means existing text was replaced or deleted.
				if (event.getLength() > 0) {
					// If the replaced text contains no new-line and the change
					//  is not only a new-line, or the change is not trailing
					//  whitespace to ignore, then add the changed line.
					//
					if (!(containsNewLine(changedText, event)||changeIsOnlyNewLine(event)) ||
							!shouldIgnoreTrailingWhitespace(lines, 0, event))	{	     // this line is after line content
						addChangedLine(currentLineNumber);
					}

					// The replaced text spanned several lines, so the line below is also recorded.
					if (changedTextIsMultiLine()) {
						addChangedLine(currentLineNumber + 1);
					}
				} else {
					if (lines.length > 0) { // Insert text has newline character(s) 
						for (int i = 0; i < lines.length; i++) {
							if((lines[i].length() != 0 || !changeIsAfterLineContent(event)) &&
							   !(shouldIgnoreTrailingWhitespace(lines, i, event)) &&
							   !(shouldIgnoreLeadingWhitespace(lines, i, event))){
								addChangedLine(currentLineNumber);
							}
							// Advances for every segment, even one that was skipped, so later
							// segments map to the right lines.
							currentLineNumber++;
						}
					} else {							  // Insert is newline character alone 
						addChangedLine(currentLineNumber);
						if(!shouldIgnoreLeadingWhitespace(lines, 0, event))
						    addChangedLine(currentLineNumber+1); // Add one to account for the new line
					}
				}
			}
		} catch (BadLocationException e) {
			SystemBasePlugin.logError("Unexpected error for event:\n" + event, e);
		}
				
		_state.updateState(event, false, false);
		
		if (_state.getLinesToRemove().size() > 0 && _state._currentState == State.NORMAL) { // Remove existing changeLines due to deletion of line(s)
		     for (int i=0; i<_state.getLinesToRemove().size(); i++) {
		    	 removeChangedLine(_state.getLinesToRemove().elementAt(i));
		     }
	
		     _state.getLinesToRemove().clear();
		 }
		
		// create a previous state of the document for subsequent events
		
		// Create a new document describing the PREVIOUS state of the document
		Document copiedDocument = 
				new Document(event.getDocument().get());
		DocumentEvent prevDocumentEvent = 
				new DocumentEvent(copiedDocument, _state._event.fOffset, _state._event.fLength, _state._event.fText);
		
		// record the document, and the line (lines?) that were modified
		//   relative to a previous state of the document
		_previous_state = new State(prevDocumentEvent, _state);
	}

	/**
	 * Returns true when the text has no delimiter character, when both lines around the end of the
	 * insertion are blank, or when the lookup fails; it returns false only for an enter next to a
	 * non-blank line.
	 */
	private boolean checkForEnter(DocumentEvent event) {
		String [] lineDelimiters = event.fDocument.getLegalLineDelimiters();
		boolean lineDelimiterFound = false;
		// check if an enter is entered
		for (int j=0;j<event.getText().length();j++){
			char c = event.getText().charAt(j);
			for (int i=0; i<lineDelimiters.length && !lineDelimiterFound; i++) {
				// Matches any single character of a delimiter, so a lone CR or LF counts.
				lineDelimiterFound = lineDelimiters[i].indexOf(c) > -1;
			}
		}
		if (lineDelimiterFound){
			try{
			int line  = event.fDocument.getLineOfOffset(event.fOffset + event.getText().length());
			
			// if the old line and new line are empty before the enter
			//  then the enter is new and should only affect one line
			IRegion lineRegion = event.fDocument.getLineInformation(line);
			String lineText =event.fDocument.get(lineRegion.getOffset(), lineRegion.getLength());
		
			lineRegion = event.fDocument.getLineInformation(line-1);
			String previousLineText = event.fDocument.get(lineRegion.getOffset(), lineRegion.getLength());
						

			boolean emptyLine = isOnlyWhitespace(lineText);
			boolean previousEmptyLine = isOnlyWhitespace(previousLineText);
						
			if(emptyLine && previousEmptyLine){
				return true;
			} else {
						return false;
			}
			}catch(BadLocationException e){
				SystemBasePlugin.logError("Unexpected error computing line offset", e);	
				return true;
			}
			}
			else {
			return true;
			}
	}
    
	/**
	 * Check to see if only whitespace follows cursor for current line
	 * @param lines lines of text that are being evaluated for only whitespace
	 * @param currentIndex which line to check for whitespace
	 * @return true if there is only whitespace for the line in question
	 */
	private boolean shouldIgnoreTrailingWhitespace(String[] lines, int currentIndex, DocumentEvent event) {
		if(commenter.isIgnoringTrailingWhitespace() && isOnlyWhitespace(lines, currentIndex) &&
				changeIsAfterLineContent(event))
		{
			return true;
		}
		return false;
	}

	private boolean shouldIgnoreLeadingWhitespace(String[] lines, int currentIndex, DocumentEvent event) throws BadLocationException {
		// check if there should is ignore leading whitespace and that there is only whitespace for this current document event
		if(commenter.isIgnoringLeadingWhitespace() &&
				((isOnlyWhitespace(lines, currentIndex) && changeIsBeforeLineContent(event))
				          ||(currentIndex > 0 && currentLineIsOnlyWhitespace(event, currentIndex)))){
			return true;
		}
		return false;
	}

	private static boolean currentLineIsOnlyWhitespace(DocumentEvent event, int index)
	  throws BadLocationException 
	{
		// Index i of the split text lies i lines below the line where the change starts.
		int lineNumOfChange = event.getDocument().getLineOfOffset(event.getOffset()) + index;
		int lineLength = event.getDocument().getLineLength(lineNumOfChange);
		int OffsetOfChange = event.getDocument().getLineOffset(lineNumOfChange);	

		// The line length includes its delimiter, which trim() removes before the check.
		return isOnlyWhitespace(event.getDocument().get().substring(OffsetOfChange, OffsetOfChange + lineLength));
	}

	/**
	 * An empty array, produced by text made only of line breaks, counts as whitespace.
	 */
	private static boolean isOnlyWhitespace(String[] lines, int index) {
		// an empty lines array counts as whitespace; otherwise check the line at index
		if((lines.length !=0 && !isOnlyWhitespace(lines[index]))){
			return false;
		}
		return true;
	}

	private static boolean isOnlyWhitespace(String string) {
		// trim() removes every character up to U+0020, so tabs, CR and LF count as whitespace.
		if(string.trim().length() == 0){
			return true;
		}
		return false;
	}
	
	private static boolean changeIsOnlyNewLine(DocumentEvent event){
		String [] lineDelimiters = event.fDocument.getLegalLineDelimiters();
		boolean lineDelimiterFound = false;
		// check if event text is an enter
		for (int i=0; i<lineDelimiters.length && !lineDelimiterFound; i++) {
				// Must equal one delimiter exactly; "\n\n" or "x\n" does not match.
				lineDelimiterFound = (event.getText().equals(lineDelimiters[i]));
		}
		return lineDelimiterFound;
	}
	
	private boolean changedTextIsMultiLine() {
		
		String changeText = getChangeText();
		// For example, "a\nb" gives 2 entries and so true, while "a\n" gives 1 and so false.
		String[] lines = changeText.split("\\R");
		
		if (lines.length > 1) {
			return true;
		} else {
			return false;
		}
	}
	
	private static boolean containsNewLine(String text, DocumentEvent event) {
		String [] lineDelimiters = event.fDocument.getLegalLineDelimiters();
		boolean lineDelimiterFound = false;
		for (int i=0; i<lineDelimiters.length && !lineDelimiterFound; i++) {
			lineDelimiterFound = text.contains(lineDelimiters[i]);
		}
		return lineDelimiterFound;
	}

	//store the text being effected, based on length
	private void setChangeText(DocumentEvent event) {
		try {
			// The replaced text exists only before the change is applied, so this must run from
			// documentAboutToBeChanged; documentChangedEclipse and changedTextIsMultiLine read the
			// stored value later.
			changedText = event.getDocument().get().substring(event.getOffset(), event.getOffset()+event.getLength());
		}
		catch(Exception e){
			SystemBasePlugin.logError("Unexpected error determining cursor position", e);
		}
	}
	
	private String getChangeText() {
		return changedText;
	}

    private static boolean changeIsBeforeLineContent(DocumentEvent event) {
    	try {
			int line = event.fDocument.getLineOfOffset(event.getOffset());
			
			if(line >= event.fDocument.getNumberOfLines()) return false; // Change is at end of document, neither whitespace nor not

			int lineOffset = event.fDocument.getLineOffset(line); 
			
			String lineText = event.fDocument.get().substring( lineOffset, event.getOffset());
			
			return isOnlyWhitespace(lineText);
		}
		catch(Exception e){
			SystemBasePlugin.logError("Unexpected error determining cursor position", e);
		}
		return false;
	}

	private static boolean changeIsAfterLineContent(DocumentEvent event) {
		try {
		// Examines the text between the end of the inserted text and the start of the following
		// line.
		int nextLinenumber = event.fDocument.getLineOfOffset(event.getOffset()+event.getText().length()) + 1;
		
		if(nextLinenumber >= event.fDocument.getNumberOfLines()) return false; // Change is at end of document, neither whitespace nor not
				
		int lineOffset = event.fDocument.getLineOffset(nextLinenumber); 
		
		String lineText = event.fDocument.get().substring(event.getOffset()+event.getText().length(), lineOffset);
		
		return isOnlyWhitespace(lineText);
		}
		catch(Exception e){
			SystemBasePlugin.logError("Unexpected error determining cursor position", e);
		}
		return false;
	}

	/**
	 * determines whether the passed in document event was split into two lines
	 * @param event document event to compare against 
	 * @param lastChangedLine the last line modified by the change
	 * @return true if no line content follows the inserted text on the last changed line
	 */
	private boolean lineIsNotSplit(DocumentEvent event, int lastChangedLine) {
		try {
			// Compare the end of the last changed line with the end of the
			//  inserted text; if nothing follows the inserted text, the line
			//  was not split.
			//
			IRegion lineInfo  = event.fDocument.getLineInformation(lastChangedLine);
			// End of the line minus the end of the inserted text. For example, a line at offset 20
			// with length 5 ends at 25; inserting 3 characters at 22 gives 25 - 22 - 3 = 0, so
			// nothing follows and the result is true.
			int length = lineInfo.getLength() + lineInfo.getOffset();
			length = length - event.getOffset() - event.fText.length();
			
			if(length <= 0) {
				return true;
			}
		}
		catch(Exception e) {
			SystemBasePlugin.logError("Unexpected error determining split line for event:\n" + event, e);
		}
		return false;
	}

    /**
     * A utility method to determine if a document event ends with a line break.
     * @param event The event to be checked 
     * @return <code>true</code> if there is a line break; <code>false</code>
     * otherwise.
     */
    protected static boolean endsWithLineBreak(DocumentEvent event) {
        String[] lineBreaks = event.fDocument.getLegalLineDelimiters();
        for (int i = 0; i < lineBreaks.length; i++) {
            if (event.fText.endsWith(lineBreaks[i])) 
                return true;
        }
        return false;
    }

	protected static boolean startsWithLineBreak(DocumentEvent event) {
		String[] lineBreaks = event.fDocument.getLegalLineDelimiters();
		for (int i = 0; i < lineBreaks.length; i++) {
			if (event.fText.startsWith(lineBreaks[i]))
				return true;
		}
		return false;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		
		if(isEclipseUndoEvent()){
			int firstChangedLine = -1;
			int lastChangedLine = firstChangedLine;
		
			ISelection docSel = event.getSelection();
			if (docSel instanceof TextSelection) {
				TextSelection textSel = ((TextSelection)docSel);
				firstChangedLine = textSel.getStartLine();
				lastChangedLine =  textSel.getEndLine();
				
				if (firstChangedLine != -1) {
					if((lastChangedLine >= firstChangedLine)){
						for (int changedLine = firstChangedLine; changedLine <= lastChangedLine; changedLine++) {
							_state.getLinesToRemove().add(changedLine);
						}
				 	}
				}
			}
			if (_state.getLinesToRemove().size() > 0 && _state._currentState == State.NORMAL) { // Remove existing changeLines due to deletion of line(s)
			     for (int i=0; i<_state.getLinesToRemove().size(); i++) {
			    	 removeChangedLine(_state.getLinesToRemove().elementAt(i));
			     }

			     _state.getLinesToRemove().clear();
			 }
			
			return;
		 
		}
		
		if (event.getSelection() != null && event.getSelection() instanceof ITextSelection) {
	
			ITextSelection selection = (ITextSelection)event.getSelection();
			
			// Only selections with a length above zero move processing; other selection events are
			// ignored.
			if(selection.getLength() > 0){

				int current_line;
				try {
					
					current_line = document.getLineOfOffset(selection.getOffset());
				
					// Processing runs only when the line changes, so moving within one line
					// triggers nothing.
					if(current_line != lastCursorLine)
					{
						lastCursorLine = current_line;
						processChanges(current_line);
					}
				
				} catch (BadLocationException e) {
					SystemBasePlugin.logError("Unexpected error for event:\n" + event, e);
				}
			}
			
		}
	}
	private boolean isBackspaceEvent() {
		String stackTrace = getStackTrace();
		// Backspace is recognised only by a method name in the call stack; if that name is not in
		// the stack, the check is false.
		return stackTrace.contains("doBackspace");
	}
	
	private boolean isEclipseUndoEvent(){
		String stackTrace = getStackTrace();
		// An undo is recognised only by method names in the call stack; if neither name is
		// present, undo events are treated as ordinary edits.
		if (!stackTrace.contains("fireDocumentUndo") && !stackTrace.contains("undoTextChange")){
			return false;
		}
		return true;
	}
	// get the current stack trace
	private String getStackTrace()
	{
		// The exception is never thrown; it exists only to capture the current call stack as text,
		// and this happens on each check.
		Exception exc = new Exception();

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exc.printStackTrace(pw);

		return sw.toString();
	}

	// function returns the corresponding line number in the document
	public int offsetToLineNum(IDocument document, int offset){
		// get line of cursor
		int lineNum = -1;

		try {
			lineNum= document.getLineOfOffset(offset);
		} catch (BadLocationException e) {
			// On failure the line stays -1 and callers receive -1.
			e.printStackTrace();
		}

		return lineNum;
	}
	
	// used to track amount lines will be off and if they need to be changed
	public Vector  <Integer>  adjustChangedLines(Vector  <Integer>  previouslyChangedLines, State prevState,  State currentState) {
		// Overwritten lines are dropped; every other line is carried over, shifted if it lies
		// below the change.
		Vector <Integer> adjustedLines = new Vector <Integer>();
		
		// get the previous & current documentevents
		DocumentEvent prevDocEvent = prevState._event;
		DocumentEvent currentDocEvent  = currentState._event;

		// calculate the change in number of lines between the previous and current state
		int numberLinesChange = changeInNumberOfLines(prevDocEvent, currentDocEvent);

		// for each entry in previouslyChangedLines: 
		for(Integer lineNum : previouslyChangedLines ){
			// check if the current line was adjusted by the current document event, 
			if(lineWasOverwritten(lineNum, prevDocEvent, currentDocEvent)){
				// if the line was adjusted, do nothing
			} else {
			// else, adjust the line by the change in number of lines
				int adjustedLineNum = adjustLineNum(lineNum, prevDocEvent, currentDocEvent, numberLinesChange);
				adjustedLines.add(adjustedLineNum);
			}			
		}
		return adjustedLines;
	}
	
	public int changeInNumberOfLines (DocumentEvent prevDocEvent, DocumentEvent currentDocEvent){
		
		// get the offset of the current change
		int modificationOffset = currentDocEvent.getOffset();
		
		IDocument prevDocument = prevDocEvent.getDocument();
		
		
		// get the deleted lines
		int lenDeletedText = currentDocEvent.getLength();
		int firstDeletedLine = offsetToLineNum(prevDocument, modificationOffset);
		int lastDeletedLine = offsetToLineNum(prevDocument, modificationOffset+lenDeletedText);
		// Both counts include the first line. For example, replacing "a\nb" (2 lines) with "x" (1
		// line) gives 1 - 2 = -1.
		int numLinesDeleted = (lastDeletedLine - firstDeletedLine) + 1;

		// get the inserted lines
		IDocument currentDocument = currentDocEvent.getDocument();
		int lenInsertedText = currentDocEvent.getText().length(); 
		int firstInsertedLine = offsetToLineNum(currentDocument, modificationOffset);
		int lastInsertedLine = offsetToLineNum(currentDocument, modificationOffset+lenInsertedText);
		int numLinesInserted = (lastInsertedLine - firstInsertedLine) + 1;
		
		// return difference
		return numLinesInserted - numLinesDeleted;
	}

	public boolean lineWasOverwritten(int prevStateLineNum, DocumentEvent prevDocEvent, DocumentEvent currentDocEvent){
		
		// if a line was overwritten, then we need to ignore it when adjusting the changed lines in subsequent updates
		int overwrittenTextLen = currentDocEvent.getLength();
		// A zero length is a pure insertion, which overwrites no line.
		boolean overwriteOccurred = (overwrittenTextLen != 0) ? true : false;
		boolean lineWasOverwritten = false;
		
		if(overwriteOccurred){
			IDocument prevDocument = prevDocEvent.getDocument();
			
			// get the line number in terms of prevDocument
			int modificationOffset = currentDocEvent.getOffset();
			int firstOverwrittenLine = offsetToLineNum(prevDocument, modificationOffset);
			int lastOverwrittenLine = offsetToLineNum(prevDocument, modificationOffset + overwrittenTextLen);
			
			// Both ends are inclusive, so the lines holding the start and the end of the replaced
			// range both count as overwritten.
			if(prevStateLineNum >= firstOverwrittenLine && prevStateLineNum <= lastOverwrittenLine){
				lineWasOverwritten = true;
			}
			
		}
		
		return lineWasOverwritten;
	}
	
	public int adjustLineNum(int prevStateLineNum, DocumentEvent  prevDocEvent , DocumentEvent currentDocEvent, int changeInNumberOfLines){
		// given a previous state and corresponding line number, adjust the line number to the current state
		int adjustedLineNum = prevStateLineNum;
		
		IDocument currentDocument = currentDocEvent.getDocument();
		int modificationOffset = currentDocEvent.getOffset();
		int modificationLineNum = offsetToLineNum(currentDocument, modificationOffset);
		
		// note we only need to adjust the lines, if our line was modified after the modification point
		if(prevStateLineNum > modificationLineNum){
			// check if the selected  line was replaced due to the change in lines
			boolean lineWasReplaced = lineWasOverwritten(prevStateLineNum, prevDocEvent , currentDocEvent);
			
			if(!lineWasReplaced){
				adjustedLineNum += changeInNumberOfLines;
			}
		}
		
		return adjustedLineNum;
	}

	@Override
	public void cursorPositionChanged(int currentLine) {
	
		processChanges(currentLine);		
	}
	
   	public boolean isSuspendNext()
	{
		return suspend_next;
	}
}
