package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.rules.asm.RegisterEquatesUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;

import java.util.Vector;

/**
 * Class contains required constants and methods used for checking/migrating code with respect 
 * to the OTRDBCHx rules.
 * 
 */
public class OTRDBCHxRulesUtility {
	
	public static final String S_ACPDB_MACRO = "ACPDB"; 
	public static final String S_TPFDB_MACRO = "TPFDB"; 
	public static final String S_DBADD_MACRO = "DBADD"; 
	public static final String S_DBADR_MACRO = "DBADR"; 
	public static final String S_DBCLS_MACRO = "DBCLS"; 
	public static final String S_DBCPY_MACRO = "DBCPY"; 
	public static final String S_DBFRL_MACRO = "DBFRL"; 
	public static final String S_DBDEF_MACRO = "DBDEF"; 
	public static final String S_DBOPN_MACRO = "DBOPN";
	public static final String S_DBTAB_MACRO = "DBTAB"; 
	public static final String S_DFDLI_MACRO = "DFDLI"; 
	public static final String S_DBRED_MACRO = "DBRED"; 
	public static final String S_DBCKP_MACRO = "DBCKP"; 
	public static final String S_DBCLR_MACRO = "DBCLR"; 
	public static final String S_DBCRE_MACRO = "DBCRE"; 
	public static final String S_DBIFB_MACRO = "DBIFB"; 	
	public static final String S_DBDEL_MACRO = "DBDEL"; 
	public static final String S_DBDIX_MACRO = "DBDIX"; 
	public static final String S_DBDSP_MACRO = "DBDSP"; 
	public static final String S_DBIDX_MACRO = "DBIDX"; 
	public static final String S_DBKEY_MACRO = "DBKEY"; 
	public static final String S_DBMOD_MACRO = "DBMOD"; 
	public static final String S_DBMRG_MACRO = "DBMRG"; 
	public static final String S_DBREP_MACRO = "DBREP"; 
	public static final String S_DBRET_MACRO = "DBRET"; 
	public static final String S_DBRST_MACRO = "DBRST"; 
	public static final String S_DBSPA_MACRO = "DBSPA"; 
	public static final String S_DBSRT_MACRO = "DBSRT"; 
	public static final String S_DBTLD_MACRO = "DBTLD"; 
	public static final String S_DBTLG_MACRO = "DBTLG"; 
	public static final String S_DBTRD_MACRO = "DBTRD"; 
	public static final String S_DBUKY_MACRO = "DBUKY"; 
	
	
	public static final String S_ADD_PARAMETER = "ADD";
	public static final String S_ADDRESS_PARAMETER = "ADDRESS";
	public static final String S_UNIQUE_PARAMETER = "UNIQUE";
	public static final String S_BEFORE_PARAMETER = "BEFORE";
	public static final String S_AFTER_PARAMETER = "AFTER";
	public static final String S_BEGORD_PARAMETER = "BEGORD="; //$NON-NLS-1$
	public static final String S_ENDORD_PARAMETER = "ENDORD="; //$NON-NLS-1$
	public static final String S_CLOSE_PARAMETER = "CLOSE";
	public static final String S_EXCLUDE_PARAMETER = "EXCLUDE="; //$NON-NLS-1$
	public static final String S_INCLUDE_PARAMETER = "INCLUDE="; //$NON-NLS-1$
	public static final String S_REF_ALL_PARAMETER = "REF=ALL"; //$NON-NLS-1$
	public static final String S_SW00REC_PARAMETER = "SW00REC"; //$NON-NLS-1$
	public static final String S_REG_PARAMETER = "REG="; //$NON-NLS-1$
	public static final String S_COPY_PARAMETER = "COPY";
	public static final String S_FREELVL_PARAMETER = "FREELVL";
	public static final String S_FILE_PARAMETER = "FILE="; //$NON-NLS-1$
	public static final String S_REF_PARAMETER = "REF="; //$NON-NLS-1$
	public static final String S_DLI_PARAMETER = "DLI=";
	public static final String S_OPEN_PARAMETER = "OPEN";
	public static final String S_MODECHG_PARAMETER = "MODECHG=";
	public static final String S_DATA_PARAMETER = "DATA=";
	public static final String S_PARAM_PARAMETER = "PARAM=";
	public static final String S_FAST_PARAMETER = "FAST";
	public static final String S_INLINE_PARAMETER = "INLINE";
	public static final String S_NOKEY_PARAMETER = "NOKEY";
	public static final String S_RGB_PARAMETER = "RGB=";
	public static final String S_R3_PARAMETER = "R3=";
	public static final String S_CHECKPOINT_PARAMETER = "CHECKPOINT";
	public static final String S_CLEAR_PARAMETER = "CLEAR";
	public static final String S_CREATE_PARAMETER = "CREATE";
	public static final String S_DBIFB_PARAMETER = "DBIFB";
	public static final String S_DELETE_PARAMETER = "DELETE";
	public static final String S_ALL_PARAMETER = "ALL";
	public static final String S_INITIALISE_PARAMETER = "INITIALISE";
	public static final String S_DEINDEX_PARAMETER = "DEINDEX";
	public static final String S_DISPLAY_PARAMETER = "DISPLAY";
	public static final String S_INDEX_PARAMETER = "INDEX";
	public static final String S_KEY_PARAMETER = "KEY";
	public static final String S_KEYLIST_PARAMETER = "KEYLIST";
	public static final String S_MODIFY_PARAMETER = "MODIFY";
	public static final String S_MERGE_PARAMETER = "MERGE";
	public static final String S_READ_PARAMETER = "READ";
	public static final String S_REPLACE_PARAMETER = "REPLACE";
	public static final String S_RETAIN_PARAMETER = "RETAIN";
	public static final String S_RESTORE_PARAMETER = "RESTORE";
	public static final String S_RSTRKEY_PARAMETER = "RSTRKEY=";
	public static final String S_SPACE_PARAMETER = "SPACE";
	public static final String S_SORT_PARAMETER = "SORT";
	public static final String S_TAPELOAD_PARAMETER = "TAPELOAD";
	public static final String S_TAPELOG_PARAMETER = "TAPELOG";
	public static final String S_TAPEREAD_PARAMETER = "TAPEREAD";
	public static final String S_UKY_PARAMETER = "UKY";
	
	private static final String S_DFADD_FIX_FUNCTION_NAME = "dfadd_fix"; //$NON-NLS-1$
	private static final String S_DFADD_FIX_PKY_FUNCTION_NAME = "dfadd_fix_pky"; //$NON-NLS-1$
	
	/**
	 * Names are matched exactly and case-sensitively by isDFADDFunctionName.
	 */
	private static final String [] S_DFADD_FUNCTION_NAMES = { "dfadd", 
             												  "dfadd_acc", 
             												  "dfadd_nbr", 
             												  "dfadd_pky", 
             												  "dfadd_acc_nbr", 
             												  "dfadd_acc_pky", 
             												  "dfadd_nbr_pky", 
             												  "dfadd_acc_nbr_pky",
             												  "dfadd_sub",
             												  "dfadd_usr_pky",
             												  "dfadd_usr_acc_pky", 
             												  "dfadd_usr_nbr_pky", 
             												  "dfadd_usr_acc_nbr_pky",
             												  "dfadd_usr_sub_pky",
             												  "dfadd_usr_acc_sub_pky", 
             												  "dfadd_usr_sub_nbr_pky", 
             												  "dfadd_usr_acc_sub_nbr_pky"};
	
	private static final String [] S_DFRED_FUNCTION_NAMES = { "dfred", 
															  "dfred_acc", 
															  "dfred_nbr",
															  "dfred_are", 
															  "dfred_pth", 
															  "dfred_acc_nbr",
															  "dfred_acc_are",
															  "dfred_acc_pth",
															  "dfred_nbr_are",
															  "dfred_nbr_pth",
															  "dfred_are_pth",
															  "dfred_acc_nbr_are",
															  "dfred_acc_nbr_pth",
															  "dfred_acc_are_pth", 
															  "dfred_nbr_are_pth",
															  "dfred_acc_nbr_are_pth"};
	
	private static final String [] S_DFFRL_FUNCTION_NAMES = { "dffrl_ref",
															  "dffrl_ref_all"};
		
	private static final String [] S_DFOPN_FUNCTION_NAMES = { "dfopn",
		 									 				  "dfopn_acc",
		 	                                                  "dfopn_spa", 
		 	                                                  "dfopn_are", 
		 	                                                  "dfopn_tpn", 
		 	                                                  "dfopn_acc_spa", 
		 	                                                  "dfopn_acc_are", 
		 	                                                  "dfopn_acc_tpn",
		 	                                                  "dfopn_spa_are",
		 	                                                  "dfopn_spa_tpn",
		 	                                                  "dfopn_are_tpn",
		 	                                                  "dfopn_acc_are",
		 	                                                  "dfopn_acc_tpn",
		 	                                                  "dfopn_spa_are",
		 	                                                  "dfopn_spa_tpn",
		 	                                                  "dfopn_are_tpn",
		 	                                                  "dfopn_acc_spa_are",
		 	                                                  "dfopn_acc_spa_tpn", 
		 	                                                  "dfopn_acc_are_tpn",
		 	                                                  "dfopn_spa_are_tpn",
		 	                                                  "dfopn_acc_spa_are_tpn"};

	/**
	 * Each row is {existing name, replacement name}, used by isDFxxxFunctionForOTRDBCHd. Column 0
	 * must be unique for a row to be reachable.
	 */
	public static final String [][]  S_DFxxx_FUNCTION_NAMES = { {"dfadd_fix", "dfadd_nbr"},
		 														 {"dfadd_fix_pky", "dfadd_nbr_pky"},
		 														 {"dfdel_fix", "dfdel"},
		 														 {"dfdel_fix_nbr", "dfdel_nbr"},
		 														 {"dfred_fix_nbr", "dfred_nbr"}};
	
