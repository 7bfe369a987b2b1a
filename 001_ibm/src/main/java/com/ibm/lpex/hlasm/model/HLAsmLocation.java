package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

/**
 * This class is a small wrapper object for a {@link LpexDocumentLocation}.
 * <br>
 * A HLAsmLocation models a location in a HLAsm Document, the equivalent in an {@link LpexView}
 * is a LpexDocumentLocation.
 * <br>
 * If an element is added or removed from a document, the corresponding LpexDocumentLocation will
 * change. The HLAsmLocation will still point to the correct place in the document, this
 * makes it possible to keep a list of HLAsmLocations constant after a document update.
 *
 */
public class HLAsmLocation
{
	/** the line position in the document */
	public int line;
   /** the character position on the line in the document */
	public int position;

	/**
	 * Create a new HLAsmLocation
	 * 
	 * @param line - the line position in the document
	 * @param position - the character position on the line in the document
	 */
	public HLAsmLocation(int line, int position)
	{
		// Holds a line number rather than an element, so it stays meaningful while elements are
		// inserted or removed.
		this.line = line;
		this.position = position;
	}

	/**
	 * Returns the LpexDocumentLocation that corresponds to this HLAsmLocation
	 * 
	 * @param view - the view this HLAsmLocation is located in
	 * @return the LpexDocumentLocation that corresponds to this HLAsmLocation
	 */
	public LpexDocumentLocation getLpexDocumentLocation(LpexView view) {
		// The element is resolved from the line at each call, so the result reflects the document
		// as it is now; the position is passed on unchanged.
		return new LpexDocumentLocation(view.elementOfLine(line), position);      
   }
}
