package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.PromptForReferenceDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Manages the persisted associations between file names
 * and the project with which they are associated.
 * 
 * When a file selection needs to be made automatically, this 
 * is the manager that tries to do the best it can to 
 * guess what project the file is supposed to be associated with.
 */

public class FileProjectAssicationManager {

	// ---------------------------------
	// Members
	// ---------------------------------

	private static java.util.Vector fileProjectAssociations;
	/**
	 * Stored in the plugin's state location, one "file|project" line per association.
	 */
	private static final String S_ASSOCIATION_PERSISTANCE_FILE_NAME = 
		"fileToProjectMap.dat"; //$NON-NLS-1$
	/**
	 * Used both to write and to split lines. A line such as "a|b" loads as file "a" and project
	 * "b".
	 */
	private static String DATA_SEPARATOR = "|"; //$NON-NLS-1$

	// ---------------------------------
	// Methods
	// ---------------------------------

	/**
	 * Go through the persisted data file and find the entry that maps
	 * this file properties to a project.
	 * @param fileName - contains the properties necessary to find
	 *    the persisted property.
	 * @return The TPFProject with which this files' properties are 
	 *    currently associated.  If we couldn't find a matching file,
	 *    returns null.
	 * @see com.ibm.tpf.core.model.TPFFile#getFileDescriptionAsConnectionPath()
	 */
	public static TPFProject getPersistedAssociation(ConnectionPath fileName) {
		TPFProject parentProject = null;

		// A null list means the file has not been read yet; every public entry point loads it
		// lazily on first use.
		if (fileProjectAssociations == null) {
			populateAssociationVector();
		}

		if(fileName != null) {
			FileProjectPair match = findPairForFile(fileName);
			if (match != null) {
				parentProject = match.getAssociatedProject();
			}
		}

		return parentProject;
	}

	/**
	 * Add a file with which a parent project should be associated
	 * to the list of assocations that we must manage.
	 * @param file - the TPFFile 
	 */
	public static void addFileProjectPair(TPFFile file) {
		FileProjectPair newPair = new FileProjectPair(file);
		addOrUpdateAssociation(newPair);
	}

	/**
	 * Add a file with which a parent project should be associated
	 * to the list of assocations that we must manage.
	 * @param pair - the FileProjectPair.  No checking is done to 
	 *    verify that the properties of the pair will validly find
	 *    the file description yet.
	 */
	public static void addFileProjectPair(FileProjectPair pair) {
		addOrUpdateAssociation(pair);
	}
	
	/**
	 * Update persisted map data when a file is renamed
	 * @param file - the file that must be fixed
	 * @param newName - the new name of the file.  The old name is gleaned
	 *  from the currently persisted name for the file.
	 */
	public static void renameFile(TPFFile file, String newName) {
		// The list is kept sorted, so a negative binary search result means the file has no
		// association and the rename does nothing. file must not be null.
		int existingEntry = findIndexForFile(file.getFileDescriptionAsConnectionPath());
		if ((existingEntry >= 0) && (existingEntry < fileProjectAssociations.size())) {
			// Get the file and project that are changing.
			FileProjectPair oldPair = (FileProjectPair)fileProjectAssociations.elementAt(existingEntry);
			// The pair is removed before its path is changed and then re-added through
			// addFileProjectPair, so it lands at the sorted position for its new name.
			ConnectionPath subjectPath = oldPair.getResolvedFileName();
			TPFProject subjectProject = oldPair.getAssociatedProject();
			
			// remove the entry from the persisted map
			fileProjectAssociations.removeElementAt(existingEntry);
			
			// create a property holder for file with the new name.
			subjectPath.setFilter(newName);
			new FileProjectPair(subjectPath, subjectProject);
			
			// add it to the map so things are correct now and the next time the
			//  map is saved.
			addFileProjectPair(subjectPath, subjectProject);
		}
	}
	
