/*
 * Shows two memory blocks, labelled SYSTEM and ECB, side by side in a resizable dialog and finds
 * the runs of bytes where they differ. The constructor attaches one shared property-change
 * listener to both renderings, so scrolling or selecting in one moves the other. createDialogArea
 * builds both panes, then compares the blocks and gives the start address and length of each
 * differing run to the plugin's search color provider for highlighting. The Back and Next buttons
 * step the system rendering's selection through the ascending list of differences. close disposes
 * both panes, both blocks and any shadow renderings.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.common.ITPFMemoryViewColorProvider;
import com.ibm.tpf.memoryviews.fileview.TPFFileView;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.internal.ui.views.memory.renderings.AbstractBaseTableRendering;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingManager;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog block is used to compare the difference of 2 memory blocks,
 * create 2 rendering (each rendering represents a memory block) in the dialog.
 */
public class TPFFileMemoryCompareDialog extends TitleAreaDialog {

	/**
	 * Each pane is built on the parent view and hosts exactly one rendering; cleanup disposes it
	 * when the dialog closes.
	 */
	private RenderingViewPane _renderingViewPaneSystem;
	private RenderingViewPane _renderingViewPaneECB;

	/**
	 * Both blocks are disposed in close, so the dialog owns them once it is constructed.
	 */
	private TPFFileOffsetMemoryBlock _memoryBlockSystem;
	private TPFFileOffsetMemoryBlock _memoryBlockECB;

	private IMemoryRendering _renderingSystem;
	private IMemoryRendering _renderingECB;

	// Shadow renderings used as event sources to sync up the ECB rendering and the system rendering
	private IMemoryRendering _renderingShadowSystem;
	/**
	 * Both stay null unless the system rendering is itself a property-change listener, or when no
	 * default rendering type exists for the block.
	 */
	private IMemoryRendering _renderingShadowECB;

	/**
	 * Start addresses of the differing runs, in ascending order because compareMemoryBlock appends
	 * them as its offset grows; findNext relies on that order.
	 */
	private ArrayList<BigInteger> _addressList = new ArrayList<BigInteger>();
	/**
	 * Byte length of each differing run, keyed by the same start address that is stored in
	 * _addressList.
	 */
	private Map<BigInteger, Integer> lengthMap = new HashMap<BigInteger, Integer>();

