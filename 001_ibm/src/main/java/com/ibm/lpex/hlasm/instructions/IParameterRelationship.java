/*
 * Declares a rule between parameters: its type name, display text, XML output, and a copy remapped
 * through an old-to-new parameter map.
 */
package com.ibm.lpex.hlasm.instructions;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IParameterRelationship {
	
	public String getTypeName();
	public String getParameterListText();
	public void addToXML(Element root, Document doc);
	public IParameterRelationship copy(HashMap<IParameter, IParameter> parmMap);
}
