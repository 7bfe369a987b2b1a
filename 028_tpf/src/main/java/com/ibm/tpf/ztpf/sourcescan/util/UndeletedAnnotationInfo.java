package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;

/**
 * Information about an annotation that could not be deleted, and why.
 */
public class UndeletedAnnotationInfo {

    /**
     * An explicit list of situations where we could have an error
     */
    public enum Causes {
    	READ_ONLY_FILE,
    	DIRTY_FILE,
    	COULD_NOT_FIND_ANNOTATION
    }
	
	/**
	 * The annotation that we cannot delete
	 */
	private IIgnoredResultAnnotation annotation;
	
	/**
	 * Cause why the annotation was not removed.
	 */
	private Causes cause;
	
	/**
	 * 
	 * @return The annotation that we cannot delete
	 */
	public IIgnoredResultAnnotation getAnnotation() {
		// Null until setAnnotation is called, since no constructor sets it.
		return annotation;
	}
	
	/**
	 * 
	 * @param annotation The annotation we could not delete
	 */
	public void setAnnotation(IIgnoredResultAnnotation annotation) {
		this.annotation = annotation;
	}
	
	/**
	 * 
	 * @return The cause, one of the Causes
	 */
	public Causes getCause() {
		// Null until setCause is called; there is no default cause, so callers must allow for
		// null.
		return cause;
	}
	
	/**
	 * 
	 * @param cause Why the annotation could not be deleted
	 */
	public void setCause( Causes cause ) {
		this.cause = cause;
	}
	
	
}
