/*
 * Writes a thread dump of the running JVM to a timestamped log in the workspace's .metadata folder
 * when run with a tool command event, then replies with return code 0 and a message naming the
 * file. runWithEvent builds the file name from getDateAndTime and, for each thread reported by the
 * thread MX bean, writes its name, state and id, its stack frames, its locked monitors and
 * synchronizers, and any lock owner. Exceptions are printed, not rethrown.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Event;

public class GenerateTraceAction extends Action implements ITPFtoolAction {

	private static final String S_TPFTOOL_MSG = ActionsResources.getString("GenerateTraceAction.msg");

	/**
	 * Builds a yyyyMMdd_HHmmss string from the local calendar, padding each one-digit field with a
	 * leading zero so every part is fixed width.
	 */
	private String getDateAndTime()
	{
		try
		{
			Calendar cal = Calendar.getInstance();
	
			String year = ""+cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so a raw value of 2 becomes "3" and is then padded
			// to "03".
			String month = ""+(cal.get(Calendar.MONTH)+1);
			if(month.length() < 2)
				month = "0"+month;
			String day = ""+cal.get(Calendar.DAY_OF_MONTH);
			if(day.length() < 2)
				day = "0"+day;
			String hour = ""+cal.get(Calendar.HOUR_OF_DAY);
			if(hour.length() < 2)
				hour = "0"+hour;
			String min = ""+cal.get(Calendar.MINUTE);
			if(min.length() < 2)
				min = "0"+min;
			String sec = ""+cal.get(Calendar.SECOND);
			if(sec.length() < 2)
				sec = "0"+sec;
			String date = year + month + day;
			String time = hour + min + sec;
	
			return date+"_"+time;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// An empty result gives the file name "stacktrace.log", which the FileWriter
			// overwrites if it already exists.
			return "";
		}
	}

	public void runWithEvent(Event event)
	{
		IPath workspace = TPFUtilPlugin.getWorkspace().getRoot().getLocation();
		workspace = workspace.append(".metadata");
		try
		{
			if( event instanceof TPFtoolCmdEvent )
			{
				String fileName = "stacktrace"+getDateAndTime()+".log";
				BufferedWriter wtr = new BufferedWriter(new FileWriter(workspace.append(fileName).toOSString()));
				try {
				Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
				Iterator<Thread> it = map.keySet().iterator();
				ThreadMXBean mbean = ManagementFactory.getThreadMXBean();
				// Both flags ask the bean to include locked monitors and ownable synchronizers,
				// which the loops below write out.
				ThreadInfo[] threads = mbean.dumpAllThreads(true,true);
				if (threads!=null)
				{
					for (int i=0;i<threads.length;i++)
					{
						ThreadInfo threadInfo = threads[i];
						wtr.write("Thread[");
						wtr.write(threadInfo.getThreadName()+","+threadInfo.getThreadState()+","+threadInfo.getThreadId()+"]");
						// Lines end in CRLF on every platform.
						wtr.write("\r\n");
						StackTraceElement[] elements = threadInfo.getStackTrace();
						for (int j=0;j<elements.length;j++)
						{
							wtr.write("\t\t");
							wtr.write(elements[j].toString());
							wtr.write("\r\n");
						}
						MonitorInfo[] monitors = threadInfo.getLockedMonitors();
						if (monitors!=null && monitors.length>0)
						{
							wtr.write("\t\t------------[Locked Object Monitors]-----------\r\n");
							for (int j=0;j<monitors.length;j++)
							{
								wtr.write("\t\t");
								wtr.write(monitors[j].toString());
								wtr.write("\r\n");
							}
						}						
						LockInfo[] syncs = threadInfo.getLockedSynchronizers();
						if (syncs!=null && syncs.length>0)
						{
							wtr.write("\t\t------------[Locked Synchronizers]-----------\r\n");
							for (int j=0;j<syncs.length;j++)
							{
								wtr.write("\t\t");
								wtr.write(syncs[j].toString());
								wtr.write("\r\n");
							}
						}
						
						// The owner name is non-null only when this thread is blocked on, or
						// waiting for, a lock held by another thread.
						String lockOwner = threadInfo.getLockOwnerName();
						if (lockOwner!=null)
						{
							wtr.write("\t\t---------------------------------------------\r\n");
							wtr.write("\t\tLock Owner["+lockOwner+","+threadInfo.getLockOwnerId()+"]\r\n");
						}
						wtr.write("\r\n");
					}
				}
				((TPFtoolCmdEvent)event).reply.setRC( 0 );
				((TPFtoolCmdEvent)event).reply.setErrorMsg(NLS.bind(S_TPFTOOL_MSG,fileName));
				} finally {
				// Closing in finally releases the file even when a write fails part way, in which
				// case no reply is set.
				wtr.close();
				}
			}

			// This runs for any event, not just tool command events, unless an exception is thrown
			// earlier.
			PDTDebugUtils.cancelAllEPDCDumps();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		// The command takes no options, so the bundle is empty.
		return new CmdLineOptionBundle();
	}
}
