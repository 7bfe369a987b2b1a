/*
 * Compares two lists of report items for the Eclipse range differencer and turns the result into a
 * tree of ReportDifference entries. rangesEqual decides item equality from the short name, the
 * parameter property names and, when the mode has bit 1 set, the OBJ/DISP value.
 * getBasicDifference splits every unchanged run into one entry per item, checks the parameter
 * values of each matched pair, and recurses into their children with the same mode. getDifference
 * then runs findPartialDifference on each top-level entry and reports progress through an optional
 * monitor, which must be attached first with addCompareProgressMonitor.
 */
package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.rangedifferencer.IRangeComparator;
import org.eclipse.compare.rangedifferencer.RangeDifference;
import org.eclipse.compare.rangedifferencer.RangeDifferencer;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.widgets.Display;

public class ReportComparator implements IRangeComparator {
	
	/**
	 * Mode values are tested as bit flags in rangesEqual: OBJDISP sets bit 1 and NAMEONLY sets
	 * none.
	 */
	public static final int NAMEONLY = 0;
	public static final int OBJDISP = 1;
	
	private List<IReportItem> items = new ArrayList<IReportItem>();
	
	private int compareMode;
	
	private ProgressMonitorPart _progressMonitor; 
	private int _progressBarTotalLength;

	/**
	 * The given list is kept by reference, not copied, so later changes to it change the ranges
	 * this comparator reports.
	 */
	public ReportComparator(List<IReportItem> itemList, int mode) {
		items = itemList;
		compareMode = mode;
		_progressMonitor = null;
	}
	
	public int getRangeCount() {
		return items.size();
	}
	
	/**
	 * A pair is equal only if the names match and both items have, or both lack, parameters. When
	 * both have them, the child lists must be the same size with matching property names in order.
	 * Values are not compared here, so pairs that differ only in values come out NOCHANGE and are
	 * flagged later by compareParameter.
	 */
	public boolean rangesEqual(int thisIndex, IRangeComparator other, int otherIndex) {
		ReportComparator otherComparator = (ReportComparator) other;
		String name1 = extractName(thisIndex);
		String name2 = otherComparator.extractName(otherIndex);
		boolean isEqual = name1.equals(name2);
		
		//check parameters/return value
		ReportProperty parms1 = extractParameter(thisIndex);
		ReportProperty parms2 = otherComparator.extractParameter(otherIndex);
		// Exactly one side has parameters, so the items differ whatever their names.
		if( (parms1 == null || parms2 == null) &&
		(!(parms1 == null && parms2 == null)) ) {
			return false;
		}
		
		if( (parms1 != null && parms2 != null) ){
		List<ReportProperty> parmList1 = parms1.getChildren();
		List<ReportProperty> parmList2 = parms2.getChildren();
		
		if(parmList1 != null && parmList2 != null){
			//both have parms/return value
			if(parmList1.size() != parmList2.size()){
				return false;
			} else {
				for( int i = 0 ; i < parmList1.size() ; i++ ) {
					isEqual = isEqual &&  
							  parmList1.get(i).getproperty().equals(parmList2.get(i).getproperty());
				}
				if(!isEqual){
					return isEqual;
				}
			}
		}else if((parmList1 != null && parmList2 == null)||(parmList1 == null && parmList2 != null)){
			return false;
		}
		} // end both have parms/return
		
		// still need to check objDisp attribute
		if( (compareMode & 1) != 0) {
			// With OBJDISP (1) the OBJ/DISP text must also match; NAMEONLY (0) skips this check.
			String objDisp1 = extractObjDisp(thisIndex);
			String objDisp2 = otherComparator.extractObjDisp(otherIndex);
			isEqual = isEqual && objDisp1.equals(objDisp2);
		}
		
		return isEqual;
	}

	/**
	 * Returning false makes the differencer compare every range pair.
	 */
	public boolean skipRangeComparison(int arg1, int arg2, IRangeComparator arg3) {
		return false;
	}

	
	/**
	 * Partial-difference work fills the last 20% of the progress bar: with a total of 100 and 10
	 * differences, each entry adds a step of 2.
	 */
	public ReportDifference[] getDifference( ReportComparator right )
	{
		ReportDifference [] differences = getBasicDifference(right);
		// A null result, which means one side was empty, becomes an empty array, so the loop is
		// skipped and the monitor is still closed.
		if( differences == null )
			differences = new ReportDifference[0];
		double step = (_progressBarTotalLength * 0.2) / differences.length;
		for( int i = 0 ; i < differences.length ; i ++ )
		{
			if( _progressMonitor != null )
				setCompareProgressMonitor(i, step );
			
			differences[i].findPartialDifference();
		}
		closeCompareProgressMonitor();
		
		return differences;
	}
	