	/**
	 * Update persisted map data when the name of a folder changes as the 
	 *  result of a rename method
	 * @param folder - the folder that must be renamed
	 * @param newName - new name of the folder.  
	 */
	public static void renameFolder(TPFFolder folder, String newName) {
		// Null arguments are ignored.
		if ((folder == null) || (newName == null)) {
			return;
		}
		// The folder's new full path is the parent of its current path joined with newName.
		ConnectionPath changingPath = folder.getFolderDescriptionAsConnectionPath();
		String fullNewName = changingPath.getPath();
		fullNewName = ConnectionPath.getParentPath(fullNewName);
		fullNewName = ConnectionPath.appendPaths(fullNewName, newName);
		if (changingPath != null) {
			Vector changedPairsToAddBack = new Vector();

			if (fileProjectAssociations == null) {
				populateAssociationVector();
			}

			boolean fixedSomething = false;

			for (int i=0; i < fileProjectAssociations.size(); i++) {
				FileProjectPair nextToCheck = (FileProjectPair)
						fileProjectAssociations.elementAt(i);
				ConnectionPath nextPathToCheck = nextToCheck.getResolvedFileName();

				// Only associations on the same host as the renamed folder are candidates.
				if ((nextPathToCheck != null) &&
				        ConnectionPath.isSameHostName(
				        	nextPathToCheck.getRemoteSystemName(), 
				        	changingPath.getRemoteSystemName())) { 

					final boolean IGNORE_CASE = true;
					final boolean IS_FOLDER = true;

					if (FilePatternMatcher.isChildOfPath(changingPath.getPath(), 
							nextPathToCheck.getPath(), IGNORE_CASE, IS_FOLDER)) {
						String fixedName = FilterStringUtil.changePathInString(
								changingPath.getPath(), fullNewName, nextPathToCheck.getPath());
						if (fixedName != null) {
							nextPathToCheck.setPath(fixedName);
							changedPairsToAddBack.addElement(
									new FileProjectPair(nextPathToCheck, nextToCheck.getAssociatedProject()));
							fileProjectAssociations.removeElementAt(i);
							// The element after the removed one shifts into slot i; stepping back
							// keeps it from being skipped.
							i--;
							fixedSomething = true;
						}
					} else if (fixedSomething == true) {
						break;		// done with the block of items that start with this folder string
					}
				}
			}

			// now add all of the files back to reflect their new properties.
			for(int i=0; i < changedPairsToAddBack.size(); i++) {
				addFileProjectPair(
						(FileProjectPair)changedPairsToAddBack.elementAt(i));
				
			}
		}
	}

	/**
	 * Add an association to the list of associations that we must manage.
	 * @param fileLocation - the properties required to find the file/member.
	 * @param parentProject - the project with which we should associate this
	 *   file.
	 */
	public static void addFileProjectPair(ConnectionPath fileLocation, TPFProject parentProject) {
		FileProjectPair newPair = new FileProjectPair(fileLocation, parentProject);
		addOrUpdateAssociation(newPair);
	}

