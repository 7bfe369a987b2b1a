package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Defines which elements are currently being displayed
 */
class TemplateContentProvider implements ITreeContentProvider 
{
	/**
	 * Used to get top level items
	 */
	private LanguageContainer currentInput;
	
	/**
	 * Returns children of given element
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		Object[] children = null;
		if(parentElement instanceof LanguageContainer)
		{
			children = ((LanguageContainer)parentElement).getRuleTemplates();
		}	
		
		return children;
	}

	/**
	 * Returns parent of given element
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element)
	{
		Object parent = null;
		
		if(element instanceof IRuleTemplate)
		{
			// Parent of a template in the tree is always a container
			parent = currentInput;
		}
		
		return parent;
	}

	/**
	 * Only Template managers and containers can have children
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element)
	{
		boolean children = false;
		if(element instanceof LanguageContainer ||
		   element instanceof TemplateModelManager)
		{
			// Returns true without checking contents, so an empty container still reports
			// children.
			children = true;
		}
		
		return children;
	}

	/**
	 * Returns the language containers of a model manager, or the templates of a container.
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object element)
	{
		// Any other input yields null.
		Object[] children = null;
		if(element instanceof TemplateModelManager)
		{
			children = ((TemplateModelManager)element).getLanguageContainers();
		}
		else if(element instanceof LanguageContainer)
		{
			children = ((LanguageContainer)element).getRuleTemplates();
			// Recorded here because getParent relies on it.
			currentInput = (LanguageContainer)element;
		}
		
		return children;
	}

	/**
	 * No work needed
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose()
	{
	}

	/**
	 * No work needed
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
