package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.actions.OpenMapFileAction;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.internal.actions.RefreshHeaderRenderingAction;
import com.ibm.tpf.memoryviews.internal.actions.TPFMemorySW00SRCoreBlockPropertiesAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.MemoryViewBaseContentProvider;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseVerticalTableRendering;
import com.ibm.tpf.memoryviews.internal.table.TableColumnProperties;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.math.BigInteger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.progress.UIJob;

/**
 * rendering for SW00SR core block map, header and trailer 
 */
public class TPFMemorySW00SRCoreBlockHeaderRendering extends TPFMemoryBaseVerticalTableRendering implements IMapFileFolderChangedSupport {
	private int mapFolderID = -1;
	private IMapFileFolderChangedSupport mapFileFolderChangedManager;
	/**
	 * Stays ZERO until setMemoryBlockAddress is called.
	 */
	private BigInteger memoryBlockAddress = BigInteger.ZERO;  //the address of the core block whose header or trailer is analyzed

	/**
	 * @param memoryBlockMapFile
	 * @param mapTypeID
	 * @param label
	 * @throws DebugException
	 */
	public TPFMemorySW00SRCoreBlockHeaderRendering(File memoryBlockMapFile, int mapTypeID, String label) throws DebugException {
		// The display file ID is always -1 here; the constructor's type ID instead selects the map
		// folder.
		super(memoryBlockMapFile, -1, label);
		mapFolderID = mapTypeID;
	}
	
	protected MemoryViewBaseContentProvider setupContentProvider(){
		MemoryViewBaseContentProvider contentProvider = new SW00SRCoreBlockHeaderContentProvider(this);

		// The order of these entries fixes the column order: description, variable, value.
		TableColumnProperties[] columnTitles = new TableColumnProperties[3];		
		columnTitles[0] = new TableColumnProperties(MemoryViewsResource.column_title_description, true);
		columnTitles[1] = new TableColumnProperties(MemoryViewsResource.column_title_variable, true);
		columnTitles[2] = new TableColumnProperties(MemoryViewsResource.column_title_value, false);
		setColumnTitles(columnTitles);		
		return contentProvider;
	}
	
	/**
	 * If the map file changes, we need to make sure we update the map
	 */
	protected void rebuildMemoryMap(String mappingFileName){
		// A null or empty name clears the mapping, and the error page is shown from a UI job so
		// the widget work runs on the UI thread.
		if(mappingFileName == null || mappingFileName.isEmpty()){
			fMappingFile = ""; //$NON-NLS-1$
			// we will show an error if this happens
			UIJob job = new UIJob("show error"){ //$NON-NLS-1$
				public IStatus runInUIThread(IProgressMonitor monitor) {
					handleMapError(null);					
					return Status.OK_STATUS;
				}			
			};
			job.setSystem(true);
			job.schedule();	
			return;
		}
		
		String mapFile = TPFMapFileUtil.getMapFileInDBGFolder(mapFolderID, mappingFileName, this).getAbsolutePath();
		// The path is replaced only when it differs and is non-empty; the map is rebuilt either
		// way.
		if((fMappingFile == null || !fMappingFile.equals(mapFile))
						&& mapFile != null && mapFile.length() > 0){		
			fMappingFile = mapFile;
		}
		
		rebuildMap();
	}
	