	public static final String S_DFRED_FAST_KEYWORD = "DFRED_FAST"; //$NON-NLS-1$
	public static final String S_DFRED_INLINE_KEYWORD = "DFRED_INLINE"; //$NON-NLS-1$
	public static final String S_DFOPN_DLI_KEYWORD = "DFOPN_DLI"; //$NON-NLS-1$
	public static final String S_DFOPN_NODLI_KEYWORD = "DFOPN_NODLI"; //$NON-NLS-1$
	public static final String S_DFOPN_DLIDBDEF_KEYWORD = "DFOPN_DLIDBDEF"; //$NON-NLS-1$
	public static final String S_DFADD_CURRENT_KEYWORD = "DFADD_CURRENT"; //$NON-NLS-1$
	public static final String S_DFADD_FAST_KEYWORD = "DFADD_FAST"; //$NON-NLS-1$
	public static final String S_DFADD_INLINE_KEYWORD = "DFADD_INLINE"; //$NON-NLS-1$
	public static final String S_DFADD_NOKEY_KEYWORD = "DFADD_NOKEY"; //$NON-NLS-1$
	public static final String S_DFADD_NEWLREC_KEYWORD = "DFADD_NEWLREC"; //$NON-NLS-1$
	public static final String S_DFADD_NULLREC_KEYWORD = "DFADD_NULLREC"; //$NON-NLS-1$
	public static final String S_DFDEL_LRECNBR_KEYWORD = "DFDEL_LRECNBR"; //$NON-NLS-1$
	
	public static final String S_OR_KEYWORD = "OR"; //$NON-NLS-1$
	/**
	 * This is compared with the operator text of a binary node when collecting ORed keywords.
	 */
	private static final String S_OR_OPERATOR = "|";
		
	/**
	 * Its length, nine, is the label column width used by getLeadingSpaces.
	 */
	public static final String S_NINE_SPACES = "         "; //$NON-NLS-1$
	public static final String S_COMMA = ","; //$NON-NLS-1$
	
	/**
	 * Get leading spaces given a label (prefix)
	 * 
	 * @param label The prefix containing the label
	 * 
	 * @return The string with leading spaces
	 */
	public static String getLeadingSpaces(String label)
	{
		// Pads a label so the following text starts in column 10. Example: "LBL" becomes "LBL"
		// plus six spaces. A label of nine or more characters gets a single trailing space. A null
		// label yields nine spaces.
		String spaces = ""; //$NON-NLS-1$
		if(label != null)
		{
			if(S_NINE_SPACES.length() > label.length())
			{
				spaces = label + S_NINE_SPACES.substring(label.length());
			}
			else
			{
				spaces = label + " "; //$NON-NLS-1$
			}
		}
		else
		{
			spaces = S_NINE_SPACES;
		}
		
		return spaces;
	}
	
	/**
	 * Do a conversion of a vector to a string array
	 * 
	 * @param retVec The vector to be converted
	 * 
	 * @return The array of strings converted from the vector of strings
	 */
	private static String[] convertToStringArray(Vector<String> retVec)
	{
		// A null vector means the rule did not apply, and null is returned.
		String[] ret = null;
		
		if(retVec != null)
		{
			// If there were no operands, the only operand should be a
			// comma
			if(retVec.size() == 0)
			{
				// The comma is added to the caller's vector itself. An operand list that would
				// otherwise be empty still parses as one comma.
				retVec.add(S_COMMA);
			}
			
			// Convert to string array to get result from each visitor
    		ret = new String[retVec.size()];
    		ret = retVec.toArray(ret);
		}
        
		return ret;
	}
	
	/**
	 * Get a new operand string array that contains everything but the first operand
	 * 
	 * @param operands A list of the operands for a parsed statement
	 * 
	 * @return An array of strings with everything but the first operand for re-parsing
	 */
	private static String[] removeFirstOperand(String[] operands)
	{	
		// Example: {"CLEAR","A","B"} becomes {"A","B"}. A lone {"CLEAR"} becomes {","}. Null
		// operands after the first are copied through unchanged. A null array yields null.
		String ret[] = null;
		
       	if(operands != null)
       	{
	        int operandsLength = operands.length;
	        
       		if(operandsLength - 1 > 0)
       		{
       			ret = new String[operandsLength - 1];
       			
	        	System.arraycopy(operands, 1, ret, 0, operandsLength - 1);
       		}
       		else
       		{
       			// If there is only one operand, and it is supposed to be removed,
       			// output a comma, otherwise the parser will fail
       			ret = new String[1];
       			ret[0] = S_COMMA;
       		}
       	}
				
		return ret;
	}
	
	/**
	 * Check if OTRDBCHb applies to the ACPDB ADD Macro
	 * 
	 * @param operands The array of operands of the ACPDB ADD Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */	
	public static String[] isACPDB_ADDMacroForOTRDBCHb(String[] operands)
	{
		// OTRDBCHb, FAST and RGB in an ACPDB ADD
	    // IF BEFORE or AFTER, and UNIQUE:
	    // UNIQUE is removed, FAST is changed to NOKEY, and RGB to R3
		
		Vector<String> retVec = null;		
		
        // operands must not be null, because its length is read before any check. At least two
        // operands are needed: the ADD keyword plus one more.
        int operandsLength = operands.length;

        if(operandsLength > 1)
        {
	        if(operands[0] != null)
	        {	        	
	        	// Start by determining if this is the type of macro invocations
	        	// we are looking for
	        	if(S_ADD_PARAMETER.equals(operands[0]))	// check for ADD	
	        	{	        		
	        		boolean isUNIQUESpecified = false;	        		
	        		boolean isBEFOREOrAFTERSpecified = false;
	        		
	        		int FASTParameterIndex = -1;
	        		int RGBParameterIndex = -1;
	        		
	        		// Start at 1 ignore the ADD operand
	        		Vector<String> newOperandsVec = new Vector<String>();
	        		for(int i = 1; i < operandsLength; i++)
	        		{
	        			String curOperand = operands[i];
	        			
	        			if(curOperand != null)
	        			{
	        				// Keep track of the following operands that may apply to the defect
	        				if(S_BEFORE_PARAMETER.equalsIgnoreCase(curOperand) ||
	        					S_AFTER_PARAMETER.equalsIgnoreCase(curOperand))
	        				{
	        					isBEFOREOrAFTERSpecified = true;
	        				}
	        				else if(curOperand.equalsIgnoreCase(S_FAST_PARAMETER))
	        				{
	        					// Recording the size before the add makes the index point at the
	        					// slot this operand will occupy. That stays valid because UNIQUE,
	        					// the only operand left out, is never FAST or an RGB= operand. If
	        					// FAST or RGB= is coded twice, only the last one is converted.
	        					FASTParameterIndex = newOperandsVec.size();
	        				}
	        				else if(curOperand.startsWith(S_RGB_PARAMETER))
	        				{
	        					RGBParameterIndex = newOperandsVec.size();
	        				}
	        				
	        				// Keep every operand except UNIQUE, remember whether UNIQUE was coded
	        				if(!S_UNIQUE_PARAMETER.equalsIgnoreCase(curOperand))
	        				{
	        					newOperandsVec.add(curOperand);
	        				}
	        				else
	        				{
	        					isUNIQUESpecified = true;
	        				}
	        			}
	        		}
	        		
	        		// If BEFORE or AFTER are found and UNIQUE adjust the FAST and RGB parameters
	        		if(isUNIQUESpecified && isBEFOREOrAFTERSpecified)
	        		{
	        			if(FASTParameterIndex >= 0)
	        			{
	        				// Switch FAST for NOKEY
	        				newOperandsVec.setElementAt(S_NOKEY_PARAMETER, FASTParameterIndex);
	        			}
	        			
	        			if(RGBParameterIndex >= 0)
	        			{
	        				// Switch format of RGB from RGB to R3	        			
	        				String RGBParameter = newOperandsVec.elementAt(RGBParameterIndex);
	        				
	        				if(RGBParameter != null)
	        				{
	        					// Example: "RGB=R5" becomes "R3=R5". An "RGB=" with nothing after
	        					// the '=' is kept as coded.
	        					int equalIndex = RGBParameter.indexOf('=');	        				
	        					if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
	        					{	        				
	        						String argument = RGBParameter.substring(equalIndex + 1);
	        				
	        						// Generate a new string and overwrite old element      
	        						newOperandsVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
	        					}					
	        				}
	        			}
	        			
	        			// The rebuilt list never contains the leading ADD operand, because the
	        			// scan started at index 1.
	        			retVec = newOperandsVec;
	        		}
	        	}	        	
	        }
        }  
		
		return convertToStringArray(retVec);
	}
	
