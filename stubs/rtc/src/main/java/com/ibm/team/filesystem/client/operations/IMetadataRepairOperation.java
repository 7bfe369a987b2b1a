/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.operations.IMetadataRepairOperation, written from its callers in
 * the TPF RTC integration: repairs the metadata of a sandbox.
 */
package com.ibm.team.filesystem.client.operations;

public interface IMetadataRepairOperation
{
}
