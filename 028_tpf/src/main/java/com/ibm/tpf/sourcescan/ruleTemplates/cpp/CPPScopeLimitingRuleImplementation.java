package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.composites.CollectCPPScopeLimitingDataComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.widgets.Composite;

/**
 * This class represents and implements a scanner rule which will only pay attention to a certain
 * scope. This class only deals directly with scope concepts, and does not do any text manipulation.
 * <p>
 * checkNode will be called upon each node which is parsed and is used to determine if the current node 
 * matches the specified scope. The matching regions are stored internally and checkNode always returns null.
 * fileParseCompleted will be called after the whole file has been parsed; it combines the stored regions 
 * and always returns a value.
 */
public class CPPScopeLimitingRuleImplementation implements ITemplatedSourceScanRule, ICPPASTandTextGeneralRule, IFixableCPPRule, ICPPParserAdditonalInformationRule
{

	private SourceScanRuleGeneralProperties generalProperties;
	private ExpressionDataManager variables;
	/**
	 * scope holds only the old stored form; readResolve moves it into realScope and clears it, and
	 * scanning uses only realScope.
	 */
	private CPPScopeDescription scope  = null;
	private ICPPScopeDescription realScope = null;
	private CPPGeneralFixImplemenation fixInfo = null;
	
	/**
	 * Per-file working state, never serialized: checkNode creates it lazily and fileParseCompleted
	 * sets it back to null, so each file starts empty.
	 */
	private transient Vector<HashSet<SourceFileRangeLocation>> regionsForTree = null;
	private transient Vector<SourceFileRangeLocation> validRegions = null;
	private transient Vector<MarkerInformation> markers = null;
	private transient HashMap<CPPASTInformationNode,Vector<SourceFileRangeLocation>> regionsForNode = null;
	private transient CPPFileNode fileNode = null;
	
	/**
	 * Runs on deserialization. When the old scope field is set, it is converted into the matching
	 * simple scope in realScope; otherwise the deserialized realScope is kept.
	 */
	private Object readResolve()
	{
		if (scope != null)
		{
			// Subclass checks come first, because the CPPScopeDescription check would also match
			// them. The base case gets an empty expression string.
			if (scope instanceof CPPDirectiveScope)
				realScope = new CPPSimpleDirectiveScope (((CPPDirectiveScope)scope).directiveName.getPattern(), ((CPPDirectiveScope)scope).directiveArguments);
			else if (scope instanceof CPPFunctionCallScope)
				realScope = new CPPSimpleFunctionCallScope (new ExpressionSupportingString(((CPPFunctionCallScope)scope).functionName));
			else if (scope instanceof CPPScopeDescription)
				realScope = new CPPSimpleScopeDescription (scope.nodeClassName, new ExpressionSupportingString("",true,true));//$NON-NLS-1$
		}
		
		scope = null;
		
		return this;
	}
	
	public CPPScopeLimitingRuleImplementation ( ICPPScopeDescription realScope, SourceScanRuleGeneralProperties generalProperties, ExpressionDataManager definedVariableList ) 
	{
		this.realScope = realScope;
		this.generalProperties = generalProperties;
		this.variables = definedVariableList;
	}
	
