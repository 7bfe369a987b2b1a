/*
 * Contract for a record section: a category name plus the text lines of its content.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

public interface ITPFMemDBGRecordContainer
{
    String getCategoryName();
    String[] getContent();    
}
