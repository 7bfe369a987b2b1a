/*
 * Represents a parameter value that accepts anything: the pattern is ".*" whatever the case
 * setting, every AnyValue equals any other AnyValue, and the XML is an anyValue element holding
 * true.
 */
package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AnyValue implements IParameterValue
{
	public static String ANY_VALUE_XML = "anyValue"; //$NON-NLS-1$

	public String toString()
	{
		return InstructionResources.anyValue;
	}

	public void addToXML(Element node, Document doc)
	{
		Element value = doc.createElement(ANY_VALUE_XML);
		value.setTextContent(Boolean.toString(true));
		node.appendChild(value);
	}

	public String getPattern(boolean keyword_after_equal_are_cs)
	{
		return ".*"; //$NON-NLS-1$
	}

	public boolean equals(Object obj)
	{		
		return obj instanceof AnyValue;
	}

	public IParameterValue copy()
	{
		return new AnyValue();
	}

}
