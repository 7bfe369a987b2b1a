package com.ibm.tpf.core.ui;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.lpex.common.IFileOpenedUserExit;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;

/**
 * User exit invoked by LPEX when a file is opened; issues the initial LPEX commands
 * of the project associated with the file being opened
 */
public class TPFEditorFileOpenUserExit implements IFileOpenedUserExit {
	private static Vector openFilesByProject = null;
	
	/**
	 * Issues the associated project's initial LPEX commands for HLASM and CPP files
	 * and records the view as open in that project
	 * 
	 * @param fileOpening the file being opened
	 * 
	 * @param lpexFile a reference to the LpexView of the file
	 */
	public void fileOpened(IFile fileOpening, LpexView lpexFile) {
		// Only HLASM and CPP parsers get project commands; a view with any other parser is neither
		// configured nor recorded.
		LpexParser parser = lpexFile.parser();
		if (parser instanceof TPFHLAsmParser) {
			// The project may be null here; no commands are issued then, but the view is still
			// passed to addOpenFile.
			TPFContainer project = getProjectForFile(fileOpening);
			issueHLAsmCommands(project, lpexFile);
			// 1 keys the HLASM list and 2 the CPP list; the refresh methods read back with the
			// same keys, so these numbers must stay in step.
			AllProjectFileList.addOpenFile(project, lpexFile, 1);
		} else if (parser instanceof TPFCPPParser) {
			TPFContainer project = getProjectForFile(fileOpening);
			issueTPFCPPCommands(project, lpexFile);
			AllProjectFileList.addOpenFile(project, lpexFile, 2);
		}
	}
	
	/**
	 * Given the file we are going to open, find the project that already has
	 * an association to it or, if none, try to guess one and use that.  If there is
	 * no known association OR if we can't guess the association, return <code>null</code>.
	 * 
	 * @param associatedFile the file of which to get the Project
	 * 
	 * @return the project that is associated with the input file or <code>null</code> if there is no associated project
	 */
	private TPFContainer getProjectForFile(IFile associatedFile) {
		// A persisted association wins over a guess; a null file gives a null project.
		TPFContainer parentProject = null;
		if (associatedFile != null) {
			ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(associatedFile);
			parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);
			if (parentProject == null) { // attempt to guess based on possibly matching paths to absolute paths in the TPF Navigator view
				parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);
			}
		}
		return parentProject;
	}
	
	/**
	 * Refresh all files open in the input project for HLASM
	 * 
	 * @param project the Project for which to refresh the files in the editor
	 */
	public static void refreshHLAsmPropertiesForProject(TPFContainer project) {
		Vector openFiles = AllProjectFileList.getFilesOpenInProject(project, 1);
		for (int i = 0; i < openFiles.size(); i++) {
			LpexView nextView = (LpexView)openFiles.elementAt(i);
			issueHLAsmCommands(project, nextView);
			// After the commands are issued again, the view is asked to redraw so the new settings
			// show at once.
			nextView.doCommand("screenShow"); //$NON-NLS-1$
		}
	}

	/**
	 * Refresh all files open in the input project for CPP
	 * 
	 * @param project the Project for which to refresh the files in the editor
	 */
	public static void refreshTPFCPPPropertiesForProject(TPFContainer project) {
		Vector openFiles = AllProjectFileList.getFilesOpenInProject(project, 2);
		for (int i = 0; i < openFiles.size(); i++) {
			LpexView nextView = (LpexView)openFiles.elementAt(i);
			issueTPFCPPCommands(project, nextView);
			nextView.doCommand("screenShow"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Issue the specialized initial LPEX commands for TPF HLASM files onto the input view
	 * 
	 * @param project the Project from which to get the commands
	 * 
	 * @param view the LpexView on which to issue the commands
	 */
	private static void issueHLAsmCommands(TPFContainer project, LpexView view) {
		if (project != null) {
			String initialCommands = project.getInitialTPFHLAsmLPEXCommands() == null ? null : String.join(";", project.getInitialTPFHLAsmLPEXCommands());
			if (initialCommands != null) {
				// Commands are split on ';' with no escape, so a command cannot contain one; empty
				// tokens, as in "a;;b", are skipped, and whitespace is kept as typed.
				StringTokenizer commands = new StringTokenizer(initialCommands, ";"); //$NON-NLS-1$
				while (commands.hasMoreTokens()) {
					String next_command = commands.nextToken();
					view.doCommand(next_command);
				}
			}
		}
	}
	
	/**
	 * Issue the specialized initial LPEX commands for TPF CPP files onto the input view
	 * 
	 * @param project the Project from which to get the commands
	 * 
	 * @param view the LpexView on which to issue the commands
	 */
	private static void issueTPFCPPCommands(TPFContainer project, LpexView view) {
		if (project != null) {
			String initialCommands = project.getInitialTPFCPPLPEXCommands() == null ? null : String.join(";", project.getInitialTPFCPPLPEXCommands());
			if (initialCommands != null) {
				StringTokenizer commands = new StringTokenizer(initialCommands, ";"); //$NON-NLS-1$
				while (commands.hasMoreTokens()) {
					String next_command = commands.nextToken();
					view.doCommand(next_command);
				}
			}
		}
	}
}
