package com.ibm.tpf.ztpf.migration.util;

import org.eclipse.core.resources.IMarker;

/**
 * The result of automatically correcting migration problems: the repaired
 * file contents and the markers that were or were not fixed.
 */
public class AutoCorrectMigrationProblemsResult
{
    /**
     * Stays null until setRepairedFileContents is called.
     */
    private String[] repairedFileContents;
    /**
     * The marker arrays start empty and are never null, so the getters can be iterated without a
     * null check.
     */
    private IMarker[] unfixedProblems = new IMarker[0];
    private IMarker[] unfixedOverlappedProblems = new IMarker[0];
    /**
     * Set only by the constructor. It is not updated by any add method, so it need not equal the
     * number of fixed plus unfixed markers.
     */
    private int attempts = 0;
    private IMarker[] fixedProblems = new IMarker[0];
    private IMarker[] unfixedPotentialProblems = new IMarker[0];

    /**
     * @param problemsBeingAttempted the number of problems that are going to be attempted to fix.
     */
    public AutoCorrectMigrationProblemsResult(int problemsBeingAttempted)
    {
        attempts = problemsBeingAttempted;
    }
    
    /**
     * @return Returns the repairedFileContents.
     */
    public String[] getRepairedFileContents()
    {
        return repairedFileContents;
    }
    /**
     * @param strings the repairedFileContents to set
     */
    public void setRepairedFileContents(String[] strings)
    {
        repairedFileContents = strings;
    }
    /**
     * Add one problem to the list returned by getNonRepairableProblems.
     * @param cantFixMarker
     */
    public void addUnFixableProblem(IMarker cantFixMarker)
    {
        // The single-marker add methods ignore null. The array add methods copy elements as given.
        if (cantFixMarker != null)
        {
            int oldSize = unfixedProblems.length;
            // Each add builds a new array one element longer and copies the old elements in order.
            // An array returned earlier by a getter keeps its old contents.
            IMarker[] newUnfixedProblems = new IMarker[oldSize + 1];
            for (int i = 0; i < oldSize; i++)
            {
                newUnfixedProblems[i] = unfixedProblems[i];
            }
            newUnfixedProblems[oldSize] = cantFixMarker;
            unfixedProblems = newUnfixedProblems;
        }
    }
    
    /**
     * Add one problem to the list of fixes returned by getFixedMarkers.
     * @param fixedMarker
     */
    public void addFixedProblem(IMarker fixedMarker)
    {
        if (fixedMarker != null)
        {
            int oldSize = fixedProblems.length;
            IMarker[] newFixedProblems = new IMarker[oldSize + 1];
            for (int i = 0; i < oldSize; i++)
            {
                newFixedProblems[i] = fixedProblems[i];
            }
            newFixedProblems[oldSize] = fixedMarker;
            // The order of adding is kept; the backup summary reads the first and last elements as
            // the first and last change.
            fixedProblems = newFixedProblems;
        }
    }
    
    /**
     * Add one problem to the list returned by getNonRepairableOverlappedProblems,
     * the problems that were not fixed because they overlapped another one
     * even though they might have been able to be fixed by themselves. 
     * @param cantFixMarker
     */
    public void addUnFixableOverlapProblem(IMarker cantFixMarker)
    {
        if (cantFixMarker != null)
        {
            int oldSize = unfixedOverlappedProblems.length;
            IMarker[] newUnfixedProblems = new IMarker[oldSize + 1];
            for (int i = 0; i < oldSize; i++)
            {
                newUnfixedProblems[i] = unfixedOverlappedProblems[i];
            }
            newUnfixedProblems[oldSize] = cantFixMarker;
            unfixedOverlappedProblems = newUnfixedProblems;
        }
    }
    
    /**
     * Add one problem to the list returned by getNonRepairedPotentialProblems.
     * @param cantFixMarker
     */
    public void addUnFixedPotentialProblem(IMarker cantFixMarker)
    {
        if (cantFixMarker != null)
        {
            int oldSize = unfixedPotentialProblems.length;
            IMarker[] newUnfixedProblems = new IMarker[oldSize + 1];
            for (int i = 0; i < oldSize; i++)
            {
                newUnfixedProblems[i] = unfixedPotentialProblems[i];
            }
            newUnfixedProblems[oldSize] = cantFixMarker;
            unfixedPotentialProblems = newUnfixedProblems;
        }
    }
    
