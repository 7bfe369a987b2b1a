/*
 * Holds a process id and its parent's id and searches a list for related pairs by string
 * comparison, skipping any element that is not a pair.
 */
package com.ibm.tpf.connectionmgr.job;

import java.util.ArrayList;

public class PID_PPIDPair
{
	private final String pid;
	private final String ppid;
	
	public PID_PPIDPair(String pidStr, String ppidStr){
		pid = pidStr;
		ppid = ppidStr;
	}
	
	public PID_PPIDPair findParent(ArrayList set)
	{
		for(int i = 0; i < set.size(); i++)
		{
			Object obj = set.get(i);
			// Returns the first pair whose pid equals this ppid, or null if none matches.
			if (obj instanceof PID_PPIDPair && ((PID_PPIDPair)obj).pid.equals(ppid) )
				return (PID_PPIDPair)obj;
		}
		return (PID_PPIDPair) null;
	}
	
	public PID_PPIDPair[] findChildren(ArrayList set){
		return findRelatives(set, true);
	}
	
	public PID_PPIDPair[] findPeers(ArrayList set){
		return findRelatives(set, false);
	}

	private PID_PPIDPair[] findRelatives(ArrayList set, boolean childOnly)
	{
		ArrayList results = new ArrayList();
		for(int i = 0; i < set.size(); i++)
		{
			Object obj = set.get(i);
			if (obj instanceof PID_PPIDPair) {
				// Children have this pid as their ppid; peers share this ppid, which includes this
				// pair itself when it is in the list.
				if ( childOnly && ((PID_PPIDPair)obj).ppid.equals(pid) ) results.add(obj);
				else if ( !childOnly && ((PID_PPIDPair)obj).ppid.equals(ppid) ) results.add(obj);
			}
		}
		return (PID_PPIDPair[]) results.toArray(new PID_PPIDPair[0]);
	}

	public String getPid() {
		return pid;
	}
}