	/**
	 * Check if OTRDBCHb applies to the ACPDB ADDRESS Macro
	 * 
	 * @param operands The array of operands of the ACPDB ADDRESS Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_ADDRESSMacroForOTRDBCHb(String[] operands)
	{
		// For ACPDB ADDRESS, check whether BEGORD= and ENDORD= are both coded
		
		Vector<String> retVec = null;		
		
        int operandsLength = operands.length;
       
        if(operandsLength > 1)
        {
	        if(operands[0] != null)
	        {		
	        	// Start by determining if this is the type of macro invocations
	        	// we are looking for	        	
	        	if(S_ADDRESS_PARAMETER.equals(operands[0]))	
	        	
	        	{	        		
	        		// If BEGORD= or ENDORD= is coded more than once, only the last one is kept and
	        		// moved; the earlier ones are dropped.
	        		String BEGORDParameter = null;
	        		String ENDORDParameter = null;
	        		
	        		// Start at 1 ignore the ADDRESS operand
	        		Vector<String> newOperandsVec = new Vector<String>();
	        		for(int i = 1; i < operandsLength; i++)
	        		{
	        			String curOperand = operands[i];
	        			
	        			if(curOperand != null)
	        			{
	        				// Check for BEGORD=
		        			if(curOperand.startsWith(S_BEGORD_PARAMETER))
		        			{
		        				BEGORDParameter = curOperand;
		        			}
		        			// Check for ENDORD=
		        			else if(curOperand.startsWith(S_ENDORD_PARAMETER))
		        			{
		        				ENDORDParameter = curOperand;
		        			}
		        			else
		        			{
		        				// Keep track of the other parameters
		        				newOperandsVec.add(curOperand);
		        			}    				
		        		}
	        		}
	        		
	        		// If both BEGORD and ENDORD are specified, move them to the end
	        		// of the operands
	        		if(BEGORDParameter != null && ENDORDParameter != null)
	        		{
	        			// Example: "ADDRESS,BEGORD=A,X,ENDORD=B" becomes "X,BEGORD=A,ENDORD=B",
	        			// with ADDRESS dropped and the two placed last in that fixed order.
	        			newOperandsVec.add(BEGORDParameter);
	        			newOperandsVec.add(ENDORDParameter);
	        			
	        			retVec = newOperandsVec;
	        		}
	        	}
	        }
        }
		
		return convertToStringArray(retVec);
	}
	
	/**
	 * Check if OTRDBCHb applies to the ACPDB/TPFDB CLOSE DBCLS Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB CLOSE DBCLS Macro
	 * @param isDBCLSMacro True if this is a DBCLS Macro, otherwise false (implying a CLOSE Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_CLOSE_DBCLSMacroForOTRDBCHb(String[] operands,
																	 boolean isDBCLSMacro)
	{
		// The following will be flagged:
		//
		// INCLUDE= or EXCLUDE= coded but no REF=ALL.  Both the INCLUDE= and EXCLUDE= are 
		// removed.
		// REG= specified.  REG= is removed.
		// RGB= specified.  RGB=x is changed to R3=x.
		
		Vector<String> retVec = null;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with CLOSE or the DBCLS Macro
        boolean properInvocation = isDBCLSMacro;
        if(!properInvocation)
        {
            // CLOSE needs at least one operand after it before this counts as a CLOSE invocation.
            if(operandsLength > 1)
            {
	        	if(operands[0] != null)
	        	{
		            // Start by determining if this is the type of macro invocations
	        		// we are looking for	        	
					if(S_CLOSE_PARAMETER.equals(operands[0]))	// check for CLOSE
					{
			        	properInvocation = true;
					}	        		
	        	}
            }
        }
	        
        if(properInvocation)
        {
	        String INCLUDEParameter = null;
	        String EXCLUDEParameter = null;
	        
	        boolean isREFALLSpecified = false;
	        boolean isREGSpecified = false;
	        
	        int RGBParameterIndex = -1;
	        
	        // The ACPDB CLOSE operand was added to the first operand (0).  If the statement was invoked with the DBCLS Macro,
	        // there will not be an added operand, so we can start at the first operand (0), vice the second operand (1).
	        int startIndex = 0;
	        if(!isDBCLSMacro)
	        {
	        	startIndex += 1;
	        }
	        
	        Vector<String> newOperandsVec = new Vector<String>();
	        for(int i = startIndex; i < operandsLength; i++)
	        {
	        	String curOperand = operands[i];

				if(curOperand != null)
				{
        		    // Keep track of INCLUDE= and EXCLUDE= and REF=ALL for checking later
				    if(curOperand.startsWith(S_INCLUDE_PARAMETER))
				    {
					    INCLUDEParameter = curOperand;
				    }
				    else if(curOperand.startsWith(S_EXCLUDE_PARAMETER))
				    {
					    EXCLUDEParameter = curOperand;
				    }
				    else if(curOperand.equalsIgnoreCase(S_REF_ALL_PARAMETER))
				    {
					    isREFALLSpecified = true;
				    }			    
				    else if(curOperand.startsWith(S_RGB_PARAMETER))
    				{
	        			RGBParameterIndex = newOperandsVec.size();
	        		}

				    // This test is deliberately outside the else-if chain above, so an INCLUDE=,
				    // EXCLUDE= or RGB= operand is still kept here. Only REG= operands are dropped.
				    // Because RGB= never starts with REG=, the RGB index recorded above stays
				    // aligned.
				    if(curOperand.startsWith(S_REG_PARAMETER))
				    {
					   isREGSpecified = true;
				    }
				    else
				    {
				       newOperandsVec.add(curOperand);
				    }
				}
	        }
	        
	        // Convert RGB before any removal, so the recorded index is still valid
    		if(RGBParameterIndex >= 0)
			{
				// Switch format of RGB from RGB to R3	        			
				String RGBParameter = newOperandsVec.elementAt(RGBParameterIndex);
				
           		if(RGBParameter != null)
           		{
    				int equalIndex = RGBParameter.indexOf('=');	        				        				
       				if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
       				{	        				
       					String argument = RGBParameter.substring(equalIndex + 1);
       				
       					// Generate a new string and overwrite old element      
                   		newOperandsVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
       				}					
           		}
			}

        	// If REF=ALL was not specified, remove INCLUDE= and EXCLUDE=
	    	if(!isREFALLSpecified)
	    	{
	    		if(INCLUDEParameter != null)
	    		{
	    			// remove(Object) drops the first equal string, which is the same operand that
	    			// was recorded when it is coded only once.
	    			newOperandsVec.remove(INCLUDEParameter);
	    		}

	    		if(EXCLUDEParameter != null)
	    		{
	    			newOperandsVec.remove(EXCLUDEParameter);
	    		}
	    	}

	    	// A statement is rewritten only for the INCLUDE=/EXCLUDE= rule or for REG=. An RGB=
	    	// conversion on its own returns null, and the converted list is discarded.
	    	if(( (!isREFALLSpecified) && (INCLUDEParameter != null || EXCLUDEParameter != null)) ||
	    	   isREGSpecified)
	    	{
	        	retVec = newOperandsVec;
	    	}  
        }
                       
        return convertToStringArray(retVec);
	}

	/**
	 * Check if OTRDBCHb applies to the ACPDB/TPFDB COPY DBCPY Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB COPY DBCPY Macro
	 * @param isDBCPYMacro True if this is a DBCPY Macro, otherwise false (implying a COPY Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_COPY_DBCPYMacroForOTRDBCHb(String[] operands,
																	boolean isDBCPYMacro)
	{
		// The following will be flagged:
		//
		// REG= specified.
		//
		// The returned operands (if defect applied) will have REG= removed.
		
		Vector<String> retVec = null;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with COPY or the DBCPY Macro
        boolean properInvocation = isDBCPYMacro;
        if(!properInvocation)
        {
            if(operandsLength > 1)
            {
	        	if(operands[0] != null)
	        	{
		            // Start by determining if this is the type of macro invocations
	        		// we are looking for	        	
					if(S_COPY_PARAMETER.equals(operands[0]))	// check for COPY
					{
			        	properInvocation = true;
					}	        		
	        	}
            }
        }
        
        // Only REG= triggers a rewrite. The returned list is the input without REG= and without
        // the leading COPY keyword.
        if(properInvocation)
        {
        	boolean isREGSpecified = false;
        	
        	Vector<String> newOperandsVec = new Vector<String>();
	        
	        // The ACPDB COPY operand was added to the first operand (0).  If the statement was invoked with the DBCPY Macro,
	        // there will not be an added operand, so we can start at the first operand (0), vice the second operand (1).
	        int startIndex = 0;
	        if(!isDBCPYMacro)
	        {
	        	startIndex += 1;
	        }
        	
        	// Look for REG=
	        for(int i = startIndex; i < operandsLength; i++)
	        {
	        	String curOperand = operands[i];

				if(curOperand != null)
				{
    			    // Skip the REG= parameter
				    if(curOperand.startsWith(S_REG_PARAMETER))
				    {
					   isREGSpecified = true;
				    }
				    else
				    {
				       newOperandsVec.add(curOperand);
				    }
				}
	        }
	        
	        if(isREGSpecified)
	        {
	        	retVec = newOperandsVec;
	        }
        }              
        
        return convertToStringArray(retVec);
	}

	/**
	 * Check if OTRDBCHb applies to the ACPDB/TPFDB FREELVL DBFRL Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB FREELVL DBFRL Macro
	 * @param isDBFRLMacro True if this is a DBFRL Macro, otherwise false (implying a FREELVL Macro)
	 *  
	 * @return True if defect did apply, otherwise false 
	 */
	public static boolean isACPDB_TPFDB_FREELVL_DBFRLMacroForOTRDBCHb(String[] operands,
																	  boolean isDBFRLMacro)
	{
		// The following will be flagged:
		//
		// FILE= or REF= specified.
		
		boolean foundPARAMETER = false;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with FREELVL or the DBFRL Macro
        boolean properInvocation = isDBFRLMacro;
        if(!properInvocation)
        {
            if(operandsLength > 1)
            {
	        	if(operands[0] != null)
	        	{
		            // Start by determining if this is the type of macro invocations
	        		// we are looking for	        	
					if(S_FREELVL_PARAMETER.equals(operands[0]))	// check for FREELVL
					{
			        	properInvocation = true;
					}	        		
	        	}
            }
        }
        
        if(properInvocation)
        {
	        // The ACPDB FREELVL operand was added to the first operand (0).  If the statement was invoked with the DBFRL Macro,
	        // there will not be an added operand, so we can start at the first operand (0), vice the second operand (1).
	        int startIndex = 0;
	        if(!isDBFRLMacro)
	        {
	        	startIndex += 1;
	        }
        	
        	// Look for FILE= or REF=
	        for(int i = startIndex; i < operandsLength; i++)
	        {
	        	String curOperand = operands[i];

				if(curOperand != null)
				{
					// The first FILE= or REF= ends the scan, because a single match is enough to
					// flag the statement.
					if(curOperand.startsWith(S_FILE_PARAMETER) ||
				       curOperand.startsWith(S_REF_PARAMETER))
					{
				       foundPARAMETER = true;
				       break;
					}
				}
	        }
        }              
        
        return foundPARAMETER;
	}

