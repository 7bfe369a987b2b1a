/*
 * Describes one instruction definition: its name, description, parameters and a behaviour code
 * saying whether the definition adds, replaces or removes an earlier one. Instructions can write
 * themselves to XML, copy themselves and validate the operands of a source line, after which the
 * last syntax error can be read back. A next-instruction link lets instructions be chained.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IInstruction extends Comparable<IInstruction> {

	public static final int ADD_BEHAVIOUR = 0;		// Action is to add the definition
	public static final int REPLACE_BEHAVIOUR = 1;  // Action is to replace the preexisting definition
	public static final int REMOVE_BEHAVIOUR = 2;   // Action is to remove a preexisting definition
	
	// Top level methods
	public String getName();
	public String getDescription();
	public boolean inBaseFile();
	public List<IParameter> getParameters();
	public int getBehaviour();
	
	// Top level setter methods
	public void setName(String name);
	public void setDescription(String description);
	public void setBehaviour(int behaviour);
	
	// XML methods
	public Element addToXML(Element root, Document doc);
	public void setParameters(List<IParameter> parms);
	public IInstruction copy();
	public char getFont(boolean noSQL);
	
	public String getInstructionClass();
	public boolean hasParameters();
	public void setNextInstrction(IInstruction inst); //setter for pointer
	public void resetAllUsedFlags();
	public IInstruction getNextInstruction();
	public int validateParameters(String line, short continuationColumn, 
				Map<String, List<Object>> sqlMap, int recordType);
	public int isNoParametersValid(int recordType);
	public boolean isNoParametersSpecified();
	public boolean isLastSyntaxErrorPutError();
	public String getLastSyntaxErrorString();
	public HLAsmSyntaxError getLastSyntaxError();
	public void setFont(char font);
	/**
	 * Gives the parameters that may not be used together with opr.
	 */
	public List<IParameter> getExclusiveOperands(IParameter opr);
	
	public boolean isInstructionTypeNeedingChange();
	public IInstruction getValidatedInstruction();
}
