package com.ibm.tpf.ztpf.sourcescan.model;

import java.util.Vector;

/**
 * Interface used for hierarchy relations for precondition objects
 * 
 *
 */
public interface IPreconditionParent {

	/**
	 * Enumeration used to distinguish 
	 * C/C++ and hlasm parents
	 *
	 */
	public enum SupportedLanguages
	{
		/** C and C++ */
		C_AND_CPP,				
		/** HLASM */
		HLASM;
		
		/**
		 * Provides check on whether the given language is a 
		 * C/C++ language or not
		 * 
		 * @param test
		 * @return boolean
		 */
		public boolean isCandCPPType(SupportedLanguages test)
		{
			// Only the argument is tested, not the constant this is called on, so every constant
			// gives the same answer. A null argument throws NullPointerException.
			if (test.equals(C_AND_CPP))
			{
				return true;
			}
			return false;
		}
		
		/**
		 * Provides a check on whether the given language is 
		 * HLASM
		 * 
		 * @param test
		 * @return boolean
		 */
		public boolean isHLAsmType(SupportedLanguages test)
		{
			// Same rule as isCandCPPType: the result depends only on the argument, and a null
			// argument throws.
			if (test.equals(HLASM))
			{
				return true;
			}
			return false;
		}

	}// end of SupportedLanguages inner class
	
	/**
	 * Gets the language type used by the IPreconditionParent
	 * @return
	 */
	public SupportedLanguages getLanguageType();
	
	/**
	 * Method to add a child model object to this model object
	 * @param child
	 */
	public void addChildPrecondition(IDetectionPrecondition child);
	
	/**
	 * Method to clear the child object list
	 */
	public void clearChildrenPreconditions();
	
	/**
	 * Method that returns the number of children
	 * the model object has at the moment.
	 * @return number of children
	 */
	public int getNumberOfChildrenPreconditions();
	
	/**
	 * Returns the list of children
	 * @return Vector of IDetectionPrecondition objects
	 */
	public Vector<IDetectionPrecondition> getChildrenPreconditions();
}
