/*
 * Marshals named parameter values to a server and reads typed result items back, over one of two
 * transports chosen when the session opens. With no native library on the connection, the session
 * writes an HTTP/1.0 POST whose body is a byte stream of name/value records, then parses the reply
 * headers. With a native library, each value is sent as a script statement through native calls
 * and a server command is then executed. In both cases the caller runs exec() first and then calls
 * getItem() repeatedly, reading each item's type and length from the shared params array and its
 * bytes from the returned shared buffer.
 */
package com.brimevan.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A session borrows the connection, streams and native handle held by cmd.conn; only the HTTP
 * transport's open flag and the session id are kept here.
 */
class jDALSession  {
	/**
	 * Result codes returned by the native calls; A_VALUE and A_OK share 0 and A_DISCARD shares -1
	 * with A_ERROR, so they are told apart only by context.
	 */
	public static final int A_NULL		= 1;
	public static final int A_OK		= 0;
	public static final int A_VALUE		= 0;
	public static final int A_ERROR		= -1;
	public static final int A_READY		= -2;
	public static final int A_BADTYPE	= -3;
	public static final int A_BREAK		= -5;
	public static final int A_EXEC		= -6;
	public static final int A_NOTCONN	= -7;
	public static final int A_SESSMAX	= -8;
	public static final int A_INUSE		= -9;
	public static final int A_NOHOST	= -10;

	public static final int	A_ANYTYPE	= 64;
	public static final int	A_DISCARD	= -1;

	/**
	 * Wire type codes written as the first byte of each value record; A_SQL_NULL and A_NONE are
	 * both 0.
	 */
	public static final int	A_NONE		= 0;
	public static final int	A_SQL_NULL	= 0;
	public static final int	A_BOOLEAN	= 1;
	public static final int	A_TINYINT	= 20;
	public static final int	A_SMINT		= 2;
	public static final int	A_INTEGER	= 3;
	public static final int	A_SMFLOAT	= 4;
	public static final int	A_FLOAT		= 5;
	public static final int	A_DATE		= 6;
	public static final int	A_TIME		= 7;
	public static final int	A_TIMESTAMP	= 8;
	public static final int	A_CHAR		= 9;
	public static final int	A_VARCHAR	= 12;
	public static final int	A_UNICODE	= 27;
	public static final int	A_DECIMAL	= 10;
	public static final int	A_MONEY		= 11;
	public static final int	A_VARBIN	= 13;
	public static final int	A_LONGCHAR	= 14;
	public static final int	A_LONGBIN	= 15;
	public static final int	A_CURSOR	= 16;
	public static final int	A_OBJNAME	= 17;
	public static final int	A_GENERIC	= 18;
	public static final int A_SINT1		= 19;
	public static final int A_UINT2		= 21;
	public static final int A_UINT4		= 22;
	public static final int A_FLOAT10	= 23;
	public static final int A_FLOAT12	= 24;
	public static final int	A_BIN		= 25;
	public static final int	A_CSTRING	= 26;
	public static final int	A_LONGUNI	= 28;
	public static final int	A_BIGINT	= 29;
	/**
	 * Never sent as such: exec and sendValueLen turn it into A_UNICODE or A_VARCHAR according to
	 * cmd.conn.useUnicode.
	 */
	public static final int		A_JSTRING	= 100;		//"internal" dal type

	/**
	 * Bit flags passed to the native item calls; sendBytes sets AF_MOREDATA on every chunk except
	 * the last.
	 */
	public static final int AF_RECEND	= 0x01;
	public static final int AF_FMTOUT	= 0x02;
	public static final int AF_ISNULL	= 0x04;
	public static final int AF_MOREDATA	= 0x08;

