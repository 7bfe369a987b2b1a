/*
 * Provides the drop-down menu of malloc filters for a filter action: one check item per filter
 * name from TPFMallocFilterManager, a separator when any filters exist, and a configure item at
 * the end. The change listener is registered in the constructor, but the menu is built only on the
 * first getMenu(Control) call, and added, removed and init events are ignored until it exists.
 * Choosing an item checks it, makes it the menu default and runs its action. dispose unregisters
 * the listener and releases the menu.
 */
package com.ibm.tpf.memoryviews.internal.malloc.filter;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class TPFMallocViewFilterMenuCreator implements IMenuCreator {

    private Menu _filterMenu ;
    private TPFMallocViewFilterAction _parentAction;
    private ITPFMallocViewFilterChangeListener _filterChangeHanler = new ITPFMallocViewFilterChangeListener(){

		@Override
		public void handleTPFMallocFilterChanged(int type, String filterName) {
			if(_filterMenu == null && (type == 0 || type == 2 || type == 3)){
				return;
			}
			switch(type){
			case 0: //filter added
				// Removes the trailing configure item and, if there is one, the separator before
				// it, then appends the new filter, a separator and configure so that configure
				// stays last; the new filter becomes checked and default.
				MenuItem[] items = _filterMenu.getItems();
				int itemCount = _filterMenu.getItemCount();
				items[itemCount -1].dispose();
				if(itemCount > 1){
					items[itemCount - 2].dispose();
				}
				MenuItem item = createMenuItem(new TPFMallocViewEnableFilterAction(filterName));
				new MenuItem(_filterMenu, SWT.SEPARATOR);
				createMenuItem(new TPFMallocViewConfigureFilterAction(MemoryViewsResource.mallocFilterActionConfigFilter));
				
				setDefaultMenuItem(item.getText());
				break;
			case 2: //filter removed
				// removeCurrentMenuItem also drops the separator when the removed filter was the
				// only one; a menu left with exactly two items then loses its first.
				removeCurrentMenuItem(filterName);
				if(_filterMenu.getItemCount() == 2){
					_filterMenu.getItem(0).dispose();
				}
				break;
				
			case 1: //refresh
				_parentAction.refreshActionStatus();
				break;
			
			case 3: //init
				setDefaultMenu();
				break;
				
			case 4: //status change
				// The status arrives as text in filterName; only "true" enables the parent action.
				if(filterName.equals(String.valueOf(true))){
					_parentAction.setEnabled(true);
					
				}
				else{
					_parentAction.setEnabled(false);
				}
				break;
				
			}//end switch
			
		} //end handleTPFMallocFilterChanged
    	
    };
    
	private SelectionListener _menuListener = new SelectionListener(){

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {
			Widget w = e.widget;
			if(!(w instanceof MenuItem))
				return;
			// Only items that carry an Action respond, and the check state is updated before the
			// action runs.
			if(!(((MenuItem)w).getData() instanceof Action))
				return;

			MenuItem item = (MenuItem)w;
			setDefaultMenuItem(item.getText());
			
			Action action = (Action) item.getData();
			action.run();
		}//end widgetSelected
		
	};
    
    
    
    public TPFMallocViewFilterMenuCreator(TPFMallocViewFilterAction parentAction) {
    	_parentAction = parentAction;
    	TPFMallocFilterManager.getInstance().addMallocViewFilterChangeListener(_filterChangeHanler);
    }
    
    public void dispose() {
    	TPFMallocFilterManager.getInstance().removeMallocViewFilterChangeListener(_filterChangeHanler);
    	if (_filterMenu != null) {
    		_filterMenu.dispose();
    		_filterMenu = null;
    	}
    }

 
    public Menu getMenu(Control selection) {
        if (_filterMenu == null) {
            createMenu(selection.getShell());
        }
        return _filterMenu;
    }
    
    /**
     * Returns null, so this menu is not offered as a submenu.
     */
    public Menu getMenu(Menu parent) {
        return null;
    }
    
    
    private void createMenu(Shell shell) {
       TPFMallocFilterManager mgr = TPFMallocFilterManager.getInstance() ; 
       _filterMenu = new Menu(shell); 
       String[] filterList = mgr.getFilterNameList();
       for(int i = 0; i < filterList.length ; i ++){
    	   createMenuItem(new TPFMallocViewEnableFilterAction(filterList[i]));
       }
       if (filterList.length > 0) {
    	   new MenuItem(_filterMenu, SWT.SEPARATOR);
       }
       createMenuItem(new TPFMallocViewConfigureFilterAction(MemoryViewsResource.mallocFilterActionConfigFilter));
       setDefaultMenu();
       
       
    }
    
    private MenuItem createMenuItem(Action action){
    	MenuItem item = new MenuItem(_filterMenu, SWT.CHECK);
    	item.setText(action.getText());
    	item.setData(action);
    	item.addSelectionListener(_menuListener);
    	return item;
    }
    
    /**
     * Choosing the last item, the configure entry, only unchecks it and leaves the filter checks
     * unchanged; any other name becomes the checked menu default, and every other item is
     * unchecked.
     */
    private void setDefaultMenuItem(String menuName){
    	MenuItem[] items = _filterMenu.getItems();
    	if(items[items.length -1].getText().equals(menuName)){
    		items[items.length -1].setSelection(false);
    		_parentAction.refreshActionStatus();
    		return;
    	}
    	
    	for(int i = 0; i <items.length ; i ++){
    		if(items[i].getText().equals(menuName)){
    			_filterMenu.setDefaultItem(items[i]);
    			items[i].setSelection(true);
    		}
    		else{
    			items[i].setSelection(false);
    		}
    	}
    	_parentAction.refreshActionStatus();
    	
    }

    
    private void removeCurrentMenuItem(String filterName){
    	MenuItem[] items = _filterMenu.getItems();
        for(int i = 0; i < items.length; i ++){
        	if(items[i].getText().equals(filterName)){
        		items[i].dispose();
        		if(items.length == 3){
        			items[1].dispose();
        		}
        		break;
        	}
        }
        setDefaultMenu();
    }
    
    /**
     * Uses the manager's current filter name when it is non-empty; otherwise the first item
     * becomes the default without being checked.
     */
    private void setDefaultMenu(){
    	MenuItem[] items = _filterMenu.getItems();
    	TPFMallocFilterManager mgr = TPFMallocFilterManager.getInstance();
    	if(mgr.getCurrentFilterName().length() > 0){
    		setDefaultMenuItem(mgr.getCurrentFilterName());
    	}
    	else{
    		_filterMenu.setDefaultItem(items[0]);
    	}
    	_parentAction.refreshActionStatus();
    	
    }


    
}
