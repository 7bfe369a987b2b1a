/*
 * Models an assembler instruction and its parameters. It can be built three ways: from an XML node
 * (name, description, override behaviour, parameter list, and subclass-specific children), as a
 * copy of another instruction, or from a parsed assembler instruction. In the last case the
 * operands become parameters linked by exclusive and bracket-list relationships. Instructions form
 * a singly linked chain through _next. Validation runs this instruction first and then each
 * chained one, and records which one matched. Subclasses supply the XML tags, the node handlers
 * and the actual checking in processValidateParameters.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.Operand;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.tpfhlasm.InvalidPutSyntaxError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractInstruction implements IInstruction
{
	// XML tags
	private static final String NAME_XML = "name";

	private static final String DESCRIPTION_XML = "description";

	private static final String OVERRIDE_XML = "override";

	private static final String ADD_XML = "ADD";

	protected static final String ORDER_XML = "order";

	private static final String REMOVE_XML = "REMOVE";

	private static final String REPLACE_XML = "REPLACE";
	
	protected static final String PARM_ID_XML = "parmeterId";
	
	protected static final String UNSPECIFIED_XML = "unspecifiedParameters";

	// handy constants
	public static final int ALL_KEYWORDS_VALID = 0;

	public static final int ALL_POSITIONALS_VALID = 0;

	/**
	 * Zero means success to validateParameters, which moves on to chained instructions for any
	 * other value; the negative codes name kinds of failure.
	 */
	public static final int ALL_GOOD = 0;

	public static final int NOT_A_KEYWORD = -1;

	public static final int NO_MATCH = -2;

	public static final int INVALID_PARAMETER = -110;

	public static final int BAD_PARM_VALUE = -4;

	public static final int TOO_MANY_OPERANDS = -105;
	
	public static final int REQUIRED_OP_MISSING = -120;
	
	// instruction information
	protected String _name;

	protected String _description;
	
	protected boolean _inBaseFile;
	
	/**
	 * Compared against ADD_BEHAVIOUR, REPLACE_BEHAVIOUR and REMOVE_BEHAVIOUR; addToXML writes any
	 * other value as ADD.
	 */
	protected int _behaviour;

	/**
	 * Non-keyed parameters carry a position counted only among positionals, so operands A, K=, B
	 * give A position 0 and B position 1.
	 */
	protected List<IParameter> _parmlist = new ArrayList<IParameter>();

	/**
	 * Keyed by parameter ID and filled only by the assembler-instruction constructor and
	 * handleBracketList.
	 */
	protected HashMap<Integer,IParameter> _parmMap = new HashMap<Integer,IParameter>();
	
	/**
	 * Stays null unless the instruction was built from an assembler instruction, so
	 * getRelationships can return null; getExclusiveOperands and isRelationshipUnique check for
	 * that.
	 */
	protected List<IParameterRelationship> _relationships;

	/**
	 * Only the tail of the chain is appended to, by setNextInstrction.
	 */
	private IInstruction _next;

	protected HLAsmSyntaxError _syntaxError;

	protected char _customStyleChar;

	protected char _defaultStyleChar = ' ';

	protected String _class;

	// tested validation information for no parameters only
	protected boolean _noParmsTested;

	/**
	 * Computed once by isNoParametersValid; later calls return it even when given a different put
	 * level.
	 */
	private int _noParmsValid;
	
	// saved validation information
	private boolean _changeInstruction = false;

	/**
	 * Set by validateParameters only when a chained instruction, not this one, accepted the
	 * operands.
	 */
	private IInstruction _validInstruction;

	/**
	 * Maps each parameter of the copied instruction to its copy; it is filled only by the copy
	 * constructor and is null otherwise.
	 */
	protected HashMap<IParameter, IParameter> _oldParmMap;
	private HLAsmSyntaxError _savedSyntaxError;
	
	/**
	 * isNoParametersSpecified reports true while this stays zero.
	 */
	protected int _numParmsSpecified = 0;
	
	/**
	 * Create a basic instruction
	 * 
	 * @param name
	 * @param description
	 * @param behaviour
	 */
	public AbstractInstruction(String name, String description, int behaviour)
	{
		super();
		_name = name;
		_description = description;
		_behaviour = behaviour;
	}

	/**
	 * Create a copy of an instruction
	 * 
	 * @param instruction
	 */
	public AbstractInstruction(AbstractInstruction instruction)
	{
		this(instruction.getName(), instruction.getDescription(), instruction
				.getBehaviour());
		// Relationships are not copied, so _relationships stays null here; the map lets each
		// original parameter be looked up to find its copy.
		_oldParmMap = new HashMap<IParameter, IParameter>();
		for (IParameter parm : instruction._parmlist)
		{
			IParameter newParm = parm.copy();
			newParm.setPosition(parm.getPosition());
			_parmlist.add(newParm);
			_oldParmMap.put(parm, newParm);
		}
		_inBaseFile = instruction._inBaseFile;
	}

	/**
	 * Load up an instruction from an XML node
	 * 
	 * @param node
	 */
	public AbstractInstruction(Node node)
	{
		// Every child is dispatched by tag name, including whitespace text nodes; anything
		// unrecognised goes to handleInstructionNode. getParameterXMLTag is a subclass method
		// called from inside this constructor, so it runs before the subclass's field
		// initializers.
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			String name = child.getNodeName();
			if (name.equals(NAME_XML))
			{
				_name = child.getTextContent();
			}
			else if (name.equals(DESCRIPTION_XML))
			{
				_description = child.getTextContent();
			}
			else if (name.equals(OVERRIDE_XML))
			{
				// Without an override child _behaviour stays 0; unknown override text maps to ADD.
				_behaviour = getBehaviour(child.getTextContent());
			}
			else if (name.equals(getParameterXMLTag()))
			{
				loadParameters(child);			
			}
			else
			{
				handleInstructionNode(child);
			}
		}
	}
	
	protected abstract void handleInstructionNode(Node child);
	
	protected void loadParameters(Node node)
	{
		// Replaces any existing list; each child node, text nodes included, is handed to
		// handleParameterNode.
		_parmlist = new ArrayList<IParameter>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			handleParameterNode(child);
		}		
	}
	
	protected abstract void handleParameterNode(Node child);

	/**
	 * Create an instruction from an HLAsmParser instruction
	 * 
	 * @param inst
	 */
	@SuppressWarnings("restriction")
	public AbstractInstruction(com.ibm.lpex.hlasm.AssemblerInstruction inst)
	{
		// The name is the first whitespace-separated token of the format, so "MVC D1(L,B1),D2(B2)"
		// gives "MVC".
		_name = getInstructionFromFormat(inst.GetFormat());
		_description = "";
		_behaviour = getBehaviour((inst).getReplace());

		_relationships = new ArrayList<IParameterRelationship>();
		// first pass to load parameters
		HashMap<Operand, List<IParameter>> opList = new HashMap<Operand, List<IParameter>>();
		// opList maps each top-level operand to the parameters made for it. opList2 maps
		// bracket-level-0 dependents of bracket lists to theirs, and an operand already in opList2
		// is skipped when met again in this loop.
		HashMap<Operand, List<IParameter>> opList2 = new HashMap<Operand, List<IParameter>>();
		int position = 0;
		List<Operand> ops = inst.getOperands();
		for (Operand op : ops)
		{
			if (opList2.containsKey(op))
				continue;
			// Ellipsis operands create no parameter here; handleOperand is the subclass hook.
			if (op.getIsElipse())
				handleOperand(op); // overridable action
			else
			{
				if (op.getIsOred() && op.getIsKeyword())
				{
					// check for ored positional and keyword
					StringTokenizer st = new StringTokenizer(op.getFormat(), "|");
					HashMap<String,InstructionParameter> parms = new HashMap<String,InstructionParameter>();
					InstructionParameter positional = null;
					while (st.hasMoreTokens())
					{
						String next = st.nextToken();
						String name = next;
						int index = name.indexOf("=");
						String cleanName = name;
						if (index > -1)
							cleanName = cleanName.substring(0, index);
						// A new parameter is made only for the first keyword of each name and the
						// first positional; later ones become extra values of that parameter.
						if ((index > -1 && !parms.containsKey(cleanName))
								|| (index == -1 && positional == null))
						{
							InstructionParameter parm = new InstructionParameter(op, name, index > -1);
							if (!parm.isKeyed())
								parm.setPosition(position++);
							_parmlist.add(parm);
							_parmMap.put(parm.getID(), parm);
							updateOpList(opList, op, parm);
							if (parm.isKeyed())
								parms.put(cleanName, parm);
							else
								positional = parm;
						} else
						{
							if (index > -1)
							{
								InstructionParameter parm = parms.get(cleanName);
								parm.updateValue(next);
							} else
								positional.updateValue(next);
						}
					}
					// ok, we've read in all of the alternatives and now need to
					// set up the relationship so that only one parameter
					// can be used
					List<IParameter> parmList = new ArrayList<IParameter>();
					// The group holds the positional first, then the keywords in HashMap order. An
					// exclusion is made only when at least two alternatives remain.
					if (positional != null && !parmList.contains(positional))
					{
						parmList.add(positional);
					}
					Iterator<?> iterator = parms.keySet().iterator();
					while (iterator.hasNext())
					{
						Object item = iterator.next();
						if (!parmList.contains(parms.get(item)))
							parmList.add((IParameter) parms.get(item));
					}
					if (parmList.size() > 1)
					{
						ExclusiveParameterRelationship rel = new ExclusiveParameterRelationship(
								parmList);
						_relationships.add(rel);
					}
				} else
				{
					InstructionParameter parm = new InstructionParameter(op);
					if (!parm.isKeyed())
						parm.setPosition(position++);
					_parmlist.add(parm);
					updateOpList(opList, op, parm);
					_parmMap.put(parm.getID(), parm);
					if (parm.isBracketList())
					{
						handleBracketList(parm, op, opList2);
					}
				}
			}
		}
		// and now handle exclusive operands
		for (Operand op : ops)
		{
			// Second pass: each operand's parameters are grouped with those of every operand it
			// excludes. For an excluded operand missing from opList, the lookup falls back to
			// opList2 for that operand, then to opList2 for op itself.
			List<Operand> exclusive = op.getExclusiveOperands();
			List<IParameter> exParm = new ArrayList<IParameter>();
			List<IParameter> parmList = opList.get(op);
			if (parmList != null)
			{
				exParm.addAll(parmList);
			}
			if (exclusive.size() > 0)
			{
				for (Operand o : exclusive)
				{
					parmList = opList.get(o);
					if (parmList == null)
					{
						parmList = opList2.get(o);
						if (parmList == null)
							parmList = opList2.get(op);
					}
					if (parmList != null)
					{
						exParm.addAll(parmList);
					}
				}
				if (exParm.size() > 1)
				{
					ExclusiveParameterRelationship rel = new ExclusiveParameterRelationship(
							exParm);
					// An equal relationship is never added twice. If an existing relationship
					// shares a parameter it absorbs the group instead, so existing {A,B} plus new
					// {B,C} becomes {A,B,C} and nothing is added.
					if (isRelationshipUnique(rel) && !updateWithExistingRel(exParm))
						_relationships.add(rel);
				}
			}
		}
	}

	/**
	 * Merge the parameters into an existing exclusive relationship that
	 * already shares one of them
	 * 
	 * @param exParm
	 * @return true if an existing relationship was updated
	 */
	private boolean updateWithExistingRel(List<IParameter> exParm)
	{
		for (IParameterRelationship rel : _relationships)
		{
			if (rel instanceof ExclusiveParameterRelationship)
			{
				List<IParameter> parmList = ((ExclusiveParameterRelationship) rel)
						.getExclusiveParameters();
				for (IParameter p : exParm)
				{
					// Only the first relationship sharing any parameter is extended, by adding to
					// the list its getExclusiveParameters returns.
					if (parmList.contains(p))
					{
						for (IParameter p2 : exParm)
							if (!parmList.contains(p2))
								parmList.add(p2);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Update the list of operand-parameter relationships
	 * 
	 * @param opList
	 * @param op
	 * @param parm
	 */
	private void updateOpList(HashMap<Operand, List<IParameter>> opList,
			Operand op, InstructionParameter parm)
	{
		List<IParameter> parmList = null;
		// Creates the operand's list on first use and appends to it afterwards.
		if (opList.containsKey(op))
		{
			parmList = opList.get(op);
		}
		if (parmList == null)
			parmList = new ArrayList<IParameter>();
		parmList.add(parm);
		opList.put(op, parmList);
	}

	/**
	 * Is the relationship one that has not already been found?
	 * 
	 * @param rel
	 * @return true if no equal relationship exists yet
	 */
	private boolean isRelationshipUnique(ExclusiveParameterRelationship rel)
	{
		// Equality is decided by the relationship's equals; a null list counts as unique.
		if (_relationships != null)
		{
			for (IParameterRelationship rel1 : _relationships)
			{
				if (rel1.equals(rel))
					return false;
			}
		}
		return true;
	}

	/**
	 * Parse out a bracket list operand
	 * 
	 * @param parm
	 * @param operand
	 * @param opList
	 */
	private void handleBracketList(InstructionParameter parm, Operand operand,
			HashMap<Operand, List<IParameter>> opList)
	{
		// Dependents at bracket level 0 become alternative parameters, each exclusive with the
		// bracket parameter itself. Deeper dependents become list elements, except ored keywords,
		// which are skipped.
		List<Operand> dep = operand.getDependentOperands();
		List<IParameter> bracketList = new ArrayList<IParameter>();
		int position = 0;
		for (Operand op : dep)
		{
			if (op.getBracketLevel() == 0)
			{
				// update the IParameter list
				InstructionParameter p2 = new InstructionParameter(operand, op);
				if (!p2.isKeyed())
					p2.setPosition(position++);
				_parmlist.add(p2);
				updateOpList(opList, op, p2);
				_parmMap.put(p2.getID(), p2);
				// add exclusion
				List<IParameter> ex = new ArrayList<IParameter>();
				ex.add(parm);
				ex.add(p2);
				ExclusiveParameterRelationship rel = new ExclusiveParameterRelationship(
						ex);
				if (isRelationshipUnique(rel) && !updateWithExistingRel(ex))
					_relationships.add(rel);
			} else
			{
				if (op.getIsOred() && op.getIsKeyword())
					continue;
				InstructionParameter p = new InstructionParameter(op);
				p.disallowNullValue();// bracket list elements cannot have null
										// values
				p.setPosition(position);
				_parmlist.add(p);
				bracketList.add(p);
				_parmMap.put(p.getID(), p);
			}
		}
		// Ties the bracket parameter to all the elements collected above.
		BracketListRelationship brel = new BracketListRelationship(parm,
				bracketList);
		_relationships.add(brel);
		// now establish exclusive operand relationship for these new elements
		
		List<IParameter> tempList = new ArrayList<IParameter>();
		tempList.addAll(bracketList);
		// Third pass: elements named by a dependent's exclusive list are grouped. Each element is
		// removed from tempList as it is matched, so it joins at most one group, and the method
		// returns once every element is used.
		for (Operand op : dep)
		{
			List<Operand> ex = op.getExclusiveOperands();
			if (ex.size() > 0)
			{
				List<IParameter> exList = new ArrayList<IParameter>();
				for (Operand o : ex)
				{
					for (int i = 0; i < tempList.size(); i++)
					{
						IParameter p1 = tempList.get(i);
						String name = p1.getName();
						if (p1 instanceof InstructionParameter && ((InstructionParameter)p1).isKeyed())
							name += "=";
						if (o.getCleanFormat().equals(p1.getName()) || op.getCleanFormat().equals(p1.getName()))
						{
							tempList.remove(p1);
							exList.add(p1);
							// Steps back because the removal shifted the next element into slot i.
							i--;
						}
					}
					if (tempList.size() == 0)
						break;
				}
				if (exList.size() > 1)
				{
					ExclusiveParameterRelationship erel = new ExclusiveParameterRelationship(exList);
					_relationships.add(erel);
				}
				if (tempList.size() == 0)
					return;
			}
		}
	}

	/**
	 * Subclass hook for ellipsis operands; by default they add nothing.
	 */
	protected void handleOperand(Operand op)
	{
		// do nothing
	}

	/**
	 * Transform the behaviour string
	 * 
	 * @param behaviour
	 * @return 0 for add, 1 for replace, 2 for remove
	 */
	private int getBehaviour(String behaviour)
	{
		// Any text other than the three known tags falls back to ADD.
		if (behaviour.equals(ADD_XML))
			return ADD_BEHAVIOUR;
		if (behaviour.equals(REPLACE_XML))
			return REPLACE_BEHAVIOUR;
		if (behaviour.equals(REMOVE_XML))
			return REMOVE_BEHAVIOUR;
		else
			return ADD_BEHAVIOUR;
	}

	public String getDescription()
	{
		return _description;
	}

	public String getName()
	{
		return _name;
	}

	public int getBehaviour()
	{
		return _behaviour;
	}

	public List<IParameter> getParameters()
	{
		return _parmlist;
	}

	public boolean inBaseFile()
	{
		return _inBaseFile;
	}
	
	public int compareTo(IInstruction o)
	{
		// Orders by name using String ordering, which is case-sensitive.
		return getName().compareTo(o.getName());
	}

	public void setName(String instructionName)
	{
		_name = instructionName;
	}

	public void setBehaviour(int behaviour)
	{
		_behaviour = behaviour;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public Element addToXML(Element root, Document doc)
	{
		Element node = doc.createElement(getInstructionXMLTag());
		root.appendChild(node);
		Element name = doc.createElement(NAME_XML);
		name.setTextContent(_name);
		node.appendChild(name);
		// A blank description is left out; the override element is always written.
		if (_description != null && _description.trim().length() > 0)
		{
			Element description = doc.createElement(DESCRIPTION_XML);
			description.setTextContent(_description);
			node.appendChild(description);
		}
		Element override = doc.createElement(OVERRIDE_XML);
		switch (_behaviour)
		{
		case ADD_BEHAVIOUR:
			override.setTextContent(ADD_XML);
			break;
		case REPLACE_BEHAVIOUR:
			override.setTextContent(REPLACE_XML);
			break;
		case REMOVE_BEHAVIOUR:
			override.setTextContent(REMOVE_XML);
			break;
		default:
			override.setTextContent(ADD_XML);
		}
		node.appendChild(override);	
		// removed instructions carry no further information
		if (_behaviour != REMOVE_BEHAVIOUR){
			addInstructionInfoToXML(node, doc);
			// The parameter element is written only when the list is non-empty.
			if (isParametersToAdd()){
				Element parameterNode = doc.createElement(getParameterXMLTag());
				node.appendChild(parameterNode);
				addParametersToXML(parameterNode,doc);
			}
		}		
		return node;
	}

	protected abstract void addInstructionInfoToXML(Element node, Document doc);
	
	protected boolean isParametersToAdd(){
		if (_parmlist == null || _parmlist.size() <=0)
			return false;		
		return true;
	}
	
	protected abstract String getParameterXMLTag();

	protected abstract String getInstructionXMLTag();
	
	protected void addParametersToXML(Element parent, Document doc){
		// Positional InstructionParameters are written first in list order, then keyed parameters
		// and other parameter types in list order.
		List<IParameter> deferredParms = new ArrayList<IParameter>();
		if (_parmlist != null && _parmlist.size() > 0)
		{
			for (IParameter parm : _parmlist)
			{
				if (parm instanceof InstructionParameter && !((InstructionParameter) parm).isKeyed())
					parm.addToXML(parent, doc);				
				else
					deferredParms.add(parm);
			}
			for (IParameter parm : deferredParms)
			{
				parm.addToXML(parent, doc);		
			}
		}
	}

	public void setParameters(List<IParameter> parameters)
	{
		_parmlist = parameters;
	}

	protected static int getBehaviour(boolean replace)
	{
		// Gives 1 for a replace flag and 0 otherwise, matching the REPLACE and ADD codes
		// documented for getBehaviour(String).
		if (replace)
			return 1;
		return 0;
	}
	
	protected static String getInstructionFromFormat(String format)
	{
		// An empty or whitespace-only format has no token and is returned as given.
		StringTokenizer st = new StringTokenizer(format);
		if (st.hasMoreTokens())
		{
			return st.nextToken();
		} else
			return format;
	}

	public String toString()
	{
		return getName();
	}

	public void setNextInstrction(IInstruction i)
	{
		// Recurses to the tail, so the new instruction is always appended after the last one.
		if (_next == null)
			_next = i;
		else
			_next.setNextInstrction(i);
	}

	public IInstruction getNextInstruction()
	{
		return _next;
	}

	public HLAsmSyntaxError getLastSyntaxError()
	{
		return _syntaxError;
	}

	public String getLastSyntaxErrorString()
	{
		if (_syntaxError == null)
			return null;
		else
			return _syntaxError.getMessage(false);
	}

	public boolean hasParameters()
	{
		// The chain is consulted only when this instruction has no parameters, and then
		// recursively.
		if (_parmlist.size() == 0 && _next != null)
			return _next.hasParameters();
		if (_parmlist.size() > 0)
			return true;
		return false;
	}

	public boolean isLastSyntaxErrorPutError()
	{
		return _syntaxError instanceof InvalidPutSyntaxError;
	}

	public char getFont(boolean use_custom_colors)
	{		
		if (use_custom_colors)
		{
			return _customStyleChar;
		} else
		{
			return _defaultStyleChar;
		}
	}

	public void setFont(char font)
	{
		// A space resets the custom style to the default style character.
		if (font == ' ')
			_customStyleChar = _defaultStyleChar;
		else
			_customStyleChar = font;
	}

	public String getInstructionClass()
	{
		return _class;
	}

	public int isNoParametersValid(int put)
	{
		// Probes with an empty operand string, case level 2 and no mark map. Syntax errors along
		// the chain are saved first and restored afterwards; _changeInstruction and
		// _validInstruction keep the values the probe set.
		saveSyntaxErrors();
		if (!_noParmsTested)
		{
			_noParmsValid = validateParameters("", (short)2, null, put);
			_noParmsTested = true;
		}
		restoreSyntaxErrors();
		return _noParmsValid;
	}

	private void restoreSyntaxErrors()
	{
		_syntaxError = _savedSyntaxError;
		if (_next instanceof AbstractInstruction)
			((AbstractInstruction) _next).restoreSyntaxErrors();
	}

	private void saveSyntaxErrors()
	{
		// The walk follows _next only while the links are AbstractInstruction objects.
		_savedSyntaxError = _syntaxError;
		if (_next instanceof AbstractInstruction)
			((AbstractInstruction) _next).saveSyntaxErrors();
	}
		
	public void resetAllUsedFlags()
	{
		// Clears used flags and the last syntax error for this instruction and every chained one.
		for (IParameter parm : _parmlist)
		{
			if (parm instanceof InstructionParameter)
				((InstructionParameter)parm).resetUsed();
		}
		_syntaxError = null;
		if (_next != null)
			_next.resetAllUsedFlags();
	}

	public List<IParameter> getExclusiveOperands(IParameter parameter)
	{
		// Returns the first exclusive group containing the parameter, or a new empty list.
		if (_relationships != null)
		{
			for (IParameterRelationship rel : _relationships)
			{
				if (rel instanceof ExclusiveParameterRelationship)
				{
					List<IParameter> result = ((ExclusiveParameterRelationship) rel)
							.getExclusiveParameters();
					if (result.contains(parameter))
						return result;
				}
			}
		}
		return new ArrayList<IParameter>();
	}

	
	public int validateParameters(String m_all_operands, short case_level, Map<String,List<Object>> markMap, int put)
	{
		// Tries this instruction, then each chained AbstractInstruction, and the first zero result
		// wins. For example, if this one returns -105 and the next returns 0, the result is 0 and
		// _validInstruction is the next one. If none succeed, the last code computed is returned.
		int return_code = processValidateParameters(m_all_operands, case_level,
				markMap, put);
		_changeInstruction = false;
		_validInstruction = null;
		if (return_code != 0)
		{
			if (getNextInstruction() != null)
			{
				IInstruction inst = getNextInstruction();
				while (inst != null)
				{
					if (inst instanceof AbstractInstruction){
						return_code = ((AbstractInstruction)inst).processValidateParameters(m_all_operands, case_level, markMap, put);
						if (return_code == 0)
						{
							// The flag marks a match by an instruction of a different subclass.
							_changeInstruction = !inst.getClass().equals(
									this.getClass());
							_validInstruction = inst;
							return return_code;
						}
					}
					inst = inst.getNextInstruction();
				}
			}
		}
		return return_code;
	}

	protected abstract int processValidateParameters(String m_all_operands, short case_level, Map<String,List<Object>> markMap, int put);
	
	public boolean isNoParametersSpecified()
	{
		if (_numParmsSpecified == 0)
			return true;
		return false;
	}

	public boolean isInstructionTypeNeedingChange()
	{
		return _changeInstruction;
	}

	public IInstruction getValidatedInstruction()
	{
		return _validInstruction;
	}

	public List<IParameterRelationship> getRelationships()
	{
		return _relationships;
	}
}