	private jDALCmd		cmd;
	/**
	 * Copied from cmd.conn when the session opens; null selects the HTTP path in every send and
	 * receive method.
	 */
	private jDALNative	nativeAPI;
    /**
     * Native session handle, shared with other sessions on the same connection through
     * cmd.conn.nativeSession.
     */
    private int			sessionID = 0;
	/**
	 * Filled by getItem with the current item's header fields; index 1 holds the byte length of
	 * the data in the returned buffer.
	 */
	public	short		params[]	= new short[4];
	/**
	 * One 32768-byte buffer reused by readLine for header lines and by getItem for item data, so
	 * each call overwrites the previous contents.
	 */
	private byte		data[]		= new byte[32767 + 1];
	/**
	 * Statement terminator sent after every native value except a NULL, whose text already ends in
	 * one.
	 */
	private static byte semi[] = ";".getBytes();
	private jDALNamedValues		values = null;

	/**
	 * True only between a successful HTTP connect and the first closeConnection, which keeps
	 * disconnect from running twice.
	 */
	private boolean	open = false;

	/**
	 * Largest length that fits a signed short: it caps each native chunk and is the point above
	 * which HTTP values switch to a 4-byte length.
	 */
	private static final int	MAX_SEND_SIZE = 32767;

	private void closeConnection() {
		if (open) {
			open = false;
			cmd.conn.disconnect();
		}
	}

	/**
	 * Every HTTP I/O failure passes through here, so a failed read or write always leaves the
	 * connection closed before the exception propagates.
	 */
	private void handleException(IOException e) throws IOException {
		closeConnection();
		throw e;
	}

	/**
	 * Chooses the transport. A null native handle means an HTTP connect. Otherwise an existing
	 * nonzero native session is reused, and a new one is created only when none exists yet.
	 */
	private void openConnection() throws IOException, SQLException {
		nativeAPI = cmd.conn.nativeAPI;
		if (nativeAPI == null) {
			cmd.conn.connect();
			open = true;
		} else {
			sessionID = cmd.conn.nativeSession;
			if (sessionID == 0) {
				short	result;
				Integer sess = new Integer(0);
				try {
					// The Unicode-capable init is tried first. If the loaded native library lacks
					// that entry point, the JVM raises UnsatisfiedLinkError and the byte-array
					// variant is called with the same credentials.
					result = nativeAPI.UCLInit(sess, cmd.conn.connectionAlias, cmd.conn.serverUser, cmd.conn.serverPassword, cmd.conn.connectOptions);
				} catch(UnsatisfiedLinkError e) {
					result = nativeAPI.CLInit(sess, cmd.conn.connectionAlias.getBytes(), cmd.conn.serverUser.getBytes(), cmd.conn.serverPassword.getBytes(), cmd.conn.connectOptions.getBytes());
				}
				sessionID = sess.intValue();
				if (result == jDALSession.A_ERROR)
					throw getDALException();
				// Stored only after the error check, so a failed init leaves the connection
				// without a session id and the next session tries again.
				cmd.conn.nativeSession = sessionID;
			}
		}
	}

	/**
	 * Builds the exception from the native error state. Each returned text buffer is cut at its
	 * first zero byte, or at 256 bytes if none is found.
	 */
	private SQLException getDALException() {
		Integer perr = new Integer(0);
		Integer serr = new Integer(0);
		byte[]	item1 = new byte[256];
		byte[]	item2 = new byte[256];
		byte[]	buffer = new byte[256];
		int		i, j, k;

		nativeAPI.CLGetErr(sessionID, perr, serr, item1, item2, buffer);

		for (i = 0; i < 256 && buffer[i] != 0; i++)
			;
		for (j = 0; j < 256 && item1[j] != 0; j++)
			;
		for (k = 0; k < 256 && item2[k] != 0; k++)
			;

		return new jDALException(new jDALError(perr.intValue(), serr.intValue(), new String(item1, 0, j), new String(item2, 0, k), new String(buffer, 0, i)));
	}

    /**
     * The connection opens during construction, so a session that was created successfully is
     * ready for exec; a null value set is replaced with an empty one.
     */
    jDALSession(jDALCmd c, jDALNamedValues v) throws IOException, SQLException {
		cmd = c;
		if (v == null)
			values = new jDALNamedValues();
		else
			values = v;
        openConnection();
    }

