/*
 * Builds a TPF project and then loads it, driven by a menu event. runWithEvent must come first: it
 * stores the event and its selection, then the inherited JFace runWithEvent calls run. run gets
 * build settings on the UI thread through syncExec. For a TPFProject it shows the build-options
 * dialog, unless a saved preference skips it. For any other TPFContainer it asks for an IP
 * address. If the user accepts, it starts MakeTPFTargetProjectAction with this object as the group
 * progress monitor manager. buildFinished then starts LoadTPFProjectAction with the same event and
 * the chosen IP. Cancelling, or a selection that is not a container, only writes a plugin message.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildOptionsDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.util.IPAddressValidator;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

/**
 * This action will let the user choose the build options or specify the IP
 * address, then call the make tpf project action and then call the load tpf
 * project after the make action completes.
 */
public class BuildAndLoadTPFProjectAction extends Action implements IGroupProgessMonitorManager
{

	/**
	 * Set from the menu event in runWithEvent. run reads its first element, so run depends on
	 * runWithEvent having set it.
	 */
	private IStructuredSelection selections = null;
    /**
     * The one event shared by the make delegate, the load delegate and the final setActionIsDone
     * call.
     */
    private MenuEditorEvent mEvent = null;
    
    /**
     * Reset to false for each menu event and set through setIsCancelled.
     */
    private boolean monitorIsCancelled;
	/**
	 * The IP taken from whichever dialog the user accepted. It stays at its previous value, null
	 * at first, when the saved-preference path skips the dialog. buildFinished passes it to the
	 * load action.
	 */
	private String givenIP = null;

