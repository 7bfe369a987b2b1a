package com.ibm.tpf.memoryviews.internal.malloc.filter;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * This class manages all filter instances that have been previously created. To apply the current
 * filter to a malloc view, the view must set itself as a listener of filter events. 
 * <p>
 * Conditions used by filtering includes heap tag, allocation program, size or ECB/SVA.
 */
public class TPFMallocFilterManager{
    /**
     * Created on the first getInstance call. The constructor loads all filters from the preference
     * store once.
     */
    private static TPFMallocFilterManager _instance;
    /**
     * This is the same map object stored in _filterList under its own name, or null when no filter
     * exists. Setters write into that shared map, so both views always agree.
     */
    private Map<String, String>                     _currentFilter;
    /**
     * Maps each filter name to its attribute map, and each map also holds its name under
     * ID_filterName. HashMap order is not creation order, so "first filter" below means first in
     * key order.
     */
    private Map<String, Map<String, String>>        _filterList = new HashMap<String, Map<String, String>>();
    
    private final String _lineDelimiter = "\n";
    private final String _hyphen = "-";
    private final String _space = " ";
    
    private final String ID_currentFilter = "currentFilter";
    private final String ID_filterName = "filterName";
    private final String ID_heapTag = "TAG";
    private final String ID_tagFormat = "TAGFMT";
    private final String ID_AProgram = "ALLOCPRG";
    private final String ID_sizeOperator = "SIZECMP";
    private final String ID_size1 = "SIZE";
    private final String ID_size2 = "SIZE2";
    private final String ID_ECBSVA = "ECBSVA";
    private final String ID_sizeFormat = "SIZEFMT";
    
    /**
     * Combo indexes are persisted as strings and used to index both the VALUE and TEXT arrays.
     * Entries must stay in the same order in both.
     */
    private final String[] VALUE_tagFormat = new String[] {"CHAR", "HEX"};
    private final String[] TEXT_tagFormat = new String[] {
            MemoryViewsResource.mallocHeapTagType_text,
            MemoryViewsResource.mallocHeapTagType_hex};
    /**
     * Index 5, "RNG", is the only operator that uses SIZE2, and getCurrentFilterString tests for
     * index 5 directly. Reordering this array breaks range filters.
     */
    private final String[] VLAUE_sizeOperator = new String[] {
            "EQ", "GT", "GTE", "LT", "LTE", "RNG"};
    private final String[] TEXT_sizeOperator = new String[] {
            MemoryViewsResource.mallocSizeOperator_eq,
            MemoryViewsResource.mallocSizeOperator_gt,
            MemoryViewsResource.mallocSizeOperator_gte,
            MemoryViewsResource.mallocSizeOperator_lt,
            MemoryViewsResource.mallocSizeOperator_lte,
            MemoryViewsResource.mallocSizeOperator_rng};
    /**
     * Index 0 means the size is kept as hex text; any other index means decimal text that is
     * converted to hex for the filter string.
     */
    private final String[] TEXT_sizeFormat = new String[] {
            MemoryViewsResource.mallocHeapTagType_hex,
            MemoryViewsResource.mallocSizeTypeDecimal
    };
    
    /**
     * The contains check when adding keeps each listener registered at most once, so it is
     * notified only once per event.
     */
    private Vector<ITPFMallocViewFilterChangeListener>
                                 _filterChangeListeners = new Vector<ITPFMallocViewFilterChangeListener>();
    private boolean             _isFilterEnabled = false;
    
    private TPFMallocFilterManager() {
        init();
    }
    
    /**
     * Get the singleton instance of this class.
     * 
     * @return the instance of TPFMallocFilterManager.
     */
    public static TPFMallocFilterManager getInstance() {
        if (_instance == null) {
            _instance = new TPFMallocFilterManager();
        }
        return _instance;
    }
    
    /**
     * Add a TPF malloc view listener which will be called when the filter
     * has been changed.
     * <p>
     * @param listener The listener to add to this class.
     */
    public void addMallocViewFilterChangeListener(ITPFMallocViewFilterChangeListener listener){
        if (_filterChangeListeners.contains(listener)){
            return;
        }
        _filterChangeListeners.add(listener);
    }
    
    /**
     * Remove a TPF malloc view change listener which is added previously.
     * <p>
     * @param listener The listener to remove.
     */
    public void removeMallocViewFilterChangeListener(ITPFMallocViewFilterChangeListener listener){
        _filterChangeListeners.remove(listener);
    }
    
