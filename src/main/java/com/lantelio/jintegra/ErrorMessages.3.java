package com.lantelio.jintegra;

class ErrorMessages {
	static Class resourceClass;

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

}
