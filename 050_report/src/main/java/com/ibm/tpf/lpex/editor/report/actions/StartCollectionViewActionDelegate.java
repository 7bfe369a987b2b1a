/*
 * Toggles trace log collection on a single live zTPF debug target from a view action. init
 * registers for debug events and keeps the view. selectionChanged then picks the target, enables
 * the action and sets a start or stop icon from a per-target status map. run reads the destination
 * from the preference store and sends either "TRLOG PROC-" with that location or "TRLOG OFF"
 * through PDT console input, then flips the map entry and the icon. A TERMINATE event disables the
 * saved action and drops the terminated target's entry, so run depends on selectionChanged having
 * set target first.
 */
package com.ibm.tpf.lpex.editor.report.actions;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * This action handles Start Collection
 */
public class StartCollectionViewActionDelegate implements IViewActionDelegate, IDebugEventSetListener
{
	/**
	 * Set by the latest selectionChanged; run sends its commands to this target and keys the
	 * status map by its name.
	 */
	private IDebugTarget target;
	/**
	 * Kept from init; its site's shell is the parent of every message box that run opens.
	 */
	private IViewPart part;
	private static final String TRACE_LOG_STATUS_STOPPED = "STOPPED"; //$NON-NLS-1$
	private static final String TRACE_LOG_STATUS_STARTED = "STARTED"; //$NON-NLS-1$
	// track current status of trace log for all sessions keying with session name
	private Map<String,String> trlogStatusMap = new HashMap<String,String>();
	/**
	 * Holds the first action seen in selectionChanged, so debug events that arrive outside a
	 * selection change can still reset its icon and disable it.
	 */
	private IAction savedIAction = null;

