/*
 * Declares the single disable operation each feature's enabler class provides.
 */
package com.ibm.tpf.connectionmgr.admin;

public interface IEnabler
{
    boolean disable();
}
