/*
 * Filter file at a path given to the constructor; the filters loaded from it are marked
 * modifiable.
 */
package com.ibm.tpf.lpex.editor.report.filter;

public class RandomFilterFile extends AbstractFilterFile
{

    private String _fileName;

    public RandomFilterFile(String filename)
    {
        _fileName = filename;
    }

    protected String getFileName()
    {
        return _fileName;
    }

    protected boolean isFiltersModifiable()
    {
        return true;
    }

}
