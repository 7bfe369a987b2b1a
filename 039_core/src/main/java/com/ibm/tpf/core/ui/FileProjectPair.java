package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectRoot;

import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * A data object, used to store the association between a project and one of its files.
 * The file name and project name can be kept as strings and resolved to a connection path
 * and a TPFContainer only when they are needed.
 */
class FileProjectPair implements Comparable
{
	
	private TPFContainer resolvedProject;
	private ConnectionPath resolvedFile;
	private String projectName;
	private String fileName;
	/**
	 * Only getResolvedFileName reads or sets this flag. getFileName ignores it and retries
	 * resolution on every call while resolvedFile is null.
	 */
	private boolean attemptCPResolution = false;
	
	/**
	 * Constructor using a file and project name.  If you use this constructor, the connection path object 
	 * used to compare the filename will not get created until it is needed. 
	 * @param  fileName   the name of the file
	 * @param  projectName   the name of the project
	 */
	public FileProjectPair(String fileName, String projectName)
	{
		this.fileName = fileName;
		this.projectName = projectName;	
	}
	
	/**
	 * Constructor from a tpf file.  Use this constructor when the tpffile has already
	 * been resolved so that we have access to the connectionpath object, which is useful
	 * for performing equality tests on files.
	 * @param file
	 */
	public FileProjectPair(TPFFile file)
	{
		// Both the connection path and the parent container must be non-null, because their names
		// are read straight away below.
		this.resolvedFile = file.getFileDescriptionAsConnectionPath();
		this.resolvedProject = file.getParentTPFContainer();
		this.fileName = this.resolvedFile.getDisplayName();
		this.projectName = this.resolvedProject.getName();
	}

	/**
	 * fileLocation must be non-null. A null parentProject leaves both project fields null, so
	 * getAssociatedProject will later look the project up by a null name.
	 */
	public FileProjectPair(ConnectionPath fileLocation, TPFContainer parentProject) {
		this.resolvedFile = fileLocation;
		this.resolvedProject = parentProject;
		this.fileName = fileLocation.getDisplayName();
		if (this.resolvedProject != null) {
			this.projectName = parentProject.getName();
		}
		
	}

	/**
	 * Compares another connection path to our connection path object.
	 * @param newFile   the connection path to compare with
	 * @return true if both describe the same file or folder
	 */
	public boolean isFileNameMatch(ConnectionPath newFile) {
		// False when the stored name cannot be turned into a connection path.
		boolean match = false;
		if (getFileName() != null) {
			if (getFileName().isSameFileOrFolder(newFile, 1)) {
				match = true;
			}
		}
		return match;
	}
		
	/**
	 * If we didn't already create a connection path, attempt to create one from the file string.
	 * @return  the corresponding ConnectionPath object
	 */
	private ConnectionPath getFileName()
	{
		// A failed creation is only traced and leaves resolvedFile null, so the next call tries
		// again.
		if (this.resolvedFile == null) {
			try {
				this.resolvedFile = ConnectionManager.createConnectionPath(fileName, ConnectionPath.IS_NOT_DIRECTORY);
			} catch (InvalidConnectionInformationException e) {
				TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Could not create a connection path with from: {0}" , fileName), 225, Thread.currentThread());
			}
		}
		return this.resolvedFile;
	}
	
	/**
	 * Gets the TPF Project associated with this object.  We only attempt to get the project if we
	 * don't already have a resolved TPFContainer.
	 * @return the project
	 */
	public TPFContainer getAssociatedProject() {
		// The project root is synchronized before every lookup. A lookup that finds nothing leaves
		// resolvedProject null, so later calls synchronize and look up again.
		if (this.resolvedProject == null) {
			TPFProjectRoot proj_root = TPFProjectRoot.getInstance();
			proj_root.synchronize();
			resolvedProject = proj_root.getProject(projectName);
		}
		return resolvedProject;
	}

	/**
	 * Used to compare one of these objects to another one of these objects.
	 * The files are compared as connection paths if both can be resolved,
	 * otherwise as file name strings.
	 */
	@Override
	public int compareTo(Object other) {
		// Anything that is not a FileProjectPair is reported as greater than this one.
		int result = -1;

		if (other instanceof FileProjectPair) {
			FileProjectPair otherPair = (FileProjectPair) other;
			
			ConnectionPath currentCP = getResolvedFileName();
			ConnectionPath otherCP = otherPair.getResolvedFileName();
			
			// If we can, compare as connectionpaths
			if (currentCP != null && otherCP != null) {
				result = compareConnectionPaths(currentCP, otherCP);
			} else {
				// Otherwise compare as strings
				String sCurrent = getWritableFileName();
				String sOther = otherPair.getWritableFileName();
				result = compareStringConnectionPaths(sCurrent, sOther);
			}
		}
					
		return result;
	}

	/**
	 * @return the file name as a string
	 */
	public String getWritableFileName() {
		// For pairs built from a TPFFile or ConnectionPath this is the display name, not the
		// original string.
		return this.fileName;
	}
	
	/**
	 * Returns the name of the resolved project if there is one, otherwise the stored project name.
	 * @return the project name
	 */
	public String getProjectName() {
		// A resolved project takes precedence, so its current name is returned rather than the
		// copy taken at construction.
		if (resolvedProject != null) {
			return this.resolvedProject.getName();
		} else {
			return this.projectName;
		}
	}
	
	/**
	 * Sets the project for this file.
	 * @param project
	 */
	public void setProject(TPFContainer project) {
		// project must be non-null, since its name is read at once.
		this.resolvedProject = project;
		this.projectName = project.getName();
	}
	
