/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.ResourceType, written from its callers in
 * the TPF RTC integration: the kinds of item in a sandbox.
 */
package com.ibm.team.filesystem.client;

public enum ResourceType
{
	FILE, FOLDER, SYMBOLIC_LINK
}
