package com.ibm.tpf.connectionmgr.errorlist.tabbed;

import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirector;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Gives the tab list of the Remote Error List one tab descriptor per tab view director, in the
 * order of the directors. The descriptors are made once, so the same objects come back on every
 * call whatever the input.
 */
public class TPFRemoteMarkerViewTabContentProvider implements IStructuredContentProvider {

	private final TPFRemoteMarkerViewTabDescriptor[] descriptors;

	public TPFRemoteMarkerViewTabContentProvider(ArrayList<ITPFRemoteMarkerViewTabDirector> directors) {
		descriptors = new TPFRemoteMarkerViewTabDescriptor[directors.size()];
		for (int i = 0; i < descriptors.length; i++) {
			descriptors[i] = new TPFRemoteMarkerViewTabDescriptor(directors.get(i));
		}
	}

	public Object[] getElements(Object inputElement) {
		return descriptors;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
