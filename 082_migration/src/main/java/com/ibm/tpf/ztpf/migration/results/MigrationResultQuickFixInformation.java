package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * This class contains information about the quick fix for an individual migration result.
 * Two types of quick fixes are supported (inline, insert).  This is extra information that is usually
 * only provided for clear cut fixes.
 */
public class MigrationResultQuickFixInformation {
	
	/* whether or not the quick fix will replace existing text */
	private boolean isInline = false;
	
	/* whether or not the quick fix will insert a line of code */
	private boolean insert = false; // this is for inserting a line
	
	/* there are two types of quick fixes.  insert will insert a single line and inline will replace text or insert text inline */
	
	//this is the text to be inserted or the text to replace
	private String repairedText;
	
	//the section of code that is being fixed/replaced; only relevant to inline fixes
	private SourceFileRangeLocation areaToReplace;
	
	//the quick fix description shown to the user when migration is performed
	private String fixDesciption;
	
	//the line number that new code is inserted after; only relevant to insert fixes
	private int lineNumber = -1;
	
	
	/**
	 * This constructor will create a quickfix for an isInline quickfix.
	 * 
	 * @param repairedText
	 * @param fixDescription
	 */
	public MigrationResultQuickFixInformation (String repairedText, String fixDescription)
	{
		// Inline fixes carry no line number, so getInsertLine stays -1.
		isInline = true;
		insert = false;
		this.repairedText = repairedText;
		this.fixDesciption = fixDescription;
	}
	
	/**
	 * This constructor is used for setting up quick fixes for isInsert quick fixes
	 * @param additionalLine
	 * @param lineNumber
	 */
	public MigrationResultQuickFixInformation (String additionalLine, int lineNumber, String fixDescription)
	{
		// Insert fix: the added line and the line it follows.
		this.repairedText = additionalLine;
		this.fixDesciption = fixDescription;
		insert = true;
		isInline = false;
		this.lineNumber = lineNumber;
	}
	
	
//	this is related to the isInsert() property
	public int getInsertLine ()
	{
		// Is -1 unless the insert constructor set it.
		return lineNumber;
	}
	
	public String getRepairedCode(){
		// For inline fixes this is the replacement text. For insert fixes it is the added line.
		return repairedText;
	}
	
	public String getFixDescription(){
		return fixDesciption;
	}
}
