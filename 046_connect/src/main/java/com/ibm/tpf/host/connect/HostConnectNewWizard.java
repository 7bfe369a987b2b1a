package com.ibm.tpf.host.connect;

import com.ibm.etools.host.connect.HostConnectConstants;
import com.ibm.etools.host.connect.HostConnectPlugin;
import com.ibm.etools.host.connect.HostConnectUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Single-page wizard that writes a .hce session file into the HostConnectProjectFiles project and
 * then opens it.
 */
public class HostConnectNewWizard extends Wizard implements INewWizard {
	private HostConnectNewWizardPage page;
	private ISelection selection;
	private String hostName;
	private String hostPort;
	private String screenSize;
	private String codePage;
	private String sessionType;
	private String systemName;
	private String command;
	private String userIdFieldName;
	private String passwordFieldName;
	private String sessionName;
	private String connectionTimeout;
	private String macroName;
	private String autoPlayMacro;
	private Properties hostConnectionProperties;

	/**
	 * Constructor for Host Connect New Wizard.
	 */
	public HostConnectNewWizard() {
		super();
		// Required because performFinish runs its work through the container's progress runner.
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.HostConnectNewWizard_0);
	}
	
	/**
	 * Adding the page to the wizard.
	 */

	public void addPages() {
		page = new HostConnectNewWizardPage(selection);
		addPage(page);
	}
	
	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		final String fileName = page.getFileName() + ".hce"; //$NON-NLS-1$
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish("HostConnectProjectFiles", fileName, monitor); //$NON-NLS-1$
				} catch (CoreException e) {
					// IRunnableWithProgress cannot throw CoreException. It is wrapped here and
					// unwrapped in performFinish to show its message.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Forked and not cancelable. An interrupt or an error returns false, which keeps the
			// wizard open.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), HostConnectPlugin.getResourceString("Error"), realException.getMessage()); //$NON-NLS-1$
			return false;
		}
		// Returning true closes the dialog with OK, after which callers read getSessionName().
		return true;
	}
	
	/**
	 * The worker method. It will find the container, create the
	 * file if missing or just replace its contents, and open
	 * the editor on the newly created/replaced file.
	 */

	private void doFinish(String containerName, String fileName, IProgressMonitor monitor) throws CoreException {
		// Fields the page never supplies start from these defaults. If the file already exists,
		// extractHostConnectionProperties replaces them with the stored values.
		systemName = ""; //$NON-NLS-1$
		command = ""; //$NON-NLS-1$
		userIdFieldName = ""; //$NON-NLS-1$
		passwordFieldName = ""; //$NON-NLS-1$
		macroName = ""; //$NON-NLS-1$
		autoPlayMacro = "no"; //$NON-NLS-1$
		// create the session file
		monitor.beginTask(HostConnectPlugin.getMessageText("Creating", new String[] { fileName }), 2); //$NON-NLS-1$
		IContainer container = HostConnectUtil.createProject(containerName);
		IFile file = container.getFile(new Path(fileName));
		// When replacing an existing session, its stored system name, command and field names
		// survive. Every value the page supplies overrides the file.
		if (file.exists()) {
			hostConnectionProperties = HostConnectUtil.getHostConnectionProperties(file);
			extractHostConnectionProperties();
		}

		hostName = page.getHostName();
		hostPort = page.getHostPort();
		screenSize = page.getScreenSize();
		codePage = page.getCodePage();
		sessionType = page.getSessionType();
		sessionName = page.getSessionName();
		connectionTimeout = page.getConnectionTimeout();
		macroName = page.getMacroName();
		autoPlayMacro = page.getAutoPlayMacro();
		try {
			HostConnectUtil.saveHostConnectionProperties(file, hostName, hostPort, screenSize, codePage, sessionType, systemName, command, userIdFieldName, passwordFieldName, sessionName, connectionTimeout, macroName, autoPlayMacro, monitor, false, 0, false, false, "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} catch(IOException ioe) {
			throwCoreException(ioe.getMessage());
		}
		monitor.worked(1);
		monitor.setTaskName(HostConnectPlugin.getResourceString("Opening_File")); //$NON-NLS-1$
		HostConnectUtil.openHostConnectFile(file);
		monitor.worked(1);
	}
	
	/**
	 * Loads a session file into the fields. Missing or invalid entries get defaults, and the
	 * display texts for screen size, session type and code page are turned into codes.
	 */
	private void extractHostConnectionProperties() {
		hostName = hostConnectionProperties.getProperty("hostName"); //$NON-NLS-1$
		hostPort = hostConnectionProperties.getProperty("hostPort"); //$NON-NLS-1$
		String sessionTypeText = hostConnectionProperties.getProperty("sessionType"); //$NON-NLS-1$
		String codePageText = hostConnectionProperties.getProperty("codePage"); //$NON-NLS-1$
		String screenSizeText = hostConnectionProperties.getProperty("screenSize"); //$NON-NLS-1$
		systemName = hostConnectionProperties.getProperty("systemName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		command = hostConnectionProperties.getProperty("command", ""); //$NON-NLS-1$ //$NON-NLS-2$
		userIdFieldName = hostConnectionProperties.getProperty("userIdFieldName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		passwordFieldName = hostConnectionProperties.getProperty("passwordFieldName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		sessionName = hostConnectionProperties.getProperty("sessionName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		connectionTimeout = hostConnectionProperties.getProperty("connectionTimeout"); //$NON-NLS-1$
		macroName = hostConnectionProperties.getProperty("macroName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		autoPlayMacro = hostConnectionProperties.getProperty("autoPlayMacro", "no"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Non-numeric ports and ports above 65535 become null, and the default block below then
		// sets "23". For example, "70000" ends up as "23".
		if (hostPort != null) {
			/* Validate port number text */
			try {
				Integer numField = new Integer(hostPort);
				int portNumber = numField.intValue();
				if (portNumber > 65535) { // common limit for TCP/UDP port numbers
					hostPort = null;
				}
			} catch (NumberFormatException nfe) {
				hostPort = null;
			}
		}
		
		// A non-numeric timeout becomes null and is later defaulted to "10".
		if (connectionTimeout != null) {
			/* Validate connection timeout text */
			try {
				new Integer(connectionTimeout);
			} catch (NumberFormatException nfe) {
				connectionTimeout = null;
			}
		}
		
		// Only the missing values are defaulted, and values read from the file are kept.
		if (hostName == null || hostPort == null || sessionTypeText == null || codePageText == null || screenSizeText == null || connectionTimeout == null) {
			/* If anything is missing, default to the following, leaving what was obtained */
			if (hostName == null)
				hostName = "your.host.name.com"; //$NON-NLS-1$
			if (connectionTimeout == null)
				connectionTimeout = "10"; //$NON-NLS-1$
			if (hostPort != null) {
				/* Validate port number text */
				try {
					Integer numField = new Integer(hostPort);
					int portNumber = numField.intValue();
					if (portNumber > 65535) { // common limit for TCP/UDP port numbers
						hostPort = null;
					}
				} catch (NumberFormatException nfe) {
					hostPort = null;
				}
			}
			if (hostPort == null) {
				if (sessionTypeText != null) {
					if (sessionTypeText.equals("5250")) { //$NON-NLS-1$
						hostPort = "23"; //$NON-NLS-1$
					} else {
						hostPort = "23"; //$NON-NLS-1$
					}
				} else
					hostPort = "23"; //$NON-NLS-1$
			}
			// With no stored text, the first entry of each constant table is used, or the default
			// code page description.
			if (sessionTypeText == null) {
				sessionTypeText = HostConnectConstants.ECL_SESSION_TYPES_TEXTS[0];
			}
			if (codePageText == null)
				codePageText = HostConnectConstants.defaultCodePageDescription;
			if (screenSizeText == null)
				screenSizeText = HostConnectConstants.ECL_SCREEN_SIZES_TEXTS[0];
		}
		
		// An empty code means the text did not map to any entry. The block below then substitutes
		// the default entry's code.
		screenSize = HostConnectConstants.getScreenSizeCode(screenSizeText);
		sessionType = HostConnectConstants.getSessionTypeCode(sessionTypeText);
		codePage = HostConnectConstants.getCodePageCode(codePageText);
		// just in case
		if (screenSize.length() == 0 || sessionType.length() == 0 || codePage.length() == 0) {
			if (screenSize.length() == 0) {
				screenSizeText = HostConnectConstants.ECL_SCREEN_SIZES_TEXTS[0];
				screenSize = HostConnectConstants.getScreenSizeCode(screenSizeText);
			}
			if (sessionType.length() == 0) {
				sessionTypeText = HostConnectConstants.ECL_SESSION_TYPES_TEXTS[0];
				sessionType = HostConnectConstants.getSessionTypeCode(sessionTypeText);
			}
			if (codePage.length() == 0) {
				codePageText = HostConnectConstants.defaultCodePageDescription;
				codePage = HostConnectConstants.getCodePageCode(codePageText);
			}
		}
	}

	private void throwCoreException(String message) throws CoreException {
		IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.host.connect", IStatus.OK, message, null); //$NON-NLS-1$
		throw new CoreException(status);
	}
	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}
	/**
	 * The name of the session created: its file name in HostConnectProjectFiles, without ".hce".
	 */
	public String getSessionName() {
		return page.getFileName();
	}
}
