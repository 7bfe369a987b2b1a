/*
 * Flags #include statements that name exactly "decimal.h" and attaches an inline-replace fix whose
 * new header depends on the language of the file being checked. checkIncludeStatement is called
 * once per include with the header name and its source range. It calls isCPPFile on the file given
 * to the constructor to choose between the C and the C++ fix text and header, then packs the fix
 * into the returned MarkerInformation. isCPPFile compares the file's extension with the configured
 * C++ extension list.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 *
 *	Replace "decimal.h" with "decNumMac.h" in C files or
 *		"pDecimal.hpp" in C++ files
 *
 */
public class PJ29576dDecimalIncludeFileRule implements ICPPParserIncludeStatementRule {

    public static final String S_RULE_ID = "PJ29576d"; //$NON-NLS-1$

    public static final String S_RULE_DESCRIPTION = RulesResources.getString(
    		"PJ29576_DecimalIncludeFileRule.ruleDescription");
    public static final String S_ERROR_MESSAGE = RulesResources.getString(
            "PJ29576_DecimalIncludeFileRule.errorMessageText");    

    public static final String S_FIX_DESCRIPTION_C = RulesResources.getString(
    		"PJ29576_DecimalIncludeFileRule.fixDescriptionC");
    public static final String S_FIX_DESCRIPTION_CPP = RulesResources.getString(
    		"PJ29576_DecimalIncludeFileRule.fixDescriptionCPP");
    


    private static final String S_DECIMAL_HEADER_FILE_NAME = "decimal.h"; //$NON-NLS-1$

    private static final String S_CPP_FIXED_HEADER_FILE_NAME = "pDecimal.hpp"; //$NON-NLS-1$

    private static final String S_C_FIXED_HEADER_FILE_NAME = "decNumMac.h";  //$NON-NLS-1$
    
    /**
     * An entry with this value in the configured C++ extension list, matched ignoring case, makes
     * isCPPFile treat any file that has an extension as C++.
     */
    private static final String S_ALL_KEYWORD = "ALL"; //$NON-NLS-1$
	
	/**
	 * Set only by the constructor; it picks the C or C++ fix and is the marker's target. A null
	 * file makes isCPPFile return false, so the C fix is chosen.
	 */
	private ConnectionPath file = null;
    
    /**
     *  Constructor
     */
    public PJ29576dDecimalIncludeFileRule(ConnectionPath file) {
    	
    	this.file = file;
    }
    
    
	/**
	 * 
	 * the headerFileName is the name of the include file
	 */
	public MarkerInformation checkIncludeStatement(String headerFileName,
			SourceFileRangeLocation loc) {
	
		MarkerInformation markerInfo = null;
        InlineReplaceMigrationResolutionInfo resolultionInfo = null;
        
        // The match is exact and case-sensitive, so "Decimal.h" or "sys/decimal.h" is not flagged
        // and null is returned.
        if ((headerFileName != null) && (S_DECIMAL_HEADER_FILE_NAME.equals(headerFileName))) {
           
            // create a migration resolution that is used to persist the fix and fix suggestion
            if (isCPPFile(this.file)) {
            	resolultionInfo = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION_CPP, S_CPP_FIXED_HEADER_FILE_NAME);
            } else {
            	resolultionInfo = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION_C, S_C_FIXED_HEADER_FILE_NAME);
            }
            // create the marker and return it
            markerInfo = new MarkerInformation(this.file, getID(), loc, S_ERROR_MESSAGE, resolultionInfo.getPersistableString(), InlineReplaceResolultion.class.getName()); 
        }

        return markerInfo;                
        
	}

	/**
	 * Checks to see if the passed ConnectionPath is a C++ source file
	 */
    public static boolean isCPPFile(ConnectionPath filePath) {
    	
    	boolean cppFile = false;
    	
    	if (filePath != null) {
    		
    		String ext = filePath.getFileExtension();
    		String[] cppFileExtensions = PropertyAndPreferenceAccessor.getCPPFileExtensions();
    		
    		// A file with no extension is never C++, even when "ALL" is configured.
    		if (ext != null) {
    			for (int i=0; i < cppFileExtensions.length; i++) {
    			
    				// Each entry is tested for "ALL" before the extension compare, so with list
    				// {"cpp","ALL"} and extension "c", "cpp" fails, "ALL" then matches and the
    				// result is true.
    				if (cppFileExtensions[i].compareToIgnoreCase(S_ALL_KEYWORD) == 0) {
    					cppFile = true;
    					break;
    				} else if (ext.compareToIgnoreCase(cppFileExtensions[i]) == 0) {
    					cppFile = true;
    					break;
    				}

    			}
    		}
    	}
    	
    	return cppFile;
    	
    }

	/**
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserIncludeStatementRule#getID()
	 */
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserIncludeStatementRule#getRuleDescription()
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserIncludeStatementRule#getLanguageType()
	 */
	public String getLanguageType() {
		// The escaped backslash makes the returned text C\CPP.
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserIncludeStatementRule#isFixable()
	 */
	public boolean isFixable() {
		return true;
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserIncludeStatementRule#getErrorType()
	 */
	public int getErrorType() {
		return 1;
	}

}
