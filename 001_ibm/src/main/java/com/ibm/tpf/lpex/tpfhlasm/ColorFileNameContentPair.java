package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.InstrColorAssoc;

import java.io.File;

/**
 * A pair that holds the color information for a given xml color file.
 */
class ColorFileNameContentPair
{
    File colorFile;
    InstrColorAssoc contents;
    // when the file was last changed as its contents were read
    long lastModified;
    
    /**
     * Check if two files are the same
     * 
     * @param otherFile
     * @return true if the two files are the same
     */
    public boolean isSameFile(File otherFile)
    {
        boolean same = false;
        
        // colorFile must be set before this is called. File.equals compares path names, so a
        // relative and an absolute path to the same file do not match.
        if(colorFile.equals(otherFile)) {
            same = true;
        }
        
        return same;
    }
    
}
