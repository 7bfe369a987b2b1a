package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.UniqueID;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.eclipse.jface.util.ListenerList;
import org.eclipse.swt.widgets.Display;

/**
 * This is the main instance of the processor of the TPFtool.
 * It is running as a separate thread and can be started/stopped/suspended at any time 
 * through changeState().  It will be suspended if the server is not started.
 */
public class TPFtoolProcessor extends Thread implements TPFtoolConstants, TPFCoreMessages
{
	//the socket to accept the client connection request
	private static ServerSocket serverSocket = null; 
	
	//The port number to listen on; it is read from the preference store
	//each time the server is started.
	private static int portNum = DEFAULT_PORT; 

	private static volatile HashMap listOfHandlers = new HashMap();

	/**
	 * Static and volatile because isListening reads it without the lock while run and changeState
	 * update it.
	 */
	private static volatile boolean threadSuspended;
	private volatile boolean startServer; 
	private volatile TPFtoolServiceMap serviceMap;
	private ListenerList statusListeners = new ListenerList();
	
	private static TPFtoolProcessor instance = null;
	private static HashMap XMLConversionMap = null;
	private static Calendar calendar = null;	
	
	private static final String NAME = TPFCoreAccessor.getString("TPFTool.Server.Name"); //$NON-NLS-1$
	
	/**
	 * Creates the processor in the suspended state.
	 */
	private TPFtoolProcessor()
	{
		// Starts suspended with a bind pending.
		super(NAME);
		serviceMap = TPFtoolServiceMap.getInstance();
		threadSuspended = true;
		startServer = true;
	}
	
	public static TPFtoolProcessor getInstance()
	{
		if (instance == null)
		{
			instance = new TPFtoolProcessor();
		}
		
		return instance;
	}
	
