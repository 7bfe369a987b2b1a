package com.ibm.tpf.core.make;

import java.util.Vector;

/**
 * A named source segment with its dependency and override lists.
 */
public class TPFMakeSourceSegment {

	private String name;

	private Vector<String> dependencies;

	private Vector<String> overrides;

	/**
	 * Creates an empty-list for dependencies and overrides.
	 * 
	 * @param name of the source segment.
	 */
	public TPFMakeSourceSegment(String name) {
		// The lists start empty and mutable, so addDependency and addOverrides work right away.
		this(name, new Vector<String>(), new Vector<String>());
	}

	/**
	 * Creates an TPFMakeSourceSegment with given name, dependencies, and
	 * overrides.
	 * 
	 * @param name name of the source segment
	 * @param dependencies list of dependencies for this source segment
	 * @param overrides list of overrides for this source segment
	 */
	public TPFMakeSourceSegment(String name, Vector<String> dependencies,
			Vector<String> overrides) {

		this.name = name;
		// The Vectors passed in are stored, not copied. A null list makes the matching add method
		// throw.
		this.dependencies = dependencies;
		this.overrides = overrides;
	}

	/**
	 * Returns the dependencies.
	 * 
	 * @return Vector
	 */
	public Vector<String> getDependencies() {
		return dependencies;
	}

	/**
	 * Returns the name.
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the overrides.
	 * 
	 * @return Vector
	 */
	public Vector<String> getOverrides() {
		return overrides;
	}

	/**
	 * Sets the dependencies.
	 * 
	 * @param dependencies the dependencies to set
	 */
	public void setDependencies(Vector<String> dependencies) {
		this.dependencies = dependencies;
	}

	/**
	 * Add a dependency entry to this source segment.
	 * 
	 * @param dep the dependency to add
	 */
	public void addDependency(String dep) {
		this.dependencies.addElement(dep);
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the overrides.
	 * 
	 * @param overrides the overrides to set
	 */
	public void setOverrides(Vector<String> overrides) {
		this.overrides = overrides;
	}

	/**
	 * Add a override entry to this source segment.
	 * 
	 * @param override the override to add
	 */
	public void addOverrides(String override) {
		this.overrides.addElement(override);
	}

	/**
	 * Return true if the given source segment has the same name as this source
	 * segment.
	 * 
	 * @param srcSegment the source segment whose name to compare
	 * @return true if the given source segment has the same name as this source
	 * segment
	 */
	public boolean hasSameName(TPFMakeSourceSegment srcSegment) {

		boolean hasSameName = false;

		// Names compare case-sensitively, unlike TPFMakeEnvironment. A null argument gives false.
		if (srcSegment != null && this.name.equals(srcSegment.getName())) {
			hasSameName = true;
		}

		return hasSameName;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {

		boolean isEqual = false;

		if (obj != null && obj instanceof TPFMakeSourceSegment) {
			TPFMakeSourceSegment that = (TPFMakeSourceSegment) obj;

			// The name and both lists must match, and Vector equality also requires the same
			// element order.
			if (this.getName().equals(that.getName())
					&& this.getDependencies().equals(that.getDependencies())
					&& this.getOverrides().equals(that.getOverrides())) {
				isEqual = true;
			}
		}

		return isEqual;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// based on the name only, which equal segments always share
		return (name == null) ? 0 : name.hashCode();
	}
}
