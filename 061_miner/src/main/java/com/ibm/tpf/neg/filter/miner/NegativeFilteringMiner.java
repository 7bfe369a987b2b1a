/*
 * Registers a dstore command that lists folder contents while leaving out names that match given
 * patterns, and runs it by spawning the find utility. extendSchema must run first: it adds path
 * and filter descriptors under the schema root and a command descriptor on the path descriptor,
 * and links that command to Cancellable. handleCommand parses the filter argument's name into one
 * NegativeFilterEntry per folder and runs one find per folder. It joins the standard output of
 * every run into the status element's source attribute, then marks the status done. Logging
 * reaches the client's server logger only if one was present when the schema was extended.
 */
package com.ibm.tpf.neg.filter.miner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.IServerLogger;

public class NegativeFilteringMiner extends Miner {
	public static final String C_NEGATIVE_FILTER = "command.neg.filter";
	
	public static final String T_PATH_DESCRIPTOR = "neg.filter.path";
	public static final String T_FILTER_DESCRIPTOR = "neg.filter.filter";

    private static final int I_INFO = 0; 
    private static final int I_WARNING = 1; 
    private static final int I_ERROR = 2; 
    /**
     * Set only in extendSchema; while it stays null, internalLog drops every message.
     */
    private IServerLogger logger = null;

    @Override
    public void extendSchema(DataElement schemaRoot) {
    	if (_dataStore.getClient() != null) {
			logger = _dataStore.getClient().getLogger();
    	}	
		internalLog("Extending Schema...", I_INFO);
        
		DataElement cancellable = _dataStore.findObjectDescriptor("Cancellable");

        // Create some object descriptors
		DataElement path = _dataStore.createObjectDescriptor(schemaRoot, T_PATH_DESCRIPTOR);
        _dataStore.createObjectDescriptor(schemaRoot, T_FILTER_DESCRIPTOR);

        // The command hangs off the path descriptor, so clients issue it on path elements; the
        // reference below marks it as abstracted by Cancellable.
        DataElement negativeFilter = createCommandDescriptor(path, "Negative Filter z/OS", C_NEGATIVE_FILTER, false);
		// Commands and abstracts reference
		_dataStore.createReference(cancellable, negativeFilter, "abstracts", "abstracted by");
        _dataStore.refresh(schemaRoot);
    }
    
    
    /**
     * Kinds other than the three constants match no case and are silently ignored.
     */
    private void internalLog(String msg, int kind) {
    	if (logger != null) {
    		switch (kind) {
    		case I_INFO:
    			logger.logInfo(getClass().toString(), msg);
    			break;
    		case I_ERROR:
    			logger.logError(getClass().toString(), msg, null);
    			break;
    		case I_WARNING:
    			logger.logWarning(getClass().toString(), msg);
    			break;
    		}
    	}
    }
    
    public String getVersion() {
    	return "1.0.0";
    }
    
    // find reads a leading '-', '!', '(', ')' or ',' as part of its expression,
    // so such folder names are given relative to the current directory
    private static String toStartingPoint(String folder) {
    	if (folder.startsWith("-") || folder.equals("!") || folder.equals("(")
    			|| folder.equals(")") || folder.equals(",")) {
    		return "./" + folder;
    	}
    	return folder;
    }
    
