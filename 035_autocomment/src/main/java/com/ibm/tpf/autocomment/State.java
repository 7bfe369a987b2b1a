package com.ibm.tpf.autocomment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * Class to maintain state necessary to implement auto-comment over
 * multiple document events
 */
class State
{
  /**
   * Default state
   */
  static int NORMAL = 0; 
  
  /**
   * Deleted line state.  Occurs when AutoCommenter is expected to remove
   * a line or start a new line depending on the number of pre-events 
   * encountered
   */
  static int DELETEDLINE = 1;
  
  /** The start of the "deleted line" state.  Indicates a deleted line occurred
   * but it is unknown what part of the line was deleted at this point
   */
  static int DELETEDLINE_PENDING =2;
  
  /**
   * The remove part of the "deleted line pending part 2" state which
   * indicates that a deleted line event has been received but a replace
   * event is expected.  The replace event should contain the first line
   * of the deleted block of text
   */
  static int DELETEDLINE_PENDING_PART2 = 3;
  
  /**
   * The event passed to the previous updateState call. DELETEDLINE_PENDING compares its
   * modification stamp with the next pre-event, so only a replace from the same document change
   * moves the state on.
   */
  DocumentEvent _event = null;

  /**
   * The current state
   */
  int _currentState = NORMAL;
  
  /**
   * True if any part of the starting line was partially modified or
   * modified with other lines.
   */
  boolean _flagStartLine = false;
  
  /**
   * True if any part of the ending line was partially modified or
   * modified with other lines.
   */
  boolean _flagEndLine = false;
  
  /**
   * The next line in the DELETED_PENDING state
   */
  String _nextLine = null;
  
  /**
   * The current line in the DELETED_PENDING state
   */
  String _currentLine = null;
  
  /**
   * The line number
   */
  private int _oldLineNum;
  
  /**
   * List of lines that should be removed
   */
  private Vector<Integer> _linesToRemove = new Vector<Integer>();
  
  /**
   * The modified line
   */
  int _modifiedLine = -1;

  /**
   * A copy of the modified line before it was modified
   */
  private String _oldLine;

  /**
   * The suspendnext method is not always used because it sets flags on the commenter that prevent comment lines from being added.
   * Therefore, a reference to the commenter is used to determine if the line is being inserted or removed by the user.
   */
  private AutoCommenter _commenter;

  /**
   * The commenter determines if the line was included and passes this information to this state machine after
   * verifying the lines changed by the event are not unintentially removed.
   */
  private boolean _lineIncluded;

  
  /**
   * Null constructor
   */
  public State()
  {
    
  }

  /**
   * Copy constructor
   * 
   * @param docEvent
   * @param state
   */
  public State(DocumentEvent docEvent, State state)
  {
    // Every field is copied except _currentState, so the copy starts at NORMAL. The removal list
    // goes into a new Vector, so adding to or clearing the copy's list leaves the source list
    // unchanged.
    _event = docEvent;
    _flagStartLine = state._flagStartLine;
    _flagEndLine = state._flagEndLine;
    _nextLine = state._nextLine;
    _currentLine = state._currentLine;
    _oldLineNum = state._oldLineNum;
    _linesToRemove= new Vector<Integer>(state._linesToRemove);
    _modifiedLine = state._modifiedLine;
    _oldLine = state._oldLine;
    _commenter = state._commenter;
    _lineIncluded = state._lineIncluded;
  }

