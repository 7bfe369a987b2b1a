package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * One object record of a CCVS results file, child of a module record and parent of function
 * records. The constructor only stores positions and lengths; nothing is read until
 * parseCCVSResultsFileObjectRecord runs, and function records are read later still, on first
 * request.
 */
public class CCVSResultsFileObjectRecord implements ICCVSResultsFileRecord, ICodeCoverageViewElement{

	public final static char OBJECT_RECORD_TYPE = 'O';

	private CCVSResultsFileRecordHeader recordHeader = null;
	private String objectName = null;
	private String sourceFileName = null;
	private int numFunctions = -1;
	private int functionsSectionSize = -1;
	private short fileNameIndex = -1;
	private String reserved = null;
	
	private RandomAccessFile raf = null;
	private CCVSResultsFileModuleRecord parent = null;
	private long offsetInRAF = -1;
	private int objectRecordLength = -1;
	
	private int objectNameLength = -1;
	private int sourceFileNameLength = -1;
	private boolean isCompilerGeneratedObject = false;
	
	//one entry for each function record in this object record
	private Vector<CCVSResultsFileFunctionRecord> ccvsResultsFileFunctionRecords = null;
	
	/**
	 * CCVSResultsFileObjectRecord
	 * @param raf - RandomAccessFile representing the CCVS results file
	 * @param parent - the CCVS results file module record which is the parent
	 * @param offsetInRAF - offset in CCVS results file where this record starts
	 * @param objectRecordLength - the size of the object record, function records follow it
	 * @param objectNameLength - length of the object name
	 * @param sourceFileNameLength - length of the source file name
	 * @param isCompilerGeneratedObject - whether this object record represents an object compiler generated
	 */
	public CCVSResultsFileObjectRecord(RandomAccessFile raf, CCVSResultsFileModuleRecord parent, 
			long offsetInRAF, int objectRecordLength, int objectNameLength, 
			int sourceFileNameLength, boolean isCompilerGeneratedObject){
		super();
		this.raf = raf;
		this.parent = parent;
		this.offsetInRAF = offsetInRAF;
		this.objectRecordLength = objectRecordLength;
		this.objectNameLength = objectNameLength;
		this.sourceFileNameLength = sourceFileNameLength;
		this.isCompilerGeneratedObject = isCompilerGeneratedObject;
	}
	
	/**
	 * @return CCVSResultsFileModuleRecord representing this object record's parent,
	 * return null if there is no parent
	 */
	public CCVSResultsFileModuleRecord getParent(){
		return parent;
	}
	
	/**
	 * Returns the parent of the parent. 
	 * Traverses: Object Record -> Module Record -> Results File  
	 * @return CCVSResultsFile representing the parent of the parent
	 */
	public CCVSResultsFile getParentResultsFile(){
		CCVSResultsFile parentResultsFile = null;
		if (parent != null){
			parentResultsFile = parent.getParentResultsFile();
		}
		return parentResultsFile;
	}
	
	/**
	 * Function records of this object record
	 * @return Vector of CCVSResultsFileFunctionRecord objects.  One entry for
	 * each function record in the section.  Empty if numFunctions is 0
	 */	
	public Vector<CCVSResultsFileFunctionRecord> getCCVSResultsFileFunctionRecords(){
		//parse function records only on demand
		try{
			// The list is built once and cached, including when it ends up empty or is cut short
			// by an exception. If this runs before parseCCVSResultsFileObjectRecord, numFunctions
			// is still -1, so an empty list is cached and never rebuilt.
			if (this.ccvsResultsFileFunctionRecords == null){
				this.ccvsResultsFileFunctionRecords = new Vector<CCVSResultsFileFunctionRecord>();
	
				if (this.numFunctions > 0){
					long cumulativeFunctionLengths = 0;
					for (int i=0; i<this.numFunctions; i++){
						// Function records sit back to back right after the object record. For
						// example, with offsetInRAF 100, objectRecordLength 40 and a first
						// function length of 24, the first record is read at 140 and the second at
						// 164.
						CCVSResultsFileFunctionRecord functionRecord = new CCVSResultsFileFunctionRecord(this.raf, this,  
								this.offsetInRAF+this.objectRecordLength + cumulativeFunctionLengths);
						
						//parse the fields for the function record
						functionRecord.parseCCVSResultsFileFunctionRecord();
	
						long functionRecordLength = functionRecord.getFunctionRecordLength();
	
						// A record whose length is 0 or less is not added and does not advance the
						// offset. The next pass reads the same position again, and the loop still
						// runs exactly numFunctions times.
						if (functionRecordLength > 0){
							this.ccvsResultsFileFunctionRecords.add(functionRecord);
	
							cumulativeFunctionLengths += functionRecordLength;
						}
					}
				}
			}
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error retrieving function records for object record: " + e.getMessage(), 
					40);
		}
		
