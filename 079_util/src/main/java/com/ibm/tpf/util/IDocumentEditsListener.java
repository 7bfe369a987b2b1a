package com.ibm.tpf.util;

import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;

/**
 * An inteface that allows an editor to serve two purposes, providing information 
 * about itself to calling classes and registering as a listener to event that
 * could affect how and where change flags are placed in the document
 *
 */
public interface IDocumentEditsListener extends ICursorPositionListener, IDocumentListener,
												ISelectionChangedListener {
	
	/**
	 * Values for the sourceType argument of setDocumentInformation.
	 */
	public static final int CPP = 0; 
	public static final int HLASM = 1; 

	public void setDocumentInformation(IChangeFlagInsertionEnabled mce, int sourceType);

}
