package com.ibm.tpf.core.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.Vector;

/**
 * Checks that a path does not already exist in a list of existing entries.
 * If the path already exists in the list, this class will
 * return a system message that indicates what it is and that it is a duplicate entry.  The calling dialog can then 
 * decide if this is appropriate (duplicates are allowed) or not (duplicates are not allowed), and act appropriately.
 */
public class DuplicateEntryValidator implements IBrowseDialogValidator
{
	/**
	 * Protected so that subclasses can fill the list themselves.
	 */
	protected Vector existingList;
	/**
	 * Loaded once per instance and can be replaced through setSystemMessage.
	 */
	SystemMessage messageBase = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8018"); //$NON-NLS-1$

	/**
	 * Constructor.
	 * @param existingList a vector of ConnectionPaths representing existing entries that will be examined by the
	 * validate() method.
	 */
	public DuplicateEntryValidator(Vector existingList)
	{
		this.existingList = existingList;
	}

	/**
	 * Replaces the default message that this class generates for a duplicate entry.
	 * <br> The only substitution variable passed to this SystemMessage is the unqualified name
	 * of the duplicate path.
	 * @param messageBase SystemMessage object used as the error message.  
	 */
	public void setSystemMessage(SystemMessage messageBase)
	{
		this.messageBase = messageBase;
	}

	/**
	 * Every entry must be a ConnectionPath, or the cast fails. Entries are compared with equals(),
	 * and the first match ends the search.
	 */
	public SystemMessagePackage validate(ConnectionPath path)
	{
		SystemMessagePackage msg = null;
		Iterator i = existingList.iterator();
		while (i.hasNext())
		{
			ConnectionPath existingPath = (ConnectionPath)i.next();
			if (existingPath.equals(path))
			{
				msg = new SystemMessagePackage(messageBase,  new String[]{path.getUnqualifiedName(false)});	
				msg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				break;
			}
		}
		return msg;
	}

	/**
	 * Several paths are never checked here; this always returns null.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		return null;
	}
}
