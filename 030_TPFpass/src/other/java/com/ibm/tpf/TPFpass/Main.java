package com.ibm.tpf.TPFpass;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolServiceMap;

import java.io.IOException;
import java.util.Vector;

/**
 * The entry point for the application.
 */
public class Main implements TPFtoolCmdConstants
{
  /**
   * Constructor
   * 
   * @param args
   *          the command line arguments
   */
  public Main(String[] args) throws IOException
  {
    String tmpArg;
    Vector rawCmd;
    TPFtoolCmd command;
    Reply reply;
    
    // Run the command only if at least two arguments exist and the
    // second one is not a help request.
    if (args.length >= 2 && !(args[1].equals("?")))
    {
      // Re-construct the command string as one command because TPFtoolCmd takes
      // one command string for execution
      rawCmd = new Vector();

      // The command starts with the service option and its name, followed by every user argument
      // unchanged, including the first one.
      tmpArg = TPFtoolCmdResources.getString("cmd.delimiter") +
               TPFtoolCmdResources.getString("service.tag");
      rawCmd.add(tmpArg);
      tmpArg = TPFtoolCmdResources.getString("setPassword.ser.name"); //$NON-NLS-1$
      rawCmd.add(tmpArg);

      for (int i = 0; i < args.length; i++)
      {
        tmpArg = args[i];
        rawCmd.add(tmpArg);
      }
      command = new TPFtoolCmd(rawCmd, null, 0);

      reply = command.runCmd();
        
      // With no reply, nothing is printed and the constructor returns without exiting.
      if (reply != null)
      {
        showResult(reply);
        // The reply's return code becomes the process exit code, and exit ends the JVM here.
        System.exit(reply.getRC());
      }
    }
    else
    {
      // prints help messages
      showHelp();
    }
  }

  /**
   * -------------------------------------------------------------------------
   * showResult
   * 
   * display the reply message(error and/or help)
   * -------------------------------------------------------------------------
   */
  private void showResult(Reply reply)
  {
    if (reply.getErrorMsg() != null && !(reply.getErrorMsg().equals("")))
    {
      // Only a non-empty error message is printed.
      System.out.println(reply.getErrorMsg());
    } // Error Message that needs to be displayed to user

    // The reply's own help text is never printed; any non-empty help message prints the full
    // tpfpass help instead.
    if (reply.getHelpMsg() != null && !(reply.getHelpMsg().equals("")))
    {
      showHelp();
    }
  }

  /**
   * -------------------------------------------------------------------------
   * showHelp
   * 
   * display the help message
   * -------------------------------------------------------------------------
   */
  private void showHelp()
  {
    String syntaxHelp, optionHelp, tpfpassOptionHelp;
    String delimiter;
    int firstIdx, lastIdx;
    
    delimiter = TPFtoolCmdResources.getString("cmd.delimiter");
     
    // syntax help
    syntaxHelp = "tpfpass [" + delimiter + 
                 TPFtoolCmdResources.getString("sysID.tag") + " " +
                 TPFtoolCmdResources.getString("sysID.name") + "] " +
                 delimiter + 
                 TPFtoolCmdResources.getString("userID.tag") + " " + 
                 TPFtoolCmdResources.getString("userID.name") + " " +
                 delimiter + 
                 TPFtoolCmdResources.getString("password.tag") + " " + 
                 "[" + TPFtoolCmdResources.getString("password.name") + "] " +
                 "[" + delimiter + 
                 TPFtoolCmdResources.getString("tpfpass.workspace.tag") + " " +
                 TPFtoolCmdResources.getString("tpfpass.workspace.name") + "]";
    
    // optionHelp related to setPassword service
    optionHelp = TPFtoolServiceMap.getInstance().getOptionsHelp
                                          (TPFtoolCmdResources.getString("setPassword.ser.name"), null);

    // Keep only the option help before "-volatile" so that the volatile
    // flag is excluded from the help message
    firstIdx = optionHelp.indexOf(delimiter + TPFtoolCmdResources.getString("setPassword.volatile.tag"));
    optionHelp = optionHelp.substring(0, firstIdx);

    // tpfpass extra option help - currently only supports workspace help
    tpfpassOptionHelp = "-" + TPFtoolCmdResources.getString("tpfpass.workspace.tag") + " " +
           TPFtoolCmdResources.getString("tpfpass.workspace.name");
    // Pad the option text to 20 columns so the description lines up. For example, a 14-character
    // option gets 6 spaces, and one of 20 or more characters gets none.
    for (lastIdx = 20 - tpfpassOptionHelp.length(); lastIdx > 0; lastIdx--)
    {
      tpfpassOptionHelp += " ";
    }
    tpfpassOptionHelp = tpfpassOptionHelp + 
                        TPFtoolCmdResources.getString("tpfpass.workspace.des");
    tpfpassOptionHelp = TPFtoolServiceMap.getInstance().formatString(tpfpassOptionHelp); 
    
    // The workspace option is appended after the remaining setPassword options, so it is listed
    // last.
    optionHelp = optionHelp + tpfpassOptionHelp;
    
    System.out.println(syntaxHelp + "\n" + optionHelp);
  } // end of showHelp()

} // end of class
