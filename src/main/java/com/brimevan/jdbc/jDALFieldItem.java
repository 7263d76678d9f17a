/*
 * Holds one column or parameter value as a Java object plus an objtype tag. Values come from
 * session wire items, from plain ints, strings and timestamps, or from arbitrary JDBC objects.
 * Items are pooled: every newjDALFieldItem factory takes a freed item from a static list or
 * creates one and then initialises it, and free() clears an item and pushes it back.
 * initFromSession reads one item from the session, joins continuation chunks, and decodes the
 * bytes with initFromDALValue. A null boolean flagged AF_FMTOUT is followed by a status item, and
 * its negated value becomes objtype.
 */
package com.brimevan.jdbc;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class jDALFieldItem {
	/**
	 * Status codes. initFromSession sets objtype to the negation of a status item's integer, so a
	 * status of 2 yields J_ERRORDATA.
	 */
	public static final int J_UNKNOWN = -1000;
	public static final int J_DONEOK = -1;
	public static final int J_ERRORDATA = -2;
	public static final int J_BEGININFO = -3;
	public static final int J_BEGINDATA = -4;
	public static final int J_BEGINCOLS = -5;
	public static final int J_MOREDATA = -6;
	public static final int J_NOMOREDATA = -7;
	public static final int J_AUTOCLOSE = -8;

	/**
	 * The class of the decoded value follows objtype. Small, tiny and plain integers become
	 * Integer, both float sizes become Double, big integers become Long, decimals become
	 * BigDecimal, and binary types become byte[].
	 */
	public Object object;
	public int objtype = J_UNKNOWN;
	/**
	 * Next item in the free list while this item is pooled; it has no meaning while the item is in
	 * use.
	 */
	public jDALFieldItem link;
	/**
	 * Head of the shared pool. It is read and written only while holding the class lock.
	 */
	private static jDALFieldItem freeList;

	public jDALFieldItem() {
		objtype = jDALSession.A_SQL_NULL;
	}

	private void initFromInteger(int value) {
		object = new Integer(value);
		objtype = jDALSession.A_INTEGER;
	}

	private void initFromString(String value) {
		object = value;
		objtype = jDALSession.A_JSTRING;
	}

	private void initFromTimestamp(Timestamp value) {
		object = value;
		objtype = jDALSession.A_TIMESTAMP;
	}

	/**
	 * Decodes big-endian wire bytes for the given type tag into object. The data array must hold
	 * at least as many bytes as the type reads.
	 */
	private void initFromDALValue(int flags, int type, int scale, int size, byte[] data) {
		int length;
		boolean copy_data;
		// A negative size means data is an array already built for this item, so its whole length
		// is used and binary types keep it without copying. Otherwise only the first size bytes
		// count.
		if (size < 0) {
			length = data.length;
			copy_data = false;
		} else {
			length = size;
			copy_data = true;
		}
		objtype = type;
		// A null value changes only the tag. Object is left as it was, so this relies on it being
		// null on entry, as it is for new and freed items.
		if ((flags & jDALSession.AF_ISNULL) != 0)
			objtype = jDALSession.A_SQL_NULL;
		else {
			switch (type) {
				case jDALSession.A_BOOLEAN:
					if (data[0] == 0)
						object = new Boolean(false);
					else
						object = new Boolean(true);
					break;
				case jDALSession.A_SMINT:
				{
					// Values arrive big-endian and signed: bytes 0x01 0x2C give 300, and 0xFF 0xFF
					// give -1.
					int i = 0;
					i |= data[0] & 0xff;
					i <<= 8;
					i |= data[1] & 0xff;
					object = new Integer((short)i);
					break;
				}
				case jDALSession.A_INTEGER:
				// A small float arrives as four bytes of IEEE float bits and is widened to Double.
				case jDALSession.A_SMFLOAT:
				{
					int i = 0;
					i |= data[0] & 0xff;
					i <<= 8;
					i |= data[1] & 0xff;
					i <<= 8;
					i |= data[2] & 0xff;
					i <<= 8;
					i |= data[3] & 0xff;
					if (type == jDALSession.A_INTEGER)
						object = new Integer(i);
					else
						object = new Double(Float.intBitsToFloat(i));
					break;
				}
				case jDALSession.A_FLOAT:
				case jDALSession.A_BIGINT:
				{
					long i = 0;
					i |= data[0] & 0xff;
					i <<= 8;
					i |= data[1] & 0xff;
					i <<= 8;
					i |= data[2] & 0xff;
					i <<= 8;
					i |= data[3] & 0xff;
					i <<= 8;
					i |= data[4] & 0xff;
					i <<= 8;
					i |= data[5] & 0xff;
					i <<= 8;
					i |= data[6] & 0xff;
					i <<= 8;
					i |= data[7] & 0xff;
					if (type == jDALSession.A_BIGINT)
						object = new Long(i);
					else
						object = new Double(Double.longBitsToDouble(i));
					break;
				}
				case jDALSession.A_DATE:
				{
					// Year is two big-endian bytes and month is 1-based. Bytes 0x07 0xD0 0x05 0x11
					// give 2000, Calendar month 4 and day 17, at midnight.
					int year = (data[1] & 0xff) | ((data[0] & 0xff) << 8);
					int month = data[2] & 0xff;
					int day = data[3] & 0xff;
					Calendar c = Calendar.getInstance();
					c.clear();
					c.set(year, month - 1, day);
					object = new java.sql.Date(c.getTime().getTime());
					break;
				}
				case jDALSession.A_TIME:
				{
					int hour = data[0] & 0xff;
					int minute = data[1] & 0xff;
					int second = data[2] & 0xff;
					int hsecond = data[3] & 0xff;
					object = new java.sql.Time(hour, minute, second);
					break;
				}
				case jDALSession.A_TIMESTAMP:
				{
					int hour = data[0] & 0xff;
					int minute = data[1] & 0xff;
					int second = data[2] & 0xff;
					int hsecond = data[3] & 0xff;
					int year = (data[5] & 0xff) | ((data[4] & 0xff) << 8);
					int month = data[6] & 0xff;
					int day = data[7] & 0xff;
					// Every field from year down to millisecond is set here, so the current time
					// captured by getInstance does not leak into the result. Hundredths become
					// milliseconds, so 45 gives 450 ms.
					Calendar c = Calendar.getInstance();
					c.set(year, month - 1, day, hour, minute, second);
					c.set(Calendar.MILLISECOND, hsecond * 10);
					object = new java.sql.Timestamp(c.getTime().getTime());
					break;
				}
				case jDALSession.A_CHAR:
				case jDALSession.A_VARCHAR:
					object = new String(data, 0, length);
					break;
				case jDALSession.A_DECIMAL:
				case jDALSession.A_MONEY:
				{
					// Packed decimal with two digit nibbles per byte. The last nibble is the sign:
					// 0xC becomes a leading '0' and anything else becomes '-'. A point goes before
					// digit index dpoint-1. Bytes 0x12 0x34 0x5C with scale 2 give "0123.45", and
					// a 0xD sign gives "-123.45".
					int tmplen = length * 2;
					byte digits[] = new byte[tmplen + 1];
					int dpoint = tmplen - scale;
					byte b = 0;
					int off = 1;

					digits[0] = 32;
					for (int i = 0; i < tmplen; i++) {
						b = data[i / 2];
						byte val;
						if (i % 2 == 0)
							val = (byte)(((b >> 4) & 0x0f) + 48);
						else
							val = (byte)((b & 0x0f) + 48);
						if (i == tmplen - 1) {
							if (val == 60)
								digits[0] = '0';
							else
								digits[0] = '-';
						} else {
							if (i == dpoint - 1) {
								digits[i + off] = '.';
								off++;
							}
							digits[i + off] = val;
						}
					}
					// With scale 0 no point is inserted in the loop, so the last slot gets a
					// trailing '.'. Bytes 0x12 0x3C give "0123.", which BigDecimal reads as 123.
					if (scale == 0)
						digits[tmplen] = '.';
					String string = new String(digits);
					object = new BigDecimal(string);
					break;
				}
				case jDALSession.A_VARBIN:
				case jDALSession.A_LONGCHAR:
				case jDALSession.A_LONGBIN:
				case jDALSession.A_BIN:
					// Copy only when a size was given; a reassembled array already belongs to this
					// item alone.
					if (copy_data) {
						object = new byte[length];
						System.arraycopy(data, 0, object, 0, length);
					} else
						object = data;
					break;
				case jDALSession.A_TINYINT:
					object = new Integer(data[0] & 0xff);
					break;
				case jDALSession.A_UNICODE:
				{
					// Big-endian character pairs. An odd trailing byte is dropped by the halving.
					length /= 2;
					char[] chars = new char[length];
					for (int i = 0; i < length; i++)
						chars[i] = (char)((data[i * 2 + 1] & 0xff) | ((data[i * 2] & 0xff) << 8));
					object = new String(chars);
					break;
				}
				case jDALSession.A_LONGUNI:
				{
					// The same as the case above, but the low byte comes first in each pair.
					length /= 2;
					char[] chars = new char[length];
					for (int i = 0; i < length; i++)
						chars[i] = (char)((data[i * 2] & 0xff) | ((data[i * 2 + 1] & 0xff) << 8));
					object = new String(chars);
					break;
				}
				default:
					// An unknown type only prints a notice; objtype keeps the raw tag and object
					// is not set.
					System.out.println("jDALFieldItem.initFromDALValue(): Support for new type needed: type = " + Integer.toString(type));
			}
		}
	}

	/**
	 * Maps a JDBC parameter value to a type tag. Byte and Short are widened to Integer, Float to
	 * Double, and char[] to String. A byte array longer than 65535 bytes is tagged A_LONGBIN. A
	 * null value becomes A_SQL_NULL, and any other class throws with ERROR_UNSUPPORTED_DATA_TYPE.
	 */
	public void initFromObject(Object x) throws SQLException {
		object = x;
		if (x == null)
			objtype = jDALSession.A_SQL_NULL;
		else if (x instanceof Boolean)
			objtype = jDALSession.A_BOOLEAN;
		else if (x instanceof Byte) {
			objtype = jDALSession.A_TINYINT;
			object = new Integer(((Byte)x).intValue());
		}
		else if (x instanceof Short) {
			objtype = jDALSession.A_SMINT;
			object = new Integer(((Short)x).intValue());
		}
		else if (x instanceof Integer)
			objtype = jDALSession.A_INTEGER;
		else if (x instanceof Long)
			objtype = jDALSession.A_BIGINT;
		else if (x instanceof Float) {
			objtype = jDALSession.A_SMFLOAT;
			object = new Double(((Float)x).doubleValue());
		}
		else if (x instanceof Double)
			objtype = jDALSession.A_FLOAT;
		else if (x instanceof BigDecimal)
			objtype = jDALSession.A_DECIMAL;
		else if (x instanceof String)
			objtype = jDALSession.A_JSTRING;
		else if (x instanceof java.sql.Date)
			objtype = jDALSession.A_DATE;
		else if (x instanceof java.sql.Time)
			objtype = jDALSession.A_TIME;
		else if (x instanceof java.sql.Timestamp)
			objtype = jDALSession.A_TIMESTAMP;
		else if (x instanceof byte[]) {
			if (((byte[])x).length > 65535)
				objtype = jDALSession.A_LONGBIN;
			else
				objtype = jDALSession.A_VARBIN;
		} else if (x instanceof char[]) {
			objtype = jDALSession.A_JSTRING;
			object = new String((char[])x);
		} else
			throw new SQLException("jDALSession.exec(): Unsupported data type", "", jDALException.ERROR_UNSUPPORTED_DATA_TYPE);
	}

	/**
	 * After each getItem, session.params holds the item's type, length, scale and flags at indexes
	 * 0 to 3.
	 */
	private void initFromSession(jDALSession session) throws IOException, SQLException {
		byte[] data = session.getItem();
		int flags = session.params[3];
		int type = session.params[0];
		int scale = session.params[2];
		int length = session.params[1];
		// While AF_MOREDATA is set, each further getItem yields a chunk that is appended to a
		// fresh array. The first chunk is trimmed to its stated length. Length becomes -1 so that
		// initFromDALValue keeps the joined array without copying it.
		if ((session.params[3] & jDALSession.AF_MOREDATA) != 0) {
			byte[] new_data = new byte[length];
			System.arraycopy(data, 0, new_data, 0, length);
			data = new_data;
			length = -1;
			while ((session.params[3] & jDALSession.AF_MOREDATA) != 0) {
				byte[] tmp = session.getItem();
				new_data = new byte[data.length + session.params[1]];
				System.arraycopy(data, 0, new_data, 0, data.length);
				System.arraycopy(tmp, 0, new_data, data.length, session.params[1]);
				data = new_data;
			}
		}
		initFromDALValue(flags, type, scale, length, data);
		// A null boolean with AF_FMTOUT marks a status trailer. The next item's integer is negated
		// into objtype, and only J_ERRORDATA carries an object, a jDALError read from the session.
		if (object == null && session.params[0] == jDALSession.A_BOOLEAN && (session.params[3] & jDALSession.AF_FMTOUT) != 0) {
			data = session.getItem();
			initFromDALValue(session.params[3], session.params[0], session.params[2], session.params[1], data);
			int x = toInteger();
			objtype = -x;
			if (objtype == J_ERRORDATA)
				object = new jDALError(session);
			else
				object = null;
		}
	}

	/**
	 * Returns a value only for tags stored as Integer; every other tag, including null, gives 0.
	 */
	public int toInteger() {
		switch (objtype) {
			case jDALSession.A_SMINT:
			case jDALSession.A_INTEGER:
			case jDALSession.A_TINYINT:
				return ((Integer)object).intValue();
		}
		return 0;
	}

	/**
	 * String tags return the stored String directly. Other tags use the object's own toString, and
	 * a missing object gives null.
	 */
	public String toString() {
		switch (objtype) {
			case jDALSession.A_CHAR:
			case jDALSession.A_VARCHAR:
			case jDALSession.A_UNICODE:
			case jDALSession.A_LONGUNI:
			case jDALSession.A_JSTRING:
				return (String)object;
		}
		if (object != null)
			return object.toString();
		return null;
	}
	private static int free_count = 0;
	private static int alloc_count = 0;
	private static int new_count = 0;

	public static void debugCount() {
		System.out.println("Alloc count: " + alloc_count);
		System.out.println("Free count : " + free_count);
		System.out.println("New count  : " + new_count);
	}

	/**
	 * Returns the held value and puts this item back in the pool. After this the caller must drop
	 * its reference, since newjDALFieldItem may hand the same instance out again.
	 */
	public Object free() {
		Object result = object;
		object = null;
		objtype = jDALSession.A_SQL_NULL;
		synchronized (jDALFieldItem.class) {
			link = freeList;
			freeList = this;
		}
		return result;
	}

	/**
	 * Pops the pool head under the class lock. A reused item comes back with no object and tagged
	 * A_SQL_NULL by free().
	 */
	public static jDALFieldItem newjDALFieldItem() {
		jDALFieldItem f;
		synchronized (jDALFieldItem.class) {
			f = freeList;
			if (f != null)
				freeList = f.link;
		}
		if (f != null)
			return f;
		return new jDALFieldItem();
	}

	public static jDALFieldItem newjDALFieldItem(jDALSession session) throws IOException, SQLException {
		jDALFieldItem f = newjDALFieldItem();
		f.initFromSession(session);
		return f;
	}

	public static jDALFieldItem newjDALFieldItem(int value) {
		jDALFieldItem f = newjDALFieldItem();
		f.initFromInteger(value);
		return f;
	}

	public static jDALFieldItem newjDALFieldItem(String value) {
		jDALFieldItem f = newjDALFieldItem();
		f.initFromString(value);
		return f;
	}

	public static jDALFieldItem newjDALFieldItem(Timestamp value) {
		jDALFieldItem f = newjDALFieldItem();
		f.initFromTimestamp(value);
		return f;
	}

	public static jDALFieldItem newjDALFieldItem(Object x) throws SQLException {
		jDALFieldItem f = newjDALFieldItem();
		f.initFromObject(x);
		return f;
	}
}
