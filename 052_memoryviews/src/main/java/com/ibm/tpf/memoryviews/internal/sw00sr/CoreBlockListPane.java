/*
 * Shows, inside a titled group on the given sash form, a single-selection table of the core blocks
 * of one SW00SR, filled by a content provider that holds both the SW00SR address and the selected
 * core block. A user's pick is passed first to the content provider and then to the rendering,
 * while a default selection made in code never reaches the rendering. createControl must run
 * before the other methods have any effect, since each of them returns early or hands back an
 * empty selection while there is no table viewer. Table focus is tracked for the rendering, and
 * refreshView can be called from any thread because it does its work in a UI job.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryViewsConstants;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.progress.UIJob;

/**
 * The core block list of the SW00SR core block rendering: the core blocks of the SW00SR that the
 * host lists (address and description); the one selected is the core block whose LRECs the LREC
 * pane shows.
 */
public class CoreBlockListPane
{
	/**
	 * The rendering that the content provider gets its data from, and that is told whenever the
	 * user picks another core block.
	 */
	private final TPFMemorySW00SRCoreBlockRendering rendering;
	private TableViewer tableViewer;
	private SW00SRCoreBlockAddressContentProvider contentProvider;
	/**
	 * Set and cleared by the table's focus listener, and also cleared by becomesHidden.
	 */
	private boolean isInFocus = false;
	/**
	 * The address last handed to the content provider, used to drop selection events that repeat
	 * it; it is empty when nothing is selected.
	 */
	private String selectedAddress = ""; //$NON-NLS-1$

	protected CoreBlockListPane(TPFMemorySW00SRCoreBlockRendering rendering)
	{
		this.rendering = rendering;
	}

	protected void createControl(SashForm layoutForm, String addrSW00SR)
	{
		Group group = new Group(layoutForm, SWT.NONE);
		group.setText(MemoryViewsResource.core_block_rendering_Core_Block_List);
		group.setLayout(new FillLayout());

		tableViewer = new TableViewer(group, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setFont(JFaceResources.getFont(ITPFMemoryViewsConstants.DEFAULT_FONT));
		new TableColumn(table, SWT.LEFT).setText(MemoryViewsResource.core_block_rendering_Address);
		new TableColumn(table, SWT.LEFT).setText(MemoryViewsResource.core_block_rendering_Discription);
		table.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e)
			{
				isInFocus = true;
			}

			public void focusLost(FocusEvent e)
			{
				isInFocus = false;
			}
		});

		tableViewer.setLabelProvider(new SW00SRCoreBlockAddressLabelProvider());
		contentProvider = new SW00SRCoreBlockAddressContentProvider(rendering);
		// The SW00SR address is set before the viewer gets its provider and input, so the first
		// listing is already for this SW00SR.
		contentProvider.setSW00SRAddress(addrSW00SR);
		tableViewer.setContentProvider(contentProvider);
		tableViewer.setInput(""); //$NON-NLS-1$
		// The default is selected before the listener below is added, so this first selection does
		// not call the rendering.
		selectDefault();
		SW00SRCoreBlockUtil.packTable(tableViewer);

		tableViewer.addSelectionChangedListener(event -> {
			// A TableViewer's selection is always structured, so the cast holds; an empty
			// selection gives null, which the check below drops.
			Object obj = ((StructuredSelection) event.getSelection()).getFirstElement();
			if (!(obj instanceof CoreBlockAddressObject))
			{
				return;
			}
			String address = ((CoreBlockAddressObject) obj).address;
			// the viewer may tell the same selection more than once
			if (address.equals(selectedAddress))
			{
				return;
			}
			selectedAddress = address;
			// The content provider is updated before the rendering is told, so the rendering's
			// handler reads the new core block.
			contentProvider.setSelectedCoreBlock((CoreBlockAddressObject) obj);
			rendering.handleCoreBlockSelectionChanged();
		});
	}

	/** Selects the core block the host marked (or the first one). */
	private void selectDefault()
	{
		CoreBlockAddressObject selected = contentProvider.getSelectedCoreBlock();
		// selectedAddress is recorded before setSelection fires the listener, so the listener sees
		// an equal address and returns, and a default chosen in code never reaches the rendering.
		selectedAddress = selected == null ? "" : selected.address; //$NON-NLS-1$
		if (selected != null)
		{
			tableViewer.setSelection(new StructuredSelection(selected), true);
		}
	}

	/** The address of the selected core block; empty when there is none. */
	protected String getSelectedCoreBlockAddress()
	{
		return selectedAddress;
	}

	public ISelection getSelection()
	{
		return tableViewer == null ? StructuredSelection.EMPTY : tableViewer.getSelection();
	}

	/** Lists the core blocks of another SW00SR. */
	protected void handleSW00SRAddressChanged(String addrSW00SR)
	{
		if (tableViewer == null || tableViewer.getTable().isDisposed())
		{
			return;
		}
		// For the same SW00SR the list and the selection stay as they are; a null address never
		// matches, so it always reloads.
		if (addrSW00SR != null && addrSW00SR.equals(contentProvider.getSW00SRAddress()))
		{
			return;
		}
		contentProvider.setSW00SRAddress(addrSW00SR);
		tableViewer.refresh();
		selectDefault();
		SW00SRCoreBlockUtil.packTable(tableViewer);
	}

	protected boolean isInFocus()
	{
		return isInFocus;
	}

	public void becomesVisible()
	{
	}

	public void becomesHidden()
	{
		isInFocus = false;
	}

	/** Asks the host for the list again (on the UI thread). */
	public void refreshView()
	{
		// The job checks for disposal because the pane can be disposed between scheduling and
		// running.
		UIJob refresh = new UIJob("Refresh") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				if (tableViewer != null && !tableViewer.getTable().isDisposed())
				{
					tableViewer.refresh();
					selectDefault();
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the progress UI.
		refresh.setSystem(true);
		refresh.schedule();
	}

	protected void dispose()
	{
		if (tableViewer != null && !tableViewer.getControl().isDisposed())
		{
			tableViewer.getControl().dispose();
		}
	}
}
