package com.ibm.tpf.lpex.common;

/**
 * <p>This class holds parameters that describe an auto-comment command.
 */
class AutoCommentCommandParameters {
	
	/** <p>A String representing the base comment on which to operate.
	 */
	String baseComment = ""; //$NON-NLS-1$
	
	/** <p>A boolean representing whether the command is an auto-comment
	 * command instead of some other kind of command.
	 */
	boolean isAutoCommentCommand = false;
	
	/** <p>A boolean that should be true to set auto comment status to turned on.
	 * False if turned off.
	 */
	boolean isTurnedOn = false;
}
