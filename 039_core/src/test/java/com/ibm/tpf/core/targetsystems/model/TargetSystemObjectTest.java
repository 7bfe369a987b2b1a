package com.ibm.tpf.core.targetsystems.model;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * A target environment copied from another one, as the migrated target environment is made from
 * the default one and then given its own load options.
 */
public class TargetSystemObjectTest
{
	@Test
	public void addingToACopyLeavesTheOriginalsLoadOptions()
	{
		TargetSystemObject orig = new TargetSystemObject("default");
		Vector<LoadOptionsBuildingBlockObject> options = new Vector<LoadOptionsBuildingBlockObject>();
		options.add(new LoadOptionsBuildingBlockObject("Default Load"));
		orig.setLoadOptionsBB(options);

		TargetSystemObject copy = new TargetSystemObject("migrated", orig);
		copy.addLoadOptionsBB(new LoadOptionsBuildingBlockObject("Migrated Load"));

		assertEquals(1, orig.getLoadOptionsBB().size());
		assertEquals(2, copy.getLoadOptionsBB().size());
	}
}
