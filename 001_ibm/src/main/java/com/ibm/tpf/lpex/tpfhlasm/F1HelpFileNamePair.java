package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.tpf.lpex.common.HelpFileLocation;

/**
 * A pair that holds a help file name and its cached location
 */
class F1HelpFileNamePair {

    String helpFileName;
    HelpFileLocation helpFileInformation;
    
    /**
     * Is the given name the same name as the pair.
     * 
     * @param otherHelpFileName The name to compare
     * @return true if the same name
     */
    public boolean isSameFileName(String otherHelpFileName) {
        
        boolean same = false;
        
        // A null argument never matches, even when helpFileName is also null.
        if(otherHelpFileName != null && otherHelpFileName.equals(helpFileName)) {
            same = true;
        }
        
        return same;
    }
    
}
