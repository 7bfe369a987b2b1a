package com.ibm.tpf.subsystem.monitors.model;

import org.eclipse.rse.core.subsystems.AbstractResource;
import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * This class represents a TPF ECB
 * 
 */
public class TPFECB extends AbstractResource {

	/**
	 * The ECB address is the adapter's absolute name and the only value kept when an ECB is
	 * refreshed.
	 */
	private String ECBAddress;
	private String SSU;
	private int IS;
	private String PGM;
	private String traceName;
	/**
	 * Minutes and seconds are stored separately, and no range is checked. setSeconds accepts 75 as
	 * readily as 15.
	 */
	private int minutes;
	private int seconds;
	private String origin;
	private String offset;
	private String SVC;
	/**
	 * initAttributes does not set this field, so it starts as null, unlike the other strings.
	 */
	private String systemFilterMsg;

	public TPFECB() {
		super();
		initAttributes();
	}

	public TPFECB(SubSystem subsystem) {
		super(subsystem);
		initAttributes();
	}

	/**
	 * Both constructors call this. Strings start as "" and counters start at 0, so the adapter
	 * never prints null for them.
	 */
	private void initAttributes() {

		ECBAddress = ""; //$NON-NLS-1$
		SSU = ""; //$NON-NLS-1$
		IS = 0;
		PGM = ""; //$NON-NLS-1$
		traceName = ""; //$NON-NLS-1$
		minutes = 0;
		seconds = 0;
		origin = ""; //$NON-NLS-1$
		offset = ""; //$NON-NLS-1$
		SVC = ""; //$NON-NLS-1$
	}

	/**
	 * Get ECB Address
	 * @return String ECBAddress
	 */
	public String getECBAddress() {
		return ECBAddress;
	}

	/**
	 * Get IS 
	 * @return int
	 */
	public int getIS() {
		return IS;
	}

	
	/**
	 * Get minutes 
	 * @return int 
	 */
	public int getMinutes() {
		return minutes;
	}
	/**
	 * Get offset
	 * @return String offset
	 */
	public String getOffset() {
		return offset;
	}
	/**
	 * Get origin
	 * @return String origin
	 */
	public String getOrigin() {
		return origin;
	}
	/**
	 * Get PGM 
	 * @return String PGM
	 */
	public String getPGM() {
		return PGM;
	}
	/**
	 * Get seconds 
	 * @return int
	 */
	public int getSeconds() {
		return seconds;
	}
	/**
	 * Get SSU 
	 * @return String
	 */
	public String getSSU() {
		return SSU;
	}
	/**
	 * Get SVC 
	 * @return String
	 */
	public String getSVC() {
		return SVC;
	}
	/**
	 * Get trace name
	 * @return String trace name
	 */
	public String getTraceName() {
		return traceName;
	}
	/**
	 * Set ECB Address 
	 * @param value
	 */
	public void setECBAddress(String value) {
		ECBAddress = value;
	}
	/**
	 * Set IS 
	 * @param value
	 */
	public void setIS(int value) {
		IS = value;
	}
	/**
	 * Set minutes
	 * @param value
	 */
	public void setMinutes(int value) {
		minutes = value;
	}
	/**
	 * Set offset 
	 * @param value
	 */
	public void setOffset(String value) {
		offset = value;
	}
	/**
	 * Set origin
	 * @param value
	 */
	public void setOrigin(String value) {
		origin = value;
	}
	/**
	 * Set PGM
	 * @param value
	 */
	public void setPGM(String value) {
		PGM = value;
	}
	/**
	 * Set seconds
	 * @param value
	 */
	public void setSeconds(int value) {
		seconds = value;
	}
	/**
	 * Set SSU
	 * @param value
	 */
	public void setSSU(String value) {
		SSU = value;
	}
	/**
	 * Set SVC
	 * @param value
	 */
	public void setSVC(String value) {
		SVC = value;
	}
	
	/**
	 * Set Trace Name
	 * @param value
	 */
	public void setTraceName(String value) {
		traceName = value;
	}
	
	public void setSystemFilterMsg(String msg) {
		systemFilterMsg  = msg;		
	}
	
	public String getSystemFilterMsg() {
		return systemFilterMsg;
	}
	
}
