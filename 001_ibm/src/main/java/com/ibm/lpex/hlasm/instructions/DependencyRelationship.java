/*
 * Models a dependency rule: when the main parameter is used, with a required value if one is set,
 * the dependent parameter must also be used, with its own required value if one is set. Each value
 * is either ignored (flag set), null, "*" for any value, or a literal matched without regard to
 * case. The constructor chosen decides which ignore flags start set. Loading from XML starts with
 * both flags set and clears one only when a value element is found, and saving writes value
 * elements only for flags that are clear. validateRelationship reads the parameters' used state
 * and last values and returns an error object, or null when the rule is met.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.InvalidDependantOperandSyntaxError;

import java.util.HashMap;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DependencyRelationship implements IParameterRelationship {

	/** XML - dependency relationship */
	protected static final String DEPENDENCY_XML = "dependentRelationship"; //$NON-NLS-1$

	/** XML - parameter id's */
	private static final String PARM_XML = "parameterId"; //$NON-NLS-1$

	/** XML - parameter value */
	private static final String PARM_VALUE_XML = "parameterValue"; //$NON-NLS-1$

	/**
	 * Child tags that encode a value: an empty null element, an allValues element meaning "*", or
	 * a value element holding the text.
	 */
	private static final String NULL_XML = "null"; //$NON-NLS-1$

	private static final String ALL_XML = "allValues"; //$NON-NLS-1$

	private static final String VALUE_XML = "value"; //$NON-NLS-1$

	/** XML - dependent parameter */
	private static final String REQUIRES_XML = "requiresParameterId"; //$NON-NLS-1$

	/** XML - dependent parameter value */
	private static final String REQUIRES_VALUE_XML = "requiresParameterValue"; //$NON-NLS-1$

	/** Main parameter */
	private IParameter _parm1;

	private IParameter _parm2;

	private String _mainValue = ""; //$NON-NLS-1$

	private String _dependentParmValue = ""; //$NON-NLS-1$

	/**
	 * A set ignore flag means there is no value constraint, and no value element is written for
	 * that side.
	 */
	private boolean _ignoreMainValue = false;

	private boolean _ignoreDependentValue = false;

	public DependencyRelationship(IParameter parm1, String value1,
			IParameter parm2, String value2) {
		_parm1 = parm1;
		_mainValue = value1;
		_parm2 = parm2;
		_dependentParmValue = value2;
	}

	public DependencyRelationship(IParameter parm1, IParameter parm2,
			String value2) {
		_parm1 = parm1;
		_ignoreMainValue = true;
		_parm2 = parm2;
		_dependentParmValue = value2;
	}

	public DependencyRelationship(IParameter parm1, String value1,
			IParameter parm2) {
		_parm1 = parm1;
		_mainValue = value1;
		_parm2 = parm2;
		_ignoreDependentValue = true;
	}

	public DependencyRelationship(IParameter parm1, IParameter parm2) {
		_parm1 = parm1;
		_parm2 = parm2;
		_ignoreDependentValue = true;
		_ignoreMainValue = true;
	}

	public DependencyRelationship(Node node, HashMap<Integer, IParameter> map) {
		final NodeList children = node.getChildNodes();
		// Both values count as ignored until loadValue finds a recognised value child.
		_ignoreDependentValue = true;
		_ignoreMainValue = true;
		for (int i = 0; i < children.getLength(); ++i) {
			final Node child = children.item(i);
			final String name = child.getNodeName();
			if (name.equals(PARM_XML))
				_parm1 = map.get(Integer.parseInt(child.getTextContent()));
			else if (name.equals(REQUIRES_XML))
				_parm2 = map.get(Integer.parseInt(child.getTextContent()));
			else if (name.equals(PARM_VALUE_XML))
				_mainValue = loadValue(child, true);
			else if (name.equals(REQUIRES_VALUE_XML))
				_dependentParmValue = loadValue(child, false);
		}
	}

	/**
	 * Returns the first recognised child's value and clears the matching ignore flag. null becomes
	 * a null value and allValues becomes "*". If no recognised child is found, it returns null and
	 * the flag stays set.
	 */
	private String loadValue(Node node, boolean mainValue) {
		final NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) {
			final Node child = children.item(i);
			final String name = child.getNodeName();
			if (name.equals(NULL_XML)) {
				if (mainValue)
					_ignoreMainValue = false;
				else
					_ignoreDependentValue = false;
				return null;
			} else if (name.equals(ALL_XML)) {
				if (mainValue)
					_ignoreMainValue = false;
				else
					_ignoreDependentValue = false;
				return "*"; //$NON-NLS-1$
			} else if (name.equals(VALUE_XML)) {
				if (mainValue)
					_ignoreMainValue = false;
				else
					_ignoreDependentValue = false;
				return child.getTextContent();
			}
		}
		return null;
	}

	@Override
	public String getParameterListText() {
		return NLS.bind(InstructionResources.dependency_rel, new Object[]{_parm1.getName(),_parm2.getName()});
	}

	@Override
	public String getTypeName() {
		return InstructionResources.dependency;
	}

	public IParameter getMainParm() {
		return _parm1;
	}

	public IParameter getDependentParm() {
		return _parm2;
	}

	public void setMainParm(IParameter parm1) {
		_parm1 = parm1;
	}

	public void setDependentParm(IParameter parm2) {
		_parm2 = parm2;
	}

	public String getMainParmValue() {
		return _mainValue;
	}

	public String getDependentParmValue() {
		return _dependentParmValue;
	}

	@Override
	public void addToXML(Element relationships, Document doc) {
		final Element dependency = doc.createElement(DEPENDENCY_XML);
		relationships.appendChild(dependency);
		final Element parm1 = doc.createElement(PARM_XML);
		parm1.setTextContent(Integer.toString(_parm1.getID()));
		dependency.appendChild(parm1);
		// Writing a value element only when the flag is clear is what lets loading restore the
		// same ignore flags.
		if (!_ignoreMainValue) {
			final Element parm1Value = doc.createElement(PARM_VALUE_XML);
			addValueToXML(_mainValue, parm1Value, doc);
			dependency.appendChild(parm1Value);
		}

		final Element parm2 = doc.createElement(REQUIRES_XML);
		parm2.setTextContent(Integer.toString(_parm2.getID()));
		dependency.appendChild(parm2);

		if (!_ignoreDependentValue) {
			final Element parm2Value = doc.createElement(REQUIRES_VALUE_XML);
			addValueToXML(_dependentParmValue, parm2Value, doc);
			dependency.appendChild(parm2Value);
		}
	}

	/**
	 * A literal value of "*" is written as allValues, so after loading it cannot be told apart
	 * from "any value".
	 */
	private void addValueToXML(String value, Element node, Document doc) {
		if (value == null) {
			final Element nullValue = doc.createElement(NULL_XML);
			node.appendChild(nullValue);
		} else if (value.equals("*")) { //$NON-NLS-1$
			final Element allValue = doc.createElement(ALL_XML);
			node.appendChild(allValue);
		} else {
			final Element valueNode = doc.createElement(VALUE_XML);
			valueNode.setTextContent(value);
			node.appendChild(valueNode);
		}
	}

	/**
	 * Setting a value always clears the matching ignore flag; the same holds for the dependent
	 * value below.
	 */
	public void setMainParameterValue(String parmValue) {
		_mainValue = parmValue;
		setIgnoreMainParameterValue(false);
	}

	public void setIgnoreMainParameterValue(boolean value) {
		_ignoreMainValue = value;
	}

	public void setDependentParameterValue(String parmValue) {
		_dependentParmValue = parmValue;
		setIgnoreDependentParameterValue(false);
	}

	public void setIgnoreDependentParameterValue(boolean value) {
		_ignoreDependentValue = value;
	}

	public HLAsmSyntaxError validateRelationship(AssemblerInstruction assemblerInstruction) {
		// With a missing parameter or a null value, no check is made and null (no error) is
		// returned. Ignored values keep their "" default, so they do not stop the check.
		if (_parm1 == null || _parm2 == null || _mainValue == null
				|| _dependentParmValue == null)
			return null;

		// No error when the main parameter is unused or has a different value, or when both sides
		// are satisfied. Every other case, including a main parameter that is not an
		// InstructionParameter, reaches the error. Example: _mainValue "YES" with last value "yes"
		// matches, so if the dependent parameter is unused, an error is returned.
		if (_parm1 instanceof InstructionParameter) {
			// Main parameter not used, or not with the required value
			if (!((InstructionParameter) _parm1).isUsed() || !isParm1ValueOk())
				return null;
			// Main parameter used with the required value and the dependent
			// parameter used with its required value
			else if (_parm1 instanceof InstructionParameter
					&& ((InstructionParameter) _parm1).isUsed()
					&& isParm1ValueOk()
					&& _parm2 instanceof InstructionParameter
					&& ((InstructionParameter) _parm2).isUsed()
					&& isParm2ValueOk())
				return null;
		}

		return new InvalidDependantOperandSyntaxError(this, assemblerInstruction);
	}

	/**
	 * Passes when the value is ignored or "*". A null last value fails. Otherwise the two values
	 * are compared after upper-casing both.
	 */
	private boolean isParm1ValueOk() {
		// Check parameter 1 has the same value
		if (_ignoreMainValue || _mainValue.equals("*")) //$NON-NLS-1$
			// Always true since we are ignoring the value
			return true;

		if (((InstructionParameter) _parm1).getLastValue() == null)
			return false;

		// Ok quick compare
		if (_mainValue.toUpperCase().equals(((InstructionParameter) _parm1).getLastValue().toUpperCase()))
			return true;
		return false;
	}

	private boolean isParm2ValueOk() {
		if (_ignoreDependentValue || _dependentParmValue.equals("*")) //$NON-NLS-1$
			// Always ok since it is ignored or *
			return true;

		if (((InstructionParameter) _parm2).getLastValue() == null)
			return false;

		if (_dependentParmValue.toUpperCase().equals(((InstructionParameter) _parm2).getLastValue().toUpperCase()))
			return true;
		return false;
	}

	/**
	 * For a keyed main parameter with a specific value, the value is appended straight after the
	 * parameter's text with no separator. A positional parameter, or an ignored or "*" value,
	 * gives the parameter text alone.
	 */
	public String getMainParmWithValue() {
		final StringBuilder result = new StringBuilder();
		if (((InstructionParameter) _parm1).isKeyed()) {
			result.append(_parm1);
			if (!_ignoreMainValue && !_mainValue.equals("*")) //$NON-NLS-1$
				result.append(_mainValue);
		} else
			result.append(_parm1);
		return result.toString();
	}

	public String getDependentParmWithValue() {
		final StringBuilder result = new StringBuilder();
		if (((InstructionParameter) _parm2).isKeyed()) {
			result.append(_parm2);
			if (!_ignoreDependentValue && !_dependentParmValue.equals("*")) //$NON-NLS-1$
				result.append(_dependentParmValue);
		} else
			result.append(_parm2);
		return result.toString();
	}

	@Override
	public IParameterRelationship copy(HashMap<IParameter, IParameter> parmMap) {
		// Chooses the constructor that matches the two ignore flags, so the copy keeps the same
		// constraints; the value strings are carried over as they are.
		if (_ignoreDependentValue && _ignoreMainValue)
			return new DependencyRelationship(parmMap.get(_parm1), parmMap
					.get(_parm2));
		else if (_ignoreDependentValue)
			return new DependencyRelationship(parmMap.get(_parm1), _mainValue,
					parmMap.get(_parm2));
		else if (_ignoreMainValue)
			return new DependencyRelationship(parmMap.get(_parm1), parmMap
					.get(_parm2), _dependentParmValue);
		return new DependencyRelationship(parmMap.get(_parm1), _mainValue,
				parmMap.get(_parm2), _dependentParmValue);
	}

}
