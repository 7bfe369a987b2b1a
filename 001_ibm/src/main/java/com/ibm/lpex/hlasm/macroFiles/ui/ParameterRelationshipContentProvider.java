package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameterRelationship;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ParameterRelationshipContentProvider implements IStructuredContentProvider
{

	/**
	 * Returned directly by getRelationships, so callers share this list.
	 */
	List<IParameterRelationship> _relList = new ArrayList<IParameterRelationship>();
	private Viewer			_viewer;
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
		// Null until the viewer's input is set; until then adds and removes do not refresh.
		_viewer = viewer;

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		// The input element is ignored; the rows are always this list.
		return _relList.toArray();
	}

	/**
	 * Add a parm relationship to the list
	 * @param relationship
	 */
	public void addRelationship(IParameterRelationship relationship) 
	{
		_relList.add(relationship);
		if (_viewer != null)
			_viewer.refresh();
	}

	/**
	 * @return all privately held relationships
	 */
	public List<IParameterRelationship> getRelationships()
	{
		return _relList;
	}

	/**
	 * remove a relationship from the viewer
	 * @param item
	 */
	public void remove(IParameterRelationship item) 
	{
		// Removes by equals. Nothing is refreshed when the item is not present.
		if (_relList.contains(item))
		{
			_relList.remove(item);
			if (_viewer != null)
				_viewer.refresh();
		}
	}

}
