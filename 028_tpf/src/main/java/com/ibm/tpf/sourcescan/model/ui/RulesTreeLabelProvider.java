/*
 * Supplies the icons, labels, colors and fonts for rows of the rules tree: categories, rules, rule
 * references, groups, preconditions and precondition roots. getImage and getText pick a base icon
 * and label from the element type. decorateImage and decorateText then add permission, language
 * and origin overlays, or locked and hidden suffixes, based on the instance that ModelManager
 * returns for the element. Overlay composites are built once for each base image and decorator
 * array and kept in a static table that every instance shares. DecoratorArrayKey supplies one key
 * per distinct array.
 */
package com.ibm.tpf.sourcescan.model.ui;

import com.ibm.tpf.core.util.TPFOverlayIconDescriptor;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObjectReference;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.IPreconditionParent;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.PluginRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;

import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class RulesTreeLabelProvider implements ILabelProvider, ILabelDecorator, IColorProvider,
      IFontProvider
{

   /**
    * Loaded once, when the class is initialized, and shared by every instance; getImage hands out
    * these same Image objects.
    */
   private static Image categoryImage = SourceScanModelPlugin.getDefault().getImage(
         "icons/obj16/category_obj.gif"); 
   private static Image groupImage = SourceScanModelPlugin.getDefault().getImage(
         "icons/obj16/search_obj.gif");
   private static final Image PRECONDITION_IMAGE = SourceScanModelPlugin.getDefault().getImage(
         "icons/obj16/precon_obj.gif");
   private static final Image PRECONDITION_ROOT_IMAGE = SourceScanModelPlugin.getDefault()
         .getImage("icons/obj16/root_obj.gif"); 
   /**
    * Kept as descriptors because they are only used as overlay corners passed to
    * getCompositeImage.
    */
   private static ImageDescriptor editableOverlayImage = SourceScanModelPlugin.getDefault()
         .getImageDescriptor("icons/ovr16/owner_ovr.gif"); 
   private static ImageDescriptor lockedOverlayImage = SourceScanModelPlugin.getDefault()
         .getImageDescriptor("icons/ovr16/locked_ovr.gif"); 

   // overlay images for rules shared between ui instances
   private static Hashtable<Image, Hashtable<DecoratorArrayKey, Image>> decoratedImages = new Hashtable<Image, Hashtable<DecoratorArrayKey, Image>>();

   /**
    * Suffixes that decorateText appends, read from the dialog resource bundle when the class
    * loads.
    */
   private static final String S_HIDDEN_DECORATOR_TEXT = DialogResources
         .getString("RulesTreeLabelProvider.hiddenItemDecoratorText"); 
   private static final String S_LOCKED_DECORATOR_TEXT = DialogResources
         .getString("RulesTreeLabelProvider.lockedItemDecoratorText"); 

   /**
    * Source of system colors; when it is null, getBackground and getForeground return null.
    */
   protected Display treeDisplay;
   /**
    * Used only by getFont, and only when both the filter and the tree are set, to bold labels that
    * match the filter.
    */
   private PatternFilter filter;
   private FilteredTree tree;

   /**
    * When true, getText shows rule IDs instead of names for rules and rule references.
    */
   private boolean hideRuleDescriptions = false;

   private boolean ruleBold = false;
   private boolean preconsBold = false;

   /**
    * Starts with no filter or tree, so getFont falls back to the system font unless a bold flag
    * applies.
    */
   public RulesTreeLabelProvider(Display display)
   {
      super();
      filter = null;
      tree = null;

      treeDisplay = display;
   }

   public void setFilter(PatternFilter filter)
   {
      this.filter = filter;
   }

   public void setTree(FilteredTree tree)
   {
      this.tree = tree;
   }

   public void setHideRuleDescriptions(boolean hideDescriptions)
   {
      hideRuleDescriptions = hideDescriptions;
   }

   public void setRuleBold(boolean ruleBold)
   {
      this.ruleBold = ruleBold;
   }

   public void setPreconsBold(boolean preconsBold)
   {
      this.preconsBold = preconsBold;
   }

   /**
    * Picks only the base icon; decorateImage adds the overlays afterwards. A model object of any
    * other type, or a non-model element that is not an IPreconditionParent, gets null.
    */
   public Image getImage(Object element)
   {
      Image image = null;

      if (element != null)
      {
         if (element instanceof ICodeScanModelObject)
         {
            if ((element instanceof CategoryModelObject)
                  || (element instanceof CategoryReferenceModelObject))

            {
               image = categoryImage;
            }
            else if ((element instanceof RuleModelObject) || (element instanceof RuleReferenceModelObject))
            {
               // get images for this item based on item type, but get the RuleModel Object
               // first, cause we have to display the current rule if this is a
               // reference...
               RuleModelObject rule = null;
               // A reference shows the icon of the rule it points to, so the reference and its
               // rule look alike.
               if (element instanceof RuleModelObject)
               {
                  rule = (RuleModelObject) element;
               }
               else if (element instanceof RuleReferenceModelObject)
               { // for a reference, use the referenced rule
                  RuleReferenceModelObject ref = (RuleReferenceModelObject) element;
                  if (ref.getRuleReference() != null)
                  {
                     rule = (ref.getRuleReference());
                  }
               }

               // A reference whose target rule is missing gets a placeholder icon rather than
               // failing.
               if (rule != null)
               {
                  image = (rule.getRuleImage()).getIcon();
               }
               else
               {
                  image = SourceScanPlugin.getDefault().getImage(
                        "icons/temp/unmscs_obj.gif"); //$NON-NLS-1$
               }
            }
            else if ((element instanceof GroupModelObject) || (element instanceof GroupModelObjectReference))
            {
               image = groupImage;
            }
            else if (element instanceof IDetectionPrecondition)
            {
               image = PRECONDITION_IMAGE;
            }
         }
         else if (element instanceof IPreconditionParent)
         {
            image = PRECONDITION_ROOT_IMAGE;
         }
      }

      return image;
   }

   /**
    * Works in two passes. When hideRuleDescriptions is set, rules and references try their rule ID
    * first. Any element still without text, including a rule whose ID is null, falls back to its
    * model name, or to toString for a precondition parent. Example: a rule named X with ID Y shows
    * Y while hiding is on, and X otherwise.
    */
   public String getText(Object element)
   {
      String text = null;

      if ((element != null) && (hideRuleDescriptions))
      {
         if (element instanceof RuleModelObject)
         {
            RuleModelObject curRule = (RuleModelObject) element;
            if ((curRule.getRule() != null) && (curRule.getRule().getID() != null))
            {
               text = curRule.getRule().getID();
            }
         }
         else if (element instanceof RuleReferenceModelObject)
         {
            RuleReferenceModelObject curRef = (RuleReferenceModelObject) element;
            if ((curRef.getRuleReference() != null) && (curRef.getRuleReference().getRule() != null)
                  && (curRef.getRuleReference().getRule().getID() != null))
            {
               text = curRef.getRuleReference().getRule().getID();
            }
         }
      }

      // if null, just get the label from the model object
      if ((text == null) && (element != null))
      {
         if (element instanceof ICodeScanModelObject)
         {
            text = ((ICodeScanModelObject) element).getName();
         }
         else if (element instanceof IPreconditionParent)
         {
            text = element.toString();
         }
      }

      return text;
   }

   /**
    * Listeners are not stored and isLabelProperty always returns false, so this provider never
    * tells viewers to refresh a label.
    */
   public void addListener(ILabelProviderListener listener)
   {
   }

   /**
    * Nothing is released here, because the icons and the cached composites are static and outlive
    * any single provider.
    */
   public void dispose()
   {
   }

   public boolean isLabelProperty(Object element, String property)
   {
      return false;
   }

   public void removeListener(ILabelProviderListener listener)
   {
   }

   /**
    * Gives other classes the shared group icon.
    */
   public static Image getGroupImage()
   {
      return groupImage;
   }

   /**
    * Builds the overlay array for a model object and returns the cached composite. Every model
    * object gets a permission overlay, editable or locked. A rule also gets its language overlay
    * when one is found, plus an overlay that tells plugin-created rules from template-created
    * ones. Non-model elements come back undecorated.
    */
   public Image decorateImage(Image image, Object element)
   {
      Image compositeImage = image;

      ImageDescriptor[] overlayImages = null;
      if (element instanceof ICodeScanModelObject)
      {
         // The checks below test this instance, not the element itself.
         ICodeScanModelObjectInstance instance = ModelManager
               .getInstanceFor((ICodeScanModelObject) element);

         // Decorate with an editable or a locked decorator
         ImageDescriptor permissionDecorator = null;
         if (SourceScanModelPersistenceFileManager.isObjectEditable(instance))
         {
            permissionDecorator = editableOverlayImage;
         }
         else
         {
            permissionDecorator = lockedOverlayImage;
         }

         // See if we must decorate with a language specific decorator
         if (instance instanceof RuleModelObject)
         {
            ImageDescriptor typeDecorator = null;
            ImageDescriptor pluginVsTemplateDecorator = null;
            RuleModelObject ruleModelObject = ((RuleModelObject) instance);
            if (ruleModelObject != null)
            {
               if (ruleModelObject.getRule() != null)
               {
                  ILanguageExtension languageInfo = LanguageExtensionManager
                        .getNamedLanguageExtension(ruleModelObject.getRule().getLanguageType());
                  if (languageInfo != null)
                  {
                     typeDecorator = languageInfo.getLanguageDecorator();
                  }
               }
               
               // distinguish the rules created by the plugin from those created by a template
               if ((ruleModelObject != null) && (ruleModelObject instanceof PluginRuleModelObject))
               {
                  pluginVsTemplateDecorator = SourceScanModelPlugin.getDefault()
                        .getImageDescriptor("icons/ovr16/plugin_crtd_ovr.gif"); 
               }
               else
               {
                  pluginVsTemplateDecorator = SourceScanModelPlugin.getDefault()
                        .getImageDescriptor("icons/ovr16/templ_crtd_ovr.gif"); 
               }
             
            }

            // Array order decides which overlay slot each decorator fills, and it is part of the
            // cache key. For example, an editable rule with a language decorator yields {editable,
            // language, origin}, while one without a language decorator yields {editable, origin}.
            if ((permissionDecorator != null) && (typeDecorator != null))
            {
               overlayImages = new ImageDescriptor[] { permissionDecorator, typeDecorator, pluginVsTemplateDecorator};
            }
            else if (permissionDecorator != null)
            {
               overlayImages = new ImageDescriptor[] { permissionDecorator, pluginVsTemplateDecorator};
            }
            else if (typeDecorator != null)
            {
               overlayImages = new ImageDescriptor[] { typeDecorator, pluginVsTemplateDecorator};
            }
            else
            {
               overlayImages = new ImageDescriptor[] { pluginVsTemplateDecorator};
            }
         }
         else
         { // all other model objects
            // Categories, groups and other model objects carry only the permission overlay.
            overlayImages = new ImageDescriptor[] { permissionDecorator };
         }
      }

      // Create Composite image
      if (overlayImages != null)
      {
         compositeImage = getCompositeImage(image, overlayImages);
      }

      return compositeImage;
   }

   /**
    * Appends the locked suffix when the instance is not editable, then the hidden suffix when it
    * is hidden, always in that order. A locked, hidden item named A reads A, a space, the locked
    * text, a space, the hidden text.
    */
   public String decorateText(String text, Object element)
   {
      String decoratedText = text;

      if (element instanceof ICodeScanModelObject)
      {
         ICodeScanModelObjectInstance instance = ModelManager
               .getInstanceFor((ICodeScanModelObject) element);

         // If not editable then decorate with the locked text
         if (!SourceScanModelPersistenceFileManager.isObjectEditable(instance))
         {
            decoratedText = decoratedText + " " + S_LOCKED_DECORATOR_TEXT; 
         }

         // If hidden then decorate with the hidden text
         if (instance.isHidden())
         {
            decoratedText = decoratedText + " " + S_HIDDEN_DECORATOR_TEXT; 
         }
      }
      return decoratedText;
   }

   public Color getBackground(Object element)
   {
      Color background = null;

      if (treeDisplay != null)
      {
         // The list background is used for every element alike.
         background = treeDisplay.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
      }

      return background;
   }

   /**
    * Hidden model objects are drawn gray and all other elements use the widget foreground. A null
    * element or a null display gives null, and JFace then uses the viewer's default color.
    */
   public Color getForeground(Object element)
   {
      Color foreground = null;

      if ((element != null) && (treeDisplay != null))
      {
         foreground = treeDisplay.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
         
         // Check 'hidden' state
         if (element instanceof ICodeScanModelObject)
         {
            ICodeScanModelObjectInstance instance = ModelManager
                  .getInstanceFor((ICodeScanModelObject) element);

            if (instance.isHidden())
            {
               foreground = treeDisplay.getSystemColor(SWT.COLOR_GRAY);
            }
         }
      }

      return foreground;
   }

   /**
    * Return a composite image with a single corner decoration by combining a base image with the 
    * decorator image.
    * @param baseImage is the base.
    * @param decorator is the overlay image.
    * @return a composite image
    */
   public static Image getCompositeImage(Image baseImage, ImageDescriptor decorator)
   {
      // Wraps the one decorator in an array so that it shares the cache with multi-decorator
      // calls. A null base or a null decorator returns the base unchanged.
      Image compositeImage = baseImage;
      
      if ((baseImage != null) && (decorator != null))
      {
         ImageDescriptor[] decorators = new ImageDescriptor[] 
                 {decorator};
         compositeImage = getCompositeImage(baseImage, decorators);
      }
            
      return compositeImage;
   }
   
   /**
    * Return a composite image containing one or more corner decorations (or none) by combining a 
    * base image with the 1+ decorator images that are passed in.
    * @param baseImage is the base.
    * @param decorators is the array of overlay images
    * @return a composite image
    */
   public static Image getCompositeImage(Image baseImage, ImageDescriptor[] decorators)
   {
      // Returns the base unchanged for a null base or a null or empty array. Otherwise the cache
      // has two levels: the base image, then the decorator key. getKeyFor returns the one stored
      // key for every array with equal elements in the same order, so repeat calls find the same
      // entry and each combination's composite is created only once.
      Image compositeImage = baseImage;
      
      if ((baseImage != null) && (decorators != null) && decorators.length > 0)
      {
         DecoratorArrayKey key = DecoratorArrayKey.getKeyFor(decorators);
         
         Hashtable<DecoratorArrayKey, Image> decoratedVersions = decoratedImages.get(baseImage);
         
         if (decoratedVersions != null)
         {
            compositeImage = decoratedVersions.get(key);
            
            if (compositeImage == null)
            {
               // The base has been seen before, but not with this combination, so the composite is
               // created and added to the existing inner table.
               compositeImage = new TPFOverlayIconDescriptor(
                     baseImage, getMultiDimensionalArray(decorators), 
                     new Point(16, 16)).createImage();
               
               decoratedVersions.put(key, compositeImage);
            }
         }
         else
         {
            // This is the first decoration of this base image, so the composite is created and its
            // inner table is started.
            compositeImage = new TPFOverlayIconDescriptor(baseImage, 
                  getMultiDimensionalArray(decorators), 
                  new Point(16, 16)).createImage();
            
            decoratedVersions = new Hashtable<DecoratorArrayKey, Image>();
            decoratedVersions.put(key, compositeImage);
            decoratedImages.put(baseImage, decoratedVersions);
         }
      }
            
      return compositeImage;
   }
   
   /**
    * Convert corner images from a one-dimensional array (which can be null) to a two-dimensional
    * array of one-dimensional arrays (which can be null).
    * 
    * @param individualCornerImages is the 1-dimensional array of images for each corner (can be
    * null if no corner decorations).
    * @return a two-dimensional array of one-dimensional array of images for each corner (can be
    * null if no corner decorations).
    */
   private static ImageDescriptor[] [] getMultiDimensionalArray(
         ImageDescriptor[] individualCornerImages) 
   {
      // Each decorator becomes its own one-element row, so {a, b} turns into {{a}, {b}}; a null
      // input gives null.
      ImageDescriptor[] [] cornerImageArray = null;
      
      if (individualCornerImages != null)
      {
         cornerImageArray = 
            new ImageDescriptor[individualCornerImages.length][];
         
         for (int i = 0; i < individualCornerImages.length; i++)
         {
            cornerImageArray[i] = new ImageDescriptor[] 
                  {individualCornerImages[i]};
         }
         
         return cornerImageArray;
      }
      
      return cornerImageArray;
   }
   
   
   /**
    * The rules are checked in order: bold for rules when ruleBold is set, then bold for
    * preconditions when preconsBold is set. Next comes the FilteredTree match font once both the
    * tree and the filter are set, and otherwise the system font.
    */
   public Font getFont(Object element)
   {

      if (ruleBold && element instanceof RuleModelObject)
      {
         return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
      }
      else if (preconsBold && element instanceof IDetectionPrecondition)
      {
         return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
      }
      else if (tree != null && filter != null)
      {
         return FilteredTree.getBoldFont(element, tree, filter);
      }
      else
      {
         // Display.getCurrent returns null off the UI thread, so this branch must run on the UI
         // thread.
         return Display.getCurrent().getSystemFont();
      }

   }
}
