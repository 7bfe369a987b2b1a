package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class is responsible for creating the composite used to define a new BE WODM object
 */
public class NewBEWODMObjectComposite implements ModifyListener, SelectionListener, IMessageChangeHandler, ILocationChangeHandler, IBEWODMObjectInput
{
   /**
    * A text field used to represent the C language name of the object
    */
   private Text cNameTextField;
   /**
    * A text field used to represent the java name of the object
    */
   private Text javaNameTextField;
   /**
    * A text field used to represent the assembler name of the object
    */
   private Text asmNameTextField;
   /**
    * A combo box used to represent the total size of the object
    */
   private Combo totalSizeCombo;
   /**
    * A text field used to represent the comment for the object
    */
   private Text commentTextField;
   /**
    * A table used to represent the object's members
    */
   private Table membersTable;
   /**
    * A button used to make a request to add an object member
    */
   private Button addButton;
   /**
    * A button used to make a request to edit an object member
    */
   private Button editButton;
   /**
    * A button used to make a request to remove an object member
    */
   private Button removeButton;
   /**
    * A button used to make a request to move an object member up in the list of object members
    */
   private Button upButton;
   /**
    * A button used to make a request to move an object member down in the list of object members
    */
   private Button downButton;
   /**
    * A checkbox used to indicate whether the object definition should be saved
    */
   private Button saveObjectFile;
   /**
    * A text field used to represent the name of the destination file for the object file
    */
   private Text destFileTextField;
   /**
    * A button used to make a request to browse for an object file
    */
   private Button browseDestFileButton;
   /**
    * Manages prompting the user for the object file location
    */
   private BrowseAreaManager bam;
   /**
    * The C name of the object
    */
   private String cName = null;
   /**
    * The Java name of the object
    */
   private String javaName = null;
   /**
    * The assembler name of the object
    */
   private String asmName = null;
   /**
    * The total size of the object
    */
   private String totalSize = null;
   /**
    * The comment for the object
    */
   private String comment = null;
   /**
    * The display name of the location of the object definition
    */
   private String objDefLoc = null;
   /**
    * The connection path of the selected location of the object definition
    */
   private ConnectionPath selectedCP = null;
   /**
    * A vector of object members for the object
    */
   private Vector<BEWODMObjectMembers> members = null;
   /**
    * <code>true</code> if the object definition should be saved, <code>false</code> otherwise
    */
   private boolean saveObjectDefintion = false;
   /**
    * The message handler for the object composite
    */
   private IMessageHandler msgHandler;
   /**
    * The existing object definition used to prefill the composite
    */
   private BEWODMObjectDefinition existingObject = null;
   
   /**
    * When true, initialize only copies the existing object's values into the fields and leaves
    * every control untouched, since none has been created.
    */
   private boolean initComp = false;
   
   /**
    * Set after an edit renames the member chosen as total size, so the next
    * updateValidTotalSizeOptions restores the new name instead of the combo's stale text; cleared
    * there once used.
    */
   private boolean renamed = false;
   
   /**
    * True while the member being edited is the one named in the total size combo.
    */
   boolean editingTIWasSelected = false;
   
   /**
    * The new name of the renamed total size member, read only while renamed is true.
    */
   private String renamedText;
   
   /**
    * Constructs a new BE WODM object component for the provided message handler
    * @param msgHandler The handler for messages
    * @param existingObject The existing object definition
    */
   public NewBEWODMObjectComposite(IMessageHandler msgHandler, BEWODMObjectDefinition existingObject)
   {
      this.msgHandler = msgHandler;
      this.existingObject = existingObject;
   }

   /**
    * The constructor to create the BEWODM component
    * @param existingObject The existing BEWODM object
    * @param init <code>true</code> to only take the values of the existing object without filling any controls
    */
   public NewBEWODMObjectComposite(BEWODMObjectDefinition existingObject, boolean init)
   {
      this.existingObject = existingObject;
      initComp = init;
      // Takes only the existing object's values; createContents is never called on this path, so
      // initialize must not touch any control while initComp is true.
      initialize();
   }
   
