/*
 * Shows a resizable popup over the editor with a filter field in the title area and a tree of the
 * editor's outline below it, used to jump to an outline element. The editor's outline page, as an
 * IQuickOutline, builds the tree viewer, supplies its input, adds dialog menu entries and performs
 * the navigation. Each edit to the filter refreshes the tree, whose ViewerFilter turns the typed
 * wildcard text into an anchored regular expression. Enter, default selection or a left click on
 * the selected item navigates and closes the dialog, and addAction binds Ctrl+O to open it.
 */
package com.ibm.tpf.lpex.outline;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Quick Outline dialog box. 
 */
public class QuickOutline extends PopupDialog {

	// Dialog settings file constant
	private static final String ID= "com.ibm.tpf.lpex.outline.QuickOutline";
	
	// Tree viewer showing the outline under the dialog title bar
	private TreeViewer _viewer;
	
	// Text used for the quick filter
	private Text _text;
	
	// Maximum height of the dialog
	private static final int MAX_HEIGHT= 500;
	
	// The current editor
	private TPFEditor _tEditor;
	
	// The current outline
	private IQuickOutline _outline = null;
	
	// The action ID
	private static final String ACTION_NAME = "quickOutline";

	/**
	 * Constructor of quick outline box.
	 */
	protected QuickOutline(Shell parent, int shellStyle, TPFEditor tEditor) {
		// The cast needs the editor's outline page to implement IQuickOutline; the action defined
		// in addAction reports itself available only when it does.
		super(parent, shellStyle, true, true, true, true, true, null, null);
		_outline = (IQuickOutline)tEditor.getOutlinePage();
		_tEditor = tEditor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.PopupDialog#getFocusControl()
	 */
	protected Control getFocusControl() {
		// Initial focus goes to the filter field so typing starts filtering at once.
		return _text;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.PopupDialog#getDialogSettings()
	 */
	protected IDialogSettings getDialogSettings() {
		// The section is created on first use so later lookups and saved dialog bounds share one
		// named section in the plugin's settings.
		IDialogSettings settings = TPFEditorPlugin.getDefault()
				.getDialogSettings().getSection(ID);
		if (settings == null) {
			settings = TPFEditorPlugin.getDefault().getDialogSettings()
					.addNewSection(ID);
		}
		return settings;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	protected Point getInitialSize() {
		Point result= super.getInitialSize();
		
		IDialogSettings settings = getDialogSettings();

		try {
			// If the stored height differs from the computed one, or reading it throws (for
			// example when nothing is stored yet), the height is capped at MAX_HEIGHT: a computed
			// 700 becomes 500, while a height equal to the stored value is kept even above 500.
			int old = settings.getInt(ID + "DIALOG_HEIGHT");
			if (old != result.y)
				result.y = Math.min(result.y, MAX_HEIGHT);
		} catch (Exception e) {
			result.y = Math.min(result.y, MAX_HEIGHT);
		}

		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.PopupDialog#createDialogArea(org.eclipse.
	 * swt.widgets.Composite)
	 */
	protected Control createDialogArea(final Composite parent) {
		// The outline implementation creates and fills the viewer; expanding everything afterwards
		// lets filtering and hover selection reach nested elements.
		_viewer = _outline.createTreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL);

		_outline.setInput(_tEditor, _viewer);
		
		_viewer.expandAll();

		_viewer.getTree().addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				// Navigation happens only on a left-button release over the item that is already
				// selected; getItem returns null over blank space, so that case never matches.
				if (_viewer.getTree().getSelectionCount() > 0) {
					if (e.button == 1) {
						if (_viewer.getTree().equals(e.getSource())) {
							Object o = _viewer.getTree().getItem(new Point(e.x, e.y));
							TreeItem selection = _viewer.getTree().getSelection()[0];
							if (selection.equals(o))
								gotoItemInEditor();
						}
					}
				}
			}
		});
		
