/*
 * Stand-in for com.ibm.ftt.cdz.core.ResourceUtil (the host IDE's C/C++ support): the physical
 * resource of a file being edited (null for no file).
 */
package com.ibm.ftt.cdz.core;

import com.ibm.ftt.resources.eclipse.eclipsefactory.impl.EclipsePhysicalResourceFactory;

import org.eclipse.core.resources.IFile;

public class ResourceUtil {

	public static Object getResource(IFile file) {
		return EclipsePhysicalResourceFactory.getSingleton().findPhysicalResource(file);
	}
}
