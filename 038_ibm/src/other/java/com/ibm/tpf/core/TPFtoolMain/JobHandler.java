package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;

import java.util.Vector;

/**
 * A thread that owns a queue of TPFtoolCmd objects and runs them one after another,
 * fetching the next one from its own queue until the queue is empty.
 */

public class JobHandler extends Thread {
    
    private String handlerID;
    private Vector queue;

   
    /**
     * Constructor - registers the new JobHandler in the main HandlerMap of TPFtoolProcessor,
     * queues the first request and starts the thread.
     * @param ID the handler ID, also used as the thread name.
     * @param cmd The first request to be put into the queue.
     */
    
    public JobHandler( String ID, TPFtoolCmd cmd)
    {
        super(ID);
        handlerID = ID;
        queue = new Vector(); 
//Step 2. Log the connectionHandler to the general handlerMap of TPFtoolProcessor, so that one connectionHandler could only be mapped to one request queue.
        TPFtoolProcessor.putHandlerInMap(ID, this);
//Step 3. Put the FIRST request into THIS JobHandler, so that later on the first request will always be processed first.
        putInQueue(cmd);
        
        // Started last, once the map entry and the first command are in place, so run() never
        // begins with an empty queue.
        start(); 
    }
    
    /**
     * This method will keep running when there's something in the queue, until the queue is empty again, meaning all requests coming from certain client has been processed. Then, this
     * JobHandler is removed from the general HandlerMap which is defined in the TPFtoolProcessor for the mapping of client to JobHandler.
     */
    public void run()
    {
    	if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                new StringBuffer("Enter run() of JobHandler #").append(handlerID).toString(),100); //$NON-NLS-1$
//Step 1. While the queue is not EMPTY, take requests from the front of its own queue and process them in sequence.
        while(!removeFromMapIfEmpty()){
            if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                    new StringBuffer("Size of the queue of JobHandler #").append(handlerID).append("!=0. The TPFtoolCmd is removed from queue and run.").toString(),275); //$NON-NLS-1$ //$NON-NLS-2$
            // Removing from index 0 keeps commands in the order they were queued.
            Object obj = queue.remove(0);
            // Entries that are not TPFtoolCmd, including null, are dropped without running.
            if(obj instanceof TPFtoolCmd){
                TPFtoolCmd cmd = (TPFtoolCmd) obj;
                cmd.runCmd();
            }
        }
//Step 2. When the queue has been scanned totally, this JobHandler has been removed(released) from the TPFToolProcessor's general HandlerMap, meaning when the client would have
//        new request coming in the future, new JobHandler(queue) would be generated again for that client.
        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
                new StringBuffer("JobHandler #").append(handlerID).append(" is deleted from the main handlerMap").toString(),275); //$NON-NLS-1$ //$NON-NLS-2$
    }

    
    /**
     * Removes this JobHandler from the HandlerMap if its queue is empty, under the lock that
     * TPFtoolProcessor.putInQueue holds, so no request can be added in between.
     * @return true if the queue was empty and the handler removed
     */
    private boolean removeFromMapIfEmpty()
    {
        synchronized (TPFtoolProcessor.class)
        {
            if(queue.size() != 0)
                return false;
            TPFtoolProcessor.deleteHandlerInMap(handlerID);
            return true;
        }
    }

    /**
     * Get function returns the queue object.
     * @return the queue
     */
    public Vector getQueue()
    {
        return queue;
    }
    
    /**
     * Convenience method, for putting the TPFtoolCmd object into the queue.
     * @param cmd
     */
    public void putInQueue(TPFtoolCmd cmd)
    {
        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(),
           "Enter putInQueue(TPFtoolCmd cmd) of JobHandler",100); //$NON-NLS-1$
        if(queue!=null){
            // null is accepted here and later skipped by run().
            queue.add(cmd);
        }
    }
}
