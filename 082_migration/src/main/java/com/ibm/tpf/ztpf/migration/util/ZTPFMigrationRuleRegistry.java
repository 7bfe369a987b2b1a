/*
 * Builds the z/TPF migration rule sets for HLASM and C/C++ source, binding each new rule object to
 * a target ConnectionPath. getAllHLASMRules and getAllCPPRules each create a fresh fixed-order
 * array of rule instances on every call; nothing is cached or shared between calls. getAllRules
 * concatenates both sets built with a null target, HLASM rules first. The two enabled-rule methods
 * build the full set for a file and keep only the rules that PropertyAndPreferenceAccessor does
 * not report as disabled, in their original order.
 */
package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.rules.asm.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.IZTPFMigrationRule;
import com.ibm.tpf.ztpf.migration.rules.asm.Other24BitaMODECHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.Other24BitbSAM24HLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218aHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218bHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218cHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218dHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218eLOCKHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218fUNLKCHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218gBeginTVHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29218hBeginTVSpacesHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640MigrationYesHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640aTMSPCHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640bR6UsageHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640cR7UsageHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640dTMSECHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640eCE3saveHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640fCE3RestoreHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640gCE3OtherHlAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640hCSTKSaveHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640iCSTKRestoreHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29640jCSTKOtherHlAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29691DEFBCHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29691aHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29691bHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29691cHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29692aENTERCallsToCPPProgramsRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29948aHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ29969SREGSCHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.PJ30089aCSONCErrorParameterRule;
import com.ibm.tpf.ztpf.migration.rules.asm.StartWithInstructionHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.asm.StructuredProgrammingMacrosHLAsmParserRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherArrayInitializationRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherDerivedDataTypeaClockT;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherHardCodedCalculationsaRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherInvalidProgcParamsaRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherLocalesaLCSYNTAXRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherLocalesbNonStandardCollateFunctionsRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherLongDataTypeaDeclarationRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherLongDataTypebCastRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherOrderOfOperationsRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherPackingStructuresaPackedRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherPackingStructuresbResetRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherPackingStructuresc_PACKEDOptionRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherReturnValueFromDefineaRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherWideCharactersaDeclarationRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.OtherWideCharactersbHexLiteralsRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29436aAORReferencesToVariables;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29575aDataPointersRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29576aDecimalDeclarationRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29576bDecimalReturnTypeRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29576cDecimalUsageRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29576dDecimalIncludeFileRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29593aTPFHeaderFilesMovedRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29593bDollarSignInHeaderNames;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29593cDollarSignInIncludedHeaderNamesRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29593dAngleBracketsOnIncludeStatement;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29593eCallCompareSwapRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29593fCallCompareDoubleSwapRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29630aTimeSizeTypesRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29937aSysgtimeHeaderIncludeRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29957aSetLocaleFunctionCallRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29957bTODLocaleRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29974aLogFunctionCalls;
import com.ibm.tpf.ztpf.migration.rules.cpp.PJ29980aLongDoubleDeclarationRule;

import java.util.Vector;

/**
 * Holds only static methods and no fields, so every result depends solely on the arguments and the
 * current rule preferences.
 */
public class ZTPFMigrationRuleRegistry {

	/*
	 * method to return an array of all z/TPF migration
	 * rules (rules are ASM and CPP rules)
	 * 
	 * @return IZTPFMigrationRule[]
	 * @see IZTPFMigrationRule
	 */
	public static IZTPFMigrationRule[] getAllRules() {
		// Both sets are built with a null ConnectionPath rather than a real file, so this combined
		// list is not bound to any particular source file.
		ITPFHLAsmMigrationParserRule[] asmRules = getAllHLASMRules(null);
		ICPPParserRule[] cppRules = getAllCPPRules(null);
		
		// The shown builders never return null, so these guards always take the array length: 31
		// HLASM rules and 33 C/C++ rules.
		int asmRulesSize = asmRules == null ? 0 : asmRules.length;
		int cppRulesSize = cppRules == null ? 0 : cppRules.length;
		
		// Sized to hold both sets exactly; with the current lists that is 31 + 33 = 64 slots.
		IZTPFMigrationRule[] allRules = new IZTPFMigrationRule[asmRulesSize + cppRulesSize];
		
		// One shared write index runs through both loops, so the C/C++ rules continue where the
		// HLASM rules stopped (slots 31 to 63) instead of overwriting them.
		int allRulesIndex = 0;
		
		// HLASM rules are copied first, keeping the order in which getAllHLASMRules lists them.
		for (int i = 0; i < asmRulesSize; i++) {
			allRules[allRulesIndex++] = asmRules[i];
		}
		
		// C/C++ rules are appended after the HLASM block, also in their listed order.
		for (int i = 0; i < cppRulesSize; i++) {
			allRules[allRulesIndex++] = cppRules[i];
		}
		
		
		// Every slot is filled because the index ends exactly at asmRulesSize + cppRulesSize.
		return allRules;
		
		
	}
	
