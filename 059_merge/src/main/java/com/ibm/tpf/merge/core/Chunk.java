package com.ibm.tpf.merge.core;

import com.ibm.tpf.merge.util.StringUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

public class Chunk implements Serializable, IMergeCoreConstants
{
	private static final long serialVersionUID = 4198749441181498886L;
	
	private static boolean DEBUG_ = TPFMerge.DEBUG_ALL;
	
	private int 		xstart = 0;
	private int 		xend = 0;
	private String 		xtype = " ";
    private boolean 	xtext = false;
	private Vector<String> 		xdiff = null;

	protected Chunk()
	{
		xstart = 0;
		xend = 0;
		xtype = "e";
		xtext = false;
		xdiff = null;
	}

	/**
	 * The diff Vector is shared, not copied, so text added through either chunk shows in both.
	 */
	protected Chunk(Chunk chunk)
	{
		xstart = chunk.xstart;
		xend = chunk.xend;
		xtype = chunk.xtype;
		xtext = chunk.xtext;
		xdiff = chunk.xdiff;
	}

	protected Chunk(int s, int e, String ct, int dt, boolean txt, Vector<String> difftext)
	{
		xstart = s;
		xend = e;
		xtype = ct;
		xtext = txt;
		xdiff = difftext;
		if(DEBUG_) System.out.println("Chunk.Chunk: xstart=" + xstart + ", xend=" + xend + ", xdiff=" + xdiff);
	}

    /**
     * Like the copy constructor, this shares the other chunk's diff Vector.
     */
    protected Chunk assign(Chunk chunk)
	{
        xstart = chunk.xstart;
        xend = chunk.xend;
        xtype = chunk.xtype;
        xtext = chunk.xtext;
		xdiff = chunk.xdiff;
		if(DEBUG_) System.out.println("Chunk.assign: xstart=" + xstart + ", xend=" + xend + ", xdiff=" + xdiff);
        return this;
	}

	protected int getstart()
	{
        return xstart;
	}

	protected int getend()
	{
		return xend;
	}

	protected String gettype()
	{
		return xtype;
	}

    protected boolean gettext()
    {
        return xtext;
    }

	protected Vector<String> getdiff()
	{
		return xdiff;
	}

	protected void setText(boolean t)
	{
		xtext = t;
	}

	/**
	 * Negative values are ignored. Returning this lets calls be chained.
	 */
	public Chunk setStart(int s)
 	{
		if(s >= 0) {
	    	xstart = s;
		}
		return this;
	}

	public Chunk setEnd(int e)
	{
		if(e >= 0) {
            xend = e;
		}
		return this;
	}

	protected Chunk setType(String t)
	{
		xtype = t;
		return this;
	}

	/**
	 * The Vector is created on first use, so getdiff() returns null until text is added.
	 */
	protected void addDiffText(String s)
	{
		if(xdiff == null)
			xdiff = new Vector<String>();

		xdiff.addElement(s);

		if(DEBUG_) System.out.println("Chunk.addDiffText: add xdiff element " + s +
									  " length=" + s.length());
	}

	/**
	 * Empties the Vector but keeps it, so getdiff() returns an empty Vector afterwards, not null.
	 */
	protected void clearDiffText()
	{
		if(xdiff != null)
			xdiff.removeAllElements();
	}
    
	protected Chunk equaloperator(Chunk chunk)
	{
		return assign(chunk);
	}

    /**
     * Only start, end and type are compared. The text flag and diff lines are ignored.
     */
    protected boolean equal(Chunk chunk)
	{
		if (xstart == chunk.xstart
		&& xend == chunk.xend
		&& (xtype == chunk.xtype || (xtype != null && xtype.equals(chunk.xtype))))
			return true;
		else
			return false;
	}

	protected boolean notequal(Chunk chunk)
	{
		return !equal(chunk); // Just do the opposite of equal()
	}

	protected boolean notequaloperator(Chunk chunk)
	{
		return notequal(chunk);
	}

    @Override
    public String toString()
	{
        String msg;

        msg = "--------------\n";
        msg += "Start: " + xstart + '\n';
        msg += "End: " + xend + '\n';
        msg += "Type: " + xtype + '\n';
        msg += "Text: " + xtext + '\n';
		if(xdiff != null)
		{
			if(xdiff.size() != 0)
			{
				msg += "Diff string: \n";
				for(int i=0; i < xdiff.size();)
				{
					msg += xdiff.elementAt(i++) + '\n';
				}
			}
		}
		msg += "-----------------";
        return msg;
	}

    protected void print()
    {
        System.out.println(this);
    }

