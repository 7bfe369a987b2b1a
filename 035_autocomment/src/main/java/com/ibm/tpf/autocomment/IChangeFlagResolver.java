package com.ibm.tpf.autocomment;

/**
 * An interface to be implemented by whomever
 * will supply variable values when replacing
 * change flags.
 */
public interface IChangeFlagResolver
{
	/**
	 * Get the string to replace the token with.
	 * 
	 * @param token_string the token string
	 * @return the string to replace the token with
	 */
	public String resolve( String token_string );
}
