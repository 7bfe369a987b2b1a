package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;

import java.util.Vector;

/**
 * This class is used to run commands on multiple threads.
 * If one handler works for one ID, it will be running as long as there is
 * something in the handler queue. The handler will be inactive if there is no
 * more TPFtoolCmd to run, and will put in m_handlerMap again if the user 
 * invoke new request for the handler once the handler is inactive. 
 */
public class JobHandler extends Thread
{
	//a unique ID for the handler provided by TPFtoolProcessor
	private String handlerID;
	//jobs for Handler to run
	private Vector queue;

	//constructor, only be called when handler is declared by TPFtoolProcessor 
	public JobHandler(String ID, TPFtoolCmd cmd)
	{
		// The thread takes the handler ID as its name, so traces and thread listings show which
		// handler is running.
		super(ID);
		this.handlerID=ID;
		// Map registration and the first enqueue both happen before start(), so run() never finds
		// the queue empty on its first check.
		this.queue = new Vector();
		// put the handler in the map first
		TPFtoolProcessor.putHandlerInMap(ID, this);
		//put the first cmd in the queue
		putInQueue(cmd);
		// each JobHandler should start immidiately to work on the cmds in the queue
		start();
	}
	
	
	public void run()
	{
		//run all TPFtoolCmd in the queue
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					  "Enter run() of JobHandler #" + handlerID, //$NON-NLS-1$
					  100);
		// The loop ends as soon as the queue is seen empty. The handler then removes itself
		// from the map while holding the lock TPFtoolProcessor.putInQueue holds, so no command can
		// be added in between.
		while (!removeFromMapIfEmpty())
		{
			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						  "Size of the queue of JobHandler #" + handlerID +
						  "!=0. The TPFtoolCmd is removed from queue and run.", //$NON-NLS-1$//$NON-NLS-2$
						  275);
			
			Object obj = queue.remove(0);
			
			// Entries that are not TPFtoolCmd are removed and dropped without running.
			if (obj instanceof TPFtoolCmd)
			{
				TPFtoolCmd cmd = (TPFtoolCmd) obj;
				cmd.runCmd();				
			}
		}
		
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					  "JobHandler #" + handlerID + " is deleted from the main handlerMap",  //$NON-NLS-1$//$NON-NLS-2$
					  275);
	}
	
	private boolean removeFromMapIfEmpty()
	{
		synchronized (TPFtoolProcessor.class)
		{
			if (queue.size() != 0)
				return false;
			//delete the handler in map
			TPFtoolProcessor.deleteHandlerInMap(handlerID);
			return true;
		}
	}
	
	/**
	 * Returns the live queue rather than a copy, so caller changes affect what run() processes.
	 */
	public Vector getQueue()
	{
		return this.queue;
	}
	
	//one handler will be running if there is jobs in the queue
	//the jobs are all TPFtoolCmd
	public void putInQueue(TPFtoolCmd cmd)
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					  "Enter putInQueue(TPFtoolCmd cmd) of JobHandler", //$NON-NLS-1$
					  100);
		
		if (queue!=null)
			queue.add(cmd);
	}


}
