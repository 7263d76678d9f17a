/*
 * Pairs a value's name with its type tag and its scale, where -1 means no scale was given.
 */
package com.brimevan.jdbc;

class jDALFieldName {
	int type;
	int scale = -1;
	String name;

	jDALFieldName(int itype, String iname) {
		type = itype;
		name = iname;
	}
	
	jDALFieldName(int itype, int iscale, String iname) {
		type = itype;
		scale = iscale;
		name = iname;
	}
}
