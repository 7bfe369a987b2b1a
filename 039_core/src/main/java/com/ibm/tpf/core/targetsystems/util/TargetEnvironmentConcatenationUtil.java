/*
 * Merges settings from target-system model objects into build-script content objects for loadset,
 * DLL, DLM and LLM scripts, one static method per script kind, each changing the script object in
 * place and returning nothing. Scalar settings are copied only when the model value is non-blank
 * and the script's current value is null or empty, so values already on the script win. Lists and
 * option strings are handed to the script's add methods whenever they are non-null and non-empty.
 * A null model or script argument raises a NullPointerException at its first getter call.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.buildscripts.DLLBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.DLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.LLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.LSETGenerationScriptContentObject;
import com.ibm.tpf.core.targetsystems.model.DLMObject;
import com.ibm.tpf.core.targetsystems.model.LLMLibiObject;
import com.ibm.tpf.core.targetsystems.model.LLMObject;
import com.ibm.tpf.core.targetsystems.model.LoadAttributesObject;
import com.ibm.tpf.core.targetsystems.model.LoadsetObject;
import com.ibm.tpf.core.targetsystems.model.SideDeckObject;
import com.ibm.tpf.core.targetsystems.model.TPFDLLObject;

import java.util.Vector;

/**
 * Holds no state; every method works only on its arguments, so callers choose which model objects
 * feed which script and in what order.
 */
public class TargetEnvironmentConcatenationUtil {

