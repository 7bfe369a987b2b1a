package com.ibm.tpf.webservices.subsystem.util;

import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ValidatorIntegerInput;

public class PositiveIntegerInputValidator extends ValidatorIntegerInput 
{
	/**
	 * This field hides the inherited one. It holds the invalid message given to the constructor,
	 * or this plugin's message by default. Each validator holds its own message, so the
	 * substitution is written into this validator's message.
	 */
	private SystemMessage invalidMsg = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2011");
	
	public PositiveIntegerInputValidator() 
	{
		super();
	}
	
	public PositiveIntegerInputValidator(SystemMessage emptyMsg) 
	{
		super(emptyMsg);
	}
 
	public PositiveIntegerInputValidator(SystemMessage emptyMsg, SystemMessage invalidMsg) 
	{
		super(emptyMsg, invalidMsg);	
		this.invalidMsg = invalidMsg;
	}

	/**
	 * Checks that the input parses as a non-negative integer.
	 * 
	 * @return the error message text if the input is invalid, null if it is valid
	 */
	public String isValid(String input)
	  {
	    currentMessage = null;
	    boolean isInvalid = false;
	    if ((input == null) || (input.length() == 0))
	    {
	      // Empty or null input is an error only when blanks are not allowed.
	      if (!allowBlank)
	        currentMessage = emptyMsg;
	    }
	    else
	    {
	      try
	      {
	    	number = Integer.parseInt(input);
	        // Zero is accepted. "-1" is rejected here. "12a" and values beyond int range, e.g.
	        // "3000000000", fail in parseInt instead.
	        if (number < 0) // reject negative numbers
	          isInvalid = true;
	      }
	      catch (NumberFormatException e)
	      {
	        isInvalid = true;
	      }
	      if (isInvalid)
	      {
	        currentMessage = invalidMsg;
	        currentMessage.makeSubstitution(input);
	      }
	    }
	    return (currentMessage == null) ? null : currentMessage.getLevelOneText();
	  }
}
