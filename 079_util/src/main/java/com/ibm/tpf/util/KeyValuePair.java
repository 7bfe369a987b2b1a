package com.ibm.tpf.util;

import java.io.Serializable;

/**
 * A class to hold strings in pairs.
 */
public class KeyValuePair implements Serializable
{
    // The value computed for the class before hashCode was added, so that status files saved
    // earlier still read.
    private static final long serialVersionUID = -4303700383113675602L;

    public String key;
    public String value;

    public KeyValuePair(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
    
    /**
     * <p>Compares by key, either against another pair or against a plain string.</p>
     */
    public boolean equals(Object object)
    {
    	boolean equal = false;
    	if(object instanceof KeyValuePair && this.key != null)
    	{
    		equal = this.key.equals(((KeyValuePair)object).key);
    	}
    	else if(object instanceof String && this.key != null)
    	{
    		equal = this.key.equals((String)object);
    	}
    	
    	return equal;
    }

    public int hashCode()
    {
    	return (this.key == null) ? 0 : this.key.hashCode();
    }
}
