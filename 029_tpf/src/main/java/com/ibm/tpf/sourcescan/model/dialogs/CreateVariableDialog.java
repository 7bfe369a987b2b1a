/*
 * Shows a dialog that creates a new expression variable, or edits one passed in, from a name and a
 * regular expression, and lets the user test the expression against sample text. Every keystroke
 * in one of the three fields reaches modifyText, which revalidates the page, reruns the test
 * match, or both. validatePage shows the first problem that getCurrentErrorMsg finds and enables
 * OK only when there is none. On OK, a new ExpressionVariableData is built from the two fields and
 * returned by getCreatedVariable. If the dialog is cancelled, that getter returns the variable
 * passed in, or null when creating.
 */
package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.sourcescan.model.core.SourceScanModelF1HelpConstants;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionVariableData;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class CreateVariableDialog extends TitleAreaDialog implements ModifyListener
{
   private final static String S_DIALOG_TITLE = DialogResources.getString("CreateVariableDialog.dialogTitle"); //$NON-NLS-1$
   private final static String S_NAME_PROMPT = DialogResources.getString("CreateVariableDialog.nameEntryPrompt"); //$NON-NLS-1$
   private final static String S_EXPRESSION_PROMPT = DialogResources.getString("CreateVariableDialog.expressionEntryPrompt"); //$NON-NLS-1$
   private final static String S_TEST_GROUP_NAME = DialogResources.getString("CreateVariableDialog.testGroupName"); //$NON-NLS-1$
   private final static String S_TEST_TEXT_PROMPT = DialogResources.getString("CreateVariableDialog.textTextPrompt"); //$NON-NLS-1$
   private final static String S_MATCH_YES_TEXT = DialogResources.getString("CreateVariableDialog.matchYes"); //$NON-NLS-1$
   private final static String S_MATCH_NO_TEXT = DialogResources.getString("CreateVariableDialog.matchNo"); //$NON-NLS-1$
   private final static String S_EDIT_DIALOG_TITLE = DialogResources.getString("CreateVariableDialog.editDialogTitle");   //$NON-NLS-1$
   private final static String S_GENERAL_INSTRUCTIONS = DialogResources.getString("CreateVariableDialog.generalInstructions"); //$NON-NLS-1$
   private final static String S_EXPRESSION_EXAMPLE = DialogResources.getString("CreateVariableDialog.expressionEntryExample"); //$NON-NLS-1$
   private final static String S_MATCH_FIELD_INSTRUCTION = DialogResources.getString("CreateVariableDialog.matchFieldNote"); //$NON-NLS-1$
   
   private final static SystemMessage SM_VARIABLE_NAME_NOT_UNIQUE = SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2000"); //$NON-NLS-1$
   private final static SystemMessage SM_VARIABLE_NAME_MISSING = SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2001"); //$NON-NLS-1$
   private final static SystemMessage SM_VARIABLE_EXPRESSION_MISSING = SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2002"); //$NON-NLS-1$
   private final static SystemMessage SM_INVALID_EXPRESSION = SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2005"); //$NON-NLS-1$
   private final static SystemMessage SM_INVALID_CHARACTER_USED_IN_NAME = SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2007");   //$NON-NLS-1$
   
   private final static Image MATCH_IMAGE = SourceScanModelPlugin.getDefault().getImage("icons/temp/fix_mig_rule.gif"); //$NON-NLS-1$
   private final static Image NO_MATCH_IMAGE = SourceScanModelPlugin.getDefault().getImage("icons/temp/nonfix_mig_rule.gif"); //$NON-NLS-1$
   
   /**
    * Set only when the constructor receives a non-null variable; it selects the edit title and
    * triggers prefilling of the fields.
    */
   boolean edit = false;
   /**
    * Names the new name must not equal. The comparison is exact and case-sensitive.
    */
   Vector<String> existingNames = new Vector<String>();  
   Text nameEntry;
   Text expressionEntry;   
   Text testTextEntry;
   Label matchTextLabel;
   Label matchTextIconLabel;
   /**
    * Holds the variable being edited until okPressed replaces it with a freshly built one. When
    * creating, it stays null unless OK is pressed.
    */
   ExpressionVariableData variable = null;
      
   public CreateVariableDialog(Shell parentShell, Vector<String> existingNames)
   {
      super(parentShell);
      // A null list leaves the empty default in place, so the uniqueness loop can run without a
      // null check.
      if (existingNames != null)
      {
          this.existingNames = existingNames;    
      }             
   }
   
   public CreateVariableDialog(Shell parentShell, Vector<String> existingNames, ExpressionVariableData existingVariable)
   {
     this(parentShell, existingNames);
     if (existingVariable != null)
     {
       this.edit = true;
       this.variable = existingVariable;       
     }
   } 

   protected Control createDialogArea(Composite parent) 
   {        
      setTitle(edit ? S_EDIT_DIALOG_TITLE: S_DIALOG_TITLE); 
      getShell().setText(edit ? S_EDIT_DIALOG_TITLE :S_DIALOG_TITLE); 
      setTitleImage(SourceScanModelPlugin.getDefault().getImage("icons/wizban/expres_variab_wizban.gif")); //$NON-NLS-1$

      Composite main = CommonControls.createComposite(parent, 1);
      
      Composite entryArea = CommonControls.createComposite(main, 2);
      CommonControls.createLabel(entryArea, S_NAME_PROMPT);
      nameEntry = CommonControls.createTextField(entryArea, 1);
      nameEntry.addModifyListener(this);
      
      CommonControls.createLabel(entryArea, S_EXPRESSION_PROMPT);
      expressionEntry = CommonControls.createTextField(entryArea, 1);
      expressionEntry.addModifyListener(this);      
      
      CommonControls.createLabel(entryArea, ""); //$NON-NLS-1$
      CommonControls.createLabel(entryArea, S_EXPRESSION_EXAMPLE);
      
      
      Group testArea = CommonControls.createGroup(main, S_TEST_GROUP_NAME, 4);
      
      CommonControls.createLabel(testArea, S_MATCH_FIELD_INSTRUCTION, 4);
      
      CommonControls.createLabel(testArea, S_TEST_TEXT_PROMPT);
      testTextEntry = CommonControls.createTextField(testArea,1);
      testTextEntry.addModifyListener(this);
      
      this.matchTextIconLabel = CommonControls.createLabel(testArea, "  "); //$NON-NLS-1$
      // The test result starts as "no match" until the first test text or expression change reruns
      // it.
      this.matchTextIconLabel.setImage(NO_MATCH_IMAGE);
      this.matchTextLabel = CommonControls.createLabel(testArea, S_MATCH_NO_TEXT);
      
        
  
      if (edit)
      {
        // Runs after the modify listeners are attached, so setting the texts fires modifyText,
        // which validates and tests the prefilled values.
        initializeValues();
      }
      
      // Runs once at build time because an empty field fires no modify event. OK does not exist
      // yet, so createContents repeats the enable check.
      validatePage();
      
      setMessage(S_GENERAL_INSTRUCTIONS);
      
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
      helpSystem.setHelp(getShell(), SourceScanModelF1HelpConstants.getHelpResourceString("createPattern")); //$NON-NLS-1$
      
      Dialog.applyDialogFont(main);
      return main;
   }
  

  protected Control createContents(Composite parent) 
  {
    // super.createContents builds the dialog area and then the button bar, so only here can OK be
    // disabled for an invalid starting state, such as the empty name of a new variable.
    Control result =  super.createContents(parent);
    SystemMessagePackage errorMsg = getCurrentErrorMsg();
    if (this.getButton(IDialogConstants.OK_ID) != null)
    {
      this.getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
    }
    return result;
  }


  private void initializeValues()
  {
    if (variable != null)
    {
        nameEntry.setText(variable.getVariableName());     
        expressionEntry.setText(variable.getExpression());        
    }
  }
  
  public void modifyText(ModifyEvent event)
  {
    if ((event != null) && (event.widget != null))
    {
      // The test text affects only the match result, and the name affects only validation. The
      // expression affects both, so that branch does both.
      if (event.widget.equals(testTextEntry))
      {
        handleTestTextUpdated();
      }
      else if (event.widget.equals(expressionEntry))
      {
        validatePage();
        handleTestTextUpdated();        
      }
      else if (event.widget.equals(nameEntry))
      {
        validatePage();
      }
    }
  }

  private void handleTestTextUpdated()
  {
    try
    {
      // Recompiles on every change. matches() requires the whole test text to match; for example,
      // "a+" matches "aaa" but not "aab". An expression that fails to compile is shown as no
      // match, while validatePage reports the syntax error itself.
      Pattern expression = Pattern.compile(expressionEntry.getText());
      Matcher expressionMatcher = expression.matcher(testTextEntry.getText());
      if (expressionMatcher.matches())
      {
        this.matchTextIconLabel.setImage(MATCH_IMAGE);
        this.matchTextLabel.setText(S_MATCH_YES_TEXT);
      }
      else
      {
        this.matchTextIconLabel.setImage(NO_MATCH_IMAGE);
        this.matchTextLabel.setText(S_MATCH_NO_TEXT);
      }
    }
    catch (Exception e)
    {
      this.matchTextIconLabel.setImage(NO_MATCH_IMAGE);
      this.matchTextLabel.setText(S_MATCH_NO_TEXT);
    }
  }

  protected void okPressed()
  {
    // Always builds a new object, even when editing, and this code does not change the variable
    // that was passed in. The name is stored as typed, without trimming.
    variable = new ExpressionVariableData(nameEntry.getText(), expressionEntry.getText());
    super.okPressed();
  }
  
  public ExpressionVariableData getCreatedVariable()
  {
    return this.variable;
  }
  
  private void validatePage()
  {   
     // Shows either the first error or the general instructions, then enables OK only when no
     // error was found. The OK check is skipped while the button bar does not exist yet.
     SystemMessagePackage errorMsg = getCurrentErrorMsg();
     if (errorMsg != null)
     {
       errorMsg.displayInTitleAreaDialog(this);
     }     
     else
     {
       this.setMessage(S_GENERAL_INSTRUCTIONS); 
     }     
     if (this.getButton(IDialogConstants.OK_ID) != null)
     {
       this.getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
     }
  } 

  /**
   * Gets the current error message for the page.
   */
  private SystemMessagePackage getCurrentErrorMsg()
  {
    // Checks run in a fixed order, and the first failure wins: missing name, duplicate name,
    // dollar sign in the name, missing expression, then an expression that fails to compile. The
    // two "missing" cases are passive errors and the rest are proactive. The name is trimmed only
    // for the emptiness test, so "X " is not a duplicate of "X".
    SystemMessagePackage errorMsg = null;
    
    String name = nameEntry.getText(); 
    if ((name == null) || (name.trim().length() == 0))
    {
      errorMsg = new SystemMessagePackage(SM_VARIABLE_NAME_MISSING, null);
      errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
    }
    else
    {
       boolean unique = true;
       for (int i = 0; i < existingNames.size(); i++)
       {
          if (name.equals(existingNames.elementAt(i)))
          {
             unique = false;
             break;
          }
       }
       if (!unique)
       {
         errorMsg = new SystemMessagePackage(SM_VARIABLE_NAME_NOT_UNIQUE, new String[]{name});
         errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
         return errorMsg;
       }
       // Names containing '$' are refused because ChooseVariablesDialog inserts each variable as
       // $name$, using the dollar sign as the delimiter.
       if (name.indexOf('$') >= 0)
       {
         errorMsg = new SystemMessagePackage(SM_INVALID_CHARACTER_USED_IN_NAME, new String[]{ name, "$"}); //$NON-NLS-1$
         errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
         return errorMsg;
       }
       
       String expression = expressionEntry.getText();
       // The expression is not trimmed, so a single space counts as present and then compiles as a
       // valid pattern.
       if ((expression == null) || (expression.length() == 0))
       {
          errorMsg = new SystemMessagePackage(SM_VARIABLE_EXPRESSION_MISSING, null);
          errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
       }
       else
       {
          try
          {
            // Compiles only to detect a syntax error. The exception's message is passed, along
            // with the expression, into the error shown to the user.
            Pattern.compile(expression);
          }
          catch (Exception e)
          {
            String[] variables = new String[]{expression, e.getLocalizedMessage()};
            errorMsg = new SystemMessagePackage(SM_INVALID_EXPRESSION, variables);
             errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
          }
       }
      
    }
    
    return errorMsg;
  }
  
}
