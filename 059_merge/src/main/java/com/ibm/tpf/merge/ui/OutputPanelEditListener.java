package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.Resources;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.TextRefOutput;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;

/**
 * Guards edits to the output panel so that no change crosses a diff boundary, and mirrors each
 * allowed edit into the line tables (tableOutput, tableEdit, diffTableOutput). Repaints are queued
 * and only run when runRepaints is called.
 */
public class OutputPanelEditListener implements VerifyListener, SelectionListener, CaretListener
{
    // instance of MergeUI
    private MergeUI mergeUI = null;

    // reference to the list of diffInfo objects (same as in mUIParam)
    private Vector<TextRefOutput> tableOutput;
    private Vector<DiffInfoCommon> diffTableOutput;
    private Vector<String> tableEdit;

    // reference to the text area being listened to
    private StyledText textArea = null;
    
    /**
     * Nesting counter for disable()/enable(). The listener acts only while this is 0 or less, so
     * every disable() needs a matching enable().
     */
    private int disabled = 0;
    
    /**
     * Pending repaints. It is filled by verifyText on the caller's thread and drained on the
     * display thread, which is why a concurrent queue is used.
     */
    private ConcurrentLinkedQueue<RepaintRunner> repaintList = new ConcurrentLinkedQueue<RepaintRunner>(); 
    
    private static final String CROSS_BOUNDARY_EDIT = 
        Resources.MergeResultEditor_CrossBoundary;    
    
