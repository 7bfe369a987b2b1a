package com.ibm.tpf.merge.core;

public class TextRefFiles 
{
	// index (textRef) in output file
    public int reference;  

    // line in the input file
    public int line;       

	/**
	 * constructor for class TextRefFiles
	 * default all fields to a valid start / null state
	 */
	public TextRefFiles()
	{
		// -1 in both fields means not yet tied to an output index or input line.
		this.reference = -1;
		this.line = -1;
	}
}
