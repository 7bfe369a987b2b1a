package com.ibm.tpf.subsystem.debug.core;


import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * The debug subsystem of a TPF connection. Its filters are the debug sessions: each filter's
 * first filter string is the session's registration string. The sessions are the filters of the
 * session pool its configuration (TPFDebugSubSystemConfiguration) gave it, saved with that pool.
 * The TPF host is always reached, so the subsystem is always connected.
 */
public class TPFDbgSubSystem extends SubSystem implements
		ITPFSubSystem,ITPFDbgConstants {

	public TPFDbgSubSystem(IHost host, IConnectorService connectorService)
	{
		this(host, connectorService, "ibm.tpf.dbg"); //$NON-NLS-1$
		setName("Debug"); //$NON-NLS-1$
	}

	protected TPFDbgSubSystem(IHost host, IConnectorService connectorService, String configurationId)
	{
		super(host, connectorService);
		setConfigurationId(configurationId);
	}

	/** The pool of the subsystem's sessions (the first pool it refers to), or null. */
	public ISystemFilterPool getSessionPool()
	{
		ISystemFilterPoolReferenceManager refs = getFilterPoolReferenceManager();
		ISystemFilterPool[] pools = refs == null ? new ISystemFilterPool[0] : refs.getReferencedSystemFilterPools();
		return pools.length > 0 ? pools[0] : null;
	}

	/** @return the pool of the subsystem's sessions, which this connection alone has */
	public ISystemFilterPool getConnectionPrivateFilterPool(boolean createIfNotFound)
	{
		return getSessionPool();
	}

	public boolean hasChildren()
	{
		return getChildren().length > 0;
	}

	/** @return the sessions, as filter references under this subsystem */
	public Object[] getChildren()
	{
		ISystemFilterPoolReferenceManager refs = getFilterPoolReferenceManager();
		return refs == null ? new Object[0] : refs.getSystemFilterReferences(this);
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
