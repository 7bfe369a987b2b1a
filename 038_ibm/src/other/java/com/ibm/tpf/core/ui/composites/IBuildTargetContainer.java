package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProject;

/**
 * Gives controls such as InputComposite access to the build target path and the project of the
 * page that hosts them.
 */
public interface IBuildTargetContainer
   {

   /**
    * Provide access to the build target path
    */	  
   public ConnectionPath getBuildTargetPath();

   public TPFProject getTPFProject();
   
   /**
    * Return true if the build target path property control is being used in the context of 
    * a preference or project properties page
    */
   public boolean isPreferenceOrProjectComposite();
   
   
   /**
    * Loads the given remote file into the project.
    */
   public void loadProjectFile(ConnectionPath remotefile);
   }
