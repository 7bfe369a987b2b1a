package com.ibm.tpf.ztpf.migration.results;

public class PJ29218hBeginFixMigrationResolutionInfo {
	private String originalOperands = null;
	private String indent = null;
	
	private final static String S_INFO_SEPARATOR = "|";

	public PJ29218hBeginFixMigrationResolutionInfo(String originalOperands, String indent){
		this.originalOperands = originalOperands;
		this.indent = indent;
		
	}
	
	public String getOriginalOperands() {
    	return originalOperands;
    }
	
	public String getSaveInfo(){
		// The indent comes first. Reading splits only on the first '|', so the operands may
		// contain '|'.
		return indent + S_INFO_SEPARATOR+ originalOperands;
	}
	
	/**
	 * @param savedValues the persisted values for this object
	 * @return an object usually with the indent and the original operands, its not really valid with
	 * just the operands
	 */
	public static PJ29218hBeginFixMigrationResolutionInfo getInfoFromSavedValues(String savedValues){
		PJ29218hBeginFixMigrationResolutionInfo info = null;
		String indent = "";
		String originalOperands = "";
		if (savedValues != null){
			// E.g. "  |NAME=X" gives indent "  " and operands "NAME=X".
			int indentInfoEnd = savedValues.indexOf(S_INFO_SEPARATOR);
			if (indentInfoEnd >= 0){
				indent = savedValues.substring(0, indentInfoEnd);
				if (savedValues.length() > indentInfoEnd)
					originalOperands = savedValues.substring(indentInfoEnd+1);// should be the original operands 
			}
			else{
				// With no separator the whole value is taken as operands, and the indent stays
				// empty.
				originalOperands = savedValues;
			}
			info = new PJ29218hBeginFixMigrationResolutionInfo(originalOperands, indent);
		}
		return info;
	}
	
	public String getOriginalIndent() {
    	return indent;
    }
}
