/*
 * Supplies the children of a memory-map tree view whose shape comes from a display layout file
 * rather than from the map itself. setUpDisplayLayoutParser must run before the other methods,
 * since they read the parser it creates. initializeMemoryMap then clears the caches and builds the
 * root rows from the first child of the map root, copying it once per repeat with an index.
 * getChildren answers with those rows for the root. Below the root, it either resolves each child
 * name listed in the layout file against the map, the name cache and the variable manager, or
 * returns the map's own children without padding.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.debug.memorymap.ORGParent;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.IMemoryBlockLayoutProvider;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryVariableManager;
import com.ibm.tpf.memoryviews.internal.parser.DisplayLayoutFileParser;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.eclipse.debug.core.DebugException;
import org.w3c.dom.Node;

/**
 * In the displayFileLayout described memory view, the tree of MapElements
 * is rebuilt from the names given in the display layout file.
 */
public class MemoryViewDispFileContentProvider extends
		MemoryViewBaseContentProvider implements IMemoryBlockLayoutProvider {

	private MemoryMapParent memoryRoot ;
	private DisplayLayoutFileParser displayLayoutparser;
	private MemoryMapLayout layout = null;
	private Node node = null;
	
	/**
	 * Cache from child name to resolved element, so each name is searched for in the map only
	 * once. In repeat mode the key carries the parent's index suffix, so each repeated copy has
	 * its own entries.
	 */
	private HashMap<String, MapElement> knownMemoryElements;
	/**
	 * Read from the parser in setUpDisplayLayoutParser. It selects whether getChildren builds
	 * children from layout names or takes them straight from the map.
	 */
	private boolean isTreeMapBuilt;
	private TPFMemoryVariableManager variableMgr;
	/**
	 * Rows shown under the map root, built by createRootElements and returned as they are for the
	 * root.
	 */
	private ArrayList<MapElement> rootChildren;
	/**
	 * Only the constructor that takes a command string sets this, so only those providers refresh
	 * the variable manager.
	 */
	private boolean isVariableMgrIncluded;
	
	/**
	 * The command used for refreshing the variable manager.
	 */
	private String commandString;

	public MemoryViewDispFileContentProvider(AbstractMemoryMapRendering contentRendering) {
		super(contentRendering);
		knownMemoryElements = new HashMap<String, MapElement>();
		
		variableMgr = new TPFMemoryVariableManager();
		rootChildren = new ArrayList<MapElement>();
		isVariableMgrIncluded = false;
	}

	public MemoryViewDispFileContentProvider(AbstractMemoryMapRendering rendering, String cmdString) {
		this(rendering);
		
		isVariableMgrIncluded = true;
		commandString = cmdString;
	}

	
	/**
	 * Whether the element has direct children in the display layout.
	 */
	public boolean hasChildren(Object element) {
		if ( !(element instanceof MapElement) ) {
			return false ;
		}
		String currentName = ((MapElement)element).getName();
		// Repeated rows carry an index in their name, but the layout file lists children under the
		// bare name.
		if ( displayLayoutparser.getRepeat() > 1 && element instanceof TPFMemoryMap) {
			//if data is repeated, remove the Index information
			currentName = ((TPFMemoryMap)element).getNameWithoutIndex();
		}
		String[] childrenNames = displayLayoutparser.getDirectChildrenNames(currentName);
		if ( childrenNames.length > 0 ) {
			return true ;
		} else {
			return false ;
		}
	}
	
	/**
	 * Initialize parameters used in the content provider 
	 * @param map MemoryMapParent used as the root of the memory map
	 */
	public void initializeMemoryMap(MemoryMapParent map) {
		this.memoryRoot = map;
				
		knownMemoryElements.clear();
		rootChildren.clear();
		createRootElements(map);
		
		// The variable manager is filled only once here, and later refreshes happen through
		// refreshModel.
		if ( this.variableMgr.isEmpty() ) {
			initVariableMgr();
		}
	}
	
	protected void initVariableMgr() {
		if ( isVariableMgrIncluded ) {
			variableMgr = TPFMemoryViewsUtil.refreshTPFMemoryVariableManager(variableMgr, memoryRendering.getMemoryBlock(), commandString);
		}
	}
	
	/**
	 * Returns the MemoryMap elements that are children of the given element
	 */
	public Object[] getChildren(Object parentElement) {
		if ( !(parentElement instanceof MapElement) ) {
			return null;
		}
		
		MapElement parent = (MapElement)parentElement;
		
		Object[] children = null;
		try {
			// The root is compared by identity, and its rows come from the list built at
			// initialization, not from the map.
			if ( this.memoryRoot == parent) {
				return rootChildren.toArray();
			} else {
				if ( isTreeMapBuilt ) {
					children = createMemoryElements(parent);
				} else {
					children = parent.getChildren(true);
					children = removePadding(children);
				}
			}
		} catch (DebugException e) {
			// On failure the error goes to the rendering and children stays null, so the caller
			// gets null instead of a partial list.
			e.printStackTrace();
			Throwable exception = e.getStatus().getException();
			if(exception instanceof MemoryMapException){
				memoryRendering.handleMapError((MemoryMapException)exception);
			}else{
				memoryRendering.handleDebugError(e);
			}
		} catch (MemoryMapException e) {
			e.printStackTrace();
			memoryRendering.handleMapError(e);
		}

		return children;
	}

	private Object[] createMemoryElements(MapElement parent) throws MemoryMapException, DebugException {
		Object[] children;
		
		// Repeat mode applies only when the layout repeats more than once and the parent is an
		// indexed copy.
		boolean isRepeat = displayLayoutparser.getRepeat() > 1 && parent instanceof TPFMemoryMap? true:false; 
		String currentName = parent.getName(); 
		
		if ( isRepeat ) {
			currentName = ((TPFMemoryMap)parent).getNameWithoutIndex();
		}
		// Names come from the layout file, so the order and content of the result follow the file,
		// not the map.
		String[] childrenNames = displayLayoutparser.getDirectChildrenNames(currentName);					
		ArrayList<MapElement> childrenList = new ArrayList<MapElement>();
		
		for ( int i = 0; i < childrenNames.length; i++ ) {
			String childName = childrenNames[i];
			if ( isRepeat ) {
				// append the parent's index in upper-case hex
				childName = childName + (Integer.toHexString(((TPFMemoryMap)parent).getIndex()).toUpperCase());
			}
			MapElement memoryChild = knownMemoryElements.get(childName);
			
			if ( memoryChild != null ) {
				childrenList.add(memoryChild);
			} else {
				// The search always starts at the map root, so a child may be found anywhere in
				// the map and not only under this parent.
				memoryChild = getMemoryChild(memoryRoot, childName);
				if ( memoryChild != null && memoryChild instanceof MemoryMap && isRepeat ) {
					// The found map is wrapped in an indexed copy under the bare name, so its own
					// children can be resolved in repeat mode too.
					memoryChild = new TPFMemoryMap((MemoryMap)memoryChild, childrenNames[i], ((TPFMemoryMap)parent).getIndex(), true);
				}
				if ( memoryChild != null ) {
					knownMemoryElements.put(childName, memoryChild);
				}
				// Names missing from the map fall back to the variable manager, and those results
				// are not cached. Names found in neither place are dropped from the result.
				if ( memoryChild == null && parent instanceof MemoryMap ) {
					memoryChild = getVariableElement(variableMgr, (MemoryMap)parent, isRepeat, childrenNames[i]);
				}
				if ( memoryChild != null ) {
					childrenList.add(memoryChild);
					// The description is looked up by the bare layout name, so every repeated copy
					// gets the same text.
					String description = displayLayoutparser.getDescription(childrenNames[i]);
					if (description != null && description.length() > 0) {
						memoryChild.setDescription(description);
					}
				}
			}
		}
		children = childrenList.toArray();
		return children;
		
    }
	
	protected MapElement getVariableElement(TPFMemoryVariableManager mgr, MemoryMap parent, boolean isRepeat, String childrenName) throws MemoryMapException {
		return mgr.getMemoryChild(parent, childrenName, isRepeat);
	}
	
	private Object[] createRootElements(MapElement parentElement) {
		Object[] children = null;
		try {
			// Only the first child of the root is used. It is renamed to the layout's root name,
			// and its layout and node are kept for refreshModel and for building copies.
			children = parentElement.getChildren(true);
		} catch (DebugException e) {
			e.printStackTrace();
			memoryRendering.handleDebugError(e);
		}
		if ( children != null && children.length > 0 ) {
			String currentName = displayLayoutparser.getRootName();
			int repeat = displayLayoutparser.getRepeat();
			if ( children[0] instanceof MemoryMap ) {
				layout = ((MemoryMap)children[0]).getLayout();
				node = ((MemoryMap)children[0]).getNode();
				((MemoryMap)children[0]).setName(currentName);
				if ( repeat >= 2 ) {
					MemoryMap template = (MemoryMap)children[0];
					
					// With a repeat of 3, three copies are made with indices 0, 1 and 2. They
					// share the template's address, offset and length. If one copy fails, the loop
					// stops and the copies already made are kept.
					for ( int i = 0; i < repeat ; i++ ) {
						MemoryMap memoryChild;
						try {
							memoryChild = new TPFMemoryMap(
									template.getLayout(), memoryRoot, currentName, template.getAddress(), 
									template.getOffset(), template.getLength(), "MAP", new HashSet(), 
									null, node, i, true
								);
							rootChildren.add(memoryChild);
						} catch (MemoryMapException e) {
							e.printStackTrace();
							memoryRendering.handleMapError(e);
							break;
						}
					}
					// Returning here keeps the template itself out of the root rows, so only the
					// indexed copies are shown.
					return rootChildren.toArray();
				}
				rootChildren.add(((MapElement)children[0]));
			}
		}
		
		// If the root has no children, or its first child is not a MemoryMap, the root rows stay
		// empty.
		return children;
	}
	
	/**
	 * Depth-first search that returns the first element with the given name. An element of type
	 * ORGParent with a matching name is not returned, but its children are still searched.
	 */
	private MapElement getMemoryChild(MapElement memoryElement, String childName ) throws DebugException {
		MapElement memoryChild = null;
		MapElement[] memoryElements = new MapElement[0];
		
		memoryElements = memoryElement.getChildren(true);
		for ( int i = 0; i < memoryElements.length; i++ ) {
			if ( displayLayoutparser.getRepeat() < 2 ) {
				knownMemoryElements.put(childName, memoryChild);
			}
			if ( memoryElements[i].getName().equals(childName) && !(memoryElements[i] instanceof ORGParent)) {
				memoryChild = memoryElements[i];
				break;
			} else {
				memoryChild = getMemoryChild(memoryElements[i], childName );
				if ( memoryChild != null ){
					break;
				}
			}
		}
		
		return memoryChild;
	}
	
	private Object[] removePadding(Object[] children) {
		ArrayList<MapElement> childrenList = new ArrayList<MapElement>();
		for ( int i = 0; i < children.length; i++ ) {
			// Entries that are not MapElements are dropped as well as padding.
			if ( children[i] instanceof MapElement && !(((MapElement)children[i]).getType().equals("PADDING")) ) {
				childrenList.add((MapElement)children[i]);
			}
		}
		return childrenList.toArray();
    }

	public void setUpDisplayLayoutParser(File displayLayoutFile) {
		displayLayoutparser = new DisplayLayoutFileParser(displayLayoutFile);
		try {
			// If the check fails, the flag keeps its previous value, which is false for a new
			// provider, so children are then taken from the map.
			isTreeMapBuilt = displayLayoutparser.isTreeMapBuilt();
		} catch (MemoryMapException e) {
			memoryRendering.handleMapError(e);
		}
	}

	public void refreshModel() {
		initVariableMgr();
		// No layout is saved unless createRootElements found a MemoryMap, so there is nothing to
		// refresh.
		if ( layout == null ) {
			return; 
		}
		try {
			layout.setMonitored(true);
			layout.refresh(true); // refresh the layout
		} catch (DebugException e) {
			Throwable throwable = e.getStatus().getException();
			if(throwable instanceof MemoryMapException){
				memoryRendering.handleMapError((MemoryMapException)throwable);
			}else{
				memoryRendering.handleDebugError(e);
			}
			
		}
	}
	
	public HashMap<BigInteger, String> getKnownLabels() {
		return null;
	}

	protected ArrayList<MapElement> getMemoryRootChildren() {
		return rootChildren;
	}
	
	/**
	 * Caches the element under its indexed name and records its bare name as a child of the parent
	 * in the parser. hasChildren and createMemoryElements then find it.
	 */
	public void addKnownElement(String parentElementName, TPFMemoryMap childElement) {
		knownMemoryElements.put(childElement.getName(), childElement);
		displayLayoutparser.addChildrenNames(parentElementName, childElement.getNameWithoutIndex());
	}
}
