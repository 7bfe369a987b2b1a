/*
 * Builds a two-level tree for a JFace tree viewer, with each scan model object from the input at
 * the top and, underneath it, the groups that the group root lists as using it. inputChanged
 * builds the object-to-groups map once for each new input. Every other method reads only that map,
 * so the group model is asked again only when the input changes.
 */
package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class RuleReferencesContentProvider implements ITreeContentProvider {

	/**
	 * Created on the first non-null group list seen by inputChanged, then cleared and reused for
	 * each later input.
	 */
	private HashMap<ICodeScanModelObject, Vector<GroupModelObject>> scansForRule;
	
	public RuleReferencesContentProvider()
	{
		super();
		this.scansForRule = null;	
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		if(scansForRule!=null&&scansForRule.keySet()!=null)
		{
			// Roots appear in HashMap iteration order, not in input order.
			return scansForRule.keySet().toArray(); 
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		if(parentElement instanceof ICodeScanModelObject&&
				scansForRule.containsKey((ICodeScanModelObject)parentElement))
		{
			return scansForRule.get((ICodeScanModelObject)parentElement).toArray();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element)
	{
		if(element instanceof GroupModelObject)
		{
			// Reverse lookup that scans every key's group list with equals; a group shared by
			// several objects gets whichever key the map iterates first.
			Iterator<ICodeScanModelObject> iter = scansForRule.keySet().iterator();
			if(iter!=null)
			{
				while(iter.hasNext())
				{
					ICodeScanModelObject cur = iter.next();
					Vector<GroupModelObject> curScans = scansForRule.get(cur);
					if(curScans!=null)
					{
						for(int i = 0; i<curScans.size(); i++)
						{
							if(curScans.elementAt(i)!=null&&curScans.elementAt(i).equals(element))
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
		if(element instanceof ICodeScanModelObject&&
				scansForRule.containsKey((ICodeScanModelObject)element))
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
		// this array of rules is what we will work with, construct the rule-to-group relationships
		if(newInput!=null&&newInput instanceof Vector)
		{
			// Input that is not a Vector keeps the previous map.
			if(scansForRule!=null)
				scansForRule.clear();
			
			for(int i = 0; i < ((Vector)newInput).size(); i++)
			{
				Object curElement = ((Vector)newInput).elementAt(i);
				if(curElement!=null&&curElement instanceof ICodeScanModelObject)
				{
					ICodeScanModelObject curRule = (ICodeScanModelObject)curElement;
					// Objects for which the group root returns null are dropped and shown nowhere,
					// while an object listed twice keeps its first group list.
					Vector<GroupModelObject> curScans = ModelManager.getGroupRoot().getScansForRule(curRule);
					
					if(curScans!=null)
					{
						if(scansForRule==null)
						{
							scansForRule = new HashMap<ICodeScanModelObject, Vector<GroupModelObject>>();
						}
						if((scansForRule).containsKey(curRule)==false)
							(scansForRule).put(curRule, curScans);
					}
				}
			}
		}
	}

}
