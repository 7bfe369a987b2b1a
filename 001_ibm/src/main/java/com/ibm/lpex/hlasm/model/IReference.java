package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.instructions.IInstruction;

/**
 * This interface represents a reference in a {@link HLAsmModel}.
 * <br>
 * A IReference models a reference to a symbol.
 *
 */
public interface IReference extends IHLAsmItem {
	/**
	 * Returns the {@link IInstruction} instance associated with this reference.
	 * 
	 * @return the {@link IInstruction} instance associated with this reference.
	 */
	public IInstruction getInstruction();

	/**
	 * Returns a string with the name of the instruction this IReference is associated with.
	 * 
	 * @return a string with the name of the instruction this IReference is associated with.
	 */
	public String getInstructionName();

	/**
	 * Returns the location of this IReference in the source document.
	 * 
	 * @return the location of this IReference in the source document.
	 */
	public HLAsmLocation getLocation();

	/**
	 * Returns the referenced symbol.
	 * 
	 * @return the referenced symbol.
	 */
	public ISymbol getSymbol();

	/**
	 * Returns the length of the referenced symbol.
	 * 
	 * @return the length of the referenced symbol.
	 */
	public int getSymbolLength();

}
