package com.ibm.tpf.util.print;

import com.ibm.tpf.util.TPFUtilPlugin;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.IWorkbenchPartSite;

/**
* PrintAction - workbench action which uses PrintDialogs and Printable's to print text
* associated with Actions. This is wrapper where the actual print implementation for the text being printed
* and how it is printed is dependent on the IPrintable implementation used. For more implementation specific
* details on print please see the IPrintable interface.<br><br>
* 
* To use this action IPrintable must be implemented to provide the actual text for printing as well as settings
* for printing such as header and footer. Once this is done it is simply a matter of creating an instance of
* this action and adding them with your view. When the action is selected a print dialog is opened from which
* the user can select which printer to print to and print settings for the current job.<br><br>
* 
* In order to add keyboard support the enableKeyBinding method should also be called using an IWorkbenchPartSite. This is
* only necessary for accelerators and not Contribution Item menus.<br><br>
* 
* <br><br>For Contribution Items where you have right mouse click menu support a drop down
* menu item will also be added to allow for opening a properties action (allows printer preference configuration
* which are then saved for future print jobs).<br><br>
*/
public class PrintAction extends Action
{
	/**
	 * Icons are loaded once from the plug-in bundle and shared by every PrintAction instance.
	 */
	private static final ImageDescriptor
		_image = ImageDescriptor.createFromURL(TPFUtilPlugin.getDefault().getBundle().getEntry("icons/elcl16/print.gif")),  //$NON-NLS-1$
		_dimage = ImageDescriptor.createFromURL(TPFUtilPlugin.getDefault().getBundle().getEntry("icons/dlcl16/print_d.gif"));//$NON-NLS-1$
	private IPrintable _printable;
	private String _preferencePageId;
	
