/*
 * Counts allocation-style calls from report items, found either as C function calls or as one
 * macro with a matching first parameter. Rows are keyed by the first four characters of the
 * calling module, and columns by the function or parameter name. Subclasses supply the patterns
 * through the abstract getters.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.StringTokenizer;

public abstract class AbstractAllocationCounterAnalysis extends AbstractReportCounterAnalysis
{
	protected abstract String getFunctions();
	protected abstract String getMacro();
	protected abstract String getMacroParms();
	protected abstract String getObjects();

	protected String getHeader(ReportFunctionItem item) 
    {
        // Return items are skipped, so each call is counted once, on its call side.
        if (!item.isReturn() && ReportModel.matches(getFunctions(), item.getFunction(), true, false))
            return item.getFunction();
		return null;
	}

	protected String getHeader(ReportMacroItem item) 
    {
        if (item.getMacro().equals(getMacro()))
            return getHeader(item.getParameters());
		return null;
	}

    /**
     * Only the first whitespace-separated token is tested. For example, "MALOC SIZE-10" yields
     * "MALOC" when it fits the subclass pattern, and an empty string yields null.
     */
    private String getHeader(String parms) 
    {
        StringTokenizer st = new StringTokenizer(parms);
        if (st.hasMoreTokens())
        {
            String parm = st.nextToken();
            if (ReportModel.matches(getMacroParms(), parm, true, false))
                return parm;
        }
        
        return null;
	}

	protected String getKey(ReportFunctionItem item) 
    {
        if (!item.isReturn() && ReportModel.matches(getFunctions(), item.getFunction(), true, false))
        {
            // The row key is the first four characters of the from-module, so "ABCD1234" becomes
            // "ABCD". That assumes at least four characters; a null module is grouped under
            // "Unknown".
            if (item.getFromModule() != null) 
                return item.getFromModule().substring(0,4);
            else
                return "Unknown";
        }
		return null;
	}

	protected String getKey(ReportMacroItem item) 
    {
        if (item.getMacro().equals(getMacro()))
        {
            // The key is produced only when the header is, so every counted macro item has both.
            String header = getHeader(item.getParameters());
            if (header != null)
                return item.getModule().substring(0,4);
        }
		return null;
	}
}