   /**
    * Creates the contents of the dialog
    * @param parent The composite to create the contents within
    */
   public void createContents(Composite parent)
   {
      // main composite
      Composite mainComp = CommonControls.createComposite(parent, 3);
      CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.cName")); //$NON-NLS-1$;
      cNameTextField = CommonControls.createTextField(mainComp, 2);
      cNameTextField.addModifyListener(this);
      
      CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.javaName")); //$NON-NLS-1$;
      javaNameTextField = CommonControls.createTextField(mainComp, 2);
      javaNameTextField.addModifyListener(this);

      CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.asmName")); //$NON-NLS-1$;
      asmNameTextField = CommonControls.createTextField(mainComp, 2);
      asmNameTextField.addModifyListener(this);
      
      CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.totalSize")); //$NON-NLS-1$;
      totalSizeCombo = CommonControls.createCombo(mainComp, true, 2);
      totalSizeCombo.addModifyListener(this);
      
      CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.comment")); //$NON-NLS-1$
      commentTextField = CommonControls.createTextField(mainComp, 2);
      commentTextField.addModifyListener(this);
      
      Group membersGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.objMembers"), 2, 3); //$NON-NLS-1$
      Composite main = CommonControls.createComposite(membersGroup, 2);
      membersTable = CommonControls.createTable(main, 6);
      GridData gd = new GridData(GridData.FILL_BOTH);
      gd.verticalSpan = 4;
      membersTable.setLayoutData(gd);
      membersTable.addSelectionListener(this);
      CommonControls.createTableColumn(membersTable, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.nameCol"), 80);
      CommonControls.createTableColumn(membersTable, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.descCol"), 115);
      CommonControls.createTableColumn(membersTable, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.typeCol"), 80);
      CommonControls.createTableColumn(membersTable, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.repeatCol"), 50);
      CommonControls.createTableColumn(membersTable, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.lenCol"), 50);
      Composite buttonComposite = CommonControls.createComposite(main, 1);
      GridData buttonCompositeLayout = (GridData) buttonComposite.getLayoutData();
      buttonCompositeLayout.grabExcessHorizontalSpace = false;
      buttonCompositeLayout.verticalSpan = 3;
      addButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.addButton"), true);  //$NON-NLS-1$
      addButton.addSelectionListener(this);
      editButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.editButton"), true);  //$NON-NLS-1$
      editButton.addSelectionListener(this);
      editButton.setEnabled(false);
      removeButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.removeButton"), true);  //$NON-NLS-1$
      removeButton.addSelectionListener(this);
      removeButton.setEnabled(false);
      upButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.upButton"), true);  //$NON-NLS-1$
      upButton.addSelectionListener(this);
      upButton.setEnabled(false);
      downButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.downButton"), true);  //$NON-NLS-1$
      downButton.addSelectionListener(this);
      downButton.setEnabled(false);
      // The table is at least three times the widest of the add, edit and remove buttons, never
      // under 50 each; a widest button of 70 gives 210. Its minimum height is ten rows.
      int minimumWidthHint = Math.max(50, addButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x); 
      minimumWidthHint = Math.max(minimumWidthHint, editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x); 
      minimumWidthHint = Math.max(minimumWidthHint, removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
      ((GridData) membersTable.getLayoutData()).minimumWidth = minimumWidthHint * 3;
      ((GridData) membersTable.getLayoutData()).minimumHeight = membersTable.getItemHeight() * 10;
      
      // destination group
      Group destGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.dest"), 1, 3);  //$NON-NLS-1$
      saveObjectFile = CommonControls.createCheckbox(destGroup, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.saveObjDef")); //$NON-NLS-1$
      saveObjectFile.addSelectionListener(this);
      Composite fileDestComp = CommonControls.createComposite(destGroup, 3, true);
      CommonControls.createLabel(fileDestComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.destFile"));//$NON-NLS-1$
      destFileTextField = CommonControls.createTextField(fileDestComp, 1);
      // The destination field and browse button start in the checkbox's state and change only when
      // it is toggled.
      destFileTextField.setEnabled(saveObjectFile.getSelection());
      browseDestFileButton = CommonControls.createButton(fileDestComp, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.browse"));//$NON-NLS-1$
      browseDestFileButton.setEnabled(saveObjectFile.getSelection());
      BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
      validator.setAllowEnvironementVariables(true);
      // Only *.tdm.xml files are offered, and .tdm.xml is added when no extension is given.
      validator.setFileFilters(new FilterGroup(WebServicesWizardsResources.getString("NewBEWODMObjectComposite.tdmFilesGroup"), "*.tdm.xml"));
      validator.setDefaultExtension(".tdm.xml");
      validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
      bam = new BrowseAreaManager(destFileTextField, browseDestFileButton, validator, this);
      // This composite handles both message and location changes from the browse area.
      bam.setLocationChangeHandler(this);
      // Runs last because initialize fills the controls and bam created above.
      initialize();
   }
   
   /**
    * Takes the values of the existing BE WODM object and, unless only initializing, fills the controls with them
    */
   private void initialize()
   {  
      if (existingObject != null)
      {
         String initCName = existingObject.getcName();
         if (initCName != null)
         {
            if(!initComp)
               cNameTextField.setText(initCName);
            cName = initCName;
         }
         String initJavaName = existingObject.getJavaName();
         if (initJavaName != null)
         {
            if(!initComp)
            javaNameTextField.setText(initJavaName);
            javaName = initJavaName;
         }
         String initASMName = existingObject.getAsmName();
         if (initASMName != null)
         {
            if(!initComp)
            asmNameTextField.setText(initASMName);
            asmName = initASMName;
         }
         String initTotalSize = existingObject.getTotalSize();
         if (initTotalSize != null)
         {
            if(!initComp){
               // The existing total size is added as an item before it is set as the text;
               // updateValidTotalSizeOptions below then rebuilds the list and keeps it only if it
               // still names a numeric member.
               totalSizeCombo.add(initTotalSize);
               totalSizeCombo.setText(initTotalSize);
               }
            totalSize = initTotalSize;
         }
         String initComment = existingObject.getComment();
         if (initComment != null)
         {
            if(!initComp)
            commentTextField.setText(initComment);
            comment = initComment;
         }
         Vector<BEWODMObjectMembers> initMembers = existingObject.getMembers();
         if (initMembers != null)
         {
            if(!initComp){
            for (int i = 0; i < initMembers.size(); i++)
            {
               BEWODMObjectMembers curMember = initMembers.elementAt(i);
               if (curMember != null)
               {
                  TableItem ti = new TableItem(membersTable, SWT.NONE);
                  ti.setText(new String[] 
                  {
                     curMember.getName(), curMember.getDescription(), curMember.getType(), curMember.getRepeat(), curMember.getLength() 
                  });
               }
            }
            // No row starts selected, matching the disabled edit, remove, up and down buttons.
            membersTable.setSelection(-1);
            membersTable.redraw();
            // members is rebuilt from the table rather than reused, so null entries of the
            // existing object are dropped.
            members = createBEWODMObjectMembers();
            }
         }
         // In init mode the existing object's vector itself becomes members.
         if(initComp)
            members = existingObject.getMembers();
         // The saved location presets the displayed location and, when the controls exist, the browse start.
         ConnectionPath initCP = existingObject.getObjDefLocationCP();
         if (initCP != null)
         {
            if(!initComp)
               bam.setStartingLocation(initCP);
            selectedCP = initCP;
            objDefLoc = selectedCP.getDisplayName();
         }
      }
      // The total size choices need the combo, which exists only when the controls were created.
      if(!initComp)
         updateValidTotalSizeOptions();
   }

   
   // private method used in validate()
   private boolean isNonXXXStringType(String type)
   {
      if (type == null)
      {
         return false;
      }
      return !type.equals("binaryString") && !type.equals("charString") && !type.equals("vbinaryString") && !type.equals("vcharString");
   }
   
   /**
    * Validates the user's inputs and reports the first error found to the message handler
    */
   private void validate()
   {
      if (cNameTextField.getText().length() < 1)
      {
         msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1144").getLevelOneText());
      }
      else if (membersTable.getItemCount() < 1)
      {
         msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1148").getLevelOneText());
      }
      else
      {
         // Only the first error found is reported; each later group of checks runs only while
         // error is false.
         boolean error = false;
         // preliminary checks for correctness of string types in object and total size type is valid
         Vector<BEWODMObjectMembers> members = getBEWODMObjectMembers();
         if (members != null)
         {
            int isCharStringSpecified = 0;
            int isBinaryStringSpecified = 0;
            int isVCharStringSpecified = 0;
            int isVBinaryStringSpecified = 0;
            int lastNonXXXStringIndex = -1;
            int xxxStringIndex = -1;
            int nonXXXStringIndex = -1;
            int charStringIndex = -1;
            int binaryStringIndex = -1;
            String totalSizeType = null;
            for (int i = 0; i < members.size(); i++)
            {
               BEWODMObjectMembers curMember = members.elementAt(i);
               if (curMember != null && curMember.getType() != null)
               {
                  String curMemberType = curMember.getType();
                  if ("charString".equals(curMemberType))
                  {
                     isCharStringSpecified++;
                     if (charStringIndex == -1)
                     {
                        charStringIndex = i;
                     }
                  }
                  else if ("binaryString".equals(curMemberType))
                  {
                     isBinaryStringSpecified++;
                     if (binaryStringIndex == -1)
                     {
                        binaryStringIndex = i;
                     }
                  }
                  else if ("vcharString".equals(curMemberType))
                  {
                     isVCharStringSpecified++;
                  }
                  else if ("vbinaryString".equals(curMemberType))
                  {
                     isVBinaryStringSpecified++;
                  }
                  // The first member of any other type is kept in nonXXXStringIndex and the first
                  // string member in xxxStringIndex. lastNonXXXStringIndex is set only by a
                  // non-string member that comes after both of those firsts are known. For [int,
                  // charString, short], xxxStringIndex is 1 and lastNonXXXStringIndex is 2, so
                  // TPFVAL1183 is reported.
                  if (nonXXXStringIndex == -1 && isNonXXXStringType(curMemberType))
                  {
                     nonXXXStringIndex = i;
                  }
                  else if (xxxStringIndex == -1 && !isNonXXXStringType(curMemberType))
                  {
                     xxxStringIndex = i;
                  }
                  else if (isNonXXXStringType(curMemberType))
                  {
                     // a later member that is not an xxx string
                     lastNonXXXStringIndex = i;
                  }
                  if ( curMember.getName() != null && totalSize != null && curMember.getName().equals(totalSize) )
                  {
                     // set the appropriate type
                     totalSizeType = curMemberType;
                  }
               }
            }
            // Each of the four string types may appear at most once. A fixed charString or
            // binaryString may not be mixed with a vcharString or vbinaryString, and charString
            // and binaryString exclude each other.
            if (isCharStringSpecified > 1)
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1172").getLevelOneText());
               error = true;
            }
            else if(isBinaryStringSpecified > 1)
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1174").getLevelOneText());
               error = true;
            }
            else if(isVCharStringSpecified > 1)
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1173").getLevelOneText());
               error = true;
            }
            else if(isVBinaryStringSpecified > 1)
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1175").getLevelOneText());
               error = true;
            }
            else if(isCharStringSpecified > 0 && (isVCharStringSpecified > 0 || isVBinaryStringSpecified > 0))
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1176").getLevelOneText());
               error = true;
            }
            else if(isBinaryStringSpecified > 0 && (isVCharStringSpecified > 0 || isVBinaryStringSpecified > 0))
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1177").getLevelOneText());
               error = true;
            }
            else if(isCharStringSpecified > 0 && isBinaryStringSpecified > 0)
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1178").getLevelOneText());
               error = true;
            }
            else if(isCharStringSpecified == 1 || isBinaryStringSpecified == 1)
            {
               // if both char and binary string are found, an error has already been reported above
               // so now, we know that only one is found
               if(isCharStringSpecified == 1)
               {
                  // The single fixed string must come after at least one member of another type.
                  // For [charString, int], charStringIndex 0 is before nonXXXStringIndex 1, so
                  // TPFVAL1179 is reported.
                  if(nonXXXStringIndex == -1 || charStringIndex < nonXXXStringIndex)
                  {
                     msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1179").getLevelOneText());
                     error = true;
                  }
               }
               else if(isBinaryStringSpecified == 1)
               {
                  if(nonXXXStringIndex == -1 || binaryStringIndex < nonXXXStringIndex)
                  {
                     msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1180").getLevelOneText());
                     error = true;
                  }
               }
               
               // but because we have a char or binary string member in the context of the object
               // we MUST specify a total size
               if(!error && (totalSize == null || totalSize.trim().length() == 0))
               {
                  msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1181").getLevelOneText());
                  error = true;
               }
            }
            
            // check to see whether the total size is of the correct type if the total size is valid
            if(!error)
            {
               // by design, if the total size is defined, the total size type should be set to the corresponding type of the element by that name
               // if the name of the total size attribute is not found, the type will be "null"
               // valid types are: int, short, unsignedint, unsignedshort
               if(totalSizeType != null && !"int".equals(totalSizeType) && !"short".equals(totalSizeType) &&
                     !"unsignedint".equals(totalSizeType) && !"unsignedshort".equals(totalSizeType))
               {
                  msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1182").getLevelOneText());
                  error = true;
               }
               else if(totalSizeType == null && totalSize != null && totalSize.length() > 0)
               {
                  // a total size that names no member is also invalid
                  msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1182").getLevelOneText());
                  error = true;
               }
            }
            
            if(!error)
            {
               // all xxx strings must be the last members of an object.
               // so if any xxxstring index found is less than the last nonxxxstring index found, we have a problem
               if(xxxStringIndex != -1 && xxxStringIndex < lastNonXXXStringIndex)
               {
                  msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1183").getLevelOneText());
                  error = true;
               }
            }
         }
         
         if(!error)
         {
            // A browse area error is shown only while the save checkbox is selected. Otherwise the
            // message is cleared, since all other checks passed.
            SystemMessagePackage msg = bam.getCurrentError();
            if (msg != null && saveObjectFile != null && saveObjectFile.getSelection())
            {
               msgHandler.errorMessageChanged(msg.getErrorOnly());
            }
            else
            {
               msgHandler.errorMessageChanged(null);
            }
         }
      }
   }
   
   /**
    * Each field is checked on every change. A value that fails its check is reported and not
    * stored, so the matching getter keeps returning the last accepted value.
    */
   public void modifyText(ModifyEvent e)
   {
      if (e != null && e.widget != null)
      {

         if (e.widget == cNameTextField)
         {
            // Required, 1 to 128 characters, starting with a letter and then letters, digits, _ or
            // $; "a$1" is accepted and "1a" is not.
            if(cNameTextField.getText().length() < 1 ||
              cNameTextField.getText().length() > 128 ||
              !cNameTextField.getText().matches("([A-Za-z])+([A-Za-z0-9_$])*") )
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1144").getLevelOneText());
            }
            else
            {
               cName = cNameTextField.getText();
               validate();
            }
         }
         else if(e.widget == javaNameTextField)
         {
            // Optional, at most 256 characters. When present it starts with a letter, may contain
            // dots, and ends with a letter, digit, _ or $. A one-character name such as "a" does
            // not match, because the first and last groups each need their own character.
            if(javaNameTextField.getText().length() > 256 ||
                  (javaNameTextField.getText().length() > 0 && !javaNameTextField.getText().matches("([A-Za-z])+([A-Za-z0-9_.$])*([A-Za-z0-9_$])+"))
                  )
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1145").getLevelOneText());
            }
            else
            {
               javaName = javaNameTextField.getText();
               validate();
            }
         }
         else if(e.widget == asmNameTextField)
         {
            // Optional, at most 8 characters, starting with a letter or $, _, # or @, then also
            // digits.
            if(asmNameTextField.getText().length() > 8 ||
                  (asmNameTextField.getText().length() > 0 && !asmNameTextField.getText().matches("([A-Za-z$_#@])+([A-Za-z0-9_$#@])*"))
               )
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1146").getLevelOneText());
            }
            else
            {
               asmName = asmNameTextField.getText();
               validate();
            }
         }
         else if(e.widget == totalSizeCombo)
         {
            // Optional, at most 63 characters, same letter-first pattern as the C name.
            if( totalSizeCombo.getText().length() > 63 ||
                  (totalSizeCombo.getText().length() > 0 && !totalSizeCombo.getText().matches("([A-Za-z])+([A-Za-z0-9_$])*"))
               )
            {
               msgHandler.errorMessageChanged(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1147").getLevelOneText());
            }
            else
            {
               totalSize = totalSizeCombo.getText();
               validate();
            }
         }
         else if(e.widget == commentTextField)
         {
            // The comment has no format check.
            comment = commentTextField.getText();
            validate();
         }
      }
   }


