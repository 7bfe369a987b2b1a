/*
 * Shows the details of one malloc picked in another rendering. It listens on the rendering site's
 * synchronization service for "malloc_selection" events, takes the ID from the event's map, asks
 * the shared TPFMallocInfoManager for that ID's details and puts the text into a read-only text
 * area, also writing it to the debug record. It registers with the manager so the manager's
 * refresh job can re-fetch details for the current ID. createControl sets up both registrations
 * and dispose removes them; key bindings follow activated and deactivated.
 */
package com.ibm.tpf.memoryviews.internal.malloc;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable;
import com.ibm.tpf.memoryviews.internal.ui.TPFTextRenderingActionAssistant;

import java.util.Map;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TPFMallocDetailsRendering extends AbstractMemoryRendering implements IPropertyChangeListener, ITPFRefreshable
{
	
	private Text _textArea;
	private TPFMallocInfoManager _malloInfoMgr;
	/**
	 * ID of the malloc shown now; while it is empty the manager returns its select-a-malloc prompt
	 * instead of details.
	 */
	private String _mallocID = ""; //$NON-NLS-1$
	private TPFTextRenderingActionAssistant _actionAssistant;
	
	/**
	 * @param malloInfoMgr
	 */
	public TPFMallocDetailsRendering(TPFMallocInfoManager malloInfoMgr) {
		super(""); //$NON-NLS-1$
		_malloInfoMgr = malloInfoMgr;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRendering#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite composite) {
		
		// The sash form is the rendering's top control, while getControl hands out the inner text
		// area.
		SashForm comp = new SashForm(composite, SWT.VERTICAL);

		Composite keysArea = new Composite(comp, SWT.NONE);

		GridLayout layout = new GridLayout(1, true);

		keysArea.setLayout(layout);

		GridData gd  = new GridData(GridData.FILL_BOTH);

		keysArea.setLayoutData(gd);

		//set text area
		_textArea = new Text(keysArea, SWT.MULTI |
				SWT.H_SCROLL |
				SWT.V_SCROLL);

		// The background is read here and set again once the text is made read-only, so the area
		// keeps the look it was created with.
		Color background = _textArea.getBackground();
		
		//set text area layout
		GridData gridData  = new GridData(GridData.FILL_BOTH);

		_textArea.setLayoutData(gridData);
		
		_textArea.setEditable(false);

		_textArea.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont")); //$NON-NLS-1$
		
		_textArea.setBackground(background);

		// Only the "malloc_selection" property is delivered here; dispose must remove this
		// listener from the same service.
		getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService().addPropertyChangeListener(
				this, new String[]{"malloc_selection"}); //$NON-NLS-1$
		
		// Once registered, the manager's refresh job calls refresh on this rendering.
		_malloInfoMgr.addReferenceRendering(this);
		
		createPopupMenu(_textArea);
		
		// The assistant is built after createPopupMenu because it is then added as a listener to
		// that popup menu's manager.
		_actionAssistant = new TPFTextRenderingActionAssistant(this, _textArea);
		
		getPopupMenuManager().addMenuListener(_actionAssistant);
		
		return comp;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRendering#getControl()
	 */
	public Control getControl() {
		return _textArea;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
		// Events from this rendering itself are dropped, and so are events while it is hidden.
		// Selections made while hidden are therefore lost, and becomesVisible shows details for
		// the last ID seen while visible.
		if(!isVisible()|| event.getSource()== null|| event.getSource()== this)
			return;
		
		if ((event.getProperty() != null) && (event.getProperty().equals("malloc_selection"))) { //$NON-NLS-1$

			if (!(event.getNewValue() instanceof Map))
				return;

			Object id = ((Map)event.getNewValue()).get(TPFMallocInfoManager.NAME_ID);
			if (id == null || !(id instanceof String)) {
				// A missing or non-string ID leaves the current ID and text unchanged.
				return; // need to handle better
			}

			// Reselecting the same malloc sends no host command.
			if(((String)id).equals(_mallocID))
				return;
			// The ID is stored before the fetch so that later refresh calls ask for this same
			// malloc.
			_mallocID = (String)id;
			
			//Format message arguments
			writeDebugRecordSelectionChange(event);
			
			String msg = _malloInfoMgr.getMallocDetails(_mallocID);
			writeDebugRecord(msg);
			_textArea.setText(msg);

		}
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRendering#getLabel()
	 */
	public String getLabel() {
		return MemoryViewsResource.viewPaneNameDetails;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRendering#getImage()
	 */
	public Image getImage() {
		// The plug-in's image registry owns the Image.
		return TPFMemoryViewsPlugin.getDefault().getImage("com.ibm.tpf.memoryviews.icon.details_e");//$NON-NLS-1$
	}

	/**
	 * Re-fetches the details for the stored ID, so the text tracks host changes. It returns at
	 * once if called before createControl or after the widget is disposed.
	 */
	public void refresh() {

		// Ensure control is defined and has not been disposed.
		if(_textArea == null || _textArea.isDisposed())  {
			return;
		}

		String msg = _malloInfoMgr.getMallocDetails(_mallocID);
		_textArea.setText(msg);		
		writeDebugRecord(msg);
	}
	
	public void dispose(){
		// Unregisters from the manager and the synchronization service before the base class tears
		// down.
		_malloInfoMgr.removeReferenceRendering(this);
		getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService().removePropertyChangeListener(this);
		super.dispose();
	}

	@Override
	public void activated() {
		super.activated();
		if(_actionAssistant != null)
			_actionAssistant.setupKeyBinding();
    }


	@Override
	public void deactivated() {
		if(_actionAssistant != null)
			_actionAssistant.removeKeyBinding();
		super.deactivated();
	}

	/***
	 * Records the content of details rendering
	 * @param msg
	 */
	private void writeDebugRecord(String msg)
	{
		// Nothing is recorded while hidden; otherwise each line of the text becomes one record
		// line under this view's trace name.
		if(!isVisible())
			return;

		TPFMemoryViewsDebugRecordUtil.writeMessageGeneral(TPFMemoryViewsDebugRecordUtil.getTraceViewName(getMemoryRenderingContainer()), msg.split("\n"),getMemoryBlock().getDebugTarget());//$NON-NLS-1$
	}

	/**
	 * Records the user action of changing selected malloc from detail rendering.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	private void writeDebugRecordSelectionChange(PropertyChangeEvent event) {
		// The view name stays empty unless the event came from a TPFMallocRendering, and the
		// address falls back to empty when absent.
		String viewName = ""; //$NON-NLS-1$
		if(event.getSource() instanceof TPFMallocRendering)
			viewName = TPFMemoryViewsDebugRecordUtil.getTraceViewName(((TPFMallocRendering)event.getSource()).getMemoryRenderingContainer());
		Object addr = ((Map)event.getNewValue()).get(TPFMallocInfoManager.NAME_Addr);
		if (addr == null || !(addr instanceof String)) {
			addr = ""; //$NON-NLS-1$
		}
	
		String msg = MemoryViewsResource.user_command_name+" "+//$NON-NLS-1$
		NLS.bind(MemoryViewsResource.message_change_selection,new String[]{viewName, (String)addr});
		TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(msg, null,getMemoryBlock().getDebugTarget());
	}

	@Override
	public void becomesVisible() {
		super.becomesVisible();
		// Re-fetches on becoming visible, picking up host changes made while hidden.
		refresh();
	}

}
