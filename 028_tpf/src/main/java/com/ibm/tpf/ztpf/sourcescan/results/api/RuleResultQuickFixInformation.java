package com.ibm.tpf.ztpf.sourcescan.results.api;

/**
 * This class contains the information required to provide a quick fix, which must
 * be a one line solution. 
 * 
 *
 */
public class RuleResultQuickFixInformation {
	
	private String repairedText = null; 
	
	private String fixDesciption = null; 
	
	/**
	 * -1 means there is no insert line. The two-argument constructor leaves it at -1.
	 */
	private int lineNumber = -1; 
	
	/**
	 * Construct a quickfix
	 * @param repairedText 
	 * @param fixDescription
	 */
	public RuleResultQuickFixInformation(String repairedText, String fixDescription)
	{
		this.repairedText = repairedText; 
		this.fixDesciption = fixDescription; 
	}

    /**
     * Constructor for a fix that inserts additionalLine at lineNumber.
     */
    public RuleResultQuickFixInformation(String additionalLine,
            int lineNumber, String fixDescription) {
        this.repairedText = additionalLine;
        this.fixDesciption = fixDescription;
        this.lineNumber = lineNumber; 
    }
	
	/**
	 * A line number that will receive the text from repairedCode, when put into place as the rule resolution. 
	 */
	public int getInsertLine()
	{
		return lineNumber; 
	}
	
	/**
	 * The text that will be inserted into the code, and is a quick fix, always a single line of code. 
	 */
	public String getRepairedCode()
	{
		return repairedText;
	}
	
	/**
	 * A short description (words) that describes the repair, example - "Add the missing function" 
	 */
	public String getFixDescription()
	{
		return fixDesciption; 
	}
}
