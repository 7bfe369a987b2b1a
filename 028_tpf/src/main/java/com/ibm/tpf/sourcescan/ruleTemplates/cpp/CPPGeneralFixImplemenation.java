package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import org.eclipse.swt.widgets.Composite;

/**
 * A general fix description for C/CPP fixes.
 */
public abstract class CPPGeneralFixImplemenation
{
    /** the description of the fix */
    private String fixDescription;
    
    /**
     * Constructor.
     * 
     * @param fixDescription the english description of the fix.
     */
    public CPPGeneralFixImplemenation(String fixDescription)
    {
        // The description is trimmed once, here, so "  Replace call  " is stored as "Replace
        // call". A null description stays null.
        this.fixDescription = fixDescription;
        if (this.fixDescription != null)
        {
            this.fixDescription = this.fixDescription.trim();
        }
    }
    
    /**
     * Get the fix template class that is associated with this fix.
     * 
     * @return the fix template class.
     */
    abstract public Class getFixTemplateCreationClass(); 
    
    /**
     * Set the necessary information to fix the problem in the marker.
     * 
     * @param result the marker to set the fix information on.
     * @param variables the defined variable list.
     * @param node the node to use for fixing
     */
    abstract public void setFixInformation(MarkerInformation result, 
                                           ExpressionDataManager variables,
                                           CPPFileNode node);
    
    /**
     * Create the controls that will be used to display the fix information on a
     * rule that already exists.
     * 
     * @param parent the parent composite to add the controls to.
     * @param variables the defined variable information for this fix to resolve
     *               the data with.
     */
    abstract public void createFixPropertiesControls(Composite parent, ExpressionDataManager variables);   
    
    /**
     * Create the controls for editing the fix input based on an existing collection.
     * 
     * @param parent the parent composite to add the controls to.
     * @param variables the defined variable information for this fix to resolve
     *               the data with.
     * @param associatedListener the listener for changes to the collection information.
     * 
     * @return the collection information that is prepopulated in an existing rule.
     */
    abstract public ITemplateInformationCollector createEditControls(Composite parent, ExpressionDataManager variables,
                                                                     ITemplateChangeListener associatedListener);
    
    /**
     * Get the collection information that is used to create the controls for
     * the fix input based on an existing collection.
     * 
     * @param variables the defined variable information for this fix to resolve
     *               the data with.
     * 
     * @return the collection information that is prepopulated in an existing rule.
     */
    abstract public ITemplateInformationCollector getPrepopulatedCollectionInformation(ExpressionDataManager variables);

    
    /**
     * Get the unresolved fix description
     * 
     * @return the unresolved english fix description
     */
    public String getUnresolvedFixDescription()
    {
        // This returns the trimmed text, or null, exactly as it was stored at construction.
        return fixDescription;
    }
    
    /**
     * Get the resolved fix description
     * 
     * @param variables the resolved data that the fix description will need to fill in.
     * 
     * @return the english resolved fix description
     */
    public String getResolvedFixDescription(ExpressionDataManager variables)
    {
        // The stored description is never changed. Each call resolves a fresh copy of its text.
        String result = getUnresolvedFixDescription();
        // Without a variable list, the unresolved text is returned as it is.
        if(variables != null)
        {
            result = variables.getResolvedString(result);
        }
        return result;
    }
}
