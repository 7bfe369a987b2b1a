/*
 * Pads PUT levels below ten with a leading zero, so 5 becomes "05".
 */
package com.ibm.lpex.hlasm.instructions;

public abstract class AbstractPUTLevel implements IPUTLevel
{

	protected String massagePUT(int put)
	{
		if (put < 10)
			return "0" + put; //$NON-NLS-1$
		else 
			return put +""; //$NON-NLS-1$
	}
	
}
