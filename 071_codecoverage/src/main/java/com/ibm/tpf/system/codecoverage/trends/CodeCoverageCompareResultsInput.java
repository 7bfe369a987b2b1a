package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileFunctionRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileRecordHeader;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareFunctionRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareModuleRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareResultsFile;

import java.util.Vector;

/**
 * Holds one or more CCVSResultsFile records and the compare results file merged from them
 * 
 */
public class CodeCoverageCompareResultsInput
{
	/**
	 * The caller's vector is kept as given. Its order sets each session's index, and moveSessionUp
	 * and moveSessionDown reorder it in place.
	 */
	private Vector<CCVSResultsFile> resultsFiles = null;
	private CCVSCompareResultsFile mergedResultsFile = null;
	
	public CodeCoverageCompareResultsInput(Vector<CCVSResultsFile> resultsFiles)
	{
		this.resultsFiles = resultsFiles;
		
		// Merges at once. A null vector leaves mergedResultsFile null.
		this.mergeResultsFiles();
	}
	
	/**
	 * Shares the other input's vector and merged file without merging again. A later move on
	 * either instance changes the shared vector, but only that instance gets a new merged file.
	 */
	public CodeCoverageCompareResultsInput(CodeCoverageCompareResultsInput input)
	{
		this.resultsFiles = input.getResultsFiles();
		this.mergedResultsFile = input.getMergedResultsFile();
	}
	
	public CCVSCompareResultsFile getMergedResultsFile()
	{
		return this.mergedResultsFile;
	}
	
	public Vector<CCVSResultsFile> getResultsFiles()
	{
		return this.resultsFiles;
	}
	
	/**
	 * Swaps the session at index with the one before it and re-merges. index must be 1 to size-1;
	 * for [A,B,C], moveSessionUp(2) gives [A,C,B].
	 */
	public void moveSessionUp(int index)
	{
		CCVSResultsFile prevResultsFile = this.resultsFiles.elementAt(index - 1);
		this.resultsFiles.set(index - 1, this.resultsFiles.elementAt(index));
		this.resultsFiles.set(index, prevResultsFile);
		
		this.mergeResultsFiles();
	}
	
	/**
	 * Swaps the session at index with the one after it and re-merges. index must be 0 to size-2.
	 */
	public void moveSessionDown(int index)
	{
		CCVSResultsFile nextResultsFile = this.resultsFiles.elementAt(index + 1);
		this.resultsFiles.set(index + 1, this.resultsFiles.elementAt(index));
		this.resultsFiles.set(index, nextResultsFile);
		
		this.mergeResultsFiles();
	}
	
	/**
	 * Compare this object to another, element by element
	 */
	public boolean equals(Object obj)
	{
		// Equal when both vectors are null, or both hold the same number of files equal pair by
		// pair in the same order. The same files in another order are not equal.
		boolean isEqual = true; // be optimistic
		
		// if obj is null, then it cannot be equal
		if (obj != null)
		{
			// if obj isn't the same class type, then it cannot be equal
			if (obj instanceof CodeCoverageCompareResultsInput)
			{
				CodeCoverageCompareResultsInput objInput = (CodeCoverageCompareResultsInput) obj;
				Vector<CCVSResultsFile> objVector = objInput.getResultsFiles();
				
				// Unequal when exactly one vector is null or the sizes differ.
				if (((this.resultsFiles != null) && (objVector == null)) ||
					((this.resultsFiles == null) && (objVector != null)) ||
					((this.resultsFiles != null) && (objVector != null)) && (this.resultsFiles.size() != objVector.size()))
				{
					// vector sizes not equal
					isEqual = false;
				}
				else if (this.resultsFiles != null)
				{
					// do an element-by-element compare
					for (int i = 0; i < this.resultsFiles.size(); i++)
					{
						// this assumes that the order of resultsFiles is the same b/w comparisons
						CCVSResultsFile thisResultsFile = this.resultsFiles.elementAt(i);
						CCVSResultsFile objResultsFile = objVector.elementAt(i);
						if ((thisResultsFile == null) ? (objResultsFile != null) : (thisResultsFile.equals(objResultsFile) == false))
						{
							isEqual = false;
						}
					}
				}
			}
			else
			{
				isEqual = false;
			}
		}
		else
		{
			isEqual = false;
		}
		
		return isEqual;
	}
	
	/**
	 * Follows equals: the hash of the results files in their order, 0 for a null vector.
	 */
	public int hashCode()
	{
		return (this.resultsFiles == null) ? 0 : this.resultsFiles.hashCode();
	}
	
