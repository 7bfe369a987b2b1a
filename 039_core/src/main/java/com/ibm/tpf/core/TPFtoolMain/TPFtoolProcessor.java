package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.etools.serverstarter.api.IServer;
import com.ibm.etools.serverstarter.api.PortUtility;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.UniqueID;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;

/**
 * This class creates server sockets and client connection handlers.  It also
 * has the main response dispatch loop which waits for client requests.  The
 * default port is 9000.  The port number is read from the preference page.
 *
 */
public class TPFtoolProcessor extends Thread implements IServer, TPFtoolConstants, TPFCoreMessages
{
   private static ServerSocket serverSocket = null;
   private static int portNum = 9000;   // default port num is 9000
   private static volatile HashMap listOfHandlers = new HashMap();
   private static volatile boolean threadSuspended;
   private volatile boolean startServer;
   private volatile TPFtoolServiceMap serviceMap;
   private ListenerList statusListeners = new ListenerList();
   private static TPFtoolProcessor instance = null;
   private static HashMap XMLConversionMap = null;  // hashmap that stores the conversion info between XML element names and actual parameter names
   private static Calendar calendar = null;
   
   private static final String NAME = TPFCoreAccessor.getString("TPFTool.Server.Name"); //$NON-NLS-1$
   
   /** Constructor for the TPFtoolProcessor class.  The thread is named after
    * the server name and starts out suspended.
    */
   private TPFtoolProcessor()
   {
      super(NAME);
      serviceMap = TPFtoolServiceMap.getInstance();
      threadSuspended = true;
      startServer = true;
   }
   
   /**
    * This implements the Singleton Pattern programming design pattern.
    * @return An instance of TPFToolProcessor if it already exists or
    * creates an instance of TPFToolProcessor if it does not exist.
    */
   public static TPFtoolProcessor getInstance()
   {   
      if (instance == null)
      {
         instance = new TPFtoolProcessor();
      }  
      return instance;
   }