	/*
	 * method to return an array of all 
	 * HLASM rules
	 * 
	 * @param targetFile
	 * @return ITPFHLAsmMigrationParserRule[]
	 */
	public static ITPFHLAsmMigrationParserRule[] getAllHLASMRules(ConnectionPath targetFile) { 
		// Each call constructs new rule objects, and each receives the same targetFile. The order
		// of this initializer is the order callers get back, and it carries into getAllRules and
		// getAllEnabledHLAsmRules. A rule added here also appears in those results.
		ITPFHLAsmMigrationParserRule[] rules = new ITPFHLAsmMigrationParserRule[] {
				new PJ29218aHLAsmParserRule(targetFile),
				new PJ29218bHLAsmParserRule(targetFile),
				new PJ29218cHLAsmParserRule(targetFile),
				new PJ29218dHLAsmParserRule(targetFile),
				new PJ29218eLOCKHLAsmParserRule(targetFile),
				new PJ29218fUNLKCHLAsmParserRule(targetFile),
				new PJ29218gBeginTVHLAsmParserRule(targetFile),
				new PJ29218hBeginTVSpacesHLAsmParserRule(targetFile),
				new PJ29640aTMSPCHLAsmParserRule(targetFile),
				new PJ29640bR6UsageHLAsmParserRule(targetFile),
				new PJ29640cR7UsageHLAsmParserRule(targetFile),
				new PJ29640dTMSECHLAsmParserRule(targetFile),
				new PJ29640eCE3saveHLAsmParserRule(targetFile),
				new PJ29640fCE3RestoreHLAsmParserRule(targetFile),
				new PJ29640gCE3OtherHlAsmParserRule(targetFile),
				new PJ29640hCSTKSaveHLAsmParserRule(targetFile),
				new PJ29640iCSTKRestoreHLAsmParserRule(targetFile),
				new PJ29640jCSTKOtherHlAsmParserRule(targetFile),
				new PJ29640MigrationYesHLAsmParserRule(targetFile),
				new PJ29691aHLAsmParserRule(targetFile),
				new PJ29691bHLAsmParserRule(targetFile),
				new PJ29691cHLAsmParserRule(targetFile),
				new PJ29691DEFBCHLAsmParserRule(targetFile),
				new PJ29692aENTERCallsToCPPProgramsRule(targetFile),
				new PJ29948aHLAsmParserRule(targetFile),
				new PJ29969SREGSCHLAsmParserRule(targetFile),
				new PJ30089aCSONCErrorParameterRule(targetFile),
				new Other24BitaMODECHLAsmParserRule(targetFile),
				new Other24BitbSAM24HLAsmParserRule(targetFile),
				new StructuredProgrammingMacrosHLAsmParserRule(targetFile),
				new StartWithInstructionHLAsmParserRule(targetFile)};
		
		// The array is never empty and never null; its length changes only when entries are added
		// to or removed from the initializer above.
		return rules;
		
	}
	
