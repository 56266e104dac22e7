package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

// Static string constants, each decoded when the class is initialized.
class ErrorMessages {

    // ---- from ErrorMessages.java ----
    static Class cachedClass;

    public static String ROOT_VERSION = DEC("");
    public static String SB_VERSION = "";
    public static String CONFIG_VERSION = ROOT_VERSION + " " + SB_VERSION;

    public static String EXCEPTION_REJECTING_CALL = DEC("");
    public static String OBJECT_EXPORT_BANNED = DEC("");
    public static String OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED = DEC("");
    public static String NO_SPI_SOCKET_MANAGER = DEC("");
    public static String NO_SPI_DES = DEC("");
    public static String NO_SPI_LICENSE = DEC("");
    public static String NO_SPI_THREAD_MANAGER = DEC("");
    public static String NO_LICENSE = DEC("");
    public static String BAD_LICENSE = DEC("");
    public static String EXPIRED_LICENSE = DEC("");
    public static String RPC_LISTENER_STARTED = DEC("");
    public static String REM_OR_TS = DEC("");
    public static String LOGGER_THREAD_DESC = DEC("");
    public static String NATIVE_INIT_THREAD_DESC = DEC("");
    public static String PONG_THREAD_DESC = DEC("");
    public static String CID_RH_THREAD_DESC = DEC("");
    public static String RH_THREAD_DESC = DEC("");

    public static String _5L = DEC("");
    public static String _12L = DEC("");
    public static String _14L = DEC("");
    public static String _32L = DEC("");
    public static String _33L = DEC("");
    public static String _58L = DEC("");
    public static String _59L = DEC("");
    public static String _64L = DEC("");
    public static String _65L = DEC("");
    public static String _67L = DEC("");
    public static String _68L = DEC("");
    public static String _69L = DEC("");
    public static String _70L = DEC("");
    public static String _71L = DEC("");
    public static String _86L = DEC("");
    public static String _89L = DEC("");
    public static String _100L = DEC("");
    public static String _101L = DEC("");
    public static String _102L = DEC("");
    public static String _103L = DEC("");
    public static String _109L = DEC("");
    public static String _111L = DEC("");
    public static String _230L = DEC("");
    public static String _231L = DEC("");
    public static String _232L = DEC("");
    public static String _233L = DEC("");
    public static String _234L = DEC("");
    public static String _240L = DEC("");
    public static String _995L = DEC("");
    public static String _996L = DEC("");
    public static String _997L = DEC("");
    public static String _998L = DEC("");
    public static String _1001L = DEC("");
    public static String _1056L = DEC("");
    public static String _1057L = DEC("");
    public static String _1058L = DEC("");
    public static String _1059L = DEC("");
    public static String _1060L = DEC("");
    public static String _1061L = DEC("");
    public static String _1062L = DEC("");
    public static String _1064L = DEC("");
    public static String _1067L = DEC("");
    public static String _1069L = DEC("");
    public static String _1070L = DEC("");
    public static String _1114L = DEC("");
    public static String _1115L = DEC("");
    public static String _1150L = DEC("");
    public static String _1151L = DEC("");
    public static String _1152L = DEC("");
    public static String _1153L = DEC("");
    public static String _1154L = DEC("");
    public static String _2202L = DEC("");
    public static String _2250L = DEC("");
    public static String _2401L = DEC("");
    public static String _2402L = DEC("");
    public static String _2404L = DEC("");

    public static String _1200L = DEC("");
    public static String _1201L = DEC("");
    public static String _1203L = DEC("");
    public static String _1204L = DEC("");
    public static String _1205L = DEC("");


