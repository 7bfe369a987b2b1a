package com.ibm.tpf.system.codecoverage.model;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.CancelAnalysisTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.DeleteTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.EditAnnotationsTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.MergeResultsTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.PerformSizeAnalysisTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.PerformSourceAnalysisTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.ShowAnalysisStatusTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.ViewResultsTimestampDirAction;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Adapter for elements of type <code>TPFCodeCoverageTimestampDirectory</code>. This contains an
 * object that represents a particular timestamp directory in the file system.
 * 
 */
public class TPFCodeCoverageTimestampDirectoryAdapter
   extends AbstractSystemViewAdapter
   implements ISystemRemoteElementAdapter

{
   /**
    * These ids are the keys that internalGetPropertyValue compares against; keep them in step with
    * the descriptors.
    */
   private static final String S_LAST_MODIFIED_PROP_KEY = "lastModified"; //$NON-NLS-1$
   private static final String S_LOCATION_PROP_KEY = "location"; //$NON-NLS-1$

   /**
    * Delete and merge are explicitly allowed on several selected directories at once.
    */
   public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup)
   {
      menu.add(menuGroup, new ViewResultsTimestampDirAction(parent));
      menu.add(menuGroup, new PerformSizeAnalysisTimestampDirAction(parent));
      menu.add(menuGroup, new PerformSourceAnalysisTimestampDirAction(parent));
      menu.add(menuGroup, new ShowAnalysisStatusTimestampDirAction(parent));
      menu.add(menuGroup, new CancelAnalysisTimestampDirAction(parent));
      DeleteTimestampDirAction deleteAction = new DeleteTimestampDirAction(parent);
      deleteAction.allowOnMultipleSelection(true);
      menu.add(menuGroup, deleteAction);
      menu.add(menuGroup, new EditAnnotationsTimestampDirAction(parent));
      MergeResultsTimestampDirAction mergeAction = new MergeResultsTimestampDirAction(parent);
      mergeAction.allowOnMultipleSelection(true);
      menu.add(menuGroup, mergeAction);
   }

   public String getText(Object element)
   {
      // Casts without checking, so element must be a TPFCodeCoverageTimestampDirectory.
      return ((TPFCodeCoverageTimestampDirectory)element).getTimestampDirDisplayName();
   }

   public String getAbsoluteName(Object element)
   {
      // Uses the raw directory name rather than the display name. It is unique only within its
      // session.
      return ((TPFCodeCoverageTimestampDirectory)element).getTimestampDirName();
   }

   /* (non-Javadoc)
    * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getPropertyDescriptors()
    */
   @Override
   public IPropertyDescriptor[] getPropertyDescriptors()
   {
      return super.getPropertyDescriptors();
   }

   /**
    * Defines the properties for a timestamp directory.
    * 
    * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#internalGetPropertyDescriptors()
    */
   protected IPropertyDescriptor[] internalGetPropertyDescriptors()
   {
      // The array size must equal the number of descriptors filled in below.
      IPropertyDescriptor[] result = new IPropertyDescriptor[2];

      result[0] = createSimplePropertyDescriptor(S_LAST_MODIFIED_PROP_KEY, ModelResources.TPFCodeCoverageTimestampDirectoryAdapter_prop_lastModified_key, ModelResources.TPFCodeCoverageTimestampDirectoryAdapter_prop_lastModified_desc);
      result[1] = createSimplePropertyDescriptor(S_LOCATION_PROP_KEY, ModelResources.TPFCodeCoverageTimestampDirectoryAdapter_prop_location_key, ModelResources.TPFCodeCoverageTimestampDirectoryAdapter_prop_location_desc);

      return result;
   }

   /**
    * Get the value of a property for the timestamp directory that is to be shown in a property
    * sheet. In this case, the property will be the time of last modification or the location of
    * the directory.
    * 
    * @param key identifies the property for which the value is to be returned. propertySourceInput
    *            identifies the element.
    * @return the property value
    * @see #getPropertyDescriptors
    * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#internalGetPropertyValue(Object)
    */
   public Object internalGetPropertyValue(Object key)
   {
      if (key instanceof String)
      {
         // Relies on propertySourceInput having been set, as the adapter factory does when
         // IPropertySource is requested. The cast assumes a timestamp directory.
         TPFCodeCoverageTimestampDirectory timestampDir = (TPFCodeCoverageTimestampDirectory)propertySourceInput;

         String keyString = (String)key;

         if (S_LAST_MODIFIED_PROP_KEY.equals(keyString))
         {
            // lastModified is in milliseconds since the epoch. It is formatted like the display
            // name: long date, medium time, default locale.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestampDir.getLastModified());
            Date d = cal.getTime();
            if (d != null)
            {
               DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
               return format.format(d);
            }
         }
         else if (S_LOCATION_PROP_KEY.equals(keyString))
         {
            // Builds the same path as TPFCodeCoverageTimestampDirectory.getFileInfo; keep the two
            // in step.
            String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(timestampDir.getParentSessionFilterString(),
                                                                                          timestampDir.getSessionName());
            return directory + "/" + timestampDir.getTimestampDirName();//$NON-NLS-1$
         }
      }

      // Unknown and non-String keys have no value.
      return null;
   }

   /**
    * Retrieves children of a particular timestamp directory element. Timestamp directories have no
    * children in this view, so this method simply returns null.
    * 
    * @return null, always.
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#getChildren(IAdaptable, IProgressMonitor)
    */

   public Object[] getChildren(IAdaptable element, IProgressMonitor monitor)
   {
      return null;
   }

   /**
    * Returns the appropriate icon for a timestamp directory.
    * 
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#getImageDescriptor(Object)
    */

   public ImageDescriptor getImageDescriptor(Object element)
   {
      // Uses the flag fixed at construction, so the icon only changes when a new directory object
      // is created.
      if (((TPFCodeCoverageTimestampDirectory)element).isMergedTimestamp())
      {
         return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_TIMESTAMP_DIR_MERGE"); //$NON-NLS-1$
      }
      return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_TIMESTAMP_DIR"); //$NON-NLS-1$
   }

   /**
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#getParent(Object).
    *      This is not yet supported for timestamp directory elements.
    * @return null always
    */
   public Object getParent(Object element)
   {
      return null;
   }

   /**
    * Returns the specific type of this timestamp directory. This is useful for context menu
    * customization.
    * 
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#getType(Object)
    */
   public String getType(Object element)
   {
      // Every timestamp directory reports the same type, which context menu contributions can
      // filter on.
      return ModelResources.TPFCodeCoverageTimestampDirectoryAdapter_type;
   }

   /**
    * @return false always
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#hasChildren(IAdaptable)
    */
   public boolean hasChildren(IAdaptable element)
   {
      return false;
   }

   /**
    * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getAbsoluteParentName(Object).
    *      Returns the session name that contains this timestamp directory.
    */
   public String getAbsoluteParentName(Object element)
   {
      return ((TPFCodeCoverageTimestampDirectory)element).getSessionName();
   }

   /**
    * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteParent(Object, IProgressMonitor).
    *      Returns null always, as the parent is not yet supported.
    */
   public Object getRemoteParent(Object element, IProgressMonitor monitor)
      throws Exception
   {
      return null;
   }

   /**
    * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteParentNamesInUse(Object, IProgressMonitor).
    *      Returns null always, as the parent is not yet supported.
    */
   public String[] getRemoteParentNamesInUse(Object element, IProgressMonitor monitor)
      throws Exception
   {
      return null;
   }

   /**
    * Handles a double click on the timestamp directory object in the Remote Systems view. This will
    * show the view results for that timestamp directory.
    * 
    * @return true if the element is a timestamp directory, otherwise the superclass's result.
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#handleDoubleClick(Object)
    */
   @Override
   public boolean handleDoubleClick(Object element)
   {
      if (element instanceof TPFCodeCoverageTimestampDirectory)
      {
         TPFCodeCoverageTimestampDirectory timestampDir = (TPFCodeCoverageTimestampDirectory)element;
         ViewResultsTimestampDirAction viewResultsAction = new ViewResultsTimestampDirAction(getShell());
         // Double-click opens results for this one directory, and returning true marks the event
         // as handled.
         viewResultsAction.runOnSelection(timestampDir);
         return true;
      }

      // Other element types get the superclass's default handling.
      return super.handleDoubleClick(element);
   }

   /**
    * Does nothing.
    * 
    * @return false always
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#refreshRemoteObject(Object, Object)
    */
   public boolean refreshRemoteObject(Object oldElement, Object newElement)
   {
      return false;
   }

   /**
    * @return null always
    * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteSubType(Object)
    */
   public String getRemoteSubType(Object element)
   {
      return null;
   }

   /**
    * Returns the type of this remote object.
    * 
    * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteType(Object).
    */
   public String getRemoteType(Object element)
   {
      // Identical to the type category below; the literal is not translated.
      return "TPF Code Coverage timestamp directory"; //$NON-NLS-1$
   }

   /**
    * Returns the type category of this remote object. This will be the same as its type.
    * 
    * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteTypeCategory(Object)
    */
   public String getRemoteTypeCategory(Object element)
   {
      return "TPF Code Coverage timestamp directory"; //$NON-NLS-1$
   }

   /**
    * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getSubSystemConfigurationId(Object)
    */
   public String getSubSystemConfigurationId(Object element)
   {
      // Must equal the id of the subsystem configuration these elements belong to.
      return "com.ibm.tpf.system.codecoverage.configuration"; //$NON-NLS-1$
   }

   /**
    * Returns whether this element can be renamed.
    * @return false always.
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#canRename(Object)
    */
   public boolean canRename(Object element)
   {
      return false;
   }

   /**
    * Returns if this element should be available for rename via a context menu item.
    * @return false always.
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#showRename(Object)
    */
   public boolean showRename(Object element)
   {
      return false;
   }

   /**
    * Returns whether this element can be deleted.
    * @return false always.
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#canDelete(Object)
    */
   public boolean canDelete(Object element)
   {
      // RSE's own delete stays disabled and hidden. Removal goes through the
      // DeleteTimestampDirAction added in addActions.
      return false;
   }

   /**
    * Returns if this element should be available for delete via a context menu item.
    * @return false always.
    * @see org.eclipse.rse.ui.view.ISystemViewElementAdapter#showDelete(Object)
    */
   public boolean showDelete(Object element)
   {
      return false;
   }
}
