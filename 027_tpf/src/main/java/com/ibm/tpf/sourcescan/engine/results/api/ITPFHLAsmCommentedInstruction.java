package com.ibm.tpf.sourcescan.engine.results.api;

import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;

/**
 * Records a commented HLASM instruction.
 * 
 *
 */
public interface ITPFHLAsmCommentedInstruction extends IAnnotationResult {
    /**
     * mnemonic of the instruction in the file
     * 
     * @return the currently set instruction
     */
    public String getInstructionOpcode();

    /**
     * mnemonic of the instruction in the file
     * 
     * @param instruction
     *            the currently set instruction
     */
    public void setInstructionOpcode(String instruction);

    /**
     * Operands are in the raw form as they exist in the file
     * @return the currently set instruction operands.
     */
    public String getOperands();
    
    /**
     * Operands are in the raw form as they exist in the file
     * @param operands the currently set instruction operands.
     */
    public void setOperands(String operands);

    /**
     * 
     * @return the location of this instruction
     */
    public HLASMSourceFileRangeLocation getLocation();
    
    /**
     * 
     * @param loc the location of this instruction
     */
    public void setLocation(HLASMSourceFileRangeLocation loc);
}
