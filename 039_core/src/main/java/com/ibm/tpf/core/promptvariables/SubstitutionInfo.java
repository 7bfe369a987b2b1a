/*
 * Holds one prompt variable's field, the page it is placed on, and its value, which stays null
 * until setValue supplies one.
 */
package com.ibm.tpf.core.promptvariables;

class SubstitutionInfo
{
    private IPromptField field;
    private String value;
    private int pageNumber;
    public SubstitutionInfo(int pageNumber, IPromptField field)
    {
        this.pageNumber = pageNumber;
        this.field = field;
    }
    
    public IPromptField getField()
    {
        return field;
    }
    
    public String getValue()
    {
        return value;
    }
    
    public void setValue(String v)
    {
        value = v;
    }
    
    public int getPageNumber()
    {
        return pageNumber;
    }
}