    // ---- from ErrorMessages.2.java ----
    public static String _1206L = DEC("");
    public static String _1209L = DEC("");
    public static String _1210L = DEC("");
    public static String _1211L = DEC("");
    public static String _1212L = DEC("");
    public static String _1213L = DEC("");
    public static String _1214L = DEC("");
    public static String _1216L = DEC("");
    public static String _1217L = DEC("");
    public static String _1218L = DEC("");
    public static String _1219L = DEC("");
    public static String _1220L = DEC("");
    public static String _1221L = DEC("");
    public static String _1222L = DEC("");
    public static String _1223L = DEC("");
    public static String _1225L = DEC("");
    public static String _1226L = DEC("");
    public static String _1228L = DEC("");
    public static String _1229L = DEC("");
    public static String _1230L = DEC("");
    public static String _1231L = DEC("");
    public static String _1232L = DEC("");
    public static String _1233L = DEC("");
    public static String _1234L = DEC("");
    public static String _1235L = DEC("");
    public static String _1236L = DEC("");
    public static String _1237L = DEC("");
    public static String _1238L = DEC("");
    public static String _1239L = DEC("");
    public static String _1240L = DEC("");
    public static String _1241L = DEC("");
    public static String _1242L = DEC("");
    public static String _1243L = DEC("");
    public static String _1244L = DEC("");
    public static String _1245L = DEC("");
    public static String _1300L = DEC("");
    public static String _1301L = DEC("");
    public static String _1302L = DEC("");
    public static String _1303L = DEC("");
    public static String _1304L = DEC("");
    public static String _1305L = DEC("");
    public static String _1306L = DEC("");
    public static String _1307L = DEC("");
    public static String _1308L = DEC("");
    public static String _1309L = DEC("");
    public static String _1310L = DEC("");
    public static String _1311L = DEC("");
    public static String _1312L = DEC("");
    public static String _1313L = DEC("");
    public static String _1314L = DEC("");
    public static String _1315L = DEC("");
    public static String _1316L = DEC("");
    public static String _1317L = DEC("");
    public static String _1318L = DEC("");
    public static String _1319L = DEC("");
    public static String _1320L = DEC("");
    public static String _1321L = DEC("");
    public static String _1322L = DEC("");
    public static String _1323L = DEC("");
    public static String _1324L = DEC("");
    public static String _1325L = DEC("");
    public static String _1326L = DEC("");
    public static String _1327L = DEC("");
    public static String _1328L = DEC("");
    public static String _1329L = DEC("");
    public static String _1330L = DEC("");
    public static String _1331L = DEC("");
    public static String _1332L = DEC("");
    public static String _1333L = DEC("");

    // ---- from ErrorMessages.3.java ----

	public static String textConst1334L = DEC("");

	public static String textConst1335L = DEC("");

	public static String textConst1336L = DEC("");

	public static String textConst1337L = DEC("");

	public static String textConst1338L = DEC("");

	public static String textConst1340L = DEC("");

	public static String textConst1341L = DEC("");

	public static String textConst1342L = DEC("");

	public static String textConst1343L = DEC("");

	public static String textConst1344L = DEC("");

	public static String textConst1345L = DEC("");

	public static String textConst1346L = DEC("");

	public static String textConst1347L = DEC("");

	public static String textConst1348L = DEC("");

	public static String textConst1349L = DEC("");

	public static String textConst1350L = DEC("");

	public static String textConst1351L = DEC("");

	public static String textConst1352L = DEC("");

	public static String textConst1353L = DEC("");

	public static String textConst1354L = DEC("");

	public static String textConst1355L = DEC("");

	public static String textConst1356L = DEC("");
	
	public static String textConst1357L = DEC("");

	public static String textConst1358L = DEC("");
	
	public static String textConst1359L = DEC("");
	
	public static String textConst1360L = DEC("");
	
	public static String textConst1361L = DEC("");
	
	public static String textConst1362L = DEC("");
	
	public static String textConst1363L = DEC("");
	
	public static String textConst1364L = DEC("");
	
	public static String textConst1365L = DEC("");
	
	public static String textConst1366L = DEC("");
	
	public static String textConst1367L = DEC("");
	
	public static String textConst1368L = DEC("");
	
	public static String textConst1369L = DEC("");
	
	public static String textConst1370L = DEC("");
	
	public static String textConst1371L = DEC("");
	
	public static String textConst1372L = DEC("");
	
	public static String textConst1373L = DEC("");
	
	public static String textConst1374L = DEC("");
	
	public static String textConst1375L = DEC("");
	
	public static String textConst1376L = DEC("");
	
	public static String textConst1377L = DEC("");
	
	public static String textConst1378L = DEC("");
	
	public static String textConst1379L = DEC("");
	
	public static String textConst1380L = DEC("");
	
	public static String textConst1381L = DEC("");
	
	public static String textConst1382L = DEC("");
	
	public static String textConst1383L = DEC("");
	
	public static String textConst1384L = DEC("");
	
	public static String textConst1385L = DEC("");
	
	public static String textConst1386L = DEC("");
	
	public static String textConst1387L = DEC("");
	
	public static String textConst1388L = DEC("");
	
	public static String textConst1389L = DEC("");
	
