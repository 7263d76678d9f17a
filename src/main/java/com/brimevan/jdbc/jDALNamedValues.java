/*
 * Keeps named values in two parallel name and item lists: user values placed by index, and system
 * values appended in order. One index covers both, user values first. With three user values,
 * index 4 reaches system value 1. Stored items are owned here, so replacing or resetting a value
 * frees the old item back to the pool.
 */
package com.brimevan.jdbc;

import java.util.Vector;

class jDALNamedValues {

	private int userCount = 0;
	private Vector userName = new Vector();
	private Vector userData = new Vector();
	private int systemCount = 0;
	private Vector systemName = new Vector();
	private Vector systemData = new Vector();

	public jDALNamedValues() {
	}

	public int valueCount() {
		return userCount + systemCount;
	}
	public jDALFieldName nameAt(int i) {
		if (i < userCount)
			return (jDALFieldName)userName.elementAt(i);
		return (jDALFieldName)systemName.elementAt(i - userCount);
	}
	public jDALFieldItem dataAt(int i) {
		if (i < userCount)
			return (jDALFieldItem)userData.elementAt(i);
		return (jDALFieldItem)systemData.elementAt(i - userCount);
	}

	/**
	 * vdata must not be null, since its type tag names the entry.
	 */
	public void addSystemValue(String vname, jDALFieldItem vdata) {
		systemName.addElement(new jDALFieldName(vdata.objtype, vname));
		systemData.addElement(vdata);
		systemCount++;
	}
	/**
	 * Frees every stored item, walking backwards so each removal takes the last element. Slots
	 * skipped by setUserValue hold no item.
	 */
	public void resetUserValues() {
		for (int i = userCount - 1; i >= 0; i--) {
			jDALFieldItem field = (jDALFieldItem)userData.elementAt(i);
			userData.removeElementAt(i);
			if (field != null)
				field.free();
		}
		userCount = 0;
		userName.setSize(0);
	}

	public void resetSystemValues() {
		for (int i = systemCount - 1; i >= 0; i--) {
			jDALFieldItem field = (jDALFieldItem)systemData.elementAt(i);
			systemData.removeElementAt(i);
			// System slots are only ever filled by appending, so no null check is needed.
			field.free();
		}
		systemCount = 0;
		systemName.setSize(0);
	}

	public void free() {
		resetUserValues();
		resetSystemValues();
	}

	public void setUserValue(jDALFieldName vname, jDALFieldItem vdata, int index) {
		// A name typed A_ANYTYPE takes the item's own type, and its scale is cleared.
		if (vname.type == jDALSession.A_ANYTYPE) {
			vname.type = vdata.objtype;
			vname.scale = -1;
		}
		// Growing the lists fills any skipped slots with null, so the user range can be sparse.
		if (index >= userCount) {
			userCount = index + 1;
			userName.setSize(userCount);
			userData.setSize(userCount);
		}
		userName.setElementAt(vname, index);
		jDALFieldItem v =  (jDALFieldItem)userData.elementAt(index);
		// The item previously at this index is freed after being replaced, but only when it
		// differs from null.
		userData.setElementAt(vdata, index);
		if (v != null)
			v.free();
	}

	public void setUserValue(String vname, jDALFieldItem vdata, int index) {
		setUserValue(new jDALFieldName(vdata.objtype, vname), vdata, index);
	}
}
