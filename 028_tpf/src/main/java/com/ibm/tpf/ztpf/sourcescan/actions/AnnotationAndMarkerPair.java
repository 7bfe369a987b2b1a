package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.ztpf.sourcescan.ignore.CPPIgnoredResult;
import com.ibm.tpf.ztpf.sourcescan.ignore.HLASMIgnoredResult;
import com.ibm.tpf.ztpf.sourcescan.ignore.SabretalkIgnoredResult;

import org.eclipse.core.resources.IMarker;

/**
 * This class is used to associate markers and the ignored result annotations to which they are 
 * related so that this information doesn't need to be re-calculated during Ignore, Unignore,
 * and View Ignore actions.
 *
 */
final class AnnotationAndMarkerPair implements Comparable
{
    private IMarker marker = null;
    private IIgnoredResultAnnotation annotation = null;
    /**
     * Starts false for every new pair and changes only through setIsDeleted, after overlap
     * resolution.
     */
    private boolean deleted = false;

    /**
     * Constructor
     * @param m The marker
     * @param ira The associated ignore annotation
     */
    public AnnotationAndMarkerPair(IMarker m, IIgnoredResultAnnotation ira)
    {
        marker = m;
        annotation = ira;
        deleted = false;
    }

    /**
     * Gets the marker
     * @return The marker
     */
    public IMarker getMarker()
    {
        return marker;
    }

    /** Gets the ignore annotation
     * @return The annotation
     */
    public IIgnoredResultAnnotation getAnnotation()
    {
        return annotation;
    }
    
    /**
     * Gets the state of whether the annotation has been deleted after the resolution of an 
     * overlap problem
     * @return True - deleted; False - not deleted
     */
    public boolean getIsDeleted()
    {
        return deleted;
    }
    
    /**
     * Sets the state of whether the annotation has been deleted after the resolution of an 
     * overlap problem
     * @param state The state
     */
    public void setIsDeleted(boolean state)
    {
        deleted = state;
    }
    
    /**
     * Orders pairs by their annotations' own compareTo, but only when both annotations are the
     * same one of the three result types. Any other combination gives 0. So does an argument that
     * is not a pair, since the cast throws and the exception is caught.
     */
    public int compareTo(Object obj) 
    {
        try 
        {
            if (annotation instanceof CPPIgnoredResult) 
            {
                return ((CPPIgnoredResult)annotation).compareTo(
                        (CPPIgnoredResult)((AnnotationAndMarkerPair)obj).getAnnotation());    
            }
            else if (annotation instanceof HLASMIgnoredResult) 
            {
                return ((HLASMIgnoredResult)annotation).compareTo(
                        (HLASMIgnoredResult)((AnnotationAndMarkerPair)obj).getAnnotation());                
            }
            else if (annotation instanceof SabretalkIgnoredResult) 
            {
                return ((SabretalkIgnoredResult)annotation).compareTo(
                        (SabretalkIgnoredResult)((AnnotationAndMarkerPair)obj).getAnnotation());                
            }
            else 
            {
                // All annotations outside the three handled types compare as equal to everything.
                return 0;    
            }
        }
        catch (Exception e) 
        {
            // not comparable; treat as equal
        }    
        return 0;
    } 
}
