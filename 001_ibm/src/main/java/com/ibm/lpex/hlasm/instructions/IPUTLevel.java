/*
 * Declares a comparable level that writes itself to XML and accepts or rejects an integer level.
 */
package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IPUTLevel extends Comparable<IPUTLevel> {
	
	// XML
	public void addToXML(Element root, Document doc);
	public boolean isValidForPUT(int lvl);
	
}