    /**
     * Called when build and load tpf project was selected from the menu.
     */
    public void run()
    {
        Object sel = selections.getFirstElement();
        if (sel instanceof TPFContainer)
        {
            final TPFContainer project = (TPFContainer) sel;
            TargetSystemUtil.setTargetEnvInfoInEvent(project, mEvent);
            // A one-element array, so the anonymous Runnable can report the dialog result.
            // syncExec waits for the Runnable to finish, so the value is final by the time run
            // reads it.
            final boolean[] okPressed = new boolean[1];
            if (project instanceof TPFProject)
            {
                // When this preference is true, the build options were saved earlier. The dialog
                // is skipped and the step counts as accepted.
                if (!TPFCorePlugin
                        .getDefault()
                            .getPreferenceStore()
                                .getBoolean("tpf:SelectBuildOptionsDialog:saveBuildValue"))
                {
                    // Runs the dialog on the UI thread and blocks until it closes, whatever thread
                    // run is on.
                    Display.getDefault().syncExec(new Runnable()
                    {
                        public void run()
                        {
                            Vector objs = new Vector();
                            objs.add(project);
                            SelectBuildOptionsDialog makeOptionsDialog = new SelectBuildOptionsDialog(
                                    PlatformUI
                                            .getWorkbench()
                                                .getActiveWorkbenchWindow()
                                                    .getShell(), objs, 0,
                                    false, true);
                            if (makeOptionsDialog.open() == Window.OK)
                            {
                                okPressed[0] = true;
                                // The IP is recorded only when the user presses OK.
                                givenIP = makeOptionsDialog.getSelectedIP();
                            }
                        }
                    });
                }
                else
                {
                    okPressed[0] = true;
                }

                if (okPressed[0])
                {
                    MakeTPFTargetProjectAction delegate = new MakeTPFTargetProjectAction();
                    // Only the make step starts here. Loading waits until buildFinished is called.
                    delegate.runWithEvent(mEvent, this);
                }
                else
                {
                    // Cancelling either dialog reports the same message, TPFC5726, and nothing is
                    // built or loaded.
                    SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5726");
                    writeMessage(msg);
                }
            }
            else
            {
                // Not a TPF project, so prompt for the IP address
                Display.getDefault().syncExec(new Runnable()
                {
                    public void run()
                    {
                        // Offers earlier successful IPs from the dialog settings as choices.
                        String[] previousValues = DialogSettingsUtil
                                    .getDialogSettingsList("PromptForTPFIPDialog",
                                            "tpfIP");
                        // Puts the project's last used IP first. For example, history [a, b] with
                        // last IP c becomes [c, a, b].
                        String lastUsedIP = project.getLastUsedIP();
                        if (lastUsedIP != null)
                        {
                            String[] tmp = new String[previousValues.length + 1];
                            tmp[0] = lastUsedIP;
                            for (int i = 0; i < previousValues.length; i++)
                                tmp[i + 1] = previousValues[i];
                                previousValues = tmp;
                        }
                        PromptForTPFIPDialog dialog = new PromptForTPFIPDialog(Display
                                        .getDefault().getActiveShell(),
                                        com.ibm.tpf.core.make.Messages
                                                .getString("TPFMakeConfigurationFileContentObject.title"), //$NON-NLS-1$
                                        com.ibm.tpf.core.make.Messages
                                                .getString("TPFMakeConfigurationFileContentObject.prompt"), //$NON-NLS-1$
                                        previousValues, new IPAddressValidator(
                                                true));
                        if (dialog.open() == Window.OK)
                        {
                            givenIP = dialog.getValue();
                            
                            // trace the IP address entered
                            TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - IP addressed entered: " + givenIP, 100, Thread.currentThread());
                            
                            // this next line is where we save all successfully used IP address so they can
                            // be used again in the future via the drop down combo box
                            DialogSettingsUtil
                                .addToDialogSettingsList("PromptForTPFIPDialog",
                                        "tpfIP", givenIP);
                            // The IP is added to the shared history before the flag is set, so
                            // later prompts for any project offer it.
                            okPressed[0] = true;
                            // Stored on the project, so the next prompt for it lists this IP
                            // first.
                            project.setLastUsedIP(givenIP);
                        }
                        else
                        {
                            // Set explicitly, although the array already starts false.
                            okPressed[0] = false;
                        }
                    }
                });
                if (okPressed[0])
                {
                    MakeTPFTargetProjectAction delegate = new MakeTPFTargetProjectAction();
                    delegate.runWithEvent(mEvent, this);
                }
                else
                {
                    SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5726");
                    writeMessage(msg);
                }
            }
        }
        else
        {
            // The first selected element is not a TPFContainer, so only message TPFC5590 is
            // written.
            SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5590"); //$NON-NLS-1$
            writeMessage(msg);
        }
    }

    /**
     * Loads with the same event and the IP chosen before the build, then marks the event done.
     * Both steps come after the load delegate is started.
     */
    public void buildFinished()
    {
        LoadTPFProjectAction delegate = new LoadTPFProjectAction();
        delegate.runWithEvent(mEvent, givenIP);
        mEvent.setActionIsDone(true);
    }

    private void writeMessage(SystemMessage msg)
    {
        TPFCorePlugin.getDefault().writeMsg(msg);
    }

    /**
     * Run this action based on the event information provided.
     */
    public void runWithEvent(Event event)
    {
		// Only a MenuEditorEvent refreshes the stored state. Any other event still reaches run,
		// which then uses whatever an earlier event left, or null.
		if (event instanceof MenuEditorEvent)
		{
			mEvent = (MenuEditorEvent)event;
			selections = mEvent.getSelection();
            monitorIsCancelled = false;
		}
		// JFace's Action.runWithEvent calls run, which does the real work.
		super.runWithEvent(event);		
    }

    /**
     * Indicates whether or not the group progress monitor has been cancelled by
     * the user.
     * 
     * @param groupProgressMonitorIsCancelled
     */
    public void setIsCancelled(boolean groupProgressMonitorIsCancelled)
    {
        monitorIsCancelled = groupProgressMonitorIsCancelled;
    }
}