	/*
	 * method to return an array of all
	 * CPP rules
	 * 
	 * @param file
	 * @return ICPPParserRule[]
	 */
	public static ICPPParserRule[] getAllCPPRules(ConnectionPath file) {
		// Like the HLASM builder, this creates new instances on every call, each bound to the
		// given file. The listed order is kept by getAllRules, where these follow the HLASM rules,
		// and by getAllEnabledCPPRules.
		ICPPParserRule[] allRules = new ICPPParserRule[] {
				new PJ29576aDecimalDeclarationRule(file),
				new PJ29576bDecimalReturnTypeRule(file),
				new PJ29576cDecimalUsageRule(file),
				new PJ29576dDecimalIncludeFileRule(file),
				new PJ29575aDataPointersRule(file),
				new PJ29630aTimeSizeTypesRule(file),
				new PJ29593aTPFHeaderFilesMovedRule(file),
				new PJ29593bDollarSignInHeaderNames(file),
				new PJ29593cDollarSignInIncludedHeaderNamesRule(file),
				new PJ29593dAngleBracketsOnIncludeStatement(file),
				new PJ29593eCallCompareSwapRule(file),
				new PJ29593fCallCompareDoubleSwapRule(file),
				new PJ29980aLongDoubleDeclarationRule(file),
				new PJ29937aSysgtimeHeaderIncludeRule(file),
				new PJ29957aSetLocaleFunctionCallRule(file),
				new PJ29957bTODLocaleRule(file),
				new PJ29974aLogFunctionCalls(file),
				new PJ29436aAORReferencesToVariables(file),
				new OtherLongDataTypeaDeclarationRule(file),
				new OtherLongDataTypebCastRule(file),
				new OtherWideCharactersaDeclarationRule(file),
				new OtherWideCharactersbHexLiteralsRule(file),
				new OtherLocalesaLCSYNTAXRule(file),
				new OtherLocalesbNonStandardCollateFunctionsRule(file),
				new OtherPackingStructuresaPackedRule(file),
				new OtherPackingStructuresbResetRule(file),
				new OtherPackingStructuresc_PACKEDOptionRule(file),
				new OtherHardCodedCalculationsaRule(file),
				new OtherReturnValueFromDefineaRule(file),
				new OtherDerivedDataTypeaClockT(file),
				new OtherArrayInitializationRule(file),
				new OtherOrderOfOperationsRule(file),
				new OtherInvalidProgcParamsaRule(file)
		};
		
		// Returns the freshly built array, so a caller that changes it does not affect later
		// calls.
		return allRules;
		
	}
	
	/**
	 * Builds every HLASM rule for targetFile and then drops those that the preferences mark as
	 * disabled. The surviving rules keep their relative order from getAllHLASMRules.
	 */
	public static ITPFHLAsmMigrationParserRule[] getAllEnabledHLAsmRules(ConnectionPath targetFile) {
		// A raw Vector collects the survivors, which is why the cast on the toArray result is
		// needed below.
		Vector enabledHLAsmRules = new Vector();
		ITPFHLAsmMigrationParserRule[] allRules = getAllHLASMRules(targetFile);
		for (int i = 0; i < allRules.length; i++) {
			// Each rule is checked against the stored preferences one at a time. A rule is kept
			// unless isRuleDisabled reports it as disabled.
			if (!PropertyAndPreferenceAccessor.isRuleDisabled(allRules[i])) {
				enabledHLAsmRules.addElement(allRules[i]);
			}
		}
		
		// The array is presized to the exact survivor count, so toArray fills this array and
		// returns it rather than allocating another. If every rule is disabled, the result is a
		// zero-length array, not null.
		ITPFHLAsmMigrationParserRule[] enabledRules = new ITPFHLAsmMigrationParserRule[enabledHLAsmRules.size()];
		// The raw Vector's toArray has a static return type of Object[], so the cast is needed
		// even though the runtime array already has the HLASM rule type.
		enabledRules = (ITPFHLAsmMigrationParserRule[]) enabledHLAsmRules.toArray(enabledRules);
		return enabledRules;
	}
	
	/**
	 * Mirrors getAllEnabledHLAsmRules for the C/C++ rules: it builds the full set for targetFile
	 * and keeps the enabled rules in their listed order.
	 */
	public static ICPPParserRule[] getAllEnabledCPPRules(ConnectionPath targetFile) {
		Vector enabledCPPRules = new Vector();
		ICPPParserRule[] allRules = getAllCPPRules(targetFile);
		for (int i = 0; i < allRules.length; i++) {
			// Uses the same preference lookup as the HLASM filter, so a rule's disabled state is
			// read at call time rather than stored in this class.
			if (!PropertyAndPreferenceAccessor.isRuleDisabled(allRules[i])) {
				enabledCPPRules.addElement(allRules[i]);
			}
		}
		
		// An exact-size array lets toArray fill it in place. If no C/C++ rule is enabled, the
		// result is an empty array rather than null.
		ICPPParserRule[] enabledRules = new ICPPParserRule[enabledCPPRules.size()];
		enabledRules = (ICPPParserRule[]) enabledCPPRules.toArray(enabledRules);
		return enabledRules;
	}

	
	
}