  /**
   * Updates the state machine based on the document event and the
   * previous event
   * @param event The text event sent by the document listener
   * @param preEvent True if this is a pre-event
   * @param lineIncluded  True if the current line is included.
   */
  public void updateState(DocumentEvent event, boolean preEvent, boolean lineIncluded)
  {
    // A post-event in DELETEDLINE ends that cycle. The deletion crossed a line boundary and
    // nothing was queued, so the flags and the removal list are reset.
    if (_currentState == DELETEDLINE && !preEvent)
    {
      _flagStartLine = false;
      _flagEndLine = false;

      // we have already detected that the above deleted lines were not replaced
      _linesToRemove.clear();
      
      // nothing more todo
      _currentState = NORMAL;
    }
    else if (_currentState == NORMAL && preEvent && event.fLength > 0 
        && (event.fText.length() == 0))
    {
      // line has been deleted in its entirely or part of it
      // we need to check the next line because if it is deleted
      // it is an indicator that it also belongs to the next line
      _flagStartLine = false;
      _flagEndLine = false;
      
      _lineIncluded = lineIncluded;
      
      try
      {
        int line = event.fDocument.getLineOfOffset(event.fOffset);
        // retrieve the text to be deleted so we run test to make sure pre-change
        // code comments can still be found.
        // the next line is the start of a range of lines that could be modified
        // of which only the first line is modified.  
        
        int oldLine = line;
        int lineOffset = event.fDocument.getLineOffset(line);
        int endOffset = 0;
        // On the last line there is no next line start, so the end offset equals the line start
        // and the captured text is empty.
        if(event.fDocument.getNumberOfLines() == line+1){
        	endOffset = event.fDocument.getLineOffset(line);
        }else{
        	endOffset = event.fDocument.getLineOffset(line+1);
        }
        
        // only set the old line if it has not been previously set
        // (because it may have actually contained text)
        if(_oldLine == null){
        	// The captured text includes the line delimiter. For example, deleting inside the
        	// first line of "abc\ndef" captures "abc\n".
        	_oldLine = event.fDocument.get(lineOffset, endOffset - lineOffset);
        }
        
        // True when the deletion starts part way into the line, for example at column 2.
        _flagStartLine = event.fOffset != lineOffset;
        
        // check if start line == end line
        line = event.fDocument.getLineOfOffset(event.fOffset + event.fLength);
        lineOffset = event.fDocument.getLineOffset(line);
        // True when the deletion ends part way into a line rather than exactly at a line start.
        _flagEndLine = (event.fOffset + event.fLength) != lineOffset;
        
        // A deletion that spans lines goes straight to DELETEDLINE. The next post-event resets it.
        if (oldLine != line)
        {
          _currentState = DELETEDLINE;
        }
        else
        {
          // For a deletion within one line, look one delimiter past its end. If that lands on the
          // next line, the deletion ran to the end of the line. For example, deleting "abc" at
          // offset 0 of "abc\ndef" gives 0+3+1=4, which is on line 1. The last line has no
          // delimiter, so the line stays the same and the state stays NORMAL.
          int linefeed = 0;
          if(event.fDocument.getLineDelimiter(line)!=null)
        	  linefeed = event.fDocument.getLineDelimiter(line).length();

          // defect that could possibly cause duplicate comments:
          // if the last line is selected and the next line is deleted by
          // hitting shift+down and del key.  The next line is a "phantom line"
          // and no replace event will occur but the remove event will double the 
          // text
          line = event.fDocument.getLineOfOffset(event.fOffset + event.fLength + linefeed);
          if (line == oldLine + 1)
          {
            // The next line's text is stored without its delimiter, because getLineInformation
            // excludes it. The replace that follows must match this text or the deleted text.
            _currentState = DELETEDLINE_PENDING;
            
            lineOffset = event.fDocument.getLineOffset(line);
           
            // store the next line to make sure the replace event correctly
            // has the next line when the remove event occurs
            IRegion lineInfo = event.fDocument.getLineInformation(line);
            _nextLine = event.fDocument.get(lineInfo.getOffset(), lineInfo.getLength());
            _linesToRemove.clear();

            _oldLineNum = oldLine;
            
            // keep the current line in memory so it can be inserted during
            // part 2 of the deleted line pending state
            _currentLine = event.fDocument.get( event.fOffset, event.fLength );
          }
          else
          {
        	_currentState = NORMAL;
          }
          // _oldLine is kept only while pending. Otherwise it is cleared so the next deletion
          // captures fresh text instead of reusing this line.
          if(_currentState != DELETEDLINE_PENDING){
        	  _oldLine=null;
          }
        }
      }
      catch (BadLocationException e)
      {
        // On a bad offset the error is logged and the state falls back to NORMAL.
        SystemBasePlugin.logError("Unable to determine offset for event:\n" + event, e);

        _currentState = NORMAL;
      }
    }
    // handles the case where the Deleted line pending event related
    // to the next line has been received.
    else if (_currentState == DELETEDLINE_PENDING)
    {
      // Only a pre-event carrying the stored event's modification stamp, the change right after
      // it, is examined. Any other pre-event ends the pending state; post-events leave it unchanged.
      if (preEvent && event.fModificationStamp == _event.fModificationStamp)
      {
        try
        {
          // Three replace shapes are accepted: on the start line, the text equals the next line or
          // the deleted text; on the following line, the text equals the deleted text once one
          // trailing delimiter is removed.
          int line = event.fDocument.getLineOfOffset(event.fOffset);
          
          // first test if the line is the next line being
          // deleted, then if the current deleted line is being
          // inserted, and finally check is the last character
          // is deleted (as was done)
          if (line == _oldLineNum && _nextLine.equals(event.fText))
          {
            _currentState = DELETEDLINE_PENDING_PART2;
          }
          else if (line == _oldLineNum && _currentLine.equals(event.fText))
          {
            // test if the current line has been replaced
            _currentState = DELETEDLINE_PENDING_PART2; 
          }
          else if (line == _oldLineNum + 1 && event.fText.length() > 0
              && _currentLine.equals(this.removeLineDelimiter(event.fText,event.fDocument)))
          {
            // test if the current line has been replaced minus the
            // last character
            _currentState = DELETEDLINE_PENDING_PART2;
          }
          else
          {
            // Any other replace is unrelated to the deletion, so the flags are cleared.
            _flagStartLine = false;
            _flagEndLine = false;
            _currentState = NORMAL;
          }
        }
        catch (BadLocationException e)
        {
          SystemBasePlugin.logError("Unable to determine offset for event:\n" + event, e);

          _currentState = NORMAL;
        }
      }
      else if (preEvent)
      {
        // A change made since the stored event never reached this state, so this one does not
        // follow the deletion and the flags are cleared.
        _flagStartLine = false;
        _flagEndLine = false;
        _currentState = NORMAL;
      }
    }
    // handles the case where the previous event was the deleted object
    // we're waiting for an insert to determine if the originating comment
    // can be removed
    else if (_currentState == DELETEDLINE_PENDING_PART2)
    {
      // it is possible for a replace event to occur with no text and 
      // then this situation if we should remove the next line
      if (preEvent && event.fText.length() == 0)
      {
        // next line was not written to but was deleted sometime after the text change
        // if the line was included, we do not want to delete it
       if(!_lineIncluded){
        // Lines are queued for removal only when the line was not included.
        try
        {
          int line = event.fDocument.getLineOfOffset(event.fOffset);
          int linefeed = 0;
          if (event.fDocument.getLineDelimiter(line) != null)
            linefeed = event.fDocument.getLineDelimiter(line).length();
          // The removal must be exactly the stored next line plus its delimiter. For example,
          // "def" with "\n" gives length 4. Neither line is queued if it equals _modifiedLine.
          if (event.fLength == _nextLine.length() + linefeed)
          {
            // verify the line has not been modified
            if (_modifiedLine != line)
              _linesToRemove.add(line);
            if (_modifiedLine != _oldLineNum)
              _linesToRemove.add(_oldLineNum);
            
          }
        }
        catch (BadLocationException e)
        {
          SystemBasePlugin.logError("Unexpected error determining linefeed for event:\n"
                    + event, e);
        }
        }
        // An empty replacement always returns to NORMAL, whether or not lines were queued.
        _currentState = NORMAL;
      } else if (preEvent && AutoCommentListener.endsWithLineBreak(event))
      {
        // A replace ending in a line break queues only the original start line.
        if(!_lineIncluded){
          if (_modifiedLine != _oldLineNum)
            _linesToRemove.add(_oldLineNum);
        }
        _currentState = NORMAL;
      }
      else if (!preEvent && event.fText.startsWith(_currentLine))
      {
        // need to verify that this line was not merged onto another line either at the front
        // or back
        String[] lineDelimiters = event.fDocument.getLegalLineDelimiters();
        // The insert must start at offset 0 or directly after a legal delimiter. Otherwise it was
        // joined onto an existing line and nothing is queued.
        boolean match = event.getOffset() == 0;
        for (int i = 0; i < lineDelimiters.length && !match; i++)
        {
          String delimiter = lineDelimiters[i];
          try
          {
            // When the offset is shorter than the delimiter, the read fails. The failure is logged
            // and the next delimiter is tried.
            if (delimiter.equals(event.fDocument.get(event.getOffset() - delimiter.length(),
                delimiter.length())))
              match = true;
          }
          catch (BadLocationException e)
          {
            SystemBasePlugin.logError("Unexpected error determining match offset for event:\n"
                    + event, e);
          }
        }

        // Without a match, the state stays at DELETEDLINE_PENDING_PART2 and waits for a later
        // event.
        if (match)
        {
          try
          {
            // line has not been merged onto another line either in the front or the back
            // if modified line was included and this line was not included but not
            // intentionally removed, then we need to remove this line.
            if(!_lineIncluded){
            // The queued line is the one containing the end of the inserted text.
            int line = event.fDocument.getLineOfOffset(event.fOffset + event.fLength);
            
            /*
             * Test whether the line was modified or unintentially removed
             */
            if (_oldLine == null || // line added.N/A racing condition 
            	_oldLine.equals(event.getText()) || // line modified syncrhonously N/A
            	(_oldLine.indexOf(event.getText()) == 0 &&  // event change matches at start of line
            			(_oldLine.substring(event.getText().length()).trim().length() == 0))  ||  //event change matches at start of line; old line ends with white space
            	(_commenter.isIgnoringLeadingWhitespace()
            		&& _oldLine.indexOf(event.getText()) > 0 ) &&
            			(_oldLine.substring(0, _oldLine.indexOf(event.getText()))).trim().length() == 0){   //old line has leading whitespace;the user is ignoring leading whitespace.
            	_linesToRemove.add(line);
            }
            }
            // The return below skips the assignment at the end of the method, so the event is
            // stored here.
            _event = event;
            _currentState = NORMAL;

            return;
          }
          catch (BadLocationException e)
          { 
            SystemBasePlugin.logError("Unexpected error determining match offset for event:\n"
                    + event, e);
          }
        }
      }
    }
    else
    {
      // Every other combination returns to NORMAL, drops pending removals and records which line
      // the event touched.
      _currentState = NORMAL;
      
      /*
       * Clear the list of lines to remove
       */
      _linesToRemove.clear();

      try
      {
        int newLine = event.fDocument.getLineOfOffset(event.fOffset);
        // _oldLine is captured only on a pre-event that reaches a different line. Repeated edits
        // on one line therefore keep the text from before the first edit.
        boolean lineChanged = newLine != _modifiedLine;
        _modifiedLine = newLine;
        
        /*
         * Capture the line that was modified.  Because the GUI settings may have an impact while editing a line
         * such as ret;<newline>, the invalidte loc on enter may occur before the previous state is re-grabbed, which means
         * any changes made may appear as an unintended deletion which triggers an unnecessary vlantag entry. 
         */
        if(preEvent && lineChanged)
        {
          // The capture runs to the next line start, including the delimiter, or to the document
          // end on the last line.
          int end = event.fDocument.getLength();
          if (event.fDocument.getNumberOfLines() > _modifiedLine + 1)
            end = event.fDocument.getLineOffset(_modifiedLine+1);
          _oldLine = event.fDocument.get().substring(event.fDocument.getLineOffset(_modifiedLine), end);
        }
      }
      catch (BadLocationException e)
      {
      	// this can occur when an undo of a deleteion occurs and multiple lines are deleted
      	_modifiedLine = -1;
        SystemBasePlugin.logError("Unexpected error performing autocomment", e);
      }
    }
    
    // Every path except the matched insert above stores the event here, for the next stamp
    // comparison.
    _event = event;
  }
  
