package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Stores messages that reported the reasons a filter could
 * not successfully resolve its contents.
 * 
 * Use the hasProblems() method to check to see if there were
 * any conflicts.
 * 
 * addConflict() is a convenience pass-through method for adding conflicts on-the-fly.
 */

public class UnresolvedFilterStringSummary
{
	/**
	 * Used only through toString() in trace messages.
	 */
	private TPFProjectFilter parent_filter;

	// each object holds an offending filter string, and
	// the message set (most likely, only containing one message)
	private Vector all_conflicts = new Vector();
	
	
	/*
	 * Constructor.
	 */
	public UnresolvedFilterStringSummary(TPFProjectFilter parent_filter)
	{
		this.parent_filter = parent_filter;
	}
	
	
	/**
	 * convenience pass-through method for creating a new message instance
	 * and adding it to the internal vector
	 */
	public void addConflict(ConnectionPath unresolved_path,
			                   SystemMessagePackage  reason_for_failure)
	{
		// Conflicts keep their insertion order; the first one supplies the reason in every
		// summary.
		all_conflicts.addElement(new FilterStringUnResolvedConflict(unresolved_path,
																	  reason_for_failure));
	}
	
	
	/**
	 * Returns true if this instance has collected problems.  If
	 * empty, this instance is as functional as a non-null,
	 * but empty string.
	 */
	public boolean hasProblems(){
		return (!all_conflicts.isEmpty());
	}
	
	
	
	/**
	 * Writes all accumulated problems to the TPF trace file, using
	 * a generic problem message.
	 */
	public void writeAllProblemsToTraceFile(){
		
		// Tracing only happens in debug mode. A failure while formatting one conflict is
		// swallowed, and the loop goes on with the next one.
		if(TPFCorePlugin.DEBUG)
		{
			FilterStringUnResolvedConflict next_conflict = null;
			for(int i=0; i<all_conflicts.size(); i++){
				
				next_conflict = (FilterStringUnResolvedConflict)all_conflicts.elementAt(i);
				
				try{
					
					String variables[] = { next_conflict.unaccesable_location.toString(),
										  parent_filter.toString(), 
										  next_conflict.problem_details.toString()};
					
					// NLS.bind treats a doubled single quote as a literal quote, so each value is
					// wrapped in single quotes.
					String trace_message = NLS.bind("Unable to resolve filter string ''{0}'' in filter ''{1}'' because ''{2}''", variables);
					
					// now print the message to the trace file
					TPFCorePlugin.writeTrace(this.getClass().getName(), trace_message, 275);
				}
				catch(Exception e){}
			}
		}
	}
	
	
	/**
	 * Generates and returns a consolidated SystemMessage based on all
	 * accumulated conflicts.
	 * 
	 * If all of the conflicts were for the same host, and for the same
	 * basic location (folder), then the generated message will be summarized such that
	 * it reports the first error, and the location and host of the first
	 * error.
	 * 
	 * If there are multiple locations or multiple hosts, the generated
	 * message will only report the hosts involved and the first error.
	 */
	public SystemMessage getSummarizedMessage()
	{
		// Stays null when there are no conflicts.
		SystemMessage short_message = null;
		
		
		if(hasProblems()){
			String location = null;
			String host_name = null;
			String reason = null;
			Vector affected_hosts = null;
			
			// NOTE: !hasProblems() case is caught by the if().  
			// This if() handles cases where hasProblems()==true.
			// 3 cases are handled:
			//
			// Case 1:  all_conflicts has only one conflict, or all
			//             conflicts are for the same host 
			//             and folder.
			// Case 2:  all_conflicts has multiple hosts affected.
			// Case 3:  all_conflicts has one host, but multiple folders affected.

			if(isAllMessageForSameLocation())
			{
				// All substituted values come from the first conflict, in the order location,
				// host, reason.
				short_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC3085");
				location = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).unaccesable_location.getPath();
				host_name = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).unaccesable_location.getRemoteSystemName();
				reason = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).problem_details.getErrorOnly();
				
