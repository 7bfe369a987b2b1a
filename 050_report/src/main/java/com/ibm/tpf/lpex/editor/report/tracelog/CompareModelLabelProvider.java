/*
 * Supplies text, colors and styled ranges for the rows of the trace log compare tree.
 * getColumnText maps each column to one field of a report item, and getLabelText builds the column
 * 0 text from a short name plus its parameters. update paints rows whose parameters differ, or
 * whose flag is 2, with the difference background. It colors bracketed text and each differing
 * parameter in column 0, and it highlights two fixed message rows across all columns. After such a
 * message row, an inherited counter makes update skip the remaining columns of that row.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportProperty;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Label provider for the Compare result part to setup the element text and bg+fg 
 * 
 *
 */
public class CompareModelLabelProvider extends ReportModelLabelProvider 
{
	
	public String getColumnText( Object element, int columnIndex )
	{
	     if (element instanceof IReportItem )
	     { 	
	    	IReportItem item=(IReportItem)element;
	    	
	    	// Columns 1 to 7 show item fields directly, column 0 shows the name or the built
	    	// label, and column 8 shows the converted timestamp. Any other column, and any
	    	// non-item element except a string in column 0, gets an empty string.
	    	if (columnIndex == 1) return item.getTraceGroup();
	    	else  if (columnIndex == 2) return item.getModule();
		    else  if (columnIndex == 3) return item.getLoadset();
		    else  if (columnIndex == 4) return item.getObject();
		    else  if (columnIndex == 5) return item.getPSW();
		    else  if (columnIndex == 6) return item.getIS();
		    else  if (columnIndex == 7) return item.getObjDisp();
		    else  if (columnIndex == 0) 
		    {
		    	// The two fixed messages are returned as their raw name, so update can find them
		    	// by that same text.
		    	if (item.getName().contains("The ECB Trace buffer has overflowed since last step. Information may be missing."))
		    	{
			    	return item.getName();
		    	}
		    	if (item.getName().contains("Program execution action occurred."))
		    	{
			    	return item.getName();
		    	}
		    	// With macro details on, macros show their full name instead of the built label.
		    	if ((item instanceof ReportMacroItem) && (_showMacroDetails))
		    	{
		    		return ((ReportMacroItem)item).getName();
		    	}
		    	else
		    	{
		    		// This is null for item types other than functions and macros, because
		    		// getLabelText builds text only for those two types.
		    		return getLabelText(element);
		    	}
		    }
	    	else  if (columnIndex == 8)
	        { 
	    	     String str=item.getTimeStamp();
	    	     return convertTimeStamp(str);
	        }		    
	     }
	     else if (element instanceof String)
	     {
	        if ( columnIndex ==0)
	        {
	        	return (String)element;
	        }
	     }
	     
	     return "";
	}
	