    /**
     * Check if the filter is enabled.
     * @return the filter status.
     */
    public boolean isFilterEnabled(){
    	return _isFilterEnabled;
    }
    
    /**
     * Get all filter names which are stored in the manager.
     * @return the filter names. May return an empty array.
     */
    protected String[] getFilterNameList(){
        if (_filterList.isEmpty())
            return new String[0];
        // The dialog combo and getFilterNameSelection both index into this array, so they agree
        // only while the map is unchanged between calls.
        return _filterList.keySet().toArray(new String[0]);
    }
    
    /**
     * Get the text values used for the heap tag format combo.
     * @return the text values for the heap tag format combo.
     */
    protected String[] getHeapTagFormatText() {
        return TEXT_tagFormat;
    }
    
	/**
     * Get all size comparing operator text values which are supported by TPF heap tag viewer.
     * @return the text values for the size operator combo.
     */
    protected String[] getSizeOperatorText() {
    	return TEXT_sizeOperator;
    }
    
    /**
     * Get all size format text values which are supported by TPF heap tag viewer.
     * @return the text values for the size format combo.
     */
    protected String[] getSizeFormatText() {
    	return TEXT_sizeFormat;
    }
    
    /**
     * Get selection of the format combo for the heap tag text. The index
     * starts from zero. Equivalent to: {@link #getHeapTagFormatText()}.
     * @return format selection.
     */
    protected int getHeapTagFormatSelection(){
        return getSelection(ID_tagFormat);
    }
    
    /**
     * Get selection of the format combo specified by operator comparing the size.
     * value starts from zero. Equivalent to: {@link #VLAUE_sizeOperator}.
     * @return the selection index of size comparing operator. May return zero.
     */
    protected int getSizeOperatorSelection() {
    	return getSelection(ID_sizeOperator);
    }
    
    /**
     * Get selection of the format combo specified by size unit method.
     * value starts from zero. Equivalent to: {@link #TEXT_sizeFormat}.
     * @return the selection index of size format. May return zero.
     */
    protected int getSizeFormatSelection() {
    	return getSelection(ID_sizeFormat);
    }
    
    /**
     * Get selection of the current filter.
     * @return selection index. May return zero.
     */
    protected int getFilterNameSelection(){
        // 0 is also returned when the current name is not in the list.
        int selection = 0;
        if (_currentFilter == null) {
            return selection;	//there is no filter in the list which is created
        }
        String[] filterList = getFilterNameList();
        String currentName = _currentFilter.get(ID_filterName);
        for (int idx=0; idx<filterList.length; idx++){
            if (currentName.equals(filterList[idx])){
                selection = idx;
                break;
            }
        }
        return selection;
    }
    
    /**
     * Get the heap tag value.
     * @return the heap tag value or an empty string if it is not specified.
     */
    protected String getHeapTag(){
        return getCurrentAttribute(ID_heapTag);
    }
    
    /**
     * Get the allocation program value.
     * @return the allocation program value or an empty string if it is not specified.
     */
    protected String getAllocationProg(){
        return getCurrentAttribute(ID_AProgram);
    }
    
    /**
     * Get the size value.
     * <p>
     * It could be a range value or a single value specified by the size comparing operator.
     * <p>
     * @return the size value or an empty string if it is not specified.
     */
    protected String getSize(){
    	return getCurrentAttribute(ID_size1);
    }
    
    /**
     * Get the 2nd size value for a range comparation.
     * @return the 2nd size value or an empty string if it is not specified.
     */
    protected String getSize2() {
    	return getCurrentAttribute(ID_size2);
    }
    
    /**
     * Get the ECB/SVA ID value.
     * @return the ECB/SVA ID value or an empty string if it is not specified.
     */
    protected String getECB_SVA() {
    	return getCurrentAttribute(ID_ECBSVA);
    }
    
    /**
     * Get current filter name.
     * @return current filter name.
     */
    protected String getCurrentFilterName(){
        return getCurrentAttribute(ID_filterName);
    }
    
    /**
     * Create a new filter with the given name. The new filter is set as the current one.
     * @param filterName the given name.
     */
    protected void createNewFilter(String filterName){
        // Enables filtering in memory only; the status preference is not written here. A filter
        // with an existing name replaces the stored one.
        _isFilterEnabled = true;
        _currentFilter = new HashMap<String, String>();
        _currentFilter.put(ID_filterName, filterName);
        _filterList.put(filterName, _currentFilter);
        saveAllFilters();
        fireFilterChangeEvent(ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_NEW, filterName);
    }
    
