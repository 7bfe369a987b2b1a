package com.ibm.lpex.jcl;

import com.ibm.lpex.core.LpexView;

/**
 * JclParser variant that differs only in the option flags returned by getJclOptions.
 */
public class JclParserJES2ESA extends JclParser {

  public JclParserJES2ESA( LpexView lpexView ) {

    super( lpexView );
  }

  

  // option flags for the JES2 ESA dialect
  public int getJclOptions() {
    return 5;
  }
}
