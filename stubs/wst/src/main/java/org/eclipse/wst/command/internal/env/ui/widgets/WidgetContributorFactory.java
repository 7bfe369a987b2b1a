/*
 * Stand-in for the WST command framework: makes a page's widget contributor.
 */
package org.eclipse.wst.command.internal.env.ui.widgets;

public interface WidgetContributorFactory
{
	WidgetContributor create();
}
