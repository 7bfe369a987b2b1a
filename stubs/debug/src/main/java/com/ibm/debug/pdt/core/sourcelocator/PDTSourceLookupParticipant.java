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

	/** The second lookup, of a user compile unit: the same search of the containers. */
	public Object[] findSource(Object object) throws CoreException {
		return super.findSourceElements(object);
	}
}
