package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;

/**
 * Holds a detailed message that TPFtool returns to the front end,
 * prefixed with a result title.
 *
 */


public abstract class DetailedReply
{

   private String detailedMsg = null;


   public void setDetailedMsg(String msg) 
   {
      this.detailedMsg = TPFtoolCmdResources.getString("DetailedReply.result.title")+"\n\n"+msg;
   }


   public String getDetailedMsg()
   {
      return detailedMsg;
   }
}
