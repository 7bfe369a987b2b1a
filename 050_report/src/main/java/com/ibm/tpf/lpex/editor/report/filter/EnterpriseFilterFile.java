/*
 * Filter file at a fixed shared path; the filters loaded from it are marked as not modifiable.
 */
package com.ibm.tpf.lpex.editor.report.filter;

public class EnterpriseFilterFile extends AbstractFilterFile
{
    private static final String FILE_NAME = "%TPFSHARE%\\ENTReportFilters.xml";
    
    public EnterpriseFilterFile()
    {
        
    } 
    
    protected String getFileName()
    {
        return FILE_NAME;
    }

    protected boolean isFiltersModifiable()
    {
        return false;
    }
}
