/*
 * Action that prints any IPrintable. run asks the user for a printer, measures how many characters
 * of the chosen font fit across the page, and asks the printable for text wrapped to that count.
 * It then loads the text into a hidden StyledText and prints that widget. Printables that also
 * implement the font or styles extensions choose the font, the style ranges and the print options.
 * getPrintText is called before getStyleRanges, which the style-building printables rely on.
 */
package com.ibm.tpf.util.print;

import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class PrintAction extends Action
{
   /**
    * The enabled and disabled icons are read from the plug-in bundle when the class loads.
    */
   private static final ImageDescriptor _image =
           ImageDescriptor.createFromURL(com.ibm.tpf.util.TPFUtilPlugin.getDefault().getBundle().getEntry("icons/elcl16/print.gif")); //$NON-NLS-1$
   private static final ImageDescriptor _dimage =
           ImageDescriptor.createFromURL(com.ibm.tpf.util.TPFUtilPlugin.getDefault().getBundle().getEntry("icons/dlcl16/print_d.gif")); //$NON-NLS-1$
   private IPrintable _printable;

   public PrintAction(IPrintable printable)
   {
      super(TPFUtilPlugin.getDefault().getString("TPFConsole_ContextMenu_Print") ,  _image);  //$NON-NLS-1$
      _printable = printable;
   }

   @Override
   public ImageDescriptor getDisabledImageDescriptor()
   {
      return _dimage;
   }

   @Override
   public void run()
   {
      // getCurrent returns null off the UI thread, and then nothing is printed.
      Display display = Display.getCurrent();
      if (display != null)
      {
         PrintDialog dialog = new PrintDialog(display.getActiveShell());
         PrinterData data = dialog.open();
         // A null result means the user cancelled the dialog.
         if (data != null)
         {
            Printer printer = new Printer(data);
            // The hidden StyledText serves only as a rendering buffer; its font decides both the
            // measured line width and the printed glyphs.
            StyledText printFile = new StyledText(display.getActiveShell(), SWT.NONE);
            printFile.setVisible(false);
            if(_printable instanceof IPrintableFontExtension) {
                Font font = ((IPrintableFontExtension)_printable).getPrintFont();
                // The system-font flag wins over a supplied font; without either, the widget keeps
                // its default font.
                if(((IPrintableFontExtension)_printable).useSystemFont()){
                    printFile.setFont(printer.getSystemFont());
                }else if(font != null){
                    printFile.setFont(font);
                }
            }
            GC gc = new GC(printer);
            gc.setFont(printFile.getFont());
            // Example: a client area 4800 pixels wide leaves 4176 usable pixels, and at an average
            // character width of 40 that gives 104 characters per line.
            int lineWidth = (int)(printer.getClientArea().width * 0.87);
            int charWidth = gc.getFontMetrics().getAverageCharWidth();
            // The GC is needed only for font metrics, so it is released right after measuring.
            gc.dispose();
            printFile.setText(_printable.getPrintText(lineWidth / charWidth));
            if (_printable instanceof IPrintableStylesExtension)
            {
               printFile.setStyleRanges(((IPrintableStylesExtension) _printable).getStyleRanges());
            }
            StyledTextPrintOptions options = null;
            if (_printable instanceof IPrintableStylesExtension)
            {
               options = ((IPrintableStylesExtension) _printable).getStyledTextPrintOptions();
            }
            else
            {
               options = new StyledTextPrintOptions();
               options.jobName = _printable.getPrintJobName();
               // Tabs split the footer into left, centre and right parts, so the page number goes
               // at the right.
               options.footer = "\t\t<page>"; //$NON-NLS-1$
            }
            Runnable printJob = printFile.print(printer, options);
            display.syncExec(printJob); //should already be in UI thread
            // syncExec returns only after the job has run, so the widget and the printer can be
            // disposed here.
            printFile.dispose();
            printer.dispose();
         }
      }
   }
   
   @Override
   public void runWithEvent(Event event)
   {
      run();
   }
}
