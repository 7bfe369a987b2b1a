/*
 * Part of the RSE stand-in: the property tester of the Remote Systems view's objects, so that
 * contributions (property pages, menus) can ask which subsystem an object belongs to.
 * Property org.eclipse.rse.subsystemConfigurationId: the configuration id of the subsystem, or of
 * the subsystem of a filter reference, equals the expected value.
 */
package org.eclipse.rse.internal.ui.view;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemViewPropertyTester extends PropertyTester
{
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		if (!"subsystemConfigurationId".equals(property)) //$NON-NLS-1$
		{
			return false;
		}
		ISubSystem subSystem = receiver instanceof ISubSystem ? (ISubSystem) receiver
				: receiver instanceof ISystemFilterReference ? ((ISystemFilterReference) receiver).getSubSystem() : null;
		return subSystem != null && expectedValue != null && expectedValue.toString().equals(subSystem.getConfigurationId());
	}
}
