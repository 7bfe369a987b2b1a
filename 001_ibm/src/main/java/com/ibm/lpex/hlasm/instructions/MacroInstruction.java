package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.lpex.hlasm.model.Symbol;
import com.ibm.lpex.hlasm.macroFiles.MacroExtensionPointManager;
import com.ibm.lpex.tpfhlasm.InvalidPutSyntaxError;
import com.ibm.lpex.tpfhlasm.instructions.TPFDFMacroInstruction;
import com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This subclass of AssemblerInstruction represents a macro instruction.  Macro instructions are the same as instructions except that
 * they contain an added notion of PUT level.  As such, they are a bit more sophisticated to parse and analyze.
 */
public class MacroInstruction extends AssemblerInstruction {
	/**
	 * The PUT level information for this macro call.
	 */
	private IPUTLevel _putLevel;
	/**
	 * XML tag name to persist the PUT level information
	 */
	private static final String PUT_XML = "PUTInformation";
	/**
	 * XML tag name for persisting macro instructions.
	 */
	public static final String MACRO_INSTRUCTION_XML = "macroInstruction";
	/**
	 * XML tag name for persisting the macro instruction type.
	 */
	public static final String MACRO_TYPE_XML = "macroType";
	/**
	 * The value of MACRO_TYPE_XML for regular macros.
	 */
	public static final String MACRO_XML = "MACRO";
	/**
	 * XML tag name for persisting macro instruction parameters.
	 */
	private static final String MACRO_PARAMETER_XML = "macroParameters";
	/**
	 * The PUT level for which the no-parameter check was last done; a different PUT level forces a new check.
	 */
	private int _noParmPUT = -1;


	/**
	 * Creates a new macro instruction.
	 * @param name The instruction's name.
	 * @param description The instruction's description.
	 * @param behaviour The MNOTE severity value associated with syntax errors found when parsing the instruction.
	 * @param allowUnspecifiedParms Indicates whether the macro will allow arbitrary extra parameters which do not conform to the parameters specified by the macro.
	 * @param putLevel The IPUTLevel instance identifying the put level information for the macro instruction's valid put levels.
	 */
	public MacroInstruction(String name, String description, int behaviour, boolean allowUnspecifiedParms, IPUTLevel putLevel) {
		super(name, description, behaviour, allowUnspecifiedParms);

		// A null PUT level is stored as AllPUT, so instances built by this constructor never hold
		// null.
		if (putLevel != null)
			_putLevel = putLevel;
		else
			_putLevel = new AllPUT();
		_defaultStyleChar = 'm';
		_class = "macroCall";
	}

	/**
	 * Copy constructor.
	 * @param instruction The instance of MacroInstruction to copy.
	 */
	public MacroInstruction(MacroInstruction instruction) {
		super(instruction);
		// The IPUTLevel reference is shared with the source instance; setPUTLevel on either one
		// replaces only its own field.
		this._putLevel = instruction._putLevel;
		_defaultStyleChar = 'm';
		_class = "macroCall";
	}

	/**
	 * Constructor used for loading macro instructions from an XML DOM tree node.
	 * @param node The node to use for initializing this instance.
	 */
	public MacroInstruction(Node node) {
		// _putLevel stays null unless the node has a PUTInformation child. getPUTLevel and
		// isSupportedPUTLevel treat null as valid for every PUT level.
		super(node);
		_defaultStyleChar = 'm';
		_class = "macroCall";
	}

	/**
	 * Initializes a macro instruction for a macro defined in the document (an inline macro). Its
	 * parameters are those of the macro's prototype: keyword parameters by name, the others
	 * positional, in their order.
	 * @param macro The macro of the document's model.
	 */
	public MacroInstruction(Macro macro) {
		this(macro.getName(), "", ADD_BEHAVIOUR, true, null); //$NON-NLS-1$
		int position = 0;
		for (IHLAsmItem item : macro.getParameters()) {
			if (item instanceof Symbol) {
				InstructionParameter parm = new InstructionParameter((Symbol) item);
				if (!parm.isKeyed())
					parm.setPosition(position++);
				_parmlist.add(parm);
				_parmMap.put(parm.getID(), parm);
			}
		}
	}

	/**
	 * Initializes a new macro instruction wrapper for the given low level macro instruction.
	 * @param inst The instance to wrap.
	 */
	public MacroInstruction(com.ibm.lpex.hlasm.MacroInstruction inst) {
		super(inst);
		_defaultStyleChar = 'm';
		_class = "macroCall";
	}

	/**
	 * Returns the put level information for this macro call instruction.
	 * 
	 * @return An instance of IPUTLevel identifying the put level information for the macro instruction's valid put levels.
	 */
	public IPUTLevel getPUTLevel() {
		// A null level falls back to a fresh AllPUT, so callers such as compareTo and toString
		// never see null.
		if (_putLevel == null)
			return new AllPUT();
		else
			return _putLevel;
	}

	/**
	 * Sets the put level information for this macro call instruction.
	 * 
	 * @param level The IPUTLevel instance identifying the put level information for the macro instruction's valid put levels.
	 */
	public void setPUTLevel(IPUTLevel level) {
		_putLevel = level;
	}

