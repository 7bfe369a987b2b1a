/*
 * Defines a pattern as a set of string and integer properties, each with a getter and setter, plus
 * matches, which takes one line of text and returns an Entry.
 */
package com.ibm.tpf.connectionmgr.parser.extensionapi;

import com.ibm.tpf.connectionmgr.parser.Entry;

/**
 * Its properties carry the same names as the twelve child elements PatternFileWriter writes for
 * each pattern, so a new property is only written out if PatternFileWriter gains a matching
 * element.
 */
public interface IPattern
{
    public String getDelimiter();
    public void setDelimiter(String delimiter);
    public String getErrorString();
    public void setErrorString(String errorString);
    public String getInfoString();
    public void setInfoString(String infoString);
    public int getLineNoColumn();
    public void setLineNoColumn(int lineNoColumn);
    public int getLocationColumn();
    public void setLineNoIndicator(String lineNoIndicator);
    public String getLineNoIndicator();
    public void setLocationColumn(int locationColumn);
    public int getMsgColumn();
    public void setMsgColumn(int msgColumn);
    public int getMsgIDColumn();
    public void setMsgIDColumn(int msgIDColumn);
    public int getSevTypeStartPosition();
    public void setSevTypeStartPosition(int sevTypeStartPosition);
    public String getValidStart();
    public void setValidStart(String validStart);
    public String getWarningString();
    public void setWarningString(String warningString);
    
    public Entry matches(String line);
    
    public int getSevColumn();
    
    public void setSevColumn(int sevColumn);
}
