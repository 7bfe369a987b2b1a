package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;

/**
 * Represents an error where an instruction name is not found among the known instructions.
 *
 *
 */
public class UnknownInstructionError extends HLAsmSyntaxError
{
  // The name of the instruction
  private String _instruction;
  
  // The instructions which were searched for this instruction
  private InstructionsAndHLAsmSettingsMap _currentInstructions;
    
  // The position of the error on the line (the start column)
  private int _position;
    
  public UnknownInstructionError(String instruction_name, int line, int position, InstructionsAndHLAsmSettingsMap currentInstructions)
  {
    // The line goes to the parent with a null instruction, since no known instruction matched the
    // name.
    super(line, null); // no instruction exists
        _instruction=instruction_name;
        _position=position;
        // The map that was searched is kept as given and returned by getInstructions.
        _currentInstructions=currentInstructions;
    }
    
    /**
     * @return String The instruction which was not found.
     */
    public String getInstructionName()
    { return _instruction; }
    
  /**
   * @return InstructionsAndHLAsmSettingsMap The instructions in which the instruction should have been found.
   */
    public InstructionsAndHLAsmSettingsMap getInstructions()
    { return _currentInstructions; }
    
    /**
     * @return int position - the start column of the error on the line.
     */
    public int getPosition()
    { return _position; }
    
    @Override
    public String getMessage()
    {
      // The unknown name is the message's only substitution; position is not part of it.
      return HLAsmResources.message("HLASM.unknownInstruction",_instruction);
    }
}
