package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This subclass of IParameterValue is used to represent a parameter that only accepts an empty or null value.
 */
public class OnlyNullValue implements IParameterValue {
	/**
	 * XML tag for persisting this class' information.
	 */
	static public String ONLY_NULL_XML = "onlyNullParameterValue";

	public String toString() {
		return InstructionResources.OnlyNullValue;
	}

	public void addToXML(Element node, Document doc) {
		Element value = doc.createElement(ONLY_NULL_XML);
		value.setTextContent(Boolean.toString(true));
		node.appendChild(value);
	}

	public String getPattern(boolean keyword_after_equal_are_cs) {
		// This matches only the empty string, so any specified value is rejected.
		return "^$";
	}
	
	public boolean equals(Object obj) {
		// The class holds no state, so all instances compare equal.
		if (obj instanceof OnlyNullValue)
			return true;
		else
			return false;
	}

	public IParameterValue copy() {
		return new OnlyNullValue();
	}
}
