package com.ibm.tpf.subsystem.debug.session.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.core.util.RunnablePromptIPWithReturn;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.subsystem.debug.core.DebugRegistrar;
import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.XMLRegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.ui.PropertiesPreferencesPageResources;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.util.IPAddressValidator;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * This class implements an action that registers the programs of the selected TPF project for debugging.
 */
public class RegisterProjectForDebugAction extends TPFSelectionListenerAction {
	
	/**
	 * Constructs a RegisterProjectForDebugAction
	 */
	public RegisterProjectForDebugAction() {
		// Selection rules are set in every constructor, so the action only ever runs with exactly
		// one selected item.
		super(PropertiesPreferencesPageResources.getString("RegisterProjectForDebugAction.name"),4); //$NON-NLS-1$
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	/**
	 * Constructs a RegisterProjectForDebugAction
	 * 
	 * @param text the name of the action
	 * @param actionTypeMask the action type mask
	 * @param tree the tree
	 * @param shell the shell
	 */
	public RegisterProjectForDebugAction(String text, int actionTypeMask, TreeViewer tree, Shell shell) {
		super(text, actionTypeMask, tree, shell);
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	/**
	 * Constructs a RegisterProjectForDebugAction
	 * 
	 * @param text the name of the action
	 * @param type the action type mask
	 */
	public RegisterProjectForDebugAction(String text, int type) {
		super(text, type);
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() {
		return null;
	}
	
	/**
	 * @see com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(final Event event ){
		// Program lookup and registration run in a background job to keep the UI thread free; the
		// only UI work, the IP prompt, is sent back with syncExec.
		Job j = new Job(PropertiesPreferencesPageResources.getString("RegisterProjectForDebugAction.job")){ //$NON-NLS-1$

			/**
			 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
			 */
			protected IStatus run(IProgressMonitor pm) {
			     MenuEditorEvent mEvent = null;
			     TargetSystemObject tsObj = null;
			        // a menu editor event may name the target environment to use
			        if (event instanceof MenuEditorEvent)
							mEvent = (MenuEditorEvent)event;
					
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Register Project for Debug Action Started", //$NON-NLS-1$
							100, Thread.currentThread());
					// Only TPFContainer items are registered; any other selected object is skipped
					// without a message.
					Vector selected_resources = getSelectedTPFItems();

					for (int i = 0; i < selected_resources.size(); i++) {
						Object current = selected_resources.elementAt(i);
						if (current instanceof TPFContainer) {
							TPFContainer project = (TPFContainer)current;
							Vector progList = null;
							Vector filteredProgList = null;
							
							TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering for project " + project.getName(), //$NON-NLS-1$
									100,Thread.currentThread());
							
							// A target environment named by a MenuEditorEvent takes priority; if
							// the project has no such target system, the project's current one is
							// used.
							tsObj = mEvent != null ? project.getTargetSystem(mEvent.getTargetEnvironmentName()) : null;
							//if the event doesn't specify a target system, use current target system
							if (tsObj == null)
								tsObj = project.getCurrentTargetSystem();

							// stop if the job was cancelled
							if (pm.isCanceled()) {
								return Status.CANCEL_STATUS;
							}
							
							if (tsObj.getBuildMechanismBB() != null){
								progList = TPFProjectUtil.getProgramList(project,tsObj);
								if (progList != null && !progList.isEmpty()){
									filteredProgList = new Vector();
									//filter program list down to 4 chars
									for (Iterator iter = progList.iterator(); iter.hasNext();) {
										String progName = (String) iter.next();
										if (progName.length() > 4)
											progName = progName.substring(0, 4);
										// need to screen out duplicates
										if (!filteredProgList.contains(progName))
											filteredProgList.add(progName);
									}
									
									SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4132"); //$NON-NLS-1$
									// The list appears in the message in Vector.toString form,
									// e.g. "[ABCD, EF]".
									msg.makeSubstitution("\n",filteredProgList.toString()); //$NON-NLS-1$
									TPFCorePlugin.getDefault().writeMsg(msg);
									
									TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering program list: "+filteredProgList.toString(), //$NON-NLS-1$
											100,Thread.currentThread());
									
									//get the host address of the workstation
									String workstationIP = TPFUtil.getLocalHostAddress();	
									TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project using worksation IP: " + workstationIP, //$NON-NLS-1$
											100,Thread.currentThread());
									
									try {
										RegistrationPacket packet = null;
										
										// "?" marks an unknown address; null, empty and "?" are
										// all treated the same and lead to the prompt.
										String tpfIP = "?"; //$NON-NLS-1$
										//get the TargetSystemObject for project.								
										if (tsObj != null)
											tpfIP = tsObj.getIpAddress();
										
										// stop if the job was cancelled
										if (pm.isCanceled()) {
											return Status.CANCEL_STATUS;
										}
										
										// if unable to get connected IP address, prompt
										// user for IP address.
										if (tpfIP == null || tpfIP.length() == 0 || tpfIP.equals("?")) //$NON-NLS-1$
										{
											TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - unknown IP address. Prompting for IP address", //$NON-NLS-1$
													100,Thread.currentThread());
											// Earlier entries are offered in the dialog, and the
											// value entered here is added to that same history.
											String[] previousValues = 
														DialogSettingsUtil.getDialogSettingsList(
																"PromptForTPFIPDialog", "tpfIP"); //$NON-NLS-1$ //$NON-NLS-2$
											//create the dialog, but really use runnable for
											//swt sync
											PromptForTPFIPDialog dialog = new PromptForTPFIPDialog(
													getShell(), TargetSystemAccessor
															.getString("RegisterProjectForDebugAction.PromptForTPFIPDialog.title"), //$NON-NLS-1$
													TargetSystemAccessor
															.getString("RegisterProjectForDebugAction.PromptForTPFIPDialog.prompt"), //$NON-NLS-1$ 
													previousValues, 
													new IPAddressValidator(true));
													
											RunnablePromptIPWithReturn rwr = new RunnablePromptIPWithReturn(dialog);										
											// syncExec blocks this job thread until the dialog
											// closes, so the result is ready on the next line.
											Display.getDefault().syncExec(rwr);
											tpfIP = rwr.getResult();
											TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - IP addressed entered: " + tpfIP, //$NON-NLS-1$
													100,Thread.currentThread());
											DialogSettingsUtil.addToDialogSettingsList(
													"PromptForTPFIPDialog", "tpfIP", tpfIP);	 //$NON-NLS-1$ //$NON-NLS-2$
										}																				
										
										// generate a registration packet and send it.
										
										// stop if the job was cancelled
										if (pm.isCanceled()) {
											return Status.CANCEL_STATUS;
										}
										
										// Checked again because the prompt may still give no
										// usable address; then nothing is sent and only a trace is
										// written.
										if (tpfIP != null && tpfIP.length() > 0 && !tpfIP.equals("?")) //$NON-NLS-1$

										{
											TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - sending registration request to debug registrar.", //$NON-NLS-1$
													100,Thread.currentThread());
											
											// The session name comes from two preferences: both on
											// gives "<ip>.<project>", one on gives just that part,
											// neither gives an empty name.
											String newName="";
											boolean prefixTPFIPAddress = TPFUtil.getIncludeTPFIPForDebugPreference();
											boolean prefixSessionName = TPFUtil.getIncludeSessionNameForDebugPreference();
											
											if (prefixTPFIPAddress)
											    newName += tpfIP;
											if (prefixSessionName)
											{
											    if (prefixTPFIPAddress)
												newName += "."; //$NON-NLS-1$
											    newName += project.getName();
											}

											packet = new RegistrationPacket(
													SessionTypeEnum.DEBUG,
													filteredProgList, 
													"*", //$NON-NLS-1$ 
													"LNIATA", //$NON-NLS-1$ 
													false,
													"", //$NON-NLS-1$  
													workstationIP, 
													RegistrationActionEnum.DBG_OPERATION_CONNECT,
													newName);
											
											Vector packets = new Vector();
											packets.addElement(packet);
											// The single packet is wrapped in a one-element list
											// for the XML envelope.
											XMLRegistrationPacket xmlPacket = new XMLRegistrationPacket(packets, null, ""); //$NON-NLS-1$
											DebugRegistrar.register(xmlPacket.getPacket(), tpfIP, RegistrationActionEnum.DBG_OPERATION_CONNECT,SessionTypeEnum.DEBUG);
										}
										else
										{
											TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - cannot send registration with invalid IP: "+tpfIP, //$NON-NLS-1$
													100,Thread.currentThread());
										}
										// stop if the job was cancelled
										if (pm.isCanceled()) {
											return Status.CANCEL_STATUS;
										}
										
									} catch (InvalidRegistrationInfoException e) {
										// A registration failure ends the job with an error status
										// so that the user is told.
										e.printStackTrace();
										return new Status(IStatus.ERROR, TPFCorePlugin.getDefault().getBundle().getSymbolicName(),
												IStatus.ERROR, e.getMessage() != null ? e.getMessage() : e.toString(), e);
									}																											
								}
								else
								{
									TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - no programs that can be registered were found", //$NON-NLS-1$
											100,Thread.currentThread());
									TPFCorePlugin.getDefault().writeMsg("TPFC4130"); //$NON-NLS-1$
								}
							}
							else
							{
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - build mechanism is null",		 //$NON-NLS-1$
										100,Thread.currentThread());
								TPFCorePlugin.getDefault().writeMsg("TPFC4131"); //$NON-NLS-1$
							}
						}						
					}
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Register Project for Debug Action Finished",		 //$NON-NLS-1$
						100,Thread.currentThread());
				return Status.OK_STATUS;
			}
		};
		// As a user job it is shown to the user with progress, not run silently.
		j.setUser(true);
		j.schedule();
		}
	}
