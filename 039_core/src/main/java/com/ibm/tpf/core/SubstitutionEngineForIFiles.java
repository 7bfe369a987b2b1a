/*
 * Resolves the substitution variable at the start of a build-argument string against one workspace
 * file, replacing only that leading variable and keeping any text after it. The caller passes a
 * selection whose first element is an IFileSubEngineInfo pairing the file with its TPFContainer.
 * File-specific values (host name, remote and local names and paths, extension, drive, filter) are
 * computed here from the file's ConnectionPath. Project, option and system variables go to the
 * inherited findValue with a selection wrapping the container. Variables are matched by prefix in
 * a fixed order, and removeInvalidResources keeps every element unfiltered.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;

public class SubstitutionEngineForIFiles extends SubstitutionEngine {

	//routines to substitute values for the variables in buildArguments.

	/**
	 * Trawl through the passed string, doubleCheckStr, looking for defined substitution
	 * variables, and replace them with actual values.
	 * @param doubleCheckStr A string of substitution variables.
	 * @param selection The structured sel containing one element.
	 * @param action The project build action for which we are doing the substitution - 
	 * compile,LPREP,etc.
	 * @param buildAndLinkOptionsName The name of the build options template for this action.
	 * @param escapeDollar Flag indicating whether or not we are escaping dollar signs in the data.
	 * @return the substituted string, or null if the variable is not recognized
	 */
	protected String findValue(String doubleCheckStr, StructuredSelection selection, IBaseAction action, String buildAndLinkOptionsName, boolean escapeDollar) {
		// Empty input returns null, the same result as an unrecognised variable.
		if (doubleCheckStr.length() == 0)
			return null;
		
		// The buffer holds the whole input, and each computed branch overwrites only the
		// characters of the matched variable, so "T.bak" on a file whose extension is asm becomes
		// "asm.bak".
		StringBuffer string = new StringBuffer(doubleCheckStr);
		
		// With no selection, or when the first element is not an IFileSubEngineInfo carrying a
		// file, the input is returned unchanged rather than null.
		if (selection != null) {
			
			Object obj = selection.getFirstElement();
			IFile iFile = null;
			TPFContainer folder = null;
			
			// Only an IFileSubEngineInfo supplies both the file used by the computed branches and
			// the container wrapped by the delegating ones.
			if (obj != null && obj instanceof IFileSubEngineInfo) {
				IFileSubEngineInfo iFileInfo = (IFileSubEngineInfo)obj;
				iFile = iFileInfo.iFile;
				folder = iFileInfo.container;
			}
			
			if (iFile != null) {

				// Tests run top to bottom and the first startsWith match wins, so HOSTNAME must
				// precede H, RWD_UNC precede RWD, and the _UNC forms precede RN, RX and R; a new
				// variable has to go above every shorter variable its name begins with.
				if (doubleCheckStr.startsWith("HOSTNAME")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String hostName = "";
					
					// The host name stays empty when no connection path is found or the file is
					// local.
					if (cp != null && !cp.isLocal())
						hostName = cp.getRemoteSystemName();
					// Replacing characters 0 to 8 removes exactly the variable name, so an empty
					// host name simply deletes it from the string.
					string.replace(0, "HOSTNAME".length(), hostName);
				}
				else if (doubleCheckStr.startsWith("RWD_UNC")) {
					// Working-directory, project, option and system variables are resolved by the
					// parent engine against the file's container, and its result, including null,
					// is returned directly.
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("RN_UNC")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String name = "";
					
					// RN_UNC yields the UNC name only for a remote file; a local file gives an
					// empty value.
					if (!cp.isLocal()) {
						name = cp.getUNCName();
						if (escapeDollar)
							name = this.escapeDollarSign(name);
					}
					string.replace(0, "RN_UNC".length(), name);
				}
				else if (doubleCheckStr.startsWith("RX_UNC")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String name = "";
					String fileExtension = cp.getFileExtension();
					
					if (fileExtension != null && !cp.isLocal()) {
						name = cp.getUNCName();
						// Cutting at one before the last occurrence of the extension also drops
						// the dot: a name ending in prog.asm with extension asm ends in prog
						// afterwards.
						name = name.substring(0, name.lastIndexOf(fileExtension)-1);
						if (escapeDollar)
							name = this.escapeDollarSign(name);
					}
					
					string.replace(0, "RX_UNC".length(), name);
				}
				else if (doubleCheckStr.startsWith("R_UNC")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String path = "";
					
					if (!cp.isLocal()) {
						// The UNC path is built from the remote system name and the file's
						// directory, then given a trailing separator, as the other path variables
						// here are.
						path = ConnectionPath.createUNCPath(cp.getRemoteSystemName(), cp.getPath());
						path = ConnectionPath.addTrailingSeparator(path);
						
						if (escapeDollar)
							path = this.escapeDollarSign(path);
					}
					string.replace(0, "R_UNC".length(), path);
				}
				else if (doubleCheckStr.startsWith("DPN")) {
					// DPN gives the absolute name only when the file is local or its path lies on
					// the drive ConnectionManager reports as mounted; otherwise it is empty.
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String name = "";
					String path = cp.getPath();
					
					// only supplied when the file is local, or when it's the currently mounted drive
  					if (cp.isLocal() || ConnectionManager.isMountedDrive(path)) {	
						name = cp.getAbsoluteName();
						if (escapeDollar)
							name = this.escapeDollarSign(name);
					}
					
					string.replace(0, "DPN".length(), name);
				}
				else if (doubleCheckStr.startsWith("DPX")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String name = cp.getAbsoluteName();
					String path = cp.getPath();
					String returnValue = "";

					// only supplied when the file is local, or when it's the currently mounted drive				
					if (name != null && path != null && (cp.isLocal() || ConnectionManager.isMountedDrive(path))) {
						// DPX is the directory with a trailing separator followed by the name with
						// its extension removed, under the same local-or-mounted rule as DPN.
						name = ConnectionPath.getFileNameWithNoExtension(name);
						path = ConnectionPath.addTrailingSeparator(path);

						returnValue = new StringBuilder(path).append(name).toString();
						if (escapeDollar) {
							returnValue = this.escapeDollarSign(returnValue);
						}
					}

					string.replace(0, "DPX".length(), returnValue);
				}
				else if (doubleCheckStr.startsWith("RWD")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else if (doubleCheckStr.startsWith("PFN")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else if (doubleCheckStr.startsWith("PPN")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else if (doubleCheckStr.startsWith("PSN")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else if (doubleCheckStr.startsWith("WD")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else if (doubleCheckStr.startsWith("RN")) {
					// RN gives the absolute name for remote files only; it is checked after RN_UNC
					// so that variable is not taken for RN.
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String name = "";
					
					if (!cp.isLocal()) {
						name = cp.getAbsoluteName();
						if (escapeDollar)
							name = this.escapeDollarSign(name);
					}
					
					string.replace(0, "RN".length(), name);
				}
				else if (doubleCheckStr.startsWith("RX")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String name = "";
					String fileExtension = cp.getFileExtension();
					
					if (fileExtension != null && !cp.isLocal()) {
						name = cp.getAbsoluteName();
						name = name.substring(0, name.lastIndexOf(fileExtension)-1);
						if (escapeDollar)
							name = this.escapeDollarSign(name);
					}
					
					string.replace(0, "RX".length(), name);
				}
				else if (doubleCheckStr.startsWith("DP")) {
					// DP is the file's directory with a trailing separator, empty unless the file
					// is local or on the mounted drive.
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String path = "";

					// only supplied when the file is local, or when it's the currently mounted drive
					if (cp.isLocal() || ConnectionManager.isMountedDrive(cp.getPath())) {
						path = cp.getPath();
						path = ConnectionPath.addTrailingSeparator(path);
					}

					string.replace(0, "DP".length(), path);
				}
				else if (doubleCheckStr.startsWith("U")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("N")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					// N takes the connection path's filter value, and an absent filter becomes an
					// empty string.
					String name = cp.getFilter();

					if (name != null) {
						if (escapeDollar) {
							name = this.escapeDollarSign(name);
						}
					} else {
						name = "";
					}
					
					string.replace(0, "N".length(), name);
				}
				else if (doubleCheckStr.startsWith("TENV")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("SYSTEM")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("PUT_LEVEL")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("BUILD_AND_LINK")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("BUILD_MECHANISM")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("EDITOR_OPTION")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("LOAD_OPTION")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("MAKETPF_OPTION")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("MENU_OPTION")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("TARGET_ENV_VARS")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("PROJ_CNTL")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("PROJ_LOADFILE")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else if (doubleCheckStr.startsWith("SN")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else if (doubleCheckStr.startsWith("S")) {
					//Needs to be after SN else strings like SND will match on S.
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("VER")) {
					//Needs to be before V else strings like VER will match on V.
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("V")) {
					// V inserts the inherited install directory and does not depend on the file.
					String installDir = getInstallDirectory();
					string.replace(0, "V".length(), installDir);
				}
				else if (doubleCheckStr.startsWith("D")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String path = cp.getPath();
					String drive = "";

					// only supplied when the file is local, or when it's the currently mounted drive
					if (path != null && (cp.isLocal() || ConnectionManager.isMountedDrive(cp.getPath())))
					{	  
						// D keeps only the drive letter of the path, with a separator appended,
						// and only for a local file or one on the mounted drive.
						drive = ConnectionManager.getDriveLetter(path);
						drive = ConnectionPath.addTrailingSeparator(drive);
					}

					string.replace(0, "D".length(), drive);
				}
				else if (doubleCheckStr.startsWith("P")) {
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String path = cp.getPath();

					if (path != null) {
						// A colon anywhere in the path drops its first three characters, meant for
						// a drive prefix: "C:\src\app" becomes "src\app", which then gets a
						// trailing separator.
						if (path.indexOf(":") >= 0) {
							path = path.substring(3);
						}

						path = ConnectionPath.addTrailingSeparator(path);
					}
					else {
						path = "";
					}

					
					string.replace(0, "P".length(), path);
				}
				else if (doubleCheckStr.startsWith("FN")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("F")) {
					//Needs to be after FN else strings like FND will match on F.
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("X")) {
					// X is the absolute name with its extension removed, or empty when the
					// connection path has no absolute name.
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String name = cp.getAbsoluteName();
					
					if (name != null) {
						name = ConnectionPath.getFileNameWithNoExtension(name);		
						if (escapeDollar)
							name = this.escapeDollarSign(name);
					}
					else {
						name = "";
					}

					string.replace(0, "X".length(), name);
				}
				else if (doubleCheckStr.startsWith("T")) {
					// T is the extension alone, without a dot, and empty when the file has none.
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String str = cp.getFileExtension();
					
					if (str == null) {
						// we have a null extension
						str = "";
					}
					string.replace(0, "T".length(), str);
				}
				else if (doubleCheckStr.startsWith("R")) {
					// R is the remote directory with a trailing separator; a local file gives an
					// empty value.
					ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(iFile);
					String path = "";
					
					if (!cp.isLocal()) {
						path = cp.getPath();
						path = ConnectionPath.addTrailingSeparator(path);

						if (escapeDollar)
							path = this.escapeDollarSign(path);
					}

					string.replace(0, "R".length(), path);
				}
				else if (doubleCheckStr.startsWith("A")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("O")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("K")) {
					// K resolves to the literal "1" whatever the file.
					string.replace(0, "K".length(), "1");
				}
				else if (doubleCheckStr.startsWith("Q")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("H")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("3")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}
				else if (doubleCheckStr.startsWith("4")) {
					return super.findValue(doubleCheckStr, new StructuredSelection(folder), action, buildAndLinkOptionsName, escapeDollar);
				}			
				else {
					// A file is present but no known prefix matched, so null marks the variable as
					// unrecognised.
					return null;
				}
			}
		}
		
		// Reached after a computed branch, or with the input unchanged when no file was found in
		// the selection.
		return string.toString();
	}
	
	/**
	 * Every element is kept, in its given order, in the new selection.
	 */
	protected StructuredSelection removeInvalidResources(List elements) {
		return new StructuredSelection(elements);
	}

	/**
	 * Holder placed as the first element of the selection given to findValue: iFile drives the
	 * computed variables, and container is what delegated variables are resolved against.
	 */
	public static class IFileSubEngineInfo {
		
		public IFile iFile;
		public TPFContainer container;

	}
	
}
