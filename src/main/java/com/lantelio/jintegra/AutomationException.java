/*
 * Wraps an error code, a description and a source in an IOException subclass, and turns arbitrary
 * Throwables into that form. A static Hashtable is filled once when the class initializes, mapping
 * long codes to description strings read from ErrorMessages, and the (long, String) constructor
 * looks its code up there. fromThrowable removes one reflection wrapper, lets an optional
 * process-wide ExceptionInterceptor supply its own result, and otherwise builds an exception from
 * the throwable's stack trace and message. The interceptor and the table are static state shared
 * by every caller, so the interceptor has to be registered before fromThrowable calls that should
 * see it. Text prefixes come from decodeString, a per-character XOR over a fixed five-byte key.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
* <code>AutomationException</code> carries an error code, a description and a source.
*
* The <tt>getCode()</tt> method returns the error code, the <tt>getDescription()</tt> method returns
* a <tt>String</tt> description of the problem, and <tt>getSource()</tt> returns where the problem occurred.
*/
										
public class AutomationException 
    extends IOException
{
    
    // Error codes.
    
    static final long S_OK = 0; 

    /**
     * S_OK and S_FALSE are small non-negative codes, and neither 0 nor 1 is added to errorsByCode
     * in this class. Building an exception from either through AutomationException(long) therefore
     * finds no table entry and ends with an empty description.
     */
    static final long S_FALSE = 1;
        
    
    /**
     * Each hex constant carries an L suffix, so 0x80020006L is the positive long 2147614726 rather
     * than the sign-extended int -2147352570. The table keys below use the same positive form, so
     * a caller holding a code as a 32-bit int must widen it without sign extension (value &
     * 0xFFFFFFFFL) or the lookup in AutomationException(long, String) will miss.
     */
    static final long HRESULT_80020006 = 0x80020006L;

    static final long HRESULT_80020007 = 0x80020007L;

    /**
     * This is the default code that both the Throwable constructor and fromThrowable use for any
     * throwable that is neither an AutomationException nor an IllegalArgumentException. Its
     * positive long value is 2147614729, and getCode returns that value.
     */
    static final long HRESULT_80020009 = 0x80020009L;

    /**
     * fromThrowable picks this code instead of HRESULT_80020009 when the throwable is an
     * IllegalArgumentException or any subclass of it, such as NumberFormatException. The Throwable
     * constructor never chooses it.
     */
    static final long HRESULT_80020005 = 0x80020005L;

    /**
     * Like most named hex constants here, this value reappears as a key in the static block, so
     * AutomationException(long) with it finds a stored description.
     */
    static final long HRESULT_8002000B = 0x8002000BL;
    
    
    static final long HRESULT_80010113 = 0x80010113L;

    /**
     * Decimal codes share one key space with the hex codes, because both are stored as Long.
     * ERROR_CODE_1745 and ERROR_CODE_1766 are used at their own put calls in place of literals, so
     * changing either constant moves its table entry with it.
     */
    static final long ERROR_CODE_1745 = 1745;

    static final long ERROR_CODE_1766 = 1766;
    
    
    /**
     * HRESULT_8001FFFF, HRESULT_80020004, HRESULT_80010105, HRESULT_80004002 and HRESULT_80000004
     * each reappear as keys in the static block. Building from any of them through
     * AutomationException(long) therefore picks up a stored description.
     */
    static final long HRESULT_8001FFFF = 0x8001FFFFL;

    /**
     * HRESULT_80070776 and HRESULT_80070778 have no put call in the static block.
     * AutomationException(long) with either returns null from the table, which becomes an empty
     * description.
     */
    static final long HRESULT_80070776 = 0x80070776L;

    static final long HRESULT_80020004 = 0x80020004L;

    static final long HRESULT_80010105 = 0x80010105L;

    static final long HRESULT_80070778 = 0x80070778L;

    static final long HRESULT_80004002 = 0x80004002L;

    static final long HRESULT_80000004 = 0x80000004L;

    
    /**
     * HRESULT_80010114, HRESULT_80004001, HRESULT_80040009, HRESULT_8000FFFF, HRESULT_8001011B and
     * HRESULT_80010001 are all used as table keys below, in place of literals.
     */
    static final long HRESULT_80010114 = 0x80010114L;

    static final long HRESULT_80004001 = 0x80004001L;

    static final long HRESULT_80040009 = 0x80040009L;

    static final long HRESULT_8000FFFF = 0x8000FFFFL;

    /**
     * HRESULT_80070110 has no entry in errorsByCode. A lookup for it yields null, and the (String,
     * String, long) constructor turns that into an empty description.
     */
    static final long HRESULT_80070110 = 0x80070110L;
    
    static final long HRESULT_8001011B = 0x8001011BL;
    
    static final long HRESULT_80010001 = 0x80010001L;

    
    /**
     * This field holds free text about where the error arose. fromThrowable and the Throwable
     * constructor fill it with a full stack trace, AutomationException(long) stores an empty
     * string, and the constructors that take a source store whatever they receive, including null.
     */
    String source;
    /**
     * The raw description is kept apart from the superclass message. In the string-taking
     * constructors, that message is a decoded prefix followed by this text. The (String, String,
     * long) path replaces a null message with an empty string here, but the public three-argument
     * constructor keeps null.
     */
    String description;
    /**
     * The code is stored as a long holding the unsigned 32-bit value for the hex codes. It stays
     * mutable after construction through the package-private setCode.
     */
    long code;

    /**
     * This is a single hook consulted first by fromThrowable, and it is shared by every thread.
     * The field is neither volatile nor guarded by a lock, so whether one thread sees a value set
     * on another thread depends on the caller's own synchronization.
     */
    static ExceptionInterceptor interceptor;


    /**
     * The table maps Long codes to description Strings. Hashtable synchronizes each call and
     * compares keys with Long.equals, so any new Long holding the same number finds the entry. The
     * table is declared above the static block because static initializers run in textual order.
     * Hashtable refuses null values, so a null ErrorMessages field would make put throw and fail
     * class initialization with ExceptionInInitializerError.
     */
    static Hashtable errorsByCode = new Hashtable();
    
    static {
    
        // Descriptions of known error codes, used by AutomationException(long, String).
        errorsByCode.put(new Long(5), ErrorMessages._5L);
        // The decimal codes are entered first. Their insertion order does not affect lookup, since
        // Hashtable is unordered, but a later put with a key already present would replace the
        // earlier description without any error.
        errorsByCode.put(new Long(12), ErrorMessages._12L);
        errorsByCode.put(new Long(14), ErrorMessages._14L);
        errorsByCode.put(new Long(32), ErrorMessages._32L);
        errorsByCode.put(new Long(33), ErrorMessages._33L);
        errorsByCode.put(new Long(58), ErrorMessages._58L);
        errorsByCode.put(new Long(59), ErrorMessages._59L);
        errorsByCode.put(new Long(64), ErrorMessages._64L);
        errorsByCode.put(new Long(65), ErrorMessages._65L);
        errorsByCode.put(new Long(67), ErrorMessages._67L);
        errorsByCode.put(new Long(68), ErrorMessages._68L);
        errorsByCode.put(new Long(69), ErrorMessages._69L);
        errorsByCode.put(new Long(70), ErrorMessages._70L);
        errorsByCode.put(new Long(71), ErrorMessages._71L);
        errorsByCode.put(new Long(86), ErrorMessages._86L);
        errorsByCode.put(new Long(89), ErrorMessages._89L);
        errorsByCode.put(new Long(100), ErrorMessages._100L);
        errorsByCode.put(new Long(101), ErrorMessages._101L);
        errorsByCode.put(new Long(102), ErrorMessages._102L);
        errorsByCode.put(new Long(103), ErrorMessages._103L);
        errorsByCode.put(new Long(109), ErrorMessages._109L);
        errorsByCode.put(new Long(111), ErrorMessages._111L);
        errorsByCode.put(new Long(230), ErrorMessages._230L);
        errorsByCode.put(new Long(231), ErrorMessages._231L);
        errorsByCode.put(new Long(232), ErrorMessages._232L);
        errorsByCode.put(new Long(233), ErrorMessages._233L);
        errorsByCode.put(new Long(234), ErrorMessages._234L);
        errorsByCode.put(new Long(240), ErrorMessages._240L);
        errorsByCode.put(new Long(995), ErrorMessages._995L);
        errorsByCode.put(new Long(996), ErrorMessages._996L);
        errorsByCode.put(new Long(997), ErrorMessages._997L);
        errorsByCode.put(new Long(998), ErrorMessages._998L);
        errorsByCode.put(new Long(1001), ErrorMessages._1001L);
        errorsByCode.put(new Long(1056), ErrorMessages._1056L);
        errorsByCode.put(new Long(1057), ErrorMessages._1057L);
        errorsByCode.put(new Long(1058), ErrorMessages._1058L);
        errorsByCode.put(new Long(1059), ErrorMessages._1059L);
        errorsByCode.put(new Long(1060), ErrorMessages._1060L);
        errorsByCode.put(new Long(1061), ErrorMessages._1061L);
        errorsByCode.put(new Long(1062), ErrorMessages._1062L);
        errorsByCode.put(new Long(1064), ErrorMessages._1064L);
        errorsByCode.put(new Long(1067), ErrorMessages._1067L);
        errorsByCode.put(new Long(1069), ErrorMessages._1069L);
        errorsByCode.put(new Long(1070), ErrorMessages._1070L);
        errorsByCode.put(new Long(1114), ErrorMessages._1114L);
        errorsByCode.put(new Long(1115), ErrorMessages._1115L);
        errorsByCode.put(new Long(1150), ErrorMessages._1150L);
        errorsByCode.put(new Long(1151), ErrorMessages._1151L);
        errorsByCode.put(new Long(1152), ErrorMessages._1152L);
        errorsByCode.put(new Long(1153), ErrorMessages._1153L);
        errorsByCode.put(new Long(1154), ErrorMessages._1154L);
        errorsByCode.put(new Long(2202), ErrorMessages._2202L);
        errorsByCode.put(new Long(2250), ErrorMessages._2250L);
        errorsByCode.put(new Long(2401), ErrorMessages._2401L);
        errorsByCode.put(new Long(2402), ErrorMessages._2402L);
        errorsByCode.put(new Long(2404), ErrorMessages._2404L);
        errorsByCode.put(new Long(1200), ErrorMessages._1200L);
        errorsByCode.put(new Long(1201), ErrorMessages._1201L);
        errorsByCode.put(new Long(1203), ErrorMessages._1203L);
        errorsByCode.put(new Long(1204), ErrorMessages._1204L);
        errorsByCode.put(new Long(1205), ErrorMessages._1205L);
        errorsByCode.put(new Long(1206), ErrorMessages._1206L);
        errorsByCode.put(new Long(1209), ErrorMessages._1209L);
        errorsByCode.put(new Long(1210), ErrorMessages._1210L);
        errorsByCode.put(new Long(1211), ErrorMessages._1211L);
        errorsByCode.put(new Long(1212), ErrorMessages._1212L);
        errorsByCode.put(new Long(1213), ErrorMessages._1213L);
        errorsByCode.put(new Long(1214), ErrorMessages._1214L);
        errorsByCode.put(new Long(1216), ErrorMessages._1216L);
        errorsByCode.put(new Long(1217), ErrorMessages._1217L);
        errorsByCode.put(new Long(1218), ErrorMessages._1218L);
        errorsByCode.put(new Long(1219), ErrorMessages._1219L);
        errorsByCode.put(new Long(1220), ErrorMessages._1220L);
        errorsByCode.put(new Long(1221), ErrorMessages._1221L);
        errorsByCode.put(new Long(1222), ErrorMessages._1222L);
        errorsByCode.put(new Long(1223), ErrorMessages._1223L);
        errorsByCode.put(new Long(1225), ErrorMessages._1225L);
        errorsByCode.put(new Long(1226), ErrorMessages._1226L);
        errorsByCode.put(new Long(1228), ErrorMessages._1228L);
        errorsByCode.put(new Long(1229), ErrorMessages._1229L);
        errorsByCode.put(new Long(1230), ErrorMessages._1230L);
        errorsByCode.put(new Long(1231), ErrorMessages._1231L);
        errorsByCode.put(new Long(1232), ErrorMessages._1232L);
        errorsByCode.put(new Long(1233), ErrorMessages._1233L);
        errorsByCode.put(new Long(1234), ErrorMessages._1234L);
        errorsByCode.put(new Long(1235), ErrorMessages._1235L);
        errorsByCode.put(new Long(1236), ErrorMessages._1236L);
        errorsByCode.put(new Long(1237), ErrorMessages._1237L);
        errorsByCode.put(new Long(1238), ErrorMessages._1238L);
        errorsByCode.put(new Long(1239), ErrorMessages._1239L);
        errorsByCode.put(new Long(1240), ErrorMessages._1240L);
        errorsByCode.put(new Long(1241), ErrorMessages._1241L);
        errorsByCode.put(new Long(1242), ErrorMessages._1242L);
        errorsByCode.put(new Long(1243), ErrorMessages._1243L);
        errorsByCode.put(new Long(1244), ErrorMessages._1244L);
        errorsByCode.put(new Long(1245), ErrorMessages._1245L);
        errorsByCode.put(new Long(1300), ErrorMessages._1300L);
        errorsByCode.put(new Long(1301), ErrorMessages._1301L);
        errorsByCode.put(new Long(1302), ErrorMessages._1302L);
        errorsByCode.put(new Long(1303), ErrorMessages._1303L);
        errorsByCode.put(new Long(1304), ErrorMessages._1304L);
        errorsByCode.put(new Long(1305), ErrorMessages._1305L);
        errorsByCode.put(new Long(1306), ErrorMessages._1306L);
        errorsByCode.put(new Long(1307), ErrorMessages._1307L);
        errorsByCode.put(new Long(1308), ErrorMessages._1308L);
        errorsByCode.put(new Long(1309), ErrorMessages._1309L);
        errorsByCode.put(new Long(1310), ErrorMessages._1310L);
        errorsByCode.put(new Long(1311), ErrorMessages._1311L);
        errorsByCode.put(new Long(1312), ErrorMessages._1312L);
        errorsByCode.put(new Long(1313), ErrorMessages._1313L);
        errorsByCode.put(new Long(1314), ErrorMessages._1314L);
        errorsByCode.put(new Long(1315), ErrorMessages._1315L);
        errorsByCode.put(new Long(1316), ErrorMessages._1316L);
        errorsByCode.put(new Long(1317), ErrorMessages._1317L);
        errorsByCode.put(new Long(1318), ErrorMessages._1318L);
        errorsByCode.put(new Long(1319), ErrorMessages._1319L);
        errorsByCode.put(new Long(1320), ErrorMessages._1320L);
        errorsByCode.put(new Long(1321), ErrorMessages._1321L);
        errorsByCode.put(new Long(1322), ErrorMessages._1322L);
        errorsByCode.put(new Long(1323), ErrorMessages._1323L);
        errorsByCode.put(new Long(1324), ErrorMessages._1324L);
        errorsByCode.put(new Long(1325), ErrorMessages._1325L);
        errorsByCode.put(new Long(1326), ErrorMessages._1326L);
        errorsByCode.put(new Long(1327), ErrorMessages._1327L);
        errorsByCode.put(new Long(1328), ErrorMessages._1328L);
        errorsByCode.put(new Long(1329), ErrorMessages._1329L);
        errorsByCode.put(new Long(1330), ErrorMessages._1330L);
        errorsByCode.put(new Long(1331), ErrorMessages._1331L);
        errorsByCode.put(new Long(1332), ErrorMessages._1332L);
        errorsByCode.put(new Long(1333), ErrorMessages._1333L);
        // From 1334 through 1395 the values come from ErrorMessages fields with a different naming
        // pattern. The key is still the plain decimal code, so lookup is unaffected by which field
        // supplies the text.
        errorsByCode.put(new Long(1334), ErrorMessages.textConst1334L);
        errorsByCode.put(new Long(1335), ErrorMessages.textConst1335L);
        errorsByCode.put(new Long(1336), ErrorMessages.textConst1336L);
        errorsByCode.put(new Long(1337), ErrorMessages.textConst1337L);
        errorsByCode.put(new Long(1338), ErrorMessages.textConst1338L);
        errorsByCode.put(new Long(1340), ErrorMessages.textConst1340L);
        errorsByCode.put(new Long(1341), ErrorMessages.textConst1341L);
        errorsByCode.put(new Long(1342), ErrorMessages.textConst1342L);
        errorsByCode.put(new Long(1343), ErrorMessages.textConst1343L);
        errorsByCode.put(new Long(1344), ErrorMessages.textConst1344L);
        errorsByCode.put(new Long(1345), ErrorMessages.textConst1345L);
        errorsByCode.put(new Long(1346), ErrorMessages.textConst1346L);
        errorsByCode.put(new Long(1347), ErrorMessages.textConst1347L);
        errorsByCode.put(new Long(1348), ErrorMessages.textConst1348L);
        errorsByCode.put(new Long(1349), ErrorMessages.textConst1349L);
        errorsByCode.put(new Long(1350), ErrorMessages.textConst1350L);
        errorsByCode.put(new Long(1351), ErrorMessages.textConst1351L);
        errorsByCode.put(new Long(1352), ErrorMessages.textConst1352L);
        errorsByCode.put(new Long(1353), ErrorMessages.textConst1353L);
        errorsByCode.put(new Long(1354), ErrorMessages.textConst1354L);
        errorsByCode.put(new Long(1355), ErrorMessages.textConst1355L);
        errorsByCode.put(new Long(1356), ErrorMessages.textConst1356L);
        errorsByCode.put(new Long(1357), ErrorMessages.textConst1357L);
        errorsByCode.put(new Long(1358), ErrorMessages.textConst1358L);
        errorsByCode.put(new Long(1359), ErrorMessages.textConst1359L);
        errorsByCode.put(new Long(1360), ErrorMessages.textConst1360L);
        errorsByCode.put(new Long(1361), ErrorMessages.textConst1361L);
        errorsByCode.put(new Long(1362), ErrorMessages.textConst1362L);
        errorsByCode.put(new Long(1363), ErrorMessages.textConst1363L);
        errorsByCode.put(new Long(1364), ErrorMessages.textConst1364L);
        errorsByCode.put(new Long(1365), ErrorMessages.textConst1365L);
        errorsByCode.put(new Long(1366), ErrorMessages.textConst1366L);
        errorsByCode.put(new Long(1367), ErrorMessages.textConst1367L);
        errorsByCode.put(new Long(1368), ErrorMessages.textConst1368L);
        errorsByCode.put(new Long(1369), ErrorMessages.textConst1369L);
        errorsByCode.put(new Long(1370), ErrorMessages.textConst1370L);
        errorsByCode.put(new Long(1371), ErrorMessages.textConst1371L);
        errorsByCode.put(new Long(1372), ErrorMessages.textConst1372L);
        errorsByCode.put(new Long(1373), ErrorMessages.textConst1373L);
        errorsByCode.put(new Long(1374), ErrorMessages.textConst1374L);
        errorsByCode.put(new Long(1375), ErrorMessages.textConst1375L);
        errorsByCode.put(new Long(1376), ErrorMessages.textConst1376L);
        errorsByCode.put(new Long(1377), ErrorMessages.textConst1377L);
        errorsByCode.put(new Long(1378), ErrorMessages.textConst1378L);
        errorsByCode.put(new Long(1379), ErrorMessages.textConst1379L);
        errorsByCode.put(new Long(1380), ErrorMessages.textConst1380L);
        errorsByCode.put(new Long(1381), ErrorMessages.textConst1381L);
        errorsByCode.put(new Long(1382), ErrorMessages.textConst1382L);
        errorsByCode.put(new Long(1383), ErrorMessages.textConst1383L);
        errorsByCode.put(new Long(1384), ErrorMessages.textConst1384L);
        errorsByCode.put(new Long(1385), ErrorMessages.textConst1385L);
        errorsByCode.put(new Long(1386), ErrorMessages.textConst1386L);
        errorsByCode.put(new Long(1387), ErrorMessages.textConst1387L);
        errorsByCode.put(new Long(1388), ErrorMessages.textConst1388L);
        errorsByCode.put(new Long(1389), ErrorMessages.textConst1389L);
        errorsByCode.put(new Long(1390), ErrorMessages.textConst1390L);
        errorsByCode.put(new Long(1391), ErrorMessages.textConst1391L);
        errorsByCode.put(new Long(1392), ErrorMessages.textConst1392L);
        errorsByCode.put(new Long(1393), ErrorMessages.textConst1393L);
        errorsByCode.put(new Long(1394), ErrorMessages.textConst1394L);
        errorsByCode.put(new Long(1395), ErrorMessages.textConst1395L);
        // The run resumes at 1459, back on the earlier field pattern. Numbers skipped in the
        // sequence, such as 1339, 1729, 1731, 1738 and 1776, simply have no entry, and
        // AutomationException(long) gives them an empty description.
        errorsByCode.put(new Long(1459), ErrorMessages._1459L);
        errorsByCode.put(new Long(1460), ErrorMessages._1460L);
        errorsByCode.put(new Long(1700), ErrorMessages._1700L);
        errorsByCode.put(new Long(1701), ErrorMessages._1701L);
        errorsByCode.put(new Long(1702), ErrorMessages._1702L);
        errorsByCode.put(new Long(1703), ErrorMessages._1703L);
        errorsByCode.put(new Long(1704), ErrorMessages._1704L);
        errorsByCode.put(new Long(1705), ErrorMessages._1705L);
        errorsByCode.put(new Long(1706), ErrorMessages._1706L);
        errorsByCode.put(new Long(1707), ErrorMessages._1707L);
        errorsByCode.put(new Long(1708), ErrorMessages._1708L);
        errorsByCode.put(new Long(1709), ErrorMessages._1709L);
        errorsByCode.put(new Long(1710), ErrorMessages._1710L);
        errorsByCode.put(new Long(1711), ErrorMessages._1711L);
        errorsByCode.put(new Long(1712), ErrorMessages._1712L);
        errorsByCode.put(new Long(1713), ErrorMessages._1713L);
        errorsByCode.put(new Long(1714), ErrorMessages._1714L);
        errorsByCode.put(new Long(1715), ErrorMessages._1715L);
        errorsByCode.put(new Long(1716), ErrorMessages._1716L);
        errorsByCode.put(new Long(1717), ErrorMessages._1717L);
        errorsByCode.put(new Long(1718), ErrorMessages._1718L);
        errorsByCode.put(new Long(1719), ErrorMessages._1719L);
        errorsByCode.put(new Long(1720), ErrorMessages._1720L);
        errorsByCode.put(new Long(1721), ErrorMessages._1721L);
        errorsByCode.put(new Long(1722), ErrorMessages._1722L);
        errorsByCode.put(new Long(1723), ErrorMessages._1723L);
        errorsByCode.put(new Long(1724), ErrorMessages._1724L);
        errorsByCode.put(new Long(1725), ErrorMessages._1725L);
        errorsByCode.put(new Long(1726), ErrorMessages._1726L);
        errorsByCode.put(new Long(1727), ErrorMessages._1727L);
        errorsByCode.put(new Long(1728), ErrorMessages._1728L);
        errorsByCode.put(new Long(1730), ErrorMessages._1730L);
        errorsByCode.put(new Long(1732), ErrorMessages._1732L);
        errorsByCode.put(new Long(1733), ErrorMessages._1733L);
        errorsByCode.put(new Long(1734), ErrorMessages._1734L);
        errorsByCode.put(new Long(1735), ErrorMessages._1735L);
        errorsByCode.put(new Long(1736), ErrorMessages._1736L);
        errorsByCode.put(new Long(1737), ErrorMessages._1737L);
        errorsByCode.put(new Long(1739), ErrorMessages._1739L);
        errorsByCode.put(new Long(1740), ErrorMessages._1740L);
        errorsByCode.put(new Long(1741), ErrorMessages._1741L);
        errorsByCode.put(new Long(1742), ErrorMessages._1742L);
        errorsByCode.put(new Long(1743), ErrorMessages._1743L);
        errorsByCode.put(new Long(1744), ErrorMessages._1744L);
        // Using the named constant here keeps this key equal to ERROR_CODE_1745 by construction.
        // new Long(1745L) and new Long(ERROR_CODE_1745) are equal keys either way.
        errorsByCode.put(new Long(ERROR_CODE_1745), ErrorMessages._1745L);
        errorsByCode.put(new Long(1746), ErrorMessages._1746L);
        errorsByCode.put(new Long(1747), ErrorMessages._1747L);
        errorsByCode.put(new Long(1748), ErrorMessages._1748L);
        errorsByCode.put(new Long(1749), ErrorMessages._1749L);
        errorsByCode.put(new Long(1750), ErrorMessages._1750L);
        errorsByCode.put(new Long(1751), ErrorMessages._1751L);
        errorsByCode.put(new Long(1752), ErrorMessages._1752L);
        errorsByCode.put(new Long(1753), ErrorMessages._1753L);
        errorsByCode.put(new Long(1754), ErrorMessages._1754L);
        errorsByCode.put(new Long(1755), ErrorMessages._1755L);
        errorsByCode.put(new Long(1756), ErrorMessages._1756L);
        errorsByCode.put(new Long(1757), ErrorMessages._1757L);
        errorsByCode.put(new Long(1758), ErrorMessages._1758L);
        errorsByCode.put(new Long(1759), ErrorMessages._1759L);
        errorsByCode.put(new Long(1760), ErrorMessages._1760L);
        errorsByCode.put(new Long(1761), ErrorMessages._1761L);
        errorsByCode.put(new Long(1762), ErrorMessages._1762L);
        errorsByCode.put(new Long(1763), ErrorMessages._1763L);
        errorsByCode.put(new Long(1764), ErrorMessages._1764L);
        errorsByCode.put(new Long(1765), ErrorMessages._1765L);
        errorsByCode.put(new Long(ERROR_CODE_1766), ErrorMessages._1766L);
        errorsByCode.put(new Long(1767), ErrorMessages._1767L);
        errorsByCode.put(new Long(1768), ErrorMessages._1768L);
        errorsByCode.put(new Long(1769), ErrorMessages._1769L);
        errorsByCode.put(new Long(1770), ErrorMessages._1770L);
        errorsByCode.put(new Long(1771), ErrorMessages._1771L);
        errorsByCode.put(new Long(1772), ErrorMessages._1772L);
        errorsByCode.put(new Long(1773), ErrorMessages._1773L);
        errorsByCode.put(new Long(1774), ErrorMessages._1774L);
        errorsByCode.put(new Long(1775), ErrorMessages._1775L);
        errorsByCode.put(new Long(1777), ErrorMessages._1777L);
        errorsByCode.put(new Long(1778), ErrorMessages._1778L);
        errorsByCode.put(new Long(1779), ErrorMessages._1779L);
        errorsByCode.put(new Long(1780), ErrorMessages._1780L);
        errorsByCode.put(new Long(1781), ErrorMessages._1781L);
        errorsByCode.put(new Long(1782), ErrorMessages._1782L);
        errorsByCode.put(new Long(1783), ErrorMessages._1783L);
        errorsByCode.put(new Long(1784), ErrorMessages._1784L);
        errorsByCode.put(new Long(1785), ErrorMessages._1785L);
        errorsByCode.put(new Long(1786), ErrorMessages._1786L);
        errorsByCode.put(new Long(1787), ErrorMessages._1787L);
        errorsByCode.put(new Long(1788), ErrorMessages._1788L);
        errorsByCode.put(new Long(1789), ErrorMessages._1789L);
        errorsByCode.put(new Long(1790), ErrorMessages._1790L);
        errorsByCode.put(new Long(1791), ErrorMessages._1791L);
        errorsByCode.put(new Long(1792), ErrorMessages._1792L);
        errorsByCode.put(new Long(1793), ErrorMessages._1793L);
        errorsByCode.put(new Long(1794), ErrorMessages._1794L);
        errorsByCode.put(new Long(1795), ErrorMessages._1795L);
        errorsByCode.put(new Long(1796), ErrorMessages._1796L);
        errorsByCode.put(new Long(1797), ErrorMessages._1797L);
        errorsByCode.put(new Long(1798), ErrorMessages._1798L);
        errorsByCode.put(new Long(1799), ErrorMessages._1799L);
        errorsByCode.put(new Long(1800), ErrorMessages._1800L);
        errorsByCode.put(new Long(1801), ErrorMessages._1801L);
        errorsByCode.put(new Long(1802), ErrorMessages._1802L);
        errorsByCode.put(new Long(1803), ErrorMessages._1803L);
        errorsByCode.put(new Long(1804), ErrorMessages._1804L);
        errorsByCode.put(new Long(1805), ErrorMessages._1805L);
        errorsByCode.put(new Long(1806), ErrorMessages._1806L);
        errorsByCode.put(new Long(1807), ErrorMessages._1807L);
        errorsByCode.put(new Long(1808), ErrorMessages._1808L);
        errorsByCode.put(new Long(1809), ErrorMessages._1809L);
        errorsByCode.put(new Long(1810), ErrorMessages._1810L);
        errorsByCode.put(new Long(1811), ErrorMessages._1811L);
        errorsByCode.put(new Long(1812), ErrorMessages._1812L);
        errorsByCode.put(new Long(1813), ErrorMessages._1813L);
        errorsByCode.put(new Long(1814), ErrorMessages._1814L);
        errorsByCode.put(new Long(1815), ErrorMessages._1815L);
        errorsByCode.put(new Long(1816), ErrorMessages._1816L);
        errorsByCode.put(new Long(1817), ErrorMessages._1817L);
        errorsByCode.put(new Long(1818), ErrorMessages._1818L);
        errorsByCode.put(new Long(1819), ErrorMessages._1819L);
        errorsByCode.put(new Long(1820), ErrorMessages._1820L);
        errorsByCode.put(new Long(1821), ErrorMessages._1821L);
        errorsByCode.put(new Long(1822), ErrorMessages._1822L);
        errorsByCode.put(new Long(1823), ErrorMessages._1823L);
        errorsByCode.put(new Long(1824), ErrorMessages._1824L);
        errorsByCode.put(new Long(1825), ErrorMessages._1825L);
        errorsByCode.put(new Long(1826), ErrorMessages._1826L);
        errorsByCode.put(new Long(1827), ErrorMessages._1827L);
        errorsByCode.put(new Long(1828), ErrorMessages._1828L);
        errorsByCode.put(new Long(1829), ErrorMessages._1829L);
        errorsByCode.put(new Long(1830), ErrorMessages._1830L);
        errorsByCode.put(new Long(1831), ErrorMessages._1831L);
        errorsByCode.put(new Long(1832), ErrorMessages._1832L);
        // The numbering jumps from 1832 to 1898, and every code in between is absent from the
        // table.
        errorsByCode.put(new Long(1898), ErrorMessages._1898L);
        errorsByCode.put(new Long(1899), ErrorMessages._1899L);
        errorsByCode.put(new Long(1900), ErrorMessages._1900L);
        errorsByCode.put(new Long(1901), ErrorMessages._1901L);
        errorsByCode.put(new Long(1902), ErrorMessages._1902L);
        errorsByCode.put(new Long(1903), ErrorMessages._1903L);
        errorsByCode.put(new Long(1904), ErrorMessages._1904L);
        errorsByCode.put(new Long(1905), ErrorMessages._1905L);
        errorsByCode.put(new Long(1906), ErrorMessages._1906L);
        errorsByCode.put(new Long(1907), ErrorMessages._1907L);
        errorsByCode.put(new Long(1908), ErrorMessages._1908L);
        errorsByCode.put(new Long(1909), ErrorMessages._1909L);
        errorsByCode.put(new Long(1910), ErrorMessages._1910L);
        errorsByCode.put(new Long(1911), ErrorMessages._1911L);
        errorsByCode.put(new Long(1912), ErrorMessages._1912L);
        errorsByCode.put(new Long(1913), ErrorMessages._1913L);
        // This is the last decimal entry; every key after it is written in hexadecimal.
        errorsByCode.put(new Long(6118), ErrorMessages._6118L);

        // These hex codes have the high bit set and are written with L, so each key is the
        // positive long value. Some keys use the named constants above and the rest use literals
        // of the same form, and both forms produce equal Long keys. For example, HRESULT_8000FFFF
        // and 0x8000FFFFL are the same key.
        errorsByCode.put(new Long(HRESULT_8000FFFF), ErrorMessages._0X8000FFFFL);
        errorsByCode.put(new Long(HRESULT_80004001), ErrorMessages._0X80004001L);
        errorsByCode.put(new Long(0x8007000EL), ErrorMessages._0X8007000EL);
        errorsByCode.put(new Long(0x80070057L), ErrorMessages._0X80070057L);
        errorsByCode.put(new Long(HRESULT_80004002), ErrorMessages._0X80004002L);
        errorsByCode.put(new Long(0x80004003L), ErrorMessages._0X80004003L);
        errorsByCode.put(new Long(0x80070006L), ErrorMessages._0X80070006L);
        errorsByCode.put(new Long(0x80004004L), ErrorMessages._0X80004004L);
        errorsByCode.put(new Long(0x80004005L), ErrorMessages._0X80004005L);
        errorsByCode.put(new Long(0x80070005L), ErrorMessages._0X80070005L);
        errorsByCode.put(new Long(0x80000001L), ErrorMessages._0X80000001L);
        errorsByCode.put(new Long(0x80000002L), ErrorMessages._0X80000002L);
        errorsByCode.put(new Long(0x80000003L), ErrorMessages._0X80000003L);
        errorsByCode.put(new Long(HRESULT_80000004), ErrorMessages._0X80000004L);
        errorsByCode.put(new Long(0x80000005L), ErrorMessages._0X80000005L);
        errorsByCode.put(new Long(0x80000006L), ErrorMessages._0X80000006L);
        errorsByCode.put(new Long(0x80000007L), ErrorMessages._0X80000007L);
        errorsByCode.put(new Long(0x80000008L), ErrorMessages._0X80000008L);
        errorsByCode.put(new Long(0x80000009L), ErrorMessages._0X80000009L);
        errorsByCode.put(new Long(0x8000000AL), ErrorMessages._0X8000000AL);
        errorsByCode.put(new Long(0x80004006L), ErrorMessages._0X80004006L);
        errorsByCode.put(new Long(0x80004007L), ErrorMessages._0X80004007L);
        errorsByCode.put(new Long(0x80004008L), ErrorMessages._0X80004008L);
        errorsByCode.put(new Long(0x80004009L), ErrorMessages._0X80004009L);
        errorsByCode.put(new Long(0x8000400AL), ErrorMessages._0X8000400AL);
        errorsByCode.put(new Long(0x8000400BL), ErrorMessages._0X8000400BL);
        errorsByCode.put(new Long(0x8000400CL), ErrorMessages._0X8000400CL);
        errorsByCode.put(new Long(0x8000400DL), ErrorMessages._0X8000400DL);
        errorsByCode.put(new Long(0x8000400EL), ErrorMessages._0X8000400EL);
        errorsByCode.put(new Long(0x8000400FL), ErrorMessages._0X8000400FL);
        errorsByCode.put(new Long(0x80004010L), ErrorMessages._0X80004010L);
        errorsByCode.put(new Long(0x80004011L), ErrorMessages._0X80004011L);
        errorsByCode.put(new Long(0x80004012L), ErrorMessages._0X80004012L);
        errorsByCode.put(new Long(0x80004013L), ErrorMessages._0X80004013L);
        errorsByCode.put(new Long(0x80004014L), ErrorMessages._0X80004014L);
        errorsByCode.put(new Long(0x80004015L), ErrorMessages._0X80004015L);
        errorsByCode.put(new Long(0x80004016L), ErrorMessages._0X80004016L);
        errorsByCode.put(new Long(0x80004017L), ErrorMessages._0X80004017L);
        errorsByCode.put(new Long(0x80004018L), ErrorMessages._0X80004018L);
        errorsByCode.put(new Long(0x80004019L), ErrorMessages._0X80004019L);
        errorsByCode.put(new Long(0x8000401AL), ErrorMessages._0X8000401AL);
        errorsByCode.put(new Long(0x8000401BL), ErrorMessages._0X8000401BL);
        errorsByCode.put(new Long(0x8000401CL), ErrorMessages._0X8000401CL);
        errorsByCode.put(new Long(0x8000401DL), ErrorMessages._0X8000401DL);
        errorsByCode.put(new Long(0x8000401EL), ErrorMessages._0X8000401EL);
        errorsByCode.put(new Long(0x8000401FL), ErrorMessages._0X8000401FL);
        errorsByCode.put(new Long(0x80004020L), ErrorMessages._0X80004020L);
        errorsByCode.put(new Long(0x80004021L), ErrorMessages._0X80004021L);
        // This run covers keys from 0x80040000L upward with gaps, for example 0x80040013L through
        // 0x80040063L. A code in a gap finds nothing.
        errorsByCode.put(new Long(0x80040000L), ErrorMessages._0X80040000L);
        errorsByCode.put(new Long(0x80040001L), ErrorMessages._0X80040001L);
        errorsByCode.put(new Long(0x80040002L), ErrorMessages._0X80040002L);
        errorsByCode.put(new Long(0x80040003L), ErrorMessages._0X80040003L);
        errorsByCode.put(new Long(0x80040004L), ErrorMessages._0X80040004L);
        errorsByCode.put(new Long(0x80040005L), ErrorMessages._0X80040005L);
        errorsByCode.put(new Long(0x80040006L), ErrorMessages._0X80040006L);
        errorsByCode.put(new Long(0x80040007L), ErrorMessages._0X80040007L);
        errorsByCode.put(new Long(0x80040008L), ErrorMessages._0X80040008L);
        errorsByCode.put(new Long(HRESULT_80040009), ErrorMessages._0X80040009L);
        errorsByCode.put(new Long(0x8004000AL), ErrorMessages._0X8004000AL);
        errorsByCode.put(new Long(0x8004000BL), ErrorMessages._0X8004000BL);
        errorsByCode.put(new Long(0x8004000CL), ErrorMessages._0X8004000CL);
        errorsByCode.put(new Long(0x8004000DL), ErrorMessages._0X8004000DL);
        errorsByCode.put(new Long(0x8004000EL), ErrorMessages._0X8004000EL);
        errorsByCode.put(new Long(0x8004000FL), ErrorMessages._0X8004000FL);
        errorsByCode.put(new Long(0x80040010L), ErrorMessages._0X80040010L);
        errorsByCode.put(new Long(0x80040011L), ErrorMessages._0X80040011L);
        errorsByCode.put(new Long(0x80040012L), ErrorMessages._0X80040012L);
        errorsByCode.put(new Long(0x80040064L), ErrorMessages._0X80040064L);
        errorsByCode.put(new Long(0x80040065L), ErrorMessages._0X80040065L);
        errorsByCode.put(new Long(0x80040066L), ErrorMessages._0X80040066L);
        errorsByCode.put(new Long(0x80040067L), ErrorMessages._0X80040067L);
        errorsByCode.put(new Long(0x80040068L), ErrorMessages._0X80040068L);
        errorsByCode.put(new Long(0x80040069L), ErrorMessages._0X80040069L);
        errorsByCode.put(new Long(0x8004006AL), ErrorMessages._0X8004006AL);
        errorsByCode.put(new Long(0x8004006BL), ErrorMessages._0X8004006BL);
        errorsByCode.put(new Long(0x8004006CL), ErrorMessages._0X8004006CL);
        errorsByCode.put(new Long(0x8004006DL), ErrorMessages._0X8004006DL);
        errorsByCode.put(new Long(0x80040110L), ErrorMessages._0X80040110L);
        errorsByCode.put(new Long(0x80040111L), ErrorMessages._0X80040111L);
        errorsByCode.put(new Long(0x80040140L), ErrorMessages._0X80040140L);
        errorsByCode.put(new Long(0x80040150L), ErrorMessages._0X80040150L);
        errorsByCode.put(new Long(0x80040151L), ErrorMessages._0X80040151L);
        errorsByCode.put(new Long(0x80040152L), ErrorMessages._0X80040152L);
        errorsByCode.put(new Long(0x80040153L), ErrorMessages._0X80040153L);
        errorsByCode.put(new Long(0x80040154L), ErrorMessages._0X80040154L);
        errorsByCode.put(new Long(0x80040155L), ErrorMessages._0X80040155L);
        errorsByCode.put(new Long(0x80040170L), ErrorMessages._0X80040170L);
        errorsByCode.put(new Long(0x80040180L), ErrorMessages._0X80040180L);
        errorsByCode.put(new Long(0x80040181L), ErrorMessages._0X80040181L);
        errorsByCode.put(new Long(0x800401A0L), ErrorMessages._0X800401A0L);
        errorsByCode.put(new Long(0x800401A1L), ErrorMessages._0X800401A1L);
        errorsByCode.put(new Long(0x800401C0L), ErrorMessages._0X800401C0L);
        errorsByCode.put(new Long(0x800401C1L), ErrorMessages._0X800401C1L);
        errorsByCode.put(new Long(0x800401C2L), ErrorMessages._0X800401C2L);
        errorsByCode.put(new Long(0x800401C3L), ErrorMessages._0X800401C3L);
        errorsByCode.put(new Long(0x800401C4L), ErrorMessages._0X800401C4L);
        errorsByCode.put(new Long(0x800401C5L), ErrorMessages._0X800401C5L);
        errorsByCode.put(new Long(0x800401D0L), ErrorMessages._0X800401D0L);
        errorsByCode.put(new Long(0x800401D1L), ErrorMessages._0X800401D1L);
        errorsByCode.put(new Long(0x800401D2L), ErrorMessages._0X800401D2L);
        errorsByCode.put(new Long(0x800401D3L), ErrorMessages._0X800401D3L);
        errorsByCode.put(new Long(0x800401D4L), ErrorMessages._0X800401D4L);
        errorsByCode.put(new Long(0x800401E0L), ErrorMessages._0X800401E0L);
        errorsByCode.put(new Long(0x800401E1L), ErrorMessages._0X800401E1L);
        errorsByCode.put(new Long(0x800401E2L), ErrorMessages._0X800401E2L);
        errorsByCode.put(new Long(0x800401E3L), ErrorMessages._0X800401E3L);
        errorsByCode.put(new Long(0x800401E4L), ErrorMessages._0X800401E4L);
        errorsByCode.put(new Long(0x800401E5L), ErrorMessages._0X800401E5L);
        errorsByCode.put(new Long(0x800401E6L), ErrorMessages._0X800401E6L);
        errorsByCode.put(new Long(0x800401E7L), ErrorMessages._0X800401E7L);
        errorsByCode.put(new Long(0x800401E8L), ErrorMessages._0X800401E8L);
        errorsByCode.put(new Long(0x800401E9L), ErrorMessages._0X800401E9L);
        errorsByCode.put(new Long(0x800401EAL), ErrorMessages._0X800401EAL);
        errorsByCode.put(new Long(0x800401EBL), ErrorMessages._0X800401EBL);
        errorsByCode.put(new Long(0x800401ECL), ErrorMessages._0X800401ECL);
        errorsByCode.put(new Long(0x800401EDL), ErrorMessages._0X800401EDL);
        errorsByCode.put(new Long(0x800401EEL), ErrorMessages._0X800401EEL);
        errorsByCode.put(new Long(0x800401EFL), ErrorMessages._0X800401EFL);
        errorsByCode.put(new Long(0x800401F0L), ErrorMessages._0X800401F0L);
        errorsByCode.put(new Long(0x800401F1L), ErrorMessages._0X800401F1L);
        errorsByCode.put(new Long(0x800401F2L), ErrorMessages._0X800401F2L);
        errorsByCode.put(new Long(0x800401F3L), ErrorMessages._0X800401F3L);
        errorsByCode.put(new Long(0x800401F4L), ErrorMessages._0X800401F4L);
        errorsByCode.put(new Long(0x800401F5L), ErrorMessages._0X800401F5L);
        errorsByCode.put(new Long(0x800401F6L), ErrorMessages._0X800401F6L);
        errorsByCode.put(new Long(0x800401F7L), ErrorMessages._0X800401F7L);
        errorsByCode.put(new Long(0x800401F8L), ErrorMessages._0X800401F8L);
        errorsByCode.put(new Long(0x800401F9L), ErrorMessages._0X800401F9L);
        errorsByCode.put(new Long(0x800401FAL), ErrorMessages._0X800401FAL);
        errorsByCode.put(new Long(0x800401FBL), ErrorMessages._0X800401FBL);
        errorsByCode.put(new Long(0x800401FCL), ErrorMessages._0X800401FCL);
        errorsByCode.put(new Long(0x800401FDL), ErrorMessages._0X800401FDL);
        errorsByCode.put(new Long(0x800401FEL), ErrorMessages._0X800401FEL);
        errorsByCode.put(new Long(0x800401FFL), ErrorMessages._0X800401FFL);
        // These codes do not have the high bit set, so their int and long forms agree. Sign
        // extension cannot make these lookups miss.
        errorsByCode.put(new Long(0x00040000L), ErrorMessages._0X00040000L);
        errorsByCode.put(new Long(0x00040001L), ErrorMessages._0X00040001L);
        errorsByCode.put(new Long(0x00040002L), ErrorMessages._0X00040002L);
        errorsByCode.put(new Long(0x00040100L), ErrorMessages._0X00040100L);
        errorsByCode.put(new Long(0x00040101L), ErrorMessages._0X00040101L);
        errorsByCode.put(new Long(0x00040102L), ErrorMessages._0X00040102L);
        errorsByCode.put(new Long(0x00040130L), ErrorMessages._0X00040130L);
        errorsByCode.put(new Long(0x00040140L), ErrorMessages._0X00040140L);
        errorsByCode.put(new Long(0x00040170L), ErrorMessages._0X00040170L);
        errorsByCode.put(new Long(0x00040171L), ErrorMessages._0X00040171L);
        errorsByCode.put(new Long(0x00040172L), ErrorMessages._0X00040172L);
        errorsByCode.put(new Long(0x00040180L), ErrorMessages._0X00040180L);
        errorsByCode.put(new Long(0x00040181L), ErrorMessages._0X00040181L);
        errorsByCode.put(new Long(0x00040182L), ErrorMessages._0X00040182L);
        errorsByCode.put(new Long(0x000401A0L), ErrorMessages._0X000401A0L);
        errorsByCode.put(new Long(0x000401C0L), ErrorMessages._0X000401C0L);
        errorsByCode.put(new Long(0x000401E2L), ErrorMessages._0X000401E2L);
        errorsByCode.put(new Long(0x000401E4L), ErrorMessages._0X000401E4L);
        errorsByCode.put(new Long(0x000401E5L), ErrorMessages._0X000401E5L);
        errorsByCode.put(new Long(0x000401E6L), ErrorMessages._0X000401E6L);
        errorsByCode.put(new Long(0x000401E7L), ErrorMessages._0X000401E7L);
        // This is another high-bit run, written as long literals like the runs above so that each
        // key stays positive.
        errorsByCode.put(new Long(0x80080001L), ErrorMessages._0X80080001L);
        errorsByCode.put(new Long(0x80080002L), ErrorMessages._0X80080002L);
        errorsByCode.put(new Long(0x80080003L), ErrorMessages._0X80080003L);
        errorsByCode.put(new Long(0x80080004L), ErrorMessages._0X80080004L);
        errorsByCode.put(new Long(0x80080005L), ErrorMessages._0X80080005L);
        errorsByCode.put(new Long(0x80080006L), ErrorMessages._0X80080006L);
        errorsByCode.put(new Long(0x80080007L), ErrorMessages._0X80080007L);
        errorsByCode.put(new Long(0x80080008L), ErrorMessages._0X80080008L);
        errorsByCode.put(new Long(0x80080009L), ErrorMessages._0X80080009L);
        errorsByCode.put(new Long(0x80080010L), ErrorMessages._0X80080010L);
        errorsByCode.put(new Long(0x80080011L), ErrorMessages._0X80080011L);
        // Unlike its neighbours, this key begins 0x0008 rather than 0x8008, and it is a distinct
        // key. A lookup for 0x80080012L finds nothing, while 0x00080012L finds this entry.
        errorsByCode.put(new Long(0x00080012L), ErrorMessages._0X00080012L);
        // This run mixes literals and named constants. HRESULT_80020004 through HRESULT_80020009
        // and HRESULT_8002000B resolve to the same keys the literals would.
        errorsByCode.put(new Long(0x80020001L), ErrorMessages._0X80020001L);
        errorsByCode.put(new Long(0x80020003L), ErrorMessages._0X80020003L);
        errorsByCode.put(new Long(HRESULT_80020004), ErrorMessages._0X80020004L);
        errorsByCode.put(new Long(HRESULT_80020005), ErrorMessages._0X80020005L);
        errorsByCode.put(new Long(HRESULT_80020006), ErrorMessages._0X80020006L);
        errorsByCode.put(new Long(HRESULT_80020007), ErrorMessages._0X80020007L);
        errorsByCode.put(new Long(0x80020008L), ErrorMessages._0X80020008L);
        errorsByCode.put(new Long(HRESULT_80020009), ErrorMessages._0X80020009L);
        errorsByCode.put(new Long(0x8002000AL), ErrorMessages._0X8002000AL);
        errorsByCode.put(new Long(HRESULT_8002000B), ErrorMessages._0X8002000BL);
        errorsByCode.put(new Long(0x8002000CL), ErrorMessages._0X8002000CL);
        errorsByCode.put(new Long(0x8002000DL), ErrorMessages._0X8002000DL);
        errorsByCode.put(new Long(0x8002000EL), ErrorMessages._0X8002000EL);
        errorsByCode.put(new Long(0x8002000FL), ErrorMessages._0X8002000FL);
        errorsByCode.put(new Long(0x80020010L), ErrorMessages._0X80020010L);
        errorsByCode.put(new Long(0x80020011L), ErrorMessages._0X80020011L);
        errorsByCode.put(new Long(0x80028016L), ErrorMessages._0X80028016L);
        errorsByCode.put(new Long(0x80028018L), ErrorMessages._0X80028018L);
        errorsByCode.put(new Long(0x80028019L), ErrorMessages._0X80028019L);
        errorsByCode.put(new Long(0x8002801CL), ErrorMessages._0X8002801CL);
        errorsByCode.put(new Long(0x8002801DL), ErrorMessages._0X8002801DL);
        errorsByCode.put(new Long(0x80028027L), ErrorMessages._0X80028027L);
        errorsByCode.put(new Long(0x80028028L), ErrorMessages._0X80028028L);
        errorsByCode.put(new Long(0x80028029L), ErrorMessages._0X80028029L);
        errorsByCode.put(new Long(0x8002802AL), ErrorMessages._0X8002802AL);
        errorsByCode.put(new Long(0x8002802BL), ErrorMessages._0X8002802BL);
        errorsByCode.put(new Long(0x8002802CL), ErrorMessages._0X8002802CL);
        errorsByCode.put(new Long(0x8002802DL), ErrorMessages._0X8002802DL);
        errorsByCode.put(new Long(0x8002802EL), ErrorMessages._0X8002802EL);
        errorsByCode.put(new Long(0x8002802FL), ErrorMessages._0X8002802FL);
        errorsByCode.put(new Long(0x800288BDL), ErrorMessages._0X800288BDL);
        errorsByCode.put(new Long(0x800288C5L), ErrorMessages._0X800288C5L);
        errorsByCode.put(new Long(0x800288C6L), ErrorMessages._0X800288C6L);
        errorsByCode.put(new Long(0x800288CFL), ErrorMessages._0X800288CFL);
        errorsByCode.put(new Long(0x80028CA0L), ErrorMessages._0X80028CA0L);
        errorsByCode.put(new Long(0x80028CA1L), ErrorMessages._0X80028CA1L);
        errorsByCode.put(new Long(0x80028CA2L), ErrorMessages._0X80028CA2L);
        errorsByCode.put(new Long(0x80028CA3L), ErrorMessages._0X80028CA3L);
        errorsByCode.put(new Long(0x80029C4AL), ErrorMessages._0X80029C4AL);
        errorsByCode.put(new Long(0x80029C83L), ErrorMessages._0X80029C83L);
        errorsByCode.put(new Long(0x80029C84L), ErrorMessages._0X80029C84L);
        // Named constants and literals are interleaved again, for example HRESULT_80010105,
        // HRESULT_80010113 and HRESULT_80010114. Replacing a constant's value would move only its
        // own entry.
        errorsByCode.put(new Long(HRESULT_80010001), ErrorMessages._0X80010001L);
        errorsByCode.put(new Long(0x80010002L), ErrorMessages._0X80010002L);
        errorsByCode.put(new Long(0x80010003L), ErrorMessages._0X80010003L);
        errorsByCode.put(new Long(0x80010004L), ErrorMessages._0X80010004L);
        errorsByCode.put(new Long(0x80010005L), ErrorMessages._0X80010005L);
        errorsByCode.put(new Long(0x80010006L), ErrorMessages._0X80010006L);
        errorsByCode.put(new Long(0x80010007L), ErrorMessages._0X80010007L);
        errorsByCode.put(new Long(0x80010008L), ErrorMessages._0X80010008L);
        errorsByCode.put(new Long(0x80010009L), ErrorMessages._0X80010009L);
        errorsByCode.put(new Long(0x8001000AL), ErrorMessages._0X8001000AL);
        errorsByCode.put(new Long(0x8001000BL), ErrorMessages._0X8001000BL);
        errorsByCode.put(new Long(0x8001000CL), ErrorMessages._0X8001000CL);
        errorsByCode.put(new Long(0x8001000DL), ErrorMessages._0X8001000DL);
        errorsByCode.put(new Long(0x8001000EL), ErrorMessages._0X8001000EL);
        errorsByCode.put(new Long(0x8001000FL), ErrorMessages._0X8001000FL);
        errorsByCode.put(new Long(0x80010010L), ErrorMessages._0X80010010L);
        errorsByCode.put(new Long(0x80010011L), ErrorMessages._0X80010011L);
        errorsByCode.put(new Long(0x80010012L), ErrorMessages._0X80010012L);
        errorsByCode.put(new Long(0x80010100L), ErrorMessages._0X80010100L);
        errorsByCode.put(new Long(0x80010101L), ErrorMessages._0X80010101L);
        errorsByCode.put(new Long(0x80010102L), ErrorMessages._0X80010102L);
        errorsByCode.put(new Long(0x80010103L), ErrorMessages._0X80010103L);
        errorsByCode.put(new Long(0x80010104L), ErrorMessages._0X80010104L);
        errorsByCode.put(new Long(HRESULT_80010105), ErrorMessages._0X80010105L);
        errorsByCode.put(new Long(0x80010106L), ErrorMessages._0X80010106L);
        errorsByCode.put(new Long(0x80010107L), ErrorMessages._0X80010107L);
        errorsByCode.put(new Long(0x80010108L), ErrorMessages._0X80010108L);
        errorsByCode.put(new Long(0x80010109L), ErrorMessages._0X80010109L);
        errorsByCode.put(new Long(0x8001010AL), ErrorMessages._0X8001010AL);
        errorsByCode.put(new Long(0x8001010BL), ErrorMessages._0X8001010BL);
        errorsByCode.put(new Long(0x8001010CL), ErrorMessages._0X8001010CL);
        errorsByCode.put(new Long(0x8001010DL), ErrorMessages._0X8001010DL);
        errorsByCode.put(new Long(0x8001010EL), ErrorMessages._0X8001010EL);
        errorsByCode.put(new Long(0x8001010FL), ErrorMessages._0X8001010FL);
        errorsByCode.put(new Long(0x80010110L), ErrorMessages._0X80010110L);
        errorsByCode.put(new Long(0x80010111L), ErrorMessages._0X80010111L);
        errorsByCode.put(new Long(0x80010112L), ErrorMessages._0X80010112L);
        errorsByCode.put(new Long(HRESULT_80010113), ErrorMessages._0X80010113L);
        errorsByCode.put(new Long(HRESULT_80010114), ErrorMessages._0X80010114L);
        errorsByCode.put(new Long(0x80010115L), ErrorMessages._0X80010115L);
        errorsByCode.put(new Long(0x80010116L), ErrorMessages._0X80010116L);
        errorsByCode.put(new Long(0x80010117L), ErrorMessages._0X80010117L);
        errorsByCode.put(new Long(0x80010118L), ErrorMessages._0X80010118L);
        errorsByCode.put(new Long(0x80010119L), ErrorMessages._0X80010119L);
        errorsByCode.put(new Long(0x8001011AL), ErrorMessages._0X8001011AL);
        errorsByCode.put(new Long(HRESULT_8001011B), ErrorMessages._0X8001011BL);
        errorsByCode.put(new Long(0x8001011CL), ErrorMessages._0X8001011CL);
        errorsByCode.put(new Long(0x8001011DL), ErrorMessages._0X8001011DL);
        errorsByCode.put(new Long(HRESULT_8001FFFF), ErrorMessages._0X8001FFFFL);
        errorsByCode.put(new Long(0x80090001L), ErrorMessages._0X80090001L);
        errorsByCode.put(new Long(0x80090002L), ErrorMessages._0X80090002L);
        errorsByCode.put(new Long(0x80090003L), ErrorMessages._0X80090003L);
        errorsByCode.put(new Long(0x80090004L), ErrorMessages._0X80090004L);
        errorsByCode.put(new Long(0x80090005L), ErrorMessages._0X80090005L);
        errorsByCode.put(new Long(0x80090006L), ErrorMessages._0X80090006L);
        errorsByCode.put(new Long(0x80090007L), ErrorMessages._0X80090007L);
        errorsByCode.put(new Long(0x80090008L), ErrorMessages._0X80090008L);
        errorsByCode.put(new Long(0x80090009L), ErrorMessages._0X80090009L);
        errorsByCode.put(new Long(0x8009000AL), ErrorMessages._0X8009000AL);
        errorsByCode.put(new Long(0x8009000BL), ErrorMessages._0X8009000BL);
        errorsByCode.put(new Long(0x8009000CL), ErrorMessages._0X8009000CL);
        errorsByCode.put(new Long(0x8009000DL), ErrorMessages._0X8009000DL);
        errorsByCode.put(new Long(0x8009000EL), ErrorMessages._0X8009000EL);
        errorsByCode.put(new Long(0x8009000FL), ErrorMessages._0X8009000FL);
        errorsByCode.put(new Long(0x80090010L), ErrorMessages._0X80090010L);
        errorsByCode.put(new Long(0x80090011L), ErrorMessages._0X80090011L);
        errorsByCode.put(new Long(0x80090012L), ErrorMessages._0X80090012L);
        errorsByCode.put(new Long(0x80090013L), ErrorMessages._0X80090013L);
        errorsByCode.put(new Long(0x80090014L), ErrorMessages._0X80090014L);
        errorsByCode.put(new Long(0x80090015L), ErrorMessages._0X80090015L);
        errorsByCode.put(new Long(0x80090016L), ErrorMessages._0X80090016L);
        errorsByCode.put(new Long(0x80090017L), ErrorMessages._0X80090017L);
        errorsByCode.put(new Long(0x80090018L), ErrorMessages._0X80090018L);
        errorsByCode.put(new Long(0x80090019L), ErrorMessages._0X80090019L);
        errorsByCode.put(new Long(0x8009001AL), ErrorMessages._0X8009001AL);
        errorsByCode.put(new Long(0x8009001BL), ErrorMessages._0X8009001BL);
        errorsByCode.put(new Long(0x8009001CL), ErrorMessages._0X8009001CL);
        errorsByCode.put(new Long(0x8009001DL), ErrorMessages._0X8009001DL);
        errorsByCode.put(new Long(0x8009001EL), ErrorMessages._0X8009001EL);
        errorsByCode.put(new Long(0x8009001FL), ErrorMessages._0X8009001FL);
        errorsByCode.put(new Long(0x80090020L), ErrorMessages._0X80090020L);
        errorsByCode.put(new Long(0x80090021L), ErrorMessages._0X80090021L);
        errorsByCode.put(new Long(0x800B0001L), ErrorMessages._0X800B0001L);
        errorsByCode.put(new Long(0x800B0002L), ErrorMessages._0X800B0002L);
        errorsByCode.put(new Long(0x800B0003L), ErrorMessages._0X800B0003L);
        errorsByCode.put(new Long(0x800B0004L), ErrorMessages._0X800B0004L);
        errorsByCode.put(new Long(0x800B0005L), ErrorMessages._0X800B0005L);
        errorsByCode.put(new Long(0x800B0006L), ErrorMessages._0X800B0006L);
        errorsByCode.put(new Long(0x800B0007L), ErrorMessages._0X800B0007L);
        errorsByCode.put(new Long(0x800B0008L), ErrorMessages._0X800B0008L);
        errorsByCode.put(new Long(0x800B0009L), ErrorMessages._0X800B0009L);
        errorsByCode.put(new Long(0x800B000AL), ErrorMessages._0X800B000AL);
        errorsByCode.put(new Long(0x800B000BL), ErrorMessages._0X800B000BL);
        errorsByCode.put(new Long(0x800B0100L), ErrorMessages._0X800B0100L);
        errorsByCode.put(new Long(0x800B0101L), ErrorMessages._0X800B0101L);
        errorsByCode.put(new Long(0x800B0102L), ErrorMessages._0X800B0102L);
        errorsByCode.put(new Long(0x800B0103L), ErrorMessages._0X800B0103L);
        errorsByCode.put(new Long(0x800B0104L), ErrorMessages._0X800B0104L);
        errorsByCode.put(new Long(0x800B0105L), ErrorMessages._0X800B0105L);
        errorsByCode.put(new Long(0x800B0106L), ErrorMessages._0X800B0106L);
        errorsByCode.put(new Long(0x800B0107L), ErrorMessages._0X800B0107L);
        errorsByCode.put(new Long(0x800B0108L), ErrorMessages._0X800B0108L);
        errorsByCode.put(new Long(0x800B0109L), ErrorMessages._0X800B0109L);
        errorsByCode.put(new Long(0x800B010AL), ErrorMessages._0X800B010AL);
        
        // These values are computed by decodeString while the class initializes, instead of being
        // read from ErrorMessages. Whatever String it returns is stored as is, because Hashtable
        // rejects only null values.
        errorsByCode.put(new Long(0x8004E002L), decodeString(""));
        errorsByCode.put(new Long(0x8004E003L), decodeString(""));
        errorsByCode.put(new Long(0x8004E004L), decodeString(""));
        errorsByCode.put(new Long(0x8004E005L), decodeString(""));
        errorsByCode.put(new Long(0x8004E007L), decodeString(""));
        errorsByCode.put(new Long(0x8004E00CL), decodeString(""));
        errorsByCode.put(new Long(0x8004E00DL), decodeString(""));
        errorsByCode.put(new Long(0x8004E00EL), decodeString(""));
        errorsByCode.put(new Long(0x8004E00FL), decodeString(""));
        errorsByCode.put(new Long(0x8004E020L), decodeString(""));
    }
    
    /**
    * Returns the source of the <tt>AutomationException</tt>.
    * The source tells you where the problem occurred, and may be <tt>null</tt>.
    *
    * @return A string containing the source;
    */
    
    public String getSource() {
        // The result is null only when a constructor that takes a source was given null. The
        // Throwable constructor and fromThrowable store a stack trace, and
        // AutomationException(long) stores an empty string.
        return source;
    }
    
    /**
    * Returns a description of the <tt>AutomationException</tt>.
    *
    * @return A string containing the description.
    */
    
    public String getDescription() {
        // Unlike getMessage, this returns the text without the decoded prefix. It is the raw
        // message passed in, the table entry found by code, an empty string when the (String,
        // String, long) path got null, or the throwable's toString for the Throwable constructor.
        return description;
    }
    
    /**
    * Returns the code of the <tt>AutomationException</tt>.
    *
    * @return The error code.
    */    
    public long getCode() {
        // The value returned reflects any later setCode call. Hex codes come back as positive
        // longs, for example 2147614729 for HRESULT_80020009.
        return code;
    }

    /**
    * Returns a <tt>String</tt> representation of the <tt>AutomationException</tt>.
    * Returns the code, the description and the source string if it is not empty.
    *
    * @return A string representation of the <tt>AutomationException</tt>.
    */
    
    public String toString() {
        // Long.toHexString prints the code in lowercase, without leading zeros or a 0x prefix. For
        // example, 2147614729 becomes 80020009 and code 5 becomes 5. The code and the description
        // are each preceded by a label from decodeString.
        String retVal = decodeString("") + Long.toHexString(code)
            + decodeString("") + description;
            
        // The source is appended only when it is non-null and non-empty. Exceptions built by
        // AutomationException(long) store an empty source, so they print only the code and the
        // description.
        if (source != null && source.length() != 0)
            retVal += decodeString("") + source + "";
            
        // The result is built fresh on each call, so it reflects the current code after any
        // setCode.
        return retVal;            
    }

    /**
    * Creates a new <tt>AutomationException</tt> from the values passed in.
    *
    * @param code The error code.
    * @param source The source of the problem, e.g. a stack trace.
    * @param description A description of the problem.
    */ 
    public AutomationException(long code, String source,
        String description) 
    {
        // The superclass message is the decoded prefix followed by the description, so getMessage
        // and getDescription differ. If the description is null, string concatenation puts the
        // text null into the message, while the field itself stays null.
        super(decodeString("") + description);
        // The code is not checked: any long, including 0 or a code with no table entry, is
        // accepted, and no errorsByCode lookup happens on this path.
        this.code = code;
        this.source = source;
        this.description = description;
    }
    
    /**
    * Converts a Throwable into an exception whose source is the stack trace of the throwable.
    *  
    * @param ex The throwable to convert.
    */        
    public AutomationException(Throwable ex) 
    {
        // No superclass constructor with a message is called here, so getMessage returns null and
        // callers must read getDescription. This path always uses HRESULT_80020009. Unlike
        // fromThrowable, it has no IllegalArgumentException case, no unwrapping and no
        // interceptor.
        this.code = HRESULT_80020009;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // ex must be non-null: printStackTrace is called on it first, so null throws
        // NullPointerException. A PrintWriter over a StringWriter collects the whole printed
        // trace, including any cause sections, in memory.
        ex.printStackTrace(pw);
        this.source = sw.toString();
        // String concatenation calls ex.toString(), so the description is never null on this path
        // even if the throwable's message is.
        this.description = ex + "";
    }
    
    /**
    * Sets the error code.
    *
    * @param code The error code.
    */     
    void setCode(long code) {
        // This setter is package-private, so only classes in this package can change the code. The
        // superclass message never contains the code, so it needs no update, while getCode and
        // toString show the new value at once.
        this.code = code;
    }

    /**
    * Sets an ExceptionInterceptor.
    *
    * @param interceptor The new exception interceptor.
    */     
    public static void setExceptionInterceptor(ExceptionInterceptor interceptor) {
        // This replaces the single static hook for every thread and every later fromThrowable
        // call. Passing null turns interception off, so the default conversion below applies to
        // all throwables.
        AutomationException.interceptor = interceptor;
    }

    /**
    * Generates an AutomationException associated with a Throwable.
    *
    * @param t The Throwable.
    * @return The AutomationException.
    */
    static AutomationException fromThrowable(Throwable t) {
    
        // Reflective calls wrap the thrown exception, and only one level is removed here. An
        // InvocationTargetException nested inside the target falls through to the generic branch
        // and gets HRESULT_80020009.
        if (t instanceof InvocationTargetException)
            t = ((InvocationTargetException) t).getTargetException();
            
        // The result starts as null so that an interceptor can decline, and the later checks can
        // then tell whether a value was produced.
        AutomationException ae = null;
        
        // The interceptor sees the unwrapped throwable. A non-null result is returned unchanged,
        // even when t was already an AutomationException; a null result lets the default
        // conversion run.
        if (interceptor != null)
            ae = interceptor.handleException(t);
            
        if (ae == null) {                                                
            // An existing AutomationException is returned as the same instance, so its code,
            // source and description are kept rather than wrapped in a new exception.
            if (t instanceof AutomationException) {
                ae = (AutomationException) t;
            }
            else { 
            
                // t must be non-null at this point, because printStackTrace on null throws
                // NullPointerException.
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                // A missing or empty message falls back to t.toString(), so the description here
                // is never empty. For example, new RuntimeException() gives
                // java.lang.RuntimeException.
                String message = t.getMessage();
                if (message == null || message.length() == 0)
                    message = t + "";
        
                // For example, new NumberFormatException("bad") is an IllegalArgumentException
                // subclass, so it gets HRESULT_80020005 with description bad. new
                // IllegalStateException("x") is not a subclass and keeps HRESULT_80020009.
                long hr = HRESULT_80020009;
                
                if (t instanceof IllegalArgumentException)
                    hr = HRESULT_80020005;
                    
                // This uses the (long, String, String) constructor, so the superclass message
                // carries the decoded prefix and the source holds the full stack trace text.
                ae = new AutomationException(hr, stackTrace, message);
            }
        }
        
        // For non-null input every branch assigns ae, so the result is non-null unless the
        // interceptor itself returned a non-null value that was then returned.
        return ae;
    }
    
    /**
    * Builds an <tt>AutomationException</tt> using message and HRESULT.
    */
    AutomationException(String source, String message, long hr) {
        // Java requires the superclass call to come first, so it receives message before the null
        // check runs. Only the description field gets the empty-string substitute. The parameter
        // order here is source, message, then code, unlike the public constructor's code, source,
        // description.
        super(decodeString("") + message);
        if (message == null) 
            message = "";
        // The source is stored unchanged, so a null source stays null and getSource returns null.
        this.source = source;
        description = message;
        code = hr;
    }

    /**
    * Builds an <tt>AutomationException</tt> using the error code's known description.
    */
    AutomationException(long code, String source) {
        // A code with no entry, such as 42 or S_OK, gets null from the table, and the delegated
        // constructor turns that into an empty description. For hex codes the key must be the
        // positive long form to match; a sign-extended value such as -2147352567 finds nothing.
        this(source, (String)errorsByCode.get(new Long(code)), code);
    }

    /**
    * Builds an <tt>AutomationException</tt> using error code and empty source.
    */
    AutomationException(long code) {
        // This passes an empty source rather than null, so getSource returns an empty string and
        // toString leaves out the source part.
        this(code, "");
    }
    
    /**
    * Decodes a string written in basic encoding.
    *
    * @param source The string to decode.
    * @return The decoded string.
    */ 
    private static String decodeString(String source) {
        // Each character is XORed with key byte i % 5, so indexes 0 and 5 share a key byte, as do
        // 2 and 7. The output has the same length as the input, and because XOR undoes itself,
        // applying decodeString twice returns the original string.
        byte magicKey[] = { 0x04, 0x69, 0x79, 0x72, 0x72 }; 
        // toCharArray yields a fresh array, so the loop edits a copy and leaves the argument as it
        // was. A null argument throws NullPointerException here.
        char[] src = source.toCharArray();
        int scrLen = src.length;
        // The loop visits every index exactly once, so work grows linearly with the string length.
        for(int i = 0; i < scrLen; i++  ) {    
            // The compound XOR assignment widens char and byte to int and narrows the result back
            // to char implicitly, so no explicit cast is needed.
            src[i]^=magicKey[i % 5];
        }    
        // new String(char[]) copies the edited array into the returned string, so later changes to
        // src could not affect the result.
        return new String(src);
    }
}