	/***
	* Creates a PrintAction associated with specified IPrintable text source
	*/
	public PrintAction(IPrintable printable)
	{
		// The drop-down style makes the workbench ask the menu creator below for the arrow menu.
		super(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_Print"),IAction.AS_DROP_DOWN_MENU);//$NON-NLS-1$
		setImageDescriptor(_image);
		setDisabledImageDescriptor(_dimage);
		_printable=printable;
		// A non-null page id makes print() take its font, header and footer from the print
		// preference page.
		_preferencePageId=PrintPreferencePage.class.getName();
		setMenuCreator(new IMenuCreator()
				{
				MenuManager mgr;
				// No cascading submenu is offered when this action sits inside another menu.
				public Menu getMenu(Menu parent) {
					return null;
				}
				public Menu getMenu(Control parent) {
					// The menu is built on first request and reused by every later call.
					if (mgr==null)
						{
						mgr=new MenuManager();
						Action a=new Action(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_Print"))//$NON-NLS-1$
							{
							public void run()
								{
								print();
								}
							};
						// Ties the menu item to the standard workbench print command id.
						a.setActionDefinitionId("org.eclipse.ui.file.print");//$NON-NLS-1$
						mgr.add(a);
						mgr.add(new PrintPropertiesAction(_preferencePageId));
						return mgr.createContextMenu(parent);
						}
					return mgr.getMenu();
				}

				public void dispose() {
					// The menu manager is only created once the drop down is first shown
					if (mgr!=null)
						mgr.dispose();
				}
			});
	}

	public void run()
	{
		print();
	}
	
	private void print()
		{
		// Display.getCurrent() is null off the UI thread, and then nothing is printed.
		Display display=Display.getCurrent();
		if (display!=null)
			{
			PrintDialog pdialog=new PrintDialog(display.getActiveShell());
			// The dialog returns null when the user cancels, and then nothing is printed.
			PrinterData data=pdialog.open();
			if (data!=null)
				{
				Printer myPrinter = new Printer(data);
				// A hidden StyledText widget is used to lay out and print the text
				StyledText toPrint=new StyledText(display.getActiveShell(),SWT.NULL);
				toPrint.setVisible(false);
				
				Font fontToDispose = null;
				
				// If using the preference save the current font for disposal later
				if(null == _preferencePageId){ // using a local print so use the source print window font
					if (_printable instanceof IPrintableFontExtension)
					{
						fontToDispose=((IPrintableFontExtension)_printable).getPrintFont();
						if (((IPrintableFontExtension)_printable).useSystemFont())
						{
							toPrint.setFont(myPrinter.getSystemFont());
						}
						else
						{
							if(null!=fontToDispose)
								toPrint.setFont(fontToDispose);
						}
						// The printable owns this font, so it is not disposed here
						fontToDispose=null;
					}
				}else{ // Using the preference page to print so grab the font from the preference page
					// This font is disposed after printing, so getSavedFont() must hand over a
					// font the caller owns.
					fontToDispose = PrintPreferencePage.getSavedFont();
					toPrint.setFont(fontToDispose);
				}
					
				GC gc=new GC(myPrinter);
				gc.setFont(toPrint.getFont());
				int maxWidthForDoc = myPrinter.getClientArea().width;
				// Only 87% of the page width is used. For example, 5100 pixels gives 4437.
				maxWidthForDoc = (int)(maxWidthForDoc*.87); // 87%
				int width = 0;
				width=gc.getFontMetrics().getAverageCharWidth();
				gc.dispose();
				// The column count is the usable width over the average character width. For
				// example, 4437 / 50 gives 88 characters per line.
				toPrint.setText(_printable.getPrintText(maxWidthForDoc/width));
				
				if(_printable instanceof IPrintableStylesExtension){
					toPrint.setStyleRanges(((IPrintableStylesExtension)_printable).getStyleRanges());
				}

				StyledTextPrintOptions options = null;
				
				// A styles extension supplies its own options; otherwise the defaults carry the
				// job name and a page number footer.
				if(_printable instanceof IPrintableStylesExtension){
					options = ((IPrintableStylesExtension)_printable).getStyledTextPrintOptions();
				} else
				{
					options = new StyledTextPrintOptions();

					// Lets setup given printable information the default print options
					options.jobName=_printable.getPrintJobName();
					
					// StyledText splits this at tabs into left, center and right parts, so the
					// page number goes on the right.
					options.footer = "\t\t<page>";
				}
				// Preference header and footer replace whatever the printable or the defaults set.
				if (_preferencePageId!=null)
					{
					options.header=doSubstitutions(PrintPreferencePage.getHeader(),_printable);
					options.footer=doSubstitutions(PrintPreferencePage.getFooter(),_printable);
					}
				
				// syncExec blocks until the print runnable finishes, because the widget, printer
				// and font are disposed right after.
				Runnable printRunnable = toPrint.print(myPrinter,options);
				display.syncExec(printRunnable);
				
				// cleanup and dispose
				toPrint.dispose();

				myPrinter.dispose();
				
				// Only non-null for a font taken from the preference page.
				if(null != fontToDispose)
					fontToDispose.dispose();
			}
		}
	}
	
	/***
	* Replaces the &lt;date>, &lt;time> and &lt; file> tokens in a header or footer string.
	* 
	* @param text - the string to perform substitution on
	* @param printable - printable will be used if it is an extension of IPrintableStylesSubstitutionExtension
	* @return String  - the newly updates string
	*/
	private String doSubstitutions(String text, IPrintable printable)
	{	
		// 1. <date> replacement
		text=text.replace("<date>", DateFormat.getDateInstance(DateFormat.LONG).format(new Date()));//$NON-NLS-1$

		// 2. <time> replacement
		text=text.replace("<time>", DateFormat.getTimeInstance(DateFormat.LONG).format(new Date()));//$NON-NLS-1$

		// 3. <file> replacement
		if(printable instanceof IPrintableStylesSubstitutionExtension){
			IPrintableStylesSubstitutionExtension ext = (IPrintableStylesSubstitutionExtension)printable;
			// getFileName() must not return null, because String.replace rejects a null
			// replacement.
			text=text.replace("< file>", ext.getFileName());//$NON-NLS-1$
		} else {
			// Replace with nothing.
			text=text.replace("< file>", "");//$NON-NLS-1$
		}
		return text;
	}
	
	/***
	* Sets the ActionDefinitionId for this print action. In order for keys to get
	* propagated the Action needs to be added to the KeyBindingService which
	* requires a *PartSite. For more please navigate to IKeyBindingService for more info.
	*/
	public void enableKeyBinding(IWorkbenchPartSite partSite)
	{
		// registerAction needs the definition id set first, so the service can bind the print key
		// to this action.
		setActionDefinitionId("org.eclipse.ui.file.print");//$NON-NLS-1$
		IKeyBindingService service = partSite.getKeyBindingService();
		service.registerAction(this);
	}
	
	public void runWithEvent(Event event)
	{
		run();
	}
}
