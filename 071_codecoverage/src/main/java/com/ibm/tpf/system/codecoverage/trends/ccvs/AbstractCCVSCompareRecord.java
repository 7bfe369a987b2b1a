package com.ibm.tpf.system.codecoverage.trends.ccvs;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;

import java.util.HashMap;
import java.util.Vector;

/**
 * Implementation of common methods for Module, Object, Function records within 
 * the CCVSCompareResultsFile model.
 * 
 */
public abstract class AbstractCCVSCompareRecord implements ICCVSCompareRecord {

	private String    name;
	/**
	 * Size, size decorator, source, source decorator, session and results file vectors are
	 * parallel. Entry i of each belongs to the same session, so callers add one of each per
	 * session, in the same order.
	 */
	private Vector<Integer> sizePct;
	private Vector<String>  sizeDecorator;
	private Vector<Integer> sourcePct;
	private Vector<String>  sourceDecorator;
	private Vector<CCVSResultsFile>  resultsFiles;
	private Vector<Integer> sessions;
	private HashMap<Integer, Integer> sessionToIndex;
	/**
	 * Sentinel below any real percent, so the first value added always becomes the max.
	 */
	private int maxSizePctVal = -10000;
	private int maxSourcePctVal = -10000;
	
	public AbstractCCVSCompareRecord(String name)
	{
		this.name = name;
		sizePct = new Vector<Integer>();
		sizeDecorator = new Vector<String>();
		sourcePct = new Vector<Integer>();
		sourceDecorator = new Vector<String>();
		resultsFiles = new Vector<CCVSResultsFile>();
		sessions = new Vector<Integer>();
		sessionToIndex = new HashMap<Integer, Integer>();
	}
	
	public String getName()
	{
		return name;
	}
	
	public void addSizePct(int szPct, int session, CCVSResultsFile resultsFile)
	{
		sizePct.add(Integer.valueOf(szPct));
		maxSizePctVal = Math.max(maxSizePctVal, szPct);
		sessions.add(session);
		resultsFiles.add(resultsFile);
		// A repeated session id is remapped to its newest slot, and the older slot stays in the
		// vectors.
		sessionToIndex.put(session, sizePct.size()-1);
	}
	
	/**
	 * Returns the live vector, not a copy, and changes made through it do not update
	 * sessionToIndex.
	 */
	public Vector<Integer> getSessionIDs()
	{
		return sessions;
	}
	
	private int getSessionIndex(int session)
	{
		//This is the value we want to use as an index into the
		//vectors for this object. This method should return 
		//MAX_INT if a session is provided that is not recorded.
		//We use this value to allow a (-1,-1) covered data
		//condition to be represented below.
		int index = Integer.MAX_VALUE;
		Integer ind = sessionToIndex.get(session);
		if (ind!=null) index = ind;
		return index;
	}
	
	public int getSizePct(int session)
	{
		int result = -1;
		if (session>=0){ //-1 is a special session to indicate (-1,-1), non compileable code
			// An unknown session maps to Integer.MAX_VALUE, which fails the size check and gives
			// -1.
			int index = getSessionIndex(session);
			if (index<sizePct.size())
			{
				result = sizePct.elementAt(index).intValue();
			}
		}
		return result;
	}
	
	/**
	 * The index must not be negative, since only the upper bound is checked.
	 */
	public int getSizePctAtIndex(int index)
	{
		int result = -1;
		if (index<sizePct.size())
		{
			result = sizePct.elementAt(index).intValue();
		}
		return result;
	}
	
	/**
	 * True when at least one decorator is non-null and blank after trimming. An empty vector gives
	 * false.
	 */
	private boolean anyRealData(Vector<String> decorator)
	{
		boolean anyRealData = false;
		for (int i=0;i<decorator.size();i++)
		{
			if ((decorator.elementAt(i)!=null) && (decorator.elementAt(i).trim().length()==0)){
				anyRealData = true;
			}
		}
		return anyRealData;
	}
	
	public int getMaxSizePct()
	{
		/* we want to return the max percent for size
		 * if all the tracked sessions are "missing" (contain decorator values), then
		 * we want to return a very low value so this module for the current session
		 * doesn't set the max size for the whole graph.
		 */
		if(!anyRealData(sizeDecorator)){
			return -10000;
		}
		else return maxSizePctVal;
	}
	