    /**
     * Initialize the listener
     * @param mg The MergeUI
     * @param textA
     */
    public OutputPanelEditListener(MergeUI mg, StyledText textA)
    {
    	this.mergeUI = mg;

        MergeUIParams mUIParams = mergeUI.getMergeUIParams();
    	this.diffTableOutput = mUIParams.getDiffTableOutput();

    	this.tableOutput = mUIParams.getTableOutput();
    	this.tableEdit = mUIParams.getTableEdit();

        this.textArea = textA;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent)
     */
    public void verifyText(VerifyEvent e) 
    {
        if (disabled > 0)
        {
        	//if the listener is disabled it will always give the thumbs up
        	//for edits.
            e.doit = true;
            return;
        }
        e.doit = true;
        
        //an empty event (nothing replaced, nothing inserted) is allowed
        //and needs no further processing.
        if (e.end == e.start && e.text.length() == 0) return;

        // Math.max checks the later end of the edit. Lines at index tableOutput.size() or beyond
        // have no table entry, so edits reaching them are refused.
        if (textArea.getLineAtOffset(Math.max(e.start, e.end)) >= tableOutput.size())
        {
        	//we can't be sure that we've not let the user type to the
        	//last line... so if the end of the edit is beyond or in line 
        	//tableOutput.size() we're outta here :-)
            e.doit = false;
            return;
        }

        // Taken before the edit is applied. It decides whether a whole diff block or just the
        // touched lines get rebuilt.
        int diffNumber = getDiffNumber(textArea.getCaretOffset());
        
        //if we arent within requested start and end boundries.
        //we dont want to let the text change because things are harder if we do.
        if ((getDiffNumber(e.start) != getDiffNumber(e.end)) ||
            (whatDiffIsCaretBefore(e.start) != whatDiffIsCaretBefore(e.end)))
        {   
            e.doit = false;
            TPFMergePlugin.showErrorInStatusLine(CROSS_BOUNDARY_EDIT);
            return;
        }
        
        // Clears any earlier cross-boundary message once an edit is accepted.
        TPFMergePlugin.showErrorInStatusLine("");
        
        int diffWeAreBefore = -1;

        /**** Now we gather infomation about the lines that are in the
         **** text box where the caret is.  That way we'll know what we
        *** have to edit inside the text range.
        ***/
               
        int startLine, endLine;

        // Outside a diff, only the lines the edit spans are rebuilt. Inside a diff, the whole diff
        // block is rebuilt.
        if (diffNumber == -1)
        {
            diffWeAreBefore =whatDiffIsCaretBefore(textArea.getCaretOffset());
            startLine = textArea.getLineAtOffset(e.start);
            endLine = textArea.getLineAtOffset(e.end);
        }
        else
        {
            DiffInfoCommon d = diffTableOutput.elementAt(diffNumber);
            startLine = d.getStartBlock();
            endLine = d.getEndBlock();
        }
        
        // now at this point we know what lines will even need to be touched
        // because of the edits.
        
        int curOutSize = endLine-startLine+1;

        // Built before the undo record, because a range undo needs the net line change,
        // changes.size() - curOutSize.
        Vector<String> changes = buildChangeList(startLine, endLine, e.start, e.end, e.text);

        /**** Now lets save the current state of things 
         **** so we can undo it later on
         ***/
        
        if (diffNumber == -1)
        {
        	// the edit is outside any diff - so save the affected line range
            mergeUI.getMergeUIParams().addUndoInfo(mergeUI.getMergeUIParams().createUndoObject(startLine, endLine, changes.size()-curOutSize));
        }
        else
        {  
        	// it is a diff that we are editing, so let's save just
        	// this one diff...
            mergeUI.getMergeUIParams().addUndoInfo(mergeUI.getMergeUIParams().createUndoObject(diffNumber));
        }

        /**** now we really finally start making the changes 
         ***/

        // first, the rule of thumb here is to make changes to lines that
        // already exist before we insert or remove lines.  That way we don't
        // have to re-figure out existing line numbers which may get changed
        // by insertions or deletions.  
        
        // The first step is to edit every line we can... so that when we have
        // to go about adding lines, we are still safe.
        
        int ln = Math.min(changes.size(), curOutSize);

        for (int i=0; i<ln; i++)
        {
            // The edited text is appended to tableEdit and the line is re-pointed at it. The
            // previous tableEdit entry is left in place.
            TextRefOutput tro = tableOutput.elementAt(startLine+i);

            tro.textRef = tableEdit.size();
            tableEdit.addElement(changes.get(i));
            
            // The two masks together keep only the low two bits (0x73 & 0xf = 0x3), then 8 is set.
            tro.flag &= 0x73;
            tro.flag &= 0xf;
            tro.flag |= 8;
        }
        
        // Any accepted edit marks the output unsaved. The title shows this as a trailing "*".
        mergeUI.getMergeUIStatus().setOutputSaved(false);
        mergeUI.updateOutputPanelTitle();
        
        /*** now we go ahead and do the rest of the editted line 
         * insertions -or- removals if there are any
         * and we find our selfs inserting at the end of the selected
         * block...
         */
         
        if (changes.size() > curOutSize)
        {
            // Need to insert X lines into the file at the
            // end of the block we are editting...

            for (int i = ln; i < changes.size(); i++)
            {
                TextRefOutput tro = new TextRefOutput();

                tro.textRef = tableEdit.size();
                tableEdit.addElement(changes.get(i));

                // New lines copy the flag of the block's first line, keep its low two bits, and
                // set 0xa.
                tro.flag = tableOutput.elementAt(startLine).flag;
                tro.flag &= 0x73;
                tro.flag &= 0xf;
                tro.flag |= 0xa;

                // Extra lines go after the block in order. For example, endLine 7 and ln 2: the
                // third change goes to 8, the fourth to 9.
                tableOutput.insertElementAt(tro, endLine+ ( i - ln) +1);
            }
            
            // we did all the actual insertions at the end of the block...
            // now we update the diff table for the number of new items
            // inserted
            int numberOfItemsToAdd = changes.size() - curOutSize;
            
            // adjust the diff we inserted items before (as well as diffs below it)
            if (diffNumber == -1 && diffWeAreBefore != -1)
            {
		        // When the edit lies after the last diff, diffWeAreBefore is -1 and no diff entry
		        // needs shifting.
		        mergeUI.getMergeUIParams().adjustDiffTable(diffWeAreBefore, numberOfItemsToAdd, true);
            }
            else if (diffNumber != -1)
            {
                mergeUI.getMergeUIParams().adjustDiffTable(diffNumber, numberOfItemsToAdd);
            }
        }
        else if (curOutSize > changes.size())
        {
            // Always removes at startLine + ln, because each removal slides the following lines
            // up. For example, ln 1 removes startLine+1 repeatedly.
            for (int i = ln; i < curOutSize; i++)
            {
                //check if we have just deleted the last line of the file
                if (startLine + ln >= tableOutput.size())
                {
                    // Stops early once the table has no line left at that index.
                    break;
                }
                
                tableOutput.removeElementAt(startLine + ln);
            }
            
            //we did actual removals, now update the diff table.
            int numberOfItemsToRemove = curOutSize - changes.size();
            
            if (diffNumber == -1 && diffWeAreBefore != -1)
            {
                mergeUI.getMergeUIParams().adjustDiffTable(
                    diffWeAreBefore, -numberOfItemsToRemove, true);
            }
            else if (diffNumber != -1)
            {
                mergeUI.getMergeUIParams().adjustDiffTable(diffNumber, -numberOfItemsToRemove);
            }
        }

        // Moves the caret by the net character change when it sits after the edit start. For
        // example, caret 13, replacing 10..13 with one char gives 13 + (10-13) + 1 = 11.
        int caret = textArea.getCaretOffset(); 
        if (caret > e.start)
        {
            caret += (e.start - e.end) + e.text.length();
        }
        else
        {
        	caret += e.text.length();
        }
        
        int linesAddedOrRemoved = changes.size() - curOutSize;
        // Only queues the repaint. Nothing is redrawn until runRepaints is called.
        doRepaint(diffNumber, startLine, endLine, caret, linesAddedOrRemoved);
    }
    