	/**
	 * Merge the elements of the stored results files into a single, merged results file
	 */
	private void mergeResultsFiles()
	{
		// no need to do anything if there's no data to manipulate
		if (this.resultsFiles != null)
		{	
			// A new merged file is built on every call, so data points from a previous session
			// order are dropped.
			this.mergedResultsFile = new CCVSCompareResultsFile();
			
			// go through and pull out all modules that we can find
			for (int i = 0; i < this.resultsFiles.size(); i++)
			{
				// pull out one resultsFile at a time
				CCVSResultsFile curResultsFile = this.resultsFiles.elementAt(i);
				
				// Null entries and records without a header are skipped at every level, and a
				// skipped module or object takes its children with it.
				if (null != curResultsFile)
				{	
					// pull out the modules that live in this particular resultsFile
					Vector<CCVSResultsFileModuleRecord> modules = curResultsFile.getCCVSResultsFileModuleRecords();
					if (null != modules)
					{
						for (int j = 0; j < modules.size(); j++)
						{
							CCVSResultsFileModuleRecord curModule = modules.elementAt(j);
							if (null != curModule)
							{
								// pull out the record header info for this module
								CCVSResultsFileRecordHeader moduleHeader = curModule.getRecordHeader();
								if (null != moduleHeader)
								{
									String curModuleName = curModule.getName();
									
									// if we find this module, add another data point to its set of data points
									if (this.mergedResultsFile.isKnownModule(curModuleName) == false)
									{
										// this module is new; create a record for it
										CCVSCompareModuleRecord compareModule = new CCVSCompareModuleRecord(curModuleName);
										compareModule.setParent(this.mergedResultsFile);
										
										// put it in the merged resultsFile
										this.mergedResultsFile.addModule(compareModule);
									}
									
									// pull out the merged module record that we want to fill
									CCVSCompareModuleRecord compareModule = this.mergedResultsFile.getModule(curModuleName);
									if (null != compareModule)
									{
										// set the appropriate decorators, the appropriate percentages, and push them onto the 
										// module record
										compareModule.addSizePct
												(moduleHeader.getSizePercentage(), i, curResultsFile);
										compareModule.addSizeDecorator
												(moduleHeader.getSizeDecoratorForAnalysisFlag());
										compareModule.addSourcePct
												(moduleHeader.getLinePercentage());
										compareModule.addSourceDecorator
												(moduleHeader.getLineDecoratorForAnalysisFlag());
										
										// go on to the next level and pull out objects
										Vector<CCVSResultsFileObjectRecord> objects = curModule.getCCVSResultsFileObjectRecords();
										if (null != objects)
										{
											for (int k = 0; k < objects.size(); k++)
											{
												CCVSResultsFileObjectRecord curObject = objects.elementAt(k);
												if (null != curObject)
												{	
													// pull out the record header info for this object
													CCVSResultsFileRecordHeader objectHeader = curObject.getRecordHeader();
													if (null != objectHeader)
													{
														String curObjectName = curObject.getObjectName();
														
														// if we find this object, add another data point to its set of data points
														if (compareModule.isKnownObject(curObjectName) == false)
														{
															// this object is new; create a record for it
															CCVSCompareObjectRecord compareObject = new CCVSCompareObjectRecord(curObjectName);
															compareObject.setParent(compareModule);
															
															// push it down to the module and continue on
															compareModule.addObject(compareObject);
														}
														
														// pull out the object record that we want to get (depth-first)
														CCVSCompareObjectRecord compareObject = compareModule.getObject(curObjectName);
														if (null != compareObject)
														{
															// set the appropriate decorators, the appropriate percentages, and push them onto the 
															// object record
															compareObject.addSizePct
																	(objectHeader.getSizePercentage(), i, curResultsFile);
															compareObject.addSizeDecorator
																	(objectHeader.getSizeDecoratorForAnalysisFlag());
															compareObject.addSourcePct
																	(objectHeader.getLinePercentage());
															compareObject.addSourceDecorator
																	(objectHeader.getLineDecoratorForAnalysisFlag());
															
															// go on to the function level for this object to pull out 
															// function records
															Vector<CCVSResultsFileFunctionRecord> functions = curObject.getCCVSResultsFileFunctionRecords();
															if (null != functions)
															{
																for (int m = 0; m < functions.size(); m++)
																{
																	CCVSResultsFileFunctionRecord curFunction = functions.elementAt(m);
																	if (null != curFunction)
																	{
																		// pull out the record header info for this function
																		CCVSResultsFileRecordHeader functionHeader = curFunction.getRecordHeader();
																		if (null != functionHeader)
																		{
																			String curFunctionName = curFunction.getFunctionName();
																			
																			// if we find this function, add another data point to its set of data points
																			if (compareObject.isKnownFunction(curFunctionName) == false)
																			{
																				// this function is new; create a record for it
																				CCVSCompareFunctionRecord compareFunction = new CCVSCompareFunctionRecord(curFunctionName);
																				compareFunction.setParent(compareObject);
																				
																				// push it down to the object and continue on
																				compareObject.addFunction(compareFunction);
																			}
																			
																			// now pull out the function record that we want to get
																			CCVSCompareFunctionRecord compareFunction = compareObject.getFunction(curFunctionName);
																			if (null != compareFunction)
																			{
																				// set the appropriate decorators, the appropriate percentages, and push them onto the 
																				// function record
																				compareFunction.addSizePct
																						(functionHeader.getSizePercentage(), i, curResultsFile);
																				compareFunction.addSizeDecorator
																						(functionHeader.getSizeDecoratorForAnalysisFlag());
																				compareFunction.addSourcePct
																						(functionHeader.getLinePercentage());
																				compareFunction.addSourceDecorator
																						(functionHeader.getLineDecoratorForAnalysisFlag());
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Convenience method for expanding selection to underlying children of tree
	 * 
	 * @param str the encoded expansion, nodes separated by "<<"
	 * @return the module, object and function records found for the nodes
	 */
	public Object[] getDecodedExpansion(String str)
	{
		// Nodes are split on "<<". Each node is "function|object|module", "object|module" or
		// "module", most specific first. "f1|o1|m1<<m2" yields function f1 of o1 in m1, then
		// module m2. A node naming nothing in the merged file, or with more than three parts, adds
		// nothing, so the result can be shorter than the node count. A null string gives an empty
		// array. A non-null string needs a merged file, so the input must have been built from a
		// non-null vector.
		Vector<Object> result = new Vector<Object>();
		
		// go ahead and split the string into individual elements
		if (str != null)
		{
			// split based on the expansion delimiter
			String[] nodes = str.split("<<"); //$NON-NLS-1$
			if (null != nodes)
			{
				for (int i = 0; i < nodes.length; i++)
				{
					String curNode = nodes[i];
					if (null != curNode)
					{
						// now find out if we're dealing with a module, object, or function record
						String[] tokens = curNode.split("\\|"); //$NON-NLS-1$
						if (null != tokens)
						{
							String moduleName = null;
							String objectName = null;
							String functionName = null;
							
							switch (tokens.length)
							{
								// function, object, and module names are delimited in the ID from most to least 
								// specific field
								case 3:
								{
									// we're dealing with a function
									functionName = tokens[0];
									// Tokens run opposite to the tree, so the module is the last
									// token.
									moduleName = tokens[2];
									objectName = tokens[1];
								}
								break;
								
								case 2:
								{
									// we're dealing with an object
									objectName = tokens[0];
									moduleName = tokens[1];
								}
								break;
								
								case 1:
								{
									// we're dealing with a module name
									moduleName = tokens[0];
								}
								break;
								
								default:
								{
									// do nothing, flow right through to loop continuation
								}
								break;
							}
							
							Object element = null;
							
							if (null != moduleName)
							{	
								// see if there's such a module
								CCVSCompareModuleRecord moduleRecord = this.mergedResultsFile.getModule(moduleName);
								if (null != moduleRecord)
								{
									// walk down the hierarchy to find the desired entry, if available
									if (null != objectName)
									{
										CCVSCompareObjectRecord objectRecord = moduleRecord.getObject(objectName);
										if (null != objectRecord)
										{
											// check for function existence
											if (null != functionName)
											{
												CCVSCompareFunctionRecord funcRecord = objectRecord.getFunction(functionName);
												if (null != funcRecord)
												{
													// have a reference to the function record here
													element = funcRecord;
												}
											}
											else
											{
												// have a reference to the object here
												element = objectRecord;
											}
										}
									}
									else
									{
										// have a reference to the module here
										element = moduleRecord;
									}
								}
							}
							
							// push onto the result
							if (null != element)
							{
								result.add(element);
							}
						}
					}
				}
			}
		}
		
		return result.toArray();	
	}
}
