package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the outline view.  Text labels and image labels are supplied for
 * the tree viewer objects.
 *
 */
public class HLAsmOutlineLabelProvider extends LabelProvider {
	
    public static final String ICON_PATH = "icons/obj16/";

	/**
	 * Caches images by bundle path. Each path is created once, and this provider owns and disposes
	 * the images.
	 */
	private Hashtable<String,Image> _imageTable = new Hashtable<String,Image>();

	public HLAsmOutlineLabelProvider() {
	}

	/**
	 * An alternate image provider takes precedence over the item icon. Its images are neither
	 * cached nor disposed here.
	 */
	public Image getImage(Object element) {
		
		// returns an image object from the IHlasmAlternateImageProvider interface
		if (element instanceof IHlasmAlternateImageProvider) {
			
			return ((IHlasmAlternateImageProvider) element).getImageObject();
		}
		
		// returns the icon image of an IHLAsmItem
		if (element instanceof IHLAsmItem && ((IHLAsmItem) element).getIcon() != null) {
			
			return getImageByName(ICON_PATH + ((IHLAsmItem) element).getIcon());
		}

		return null;
	}
	
	private Image getImageByName(String name) {
		
		// A null or empty name yields no image. A cached image is returned without being
		// recreated.
		if (name != null && name.length() > 0) {
			
			if (_imageTable.containsKey(name)) {
				return _imageTable.get(name);
			}
			else {
			
				ImageDescriptor id = ImageDescriptor.createFromURL(
						TPFEditorPlugin.getDefault().getBundle().getEntry(name));
				Image image = id.createImage();
			
				// put the image in a table so it can be disposed when the provider is destroyed
				_imageTable.put(name, image);
			
				return image;
			}
		}
		
		return null;
	}

	/**
	 * Disposes every image this provider created, after the base class cleanup.
	 */
	public void dispose() {
		
		super.dispose();
		
		Enumeration<Image> images = _imageTable.elements();
		
		while (images.hasMoreElements()) {
			
			Object image = images.nextElement();
			if (image instanceof Image) {
				((Image)image).dispose();
			}
		}
	}

	/**
	 * Uses the name of each IHLAsmItem, or the toString() method of any other item, to get
	 * the text that is displayed in the outline view tree.
	 */
	public String getText(Object element) {
		
		if (element instanceof IHLAsmItem) {
			
			return ((IHLAsmItem) element).getName();
		}
		
		// Nodes that are not model items, such as the message strings from the content provider,
		// display their toString().
		return element.toString();
	}
}
