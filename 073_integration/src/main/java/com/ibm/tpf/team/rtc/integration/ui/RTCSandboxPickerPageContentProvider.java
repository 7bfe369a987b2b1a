/*
 * Feeds the sandbox tree a flat list: getElements turns a Collection input into an array and
 * returns null for any other input. No element reports children, so the tree shows one level.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class RTCSandboxPickerPageContentProvider implements ITreeContentProvider {

	public void dispose() {
	}

	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
	}

	public Object[] getChildren(Object obj){
		return null;
	}

	public Object[] getElements(Object input)
	{
		if (input instanceof Collection)
		{
			Collection col = (Collection)input;
			return col.toArray();
		}
		return null;
	}

	public Object getParent(Object arg0)
	{
		return null;
	}

	public boolean hasChildren(Object obj)
	{
		return false;
	}
}
