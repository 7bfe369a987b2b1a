/*
 * Base class for syntax error quick fixes in an Lpex view. Subclasses supply the insertion
 * location, replacement text, image, template choice and extra info. This class chains further
 * resolutions, moves the view to a marker's line and hands out images. Images come from one static
 * registry shared by all instances, and each is created on its first request for one of the listed
 * keys. Equality comes from the quick fix name, and the information string comes from the
 * replacement text.
 */
package com.ibm.tpf.lpex.editor.syntax;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerMultipleResolution;
import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerResolution;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.MarkerUtilities;

public abstract class SyntaxErrorResolution implements
		IInlineQuickFixMarkerMultipleResolution {
	
	/**
	 * Static, so every resolution shares one image for each key.
	 */
	private static ImageRegistry _imageRegistry = new ImageRegistry();
	
	protected static String REMOVE_IMAGE_KEY = "remove";
	
	protected static String ADD_IMAGE_KEY = "add";
	
	protected static String CONVERT_KEY = "convert";
	
	protected static String SHIFT_RIGHT_KEY = "shiftRight";
	
	protected static String DELETE_IMAGE_KEY = "delete";
	
	protected static String MACRO_IMAGE_KEY = "macro";
	
	protected static String DISABLE_IMAGE_KEY = "disable";
	
	protected static String PROPERTIES_KEY = "properties";
	
	private IInlineQuickFixMarkerResolution _next;
	
	protected LpexView _view;
	
	public SyntaxErrorResolution(LpexView view) {
		_view = view;
	}

	public void setNextResolution(
			IInlineQuickFixMarkerResolution resolution) {
		// Appends to the end of the chain by passing the call down. Adding A and then B to this
		// resolution gives this, A, B. Each chained resolution must implement
		// IInlineQuickFixMarkerMultipleResolution or the cast fails.
		if (_next != null) {
			((IInlineQuickFixMarkerMultipleResolution)_next).setNextResolution(resolution);
		}
		else {
			_next = resolution;
		}
	}

	public IInlineQuickFixMarkerResolution getNextResolution() {
		return _next;
	}

	public void jump(IMarker lineMarker) {
		// The marker's line number is turned into the view element for that line, and the view
		// jumps to position 1 of that element.
		int line = MarkerUtilities.getLineNumber(lineMarker);
		_view.jump(_view.elementOfLine(line), 1);
	}
	
	
	public abstract LpexDocumentLocation getLocationForInsertion();
	
	public abstract Image getImage();
	
	protected Image getImage(String key) {
		Image result = _imageRegistry.get(key);
		if (result == null) {
			// Keys are compared with ==, so only these constant string objects match. An equal
			// string from elsewhere falls through every branch and the method returns null.
			if (key == REMOVE_IMAGE_KEY) {
				_imageRegistry.put(REMOVE_IMAGE_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/remove_correction.gif").createImage());
			}
			else if (key == ADD_IMAGE_KEY) {
				_imageRegistry.put(ADD_IMAGE_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/add_correction.gif").createImage());
			}
			else if (key == CONVERT_KEY) {
				_imageRegistry.put(CONVERT_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/correction_change.gif").createImage());
			}
			else if (key == SHIFT_RIGHT_KEY) {
				_imageRegistry.put(SHIFT_RIGHT_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/shift_r_edit.gif").createImage());
			}
			else if (key == DELETE_IMAGE_KEY) {
				_imageRegistry.put(DELETE_IMAGE_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/delete.gif").createImage());
			}
			else if (key == MACRO_IMAGE_KEY) {
				_imageRegistry.put(MACRO_IMAGE_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/macros_obj.gif").createImage());
			}
			else if (key == DISABLE_IMAGE_KEY) {
				_imageRegistry.put(DISABLE_IMAGE_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/disable_obj.gif").createImage());
			}
			else if (key == PROPERTIES_KEY) {
				_imageRegistry.put(PROPERTIES_KEY, 
						TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
				"icons/obj16/properties.gif").createImage());
			}
			// Read the registry again after the put, so the result is the image the registry now
			// holds.
			result = _imageRegistry.get(key);
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 * Resolutions are equal when their quick fix names are equal.
	 */
	public boolean equals (Object another) {
		// Names are fetched with a null marker and document on both sides, so resolutions match
		// when their names for that case are equal.
		if ( (another instanceof SyntaxErrorResolution)
				&& (getQuickFixName(null, null).equals(((SyntaxErrorResolution)another).getQuickFixName(null, null)))) {
			return true;
		}
		return false;
	}	
	
	public String getInformationDisplayString() {
		return getReplacementText();
	}

	/**
	 * The marker and document are ignored; the result comes only from the subclass's no-argument
	 * getReplacementText.
	 */
	public String getReplacementText(IMarker marker, IDocument document) {
		return getReplacementText();
	}
	
	public abstract String getReplacementText();
	
	public abstract boolean useTemplateProposal();
	
	/**
	 * Get any additional info to be provided for the given completion 
	 * proposal
	 */
	public abstract String getAdditionalInfo();
	
	public abstract String getContextString();
	

}