	/**
	 * Must be called before getDifference; without it no progress is shown and closing does
	 * nothing.
	 */
	public void addCompareProgressMonitor( ProgressMonitorPart _monitor, int totalNumber )
	{
		_progressMonitor = _monitor;
		_progressBarTotalLength = totalNumber;
	}
	
	public void closeCompareProgressMonitor() {
		if(_progressMonitor != null){
			// syncExec blocks the calling thread until the UI thread has updated the monitor.
			Display.getDefault().syncExec(new Runnable(){
				
				public void run() {
					_progressMonitor.subTask( "100.0 %") ;
					_progressMonitor.done();
				}

			});
		}
	}
	
	public void setCompareProgressMonitor(int i, double step ) 
	{
		final int i1 = i;
		final double step1 = step;
		
		Display.getDefault().syncExec(new Runnable(){
			public void run() {
				try
				{
					// The percentage is truncated to one decimal place. With a total of 100, a
					// step of 2 and i of 5: (10 + 80) / 100 * 1000 = 900, which gives 90.0 %. This
					// phase starts the bar at 80%.
					double percent = (double)
					(int) (((i1 * step1) + (_progressBarTotalLength * 0.8)) / _progressBarTotalLength * 1000) / 10;
					// The step is truncated to an int, so a step under 1 adds no work.
					_progressMonitor.worked((int)step1 );
					_progressMonitor.subTask(new StringBuilder().append(percent).append(" %").toString());
				}
				catch( Exception e )
				{
					// _progressMonitor becomes disposed if the dialog box is cancelled while the compare
					// progress bar is being updated.  In this case, e is a NullPointerException and we
					// should just ignore it - but ONLY in this circumstance.
					if((!(_progressMonitor instanceof ProgressMonitorPart)) || !_progressMonitor.isDisposed()) {
						ReportPlugin.logError("Unexpected error updating monitor", e);
					}
				}
			}
		});
	}
	
	/**
	 * Returns null if either list is empty, so leaf items end up with null children.
	 */
	public ReportDifference[] getBasicDifference( ReportComparator right ) 
	{
		ReportComparator left = this;
		ReportDifference[] differences = null;
		
		if(left.getRangeCount() == 0 || right.getRangeCount() == 0) {
			return differences;
		}
		
		//get difference using basic method
		RangeDifference[] rangeDiff = RangeDifferencer.findRanges(left, right);
		
		// Each unchanged run counts one entry per left item and every other range counts as one.
		// For example, a NOCHANGE run of 3 followed by a CHANGE gives 4 entries.
		int newlen = 0;
		for(int i = 0; i < rangeDiff.length; i++) {
			if(rangeDiff[i].kind() == RangeDifference.NOCHANGE) 
				newlen += rangeDiff[i].leftLength();
			else
				newlen += 1;
		}
		
		//Create new adjusted array from the basic RangeDiff array
		differences = new ReportDifference[newlen];
		int m = 0;
		for(int i = 0; i < rangeDiff.length; i++) {
			if(rangeDiff[i].kind() == RangeDifference.NOCHANGE) {
				for(int j = 0; j < rangeDiff[i].leftLength(); j++) {
					// Each unchanged item becomes a one-item NOCHANGE entry at matching offsets on
					// both sides.
					differences[m] = new ReportDifference(RangeDifference.NOCHANGE, rangeDiff[i].rightStart() + j, 1, rangeDiff[i].leftStart() + j, 1);
					m++;
				}
			} else {
				differences[m] = new ReportDifference(rangeDiff[i]);
				m++;
			}
		}
		
		//examine changes again to find partial differences
		for(int i = 0; i < differences.length; i++) {
			if(differences[i].kind() == RangeDifference.NOCHANGE) {
				
				// check parameters/return value
				IReportItem leftItem = left.getItem(differences[i].leftStart());
				IReportItem rightItem = right.getItem(differences[i].rightStart());
					
				// if parmeters/return values are not equal, set the
				// parmEqual flag to false for both items
				if (!(compareParameter(leftItem, rightItem))) {
					// A NOCHANGE pair can still differ in parameter values. In that case the entry
					// and both items are marked as not parameter-equal, but the pair stays
					// unchanged.
					differences[i].setParmEqual(false);
					changeParmEqualFlag(leftItem, false);
					changeParmEqualFlag(rightItem, false);
				}
				
				// Only matched pairs are descended into; changed ranges get no children.
				ReportComparator left2 = 
						new ReportComparator(leftItem.getChildren(), compareMode);
				ReportComparator right2 = 
						new ReportComparator(rightItem.getChildren(), compareMode);
				differences[i].children = left2.getBasicDifference(right2);
			}
		}
		
		return differences;
	}
	
