/*
 * Presents a host to RSE as an always-connected service that requires a user ID and password but
 * never opens a connection or keeps credentials. Its credentials provider ignores every set, clear
 * and acquire call and only reads the host's default user ID. The password prompt in
 * TPFPasswordManager uses it as the dialog's input to show that ID.
 */
package com.ibm.tpf.util.userid;

import com.ibm.tpf.util.UtitlityResources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractCredentialsProvider;
import org.eclipse.rse.core.subsystems.AuthenticatingConnectorService;
import org.eclipse.rse.core.subsystems.ICredentials;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class DefaultConnectorService extends AuthenticatingConnectorService
{
	
	/**
	 * Both flags start true and change only through their setters; the four require and supports
	 * methods with fixed results ignore them.
	 */
	private boolean supportsUserId = true; 
	private boolean supportsRemoteServerLaunching = true; 
	
	public DefaultConnectorService(IHost host)
	  {  
	    super(UtitlityResources.getString("DefaultConnectorService.0"),//$NON-NLS-1$
	    		UtitlityResources.getString("DefaultConnectorService.1"),//$NON-NLS-1$
	    		host,0);
	    
	    // Credentials are not stored here; only the host's default user ID is reported
	    setCredentialsProvider(
	        new AbstractCredentialsProvider(this) {

			public void acquireCredentials(boolean reacquire)
					throws OperationCanceledException {
			}

			public void clearCredentials() {
			}

			public void clearPassword() {
			}

			public ICredentials getCredentials() {
				
				// No credentials object is ever built, so any caller asking for one gets null.
				return null;
			}

			public String getUserId() {
				// The ID is read from the host on each call, so a later change to the host's
				// default is seen here.
				return DefaultConnectorService.this.getHost().getDefaultUserId();
			}

			public void repairCredentials(SystemMessage errorMessage)
					throws OperationCanceledException {
			}

			public void setPassword(String password) {
			}

			public void setUserId(String userId) {
			}	        	
	        	
	        }
	        );
	  }
	
	protected void internalConnect(IProgressMonitor monitor) throws Exception
	{
		
	}
	protected void internalDisconnect(IProgressMonitor monitor) throws Exception
	{
			
	}
	
	public boolean isConnected() {
		
		// The service reports itself as connected even though internalConnect does nothing.
		return true;
	}
	public boolean requiresPassword() {
		
		return true;
	}
	public boolean requiresUserId() {
		
		return true;
	}
	public boolean supportsPassword() {
		
		return true;
	}
	public boolean supportsUserId() {
		
		return supportsUserId;
	}
	
	public boolean supportsRemoteServerLaunching() {
		return supportsRemoteServerLaunching;
	}
	
	public void setSupportsUserId(boolean b) {
		this.supportsUserId = b;
	}
	
	public void setSupportsRemoteServerLaunching(boolean b) {
		this.supportsRemoteServerLaunching = b;
	}
	
}
