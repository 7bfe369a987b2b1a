package com.ibm.tpf.etos.api;

/**
 * A command to be sent to zETOS, together with an optional block of general use bytes.
 */
public class ETOSCommand
{
    /**
     * Underlying command.
     */
    private String command;

    /**
     * General use bytes sent along with this command.
     */
    private byte[] general_use;
    
    /**
     * Defined length of General Use Bytes field. 
     */
    public static final short ETOS_GENERAL_USE_LENGTH = 32;
    
    /**
     * Create a ETOSCommand with no underlying internal contents.
     */
    public ETOSCommand()
    {
        general_use = new byte[ETOS_GENERAL_USE_LENGTH];
        command = "";
    }
    
    /**
     * Create a ETOSCommand with just a command, and no useful data otherwise.
     * 
     * @param command Command to send to zETOS.
     */
    public ETOSCommand(String command)
    {
        this.general_use = new byte[ETOS_GENERAL_USE_LENGTH];
        this.command = command;
    }
    
    /**
     * Keeps at most the first 32 general use bytes; a shorter array leaves the rest zero, and a
     * null array throws NullPointerException.
     */
    public ETOSCommand(String command, byte[] general_use) {
    	this.command = command;
    		setGeneralUseBytes(general_use);
    }
    
    /**
     * Set command in this command.
     * 
     * @param cmd
     */
    public void setCommand(String cmd) {
	    this.command = cmd;
    }
        
    /**
     * Copies at most 32 bytes into a fresh general use buffer.
     */
    public void setGeneralUseBytes(byte[] b) {
    	// A fresh zeroed buffer on every call, so bytes from an earlier call never survive past a
    	// shorter input.
    	this.general_use = new byte[ETOS_GENERAL_USE_LENGTH];
    	if (b.length > ETOS_GENERAL_USE_LENGTH) {
    		System.arraycopy(b, 0, this.general_use, 0, ETOS_GENERAL_USE_LENGTH);
    	} else {
    		System.arraycopy(b, 0, this.general_use, 0, b.length);
    	}
    }
    
    /**
     * Gets the command stored in this command.
     * 
     * @return Command
     */
    public String getCommand() {
	    return this.command;
    }
    
    /**
     * Returns the held array itself, so changes made by the caller alter this command.
     */
    public byte[] getGeneralUseBytes() {
    	return this.general_use;
    }

}