		_viewer.getTree().addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {}
			public void widgetDefaultSelected(SelectionEvent e) {
				gotoItemInEditor();
			}
		    
		});
		
		// Hovering selects the item under the pointer, and lastItem avoids reselecting it on every
		// move. While the pointer stays on the same item within a quarter item height of the
		// tree's top or bottom edge (5 pixels for 20-pixel rows), the tree scrolls one item and
		// selects the newly exposed one.
		_viewer.getTree().addMouseMoveListener(new MouseMoveListener(){
			TreeItem lastItem = null;
			public void mouseMove(MouseEvent e) {
				Tree tree = _viewer.getTree();
				if (tree.equals(e.getSource())) {
					Object o = tree.getItem(new Point(e.x, e.y));
					if (o instanceof TreeItem) {
						if (!o.equals(lastItem)) {
							lastItem = (TreeItem)o;
							tree.setSelection(new TreeItem[] { lastItem });
						} else if (e.y < tree.getItemHeight() / 4) {
							// Scroll up
							Point p = tree.toDisplay(e.x, e.y);
							Item item = _viewer.scrollUp(p.x, p.y);
							if (item instanceof TreeItem) {
								lastItem = (TreeItem) item;
								tree.setSelection(new TreeItem[] { lastItem });
							}
						} else if (e.y > tree.getBounds().height
								- tree.getItemHeight() / 4) {
							// Scroll down
							Point p = tree.toDisplay(e.x, e.y);
							Item item = _viewer.scrollDown(p.x, p.y);
							if (item instanceof TreeItem) {
								lastItem = (TreeItem) item;
								tree.setSelection(new TreeItem[] { lastItem });
							}
						}
					}
				}
			}
		    
		});
		// The filter reads _text, which createTitleControl has set up in the title area.
		_viewer.addFilter(getFilter());		

		return _viewer.getControl();
	}

	/**
	 * Fills the dialog menu.
	 * 
	 * @param dialogMenu
	 *            the dialog menu
	 */
	protected void fillDialogMenu(IMenuManager dialogMenu) {
		super.fillDialogMenu(dialogMenu);
		// The outline implementation appends its own entries after the standard popup menu items.
		_outline.fillMenu(dialogMenu, _viewer);
	}
	
	/**
	 * The viewer filter.
	 * 
	 */
	private ViewerFilter getFilter() {
		return new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				if (viewer instanceof TreeViewer) {
					// An empty, blank or "*" filter shows every element.
					String filterText = _text.getText();
					if (filterText == null || filterText.trim().length() <= 0  || filterText.equals("*")) {
						return true;
					}
					
					TreeViewer treeViewer = (TreeViewer) viewer;
					IBaseLabelProvider label = treeViewer.getLabelProvider();
					if (label instanceof ILabelProvider) {
						ILabelProvider lp = (ILabelProvider) label;
						String labelText = lp.getText(element).toUpperCase();
						
						// A trailing "*" is appended, making the match a prefix match, and both
						// sides are upper-cased, so "ab" becomes "^AB.*$" and matches "Abc" but
						// not "xab". Only this local copy changes, so recursive calls start again
						// from the field text.
						if (!filterText.endsWith("*")) {
							filterText += '*';
						}
						
						filterText = convertSimplePattern(filterText.toUpperCase());
						
						Pattern p = Pattern.compile(filterText);
						Matcher m = p.matcher(labelText);
						if (m.find()) {
							return true;
						} else {
							// An element that does not match still stays visible when any
							// descendant matches, found by recursing through the content
							// provider's children.
							IContentProvider contentProvider = treeViewer.getContentProvider();
							if (contentProvider instanceof ITreeContentProvider) {
								ITreeContentProvider itcp = (ITreeContentProvider)contentProvider;
								if (itcp.hasChildren(element)) {
									Object[] children = itcp.getChildren(element);
									for(int i = 0; i < children.length; i++) {
										if (select(viewer, parentElement, children[i])) {
											return true;
										}
									}
									return false;
								} else {
									return false;
								}
							} else {
								return false;
							}
						}
					}
				}

				// Viewers that are not tree viewers, and label providers that are not
				// ILabelProvider, leave every element visible.
				return true;
			}
		};
	}

	/**
	 * Returns the simple pattern converted to a regular expression pattern.
	 * 
	 * @param stringPattern
	 *            stringPattern the string pattern
	 * @return the regular expression pattern
	 * 
	 */
	public static String convertSimplePattern(String stringPattern) {
		// Each '?' becomes '.', each '*' becomes ".*", listed regex metacharacters are
		// backslash-escaped, and the result is anchored at both ends; "A.B?*" gives "^A\.B..*$"
		// and an empty input gives "^$".
		StringBuilder result = new StringBuilder();
		final String specials = "$<>+{}()|!=:^[]\\.";
		result.append('^');
		for (int i = 0; i < stringPattern.length(); i++) {
			char c = stringPattern.charAt(i);
			if (c == '?') {
				result.append('.');
			} else if (c == '*') {
				result.append(".*");
			} else if (specials.indexOf(c) > -1) {
				result.append("\\");
				result.append(c);
			} else {
				result.append(c);
			}
		}
		result.append('$');
		return result.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.PopupDialog#createTitleControl(org.
	 * eclipse.swt.widgets.Composite)
	 */
	protected Control createTitleControl(Composite parent) {
		// The filter field takes the place of the popup's title text and fills the row
		// horizontally.
		_text= new Text(parent, SWT.NONE);
		GridData data= new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalAlignment= GridData.FILL;
		data.verticalAlignment = GridData.CENTER;
		_text.setLayoutData(data);
		_text.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Enter navigates to the selected item, Esc closes the popup, and the up and down
				// arrows move focus into the tree for keyboard selection.
				switch (e.keyCode) {
					case SWT.CR:
						gotoItemInEditor();
						break;
					case SWT.ESC:
						close();
						break;
					case SWT.ARROW_UP:
						_viewer.getTree().setFocus();
						break;
					case SWT.ARROW_DOWN:
						_viewer.getTree().setFocus();
						break;
				}
			}
			public void keyReleased(KeyEvent e) {}
		});
		_text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Refreshing reruns the filter on every element; expanding again shows matches
				// nested under newly revealed parents.
				_viewer.refresh();
				_viewer.expandAll();
			}
		});
		return _text;
	}

	/**
	 * Adds a "Quick Outline" action, bound to Ctrl+O, to the given Lpex view.
	 */
	public static void addAction(LpexView view, final TPFEditor tEditor) {
		// The action is defined and bound only once per view, so opening several editors on one
		// view does not register it twice.
		if (view.action(ACTION_NAME) == null) {
			view.defineAction(ACTION_NAME, new LpexAction() {
				public boolean available(LpexView view) {
					IContentOutlinePage cop = tEditor.getOutlinePage();
					if (cop instanceof IQuickOutline) {
						return true;
					} else {
						return false;
					}
				}

				public void doAction(LpexView view) {
					try {
						// Any failure while building or opening the popup is printed and logged
						// rather than passed to the editor.
						QuickOutline quickOutline = new QuickOutline(view
								.window().getShell(), SWT.RESIZE, tEditor);
						quickOutline.open();
					}
					catch (Throwable t) {
						t.printStackTrace();
						SystemBasePlugin.logError("Unexpected error with quick outline", t);
					}
				}
			});
			view.doDefaultCommand("set keyAction.c-o " + ACTION_NAME);
		}
	}

	/*
	 * Goes to the selected item in the editor, closing the dialog.
	 */
	private void gotoItemInEditor() {
		// Navigation and closing happen only for a tree selection; otherwise the popup stays open.
		ISelection selection = _viewer.getSelection();
		if (selection instanceof ITreeSelection) {
			_outline.gotoItemInEditor((ITreeSelection)selection, _tEditor);
			close();
		}
	}

	/*
	 * Tabs from the filter text to the tree.
	 */
	protected void setTabOrder(Composite composite) {
		// Tab from the filter field moves to the tree, since the composite's tab list holds only
		// the field's parent and then the tree.
		_text.getParent().setTabList(new Control[] { _text });
		composite.setTabList(new Control[] { _text.getParent(),
				_viewer.getTree() });
	}
}
