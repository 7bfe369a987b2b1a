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
 * Steps both compare tree viewers back to the previous difference. Each entry of diffPositions is
 * an index into both merged lists, so one index selects the matching row on each side.
 */
public class ComparePrevDiffAction extends Action {

    private ArrayList<Integer> diffPositions = new ArrayList<Integer>();
    /**
     * Index into diffPositions of the difference last shown. -1 means none has been shown yet.
     */
    private int position;
    /**
     * @return the diffPositions
     */
    public ArrayList<Integer> getDiffPositions() {
    
        return diffPositions;
    }

    /**
     * @param diffPositions the diffPositions to set
     */
    public void setDiffPositions(ArrayList<Integer> diffPositions) {
    
        this.diffPositions = diffPositions;
    }
    private ImageDescriptor          _image              = ImageDescriptor
            .createFromURL(ReportPlugin.getDefault().getBundle()
                    .getEntry("icons/obj16/prev_nav.gif")); //$NON-NLS-1$
    private ImageDescriptor          _dImage             = ImageDescriptor
            .createFromURL(ReportPlugin.getDefault().getBundle()
                    .getEntry("icons/obj16/prev_nav_d.gif")); //$NON-NLS-1$
    /**
     * @return the lMergedList
     */
    public ArrayList<IReportItem> getlMergedList() {
    
        return lMergedList;
    }

    /**
     * @param lMergedList the lMergedList to set
     */
    public void setlMergedList(ArrayList<IReportItem> lMergedList) {
    
        this.lMergedList = lMergedList;
    }

    /**
     * @return the rMergedList
     */
    public ArrayList<IReportItem> getrMergedList() {
    
        return rMergedList;
    }

    /**
     * @param rMergedList the rMergedList to set
     */
    public void setrMergedList(ArrayList<IReportItem> rMergedList) {
    
        this.rMergedList = rMergedList;
    }

    private TreeViewer[]             treeViewers = new TreeViewer[2];
    private ArrayList<IReportItem>   lMergedList;
    private ArrayList<IReportItem>   rMergedList;

    /**
     * Constructor, taking in the tree viewers, the difference positions and
     * the merged lists of both sides.
     * 
     * @param viewers
     *            the tree viewers being compared
     * @param diffPositions
     *            the difference position ArrayList
     * @param l
     *            the left merged list
     * @param r
     *            the right merged list
     */
    public ComparePrevDiffAction(TreeViewer[] viewers,
            ArrayList<Integer> diffPositions, ArrayList<IReportItem> l,
            ArrayList<IReportItem> r) {
        super(ReportResources.PREV_DIFF); //$NON-NLS-1$
        this.diffPositions = diffPositions;
        this.treeViewers = viewers;
        this.lMergedList = l;
        this.rMergedList = r;
        // Starting at -1 makes the first run search from the current selection. The action stays
        // disabled until a caller enables it.
        this.position = -1;
        this.setEnabled(false);
    }

    public ImageDescriptor getDisabledImageDescriptor() {
        return _dImage;
    }

    public ImageDescriptor getImageDescriptor() {
        return _image;
    }

