package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.tpf.lpex.common.ILSHHelpFileManager;

import java.util.Vector;

/**
 * A pair that holds the resolver for F1 help for a given
 * set of help file names/directories
 */
class F1HelpResolverNamesPair {

    Vector helpFileNames;
    ILSHHelpFileManager resolver;
    
    /**
     * Check if the given vector of names is identical to the names of this pair
     * 
     * @param otherHelpFileNames The names to compare
     * @return true if the same
     */
    public boolean isSameFileNames(Vector otherHelpFileNames) {
        
        boolean same = false;
        
        // With no names stored, this pair matches nothing. Otherwise Vector.equals needs equal
        // elements in the same order, and a null argument does not match.
        if(helpFileNames != null) {
            if(helpFileNames.equals(otherHelpFileNames)) {
                same = true;
            } else {
                same = false;
            }
        }
        
        return same;
    }
    
}
