/*
 * Pairs an original register opcode with its replacement; ConvertRegisterInstructions keeps these
 * in an array sorted by original opcode and binary-searches it case-insensitively.
 */
package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

/**
 * Concrete implementation of InstructionPair used to represent register opcodes.
 *
 */
class RegisterInstructionPair extends InstructionPair{
    String nonLiteralReplacement;
    String literalReplacement;
    
    /**
     * Leaves nonLiteralReplacement and literalReplacement null; only the inherited replacement is
     * set.
     */
    public RegisterInstructionPair(String orignalInstruction, String replacementInstruction){
        super(orignalInstruction, replacementInstruction);
    }
    
    public RegisterInstructionPair(String originalInstruction,
                                   String nonLiteralReplacement,
                                   String literalReplacement){
        super(originalInstruction, nonLiteralReplacement);
        this.nonLiteralReplacement = nonLiteralReplacement;
        this.literalReplacement = literalReplacement;
    }

  }