	/**
	 * Reads lists and GDS/VRDR values from loadsetObj and version, table and SYSID values from
	 * loadsetAttrObj. GDS and VRDR fields are filled only when the script already reports that
	 * option as on. Calling this twice passes every list to the add methods again, while
	 * blank-only fields keep the value set by the first call.
	 */
	public static void addTargetSystemLoadOptionsToLoadsetScript(LSETGenerationScriptContentObject lsetScriptObj,
	                                                             LoadsetObject loadsetObj,
	                                                             LoadAttributesObject loadsetAttrObj) {
		// concat object library list(s)
		Vector objlib = loadsetObj.getOBJLIBList();
		// A null or empty list is skipped, so the add method never receives null or an empty
		// Vector.
		if (objlib != null && !objlib.isEmpty()) {
			lsetScriptObj.addOBJLIB(objlib);
		}

		// concat load module list(s)
		Vector loadmod = loadsetObj.getLOADMODList();
		if (loadmod != null && !loadmod.isEmpty()) {
			lsetScriptObj.addLoadmod(loadmod);
		}

		// NOTE: Overrides happen only if the overriding value is non-blank and
		// the current value is blank; GDS and VRDR values additionally require
		// the corresponding build option to be set.
		boolean isGDS = lsetScriptObj.isGDS();

		// GDS output
		if (isGDS && (lsetScriptObj.getOutPDS() == null || lsetScriptObj.getOutPDS().length() == 0)) {
			// Example: with isGDS true, getOutPDS returning "" and getGdsOutput returning "X",
			// OUTPDS becomes "X". With isGDS false, the model value is ignored even if the script
			// field is blank.
			if (loadsetObj.getGdsOutput() != null && loadsetObj.getGdsOutput().length() > 0) {
				lsetScriptObj.setOUTPDS(loadsetObj.getGdsOutput());
			}
		}
		
		// GDS volume
		if (isGDS && (lsetScriptObj.getVolume() == null || lsetScriptObj.getVolume().length() == 0)) {
			if (loadsetObj.getGdsVolume() != null && loadsetObj.getGdsVolume().length() > 0) {
				lsetScriptObj.setVolume(loadsetObj.getGdsVolume());
			}
		}
		
		// The VRDR flag is read once, before both VRDR fields are checked.
		boolean isVRDR = lsetScriptObj.isVRDR();
		
		// VRDR system ID
		if (isVRDR && (lsetScriptObj.getVrdrSystem() == null || lsetScriptObj.getVrdrSystem().length() == 0)) {
			if (loadsetObj.getVrdrSystem() != null && loadsetObj.getVrdrSystem().length() > 0) {
				lsetScriptObj.setVrdrSystem(loadsetObj.getVrdrSystem());
			}
		}
		
		// VRDR user ID
		if (isVRDR && (lsetScriptObj.getVrdrUserID() == null || lsetScriptObj.getVrdrUserID().length() == 0)) {
			if (loadsetObj.getVrdrUserId() != null && loadsetObj.getVrdrUserId().length() > 0) {
				lsetScriptObj.setVrdrUserID(loadsetObj.getVrdrUserId());
			}
		}

		// ADATA path(s) HFS		
		Vector adataHFS = loadsetObj.getADATAPath();
		if (adataHFS != null && !adataHFS.isEmpty()) {
			lsetScriptObj.addAdataHFS(adataHFS);
		}

		// ADATA path PDS
		String overridingAdataPDS = loadsetObj.getPDSAdataPath();
		// Unlike the other scalar values, the ADATA PDS path goes through an add method and does
		// not look at any current script value, so a non-blank path is passed on every call.
		if (overridingAdataPDS != null && overridingAdataPDS.length() > 0) {
			lsetScriptObj.addAdatapds(overridingAdataPDS);
		}

		// SYSID
		String currentSysID = lsetScriptObj.getSysid();
		String overridingSysID = loadsetAttrObj.getSysId();
		// Example: script SYSID "" and attribute SYSID "A1" sets SYSID to "A1"; script SYSID "B2"
		// stays "B2"; attribute "" changes nothing.
		if (overridingSysID != null && overridingSysID.length() > 0) {
			if (currentSysID == null || currentSysID.length() == 0) {
				lsetScriptObj.setSYSID(overridingSysID);
			}
		}

		// Salvers
		String currentSalvers = lsetScriptObj.getSalvers();
		String overridingSalvers = loadsetAttrObj.getSalvers();
		if (overridingSalvers != null && overridingSalvers.length() > 0) {
			if (currentSalvers == null || currentSalvers.length() == 0) {
				lsetScriptObj.setSalvers(overridingSalvers);
			}
		}

		// Patvers
		String currentPatvers = lsetScriptObj.getPatvers();
		String overridingPatvers = loadsetAttrObj.getPatvers();
		if (overridingPatvers != null && overridingPatvers.length() > 0) {
			if (currentPatvers == null || currentPatvers.length() == 0) {
				lsetScriptObj.setPatvers(overridingPatvers);
			}
		}

		// Saltbds
		String currentSaltbds = lsetScriptObj.getSaltbds();
		// The script's Saltbds value is filled from the attribute object's getSalTable.
		String overridingSaltbds = loadsetAttrObj.getSalTable();
		if (overridingSaltbds != null && overridingSaltbds.length() > 0) {
			if (currentSaltbds == null || currentSaltbds.length() == 0) {
				lsetScriptObj.setSaltbds(overridingSaltbds);
			}
		}

		// TYPE (loadset type)
		String currentLsetType = lsetScriptObj.getType();
		// The loadset type comes from loadsetObj, not from the attribute object that supplies
		// SYSID and the version values.
		String overridingLsetType = loadsetObj.getLsetType();
		if (overridingLsetType != null && overridingLsetType.length() > 0) {
			if (currentLsetType == null || currentLsetType.length() == 0) {
				lsetScriptObj.setType(overridingLsetType);
			}
		}
	}

