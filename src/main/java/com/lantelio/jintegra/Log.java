/*
 * Sends internal log messages to a pluggable Logger obtained through Manager, filtered by one
 * global level. The static block at the end reads the file name and level from ConfigReader and
 * calls logImmediately, which sets the level, hands the logger a PrintStream and writes an info
 * header. log() drops messages above the current level and prefixes the rest with the time in
 * milliseconds, an optional free-memory figure and the level prefix. When flushInterval is
 * nonzero, each logged message goes through tickFlush, which reopens the log file every
 * flushInterval messages.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Logger;
import com.lantelio.spi.Manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger for internal activities
 */
final public class Log {

	/**
	 * Default logger
	 */
	private static Logger logger = (Logger) Manager.get(Log.loggerClass == null
			? (Log.loggerClass = loadClass(decodeString(""))) : Log.loggerClass,
			Log.defaultLoggerClass == null ? (Log.defaultLoggerClass = loadClass(decodeString(""))) : Log.defaultLoggerClass);
	
	/** 
	 * no logging
	 */
	static final int LEVEL_NONE = 0;

	/**
	 * error level
	 */
	static final int LEVEL_ERROR = 1;

	/**
	 * info level
	 */
	static final int LEVEL_INFO = 2;
	/**
	 * debug level
	 */
	final static int LEVEL_DEBUG = 3;
	
	/**
	 * Message prefixes, indexed by level
	 */
	final static String[] levelPrefixes = {
		"", // LEVEL_NONE (no prefix)
		decodeString(""), // LEVEL_ERROR
		decodeString(""), // LEVEL_INFO
		decodeString("") // LEVEL_DEBUG
	};

	/**
	 * Level names, indexed by level
	 */
	final static String[] levelNames = {
		decodeString(""), // LEVEL_NONE
		decodeString(""), // LEVEL_ERROR
		decodeString(""), // LEVEL_INFO
		decodeString("") // LEVEL_DEBUG
	};

	static SimpleDateFormat dateFormat = new SimpleDateFormat(decodeString(""));
	
	static final boolean consoleEnabled = false;
	static final boolean fileEnabled = false;

	static int level = LEVEL_DEBUG; 

	static long flushInterval = 0;
	static long counter = 0;
	static String logFileName;
	static boolean showMemory = ConfigReader.isShowMemory();
	static Class loggerClass;
	static Class defaultLoggerClass;
	
	public static boolean debugEnabled = false;
	
	static boolean isDebugEnabled() {
		return level >= LEVEL_DEBUG;
	}

	/**
	 * The untouched pathname goes into logFileName first, so each reopen from tickFlush starts
	 * from it and gets a fresh stamp. The stamp goes before the last period, so "app.log" becomes
	 * "app" + stamp + ".log". A name without a period keeps no stamp.
	 */
	public static void logImmediately(int level, String pathname) {
		logFileName = pathname;
		try {
			if (flushInterval != 0 || ConfigReader.isTimestampLogFile()) {
				int indexOfPeriod = pathname.lastIndexOf('.');
				if (indexOfPeriod >= 0) {
					String suffix = pathname.substring(indexOfPeriod);
					pathname = pathname.substring(0, indexOfPeriod) + getTimeStamp() + suffix;
				}
			}
			emit(decodeString("") + pathname);
			// A new FileOutputStream is opened on every call and truncates an existing file of the
			// same name.
			Log.logImmediately(level, new PrintStream(new FileOutputStream(pathname)));
		} catch (IOException e) {
			// On an IOException only a message goes to System.err, and the level and the logger's
			// output stay as they were.
			System.err.println(ErrorMessages.translate(ErrorMessages.CANNOT_CREATE_LOG_FILE, e));
		}
	}

	private static String getTimeStamp() {
		return new SimpleDateFormat(decodeString("")).format(new Date());
	}

