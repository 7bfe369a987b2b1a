/*
 * Progress-reporting runnable that callers can cancel with a message and identify by string ID.
 */
package com.ibm.tpf.core.ui.actions;

import org.eclipse.jface.operation.IRunnableWithProgress;

public interface ICancellableOperation extends IRunnableWithProgress
{
    public void cancel(String message); 
    public void setUniqueID(String unique_id); 
    public String getUniqueID();
}
