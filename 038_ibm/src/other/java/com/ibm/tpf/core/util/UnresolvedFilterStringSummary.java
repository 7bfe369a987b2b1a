/*
 * Collects the filter string locations that could not be reached for one project filter, each
 * paired with its failure details, and turns them into trace output or one user-facing message.
 * Callers create the summary for a filter, call addConflict once per failing location, then test
 * hasProblems before calling getSummarizedMessage or walking the conflicts through getIterator.
 * The summarized message picks one of three catalog messages: a single location, several locations
 * on one host, or several hosts. In every case the reason shown comes from the first conflict
 * added.
 */
package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class is to provide "summary" information for
 * all unresolved problems for a single filter.
 */
public class UnresolvedFilterStringSummary 
{
    /**
     * The filter's toString appears in each trace line; here it is only stored and handed back by
     * getParentFilter.
     */
    private TPFProjectFilter parent_filter;
    /**
     * Conflicts in the order added, each a FilterStringUnResolvedConflict; the first one supplies
     * the reason, and for a single location also the path and host, in summarized messages.
     */
    private Vector all_conflicts = new Vector();
    
    /**
     * Constructor used when creating the summary object initially.
     * 
     * @param parent_filter  the parent filter for all conflicts and
     * problems found.
     */
    public UnresolvedFilterStringSummary(TPFProjectFilter parent_filter)
    {
        this.parent_filter = parent_filter;
    }
    
    public void addConflict(ConnectionPath unresolved_path, SystemMessagePackage reason_for_failure)
    {
        // Repeated locations are kept as separate entries; isAllMessageForSameLocation later
        // treats them as one location.
        all_conflicts.addElement(new FilterStringUnResolvedConflict(unresolved_path, reason_for_failure));  
    }
    
    public boolean hasProblems()
    {
        return !all_conflicts.isEmpty(); 
    }
    
    public void writeAllProblemsToTraceFile()
    {
        // Tracing happens only when the plugin's DEBUG flag is set; otherwise the method does
        // nothing.
        if(TPFCorePlugin.DEBUG)
        {
            String[] variables;
            String trace_message;
            FilterStringUnResolvedConflict next_conflict;
            for(int i=0; i<all_conflicts.size(); i++)
            {
                next_conflict = (FilterStringUnResolvedConflict)all_conflicts.elementAt(i);
                // Each conflict is traced in its own try block, so an exception while building one
                // line drops only that line and the loop goes on to the next conflict.
                try {
                    variables = new String[] { next_conflict.unaccesable_location.toString(), 
                                                parent_filter.toString(), 
                                                next_conflict.problem_details.toString()};
                                    
                    // {0}, {1} and {2} take the location, the filter and the problem details, in
                    // the order of the variables array.
                    trace_message = ExtendedString.substituteVariables("Unable to resolve filter string '{0}' in filter '{1}' because '{2}'", variables); //$NON-NLS-1$
                    TPFCorePlugin.writeTrace(getClass().getName(), trace_message, 275);
                } catch(Exception e) {}
            }
        }
    }
    
