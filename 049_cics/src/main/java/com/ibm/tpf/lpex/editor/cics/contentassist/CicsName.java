package com.ibm.tpf.lpex.editor.cics.contentassist;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A declared name offered by CICS content assist in place of a name placeholder, with its image
 * and additional info.
 */
public class CicsName {

	private String _name;
	private ImageDescriptor _imageDescriptor;
	private String _additional;

	/**
	 * Null additional info is stored as "", so getAdditionalProposalInfo never returns null.
	 */
	public CicsName(String name, ImageDescriptor imageDescriptor, String additionalInfo) {
		this._name = name;
		this._imageDescriptor = imageDescriptor;
		this._additional = additionalInfo != null ? additionalInfo : ""; //$NON-NLS-1$
	}

	public String getString() {
		return _name;
	}

	public ImageDescriptor getImageDescriptor() {
		return _imageDescriptor;
	}

	public String getAdditionalProposalInfo() {
		return _additional;
	}
}
