package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

/**
 * Stores data about a specific type, for use in rule strings that match specific types.
 */
public class CPPTypeRuleData
{

   /** basic type information */
   private CPPBasicType basicTypeInfo = null;
   
   /** multiple basic type information */
   private CPPBasicType[] multipleBasicTypes = null;

   /** descriptive type name */
   private ExpressionSupportingString typeName = null;

   /** type qualifiers */
   private ExpressionSupportingString qualifiers = null;

   /** pointers only flag */
   private boolean pointersOnly = false;
   
   /** ordinary only flag */
   private boolean ordinaryOnly = false;

   /** flag cast usage */
   private boolean castUsage = true;

   /** flag return value usage */
   private boolean returnUsage = true;

   /** flag parameter usage */
   private boolean parameterUsage = true;

   /** flag declaration usage */
   private boolean declarationUsage = true;

   /** flag references */
   private boolean referenceUsage = false;

   /**
    * After deserialization, ensure that the basic type information gets placed back into the array of types.
    * @return this type data object
    */
   private Object readResolve()
   {
      // A single basicTypeInfo replaces whatever multipleBasicTypes held, becoming a one-element
      // array.
      if (basicTypeInfo != null)
      {
         multipleBasicTypes = new CPPBasicType[1];
         multipleBasicTypes[0] = basicTypeInfo;
      }
      // Cleared so multipleBasicTypes is the only type list read afterwards; no method returns
      // basicTypeInfo.
      basicTypeInfo = null;

      return this;
   }

   /**
    * Constructor, creates CPPTypeRuleData object
    */
   public CPPTypeRuleData()
   {
      // Defaults: no type restriction, and every usage kind is flagged except references.
      basicTypeInfo = null;
      multipleBasicTypes = null;
      typeName = null;
      qualifiers = null;
      pointersOnly = false;
      ordinaryOnly = false;
      castUsage = true;
      returnUsage = true;
      parameterUsage = true;
      declarationUsage = true;
      referenceUsage = false;
   }

   /**
    * Copy constructor
    */
   public CPPTypeRuleData(CPPTypeRuleData original)
   {
      // A null original leaves the field defaults, the same state as the no-argument constructor.
      if (original != null)
      {
         basicTypeInfo = null; // always null

         multipleBasicTypes = null;
         if (original.multipleBasicTypes != null)
         {
            // A new array of new CPPBasicType objects, so changing the copy's array leaves the
            // original's untouched.
            multipleBasicTypes = new CPPBasicType[original.multipleBasicTypes.length];
            for (int i = 0; i < original.multipleBasicTypes.length; i++)
            {
               multipleBasicTypes[i] = new CPPBasicType(original.multipleBasicTypes[i]);
            }
         }
         // Copied through the expression copy constructor, whereas setQualifiers always builds
         // with both flags true.
         typeName = (original.typeName == null) ? (null) : (new ExpressionSupportingString(original.typeName));
         qualifiers = (original.qualifiers == null) ? (null) : (new ExpressionSupportingString(original.qualifiers));
         pointersOnly = original.pointersOnly;
         ordinaryOnly = original.ordinaryOnly;
         castUsage = original.castUsage;
         referenceUsage = original.referenceUsage;
         returnUsage = original.returnUsage;
         parameterUsage = original.parameterUsage;
         declarationUsage = original.declarationUsage;
      }
   }

   /**
    * Gets basic type information
    * 
    * @return CPPBasicType[] - basic types to compare against.
    */
   public CPPBasicType[] getBasicTypeName()
   {
      // Returns the stored array itself, so changes made by the caller affect this object.
      return multipleBasicTypes;
   }

   /**
    * Sets basic type information
    * 
    * @param basicTypeName - basic types to compare against.
    */
   public void setBasicTypeName(CPPBasicType[] basicTypeName)
   {
      // Keeps the caller's array reference without copying; null clears all basic types.
      multipleBasicTypes = basicTypeName;
   }

   /**
    * Gets whether any cast usage should be flagged.
    * 
    * @return true if any cast usage should be flagged, false if not.
    */
   public boolean isFlaggingCastUsage()
   {
      return castUsage;
   }

