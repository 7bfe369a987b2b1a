/*
 * Preload hook that reads a properties resource bundled beside this class and merges it into the
 * editor's install profile, logging any failure rather than letting it escape.
 */
package com.ibm.lpex.parsers.jcl;

import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.alef.internal.LpexPreloadPriority;
import com.ibm.lpex.core.LpexLog;
import com.ibm.lpex.core.LpexView;

import java.io.InputStream;
import java.util.Properties;

public class LpexJclParserPreload implements LpexPreload, LpexPreloadPriority {

  public void preload() {

    InputStream instream = null;
    
    try {
      
      // read the base install profile properties for this plugin
      instream = getClass().getResourceAsStream( "jclParserPreload.properties" );
      Properties baseProperties = new Properties();
      // A missing resource leaves instream null, so load throws and the catch logs it.
      baseProperties.load( instream );
        
      // extend the base install profile
      LpexView.extendInstallProfile( baseProperties );
    }
    catch ( Throwable e ) {
      
      LpexLog.log( e );
    }
    finally {
      
      try {
        
        // The stream is null when the resource was absent, so close is skipped then.
        if ( instream != null ) instream.close();
      }
      catch ( Throwable e ) {
        
        LpexLog.log( e );
      }
    }
  }
  
  public int getPriority() {
    
    return 0;
  }
}
