/*
 * Declares the JNI entry points of a native client connection: open with user, password, host and
 * database, send raw bytes, text or typed items, execute, read result items and error details,
 * break, and close. Each call returns a short status. The native library must be loaded before any
 * call, or the JVM throws UnsatisfiedLinkError.
 */
package com.brimevan.jdbc;

public class jDALNative {
	public native short UCLInit(Integer handle, String user, String password, String host, String database);
	public native short CLInit(Integer handle, byte[] user, byte[] password, byte[] host, byte[] database);
	public native short CLEnd(int handle);
	public native short CLSend(int handle, byte[] data, short length);
	public native short CLSendString(int handle, String text);
	public native short CLSendItem(int handle, short type, short scale, short size, short flags, byte[] data);
	public native short CLExec(int handle);
	public native short CLState(int handle);
	public native short CLGetErr(int handle, Integer code, Integer vendorCode, byte[] state, byte[] message, byte[] detail);
	public native short CLBreak(int handle, short flag);
	public native short CLGetItem(int handle, int progress, Short type, Short scale, Short size, Short flags, byte[] data);
	/**
	 * Takes the item's type details in one short array instead of the separate Short objects that
	 * CLGetItem uses.
	 */
	public native short CLGetItemViaArray(int handle, int progress, short[] typeInfo, byte[] data);
	public native short CLUnGetItem(int handle);
	public native short CLConInfo(int handle, short cmd, Integer item, Integer flags, byte[] text1, byte[] text2, byte[] text3, byte[] text4, Integer clsend_invoked, Integer jdalcon_send_cursor);
	public native short CLGetSn(int handle);
	public native void CLIdle();
}
