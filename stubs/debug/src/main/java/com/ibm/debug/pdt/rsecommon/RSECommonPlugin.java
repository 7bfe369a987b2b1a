/*
 * Stand-in for com.ibm.debug.pdt.rsecommon.RSECommonPlugin (IBM debugger PDT, RSE support),
 * written from its callers in this project. RSE serves every host from this machine (the RSE
 * stand-in), so a connection's files are this machine's files: the copy of a file is the file
 * itself, and the browse dialog picks a file of this machine.
 */
package com.ibm.debug.pdt.rsecommon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class RSECommonPlugin {

	public static IRemoteFileMgr getRemoteFileMgr() {
		return new LocalFileMgr();
	}

	public static IBrowseDialogDelegate getRemoteBrowseDialog() {
		return new LocalBrowseDialog();
	}

	static IHost findHost(String profile, String connection) {
		for (IHost h : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			if (h.getAliasName().equals(connection) && (profile == null || profile.equals(h.getSystemProfileName()))) {
				return h;
			}
		}
		return null;
	}

	private static class LocalFileMgr implements IRemoteFileMgr {
		public HashMap getAvailableProfiles() {
			HashMap<String, List<String>> lists = new HashMap<String, List<String>>();
			for (IHost h : RSECorePlugin.getTheSystemRegistry().getHosts()) {
				lists.computeIfAbsent(h.getSystemProfileName(), k -> new ArrayList<String>()).add(h.getAliasName());
			}
			HashMap<String, String[]> out = new HashMap<String, String[]>();
			for (String p : lists.keySet()) {
				out.put(p, lists.get(p).toArray(new String[0]));
			}
			return out;
		}

		public String copyRequiredExternalFiles(String profile, String connection, String path) throws Exception {
			if (findHost(profile, connection) == null) {
				throw new Exception("Connection " + connection + " of profile " + profile + " not found"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return new File(path).isFile() ? path : null;
		}

		public String[] getAnyLocalConnection() {
			for (IHost h : RSECorePlugin.getTheSystemRegistry().getHosts()) {
				if (h.getSystemType() != null && h.getSystemType().isLocal()) {
					return new String[] { h.getSystemProfileName(), h.getAliasName() };
				}
			}
			return null;
		}

		public boolean isConnectionLocal(String profile, String connection) {
			IHost h = findHost(profile, connection);
			return h == null || (h.getSystemType() != null && h.getSystemType().isLocal());
		}
	}

	private static class LocalBrowseDialog implements IBrowseDialogDelegate {
		private String fProfile;
		private String fConnection;
		private String fInitialPath;
		private String fSelected;

		public void setDefaultConnection(String profile, String connection) {
			fProfile = profile;
			fConnection = connection;
		}

		public void setInitialSelection(String profile, String connection, String path, boolean isDirectory) {
			setDefaultConnection(profile, connection);
			fInitialPath = path;
		}

		public int open(boolean directoriesOnly, String[] extensions) {
			Shell shell = Display.getDefault().getActiveShell();
			if (shell == null) {
				shell = new Shell(Display.getDefault());
			}
			if (directoriesOnly) {
				DirectoryDialog d = new DirectoryDialog(shell);
				if (fInitialPath != null) {
					d.setFilterPath(fInitialPath);
				}
				fSelected = d.open();
			} else {
				FileDialog d = new FileDialog(shell, SWT.OPEN);
				if (extensions != null) {
					String[] filters = new String[extensions.length];
					for (int i = 0; i < extensions.length; i++) {
						filters[i] = "*." + extensions[i]; //$NON-NLS-1$
					}
					d.setFilterExtensions(filters);
				}
				if (fInitialPath != null) {
					d.setFileName(fInitialPath);
				}
				fSelected = d.open();
			}
			return fSelected == null ? 1 : 0;
		}

		public HashMap getSelectionInfo() {
			HashMap<String, Object> info = new HashMap<String, Object>();
			if (fSelected != null) {
				File f = new File(fSelected);
				info.put(RSEUtils.DIRECTORY, f.isDirectory() ? f.getPath() : f.getParent());
			}
			info.put(RSEUtils.PROFILE, fProfile);
			info.put(RSEUtils.CONNECTION, fConnection);
			info.put(RSEUtils.IS_REMOTE, Boolean.valueOf(fConnection != null && !new LocalFileMgr().isConnectionLocal(fProfile, fConnection)));
			return info;
		}

		public String getTempFileForSelection() {
			return fSelected;
		}

		public Object getSelectedFile() {
			return fSelected == null ? null : new File(fSelected);
		}
	}
}