	/**
	 * Records each node's in-scope regions in regionsForNode and always returns null; markers are
	 * built only in fileParseCompleted.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView)
	{
		if (this.validRegions == null)
			validRegions = new Vector<SourceFileRangeLocation>();
		if (this.markers == null)
			markers = new Vector<MarkerInformation>();
		if (this.regionsForNode == null)
			regionsForNode = new HashMap<CPPASTInformationNode,Vector<SourceFileRangeLocation>>();
		if (this.regionsForTree == null)
			regionsForTree = new Vector<HashSet<SourceFileRangeLocation>>();
		
		if (realScope != null)
		{
			// Kept for the marker file path; fileParseCompleted dereferences it, so a file node
			// must be checked before any region yields a marker.
			if (node instanceof CPPFileNode)
				fileNode = (CPPFileNode) node;

			Vector<SourceFileRangeLocation> curNodeLocs = realScope.isNodeWithinScope(node,this.getDefinedVariableList(),fileView);
			
			if (curNodeLocs != null && curNodeLocs.size() > 0)
			{
				// Each node is expected once per file; a second put would replace its earlier
				// regions.
				assert (!regionsForNode.containsKey(node));
				
				// Clip the regions to get only the intersection and not an overlap
				for (int i = 0; i < curNodeLocs.size(); i++)
				{
					// Null means there is no ancestor to clip against, and the region stays as
					// returned by the scope.
					CPPASTInformationNode parent = getImmediateParentWithRegion(node);
					if (parent != null )
					{
						SourceFileRangeLocation existingLoc = curNodeLocs.elementAt(i);
						// clip's return value is not used; removing and reinserting at i keeps the
						// clipped region in its original position.
						curNodeLocs.remove(i);
						
						// The file node stands for the whole file, from 1,1 to Integer.MAX_VALUE;
						// fileParseCompleted later turns those open ends into real line and column
						// values.
						if (parent instanceof CPPFileNode)
							existingLoc.clip(new SourceFileRangeLocation(1,1,Integer.MAX_VALUE,Integer.MAX_VALUE));
						else
							existingLoc.clip(parent.getLocation());
						
						curNodeLocs.insertElementAt(existingLoc, i);
					}
				}
				
				regionsForNode.put(node,curNodeLocs);
				// Null is ok here, because we stored whatever we needed to create the results
				// and since fileParseCompleted is strictly based on the regions we'll have internal
				// data to work with
				
				return null;
			}
			else
				return null;
		}
		else
			return null;
	}
	
	/**
	 * Walks up from node's parent and returns the first ancestor whose location equals an entry in
	 * validRegions. Otherwise it returns the first CPPFileNode reached, or null at the root. After
	 * an exception, it returns the ancestor reached so far.
	 */
	private CPPASTInformationNode getImmediateParentWithRegion (CPPASTInformationNode node)
	{
		CPPASTInformationNode parent = node.getParent();
		
		try
		{
			while (parent != null && !(parent instanceof CPPFileNode))
			{
				boolean ok = false;
	
				SourceFileRangeLocation parentLocation = parent.getLocation();
				if (parentLocation != null)
				{
					for (int j = 0; j < validRegions.size(); j++)
					{
						if (validRegions.elementAt(j) != null &&
							validRegions.elementAt(j).equals(parentLocation))
						{
							ok = true;
							break;
						}
					}
				}
				
				if (ok)
					return parent;
				else
					parent = parent.getParent();
			
			}
		}
		catch (Exception e)
		{
			SourceScanPlugin.writeTrace(this.getClass().getName(), 
					"Error occurred while retrieving immediate parent region: " + e.getMessage(),//$NON-NLS-1$
					225);
		}
		
		return parent;	
	}

	public void createDetectionPropertiesControls(Composite parent)
	{
		CollectCPPScopeLimitingDataComposite displayComp = new CollectCPPScopeLimitingDataComposite(null,this);
		displayComp.setEditable(false);
		displayComp.createControls(parent);
	}

	public void createFixPropertiesControls(Composite parent)
	{
		if (fixInfo != null)
			fixInfo.createFixPropertiesControls(parent,this.getDefinedVariableList());
	}

	public Class getAssociatedDetectionTemplate()
	{
		return CPPScopeFilteringRuleTemplate.class;
	}

	public Class getAssociatedFixTemplate()
	{
		Class fixTemplateClass = null;
		if (fixInfo != null)
			fixTemplateClass = fixInfo.getFixTemplateCreationClass();
		return fixTemplateClass;
	}

	public ExpressionDataManager getDefinedVariableList() 
	{
		return variables;
	}

	public SourceScanRuleGeneralProperties getGeneralProperties() 
	{
		return generalProperties;
	}

	public int getErrorType() 
	{
		return generalProperties.getType();
	}

	public String getID() 
	{
		return generalProperties.getId();
	}

	public String getLanguageType() 
	{
		return "C\\CPP";//$NON-NLS-1$
	}

	public String getRuleDescription() 
	{
		return generalProperties.getDescription();
	}

	public boolean isDefinite() 
	{
		return generalProperties.isDefinite();
	}
	
	public boolean isFixable() 
	{
		if(fixInfo != null) 
		{
			return true;
		}
		return false;
	}
	
	public ICPPScopeDescription getScope() 
	{
		return realScope;
	}
	
	public CPPGeneralFixImplemenation getFixInfo() 
	{
		return fixInfo;
	}
	
	public void setFix(CPPGeneralFixImplemenation fixInfo) 
	{
		this.fixInfo = fixInfo;
	}	
	
