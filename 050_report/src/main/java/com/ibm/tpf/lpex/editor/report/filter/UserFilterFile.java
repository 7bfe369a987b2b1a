/*
 * Points AbstractFilterFile at ReportFilters.xml under the %TPFPROJ% location and reports that its
 * filters may be modified.
 */
package com.ibm.tpf.lpex.editor.report.filter;

public class UserFilterFile extends AbstractFilterFile
{
	private static final String FILE_NAME = "%TPFPROJ%\\ReportFilters.xml"; //$NON-NLS-1$

	protected String getFileName()
	{
		return FILE_NAME;
	}

	protected boolean isFiltersModifiable()
	{
		return true;
	}

}