	public static String textConst1390L = DEC("");
	
	public static String textConst1391L = DEC("");
	
	public static String textConst1392L = DEC("");
	
	public static String textConst1393L = DEC("");
	
	public static String textConst1394L = DEC("");
	
	public static String textConst1395L = DEC("");


    // ---- from ErrorMessages.4.java ----
    public static String _1459L = DEC("");
    public static String _1460L = DEC("");
    public static String _1700L = DEC("");
    public static String _1701L = DEC("");
    public static String _1702L = DEC("");
    public static String _1703L = DEC("");
    public static String _1704L = DEC("");
    public static String _1705L = DEC("");
    public static String _1706L = DEC("");
    public static String _1707L = DEC("");
    public static String _1708L = DEC("");
    public static String _1709L = DEC("");
    public static String _1710L = DEC("");
    public static String _1711L = DEC("");
    public static String _1712L = DEC("");
    public static String _1713L = DEC("");
    public static String _1714L = DEC("");
    public static String _1715L = DEC("");
    public static String _1716L = DEC("");
    public static String _1717L = DEC("");
    public static String _1718L = DEC("");
    public static String _1719L = DEC("");
    public static String _1720L = DEC("");
    public static String _1721L = DEC("");
    public static String _1722L = DEC("");
    public static String _1723L = DEC("");
    public static String _1724L = DEC("");
    public static String _1725L = DEC("");
    public static String _1726L = DEC("");
    public static String _1727L = DEC("");
    public static String _1728L = DEC("");
    public static String _1730L = DEC("");
    public static String _1732L = DEC("");
    public static String _1733L = DEC("");
    public static String _1734L = DEC("");
    public static String _1735L = DEC("");
    public static String _1736L = DEC("");
    public static String _1737L = DEC("");
    public static String _1739L = DEC("");
    public static String _1740L = DEC("");
    public static String _1741L = DEC("");
    public static String _1742L = DEC("");
    public static String _1743L = DEC("");
    public static String _1744L = DEC("");
    public static String _1745L = DEC("");
    public static String _1746L = DEC("");
    public static String _1747L = DEC("");
    public static String _1748L = DEC("");
    public static String _1749L = DEC("");
    public static String _1750L = DEC("");
    public static String _1751L = DEC("");
    public static String _1752L = DEC("");
    public static String _1753L = DEC("");
    public static String _1754L = DEC("");
    public static String _1755L = DEC("");
    public static String _1756L = DEC("");
    public static String _1757L = DEC("");
    public static String _1758L = DEC("");
    public static String _1759L = DEC("");
    public static String _1760L = DEC("");
    public static String _1761L = DEC("");
    public static String _1762L = DEC("");
    public static String _1763L = DEC("");
    public static String _1764L = DEC("");
    public static String _1765L = DEC("");
    public static String _1766L = DEC("");
    public static String _1767L = DEC("");
    public static String _1768L = DEC("");
    public static String _1769L = DEC("");
    public static String _1770L = DEC("");
    public static String _1771L = DEC("");
    public static String _1772L = DEC("");
    public static String _1773L = DEC("");
    public static String _1774L = DEC("");
    public static String _1775L = DEC("");
    public static String _1777L = DEC("");
    public static String _1778L = DEC("");
    public static String _1779L = DEC("");
    public static String _1780L = DEC("");
    public static String _1781L = DEC("");
    public static String _1782L = DEC("");
    public static String _1783L = DEC("");
    public static String _1784L = DEC("");
    public static String _1785L = DEC("");
    public static String _1786L = DEC("");
    public static String _1787L = DEC("");
    public static String _1788L = DEC("");
    public static String _1789L = DEC("");
    public static String _1790L = DEC("");
    public static String _1791L = DEC("");
    public static String _1792L = DEC("");
    public static String _1793L = DEC("");
    public static String _1794L = DEC("");

