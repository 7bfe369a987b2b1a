/*
 * Source lookup director that identifies itself by TYPE_ID, uses a single
 * TPFSourceLookupParticipant for all lookups and accepts every source container type.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * Source lookup for mapping types
 * 
 */
public class TPFSourceLookupDirector extends AbstractSourceLookupDirector
{
	/**
	 * The id is the class's fully qualified name, and the constructor passes it to setId.
	 */
	public static String TYPE_ID = "com.ibm.tpf.memoryviews.internal.sw00sr.TPFSourceLookupDirector"; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public TPFSourceLookupDirector()
	{
		setId(TYPE_ID);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector#initializeParticipants()
	 */
	public void initializeParticipants() 
	{
		// This director uses only this one participant for all lookups.
		addParticipants(new ISourceLookupParticipant[]{new TPFSourceLookupParticipant()});
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector#supportsSourceContainerType(org.eclipse.debug.core.sourcelookup.ISourceContainerType)
	 */
	public boolean supportsSourceContainerType(ISourceContainerType type)
	{
		// all source container types are supported
		return true;
	}
	
}