    /**
     * Do the repaint of the panel...
     * 
     * @param diffNumber
     * @param startLine
     * @param endLine
     * @param caret
     */
    private void doRepaint(int diffNumber, int startLine, int endLine, 
       int caret, int linesAddedOrRemoved)
    {
    	//Check if we've already scheduled this repaint...
    	//  if so, then there is no reason to do it twice..
    	Iterator<RepaintRunner> issues = repaintList.iterator();
    	// A queued runner for the same diff and line range just takes the new caret. Its recorded
    	// line delta stays as first queued.
    	while (issues.hasNext())
    	{
    		RepaintRunner run = issues.next();
    		if (run.diffNumber == diffNumber)
    		{
    			if (run.startLine == startLine && run.endLine == endLine)
                {   
	    		    run.caret = caret;
    				return;  //just means to update the cursor..
    			}
    		}
    	}
    	
		repaintList.add(
			new RepaintRunner(diffNumber, startLine, endLine, caret, linesAddedOrRemoved));
    }
    
    /**
     * Runs all scheduled repaints asynchronously on the display thread.
     */
    public void runRepaints()
    {
		// Runs later on the display thread and drains everything queued by then, including
		// repaints added after this call.
		textArea.getDisplay().asyncExec(new Runnable() {

			public void run()
			{
		    	Runnable run = repaintList.poll();
				while (run != null)
				{
		    		run.run();
		    		run = repaintList.poll();
				}
			}});
    }
    
    //helper method to clean up this method...
    private Vector<String> buildChangeList(int otStartLine, int otEndLine, int otStart, int otEnd, String text)
    {   
    	// Widget text before the edit. newText is the text as it will be once the edit is applied.
    	String textCopy = textArea.getText();

        String newText = textCopy.substring(0, otStart) + text + textCopy.substring(otEnd);

        // now lets figure out what is the text edit box contained in the range
        // that is being editted
        
        int otStartOffset = textArea.getOffsetAtLine(otStartLine);
        // Inclusive end of the range. For a non-last line it is one before the next line's start,
        // otherwise getCharCount() - 1.
        int otEndOffset = getOffsetAtEndOfLine(otEndLine);
        
        int ntStartOffset = otStartOffset; 
        // Shifts the end by the net character change. For example, an end of 50 with 4 chars
        // replaced by 10 becomes 56.
        int ntEndOffset = otEndOffset + text.length() - (otEnd - otStart);

        Vector<String> changes = buildChangeListFromString(newText, ntStartOffset, ntEndOffset);
        
        return changes;
    }
    
    /**
     * Finds the index into the text for the last line... 
     * 
     * @param line
     * @return
     */
    private int getOffsetAtEndOfLine(int line)
    {
        if (line+1 < textArea.getLineCount())
        {
            // get the start of next line and then perform - 1
            // to get to the last character in the end of the line
            return textArea.getOffsetAtLine(line+1)-1;
        }
        
        // end of last line
    	return textArea.getCharCount()-1;
    }
    
    
    // this routine is straight forward - find which diff
    // (block of lines that differ between files)
    // is the one we are editting - returns -1 if none
    private int getDiffNumber(int caretOffset)
    {
        int i, m, ln;
        
        DiffInfoCommon d;

        int lineNumber = this.textArea.getLineAtOffset(caretOffset);

        m = diffTableOutput.size();

        for (i = 0; i < m; i++)
        {
            d = diffTableOutput.elementAt(i);

            ln = d.getStartBlock();
            
            // Line ranges are inclusive. The first matching diff in table order wins.
            if (ln <= lineNumber && lineNumber <= d.getEndBlock())
            {
                return i;
            }
        }
        
        return -1;
    }

    // find the first diff that starts below the line of the given offset,
    // i.e. the diff that is just below us - returns -1 if none
    private int whatDiffIsCaretBefore(int caretOffset)
    {
        int i, m, ln;
        DiffInfoCommon d;

        int lineNumber =textArea.getLineAtOffset(caretOffset);
        
        m = diffTableOutput.size();

        for (i = 0; i < m; i++)
        {
            d = diffTableOutput.elementAt(i);

            ln = d.getStartBlock();
            
            // Returns the first diff in table order whose start line is below the given line.
            if (lineNumber < ln)
            {
                return i;
            }
        }

        return -1;
    }

    // returns the lines of changeText between startPos and endPos,
    // with the range clamped to the length of the text

