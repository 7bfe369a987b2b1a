/*
 * Holds the parts of one command as nine separate nullable strings: a header file and variables,
 * command header parts, the command text, command footer parts, and a footer file and variables.
 * Each field has a plain getter and setter, and none of them checks its value. The copy
 * constructor copies every field through these accessors, and length() is the only method that
 * reads any of them.
 */
package com.ibm.tpf.connectionmgr.core;

public class Command {
	public String headerFile;
	public String headerVars;
	public String commandHeaderVars;
	public String commandHeaderFile;
	public String command;
	public String commandFooterVars;
	public String commandFooterFile;
	public String footerFile;
	public String footerVars;

	public Command() {
		super();
	}
	
	/**
	 * Counts only the command text, not headers or footers; if no command string has been set,
	 * this throws a NullPointerException.
	 */
	public int length() {
		return getCommandString().length();
	}
	
	/**
	 * Copy ctor
	 * @param c Command to copy
	 * 
	 * Note that the copy ctor does a deep copy.
	 */
	public Command(Command c)
	{
		this();
		// A null source leaves every field null, the same as the no-argument constructor.
		if (c != null)
		{
			setHeaderFile(getStringCopy(c.getHeaderFile()));
			setHeaderVars(getStringCopy(c.getHeaderVars()));
			setCommandHeaderVars(getStringCopy(c.getCommandHeaderVars()));
			setCommandHeaderFile(getStringCopy(c.getCommandHeaderFile()));
			// The command text is stored in the field named command, so its accessors are
			// getCommandString and setCommandString.
			setCommandString(getStringCopy(c.getCommandString()));
			setCommandFooterVars(getStringCopy(c.getCommandFooterVars()));
			setCommandFooterFile(getStringCopy(c.getCommandFooterFile()));
			setFooterFile(getStringCopy(c.getFooterFile()));
			setFooterVars(getStringCopy(c.getFooterVars()));
		}
	}
	
	/**
	 * Returns null for null; otherwise returns a new String object with the same characters, so
	 * the copy shares no String instance with its source.
	 */
	private String getStringCopy(String s)
	{
		String copy = null;
		if (s != null)
		{
			copy = new String(s);
		}
		return copy;
	}
	
	public void setHeaderFile(String header) {
	    headerFile = header;
	}

	public String getHeaderFile() {
	    return headerFile;
	}


	public void setHeaderVars(String variables) {
	    headerVars = variables;
	}

	public String getHeaderVars() {
	    return headerVars;
	}

	public void setCommandHeaderVars(String headerVars) {
	    commandHeaderVars = headerVars;
	}

	public String getCommandHeaderVars() {
	    return commandHeaderVars;
	}

	public void setCommandHeaderFile(String commandHeaderFile) {
	    this.commandHeaderFile = commandHeaderFile;
	}

	public String getCommandHeaderFile() {
	    return commandHeaderFile;
	}


	public void setCommandString(String command) {
	    this.command = command;
	}
	
	public String getCommandString() {
	    return command;
	}

	public void setCommandFooterVars(String commandFooterVars) {
	    this.commandFooterVars = commandFooterVars;
	}

	public String getCommandFooterVars() {
	    return commandFooterVars;
	}

	public void setCommandFooterFile(String commandFooterFile) {
	    this.commandFooterFile = commandFooterFile;
	}

	public String getCommandFooterFile() {
	    return commandFooterFile;
	}

	public void setFooterFile(String footer) {
	    footerFile = footer;
	}

	public String getFooterFile() {
	    return footerFile;
	}

	public void setFooterVars(String footerVars) {
	    this.footerVars = footerVars;
	}

	public String getFooterVars() {
	    return footerVars;
	}
}