    jDALSession(jDALCmd c) throws IOException, SQLException {
		this(c, null);
    }

    /**
     * Resets the system values added through sendIntegerItem and sendStringItem and drops the
     * value set. Only the HTTP connection is closed, and a native session stays open for reuse. A
     * second call does nothing further because values is then null and open is false.
     */
    public void close() {
		if (values != null) {
			values.resetSystemValues();
			values = null;
		}
		if (nativeAPI == null)
			closeConnection();
    }

    protected void finalize() {
        close();
    }

	/**
	 * Writes the request line and headers; in the shown code exec always passes at least 3, so the
	 * request is always a POST with a content length.
	 */
	private void writeHTTPHeader(int content_length) throws IOException {
		DataOutputStream oStream = cmd.conn.os;

		try {
			if (content_length > 0)
				oStream.write("POST ".getBytes());
			else
				oStream.write("GET ".getBytes());
			oStream.write(cmd.conn.serverPath.getBytes());
			oStream.write(" HTTP/1.0".getBytes());
			oStream.write("\r\n".getBytes());
			oStream.write("User Agent: PBJDBCClient/1.0\r\n".getBytes());
			oStream.write("Host: ".getBytes());
			oStream.write(cmd.conn.serverHost.getBytes());
			oStream.write(":".getBytes());
			oStream.write(Integer.toString(cmd.conn.serverPort).getBytes());
			oStream.write("\r\n".getBytes());
			if (cmd.conn.keepAlive)
				oStream.write("Connection: Keep-Alive\r\n".getBytes());
			// Sends back the cookie captured by readHTTPHeader from the previous response.
			if (cmd.conn.cookie != null && cmd.conn.cookie.length() > 0) {
				oStream.write("Cookie: ".getBytes());
				oStream.write(cmd.conn.cookie.getBytes());
				oStream.write("\r\n".getBytes());
			}
			if (content_length > 0) {
				oStream.write("Content-type: ".getBytes());
				oStream.write("application/pbas-form-data".getBytes());
				oStream.write("\r\n".getBytes());
				oStream.write("Content-length: ".getBytes());
				oStream.write(Integer.toString(content_length).getBytes());
				oStream.write("\r\n".getBytes());
			}
			// The blank line ends the headers; the body written by exec must match the
			// Content-length exactly.
			oStream.write("\r\n".getBytes());
		} catch (IOException e) {
			handleException(e);
		};
	}

	/**
	 * Reads one header line into the shared buffer, stopping at CR or LF. After a CR one more byte
	 * is consumed so that a CRLF pair ends the line; an empty line is returned for the blank
	 * separator.
	 */
	private String readLine() throws IOException {
		int				i = 0;
		byte			b;
        DataInputStream iStream = cmd.conn.is;

		try {
			b = iStream.readByte();
			while (b != '\n' && b != '\r') {
				if (i >= data.length)
					throw new IOException("HTTP header line too long");
				data[i] = b;
				i++;
				b = iStream.readByte();
			}
			if (b == '\r')
				b = iStream.readByte();
		} catch (IOException e) {
			handleException(e);
		}
		return new String(data, 0, i);
	}

	/**
	 * Skips the status line and reads headers up to the first empty line, keeping the Set-Cookie
	 * value only up to its first ';'. A Content-Type that begins with "stream" is rejected with a
	 * jDALException.
	 */
	private void readHTTPHeader() throws IOException, SQLException {
		String	line;
		String	cookie;
		String	content;
		int		i;

		do {
			line = readLine();
			if (line != null && line.length() > 0) {
				if (line.toUpperCase().startsWith("SET-COOKIE:")) {
					// Eleven is the length of "SET-COOKIE:"; for example "Set-Cookie: id=7;
					// path=/" stores "id=7".
					cookie = line.substring(11).trim();
					if ((i = cookie.indexOf(";")) >= 0)
						cookie = cookie.substring(0, i);
					cmd.conn.cookie = cookie;
				} else if (line.toUpperCase().startsWith("CONTENT-TYPE:")){
					content = line.substring(13).trim();
					if (content.indexOf("stream") == 0)
						throw new jDALException("Invalid content type: '" + content + "'");
				}
			}
		} while (line != null && line.length() > 0);
	}