    static Vector<String> buildChangeListFromString(String changeText, int startPos, int endPos)
   {
        // Clamps both ends so that substring cannot throw, even with an end past the text or start
        // > end.
        if (endPos > changeText.length())
        {
            endPos = changeText.length();
        }

        if (startPos > endPos)
        {
            startPos = endPos;
        }

        // get a substring of the text box with the range passed
        String changePiece = changeText.substring(startPos, endPos);

        // now we put it into array
        Vector<String> changeList = new Vector<String>(Arrays.asList(changePiece.split("\r\n|\n\r|\n|\r", -1))); 
       
        if (changeList.size() == 0)
       {
            changeList.add("");
       }
        
        return changeList;
    }

    // this is to turn off listening of events temporarily
    // we enable/disable it all over the place to make sure
    // that our actions don't fire events...
    
    public void disable()
    {
    	// let's be nestable, reentrable, diabilitable...
        disabled++;
    }

    /**
     * There is no lower bound. An extra enable() drives the counter below 0, which still counts as
     * enabled.
     */
    public void enable()
    {
    	// let's make sure that we really don't enable things when we should be disabled...
        disabled--;
    }
    
    /**
     * Deferred repaint for one edit. Its fields are read by doRepaint, which matches entries by
     * diff and range and can replace the caret.
     */
    class RepaintRunner implements Runnable
    {
    	private int diffNumber;
    	private int startLine;
    	private int endLine;
    	private int caret;
    	private int linesAddedOrRemoved = 0;
    	
    	RepaintRunner(int diffNumber, int startLine, int endLine, int caret, int lAddDel)
    	{
    		this.diffNumber = diffNumber;
    		this.startLine = startLine;
    		this.endLine = endLine;
    		this.caret = caret;
            linesAddedOrRemoved = lAddDel;
        }
    	
		public void run()
		{
			// Repainting and moving the caret fire verify, caret and selection events. Disabling
			// the listener keeps those from being treated as user edits, and finally restores the
			// counter even on an exception.
			disable();
            try
            {
    		    if (diffNumber != -1)
    		    {
    			    mergeUI.getOutputPanel().repaintTextAreaForDiffOnly(diffNumber,linesAddedOrRemoved);
    		    }
    		    else
    		    {
    			    mergeUI.getOutputPanel().repaintTextAreaRange(startLine, endLine,linesAddedOrRemoved);
                }
    		    
    		    mergeUI.updateNaviPanel();
    		
                // Set after the repaint because the repaint rewrites the text area's contents.
                textArea.setCaretOffset(caret);
                mergeUI.getOutputPanel().showLine(textArea.getLineAtOffset(textArea.getCaretOffset()));
    		    textArea.setFocus();
                            
            }
            finally
            {
                enable();
            }
        }
    	
	}

    /* (non-Javadoc)
     * @see org.eclipse.swt.custom.CaretListener#caretMoved(org.eclipse.swt.custom.CaretEvent)
     */
    public void caretMoved(CaretEvent e)
    {
        if (disabled > 0) return;
        
        // The offset checked is the largest of the caret and both selection ends.
        StyledText st = (StyledText)e.widget;
        Point sel = st.getSelection();
        //check the caret vs where the line start and end
        verifySelection(sel.x, sel.y, Math.max(Math.max(e.caretOffset, sel.x), sel.y));
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        if (disabled > 0) return;
        
        //check mouse click vs where the line start and end
        verifySelection(e.x, e.y, Math.max(e.x, e.y));
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e)
    {
        if (disabled > 0) return;
        
        //check mouse movement toward the end of the line and where the line start and end
        verifySelection(e.x, e.y, Math.max(e.x, e.y));
    }

    private void verifySelection(int x, int y, int offset)
    {
        // Past the last table line, the first and third flags are false. The second is true only
        // for a non-empty selection.
        if (textArea.getLineAtOffset(offset) >= tableOutput.size())
        {
            //we can't be sure that we've not let the user type to the
            //last line... so if the end of the edit is beyond or in line 
            //tableOutput.size() we're outta here :-)
            mergeUI.getMergeActions().setpopupStatus(false, x != y, false);
            return;
        }
        
        if (y == x)
        {
            mergeUI.getMergeActions().setpopupStatus(false, false, true);
            return;
        }
        
        // Same boundary rules as verifyText: both ends in one diff and before the same next diff.
        if (getDiffNumber(x) != getDiffNumber(y) ||
            whatDiffIsCaretBefore(x) != whatDiffIsCaretBefore(y))
        {   
            mergeUI.getMergeActions().setpopupStatus(false, true, false);
            return;
        }
        
        mergeUI.getMergeActions().setpopupStatus(true, true, true);
    }
}
