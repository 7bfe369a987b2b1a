/*
 * Supplies images for annotations. An annotation of the syntax error marker type gets a quick-fix
 * error icon when its marker has a quick fix and a plain error icon otherwise; any other
 * annotation gets null. Each icon is created once and cached by key in this instance's registry.
 */
package com.ibm.tpf.lpex.editor.syntax;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.IAnnotationImageProvider;
import org.eclipse.ui.texteditor.MarkerAnnotation;

public class SyntaxErrorImageProvider implements IAnnotationImageProvider {
	
	private final static String SYNTAX_ERROR = "LPEXSyntaxError"; //$NON-NLS-1$
	private final static String QUICK_FIX = "LPEXQuickFix"; //$NON-NLS-1$
	ImageRegistry _registry = new ImageRegistry();

	public ImageDescriptor getImageDescriptor(String imageDescritporId) {
		return null;
	}

	public String getImageDescriptorId(Annotation annotation) {
		return null;
	}

	/**
	 * The quick-fix check needs a MarkerAnnotation to reach the marker, so other annotation
	 * classes of the same type fall through to the plain error icon.
	 */
	public Image getManagedImage(Annotation annotation) {
		
		if (annotation.getType().equals(SyntaxErrorUtilities.SYNTAX_ERROR_MARKER_ID)) {
			if (annotation instanceof MarkerAnnotation) {
				MarkerAnnotation marker = (MarkerAnnotation)annotation;
				if (SyntaxErrorUtilities.hasQuickFix(marker.getMarker())) {
					Image image = _registry.get(QUICK_FIX);
					if (image == null) {
						image = TPFEditorPlugin.getPluginImage(
								TPFEditorPlugin.getDefault().getBundle(),
								"icons/obj16/quickfix_error_obj.gif").createImage();
						_registry.put(QUICK_FIX, image);
					}
					return image;
				}
			}
			Image image = _registry.get(SYNTAX_ERROR);
			if (image == null) {
				image = TPFEditorPlugin.getPluginImage(
						TPFEditorPlugin.getDefault().getBundle(),
						"icons/obj16/error_ov.gif").createImage();
				_registry.put(SYNTAX_ERROR, image);
			}
			return image;
		}
		return null;
	}

}
