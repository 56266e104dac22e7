/*
 * Holds the library's message and label texts as public static String fields, fills each one at
 * class initialization by passing a literal through DEC (directly or via decode or message), and
 * then may replace them with translated text. After all field initializers run in textual order,
 * translator is obtained from Manager using two classes loaded by name. When translator is
 * non-null, the static block walks the declared fields of resourceClass and swaps every String
 * value for translator.textOf(fieldName, currentValue). The translate overloads are separate
 * helpers that fill {0}-style placeholders in a template with MessageFormat. Correctness depends
 * on declaration order: every String field must be initialized before the static block runs, and
 * resourceClass and translateInterfaceClass must stay without initializers.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

// Static string constants, each decoded when the class is initialized.
class ErrorMessages {

    static Class cachedClass;

    /**
     * Like the other decoded fields below, this value is produced at class initialization by
     * running the literal through DEC, so the field holds the transformed characters, not the
     * literal as written; the static block may later overwrite it with translated text.
     */
    public static String ROOT_VERSION = decode("");
    /**
     * Unlike its neighbours, this literal is assigned as written, without passing through DEC, so
     * its characters are not transformed.
     */
    public static String SB_VERSION = "";
    /**
     * Built once from the two fields above, which Java has already initialized because they are
     * declared earlier. The concatenation is a separate string, so any later reassignment of
     * ROOT_VERSION or SB_VERSION, including by the translation loop, leaves this value as it was;
     * the loop can still replace this field under its own name.
     */
    public static String CONFIG_VERSION = ROOT_VERSION + " " + SB_VERSION;

    /**
     * When these fields belong to the class walked by the static block, each field name is passed
     * to translator.textOf as the lookup key. Renaming a field therefore changes which translation
     * it receives, even though Java references to it are renamed along with it.
     */
    public static String EXCEPTION_REJECTING_CALL = decode("");
    public static String OBJECT_EXPORT_BANNED = decode("");
    public static String OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED = decode("");
    public static String NO_SPI_SOCKET_MANAGER = decode("");
    public static String NO_SPI_DES = decode("");
    public static String NO_SPI_LICENSE = decode("");
    public static String NO_SPI_THREAD_MANAGER = decode("");
    public static String NO_LICENSE = decode("");
    public static String BAD_LICENSE = decode("");
    public static String EXPIRED_LICENSE = decode("");
    public static String RPC_LISTENER_STARTED = decode("");
    public static String REM_OR_TS = decode("");
    public static String LOGGER_THREAD_DESC = decode("");
    public static String NATIVE_INIT_THREAD_DESC = decode("");
    public static String PONG_THREAD_DESC = decode("");
    public static String CID_RH_THREAD_DESC = decode("");
    public static String RH_THREAD_DESC = decode("");

    /**
     * These numbered fields are plain mutable statics like the named ones. Nothing marks them
     * final, and the translation loop relies on that, because Field.set on a static final field
     * throws IllegalAccessException and would abort class initialization.
     */
    public static String _5L = decode("");
    public static String _12L = decode("");
    public static String _14L = decode("");
    public static String _32L = decode("");
    public static String _33L = decode("");
    public static String _58L = decode("");
    public static String _59L = decode("");
    public static String _64L = decode("");
    public static String _65L = decode("");
    public static String _67L = decode("");
    public static String _68L = decode("");
    public static String _69L = decode("");
    public static String _70L = decode("");
    public static String _71L = decode("");
    public static String _86L = decode("");
    public static String _89L = decode("");
    public static String _100L = decode("");
    public static String _101L = decode("");
    public static String _102L = decode("");
    public static String _103L = decode("");
    public static String _109L = decode("");
    public static String _111L = decode("");
    public static String _230L = decode("");
    public static String _231L = decode("");
    public static String _232L = decode("");
    public static String _233L = decode("");
    public static String _234L = decode("");
    public static String _240L = decode("");
    public static String _995L = decode("");
    public static String _996L = decode("");
    public static String _997L = decode("");
    public static String _998L = decode("");
    public static String _1001L = decode("");
    public static String _1056L = decode("");
    public static String _1057L = decode("");
    public static String _1058L = decode("");
    public static String _1059L = decode("");
    public static String _1060L = decode("");
    public static String _1061L = decode("");
    public static String _1062L = decode("");
    public static String _1064L = decode("");
    public static String _1067L = decode("");
    public static String _1069L = decode("");
    public static String _1070L = decode("");
    public static String _1114L = decode("");
    public static String _1115L = decode("");
    public static String _1150L = decode("");
    public static String _1151L = decode("");
    public static String _1152L = decode("");
    public static String _1153L = decode("");
    public static String _1154L = decode("");
    public static String _2202L = decode("");
    public static String _2250L = decode("");
    public static String _2401L = decode("");
    public static String _2402L = decode("");
    public static String _2404L = decode("");

    /**
     * Initialization runs top to bottom, one DEC call per field, on the thread that first triggers
     * initialization of ErrorMessages. Other threads that touch the class block until that
     * finishes, so they never see a half-filled set of fields.
     */
    public static String _1200L = decode("");
    public static String _1201L = decode("");
    public static String _1203L = decode("");
    public static String _1204L = decode("");
    public static String _1205L = decode("");


    /**
     * DEC keeps the length of its input, so each field here has exactly as many characters as the
     * literal passed to it.
     */
    public static String _1206L = decode("");
    public static String _1209L = decode("");
    public static String _1210L = decode("");
    public static String _1211L = decode("");
    public static String _1212L = decode("");
    public static String _1213L = decode("");
    public static String _1214L = decode("");
    public static String _1216L = decode("");
    public static String _1217L = decode("");
    public static String _1218L = decode("");
    public static String _1219L = decode("");
    public static String _1220L = decode("");
    public static String _1221L = decode("");
    public static String _1222L = decode("");
    public static String _1223L = decode("");
    public static String _1225L = decode("");
    public static String _1226L = decode("");
    public static String _1228L = decode("");
    public static String _1229L = decode("");
    public static String _1230L = decode("");
    public static String _1231L = decode("");
    public static String _1232L = decode("");
    public static String _1233L = decode("");
    public static String _1234L = decode("");
    public static String _1235L = decode("");
    public static String _1236L = decode("");
    public static String _1237L = decode("");
    public static String _1238L = decode("");
    public static String _1239L = decode("");
    public static String _1240L = decode("");
    public static String _1241L = decode("");
    public static String _1242L = decode("");
    public static String _1243L = decode("");
    public static String _1244L = decode("");
    public static String _1245L = decode("");
    public static String _1300L = decode("");
    public static String _1301L = decode("");
    public static String _1302L = decode("");
    public static String _1303L = decode("");
    public static String _1304L = decode("");
    public static String _1305L = decode("");
    public static String _1306L = decode("");
    public static String _1307L = decode("");
    public static String _1308L = decode("");
    public static String _1309L = decode("");
    public static String _1310L = decode("");
    public static String _1311L = decode("");
    public static String _1312L = decode("");
    public static String _1313L = decode("");
    public static String _1314L = decode("");
    public static String _1315L = decode("");
    public static String _1316L = decode("");
    public static String _1317L = decode("");
    public static String _1318L = decode("");
    public static String _1319L = decode("");
    public static String _1320L = decode("");
    public static String _1321L = decode("");
    public static String _1322L = decode("");
    public static String _1323L = decode("");
    public static String _1324L = decode("");
    public static String _1325L = decode("");
    public static String _1326L = decode("");
    public static String _1327L = decode("");
    public static String _1328L = decode("");
    public static String _1329L = decode("");
    public static String _1330L = decode("");
    public static String _1331L = decode("");
    public static String _1332L = decode("");
    public static String _1333L = decode("");

	/**
	 * The textConst prefix only changes the field name. The value comes from the same decode path
	 * as the underscore-numbered fields, and the name is what the translator receives as its key.
	 */
	public static String textConst1334L = decode("");

	public static String textConst1335L = decode("");

	public static String textConst1336L = decode("");

	public static String textConst1337L = decode("");

	public static String textConst1338L = decode("");

	public static String textConst1340L = decode("");

	public static String textConst1341L = decode("");

	public static String textConst1342L = decode("");

	public static String textConst1343L = decode("");

	public static String textConst1344L = decode("");

	public static String textConst1345L = decode("");

	public static String textConst1346L = decode("");

	public static String textConst1347L = decode("");

	public static String textConst1348L = decode("");

	public static String textConst1349L = decode("");

	public static String textConst1350L = decode("");

	public static String textConst1351L = decode("");

	public static String textConst1352L = decode("");

	public static String textConst1353L = decode("");

	public static String textConst1354L = decode("");

	public static String textConst1355L = decode("");

	public static String textConst1356L = decode("");
	
	public static String textConst1357L = decode("");

	public static String textConst1358L = decode("");
	
	public static String textConst1359L = decode("");
	
	public static String textConst1360L = decode("");
	
	public static String textConst1361L = decode("");
	
	public static String textConst1362L = decode("");
	
	public static String textConst1363L = decode("");
	
	public static String textConst1364L = decode("");
	
	public static String textConst1365L = decode("");
	
	public static String textConst1366L = decode("");
	
	public static String textConst1367L = decode("");
	
	public static String textConst1368L = decode("");
	
	public static String textConst1369L = decode("");
	
	public static String textConst1370L = decode("");
	
	public static String textConst1371L = decode("");
	
	public static String textConst1372L = decode("");
	
	public static String textConst1373L = decode("");
	
	public static String textConst1374L = decode("");
	
	public static String textConst1375L = decode("");
	
	public static String textConst1376L = decode("");
	
	public static String textConst1377L = decode("");
	
	public static String textConst1378L = decode("");
	
	public static String textConst1379L = decode("");
	
	public static String textConst1380L = decode("");
	
	public static String textConst1381L = decode("");
	
	public static String textConst1382L = decode("");
	
	public static String textConst1383L = decode("");
	
	public static String textConst1384L = decode("");
	
	public static String textConst1385L = decode("");
	
	public static String textConst1386L = decode("");
	
	public static String textConst1387L = decode("");
	
	public static String textConst1388L = decode("");
	
	public static String textConst1389L = decode("");
	
	public static String textConst1390L = decode("");
	
	public static String textConst1391L = decode("");
	
	public static String textConst1392L = decode("");
	
	public static String textConst1393L = decode("");
	
	public static String textConst1394L = decode("");
	
	public static String textConst1395L = decode("");


    /**
     * Gaps in the numeric run do not affect behaviour. Nothing here computes these fields from one
     * another or iterates them by number; each field is reached by name, either from Java code or
     * reflectively in the static block.
     */
    public static String _1459L = decode("");
    public static String _1460L = decode("");
    public static String _1700L = decode("");
    public static String _1701L = decode("");
    public static String _1702L = decode("");
    public static String _1703L = decode("");
    public static String _1704L = decode("");
    public static String _1705L = decode("");
    public static String _1706L = decode("");
    public static String _1707L = decode("");
    public static String _1708L = decode("");
    public static String _1709L = decode("");
    public static String _1710L = decode("");
    public static String _1711L = decode("");
    public static String _1712L = decode("");
    public static String _1713L = decode("");
    public static String _1714L = decode("");
    public static String _1715L = decode("");
    public static String _1716L = decode("");
    public static String _1717L = decode("");
    public static String _1718L = decode("");
    public static String _1719L = decode("");
    public static String _1720L = decode("");
    public static String _1721L = decode("");
    public static String _1722L = decode("");
    public static String _1723L = decode("");
    public static String _1724L = decode("");
    public static String _1725L = decode("");
    public static String _1726L = decode("");
    public static String _1727L = decode("");
    public static String _1728L = decode("");
    public static String _1730L = decode("");
    public static String _1732L = decode("");
    public static String _1733L = decode("");
    public static String _1734L = decode("");
    public static String _1735L = decode("");
    public static String _1736L = decode("");
    public static String _1737L = decode("");
    public static String _1739L = decode("");
    public static String _1740L = decode("");
    public static String _1741L = decode("");
    public static String _1742L = decode("");
    public static String _1743L = decode("");
    public static String _1744L = decode("");
    public static String _1745L = decode("");
    public static String _1746L = decode("");
    public static String _1747L = decode("");
    public static String _1748L = decode("");
    public static String _1749L = decode("");
    public static String _1750L = decode("");
    public static String _1751L = decode("");
    public static String _1752L = decode("");
    public static String _1753L = decode("");
    public static String _1754L = decode("");
    public static String _1755L = decode("");
    public static String _1756L = decode("");
    public static String _1757L = decode("");
    public static String _1758L = decode("");
    public static String _1759L = decode("");
    public static String _1760L = decode("");
    public static String _1761L = decode("");
    public static String _1762L = decode("");
    public static String _1763L = decode("");
    public static String _1764L = decode("");
    public static String _1765L = decode("");
    public static String _1766L = decode("");
    public static String _1767L = decode("");
    public static String _1768L = decode("");
    public static String _1769L = decode("");
    public static String _1770L = decode("");
    public static String _1771L = decode("");
    public static String _1772L = decode("");
    public static String _1773L = decode("");
    public static String _1774L = decode("");
    public static String _1775L = decode("");
    public static String _1777L = decode("");
    public static String _1778L = decode("");
    public static String _1779L = decode("");
    public static String _1780L = decode("");
    public static String _1781L = decode("");
    public static String _1782L = decode("");
    public static String _1783L = decode("");
    public static String _1784L = decode("");
    public static String _1785L = decode("");
    public static String _1786L = decode("");
    public static String _1787L = decode("");
    public static String _1788L = decode("");
    public static String _1789L = decode("");
    public static String _1790L = decode("");
    public static String _1791L = decode("");
    public static String _1792L = decode("");
    public static String _1793L = decode("");
    public static String _1794L = decode("");

	
	// Message texts, decoded when the class is initialized
	public static String _1795L = decode("");
	public static String _1796L = decode("");
	public static String _1797L = decode("");
	public static String _1798L = decode("");
	public static String _1799L = decode("");
	public static String _1800L = decode("");
	public static String _1801L = decode("");
	public static String _1802L = decode("");
	public static String _1803L = decode("");
	public static String _1804L = decode("");
	public static String _1805L = decode("");
	public static String _1806L = decode("");
	public static String _1807L = decode("");
	public static String _1808L = decode("");
	public static String _1809L = decode("");
	public static String _1810L = decode("");
	public static String _1811L = decode("");
	public static String _1812L = decode("");
	public static String _1813L = decode("");
	public static String _1814L = decode("");
	public static String _1815L = decode("");
	public static String _1816L = decode("");
	public static String _1817L = decode("");
	public static String _1818L = decode("");
	public static String _1819L = decode("");
	public static String _1820L = decode("");
	public static String _1821L = decode("");
	public static String _1822L = decode("");
	public static String _1823L = decode("");
	public static String _1824L = decode("");
	public static String _1825L = decode("");
	public static String _1826L = decode("");
	public static String _1827L = decode("");
	public static String _1828L = decode("");
	public static String _1829L = decode("");
	public static String _1830L = decode("");
	public static String _1831L = decode("");
	public static String _1832L = decode("");
	public static String _1898L = decode("");
	public static String _1899L = decode("");
	public static String _1900L = decode("");
	public static String _1901L = decode("");
	public static String _1902L = decode("");
	public static String _1903L = decode("");
	public static String _1904L = decode("");
	public static String _1905L = decode("");
	public static String _1906L = decode("");
	public static String _1907L = decode("");
	public static String _1908L = decode("");
	public static String _1909L = decode("");
	public static String _1910L = decode("");
	public static String _1911L = decode("");
	public static String _1912L = decode("");
	public static String _1913L = decode("");
	public static String _6118L = decode("");
	
	// Texts for HRESULT error codes
	public static String _0X8000FFFFL = decode("");
	/**
	 * The names spell hexadecimal values with a leading underscore and a trailing L. Because the
	 * translation loop passes getName() as the key, the exact spelling, including upper-case hex
	 * digits such as the A in _0X8000400AL, is what any translation entry has to match.
	 */
	public static String _0X80004001L = decode("");
	public static String _0X8007000EL = decode("");
	public static String _0X80070057L = decode("");
	public static String _0X80004002L = decode("");
	public static String _0X80004003L = decode("");
	public static String _0X80070006L = decode("");
	public static String _0X80004004L = decode("");
	public static String _0X80004005L = decode("");
	public static String _0X80070005L = decode("");
	public static String _0X80000001L = decode("");
	public static String _0X80000002L = decode("");
	public static String _0X80000003L = decode("");
	public static String _0X80000004L = decode("");
	public static String _0X80000005L = decode("");
	public static String _0X80000006L = decode("");
	public static String _0X80000007L = decode("");
	public static String _0X80000008L = decode("");
	public static String _0X80000009L = decode("");
	public static String _0X8000000AL = decode("");
	public static String _0X80004006L = decode("");
	public static String _0X80004007L = decode("");
	public static String _0X80004008L = decode("");
	public static String _0X80004009L = decode("");
	public static String _0X8000400AL = decode("");
	public static String _0X8000400BL = decode("");
	public static String _0X8000400CL = decode("");
	public static String _0X8000400DL = decode("");
	public static String _0X8000400EL = decode("");
	public static String _0X8000400FL = decode("");
	public static String _0X80004010L = decode("");
	public static String _0X80004011L = decode("");
	public static String _0X80004012L = decode("");
	public static String _0X80004013L = decode("");
	public static String _0X80004014L = decode("");
	public static String _0X80004015L = decode("");
	public static String _0X80004016L = decode("");
	public static String _0X80004017L = decode("");

    /**
     * From here the initializers call DEC directly instead of decode. Since decode only forwards
     * to DEC, the resulting strings are identical, and either form can be used for new fields.
     */
    public static  String    _0X80004018L          = DEC("");
    public static  String    _0X80004019L          = DEC("");
    public static  String    _0X8000401AL          = DEC("");
    public static  String    _0X8000401BL          = DEC("");
    public static  String    _0X8000401CL          = DEC("");
    public static  String    _0X8000401DL          = DEC("");
    public static  String    _0X8000401EL          = DEC("");
    public static  String    _0X8000401FL          = DEC("");
    public static  String    _0X80004020L          = DEC("");
    public static  String    _0X80004021L          = DEC("");
    public static  String    _0X80040000L          = DEC("");
    public static  String    _0X80040001L          = DEC("");
    public static  String    _0X80040002L          = DEC("");
    public static  String    _0X80040003L          = DEC("");
    public static  String    _0X80040004L          = DEC("");
    public static  String    _0X80040005L          = DEC("");
    public static  String    _0X80040006L          = DEC("");
    public static  String    _0X80040007L          = DEC("");
    public static  String    _0X80040008L          = DEC("");
    public static  String    _0X80040009L          = DEC("");
    public static  String    _0X8004000AL          = DEC("");
    public static  String    _0X8004000BL          = DEC("");
    public static  String    _0X8004000CL          = DEC("");
    public static  String    _0X8004000DL          = DEC("");
    public static  String    _0X8004000EL          = DEC("");
    public static  String    _0X8004000FL          = DEC("");
    public static  String    _0X80040010L          = DEC("");
    public static  String    _0X80040011L          = DEC("");
    public static  String    _0X80040012L          = DEC("");
    public static  String    _0X80040064L          = DEC("");
    public static  String    _0X80040065L          = DEC("");
    public static  String    _0X80040066L          = DEC("");
    public static  String    _0X80040067L          = DEC("");
    public static  String    _0X80040068L          = DEC("");
    public static  String    _0X80040069L          = DEC("");
    public static  String    _0X8004006AL          = DEC("");
    public static  String    _0X8004006BL          = DEC("");
    public static  String    _0X8004006CL          = DEC("");
    public static  String    _0X8004006DL          = DEC("");
    public static  String    _0X80040110L          = DEC("");
    public static  String    _0X80040111L          = DEC("");
    public static  String    _0X80040140L          = DEC("");
    public static  String    _0X80040150L          = DEC("");
    public static  String    _0X80040151L          = DEC("");
    public static  String    _0X80040152L          = DEC("");
    public static  String    _0X80040153L          = DEC("");
    public static  String    _0X80040154L          = DEC("");
    public static  String    _0X80040155L          = DEC("");
    public static  String    _0X80040170L          = DEC("");
    public static  String    _0X80040180L          = DEC("");
    public static  String    _0X80040181L          = DEC("");
    public static  String    _0X800401A0L          = DEC("");
    public static  String    _0X800401A1L          = DEC("");
    public static  String    _0X800401C0L          = DEC("");
    public static  String    _0X800401C1L          = DEC("");
    public static  String    _0X800401C2L          = DEC("");
    public static  String    _0X800401C3L          = DEC("");
    public static  String    _0X800401C4L          = DEC("");
    public static  String    _0X800401C5L          = DEC("");
    public static  String    _0X800401D0L          = DEC("");
    public static  String    _0X800401D1L          = DEC("");
    public static  String    _0X800401D2L          = DEC("");
    public static  String    _0X800401D3L          = DEC("");
    public static  String    _0X800401D4L          = DEC("");
    public static  String    _0X800401E0L          = DEC("");
    public static  String    _0X800401E1L          = DEC("");
    public static  String    _0X800401E2L          = DEC("");
    public static  String    _0X800401E3L          = DEC("");
    public static  String    _0X800401E4L          = DEC("");
    public static  String    _0X800401E5L          = DEC("");
    public static  String    _0X800401E6L          = DEC("");
    public static  String    _0X800401E7L          = DEC("");
    public static  String    _0X800401E8L          = DEC("");
    public static  String    _0X800401E9L          = DEC("");
    public static  String    _0X800401EAL          = DEC("");
    public static  String    _0X800401EBL          = DEC("");
    public static  String    _0X800401ECL          = DEC("");
    public static  String    _0X800401EDL          = DEC("");
    public static  String    _0X800401EEL          = DEC("");
    public static  String    _0X800401EFL          = DEC("");
    public static  String    _0X800401F0L          = DEC("");
    public static  String    _0X800401F1L          = DEC("");
    public static  String    _0X800401F2L          = DEC("");
    public static  String    _0X800401F3L          = DEC("");
    public static  String    _0X800401F4L          = DEC("");
    public static  String    _0X800401F5L          = DEC("");
    public static  String    _0X800401F6L          = DEC("");
    public static  String    _0X800401F7L          = DEC("");
    public static  String    _0X800401F8L          = DEC("");
    public static  String    _0X800401F9L          = DEC("");
    public static  String    _0X800401FAL          = DEC("");
    public static  String    _0X800401FBL          = DEC("");
    public static  String    _0X800401FCL          = DEC("");
    public static  String    _0X800401FDL          = DEC("");
    public static  String    _0X800401FEL          = DEC("");
    public static  String    _0X800401FFL          = DEC("");
    public static  String    _0X00040000L          = DEC("");
    public static  String    _0X00040001L          = DEC("");
    public static  String    _0X00040002L          = DEC("");
    public static  String    _0X00040100L          = DEC("");
    public static  String    _0X00040101L          = DEC("");
    public static  String    _0X00040102L          = DEC("");
    public static  String    _0X00040130L          = DEC("");
    public static  String    _0X00040140L          = DEC("");
    public static  String    _0X00040170L          = DEC("");
    public static  String    _0X00040171L          = DEC("");
    public static  String    _0X00040172L          = DEC("");
    public static  String    _0X00040180L          = DEC("");
    public static  String    _0X00040181L          = DEC("");
    public static  String    _0X00040182L          = DEC("");
    public static  String    _0X000401A0L          = DEC("");
    public static  String    _0X000401C0L          = DEC("");

	// Message texts for COM HRESULT codes, decoded when the class loads.

	public static String _0X80080001L         = decode("");
	/**
	 * As in the other hex-named blocks, this initializer runs when ErrorMessages is first
	 * initialized, not when the field is first read. Every DEC call in the class is therefore paid
	 * at once, on first use of any member.
	 */
	public static String _0X80080002L         = decode("");
	public static String _0X80080003L         = decode("");
	public static String _0X80080004L         = decode("");
	public static String _0X80080005L         = decode("");
	public static String _0X80080006L         = decode("");
	public static String _0X80080007L         = decode("");
	public static String _0X80080008L         = decode("");
	public static String _0X80080009L         = decode("");
	public static String _0X80080010L         = decode("");
	public static String _0X80080011L         = decode("");
	public static String _0X00080012L         = decode("");
	public static String _0X80020001L         = decode("");
	public static String _0X80020003L         = decode("");
	public static String _0X80020004L         = decode("");
	public static String _0X80020005L         = decode("");
	public static String _0X80020006L         = decode("");
	public static String _0X80020007L         = decode("");
	public static String _0X80020008L         = decode("");
	public static String _0X80020009L         = decode("");
	public static String _0X8002000AL         = decode("");
	public static String _0X8002000BL         = decode("");
	public static String _0X8002000CL         = decode("");
	public static String _0X8002000DL         = decode("");
	public static String _0X8002000EL         = decode("");
	public static String _0X8002000FL         = decode("");
	public static String _0X80020010L         = decode("");
	public static String _0X80020011L         = decode("");
	public static String _0X80028016L         = decode("");
	public static String _0X80028018L         = decode("");
	public static String _0X80028019L         = decode("");
	public static String _0X8002801CL         = decode("");
	public static String _0X8002801DL         = decode("");
	public static String _0X80028027L         = decode("");
	public static String _0X80028028L         = decode("");
	public static String _0X80028029L         = decode("");
	public static String _0X8002802AL         = decode("");
	public static String _0X8002802BL         = decode("");
	public static String _0X8002802CL         = decode("");
	public static String _0X8002802DL         = decode("");
	public static String _0X8002802EL         = decode("");
	public static String _0X8002802FL         = decode("");
	public static String _0X800288BDL         = decode("");
	public static String _0X800288C5L         = decode("");
	public static String _0X800288C6L         = decode("");
	public static String _0X800288CFL         = decode("");
	public static String _0X80028CA0L         = decode("");
	public static String _0X80028CA1L         = decode("");
	public static String _0X80028CA2L         = decode("");
	public static String _0X80028CA3L         = decode("");
	public static String _0X80029C4AL         = decode("");
	public static String _0X80029C83L         = decode("");
	public static String _0X80029C84L         = decode("");
	public static String _0X80010001L         = decode("");
	public static String _0X80010002L         = decode("");
	public static String _0X80010003L         = decode("");
	public static String _0X80010004L         = decode("");
	public static String _0X80010005L         = decode("");
	public static String _0X80010006L         = decode("");
	public static String _0X80010007L         = decode("");
	public static String _0X80010008L         = decode("");
	public static String _0X80010009L         = decode("");
	public static String _0X8001000AL         = decode("");
	public static String _0X8001000BL         = decode("");
	public static String _0X8001000CL         = decode("");
	public static String _0X8001000DL         = decode("");
	public static String _0X8001000EL         = decode("");
	public static String _0X8001000FL         = decode("");
	public static String _0X80010010L         = decode("");
	public static String _0X80010011L         = decode("");
	public static String _0X80010012L         = decode("");
	public static String _0X80010100L         = decode("");
	public static String _0X80010101L         = decode("");
	public static String _0X80010102L         = decode("");
	public static String _0X80010103L         = decode("");
	public static String _0X80010104L         = decode("");
	public static String _0X80010105L         = decode("");
	public static String _0X80010106L         = decode("");
	public static String _0X80010107L         = decode("");
	public static String _0X80010108L         = decode("");
	public static String _0X80010109L         = decode("");
	public static String _0X8001010AL         = decode("");
	public static String _0X8001010BL         = decode("");
	public static String _0X8001010CL         = decode("");
	public static String _0X8001010DL         = decode("");
	public static String _0X8001010EL         = decode("");
	public static String _0X8001010FL         = decode("");

	/**
	 * These follow the 0X8001 run out of numeric order. Declaration order matters only for fields
	 * whose initializer reads other fields, and none of these do.
	 */
	public static String _0X000401E2L         = decode("");
	public static String _0X000401E4L         = decode("");
	public static String _0X000401E5L         = decode("");
	public static String _0X000401E6L         = decode("");
	public static String _0X000401E7L         = decode("");



	/**
	 * message is a third name for the same DEC call, so the choice of helper here has no effect on
	 * the stored value.
	 */
	public static String _0X80010110L = message("");// 0x80010110
	public static String _0X80010111L = message("");// 0x80010111
	public static String _0X80010112L = message("");// 0x80010112
	public static String _0X80010113L = message("");// 0x80010113
	public static String _0X80010114L = message("");// 0x80010114
	public static String _0X80010115L = message("");// 0x80010115
	public static String _0X80010116L = message("");// 0x80010116
	public static String _0X80010117L = message("");// 0x80010117
	public static String _0X80010118L = message("");// 0x80010118
	public static String _0X80010119L = message("");// 0x80010119
	public static String _0X8001011AL = message("");// 0x8001011A
	public static String _0X8001011BL = message("");// 0x8001011B
	public static String _0X8001011CL = message("");// 0x8001011C
	public static String _0X8001011DL = message("");// 0x8001011D
	public static String _0X8001FFFFL = message("");// 0x8001FFFF

	public static String _0X80090001L = message("");// 0x80090001
	public static String _0X80090002L = message("");// 0x80090002
	public static String _0X80090003L = message("");// 0x80090003
	public static String _0X80090004L = message("");// 0x80090004
	public static String _0X80090005L = message("");// 0x80090005
	public static String _0X80090006L = message("");// 0x80090006
	public static String _0X80090007L = message("");// 0x80090007
	public static String _0X80090008L = message("");// 0x80090008
	public static String _0X80090009L = message("");// 0x80090009
	public static String _0X8009000AL = message("");// 0x8009000A
	public static String _0X8009000BL = message("");// 0x8009000B
	public static String _0X8009000CL = message("");// 0x8009000C
	public static String _0X8009000DL = message("");// 0x8009000D
	public static String _0X8009000EL = message("");// 0x8009000E
	public static String _0X8009000FL = message("");// 0x8009000F
	public static String _0X80090010L = message("");// 0x80090010
	public static String _0X80090011L = message("");// 0x80090011
	public static String _0X80090012L = message("");// 0x80090012
	public static String _0X80090013L = message("");// 0x80090013
	public static String _0X80090014L = message("");// 0x80090014
	public static String _0X80090015L = message("");// 0x80090015
	public static String _0X80090016L = message("");// 0x80090016
	public static String _0X80090017L = message("");// 0x80090017
	public static String _0X80090018L = message("");// 0x80090018
	public static String _0X80090019L = message("");// 0x80090019
	public static String _0X8009001AL = message("");// 0x8009001A
	public static String _0X8009001BL = message("");// 0x8009001B
	public static String _0X8009001CL = message("");// 0x8009001C
	public static String _0X8009001DL = message("");// 0x8009001D
	public static String _0X8009001EL = message("");// 0x8009001E
	public static String _0X8009001FL = message("");// 0x8009001F
	public static String _0X80090020L = message("");// 0x80090020
	public static String _0X80090021L = message("");// 0x80090021

	public static String _0X800B0001L = message("");// 0x800B0001
	public static String _0X800B0002L = message("");// 0x800B0002
	public static String _0X800B0003L = message("");// 0x800B0003
	public static String _0X800B0004L = message("");// 0x800B0004
	public static String _0X800B0005L = message("");// 0x800B0005
	public static String _0X800B0006L = message("");// 0x800B0006
	public static String _0X800B0007L = message("");// 0x800B0007
	public static String _0X800B0008L = message("");// 0x800B0008
	public static String _0X800B0009L = message("");// 0x800B0009
	public static String _0X800B000AL = message("");// 0x800B000A
	public static String _0X800B000BL = message("");// 0x800B000B

	public static String _0X800B0100L = message("");// 0x800B0100

	public static String _0X800B0101L = message("");// 0x800B0101
	public static String _0X800B0102L = message("");// 0x800B0102
	public static String _0X800B0103L = message("");// 0x800B0103
	public static String _0X800B0104L = message("");// 0x800B0104
	public static String _0X800B0105L = message("");// 0x800B0105
	public static String _0X800B0106L = message("");// 0x800B0106
	public static String _0X800B0107L = message("");// 0x800B0107
	public static String _0X800B0108L = message("");// 0x800B0108
	public static String _0X800B0109L = message("");// 0x800B0109
	public static String _0X800B010AL = message("");// 0x800B010A

	public static String ADVISE_ON_AND_GAVE_EXCEPTION = message("");
	public static String AFTER_OBJECT_NOT_FOUND = message("");
	public static String ALL_LOCAL_PORTS_ARE_IN_USE = message("");
	public static String ARGUMENT_NOT_COM_OBJECT = message("");
	public static String ARGUMENT_NOT_REMOTE_OBJECT = message("");
	public static String ARRAYS_OF_TYPE_NOT_SUPPORTED = message("");
	public static String ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = message("");
	public static String ARRAYS_WITH_MORE_THAN_TWO_DIMENSIONS_NOT_SUPPORTED = message("");
	public static String ATTEMPT_TO_CONSTRUCT_ARRAY_FROM_NON_ARRAY = message("");
	public static String ATTEMPT_TO_CONSTRUCT_VARIANT_ERROR = message("");
	public static String ATTEMPT_TO_CONSTRUCT_VARIANT_EXCEPTION = message("");
	public static String ATTEMPT_TO_CONVERT_DISPATCH_TO = message("");


    /**
     * These values are fixed at class load and are not decoded again later. After initialization
     * only the translation loop writes them in this class, but other code can reassign them too,
     * because the fields are public and non-final.
     */
    public static String ATTEMPT_TO_GET_REF_ON_A_RELEASED_OBJ = decode("");
    public static String ATTEMPT_TO_INVOKE_METHOD_AFTER_ALL_OBJS_RELEASED = decode("");
    public static String ATTEMPT_TO_INVOKE_METHOD_AFTER_RELEASED = decode("");
    public static String ATTEMPT_TO_INVOKE_METHOD_BEFORE_VISIBLE = decode("");
    public static String ATTEMPT_TO_INVOKE_METHOD_ON_PROPERTY = decode("");
    public static String ATTEMPT_TO_INVOKE_RPC_ON_A_RELEASED_OBJ = decode("");
    public static String ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD = decode("");
    public static String ATTEMPT_TO_MARK_CONNECTION_HANDLER = decode("");
    public static String ATTEMPT_TO_QUERY_INTERFACE_ON_A_RELEASED_OBJ = decode("");
    public static String ATTEMPT_TO_RELEASE_ALL_TWICE = decode("");
    public static String ATTEMPT_TO_RELEASE_A_RELEASED_OBJECT = decode("");
    public static String ATTEMPT_TO_RELEASE_NON_EXISTENT = decode("");
    public static String ATTEMPT_TO_RELEASE_TOO_MANY_TIMES = decode("");
    public static String ATTEMPT_TO_SEND_A_REF_TO_A_RELEASED_OBJ = decode("");
    public static String ATTEMPT_TO_SET_NATIVE_MODE = decode("");
    public static String ATTEMPT_TO_UNSUBSCRIBE_FROM_UNKNOWN_LISTENER = decode("");
    public static String ATTEMPT_TO_USE_ACTIVEX_IN_NON_NATIVE_MODE = decode("");
    public static String ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE = decode("");
    public static String BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED = decode("");
    public static String BEFORE_OBJECT_NOT_FOUND = decode("");
    public static String CALL_METHOD_ON_NONEXISTANT_IPID = decode("");
    public static String CANNOT_CONVERT_FROM_COM_IDISPATCH_TO_JAVA_BIG_DEC = decode("");
    public static String CANNOT_CONVERT_FROM_COM_IDISPATCH_TO_JAVA_DATE = decode("");
    public static String CANNOT_CONVERT_FROM_COM_VT_TO = decode("");
    public static String CANNOT_CREATE_INTERNAL_LOG_FILE = decode("");
    public static String CANNOT_CREATE_LOG_FILE = decode("");
    public static String CANNOT_CREATE_VARIANT_FOR = decode("");
    public static String CANNOT_DISPLAY_THIS_OBJECT = decode("");
    public static String CANNOT_FIND_CLASS_TO_BUILD_RETURNED_ARRAY = decode("");
    public static String CANNOT_FIND_CONTEXT_FOR_IID = decode("");
    public static String CANNOT_FIND_INTERFACE_DESC_FOR_THUNK = decode("");
    public static String CANNOT_FIND_OBJECT_PROXY = decode("");
    public static String CANNOT_FIND_PROXY = decode("");
    public static String CANNOT_FIND_PROXY_EXCEPTION = decode("");
    public static String CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS = decode("");
    public static String CANNOT_GET_JVM_VERSION_INFO = decode("");
    public static String CANNOT_GET_LOCAL_HOST = decode("");
    public static String CANNOT_GET_LOCAL_HOST_ADDRESSES = decode("");
    public static String CANNOT_HANDLE_COM_TYPE = decode("");
    public static String CANNOT_HANDLE_GETTING_VARIANT_ERROR = decode("");
    public static String CANNOT_HANDLE_GETTING_VARIANT_EXCEPTION = decode("");
    public static String CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS = decode("");
    public static String CANNOT_MAP_MEMID_TO_MEMBER = decode("");
    public static String CANNOT_READ_OBJREFS = decode("");
    public static String CANNOT_READ_OBJREFS_LOG_MESSAGE = decode("");
    public static String CANNOT_READ_VT = decode("");
    public static String CANNOT_RECEIVE_CALLS = decode("");
    public static String CANNOT_SEND_WITH = decode("");
    public static String CANNOT_SUBSCRIBE_TO_EVENTS = decode("");
    public static String CANNOT_USE_COM_OBJS = decode("");
    public static String CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED = decode("");
    public static String CAN_ONLY_CONVERT_SINGLE_ELEMENT_STR_TO_CHARACTER = decode("");
    public static String CLEAR_CAUSALITY_ID_AFTER_OUTBOUND_REQUEST_TO = decode("");
    public static String COM_INTERFACE_NOT_SUPPORTED = decode("");
    public static String COM_OBJ_REFERENCE_VIA_IID = decode("");
    public static String COM_VERSION_NOT_INITIALIZED = decode("");
    public static String COM_VERSION_NOT_INITIALIZED_IN_RPC = decode("");
    public static String CONFIG_BANNER = decode("");
    public static String CONNECTION_LISTENER_REJECTED_CONNECTION = decode("");
    public static String CONNECTION_POINT_CONTAINER_NOT_DEFINED = decode("");
    public static String COOKIE_NOT_DEFINED = decode("");
    public static String CREATE_INSTANCE_FAILED = decode("");
    public static String CREATE_INSTANCE_EXCEPTION = decode("");
    public static String CUSTOM_OBJ_REF_RECEIVED_WITH_UNKNOWN_CLSID = decode("");
    public static String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_SEND = decode("");
    public static String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE = decode("");
    public static String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE_2 = decode("");
    public static String DELIBERATE_EXCEPTION = decode("");

    /**
     * Values written during class initialization are visible to every thread that uses the class
     * afterwards, because class initialization completes before any other thread can proceed with
     * the class; writes made later through these public fields carry no such guarantee.
     */
    public static String INTERFACE_IS_NULL = DEC("");
    public static String INTERNAL_ERROR_ON = DEC("");
    public static String INVALID_NAME = DEC("");
    public static String INVALID_RESPONSE_TO_NEGOTIATE_REQUEST = DEC("");
    public static String INVOKE = DEC("");
    public static String KEY_CANNOT_BE_SPECIFIED = DEC("");
    public static String LOG_IMMEDIATELY_INVALID_LOG_LEVEL = DEC("");
    public static String MARSHALLER_CANNOT_GET_FIELD = DEC("");
    public static String MARSHALLER_CANNOT_SET_FIELD = DEC("");
    public static String MARSHALLER_CANNOT_SET_VALUE = DEC("");
    public static String NBT_SESSION_REQUEST_FAILED = DEC("");
    public static String NEGOTIATE_REQUEST_FAILED = DEC("");
    public static String NON_REQUEST_PDU_RECEIVED_IN_CONNECTION_SERVER = DEC("");
    public static String NOT_ENOUGH_DATA_IN_PDU = DEC("");
    public static String NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT = DEC("");
    public static String NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT_TEXT = DEC("");
    public static String OBJECT_EXPORTER_IPID_IS = DEC("");
    public static String OBJECT_NOT_FOUND = DEC("");
    public static String PDU_HEADER_LARGER_THAN_BODY = DEC("");
    public static String PRODUCT_NAME = DEC("");
    public static String PROXY_NOT_FOUND_OR_NOT_CREATED = DEC("");
    public static String RECEIVED_ATTEMPT_TO_INVOKE_IREM_UNKNOWN_METHOD = DEC("");
    public static String RECEIVED_A_REQUEST_WITH_NO_IPID = DEC("");
    public static String RECEIVED_ORPC_REQUEST_ON_UNKNOWN_IPID = DEC("");
    public static String REDUCED_LOGGING = DEC("");
    public static String RELEASER_GOT_EXCEPTION = DEC("");
    public static String REMOTE_COM_OBJECT_NOT_SUPPORT_ICONNECTION_POINT_CONTAINER = DEC("");
    public static String REM_OBJECT_EXPORTER_TO_STRING = DEC("");
    public static String REM_OXID_RESOLVER_TO_STRING = DEC("");
    public static String REQUEST_RECEIVED_FOR_UNKNOWN_OXID = DEC("");
    public static String REQUEST_RECEIVED_ON_UNKNOWN_SET = DEC("");
    public static String REQUEST_RECEIVED_ON_UNKNOWN_SET_CREATING_IT = DEC("");
    public static String RESPONSE_FROM_REM_QUERY_INTERFACE_FOR_IID = DEC("");

    // Keep after every String field: static init order.
  public static String INTERNAL_ERROR_TRANSLATING = decode("");

  /**
   * Although declared after INTERNAL_ERROR_TRANSLATING, this field is still set before the static
   * block runs, because every field initializer above the block executes first. The translation
   * loop therefore sees it filled.
   */
  public static String RESPONSE_LENGTH_WAS_NOT_ONE = DEC("");

  public static String RESPONSE_STATUS_NOT_OK = DEC("");

  public static String UNABLE_TO_CREATE_LOG_FILE = DEC("");

  public static String RPC_BIND_ERROR = DEC("");

  public static String RPC_BIND_PROTOCOL_ERROR = DEC("");

  public static String RPC_CONNECTION_HANDLER_SEND_FAILED = DEC("");

  public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED = DEC("");

  public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED_UNEXPECTED = DEC("");

  public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_2_FAILED = DEC("");

  public static String RPC_EXPECTED_BIND_BUT_GOT = DEC("");

  public static String RPC_FAULT_RECEIVED = DEC("");

  public static String RPC_PROTOCOL_ERROR = DEC("");

  public static String SANITY_CHECK_ON_AUTH_TYPE_FAILED = DEC("");

  public static String SECURITY_EXCEPTION_OPENING_SOCKET = DEC("");

  public static String SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT = DEC("");

  public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = DEC("");

  public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_EXCEPTION = DEC("");

  public static String SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE = DEC("");

  public static String STRUCTURE_NULL_ON_SECOND_PASS = DEC("");

  public static String TARGET_NOT_INTERFACE_DESC_TARGET_CLASS = DEC("");

  public static String TERMINATING_WITH_EXCEPTION = DEC("");

  public static String THREW_NULL_POINTER_EXCEPTION = DEC("");

  public static String THREW_NULL_POINTER_EXCEPTION_WAIT_AND_RETRY = DEC("");

  public static String TKIND_NOT_SUPPORTED = DEC("");

  public static String TOO_MANY_DIMENSIONS = DEC("");

  public static String TOO_MANY_SECURITY_BINDINGS = DEC("");

  public static String TOO_MANY_STRING_BINDINGS = DEC("");

  public static String TRACK_OBJECTS_IN_CURRENT_THREAD_NOT_CALLED = DEC("");

  public static String TWO_DIMENSIONAL_ARRAYS_OF_TYPE_NOT_SUPPORTED = DEC("");

  public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION = DEC("");
  public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION_TO_DCOM_SCM = DEC("");

  public static String UNABLE_TO_ESTABLISH_PURE_AUTH = DEC("");

  public static String UNABLE_TO_RECEIVE_CALLS = DEC("");

  public static String UNADVISE_ON_AND_GAVE_ERROR = DEC("");

  public static String UNCLAIMED_POINTER_IDS = DEC("");

  public static String UNEXPECTED = DEC("");

  public static String UNEXPECTED_ERROR_AT_STAGE = DEC("");

  public static String UNEXPECTED_ERROR_INVOKING = DEC("");

  public static String UNEXPECTED_INVOKING = DEC("");

  public static String UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST = DEC("");

  public static String UNEXPECTED_MESSAGE_TYPE_IN_SPDU = DEC("");

  public static String UNEXPECTED_USING = DEC("");

  public static String UNEXPECTED_USING_AND_CHECK_IF_COMPILED = DEC("");

  public static String UNHANDLED_ENUM_CONNECTION_POINTS_CALL = DEC("");

  public static String UNIMPLEMENTED = DEC("");

  public static String UNIMPLEMENTED_INVOCATION = DEC("");

  public static String UNKNOWN_ALIGNMENT_FOR = DEC("");

  public static String UNKNOWN_COM_INTERFACE = DEC("");

  public static String UNKNOWN_STRUCT_CLASS = DEC("");

  public static String UNKNOWN_STRUCT_UUID = DEC("");

  public static String UNREFERENCED_NOTIFIER_CHECKER_HAS_DIED = DEC("");

  public static String UNREFERENCED_NOTIFIER_GOT_EXCEPTION = DEC("");

  public static String VARIANT_NOT_SUPPORTED = DEC("");

  public static String VARIANT_NOT_SUPPORTED_FOR_PARAMETER = DEC("");

  public static String WRAPPER_AROUND = DEC("");
  /**
   * This is the last String field before translator. Any new String field must be declared above
   * the static block. Otherwise the loop would read it while it is still null, skip it because
   * null is not an instance of String, and the later assignment would leave it untranslated.
   */
  public static String EXECUTOR_UNEXPECTED_ERROR = DEC("");

  /**
   * Runs after every String field above is set. Each ternary loads its class by name at most once
   * and stores it in resourceClass or translateInterfaceClass, and Manager.get receives both Class
   * objects. A non-null result that is not a Translate fails the cast with ClassCastException,
   * which surfaces as ExceptionInInitializerError. A null result only disables the translation
   * loop.
   */
  private static Translate translator = (Translate) Manager.get((ErrorMessages.resourceClass == null ? (ErrorMessages.resourceClass = classForName(DEC("")))
          : ErrorMessages.resourceClass), (ErrorMessages.translateInterfaceClass == null ? (ErrorMessages.translateInterfaceClass = classForName(DEC(""))) : ErrorMessages.translateInterfaceClass));

  /**
   * Declared without an initializer. The assignment made while initializing translator happens
   * textually earlier, so an explicit = null here would run afterwards and wipe it, and the static
   * block would then load the class a second time.
   */
  static Class resourceClass;

  /**
   * Same rule as resourceClass: this field is set during translator's initialization and read only
   * there, and adding an initializer would reset it after it was assigned.
   */
  static Class translateInterfaceClass;

  /**
   * Formats a one-argument template. Because argument is typed Object, MessageFormat.format wraps
   * it in a one-element array, so an array passed through this overload fills only {0}, with the
   * array itself. A null argument prints as the text null, and a Number argument goes through
   * NumberFormat, so 1234 prints as 1,234 in an English default locale.
   */
  public static String translate(String template, Object argument) {
    try {
      return MessageFormat.format(template, argument);
    } catch (Exception ex) {
      // Reached when formatting fails, for example when the argument's toString throws or
      // MessageFormat rejects the pattern. The retry with a String argument succeeds for a plain
      // {0} element. A malformed pattern or a {0,number} element fails again, and that second
      // exception is not caught, so it reaches the caller.
      return MessageFormat.format(template, new String(""));
    }
  }

  /**
   * Boxes the flag so MessageFormat prints it through toString, giving true or false for {0}.
   * Unlike the Object overload, a formatting failure here is not caught and reaches the caller.
   */
  public static String translate(String template, boolean argument) {
    return MessageFormat.format(template, new Boolean(argument));
  }

  /**
   * The int is boxed to Integer, so MessageFormat applies the default locale's NumberFormat:
   * translate("{0} items", 12345) yields 12,345 items in an English locale, while a template using
   * {0,number,#} gives 12345 with no separator.
   */
  public static String translate(String template, int argument) {
    return MessageFormat.format(template, new Integer(argument));
  }

  /**
   * The two ints fill {0} and {1} in that order, each boxed and number-formatted as in the one-int
   * overload. A template naming only {0} ignores the second value, and one naming {2} keeps that
   * placeholder printed as {2}.
   */
  public static String translate(String template,
      int argument,
      int nextArgument) {
    return MessageFormat.format(template, new Integer(argument), new Integer(nextArgument));
  }

  /**
   * The two Objects fill {0} and {1}. Unlike the single-Object overload, nothing is caught here,
   * so a bad template or a mismatched argument throws IllegalArgumentException to the caller.
   */
  public static String translate(String template,
      Object argument,
      Object nextArgument) {
    return MessageFormat.format(template, argument, nextArgument);
  }

  /**
   * The array is passed straight through as MessageFormat's argument array, so element i fills
   * {i}; a null array counts as no arguments, and every placeholder prints literally. In all
   * overloads a single quote in the template starts a quoted section, so can't open {0} prints as
   * cant open {0}; two quotes in a row produce one.
   */
  public static String translate(String template, Object[] argument) {
    return MessageFormat.format(template, argument);
  }

  static {
    // Go through strings and handle I18N
    if (translator != null) {
      // Runs only when Manager supplied a translator. By this point every String field above holds
      // its decoded value, because field initializers and this block execute in textual order.
      try {
        // resourceClass was normally set while translator was initialized, so the ternary reuses
        // it. getDeclaredFields returns every field declared by that class, whatever its access or
        // static modifier, but no inherited ones, and in no guaranteed order; that is acceptable
        // because each field is handled on its own. If classForName did run here and fail, its
        // NoClassDefFoundError is an Error, not an Exception, so it would escape the catch below
        // unwrapped.
        Field fields[] = (resourceClass == null ? (resourceClass = classForName(DEC(""))) : resourceClass).getDeclaredFields();

        // The loop walks a fixed array, and replacing field values does not change that array, so
        // each field is visited once.
        for (int x = 0; x < fields.length; x++) {
          // The simple field name, without any class prefix, is the key handed to the translator.
          String name = fields[x].getName();

          // A null receiver is how reflection reads a static field; for an instance field it
          // throws NullPointerException, which the catch below wraps. Non-String fields such as
          // translator and the Class fields come back as other types.
          Object o = fields[x].get(null);
          // Skips fields whose value is not a String, which also skips any String field that is
          // still null at this point.
          if (o instanceof String) {
            String st = (String) o;

            // The current, already decoded value is sent along with the name, so the translator
            // receives both the key and the existing text. Whatever it returns is stored on the
            // next line without a null check.
            String translated = translator.textOf(name, st);

            // Overwrites the static field in place. Anything that copied the old value before this
            // block ran, such as CONFIG_VERSION's concatenation, keeps the old text.
            fields[x].set(null, translated);
          }
        }
      } catch (Exception e) {
        // Any reflective or translator failure becomes a RuntimeException whose message is
        // INTERNAL_ERROR_TRANSLATING followed by the exception's toString. Thrown from a static
        // initializer, it reaches the first user of the class as ExceptionInInitializerError, and
        // later uses of the class fail with NoClassDefFoundError. The message prefix is whatever
        // that field holds at that moment, possibly already translated.
        throw new RuntimeException(INTERNAL_ERROR_TRANSLATING + e);
      }
    }
  }

  /**
   * Loads a class with Class.forName, which uses this class's loader and initializes the loaded
   * class. The two lazy lookups call it inline, inside expressions.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
      // same message, so the field initializers need no try block. Being an Error, it bypasses
      // catch (Exception) handlers such as the one in the static block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Reverses the XOR obfuscation of the string constants
  static String DEC(String in) {
    // Works on a copy of the characters, so the input string is untouched and the output has the
    // same length. A null input throws NullPointerException from toCharArray, which inside a field
    // initializer would fail class initialization; any non-null input succeeds.
    char[] ch = in.toCharArray();
    for (int n = 0; n < ch.length; n++) {
      // The key is chosen by position modulo 5, so the five cases repeat in a cycle: index 7 gives
      // 7 % 5 = 2 and uses the case 2 key, and index 10 wraps back to case 0. Because XOR is its
      // own inverse, running DEC on its own output returns the original characters, which is how a
      // literal for a new field can be prepared from the text wanted.
      switch (n % 5) {
        case 0:
          // The char is widened to int, XORed and cast back. Every key in this switch is below
          // 0x80, so only the low seven bits of a char can change, and the cast never loses
          // information.
          ch[n] = (char) (ch[n] ^ 0x66);

          break;
        case 1:
          ch[n] = (char) (ch[n] ^ 0x12);

          break;
        case 2:
          ch[n] = (char) (ch[n] ^ 0x3e);

          break;
        case 3:
          ch[n] = (char) (ch[n] ^ 0x6c);

          break;
        default:
          // default covers remainder 4, the only value left after cases 0 to 3, since the index is
          // never negative.
          ch[n] = (char) (ch[n] ^ 0x04);

          break;
      }
    }

    // A new String is built from the modified array, so the result shares no buffer with the
    // caller's input.
    return new String(ch);
  }

  // The same decoder under its other names.
  static String decode(String in) {
    // Pure forwarding, so decode(x), message(x) and DEC(x) return equal strings for the same x.
    return DEC(in);
  }

  /**
   * Same forwarding as decode. Because all three entry points end in DEC, any change to DEC's key
   * cycle alters every field at once, and every literal would have to be prepared again to match.
   */
  static String message(String in) {
    return DEC(in);
  }
}