	/**
	 * @param mme exception thrown when displaying the header / trailer failed
	 * @param parent parent composite
	 * @return error page
	 */
	protected Composite createMapErrorPage(MemoryMapException mme, Composite parent) {
		// XML maps get the base error page. Any other path gets a plain text page with a fixed
		// message, including the empty path set when no name was given.
		if (fMappingFile.toUpperCase().endsWith(".XML")) { //$NON-NLS-1$
			return super.createMapErrorPage(mme, parent);
		}
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		
		Text text = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont")); //$NON-NLS-1$
		text.setText(MemoryViewsResource.errorMsg_failed_to_show_Header_Trailer);
		
		return composite;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseVerticalTableRendering#addOpenMemoryMapFileAction(org.eclipse.jface.action.IMenuManager)
	 */
	protected void addOpenMemoryMapFileAction(IMenuManager menu) {
		Action openMapFileAction = getAction( "com.ibm.debug.memorymap.OpenMapFileAction"); //$NON-NLS-1$
		// Without the open-map action, neither menu entry is added.
		if (openMapFileAction == null) {
			return;
		}

		((OpenMapFileAction)openMapFileAction).setLayoutPath(fMappingFile);
		menu.add(openMapFileAction);

		// add change map file action 
		File mapFile = new File(fMappingFile);
		Action changeMapFileAction = new TPFMemorySW00SRCoreBlockPropertiesAction(this, mapFile.getName(), mapFolderID );
		menu.add(changeMapFileAction);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseVerticalTableRendering#createPopupMenu(org.eclipse.swt.widgets.Control)
	 */
	protected void createPopupMenu(Control control) {
		super.createPopupMenu(control);

		IWorkbenchPartSite site = getMemoryRenderingContainer().getMemoryRenderingSite().getSite();
		site.registerContextMenu("com.ibm.tpf.memoryviews.viewpane.SW00SR.details.header.menu", getPopupMenuManager(), site.getSelectionProvider());   //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseVerticalTableRendering#createPopupMenuActions()
	 */
	protected void createPopupMenuActions() {
		super.createPopupMenuActions();

		setRefreshRenderingAction(new RefreshHeaderRenderingAction(this));
	}
	
	/**
	 * Rebuild the memory map
	 */
	public void rebuildMemoryMap(){
		// Keeps the file name but resolves it again in the folder for mapFolderID, so a folder
		// change picks up the file of the same name.
		String mapFileName = new File(fMappingFile).getName();
		fMappingFile = TPFMapFileUtil.getMapFileInDBGFolder(mapFolderID, mapFileName, this).getAbsolutePath();
		this.rebuildMap();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void fireMapFileFolderChanged(File mapFile) {
		if(mapFile == null){
			return;
		}
		
		fMappingFile = TPFMapFileUtil.getMapFileInDBGFolder(mapFolderID, mapFile.getName(), this).getAbsolutePath();
		rebuildMap();
		// Other renderings are told after this one has rebuilt; handleMapFileFolderChanged ignores
		// calls whose source is this rendering, so it is not rebuilt a second time.
		if(mapFileFolderChangedManager != null){
			mapFileFolderChangedManager.handleMapFileFolderChanged(this);
		}		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void handleMapFileFolderChanged(IMapFileFolderChangedSupport source) {
		if(source == this){
			return;
		}
		
		rebuildMemoryMap();
	}
	
	protected void setMapFileFolderChangedManager(
			IMapFileFolderChangedSupport mapFileFolderChangedManager) {
		this.mapFileFolderChangedManager = mapFileFolderChangedManager;
	}

	protected void setMemoryBlockAddress(BigInteger address) {
		memoryBlockAddress = address;
	}
	
	protected BigInteger getMemoryBlockAddress() {
		return memoryBlockAddress;
	}
	
	/**
	 * This rendering follows the core block address, so SW00SR address changes are ignored.
	 */
	protected void handleSW00SRAddressChanged(MemoryMap addressItem) {
		//do nothing
	}	
	
	/**
	 * Sets the memory block shown in this rendering.
	 * <p>
	 * Note that we override the setMemoryBlock specified in the MemoryRendering class to keep
	 * everything in the same root (without needing to rebuild the mappings)
	 * </p>
	 *    - except when the SW00SR address changes then we will need to create a new root
	 * </p>
	 * 
	 */
	protected MemoryMapLayout setMemoryBlock(IMemoryBlockExtension memoryBlock){
		try{
			if ( fRootLayout == null){
				return createMapRoot(memoryBlock);
			}
			else {
				BigInteger address = memoryBlock.getBigBaseAddress();
				// A new base address needs a new root; the same address keeps the root and only
				// refreshes it.
				if (!fRootLayout.getAddress().equals(address)){
					return createMapRoot(memoryBlock);
				}

				// force monitor status to on
				if(!fRootLayout.isMonitored()){
					fRootLayout.setMonitored(true);
				}
				fRootLayout.refresh(true);
				
				return fRootLayout;
			}

		}catch(DebugException e){
			handleDebugError(e);
		}
		return null; 
	}	

	public void refresh(){
		super.refresh();
		UIJob job = new UIJob(""){ //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (!tableCursor.isDisposed())
					tableCursor.redraw();
				return Status.OK_STATUS;
			}			
		};
		job.setSystem(true);
		// Runs on the UI thread after a 950 ms delay so the redraw follows the table refresh.
		job.schedule(950);	
	}

	/**
	 * Adds the FocusListener
	 * 
	 * @param focusListener - listener
	 */
	public void addFocusListener(FocusListener focusListener) 
	{
		// The listener goes on the table cursor, so it only sees the cursor's focus, and the
		// controls must already be created.
		tableCursor.addFocusListener(focusListener);
	}
}
