/*
 * Defines an assembler instruction: one that may allow unspecified (ellipsis) operands, holds
 * relationships between its parameters, and hands operand checking to a validator. Saving to XML
 * writes the ellipsis flag, then the inherited parameters, then a relationships element. Loading
 * reads these back through handleParameterNode. Relationship IDs are resolved through _parmMap, so
 * parameter nodes must be read before the relationships node, which is the order the save writes
 * them in. Validation first turns a case level into three case-sensitivity flags, then passes the
 * operands, mark map, parameter list and relationships to the validator and copies its syntax
 * error.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.Operand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssemblerInstruction extends AbstractInstruction {

	/** XML - assembler instruction */
	public static final String ASSEMBLER_INSTRUCTION_XML = "assemblerInstruction"; //$NON-NLS-1$

	/** XML - parameter list */
	private static final String ASSEMBLER_PARAMETER_XML = "assemblerParameters"; //$NON-NLS-1$

	/** XML - relationships */
	private static final String RELATIONSHIP_XML = "relationships"; //$NON-NLS-1$

	/** Does the instruction allow an elipse */
	private boolean _allowUnspecifiedParms;

	/**
	 * Case-sensitivity flags for keyword names, keyword values and positional operands; they start
	 * false and are set only by setCaseLevels.
	 */
	private boolean keyword_before_equal_are_cs;

	private boolean keyword_after_equal_are_cs;

	private boolean positional_are_cs;

	/**
	 * One validator per instruction, reused by every validation, so the case flags set on it
	 * persist between calls.
	 */
	protected InstructionParametersValidator _validator = new InstructionParametersValidator(
			this);

	public AssemblerInstruction(String name, String description,
			int behaviour, boolean allowUnspecifiedParms) {
		super(name, description, behaviour);
		_allowUnspecifiedParms = allowUnspecifiedParms;
		// Relationships start as an empty list rather than null, so callers can add to it straight
		// away.
		_relationships = new ArrayList<IParameterRelationship>();

		_defaultStyleChar = 'a';
		_class = "assemIns"; //$NON-NLS-1$
	}

	public AssemblerInstruction(AssemblerInstruction assemblerInstruction) {
		super(assemblerInstruction);
		_allowUnspecifiedParms = assemblerInstruction._allowUnspecifiedParms;

		// Each relationship is rebuilt through _oldParmMap, so the copy refers to the parameters
		// the map gives for the source's parameters, not to the source's own.
		_relationships = new ArrayList<IParameterRelationship>();

		if (assemblerInstruction._relationships != null)
			for (final IParameterRelationship rel : assemblerInstruction._relationships)
				_relationships.add(rel.copy(_oldParmMap));

		_defaultStyleChar = 'a';
		_class = "assemIns"; //$NON-NLS-1$

	}

	public AssemblerInstruction(Node node) {
		super(node);
		_defaultStyleChar = 'a';
		_class = "assemIns"; //$NON-NLS-1$
	}

	public AssemblerInstruction(com.ibm.lpex.hlasm.AssemblerInstruction inst) {
		super(inst);
		_defaultStyleChar = 'a';
		_class = "assemIns"; //$NON-NLS-1$
	}

	public void setAllowUnspecifiedParameters(boolean value) {
		_allowUnspecifiedParms = value;
	}

	public boolean isAllowUnspecifiedParameters() {
		return _allowUnspecifiedParms;
	}

	@Override
	protected String getInstructionXMLTag() {
		return ASSEMBLER_INSTRUCTION_XML;
	}

	@Override
	public IInstruction copy() {
		return new AssemblerInstruction(this);
	}

	@Override
	protected String getParameterXMLTag() {
		return ASSEMBLER_PARAMETER_XML;
	}

	@Override
	protected void addParametersToXML(Element parent, Document doc) {
		// The unspecifiedParameters element is always written, even when the instruction has no
		// parameters.
		final Element node = doc.createElement("unspecifiedParameters"); //$NON-NLS-1$
		node.setTextContent(Boolean.toString(_allowUnspecifiedParms));
		parent.appendChild(node);

		// isParametersToAdd returns true in this class, so the inherited parameters are written
		// unless a subclass overrides it.
		if (super.isParametersToAdd())
			super.addParametersToXML(parent, doc);

		addParameterRelationships(parent, doc);
	}

	/**
	 * Dependency, exclusion and bracket list relationships
	 * 
	 * @param parent
	 * @param doc
	 */
	private void addParameterRelationships(Element parent, Document doc) {
		// No relationships element at all is written when the list is null or empty.
		if ((_relationships == null) || (_relationships.size() <= 0))
			return;

		// Do these in order exclusion first then the dependency and then
		// bracket list
		final List<IParameterRelationship> dependencies = new ArrayList<IParameterRelationship>();
		final List<IParameterRelationship> bracket = new ArrayList<IParameterRelationship>();
		final Element relationships = doc.createElement(RELATIONSHIP_XML);
		parent.appendChild(relationships);
		// Exclusive relationships are written at once and the others are held back, so the output
		// order is exclusions, dependencies, brackets whatever the list order. A relationship of
		// any other type is not written.
		for (final IParameterRelationship rel : _relationships) {
			if (rel instanceof ExclusiveParameterRelationship)
				rel.addToXML(relationships, doc);
			else if (rel instanceof DependencyRelationship)
				dependencies.add(rel);
			else if (rel instanceof BracketListRelationship)
				bracket.add(rel);
		}

		for (final IParameterRelationship rel : dependencies)
			rel.addToXML(relationships, doc);

		for (final IParameterRelationship rel : bracket)
			rel.addToXML(relationships, doc);
	}

	@Override
	protected void handleParameterNode(Node child) {
		final String name = child.getNodeName();
		// Child nodes with any other name are ignored.
		if (name.equals("unspecifiedParameters")) //$NON-NLS-1$
			_allowUnspecifiedParms = Boolean.parseBoolean(child
					.getTextContent());
		else if (name.equals("positionalParameter") || name.equals("keywordParameter")) { //$NON-NLS-1$ //$NON-NLS-2$
			// Each parameter goes into both the ordered list and the ID map; the map is what the
			// relationship nodes use to resolve IDs.
			final InstructionParameter parm = new InstructionParameter(child);
			_parmlist.add(parm);
			_parmMap.put(parm.getID(), parm);
		} else if (name.equals(RELATIONSHIP_XML))
			handleRelationshipsNode(child);
	}

	private void handleRelationshipsNode(Node node) {
		final NodeList children = node.getChildNodes();
		// Replaces any earlier relationship list instead of adding to it.
		_relationships = new ArrayList<IParameterRelationship>();
		for (int i = 0; i < children.getLength(); ++i) {
			final Node child = children.item(i);
			final String name = child.getNodeName();
			if (name.equals("bracketListRelationship")) //$NON-NLS-1$
				_relationships.add(new BracketListRelationship(child, _parmMap));
			else if (name.equals("dependentRelationship")) //$NON-NLS-1$
				_relationships.add(new DependencyRelationship(child, _parmMap));
			else if (name.equals("exclusiveRelationship")) //$NON-NLS-1$
				_relationships.add(new ExclusiveParameterRelationship(child,
						_parmMap));
		}
	}

	@Override
	protected boolean isParametersToAdd() {
		return true;
	}

	public void setParameterRelationships(
			List<IParameterRelationship> relationships) {
		_relationships = relationships;
	}

	@Override
	protected void handleInstructionNode(Node child) {
	}

	@Override
	protected void addInstructionInfoToXML(Element node, Document doc) {
	}

	@Override
	protected void handleOperand(Operand op) {
		if (op.getIsElipse())
			_allowUnspecifiedParms = true;
	}

	@Override
	public List<IParameterRelationship> getRelationships() {
		return _relationships;
	}

	/**
	 * Level 1 makes all three checks case-sensitive, while levels 2 and 3 make all three
	 * insensitive. Any other level leaves the flags as the previous call set them, and the
	 * validator is still updated with those flags.
	 */
	protected void setCaseLevels(int case_level) {
		switch (case_level)
		{
		case 1:
			keyword_before_equal_are_cs = true;
			keyword_after_equal_are_cs = true;
			positional_are_cs = true;
			break;
		case 2:
			keyword_before_equal_are_cs = false;
			keyword_after_equal_are_cs = false;
			positional_are_cs = false;
			break;
		case 3:
			keyword_before_equal_are_cs = false;
			keyword_after_equal_are_cs = false;
			positional_are_cs = false;
			break;
		default:
			break;
		}
		_validator.setCaseLevels(keyword_before_equal_are_cs,
				keyword_after_equal_are_cs, positional_are_cs);
	}

	@Override
	protected int processValidateParameters(String operands, short case_level,
			Map<String, List<Object>> markMap, int put) {
		setCaseLevels(case_level);
		_validator.setCaseLevels(keyword_before_equal_are_cs,
				keyword_after_equal_are_cs, positional_are_cs);
		// The validator takes a HashMap, so any other map type is copied first. In that case,
		// marks the validator adds go into the copy and the caller's map does not see them.
		_validator.validate(operands, markMap instanceof HashMap ? (HashMap<String, List<Object>>)markMap : new HashMap<String, List<Object>>(markMap), _parmlist, _relationships);
		_syntaxError = _validator.getSyntaxError();
		return _validator.getReturnValue();
	}

	@Override
	public boolean hasParameters() {
		// True when there is at least one parameter or an ellipsis is allowed. Otherwise the
		// answer comes from the next instruction in the chain, if there is one.
		final boolean result = _parmlist.size() > 0 || _allowUnspecifiedParms;
		if (!result && (getNextInstruction() != null))
			return getNextInstruction().hasParameters();
		return result;
	}

	/** Find the corresponding parm */
	public static IParameter find(IParameter parm,
			List<IParameter> newParmList,
			List<IParameterRelationship> rels) {
		// Returns the first parameter in the new list that equals parm apart from its ID and is
		// not already used by any relationship in rels, or null if none qualifies. Because used
		// parameters are skipped, repeated calls while building relationships pick different
		// matches when the list holds duplicates.
		for (final IParameter mParm : newParmList)
			if (mParm.equalsIgnoreID(parm)
					&& !alreadyInRelationship(mParm, rels))
				return mParm;
		return null;
	}

	private static boolean alreadyInRelationship(IParameter parm,
			List<IParameterRelationship> rels) {
		// Bracket relationships count both their bracket parameter and their dependents; exclusive
		// relationships count their listed parameters; dependencies count both of their
		// parameters. The bracket parameter and the dependency parameters are matched by identity.
		for (final IParameterRelationship r : rels) {
			if (r instanceof BracketListRelationship) {
				final List<IParameter> parms = ((BracketListRelationship) r)
						.getDependentParameters();
				if (parms.contains(parm)
						|| ((BracketListRelationship) r).getBracketParameter() == parm)
					return true;
			} else if (r instanceof ExclusiveParameterRelationship) {
				final List<IParameter> parms = ((ExclusiveParameterRelationship) r)
						.getExclusiveParameters();
				if (parms.contains(parm))
					return true;
			} else if (r instanceof DependencyRelationship) {
				final IParameter p1 = ((DependencyRelationship) r)
						.getMainParm();
				final IParameter p2 = ((DependencyRelationship) r)
						.getDependentParm();
				if (p1 == parm || p2 == parm)
					return true;
			}
		}
		return false;
	}

	/**
	 * Keeps the parameters that are not keyed, in list order. The cast assumes every parameter in
	 * _parmlist is an InstructionParameter.
	 */
	public List<IParameter> getPositionalOperands() {
		final List<IParameter> parms = new ArrayList<IParameter>();
		for (final IParameter parm : _parmlist)
			if (!((InstructionParameter) parm).isKeyed())
				parms.add(parm);
		return parms;
	}
}
