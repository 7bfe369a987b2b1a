package com.ibm.tpf.util;

import com.ibm.etools.zseries.util.MaskedStringHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * <code>WindowsCommandCenter</code> represents a class that handles
 * running Windows commands and environment variables.
 */
public class WindowsCommandCenter
{
	/**
	 * Holds the return code of the latest run only; runWithRC reads it straight after its own run.
	 */
	private int rc;
	static WindowsCommandCenter center;

	private WindowsCommandCenter() {}

	/**
	 * <p>Handles resolving environment variables before running the command.
	 * Runs the cmdString passed in.</p>
	 * @param cmdString a <code>String</code> representing the command to run
	 * @return the standard output followed by the error output of the command
	 */
	public String run(String cmdString)
	{
	  if (cmdString == null)
	  {	       
	    TPFUtilPlugin.writeTrace(TPFUtilPlugin.class.getName(),"cmdString = null", 20, Thread.currentThread() );
	    
	    // 99 marks a command that could not be run.
	    rc = 99;
	    return "";
	  }	
	  
	  cmdString = cmdString.trim();
	  
	  TPFUtilPlugin.writeTrace(TPFUtilPlugin.class.getName(),"cmdString = " + cmdString, 20, Thread.currentThread() );
	    
		EnvVarResolver resolver = EnvVarResolver.getInstance();
		// Variables are expanded before exec, so the trace below shows the expanded text.
		cmdString = resolver.resolveAllVariables(cmdString);
		TPFUtilPlugin.writeTrace(TPFUtilPlugin.class.getName(),"after EnvVarResolver resolveAllVariables cmdString = " + cmdString, 20, Thread.currentThread() );

		String outputBuf = "";

		try
		{ 			
		  	
			// Runtime.exec(String) splits on whitespace without a shell, so quoted arguments
			// containing spaces are not kept together.
			final Process commandProcess = Runtime.getRuntime().exec(MaskedStringHandler.handleMaskedStrings(cmdString, true));			
			commandProcess.getOutputStream().close();
		  	
			// The result is standard output followed by error output, each line ending in "\n".
			final String[] errorBuf = { "" };
			Thread errorReader = new Thread()
			{
				public void run()
				{
					errorBuf[0] = getCommandError(commandProcess);
				}
			};
			errorReader.start();
			outputBuf = getCommandOutput(commandProcess);
			errorReader.join();
			outputBuf = outputBuf + errorBuf[0];

		  	rc = commandProcess.waitFor(); 			
		} 
		catch (IOException e)
		{

			// For "nfs use" the failure is ignored: rc keeps its previous value and an empty
			// string is returned.
			if (cmdString.equals("nfs use")) // Ignore nfs use.
			{
			}
			else
			{
				SystemMessage msg = TPFUtilPlugin.getDefault().getPluginMessage(TPFUtilMessages.MSG_LOCAL_CMD_FAILED);
				msg.makeSubstitution(cmdString, e.getMessage());
		    	
				rc = 99;
				
				TPFUtilPlugin.writeTrace(TPFUtilPlugin.class.getName(),"IOException e.message = " + e.getMessage(), 20, Thread.currentThread() );
				// The output is replaced by the message ID and its text.
				outputBuf = msg.getFullMessageID() + " " + msg.getLevelOneText();
			}
		}		
		catch (Exception e) 
		{
			//Ignore InterruptedException
		}		

		// If waitFor is interrupted, rc keeps its previous value while the text already read is
		// returned.
		return outputBuf;
	}

	/**
	 * <p>Runs the passed in command and returns 0 for success,
	 * else any other number</p>
	 * @param cmdString a <code>String</code> object representing the command
	 * @return the return code of this command
	 */
	public int runWithRC(String cmdString)
	{
		// The output text is discarded; only the return code is kept.
		run(cmdString);
		return rc;
	}

	/**
	 * <p>Returns the last return code of the commands being run</p>
	 * @return the last return code
	 */
	public int getLastRC()
	{
		return rc;
	}

	/**
	 * <p>Gives access to this class</p>
	 * @return the one and only instance of WindowsCommandCenter
	 */
	public static WindowsCommandCenter getInstance()
	{
		if( center == null )
			center = new WindowsCommandCenter();
		return center;
	}

	/**
	 * <p>Returns the output of the command being run with the environment</p>
	 * @param process The process for which to get the command output
	 * @return a <code>String</code> representing the output from the commandProcess
	 */
	private String getCommandOutput( Process process )
	{
		BufferedReader br = new BufferedReader(	new InputStreamReader( process.getInputStream() ) );
		
		return readBufferedReader(br);
	}

	/**
	 * <p>Returns the error output of the command just run</p>
	 * @param process The process for which to get the command error
	 * @return a <code>String</code> containing the error from running the process
	 */
	private String getCommandError( Process process )
	{
		BufferedReader br = new BufferedReader( new InputStreamReader( process.getErrorStream() ) );
		
		return readBufferedReader(br);
	}

	
	private String readBufferedReader(BufferedReader br) 
	{
		String outputMsg = "", line;
		
		try 
		{
			while( (line = br.readLine() ) != null )
			{
				outputMsg = outputMsg + line + "\n";
			}
		} 
		catch (IOException e) 
		{
			// A read error keeps the lines read so far.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				br.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return outputMsg;
	}
	
}
