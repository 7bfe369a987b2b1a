/*
 * Keys shared by the substitution table and its persistence: the preference tag and ID, and the
 * column tags for the name and the substituted name.
 */
package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

public interface ILRECMapSubstitutionConstants {
	 public static final String LREC_MAP_SUBSTITUTION_PERSISTENCE_TAG = "LREC_MAP_SUBSTITUTION"; //$NON-NLS-1$
	 public static final String LREC_MAP_SUBSTITUTION_PERSISTENCE_ID = "LREC_MAP_SUBSTITUTION_ID"; //$NON-NLS-1$
	 
	public static final String LREC_MAP_SUBSTITUTION_NAME_TAG = "NAME"; //$NON-NLS-1$
	public static final String LREC_MAP_SUBSTITUTIONS_SUBSTITUTEDNAME_TAG = "SUBSTITUTEDNAME";
}
