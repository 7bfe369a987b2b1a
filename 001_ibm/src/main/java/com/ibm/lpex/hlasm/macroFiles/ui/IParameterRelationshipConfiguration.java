package com.ibm.lpex.hlasm.macroFiles.ui;

/**
 * Interface implemented by classes that provide information to editor-specific
 * implements of the RelationshipEditor.
 */

@SuppressWarnings("restriction")
public interface IParameterRelationshipConfiguration {
	
	/**
	 * Sets the message displayed at the top of the editor.
	 * 
	 * @param message
	 *        the message to be displayed
	 */
	
	public void setMessage(String message);

}
