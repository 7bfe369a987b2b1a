package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * A values file reader that takes a connection path as input and
 * retrieves the lines of the file, if possible.
 *
 */
public class ValuesFileReader {
  private String ruleID = null;
  private ConnectionPath fileLocation;
  private Vector <String>fileValues;

  /**
   * Constructor for the reader
   * @param varPath the location of the values file
   * @param ruleID the ID of the rule using the values file
   */
  public ValuesFileReader(ConnectionPath varPath, String ruleID) {
    fileLocation = varPath;
    this.ruleID = ruleID;
    fileValues = null;
  }
  
  /**
   * Each call reads the file again. The result is never null, and it is empty when no local file
   * is available.
   */
  public String[] getFileValues() {
    loadFileValues();
    String[] ret = new String[fileValues.size()];
    ret = fileValues.toArray(ret);
    return ret;
  }
  
  private void loadFileValues() {
    // A new list on every load keeps lines from an earlier call from being added twice.
    fileValues = new Vector<String>();
    try {
      String localFileName = FileReaderUtility.getFileName(fileLocation, this.ruleID, 
          "TPFS2206", "TPFS2207");
      if (localFileName != null) {
        // Try-with-resources closes the reader even if a read fails partway.
        try (BufferedReader br = new BufferedReader(new FileReader(localFileName))) {
          String line = br.readLine();
          while (line != null) {
            fileValues.add(line);
            line = br.readLine();
          }
        }
      } else {
        // couldn't get local file, return an empty list
      }
    }
    catch (Exception e) {
      // Any lines read before a failure stay in fileValues and are still returned.
      SourceScanPlugin.logError(e.getLocalizedMessage());
      SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage(
          "TPFS2208");
      errorMsg.makeSubstitution(this.ruleID, fileLocation.getDisplayName());
      SourceScanPlugin.logError(AbstractTPFPlugin.extractTextFrom(errorMsg));
      SourceScanPlugin.writeTrace(this.getClass().getName(), 
        NLS.bind("Could not read values from the values file ''{0}''.", 
            fileLocation), 275);
    }
  }
}
