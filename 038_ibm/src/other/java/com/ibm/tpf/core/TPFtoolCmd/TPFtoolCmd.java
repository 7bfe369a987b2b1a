/*
 * Turns one client request into a runnable command. A constructor either tokenizes the raw
 * argument vector into a tag-to-value map or takes a ready map. parseCmd then looks up the
 * service's option bundle, answers help requests, validates each option set and records the queue
 * or sync settings, leaving a Reply in result. runCmd, when that result is valid, finds how the
 * service runs, fills a TPFtoolCmdEvent and runs the stored IAction with it, taking the event's
 * reply as the new result. reply routes the result by replyMethod unless the request was queued,
 * and then interrupts the connection handler if it is alive.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.ConnectionHandler;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.TPFtoolMain.ServiceDetails;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolServiceMap;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.action.IAction;

public class TPFtoolCmd implements TPFtoolCmdConstants, ITPFConstants
{
  private AbstractCmdLineOption[] optionsToUse = null;//array of options specified in this cmd line
  private String                  serviceName;
  private String                  menuManagerActionName;//used if serviceName = ACTION_SER_NAME

  private IAction                 action;//menu action stored in MenuManager
  private TPFtoolServiceMap       serviceMap;      //stores service info

  private Reply                   result;        //result to be sent back to the client or displayed in the console

  private ConnectionHandler       connectionHandler;//TPFtoolCmd works for a certain ConnectionHandler

  private boolean                 isAsync; //if async, the reply is not sent by this command
  /**
   * Starts at -1 in init and is replaced only when parseCmd finds the sync tag.
   */
  private int                     timeOutSec;
  /**
   * Set from the queue tag's value, which also makes the command asynchronous.
   */
  private String                  jobHandlerName;
  /**
   * One of the REPLY_VIA_* codes; reply() switches on it to pick the destination.
   */
  private int                     replyMethod;
  /**
   * Used only for REPLY_VIA_STREAM; while it is null, nothing is printed.
   */
  private PrintStream             stream;
  /**
   * Maps option tags to their values; a tag with no value, such as "?", maps to null.
   */
  private HashMap                 valuesFromClient;  
  
  /**
   * createTokens rewrites these escape words in every argument before it groups arguments into
   * options.
   */
  private static final String ASTERISK_VARIABLE = "%ast";
  private static final String ASTERISK_REPLACEMENT = "*";  
  private static final String AMPERSAND_VARIABLE = "%amp";
  private static final String AMPERSAND_REPLACEMENT = "&";  
  
  //--------------------------------------------------
  // constructor for connection handler
  //--------------------------------------------------
  public TPFtoolCmd(Vector fromClient, ConnectionHandler cHandler, int replyMethod)
  {
    // init must run first because it sets serviceMap, which parseCmd reads.
    init(cHandler);
    this.replyMethod = replyMethod;
    //put all the tokens from fromClient into a hashMap
    valuesFromClient = createTokens(fromClient);
    // Parsing happens during construction, so result already holds a help, error or valid reply
    // before runCmd is called.
    result = parseCmd();//parse the cmd line and get info at hand
  }

  //--------------------------------------------------
  // constructor for values already parsed into a map
  //--------------------------------------------------
  public TPFtoolCmd(HashMap valuesFromClient, ConnectionHandler cHandler)
  {
    init(cHandler);
    this.valuesFromClient = valuesFromClient;
    // A pre-parsed map always answers through the connection handler's client.
    replyMethod = REPLY_VIA_CLIENT;
    result = parseCmd();//parse the cmd line and get info at hand
  }

  //--------------------------------------------------
  //setup initial state for TPFtoolCmd
  //--------------------------------------------------
  private void init(ConnectionHandler cHandler)
  {
    //if TPFtoolProcessor exists, retrieve the service map.
    TPFtoolProcessor tpftoolProcessor = TPFtoolProcessor.getInstance();
    if (tpftoolProcessor!=null)
    {
      serviceMap = tpftoolProcessor.getServiceMap();
    }
    connectionHandler = cHandler;
    isAsync = false;
    // -1 means no timeout was given.
    timeOutSec = -1;
  }

  //--------------------------------------------------
  // get the required options for the service specified
  //--------------------------------------------------
  private CmdLineOptionBundle getRequiredOptionsForService()
  {    
    CmdLineOptionBundle cmdOptions = null;
    if (valuesFromClient.containsKey(SERVICE_TAG))
    {
      // Stored as a side effect; getHelp, runCmd and the error messages all read this field
      // afterwards.
      serviceName = (String)valuesFromClient.get(SERVICE_TAG);
    
      if(serviceName != null)
      {
        // The action name is read only for the menu action service (compared ignoring case); for
        // any other service it stays null.
        if(serviceName.equalsIgnoreCase(ACTION_SER_NAME) && valuesFromClient.containsKey(ACTION_TAG))
        {
          menuManagerActionName = (String)valuesFromClient.get(ACTION_TAG);
        }
        
        cmdOptions = serviceMap.getOptions(serviceName, menuManagerActionName);
      }                      
    }
     return cmdOptions; 
  }

  /**
   * Returns a help reply when "?" or "getServiceHelp" is in the map, and null otherwise so parsing
   * continues. A known service gets its own help text, while an unknown or missing service gets
   * the full help.
   */
  private Reply getHelp()
  { 
    if(valuesFromClient.containsKey("?") || valuesFromClient.containsKey("getServiceHelp"))
    {
      if(serviceName != null)
      {
        isAsync = false;
        
        if(serviceMap.isValidService(serviceName, menuManagerActionName) != null)
        {
          return new Reply (false, null, serviceMap.geHelpByNameAndType(true, serviceName, menuManagerActionName, -1, true));
        }
        else
        {
          return new Reply (false, null, serviceMap.getFullHelp());
        }
      }
      else
      {
        return new Reply (false, null, serviceMap.getFullHelp());
      }     
    }
    else
    {
      return null;
    }    
  }

  //----------------------------------------------------------------------
  //parse the cmd string and initialize each parameter
  //----------------------------------------------------------------------
  protected Reply parseCmd()
  {    
    // This must come before getHelp, which relies on the serviceName stored by this call.
    CmdLineOptionBundle cmdOptions = getRequiredOptionsForService();
    Reply reply = getHelp();
    if(reply!=null)
    {
      return (reply);
    }
    if (cmdOptions != null)
    {        
      Vector valuesToUse = new Vector();
      Vector bundle = cmdOptions.getBundle();
      Reply validationReply = null;          
      
      
      // User ID details are cleared, and then every set scans the client values for them before
      // any set is validated, so validation sees user IDs given anywhere on the command line.
      CmdLineOptionSet.clearUserIDInformation();
      for (int bundles=0; bundles < bundle.size(); bundles++)
      {
    	  CmdLineOptionSet sets[] = (CmdLineOptionSet[]) bundle.elementAt(bundles);
    	  if (sets != null)
    	  {
    		  for (int isets=0; isets < sets.length; isets++)
    		  {
    			  sets[isets].preParseOptionsForUserID(valuesFromClient);
    		  }
    	  }
      }
      
      // Each bundle entry is an array of alternative option sets; checkBundleLevel accepts the
      // entry if one of them validates.
      for (int bundleIndex=0; bundleIndex < bundle.size(); bundleIndex++)
      {                    
        CmdLineOptionSet sets[] = (CmdLineOptionSet[]) bundle.elementAt(bundleIndex);
        if (sets != null)
        {                           
          validationReply = checkBundleLevel(sets, valuesFromClient, valuesToUse, serviceName, menuManagerActionName);
          if (validationReply != null)
          {
            // The first failing bundle stops parsing; its error is followed by two newlines and
            // the service's help text.
            return new Reply(false, validationReply.getErrorMsg()+"\n\n"+serviceMap.getServiceHelp(serviceName, menuManagerActionName),-1);
          }
          // Rebuilt after each bundle from the growing valuesToUse, so after the loop it holds the
          // params of every set that was checked.
          optionsToUse = new AbstractCmdLineOption[valuesToUse.size()];
          valuesToUse.copyInto(optionsToUse);            
        }
      }       
      
      // The queue tag wins when both tags are present; with neither tag the command stays
      // synchronous with timeOutSec -1.
      if (valuesFromClient.containsKey(QUEUE_TAG))
      {       
        isAsync = true;       
        jobHandlerName = (String)valuesFromClient.get(QUEUE_TAG);       
      }
      else if(valuesFromClient.containsKey(SYNC_TAG))
      { 
        isAsync = false;
        // A non-numeric sync value throws NumberFormatException out of the constructor.
        timeOutSec = Integer.parseInt((String)valuesFromClient.get(SYNC_TAG));
      }                    
          
      return new Reply(true);
    }  
    else
    {             
      // The name is shown as service:action when an action was given, for example Foo:Bar, and as
      // Foo alone otherwise.
      String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.service"), new String[]{serviceName +(menuManagerActionName == null ?"":(":"+menuManagerActionName))});
      return new Reply(false,msg,null);
    }
  }
  
  /**
   * Tries the sets in order and adds every set's params to valuesToUse whatever its result; a null
   * reply from validateAndStuff means the set matched. After a match, a later non-null reply that
   * is not valid is returned, and a valid one is ignored. If no set matches, the last set's reply
   * is returned. For sets A, B and C: if A fails, B matches and C is invalid, C's reply is
   * returned; if all three fail, C's reply is returned too. A null return means the bundle is
   * accepted.
   */
  private Reply  checkBundleLevel(CmdLineOptionSet sets[], HashMap valuesFromClient, Vector valuesToUse, String serviceName, String menuManagerActionName)
  {
    Reply reply = null;    
    boolean  foundSet = false;    
    for (int i=0; i < sets.length; i++)
    {    
      reply = sets[i].validateAndStuff(valuesFromClient, serviceName, menuManagerActionName);
      valuesToUse.addAll(sets[i].getParamsInVector());      
      if(reply == null)
      {
        foundSet = true;
      }
      else
      {
        if(foundSet && !reply.isValid())
        {
          return reply;        
        }
        else
        {          
          if((!foundSet) && (i == (sets.length -1)))
          {           
            return reply;
          } 
        }
      }
    } 
    return null;     
  }
  
  //----------------------------------------------------------------------
  // run the command and return a Reply object;
  //   the reply is also sent out unless it's an async request
  //----------------------------------------------------------------------
  public Reply runCmd()
  {      
    if (result != null)
    {
      if(result.isValid())
      {
        // Only the menu-manager and TPFtool run methods execute an action; for any other method
        // the valid parse result is sent back unchanged.
        int howToRun = serviceMap.getRunMethod(serviceName, menuManagerActionName);
    
        if( howToRun == ServiceDetails.THRU_MENUMANAGER || howToRun == ServiceDetails.THRU_TPFTOOL )
        {        
          TPFtoolCmdEvent event = new TPFtoolCmdEvent();
          action = serviceMap.getAction(serviceName, menuManagerActionName);        
              
          // Menu-manager runs copy the command, selection and clear-console flag from the
          // ActionItem; remote commands also get name collection, the user exit, the project
          // navigator's substitution engine and the length limit.
          if (howToRun == ServiceDetails.THRU_MENUMANAGER) //thru menu manager
          {
            ActionItem item = serviceMap.getActionItem(serviceName, menuManagerActionName); 
            ISubstitutionEngine engine = MenuManagerPlugin.getDefault().getManager().getEngine("com.ibm.tpf.core.view.TPFProjectNavigator");
                
            event.data = item.command;
            event.selection = item.selection;                         
            event.clearConsole = item.doClearConsole();
                              
            if (item.remoteCommand)
            {
              event.collectnames = item.collectNames;
              event.userexit = item.userExit;
              event.engine = engine;
              event.lengthLimit = item.lengthLimit;              
            }                               
          }
          
          event.params = optionsToUse;
          event.cHandler = connectionHandler;             
            
          // Prompts are forbidden only when the permission checker refuses them, and they are
          // allowed again after the try whatever the outcome.
          try
          {     
        	//block password prompt for remote APIs
        	if (!(new PasswordPromptPermissionChecker().checkPermission()))
        	{
        		TPFPasswordManager.setForbidPasswordPrompt(true);
        	}
        	
            action.runWithEvent(event);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            // A failing action becomes an invalid reply carrying the exception text, so the caller
            // still gets a result.
            event.reply = new Reply(false, e.toString(), -1);
          }
           
          //unBlock password prompt for remote APIs
          TPFPasswordManager.setForbidPasswordPrompt(false);
          
          // Replaces the parse result with whatever reply the action left on the event, which is
          // the event's initial new Reply if the action never set one.
          result = event.reply;
        }
      }
      else
      {
        // no action to run, so set error state here
        result.setRC(-1);
      }
      
      // Help replies, parse errors and run results all leave through reply().
      reply(result);        
    }
    return result;
   }
  
  //--------------------------------------------------
  // send the reply to its destination unless the request is async,
  //  then interrupt the connection handler if it is still alive
  //--------------------------------------------------  
  private void reply(Reply reply)
  {    
    // A queued request skips sending here, but the handler is still interrupted below.
    if (!isAsync)
    {
      // Stamps the reply with the command line rebuilt from valuesFromClient.
      reply.setCmdString(getCmdString());
      switch(replyMethod)
      {
        case REPLY_VIA_NONE:
          break;
          
        case REPLY_VIA_CLIENT:
          if ((connectionHandler != null) && (connectionHandler.isAlive()))
          {      
            connectionHandler.replyToClient(reply);
          }
          break;
    
        case REPLY_VIA_TPFCONSOLE:         
          TPFtoolProcessor.displayInConsole(reply);
          break;
      
        case REPLY_VIA_STREAM:
          if((stream != null) && (reply != null))
          {
            // Prints the error message and the help message on separate lines.
            stream.println(reply.getErrorMsg() + "\n" + reply.getHelpMsg());
          }
          break;
      
        default:
          break;
      }
    }
    // This runs after every reply, queued or not; a RuntimeException from interrupt is only
    // traced, not rethrown.
    if ((connectionHandler != null) && (connectionHandler.isAlive()))
    {      
      try
      {
        connectionHandler.interrupt();
      }
      catch (RuntimeException e)
      {
        TPFCorePlugin.writeTrace(getClass().getName(), "Exception while issuing the interrupt: " + e.getMessage(), 20, Thread.currentThread());
      }
    }
  }
  
  public String getJobHandlerName()
  {
    return jobHandlerName;
  }

  public void setJobHandlerName(String jobHandlerName)
  {
    this.jobHandlerName = jobHandlerName;
  }
  
  public boolean isAsync()
  {
    return isAsync;
  }
  
  public int getTimeOutSec()
  {
    return timeOutSec;
  }

  /**
   * result is set during construction, so this reflects the outcome of parsing or, after runCmd,
   * of the run.
   */
  public boolean isValid()
  {    
    return result.isValid();
  }

  public String getServiceName()
  {    
    return serviceName;
  }
  
  /**
   * Matters only when replyMethod is REPLY_VIA_STREAM, and it must be set before runCmd sends the
   * reply.
   */
  public void setStream(PrintStream s)
  {
    stream = s;
  }  
  
  /**
   * Removes and returns the first token whose option tag equals tag, ignoring case, or returns
   * null when none does; the vector is changed in place.
   */
  public CmdToken removeToken(Vector tokens, String tag)
  {   
    for (int i =0 ; i<tokens.size(); i++)
    {
      if( ((CmdToken)tokens.elementAt(i)).getOptionTag().equalsIgnoreCase(tag))
      {
        return (CmdToken) tokens.remove(i);
      }
    }   
    return null;
  }
  
  /**
   * Works in two passes: first it rewrites escape words inside each argument, then it groups the
   * arguments into options keyed by tag. A later option with the same tag overwrites the earlier
   * value.
   */
  private HashMap createTokens(Vector fromClient)
  {
    CmdToken token;
    HashMap tagToValueMap = new HashMap();
    
    String argFromCmd;
    Vector vectorOfArgs;

    vectorOfArgs = fromClient;

    // An empty argument list is treated as a help request.
    if (vectorOfArgs.isEmpty())
    {
      tagToValueMap.put("?", null);
    }

    //first substitute %ast for * mark
    for (int i=0; i<vectorOfArgs.size(); i++)
    {
      
      argFromCmd = (String)vectorOfArgs.elementAt(i);
      // Each replacement rescans from the start; %ast becomes * and then, in the second loop, %amp
      // becomes &, so a%astb%amp turns into a*b&.
      int nextStart = argFromCmd.indexOf(ASTERISK_VARIABLE);

      while (nextStart >= 0)
      {
        StringBuffer changedArgs = new StringBuffer(argFromCmd);

        changedArgs = changedArgs.replace(
          nextStart, nextStart + ASTERISK_VARIABLE.length(), ASTERISK_REPLACEMENT);

        argFromCmd = changedArgs.toString();
        // Writes back into the vector, so the caller's vector is modified too.
        vectorOfArgs.setElementAt(argFromCmd, i);
        nextStart = argFromCmd.indexOf(ASTERISK_VARIABLE);
      }

      //next, substitute %amp for & mark
      nextStart = argFromCmd.indexOf(AMPERSAND_VARIABLE);
      while (nextStart >= 0)
      {
        StringBuffer changedArgs = new StringBuffer(argFromCmd);

        changedArgs = changedArgs.replace(
          nextStart, nextStart + AMPERSAND_VARIABLE.length(), AMPERSAND_REPLACEMENT);

        argFromCmd = changedArgs.toString();
        vectorOfArgs.setElementAt(argFromCmd, i);
        nextStart = argFromCmd.indexOf(AMPERSAND_VARIABLE);
      }
    }

    for (int i=0; i<vectorOfArgs.size(); i++)
    {   
      argFromCmd = (String)vectorOfArgs.elementAt(i);

      // An argument that starts with the delimiter opens an option. Following arguments are joined
      // to it with single spaces until one starts with the delimiter and is exactly two characters
      // long after trimming, so a longer argument that begins with the delimiter stays part of the
      // value.
      if (argFromCmd.startsWith(CMD_DELIMITER))//begins with the command delimiter
      {
        argFromCmd = argFromCmd.substring(1);
                        
        int j = i + 1;

        while (j != vectorOfArgs.size() &&
          (!((String)vectorOfArgs.elementAt(j)).startsWith(CMD_DELIMITER)
          || (((String)vectorOfArgs.elementAt(j)).trim().length() != 2)))
        {
          String temp = (String)vectorOfArgs.elementAt(j);
          // A leading backslash before a dash is dropped, which lets a value word begin with a
          // dash.
          if (temp.startsWith("\\-"))
          {
            temp = temp.substring(1);
          }
          argFromCmd = argFromCmd + " " + temp;
          j++;                            
        }

        // Skips past the consumed value arguments; the loop's i++ then lands on the next option.
        i = j-1;

        // CmdToken splits the joined text into the tag and the value stored in the map.
        token = new CmdToken(argFromCmd);

        if (tagToValueMap != null)
        {
          tagToValueMap.put(token.getOptionTag(), token.getOptionField());
        }
      }
      else if (argFromCmd.equals("?"))
      {
        tagToValueMap.put("?", null);
      }
    }

    return tagToValueMap;
  }

  /**
   * Works on a clone, so valuesFromClient is not changed. It writes the service and action first,
   * then the remaining options in HashMap order, and the queue and sync tags last. Each option is
   * written as a dash, the tag, a space, the value and a space, so a null value such as the one
   * for "?" prints as the text null.
   */
  public String getCmdString()
  {
    String cmdString = "";
    String suffix = "";
    
    HashMap map = (HashMap) valuesFromClient.clone();
    
    if(map.containsKey(SERVICE_TAG))
    {
      cmdString = cmdString + "-" + SERVICE_TAG + OPTION_SEPARATOR + map.remove(SERVICE_TAG) + OPTION_SEPARATOR;
      
      // The action tag is moved to the front only when a service tag exists; otherwise it falls
      // among the unordered options.
      if(map.containsKey(ACTION_TAG))
      {
        cmdString = cmdString + "-" + ACTION_TAG + OPTION_SEPARATOR + map.remove(ACTION_TAG) + OPTION_SEPARATOR;
      }
    }

    if(map.containsKey(QUEUE_TAG))
    {
      suffix = suffix + "-" + QUEUE_TAG + OPTION_SEPARATOR + map.remove(QUEUE_TAG) + OPTION_SEPARATOR;
    }
    if(map.containsKey(SYNC_TAG))
    {
      suffix = suffix + "-" + SYNC_TAG + OPTION_SEPARATOR + map.remove(SYNC_TAG) + OPTION_SEPARATOR;
    }

    Set keys = map.keySet(); 
    Iterator i = keys.iterator();    
    while(i.hasNext())
    {
      Object nextKey = i.next();
      cmdString = cmdString + "-" + nextKey + OPTION_SEPARATOR + map.get(nextKey) + OPTION_SEPARATOR;
    }
    
    cmdString = cmdString + suffix;
    
    return cmdString;
  }
}
