package com.ibm.tpf.dfdl.core.internal.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DatabaseSchemaFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DatabaseSchemaFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DispatchAdapterFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DispatchAdapterFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.OtherFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.OtherFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.RootDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.UserSchemaFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.UserSchemaFolderDescriptorNavigatorEntry;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

/**
 * The view for the Descriptor Projects navigator tree
 */
public class DescriptorProjectNavigatorView extends ViewPart  implements IResourceChangeListener
{		
	/** constant representing the database descriptor file type */
	public static final int DATABASE = 0;
	
	/** constant representing the data event descriptor file type */
	public static final int DATA = 1;
	
	/** constant representing the dispatch adapter descriptor file type */
	public static final int DISPATCH = 2;
	
	/** constant representing other descriptor file type */
	public static final int OTHER = 3;
	
	/** constant representing a service descriptor file type */
	public static final int SERVICE = 4;
	
	/** constant representing a signal event descriptor file type */
	public static final int SIGNAL = 5;
	
	/** constant representing a user descriptor file type */
	public static final int USER = 6;
	
	/** the tree viewer associated with this navigator */
	protected TreeViewer treeViewer;
	
	/** instance of this class */
	public static DescriptorProjectNavigatorView instance;
	
	/** the content provider */
	protected DescriptorProjectNavigatorContentProvider contentProvider = new DescriptorProjectNavigatorContentProvider();
	
	/** the label provider */
	protected DescriptorProjectNavigatorLabelProvider labelProvider = new DescriptorProjectNavigatorLabelProvider();
	
	/**
	 * Returns the instance of this class
	 * 
	 * @return instance
	 */
	public static DescriptorProjectNavigatorView getInstance()
	{
		// Creates an instance lazily when none has been set. Such an instance has no tree viewer
		// until createPartControl is called.
		if (instance == null)
		{
			instance = new DescriptorProjectNavigatorView();
		}
		return instance;
	}
	
