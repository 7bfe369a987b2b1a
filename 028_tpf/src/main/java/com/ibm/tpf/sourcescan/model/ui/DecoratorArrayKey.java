package com.ibm.tpf.sourcescan.model.ui;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * 
 * This class is responsible for keeping a hashtable key array of decorator image descriptors
 * so that we can keep from creating duplicate decorated images
 */
class DecoratorArrayKey
{
   ImageDescriptor[] decorators;
   /**
    * Every distinct decorator array ever requested stays in this list for the life of the class.
    * Keys are interned here so that equal arrays share one instance. Hashtable lookups depend on
    * that, because hashCode is inherited from Object.
    */
   private static Vector<DecoratorArrayKey> previousKeys = new Vector<DecoratorArrayKey>();
      
   private DecoratorArrayKey(ImageDescriptor[] decorators)
   {
      this.decorators = decorators;
   }
   
   /**
    * Gets a DecoratorArrayKey instance wrapped around the specified array of decorators.
    * 
    * This method does not guarantee that a new object will be created.  It will 
    * look for previously created DecoratorArrayKey objects with the same 
    * decorators in them. 
    * 
    * @param decorators the decorators to use for this key
    * 
    * @return the DecoratorArrayKey with the specified decorators
    */
   public static DecoratorArrayKey getKeyFor(ImageDescriptor[] decorators)
   {
      DecoratorArrayKey key = null;

      // This is a linear scan, so each lookup costs one array comparison per key created so far.
      for (int i = 0; i < previousKeys.size(); i++)
      {
         if (isSameArray(previousKeys.elementAt(i).decorators, decorators))
         {
            key = previousKeys.elementAt(i);
            break;
         }
      }

      if (key == null)
      {
         // Stores the caller's array itself. Changing that array's elements later changes what
         // this key matches.
         key = new DecoratorArrayKey(decorators);
         previousKeys.addElement(key);
      }
      
      return key;
   }
   
   /**
    * Is this the same array?  The only way we would consider these to 
    * be the same is if the number of elements in each
    * array is the same and if the elements themselves are all the same.
    * 
    * @param array1 the first array
    * @param array2 the second array
    * 
    * @return true if both have the same length and the ImageDescriptor elements
    *         in each at position i are equal.
    */
   private static boolean isSameArray(ImageDescriptor[] array1, ImageDescriptor[] array2)
   {
      boolean isSame = false;
      
      // Two null arrays match. A null array never matches a non-null one.
      if (array1 == null && array2 == null)
      {
         isSame = true;
      }
      else if (array1 != null && array2 != null &&
            (array1.length == array2.length))
      {
         isSame = true;
         
         for (int i = 0; i < array1.length; i++)
         {
            // Elements are compared in order with equals, so {a,b} and {b,a} are different keys. A
            // null element in array1 throws NullPointerException.
            if (!array1[i].equals(array2[i]))
            {
               isSame = false;
               break;
            }
         }
      }
      
      return isSame;
   }
   
   /**
    * If obj represents a DecoratorArrayKey object with decorators that have all
    * the same properties as the decorators represent here, we consider these objects 
    * to be equal
    * 
    * If the elements are of the same type and they are equal and they are in 
    * the same order, we say the arrays are equal.
    * 
    * @param obj the object to compare
    */
   public boolean equals(Object obj)
   {
      // This uses the same rules as isSameArray: both null, or the same length with pairwise equal
      // elements in the same order.
      boolean retval = false;
      
      if (obj != null && obj instanceof DecoratorArrayKey)
      {
         DecoratorArrayKey otherKey = (DecoratorArrayKey)obj;

         if (decorators == null &&
               (otherKey.decorators == null))
         {
            retval = true;
         }
         else if (decorators != null &&
               (otherKey.decorators != null) &&
               (decorators.length == otherKey.decorators.length))
         {
            retval = true;
            for (int i = 0; i < decorators.length; i++)
            {
               if (!decorators[i].equals(otherKey.decorators[i]))
               {
                  retval = false;
                  break;
               }
            }
         }
      }
      
      return retval;
   }
}
