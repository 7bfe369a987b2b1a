package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * This is the class used to represent a CCVS results file function record. A function record consists of the
 * following:
 * <ul>
 * <li>a record header</li>
 * <li>source file line number of the first line of the whole function</li>
 * <li>name of the function</li>
 * </ul>
 *
 */
public class CCVSResultsFileFunctionRecord implements ICCVSResultsFileRecord, ICodeCoverageViewElement {

	/**
	 * This is compared against the type parsed from the record header before the rest of the
	 * record is read.
	 */
	public static final char FUNCTION_RECORD_TYPE = 'F';


	private CCVSResultsFileRecordHeader recordHeader = null;
	/**
	 * -1 marks a length or first line that has not been parsed or could not be parsed.
	 */
	private short functionRecordLength = -1;
	private short firstLine = -1;
	private String functionName;

    private RandomAccessFile raf = null;

    private CCVSResultsFileObjectRecord parent = null;
    private long offsetInRAF = -1;


    /**
     * This is the constructor for the CCVS function record.
     *
     * @param raf open random access file pointed at this function record offset
     * @param parent parent of the function record
     * @param offsetInRAF offset of this function record in the CCVS results file
     */
    public CCVSResultsFileFunctionRecord(RandomAccessFile raf, CCVSResultsFileObjectRecord parent, long offsetInRAF) {
	this.raf = raf;
	this.parent = parent;
	this.offsetInRAF = offsetInRAF;
    }


    /**
     * Get the parent of this function record.
     *
     * @return parent of this function record
     */
    public CCVSResultsFileObjectRecord getParent() {
        return parent;
    }


    /**
     * Get the parent results file of this results file function record
     *
     * @return the parent CCVS results file, null if parent info not setup properly
     */
    public CCVSResultsFile getParentResultsFile() {
        CCVSResultsFile parentResultsFile = null;
        if (parent != null) {
        	parentResultsFile = parent.getParentResultsFile();
        }
        return parentResultsFile;
    }


    /**
     * This method is called to parse this results file function record from the file.
     * This will essentially pull out the header, the function record length, first line,
     * and function name.
     */
    public void parseCCVSResultsFileFunctionRecord() {
        // Only an offset above zero is parsed. At zero or below, every field keeps its default (-1
        // or null). The seek inside repositions the file, so the position the file had when this
        // record was built does not matter.
        try {
            //only parse when a valid offset into the file was given
            if (offsetInRAF > 0) {
        	//first set the random access file offset to where this record
        	//starts in the file
        	raf.seek(offsetInRAF);
        	//parse function record header first
        	recordHeader = new CCVSResultsFileRecordHeader(raf, this);
        	recordHeader.parseCCVSRecordHeader();
        	//now verify correct function record type and then parse rest of the function record
        	if (recordHeader.getType() != CCVSResultsFileFunctionRecord.FUNCTION_RECORD_TYPE) {
        	    // On a type mismatch only the header is kept. The length, first line and name stay
        	    // at their defaults.
        	    CodeCoveragePlugin.writeTrace(CCVSResultsFileFunctionRecord.class.getName(), "!!! Record header type for supposed function record is NOT F: " + recordHeader.getType(), 10);
        	} else {
        	    parseCCVSFunctionRecordLength();
        	    // A failed length read leaves the length at -1, and a length of zero or below
        	    // skips the first line and the name. Reads are sequential, so the first line must
        	    // be read before the name.
        	    if (functionRecordLength > 0) {
        		//the function record length includes the record header, the function record length itself,
        		//the first line short, and the function name string - the name length is what remains
        		int recordHeaderLength = recordHeader.getCCVSResultsFileRecordHeaderSizeInBytes();
        		// The declared length covers the header, the 2-byte length short and the 2-byte
        		// first-line short, so the name gets the rest. For example, a length of 40 with a
        		// 12-byte header leaves 40 - 12 - 2 - 2 = 24 name bytes. Nothing here checks that
        		// the result is positive.
        		int functionNameLength = (functionRecordLength - recordHeaderLength - 2 - 2);

        		//read the first line
        		parseCCVSFunctionRecordFirstLine();

        		//read in the function name
        		parseCCVSFunctionRecordFunctionName(functionNameLength);
        	    }
        	}
            }
        } catch (Exception e) {
            // The three helper parsers catch and trace their own errors, so this only sees
            // failures from the seek or the header parse. After a failed helper read, later fields
            // are still read from wherever the file pointer ended up.
            CodeCoveragePlugin.writeTrace(CCVSResultsFileFunctionRecord.class.getName(), "Error parsing " +
            "CCVS results file function record: " + e.getMessage(),
            40);
        }
    }


