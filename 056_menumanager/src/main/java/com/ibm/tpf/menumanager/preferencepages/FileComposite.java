/*
 * Shows the menu files known to MenuAccessInterface in a read-only combo, with an icon label for
 * the selected file's type and Import and Remove buttons below. The combo's items are built from
 * the file_objects vector after sorting it, so combo index i and vector index i name the same
 * FileObject, and most methods rely on that. Changing the selection updates filename and sends
 * SWT.Activate to the icon label and the Remove button, whose listeners recompute the image and
 * the enabled state. Removing a file deletes its menus and actions from the interface's shared
 * maps, strips references to them from the other files' trees, and then drops the file from the
 * user configuration XML. Importing runs a wizard and adds each accepted file through
 * writeToConfig. createContents must run before any method that touches the widgets.
 */
package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.maineditor.MainEditorResources;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.menuinterface.NameAndFileObject;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.OverrideItem;
import com.ibm.tpf.menumanager.wizards.general.ImportWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DoubleMessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Used as a single shared instance, so the file list and the two icons are loaded once and the
 * widgets are rebuilt on each createContents call.
 */
public class FileComposite
{
  /**
   * Lazily created by getInstance and kept for the life of the class.
   */
  static FileComposite composite;
  /**
   * Read-only combo whose item i shows the storage string of file_objects element i.
   */
  Combo fileNames;
  Button deleteFile;
  static IPreferenceStore prefstore =
      MenuManagerPlugin.getDefault().getPreferenceStore();

  static MenuAccessInterface iface = MenuAccessInterface.getInstance();
  static Image containermenuimage = null;
  static Image filemenuimage = null;
  Label menuType;
  /**
   * FileObject entries, sorted in place by setFileNames; the combo's selection index is used
   * directly as an index into this vector.
   */
  private Vector file_objects;
  /**
   * Path of the file last selected in the combo; the Remove handler uses it as the key for the
   * file's tree, actions and configuration entry. It is not cleared when the selection is lost.
   */
  StorableConnectionPath filename;
  Supports support = new Supports();
  private Button importFile;
  private Composite comp;

  /**
   * Creates the two icons shared by all callers and loads the current file objects from the menu
   * interface.
   */
  private FileComposite()
  {   
    ImageRepository repos = ImageRepository.getInstance();
    containermenuimage = repos.getImageDescriptor("obj16/mpr_misc.gif").createImage();
    filemenuimage = repos.getImageDescriptor("obj16/mfil_misc.gif").createImage();
    file_objects = MenuAccessInterface.getInstance().getFileObjects(3);
  }

  /**
   * The first call builds the instance and every later call returns that same object.
   */
  public static FileComposite getInstance()
  {
    if (composite == null)
    {
      composite = new FileComposite();
    }

    return composite;
  }

