package com.ibm.tpf.core.util;

/**
 * Holds the result of the failed addition. No message or cause is passed to Exception, so
 * getMessage returns null.
 */
public class FilterStringNotAddedException extends Exception
{
	private FilterStringAdditionReturnValue problem_information;

	/**
	 * Constructor requires the caller to pass in the information concerning why
	 * the string wasn't added to the working filter string set.
	 * @param problem_info
	 */
	public FilterStringNotAddedException(FilterStringAdditionReturnValue problem_info) 
	{
		this.problem_information = problem_info;
	}

	/**
	 * @return FilterStringAdditionReturnValue containing information concerning
	 * why this exception was thrown.
	 */
	public FilterStringAdditionReturnValue getProblemInformation()
	{
		return this.problem_information;
	}
	
}
