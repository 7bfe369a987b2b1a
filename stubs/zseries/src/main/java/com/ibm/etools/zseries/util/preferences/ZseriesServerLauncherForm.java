/*
 * Stand-in for the z/OS tooling's server launcher form (com.ibm.etools.zseries.util.preferences),
 * written from its callers in this project: the settings for how a host's RSE server is started
 * (launch type: daemon, REXEC, running server or SSH; ports, server path and command, SSL and SSH
 * authentication), shown as a group of fields. Errors are reported to the message line handed in.
 */
package com.ibm.etools.zseries.util.preferences;

import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ZseriesServerLauncherForm
{
	public static final String DEFAULT_DAEMON_PORT = "4035"; //$NON-NLS-1$
	public static final String DEFAULT_REXEC_PORT = "512"; //$NON-NLS-1$
	public static final String DEFAULT_SSH_PORT = "22"; //$NON-NLS-1$
	public static final String DEFAULT_INSTALL_PATH = "/usr/lpp/rdz/bin"; //$NON-NLS-1$
	public static final String DEFAULT_INVOCATION = "server.zseries"; //$NON-NLS-1$
	public static final String DEFAULT_SSH_SCRIPT = "ssh_server.zseries"; //$NON-NLS-1$
	public static final String DEFAULT_SSH_AUTHENTICATION = "password"; //$NON-NLS-1$

	protected final Shell shell;
	protected final ISystemMessageLine msgLine;

	private Combo typeCombo;
	private Text daemonPort, installPath, invocation, rexecPort, sshLocation, sshScript, sshPort;
	private Combo sshAuth;
	private Button autoDetect, useSSLRexec, useSSLRunning;
	private boolean runningServerEnabled = true;
	private String hostname;

	public ZseriesServerLauncherForm(Shell shell, ISystemMessageLine msgLine)
	{
		this.shell = shell;
		this.msgLine = msgLine;
	}

	public Control createContents(Composite parent)
	{
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label(comp, "Server launch type:"); //$NON-NLS-1$
		typeCombo = new Combo(comp, SWT.READ_ONLY);
		for (ServerLaunchType t : new ServerLaunchType[] { ServerLaunchType.DAEMON_LITERAL, ServerLaunchType.REXEC_LITERAL,
				ServerLaunchType.RUNNING_LITERAL, ServerLaunchType.SSH_LITERAL })
		{
			typeCombo.add(t.getName());
		}
		typeCombo.addListener(SWT.Selection, e -> verify());
		daemonPort = text(comp, "Daemon port:"); //$NON-NLS-1$
		installPath = text(comp, "REXEC path to installed server:"); //$NON-NLS-1$
		invocation = text(comp, "REXEC server launch command:"); //$NON-NLS-1$
		rexecPort = text(comp, "REXEC port:"); //$NON-NLS-1$
		autoDetect = check(comp, "Auto-detect SSL"); //$NON-NLS-1$
		useSSLRexec = check(comp, "Use SSL for REXEC"); //$NON-NLS-1$
		useSSLRunning = check(comp, "Use SSL for the running server"); //$NON-NLS-1$
		sshLocation = text(comp, "SSH path to installed server:"); //$NON-NLS-1$
		sshScript = text(comp, "SSH server launch command:"); //$NON-NLS-1$
		sshPort = text(comp, "SSH port:"); //$NON-NLS-1$
		label(comp, "SSH authentication:"); //$NON-NLS-1$
		sshAuth = new Combo(comp, SWT.READ_ONLY);
		sshAuth.add("password"); //$NON-NLS-1$
		sshAuth.add("publickey"); //$NON-NLS-1$
		restoreIBMDefault();
		return comp;
	}

	private static void label(Composite c, String s)
	{
		new Label(c, SWT.NONE).setText(s);
	}

	private Text text(Composite c, String s)
	{
		label(c, s);
		Text t = new Text(c, SWT.BORDER);
		t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		t.addListener(SWT.Modify, e -> verify());
		return t;
	}

	private static Button check(Composite c, String s)
	{
		Button b = new Button(c, SWT.CHECK);
		b.setText(s);
		GridData d = new GridData();
		d.horizontalSpan = 2;
		b.setLayoutData(d);
		return b;
	}

	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	public String getHostname()
	{
		return hostname;
	}

	/** Takes the running-server choice out of the launch types. */
	public void disableRunningServer()
	{
		runningServerEnabled = false;
		if (typeCombo != null)
		{
			typeCombo.remove(ServerLaunchType.RUNNING_LITERAL.getName());
			if (typeCombo.getSelectionIndex() < 0)
			{
				typeCombo.select(0);
			}
		}
		if (useSSLRunning != null)
		{
			useSSLRunning.setEnabled(false);
		}
	}

	public void restoreIBMDefault()
	{
		if (typeCombo == null)
		{
			return;
		}
		typeCombo.setText(ServerLaunchType.DAEMON_LITERAL.getName());
		daemonPort.setText(DEFAULT_DAEMON_PORT);
		installPath.setText(DEFAULT_INSTALL_PATH);
		invocation.setText(DEFAULT_INVOCATION);
		rexecPort.setText(DEFAULT_REXEC_PORT);
		autoDetect.setSelection(true);
		useSSLRexec.setSelection(false);
		useSSLRunning.setSelection(false);
		sshLocation.setText(DEFAULT_INSTALL_PATH);
		sshScript.setText(DEFAULT_SSH_SCRIPT);
		sshPort.setText(DEFAULT_SSH_PORT);
		sshAuth.setText(DEFAULT_SSH_AUTHENTICATION);
	}

	public void enable()
	{
		setEnabled(true);
	}

	public void disable()
	{
		setEnabled(false);
	}

	private void setEnabled(boolean on)
	{
		for (Control c : new Control[] { typeCombo, daemonPort, installPath, invocation, rexecPort, autoDetect, useSSLRexec,
				sshLocation, sshScript, sshPort, sshAuth })
		{
			if (c != null && !c.isDisposed())
			{
				c.setEnabled(on);
			}
		}
		if (useSSLRunning != null && !useSSLRunning.isDisposed())
		{
			useSSLRunning.setEnabled(on && runningServerEnabled);
		}
	}

	/** Checks the ports of the fields; reports the first error to the message line, or clears its error. */
	public boolean verify()
	{
		if (typeCombo == null)
		{
			return true;
		}
		String error = null;
		ServerLaunchType type = getServerLauncherType();
		if (type == ServerLaunchType.DAEMON_LITERAL)
		{
			error = checkPort(daemonPort.getText(), "daemon"); //$NON-NLS-1$
		}
		else if (type == ServerLaunchType.REXEC_LITERAL)
		{
			error = checkPort(rexecPort.getText(), "REXEC"); //$NON-NLS-1$
			if (error == null && invocation.getText().trim().length() == 0)
			{
				error = "Enter the REXEC server launch command."; //$NON-NLS-1$
			}
		}
		else if (type == ServerLaunchType.SSH_LITERAL)
		{
			error = checkPort(sshPort.getText(), "SSH"); //$NON-NLS-1$
		}
		if (msgLine != null && error != null)
		{
			msgLine.setErrorMessage(error);
		}
		else if (msgLine != null)
		{
			msgLine.clearErrorMessage();
		}
		return error == null;
	}

	private static String checkPort(String text, String what)
	{
		try
		{
			int port = Integer.parseInt(text.trim());
			if (port > 0 && port <= 65535)
			{
				return null;
			}
		}
		catch (NumberFormatException e)
		{
			// reported below
		}
		return "Enter a valid " + what + " port number (1-65535)."; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ServerLaunchType getServerLauncherType()
	{
		ServerLaunchType t = typeCombo == null ? null : ServerLaunchType.get(typeCombo.getText());
		return t == null ? ServerLaunchType.DAEMON_LITERAL : t;
	}

	public void setServerLauncherType(String name)
	{
		ServerLaunchType t = ServerLaunchType.get(name);
		if (t != null && typeCombo != null)
		{
			typeCombo.setText(t.getName());
		}
	}

	public String getDaemonPort() { return daemonPort.getText(); }
	public void setDaemonPort(String s) { set(daemonPort, s); }
	public String getServerInstallPath() { return installPath.getText(); }
	public void setServerInstallPath(String s) { set(installPath, s); }
	public String getServerInvocation() { return invocation.getText(); }
	public void setServerInvocation(String s) { set(invocation, s); }
	public String getREXECPort() { return rexecPort.getText(); }
	public void setREXECPort(String s) { set(rexecPort, s); }
	public boolean getAutoDetectRegardless() { return autoDetect.getSelection(); }
	public void setAutoDetect(boolean b) { autoDetect.setSelection(b); }
	public boolean getUseSSLRexec() { return useSSLRexec.getSelection(); }
	public void setUseSSLRexec(boolean b) { useSSLRexec.setSelection(b); }
	public boolean getUseSSLRunningServer() { return useSSLRunning.getSelection(); }
	public void setUseSSLRunningServer(boolean b) { useSSLRunning.setSelection(b); }
	public String getDataStoreLocationForSSH() { return sshLocation.getText(); }
	public void setDataStoreLocationForSSH(String s) { set(sshLocation, s); }
	public String getDataStoreScriptLocationForSSH() { return sshScript.getText(); }
	public void setScriptLocationForSSH(String s) { set(sshScript, s); }
	public String getSSHPort() { return sshPort.getText(); }
	public void setSSHPort(String s) { set(sshPort, s); }
	public String getSSHAuthentication() { return sshAuth.getText(); }
	public void setSSHAuthentication(String s) { if (s != null) sshAuth.setText(s); }

	private static void set(Text t, String s)
	{
		if (s != null)
		{
			t.setText(s);
		}
	}
}
