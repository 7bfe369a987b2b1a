package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Moves both side-by-side trees to the next difference. diffPositions holds indexes into the
 * merged lists, and the left and right merged lists are parallel, so one index picks the matching
 * item on each side.
 */
public class CompareNextDiffAction extends Action {
	private ImageDescriptor _image = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/next_nav.gif"));
	private ImageDescriptor _dImage = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/next_nav_d.gif"));
	
	/**
	 * The scans in getNextDiffPosition assume these indexes are in ascending order.
	 */
	private ArrayList<Integer> diffPositions = new ArrayList<Integer>();
	/**
	 * Index into diffPositions, not into the merged lists. It starts at -1 so the first run moves
	 * it to 0.
	 */
	private int position;
	

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * [0] is the left tree, [1] the right.
	 */
	private TreeViewer[] treeViewers = new TreeViewer[2];
	
	
	
	private ArrayList<IReportItem> lMergedList;
	private ArrayList<IReportItem> rMergedList;

	public CompareNextDiffAction(TreeViewer[] viewers, ArrayList<Integer> diffPositions, ArrayList<IReportItem> lMergedList, ArrayList<IReportItem> rMergedList)
	{
		super(ReportResources.NEXT_DIFF);
		position = -1;
		
		this.diffPositions = diffPositions;
		treeViewers = viewers;
		
		this.lMergedList = lMergedList;
		this.rMergedList = rMergedList;
		
		// Starts disabled. shouldBeEnabled tells the owner when to enable it.
		setEnabled(false); 
	}

	public ArrayList<Integer> getDiffPositions() {
		return diffPositions;
	}

	/**
	 * Does not reset position; a new list is navigated from the old index unless setPosition is
	 * also called.
	 */
	public void setDiffPositions(ArrayList<Integer> diffPositions) {
		this.diffPositions = diffPositions;
	}

	public ArrayList<IReportItem> getlMergedList() {
		return lMergedList;
	}

	public void setlMergedList(ArrayList<IReportItem> lMergedList) {
		this.lMergedList = lMergedList;
	}

	public ArrayList<IReportItem> getrMergedList() {
		return rMergedList;
	}

