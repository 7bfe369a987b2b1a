/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.operations.IDownloadListener, written from its callers in
 * the TPF RTC integration: told of downloaded contents.
 */
package com.ibm.team.filesystem.client.operations;

public interface IDownloadListener
{
}