    /**
     * This method parses the CCVS results file function record length out of the file. It
     * assumes the RAF offset has been set properly to point at this part of the record.
     * It sets the length in the internal field first for retrieval and display later in
     * the Properties view.
     */
    private void parseCCVSFunctionRecordLength() {
        try {
            // This reads the first 2 bytes after the header. That is one of the two 2-byte fields
            // subtracted when the name length is worked out.
            short data = CCVSResultsFileUtil.readShort(raf);
            setFunctionRecordLength(data);
        } catch (Exception e) {
            CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing " +
            "CCVS results file function record length: " + e.getMessage(),
            40);
        }
    }


    /**
     * This method parses the CCVS results file function record first line out of the file. It
     * assumes the RAF offset has been set properly to point at this part of the record.
     * It sets the first line in the internal field first for retrieval and display later in
     * the Properties view.
     */
    private void parseCCVSFunctionRecordFirstLine() {
        try {
            short data = CCVSResultsFileUtil.readShort(raf);
            setFirstLine(data);
        } catch (Exception e) {
            CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing " +
            "CCVS results file function record source first line: " + e.getMessage(),
            40);
        }
    }


    /**
     * This method parses the CCVS results file function record name out of the file. It
     * assumes the RAF offset has been set properly to point at this part of the record.
     * It sets the function name in the internal field first for retrieval and display later in
     * the Properties view.
     *
     * @param functionNameLength length of the function name in bytes
     */
    private void parseCCVSFunctionRecordFunctionName(int functionNameLength) {
        try {
            String data = CCVSResultsFileUtil.readString(raf, functionNameLength);
            // A null read leaves the name null. Then getMementoText returns null, and this record
            // equals only itself.
            if (data != null) {
                setFunctionName(data);
            }
        } catch (Exception e) {
            CodeCoveragePlugin.writeTrace(CCVSResultsFileObjectRecord.class.getName(), "Error parsing " +
            "CCVS results file function record function name: " + e.getMessage(),
            40);
        }
    }


    /**
     * Get the results file record header.
     *
     * @return results file record header
     */
    public CCVSResultsFileRecordHeader getRecordHeader() {
	return recordHeader;
    }


    /**
     * Get the results file function record length as specified in the function
     * record itself
     *
     * @return function record length
     */
    public short getFunctionRecordLength() {
	return functionRecordLength;
    }


    /**
     * Set the results file function record length parsed from the function record.
     *
     * @param functionRecordLength function record length
     */
    public void setFunctionRecordLength(short functionRecordLength) {
	this.functionRecordLength = functionRecordLength;
    }


    /**
     * Get the results file function record first line of the source of the function
     *
     * @return the first line as specified the function record
     */
    public short getFirstLine() {
	return firstLine;
    }


    /**
     * Set the results file function record first line parsed from the function record.
     *
     * @param firstLine function first line
     */
    public void setFirstLine(short firstLine) {
	this.firstLine = firstLine;
    }


    /**
     * Get the results file function record name
     *
     * @return function name
     */
    public String getFunctionName() {
	return functionName;
    }


    /**
     * Set the results file function record name parsed from the function record.
     *
     * @param functionName function name
     */
    public void setFunctionName(String functionName) {
	this.functionName = functionName;
    }


    // ------------------------------------------------
    // --- Methods related to the Properties View ---
    // ------------------------------------------------

    /**
     * Get the editable value - not used in this context
     *
     * @return null
     */
    public Object getEditableValue() {
	return null;
    }


    /**
     * Method used by the Properties View to know the properties available
     * for display to the user.
     *
     * @return the properties that are suppored as an IPropertyDescriptor array.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
	Vector<IPropertyDescriptor> funcProps = new Vector<IPropertyDescriptor>();
	// recordHeader must already be set by a successful parse, or this throws NullPointerException.
	Vector<IPropertyDescriptor> headerProps = new Vector<IPropertyDescriptor>(Arrays.asList(recordHeader.getPropertyDescriptors()));

	if (headerProps != null) {
	    //add header properties
	    funcProps.addAll(headerProps);

	    //add function name property
	    PropertyDescriptor name = new PropertyDescriptor("CCVSResultsFileFunctionRecord.name", CCVSResources.CCVSResultsFileRecord_name);
	    name.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
	    funcProps.add(name);

	    //add host property
	    PropertyDescriptor host = new PropertyDescriptor("CCVSResultsFile.host", CCVSResources.CCVSResultsFileRecord_host);
	    host.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
	    funcProps.add(host);

	    //add ccvSession property
	    PropertyDescriptor ccvSession = new PropertyDescriptor("CCVSResultsFile.ccvSession", CCVSResources.CCVSResultsFileRecord_ccvSession);
	    ccvSession.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
	    funcProps.add(ccvSession);

	    //add ccvTimestamp property
	    PropertyDescriptor ccvTimestamp = new PropertyDescriptor("CCVSResultsFile.ccvTimestamp", CCVSResources.CCVSResultsFileRecord_ccvTimestamp);
	    ccvTimestamp.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
	    funcProps.add(ccvTimestamp);

	    //add function parent module
	    PropertyDescriptor parentModule = new PropertyDescriptor("CCVSResultsFileFunctionRecord.parentModule", CCVSResources.CCVSResultsFileRecord_parentModule);
	    parentModule.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
	    funcProps.add(parentModule);

	    //add function parent object
	    PropertyDescriptor parentObject = new PropertyDescriptor("CCVSResultsFileFunctionRecord.parentObject", CCVSResources.CCVSResultsFileRecord_parentObject);
	    parentObject.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
	    funcProps.add(parentObject);
	}

	IPropertyDescriptor[] funcPropsArray = new IPropertyDescriptor[funcProps.size()];
	// Passing a pre-sized array lets toArray fill it and return it with the IPropertyDescriptor
	// element type.
	funcPropsArray = funcProps.toArray(funcPropsArray);
	return funcPropsArray;
    }


    /**
     * Get the value of the requested property in order to populate the properties view
     *
     * @param propertyName string name/id of property to return
     * @return string/object that represents the value of the property
     */
    public Object getPropertyValue(Object propertyName) {
	String result = null;

	if (propertyName != null) {
	    //function record name
	    if (propertyName.equals("CCVSResultsFileFunctionRecord.name")) {
		result = getFunctionName();
	    }
	    //parent module for this function record
	    else if (propertyName.equals("CCVSResultsFileFunctionRecord.parentModule")) {
		// This needs both parent and parent's parent to be non-null.
		result = parent.getParent().getName();
	    }
	    //parent object for this function record
	    else if (propertyName.equals("CCVSResultsFileFunctionRecord.parentObject")) {
		result = parent.getObjectName();
	    }
	    else {
		// The header must return a String or null for any key it is given, or this cast throws.
		result = (String)recordHeader.getPropertyValue(propertyName);
	    }

	    if (result == null) {
		// Any key still unresolved falls back to the parent's grandparent. That ancestor is
		// reached through two getParent calls starting from the object record.
		result = (String)parent.getParent().getParent().getPropertyValue(propertyName);
	    }
        }

	return result;
    }


    /**
     * Method used by the Properties View for reset functionality - not used in this context
     */
    public boolean isPropertySet(Object propertyName) {
	//no user can edit or reset property in this context
	return false;
    }


    /**
     * Method used by the Properties view for reset functionality - not used in this context
     */
    public void resetPropertyValue(Object propertyName) {
	//do nothing
    }


    /**
     * Method used by the Properties view for edit functionality - not used in this context
     */
    public void setPropertyValue(Object propertyName, Object value) {
	//do nothing
    }


    /**
     * Test equality with specified object using the object record's memento text plus
     * this item's function name.
     *
     * @param o Object to test equality against
     * @return true if the same object, false otherwise
     */
    public boolean equals(Object o) {
    	if (o == null) {
            return false;
    	}
	if (o == this) {
	    return true;
	}

	boolean result = false;
	// Equality rests only on the memento text. A record whose parent or name is null is never
	// equal to another instance.
	if (o instanceof CCVSResultsFileFunctionRecord) {
	    CCVSResultsFileFunctionRecord otherFunctionRecord = (CCVSResultsFileFunctionRecord)o;
	    String thisMementoText = getMementoText();
	    String otherMementoText = otherFunctionRecord.getMementoText();
	    if ((thisMementoText != null) && (otherMementoText != null)) {
	        result = thisMementoText.equals(otherMementoText);
	    }
	}
	return result;
    }


    /**
     * Get the hash code for this object - used by hash sets and hash tables
     * and similar types of data structures.
     */
    public int hashCode() {
	// This agrees with equals: equal records share a non-null memento and so the same hash.
	// Changing the name or parent after inserting this into a hash set changes its hash and breaks
	// lookup.
	String mementoText = getMementoText();
	if (mementoText != null) {
	    return mementoText.hashCode();
	}

	// With no memento text, equals falls back to identity, so the identity hash keeps the two
	// consistent.
	return super.hashCode();
    }


    /**
     * Get the unique keying memento text for this function record - used for
     * equality testing.
     *
     * @return memento text for this function record, null if problem
     */
    public String getMementoText() {
	String result = null;
	if ((parent != null) && (functionName != null)) {
	    String objectMementoText = parent.getMementoText();
	    if (objectMementoText != null) {
		// The memento text is the object record's memento, then "##", then the function name. For
		// parent memento "A" and name "f" the result is "A##f".
		result = objectMementoText + "##" + functionName;
	    }
	}

    	return result;
    }


    /**
     * Get CSV exportable data
     *
     * @param separator field separator string or character
     * @param recordsToExport bitmask of records to export
     * @return vector containing String data for this function record
     */
    public Vector<String> getExportCSVStyleData(String separator, byte recordsToExport) {
    	Vector<String> result = new Vector<String>();

    	// Bit value 4 of the mask selects function records. Without it, the result is empty. When
    	// the bit is set, recordHeader must be non-null, and a null name is written as "null".
    	if ((recordsToExport & 4) != 0) {
    	    result.add(CCVSResultsFileFunctionRecord.FUNCTION_RECORD_TYPE + separator +
    		    getFunctionName() + separator + recordHeader.getSizePercentage() + separator +
    		    recordHeader.getSizeDecoratorForAnalysisFlag() + separator + recordHeader.getLinePercentage() +
    		    separator + recordHeader.getLineDecoratorForAnalysisFlag());


    	}

    	return result;
    }


    /**
     * Get TPF Tool string.
     *
     * @return string representing this object used by TPF Tool
     */
    public String toTPFToolString() {
    	StringBuffer buf = new StringBuffer();
    	String indent = "\t\t\t"; //three tabs, this is far down in the tree - this is done for readability for humans looking at the trace

    	//File header
    	buf.append(indent).append(CCVSResources.CCVSResultsFileFunctionRecord_ccvsFunctionRecordHeader).append("\n");
    	buf.append(indent).append("-------------------------------------------------").append("\n");

    	//record header
    	if (recordHeader != null) {
    	    // A record that was never parsed prints without header lines, and its name prints as
    	    // "null".
    	    buf.append(recordHeader.toTPFToolString(indent));
    	}

    	buf.append(indent).append("-------------------------------------------------").append("\n");
    	buf.append(indent).append(CCVSResources.CCVSResultsFileRecord_name).append(": ").append(functionName).append("\n");


    	return buf.toString();
    }


    /**
     * Get the string representation of this object - used for debugging.
     *
     * @return String representation of this function record
     */
    public String toString() {
 	StringBuffer buf = new StringBuffer();
 	String indent = "\t\t\t"; //three tabs, this is far down in the tree - this is done for readability for humans looking at the trace

 	//File header
 	buf.append(indent).append("CCVS function record").append("\n");
 	buf.append(indent).append("-------------------------------------------------").append("\n");

 	//record header
 	if (recordHeader != null) {
 	    buf.append(recordHeader.toTPFToolString(indent));
 	}

 	buf.append(indent).append("-------------------------------------------------").append("\n");
 	buf.append(indent).append("Function record length: " + functionRecordLength).append("\n");
 	buf.append(indent).append("First line of function: " + firstLine).append("\n");
 	buf.append(indent).append("Function name: " + functionName).append("\n");

 	return buf.toString();
     }
}
