/*
 * Moves the selected merge difference and scrolls the input and output panels to match. Each
 * navigation method returns at once when there are no differences, stores the current index as the
 * previous one in MergeUIStatus, and works out a new index. setFlagsAndPaint then stores the new
 * index, repaints either the composite input panel or the split panels, and repaints the output
 * panel. It finishes by updating the status bar and the prev/next actions. homeDifference and
 * endDifference only scroll and leave the index alone.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.MergeUIStatus;

/**
 * This class contains all the methods to navigate between the different differences in the panels.
 * There are 2 views
 *    1. Composite Input View 
 *    2. Diff View
 *    
 *    Navigate apply to both views.
 */
public class Navigate
{
   /**
    * Kept so that every repaint can end by refreshing the merge actions.
    */
   private MergeUI mergeUI;
   
   private MergeUIStatus mUIStatus;
   private MergeDialogParams mdParams;
   private MergeUIParams mUIParams;
   private StatusBar statusBar;
    
   private InputAllPanel inputAllPanel;
   private OutputPanel outputPanel;
   private InputSplitPanelZero inputSplitPanelZero;
   private InputSplitPanelOne inputSplitPanelOne;
   private InputSplitPanelTwo inputSplitPanelTwo;
    
    public Navigate(MergeUI mg)
    {
        mergeUI = mg;

        mUIStatus = mg.getMergeUIStatus();
        outputPanel = mg.getOutputPanel();
        // The casts require the split-panel vector to hold these three panel types at indexes 0, 1
        // and 2. The references are cached once here.
        inputSplitPanelZero = (InputSplitPanelZero)mg.getInputSplitPanels().elementAt(0);
        inputSplitPanelOne = (InputSplitPanelOne)mg.getInputSplitPanels().elementAt(1);
        inputSplitPanelTwo = (InputSplitPanelTwo)mg.getInputSplitPanels().elementAt(2);
        inputAllPanel = mg.getInputAllPanel();
        
        mdParams = mg.getMergeDialogParams();
        mUIParams = mg.getMergeUIParams();
        statusBar = mg.getStatusBar();
    }

    
    /**************************************************************************************
     *  Diff Methods start here 
     **************************************************************************************/
    
    /**
     *  Get Next Difference
     */
    public void nextDifference()
    {
        // With no differences there is nothing to select, and lastDifference would otherwise
        // compute index -1.
        if(mUIParams.totalDifferences == 0)
            return;
        int prevPos = mUIStatus.getCurrentDiff();
        mUIStatus.setPreviousDiff(prevPos);
        int currPos = prevPos + 1;
        // Example: with 5 differences and the current one at 4, currPos becomes 5, which is at
        // least 5, so it drops back to 4. The last difference stays selected and is repainted.
        if( currPos >= mUIParams.totalDifferences )
            currPos--;
        setFlagsAndPaint( prevPos , currPos, false );
    }
    
    
    /**
     *  Get Previous Difference
     */
    public void previousDifference()
    {
        if( mUIParams.totalDifferences == 0)
            return ;
        int prevPos = mUIStatus.getCurrentDiff();
        mUIStatus.setPreviousDiff(prevPos);
        int currPos = prevPos - 1 ;
        // Example: at index 0, currPos becomes -1 and is clamped back to 0.
        if( currPos  < 0)
            currPos  = 0 ;
        setFlagsAndPaint( prevPos , currPos, false );
    }
    
    
    /**
     * Select the first difference
     */
    public void firstDifference()
    {
        if( mUIParams.totalDifferences == 0)
            return ;
        int prevPos = mUIStatus.getCurrentDiff();
        mUIStatus.setPreviousDiff(prevPos);
        int currPos = 0 ;
        setFlagsAndPaint( prevPos , currPos, false );
    }
    
    /**
     * Select last difference
     */
    public void lastDifference()
    {
        if(mUIParams.totalDifferences == 0)
            return;
        int prevPos = mUIStatus.getCurrentDiff();
       mUIStatus.setPreviousDiff(prevPos);
        // Example: 5 differences give index 4.
        int currPos = mUIParams.totalDifferences - 1;
        setFlagsAndPaint( prevPos , currPos, false );
    }
    
    /**
     * Go to particular Difference
     * 
     * @param goTo
     * @param repaintDiffAndBelowOnlyForOutput
     */
    public void gotoDifference( int goTo, boolean repaintDiffAndBelowOnlyForOutput)
    {        
        if (mUIParams.totalDifferences == 0)  
            return;
        int prevPos = mUIStatus.getCurrentDiff();
        mUIStatus.setPreviousDiff(prevPos);
        // Unlike the stepping methods, goTo is used as given, so the caller picks the target
        // index. The output-repaint flag is passed on to setFlagsAndPaint.
        int currPos = goTo;          
        setFlagsAndPaint (prevPos, currPos, repaintDiffAndBelowOnlyForOutput);
    }
    
