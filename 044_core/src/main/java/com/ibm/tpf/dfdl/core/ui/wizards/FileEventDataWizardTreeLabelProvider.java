/*
 * Supplies text-only tree labels for z/TPF file event data, generated files and their elements,
 * each taken from the element's name.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFFileEventData;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFGenFile;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFGenFileElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class FileEventDataWizardTreeLabelProvider extends LabelProvider {

	private Map<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>(11);

	public Image getImage(Object element) {
		// No images are supplied, so the tree shows text only.
		return null;
	}

	public String getText(Object element) {
		if (element instanceof zTPFFileEventData) {
			if (((zTPFFileEventData) element).getName() == null) {
				// Event data with no name still gets a fixed caption.
				return "z/TPF File Event Data";
			} else {
				return ((zTPFFileEventData) element).getName();
			}
		}
		if (element instanceof zTPFGenFile) {
			return ((zTPFGenFile) element).getName();
		}
		if (element instanceof zTPFGenFileElement) {
			return ((zTPFGenFileElement) element).getName();
		}
		// Any other element type raises a RuntimeException naming its class; a null element fails
		// sooner with a NullPointerException from getClass.
		throw unknownElement(element);
	}

	public void dispose() {
		// Releases every cached image's native resources before the map is emptied.
		for (Iterator<Image> i = imageCache.values().iterator(); i.hasNext();) {
			i.next().dispose();
		}
		imageCache.clear();
	}

	protected RuntimeException unknownElement(Object element) {
		return new RuntimeException(
				"Unknown type of element in tree of type " + element.getClass().getName()); //$NON-NLS-1$
	}
}
