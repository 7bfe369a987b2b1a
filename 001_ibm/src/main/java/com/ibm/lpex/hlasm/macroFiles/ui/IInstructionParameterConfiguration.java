package com.ibm.lpex.hlasm.macroFiles.ui;

/**
 * Used to determine instruction specific characteristics used by instruction
 * dialogs to configure the UI.
 */

@SuppressWarnings("restriction")
public interface IInstructionParameterConfiguration {
	
	/**
	 * Indicates if the parameter type record should be displayed.  If this method
	 * returns true the record is displayed.
	 * 
	 * @return <code>true</code> if parameter type record should be displayed
	 */
	
	public boolean isParameterTypeNeeded();
	
	/**
	 * Indicates if the parameter relationship editor should be displayed.  If this method
	 * returns true editor is displayed.
	 * 
	 * @return <code>true</code> if parameter relationships should be displayed.
	 */
	
	public boolean isParameterRelationshipsAllowed();
	
	/**
	 * Indicates if unspecified parameters are allowed.
	 * 
	 * @return <code>true</code> if unspecified parameters are allowed
	 */
	
	public boolean isUnspecifiedParametersAllowed();
		
	/**
	 * Returns the dialog used to edit details about each parameter.  The dialog
	 * that is returned is used to edit the parameter selections found on the 
	 * Parameter tab.
	 * 
	 * @return the parameter specific dialog
	 */
	
	public AbstractParameterDialog getParameterDialog();

	/**
	 * Returns true if the order button should be shown so assembler instruction
	 * parameters can be entered.
	 * 
	 * @return <code>true</code> if the order button should be shown
	 */
	
	public boolean isShowOrderButton();
	
	/**
	 * Returns true if the additional options and values components should be shown.
	 * 
	 * @return <code>true</code> if additional options and values should be shown.
	 */
	
	public boolean isShowAdditionalOptionsAndValues();
}
