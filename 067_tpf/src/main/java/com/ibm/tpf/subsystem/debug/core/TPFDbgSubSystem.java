package com.ibm.tpf.subsystem.debug.core;


import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.IPropertySetContainer;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.core.filters.SystemFilterPool;

/**
 * The debug subsystem of a TPF connection. Its filters are the debug sessions: each filter's
 * first filter string is the session's registration string. The sessions are kept in a property
 * set of the host, so they are saved with it. The TPF host is always reached, so the subsystem is
 * always connected.
 */
public class TPFDbgSubSystem extends SubSystem implements
		ITPFSubSystem,ITPFDbgConstants {

	private final SystemFilterPool sessionPool;

	public TPFDbgSubSystem(IHost host, IConnectorService connectorService)
	{
		this(host, connectorService, "com.ibm.tpf.system.core.debug"); //$NON-NLS-1$
		setName("Debug"); //$NON-NLS-1$
	}

	protected TPFDbgSubSystem(IHost host, IConnectorService connectorService, String configurationId)
	{
		super(host, connectorService);
		setConfigurationId(configurationId);
		sessionPool = new SystemFilterPool(host == null ? configurationId : host.getAliasName());
		restoreSessions();
		sessionPool.setChangeListener(this::saveSessions);
	}

	/** The name of the host's property set that holds this subsystem's sessions. */
	private String sessionSetName()
	{
		return getConfigurationId() + ".sessions"; //$NON-NLS-1$
	}

	private void restoreSessions()
	{
		if (getHost() instanceof IPropertySetContainer)
		{
			IPropertySet set = ((IPropertySetContainer) getHost()).getPropertySet(sessionSetName());
			if (set != null)
			{
				String[] names = set.getPropertyKeys();
				for (int i = 0; i < names.length; i++)
				{
					String strings = set.getPropertyValue(names[i]);
					sessionPool.createSystemFilter(names[i], strings == null || strings.length() == 0 ? null : strings.split("\n")); //$NON-NLS-1$
				}
			}
		}
	}

	private void saveSessions()
	{
		if (getHost() instanceof IPropertySetContainer)
		{
			IPropertySet set = ((IPropertySetContainer) getHost()).createPropertySet(sessionSetName());
			ISystemFilter[] filters = sessionPool.getSystemFilters();
			for (int i = 0; i < filters.length; i++)
				set.addProperty(filters[i].getName(), String.join("\n", filters[i].getFilterStrings())); //$NON-NLS-1$
			getHost().commit();
		}
	}

	/** The pool of the subsystem's sessions. */
	public ISystemFilterPool getSessionPool()
	{
		return sessionPool;
	}

	/** @return the pool of the subsystem's sessions, which this connection alone has */
	public ISystemFilterPool getConnectionPrivateFilterPool(boolean createIfNotFound)
	{
		return sessionPool;
	}

	public ISystemFilterPoolReferenceManager getFilterPoolReferenceManager()
	{
		return new ISystemFilterPoolReferenceManager()
		{
			public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem)
			{
				ISystemFilter[] filters = sessionPool.getSystemFilters();
				ISystemFilterReference[] refs = new ISystemFilterReference[filters.length];
				for (int i = 0; i < filters.length; i++)
					refs[i] = new SystemFilterReference(filters[i], subSystem);
				return refs;
			}
		};
	}

	public boolean hasChildren()
	{
		return sessionPool.getSystemFilters().length > 0;
	}

	/** @return the sessions, as filter references under this subsystem */
	public Object[] getChildren()
	{
		return getFilterPoolReferenceManager().getSystemFilterReferences(this);
	}

	public String getObjectKey(Object object) {
		
		return null;
	}
	public Object getObjectWithKey(String key) {
		
		return null;
	}

	public boolean isConnected()
	{
		return true;
	}
	
    public Object getObjectWithAbsoluteName(String key)
    throws Exception
    {
       Object filterRef = this.getFilterReferenceWithAbsoluteName(key);
       if (filterRef != null)
         return filterRef;
      return null;
    }

    /**
     * @param key a session name, alone or after the host alias and a dot
     * @return the reference to the session, or null
     */
    public ISystemFilterReference getFilterReferenceWithAbsoluteName(String key)
    {
    	if (key == null)
    		return null;
    	Object[] children = getChildren();
    	for (int i = 0; i < children.length; i++)
    	{
    		ISystemFilterReference ref = (ISystemFilterReference) children[i];
    		if (key.equals(ref.getName()) || key.equals(getHostAliasName() + "." + ref.getName())) //$NON-NLS-1$
    			return ref;
    	}
    	return null;
    }

}
