package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.instructions.IInstruction;

/**
 * This class represents a reference relation between a drop instruction and
 * a register-Equivalence instruction ({@link RegisterEquivalence}) or a using
 * instruction ({@link Using}) in High Level Assembler Language.
 * <br>
 */
public class DropReference extends Reference
{

	private String _operands;

	/**
	 * Create a new DropReference. For internal use within the HLAsmModel only.
	 * 
	 * @param line - the line this drop is located on
	 * @param column - the column this drop is located on
	 * @param instruction - the IInstruction instance for this reference
	 * @param symbol - the referenced symbol
	 * @param operands - the string representation of the operands of the drop instruction
	 */
	protected DropReference(int line, int column, IInstruction instruction, ISymbol symbol, String operands)
	{
		// Operands are kept separately so they can be shown after the reference name.
		super(line, column, instruction, symbol);
		this._operands = operands;
	}

	/**
	 * Create a new DropReference.
	 * 
	 * @param line - the line this drop is located on
	 * @param column - the column this drop is located on
	 * @param instructionName - the instruction name for this reference
	 * @param symbol - the referenced symbol
	 * @param operands - the string representation of the operands of the drop instruction
	 */
	protected DropReference(int line, int column, String instructionName, ISymbol symbol, String operands)
	{
		super(line, column, instructionName, symbol);
		this._operands = operands;
	}

	/**
	 * Base name, a space, then the operands; e.g. base name "DROP" with operands "R12" gives "DROP
	 * R12". Null operands append the text "null".
	 */
	public String getName()
	{
		return super.getName() + " " + _operands;
	}

	public String getIcon()
	{
		return "drop_obj.gif";
	}

	/**
	 * Returns the operands of the drop instruction this drop reference corresponds to.
	 * 
	 * @return the operands of the drop instruction the drop reference corresponds to.
	 */
	public String getOperands()
	{
		return _operands;
	}

}