	public void addSizeDecorator(String szDecorator)
	{
		sizeDecorator.add(szDecorator);
	}
	
	public String getSizeDecorator(int session)
	{
		String result = null;
		if (session>=0){ //-1 is a special session to indicate (-1,-1), non compileable code
			int index = getSessionIndex(session);
			if (index<sizeDecorator.size()){
				result = sizeDecorator.elementAt(index);
			}
		}
		return result;
	}
	
	public void addSourcePct(int srcPct)
	{
		sourcePct.add(Integer.valueOf(srcPct));
		maxSourcePctVal = Math.max(maxSourcePctVal, srcPct);
	}
	
	public int getSourcePct(int session)
	{
		int result = -1;
		if (session>=0){ //-1 is a special session to indicate (-1,-1), non compileable code
			int index = getSessionIndex(session);
			if (index<sourcePct.size())
			{
				result = sourcePct.elementAt(index).intValue();
			}
		}
		return result;
	}
	
	public int getSourcePctAtIndex(int index)
	{
		int result = -1;
		if (index<sourcePct.size())
		{
			result = sourcePct.elementAt(index).intValue();
		}
		return result;
	}
	
	public int getMaxSrcPct()
	{
		/* we want to return the max percent for source
		 * if all the tracked sessions are "missing" (contain decorator values), then
		 * we want to return a very low value so this module for the current session
		 * doesn't set the max source for the whole graph.
		 */
		if(!anyRealData(sourceDecorator)){
			return -10000;
		}
		else return maxSourcePctVal;
	}
	
	public void addSourceDecorator(String srcDecorator)
	{
		sourceDecorator.add(srcDecorator);
	}
	
	public String getSourceDecorator(int session)
	{
		String result = null;
		if (session>=0){ //-1 is a special session to indicate (-1,-1), non compileable code
			int index = getSessionIndex(session);
			if (index<sourceDecorator.size()){
				result = sourceDecorator.elementAt(index);
			}
		}
		return result;
	}
	
	/**
	 * Using the Source or Size indication provided by the isSize parameter, and the index provided using the session id or index id,
	 * compute the appropriate delta value between the currently tracked session and the previous session. If the currently tracked
	 * session is the first session the delta value will be the pct value for that session. If a decorator value is present on the 
	 * current or previous session's data then the pct of the other session is used as a delta value.
	 * @param input session id or index of current session
	 * @param isSize true if Size values should be returned
	 * @param mapToIndex true if session IDs should be used to map the index
	 * @return delta value of tracking between prev/current value (see description for details)
	 */
	private int computeDelta(int input, boolean isSize, boolean mapToIndex)
	{
		//default value is not found
		int result = -1;
		//set up the index we want to use to get the data
		int index = -1;
		// Only session ids of zero or above are mapped. An unknown id gives Integer.MAX_VALUE and so the
		// -1 result.
		if(mapToIndex){
			if (input >= 0) index = getSessionIndex(input);
		}
		else index = input; //we are just using index
		
		if (index>=0)
		{
			Vector<Integer> vec = (isSize ? sizePct : sourcePct);
			Vector<String> decorator = (isSize ? sizeDecorator : sourceDecorator);
			
			//as long as the index is not 0 and is less than the vector size, we can compute a value
			//don't bother with sessions of -1 -- those we know could not be compiled
			if (((index < vec.size()) && (index > 0)))
			{
				// Example: prev 45 and cur 60 with no decorators gives 15. If cur is decorated the
				// result is 45, and if only prev is decorated it is 60.
				int curPct = vec.elementAt(index).intValue();
				int prevPct = vec.elementAt(index-1).intValue();
				String curDec = decorator.elementAt(index);
				String prevDec = decorator.elementAt(index-1);
				//if either prev or cur has a decorator (not null and len > 0) then delta is the other session's value
				if ((curDec!=null) && (curDec.trim().length()>0))
					result = prevPct;
				else if ((prevDec!=null) && (prevDec.trim().length()>0))
					result = curPct;
				else
					result = curPct - prevPct;
			}
			else if ((index < vec.size()) && (index==0))
			{
				// The first slot has no predecessor, so its own percent is the delta.
				result = vec.elementAt(0);
			}
		}
		return result;
	}
	