		return this.ccvsResultsFileFunctionRecords;
	}
	
	/**
	 * Allows for lookup of CCVS function record by name.
	 * @param functionName - name of the function to search for 
	 * in the function records in the object record
	 * @return CCVSResultsFileFunctionRecord which is found -- null if not found
	 */
	public CCVSResultsFileFunctionRecord getCCVSResultsFileFunctionRecordByName(String functionName){
		CCVSResultsFileFunctionRecord result = null;
		
		try{
			if (functionName != null){
				Vector<CCVSResultsFileFunctionRecord> objectRecords = getCCVSResultsFileFunctionRecords();
				
				if (objectRecords != null){
					for (int i=0; i<objectRecords.size(); i++){
						CCVSResultsFileFunctionRecord curRecord = objectRecords.elementAt(i);
						
						if (curRecord != null){
							String curRecordName = curRecord.getFunctionName();
							
							if (curRecordName != null && curRecordName.equals(functionName)){
								result = curRecord;
								break;
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFile.class.getName(), "Error retrieving specific function record from CCVS object record: " + e.getMessage(), 
					40);
		}
		
		return result;
	}

	/**
	 * Parse the header and the fields for the CCVS results file object
	 * record from the RandomAccessFile object
	 */
	public void parseCCVSResultsFileObjectRecord(){
		try{
			//read the header for this CCVS results file object record 
			//and parse the fields within it
			if (this.offsetInRAF > 0){
				// The header and the fields after it are read in sequence from this position, each
				// read moving the file pointer forward.
				this.raf.seek(this.offsetInRAF);
				
				this.recordHeader = new CCVSResultsFileRecordHeader(this.raf, this);
				this.recordHeader.parseCCVSRecordHeader();
	
				//sanity check on type of record header for this CCVS object record, should always be 'O'
				if (this.recordHeader.getType() != CCVSResultsFileObjectRecord.OBJECT_RECORD_TYPE){
					//only log an error trace
					CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), 
							"!!! Record header type for supposed object record is NOT O: " + this.recordHeader.getType(), 
							10);			
				}
				
				//read the remaining fields for this CCVS results file object record
				parseCCVSObjectRecordObjectName();
				// The order of these calls must follow the field order in the file, because each
				// read starts where the previous one stopped. Each call traces its own failure and
				// does not stop the calls after it, which then read from wherever the pointer was
				// left.
				parseCCVSObjectRecordSourceFileName();
				parseCCVSObjectRecordNumFunctions();
				parseCCVSObjectRecordFunctionsSectionSize();
				parseCCVSObjectRecordFileNameIndex();
				parseCCVSObjectRecordReserved();
			}
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing CCVS results file object record: " + e.getMessage(), 
					40);
		}
	}
	
	/**
	 * Read and parse the object_name field for the CCVS results file object record
	 * from the RandomAccessFile object, sets this object record's object name field. 
	 */
	private void parseCCVSObjectRecordObjectName(){
		try{
			String data = CCVSResultsFileUtil.readString(this.raf, this.objectNameLength);
			if (data != null){
				setObjectName(data);
			}
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing CCVS results file object record object name: " + e.getMessage(), 
					40);
		}
	}
	
	/**
	 * Read and parse the source_file_name field for the CCVS results file object record
	 * from the RandomAccessFile object, sets this object record's source file name field. 
	 */
	private void parseCCVSObjectRecordSourceFileName(){
		try{
			String data = CCVSResultsFileUtil.readString(this.raf, this.sourceFileNameLength);
			if (data != null){
				setSourceFileName(data);
			}
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing CCVS results file object record source file name: " + e.getMessage(), 
					40);
		}
	}
	
	/**
	 * Read and parse the num_functions field for the CCVS results file object record
	 * from the RandomAccessFile object, sets this object record's num functions field. 
	 */
	private void parseCCVSObjectRecordNumFunctions(){
		try{
			int data = CCVSResultsFileUtil.readInt(this.raf);
			setNumFunctions(data);
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing CCVS results file object record num functions: " + e.getMessage(), 
					40);
		}
	}
	
	/**
	 * Read and parse the functions_section_size field for the CCVS results file object record
	 * from the RandomAccessFile object, sets this object record's functions section size field. 
	 */
	private void parseCCVSObjectRecordFunctionsSectionSize(){
		try{
			int data = CCVSResultsFileUtil.readInt(this.raf);
			setFunctionsSectionSize(data);
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing CCVS results file object record functions section size: " + e.getMessage(), 
					40);
		}
	}	
	
	/**
	 * Read and parse the file_name_index field for the CCVS results file object record
	 * from the RandomAccessFile object, sets this object record's file name index field. 
	 */
	private void parseCCVSObjectRecordFileNameIndex(){
		try{
			short data = CCVSResultsFileUtil.readShort(this.raf);
			setFileNameIndex(data);
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing CCVS results file object file name index: " + e.getMessage(), 
					40);
		}
	}
	
	/**
	 * Read and parse the reserved field for the CCVS results file object record
	 * from the RandomAccessFile object, sets this object record's reserved field. 
	 */
	private void parseCCVSObjectRecordReserved(){
		try{
			// The reserved field is a fixed 4 bytes, unlike the names, whose lengths come from the
			// constructor.
			String data = CCVSResultsFileUtil.readString(this.raf, 4);
			if (data != null){
				setReserved(data);
			}
		}
		catch(Exception e){
			CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing CCVS results file object record reserved: " + e.getMessage(), 
					40);
		}
	}
	
	/**
	 * Common CCVS results file record header
	 * @return CCVSResultsFileRecordHeader
	 */
	public CCVSResultsFileRecordHeader getRecordHeader() {
		return recordHeader;
	}

	/**
	 * Name of object
	 * If the source file name contains a '/', the part after the last '/' 
	 * is used.  Otherwise the object name is used.
	 * @return String representing the name of the object 
	 */
	public String getObjectName() {
		// When the source file name contains a '/', only the text after the last '/' is returned.
		// For example, "src/util/foo.c" gives "foo.c", and a path ending in '/' gives an empty
		// string. Without a '/', the stored object name is used. The memento, equals and hashCode
		// all depend on this result.
		String result = this.objectName;
		if (sourceFileName != null && sourceFileName.length() > 0){
			if (sourceFileName.lastIndexOf("/") >= 0){
				result = sourceFileName.substring(sourceFileName.lastIndexOf("/") + 1);
			}
		}
		return result;
	}

	/**
	 * Object name to be used for XML files.
	 * @return String representing the object name to be used for XML files 
	 */
	public String getObjectNameForXML(){
		// Always the raw object name field, ignoring the source file name.
		return this.objectName;
	}
	
	/**
	 * Object name to be used for property sheets.
	 * Allows whole path to show up in property values.
	 * @return String representing the object name to be used for 
	 * property sheets
	 */
	public String getObjectNameForProperty(){
		String result = this.objectName;
		if (sourceFileName != null && sourceFileName.length() > 0){
			// Any non-empty source file name replaces the object name here, with the full path
			// kept.
			result = sourceFileName;  
		}
		return result;
	}
	
	/**
	 * Sets this object record's object name field
	 * @param objectName - String representing this object 
	 * record's object name field
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * Name of source file (including path)
	 * @return String representing the name of the source file 
	 * (which may include path information)
	 */
	public String getSourceFileName(){
		return this.sourceFileName;
	}
	
	/**
	 * Sets this object record's source file name field
	 * @param sourceFileName - String representing this object 
	 * record's source file name field
	 */
	public void setSourceFileName(String sourceFileName){
		this.sourceFileName = sourceFileName;
	}
	
	/**
	 * Number of functions in this object
	 * @return int representing the number of functions in this object
	 */
	public int getNumFunctions() {
		return numFunctions;
	}

	/**
	 * Sets this object record's num functions field
	 * @param numFunctions - int representing this object 
	 * record's num functions field
	 */
	public void setNumFunctions(int numFunctions) {
		this.numFunctions = numFunctions;
	}

	/**
	 * Bytes in function records section of the object record
	 * @return int representing the size of the functions section
	 */
	public int getFunctionsSectionSize() {
		return functionsSectionSize;
	}

	/**
	 * Sets this object record's functions section size field
	 * @param functionsSectionSize - int representing this object 
	 * record's functions section size field
	 */
	public void setFunctionsSectionSize(int functionsSectionSize) {
		this.functionsSectionSize = functionsSectionSize;
	}

	/**
	 * Filename index.
	 * @return short representing the filename index
	 */
	public short getFileNameIndex() {
		return fileNameIndex;
	}

	/**
	 * Sets this object record's file_name_index field
	 * @param fileNameIndex - short representing this object record's 
	 * file_name_index field
	 */
	public void setFileNameIndex(short fileNameIndex) {
		this.fileNameIndex = fileNameIndex;
	}

	/**
	 * Reserved field
	 * @return String representing the reserved field
	 */
	public String getReserved() {
		return reserved;
	}

	/**
	 * Sets this object record's reserved field
	 * @param reserved - String representing this object record's 
	 * reserved field
	 */
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	
	/**
	 * Determines whether this object record contains any function records or not.
	 * Does this by looking at the num functions field.
	 * @return true if there is at least one function record, otherwise false 
	 */
	public boolean hasFunctionRecords(){
		// This is based on the parsed count, not on the function record list, which can hold fewer
		// entries when some records have a length of 0 or less.
		if (numFunctions > 0){
			return true;
		}
		return false;
	}
	
	public boolean isCompilerGeneratedObject(){
		return isCompilerGeneratedObject;
	}
	
	public Object getEditableValue() {
		return null;
	}

	/**
	 * Returns an array of property descriptors for the properties 
	 * associated with this object record.  Includes all fields found for the 
	 * object record and the common CCVS results file record header fields.
	 * @return IPropertyDescriptor[] - array of objects representing property 
	 * descriptors associated with this object record
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector<IPropertyDescriptor> objectProps = new Vector<IPropertyDescriptor>();
		
		// recordHeader is set only by a parse with a positive offset. Calling this before that has
		// happened fails.
		Vector<IPropertyDescriptor> headerProps = new Vector<IPropertyDescriptor>(Arrays.asList(recordHeader.getPropertyDescriptors()));
		if (headerProps != null){
			objectProps.addAll(headerProps);
			
			//add the object record specific properties
			PropertyDescriptor name = new PropertyDescriptor("CCVSResultsFileObjectRecord.name", CCVSResources.CCVSResultsFileRecord_name); 
			name.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
			objectProps.add(name);
			
			PropertyDescriptor numFuncs = new PropertyDescriptor("CCVSResultsFileObjectRecord.numFuncs", CCVSResources.CCVSResultsFileObjectRecord_numFunctions);
			numFuncs.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
			objectProps.add(numFuncs);
			
			//add the properties inherited from the parent
			PropertyDescriptor host = new PropertyDescriptor("CCVSResultsFile.host", CCVSResources.CCVSResultsFileRecord_host);
			host.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
			objectProps.add(host);

			PropertyDescriptor ccvSession = new PropertyDescriptor("CCVSResultsFile.ccvSession", CCVSResources.CCVSResultsFileRecord_ccvSession);
			ccvSession.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
			objectProps.add(ccvSession);

			PropertyDescriptor ccvTimestamp = new PropertyDescriptor("CCVSResultsFile.ccvTimestamp", CCVSResources.CCVSResultsFileRecord_ccvTimestamp);
			ccvTimestamp.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
			objectProps.add(ccvTimestamp);
			
			PropertyDescriptor parentModule = new PropertyDescriptor("CCVSResultsFileObjectRecord.parentModule", CCVSResources.CCVSResultsFileRecord_parentModule);
			parentModule.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
			objectProps.add(parentModule);
		}
		
		IPropertyDescriptor[] objectPropsArray = new IPropertyDescriptor[objectProps.size()];
		objectPropsArray = objectProps.toArray(objectPropsArray);
		
		return objectPropsArray;
	}
	
	/**
	 * Returns the value for the specified property.
	 * @param arg0 - String representing the property ID 
	 * whose value we'll return
	 * @return String - value for desired property, otherwise null
	 */
	public Object getPropertyValue(Object arg0) {
		String result = null;
		
		// The two ids handled here return this record's own values. Any other id goes to the
		// record header first. A null result from any branch, including a null object name, falls
		// through to the module's parent, so parent and its parent must both be non-null.
		if (arg0 != null){
			if (arg0.equals("CCVSResultsFileObjectRecord.name")){
				result = getObjectNameForProperty();
			}
			else if (arg0.equals("CCVSResultsFileObjectRecord.numFuncs")){
				result = Integer.toString(getNumFunctions());
			}
			else if (arg0.equals("CCVSResultsFileObjectRecord.parentModule")){
				result = parent.getName();
			}
			else{
				result = (String)this.recordHeader.getPropertyValue(arg0);
			}
			
			if (result == null){
				//parent inherited info
				result = (String)this.parent.getParent().getPropertyValue(arg0);
			}
		}
		
		return result;
	}

	/**
	 * Properties are read-only, so nothing is ever reported as set or reset.
	 */
	public boolean isPropertySet(Object arg0) {
		return false;
	}

	public void resetPropertyValue(Object arg0) {
	}

	/**
	 * Not implemented.  Properties are read-only.
	 */
	public void setPropertyValue(Object arg0, Object arg1) {
	}
	
	/**
	 * Standard equals() method. Object records are equal if they have the same 
	 * memento text (found through the get memento text method).
	 */
	public boolean equals(Object o){
		if (o == null){
			return false;
		}
		
		if (o == this){
			return true;
		}
		
		// Records are equal only when both mementos are non-null and match. A record without a
		// parent or a resolved name equals nothing but itself.
		boolean result = false;
		if (o instanceof CCVSResultsFileObjectRecord){
			CCVSResultsFileObjectRecord otherObjectRecord = (CCVSResultsFileObjectRecord)o;
			
			String thisMementoText = getMementoText();
			String otherMementoText = otherObjectRecord.getMementoText();
			
			if (thisMementoText != null && otherMementoText != null){
				result = thisMementoText.equals(otherMementoText);
			}
		}
		
		return result;
	}
	
	/**
	 * Standard hashcode method.  Uses the hashcode of the memento text.
	 */
	public int hashCode(){
		// The hash follows the memento, which changes when the source file name or object name
		// changes. A record stored in a hash-based collection must not have those fields changed
		// afterwards.
		String mementoText = getMementoText();
		if (mementoText != null){
			return mementoText.hashCode();
		}
		
		return super.hashCode();
	}
	
	/**
	 * Returns representation of this object record that allows it to be 
	 * restored at a later time.
	 * Consists of the parent module record's memento text plus 
	 * this object record's name.
	 * @return String representing the memento
	 */
	public String getMementoText(){
		String result = null;
		
		String resolvedObjectName = getObjectName();
		
		if (parent != null && resolvedObjectName != null){
			String moduleMementoText = parent.getMementoText();
			if (moduleMementoText != null){
				// For example, a module memento "M" and the name "foo.c" give "M##foo.c".
				result = moduleMementoText + "##" + resolvedObjectName;
			}
		}
		
		return result;
	}
	
	/**
	 * Comma separated representation of this object record and its contents 
	 * @return Vector<String> - one entry for each line to be written
	 */
	public Vector<String> getExportCSVStyleData(String separator, byte recordsToExport){
		Vector<String> result = new Vector<String>();
		
		// Bit value 2 of recordsToExport selects this object's own line. Function records are
		// always visited and apply the same mask themselves. With separator "," and the name
		// "foo.c", the line starts "O,foo.c.o,". This line needs recordHeader to be set.
		if ((recordsToExport & 2) != 0){
			String name = getObjectName();
			
			//note that object names come out in output plus ".o", but function names do not
			//from the function records
			result.add(CCVSResultsFileObjectRecord.OBJECT_RECORD_TYPE + separator + 
					name + ".o" + separator + 
					Short.toString(this.recordHeader.getSizePercentage())+ separator + 
					this.recordHeader.getSizeDecoratorForAnalysisFlag() + separator + 
					Short.toString(this.recordHeader.getLinePercentage())+ separator + 
					this.recordHeader.getLineDecoratorForAnalysisFlag());
		}
		
		//add the children's data to the results
		Vector<CCVSResultsFileFunctionRecord> functionRecords = getCCVSResultsFileFunctionRecords();
		if (functionRecords != null){
			for (int i=0; i<functionRecords.size(); i++){
				CCVSResultsFileFunctionRecord functionRec = functionRecords.elementAt(i);
				
				if (functionRec != null){
					result.addAll(functionRec.getExportCSVStyleData(separator, recordsToExport));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns a string found in a TPF Tool scoreboard 
	 * section, such as FINALRES
	 * @return String - string representation of CCVS results file record 
	 * and its subrecords, for a TPF Tool scoreboard section, such as FINALRES
	 */
	public String toTPFToolString(){
		StringBuffer buf = new StringBuffer();
		
		String indent = "\t\t";
		buf.append(indent).append(CCVSResources.CCVSResultsFileObjectRecord_ccvsObjectRecordHeader).append("\n");
		buf.append(indent).append("-------------------------------------------------").append("\n");
		
		if (recordHeader != null){
			buf.append(this.recordHeader.toTPFToolString(indent));
		}
		
		buf.append(indent).append("-------------------------------------------------").append("\n");
		
		//add the object record specific fields
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecord_name).append(": ").append(getObjectName()).append("\n");
		buf.append(indent).append(CCVSResources.CCVSResultsFileObjectRecord_sourceFileName).append(": ").append(sourceFileName).append("\n");
		buf.append(indent).append(CCVSResources.CCVSResultsFileObjectRecord_numFunctions).append(": ").append(numFunctions).append("\n");
		
		// This also triggers the lazy read of function records, so producing this text can read
		// from the file.
		Vector<CCVSResultsFileFunctionRecord> functionRecords = getCCVSResultsFileFunctionRecords();
		
		if (functionRecords != null){
			for (int i=0; i<functionRecords.size(); i++){
				CCVSResultsFileFunctionRecord functionRec = functionRecords.elementAt(i);
				
				if (functionRec != null){
					buf.append(functionRec.toTPFToolString());
				}
			}
		}
		
		return buf.toString();
	}
	
    public String toString(){
    	StringBuffer buf = new StringBuffer();
		
		String indent = "\t\t";
		buf.append(indent).append("CCVS object record").append("\n");
		buf.append(indent).append("-------------------------------------------------").append("\n");
		
		if (recordHeader != null){
			buf.append(this.recordHeader.toTPFToolString(indent));
		}
		
		buf.append(indent).append("-------------------------------------------------").append("\n");
		
		//add the object record specific fields
		buf.append(indent).append("Object name: " + getObjectName()).append("\n");
		buf.append(indent).append("Source file name: " + sourceFileName).append("\n");
		buf.append(indent).append("Num functions: " + numFunctions).append("\n");
		buf.append(indent).append("Reserved: " + reserved).append("\n");
		
		Vector<CCVSResultsFileFunctionRecord> functionRecords = getCCVSResultsFileFunctionRecords();
		
		if (functionRecords != null){
			for (int i=0; i<functionRecords.size(); i++){
				CCVSResultsFileFunctionRecord functionRec = functionRecords.elementAt(i);
				
				if (functionRec != null){
					buf.append(functionRec.toString());
				}
			}
		}
		
		return buf.toString();
    }
}