	/**
	 * The range check runs before any state changes, so levelNames[Log.level] below always has a
	 * valid index.
	 */
	public static synchronized void logImmediately(int level, PrintStream logPrintStream) {
		if (level < 0 || level > LEVEL_DEBUG)
			throw new RuntimeException(ErrorMessages.LOG_IMMEDIATELY_INVALID_LOG_LEVEL);
		
		if (logPrintStream == System.err) emit(decodeString(""));
		if (logPrintStream == System.out) emit(decodeString(""));

		Log.level = level;
		logger.suggestOutput(logPrintStream);
		logger.println(LEVEL_INFO, decodeString("") + Banner2.versionString + decodeString("") + new Date() + decodeString("") + Log.level + decodeString("") + levelNames[Log.level] + "");
		logger.println(LEVEL_INFO, decodeString("") + Dispatch.description);	
		// Throwable is caught so that a failure while reading the class loader, such as a
		// SecurityException, still lets the property lines be written.
		try {
			ClassLoader cl = Log.class.getClassLoader();
			logger.println(LEVEL_INFO, decodeString("") + (cl == null ? decodeString("") : cl));
		} catch (Throwable t) {
			logger.println(LEVEL_INFO, decodeString(""));
		}
		
		// System properties
		try {
			logger.println(LEVEL_INFO, decodeString("") + System.getProperty(decodeString("")));
			logger.println(LEVEL_INFO, decodeString("") + System.getProperty(decodeString("")));
			logger.println(LEVEL_INFO, decodeString("") + System.getProperty(decodeString("")));
			logger.println(LEVEL_INFO, decodeString("") + System.getProperty(decodeString("")));
			logger.println(LEVEL_INFO, decodeString("") + System.getProperty(decodeString("")) + "" 
					+ System.getProperty(decodeString("")) + "" 
					+ System.getProperty(decodeString("")));
		} catch (Throwable t) {
			logger.println(LEVEL_INFO, decodeString(""));
		}
	}
	
	static void logError(String error) {
		log(LEVEL_ERROR, error);
	}
	
	/**
	 * Discards the message
	 */
	static void emit(String s) {
	}

	/**
	 * Prints the stack trace
	 */
	public static void printStackTrace() {
		// The exception is thrown and caught at once just to capture the current call stack as
		// text.
		try { throw new Exception(ErrorMessages.DELIBERATE_EXCEPTION); } catch (Exception e) {
			StringWriter sw = new StringWriter(); 
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.flush(); 
			emit(sw.toString()); 
		}
	}
	
	/**
	 * Instance stack trace printer
	 * 
	 * @param t
	 */
	public static void printStackTrace(Throwable t) {
		StringWriter sw = new StringWriter(); 
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush(); 
		emit(sw.toString()); 
	}

	/**
	 * Synchronized so concurrent log calls count correctly. With flushInterval 3, the first two
	 * calls raise counter to 1 and 2. The third reaches 3, resets it to 0 and reopens logFileName.
	 */
	private synchronized static void tickFlush() {
		counter++;
		if (counter >= flushInterval) {
			counter = 0;
			if (logFileName != null) logImmediately(level, logFileName);
		}
	}

	/**
	 * The parameter level shadows the field, and Log.level is the threshold. With Log.level at 2
	 * (INFO), log(3, ...) is dropped and log(1, ...) is printed. The level must be 0 to 3, since
	 * it indexes levelPrefixes.
	 */
	public static void log(int level, String message) {
		if (logger != null && Log.level >= level) { 
			if (flushInterval != 0) tickFlush();
			String memory = (showMemory ? decodeString("") + Runtime.getRuntime().freeMemory() + "" : "");
			logger.println(level, System.currentTimeMillis() + memory + " " + levelPrefixes[level] + message);
		}
	}
	
	/**
	 * Flushes the logging output
	 */
	public static void flush() {
		logger.flush();
	}

    /**
     * Loads the class and converts any exception into a
     * NoClassDefFoundError
     */
    static Class loadClass(String loggerClassName) {
        // Turning the checked exception into an Error lets the call sit in the static field
        // initializer of logger, which cannot throw checked exceptions.
        try {
            return Class.forName(loggerClassName);
        } catch (ClassNotFoundException cnfe) {
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }	
	
	static {
		// This block runs after all static field initializers above it, logger included.
		String pathname = ConfigReader.getLogFileName();
		int level = ConfigReader.getLogLevel();
		if (level != LEVEL_NONE) {
			if (pathname != null) {
				logImmediately(level, pathname);
				// When flowFlag is set, a second call sends the output to System.err after the
				// file has been opened.
				if (Dispatch.flowFlag) logImmediately(level, System.err);
			} else logImmediately(level, System.err);
		}
		// flushInterval is read only after the first logImmediately, so that call stamps the file
		// name only when isTimestampLogFile is true.
		flushInterval = ConfigReader.getFlushInterval();
	}
	
	/**
	 * Decodes an obfuscated string literal
	 */
    private static String decodeString(String x) {
        // Each character is XORed with one of five constants chosen by its position modulo 5.
        // Since XOR undoes itself, applying the routine twice gives back the input.
        char[] chars = x.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char)(chars[i]^0x1b);
                    break;
                case 1:
                    chars[i] = (char)(chars[i]^0x4f);
                    break;
                case 2:
                    chars[i] = (char)(chars[i]^0x6f);
                    break;
                case 3:
                    chars[i] = (char)(chars[i]^0x18);
                    break;
                default:
                    chars[i] = (char)(chars[i]^0x1b);
                    break;
            }
        }
        return new String(chars);
    }

}
