package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the parameter list on the macro page.  The list is
 * flat, so the parent and children methods of the content provider are not
 * used.
 */
public class ParameterContentProvider implements ITreeContentProvider
{
	/**
	 * Kept sorted in the natural order of the parameters after every add.
	 */
	private List<IParameter> _parmList = new ArrayList<IParameter>();
    private Viewer _viewer;
	
	/*
	 * @see ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		return null;
	}

	/*
	 * @see ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element)
	{
		return null;
	}

	/*
	 * @see ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element)
	{
		return false;
	}

	/*
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		// The input object is ignored. The viewer always shows this list.
		return _parmList.toArray();
	}

	/*
	 * @see IContentProvider#dispose()
	 */
	public void dispose()
	{
		// not used
	}

	/*
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// add and remove refresh this viewer, so they must not be called before the viewer's input
		// is set.
		_viewer = viewer;
	}

	/**
	 * Adds the given parameter to the list.  Sorts the list and refreshes the
	 * viewer after insertion.
	 * 
	 * @param parameter IParameter
	 */
	public void add(IParameter parameter)
	{
		// A parameter already in the list (by equals) is ignored, with no re-sort and no refresh.
		if (!_parmList.contains(parameter))
		{
			_parmList.add(parameter);
			Collections.sort(_parmList);
			_viewer.refresh();
		}
	}

	/**
	 * Returns the list of parameters in this content provider.
	 * 
	 * @return List<IParameter>
	 */
	public List<IParameter> getParameters()
	{
		// Returns the live list. Changes made through it skip the sort and the viewer refresh.
		return _parmList;
	}

	/**
	 * Removes the given parameter from the list.
	 * 
	 * @param parameter IParameter
	 */
	public void remove(IParameter parameter)
	{
		if (_parmList.contains(parameter))
		{
			_parmList.remove(parameter);
			_viewer.refresh();
		}
	}

}
