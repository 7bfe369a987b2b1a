package com.ibm.lpex.hlasm.macroFiles.ui;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface used for instruction perspectives.  A perspective for
 * a given instruction is dependent on the type of the instruction
 * (e.g. is it a machine instruction or assembler instruction).
 * <p>
 * An instruction perspective contains an instruction type area used to
 * specified instruction type subtypes and, separately, to change the type.
 */

public interface IInstructionConfiguration {
	
	/**
	 * Create and return a composite that can be used to display
	 * information about the instruction type.
	 *
	 * @param parent
	 *        the parent composite
	 *
	 * @return the composite created
	 */
	
	public Composite createTypeArea(Composite parent);
	
	/**
	 * Disable the ability to update the type and subtype option.
	 * 
	 * @param disable
	 *        <code>true</code> indicates the type and subtype should not be updated for a duplicate instruction.
	 */
	
	public void disableOrder(boolean disable);
	
	/**
	 * Set the message to display to the user.  Overrides any message
	 * currently displayed.
	 * 
	 * <p>Setting this to <code>null</code> will clear the message.
	 * 
	 * @param message
	 *            the message to be displayed to the user
	 * @param messageType
	 *            some number from one of...
	 * <ul>
	 * <li><code>IMessageProvider.WARNING</code>
	 * <li><code>IMessageProvider.INFORMATION</code>
	 * <li><code>IMessageProvider.ERROR</code>
	 * <li><code>IMessageProvider.NONE</code>
	 * </ul>
	 * 
	 * Any other number is treated like <code>NONE</code>
	 */
	
	public abstract void setMessage(String message, int messageType);
	
	/**
	 * Sets the error message to display to the user.
	 * Overrides the current error message if any. Does not affect the
	 * shown message.
	 * 
	 * Setting this to <code>null</code> will clear the error message.
	 * 
	 * @param errorMessage
	 *        the error message to be set
	 */
	
	public void setErrorMessage(String errorMessage);
	
	/**
	 * Sets the message to be displayed.
	 * 
	 * @param message
	 *        the message to be displayed
	 */
	
	public void setMessage(String message);
	
	/**
	 * Enables or disables the type area.  The type area is used
	 * to specify specialized instruction type information.
	 *
	 * @param enabled
	 *        <code>true</code> to enable, <code>false</code> to disable
	 */
	
	public void setTypeAreaEnabled(boolean enabled);	
}
