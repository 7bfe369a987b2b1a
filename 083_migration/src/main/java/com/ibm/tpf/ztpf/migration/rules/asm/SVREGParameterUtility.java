package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.ztpf.migration.commentrules.Commented_L_LM_ST_STM_Instruction;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;

import java.util.Vector;

/**
 * Provides utility methods for working with the SVREG parameter.
 */
public class SVREGParameterUtility {

    // Mapping between logical save areas and the registers that they are equivalent to
    private static final String[][] saveAreaToRegister = {
        { "CE1SVR", "R0" },
        { "CE1S00", "R0" },
        { "CE1S01", "R1" },
        { "CE1S02", "R2" },
        { "CE1S03", "R3" },
        { "CE1S04", "R4" },
        { "CE1S05", "R5" },
        { "CE1S06", "R6" },
        { "CE1S07", "R7" },
        { "CE1S14", "R14" },
        { "CE1RDA", "R14" },
        { "CE1S15", "R15" },
        { "CE1RDB", "R15" },
        { "CE1SV1", "R1" },
        { "CE1SVA", "R2" },
        { "CE1SVB", "R3" },
        { "CE1SVC", "R4" },
        { "CE1SVD", "R5" },
        { "CE1SVE", "R6" },
        { "CE1SVF", "R7" },
   };
    // Indexes into the entries of the mapping array above.
    private static final int SAVE_AREA_INDEX = 0;
    private static final int REG_NAME_INDEX = 1;
    
    // keyword strings
    private static final String S_LOREGISTER_KEYWORD = "LOREG=";
    private static final String S_HIREGISTER_KEYWORD = "HIREG=";
    private static final String S_SVREG_KEYWORD = "SVREG=";

    // parameter strings
    private static final String S_PARAMETER_SVREG = "SVREG";
    
    // opcode strings
    private static final String S_OPCODE_LREGSC = "LREGSC";
    private static final String S_OPCODE_SREGSC = "SREGSC";
    
    // array of compatible register names
    private static final String[] S_COMPATIBLE_REGISTER_NAMES = {
        "R0",
        "R1",
        "R2",
        "R3",
        "R4",
        "R5",
        "R6",
        "R7",
        "R8",
        "R14",
        "R15",
    };

