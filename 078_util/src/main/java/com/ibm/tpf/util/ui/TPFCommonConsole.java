package com.ibm.tpf.util.ui;

import com.ibm.etools.zseries.util.MaskedStringHandler;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.console.actions.TextViewerAction;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.eclipse.ui.themes.IThemeManager;

/**
 * TPF common console
 *
 */
public class TPFCommonConsole
extends ViewPart
implements IPropertyChangeListener
{

	private static final String CONSOLE_FONT_ID = "com.ibm.tpf.util.consoleFontDefinition";
	private static final String CONSOLE_BG_ID   = "com.ibm.tpf.util.consoleBGDefinition";
	private static final String CONSOLE_FG_ID   = "com.ibm.tpf.util.consoleFGDefinition";

	public static final String CONSOLE_SEARCH_BG_ID   = "com.ibm.tpf.util.consoleSearchResultBGDefinition";
	public static final String CONSOLE_SEARCH_FG_ID   = "com.ibm.tpf.util.consoleSearchResultFGDefinition";


	public static final String ICON_TPF_COMMON_CONSOLE_CLEAR             =
		"elcl16/clear.gif";
	public static final String ICON_TPF_COMMON_CONSOLE_CLEAR_ID          = 
		"com.ibm.tpf.util.console.ICON.clear.gif";
	public static final String ICON_TPF_COMMON_CONSOLE_CLEAR_TOOLTIP     = 
		"com.ibm.tpf.util.console.clear.tooltip";
	public static final String ICON_TPF_COMMON_CONSOLE_SEARCH            = 
		"elcl16/search.gif";
	public static final String ICON_TPF_COMMON_CONSOLE_SEARCH_ID         = 
		"com.ibm.tpf.util.console.ICON.search.gif";
	public static final String ICON_TPF_COMMON_CONSOLE_SEARCH_TOOLTIP    = 
		"com.ibm.tpf.util.console.search.tooltip";
	public static final String ICON_TPF_COMMON_CONSOLE_FIND_DIALOG       =
		"elcl16/wsProd.gif";
	public static final String ICON_TPF_COMMON_CONSOLE_FIND_DIALOG_ID    =
		"com.ibm.tpf.util.console.ICON.wsProd.gif";
	public static final String ICON_TPF_COMMON_CONSOLE_COPY              =
		"elcl16/copy_edit.gif";
	public static final String ICON_TPF_COMMON_CONSOLE_COPY_ID           =
		"com.ibm.tpf.util.console.ICON.copy_edit.gif";


	private static final String CONTEXT_HELP = "com.ibm.tpf.util.console";

	/**
	 * Static, so every static method works on the widgets of whichever view ran createPartControl
	 * last. They stay null until a view has been created.
	 */
	protected static TextViewer textViewer = null;
	protected static StyledText textArea;

	private Action             clearAction;
	private Action             findAction;

	private TextViewerAction   selectAllAction;
	private TextViewerAction   copyAction;
	private TextViewerAction   cutAction;
	private TextViewerAction   printAction;
	private TextViewerAction   pasteAction;

	/**
	 * While true, clear() does nothing, and that includes leaving the pending message buffer
	 * alone.
	 */
	private static boolean ignoreClearRequest = false;

	/**
	 * Set a flag during processing which indicates the running session
	 * should not clear the console.
	 * @param ignore
	 */
	public static void ignoreClearRequest(boolean ignore) {
		ignoreClearRequest = ignore;
	}

	public static final String ICON_TPF_COMMON_CONSOLE_FOCUS_ID      = 
		"com.ibm.tpf.util.console.ICON.focus.gif";

	public static final String ICON_TPF_COMMON_CONSOLE_FOCUS         = 
		"elcl16/focusConsole.gif";

	private static BringConsoleToTopAction bringConsoleToTop = new BringConsoleToTopAction();

	private boolean                  isFindDialogDisposed = true;
	private FindDialog               findDialog; 

	/**
	 * Set by the constructor, so the most recently constructed view is the one whose site gets
	 * content-change warnings.
	 */
	private static TPFCommonConsole remoteConsole = null;

	/**
	 * The remote console is treated as a stream.  This buffer handles
	 * messages from one write command to another, so that messages aren't
	 * lost before the TPF Console view is first brought up.
	 */
	private static String messageBuffer = "";

	/**
	 * The current host context of the console being written on.
	 */
	private static IHost _hostContext = null;

	public TPFCommonConsole() {
		remoteConsole = this;
	}

	public static LinkData createLinkData(IConsoleLinkExtension extension, IHost hostContext)
	{
		return new LinkData(extension, hostContext);
	}

	public static void setHostContext(IHost hostContext) {
		// This only changes links created by later writes. Links already in the text keep the host
		// they were given.
		if (_hostContext != hostContext) {
			_hostContext = hostContext;
		}
	}

	public void createPartControl(Composite parent)
	{
		// ------------------------------------------------------
		// Create the view.
		// -----------------

		textViewer = new TextViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.BORDER);
		textViewer.setDocument(new Document());
		textArea = textViewer.getTextWidget();

		textArea.setDoubleClickEnabled(true);

		textArea.addMouseListener( new MouseAdapter()
		{
			public void mouseUp(MouseEvent event)
			{
				if (event.button == 1)
				{
					try {
						// getOffsetAtLocation throws IllegalArgumentException when the point is not
						// over a character, such as a click past the end of a line. The catch below
						// ignores those clicks.
						int offset = textArea.getOffsetAtLocation(new Point(event.x, event.y));
						StyleRange style = textArea.getStyleRangeAtOffset(offset);
						if (style != null && style.underline && style.underlineStyle == SWT.UNDERLINE_LINK)
						{
							String linkText = getHyperLinkText(offset);

							// style.data is only a LinkData when handleLinks built the range, so the
							// host stored here is the one that was current when the text was written.
							LinkData linkData = (LinkData)style.data;
							if (linkData != null) {
								IConsoleLinkExtension ext = linkData.getLinkExtension();
								if (ext != null) {
									ext.handleLinkSelection(linkText, linkData.getHostContext());
								}
							}
						}
					} catch (IllegalArgumentException e) {
					}
				}
			}

			private String getHyperLinkText(int offset) {
				// The backward walk stops on the first offset without link styling. The ++ below
				// cancels this iteration's --, so soffset ends on that character, not on the link's
				// first one. For a link over 10..14 clicked at 12, soffset ends at 9 and eoffset at
				// 14.
				int soffset = offset - 1;
				boolean isLink = true;

				while (soffset >= 0 && isLink) {
					StyleRange style = textArea.getStyleRangeAtOffset(soffset);
					if (style == null || !(style.underline && style.underlineStyle == SWT.UNDERLINE_LINK))
					{
						isLink = false;
						soffset++;    //increase soffset by 1 to counter the last negation
					}
					soffset--;
				}

				int eoffset = offset;
				isLink = true;

				// eoffset moves forward while the link style continues, then steps back once so it
				// lands on the link's last character.
				while (isLink) {
					StyleRange style = textArea.getStyleRangeAtOffset(eoffset);
					if (style != null && style.underline && style.underlineStyle == SWT.UNDERLINE_LINK)
					{
						eoffset++;
					} else {
						isLink = false;
						eoffset--;
					}
				}

				// StyledText.getText(start, end) includes end, so starting one past soffset covers
				// exactly the link.
				return textArea.getText(soffset + 1, eoffset).trim();
			}
		});

		// ------------------------------------------------------
		// Create the actions.
		// -------------------

		createActions();

		// ------------------------------------------------------
		// Create the toolbar and menu.
		// ----------------------------

		createToolbar();

		// ------------------------------------------------------
		// Set up the font/color.
		// ----------------------

		// get the font/etc from the plugin and set it
		IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
		textArea.setFont(mgr.getCurrentTheme().getFontRegistry().get(CONSOLE_FONT_ID));
		textArea.setBackground(mgr.getCurrentTheme().getColorRegistry().get(CONSOLE_BG_ID));
		textArea.setForeground(mgr.getCurrentTheme().getColorRegistry().get(CONSOLE_FG_ID));

		mgr.addPropertyChangeListener(this);


		// ----------------------------------------------------
		// Hook context sensitive help
		// ---------------------------

		PlatformUI.getWorkbench().getHelpSystem().setHelp(textArea, CONTEXT_HELP);

		// Text written before the view existed is shown first. The buffer is then reset so that
		// text is never appended twice.
		if (messageBuffer.length() > 0) {
			textArea.append(messageBuffer);
		}
		messageBuffer = "";
	}

	private void createActions()
	{
		clearAction = new Action()
		{
			public void run()
			{
				TPFCommonConsole.clear();
			}
		};
		clearAction.setToolTipText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_CLEAR_TOOLTIP));
		clearAction.setImageDescriptor(TPFUtilPlugin.getDefault().getImageDescriptor(ICON_TPF_COMMON_CONSOLE_CLEAR_ID));
		clearAction.setText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_CLEAR_TOOLTIP));

		findAction = new Action()
		{
				public void run()
				{
					find();
				}
		};
		findAction.setToolTipText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_SEARCH_TOOLTIP));
		findAction.setImageDescriptor(TPFUtilPlugin.getDefault().getImageDescriptor(ICON_TPF_COMMON_CONSOLE_SEARCH_ID));
		findAction.setText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_SEARCH_TOOLTIP));
		// The definition id binds this action to the workbench Find/Replace key binding.
		findAction.setActionDefinitionId("org.eclipse.ui.edit.findReplace");
			
		selectAllAction = new TextViewerAction(textViewer,ITextOperationTarget.SELECT_ALL);
		selectAllAction.setText(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_FindAll"));
		selectAllAction.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		
		copyAction = new TextViewerAction(textViewer,ITextOperationTarget.COPY);
		copyAction.setImageDescriptor(TPFUtilPlugin.getDefault().getImageDescriptor(ICON_TPF_COMMON_CONSOLE_COPY_ID));
		copyAction.setText(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_Copy"));
		copyAction.setActionDefinitionId("org.eclipse.ui.edit.copy");
		
		cutAction = new TextViewerAction(textViewer,ITextOperationTarget.CUT);
		cutAction.setText(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_Cut"));
		cutAction.setActionDefinitionId("org.eclipse.ui.edit.cut");
		
		printAction = new TextViewerAction(textViewer,ITextOperationTarget.PRINT);
		printAction.setText(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_Print"));
		printAction.setActionDefinitionId("org.eclipse.ui.file.print");

		pasteAction = new TextViewerAction(textViewer,ITextOperationTarget.PASTE);
		pasteAction.setText(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_Paste"));
		pasteAction.setActionDefinitionId("org.eclipse.ui.edit.paste");

		// Global handlers route the workbench Edit and File commands to this console while the
		// view is active.
		IActionBars actionBars = getViewSite().getActionBars();
		actionBars.setGlobalActionHandler(ActionFactory.FIND.getId(), findAction);
		actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), selectAllAction);
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);
		actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), printAction);
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		

		//Setup context Menu
		contextMenuToShow();
		
		// The new global handlers take effect only after the action bars are updated.
		actionBars.updateActionBars();
		
		// Keyboard shortcuts handled directly on the text widget
		textArea.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				if (event.stateMask==SWT.CTRL && event.keyCode == SWT.HOME) {
					textArea.invokeAction(ST.TEXT_START); //Move to start of text
				}
				if (event.stateMask==SWT.CTRL && event.keyCode == SWT.END) {
					textArea.invokeAction(ST.TEXT_END); //Move to end of text
				}
			}
		});
	}

	/**
	 * Creates context menu RCP style 
	 */
	private void contextMenuToShow() {
		
		// createPartControl sets a document before createActions runs, so this only matters if
		// that order changes.
		if (textViewer.getDocument() == null)
			return;
		
		final MenuManager menuMgr = new MenuManager(); 
		Menu menu = menuMgr.createContextMenu(textViewer.getControl());
		textViewer.getControl().setMenu(menu);
		
		menuMgr.add(cutAction); 
		menuMgr.add(copyAction);
		menuMgr.add(pasteAction);
		
		menuMgr.add(selectAllAction);
	    menuMgr.add(new Separator());

		menuMgr.add(clearAction);
		menuMgr.add(findAction);
	    menuMgr.add(new Separator());

		menuMgr.add(printAction);
	    // The "additions" group, together with registerContextMenu, lets other plug-ins contribute
	    // entries to this menu.
	    menuMgr.add(new Separator("additions"));//$NON-NLS-1$
	   
		getSite().registerContextMenu(menuMgr, textViewer);
		
		//Selection does not change menu state
		//So add seletion changed listern. 
		//This listener gets fired when value changes.
		//Use this opportunity to update menu state
		textViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			// Copy and cut are enabled only while text is selected, so their state is recomputed
			// on every selection change.
			public void selectionChanged(SelectionChangedEvent event) {
				
				//Update menu state
				copyAction.update();			
				cutAction.update();			
			}

		});

	}
	
	

	private void createToolbar(){
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		mgr.add(clearAction);
		mgr.add(bringConsoleToTop);
		
		// add the bring to top action to the menu bar too
		IMenuManager menu = getViewSite().getActionBars().getMenuManager();
		// The same action instance sits in both the toolbar and the view menu, so both always show
		// the same state.
		menu.add(bringConsoleToTop);
		
		// add the find action last, by itself
		mgr.add(findAction);
	}

	public void setFocus()
	{
		textArea.setFocus();
	}

	public void dispose()
	{
		TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().removePropertyChangeListener(this);
		super.dispose();
	}

	/**
	 * Write to the remote console.
	 * 
	 * @param strText - message
	 */
	public static void write(String strText) {
		write(strText,"",""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Write to the remote console, prefixed for the given system and user.
	 * 
	 * @param strText - message
	 * @param sys - system
	 * @param uid - user id
	 */
	public static void write(String strText, String sys, String uid) {
		writeWithGuiLockCheck(strText, sys, uid);
	}


	/**
	 * If the GUI is locked, write the text asynchronously on the
	 * GUI thread.  If there is no GUI lock, write it synchronously
	 * on the GUI thread.
	 * 
	 * we don't wait for the code to complete to write to console 
	 * if this method is run while GUI is locked
	 * 
	 * @param strText - string to write to remote console
	 */
	private static void writeWithGuiLockCheck(final String strText, final String sys, final String uid) {

		// Nothing is written while the workbench is closing.
		if (TPFUtilPlugin.getDefault().getWorkbench().isClosing())
		{
			return;
		}

		// syncExec holds the caller until the UI thread has written the text. While the GUI is
		// locked, asyncExec returns at once and the write happens later.
		if (TPFUtilPlugin.isGUILocked()) {
			Display.getDefault().asyncExec(
					new Runnable() {
						public void run(){
							internalWrite(strText,sys,uid);
						}
					}
			);
		} else {
			Display.getDefault().syncExec(
					new Runnable() {
						public void run(){
							internalWrite(strText,sys,uid);
						}
					}
			);
		}
	}


    /**
     * Write the text to the remote console.
     * 
     * Don't call this method directly!
     * This method must be run in the context of the main SWT UI thread.
     * Use writeWithGuiLockCheck instead.
     * 
     * @param strText
     */
    private static void internalWrite(String strText, String sys, String uid) {
		
    	String newText = "";
    	String prefix = MessageUtil.getInstance().getPrefix(sys, uid);
		// A null prefix leaves the text unprefixed.
		if (prefix != null) {
    		newText = prefix + strText;
    	} else {
    		newText = strText; 
    	}
		// any crlf's are converted to unix new lines
		newText = MessageUtil.replaceCRLF(newText);
		newText = MessageUtil.removeNullChars(newText);
		newText = MaskedStringHandler.handleMaskedStrings(newText, false);
		
		// determine if we are in user exit
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		boolean isInUserExit = false;
		for (int i = 0; i < stack.length; i++) {
			if (stack[i].getMethodName().equals("handleMessageExit")) {
				isInUserExit = true;
				break;
			}
		}
		// The exit's result is appended after any text still buffered, which keeps messages in
		// write order.
		if (!isInUserExit) {
			messageBuffer += MessageUtil.getInstance().handleMessageExit(newText);
		} else {
			messageBuffer += newText;
		}
		
		if (textArea != null) {
			if (textArea.isDisposed() == false) {
				// This is captured before the append so that link offsets reported by the
				// extension can be turned into document offsets.
				int newTextOffset = textArea.getText().length();
				// The whole buffer is appended, so text kept while the view was absent comes out
				// ahead of the new message.
				textArea.append(messageBuffer);
				handleLinks(newTextOffset, messageBuffer);
				messageBuffer = "";
				
				// When the console does not have focus, the view tab shows that its content
				// changed.
				if (!textArea.isFocusControl()) {
					IWorkbenchSiteProgressService service = remoteConsole.getSite().getAdapter(IWorkbenchSiteProgressService.class);
					service.warnOfContentChange();
				}

				// The caret moves to the end of the text, so the view follows the newest output.
				final int x = textArea.getText().length();
				textArea.setSelection(x, x);
			}
		} else {
			// the console view has not been created yet; the text stays
			// in the buffer until it is
			TPFUtilPlugin.writeTrace(TPFCommonConsole.class.getName(), NLS.bind("Can't write message {0} to console because the console does not exist yet.", strText), 40, Thread.currentThread());
		}
	}

	private static void handleLinks(int newTextOffset, String messageBuffer)
	{
		// handle links inside the console
		IConsoleLinkExtension[] linkExtensions = AbstractTPFPlugin.getConsoleLinkExtensions();
		if (linkExtensions != null && linkExtensions.length > 0)
		{
			// just looking for the first (if any) that match the pattern
			IConsoleLinkExtension supportingExtension = null;
			for (int i = 0; i < linkExtensions.length && supportingExtension == null; i++)
			{
				IConsoleLinkExtension ext = linkExtensions[i];
				if (ext.matchesPattern(messageBuffer))
				{
					supportingExtension = ext;
				}
			}

			// Links are only styled while a host context is set, because the click handler passes
			// that host to the extension.
			if (supportingExtension != null && _hostContext != null)
			{
				// relativeRange[0] is the link start within the new text, and relativeRange[1] is
				// its length. Only the first matching extension is used, so each write gets at
				// most one link.
				int[] relativeRange = supportingExtension.getLinkRange(messageBuffer);
				StyleRange style = new StyleRange();
				style.underline = true;
				style.underlineStyle = SWT.UNDERLINE_LINK;
				style.data = createLinkData(supportingExtension, _hostContext);
				// start is relative to entire document, not the just the new console text
				style.start = newTextOffset + relativeRange[0];
				style.length = relativeRange[1];
				StyleRange[] newStyleRanges = null;

				StyleRange[] oldStyleRanges = textArea.getStyleRanges();
				if (oldStyleRanges != null && oldStyleRanges.length > 0)
				{
					StyleRange lastRange = null;
					newStyleRanges = new StyleRange[oldStyleRanges.length+2];
					for (int o = 0; o < oldStyleRanges.length; o++)
					{
						newStyleRanges[o] = oldStyleRanges[o];
						lastRange = oldStyleRanges[o];
					}
					// setStyleRanges takes ordered ranges that do not overlap. This plain range
					// fills the space from the end of the last old range up to the link.
					StyleRange gapStyle = new StyleRange();
					gapStyle.underline = false;  // none underline style by default
					gapStyle.start = lastRange.start + lastRange.length;
					gapStyle.length = style.start - gapStyle.start;
					newStyleRanges[oldStyleRanges.length] = gapStyle;
					newStyleRanges[oldStyleRanges.length + 1] = style;
				}
				else
				{
					newStyleRanges = new StyleRange[1];
					newStyleRanges[0] = style;
				}
				textArea.setStyleRanges(newStyleRanges);
			}
		}
	}

    /**
	 * Clear the remote console.
	 */
    public static void clear() {

    	// This runs synchronously, so the console is empty by the time clear() returns.
    	if (!ignoreClearRequest) {

    		// clearing runs synchronously on the UI thread, because only
    		// the UI thread can access the UI widgets
    		Display.getDefault().syncExec(
    				new Runnable() {
    					public void run(){
    						if (textArea != null && !textArea.isDisposed()) {
    							textArea.selectAll();
    							textArea.setText("");
    							textArea.getDisplay().update();
    							// The buffer is reset only when the widget exists. With no view
    							// yet, buffered text survives a clear.
    							messageBuffer = "";
    						}
    					}
    				}
    		);
    	}
    }


    /**
     * Toggle the state in bring console to top preference.
     */
    public static void toggleBringToTop() {
		Display.getDefault().syncExec(
			new Runnable() {
				public void run(){
					bringConsoleToTop.setStatus();
				}
			}
		);
    }
    
	
	/**
	 * Listen to changes in the color/font registries
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		Object source = event.getSource();
		// Only the console font and the two console colors are applied; any other theme property
		// change is ignored.
		if (source instanceof FontRegistry && event.getProperty().equals(CONSOLE_FONT_ID))
			textArea.setFont(((FontRegistry)source).get(CONSOLE_FONT_ID));
		else if (source instanceof ColorRegistry && event.getProperty().equals(CONSOLE_BG_ID))
			textArea.setBackground(((ColorRegistry)source).get(CONSOLE_BG_ID));
		else if (source instanceof ColorRegistry && event.getProperty().equals(CONSOLE_FG_ID))
			textArea.setForeground(((ColorRegistry)source).get(CONSOLE_FG_ID));
	}

	/**
	 * This resets the flag so the next find() opens a new dialog.
	 */
	protected void setFindDialogDisposed() {
		isFindDialogDisposed = true;	
	}
	
	public static String getConsoleContents() {
		
		// A one-element array lets the Runnable hand the text back. The method returns null when
		// no view exists or the widget is disposed.
		final String[] result = new String[1];
		
		if (textArea != null && !textArea.isDisposed()) {
			// A null current display means the caller is not on the UI thread, so the text has to
			// be read through syncExec.
			if (Display.getCurrent() == null) {
				Display.getDefault().syncExec(
						new Runnable() {
							public void run(){
								result[0] = textArea.getText();
							}
						}
				);
			} else {
				result[0] = textArea.getText();
			}
		}
		
		return result[0];
	}
	
	/**
	 * Open the console's own find dialog, unless one is already open.
	 */
	protected void find(){
		// Only one find dialog is open at a time. A second request is ignored until
		// setFindDialogDisposed is called.
		if (isFindDialogDisposed){
			// The trimmed selection becomes the initial search text, and the search starts at the
			// selection's start offset.
			String preselectedString = textArea.getSelectionText().trim();
			int initialOffset = textArea.getSelection().x;
			findDialog = new FindDialog(textViewer, this, preselectedString, initialOffset);
			isFindDialogDisposed = false;
			findDialog.open();
		}
	}

	protected Point getConsoleLocation(){
		Point loc = this.getViewSite().getShell().getLocation();
		Point size = this.getSite().getShell().getSize();
		// This is the shell's center point. For example, a location of (100, 50) and a size of
		// (800, 600) give (500, 350).
		Point center = new Point(loc.x + size.x / 2, loc.y + size.y / 2);
		
		return center;
	}
	
}
