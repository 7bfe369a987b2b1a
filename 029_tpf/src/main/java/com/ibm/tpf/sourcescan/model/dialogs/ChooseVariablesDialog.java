/*
 * Shows a dialog where the user picks expression variables from a list and appends them, wrapped
 * in dollar signs, to a preview text field, and optionally creates, imports, edits and deletes
 * variables. The caller passes in a variable vector and the starting text. The list widget mirrors
 * that vector entry for entry, so every handler reads the list selection and uses it directly as a
 * vector index. Create and edit open a CreateVariableDialog, import opens an
 * ImportExistingVariableDialog, and each change repopulates the list and reselects an entry. After
 * OK, getAllText returns the preview text and getModifiedVariableList returns the vector.
 */
package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.sourcescan.model.core.SourceScanModelF1HelpConstants;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionVariableData;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ChooseVariablesDialog extends TitleAreaDialog implements Listener
{  
   private final static String S_DIALOG_TITLE = DialogResources.getString("ChooseVariablesDialog.dialogTitle"); //$NON-NLS-1$
   private final static String S_VARIABLE_LIST_NAME = DialogResources.getString("ChooseVariablesDialog.variablesListName"); //$NON-NLS-1$
   private final static String S_INSERT_VARIABLE = DialogResources.getString("ChooseVariablesDialog.insertVariable"); //$NON-NLS-1$
   private final static String S_CREATE_VARIABLE = DialogResources.getString("ChooseVariablesDialog.createNewVariable"); //$NON-NLS-1$
   private final static String S_EDIT_VARIABLE = DialogResources.getString("ChooseVariablesDialog.editVariable"); //$NON-NLS-1$
   private final static String S_DELETE_VARIABLE = DialogResources.getString("ChooseVariablesDialog.deleteVariable"); //$NON-NLS-1$
   private final static String S_PREVIEW_TEXT_NAME = DialogResources.getString("ChooseVariablesDialog.previewText"); //$NON-NLS-1$
   private final static String S_IMPORT_VARIABLE_BUTTON = DialogResources.getString("ChooseVariablesDialog.importVariableButton"); //$NON-NLS-1$
   private final static String S_PREVIEW_FIELD_NOTE = DialogResources.getString("ChooseVariablesDialog.previewTextNote"); //$NON-NLS-1$
   private final static String S_GENERAL_CREATE_INSERT = DialogResources.getString("ChooseVariablesDialog.generalInstructionsCreate"); //$NON-NLS-1$
   private final static String S_GENERAL_INSERT_ONLY = DialogResources.getString("ChooseVariablesDialog.generalInstructionsInsert"); //$NON-NLS-1$
   
   /**
    * Holds one entry per element of currentVariables, in the same order. Because
    * populateVariablesList rebuilds it wholesale, a selection index here doubles as an index into
    * the vector.
    */
   List variableList;
   
   Button insertVariableButton;
   /**
    * Like the import, edit and delete buttons, this is created only when allowEditVariables is
    * true. Otherwise these fields stay null, and handleEvent's equals checks against them simply
    * never match.
    */
   Button createVarriableButton;  
   Button editVariableButton;
   Button deleteVariableButton;
   Button importVariableButton;   
   
   Text previewTextField;
   
   /**
    * Must be set through setAllowEditVariableList before the dialog opens. createDialogArea reads
    * it once to choose the buttons, the instruction message and the help topic.
    */
   boolean allowEditVariables = true;
   
   /**
    * When the caller passes a non-null vector, this is that same object. The handlers add, replace
    * and remove its elements as each action completes, whether or not the dialog later ends with
    * OK.
    */
   Vector<ExpressionVariableData> currentVariables;
   
   /**
    * Holds the starting preview text until okPressed overwrites it with the edited text, which
    * getAllText then returns.
    */
   String fieldText;
   
   String previewPromptLabel;
   
   /**
    * Only stores the arguments; no widgets exist until open builds them through createDialogArea.
    */
   public ChooseVariablesDialog(Shell parentShell, Vector<ExpressionVariableData> ruleVariables, String currentTextFieldValue, String previewPromptLabel)
   {
      super(parentShell);      
      this.currentVariables = ruleVariables;
      this.fieldText = currentTextFieldValue;
      this.previewPromptLabel = previewPromptLabel;
   }
   
   public void setAllowEditVariableList(boolean allow)
   {
      this.allowEditVariables = allow;
   }

   protected Control createDialogArea(Composite parent) 
   {    
      
      setTitle(S_DIALOG_TITLE); 
      getShell().setText(S_DIALOG_TITLE); 
      setTitleImage(SourceScanModelPlugin.getDefault().getImage("icons/wizban/insert _variable_wizban.gif")); //$NON-NLS-1$

      Composite main = CommonControls.createComposite(parent, 1);
      
      Composite variablesArea = CommonControls.createComposite(main, 2,false,false);
      
      variableList = CommonControls.createListBox(variablesArea, 1, true,true, false);
      variableList.addListener (SWT.Selection, this);
      // A double-click on a list entry does the same as the insert button: it appends the selected
      // variable to the preview text.
      variableList.addMouseListener(new MouseListener()
      {

        public void mouseDoubleClick(MouseEvent arg0)
        {
           handleInsertVariable();
        }
        public void mouseDown(MouseEvent arg0)
        {
           // no-op  
        }

        public void mouseUp(MouseEvent arg0)
        {
           // no-op
        }
         
      });
      
      
      Composite variableButtonsArea = CommonControls.createComposite(variablesArea,1,false,false,false);
      insertVariableButton = CommonControls.createPushButton(variableButtonsArea, S_INSERT_VARIABLE,true);
      insertVariableButton.addListener (SWT.Selection, this);
      
      if (this.allowEditVariables)
      {
        createVarriableButton = CommonControls.createPushButton(variableButtonsArea, S_CREATE_VARIABLE,true);
        createVarriableButton.addListener (SWT.Selection, this);
        
        importVariableButton = CommonControls.createPushButton(variableButtonsArea, S_IMPORT_VARIABLE_BUTTON,true);
        importVariableButton.addListener(SWT.Selection, this);
        
        editVariableButton = CommonControls.createPushButton(variableButtonsArea, S_EDIT_VARIABLE,true);
        editVariableButton.addListener (SWT.Selection, this);
        
        deleteVariableButton = CommonControls.createPushButton(variableButtonsArea, S_DELETE_VARIABLE,true);
        deleteVariableButton.addListener (SWT.Selection, this);
        
      }                  
      
      Group previewArea = CommonControls.createGroup(main, S_PREVIEW_TEXT_NAME, 2);
      
      CommonControls.createLabel(previewArea, previewPromptLabel);
      previewTextField = CommonControls.createTextField(previewArea, 1);
      previewTextField.setText(this.fieldText);
      
      // Every edit of the preview text rechecks the buttons, so OK becomes enabled as soon as the
      // field is non-empty and disabled again when it is emptied.
      previewTextField.addModifyListener(new ModifyListener()
      {

        public void modifyText(ModifyEvent arg0)
        {
           updateButtonStatus();
        }
         
      });


      CommonControls.createLabel(previewArea, ""); //$NON-NLS-1$
      CommonControls.createLabel(previewArea, S_PREVIEW_FIELD_NOTE);
      
      
      // Fills the list from the vector and selects the first entry, so insert, edit and delete
      // start enabled whenever at least one variable exists.
      populateVariablesList();
      if (variableList.getItemCount() > 0)
      {
         variableList.select(0);
      }
      if (allowEditVariables)
      {
        setMessage(S_GENERAL_CREATE_INSERT);
      }
      else
      {
        setMessage(S_GENERAL_INSERT_ONLY);
      }
      
      // The OK button does not exist yet at this point, because JFace builds the button bar after
      // the dialog area; createButtonBar therefore calls this again.
      updateButtonStatus();
      
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
      // The help topic follows the mode: "createPattern" when editing is allowed, "insertPattern"
      // when the dialog only inserts.
      helpSystem.setHelp(getShell(), 
                         SourceScanModelF1HelpConstants.getHelpResourceString(allowEditVariables ? "createPattern" : //$NON-NLS-1$
                                                                                                   "insertPattern")); //$NON-NLS-1$
      
      Dialog.applyDialogFont(main);
      return main;
   }

   protected Control createButtonBar(Composite parent)
   {   
      Control ret = super.createButtonBar(parent);
      // This is the first point where the OK button exists, so its initial state, for example
      // disabled for an empty starting text, is set here.
      updateButtonStatus();
      return ret;
   }

   private void populateVariablesList()
   {
      // A null vector is replaced by an empty one so the handlers can always index it. From then
      // on getModifiedVariableList returns this new vector instead of null.
      if (currentVariables == null)
      {
         currentVariables = new Vector<ExpressionVariableData>();
      }
      
      // Clearing first keeps the list the same length and order as the vector, which the
      // index-based handlers rely on.
      variableList.removeAll();
      for (int i = 0; i < currentVariables.size(); i++)
      {
         variableList.add(currentVariables.elementAt(i).toString());
      }
   }
   
   private void refreshVariableList()
   {
      populateVariablesList();
      updateButtonStatus();
   }
   

   
   /**
    * Dispatches button clicks by comparing the event's widget with each button. Events from other
    * sources, such as list selection, fall through to the final updateButtonStatus, which keeps
    * the buttons in step with the selection.
    */
   public void handleEvent(Event event)
   {
      if ((event != null) && (event.widget != null))
      {
         if (event.widget.equals(insertVariableButton))
         {
            handleInsertVariable();
         }
         else if (event.widget.equals(createVarriableButton))
         {
            handleCreateVariable();
         }
         else if (event.widget.equals(editVariableButton))
         {
            handleEditVariable();
         }
         else if (event.widget.equals(deleteVariableButton))
         {
            handleDeleteVariable();
         }
         else if (event.widget.equals(importVariableButton))
         {
            handleImportVariable();
         }
      }            
      updateButtonStatus();
   }
   
   private void handleImportVariable()
   {
      ImportExistingVariableDialog importDialog =
         new ImportExistingVariableDialog(this.importVariableButton.getShell(), this.currentVariables);
      int rc = importDialog.open();
      
      if (rc == Window.OK)
      {
        // The size before adding is the index the first imported variable will receive. For
        // example, with 3 existing variables and 2 imported, the new entries are 3 and 4, and
        // entry 3 is selected.
        int previousLastIndex = this.currentVariables.size();
        
        Vector<ExpressionVariableData> importedVariables = importDialog.getImportedExpressionList();
        for (int i = 0; i < importedVariables.size(); i++)
        {
          this.currentVariables.addElement(importedVariables.elementAt(i));
        }
        populateVariablesList();
        variableList.select(previousLastIndex);
      }
   }

   private void handleDeleteVariable()
   {
      int variableIndex = variableList.getSelectionIndex();
      // The bounds check covers both no selection (-1) and a selection that lies outside the
      // vector.
      if ((variableIndex >= 0) && (variableIndex < currentVariables.size()))
      {
         currentVariables.remove(variableIndex);
         // Rebuilding the list drops its selection, so after a delete the insert, edit and delete
         // buttons become disabled until another entry is picked.
         refreshVariableList();
      }
   }


   private void handleEditVariable()
   {
      int variableIndex = variableList.getSelectionIndex();
      if ((variableIndex >= 0) && (variableIndex < currentVariables.size()))
      {
         ExpressionVariableData variableToEdit = currentVariables.elementAt(variableIndex);
                  
         Vector<String> exisitingNames = getExistingNames();
         // Removes the edited variable's own name so that keeping its name unchanged is not
         // reported as a duplicate. Removing by index works because getExistingNames lists the
         // names in vector order.
         exisitingNames.remove(variableIndex);
         
         CreateVariableDialog editDialog = new CreateVariableDialog(this.getShell(), exisitingNames, variableToEdit);
         int rc = editDialog.open();
         if (rc == Window.OK)
         {
            // The result replaces the old entry at the same position, so list order and vector
            // order stay aligned.
            currentVariables.set(variableIndex, editDialog.getCreatedVariable());
            populateVariablesList();
            variableList.select(variableIndex);
         }
      }
   }

   private Vector<String> getExistingNames()
   {
      Vector<String> names = new Vector<String>();
      for (int i = 0; i < currentVariables.size(); i++)
      {
         names.addElement(currentVariables.elementAt(i).getVariableName());
      }
      return names;
   }

   private void handleCreateVariable()
   {
      CreateVariableDialog createDialog = new CreateVariableDialog(this.getShell(), getExistingNames());
      int rc = createDialog.open();
      if (rc == Window.OK)
      {
         ExpressionVariableData variable = createDialog.getCreatedVariable();
         currentVariables.addElement(variable);
         
         populateVariablesList();   
         // The new variable is appended, so its index is size minus one; for example, a fourth
         // variable lands at index 3.
         variableList.select(currentVariables.size() - 1);
      }
   }

   private void handleInsertVariable()
   {
      int variableIndex = variableList.getSelectionIndex();
      if ((variableIndex >= 0) && (variableIndex < currentVariables.size()))
      {
         String variableName = currentVariables.elementAt(variableIndex).getVariableName();
         String before = previewTextField.getText();
         // Appends the name between dollar signs to the existing text; for example, text "A" and
         // variable "X" give "A$X$". CreateVariableDialog refuses names that contain a dollar
         // sign.
         previewTextField.setText(before + '$' + variableName + '$');
      }
   }

   /**
    * Insert, edit and delete follow whether a list entry is selected, and OK follows whether the
    * preview text is non-empty. Edit and delete are null when editing is not allowed, and OK is
    * null until the button bar exists, which is why each is checked before use.
    */
   private void updateButtonStatus()
   {
     int selectionIndex = variableList.getSelectionIndex();
     boolean enableEdit = false;
     boolean enableDelete = false;
      if (selectionIndex >= 0)      
      {
         insertVariableButton.setEnabled(true);
           enableEdit = true;
           enableDelete = true;
      }
      else
      {
         insertVariableButton.setEnabled(false);
         enableDelete = false;
         enableEdit = false;
      }
      
      if (editVariableButton != null)
      {
        editVariableButton.setEnabled(enableEdit);
      }
      if (deleteVariableButton != null)
      {
        deleteVariableButton.setEnabled(enableDelete);
      }
      
      String ptext = this.previewTextField.getText();
      boolean variableInserted = ((ptext != null) && (ptext.length() != 0));
      Button ok = this.getButton(IDialogConstants.OK_ID);
      if ((ok != null) && (!ok.isDisposed()))
      {
        ok.setEnabled(variableInserted);
      }
   }
   
   protected void okPressed()
   {   
     // Captures the text before super.okPressed closes the dialog and disposes its widgets, after
     // which the field can no longer be read.
     this.fieldText = previewTextField.getText();
     super.okPressed();
   }

   public Vector<ExpressionVariableData> getModifiedVariableList()
   {
      // Returns the caller's own vector unless null was passed in, in which case it returns the
      // one created by populateVariablesList.
      return this.currentVariables;
   }

  public String getAllText()
  {
    return this.fieldText;
  }
   
}
