/*
 * Shows and edits an editor's build contexts as a form page: which context is active, its include
 * paths, its user and system macros, and the editor's column limit. createFormContent builds all
 * widgets and stores the managed form, and the add* methods clear and refill each widget from the
 * remote editor and the chosen context's include handler. Picking a name in the combo only
 * previews that context through showSelectedContext; Save makes it active and resetContext reloads
 * everything from the active one. Refresh rebuilds the context list from the extension point
 * providers. Until createFormContent has run, _managedForm is null, so showSelectedContext and
 * resetContext skip the widgets and only refresh a RemoteCEditorInfoProvider editor.
 */
package com.ibm.tpf.core.extra;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IContextFormPage;
import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.lpex.alef.LpexAbstractDecoratedTextEditor;

import java.text.Collator;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Besides being the context page, it acts as the expansion listener of its own sections and as a
 * listener for context updates.
 */
public class TPFContextFormPage extends FormPage implements IExpansionListener, IContextFormPage, IContextUpdateListener {

	/**
	 * Supplies the context list, the active context, the editor input and the column limit. It is
	 * set by the four-argument constructor or by init, and stays null after the no-argument
	 * constructor until init is called.
	 */
	private IRemoteEditor remoteEditor;
	private TableColumn systemNameColumn;
	private TableColumn systemValueColumn;
	private TableColumn nameColumn;
	private TableColumn valueColumn;

	/**
	 * The four tables are created in createFormContent and are null before then.
	 */
	private Table systemMacroTable;
	private Table macroTable;
	private Table userLibTable;
	private Table sysLibTable;

	/**
	 * Lists every context name; its selection may differ from the editor's active context until
	 * Save is pressed.
	 */
	private Combo contextCombo;
	
	/**
	 * Static, so the two icons are created once when the class loads and are shared by every
	 * instance of the page.
	 */
	private static final Image incImage = CDZPlugin.getImageDescriptor("icons/obj16/include_obj.gif").createImage(); //$NON-NLS-1$
	private static final Image macroImage = CDZPlugin.getImageDescriptor("icons/obj16/symbol_obj.gif").createImage(); //$NON-NLS-1$	
	
	/**
	 * Null until createFormContent runs; showSelectedContext and resetContext test it to know
	 * whether the widgets exist yet.
	 */
	private IManagedForm _managedForm;
	private Button editLimit;
	
	private Button saveContextButton;
	private Button refreshContextButton;
	private Button reloadSystemMacrosButton;
	
	private Label contextLabel;

	/**
	 * Kept in a field so that a setReadOnly call made before the widgets exist is still applied at
	 * the end of createFormContent.
	 */
	private boolean readonly = false;
	
	/**
	 * Constructor
	 */
	public TPFContextFormPage() {
		// Gives no editor and a null title, so init must be called to supply the editor and page
		// name.
		super("contextPage", null); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * @param id
	 * @param title
	 */
	public TPFContextFormPage(FormEditor editor, IRemoteEditor remoteEditor, String id, String title) {
		super(editor, id, title);
		this.remoteEditor = remoteEditor;
	}

	/**
	 * Sets remoteEditor before initialize so the page has its editor by the time the form content
	 * is built.
	 */
	public void init(FormEditor editor, IRemoteEditor remoteEditor, String title) {
		this.remoteEditor = remoteEditor;
        super.initialize(editor);
		super.setPartName(title);
	}
	
	/**
	 * Combo is rebuilt first because addContexts clears it and selects the active context, so the
	 * given context is selected afterwards. If its name is missing, indexOf gives -1, which SWT's
	 * select ignores.
	 */
	public void showSelectedContext(IEditorContext context) {
		if(_managedForm != null) {
			addContexts(contextCombo, remoteEditor);
			contextCombo.select(contextCombo.indexOf(context.getName()));
			addSysLibs(sysLibTable,context);
			addMacros(macroTable,context);
			addSystemMacros(systemMacroTable,context);
			addUserLibs(userLibTable,context);
			_managedForm.refresh();
		}
		// Runs even before the form exists, so the C editor is refreshed either way.
		if(remoteEditor instanceof RemoteCEditorInfoProvider) {
			RemoteCEditorInfoProvider cedit = (RemoteCEditorInfoProvider)remoteEditor;
			cedit.refresh();
		}
	}
	
	/**
	 * Same reload as showSelectedContext but driven by the editor's active context, and the combo
	 * ends on that context because addContexts selects it.
	 */
	public void resetContext() {
		if(_managedForm != null) {
			IEditorContext context = remoteEditor.getEditorContext();
			addContexts(contextCombo, remoteEditor);
			addSysLibs(sysLibTable,context);
			addMacros(macroTable,context);
			addUserLibs(userLibTable,context);
			addSystemMacros(systemMacroTable,context);
			_managedForm.refresh();
		}
		if(remoteEditor instanceof RemoteCEditorInfoProvider) {
			RemoteCEditorInfoProvider cedit = (RemoteCEditorInfoProvider)remoteEditor;
			cedit.refresh();
		}
	}
	
	/**
	 * Fill in the context for this page
	 * 
	 * @param managedForm
	 */	
	public void createFormContent(final IManagedForm managedForm) {
		// save the form
		_managedForm = managedForm; 

		// Widgets are built top to bottom: the context row, a two-by-two grid of include and macro
		// tables, then the column limit row; each table is filled as soon as it is created.
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.ContextFormPage_1);
		// Two columns in the body, so each top-level section sets horizontalSpan 2 to take the
		// full width.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		form.getBody().setLayout(layout);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				managedForm.getForm(),
				"com.ibm.cdz.remote.core.ceditorproperties"); //$NON-NLS-1$	