	/**
	 * Check if OTRDBCHb applies to the TPFDB DBDEF Macro
	 * 
	 * @param operands The array of operands of the TPFDB DBDEF Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isDBDEFMacroForOTRDBCHb(String[] operands)
	{
		// The following will be flagged:
		//
		// DLI= specified.
		//
		// The returned operands (if defect applied) will have DLI= removed.
		
		Vector<String> retVec = null;		
		
        // DBDEF has no added keyword operand, so every operand is scanned from index 0.
        int operandsLength = operands.length;

    	boolean isDLISpecified = false;
    	
    	Vector<String> newOperandsVec = new Vector<String>();
      	// Look for DLI=
        for(int i = 0; i < operandsLength; i++)
        {
        	String curOperand = operands[i];

			if(curOperand != null)
			{
    			// Skip the DLI= parameter
				if(curOperand.startsWith(S_DLI_PARAMETER))
			    {
				   isDLISpecified = true;
			    }
			    else
			    {
			       newOperandsVec.add(curOperand);
			    }
			}
        }
        
        if(isDLISpecified)
        {
        	retVec = newOperandsVec;
        }
        
        return convertToStringArray(retVec);
	}

	/**
	 * Check if OTRDBCHb applies to the ACPDB/TPFDB OPEN DBOPN Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB OPEN DBOPN Macro
	 * @param isDBOPNMacro True if this is a DBOPN Macro, otherwise false (implying a OPEN Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHb(String[] operands,
																	boolean isDBOPNMacro)
	{
		// The following will be flagged:
		//
		// DLI= specified.
		//
		// RGB was specified.  RGB=X is changed to R3=X.
		//
		// The returned operands (if defect applied) will have DLI= removed.
		
		Vector<String> retVec = null;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with OPEN or the DBOPN Macro
        boolean properInvocation = isDBOPNMacro;
        if(!properInvocation)
        {
            if(operandsLength > 1)
            {
	        	if(operands[0] != null)
	        	{
		            // Start by determining if this is the type of macro invocations
	        		// we are looking for	        	
					if(S_OPEN_PARAMETER.equals(operands[0]))	// check for OPEN
					{
			        	properInvocation = true;
					}	        		
	        	}
            }
        }
		
		if(properInvocation)
		{
	    	boolean isDLISpecified = false;
	    	int RGBParameterIndex = -1;
	    	
	    	Vector<String> newOperandsVec = new Vector<String>();
	    	
	        // The ACPDB OPEN operand was added to the first operand (0).  If the statement was invoked with the DBOPN Macro,
	        // there will not be an added operand, so we can start at the first operand (0), vice the second operand (1).
	        int startIndex = 0;
	        if(!isDBOPNMacro)
	        {
	        	startIndex += 1;
	        }
	        
	      	// Look for DLI= and RGB=
	        for(int i = startIndex; i < operandsLength; i++)
	        {
	        	String curOperand = operands[i];
	
				if(curOperand != null)
				{
    				// Skip the DLI= parameter
					if(curOperand.startsWith(S_DLI_PARAMETER))
				    {
					   isDLISpecified = true;
				    }
	    			// Keep track of the RGB= parameter
    				else if(curOperand.startsWith(S_RGB_PARAMETER))
    				{
	        			// DLI= operands are never added, so the size taken here still matches the
	        			// RGB= slot after the add below.
	        			RGBParameterIndex = newOperandsVec.size();
	        		}
				    
				    if(!(curOperand.startsWith(S_DLI_PARAMETER)))
				    {
				       newOperandsVec.add(curOperand);
				    }
				}
	        }
	        
	        if(RGBParameterIndex >= 0)
	        {
	           // Switch format of RGB from RGB to R3	        			
	       	   String RGBParameter = newOperandsVec.elementAt(RGBParameterIndex);
	        				
	           if(RGBParameter != null)
	           {
	              int equalIndex = RGBParameter.indexOf('=');	        				
	              if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
	              {	        				
	                 String argument = RGBParameter.substring(equalIndex + 1);
	        				
	        		 // Generate a new string and overwrite old element      
	        		 newOperandsVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
	              }					
	           }
	        }
	        
	        // A rewrite is returned only when DLI= is coded. The RGB= to R3= change is carried
	        // along but never triggers a rewrite by itself.
	        if(isDLISpecified)
	        {
	        	retVec = newOperandsVec;
	        }
		}
                
        return convertToStringArray(retVec);
	}

	/**
	 * Check if OTRDBCHb applies to the DBTAB Macro
	 * 
	 * @param operands The array of operands of the DBTAB Macro
	 *  
	 * @return True if defect did apply, otherwise false 
	 */
	public static boolean isDBTABMacroForOTRDBCHb(String[] operands)
	{
		// The following will be flagged:
		//
		// MODECHG= specified.
		
		boolean isMODECHGSpecified = false;		
        // The first MODECHG= ends the scan, because one is enough to flag the statement.
        int operandsLength = operands.length;

    	// Look for MODECHG=
        for(int i = 0; i < operandsLength; i++)
        {
        	String curOperand = operands[i];

			if(curOperand != null)
			{
    			// Stop at the first MODECHG= parameter
				if(curOperand.startsWith(S_MODECHG_PARAMETER))
			    {
				   isMODECHGSpecified = true;
				   break;
			    }
			}
        }
        
        return isMODECHGSpecified;
	}