    protected void print(PrintWriter fOut)
    {
        fOut.println(this);
    }
	
    /**
     * Copies lines xstart..xend, 1-based and inclusive, out of the newline-separated buffer into
     * the diff text unless nodiffs is set. Returns 1 if the last line read holds only spaces, tabs
     * or newlines, and 0 otherwise. It also returns 1 when the guard below skips all work.
     */
    protected int addTextCHUNK(char line[], boolean nodiffs)
    {
        int lastCRLFidx;
        int nextCRLFidx;
        String nextLine=null;
		int cnt;
		int blankline=1;

		if(DEBUG_)
		{
			System.out.println("Chunk.addTextCHUNK: Enter");
			System.out.println("                    size of line is " + line.length);
			System.out.println("                    terse is " + nodiffs);
            System.out.println("                    line=[" + new String(line) + "]");
            System.out.println("                    xstart is " + xstart);
			System.out.println("                    xend is " + xend);
			System.out.println("                    xtype is " + xtype);
            System.out.println("                    xtext is " + xtext);
		}

		if((xstart > 0) &&
		(xend > 0) &&
		(line != null) &&
		!"a".equals(xtype)) // No need to look for text if we are just doing adds
		{
			// Both ends are included, so xstart=3 and xend=5 give cnt=3.
			cnt = (xend - xstart + 1);
			if(DEBUG_) System.out.println("Chunk.addTextCHUNK: Working with this many lines: cnt= " + cnt);            

			// Find where we are starting in the input line,
			// then read cnt lines past there.
			lastCRLFidx = 0;
			nextCRLFidx = 0;

			// First, we skip to the right line in the
			// data structure.
			for(int i=1; i < xstart; i++)
			{
				// Each pass steps past one newline, so after xstart-1 passes lastCRLFidx is the
				// first character of line xstart.
				nextCRLFidx = findCRLF(line, lastCRLFidx);
				lastCRLFidx = 1 + nextCRLFidx;
			}

			for(int i=0, idx=xstart; (i < cnt); idx++)
			{
				if(idx > xend)
					break;

				if(DEBUG_) System.out.println("Chunk.addTextCHUNK: idx is " + idx);

				nextCRLFidx = findCRLF(line, lastCRLFidx);
				if (nextCRLFidx >= line.length)
				{
					// This only happens when there is no
					// end of line character in the data.
					nextLine = restOfLine(line, lastCRLFidx);
				}
				else if (nextCRLFidx == 0)
				{
					// Dealing with a blank line (just LF instead of a CRLF):
					// just create a zero length String.
					nextLine = new String("");
				}
				else if (line[nextCRLFidx-1] == '\r')
				{
					// If is a CRLF (not just a NL), then the index given from findCRLF() is the NL, back up 1 more to reach \r
					// don't include the \r in the return string
					nextLine = new String(line, lastCRLFidx, (nextCRLFidx-lastCRLFidx-1));
				}
				else
				{
					// NL comes alone, not as CRLF, so only the \n
					// has to be excluded
					nextLine = new String(line, lastCRLFidx, (nextCRLFidx-lastCRLFidx));
				}
				lastCRLFidx = 1 + nextCRLFidx; // Next time, start searching at the
				//next character. findCRLF() will do the right thing.
				i++;
				if(DEBUG_) System.out.println("Chunk.addTextCHUNK: nextLine is ***" + nextLine + "***");
                // A line counts as blank when its leading run of spaces, tabs and newlines covers
                // the whole string, so an empty line is blank.
                if((StringUtil.strspn(nextLine, " \t\n")) < nextLine.length())
                {
                    blankline = 0; // This is not a blank line.
                }
                else
                {
                    blankline = 1; // This is a blank line.
                }
                // With nodiffs set, the text is neither stored nor flagged through setText.
                if(nodiffs == false)
				{
					addDiffText(nextLine);
					setText(true);
				}
				else
					nextLine = null;
			} // end for
		}
       return(blankline);
	}
                                           
	/**
	 * Returns the index of the next '\n' at or after offset, or line.length when there is none.
	 */
	private int findCRLF(char[] line, int offset)
	{
		int i;
		// Start at offset within the line and
		// move until you hit a NL, or you
		// reach the end of the data, in which
		// case the result is at least line.length.
		for(i = offset; ((i < line.length) && (line[i] != '\n')); i++)
        {
		}

		return(i);
	}

	private String restOfLine(char[] line, int offset)
	{
		String nextLine=null;

		// copy from offset to end of line
		nextLine = new String(line, offset, line.length - offset);
		return(nextLine);
	}
}   /* End of class Chunk */
