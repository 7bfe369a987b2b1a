package com.ibm.tpf.util.ui;

import com.ibm.etools.zseries.util.MaskedStringHandler;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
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
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.console.actions.TextViewerAction;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.eclipse.ui.themes.IThemeManager;

public class TPFCommonConsole 
	extends ViewPart 
	implements IPropertyChangeListener
{

  // constants for the key of the font in the FontRegistry, and other related constants

  private static final String CONSOLE_FONT_ID = "com.ibm.tpf.util.consoleFontDefinition";
  private static final String CONSOLE_BG_ID = "com.ibm.tpf.util.consoleBGDefinition";
  private static final String CONSOLE_FG_ID = "com.ibm.tpf.util.consoleFGDefinition";

  public static final String CONSOLE_SEARCH_BG_ID = "com.ibm.tpf.util.consoleSearchResultBGDefinition";
  public static final String CONSOLE_SEARCH_FG_ID = "com.ibm.tpf.util.consoleSearchResultFGDefinition";

  // a constant for the clear icon

  public static final String ICON_TPF_COMMON_CONSOLE_CLEAR = "elcl16/clear.gif";
  
  // an id for the clear icon that can be used by the icon table; see the uses in this class for an example.  These types of id's
  // need to be unique across all plugins, which is the rule for all icon id's used in the icon table
  
  public static final String ICON_TPF_COMMON_CONSOLE_CLEAR_ID = "com.ibm.tpf.util.console.ICON.clear.gif";
  
  // message key of the clear action's tooltip and text
  
  public static final String ICON_TPF_COMMON_CONSOLE_CLEAR_TOOLTIP = "com.ibm.tpf.util.console.clear.tooltip";
  
  // a constant for the search icon
  
  public static final String ICON_TPF_COMMON_CONSOLE_SEARCH = "elcl16/search.gif";
  
  // an id for the search icon that can be used by the icon table; see the uses in this class for an example.  These types of id's
  // need to be unique across all plugins, which is the rule for all icon id's used in the icon table
  
  public static final String ICON_TPF_COMMON_CONSOLE_SEARCH_ID = "com.ibm.tpf.util.console.ICON.search.gif";
  
  // message key of the search action's tooltip and text
  
  public static final String ICON_TPF_COMMON_CONSOLE_SEARCH_TOOLTIP = "com.ibm.tpf.util.console.search.tooltip";
  
 
  // a constant for the find dialog icon
  
  public static final String ICON_TPF_COMMON_CONSOLE_FIND_DIALOG = "elcl16/wsProd.gif";
  
  // an id for the find dialog icon that can be used by the icon table; see the uses in this class for an example.  These types of id's
  // need to be unique across all plugins, which is the rule for all icon id's used in the icon table
  
  public static final String ICON_TPF_COMMON_CONSOLE_FIND_DIALOG_ID = "com.ibm.tpf.util.console.ICON.wsProd.gif";
  
  
  //copy
  public static final String ICON_TPF_COMMON_CONSOLE_COPY = "elcl16/copy_edit.gif";

  
  //copy to clip board
  public static final String ICON_TPF_COMMON_CONSOLE_COPY_ID = "com.ibm.tpf.util.console.ICON.copy_edit.gif";

  
  // context help id

  private final static String CONTEXT_HELP = "com.ibm.tpf.util.console"; 

protected static TextViewer textViewer=null;
protected static StyledText textArea;
private Action clearAction,findAction;
private TextViewerAction  selectAllAction,copyAction,cutAction,printAction,pasteAction;
private static boolean ignoreClearRequest =false;

public static final String ICON_TPF_COMMON_CONSOLE_FOCUS_ID = "com.ibm.tpf.util.console.ICON.focus.gif";
public static final String ICON_TPF_COMMON_CONSOLE_FOCUS = "elcl16/focusConsole.gif";  
  
  private static BringConsoleToTopAction bringConsoleToTop = new BringConsoleToTopAction();
  
  private boolean isFindDialogDisposed = true;
  private FindDialog findDialog;

  private static TPFCommonConsole remoteConsole;

  private static String messageBuffer = ""; //$NON-NLS-1$
  
  /**
   * The current host context of the console being written on.
   */
  private static IHost _hostContext = null;

  public TPFCommonConsole() {
	super();
    // textViewer, textArea and this reference are static. The view created last is the one every
    // static write, clear and link lookup acts on.
    remoteConsole = this;
  }// end ctor()
  
  public static LinkData createLinkData(IConsoleLinkExtension extension, IHost hostContext)
  {
	  return new LinkData(extension, hostContext);
  }
  
  /**
   * Causes all requests to clear the console to be ignored.
   * @param ignore
   *    true to ignore clear console requests, false to NOT ignore clear console requests.
   */
  public static void ignoreClearRequest(boolean ignore)
  {
	  // While this is true, clear() does nothing, including for the toolbar and menu clear action.
	  ignoreClearRequest = ignore;
  }
  
  /**
   * This method is called when creating
   * the view.
   * @param parent The parent for this control.
   */
  @Override
  public void createPartControl(Composite parent)
  {
	textViewer=new TextViewer(parent,SWT.V_SCROLL|SWT.H_SCROLL|SWT.MULTI|SWT.BORDER);
	textViewer.setDocument(new Document());
    textArea = textViewer.getTextWidget();
    textArea.setDoubleClickEnabled(true);
    
    textArea.addMouseListener( new MouseAdapter()
    {
        public void mouseUp(MouseEvent event)
        {
           
        	if (event.button == 1)
        	{
        		try{
        		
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
                
        	}catch (IllegalArgumentException e)
            {
            }
        	}    	
        }
        
        private String getHyperLinkText(int offset) {
 	            	
        	
        	// The backward walk stops on the first offset without link styling. The += 2 below
        	// offsets this iteration's --, so soffset ends on the link's first character. For a
        	// link over 10..14 clicked at 12, soffset ends at 10 and eoffset at
        	// 14.
        	int soffset = offset - 1;
        	boolean isLink = true;
        	
	        while (soffset > 0 && isLink) {
	            
	            StyleRange style = textArea.getStyleRangeAtOffset(soffset);
	            if (style == null || !(style.underline && style.underlineStyle == SWT.UNDERLINE_LINK))
	            {
	              isLink = false;
	              soffset += 2;    //step past the last negation and the non-link character
	              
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
	              textArea.getText(soffset, eoffset).trim();
	              eoffset++;
	              
	            } else {
	            	isLink = false;    
	            	eoffset--;
	            }
	            

        	}
        	
        	// StyledText.getText(start, end) includes end, so this covers the link. trim() drops
        	// any surrounding whitespace.
        	String text = textArea.getText(soffset, eoffset).trim();
        	return text;
        	
          }
      });
    
    // The actions wrap textViewer, so they must be created after the viewer above.
    createActions();
	createToolbar();
	  
    IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
    textArea.setFont(mgr.getCurrentTheme().getFontRegistry().
                                           get(CONSOLE_FONT_ID));
    textArea.setBackground(mgr.getCurrentTheme().getColorRegistry().
                                                get(CONSOLE_BG_ID));
    textArea.setForeground(mgr.getCurrentTheme().getColorRegistry().
                                                 get(CONSOLE_FG_ID));
    
    // Theme changes reach propertyChange, which reapplies the font or colour whose key changed.
    mgr.addPropertyChangeListener(this);
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(textArea,CONTEXT_HELP);

    // show messages written before the view existed
    if(messageBuffer.length()>0)
    {
    	  textArea.append(messageBuffer);
    }
    messageBuffer="";

  }

  private void createActions()
  {
	  clearAction = new Action() {
		public void run() {
		    clear();
		  }
		};
		clearAction.setToolTipText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_CLEAR_TOOLTIP));
		clearAction.setImageDescriptor(TPFUtilPlugin.getDefault().getImageDescriptor(ICON_TPF_COMMON_CONSOLE_CLEAR_ID));
		clearAction.setText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_CLEAR_TOOLTIP));
	
		findAction = new Action() {
		public void run() {

		  find();
		  
			  
		  }
		};
	findAction.setToolTipText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_SEARCH_TOOLTIP));
	findAction.setImageDescriptor(TPFUtilPlugin.getDefault().getImageDescriptor(ICON_TPF_COMMON_CONSOLE_SEARCH_ID));
	findAction.setText(TPFUtilPlugin.getDefault().getString(ICON_TPF_COMMON_CONSOLE_SEARCH_TOOLTIP));
	// The command id ties the standard find key binding to this action.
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
	
	IActionBars actionBars = getViewSite().getActionBars();
	actionBars.setGlobalActionHandler(ActionFactory.FIND.getId(),findAction);
	actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(),selectAllAction);
	actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(),copyAction);
	actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(),cutAction);
	actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(),printAction);
	actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(),pasteAction);
	
	  contextMenuToShow();
	  
	actionBars.updateActionBars();
	 
	 
  }

  private void contextMenuToShow()
  {
   
	  if (textViewer.getDocument()==null)
		  return;
	  
	  MenuManager menuMgr = new MenuManager();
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
	  // The "additions" group lets other plug-ins contribute to the menu registered below.
	  menuMgr.add(new Separator("additions")); //$NON-NLS-1$
	  getSite().registerContextMenu(menuMgr, textViewer);
	  
	  // Copy and cut update their enabled state whenever the selection changes.
	  textViewer.addSelectionChangedListener(new ISelectionChangedListener(){
		  public void selectionChanged(SelectionChangedEvent event)
		  {
			  copyAction.update();
			  cutAction.update();
	  	  }
	  	});
  }

  private void createToolbar() {
	IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
	mgr.add(clearAction);
	mgr.add(bringConsoleToTop);
	IMenuManager menu = getViewSite().getActionBars().getMenuManager();
	menu.add(bringConsoleToTop);
	mgr.add(findAction);
  }

  @Override
  public void dispose()
  {
    TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().removePropertyChangeListener(this);
    super.dispose();
  }

  /**
   * Passing the focus request to the viewer's control.
   */
  @Override
  public void setFocus()
  {
    textArea.setFocus();
  }
  /**
   * Activates the remote console.
   */
  
  public static void activateView()
  {
	  Display.getDefault().syncExec(new Runnable()
    {
      public void run()
      {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try 
        {
          // showView creates the view if needed, which runs createPartControl and flushes buffered
          // messages.
          IViewPart viewPart = page.showView("com.ibm.tpf.util.ui.TPFCommonConsole");
          page.bringToTop(viewPart);
        } 
        catch (PartInitException e) 
        {
          e.printStackTrace();
        }
      }
    });
  }
  
  public static void setHostContext(IHost hostContext) {
	  // This only changes links created by later writes. Links already in the text keep the host
	  // they were given.
	  if (_hostContext != hostContext) {
		  _hostContext = hostContext;
	  }
  }
  
  public static void write(String strText)
  {
	  write(strText, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }

  public static void write(final String strText, String sys, String uid)
  {
	  writeWithGuiLockCheck(strText, sys, uid); 
  }
  
  private static void writeWithGuiLockCheck(final String strText, final String sys, final String uid) {
	  
	  //show messages only when workbench is not null and is not in closing state  
	  if(TPFUtilPlugin.getDefault().getWorkbench() == null || TPFUtilPlugin.getDefault().getWorkbench().isClosing()){ 
	    	return;
	  }  
		  
	  // write asynchronously while the GUI is locked, synchronously otherwise
	  if(TPFUtilPlugin.isGUILocked()){
		  // While the GUI is locked the write is queued with asyncExec and not run with syncExec.
		  // syncExec would make this thread wait for the UI thread.
		  Display.getDefault().asyncExec(new Runnable(){
			public void run(){
				if(strText.contains("\n")){ //$NON-NLS-1$
					// Each line is written separately so that every line gets its own prefix.
					// split drops trailing empty strings, so "a\n" writes only "a".
					String[] lines = strText.split("\n"); //$NON-NLS-1$
					for (String line : lines) {
						internalWrite(line, sys, uid);					
					}
				}else {
					 internalWrite(strText, sys, uid);
				}					
			}
		  });	  
	  }
	  else{
		  Display.getDefault().syncExec(new Runnable(){
			public void run(){
				if(strText.contains("\n")){//$NON-NLS-1$
					String[] lines = strText.split("\n"); //$NON-NLS-1$
					for (String line : lines) {
					    internalWrite(line, sys, uid);
					}
				} else {
					internalWrite(strText, sys, uid);
				}						
			}
		  });	  
	  }  
}
  
  private static void internalWrite(String strText, String sys, String uid)
  {
	String newText;
	final String prefix = MessageUtil.getInstance().getPrefix(sys, uid);
	if(prefix != null){
	    newText = prefix+strText;
	} else {
		newText = strText;
	}
	newText = MessageUtil.replaceCRLF(newText);
	newText = MaskedStringHandler.handleMaskedStrings(newText, false); // replace any masked password, etc.
	// skip the message exit when called from inside it
	StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	boolean isInUserExit = false;
	for(int i=0;i<stack.length;i++){
		if(stack[i].getMethodName().equals("handleMessageExit")){
			isInUserExit = true;
			break;
		}
	}
	synchronized (messageBuffer) {
		if(!isInUserExit){
			// The buffer holds text while no widget exists. createPartControl then appends and
			// empties it.
			messageBuffer += MessageUtil.getInstance().handleMessageExit(newText);
		}else{
			messageBuffer += newText;
		}
		// The view may be closed or not yet created. In that case the text stays in messageBuffer
		// and only a trace entry is written.
		if (textArea != null ){
			if(!textArea.isDisposed())
			{
		        // This is captured before the append so that link offsets reported by the
		        // extension can be turned into document offsets.
		        int newTextOffset = textArea.getText().length();
				textArea.append(messageBuffer);
				
				handleLinks(newTextOffset, messageBuffer);
				
				messageBuffer = ""; //$NON-NLS-1$
				if(!textArea.isFocusControl())
				{
					// flag new content when the console does not have focus
				    IWorkbenchSiteProgressService service = (IWorkbenchSiteProgressService) 
				    	remoteConsole.getSite().getAdapter(IWorkbenchSiteProgressService.class);
				    // This marks the view as changed when new text arrives while the console does
				    // not have focus.
				    service.warnOfContentChange();
				}
		        // move the selection to the last character in the console
		        // so that the console scrolls to the end
		        int x = textArea.getText().length();
		        // Setting an empty selection at the end scrolls the console to the last line.
		        textArea.setSelection(x, x);
			}			
		}else{
			TPFUtilPlugin.writeTrace(TPFCommonConsole.class.getName(),
					ExtendedString.substituteOneVariableInError("Can't write message {0} to console because the console does not exist yet.",strText), //$NON-NLS-1$
					40,Thread.currentThread());			
		}	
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
			        // fills the space from the end of the last old range up to the link. For
			        // example, if the last range ends at 40, newTextOffset is 50 and the relative
			        // start is 3, the link starts at 53 and the gap covers 40..52 (length 13).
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
  
	public static void clear()
	{		
		if(!ignoreClearRequest)
		{
			
			// This runs with syncExec so callers on any thread see an empty console when it
			// returns. The pending buffer is only discarded when a widget exists.
			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					if ((textArea != null) && (!textArea.isDisposed()))
					{
						textArea.selectAll();
						textArea.setText(""); //$NON-NLS-1$
						textArea.getDisplay().update();
						messageBuffer = ""; //$NON-NLS-1$
					}
				}
			});	
		}
	}
   
  public static void toggleBringToTop()
  {
	  Display.getDefault().syncExec(new Runnable()
	  {
			public void run()
			{
				bringConsoleToTop.setStatus();
			}
	  });
  }
  
  public void propertyChange(PropertyChangeEvent event)
  {
        Object source = event.getSource();
        if (source instanceof FontRegistry && event.getProperty().equals(CONSOLE_FONT_ID)) 
        {
              textArea.setFont(((FontRegistry) source).get(CONSOLE_FONT_ID));
        } 
        else if (source instanceof ColorRegistry && event.getProperty().equals(CONSOLE_BG_ID)) 
        {
              textArea.setBackground(((ColorRegistry) source).get(CONSOLE_BG_ID));
        } 
        else if (source instanceof ColorRegistry && event.getProperty().equals(CONSOLE_FG_ID)) 
        {
              textArea.setForeground(((ColorRegistry) source).get(CONSOLE_FG_ID));
        }
     
  }
  
  protected void setFindDialogDisposed()
  {
	  isFindDialogDisposed = true;
  }
  
  protected void find()
  {
	 // Only one find dialog is open at a time. Another one is only created after
	 // setFindDialogDisposed has been called.
	 if (isFindDialogDisposed)
	 {
		 String preSelectedString = textArea.getSelectionText().trim();
		 // The dialog starts from the current selection start, and the selected text (trimmed) is
		 // used as the search string.
		 int initialOffset = textArea.getSelection().x;
		 findDialog = new FindDialog(textViewer, this, preSelectedString, initialOffset);
		 isFindDialogDisposed = false;
		 findDialog.open();
	 }
  }
  
  protected org.eclipse.swt.graphics.Point getConsoleLocation()
  {
	  org.eclipse.swt.graphics.Point location = getViewSite().getShell().getLocation();
	  org.eclipse.swt.graphics.Point size = getSite().getShell().getSize();
	  // This returns the centre of the shell. For example, a shell at (100, 50) with size (800,
	  // 600) gives (500, 350).
	  return new org.eclipse.swt.graphics.Point(location.x + (size.x/2), location.y + (size.y/2));
  }
}
