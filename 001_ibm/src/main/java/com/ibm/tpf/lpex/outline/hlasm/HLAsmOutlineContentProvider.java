package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Content provider for the HlAsm editor outline view.
 *
 */
public class HLAsmOutlineContentProvider implements ITreeContentProvider {
	
	// adapter objects
	private static final HLAsmOutlineCategoryAdapter _categoryAdapter = new HLAsmOutlineCategoryAdapter();
	/**
	 * Neither adapter holds fields, so one static instance can serve every provider.
	 */
	private static final HLAsmOutlineMacroAdapter _macroAdapter = new HLAsmOutlineMacroAdapter();

	// attributes
	private Object          		 _input = null;
	/**
	 * 0 is simple mode and 1 is categories mode; any other value yields no children or parents.
	 */
	private int             		 _mode  = 0;
	private boolean         		 _showAllMacros = false;
    private HLAsmOutlinePage         _page;
    private String 					 _message;

	public HLAsmOutlineContentProvider(HLAsmOutlinePage page) {
		_page = page;
		// While _message is non-null, getElements shows only this message. setMessage(null) is
		// needed before the model appears.
		_message = TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh");
	}

    public void dispose() {
    	
    	// nothing to do
	}

    /**
     * Returns the children for the given parent element in the outline view.
     */
	public Object[] getChildren(Object parentElement) {
		
		// In simple mode, repeated macro names are removed unless all macros are shown. In
		// categories mode they are always removed, and _showAllMacros is ignored.
		if (parentElement instanceof IHLAsmItem) {
			
			// get children of IHLAsmItems in simple mode
			if (_mode == 0) {
				
				Vector<IHLAsmItem> obj = ((IHLAsmItem)parentElement).getOutlineViewItems();
				if (obj != null) {
					Object[] array = obj.toArray();
					if (!_showAllMacros) {
						array = _macroAdapter.getChildren(array);
					}
					return array;
				}
			}
			// get children of IHLAsmItems in categories mode
			else if (_mode == 1) {
				
				return _macroAdapter.getChildren(_categoryAdapter.getChildren(parentElement, getModel(_input)));
			}
		}
		
		return null;
	}

	/**
	 * Returns the list of top level elements for viewing in the outline view.
	 */
	public Object[] getElements(Object inputElement) {
		
		Object[] modelObjects = null;

		if (_message == null) {
			// A NoSuchMethodError from the model classes becomes a single message node instead of
			// escaping to the viewer.
			try {
				HLAsmModel model = getModel(inputElement);
				if (model != null) {
					if (_mode == 0) {
						modelObjects = model.getOutlineViewObjects(_mode);
					}
					else {
						modelObjects = _categoryAdapter.getElements(model);
					}
				}
			} catch (NoSuchMethodError e) {
				if (modelObjects == null) {
					modelObjects = new Object[1];
				}
				modelObjects[0] = new String(TPFLpexEditorResources.getMessage("HLAsmOutlineView.LPEXVersion"));
			}		
		}
		else {
			
			modelObjects = new Object[1];
			modelObjects[0] = _message;
		}

		// Null when the page has no parser or the parser has no model.
		return modelObjects;
	}
	
	public int getMode() {
		return _mode;
	}
	
	/**
	 * The input argument is ignored; the model always comes from the page's parser.
	 */
	private HLAsmModel getModel(Object input) {
        
		HLAsmParser parser = _page.getParser();
        if (parser != null) {
        	return parser.getModel(false);
        }  else {
			return null;
		}

	}

	/**
	 * Returns the parent element for the given element.
	 */
	public Object getParent(Object element) {
		
		if (element instanceof IHLAsmItem) {
			
			if (_mode == 0) {
			
				return ((IHLAsmItem)element).getOutlineViewParent();
			}
			else if (_mode == 1) {
				
				// The top-level categories are rebuilt on each call so the parent is looked up in
				// the current set.
				return _categoryAdapter.getParent(element, getElements(_input), getModel(_input));
			}
		}
		
		return null;
	}

	/**
	 * Returns whether the tree viewer item has any children.
	 */
	public boolean hasChildren(Object element) {
		
		if (element instanceof IHLAsmItem) {
			
			// the simple mode does not apply filters so process as always
			if (_mode == 0) {
				
				IHLAsmItem hlAsmItem = (IHLAsmItem)element;

				if (hlAsmItem != null && hlAsmItem.getOutlineViewItems() !=null && hlAsmItem.getOutlineViewItems().size() > 0) {
					return true;
				}
				else {
					return false;
				}
			}

			// categories mode checks whether or not filters are active
			else if (_mode == 1) {
				
				// With filters active, children are run through every filter. An item then reports
				// children only if at least one would actually be displayed.
				ViewerFilter[] filters = _page.getTreeViewer().getFilters();
				
				if (filters == null || filters.length == 0) {
					
					return _categoryAdapter.hasChildren(element, getModel(_input));
				}
				else {
					
					Object[] children = _categoryAdapter.getChildren(element, getModel(_input));
					Vector<Object> childrenV = new Vector<Object>();
					if (children != null) {
						for(int i=0; i<children.length; i++) {
							childrenV.add(children[i]);
						}
						for (int i=0; i<filters.length; i++) {
							for(int j=0; j<childrenV.size(); j++) {
								if (!filters[i].select(_page.getTreeViewer(), element, childrenV.elementAt(j))) {
									// j-- revisits the element that moved into the removed slot.
									childrenV.remove(j--);
								}
							}
						}
					}
					
					if (childrenV.size() > 0) {
						return true;
					}
					else {
						return false;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Indicates that a new input model object has been assigned.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    	_input = newInput;		
	}

	/**
	 * Sets the mode that will be used to generate the outline view tree viewer.
	 * @param mode Either 0 (simple) or 1 (categories).  Default
	 * is simple.
	 */
	public void setMode(int mode) {
		_mode = mode;		
	}
	
	public void setShowAllMacros(boolean val){
		_showAllMacros = val;
	}
	
	public boolean isShowAllMacros(){
		return _showAllMacros;
	}
	
	public void setMessage(String s) {
		_message = s;
	}
}