    /**
     * Set the specified as current filter. If the specified filter name could not be found,
     * nothing is done and this method returns false.
     * @param filterName name of the filter name which is previously created.
     * @return true if the specified filter has been set.
     */
    protected boolean setCurrentFilter(String filterName){
        Map<String, String> filter = _filterList.get(filterName);
        if (filter == null){
            return false;
        }
        // Selecting the filter that is already current fires no event.
        if (_currentFilter != null && _currentFilter.get(ID_filterName).equals(filterName)) {
            return true;
        }
        _currentFilter = filter;
        fireFilterChangeEvent(ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_DEFAULT, filterName);
        return true;
    }
    
    /**
     * Remove current filter.
     * <p>
     * If there are more than one filters, the current filter is set to the first one. 
     * Otherwise, the current filter turns to <code>null</code>.
     * 
     */
    protected void removeCurrentFilter(){
        if (_currentFilter == null)
            return;
        String currentFilterName = _currentFilter.get(ID_filterName);
        
        _filterList.remove(_currentFilter.get(ID_filterName));
        
        if (_filterList.isEmpty())
            _currentFilter = null;
        else
            _currentFilter = _filterList.get(getFilterNameList()[0]);
        
        saveAllFilters();
        fireFilterChangeEvent(ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_REMOVE, currentFilterName);
        // The REMOVE event records the removed filter as disabled. This records the replacement as
        // enabled, but only when the debug context is a debug element.
        if (_currentFilter != null){
            IAdaptable context = DebugUITools.getDebugContext();
            if (context == null || !(context instanceof IDebugElement))
                return;
            String msg = NLS.bind(
                    MemoryViewsResource.buttonUpToolTipEnableMallocFilter, _currentFilter.get(ID_filterName));
            TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(
                    MemoryViewsResource.user_command_name + " " + msg,
                    null, ((IDebugElement)(context)).getDebugTarget());
        }
    }
    
    /**
     * Set the filter enabled status, store it in the preference store and
     * notify the listeners with an update event.
     * @param status the status.
     */
    protected void setFilterEnabled(boolean status){
    	_isFilterEnabled = status;
    	// update the enabled status to preference store
    	IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
    	// init reads this key back, but only when a filter list is stored.
    	store.setValue(
    			"com.ibm.tpf.memoryviews.malloc.filter.status", _isFilterEnabled);
    	
        // An empty name is sent when no filter exists.
        if (_currentFilter != null)
        	fireFilterChangeEvent(
        			ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_UPDATE, 
        			_currentFilter.get(ID_filterName));
        else
        	fireFilterChangeEvent(ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_UPDATE, "");
    }
    
    /**
     * Update the heap tag format selection of the current filter.
     * @param index the selection index.
     */
    protected void setHeapTagFormatSelection(int index){
        setCurrentAtribute(ID_tagFormat, String.valueOf(index));
    }
    
    /**
     * Update the size comparing operator selection of the current filter.
     * @param index the selection index.
     */
    protected void setSizeOperatorSelection(int index){
    	setCurrentAtribute(ID_sizeOperator, String.valueOf(index));
    }
    
    /**
     * Update the size unit method selection of the current filter.
     * @param index the selection index.
     */
    protected void setSizeFormatSelection(int index){
    	setCurrentAtribute(ID_sizeFormat, String.valueOf(index));
    }
    
    /**
     * Update the heap tag value of the current filter.
     * @param value new heap tag value.
     */
    protected void setHeapTag(String value){
        setCurrentAtribute(ID_heapTag, value);
    }
    
    /**
     * Update the allocation program value of the current filter.
     * @param value new allocation program value.
     */
    protected void setAllocationProg(String value){
        setCurrentAtribute(ID_AProgram, value);
    }
    
    /**
     * Update the ECB/SVA.
     * @param value the value to set.
     */
    protected void setECB_SVA(String value){
    	setCurrentAtribute(ID_ECBSVA, value);
    }
    
    /**
     * Update the 1st value of size.
     * @param value the value to set.
     */
    protected void setSize(String value){
    	setCurrentAtribute(ID_size1, value);
    }
    
    /**
     * Update the 2nd value of size.
     * @param value the value to set.
     */
    protected void setSize2(String value){
    	setCurrentAtribute(ID_size2, value);
    }
    
