/*
 * Stand-in for RSE's org.eclipse.rse.ui.validators.ValidatorIntegerInput, written from its
 * subclasses in this project: checks that text is a whole number; an empty text is an error
 * (emptyMsg) unless blanks are allowed, anything else that is no number gives invalidMsg with the
 * text as its substitution. The last number read is in number, the last error in currentMessage.
 */
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorIntegerInput implements ISystemValidator
{
	protected SystemMessage emptyMsg;

	protected SystemMessage invalidMsg;

	protected SystemMessage currentMessage;

	protected boolean allowBlank = false;

	protected int number;

	public ValidatorIntegerInput()
	{
	}

	public ValidatorIntegerInput(SystemMessage emptyMsg)
	{
		this.emptyMsg = emptyMsg;
	}

	public ValidatorIntegerInput(SystemMessage emptyMsg, SystemMessage invalidMsg)
	{
		this.emptyMsg = emptyMsg;
		this.invalidMsg = invalidMsg;
	}

	public void setBlankAllowed(boolean allowBlank)
	{
		this.allowBlank = allowBlank;
	}

	public String isValid(String input)
	{
		currentMessage = null;
		if (input == null || input.length() == 0)
		{
			currentMessage = allowBlank ? null : emptyMsg;
		}
		else
		{
			try
			{
				number = Integer.parseInt(input);
			}
			catch (NumberFormatException e)
			{
				currentMessage = invalidMsg;
				if (currentMessage != null)
				{
					currentMessage.makeSubstitution(input);
				}
			}
		}
		return currentMessage == null ? null : currentMessage.getLevelOneText();
	}

	public SystemMessage validate(String text)
	{
		isValid(text);
		return currentMessage;
	}
}
