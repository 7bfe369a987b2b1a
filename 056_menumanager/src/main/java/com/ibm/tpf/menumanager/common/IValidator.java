package com.ibm.tpf.menumanager.common;

/**
 * A page or composite that checks its own input.
 */
public interface IValidator
{
    /**
     * Returns true when the page's input is complete and valid.
     */
    public boolean validatePage();
}
