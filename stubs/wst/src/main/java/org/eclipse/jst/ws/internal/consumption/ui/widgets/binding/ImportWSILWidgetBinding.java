/*
 * Stand-in for the JST WSIL import binding: a WSIL page and the wrapper command, the page's
 * GenWSILArguments handed to the command's Args.
 */
package org.eclipse.jst.ws.internal.consumption.ui.widgets.binding;

import org.eclipse.jst.ws.internal.consumption.ui.wsil.AddWSDLToWSILWrapperCommand;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

/**
 * Runs only the wrapper command with no page or mappings; the JST binding adds the WSIL page and
 * maps its arguments.
 */
public class ImportWSILWidgetBinding implements CommandWidgetBinding
{
	public CommandFragmentFactory create()
	{
		return new CommandFragmentFactory() {
			public CommandFragment create()
			{
				SequenceFragment root = new SequenceFragment();
				root.add(new SimpleFragment(new AddWSDLToWSILWrapperCommand(), "")); //$NON-NLS-1$
				return root;
			}
		};
	}

	public void registerDataMappings(DataMappingRegistry dataRegistry)
	{
	}

	public void registerWidgetMappings(WidgetRegistry widgetRegistry)
	{
	}
}
