package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.io.RandomAccessFile;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * This class parses a CCVS raw results file record header.
 *
 */
public class CCVSResultsFileRecordHeader {

	//The type of record
	private char type = ' ';
	
	//The size coverage percentage
	private byte sizePercentage = -1;
	
	//Contains information about how CCVS computed a percentage coverage
	private byte sizeAnalysisFlag = -1; 
	
	//Contains information about how CCVS computed a percentage coverage
	private short sizeAnalysisErrorCode = -1; 
	
	//The line coverage percentage
	private byte linePercentage = -1;
	
	//Contains information about how CCVS computed a percentage coverage
	private byte lineAnalysisFlag = -1; 
	
	//Contains information about how CCVS computed a percentage coverage
	private short lineAnalysisErrorCode = -1; 

	//The raw results file stream
	private RandomAccessFile raf = null;
	
	//The CCVS record this header belongs to
	private ICCVSResultsFileRecord record = null;
	
	/**
	 * Constructor.
	 * 
	 * @param raf The raw results file stream.
	 * @param record The CCVS record this header belongs to.
	 */
	public CCVSResultsFileRecordHeader(RandomAccessFile raf, ICCVSResultsFileRecord record) {
		// raf is shared with the owning record. Every parse call reads from its current position
		// and moves it forward, so the header must be parsed while the file pointer sits on the
		// header's first byte.
		this.raf = raf;
		this.record = record;
	}
	
