/*
 * Files preconditions under two fixed root nodes according to the language type of their detector,
 * one root for C\CPP and one for HLASM, and feeds that two-root tree to a JFace tree viewer. The
 * roots come from the constructor and are shared with the caller. inputChanged empties both roots,
 * refills them from the new input vector, and then refreshes the viewer given to the constructor.
 * Children are read back from the roots themselves, and getParent works out the root from the
 * language type using the same tests inputChanged uses to file each precondition.
 */
package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.IPreconditionParent;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class PreconditionTreeContentProvider implements ITreeContentProvider {

	/**
	 * The two roots, the first for C\CPP preconditions and the second for HLASM ones; the default
	 * constructor leaves both null.
	 */
	IPreconditionParent CCPPParent;
	IPreconditionParent HLAsmParent;

	TreeViewer viewer;

	public PreconditionTreeContentProvider()
	{
		super();
		CCPPParent = null;
		HLAsmParent = null;	
		viewer = null;
	}

	public PreconditionTreeContentProvider(IPreconditionParent CCPPParent, IPreconditionParent HLAsmParent, TreeViewer viewer)
	{
		super();
		this.CCPPParent = CCPPParent;
		this.HLAsmParent = HLAsmParent;	
		this.viewer = viewer;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		// Both roots are returned whatever the input is, including a root that currently has no
		// children, which hasChildren then shows without an expander.
		Object[] ret = new Object[2];
		ret[0] = CCPPParent;
		ret[1] = HLAsmParent;
		return ret; 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		if(parentElement!=null&&parentElement instanceof IPreconditionParent)
		{
			IPreconditionParent parent = (IPreconditionParent)parentElement;

			Vector<IDetectionPrecondition> preconditions = parent.getChildrenPreconditions();
			// An empty child list is reported as null, which is consistent with hasChildren
			// returning false for a count of zero.
			if(preconditions!=null&&preconditions.size()>0)
				return preconditions.toArray();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element)
	{
		if(element!=null&&element instanceof IDetectionPrecondition)
		{
			IDetectionPrecondition precondition = (IDetectionPrecondition)element;
			if(precondition.getPreconditionDetector()!=null)
			{
				String ruleLanguageType = precondition.getPreconditionDetector().getLanguageType();
				if(ruleLanguageType!=null)
				{
					// Matching ignores case, and the literal is C, one backslash, CPP. Any other
					// language type, a null type or a missing detector gives no parent, just as
					// inputChanged files such preconditions under neither root.
					if(ruleLanguageType.equalsIgnoreCase("C\\CPP")) //$NON-NLS-1$
						return CCPPParent;
				    else if(ruleLanguageType.equalsIgnoreCase("HLASM")) //$NON-NLS-1$
						return HLAsmParent;
				}
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element)
	{
		if(element!=null&&element instanceof IPreconditionParent)
		{
			IPreconditionParent parent = (IPreconditionParent)element;
			
			if(parent.getNumberOfChildrenPreconditions()>0)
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
		// this array of preconditions is what we will be sifting through, update the UI for them
		if(newInput != null && newInput instanceof Vector)
		{
			Vector newInp = (Vector)newInput;
			
			// clear out the current list before adding to them
			CCPPParent.clearChildrenPreconditions();
			HLAsmParent.clearChildrenPreconditions();
			
			// now add them in their appropriate lists
			for(int i = 0; i<newInp.size();i++)
			{
				if(newInp.elementAt(i)!=null&&newInp.elementAt(i) instanceof IDetectionPrecondition)
				{
					IDetectionPrecondition curPrecondition = (IDetectionPrecondition)newInp.elementAt(i);
					if(curPrecondition.getPreconditionDetector()!=null)
					{
						String ruleLanguageType = curPrecondition.getPreconditionDetector().getLanguageType();
						if(ruleLanguageType!=null)
						{
							// Example: a precondition whose detector reports hlasm goes under
							// HLAsmParent because of the case-insensitive match, while one
							// reporting any other type is left out of both roots.
							if(ruleLanguageType.equalsIgnoreCase("C\\CPP")) //$NON-NLS-1$
							{
								// add this precondition to its new list
								CCPPParent.addChildPrecondition(curPrecondition);
							}
							else if(ruleLanguageType.equalsIgnoreCase("HLASM")) //$NON-NLS-1$
							{
								// add this precondition to its new list
								HLAsmParent.addChildPrecondition(curPrecondition);
							}
						}
					}
				}
			}
			// Refreshes the viewer stored by the constructor, not the viewer passed to this
			// method, so with the default constructor no refresh happens here.
			if(this.viewer!=null)
			  this.viewer.refresh();
		}
	}

}
