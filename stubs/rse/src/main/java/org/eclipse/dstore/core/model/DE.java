/*
 * Stand-in for RSE's org.eclipse.dstore.core.model.DE, written from its callers in this project:
 * the indexes of a DataElement's attributes, and the element types the stand-in DataStore uses.
 */
package org.eclipse.dstore.core.model;

public class DE
{
	public static final int A_TYPE = 0;
	public static final int A_ID = 1;
	public static final int A_NAME = 2;
	public static final int A_VALUE = 3;
	public static final int A_SOURCE = 4;
	static final int A_SIZE = 5;

	public static final String T_OBJECT_DESCRIPTOR = "objectdescriptor"; //$NON-NLS-1$
	public static final String T_COMMAND_DESCRIPTOR = "commanddescriptor"; //$NON-NLS-1$
	public static final String T_COMMAND = "command"; //$NON-NLS-1$
	public static final String T_STATUS = "status"; //$NON-NLS-1$
	public static final String T_ARGUMENT = "argument"; //$NON-NLS-1$
}
