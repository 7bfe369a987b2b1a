/*
 * Builds one printable text for the report summary view by joining every table the view part
 * supplies, each preceded by its title. It also collects style ranges that make each title bold
 * with a double underline and that carry over each table's own styling. getPrintText fills the
 * shared range list that getStyleRanges returns, so it must run first. The font, the file name and
 * the job name all come from the same view part.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.print.IPrintable;
import com.ibm.tpf.util.print.IPrintableFontExtension;
import com.ibm.tpf.util.print.IPrintableStylesExtension;
import com.ibm.tpf.util.print.IPrintableStylesSubstitutionExtension;
import com.ibm.tpf.util.print.PrintableTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Table;

public class TraceLogAnalysisPrintable implements IPrintable, IPrintableFontExtension, IPrintableStylesExtension
                                                                    , IPrintableStylesSubstitutionExtension
{
	  private ReportSummaryViewPart  _reportSummaryViewPart; 
      private List<StyleRange>      _ranges  = new ArrayList<StyleRange>();
      
	  public TraceLogAnalysisPrintable( ReportSummaryViewPart   reportSummaryViewPart )
	  {
		  _reportSummaryViewPart = reportSummaryViewPart;
	  }
	  
	public String getPrintJobName() 
	{
		return NLS.bind( ReportResources.PRINT_ANALYSIS_JOB, _reportSummaryViewPart.getCurrentName() );
	}
	
	public String getPrintText(int lineLength) 
	{
		List<Table>     tables   =  new ArrayList<Table>();
		List<String>    titles   =  new ArrayList<String>();

		// Ranges from an earlier print are dropped, so each call describes only the text it
		// returns.
		_ranges.clear();
		
		_reportSummaryViewPart.retrieveTables( tables, titles );
		
		StringBuilder   result = new StringBuilder();
		
		// Titles are paired with tables by index, so the view part must supply at least as many
		// titles as tables.
		for ( int i = 0; i < tables.size(); ++i )
		{
			addTableTitle( result, titles.get(i), tables.get(i) );
			addTable( result, tables.get(i), lineLength );
		}
		
	    return result.toString();
	}
	
	private void addTableTitle( StringBuilder   text, String  title, Table table )
	{
		Color           foreground = table.getDisplay().getSystemColor( SWT.COLOR_BLACK );
		Color           background = table.getDisplay().getSystemColor( SWT.COLOR_WHITE );
		
		// The range starts at the current end of the text, which is exactly where the title is
		// about to be appended.
		StyleRange      range = new StyleRange( text.length(), title.length(), foreground
		                                      , background, SWT.BOLD );

		range.underlineStyle = SWT.UNDERLINE_DOUBLE;
		_ranges.add(range);
		
		text.append(title);
		text.append("\n\n");
	}

	private void addTable( StringBuilder   text, Table table, int  lineLength )
	{
		PrintableTable      ptable  = new PrintableTable( table, null, null );
		
		String              tableText = ptable.getPrintText(lineLength);
		StyleRange          ranges[]  = ptable.getStyleRanges();
		
		if ( ranges != null )
		{
			for ( int i = 0; i < ranges.length; ++i )
			{
				// Table ranges are relative to the table's own text, so each one is shifted by the
				// length already built before that text is appended. For example, a 7-character
				// title plus "\n\n" gives 9, so a table range at 3 becomes 12.
				ranges[i].start += text.length();
				_ranges.add(ranges[i]);
			}
		}
		
		text.append(tableText);
		text.append("\n\n\n");
	}


	
	@Override
	public Font getPrintFont()
	{
		return _reportSummaryViewPart.getPrintFont();
	}

	@Override
	public boolean useSystemFont()
	{
		// always use the view part's print font for this report.
		return false; 
	}

	@Override
	public StyleRange[] getStyleRanges()
	{
		// Returns the ranges built by the most recent getPrintText call; before any such call the
		// array is empty.
		return _ranges.toArray( new StyleRange[ _ranges.size() ] );
	}

	@Override
	public StyledTextPrintOptions getStyledTextPrintOptions()
	{
		StyledTextPrintOptions     options  = new StyledTextPrintOptions();
		
		options.printTextFontStyle = true;
		// Backgrounds are not printed, so the white background given to titles has no effect on
		// paper.
		options.printTextBackground = false;
		options.printTextForeground = true;
		options.jobName = getPrintJobName();
		
		return options;
	}

	@Override
	public String getFileName()
	{
		return _reportSummaryViewPart.getCurrentName();
	}
	
}
