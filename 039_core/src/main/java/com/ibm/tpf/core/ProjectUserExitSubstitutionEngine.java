/*
 * Expands project user-exit variables from a UserExitInfo carried as the first selected element.
 * Each branch swaps a leading token of the text for a value from that info, or from the target
 * system it names, and keeps the rest of the text. Anything else goes to the superclass.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

public class ProjectUserExitSubstitutionEngine extends SubstitutionEngine
{
  /**
   * Passed in through the selection: the exit name, a remote working directory that may be null,
   * and the target environment name used as the lookup key.
   */
  public static class UserExitInfo
  {
    public String name;
    public ConnectionPath rwd;
    public String targetEnv;
  }
  
  protected String findValue(String text, StructuredSelection selection, IBaseAction baseAction, String buildAndLinkOptionsName, boolean escapeDollar)
  {
    // use a valid object (the first) from the list
    Object passedObject = selection.getFirstElement();
    if (passedObject instanceof UserExitInfo)
    {
      UserExitInfo info = (UserExitInfo) passedObject;
      StringBuffer origString = new StringBuffer(text);
      if (text.startsWith("RWD_UNC")) //$NON-NLS-1$
      {
         String rwdPath = null;
         if (info.rwd != null) 
         {
           rwdPath = "\\\\" + info.rwd.getRemoteSystemName() + info.rwd.getPath(); //$NON-NLS-1$ 
           // Windows UNC names do not allow / as separator, so replace it
           rwdPath = rwdPath.replace('/', '\\');
         }
         else
         {
           rwdPath = ""; //$NON-NLS-1$
         }
         origString.replace(0, "RWD_UNC".length(), rwdPath); //$NON-NLS-1$
         return origString.toString();
      }
      else if (text.startsWith("RWD")) //$NON-NLS-1$
      {
        origString.replace(0, "RWD".length(), info.rwd!=null?info.rwd.getPath():""); //$NON-NLS-1$ //$NON-NLS-2$
        return origString.toString();
      }
      else if (text.startsWith("WD")) //$NON-NLS-1$
      {
        // WD takes the local form of the remote directory, and an empty string stands in when
        // there is no directory or no local form comes back.
        String wd = info.rwd != null ? ConnectionManager.convertRemoteToLocal(info.rwd) : ""; //$NON-NLS-1$
        origString.replace(0, "WD".length(), wd!=null?wd:""); //$NON-NLS-1$ //$NON-NLS-2$
        return origString.toString();
      }
      else if (text.startsWith("N")) //$NON-NLS-1$
      {
        // This is a single-letter prefix, so any text starting with N, such as NAME, takes this
        // branch and becomes the exit name followed by AME.
        origString.replace(0, "N".length(), info.name); //$NON-NLS-1$
        return origString.toString();
      }
      else if (text.startsWith("TENV")) //$NON-NLS-1$
      {
        origString.replace(0, "TENV".length(), info.targetEnv); //$NON-NLS-1$
        return origString.toString();
      }
      else if (text.startsWith("SYSTEM"))
      {
        TargetSystemObject teObj = TargetSystemsManager.getInstance().getTargetSystem(info.targetEnv);
        origString.replace(0, "SYSTEM".length(), teObj.getSystemLevel()); 
        return origString.toString();
      }
      else if (text.startsWith("PUT_LEVEL"))
      {
        TargetSystemObject teObj = TargetSystemsManager.getInstance().getTargetSystem(info.targetEnv);
        origString.replace(0, "PUT_LEVEL".length(), teObj.getPutLevel());   
        return origString.toString();
      }
    }

    // Texts with no matching prefix, and selections whose first element is not a UserExitInfo, go
    // to the superclass with a null selection.
    return super.findValue(text, null, baseAction, buildAndLinkOptionsName, escapeDollar);
  }
  
  /**
   * just return an object wrapping the list.
   */
  protected StructuredSelection removeInvalidResources(List objects)
  {
    // Every object is kept and wrapped without filtering.
    return new StructuredSelection(objects);
  }

}
