/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.operations.UpdateDilemmaHandler, written from its callers in
 * the TPF RTC integration: what to do about problems met during an update.
 */
package com.ibm.team.filesystem.client.operations;

public class UpdateDilemmaHandler
{
}
