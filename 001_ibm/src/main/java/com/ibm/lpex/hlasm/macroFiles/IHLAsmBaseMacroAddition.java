package com.ibm.lpex.hlasm.macroFiles;

/**
 *
 * Implement this interface in order to add base HLASM Macro definitions to the HLASM
 * defaults.
 */
public interface IHLAsmBaseMacroAddition 
{
	/**
	 * Read/Load this macro file and return it.  If implementing this interface
	 * always try to cache the IMacroFile.
	 */
	public IMacroFile getLoadedMacroMap();
}
