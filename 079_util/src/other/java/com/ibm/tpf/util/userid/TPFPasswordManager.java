package com.ibm.tpf.util.userid;

import com.ibm.tpf.util.IUtilConstants;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.List;
import java.util.Vector;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.DummyHost;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.dialogs.SystemPasswordPromptDialog;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.rse.ui.validators.ValidatorSpecialChar;
import org.eclipse.swt.widgets.Display;

/**
 * This class is a bridge between TPF plug-in and RSE plug-in's password management
 * The class provides find, get, and prompt for a password functions
 */
public class TPFPasswordManager
{
    /**
     * Process-wide switch. While true, promptForPassword returns null without showing a dialog, so
     * getPassword returns null for any credentials not already known.
     */
    public static boolean forbidPasswordPrompt = false; 

    /**
     * Finds a password given a hostname and user ID combination
     * @param hostName the specified host name
     * @param userID the specified userID 
     * @return SystemSignonInformation object which contains all info about 
     * this password if found; otherwise, return null. 
     */  
    public static SystemSignonInformation findKnownPassword(String hostName, String userID)
    {
        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Find password for userID " + userID + " on host " + hostName, 
                    275, null);

        SystemSignonInformation knownPassword = null;
        PasswordCacheManager passwordCache = PasswordCacheManager.getInstance();
        // The TPF cache is checked first. RSE persistence is only searched on a miss.
        knownPassword = passwordCache.find(hostName, userID);
    
        if (knownPassword != null)
        {
            return knownPassword;
        }
        
