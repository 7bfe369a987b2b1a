package com.ibm.tpf.subsystem.monitors.model;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.AbstractResource;
import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * This class represents a TPF Dump
 *
 */
public class TPFDump extends AbstractResource {

	private String shortName;
	private String sysError;
	private String dumpType;
	private String processorID;
	private String subSystemName;
	private String programName;
	private String objectName;
	private String offset;
	private String date;
	private String time;
	private Vector details;

	public TPFDump() {
		super();
		initAttributes();
	}

	public TPFDump(SubSystem subsystem) {
		super(subsystem);
		initAttributes();
	}

	/**
	 * Both constructors call this, so every string attribute starts as "" rather than null and the
	 * adapter can show a new dump without null checks. details is the one exception and stays null
	 * until setDetails is called.
	 */
	private void initAttributes() {

		shortName = ""; //$NON-NLS-1$
		sysError  = ""; //$NON-NLS-1$
		dumpType  = ""; //$NON-NLS-1$
		processorID = ""; //$NON-NLS-1$
		subSystemName   = ""; //$NON-NLS-1$
		programName = ""; //$NON-NLS-1$
		objectName = ""; //$NON-NLS-1$
		offset = ""; //$NON-NLS-1$
		date  = ""; //$NON-NLS-1$
		time  = ""; //$NON-NLS-1$
		details = null;
	}
	
	/**
	 * Get date of dump
	 * @return String date
	 */
	public String getDate() {
		return date;
	}
	
	/**
	 * Get Processor id from the TPF Dump
	 * @return String Processor id
	 */
	public String getProcessorID() {
		return processorID;
	}
	
	/**
	 * Get Program name from the TPF Dump
	 * @return String Program name
	 */
	public String getProgramName() {
		return programName;
	}
	
	/**
	 * Get Sub System name from the TPF Dump
	 * @return String Sub System name
	 */
	public String getSubSystemName() {
		return subSystemName;
	}
	
	/**
	 * Get system error from the TPF Dump
	 * @return String System error
	 */
	public String getSysError() {
		return sysError;
	}
	
	/**
	 * Set date of dump
	 * @param value
	 */
	public void setDate(String value) {
		// Setters store any value, null included. Nothing here replaces null with "" again.
		date = value;
	}
	
	/**
	 * Set Processor id
	 * @param value
	 */
	public void setProcessorID(String value) {
		processorID = value;
	}

	/**
	 * Set Program name
	 * @param value
	 */
	public void setProgramName(String value) {
		programName = value;
	}

	/**
	 * Set Sub System name
	 * @param value
	 */
	public void setSubSystemName(String value) {
		subSystemName = value;
	}

	/**
	 * Set system error
	 * @param value
	 */
	public void setSysError(String value) {
		sysError = value;
	}
	
	/**
	 * Get Short Name from the TPF Dump
	 * @return String Short Name
	 */
	public String getShortName() {
		return shortName;
	}
	
	/**
	 * Set Short Name
	 * @param value
	 */
	public void setShortName(String value) {
		// The short name is both the adapter's label and its absolute name. It is also the only
		// value the adapter carries over when a dump is refreshed.
		shortName = value;
	}

	/**
	 * Get details for the TPF Dump
	 * @return Vector of details
	 */
	public Vector getDetails() {
		// Returns null until setDetails has been called, so callers must check for it. The Vector
		// itself is returned, and changes made through it are seen by this dump.
		return details;
	}
	
	/**
	 * Set details to the TPF Dump
	 * @param details
	 */
	public void setDetails(Vector details) {
		// The given Vector is stored as is, with no copy. Passing null puts the dump back in its
		// initial no-details state.
		this.details = details;
	}
	
	/**
	 * Get dump's type
	 * @return String dump's type
	 */
	public String getDumpType() {
		return dumpType;
	}
	/**
	 * Get object name
	 * @return String object name
	 */
	public String getObjectName() {
		return objectName;
	}
	/**
	 * Get offset
	 * @return String offset
	 */
	public String getOffset() {
		return offset;
	}
	/**
	 * Get time
	 * @return String time
	 */
	public String getTime() {
		return time;
	}
	/**
	 * Set dump's type
	 * @param value
	 */
	public void setDumpType(String value) {
		dumpType = value;
	}
	/**
	 * Set object name
	 * @param value
	 */
	public void setObjectName(String value) {
		objectName = value;
	}
	/**
	 * Set offset
	 * @param value
	 */
	public void setOffset(String value) {
		offset = value;
	}
	/**
	 * Set time
	 * @param value
	 */
	public void setTime(String value) {
		time = value;
	}
}