	private void combineRegions()
	{
		/** Produce a final set of regions, considering nested regions. 
		 *  1) Determine depth of each node
		 *  2) Store this into a data structure
		 *  
		 *  For each node, deepest first:
		 *  3) Collect the regions on its path up to the file node, drop regions contained in another one
		 *     and intersect the rest
		 *  4) Add the result to the tree this node belongs to, or start a new tree
		 */
		try
		{
			// Step 1
			HashMap<Integer,HashSet<CPPASTInformationNode>> nodesAtDepth = new HashMap<Integer,HashSet<CPPASTInformationNode>>();
			int maxDepth = 0;
			{
				Set<CPPASTInformationNode> nodes = regionsForNode.keySet();
				if (nodes != null && nodes.iterator() != null)
				{
					Iterator<CPPASTInformationNode> iter = nodes.iterator();
					while (iter.hasNext())
					{
						// Depth counts parent steps up to a CPPFileNode or the root; a node whose
						// grandparent is the file node has depth 2.
						int curNodeDepth = 0;
						CPPASTInformationNode curNode = iter.next();
						if (curNode != null)
						{
							CPPASTInformationNode looper = curNode;
							while (looper.getParent() != null && !(looper instanceof CPPFileNode))
							{
								looper = looper.getParent();
								curNodeDepth++;
							}
							
							maxDepth = Math.max(maxDepth, curNodeDepth);
							
							if (nodesAtDepth.containsKey(curNodeDepth))
							{
								HashSet<CPPASTInformationNode> setOfNodes = nodesAtDepth.get(curNodeDepth);
								setOfNodes.add(curNode);
								nodesAtDepth.put(curNodeDepth,setOfNodes);
							}
							else
							{
								HashSet<CPPASTInformationNode> setOfNodes = new HashSet<CPPASTInformationNode>();
								setOfNodes.add(curNode);
								nodesAtDepth.put(curNodeDepth,setOfNodes);
							}
						}
					}
				}
			}
					
			// Step 2: Done ABOVE
			
			// Step 3
			validRegions.clear();
			Vector<HashSet<CPPASTInformationNode>> trees = new Vector<HashSet<CPPASTInformationNode>>();
			
			// We are going to do the deepest first, to make building trees easier
			for (int depth = maxDepth; depth >= 0; depth--)
			{
				HashSet<CPPASTInformationNode> nodesAtThisDepth = nodesAtDepth.get(depth);
				// No need to do this with no nodes
				if (nodesAtThisDepth != null && nodesAtThisDepth.size() > 0)
				{
					Iterator<CPPASTInformationNode> iter = nodesAtThisDepth.iterator();
					if (iter != null)
					{
						while(iter.hasNext())
						{
							// For each node we take its leaf and work to the root
							CPPASTInformationNode nodeIter = iter.next();
							CPPASTInformationNode leaf = nodeIter;
							if (nodeIter != null)
							{
								Vector<SourceFileRangeLocation> nodeSubtree = new Vector<SourceFileRangeLocation>();
								// Runs parallel to nodeSubtree and holds each region's node group
								// size: node A with 2 regions, then B with 1, gives [a1,a2,b1] and
								// [2,2,1].
								Vector<Integer> count = new Vector<Integer>();
								
								// Get the immediately related subtree
								while(nodeIter != null && !(nodeIter instanceof CPPFileNode))
								{
									if (regionsForNode.containsKey(nodeIter))
									{
										nodeSubtree.addAll(regionsForNode.get(nodeIter));
										// For each region, record how many regions its node contributed
										int cnt = regionsForNode.get(nodeIter).size();
										for (int i = 0; i < cnt; i++)
											count.add(cnt);
									}
									// At this point, advance the pointer to figure out what's up next
									nodeIter = nodeIter.getParent();
								}
								
								// Process this subtree: mark single regions which are contained in another single region
								int sum = 0;
								boolean[] mark = new boolean[nodeSubtree.size()];
								Arrays.fill(mark,false);
								// i jumps to the start of each node group and sum always equals i.
								// Only regions from single-region nodes are compared, and only
								// with one another. A region equal to or inside another is marked,
								// so of two equal regions the first is kept.
								for (int i = 0; i < count.size(); i+=count.elementAt(i))
								{
									if (count.elementAt(i) == 1)
									{
										int j = 0;
										for (j = 0; j < nodeSubtree.size(); j++)
										{
											if (count.elementAt(j) != 1 || j == sum || mark[sum])
												continue;
											else
											{
												SourceFileRangeLocation curVecLoc = nodeSubtree.elementAt(sum); 
												SourceFileRangeLocation loc = nodeSubtree.elementAt(j);
												if (curVecLoc == null || !(curVecLoc.equals(loc) || 
													(curVecLoc.containsPositionTrueCheck(loc.getStartLineNumber(),loc.getStartColumnNumber()) &&
													 curVecLoc.containsPositionTrueCheck(loc.getEndLineNumber(),loc.getEndColumnNumber())) ))
													continue;
												else
													mark[j] = true;
											}
										}
									}
									sum+=count.elementAt(i);
								}
								
								// Remove the marked regions; the mark array and the vector share indices
								int c = 0;
								// Each removal shifts later elements left, so i - c points at the
								// intended one: marks at 1 and 3 remove index 1, then index 2.
								for (int i = 0; i < mark.length; i++)
								{
									if (mark[i])
									{
										nodeSubtree.remove(i-c);
										c++;
									}
								}
								
								if (nodeSubtree.size() > 0)
								{
									// Use overlap to handle the intersection between the nodes
									// First, grab the first and remove it
									SourceFileRangeLocation firstNodeLoc = nodeSubtree.elementAt(0);
									nodeSubtree.remove(0);
									
									Vector<SourceFileRangeLocation> location = null;
									if (nodeSubtree.size() > 0)
										location = firstNodeLoc.overlap(nodeSubtree);
									else
									{
										// Nothing to overlap against 
										location = new Vector<SourceFileRangeLocation>();
										location.add(firstNodeLoc);
									}
									
									// Finally need to store the results 
									// Check whether a node of this path already belongs to a tree.
									// If it does, just add it on top of that. If not, we need to create an entirely new tree
									boolean found = false;
									// Searches from the leaf upward, up to the root, so the
									// nearest ancestor already in a tree decides which tree is
									// used, and the first such tree in order wins. regionsForTree
									// shares indices with trees and is padded before the add.
									nodeIter = leaf;
									while(nodeIter != null)
									{
										for (int i = 0; i < trees.size(); i++)
										{
											HashSet<CPPASTInformationNode> curTreeNodes = trees.elementAt(i);
											if (curTreeNodes != null && curTreeNodes.contains(nodeIter))
											{
												// Store the regions for this tree
												while (regionsForTree.size() < i+1)
													regionsForTree.add(new HashSet<SourceFileRangeLocation>());
												
												regionsForTree.elementAt(i).addAll(location);
												
												found = true;
												
												// We will add all the nodes while we're here to quicken future lookups
												while(leaf != null)
												{
													trees.elementAt(i).add(leaf);
													leaf = leaf.getParent();
												}
												
												break;
											}
										}
										
										if (found)
											break;
										else
											nodeIter = nodeIter.getParent();
									}
									
									if (!found)
									{
										// Have to create a new tree
										regionsForTree.add(new HashSet<SourceFileRangeLocation>());
										regionsForTree.lastElement().addAll(location);
										
										trees.add(new HashSet<CPPASTInformationNode>());
										
										while(leaf != null)
										{
											trees.lastElement().add(leaf);
											leaf = leaf.getParent();
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			SourceScanPlugin.writeTrace(this.getClass().getName(),
					"Error occurred while combining regions: " + e.getMessage(),
					225);
		}
	}
	
	/**
	 * Requires checkNode to have run for this file, because the collections cleared here are
	 * created there. Always returns a result, with an empty marker array when no region remains.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView)
	{
		// Combine the regions collected from the nodes of this file into one set per tree
		combineRegions();
		
		validRegions.clear();
		
		// ------------------------------------------------------------------------------------------
		
		// Overlap the regions of each tree repeatedly until nothing changes
		for (int t = 0; t < regionsForTree.size(); t++)
		{
			Vector<SourceFileRangeLocation> newValidRegions = new Vector<SourceFileRangeLocation>(regionsForTree.elementAt(t));
			// Fixed-point loop: each pass overlaps every region with the others and stops when the
			// sorted result stops changing. MAX_ITER caps the passes at 100000. A tree with 0 or 1
			// region is copied unchanged.
			if (newValidRegions.size() > 1)
			{
				final int MAX_ITER = 100000;
				int cnt = 0;
				while (cnt < MAX_ITER)
				{
					cnt++;
					Vector<SourceFileRangeLocation> prevIter = new Vector<SourceFileRangeLocation>();
					prevIter.addAll(newValidRegions);
					
					Vector<SourceFileRangeLocation> savedPrevIter = new Vector<SourceFileRangeLocation>();
					savedPrevIter.addAll(newValidRegions);
					
					int prevCnt = prevIter.size();
					for (int i = 0; i < prevCnt; i++)
					{
						SourceFileRangeLocation leftHandSide = prevIter.remove(0); 
						HashSet<SourceFileRangeLocation> thingsToOverlapWith = new HashSet<SourceFileRangeLocation>();
						thingsToOverlapWith.addAll(prevIter);
						thingsToOverlapWith.addAll(newValidRegions);
						
						Vector<SourceFileRangeLocation> unique = new Vector<SourceFileRangeLocation>();
						unique.addAll(thingsToOverlapWith);
						
						Vector<SourceFileRangeLocation> result = leftHandSide.overlap(unique);
						// Each step replaces the working set with the overlap of the next region
						// against the remaining ones and the previous result, without duplicates.
						newValidRegions.clear();
						
						for (int j = 0; j < result.size(); j++)
						{
							if (!newValidRegions.contains(result.elementAt(j)))
								newValidRegions.add(result.elementAt(j));
						}
					}
					
					// Both are sorted before comparing, because Vector.equals depends on order and
					// overlap may reorder regions.
					Collections.sort(savedPrevIter);
					Collections.sort(newValidRegions);
					
					if (savedPrevIter.equals(newValidRegions))
						// No changes occurred
						break;
				}
			}
			validRegions.addAll(newValidRegions);
		}
		
		// ------------------------------------------------------------------------------------------
		
		MarkerInformation[] results = new MarkerInformation[validRegions.size()];
		// The message is resolved once against the defined variables and shared by every marker.
		String errorMsg = this.getGeneralProperties().getErrorMessageGenerationText();
		if(variables != null) 
		{
			errorMsg = variables.getResolvedString(errorMsg);
		}
		
		for (int i = 0; i < validRegions.size(); i++)
		{
			SourceFileRangeLocation curRegion = validRegions.elementAt(i);
			
			int lastLineNumber = -1;
			// Check for and fix up infinity
			try
			{
				// Integer.MAX_VALUE means an open end. Starting at the last element, elements for
				// which show() is true are skipped, and the element found is converted to a line
				// number.
				if (curRegion.getEndLineNumber() == Integer.MAX_VALUE)
				{
					lastLineNumber = fileView.elements();
					int down = lastLineNumber;
					// Skip trailing show elements
					while (down > 0)
					{
						if (!fileView.show(down))
							break;
						down--;
					}
					lastLineNumber = fileView.lineOfElement(down);
					curRegion.setEndLineNumber(lastLineNumber);
				}
			}
			catch (Exception e)
			{
				// If the view lookup fails, line 200 is used as the end.
				curRegion.setEndLineNumber(200);
				SourceScanPlugin.writeTrace(this.getClass().getName(),
						"Error occurred while setting appropriate end line number: " + e.getMessage(),
						40);
			}
			try
			{
				if (curRegion.getEndColumnNumber() == Integer.MAX_VALUE)
				{
					// lastLineNumber is set only when the end line was open as well; otherwise the
					// column falls back to 200.
					if (lastLineNumber >= 0 && fileView.elementFullText(fileView.elementOfLine(lastLineNumber)) != null)
						curRegion.setEndColumnNumber(fileView.elementFullText(fileView.elementOfLine(lastLineNumber)).length());
					else
						curRegion.setEndColumnNumber(200);
				}
			}
			catch (Exception e)
			{
				curRegion.setEndColumnNumber(200);
				SourceScanPlugin.writeTrace(this.getClass().getName(),
						"Error occurred while setting appropriate end column number: " + e.getMessage(),
						40);
			}	
			// A fix is attached to each marker only when fixInfo is set.
			results[i] = new MarkerInformation (fileNode.getFilePath(), this, curRegion, errorMsg);
			if(this.isFixable())
			{
				fixInfo.setFixInformation(results[i], variables, fileNode);
			}
		}
			
		RuleScanResult ret = new RuleScanResult(results);
		
		// Reset so the next file rebuilds the state from scratch in checkNode.
		validRegions = null;
		markers = null;
		regionsForNode = null;
		regionsForTree = null;
		fileNode = null;
		
		return ret;
	}

	public boolean isScopeRule()
	{
		return true;
	}
}
