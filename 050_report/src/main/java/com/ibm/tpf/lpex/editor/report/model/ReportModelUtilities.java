package com.ibm.tpf.lpex.editor.report.model;

/**
 * Collection of utility methods
 * 
 * 
 */
public class ReportModelUtilities
{
	/**
	 * Factory method for Macro items, could return ENTRC, ENTNC, etc.
	 * 
	 * @param name
	 *            macro name
	 * @param element
	 *            starting element
	 * @param position
	 *            starting position
	 * @return macro, ENTRC or ENTNC, etc.
	 */
	public static IReportItem getMacroItem(String name, int element,
			int position, IReportItem parent, String traceGroup,
			String module, String loadset, String object, String psw,
			String is, String objDisp)
	{
		// The type is the second space-separated word, matched ignoring case. "X ENTRC Y" gives
		// "ENTRC". A name with no space or an unknown type gives a plain ReportMacroItem.
		int idx = name.indexOf(' ');
		String type = null;

		if (idx > -1)
		{
			type = name.substring(idx + 1);
			idx = type.indexOf(' ');

			if (idx > -1)
			{
				type = type.substring(0, idx);
			}
		}

		if (type != null)
		{
			if (type.equalsIgnoreCase("ENTRC"))
			{
				return new ReportENTRCMacroItem(name, element, position,
						parent, traceGroup, module, loadset, object, psw, is,
						objDisp);
			}
			else if (type.equalsIgnoreCase("ENTDC"))
			{
				return new ReportENTDCMacroItem(name, element, position,
						parent, traceGroup, module, loadset, object, psw, is,
						objDisp);
			}
			else if (type.equalsIgnoreCase("ENTNC"))
			{
				return new ReportENTNCMacroItem(name, element, position,
						parent, traceGroup, module, loadset, object, psw, is,
						objDisp);
			}
			else if (type.equalsIgnoreCase("BACKC"))
			{
				return new ReportBACKCMacroItem(name, element, position,
						parent, traceGroup, module, loadset, object, psw, is,
						objDisp);
			}
		} 

		return new ReportMacroItem(name, element, position,
					parent, traceGroup, module, loadset, object, psw, is,
					objDisp);
	}

}
