package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerTargetUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The TPFMenuManagerTargetUtil shall produce the list of targets .
 */
public class TPFMenuManagerTargetUtil implements IMenuManagerTargetUtility {

	/**
	 * @see IMenuManagerTargetUtility#getAllSubprojects(Object)
	 */
	public List getAllSubprojects(Object container) {

		// if the container is valid
		if ( container != null && container instanceof TPFProject) {
			
			// Returns a new list with the build order copied into it, so changes to the result do
			// not alter the project's Vector.
			TPFProject tpf_project = (TPFProject) container;
			
			Vector buildOrder = tpf_project.getBuildOrder();
			
			// if there is a build order, then there are targets
			if (buildOrder != null) {
				
				List targetList = new ArrayList();
				
				targetList.addAll(buildOrder);
				
				return targetList;
			}
		}

		// otherwise, return an empty list
		return new ArrayList();
	}

	/**
	 * @see IMenuManagerTargetUtility#getChildren(Object)
	 */
	public List getChildren(Object container) {
		
		// if the container is valid
		if (container != null && container instanceof TPFContainer) {
			
			TPFContainer tpfContainer = (TPFContainer) container;
			
			AbstractTPFRootResource[] children = tpfContainer.getChildren();
			
			// A fresh list is built on every call. A null child array gives an empty list.
			List childrenList = new ArrayList();
			
			// add each child
			for (int i = 0; children != null && i < children.length; i++) {
				
				childrenList.add(children[i]);
			}
			
			return childrenList;
		}
		
		// otherwise, return an empty list
		return new ArrayList();
	}

}