    // ---- from ErrorMessages.5.java ----
	
	
	// Message texts, decoded when the class is initialized
	public static String _1795L = DEC("");
	public static String _1796L = DEC("");
	public static String _1797L = DEC("");
	public static String _1798L = DEC("");
	public static String _1799L = DEC("");
	public static String _1800L = DEC("");
	public static String _1801L = DEC("");
	public static String _1802L = DEC("");
	public static String _1803L = DEC("");
	public static String _1804L = DEC("");
	public static String _1805L = DEC("");
	public static String _1806L = DEC("");
	public static String _1807L = DEC("");
	public static String _1808L = DEC("");
	public static String _1809L = DEC("");
	public static String _1810L = DEC("");
	public static String _1811L = DEC("");
	public static String _1812L = DEC("");
	public static String _1813L = DEC("");
	public static String _1814L = DEC("");
	public static String _1815L = DEC("");
	public static String _1816L = DEC("");
	public static String _1817L = DEC("");
	public static String _1818L = DEC("");
	public static String _1819L = DEC("");
	public static String _1820L = DEC("");
	public static String _1821L = DEC("");
	public static String _1822L = DEC("");
	public static String _1823L = DEC("");
	public static String _1824L = DEC("");
	public static String _1825L = DEC("");
	public static String _1826L = DEC("");
	public static String _1827L = DEC("");
	public static String _1828L = DEC("");
	public static String _1829L = DEC("");
	public static String _1830L = DEC("");
	public static String _1831L = DEC("");
	public static String _1832L = DEC("");
	public static String _1898L = DEC("");
	public static String _1899L = DEC("");
	public static String _1900L = DEC("");
	public static String _1901L = DEC("");
	public static String _1902L = DEC("");
	public static String _1903L = DEC("");
	public static String _1904L = DEC("");
	public static String _1905L = DEC("");
	public static String _1906L = DEC("");
	public static String _1907L = DEC("");
	public static String _1908L = DEC("");
	public static String _1909L = DEC("");
	public static String _1910L = DEC("");
	public static String _1911L = DEC("");
	public static String _1912L = DEC("");
	public static String _1913L = DEC("");
	public static String _6118L = DEC("");
	
	// Texts for HRESULT error codes
	public static String _0X8000FFFFL = DEC("");
	public static String _0X80004001L = DEC("");
	public static String _0X8007000EL = DEC("");
	public static String _0X80070057L = DEC("");
	public static String _0X80004002L = DEC("");
	public static String _0X80004003L = DEC("");
	public static String _0X80070006L = DEC("");
	public static String _0X80004004L = DEC("");
	public static String _0X80004005L = DEC("");
	public static String _0X80070005L = DEC("");
	public static String _0X80000001L = DEC("");
	public static String _0X80000002L = DEC("");
	public static String _0X80000003L = DEC("");
	public static String _0X80000004L = DEC("");
	public static String _0X80000005L = DEC("");
	public static String _0X80000006L = DEC("");
	public static String _0X80000007L = DEC("");
	public static String _0X80000008L = DEC("");
	public static String _0X80000009L = DEC("");
	public static String _0X8000000AL = DEC("");
	public static String _0X80004006L = DEC("");
	public static String _0X80004007L = DEC("");
	public static String _0X80004008L = DEC("");
	public static String _0X80004009L = DEC("");
	public static String _0X8000400AL = DEC("");
	public static String _0X8000400BL = DEC("");
	public static String _0X8000400CL = DEC("");
	public static String _0X8000400DL = DEC("");
	public static String _0X8000400EL = DEC("");
	public static String _0X8000400FL = DEC("");
	public static String _0X80004010L = DEC("");
	public static String _0X80004011L = DEC("");
	public static String _0X80004012L = DEC("");
	public static String _0X80004013L = DEC("");
	public static String _0X80004014L = DEC("");
	public static String _0X80004015L = DEC("");
	public static String _0X80004016L = DEC("");
	public static String _0X80004017L = DEC("");

    // ---- from ErrorMessages.6.java ----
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

    // ---- from ErrorMessages.7.java ----
	// Message texts for COM HRESULT codes, decoded when the class loads.

