package com.ibm.tpf.sourcescan.templates.api;

import com.ibm.tpf.util.SystemMessagePackage;

/**
 * Interface that is used to notify calling code of template changes.
 * Anything that collects template information and wishes to notify the
 * caller of changes can do so by calling the
 * {@link ITemplateChangeListener#templateChanged(SystemMessagePackage, boolean)}
 * method with the template information that has changed.
 */
public interface ITemplateChangeListener
{
    /**
     * This method will be called if the collected template information
     * changes enough to warrant a notification.
     * @param currentCollectorMessage an object of type {@link SystemMessagePackage} containing the current 
     * state of all the template information up to now.
     * @param isModalError whether the reported message is a modal error.
     */
    public void templateChanged(SystemMessagePackage currentCollectorMessage, boolean isModalError);
}
