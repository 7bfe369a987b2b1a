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

import org.eclipse.osgi.util.NLS;

/**
 * Detects include statements that reference another header file that is missing an
 * extension when the file being analyzed is a CPP or HPP file
 * 
 * e.g. #include "include1"  //  missing extension
 * (When the file being analyzed is a CPP or HPP file)
 * 
 */
public class OTRPDSCd_DetectMissingExtensionInCPPorHPPFiles implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule{


    // --------------------  static fields  --------------------

    private static final String S_RULE_ID = "OTRPDSCd"; //$NON-NLS-1$
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPDSCd_DetectMissingExtensionInCPPorHPPFiles.ruleDescription");
    private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRPDSCd_DetectMissingExtensionInCPPorHPPFiles.errorMessage"); 

    // extensions of CPP and HPP files
    private static String[] CPP_FILE_EXTENSIONS = {"cpp", "CPP", "hpp", "HPP"};

    // --------------------  instance fields  --------------------

    private boolean isCPPorHPPFile = false; // true if we are parsing a CPP or HPP file

    // --------------------  public methods  --------------------

    public RuleScanResult checkNode(CPPASTInformationNode node) {
	MarkerInformation marker = null;

	if(node != null)
	{
	    // The flag is set only by a file node with a listed extension. Include nodes seen before
	    // it, or in other files, are not checked.
	    if(node instanceof CPPFileNode){
		// check if current file is a CPP or HPP file
		ConnectionPath cp = ((CPPFileNode)node).getParentFilePath();
		if(cp != null) {
		    String fileExtension = cp.getFileExtension();
		    if (fileExtension != null) {
			for (int i=0; i<CPP_FILE_EXTENSIONS.length; i++) {
			    if(fileExtension.equals(CPP_FILE_EXTENSIONS[i])) {
				isCPPorHPPFile = true;
				return null;
			    }
			}
		    }
		}
	    }
	    
	    // This relies on state from an earlier call in the same file, so the instance holds
	    // per-file state between checkNode calls.
	    if(isCPPorHPPFile && node instanceof CPPIncludeStatement){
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
		    // The search covers only the text after the last slash, so "dir.x/include1" is flagged
		    // while "include1.inl" is not.
		    if (dotIndex < 0) {
			// This marker carries no replacement, which matches isFixable returning false.
			marker = new MarkerInformation(includeNode.getParentFilePath(), this, includeNode.getUnquotedLocation(), NLS.bind(S_ERROR_MESSAGE,fileName));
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
	return false;
    }

    public RuleScanResult fileParseCompleted(LpexView fileView) {
	// Clears the per-file state so a later file is judged on its own extension.
	isCPPorHPPFile = false;
	return null;
    }
}
