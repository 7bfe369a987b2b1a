package com.ibm.tpf.webservices.subsystem.model;

import org.eclipse.rse.core.subsystems.AbstractResource;
import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * Every string attribute starts as "" rather than null.
 */
public abstract class AbstractWSResource extends AbstractResource {

	private String name;
	private String ddName;
	private String type;
	protected String status;
	private String subSystemName;
	private String wrapperProgramName;
	private boolean hasAttributes;
	
	public AbstractWSResource() {
		super();
		// This runs before subclass field initializers. A subclass overriding initAttributes must
		// leave its fields without initializers, or those initializers would overwrite what was
		// set here.
		initAttributes();
	}

	public AbstractWSResource(SubSystem parentSubSystem) {
		super(parentSubSystem);
		initAttributes();
	}
	
	protected void initAttributes() {
		name = "";
		ddName = "";
		type = "";
		status = "";
		subSystemName = "";
		wrapperProgramName = "";
		hasAttributes = false;
	}
	
	/**
	 * Keeps name, DD name, type, status and subsystem name, so the resource keeps its identity.
	 * Clearing hasAttributes makes the attributes load again on next use.
	 */
	public void resetAttributes() {
		wrapperProgramName = "";
		hasAttributes = false;
	}

	/**
	 * Get the program name that is used to wrap all the web services located within a dd file.
	 * @return the wrapperProgramName
	 */
	public String getWrapperProgramName() {
		return wrapperProgramName;
	}

	/**
	 * Get the subsystem name that is used to deploy all the web services located within a dd file.
	 * @return the subSystemName
	 */
	public String getSubSystemName() {
		return subSystemName;
	}

	/**
	 * Get the DD file name that this Web Service is obtained from/ will be deployed to.
	 * @return the ddName
	 */
	public String getDDName() {
		return ddName;
	}

	/**
	 * Set the Status of this WebService.
	 * @param value the Status to set.
	 */
	public void setStatus(String value) {
		status = value;
	}

	/**
	 * Set the program name that is used to wrap all the web services located within a dd file.
	 * @param value the programName to set.
	 */
	public void setWrapperProgramName(String value) {
		wrapperProgramName = value;
	}

	/**
	 * Set the subsystem name that is used to deploy all the web services located within a dd file.
	 * @param value the subsystemName to set.
	 */
	public void setSubSystemName(String value) {
		subSystemName = value;
	}

	/**
	 * Set the DD file Name.
	 * @param value the DDFileName to set.
	 */
	public void setDDName(String value) {
		ddName = value;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Get the Status of this WebService.
	 * @return the Status of this WebService.
	 */
	public String getStatus() {
		return status;
	}
	
	public void setHasAttributes(boolean hasAttr) {
		hasAttributes = hasAttr;
	}
	
	public boolean hasAttributes() {
		return hasAttributes;
	}
	
	public String toString() {
		return "Name: " + getName() + "\n" + "DDName: " + getDDName() + "\n" + "Status: " + getStatus();
	}
}