	/**
	 * The zero byte and CRLF written here are the 3 extra bytes that exec adds to the content
	 * length.
	 */
	private void writeEOF() throws IOException, SQLException {
		DataOutputStream oStream = cmd.conn.os;

		try {
			oStream.writeByte(0);
			oStream.write("\r\n".getBytes());
			oStream.flush();
		} catch (IOException e) {
			handleException(e);
		};
	}

	/**
	 * Bytes that sendName writes on the HTTP path: one type byte, one scale byte for DECIMAL and
	 * MONEY only, one length byte, then the name characters; "price" as DECIMAL gives 1+1+1+5 = 8.
	 */
	private int sendNameLen(int objtype, String name) {
		int len = 1;

		if (objtype == A_DECIMAL || objtype == A_MONEY)
			len++;
		len++;
		len += name.length();

		return len;
	}

	/**
	 * On HTTP, writes the name header. On native, it opens a script declaration that the following
	 * value send completes with a trailing ';', and type and scale are not used.
	 */
	private void sendName(int objtype, int scale, String name) throws IOException, SQLException {
		DataOutputStream oStream = cmd.conn.os;
		short	result;

		if (nativeAPI == null) {
			try {
				// NULL values are declared with VARCHAR as the name's type, while the value itself
				// is still sent as a SQL NULL byte.
				if (objtype == A_SQL_NULL)
					oStream.writeByte(A_VARCHAR);
				else
					oStream.writeByte(objtype);
				if (objtype == A_DECIMAL || objtype == A_MONEY)
					oStream.writeByte(scale);
				oStream.writeByte(name.length());
				oStream.write(name.getBytes());
			} catch (IOException e) {
				handleException(e);
			};
		} else {
			String s = "DECLARE GENERIC ";
			s = s + " " + name + " = ";
			byte b[] = s.getBytes();
			result = nativeAPI.CLSend(sessionID, b, (short)b.length);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
		}
	}

	private void sendNull() throws IOException, SQLException {
		short	result;

		if (nativeAPI == null) {
			DataOutputStream oStream = cmd.conn.os;
			try {
				oStream.writeByte(A_SQL_NULL);
			} catch (IOException e) {
				handleException(e);
			}
		} else {
			byte b[] = "$NULL;".getBytes();
			result = nativeAPI.CLSend(sessionID, b, (short)b.length);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
		}
	}

	/**
	 * Sends raw bytes under a type code. On HTTP, values longer than MAX_SEND_SIZE, or already
	 * LONGBIN, go out as LONGBIN with a 4-byte length; other values keep their type and use a
	 * 2-byte length. addlen false is for fixed-size values that carry no length.
	 */
	private void sendBytes(int type, int len, int scale, byte buffer[], boolean addlen) throws IOException, SQLException {
		short		result;
		int			offset = 0;
		int			size = 0;
		short		flags = 0;
		byte		ptr[] = null;

		if (nativeAPI == null) {
			DataOutputStream oStream = cmd.conn.os;
			try {
				if (type == A_LONGBIN || len > MAX_SEND_SIZE) {
					oStream.writeByte(A_LONGBIN);
					if (addlen)
						oStream.writeInt(len);
					oStream.write(buffer, 0, len);
				} else {
					oStream.writeByte(type);
					if (addlen)
						oStream.writeShort((short)(len & 0xFFFF));
					oStream.write(buffer, 0, len);
				}
			} catch (IOException e) {
				handleException(e);
			};
		} else {
			// Native sends are split into chunks: 70000 bytes go out as 32767 and 32767, each
			// flagged AF_MOREDATA, then 4466 with no flag. A ';' follows the final chunk.
			do {
				size = len;
				if (size > MAX_SEND_SIZE) {
					size = MAX_SEND_SIZE;
					flags = AF_MOREDATA;
				} else
					flags = 0;
				// The first chunk can be passed straight from buffer because it starts at offset
				// 0; later chunks are copied into a scratch array first.
				if (offset == 0)
					result = nativeAPI.CLSendItem(sessionID, (short)type, (short)size, (short)scale, flags, buffer);
				else {
					if (ptr == null)
						ptr = new byte[MAX_SEND_SIZE];
					System.arraycopy(buffer, offset, ptr, 0, size);
					result = nativeAPI.CLSendItem(sessionID, (short)type, (short)size, (short)scale, flags, ptr);
				}
				if (result == jDALSession.A_ERROR)
					throw getDALException();

				len -= size;
				offset += size;
			} while (len > 0);
			result = nativeAPI.CLSend(sessionID, semi, (short)1);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
		}
	}