				short_message.makeSubstitution(location, host_name, reason);
			}
			else
			{
				affected_hosts = getAllAffectedHostNames();
				
				// short msg format includes all hosts if more than one.
				if(affected_hosts.size() != 1)
				{
					String host_names = (String)affected_hosts.firstElement();
					for(int i = 1; i < affected_hosts.size(); i++)
					{
						host_names = host_names + ", " + (String)affected_hosts.elementAt(i);
					}
					
					reason = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).problem_details.getErrorOnly();
					
					short_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC3087");
					short_message.makeSubstitution(host_names, reason);
					
				}else{
					// only one host, but more than one location.
					host_name = (String)affected_hosts.firstElement();
					
					reason = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).problem_details.getErrorOnly();
					
					// make corresponding message.
					short_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC3086");
					
					short_message.makeSubstitution(host_name, reason);
				}
			}
		}
		
		return short_message;
	}
	
	
	/**
	 * Useful for Dialog classes, or debug, revealing a list of resolution problems.
	 * It is the caller's responsibility to call the hasProblems() method to insure
	 * there is at least one problem to be iterated over.  Each object retrieved via
	 * next() in the returned iterator will be a FilterStringUnResolvedConflict instance.
	 */
	public Iterator getIterator(){
		// This iterates over the live vector, so adding conflicts while iterating makes the
		// iterator fail.
		return all_conflicts.iterator();
	}
	
	
	/**
	 * Returns a reference to the parent filter.
	 */
	public TPFProjectFilter getParentFilter(){
		return parent_filter;
	}
	
	
	/**
	 * returns true if all conflicts were for the
	 * same host AND for the same base folder.  If more than one of all_conflicts 
	 * has a different location -- a different host or folder name -- then 
	 * false is returned.  If only one
	 * conflict is found, this method returns true.
	 */
	private boolean isAllMessageForSameLocation(){
		FilterStringUnResolvedConflict last_conflict = null;
		FilterStringUnResolvedConflict next_conflict = null;
		
		// Each conflict is compared with the first one, hosts by isSameHostName() and folders by
		// isSameFolder(). The result becomes false at the first difference.
		boolean only_one_location = false;
		
		if(all_conflicts.size()>1){
			only_one_location = true;
			
			last_conflict = (FilterStringUnResolvedConflict)all_conflicts.firstElement();
			
			// now step through the others, comparing each to the first one.
			for(int i=1; i<all_conflicts.size(); i++){
				
				next_conflict = (FilterStringUnResolvedConflict)all_conflicts.elementAt(i);
				
				// use CP to determine if the same host is referred...
				if( ConnectionPath.isSameHostName(last_conflict.unaccesable_location.getRemoteSystemName(), 
												  next_conflict.unaccesable_location.getRemoteSystemName()) ){
					
					// if the folder names differ...
					if(!ConnectionPath.isSameFolder(last_conflict.unaccesable_location.getPath(), next_conflict.unaccesable_location.getPath())){
						only_one_location = false;
						break;
					}
										
				}
				else{
					only_one_location = false;
					break;
				}
			}
		}
		// if size <= 1, inflexible rule says only one location.
		else{
			// With zero or one conflict this is true, so getSummarizedMessage() uses the
			// single-location message.
			only_one_location = true;
		}
		
		return only_one_location;
	}
	
	
	/**
	 * returns a vector of Strings.  Each String is a unique host name.
	 */
	private Vector getAllAffectedHostNames(){
		// Host names come back in order of first appearance. A name matching an earlier one under
		// isSameHostName() is dropped, and the first spelling is kept.
		FilterStringUnResolvedConflict next_conflict = null;
		Vector all_host_names = new Vector();
		
		for(int i=0; i<all_conflicts.size(); i++){
			next_conflict = (FilterStringUnResolvedConflict)all_conflicts.elementAt(i);
			String next_host = next_conflict.unaccesable_location.getRemoteSystemName();
			
			
			boolean already_added = false;
			// step through all known host names and see if it's a new one...
			int j = 0;
			String next_existing_host = null;
			for(j=0; j<all_host_names.size(); j++){
				next_existing_host = (String)all_host_names.elementAt(j);
				if(ConnectionPath.isSameHostName(next_host, next_existing_host)){
					already_added = true;
					break;
				}
			}
			
			// if didn't see it in list, add it
			if(!already_added){
				all_host_names.addElement(next_host);
			}
		}
		
		return all_host_names;
	}
}