	public void update(ViewerCell cell)
	{
		IThemeManager themeManager = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
		Color   forecol = themeManager.getCurrentTheme().getColorRegistry()
				                            .get("com.ibm.tpf.util.TPFToolkitECBTraceLineHighlightFG");
		Color   backcol = themeManager.getCurrentTheme().getColorRegistry()
                .get("com.ibm.tpf.util.TPFToolkitECBTraceLineHighlightBG");

		 Object	 item=cell.getElement();
		 int index=cell.getColumnIndex();
		 // A nonzero counter means this cell belongs to a message row whose columns were already
		 // colored.
		 if (thisEntryIsSpecialMessage == 0)
		 {
			 cell.setText(getColumnText(item,index));
			 cell.setImage(getColumnImage(item,index));
		     if (index == 0) 
		     {
		    	 if( item instanceof  IReportItem)
		         {
		    		 // A column 0 cell whose item has differing parameters paints the background
		    		 // of every column in its row.
		    		 if(!isParmEqual((IReportItem)item))
		    		 {		    			
		    			 int nCols = ((TreeViewer) getViewer()).getTree().getColumnCount();
		    			 Color backgroundCol= TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareDiffBGDefinition");
		    			 for (int i = 0; i < nCols; i++) 
		    			 {							
		    				cell.getViewerRow().setBackground(i,backgroundCol);	    		
		    			 }		         
		    		 }
		    		 
		    		 // An item with flag 2 gets the same difference background even when its
		    		 // parameters match.
		    		 if(((IReportItem)item).getFlag() == 2){
		    			 int nCols = ((TreeViewer) getViewer()).getTree().getColumnCount();
		    			 Color backgroundCol= TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareDiffBGDefinition");
		    			for (int i = 0; i < nCols; i++) {
		    				cell.getViewerRow().setBackground(i,backgroundCol);
		    			}
		    		 }
		    		 
		    		 
		    		 if(index ==0){
		    			String text = cell.getText();
		    			List<StyleRange> rangeList = new ArrayList<StyleRange>();
		    			StyleRange[] ranges = new StyleRange[0];
		    			
		    			//Color the bracketed part of the text
		    			int start=text.indexOf('[');
		    			if( start > -1){
		    				int end=text.indexOf("]",start+1);
		    				if(end == -1){
		    					end = text.length();
		    				}
        					TextStyle ts = new TextStyle(getFont(cell.getFont()),
	 		                			getBracketColor(), null);
        					StyleRange range = new StyleRange(ts);
        					range.start = start;
        					range.length = end- start +1;
        					rangeList.add(range);
		    			}
		    			
		    			//If parms differ , color them
		    			if(!isParmEqual((IReportItem)item)){
		    				// The text between the first '(' and the last ')' is split like
		    				// getLabelText joins it: by spaces for macros and by commas for
		    				// functions. The indices from getParmDiffer select entries of that
		    				// split.
		    				int pstart = text.indexOf('(');
		    				if(pstart>-1){
		    					int pend = text.lastIndexOf(")");
		    					String pstr = text.substring(pstart+1,pend);
		    					String pArr[];
		    					if( item instanceof ReportMacroItem ){
		    						pArr = pstr.split(" ");
		    					}else{
		    						pArr=pstr.split(",");
		    					}
		    					
		    					// isParmEqual returns false only for function and macro items, so
		    					// this list always comes from one of those two types.
		    					List<Integer> list = getParmDiffer( (IReportItem)item);		    					
		    					for(int i=0;i<list.size();i++){
		    						TextStyle ts = new TextStyle(getFont(cell.getFont()),
			 		                			getParmDiffColor(), null);
				        					StyleRange range = new StyleRange(ts);
				        					// Each range starts at the first occurrence of that
				        					// parameter anywhere in the text. For example, "f
				        					// (a=1,b=2)" with difference index 1 splits into "a=1"
				        					// and "b=2", and "b=2" is found at 7 with length 3.
				        					range.start = text.indexOf(pArr[list.get(i)]);
				        					range.length = pArr[list.get(i)].length();
				        					rangeList.add(range);
		    					}
		    				}
		    			}
		    			
		    			// Style ranges are set only when at least one range was built.
		    			if(rangeList.size()>0){
		    				ranges=rangeList.toArray(new StyleRange[0]);
		    				cell.setStyleRanges(ranges);
		    			}
		    		}
		         }
		         
		    	 // The two message rows take their foreground and background from theme color
		    	 // entries and ignore the difference coloring.
		    	 if (cell.getText().contains("The ECB Trace buffer has overflowed since last step. Information may be missing.")) 
				 {
		    		 int nCols = ((TreeViewer) getViewer()).getTree()
                            	.getColumnCount();
		    		 for (int i = 0; i < nCols; i++) 
		    		 {
		    			 cell.getViewerRow().setForeground(i, forecol);
		    			 cell.getViewerRow().setBackground(i, backcol);
		    		}

					// Skip updating the remaining columns of this message row
		    		thisEntryIsSpecialMessage = nCols - 1;
		    	} 
		    	else if (cell.getText().contains(
						"Program execution action occurred.")) 
		    	{
		    		int nCols = ((TreeViewer) getViewer()).getTree()
		    			.getColumnCount();
		    		for (int i = 0; i < nCols; i++) 
		    		{
		    			cell.getViewerRow().setForeground(i, forecol);
		    			cell.getViewerRow().setBackground(i, backcol);
		    		}

		    		// Skip updating the remaining columns of this message row
		    		thisEntryIsSpecialMessage = nCols - 1;
		    	}
		    }
		    // Runs after this method's own text and coloring, for every cell that is not skipped.
		    superUpdate(cell);
		 }
		 else
		 {
			 // Counts down the skipped columns. For example, with 9 columns a message row sets the
			 // counter to 8, and the next 8 calls land here. This depends on the row's other
			 // columns being updated right after column 0.
			 --thisEntryIsSpecialMessage;
		 }
	}
	
