package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.UniqueID;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is the class that is used to handle connections. It will pick up a
 * request/command received by the TPFtoolStarterServer, reply back to the
 * client, go to the TPFtool queue to retrieve the result (if it's an async
 * request) and return it back to the client. It is responsible for parsing
 * data received from client sockets and put TPFtool commands representing 
 * requests/commands in the queue.
 *
 */

public class ConnectionHandler extends Thread implements TPFtoolCmdConstants
{  

   /**
    * Return code when TPFtoolCmd was queued successfully,
    * used/only for sync handling 
    */
   final static int RC_QUEUED_SUCCESS = 0;
   /**
    * Return code when TPFtoolCmd failed to be queued,
    * used/only for sync handling 
    */
   final static int RC_QUEUED_FAILED = -1;
   /**
    * Return code used/set when request timed out
    * only front end knows the timeout value,
    * so only used for Async FEs
    */
   final static int RC_TIMED_OUT = -25;
   /**
    * Return code used/set when request did not time out
    * when it should, likely due to IO errors
    * such as broken socket
    */
   final static int RC_IO_ERRORS = -26;
   
   /**
    * Return code used to indicate that a SAXEX occurred
    * when processing XML request file
    */
   final static int RC_SAX_EX = -27;

   private Socket clientSocket = null;
   private BufferedOutputStream objOut;
   private PrintWriter xmlOut;
   private volatile boolean isConnectionClosed;
   private static String ID;
   // indicates whether this is the last command right now; it changes from time to time
   private boolean isLastCmd;
   private boolean isXMLRequest;
   private XMLReplyWriter xmlReplyWriter;
   // where in the file system (on user's machine) is expected to be holding the xml reply
   private String xmlReplyDestination;

   /**
    * Creates this handler for the given client socket.
    * 
    * @param s the client socket
    */
   public ConnectionHandler(Socket s)
   {
      super(ID = "C" + UniqueID.get());
      clientSocket = s;
      isConnectionClosed = false;
   }


   /**
    * the thread starting method which will parse a command from a client
    *  and queue it for processing if it's valid
    */
   public void run()
   {
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Enter run() of ConnectionHandler #" + getName(), 100);
      Vector cmds = new Vector();
      cmds = createTPFtoolCmd(clientSocket);
      if (cmds != null && cmds.size() > 0)
         run(cmds);
   }


