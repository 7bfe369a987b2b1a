package com.ibm.tpf.performance.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.performance.PerformanceMessages;
import com.ibm.tpf.subsystem.debug.core.TPFPASubSystem;
import com.ibm.tpf.util.EnvVarResolver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.PropertySet;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Display;

/**
 * Adds a menu action that downloads the trace file of the selected session in a background job.
 */
public class DownloadTraceFileAction extends SystemBaseAction
{
	public DownloadTraceFileAction()
	{
		super(PerformanceMessages.downloadTraceAction_text,
				PerformanceMessages.downloadTraceAction_tooltip,
				Display.getCurrent().getActiveShell());
	}

	public void run()
	{
		final IStructuredSelection selection = getSelection();
		
		// The download runs as a job off the UI thread, so the selection is captured before
		// scheduling and read only inside the job.
		Job downloadTraceFileJob = new Job(PerformanceMessages.downloadTraceAction_text)
		{
			protected IStatus run(IProgressMonitor mon)
			{
				// start a progress monitor
				mon.beginTask(PerformanceMessages.downloadTraceActionJob_taskName, 2);
				// Two work units, one before and one after the download. Cancellation is checked
				// only between steps and cannot stop a download already running.
				mon.worked(1);
				if (mon.isCanceled())
				{
					return Status.CANCEL_STATUS;
				}
				downloadSelectedTraceFile(selection);
				mon.worked(1);
				if (mon.isCanceled())
				{
					return Status.CANCEL_STATUS;
				}
				mon.done();
				return Status.OK_STATUS;
			}
		};
		downloadTraceFileJob.setUser(true); // set to user initiated
		downloadTraceFileJob.schedule();
	}
	
	private static PreferencePersistenceManager prefManager = PreferencePersistenceManager.getInstance(); 
	private static IDObject id;
	private static Map<String, String> defaultValue; 
	
	/**
	 * Links the preference manager to the default manager before any property lookup in this
	 * class.
	 */
	static
	{
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance(); 
		prefManager.setLink(defaultManager);
		
		id = new IDObject();
		id.setPropertyID("com.ibm.tpf.performance"); //$NON-NLS-1$
		defaultValue = new HashMap<String, String>();
	    defaultValue.put("download.location", "%TPFPROJ%\\trace"); //$NON-NLS-1$ //$NON-NLS-2$
	    defaultValue.put("tftp.mode", Boolean.toString(true)); //$NON-NLS-1$
	    defaultValue.put("tftp.path", "/usr"); //$NON-NLS-1$ //$NON-NLS-2$
	    defaultValue.put("tftp.port", "69"); //$NON-NLS-1$ //$NON-NLS-2$
	    defaultValue.put("ftp.path", "/usr"); //$NON-NLS-1$ //$NON-NLS-2$
	    defaultValue.put("ftp.port", "21"); //$NON-NLS-1$ //$NON-NLS-2$
	    defaultValue.put("PA.connection.timeout", "30");
	}
	

