/*
 * Holds the choices and outcome of saving an error list: whether all messages go in, which
 * separator to use, the output path, and the attribute list and prefix map given at construction.
 * The cancelled and success flags start false and are set by whoever carries out the save.
 */
package com.ibm.tpf.connectionmgr.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaveErrorListInformation {
  private boolean includeAllMessages;
  private boolean useSpace;
  private String otherSeparator;
  private ConnectionPath outputFileName;
  private boolean resultCancelled = false;
  private boolean resultSuccess = false;
  /**
   * The constructor replaces both initial collections, so the getters return whatever was passed
   * in, including null.
   */
  private ArrayList<String> _attributList = new ArrayList<String>();
  private Map<String, String> _prefixMap = new HashMap<String, String>();
  
  /**
   * @param attributeList
   * @param prefixMap
   */
  public SaveErrorListInformation(ArrayList<String> attributeList, Map<String, String> prefixMap) {
    _attributList = attributeList;
    _prefixMap = prefixMap;
  }

  public boolean isIncludeAllMessages() {
    return includeAllMessages;
  }
  
  public void setIncludeAllMessages(boolean includeAllMessages) {
    this.includeAllMessages = includeAllMessages;
  }
  
  /**
   * useSpace takes priority: with useSpace true and otherSeparator ",", the result is " ".
   * Otherwise it returns otherSeparator, which is null if never set.
   */
  public String getSeparator() {
    if (isUseSpace())
      return " ";

    return otherSeparator;
  }
  
  public void setOtherSeparator(String otherSeparator) {
    this.otherSeparator = otherSeparator;
  }
  
  public ConnectionPath getOutputFileName() {
    return outputFileName;
  }
  
  public void setOutputFileName(ConnectionPath outputFileName) {
    this.outputFileName = outputFileName;
  }

  private boolean isUseSpace() {
    return useSpace;
  }

  public void setUseSpace(boolean useSpace) {
    this.useSpace = useSpace;
  }

  public boolean isResultCancelled() {
    return resultCancelled;
  }

  public void setResultCancelled(boolean resultCancelled) {
    this.resultCancelled = resultCancelled;
  }

  public boolean isResultSuccess() {
    return resultSuccess;
  }

  public void setResultSuccess(boolean resultSuccess) {
    this.resultSuccess = resultSuccess;
  }

  /**
   * Returns the list passed to the constructor, not a copy, so changes made through it are seen by
   * every holder.
   */
  public ArrayList<String> getAttributeList() {
    return _attributList;
  }

  public Map<String, String> getPrefixMap() {
    return _prefixMap;
  }

}
