/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.operations.LoadDilemmaHandler, written from its callers in
 * the TPF RTC integration: what to do about problems met during a load.
 */
package com.ibm.team.filesystem.client.operations;

public class LoadDilemmaHandler
{
}
