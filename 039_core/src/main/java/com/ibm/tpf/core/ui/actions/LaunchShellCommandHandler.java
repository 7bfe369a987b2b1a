/*
 * Runs the remote shell command action on a remote folder taken from the first selected element of
 * a command event. A project filter is turned into a remote file by matching its first filter
 * string's host name against the registry's hosts and looking up its path. A folder gives its base
 * remote file directly. One action is built on first use and reused, with its selection replaced
 * before each run, and nothing runs when no remote folder results.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.remote.project.common.filters.ILogicalFilterString;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;

import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.shells.ui.actions.SystemCommandAction;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.handlers.HandlerUtil;

public class LaunchShellCommandHandler extends AbstractHandler {

	private SystemCommandAction _launchAction = null;

	public Object execute(ExecutionEvent event) throws ExecutionException {

		if (_launchAction == null)
			_launchAction = new SystemCommandAction(
					SystemBasePlugin.getActiveWorkbenchShell(), true);

		IStructuredSelection sel = (IStructuredSelection) HandlerUtil
				.getCurrentSelection(event);

		// Only the first element counts; an empty selection yields null, which matches neither
		// type, so nothing runs.
		Object obj = sel.getFirstElement();
		IRemoteFile tgtDir = null;

		if (obj instanceof TPFProjectFilter) {

			tgtDir = convertToRemoteTargetFolder((TPFProjectFilter) obj);

		} else if (obj instanceof TPFFolder) {

			tgtDir = convertToRemoteTargetFolder((TPFFolder) obj);
		}

		if (tgtDir != null) {

			// The action sees a selection holding the remote folder instead of the element the
			// user picked.
			StructuredSelection adaptedSelection = new StructuredSelection(
					tgtDir);

			_launchAction.updateSelection(adaptedSelection);
			_launchAction.run();
		}

		return null;
	}

	private IRemoteFile convertToRemoteTargetFolder(TPFProjectFilter filter) {

		Vector<ILogicalFilterString> fltStrs = filter.getFilterStrings();
		// Only the first filter string is used; an empty vector makes get throw.
		ILogicalFilterString fs = fltStrs.get(0);
		String path = fs.getPath();
		String hostname = fs.getHostname();
		IHost host = null;
		IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();

		// The loop stops at the first host whose host name equals the filter's, so duplicate names
		// resolve to the earliest registered host.
		for (int i = 0; i < hosts.length && host == null; ++i) {
			IHost chost = hosts[i];
			if (hostname.equals(chost.getHostName())) {
				host = chost;
			}
		}

		// No matching host means no target, and execute then skips running the action.
		if (host == null) {
			return null;
		}

		IRemoteFileSubSystem ss = RemoteFileUtility.getFileSubSystem(host);

		try {
			IRemoteFile rf = ss.getRemoteFileObject(path,
					new NullProgressMonitor());

			return rf;
		} catch (SystemMessageException e) {
			// ignore
		}

		// Reached when the path lookup throws SystemMessageException.
		return null;
	}

	private IRemoteFile convertToRemoteTargetFolder(TPFFolder folder) {

		IRemoteFile rf = folder.getBaseIRemoteFile();

		return rf;
	}

}
