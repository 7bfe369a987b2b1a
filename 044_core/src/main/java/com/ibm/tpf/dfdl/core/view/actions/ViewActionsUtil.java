package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.miner.ILoadFileParsingSubsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Static helpers that find the remote file subsystem and the load file parsing subsystem for a
 * TDDT load file.
 */
public class ViewActionsUtil {

	public static final String DFDL_EDITOR_ID = "com.ibm.dfdl.ui.DFDLEditor"; //$NON-NLS-1$
	public static final String XML_EDITOR_ID = "org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart"; //$NON-NLS-1$
	public static final String TEXT_EDITOR_ID = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
	public static final String VIEW_ACTIONS_PACKAGE_ID = "com.ibm.tpf.dfdl.core.view.actions"; //$NON-NLS-1$
	
	/**
	 * Gets the remote file subsystem that contains the parent folder of the load file.
	 * 
	 * @param loadfileCP  ConnectionPath of the load file to find IRemoteFile SubSystem for
	 * 
	 * @return  IRemoteFileSubSystem instance for this ConnectionPath
	 */
	public static IRemoteFileSubSystem getRemoteFileSubSystem(ConnectionPath loadfileCP) {
		
		// Find the parent folder of the load file
		LocateRemoteFileResult searchResult = ConnectionManager.getIRemoteFileFromConnectionPath(loadfileCP, true, true);
		IRemoteFile parentFolder = searchResult.getConnectedResult();

		// When the lookup fails, a trace is written, and the lookup's error text is sent to the
		// plugin output if there is any.
		if (parentFolder == null) {
			TPFDFDLCorePlugin.writeTrace(RefreshProjectAction.class.getName(), 
					"Null is return from getIRemoteFileFromConnectionPath " + loadfileCP.getUNCName(), 275, //$NON-NLS-1$
					Thread.currentThread()); 
			
			String error_reason = searchResult.getErrorWithResolution(true);
			if (error_reason != null) {
			  TPFDFDLCorePlugin.getDefault().write(error_reason);
			}
			// A null result here can be passed straight to getLoadFileParsingSubSystem, which
			// turns it into null as well.
			return null;
		}
		IRemoteFileSubSystem ss = parentFolder.getParentRemoteFileSubSystem();
		
		return ss;
	}
	
	/**
	 * Gets the ILoadFileParsingSubsystem that corresponds to the given IRemoteFileSubSystem.
	 * Assumes that the IRemoteFileSubSystem's host contains only one ILoadFileParsingSubSystem.
	 * 
	 * @param ss IRemoteFileSubSystem that is on the same host as the ILoadFileParsingSubsystem
	 * @return ILoadFileParsingSubsystem for the Host that corresponds to the IRemoteFileSubSystem
	 */
	public static ILoadFileParsingSubsystem getLoadFileParsingSubSystem(IRemoteFileSubSystem ss) {
		
		// A null subsystem gives null, so a failed getRemoteFileSubSystem call can be chained
		// without a check.
		if (ss == null) {
			return null;
		}
		
		try {
			IHost host = ss.getHost();		
			ISubSystem[] hostSS = host.getSubSystems();
			for (int i = 0; i < hostSS.length; i++) {
				ISubSystem curSS = hostSS[i];
				// Null entries in the host's subsystem list are skipped.
				if (curSS == null) {
					continue;
				}
				// The first subsystem with this configuration id that also implements
				// ILoadFileParsingSubsystem is returned. A subsystem with the matching id but
				// another type is passed over.
				if (curSS.getConfigurationId().equals("com.ibm.tpf.dfdl.core.loadfile.subsysConf")) { //$NON-NLS-1$
						if (curSS instanceof ILoadFileParsingSubsystem) {
							return (ILoadFileParsingSubsystem)curSS;
						} else {
							continue;
						}
				}
			}
		} catch (Exception e) {
			// Any exception is printed and treated as not found, so the method returns null.
			e.printStackTrace();
		}
		
		return null;
	}
}
