package com.ibm.tpf.core.make;

import java.util.Vector;

/**
 * One makefile assignment line, with its variable, its value, and whether it assigns (":=") or
 * appends ("+=").
 */
public class TPFMakefileContentEntry implements ITPFMakeConstants {

	private String entry;

	private String variable;

	private String value = ""; //$NON-NLS-1$

	private boolean assign = true; // else append

	private Vector fullLineComment = new Vector();

	private String inLineComment = ""; //$NON-NLS-1$

	/**
	 * Creates TPFMakefileContentEntry with data from given line
	 * 
	 * @param line the line to construct this entry from
	 */
	public TPFMakefileContentEntry(String line) {

		// The in-line comment is cut off first, so a "#" inside it never reaches the operator
		// search.
		entry = extractInLineComment(line);
		parse();
	}

	/**
	 * Parse the entry into data structures.
	 */
	private void parse() {
		int assignIndex = -1;
		int appendIndex = -1;
		int operatorIndex = -1;

		if (entry != null) {
			assignIndex = entry.indexOf(":="); //$NON-NLS-1$
			appendIndex = entry.indexOf("+="); //$NON-NLS-1$
			// The operator that comes first wins. So "A := b+=c" is an assignment with value
			// "b+=c", and "A += b:=c" is an append with value "b:=c".
			if (assignIndex != -1 && (appendIndex == -1 || assignIndex < appendIndex)) {
				assign = true;
				operatorIndex = assignIndex;
			} else if (appendIndex != -1) {
				assign = false;
				operatorIndex = appendIndex;
			}
			// A line with neither operator leaves variable null and value "", and isValid then
			// returns false.
			if (operatorIndex != -1) {
				// get variable
				variable = entry.substring(0, operatorIndex);
				// Both operators are two characters long, so the length of ":=" works as the
				// offset for "+=" too.
				if (variable != null) {
					variable = variable.trim();
				}
				// get value to right of assignment operator
				value = entry.substring(operatorIndex
						+ ":=".length()); //$NON-NLS-1$
				if (value != null) {
					value = value.trim();
				}
			}
		}
	}

	/**
	 * Returns the assign.
	 * 
	 * @return boolean
	 */
	public boolean isAssign() {
		return assign;
	}

	/**
	 * Returns the value.
	 * 
	 * @return String
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the variable.
	 * 
	 * @return String
	 */
	public String getVariable() {
		return variable;
	}

	/**
	 * Sets the assign.
	 * 
	 * @param assign The assign to set
	 */
	public void setAssign(boolean assign) {
		this.assign = assign;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value The value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Sets the variable.
	 * 
	 * @param variable The variable to set
	 */
	public void setVariable(String variable) {
		this.variable = variable;
	}

	/**
	 * Return true if this make file entry is a valid one.
	 * 
	 * @return true if this make file entry is a valid one
	 */
	public boolean isValid() {

		if (this.variable != null && this.variable.length() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Extracts the in-line comment from the makefile line and returns the line
	 * without the in-line comment.
	 * 
	 * @param line the line that may contain an in-line comment
	 * @return the line without the in-line comment.
	 */
	private String extractInLineComment(String line) {

		String lineWithoutComment = line;
		if (line != null && line.length() > 0) {

			int hashIndex = line.indexOf("#"); //$NON-NLS-1$

			// hash mark greater than 0. Greater than 0 because if it
			// occurs at index 0 then it's a full line comment not an
			// in-line comment.
			if (hashIndex > 0) {
				lineWithoutComment = line.substring(0, hashIndex);
				inLineComment = line.substring(hashIndex);
			}
		}

		return lineWithoutComment;
	}
}