	/**
	 * Decimals travel as their toString text under VARCHAR; new BigDecimal("12.50") sends the 5
	 * bytes "12.50".
	 */
	private void sendBigDecimal(BigDecimal d) throws IOException, SQLException {
		byte[]		b = d.toString().getBytes();

		sendBytes(A_VARCHAR, b.length, 0, b, true);
	}

	/**
	 * Must equal what sendBigDecimal writes: type byte, the text bytes and a 2-byte length, so
	 * "12.50" gives 8.
	 */
	private int sendBigDecimalLen(BigDecimal d) {
		byte[]		b = d.toString().getBytes();

		return 1 + b.length + 2;
	}

	private void sendInt(int value, int type) throws IOException, SQLException {
		short		result;

		if (nativeAPI == null) {
			DataOutputStream oStream = cmd.conn.os;
			try {
				oStream.writeByte(type);
				oStream.writeInt(value);
			} catch (IOException e) {
				handleException(e);
			};
		} else {
			// Packs the value big-endian, the same byte order DataOutputStream.writeInt uses on
			// HTTP; 0x01020304 becomes 01 02 03 04.
			byte[] buffer = new byte[4];
			buffer[0] = (byte)((value >>> 24) & 0xFF);
			buffer[1] = (byte)((value >>> 16) & 0xFF);
			buffer[2] = (byte)((value >>>  8) & 0xFF);
			buffer[3] = (byte)((value >>>  0) & 0xFF);
			result = nativeAPI.CLSendItem(sessionID, (short)type, (short)4, (short)0, (short)0, buffer);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
			result = nativeAPI.CLSend(sessionID, semi, (short)1);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
		}
	}

    /**
     * Sends 8 bytes big-endian under the given type; it carries BIGINT values and also FLOAT
     * values passed as their raw double bits.
     */
    public void sendLong(long value, int type) throws IOException, SQLException {
		short		result;

		if (nativeAPI == null) {
			DataOutputStream oStream = cmd.conn.os;
			try {
				oStream.writeByte(type);
				oStream.writeLong(value);
			} catch (IOException e) {
				handleException(e);
			};
		} else {
			byte[] buffer = new byte[8];
			buffer[0] = (byte)((value >>> 56) & 0xFF);
			buffer[1] = (byte)((value >>> 48) & 0xFF);
			buffer[2] = (byte)((value >>> 40) & 0xFF);
			buffer[3] = (byte)((value >>> 32) & 0xFF);
			buffer[4] = (byte)((value >>> 24) & 0xFF);
			buffer[5] = (byte)((value >>> 16) & 0xFF);
			buffer[6] = (byte)((value >>>  8) & 0xFF);
			buffer[7] = (byte)((value >>>  0) & 0xFF);
			result = nativeAPI.CLSendItem(sessionID, (short)type, (short)8, (short)0, (short)0, buffer);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
			result = nativeAPI.CLSend(sessionID, semi, (short)1);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
		}
    }

