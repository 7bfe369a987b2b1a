package com.ibm.lpex.hlasm.instructions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for calculating the order of parameters on an instruction.  Once an ordering is found,
 * the order is saved as two lists (one main list, one sublist for bracket relationships).
 */
public class ParameterOrder {
	/**
	 * The main list of parameters.
	 */
	private List<IParameter> _list;
	/**
	 * The secondary list used for holding the dependent parameters for bracket lists.
	 */
	private HashMap<IParameter, List<IParameter>> _subList = new HashMap<IParameter, List<IParameter>>();
	/**
	 * The list of exclusive parameter relationships.
	 */
	private HashMap<IParameter, IParameterRelationship> _exclusive;
	/**
	 * The list of bracket parameter relationships.
	 */
	private HashMap<IParameter, IParameterRelationship> _bracket;

	/**
	 * Constructs the instance from already computed lists and relationships.
	 */
	public ParameterOrder(List<IParameter> list, HashMap<IParameter, List<IParameter>> subListMap, HashMap<IParameter, IParameterRelationship> _exclusiveRels, HashMap<IParameter, IParameterRelationship> bracketRels) {
		_list = list;
		_subList = subListMap;
		_exclusive = _exclusiveRels;
		_bracket = bracketRels;
	}

	/**
	 * Constructs the ParameterOrder instance from the given parameters and relationships.
	 * @param parameters The parameters associated with an instruction.
	 * @param rels The relationships associated with an instruction.
	 */
	public ParameterOrder(List<IParameter> parameters, List<IParameterRelationship> rels) {
		_bracket = new HashMap<IParameter, IParameterRelationship>();
		_exclusive = new HashMap<IParameter, IParameterRelationship>();
		if (rels != null)
		{
			for (IParameterRelationship rel : rels)
			{
				if (rel instanceof BracketListRelationship) {
					// The map is keyed by the bracket parameter, so a later relationship with the
					// same bracket parameter replaces the earlier one.
					_bracket.put(((BracketListRelationship)rel).getBracketParameter(), (BracketListRelationship)rel);
				}
				else if (rel instanceof ExclusiveParameterRelationship) {
					// Only the first exclusive parameter is used as a key, so _exclusive.get(parm)
					// is non-null just for that member. The other members are found through
					// isNotExclusive.
					_exclusive.put(((ExclusiveParameterRelationship)rel).getExclusiveParameters().get(0), (ExclusiveParameterRelationship)rel);
				}
			}
		}
		
		// sort bracket relationships first because the main list may use some parameters in the sublist
		if (rels != null)
		{
			for (Iterator<IParameter> iterator = _bracket.keySet().iterator(); iterator.hasNext();) {
				IParameter parm2 = iterator.next();
				List<IParameter> parmList = ((BracketListRelationship)_bracket.get(parm2)).getDependentParameters();

				List<IParameter> orderList = new ArrayList<IParameter>();
				List<IParameter> deferredList = new ArrayList<IParameter>();
				for (IParameter parm : parmList) {
					int position = parm.getPosition();

					// -1 indicates the position is not known yet.  Add to a separate list that will be added at the end in the order found.
					if (position == -1)
						deferredList.add(parm);
					else
					{
						// Pad with nulls up to the position, then append. Example: positions 2
						// then 0 give [null, null, p], then [q, null, p].
						if (orderList.size() <= position)
						{
							while (orderList.size() < position)
								orderList.add(null);

							orderList.add(parm);
						}
						else
						{
							// An occupied slot keeps its first parameter and the later one is
							// dropped. An exclusive parameter other than the first of its group is
							// never placed; setParameterPositions later gives it the first
							// member's position.
							if (orderList.get(position) == null
									&& (_exclusive.size() == 0 || (_exclusive.get(parm) != null || isNotExclusive(parm))))
							{
								orderList.set(position, parm);
							}
						}
					}
				}
				for (IParameter parm : deferredList) {
					orderList.add(parm);
				}
				// Remove the null placeholders. i-- revisits the index the next element shifted
				// into, so [q, null, p] becomes [q, p].
				for (int i = 0; i < orderList.size(); i++) {
					if (orderList.get(i) == null)
						orderList.remove(i--);
				}
				// A bracket parameter with no placed dependents gets no sublist entry.
				if (orderList.size() > 0)
					_subList.put(parm2, orderList);
			}			
		}

		_list = new ArrayList<IParameter>();
		List<IParameter> deferredParms = new ArrayList<IParameter>();
		for (IParameter parm : parameters) {
			int position = parm.getPosition();

			// Non-instruction, keyed and bracket-member parameters are placed here only if they
			// are MachineInstructionParameters. The rest are left out of the main list, and
			// bracket members are reached through the sublist.
			if (!(parm instanceof InstructionParameter) 
					|| ((InstructionParameter)parm).isKeyed()
					|| (rels != null && isInBracketList(parm)))
			{
				if (parm instanceof MachineInstructionParameter)
				{
					if (position < _list.size() && _list.get(position) != null)
					{
						// position is taken, so place this parameter after the end of the list
						for (position = parameters.size(); position < _list.size(); position++);
					}
					if (position >= _list.size())
					{
						while (position > _list.size())
							_list.add(null);
						_list.add(parm);						
					}
					else
					{
						_list.set(position, parm);
					}
				}
				continue;
			}
			
			// -1 indicates the position is not known yet.  Add to a separate list that will be added at the end in the order found.
			if (position == -1)
				deferredParms.add(parm);
			else
			{
				if (_list.size() <= position)
				{
					while (_list.size() < position)
						_list.add(null);
					// Without relationships, no exclusive check applies. A bracket parameter with
					// a sublist is placed even if it is a non-first exclusive member. A rejected
					// parameter leaves a null, so a later parameter with the same position can
					// still take the slot.
					if (rels == null || (_exclusive.size() == 0 || (_exclusive.get(parm) != null || isNotExclusive(parm)) || _subList.containsKey(parm)))
						_list.add(parm);
					else
						_list.add(null);
				}
				else
				{
					if (_list.get(position) == null)
					{
						if (rels == null || (_exclusive.size() == 0 || (_exclusive.get(parm) != null || isNotExclusive(parm)) || _subList.containsKey(parm)))
							_list.set(position, parm);
					}
				}
			}
		}
		// Parameters without a known position go after all positioned ones, in input order.
		for (IParameter parm : deferredParms) {
			_list.add(parm);
		}
		// Compaction makes the order dense. The parameters' stored positions only change when
		// updateParameters runs.
		for (int i = 0; i < _list.size(); i++) {
			if (_list.get(i) == null)
				_list.remove(i--);
		}
	}