   // parses the command and then queues it up if valid
   public void run(Vector cmds)
   {

      // handle each TPFtoolCmd in the vector one by one
   Iterator it = cmds.iterator();
   while (it.hasNext()) 
      {
      TPFtoolCmd cmd = (TPFtoolCmd)it.next();
      isLastCmd = !it.hasNext();
      if (cmd != null)
         {
         TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind("TPFTOOL Called:  {0}", cmd.getCmdString()), 100, Thread.currentThread());
         // parse a command line and creating a TPFtoolCmd
         cmd.doParseCmd();

         // queue up the command
         boolean OK = TPFtoolProcessor.putInQueue(cmd);

         if (cmd.isAsync() && cmd.isValid())
         {
            // next, for sync, e.g. TPFtool -l, a TPFtoolCmd not so expensive to
            // generate so won't have timeout issue and thus handle here right away
            if (TPFCorePlugin.DEBUG) 
               TPFCorePlugin.writeTrace(this.getClass().getName(), "Enter Sync handling after the TPFtoolCmd's been queued.", 150);
            if (OK)
            {
               Reply queueSuccess = new Reply(RC_QUEUED_SUCCESS);
               queueSuccess.setServiceName(cmd.getServiceName());
               queueSuccess.setCmdString(cmd.getCmdString());
               replyToClient(queueSuccess);
            }else{
               String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.queue.failed"),
                  new String[]{cmd.getServiceName()});
               replyToClient (new Reply(RC_QUEUED_FAILED, msg));
            }
         }else{
            if (TPFCorePlugin.DEBUG) 
               TPFCorePlugin.writeTrace(this.getClass().getName(), "Enter Async handling after the TPFtoolCmd's been queued.", 150);
            // after the TPFtoolCmd's been pushed into queue, the next step is to wait for
            // it to be done and report the result back to client
            try
            {
               // need timeout logic here
               int sec = cmd.getTimeOutSec();
               if (sec == -1 || sec <= 0) // if no time out, wait for the socket close which essentially means that the end users choose to stop the execution by themselves
               {
                  while (!isConnectionClosed)
                     this.sleep(Integer.MAX_VALUE);
               }else{
                  if (!isConnectionClosed)
                     this.sleep(sec * 1000);
               }
               replyToClient(new Reply(RC_TIMED_OUT, TPFtoolCmdResources.getString("info.timed.out")));
              if (TPFCorePlugin.DEBUG)
                  TPFCorePlugin.writeTrace(this.getClass().getName(), "Quitting Async handling because the wait has timed out.", 275);
            }catch (InterruptedException e){
               if (TPFCorePlugin.DEBUG)
                  TPFCorePlugin.writeTrace(this.getClass().getName(), "Async handling's waiting has been interrupted before timing out.", 275);
            }
         }
      }
   }
   }


   /**
    * Closes the socket connection.
    */
   private void closeConnection()
   {
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Enter closeConnection().", 100);
      isConnectionClosed = true;
      if (objOut != null)
         {
         try
            {
            objOut.close();
         }catch (IOException e){
            TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed to close objOut ObjectOutputStream:"+e.getMessage(), 50);
         }
      }
      if (clientSocket != null)
         {
         try
            {
            clientSocket.close();
         }catch (IOException e){
            TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed to close clientSocket:"+e.getMessage(), 50);
         }
      }
   }


   /**
    * Sends the content of a Reply back to the client through the socket,
    * or adds it to the XML reply for XML requests.
    *
    * @param reply the object to send back to client.
    */   
   public synchronized void replyToClient(Reply reply)
   {
      if (reply != null)
      	reply.timeStamp();
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Enter replyToClient(Reply reply)", 100);
      if (isXMLRequest)
         addToXMLReply(reply);
      // only the reply to the last command is sent back to the client
      if (isLastCmd)
         {
         if (isXMLRequest)
            {
            if (xmlReplyWriter != null)
               xmlReplyWriter.write(this.xmlReplyDestination, xmlOut);
         }else{
            // if client socket closed, we should stop here since nothing we got to reply to
            if (!isConnectionClosed)           
               {
               try
               {
                  if (objOut != null)
                  {
                     boolean emptyOutput = true;
                     objOut.write("<>".getBytes()); // use "<>" as a marker to sign the starting of the serialized data that actually comes from a command in the queue
                     if (reply.getErrorMsg() != null && reply.getErrorMsg().length() > 0)
                     {
                        objOut.write(reply.getErrorMsg().getBytes());
                        emptyOutput = false;
                     } 
                     if (reply.getHelpMsg() != null && reply.getHelpMsg().length() > 0)
                     {
                        objOut.write(reply.getHelpMsg().getBytes());
                        emptyOutput = false;
                     }
                     // if reply has nothing but return code to send back to client
                     // we have to come up w/ some dummy output so that the following
                     // return code would be read correctly on the client side
                     if (emptyOutput)
                     {
                        objOut.write("\0".getBytes());
                     }
                     objOut.write("<>".getBytes()); // a separate marker to sign the end of the serialized data
                     objOut.write(String.valueOf(reply.getRC()).getBytes()); // one purpose is to signal the client that this is the real rc(so far, not garbage)
                     objOut.flush();
                  }
                  closeConnection();
               }catch (IOException e){
                  TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot write the reply to client:"+e.getMessage(), 50);
                  closeConnection();
               }
            }
         }
      }
   }


   private void addToXMLReply(Reply reply)
   {
      if (xmlReplyWriter == null)
         xmlReplyWriter = new XMLReplyWriter();
      xmlReplyWriter.append(reply);
   }


   /**
    * creates a TPFtoolCmd from the user command inputted through command line
    *
    * @return a vector of created command objects
    *
    * @see TPFtoolCmd
    */
   private Vector createTPFtoolCmd(Socket client)
   {
      Vector cmds = new Vector();
      try{
         InputStreamReader rdr = new InputStreamReader(client.getInputStream());
         PushbackReader pushBackRdr = new PushbackReader(rdr, 5);
         boolean fromLocalClient = false;
         SocketAddress remoteAddr = client.getRemoteSocketAddress();
         SocketAddress localAddr = client.getLocalSocketAddress();
         if ((remoteAddr != null) && (localAddr != null) &&
             (remoteAddr instanceof InetSocketAddress) &&
             (localAddr instanceof InetSocketAddress))
            {
            InetSocketAddress remoteInetAddr = (InetSocketAddress) remoteAddr;
            InetSocketAddress localInetAddress = (InetSocketAddress) localAddr;
            if ((remoteInetAddr.getAddress() != null) && (localInetAddress.getAddress() != null)) 
            {
               fromLocalClient = remoteInetAddr.getAddress().equals(localInetAddress.getAddress());
            }
         }
         // blocks until the client has sent data or closed the stream
         int first = pushBackRdr.read();
         if (first == -1)
         {
            closeConnection();
            return cmds;
         }
         pushBackRdr.unread(first);
         char[] peekChars = new char[5];
         int peekCount = pushBackRdr.read(peekChars);
         pushBackRdr.unread(peekChars, 0, peekCount);
         if ((new String(peekChars)).startsWith("<?xml"))
         {
            try
            {
               isXMLRequest = true;
               xmlOut = new PrintWriter(client.getOutputStream());
               XMLCmdReader xr = new XMLCmdReader(this);
               cmds = xr.getTPFtoolCmds(new InputSource(new NonClosingReader(pushBackRdr)));
               this.xmlReplyDestination = xr.getXMLReplyDestination();
               if (!fromLocalClient) {
                       Reply r = new Reply();
                       r.setErrorMsg(TPFtoolCmdResources.getString("err.diff.host"));
                       r.setHelpMsg("");
                       r.setCmdString("");
                       r.setRC(RC_QUEUED_FAILED);
                       isLastCmd = true;
                       replyToClient(r);
                       return null;
               }
            }catch (SAXException e){
               TPFCorePlugin.writeTrace(this.getClass().getName(), "SAXException("+ e.getClass() +") occurred when parsing the XML request file. "+e.getMessage(),20);
               isLastCmd = true;
               Reply SAXExReply = new Reply(RC_SAX_EX, TPFtoolCmdResources.getString("xmlRequest.xml.SAXException")+":"+e.getMessage());
               replyToClient(SAXExReply);
               TPFtoolProcessor.displayInConsole(SAXExReply);
            }catch (IOException e){
               TPFCorePlugin.writeTrace(this.getClass().getName(), "IOException("+ e.getClass() +") occurred when processing the XML request file. "+e.getMessage(),20);
               isLastCmd = true;
               Reply IOExReply = new Reply(RC_SAX_EX, TPFtoolCmdResources.getString("xmlRequest.xml.IOException")+":"+e.getMessage());
               replyToClient(IOExReply);
               TPFtoolProcessor.displayInConsole(IOExReply);
            }
            return cmds;
         }
         try
         {
            objOut = new BufferedOutputStream(client.getOutputStream());
            if (!fromLocalClient) {
               Reply r = new Reply();
               r.setErrorMsg(TPFtoolCmdResources.getString("err.diff.host"));
               r.setHelpMsg("");
               r.setCmdString("");
               r.setRC(RC_QUEUED_FAILED);
               isLastCmd = true;
               replyToClient(r);
               return null;
            }
            BufferedReader buffRdr = new BufferedReader(pushBackRdr);
            String temp = "";
            Vector fromClient = new Vector();
            while ((temp = buffRdr.readLine()) != null && !temp.trim().equals(""))
            {
               StringTokenizer st = new StringTokenizer(temp.trim());
               while (st.hasMoreTokens())
                  fromClient.add(st.nextToken());
            }
            // providing the protocol version ID while the TPFtoolCmd is created
            cmds.add(new TPFtoolCmd(fromClient, this, 1));
            
         }catch (IOException e){
            TPFCorePlugin.writeTrace(this.getClass().getName(), "IOException occurred when dealing w/ ObjectOutputStream. "+e.getMessage(),20);
            isLastCmd = true;
            Reply IOErrorReply = new Reply(RC_IO_ERRORS, TPFtoolCmdResources.getString("regularRequest.msg.IOException")+":"+e.getMessage());
            replyToClient(IOErrorReply);
            TPFtoolProcessor.displayInConsole(IOErrorReply);
         }
         return cmds;
      }catch(IOException e){
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Error occurred when getting data from socket(inputstream or pushback reader) "+e.getMessage(),20);
         closeConnection();
      }
      return cmds;
   }


   public void setXMLReplyDestination(String xmlReplyDestination)
   {
      this.xmlReplyDestination = xmlReplyDestination;
   }


   public void setIsXMLRequest(boolean isXMLRequest)
   {
      this.isXMLRequest = isXMLRequest;
   }
}
