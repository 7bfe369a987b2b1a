package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class is the container that holds LinkModelObject instances.
 */
public class RootLinkModelObjects implements ICodeScanModelRootObject {

	
	private Vector<LinkModelObject> links = new Vector<LinkModelObject>();
	
	private transient SourceScanConfigurationFileEntry fileName;
	
	/**
	 * Restores the link list that may be missing after deserialization.
	 */
	private Object readResolve()
	{
		// The list may be null after deserialization; it is recreated so later loops and adds need
		// no null checks.
		if (links == null)
		{
			links = new Vector<LinkModelObject>();
		}
		return this;
	}
	
	/**
	 * Returns an instance for the specified storage file.
	 * @param fileName the storage file to be used in the newly created instance
	 */
	public RootLinkModelObjects(SourceScanConfigurationFileEntry fileName)
	{
		this.fileName = fileName;
	}
	
	
	/**
	 * Adds all links in the passed-in RootLinkModelObjects to this container.
	 * @param otherRoot the RootModelObject to read from
	 */
	public void addLinks(RootLinkModelObjects otherRoot)
	{
		// Copies the other root's link references without marking any file dirty; otherRoot must
		// not be null.
		links.addAll(otherRoot.links);
	}
	public void addLink(LinkModelObject link)
	{
		links.addElement(link);
		// The link must already have a storage file, or this throws.
		link.getStorageFile().markDirty();
	}
		
	/**
	 * Returns this container's Link list.
	 * @return this container's Link list
	 */
	public Vector<LinkModelObject> getLinks()
	{
		return links;
	}
	
	/**
	 * Returns all of the Links belonging to this container that belong to the specified file.
	 * @param modelFileEntry the file whose Links are being searched for
	 * @return a Vector of Links belonging to this container that belong to the specified file
	 */
	public Vector<LinkModelObject> getLinksByFile(SourceScanConfigurationFileEntry modelFileEntry)
	{
		Vector<LinkModelObject> linksInFile = new Vector<LinkModelObject>();
		
		if (modelFileEntry != null)
		{
			for (int j = 0; j < links.size(); j++)
			{
				if (links.elementAt(j).getStorageFile() != null &&
					links.elementAt(j).getStorageFile().equals(modelFileEntry))
				{
					linksInFile.addElement(links.elementAt(j));
				}
			}
		}
		
		return linksInFile;
	}
	
	
	/**
	 * Convenience method for creating a new link record whenever something in the model tree is changed.
	 * @param actionType the type of edit action that is being applied to the model
	 * @param target the ModelObject target in the change
	 * @param source the ModelObject source in the change
	 * @return a LinkModelObject representing the change that has been made to the model
	 */
	public LinkModelObject registerModelChange(int actionType, ICodeScanModelObject target, ICodeScanModelObject source)
	{
		LinkModelObject actionLink = null;
		
		// Returns null, and no link, unless a storage file and references for both objects are
		// found. The new link is not added here; the caller must pass it to addLink.
		SourceScanConfigurationFileEntry storageFile = SourceScanModelPersistenceFileManager.getBestStorageLocation(getFileForObject(target), getFileForObject(source));
		ICodeScanModelObjectReference targetRef = ModelManager.getReferenceForObject(target);
		ICodeScanModelObjectReference sourceRef = ModelManager.getReferenceForObject(source);
		
		if ((storageFile != null) && (targetRef != null) && (sourceRef != null))
		{
			actionLink = new LinkModelObject(sourceRef, targetRef, actionType, storageFile);
		}
		
		return actionLink;
	}
	
	/**
	 * Convenience method for creating a new link record whenever something in the model tree is changed.
	 * @param actionType the type of edit action that is being applied to the model
	 * @param target the ModelObject target in the change
	 * @return a LinkModelObject representing the change that has been made to the model
	 */
	public LinkModelObject registerModelChange(int actionType, ICodeScanModelObject target)
	{
		LinkModelObject actionLink = null;
		
		// Same as the two-object form, with only the target's file offered as a storage location.
		SourceScanConfigurationFileEntry storageFile = SourceScanModelPersistenceFileManager.getBestStorageLocation(getFileForObject(target));
		ICodeScanModelObjectReference targetRef = ModelManager.getReferenceForObject(target);
		
		if ((storageFile != null) && (targetRef != null))
		{
			actionLink = new LinkModelObject(targetRef, actionType, storageFile);
		}
	    
		return actionLink;
	}
	
	private static SourceScanConfigurationFileEntry getFileForObject(ICodeScanModelObject object)
	{
		SourceScanConfigurationFileEntry file = null;
		
		// An object with no registered instance contributes a null file.
		ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor(object);
		
		if (instance != null)
		{
			file = instance.getStorageFile();
		}
		
		return file;
	}
	
	
	
