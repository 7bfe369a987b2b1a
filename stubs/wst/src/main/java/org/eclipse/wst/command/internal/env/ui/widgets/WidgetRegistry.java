/*
 * Stand-in for the WST command framework: the pages of a dynamic wizard by widget id.
 */
package org.eclipse.wst.command.internal.env.ui.widgets;

import java.util.HashMap;
import java.util.Map;

public class WidgetRegistry
{
	public static class Entry
	{
		public final String name, description;

		public final WidgetContributorFactory factory;

		Entry(String name, String description, WidgetContributorFactory factory)
		{
			this.name = name;
			this.description = description;
			this.factory = factory;
		}
	}

	private final Map<String, Entry> entries = new HashMap<String, Entry>();

	public void add(String id, String name, String description, WidgetContributorFactory factory)
	{
		entries.put(id, new Entry(name, description, factory));
	}

	public Entry get(String id)
	{
		return entries.get(id);
	}
}
