/*
 * Decorates filter references in the remote systems view to show which of them are sessions the
 * heartbeat found registered. The filter's name must equal a session the tracker lists for the
 * filter's host, and its subsystem configuration id must match that session's type. Such a filter
 * gets a Registered or Modified suffix and a theme background color. The listener methods keep no
 * listeners, and isLabelProperty always returns false.
 */
package com.ibm.tpf.system.highlight.sessions;

import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.Vector;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.themes.IThemeManager;

public class TPFHeartbeatSessionsDecorator implements ILightweightLabelDecorator {

	public void addListener(ILabelProviderListener arg0) {			
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object arg0, String arg1) {
		return false;
	}

	public void removeListener(ILabelProviderListener arg0) {
	}

	public void decorate(Object element, final IDecoration myDecoration) {
		
		// The cast expects only SystemFilterReference elements; any other element throws
		// ClassCastException.
		SystemFilterReference ref = (SystemFilterReference)element;
		String name = ref.getName();
		ISubSystem ss = ref.getSubSystem();
		
		if (ss == null) {
			return;
		}
		
		String id = ss.getConfigurationId();
		if (id == null) {
			return;
		}
		
		IHost host = ss.getHost();
		
		Vector<TPFSessionItem> items = TPFSystemSessionRegistrationTracker.getInstance().getRegisteredSessionsForHost(host);
		
		// A null list means the tracker has nothing for this host, and the label stays
		// undecorated.
		if (items == null) {
			return;
		}
		
		for (int i=0; i<items.size(); i++) {
			final TPFSessionItem curItem = items.elementAt(i);
			// Names are compared exactly, including case. Several matching items each apply, so
			// suffixes can accumulate.
			if (name.equals(curItem.getSessionName())) {
				
				boolean typeOK = false;			
				SessionTypeEnum type = curItem.getSessionType();
				// Each session type matches one subsystem configuration id; for example, a PA
				// session only decorates a filter under the "ibm.tpf.PA" subsystem. Other types
				// are never decorated.
				switch (type) {
					case DEBUG: {	typeOK = ss.getConfigurationId().equals("ibm.tpf.dbg"); //$NON-NLS-1$
														break;				
					}
					case PA: {	typeOK = ss.getConfigurationId().equals("ibm.tpf.PA"); //$NON-NLS-1$
											break;
					}
					case CODECOVERAGE : { typeOK = ss.getConfigurationId().equals("com.ibm.tpf.system.codecoverage.configuration"); //$NON-NLS-1$
																break;
					}
					default: break;
				}
				
				if (typeOK) {
					if (curItem.getState() != null) {
						// syncExec runs the block on the UI thread and waits, so the suffix and
						// color are set before decorate returns.
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								boolean highContrast = Display.getDefault().getHighContrast();
								IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
								if (curItem.getState() == TPFSessionItem.StateEnum.REGISTERED ) {
									myDecoration.addSuffix("   [" +HighlightSessionsResources.HighlightSessions_Registered + "]");  //$NON-NLS-1$ //$NON-NLS-2$
									// In high-contrast mode a fixed system color replaces the
									// theme color.
									if (!highContrast) {
										myDecoration.setBackgroundColor(mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.TPFToolkitRegisteredSessionBG")); //$NON-NLS-1$
									} else {
										myDecoration.setBackgroundColor(Display.getDefault().getSystemColor(2));								
									}
								} else if (curItem.getState() == TPFSessionItem.StateEnum.OLD_TIMESTAMP) {
									myDecoration.addSuffix("   [" +HighlightSessionsResources.HighlightSessions_Modified + "]");  //$NON-NLS-1$ //$NON-NLS-2$
									if (!highContrast) {
										myDecoration.setBackgroundColor(mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.TPFToolkitModifiedRegisteredSessionBG")); //$NON-NLS-1$
									} else {
										myDecoration.setBackgroundColor(Display.getDefault().getSystemColor(2));								
									}
								}
							}
						});
					} else {
						// A matching session with no state clears any background color and adds no
						// suffix.
						myDecoration.setBackgroundColor(null);
					}
				}
			}
		}
		
	}
}
