/*
 * Contract for parsers that find matching nesting locations, report a level count, and give valid
 * and invalid colors per location, plus a flag that records whether colors were updated.
 */
package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;

import org.eclipse.swt.graphics.RGB;

public interface INestingParser {

	LpexDocumentLocation getFirstMatchLocation();

	RGB getInvalidColor(LpexDocumentLocation location);

	LpexDocumentLocation getNextMatchingLocation(LpexDocumentLocation location);

	int getNumLevels();

	RGB getValidColor(LpexDocumentLocation location);

	boolean isColorsUpdated();

	void setColorsUpdated(boolean colorsUpdated);

	boolean isIntermediate(LpexDocumentLocation location);
	
	boolean isNestingEnabled(); 
	
	boolean isParsing();

	LpexDocumentLocation match(LpexDocumentLocation location);

	void setParserValues(LpexParser parser);

}