	/**
	 * @return the resolvedFile
	 */
	public ConnectionPath getResolvedFileName() {
		
		// Don't try to resolve this more than once - no matter what the outcome
		if (resolvedFile == null && !this.attemptCPResolution) {
			// The flag is set before the attempt, so a null fileName or a thrown exception still
			// counts as the one allowed try.
			this.attemptCPResolution = true;
			if (fileName != null) {
				try {
					resolvedFile = ConnectionManager.createConnectionPath(fileName, ConnectionPath.IS_NOT_DIRECTORY);
				} catch (InvalidConnectionInformationException e) {
					TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind(
							"Error:  Can't create cp for ''{0}''." +  //$NON-NLS-1$
							"  Error is: ''{1}''", fileName, e.getMessage()), //$NON-NLS-1$
							30, Thread.currentThread());
				}
			}			
		}
		return resolvedFile;
	}
	
	/**
	 * Compares two connection path objects and returns a value indicating which is "greater" than the other.
	 * If the first connection path is local, but the other one is remote, the local path will always be
	 * "less" than the remote path.  If they are both local or both remote, the one with the first connection
	 * path (alphabetically) will be less than the other.
	 * @param first   the first path to compare (this is the one the compareTo method is called on)
	 * @param other   the other connection path (this is the one passed into the compareTo method)
	 * @return a value as follows:  A number less than 0 if this path is "less" than the other path, and a positive
	 *         number if this path is "greater" than the other path. 
	 */
	private static int compareConnectionPaths(ConnectionPath first, ConnectionPath other) {
		// -99 remains the result whenever no branch assigns one: a null argument, a null remote
		// system name on the first path, or a caught exception.
		int result = -99;
		
		try {
			if (first != null && other != null) {
				// We want to compare by path (Ignoring filters)
				String firstPath = new Path(first.getPath()).toString();
				String secondPath = new Path(other.getPath()).toString();
				
				// If both are local or both are remote, compare in alphabetical order
				if (first.isLocal() && other.isLocal()) {
										
					// Within the same folder, we want to sort by filter
					if (ConnectionPath.isSameFolder(firstPath, secondPath)) {
						// A null filter sorts before any non-null filter; the same filters give 0.
						result = compareIgnoreCaseNullFirst(first.getFilter(), other.getFilter());
					} else {
						// Just care about the path
						if (firstPath != null) {
							// The comparison ignores case, so paths differing only in letter case
							// compare equal.
							result = firstPath.compareToIgnoreCase(secondPath);
						}
					}
				} else if (first.isLocal() == false && other.isLocal() == false) {
					// Remote paths order first by host. Only paths on the same host are ordered by
					// folder and filter.
					if (first.getRemoteSystemName() != null) {
						
						// If the two files are on the same host, compare the path and name
						if (ConnectionPath.isSameHostName(first.getRemoteSystemName(), other.getRemoteSystemName())) {
							
							// Within the same folder, we want to sort by filter
							if (ConnectionPath.isSameFolder(firstPath, secondPath)) {
								result = compareIgnoreCaseNullFirst(first.getFilter(), other.getFilter());
							} else {
								// Just care about the path
								result = firstPath.compareToIgnoreCase(secondPath);
							}
						} else {
							// Just compare the system names
							result = first.getRemoteSystemName().compareToIgnoreCase(other.getRemoteSystemName());
						}
					}				
				} else {
					// One is local - return the local file as "lesser"
					if (first.isLocal()) {
						// A local path is always less than a remote one, whatever the paths are.
						result = -1;
					} else {
						result = 1;
					}
				}
			} else {
				if (first == null) {
					TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), "Cannot compare connection paths because first is null.", 50, Thread.currentThread());//$NON-NLS-1$
				} else {
					TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), "Cannot compare connection paths because other is null.", 50, Thread.currentThread());//$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			// Truly we shouldn't need to do this, but just in case...
			TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), "Exception while comparing connection paths: " + e.getMessage(), 225, Thread.currentThread());//$NON-NLS-1$
		}
		
		return result;
	}
	
	// Case-insensitive compare in which null sorts before any non-null value.
	private static int compareIgnoreCaseNullFirst(String first, String other) {
		if (first == null) {
			return (other == null) ? 0 : -1;
		}
		if (other == null) {
			return 1;
		}
		return first.compareToIgnoreCase(other);
	}
	
	/**
	 * Compares files as String names, used when they can't be compared as connection paths.
	 * Local (drive letter) paths sort before remote ones.
	 * @param first   the first file name
	 * @param other   the other file name
	 * @return the comparison result, or -99 if either name is null
	 */
	private int compareStringConnectionPaths(String first, String other) {
		// -99 when either name is null. Example: "C:\a.c" against "/u/a.c" gives -1, because only
		// the first is a drive letter path.
		int result = -99;
		if (first != null) {
			if (other != null) {
				boolean firstLocal = ConnectionManager.isDriveLetterPath(first);
				boolean otherLocal = ConnectionManager.isDriveLetterPath(other);
				// Both local or both remote: plain case-insensitive text order.
				if ((firstLocal && otherLocal) || (!(firstLocal || otherLocal))) {
					result = first.compareToIgnoreCase(other);
				} else {
					if (firstLocal) {
						result = -1;
					} else {
						result = 1;
					}
				}
				// Reached only on the string fallback, so every use of it is traced.
				TPFCorePlugin.writeTrace(getClass().getName(), 
						NLS.bind("Recovered from null connection path compare.  Compared ''{0}''" +  //$NON-NLS-1$
								" to ''{1}''.  Result is " + result, first, other), 275, Thread.currentThread()); //$NON-NLS-1$
			} else {
				TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Can't compare {0} to other because other is null.", first), 20, Thread.currentThread()); //$NON-NLS-1$
			}
		} else {
			TPFCorePlugin.writeTrace(getClass().getName(), "Can't compare strings, first is null.", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		return result;
	}
	
}
