package com.ibm.tpf.core.make.ui.dialogs;

import com.ibm.tpf.connectionmgr.actions.AbstractRemoteAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.files.IHostFile;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to get an instance of the "GENSOURCE" tool on the tpf system
 * the tool populates an instance of the control file, with all the
 * crtl file entries in the tpf system
 */
public class TPFMakeGetControlFileEntriesDialog extends TitleAreaDialog implements Listener
{
	private Combo targetEnvCombo;

	private Combo maketpfOptionsCombo;

	private TPFContainer project;

	private String hostName = null;

	/**
	 * Holds a FileServiceSubSystem, a MountPointInformation, or null. establishConnection and
	 * getDummyFileLocation branch on these types.
	 */
	private Object connection = null;

	//	variable used to keep details of the result of the tool's execution (unsuccessful until it has run)
	private int result = OK_BUT_UNSUCCESSFUL;

	/**
	 * Values returned by getResult.
	 */
	public static final int SUCCESSFUL = 0;
	public static final int OK_BUT_UNSUCCESSFUL = -1;
	public static final int CANCEL = -2;

	/**
	 * constructor
	 * @param parent Shell : parent dialog pane
	 * @param project TPFContainer : TPFContainer on which this dialog was
	 * launched
	 */
	public TPFMakeGetControlFileEntriesDialog(Shell parent, TPFContainer project)
	{
		super(parent);
		this.project = project;
		// The project must be non-null, since it is dereferenced here. hostName is later compared
		// against connection host names and filter system names.
		hostName = project.getRemoteWorkingDir().getRemoteSystemName();
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Creates the dialog area with the target environment and
	 * maketpf options selection
	 * @param parent Composite : the parent composite
	 * @return Control : the created composite
	 */
	protected Control createDialogArea(Composite parent)
	{
		// set the title of the dialog box.
		parent.getShell().setText(DialogResources.getString("TPFMakeGetControlFileEntriesDialog.0")); //$NON-NLS-1$
		// set the message for the dialog box.
		setMessage(DialogResources.getString("TPFMakeGetControlFileEntriesDialog.1")); //$NON-NLS-1$
		// set the title for the dialog box.
		setTitle(DialogResources.getString("TPFMakeGetControlFileEntriesDialog.2")); //$NON-NLS-1$

		Composite composite = new Composite(parent, SWT.NONE);

		composite.setFont(parent.getFont());

		GridLayout parentLayout = new GridLayout();

		composite.setLayout(parentLayout);

		GridData gridData =
			new GridData(
				GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_FILL
					| GridData.GRAB_HORIZONTAL
					| GridData.GRAB_VERTICAL);
		composite.setLayoutData(gridData);

		// create the target environment and maketpf options selection
		// combos
		createSystemAndTargetEnvSelectionComposite(composite);

		// The connection is resolved before the tool runs. The option combo is filled only after
		// the target combo has selected its first entry, because it reads that combo's text.
		connection = getSelectedSystem();

		// fill the available build environments
		fillAvailTargetEnvs();

		fillAvailMakeTPFOptions();

		return composite;
	}

	/**
	 * function creates the selection composite
	 * in the main dialog
	 * @param parent Composite : the parent composite
	 */
	private void createSystemAndTargetEnvSelectionComposite(Composite parent)
	{
		Composite systemComposite = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(
			systemComposite,
			DialogResources.getString("TPFMakeGetControlFileEntriesDialog.4"), //$NON-NLS-1$
			2,
			true);

		CommonControls.createLabel(
			systemComposite,
			DialogResources.getString("TPFMakeEnvironmentListDialog.TargetEnv")); //$NON-NLS-1$

		targetEnvCombo = CommonControls.createCombo(systemComposite, true, 1);

		targetEnvCombo.addListener(SWT.Selection, this);

		CommonControls.forceSpace(systemComposite, 2);

		CommonControls.createLabel(
			systemComposite,
			DialogResources.getString("TPFMakeEnvironmentListDialog.MakeTPFOptions.desc"), //$NON-NLS-1$
			2,
			true);

		CommonControls.createLabel(
			systemComposite,
			DialogResources.getString("TPFMakeEnvironmentListDialog.MakeTPFOptions")); //$NON-NLS-1$

		maketpfOptionsCombo = CommonControls.createCombo(systemComposite, true, 1);

		maketpfOptionsCombo.addListener(SWT.Selection, this);
		CommonControls.forceSpace(systemComposite, 2);

	}

	// returns the dstore file subsystem whose host matches the project's system,
	// otherwise the first mounted connection
	private Object getSelectedSystem()
	{
		// Prefers a dstore file subsystem whose host name equals hostName exactly. Otherwise it
		// falls back to the first mounted connection, whatever its host. Returns null when neither
		// exists.
		Vector rseConns = ConnectionManager.getAllDstoreConnection();
		if (rseConns != null)
		{
			Iterator iterator = rseConns.iterator();
			while (iterator.hasNext())
			{
				IHost conn = (IHost) iterator.next();
				IRemoteFileSubSystem[] remoteFileSubSys =
					RemoteFileUtility.getFileSubSystems(conn);
				for (int i = 0;
					remoteFileSubSys != null && i < remoteFileSubSys.length;
					i++)
				{
					if (remoteFileSubSys[i] instanceof FileServiceSubSystem)
					{
						FileServiceSubSystem sRemoteFileSubSystem =
							(FileServiceSubSystem) remoteFileSubSys[i];

						if (sRemoteFileSubSystem
							.getHost()
							.getHostName()
							.equals(hostName))
							return sRemoteFileSubSystem;
					}
				}
			}
		}
		Vector mountedConnections = ConnectionManager.getAllMountedConnection();
		if (mountedConnections != null)
		{
			Iterator iter = mountedConnections.iterator();
			if (iter.hasNext())
			{
				return (MountPointInformation) iter.next();
			}
		}
		return null;
	}

	/**
	 * Fills the available build environments in the
	 * the combo box for the selection of environment
	 */
	private void fillAvailTargetEnvs()
	{
		// Without a project, every known target system is listed. With a project, only its
		// applicable target system names are listed.
		if (project == null)
		{
			Vector targetEnvs = TargetSystemsManager.getInstance().getTargetSystems();
			Iterator iterator = targetEnvs.iterator();
			while (iterator.hasNext())
			{
				TargetSystemObject targetSystemObject = (TargetSystemObject) iterator.next();
				targetEnvCombo.add(targetSystemObject.getName());
			}
		}
		else
		{
			targetEnvCombo.setItems(project.getApplicableTargetSystemNames().toArray(new String[0]));
		}
		// select the first item by default
		if (targetEnvCombo.getItemCount() > 0)
		{
			targetEnvCombo.select(0);
		}

	}

	/**
	 * fill in all the available make tpf options
	 * : maketpf build blocks can be selected as
	 * applicable options here
	 */
	private void fillAvailMakeTPFOptions()
	{
		// Rebuilds the list on each call with an empty entry at index 0. The select(0) below
		// therefore chooses no option by default.
		maketpfOptionsCombo.setItems(new String[] { "" });

		String targetEnv = targetEnvCombo.getText();

		if (targetEnv != null && targetEnv.length() > 0)
		{
			TargetSystemObject targetEnvObj =
				TargetSystemsManager.getInstance().getTargetSystem(targetEnv);

			if (targetEnvObj != null)
			{
				Vector maketpfOptions = targetEnvObj.getMakeTPFOptionsBBNames();

				if (maketpfOptions != null)
				{
					Iterator iterator = maketpfOptions.iterator();

					while (iterator.hasNext())
					{
						String optionName = (String) iterator.next();
						maketpfOptionsCombo.add(optionName);
					}
				}
			}
		}

		// select the first item by default
		maketpfOptionsCombo.select(0);

	}
	/**
	 * Handler for the selection events of the combos
	 * @param event the event that was generated
	 */
	public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.Selection :
				{
					handleSelection(event);
					break;
				}
		}

	}

	/**
	 * handle selection events from the combos; a new target environment
	 * refreshes the make tpf options
	 * @param event the selection event
	 */
	private void handleSelection(Event event)
	{
		// if the user selects a new build environment
		// fill up the make tpf options
		if (targetEnvCombo.getText().length() > 0 && event.widget == targetEnvCombo)
		{
			fillAvailMakeTPFOptions();
		}

	}

	/**
	 * For a subsystem, success means it connected without error, and any exception counts as not
	 * connected. For a mount point, success only means sign-on information was obtained; no
	 * connection is made.
	 */
	private boolean establishConnection()
	{
		boolean isConnected = false;

		if (connection instanceof FileServiceSubSystem)
		{
			FileServiceSubSystem sRemoteFileSubSystem =
				(FileServiceSubSystem) connection;


			if (!(sRemoteFileSubSystem.isConnected()))
			{
				try
				{
					sRemoteFileSubSystem.connect(new NullProgressMonitor(), false);
					isConnected = !sRemoteFileSubSystem.isConnectionError();
				}
				catch (Exception e)
				{
					isConnected = false;
					e.printStackTrace();
				}
			}
			else
			isConnected = true;

		} 
		else if (connection instanceof MountPointInformation)
		{
			MountPointInformation mntPointInfo = (MountPointInformation) connection;
			SystemSignonInformation signOnInfo = TPFPasswordManager.getPassword(mntPointInfo.getHostName(), mntPointInfo.getUserId(), true, "", null);
			if (signOnInfo == null)
			{
				isConnected = false;
			}
			else
			{
				isConnected = true;
			}
		}

		return isConnected;
	}

	private void runControlFileEntryTool()
	{
		// The combo texts are read here on the UI thread. The runnable below runs forked and must
		// not touch widgets.
		final String targetEnvName = targetEnvCombo.getText();
		final String makeOptionName = maketpfOptionsCombo.getText();

		try
		{
			// run the tool with a progress monitor
			new ProgressMonitorDialog(getShell()).run(
				true,
				false,
				new IRunnableWithProgress()
				{
					public void run(IProgressMonitor mtr)
						throws InvocationTargetException, InterruptedException
					{
						// The work units 10 + 30 + 60 add up to the declared 100.
						mtr.beginTask("Generate Control file", 100);

						// if we can't  establish a connection return
						if (!establishConnection())
						{
							mtr.done();
							return;
						}

						mtr.worked(10);

						// get dummy file for running the tool.
						TPFFile tpfFile = null;
						try
						{
							String uncPath =
								ConnectionPath.createUNCPath(hostName,getDummyFileLocation());
							// If the dummy path cannot be built, tpfFile stays null, and the
							// message below is written instead of running the tool.
							ConnectionPath fakeFile = ConnectionManager.createConnectionPath(uncPath,ConnectionPath.IS_NOT_DIRECTORY);
							tpfFile = TPFMakeUtil.getTPFFileForAction(fakeFile,project);
						}
						catch (InvalidConnectionInformationException e1)
						{
						}

						mtr.worked(30);

						if (tpfFile != null)
						{

							// run the IAction corresponding to GENSOURCE
							// send back whether the action ran successfully

							// get target system object corresponding to the
							// target system name
							TargetSystemObject tsObj =
								TargetSystemsManager.getInstance().getTargetSystem(
									targetEnvName);
							// get the menu options building block object
							MenuOptionsBuildingBlockObject menuOptionsObj =
								(tsObj != null) ? tsObj.getMenuOptionsBB() : null;

							IMenuManagerAction actionToRun =
								TPFMakeUtil.findAndRunMenuManagerAction(
									tpfFile,
									"GENSOURCE",
									makeOptionName,
									getParameters(project),
									menuOptionsObj);

							// result is set only when the action is found and its IAction is an
							// AbstractRemoteAction. Otherwise it keeps its earlier value.
							if (actionToRun != null)
							{
								IAction iAction = MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
								if ( iAction instanceof AbstractRemoteAction)
								{
									boolean status =
										((AbstractRemoteAction)iAction).isSuccessful();
									if (status)
									{
										result = SUCCESSFUL;
									}
									else
									{
										result = OK_BUT_UNSUCCESSFUL;
									}

								}

							}
						}
						else
						{
							TPFCorePlugin.getDefault().write(
								DialogResources.getString(
									"TPFMakeGetControlFileEntriesDialog.7"));
						}
						mtr.worked(60);

						mtr.done();
					}
					/**
					 * generates the string of parameters to the action for the running of the tool
					 * from the outermost paths of the project's filters on the current system
					 * @param project TPFContainer : the project whose filters are used
					 * @return String : the string of paramenters
					 */
					private String getParameters(TPFContainer project)
					{
						// Example: outermost paths /a and /b on this host give " -d /a -d /b",
						// with a leading space. Paths on other systems are skipped.
						StringBuffer parameters = new StringBuffer();
						Vector filters = project.getFilters();
						Vector filterStrings = new Vector();

						for (int i = 0; i < filters.size(); i++)
						{
							TPFProjectFilter filter = (TPFProjectFilter) filters.get(i);

							filterStrings.addAll(filter.getFilterStrings());
						}

						// need to call the functiom to find out the common path
						Vector paths = FilterStringUtil.findOutermostPaths(filterStrings);
						for (int i = 0; i < paths.size(); i++)
						{
							ConnectionPath path = (ConnectionPath) paths.get(i);

							// need to append -d only on project stream filters corresponding
							// to the current system
							if (path.getRemoteSystemName().equals(hostName))
							{
								parameters.append(" -d ");
								parameters.append(((ConnectionPath) paths.get(i)).getPath());
							}
						}

						return parameters.toString();
					}
				});
		}
		catch (InvocationTargetException e)
		{

			e.printStackTrace();
		}
		catch (InterruptedException e)
		{


			e.printStackTrace();
		}
	}

	/**
	 * @return String : path of the dummy file used to run the tool
	 */
	private String getDummyFileLocation()
	{
		// "/" is used when there is no user home, no mount point, or an empty one.
		String dir = "/";
		if (connection instanceof FileServiceSubSystem)
		{
			FileServiceSubSystem sRemoteFileSubSystem = (FileServiceSubSystem) connection;
			IHostFile userHome = sRemoteFileSubSystem.getFileService().getUserHome();
			if (userHome != null)
			{
				dir = userHome.getAbsolutePath();
			}
		} 
		else if (connection instanceof MountPointInformation)
		{
			dir = ((MountPointInformation) connection).getMountPoint();
		}

		if (dir == null || dir.length() == 0)
			dir = "/";
		return ConnectionPath.appendPaths(dir, "temp.gencontrolfile");
		
	}

	protected void okPressed()
	{
		// The tool runs to completion before the dialog closes. Errors are only printed, and the
		// dialog closes either way.
		runControlFileEntryTool();

		super.okPressed();

	}

	/**
	 * @return int : values corresponding to SUCCESSFUL, CANCEL or OK_BUT_UNSUCCESSFUL
	 */
	public int getResult()
	{
		return result;
	}

	protected void cancelPressed()
	{
		// Records cancellation so getResult reports CANCEL.
		result = CANCEL;
		super.cancelPressed();

	}
}