	public static String _0X80080001L         = DEC("");
	public static String _0X80080002L         = DEC("");
	public static String _0X80080003L         = DEC("");
	public static String _0X80080004L         = DEC("");
	public static String _0X80080005L         = DEC("");
	public static String _0X80080006L         = DEC("");
	public static String _0X80080007L         = DEC("");
	public static String _0X80080008L         = DEC("");
	public static String _0X80080009L         = DEC("");
	public static String _0X80080010L         = DEC("");
	public static String _0X80080011L         = DEC("");
	public static String _0X00080012L         = DEC("");
	public static String _0X80020001L         = DEC("");
	public static String _0X80020003L         = DEC("");
	public static String _0X80020004L         = DEC("");
	public static String _0X80020005L         = DEC("");
	public static String _0X80020006L         = DEC("");
	public static String _0X80020007L         = DEC("");               
	public static String _0X80020008L         = DEC("");
	public static String _0X80020009L         = DEC("");
	public static String _0X8002000AL         = DEC("");
	public static String _0X8002000BL         = DEC("");
	public static String _0X8002000CL         = DEC("");
	public static String _0X8002000DL         = DEC("");
	public static String _0X8002000EL         = DEC("");
	public static String _0X8002000FL         = DEC("");
	public static String _0X80020010L         = DEC("");
	public static String _0X80020011L         = DEC("");
	public static String _0X80028016L         = DEC("");
	public static String _0X80028018L         = DEC("");
	public static String _0X80028019L         = DEC("");
	public static String _0X8002801CL         = DEC("");
	public static String _0X8002801DL         = DEC("");
	public static String _0X80028027L         = DEC("");
	public static String _0X80028028L         = DEC("");
	public static String _0X80028029L         = DEC("");
	public static String _0X8002802AL         = DEC("");
	public static String _0X8002802BL         = DEC("");
	public static String _0X8002802CL         = DEC("");
	public static String _0X8002802DL         = DEC("");
	public static String _0X8002802EL         = DEC("");
	public static String _0X8002802FL         = DEC("");
	public static String _0X800288BDL         = DEC("");
	public static String _0X800288C5L         = DEC("");
	public static String _0X800288C6L         = DEC("");
	public static String _0X800288CFL         = DEC("");
	public static String _0X80028CA0L         = DEC("");
	public static String _0X80028CA1L         = DEC("");
	public static String _0X80028CA2L         = DEC("");
	public static String _0X80028CA3L         = DEC("");
	public static String _0X80029C4AL         = DEC("");
	public static String _0X80029C83L         = DEC("");
	public static String _0X80029C84L         = DEC("");
	public static String _0X80010001L         = DEC("");
	public static String _0X80010002L         = DEC("");
	public static String _0X80010003L         = DEC("");
	public static String _0X80010004L         = DEC("");
	public static String _0X80010005L         = DEC("");
	public static String _0X80010006L         = DEC("");
	public static String _0X80010007L         = DEC("");
	public static String _0X80010008L         = DEC("");
	public static String _0X80010009L         = DEC("");
	public static String _0X8001000AL         = DEC("");
	public static String _0X8001000BL         = DEC("");
	public static String _0X8001000CL         = DEC("");
	public static String _0X8001000DL         = DEC("");
	public static String _0X8001000EL         = DEC("");
	public static String _0X8001000FL         = DEC("");
	public static String _0X80010010L         = DEC("");
	public static String _0X80010011L         = DEC("");
	public static String _0X80010012L         = DEC("");
	public static String _0X80010100L         = DEC("");
	public static String _0X80010101L         = DEC("");
	public static String _0X80010102L         = DEC("");
	public static String _0X80010103L         = DEC("");
	public static String _0X80010104L         = DEC("");
	public static String _0X80010105L         = DEC("");
	public static String _0X80010106L         = DEC("");
	public static String _0X80010107L         = DEC("");
	public static String _0X80010108L         = DEC("");
	public static String _0X80010109L         = DEC("");
	public static String _0X8001010AL         = DEC("");
	public static String _0X8001010BL         = DEC("");
	public static String _0X8001010CL         = DEC("");
	public static String _0X8001010DL         = DEC("");
	public static String _0X8001010EL         = DEC("");
	public static String _0X8001010FL         = DEC("");

	public static String _0X000401E2L         = DEC("");
	public static String _0X000401E4L         = DEC("");
	public static String _0X000401E5L         = DEC("");
	public static String _0X000401E6L         = DEC("");
	public static String _0X000401E7L         = DEC("");



    // ---- from ErrorMessages.8.java ----

	public static String _0X80010110L = DEC("");// 0x80010110
	public static String _0X80010111L = DEC("");// 0x80010111
	public static String _0X80010112L = DEC("");// 0x80010112
	public static String _0X80010113L = DEC("");// 0x80010113
	public static String _0X80010114L = DEC("");// 0x80010114
	public static String _0X80010115L = DEC("");// 0x80010115
	public static String _0X80010116L = DEC("");// 0x80010116
	public static String _0X80010117L = DEC("");// 0x80010117
	public static String _0X80010118L = DEC("");// 0x80010118
	public static String _0X80010119L = DEC("");// 0x80010119
	public static String _0X8001011AL = DEC("");// 0x8001011A
	public static String _0X8001011BL = DEC("");// 0x8001011B
	public static String _0X8001011CL = DEC("");// 0x8001011C
	public static String _0X8001011DL = DEC("");// 0x8001011D
	public static String _0X8001FFFFL = DEC("");// 0x8001FFFF

