package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.pdt.core.sourcelocator.PDTSourceLookupParticipant;
import com.ibm.debug.tpf.tpfprojectsourcecontainer.TPFProjectContainer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;

public class TPFSourceLookupParticipant extends PDTSourceLookupParticipant 
{	
	public String getSourceName(Object object) throws CoreException
	{
		// The lookup name is the object's string form; for a String, that is the string itself.
		return object.toString();
	}

	/**
	 * Looks up the source elements through the superclass first; if a name
	 * finds nothing there, the superclass source lookup is tried. Matches from
	 * all TPF project containers are then appended to the result.
	 */
	public Object[] findSourceElements(Object object) throws CoreException 
	{
		// is file opened in the editor...
		Object[] result = super.findSourceElements(object);

		// The second superclass lookup is tried only for string names that found nothing.
		if (object instanceof String && (result.length == 0)) 
		{
			// is this a user compile unit
			result = super.findSource(object);
		}

		// need to check if there is any file in the (system library,include) paths that matches the name
		ISourceContainer[] sourceContainers = getSourceContainers();

		for ( ISourceContainer container : sourceContainers )
		{
			Object[] append;
			// Only TPF project containers are searched by name here; other containers are left to
			// the superclass lookup.
			if ( container instanceof TPFProjectContainer && object instanceof String )
			{
				TPFProjectContainer tpfContainer = (TPFProjectContainer)container;
				append = tpfContainer.findSourceElements((String)object);
				if (result == null) 
				{
					result = append;
				} 
				else 
				{
					// Container matches are appended after earlier results, e.g. 2 results plus 3
					// matches give 5, with the container's at indexes 2 to 4.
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
