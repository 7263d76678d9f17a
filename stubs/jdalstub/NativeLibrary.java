/*
 * Stand-in for the native client library (nativelib=jdalstub), which can't be had here: its Java
 * half. stubs/jdalstub.c exports the jDALNative methods that the driver calls and hands each call
 * here. The named values that the driver declares are collected, CLExec runs the command through
 * Backend (the stand-in server's backend) and CLGetItemViaArray hands out its reply items.
 */
package jdalstub;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeLibrary {
    static final int A_OK = 0, A_ERROR = -1, A_READY = -2;

    /** A session: its backend, the values declared so far, and the reply items not read yet. */
    private static class Session {
        Backend backend;
        Map<String, Object> values = new HashMap<>();
        String name;
        int type;
        String text;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Deque<Backend.Item> reply = new ArrayDeque<>();
    }

    private interface Call {
        int run(Session s) throws Exception;
    }

    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    /** The failure of each handle's last failed call, for CLGetErr; 0 holds a failed init's. */
    private static final Map<Integer, Exception> errors = new ConcurrentHashMap<>();

    private static int call(int handle, Call call) {
        try {
            Session s = sessions.get(handle);
            if (s == null) {
                throw new SQLException("Unknown session " + handle);
            }
            return call.run(s);
        } catch (Exception e) {
            errors.put(handle, e);
            return A_ERROR;
        }
    }

    /** UCLInit: the new session's handle, or A_ERROR when H2 refuses. */
    static int init(String alias, String user, String password, String options) {
        try {
            Session s = new Session();
            s.backend = Backend.open(alias, user, password);
            sessions.put(s.backend.id, s);
            return s.backend.id;
        } catch (SQLException e) {
            errors.put(0, e);
            return A_ERROR;
        }
    }

    static int end(int handle) {
        return call(handle, s -> {
            sessions.remove(handle);
            s.backend.end();
            return A_OK;
        });
    }

    /** CLSend: "DECLARE GENERIC  name = " starts a value, "$NULL;" or ";" ends it. */
    static int send(int handle, byte[] bytes, int length) {
        return call(handle, s -> {
            String text = new String(bytes, 0, length);
            if (text.startsWith("DECLARE GENERIC ")) {
                s.name = text.substring(16, text.indexOf('=')).trim();
                s.text = null;
                s.data.reset();
            } else if (text.equals("$NULL;")) {
                s.values.put(s.name, null);
            } else if (text.equals(";")) {
                s.values.put(s.name, s.text != null ? s.text : Backend.decode(s.type, s.data.toByteArray()));
            }
            return A_OK;
        });
    }

    static int sendString(int handle, String text) {
        return call(handle, s -> {
            s.text = text;
            return A_OK;
        });
    }

    /** CLSendItem: chunks flagged MOREDATA are joined until the value's ";". */
    static int sendItem(int handle, int type, int size, int scale, int flags, byte[] data) {
        return call(handle, s -> {
            s.type = type;
            s.data.write(data, 0, size);
            return A_OK;
        });
    }

    static int exec(int handle) {
        return call(handle, s -> {
            s.reply = new ArrayDeque<>(s.backend.run(s.values));
            s.values = new HashMap<>();
            return A_OK;
        });
    }

    /** CLGetItemViaArray: typeInfo gets type, length, scale and flags; A_READY when none is left. */
    static int getItem(int handle, short[] typeInfo, byte[] data) {
        return call(handle, s -> {
            Backend.Item item = s.reply.poll();
            if (item == null) {
                return A_READY;
            }
            typeInfo[0] = (short) item.type();
            typeInfo[1] = (short) item.data().length;
            typeInfo[2] = (short) item.scale();
            typeInfo[3] = (short) item.flags();
            System.arraycopy(item.data(), 0, data, 0, item.data().length);
            return A_OK;
        });
    }

    /** CLGetErr: H2's error code, 0, and SQL state, "" and message as zero-terminated texts. */
    static int getErr(int handle, int[] codes, byte[] message1, byte[] message2, byte[] message) {
        Exception e = errors.getOrDefault(handle, new SQLException(""));
        SQLException s = (e instanceof SQLException) ? (SQLException) e : new SQLException(e.toString());
        codes[0] = s.getErrorCode();
        codes[1] = 0;
        text(message1, s.getSQLState());
        text(message2, "");
        text(message, s.getMessage());
        return A_OK;
    }

    private static void text(byte[] to, String text) {
        byte[] b = (text == null ? "" : text).getBytes();
        int n = Math.min(b.length, to.length - 1);
        System.arraycopy(b, 0, to, 0, n);
        to[n] = 0;
    }
}
