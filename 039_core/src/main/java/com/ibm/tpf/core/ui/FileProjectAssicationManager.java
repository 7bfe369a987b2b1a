package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.PromptForReferenceDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.FilterStringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Static cache of file-to-project association lists, each identified by a list ID. The cache loads
 * lazily from fileToProjectMap.dat in the plugin state location and is rewritten in full by
 * saveAssociations.
 */
public class FileProjectAssicationManager
{
	//Instance data
	/**
	 * Cached vector of all file --> project associations.
	 */
	private static AssociationList[] associationLists;

	/**
	 * The ID of the general association list where associations for unspecified types of files are kept
	 */
	private static final String S_FILE_OPEN_LIST_ID ="fileOpenListID"; //$NON-NLS-1$

	/**
	 * Name of file that will be used to find the persisted data.  The file is kept in the plugin's
	 * state location.
	 */
	private static final String S_ASSOCIATION_PERSISTANCE_FILE_NAME = "fileToProjectMap.dat"; //$NON-NLS-1$


	/**
	 * Delimeter to use when persisting and reading back project persisted information
	 */
	protected static String DATA_SEPARATOR = "|"; //$NON-NLS-1$

	/**
	 * Finds a project that is associated with the specified file.
	 *
	 * @param fileName
	 * @return THe project that the file is associated with, null is there was no persisted assoication
	 */
	public static TPFContainer getPersistedAssociation(ConnectionPath fileName)
	{
		TPFContainer parentProject = null;

		//If the file wasn't found in the in memory map then it is up to the caller to deal with
		//or choose a different method for finding the parent project
		if (fileName != null && getDefaultAssociatonList() != null)
		{
		   // getDefaultAssociatonList creates and registers an empty default list when none
		   // exists, so it never returns null. The first call also loads the persisted data.
		   FileProjectPair match = getDefaultAssociatonList().findPairForFile(fileName);;
		   if (match != null){
				parentProject = match.getAssociatedProject();
			}
		}

		// A project whose base resource has been deleted yields null. The stored pair itself is
		// left in the list.
		if (parentProject != null && !parentProject.getBaseIResource().exists())
		{
			TPFCorePlugin.writeTrace(
					FileProjectAssicationManager.class.getName(),
					NLS.bind( "Project {0} no longer exists.  Association link is being broken.  The project may have been deleted.", //$NON-NLS-1$
							parentProject), 275, Thread.currentThread() );

			parentProject = null;
		}
		return parentProject;
	}

	public static void addFileProjectPair(TPFFile file)
	{
		FileProjectPair newPair = new FileProjectPair(file);
		addOrUpdateAssociation(newPair);
	}

	public static void addFileProjectPair(FileProjectPair pair)
	{
		addOrUpdateAssociation(pair);
	}

	/**
	 * After a host file has been renamed, the pairs that contain that file need to be updated.
	 * 
	 * @param file
	 * @param newName The new name of the file.
	 */
	static public void renameFile(TPFFile file, String newName)
	{
		// associationLists stays null until first use, so it is loaded before it is iterated.
		if (associationLists == null)
		{
			populateAssociationVector();
		}
		for (int i = 0; i < associationLists.length; i++)
		{
			associationLists[i].renameFile(file, newName);
		}
		
	}
	
	/**
	 * After a host folder has been renamed, all files under it could be effected.  Remap the appropriate files.
	 * @param folder The folder that is being renamed
	 * @param newName The new folder name.
	 */
	static public void renameFolder(TPFFolder folder, String newName)
	{
		if (associationLists == null)
		{
			populateAssociationVector();
		}
		for (int i = 0; i < associationLists.length; i++)
		{
			associationLists[i].renameFolder(folder, newName);
		}
		
	}

	/**
	 * Add a new file to project association
	 * @param fileLocation
	 * @param parentProject
	 */
	static public void addFileProjectPair(ConnectionPath fileLocation, TPFContainer parentProject)
	{
		FileProjectPair newPair = new FileProjectPair(fileLocation, parentProject);
		addOrUpdateAssociation(newPair);
	}

