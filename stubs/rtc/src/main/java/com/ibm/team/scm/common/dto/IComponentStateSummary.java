/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.scm.common.dto.IComponentStateSummary, written from its callers in
 * the TPF RTC integration: the state of a component in a workspace.
 */
package com.ibm.team.scm.common.dto;

public interface IComponentStateSummary
{
}