	public void setrMergedList(ArrayList<IReportItem> rMergedList) {
		this.rMergedList = rMergedList;
	}

	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		return _dImage;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return _image;
	}

	@Override
	public void run() 
	{	
		int selPos = 0;
        
        // Advanced before any check, so it stays advanced even when run returns early.
        position++;

		IReportItem lSelItem = (IReportItem) ((TreeSelection)treeViewers[0].getSelection()).getFirstElement();
        IReportItem rSelItem = (IReportItem) ((TreeSelection)treeViewers[1].getSelection()).getFirstElement();
        
        //The compare object may become null when new compare operation is done.
        if ((diffPositions == null) || (lSelItem == null || rSelItem == null) && (position >= diffPositions.size())) {
        	this.setEnabled(false);
        	return;
        }
		
        // selPos is the later of the two selected positions, or the selected one if only one side
        // is selected.
        if (lSelItem == null) {
        	selPos = rSelItem == null ? 0 : rSelItem.getPosition();
        } else {
        	if (rSelItem != null) {
        		selPos = Math.max(lSelItem.getPosition(), rSelItem.getPosition());
        	} else {
        		selPos = lSelItem.getPosition();
        	}
        }    
        // Reconciles the stepped index with where the user has moved the selection.
        position = getNextDiffPosition(position, selPos); 
        
        // An index past the end means there is no later difference, and nothing is selected.
        if (position < diffPositions.size())
        {
        	
        	//Obtain the index of the next diff position on the merged report
        	int index = diffPositions.get(position).intValue();
        	
        	//Do a selection over the left side
        	IReportItem lItem = lMergedList.get(index);
        	// Walks up the parents, inserting each at the front, so the path runs root first. For
        	// example, C under B under A gives [A, B, C], which lets the viewer expand down to the
        	// item.
        	ArrayList<IReportItem> segment = new ArrayList<IReportItem>();
        	while ( lItem != null )
        	{
        		segment.add(0,lItem);
        		lItem = lItem.getParent();
        	}  
        	TreeSelection select = new TreeSelection(new TreePath(segment.toArray()));
            treeViewers[0].setSelection(select);
            
            //Do a selection over the right side 
        	IReportItem rItem = rMergedList.get(index);
        	ArrayList<IReportItem> segment2 = new ArrayList<IReportItem>();
        	while ( rItem != null )
        	{
        		segment2.add(0,rItem);
        		rItem = rItem.getParent();
        	}    
        	TreeSelection select2 = new TreeSelection(new TreePath(segment2.toArray()));
            treeViewers[1].setSelection(select2);
        	
            //Scroll the left tree so the selection sits a third of the way down
            Tree tree0 = treeViewers[0].getTree();
	    	// Reads the selection back to get the item's bounds. This assumes setSelection above
	    	// selected an item.
	    	TreeItem [] sItem = tree0.getSelection();
	    	Rectangle csRec = tree0.getParent().getBounds();
	    	// Scrolls so the selection sits a third of the way down. With a 300 px high parent,
	    	// middleHeight is 100; an item at y=250 makes the row at y=150 the top item. Items
	    	// already within the top third do not scroll.
	    	int middleHeight = csRec.height/3;
    	
	    	Rectangle rec = sItem[0].getBounds();
	    	if (rec.y - middleHeight > 0)
	    	{
	    		TreeItem topItem = tree0.getItem(new Point(0, rec.y - middleHeight));
	    		if (topItem != null)
	    			tree0.setTopItem(topItem);
	    	}
            
	    	//Scroll the right tree the same way
            Tree tree1 = treeViewers[1].getTree();
	    	// Same scrolling for the right tree.
	    	TreeItem [] sItem1 = tree1.getSelection();
	    	Rectangle csRec1 = tree1.getParent().getBounds();
	    	int middleHeight1 = csRec1.height/3;
    	
	    	Rectangle rec1 = sItem1[0].getBounds();
	    	if (rec1.y - middleHeight1 > 0)
	    	{
	    		TreeItem topItem = tree1.getItem(new Point(0, rec1.y - middleHeight1));
	    		if (topItem != null)
	    			tree1.setTopItem(topItem);
	    	}
        }
	}
	
	/**
	 * The argument is a merged-list index. Returns true if any diff lies strictly after it, and
	 * false for a null or empty list.
	 */
	public boolean shouldBeEnabled (int position){
		
		//Check if there is another diff position to navigate 
		if ((diffPositions == null) || (diffPositions.size() <=0))
		{
			return false;
		}
		
		//search for position in the arraylist
		for (int i=diffPositions.size()-1;i>=0;i--)
		{
			if (diffPositions.get(i).intValue() > position )
				return true;
		}
		
		//if reach here, then there is not a next diff pos, and the current pos is in the last diff pos in 
		//the arraylist
		return false;
	}
	
	/**
	 * Returns an index into diffPositions. A result equal to the list size means no later diff.
	 * For example, with [3, 8, 15], currentDiffPos 0 and selPos 10, the scan right gives 2 (merged
	 * 15). With currentDiffPos 2 and selPos 5, the scan left gives 1 (merged 8).
	 */
	private int getNextDiffPosition (int currentDiffPos, int selPos){
		
		int curPos = 0;
		
		if (diffPositions == null)
			return currentDiffPos;
		
		// the position of the changing line is out of the diffPositions list
		if (currentDiffPos >= diffPositions.size()) {
			// Past the end, the search restarts at the first diff after selPos. If none exists,
			// the out-of-range value is returned unchanged.
			for (int i = 0; i < diffPositions.size(); ++i) {
				if ((diffPositions.get(i)).intValue() > selPos) {
					// found the first diff record after the selection position
				    currentDiffPos = i;
				    break;
				}
			}
			return currentDiffPos;
		}	
		
		int start = currentDiffPos;
		
		curPos = (diffPositions.get(currentDiffPos).intValue());
						
		//if selected position equal current display position then it need not be changed.
		if (selPos == curPos) {
		    return currentDiffPos;
		    
		} else if (selPos < curPos) {
		    //search in left of diffPositions list. find first possible changing line
		    while ((diffPositions != null) 
		            && (start >= 0 && start < diffPositions.size()) 
		            && (selPos < diffPositions.get(start).intValue())) {
		        start--;    
		    }
	    	
		    // start below 0 means every diff lies after selPos, so the first one is used.
		    if (start < 0)
			    currentDiffPos = 0;
		    else
			    currentDiffPos = start + 1;
		} else {
		    //search in right of diffPositions list
		    while ((diffPositions != null) 
		            && (start < diffPositions.size())
		            && (selPos > diffPositions.get(start).intValue())) {
		        // Can reach the list size when every diff lies before selPos; run then skips
		        // selecting.
		        start++;
		    }
		    
		    currentDiffPos = start;
		}
		
		return currentDiffPos;
	}
	}
