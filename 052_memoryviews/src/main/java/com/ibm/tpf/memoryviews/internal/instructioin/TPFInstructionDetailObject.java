package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents a TPF Instruction Detail Object.
 * 
 *
 */
public class TPFInstructionDetailObject {
	/**
	 * The operand list.
	 */
	private Vector<Map<String, String>> _operandList = new Vector<Map<String, String>>();
	
	/**
	 * The listing label.
	 */
	private String _listing =""; //$NON-NLS-1$
	
	/**
	 * The statement label.
	 */
	private String _statement =""; //$NON-NLS-1$
	
	/**
	 * The indicator of this instruction cause or not the CPU to jump to an address that will be designated by a statement of the program when it is executed.
	 */
	private String _branch = ""; //$NON-NLS-1$
	
	/**
	 * the current value of the condition code.
	 */
	private int _conditionCode; 
	
	/**
	 * whether the condition code is changeable
	 */
	private boolean _isConditionCodeChangeable;
	
	/**
	 * the addressing mode value
	 */
	private int _addressingMode = 0;
	
	
	/**
	 * The ecb state list.
	 */
	private Vector<Map<String, String>> _ecbStateList = new Vector<Map<String, String>>();
	
	/**
	 * The psw state list.
	 */
	private Vector<Map<String, String>> _pswStateList = new Vector<Map<String, String>>();
	
	
	/**
	 * The key of the addressing mode
	 */ 
	private final String _amID = "Addressing Mode" ;  //$NON-NLS-1$
	/**
	 * The key holding the name of a state section header.
	 */
	private final String _val1ID = "val1"; 
	/**
	 * The key holding the name of an entry within a state section.
	 */
	private final String _val2ID = "val2"; 
	/**
	 * The ecb key word of the list.
	 */
	private final String _ecbStateID = "ECB STATE"; 
	/**
	 * The psw key word of the list
	 */
	private final String _pswStateID = "PSW STATE"; 
	 
	/**
	 * The indicator of Addressing Mode.
	 */
	private boolean _isAddressingModeChangeable = false;
	/**
	 * The key of the assemble instruction that consists of MO and operand(s), delimited by one or more blanks.
	 */
	private final String _listingID = "Text1" ;  //$NON-NLS-1$
	/**
	 * The key of the raw intermediate assembler language statement.
	 */
	private final String _statementID = "Text2" ;  //$NON-NLS-1$
	/**
	 * The count of Operand List.
	 */
	private final String _sumID = "Count"; 
	
	/**
	 * The branch Id for internal information. It matched the one in the text coming from host.
	 */
	private final String _brachID = "BRANCH"; 

	/**
	 * The cc Id for internal information. It matched the one in the text coming from host.
	 */	
	private final String _ccID = "CC"; 
	/**
	 * The val key for internal information. It matched the one in the text coming from host.
	 */	
	private final String _valueID = "val"; 
	/**
	 * The content key for internal information. It matched the one in the text coming from host.
	 */	
	private final String _contentID = "content"; 
	
	/**
	 * The alter key for internal information. It matched the one in the text coming from host.
	 */
	private final String _alterID="alter";	
	
	/**
	 * The allow value for internal information. It matched the one in the text coming from host.
	 */
	private final String _ALLOW="ALLOW";
	