	/**
	 * Sets the parameter-equal flag on a function or macro item.
	 */
	public void changeParmEqualFlag(IReportItem item, boolean flag){
		if(item instanceof ReportFunctionItem) {
				((ReportFunctionItem)item).setParmEqualFlag(flag);
		}else if(item instanceof ReportMacroItem){
			((ReportMacroItem)item).setParmEqualFlag(flag);
		}
	}
	
	
	/**
	 * Compares the parameter/return value between two items.
	 *  
	 * @param item1		- First Item
	 * @param item2		- Second Item
	 * @return boolean - parameters are equal?
	 */
	private boolean compareParameter(IReportItem item1, IReportItem item2) {

		// Compares parameter values index by index and records each differing index on the item
		// through addParmDiffer. When only one side has parameters, every index of that side is
		// recorded.
		String value1 = null;
		String value2 = null;
		boolean result = true;

		// get parameters/return value
		ReportProperty parms1 = extractParameter(item1);
		ReportProperty parms2 = extractParameter(item2);

		if ( (parms1 != null) && (parms2 != null)  ) {
			
			List<ReportProperty> parmList1 = parms1.getChildren();
			List<ReportProperty> parmList2 = parms2.getChildren();
			
			if (parmList1 != null && parmList2 != null) {
				
				// both have parms/return value
				for (int i = 0; i < parmList1.size(); i++) {

					// parm/return value
					value1 = parmList1.get(i).getValue();
					// parmList2 is indexed using parmList1's size, which holds because rangesEqual
					// only matches pairs whose lists are the same size. A null and a non-null
					// value count as different; two nulls count as equal.
					value2 = parmList2.get(i).getValue();
					if ( ((value1 != null) && (value2 != null) &&
						  (!(value1.equals(value2)))) ||
						 ((value1 == null) && (value2 != null)) ||
						 ((value1 != null) && (value2 == null)) ) {
					
						addParmDiffer(item1, i);
						addParmDiffer(item2, i);
						result = false;
					}
				}
				
				if (!result) {
					return result;
				}
			}
			
			// one but not both have parms/return value
			if ((parmList1 != null) && (parmList2 == null)) {
				
				for (int j = 0; j < parmList1.size(); j++) {

					// mark the parm/return value that differs
					addParmDiffer(item1, j);
				}
				return false;
				
			} else if ((parmList1 == null) && (parmList2 != null)) {
				
				for (int k = 0; k < parmList2.size(); k++) {

					// mark the parm/return value that differs
					addParmDiffer(item2, k);
				}

				return false;
			}
		} // end both

		else if ( (parms1 != null) && (parms2 == null) ) {
			
			List<ReportProperty> parmList1 = parms1.getChildren();
			
			if (parmList1 != null) {
				
				for (int j = 0; j < parmList1.size(); j++) {

					// mark the parm/return value that differs
					addParmDiffer(item1, j);
				}
				return false;
			}
			return false;
		}

		else if ( (parms1 == null) && (parms2 != null) ) {
			
			List<ReportProperty> parmList2 = parms2.getChildren();
			
			if (parmList2 != null) {
				
				for (int k = 0; k < parmList2.size(); k++) {

					// mark the parm/return value that differs
					addParmDiffer(item2, k);
				}

				return false;
			}
			return false;
		}
		
		return result;
	}

	public IReportItem getItem(int index) {
		return items.get(index);
	}

	/**
	 * Functions and macros are matched on their short name and any other item on its full name, so
	 * blank items all compare equal by name.
	 */
	public String extractName(int index) {
		IReportItem item = items.get(index);
		if(item instanceof ReportFunctionItem) {
			return ((ReportFunctionItem)item).getShortName();
		} else if(item instanceof ReportMacroItem) {
			return ((ReportMacroItem)item).getShortName();
		} else {
			return item.getName();
		}
	}
	
	public String extractObjDisp(int index) {
		IReportItem item = items.get(index);
		return item.getObjDisp();
	}
	
	private void addParmDiffer(IReportItem item, int index) {
		if(item instanceof ReportFunctionItem) {
			((ReportFunctionItem)item).addParmDiffs(index);
		} else if(item instanceof ReportMacroItem) {
			((ReportMacroItem)item).addParmDiffs(index);
		}
	}
	
	/**
	 * Items other than functions and macros have no parameters, and rangesEqual treats that as
	 * matching only another item without parameters.
	 */
	public ReportProperty extractParameter(int index) {
		IReportItem item = items.get(index);
		if(item instanceof ReportFunctionItem) {
			return ((ReportFunctionItem)item).getParameters(((ReportFunctionItem)item).getParameters());
		} else if(item instanceof ReportMacroItem) {
			return ((ReportMacroItem)item).generateParameters();
		} else {
			return null;
		}
	}
	
	public ReportProperty extractParameter(IReportItem item) {
		if(item instanceof ReportFunctionItem) {
			return ((ReportFunctionItem)item).getParameters(((ReportFunctionItem)item).getParameters());
		} else if(item instanceof ReportMacroItem) {
			return ((ReportMacroItem)item).generateParameters();
		} else {
			return null;
		}
	}

}
