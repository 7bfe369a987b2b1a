/*
 * Shows the properties of one report item as a two-column Property/Value tree, with top-level
 * property names in bold and child properties nested and expanded. The item comes either from
 * selectionChanged, when the composite listens to another viewer's selection, or from setItem. A
 * filter drops any property, at any level, whose name matches the header text of a column in the
 * visible-column list, which is held by reference. The two column widths follow the composite's
 * width until the user resizes a column by hand.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportProperty;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * <p>
 * A tree viewer used to display the detail property values of an item,
 * which is currently focused in the viewer.
 * The top level elements are the names of properties and the elements below
 * them are their child properties.
 * Properties whose names match a visible column are not shown.
 * </p>
 * <p>
 * The input for this page is an object, which implements the
 * "IReportItem" interface.
 * </p>
 */
public class ReportTraceLogDetailsComposite
	extends Composite
	implements ISelectionChangedListener
{
	private TreeViewer _viewer;
	private ITreeContentProvider _provider;
	protected Font _font;
	private TreeColumn _value;
	private TreeColumn _property;
	/**
	 * Set once a column is resized by anything other than setBounds, and never cleared, so later
	 * resizes keep the user's widths.
	 */
	protected boolean _widthChanged = false;
	private List<TreeColumn> _visibleColumns;
	/**
	 * True only while setBounds sets the widths itself, so the column resize listeners do not
	 * count those resizes as user changes.
	 */
	private boolean _widthInitialized = false;

    /**
     * Constructor.
     * 
     * @param parent The parent composite of this composite object
     * @param visibleColumns The columns whose properties are not shown in the details
     */
	public ReportTraceLogDetailsComposite(Composite parent, List<TreeColumn> visibleColumns)
	{
		super(parent, SWT.NONE);

		GridLayout gl = new GridLayout(1,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		setLayout(gl);
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		createDetailsTable(this);
		
		// Assigned after createDetailsTable. Its setInput(this) produces no rows, because the
		// composite is not an IReportItem, so the filter does not need this list yet.
		_visibleColumns = visibleColumns;
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		//Default widths for the columns until the user resizes one; the property column is at most 300 px
		if(!_widthChanged)
		{
			_widthInitialized = true;
			// For example, a width of 600 gives the property column 200 and the value column 375,
			// while a width of 1200 caps the property column at 300 and gives the value column
			// 875. The value column is always 25 narrower than the remaining space.
			int newWidth = Math.min(300, width/3);
			_property.setWidth(newWidth);
			_value.setWidth(width-newWidth-25);
			_widthInitialized = false;
		}
	}
	
	private void createDetailsTable(Composite parent)
	{
		_viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		_viewer.getTree().setHeaderVisible(true);
		_viewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		_viewer.getTree().setLinesVisible(true);
		
		_property = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.PROPERTY);
		_property.setWidth(200);
		_property.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				if(!_widthInitialized)
				{
					_widthChanged = true;
				}
			}
		});
		
		_value = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.VALUE);
		_value.setWidth(400);
		_value.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				if(!_widthInitialized)
				{
					_widthChanged = true;
				}
			}
		});
		
		_viewer.setLabelProvider(new StyledCellLabelProvider(){
			public void update(ViewerCell cell){
				
				Object item = cell.getElement();
				int index = cell.getColumnIndex();
							
				if(item instanceof ReportProperty){
								
					if (index == 0) {
					
						String property = ((ReportProperty)item).getproperty();
						cell.setText(property);

						// Only top-level properties, those with no parent, are shown in bold.
						if (((ReportProperty)item).getParent() == null) { 

							initFont(cell.getFont());
							cell.setFont(_font);
						}
					}
					else if (index == 1) {
					
						cell.setText(((ReportProperty)item).getValue());
					}
				}	
			}
		});
		
		_provider = new ITreeContentProvider()
		{
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof IReportItem) {
					List<ReportProperty> properties = ((IReportItem)inputElement).getProperties();
					if (properties != null) {
						return properties.toArray();
					}
				}
				return new Object[0];
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public Object[] getChildren(Object parentElement) {
				
				if(parentElement instanceof ReportProperty) {
					List<ReportProperty> children = ((ReportProperty)parentElement).getChildren();
					
					if (children != null) {
						return children.toArray();
					}
				}
				// Leaves return null rather than an empty array; hasChildren treats both null and
				// empty as no children.
				return null;
			}

			public Object getParent(Object element) {
		
				if(element instanceof ReportProperty) {
				
						return ((ReportProperty)element).getParent();
				}
				return null;
			}

			public boolean hasChildren(Object element) {
				
				Object[] children = getChildren(element);
				
				if(children != null && children.length > 0)
				{
					return true;
				}
				
				return false;
			}
			
		};
		
		_viewer.setContentProvider(_provider);
		
		_viewer.addFilter(new ViewerFilter(){

			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				if(element instanceof ReportProperty)
				{
					Iterator<TreeColumn> i = _visibleColumns.iterator();
					
					while(i.hasNext())
					{
						TreeColumn column = i.next();
						
						// Matching is an exact comparison of the column header text with the
						// property name.
						if(column.getText().equals(((ReportProperty)element).getproperty()))
							return false;
					}
				}
				
				return true;
			}
			
		});
		_viewer.setInput(this);
	}
	
	protected void initFont(Font font)
	{
		// The bold font is built once and reused for every cell, and a listener disposes it
		// together with the tree. If the font data does not have exactly one entry, the cell's own
		// font is used unchanged, so those names are not bold and nothing is disposed.
		if(_font == null)
		{
			FontData[] data = font.getFontData();
			
			if(data != null && data.length == 1)
			{
				FontData fontData = data[0];
				fontData.setStyle(SWT.BOLD);
				_font = new Font(_viewer.getTree().getDisplay(), fontData);
				final Font boldFont = _font;
				_viewer.getTree().addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						if (!boldFont.isDisposed()) {
							boldFont.dispose();
						}
					}
				});
			}
			else
			{
				_font = font;
			}
		}
	}
	
	//update viewer with the selected item's properties
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		if(selection instanceof TreeSelection){
			// Only the first selected element is shown. A selection that is not an IReportItem
			// leaves the current details unchanged.
			Object item = ((TreeSelection) selection).getFirstElement();
			
			if (item instanceof IReportItem) { // table is not empty
				// Turning redraw off lets setInput and expandAll finish before the tree is painted
				// once.
				_viewer.getTree().setRedraw(false);
				_viewer.setInput(item);
				_viewer.expandAll();
				_viewer.getTree().setRedraw(true);
			}
		}	
	}

	public void setItem(IReportItem item)
	{
		_viewer.getTree().setRedraw(false);
		
		if(_viewer != null) {
			_viewer.setInput(item);
			
		}
	
		_viewer.expandAll();
		_viewer.getTree().setRedraw(true);
	}

	public void refresh()
	{
		_viewer.refresh();
	}

	public void resetView() {
		try {
			if (_viewer != null) {
				// A null input makes getElements return an empty array, which clears the tree.
				_viewer.setInput(null);
			}
		} catch (Exception e) {
		}
	}
}
