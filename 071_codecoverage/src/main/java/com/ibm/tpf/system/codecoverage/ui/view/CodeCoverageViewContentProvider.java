/*
 * Supplies the tree for the code coverage view. The input is a map whose keys are session
 * timestamp keys. The results file manager resolves each key into a top-level results file, under
 * which module, object and function records nest in that order. Until the root synchronisation job
 * finishes, the tree shows a single pending string instead. getChildren, getParent and hasChildren
 * each branch on the same four record types, so a new level must be added to all three to keep
 * navigation consistent.
 */
package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileFunctionRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content Provider for CodeCoverageView
 */
public class CodeCoverageViewContentProvider implements ITreeContentProvider
{	
    public Object[] getElements(Object inputElement)
    {
    	Object[] toReturn = null;
    	// While the job is unfinished, the input map is not read at all. Results already in it
    	// stay hidden until getElements is called again after the job ends.
    	if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB))
    	{
    		// return "...pending" so view looks right
    		toReturn = new Object[1];
    		toReturn[0] = ViewResources.CodeCoverageViewContentProvider_pending;    		
    	}
    	else
    	{
    		Vector<CCVSResultsFile> elements = new Vector<CCVSResultsFile>();
    		// Only the map's keys are used and its values are ignored. Non-map input, including
    		// null, gives an empty array. Keys are cast to String, so a non-String key throws
    		// ClassCastException. Null keys and keys the manager cannot resolve are dropped.
    		if (inputElement != null && inputElement instanceof HashMap)
    		{
    			Set<?> sessionTimestampKeys = ((HashMap<?, ?>) inputElement).keySet();
    			Iterator<?> iter = sessionTimestampKeys.iterator();
    			if (iter != null)
    			{
    				while (iter.hasNext())
    				{
    					String curKey = (String) iter.next();
    					if (curKey != null)
    					{
    						CCVSResultsFile element = CCVSResultsFileManager.getCCVSResultsFile(curKey);
    						if (element != null)
    						{
    							elements.add(element);
    						}
    					}
    				}
    			}
    		}
    		toReturn = elements.toArray();
    	}
    	return toReturn;
    }
    
    /**
     * Nothing is held by this provider, so there is nothing to release.
     */
    public void dispose()
    {
        // do nothing
    }
    
    /**
     * Nothing is cached from the input, so nothing needs updating here; getElements rereads the
     * map on every call.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // do nothing - for now
    }
    
    /**
     * Returns null, not an empty array, for function records, for null, and for any other element
     * type.
     */
    public Object[] getChildren(Object parentElement)
    {
        Object[] children = null;
        if (parentElement != null)
        {		
            if (parentElement instanceof CCVSResultsFile)
            {
                CCVSResultsFile file = (CCVSResultsFile) parentElement;
                children = file.getCCVSResultsFileModuleRecords().toArray();
            }	
            else if (parentElement instanceof CCVSResultsFileModuleRecord)
            {
                CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord) parentElement;
                children = moduleRecord.getCCVSResultsFileObjectRecords().toArray();
            }
            else if (parentElement instanceof CCVSResultsFileObjectRecord)
            {
                CCVSResultsFileObjectRecord objectRecord = (CCVSResultsFileObjectRecord) parentElement;
                children = objectRecord.getCCVSResultsFileFunctionRecords().toArray();
            }	
            else if (parentElement instanceof CCVSResultsFileFunctionRecord)
            {
                // do nothing
            }					
        }
        return children;
    }
    
    /**
     * Results files are roots and yield null. Module records return their parent results file, and
     * object and function records return their own getParent value.
     */
    public Object getParent(Object element)
    {
        Object parent = null;
        if (element != null)
        {
        	if (element instanceof CCVSResultsFile)
        	{
        		// top level element in tree - do nothing
        	}
            else if (element instanceof CCVSResultsFileModuleRecord)
            {
                CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord) element;
                CCVSResultsFile resultsFile = moduleRecord.getParent();
                parent = resultsFile;
            }
            else if (element instanceof CCVSResultsFileObjectRecord)
            {
                CCVSResultsFileObjectRecord objectRecord = (CCVSResultsFileObjectRecord) element;
                parent = objectRecord.getParent();
            }
            else if (element instanceof CCVSResultsFileFunctionRecord)
            {
                CCVSResultsFileFunctionRecord functionRecord = (CCVSResultsFileFunctionRecord) element;
                parent = functionRecord.getParent();
            }				
        }
        return parent;
    }
    
    /**
     * Answers from each record's own has-check instead of building a child array. Function
     * records, null and unknown types are leaves.
     */
    public boolean hasChildren(Object element)
    {
        boolean result = false;
        if (element != null)
        {
            if (element instanceof CCVSResultsFile)
            {
                CCVSResultsFile file = (CCVSResultsFile) element;
                result = file.hasModuleRecords();
            }
            else if (element instanceof CCVSResultsFileModuleRecord)
            {
                CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord) element;
                result = moduleRecord.hasObjectRecords();
            }
            else if (element instanceof CCVSResultsFileObjectRecord)
            {
                CCVSResultsFileObjectRecord objectRecord = (CCVSResultsFileObjectRecord) element;
                result = objectRecord.hasFunctionRecords();
            }
            else if (element instanceof CCVSResultsFileFunctionRecord)
            {
                result = false;
            }		
        }
        return result;
    }
}