	/**
	 * Creates the tree viewer and the root
	 * 
	 * @param parent  the parent composite
	 */
	public void createPartControl(Composite parent)
	{
		treeViewer = new TreeViewer(parent, SWT.NONE);
		treeViewer.setContentProvider(contentProvider);
		treeViewer.setLabelProvider(new DecoratingLabelProvider(labelProvider, PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
		treeViewer.setComparator(new DescriptorProjectNavigatorComparator());
		
		hookDoubleClickCommand();
		
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);
		// Registering the menu with the site lets other extensions contribute to it. Publishing
		// the viewer as the selection provider exposes the tree selection to the workbench.
		getSite().registerContextMenu(menuManager, treeViewer);
		getSite().setSelectionProvider(treeViewer);
		
		// Only POST_CHANGE events are received, after the workspace change is complete.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	
		Job job = new Job("Initialize Descriptor Projects Root")
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				// wait for the synch job to finish
				TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.SYNCH_ROOT_JOB);

				initRootDescriptorNavigatorEntryInstance();
				
				// set the input
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						treeViewer.setInput(RootDescriptorNavigatorEntry.getInstance());
					}
				});
				return Status.OK_STATUS;
			}

		};

		job.schedule();
	}
	
	/**
	 * Called to add a double click listener to the viewer
	 */
	private void hookDoubleClickCommand() 
	{
		treeViewer.addDoubleClickListener(new IDoubleClickListener() 
		{
			public void doubleClick(DoubleClickEvent event) 
			{	
	            IHandlerService handlerService = getSite().getService(IHandlerService.class);
	            try 
	    		{
	                // The command is run with a null event. Any failure is rethrown as an
	                // unchecked exception that carries only the original message.
	                handlerService.executeCommand("com.ibm.tpf.dfdl.core.open.file", null);
	            } 
	            catch (Exception e) 
	            {
	                throw new RuntimeException(e.getMessage());
	            }
			}
		});
	}
	
	/**
	 * Called to initialize the root instance
	 */
	private void initRootDescriptorNavigatorEntryInstance()
	{
		// initialize the root
		RootDescriptorNavigatorEntry rootEntry = RootDescriptorNavigatorEntry.getInstance();

		// get all the projects
		Vector<TPFContainer> projects = TPFProjectRoot.getInstance().getProjects();
		
		// go through the projects
		for(TPFContainer project : projects)
		{
			// if this container has a descriptor load file, need to show in navigator
			if (addProjectEntry(rootEntry, project))
			{
				parseDescriptorLoadFile(project);
			}
		}

	}
	
	/**
	 * Adds an entry for the project under the root when it has a descriptor load file and no entry
	 * yet. The check and the add hold the root's lock, so two threads cannot both add the project.
	 * 
	 * @return true if the entry was added, and the caller is to parse the load file
	 */
	private static boolean addProjectEntry(RootDescriptorNavigatorEntry root, TPFContainer project)
	{
		synchronized (root)
		{
			if (project.hasDescriptorLoadFile() && root.getProjectByName(project.getName()) == null)
			{
				// The project entry is added before parsing, because parseDescriptorLoadFile finds
				// it by name. The name check stops a second run from adding the same project twice.
				root.addChild(new ProjectDescriptorNavigatorEntry(root, project.getName()));
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Parses the descriptor load file and adds all the descriptor files to the tree
	 * 
	 * @param project  the project container object
	 */
	public void parseDescriptorLoadFile(TPFContainer project)
	{
		ConnectionPath loadFile = project.getProjectExternalDescriptorLoadFile();
		
		// parse and return the file content
		TPFMakeLoadFileContentObject content = new TPFMakeLoadFileContentObject(loadFile);
		content.parse();
				
		Vector<TPFMakeLoadFileEntry> entries = content.getLoadEntries();
		// The project entry is looked up by name, so callers must add the
		// ProjectDescriptorNavigatorEntry to the root before calling this method.
		ProjectDescriptorNavigatorEntry projectEntry = (ProjectDescriptorNavigatorEntry)RootDescriptorNavigatorEntry.getInstance().getProjectByName(project.getName());

		for(TPFMakeLoadFileEntry entry : entries)
		{
			ConnectionPath connectionPath = null;
			String fileName = null;
			
			if (entry.getComments() != null)
			{
				// check for a comment
				Vector<String> comments = entry.getComments();
				// Every comment that starts with one of the two prefixes adds a file, so one load
				// entry may add several files. Comments without either prefix are ignored.
				for(String comment : comments)
				{
					// look for the comment that has the file path
					if (comment.startsWith("#REMOTE_FILE") || comment.startsWith("#LOCAL_FILE"))
					{
						String trimmedComment = null;
						
						// get the connection path
						if (comment.startsWith("#REMOTE_FILE"))
						{
							// strip the prefix
							trimmedComment = comment.substring("#REMOTE_FILE".length()).trim();

							// get the path and the file name
							String path = ConnectionPath.getFilePathOnly(trimmedComment);
							fileName = ConnectionPath.getFileNameOnly(trimmedComment);
				
							// A remote path is built on the project's remote home directory, with
							// the file name used as the filter.
							connectionPath = new ConnectionPath(project.getRemoteHomeDir());
							connectionPath.setPath(path);
							connectionPath.setFilter(fileName);
						}
						
						if (comment.startsWith("#LOCAL_FILE"))
						{
							// strip the prefix
							trimmedComment = comment.substring("#LOCAL_FILE".length()).trim();

							// get the path and the file name
							String path = ConnectionPath.getFilePathOnly(trimmedComment);
							fileName = ConnectionPath.getFileNameOnly(trimmedComment);
				
							try 
							{	
								connectionPath = ConnectionManager.createConnectionPath(path, fileName);
							} 
							catch (InvalidConnectionInformationException e) 
							{
								e.printStackTrace();
								// Only this comment is skipped, so entries after a bad local
								// path are still added.
								continue;
							}
						}
						
						// add to the navigator
						addToDescriptorNavigator(projectEntry, fileName, connectionPath);
					}
				}
			}
		}
	}
	
	/**
	 * Called to add a descriptor file to the navigator under the right folder
	 * 
	 * @param projectEntry  the project entry
	 * @param filename  the file name
	 * @param connectionPath  the connection path
	 */
	public static void addToDescriptorNavigator(ProjectDescriptorNavigatorEntry projectEntry, String filename, ConnectionPath connectionPath)
	{
		// throw the file in the right folder
		int type = determineFileType(filename);
		
		// The file type selects the folder. A type value outside the seven constants matches no
		// case, so nothing is added.
		switch (type)
		{
			case USER:
			{
				UserSchemaFolderDescriptorNavigatorEntry user = projectEntry.getDFDLSchemaFolder().getUserSchemaFolder();
				UserSchemaFileDescriptorNavigatorEntry userFile = new UserSchemaFileDescriptorNavigatorEntry(user, connectionPath);
				
				// add the file, but make sure it is unique
				if (!user.contains(userFile))
				{
					// Only added when contains() reports no equal child, so a file listed twice in
					// the load file appears once.
					user.addChild(userFile);
				}
				break;
			}
			
			case DATABASE:
			{
				DatabaseSchemaFolderDescriptorNavigatorEntry database = projectEntry.getDFDLSchemaFolder().getDatabaseSchemaFolder();
				DatabaseSchemaFileDescriptorNavigatorEntry databaseFile = new DatabaseSchemaFileDescriptorNavigatorEntry(database, connectionPath);
				
				// add the file, but make sure it is unique
				if (!database.contains(databaseFile))
				{
					database.addChild(databaseFile);
				}
				break;
			}
			
			case DATA:
			{
				DataEventFolderDescriptorNavigatorEntry dataEvent = projectEntry.getBusinessEventFolder().getDataEventFolder();
				DataEventFileDescriptorNavigatorEntry dataEventFile = new DataEventFileDescriptorNavigatorEntry(dataEvent, connectionPath);
				
				// add the file, but make sure it is unique
				if (!dataEvent.contains(dataEventFile))
				{
					dataEvent.addChild(dataEventFile);
				}
				break;
			}
			
			case SIGNAL:
			{
				SignalEventFolderDescriptorNavigatorEntry signalEvent = projectEntry.getBusinessEventFolder().getSignalEventFolder();
				SignalEventFileDescriptorNavigatorEntry signalEventFile = new SignalEventFileDescriptorNavigatorEntry(signalEvent, connectionPath);
				
				// add the file, but make sure it is unique
				if (!signalEvent.contains(signalEventFile))
				{
					signalEvent.addChild(signalEventFile);
				}
				break;
			}
			
			case DISPATCH:
			{
				DispatchAdapterFolderDescriptorNavigatorEntry dispatchAdapter = projectEntry.getBusinessEventFolder().getDispatchAdapterFolder();
				DispatchAdapterFileDescriptorNavigatorEntry dispatchAdapterFile = new DispatchAdapterFileDescriptorNavigatorEntry(dispatchAdapter, connectionPath);
				
				// add the file, but make sure it is unique
				if (!dispatchAdapter.contains(dispatchAdapterFile))
				{
					dispatchAdapter.addChild(dispatchAdapterFile);
				}
				break;
			}
			
			case SERVICE:
			{
				ServiceFolderDescriptorNavigatorEntry service = projectEntry.getServiceFolder();
				ServiceFileDescriptorNavigatorEntry serviceFile = new ServiceFileDescriptorNavigatorEntry(service, connectionPath);
				
				// add the file, but make sure it is unique
				if (!service.contains(serviceFile))
				{
					service.addChild(serviceFile);
				}
				break;
			}
			
			case OTHER:
			{
				OtherFolderDescriptorNavigatorEntry other = projectEntry.getOtherFolder();
				OtherFileDescriptorNavigatorEntry otherFile = new OtherFileDescriptorNavigatorEntry(other, connectionPath);
				
				// add the file, but make sure it is unique
				if (!other.contains(otherFile))
				{
					other.addChild(otherFile);
				}
				break;
			}
		}
	}
	
	/**
	 * Using the file extension, determine what type of file this is
	 * 
	 * @param filename  the file name
	 * 
	 * @return integer constant
	 */
	public static int determineFileType(String filename)
	{
		// Suffixes are tested from most to least specific, and the first match wins. Several
		// suffixes here also end in ".dfdl.xsd", so the ".dfdl.xsd" test must stay after them. For
		// example, "a.se.dfdl.xsd" gives SIGNAL and "a.tpfdf.dfdl.xsd" gives DATABASE rather than
		// USER. A null file name throws a NullPointerException.
		if (filename.endsWith(".tpf.dfdl.xsd"))
		{
			return DATABASE;
		}
		
		if (filename.endsWith(".tpfdf.dfdl.xsd"))
		{
			return DATABASE;
		}
		
		if (filename.endsWith(".de.dfdl.xsd"))
		{
			return DATA;
		}
		
		if (filename.endsWith(".de.evspec.xml"))
		{
			return DATA;
		}
			
		if (filename.endsWith(".tdbi.xml"))
		{
			return DATA;
		}
		
		if (filename.endsWith(".evda.xml"))
		{
			return DISPATCH;
		}
		
		if (filename.endsWith(".srvc.json"))
		{
			return SERVICE;
		}
		
		// Any ".json" file, not just ".srvc.json", is treated as a service file.
		if (filename.endsWith(".json"))
		{
			return SERVICE;
		}
		
		if (filename.endsWith(".sar"))
		{
			return SERVICE;
		}
		
		if (filename.endsWith(".jam.xml"))
		{
			return SERVICE;
		}
			
		if (filename.endsWith(".se.dfdl.xsd"))
		{
			return SIGNAL;
		}
		
		if (filename.endsWith(".se.evspec.xml"))
		{
			return SIGNAL;
		}
		
		if (filename.endsWith(".dfdl.xsd"))
		{
			return USER;
		}
		
		// Any name matching none of the suffixes above is filed under the other folder.
		return OTHER;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus()
	{
		treeViewer.getTree().setFocus();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose()
	{
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) 
	{
		try
		{
			if (event.getDelta() != null)
			{
				// Only the top-level children of the workspace delta are examined, and only those
				// that are projects are used.
				IResourceDelta resources[] = event.getDelta().getAffectedChildren(IResourceDelta.REMOVED);
				if (resources.length > 0)
				{
					for(int i=0; i<resources.length; i++)
					{
						if (resources[i].getResource() instanceof IProject)
						{
							IProject project = (IProject)resources[i].getResource();
			
							// The tree entry is removed only when the TPF project root no longer
							// knows the project.
							if (TPFProjectRoot.getInstance().getProject(project.getName()) == null)
							{
								// project no longer exists, remove it
								RootDescriptorNavigatorEntry root = RootDescriptorNavigatorEntry.getInstance();
								root.removeChild(root.getProjectByName(project.getName()));
							}
						}
					}
					// When any child was removed, this returns at once, so CHANGED children in the
					// same event are not processed.
					return;
				}
				
				resources = event.getDelta().getAffectedChildren(IResourceDelta.CHANGED);
				if (resources.length > 0)
				{
					for(int i=0; i<resources.length; i++)
					{
						if (resources[i].getResource() instanceof IProject)
						{				
							IProject project = (IProject)resources[i].getResource();

							// getNature throws CoreException for a project that is closed or does
							// not exist. That exception is caught below and the rest of the event
							// is skipped.
							if (project.getNature("com.ibm.tpf.core.TPFProjectNature") != null)
							{
								RootDescriptorNavigatorEntry root = RootDescriptorNavigatorEntry.getInstance();
				
								// Only projects not yet in the tree are added. Changes to the load
								// file of a project already shown are not reparsed here.
								TPFContainer container = TPFProjectRoot.getInstance().getProject(project.getName());
								if (container != null && addProjectEntry(root, container))
								{
									parseDescriptorLoadFile(container);
								}
							}
						}
					}
					return;
				}
			}
		}
		catch (CoreException ce)
		{
			ce.printStackTrace();
		}
		return;
	}
	
	/**
	 * Returns the tree viewer
	 * 
	 * @return treeViewer
	 */
	public TreeViewer getTreeViewer()
	{
		return treeViewer;
	}
}
