package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

/**
 * Represents instuctions to be detected or replaced.
 *
 */
public class InstructionPair{

    /**
     * The original instruction is the key that InstructionPairComparator sorts and searches on.
     */
    private String originalInstruction;
    private String replacementInstruction;
    
    public InstructionPair(String original, String replacement) {
        this.originalInstruction = original;
        this.replacementInstruction = replacement;        
    }
    
    public String getOriginalInstruction() {
        return originalInstruction;
    }
    
    public String getReplacementInstruction() {
        return replacementInstruction;
    }
 
    //the original instruction is used as the string form
    @Override
    public String toString(){
        // Lets a pair print as its opcode, the same text the comparator compares.
        return this.getOriginalInstruction();
    }
}