   /**
    * Also called with a null event when the save checkbox changes; the event is never read.
    */
   public void handleMessageChange(BrowseAreaChangeEvent e)
   {
      if (bam != null)
      {
         SystemMessagePackage errorMsg = bam.getCurrentError();
         // Without a browse error, the selected path and its display name become the object
         // definition location.
         if (errorMsg == null)
         {
            selectedCP = bam.getSelectedConnectionPath();
            validate();
            objDefLoc = selectedCP.getDisplayName();
         }
         else if (saveObjectFile != null && saveObjectFile.getSelection())
         {
            selectedCP = null;
            msgHandler.errorMessageChanged(errorMsg.getErrorWithInstructions());
            objDefLoc = null;
         }
         else
         {
            validate();
         }
      }
   }

   /**
    * A location change goes through the same path as a message change.
    */
   public void handleLocationChange(BrowseAreaChangeEvent eventDetails)
   {
      handleMessageChange(eventDetails);
   }

   public void widgetDefaultSelected(SelectionEvent e)
   {
   }

   public void widgetSelected(SelectionEvent e)
   {
      if (e != null && e.widget != null)
      {
         if (e.widget == addButton)
         {
            // The dialog is given the current members before the new row exists.
            NewBEWODMObjectMemberDialog d = new NewBEWODMObjectMemberDialog(addButton.getShell(), getBEWODMObjectMembers());
            if (d.open() == Window.OK)
            {
               TableItem ti = new TableItem(membersTable, SWT.NONE);
               ti.setText(new String[] { d.getName(), d.getDescription(), d.getType(), d.getRepeatValue(), d.getLengthValue() });
               membersTable.redraw();
               // members is rebuilt from the table before validate and
               // updateValidTotalSizeOptions, because both read it rather than the table.
               members = createBEWODMObjectMembers();
               validate();
               updateValidTotalSizeOptions();
            }
         }
         else if (e.widget == editButton)
         {
            TableItem[] tis = membersTable.getSelection();
            if (tis != null && tis.length > 0)
            {
               // Only the first selected row is edited; the edit button is enabled only for a
               // single selection.
               TableItem ti = tis[0];
               editingTIWasSelected = false;
               // Checked before the dialog opens, while the row still has its old name.
               if(ti.getText(0).equals(totalSizeCombo.getText())) {
                  editingTIWasSelected = true;
               }
               if (ti != null)
               {
                  // An empty repeat or length cell is handed to the dialog as -1.
                  int repeat = "".equals(ti.getText(3)) ? -1 : Integer.parseInt(ti.getText(3));
                  int length = "".equals(ti.getText(4)) ? -1 : Integer.parseInt(ti.getText(4));
                  NewBEWODMObjectMemberDialog d = new NewBEWODMObjectMemberDialog(editButton.getShell(), ti.getText(0), ti.getText(1), ti.getText(2), repeat, length, getBEWODMObjectMembers(), true);
                  if (d.open() == Window.OK)
                  {
                     ti.setText(new String[] { d.getName(), d.getDescription(), d.getType(), d.getRepeatValue(), d.getLengthValue() });
                     membersTable.redraw();
                     members = createBEWODMObjectMembers();
                     if (editingTIWasSelected) {
                        renamedText = d.getName();
                        renamed = true;
                     }
                  }
               }
               // Runs even when the dialog is cancelled.
               validate();
               updateValidTotalSizeOptions();
            }
         }
         else if (e.widget == removeButton)
         {
            // Removes every selected row. No selection remains afterwards, so all row buttons are
            // disabled.
            membersTable.remove(membersTable.getSelectionIndices());
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            membersTable.setSelection(-1);
            members = createBEWODMObjectMembers();
            validate();
            updateValidTotalSizeOptions();
         }
         else if (e.widget == upButton)
         {
            // Assumes exactly one selected row that is not the first, which the button's enabled
            // state guarantees.
            int curIndex = membersTable.getSelectionIndex();
            TableItem ti = membersTable.getItem(curIndex);
            String name = ti.getText(0);
            String desc = ti.getText(1);
            String type = ti.getText(2);
            String rep = ti.getText(3);
            String len = ti.getText(4);
            // The row is moved by removing it and inserting a new item one place higher with the
            // same five texts.
            membersTable.remove(curIndex);
            TableItem tiNew = new TableItem(membersTable, SWT.NONE, curIndex - 1);
            tiNew.setText(new String[] { name, desc, type, rep, len });
            membersTable.setSelection(curIndex - 1);
            // Moving rows changes member order, which the string type placement checks depend on.
            members = createBEWODMObjectMembers();
            editButton.setEnabled(true);
            removeButton.setEnabled(true);
            upButton.setEnabled(membersTable.getSelectionIndex() > 0);
            downButton.setEnabled(membersTable.getSelectionIndex() < (membersTable.getItemCount() - 1));
            validate();
         }
         else if (e.widget == downButton)
         {
            // Assumes exactly one selected row that is not the last, which the button's enabled
            // state guarantees.
            int curIndex = membersTable.getSelectionIndex();
            TableItem ti = membersTable.getItem(curIndex);
            String name = ti.getText(0);
            String desc = ti.getText(1);
            String type = ti.getText(2);
            String rep = ti.getText(3);
            String len = ti.getText(4);
            membersTable.remove(curIndex);
            // The row is moved by removing it and inserting a new item one place lower with the
            // same five texts.
            TableItem tiNew = new TableItem(membersTable, SWT.NONE, curIndex + 1);
            tiNew.setText(new String[] { name, desc, type, rep, len });
            membersTable.setSelection(curIndex + 1);
            members = createBEWODMObjectMembers();
            editButton.setEnabled(true);
            removeButton.setEnabled(true);
            upButton.setEnabled(membersTable.getSelectionIndex() > 0);
            downButton.setEnabled(membersTable.getSelectionIndex() < (membersTable.getItemCount() - 1));
            validate();
         }
         else if (e.widget == membersTable)
         {
            int selCount = membersTable.getSelectionCount();
            // Edit, up and down need exactly one selected row; remove accepts several.
            editButton.setEnabled(selCount == 1);
            removeButton.setEnabled(selCount > 0);
            upButton.setEnabled(selCount == 1 && membersTable.getSelectionIndex() > 0);
            downButton.setEnabled(selCount == 1 && membersTable.getSelectionIndex() < (membersTable.getItemCount() - 1));
         }
         else if (e.widget == saveObjectFile)
         {
            // The flag and the destination controls follow the checkbox, and the browse state is
            // then re-evaluated.
            saveObjectDefintion = saveObjectFile.getSelection();
            destFileTextField.setEnabled(saveObjectFile.getSelection());
            browseDestFileButton.setEnabled(saveObjectFile.getSelection());
            
            // Re-evaluates the browse area error, which is shown only while saving is requested.
            handleMessageChange(null);
         }
      }
   }
      