		// Context section: a label spanning all three columns, then the combo, Refresh and Save
		// buttons on one row.
		Section contextSec = toolkit.createSection(form.getBody(), Section.EXPANDED
				| Section.TITLE_BAR);
		GridData td = new GridData(GridData.FILL_HORIZONTAL);
		td.horizontalSpan = 2;
		contextSec.setLayoutData(td);
		contextSec.addExpansionListener(this);
		contextSec.setText(Messages.ContextFormPage_0);
		Composite sectionClient = toolkit.createComposite(contextSec);
		sectionClient.setLayout(new GridLayout(3, false));
		contextSec.setClient(sectionClient);
		
		contextLabel = new Label(sectionClient, SWT.READ_ONLY);
		td = new GridData(GridData.FILL_HORIZONTAL);
		td.horizontalSpan = 3;
		contextLabel.setLayoutData(td);
		
		contextCombo = new Combo(sectionClient, SWT.READ_ONLY);
		td = new GridData(GridData.FILL_HORIZONTAL);
		td.horizontalSpan = 1;
		contextCombo.setLayoutData(td);
		contextCombo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			// Every context whose name matches is shown in turn, since the loop does not stop at
			// the first match. Save is enabled only while the selected name differs from the
			// active context's name.
			public void widgetSelected(SelectionEvent e) {
				int index = contextCombo.getSelectionIndex();
				String contextName = contextCombo.getItem(index);
				IEditorContext contexts[] = remoteEditor.getEditorContexts();
				for(int i=0;i<contexts.length;i++) {
					IEditorContext context = contexts[i];
					if(contextName.equals(context.getName())) {
						showSelectedContext(context);
					}
				}
				if(contextName.equals(remoteEditor.getEditorContext().getName())) {
					saveContextButton.setEnabled(false);
				}
				else {
					saveContextButton.setEnabled(true);
				}
			}
		});
		
		// Refresh rebuilds the whole context list from the providers.
		refreshContextButton = toolkit.createButton(sectionClient, Messages.ContextFormPage_17, SWT.PUSH | SWT.READ_ONLY);
		td = new GridData(GridData.HORIZONTAL_ALIGN_END);
		td.horizontalSpan = 1;
		refreshContextButton.setLayoutData(td);
		refreshContextButton.setEnabled(true);
		refreshContextButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				refreshContextList();
			}
		});
		
		// Starts disabled because addContexts below leaves the combo on the active context.
		saveContextButton = toolkit.createButton(sectionClient, Messages.ContextFormPage_15, SWT.PUSH | SWT.READ_ONLY);
		td = new GridData(GridData.HORIZONTAL_ALIGN_END);
		saveContextButton.setLayoutData(td);
		saveContextButton.setEnabled(false);
		saveContextButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			// Makes the selected context the active one and updates the label; resetContext then
			// reloads all tables from the new active context.
			public void widgetSelected(SelectionEvent e) {
				int index = contextCombo.getSelectionIndex();
				String contextName = contextCombo.getItem(index);
				IEditorContext contexts[] = remoteEditor.getEditorContexts();
				for(int i=0;i<contexts.length;i++) {
					IEditorContext context = contexts[i];
					if(contextName.equals(context.getName())) {
						remoteEditor.setEditorContext(context);
						contextLabel.setText(Messages.ContextFormPage_16+ " " + context.getName()); //$NON-NLS-1$
						saveContextButton.setEnabled(false);
					}
				}
				resetContext();
			}
		});
		
		// addContexts must run before the label is set because the label reads the combo text it
		// leaves behind.
		addContexts(contextCombo, remoteEditor);
		contextLabel.setText(Messages.ContextFormPage_16+ " " + contextCombo.getText()); //$NON-NLS-1$
		
		// Untitled section with two equal columns; the grid fills left to right, giving system
		// includes and macros on the first row and user includes and system macros on the second.
		Section libsAndMacros = toolkit.createSection(form.getBody(), Section.NO_TITLE | Section.EXPANDED);
		td = new GridData(GridData.FILL_BOTH);
		td.horizontalSpan = 2;
		libsAndMacros.setLayoutData(td);
		libsAndMacros.addExpansionListener(this);
		Composite libsAndMacrosComp = toolkit.createComposite(libsAndMacros);
		libsAndMacrosComp.setLayout(new GridLayout(2, true));
		libsAndMacros.setClient(libsAndMacrosComp);

		Section sysLibs = toolkit.createSection(libsAndMacrosComp, Section.EXPANDED
				| Section.TITLE_BAR);
		td = new GridData(GridData.FILL_BOTH);
		sysLibs.setLayoutData(td);
		sysLibs.addExpansionListener(this);
		sysLibs.setText(Messages.ContextFormPage_2);
		Composite sectionClient2 = toolkit.createComposite(sysLibs);
		sectionClient2.setLayout(new GridLayout(2, false));
		sysLibTable = toolkit.createTable(sectionClient2, SWT.SINGLE);
		sysLibTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		sysLibs.setClient(sectionClient2);
		
		// The active context is read once here and used for the first fill of all four tables.
		IEditorContext context = remoteEditor.getEditorContext();
		addSysLibs(sysLibTable,context);
		
		Section macros = toolkit.createSection(libsAndMacrosComp, Section.EXPANDED
				| Section.TITLE_BAR);
		td = new GridData(GridData.FILL_BOTH);
		// Keeps the macro section at least 200 pixels tall even when the form is short.
		td.minimumHeight = 200;
		macros.setLayoutData(td);		
		macros.addExpansionListener(this);
		macros.setText(Messages.ContextFormPage_3);
		sectionClient2 = toolkit.createComposite(macros);
		sectionClient2.setLayout(new GridLayout());
		// Two columns, name then value; addMacros packs both to fit their contents.
		macroTable = toolkit.createTable(sectionClient2, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		macroTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		macroTable.setHeaderVisible(true);
		macroTable.setLinesVisible(true);
		nameColumn = new TableColumn(macroTable, SWT.NONE);
		nameColumn.setText(Messages.ContextFormPage_4);
		valueColumn = new TableColumn(macroTable, SWT.NONE);
		valueColumn.setText(Messages.ContextFormPage_5);
		macros.setClient(sectionClient2);
		addMacros(macroTable,context);
		
		Section userLibs = toolkit.createSection(libsAndMacrosComp, Section.EXPANDED
				| Section.TITLE_BAR);
		td = new GridData(GridData.FILL_BOTH);
		userLibs.setLayoutData(td);
		userLibs.addExpansionListener(this);
		userLibs.setText(Messages.ContextFormPage_6);
		sectionClient2 = toolkit.createComposite(userLibs);
		sectionClient2.setLayout(new GridLayout());
		userLibTable = toolkit.createTable(sectionClient2, SWT.SINGLE);
		userLibTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		userLibs.setClient(sectionClient2);
		addUserLibs(userLibTable,context);
		
		
		Section systemMacros = toolkit.createSection(libsAndMacrosComp, Section.EXPANDED
				| Section.TITLE_BAR);
		td = new GridData(GridData.FILL_BOTH);
		systemMacros.setLayoutData(td);
		systemMacros.addExpansionListener(this);
		systemMacros.setText(Messages.ContextFormPage_18);
		sectionClient2 = toolkit.createComposite(systemMacros);
		sectionClient2.setLayout(new GridLayout());
		systemMacroTable = toolkit.createTable(sectionClient2, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		td = new GridData(GridData.FILL_BOTH);
		systemMacroTable.setLayoutData(td); 
		systemMacroTable.setHeaderVisible(true);	
		systemMacroTable.setLinesVisible(true);
		systemNameColumn = new TableColumn(systemMacroTable, SWT.NONE);
		systemNameColumn.setText(Messages.ContextFormPage_4);
		systemValueColumn = new TableColumn(systemMacroTable, SWT.NONE);		
		systemValueColumn.setText(Messages.ContextFormPage_5);
		// Only sets the sort indicator on the name column; the rows are actually ordered by the
		// sort in addSystemMacros.
		systemMacroTable.setSortColumn(systemNameColumn);
		systemMacroTable.setSortDirection(SWT.DOWN);
		systemMacros.setClient(sectionClient2);
		// populate the system macro table
		addSystemMacros(systemMacroTable, context);
		
		
		// Placed in the system macro composite, so it sits below that table, aligned to the right.
		reloadSystemMacrosButton = new Button(sectionClient2, SWT.PUSH | SWT.READ_ONLY);
		reloadSystemMacrosButton.setText(Messages.ContextFormPage_19);
		td = new GridData(GridData.HORIZONTAL_ALIGN_END);
		td.heightHint = 25;
		reloadSystemMacrosButton.setLayoutData(td);
		
		reloadSystemMacrosButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}

			// Reloads system macros for the first context whose name matches the combo selection,
			// then returns so no later duplicates are processed.
			public void widgetSelected(SelectionEvent event) {
				if(event.getSource().equals(reloadSystemMacrosButton)) {
					int index = contextCombo.getSelectionIndex();
					String contextName = contextCombo.getItem(index);
					IEditorContext contexts[] = remoteEditor.getEditorContexts();
					for(int i=0;i<contexts.length;i++) {
						if(contextName.equals(contexts[i].getName())) {
							IFile file = contexts[i].getPrimarySource();
							refreshSystemMacroDefinitions(file, contexts[i]);
							return;
						}
					}
				}
			}
		});

		Section addProp = toolkit.createSection(form.getBody(), Section.EXPANDED
				| Section.TITLE_BAR);
		td = new GridData(GridData.FILL_HORIZONTAL);
		td.horizontalSpan = 2;
		addProp.setLayoutData(td);		
		addProp.addExpansionListener(this);
		addProp.setText(Messages.ContextFormPage_7);
		sectionClient = toolkit.createComposite(addProp);
		sectionClient.setLayout(new GridLayout(3, false));
		
		// A limit of -1 is shown as the text from ContextFormPage_14, not as a number.
		int limit = remoteEditor.getColumnLimit();
		String columnLimit = getLimitString(limit);
		toolkit.createLabel(sectionClient, Messages.ContextFormPage_8);
		final Text limitText = toolkit.createText(sectionClient, columnLimit);
		td = new GridData();
		td.widthHint = 50;
		limitText.setLayoutData(td);
		// Disabled, so the limit is changed only through the Edit button's dialog.
		limitText.setEnabled(false);

		editLimit = toolkit.createButton(sectionClient, Messages.ContextFormPage_9, SWT.PUSH | SWT.READ_ONLY);
		editLimit.addSelectionListener(new SelectionListener() {
			
			// Accepts any integer of -1 or more and returns null for valid text: "-5" yields
			// ContextFormPage_10, "abc" throws NumberFormatException and yields
			// ContextFormPage_11.
			private IInputValidator numberValidator = new IInputValidator() {

				public String isValid(String newText) {
					try {
						int i = Integer.parseInt(newText);
						if(i < -1) return Messages.ContextFormPage_10;
						else return null;
					}
					catch(Exception e) {
						return Messages.ContextFormPage_11;
					}
				}
				
			};
			
			// Default selection is left empty, so only a normal button press opens the dialog.
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}

			public void widgetSelected(SelectionEvent e) {
				int limit = remoteEditor.getColumnLimit();
				// Prefilled with the current limit, for example "80", with the validator attached.
				InputDialog dlg = new InputDialog(remoteEditor.getSite().getShell(),
						Messages.ContextFormPage_12, Messages.ContextFormPage_13, String.valueOf(limit), numberValidator); 
				dlg.create();
				// Widens the dialog to 100 pixels beyond its preferred width.
				Point size = dlg.getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
				size.x += 100;
				dlg.getShell().setSize(size);
				PlatformUI.getWorkbench().getHelpSystem().setHelp(
						dlg.getShell(),
						"com.ibm.cdz.remote.core.editcolumn"); //$NON-NLS-1$
				if(dlg.open() == Window.OK) {
					// InputDialog keeps OK disabled while the validator returns a message, so the
					// value reaching here parses as an integer of -1 or more.
					limit = Integer.parseInt(dlg.getValue());
					remoteEditor.setColumnLimit(limit);
					limitText.setText(getLimitString(limit));
				}
			}
		});
		
		addProp.setClient(sectionClient);
		
		// Applies a read-only flag that may have been set before the widgets existed.
		contextCombo.setEnabled(!readonly);
		editLimit.setEnabled(!readonly);
	}

	/**
	 * For example 72 gives "72", while -1 gives the text from ContextFormPage_14.
	 */
	private String getLimitString(int limit) {
		return (limit != -1) ? String.valueOf(limit) : Messages.ContextFormPage_14;
	}

	/**
	 * Clears the combo and adds the names in the editor's order, then sets the combo to the active
	 * context's name, which in a read-only combo selects the matching item.
	 */
	private void addContexts(Combo combo, IRemoteEditor editor) {
		combo.removeAll();
		IEditorContext contexts[] = editor.getEditorContexts();
		for(int i=0;i<contexts.length;i++) {
			combo.add(contexts[i].getName());
		}
		combo.setText(editor.getEditorContext().getName());
	}

	/**
	 * add the system libs to the list of system libs
	 * 
	 * @param table
	 * @param context
	 */
	private void addSysLibs(Table table, IEditorContext context) {
		// Clearing first keeps old rows from piling up; when context is null or the input is not a
		// file, the table stays empty.
		table.removeAll();
		IEditorInput input = remoteEditor.getEditorInput();
		if(context != null && input instanceof IFileEditorInput) {
			IFile file = context.getPrimarySource();
			// Uses the three-argument form that also passes this page, unlike the user include and
			// macro lookups.
			IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context, this);
			if(info != null) {
				if(info instanceof IExtendedScannerInfo) {
					IExtendedScannerInfo eInfo = (IExtendedScannerInfo)info;
					String paths[] = eInfo.getIncludePaths();
					if(paths != null){
						for(int i=0;i<paths.length;i++) {
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(paths[i]);
							item.setImage(incImage);
						}
					}
				}
				else {
					String paths[] = info.getIncludePaths();
					if(paths != null){
						for(int i=0;i<paths.length;i++) {
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(paths[i]);
							item.setImage(incImage);
						}
					}
				}
			}
		}
	}
	
	/**
	 * add the user libs to the list of user libs
	 * 
	 * @param table
	 * @param context
	 */
	private void addUserLibs(Table table, IEditorContext context) {
		// Same clear-and-fill pattern as addSysLibs, but it uses the two-argument lookup and, for
		// extended info, lists the local (quote) include paths.
		table.removeAll();
		IEditorInput input = remoteEditor.getEditorInput();
		if(context != null && input instanceof IFileEditorInput) {
			IFile file = context.getPrimarySource();
			IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context);
			if(info != null) {
				if(info instanceof IExtendedScannerInfo) {
					IExtendedScannerInfo eInfo = (IExtendedScannerInfo)info;
					String paths[] = eInfo.getLocalIncludePath();
					if(paths != null){
						for(int i=0;i<paths.length;i++) {
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(paths[i]);
							item.setImage(incImage);
						}
					}
				}
				else {
					// Plain scanner info has no local paths, so this falls back to the general
					// include paths, and the table then shows the same list as the system include
					// table.
					String paths[] = info.getIncludePaths();
					if(paths != null){
						for(int i=0;i<paths.length;i++) {
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(paths[i]);
							item.setImage(incImage);
						}
					}
				}
			}
		}
	}
	
	/**
	 * add the macros to the list of macros
	 * 
	 * @param table
	 * @param context
	 */
	private void addMacros(Table table, IEditorContext context) {
		// Checked because the table may not exist yet. Rows follow the map's iteration order, a
		// null value is shown as an empty cell, and custom scanner info lists only its user
		// symbols instead of all defined symbols.
		if(table != null) {
			table.removeAll();

			IEditorInput input = remoteEditor.getEditorInput();
			if(context != null && input instanceof IFileEditorInput) {
				IFile file = context.getPrimarySource();
				IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context);
				if(info != null) {
					Map map = null;
					if(info instanceof ICustomScannerInfo) {
						map = ((ICustomScannerInfo)info).getUserSymbols();
					}
					else {
						map = info.getDefinedSymbols();
					}
					if(map != null){
						Iterator iter = (map.keySet()).iterator();
						while(iter.hasNext()) {
							String key = (String)iter.next();
							String value = (String)map.get(key);
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { key, ((value!=null)?value:"") }); //$NON-NLS-1$
							item.setImage(macroImage);
						}
					}
					// Packs both columns to their widest cell after each fill.
					nameColumn.pack();
					valueColumn.pack();
				}
			}
		}
	}
	
	/**
	 * Unlike the other add methods, the table is cleared only after a context and file input are
	 * known, so otherwise the previous rows remain. Only ICustomScannerInfo yields rows; any other
	 * info leaves the table empty.
	 */
	private void addSystemMacros(Table table, IEditorContext context) {
		if(table != null) {
			IEditorInput input = remoteEditor.getEditorInput();
			if(context != null && input instanceof IFileEditorInput) {
				IFile file = context.getPrimarySource();
				
				// get the list of system macros
				IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context, this);
				table.removeAll();
				
				if(info != null && info instanceof ICustomScannerInfo) {
					ICustomScannerInfo remoteInfo = (ICustomScannerInfo) info;
					Map map = remoteInfo.getSystemSymbols();
					if(map != null) {
						Iterator iter = (map.keySet()).iterator();
						while(iter.hasNext()) {
							String key = (String)iter.next();
							String value = (String)map.get(key);
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { key, ((value!=null) ? value:"") });  //$NON-NLS-1$
							item.setImage(macroImage);
						}
						// Insertion sort on the name column using the default locale's collator.
						// Earlier rows are already sorted, so row i goes before the first earlier
						// row that sorts after it. SWT rows cannot be moved, so the row is
						// disposed, recreated at index j and the items array is reread. Example:
						// B, A, C becomes A, B, C when A moves to index 0, and C stays where it
						// is.
						TableItem items[] = table.getItems();
						Collator collator = Collator.getInstance(Locale.getDefault());
						int index = 0;
						// brute force sort the items
						if(items != null) {
							for(int i=1;i<items.length;i++) {
								String value1 = items[i].getText(index);
								for(int j=0;j<i;j++) {
									String value2 = items[j].getText(index);
									if(collator.compare(value1, value2) < 0) {
										// move the item in front of the first larger one
										String values[] = new String[] { items[i].getText(0), items[i].getText(1)};
										items[i].dispose();
										TableItem item = new TableItem(table, SWT.NONE, j);
										item.setText(values);
										item.setImage(macroImage);
										items = table.getItems();
										break;
									}
								}
							}
						}
					}
					// Columns are packed after sorting so widths match the final content; update
					// then forces the table to repaint.
					systemNameColumn.pack();
					systemValueColumn.pack();
					table.update();
				} 
			}
		}
	}

	/**
	 * Refresh the system macro list.
	 */
	
	private void refreshSystemMacroDefinitions(IFile file, IEditorContext context) {
		// Does nothing unless both a file and a context are given. It asks the include handler for
		// the system macro definitions with this page and true as the last arguments, then updates
		// the editor in the way its type needs: a C editor is refreshed and its projection reset,
		// an LPEX editor has its highlight range reset and its first window updated.
		if(file != null && context != null) {
			context.getIncludeHandler().getSystemMacroDefinitions(file, context, this, true);
			if(remoteEditor != null && remoteEditor instanceof RemoteCEditorInfoProvider) {
				((RemoteCEditorInfoProvider) remoteEditor).refresh();
				((RemoteCEditorInfoProvider) remoteEditor).getCEditor().resetProjection();
			}
			else if(remoteEditor != null && remoteEditor instanceof LpexAbstractDecoratedTextEditor) {
				((LpexAbstractDecoratedTextEditor)remoteEditor).resetHighlightRange();
				((LpexAbstractDecoratedTextEditor)remoteEditor).getFirstLpexWindow().update();
			}
		}
	}
	
	/**
	 * Refresh the list of contexts
	 */
	private void refreshContextList() {
		
		// The active context is remembered before the list is cleared so it can be restored
		// afterwards. The list is rebuilt only for file input; each IInfoProvider adds its default
		// context and any it finds, and the list is sorted after each provider.
		IEditorContext context = remoteEditor.getEditorContext();
		IEditorInput editorInput = remoteEditor.getEditorInput();
		if(editorInput instanceof IFileEditorInput) {
			remoteEditor.removeEditorContexts();
			IFile file = ((IFileEditorInput)editorInput).getFile();
			Vector providers = ExtensionPointManager.getInstance().getProviders();
			Iterator iter = providers.iterator();
			while(iter.hasNext()) {
				Object provider = iter.next();
				if(provider instanceof IInfoProvider) {
					((IInfoProvider)provider).addDefaultContext(file, remoteEditor);
					((IInfoProvider)provider).findAndAddContexts(remoteEditor, file);
					remoteEditor.sortEditorContexts();
				}
			}
		}
		// update the context list
		IEditorContext updatedContexts[] = remoteEditor.getEditorContexts();	

		// An equal context in the new list becomes active again; if there is none, the last
		// context of the sorted list is used, so for the list a, b, c it is c.
		boolean exists = false;		
		for(IEditorContext con : updatedContexts) {
			if(con.equals(context)) {
				remoteEditor.setEditorContext(context);
				exists = true;
			}
		}
		
		if (!exists) {
			IEditorContext usedContext = updatedContexts[updatedContexts.length - 1];
			remoteEditor.setEditorContext(usedContext);
		}

		// Save is disabled because resetContext leaves the combo on the active context.
		contextLabel.setText(Messages.ContextFormPage_16+ " " + remoteEditor.getEditorContext().getName());	 //$NON-NLS-1$
		saveContextButton.setEnabled(false);

		resetContext();		
		
	}
	
	/**
	 * Set the readonly property if the editor is readonly
	 * @param readonly -- is the editor readonly
	 */
	public void setReadOnly(boolean readonly) {
		// Widgets that do not exist yet or are disposed are skipped; createFormContent applies the
		// stored flag when it builds them.
		this.readonly = readonly;
		if(contextCombo != null && !contextCombo.isDisposed()) {			
			contextCombo.setEnabled(!readonly);
		}
		if(editLimit != null && !editLimit.isDisposed()) {			
			editLimit.setEnabled(!readonly);
		}
	}
	
	/*
	 * @see IExpansionListener
	 */
	public void expansionStateChanged(ExpansionEvent event) {
		// Reflows the form so its layout and scroll bars follow a section's new size. The listener
		// is added only in createFormContent, so _managedForm is already set here.
		ScrolledForm form = _managedForm.getForm();
		if(form != null) {
			form.reflow(true);
		}
	}
	
	/*
	 * @see IExpansionListener
	 */	
	public void expansionStateChanging(ExpansionEvent event) {
	}

	/*
	 * @see IContextUpdateListener
	 */	
	public void contextUpdated() {
		
		// Shows the context selected in the combo again, which may not be the active one, so the
		// tables show updated data. Nothing happens once the combo is disposed.
		if(!contextCombo.isDisposed()) {
			int index = contextCombo.getSelectionIndex();
			String contextName = contextCombo.getItem(index);
			IEditorContext contexts[] = remoteEditor.getEditorContexts();
			for(int i=0;i<contexts.length;i++) {
				IEditorContext context = contexts[i];
				if(contextName.equals(context.getName())) {
					showSelectedContext(context);
				}
			}
		}
	}

}