	/**
	 * On HTTP, writeChars emits 2 bytes per char and a zero short terminates the string, giving 1
	 * + 2n + 2 bytes as sendValueLen counts.
	 */
	public void sendUnicode(String value) throws IOException, SQLException {
		short		result;

		if (nativeAPI == null) {
			DataOutputStream oStream = cmd.conn.os;
			try {
				oStream.writeByte(A_UNICODE);
				oStream.writeChars(value);
				oStream.writeShort(0);
			} catch (IOException e) {
				handleException(e);
			};
		} else {
			result = nativeAPI.CLSendString(sessionID, value);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
			result = nativeAPI.CLSend(sessionID, semi, (short)1);
			if (result == jDALSession.A_ERROR)
				throw getDALException();
		}
	}

	/**
	 * Predicts the bytes each value adds to the HTTP body, case for case with the switch in exec.
	 * A type missing from this switch counts 0, and exec then throws for it anyway.
	 */
	private int sendValueLen(jDALFieldItem value) {
		int type = value.objtype;
		int len = 0;

		if (type == jDALSession.A_JSTRING) {
			if (cmd.conn.useUnicode)
				type = jDALSession.A_UNICODE;
			else
				type = jDALSession.A_VARCHAR;
		}
		switch (type) {
			case A_SQL_NULL:
				len = 1;
				break;
			case A_SMINT:
			case A_INTEGER:
				len = 5;
				break;
			case A_SMFLOAT:
			case A_FLOAT:
				len = 9;
				break;
			case A_DATE:
				len = 5;
				break;
			case A_TIME:
				len = 5;
				break;
			case A_TIMESTAMP:
				len = 9;
				break;
			case A_DECIMAL:
			case A_MONEY:
				len = sendBigDecimalLen((BigDecimal)value.object);
				break;
			case A_VARCHAR:
			case A_CHAR:
				len = 1 + ((String)value.object).getBytes().length + 2;	//datatype + bytelen (2 bytes) + data
				// A string longer than MAX_SEND_SIZE bytes goes out as LONGBIN with a 4-byte
				// length, two bytes more than the 2-byte form; 40000 bytes count 40005.
				if (len > MAX_SEND_SIZE + 3)
					len += 2;	//sent as A_LONGBIN with a 4-byte length
				break;
			case A_UNICODE:
				len = 1 + ((String)value.object).length() * 2 + 2;	//datatype + chars (2 bytes each) + terminating zero
				break;
			case A_VARBIN:
			case A_BIN:
			case A_LONGCHAR:
				len = 3 + ((byte[])value.object).length;	//datatype (byte) + bytelen (ushort, 2 bytes) + data
				if (len > MAX_SEND_SIZE + 3)
					len += 2;	//sent as A_LONGBIN with a 4-byte length
				break;
			case A_BOOLEAN:
				len = 2;
				break;
			case A_TINYINT:
				len = 2;
				break;
			case A_LONGBIN:
				len = 5 + ((byte[])value.object).length;
				break;
			case A_BIGINT:
				len = 9;
				break;
		}
		return len;
	}