	/**
	 * Saves the in memory map of file name to project association, so that these associations can
	 * exist from execution to execution.  Writes the fileProjectAssociation map, one
	 * separated file/project line per entry, to a file inside the tpfcore state directory.  
	 */
	public static void saveAssociations() {
		if (fileProjectAssociations != null) {
			try {
				// !APPEND overwrites the file, so it holds exactly the current list in sorted
				// order, which is the order populateAssociationVector reads back. Nothing is
				// written if the list was never loaded.
				final boolean APPEND = true;

				BufferedWriter out = new BufferedWriter(
				        new FileWriter(
				        	getPersistanceFile().getAbsolutePath(),!APPEND));
				
				for (int i=0; i < fileProjectAssociations.size(); i++) {
					FileProjectPair nextPair = (FileProjectPair)
							fileProjectAssociations.elementAt(i);
					String nextLine = nextPair.getWritableFileName() +
							DATA_SEPARATOR + nextPair.getProjectName();
					out.write(nextLine);
					out.newLine();
				}

				out.flush();
				out.close();

			} catch (IOException e) {
				// A failed write is only traced; the in-memory list is unchanged.
				TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), "Error persisting associations: " + //$NON-NLS-1$
						e.getMessage(), 30,
						Thread.currentThread());
			}
		}
	}

	/**
	 * When the manager cannot find a project with which a file should be associated,
	 * this method goes through a guessing game and asks the user about which 
	 * project might be associated with the file.
	 * @return The project the user chose, or <code>null</code> if the user could 
	 *     cancel or otherwise refuse to choose a file.
	 */
	public static TPFProject guessProjectForFile(ConnectionPath fileLocation) {
		final boolean IS_FOLDER = true;
		TPFProject parentProject = null;
		
		if(fileLocation != null) {
			if (parentProject == null) {
				Vector referencingProjects = new Vector();
				
				TPFProjectRoot root = TPFProjectRoot.getInstance();
				// Projects are synchronized first so the search sees the current project set.
				root.synchronize();
				Vector allProjects = root.getProjects();
				
				for (int i=0; i < allProjects.size(); i++) {
					TPFProject next = (TPFProject)allProjects.elementAt(i);
					Vector filterChildren = next.getFilters();
					for (int j=0; j < filterChildren.size(); j++) {
						TPFProjectFilter nextFilter = (TPFProjectFilter)
								filterChildren.elementAt(j);
						if (FilterStringUtil.isItemAlreadyIncluded(
								nextFilter.getFilterStrings(), fileLocation, !IS_FOLDER)) {
							referencingProjects.addElement(next);
							// Each project is added at most once, however many of its filters
							// match.
							break;	// enough to find 'an' association
						}
					}
				}

				// One referencing project is used directly. Several are offered to the user, or
				// the first is taken when no shell is available. None gives null.
				if (referencingProjects.size() > 0) {
					if (referencingProjects.size() > 1) {
						// more than one project references the file, so 
						//   ask the user which project they're thinking about.
						Shell activeShell = TPFCorePlugin.getActiveWorkbenchShell();
						if (activeShell != null) {
							PromptForReferenceDialog dialog = new PromptForReferenceDialog(
									Display.getCurrent().getActiveShell(), 
									fileLocation.getDisplayName(), 
									referencingProjects);
							int rc = dialog.open();
							// Cancelling leaves parentProject null, so nothing is persisted.
							if (rc == Window.OK) {
								parentProject = dialog.getSelectedProject();
							} else {
								TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), 
										ExtendedString.substituteOneVariableInError(
												"User cancelled from the dialog to choose a parent for file '{0}'.  No project will be used.", //$NON-NLS-1$
												fileLocation), 275,
										Thread.currentThread());
							}
						} else {
							TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), 
									"Can't get a shell to ask the user what project they want to use.  Assume the first project.", //$NON-NLS-1$
									225,
									Thread.currentThread());
							parentProject = (TPFProject)referencingProjects.firstElement();
						}
					} else {
						// there's only one project, so use it
						parentProject = (TPFProject)referencingProjects.firstElement();
					}
				} else {
					// no projects exist that refer to this file.
					TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), 
							"There are no projects defined that reference the file: " + //$NON-NLS-1$
									fileLocation.getDisplayName(), 275,
							Thread.currentThread());
				}
			} else {
				TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), 
						"Unable to get properties for editor file because the editor has not yet provided a name for the file.", //$NON-NLS-1$
						20, Thread.currentThread());
			}

			// Recording the choice lets getPersistedAssociation find it next time without
			// repeating the search or the prompt.
			if (parentProject != null) {
				// we figured out what the parent should be, so persist the
				//  links for future runs on this file
				addFileProjectPair(fileLocation, parentProject);
			}
		}
		
		return parentProject;
	}

	/**
	 * This method populates the file project association map from the file persisted 
	 * to the TPFCore state directory.  After the map is populated this method returns. 
	 */
	private static void populateAssociationVector() {
		// The list is assigned before reading, so a missing or unreadable file leaves an empty or
		// partly filled list, and the file is not read again this session.
		fileProjectAssociations = new Vector();

		File persistedDataFile = getPersistanceFile();

		try {
			if (persistedDataFile.exists()) {
				BufferedReader in = new BufferedReader(new FileReader(persistedDataFile));
				String nextLine = in.readLine();
				while (nextLine != null) {
					// Consecutive separators produce no empty tokens, and tokens after the second
					// are ignored. For example, "a|b|c" loads as file "a", project "b".
					StringTokenizer nextTokens = new StringTokenizer(nextLine, DATA_SEPARATOR);
					// Lines with fewer than two tokens are traced and dropped.
					if (nextTokens.countTokens() >= 2) {
						String fileName = nextTokens.nextToken();
						
						String projectName = 
							nextTokens.nextToken();
						
						FileProjectPair pair = new FileProjectPair(fileName, projectName);
						fileProjectAssociations.addElement(pair);
					} else {
						TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(),
								ExtendedString.substituteOneVariableInError(
										"Bad line found while reading file TO project mappings:  '{0}'", //$NON-NLS-1$
										nextLine), 30, Thread.currentThread());
					}
					nextLine = in.readLine();
				}
				in.close();
			}
		} catch (FileNotFoundException e) {
			 TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(),
				"File Not Found Exception reading persisted editor associations: " + e.getMessage(),
				30,
				Thread.currentThread());
		} catch (IOException e) {
			 TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(),
				"IO Exception reading persisted editor associations: " + e.getMessage(),
				30,
				Thread.currentThread());
		}
	}

	/**
	 * Utility routine to get the persistant file used to save file/project 
	 *  associations from execution to execution.
	 * @return The file that's used for persistence
	 */
	private static File getPersistanceFile() {
		IPath persistedDataLocation = TPFCorePlugin.getDefault().getStateLocation();
		persistedDataLocation = persistedDataLocation.append(
				S_ASSOCIATION_PERSISTANCE_FILE_NAME);

		File persistedDataFile = new File(persistedDataLocation.toOSString());
		return persistedDataFile;
	}

	/**
	 * Add the pair in sorted position, or update the project of an
	 * existing entry for the same file.
	 */
	private static void addOrUpdateAssociation(FileProjectPair newPair) {
		if (fileProjectAssociations == null) {
			populateAssociationVector();
		}

		boolean included = false;

		// Linear insert that keeps the list sorted by compareTo. An equal entry keeps its file key
		// and takes the new project. Otherwise the pair goes before the first larger entry. Adding
		// B to [A, C] gives [A, B, C].
		for (int i=0; i < fileProjectAssociations.size(); i++) {
			FileProjectPair nextPair = (FileProjectPair)fileProjectAssociations.elementAt(i);
			int result = newPair.compareTo(nextPair);
			if (result == 0) {
				included = true;
				TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(), 
						ExtendedString.substituteTwoVariablesInError(
								"Replace existing assoiciation of file '{0}' and project '{1}' ", //$NON-NLS-1$
								nextPair.getWritableFileName(), nextPair.getProjectName()) +
						ExtendedString.substituteOneVariableInError(
								"with the project '{0}'.", newPair.getProjectName()), //$NON-NLS-1$
						275,
						Thread.currentThread());
				
				nextPair.setProject(newPair.getAssociatedProject());
				break;
			} else if (result < 0) {
				fileProjectAssociations.insertElementAt(newPair, i);
				included = true;
				break;
			}
		}

		// add it to the end of the list if it wasn't found in the list
		if(included == false) {
			// Reached when the list is empty or every entry sorts before newPair.
			fileProjectAssociations.addElement(newPair);
		}
	}

	private static FileProjectPair findPairForFile(ConnectionPath fileName) {
		FileProjectPair pair = null;

		// Collections.binarySearch returns -(insertionPoint) - 1 for a missing key, so only found
		// entries give an index of zero or more.
		int keyIndex = findIndexForFile(fileName);
		if ((keyIndex >= 0) && (keyIndex <= fileProjectAssociations.size())) {
			pair = (FileProjectPair)fileProjectAssociations.elementAt(keyIndex);
		}


		return pair;
	}

	private static int findIndexForFile(ConnectionPath fileName) {
		if (fileProjectAssociations == null) {
			populateAssociationVector();
		}

		// The search key carries no project, so lookups depend on compareTo comparing file
		// properties only. addOrUpdateAssociation also treats 0 as "same file".
		FileProjectPair keyPair = new FileProjectPair(fileName, null);
		int keyIndex = Collections.binarySearch(fileProjectAssociations, keyPair);
		return keyIndex;
	}

}
