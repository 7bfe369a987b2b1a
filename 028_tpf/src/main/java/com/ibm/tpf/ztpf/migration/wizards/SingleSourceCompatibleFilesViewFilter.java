package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters out all files for which a parse file parser has not been defined.
 */
public class SingleSourceCompatibleFilesViewFilter extends ViewerFilter
{
    /** 
     * Return whether an appropriate parse file parser is defined
     * for this file.  If not, return false (filter out).
     * 
     * @param viewer the viewer
     * @param parentElement the parent element
     * @param element the file
     * @return  whether the element should be shown
     */
    public boolean select(Viewer viewer, 
                          Object parentElement, 
                          Object element)
    {
        // Elements other than TPFFile are always shown.
        boolean show = true;
        if (element instanceof TPFFile)
        {
            TPFFile file = (TPFFile) element;
            String  fileName = file.getName();
            
            // The parser is looked up by file name alone. A null result means no parser applies,
            // so the file is hidden.
            String parserName = ProjectSingleSourceScanInformationProvider.getParserName(fileName);
            if (parserName == null)
            {
                show = false; // don't show it
            }
        }
        return show;
    }

}