    /**
     * Save all filters with preference store.
     */
    protected void saveAllFilters(){
        IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
        if (_filterList.isEmpty()){
            // An empty value contains no newline, so init treats it as no stored filters.
            store.setValue("com.ibm.tpf.memoryviews.malloc.filter.list", "");
            return;
        }
        
        // The first line records the current filter name, followed by one line per filter. For two
        // filters the value is three lines, each ending in "\n".
        Map<String, String> defaultFilter = new HashMap<String, String>();
        defaultFilter.put(ID_currentFilter, _currentFilter.get(ID_filterName));
        
        String filterListString = 
            TPFMemoryViewsUtil.createVariableLine(defaultFilter) + _lineDelimiter;
        String[] filterNames = _filterList.keySet().toArray(new String[0]);
        
        for (int i=0; i<filterNames.length; i++){
            filterListString += 
                TPFMemoryViewsUtil.createVariableLine(_filterList.get(filterNames[i])) + _lineDelimiter;
        }
        store.setValue("com.ibm.tpf.memoryviews.malloc.filter.list", filterListString);
    }
    
    /**
     * Get the current filter string to display when notifying the listeners.
     * <br>
     * The style of filter is like:<br>
     * TAG-heap_tag TAGFMT-CHAR_HEX<br>
     * ALLOCPRG-allocation_program<br>
     * SIZECMP-EQ_GT_GTE_LT_LTE_RNG SIZE-size1_in_hex SIZE2-size2_in_hex<br>
     * ECBSVA-ecb_sva
     * @return current filter string.
     */
    protected String getCurrentFilterString(){
        // Example: tag "ABC" with format 1, operator 5, size format 1, SIZE "32" and SIZE2 "64"
        // gives " TAG-ABC TAGFMT-HEX SIZECMP-RNG SIZE-20 SIZE2-40", with a leading space.
        if (_currentFilter == null || _currentFilter.isEmpty()) {
            return "";
        }
        String filterListString = "";
        String attribute = _currentFilter.get(ID_heapTag);
        if (attribute != null && attribute.length() > 0) {
        	filterListString += _space + ID_heapTag + _hyphen + attribute;
        	// Expects TAGFMT to be stored whenever TAG is non-empty; a missing or non-numeric
        	// value throws NumberFormatException.
        	int index = Integer.parseInt(_currentFilter.get(ID_tagFormat));
        	filterListString += _space + ID_tagFormat + _hyphen + VALUE_tagFormat[index];
        }
        
        attribute = _currentFilter.get(ID_AProgram);
        if (attribute != null && attribute.length() > 0) {
        	filterListString += _space + ID_AProgram + _hyphen + attribute;
        }
        
        attribute = _currentFilter.get(ID_size1);
        if (attribute != null && attribute.length() > 0) {
        	// SIZECMP and SIZEFMT are likewise expected whenever SIZE is set.
        	int index = Integer.parseInt(_currentFilter.get(ID_sizeOperator));
        	filterListString += _space + ID_sizeOperator + _hyphen + VLAUE_sizeOperator[index];
        	int format = Integer.parseInt(_currentFilter.get(ID_sizeFormat));
        	if (format == 0) {
            	filterListString += _space + ID_size1 + _hyphen + attribute;
            	if (index == 5) {
                	filterListString += _space + ID_size2 + _hyphen + _currentFilter.get(ID_size2);
            	}
        	}else {
        		//stored in decimal format, convert to hex
        		int size = Integer.parseInt(attribute);
        		
        		filterListString += _space + ID_size1 + _hyphen + Integer.toHexString(size);
            	if (index == 5) {
            		size = Integer.parseInt(_currentFilter.get(ID_size2));
                	filterListString += _space + ID_size2 + _hyphen + Integer.toHexString(size);
            	}
        	}
        }
        
        attribute = _currentFilter.get(ID_ECBSVA);
        if (attribute != null && attribute.length() > 0) {
        	filterListString += _space + ID_ECBSVA + _hyphen + attribute;
        }
        return filterListString;
    }
    
    /**
     * Update support filter mode. The mode has been changed before this method is called.
     * @param status the status.
     */
    protected void setSupportFilter(boolean status) {
    	fireFilterChangeEvent(ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_SUPPORTFILTER, String.valueOf(status));
    }
    
