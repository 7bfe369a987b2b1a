package com.ibm.tpf.system.codecoverage.subsystem;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.LSFileAndLastModifiedTimestamp;
import com.ibm.tpf.system.codecoverage.util.LSResponseFromTPF;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * The code coverage subsystem of a TPF connection. Its filters are the code coverage collection
 * sessions, in the subsystem's own filter pool (as the debug sessions are); the children of a
 * session are the timestamp directories of its results on the TPF system, listed through the code
 * coverage connector service. The TPF system is always reached, so the subsystem is connected.
 */
public class TPFCodeCoverageSubsystem extends SubSystem
{
	/** The id of the subsystem configuration. */
	public static final String CONFIGURATION_ID = "com.ibm.tpf.system.codecoverage.configuration"; //$NON-NLS-1$

	public TPFCodeCoverageSubsystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService);
		setConfigurationId(CONFIGURATION_ID);
		setName("Code Coverage"); //$NON-NLS-1$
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

	/** @return the sessions, as filter references under this subsystem */
	public Object[] getChildren()
	{
		ISystemFilterPoolReferenceManager refs = getFilterPoolReferenceManager();
		return refs == null ? new Object[0] : refs.getSystemFilterReferences(this);
	}

	public boolean hasChildren()
	{
		return getChildren().length > 0;
	}

	public boolean isConnected()
	{
		return true;
	}

	/** The session of this name (alone or after the host alias and a dot), or null. */
	public Object getObjectWithAbsoluteName(String key)
	{
		Object[] children = getChildren();
		for (int i = 0; key != null && i < children.length; i++)
		{
			ISystemFilterReference ref = (ISystemFilterReference) children[i];
			if (key.equals(ref.getName()) || key.equals(getHostAliasName() + "." + ref.getName())) //$NON-NLS-1$
			{
				return ref;
			}
		}
		return null;
	}

	/** The host name (or address) of the TPF system. */
	public String getHostName()
	{
		return getHost().getHostName();
	}

	/**
	 * The timestamp directories of a session's results: the directories of the session's results
	 * folder on the TPF system whose names are timestamps (YYYYMMDDhhmmss), newest last as listed.
	 */
	public Object[] getTimestampDirectories(ISystemFilterReference sessionRef, IProgressMonitor monitor)
	{
		ISystemFilter session = sessionRef.getReferencedFilter();
		String[] strings = session.getFilterStrings();
		if (strings == null || strings.length == 0)
		{
			return new Object[0];
		}
		if (monitor != null)
		{
			monitor.subTask(Resources.TPFCodeCoverageSubsystem_resolvingFilter);
		}
		String filterString = strings[0];
		String sessionName = session.getName();
		String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(filterString, sessionName);
		Vector<Object> result = new Vector<Object>();
		try
		{
			LSResponseFromTPF listing = ((CodeCoverageConnectorService) getConnectorService()).listFiles(sessionName,
					filterString, directory, getHostName());
			Vector<LSFileAndLastModifiedTimestamp> files = listing == null ? null : listing.getLSFiles();
			for (int i = 0; files != null && i < files.size(); i++)
			{
				LSFileAndLastModifiedTimestamp file = files.elementAt(i);
				if (file.getFileName() != null && CodeCoverageUtil.getCalendarForTimestamp(file.getFileName()) != null)
				{
					result.add(new TPFCodeCoverageTimestampDirectory(this, file.getFileName(), file.getLastModified(),
							filterString, sessionName, session));
				}
			}
		}
		catch (RuntimeException e)
		{
			CodeCoveragePlugin.writeTrace(TPFCodeCoverageSubsystem.class.getName(),
					"Error listing the timestamp directories of session " + sessionName + ": " + e.getMessage(), 40); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result.toArray();
	}
}
