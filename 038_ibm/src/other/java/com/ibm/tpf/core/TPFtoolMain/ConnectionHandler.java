package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.UniqueID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.net.Socket;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Serves one client socket on its own thread: reads either an XML request or plain command-line
 * tokens, queues each resulting TPFtoolCmd with TPFtoolProcessor, and sends replies back through
 * replyToClient.
 */
public class ConnectionHandler extends Thread implements TPFtoolCmdConstants
{
    //RC values for queueing failure before *Reply*
    static final int RC_QUEUED_SUCCESS = 0;
    static final int RC_QUEUED_FAILED = -1;
    static final int RC_TIMED_OUT = -25;
    static final int RC_IO_ERRORS = -26;
    static final int RC_SAX_EX = -27;
    
    private Socket clientSocket = null;
    private ObjectOutputStream objOut;
    private PrintWriter xmlOut;
    private BufferedReader bufferedIn = null;

    private volatile boolean isConnectionClosed;//if true, server can't talk w/ client any more.
    private static String ID;
    private boolean isLastCmd;
    private boolean isXMLRequest;
	private XMLReplyWriter xmlReplyWriter;
	private String xmlReplyDestination;
    
    public ConnectionHandler( Socket s )
    {
        // The thread name is "C" followed by the next UniqueID value, and it also appears in the
        // trace output.
        super(ID = new StringBuffer("C").append(UniqueID.get()).toString());//$NON-NLS-1$
        clientSocket = s;  
        isConnectionClosed = false;
    }  

    
    public void run()
    {
        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                                new StringBuffer("Enter run() of ConnectionHandler #").append(getName()).toString(),100);//$NON-NLS-1$
        Vector cmds = new Vector();   
        cmds = createTPFtoolCmd(clientSocket);
        run(cmds);
    }
 
    
    
    
    public void run(Vector cmds)
    {
        Iterator it = cmds.iterator();
        while(it.hasNext())
        {
            TPFtoolCmd cmd = (TPFtoolCmd)(it.next()); 
            // Set before the command is queued so that replyToClient already knows whether this
            // command's reply is the final one that flushes output and ends the exchange.
            isLastCmd = (!(it.hasNext()));     
            if(cmd != null)
            {
                //Write the cmd string to inform user that TPFTOOL has started at system range,
                //ID, and the time stamp on which the TPFTOOL has been invoked.
                TPFCorePlugin.writeTrace(getClass().getName(),
                         ExtendedString.substituteOneVariableInError(
                                                   new StringBuffer("TPFTOOL Called: ")//$NON-NLS-1$
                                                   .append(' ').append('{').append('0').append('}').toString(), //"TPFTOOL Called:  {0}"
                                                   cmd.getCmdString()),100,Thread.currentThread());       
                // The queueing result is only reported for async, valid commands; other commands
                // wait below for their own reply or a time-out.
                boolean OK = TPFtoolProcessor.putInQueue(cmd);
                if(cmd.isAsync() && cmd.isValid())
                {
                    //If TPFToolCmd was async and valid, reply to client whether it was queued correctly.
                    if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                                     new StringBuffer("Enter Sync handling after the TPFtoolCmd's been queued.").toString(),150); //$NON-NLS-1$
                    if(OK)
                    {
                        Reply queueSuccess = new Reply(RC_QUEUED_SUCCESS);
                        queueSuccess.setServiceName(cmd.getServiceName());
                        queueSuccess.setCmdString(cmd.getCmdString());
                        replyToClient(queueSuccess);
                        continue;//Async command isn't waiting for reply... process the next command in queue
                    }
                    else
                    {
                        String msg = ExtendedString.substituteVariables("$#",TPFtoolCmdResources.getString("error.queue.failed"), //"An error occurred while trying to place your ''{0}'' request in the queue." 
                       		                                                                  new String[]{cmd.getServiceName()});
                        replyToClient(new Reply(RC_QUEUED_FAILED,msg));
                        continue;//Async command isn't waiting for reply... process the next command in queue
                    }
                }
                else
                {
                    //Otherwise the client should wait until a proper reply is sent back
                    if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                            new StringBuffer("Enter Async handling after the TPFtoolCmd's been queued.").toString(),150); //$NON-NLS-1$
                    try {
                        int sec = cmd.getTimeOutSec();
                        // A time-out of zero or less waits with no limit. Only an interrupt, or a
                        // connection that is already closed, ends this wait.
                        if(sec == -1 || sec <= 0){//should wait until client cancel it.
                            while(!isConnectionClosed)sleep(Integer.MAX_VALUE);
                        }
                        else if(!isConnectionClosed) sleep(sec * 1000);
                        // Only reached when the sleep runs out. An interrupt jumps to the catch
                        // block, so no time-out reply is sent in that case.
                        replyToClient(new Reply(RC_TIMED_OUT,TPFtoolCmdResources.getString("info.timed.out")));//"Time out."
                        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                              new StringBuffer("Quitting Async handling because the wait has timed out.").toString(),275); //$NON-NLS-1$
                    }
                    catch (InterruptedException e) {
                        // The waiting thread has been interrupted (woken up) before timing out.
                        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                            new StringBuffer("Async handling's waiting has been interrupted before timing out.").toString(),275); //$NON-NLS-1$
                    }
                }
            }
        } 
    }
    
    
    
    private void closeConnection(){
        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                  new StringBuffer("Enter closeConnection().").toString(),100); //$NON-NLS-1$
        // Set before the streams are closed so that any later replyToClient call skips writing to
        // the closed socket.
        isConnectionClosed = true;
        //Close the connection to the client and stop waiting.
        if(objOut != null){
            try {objOut.close();} catch (IOException e) {
                TPFCorePlugin.writeTrace(getClass().getName(),
                        new StringBuffer("Failed to close objOut ObjectOutputStream:").append(e.getMessage()).toString(),50); //$NON-NLS-1$
            }
        }
        if(clientSocket != null){
            try {clientSocket.close();} catch (IOException e) {
                 TPFCorePlugin.writeTrace(getClass().getName(),
                  new StringBuffer("Failed to close clientSocket:").append(e.getMessage()).toString(),50); //$NON-NLS-1$
            }  
        }
    }
    
    
    
    /**
     * Synchronized so that replies coming from different threads cannot interleave on the output
     * streams or race on closing them.
     */
    public synchronized void replyToClient(Reply reply)
    {
    	if (reply != null) {
            reply.timeStamp();
		}

        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                new StringBuffer("Enter replyToClient(Reply reply)").toString(),100); //$NON-NLS-1$
        // XML replies are collected rather than sent one by one, and they are only written out
        // when the last command replies.
        if( isXMLRequest ){ //if XML request file is passed in, we need to write msgs into an xml file
        	addToXMLReply(reply);
        }
        // Plain requests always produce exactly one command, so their single reply is the last one
        // and is written here.
        if (isLastCmd) { //The last command has been processed. Close the connection socket
        	if(isXMLRequest){
        		if(xmlReplyWriter != null){
        			xmlReplyWriter.write(xmlReplyDestination, xmlOut);
        		}
          	}
        	else{
	    	    if(!isConnectionClosed){
	    	    	try {	
	    	    		// objOut is only created for plain requests, and stays null if opening the
	    	    		// output stream failed; the connection is still closed in that case.
	    	    		if(objOut!=null){
	    	    			objOut.writeObject((Object)reply);
	    	    			objOut.flush();
	    	    		}
	    	    		closeConnection();
		    	    }
	                catch (IOException e){ 
	                    TPFCorePlugin.writeTrace(getClass().getName(),
	                          new StringBuffer("Cannot write the reply to client:").append(e.getMessage()).toString(),50); //$NON-NLS-1$
	                    closeConnection();
	                    // should probably pass something to the user about this.
	                }
        	}
    	    	
        }
        }
    }




    /**
     * read xml msgs from reply and add to the xmlReplyWriter for retrieval later on.
     */
    private void addToXMLReply(Reply reply) {
    	
    	if( xmlReplyWriter == null ){
    		xmlReplyWriter = new XMLReplyWriter();
    	}
    	
    	xmlReplyWriter.append(reply);
    	
		
	}



	/**
     * Create TPFToolCmd objects and return to RUN method.
     * @param clientSocket
     */
    @SuppressWarnings("unchecked")
	private Vector createTPFtoolCmd(Socket clientSocket)
    {
    	Vector cmds = new Vector();
		try {
			InputStreamReader rdr= new InputStreamReader(clientSocket.getInputStream());		
			// The pushback buffer size matches the five peeked characters so that all of them can
			// be unread.
			PushbackReader pushBackRdr = new PushbackReader(rdr, 5);

			// Blocks until the client has sent data or closed the stream.
			int first = pushBackRdr.read();
			if (first == -1) {
				closeConnection();
				return cmds;
			}
			pushBackRdr.unread(first);
		     
			// read the first five bytes - are they <?xml ?
			char peekChars[] = new char[5];
			int peekCount = pushBackRdr.read(peekChars);
			// The peeked characters are pushed back so that the XML parser or line reader sees the
			// request from its first character.
			pushBackRdr.unread(peekChars, 0, peekCount);
			
			if( (new String(peekChars)).startsWith("<?xml") ){ //$NON-NLS-1$
				try {
					// This must be set before any reply is sent, so that replies in XML mode go to
					// the XML reply writer.
					isXMLRequest = true;
					xmlOut = new PrintWriter(clientSocket.getOutputStream());
					XMLCmdReader xr = new XMLCmdReader(this);
	    			cmds = xr.getTPFtoolCmds( new InputSource(new NonClosingReader(pushBackRdr)));
	    			xmlReplyDestination = xr.getXMLReplyDestination();
	    			return cmds;
				} 
				catch (SAXException e) {
					TPFCorePlugin.writeTrace(getClass().getName(),
				              new StringBuffer("SAXException(").append(e.getClass()).append(") occurred when parsing the XML request file. ").append(e.getMessage()).toString(),20); //$NON-NLS-1$ //$NON-NLS-2$
					//create a reply and pass msg back to client...
					this.isLastCmd = true;
					// isLastCmd is forced true just above so that this error reply is written out
					// at once, since no commands follow.
					Reply SAXExReply = new Reply(RC_SAX_EX,
	                		new StringBuffer(String.valueOf(TPFtoolCmdResources.getString("xmlRequest.xml.SAXException"))).append(':').append(e.getMessage()).toString()); //$NON-NLS-1$ //"An XML SAXException occurred during parsing "
	                replyToClient(SAXExReply);
	                TPFtoolProcessor.displayInConsole(SAXExReply);
	                return cmds;
				} 
				catch (IOException e) {
					TPFCorePlugin.writeTrace(getClass().getName(),
				              new StringBuffer("IOException(").append(e.getClass()).append(") occurred when processing the XML request file. ").append(e.getMessage()).toString(),20); //$NON-NLS-1$ //$NON-NLS-2$
					//create a reply and pass msg back to client...
					this.isLastCmd = true;
					// An I/O failure while reading the XML request is reported with the same code
					// as a parse error.
					Reply IOExReply = new Reply(RC_SAX_EX,
	                		new StringBuffer(String.valueOf(TPFtoolCmdResources.getString("xmlRequest.xml.IOException"))).append(':').append(e.getMessage()).toString()); //$NON-NLS-1$ //"An XML IOException occurred during parsing. "
	                replyToClient(IOExReply);
	                TPFtoolProcessor.displayInConsole(IOExReply);
	                return cmds;
				} 
			}
			else{
				try{
					BufferedReader buffRdr = new BufferedReader(pushBackRdr);
					// Created before the request is read; the ObjectOutputStream constructor
					// writes its stream header to the client straight away.
					objOut = new ObjectOutputStream(clientSocket.getOutputStream());
					String temp = ""; //$NON-NLS-1$
					Vector fromClient = new Vector();
					
					// Lines are read until end of stream or the first empty line, and tokens from
					// all lines are merged into one list. For example, "a b", "c", "" gives [a, b,
					// c] and one command.
					while((temp = buffRdr.readLine())!= null && !temp.equals("")){ //$NON-NLS-1$
		 				StringTokenizer st =new StringTokenizer(temp);
		    			while(st.hasMoreTokens())fromClient.add(st.nextToken());
					}
		    		cmds.add(new TPFtoolCmd(fromClient,this,1));
		    		return cmds;		
				} catch (IOException e) {//when receiving/sending serialized Reply object
					TPFCorePlugin.writeTrace(getClass().getName(),
				              new StringBuffer("IOException occurred when dealing w/ ObjectOutputStream. ").append(e.getMessage()).toString(),20); //$NON-NLS-1$
					//create a reply and pass msg back to client
					this.isLastCmd = true;
	                Reply IOErrorReply = new Reply(RC_IO_ERRORS,
	                		new StringBuffer(String.valueOf(TPFtoolCmdResources.getString("regularRequest.msg.IOException"))).append(':').append(e.getMessage()).toString()); //$NON-NLS-1$ //"An IOExcepion occured."
	                replyToClient(IOErrorReply);
	                TPFtoolProcessor.displayInConsole(IOErrorReply);
	                return cmds;
				}
			}
		} catch (IOException e) {//when getting data from socket(inpustream or pushback reader)
			TPFCorePlugin.writeTrace(getClass().getName(),
		              new StringBuffer("Error occurred when getting data from socket(inputstream or pushback reader) ").append(e.getMessage()).toString(),20); //$NON-NLS-1$
			closeConnection();
		}//end peeking at the socket's inputstream
		// If reading the socket fails, the list is empty and run(Vector) does nothing.
		return cmds;
	}


	public void setXMLReplyDestination(String xmlReplyDestination) {
		this.xmlReplyDestination = xmlReplyDestination;
	}


	public void setIsXMLRequest(boolean isXMLRequest) {
		this.isXMLRequest = isXMLRequest;
		
	}
	

}
