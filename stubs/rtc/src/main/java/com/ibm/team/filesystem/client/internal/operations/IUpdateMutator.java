/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.operations.IUpdateMutator, written from its callers in
 * the TPF RTC integration: writes updated items into the sandboxes.
 */
package com.ibm.team.filesystem.client.internal.operations;

public interface IUpdateMutator
{
}
