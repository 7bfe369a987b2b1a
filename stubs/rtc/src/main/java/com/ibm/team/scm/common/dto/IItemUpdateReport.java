/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.scm.common.dto.IItemUpdateReport, written from its callers in
 * the TPF RTC integration: the update of one item.
 */
package com.ibm.team.scm.common.dto;

public interface IItemUpdateReport
{
}