	public static String _0X80090001L = DEC("");// 0x80090001
	public static String _0X80090002L = DEC("");// 0x80090002
	public static String _0X80090003L = DEC("");// 0x80090003
	public static String _0X80090004L = DEC("");// 0x80090004
	public static String _0X80090005L = DEC("");// 0x80090005
	public static String _0X80090006L = DEC("");// 0x80090006
	public static String _0X80090007L = DEC("");// 0x80090007
	public static String _0X80090008L = DEC("");// 0x80090008
	public static String _0X80090009L = DEC("");// 0x80090009
	public static String _0X8009000AL = DEC("");// 0x8009000A
	public static String _0X8009000BL = DEC("");// 0x8009000B
	public static String _0X8009000CL = DEC("");// 0x8009000C
	public static String _0X8009000DL = DEC("");// 0x8009000D
	public static String _0X8009000EL = DEC("");// 0x8009000E
	public static String _0X8009000FL = DEC("");// 0x8009000F
	public static String _0X80090010L = DEC("");// 0x80090010
	public static String _0X80090011L = DEC("");// 0x80090011
	public static String _0X80090012L = DEC("");// 0x80090012
	public static String _0X80090013L = DEC("");// 0x80090013
	public static String _0X80090014L = DEC("");// 0x80090014
	public static String _0X80090015L = DEC("");// 0x80090015
	public static String _0X80090016L = DEC("");// 0x80090016
	public static String _0X80090017L = DEC("");// 0x80090017
	public static String _0X80090018L = DEC("");// 0x80090018
	public static String _0X80090019L = DEC("");// 0x80090019
	public static String _0X8009001AL = DEC("");// 0x8009001A
	public static String _0X8009001BL = DEC("");// 0x8009001B
	public static String _0X8009001CL = DEC("");// 0x8009001C
	public static String _0X8009001DL = DEC("");// 0x8009001D
	public static String _0X8009001EL = DEC("");// 0x8009001E
	public static String _0X8009001FL = DEC("");// 0x8009001F
	public static String _0X80090020L = DEC("");// 0x80090020
	public static String _0X80090021L = DEC("");// 0x80090021

	public static String _0X800B0001L = DEC("");// 0x800B0001
	public static String _0X800B0002L = DEC("");// 0x800B0002
	public static String _0X800B0003L = DEC("");// 0x800B0003
	public static String _0X800B0004L = DEC("");// 0x800B0004
	public static String _0X800B0005L = DEC("");// 0x800B0005
	public static String _0X800B0006L = DEC("");// 0x800B0006
	public static String _0X800B0007L = DEC("");// 0x800B0007
	public static String _0X800B0008L = DEC("");// 0x800B0008
	public static String _0X800B0009L = DEC("");// 0x800B0009
	public static String _0X800B000AL = DEC("");// 0x800B000A
	public static String _0X800B000BL = DEC("");// 0x800B000B

	public static String _0X800B0100L = DEC("");// 0x800B0100

	public static String _0X800B0101L = DEC("");// 0x800B0101
	public static String _0X800B0102L = DEC("");// 0x800B0102
	public static String _0X800B0103L = DEC("");// 0x800B0103
	public static String _0X800B0104L = DEC("");// 0x800B0104
	public static String _0X800B0105L = DEC("");// 0x800B0105
	public static String _0X800B0106L = DEC("");// 0x800B0106
	public static String _0X800B0107L = DEC("");// 0x800B0107
	public static String _0X800B0108L = DEC("");// 0x800B0108
	public static String _0X800B0109L = DEC("");// 0x800B0109
	public static String _0X800B010AL = DEC("");// 0x800B010A

