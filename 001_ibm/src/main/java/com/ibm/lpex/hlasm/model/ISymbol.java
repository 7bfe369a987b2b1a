package com.ibm.lpex.hlasm.model;

/**
 * This interface represents a symbol in a {@link HLAsmModel}.
 * <br>
 * A ISymbol models a symbol. ISymbol is a subinterface of IHLAsmItem and can also contain child items.
 *
 */
public interface ISymbol extends IHLAsmItem {
	/**
	 * Returns true if this symbol is a parameter symbol.
	 * 
	 * @return true if this symbol is a parameter symbol.
	 */
	public boolean isParameter();

	/**
	 * Returns true if this symbol is declared.
	 * 
	 * @return true if this symbol is declared.
	 */
	public boolean isDeclared();
}
