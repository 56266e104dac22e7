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

    static final long S_FALSE = 1;
        
    
    static final long HRESULT_80020006 = 0x80020006L;

    static final long HRESULT_80020007 = 0x80020007L;

    static final long HRESULT_80020009 = 0x80020009L;

    static final long HRESULT_80020005 = 0x80020005L;

    static final long HRESULT_8002000B = 0x8002000BL;
    
    
    static final long HRESULT_80010113 = 0x80010113L;

    static final long ERROR_CODE_1745 = 1745;

    static final long ERROR_CODE_1766 = 1766;
    
    
    static final long HRESULT_8001FFFF = 0x8001FFFFL;

    static final long HRESULT_80070776 = 0x80070776L;

    static final long HRESULT_80020004 = 0x80020004L;

    static final long HRESULT_80010105 = 0x80010105L;

    static final long HRESULT_80070778 = 0x80070778L;

    static final long HRESULT_80004002 = 0x80004002L;

    static final long HRESULT_80000004 = 0x80000004L;

    
    static final long HRESULT_80010114 = 0x80010114L;

    static final long HRESULT_80004001 = 0x80004001L;

    static final long HRESULT_80040009 = 0x80040009L;

    static final long HRESULT_8000FFFF = 0x8000FFFFL;

    static final long HRESULT_80070110 = 0x80070110L;
    
    static final long HRESULT_8001011B = 0x8001011BL;
    
    static final long HRESULT_80010001 = 0x80010001L;

    
    String source;
    String description;
    long code;

    static ExceptionInterceptor interceptor;


    static Hashtable errorsByCode = new Hashtable();
    
    static {
    
        // Descriptions of known error codes, used by AutomationException(long, String).
        errorsByCode.put(new Long(5), ErrorMessages.stringConst5);
        errorsByCode.put(new Long(12), ErrorMessages.stringConst12);
        errorsByCode.put(new Long(14), ErrorMessages.stringConst14);
        errorsByCode.put(new Long(32), ErrorMessages.stringConst32);
        errorsByCode.put(new Long(33), ErrorMessages.stringConst33);
        errorsByCode.put(new Long(58), ErrorMessages.stringConst58);
        errorsByCode.put(new Long(59), ErrorMessages.stringConst59);
        errorsByCode.put(new Long(64), ErrorMessages.stringConst64);
        errorsByCode.put(new Long(65), ErrorMessages.stringConst65);
        errorsByCode.put(new Long(67), ErrorMessages.stringConst67);
        errorsByCode.put(new Long(68), ErrorMessages.stringConst68);
        errorsByCode.put(new Long(69), ErrorMessages.stringConst69);
        errorsByCode.put(new Long(70), ErrorMessages.stringConst70);
        errorsByCode.put(new Long(71), ErrorMessages.stringConst71);
        errorsByCode.put(new Long(86), ErrorMessages.stringConst86);
        errorsByCode.put(new Long(89), ErrorMessages.stringConst89);
        errorsByCode.put(new Long(100), ErrorMessages.stringConst100);
        errorsByCode.put(new Long(101), ErrorMessages.stringConst101);
        errorsByCode.put(new Long(102), ErrorMessages.stringConst102);
        errorsByCode.put(new Long(103), ErrorMessages.stringConst103);
        errorsByCode.put(new Long(109), ErrorMessages.stringConst109);
        errorsByCode.put(new Long(111), ErrorMessages.stringConst111);
        errorsByCode.put(new Long(230), ErrorMessages.stringConst230);
        errorsByCode.put(new Long(231), ErrorMessages.stringConst231);
        errorsByCode.put(new Long(232), ErrorMessages.stringConst232);
        errorsByCode.put(new Long(233), ErrorMessages.stringConst233);
        errorsByCode.put(new Long(234), ErrorMessages.stringConst234);
        errorsByCode.put(new Long(240), ErrorMessages.stringConst240);
        errorsByCode.put(new Long(995), ErrorMessages.stringConst995);
        errorsByCode.put(new Long(996), ErrorMessages.stringConst996);
        errorsByCode.put(new Long(997), ErrorMessages.stringConst997);
        errorsByCode.put(new Long(998), ErrorMessages.stringConst998);
        errorsByCode.put(new Long(1001), ErrorMessages.stringConst1001);
        errorsByCode.put(new Long(1056), ErrorMessages.stringConst1056);
        errorsByCode.put(new Long(1057), ErrorMessages.stringConst1057);
        errorsByCode.put(new Long(1058), ErrorMessages.stringConst1058);
        errorsByCode.put(new Long(1059), ErrorMessages.stringConst1059);
        errorsByCode.put(new Long(1060), ErrorMessages.stringConst1060);
        errorsByCode.put(new Long(1061), ErrorMessages.stringConst1061);
        errorsByCode.put(new Long(1062), ErrorMessages.stringConst1062);
        errorsByCode.put(new Long(1064), ErrorMessages.stringConst1064);
        errorsByCode.put(new Long(1067), ErrorMessages.stringConst1067);
        errorsByCode.put(new Long(1069), ErrorMessages.stringConst1069);
        errorsByCode.put(new Long(1070), ErrorMessages.stringConst1070);
        errorsByCode.put(new Long(1114), ErrorMessages.stringConst1114);
        errorsByCode.put(new Long(1115), ErrorMessages.stringConst1115);
        errorsByCode.put(new Long(1150), ErrorMessages.stringConst1150);
        errorsByCode.put(new Long(1151), ErrorMessages.stringConst1151);
        errorsByCode.put(new Long(1152), ErrorMessages.stringConst1152);
        errorsByCode.put(new Long(1153), ErrorMessages.stringConst1153);
        errorsByCode.put(new Long(1154), ErrorMessages.stringConst1154);
        errorsByCode.put(new Long(2202), ErrorMessages.stringConst2202);
        errorsByCode.put(new Long(2250), ErrorMessages.stringConst2250);
        errorsByCode.put(new Long(2401), ErrorMessages.stringConst2401);
        errorsByCode.put(new Long(2402), ErrorMessages.stringConst2402);
        errorsByCode.put(new Long(2404), ErrorMessages.stringConst2404);
        errorsByCode.put(new Long(1200), ErrorMessages.stringConst1200);
        errorsByCode.put(new Long(1201), ErrorMessages.stringConst1201);
        errorsByCode.put(new Long(1203), ErrorMessages.stringConst1203);
        errorsByCode.put(new Long(1204), ErrorMessages.stringConst1204);
        errorsByCode.put(new Long(1205), ErrorMessages.stringConst1205);
        errorsByCode.put(new Long(1206), ErrorMessages.stringConst1206);
        errorsByCode.put(new Long(1209), ErrorMessages.stringConst1209);
        errorsByCode.put(new Long(1210), ErrorMessages.stringConst1210);
        errorsByCode.put(new Long(1211), ErrorMessages.stringConst1211);
        errorsByCode.put(new Long(1212), ErrorMessages.stringConst1212);
        errorsByCode.put(new Long(1213), ErrorMessages.stringConst1213);
        errorsByCode.put(new Long(1214), ErrorMessages.stringConst1214);
        errorsByCode.put(new Long(1216), ErrorMessages.stringConst1216);
        errorsByCode.put(new Long(1217), ErrorMessages.stringConst1217);
        errorsByCode.put(new Long(1218), ErrorMessages.stringConst1218);
        errorsByCode.put(new Long(1219), ErrorMessages.stringConst1219);
        errorsByCode.put(new Long(1220), ErrorMessages.stringConst1220);
        errorsByCode.put(new Long(1221), ErrorMessages.stringConst1221);
        errorsByCode.put(new Long(1222), ErrorMessages.stringConst1222);
        errorsByCode.put(new Long(1223), ErrorMessages.stringConst1223);
        errorsByCode.put(new Long(1225), ErrorMessages.stringConst1225);
        errorsByCode.put(new Long(1226), ErrorMessages.stringConst1226);
        errorsByCode.put(new Long(1228), ErrorMessages.stringConst1228);
        errorsByCode.put(new Long(1229), ErrorMessages.stringConst1229);
        errorsByCode.put(new Long(1230), ErrorMessages.stringConst1230);
        errorsByCode.put(new Long(1231), ErrorMessages.stringConst1231);
        errorsByCode.put(new Long(1232), ErrorMessages.stringConst1232);
        errorsByCode.put(new Long(1233), ErrorMessages.stringConst1233);
        errorsByCode.put(new Long(1234), ErrorMessages.stringConst1234);
        errorsByCode.put(new Long(1235), ErrorMessages.stringConst1235);
        errorsByCode.put(new Long(1236), ErrorMessages.stringConst1236);
        errorsByCode.put(new Long(1237), ErrorMessages.stringConst1237);
        errorsByCode.put(new Long(1238), ErrorMessages.stringConst1238);
        errorsByCode.put(new Long(1239), ErrorMessages.stringConst1239);
        errorsByCode.put(new Long(1240), ErrorMessages.stringConst1240);
        errorsByCode.put(new Long(1241), ErrorMessages.stringConst1241);
        errorsByCode.put(new Long(1242), ErrorMessages.stringConst1242);
        errorsByCode.put(new Long(1243), ErrorMessages.stringConst1243);
        errorsByCode.put(new Long(1244), ErrorMessages.stringConst1244);
        errorsByCode.put(new Long(1245), ErrorMessages.stringConst1245);
        errorsByCode.put(new Long(1300), ErrorMessages.stringConst1300);
        errorsByCode.put(new Long(1301), ErrorMessages.stringConst1301);
        errorsByCode.put(new Long(1302), ErrorMessages.stringConst1302);
        errorsByCode.put(new Long(1303), ErrorMessages.stringConst1303);
        errorsByCode.put(new Long(1304), ErrorMessages.stringConst1304);
        errorsByCode.put(new Long(1305), ErrorMessages.stringConst1305);
        errorsByCode.put(new Long(1306), ErrorMessages.stringConst1306);
        errorsByCode.put(new Long(1307), ErrorMessages.stringConst1307);
        errorsByCode.put(new Long(1308), ErrorMessages.stringConst1308);
        errorsByCode.put(new Long(1309), ErrorMessages.stringConst1309);
        errorsByCode.put(new Long(1310), ErrorMessages.stringConst1310);
        errorsByCode.put(new Long(1311), ErrorMessages.stringConst1311);
        errorsByCode.put(new Long(1312), ErrorMessages.stringConst1312);
        errorsByCode.put(new Long(1313), ErrorMessages.stringConst1313);
        errorsByCode.put(new Long(1314), ErrorMessages.stringConst1314);
        errorsByCode.put(new Long(1315), ErrorMessages.stringConst1315);
        errorsByCode.put(new Long(1316), ErrorMessages.stringConst1316);
        errorsByCode.put(new Long(1317), ErrorMessages.stringConst1317);
        errorsByCode.put(new Long(1318), ErrorMessages.stringConst1318);
        errorsByCode.put(new Long(1319), ErrorMessages.stringConst1319);
        errorsByCode.put(new Long(1320), ErrorMessages.stringConst1320);
        errorsByCode.put(new Long(1321), ErrorMessages.stringConst1321);
        errorsByCode.put(new Long(1322), ErrorMessages.stringConst1322);
        errorsByCode.put(new Long(1323), ErrorMessages.stringConst1323);
        errorsByCode.put(new Long(1324), ErrorMessages.stringConst1324);
        errorsByCode.put(new Long(1325), ErrorMessages.stringConst1325);
        errorsByCode.put(new Long(1326), ErrorMessages.stringConst1326);
        errorsByCode.put(new Long(1327), ErrorMessages.stringConst1327);
        errorsByCode.put(new Long(1328), ErrorMessages.stringConst1328);
        errorsByCode.put(new Long(1329), ErrorMessages.stringConst1329);
        errorsByCode.put(new Long(1330), ErrorMessages.stringConst1330);
        errorsByCode.put(new Long(1331), ErrorMessages.stringConst1331);
        errorsByCode.put(new Long(1332), ErrorMessages.stringConst1332);
        errorsByCode.put(new Long(1333), ErrorMessages.stringConst1333);
        errorsByCode.put(new Long(1334), ErrorMessages.textConst1334);
        errorsByCode.put(new Long(1335), ErrorMessages.textConst1335);
        errorsByCode.put(new Long(1336), ErrorMessages.textConst1336);
        errorsByCode.put(new Long(1337), ErrorMessages.textConst1337);
        errorsByCode.put(new Long(1338), ErrorMessages.textConst1338);
        errorsByCode.put(new Long(1340), ErrorMessages.textConst1340);
        errorsByCode.put(new Long(1341), ErrorMessages.textConst1341);
        errorsByCode.put(new Long(1342), ErrorMessages.textConst1342);
        errorsByCode.put(new Long(1343), ErrorMessages.textConst1343);
        errorsByCode.put(new Long(1344), ErrorMessages.textConst1344);
        errorsByCode.put(new Long(1345), ErrorMessages.textConst1345);
        errorsByCode.put(new Long(1346), ErrorMessages.textConst1346);
        errorsByCode.put(new Long(1347), ErrorMessages.textConst1347);
        errorsByCode.put(new Long(1348), ErrorMessages.textConst1348);
        errorsByCode.put(new Long(1349), ErrorMessages.textConst1349);
        errorsByCode.put(new Long(1350), ErrorMessages.textConst1350);
        errorsByCode.put(new Long(1351), ErrorMessages.textConst1351);
        errorsByCode.put(new Long(1352), ErrorMessages.textConst1352);
        errorsByCode.put(new Long(1353), ErrorMessages.textConst1353);
        errorsByCode.put(new Long(1354), ErrorMessages.textConst1354);
        errorsByCode.put(new Long(1355), ErrorMessages.textConst1355);
        errorsByCode.put(new Long(1356), ErrorMessages.textConst1356);
        errorsByCode.put(new Long(1357), ErrorMessages.textConst1357);
        errorsByCode.put(new Long(1358), ErrorMessages.textConst1358);
        errorsByCode.put(new Long(1359), ErrorMessages.textConst1359);
        errorsByCode.put(new Long(1360), ErrorMessages.textConst1360);
        errorsByCode.put(new Long(1361), ErrorMessages.textConst1361);
        errorsByCode.put(new Long(1362), ErrorMessages.textConst1362);
        errorsByCode.put(new Long(1363), ErrorMessages.textConst1363);
        errorsByCode.put(new Long(1364), ErrorMessages.textConst1364);
        errorsByCode.put(new Long(1365), ErrorMessages.textConst1365);
        errorsByCode.put(new Long(1366), ErrorMessages.textConst1366);
        errorsByCode.put(new Long(1367), ErrorMessages.textConst1367);
        errorsByCode.put(new Long(1368), ErrorMessages.textConst1368);
        errorsByCode.put(new Long(1369), ErrorMessages.textConst1369);
        errorsByCode.put(new Long(1370), ErrorMessages.textConst1370);
        errorsByCode.put(new Long(1371), ErrorMessages.textConst1371);
        errorsByCode.put(new Long(1372), ErrorMessages.textConst1372);
        errorsByCode.put(new Long(1373), ErrorMessages.textConst1373);
        errorsByCode.put(new Long(1374), ErrorMessages.textConst1374);
        errorsByCode.put(new Long(1375), ErrorMessages.textConst1375);
        errorsByCode.put(new Long(1376), ErrorMessages.textConst1376);
        errorsByCode.put(new Long(1377), ErrorMessages.textConst1377);
        errorsByCode.put(new Long(1378), ErrorMessages.textConst1378);
        errorsByCode.put(new Long(1379), ErrorMessages.textConst1379);
        errorsByCode.put(new Long(1380), ErrorMessages.textConst1380);
        errorsByCode.put(new Long(1381), ErrorMessages.textConst1381);
        errorsByCode.put(new Long(1382), ErrorMessages.textConst1382);
        errorsByCode.put(new Long(1383), ErrorMessages.textConst1383);
        errorsByCode.put(new Long(1384), ErrorMessages.textConst1384);
        errorsByCode.put(new Long(1385), ErrorMessages.textConst1385);
        errorsByCode.put(new Long(1386), ErrorMessages.textConst1386);
        errorsByCode.put(new Long(1387), ErrorMessages.textConst1387);
        errorsByCode.put(new Long(1388), ErrorMessages.textConst1388);
        errorsByCode.put(new Long(1389), ErrorMessages.textConst1389);
        errorsByCode.put(new Long(1390), ErrorMessages.textConst1390);
        errorsByCode.put(new Long(1391), ErrorMessages.textConst1391);
        errorsByCode.put(new Long(1392), ErrorMessages.textConst1392);
        errorsByCode.put(new Long(1393), ErrorMessages.textConst1393);
        errorsByCode.put(new Long(1394), ErrorMessages.textConst1394);
        errorsByCode.put(new Long(1395), ErrorMessages.textConst1395);
        errorsByCode.put(new Long(1459), ErrorMessages.stringConst1459);
        errorsByCode.put(new Long(1460), ErrorMessages.stringConst1460);
        errorsByCode.put(new Long(1700), ErrorMessages.stringConst1700);
        errorsByCode.put(new Long(1701), ErrorMessages.stringConst1701);
        errorsByCode.put(new Long(1702), ErrorMessages.stringConst1702);
        errorsByCode.put(new Long(1703), ErrorMessages.stringConst1703);
        errorsByCode.put(new Long(1704), ErrorMessages.stringConst1704);
        errorsByCode.put(new Long(1705), ErrorMessages.stringConst1705);
        errorsByCode.put(new Long(1706), ErrorMessages.stringConst1706);
        errorsByCode.put(new Long(1707), ErrorMessages.stringConst1707);
        errorsByCode.put(new Long(1708), ErrorMessages.stringConst1708);
        errorsByCode.put(new Long(1709), ErrorMessages.stringConst1709);
        errorsByCode.put(new Long(1710), ErrorMessages.stringConst1710);
        errorsByCode.put(new Long(1711), ErrorMessages.stringConst1711);
        errorsByCode.put(new Long(1712), ErrorMessages.stringConst1712);
        errorsByCode.put(new Long(1713), ErrorMessages.stringConst1713);
        errorsByCode.put(new Long(1714), ErrorMessages.stringConst1714);
        errorsByCode.put(new Long(1715), ErrorMessages.stringConst1715);
        errorsByCode.put(new Long(1716), ErrorMessages.stringConst1716);
        errorsByCode.put(new Long(1717), ErrorMessages.stringConst1717);
        errorsByCode.put(new Long(1718), ErrorMessages.stringConst1718);
        errorsByCode.put(new Long(1719), ErrorMessages.stringConst1719);
        errorsByCode.put(new Long(1720), ErrorMessages.stringConst1720);
        errorsByCode.put(new Long(1721), ErrorMessages.stringConst1721);
        errorsByCode.put(new Long(1722), ErrorMessages.stringConst1722);
        errorsByCode.put(new Long(1723), ErrorMessages.stringConst1723);
        errorsByCode.put(new Long(1724), ErrorMessages.stringConst1724);
        errorsByCode.put(new Long(1725), ErrorMessages.stringConst1725);
        errorsByCode.put(new Long(1726), ErrorMessages.stringConst1726);
        errorsByCode.put(new Long(1727), ErrorMessages.stringConst1727);
        errorsByCode.put(new Long(1728), ErrorMessages.stringConst1728);
        errorsByCode.put(new Long(1730), ErrorMessages.stringConst1730);
        errorsByCode.put(new Long(1732), ErrorMessages.stringConst1732);
        errorsByCode.put(new Long(1733), ErrorMessages.stringConst1733);
        errorsByCode.put(new Long(1734), ErrorMessages.stringConst1734);
        errorsByCode.put(new Long(1735), ErrorMessages.stringConst1735);
        errorsByCode.put(new Long(1736), ErrorMessages.stringConst1736);
        errorsByCode.put(new Long(1737), ErrorMessages.stringConst1737);
        errorsByCode.put(new Long(1739), ErrorMessages.stringConst1739);
        errorsByCode.put(new Long(1740), ErrorMessages.stringConst1740);
        errorsByCode.put(new Long(1741), ErrorMessages.stringConst1741);
        errorsByCode.put(new Long(1742), ErrorMessages.stringConst1742);
        errorsByCode.put(new Long(1743), ErrorMessages.stringConst1743);
        errorsByCode.put(new Long(1744), ErrorMessages.stringConst1744);
        errorsByCode.put(new Long(ERROR_CODE_1745), ErrorMessages.stringConst1745);
        errorsByCode.put(new Long(1746), ErrorMessages.stringConst1746);
        errorsByCode.put(new Long(1747), ErrorMessages.stringConst1747);
        errorsByCode.put(new Long(1748), ErrorMessages.stringConst1748);
        errorsByCode.put(new Long(1749), ErrorMessages.stringConst1749);
        errorsByCode.put(new Long(1750), ErrorMessages.stringConst1750);
        errorsByCode.put(new Long(1751), ErrorMessages.stringConst1751);
        errorsByCode.put(new Long(1752), ErrorMessages.stringConst1752);
        errorsByCode.put(new Long(1753), ErrorMessages.stringConst1753);
        errorsByCode.put(new Long(1754), ErrorMessages.stringConst1753);
        errorsByCode.put(new Long(1755), ErrorMessages.stringConst1755);
        errorsByCode.put(new Long(1756), ErrorMessages.stringConst1756);
        errorsByCode.put(new Long(1757), ErrorMessages.stringConst1757);
        errorsByCode.put(new Long(1758), ErrorMessages.stringConst1758);
        errorsByCode.put(new Long(1759), ErrorMessages.stringConst1759);
        errorsByCode.put(new Long(1760), ErrorMessages.stringConst1760);
        errorsByCode.put(new Long(1761), ErrorMessages.stringConst1761);
        errorsByCode.put(new Long(1762), ErrorMessages.stringConst1762);
        errorsByCode.put(new Long(1763), ErrorMessages.stringConst1763);
        errorsByCode.put(new Long(1764), ErrorMessages.stringConst1764);
        errorsByCode.put(new Long(1765), ErrorMessages.stringConst1765);
        errorsByCode.put(new Long(ERROR_CODE_1766), ErrorMessages.stringConst1766);
        errorsByCode.put(new Long(1767), ErrorMessages.stringConst1767);
        errorsByCode.put(new Long(1768), ErrorMessages.stringConst1768);
        errorsByCode.put(new Long(1769), ErrorMessages.stringConst1769);
        errorsByCode.put(new Long(1770), ErrorMessages.stringConst1770);
        errorsByCode.put(new Long(1771), ErrorMessages.stringConst1771);
        errorsByCode.put(new Long(1772), ErrorMessages.stringConst1772);
        errorsByCode.put(new Long(1773), ErrorMessages.stringConst1773);
        errorsByCode.put(new Long(1774), ErrorMessages.stringConst1774);
        errorsByCode.put(new Long(1775), ErrorMessages.stringConst1775);
        errorsByCode.put(new Long(1777), ErrorMessages.stringConst1777);
        errorsByCode.put(new Long(1778), ErrorMessages.stringConst1778);
        errorsByCode.put(new Long(1779), ErrorMessages.stringConst1779);
        errorsByCode.put(new Long(1780), ErrorMessages.stringConst1780);
        errorsByCode.put(new Long(1781), ErrorMessages.stringConst1781);
        errorsByCode.put(new Long(1782), ErrorMessages.stringConst1782);
        errorsByCode.put(new Long(1783), ErrorMessages.stringConst1783);
        errorsByCode.put(new Long(1784), ErrorMessages.stringConst1784);
        errorsByCode.put(new Long(1785), ErrorMessages.stringConst1785);
        errorsByCode.put(new Long(1786), ErrorMessages.stringConst1786);
        errorsByCode.put(new Long(1787), ErrorMessages.stringConst1787);
        errorsByCode.put(new Long(1788), ErrorMessages.stringConst1788);
        errorsByCode.put(new Long(1789), ErrorMessages.stringConst1789);
        errorsByCode.put(new Long(1790), ErrorMessages.stringConst1790);
        errorsByCode.put(new Long(1791), ErrorMessages.stringConst1791);
        errorsByCode.put(new Long(1792), ErrorMessages.stringConst1792);
        errorsByCode.put(new Long(1793), ErrorMessages.stringConst1793);
        errorsByCode.put(new Long(1794), ErrorMessages.stringConst1794);
        errorsByCode.put(new Long(1795), ErrorMessages.messageText01);
        errorsByCode.put(new Long(1796), ErrorMessages.messageText02);
        errorsByCode.put(new Long(1797), ErrorMessages.messageText03);
        errorsByCode.put(new Long(1798), ErrorMessages.messageText04);
        errorsByCode.put(new Long(1799), ErrorMessages.messageText05);
        errorsByCode.put(new Long(1800), ErrorMessages.messageText06);
        errorsByCode.put(new Long(1801), ErrorMessages.messageText07);
        errorsByCode.put(new Long(1802), ErrorMessages.messageText08);
        errorsByCode.put(new Long(1803), ErrorMessages.messageText09);
        errorsByCode.put(new Long(1804), ErrorMessages.messageText10);
        errorsByCode.put(new Long(1805), ErrorMessages.messageText11);
        errorsByCode.put(new Long(1806), ErrorMessages.messageText12);
        errorsByCode.put(new Long(1807), ErrorMessages.messageText13);
        errorsByCode.put(new Long(1808), ErrorMessages.messageText14);
        errorsByCode.put(new Long(1809), ErrorMessages.messageText15);
        errorsByCode.put(new Long(1810), ErrorMessages.messageText16);
        errorsByCode.put(new Long(1811), ErrorMessages.messageText17);
        errorsByCode.put(new Long(1812), ErrorMessages.messageText18);
        errorsByCode.put(new Long(1813), ErrorMessages.messageText19);
        errorsByCode.put(new Long(1814), ErrorMessages.messageText20);
        errorsByCode.put(new Long(1815), ErrorMessages.messageText21);
        errorsByCode.put(new Long(1816), ErrorMessages.messageText22);
        errorsByCode.put(new Long(1817), ErrorMessages.messageText23);
        errorsByCode.put(new Long(1818), ErrorMessages.messageText24);
        errorsByCode.put(new Long(1819), ErrorMessages.messageText25);
        errorsByCode.put(new Long(1820), ErrorMessages.messageText26);
        errorsByCode.put(new Long(1821), ErrorMessages.messageText27);
        errorsByCode.put(new Long(1822), ErrorMessages.messageText28);
        errorsByCode.put(new Long(1823), ErrorMessages.messageText29);
        errorsByCode.put(new Long(1824), ErrorMessages.messageText30);
        errorsByCode.put(new Long(1825), ErrorMessages.messageText31);
        errorsByCode.put(new Long(1826), ErrorMessages.messageText32);
        errorsByCode.put(new Long(1827), ErrorMessages.messageText33);
        errorsByCode.put(new Long(1828), ErrorMessages.messageText34);
        errorsByCode.put(new Long(1829), ErrorMessages.messageText35);
        errorsByCode.put(new Long(1830), ErrorMessages.messageText36);
        errorsByCode.put(new Long(1831), ErrorMessages.messageText37);
        errorsByCode.put(new Long(1832), ErrorMessages.messageText38);
        errorsByCode.put(new Long(1898), ErrorMessages.messageText39);
        errorsByCode.put(new Long(1899), ErrorMessages.messageText40);
        errorsByCode.put(new Long(1900), ErrorMessages.messageText41);
        errorsByCode.put(new Long(1901), ErrorMessages.messageText42);
        errorsByCode.put(new Long(1902), ErrorMessages.messageText43);
        errorsByCode.put(new Long(1903), ErrorMessages.messageText44);
        errorsByCode.put(new Long(1904), ErrorMessages.messageText45);
        errorsByCode.put(new Long(1905), ErrorMessages.messageText46);
        errorsByCode.put(new Long(1906), ErrorMessages.messageText47);
        errorsByCode.put(new Long(1907), ErrorMessages.messageText48);
        errorsByCode.put(new Long(1908), ErrorMessages.messageText49);
        errorsByCode.put(new Long(1909), ErrorMessages.messageText50);
        errorsByCode.put(new Long(1910), ErrorMessages.messageText51);
        errorsByCode.put(new Long(1911), ErrorMessages.messageText52);
        errorsByCode.put(new Long(1912), ErrorMessages.messageText53);
        errorsByCode.put(new Long(1913), ErrorMessages.messageText54);
        errorsByCode.put(new Long(6118), ErrorMessages.messageText55);

        errorsByCode.put(new Long(HRESULT_8000FFFF), ErrorMessages.unexpectedErrorText);
        errorsByCode.put(new Long(HRESULT_80004001), ErrorMessages.notImplementedErrorText);
        errorsByCode.put(new Long(0x8007000EL), ErrorMessages.outOfMemoryErrorText);
        errorsByCode.put(new Long(0x80070057L), ErrorMessages.invalidArgumentErrorText);
        errorsByCode.put(new Long(HRESULT_80004002), ErrorMessages.noInterfaceErrorText);
        errorsByCode.put(new Long(0x80004003L), ErrorMessages.invalidPointerErrorText);
        errorsByCode.put(new Long(0x80070006L), ErrorMessages.invalidHandleErrorText);
        errorsByCode.put(new Long(0x80004004L), ErrorMessages.abortErrorText);
        errorsByCode.put(new Long(0x80004005L), ErrorMessages.failureErrorText);
        errorsByCode.put(new Long(0x80070005L), ErrorMessages.accessDeniedErrorText);
        errorsByCode.put(new Long(0x80000001L), ErrorMessages.statusText01);
        errorsByCode.put(new Long(0x80000002L), ErrorMessages.statusText02);
        errorsByCode.put(new Long(0x80000003L), ErrorMessages.statusText03);
        errorsByCode.put(new Long(HRESULT_80000004), ErrorMessages.statusText04);
        errorsByCode.put(new Long(0x80000005L), ErrorMessages.statusText05);
        errorsByCode.put(new Long(0x80000006L), ErrorMessages.statusText06);
        errorsByCode.put(new Long(0x80000007L), ErrorMessages.statusText07);
        errorsByCode.put(new Long(0x80000008L), ErrorMessages.statusText08);
        errorsByCode.put(new Long(0x80000009L), ErrorMessages.statusText09);
        errorsByCode.put(new Long(0x8000000AL), ErrorMessages.statusText10);
        errorsByCode.put(new Long(0x80004006L), ErrorMessages.errorText06);
        errorsByCode.put(new Long(0x80004007L), ErrorMessages.errorText07);
        errorsByCode.put(new Long(0x80004008L), ErrorMessages.errorText08);
        errorsByCode.put(new Long(0x80004009L), ErrorMessages.errorText09);
        errorsByCode.put(new Long(0x8000400AL), ErrorMessages.errorText10);
        errorsByCode.put(new Long(0x8000400BL), ErrorMessages.errorText11);
        errorsByCode.put(new Long(0x8000400CL), ErrorMessages.errorText12);
        errorsByCode.put(new Long(0x8000400DL), ErrorMessages.errorText13);
        errorsByCode.put(new Long(0x8000400EL), ErrorMessages.errorText14);
        errorsByCode.put(new Long(0x8000400FL), ErrorMessages.errorText15);
        errorsByCode.put(new Long(0x80004010L), ErrorMessages.errorText16);
        errorsByCode.put(new Long(0x80004011L), ErrorMessages.errorText17);
        errorsByCode.put(new Long(0x80004012L), ErrorMessages.errorText18);
        errorsByCode.put(new Long(0x80004013L), ErrorMessages.errorText19);
        errorsByCode.put(new Long(0x80004014L), ErrorMessages.errorText20);
        errorsByCode.put(new Long(0x80004015L), ErrorMessages.errorText21);
        errorsByCode.put(new Long(0x80004016L), ErrorMessages.errorText22);
        errorsByCode.put(new Long(0x80004017L), ErrorMessages.errorText23);
        errorsByCode.put(new Long(0x80004018L), ErrorMessages.errorCode80004018L);
        errorsByCode.put(new Long(0x80004019L), ErrorMessages.errorCode80004019L);
        errorsByCode.put(new Long(0x8000401AL), ErrorMessages.errorCode8000401AL);
        errorsByCode.put(new Long(0x8000401BL), ErrorMessages.errorCode8000401BL);
        errorsByCode.put(new Long(0x8000401CL), ErrorMessages.errorCode8000401CL);
        errorsByCode.put(new Long(0x8000401DL), ErrorMessages.errorCode8000401DL);
        errorsByCode.put(new Long(0x8000401EL), ErrorMessages.errorCode8000401EL);
        errorsByCode.put(new Long(0x8000401FL), ErrorMessages.errorCode8000401FL);
        errorsByCode.put(new Long(0x80004020L), ErrorMessages.errorCode80004020L);
        errorsByCode.put(new Long(0x80004021L), ErrorMessages.errorCode80004021L);
        errorsByCode.put(new Long(0x80040000L), ErrorMessages.errorCode80040000L);
        errorsByCode.put(new Long(0x80040001L), ErrorMessages.errorCode80040001L);
        errorsByCode.put(new Long(0x80040002L), ErrorMessages.errorCode80040002L);
        errorsByCode.put(new Long(0x80040003L), ErrorMessages.errorCode80040003L);
        errorsByCode.put(new Long(0x80040004L), ErrorMessages.errorCode80040004L);
        errorsByCode.put(new Long(0x80040005L), ErrorMessages.errorCode80040005L);
        errorsByCode.put(new Long(0x80040006L), ErrorMessages.errorCode80040006L);
        errorsByCode.put(new Long(0x80040007L), ErrorMessages.errorCode80040007L);
        errorsByCode.put(new Long(0x80040008L), ErrorMessages.errorCode80040008L);
        errorsByCode.put(new Long(HRESULT_80040009), ErrorMessages.errorCode80040009L);
        errorsByCode.put(new Long(0x8004000AL), ErrorMessages.errorCode8004000AL);
        errorsByCode.put(new Long(0x8004000BL), ErrorMessages.errorCode8004000BL);
        errorsByCode.put(new Long(0x8004000CL), ErrorMessages.errorCode8004000CL);
        errorsByCode.put(new Long(0x8004000DL), ErrorMessages.errorCode8004000DL);
        errorsByCode.put(new Long(0x8004000EL), ErrorMessages.errorCode8004000EL);
        errorsByCode.put(new Long(0x8004000FL), ErrorMessages.errorCode8004000FL);
        errorsByCode.put(new Long(0x80040010L), ErrorMessages.errorCode80040010L);
        errorsByCode.put(new Long(0x80040011L), ErrorMessages.errorCode80040011L);
        errorsByCode.put(new Long(0x80040012L), ErrorMessages.errorCode80040012L);
        errorsByCode.put(new Long(0x80040064L), ErrorMessages.errorCode80040064L);
        errorsByCode.put(new Long(0x80040065L), ErrorMessages.errorCode80040065L);
        errorsByCode.put(new Long(0x80040066L), ErrorMessages.errorCode80040066L);
        errorsByCode.put(new Long(0x80040067L), ErrorMessages.errorCode80040067L);
        errorsByCode.put(new Long(0x80040068L), ErrorMessages.errorCode80040068L);
        errorsByCode.put(new Long(0x80040069L), ErrorMessages.errorCode80040069L);
        errorsByCode.put(new Long(0x8004006AL), ErrorMessages.errorCode8004006AL);
        errorsByCode.put(new Long(0x8004006BL), ErrorMessages.errorCode8004006BL);
        errorsByCode.put(new Long(0x8004006CL), ErrorMessages.errorCode8004006CL);
        errorsByCode.put(new Long(0x8004006DL), ErrorMessages.errorCode8004006DL);
        errorsByCode.put(new Long(0x80040110L), ErrorMessages.errorCode80040110L);
        errorsByCode.put(new Long(0x80040111L), ErrorMessages.errorCode80040111L);
        errorsByCode.put(new Long(0x80040140L), ErrorMessages.errorCode80040140L);
        errorsByCode.put(new Long(0x80040150L), ErrorMessages.errorCode80040150L);
        errorsByCode.put(new Long(0x80040151L), ErrorMessages.errorCode80040151L);
        errorsByCode.put(new Long(0x80040152L), ErrorMessages.errorCode80040152L);
        errorsByCode.put(new Long(0x80040153L), ErrorMessages.errorCode80040153L);
        errorsByCode.put(new Long(0x80040154L), ErrorMessages.errorCode80040154L);
        errorsByCode.put(new Long(0x80040155L), ErrorMessages.errorCode80040155L);
        errorsByCode.put(new Long(0x80040170L), ErrorMessages.errorCode80040170L);
        errorsByCode.put(new Long(0x80040180L), ErrorMessages.errorCode80040180L);
        errorsByCode.put(new Long(0x80040181L), ErrorMessages.errorCode80040181L);
        errorsByCode.put(new Long(0x800401A0L), ErrorMessages.errorCode800401A0L);
        errorsByCode.put(new Long(0x800401A1L), ErrorMessages.errorCode800401A1L);
        errorsByCode.put(new Long(0x800401C0L), ErrorMessages.errorCode800401C0L);
        errorsByCode.put(new Long(0x800401C1L), ErrorMessages.errorCode800401C1L);
        errorsByCode.put(new Long(0x800401C2L), ErrorMessages.errorCode800401C2L);
        errorsByCode.put(new Long(0x800401C3L), ErrorMessages.errorCode800401C3L);
        errorsByCode.put(new Long(0x800401C4L), ErrorMessages.errorCode800401C4L);
        errorsByCode.put(new Long(0x800401C5L), ErrorMessages.errorCode800401C5L);
        errorsByCode.put(new Long(0x800401D0L), ErrorMessages.errorCode800401D0L);
        errorsByCode.put(new Long(0x800401D1L), ErrorMessages.errorCode800401D1L);
        errorsByCode.put(new Long(0x800401D2L), ErrorMessages.errorCode800401D2L);
        errorsByCode.put(new Long(0x800401D3L), ErrorMessages.errorCode800401D3L);
        errorsByCode.put(new Long(0x800401D4L), ErrorMessages.errorCode800401D4L);
        errorsByCode.put(new Long(0x800401E0L), ErrorMessages.errorCode800401E0L);
        errorsByCode.put(new Long(0x800401E1L), ErrorMessages.errorCode800401E1L);
        errorsByCode.put(new Long(0x800401E2L), ErrorMessages.errorCode800401E2L);
        errorsByCode.put(new Long(0x800401E3L), ErrorMessages.errorCode800401E3L);
        errorsByCode.put(new Long(0x800401E4L), ErrorMessages.errorCode800401E4L);
        errorsByCode.put(new Long(0x800401E5L), ErrorMessages.errorCode800401E5L);
        errorsByCode.put(new Long(0x800401E6L), ErrorMessages.errorCode800401E6L);
        errorsByCode.put(new Long(0x800401E7L), ErrorMessages.errorCode800401E7L);
        errorsByCode.put(new Long(0x800401E8L), ErrorMessages.errorCode800401E8L);
        errorsByCode.put(new Long(0x800401E9L), ErrorMessages.errorCode800401E9L);
        errorsByCode.put(new Long(0x800401EAL), ErrorMessages.errorCode800401EAL);
        errorsByCode.put(new Long(0x800401EBL), ErrorMessages.errorCode800401EBL);
        errorsByCode.put(new Long(0x800401ECL), ErrorMessages.errorCode800401ECL);
        errorsByCode.put(new Long(0x800401EDL), ErrorMessages.errorCode800401EDL);
        errorsByCode.put(new Long(0x800401EEL), ErrorMessages.errorCode800401EEL);
        errorsByCode.put(new Long(0x800401EFL), ErrorMessages.errorCode800401EFL);
        errorsByCode.put(new Long(0x800401F0L), ErrorMessages.errorCode800401F0L);
        errorsByCode.put(new Long(0x800401F1L), ErrorMessages.errorCode800401F1L);
        errorsByCode.put(new Long(0x800401F2L), ErrorMessages.errorCode800401F2L);
        errorsByCode.put(new Long(0x800401F3L), ErrorMessages.errorCode800401F3L);
        errorsByCode.put(new Long(0x800401F4L), ErrorMessages.errorCode800401F4L);
        errorsByCode.put(new Long(0x800401F5L), ErrorMessages.errorCode800401F5L);
        errorsByCode.put(new Long(0x800401F6L), ErrorMessages.errorCode800401F6L);
        errorsByCode.put(new Long(0x800401F7L), ErrorMessages.errorCode800401F7L);
        errorsByCode.put(new Long(0x800401F8L), ErrorMessages.errorCode800401F8L);
        errorsByCode.put(new Long(0x800401F9L), ErrorMessages.errorCode800401F9L);
        errorsByCode.put(new Long(0x800401FAL), ErrorMessages.errorCode800401FAL);
        errorsByCode.put(new Long(0x800401FBL), ErrorMessages.errorCode800401FBL);
        errorsByCode.put(new Long(0x800401FCL), ErrorMessages.errorCode800401FCL);
        errorsByCode.put(new Long(0x800401FDL), ErrorMessages.errorCode800401FDL);
        errorsByCode.put(new Long(0x800401FEL), ErrorMessages.errorCode800401FEL);
        errorsByCode.put(new Long(0x800401FFL), ErrorMessages.errorCode800401FFL);
        errorsByCode.put(new Long(0x00040000L), ErrorMessages.errorCode00040000L);
        errorsByCode.put(new Long(0x00040001L), ErrorMessages.errorCode00040001L);
        errorsByCode.put(new Long(0x00040002L), ErrorMessages.errorCode00040002L);
        errorsByCode.put(new Long(0x00040100L), ErrorMessages.errorCode00040100L);
        errorsByCode.put(new Long(0x00040101L), ErrorMessages.errorCode00040101L);
        errorsByCode.put(new Long(0x00040102L), ErrorMessages.errorCode00040102L);
        errorsByCode.put(new Long(0x00040130L), ErrorMessages.errorCode00040130L);
        errorsByCode.put(new Long(0x00040140L), ErrorMessages.errorCode00040140L);
        errorsByCode.put(new Long(0x00040170L), ErrorMessages.errorCode00040170L);
        errorsByCode.put(new Long(0x00040171L), ErrorMessages.errorCode00040171L);
        errorsByCode.put(new Long(0x00040172L), ErrorMessages.errorCode00040172L);
        errorsByCode.put(new Long(0x00040180L), ErrorMessages.errorCode00040180L);
        errorsByCode.put(new Long(0x00040181L), ErrorMessages.errorCode00040181L);
        errorsByCode.put(new Long(0x00040182L), ErrorMessages.errorCode00040182L);
        errorsByCode.put(new Long(0x000401A0L), ErrorMessages.errorCode000401A0L);
        errorsByCode.put(new Long(0x000401C0L), ErrorMessages.errorCode000401C0L);
        errorsByCode.put(new Long(0x000401E2L), ErrorMessages.errorCode000401E2L);
        errorsByCode.put(new Long(0x000401E4L), ErrorMessages.errorCode000401E4L);
        errorsByCode.put(new Long(0x000401E5L), ErrorMessages.errorCode000401E5L);
        errorsByCode.put(new Long(0x000401E6L), ErrorMessages.errorCode000401E6L);
        errorsByCode.put(new Long(0x000401E7L), ErrorMessages.errorCode000401E7L);
        errorsByCode.put(new Long(0x80080001L), ErrorMessages.errorCode80080001L);
        errorsByCode.put(new Long(0x80080002L), ErrorMessages.errorCode80080002L);
        errorsByCode.put(new Long(0x80080003L), ErrorMessages.errorCode80080003L);
        errorsByCode.put(new Long(0x80080004L), ErrorMessages.errorCode80080004L);
        errorsByCode.put(new Long(0x80080005L), ErrorMessages.errorCode80080005L);
        errorsByCode.put(new Long(0x80080006L), ErrorMessages.errorCode80080006L);
        errorsByCode.put(new Long(0x80080007L), ErrorMessages.errorCode80080007L);
        errorsByCode.put(new Long(0x80080008L), ErrorMessages.errorCode80080008L);
        errorsByCode.put(new Long(0x80080009L), ErrorMessages.errorCode80080009L);
        errorsByCode.put(new Long(0x80080010L), ErrorMessages.errorCode80080010L);
        errorsByCode.put(new Long(0x80080011L), ErrorMessages.errorCode80080011L);
        errorsByCode.put(new Long(0x00080012L), ErrorMessages.errorCode00080012L);
        errorsByCode.put(new Long(0x80020001L), ErrorMessages.errorCode80020001L);
        errorsByCode.put(new Long(0x80020003L), ErrorMessages.errorCode80020003L);
        errorsByCode.put(new Long(HRESULT_80020004), ErrorMessages.errorCode80020004L);
        errorsByCode.put(new Long(HRESULT_80020005), ErrorMessages.errorCode80020005L);
        errorsByCode.put(new Long(HRESULT_80020006), ErrorMessages.errorCode80020006L);
        errorsByCode.put(new Long(HRESULT_80020007), ErrorMessages.errorCode80020007L);
        errorsByCode.put(new Long(0x80020008L), ErrorMessages.errorCode80020008L);
        errorsByCode.put(new Long(HRESULT_80020009), ErrorMessages.errorCode80020009L);
        errorsByCode.put(new Long(0x8002000AL), ErrorMessages.errorCode8002000AL);
        errorsByCode.put(new Long(HRESULT_8002000B), ErrorMessages.errorCode8002000BL);
        errorsByCode.put(new Long(0x8002000CL), ErrorMessages.errorCode8002000CL);
        errorsByCode.put(new Long(0x8002000DL), ErrorMessages.errorCode8002000DL);
        errorsByCode.put(new Long(0x8002000EL), ErrorMessages.errorCode8002000EL);
        errorsByCode.put(new Long(0x8002000FL), ErrorMessages.errorCode8002000FL);
        errorsByCode.put(new Long(0x80020010L), ErrorMessages.errorCode80020010L);
        errorsByCode.put(new Long(0x80020011L), ErrorMessages.errorCode80020011L);
        errorsByCode.put(new Long(0x80028016L), ErrorMessages.errorCode80028016L);
        errorsByCode.put(new Long(0x80028018L), ErrorMessages.errorCode80028018L);
        errorsByCode.put(new Long(0x80028019L), ErrorMessages.errorCode80028019L);
        errorsByCode.put(new Long(0x8002801CL), ErrorMessages.errorCode8002801CL);
        errorsByCode.put(new Long(0x8002801DL), ErrorMessages.errorCode8002801DL);
        errorsByCode.put(new Long(0x80028027L), ErrorMessages.errorCode80028027L);
        errorsByCode.put(new Long(0x80028028L), ErrorMessages.errorCode80028028L);
        errorsByCode.put(new Long(0x80028029L), ErrorMessages.errorCode80028029L);
        errorsByCode.put(new Long(0x8002802AL), ErrorMessages.errorCode8002802AL);
        errorsByCode.put(new Long(0x8002802BL), ErrorMessages.errorCode8002802BL);
        errorsByCode.put(new Long(0x8002802CL), ErrorMessages.errorCode8002802CL);
        errorsByCode.put(new Long(0x8002802DL), ErrorMessages.errorCode8002802DL);
        errorsByCode.put(new Long(0x8002802EL), ErrorMessages.errorCode8002802EL);
        errorsByCode.put(new Long(0x8002802FL), ErrorMessages.errorCode8002802FL);
        errorsByCode.put(new Long(0x800288BDL), ErrorMessages.errorCode800288BDL);
        errorsByCode.put(new Long(0x800288C5L), ErrorMessages.errorCode800288C5L);
        errorsByCode.put(new Long(0x800288C6L), ErrorMessages.errorCode800288C6L);
        errorsByCode.put(new Long(0x800288CFL), ErrorMessages.errorCode800288CFL);
        errorsByCode.put(new Long(0x80028CA0L), ErrorMessages.errorCode80028CA0L);
        errorsByCode.put(new Long(0x80028CA1L), ErrorMessages.errorCode80028CA1L);
        errorsByCode.put(new Long(0x80028CA2L), ErrorMessages.errorCode80028CA2L);
        errorsByCode.put(new Long(0x80028CA3L), ErrorMessages.errorCode80028CA3L);
        errorsByCode.put(new Long(0x80029C4AL), ErrorMessages.errorCode80029C4AL);
        errorsByCode.put(new Long(0x80029C83L), ErrorMessages.errorCode80029C83L);
        errorsByCode.put(new Long(0x80029C84L), ErrorMessages.errorCode80029C84L);
        errorsByCode.put(new Long(HRESULT_80010001), ErrorMessages.errorCode80010001L);
        errorsByCode.put(new Long(0x80010002L), ErrorMessages.errorCode80010002L);
        errorsByCode.put(new Long(0x80010003L), ErrorMessages.errorCode80010003L);
        errorsByCode.put(new Long(0x80010004L), ErrorMessages.errorCode80010004L);
        errorsByCode.put(new Long(0x80010005L), ErrorMessages.errorCode80010005L);
        errorsByCode.put(new Long(0x80010006L), ErrorMessages.errorCode80010006L);
        errorsByCode.put(new Long(0x80010007L), ErrorMessages.errorCode80010007L);
        errorsByCode.put(new Long(0x80010008L), ErrorMessages.errorCode80010008L);
        errorsByCode.put(new Long(0x80010009L), ErrorMessages.errorCode80010009L);
        errorsByCode.put(new Long(0x8001000AL), ErrorMessages.errorCode8001000AL);
        errorsByCode.put(new Long(0x8001000BL), ErrorMessages.errorCode8001000BL);
        errorsByCode.put(new Long(0x8001000CL), ErrorMessages.errorCode8001000CL);
        errorsByCode.put(new Long(0x8001000DL), ErrorMessages.errorCode8001000DL);
        errorsByCode.put(new Long(0x8001000EL), ErrorMessages.errorCode8001000EL);
        errorsByCode.put(new Long(0x8001000FL), ErrorMessages.errorCode8001000FL);
        errorsByCode.put(new Long(0x80010010L), ErrorMessages.errorCode80010010L);
        errorsByCode.put(new Long(0x80010011L), ErrorMessages.errorCode80010011L);
        errorsByCode.put(new Long(0x80010012L), ErrorMessages.errorCode80010012L);
        errorsByCode.put(new Long(0x80010100L), ErrorMessages.errorCode80010100L);
        errorsByCode.put(new Long(0x80010101L), ErrorMessages.errorCode80010101L);
        errorsByCode.put(new Long(0x80010102L), ErrorMessages.errorCode80010102L);
        errorsByCode.put(new Long(0x80010103L), ErrorMessages.errorCode80010103L);
        errorsByCode.put(new Long(0x80010104L), ErrorMessages.errorCode80010104L);
        errorsByCode.put(new Long(HRESULT_80010105), ErrorMessages.errorCode80010105L);
        errorsByCode.put(new Long(0x80010106L), ErrorMessages.errorCode80010106L);
        errorsByCode.put(new Long(0x80010107L), ErrorMessages.errorCode80010107L);
        errorsByCode.put(new Long(0x80010108L), ErrorMessages.errorCode80010108L);
        errorsByCode.put(new Long(0x80010109L), ErrorMessages.errorCode80010109L);
        errorsByCode.put(new Long(0x8001010AL), ErrorMessages.errorCode8001010AL);
        errorsByCode.put(new Long(0x8001010BL), ErrorMessages.errorCode8001010BL);
        errorsByCode.put(new Long(0x8001010CL), ErrorMessages.errorCode8001010CL);
        errorsByCode.put(new Long(0x8001010DL), ErrorMessages.errorCode8001010DL);
        errorsByCode.put(new Long(0x8001010EL), ErrorMessages.errorCode8001010EL);
        errorsByCode.put(new Long(0x8001010FL), ErrorMessages.errorCode8001010FL);
        errorsByCode.put(new Long(0x80010110L), ErrorMessages.errorMessage80010110);
        errorsByCode.put(new Long(0x80010111L), ErrorMessages.errorMessage80010111);
        errorsByCode.put(new Long(0x80010112L), ErrorMessages.errorMessage80010112);
        errorsByCode.put(new Long(HRESULT_80010113), ErrorMessages.errorMessage80010113);
        errorsByCode.put(new Long(HRESULT_80010114), ErrorMessages.errorMessage80010114);
        errorsByCode.put(new Long(0x80010115L), ErrorMessages.errorMessage80010115);
        errorsByCode.put(new Long(0x80010116L), ErrorMessages.errorMessage80010116);
        errorsByCode.put(new Long(0x80010117L), ErrorMessages.errorMessage80010117);
        errorsByCode.put(new Long(0x80010118L), ErrorMessages.errorMessage80010118);
        errorsByCode.put(new Long(0x80010119L), ErrorMessages.errorMessage80010119);
        errorsByCode.put(new Long(0x8001011AL), ErrorMessages.errorMessage8001011A);
        errorsByCode.put(new Long(HRESULT_8001011B), ErrorMessages.errorMessage8001011B);
        errorsByCode.put(new Long(0x8001011CL), ErrorMessages.errorMessage8001011C);
        errorsByCode.put(new Long(0x8001011DL), ErrorMessages.errorMessage8001011D);
        errorsByCode.put(new Long(HRESULT_8001FFFF), ErrorMessages.errorMessage8001FFFF);
        errorsByCode.put(new Long(0x80090001L), ErrorMessages.errorMessage80090001);
        errorsByCode.put(new Long(0x80090002L), ErrorMessages.errorMessage80090002);
        errorsByCode.put(new Long(0x80090003L), ErrorMessages.errorMessage80090003);
        errorsByCode.put(new Long(0x80090004L), ErrorMessages.errorMessage80090004);
        errorsByCode.put(new Long(0x80090005L), ErrorMessages.errorMessage80090005);
        errorsByCode.put(new Long(0x80090006L), ErrorMessages.errorMessage80090006);
        errorsByCode.put(new Long(0x80090007L), ErrorMessages.errorMessage80090007);
        errorsByCode.put(new Long(0x80090008L), ErrorMessages.errorMessage80090008);
        errorsByCode.put(new Long(0x80090009L), ErrorMessages.errorMessage80090009);
        errorsByCode.put(new Long(0x8009000AL), ErrorMessages.errorMessage8009000A);
        errorsByCode.put(new Long(0x8009000BL), ErrorMessages.errorMessage8009000B);
        errorsByCode.put(new Long(0x8009000CL), ErrorMessages.errorMessage8009000C);
        errorsByCode.put(new Long(0x8009000DL), ErrorMessages.errorMessage8009000D);
        errorsByCode.put(new Long(0x8009000EL), ErrorMessages.errorMessage8009000E);
        errorsByCode.put(new Long(0x8009000FL), ErrorMessages.errorMessage8009000F);
        errorsByCode.put(new Long(0x80090010L), ErrorMessages.errorMessage80090010);
        errorsByCode.put(new Long(0x80090011L), ErrorMessages.errorMessage80090011);
        errorsByCode.put(new Long(0x80090012L), ErrorMessages.errorMessage80090012);
        errorsByCode.put(new Long(0x80090013L), ErrorMessages.errorMessage80090013);
        errorsByCode.put(new Long(0x80090014L), ErrorMessages.errorMessage80090014);
        errorsByCode.put(new Long(0x80090015L), ErrorMessages.errorMessage80090015);
        errorsByCode.put(new Long(0x80090016L), ErrorMessages.errorMessage80090016);
        errorsByCode.put(new Long(0x80090017L), ErrorMessages.errorMessage80090017);
        errorsByCode.put(new Long(0x80090018L), ErrorMessages.errorMessage80090018);
        errorsByCode.put(new Long(0x80090019L), ErrorMessages.errorMessage80090019);
        errorsByCode.put(new Long(0x8009001AL), ErrorMessages.errorMessage8009001A);
        errorsByCode.put(new Long(0x8009001BL), ErrorMessages.errorMessage8009001B);
        errorsByCode.put(new Long(0x8009001CL), ErrorMessages.errorMessage8009001C);
        errorsByCode.put(new Long(0x8009001DL), ErrorMessages.errorMessage8009001D);
        errorsByCode.put(new Long(0x8009001EL), ErrorMessages.errorMessage8009001E);
        errorsByCode.put(new Long(0x8009001FL), ErrorMessages.errorMessage8009001F);
        errorsByCode.put(new Long(0x80090020L), ErrorMessages.errorMessage80090020);
        errorsByCode.put(new Long(0x80090021L), ErrorMessages.errorMessage80090021);
        errorsByCode.put(new Long(0x800B0001L), ErrorMessages.errorMessage800B0001);
        errorsByCode.put(new Long(0x800B0002L), ErrorMessages.errorMessage800B0002);
        errorsByCode.put(new Long(0x800B0003L), ErrorMessages.errorMessage800B0003);
        errorsByCode.put(new Long(0x800B0004L), ErrorMessages.errorMessage800B0004);
        errorsByCode.put(new Long(0x800B0005L), ErrorMessages.errorMessage800B0005);
        errorsByCode.put(new Long(0x800B0006L), ErrorMessages.errorMessage800B0006);
        errorsByCode.put(new Long(0x800B0007L), ErrorMessages.errorMessage800B0007);
        errorsByCode.put(new Long(0x800B0008L), ErrorMessages.errorMessage800B0008);
        errorsByCode.put(new Long(0x800B0009L), ErrorMessages.errorMessage800B0009);
        errorsByCode.put(new Long(0x800B000AL), ErrorMessages.errorMessage800B000A);
        errorsByCode.put(new Long(0x800B000BL), ErrorMessages.errorMessage800B000B);
        errorsByCode.put(new Long(0x800B0100L), ErrorMessages.errorMessage800B0100);
        errorsByCode.put(new Long(0x800B0101L), ErrorMessages.errorMessage800B0101);
        errorsByCode.put(new Long(0x800B0102L), ErrorMessages.errorMessage800B0102);
        errorsByCode.put(new Long(0x800B0103L), ErrorMessages.errorMessage800B0103);
        errorsByCode.put(new Long(0x800B0104L), ErrorMessages.errorMessage800B0104);
        errorsByCode.put(new Long(0x800B0105L), ErrorMessages.errorMessage800B0105);
        errorsByCode.put(new Long(0x800B0106L), ErrorMessages.errorMessage800B0106);
        errorsByCode.put(new Long(0x800B0107L), ErrorMessages.errorMessage800B0107);
        errorsByCode.put(new Long(0x800B0108L), ErrorMessages.errorMessage800B0108);
        errorsByCode.put(new Long(0x800B0109L), ErrorMessages.errorMessage800B0109);
        errorsByCode.put(new Long(0x800B010AL), ErrorMessages.errorMessage800B010A);
        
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
        return source;
    }
    
    /**
    * Returns a description of the <tt>AutomationException</tt>.
    *
    * @return A string containing the description.
    */
    
    public String getDescription() {
        return description;
    }
    
    /**
    * Returns the code of the <tt>AutomationException</tt>.
    *
    * @return The error code.
    */    
    public long getCode() {
        return code;
    }

    /**
    * Returns a <tt>String</tt> representation of the <tt>AutomationException</tt>.
    * Returns the code, the description and the source string if it is not empty.
    *
    * @return A string representation of the <tt>AutomationException</tt>.
    */
    
    public String toString() {
        String retVal = decodeString("") + Long.toHexString(code)
            + decodeString("") + description;
            
        if (source != null && source.length() != 0)
            retVal += decodeString("") + source + "";
            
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
        super(decodeString("") + description);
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
        this.code = HRESULT_80020009;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        this.source = sw.toString();
        this.description = ex + "";
    }
    
    /**
    * Sets the error code.
    *
    * @param code The error code.
    */     
    void setCode(long code) {
        this.code = code;
    }

    /**
    * Sets an ExceptionInterceptor.
    *
    * @param interceptor The new exception interceptor.
    */     
    public static void setExceptionInterceptor(ExceptionInterceptor interceptor) {
        AutomationException.interceptor = interceptor;
    }

    /**
    * Generates an AutomationException associated with a Throwable.
    *
    * @param t The Throwable.
    * @return The AutomationException.
    */
    static AutomationException fromThrowable(Throwable t) {
    
        if (t instanceof InvocationTargetException)
            t = ((InvocationTargetException) t).getTargetException();
            
        AutomationException ae = null;
        
        if (interceptor != null)
            ae = interceptor.handleException(t);
            
        if (ae == null) {                                                
            if (t instanceof AutomationException) {
                ae = (AutomationException) t;
            }
            else { 
            
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                String message = t.getMessage();
                if (message == null || message.length() == 0)
                    message = t + "";
        
                long hr = HRESULT_80020009;
                
                if (t instanceof IllegalArgumentException)
                    hr = HRESULT_80020005;
                    
                ae = new AutomationException(hr, stackTrace, message);
            }
        }
        
        return ae;
    }
    
    /**
    * Builds an <tt>AutomationException</tt> using message and HRESULT.
    */
    AutomationException(String s, String message, long hr) {
        super(decodeString("") + message);
        if (message == null) 
            message = "";
        source = s;
        description = message;
        code = hr;
    }

    /**
    * Builds an <tt>AutomationException</tt> using the error code's known description.
    */
    AutomationException(long l, String s) {
        this(s, (String)errorsByCode.get(new Long(l)), l);
    }

    /**
    * Builds an <tt>AutomationException</tt> using error code and empty source.
    */
    AutomationException(long l) {
        this(l, "");
    }
    
    /**
    * Decodes a string written in basic encoding.
    *
    * @param source The string to decode.
    * @return The decoded string.
    */ 
    private static String decodeString(String source) {
        byte magicKey[] = { 0x04, 0x69, 0x79, 0x72, 0x72 }; 
        char[] src = source.toCharArray();
        int scrLen = src.length;
        for(int i = 0; i < scrLen; i++  ) {    
            src[i]^=magicKey[i % 5];
        }    
        return new String(src);
    }
}