        return findKnownPasswordInRSEPersistence(hostName, userID);    }
    
    /**
     * Find password for hostName and userId combination
     * This function is used to find passwords that are saved in RSE's password persistence
     */
    public static SystemSignonInformation findKnownPasswordInRSEPersistence(String hostName, String userID)
    {
        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Finding password in RSE persistence.", 
                                 275, null);

        // Obtain a list of SystemSignonInfomation and check for duplication.
        Vector matchedSignonInfoList = getAllSavedPassword( hostName, userID, false );
        // Several saved entries can match one host and user ID. The cache manager reduces them to
        // a single result.
        return PasswordCacheManager.getInstance().checkForDuplication(matchedSignonInfoList);
    }
    
    /**
     * This function returns a list of SystemSignonInfomation that matches with hostname and userID
     */
    private static Vector getAllSavedPassword(String hostName, String userID, boolean hostWildCardSupport)
    {
        // Collects keyring entries matching the host and user ID, with host wildcards only when
        // asked. Matched entries are passed through updatePasswords before they are returned.
        PasswordPersistenceManager keyRing = PasswordPersistenceManager.getInstance();        
        List list = keyRing.getSavedUserIDs();

        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Found " + list.size() + " saved passwords in the persistence", 
                                 275, null);
        PasswordCacheManager passwordCache = PasswordCacheManager.getInstance();
        Vector matchedList = passwordCache.selectMatchedSigonInfo(list, userID, hostName, hostWildCardSupport); 
        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Found " + matchedList.size() + " matching " + hostName + "/" + userID, 
                                 275, null);

        // Update the password for all matching hostname/userID trio in key ring persistence
        return passwordCache.updatePasswords(keyRing, matchedList);
    }
    
    /**
     * Get the password for the host name and user ID,
     * prompt for the password if not found and promptForPassword is true
     * @param hostName the specified host name
     * @param userID the specified userID
     * @param promptForPassword true means prompt for userID/password, false otherwise
     * @param msg error msg to display on prompt, or null if no error
     * @param desiredSystemType - if not specified use default system type.
     * @return the found or sign-on info if found, null if not found
     */
    public static SystemSignonInformation getPassword(String hostName, String userID, boolean promptForPassword, String msg, IRSESystemType desiredSystemType)
    {
        // this version of the method uses a null subsystem.
        return getPassword(hostName, userID, promptForPassword, msg, desiredSystemType, null);
    }
    
    /**
     * Get the password for the host name and user ID,
     * prompt for the password if not found and promptForPassword is true
     * @param hostName the specified host name
     * @param userID the specified userID
     * @param promptForPassword true means prompt for userID/password, false otherwise
     * @param msg error msg to display on prompt, or null if no error
     * @param desiredSystemType - if not specified use default system type.
     * @param subsystem subsystem containing the userid
     * @return the found or sign-on info if found, null if not found
     */
    public static SystemSignonInformation getPassword(String hostName, String userID, boolean promptForPassword, String msg, IRSESystemType desiredSystemType, SubSystem subsystem)
    {
        SystemSignonInformation signonInfo = null;
        
        // Only the z/OS, zLinux and TPF system types are kept. Null and every other type fall back
        // to the RSE default type.
        if (desiredSystemType == null) 
        {
        	// default it
        	desiredSystemType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
        }
        else
        {
        	// check it
        	if (desiredSystemType.equals(IUtilConstants.ZOS_SYSTEM)
        			|| desiredSystemType.equals(IUtilConstants.ZLINUX_SYSTEM)
        			|| desiredSystemType.equals(IUtilConstants.TPF_SYSTEM)) 
        	{
        		// use it as is
        	}
        	else
        	{
        		desiredSystemType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
        	}
        }

        // To support operations like delete that do not prompt for userid and do not
        // have userID information, get the userID information from persistence if it is not provided
        if( (desiredSystemType == PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE) &&
                (userID == null || userID.length() == 0) )
        {
            // This lookup may find no user ID. The check below then treats the request as having
            // no user ID.
            userID = getUserIDBasedOnHostNameOnly( hostName );
        }
        
        if ((userID == null || hostName == null)||(userID.length() == 0 || hostName.length() == 0))
        {
            // cannot lookup with null userID or hostName
            if (promptForPassword)
            {
                // Prompts with an empty user ID, because none could be determined.
                signonInfo = promptForPassword(hostName, "", desiredSystemType, msg, subsystem); //$NON-NLS-1$
            }
            else
            {
                return null;
            }
        }
        else
        {
             // try to find the signon info and use it if available
            signonInfo = findKnownPassword(hostName, userID);

            // if we found a password then return it, otherwise prompt if
            // requested
            if (signonInfo != null)
            {
                // A known password is returned without prompting, even when promptForPassword is
                // true.
                return signonInfo;
            }

            // did not find a password that can be used, check if should
            // prompt
            if (promptForPassword)
            {
                signonInfo = promptForPassword(hostName, userID, desiredSystemType, msg, subsystem);
            }
            else
            {
                return null;
            }
        }
        
        return signonInfo;   
    }

    /**
     * This function would find userID based on hostname only from password persistence/cache
     */
    public static String getUserIDBasedOnHostNameOnly(String hostName)
    {
        return PasswordCacheManager.getInstance().findFirstUserIDBasedOnHostNameOnly( hostName );
    }

    /**
     * Prompt for a password for hostname, userid and system type combination
     * Return the signon information after the prompt is finished
     * @return a SystemSignonInformation object that contains password information
     *                that prompted from the dialog box
     */
    public static SystemSignonInformation promptForPassword(String hostName, String userID, IRSESystemType desiredSystemType, String msg)
    {
        return promptForPassword(hostName, userID, desiredSystemType, msg, null);
    }

    /**
     * Prompt for a password for hostname, userid and system type combination
     * Return the signon information after the prompt is finished
     * @return a SystemSignonInformation object that contains password information
     *                that prompted from the dialog box
     */
    public static SystemSignonInformation promptForPassword(String hostName, String userID, IRSESystemType desiredSystemType, String msg, SubSystem subsystem)
    {
        // check if prompt is forbidden
        if (forbidPasswordPrompt)
        {
            return null;
        }
        
        // The dummy host carries the user ID so the prompt can show it as the default.
        DummyHostWithUserID myHost = new DummyHostWithUserID(hostName, desiredSystemType);
        myHost.setDefaultUserId(userID);
        // Opened with no parent shell, so callers without a dialog of their own can still prompt.
        SystemPasswordPromptDialog dlg = new SystemPasswordPromptDialog(null, true, true);
        // User IDs keep the case the user typed.
        dlg.setForceToUpperCase(false);

        dlg.setUserIdValidator(getUserIdValidator());
        dlg.setSystemInput(new DefaultConnectorService(myHost));
                
        // The dialog is opened on the UI thread, so this method can be called from any thread.
        // syncExec waits until that runnable finishes before the result is read below.
        Display.getDefault().syncExec(new Runnable(){
            public void run() {
                if (msg != null && msg.length() > 0)
                {
                    dlg.setErrorMessage(msg);
                }                
                dlg.open();
            }               
        });

        // A cancelled prompt returns null and saves nothing.
        if (dlg.wasCancelled())
        {
            return null;
        }
    
        // Get the result. Note the difference between getting userid and checking if userid change is permanent
        // The return value of dlg.getUserId() is the userid entered by user in the dialog box and therefore is the 
        // userid that we should use.  But if user checked the box "Remember this user ID, Overwrite the default", 
        // we will need to overwrite the userid 
        if (dlg.getIsUserIdChanged())
        {
            dlg.getUserId();
            dlg.getIsUserIdChangePermanent();
        }       
        
        // The user ID comes from the dialog, so it may differ from the userID argument.
        SystemSignonInformation signonInfo = new SystemSignonInformation( hostName, dlg.getUserId(), dlg.getPassword(), desiredSystemType );
    
        // save the password
        if (dlg.getIsSavePassword())
        {
            // Saving writes to RSE persistence with overwrite on, and also to the TPF cache.
            // Otherwise the password lives only in the TPF cache.
            savePassword(hostName, signonInfo.getUserId(), signonInfo.getPassword(), desiredSystemType, true);
        }
        else
        {
            setCachedPassword(hostName, signonInfo.getUserId(), signonInfo.getPassword(), desiredSystemType);
        }
        
        if (subsystem != null && dlg.getIsUserIdChangePermanent()) //userid change is permanent
        {
            //It is the responsibility of calling method to persist the host to flat file
            subsystem.getHost().setDefaultUserId(signonInfo.getUserId());
        }
        
        return signonInfo;   
    }
    
    /**
     * prompt for password for the given host and username
     * @return a SystemSignonInformation object that contain password information
     *                that prompted from the dialog box
     */
    public static SystemSignonInformation promptForPassword(String hostName, String userID, IRSESystemType desiredSystemType)
    {
        return promptForPassword(hostName, userID, desiredSystemType, null);
    }
    
    /**
     * Set password for hostname and userid combination
     * @param hostName the specified host name
     * @param userID the specified userID
     * @param password the specified userID's password
     * @param desiredSystemType
     * @return true if correctly set the password; otherwise, return false
     */
    public static boolean setCachedPassword(String hostName, String userID, String password, IRSESystemType desiredSystemType)
    {
        return setTPFCachedPassword(hostName, userID, password, desiredSystemType);
    }
    
    public static boolean setCachedPassword(SystemSignonInformation info)
    {
        return setCachedPassword( info.getHostname(), info.getUserId(), info.getPassword(), info.getSystemType() );
    }
    
    /**
     * Gets a validator to be used in the prompt dialog.
     * @return ISystemValidator the userID validator to set the prompt with.
     */
    private static ISystemValidator getUserIdValidator()
    {
        // User IDs containing '=' or ';' are rejected by the prompt.
        ISystemValidator userIdValidator = new ValidatorSpecialChar("=;", false, RSEUIPlugin.getPluginMessage("RSEG1026"), RSEUIPlugin.getPluginMessage("RSEG1025")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return userIdValidator;
    }
    
    /**
     * Set the password value into <b>shared</b> cached password table.
     * If the table already contains another password for another hostname that has the same userid, that password
     * will be set.
     * @return <code>true</code> if modified password value in cache.
     */
    private static boolean setTPFCachedPassword(String hostName, String userID, String password, IRSESystemType desiredSystemType)
    {
        // Every cached entry the wildcard lookup returns gets the new password. A new entry is
        // added only when none match and a host name is given. With an empty or null host name and
        // no matches, nothing changes and false is returned.
        boolean modified = false;

        // Set password based on hostname and userid information in the system        
        if (desiredSystemType == null)
        {
            desiredSystemType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
        }
        
        Vector list = PasswordCacheManager.getInstance().getAllTPFCachedSignonInfoWildCard( userID, hostName );                    
        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Found " + list.size() + " TPF cached passwords with " + hostName + "/" + userID, 
                                 275, null);

        if (list.size()!=0 || hostName == null || hostName.equals("")) //$NON-NLS-1$
        {
            for (int i=0; i< list.size(); i++)
            {
                SystemSignonInformation to_persist = (SystemSignonInformation)list.elementAt(i);
                // Entries returned by the lookup are updated in place and then passed to add
                // again.
                to_persist.setPassword(password);
                
                PasswordCacheManager.getInstance().add(to_persist);

                modified = true;
            }
        }
        else
        {
            PasswordCacheManager.getInstance().add( new SystemSignonInformation(hostName, userID, password, desiredSystemType) ); 
            modified = true;
        }
        
        return modified;
    }
    
    /**
     * Saves the password to RSE's password persistence and to the TPF cached password table.
     * @return <code>true</code> if modified password value either in cache or persistence.
     */
    public static boolean savePassword(String hostName, String userID, String password, IRSESystemType desiredSystemType, boolean overwrite)
    {
    	boolean modified = setRSESavedPassword( hostName, userID, password, desiredSystemType, overwrite );
    	// The non-short-circuit |= ensures the cache is still updated when the persistence step
    	// reports a change.
    	modified |= setCachedPassword( hostName, userID, password, desiredSystemType );
    	return modified;
    }
    
    /**
     * Set the password in RSE's password persistence for every saved entry matching the host name and user ID.
     * If there is no matching entry and a host name is given, a new entry is added.
     * @param hostName
     * @param userID
     * @param password
     * @param desiredSystemType
     * @return <code>true</code> if modified password value in persistence.
     */
    private static boolean setRSESavedPassword(String hostName, String userID, String password, IRSESystemType desiredSystemType, boolean overwrite)
    {
        SystemSignonInformation signonInfo = new SystemSignonInformation(hostName, userID, password, desiredSystemType);

        boolean modified = false;

        // find if any saved ids matching hostName & userID
        Vector list = getAllSavedPassword( hostName, userID, true );                    
        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Found " + list.size() + " saved RSE passwords with " + hostName + "/" + userID, 
                                 275, null);
        
        // handle the case that there is not even a single persistence copy.
        if(list.size()==0 && hostName !=null && !hostName.equals("")) //$NON-NLS-1$
        {
            list.add(signonInfo);
        }
        
        if (list.size() > 0)
        {
            for (int i=0; i< list.size(); i++)
            {
                SystemSignonInformation to_persist = (SystemSignonInformation)list.elementAt(i);
                to_persist.setPassword(password);
                // The caller's overwrite flag decides whether an existing saved entry is replaced.
                PasswordPersistenceManager.getInstance().add(to_persist, overwrite);
                modified = true;
            }
        }
        
        return modified;
    }
    
    /**
     * Remove password cached by TPF
     * @param sysID
     * @param userID
     */
    public static boolean clearTPFCachedPassword(String sysID, String userID)
    {
        PasswordCacheManager cacheMgr = PasswordCacheManager.getInstance();
        // The wildcard lookup can match more than the exact host and user ID pair. Every match is
        // removed.
        Vector cached = cacheMgr.getAllTPFCachedSignonInfoWildCard(userID, sysID);
        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Found " + cached.size() + " TPF cached passwords with " + sysID + "/" + userID, 
                                 275, null);

        boolean cleared = false;
        for(int i=0; i<cached.size(); i++)
        {
            PasswordCacheManager.getInstance().remove( (SystemSignonInformation)cached.elementAt(i));
            cleared = true;
        }
        return cleared;
    }
    
    /**
     * Remove a password from the persistence
     * @param signoninfo Signon information object for the password to be removed
     */
    public static void removePassword(SystemSignonInformation signoninfo)
    {
    	// Removes the entry from both RSE persistence and the TPF cache.
    	PasswordPersistenceManager.getInstance().remove(signoninfo);
        PasswordCacheManager.getInstance().remove(signoninfo);
    }
    /**
     * Remove password from RSE's password persistence manager 
     */
    public  static boolean clearRSEPersistedPassword(String sysID, String userID)
    {
        // Obtain a list of SystemSignonInfomation and then remove each from persistence.
        Vector list = getAllSavedPassword( sysID, userID, true );                    
        TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Found " + list.size() + " saved passwords with host name " + sysID, 
                                 275, null);

        boolean cleared = false;
        for(int i=0; i<list.size(); i++)
        {
            Object obj = (Object)list.elementAt(i);
            // Only SystemSignonInformation elements are removed. Any other element is skipped.
            if( obj instanceof SystemSignonInformation)
            {
                PasswordPersistenceManager.getInstance().remove( (SystemSignonInformation)list.elementAt(i));
                cleared = true;
                TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(), "Cleared saved password for "+((SystemSignonInformation)list.elementAt(i)).getHostname(), 
                                         275, null);
            }

        }
        return cleared;
    }
    /**
     * Try and clear the password cached by TPF
     */
    public static boolean clearCachedPassword(String hostname, String userID)
    {
        return clearTPFCachedPassword(hostname, userID);
    }
    
    /**
     * Use to tell TPF to not prompt for password.
     * Useful in situations where a dialog is being created but not passed in and
     * prompting is unwanted.
     * @param status boolean where true means forbid prompt for password
     */
    public static void setForbidPasswordPrompt(boolean status)
    {
        forbidPasswordPrompt = status;
    }
    
    /**
     * The host object the RSE prompt reads to prefill the user ID.
     */
    private static class DummyHostWithUserID extends DummyHost{
        private String userID = ""; //$NON-NLS-1$
        
        public DummyHostWithUserID(String hostName, IRSESystemType systemType)
        {
        	super(hostName, systemType);
        }

        public String getDefaultUserId()
        {
            return userID;
        }
        
        public void setDefaultUserId(String value)
        {
            this.userID = value;
        }
    }
}