   /**
    * Returns the location of the object file to be created
    * @return The location of the object file to be created.  A "--" will be returned if the location has not been
    * specified or is not valid.  The display name of the selected location otherwise.
    */
   public String getObjectDefinitionLocation()
   {
      // "--" stands for a location that is unset or was cleared by a browse error.
      return (objDefLoc == null) ? "--" : objDefLoc;
   }
   
   /**
    * Returns the selected connection path.
    * @return The selected connection path as a valid <code>ConnectionPath</code> if the selected connection path is set.
    * <code>null</code> otherwise.
    */
   public ConnectionPath getSelectedCP()
   {
      return selectedCP;
   }
   
   /**
    * Set the Save Object File checkbox to enabled or disabled.
    * @param enabled Enable(true) or disable(false) the Save Object File checkbox.
    */
   public void setSaveObjectFileEnabled(boolean enabled)
   {
      saveObjectFile.setEnabled(enabled);
   }
   
   /**
    * Set the Save Object File checkbox to checked or unchecked.
    * @param checked Sets the checked value for Save Object File checkbox
    */
   public void setSaveObjectFileChecked(boolean checked)
   {
      // SWT sends no selection event for a programmatic setSelection, so the flag is set here as
      // well. The destination controls are not enabled here; they have their own setters.
      saveObjectFile.setSelection(checked);
      saveObjectDefintion = checked;
   }
   
