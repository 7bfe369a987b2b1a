/*
 * Supplies the text for each cell of the filter string table built by
 * FilterStringPropertyComposite. Every row element is a ConnectionPath, and the column index picks
 * which of its properties is shown. No column shows an image, and listener registration is
 * ignored, so the viewer only relabels when it is refreshed or given new input.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.preferences.FilterResources;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class FilterStringListLabelProvider implements ITableLabelProvider
     {

    private FilterStringPropertyComposite composite = null;
    
    /**
     * These indices must follow the order in which
     * FilterStringPropertyComposite.createTableColumns adds its columns: system, user name, path,
     * filter, includes subfolders.
     */
    private static final int SYSTEM_COL = 0;
    private static final int USERID_COL = 1;
    private static final int PATH_COL = 2;
    private static final int FILTER_COL = 3;
    private static final int SUBFOLDER_COL = 4;
    
    public FilterStringListLabelProvider(FilterStringPropertyComposite composite)
        {
        super();
        this.composite = composite;
        }

    public Image getColumnImage(Object element, int columnIndex)
        {
        return null;
        }
    
    /**
     * Any column index outside 0 to 4 falls through the switch and yields an empty string, as does
     * a null element.
     */
    public String getColumnText(Object element, int columnIndex)
        {
        String label = "";
       
        // A row element that is not a ConnectionPath throws ClassCastException here rather than
        // getting an empty label.
        ConnectionPath filterString = (ConnectionPath) element;
        if (filterString == null)
            {
            return label;
            }     
        
        switch (columnIndex)
           {
           case SYSTEM_COL:
               label = filterString.getRemoteSystemName();
               break;
           
           case USERID_COL:
               // A missing user ID is shown as an empty cell instead of passing null to the table.
               label = filterString.getUserID() == null ? "" : filterString.getUserID();
               break;
           
           case PATH_COL:
               label = filterString.getPath();
               break;
               
           case FILTER_COL:
               label = filterString.getFilter();
               break;
               
           case SUBFOLDER_COL:
               // The boolean is turned into a localized yes or no word from the filter resource
               // bundle.
               if (filterString.includesSubdirectories())
                  {
                  label = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders.yes");  //$NON-NLS-1$
                  }
               else
                  { 
                  label = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders.no");  //$NON-NLS-1$
                  }
               break;
           }
        return label;
        }

    public void addListener(ILabelProviderListener listener)
        {
        }

    public void dispose()
        {
        }

    public boolean isLabelProperty(Object element, String property)
        {
        return false;
        }

    public void removeListener(ILabelProviderListener listener)
        {
        }

    }
