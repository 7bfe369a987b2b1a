/*
 * Stand-in for org.eclipse.cdt.internal.ui.preferences.OptionsConfigurationBlock (CDT), written
 * from its callers in this project: the key of a preference (a node qualifier and a key) and its
 * value stored in a scope, read through a working copy manager when one is given.
 */
package org.eclipse.cdt.internal.ui.preferences;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.ui.preferences.IWorkingCopyManager;

public class OptionsConfigurationBlock
{
	public static final class Key
	{
		private final String qualifier;
		private final String key;

		public Key(String qualifier, String key)
		{
			this.qualifier = qualifier;
			this.key = key;
		}

		public String getQualifier()
		{
			return qualifier;
		}

		public String getName()
		{
			return key;
		}

		/** @return the value stored in the scope, or null */
		public String getStoredValue(IScopeContext context, IWorkingCopyManager manager)
		{
			IEclipsePreferences node = context.getNode(qualifier);
			if (manager != null)
				node = manager.getWorkingCopy(node);
			return node.get(key, null);
		}
	}
}
