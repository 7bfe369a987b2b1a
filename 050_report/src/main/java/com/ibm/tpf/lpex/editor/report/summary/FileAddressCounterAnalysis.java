/*
 * Counts macro items by the file address found in their parameters, with one row per address. Each
 * row gets one column per macro name and another per macro family that the macro belongs to.
 * Function items always produce a null key, so they are never counted. Row totals are off, and the
 * family columns are sorted ahead of the macro columns.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamily;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamilyUtils;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class FileAddressCounterAnalysis extends AbstractReportCounterAnalysis
{
	private final String FILE_PARM = "F-";
	private final String UNFRC_PARM = "UNFRC";
	
	public FileAddressCounterAnalysis()
	{
		_calculateTotals = false;
	}
	
	@Override
	protected String getHeader(ReportFunctionItem item)
	{
		return null;
	}

	@Override
	protected String getHeader(ReportMacroItem item)
	{
        return item.getMacro();
	}

	@Override
	protected String getKey(ReportFunctionItem item)
	{
		return null;
	}
	
	@Override
	public String getMainColumn()
	{
		return ReportResources.ADDRESS;
	}

	@Override
	protected String getKey(ReportMacroItem item)
	{
		// Rows are keyed by the text after the file-parameter prefix, so "F-1234" gives key
		// "1234". Items without such a token have a null key and are skipped.
		String parms = item.getParameters();
		return getFileAddress(parms);
	}

	/**
	 * Returns the first token that starts with the prefix, with the prefix removed; later matching
	 * tokens are ignored.
	 */
	private String getFileAddress(String parms)
	{
		StringTokenizer tokenizer = new StringTokenizer(parms);
		while(tokenizer.hasMoreTokens())
		{
			String parm = tokenizer.nextToken();
			if(parm.startsWith(getFileParm()))
			{
				return parm.substring(getFileParm().length());
			}
		}
	    return null;
	}

	/**
	 * Overridable hook that lets subclasses key rows by a different parameter prefix.
	 */
	protected String getFileParm()
	{
		return FILE_PARM;
	}
	
	public String getAnalysisName() 
	{
		return ReportResources.FILE_ADDRESS;
	}
	
	@Override
	public int getMainColumnWidth()
	{
		return 110;
	}
	
	/**
	 * Each macro item is counted twice: once under its macro name through super.count, and once
	 * under its family name. For example, a matching macro with "F-1234" adds 1 to both columns of
	 * row "1234", and also to both column totals and the grand TOTAL. UNFRC macros, and macros
	 * with no family, get only the macro-name column.
	 */
	@Override
	public void count(IReportItem item) 
	{
		super.count(item);
		
		if(item instanceof ReportMacroItem)
        {
          String key = getKey((ReportMacroItem)item);
          String header = getFamilyHeader((ReportMacroItem)item);
          
          String macro = ((ReportMacroItem)item).getMacro();
          if(key != null && header != null && macro != null && !macro.equals(UNFRC_PARM))
          {
        	  count(key, header);
          }
        }
	}

	/**
	 * Given a report item, determine the macro family to output into the count report.
	 * 
	 * @param item the report item
	 * @return the macro family header
	 */
	private String getFamilyHeader(ReportMacroItem item)
	{
		// Families are scanned in HashMap order, so if a macro matches several family expressions,
		// the one returned is not defined.
		HashMap<String, String> families = MacroFamilyUtils.getMacroFamilies();
		for(Iterator<String> i = families.keySet().iterator(); i.hasNext();)
		{
			String familyName = i.next();
			MacroFamily family = new MacroFamily(familyName, families.get(familyName));
			
			if (ReportModel.matches(family.getExpression(), item.getMacro(), true, false))
				return familyName;
		}
		
		return null;
	}

	/**
	 * Return if a string is a macro family name.
	 * 
	 * @param header the string value
	 * @return true if the string is a macro family name, otherwise false
	 */
	private boolean isFamilyHeader(String header)
	{
		HashMap<String, String> families = MacroFamilyUtils.getMacroFamilies();
		for(Iterator<String> i = families.keySet().iterator(); i.hasNext();)
		{
			String familyName = i.next();
			if (familyName.equals(header))
			    return true;
		}
		return false;
	}
	
	@Override
	public List<String> getItemList()
	{
		// Family names sort before macro names, and each group is sorted alphabetically. For
		// example, [B, FAM, A] becomes [FAM, A, B] when only FAM is a family.
		if (!_sorted) 
        {
            Collections.sort(_items, new Comparator<String>()
				    {
                        public int compare(String s1, String s2)
                        {
                            boolean s1_isHeader = isFamilyHeader(s1);
                            boolean s2_isHeader = isFamilyHeader(s2);
                            
                            if ((s1_isHeader && s2_isHeader) || (s1_isHeader == false && s2_isHeader == false))
                                return s1.compareTo(s2);
                            
                            if (s1_isHeader)
                                return -1;
                            
                            return 1;
                        }		
				    });
			_sorted = true;
		}
		
		return _items;
	}

}