   /**
    * Sets whether any cast usage should be flagged.
    * 
    * @param castUsage
    */
   public void setFlagCastUsage(boolean castUsage)
   {
      this.castUsage = castUsage;
   }

   /**
    * Gets whether declaration usage should be flagged.
    * 
    * @return true if declaration usage should be flagged, false if not.
    */
   public boolean isFlaggingDeclarationUsage()
   {
      return declarationUsage;
   }

   /**
    * Sets whether declaration usage should be flagged.
    * 
    * @param declarationUsage
    */
   public void setFlagDeclarationUsage(boolean declarationUsage)
   {
      this.declarationUsage = declarationUsage;
   }

   /**
    * Gets whether the type should be "ordinary" only
    * 
    * @return true if the type should be "ordinary" only
    */
   public boolean isFlagingOrdinaryOnly()
   {
      return ordinaryOnly;
   }

   /**
    * Sets whether the type should be "ordinary" only
    * 
    * @param ordinaryOnly
    */
   public void setFlagOrdinaryOnly(boolean ordinaryOnly)
   {
      this.ordinaryOnly = ordinaryOnly;
   }

   /**
    * Gets whether parameter usage should be flagged.
    * 
    * @return true if parameter usage should be flagged, false if not.
    */
   public boolean isFlaggingParameterUsage()
   {
      return parameterUsage;
   }

   /**
    * Sets whether parameter usage should be flagged.
    * 
    * @param parameterUsage
    */
   public void setFlagParameterUsage(boolean parameterUsage)
   {
      this.parameterUsage = parameterUsage;
   }

   /**
    * Gets whether the type is a pointer type instead of the named type
    * 
    * @return true if the type is a pointer version of the named type.
    */
   public boolean isFlaggingPointersOnly()
   {
      return pointersOnly;
   }

   /**
    * Sets whether the type is a pointer type instead of the named type
    * 
    * @param pointersOnly true if the type is just a pointer styled version of the named type.
    */
   public void setFlagPointersOnly(boolean pointersOnly)
   {
      this.pointersOnly = pointersOnly;
   }

   /**
    * Gets the qualifier string
    * 
    * @return string - the qualifier string.
    */
   public String getQualifiers()
   {
      String result = null;

      if (qualifiers != null)
      {
         // Only the pattern text is returned, so the flags of the stored expression are lost on a
         // get/set round trip.
         result = qualifiers.getPattern();
      }

      return result;
   }

   /**
    * Sets the qualifier string
    * 
    * @param qualifiers - the new string to set as the qualifier.
    */
   public void setQualifiers(String qualifiers)
   {
      if (qualifiers != null)
      {
         // Always built with both flags true, whatever flags the text came from.
         this.qualifiers = new ExpressionSupportingString(qualifiers, true, true);
      }
      else
      {
         this.qualifiers = null;
      }
   }

   /**
    * Gets whether reference usage should be flagged.
    * 
    * @return true if reference usage should be flagged, false if not.
    */
   public boolean isFlaggingReferenceUsage()
   {
      return referenceUsage;
   }

   /**
    * Sets whether reference usage should be flagged.
    * 
    * @param referenceUsage
    */
   public void setFlagReferenceUsage(boolean referenceUsage)
   {
      this.referenceUsage = referenceUsage;
   }

   /**
    * Gets whether return value usage should be flagged.
    * 
    * @return boolean return value usage indicator.
    */
   public boolean isFlaggingReturnValueUsage()
   {
      return returnUsage;
   }

   /**
    * Sets whether return usage should be flagged.
    * 
    * @param returnUsage
    */
   public void setFlagReturnValueUsage(boolean returnUsage)
   {
      this.returnUsage = returnUsage;
   }

   /**
    * Gets the type name descriptor for this type.
    * 
    * @return ExpressionSupportingString - type name descriptor.
    */
   public ExpressionSupportingString getNamedTypeName()
   {
      return typeName;
   }

   /**
    * Sets the typeName.
    * 
    * @param typeName
    *           The typeName to set
    */
   public void setNamedTypeName(ExpressionSupportingString typeName)
   {
      // Stores the given object itself, without a copy.
      this.typeName = typeName;
   }
}
