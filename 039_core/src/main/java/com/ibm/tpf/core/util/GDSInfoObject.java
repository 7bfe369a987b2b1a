package com.ibm.tpf.core.util;

import java.util.Objects;

/**
 * 
 * This object is used to encapsulate the pertinent information associated with a TPF GDS
 * 
 */
public class GDSInfoObject {
	
	/**
	 * Defaults to empty strings. The constructors never store null, but the setters store whatever
	 * they are given.
	 */
	private String outputPDS = ""; //$NON-NLS-1$
	private String volume = ""; //$NON-NLS-1$
	/**
	 * Column indices for showing a GDS as a table row: name first, then volume.
	 */
	public static final int GDS_NAME_COLUMN = 0; 
	public static final int GDS_VOLUME_COLUMN = 1; 

	/**
	 * creates a new instance of this object with no values set
	 */
	public GDSInfoObject() {
		this("",""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Constructor: creates a new instance of this object with <code>outputPDS</code> and <code>volume</code> set to the
	 * string values given.<p>
	 * NOTE:  if a value is null, then the corresponding attribute is set to the empty string.
	 * 
	 * @param outputPDS The name of the resulting PDS
	 * @param volume The volume that the PDS resides on
	 */
	public GDSInfoObject(String outputPDS, String volume) {
		if(outputPDS != null) {
			this.outputPDS = outputPDS;
		}
		if(volume!= null) {
			this.volume = volume;
		}
	}

	/**
	 * 
	 * @return The name of the ouput PDS referenced by this GDS
	 */
	public String getOutputPDS() {
		return this.outputPDS;
	}

	/**
	 * 
	 * @return The name of the volume that contains the output PDS referenced by this GDS
	 */
	public String getVolume() {
		return this.volume;
	}

	/**
	 * Set the output PDS referenced by this GDS
	 * @param string The new output PDS name
	 */
	public void setOutputPDS(String string) {
		this.outputPDS = string;
	}

	/**
	 * Set the volume that the resulting PDS of this GDS resides on
	 * @param string The new volume name
	 */
	public void setVolume(String string) {
		this.volume = string;
	}
	
	/**
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {	
		if ((obj != null) && (obj instanceof GDSInfoObject) ) {
			final GDSInfoObject other = (GDSInfoObject) obj;
			// Equal only when both the PDS name and the volume match exactly, with case
			// significant.
			if (Objects.equals(other.getOutputPDS(), this.getOutputPDS()) && Objects.equals(other.getVolume(), this.getVolume())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.outputPDS, this.volume);
	}

}
