package com.ibm.tpf.core.make;

import java.util.Locale;

/**
 * A named make environment. Identity rests on the name alone, compared ignoring case, so the
 * description never affects equality or hashing.
 */
public class TPFMakeEnvironment {

	private String description = "";

	private String name = "";

	/**
	 * Creates an TPFMakeEnvironment with empty defaults.
	 */
	public TPFMakeEnvironment() {
		// Both name and description start as empty strings.
		this("");
	}

	/**
	 * Creates an TPFMakeEnvironment with empty description and the given
	 * name.
	 * 
	 * @param envName name of the environment
	 */
	public TPFMakeEnvironment(String envName) {
		this(envName, ""); //$NON-NLS-1$
	}

	/**
	 * Creates an TPFMakeEnvironment with given name and description.
	 * 
	 * @param envName name of the environment
	 * @param desc description of the environment
	 */
	public TPFMakeEnvironment(String envName, String desc) {
		name = envName;
		description = desc;
	}

	/**
	 * Get the description of this environment
	 * 
	 * @return the description of this environment
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get the name of this environment
	 * 
	 * @return the name of this environment
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the description of this environment
	 * 
	 * @param description the description of this environment
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Set the name of this environment
	 * 
	 * @param name the name of this environment
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;

		if (obj instanceof TPFMakeEnvironment) {
			TPFMakeEnvironment that = (TPFMakeEnvironment) obj;
			// "Prod" and "PROD" are equal here, even when their descriptions differ.
			if (this.getName().equalsIgnoreCase(that.getName())) {
				isEqual = true;
			}
		}

		return isEqual;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// names are compared ignoring case, so the hash must ignore case too
		return name.toLowerCase(Locale.ROOT).hashCode();
	}
}
