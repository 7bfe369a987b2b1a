package com.ibm.tpf.ztpf.sourcescan.rules.api;

/**
 * 
 * Interface IAnnotationRule
 * 
 * This is for annotation scanning only.
 * Any rule that will be used for solely annotation scanning and not 
 * for text based scanning must implement this interface.
 * Class IAnnotationRule
 * 
 */
public interface IAnnotationRule
{
}