	public int getSizeDeltaFrom(int session)
	{
		return computeDelta(session, true, true);
	}
	
	public int getSourceDeltaFrom(int session)
	{
		return computeDelta(session, false, true);
	}
	
	public int getSizeDeltaFromIndex(int index)
	{
		return computeDelta(index, true, false);
	}
	
	/**
	 * Uses raw adjacent differences without looking at decorators. Example: [40, 55, 50] gives
	 * max(15, -5) = 15. One entry gives that entry, and none gives -10000.
	 */
	public int getMaxSizeDelta() {
		int result = -10000;
		if(!anyRealData(sizeDecorator)){
			return -10000;
		}
		else{

			if (sizePct.size()>1){
				for (int i=1;i<sizePct.size();i++){
					result = Math.max(result, sizePct.elementAt(i) - sizePct.elementAt(i-1));
				}
			}
			else if (sizePct.size()>0){//special treatment for the initial session results
				result = sizePct.elementAt(0); //we don't have anything to compare it to, so the max is its percent
			}
		}
		return result;
	}

	public int getSourceDeltaFromIndex(int index)
	{
		return computeDelta(index, false, false);
	}
	
	public int getMaxSourceDelta() {
		
		int result = -10000;
		if(!anyRealData(sourceDecorator)){
			return -10000;
		}
		else{
			if (sourcePct.size()>1){ //we'll just do this iteration if we actually have multiple samples
				for (int i=1; i<sourcePct.size(); i++){
					result = Math.max(result, sourcePct.elementAt(i) - sourcePct.elementAt(i-1));
				}
			}
			//otherwise we leave the result as -10000
			else if (sourcePct.size()>0){//special treatment for the initial session results
				result = sourcePct.elementAt(0); //we don't have anything to compare it to, so the max is its percent
			}
		}
		
		return result;
	}
	
	public int getNumSizeValues()
	{
		int result = 0;
		if (sizePct!=null){
			result = sizePct.size();
		}
		return result;
	}
	
	public int getNumSourceValues()
	{
		int result = 0;
		if (sourcePct!=null){
			result = sourcePct.size();
		}
		return result;
	}
	
	public String getSizeDecoratorAtIndex(int index)
	{
		String result = null;
		if (index<sizeDecorator.size()){
			result = sizeDecorator.elementAt(index);
		}
		return result;
	}
		
	public String getSourceDecoratorAtIndex(int index)
	{
		String result = null;
		if (index<sourceDecorator.size()){
			result = sourceDecorator.elementAt(index);
		}
		return result;
	}
	
	public CCVSResultsFile getCCVSResultsFile(int session)
	{
		CCVSResultsFile result = null;
		if (session>=0){ //-1 is a special session to indicate (-1,-1), non compileable code
			int index = getSessionIndex(session);
			if (index<resultsFiles.size()){
				result = resultsFiles.elementAt(index);
			}
		}
		return result;
	}
	
	public Vector<String> getSourceDecorators(){
		return sourceDecorator;
	}
	
	/**
	 * Walks by session count, so every parallel vector must hold at least that many entries or
	 * elementAt throws.
	 */
	public String toString(String indent){
		StringBuffer buf = new StringBuffer();
		buf.append(indent).append("Name: " + name).append("\n");
		buf.append(indent).append("Num sessions: " + sessions.size()).append("\n");
		for (int i=0;i<sessions.size();i++){
			buf.append(indent).append("Session ID: " + sessions.elementAt(i)).append("\n");
			buf.append(indent).append("Size %: " + sizePct.elementAt(i)).append("\n");
			buf.append(indent).append("Size decorator: " + sizeDecorator.elementAt(i)).append("\n");
			buf.append(indent).append("Source %: " + sourcePct.elementAt(i)).append("\n");
			buf.append(indent).append("Source decorator: " + sourceDecorator.elementAt(i)).append("\n");
			buf.append(indent).append("************************\n");
		}
		return buf.toString();
	}
	
	/**
	 * The hash follows the record name only, so it stays the same when data is added.
	 */
	@Override
	public int hashCode(){
		return (name == null) ? 0 : name.hashCode();
	}
}