    /**
     * Sends every named value and then triggers execution. On HTTP, the header needs the body size
     * before any value is written, so the lengths are summed in a first pass. The response headers
     * are consumed at the end, leaving the stream at the first item for getItem.
     */
    public void exec() throws IOException, SQLException {
		byte[] buffer = new byte[20];
		int type;
		int message_len = 0;
		short	result;

		if (nativeAPI == null) {
			int	cnt			= values.valueCount();
			for (int i = 0; i < cnt; i++) {
				jDALFieldName	name = values.nameAt(i);
				jDALFieldItem	value = values.dataAt(i);

				// The length of every name and value is summed before sending, because the header
				// must state the body size first. sendNameLen and sendValueLen must match what
				// sendName and the send methods write, so unset slots are skipped here too.
				if (name == null || value == null)
					continue;
				message_len += sendNameLen(name.type, name.name);
				message_len += sendValueLen(value);
			}

			writeHTTPHeader(message_len + 3);	//1 (final null byte) + 2 (CRLF)
		}

		// Values are sent in index order; on native each one becomes its own declare-and-assign
		// statement ahead of the final execute command.
		int	cnt			= values.valueCount();
		for (int i = 0; i < cnt; i++) {
			jDALFieldName	name = values.nameAt(i);
			jDALFieldItem	value = values.dataAt(i);

			if (name != null && value != null) {
				sendName(name.type, name.scale, name.name);

				type = value.objtype;
				if (type == jDALSession.A_JSTRING) {
					if (cmd.conn.useUnicode)
						type = jDALSession.A_UNICODE;
					else
						type = jDALSession.A_VARCHAR;
				}
				switch (type) {
					case A_SQL_NULL:
						sendNull();
						break;
					case A_SMINT:
					// Small integers and floats are widened, so they are always sent as INTEGER or
					// FLOAT.
					case A_INTEGER:
						sendInt(((Integer)value.object).intValue(), A_INTEGER);
						break;
					case A_SMFLOAT:
					case A_FLOAT:
						sendLong(Double.doubleToLongBits(((Double)value.object).doubleValue()), A_FLOAT);
						break;
					case A_DATE:
						Calendar c = Calendar.getInstance();
						c.setTime(((Date)value.object));
						// Dates use a 2-byte big-endian year, a 1-based month (Calendar months
						// start at 0) and the day; year 300 gives bytes 1 and 44.
						buffer[0] = (byte)((c.get(Calendar.YEAR) >> 8) & 0xFF);
						buffer[1] = (byte)((c.get(Calendar.YEAR) >> 0) & 0xFF);
						buffer[2] = (byte)((c.get(Calendar.MONTH) + 1) & 0xFF);
						buffer[3] = (byte)((c.get(Calendar.DATE)) & 0xFF);
						sendBytes(A_DATE, 4, 0, buffer, false);
						break;
					case A_TIME:
						Calendar cal = Calendar.getInstance();
						cal.setTime(((java.util.Date)value.object));
						buffer[0] = (byte)((cal.get(Calendar.HOUR_OF_DAY)) & 0xFF);
						buffer[1] = (byte)((cal.get(Calendar.MINUTE)) & 0xFF);
						buffer[2] = (byte)((cal.get(Calendar.SECOND)) & 0xFF);
						buffer[3] = 0;
						sendBytes(A_TIME, 4, 0, buffer, false);
						break;
					case A_TIMESTAMP:
						Calendar cal2 = Calendar.getInstance();
						cal2.setTime((Timestamp)value.object);
						buffer[0] = (byte)((cal2.get(Calendar.HOUR_OF_DAY)) & 0xFF);
						buffer[1] = (byte)((cal2.get(Calendar.MINUTE)) & 0xFF);
						buffer[2] = (byte)((cal2.get(Calendar.SECOND)) & 0xFF);
						// The fourth byte holds hundredths of a second: 500000000 nanoseconds
						// divided by 10000000 gives 50.
						buffer[3] = (byte)((((Timestamp)value.object).getNanos() / 10000000) & 0xFF);
						int year = cal2.get(Calendar.YEAR);
						// Years below 100 are shifted up by 1900, so year 5 is sent as 1905.
						if (year < 100)
							year += 1900;	//treat two-digit years as 19xx
						buffer[4] = (byte)((year >> 8) & 0xFF);
						buffer[5] = (byte)((year >> 0) & 0xFF);
						buffer[6] = (byte)((cal2.get(Calendar.MONTH) + 1) & 0xFF);
						buffer[7] = (byte)((cal2.get(Calendar.DATE)) & 0xFF);
						sendBytes(A_TIMESTAMP, 8, 0, buffer, false);
						break;
					case A_DECIMAL:
					case A_MONEY:
						sendBigDecimal(((BigDecimal)value.object));
						break;
					// CHAR is sent as VARCHAR, using the platform default charset for the bytes,
					// as sendValueLen assumes.
					case A_CHAR:
					case A_VARCHAR:
						byte[]		b = ((String)value.object).getBytes();
						sendBytes(A_VARCHAR, b.length, 0, b, true);
						break;
					case A_UNICODE:
						sendUnicode(((String)value.object));
						break;
					case A_BOOLEAN:
						if (((Boolean)value.object).booleanValue())
							buffer[0] = 1;
						else
							buffer[0] = 0;
						sendBytes(A_BOOLEAN, 1, 0, buffer, false);
						break;
					case A_TINYINT:
						buffer[0] =  ((Integer)value.object).byteValue();
						sendBytes(A_TINYINT, 1, 0, buffer, false);
						break;
					case A_BIGINT:
						sendLong(((Long)value.object).longValue(), A_BIGINT);
						break;
					case A_LONGBIN:
					case A_LONGCHAR:
					case A_VARBIN:
					case A_BIN:
						byte		bin[] = (byte[])value.object;
						// The original objtype is passed, so LONGCHAR, VARBIN and BIN keep their
						// code unless their size forces the LONGBIN form.
						sendBytes(value.objtype, bin.length, 0, bin, true);
						break;
					default:
						throw new SQLException("jDALSession.exec(): Unsupported data type", "", jDALException.ERROR_UNSUPPORTED_DATA_TYPE);
				}
			}
		}

		if (nativeAPI == null) {
			writeEOF();
			readHTTPHeader();
		} else {
			String s;

			// With a server path set, the native session runs that script file; otherwise it calls
			// the built-in command handler. The statement is sent after all value declarations and
			// is then executed.
			if (cmd.conn.serverPath.length() > 0)
				s = "EXECUTE FILE '" + cmd.conn.serverPath + "';";
			else
				s = "jdal#process_cmd();";
			byte b[] = s.getBytes();
			result = nativeAPI.CLSend(sessionID, b, (short)b.length);
			if (result == A_ERROR)
				throw getDALException();
			result = nativeAPI.CLExec(sessionID);
			if (result == A_ERROR)
				throw getDALException();
		}
    }

