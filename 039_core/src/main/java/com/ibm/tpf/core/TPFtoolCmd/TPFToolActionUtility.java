package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.rse.internal.services.local.shells.LocalShellThread;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;

public class TPFToolActionUtility
{
	/**
	 * Level-one text, then two spaces and level-two text when that is non-empty; "" for a null
	 * message. Level-two text must not be null.
	 */
	public static String extractTextWithoutMessageID(SystemMessage sm)
	{
		String msgText = ""; //$NON-NLS-1$
		if (sm != null)
		{
			msgText = sm.getLevelOneText();
			String msgText2 = sm.getLevelTwoText();
			if (msgText2.length() > 0)
			{
				msgText += ("  " + msgText2); //$NON-NLS-1$
			}
		}
		return msgText;
	}

	/**
	 * "ID - level one", then two spaces and level-two text when that is non-empty; "" for a null
	 * message.
	 */
	public static String extractTextFrom(SystemMessage sm)
	{
		String msgText = ""; //$NON-NLS-1$
		if (sm != null)
		{
			msgText = sm.getFullMessageID() + " - " + extractTextWithoutMessageID(sm); //$NON-NLS-1$
		}
		return msgText;
	}

	public static void runTPFToolRunnable(ITPFToolActionRunnable runnable)
	{
		// when the gui is locked, run silently; otherwise run on the display thread
		if (TPFUtilPlugin.isGUILocked())
		{
			try
			{
				// Exceptions are traced and dropped, so the caller gets no failure signal.
				runnable.silentRun();
			}
			catch (Exception e)
			{
				TPFCorePlugin.writeTrace(TPFToolActionUtility.class.getName(),
						"Failure running silently :" + e.getMessage(),
						20, Thread.currentThread());					
			}
		}
		else
		{
			// need to run in sync mode here 
			Display.getDefault().syncExec( runnable );
		}
		// clean up any local shell threads left behind
		Thread[] allThreads = new Thread[100];
		Thread.enumerate(allThreads);
		int ii = 0;
		while(ii<allThreads.length && allThreads[ii]!=null){
			if(allThreads[ii] instanceof LocalShellThread){
				(((LocalShellThread)allThreads[ii])).cleanupThread();
			}
			ii++;
		}		
	}
}
