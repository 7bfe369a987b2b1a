/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.RSECoreRegistry, written from its callers in
 * this project. It holds RSE's usual system types (Local, Linux, Unix, Windows)
 * and the z/OS and z/Linux types the project's code names, every one served from this machine as
 * the Local type is; further types come from extensions of org.eclipse.rse.core.systemTypes
 * (element systemType: id, name, label, description, or class = an IRSESystemType); an extension
 * type replaces the built-in type of the same id. It also keeps which types are disabled (in the
 * instance preferences of org.eclipse.rse, so it lasts across starts): the new-connection action
 * offers only enabled types.
 */
package org.eclipse.rse.internal.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.core.AbstractRSESystemType;
import org.eclipse.rse.core.IRSECoreRegistry;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.IRSESystemTypeProvider;
import org.eclipse.rse.core.PasswordPersistenceManager;

public class RSECoreRegistry implements IRSECoreRegistry
{
	public static final String SYSTEM_TYPES_EXTENSION_POINT = "org.eclipse.rse.core.systemTypes"; //$NON-NLS-1$

	private static RSECoreRegistry instance;

	private final Map<String, IRSESystemType> types = new LinkedHashMap<String, IRSESystemType>();

	/** Preference of org.eclipse.rse: the ids of the disabled system types, comma separated. */
	private static final String DISABLED_TYPES_PREFERENCE = "disabledSystemTypes"; //$NON-NLS-1$

	private final Set<String> disabled = new TreeSet<String>();

	private static class SystemType extends AbstractRSESystemType
	{
		SystemType(String id, String name, String label, String description)
		{
			super(id, name, label, description);
		}
	}

	private RSECoreRegistry()
	{
		add(new SystemType("org.eclipse.rse.systemtype.local", "Local", "Local", "This machine")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add(new SystemType("org.eclipse.rse.systemtype.linux", "Linux", "Linux", "Linux host")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add(new SystemType("org.eclipse.rse.systemtype.unix", "Unix", "Unix", "Unix host")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add(new SystemType("org.eclipse.rse.systemtype.windows", "Windows", "Windows", "Windows host")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add(new SystemType("com.ibm.etools.zos.system", "z/OS", "z/OS", "z/OS host")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add(new SystemType("com.ibm.etools.zlinux.system", "z/Linux", "z/Linux", "Linux on System z host")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry != null)
		{
			for (IConfigurationElement e : registry.getConfigurationElementsFor(SYSTEM_TYPES_EXTENSION_POINT))
			{
				try
				{
					Object made = e.getAttribute("class") != null //$NON-NLS-1$
							? e.createExecutableExtension("class") //$NON-NLS-1$
							: new SystemType(e.getAttribute("id"), e.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
									e.getAttribute("label"), e.getAttribute("description")); //$NON-NLS-1$ //$NON-NLS-2$
					IRSESystemType[] madeTypes = made instanceof IRSESystemTypeProvider
							? ((IRSESystemTypeProvider) made).getSystemTypesForRegistration()
							: new IRSESystemType[] { (IRSESystemType) made };
					for (IRSESystemType type : madeTypes == null ? new IRSESystemType[0] : madeTypes)
					{
						if (type != null && type.getId() != null)
						{
							types.put(type.getId(), type);
						}
					}
				}
				catch (Exception ex)
				{
					Platform.getLog(RSECoreRegistry.class).error("Cannot add system type " + e.getAttribute("id"), ex); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		IEclipsePreferences preferences = preferences();
		String saved = preferences == null ? "" : preferences.get(DISABLED_TYPES_PREFERENCE, ""); //$NON-NLS-1$ //$NON-NLS-2$
		for (String id : saved.split(",")) //$NON-NLS-1$
		{
			if (id.length() > 0)
			{
				disabled.add(id);
			}
		}
	}

	private static IEclipsePreferences preferences()
	{
		return Platform.isRunning() ? InstanceScope.INSTANCE.getNode("org.eclipse.rse") : null; //$NON-NLS-1$
	}

	public synchronized boolean isSystemTypeEnabled(IRSESystemType type)
	{
		return type != null && !disabled.contains(type.getId());
	}

	public synchronized void setSystemTypeEnabled(IRSESystemType type, boolean enabled)
	{
		if (type == null)
		{
			return;
		}
		boolean changed = enabled ? disabled.remove(type.getId()) : disabled.add(type.getId());
		if (!changed)
		{
			return;
		}
		IEclipsePreferences preferences = preferences();
		if (preferences != null)
		{
			preferences.put(DISABLED_TYPES_PREFERENCE, String.join(",", disabled)); //$NON-NLS-1$
			try
			{
				preferences.flush();
			}
			catch (Exception e)
			{
				Platform.getLog(RSECoreRegistry.class).error("Cannot save the disabled system types", e); //$NON-NLS-1$
			}
		}
	}

	private void add(IRSESystemType type)
	{
		if (type != null && type.getId() != null && !types.containsKey(type.getId()))
		{
			types.put(type.getId(), type);
		}
	}

	public static synchronized RSECoreRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new RSECoreRegistry();
		}
		return instance;
	}

	public IRSESystemType getSystemTypeById(String id)
	{
		if (id != null && id.equals(PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE.getId()))
		{
			return PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
		}
		return id == null ? null : types.get(id);
	}

	public IRSESystemType[] getSystemTypes()
	{
		return types.values().toArray(new IRSESystemType[types.size()]);
	}

	/**
	 * @param name a type's name, label or id (the default type of saved passwords included)
	 * @return the type, or null
	 */
	public IRSESystemType getSystemType(String name)
	{
		IRSESystemType byId = getSystemTypeById(name);
		if (byId != null || name == null)
		{
			return byId;
		}
		IRSESystemType dflt = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
		if (name.equals(dflt.getName()) || name.equals(dflt.getLabel()))
		{
			return dflt;
		}
		for (IRSESystemType type : types.values())
		{
			if (name.equals(type.getName()) || name.equals(type.getLabel()))
			{
				return type;
			}
		}
		return null;
	}
}
