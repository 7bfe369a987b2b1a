package com.ibm.tpf.sourcescan.engine.results.api;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * Location of a named element in a source file.
 * 
 *
 */
public interface ISourceFileElementLocation {
    /**
      * @return name of the entity to which a location is referenced
      */
     public String getLocationName();
     
     /**
      * 
      * @param entity location details of the entity
      * @param otherLocation location details representing another location
      * @return TRUE if otherLocation matches the entity
      */
     public boolean matches(SourceFileRangeLocation entity, SourceFileRangeLocation otherLocation) ;

}
