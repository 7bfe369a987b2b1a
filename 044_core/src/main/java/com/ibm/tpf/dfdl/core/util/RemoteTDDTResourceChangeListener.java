/*
 * Watches workspace changes and copies edited files out of any folder named DFDL_TEMP back to the
 * remote location their descriptor entry points to. The visitor picks changed, non-dot files in
 * such folders. Each pick schedules a delayed workspace job. The job matches the file by project
 * name and file name to a navigator entry, reads the local text, and saves it through
 * ConnectionManager.
 */
package com.ibm.tpf.dfdl.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.RootDescriptorNavigatorEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RemoteTDDTResourceChangeListener implements IResourceChangeListener{

	/**
	 * getFileLocation uses this folder name as the marker to cut after.
	 */
	private String RSE_DIR = "RemoteSystemsTempFiles";
	private String SLASH = "/";
	
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		// Only POST_CHANGE events are handled, and the visitor below relies on getDelta().
		if (event.getType() != IResourceChangeEvent.POST_CHANGE) {
			return;
		}

		try {
			event.getDelta().accept(
					new IResourceDeltaVisitor() {
						@Override
						public boolean visit(IResourceDelta delta) throws CoreException {

							IResource resource = delta.getResource();						
							// Dot-prefixed names are skipped, so hidden metadata in the temp
							// folder is never copied.
							if (resource.getType() == IResource.FILE && resource.getParent().getName().equals("DFDL_TEMP") && delta.getKind() == IResourceDelta.CHANGED && !resource.getName().startsWith(".")) {	
								delta.getFlags();			
								
								try {
									copyOutOfTempDir((IFile) resource);
								}
								catch (RuntimeException e) {
									throw e;
								}
								// Returning false stops descent below this file; returning true
								// lets the visit continue into folders.
								return false;
							}
							return true;
						}
					}, IContainer.INCLUDE_HIDDEN);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}	
	
	public void copyOutOfTempDir(IFile f) throws CoreException {
		final IFile lFile = f;
		// Copying runs as a WorkspaceJob rather than inside the listener callback.
		WorkspaceJob copyTempFile = new WorkspaceJob("Copy file out of temp directory") {
			public IStatus runInWorkspace(final IProgressMonitor monitor) throws CoreException {				

				IProject proj = lFile.getProject();									
				String projectName = proj.getName();
				ProjectDescriptorNavigatorEntry projectEntry = (ProjectDescriptorNavigatorEntry)RootDescriptorNavigatorEntry
						.getInstance().getProjectByName(projectName);
				// Files whose project or file name has no descriptor entry are ignored, and the
				// job still reports OK.
				if (projectEntry != null)
				{
					AbstractDescriptorNavigatorEntry entry = projectEntry.getEntryByFileName(lFile.getName());
					if(entry == null)
					{
						return Status.OK_STATUS;
					}
					ConnectionPath filePath = entry.getFilePath();
					
					
					String buffer = "";
					try {
						buffer = readFile(lFile);
					} catch (IOException e1) {
						// A read failure is turned into an ERROR status, so the job ends as failed
						// instead of saving partial text.
						throw new CoreException(new Status(IStatus.ERROR, "com.ibm.tpf.dfdl.core", e1.getLocalizedMessage(), e1));
					}
					
					// now save it to the file...
					LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, true);					
					ISupportedBaseItem baseItem = result.getResult();
					
					// The contents are saved only when the connection path resolves to a base
					// item.
					if (baseItem != null) {

						ConnectionManager.saveContentsToFile(filePath, buffer, true);
						
						baseItem.getLocalReplica();
					}
				}
				return Status.OK_STATUS;
			}

		};
		// The job starts after a 1000 ms delay.
		copyTempFile.schedule(1000);
	}
	
	/**
	 * Returns the text after the marker and the one character after it;
	 * "/ws/RemoteSystemsTempFiles/host/a/b.xml" gives index plus 22 plus 1, which yields
	 * "host/a/b.xml".
	 */
	private String getFileLocation(String s) {
		String destFileLocation = "";
		
		int offset = RSE_DIR.length();
		int start = s.indexOf(RSE_DIR) + offset + 1;
		
		destFileLocation = s.substring(start);
				
		return destFileLocation;
	}	
	
	private String getFolderLocation(String s) {
		String destFolderLocation = "";
		// "host/a/b.xml" gives "host/a"; a string without a slash makes substring throw.
		int end = s.lastIndexOf(SLASH);
		destFolderLocation = s.substring(0, end);
		return destFolderLocation;
	}	
	
	/**
	 * Walks the slash-separated segments inside the RSE temp-files project, creating each missing
	 * folder; "host/a" creates host and then host/a and returns the latter.
	 */
	private IFolder createDirectory(IProject proj, String dir) throws CoreException {
		
		String[] dirs = dir.split(SLASH);
		IFolder baseFolder = RSETempProjectManager.getRSETempFilesProject().getFolder(dirs[0]);
		if (!baseFolder.exists()) {
			baseFolder.create(true, true, null);
		}			
		
		for (int i = 1; i < dirs.length; i++) {
			IFolder f = baseFolder.getFolder(dirs[i]);
			if (!f.exists()) {
				f.create(true, true, null);
			}
			
			baseFolder = f;
		}
		
		return baseFolder;
	}

	/**
	 * Reads from the file's local filesystem path in the platform default charset. Every line, the
	 * last included, gets a trailing "\n", so CRLF endings become LF.
	 */
	private String readFile(IFile file) throws IOException {
		File fileHandle = new File(file.getLocation().toString());
		FileInputStream fileInputStream = new FileInputStream(fileHandle);
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
		String line = "";
		String fileContent = "";
		
		while ((line = reader.readLine()) != null)
		{
			fileContent += line;
			fileContent += "\n";				 
		}
				 
		reader.close();
		fileInputStream.close();
		
		return fileContent;
	}
	
}
