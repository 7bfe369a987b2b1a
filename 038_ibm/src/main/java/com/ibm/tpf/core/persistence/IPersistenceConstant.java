/*
 * Indexes into the ID array, one cell per attribute: property, host name, project, file name,
 * path, user ID and connection type.
 */
package com.ibm.tpf.core.persistence;

public interface IPersistenceConstant {

	public static int IDArray_PROPERTY_CELL = 0;
	public static int IDArray_HOSTNAME_CELL = 1;
	public static int IDArray_PROJECT_CELL = 2;
	public static int IDArray_FILE_NAME_CELL = 3;
	public static int IDArray_FILE_PATH_CELL = 4;
	public static int IDArray_USER_ID_CELL = 5;
	public static int IDArray_CONN_TYPE_CELL = 6;
	
}