    public DataElement handleCommand(DataElement theCommand) throws Exception {
    	internalLog("Entering handleCommand", I_INFO);
    	String name = getCommandName(theCommand);
        internalLog("Got name = " + name, I_INFO);
        DataElement status = getCommandStatus(theCommand);
        getCommandArgument(theCommand, 0); // the path argument
        DataElement filter = getCommandArgument(theCommand, 1); // the filter argument
        
        // The filter element's name carries the whole encoded request for every folder.
        String args = filter.getName();
        internalLog("Got args = " + args, I_INFO);
        
    	if (name.equals(C_NEGATIVE_FILTER)) {
    		boolean isZOS = false;

    		StringBuffer buf = new StringBuffer();
    		try {
    			// format of args: arg!arg!arg
    			// each arg is treated as one entry
    			// folder name|blacklist patterns seperated by space|along with subfolders (true or false)
    			String[] argSplit = args.split("!");
    			String folderName;
    			String pattern; 
    			boolean includesSubdirectories;
    			int numArgs = argSplit.length;
    			// first convert the split arrays to negative filter entries
    			HashMap<String, NegativeFilterEntry> entryByFolder = new HashMap<String, NegativeFilterEntry>();
    			// Example: "/u/a|*.o *.lst|true" gives "/u/a", "*.o *.lst" and "true"; in the
    			// third step indexOf returns -1, so substring(0) keeps the whole remainder. A
    			// segment with fewer than two '|' makes substring throw, which lands in the catch
    			// below before any find has run, so the result is empty.
    			for (int i = 0; i < numArgs; i++) {
    				String arg = argSplit[i];
    				String[] parts = new String[3];
    				int ind = arg.indexOf('|');
    				parts[0] = arg.substring(0, ind);
    				arg = arg.substring(ind + 1);
    				ind = arg.indexOf('|');
    				parts[1] = arg.substring(0, ind);
    				arg = arg.substring(ind + 1);
    				ind = arg.indexOf('|');
    				parts[2] = arg.substring(ind + 1);
    				
                	folderName = parts[0];
                	pattern = parts[1];
                	// Only the exact lowercase "true" turns on subdirectories; anything else means
                	// false.
                	includesSubdirectories = parts[2].equals("true") ? true : false;
                	internalLog("*** Filtering on: " + folderName + " with patterns = " + pattern + ", includesSubdirs = " + includesSubdirectories, I_INFO);
                	folderName = folderName.replaceAll(" ", "\\ ");
                	// filter is by folder, so put into the entry mapping
                	if (!entryByFolder.containsKey(folderName)) {
                		entryByFolder.put(folderName, new NegativeFilterEntry());
                		entryByFolder.get(folderName).setIncludeSubdirs(includesSubdirectories);
                	}
                	// Consecutive spaces produce empty strings, which the length check skips.
                	for (String curPattern : pattern.split(" ")) {
                		if (curPattern.length() > 0) {
                			entryByFolder.get(folderName).addPattern(curPattern);
                		}
                	}
                }
    			
    			// HashMap iteration order is unspecified, so with several folders the output
    			// blocks may come back in any order.
    			Iterator<Map.Entry<String, NegativeFilterEntry>> it = entryByFolder.entrySet().iterator();
    			while (it.hasNext()) {
    				Map.Entry<String, NegativeFilterEntry> entry = it.next();
    				
    				Vector<String> params = new Vector<String>();
    				
    				// use find command to filter directly
    				String startingPoint = toStartingPoint(entry.getKey());
    				// cmdString only mirrors params for the log; exec receives the array, so no
    				// shell expands the patterns and find itself matches them with -name.
    				String cmdString = "find " + startingPoint;
    				params.add("find");
    				params.add(startingPoint);
    				
    				// limit the search to the direct children of the folder
    				if (isZOS) {
    					cmdString += " -level 0";
    					params.add("-level");
    					params.add("0");
    				} else {
    					cmdString += " -maxdepth 1 -mindepth 1";
    					params.add("-maxdepth");
    					params.add("1");
    					params.add("-mindepth");
    					params.add("1");
    				}
    				
    				// if the entry does not include subdirectories, only list regular files
    				if (!entry.getValue().doesIncludeSubdirs()) {
    					cmdString += " -type f ";
    					params.add("-type");
    					params.add("f");
    					
    				}
    				
    				// exclude every pattern: "! -name [pattern] ! -name [pattern]"
    				if (isZOS) {
	    				// Example: patterns *.o and *.lst add "! -name *.o ! -name *.lst"; find
	    				// ANDs the tests, so a name matching either pattern is dropped.
	    				for (String curPattern : entry.getValue().getPatterns()) {
	    					cmdString += " ! ";
	    					params.add("!");
	    					
	    					cmdString += "-name " + curPattern;
	    					params.add("-name");
		    				params.add(curPattern);
	    				}
    				} else {
    					for (String curPattern : entry.getValue().getPatterns()) {
	    					cmdString += " ! ";
	    					params.add("!");
	    					
	    					cmdString += "-name " + curPattern;
	    					params.add("-name");
		    				params.add(curPattern);
	    				}
    				}

    	    		String[] paramsArr = new String[params.size()];
    	    		paramsArr = params.toArray(paramsArr);
    	    		
    				Process proc;
    				internalLog("*** Command: " + cmdString, I_INFO);
    				proc = Runtime.getRuntime().exec(paramsArr);
    				StringBuffer bufErr = new StringBuffer();
    				try {
    				// read the output from the command
    	    		BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
    	    		String inp;
    	    		while ((inp = reader.readLine()) != null) {
    	    			buf.append(inp).append("\n");
    	    		}
    	    		
    				// read any errors
    	    		reader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
    	    		while ((inp = reader.readLine()) != null) {
    	    			bufErr.append("[ERR] ").append(inp).append("\n");
    	    		}
    				// Called only after both streams reach end of file; the exit status is not
    				// checked.
    				proc.waitFor();
    				} finally {
    					// Runs even when reading throws, so each process is destroyed and all
    					// three of its streams are closed.
    					proc.destroy();
    					proc.getInputStream().close();
    					proc.getErrorStream().close();
    					proc.getOutputStream().close();
    				}
    	    		
    				// Errors are logged per folder on the server and never reach the client
    				// result.
    				internalLog(bufErr.toString(), I_ERROR);
    			}
    			
    		} catch (Exception e) {
    			// An exception stops the remaining folders, but output already in buf is still
    			// returned below.
    			System.out.println(e.getMessage());
    		}
    		status.setAttribute(DE.A_SOURCE, buf.toString());
    		return statusDone(status);
    	}
    	
    	// Other command names get their status back unchanged and not marked done.
    	return status;
    }
        
    /**
     * Per-folder filter state; patterns keep insertion order, and getPatterns hands out the list
     * itself rather than a copy.
     */
    public class NegativeFilterEntry {
    	private ArrayList<String> patterns;
    	private boolean includesSubdirectories;
    	
    	public NegativeFilterEntry() {
    		patterns = new ArrayList<String>();
    		includesSubdirectories = false;
    	}
    	
    	public void addPattern(String pattern) {
    		patterns.add(pattern);
    	}
    	
    	public ArrayList<String> getPatterns() {
    		return patterns;
    	}
    	
    	public boolean doesIncludeSubdirs() {
    		return includesSubdirectories;
    	}
    	
    	public void setIncludeSubdirs(boolean subdirs) {
    		includesSubdirectories = subdirs;
    	}
    }

    /**
     * Names the status "done" and refreshes it so clients see completion, then disconnects the
     * status's parent element.
     */
    public static DataElement statusDone(DataElement status)
    {
        status.setAttribute(DE.A_NAME, "done");
        status.getDataStore().refresh(status);
        status.getDataStore().disconnectObject(status.getParent());
        return status;
    }

}
