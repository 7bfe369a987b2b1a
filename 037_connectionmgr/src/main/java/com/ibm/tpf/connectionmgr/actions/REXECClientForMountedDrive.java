package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.rexec.REXECCommandInfo;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.rse.core.model.SystemSignonInformation;

/**
 * <p>This class overrides the method {@link AbstractREXECClient#sendUserIDAndPassword(DataOutputStream, SystemSignonInformation) } in {@link AbstractREXECClient} 
 * to support running command on mounted drive .
 *
 */
public class REXECClientForMountedDrive extends AbstractREXECClient 
{

	/**
	 * Constructor
	 * @param info The reference of {@link REXECCommandInfo}
	 */
	public REXECClientForMountedDrive( REXECCommandInfo info)
	{
		super( info);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.zseries.util.rexec.AbstractREXECClient#sendUserIDAndPassword(java.io.DataOutputStream, org.eclipse.rse.core.model.SystemSignonInformation)
	 */
	protected boolean sendUserIDAndPassword(DataOutputStream dataToHost, SystemSignonInformation signonInfo) 
	{
		// The sign-on info stored in commandInfo is used in place of the signonInfo parameter.
		SystemSignonInformation userInfo = this.commandInfo.getSignonInfo();
		
        if( userInfo != null)
        {
            // The password manager is asked with the stored host and user. A null result means the
            // prompt was cancelled.
            userInfo = TPFPasswordManager.getPassword( userInfo.getHostname(), userInfo.getUserId(), true, null, null);
        }
        else
        {
            /* for $local runs to make the dialog to always appear */
            userInfo = TPFPasswordManager.getPassword( "", "", true, null, null);
        }
        
    	/* return false if prompt dialog is canceled */
    	if( userInfo == null)
    	   return false;
        
        /* set user id back to the new userID if it is changed. */
        if( commandInfo.getSignonInfo() != null)
            commandInfo.getSignonInfo().setUserId( userInfo.getUserId());
			try {
				// The wire order is user ID, then a single zero byte, then password. Any write
				// failure returns false.
				dataToHost.writeBytes(userInfo.getUserId()); 
					try {
						dataToHost.writeByte(0);
					} catch (IOException e1) {
						e1.printStackTrace();
						return false;
					}
					try {
						dataToHost.writeBytes( userInfo.getPassword());
					} catch (IOException e2) {
						e2.printStackTrace();
						return false;
					} 
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} 
        return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		// The clone is built on the same commandInfo object.
		return new REXECClientForMountedDrive( commandInfo);
	}
}