    /**
     * Requires a current filter. The value is only stored in memory; saveAllFilters must be called
     * to persist it, and no event is fired.
     */
    private void setCurrentAtribute(String id, String value) {
        Map<String, String> currentfilter = _filterList.get(_currentFilter.get(ID_filterName));
        currentfilter.put(id, value);
    }
    
    /*
     * Get the attribute of the current filter, or an empty string if it is not set.
     */
    private String getCurrentAttribute(String id) {
        if (_currentFilter == null) {
            return "";
        }
        Map<String, String> currentfilter = _filterList.get(_currentFilter.get(ID_filterName));
        String attribute = currentfilter.get(id);
        return (attribute == null ? "" : attribute);
    }
    
    /*
     * Get the selection by the specified ID.
     */
    private int getSelection(String id) {
    	// A missing attribute gives 0 silently. A non-numeric value is logged and also gives 0.
    	int selection = 0;
        String text = getCurrentAttribute(id);
        if (text.length() == 0) {
            return selection;
        }
        try {
        	selection = Integer.parseInt(text);
        }catch (Exception e){
            if (text == null) {
            	SystemBasePlugin.logError(id + " is not set.", e);
            }else {
            	SystemBasePlugin.logError(text + "is invalid for " + id, e);
            }
        }
        
        return selection;
    }
    
    private void fireFilterChangeEvent(int type, String currentFilterName){
        // The debug record is written before any listener runs.
        writeDebugRecord(type, currentFilterName);
        
        for (int i=0; i<_filterChangeListeners.size(); i++){
        	_filterChangeListeners.get(i).handleTPFMallocFilterChanged(type, currentFilterName);
        }
    }
    
    private void init(){
        IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
        String filterListString = store.getString(
                "com.ibm.tpf.memoryviews.malloc.filter.list");
        // A stored value with no newline, including "", means no filters. The status preference is
        // then not read, so filtering stays disabled.
        if(filterListString == null || filterListString.indexOf(_lineDelimiter) < 0)
            return;
        
        StringTokenizer lines = new StringTokenizer(filterListString, _lineDelimiter);
        // The first line holds only the current filter name written by saveAllFilters.
        String currentFilterName = 
            TPFMemoryViewsUtil.parseVariableLine(lines.nextToken()).get(ID_currentFilter);
        while (lines.hasMoreTokens()){
            String filterString = lines.nextToken();
            Map<String, String> filter = TPFMemoryViewsUtil.parseVariableLine(filterString);
            // Empty or nameless lines are skipped, so every stored map has a non-empty name.
            if (filter.isEmpty())
                continue;
            String filterName = filter.get(ID_filterName);
            if (filterName == null || filterName.length() == 0)
                continue;
            _filterList.put(filterName, filter);
        }
        // If the recorded current name was not loaded, the current filter stays null.
        if (currentFilterName != null)
            _currentFilter = _filterList.get(currentFilterName);
        _isFilterEnabled = store.getBoolean(
        		"com.ibm.tpf.memoryviews.malloc.filter.status");
    }
    
    /**
     * SUPPORTFILTER and unknown types produce no message, so nothing is recorded for them.
     */
    private void writeDebugRecord(int type, String currentFilterName) {
        String msg = "";
        switch (type){
        case ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_NEW:
        case ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_DEFAULT:
            msg = NLS.bind(
                    MemoryViewsResource.buttonUpToolTipEnableMallocFilter, currentFilterName);
            break;
        case ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_UPDATE:
            TPFMallocFilterManager mgr = TPFMallocFilterManager.getInstance();
            // Callers set the enabled flag before firing, so this reflects the new status.
            if (mgr.isFilterEnabled()) {
                msg = NLS.bind(
                        MemoryViewsResource.buttonUpToolTipEnableMallocFilter, currentFilterName);
            }else {
            	msg = NLS.bind(
            			MemoryViewsResource.buttondownToolTipEnableMallocFilter, currentFilterName);
            }
            break;
        case ITPFMallocViewFilterChangeListener.CHANGE_EVENT_TYPE_REMOVE:
            msg = NLS.bind(
            		MemoryViewsResource.buttondownToolTipEnableMallocFilter, currentFilterName);
            break;
        default:
                break;
        }
        if (msg.length() == 0){
            return;
        }
        IAdaptable context = DebugUITools.getDebugContext();
        if (context == null || !(context instanceof IDebugElement))
            return;
        TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(
                MemoryViewsResource.user_command_name + " " + msg,
                null, ((IDebugElement)(context)).getDebugTarget());
    }
}
