/*
 * Adds a WSDL to a WSIL document through the inherited command, but first refuses to run when the
 * import widget reports invalid WSDL URIs or invalid WSDL files, building a single error message
 * for them. After a successful inherited run, it resolves the WSIL location through the connection
 * manager and saves that item. Any error is both reported to the environment's status handler and
 * returned to the caller.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.ws.internal.wsil.AddWSDLToWSILCommand;

public class AddWSDLToWSILCommandTPF extends AddWSDLToWSILCommand {
	
	private ImportWSILWidgetTPF widgets;
	
	public AddWSDLToWSILCommandTPF(ImportWSILWidgetTPF widgets){
		super();
		this.widgets = widgets;
	}
	
	@Override
	public IStatus execute(IProgressMonitor  aProgressMonitor,  IAdaptable  someAdaptable)
	{
		// Either kind of invalid input blocks the whole add; each kind is checked again inside so
		// the message can list both kinds together.
		if (widgets.hasInvalidWSDLURIs() || widgets.hasInvalidWSDLs()){
			StringBuffer errorMessageText = new StringBuffer();
			
			if (widgets.hasInvalidWSDLURIs()){
				
				String invalidWSDLURIs = widgets.getInvalidWSDLURIs();
				SystemMessage invalidWSDLURIErrorMsg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1120", invalidWSDLURIs); //$NON-NLS-1$
				// If message TPFVAL1120 cannot be loaded, a fixed English header followed by the
				// raw list is used instead; TPFVAL1121 below follows the same pattern.
				if (invalidWSDLURIErrorMsg != null)
				{				
					errorMessageText.append(invalidWSDLURIErrorMsg.getLevelOneText());
					errorMessageText.append('\n');		
					errorMessageText.append(invalidWSDLURIErrorMsg.getLevelTwoText());
					errorMessageText.append('\n');										
				}
				else
				{
					errorMessageText.append("Invalid WSDL URIs specified:\n");	//$NON-NLS-1$
					errorMessageText.append(invalidWSDLURIs);
					errorMessageText.append('\n');				
				}
			}
			if (widgets.hasInvalidWSDLs()){
				
				String invalidWSDLs = widgets.getInvalidWSDLs();		
				SystemMessage invalidWSDLErrorMsg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1121", invalidWSDLs); //$NON-NLS-1$
				if (invalidWSDLErrorMsg != null)
				{				
					errorMessageText.append(invalidWSDLErrorMsg.getLevelOneText());
					errorMessageText.append('\n');		
					errorMessageText.append(invalidWSDLErrorMsg.getLevelTwoText());
					errorMessageText.append('\n');										
				}
				else
				{
					errorMessageText.append("Invalid WSDL files specified:\n");	//$NON-NLS-1$
					errorMessageText.append(invalidWSDLs);
					errorMessageText.append('\n');				
				}				
			}
					
			IStatus status = StatusUtils.errorStatus(errorMessageText.toString());			
			getEnvironment().getStatusHandler().reportError(status);			
			return status;
		}
		else {
			IStatus status = super.execute(aProgressMonitor, someAdaptable);
			// The save runs only after an OK result; a warning or error from the inherited command
			// skips it and is returned unchanged.
			if (status.getSeverity() == IStatus.OK){		
				// A save failure replaces the OK status, so the caller sees the failure even
				// though the WSIL content was already written.
				IStatus synchError = this.synchRemoteFile();				
				if (synchError != null){
					status = synchError;
					getEnvironment().getStatusHandler().reportError(status);
				}
			}
			return status;
		}

	}

	/**
	 * @return an error status if the WSIL file could not be saved, otherwise null
	 */
	private IStatus synchRemoteFile(){
		if (widgets != null){
			String wsilFile = widgets.getWSILLocation();
			if (wsilFile != null)
			{
				// Only drive-letter or UNC paths are resolved through the connection manager; any
				// other location is left as the inherited command wrote it.
				if(ConnectionManager.isDriveLetterPath(wsilFile) || ConnectionManager.isUNC(wsilFile)) {
					try {
						ConnectionPath path= ConnectionManager.createConnectionPath(wsilFile, ConnectionPath.IS_NOT_DIRECTORY);
						LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, false);
						ISupportedBaseItem baseItem = result.getResult();
						// A null base item means there is nothing to save, which counts as
						// success.
						if (baseItem != null){
							baseItem.save(false);							
						}
					} catch (InvalidConnectionInformationException e) {
						e.printStackTrace();
						// A failed connection lookup becomes an error status carrying the
						// exception's message.
						return StatusUtils.errorStatus(e.getMessage());
					}
				}
			}
		}		
		return null;
	}
}
