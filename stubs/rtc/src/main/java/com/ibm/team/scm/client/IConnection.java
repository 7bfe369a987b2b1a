/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.scm.client.IConnection, written from its callers in
 * the TPF RTC integration: a connection to a repository workspace.
 */
package com.ibm.team.scm.client;

public interface IConnection
{
}
