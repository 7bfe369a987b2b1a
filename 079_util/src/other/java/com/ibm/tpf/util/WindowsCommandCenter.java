package com.ibm.tpf.util;

import com.ibm.etools.zseries.util.MaskedStringHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Runs commands on the local system and keeps the return code of the last command.
 */
public class WindowsCommandCenter
{
	/**
	 * rc is 99 after a null command or a failed start. Otherwise it holds the process exit value.
	 */
	private int rc;

	static WindowsCommandCenter center = null;
	
	private WindowsCommandCenter() {}
	
	public String run(String cmdString)
	{
		// A return code of 99 indicates something has gone wrong.
		if (cmdString == null)
		{
			rc = 99;
			return "";
		}
		
		// The command is trimmed, then variables are resolved, before it reaches exec. The "nfs
		// use" check below sees the resolved text.
		cmdString = cmdString.trim();
		
		// Resolve variable names in the command string.
		EnvVarResolver resolver = EnvVarResolver.getInstance();
		cmdString = resolver.resolveAllVariables(cmdString);
		
		// The command's standard output followed by its error output is returned.
		String outputBuf = "";
		try
		{
			// exec(String) splits the command on whitespace.
			final Process commandProcess = Runtime.getRuntime().exec(MaskedStringHandler.handleMaskedStrings(cmdString, true));
			commandProcess.getOutputStream().close();
	   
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
		    // The result is all of standard output, then all of error output, with each line
		    // ending in \n.
		    errorReader.join();
		    outputBuf = outputBuf + errorBuf[0];
		    rc = commandProcess.waitFor();
		}
		catch (IOException e)
		{
			// Ignore nfs use errors.
			if (!cmdString.equals("nfs use"))
			{
				SystemMessage msg = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9025"); //$NON-NLS-1$
				msg.makeSubstitution(cmdString, (e.getMessage()));
				rc = 99;
				return msg.getFullMessageID() + " " +  msg.getLevelOneText();
			}
		}
		catch (Exception e)
		{
			// ignore any other problems running the command
		}
		
		return outputBuf;
	}
	
	public int runWithRC(String cmdString)
	{
		// Run the command and return its return code instead of its output.
		run(cmdString);
		return rc;
	}
	
	public int getLastRC()
	{
		return rc;
	}
	
	public static WindowsCommandCenter getInstance()
	{
		if (center == null)
		{
			center = new  WindowsCommandCenter();
		}
		return center;
	}
	
	
	
	private String getCommandOutput(Process process)
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
		return readBufferedReader(br);
	}
	
	private String getCommandError(Process process)
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		return readBufferedReader(br);
	}

	private String readBufferedReader(BufferedReader br)
	{
		String line;
	    String outputMsg = "";
	    try
	    {
	    	// If reading fails, the lines read so far are returned.
	    	while ((line = br.readLine()) != null)
	    	{
	    		outputMsg = outputMsg + line +
	    			"\n";
	    	}
	    	return outputMsg;
	    }  	
	    catch (IOException e)
	    {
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
