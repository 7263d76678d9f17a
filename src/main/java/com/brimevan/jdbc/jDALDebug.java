package com.brimevan.jdbc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;

// Simple class for debugging

class jDALDebug {

        static final String fileName = "/Users/build/jdbc/debug.txt"; static PrintStream stream = null;

        /**
         * The log is truncated only on the first call, while stream is still null. Exceptions are
         * swallowed.
         */
        static void open()
        {
                try
                {
                        if (stream == null)
                        {
                                // Initialize the output file
                                RandomAccessFile f = new RandomAccessFile(fileName, "rw");
                                f.setLength(0);
                                f.close();

                                stream = new PrintStream(new FileOutputStream(new File(fileName)));
                        }
                        
                }
                catch (Exception e) {
                }
        }
        
        /**
         * Each write is flushed so the log stays complete if the process stops. Nothing is
         * written while the log can't be opened.
         */
        static void out(String s)
        {
            open(); if (stream != null) { stream.print(s); stream.flush(); }
        }
        
        static void outln(String s)
        {
            open(); if (stream != null) { stream.println(s); stream.flush(); }
        }
}
