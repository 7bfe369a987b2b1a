/*
 * Declares a parameter's value: its XML output, a pattern string, and a copy.
 */
package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IParameterValue {
	
	public void addToXML(Element root, Document doc);
	public String getPattern(boolean noSQL);
	public IParameterValue copy();
}