	/**
	 * Fills the DLL script from dllObj for version, CST DLL version, output location and target
	 * DSD, and from sideDeckObj for the DSD input and concatenation lists. Option strings and the
	 * OBJLIB, STUBS and SYSLIB lists are handed to add methods rather than gated on a blank
	 * current value.
	 */
	public static void addTargetSystemLinkOptionsToDLLScript(DLLBuildScriptContentObject dllScriptObj,
	                                                         TPFDLLObject dllObj,
	                                                         SideDeckObject sideDeckObj) {
		// NOTE: Overrides happen only if the overriding value is non-blank and
		// the current value is blank.

		// DLL version
		String currentVersion = dllScriptObj.getDLLVersion();
		String overridingVersion = dllObj.getVersion();
		if (overridingVersion != null && overridingVersion.length() > 0) {
			if (currentVersion == null || currentVersion.length() == 0) {
				dllScriptObj.setDllVersion(overridingVersion);
			}
		}

		// CST DLL Version
		String currentCSTDLLVersion = dllScriptObj.getCSTDLLVersion();
		String overridingCSTDLLVersion = dllObj.getCSTDLLVersion();
		if (overridingCSTDLLVersion != null && overridingCSTDLLVersion.length() > 0) {
			if (currentCSTDLLVersion == null || currentCSTDLLVersion.length() == 0) {
				dllScriptObj.setCSTDLLVersion(overridingCSTDLLVersion);
			}
		}

		// Binary output
		String currentOutputLocation = dllScriptObj.getTarget();
		String overridingOutputLocation = dllObj.getOutputLocation();
		if (overridingOutputLocation != null && overridingOutputLocation.length() > 0) {
			if (currentOutputLocation == null || currentOutputLocation.length() == 0) {
				// Example: getTarget returning null and getOutputLocation returning "out" sets the
				// target to "out"; an existing non-empty target is kept.
				dllScriptObj.setTarget(overridingOutputLocation);
			}
		}

		// OBJLIB list(s)
		Vector objlib = dllObj.getOBJLIBList();
		if (objlib != null && !objlib.isEmpty()) {
			dllScriptObj.addOBJLIB(objlib);
		}

		// STUBS list(s)
		Vector stubs = dllObj.getSTUBSList();
		if (stubs != null && !stubs.isEmpty()) {
			dllScriptObj.addSTUBS(stubs);
		}

		// SYSLIB list(s)
		Vector syslib = dllObj.getSYSLIBList();
		if (syslib != null && !syslib.isEmpty()) {
			dllScriptObj.addSYSLIB(syslib);
		}		
		
		// Prelink options (concatenate these)
		String prelinkOptions = dllObj.getPreLinkOptions();
		// Prelink and link options are passed whenever non-empty, whatever the script already
		// holds.
		if (prelinkOptions != null && prelinkOptions.length() > 0) {
			dllScriptObj.addPrelinkOptions(prelinkOptions);
		}

		// Linkage options (concatenate these)
		String linkOptions = dllObj.getLinkOptions();
		if (linkOptions != null && linkOptions.length() > 0) {
			dllScriptObj.addLinkOptions(linkOptions);
		}

		// Import DSD file
		String currentTargetDSD = dllScriptObj.getTargetDSD();
		// The target DSD comes from dllObj.getSideDeck, while the DSD lists below come from the
		// separate sideDeckObj.
		String overridingTargetDSD = dllObj.getSideDeck();
		if (overridingTargetDSD != null && overridingTargetDSD.length() > 0) {
			if (currentTargetDSD == null || currentTargetDSD.length() == 0) {
				dllScriptObj.setTargetDSD(overridingTargetDSD);
			}
		}

		// DSD input list(s)
		Vector dsdInputs = sideDeckObj.getSideDecks();
		if (dsdInputs != null && !dsdInputs.isEmpty()) {
			dllScriptObj.addDSDInputs(dsdInputs);
		}

		// DSD concatenation list(s)
		Vector dsdConcat = sideDeckObj.getSideDeckConcatenation();
		if (dsdConcat != null && !dsdConcat.isEmpty()) {
			dllScriptObj.addDSDConcat(dsdConcat);
		}
		
	}

