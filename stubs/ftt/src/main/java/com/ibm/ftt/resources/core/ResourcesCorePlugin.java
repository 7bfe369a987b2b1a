/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): the finders and
 * factories of physical resources by kind; only the "eclipse" kind (workspace resources) is here.
 */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.eclipse.eclipsefactory.impl.EclipsePhysicalResourceFactory;

public class ResourcesCorePlugin {

	private ResourcesCorePlugin() {
	}

	public static IPhysicalResourceFinder getPhysicalResourceFinder(String kind) {
		return "eclipse".equals(kind) ? EclipsePhysicalResourceFactory.getSingleton() : null; //$NON-NLS-1$
	}

	public static Object getPhysicalResourceFactory(String kind) {
		return "eclipse".equals(kind) ? EclipsePhysicalResourceFactory.getSingleton() : null; //$NON-NLS-1$
	}
}