    /*
     * The following method returns a summary of all of the problems found
     * unless all problems are for the same filter string location.
     * In that case, it returns the message for that single filter string 
     * location. The message's substitution variables are set as described.
     * 
     * 1st - the name of the location that is unreachable using the filter
     * 2nd - the name of the system to which the location cannot be connected
     * 3rd - the reason the connection failed
     */
    public SystemMessage getSummarizedMessage()
    {   
        // Stays null when no conflict was added, so callers get null instead of a message.
        SystemMessage short_message=null;
        if(hasProblems())
        {
            // Worked case: two conflicts on host A, folder /x, give TPFC3085 with that path; A /x
            // and A /y fall through to the host check and give TPFC3086 naming A; A /x and B /x
            // give TPFC3087 with "A, B".
            if(isAllMessageForSameLocation())
            {
                short_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3085"); //$NON-NLS-1$
                // Path, host and reason all come from the first conflict, which stands for the
                // rest because they share host and folder.
                String location = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).unaccesable_location.getPath();
                String host_name = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).unaccesable_location.getRemoteSystemName();
                String reason = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).problem_details.getErrorOnly();
                short_message.makeSubstitution(location, host_name, reason);
            }
            else
            {
                // multiple locations affected and possible multiple systems
                Vector affected_hosts = getAllAffectedHostNames();
                if(affected_hosts.size() == 1)
                {
                    // all locations on the same host
                    String host_name = (String)affected_hosts.firstElement();
                    // Only the first conflict's reason is shown, even if later locations failed
                    // for other reasons.
                    String reason = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).problem_details.getErrorOnly();              
                    short_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3086"); //$NON-NLS-1$
                    short_message.makeSubstitution(host_name, reason);
                }
                else
                {
                    // multiple hosts
                    String host_names = (String)affected_hosts.firstElement();
                    // Joins the distinct host names with a comma and a space in first-seen order,
                    // so [hostA, hostB, hostC] becomes "hostA, hostB, hostC".
                    for(int i=1; i<affected_hosts.size(); i++)
                    {
                        host_names = host_names + ", " + (String)affected_hosts.elementAt(i); //$NON-NLS-1$
                    }
                    String reason = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).problem_details.getErrorOnly();
                    short_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3087"); //$NON-NLS-1$
                    short_message.makeSubstitution(host_names, reason);
                }           
            }
        }
        
        return(short_message);
    }
      
    public Iterator getIterator()
    {
        return all_conflicts.iterator();
    }
    
    public TPFProjectFilter getParentFilter()
    {
        return parent_filter;
    }
    
    ///// PRIVATE METHODS
    
    private boolean isAllMessageForSameLocation()
    {
        // With zero or one conflict, the answer stays true without any comparison.
        boolean only_one_location = true;
        
        if(all_conflicts.size()>1)
        {            
            only_one_location = true;
            // Every later conflict is compared with the first one, not with its neighbour, and the
            // loop stops at the first host or folder that differs.
            ConnectionPath last_location = ((FilterStringUnResolvedConflict)all_conflicts.firstElement()).unaccesable_location;
            FilterStringUnResolvedConflict next_conflict;
            for(int i=1; i<all_conflicts.size(); i++)
            {
                next_conflict = (FilterStringUnResolvedConflict)all_conflicts.elementAt(i);
                if(!ConnectionPath.isSameHostName(last_location.getRemoteSystemName(), next_conflict.unaccesable_location.getRemoteSystemName()))
                {
                    only_one_location = false;
                    break;
                }
                else
                {
                    // The folder is compared only after the host names match, so a folder of the
                    // same name on another host still counts as a different location.
                    if(!ConnectionPath.isSameFolder(last_location.getPath(), next_conflict.unaccesable_location.getPath()))
                    {
                        only_one_location = false;
                        break;
                    }
                }
            }
        }
        
        return only_one_location;    
    }
    
    private Vector getAllAffectedHostNames()
    {
        // Host names are kept in first-seen order, which sets the order of the joined list in the
        // multi-host message.
        Vector all_host_names = new Vector();
        
        String next_host, next_existing_host;
        boolean already_added;
        FilterStringUnResolvedConflict next_conflict;
        for(int i=0; i<all_conflicts.size(); i++)
        {
            next_conflict = (FilterStringUnResolvedConflict)all_conflicts.elementAt(i);
            next_host = next_conflict.unaccesable_location.getRemoteSystemName();
            already_added = false;
            for(int j=0; j<all_host_names.size(); j++)
            {
                next_existing_host = (String)all_host_names.elementAt(j);
                // Matching uses ConnectionPath.isSameHostName rather than equals, so names that
                // helper treats as one host are listed once, under the first spelling seen.
                if(ConnectionPath.isSameHostName(next_host, next_existing_host))
                {
                    already_added = true;
                    break;
                }
            }
            
            if(!already_added)
            {
                all_host_names.addElement(next_host);
            }
        }
        
        return all_host_names;
    }
}
