package com.ibm.tpf.connectionmgr.actions;

import java.util.Vector;

public class TPFActionTempInfo 
{
    public static String workstationIPAddress;
    
    /**
     * Keeps track of files that were open so the file does not get reopened during post processing.
     */
    private static Vector openFileList = new Vector();
    
    /**
     * Checking consumes the entry. A true result removes one occurrence, so asking again for the
     * same name returns false unless it was added again.
     */
    public static boolean isFileOpen(String fileName)
    {
        boolean ret = false;
        if (openFileList.contains(fileName)) {
            openFileList.remove(fileName);
            ret = true;
        }
        return ret;
    }
    
    public static void addToOpenFileList(String fileName) 
    {
        // Duplicates are kept, and each add is matched by one later true check.
        openFileList.add(fileName);
    } 
}
