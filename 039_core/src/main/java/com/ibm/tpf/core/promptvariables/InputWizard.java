/*
 * Turns a map of substitution fields into a multi-page input wizard. addPages groups the fields by
 * page number and adds one InputPage per distinct number in ascending order, and performFinish
 * copies each control's value back into its SubstitutionInfo. getPageCount counts the same
 * distinct page numbers without building pages, so it matches the number of pages addPages
 * creates.
 */
package com.ibm.tpf.core.promptvariables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.jface.wizard.Wizard;

public class InputWizard extends Wizard
{
    private LinkedHashMap<String, SubstitutionInfo> fieldMap;
    
    public InputWizard(LinkedHashMap<String, SubstitutionInfo> fieldMap)
    {
        this.fieldMap = fieldMap;
        setWindowTitle(Messages.InputWizard_0);
    }
    
    
    public void addPages()
    {
        // organize the pairs into a new map keyed by page number, then sort
        // the map keys for the pages
        
        HashMap<Integer, ArrayList<SubstitutionInfo>> map = new HashMap<Integer, ArrayList<SubstitutionInfo>>();
        Iterator<SubstitutionInfo> iter = fieldMap.values().iterator();
        while (iter.hasNext())
        {
            SubstitutionInfo info = iter.next();
            Integer page = info.getPageNumber();
            ArrayList<SubstitutionInfo> fields = map.get(page);
            if (fields != null)
            {
                fields.add(info);
            }
            else
            {
                fields = new ArrayList<SubstitutionInfo>();
                fields.add(info);
                map.put(page, fields);
            }
        }
        
        Object[] pages = map.keySet().toArray();
        // The HashMap keys have no order, so they are sorted by Integer natural order; e.g. fields
        // on pages 3, 1, 3 give page 1, then page 3 with two fields in fieldMap's iteration order.
        Arrays.sort(pages);
        for (int i = 0; i < pages.length; i++)
        {
            Integer pageNumber = (Integer)pages[i];
            InputPage page = new InputPage(pageNumber, map.get(pageNumber));
            addPage(page);
        }
    }


    public boolean performFinish() 
    {
        // iterate the substitution fields and retrieve the values for each field and store them
        // in their respective SubstitutionInfo instances
        Iterator<String> iter = fieldMap.keySet().iterator();
        while (iter.hasNext())
        {
            String label = iter.next();
            SubstitutionInfo info = fieldMap.get(label);
            // Only fields left without a preset value had controls created on their page, so only
            // these are read. The method returns true in every case, so finishing always closes
            // the wizard.
            if (info.getValue() == null)
            {
                info.setValue(info.getField().getValue());
            }
        }
        return true;
    }
    
    
    public static int getPageCount(LinkedHashMap<String, SubstitutionInfo> fieldMap)
    {
        // A null or empty map yields 0; otherwise e.g. page numbers 1, 2, 1 yield 2.
        if ((fieldMap != null) && (fieldMap.size() > 0))
        {
            Iterator<SubstitutionInfo> iter = fieldMap.values().iterator();
            ArrayList<Integer> uniquePages = new ArrayList<Integer>();
            
            while (iter.hasNext())
            {
                SubstitutionInfo info = iter.next();
                Integer pageNumber = info.getPageNumber();
                if (!uniquePages.contains(pageNumber))
                {
                    uniquePages.add(pageNumber);
                }
            }
            return uniquePages.size();
        }
        
        return 0;
    }
    
}