	@Override
	public void resolveReferences(RootReferences allModelData)
	{
		// Links are replayed in their natural sort order rather than load order, and handleLink
		// effects depend on that order.
		Collections.sort(links);
		
		for (int i = 0; i < links.size(); i++)
		{
			LinkModelObject nextLink = links.elementAt(i);
			
			if (nextLink.getTargetReference() != null)
			{
				nextLink.getTargetReference().resolveReference(allModelData);
				ICodeScanModelObjectInstance targetInstance = nextLink.getTargetReference().getReferencedObject();
				
				if (targetInstance != null)
				{
					boolean success = true;
					if (nextLink.getSourceReference() != null)
					{
						// If the source fails to resolve, an error is logged and the link is not
						// applied to the target.
						success = nextLink.getSourceReference().resolveReference(allModelData);
						
						// handle error resolving source ref
						if (!success)
						{
							SystemMessage loadError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1109");
							Object[] subVars = { nextLink.getTargetReference().getID(), nextLink.getStorageFile(), nextLink.getActionName(), nextLink.getTargetReference().getName() };
							loadError.makeSubstitution(subVars);
							ModelManager.registerLoadingError(loadError);
							
							// display the removed PJ29691d link problem in console
							if (nextLink.getSourceReference().getID() != null &&
								nextLink.getSourceReference().getID().equals("1174413303212A24"))
							{
								SystemMessage pj29691dRemoved = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1112");
								if (pj29691dRemoved != null) {
									pj29691dRemoved.makeSubstitution("PJ29691d");
								}
								ModelManager.registerLoadingErrorForConsole(pj29691dRemoved);
							}
						}
					}
					if(success){
						// Applied only when the target resolved and the source is absent or
						// resolved.
						targetInstance.handleLink(links.elementAt(i));
					}
				}
				else
				{
					// for bad target, error should be more general
					if (nextLink.getSourceReference() != null)
					{
						// An unresolved target still gets its source resolved before the more
						// general error is reported.
						nextLink.getSourceReference().resolveReference(allModelData);
					}
					SystemMessage loadError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1108");
					Object[] subVars = { nextLink.getTargetReference().getID(), nextLink.getStorageFile(), nextLink.getActionName() };
					loadError.makeSubstitution(subVars);
					ModelManager.registerLoadingError(loadError);
				}
			}
		}
	}
	/**
	 * Nothing to reset for links.
	 */
	public void resetReferences(RootReferences references){
		
	}
	
	@Override
	public void updateStorageFilePointers(SourceScanConfigurationFileEntry fileName)
	{
		this.fileName = fileName;
		
		for (int i = 0; i < links.size(); i++)
		{
			LinkModelObject link = links.elementAt(i);
			link.setFile(fileName);
		}
	}
	
	protected void updateForDeletion(ICodeScanModelObject deletedObject)
	{
		for (int i = 0; i < links.size(); i++)
		{
			LinkModelObject nextLink = links.elementAt(i);
			
			// examine each link that is writable
			if (nextLink.getStorageFile() != null && nextLink.getStorageFile().isEditableByCurrentUser())
			{
				if (nextLink.actsUpon(deletedObject))
				{
					// Decrementing i makes the next pass examine the element that shifted into
					// this slot. Links without a file or in non-editable files are kept.
					links.remove(i--);
					
					// mark file as dirty
					nextLink.getStorageFile().markDirty();
				}
			}
		}
	}
	
	public void deleteLink(LinkModelObject link)
	{
		if (link != null)
		{
			
			links.remove(link);
			
			if (link.getTargetReference() != null)
			{
				ICodeScanModelObjectReference reference = link.getTargetReference();
				ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor(reference);
				
				if (instance != null)
				{
					// The link is removed from the list before the target instance is told to
					// unlink it.
					instance.handleUnLink(link);
				}
				
				// when a link of action 1 is deleted, also delete all links of action 4
				// that have the same source and target
				try {
					// Deleting an action 1 link also deletes action 4 links with the same source
					// and target IDs, compared case-insensitively.
					if (link.getAction() == 1 && reference != null) {
						ICodeScanModelObjectReference sourceReference = link.getSourceReference();
						Vector<LinkModelObject> linksToDelete = new Vector<LinkModelObject>();
						if (sourceReference != null) {
							for (LinkModelObject linkIter : links) {
								if (linkIter != null && linkIter.getAction() == 4 &&
										linkIter.getSourceReference() != null && linkIter.getTargetReference() != null &&
										linkIter.getSourceReference().getID() != null && 
										linkIter.getSourceReference().getID().equalsIgnoreCase(sourceReference.getID()) &&
										linkIter.getTargetReference().getID() != null &&
										linkIter.getTargetReference().getID().equalsIgnoreCase(reference.getID())) 
								{
									linksToDelete.add(linkIter);
								}
							}
							// Matches are collected before any delete() call, so the for-each over
							// links finishes before the deletions start.
							for (LinkModelObject linkIter : linksToDelete) {
								linkIter.delete();
							}
						}
					}
				} catch (Exception e) {
					// Exceptions from the cascade are printed and swallowed, so the dirty marking
					// below still happens.
					e.printStackTrace();
				}
			}
			
			// mark the file as modified
			link.getStorageFile().markDirty();
		}
	}
	
	public Vector<LinkModelObject> getLinksForTarget(ICodeScanModelObject target)
	{
		Vector<LinkModelObject> targetLinks = new Vector<LinkModelObject>();
		
		for (int i = 0; i < links.size(); i++)
		{
			if (links.elementAt(i).targets(target))
			{
				targetLinks.addElement(links.elementAt(i));
			}
		}
		
		return targetLinks;
	}
	
	protected void setLinks(Vector<LinkModelObject> links)
	{
		this.links = links;
	}
}
