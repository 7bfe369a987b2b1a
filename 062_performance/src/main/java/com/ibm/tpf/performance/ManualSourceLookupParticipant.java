package com.ibm.tpf.performance;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * A simpler source lookup participant which can only resolve a single
 * given source file to a single given local replica.  It is meant to be
 * added manually to a source lookup director.
 *
 */
public class ManualSourceLookupParticipant implements ISourceLookupParticipant {

	/**
	 * Both fields are fixed at construction; this participant answers for exactly one source name.
	 */
	String sourceName;
	ISupportedBaseItem baseItem;
	
	public ManualSourceLookupParticipant(String sourceName, ISupportedBaseItem baseItem) {
		this.sourceName = sourceName;
		this.baseItem = baseItem;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#findSourceElements(java.lang.Object)
	 */
	public Object[] findSourceElements(Object object) throws CoreException {
		// object must be non-null. Only an exact match returns the replica; every other name gets
		// an empty array, so other participants can still supply results.
		if (object.equals(sourceName)) {
			return new Object[] {baseItem.getLocalReplica()};
		}
		return new Object[] {};
	}
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#getSourceName(java.lang.Object)
	 */
	public String getSourceName(Object object) throws CoreException {
		// Returns the fixed name whatever object is passed.
		return sourceName;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#init(org.eclipse.debug.core.sourcelookup.ISourceLookupDirector)
	 */
	public void init(ISourceLookupDirector director) {		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#sourceContainersChanged(org.eclipse.debug.core.sourcelookup.ISourceLookupDirector)
	 */
	public void sourceContainersChanged(ISourceLookupDirector director) {		
	}
}
