/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.IFileOptions, written from its callers in
 * the TPF RTC integration: the options of a content read or write.
 */
package com.ibm.team.filesystem.client.internal;

public interface IFileOptions
{
}
