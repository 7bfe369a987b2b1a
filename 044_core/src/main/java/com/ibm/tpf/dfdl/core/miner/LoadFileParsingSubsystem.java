/*
 * Runs load-file queries on a remote DStore miner for a hidden RSE subsystem and turns the miner's
 * text replies into string arrays. initializeSubSystem activates the miner by class name. Each
 * public query then builds its argument elements with the helper methods at the end and looks up a
 * command descriptor from a subject element's descriptor. It sends the command and blocks on a
 * StatusMonitor until the result element updates, then splits attribute 4 of the result on
 * newlines. The resultOK field is shared by all queries and read through isResultOK, so it
 * reflects only the most recent query on this instance.
 */
package com.ibm.tpf.dfdl.core.miner;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.connectorservice.dstore.util.StatusMonitor;
import org.eclipse.rse.connectorservice.dstore.util.StatusMonitorFactory;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;

public class LoadFileParsingSubsystem extends SubSystem implements ILoadFileParsingSubsystem
{
	/**
	 * Set to false before every MissingMinerException. getFilesReferenced,
	 * getFilesReferencedRelative and getTDDTEnvironmentVariables first reset it to true, then set
	 * it from whether result attribute 2 equals "done".
	 */
	private boolean resultOK = true;		// return attribute from remote command...used to know if success or failure
	private final String NEWLINE = "\n";	// new line
	/**
	 * On failure, getFilesReferencedRelative puts this marker first in its result, and
	 * showRefreshError leaves such entries out of the listed files.
	 */
	private static final String ERROR = "ERROR";
	
	// -------------------------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Create a new subsystem.
	 * @param conn
	 * @param svc
	 */
	protected LoadFileParsingSubsystem(IHost conn, IConnectorService svc)
	{
		super(conn, svc);
		
		// not shown in UI
		setHidden(true);
	}
	
	// -------------------------------------------------------------------------------------------
	// SubSystem Methods / Overrides
	// -------------------------------------------------------------------------------------------
	
	@Override
	public void initializeSubSystem(IProgressMonitor monitor)
			throws SystemMessageException {
		
		super.initializeSubSystem(monitor);
		// getDataStore gives null for a connector that is not a DStore connector; then no miner is
		// activated, and each query returns an empty array.
		if (getDataStore() != null)
		{
			// The query methods below look up their command descriptors ("command.loadfile.parse",
			// "command.loadfile.find" and others) after this activation, and throw
			// MissingMinerException when a descriptor is not found.
			getDataStore().activateMiner("com.ibm.tpf.dfdl.loadfile.miner.LoadFileMiner");
		}
		
	}
	
	/**
	 * Get the DataStore that corresponds to the DStoreConnector or null
	 * @return DataStore
	 */
	protected DataStore getDataStore()
	{
		DataStore dataStore = null;
		final IConnectorService connServ = getConnectorService();
		
		// Only a DStoreConnectorService exposes a DataStore; the instanceof test is also false for
		// null, so any other connector yields null.
		if (connServ != null && connServ instanceof DStoreConnectorService)
		{
		   dataStore = ((DStoreConnectorService)getConnectorService()).getDataStore();
		}
		
		return dataStore;
	}
	
    /**
     * Sends "C_CANCEL" against the given command element on that element's own DataStore, and does
     * nothing when that descriptor is unknown.
     */
    protected void cancelOperation(IProgressMonitor monitor, DataElement cmd) throws InvocationTargetException, InterruptedException
    {
        // execute the cancel command, if it exists
        DataStore dataStore = cmd.getDataStore();
        DataElement commandDescriptor = dataStore.findCommandDescriptor("C_CANCEL");
        if (commandDescriptor != null)
        	dataStore.command(commandDescriptor, cmd, false, true);
    }
    
    // -------------------------------------------------------------------------------------------
  	// Miner Calling Methods
  	// -------------------------------------------------------------------------------------------

	private DataElement getPathDE(String name){
		// Creates an element with no parent and type "loadfile.file"; its descriptor is what the
		// parse command is looked up from, and the element itself is the command's subject.
		return getDataStore().createObject(null, "loadfile.file", name);
	}
    
