package com.ibm.lsp.rexx.core.parser;

/**
 * 
 * Class that contains String constants that identify the supported LSP features.
 */
final class Features
{

	/*****************************************************************************************
	 * FIELDS
	 *****************************************************************************************/

	/**
	 * ID for language data and LSP features related to symbols.
	 */
	public static final String DOCUMENT_SYMBOLS = "DOCUMENT_SYMBOLS"; //$NON-NLS-1$

	/**
	 * ID for language data and LSP features related to references and definitions.
	 */
	public static final String FIND_REFERENCES = "FIND_REFERENCES"; //$NON-NLS-1$

	/**
	 * ID for language data and LSP features related to hover.
	 */
	public static final String HOVER = "HOVER"; //$NON-NLS-1$

	/**
	 * ID for language data and LSP features related to completion.
	 */
	public static final String CODE_COMPLETION = "CODE_COMPLETION"; //$NON-NLS-1$

	/**
	 * ID for language data and LSP features related to syntax errors.
	 */
	public static final String SYNTAX_ERRORS = "SYNTAX_ERRORS"; //$NON-NLS-1$

	/*****************************************************************************************
	 * CONSTRUCTORS
	 *****************************************************************************************/

	/**
	 * Private constructor to avoid instantiation of this class.
	 * 
	 * @throws SecurityException
	 *             If an attempt is made to instantiate this class.
	 */
	private Features()
	{
		// Throwing here, and not only hiding the constructor, also stops instances made through
		// reflection. The class only holds the feature ID constants, and their values are compared
		// as plain strings.
		throw new SecurityException("Do not create instances."); //$NON-NLS-1$
	}

}