	public static String ADVISE_ON_AND_GAVE_EXCEPTION = DEC("");
	public static String AFTER_OBJECT_NOT_FOUND = DEC("");
	public static String ALL_LOCAL_PORTS_ARE_IN_USE = DEC("");
	public static String ARGUMENT_NOT_COM_OBJECT = DEC("");
	public static String ARGUMENT_NOT_REMOTE_OBJECT = DEC("");
	public static String ARRAYS_OF_TYPE_NOT_SUPPORTED = DEC("");
	public static String ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = DEC("");
	public static String ARRAYS_WITH_MORE_THAN_TWO_DIMENSIONS_NOT_SUPPORTED = DEC("");
	public static String ATTEMPT_TO_CONSTRUCT_ARRAY_FROM_NON_ARRAY = DEC("");
	public static String ATTEMPT_TO_CONSTRUCT_VARIANT_ERROR = DEC("");
	public static String ATTEMPT_TO_CONSTRUCT_VARIANT_EXCEPTION = DEC("");
	public static String ATTEMPT_TO_CONVERT_DISPATCH_TO = DEC("");


    // ---- from ErrorMessages.9.java ----
    public static String ATTEMPT_TO_GET_REF_ON_A_RELEASED_OBJ = DEC("");
    public static String ATTEMPT_TO_INVOKE_METHOD_AFTER_ALL_OBJS_RELEASED = DEC("");
    public static String ATTEMPT_TO_INVOKE_METHOD_AFTER_RELEASED = DEC("");
    public static String ATTEMPT_TO_INVOKE_METHOD_BEFORE_VISIBLE = DEC("");
    public static String ATTEMPT_TO_INVOKE_METHOD_ON_PROPERTY = DEC("");
    public static String ATTEMPT_TO_INVOKE_RPC_ON_A_RELEASED_OBJ = DEC("");
    public static String ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD = DEC("");
    public static String ATTEMPT_TO_MARK_CONNECTION_HANDLER = DEC("");
    public static String ATTEMPT_TO_QUERY_INTERFACE_ON_A_RELEASED_OBJ = DEC("");
    public static String ATTEMPT_TO_RELEASE_ALL_TWICE = DEC("");
    public static String ATTEMPT_TO_RELEASE_A_RELEASED_OBJECT = DEC("");
    public static String ATTEMPT_TO_RELEASE_NON_EXISTENT = DEC("");
    public static String ATTEMPT_TO_RELEASE_TOO_MANY_TIMES = DEC("");
    public static String ATTEMPT_TO_SEND_A_REF_TO_A_RELEASED_OBJ = DEC("");
    public static String ATTEMPT_TO_SET_NATIVE_MODE = DEC("");
    public static String ATTEMPT_TO_UNSUBSCRIBE_FROM_UNKNOWN_LISTENER = DEC("");
    public static String ATTEMPT_TO_USE_ACTIVEX_IN_NON_NATIVE_MODE = DEC("");
    public static String ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE = DEC("");
    public static String BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED = DEC("");
    public static String BEFORE_OBJECT_NOT_FOUND = DEC("");
    public static String CALL_METHOD_ON_NONEXISTANT_IPID = DEC("");
    public static String CANNOT_CONVERT_FROM_COM_IDISPATCH_TO_JAVA_BIG_DEC = DEC("");
    public static String CANNOT_CONVERT_FROM_COM_IDISPATCH_TO_JAVA_DATE = DEC("");
    public static String CANNOT_CONVERT_FROM_COM_VT_TO = DEC("");
    public static String CANNOT_CREATE_INTERNAL_LOG_FILE = DEC("");
    public static String CANNOT_CREATE_LOG_FILE = DEC("");
    public static String CANNOT_CREATE_VARIANT_FOR = DEC("");
    public static String CANNOT_DISPLAY_THIS_OBJECT = DEC("");
    public static String CANNOT_FIND_CLASS_TO_BUILD_RETURNED_ARRAY = DEC("");
    public static String CANNOT_FIND_CONTEXT_FOR_IID = DEC("");
    public static String CANNOT_FIND_INTERFACE_DESC_FOR_THUNK = DEC("");
    public static String CANNOT_FIND_OBJECT_PROXY = DEC("");
    public static String CANNOT_FIND_PROXY = DEC("");
    public static String CANNOT_FIND_PROXY_EXCEPTION = DEC("");
    public static String CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS = DEC("");
    public static String CANNOT_GET_JVM_VERSION_INFO = DEC("");
    public static String CANNOT_GET_LOCAL_HOST = DEC("");
    public static String CANNOT_GET_LOCAL_HOST_ADDRESSES = DEC("");
    public static String CANNOT_HANDLE_COM_TYPE = DEC("");
    public static String CANNOT_HANDLE_GETTING_VARIANT_ERROR = DEC("");
    public static String CANNOT_HANDLE_GETTING_VARIANT_EXCEPTION = DEC("");
    public static String CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS = DEC("");
    public static String CANNOT_MAP_MEMID_TO_MEMBER = DEC("");
    public static String CANNOT_READ_OBJREFS = DEC("");
    public static String CANNOT_READ_OBJREFS_LOG_MESSAGE = DEC("");
    public static String CANNOT_READ_VT = DEC("");
    public static String CANNOT_RECEIVE_CALLS = DEC("");
    public static String CANNOT_SEND_WITH = DEC("");
    public static String CANNOT_SUBSCRIBE_TO_EVENTS = DEC("");
    public static String CANNOT_USE_COM_OBJS = DEC("");
    public static String CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED = DEC("");
    public static String CAN_ONLY_CONVERT_SINGLE_ELEMENT_STR_TO_CHARACTER = DEC("");
    public static String CLEAR_CAUSALITY_ID_AFTER_OUTBOUND_REQUEST_TO = DEC("");
    public static String COM_INTERFACE_NOT_SUPPORTED = DEC("");
    public static String COM_OBJ_REFERENCE_VIA_IID = DEC("");
    public static String COM_VERSION_NOT_INITIALIZED = DEC("");
    public static String COM_VERSION_NOT_INITIALIZED_IN_RPC = DEC("");
    public static String CONFIG_BANNER = DEC("");
    public static String CONNECTION_LISTENER_REJECTED_CONNECTION = DEC("");
    public static String CONNECTION_POINT_CONTAINER_NOT_DEFINED = DEC("");
    public static String COOKIE_NOT_DEFINED = DEC("");
    public static String CREATE_INSTANCE_FAILED = DEC("");
    public static String CREATE_INSTANCE_EXCEPTION = DEC("");
    public static String CUSTOM_OBJ_REF_RECEIVED_WITH_UNKNOWN_CLSID = DEC("");
    public static String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_SEND = DEC("");
    public static String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE = DEC("");
    public static String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE_2 = DEC("");
    public static String DELIBERATE_EXCEPTION = DEC("");