	/**
	 * Check if OTRDBCHc applies to the ACPDB/TPFDB OPEN DBOPN Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB OPEN DBOPN Macro
	 * @param isDBOPNMacro True if this is a DBOPN Macro, otherwise false (implying a OPEN Macro)
	 *  
	 * @return True if defect did apply, otherwise false 
	 */
	public static boolean isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHc(String[] operands,
																   boolean isDBOPNMacro)
	{
		// The following will be flagged:
		//
		// DATA= or PARAM= specified.
		
		boolean foundPARAMETER = false;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with OPEN or the DBOPN Macro
        boolean properInvocation = isDBOPNMacro;
        if(!properInvocation)
        {
            if(operandsLength > 1)
            {
	        	if(operands[0] != null)
	        	{
		            // Start by determining if this is the type of macro invocations
	        		// we are looking for	        	
					if(S_OPEN_PARAMETER.equals(operands[0]))	// check for OPEN
					{
			        	properInvocation = true;
					}	        		
	        	}
            }
        }

        if(properInvocation)
        {
	        // The ACPDB OPEN operand was added to the first operand (0).  If the statement was invoked with the DBOPN Macro,
	        // there will not be an added operand, so we can start at the first operand (0), vice the second operand (1).
	        int startIndex = 0;
	        if(!isDBOPNMacro)
	        {
	        	startIndex += 1;
	        }
        	
        	// Look for DATA= or PARAM=
	        for(int i = startIndex; i < operandsLength; i++)
	        {
	        	String curOperand = operands[i];
	
				if(curOperand != null)
				{
					// The first DATA= or PARAM= ends the scan.
					if(curOperand.startsWith(S_DATA_PARAMETER) ||
				       curOperand.startsWith(S_PARAM_PARAMETER))
					{
				       foundPARAMETER = true;
				       break;
					}
				}
	        }
        }                
        
        return foundPARAMETER;
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB ADD DBADD Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB ADD DBADD Macro
	 * @param isDBADDMacro True if this is a DBADD Macro, otherwise false (implying a ADD Macro)
	 * @param isACPDBMacro True if this an ACPDB Macro, otherwise false (implying a TPFDB Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_ADD_DBADDMacroForOTRDBCHa(String[] operands,
																   boolean isDBADDMacro,
																   boolean isACPDBMacro)
	{		
		// The following OTRDBCHa defects will be flagged (unless OTRDBCHb already 
		// applies):
		//
		// FAST is replaced with NOKEY.
		// For ADD, RGB=x is replaced with R3=x.
		// For DBADD, INLINE is replaced with NOKEY (or removed if NOKEY was already added).
		
		if(isACPDBMacro)
		{
			// For ACPDB, the OTRDBCHb rule is checked first. If it applies, this returns null so
			// that one statement gets a single rewrite.
			String[] flaggedByOTRDBCHb = isACPDB_ADDMacroForOTRDBCHb(operands);
			if(flaggedByOTRDBCHb != null)
			{
				// The defect was flagged and handled by OTRDBCHb, we want to try
				// to make just one change, so we will return null
				return null;
			}
		}
		
		Vector<String> retVec = null;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with ADD or the DBADD Macro
        boolean properInvocation = isDBADDMacro;
        if(!properInvocation)
        {
            // Here one operand is enough for a match, unlike the OTRDBCHb checks, which need more
            // than one.
            if(operandsLength > 0)
            {
	        	if(operands[0] != null)
	        	{
		            // Start by determining if this is the type of macro invocations
	        		// we are looking for	        	
					if(S_ADD_PARAMETER.equals(operands[0]))	// check for ADD
					{
			        	properInvocation = true;
					}	        		
	        	}
            }
        }

        if(properInvocation)
        {
	    	// Keep track of the following:
	    	// - FAST parameter coded for ACPDB/TPFDB ADD
			// - RGB= parameter coded for TPFDB ADD
			// - INLINE parameter for DBADD
	    	int FASTParameterIndex = -1;
	    	int RGBParameterIndex = -1;
	    	int INLINEParameterIndex = -1;
	    	
	    	Vector<String> newOperandsVec = new Vector<String>();
	    	
	        // The ACPDB/TPFDB ADD operand was added to the first operand (0).  So if the statement was invoked with the DBADD Macro,
	        // there will not be an added operand, so we can start at the first operand (0), vice the second operand (1).
	        int startIndex = 0;
	        if(!isDBADDMacro)
	        {
	        	startIndex += 1;
	        }
	        
	        for(int i = startIndex; i < operandsLength; i++)
	        {
	        	String curOperand = operands[i];

				if(curOperand != null)
				{
					if(curOperand.equalsIgnoreCase(S_FAST_PARAMETER))
					{
						// Keep track of where the FAST parameter is located
						FASTParameterIndex = newOperandsVec.size();
					}
					else if(curOperand.startsWith(S_RGB_PARAMETER))
					{
						// Keep track of where the RGB/R3 parameter is located
						RGBParameterIndex = newOperandsVec.size();
					}
					else if(curOperand.equalsIgnoreCase(S_INLINE_PARAMETER))
					{
						// Keep track where of the INLINE parameter is located
						INLINEParameterIndex = newOperandsVec.size();
					}
				    
					// Every non-null operand is kept, so each recorded index equals the operand's
					// position in the new list.
					newOperandsVec.add(curOperand);
				}
	        }
	        
	        boolean anyChanges = false;
	        
	        // Replace:
	        //  - FAST with NOKEY
	        //  - for ADD, RGB=x with R3=x
	        boolean NOKEYAdded = false;
	        if(FASTParameterIndex >= 0)
	        {
	        	// Replace the FAST parameter with NOKEY
	        	newOperandsVec.setElementAt(S_NOKEY_PARAMETER, FASTParameterIndex);
	        	anyChanges = true;
	        	NOKEYAdded = true;
	        }
	        		
	        // RGB= becomes R3= only for the ADD form. DBADD keeps RGB= and handles INLINE instead.
	        if(!isDBADDMacro)
	        {
		        // For ADD processing, switch the RGB parameter to R3
	        	if(RGBParameterIndex >= 0)
	        	{
        			// Switch format of RGB from RGB to R3	        			
	           		String RGBParameter = newOperandsVec.elementAt(RGBParameterIndex);
	        				
	           		if(RGBParameter != null)
	           		{
	           			int equalIndex = RGBParameter.indexOf('=');	        				
	           			if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
	           			{	        				
	           				String argument = RGBParameter.substring(equalIndex + 1);
	        				
	           				// Generate a new string and overwrite old element      
	           				newOperandsVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
	           				anyChanges = true;
	           			}					
	           		}
		        }
	        }
	        else
	        {
	        	// For DBADD processing, handle the INLINE parameter
	        	if(INLINEParameterIndex >= 0)
	        	{
	        		// Change the INLINE parameter to NOKEY	  
	        		if(!NOKEYAdded)
	        		{
	        			// INLINE takes NOKEY's place only when FAST did not already supply one.
	        			// Otherwise INLINE is removed by index, which shifts later operands left;
	        			// no recorded index is used after that removal. Example: DBADD
	        			// "FAST,INLINE" becomes "NOKEY".
	        			newOperandsVec.setElementAt(S_NOKEY_PARAMETER, INLINEParameterIndex);
	        		}
	        		else
	        		{
	        			// Don't code the INLINE, and NOKEY has already been coded as a replacement
	        			// for the FAST parameter
	        			newOperandsVec.remove(INLINEParameterIndex);
	        		}
	        		
	        		anyChanges = true;
	        	}
	        }
	        
	        // For ADD, dropping the leading ADD keyword is itself a rewrite, so the list is
	        // returned even when no operand changed. DBADD is returned only if FAST or INLINE was
	        // changed.
	        if(anyChanges ||
	        	!isDBADDMacro)
	        {
	        	retVec = newOperandsVec;
	        }
	    }
        
        return convertToStringArray(retVec);
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB ADDRESS DBADR Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB ADDRESS DBADR Macro
	 * @param isACPDBMacro True if this an ACPDB Macro, otherwise false (implying a TPFDB Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_ADDRESSMacroForOTRDBCHa(String[] operands,
																 boolean isACPDBMacro)
	{
		// Remove the ADDRESS operand, keep the remaining parameters.
		
		if(isACPDBMacro)
		{
			// If OTRDBCHb would move BEGORD=/ENDORD=, this rule returns null so only one rewrite
			// is made.
			String[] flaggedByOTRDBCHb = isACPDB_ADDRESSMacroForOTRDBCHb(operands);
			if(flaggedByOTRDBCHb != null)
			{
				// The defect was flagged and handled by OTRDBCHb, we want to try
				// to make just one change, so we will return null
				return null;
			}
		}
		
		String ret[] = null;
		
		int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with ADDRESS
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_ADDRESS_PARAMETER.equals(operands[0]))	// check for ADDRESS
				{
			        // The rewrite is simply the operands after ADDRESS. A lone ADDRESS becomes a
			        // single comma.
			        ret = removeFirstOperand(operands);
				}	        		
        	}
		}
				
		return ret;
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB CHECKPOINT DBCKP Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB CHECKPOINT DBCKP Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_CHECKPOINTMacroForOTRDBCHa(String[] operands)
	{
		// If CHECKPOINT is coded, remove the CHECKPOINT operand.     
				
		String[] ret = null;		
		
        int operandsLength = operands.length;

		if(operandsLength > 0)
        {
        	if(operands[0] != null)
        	{
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_CHECKPOINT_PARAMETER.equals(operands[0]))	// check for CHECKPOINT
				{
			        ret = removeFirstOperand(operands);			        	
				}	        		
        	}
        }
		
		return ret;
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB CLEAR DBCLR Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB CLEAR DBCLR Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_CLEARMacroForOTRDBCHa(String[] operands)
	{
		// If CLEAR is coded, remove the CLEAR operand.
		
		String ret[] = null;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with CLEAR
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_CLEAR_PARAMETER.equals(operands[0]))	// check for CLEAR
				{
			        ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB CLOSE Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB CLOSE Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_CLOSEMacroForOTRDBCHa(String[] operands)
	{
		// Remove the CLOSE operand and switch RGB=x to R3=x.		
		
		String[] flaggedByOTRDBCHb = isACPDB_TPFDB_CLOSE_DBCLSMacroForOTRDBCHb(operands, false);
		// CLOSE is checked against OTRDBCHb with isDBCLSMacro false. If that rule applies, this
		// returns null to keep to one rewrite.
		if(flaggedByOTRDBCHb != null)
		{
			// The defect was flagged and handled by OTRDBCHb, we want to try
			// to make just one change, so we will return null
			return null;
		}
		
		Vector<String> retVec = null;		
		
		int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with CLOSE
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_CLOSE_PARAMETER.equals(operands[0]))	// check for CLOSE
				{
					// Once CLOSE matches, a list is always returned, because dropping CLOSE is
					// itself the rewrite.
					retVec = new Vector<String>();
					
					int RGBParameterIndex = -1;
					
					for(int i = 1; i < operandsLength; i++)
					{
						String curOperand = operands[i];
						
						if(curOperand != null)
						{
	        				// Check for RGB=
		        			if(curOperand.startsWith(S_RGB_PARAMETER))
		        			{
		        				// Every non-null operand is kept, so the recorded index is the
		        				// RGB= operand's position in retVec. With several RGB= operands,
		        				// only the last one is converted.
		        				RGBParameterIndex = retVec.size();
		        			}
						
							retVec.add(curOperand);
						}
					}
					
			        if(RGBParameterIndex >= 0)
			        {
			           String RGBParameter = retVec.elementAt(RGBParameterIndex);
			        				
			           if(RGBParameter != null)
			           {
			              int equalIndex = RGBParameter.indexOf('=');	        				
			              if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
			              {	        				
			                 String argument = RGBParameter.substring(equalIndex + 1);
			        				
			        		 // Generate a new string and overwrite old element      
			        		 retVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
			              }					
			           }
			        }
				}	        		
        	}
		}
		
		return convertToStringArray(retVec);
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB COPY Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB COPY Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_COPYMacroForOTRDBCHa(String[] operands)
	{
		// If COPY is coded, remove the COPY operand.		
		
		String[] flaggedByOTRDBCHb = isACPDB_TPFDB_COPY_DBCPYMacroForOTRDBCHb(operands, false);
		// If REG= is coded, the OTRDBCHb rule handles the statement, and null is returned here.
		if(flaggedByOTRDBCHb != null)
		{
			// The defect was flagged and handled by OTRDBCHb, we want to try
			// to make just one change, so we will return null
			return null;
		}
		
		String ret[] = null;		
		
		int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with COPY
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_COPY_PARAMETER.equals(operands[0]))	// check for COPY
				{
			        ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB CREATE Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB CREATE Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_CREATEMacroForOTRDBCHa(String[] operands)
	{
		// If CREATE is coded, remove the CREATE operand.  	
		
		String ret[] = null;		
		
		int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with CREATE
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_CREATE_PARAMETER.equals(operands[0]))	// check for CREATE
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB DBIFB Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB DBIFB Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_DBIFBMacroForOTRDBCHa(String[] operands)
	{
		// If DBIFB is coded, remove the DBIFB operand.  		
		
		String ret[] = null;		
		
		int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with DBIFB
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_DBIFB_PARAMETER.equals(operands[0]))	// check for DBIFB
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB DELETE Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB DELETE Macro
	 * @param isACPDBMacro True if this an ACPDB Macro, otherwise false (implying a TPFDB Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_DELETEMacroForOTRDBCHa(String[] operands,
																boolean isACPDBMacro)
	{
		// Remove the DELETE operand.  For ACPDB, add ALL if INITIALISE is coded
		// without ALL.  Switch RGB=x to R3=x.
		
		Vector<String> retVec = null;		
		
		int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with DELETE
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_DELETE_PARAMETER.equals(operands[0]))	// check for DELETE
				{
					// Once DELETE matches, a list is always returned, even when nothing but DELETE
					// is removed.
					retVec = new Vector<String>();
										
					boolean isINITIALISESpecified = false;
					boolean isALLSpecified = false;
					
					int RGBParameterIndex = -1;
					
					for(int i = 1; i < operandsLength; i++)
					{
						String curOperand = operands[i];
						
						if(curOperand != null)
						{
	        				// Check for INITIALISE
		        			if(curOperand.startsWith(S_INITIALISE_PARAMETER))
		        			{
		        				// These are prefix matches, so any operand beginning "INITIALISE"
		        				// or "ALL" counts. The RGB= test only runs when neither of those
		        				// matched.
		        				isINITIALISESpecified = true;
		        			}
		        			// Check for ALL
		        			else if(curOperand.startsWith(S_ALL_PARAMETER))
		        			{
		        				isALLSpecified = true;
		        			}
		        			// Check for RGB
		        			else if(curOperand.startsWith(S_RGB_PARAMETER))
		        			{
		        				RGBParameterIndex = retVec.size();
		        			}
						
							retVec.add(curOperand);
						}
					}
					
					// If INITIALISE is specified without ALL, add ALL
					if(isACPDBMacro && 
					   isINITIALISESpecified && 
					   !isALLSpecified)
					{
						// ALL is appended at the end. Because it is added after the scan, the
						// recorded RGB index is unaffected.
						retVec.add(S_ALL_PARAMETER);
					}
					
		    		if(RGBParameterIndex >= 0)
					{
						// Switch format of RGB from RGB to R3	        			
						String RGBParameter = retVec.elementAt(RGBParameterIndex);
						
		           		if(RGBParameter != null)
		           		{
		    				int equalIndex = RGBParameter.indexOf('=');	        				        				
		       				if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
		       				{	        				
		       					String argument = RGBParameter.substring(equalIndex + 1);
		       				
		       					// Generate a new string and overwrite old element      
		                   		retVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
		       				}					
		           		}
					}
				}	        		
        	}
		}
		
		return convertToStringArray(retVec);
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB DEINDEX Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB DEINDEX Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_DEINDEXMacroForOTRDBCHa(String[] operands)
	{
		// If DEINDEX is coded, remove the DEINDEX operand.		
		
		String ret[] = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_DEINDEX_PARAMETER.equals(operands[0]))	// check for DEINDEX
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB DISPLAY Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB DISPLAY Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_DISPLAYMacroForOTRDBCHa(String[] operands)
	{
		// If DISPLAY is coded, remove the DISPLAY operand.	 		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
	        // Users can invoke ACPDB/TPFDB with DISPLAY
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_DISPLAY_PARAMETER.equals(operands[0]))	// check for DISPLAY
				{
					ret = removeFirstOperand(operands);			        
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB FREELVL Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB FREELVL Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_FREELVLMacroForOTRDBCHa(String[] operands)
	{
		// If FREELVL is coded without FILE= or REF=, remove the FREELVL operand.
		
		boolean flaggedByOTRDBCHb = isACPDB_TPFDB_FREELVL_DBFRLMacroForOTRDBCHb(operands, false);
		// If FILE= or REF= is coded, the OTRDBCHb rule owns the statement, and null is returned.
		if(flaggedByOTRDBCHb)
		{
			// The defect was flagged and handled by OTRDBCHb, we want to try
			// to make just one change, so we will return null
			return null;
		}
				
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
	        // Users can invoke ACPDB/TPFDB with FREELVL
        	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_FREELVL_PARAMETER.equals(operands[0]))	// check for FREELVL
				{
					ret = removeFirstOperand(operands);			        
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB INDEX Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB INDEX Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_INDEXMacroForOTRDBCHa(String[] operands)
	{
		// If INDEX is coded, remove the INDEX operand.		  		
		
		String ret[] = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_INDEX_PARAMETER.equals(operands[0]))	// check for INDEX
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB KEY Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB KEY Macro
	 * @param isACPDBMacro True if this an ACPDB Macro, otherwise false (implying a TPFDB Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_KEYMacroForOTRDBCHa(String[] operands,
																boolean isACPDBMacro)
	{
		// Remove the KEY operand.  For ACPDB, if KEYLIST= is specified with a 
        // non-register term, add the 'A/' prefix.  The argument is compared
        // against the aliases of registers 0 to 15.		
		
		Vector<String> retVec = null;
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
	        // Users can invoke ACPDB/TPFDB with KEY
        	if(operands[0] != null)
        	{           	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_KEY_PARAMETER.equals(operands[0]))	// check for KEY
				{
					Vector<String> newOperandsVec = new Vector<String>();
					
			    	// startsWith("KEYLIST") also matches an operand without '='. Such an operand
			    	// is kept but gets no A/ prefix.
			    	int KEYLISTParameterIndex = -1;
			    	
			      	// The ACPDB KEY operand was added to the first operand (0).  So start 
			        // at the second operand (1).
			        int startIndex = 1;
			        for(int i = startIndex; i < operandsLength; i++)
			        {
			        	String curOperand = operands[i];
			
						if(curOperand != null)
						{
			    			// Keep track of the KEYLIST= parameter
							if(curOperand.startsWith(S_KEYLIST_PARAMETER))
						    {
							   KEYLISTParameterIndex = newOperandsVec.size();
						    }
						    
						    newOperandsVec.add(curOperand);
						}
			        }
			        
			        // For TPFDB, or when no KEYLIST operand is coded, the operands after KEY are
			        // returned unchanged.
			        if(isACPDBMacro &&
			           KEYLISTParameterIndex >= 0)
			        {
			           String KEYLISTParameter = newOperandsVec.elementAt(KEYLISTParameterIndex);
			           
			           // For ACPDB, a KEYLIST with no '=' or with nothing after it leaves retVec
			           // null, and the method returns null.
			           int equalIndex = KEYLISTParameter.indexOf('=');	        				
			           if(equalIndex >= 0 && equalIndex + 1 < KEYLISTParameter.length())
			           {	        				
			              String argument = KEYLISTParameter.substring(equalIndex + 1);
			        				
			              if(argument != null)
			              {
			            	  	// If this is not a register alias, add the A/ prefix
			            	  	boolean argumentIsRegister = false;
			            	  	
			            	  	// Search the register terms to see if they have the coded value.
			            	  	for(int i = 0; i <= 15; i++)
			            	  	{
			            	  		// Registers 0 to 15 are searched, and an alias must equal the
			            	  		// argument exactly, including case.
			            	  		String[] registerAliases = RegisterEquatesUtility.getAllRegisterAliases(i);
			            	  		
			            	  		if(registerAliases != null)
			            	  		{
			            	  			for(int j = 0; j < registerAliases.length; j++)
			            	  			{
			            	  				String curRegisterAlias = registerAliases[j];
			            	  				
			            	  				if(curRegisterAlias != null &&
			            	  				   argument.equals(curRegisterAlias))
			            	  				{
			            	  					argumentIsRegister = true;
			            	  					break;
			            	  				}
			            	  			}
			            	  		}
			            	  		
			            	  		if(argumentIsRegister)
			            	  		{
			            	  			break;
			            	  		}
			            	  	}
			            	  	
			            	  	// Example: "KEYLIST=LIST1" becomes "KEYLIST=A/LIST1" when LIST1 is
			            	  	// no register alias. If the argument is a register alias, retVec
			            	  	// stays null and null is returned.
			            	  	if(!argumentIsRegister)
			            	  	{
			            	  		// Generate a new string and overwrite old element
			            	  		newOperandsVec.setElementAt("KEYLIST=A/" + argument, //$NON-NLS-1$
			            	  									KEYLISTParameterIndex);
			            	  	
			            	  		retVec = newOperandsVec;
			            	  	}
			              }					
			           }			           
			        }
			        else
			        {
			        	retVec = newOperandsVec;
			        }
				}	        		
        	}
		}
				
		return convertToStringArray(retVec);
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB MODIFY Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB MODIFY Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_MODIFYMacroForOTRDBCHa(String[] operands)
	{
		// If MODIFY is coded, remove the MODIFY operand.
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_MODIFY_PARAMETER.equals(operands[0]))	// check for MODIFY
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB MERGE Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB MERGE Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_MERGEMacroForOTRDBCHa(String[] operands)
	{
		// If MERGE is coded, remove the MERGE operand.		    			
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_MERGE_PARAMETER.equals(operands[0]))	// check for MERGE
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB OPEN Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB OPEN Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_OPENMacroForOTRDBCHa(String[] operands)
	{
		// Remove the OPEN operand and switch RGB=x to R3=x.		
		
		String[] flaggedByOTRDBCHb = isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHb(operands, false);
		if(flaggedByOTRDBCHb != null)
		{
			// The defect was flagged and handled by OTRDBCHb, we want to try
			// to make just one change, so we will return null
			return null;
		}
			
		Vector<String> retVec = null;		
		
        int operandsLength = operands.length;

        // Users can invoke ACPDB/TPFDB with OPEN
		if(operandsLength > 0)
		{
        	if(operands[0] != null)
        	{           	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_OPEN_PARAMETER.equals(operands[0]))	// check for OPEN
				{
					retVec = new Vector<String>();
					
			    	int RGBParameterIndex = -1;
			      	
			        for(int i = 1; i < operandsLength; i++)
			        {
			        	String curOperand = operands[i];
			
						if(curOperand != null)
						{
							// Check for RGB=
		        			if(curOperand.startsWith(S_RGB_PARAMETER))
		        			{
		        				RGBParameterIndex = retVec.size();
		        			}
						
							retVec.add(curOperand);
						}
			        }
			        
			        if(RGBParameterIndex >= 0)
			        {
			           String RGBParameter = retVec.elementAt(RGBParameterIndex);
			        				
			           if(RGBParameter != null)
			           {
			              int equalIndex = RGBParameter.indexOf('=');	        				
			              if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
			              {	        				
			                 String argument = RGBParameter.substring(equalIndex + 1);
			        				
			        		 // Generate a new string and overwrite old element      
			        		 retVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
			              }					
			           }
			        }
				}	        		
        	}
		}
				
		return convertToStringArray(retVec);
	}
	
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB READ DBRED Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB READ DBRED Macro
	 * @param isDBREDMacro True if this is a DBRED Macro, otherwise false (implying a READ Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_READ_DBREDMacroForOTRDBCHa(String[] operands, boolean isDBREDMacro)
	{
		// If the FAST parameter is used, replace with the INLINE parameter.
		// For READ, if RGB is used, change RGB=x to R3=x.
		
		Vector<String> retVec = null;		
		
        int operandsLength = operands.length;
        
        // Users can invoke ACPDB/TPFDB with READ or DBRED Macro
        boolean properInvocation = isDBREDMacro;
        if(!properInvocation)
        {
            // One operand is enough here, unlike the OTRDBCHb checks.
            if(operandsLength > 0)
            {
	        	if(operands[0] != null)
	        	{
		            // Start by determining if this is the type of macro invocations
	        		// we are looking for	        	
	        		if(S_READ_PARAMETER.equals(operands[0]))	// check for READ
	        		{
	        			properInvocation = true;
	        		}
	        	}
            }
        }
 
        if(properInvocation)
        {
        	// Keep track of the following:
	    	// - FAST parameter coded for ACPDB/TPFDB READ or DBRED
			// - RGB= parameter coded for READ
	    	int FASTParameterIndex = -1;
	    	int RGBParameterIndex = -1;        	
        	Vector<String> newOperandsVec = new Vector<String>();
	        
	        // The ACPDB/TPFDB READ operand was added to the first operand (0).  So if the statement was invoked with the DBRED Macro,
	        // there will not be an added operand, so we can start at the first operand (0), vice the second operand (1).
        	int startIndex = 0;
		    if(!isDBREDMacro)
		    {
		    	startIndex += 1;
		    }
		    
	    	for(int i = startIndex; i < operandsLength; i++)
            {
	        	String curOperand = operands[i];
	
				if(curOperand != null)
				{
					// FAST parameter is replaced by INLINE.
					if(curOperand.equalsIgnoreCase(S_FAST_PARAMETER))
					{
						// Keep track of where the FAST parameter is located	        		
		        		FASTParameterIndex = newOperandsVec.size();
					}
					// RGB parameter changes to R3.
					else if(curOperand.startsWith(S_RGB_PARAMETER))
					{							
						// Keep track of where the RGB/R3 parameter is located
						RGBParameterIndex = newOperandsVec.size();
					}
					    
					newOperandsVec.add(curOperand);
				}
            }
        	
            boolean anyChanges = false;
                
            // For READ and DBRED alike, FAST becomes INLINE, in the same slot.
            if(FASTParameterIndex >= 0)
            {
            	// Change the FAST parameter to INLINE	        		
	        	newOperandsVec.setElementAt(S_INLINE_PARAMETER, FASTParameterIndex);
	        		
	        	anyChanges = true;
            }
    	
	        if(!isDBREDMacro) 
	        {
		        // For READ processing, switch the RGB parameter to R3
	        	if(RGBParameterIndex >= 0)
	        	{
        			// Switch format of RGB from RGB to R3	        			
	           		String RGBParameter = newOperandsVec.elementAt(RGBParameterIndex);
	        				
	           		if(RGBParameter != null)
	           		{
	           			int equalIndex = RGBParameter.indexOf('=');	        				
	           			if(equalIndex >= 0 && equalIndex + 1 < RGBParameter.length())
	           			{	        				
	           				String argument = RGBParameter.substring(equalIndex + 1);
	        				
	           				// Generate a new string and overwrite old element      
	           				newOperandsVec.setElementAt(S_R3_PARAMETER + argument, RGBParameterIndex);
	           				anyChanges = true;
	           			}					
	           		}
		        }
	        }
	       
	        // READ is always returned, because dropping the READ keyword is a rewrite. DBRED is
	        // returned only when FAST or RGB= changed.
	        if(anyChanges ||
	          !isDBREDMacro)
	        {
	        	retVec = newOperandsVec;
	        }
        }
        		
		return convertToStringArray(retVec);
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB REPLACE Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB REPLACE Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_REPLACEMacroForOTRDBCHa(String[] operands)
	{
		// If REPLACE is coded, remove the REPLACE operand.		  	
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_REPLACE_PARAMETER.equals(operands[0]))	// check for REPLACE
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB RETAIN Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB RETAIN Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_RETAINMacroForOTRDBCHa(String[] operands)
	{
		// If RETAIN is coded, remove the RETAIN operand.		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_RETAIN_PARAMETER.equals(operands[0]))	// check for RETAIN
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB RESTORE Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB RESTORE Macro
	 * @param isAPCDBMacro True if this an ACPDB Macro, otherwise false (implying a TPFDB Macro)
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_RESTOREMacroForOTRDBCHa(String[] operands,
																 boolean isAPCDBMacro)
	{
		// Remove the RESTORE operand.  For ACPDB, also remove the RSTRKEY= parameter.		
		
		Vector<String> retVec = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_RESTORE_PARAMETER.equals(operands[0]))	// check for RESTORE
				{
					// Once RESTORE matches, a list is always returned. RSTRKEY= operands are
					// dropped only for ACPDB; TPFDB keeps them.
					retVec = new Vector<String>();
															
					for(int i = 1; i < operandsLength; i++)
					{
						String curOperand = operands[i];
						
						if(curOperand != null)
						{
							// If ACPDB is being processed, do not keep the RSTRKEY= parameter
							if(isAPCDBMacro && 
								curOperand.startsWith(S_RSTRKEY_PARAMETER))
							{
								continue;
							}
						
							retVec.add(curOperand);
						}
					}
				}	        		
        	}
		}
		
		return convertToStringArray(retVec);
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB SPACE Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB SPACE Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_SPACEMacroForOTRDBCHa(String[] operands)
	{
		// If SPACE is coded, remove the SPACE operand.		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_SPACE_PARAMETER.equals(operands[0]))	// check for SPACE
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB SORT Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB SORT Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_SORTMacroForOTRDBCHa(String[] operands)
	{
		// If SORT is coded, remove the SORT operand.		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_SORT_PARAMETER.equals(operands[0]))	// check for SORT
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB TAPELOAD Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB TAPELOAD Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_TAPELOADMacroForOTRDBCHa(String[] operands)
	{
		// If TAPELOAD is coded, remove the TAPELOAD operand.		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_TAPELOAD_PARAMETER.equals(operands[0]))	// check for TAPELOAD
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB TAPELOG Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB TAPELOG Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_TAPELOGMacroForOTRDBCHa(String[] operands)
	{
		// If TAPELOG is coded, remove the TAPELOG operand.		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_TAPELOG_PARAMETER.equals(operands[0]))	// check for TAPELOG
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB TAPEREAD Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB TAPEREAD Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_TAPEREADMacroForOTRDBCHa(String[] operands)
	{
		// If TAPEREAD is coded, remove the TAPEREAD operand.		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_TAPEREAD_PARAMETER.equals(operands[0]))	// check for TAPEREAD
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}

	/**
	 * Check if OTRDBCHa applies to the ACPDB/TPFDB UKY Macro
	 * 
	 * @param operands The array of operands of the ACPDB/TPFDB UKY Macro
	 *  
	 * @return The updated array of operands for re-parsing if defect did apply, otherwise null 
	 */
	public static String[] isACPDB_TPFDB_UKYMacroForOTRDBCHa(String[] operands)
	{
		// If UKY is coded, remove the UKY operand.	 		
		
		String[] ret = null;		
		
		int operandsLength = operands.length;

		if(operandsLength > 0)
		{
         	if(operands[0] != null)
        	{            	
	            // Start by determining if this is the type of macro invocations
        		// we are looking for	        	
				if(S_UKY_PARAMETER.equals(operands[0]))	// check for UKY
				{
					ret = removeFirstOperand(operands);
				}	        		
        	}
		}
		
		return ret;
	}
	
	/**
	 * Determines if the function name is a DFADD function name
	 * 
	 * @param funcName The function name, can be null
	 * 
	 * @return True if the function name is a DFADD function name, otherwise false
	 */
	public static boolean isDFADDFunctionName(String funcName)
	{
		boolean result = false;
		
		// A null name returns false. A match needs exact, case-sensitive equality with an entry.
		if(funcName != null && 
		   S_DFADD_FUNCTION_NAMES != null)
		{
			for(int i = 0; i < S_DFADD_FUNCTION_NAMES.length; i++)
			{
				if(S_DFADD_FUNCTION_NAMES[i] != null)
				{
					if(S_DFADD_FUNCTION_NAMES[i].equals(funcName))
					{
						result = true;
						break;
					}
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Determines if the function name is a DFRED function name
	 * 
	 * @param funcName The function name, can be null
	 * 
	 * @return True if the function name is a DFRED function name, otherwise false
	 */
	public static boolean isDFREDFunctionName(String funcName)
	{
		boolean result = false;
		
		if(funcName != null && 
		   S_DFRED_FUNCTION_NAMES != null)
		{
			for(int i = 0; i < S_DFRED_FUNCTION_NAMES.length; i++)
			{
				if(S_DFRED_FUNCTION_NAMES[i] != null)
				{
					if(S_DFRED_FUNCTION_NAMES[i].equals(funcName))
					{
						result = true;
						break;
					}
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Determines if the function name is a DFFRL function name
	 * 
	 * @param funcName The function name, can be null
	 * 
	 * @return True if the function name is a DFFRL function name, otherwise false
	 */
	public static boolean isDFFRLFunctionName(String funcName)
	{
		boolean result = false;
		
		if(funcName != null && 
		   S_DFFRL_FUNCTION_NAMES != null)
		{
			for(int i = 0; i < S_DFFRL_FUNCTION_NAMES.length; i++)
			{
				if(S_DFFRL_FUNCTION_NAMES[i] != null)
				{
					if(S_DFFRL_FUNCTION_NAMES[i].equals(funcName))
					{
						result = true;
						break;
					}
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Determines if the function name is a DFOPN function name
	 * 
	 * @param funcName The function name, can be null
	 * 
	 * @return True if the function name is a DFOPN function name, otherwise false
	 */
	public static boolean isDFOPNFunctionName(String funcName)
	{
		boolean result = false;
		
		if(funcName != null && 
		   S_DFOPN_FUNCTION_NAMES != null)
		{
			for(int i = 0; i < S_DFOPN_FUNCTION_NAMES.length; i++)
			{
				if(S_DFOPN_FUNCTION_NAMES[i] != null)
				{
					if(S_DFOPN_FUNCTION_NAMES[i].equals(funcName))
					{
						result = true;
						break;
					}
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Walks a chain of "|" operators and collects each operand that is a plain name, together with
	 * its source location. Only the right-hand side is descended into, so a left-hand side that is
	 * itself an operator node adds nothing. Any operator other than "|" adds nothing either. Every
	 * name appended to ORClauses gets its location appended to ORClauseLocations in the same step,
	 * so the same index in both vectors describes the same clause.
	 */
	private static void extractORClausesFromParameter(
		CPPBinaryOperatorNode opNode, 
		Vector<String> ORClauses, 
		Vector<SourceFileRangeLocation> ORClauseLocations)
	{
		if(opNode != null && S_OR_OPERATOR.equals(opNode.getOperator()))
		{
			CPPASTInformationNode lhs = opNode.getLeftHandSide();
			CPPASTInformationNode rhs = opNode.getRightHandSide();
			if(lhs instanceof CPPUnTypedNameNode)
			{
				ORClauses.add(((CPPUnTypedNameNode)lhs).name);
				ORClauseLocations.add(lhs.getLocation());
			}			
			
			// The test and cast go through Object so the compiler accepts them for these two
			// declared node types.
			if((Object)rhs instanceof CPPBinaryOperatorNode)
			{
				extractORClausesFromParameter((CPPBinaryOperatorNode)(Object)rhs, ORClauses, ORClauseLocations);
			}
			else if(rhs instanceof CPPUnTypedNameNode)
			{
				ORClauses.add(((CPPUnTypedNameNode)rhs).name);
				ORClauseLocations.add(rhs.getLocation());
			}
		}
		
	}
	
	/**
	 * Get the parameter information
	 * 
	 * @param funcCallNode The node for the function call
	 * 
	 * @return The parameter information for the function call given the function call name
	 * node
	 */
	public static ParameterInfo[] getParameterInfo(CPPUnTypedNameNode funcCallNode)
	{
		// funcCallNode must not be null. The returned array has one slot per parenthesised child,
		// in source order, so index 1 is always the second argument of the call. A slot stays null
		// when the argument is null or is neither a name nor a "|" chain of names. The method
		// returns null when the call has no arguments.
		ParameterInfo[] parameterNames = null;
		
		// Get the parameter information of the function call statement
		CPPASTInformationNode firstChild = funcCallNode.getFirstChild();
		
		// The function call information should have a parenthesised section as the only 
		// child of the function call name node 
		assert(firstChild instanceof CPPParenthesisedSection);
					
		// This cast relies on the assertion above. With assertions disabled, a first child of
		// another type ends in a ClassCastException here instead of an assertion error.
		CPPASTInformationNode[] params = ((CPPParenthesisedSection)firstChild).getChildren();
		if(params != null &&
		   params.length > 0)
		{
			// Save each parameter name in an array if the parameter is a name
			int paramsLength = params.length;
			parameterNames = new ParameterInfo[paramsLength];
			
			for(int i = 0; i < paramsLength; i++)
			{
				if(params[i] != null)
				{
					if(params[i] instanceof CPPUnTypedNameNode)
					{						
						parameterNames[i] = 
							new ParameterInfo(((CPPUnTypedNameNode)params[i]).name, params[i].getLocation());
					}
					else if((Object)params[i] instanceof CPPBinaryOperatorNode)
					{
						CPPBinaryOperatorNode binaryOperatorNode = (CPPBinaryOperatorNode)(Object)params[i];														
						
						Vector<String> ORClausesVec = new Vector<String>();
						Vector<SourceFileRangeLocation> ORClauseLocationsVec = new Vector<SourceFileRangeLocation>();
						extractORClausesFromParameter(binaryOperatorNode, ORClausesVec, ORClauseLocationsVec);
						
						// A "|" chain that held no plain names, or an operator other than "|",
						// leaves this slot null rather than producing an OR entry with no clauses.
						if(ORClausesVec.size() > 0 &&
						   ORClauseLocationsVec.size() > 0)
						{
							String[] ORClauses = new String[ORClausesVec.size()];
							ORClauses = ORClausesVec.toArray(ORClauses);
							SourceFileRangeLocation[] ORClauseLocations = new SourceFileRangeLocation[ORClauseLocationsVec.size()];
							ORClauseLocations = ORClauseLocationsVec.toArray(ORClauseLocations);
							
							// OR parameters are recorded under the name "OR" with their clause
							// names and locations. Callers look up individual keywords through the
							// clause list, not through the name.
							parameterNames[i] = 
								new ParameterInfo(S_OR_KEYWORD,ORClauses , ORClauseLocations);
						}						
					}
				}
			}
		}
		
		
		return parameterNames;
	}
		
	/**
	 * Determine if the function is a DFADD function with a DFADD_CURRENT keyword in the
	 * parameter list, if so, return its location
	 * 
	 * @param parameters The parameters of the function, null if function does not have parameters
	 *  
	 * @return The location of the DFADD_CURRENT keyword in the parameter list, otherwise null
	 */
	public static SourceFileRangeLocation isDFADDFunctionForOTRDBCHf(ParameterInfo[] parameters)
	{	
		// If DFADD_CURRENT is coded more than once, the location of the last occurrence is
		// returned. Entries with no name or no location are skipped.
		SourceFileRangeLocation DFADD_CURRENTParameterLocation = null;
		
		if(parameters != null)
		{
			for(int i = 0; i < parameters.length; i++)
			{
				if(parameters[i] != null &&
				   parameters[i].getName() != null &&
				   parameters[i].getLocation() != null)
				{
					if(S_DFADD_CURRENT_KEYWORD.equals(parameters[i].getName()))
					{
						DFADD_CURRENTParameterLocation = parameters[i].getLocation();
					}
				}
			}			
		}
		
		return DFADD_CURRENTParameterLocation;
	}
	
	/**
	 * Determine if the function is in the format of a DF Function change
	 * that by definition should always be flagged without consideration
	 * of the options.
	 *  
	 * @param funcName The name of the function
	 * @param parameterInfo The parameter information for the function being evaluated
	 * 
	 * @return True if the function is in the format of a DF Function change
	 */
	public static boolean isDFADDFunctionForOTRDBCHfFlagAlways(String funcName, ParameterInfo[] parameterInfo)
	{
		// True only for dfadd_fix and dfadd_fix_pky, and only when the OTRDBCHd check finds no
		// replacement. A call therefore gets either the OTRDBCHd fix or this unconditional flag,
		// never both.
		boolean result = false;
		
		if(funcName != null && 
		   (S_DFADD_FIX_FUNCTION_NAME.equals(funcName) ||
		    S_DFADD_FIX_PKY_FUNCTION_NAME.equals(funcName)))
		{
			OTRDBCHdSpecialFixesInfo flaggedByOTRDBCHd = isDFxxxFunctionForOTRDBCHd(funcName, parameterInfo);
			if(flaggedByOTRDBCHd == null)
			{
				result = true;
			}		   
		}
				
		return result;
	}
	
	/**
	 * Determine if the function is in the format of a DF Function change
	 * 
	 * @param funcName The name of the function
	 * @param parameterInfo The parameter information for the function being evaluated
	 * 
	 * @return The information on the OTRDBCHd change, or null if the function has
	 * no special fix information. 
	 */
	public static OTRDBCHdSpecialFixesInfo isDFxxxFunctionForOTRDBCHd(String funcName, 
		   															  ParameterInfo[] parameterInfo)
	{
		// Looks funcName up in column 0 of S_DFxxx_FUNCTION_NAMES and proposes the name in column
		// 1; for example, "dfdel_fix" becomes "dfdel". The two dfadd_fix names only qualify when
		// no argument is DFADD_CURRENT and the second argument is, or ORs in, DFADD_NEWLREC or
		// DFADD_NULLREC. Other table names qualify on the name alone. The method returns null when
		// nothing qualifies.
		OTRDBCHdSpecialFixesInfo result = null;	
		String replacementFunctionName = null;
		
		if(funcName != null)
		{
			for(int i = 0; i < S_DFxxx_FUNCTION_NAMES.length; i++)
			{
				// Every row must hold two non-null names, because column 0 is dereferenced without
				// a check.
				if(S_DFxxx_FUNCTION_NAMES[i][0].equals(funcName))
				{
					boolean isProperReplacement = true;
					boolean secondParmContainsDFADD_NEWLREC = false;
					boolean secondParmContainsDFADD_NULLREC = false;
					SourceFileRangeLocation keywordLocation = null;
					
					replacementFunctionName = S_DFxxx_FUNCTION_NAMES[i][1];
					
					// Check the ones that may have DFADD_NEWLREC
					if(S_DFADD_FIX_FUNCTION_NAME.equals(funcName) ||
					   S_DFADD_FIX_PKY_FUNCTION_NAME.equals(funcName))
					{						
						// Make sure there is no DFADD_CURRENT keyword, if it is found, then
						// this does not qualify for a proper replacement
						if(parameterInfo != null)
						{							
							// A single DFADD_CURRENT argument anywhere in the list disqualifies
							// the call, whatever the second argument holds.
							for(int j = 0; j < parameterInfo.length; j++)
							{
								if(parameterInfo[j] != null &&
								   parameterInfo[j].getName() != null &&
								   parameterInfo[j].getLocation() != null)
								{
									if(S_DFADD_CURRENT_KEYWORD.equals(parameterInfo[j].getName()))
									{
										isProperReplacement = false;
										break;
									}
								}
							}
							
							if(isProperReplacement)
							{							
								// To qualify, the second operand must either be (or at least contain)
								// the DFADD_NEWLREC or DFADD_NULLREC keywords
								if(parameterInfo.length > 1 &&
								   parameterInfo[1] != null)
								{
									// Index 1 is the second call argument, because
									// getParameterInfo keeps argument positions. A missing or
									// unrecognised second argument disqualifies the call.
									ParameterInfo secondParam = parameterInfo[1];
					
									if(secondParam.isORClauseParameter())
									{
										SourceFileRangeLocation DFADD_NEWLREC_loc = parameterInfo[1].getORClauseLocation(S_DFADD_NEWLREC_KEYWORD);
										SourceFileRangeLocation DFADD_NULLREC_loc = parameterInfo[1].getORClauseLocation(S_DFADD_NULLREC_KEYWORD);
										
										secondParmContainsDFADD_NEWLREC = DFADD_NEWLREC_loc != null;
										if(secondParmContainsDFADD_NEWLREC)
										{
											// When both keywords are ORed together, the
											// DFADD_NEWLREC location wins, and keywordInSecondParm
											// below also reports DFADD_NEWLREC.
											keywordLocation = DFADD_NEWLREC_loc;
										}
										
										secondParmContainsDFADD_NULLREC = DFADD_NULLREC_loc != null;
										if(keywordLocation == null &&
										   secondParmContainsDFADD_NULLREC)
										{
											keywordLocation = DFADD_NULLREC_loc;
										}								   
										
										if(!secondParmContainsDFADD_NEWLREC &&
										   !secondParmContainsDFADD_NULLREC)
										{
											isProperReplacement = false;
										}
									}
									else
									{
										String secondParamName = secondParam.getName();
										if(secondParamName != null)
										{
											secondParmContainsDFADD_NEWLREC = S_DFADD_NEWLREC_KEYWORD.equals(secondParamName);
											secondParmContainsDFADD_NULLREC = S_DFADD_NULLREC_KEYWORD.equals(secondParamName);
											
											if(!secondParmContainsDFADD_NEWLREC &&
											   !secondParmContainsDFADD_NULLREC)
											{
												isProperReplacement = false;
											}
											else
											{
												// For a single-name second argument, the keyword
												// location is the location of the whole argument.
												keywordLocation = secondParam.getLocation();
											}
										}
									}
								}
								else
								{
									isProperReplacement = false;
								}
							}
						}
					}
					
					if(isProperReplacement)
					{
						result = new OTRDBCHdSpecialFixesInfo();
						result.existingFunctionName = funcName;
						result.replacementFunctionName = replacementFunctionName;
						
						if(secondParmContainsDFADD_NEWLREC)
						{
							result.keywordInSecondParm = S_DFADD_NEWLREC_KEYWORD;
						}
						else if(secondParmContainsDFADD_NULLREC)
						{
							result.keywordInSecondParm = S_DFADD_NULLREC_KEYWORD;
						}
						else
						{
							// Names without keyword checks (the dfdel and dfred rows) report
							// DFDEL_LRECNBR, and their keyword location stays null.
							result.keywordInSecondParm= S_DFDEL_LRECNBR_KEYWORD;	
						}
							
						result.keywordLocationInSecondParm = keywordLocation;	
						
						if(parameterInfo != null &&
						   parameterInfo.length > 1 &&
						   parameterInfo[1] != null)
						{
							// This is set whenever a second argument exists, including for the
							// rows that skip the keyword checks.
							result.beginningOfSecondParm = parameterInfo[1].getLocation();
						}																	
						
						// The first qualifying row ends the search, so an earlier row takes
						// priority if a name appears twice in column 0.
						break;
					}
					else
					{
						// This clears the name taken from a row that did not qualify, so it cannot
						// leak into the result of a later row.
						replacementFunctionName = null;
					}
				}
			}
		}
		
		return result;
	}
}