	/**
	 * Template copied into params before each native fetch: any type, with the second slot set to
	 * 0x7FFF.
	 */
	private static final short	getItemInit[] = {A_ANYTYPE, 0x7FFF, 0, 0};

	/**
	 * Returns the shared data buffer with the next item's bytes and fills params with its header;
	 * the buffer is overwritten by the next call, so callers must copy any data they keep.
	 */
	public byte[] getItem() throws IOException, SQLException {
		if (nativeAPI == null) {
			DataInputStream iStream = cmd.conn.is;
			try {
				// The HTTP item header is one ignored byte, three 1-byte fields stored into params
				// 3, 0 and 2, then a 2-byte length.
				iStream.readUnsignedByte();
				params[3] = (short)iStream.readUnsignedByte();
				params[0] = (short)iStream.readUnsignedByte();
				params[2] = (short)iStream.readUnsignedByte();
				params[1] = (short)iStream.readUnsignedShort();
				// A length of 32768 or more turns negative when cast to short, so it is rejected
				// before readFully runs.
				if (params[1] < 0 || params[1] > data.length)
					throw new IOException("Invalid item length: " + (params[1] & 0xFFFF));
				iStream.readFully(data, 0, params[1]);
			} catch (IOException e) {
				handleException(e);
			}
		} else {
			short	result;
			
			System.arraycopy(getItemInit, 0, params, 0, 4);
			while (true) {
				result = nativeAPI.CLGetItemViaArray(sessionID, 0, params, data);
				// A_BREAK makes the fetch retry after yielding the thread, so this loop continues
				// until the native call returns some other code.
				if (result == A_BREAK) {
					Thread.yield();
					continue;
				}
				break;
			}
			if (result == jDALSession.A_ERROR)
				throw getDALException();
			else if (result == A_READY)
				throw new EOFException();
		}
		return data;
	}

    /**
     * Adds a system value that the next exec sends together with the caller's values; close clears
     * these values through resetSystemValues.
     */
    public void sendIntegerItem(String name, int value) {
		values.addSystemValue(name, jDALFieldItem.newjDALFieldItem(value));
    }

    public void sendStringItem(String name, String string) {
		values.addSystemValue(name, jDALFieldItem.newjDALFieldItem(string));
    }
}

// vim:ft=java:tw=0:ts=4
