package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Labels tend to be cached and the overhead of manipulating the cache can make labels
 * slower than direct paints.  This is not the case of cached labels that are bound to non-changing
 * data objects.  This class provides contents for the table.
 * 
 */
public class RulesReferencedByPreconditionsContentProvider implements ITreeContentProvider {

    private HashMap<RuleModelObject,Vector<PreconditionWrappedRule> > preconsUsingRule = null;
    
    /**
     * Implementation of ITreeContentProvider interface.
     * 
     * @param parentElement
     */
    @Override
    public Object[] getChildren(Object parentElement) {
        
        if (parentElement instanceof RuleModelObject
                && preconsUsingRule.containsKey((RuleModelObject)parentElement)) {
            
            //This is a rule containing associated preconditions.
            return preconsUsingRule.get((RuleModelObject)parentElement).toArray();
        }

        return null;
    }

    /**
     * Implementation of ITreeContentProvider interface.
     * 
     * @param element
     */
    @Override
    public Object getParent(Object element) {
        
        if ((element instanceof IDetectionPrecondition)) {
            
            //This is a precondition.  Return the parent.
            //Inefficient linear search.
            
            Iterator<RuleModelObject> iter = preconsUsingRule.keySet().iterator();
            
            if (iter == null) {
                return null;
            }
            
            while (iter.hasNext()){
                RuleModelObject cur = iter.next();
                
                Vector<PreconditionWrappedRule> curPrecons = preconsUsingRule.get(cur);
                
                if (curPrecons != null) {
                    for (int i=0; i<curPrecons.size(); i++) {
                        
                        if (curPrecons.elementAt(i) != null
                                && curPrecons.elementAt(i).equals(element)) {
                            
                            return cur;
                        }
                    }
                }
            }
        }
        
        return null;
    }

    /**
     * Implementation of ITreeContentProvider interface.
     * 
     * @param element
     */
    @Override
    public boolean hasChildren(Object element) {
        
        if (element instanceof RuleModelObject
                && preconsUsingRule.containsKey((RuleModelObject)element)) {
            
            return true;
        }

        return false;
    }

    /**
     * Implementation of ITreeContentProvider interface.
     */
    @Override
    public void dispose() {
        
    }

    /**
     * Implementation of ITreeContentProvider interface.
     * 
     * @param viewer
     * @param oldInput
     * @param newInput
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        if (newInput != null && newInput instanceof HashMap) {
            preconsUsingRule = (HashMap)newInput;
        }
    }

    /**
     * Implementation of the ITreeContentProvider interface.
     * 
     * @param inputElement
     */
    @Override
    public Object[] getElements(Object inputElement) {
        
        if (preconsUsingRule != null && preconsUsingRule.keySet() != null) {
            return preconsUsingRule.keySet().toArray();
        }

        return null;
    }

}
