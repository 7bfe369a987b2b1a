package com.ibm.tpf.sourcescan.model.ui;

import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;

import org.eclipse.swt.widgets.Display;

/**
 * Marks groups that contain the category passed in, for use in the scan rules tree.
 */
public class ScanRulesTreeLabelProvider extends RulesTreeLabelProvider
{
   private CategoryModelObject parentCategory;
   private static final String S_PARENT_CATEGORY_DECORATOR_TEXT = DialogResources
      .getString("ScanRulesTreeLabelProvider.parentCategoryDecoratorText"); 

   public ScanRulesTreeLabelProvider(Display display, CategoryModelObject parentCategory)
   {
      super(display);
      this.parentCategory = parentCategory;
   }

   /**
    * add a String indicating if this group contains the current category
    */
   public String decorateText(String text, Object element)
   {
      String decoratedText = text;
     
      // If this group has the current category, then add a decorator to indicate it
      if (element instanceof GroupModelObject)
      {
         GroupModelObject group = (GroupModelObject) element;
         if (group.containsCategory(parentCategory))
         {
            decoratedText = decoratedText + " " + S_PARENT_CATEGORY_DECORATOR_TEXT; 
         }
      }
      return decoratedText;
   }

}
