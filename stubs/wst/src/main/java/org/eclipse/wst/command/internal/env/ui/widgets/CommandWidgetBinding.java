/*
 * Stand-in for the WST command framework: binds a dynamic wizard's fragments, pages and data
 * mappings.
 */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;

public interface CommandWidgetBinding
{
	CommandFragmentFactory create();

	void registerDataMappings(DataMappingRegistry dataRegistry);

	void registerWidgetMappings(WidgetRegistry widgetRegistry);
}