    // ---- Fields read elsewhere but held by no piece: added blank, like their neighbours ----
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

    // ---- from ErrorMessages.10.java (code; keep after every String field: static init order) ----
  public static String INTERNAL_ERROR_TRANSLATING = DEC("");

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
  public static String EXECUTOR_UNEXPECTED_ERROR = DEC("");

  private static Translate translator = (Translate) Manager.get((ErrorMessages.resourceClass == null ? (ErrorMessages.resourceClass = classForName(DEC("")))
          : ErrorMessages.resourceClass), (ErrorMessages.translateInterfaceClass == null ? (ErrorMessages.translateInterfaceClass = classForName(DEC(""))) : ErrorMessages.translateInterfaceClass));

  static Class resourceClass;

  static Class translateInterfaceClass;

  public static String translate(String template, Object argument) {
    try {
      return MessageFormat.format(template, argument);
    } catch (Exception ex) {
      return MessageFormat.format(template, new String(""));
    }
  }

  public static String translate(String template, boolean argument) {
    return MessageFormat.format(template, new Boolean(argument));
  }

  public static String translate(String template, int argument) {
    return MessageFormat.format(template, new Integer(argument));
  }

  public static String translate(String template,
      int argument,
      int nextArgument) {
    return MessageFormat.format(template, new Integer(argument), new Integer(nextArgument));
  }

  public static String translate(String template,
      Object argument,
      Object nextArgument) {
    return MessageFormat.format(template, argument, nextArgument);
  }

  public static String translate(String template, Object[] argument) {
    return MessageFormat.format(template, argument);
  }

  static {
    // Go through strings and handle I18N
    if (translator != null) {
      try {
        Field fields[] = (resourceClass == null ? (resourceClass = classForName(DEC(""))) : resourceClass).getDeclaredFields();

        for (int x = 0; x < fields.length; x++) {
          String name = fields[x].getName();

          Object o = fields[x].get(null);
          if (o instanceof String) {
            String st = (String) o;

            String translated = translator.textOf(name, st);

            fields[x].set(null, translated);
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(INTERNAL_ERROR_TRANSLATING + e);
      }
    }
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Reverses the XOR obfuscation of the string constants
  static String DEC(String in) {
    char[] ch = in.toCharArray();
    for (int n = 0; n < ch.length; n++) {
      switch (n % 5) {
        case 0:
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
          ch[n] = (char) (ch[n] ^ 0x04);

          break;
      }
    }

    return new String(ch);
  }

}
