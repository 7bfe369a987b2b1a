package com.ibm.tpf.system.codecoverage.lte;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.revisions.Revision;
import org.eclipse.jface.text.source.LineRange;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextStyle;

/**
 * Groups line numbers into contiguous ranges for one coverage state. Subclasses supply the status,
 * percentage, color and id.
 */
public abstract class LTELinesRevision extends Revision {
    
	protected Date d;
	protected String hostName;
	protected String session;
	protected String timestampDirName;
	protected String parentModuleName;
	/**
	 * rangeStart and rangeEnd are parallel, so index i holds the first and last line of range i,
	 * inclusive. curRangeNumber is the last index, or -1 while no entry has been added.
	 */
	private Vector<Integer> rangeStart = new Vector<Integer>();
	private Vector<Integer> rangeEnd = new Vector<Integer>();
	private int curRangeNumber = -1;
	
	
	/**
	 * Construct an LTELinesRevision.
	 * 
	 * @param d The date and time the LTE results file was last modified.
	 * @param hostName The host name for the system.
	 * @param session The PTF session.
	 * @param timestampDirName The timestamp format the way it is on the system (not as it is displayed to the user).
	 * @param parentModuleName The parent module name.
	 */
	
    public LTELinesRevision(Date d, String hostName, String session, String timestampDirName, String parentModuleName)
    {
    	
    	this.d = d;
    	this.hostName = hostName;
    	this.session = session;
    	this.timestampDirName = timestampDirName;
    	this.parentModuleName = parentModuleName;
    	
    }
    
    
    /**
     * Hover text as HTML. d must not be null, because it is formatted unchecked.
     */
    public Object getHoverInfo() 
    {
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("<b>").append(LTEResources.LTELinesRevision_statusLabel).append(": </b> ").append(getHoverStatus());
		buf.append("<br><b>").append(LTEResources.LTELinesRevision_percentageLabel).append(": </b> ").append(getPercentage()).append("%");
		buf.append("<p></p>");
		buf.append("<p></p>");
		buf.append("<b>").append(LTEResources.LTELinesRevision_hostLabel).append(": </b> ").append(hostName);
		buf.append("<br><b>").append(LTEResources.LTELinesRevision_sessionLabel).append(": </b> ").append(session);
		buf.append("<br><b>").append(LTEResources.LTELinesRevision_parentModuleLabel).append(": </b> ").append(parentModuleName);
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG,  DateFormat.MEDIUM);
		buf.append("<br><b>").append(LTEResources.LTELinesRevision_dateLabel).append(": </b> ").append(format.format(d));

		return buf.toString();
		
	}
    
    
	public String getHoverInfoForAnnotation()
	{
		
		/*
		 * define a Styler for bolding labels in the hover text
		 */
		StyledString.Styler boldStyler = new StyledString.Styler() 
		{	
			public void applyStyles(TextStyle textStyle) 
			{
				Font boldFont = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
				textStyle.font = boldFont;
			}
		};

		StyledString buf = new StyledString();
		
		buf.append(LTEResources.LTELinesRevision_statusLabel).append(":  ", boldStyler);
		buf.append(getHoverStatus()).append("\n").append("\n");
		buf.append(LTEResources.LTELinesRevision_percentageLabel).append(": ", boldStyler);
		buf.append(getPercentage() + "").append("%").append("\n");
		buf.append("\n");
		buf.append(LTEResources.LTELinesRevision_hostLabel).append(":  ", boldStyler);
		buf.append(hostName).append("\n");
		buf.append(LTEResources.LTELinesRevision_sessionLabel).append(": ", boldStyler);
		buf.append(session).append("\n");
		buf.append(LTEResources.LTELinesRevision_parentModuleLabel).append(": ", boldStyler);
		buf.append(parentModuleName).append("\n");
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG,  DateFormat.MEDIUM);
		buf.append(LTEResources.LTELinesRevision_dateLabel).append(": ", boldStyler);
		buf.append(format.format(d));

		return buf.toString();
		
	}
	
	
	public abstract String getHoverStatus(); // focus status (executed, not executed, etc.)
	public abstract int getPercentage(); // percentage of lines in that state
	public abstract RGB getColor();
	public abstract String getId();
	
	
	public Date getDate()
	{
		
		return d;
	
	}
	
	
	/**
	 * Adds a line table entry to the Revisions model.
	 * 
	 * @param entry The line table entry to add to the model.
	 */
	public void addLTEEntry(LTEEntry entry)
	{
		
		try
		{
			// Entries must arrive in ascending line order. A line one past the current end extends
			// that range, and any other line starts a new one. For example, lines 4, 5, 6, 9 give
			// ranges 4-6 and 9-9, and a repeated line starts a new single-line range.
			int startLine = entry.getLineNumber();
			if (curRangeNumber < 0)
			{
				curRangeNumber++;
				
				rangeStart.add(startLine);
				rangeEnd.add(startLine);
			}
			else
			{
				if (startLine == (rangeEnd.get(curRangeNumber).intValue() + 1))
					rangeEnd.setElementAt(startLine, curRangeNumber);
				else
				{
					curRangeNumber++;
					
					rangeStart.add(startLine);
					rangeEnd.add(startLine);
				}
			}
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTELinesRevision.class.getName(), 
				"Error occurred while adding LTE entry: " + e.getMessage(),   50);
		}
			
	}
	
	
	/**
	 * Add ranges to this LTELinesRevision.
	 */
	public void addRanges()
	{
		
		// Call this after all addLTEEntry calls. If an error occurs, the remaining ranges are
		// skipped.
		try
		{		
			int start;
			int end;
			for (int i = 0; i < rangeStart.size(); i++)
			{		
				start = rangeStart.elementAt(i).intValue();
				end = rangeEnd.elementAt(i).intValue();
				// Inclusive end becomes a count, so start 4 and end 6 give LineRange(4, 3).
				addRange(new LineRange(start, end - start + 1));
			}
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTELinesRevision.class.getName(), 
				"Error occurred while adding ranges to LTE revision: " + e.getMessage(),   50);
		}
	
	}
    
}
