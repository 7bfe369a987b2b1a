/*
 * Finds source elements by running the inherited PDT search first and then adding whatever each
 * TPF project container finds for a String lookup object. The source name is simply the object's
 * toString().
 */
package com.ibm.tpf.system.codecoverage.lte;

import com.ibm.debug.pdt.core.sourcelocator.PDTSourceLookupParticipant;
import com.ibm.debug.tpf.tpfprojectsourcecontainer.TPFProjectContainer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;

public class TPFSourceLookupParticipant 
  extends PDTSourceLookupParticipant
{
  /**
   * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#getSourceName(java.lang.Object)
   */
  public String getSourceName(Object object) throws CoreException
  {
    return object.toString();
  }

  @Override
  public Object[] findSourceElements(Object object) throws CoreException
  {
    Object[] result = super.findSourceElements(object);
    
    if (object instanceof String)
    {
      // When a String finds nothing through the normal search, the inherited findSource is tried
      // as a fallback.
      if (result.length == 0)
      {
        result = super.findSource(object);
      }
    }
    
    ISourceContainer[] sourceContainers = getSourceContainers();
    
    // Append the elements found by any TPF project containers
    for (ISourceContainer container : sourceContainers)
    {
      // Non-String objects skip the TPF containers, so they get only the inherited results.
      if (container instanceof TPFProjectContainer && object instanceof String)
      {
        TPFProjectContainer tpfProjectContainer = (TPFProjectContainer)container;
        // TPF project containers are searched by name only, so only a String object reaches here.
        Object[] append = tpfProjectContainer.findSourceElements((String)object);
        // When there are no earlier results, the container's array is used as it stands.
        if (result == null)
        {
          result = append;
        }
        else
        {
          // Earlier results stay first and the container's follow; for example, 2 earlier plus 3
          // appended gives a 5-element array.
          Object[] newResult = new Object[result.length + append.length];
          System.arraycopy(result, 0, newResult, 0, result.length);
          System.arraycopy(append, 0, newResult, result.length, append.length);
          result = newResult;
        }
      }
    }
    return result;
  }
}
