/*
 * Stand-in for the Installation Manager interface com.ibm.cic.common.core.model.IIdentity, written
 * from its callers in this project: the id of an offering.
 */
package com.ibm.cic.common.core.model;

public interface IIdentity
{
	public String getId();
}
