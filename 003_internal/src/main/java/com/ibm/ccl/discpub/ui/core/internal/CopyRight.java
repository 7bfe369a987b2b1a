package com.ibm.ccl.discpub.ui.core.internal;

public class CopyRight
{
  /**
   * Empty, because the class keeps no instance state.
   */
  public CopyRight()
  {
  }

  /**
   * Copyright message.
   */
  public static final transient String IBMCopyRight =
    "\ufffd Copyright Example Software Inc. 2004, 2017. All rights reserved.";
}
