package com.ibm.tpf.system.codecoverage.editor.util;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * This class is a manual implementation of ISourceLookupParticipant. It can be added to a
 * source locator's participant list. When the source locator tries to locate an object with a
 * name equal to 'sourceName' this participant will simply return the local replica of
 * baseItem.
 */
public class ManualSourceLookupParticipant implements ISourceLookupParticipant {

   /**
    * Name of the source this participant will find
    */
   String sourceName;

   /**
    * Selected file
    */
   ISupportedBaseItem baseItem;

   /**
    * Constructor
    * 
    * @param sourceName the name of the source this participant will find
    * @param baseItem the item whose local replica this participant will return in the case sourceName is searched for
    */
   public ManualSourceLookupParticipant(String sourceName, ISupportedBaseItem baseItem){
      super();
      this.sourceName = sourceName;
      this.baseItem = baseItem;
   }

   /* (non-Javadoc)
    * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#dispose()
    */
   public void dispose() {
      // empty method body
   }

   /* (non-Javadoc)
    * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#findSourceElements(java.lang.Object)
    */
   public Object[] findSourceElements(Object object) throws CoreException {
      // The argument must be non-null. Any other name gives an empty array, not null, so the
      // director can go on to its other participants.
      if (object.equals(this.sourceName))
      {
         // The local replica is fetched anew on every matching lookup.
         return new Object[] { baseItem.getLocalReplica() };
      }
      return new Object[0];
   }

   /* (non-Javadoc)
    * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#getSourceName(java.lang.Object)
    */
   public String getSourceName(Object object) throws CoreException {
      // Returns the fixed source name whatever object is passed in.
      return this.sourceName;
   }

   /* (non-Javadoc)
    * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#init(org.eclipse.debug.core.sourcelookup.ISourceLookupDirector)
    */
   public void init(ISourceLookupDirector director) {
      // empty method body
   }

   /* (non-Javadoc)
    * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#sourceContainersChanged(org.eclipse.debug.core.sourcelookup.ISourceLookupDirector)
    */
   public void sourceContainersChanged(ISourceLookupDirector director) {
      // empty method body
   }

   
}