   /**
    * Set the Browse button for the destination file to enabled or disabled.
    * @param enabled Enable(true) or disable(false) the Browse button.
    */
   public void setBrowseDestFileButton(boolean enabled)
   {
      browseDestFileButton.setEnabled(enabled);
   }
   
   /**
    * Set the destination file text field to enabled or disabled.
    * @param enabled Enable(true) or disable(false) the destination file text field.
    */
   public void setdestFileTextField(boolean enabled)
   {
      destFileTextField.setEnabled(enabled);
   }
   
   @Override
   public String getBEWODMObjectName()
   {
      return cName;
   }
   
   /**
    * Sets the BEWODM object name
    * @param name
    */

   public void setBEWODMObjectName(String name)
   {
      // Updates only the stored name; the C name text field is left unchanged.
      cName = name;
   }

   @Override
   public String getBEWODMObjectJavaName()
   {
      return javaName;
   }

   @Override
   public String getBEWODMObjectAsmName()
   {
      return asmName;
   }
   
   @Override
   public String getBEWODMObjectTotalSize()
   {
      return totalSize;
   }
   
   @Override
   public String getBEWODMObjectComment()
   {
      return comment;
   }

   /**
    * Builds the object members from the rows of the members table
    * @return A vector of the object members in the table, or <code>null</code> if the table is empty
    */
   private Vector<BEWODMObjectMembers> createBEWODMObjectMembers()
   {
      // Stays null for an empty table, so callers see null rather than an empty vector.
      Vector<BEWODMObjectMembers> result = null;
      if (membersTable != null && membersTable.getItemCount() > 0)
      {
         result = new Vector<BEWODMObjectMembers>();
         TableItem[] tis = membersTable.getItems();
         for (int i = 0; i < tis.length; i++)
         {
            TableItem curTI = tis[i];
            if (curTI != null)
            {
               // The constructor takes name, type, description, repeat, length, so columns 2 and 1
               // are passed in that order.
               result.add(new BEWODMObjectMembers(curTI.getText(0), curTI.getText(2), curTI.getText(1), curTI.getText(3), curTI.getText(4)));
            }
         }
         return result;
      }
      else
      {
         return result;
      }
   }
   
