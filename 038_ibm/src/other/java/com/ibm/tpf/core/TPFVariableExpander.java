package com.ibm.tpf.core;

import com.ibm.tpf.core.view.TPFProjectNavigator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.externaltools.internal.variable.ExpandVariableContext;
import org.eclipse.ui.externaltools.internal.variable.IVariableExpander;
import org.eclipse.ui.part.ViewPart;

/**
 * TPFVariableExpander
 * 
 * <p>Substitutes any TPF variables used in the external tool configuration.
 * </p>
 * <p>See the ExternalTools plugin (I.e. Open->Workspace->org.eclipse.ui.externaltools)
 * for examples.
 * </p>
 * 
 */
public class TPFVariableExpander implements IVariableExpander 
{
    /**
     * relevant state
     */
    // engine to perform the substitution
    SubstitutionEngine engine = TPFCorePlugin.getEngine();
    // current view
    TPFProjectNavigator view;
    // select that might be used in the substitution
    StructuredSelection selection;
    
    /**
     * default constructor
     */
    public TPFVariableExpander()
    {
        super();
    }
                                                                                                                                                                         
    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableExpander#getPath(java.lang.String, java.lang.String, org.eclipse.ui.externaltools.internal.variable.ExpandVariableContext)
     */
    public IPath getPath(String varTag, String varValue, ExpandVariableContext context) throws CoreException 
    {
        // substitution path
        Path path=null;

        // perform the substitution (will use the selection)
        String subValue = substituteVar(varValue);
        
        // When no substitution is made (null value or no engine), a null path is returned.
        if(subValue!=null)
        {
            path = new Path(subValue);
        }
        
        // return the substitution path
        return path;
    }
                                                                                                                                                                         
    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableExpander#getResources(java.lang.String, java.lang.String, org.eclipse.ui.externaltools.internal.variable.ExpandVariableContext)
     */
    public IResource[] getResources(String varTag, String varValue, ExpandVariableContext context) throws CoreException 
    {
        // no resource substitution required...
        return null;
    }
                                                                                                                                                                         
    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableExpander#getText(java.lang.String, java.lang.String, org.eclipse.ui.externaltools.internal.variable.ExpandVariableContext)
     */
    public String getText(String varTag, String varValue, ExpandVariableContext context) throws CoreException 
    {
        // Refreshes the selection so the substitution sees what is selected now.
        initializeViewSelection();
        
        // perform the substitution (will use the selection)
        String subValue = substituteVar(varValue);
        // Null becomes "" so callers always get a string.
        if(subValue==null)
        {
            subValue="";
        }

        // return the substitution value as text
        return subValue;
    }

    /**
     * Helper method to perform a substitution.
     * 
     * @param variable - the string to perform substitutions on
     * @return String - the result of the substitution, possibly null
     */
    private String substituteVar(String variable) 
    {
        // subsititution value
        String subValue=null;

        // Re-read on each call, since the selection may have changed since the last expansion.
        initializeViewSelection();            

	    // ensure relevant state
        if(variable!=null && engine!=null)
        {
	    	// perform the substitution
	    	subValue = engine.parse(variable, selection, null);
        }
        
        // return the substitution value
        return subValue;
    }
    
    /**
     * Helper method to get the current view's selection.
     */
    private void initializeViewSelection()
    {
        // initialize the view
        view = TPFCorePlugin.getDefault().getTPFProjectNavigator();
      
        // With no navigator open, selection keeps its previous value, which is null before the
        // first read.
        if(view!=null)
        {   
          ((ViewPart)view).getViewSite().getShell().getDisplay().syncExec(new Runnable() 
			{
				public void run() 
				{
				    // get the selection
        	        selection = 
        	        	(StructuredSelection)((StructuredViewer)view.getTreeViewer()).getSelection();
				}
		    });
        }
    }
}