	public static String getLabelText(Object element)
	{
	    // Any other element gives null.
	    if ((element instanceof ReportMacroItem ) || (element instanceof ReportFunctionItem))
	    {
	    	IReportItem   item=(IReportItem)element;
	    	String  text=item.getShortName();
	    	ReportProperty  parms;
	    	if(item instanceof ReportFunctionItem)
	    	{
		    	parms = ((ReportFunctionItem)item).getParameters(
		    		((ReportFunctionItem)item).getParameters());
		    	
		    	if(parms!=null)
		    	{
			    	List<ReportProperty>  parmList=parms.getChildren();
			    	// Without a child list, no parentheses are added at all.
			    	if(parmList != null)
			    	{
				    	text+=" (";
			    		for(int i=0;i<parmList.size();++i)
				    	{
				    		String parameter = parmList.get(i).getproperty();
				    		String value = parmList.get(i).getValue();
				    		String name;
				    		// The parameter name is the part after the last space of the property.
				    		// For example, "int len" with value "4" and "char buf" with no value
				    		// give "f (len=4,buf)".
				    		int start = parameter.lastIndexOf(" ");
				    		if(start > -1){
				    			name = parameter.substring(start+1);
				    		}else{
				    			name= parameter;
				    		}
				    		if(i==0){
				    			text+= name+ (value==null?"":"="+value);		    		
				    		}else{
				    			text+="," +name+(value==null?"":"="+value);		    					    			
				    		}
			    		}
			    		text+=")";
			    	}
		    	}
	    	}else if(item instanceof ReportMacroItem){
	    		// Macro parameters are appended as a single string, which update later splits on
	    		// spaces.
	    		if(((ReportMacroItem)item).getParameters()!=null)
	    			text+=" (" +((ReportMacroItem)item).getParameters()+")";
	    	}
		    	String result = new String(text);

		    	// Flag 1 adds a bracketed suffix, which update colors; flag 2 is shown only
		    	// through the background in update.
		    	if(((IReportItem)element).getFlag()==1)
		    		result += " [children has differences]";
		    	
    			return result;
    		}
	    	return null;
	}
	
	public boolean isParmEqual(IReportItem item)
	{
		if( item instanceof ReportFunctionItem){
			return ((ReportFunctionItem)item).getParmEqualFlag();
		}else if( item instanceof ReportMacroItem){
			return ((ReportMacroItem)item).getParmEqualFlag();			
		}
		// Items that are neither functions nor macros count as equal, so this check never marks
		// them.
		return true;
	}
	
	private Color bracketColor;
	private Color parmDiffColor;
	
	private Color getBracketColor()
	{
		// Created on first use and kept until dispose, which frees it and clears the field so that
		// a later call creates a new one.
		if (bracketColor == null) {
			bracketColor = new Color(null, new RGB(149,125,71));
		}
		return bracketColor;
	}
	
	private Color getParmDiffColor()
	{
		if (parmDiffColor == null) {
			parmDiffColor = new Color(null, new RGB(255,0,0));
		}
		return parmDiffColor;
	}
	
	public void dispose()
	{
		if (bracketColor != null) {
			bracketColor.dispose();
			bracketColor = null;
		}
		if (parmDiffColor != null) {
			parmDiffColor.dispose();
			parmDiffColor = null;
		}
		super.dispose();
	}
	
	private List<Integer> getParmDiffer (IReportItem item)
	{
		if( item instanceof ReportFunctionItem){
			return ((ReportFunctionItem)item).getParmDiffs();
		}else if( item instanceof ReportMacroItem){
			return ((ReportMacroItem)item).getParmDiffs();			
		}
		// Returns null for other types; update calls this only after isParmEqual returns false.
		return null;
	}
	
}