    /**
     * @return Returns the markers that could not be fixed.
     */
    public IMarker[] getNonRepairableProblems()
    {
        return unfixedProblems;
    }
    /**
     * @return Returns the markers that could not be fixed because they overlapped
     * with another fix.
     */
    public IMarker[] getNonRepairableOverlappedProblems()
    {
        return unfixedOverlappedProblems;
    }
    /**
     * @return Returns the potential problems that were not fixed.
     */
	public IMarker[] getNonRepairedPotentialProblems() {
		return unfixedPotentialProblems;
	}
    
    /**
     * @return the number of problems that were going to be attempted to fix.
     */
    public int getNumberOfFixesAttempted()
    {
        return attempts;
    }
    /**
     * @return the list of markers that were fixed.
     */
    public IMarker[] getFixedMarkers()
    {
        return fixedProblems;
    }
    /**
     * Add these unfixed problems to the ones in this object.
     * @param additionalUnfixedProblems
     */
    public void addUnfixedProblems(IMarker[] additionalUnfixedProblems)
    {
        int thisSize = unfixedProblems.length;
        // A null array counts as empty. Existing markers come first, followed by the new ones in
        // their given order; for example, 2 existing and 3 added give 5 in total.
        int otherSize = (additionalUnfixedProblems == null ? 0 : additionalUnfixedProblems.length);
        IMarker[] newUnfixedProblems = new IMarker[thisSize + otherSize];
        int newCount = 0;
        for (int i = 0; i < thisSize; i++)
        {
            newUnfixedProblems[newCount++] = unfixedProblems[i];
        }
        for (int i = 0; i < otherSize; i++)
        {
            newUnfixedProblems[newCount++] = additionalUnfixedProblems[i];
        }
        unfixedProblems = newUnfixedProblems;
    }
    
    /**
     * Add these overlapped problems to the ones in this object.
     * @param additionalUnfixedProblems
     */
    public void addUnfixedOverlappedProblems(IMarker[] additionalUnfixedProblems)
    {
        int thisSize = unfixedOverlappedProblems.length;
        // Same merge rule as addUnfixedProblems, applied to the overlapped list.
        int otherSize = (additionalUnfixedProblems == null ? 0 : additionalUnfixedProblems.length);
        IMarker[] newUnfixedProblems = new IMarker[thisSize + otherSize];
        int newCount = 0;
        for (int i = 0; i < thisSize; i++)
        {
            newUnfixedProblems[newCount++] = unfixedOverlappedProblems[i];
        }
        for (int i = 0; i < otherSize; i++)
        {
            newUnfixedProblems[newCount++] = additionalUnfixedProblems[i];
        }
        unfixedOverlappedProblems = newUnfixedProblems;
    }
    
    /**
     * Add these unfixed potential problems to the ones in this object.
     * @param additionalUnfixedPotentialProblems
     */
    public void addUnfixedPotentialProblems(IMarker[] additionalUnfixedPotentialProblems)
    {
        int thisSize = unfixedPotentialProblems.length;
        // Same merge rule, applied to the potential problems list.
        int otherSize = (additionalUnfixedPotentialProblems == null ? 0 : additionalUnfixedPotentialProblems.length);
        IMarker[] newUnfixedProblems = new IMarker[thisSize + otherSize];
        int newCount = 0;
        for (int i = 0; i < thisSize; i++)
        {
            newUnfixedProblems[newCount++] = unfixedPotentialProblems[i];
        }
        for (int i = 0; i < otherSize; i++)
        {
            newUnfixedProblems[newCount++] = additionalUnfixedPotentialProblems[i];
        }
        unfixedPotentialProblems = newUnfixedProblems;
    }
    
    /**
     * Add these fixed problems to the ones in this object.
     * @param additionalFixedProblems
     */
    public void addFixedProblems(IMarker[] additionalFixedProblems)
    {
        int thisSize = fixedProblems.length;
        // Same merge rule. Elements appended here are what the backup summary later reads as the
        // last change.
        int otherSize = (additionalFixedProblems == null ? 0 : additionalFixedProblems.length);
        IMarker[] newFixedProblems = new IMarker[thisSize + otherSize];
        int newCount = 0;
        for (int i = 0; i < thisSize; i++)
        {
            newFixedProblems[newCount++] = fixedProblems[i];
        }
        for (int i = 0; i < otherSize; i++)
        {
            newFixedProblems[newCount++] = additionalFixedProblems[i];
        }
        fixedProblems = newFixedProblems;
    }
}
