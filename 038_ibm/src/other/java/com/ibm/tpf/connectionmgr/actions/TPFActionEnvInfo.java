/*
 * Mutable holder for remote rexec command settings: temp directory, rexec port defaulting to 512,
 * single-socket flag, and whether output is shown in the console.
 */
package com.ibm.tpf.connectionmgr.actions;

public class TPFActionEnvInfo 
{
    public String tempDir;
    public int rexecPort = 512;
    public boolean singleSocket = false;
    public boolean displayOutputInConsole = true;
    
    public TPFActionEnvInfo()
    {
        
    }
    
    public TPFActionEnvInfo(TPFActionEnvInfo original)
    {
        this.tempDir = original.tempDir;
        this.rexecPort = original.rexecPort;
        this.singleSocket = original.singleSocket;
        this.displayOutputInConsole = original.displayOutputInConsole;
    }
}
