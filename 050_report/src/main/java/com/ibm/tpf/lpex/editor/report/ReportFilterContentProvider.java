/*
 * Supplies a viewer with the report filters of one filter file. initFilters reads the list from
 * the file once and caches it, so delete, addFilter and replaceFilter change only the cached list.
 * save writes that list back and persists the file, and resetFilters discards unsaved edits by
 * reloading.
 */
package com.ibm.tpf.lpex.editor.report;

import com.ibm.tpf.lpex.editor.report.filter.AbstractFilterFile;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilter;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider to provide report filters.
 */
public class ReportFilterContentProvider implements IStructuredContentProvider {

    AbstractFilterFile _file = null;
    private List<ReportFilter> _filters;
  
    public ReportFilterContentProvider(AbstractFilterFile eMPFile) {
        _file = eMPFile;
    }

    public Object[] getElements(Object inputElement) {
        initFilters();
        return _filters.toArray();
    }
    
    private void initFilters(){
        if ( _filters == null ) {
            _filters = _file.getFilters(false);
        }
    }

    /**
     * Not implemented.
     */
    public void dispose() {

    }

    /**
     * Not implemented.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
    
    public void delete(ReportFilter item){
        initFilters();
        _filters.remove(item);
    }

    public void addFilter(ReportFilter filter){
        initFilters();
        // Inserting at index 0 puts new filters first in the viewer's default order.
        _filters.add(0, filter);
    }
    
    public void replaceFilter( ReportFilter oldFilter, ReportFilter newFilter){
        initFilters();
        // oldFilter must already be in the list, because its index is reused so newFilter takes
        // the same position.
        int index = _filters.indexOf(oldFilter);
        _filters.remove(index);
        _filters.add(index, newFilter);
    }


    public void save(){
        initFilters();
        _file.setFilters(_filters);
        _file.save();
    }
    
    /**
     * Returns null until another method has loaded the list.
     */
    public List<ReportFilter> getFilters() {
        return _filters;
    }
    
    
    public void resetFilters(){
        _filters=null;
        initFilters();
    }
}
