package com.lantelio.jintegra;

/**
 * This class holds error message strings.
 */
class ErrorMessages {
	static Class resourceClass;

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

}
