package com.ibm.tpf.lpex.common;

import java.util.Vector;

/**
 * A class to hold the results from parsing LPEX's initial commands.
 *
 */
public class InitialCommandsParseResult {
	private String baseComment;
	private Vector<String> nonAutoCommentCommands;
	private boolean isDefault;
	private boolean isTurnedOn; 

	/**
	 * A fresh result stands for the default command list with auto comment off and no base
	 * comment. The reduced list starts empty rather than null.
	 */
	public InitialCommandsParseResult ()
	{
		baseComment = null;
		nonAutoCommentCommands = new Vector<String> ();
		isDefault = true;
		isTurnedOn = false;
	}

	/**
	 * @return the baseComment
	 */
	public String getBaseComment() {
		return baseComment;
	}

	/**
	 * @param baseComment the baseComment to set
	 */
	public void setBaseComment(String baseComment) {
		this.baseComment = baseComment;
	}

	/**
	 * @return the isDefault
	 */
	public boolean isDefaultCommands() {
		return isDefault;
	}

	/**
	 * @return the nonAutoCommentCommands
	 */
	public Vector<String> getReducedInitialCommands() {
		return nonAutoCommentCommands;
	}

	/**
	 * @return the isTurnedOn
	 */
	public boolean isAutoCommentOn() {
		return isTurnedOn;
	}

	/**
	 * @param isOn the isTurnedOn to set
	 */
	public void setIsAutoCommentOn(boolean isOn) {
		isTurnedOn = isOn;
	}

	/**
	 * @param isDefault the isDefault to set
	 */
	public void setIsCommandListDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @param nonAutoCommentCommands the nonAutoCommentCommands to set
	 */
	public void setInitialCommandsList(Vector<String> nonAutoCommentCommands) {
		// The passed Vector itself is kept, not a copy, and getReducedInitialCommands returns that
		// same object. Changes made through either reference show in both.
		this.nonAutoCommentCommands = nonAutoCommentCommands;
	}

}
