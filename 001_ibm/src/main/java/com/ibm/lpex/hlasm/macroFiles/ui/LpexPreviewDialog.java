package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * LPEX Preview Dialog that will illustrate how the macro instruction will
 * be parsed.
 *
 */
public class LpexPreviewDialog extends TitleAreaDialog
{
   /**
    * The LPEX display object.
    */
   private LpexWindow _lpex;

   /**
    * The LPEX model object.
    */
   private LpexView _lpexView;

   /**
    * The instruction to be used for preview.
    */
   private IInstruction _instruction;
   
   /**
    * Constructor.
    * @param parentShell parent shell.
    * @param instruction instruction to be previewed.
    */
   public LpexPreviewDialog(Shell parentShell,
                            IInstruction instruction)
   {
      // The title image is looked up by this class's simple name, so renaming the class changes
      // which image is found.
      super(parentShell);

      // The instruction is only held here; it reaches the parser in createDialogArea once the view
      // exists.
      setTitleImage(TPFEditorPlugin.getDefault().getImage(
                                   LpexPreviewDialog.class.getSimpleName()));
      _instruction = instruction;
   }

   /**
    * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
    */
   protected Control createDialogArea(Composite parent)
   {
      int rowHeight;

      getShell().setText(MacroFileResources.LPEX_DIALOG);
      setTitle(MacroFileResources.LPEX_DIALOG);

      // Create the area for LPEX widget
      Composite main = CommonControls.createComposite(parent,1);
      main.setLayoutData(new GridData(GridData.FILL_BOTH));
      _lpex = new LpexWindow(main, SWT.BORDER);
      _lpex.setLayoutData(new GridData(GridData.FILL_BOTH));
      _lpexView = new LpexView(false);
      _lpexView.setWindow(_lpex);

      // Row height is read from the view, so the 11-line height below follows the editor font
      // rather than a fixed pixel size.
      rowHeight = _lpexView.queryInt("rowHeight");

      GridData data = new GridData(GridData.FILL_BOTH);

      Font font = _lpexView.getFont();

      // get the width of 80 chars and set it as column width.
      GC gc = new GC(_lpex);
      gc.setFont(font);
      FontMetrics fontMetrics = gc.getFontMetrics();
      gc.dispose();
      // Width is 80 times the font's average character width, e.g. 7 pixels gives 560.
      data.widthHint = convertWidthInCharsToPixels(fontMetrics, 80);

      // Resize it to 11 lines.
      data.heightHint = rowHeight* 11 + 3;
      // This replaces the plain FILL_BOTH data set on the window above, so these size hints are
      // the ones the layout uses.
      _lpex.setLayoutData(data);

      RemoteFileLocator locator = new RemoteFileLocator();
      // setFileLocator is called on the class, so the locator applies to HLAsmParser as a whole,
      // not only to this view.
      HLAsmParser.setFileLocator(locator);

      // switch to the tpfhlasm+ parser.
      _lpexView.doDefaultCommand("set updateProfile.parser tpfhlasm+");
      // The parser setting takes effect only when updateProfile runs, so these two commands must
      // stay in this order.
      _lpexView.doDefaultCommand("updateProfile");
      
      _lpexView.doDefaultCommand("set commandLine off");
      _lpexView.doDefaultCommand("set messageLine off");
      _lpexView.doDefaultCommand("set statusLine off");

      LpexParser parser = _lpexView.parser();
      // If the view did not end up with an HLAsmParser, the preview opens without the instruction
      // set for syntax checking.
      if (parser instanceof HLAsmParser)
      {
         ((HLAsmParser)parser).setSyntaxCheckInstruction(_instruction);
      }
      return main;
   }

   protected boolean isResizable()
   {
      return true;
   }

   /**
    * Should create only "Ok"
    * 
    * @param parent
    *            the parent composite.
    */
   protected void createButtonsForButtonBar(Composite parent)
   {
      createButton(parent, IDialogConstants.OK_ID,
                   IDialogConstants.OK_LABEL, true);
   }

   public boolean close()
   {
      // The view is released before the window it was attached to in createDialogArea.
      _lpexView.dispose();
      _lpex.dispose();
      return super.close();
   }
}
