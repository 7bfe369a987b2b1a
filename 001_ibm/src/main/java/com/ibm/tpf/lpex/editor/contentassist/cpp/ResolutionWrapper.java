/*
 * Adapts a TPF IInlineQuickFixMarkerResolution to the ICDZInlineQuickFixMarkerResolution
 * interface. The quick fix name and replacement text are forwarded as is. getErrorLength takes no
 * document, so the wrapper supplies the one saved by the latest getFixLocation call.
 */
package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution;
import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerResolution;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

public class ResolutionWrapper implements ICDZInlineQuickFixMarkerResolution {
	
	private IInlineQuickFixMarkerResolution _resolution;
	/**
	 * Saved by getFixLocation and null until then, so getErrorLength hands the resolution a
	 * document only after a getFixLocation call.
	 */
	private IDocument _document;

	public ResolutionWrapper(IInlineQuickFixMarkerResolution resolution) {
		_resolution = resolution;
	}

	@Override
	public int getErrorLength(IMarker m) {
		return _resolution.getErrorLength(m, _document);
	}

	@Override
	public Position getFixLocation(AbstractMarkerAnnotationModel model, IMarker marker, IDocument document) {
		_document = document;
		// Only a resolution that also implements the CDZ interface can compute a location; any
		// other resolution yields null.
		if (_resolution instanceof ICDZInlineQuickFixMarkerResolution) {
			return ((ICDZInlineQuickFixMarkerResolution)_resolution).getFixLocation(model, marker, document);
		}
		else {
			return null;
		}
	}

	@Override
	public String getQuickFixName(IMarker m, IDocument doc) {
		return _resolution.getQuickFixName(m, doc);
	}

	@Override
	public String getReplacementText(IMarker m, IDocument doc) {
		return _resolution.getReplacementText(m, doc);
	}

}
