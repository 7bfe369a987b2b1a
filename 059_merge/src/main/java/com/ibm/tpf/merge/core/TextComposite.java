package com.ibm.tpf.merge.core;

/********************************************************************/
/*                                                                	*/
/*  This structure is used to hold all the information about        	*/
/*  a line in the file.  This can be shared among the three files  */
/*  and the file that is printed out				                 */
/********************************************************************/
public class TextComposite 
{
	/**
	 * the input line to be processed
	 */
	public String text;

	/**
	 * flags for the line
	 */
	public byte   flag;  

	/**
	 * line information, -1 if none
	 */
	public int line;

	/**
	 * constructor for class TextComposite
	 * default all fields to a valid start / null state
	 */
	public TextComposite()
	{
		// Null text and flag 0 mean no line content and no flags set yet.
		this.text = null;
		this.flag = 0;
		// -1 marks no line information, as stated on the field.
		this.line = -1;
	}
}