	@Override
	public void run(IAction action)
	{
		try 
		{
			IPreferenceStore prefStore = ReportPlugin.getDefault().getPreferenceStore();
			if (prefStore != null)
			{
				// An empty string means no destination is set; only a warning is shown and no
				// command is sent.
				String location = prefStore.getString("traceLogLocationSave"); //$NON-NLS-1$
				if (location.length() == 0) 
				{
					MessageBox messageBox = new MessageBox(part.getSite().getShell(), SWT.ICON_WARNING | SWT.OK);
					messageBox.setText(Messages.StartCollectionViewActionDelegate_7); // error
					messageBox.setMessage(Messages.StartCollectionViewActionDelegate_6); // cannot start trace log collection as no destination file specified
					messageBox.open();
				}
				else
				{
					// start tracing
					if (trlogStatusMap.get(target.getName()).equals(TRACE_LOG_STATUS_STOPPED))
					{
						// The location is appended directly, so a location of "/tmp/trace" becomes
						// the command "TRLOG PROC-/tmp/trace"; the result is the console's
						// response lines.
						String[] consoleInputResponse = PDTDebugUtils.processConsoleInput(target, 1, "TRLOG PROC-" + location, true); //$NON-NLS-1$
						boolean commandSuccess = false;
						for (String str: consoleInputResponse)
						{
							// Success is recognized only by a response line that contains message
							// id DBUG8215I; any other response counts as a failure.
							if (str.contains("DBUG8215I")) //$NON-NLS-1$
							{
								commandSuccess = true;
								break;
							}
						}
						if (commandSuccess)
						{
							// On success the icon changes to stop and the status becomes STARTED,
							// so the next run takes the stop branch.
							action.setImageDescriptor(ReportPlugin.getDefault().getImageDescriptor("com.ibm.tpf.lpex.editor.report.ICON.stop.gif")); //$NON-NLS-1$
							trlogStatusMap.put(target.getName(), TRACE_LOG_STATUS_STARTED);
						}
						else
						{
							// display error
							MessageBox messageBox = new MessageBox(part.getSite().getShell(), SWT.ICON_ERROR | SWT.OK);
							messageBox.setText(Messages.StartCollectionViewActionDelegate_8); // not started	
							// The second response element is shown when present, with newlines
							// replaced by spaces; otherwise a generic message is shown.
							if(consoleInputResponse.length > 1)
							{
								String textString =  consoleInputResponse[1].replace('\n', ' '); // second element contains response from command
								messageBox.setMessage(textString);
							}
							else
							{
								messageBox.setMessage(Messages.StartCollectionViewActionDelegate_9); // no reason for failure
							}								
							messageBox.open();
                            
							// Returning here leaves the status STOPPED and the start icon in
							// place, so the user can try again.
							return;
						}
					}
					else
					{
						// stoptracing
						PDTDebugUtils.processConsoleInput(target, 1, "TRLOG OFF", true); //$NON-NLS-1$
						// The response to TRLOG OFF is not inspected; the icon and status are
						// reset to stopped either way.
						action.setImageDescriptor(ReportPlugin.getDefault().getImageDescriptor("com.ibm.tpf.lpex.editor.report.ICON.start.gif")); //$NON-NLS-1$
						trlogStatusMap.put(target.getName(), TRACE_LOG_STATUS_STOPPED);
					}
				}
			}
		}
		catch (DebugException e1) 
		{
			// A DebugException from the console command or from getName is shown in an error
			// dialog, and the status map keeps its previous value.
			ErrorDialog.openError(null, null, null, e1.getStatus());
		}	
		
		return;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection)
	{
		// Only the first action passed in is saved; later calls do not replace it.
		if (savedIAction == null)
		{
			savedIAction = action; // saved for no longer debugging situation
		}

		if (selection instanceof StructuredSelection)
		{
			StructuredSelection sel = (StructuredSelection) selection;

			try 
			{
				// first check to see if debuggContext in DebugModelPresentation node
				// This is preferable to using first element which may no longer be actively debugging
				Object debugContext = DebugUITools.getDebugContext();
				// target is taken from the debug context even when that target is disconnected or
				// terminated; the action is enabled only for a live one.
				if (debugContext instanceof IDebugElement)
				{
					IDebugElement de = (IDebugElement)debugContext;
					target = de.getDebugTarget();
					if (!de.getDebugTarget().isDisconnected() && !de.getDebugTarget().isTerminated())
					{
						action.setEnabled(true);
					}
				}

				// An empty selection keeps whatever target the debug context supplied.
				if (sel.size() == 0) // will happen if they clicked on white space below the debug tree
				{
				}
				else
				{
					// Every selected element must be a debug element of one live zTPF target; for
					// example, selecting threads of two different targets disables the action and
					// returns before the icon update.
					Iterator iter = sel.iterator();
					target = null;
					while (iter.hasNext())
					{
						Object obj = iter.next();
						if (!(obj instanceof IDebugElement))
						{
							action.setEnabled(false);
							return;
						}
						else
						{
							IDebugElement element = (IDebugElement)obj;
							if (element.getDebugTarget().isDisconnected() || element.getDebugTarget().isTerminated()) 
							{
								action.setImageDescriptor(ReportPlugin.getDefault().getImageDescriptor("com.ibm.tpf.lpex.editor.report.ICON.start.gif")); //$NON-NLS-1$
								action.setEnabled(false);
								// break rather than return, so the icon and status update below
								// still runs, using whatever target earlier elements set.
								break;
							}
							else if (!PDTDebugUtils.iszTPFEngine(element.getDebugTarget()))
							{
								action.setEnabled(false);
								return;
							}
							else
							{
								if (target != null && target != element.getDebugTarget())
								{
									action.setEnabled(false);
									return;
								}
								else
								{
									target = element.getDebugTarget();
								}
							}
						}
					}
				}

				// The start icon is the default and is replaced by the stop icon only if the map
				// records the target as started.
				action.setImageDescriptor(ReportPlugin.getDefault().getImageDescriptor("com.ibm.tpf.lpex.editor.report.ICON.start.gif")); //$NON-NLS-1$
				if (target != null)
				{	
					// A target seen for the first time is recorded as STOPPED, the state that
					// run's first comparison expects.
					if (!trlogStatusMap.containsKey(target.getName()))
					{
						trlogStatusMap.put(target.getName(), TRACE_LOG_STATUS_STOPPED);
					}
					else
					{
						String value = trlogStatusMap.get(target.getName());
						if (value.equals(TRACE_LOG_STATUS_STOPPED))
						{
							action.setImageDescriptor(ReportPlugin.getDefault().getImageDescriptor("com.ibm.tpf.lpex.editor.report.ICON.start.gif")); //$NON-NLS-1$
						}
						else
						{
							action.setImageDescriptor(ReportPlugin.getDefault().getImageDescriptor("com.ibm.tpf.lpex.editor.report.ICON.stop.gif")); //$NON-NLS-1$
						}
					}	
				}
			}
            catch (DebugException e)
            {
            }			
		}
	}
	
	@Override
	public void init(IViewPart view)
	{
		// register for debug events
		DebugPlugin.getDefault().addDebugEventListener(this);
		// Stored for use as the shell source of message boxes in run.
		part = view;
	}

	@Override
	public void handleDebugEvents(DebugEvent[] events) 
	{ 
		// Events are handled one at a time in array order.
		for (int i = 0; i < events.length; i++) 
		{ 
			handleDebugEvent(events[i]); 
		} 
	} 
	
	private void handleDebugEvent(DebugEvent event) 
	{ 
		// Any TERMINATE disables the saved action; a terminated debug target also loses its
		// recorded status.
		if (event.getKind() == DebugEvent.TERMINATE) 
		{ 
			if (savedIAction != null)
			{
				savedIAction.setImageDescriptor(ReportPlugin.getDefault().getImageDescriptor("com.ibm.tpf.lpex.editor.report.ICON.start.gif")); //$NON-NLS-1$
				savedIAction.setEnabled(false);
				
				try
				{
					// Only events whose source is a debug target remove an entry; since the map is
					// keyed by name, a later target with the same name starts again as STOPPED.
					if (!trlogStatusMap.isEmpty()&&  (event.getSource() instanceof IDebugTarget))
					{
						String targetNameToRemoveFromMap = ((IDebugTarget)event.getSource()).getName();
						if (targetNameToRemoveFromMap != null)
						{
							trlogStatusMap.remove(targetNameToRemoveFromMap);
						}
					}
				}
				catch(DebugException dx)
				{
					// ignore
				}

			}
			// Events of any kind other than TERMINATE are ignored.
			return; 
		} 
	} 
}
