package com.ibm.tpf.performance;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * Source lookup director that uses a TPFSourceLookupParticipant and accepts
 * every source container type.
 */
public class TPFSourceLookupDirector extends AbstractSourceLookupDirector {

	/**
	 * This identifier is assigned to every instance in the constructor.
	 */
	public static String TYPE_ID = "com.ibm.tpf.performance.TPFSourceLookupDirector"; //$NON-NLS-1$
	
	/**
	 * Constructs a simple source lookup director
	 */
	public TPFSourceLookupDirector() {
		setId(TYPE_ID);
	}

	public void initializeParticipants() {
		// This is the only participant, so all lookups go through TPFSourceLookupParticipant.
		addParticipants(new ISourceLookupParticipant[]{new TPFSourceLookupParticipant()});
	}

	/**
	 * Every container type is accepted, so no source container is rejected by type.
	 */
	public boolean supportsSourceContainerType(ISourceContainerType type) {
		return true;
	}

}
