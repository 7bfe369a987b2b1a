package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.Operand;
import com.ibm.lpex.hlasm.syntaxerrors.BadMachineOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TooManyOperandsSyntaxError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class representing a single machine instruction
 * A machine instruction can also be constructed from an instance of com.ibm.lpex.hlasm.MachineInstruction
 *
 */
public class MachineInstruction extends AbstractInstruction
{
	
	public static final String MACHINE_INSTRUCTION_XML = "machineInstruction";
	public static final String MACHINE_PARMS_XML = "machineParameters";
	private boolean _initParms = false;
	private int _minOperands;
	

	/**
	 * @param name
	 * @param description
	 * @param behaviour
	 */
	public MachineInstruction(String name, String description, int behaviour) 
	{
		super(name, description, behaviour);
		// Every constructor sets these after super(...), so each path, copies included, ends up
		// with the machine class and style 'q'.
		_class = "machineIns";
		_defaultStyleChar = 'q';
	}

	
	/**
	 * Copy constructor
	 */
	public MachineInstruction(MachineInstruction machineInstruction)
	{
		super(machineInstruction);
		_class = "machineIns";
		_defaultStyleChar = 'q';
	}

	/**
	 * Constructor from document.
	 */
	public MachineInstruction(Node node)
	{
		super(node);
		_class = "machineIns";
		_defaultStyleChar = 'q';
	}

	
	/**
	 * Constructor from an instance of com.ibm.lpex.hlasm.MachineInstruction.
	 */
	public MachineInstruction(com.ibm.lpex.hlasm.MachineInstruction inst)
	{
		// Each operand becomes a parameter named by its format string, at position i, with its
		// type mapped from the verification character.
		super(getInstructionFromFormat(inst.GetFormat()), "",getBehaviour(inst.getReplace()));
		_class = "machineIns";
		_defaultStyleChar = 'q';
		for (int i=0;i<inst.getNumOperands();i++)
		{
			Operand o = inst.getOperand(i);
			MachineInstructionParameter parm = new MachineInstructionParameter(o.getFormat(), "", o.getIsRequired(),getType(inst._verFuncP[i]));
			parm.setPosition(i);
			_parmlist.add(parm);
			_parmMap.put(parm.getID(), parm);
		}
	}

	/**
	 * Initialise parameter list.
	 */
	private void initParms()
	{
		// Runs once per instance, since a copy starts with the flag false. It reorders _parmlist
		// by position, padding gaps with null, and counts required parameters anywhere in the
		// list. setParameters clears the flag, so a new list is re-sorted and recounted.
		if (!_initParms)
		{
			_minOperands=0;
			List<IParameter> sorted = new ArrayList<IParameter>();
			for (int i=0;i<_parmlist.size();i++)
			{
				int position=_parmlist.get(i).getPosition();
				while (position > sorted.size()) {
					// Example: positions 2 then 0 give [null,null,p2], then [p0,null,p2],
					// because an empty slot is filled in place.
					sorted.add(null);
				}
				if (position==sorted.size()) {
					sorted.add(_parmlist.get(i));
				} else if (sorted.get(position)==null) {
					sorted.set(position, _parmlist.get(i));
				} else sorted.add(position, _parmlist.get(i));
				if (_parmlist.get(i).isRequired()) _minOperands++;
			}
			_parmlist=sorted;
			_initParms=true;
		}
	}
	
	/**
	 * Translate the parameter format type.
	 * @param f the operand verification function character
	 * @return the machine instruction parameter type
	 */
	private int getType(char f)
	{
		// Unknown characters fall back to RN_TYPE; no character maps to DNRNBN_TYPE.
		switch (f)
		{
		case '5':
			return MachineInstructionParameter.RN_TYPE;
		case '7':
			return MachineInstructionParameter.IN_TYPE;
		case '3':
			return MachineInstructionParameter.DNLNBN_TYPE;
		case '2':
			return MachineInstructionParameter.DNBN_TYPE;
		case '6':
			return MachineInstructionParameter.MN_TYPE;
		case '1':
			return MachineInstructionParameter.DNXNBN_TYPE;
		}
		return MachineInstructionParameter.RN_TYPE;
	}
	