    /**
     * Gets the index of the mapping for the given save area.
     * 
     * @param saveArea The name of the save area.
     * 
     * @return Returns the index of the mapping for the given save area, or -1 if there is none.
     */
    private static int getSaveAreaIndex(String saveArea) {
        // Lookup ignores case and returns the first matching row, so a name listed twice would
        // always resolve to its earlier entry. Several save areas map to the same register, for
        // example CE1SVR and CE1S00 both give R0, so the table cannot be read backwards.
        if (saveArea == null) {
            return -1;
        }
        for (int i =  0; i < saveAreaToRegister.length; i++) {
            if (saveArea.compareToIgnoreCase(saveAreaToRegister[i][SAVE_AREA_INDEX]) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the register that is equivalent to the given save area.
     * 
     * @param saveArea the name of the save area.
     * 
     * @return Returns the register that is equivalent to the given save area.
     */
    public static String getRegisterNameForSaveArea(String saveArea) {
        int saveAreaIndex = getSaveAreaIndex(saveArea);
        if (saveAreaIndex < 0) {
            // Unknown or null save area names give an empty string, never null.
            return "";
        }
        return saveAreaToRegister[saveAreaIndex][REG_NAME_INDEX];
    }

    /**
     * Checks if the given save area is valid.
     * 
     * @param saveArea The name of the save area to check.
     * 
     * @return Returns true if the given save area is valid, and false otherwise.
     */
    public static boolean isValidSaveArea(String saveArea) {
        if (getSaveAreaIndex(saveArea) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Gets text that could be used to replace an L, LM, ST or STM instruction.
     * 
     * @param macroName The macro name to use in the replacement text.
     * @param operands The original operand text.
     * 
     * @return Returns text that could be used to replace an L, LM, ST or STM instruction
     * 		   or "Error" if one cannot be derived.
     */
    public static String getLoadOrStoreRepairedText(String macroName, String operands) {
    	// default to error text
    	String replaceText = "Error";

    	// separate operands
    	if (operands == null) {
    		return replaceText;
    	}
    	String[] separatedOperands = com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser.separateOperands(operands);
    	if (separatedOperands == null) {
    		return replaceText;
    	}

    	String loRegister = null;
    	String highRegister = null;
    	String svregParameterValue = null;
    	// Three or more operands are read as LM/STM (low register, high register, save area), and
    	// anything past the third is ignored. For example, LM operands R14, R15, CE1RDA with
    	// macroName LREGSC give "LREGSC LOREG=R14,HIREG=R15,SVREG=R14".
    	if (separatedOperands.length >= 3) {
        	// get registers and save area for LM or STM
        	loRegister = separatedOperands[0];
        	highRegister = separatedOperands[1];
        	svregParameterValue = getRegisterNameForSaveArea(separatedOperands[2]);
    	}
    	else if (separatedOperands.length >= 2) {
        	// get register and save area for L or ST
        	loRegister = separatedOperands[0];
        	// L/ST names a single register, so it is used for both LOREG and HIREG. For example,
        	// ST operands R3, CE1SVB with SREGSC give "SREGSC LOREG=R3,HIREG=R3,SVREG=R3".
        	highRegister = separatedOperands[0];
        	svregParameterValue = getRegisterNameForSaveArea(separatedOperands[1]);
    	}

    	// With fewer than two operands the registers stay null and "Error" is returned.
    	if (loRegister != null && highRegister != null && svregParameterValue != null && svregParameterValue.length() > 0) {
    		replaceText = macroName + " " + S_LOREGISTER_KEYWORD + loRegister + "," + S_HIREGISTER_KEYWORD + highRegister + "," + S_SVREG_KEYWORD + svregParameterValue;
    	}

    	return replaceText;
    }

    /**
     * Checks if a register name is compatible with an entry in the compatibility table.
     * 
     * @param register The register name to check.
     *
     * @return Returns whether or not the given register is compatible with the compatible
     * 		   register list or not.
     */
    public static boolean isRegisterCompatible(String register) {
    	boolean compatible = false;

    	if (register != null) {
    		for (int i = 0; i < S_COMPATIBLE_REGISTER_NAMES.length; i++) {
    			String currentRegister = S_COMPATIBLE_REGISTER_NAMES[i];

            	// Keep only the digits of the table name, so "R14" becomes "14". Every table entry
            	// is R followed by digits, so parseInt below always gets a number.
            	String regNumber = "";
            	for (int j = 0; j < currentRegister.length(); j++) {
            		if (Character.isDigit(currentRegister.charAt(j))) {
            			regNumber = regNumber + currentRegister.charAt(j);
            		}
            	}
            	// The operand is compatible as soon as it is equivalent to any listed register
            	// number; R9 through R13 are not in the list.
            	if (RegisterEquatesUtility.isEquivalentToRegister(Integer.parseInt(regNumber), register)) {
            		compatible = true;
            		return compatible;
            	}
        	}
    	}

    	return compatible;
    }

    /**
     * Checks that a pair of registers are compatible.
     * 
     * @param loRegister The first register text.
     * @param highRegister The second register text.
     *
     * @return Returns whether or not the pair of registers is compatible.
     */
    public static boolean isRegisterCombinationCompatible(String loRegister, String highRegister) {
    	boolean compatible = false;

    	if (loRegister != null && highRegister != null) {
      		String loRegNumber = "";
      		String highRegNumber = "";
      		for (int i = 0; i < loRegister.length(); i++) {
      			if (Character.isDigit(loRegister.charAt(i))) {
      				loRegNumber = loRegNumber + loRegister.charAt(i);
          		}
          	}
      		for (int i = 0; i < highRegister.length(); i++) {
      			if (Character.isDigit(highRegister.charAt(i))) {
      				highRegNumber = highRegNumber + highRegister.charAt(i);
          		}
          	}
            // A low register of R14 accepts any high register, since a multiple load or store
            // wraps from R15 to R0.
            if (RegisterEquatesUtility.isEquivalentToRegister(14, loRegister)) {
            	compatible = true;
            	return compatible;
            }
            // A low register of R15 accepts any high register except R14, which would wrap through
            // every register. For example, R15,R2 is accepted.
            if (RegisterEquatesUtility.isEquivalentToRegister(15, loRegister)) {
            	if (!RegisterEquatesUtility.isEquivalentToRegister(14, highRegister)) {
            		compatible = true;
            	}
            	return compatible;
            }
            // Otherwise the range must not wrap, nor reach R14 or R15 through R9-R13: R3,R5 is
            // accepted and R5,R3 and R3,R14 are rejected.
            if (RegisterEquatesUtility.getEquivalentRegisterNumber(loRegister) <= RegisterEquatesUtility.getEquivalentRegisterNumber(highRegister) &&
                !RegisterEquatesUtility.isEquivalentToRegister(14, highRegister) &&
                !RegisterEquatesUtility.isEquivalentToRegister(15, highRegister)) {
            	compatible = true;
            }
    	}

    	return compatible;
    }

    /**
     * Given an instruction being migrated, determines if the operands of the instruction are a match for the instruction.
     * 
     * @param instructionName either "L" or "ST"
     * @param multipleInstructionName "LM" or "STM"
     * @param opcode The opcode being checked.
     * @param operands The operands of the instruction being checked.
     * 
     * @return True if the operands cause this instruction to be a match, false otherwise.
     */
    public static boolean isMatchForGivenInstruction(String instructionName, String multipleInstructionName, String opcode, String operands) {
    	String loRegister = null;
		String highRegister = null;
		String saveArea = null;

        // The multiple form is tested first, and opcode comparisons ignore case.
        if (opcode != null && opcode.compareToIgnoreCase(multipleInstructionName) == 0) {
            String[] seperatedOperands = com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser.separateOperands(operands);
            // With too few operands saveArea stays null, so the result is false.
            if (seperatedOperands.length >= 3) {
            	saveArea = seperatedOperands[2];
            	loRegister = seperatedOperands[0];
            	highRegister = seperatedOperands[1];
            }
        }
        else if (opcode != null && opcode.compareToIgnoreCase(instructionName) == 0) {
            String[] seperatedOperands = com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser.separateOperands(operands);
            if (seperatedOperands.length >= 2) {
            	saveArea = seperatedOperands[1];
            	// highRegister stays null for L/ST, so the pair check below is skipped.
            	loRegister = seperatedOperands[0];
            }
        }

        if (saveArea != null                                    && 
        	isValidSaveArea(saveArea)                           && 
        	isRegisterCompatible(loRegister)                    &&
        	(highRegister == null                                ||
        	    (isRegisterCompatible(highRegister)              &&
        	     isRegisterCombinationCompatible(loRegister, highRegister)))) {

    		return true;
        }
        return false;
    }

    /**
     * Checks to see if the SVREG parameter is specified.
     * 
     * @param operands The operands to parse.
     * 
     * @return True if the SVREG parameter is specified.
     */
    public static boolean hasSVREGParameterSpecified(String operands) {
    	boolean isSVREGParameterSpecified = false;

    	String[] separatedOperands = com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser.separateOperands(operands);
    	if (separatedOperands != null) {
    		for (int i = 0; i < separatedOperands.length; i++) {
    			// The match is case-sensitive, and any operand that merely begins with SVREG
    			// counts, for example "SVREG=R3".
    			if (separatedOperands[i] != null && separatedOperands[i].startsWith(S_PARAMETER_SVREG)) {
    				isSVREGParameterSpecified = true;
    				return isSVREGParameterSpecified;
    			}
    		}
    	}

    	return isSVREGParameterSpecified;
    }

    /**
     * Verifies that an instruction being replaced is still flagged for replacement when it is encountered.
     * 
     * @param instructionName Either "L" or "ST".
     * @param multipleInstructionName "LM" or "STM".
     * @param annotation The annotation indicating that the instruction needs to be replaced.
     * @param LREGSCorSREGSCOperands The operand text for the replacement instruction that is being inserted
     * 			in 64-bit builds.
     * 
     * @return True if the instruction is still flagged, false if not.
     */
    private static boolean verifyInstructionIsFlagged(String instructionName, String multipleInstructionName, Commented_L_LM_ST_STM_Instruction annotation, String LREGSCorSREGSCOperands) {
    	// verify that the flagged instruction is the one being encountered.
    	if (!isMatchForGivenInstruction(instructionName, multipleInstructionName, annotation.getInstructionOpcode(), annotation.getOperands())) {
    		// The annotation's recorded opcode and operands must still qualify as a convertible
    		// L/LM/ST/STM.
    		return false;
    	}

    	String[] separatedOperands = com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser.separateOperands(LREGSCorSREGSCOperands);
    	// The replacement operands must be exactly LOREG=... and HIREG=..., for example
    	// "LOREG=R3,HIREG=R3".
    	if (separatedOperands.length != 2) {
    		return false;
    	}

    	// If an operand has no '=', indexOf gives -1 and the whole operand text is kept.
    	String LOREG = separatedOperands[0].substring(separatedOperands[0].indexOf('=') + 1);
    	String HIREG = separatedOperands[1].substring(separatedOperands[1].indexOf('=') + 1);

    	if (!annotation.getFirstReg().equalsIgnoreCase(LOREG)) {
    		return false;
    	}

    	if (annotation.isLMInstruction() || annotation.isSTMInstruction()) {
    		if (!annotation.getSecondReg().equalsIgnoreCase(HIREG)) {
    			return false;
    		}
    	}
    	else {
    		// there is no second reg
    		if (!annotation.getFirstReg().equalsIgnoreCase(HIREG)) {
    			return false;
    		}
    	}

    	return true;
    }

	/**
	 * Gets the HLASM commented instruction that corresponds to the instruction being migrated.  This
	 * routine has access to the auxiliary information for the entire file and can match the instruction
	 * based upon the instruction opcode, instruction operands, instruction line number, and the
	 * instruction file.
	 * 
	 * @param fileAnnotations All of the annotations for this file.
	 * @param instructionOpcode The opcode of the instruction.
	 * @param instructionOperands The operands of the instruction.
	 * @param instructionStartLineNumber The instruction start line number.
	 * @param instructionFile The file handle for the S390 instruction file.
	 * 
	 * @return The HLASM commented instruction for the given S390 instruction or null if none was found.
	 */
	public static Commented_L_LM_ST_STM_Instruction getCommentedInstruction(Vector<IAnnotationResult> fileAnnotations, String instructionOpcode, String instructionOperands, int instructionStartLineNumber, ConnectionPath instructionFile) {
		// Any exception is printed and ends the search with a null result. A null
		// instructionOpcode fails the same way.
		try {
			if (fileAnnotations != null) {
				for (int i = 0; i < fileAnnotations.size(); i++) {
					IAnnotationResult curAnnotation = fileAnnotations.get(i);
					if (curAnnotation != null && curAnnotation instanceof Commented_L_LM_ST_STM_Instruction) {
						Commented_L_LM_ST_STM_Instruction annotation = (Commented_L_LM_ST_STM_Instruction) curAnnotation;

						// verify that the annotation is for the correct file.
						if (annotation.getAnnotationResultFile() != null && annotation.getAnnotationResultFile().isEqual(instructionFile)) {
							String instructionName = "";
							String multipleInstructionName = "";

							// create names of instructions we could be looking for
							if (instructionOpcode.equalsIgnoreCase(S_OPCODE_LREGSC)) {
								if (annotation.isLInstruction() || annotation.isLMInstruction()) {
									instructionName = "L";
									multipleInstructionName = "LM";
								}
								else {
						    		// An LREGSC replacement can only correspond to a commented L
						    		// or LM.
						    		continue;
								}
							}
							if (instructionOpcode.equalsIgnoreCase(S_OPCODE_SREGSC)) {
								if (annotation.isSTInstruction() || annotation.isSTMInstruction()) {
									instructionName = "ST";
									multipleInstructionName = "STM";
								}
								else {
						    		// An SREGSC replacement can only correspond to a commented ST
						    		// or STM.
						    		continue;
								}
							}

					    	// verify the annotation has the same instruction names and operands as us.
					    	if (verifyInstructionIsFlagged(instructionName, multipleInstructionName, annotation, instructionOperands)) {
					    		// verify the annotation location.  Match on instruction line number.
					    		HLASMSourceFileRangeLocation annotationLocation = annotation.getLocation();
								if (annotationLocation != null) {
					    		    // The commented original must sit on the line directly before
					    		    // the replacement. For example, a replacement on line 42
					    		    // matches an annotation starting on line 41.
					    		    if (annotationLocation.getStartLineNumber() == (instructionStartLineNumber - 1)) {
					    		    	return annotation;
					    		    }
								}
					    	}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
