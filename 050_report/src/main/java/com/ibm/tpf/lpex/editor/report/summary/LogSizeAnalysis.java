/*
 * Counts allocations by requested size, giving one row per size and a single COUNT column. The
 * size comes from the "size=" argument of an allocation function, or from the SIZE- parameter of
 * an EHEAPC allocation macro. Sizes are zero-padded into keys, and macro items for the
 * cmaloc-style objects are skipped before counting.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.StringTokenizer;

public class LogSizeAnalysis extends AbstractReportCounterAnalysis
{
    private final String MACRO = "EHEAPC";
    private final String MACRO_PARMS = "(^MALOC$|^CALOC$|^RALOC$)";
    private final String FUNCTIONS = "(^malloc$|^calloc$|^realloc$|^malloc64$|^calloc64$|^realloc64$)";
    private final String SIZE_MACRO = "SIZE-";
    private final String SIZE_FUNCTION = "size_t ";
    private final String OBJECTS = "(^cmaloc$|^ccaloc$|^craloc$)";
    
    public LogSizeAnalysis()
    {
        _calculateTotals = false;
    }
    
    @Override
    protected String getHeader(ReportFunctionItem item)
    {
        if (!item.isReturn() && ReportModel.matches(FUNCTIONS, item.getFunction(), true, false))
        {
            return ReportResources.COUNT;
        }
        return null;
    }
    
    @Override
    protected String getHeader(ReportMacroItem item)
    {
        // The header depends only on the macro name, but getKey also requires an allocation
        // parameter. So EHEAPC FREE items get no key and are not counted.
        if (item.getMacro().equals(MACRO))
        {
            return ReportResources.COUNT;
        }
        return null;
    }
    
    @Override
    protected String getKey(ReportFunctionItem item)
    {
        if (!item.isReturn() && ReportModel.matches(FUNCTIONS, item.getFunction(), true, false))
        {
            String parameters = item.getParameters();
            return getFunctionSize(parameters);
        }
        return null;
    }
    
    /**
     * Splits on commas and takes the first argument that starts, case-insensitively and after
     * trimming, with "size_t " and that contains a lowercase "size=". For example, "void *p,
     * size_t size=64" yields "0000000000000064".
     */
    private String getFunctionSize(String parameters)
    {
        StringTokenizer tokenizer = new StringTokenizer(parameters, ",");
        while (tokenizer.hasMoreTokens())
        {
            String parm = tokenizer.nextToken();
            if (parm.toLowerCase().trim().startsWith(SIZE_FUNCTION) && parm.contains("size="))
            {
                int index = parm.indexOf("=");
                if (index > 1)
                {
                    return adjustSize(parm.substring(index+1));
                }
            }
        }
        return null;
    }
    
    /**
     * Left-pads with '0' to at least 16 characters, so digit strings of different lengths compare
     * as strings in numeric order. Strings of 16 or more characters are returned unchanged.
     */
    private String adjustSize(String string)
    {
        StringBuilder result = new StringBuilder(string);
        while (result.length() < 16)
        {
            result.insert(0, '0');
        }
        return result.toString();
    }
    
    @Override
    protected String getKey(ReportMacroItem item)
    {
        if (item.getMacro().equals(MACRO))
        {
            String parms = item.getParameters();
            if (parms != null)
            {
                return getMacroSize(parms);
            }
        }
        return null;
    }
    
    /**
     * Only a SIZE- token (checked case-insensitively) that comes after a MALOC, CALOC or RALOC
     * token counts. For example, "MALOC SIZE-100" gives "0000000000000100", while "SIZE-100 MALOC"
     * gives null.
     */
    private String getMacroSize(String parms)
    {
        StringTokenizer tokenizer = new StringTokenizer(parms);
        boolean found = false;
        while (tokenizer.hasMoreTokens())
        {
            String parm = tokenizer.nextToken();
            if(ReportModel.matches(MACRO_PARMS, parm, true, false))
            {
                found = true;
            }
            else if (found && parm.toUpperCase().startsWith(SIZE_MACRO))
            {
                return adjustSize(parm.substring(SIZE_MACRO.length()));
            }
        }
        return null;
    }
    
    @Override
    public String getAnalysisName()
    {
        return ReportResources.LOG_SIZE;
    }
    
    @Override
    public String getMainColumn()
    {
        return ReportResources.SIZE;
    }
    
    @Override
    public int getMainColumnWidth()
    {
        return 140;
    }
    
    /**
     * Handle this as a special case so that any duplicate macro items is not
     * counted twice.
     */
    @Override
    public void count(IReportItem item)
    {
        if (!isMacroItemDuplicate(item))
            super.count(item);
    }
    
    /**
     * True only for macro items whose object name matches the cmaloc, ccaloc or craloc pattern.
     * Function items, and macro items with a null object, are always counted.
     */
    private boolean isMacroItemDuplicate(IReportItem item)
    {
        if (item instanceof ReportMacroItem)
        {
            String objectName = item.getObject();
            if (objectName != null)
            {
                if (ReportModel.matches(OBJECTS, objectName, true, false))
                    return true;
            }
        }
        return false;
    }
}