    @Override
    public void run() {
        // Viewer 0 is the left side and viewer 1 is the right side, so both are required.
        if (this.treeViewers == null || this.treeViewers.length < 2) {
            return;
        }
        // get current position from the selections of both sides
        int selPos = 0;
        IReportItem lSelItem = (IReportItem) ((TreeSelection) this.treeViewers[0]
                .getSelection()).getFirstElement();
        IReportItem rSelItem = (IReportItem) ((TreeSelection) this.treeViewers[1]
                .getSelection()).getFirstElement();
        // With nothing selected and no difference visited there is no reference point, so nothing
        // happens.
        if (lSelItem == null && rSelItem == null && position < 0){
            return;
        }
        // The reference is the smaller of the two selected positions, or the selected one if only
        // one side is selected. Otherwise it is 0.
        if (lSelItem == null){
            selPos = (rSelItem == null)?0:rSelItem.getPosition();
        }else{
            if (rSelItem != null){
                selPos = Math.min(lSelItem.getPosition(), rSelItem.getPosition());
            }else{
                selPos = lSelItem.getPosition();
            }
        }
        
        // we use the current and the selected position to find the previous one
        position = getPrevDiffPosition(position, selPos);
        if (position < 0 || diffPositions == null || position >= diffPositions.size()){
            return;
        }
        int index = diffPositions.get(position);
        // move to the correct place.
        IReportItem lItem = null;
        // The index may lie past the end of one side's list. That side then gets an empty path.
        if (lMergedList != null && index < lMergedList.size()){
            lItem = lMergedList.get(index);
        }
        ArrayList<IReportItem> segment = new ArrayList<IReportItem>();
        // Walks up the parents, inserting each at the front, so the path runs from the root down.
        // For example, C under B under A gives [A, B, C].
        while (lItem != null){
            segment.add(0, lItem);
            lItem = lItem.getParent();
        }
        TreeSelection select = new TreeSelection(new TreePath(segment.toArray()));
        if (treeViewers[0] != null && select != null){
            treeViewers[0].setSelection(select);
        }
        IReportItem rItem = null;
        if (rMergedList != null && index < rMergedList.size()){
            rItem = rMergedList.get(index);
        }
        segment = new ArrayList<IReportItem>();
        while (rItem != null){
            segment.add(0, rItem);
            rItem = rItem.getParent();
        }
        select = new TreeSelection(new TreePath(segment.toArray()));
        if (treeViewers[1] != null && select != null){
            treeViewers[1].setSelection(select);
        }
        
        // Scrolls so the selected row sits about a third of the way down. A parent height of 300
        // gives 100, so a row at y=250 makes the row at y=150 the top item. This only happens when
        // the row is more than that distance down.
        if (this.treeViewers[0] != null && treeViewers[0].getTree() != null){
            Tree tree0= treeViewers[0].getTree();
            TreeItem[] sItem = tree0.getSelection();
            Rectangle csRec = tree0.getParent().getBounds();
            int middleHeight = csRec.height / 3;
            Rectangle rec = sItem.length > 0 ? sItem[0].getBounds() : new Rectangle(0, 0, 0, 0);
            if (rec.y- middleHeight >0){
                TreeItem topItem = tree0.getItem(new Point(0, rec.y - middleHeight));
                if (topItem != null){
                    tree0.setTopItem(topItem);
                }
            }
        }
        if (this.treeViewers[1] != null && treeViewers[1].getTree() != null){
            Tree tree1= treeViewers[1].getTree();
            TreeItem[] sItem1 = tree1.getSelection();
            Rectangle csRec1 = tree1.getParent().getBounds();
            int middleHeight = csRec1.height / 3;
            Rectangle rec1 = sItem1.length > 0 ? sItem1[0].getBounds() : new Rectangle(0, 0, 0, 0);
            if (rec1.y - middleHeight > 0){
                TreeItem topItem = tree1.getItem(new Point(0, rec1.y - middleHeight));
                if (topItem != null){
                    tree1.setTopItem(topItem);
                }
            }
        }
    }

    /**
     * Test if this action should be enable
     * 
     * @param position
     *            -the position.
     * @return true if enabled false otherwise
     */
    public boolean shouldBeEnabled(int position) {
        // True when any difference index is strictly below position. Every entry is scanned, so no
        // order is assumed. A null or empty list gives false.
        if (diffPositions != null && diffPositions.size() > 0) {
            // if we have any before the current item
            for (int i = 0; i < diffPositions.size(); i++) {
                if (diffPositions.get(i) < position) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /*
     * Finds the index of the previous difference. Uses a linear search from
     * the selected position if no difference has been visited yet.
     */
    private int getPrevDiffPosition(int currentDiffPos, int selPos) {
        if (diffPositions == null) {
            return currentDiffPos;
        }

        // On the first move this picks the last difference strictly before selPos. With [3,7,12],
        // selPos 8 gives 1 and selPos 3 gives -1.
        if (currentDiffPos < 0) {
            // we haven't moved yet.
            // so move to the previous before this

            for (int i = 0; i < diffPositions.size(); i++) {
                if (diffPositions.get(i) >= selPos) {
                    return i - 1;
                }
            }
            return diffPositions.size() - 1;
        }
        int start = currentDiffPos;
        int curPos = currentDiffPos;
        // If currentDiffPos is out of range, the index itself is compared with selPos.
        if (currentDiffPos < diffPositions.size()){
            curPos = diffPositions.get(currentDiffPos);
        }
        // If the selection is still on the current difference, step back one. This can return -1.
        if(selPos == curPos){
            return currentDiffPos - 1;
        }
        // If the selection moved above the current difference, walk back to the last one at or
        // before selPos. With [3,7,12], current 2 and selPos 5 give 0.
        if (selPos < curPos){
            while(diffPositions != null && start < diffPositions.size() && start >=0 && selPos < diffPositions.get(start)){
                start --;
            }
            if(start < 0){
                return -1;
            }
  
            return (start);
        }
        // If the selection moved below, walk forward and then step back to the last difference
        // strictly before selPos. With [3,7,12], current 0 and selPos 10 give 1. Running off the
        // end gives size-1.
        while(diffPositions != null && start < diffPositions.size() &&selPos > diffPositions.get(start)){
            start ++;
        }
        
        return (start-1);    
    }

}
