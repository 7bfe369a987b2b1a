/*
 * Supplies decoration sources for remote files shown in TPF project views. The constructor
 * captures the first CommonNavigatorTreeViewer from the TPF project viewer manager.
 * getDecoratorSource then resolves a dstore location to a remote file, reads that viewer's
 * expanded elements on the UI thread, and uses an expanded project filter to find the matching TPF
 * file or folder.
 */
package com.ibm.tpf.team.rtc.integration.core;

import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.internal.filesystem.ui.decorators.AbstractDecoratorSourceFactory;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.team.rtc.integration.rpi.RemoteFileLocation;

import java.util.Vector;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;

/**
 * The factory for serviceability on files inside of DStore.
 * Inherits from AbstractDecoratorSourceFactory
 */
public class TPFFileDecoratorSourceFactory extends AbstractDecoratorSourceFactory {

	/**
	 * Set once by the constructor and stays null if no navigator viewer existed then, which makes
	 * every lookup return null.
	 */
	private CommonNavigatorTreeViewer tv = null;
	
	public TPFFileDecoratorSourceFactory() {
        try {
            // Only the first non-null CommonNavigatorTreeViewer is kept; viewers of other types
            // are skipped.
            TreeViewer[] tvs = TPFProjectRoot.getInstance().getTPFProjectViewerManager().getTreeViewerList();
            if (tvs != null) {
	            for (int i = 0; i < tvs.length; i++) {
					if (tvs[i]!=null && tvs[i] instanceof CommonNavigatorTreeViewer) {
						tv = (CommonNavigatorTreeViewer) tvs[i];
						return;
					}
				}
            } else {
                return;
            }
        }catch(Exception e) {
            // Any failure while reading the viewer list leaves tv null.
            e.printStackTrace();
        }
	}

	public Object getDecoratorSource(ILocation location) {
		// Other storage types are declined before the cast to RemoteFileLocation below.
		if (!"dstore".equals(location.getStorageId())) {
			return null;
		}
		if (tv == null) {
			return null;
		}
		RemoteFileLocation remoteLocation = (RemoteFileLocation) location;
		IRemoteFileSubSystem rfs = remoteLocation.findRemoteFileSubSystem();
		if (rfs == null) {
			return null;
		}
		try {
			IRemoteFile file = rfs.getRemoteFileObject(remoteLocation.getLocationOnHost().toString(), null);
			// the file you are looking for was found evidently.
			Vector<Object[]> vec = new Vector<Object[]>();
			// syncExec blocks until the runnable has run, so the vector already holds the expanded
			// elements when it is read below.
			final CommonNavigatorTreeViewer finaltv = tv;
			// the expanded elements must be read on the UI thread
			Display.getDefault().syncExec(new Runnable(){
				public void run() {
					vec.add(finaltv.getExpandedElements());
				}});
			if (vec!=null && vec.size()>0) {
				Object[] os = vec.elementAt(0);
				if (os!=null) {
					for (int i = 0; i < os.length; i++) {
						// Only the first expanded TPFProjectFilter is used. Its parent container
						// name and its own name, with the file's name and absolute path, select a
						// TPF file; if none matches, a folder is looked up with the same keys.
						if (os[i] instanceof TPFProjectFilter) {
							TPFProjectFilter filter = (TPFProjectFilter) os[i];
							TPFFile result = TPFProjectRoot.getInstance().getTPFFile(filter.getParentTPFContainer().getName(), filter.getName(), file.getName(), file.getAbsolutePath());
							if (result==null) {
								return TPFProjectRoot.getInstance().getTPFFolder(filter.getParentTPFContainer().getName(), filter.getName(), file.getName(), file.getAbsolutePath());
							}
							return result;
						}
					}
				}
			}
		}
		catch (SystemMessageException e) {
			// the file you are looking for was not found.
			return null;
		}
		// Reached when nothing is expanded or no expanded element is a project filter.
		return null;
	}
}