    /* 
     * Scrolls the panels to show the current difference
     */
   public void homeDifference()
   {
      if (mUIParams.totalDifferences == 0)
      {
         return;
      }

      // Clears any earlier status-line message before scrolling.
      TPFMergePlugin.showErrorInStatusLine("");
      if (mUIStatus.getIsCompositeInputView())
      {
         inputAllPanel.repaintTextAreaForDiffOnly();
      }
      else
      {
         // The split panels scroll to their best line for the current difference; the third panel
         // only does so when there are three input files.
         inputSplitPanelZero.adjustToShowBestLine();
         inputSplitPanelOne.adjustToShowBestLine();
         if(mdParams.getInputFileLocalPaths().size() == 3)
            inputSplitPanelTwo.adjustToShowBestLine();
      }

      // Passes true here, while endDifference passes false for its scroll-to-bottom case.
      outputPanel.adjustToShowLine(true);
   }
   
   /* 
    * Scrolls the panels to their bottom lines
    */
   public void endDifference()
   {
      if (mUIParams.totalDifferences == 0)
      {
         return;
      }

      TPFMergePlugin.showErrorInStatusLine("");
      if (mUIStatus.getIsCompositeInputView())
      {
         // The composite panel is given the number of input files for its scroll to the end.
         inputAllPanel.repaintAndScrollToEnd(mdParams.getInputFileLocalPaths().size());
      }
      else
      {
         inputSplitPanelZero.adjustToShowBottomLine();
         inputSplitPanelOne.adjustToShowBottomLine();
         if (mdParams.getInputFileLocalPaths().size() == 3)
            inputSplitPanelTwo.adjustToShowBottomLine();
      }
      
      outputPanel.adjustToShowLine(false);
   }
   
      
    
    
    /**************************************************************************************
     *  Common Methods Used by above methods 
     **************************************************************************************/
    
    /**
     *  Common method to set the flags and repaint.
     * @param prevPos
     * @param currPos
     */
   private void setFlagsAndPaint( int prevPos , int currPos, boolean repaintDiffAndBelowOnlyForOutput )
    {
       TPFMergePlugin.showErrorInStatusLine("");
       // The new index is stored before any repaint, so the panels paint against it. MergeUIParams
       // receives both the old and the new index.
       mUIStatus.setCurrentDiff(currPos);          // Set the current diff as new
       mUIParams.setCurrentDiff(prevPos,currPos);
      
      if (mUIStatus.getIsCompositeInputView())
      {
         inputAllPanel.repaintTextAreaForDiffOnly();
      }
      else
      {
         // Each split text area is hidden while it repaints and scrolls, then shown again once it
         // is in its final position.
         inputSplitPanelZero.setTextAreaVisible(false);
         inputSplitPanelZero.repaintTextAreaForDiff();
         inputSplitPanelZero.adjustToShowBestLine();
         inputSplitPanelZero.setTextAreaVisible(true);
         
         inputSplitPanelOne.setTextAreaVisible(false);
         inputSplitPanelOne.repaintTextAreaForDiff();
         inputSplitPanelOne.adjustToShowBestLine();
         inputSplitPanelOne.setTextAreaVisible(true);
         if(mdParams.getInputFileLocalPaths().size() == 3)
         {
            inputSplitPanelTwo.setTextAreaVisible(false);
            inputSplitPanelTwo.repaintTextAreaForDiff();
            inputSplitPanelTwo.adjustToShowBestLine();
            inputSplitPanelTwo.setTextAreaVisible(true);
         }
      }

      {
         // The previous difference is repainted first to drop its highlight, then the new one.
         // When both indexes are equal, as when stepping past the last difference, the same
         // difference is simply repainted twice.
         outputPanel.repaintTextAreaForDiffOnly(prevPos, 0);        // deselect prev diffLine
         outputPanel.repaintTextAreaForDiffOnly(currPos, 0);        // highlights new current diffLine

         outputPanel.adjustToShowBestLine();   
      }
      
      // The status bar and the prev/next action states are updated last, once the index and all
      // panels reflect the new difference.
      statusBar.setStatusBar(currPos);
      mergeUI.getMergeActions().updatePrevNextDiffStatus();
    }
}
