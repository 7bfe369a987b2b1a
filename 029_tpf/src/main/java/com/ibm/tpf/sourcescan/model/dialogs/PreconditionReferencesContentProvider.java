/*
 * Builds a two-level tree for a JFace tree viewer, with each precondition from the input at the
 * top and, under it, the template rules that the rules root reports for that precondition.
 * inputChanged fills the precondition-to-rules map once for each new input. getElements,
 * getChildren, hasChildren and getParent then answer only from that map, so the rule model is
 * queried only when the input changes.
 */
package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class PreconditionReferencesContentProvider implements ITreeContentProvider {

	/**
	 * Maps each precondition to the rule list returned by the rules root. It stays null until
	 * inputChanged finds the first precondition with a non-null rule list, and after that it is
	 * cleared and reused rather than replaced.
	 */
	private HashMap<IDetectionPrecondition, Vector<TemplateRuleModelObject>> rulesForPrecondition;
	
	public PreconditionReferencesContentProvider()
	{
		super();
		this.rulesForPrecondition = null;	
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		// Roots come back in HashMap iteration order, which does not follow the order of the input
		// vector; an emptied map yields an empty array rather than null.
		if(rulesForPrecondition!=null&&rulesForPrecondition.keySet()!=null)
		{
			return rulesForPrecondition.keySet().toArray(); 
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		// Only preconditions kept by inputChanged are keys, so a precondition whose rule lookup
		// returned null never shows children.
		if(parentElement instanceof IDetectionPrecondition&&
				rulesForPrecondition.containsKey((IDetectionPrecondition)parentElement))
		{
			return rulesForPrecondition.get(
					(IDetectionPrecondition)parentElement).toArray();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element)
	{
		if(element instanceof TemplateRuleModelObject)
		{
			// Reverse lookup by linear search over every key's rule list, comparing rules with
			// equals and skipping null entries; when a rule sits under several preconditions, the
			// first match in map iteration order is returned, and that order is not fixed.
			Iterator<IDetectionPrecondition> iter = rulesForPrecondition.keySet().iterator();
			if(iter!=null)
			{
				while(iter.hasNext())
				{
					IDetectionPrecondition cur = iter.next();
					Vector<TemplateRuleModelObject> curRules = rulesForPrecondition.get(cur);
					if(curRules!=null)
					{
						for(int i = 0; i<curRules.size(); i++)
						{
							if(curRules.elementAt(i)!=null&&curRules.elementAt(i).equals(element))
								return cur;
						}
					}
				}
				return null;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element)
	{
		if(element instanceof IDetectionPrecondition&&
				rulesForPrecondition.containsKey((IDetectionPrecondition)element))
		{
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose()
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// this array of preconditions is what we will be working with, construct the precondition-to-rule relationships
		if(newInput!=null&&newInput instanceof Vector)
		{
			// Clearing first stops preconditions from an earlier input from surviving as roots;
			// input that is not a Vector leaves the map as it was.
			if(rulesForPrecondition!=null)
			{
				rulesForPrecondition.clear();
			}
			for(int i = 0; i < ((Vector)newInput).size(); i++)
			{
				Object curElement = ((Vector)newInput).elementAt(i);
				// Example: for input [p1, "x", p2], where the rules root returns a list for p1 and
				// null for p2, "x" is skipped as not a precondition, p2 is dropped below, and the
				// map ends up holding only p1.
				if(curElement!=null&&curElement instanceof IDetectionPrecondition)
				{
					IDetectionPrecondition curPrecondition = (IDetectionPrecondition)curElement;
					Vector<TemplateRuleModelObject> curRules = ModelManager.getRulesRoot().getRulesThatPrecondition(curPrecondition);
					
					if(curRules!=null)
					{
						if(rulesForPrecondition==null)
						{
							rulesForPrecondition = new HashMap<IDetectionPrecondition, Vector<TemplateRuleModelObject>>();
						}
						// A precondition repeated in the input keeps the rule list from its first
						// appearance.
						if((rulesForPrecondition).containsKey(curPrecondition)==false)
							(rulesForPrecondition).put(curPrecondition, curRules);
					}
				}
			}
		}
	}

}