   /**
    * Rebuilds the total size choices from members. Only int, short, unsignedint and unsignedshort
    * members are listed, in table order and matched ignoring case, after a blank first entry that
    * leaves the total size unset. The previous choice, or the renamed member's name, is put back
    * only if it is still listed. With no members, only the blank entry remains.
    */
   private void updateValidTotalSizeOptions(){
      
      String choice = totalSizeCombo.getText();
      
      // After a rename the combo text still holds the old name, which would no longer match any
      // member.
      if (renamed) {
         choice = renamedText;
         renamed = false;
      }
      boolean stillThere = false;
      
      // removeAll also drops the current choice, so the choice was read first.
      totalSizeCombo.removeAll();
      totalSizeCombo.add("");
      if (members != null) {
         for (int i=0; i<members.size(); i++) {
            if (members.elementAt(i).getType().equalsIgnoreCase("int") || members.elementAt(i).getType().equalsIgnoreCase("short") || members.elementAt(i).getType().equalsIgnoreCase("unsignedint") || members.elementAt(i).getType().equalsIgnoreCase("unsignedshort")) {
               if (members.elementAt(i).getName().equalsIgnoreCase(choice))
                  stillThere = true;
               totalSizeCombo.add(members.elementAt(i).getName(), totalSizeCombo.getItemCount());
            }
         }
         if (stillThere)
            totalSizeCombo.setText(choice);
      }
   }
   
   @Override
   public Vector<BEWODMObjectMembers> getBEWODMObjectMembers()
   {
      return members;
   }
   
   /**
    * Returns <code>true</code> if the object definition should be saved
    * @return <code>true</code> if the object definition is to be saved, <code>false</code> otherwise
    */
   public boolean isObjectDefinitionToBeSaved()
   {
      return saveObjectDefintion;
   }
   
}
