/*
 * Orders PromptFieldInfo entries by name length, longest first, e.g. "ABC" before "AB"; names of
 * equal length compare as equal.
 */
package com.ibm.tpf.core.promptvariables;

import java.util.Comparator;

public class PromptFieldInfoComparator implements Comparator<PromptFieldInfo>
{
    public int compare(PromptFieldInfo arg0, PromptFieldInfo arg1)
    {
        String name1 = arg0.getName();
        String name2 = arg1.getName();
        if (name1.length() > name2.length())
        {
            return -1;
        }
        else if (name1.length() < name2.length())
        {
            return 1;
        }
        
        return 0;
    }
}
