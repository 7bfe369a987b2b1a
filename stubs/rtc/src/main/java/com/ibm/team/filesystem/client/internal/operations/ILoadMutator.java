/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.operations.ILoadMutator, written from its callers in
 * the TPF RTC integration: writes loaded items into a sandbox.
 */
package com.ibm.team.filesystem.client.internal.operations;

public interface ILoadMutator
{
}
