/*
 * Looks up the item a connection path names and returns the operating-system path of its local
 * replica. It returns null if the path is null, the item can't be found, or it has no replica.
 * Each failure is logged with a plugin message whose ID the caller passes in, filled in with the
 * rule ID and the file's display name.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * contains various functions for reading a file
 */
public class FileReaderUtility
{	
  
  /**
   * Returns the local path of the replica of the file at the given location,
   * or <tt>null</tt> if the file can't be found or replicated (the error is logged).
   */
  public static String getFileName(ConnectionPath fileLocation, String ruleID, String errorReplicatingFile, String errorFindingFile) {
    
    // Stays null on every failure path, so callers must check for null before using the name.
    String result_file = null;
    
    if (fileLocation != null) {
      
      LocateBaseFileOrFolderResult result = 
        ConnectionManager.getBaseItemFromConnectionPath(fileLocation, false, true);
      if(result.getResult() != null) {
        ISupportedBaseItem baseFile = result.getResult();
        IFile localReplica = baseFile.getLocalReplica();
        if (localReplica != null) 
        {
          result_file = localReplica.getLocation().toOSString();
          
        }
        else {
          // A missing replica is only logged; unlike a failed lookup, its message is not passed to
          // writeMsg.
          SystemMessage error_replicating = 
            SourceScanPlugin.getDefault().getPluginMessage(errorReplicatingFile);
          error_replicating.makeSubstitution(ruleID, fileLocation.getDisplayName());
          SourceScanPlugin.logError(AbstractTPFPlugin.extractTextFrom(error_replicating));
        }
      }
      else {
        // A failed lookup is logged twice: first the connection manager's own error with its
        // resolution, then the caller's message.
        SourceScanPlugin.logError(result.getErrorWithResolution(true));

        SystemMessage error_finding_msg = SourceScanPlugin.getDefault().getPluginMessage(errorFindingFile);
        error_finding_msg.makeSubstitution(ruleID, fileLocation.getDisplayName());
        SourceScanPlugin.logError(AbstractTPFPlugin.extractTextFrom(error_finding_msg));
        SourceScanPlugin.getDefault().writeMsg(error_finding_msg);

      }
    }
    return result_file;
  }
}