	static public void saveAssociations()
	{
		if (associationLists != null)
		{
			try
			{
				final boolean APPEND = true;
				// Passing !APPEND truncates the file, so every list is rewritten on each save. The
				// reader expects lines of file, project and an optional list ID, separated by
				// DATA_SEPARATOR.
				BufferedWriter out = new BufferedWriter(new FileWriter(getPersistanceFile().getAbsolutePath(), !APPEND));

				for (int j = 0; j < associationLists.length; j++)
				{
					associationLists[j].writeAllAssociations( out);
				}

				out.flush();
				out.close();
			}
			catch (IOException e)
			{
				TPFCorePlugin.writeTrace(
						FileProjectAssicationManager.class.getName(),
						"Error persisting associations: " + e.getMessage(), 30, Thread.currentThread()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Try to find a project with this file name.  This method could be time consuming.
	 *
	 * @param fileLocation  The location of the file.
	 * @return  The container if a project that the file had been associated to or null if a matching file could not be found.
	 */
	static public TPFContainer guessProjectForFile(ConnectionPath fileLocation)
	{
		final boolean IS_FOLDER = true;

		TPFContainer parentProject = null;

		if (fileLocation != null)
		{
			if( parentProject == null )
			{
				Vector referencingProjects = new Vector();
				
				//go through each project
				TPFProjectRoot root = TPFProjectRoot.getInstance();
				// The project root is synchronized first so that getProjects reflects the current
				// workspace.
				root.synchronize();
				Vector allProjects = root.getProjects(); 
				
				//for each project, check the filters to see if this file's name is mentioned
				for(int i=0; i<allProjects.size(); i++)
				{
					TPFContainer next = (TPFContainer)allProjects.elementAt(i);
					//get all filters to check
					Vector filterChildren = next.getFilters();
					for(int j=0; j<filterChildren.size(); j++)
					{
						TPFProjectFilter nextFilter = (TPFProjectFilter)filterChildren.elementAt(j);
						// Filters are tested as matching a file, not a folder. The break keeps a
						// project from being counted twice when several of its filters match.
						if(FilterStringUtil.isItemAlreadyIncluded(nextFilter.getFilterStrings(), fileLocation, !IS_FOLDER))
						{
							referencingProjects.addElement(next);
							//if a filter already allows it be include, we can break cause we're not looking for multiple
							break;
						}
					}
				}

				//if there is only one file found to be included in one project, it is assumed to be
				//a match (although the assumption could be false).  If there the file is found to be
				//contained in more than one project then get the user to choose which project to
				//use.
				if (referencingProjects.size() > 0) 
				{
					// With several matches the user chooses a project. Without a shell the first
					// match is used. If the user cancels, the result is null.
					if (referencingProjects.size() > 1)
					{
					   Shell activeShell = TPFCorePlugin.getActiveWorkbenchShell();

						if( activeShell != null) 
						{

							PromptForReferenceDialog dialog =
								new PromptForReferenceDialog(
										Display.getCurrent().
										getActiveShell(),
										fileLocation.getDisplayName(),
										referencingProjects);

							int rc = dialog.open();
							if (rc == Window.OK)
							{
								parentProject = dialog.getSelectedProject();
							}
							else
							{
								TPFCorePlugin.writeTrace(
										FileProjectAssicationManager.class.getName(),
										NLS.bind( "User cancelled from the dialog to choose a parent for file ''{0}''.  No project will be used.", //$NON-NLS-1$
												fileLocation), 275, Thread.currentThread() );
							}
						}
						else
						{
							TPFCorePlugin.writeTrace(
									FileProjectAssicationManager.class.getName(),
									"Can't get a shell to ask the user what project they want to use." +
									"  Assume the first project.", 225, Thread.currentThread() ); //$NON-NLS-1$

							parentProject = (TPFContainer)referencingProjects.firstElement();
						}
					}
					else
					{
						//There was only one result, it won't matter what it was, just use it!
						parentProject = (TPFContainer)referencingProjects.firstElement();
					}
				}
				else
				{
					TPFCorePlugin.writeTrace(
							FileProjectAssicationManager.class.getName(),
							"There are no projects defined that reference the file: "+fileLocation.getDisplayName(), 275, Thread.currentThread() ); //$NON-NLS-1$
				}
			}
			else
			{
				TPFCorePlugin.writeTrace(
						FileProjectAssicationManager.class.getName(),
						"Unable to get properties for editor file because the editor has not yet provided a name for the file.", 20, Thread.currentThread() ); //$NON-NLS-1$
			}
			// The result goes into the default list, so a later getPersistedAssociation finds it
			// without scanning filters again.
			if (parentProject != null)
			{
				FileProjectAssicationManager.addFileProjectPair(fileLocation, parentProject);
			}
		}
		return parentProject;
	}

	/**
	 * Consecutive lines with the same list ID form one list. A list ID that reappears later starts
	 * a second list. For example, lines tagged A, A, B, A build lists A(2), B(1), A(1), and
	 * findList only ever returns the first A.
	 */
	static private void populateAssociationVector()
	{
		Vector associationListsVector = new Vector();
		Vector nextAssociationListTemp = new Vector();

		// Lines without a third token, or tagged with the default ID, join the opening run as
		// members of the default list.
		String nextAssociationListID = S_FILE_OPEN_LIST_ID;

		File persistedDataFile = getPersistanceFile();
		try
		{
			//If there is no persisted data then return an empty vector
			if(persistedDataFile.exists())
			{
				// Create a set of the existing Projects
				HashSet allProjNames = new HashSet();
				IProject allProjs [] = ResourcesPlugin.getWorkspace().getRoot().getProjects();
				if (allProjs != null)
				{
				   for (int i=0; i<allProjs.length; i++)
				   {
				      IProject curProj = allProjs[i];
				      if ((curProj != null) && (curProj.getName() != null))
				      {
				         allProjNames.add(curProj.getName());
				      }
				   }
				}

				BufferedReader in = new BufferedReader(new FileReader(persistedDataFile));
				for(String nextLine=in.readLine(); nextLine != null; nextLine=in.readLine())
				{
					// StringTokenizer treats the separator as a delimiter set and skips empty
					// tokens, so "a||b" reads as two tokens. A name that contains "|" is split.
					StringTokenizer nextTokens = new StringTokenizer(nextLine, DATA_SEPARATOR);
					if(nextTokens.countTokens() >= 2)
					{
						String fileName = nextTokens.nextToken();
						String projectName = nextTokens.nextToken();
						FileProjectPair pair = new FileProjectPair(fileName, projectName);

						if (pair != null)
						{
						   // Pairs whose project is not in the workspace are dropped as they are
						   // read.
						   boolean projectExists = allProjNames.contains(projectName);

						   if (projectExists)
						   {
						      //See if there is a list specified
						      String lineListID = S_FILE_OPEN_LIST_ID;
						      if (nextTokens.hasMoreTokens())
						      {
						         lineListID = nextTokens.nextToken();
						      }

						      if (lineListID.equals(nextAssociationListID))
						      {
						         //Since the list is the same as the last list in the loop then just add the pair to the end
						         nextAssociationListTemp.addElement(pair);
						      }
						      else
						      {
						         //At this point there is a new list, so the old merges and a new
						         //list gets started up
						         if(!nextAssociationListTemp.isEmpty())
						         {
						            // Each list is sorted on creation, so FileProjectPair must be
						            // Comparable.
						            Collections.sort(nextAssociationListTemp);
						            AssociationList nextList = new AssociationList();
						            nextList.fileProjectAssociations = nextAssociationListTemp;
						            nextList.listID = nextAssociationListID;
						            associationListsVector.addElement(nextList);
						         }
						         //Start up a new list
						         nextAssociationListTemp = new Vector();
						         nextAssociationListID = lineListID;
						         nextAssociationListTemp.addElement(pair);
						      }
						   }
						}
					}
					else
					{
						TPFCorePlugin.writeTrace(
								FileProjectAssicationManager.class.getName(),
								NLS.bind( "Bad line found while reading file TO project mappings:  {0}", nextLine), 30, Thread.currentThread() ); //$NON-NLS-1$
					}
				}
				in.close();
				//Sort the last list that was being retrieved
				Collections.sort(nextAssociationListTemp);
				AssociationList nextList = new AssociationList();
				nextList.fileProjectAssociations = nextAssociationListTemp;
				nextList.listID = nextAssociationListID;
				associationListsVector.addElement(nextList);
			}
		}
		catch (FileNotFoundException e)
		{
			TPFCorePlugin.writeTrace(
					FileProjectAssicationManager.class.getName(),
					"File Not Found Exception reading persisted editor associations: " + e.getMessage(), 30, Thread.currentThread()); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			TPFCorePlugin.writeTrace(
					FileProjectAssicationManager.class.getName(),
					"IO Exception reading persisted editor associations: " + e.getMessage(), 30, Thread.currentThread()); //$NON-NLS-1$
		}

		//Now build up the static vector
		associationLists = new AssociationList[associationListsVector.size()];
		associationLists = (AssociationList[])associationListsVector.toArray(associationLists);
	}

	private static File getPersistanceFile()
	{
		IPath persistedDataLocation = TPFCorePlugin.getDefault().getStateLocation();
		persistedDataLocation =  persistedDataLocation.append(S_ASSOCIATION_PERSISTANCE_FILE_NAME);

		return new File(persistedDataLocation.toOSString());
	}

	/**
	 * Associations are added to the master association list using the method calls
	 * in the master FileProjectAssociationManager.
	 * 
	 * @param newPair  The pair being added.
	 */
	private static void addOrUpdateAssociation(FileProjectPair newPair)
	{
		// Always true, because the default list is created on demand.
		if (getDefaultAssociatonList() != null)
		{
			getDefaultAssociatonList().addOrUpdateAssociation(newPair);
		}
	}

	private static AssociationList getDefaultAssociatonList()
	{
		//If the list does not exist, then create one
		AssociationList defaultList = findList(S_FILE_OPEN_LIST_ID);
		if (defaultList == null)
		{
			
			defaultList = new AssociationList();
			defaultList.listID = S_FILE_OPEN_LIST_ID;
			defaultList.fileProjectAssociations = new Vector();

			addNewAssociationList(defaultList);
		}

		return defaultList;
	}

	static public void addProjectFilePair(TPFFile file, String listID)
	{
		if (file != null && listID != null)
		{
			// A new list is registered only after its first pair has been added.
			AssociationList existingList = findList(listID);
			if (existingList == null)
			{
				existingList = new AssociationList();
				existingList.listID = listID;
				existingList.addFileProjectPair(file);
				addNewAssociationList(existingList);
			}
			else
			{
				existingList.addOrUpdateAssociation(new FileProjectPair(file));
			}
		}
	}

	static public void addProjectFilePair(ConnectionPath file, TPFContainer project, String listID)
	{
		if (file != null && project != null && listID != null)
		{
			AssociationList existingList = findList(listID);
			if (existingList == null)
			{
				existingList = new AssociationList();
				existingList.listID = listID;
				existingList.addFileProjectPair(file, project);
				addNewAssociationList(existingList);
			}
			else
			{
				existingList.addOrUpdateAssociation(new FileProjectPair(file, project));
			}
		}
	}

	/**
	 * @param fileName
	 * @param listID
	 * @return The project associated with the specified file in the list with the specified id
	 */
	static public TPFContainer getAssociatedProject(ConnectionPath fileName, String listID)
	{
		TPFContainer parentProject = null;

		AssociationList existingList = findList(listID);
		if (existingList != null)
		{
			FileProjectPair association = existingList.findPairForFile(fileName);
			if (association != null)
			{
				parentProject = association.getAssociatedProject();
			}
		}

		return parentProject;
	}

	/**
	 * Appends the given list to the cached association lists.
	 * @param list the list to append
	 */
	static private void addNewAssociationList(AssociationList list)
	{
		// This relies on associationLists being non-null, which holds because every caller reaches
		// it through findList first.
		AssociationList[] revisedList = new AssociationList[associationLists.length+1];
		for (int i = 0; i < associationLists.length; i++)
		{
			revisedList[i] = associationLists[i];
		}

		revisedList[associationLists.length] = list;
		associationLists = revisedList;
	}

	/**
	 * Looks for a list with a matching ID, loading the persisted lists first if needed.
	 * 
	 * @param listID
	 * @return the matching list, or null if there is none
	 */
	static private AssociationList findList(String listID)
	{
		AssociationList matchedList = null;

		if (associationLists == null)
		{
			populateAssociationVector();
		}

		// The first matching ID wins. A null listID never matches, because equals(null) is false.
		for (int i = 0; i < associationLists.length; i++)
		{
			if (associationLists[i].listID.equals(listID))
			{
				matchedList = associationLists[i];
				break;
			}
		}
		return matchedList;
	}
}