	/**
	 * This function parses the instruction detail text coming from the host.
	 * @param hostMessage the message gotten from the host
	 */
	protected void init(String hostMessage)
	{
		// Each parse starts from the cleared state, so fields absent from the message stay at
		// defaults, such as a condition code of 0.
		clear();
		
		StringTokenizer lines = new StringTokenizer(hostMessage ,"\n");   //$NON-NLS-1$
		//Trash the sum line.
		lines.nextToken();
		// Lines are read in order: operands until the CC line, then branch, addressing mode and
		// the ECB and PSW sections. Without a CC line every parsed line lands in the operand list.
		boolean operandflag = true;
		boolean ecbflag = false;
		boolean pswflag = false;
		
		Map<String, String> item ;
		while(lines.hasMoreTokens())
		{
			String variableString = lines.nextToken();
			// Count lines further down are skipped as well.
			if(variableString.startsWith(_sumID))
				continue;
			
			if(variableString.startsWith(_listingID)){
				// The value starts one character past the key, so "Text1 LR 1,2" yields "LR 1,2".
				_listing = variableString.substring(_listingID.length() + 1).trim();
				continue;
			}
			
			if(variableString.startsWith(_statementID))
				{
				_statement = variableString.substring(_statementID.length() + 1).trim();
				continue;
			}
			item = TPFMemoryViewsUtil.parseVariableLine(variableString);
		
			
			// Empty maps from parseVariableLine are dropped.
			if(item.isEmpty())
				continue;
			
			if(operandflag && _ccID.equals(item.get(_valueID)))
			{
				operandflag = false;
				// The content must be a decimal integer, or NumberFormatException leaves init.
				_conditionCode = Integer.parseInt(item.get(_contentID));
				_isConditionCodeChangeable = _ALLOW.equals(item.get(_alterID));
				continue;
			}
			
			if(operandflag)
			{
				_operandList.add(item);
				continue;
			}
			
			if(_brachID.equals(item.get(_valueID)))
			{
				_branch = item.get(_contentID);
				continue;
			}
			
			if (_amID.equals(item.get(_valueID)))
			{
				// A "bit" suffix in any case is removed, so "31 BIT" becomes 31. Other text throws
				// NumberFormatException.
				_addressingMode = Integer.parseInt(item.get(_contentID).toLowerCase().replaceFirst("bit","").trim());
				_isAddressingModeChangeable = _ALLOW.equals(item.get(_alterID)); 
				continue;
			}
			
			//Start of the ECB state section.
			if(_ecbStateID.equalsIgnoreCase(item.get(_valueID)))
			{
				// A header row keeps its name in val1 with content cleared. Rows after it get
				// their name copied into val2.
				ecbflag = true;
				item.put(_val1ID, item.get(_valueID).trim());
				item.put(_contentID, null);
				_ecbStateList.add(item);
				continue;
			}
				
			if(_pswStateID.equalsIgnoreCase(item.get(_valueID)))
			{
				// The PSW header ends the ECB section, and no later line returns to the ECB list.
				ecbflag = false;
				pswflag = true;
				item.put(_val1ID,item.get(_valueID).trim());
				item.put(_contentID,null);
				_pswStateList.add(item);
				continue;
			}
				
			// Lines after CC that are neither branch nor addressing mode and come before any state
			// header are discarded.
			if(ecbflag)
			{
				item.put(_val2ID,item.get(_valueID).trim());
				_ecbStateList.add(item);
				continue;
			}

			if(pswflag)
			{
				item.put(_val2ID,item.get(_valueID).trim());
				_pswStateList.add(item);
				continue;
			}

		}
	}
	
	/**
	 * This function is used for getting the ecb state list.
	 * @return  Vector<Map<String, String>>  The <b>ecbStateList</b>  field.
	 */
	protected Vector<Map<String, String>> getECBStateList()
	{
		// These getters return the live vectors, which the next init clears and refills.
		return _ecbStateList;
	}
	/**
	 * This function is used for getting the psw state list.
	 * @return  Vector<Map<String, String>>  The <b>pswStateList</b>  field.
	 */
	protected Vector<Map<String, String>> getPSWStateList()
	{
		return _pswStateList;
	}
	/** 
	 * This function is used for getting the operand list.
	 * @return  Vector<Map<String, String>>  The <b>operandList</b>  field.
	 */
	protected Vector<Map<String, String>> getOperandList()
	{
		return _operandList;
	}
	/** 
	 * This function is used for getting the statement label.
	 * @return  String  The <b>statement</b>  field.
	 */
	protected String getStatement()
	{
		return _statement;
	}
	/**
	 * This function is used for getting the listing label.
	 * @return  String  The <b>Listing</b>  field.
	 */
	protected String getListing()
	{
		return _listing;
	}

	/**
	 * This function is used for getting indicator of Branch.
	 * @return String Indicator of Branch
	 */
	protected String getBranch()
	{
		return _branch;
	}
	/**
	 * This function is used for getting value of condition code
	 * @return int value of condition code
	 */
	protected int getConditionCode()
	{
		return _conditionCode;
	}
	
	/**
	 * whether the condition code is changeable
	 * @return <code>true</code> if the condition code is changeable, otherwise <code>false</code> is returned. 
	 */
	protected boolean isConditionCodeChangeable()
	{
		return _isConditionCodeChangeable;
	}
	
	/**
	 * This function is used for getting value of addressing mode
	 * @return int value of addressing mode
	 */
	protected int getAddressingMode() {
		return _addressingMode;
		
	}
	
	/**
	 * This function is used for knowing if the addressing mode is changeable
	 * @return Boolean 
	 */
	 protected boolean isAddressingModeChangeable() {
		 return _isAddressingModeChangeable;
		 
	 }
	
	/**
	 * This function is used to clear the instruction detail information
	 */
	private void clear()
	{
		_operandList.clear();
		_ecbStateList.clear();
		_pswStateList.clear();
		_addressingMode = 0;
		_isAddressingModeChangeable = false;
		_statement ="";
		_listing ="";
		_branch ="";
		_conditionCode =0;
		_isConditionCodeChangeable = false;
	}
}