    @Override
    public String[] getFilesInLoadFile(String pathOfLoadfile, String configLocation, String tddtProjectName) throws MissingMinerException
    {
        // The empty array is returned when there is no DataStore, when waiting is interrupted, and
        // when any exception other than MissingMinerException occurs.
        String[] retVal = new String[0];
        
        DataStore dataStore = getDataStore();
        // Arguments are built only when a DataStore exists, because the helpers call
        // getDataStore().createObject directly.
        ArrayList<DataElement> args = dataStore != null ? getArgsForParseLoadfile(pathOfLoadfile, configLocation) : null;
        
        try
        {
            if (dataStore != null)
            {
                // The name passed is the literal type string; only the element's descriptor and
                // its role as command subject are used.
                DataElement loadFilePathElement = getPathDE("loadfile.file");
                DataElement cmd = dataStore.localDescriptorQuery(loadFilePathElement.getDescriptor(), "command.loadfile.parse");
                
                if (cmd == null) {
                	// Marked as failed before throwing, so isResultOK also reports the missing
                	// miner.
                	resultOK = false;
                	throw new MissingMinerException();
                }
                
                if (cmd != null)
                {
                    DataElement result = dataStore.command(cmd, args, loadFilePathElement, true);
                    
                    StatusMonitor smonitor = StatusMonitorFactory.getInstance().getStatusMonitorFor(getConnectorService(), dataStore);	
	                try
	                {
	                    // Blocks until the miner updates the result element; on interrupt, the
	                    // empty array is returned without reading any reply.
	                    smonitor.waitForUpdate(result);
	                }
	                catch (InterruptedException e)
	                {
	 	       		   // error
	                    return retVal;
	                }
                    
                    // Attribute 4 carries the miner's reply text, one file name per line.
                    String res = result.getAttribute(4);
                    
                    // A reply containing "!" holds files before it and errors after it. For
                    // example, "a.xml\nb.xml!ERROR\nc.xml" returns {"a.xml","b.xml"}, and the
                    // dialog lists c.xml. This branch is checked first, so it wins over the
                    // "TDDT_DFDL_DIRS" check.
                    if (res.contains("!")){
                    	String[] both = res.split("!");
                    	retVal = both[0].split(NEWLINE);
                    	
                    	String[] errors = both[1].split(NEWLINE);
                    	if (errors.length > 0){
                    		showRefreshError(errors, tddtProjectName);  // This displays the error dialog
                    	}
                    	
                		// Both branches that return file names mark the project as compatible,
                		// even when errors were shown.
                		TDDTUtil.getTDDTProjectFromName(tddtProjectName).persistTDDTandTPFCompatible(true);
                		
                    }else if(res.contains("TDDT_DFDL_DIRS")){
                    	// A reply with "TDDT_DFDL_DIRS" and no "!" marks the project as not
                    	// compatible and leaves the result empty.
                    	TDDTUtil.getTDDTProjectFromName(tddtProjectName).persistTDDTandTPFCompatible(false);
                    }else{
                    	retVal = res.split(NEWLINE);
                    	
                		TDDTUtil.getTDDTProjectFromName(tddtProjectName).persistTDDTandTPFCompatible(true);
                    }
                }
            }
        }
        catch (MissingMinerException me){
        	// Rethrown here so the broad catch below does not turn a missing miner into an empty
        	// result.
        	throw me;
        }
        catch (Exception e)
        {
            // This also covers failures after retVal was filled, such as in the project lookup;
            // the caller then gets an empty array.
            retVal = new String[0];
        	e.printStackTrace();
       
        }
        return retVal;
    }
    
