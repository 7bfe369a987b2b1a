/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.operations.BackupDilemmaHandler, written from its callers in
 * the TPF RTC integration: what to do when a backup cannot be made.
 */
package com.ibm.team.filesystem.client.operations;

public class BackupDilemmaHandler
{
}
