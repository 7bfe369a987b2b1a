/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.repository.rcp.ui.utils.WidgetFactoryContext, written from its callers in
 * the TPF RTC integration: how the parts of a page make their widgets.
 */
package com.ibm.team.repository.rcp.ui.utils;

public class WidgetFactoryContext
{
}
