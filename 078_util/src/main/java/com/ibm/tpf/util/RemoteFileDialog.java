/*
 * Builds a JFace title-area dialog that shows a system-type combo, a tree of folders with a
 * matching file list, three selection buttons and a read-only file name field. createDialogArea
 * stacks these groups top to bottom in one column, then fills the tree from the user's home
 * directory. The tree starts on a placeholder root. initializeSelectionGroup replaces it with a
 * "Home" element that createRootElement and populate build by wrapping each file system object in
 * a FileSystemElement. The two content providers split each element's children, so folders appear
 * in the tree and files in the list.
 */
package com.ibm.tpf.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.internal.dialogs.DialogUtil;
import org.eclipse.ui.ide.dialogs.ResourceTreeAndListGroup;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.model.WorkbenchViewerSorter;
import org.eclipse.ui.wizards.datatransfer.FileSystemStructureProvider;
import org.eclipse.ui.wizards.datatransfer.IImportStructureProvider;

/**
 * Dialog for browsing and selecting files by system type.
 *
 */

public class RemoteFileDialog extends TitleAreaDialog {

	/**
	 * Width hint shared by the system-type combo and the file name field.
	 */
	protected static final int SIZING_TEXT_FIELD_WIDTH = 250;

	/**
	 * Button captions used by createButtonsGroup.
	 */
	protected static final String SELECT_ALL_TITLE = "Select All";
	protected static final String DESELECT_ALL_TITLE = "Deselect All";
	protected static final String FILE_TYPES_TITLE = "File Types";
	
	//handle to the subsystem combo field
	protected Combo subSystemField;
	
	//handle to the file name text field
	protected Text containerNameField;
	
	//handle to Selection group widget
	protected ResourceTreeAndListGroup selectionGroup;

	protected Button selectTypesButton;

	protected Button selectAllButton;

	protected Button deselectAllButton;
	
	//subsystem names combo data
	static final String [] subSystemNames = new String [] {
		"All", "USS files", "Dataset"
	};
	
    /**
     * Constructor for RemoteFileDialog.
     */
    public RemoteFileDialog( Shell parentShell)
    {
    	super(parentShell);
    }

	/**
	 * Adds the buttons to the button bar for this dialog.
	 * @param parent the parent button bar 
	 */
	