  /**
   * Builds a three-column grid that spans two columns of the parent: a title label across the
   * whole row, then the type icon, the combo and the button panel.
   */
  public Composite createContents(Composite parent)
  {
    comp = new Composite(parent, SWT.NONE);
    GridData grid_data = new GridData();
    grid_data.horizontalSpan = 2;
    comp.setLayoutData(grid_data);
    comp.setLayout(new GridLayout(3, false));
        
    MenuManagerPlugin.writeTrace(getClass().getName(),
    "Entering createTopLeftComposite() in MenuEditor", 300, Thread.currentThread());

    Label menuFiles = new Label(comp, SWT.NONE);
    menuFiles.setText(MainEditorResources.getString("MenuEditor.MENUFILE_LABEL"));

    grid_data = new GridData();
    grid_data.horizontalSpan = 3;
    menuFiles.setLayoutData(grid_data);

    menuType = CommonControls.createLabel(comp, "");
    menuType.setImage(containermenuimage);
    menuType.setToolTipText(MainEditorResources.getString("MenuEditor.IMG_LABEL"));
    // A type of 1 shows the container icon and a type of 2 shows the file icon; any other value
    // leaves the icon and tooltip as they were.
    menuType.addListener(SWT.Activate, new Listener()
    {
      public void handleEvent(Event e)
      {
        if (getType() == 1)
        {
          menuType.setImage(containermenuimage);
          menuType.setToolTipText(MainEditorResources.getString("MenuEditor.IMG_LABEL"));
        }
        else if (getType() == 2)
        {
          menuType.setImage(filemenuimage);
          menuType.setToolTipText(MainEditorResources.getString("MenuEditor.IMG_LABEL2"));
        }
      }   
    });

    fileNames = CommonControls.createCombo(comp, true/*Read_only*/);
    ( (GridData)fileNames.getLayoutData()).widthHint = 200;
    fileNames.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        // With no selection, filename keeps its previous value.
        if (getSelection() != -1)
        {
          filename = getSelectedFile();
        }
        // Keeps the icon and the Remove button's enabled state in step with the new selection.
        menuType.notifyListeners(SWT.Activate, new Event());
        deleteFile.notifyListeners(SWT.Activate, new Event());
      }
    });
    
    // show a tooltip in case the text of the combo is not fully shown
    fileNames.addMouseTrackListener(new MouseTrackAdapter()
    {
      public void mouseHover(MouseEvent e)
      {
        if (getSelection() != -1)
        {
          fileNames.setToolTipText(fileNames.getText());
        }
      }
    });

    // The buttons must exist before setFileNames, because that method sends Activate to
    // deleteFile.
    createButtonComposite();
    setFileNames();
    
    if (fileNames.getItemCount() > 0)
    {
      filename = getSelectedFile();
    }
    else 
    {
      // An empty list leaves filename null and the Remove button disabled.
      deleteFile.setEnabled(false);
    }
    return comp;
  }

  /**
   * Create the buttons "Import" and "Remove".
   */
  private void createButtonComposite()
  {
    Composite buttonComp = new Composite(comp, SWT.NONE);

    GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
    buttonComp.setLayoutData(grid_data);
    buttonComp.setLayout(new GridLayout(3, false));

    importFile = CommonControls.createPushButton(buttonComp, MainEditorResources.getString("FileComposite.7")); //$NON-NLS-1$

    importFile.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        importResourceAction();
      }
    });
    File config = new File(ConfigurationFileUtility.getDefaultUserConfigFile());
    // Import is allowed when the user configuration file exists and is writable, or when it does
    // not exist yet and its folder is writable, so that it can be created.
    importFile.setEnabled(
        (!config.exists() && config.getParentFile().canWrite()) || (config.exists() && config.canWrite()));

    deleteFile = CommonControls.createPushButton(buttonComp, MainEditorResources.getString("MenuEditor.DELETEFILE_BUTTON_LABEL2")); //$NON-NLS-1$
    deleteFile.setToolTipText(MainEditorResources.getString("MenuEditor.DELETEFILE_BUTTON_LABEL")); //$NON-NLS-1$

    deleteFile.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // A temporary shell carries the help context for the dialog and is disposed as soon as the
        // dialog closes.
        Shell shell = new Shell();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonResources.getHelpResourceString("removefile"));

        DoubleMessageDialog dlg = new DoubleMessageDialog(shell, MainEditorResources.getString("FileComposite.9"), null, 
            MainEditorResources.getString("FileComposite.10"), MessageDialog.QUESTION, //$NON-NLS-1$
            new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0, MainEditorResources.getString("FileComposite.10a")); //$NON-NLS-1$

        int result = dlg.open();
        shell.dispose();
        // The buttons are Yes, No and Cancel, so open returns 0, 1 or 2. Only Yes (0) and No (1)
        // carry out the removal, and Cancel or any other value does nothing.
        if (result >= 0 && result <= 1)
        {
          try
          {
            // The file's tree root holds the file's top-level menus as children. Any exception in
            // this block is swallowed, so the action cleanup below still runs.
            MenuItem item = (MenuItem) iface.getFileToTreeMap().get(filename);

            if (item != null)
            {
              Vector list = item.getChildren();
              //the reference to the dir menu should also be removed
              for (int i = 0; i < list.size(); i++)
              {
                // The menu is looked up before it is unmapped so that its name and file name can
                // form the NameAndFileObject key.
                MenuItem temp = iface.getMenu(((MenuItem) list.elementAt(i)).getId());

                removeReference(((MenuItem) list.elementAt(i)).getId());
                // delete the menu from the IdToMenuMap and NameToMenuMap
                NameAndFileObject to_remove_key = new NameAndFileObject(
                    temp.getName(), temp.getFileName());
                iface.getNameToMenuMap().remove(to_remove_key);
                iface.getIdToMenuMap()
                    .remove(((MenuItem) list.elementAt(i)).getId());
              }
            }
          }
          catch (Exception e1)
          {}

          // The vector alternates id and item, so the loop steps by two. For example, size 4
          // visits i=0 and i=2, and an empty vector gives a bound of -2 and no passes.
          Vector children = getActionsInFile(filename);
          for (int i = 0; i <= children.size() - 2; i = i + 2)
          {
            String temp = (String) children.elementAt(i);

            removeActionReference(temp);
            removeOverrideReference(temp);
            // The type of the item in the pair decides which id map held it: plain actions are in
            // one map and complex remote actions in the other.
            if (children.elementAt(i + 1) instanceof ActionItem)
            {
              iface.getIdToActionMap().remove(temp);
            }
            else
            {
              iface.getIdToComplexAction().remove(temp);
            }
            iface.getIdToActionTypeMap().remove(temp);
          }
          iface.initIdToOverridenId(); //reset the map.
          // "Yes" also deletes the file itself when committing
          if (result == 0)
          {
            iface.addFileForDeletion(filename);
          }// if the file has to be deleted
          // remove file from the name and tree maps
          Utility.removeFileFromNameMap(filename);

          Utility.removeFromTreeMap(filename);
                  
          // removeFromConfig removes whatever the combo has selected, so it must run while the
          // selection still points at this file. The reference cleanup above also reads that
          // selection.
          removeFromConfig();

          if (fileNames.getItemCount() == 0)
          {
            deleteFile.setEnabled(false);
          }
          else
          {
            // After a removal, the first remaining file is selected and the icon and the Remove
            // button are refreshed to match it.
            fileNames.select(0);
            menuType.notifyListeners(SWT.Activate, new Event());
            deleteFile.notifyListeners(SWT.Activate, new Event());
          }
        }// if yes or no is pressed
      }
    });//deletefile.addSelectionListener()

    // Recomputes whether Remove may be pressed for the current selection each time Activate is
    // sent.
    deleteFile.addListener(SWT.Activate, new Listener()
     {
       public void handleEvent(final Event event)
       {
         if(file_objects.size()==0) //no file to delete
         {
           deleteFile.setEnabled(false);
           return;
         }
          if (getSelection() != -1)
          {
            // The selected file's base item, used to test whether the file itself can be written.
            ISupportedBaseItem check = ((FileObject)file_objects.elementAt(getSelection())).getFile();
            File config = new File(ConfigurationFileUtility.getDefaultUserConfigFile());
            /*
            * if the config file exists and the user has no write access
            * or the config file doesn't exist and the user can't write in that location
            * disable the Remove button
            */
            if (!(config.exists() && !config.canWrite()) && !(!config.exists()&& !config.getParentFile().canWrite())
              && (check.exists()==false || check.canWrite())
              && ((FileObject)file_objects.elementAt(getSelection())).getAllowRemove())
            {
              deleteFile.setEnabled(true);
            }
            else
            {
              deleteFile.setEnabled(false);
            }
          }
       }
     });//deleteFile.addListener()
  }

  /**
   * Walks every plain action and removes any override entry that findOverride matches for the
   * given id. Complex remote actions are not visited.
   */
  final void removeOverrideReference(String id)
  {
    Iterator iter = iface.getIdToActionMap().keySet().iterator();
    ActionItem temp;
    OverrideItem item;
    while (iter.hasNext())
    {
      temp = (ActionItem) iface.getIdToActionMap().get(iter.next());
      item = iface.findOverride(temp, id);
      if (item != null)
      {
        temp.override.remove(item);
      }
    }
  }

  public void addFileNamesListener(ModifyListener listener)
  {
    fileNames.addModifyListener(listener);
  }

  public void removeFileNamesListener(ModifyListener listener)
  {
    fileNames.removeModifyListener(listener);
  }

  /**
   * Reloads the file list from the interface, rebuilds the combo in sorted order (which selects
   * the first file) and syncs filename with that selection.
   */
  public void resetSelection()
  {
    file_objects =
        MenuAccessInterface.getInstance().getFileObjects(3);
    fileNames.removeAll();
    setFileNames();
    if (getSelection() != -1)
    {
      filename = getSelectedFile();
    }
  }

  /**
   * Marks the selected file's FileObject dirty. It does nothing when nothing is selected.
   */
  public void setDirty()
  {
    if (getSelection() != -1)
    {
      ( (FileObject) file_objects.elementAt(getSelection())).setDirty(true);
    }
  }

  public int getSelection()
  {
    return fileNames.getSelectionIndex();
  }

  /**
   * Sorting file_objects before adding the items is what keeps combo indices and vector indices
   * aligned. This method only appends, so callers clear the combo first; createContents calls it
   * on a new, empty combo.
   */
  public void setFileNames()
  {
    Collections.sort(file_objects);
    for (int i = 0; i < file_objects.size(); i++)
    {
      fileNames.add( ( (FileObject) file_objects.elementAt(i)).getFilename().getStorageString());
    }
    if (fileNames.getItemCount() > 0)
    {
      fileNames.select(0);
      menuType.notifyListeners(SWT.Activate, new Event());
      deleteFile.notifyListeners(SWT.Activate, new Event());
    }
  }

  /**
   * Adds a file entry, using the given FileObject or a new one built from file_location, with type
   * select. The entry goes into the list and into the configuration XML, and the combo is then
   * rebuilt. The new file is selected if changeFile is set; otherwise the previous selection is
   * restored. Finally the configuration is marked dirty and the icon and Remove button are
   * refreshed.
   */
  public void writeToConfig(StorableConnectionPath file_location, int select, boolean changeFile, FileObject file)
  {
    Element root = ConfigurationFileUtility.getDefaultUserConfigurationRoot();
    Document rootDoc = root.getOwnerDocument();
    
    FileObject object = file;
    if (object==null)
    object = new FileObject(file_location);
    object.setType(select);
    file_objects.add(object);
    
    ConfigurationFileUtility.addElementForFile(rootDoc, root, object);
    // Captured before the combo is cleared, because removeAll drops the selection.
    StorableConnectionPath old_file = getSelectedFile();

    fileNames.removeAll();
    setFileNames();
    
    if (changeFile)
    {      
      // The index is looked up after the rebuild, because the sort in setFileNames may have moved
      // entries.
      fileNames.select(getIndex(object.getFilename()));
    }
    else
    {
      fileNames.select(getIndex(old_file));
    }
    iface.setConfigurationFileDirty();
    deleteFile.notifyListeners(SWT.Activate, new Event());
    menuType.notifyListeners(SWT.Activate, new Event());

  }
  
  /**
   * Linear search by path equality that returns the first matching index. It returns -1 when the
   * list is null, when no entry matches, or when val matches nothing; null entries and null paths
   * are skipped.
   */
  public int getIndex(StorableConnectionPath val)
  {
    int found_index = -1;
    FileObject next_to_check;
    StorableConnectionPath next_path;
    
    for (int i=0; (file_objects!=null && i<file_objects.size()); i++)
    {
      next_to_check = (FileObject) file_objects.elementAt(i);
      if (next_to_check==null) continue;
      next_path = next_to_check.getFilename();
      if (next_path==null) continue;
      if (next_path.equals(val))
      {
        found_index = i;
        break;
      }   
    }
    return found_index;
  }

  /**
   * Requires a selection, because the selected index picks the FileObject to remove. That object
   * is queued for removal in the interface, dropped from the vector by index and from the combo by
   * its text, and its element is removed from the configuration root.
   */
  public void removeFromConfig()
  {
    Element root = ConfigurationFileUtility.getDefaultUserConfigurationRoot();
    String value = fileNames.getText();
    FileObject fileBeingRemoved = (FileObject) file_objects.elementAt(fileNames.getSelectionIndex());
    iface.addFileForRemoval(fileBeingRemoved);
    file_objects.remove(fileNames.getSelectionIndex());
    fileNames.remove(value);
  
    ConfigurationFileUtility.removeFileFromElement(root, fileBeingRemoved);
  }

  /**
   * Compares each stored path with fileName using ConnectionPath equality. A null fileName or no
   * match returns false.
   */
  public boolean fileExists(StorableConnectionPath fileName)
  {
    if (fileName!=null)
    {
      for (int i = 0; i < file_objects.size(); i++)
      {
        if ( ( (ConnectionPath)( (FileObject) file_objects.elementAt(i)).getFilename()).equals(fileName))
        {       
          return true;
        }
      }
      return false;
    }
    else
    {
      return false;
    }
  }

  /**
   * Returns a flat vector of id and item pairs for every plain action, then every complex remote
   * action, whose file equals filename. For example, one action a1 and one complex action c1 in
   * the file give [a1, its ActionItem, c1, its ComplexRemoteAction]. A null filename gives an
   * empty vector.
   */
  public Vector getActionsInFile(StorableConnectionPath filename)
  {
    Vector v = new Vector();
    if (filename!=null)
    {
      String curid;
      ActionItem item;
      
      Iterator iter = iface.getIdToActionMap().keySet().iterator();
      while (iter.hasNext())
      {
        curid = (String)iter.next();
        item = (ActionItem) iface.getIdToActionMap().get(curid);
        if((item != null) && (((ConnectionPath)item.filename).equals(filename)))
        {
          v.add(curid);
          v.add(item);
        }
      }
    
      ComplexRemoteAction cripItem;
      iter = iface.getIdToComplexAction().keySet().iterator();
      while (iter.hasNext())
      {
        curid = (String)iter.next();
        cripItem = (ComplexRemoteAction) iface.getIdToComplexAction().get(curid);
        if((cripItem != null) && (((ConnectionPath)cripItem.getFilename()).equals(filename)))
        {
          v.add(curid);
          v.add(cripItem);
        }
      }
    
    }
    return v;
  }

  /**
   * The menu with this id exists at some level. We remove this reference (
   * corresponding menuref) from all files---remove the node (could be at any
   * level in the tree) from all the trees.
   * 
   * @param id
   *          :id of the menu which was removed.
   */
  public void removeReference(String id)
  {
    for (int i = 0; i < fileNames.getItemCount(); i++)
    {
      try
      {
        // Only files whose type matches the selected file's type are rebuilt. A failure for one
        // file, such as a file with no tree in the map, is swallowed and the loop moves on to the
        // next file.
        int type1 = ((FileObject) file_objects.elementAt(fileNames
            .getSelectionIndex())).getType();
        int type2 = ( (FileObject) file_objects.elementAt(i)).getType();
        if (type1 == type2)// only remove menurefs from files which are
        // of the same origin
        {
          MenuItem root = new MenuItem();
          StorableConnectionPath filename = getPathForIndex(i);
          setTreeforGivenFile(root, filename, id);
        }
      }
      catch (Exception e)
      {
        // do nothing
      }

    }
  }

  /**
   * Returns the storage path for given index of combobox
   * 
   * Returns null if no file name found for index
   * @param i
   * @return file_name
   */
  private StorableConnectionPath getPathForIndex(int i)
  {
    StorableConnectionPath result = null;
    // the index may be beyond the list of files
    if (file_objects != null && file_objects.size() > i)
    {
      Object o = file_objects.elementAt(i);
      if (o instanceof FileObject)
      {
        FileObject file_obj = (FileObject) o;
        result = file_obj.getFilename();
      }
    }
    return result;
  }

  /**
   * Takes a root menu item and creates a new tree by going through the
   * MenuItems of the current tree and remapping to the FileToMenuMap. Creates a
   * new tree with the menu which has the id as id removed. This method removes
   * the corresponding menuref from the list of whereIncluded from the menu.
   * 
   * @param root
   * @param filename
   * @param id
   */
  private void setTreeforGivenFile(MenuItem root, StorableConnectionPath filename, String id)
  {
    HashMap fileToTree = iface.getFileToTreeMap();
    MenuItem item;
    MenuItem t;
    // Requires that filename already has a tree in the map; otherwise this line throws a
    // NullPointerException, which removeReference catches.
    Vector child = ( (MenuItem) fileToTree.get(filename)).getChildren();
    for (int i = 0; i < child.size(); i++)
    {
      item = (MenuItem) child.elementAt(i);
      // Skips only a top-level menu with the removed id. Every other child is copied into a new
      // node under root, and its subtree is copied by createTree2 with the same id.
      if (!item.isTopLevelMenu() //not top level menu
          || !item.getId().equals(id)) //or not id being removed
      {
        t = new MenuItem();
        t.setName(item.getName());
        t.setData("includedas", item.getData("includedas"));
        t.setParent(root);
        t.setData("type", "menu");
        t.setFileName(item.getFileName());
        t.setId(item.getId());
        root.addChild(t);
        support.createTree2(t, item, id);
      }

    }
    
    // remap the created tree
    fileToTree.put(filename, root);
  }

  /**
   * @param id
   *          :id of the action being removed
   */
  public void removeActionReference(String id)
  {
    StorableConnectionPath filename;

    // go through the list of files and remove the action from each tree
    for (int i = 0; i < fileNames.getItemCount(); i++)
    {
      filename = getPathForIndex(i);
      MenuItem item;
      if ((item = (MenuItem) iface.getFileToTreeMap().get(filename)) != null)
      {
        Vector children = item.getChildren();
        removeActionReferenceHelper(children, id);
      }
    }

  }

  private void removeActionReferenceHelper(Vector children, String id)
  {
    // The children are copied into an array first, because removeChild changes the children vector
    // while this loop runs.
    MenuItem[] list = new MenuItem[children.size()];
    for (int i = 0; i < list.length; i++)
    {
      list[i] = (MenuItem) children.elementAt(i);
    }

    for (int i = 0; i < list.length; i++)
    {
      if (list[i].getId().equals(id))
      {
        // Once a node is detached, its subtree is not searched further. The FileObject that owns
        // the node is marked dirty so that the file is written again on save.
        list[i].getParent().removeChild(list[i]);
        list[i].setParent(null);
        ( (FileObject) file_objects.elementAt(getIndex(list[i].getFileName()))).setDirty(true);
      }
      else
      {
        removeActionReferenceHelper(list[i].getChildren(), id);
      }
    }
  }

  /**
   * A file already in the list is selected only when changeFile is true. An unknown file is added
   * through writeToConfig with type t. A known file with changeFile false is left as it is.
   */
  public void changeSelectedFile(StorableConnectionPath file, int t, boolean changeFile)
  {
    int i = getIndex(file);
    if (i != -1 && changeFile)
    {
      fileNames.select(i);
    }
    else if (i == -1)
    {
      writeToConfig(file, t, changeFile, null);
    }
  }

  public void setSelection(StorableConnectionPath selection)
  {
    // A path not in the list gives an index of -1.
    fileNames.select(getIndex(selection));
  }

  /**
   * Returns null when nothing is selected.
   */
  public StorableConnectionPath getSelectedFile()
  {
    StorableConnectionPath selected_file = null;
    FileObject selected_file_object = getSelectedFileObject();
    if (selected_file_object!=null)
    {
      selected_file = selected_file_object.getFilename();
    }
    return selected_file;
  }
  
  public FileObject getSelectedFileObject()
  {
    // Returns null when the combo is empty or has no selection.
    FileObject selected_file = null;
    if (fileNames.getItemCount()>0 && getSelection()!=-1)
    {
      int selection_index = getSelection();
      if (selection_index>=0 && selection_index<=file_objects.size())
      {
        selected_file = (FileObject) file_objects.elementAt(selection_index);
      }
    }
    return selected_file;
  }
  
  /**
   * Falls back to 1, the container icon's type, when nothing is selected.
   */
  public int getType()
  {
    if (getSelection() != -1)
    {
      return ( (FileObject) file_objects.get(getSelection())).getType();
    }

    return 1;
  }

  /**
   * Returns null when nothing is selected.
   */
  public ISupportedBaseItem getFile()
  {
    if (getSelection() != -1)
    {
      return ( (FileObject) file_objects.get(getSelection())).getFile();
    }
    else
    {
      return null;
    }
  }
  
  public void setDirty(StorableConnectionPath filename)
  {
    // The path must be in the list; otherwise getIndex returns -1 and elementAt throws.
    FileObject current_fo = (FileObject) file_objects.elementAt(getIndex(filename)); 
    current_fo.setDirty(true);
  }
  
  /**
   * Runs the import wizard and handles each chosen path in turn. A path whose addNewFileToMaps
   * call throws is reported in a dialog and skipped. A successful path refreshes the id-to-menu
   * map and is written to the configuration as the selected file. The method returns true if at
   * least one file was imported, and false on Cancel.
   */
  public boolean importResourceAction()
  {
    boolean result = false;
    
    ImportWizard wiz = new ImportWizard();
    WizardDialog dlg = new WizardDialog(fileNames.getShell(), wiz);
    dlg.create();
    if (dlg.open() != Window.CANCEL)
    {
      // get the selection
      int select = wiz.getSelection();

      // get file name
      StorableConnectionPath[] s = wiz.getFile();
      for (int i = 0; i < s.length; i++)
      {
        // add file to the map between name and list of objects in map
        FileObject imported_file = new FileObject(s[i]);
        boolean success = false;
        try
        {
          success = iface.addNewFileToMaps(fileNames.getShell(), imported_file, false);
        }
        catch (Exception e)
        {
          MessageDialog.openInformation(fileNames.getShell(), "Import Error", e.getLocalizedMessage()); //$NON-NLS-1$
        }

        // finally add to combo and set in config file
        if (success)
        {
          iface.addIdToMenuMap();// add id to menu to map
          
          // add entry to configuration file
          writeToConfig(s[i], select, true, imported_file);
          result = true;
        }
      }
    }
    return result;
  }
  
  public void doForcedSave()
  {
    //set all the files to be dirty and now perform save in order to 
    //write the contents of all files to the configuration file.
    for (int i=0; i<file_objects.size(); i++)
    {
      ( (FileObject) file_objects.elementAt(i)).setDirty(true);
    }
    try
    {
      // Because every file is now dirty, the save writes the contents of all of them. A write
      // failure is shown in a dialog on a temporary shell, which is then disposed.
      iface.save();
    }
    catch (IOException e)
    {
      Shell shell = new Shell();
      MessageDialog.openInformation(shell, "Write Error", e.getLocalizedMessage());
      shell.dispose();
    }
  }
  
  /**
   * Returns true if the selected ISupportedBaseItem is read only
   * 
   * Otherwise, false
   * @return read_only
   */
  public boolean isReadOnly()
  {
    boolean read_only = false;
    FileObject current_selection = getSelectedFileObject();
    if (current_selection!=null)
    {
      read_only = isReadOnly(current_selection.getFile());
    }
    return read_only;
  }
  
  /**
   * Returns true if the given ISupportedBaseItem is read only
   * 
   * Otherwise, false
   * @param base_file the item to check
   * @return read_only
   */
  private boolean isReadOnly(ISupportedBaseItem base_file)
  {
    // A null item counts as writable. A missing file is judged by whether its parent folder can be
    // written, and an existing file by its own canWrite.
    boolean read_only = false;
    if (base_file!=null)
    {
      if (!base_file.exists())
      {
        // In this case, check whether the parent is writable
        if (!base_file.getParent().canWrite())
        {
          //cannot create file in this directory
          read_only = true;
        }
        else
        {
          read_only = false;
        }
      }
      else
      {
        // Otherwise, just use this file's file system's can write method
        read_only = !base_file.canWrite();       
      }
    } 
    return read_only;
  }

  /**
   * Returns true if the destination file or file location is not writable
   * 
   * @param f
   * @return read_only
   */
  public boolean isReadOnly(StorableConnectionPath f)
  {
    boolean read_only = false;    
    // The located base item is passed to the helper above, so a null result reads as not
    // read-only.
    LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(f, false, false);
    ISupportedBaseItem base_item = find_result.getResult();
    read_only = isReadOnly(base_item);
    return read_only;
  }
  
  /**
   * Disposes the two icons shared through the static fields.
   */
  protected void finalize() throws Throwable
  {
    containermenuimage.dispose();
    filemenuimage.dispose();
    super.finalize();
  }
}