	/**
	 * Returns null when the first selected element is not a filter reference or the local folder
	 * is rejected. Otherwise it returns whatever the trace download returns.
	 */
	static public File downloadSelectedTraceFile(IStructuredSelection selection)
	{
		Object selectedSession = selection.getFirstElement();
		if (selectedSession instanceof SystemFilterReference)
		{
			SystemFilterReference session = (SystemFilterReference) selectedSession;
			TPFPASubSystem parentSubSystem = (TPFPASubSystem) session.getSubSystem();
			
			boolean tftp = isTFTPTransferMode(parentSubSystem);
			String remoteFolder = null;
			int port = 0;
			
			// 1 = TFTP, 2 = FTP
			int transferMode;
			if (tftp)
			{
				// The transfer-mode codes 1 and 2 are the values passed to the trace download.
				transferMode = 1;
				remoteFolder = getStringProperty(parentSubSystem, "tftp.path"); //$NON-NLS-1$
				port = getIntegerProperty(parentSubSystem, "tftp.port");
			}
			else
			{
				transferMode = 2;
				remoteFolder = getStringProperty(parentSubSystem, "ftp.path"); //$NON-NLS-1$
				port = getIntegerProperty(parentSubSystem, "ftp.port");
			}
					
			// now we have the folder, need to get the file from the '|' separated filter string
			String filter = session.getReferencedFilter().getFilterStrings()[0];
			String[] filterString = filter.split("\\|"); //$NON-NLS-1$
			String filePath = filterString[7];
			// When the filter carries a workstation name, every later field shifts by one, so the
			// file name is field 8 instead of 7.
			if (filter.indexOf("WORKSTATIONNAME=") > -1) //$NON-NLS-1$
			{
				filePath = filterString[8];
			}
			// "NOTRACE" means no name was given, so the fixed name PATrace.trc is fetched from
			// the configured folder.
			if (filePath == null || filePath.equals("NOTRACE"))  //$NON-NLS-1$
			{
				filePath = "PATrace.trc"; //$NON-NLS-1$
			}
			else 
			{
				// if we get a full path, we will only download the file 
				String fileNameOnly = ConnectionPath.getFileNameOnly(filePath);
				// A name with a folder part replaces the configured folder with that folder. Only the
				// bare name is kept as the file to fetch.
				if (!filePath.equals(fileNameOnly))
				{
					// we've got a full path here
					remoteFolder = ConnectionPath.getFilePathOnly(filePath);
					filePath = fileNameOnly;
				}
				
				// make sure the file name has '.trc'
				if (filePath != null && !filePath.endsWith(".trc")) //$NON-NLS-1$
				{
					// For example, "run1" becomes "run1.trc".
					filePath += ".trc"; //$NON-NLS-1$
				}
			}
			
			// resolve any environment variable here
	    	String localFolder = EnvVarResolver.getInstance().resolveAllVariables(getStringProperty(parentSubSystem, "download.location"));
	    	try
	    	{
	           ConnectionPath path = ConnectionManager.createConnectionPath(localFolder, ConnectionPath.IS_DIRECTORY);
			   return TraceActionUtil.downloadTrace(transferMode, parentSubSystem, remoteFolder, port, filePath, path);
	    	}
			catch (InvalidConnectionInformationException e)
			{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * A setting the subsystem keeps for a vendor (its property set of that name), or null.
	 */
	public static String getVendorAttribute(TPFPASubSystem subSystem, String vendor, String key)
	{
		IPropertySet set = subSystem.getPropertySet(vendor);
		return set == null ? null : set.getPropertyValue(key);
	}

	/**
	 * Keeps a setting in the subsystem's property set of the vendor; a null value clears it.
	 */
	public static void setVendorAttribute(TPFPASubSystem subSystem, String vendor, String key, String value)
	{
		IPropertySet set = subSystem.getPropertySet(vendor);
		if (set == null)
		{
			set = new PropertySet(vendor);
			subSystem.addPropertySet(set);
		}
		set.addProperty(key, value);
	}

	/**
	 * Lookup order is the subsystem attribute, then the stored preference, then the built-in
	 * default. The value must be decimal integer text.
	 */
	protected static int getIntegerProperty(TPFPASubSystem subSystem, String key)
	{
		String rseValue = getVendorAttribute(subSystem, "com.ibm.tpf.performance", key); //$NON-NLS-1$
		String prefValue = (String) prefManager.get(id, key);
		
		if (rseValue != null)
		{
			return Integer.parseInt(rseValue);
		}
		else if (prefValue != null)
		{
			return Integer.parseInt(prefValue);
		}
		else
		{
			return Integer.parseInt(defaultValue.get(key));
		}
	}

	/**
	 * Same lookup order as for integers, returned as text. It is null when no level holds the key.
	 */
	protected static String getStringProperty(TPFPASubSystem subSystem, String key)
	{
		String rseValue = getVendorAttribute(subSystem, "com.ibm.tpf.performance", key); //$NON-NLS-1$
		String prefValue = (String) prefManager.get(id, key);
		
		if (rseValue != null)
		{
			return rseValue;
		}
		else if (prefValue != null)
		{
			return prefValue;
		}
		else
		{
			return defaultValue.get(key);
		}
	}
	
	/**
	 * A subsystem attribute decides directly. Otherwise TFTP is on when any nested list in the
	 * stored "buttons" preference contains "tftp.mode". With no such preference it falls back to
	 * the default of true.
	 */
	private static boolean isTFTPTransferMode(TPFPASubSystem subSystem)
	{
		String rseValue = getVendorAttribute(subSystem, "com.ibm.tpf.performance", "tftp.mode");
		if (rseValue != null)
			return Boolean.parseBoolean(rseValue);
		
		Vector values = (Vector) prefManager.get(id, "buttons");
		if (values == null || values.size() <= 0)
		{
			return Boolean.parseBoolean(defaultValue.get("tftp.mode"));
		}
		else
		{
			for (int i = 0; i < values.size(); i++)
			{
				Object obj = values.get(i);
				if (obj instanceof Vector)
				{
					Vector buttonList = (Vector)obj;
					for (int j = 0; j < buttonList.size(); j++)
					{
						obj = buttonList.get(j);
						if (obj instanceof String)
						{
							String value = (String) obj;
							if (value.equals("tftp.mode"))
								return true;
						}
					}
				}
			}
			return false;
		}
	}

}
