/*
 * Holds the merge window's layout toggles and per-session position (current and previous
 * difference, output file name and directory) as plain fields with getters and setters, so a later
 * merge can reopen with the same view.
 */
package com.ibm.tpf.merge.core;

/**
 *   This class represents UI status so that users can continue the
 *   previous merge even without the user input file entries.
 */
public class MergeUIStatus
{

  /**
   * Each layout toggle starts at the value set here and is left alone by updateViewParam, so it
   * carries over between merges.
   */
  private boolean isCompositeInputView = true;
  private boolean scrollTogether = true;
  private boolean toolbar = true;
  private boolean statusBar = true;
  private boolean navigator = false;
  private boolean collisions = false;
  private boolean legend = false;
  private boolean isTile = false;
  private boolean isMaximized = false;
  /**
   * Starts true so a fresh state reports nothing unsaved; updateViewParam also sets it back to
   * true.
   */
  private boolean isOutputSaved = true;

  private boolean isLineShown = true;
   
  /**
   * Both difference positions start at 0 and return to 0 on updateViewParam; their setters store
   * any int without a range check.
   */
  private int currentDiff = 0;
  private int previousDiff = 0;
  /**
   * Empty strings rather than null, so the getters return "" until a setter stores something else,
   * including null.
   */
  private String outfileDirName = ""; //$NON-NLS-1$
  private String outfileName = ""; //$NON-NLS-1$
  private boolean addToRecentFiles = true;

  /**
   * Resets only tile, maximized, the saved flag, both difference positions and the output names;
   * composite view, scrolling, toolbar, status bar, navigator, collisions, legend, line display
   * and recent files keep their values.
   */
  public void updateViewParam(){
     isTile = false;
     isMaximized = false;
     isOutputSaved = true;
     currentDiff = 0;
     previousDiff = 0;
     outfileDirName = ""; //$NON-NLS-1$
     outfileName = ""; //$NON-NLS-1$

  }
  public void setIsCompositeInputView(boolean flag){
    isCompositeInputView = flag;
  }

  public boolean getIsCompositeInputView(){
    return isCompositeInputView;
  }

  public void setScrollTogether(boolean flag){
    scrollTogether = flag;
  }

  public boolean getScrollTogether(){
    return scrollTogether;
  }

  public void setToolbar(boolean flag){
    toolbar = flag;
  }

  public boolean getToolbar(){
    return toolbar;
  }

  public void setStatusBar(boolean flag){
    statusBar = flag;
  }

  public boolean getStatusBar(){
    return statusBar;
  }

  public void setNavigator(boolean flag){
    navigator = flag;
  }

  public boolean getNavigator(){
    return navigator;
  }

  public void setCollisions(boolean flag){
    collisions = flag;
  }

  public boolean getCollisions(){
    return collisions;
  }

  public void setLegend(boolean flag){
    legend = flag;
  }

  public boolean getLegend(){
    return legend;
  }


  public void setIsTile(boolean flag){
    isTile = flag;
  }

  public boolean getIsTile(){
    return isTile;
  }

  public void setIsMaximized(boolean flag){
    isMaximized = flag;
  }

  public boolean getIsMaximized(){
    return isMaximized;
  }


  public void setOutputSaved(boolean flag) {
    isOutputSaved = flag;
  }

  public boolean isOutputSaved() {
    return isOutputSaved;
  }
  
  public void setIsLineShown(boolean flag) {
	  isLineShown = flag;
  }
  
  public boolean getIsLineShown() {
	  return isLineShown;
  }
  
  public void setCurrentDiff(int diff){
    currentDiff = diff;
  }

  public int getCurrentDiff(){
    return currentDiff;
  }

  public void setPreviousDiff(int diff){
    previousDiff = diff;
  }

  public int getPreviousDiff(){
    return previousDiff;
  }

  /**
   * Stores only the file name; the directory is kept separately through setOutfileDir.
   */
  public void setOutfile(String outfile){
    outfileName = outfile;
  }

  public String getOutfile(){
    return outfileName;
  }

  public void setOutfileDir(String outfileDir){
    outfileDirName = outfileDir;
  }

  public String getOutfileDir(){
    return outfileDirName;
  }

  public void setAddToRecentFiles(boolean addToRecent){
    addToRecentFiles = addToRecent;
  }

  public boolean getAddToRecentFiles(){
    return addToRecentFiles;
  }

}
