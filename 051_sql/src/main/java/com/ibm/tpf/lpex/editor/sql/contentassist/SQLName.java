/*
 * Holds one declared name for SQL content assist: its text, icon descriptor and hover info, with
 * no setters. A null info string is stored as empty, so getAdditionalProposalInfo never returns
 * null.
 */
package com.ibm.tpf.lpex.editor.sql.contentassist;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * SQL name class with additional info
 */
public class SQLName {

	private String _name;
	private ImageDescriptor _imageDescriptor;
	private String _additional;

	public SQLName(String name, ImageDescriptor imageDescriptor, String additionalInfo) {
		this._name = name;
		this._imageDescriptor = imageDescriptor;
		if (additionalInfo != null) {
			this._additional = additionalInfo;
		} else {
			this._additional = ""; //$NON-NLS-1$
		}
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
