/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.common.internal.dto.FileAreaUpdateReport2, written from its callers in
 * the TPF RTC integration: what an update changed in the copy file areas.
 */
package com.ibm.team.filesystem.common.internal.dto;

public class FileAreaUpdateReport2
{
}