	/**
	 * Follows the DLL method with DLM getters, except the version comes from getVersionText, the
	 * second version field is the CST RTD one, and there is no target DSD step.
	 */
	public static void addTargetSystemLinkOptionsToDLMScript(DLMBuildScriptContentObject dlmScriptObj,
	                                                         DLMObject dlmObj,
	                                                         SideDeckObject sideDeckObj) {
		// NOTE: Overrides happen only if the overriding value is non-blank and
		// the current value is blank.

		// DLM version
		String currentVersion = dlmScriptObj.getDLMVersion();
		String overridingVersion = dlmObj.getVersionText();
		if (overridingVersion != null && overridingVersion.length() > 0) {
			if (currentVersion == null || currentVersion.length() == 0) {
				dlmScriptObj.setDLMVersion(overridingVersion);
			}
		}

		// CST RTD Version
		String currentCSTRTDVersion = dlmScriptObj.getCSTRTDVersion();
		String overridingCSTRTDVersion = dlmObj.getCSTRTDVersion();
		if (overridingCSTRTDVersion != null && overridingCSTRTDVersion.length() > 0) {
			if (currentCSTRTDVersion == null || currentCSTRTDVersion.length() == 0) {
				dlmScriptObj.setCSTRTDVersion(overridingCSTRTDVersion);
			}
		}

		// Binary output
		String currentOutputLocation = dlmScriptObj.getTarget();
		String overridingOutputLocation = dlmObj.getOutputLocation();
		if (overridingOutputLocation != null && overridingOutputLocation.length() > 0) {
			if (currentOutputLocation == null || currentOutputLocation.length() == 0) {
				dlmScriptObj.setTarget(overridingOutputLocation);
			}
		}

		// OBJLIB list(s)
		Vector objlib = dlmObj.getOBJLIBList();
		if (objlib != null && !objlib.isEmpty()) {
			dlmScriptObj.addOBJLIB(objlib);
		}

		// STUBS list(s)
		Vector stubs = dlmObj.getSTUBSList();
		if (stubs != null && !stubs.isEmpty()) {
			dlmScriptObj.addSTUBS(stubs);
		}

		// SYSLIB list(s)
		Vector syslib = dlmObj.getSYSLIBList();
		if (syslib != null && !syslib.isEmpty()) {
			dlmScriptObj.addSYSLIB(syslib);
		}

		// Prelink options (concatenate these)
		String prelinkOptions = dlmObj.getPreLinkOptions();
		if (prelinkOptions != null && prelinkOptions.length() > 0) {
			dlmScriptObj.addPrelinkOptions(prelinkOptions);
		}

		// Linkage options (concatenate these)
		String linkOptions = dlmObj.getLinkOptions();
		if (linkOptions != null && linkOptions.length() > 0) {
			dlmScriptObj.addLinkOptions(linkOptions);
		}

		// DSD input list(s)
		Vector dsdInputs = sideDeckObj.getSideDecks();
		if (dsdInputs != null && !dsdInputs.isEmpty()) {
			dlmScriptObj.addDSDInputs(dsdInputs);
		}

		// DSD concatenation list(s)
		Vector dsdConcat = sideDeckObj.getSideDeckConcatenation();
		if (dsdConcat != null && !dsdConcat.isEmpty()) {
			dlmScriptObj.addDSDConcat(dsdConcat);
		}
	}