	protected void createButtonsForButtonBar(Composite parent) {

		//Sets up the ok button for this dialog
		createButton(parent,IDialogConstants.OK_ID,IDialogConstants.OK_LABEL,true);	 

		//Sets up the cancel button for this dialog
		createButton(parent,IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL,false);
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 * @param parent the parent composite
	 */
	protected Control createDialogArea(Composite parent) {

		//set the description and window title
		setTitle("TPF ToolKit File Browser");

		setMessage("Please select a system type.");
		
		//Create a composite that is the size for the dialog
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gLayout = new GridLayout();
		composite.setLayout(gLayout);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		composite.setFont(parent.getFont());

		// The groups appear in this order because the layout has a single column.
		// initializeSelectionGroup must run after createFileSelectionGroup, because it calls
		// setRoot on selectionGroup, which is null before that.
		createSubSystemGroup( composite);
		createFileSelectionGroup(composite);
		createButtonsGroup( composite);
		createDestinationGroup(composite);
		initializeSelectionGroup();
		return composite;
	}
	
	/**
	 * Adds a horizontal separator that spans ncol columns of the parent's grid layout.
	 */
	private void createLine( Composite parent, int ncol) {
		Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.BOLD);
		GridData gridData = new GridData (GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = ncol;
		line.setLayoutData (gridData);
	}
	/**
	 * Create the checkbox tree viewer that for selecting resources
	 */
	protected void createFileSelectionGroup( Composite parent){

		// The placeholder root keeps the group valid until initializeSelectionGroup sets the real
		// one. The tree side is fed through the folder provider and the list side through the file
		// provider.
		selectionGroup = new ResourceTreeAndListGroup(parent,new FileSystemElement("Dummy", null, true),getFolderProvider(),new WorkbenchLabelProvider(),getFileProvider(),new WorkbenchLabelProvider(), SWT.NONE, DialogUtil.inRegularFontMode(parent));
			
		WorkbenchViewerSorter sorter =  new WorkbenchViewerSorter();
			
		// One sorter orders both panes, so folders and files follow the same ordering.
		selectionGroup.setTreeComparator(sorter);
		selectionGroup.setListComparator(sorter);
	}

	/**
	 * The list side asks a FileSystemElement only for its file children. Any other object yields
	 * an empty array, so the list stays blank for it.
	 */
	private ITreeContentProvider getFileProvider() {
		return new WorkbenchContentProvider() {

			public Object[] getChildren(Object o) {
			 
							if (o instanceof FileSystemElement) {
							 return ((FileSystemElement) o).getFiles().getChildren(o);
								}
							 return new Object[0];
						 	}
			 };
	}

	 /**
	  * Counterpart of getFileProvider for the tree side: only folder children are returned, which
	  * keeps plain files out of the tree.
	  */
	 private ITreeContentProvider getFolderProvider() {
		return new WorkbenchContentProvider() {

			public Object[] getChildren(Object o) {
			 
						if (o instanceof FileSystemElement) {
			 				return ((FileSystemElement) o).getFolders().getChildren(o);
			 					}
						 return new Object[0];
					 }
		 };
	}

	/**
	 * Create the group that will hold the subsystem combo widget
	 */
	protected void createSubSystemGroup(Composite parent) {
		//Create composite to hold 2 controls; label, combo
		Composite subSystemGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns put the label and the combo on one row.
		layout.numColumns = 2;
		subSystemGroup.setLayout(layout);
		subSystemGroup.setFont(parent.getFont());
		subSystemGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		
		//Create label widget
		Label groupLabel = new Label(subSystemGroup, SWT.NONE);
		groupLabel.setText("System Type: ");
		groupLabel.setFont(parent.getFont());
		
		//Create a readonly combo widget
		subSystemField = new Combo(subSystemGroup, SWT.BORDER | SWT.READ_ONLY);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = SIZING_TEXT_FIELD_WIDTH;
		subSystemField.setLayoutData(data);
		subSystemField.setFont(parent.getFont());
		subSystemField.setItems( subSystemNames);
		
		// Starts on the first name, "All", because a read-only combo shows nothing until a value
		// is set.
		subSystemField.setText( subSystemField.getItem(0));
		subSystemField.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				}
			});
		subSystemField.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}
		});
		subSystemField.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {

			}
		});

	}
	/**
	 * Create the group holding the file name field
	 */
	protected final void createDestinationGroup(Composite parent) {

		// container specification group
		Composite containerGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		containerGroup.setLayout(layout);
		containerGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		containerGroup.setFont(parent.getFont());

		// container label
		Label resourcesLabel = new Label(containerGroup, SWT.NONE);
		resourcesLabel.setText( "File name: ");
		resourcesLabel.setFont(parent.getFont());

		// container name entry field
		containerNameField = new Text(containerGroup, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		// The field is read-only, so the user cannot edit the file name it displays.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = SIZING_TEXT_FIELD_WIDTH;
		containerNameField.setLayoutData(data);
		containerNameField.setFont(parent.getFont());
	}
	
	/**
	 * Create the group holding the file types, select all and deselect all buttons
	 */
	protected final void createButtonsGroup(Composite parent) {

		// button group
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		// Equal-width columns give the three buttons the same size.
		layout.makeColumnsEqualWidth = true;
		buttonComposite.setLayout(layout);
		buttonComposite.setFont(parent.getFont());
		GridData buttonData = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		buttonData.horizontalSpan = 2;
		buttonComposite.setLayoutData( buttonData);

		// Select types button
		selectTypesButton = createButton(buttonComposite, IDialogConstants.SELECT_TYPES_ID,
				FILE_TYPES_TITLE, false);
		SelectionListener listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
			}
		};
		selectTypesButton.addSelectionListener(listener);
		// setButtonLayoutData applies the dialog's standard button width to this button.
		setButtonLayoutData(selectTypesButton);

		// Select all button
		selectAllButton = createButton(buttonComposite, IDialogConstants.SELECT_ALL_ID,
				SELECT_ALL_TITLE, false);
		listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
			}
		};
		selectAllButton.addSelectionListener(listener);
		setButtonLayoutData(selectAllButton);

		// Deselect all button
		deselectAllButton = createButton(buttonComposite, IDialogConstants.DESELECT_ALL_ID,
				DESELECT_ALL_TITLE, false);
		listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
			}
		};
		deselectAllButton.addSelectionListener(listener);
		setButtonLayoutData(deselectAllButton);

	}
	
	protected void initializeSelectionGroup() {
							
			// If the home directory is missing or is not a directory, setRoot is skipped and the
			// tree keeps the placeholder root.
			String selectedDir = System.getProperty("user.home");
			File sourceDirectory = new File(selectedDir);
			if (sourceDirectory.exists() && sourceDirectory.isDirectory()) {
				FileSystemElement rootElement = createRootElement(sourceDirectory,FileSystemStructureProvider.INSTANCE);
				 selectionGroup.setRoot(rootElement);
				} 
	}

		/**
		 * Returns the "Home" parent, not the element for fileSystemObject. For example, a home
		 * directory labelled "user" yields Home, then user, then user's direct entries, so Home is
		 * the top node the tree shows.
		 */
		protected FileSystemElement createRootElement(
			Object fileSystemObject,
			IImportStructureProvider provider) {

		boolean isContainer = provider.isFolder(fileSystemObject);
		String elementLabel = provider.getLabel(fileSystemObject);

		// The real root is placed under a "Home" parent, which is returned
		FileSystemElement dummyParent = new FileSystemElement("Home", null, true);
		// The home directory's element is linked under dummyParent through its constructor. It is
		// then given the File, so that populate can ask the provider for that file's children.
		FileSystemElement result = new FileSystemElement(elementLabel,dummyParent,isContainer);
		result.setFileSystemObject(fileSystemObject);
		populate(result, provider);
		return dummyParent;
	}
	
	/*
	 * Adds the direct children of the element's file system object as child elements.
	 */
	private void populate(
		FileSystemElement fileSystemElement,
		IImportStructureProvider provider) {

		Object fileSystemObject = fileSystemElement.getFileSystemObject();
		List children = provider.getChildren(fileSystemObject);
		// A null child list is treated as empty, so the loop adds nothing.
		if(children == null)
		children = new ArrayList(1);
		Iterator childrenEnum = children.iterator();
		while (childrenEnum.hasNext()) {
			Object child = childrenEnum.next();
			String elementLabel = provider.getLabel(child);
			// Passing fileSystemElement as the parent links the new element under it, and nothing
			// else attaches it. Only direct children are added, one level deep, because populate
			// is not called again on them.
			FileSystemElement result =
				new FileSystemElement(elementLabel, fileSystemElement, provider.isFolder(child));
			result.setFileSystemObject(child);
		}
	}
	
}
