/*
 * The event handed to a menu action run, carrying the parsed options and the connection handler;
 * its reply starts as a new Reply and is read back after the run.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFtoolMain.ConnectionHandler;
import com.ibm.tpf.core.TPFtoolMain.Reply;

public class TPFtoolCmdEvent extends MenuEditorEvent
{ 
  public Reply    reply = new Reply();
  public AbstractCmdLineOption[] params;
  public ConnectionHandler cHandler;
   
  public TPFtoolCmdEvent()
  {
    super();
  }
}
