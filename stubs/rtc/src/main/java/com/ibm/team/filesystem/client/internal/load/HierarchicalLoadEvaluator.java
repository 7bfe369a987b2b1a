/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.load.HierarchicalLoadEvaluator, written from its callers in
 * the TPF RTC integration: loads the items of a request with everything below them.
 */
package com.ibm.team.filesystem.client.internal.load;

import com.ibm.team.filesystem.client.internal.operations.ILoadEvaluator;

public class HierarchicalLoadEvaluator implements ILoadEvaluator
{
}
