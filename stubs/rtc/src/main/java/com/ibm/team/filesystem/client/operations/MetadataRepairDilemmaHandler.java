/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.operations.MetadataRepairDilemmaHandler, written from its callers in
 * the TPF RTC integration: what to do about problems met repairing metadata.
 */
package com.ibm.team.filesystem.client.operations;

public class MetadataRepairDilemmaHandler
{
}
