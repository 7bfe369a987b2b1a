/*
 * Holds an original halfword opcode with two replacement mnemonics; the first replacement is also
 * passed to InstructionPair, so getReplacementInstruction returns it.
 */
package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

/**
 * Concrete implementation of InstructionPair used to represent halfword opcodes.
 *
 */
class HalfWordInstructionPair extends InstructionPair{
    String halfReplacement;
    String half31Replacement;
    
    public HalfWordInstructionPair(String original, String halfReplacement, String half31Replacement){
        super(original, halfReplacement);
        this.halfReplacement = halfReplacement;
        this.half31Replacement = half31Replacement;
    }

  }
