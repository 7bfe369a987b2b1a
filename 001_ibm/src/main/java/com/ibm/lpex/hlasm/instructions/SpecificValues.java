package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a discrete list of acceptable values for an instruction parameter.
 */
public class SpecificValues implements IParameterValue {
	/**
	 * XML tag name for persisting this class.
	 */
	public static final String SPECIFIC_XML = "specificValues";
	/**
	 * XML tag name for persisting whether the parameter allows a NULL value (no value specified (ex: <nobr>,&nbsp;&nbsp;,</nobr>)
	 */
	private static final String ALLOW_NULL_XML = "allowsNullParameter";
	/**
	 * XML tag name for persisting an individual acceptable value for a parameter.
	 */
	private static final String VALUE_XML = "value";
	
	/**
	 * Whether the parameter allows a NULL value (no value specified (ex: <nobr>,&nbsp;&nbsp;,</nobr>)
	 */
	private boolean _allowNull = true;
	/**
	 * An ordered list of acceptable values.
	 */
	private List<String> _values = new ArrayList<String>();
	
	/**
	 * Creates a new instance from the given settings.
	 * @param allowNull Stores the value of whether the parameter allows a NULL value (no value specified (ex: <nobr>,&nbsp;&nbsp;,</nobr>))
	 * @param values An ordered list of acceptable values.
	 */
	public SpecificValues(boolean allowNull, List<String> values) {
		_allowNull = allowNull;
		// The given list is kept as is, not copied; copy() is what makes an independent list.
		_values = values;
	}
	
	/**
	 * Constructor used to create a new instance using information in an XML DOM tree node.
	 * @param node The tree node containing information about a discrete list of acceptable values for an instruction parameter
	 */
	public SpecificValues(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String name  = child.getNodeName();

			// Without an allowsNullParameter tag, null stays allowed. Duplicate value tags are
			// kept only once.
			if (name.equals(ALLOW_NULL_XML))
				_allowNull = Boolean.parseBoolean(child.getTextContent());
			else if (name.equals(VALUE_XML)) {
				String value = child.getTextContent();
				if (!_values.contains(value))
					_values.add(value);
			}
		}
	}

	public String toString() {
		StringBuilder result = new StringBuilder();
		// Example: with null allowed and values A and B, this gives the NULL resource text, then A
		// and B, joined by ';', with the trailing ';' removed.
		if (_allowNull)
		{
			result.append(MacroFileResources.NULL);
			result.append(";");
		}
		for (String value : _values) {
			result.append(value);
			result.append(';');
		}
		if (result.length() > 0 && result.charAt(result.length()-1) == ';')
			result.deleteCharAt(result.length()-1);
		return result.toString();
	}

	/**
	 * Returns whether the parameter allows a NULL value (no value specified (ex: <nobr>,&nbsp;&nbsp;,</nobr>))
	 * @return Whether the parameter allows a NULL value (no value specified (ex: <nobr>,&nbsp;&nbsp;,</nobr>))
	 */
	public boolean isNullAllowed() {
		return _allowNull;
	}

	/**
	 * Returns an ordered list of acceptable values.
	 * @return An ordered list of acceptable values.
	 */
	public List<String> getValues() {
		return _values;
	}

	public void addToXML(Element node, Document doc) {
		Element value = doc.createElement(SPECIFIC_XML);
		node.appendChild(value);

		node = doc.createElement(ALLOW_NULL_XML);
		node.setTextContent(Boolean.toString(_allowNull));
		value.appendChild(node);

		if (_values != null) {
			for (String valueStr : _values) {
				node = doc.createElement(VALUE_XML);
				node.setTextContent(valueStr);
				value.appendChild(node);
			}
		}
		
	}
	
	public String getPattern(boolean keyword_after_equal_are_cs) {
		StringBuilder sb = new StringBuilder();
		sb.append('(');
		if (isNullAllowed())
			sb.append("^$");
		for (String value : _values) {
			// A length of 1 means only "(" has been written so far, so no '|' precedes the first
			// alternative.
			if (sb.length() > 1)
				sb.append('|');
			// Case-sensitive mode anchors each value verbatim. With null allowed and values YES
			// and NO, this gives "(^$|^YES$|^NO$)".
			if (keyword_after_equal_are_cs) {
				sb.append("^");
				sb.append(value);
				sb.append('$');
			}
			else {
				// uppercase characters must match literally; a run of lowercase characters marks an
				// abbreviable tail: its first character becomes \S and each following one \S?.
				// A value with "|" in it is broken up into parts that are each anchored separately.
				if (!value.toUpperCase().equals(value) && value.toLowerCase().equals(value)) {
					// an all lowercase value accepts anything
					return ".*";
				}
				sb.append("^");
				StringTokenizer st = new StringTokenizer(value, "|");
				while (st.hasMoreTokens()) {
					String item = st.nextToken();
					if (item.toLowerCase().equals(item) && !item.toUpperCase().equals(item)) {
						// an all lowercase part accepts anything
						return ".*";
					}
					boolean lowerCase = false;
					// Example: "LENgth" becomes "^LEN\S\S?\S?$", so it matches LEN plus one to
					// three non-blank characters. "A|Bc" becomes "^A$|^B\S$".
					for (int i = 0; i < item.length(); i++) {
						char c = item.charAt(i);
						if (Character.isLowerCase(c)) {
							sb.append("\\S");
							if (lowerCase)
								sb.append("?");
							else
								lowerCase = true;
						} else {
							sb.append(c);
							lowerCase = false;
						}
					}
					if (st.hasMoreTokens())
						sb.append("$|^");
				}
				sb.append('$');
			}
		}
		sb.append(')');
		return sb.toString();
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof SpecificValues)
		{
			SpecificValues s = (SpecificValues)obj;
			// Values are compared in order, so the same values in another order are not equal.
			if (_allowNull != s._allowNull || _values.size() != s._values.size())
				return false;
			for (int i = 0; i < _values.size(); i++) {
				if (!_values.get(i).equals(s._values.get(i)))
					return false;
			}
			return true;
		}
		else
			return super.equals(obj);
	}

	public IParameterValue copy() {
		List<String> values = new ArrayList<String>();
		// The list is copied so the copy and this instance can change their values independently.
		values.addAll(_values);
		return new SpecificValues(_allowNull, values);
	}

	public void disallowNull() {
		_allowNull = false;
	}
}