  /**
   * Removes the line delimiter from a line.
   * This does not remove line delimiters in the middle of a string
   * @param text The string containing a line delimiter
   * @param document The document object containing the text
   * @return The string with the trailing line delimiter removed
   */
  private String removeLineDelimiter( String text, IDocument document )
  {
    // Delimiters are grouped by length and tried longest first. If both "\r\n" and "\n" are legal,
    // "abc\r\n" becomes "abc" rather than "abc\r". At most one trailing delimiter is removed.
    String[] lineDelimiters =  document.getLegalLineDelimiters();
    
    HashMap<Integer, Vector<String>> delimiterMap = new HashMap<Integer, Vector<String>>();
    // If no legal delimiters exist, maxLength stays -1, the loop below never runs and the text is
    // returned unchanged.
    int maxLength = -1;
    for(int i = 0;i < lineDelimiters.length;i++)
    {
      String delimiter = lineDelimiters[i];
      int length = delimiter.length();
      if(!delimiterMap.containsKey(length))
       {
        delimiterMap.put(length, new Vector<String>());
      }
      delimiterMap.get(length).add(delimiter);
      maxLength = Math.max(maxLength, length);
    }      
    
    // test to see if the text ends with any of the line delimiters,
    // starting with the biggest one first
    for ( int i = maxLength; i > 0; i-- )
    {
      if ( delimiterMap.containsKey(i) )
      {
        Vector<String> delimiters = delimiterMap.get(i);
        Iterator<String> iterator = delimiters.iterator();
        while ( iterator.hasNext() )
        {       
          String delimiter = iterator.next();
          if ( text.endsWith( delimiter ) )
          {
            text = text.substring( 0, (text.length() - delimiter.length()) );
            return text;
          }
        }
      }
    }
    return text;
  }
  
  /**
   * @return The lines that should be removed
   */
  public Vector<Integer> getLinesToRemove()
  {
    // This returns the live list, so callers see later additions and clears.
    return _linesToRemove;
  }

  /**
   * Check if a modified line change is detected
   * @return True if a modified line change is detected
   */
  public boolean isNoLinesChanged()
  {
    // True only when the last single-line deletion started and ended at line starts, or when the
    // flags were reset.
    if (_flagEndLine == false && _flagStartLine == false)
      return true;
    return false;
  }

  /**
   * Sets the commenter to use in this state machine
   * @param commenter The commenter
   */
  public void setCommenter(AutoCommenter commenter)
  {
    // This must be set before a DELETEDLINE_PENDING_PART2 insert reaches the leading-whitespace
    // test, which calls the commenter.
    _commenter = commenter;
    
  }
}
