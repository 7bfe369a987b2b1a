/*
 * Models a bracket-list relationship: one parameter that encloses an ordered list of dependent
 * parameters, shown as text like NAME=(A,B). It is saved to and loaded from XML by parameter ID,
 * resolving IDs through a map from ID to parameter. Copies are built through a map from old
 * parameter to new. The positional subset of the dependents is computed on first request and
 * cached until update replaces the contents.
 */
package com.ibm.lpex.hlasm.instructions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BracketListRelationship implements IParameterRelationship {

	/** XML - Bracket relationship */
	protected static final String BRACKET_REL_XML = "bracketListRelationship"; //$NON-NLS-1$

	/** XML - bracket parameter */
	private static final String BRACKET_PARM_XML = "bracketParmId"; //$NON-NLS-1$

	/** XML - bracket parameter list */
	private static final String BRACKET_LIST_XML = "bracketParmList"; //$NON-NLS-1$

	/** XML - parameter id */
	private static final String PARM_ID = "parmeterId"; //$NON-NLS-1$

	/** Parameter which brackets the list */
	private IParameter _parameter;

	/** List of dependent parameters - I.E. always order */
	private List<IParameter> _dependentParms;

	/**
	 * Built lazily from _dependentParms and cleared only by update, so any other change to the
	 * dependent list leaves it stale.
	 */
	private List<IParameter> _cachedPositional;

	public BracketListRelationship(IParameter parameter,
			List<IParameter> selectedParms) {
		_parameter = parameter;
		_dependentParms = selectedParms;
	}

	public BracketListRelationship(Node node, HashMap<Integer, IParameter> parmMap) {
		final NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) {
			final Node child = children.item(i);
			final String name = child.getNodeName();
			if (name.equals(BRACKET_PARM_XML))
				_parameter = parmMap.get(Integer.parseInt(child.getTextContent()));
			else if (name.equals(BRACKET_LIST_XML)) {
				final NodeList bracketChildren = child.getChildNodes();
				_dependentParms = new ArrayList<IParameter>();
				for (int j = 0; j < bracketChildren.getLength(); ++j) {
					final Node bchild = bracketChildren.item(j);
					final String bname = bchild.getNodeName();
					if (bname.equals(PARM_ID)) {
						final IParameter parm = parmMap.get(Integer.parseInt(bchild.getTextContent()));
						// Dependent IDs not found in the map are skipped, so the list can end up
						// shorter than the XML.
						if (parm != null)
							_dependentParms.add(parm);
					}
				}
			}
		}
	}

	@Override
	public String getParameterListText() {
		final StringBuilder result = new StringBuilder();
		result.append(_parameter.getName());
		// The '=' is added only for a keyed InstructionParameter; dependents are added by their
		// toString text. For example, a keyed LIST with dependents A and B gives "LIST=(A,B)".
		if (_parameter instanceof InstructionParameter && ((InstructionParameter) _parameter).isKeyed())
			result.append('=');
		result.append('(');
		for (final IParameter parm : _dependentParms) {
			result.append(parm);
			result.append(',');
		}
		// The trailing comma is overwritten with the closing bracket; an empty list gives
		// "NAME()".
		if (_dependentParms.size() > 0)
			result.setCharAt(result.length() - 1, ')');
		else
			result.append(')');
		return result.toString();
	}

	@Override
	public String getTypeName() {
		return InstructionResources.bracket;
	}

	/**
	 * Takes the other relationship's list by reference rather than copying it, and drops the
	 * cached positional list so it is rebuilt.
	 */
	public void update(BracketListRelationship rel) {
		_parameter = rel._parameter;
		_dependentParms = rel._dependentParms;
		_cachedPositional = null;
	}

	public IParameter getBracketParameter() {
		return _parameter;
	}

	public List<IParameter> getDependentParameters() {
		return _dependentParms;
	}

	public List<IParameter> getPositionalDependentParms() {
		if (_cachedPositional == null) {
			_cachedPositional = new ArrayList<IParameter>();
			for (final IParameter parm : _dependentParms)
				if (parm instanceof InstructionParameter && !((InstructionParameter)parm).isKeyed())
					_cachedPositional.add(parm);
		}
		return _cachedPositional;
	}

	@Override
	public void addToXML(Element relationships, Document doc) {
		final Element bracketRel = doc.createElement(BRACKET_REL_XML);
		relationships.appendChild(bracketRel);
		final Element bracket = doc.createElement(BRACKET_PARM_XML);
		bracketRel.appendChild(bracket);
		bracket.setTextContent(Integer.toString(_parameter.getID()));

		final Element bracketList = doc.createElement(BRACKET_LIST_XML);
		bracketRel.appendChild(bracketList);
		if (_dependentParms != null)
			for (final IParameter parm : _dependentParms) {
				final Element parmId = doc.createElement(PARM_ID);
				parmId.setTextContent(Integer.toString(parm.getID()));
				bracketList.appendChild(parmId);
			}
	}

	@Override
	public IParameterRelationship copy(HashMap<IParameter, IParameter> parmMap) {
		final List<IParameter> bracketParms = new ArrayList<IParameter>();
		// Parameters missing from parmMap become null entries in the copy, keeping their
		// positions.
		for (final IParameter p : _dependentParms)
			bracketParms.add(parmMap.get(p));
		return new BracketListRelationship(parmMap.get(_parameter),
				bracketParms);
	}

}
