/*
 * Source lookup director, registered under TYPE_ID, that delegates lookups to one TPF participant
 * and accepts every kind of source container.
 */
package com.ibm.tpf.system.codecoverage.lte;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

public class TPFSourceLookupDirector extends AbstractSourceLookupDirector
{
  static public String TYPE_ID =
    "com.ibm.tpf.system.codecoverage.TPFSourceLookupDirector"; //$NON-NLS-1$

  public TPFSourceLookupDirector()
  {
    super();
    
    // The id set here is the same TYPE_ID string that other code uses to refer to this director.
    setId(TYPE_ID);
  }

  public void initializeParticipants()
  {
    addParticipants(new ISourceLookupParticipant[] {new TPFSourceLookupParticipant()});
  }
  
  @Override
  public boolean supportsSourceContainerType(ISourceContainerType type)
  {
    // All source container types are supported
    return true;
  }

}
