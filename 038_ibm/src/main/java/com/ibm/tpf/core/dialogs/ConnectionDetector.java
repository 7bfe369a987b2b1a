/*
 * Reacts to connection events: once a host finishes connecting while it is still marked as being
 * in disconnected mode, it asks the user on the UI thread whether to reconnect, and a Yes answer
 * opens the reconnect wizard preselected on that host. One shared instance is handed out by the
 * static accessor.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.ReConnectWizard;
import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.util.DisconnectModeStatusManager;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.swt.widgets.Display;

/**
 * CommunicationsListener which is notified when the communications state changes. If a connected
 * host is in disconnected mode, the user has the choice to do reconnect.
 */
public class ConnectionDetector implements ICommunicationsListener
{
	private static ConnectionDetector instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ConnectionDetector getConnectionDetectorInstance(){
		if(instance == null){
			instance = new ConnectionDetector();
		}
		
		return instance;
	}
    /*
     * (non-Javadoc)
     * @see org.eclipse.rse.core.subsystems.ICommunicationsListener#communicationsStateChange(org.eclipse.rse.core.subsystems.CommunicationsEvent)
     */
    public void communicationsStateChange(CommunicationsEvent e)
    {
        // Only the after-connect state is acted on. Every other state returns without prompting.
        boolean was_connected = e.getState() == CommunicationsEvent.AFTER_CONNECT;
        if (was_connected)
        {
            // The host name is the key the disconnected-mode status manager is checked with.
            String host_name = e.getSystem().getHostName();
            if (DisconnectModeStatusManager.isSystemDisconnected(host_name))
            {
                final Display display = DialogUtil.getCurrentDisplay();
                // A final copy lets the anonymous Runnable read the host name.
                final String s_host_name = host_name;
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                    	ConnectionDetectedDialog prompt_for_uploads =
                            new ConnectionDetectedDialog(display.getActiveShell(), s_host_name);
                        prompt_for_uploads.open();
                        // Only a Yes answer starts the wizard; No leaves the host's disconnected
                        // status untouched here.
                        if (prompt_for_uploads.isAnswerYes())
                        {
                            ReConnectWizard reconnect_wizard = new ReConnectWizard();
                            reconnect_wizard.setSelectedHost(s_host_name);
                            WizardDialog wizard_dialog =
                                new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(),
                                    reconnect_wizard);
                            // create() builds the wizard's shell and pages before open() shows
                            // them.
                            wizard_dialog.create();
                            wizard_dialog.open();
                        }
                    }
                };

                // syncExec runs the prompt on the UI thread and blocks the notifying thread until
                // the dialog, and any wizard it opened, has closed.
                display.syncExec(runnable);
            }
        }
    }

    /**
     * This listener is passive.
     * @see org.eclipse.rse.core.subsystems.ICommunicationsListener.isPassiveCommunicationsListener()
     */
    public boolean isPassiveCommunicationsListener()
    {
        return true;
    }
}
