/*
 * Stand-in for com.ibm.debug.pdt.core.sourcelocator.PDTSourceLookupParticipant (IBM debugger
 * PDT), written from its callers in this project: looks a source name up in the director's
 * containers.
 */
package com.ibm.debug.pdt.core.sourcelocator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

public class PDTSourceLookupParticipant extends AbstractSourceLookupParticipant {

	public String getSourceName(Object object) throws CoreException {
		return object == null ? null : object.toString();
	}

	/**
	 * The second lookup, of a user compile unit: the containers searched for its file name alone,
	 * as a host path such as /u/me/src/qzz1.c is not a path of this machine's folders.
	 */
	public Object[] findSource(Object object) throws CoreException {
		String name = getSourceName(object);
		return super.findSourceElements(name == null ? null : new org.eclipse.core.runtime.Path(name).lastSegment());
	}
}