   /* Main run loop for the server.  It suspends itself if it is not suppose to
    * be listening for requests.  If it is listening for requests, it forever
    * waits for connection request and hands them off to their own client handler
    * thread.
    */
   public void run()
   {
      if (TPFCorePlugin.DEBUG)
      {
    	  TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
             "Enter run() of TPFtoolProcessor", 100); //$NON-NLS-1$
      }
      threadSuspended = false;
      while (true)
      {
         if (threadSuspended)
         {
            synchronized(this)
            {
               while (threadSuspended)
               {
                  try
                  {
                     if (TPFCorePlugin.DEBUG)
                     {
                    	 TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
                          "Suspending TPFtoolProcessor via thread.wait().", 250); //$NON-NLS-1$
                     }
                     wait();
                  }
                  catch (InterruptedException e)
                  {
                     if (TPFCorePlugin.DEBUG)
                     {
                    	 TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
                             "TPFtoolProcessor's waiting is interrupted.", 250); //$NON-NLS-1$
                     }
                  }
               }
               continue;
            }
         }
         
         /* Create new ServerSocket to accept connection to specific port if it
          * is not already created or listening to that port.
          */
         
         if (startServer)
         {
            final IDObject obj = new IDObject();
            obj.setPropertyID("com.ibm.tpf.core.tpftool"); //$NON-NLS-1$
            PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
            final Object option = pMgr.get(obj,"Port_number_textbox"); //$NON-NLS-1$
            boolean success = false;
            if (option != null)
            {
               try
               {                  
                  success = PortUtility.startServer((String) option,this);
               }
               catch (NumberFormatException e)
               {
                  if (TPFCorePlugin.DEBUG)
                  {   
                     TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
                        "Invalid port number received from the pref page." + e.getMessage(), 225); //$NON-NLS-1$
                     threadSuspended = true;
                     continue;
                  }
               }
            }     
            if (!success)
            {
               Display.getDefault().syncExec(new Runnable() { public void run()
                     {                              
                        SystemMessage sysMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8604"); //$NON-NLS-1$
                        DialogUtil.displayWarningMessageAsIs(ExtendedString.substituteVariables("$#",sysMsg.getLevelOneText(), new String[] { (String)option })); //$NON-NLS-1$
                     }
                  });
               
               /* If server socket cannot be created, suspend the server.
                */
               threadSuspended = true;
            }     
         }  
         
         /* If server socket is created, wait for a client connection
          * and then spawns a connectionHandler to handle that client's request.
          */
         if (!startServer)
         {        
            try
            {
               new ConnectionHandler(serverSocket.accept()).start();
            }
            catch (IOException e)
            {
               if (TPFCorePlugin.DEBUG)
               {
                  TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
                  "Lost connection w/ client socket." + e.getMessage(), 300); //$NON-NLS-1$
               }
            }
         }         
      } // end while      
   } // end run

   /**
    * Creates a new JobHandler object for handling requests or adds the received
    * request to an existing JobHandler Queue.  All TPFToolCmds are matched with
    * a particular JobHandler object so messages from a specific client always
    * executes in the correct order that they were received.
    * @param cmd The TPFToolCmd to be added to a queue
    * @return always true.
    */
   public static synchronized boolean putInQueue(TPFtoolCmd cmd)
   {
      if (TPFCorePlugin.DEBUG)
      {
    	  TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
      "Enter putInQueue(TPFtoolCmd cmd) of TPFtoolProcessor", 100); //$NON-NLS-1$
      }
      String queueName = cmd.getJobHandlerName();
      JobHandler handler = null;
      if (queueName == null || queueName.equals("")) //$NON-NLS-1$
      {
         // no Q name was specified, add a new unique id to the request as its Q name
         cmd.setJobHandlerName("Q" + UniqueID.get()); //$NON-NLS-1$
      }
      else
      {
         // there's a Q name specified, see if the name is already in the map
         if (listOfHandlers.containsKey(cmd.getJobHandlerName()))
         {
            handler = (JobHandler) listOfHandlers.get(cmd.getJobHandlerName());
         }
      }

      if (handler == null)
      {
         new JobHandler(cmd.getJobHandlerName(), cmd);
      }
      else
      {
         handler.putInQueue(cmd);
      }
      return true;
   }
   
   /**
    * Maps the handler's ID to the job handler.
    * @param ID the handler's id
    * @param handler the job handler
    * @return true if the ID was already mapped to a handler before, false otherwise
    */
   public static synchronized boolean putHandlerInMap(String ID, JobHandler handler)
   {
	   if (listOfHandlers.put(ID, handler) == null)
	   {
		   return false;
	   }
	   return true;
   }

   /**
    * Gets the handler mapped to the ID from the hashmap
    * @param ID the ID to look for
    * @return the JobHandler mapped to the ID or null if there is no such a mapping.
    */
   public static synchronized JobHandler getHanlderFromMap(String ID)
   {
	   Object handler = listOfHandlers.get(ID);
	   if (handler != null && handler instanceof JobHandler)
	   {
		   return ((JobHandler)handler);
	   }
	   return null;	   
   }
   
   /**
    * Deletes the handler mapped to the ID from the hashmap if there is one.
    * @param handlerID the handler ID to be removed from the hashmap
    */
   public static synchronized void deleteHandlerInMap(String handlerID)
   {
	   if (listOfHandlers.containsKey(handlerID))
	   {
		   listOfHandlers.remove(handlerID);
	   }
   }
   
   /**
    * Displays the input string in the console.
    * @param msg the message to write
    */
   public static synchronized void displayInConsole(String msg)
   {
      AbstractTPFPlugin.showConsole();
      TPFCommonConsole.write(msg);      
   }

   /**
    * Displays the information in the reply in the console in the following order:
    *  RC, errorMsg, helpMsg
    * @param reply the reply to be displayed in the console
    */
   public static synchronized void displayInConsole(Reply reply)
   {
	  if (reply != null)
	  {
		  displayInConsole("RC=" + reply.getRC()); //$NON-NLS-1$
		  if (reply.getErrorMsg() != null)
		  {
			  displayInConsole(reply.getErrorMsg());
		  }
		  if (reply.getHelpMsg() != null)
		  {
			  displayInConsole(reply.getHelpMsg());
		  }
	  }
   }
   
   /**
    * @return True is currently listening, false otherwise.
    */
   public static boolean isListening()
   {
      return !threadSuspended;
   }

   /**
    * Restarts the server.
    */
   public synchronized void restartServer()
   {
      if (threadSuspended)
      {
         changeState();
      }
      else
      {
         changeState();
         changeState();
      }
   }

   /**
    * Starts or stops the server.
    */
   public synchronized void changeState()
   {
      threadSuspended = !threadSuspended;

      /* If the Server is suspended then start the server back up.
       */

      if (!threadSuspended)
      {
         notify();
      }
      else if (serverSocket != null)
      {
         try
         {
            serverSocket.close();
            startServer = true;
            statusChanged(false);
         }
         catch (IOException e)
         {
            threadSuspended = false;
            if (TPFCorePlugin.DEBUG)
            {
               TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
               "Cannot close server: " + e.getMessage(), //$NON-NLS-1$
               275);
            }
         }
      }
   }

   /**
    * Saves the port number to a file in the TPFPROJ directory.
    */
   private void savePortNumToFile()
   {
	   if (TPFCorePlugin.DEBUG)
	   {
		   TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", //$NON-NLS-1$
			   "Enter savePortNumToFile() of TPFtoolProcessor", 100); //$NON-NLS-1$
	   }
	   
	   EnvVarResolver.getInstance();
	   try
	   {
		   String tpfproj = TPFEnvVarResolver.getTPFPROJEnvVar();
		   File portNumFile = new File (tpfproj, "portNumPref.txt"); //$NON-NLS-1$
		   if (portNumFile.exists())
		   {
			   portNumFile.delete();
		   }
		   try 
		   {
			   FileWriter fw = new FileWriter(portNumFile);
			   fw.write(String.valueOf(portNum));
			   fw.close();
		   } 
		   catch (IOException e) 
		   {
			   TPFCorePlugin.writeTrace(this.getClass().getName(),
				   "Failed to save the TPFtool port number to " + tpfproj + "\\" + "portNumPref.txt: " + e.getMessage(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				   250);
		   }		   
	   }
	   catch (EnvironmentVariableException e)
	   {
		   TPFCorePlugin.writeTrace(this.getClass().getName(),
				   "Failed to save the TPFtool port number to TPFPROJ because TPFPROJ is null" + e.getMessage(), //$NON-NLS-1$
				   20);	
	   }	   
   }
   
   /**
    * Get method for the serviceMap instance.
    * @return The instance of the TPFtoolServerMap class.
    */
   public TPFtoolServiceMap getServiceMap()
   {
      return serviceMap;
   }

   /** 
    * Add listeners for any changes in the server status.
    * @param listener Any listeners which are to be registered.
    */
   public void addListener(TPFtoolStatusListener listener)
   {
      statusListeners.add(listener);
   }

   /** 
    * Remove the listener.
    */
   public void removeListener(TPFtoolStatusListener listener)
   {
      statusListeners.remove(listener);
   }

   /** Fires an event when a listener perceives a status change in the server.
    * @param isListening True if server is listening.
    */
   private void statusChanged(boolean isListening)
   {
      Object[] listeners = statusListeners.getListeners();
      for (int i = 0; i < listeners.length; i++)
      {
         if (listeners[i] instanceof TPFtoolStatusListener)
         {

            final TPFtoolStatusEvent event = new TPFtoolStatusEvent();
            event.isListening = isListening;
            final TPFtoolStatusListener statusListener = (TPFtoolStatusListener) listeners[i];

            Display.getDefault().syncExec(new Runnable()
              { 
                public void run()
                {
                  statusListener.TPFtoolStatusChanged(event);
                }
               });
         }
      }
   }

   public int getPortNum()
   {
      return portNum;
   }
   
   /** 
    * Returns the conversion map for XML element names and their actual parameter name.  
    * This map is used to translate XML input or output to the actual function parameters.
    * The map is kept in the TPFToolProcessor class so that both the XMLCmdReader
    * and XMLReplyWriter can make use of it.  
    * 
    * The conversion map is only created once, on the first call.
    *
    * @see TPFtoolConstants
    *    
    * @throws IOException
    */
   public synchronized HashMap getXMLConversionMap() throws IOException
   {
	   if (XMLConversionMap == null)
	   {
		   createXMLConversionMap();
	   }
	   return XMLConversionMap;
   }
   
   /**
    * Create the conversion map for XMLElementName to actual parameter name.
    * @throws IOException
    */
   private void createXMLConversionMap() throws IOException
   {
	   XMLConversionMap = (new XMLServiceMappingBuilder()).createSerivceMapping();
   }
   
   /**
    * A synchronized method which returns the current time on the server.
    * @return the current time, or "" if it cannot be determined
    */
   public synchronized String getCurrentTime()
   {
	   calendar = Calendar.getInstance();
	   if (calendar != null)
	   {
		   Date time = calendar.getTime();
		   if (time != null)
		   {
		      return time.toString();	    	
		   }	  
	   }
	   return ""; //$NON-NLS-1$
   }

   /* (non-Javadoc)
    * @see com.ibm.etools.serverstarter.api.IServer#start(int)
    */
   public boolean start(int port)
   {
      try
      {
         serverSocket = new ServerSocket(port);

         /* Server socket has been successfully created */

         portNum = port;
         statusChanged(true);
         startServer = false;
         // stores the opened port number to a file
         savePortNumToFile();
         
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }
}
