/*
 * A background thread wakes every poll interval and reads the current text selection on the UI
 * thread. It maps the selection's offset to a document line and notifies registered listeners only
 * when that line differs from the last one seen. Each add or remove replaces the listener array
 * with a copy. Calling setStatus(true) stops the loop by setting a flag and interrupting the
 * sleep; a BadLocationException sets the same flag.
 */
package com.ibm.tpf.util;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;

public class CursorPollingThread extends Thread
{
	private IDocument document;
	private ISelectionProvider selectionProvider;
	private int lastLine;
	private ICursorPositionListener[] lineChangeListeners;
	/**
	 * Stop flag shared with the UI-thread runnable; run() resets it to false on entry.
	 */
	private boolean _status = false;
	private static final long DEFAULT_POLL_TIME = 1000;
	private long pollTime = DEFAULT_POLL_TIME;
	
	public CursorPollingThread(IDocument document, ISelectionProvider selectionProvider)
	{
		this.document = document;
		this.selectionProvider = selectionProvider;
		setName("CursorPollingThread"); //$NON-NLS-1$
	}
	public void addLineChangeListener(ICursorPositionListener lineChangeListener)
	{
		if (lineChangeListeners != null)
		{
			// Copies into an array one longer; duplicates are not checked, so a listener added
			// twice is notified twice.
			ICursorPositionListener[] temp = new ICursorPositionListener[lineChangeListeners.length+1];
			for (int i=0; i<lineChangeListeners.length; i++)
			{
				temp[i] = lineChangeListeners[i];
			}
			temp[lineChangeListeners.length] = lineChangeListener;
			lineChangeListeners = temp;
		}
		else
		{
			lineChangeListeners = new ICursorPositionListener[] {lineChangeListener};
		}		
	}
	public void removeLineChangeListener(ICursorPositionListener lineChangeListener)
	{
		if ((lineChangeListeners != null) && (lineChangeListeners.length>0))
		{
			ICursorPositionListener[] temp = new ICursorPositionListener[lineChangeListeners.length-1];
			boolean removed = false;
			int tempIndex = 0;
			for (int i=0; i<lineChangeListeners.length; i++)
			{
				// Only the first entry equal to the argument is dropped; if none matches, the
				// array is left unchanged.
				if (!removed && lineChangeListeners[i].equals(lineChangeListener))
				{
					// don't copy this entry in
					removed = true;
					continue;
				}
				// The array is one shorter than the original, so with no match the last entry has
				// no slot; this check skips it.
				if (tempIndex<temp.length)
				{
					temp[tempIndex++] = lineChangeListeners[i];
				}
			}
			if (removed)
				lineChangeListeners = temp;
		}
	
	}
	public void setPollTime(long millis)
	{
		pollTime = millis;
	}
	public void setStatus(boolean state)
	{		
		_status = state;
		// Interrupting ends a pending sleep at once through InterruptedException.
		if (_status == true)
			this.interrupt();
	}
	public void run()
	{
        _status = false;
        while(!_status)
        {
		    // poll the cursor position for changes
		    try 
		    {
				sleep(pollTime);
				
				// Rechecked after waking because the flag may have been set during the sleep.
				if (_status)
					// done, exit loop
					break;
				
				// initiate call to process the selection
				Display.getDefault().syncExec(new Runnable(){				
					public void run() 
					{
					    // update the line number if necessary
						ISelection selection = CursorPollingThread.this.selectionProvider.
						    getSelection();
						if (selection instanceof ITextSelection) 
						{								
		                    ITextSelection textSelection= (ITextSelection) selection;
		                    int nextOffset= textSelection.getOffset();
		                    try 
		                    {
		                        int lineNumber= CursorPollingThread.this.document.
		                            getLineOfOffset(nextOffset);
		                        if(lineNumber != CursorPollingThread.this.lastLine) 
		                        {
		                            CursorPollingThread.this.lastLine= lineNumber;
		                            fireLineNumberChangeEvent(lineNumber);
		                        }
		                    } 
		                    catch(BadLocationException e) 
		                    {
		                        // The offset is outside the document, so the loop stops after this
		                        // pass.
		                        CursorPollingThread.this._status = true;
		                    } // end catch
						}
					}
				});	
			} 
		    catch (InterruptedException e) {
		        // end, or sleep interrupted
		        break;
		    }
        }
	}
	private void fireLineNumberChangeEvent(int lineofcursor)
	{
		for (int i=0; ((lineChangeListeners!= null) && (i<lineChangeListeners.length)); i++)
		{
			lineChangeListeners[i].cursorPositionChanged(lineofcursor);
		}
	}
	
}
