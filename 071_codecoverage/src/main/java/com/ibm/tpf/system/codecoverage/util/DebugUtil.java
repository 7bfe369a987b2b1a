/*
 * Writes a code coverage XML request packet to a file for debugging. When consoleOnly is true
 * nothing is written or printed. Otherwise the packet is saved under the workspace's .metadata
 * folder, and failures only print a stack trace.
 */
package com.ibm.tpf.system.codecoverage.util;

import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.File;
import java.io.FileWriter;

import org.eclipse.core.runtime.IPath;

public class DebugUtil
{
	// added this for debugging
	// could write an xml request packet to a file
	public static void writeXMLPacketToFile(CodeCoverageXMLRequestPacket request, String filePath, boolean consoleOnly)
	{
		// write to a file
		if (!consoleOnly)
		{
			FileWriter fwr = null;
	    	try {
	    		IPath workspace =  TPFUtilPlugin.getWorkspace().getRoot().getLocation();
	    		// With no workspace location the method writes nothing, and filePath is left
	    		// unused.
	    		if (workspace != null)
	    		{
	    			// filePath is treated as a path relative to the workspace .metadata folder
	    			// rather than used as given.
	    			filePath = workspace.append(".metadata\\").append(filePath).toOSString(); //$NON-NLS-1$
		    		fwr = new FileWriter(new File(filePath));
					request.getXMLPacket().save(fwr);
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
			} finally {
				// The writer is closed in finally so it is released even when saving fails.
				if (fwr != null) {
					try { fwr.close(); } catch (Exception ex) { ex.printStackTrace(); }
				}
			} 
		}
	}			
}