	/**
	 * Returns the machine instruction XML tag.
	 */
	protected String getInstructionXMLTag()
	{
		return MACHINE_INSTRUCTION_XML;
	}

	/**
	 * Returns a copy of this machine instruction
	 */
	public IInstruction copy()
	{
		return new MachineInstruction(this);
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.instructions.AbstractInstruction#getParameterXMLTag()
	 */
	protected String getParameterXMLTag() 
	{
		return MACHINE_PARMS_XML;
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.instructions.AbstractInstruction#handleParameterNode(org.w3c.dom.Node)
	 */
	protected void handleParameterNode(Node child) 
	{
		String name = child.getNodeName();
		// Child nodes other than machine parameters are ignored.
		if (name.equals(MachineInstructionParameter.MACHINE_PARAMETER))
		{
			MachineInstructionParameter parm = new MachineInstructionParameter(child);
			_parmlist.add(parm);
			_parmMap.put(parm.getID(),parm);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.instructions.AbstractInstruction#handleInstructionNode(org.w3c.dom.Node)
	 */
	protected void handleInstructionNode(Node child) 
	{
	}


	/* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.instructions.AbstractInstruction#addInstructionInfoToXML(org.w3c.dom.Element, org.w3c.dom.Document)
	 */
	protected void addInstructionInfoToXML(Element node, Document doc) 
	{
	}
	
	/**
	 * Get the number of parameters.
	 * 
	 * @return number of instruction parameters.
	 */
	public int getNumberOfParameters() {
		return _parmlist.size();
	}

	/**
	 * Verifies whether "position" is a label.
	 * 
	 * @param position
	 *            position of instruction.
	 * @return true if the parameter is a label.
	 */
	public boolean isParameterLabel(int position) {
		// Only the displacement/base forms count as labels. Positions past the end and non-machine
		// parameters do not.
		if (position<_parmlist.size() && _parmlist.get(position)instanceof MachineInstructionParameter) {
			int type = ((MachineInstructionParameter)_parmlist.get(position)).getType();
			if (type==MachineInstructionParameter.DNXNBN_TYPE
					|| type==MachineInstructionParameter.DNLNBN_TYPE
					|| type==MachineInstructionParameter.DNRNBN_TYPE
					|| type==MachineInstructionParameter.DNBN_TYPE) return true;
		}

		return false;
	}

	/**
	 * Validates parameters for the machine instruction.
	 * @param operands
	 * @param case_level
	 * @param markMap
	 * @param put
	 * @return 0 if the operands are valid, otherwise an error code
	 */
    @Override
	public int processValidateParameters(final String operands, final short case_level,
			final Map<String, List<Object>> markMap, final int put) {
		int rc = 0;
		int start = 0;
		int prev_start = 0;
		int end = 0;
		int numOperands = _parmlist.size();
		_syntaxError = null;
		_numParmsSpecified = 0;
		initParms();
		int operand;
		// Stops at the first failing operand, when the parameters run out, or when start passes
		// the text. An empty operand string runs no iterations.
		for (operand = 0; operand < numOperands && rc == 0 && start <= operands
				.length() && operands.length() > 0; ++operand) {

			// end is the index of the operand's last character, so end + 2 skips one separator.
			// For "1,2", the first operand has end 0 and the next start is 2.
			end = com.ibm.lpex.hlasm.MachineInstruction.operandEnd(operands, start);
			IParameter parm = _parmlist.get(operand);
			// A null padding slot from initParms, or a parameter of another type, fails with -1.
			if (!(parm instanceof MachineInstructionParameter)) return -1;
			int parmType = ((MachineInstructionParameter)parm).getType();
			switch (parmType) {
			case MachineInstructionParameter.RN_TYPE:
				rc = com.ibm.lpex.hlasm.MachineInstruction.Register(operands, start,
						end, markMap);
				break;

			case MachineInstructionParameter.IN_TYPE:
				rc = com.ibm.lpex.hlasm.MachineInstruction.Immediate(operands,
						start, end);
				break;

			case MachineInstructionParameter.MN_TYPE:
				rc = com.ibm.lpex.hlasm.MachineInstruction.Mask(operands, start,
						end);
				break;

			case MachineInstructionParameter.DNBN_TYPE:
				rc = com.ibm.lpex.hlasm.MachineInstruction.DispBase(operands,
						start, end, markMap);
				break;

			case MachineInstructionParameter.DNXNBN_TYPE:
				// LAY alone passes false as the last argument.
				if (_name!=null && !_name.isEmpty() && _name.equals("LAY")) {
					rc=com.ibm.lpex.hlasm.MachineInstruction.DispIndexBase(operands,start,end, markMap,false);
				} else {
					rc=com.ibm.lpex.hlasm.MachineInstruction.DispIndexBase(operands,start,end, markMap,true);
				}
				break;

			case MachineInstructionParameter.DNLNBN_TYPE:
				rc = com.ibm.lpex.hlasm.MachineInstruction.DispLenBase(operands,
						start, end, _parmlist.size(),
						null, _parmlist, markMap);
				break;
				
			case MachineInstructionParameter.DNRNBN_TYPE:
				rc = com.ibm.lpex.hlasm.MachineInstruction.DispRegBase(operands,
						start, end, markMap);
				break;
			}
			prev_start = start;
			start = end + 2;
			 if (rc==0) _numParmsSpecified++;
		}
		if (rc != 0) {
			// operand has already moved past the failing one, hence operand-1. The bounds check
			// keeps substring in range.
			if (prev_start>=0 && prev_start<end+1)
				_syntaxError = new BadMachineOperandSyntaxError(operands.substring(prev_start,end+1), operand-1, getParameter(operand-1),this);
			return rc;
		}
		// Fewer operands consumed than required parameters, e.g. 3 required and "1,2" leaves
		// operand at 2.
		if (operand<_minOperands) {
			_syntaxError = new MissingOperandSyntaxError(getOperandList(operand),this);
			return -10;
		}
		// Text left after every parameter was consumed means too many operands.
		if (start<operands.length()) {
			_syntaxError = new TooManyOperandsSyntaxError(com.ibm.lpex.hlasm.MachineInstruction.getOperands(operands), numOperands,this);
			return -10;
		}

		return 0;
	}
	
	
	/**
	 * Returns the required parameters from the given position onwards.
	 */
	private List<IParameter> getOperandList(int position) {
		// Required parameters from position onwards, used to report which operands are missing.
		List<IParameter> result = new ArrayList<IParameter>();
		for (int i=position;i<_parmlist.size();i++) {
			if (_parmlist.get(i).isRequired()) result.add(_parmlist.get(i));
		}
		return result;
	}

	private IParameter getParameter(int position) {
		if (position<_parmlist.size()) return _parmlist.get(position);
		return null;
	}

	@Override
	public void setParameters(List<IParameter> parameters) {
		List<IParameter> parms = new ArrayList<IParameter>();
		for (IParameter parm:parameters) {
			// Example with three parameters at positions 0,0,1: [a], then b collides and goes to
			// index 3 as [a,null,null,b], then [a,c,null,b], compacted to [a,c,b] with positions
			// 0,1,2.
			int position=parm.getPosition();
			// position already taken: move it past the existing entries
			if (position<parms.size() && parms.get(position)!=null) {
				// Leaves position at the larger of parameters.size() and parms.size(), past every
				// nominal slot.
				for (position=parameters.size();position<parms.size();position++) {}
			}
			if (position>=parms.size()) {
				while (position >parms.size()) parms.add(null);
				parms.add(parm);
			} else parms.set(position, parm);
		}
		// Nulls are removed and positions renumbered, so the result is dense from 0.
		for (int i=0;i<parms.size();i++) 
			if (parms.get(i)==null) parms.remove(i--);
		for (int i=0;i<parms.size();i++) 
			parms.get(i).setPosition(i);
		_parmlist=parms;
		_initParms=false;
		_parmMap.clear();
		for (IParameter parm:parms)
			_parmMap.put(parm.getID(), parm);
		
	}

}
