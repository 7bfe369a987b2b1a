package com.ibm.tpf.ztpf.migration.commentrules;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.ITPFHLAsmCommentedInstruction;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;

/**
 * An L | LM | ST | STM instruction.
 */
public class Commented_L_LM_ST_STM_Instruction implements ITPFHLAsmCommentedInstruction {
	private static final String S_OPCODE_L = "L";
	private static final String S_OPCODE_LM = "LM";
	private static final String S_OPCODE_ST = "ST";
	private static final String S_OPCODE_STM = "STM";
	private ConnectionPath cp;
	private String opcode;
	private String operands;
	private HLASMSourceFileRangeLocation location;
	private String firstReg = null;
	private String secondReg = null;
	private String saveAreaName = null;
	
	/**
	 * Constructor.
	 */
	public Commented_L_LM_ST_STM_Instruction() {
		super();
	}
	
	/**
	 * Constructor.
	 */
	public Commented_L_LM_ST_STM_Instruction(ConnectionPath cp, String opcode,
										  String operands, HLASMSourceFileRangeLocation location) {
		super();
		this.cp = cp;
		this.opcode = opcode;
		this.operands = operands;
		this.location =location;
		
		populateOperandInfo();
	}
	
	/**
	 * Parse out the important bits from the operands.
	 */
	private void populateOperandInfo() {
		// The register and save-area fields are cleared first, so a null operand string leaves
		// them null.
		firstReg = null;
		secondReg = null;
		saveAreaName = null;
		if (operands == null) {
			return;
		}
		// The trimmed text is stored back, so getOperands returns it without surrounding blanks.
		operands = operands.trim();
		String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);

		// Three or more parts give two registers and a save area (as in LM R14,R12,SAVE). Exactly
		// two give one register and a save area (as in ST R1,SAVE). Fewer than two parts leave
		// the fields null.
		if (separatedOperands.length >= 3) {
			firstReg = separatedOperands[0];
			secondReg = separatedOperands[1];
			saveAreaName = separatedOperands[2];
		}
		else if (separatedOperands.length >= 2) {
			firstReg = separatedOperands[0];
			saveAreaName = separatedOperands[1];
		}
	}

	public boolean isLInstruction() {
		// The opcode match ignores case, so "st" counts as ST. A null opcode matches nothing.
		if (opcode != null && opcode.equalsIgnoreCase(S_OPCODE_L)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isLMInstruction() {
		if (opcode != null && opcode.equalsIgnoreCase(S_OPCODE_LM)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isSTInstruction() {
		if (opcode != null && opcode.equalsIgnoreCase(S_OPCODE_ST)) {
			return true;
		}
		else {
			return false;
		}
	}
		
	public boolean isSTMInstruction() {
		if (opcode != null && opcode.equalsIgnoreCase(S_OPCODE_STM)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public String getFirstReg() {
		return firstReg;
	}

	public String getSecondReg() {
		return secondReg;
	}

	public String getSaveAreaName() {
		return saveAreaName;
	}

	public String getInstructionOpcode() {
		return opcode;
	}

	public void setInstructionOpcode(String opcode) {
		this.opcode = opcode;
	}

	public String getOperands() {
		return operands;
	}

	public void setOperands(String operands) {
		this.operands = operands;
		// Changing the operands re-derives the register and save-area fields.
		populateOperandInfo();
	}

	public HLASMSourceFileRangeLocation getLocation() {
		return location;
	}
	
	public void setLocation(HLASMSourceFileRangeLocation location) {
		this.location = location;
	}

	public ConnectionPath getAnnotationResultFile() {
		return cp;
	}	

}