	/**
	 * Determines whether the parameter is not part of any exclusive relationship.
	 * @param parm The parameter to check.
	 * @return true if no exclusive relationship contains the parameter, false if one does.
	 */
	private boolean isNotExclusive(IParameter parm) {
		// a parameter is exclusive only if some exclusive relationship contains it
		for (Iterator<IParameter> iterator = _exclusive.keySet().iterator(); iterator.hasNext();) {
			ExclusiveParameterRelationship rel = (ExclusiveParameterRelationship)_exclusive.get(iterator.next());
			if (rel.getExclusiveParameters().contains(parm))
				return false;
		}
		return true;
	}

	/**
	 * Determines whether the parameter is a member of a bracket list.
	 * @param parm The parameter to check.
	 * @return true if the parameter is in a bracket list, false if not.
	 */
	private boolean isInBracketList(IParameter parm) {
		for (Iterator<IParameter> iterator = _bracket.keySet().iterator(); iterator.hasNext();) {
			IParameter parm2 = iterator.next();

			List<IParameter> parmList = ((BracketListRelationship)_bracket.get(parm2)).getDependentParameters();
			if (parmList.contains(parm))
				return true;
		}
		return false;
	}

	/**
	 * Returns the parameters found on this instruction/macro call in the determined order.
	 * @return A List of IParameter instances in the determined order.
	 */
	public List<IParameter> getMainList() {
		return _list;
	}

	/**
	 * Returns the parameter sub-list that corresponds to this instruction/macro call.
	 * @return The map containing parameter sublists for this instruction where the key is the header parameter in a relationship (ex: bracket relationship).
	 */
	public HashMap<IParameter, List<IParameter>> getSubList() {
		return _subList;
	}

	/**
	 * Returns the collection of discovered bracket relationships for this instruction.
	 * @return A map containing the relationships where the base parameter in a bracket relationship is the key for the map.
	 */
	public HashMap<IParameter, IParameterRelationship> getBracketRelationships() {
		return _bracket;
	}

	/**
	 * Returns the collection of discovered exclusive relationships for this instruction.
	 * @return A map containing the relationships where the base parameter in an exclusive relationship is the key for the map.
	 */
	public HashMap<IParameter, IParameterRelationship> getExclusiveRelationships() {
		return _exclusive;
	}

	public void updateParameters() {
		// The main list and each sublist are numbered from 0 independently.
		setParameterPositions(_list);

		for (Iterator<IParameter> iterator = _subList.keySet().iterator(); iterator.hasNext();) {
			IParameter parm = iterator.next();
			setParameterPositions(_subList.get(parm));
		}
	}

	/**
	 * Calculates the position of each parameter in the given list and persists the calculated position through the parameter.
	 * @param list The list of parameters.
	 */
	private void setParameterPositions(List<IParameter> list)
	{
		for (int i = 0; i < list.size(); i++) {
			IParameter parm = list.get(i);
			parm.setPosition(i);
			// Every member of an exclusive group gets the same index as the group's key parameter.
			if (_exclusive.containsKey(parm))
			{
				IParameterRelationship rel = _exclusive.get(parm);
				if (rel instanceof ExclusiveParameterRelationship)
				{
					for (IParameter parm2 : ((ExclusiveParameterRelationship)rel).getExclusiveParameters()) {
						parm2.setPosition(i);
					}
				}
			}
		}
	}
}
