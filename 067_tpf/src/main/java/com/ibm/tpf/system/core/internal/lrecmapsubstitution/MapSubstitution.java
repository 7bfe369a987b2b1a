/*
 * Holds one name and its substitution as a mutable pair, both starting as empty strings. equals
 * and hashCode both use the two fields, so pairs with the same text compare equal in collections.
 */
package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

public class MapSubstitution 
{
    private String name = ""; //$NON-NLS-1$
    private String substitutedname = ""; //$NON-NLS-1$

    public MapSubstitution()
    {
    }
    
    public MapSubstitution(String name, String substutionName)
    {
        this.name = name;
        this.substitutedname = substutionName;
    }
    
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getSubstitutedname()
    {
        return substitutedname;
    }
    public void setSubstitutedname(String substitutionName)
    {
    	this.substitutedname = substitutionName;
    }    

    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        // Mixes substitutedname first and then name with the multiplier 31, and treats null as 0,
        // so equal pairs always get the same hash.
        result = PRIME * result + ((substitutedname == null) ? 0 : substitutedname.hashCode());
        result = PRIME * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public boolean equals(Object obj)
    {
        
        boolean isEqual = true;
        
        if (obj == null)
        {
            isEqual = false;
        }
        
        else if (obj instanceof MapSubstitution)
        {
            MapSubstitution other = (MapSubstitution)obj;
            // The comparison keeps case, so "ABC" and "abc" differ here, unlike in the dialog's
            // duplicate check.
            if (!name.equals(other.getName()) || !substitutedname.equals(other.getSubstitutedname()))
            {
                isEqual = false;
            }
        }
        
        else 
        {
            isEqual = false;
        }
        
        return isEqual;
    }
}
