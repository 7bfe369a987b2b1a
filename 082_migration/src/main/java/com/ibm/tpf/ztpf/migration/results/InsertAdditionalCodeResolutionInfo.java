/*
 * Holds an insert-style fix (the line to insert after, a description and the text to insert) and
 * turns it into one '|'-delimited string and back, so it can be stored as the marker's resolution
 * details and rebuilt later.
 */
package com.ibm.tpf.ztpf.migration.results;

import java.io.Serializable;
import java.util.StringTokenizer;

public class InsertAdditionalCodeResolutionInfo implements Serializable{
	private int lineToInsertAfter;
	private String fixDescription;
	private String textToInsert;
	
	private static final String S_DELIMETER = "|";
	
	public InsertAdditionalCodeResolutionInfo(int lineToInsertAfter, String fixDescription, String textToInsert){
		this.fixDescription = fixDescription;
		this.lineToInsertAfter = lineToInsertAfter;
		this.textToInsert = textToInsert;
	}
	
	public int getLineToInsertAfter() {
		return lineToInsertAfter;
	}
	
	public String getFixDescription() {
    	return fixDescription;
    }
	
	public String getTextToInsert() {
    	return textToInsert;
    }
	
	/**
	 * The field order here must match the order getSavedInformation reads them back.
	 */
	public String getSaveInfo(){
		return fixDescription + S_DELIMETER + lineToInsertAfter + S_DELIMETER + textToInsert;
	}
	
	public static InsertAdditionalCodeResolutionInfo getSavedInformation(String savedInfo){
		InsertAdditionalCodeResolutionInfo info = null;
		if (savedInfo != null){
			StringTokenizer infoTokens = new StringTokenizer(savedInfo, S_DELIMETER);
			// All three fields are required, otherwise null. Everything after the line number
			// becomes the text, delimiters included.
			if (infoTokens.countTokens() >= 3){
				String fixDescription = infoTokens.nextToken();
				String sLineToInsertAfter = infoTokens.nextToken();
				// An empty delimiter set returns the rest of the string, starting with the '|'
				// after the line number, so substring(1) drops that '|'; "d|5|a|b" gives "a|b".
				String textToInsert = infoTokens.nextToken("").substring(1);
				int lineToInsertAfter = 1;
				try{
					lineToInsertAfter= Integer.parseInt(sLineToInsertAfter);
				}
				catch (Exception e){
					
				}
				info = new InsertAdditionalCodeResolutionInfo(lineToInsertAfter, fixDescription, textToInsert);
				
			}
		}
		return info;
	}

}