	/**
	 * Fills the LLM script from llmObj for versions, output location, lists, transfer PDS and
	 * options, then from libiObj for the four LSC-related fields, each of which is set only when
	 * the script's value is null or empty.
	 */
	public static void addTargetSystemLinkOptionsToLLMScript(LLMBuildScriptContentObject llmScriptObj,
	                                                         LLMObject llmObj,
	                                                         LLMLibiObject libiObj) {
		// NOTE: Overrides happen only if the overriding value is non-blank and
		// the current value is blank.

		// LLM version
		String currentVersion = llmScriptObj.getLLMVersion();
		String overridingVersion = llmObj.getVersion();
		if (overridingVersion != null && overridingVersion.length() > 0) {
			if (currentVersion == null || currentVersion.length() == 0) {
				llmScriptObj.setLlmVersion(overridingVersion);
			}
		}

		// CST RTL Version
		String currentCSTRTLVersion = llmScriptObj.getCSTRTLVersion();
		String overridingCSTRTLVersion = llmObj.getCSTRTLVersion();
		if (overridingCSTRTLVersion != null && overridingCSTRTLVersion.length() > 0) {
			if (currentCSTRTLVersion == null || currentCSTRTLVersion.length() == 0) {
				llmScriptObj.setCSTRTLVersion(overridingCSTRTLVersion);
			}
		}

		// Binary output
		String currentOutputLocation = llmScriptObj.getTarget();
		String overridingOutputLocation = llmObj.getOutputLocation();
		if (overridingOutputLocation != null && overridingOutputLocation.length() > 0) {
			if (currentOutputLocation == null || currentOutputLocation.length() == 0) {
				llmScriptObj.setTarget(overridingOutputLocation);
			}
		}

		// OBJLIB list(s)
		Vector objlib = llmObj.getOBJLIBList();
		if (objlib != null && !objlib.isEmpty()) {
			llmScriptObj.addOBJLIB(objlib);
		}

		// STUBS list(s)
		Vector stubs = llmObj.getSTUBSList();
		if (stubs != null && !stubs.isEmpty()) {
			llmScriptObj.addSTUBS(stubs);
		}
		
		// SYSLIB list(s)
		Vector syslib = llmObj.getSYSLIBList();
		if (syslib != null && !syslib.isEmpty()) {
			llmScriptObj.addSYSLIB(syslib);
		}

		// Transfer PDS list(s)
		Vector transferPDS = llmObj.getTransferPDS();
		// The transfer PDS list is handed to addXPDSIN under the same non-null, non-empty rule as
		// the other lists.
		if (transferPDS != null && !transferPDS.isEmpty()) {
			llmScriptObj.addXPDSIN(transferPDS);
		}	

		// Prelink options (concatenate these)
		String prelinkOptions = llmObj.getPreLinkOptions();
		if (prelinkOptions != null && prelinkOptions.length() > 0) {
			llmScriptObj.addPrelinkOptions(prelinkOptions);
		}

		// Linkage options (concatenate these)
		String linkOptions = llmObj.getLinkOptions();
		if (linkOptions != null && linkOptions.length() > 0) {
			llmScriptObj.addLinkOptions(linkOptions);
		}

		// LSC Output
		String lsc = libiObj.getInterfaceSource();
		// The getter on the script is called again inside the test rather than being saved first;
		// the rule is the same, a blank script value takes the non-blank model value.
		if (lsc != null && lsc.length() > 0) {
			if (llmScriptObj.getLSC() == null || llmScriptObj.getLSC().length() == 0) {
				llmScriptObj.setLSC(lsc);
			}
		}
		
		// PDSLSC (PDS for the LSC stubs)
		String stubsPDS = libiObj.getOutputPDS();
		if (stubsPDS != null && stubsPDS.length() > 0) {
			if (llmScriptObj.getPDSLSC() == null || llmScriptObj.getPDSLSC().length() == 0) {
				llmScriptObj.setPDSLSC(stubsPDS);
			}
		}		
		
		// OBJLSC (File path for the LSC in object form)
		String xferVectorObj = libiObj.getVectorObject();
		if (xferVectorObj != null && xferVectorObj.length() > 0) {
			if (llmScriptObj.getOBJLSC() == null || llmScriptObj.getOBJLSC().length() == 0) {
				llmScriptObj.setOBJLSC(xferVectorObj);
			}
		}
		
		// XPDSLSC (PDS member for XPDS LSC)
		String xferVectorPDS = libiObj.getVectorPDS();
		if (xferVectorPDS != null && xferVectorPDS.length() > 0) {
			if (llmScriptObj.getXPDSLSC() == null || llmScriptObj.getXPDSLSC().length() == 0) {
				llmScriptObj.setXPDSLSC(xferVectorPDS);
			}
		}
	}
}
