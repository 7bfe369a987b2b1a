package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Loadset build: reads the selected file and, if it names a JCLPROJ template, exports data set
 * lists taken from that template. It also derives the output operand.
 */
public class TPFLoadsetBuildAction extends TPFFileBuildAction {
	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
	
	private String templateFileContents = ""; //$NON-NLS-1$
	private String sSTEPLIB = ""; //$NON-NLS-1$
	private String sALDRCPL = ""; //$NON-NLS-1$
	private String sSALTB = ""; //$NON-NLS-1$
	private String sADATAIN = ""; //$NON-NLS-1$

	// if no output statement, default is dummy output statement.
	private String sOUTPUT = " :::::::::::"; //$NON-NLS-1$

	private final String tagOUTPUT = "//OUTPUT";
	private final String tagTLDROUT = "//TLDROUT";
	private final String tagStart = "//";

	protected boolean addActionSpecificString() {
		// Clear the values cached from the previous template file
		// each time addActionSpecificString() is called.
		clearCache();
		
		StructuredSelection thisSelection = new StructuredSelection(currentTPFFile);

		// Upper-cased so TYPE( and JCLPROJ( match in any case. The extracted template name is
		// therefore upper case too.
		String fileContents = ConnectionManager.readContentsFromFile(ConnectionManager.createConnectionPath(currentFile)).toUpperCase();

		int iTYPE = fileContents.indexOf("TYPE("); //$NON-NLS-1$
		// Without TYPE( this returns false and posts no message of its own.
		if (iTYPE == -1) {
			return false;
		}

		int iJCLPROJ = fileContents.indexOf("JCLPROJ("); //$NON-NLS-1$
		if (iJCLPROJ == -1) {
			// Without JCLPROJ the default output operand is used and nothing is exported.
			commandString += engine.parse(command_command + sOUTPUT + " '&RN'", //$NON-NLS-1$
					thisSelection, this);
			return true;
		}

		// The offsets skip "JCLPROJ(" (8) and "TYPE(" (5). For example, JCLPROJ(MYJCL) gives
		// MYJCL.
		String sJCLTemplateFile = fileContents
				.substring(
						iJCLPROJ + 8,
						fileContents.indexOf(")", iJCLPROJ)); //$NON-NLS-1$
		String sType = fileContents
				.substring(iTYPE + 5, fileContents.indexOf(")", iTYPE));

		if (!processJCL_Template(sJCLTemplateFile)) {

			return false;
		}

		commandString += engine.parse(command_command + sOUTPUT + " '&RN'", //$NON-NLS-1$
				thisSelection, this);
		return true;
	}

	/**
	 * Find the template file in either the current project or in the TPFSHARE dir and process it
	 */
	private boolean processJCL_Template(String templateFileName) {
		// validate the JCL template file name.
		if (templateFileName.indexOf(".JCL") == -1) { //$NON-NLS-1$
			templateFileName = templateFileName + ".JCL"; //$NON-NLS-1$
		}
		// first check if template file exists in the current project
		File templateFile = new File(projectDir + "\\" + templateFileName); //$NON-NLS-1$
		if (!templateFile.exists()) {
			//check for TPFSHARE environment variable
			try {
				ConnectionPath tpf_share_folder = TPFEnvVarResolver.getTPFSHAREEnvVar();
				// we have a legal TPFSHARE value. Now check if template file is in TPFSHARE.
				
				ConnectionPath template_file_path = tpf_share_folder;
				template_file_path.setFilter(templateFileName);
				templateFile = ConnectionManager.getReadableLocation(template_file_path);
				}
			catch (EnvironmentVariableException e) {
				// do nothing so that we can catch the errorReturn below
				}
			if (templateFile == null || !templateFile.exists()) {
				// error if can't find template file
				return errorReturn("TPFR6052"); //$NON-NLS-1$
				}
			}
		
		// Process the TPF Line Loader JCL template file
		templateFileContents = "";		 //$NON-NLS-1$
		try {
			BufferedReader fileReader = new BufferedReader(new FileReader(templateFile));
			String fileTextLine = fileReader.readLine();
			while (fileTextLine != null) {
				// readLine drops line ends, so the joined text has no newlines. Statements are
				// separated only by their leading slashes.
				templateFileContents += fileTextLine;
				fileTextLine = fileReader.readLine();
				}
			fileReader.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			return errorReturn("TPFR6156", //$NON-NLS-1$
					templateFile.getAbsolutePath());
		}

		// load the STEPLIB, procedure and data cards for all TPFLDR steps 
		if (!setLoadsetVariables()) {
			return false;
		}
	
		if (checkVRDR(templateFileContents)) { 
			sOUTPUT = " :::::::::::"; //$NON-NLS-1$
		}
		else { // does not have Visual RDR. Need to check OUTPUT or TLDROUT statement.
			updateOUTPUT(templateFileContents);
		}
		return true;
	}

