package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFContainer;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This is a specific extension of the view filter, which allows all projects
 * that are of a particular type(s) to be displayed.
 */
public class ProjectConnectionTypeViewFilter extends ViewerFilter 
{
  /**
   * Integer connection types to show. An empty Vector means every type is accepted.
   */
  private Vector all_acceptable_types;
  
  /**
   * Constructor for ProjectConnectionTypeViewFilter.
   */
  public ProjectConnectionTypeViewFilter(Vector all_acceptable_types) 
  {
    super();
    // Null is replaced by an empty Vector, which accepts all types. A non-null Vector is kept by
    // reference, so later changes made by the caller change what is shown.
    if(all_acceptable_types != null)
    {
      this.all_acceptable_types = all_acceptable_types;
    }
    else
    {
      this.all_acceptable_types = new Vector();
    }
  }
  
  public void setAllAcceptableTypes(Vector all_acceptable_types)
  {
    if(all_acceptable_types != null)
    {
      this.all_acceptable_types = all_acceptable_types;
    }
    else
    {
      this.all_acceptable_types = new Vector();
    }    
  }
  
  /**
   * Implements parent class method so that any TPFContainer is filtered 
   * by it's connection type.
   * <br>
   */
  public boolean select(Viewer viewer, Object parentElement, Object element) 
  {
    //by default, indicate that no filtering is done.
    boolean show = true;
    // check to see if the element is a container object
    if (element instanceof TPFContainer)
    {
      // cast it
      TPFContainer next_project = (TPFContainer)element;
      //get the project connection type
      int project_connection_type = next_project.getConnectionType();
      //now if the connection type is not included in the all accepted connection types 
      //then filter it out
      if(!isTypeAccepted(project_connection_type))
      {
       show = false;
      }
    }
    return show;
  }
  
  private boolean isTypeAccepted(int current_type)
  {
    boolean accepted = false;
    // Non-Integer entries are skipped. A non-empty list with no Integer entries therefore accepts
    // no container.
    if(all_acceptable_types.size() != 0)
    {
      for(int i = 0; i < all_acceptable_types.size(); i++)
      {
        if(all_acceptable_types.elementAt(i) instanceof Integer)
        {
          int next_accepted_type = ((Integer)(all_acceptable_types.elementAt(i))).intValue();
          if(next_accepted_type == current_type)
          {
            accepted = true;
            break;
          }
        } 
      }
    }
    else
    {
      // an empty list accepts every type
      accepted = true;
    }
    return accepted;
  }
}
