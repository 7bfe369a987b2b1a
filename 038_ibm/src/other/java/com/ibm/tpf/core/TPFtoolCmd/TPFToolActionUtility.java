/*
 * Shared static helpers for actions: one formats a SystemMessage as text, and one runs an action
 * runnable and then cleans up leftover LocalCommandThread instances.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.localfilesubsys.impl.LocalCommandThread;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.swt.widgets.Display;

/**
 * A convenient place to keep static utility methods
 * that are similar in nature which are shared across actions.
 */
public class TPFToolActionUtility
{
	@SuppressWarnings("rawtypes")
	static Class utilityClass;
	
  public static String extractTextFrom(SystemMessage sm)
  {
	  String msgText = ""; 
		if (sm != null){
			// Gives "<full ID> - <level one text>", plus two spaces and the level two text when
			// that text is non-empty; a null message gives "".
			msgText = sm.getFullMessageID() + " - " + sm.getLevelOneText();
			String msgText2 = sm.getLevelTwoText();
			if (msgText2.length() > 0)
				msgText += "  " + msgText2;
		}
		return msgText;
  }
  
  public static void runTPFToolRunnable(ITPFToolActionRunnable runnable)
  {
    // While the GUI is locked, silentRun runs on the calling thread and any exception is only
    // traced; otherwise syncExec blocks until run finishes on the display thread.
    if (TPFUtilPlugin.isGUILocked()){
      try{
        runnable.silentRun();
      }catch(Exception e){
        TPFCorePlugin.writeTrace((utilityClass != null ? utilityClass : getClassLookup()).getName(),"Failure running silently :" + e.getMessage(), 
        					20, Thread.currentThread());
      }
    }else{
      Display.getDefault().syncExec(runnable);
    }
    
    // clean up any local command threads left behind by the action
    Thread []allThreads = new Thread[100];
    // enumerate fills the array from the start, so the first null ends the scan and at most 100
    // threads are examined.
    Thread.enumerate(allThreads);
    for (int i=0; i<allThreads.length; i++){
      if (allThreads[i] == null){
        break;
      }
      if (allThreads[i] instanceof LocalCommandThread){
        LocalCommandThread localCommandThread = (LocalCommandThread)allThreads[i];
        localCommandThread.cleanupThread();        
      }
    }    
  }
  
  @SuppressWarnings("rawtypes")
  private static Class getClassLookup(){
	  try {
		  utilityClass = Class.forName("com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	  return utilityClass;
  }
}
