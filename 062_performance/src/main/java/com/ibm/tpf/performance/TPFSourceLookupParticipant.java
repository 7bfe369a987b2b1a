package com.ibm.tpf.performance;

import com.ibm.debug.pdt.core.sourcelocator.PDTSourceLookupParticipant;
import com.ibm.debug.tpf.tpfprojectsourcecontainer.TPFProjectContainer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;

/**
 * This source lookup participant understands how to find an executable section source given a file
 * name that is a program name. Its use is not limited to source lookup -- the standard source lookup 
 * participants don't do anything useful with a string input, whereas this one assumes that its input is
 * a program name, and it can attempt to return source for that program name.
 */
public class TPFSourceLookupParticipant extends PDTSourceLookupParticipant {

	/**
	 * The input object itself serves as the source name, so a program-name String maps to itself;
	 * a null input fails here.
	 */
	public String getSourceName(Object object) throws CoreException {
		return object.toString();
	}

	public Object[] findSourceElements(Object object) throws CoreException {
		Object[] elements = super.findSourceElements(object);
		// The fallback runs only for String input when the standard lookup found nothing. The null
		// check below also covers the result of findSource.
		if(object instanceof String && elements.length==0){
			elements = super.findSource(object);
		}
		// append the matches found by any TPF project containers
		ISourceContainer[] containers = getSourceContainers();
		for (ISourceContainer container : containers) {
			if (container instanceof TPFProjectContainer && object instanceof String) {
				// TPF project containers are searched by name only, so only String input is
				// passed to them.
				Object[] newElements = ((TPFProjectContainer) container).findSourceElements((String)object);
				if (elements == null) {
					elements = newElements;
				} else {
					// Earlier matches come first, then this container's. For example, 2 existing
					// and 3 new give a 5-element array.
					Object[] results = new Object[elements.length + newElements.length];
	                System.arraycopy(elements, 0, results, 0, elements.length);
	                System.arraycopy(newElements, 0, results, elements.length, newElements.length);
	                elements = results;
				}
			}
		}

		return elements;
	}
}
