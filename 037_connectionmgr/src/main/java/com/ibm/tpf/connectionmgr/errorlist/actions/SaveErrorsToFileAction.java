package com.ibm.tpf.connectionmgr.errorlist.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.SaveErrorListInformation;
import com.ibm.tpf.connectionmgr.dialogs.SaveErrorListToFileDialog;
import com.ibm.tpf.connectionmgr.errorlist.ErrorListAction;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.connectionmgr.errorlist.zOSMarkerUtil;
import com.ibm.tpf.util.ExtendedString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;

/**
 * This action will save all remote errors to a remoting
 * file or dataset
 */
public class SaveErrorsToFileAction extends ErrorListAction
{
    // Private constants
    private static final String actionID = "com.ibm.tpf.connectionmgr.errorlist.actions.savetofileaction";  //$NON-NLS-1$
    private static final String S_ACTION_NAME = ConnectionPlugin.getDefault().getResourceBundle().getString("SaveErrorsToFileAction.actionName");    //$NON-NLS-1$
    private static final String S_HOVER_TEXT = ConnectionPlugin.getDefault().getResourceBundle().getString("SaveErrorsToFileAction.hoverText");    //$NON-NLS-1$
    private static final String S_OVERWRITE_QUESTION = ConnectionPlugin.getDefault().getResourceBundle().getString("SaveErrorsToFileAction.overwritePrompt"); //$NON-NLS-1$
    private static final String S_CONFIRM_OVERWRITE_TITLE = ConnectionPlugin.getDefault().getResourceBundle().getString("SaveErrorsToFileAction.confrimTitle"); //$NON-NLS-1$

    public SaveErrorsToFileAction(zOSErrorListView errorList)
    {
        super(errorList, actionID);
        
        setText(S_ACTION_NAME);
        setToolTipText(S_HOVER_TEXT);
        setHoverImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.report_wiz.gifIcon")); //$NON-NLS-1$
        setImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.report_wiz.gifIcon")); //$NON-NLS-1$
    }
    