	private void updateOUTPUT(String fileContents) {
		// OUTPUT takes precedence. TLDROUT alone keeps the default operand; both present posts
		// warning TPFR6053 on the UI thread.
		int index = fileContents.indexOf(tagOUTPUT); // find OUTPUT statement
		// if not found, then find TLDROUT statement
		if (index == -1) {
			index = fileContents.indexOf(tagTLDROUT); // find TLDROUT 
			if (index == -1) {
				return;
			} // else TLDROUT is found, we don't have to do anything 
		} 
		else { // OUTPUT found, warn if there is also a TLDROUT statement
			if (fileContents.indexOf(tagTLDROUT) > -1) { // show warning 
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						(ConnectionPlugin.getDefault()).writeMsg("TPFR6053"); //$NON-NLS-1$
					}
				});
			}
		}

		String partOUTPUT = fileContents.substring(index);
		// get rid of continuation line and comments 
		partOUTPUT = extractOUTPUTStatement(partOUTPUT);
		sOUTPUT = new TPFOUTPUTParser(partOUTPUT).parse(); // error checking
	}
	
	private String extractOUTPUTStatement(String partOUTPUT) {
		StringTokenizer tokenOUTPUT = new StringTokenizer(partOUTPUT, "//"); //$NON-NLS-1$
		partOUTPUT = tokenOUTPUT.nextToken(); // add //OUTPUT
		while (tokenOUTPUT.hasMoreTokens()) { // continuation statement
			String tempString = tokenOUTPUT.nextToken();
			if (tempString.startsWith("*")) { // is a comment, skip it 
				continue;
				}
			if (tempString.indexOf(" DD ") != -1) {  //$NON-NLS-1$
				break; // this is next DD statement, just stop .
				}
				// append this to the OUTPUT statement
			partOUTPUT += tempString.replace('\n', ' ').trim() + ","; //$NON-NLS-1$ 
			}
		
		return partOUTPUT;
	}
	
	
	/*
	 * Gather the tag DSNs STEPLIB DATA for TPFLDR statement in the template JCL
	 */
	private boolean setLoadsetVariables() {

		// look for EXEC and TPFLDR program on the same line
		boolean haveTPFExec = false;
		// A match at position 0 does not count.
		if (templateFileContents.indexOf("EXEC") > 0 &&
		    templateFileContents.indexOf("PGM=TPFLDR") > 0) {
			haveTPFExec = onSameLine("EXEC","PGM=TPFLDR");  //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (!haveTPFExec) {
			return errorReturn("TPFR6156", "");		 //$NON-NLS-1$ //$NON-NLS-2$
		}

		sSTEPLIB = processCard("//STEPLIB"); //$NON-NLS-1$
		sALDRCPL = processCard("//ALDRCPL"); //$NON-NLS-1$
		sSALTB = processCard("//SALTB"); //$NON-NLS-1$
		sADATAIN = processCard("//ADATAIN"); //$NON-NLS-1$


		// prepend the tag DSNs to the existing variable values in the command string header
		// Do this after the tag DSNs are totaled up
		commandStringHeader += "\nexport STEPLIB=" + sSTEPLIB + "$STEPLIB\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		commandStringHeader += "export TPFLDR_ALDRCPL=" + sALDRCPL + "$TPFLDR_ALDRCPL\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		commandStringHeader += "export TPFLDR_SALTB=" + sSALTB + "$TPFLDR_SALTB\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		commandStringHeader += "export TPFLDR_ADATA=" + sADATAIN + "$TPFLDR_ADATA\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		return true;

	}

	/* 
	 * Get data sets for ONE statement, i.e. CSSDECKS, CPLOBJ. So one string, may have multiple DSNs
	 */
	private String processCard(String card) {
		String cardString = ""; //$NON-NLS-1$
		int index = templateFileContents.indexOf(card); 
		// A card found at position 0 or 1 is treated as absent.
		if (index < 2) {
			return ""; //$NON-NLS-1$
		}

		String leftPart = templateFileContents.substring(index);

		boolean more = true;
		// Continuation lines start with "// ". The loop stops at the first "//" not followed by a
		// blank. Example: "//STEPLIB DD DSN=A.LIB,X// DD DSN=B.LIB,Y//N" gives "A.LIB:B.LIB:".
		while (leftPart.indexOf("// ",1) > 0) { //$NON-NLS-1$ // more than one line
			// stop when the next statement is not a continuation line
			if (leftPart.indexOf("//",1) != leftPart.indexOf("// ",1)) { //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			//extract only this first line 
			String lineText = leftPart.substring(0, leftPart.indexOf("// ",1)); //$NON-NLS-1$
			//extract the left over
			leftPart = leftPart.substring(leftPart.indexOf("// ",1)); //$NON-NLS-1$
			//get the first line
			if (lineText.indexOf("DSN=") > 0) { //$NON-NLS-1$
				cardString += addDSNToString(lineText,true);
			}
			else if (lineText.indexOf("DSNAME=") > 0) { //$NON-NLS-1$
				cardString += addDSNToString(lineText,false);
			} else {
				// A continuation line without a DSN also drops the remaining text.
				more = false;
				break;
			}
		}

		if (more) {
			if (leftPart.indexOf("DSN=") > 0) { //$NON-NLS-1$
				cardString += addDSNToString(leftPart,true);
			}
			else if (leftPart.indexOf("DSNAME=") > 0) { //$NON-NLS-1$
				cardString += addDSNToString(leftPart,false);
			} 
		}

		return cardString;
	}

	/**
	 * The name ends at the first comma or at the next statement and gets a trailing ':'. Without
	 * either, the rest of the text is returned with a leading ':', e.g. "DSN=A.LIB" gives ":A.LIB".
	 */
	private String addDSNToString(String lineText, boolean isDSN) {
		if (isDSN){
			lineText = lineText.substring(lineText.indexOf("DSN=") + 4).trim(); //$NON-NLS-1$
		} else {
			lineText = lineText.substring(lineText.indexOf("DSNAME=") + 7).trim(); //$NON-NLS-1$
		}
		
		int comma = lineText.indexOf(","); //$NON-NLS-1$
		int nextStatement = lineText.indexOf("//"); //$NON-NLS-1$
		if (nextStatement > 0 && (comma < 0 || nextStatement < comma)) {
			comma = nextStatement;
		}
		if (comma > 0){
			lineText = lineText.substring(0,comma).trim();
			return lineText + ":";		 //$NON-NLS-1$
		}
		
		return ":" + lineText;		 //$NON-NLS-1$
	}

	private boolean onSameLine(String firstString, String secondString) {
		int first = templateFileContents.indexOf(firstString);
		int lineEnd = templateFileContents.indexOf("\n", first); 
		// With no newline after the first string, the check passes.
		if (lineEnd == -1)
		{
			return true;
		}
	
		int second = templateFileContents.indexOf(secondString);
		if (first < lineEnd && lineEnd < second)
		{
				return true;
		}
		return false;
	}

	/**
	 * Unlike the parent class, the tree view is not refreshed either.
	 */
	public boolean processEventFile() {
		// do nothing.  Override super class behavior
		return true; 
	}


	private boolean checkVRDR(String fileContents){
		// The template text is not upper-cased, so the lower-case marker must match exactly.
		// Tokens starting with '*' are comment statements.
		StringTokenizer formatFileContents = new StringTokenizer(fileContents, tagStart);
		
		while (formatFileContents.hasMoreTokens()) {
			String lineText = formatFileContents.nextToken();
			if (lineText.startsWith("*")) { //$NON-NLS-1$
				// skip over comments
				continue;
			}
			
			// check for visual RDR anywhere in the template JCL
			if (lineText.indexOf("%vrdr_system%.%vrdr_userid%") != -1) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Called per file, so template values from the previous file are not reused.
	 */
	private void clearCache() {
		templateFileContents = ""; //$NON-NLS-1$
		sSTEPLIB = ""; //$NON-NLS-1$
		sALDRCPL = ""; //$NON-NLS-1$
		sSALTB = ""; //$NON-NLS-1$
		sADATAIN = ""; //$NON-NLS-1$
		// if no output statement, default is dummy output statement.
		sOUTPUT = " :::::::::::"; //$NON-NLS-1$
	}
}