	/**
	 * Loads the put level information from an XML DOM tree node
	 * @param child The XML DOM tree node to use for loading the put level information.
	 */
	private void loadPut(Node child) {
		NodeList children = child.getChildNodes();
		// The first recognised child decides the PUT level and ends the scan. Other node names,
		// including whitespace text nodes, are ignored. If no child matches, the previous value is
		// kept.
		for (int i = 0; i < children.getLength(); i++) {
			Node node  = children.item(i);
			String name  = node.getNodeName();
			if (name.equals("allPUTs"))
			{
				_putLevel = new AllPUT();
				break;
			}
			else if (name.equals(SinglePUT.SINGLE_PUT_XML))
			{
				_putLevel = new SinglePUT(node);
				break;
			}
			else if (name.equals(RangePUT.PUT_RANGE_XML))
			{
				_putLevel = new RangePUT(node);
				break;
			}
		}
	}

	/**
	 * Handles additional nodes in the XML tree specific to macro instructions.
	 * @param node The XML DOM tree node to process.
	 */
	protected void handleInstructionNode(Node node) {
		String name  = node.getNodeName();
		if (name.equals(PUT_XML))
		{
			loadPut(node);
		}
	}

	/**
	 * Persists additional put level and macro type information that is specific to a macro call instruction.
	 * @param node The node to use for persisting the put level and macro type information.
	 * @param doc The document to use for creating sub XML tree elements.
	 */
	protected void addInstructionInfoToXML(Element node, Document doc) {
		if (MacroExtensionPointManager.getInstance().isShowPUT())
		{
			Element put = doc.createElement(PUT_XML);
			node.appendChild(put);
			// A null PUT level is written as an AllPUT element, so reloading the XML yields AllPUT
			// rather than null.
			if (_putLevel != null)
				_putLevel.addToXML(put, doc);
			else
			{
				AllPUT all = new AllPUT();
				all.addToXML(put, doc);
			}
		}
		if (MacroExtensionPointManager.getInstance().isShowMacroTypes())
		{
			Element type = doc.createElement(MACRO_TYPE_XML);
			node.appendChild(type);

			// TPFDFMacroInstruction is tested before TPFMacroInstruction, so it wins for an
			// instance that is both.
			if (this instanceof TPFDFMacroInstruction)
				type.setTextContent("TPFDF");
			else if (this instanceof TPFMacroInstruction)
				type.setTextContent("TPF");
			else
				type.setTextContent(MACRO_XML);
		}
	}

	/**
	 * Indicates that the corresponding XML tag name for persisting a macro instruction is "macroInstruction".
	 * @return MACRO_INSTRUCTION_XML
	 */
	protected String getInstructionXMLTag() {
		return MACRO_INSTRUCTION_XML;
	}

	/**
	 * Indicates that the corresponding XML tag name for persisting macro instruction parameters is macroParameters.
	 * @return MACRO_PARAMETER_XML
	 */
	protected String getParameterXMLTag() {
		return MACRO_PARAMETER_XML;
	}


	@Override
	public int compareTo(IInstruction o) {
		// Names are compared first. The PUT level only breaks ties when both sides are macro
		// instructions, so same-named entries for different PUT levels do not compare equal.
		int result = getName().compareTo(o.getName());
		
		if (result == 0)
		{
			if (o instanceof MacroInstruction)
				return getPUTLevel().compareTo(((MacroInstruction)o).getPUTLevel());
		}
		
		return result;
	}

	/**
	 * Determines whether this macro instruction is valid for the current put level setting.
	 * @param current_put_level The current put level setting.
	 * @return true if this macro instruction is valid for the given put level.
	 */
	public boolean isSupportedPUTLevel(int current_put_level) {
		// -1 means no current PUT level is set, and any macro is accepted then.
		if (_putLevel == null || current_put_level == -1 || _putLevel.isValidForPUT(current_put_level))
			return true;
		return false;
	}
	
	public IInstruction copy() {
		return new MacroInstruction(this);
	}

	/**
	 * Overrides the base implementation's method of the same name to check to see if the macro instruction is valid for the current put level first.
	 * @param operands A String representing the operands specified on the macro instruction.
	 * @param case_level An integer representing the case level of the instruction for the corresponding LangID.
	 * @param markMap Contains marks defined in the source code.
	 * @param put An integer representing the current put level.
	 * @return The contextual error at the location in the parameter string.
	 */
	protected int processValidateParameters(String operands, short case_level, Map<String, List<Object>> markMap, int put) {
		if (MacroExtensionPointManager.getInstance().isShowPUT())
		{
			if (!isSupportedPUTLevel(put))
			{
				// _putLevel cannot be null here, because a null level always counts as supported.
				_syntaxError = new InvalidPutSyntaxError(null, _putLevel.toString());
				// error code for a macro call that is not valid at the current PUT level
				return INVALID_PARAMETER;
			}
		}

		return super.processValidateParameters(operands, case_level, markMap, put);
	}

	public int isNoParametersValid(int PUT) {
		// The base class caches its no-parameter result in _noParmsTested. Clearing it when the
		// PUT level changes forces a recheck for the new level, while repeated calls with the same
		// level reuse the cached result.
		if (_noParmPUT != PUT)
		{
			_noParmsTested = false;
			_noParmPUT = PUT;
		}
		return super.isNoParametersValid(PUT);
	}

	public String toString() {
		if (MacroExtensionPointManager.getInstance().isShowPUT())
			return super.toString() + " " + getPUTLevel().toString();
		else
			return super.toString();
	}
}
