package com.ibm.tpf.lpex.editor.report;

/**
 * This interface will be implemented by those classes who want to be notified 
 * when the report model has finished updating.
 */
public interface IModelListener {

    /**
     * This is called when the report model has finished updating.
     */
    public void modelUpdated();
    
}
