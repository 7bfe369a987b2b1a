package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

/**
 * Detects include statements that reference another header file that is missing a
 * .h or .H extension when the file being analyzed is a C or H file
 * 
 * e.g. #include <include1>  //  missing extension
 * (When the file being analyzed is a C or H file)
 */
public class OTRPDSCc_DetectMissingExtensionInCorHFiles implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {


    // --------------------  static fields  --------------------

    private static final String S_RULE_ID = "OTRPDSCc"; //$NON-NLS-1$
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPDSCc_DetectMissingExtensionInCorHFiles.ruleDescription");
    private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRPDSCc_DetectMissingExtensionInCorHFiles.errorMessage"); 
    private static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRPDSCc_DetectMissingExtensionInCorHFiles.fixDescription"); 

    // extensions of C and header files
    private static String[] C_FILE_EXTENSIONS = {"c", "C", "h", "H"};

    // File extension to use for files that are missing an extension
    private static String S_MISSING_EXTENSION = ".h"; //$NON-NLS-1$

    // --------------------  instance fields  --------------------

    private boolean isCorHFile = false; // true if we are parsing a C or header file

    // --------------------  public methods  --------------------

    public RuleScanResult checkNode(CPPASTInformationNode node) {
	MarkerInformation marker = null;

	if(node != null)
	{
	    
	    // Include nodes are only checked after a file node with a listed extension has set the
	    // flag. This state lives in the rule instance.
	    if(node instanceof CPPFileNode){
		// check if current file is a C or header file
		ConnectionPath cp = ((CPPFileNode)node).getParentFilePath();
		if(cp != null) {
		    String fileExtension = cp.getFileExtension();
		    if (fileExtension != null) {
			for (int i=0; i<C_FILE_EXTENSIONS.length; i++) {
			    if(fileExtension.equals(C_FILE_EXTENSIONS[i])) {
				// The flag stays true for the rest of the file; fileParseCompleted clears it.
				isCorHFile = true;
				return null;
			    }
			}
		    }
		}
	    }
	    
	    if(isCorHFile && node instanceof CPPIncludeStatement){
		CPPIncludeStatement includeNode = (CPPIncludeStatement)node;

		// flag error if the include file name has no extension
		String fileName = includeNode.getUnquotedFileName();
		if (fileName!=null) {
		    String fileNameOnly = ""; //$NON-NLS-1$
		    int slashIndex = fileName.lastIndexOf('/');
		    if (slashIndex>=0 && (fileName.length()>slashIndex+1)) {
			fileNameOnly = fileName.substring(slashIndex+1);
		    }
		    else {
			// no slash
			fileNameOnly = fileName;
		    }
		    // check extension
		    int dotIndex = fileNameOnly.lastIndexOf('.');
		    if (dotIndex < 0) {
			// The fix appends ".h" to the whole name, path included, so "sys/include1" becomes
			// "sys/include1.h".
			InlineReplaceResolutionInfo resolutionInfo = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, fileName, fileName+S_MISSING_EXTENSION), fileName+S_MISSING_EXTENSION);
			marker = new MarkerInformation(includeNode.getParentFilePath(), this, includeNode.getUnquotedLocation(), NLS.bind(S_ERROR_MESSAGE,fileName), 
			    resolutionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
		    }
		}
	    }
	}
	RuleScanResult result = null;
	if(marker != null) {
	    result = new RuleScanResult(marker);
	}
	return result;		
    }

    public int getErrorType() {
	return 1;
    }

    @Override
    public String getID() {
	return S_RULE_ID;
    }

    public String getLanguageType() {
	return "C\\CPP"; //$NON-NLS-1$
    }

    @Override
    public String getRuleDescription() {
	return S_RULE_DESCRIPTION;
    }

    public boolean isDefinite() {
	return false;
    }

    public boolean isFixable() {
	return true;
    }

    public RuleScanResult fileParseCompleted(LpexView fileView) {
	// Without this reset the flag would carry into the next file scanned by this instance and flag
	// includes in files that are not C or header files.
	isCorHFile = false;
	return null;
    }
}
