/*
 * Wraps a long modification time so stamps can be ordered, compared for equality and hashed;
 * equals, hashCode and compareTo all look only at last_modified, so equal stamps hash alike and
 * compare as 0.
 */
package com.ibm.tpf.util.datastructures;

import java.io.Serializable;

public class TimeStamp implements Comparable, Serializable{
    // The value computed for the class before hashCode was added, so that trees saved earlier
    // still read.
    private static final long serialVersionUID = -2894834619283963189L;

    private long last_modified;
    
    /**
     * @param last_modified
     */
    public TimeStamp(long last_modified) {
        super();
        this.last_modified = last_modified;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof TimeStamp) {
        	equal = this.last_modified == ((TimeStamp)object).last_modified;
        }
        return equal;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // XORs the high 32 bits into the low 32 before the cast, so times that differ only in
        // their high bits still hash apart.
        return (int)(last_modified ^ (last_modified >>> 32));
    }


	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object object) {
		// Null or any other type gets -99 rather than an exception.
		int result = -99;
        if (object instanceof TimeStamp)
        {
        	TimeStamp other = (TimeStamp)object;
        	// Compares rather than subtracts, so huge gaps cannot overflow; 5 against 9 gives -1.
        	if (this.last_modified == other.last_modified)
        	{
            	result = 0;
        	}
            else if (this.last_modified < other.last_modified)
            {
                result = -1;
            }
            else
            {
                result = 1;
            }
        }
		return result;
	}

}