    /**
     * Displays a dialog containing any errors encountered during the refresh
     * @param errors
     * @param tddtProjectName
     */
    private void showRefreshError(String[] errors, String tddtProjectName){
    	// The message's level-two text opens the dialog body, and its level-one text becomes the
    	// dialog title.
    	final SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1401"); //$NON-NLS-1$
    	String errorString = msg.getLevelTwoText();
    	// A key missing from the resource bundle shows up as "!key!" instead of failing.
    	errorString += "\n\n" + TDDTMinerResources.getString("TDDTMiner.project") + tddtProjectName; //$NON-NLS-1$ //$NON-NLS-2$
    	errorString += "\n\n" + TDDTMinerResources.getString("TDDTMiner.files");   //$NON-NLS-1$
    	    	
    	for (String error : errors){
    		if(!error.equals(ERROR)){
    			errorString += "\n" + error; //$NON-NLS-1$
    		}
    	}
    	errorString += "\n\n" + TDDTMinerResources.getString("TDDTMiner.do.following"); //$NON-NLS-1$ //$NON-NLS-2$
    	errorString += "\n" + TDDTMinerResources.getString("TDDTMiner.refresh.do.1"); //$NON-NLS-1$  //$NON-NLS-2$
    	errorString += "\n" + TDDTMinerResources.getString("TDDTMiner.refresh.do.2");   //$NON-NLS-1$  //$NON-NLS-2$
    	errorString += "\n" + TDDTMinerResources.getString("TDDTMiner.refresh.do.3");   //$NON-NLS-1$ //$NON-NLS-2$
    	// errorString is reassigned above, so final copies are needed for the anonymous Runnable
    	// to capture.
    	final String fErrorString = errorString;
    	final SystemMessage fMsg = msg;
    	// syncExec runs the dialog on the UI thread and waits for run to finish, so the calling
    	// thread is held until the warning is closed.
    	Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
 				MessageDialog.openWarning(getShell(), fMsg.getLevelOneText(), fErrorString);
			}
		});
    }
    
	@Override
	public String[] getFilesReferenced(String pathOfLoadfile, String configLocation, String fileName) 
		throws MissingMinerException {
  
		String[] retVal = new String[0];
		resultOK = true;
        
        DataStore dataStore = getDataStore();
        // Three arguments are sent: load-file path, config path and the file name to look up.
        ArrayList<DataElement> args = dataStore != null ? getArgsForOpenDFDLFile(pathOfLoadfile,configLocation, fileName) : null;
        
        try
        {
            if (dataStore != null)
            {
            	// The element is created on each call and acts only as descriptor source and
            	// command subject.
            	DataElement findFileElement = getDataStore().createObject(null, "dfdl.file", "dfdl.file");               
                DataElement cmd = dataStore.localDescriptorQuery(findFileElement.getDescriptor(), "command.loadfile.find");
                
                if (cmd == null) {
                	resultOK = false;
                	throw new MissingMinerException();
                }
                
                if (cmd != null)
                {
                    DataElement result = dataStore.command(cmd, args, findFileElement, true);
                    
                    StatusMonitor smonitor = StatusMonitorFactory.getInstance().getStatusMonitorFor(getConnectorService(), dataStore);	
	                try
	                {
	                    smonitor.waitForUpdate(result);
	                }
	                catch (InterruptedException e)
	                {
	 	       		   // error
	                    return retVal;
	                }
                    
                    // Success means attribute 2 equals "done"; both branches below return the
                    // reply lines unchanged, so callers can only tell the two cases apart through
                    // isResultOK.
                    resultOK = result.getAttribute(2).equals("done");
                    
                    if (resultOK) {
                    	String res = result.getAttribute(4);
                        retVal = res.split(NEWLINE);
                    } else {
                    	String res = result.getAttribute(4);
                        retVal = res.split(NEWLINE);
                    }
                    
                }
            }
        }
        catch (MissingMinerException me){
        	throw me;
        }
        catch (Exception e)
        {
            retVal = new String[0];
        	e.printStackTrace();
       
        }
        
        return retVal;
    }
	
	@Override
	public String[] getFilesReferencedRelative(String pathOfLoadFile,
			String configLocation, String fileLocation) 
		throws MissingMinerException {
		String[] retVal = new String[0];
		resultOK = true;
        
        DataStore dataStore = getDataStore();
        ArrayList<DataElement> args = dataStore != null ? getArgsForGetChildrenOfDFDLFile(pathOfLoadFile, configLocation, fileLocation) : null;
        
        try
        {
            if (dataStore != null)
            {
            	DataElement findFileElement = getDataStore().createObject(null, "dfdl.file", "dfdl.file");               
                // Same flow as getFilesReferenced, but through the "command.loadfile.find.rel"
                // descriptor and with a different failure result.
                DataElement cmd = dataStore.localDescriptorQuery(findFileElement.getDescriptor(), "command.loadfile.find.rel");
                
                if (cmd == null) {
                	resultOK = false;
                	throw new MissingMinerException();
                }
                
                if (cmd != null)
                {
                    DataElement result = dataStore.command(cmd, args, findFileElement, true);
                    
                    StatusMonitor smonitor = StatusMonitorFactory.getInstance().getStatusMonitorFor(getConnectorService(), dataStore);	
	                try
	                {
	                    smonitor.waitForUpdate(result);
	                }
	                catch (InterruptedException e)
	                {
	 	       		   // error
	                    return retVal;
	                }
                    
                    resultOK = result.getAttribute(2).equals("done");
                    
                    if (resultOK) {
                    	String res = result.getAttribute(4);
                        retVal = res.split(NEWLINE);
                    } else {
                    	String res = result.getAttribute(4);
                        String[] errors = res.split(NEWLINE);
                        // On failure the reply lines are shifted by one behind the ERROR marker.
                        // For example, a reply of "x.xsd\ny.xsd" with a status other than "done"
                        // gives {"ERROR","x.xsd","y.xsd"}.
                        retVal = new String[errors.length + 1];
                        retVal[0] = ERROR;
                        for (int i=0; i<errors.length; i++){
                        	retVal[i+1] = errors[i];
                        }
                        
                    }
                    
                }
            }
        }
        catch (MissingMinerException me){
        	throw me;
        }
        catch (Exception e)
        {
            retVal = new String[0];
        	e.printStackTrace();
       
        }
        
        return retVal;
    }
	
	@Override
	public String[] getTDDTEnvironmentVariables(String configLocation) throws MissingMinerException {
		String[] retVal = new String[0];
		resultOK = true;
        
        DataStore dataStore = getDataStore();
        // Reuses the two-argument parse layout and passes the literal "not_used" as the load-file
        // path.
        ArrayList<DataElement> args = dataStore != null ? getArgsForParseLoadfile("not_used", configLocation) : null;
        
        try
        {
            if (dataStore != null)
            {
            	// Uses an existing element found by "loadfile.config.path" as the command subject
            	// instead of creating a new one.
            	DataElement configElement = dataStore.find("loadfile.config.path");
            	DataElement cmd = dataStore.localDescriptorQuery(dataStore.find("loadfile.config.path"), "command.maketpf");
                
                if (cmd == null) {
                	resultOK = false;
                	throw new MissingMinerException();
                }
                
                if (cmd != null)
                {
                    DataElement result = dataStore.command(cmd, args, configElement, true);
                    
                    StatusMonitor smonitor = StatusMonitorFactory.getInstance().getStatusMonitorFor(getConnectorService(), dataStore);	
	                try
	                {
	                    smonitor.waitForUpdate(result);
	                }
	                catch (InterruptedException e)
	                {
	 	       		   // error
	                    return retVal;
	                }
                    
                    String res = result.getAttribute(4);
                    // The reply lines are returned whatever the status; resultOK records whether
                    // it was "done".
                    resultOK = result.getAttribute(2).equals("done");
                    retVal = res.split(NEWLINE);
                }
            }
        }
        catch (MissingMinerException me){
        	throw me;
        }
        catch (Exception e)
        {
            retVal = new String[0];
        	e.printStackTrace();
       
        }
        
        return retVal;
	}

	@Override
	public boolean isResultOK() {
		// Reflects only the query that last changed resultOK on this instance.
		return resultOK;
	}

    // -------------------------------------------------------------------------------------------
	// Miner Argument Helper Methods
	// -------------------------------------------------------------------------------------------
    
    private ArrayList<DataElement> getArgsForParseLoadfile(String pathOfLoadfile, String configLocation)
    {
        // The miner receives the arguments in list order: load-file path, then config path.
        ArrayList<DataElement> args = new ArrayList<DataElement>();
                        
        args.add(getDataStore().createObject(null, "loadfile.file.path", pathOfLoadfile));
        args.add(getDataStore().createObject(null, "loadfile.config.path", configLocation));
        
        return args;
    }
    
    private ArrayList<DataElement> getArgsForOpenDFDLFile(String pathOfLoadfile, String configLocation, String fileName)
    {
        ArrayList<DataElement> args = new ArrayList<DataElement>();
                        
        // Builds the same three-element list as getArgsForGetChildrenOfDFDLFile: load-file path,
        // config path, then a "dfdl.file" element named after the file.
        args.add(getDataStore().createObject(null, "loadfile.file.path", pathOfLoadfile));
        args.add(getDataStore().createObject(null, "loadfile.config.path", configLocation));
        args.add(getDataStore().createObject(null, "dfdl.file", fileName));
        
        return args;
    }
    
    private ArrayList<DataElement> getArgsForGetChildrenOfDFDLFile(String pathOfLoadfile, String configLocation,
    																String fileLocation)
    {
        ArrayList<DataElement> args = new ArrayList<DataElement>();
                        
        args.add(getDataStore().createObject(null, "loadfile.file.path", pathOfLoadfile));
        args.add(getDataStore().createObject(null, "loadfile.config.path", configLocation));
        args.add(getDataStore().createObject(null, "dfdl.file", fileLocation));
        
        return args;
    }

}
