package com.ibm.lpex.hlasm;

/**
 * A macro or instruction definition line that could not be read. It keeps the definition, the
 * character position of the fault in it (-1 when unknown) and, for a fault other than a
 * definition syntax error, the exception that caused it.
 */
public class MacroParseException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String _macroDef;
	private final int _position;
	private final Exception _baseException;

	/**
	 * @param message  what is wrong with the definition
	 * @param position character position of the fault in macroDef, or -1
	 * @param macroDef the definition line
	 */
	public MacroParseException(String message, int position, String macroDef)
	{
		super(message);
		_position = position;
		_macroDef = macroDef;
		_baseException = null;
	}

	/**
	 * A definition that failed with an unexpected exception.
	 */
	public MacroParseException(Exception baseException, String macroDef)
	{
		super(String.valueOf(baseException), baseException);
		_position = -1;
		_macroDef = macroDef;
		_baseException = baseException;
	}

	public String getMacroDef()
	{
		return _macroDef;
	}

	public int getPosition()
	{
		return _position;
	}

	/** @return the exception that caused this one, or null for a definition syntax error */
	public Exception getBaseException()
	{
		return _baseException;
	}

	/** @return true when the fault is not a definition syntax error */
	public boolean isUnknownException()
	{
		return _baseException != null;
	}

	public String toString()
	{
		String text = getMessage();
		if (_position >= 0)
			text += " (" + _position + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		return text + ": " + _macroDef; //$NON-NLS-1$
	}
}
