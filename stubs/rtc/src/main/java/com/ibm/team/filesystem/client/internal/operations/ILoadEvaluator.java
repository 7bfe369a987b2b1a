/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.operations.ILoadEvaluator, written from its callers in
 * the TPF RTC integration: decides which items of a load request are loaded.
 */
package com.ibm.team.filesystem.client.internal.operations;

public interface ILoadEvaluator
{
}