	/**
	 * Parse the CCVS record header fields from the
	 *  CCVS raw results file.
	 */
	public void parseCCVSRecordHeader(){
		
		// The calls below read the fields in file order with no seeking: type, size percentage,
		// size flag, size error code, line percentage, line flag, line error code. Reordering them
		// would shift every later field. Each helper traces and swallows its own failure, so a bad
		// field keeps whatever the read helper returned and the remaining reads still run.
		try{
			//Parse the record header fields from the file
			parseCCVSRecordHeaderType();
			parseCCVSRecordHeaderSizePercentage();
			parseCCVSRecordHeaderSizeAnalysisFlag();
			// This field is two bytes, big-endian, so the line percentage starts two bytes later.
			parseCCVSRecordHeaderSizeAnalysisErrorCode();
			parseCCVSRecordHeaderLinePercentage();
			parseCCVSRecordHeaderLineAnalysisFlag();
			parseCCVSRecordHeaderLineAnalysisErrorCode();
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS record header
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS record header: " + e.getMessage(), 
					40);
		}
		
	}
	
	/**
	 * Parse the CCVS record header type from the
	 *  CCVS raw results file.
	 * 
	 */
	private void parseCCVSRecordHeaderType(){
		
		try{
			//Read the character that indicates the type of 
			//each code coverage statistic represented by this record
			char data = CCVSResultsFileUtil.readChar(raf);
			// A failed read still stores the helper's fallback, a blank, which getExpandedType
			// maps to "".
			setType(data);
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS header type from the input file
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS results file record header" +
					" type: " + e.getMessage(), 40);
		}
		
	}
	
	/**
	 * Parse the CCVS record header size percentage from the 
	 * CCVS raw results file.
	 * 
	 */
	private void parseCCVSRecordHeaderSizePercentage(){
		
		try{
			//Read the size percentage
			byte data = CCVSResultsFileUtil.readByte(raf);
			setSizePercentage(data);
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS header size percentage from the input file
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS results file record header" +
					" size percentage: " + e.getMessage(), 40);
		}
		
	}
	
	/**
	 * Parse the CCVS record header size analysis flag from the
	 * CCVS raw results file.
	 * 
	 */
	private void parseCCVSRecordHeaderSizeAnalysisFlag(){
		
		try{
			//Read the size analysis flag
			byte data = CCVSResultsFileUtil.readByte(raf);
			setSizeAnalysisFlag(data);
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS header size analysis flag from the input file
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS results file record header" +
					" size analysis flag: " + e.getMessage(), 40);
		}
		
	}
	
	/**
	 * Parse the CCVS record header size analysis error code from
	 * the CCVS raw results file.
	 * 
	 */
	private void parseCCVSRecordHeaderSizeAnalysisErrorCode(){

		try{
			//Read the size analysis error code
			short data = CCVSResultsFileUtil.readShort(raf);
			setSizeAnalysisErrorCode(data);
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS header size analysis error code from the input file
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS results file record header" +
					" size analysis error code: " + e.getMessage(), 40);
		}
		
	}
	
	/**
	 * Parse the CCVS record header line percentage from the 
	 * CCVS raw results file.
	 * 
	 */
	private void parseCCVSRecordHeaderLinePercentage(){
		
		try{
			//Read the line percentage
			byte data = CCVSResultsFileUtil.readByte(raf);
			setLinePercentage(data);
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS header line percentage
			// from the input file
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS results file record header" +
					" line percentage: " + e.getMessage(), 40);
		}
		
	}
	
	/**
	 * Parse the CCVS record header line analysis flag from the
	 * CCVS raw results file.
	 * 
	 */
	private void parseCCVSRecordHeaderLineAnalysisFlag(){
		
		try{
			//Read the line analysis flag
			byte data = CCVSResultsFileUtil.readByte(raf);
			setLineAnalysisFlag(data);
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS header line analysis flag from 
			// the input file
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS results file record header" +
					" line analysis flag: " + e.getMessage(), 40);
		}
		
	}
	
	/**
	 * Parse the CCVS record header line analysis error code from the 
	 * CCVS raw results file.
	 * 
	 */
	private void parseCCVSRecordHeaderLineAnalysisErrorCode(){
		
		try{
			//Read the line analysis error code
			short data = CCVSResultsFileUtil.readShort(raf);
			setLineAnalysisErrorCode(data);
		}
		catch(Exception e){
			//Write an error to trace if there is a problem parsing the CCVS header line analysis error code from
			// the input file
			CodeCoveragePlugin.writeTrace(CCVSResultsFileRecordHeader.class.getName(), "Error parsing CCVS results file record header" +
					" line analysis error code: " + e.getMessage(), 40);
		}
		
	}
	
	/**
	 * Get the value of the type field
	 * @return The type.
	 */
	public char getType() {
		return type;
	}

	/**
	 * Set the value of the type field.
	 * @param type The type.
	 */
	public void setType(char type) {
		this.type = type;
	}

	/**
	 * Get the value of the size percentage field
	 * @return The size percentage.
	 */
	public short getSizePercentage() {
		// The byte is widened to short on return, so values stay in -128..127. -1 is also the
		// value held before parsing.
		return sizePercentage;
	}

	/**
	 * Set the value of the size percentage field
	 * @param sizePercentage The size percentage.
	 */
	public void setSizePercentage(byte sizePercentage) {
		this.sizePercentage = sizePercentage;
	}

	/**
	 * Get the value of the size analysis flag field
	 * @return The size analysis flag.
	 */
	public byte getSizeAnalysisFlag() {
		return sizeAnalysisFlag;
	}

	/**
	 * Set the value of the size analysis flag field
	 * @param sizeAnalysisFlag The size analysis flag.
	 */
	public void setSizeAnalysisFlag(byte sizeAnalysisFlag) {
		this.sizeAnalysisFlag = sizeAnalysisFlag;
	}

	/**
	 * Get the value of the size analysis error code field
	 * @return The size analysis error code.
	 */
	public short getSizeAnalysisErrorCode() {
		return sizeAnalysisErrorCode;
	}

	/**
	 * Set the value of the size analysis error code field
	 * @param sizeAnalysisErrorCode The size analysis error code.
	 */
	public void setSizeAnalysisErrorCode(short sizeAnalysisErrorCode) {
		this.sizeAnalysisErrorCode = sizeAnalysisErrorCode;
	}

	/**
	 * Get the value of the line percentage field
	 * @return The line percentage.
	 */
	public short getLinePercentage() {
		return linePercentage;
	}

	/**
	 * Set the value of the line percentage field
	 * @param linePercentage The line percentage.
	 */
	public void setLinePercentage(byte linePercentage) {
		this.linePercentage = linePercentage;
	}

	/**
	 * Get the value of the line analysis flag field
	 * @return The line analysis flag.
	 */
	public byte getLineAnalysisFlag() {
		return lineAnalysisFlag;
	}

	/**
	 * Set the value of the line analysis flag field
	 * @param lineAnalysisFlag The line analysis flag.
	 */
	public void setLineAnalysisFlag(byte lineAnalysisFlag) {
		this.lineAnalysisFlag = lineAnalysisFlag;
	}

	/**
	 * Get the value of the line analysis error code field
	 * @return The line analysis error code.
	 */
	public short getLineAnalysisErrorCode() {
		return lineAnalysisErrorCode;
	}

	/**
	 * Set the value of the line analysis error code field
	 * @param lineAnalysisErrorCode The line analysis error code.
	 */
	public void setLineAnalysisErrorCode(short lineAnalysisErrorCode) {
		this.lineAnalysisErrorCode = lineAnalysisErrorCode;
	}
	
	/**
	 * Get the mnemonic associated with how the size analysis was determined.
	 * @return A mnemonic indicating how the size analysis was determined.
	 */
	public String getSizeDecoratorForAnalysisFlag() {
		
		String result = ""; //$NON-NLS-1$
		
		// Only flags 0, 1, 2, 3, 4 and 7 have a mnemonic. Any other value, including the -1 held
		// before parsing, yields "". The line flag instead defaults to NotAvailable.
		if (sizeAnalysisFlag == 0/*no error*/){
			result = ""; //$NON-NLS-1$
		}
		else if (sizeAnalysisFlag == 1/*analysis error occurred*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_AnalysisError;
			
		}
		else if (sizeAnalysisFlag == 2/*li module was not executed*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_NotExecuted;
		}
		else if (sizeAnalysisFlag == 3/*size could not be analyzed*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_CannotBeDetermined;
		}
		else if (sizeAnalysisFlag == 4/*timestamp of li and base pat did not match*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_TimestampDidNotMatch;
		}
		else if (sizeAnalysisFlag == 7/*base pat not found in fixed list*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_BasePATNotFound;
		}
		
		return result;
	}
	
	/**
	 * Get the associated size analysis error message text.  The text is only
	 * available for module records with a positive size analysis error code;
	 * otherwise <code>""</code> is returned.
	 * @return The size analysis error message text.
	 */
	public String getSizeAnalysisErrorCodeText() {
		String result = ""; //$NON-NLS-1$
		
		// Size error text is produced only for module records. Object and function records, and
		// codes of 0 or below (including -1 before parsing), give "". The message id is "TPFT"
		// plus the decimal code, e.g. code 123 looks up "TPFT123".
		if (sizeAnalysisErrorCode > 0/*actual error*/ && record instanceof CCVSResultsFileModuleRecord){
			//Obtain the error message for this error code.
			SystemMessage sm = CodeCoveragePlugin.getDefault().getMessage("TPFT" + Short.toString(sizeAnalysisErrorCode)); //$NON-NLS-1$
			// When no message is registered for the id, "" is returned, whereas the line error
			// text falls back to the bare code.
			if (sm != null){
				//Substitute the module name associated with this record for the appropriate placeholder in the 
				// error message.
				sm.makeSubstitution(((CCVSResultsFileModuleRecord)record).getName());
				//Get the level one error text only.
				result = sm.getLevelOneText();
			}
		}
		
		return result;
	}
	
	/**
	 * Get the mnemonic associated with how the line analysis was determined.
	 * @return A mnemonic indicating how the line analysis was determined.
	 */
	public String getLineDecoratorForAnalysisFlag() {
		
		// The default is NotAvailable, so unlisted flags such as -1 (before parsing) or 11 display
		// as not available, while the size flag gives "" for these.
		String result = CCVSResources.CCVSResultsFileRecordHeader_NotAvailable;
		
		if (lineAnalysisFlag == 0/*no error*/){
			result = ""; //$NON-NLS-1$
		}
		else if (lineAnalysisFlag == 1/*analysis error occurred*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_AnalysisError;
			
		}
		else if (lineAnalysisFlag == 2/*li module was not executed*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_NotExecuted;
		}
		else if (lineAnalysisFlag == 3/*line analysis could not be analyzed*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_CannotBeDetermined;
		}
		else if (lineAnalysisFlag == 4/*timestamp of li and base pat did not match*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_TimestampDidNotMatch;
		}
		else if (lineAnalysisFlag == 5/*li analysis not available*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_NotAvailable;
		}
		else if (lineAnalysisFlag == 6/*no debug info on object*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_NoDebugInfo;
		}
		else if (lineAnalysisFlag == 7/*base pat not found in fixed list*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_BasePATNotFound;
		}
		else if (lineAnalysisFlag == 8/*dbg info on object must exist*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_DbgInfoMustExist;
		}
		else if (lineAnalysisFlag == 9/*header file info not available*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_HeaderFileInfoNotAvail;
		}
		else if (lineAnalysisFlag == 10/*line table error*/){
			result = CCVSResources.CCVSResultsFileRecordHeader_LineTableError;
		}
		
		return result;
	}
	
	/**
	 * Get the associated line analysis error message text.  If the line analysis error code
	 * is not positive, <code>""</code> is returned.  If no message exists for the code,
	 * the code itself is returned.
	 * @return The line analysis error message text.
	 */
	public String getLineAnalysisErrorCodeText() {
		String result = ""; //$NON-NLS-1$
		
		// Unlike the size error text, this applies to module, object and function records alike.
		if (lineAnalysisErrorCode > 0/*actual error*/){
			//Obtain the error message for this error code.
			String errMsgPrefix = "TPFT" + Short.toString(lineAnalysisErrorCode); //$NON-NLS-1$
			SystemMessage sm = CodeCoveragePlugin.getDefault().getMessage(errMsgPrefix); 
			if (sm != null){
				//Substitute the name associated with this record for the appropriate placeholder in the 
				// error message.
				String name = null;
				// For any other record type, name stays null and is passed to makeSubstitution as
				// is.
				if (record instanceof CCVSResultsFileModuleRecord){
					name = ((CCVSResultsFileModuleRecord)record).getName();
				}
				else if (record instanceof CCVSResultsFileObjectRecord){
					name = ((CCVSResultsFileObjectRecord)record).getObjectName();
				}
				else if (record instanceof CCVSResultsFileFunctionRecord){
					name = ((CCVSResultsFileFunctionRecord)record).getFunctionName();
				}
				sm.makeSubstitution(name);
				//Get the level one error text only.
				result = sm.getLevelOneText();	
				
				// The result is the id, a dash and the text, e.g. "TPFT123 - " followed by the
				// level one text.
				result = errMsgPrefix + " - " + result; //$NON-NLS-1$
			}
			else {
				// With no registered message, only the number is shown, e.g. "123".
				result = Short.toString(lineAnalysisErrorCode);
			}
		}
		
		return result;
	}
	
	/**
	 * Get the size of a CCVS record header in bytes.
	 *
	 * @return The size of a CCVS record header in bytes.
	 */
	public int getCCVSResultsFileRecordHeaderSizeInBytes(){
		//This is the sum of the sizes of all data fields of a CCVS
		// record header in bytes.
		int result = 9;
		// 1 (type) + 1 + 1 + 2 (size percentage, flag, error code) + 1 + 1 + 2 (line percentage,
		// flag, error code) = 9. This must stay in step with the reads in parseCCVSRecordHeader.
		return result;
	}
	
	/**
	 * Get a user-friendly mnemonic associated with the record type.
	 * @return A user-friendly mnemonic associated with the record type.
	 */
	public String getExpandedType(){
		String result = ""; //$NON-NLS-1$
		// Only 'M', 'O' and 'F' expand. The blank left by a failed readChar, and any other letter,
		// give "".
		if (type == 'M'){
			return CCVSResources.CCVSResultsFileRecordHeader_Module;
		}
		else if (type == 'O'){
			return CCVSResources.CCVSResultsFileRecordHeader_Object;
		}
		else if (type == 'F'){
			return CCVSResources.CCVSResultsFileRecordHeader_Function;
		}
		return result;
	}
	
	/**
	 * Get the property descriptors for CCVS results file record headers.
	 * @return The available properties for each <code>ICCVSResultsFileRecord</code>.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		
		//
		//Create a property descriptor for each property available.  There is one descriptor per
		// record header field.
		//
		PropertyDescriptor type = new PropertyDescriptor("CCVSResultsFileRecordHeader.recordType",CCVSResources.CCVSResultsFileRecordHeader_recordType); //$NON-NLS-1$
		// These ids must match the strings compared in getPropertyValue. An id that matches none
		// of them there gets a null value.
		type.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory); 
		
		PropertyDescriptor sizePct = new PropertyDescriptor("CCVSResultsFileRecordHeader.sizePct",CCVSResources.CCVSResultsFileRecordHeader_sizePercentage);		 //$NON-NLS-1$
		sizePct.setCategory(CCVSResources.CCVSResultsFileRecord_analysisCategory); 
		
		PropertyDescriptor sizeAnalysisFlag = new PropertyDescriptor("CCVSResultsFileRecordHeader.sizeAnalysisFlag",CCVSResources.CCVSResultsFileRecordHeader_sizeAnalysisFlag);		 //$NON-NLS-1$
		sizeAnalysisFlag.setCategory(CCVSResources.CCVSResultsFileRecord_analysisCategory); 
		
		PropertyDescriptor sizeAnalysisErrorCode = new PropertyDescriptor("CCVSResultsFileRecordHeader.sizeAnalysisErrCode",CCVSResources.CCVSResultsFileRecordHeader_sizeAnalysisErrorCode);	 //$NON-NLS-1$
		sizeAnalysisErrorCode.setCategory(CCVSResources.CCVSResultsFileRecord_analysisCategory); 
		
		PropertyDescriptor linePct = new PropertyDescriptor("CCVSResultsFileRecordHeader.linePct",CCVSResources.CCVSResultsFileRecordHeader_linePercentage);		 //$NON-NLS-1$
		linePct.setCategory(CCVSResources.CCVSResultsFileRecord_analysisCategory); 
		
		PropertyDescriptor lineAnalysisFlag = new PropertyDescriptor("CCVSResultsFileRecordHeader.lineAnalysisFlag",CCVSResources.CCVSResultsFileRecordHeader_lineAnalysisFlag);		 //$NON-NLS-1$
		lineAnalysisFlag.setCategory(CCVSResources.CCVSResultsFileRecord_analysisCategory); 
		
		PropertyDescriptor lineAnalysisErrorCode = new PropertyDescriptor("CCVSResultsFileRecordHeader.lineAnalysisErrCode",CCVSResources.CCVSResultsFileRecordHeader_lineAnalysisErrorCode);		 //$NON-NLS-1$
		lineAnalysisErrorCode.setCategory(CCVSResources.CCVSResultsFileRecord_analysisCategory); 
	     
		//
		//Return each property descriptor available for CCVS record headers.
		return new IPropertyDescriptor[]{type, sizePct, sizeAnalysisFlag, sizeAnalysisErrorCode, linePct,
											lineAnalysisFlag, lineAnalysisErrorCode};
	}
	
	/**
	 * Retrieve the desired property's value. 
	 * 
	 * @param propertyId The unique ID of the property.
	 * @return The value of the property with the specified id
	 */
	public Object getPropertyValue(Object propertyId) {
		
		//
		//Each property has an "id" which can be used to determine which value(s) are being
		//requested by the caller.  The value of a property is always  set to a String instance.
		String result = null;
		
		// A null or unrecognised id returns null rather than a string.
		if (propertyId != null){
			
			if (propertyId.equals("CCVSResultsFileRecordHeader.recordType")) { //$NON-NLS-1$
				result = getExpandedType();
			}
			else if (propertyId.equals("CCVSResultsFileRecordHeader.sizePct")) { //$NON-NLS-1$
				// For example, 75 displays as "75%", and an unparsed header shows "-1%".
				result = Short.toString(sizePercentage) + "%"; //$NON-NLS-1$
			}
			else if (propertyId.equals("CCVSResultsFileRecordHeader.sizeAnalysisFlag")) { //$NON-NLS-1$
				result = getSizeDecoratorForAnalysisFlag();
			}
			else if (propertyId.equals("CCVSResultsFileRecordHeader.sizeAnalysisErrCode")) { //$NON-NLS-1$
				result = getSizeAnalysisErrorCodeText();
			}
			else if (propertyId.equals("CCVSResultsFileRecordHeader.linePct")) { //$NON-NLS-1$
				result = Short.toString(linePercentage) + "%"; //$NON-NLS-1$
			}
			else if (propertyId.equals("CCVSResultsFileRecordHeader.lineAnalysisFlag")) { //$NON-NLS-1$
				result = getLineDecoratorForAnalysisFlag();
			}
			else if (propertyId.equals("CCVSResultsFileRecordHeader.lineAnalysisErrCode")) { //$NON-NLS-1$
				result = getLineAnalysisErrorCodeText();
			}
		}
		
		return result;
	}

	/**
	 * Get the string representation for TPF Tool.
	 * @param indent A string of blank spaces to precede all lines of output.
	 * @return The CCVS results file record header as a string.
	 */
	public String toTPFToolString(String indent) {
		StringBuffer buf = new StringBuffer();
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_ccvsRecordHeader).append("\n"); //$NON-NLS-1$
		buf.append(indent).append("-------------------------------------------------").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// The type is printed as the raw character, not the expanded name used in the property
		// view.
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_recordType).append(": ").append(type).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_sizePercentage).append(": ").append(Short.toString(sizePercentage) + "%").append("\n"); //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-1$
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_sizeAnalysisFlag).append(": ").append(getSizeDecoratorForAnalysisFlag()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_sizeAnalysisErrorCode).append(": ").append(getSizeAnalysisErrorCodeText()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_linePercentage).append(": ").append(Short.toString(linePercentage) + "%").append("\n"); //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-1$
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_lineAnalysisFlag).append(": ").append(getLineDecoratorForAnalysisFlag()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecordHeader_lineAnalysisErrorCode).append(": ").append(getLineAnalysisErrorCodeText()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		return buf.toString();
	}
	
	/**
	 * Get a plain string representation of the raw header field values.
	 * @param indent A string of blank spaces to precede all lines of output.
	 * @return The CCVS results file record header as a string.
	 */
	public String toString(String indent) {
		// This prints the raw numeric fields without decorators or message lookups, so it makes no
		// plugin message calls.
		StringBuffer buf = new StringBuffer();
		buf.append(indent).append("CCVS record header").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("-------------------------------------------------").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Type: " + type).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Size percentage: " + sizePercentage).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Size analysis flag: " + sizeAnalysisFlag).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Size analysis error code: " + sizeAnalysisErrorCode).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Line percentage: " + linePercentage).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Line analysis flag: " + lineAnalysisFlag).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Line analysis error code: " + lineAnalysisErrorCode).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		return buf.toString();
	}
}
