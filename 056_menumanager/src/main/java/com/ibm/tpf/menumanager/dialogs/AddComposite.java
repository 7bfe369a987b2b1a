/*
 * Shows a checkbox table from which the user picks either menus or actions to add, as chosen by
 * the addingMenu flag. In menu mode it lists top-level menus from the files of the given type,
 * leaving out the current selection and any menu that would lead back to the selection's top-level
 * menu. In action mode it lists actions of the given type and adds buttons to create simple or
 * complex actions and to edit the selected one. Check changes and select-all clicks call
 * page.stateChanged(), and the page then reads getCheckedElements() and getErrorMessage().
 * createContents must run before any other method, because it creates the table and the select-all
 * controls.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableDecoratingLabelProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
import com.ibm.tpf.menumanager.providers.TableSorter;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;
import com.ibm.tpf.util.UniqueID;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public class AddComposite implements ICheckStateListener
{
	private Composite composite;
	private boolean menus;
	private CheckboxTableViewer list;
	private TableColumn nameColumn;
	private TableColumn locColumn;
	/**
	 * Static, so every instance shares the one MenuAccessInterface taken when the class loads.
	 */
	private static MenuAccessInterface iface = MenuAccessInterface.getInstance();
	/**
	 * Only one root is used: actionRoot in action mode, menuRoot in menu mode. Whichever is used
	 * becomes the table input.
	 */
	private TableElement actionRoot;
	private TableElement menuRoot;
	private IPage page;
	/**
	 * Sort-direction header icons, made for each instance and disposed by the dispose listener in
	 * createContents.
	 */
	private final Image desc = ImageRepository.getInstance().getImageDescriptor(ImageRepository.DESCENDING_IMG).createImage();
	private final Image asc  = ImageRepository.getInstance().getImageDescriptor(ImageRepository.ASCENDING_IMG).createImage(); 
	private MenuItem selection;
	/**
	 * In menu mode this is passed to getFileObjects. In action mode it is matched against the
	 * values of the action-type map, and it enables the complex-action button only when it equals
	 * 2.
	 */
	private int type;
	private Button editButton;
	private SelectAllComposite selectAllComp;
	private TableColumn contextColumn;
	
	/**
	 * Only records its arguments; no widgets exist until createContents is called.
	 */
	public AddComposite(IPage page, MenuItem selection, boolean addingMenu, int type)
	{
		menus = addingMenu;
		this.type = type;
		this.page = page;
		actionRoot = new TableElement();
		menuRoot = new TableElement();
		this.selection = selection;		
	}
	
	/**
	 * Creates the main content for the add list.
	 * 
	 * @param parent The composite in which to display content.
	 * @return The composite that was created.
	 */
	public Composite createContents(Composite parent)
	{
		composite = new Composite(parent, SWT.NULL);
		composite.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				desc.dispose();
				asc.dispose();
			}
		});
		
		// Action mode uses two grid columns, with the table on the left and the buttons on the
		// right; menu mode has one column.
		if(!menus) 
		{
			composite.setLayout(new GridLayout(2, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("addactions"));
		}
		else 
		{
			composite.setLayout(new GridLayout());
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("addmenus"));
		}
		
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createList();
		createButtons();
		
		// Set the dialog font
		Dialog.applyDialogFont(composite);
		return composite;
	}

	/**
	 * Creates the list widget.
	 */
	private void createList()
	{
		list = CheckboxTableViewer.newCheckList(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.widthHint = 250;
		grid_data.heightHint = 250;
		
		if(!menus)
			grid_data.verticalSpan = 4;
		
		list.getControl().setLayoutData(grid_data);

		list.getTable().setHeaderVisible(true);
		list.getTable().setLinesVisible(true);

		list.setContentProvider(new TableContentProvider());
		
		// create a label provider which uses the workbench decorator (and
		// therefore label decorations)
		list.setLabelProvider(new TableDecoratingLabelProvider(new TableLabelProvider(), MenuManagerPlugin.getDefault().getWorkbench().getDecoratorManager()));

		list.addCheckStateListener(this);
		
		if (!menus)
		{
			// editButton is assigned in createButtons, which createContents calls right after
			// createList, so it exists before any selection event can fire.
			list.addSelectionChangedListener(new ISelectionChangedListener()
			{
				public void selectionChanged(SelectionChangedEvent e)
				{
					editButton.setEnabled(list.getTable().getSelectionCount() > 0);
				}
			});
		}

		// Columns are created as name, then the optional context column, then location. The sorter
		// categories 0, 1 and 2 stand for name, location and context.
		nameColumn = new TableColumn(list.getTable(), SWT.NONE);
		nameColumn.setText(DialogResources.getString("AddDialog.9")); //$NON-NLS-1$
										
		
		// The multi-context column should be present *only* in multi-context
		// environments.
		if ( !menus && ExtensionPointManager.getInstance().isMultiContextEnvironment() )
		{
			contextColumn = new TableColumn(list.getTable(), SWT.NONE);
			contextColumn.setText(DialogResources.getString("AddDialog.11"));
		}

		locColumn = new TableColumn(list.getTable(), SWT.NONE);
		locColumn.setText(DialogResources.getString("AddDialog.10")); //$NON-NLS-1$
				
		addSorting();
		
		if (menus) 
			setAvailMenus(type);				 	
		else
			setAvailActions(type);		
	}


	/**
	 * Each header click cycles that column through ascending (order 2), descending (order 3) and
	 * unsorted. For example, clicking Name three times gives: no sorter, so ascending; category 0
	 * with order 2, so descending; category 0 with order 3, so the sorter is removed. Clicking
	 * another column while one is sorted starts that column at ascending and clears the other
	 * header icons.
	 */
	private void addSorting()
	{			
		//Listeners are taken care of here.
		nameColumn.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{												
				TableSorter lastsorter = (TableSorter)list.getSorter();						
				TableSorter s = new TableSorter();
				
				s.setCategory(0);
				
				if (lastsorter != null)
				{
					// contextColumn is null unless the table is in action mode in a multi-context
					// environment.
					if (contextColumn != null)
						contextColumn.setImage(null);

					locColumn.setImage(null);
					
					if ((lastsorter.getCategory() == 0) && (lastsorter.getOrder() == 2))
					{
						s.setOrder(3);		
						nameColumn.setImage(desc);
					}
					else if ((lastsorter.getCategory() == 1) || (lastsorter.getCategory() == 2))
					{
						s.setOrder(2);
						nameColumn.setImage(asc);
					}
					else
					{
						// Reached when Name was already descending, so the third click removes
						// sorting.
						list.setSorter(null);
						nameColumn.setImage(null);
						return;
					}
				}
				else
				{
					s.setOrder(2);
					nameColumn.setImage(asc);
				}							

				list.setSorter(s);
			}
		});
		
		locColumn.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				TableSorter lastsorter = (TableSorter)list.getSorter();

				TableSorter s = new TableSorter();
				s.setCategory(1);				
								
				if (lastsorter != null)				
				{
					nameColumn.setImage(null);
					
					if (contextColumn != null)
						contextColumn.setImage(null);

					if ((lastsorter.getCategory() == 1) && (lastsorter.getOrder() == 2))
					{
						s.setOrder(3);						
						locColumn.setImage(desc);
					}
					else if ((lastsorter.getCategory() == 0) || (lastsorter.getCategory() == 2))
					{
						s.setOrder(2);
						locColumn.setImage(asc);
					}
					else
					{
						// Third click on Location: Location was already descending, so sorting is
						// removed.
						list.setSorter(null);
						locColumn.setImage(null);
						return;
					}
				}
				else
				{
					s.setOrder(2);
					locColumn.setImage(asc);
				}											

				list.setSorter(s);
			}
		});

		
		if (contextColumn != null)
		{
			contextColumn.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e) 
				{
					TableSorter lastsorter = (TableSorter)list.getSorter();

					TableSorter s = new TableSorter();
					s.setCategory(2);				
									
					if (lastsorter != null)				
					{
						nameColumn.setImage(null);
						locColumn.setImage(null);

						if ((lastsorter.getCategory() == 2) && (lastsorter.getOrder() == 2))
						{
							s.setOrder(3);						
							contextColumn.setImage(desc);
						}
						else if ((lastsorter.getCategory() == 0) || (lastsorter.getCategory() == 1))
						{
							s.setOrder(2);
							contextColumn.setImage(asc);
						}
						else
						{
							// Third click on Context: Context was already descending, so sorting
							// is removed.
							list.setSorter(null);
							contextColumn.setImage(null);
							return;
						}
					}
					else
					{
						s.setOrder(2);
						contextColumn.setImage(asc);
					}											
	
					list.setSorter(s);
				}
			});
		}
	}	

	private void createButtons()
	{	
		if (!menus)
		{
			Button newSimpleButton = CommonControls.createPushButton(composite, DialogResources.getString("AddDialog.4"), true); //$NON-NLS-1$
			newSimpleButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					String id = String.valueOf(UniqueID.get());

					// When the create call reports success, the new action is fetched from the
					// action map by the same id and added to actionRoot. refresh() then shows it
					// without rebuilding the list.
					boolean result = Utility.addNewAction(null, null, id);

					if (result && id != null)
					{
						TableElement elem = new TableElement();
						elem.setId(id);
						elem.actionItem = (ActionItem)iface.getIdToActionMap().get(id);
						actionRoot.addChild(elem);

						list.refresh();
					}
				}
			});
	
			Button newComplexButton = CommonControls.createPushButton(composite, DialogResources.getString("AddDialog.5"), true); //$NON-NLS-1$
			newComplexButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					String id = String.valueOf(UniqueID.get());
	
					boolean result = Utility.createComplexAction(null, null, id);
					
					if (result && id != null)
					{	
						TableElement elem = new TableElement();
						elem.setId(id);
						elem.complexAction = (ComplexRemoteAction)iface.getIdToComplexAction().get(id);
						actionRoot.addChild(elem);
		
						list.refresh();
					}
				}
			});
	
			// Complex actions can be created only when the listed type is 2.
			newComplexButton.setEnabled(type == 2);
	
			editButton = CommonControls.createPushButton(composite, DialogResources.getString("AddDialog.6"), true);
			editButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					editAction();
				}
			});
			
			// Stays disabled until a row is selected (see the selection listener in createList).
			editButton.setEnabled(false);
	
			// Fills the fourth right-hand cell so that the select-all controls start on a new row.
			CommonControls.createLabel(composite, ""); //$NON-NLS-1$
		}
		
		selectAllComp = new SelectAllComposite(list.getTable()); 
		selectAllComp.createControls(composite); 
		// Check changes made through the select-all controls reach the page through this listener
		// as well as through checkStateChanged.
		selectAllComp.addListener(new SelectionAdapter()	{	
			public void widgetSelected(SelectionEvent e) 
			{
				page.stateChanged();
			}		
		});
	}
	
	/**
	 * Rebuilds menuRoot from the direct children of each file's tree root. A child is kept only if
	 * it is a top-level menu, is not the selection itself, and does not lead back to the
	 * selection's top-level menu. Each kept entry holds a new MenuItem with just the file name and
	 * name, while the id is stored on the element, so the listed rows do not share the tree's
	 * items.
	 */
	private void setAvailMenus(int flag)
	{
		menuRoot.resetChildren();
		
		Vector fileObjects = iface.getFileObjects(flag);
				
		for (int j=0; j < fileObjects.size(); j++)
		{							
			// Files that have no tree in the file-to-tree map give null here and are skipped.
			MenuItem root = (MenuItem)iface.getFileToTreeMap().get(((FileObject)fileObjects.elementAt(j)).getFilename());						
			
			if (root != null)
			{
				Vector children = root.getChildren();
				
				if (children.size() <= 0)
					continue;
	
				for (int i=0; i < children.size(); i++)
				{						
					// When selection is null, getTopLevelMenu returns null, so causesStackOverflow
					// returns false and the selection-id test passes too; every top-level child is
					// then listed.
					if (!causesStackOverflow(((MenuItem)children.elementAt(i)), getTopLevelMenu(selection))
							&& ((selection == null) || (!selection.getId().equals(((MenuItem)children.elementAt(i)).getId())))												
							&& (((MenuItem)children.elementAt(i)).isTopLevelMenu()))
					{				
						TableElement newElem = new TableElement();
						newElem.menuItem = new MenuItem();
						
						newElem.menuItem.setFileName(((MenuItem)children.elementAt(i)).getFileName());				
						newElem.setId(((MenuItem)children.elementAt(i)).getId());											
						newElem.menuItem.setName(((MenuItem)children.elementAt(i)).getName());
						menuRoot.addChild(newElem);
					}
				}
			}
		}
		
		list.setInput(menuRoot);
		list.refresh();
		
		nameColumn.pack();
		locColumn.pack();								
	}	
	
	/**
	 * Walks up parents until it reaches an item whose parent has no parent, that is a direct child
	 * of a root. For the chain R > M > S, S's parent M still has parent R, so the walk moves to M,
	 * whose parent R has none, and M is returned. A root or null gives null.
	 */
	private MenuItem getTopLevelMenu(MenuItem item)
	{
		if ((item != null) && (item.getParent() != null) && (item.getParent().getParent() == null))
			return item;
		else if (item == null)
			return null;
		else
			return getTopLevelMenu(item.getParent());		
	}

	/**
	 * Returns true if current is top, or if any descendant reached through nested submenus or menu
	 * references is top. Menu references are resolved by id through iface.getMenu and followed,
	 * except references to the selection itself. result is OR-ed across all children, so scanning
	 * goes on after a match.
	 */
	private boolean causesStackOverflow(MenuItem current, MenuItem top)
	{
		boolean result = false;
		
		if (current != null && top != null)
		{
			if (current.getId().equals(top.getId()))
				return true;
			
			Vector children = current.getChildren();
			
			for (int i=0; i < children.size(); i++)
			{
				MenuItem child = (MenuItem)children.elementAt(i);
				
				// A child that refers directly to top as a top-level menu is a cycle at once.
				if (child.isTopLevelMenu() && !child.isSubMenu() && !child.isSeparator() && top.getId().equals(child.getId()))
				{
					return true;	
				}
				else if (child.isMenu() && !selection.getId().equals(child.getId()))// don't go through recursion if you are adding a menu onto itself								
					result |= causesStackOverflow(iface.getMenu(child.getId()), top);
				else if (!child.isComplexAction() && !child.isSeparator() && !child.isSimpleAction())
					result |= causesStackOverflow(child, top);							
			}		
		}
		
		return result;
	}
	
	/**
	 * Lists every action whose type in the action-type map equals select. Each element carries an
	 * ActionItem when the action map has that id, or otherwise the complex action with that id.
	 * Double-clicking a row opens its properties, just like the Edit button.
	 */
	private void setAvailActions(int select)
	{
		list.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent e)
			{
				editAction();
			}
		});
		
		actionRoot.resetChildren();
				
		Iterator iter = iface.getIdToActionTypeMap().keySet().iterator();
		String curid = null;

		while (iter.hasNext())
		{
			curid = (String)iter.next();			
			
			if (select == ((Integer)iface.getIdToActionTypeMap().get(curid)).intValue())
			{
				TableElement newElem = new TableElement();
				
				if (iface.getIdToActionMap().get(curid) != null)
				{
					ActionItem item = (ActionItem)iface.getIdToActionMap().get(curid);
					newElem.actionItem = item;
				}
				else
				{
					ComplexRemoteAction item = (ComplexRemoteAction)iface.getIdToComplexAction().get(curid);
					newElem.complexAction = item;
				}
				
				newElem.setId(curid);
				actionRoot.addChild(newElem);
			}
		}
	
		list.setInput(actionRoot);
		list.refresh();

		nameColumn.pack();
		
		if (contextColumn != null)
			contextColumn.pack();

		locColumn.pack();
	}	
	
	private void editAction() 
	{
		// Edits the first selected element; the Edit button is enabled only while a row is
		// selected.
		TableElement element = (TableElement)((StructuredSelection)list.getSelection()).getFirstElement();
		
		if (element.actionItem != null)
		{
			Utility.showProperties(page.getShell(), element.actionItem);
			// Refreshes so that edited properties show up in the row labels.
			list.refresh();
		}
		else if (element.complexAction != null)
		{
			Utility.showProperties(page.getShell(), element.complexAction);
			list.refresh();
		}			
	}
	
	/**
	 * Affects only the table and select-all controls; the action buttons keep their own state.
	 */
	public void setEnabled(boolean enabled)
	{
		list.getTable().setEnabled(enabled);
		selectAllComp.setEnabled(enabled);
	}
	
	public void checkStateChanged(CheckStateChangedEvent event) 
	{
		page.stateChanged();
	}

	public Object[] getCheckedElements()
	{
		return list.getCheckedElements();
	}

	public String getErrorMessage()
	{
		// A null result means at least one row is checked, so the page can treat the selection as
		// valid.
		return list.getCheckedElements().length > 0 ? null : DialogResources.getString("AddDialog.8");
	}
}
