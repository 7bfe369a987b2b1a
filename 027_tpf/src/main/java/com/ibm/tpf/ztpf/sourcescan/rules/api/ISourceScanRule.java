package com.ibm.tpf.ztpf.sourcescan.rules.api;

/**
 * Interface ISourceScanRule
 * 
 *         This is the superinterface for all source rules from all languages.
 * 
 */
public interface ISourceScanRule
{

	/**
	 * Constant TYPE_ERROR
	 */
	public static final int TYPE_ERROR = 1;

	/**
	 * Constant TYPE_WARNING
	 */
	public static final int TYPE_WARNING = 2;

	/**
	 * Method getID
	 * 
	 *             get the ID of the specific rule implementation.
	 */
	public String getID();

	/**
	 * Method getRuleDescription Gets the description text for the rule.
	 */
	public String getRuleDescription();

	/**
	 * Method getErrorType return what kind of rule it is, the only values
	 * supported are TYPE_ERROR and TYPE_WARNING return type int.
	 *             
	 */
	public int getErrorType();
	
	/**
	 * isFixable
	 * @return boolean
	 */
	public boolean isFixable();

	
	/**
	 * isDefinite
	 * some rules only report an error because the code looks wrong,
	 * some rules are definitely errors
	 * @return true if a match of this rule is definitely an error
	 */
	public boolean isDefinite();

	
	/**
	 * Names the source language this rule applies to. Unlike getErrorType, no fixed set of values
	 * is declared here. SabreTalk rules inherit S_SABRETALK_LANGUAGE_NAME as their language
	 * constant.
	 */
	public String getLanguageType();
}
