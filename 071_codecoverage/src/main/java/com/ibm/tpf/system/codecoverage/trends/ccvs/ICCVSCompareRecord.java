/*
 * Contract for one coverage record across compared sessions. It covers parallel size and source
 * series, readable by session id or by position, along with their decorators, step-to-step deltas
 * and maximums.
 */
package com.ibm.tpf.system.codecoverage.trends.ccvs;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;

import java.util.Vector;

/**
 * Interface composing records from CCVS results files.
 * 
 */
public interface ICCVSCompareRecord {
	public String getName();
	public int getNumSizeValues();
	public int getNumSourceValues();
	/**
	 * Only size values are tied to a session id and results file. Source values and both decorator
	 * lists are appended without an id and line up with them by position.
	 */
	public void addSizePct(int szPct, int session, CCVSResultsFile resultsFile);
	public int getSizePct(int session);
	public int getSizePctAtIndex(int index);
	public int getMaxSizePct();
	public void addSizeDecorator(String szDecorator);
	public String getSizeDecorator(int session);
	public String getSizeDecoratorAtIndex(int index);
	public int getMaxSrcPct();
	public void addSourcePct(int srcPct);
	public int getSourcePct(int session);
	public int getSourcePctAtIndex(int index);
	public void addSourceDecorator(String srcDecorator);
	public String getSourceDecorator(int session);
	public String getSourceDecoratorAtIndex(int index);
	/**
	 * The From methods take a session id and the FromIndex methods a position. Both return -1 when
	 * nothing matches.
	 */
	public int getSizeDeltaFrom(int session);
	public int getSourceDeltaFrom(int session);
	public int getSizeDeltaFromIndex(int index);
	public int getMaxSizeDelta();
	public int getSourceDeltaFromIndex(int index);
	public int getMaxSourceDelta();
	public CCVSResultsFile getCCVSResultsFile(int session);
	public Vector<String> getSourceDecorators();
}