	/**
	 * Constructor for TPFFileMemoryCompareDialog.
	 */
	public TPFFileMemoryCompareDialog(Shell parentShell, TPFFileView parenView,
			IMemoryRendering renderingSys, TPFFileOffsetMemoryBlock memoryBlockSys,
			IMemoryRendering renderingECB, TPFFileOffsetMemoryBlock memoryBlockECB) {

		super(parentShell);

		_renderingViewPaneSystem = new RenderingViewPane(parenView);
		_renderingViewPaneECB = new RenderingViewPane(parenView);

		// Shadows are only needed to forward events to a rendering that can receive them directly.
		if (renderingSys instanceof IPropertyChangeListener) {
			_renderingShadowSystem = createShadowRendering(memoryBlockSys);
			_renderingShadowECB = createShadowRendering(memoryBlockECB);
		}

		// One listener serves both renderings; it reads the rendering fields only when an event
		// arrives, so they can be assigned after it is created.
		IPropertyChangeListener synchronizer = new IPropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent event) {

				String type = event.getProperty();
				Object source = event.getSource();

				// An event passes if its property is selectedAddress or topAddress, or if it comes
				// from a TraditionalRendering with any property. For example, a MemoryMapRendering
				// event with another property stops here.
				if (!(type.equals("selectedAddress") ||
						type.equals("topAddress") ||
						source instanceof TraditionalRendering))
					return;

				// traditional rendering
				if (source instanceof TraditionalRendering) {

					handleTraditionalSynchronization((TraditionalRendering)source);
					return;
				}

				//memory map rendering
				if (source instanceof MemoryMapRendering) {

					handleMemoryMapSynchronization((MemoryMapRendering)source);
					return;
				}

				// other renderings
				if (source.equals(_renderingECB) && _renderingSystem instanceof IPropertyChangeListener) {

					// The event is sent again with the same property and values but with the
					// system shadow as its source, so the receiving rendering sees it as coming
					// from another rendering.
					event = new PropertyChangeEvent(_renderingShadowSystem,
							event.getProperty(), event.getOldValue(),
							event.getNewValue());
					((IPropertyChangeListener)_renderingSystem).propertyChange(event);


				} else if (source.equals(_renderingSystem) && _renderingECB instanceof IPropertyChangeListener) {

					event = new PropertyChangeEvent(_renderingShadowECB,
							event.getProperty(), event.getOldValue(),
							event.getNewValue());

					((IPropertyChangeListener)_renderingECB).propertyChange(event);
				}
			}
		};

		_renderingSystem = renderingSys;
		_renderingECB = renderingECB;

		_renderingSystem.addPropertyChangeListener(synchronizer);
		_renderingECB.addPropertyChangeListener(synchronizer);

		// Adds resize and maximize to the default dialog style so the two renderings can be
		// enlarged.
		super.setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);

		_memoryBlockSystem = memoryBlockSys;
		_memoryBlockECB = memoryBlockECB;
	}

	/**
	 * @see TitleAreaDialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		// Without a system rendering no panes are built, and close skips its cleanup.
		if (_renderingSystem == null)
			return parent;

		parent.getShell().setText(
				TPFFileViewResource.dialog_fileCompare_title);

		// edit title, detail message, help id
		setTitle(TPFFileViewResource.dialog_fileCompare_instruction);
		setMessage(TPFFileViewResource.dialog_fileCompare_message);

		// FillLayout's default horizontal direction puts the SYSTEM and ECB view forms side by
		// side at equal widths.
		Composite composite = SystemWidgetHelpers.createComposite(parent, 1);
		composite.setLayout(new FillLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Control renderingControl;

		// system rendering
		renderingControl = createRendering(composite, _memoryBlockSystem,
				_renderingSystem, _renderingViewPaneSystem, "SYSTEM");

		// set context help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(renderingControl,
				"com.ibm.tpf.memoryviews.contextHelp_DialogCompare");

		// ecb rendering
		renderingControl = createRendering(composite, _memoryBlockECB,
				_renderingECB, _renderingViewPaneECB, "ECB");

		//set context help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(renderingControl,
				"com.ibm.tpf.memoryviews.contextHelp_DialogCompare");

		//set the address list of difference memory and highlite color for the current target rendering.
		compareMemoryBlock();

		// Needs compareMemoryBlock to have run first. The ECB rendering becomes the highlight
		// target with the difference addresses, the system rendering becomes the compare target,
		// and the length map gives each run's size.
		ITPFMemoryViewColorProvider _colorProvider = TPFMemoryViewsPlugin.getDefault().getMemorySearchColorProvider();
		_colorProvider.setCurrentTarget(_renderingECB, _addressList, 4L);
		// store the rendering to be compare for the current target
		_colorProvider.setCompareTarget(_renderingSystem);
		_colorProvider.setLengthMap(lengthMap);
		// Returns the ECB rendering control, which is the last one created.
		return renderingControl;
	}


	/**
	 * Compare two memory blocks and collect the differing ranges.
	 * For each run of differing bytes, the start address is added to the
	 * address list and the run length is stored in the length map.
	 */
	private void compareMemoryBlock() {
		// Compares byte by byte over the length of the ECB block. The system block's bytes must be
		// at least that long, or the index runs past its array. Example: with ECB bytes 01 02 03
		// 04, system bytes 01 FF FF 04 and base 0x1000, a run opens at i=1 and closes at i=3,
		// recording 0x1001 with length 2.
		try {

			// Addresses are built from the ECB block's base plus the byte offset, so both
			// renderings must show blocks that start at the same address.
			BigInteger addrStart = _memoryBlockECB.getBigBaseAddress();

			byte[] memBytesECB = _memoryBlockECB.getBytes();
			byte[] memBytesSystem = _memoryBlockSystem.getBytes();

			boolean isStarted = false;
			int offset = 0;
			int length = 0;

			for (int i = 0; i < memBytesECB.length; i++) {

				if (memBytesECB[i] != memBytesSystem[i]) {

					if (!isStarted) {

						offset = i;
						isStarted = true;
					}
					
					length++;
				} else {

					if (isStarted) {
						
						isStarted = false;
						BigInteger address = addrStart.add(BigInteger.valueOf(offset));
						_addressList.add(address);
						lengthMap.put(address, length);
						length = 0;
					}
				}

				// update the last address into list
				if (isStarted && i == memBytesECB.length - 1) {

					// Closes a run that reaches the last byte, because no equal byte follows to
					// close it. Example: with four bytes and a difference only in the last two,
					// this records offset 2 with length 2. A run closed by the else branch on that
					// byte has already reset isStarted, so it is not added twice.
					BigInteger address = addrStart.add(BigInteger.valueOf(offset));
					_addressList.add(address);
					lengthMap.put(address, length);					
				}
			}
		} catch (DebugException e) {
			// A read failure leaves the address list empty, which also disables Back and Next.
			// Returning here keeps the "identical" message from replacing the error.
			e.printStackTrace();
			setErrorMessage(e.getMessage());
			return;
		}

		// An empty list after a successful read means the blocks match byte for byte.
		if (_addressList.isEmpty())
			setErrorMessage(TPFFileViewResource.dialog_fileCompare_message_identical);
	}

	/*
	 * Create a memory rendering in a dialog.
	 */
	private Control createRendering(Composite composite,
			IMemoryBlock memoryBlock, IMemoryRendering rendering,
			RenderingViewPane viewPane, String renderingName) {

		ViewForm renderingViewForm = new ViewForm(composite, SWT.NONE);

		// The pane id joins a fixed prefix and the name, for example
		// com.ibm.tpf.memoryviews.fileviewSYSTEM, so the two panes get distinct ids.
		Control renderingControl = viewPane.createViewPane(
						renderingViewForm,
						"com.ibm.tpf.memoryviews.fileview" + renderingName, //$NON-NLS-N$
						renderingName,
						false,
						false);

		renderingViewForm.setContent(renderingControl);

		Label renderingLabel = new Label(renderingViewForm, SWT.NONE);
		renderingLabel.setText(renderingName);
		renderingViewForm.setTopLeft(renderingLabel);

		// Adjust the margins of the rendering tab folder
		Control[] children = ((Composite)renderingControl).getChildren();
		// Assumes the pane control's first child is a composite whose own first child is a
		// CTabFolder. A different structure fails with a cast or index exception.
		children = ((Composite)children[0]).getChildren();
		CTabFolder tab = (CTabFolder)children[0];
		tab.marginHeight = 150;
		tab.marginWidth = 230;

		renderingViewForm.setContent(renderingControl);

		// The rendering is initialised with this pane as its container and with the block. It is
		// then added to the pane, and the pane is activated with the block as its selection.
		rendering.init(viewPane, memoryBlock);
		viewPane.addMemoryRendering(rendering);
		viewPane.contextActivated(new StructuredSelection(memoryBlock));

		return renderingControl;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	public boolean close() {
		if (_renderingSystem == null)
			return super.close();
		
		// Each pane's active rendering is disposed before the pane itself, and the memory block is
		// disposed after the pane.
		cleanup(_renderingViewPaneSystem, _memoryBlockSystem);
		cleanup(_renderingViewPaneECB, _memoryBlockECB);

		if (_renderingShadowSystem != null)
			_renderingShadowSystem.dispose();
		if (_renderingShadowECB != null)
			_renderingShadowECB.dispose();

		return super.close();
	}
	
	/**
	 * Dispose of the active rendering, the view pane and the memory block.
	 */
	private void cleanup(RenderingViewPane viewpane, TPFFileOffsetMemoryBlock memBlock) {
		if (viewpane.getActiveRendering() != null) {
			viewpane.getActiveRendering().dispose();
		}
		viewpane.dispose();
		// The parameter already has this type, so the check only skips a null block.
		if (memBlock instanceof TPFFileOffsetMemoryBlock) {
			try {
				memBlock.dispose();
			} catch (DebugException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		// Next is the default button. JFace builds the button bar after the dialog area, so the
		// address list is already filled when the check below runs.
		Button back = createButton(parent, IDialogConstants.BACK_ID, IDialogConstants.BACK_LABEL, false);
		Button next = createButton(parent, IDialogConstants.NEXT_ID, IDialogConstants.NEXT_LABEL, true);
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);

		if (_addressList.isEmpty()) {
			back.setEnabled(false);
			next.setEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId) {

		if (IDialogConstants.BACK_ID == buttonId) {

			findNext(false);

		} else if (IDialogConstants.CLOSE_ID == buttonId) {

			// Close is handled here because this dialog creates no OK or Cancel button.
			close();

		} else if (IDialogConstants.NEXT_ID == buttonId) {

			findNext(true);
		}

	}


	/**
	 * Reads the current address from the system rendering, moves it to the nearest difference
	 * start that is strictly above it (forward) or strictly below it (back), and selects that
	 * address. The ECB rendering follows through the synchronizer. Example: with differences at
	 * 0x1001 and 0x1010, Next from 0x1005 selects 0x1010, and Next from 0x1020 does nothing. Back
	 * and Next are disabled when the list is empty, so the last-element lookup below always has an
	 * element.
	 */
	private void findNext(boolean moveForward) {

		// Stays zero when the rendering type matches none of the branches or nothing is selected,
		// so Next then goes to the first difference.
		BigInteger addrSelection = BigInteger.ZERO;
		UnifiedRenderingSelectionHandler selectionHandler = null;

		if (_renderingSystem instanceof TraditionalRendering) {

			selectionHandler = new UnifiedRenderingSelectionHandler((TraditionalRendering)_renderingSystem);
			addrSelection = selectionHandler.getSelectedAddress(moveForward);

		} else if (_renderingSystem instanceof AbstractBaseTableRendering) {

			addrSelection = ((AbstractBaseTableRendering)_renderingSystem).getSelectedAddress();

		} else if (_renderingSystem instanceof MemoryMapRendering) {

			addrSelection = getAddressSelectedMemoryMapRendering((MemoryMapRendering)_renderingSystem, moveForward);
		} 

		if (moveForward) {

			// Move to the next address
			for (BigInteger addr : _addressList) {
				// compareTo returns -1, 0 or 1 for BigInteger, so == 1 means strictly greater.
				if (addr.compareTo(addrSelection) == 1) {
					addrSelection = addr;
					break;
				}
			}

			// no higher address
			if (addrSelection.compareTo(_addressList.get(_addressList.size() - 1)) == 1)
				return;

		} else {

			// Move to the previous address
			for (int i = _addressList.size(); i > 0; i--) {
				// Scans from the end, so the first smaller address found is the closest one below
				// the selection.
				if (_addressList.get(i - 1).compareTo(addrSelection) == -1) {
					addrSelection = _addressList.get(i - 1);
					break;
				}
			}

			// no lower address
			if (addrSelection.compareTo(_addressList.get(0)) == -1)
				return;
		}

		// move the selection to the same address of all renderings
		if (_renderingSystem instanceof TraditionalRendering && selectionHandler != null) {

			// The direction is passed on with the address so the handler can place the selection
			// for the way it is moving.
			selectionHandler.setSelectedAddress(addrSelection, moveForward);

		} else if (_renderingSystem instanceof AbstractBaseTableRendering) {

			try {
				((AbstractBaseTableRendering)_renderingSystem).goToAddress(addrSelection);
			} catch (DebugException e) {
				e.printStackTrace();
			}
		} else if (_renderingSystem instanceof MemoryMapRendering) {

			// Memory map lookups use long addresses, so the BigInteger is narrowed here.
			MapElement element = findMemoryMap(((MemoryMapRendering)_renderingSystem).getRootElement(),
					addrSelection.longValue());

			if (element != null)
				((MemoryMapRendering)_renderingSystem).setSelection(element);
		}
	}

	/**
	 * Builds a rendering from the first default rendering type registered for the block. It is
	 * initialised with no container because it is only used as an event source. Returns null when
	 * no type exists or creation fails.
	 */
	private IMemoryRendering createShadowRendering(IMemoryBlock memBlock) {

		IMemoryRenderingManager renMgr = DebugUITools.getMemoryRenderingManager();

		// just grab the first rendering in the list
		IMemoryRenderingType[] defaultTypes = renMgr.getDefaultRenderingTypes(memBlock);

		if (defaultTypes == null || defaultTypes.length == 0)
			return null;

		try {

			IMemoryRendering rendering = defaultTypes[0].createRendering();
			rendering.init(null, memBlock);
			return rendering;

		} catch (CoreException e) {

			e.printStackTrace();
			return null;
		}
	}


	/*
	 * See if the first visible address or the selection of the sender rendering
	 * has changed and update other renderings if necessary
	 */
	private void handleTraditionalSynchronization(TraditionalRendering rendering) {

		// Also runs adjustRendering on the sender itself, where the equality checks make it change
		// nothing.
		BigInteger addrStart = rendering.getViewportAddress();
		BigInteger addrSelection = rendering.getSelectedAddress();
		int size = rendering.getAddressableSize();

		// parse through other view panes and make sure they all have the same
		// first address
		if (_renderingSystem instanceof TraditionalRendering)
			adjustRendering(addrStart, addrSelection, size, (TraditionalRendering)_renderingSystem);

		if (_renderingECB instanceof TraditionalRendering)
			adjustRendering(addrStart, addrSelection, size, (TraditionalRendering)_renderingECB);
	}

	/*
	 * Set the non-sender rendering to the same address and selection of the sender rendering.
	 */
	private void adjustRendering(BigInteger addrStart, BigInteger addrSelection, int size,
			TraditionalRendering renderingRef) {

		// Each value is compared first, so a rendering that is already in step is not moved again
		// and does not fire further changes.
		if (!renderingRef.getViewportAddress().equals(addrStart)) {

			renderingRef.gotoAddress(addrStart);
		}

		if (!renderingRef.getSelectedAddress().equals(addrSelection)) {

			// The selection covers one addressable unit. For example, with size 1 and address a,
			// it spans a to a+1.
			renderingRef.setSelection(addrSelection, addrSelection.add(BigInteger.valueOf(size)));
		}
	}

	/**
	 * Depth-first search for the leaf whose range holds the address. A leaf at 0x100 with length
	 * 0x10 matches 0x100 through 0x10F. Only children that are MemoryMap instances are searched.
	 * Returns null when nothing matches or when reading the map fails.
	 */
	private MapElement findMemoryMap(MapElement memoryMap, long addrSelection) {
		try {
			  
			if (!memoryMap.hasChildren()) {

				long addr = memoryMap.getAddress().longValue();
				
				if (addrSelection >= addr && addr + memoryMap.getLength() > addrSelection) {
					return memoryMap;
				}
					
				return null;
			}

			MapElement[] elements = memoryMap.getChildren(true);
			
			for (MapElement element : elements) {
				if (element instanceof MemoryMap) {
					MapElement candidate = findMemoryMap((MemoryMap)element, addrSelection);
					
					if (candidate != null)
						return candidate;
				}
			}
			
		} catch (DebugException e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Uses the start address of the sender's selected element and updates each other map rendering
	 * whose selection starts somewhere else.
	 */
	private void handleMemoryMapSynchronization(MemoryMapRendering rendering) {

		BigInteger addrSelected = getAddressSelectedMemoryMapRendering(rendering, false);
		
		if (_renderingSystem instanceof MemoryMapRendering
				&& !rendering.equals(_renderingSystem)) {

			if (!addrSelected.equals(getAddressSelectedMemoryMapRendering((MemoryMapRendering)_renderingSystem, false)))
				((MemoryMapRendering)_renderingSystem).setSelection(findMemoryMap(((MemoryMapRendering)_renderingSystem).getRootElement(), addrSelected.longValue()));
		}
		
		if (_renderingECB instanceof MemoryMapRendering
				&& !rendering.equals(_renderingECB)) {
			
			if (!addrSelected.equals(getAddressSelectedMemoryMapRendering((MemoryMapRendering)_renderingECB, false)))
				((MemoryMapRendering)_renderingECB).setSelection(findMemoryMap(((MemoryMapRendering)_renderingECB).getRootElement(), addrSelected.longValue()));
		}
	}

	/**
	 * Returns zero when nothing is selected or the first selected item is not a MapElement. Going
	 * forward it returns the element's last address, so findNext skips past the whole element. For
	 * example, start 0x200 with length 8 gives 0x207.
	 */
	private BigInteger getAddressSelectedMemoryMapRendering(MemoryMapRendering rendering, boolean isForward) {

		BigInteger addrSelected = BigInteger.ZERO;
		ISelection sel = rendering.getSelection();

		if (!(sel instanceof StructuredSelection))
			return addrSelected;

		Object obj = ((StructuredSelection) sel).getFirstElement();

		if (!(obj instanceof MapElement))
			return addrSelected;
		
		addrSelected = ((MapElement) obj).getAddress();
		
		if (isForward)
			addrSelected = addrSelected.add(BigInteger.valueOf(((MapElement) obj).getLength() - 1));
		
		return addrSelected;
	}
}