	/**
	 * Listens to the requests sent from the remote clients.
	 * creates a connection socket to process the requests.
	 * unless it is suspended.  In such case, it waits without busying out the CPU and memory.
	 */
	public void run()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "Enter run() of TPFtoolProcessor", 100);
		
		// Listening begins as soon as the thread starts, whatever suspended state the constructor
		// set.
		threadSuspended = false;	
		Socket clientConnection = null;
		
		while (true)
		{
			if (threadSuspended)
			{
			    synchronized (this)
				{
					// Loops because wait can return on interrupt or spuriously. Only changeState
					// clearing the flag ends it.
					while (threadSuspended)
					{
						try 
						{
							if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "Suspending TPFtoolProcessor via thread.wait().", 250);
							
							wait();
						} 
						catch (InterruptedException e) 
						{
							if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "TPFtoolProcessor's waiting is interrupted.", 250);
						}
					}
					// Goes round again so the suspension check runs before any socket work.
					continue;
				}				
			}

			if (startServer)
			{
				IDObject idObj = new IDObject();
				idObj.setPropertyID("com.ibm.tpf.core.tpftool");
				PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
				String portString;
				// The port is re-read on every bind, so a preference change takes effect on the
				// next resume. An unparsable value keeps the previous port.
				portString = (String) pMgr.get(idObj, "Port_number_textbox");
				if (portString != null){
					try
					{
                        portNum = Integer.parseInt(portString);
					}
                    catch (NumberFormatException NFE)
                    {
                        if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "Invalid port number received from the pref page." + NFE.getMessage(), 225);
                    }
				}

				try
				{
					// If binding fails, the thread suspends with startServer still true, so the
					// next resume retries the bind.
					serverSocket = new ServerSocket(portNum);
					SystemMessage msg;
                    msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8602");
					statusChanged(true);
                    displayInConsole(ExtendedString.substituteVariables("$#", msg.getLevelOneText(), new String[] { portNum + "" } ));
                    // Cleared only after a successful bind, so accept always runs on an open
                    // socket.
                    startServer = false;
					savePortNumToFile();
				}			
				catch (IOException e)
				{
                    SystemMessage msg;
                    msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8604");
                    displayInConsole(ExtendedString.substituteVariables("$#", msg.getLevelOneText(), new String[] { portNum + "" } ));
                    threadSuspended = true;
				}           
			} 
			
			if (!startServer)
			{ 
				try 
				{
					// Blocks until a client connects. Closing the socket in changeState makes this
					// throw, and the loop then sees the suspension and waits.
					clientConnection = serverSocket.accept();
					ConnectionHandler handler = new ConnectionHandler(clientConnection);
					// Each connection gets its own thread, so the listener returns to accept at
					// once.
					handler.start();   //it will call it's run() to handle the connection request
				}
				catch (IOException e)
				{
				    //This exception may occur when the connection to the socket is closed
					if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "Lost connection w/ client socket." + e.getMessage(), 300);

				}
			}
		 }
	}
	
	//put the request into the queue of its job handler, creating the handler if none exists
	public static synchronized boolean putInQueue(TPFtoolCmd request)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "Enter putInQueue(TPFtoolCmd cmd) of TPFtoolProcessor", 100);
		
		String handlerName = request.getJobHandlerName(); 
		JobHandler handler = null;
		
		// An unnamed request gets a fresh name, Q followed by a unique ID, and always a new
		// handler. A named request reuses its registered handler or gets a new one.
		if (handlerName == null || handlerName.equals(""))  // if the job handler is not specified, a unique job handler id is generated
		{
		    handlerName = "Q" + UniqueID.get();
		    request.setJobHandlerName(handlerName);
		}
		else if (listOfHandlers.containsKey(request.getJobHandlerName()))
		{
		    handler = (JobHandler)listOfHandlers.get(request.getJobHandlerName());
		}
		
		if (handler == null)
		{
            // The request goes to the new handler directly instead of through putInQueue.
            handler = new JobHandler(request.getJobHandlerName(), request);
		}
		else
		{
		    handler.putInQueue(request);
		}		
		 
		// Always returns true.
		return true;
	}
	
	public static synchronized boolean putHandlerInMap(String handlerID, JobHandler handler)
	{
		// Returns true only when an earlier handler under this ID was replaced.
		if(listOfHandlers.put(handlerID, handler) == null)
			return false; 
		else //there was already a thread associated with this handlerID
			return true;
	}
	
	public static synchronized JobHandler getHanlderFromMap(String handlerID)
	{
		Object obj = listOfHandlers.get(handlerID);
		// Returns null when the ID is unknown or maps to something other than a JobHandler.
		if (obj != null && obj instanceof JobHandler)
		{
			return (JobHandler)obj;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Removes the job handler registered under the given ID, if any.
	 */
	public static synchronized void deleteHandlerInMap(String handlerID)
	{
		if (listOfHandlers.containsKey(handlerID))
		{
			listOfHandlers.remove(handlerID);
		}
	}
	
	public synchronized static void displayInConsole(final String msg)
	{
        AbstractTPFPlugin.showConsole();
        // syncExec runs the write on the display thread and blocks the caller until it finishes.
        Display.getDefault().syncExec(new Runnable()
        {
        public void run()
        {
                TPFCommonConsole.write(msg);
        }
        });
    }
	
	public synchronized static void displayInConsole(Reply reply)  //write an output content
	{
		if (reply != null)
		{
			// The return code always comes first. Null messages are skipped, but empty ones are
			// still passed to the console.
			displayInConsole("RC=" + reply.getRC());
			if (reply.getErrorMsg() != null)
			{
				displayInConsole(reply.getErrorMsg());
			}
			if(reply.getHelpMsg() != null)
			{
				displayInConsole(reply.getHelpMsg());
			}
		}   
	}
	
	public static boolean isListening()
	{
		return ! threadSuspended;
	}
	
	public synchronized void restartServer()
	{
		// When stopped, one toggle resumes. When running, suspending closes the socket and sets
		// startServer, and resuming makes run bind again with the current port preference.
		if (threadSuspended == true) //the server is already stopped
		{
			changeState();
		}
		else //the server hasn't been stopped
		{
			changeState();
			changeState();
		}
	}
	
	//Reset the thread to running or not running state
	public synchronized void changeState()
	{
		// Toggling holds this object's lock, the same monitor run waits on, so notify wakes it.
		threadSuspended = ! threadSuspended;
		if (threadSuspended == false)
		{
			notify();
		}
		else
		{
			//free the socket of the server being paused
			if (serverSocket != null)
			{
				try
				{
					// startServer is set only after the close succeeds. If closing fails, the
					// state reverts to running and the old socket stays in use.
					serverSocket.close();
					startServer = true;
					SystemMessage msg;
                    msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8603");
                    displayInConsole(ExtendedString.substituteVariables("$#", msg.getLevelOneText(), new String[] { portNum + "" } )); 
					statusChanged(false);     
				}			
				catch (IOException e)
				{
					threadSuspended = false;  //go back to running state
					if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "Cannot close server: " + e.getMessage(), 275);

				}
			}
		}
	}

	//write the port number to portNumPref.txt in the TPFPROJ directory
	private void savePortNumToFile()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace("com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor", "Enter savePortNumToFile() of TPFtoolProcessor", 100);
		
		EnvVarResolver.getInstance();
		try
		{
			String TPFPROJ = TPFEnvVarResolver.getTPFPROJEnvVar();
			// Any previous file is deleted first. The port is written as decimal text, so port
			// 9000 becomes the file content 9000.
			File file = new File(TPFPROJ + "\\" + "portNumPref.txt");
			if (file.exists())
			   file.delete();
			try
			{
				FileWriter fw = new FileWriter(file);
				fw.write(portNum + "");
				fw.close();	
			}
			catch (IOException ioe)
			{
			    TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed to save the TPFtool port number to " + TPFPROJ + "\\" + "portNumPref.txt: " + ioe.getMessage(), 250);
			}
		}
		catch (EnvironmentVariableException ev)
		{
		    TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed to save the TPFtool port number to TPFPROJ because TPFPROJ is null" + ev.getMessage(), 20);
		}                      
	}
	
	public TPFtoolServiceMap getServiceMap()
	{
		return serviceMap;
	}
	
	public void addListener(TPFtoolStatusListener l)
	{
		statusListeners.add(l);
	}
	
	public void removeListener(TPFtoolStatusListener l)
	{
		statusListeners.remove(l);
	}
	

	
	private void statusChanged(boolean isListening)
	{
		// Listeners are called one at a time on the display thread, each with its own event.
		// Entries of other types are skipped.
		Object[] listeners = statusListeners.getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] instanceof TPFtoolStatusListener)
			{
				final TPFtoolStatusEvent sEvent = new TPFtoolStatusEvent();
				sEvent.isListening = isListening;
				final TPFtoolStatusListener sListener = (TPFtoolStatusListener) listeners[i];
				Display.getDefault().syncExec(new Runnable()
				{
					public void run()
					{
						sListener.TPFtoolStatusChanged(sEvent);
					}
				});
			}
		}
	}
	
	public int getPortNum()
	{
		return portNum;
	}
	
	public synchronized HashMap getXMLConversionMap() throws IOException
	{
		// Built once on first request. If building throws, the map stays null and the next call
		// retries.
		if (XMLConversionMap == null)
		{
			createXMLConversionMap();
		}
		return XMLConversionMap;
	}
	
	private void createXMLConversionMap() throws IOException
	{
		XMLServiceMappingBuilder builder = new XMLServiceMappingBuilder();
		XMLConversionMap = builder.createSerivceMapping();
	}
    
    /**
     * @return the current time as text, or an empty string
     */
    public synchronized String getCurrentTime()
    {
        // One shared Calendar, guarded by this method's lock, is reset to the current time on each
        // call. The text uses the Date.toString format.
        if (calendar == null)
        {
        	calendar = Calendar.getInstance();
        }
        if (calendar != null)
        {
        	calendar.setTimeInMillis(System.currentTimeMillis());
        	Date CurrentDate = calendar.getTime(); 
            
            if (CurrentDate != null)
            {
                return CurrentDate.toString();
            }
        }
        
        return ""; //$NON-NLS-1$
    }
}