    /**
     * Once the action has been triggered this is the method to run to perform the 
     * action.
     * 
     */
    public void run()
    {
        if (getErrorList() != null)
        {
            IMarker [] allMessages = getAllResults();
            IMarker [] selectedMessages = getSelectedResults();
            
            int allMessageCount = allMessages == null ? 0 : allMessages.length;
            int selectedMessageCount = selectedMessages == null ? 0 : selectedMessages.length;
    
            // If the length of the messages array is <= 0, show an error message.
            if (allMessageCount <= 0)
            {
                // show the error if necessary
                if (errorList != null)
                {
                	SystemMessage errorMsg = errorList.getEmptyErrorListMessage();
                	SystemMessageDialog.show(getShell(), errorMsg);                    
                }
            }
            else
            {
                // open the Save Error List to File dialog
                SaveErrorListToFileDialog saveDialog = new SaveErrorListToFileDialog(
                        getShell(), selectedMessageCount, errorList.getCurrentViewTabID());
                saveDialog.setTableView(errorList.getCurrentTableViewer());
                
                // run the dialog
                int rc = saveDialog.open();
                
                // act on the return code
                if (rc == Window.OK)
                {
                    // unpack the results
                    SaveErrorListInformation input = saveDialog.getInformation();
                    
                    // write the error list if we have results
                    if (input != null)
                    {
                        // write out the file
                        saveErrorList(input, allMessages, selectedMessages);
                        
                        // show a dialog to show how things went for the file save
                        if (!input.isResultCancelled())
                        {
                            if (!input.isResultSuccess())
                            {
                            	SystemMessage errorMsg = ConnectionPlugin.getDefault().getPluginMessage("TPFR3003");
                            	errorMsg.makeSubstitution(input.getOutputFileName());
                            	SystemMessageDialog.show(getShell(),errorMsg);                                
                            }
                            else
                            {
                            	SystemMessage successMsg = ConnectionPlugin.getDefault().getPluginMessage("TPFR3004");
                            	// The count reported matches what was written: every showing
                            	// marker when all messages were chosen, otherwise only the
                            	// selected ones.
                            	successMsg.makeSubstitution(                                		 
                                        input.isIncludeAllMessages() ? allMessageCount + "" : selectedMessageCount + ""
                                        , input.getOutputFileName());
                            	 SystemMessageDialog.show(getShell(), successMsg);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Save the error list to a file
     * 
     * @param info contains valuable data for saving the file.
     */
    private void saveErrorList(SaveErrorListInformation info, IMarker [] allMessages, IMarker [] selectedMessages)
    {
        boolean success = false;

        if (info != null)
        {
            ConnectionPath outputPath = info.getOutputFileName();

            if (outputPath != null)
            {
                boolean keepGoing = true;

                // get the file to save to
                ISupportedBaseItem outputFile =
                    ConnectionManager.getBaseItemFromConnectionPath(outputPath, false, false).getResult();

                if (outputFile != null)
                {                    
                	if (outputFile.exists())
                    {
                        String question = ExtendedString.substituteOneVariable(
                            S_OVERWRITE_QUESTION, outputPath.getDisplayName());
                        keepGoing = MessageDialog.openQuestion(
                            getShell(), S_CONFIRM_OVERWRITE_TITLE, question);
                        // Declining the overwrite marks the result cancelled, so run shows neither
                        // the success nor the failure message.
                        info.setResultCancelled(!keepGoing);
                    }
                	
                    // write the file
                    if (keepGoing)
                    {
                    	IMarker[] errors = null;
                    	
                    	if (info.isIncludeAllMessages())
                    	{
                    	    errors = allMessages;
                    	}
                    	else
                    	{
                    	    errors = selectedMessages;
                    	}
                    	
                        // convert the error list table content to the array of lines
                        String[] contents = getErrorListText(errors, info);
                        
                        // write to the file
                        success = writeFile(outputFile, contents);
                        if (success)
                        {
                        	success = outputFile.save(false);
                        }
                    }
                }
            }
        }

        // Success is true only when both the local write and outputFile.save(false) succeeded; a
        // missing path or base item leaves it false, so run reports a failure.
        info.setResultSuccess(success);
    }
    
    private IMarker[] getAllResults()
    {
        Vector allResults = new Vector();
        
        if (getErrorList() != null)
        {
            // get all results
            Object [] allMarkers = getErrorList().getCurrentlyShowing();
            
            for (int i = 0; i < allMarkers.length; i++)
            {
                if ((allMarkers[i] instanceof IMarker))
                {
                    IMarker nextMarker = (IMarker)allMarkers[i];
                    allResults.addElement(nextMarker);
                }
            }
        }
   
        // create a message array
        IMarker [] allMarkers = new IMarker[allResults.size()];
        
        // move all results into the list
        allMarkers = (IMarker [])allResults.toArray(allMarkers);
        
        return allMarkers;
    }
    
    private IMarker[] getSelectedResults()
    {
        // get all selected messages
        ISelection selection = getErrorList().getSelection();            
        Vector selectedResults = new Vector();
        
        // Only a StructuredSelection is read; any other selection kind, or none, yields an empty
        // array rather than null.
        if (selection != null &&
            (selection instanceof StructuredSelection))
        {            
            Iterator sectionIterator = ((StructuredSelection)selection).iterator();
            
            // for each selected message
            while (sectionIterator.hasNext())
            {
                Object nextOMarker = sectionIterator.next();
                
                if (nextOMarker instanceof IMarker)
                {
                    selectedResults.addElement(nextOMarker);
                }
            }
        }
        
        return (IMarker [])selectedResults.toArray(new IMarker[selectedResults.size()]);
    }
    
    /**
     * Convert the error markers into a list of strings for saving into a
     * file
     * 
     * @param errorMarkers markers to convert
     * @param info Information object containing relavent data for this operation
     * @return String array containing each line to write out to a file
     */
    public String [] getErrorListText(IMarker [] errorMarkers, SaveErrorListInformation info)
    {
    	String [] content = new String[0];

    	// A null marker array gives an empty array, so nothing is written but the file is still
    	// replaced.
    	if (errorMarkers != null)
    	{            
        	// vector to hold lines of text
        	Vector<String> lineStrings = new Vector<String>();
        	
        	// Get the revised data that contains the ordering and prefixes
        	ArrayList<String> attributeList = info.getAttributeList();
        	Map<String, String> prefixMap = info.getPrefixMap();
        	String separator = info.getSeparator();

    		// for each data element
    		for (int i = 0; i < errorMarkers.length; i++)
    		{
    			String nextLine = new String();
    			
    			// add prefix and attribute data for each attribute
    			for (String attributeID : attributeList)
    			{
    				nextLine = nextLine + prefixMap.get(attributeID);
    				nextLine = nextLine + getMarkerAttribute(errorMarkers[i], attributeID);
    				nextLine = nextLine + separator;    				
    			}

    			// Add the line to the array and continue
    			lineStrings.addElement(nextLine.substring(0, nextLine.length() - separator.length()));
    		}

			// convert the strings into an array
			content = new String[lineStrings.size()];
			content = lineStrings.toArray(content);
    	}

    	return content;
	}

    /**
     * Writes the lines to the output file
     * 
     * @param outputFile file to write to
     * @param allLines lines to write
     * @return true if the write was completely sucessful, false if any problems occured
     */
    public boolean writeFile(ISupportedBaseItem outputFile, String[] allLines)
    {
        boolean writeSuccess = false;

        if (outputFile != null &&
        	allLines != null)
        {
    		try
    		{
    		    // If the file does not exist, craete it
    		    if (!outputFile.exists())
    		    {
    		    	// The item is created before its local replica is asked for, so a new output
    		    	// file also gets a replica to write into.
    		    	outputFile.create();
    		    }
    
    		    // This method actually writes to the local replica on disk
    		    IFile localReplica = outputFile.getLocalReplica();
    		    
    		    if (localReplica != null)
    		    {
    		    	// Lines go to the local replica on disk; saveErrorList then saves the item
    		    	// itself.
    		    	File file = new File(localReplica.getLocation().toOSString());
    		    	BufferedWriter fileWriter = new BufferedWriter(new FileWriter(file));
    		    	try
    		    	{
    		        // Write out all lines
    		        for (int i = 0; i < allLines.length; i++)
    		        {
    		            // write the line
    		            fileWriter.write(allLines[i]);
    		            // Every line, including the last, ends with the platform line separator.
    		            fileWriter.newLine();
    		        }
    		
    		        fileWriter.flush();
    		    	}
    		    	finally
    		    	{
    		        // close the file
    		        fileWriter.close();
    		    	}
    		        // Reached only when a replica exists and every write succeeded; a null replica
    		        // or an IOException returns false.
    		        writeSuccess = true;    		        
    		    }    		    
    		}
    		catch (IOException e)
    		{
                ConnectionPlugin.writeTrace(
            			SaveErrorsToFileAction.class.getName(), "Error writing error list file: " + e.getMessage(), 20, Thread.currentThread());    		    
    		}
        }

        return writeSuccess;
    }
    
    private String getMarkerAttribute(IMarker errorMarker, String attributeID)
    {
        // The date is not stored in the marker, so for the date case we use the
        // property from zOSMarkerUtil that calculates the relative date string.
        // For all other attributes we write the raw data.
       if ("date".equals(attributeID))
       {
           // The date comes from zOSMarkerUtil's computed property, not from a marker attribute.
           return (String)zOSMarkerUtil.getDefault().getProperty(errorMarker, "date");
       }
       
       String attributeString = ""; //$NON-NLS-1$        
       try
       {
           Object attribute = errorMarker.getAttribute(attributeID);
           
           if (attribute instanceof String)
           {
               attributeString= (String)attribute;
           }
           else if (attribute instanceof Integer)
           {
               attributeString = String.valueOf((Integer)attribute);
           }
           else if (attribute != null)
           {
               attributeString = attribute.toString();
           }
       }
       catch (CoreException e)
       {
           // A failed lookup is printed and the attribute is written as an empty string, so the
           // line keeps its shape.
           e.printStackTrace();
       }
       
       return attributeString;
    }
}
