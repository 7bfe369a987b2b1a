package com.ibm.tpf.lpex.editor.sql;

/**
 * This class defines the image constants used in this plugin
 * <br><br><b>Class Description</b><br>
 * IImageConstants class is used to define constants used in the TPF Editor
 * 
 */ 
public interface IImageConstants
{
	
		
	/**
	 * Relative to the "icons/" folder, matching the paths EditorSQLPlugin registers.
	 */
	public static final String SQL_SECTION = "obj16/sql_category.gif"; //$NON-NLS-1$
	public static final String SQL_ITEM = "obj16/sql_item.gif"; //$NON-NLS-1$
	

	

	
}
