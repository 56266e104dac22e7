package com.lantelio.jintegra;

/*
 * Holds message strings used by this package. All entries are static.
 */
class Messages
{
    static Class resourceClass;

    public static String DELIBERATE_EXCEPTION_TO_PRINT_STACK_TRACE = ErrorMessages.DEC("");
    public static String DO_NOT_KNOW_HOW_TO_MARSHAL = ErrorMessages.DEC("");
    public static String DOMAIN_USER_PASSWORD_INCORRECT = ErrorMessages.DEC("");
    public static String ELEMENT_IN_DATE_ARRAY_IS_NULL = ErrorMessages.DEC("");
    public static String ERROR_ACTIVATING = ErrorMessages.DEC("");
    public static String ERROR_ATTEMPTING_TO_REM_ADD_REF = ErrorMessages.DEC("");
    public static String ERROR_CALLING_INITIALIZE_COM = ErrorMessages.DEC("");
    public static String ERROR_CLOSING_ALL_CONNECTIONS = ErrorMessages.DEC("");
    public static String ERROR_GETTING_PARAMETERS = ErrorMessages.DEC("");
    public static String ERROR_INITIALISING_NATIVE_AUTH_SERVICES = ErrorMessages.DEC("");
    public static String ERROR_PERFORMING_INITIAL_COMPLEX_PING = ErrorMessages.DEC("");
    public static String ERROR_PERFORMING_SIMPLE_PING = ErrorMessages.DEC("");
    public static String ERROR_PERFORMING_SUBSEQUENT_COMPLEX_PING = ErrorMessages.DEC("");
    public static String ERROR_READING_CUSTOM_MARSHALLED_IRECORDINFO = ErrorMessages.DEC("");
    public static String ERROR_RELEASING_ALL_OBJ_REFS = ErrorMessages.DEC("");
    public static String ERROR_RELEASING_BATCHED_OBJ_REFS = ErrorMessages.DEC("");
    public static String ERROR_USING_INTROSPECTION_ON = ErrorMessages.DEC("");
    public static String EXCEPTION_INVOKING_MEMBER = ErrorMessages.DEC("");
    public static String EXCEPTION_RELEASING_NATIVE_OBJ_REF = ErrorMessages.DEC("");
    public static String EXCEPTION_START_OXID_RESOLVER = ErrorMessages.DEC("");
    public static String EXPECTED_ACCEPTANCE_BUT_GOT = ErrorMessages.DEC("");
    public static String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT = ErrorMessages.DEC("");
    public static String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT_WHEN_CHANGING_CONTEXT = ErrorMessages.DEC("");
    public static String EXPECTED_BIND_BUT_GOT = ErrorMessages.DEC("");
    public static String EXPECTED_BIND_ACK_BUT_GOT = ErrorMessages.DEC("");
    public static String EXPECTED_BIND_ACK_BUT_RECEIVED_PDU = ErrorMessages.DEC("");
    public static String EXPECTED_REQUEST_BUT_GOT = ErrorMessages.DEC("");
    public static String EXPECTED_RESPONSE_BUT_GOT = ErrorMessages.DEC("");
    public static String EXPECTED_RESULT_EQUAL_TO_ONE_BUT_GOT = ErrorMessages.DEC("");
    public static String FAILED_TO_CONNECT_TO_HOST = ErrorMessages.DEC("");
    public static String FAILED_TO_GET_DRAWING_SURFACE_INFO = ErrorMessages.DEC("");
    public static String FAILED_TO_INITIALIZE_NATIVE_CODE_INVOCATION = ErrorMessages.DEC("");
    public static String FAILED_TO_INITIALIZE_NATIVE_CODE_LIBRARY = ErrorMessages.DEC("");
    public static String FAILED_TO_LOAD_NATIVE_AUTH_LIBRARY = ErrorMessages.DEC("");
    public static String FAILED_TO_RELEASE = ErrorMessages.DEC("");
    public static String FIELD_NOT_FOUND_IN_STRUCT_CLASS = ErrorMessages.DEC("");
    public static String FIND_CONNECTION_POINT_FAILED_ON = ErrorMessages.DEC("");
    public static String FORWARD_DECLARED_ALL_TYPES_DEFINED = ErrorMessages.DEC("");
    public static String GET_NONEXISTENT_PORT_FROM_STRING_BINDING = ErrorMessages.DEC("");
    public static String HOST_NAME_AND_PORT_NUMBER_MISSING = ErrorMessages.DEC("");
    public static String HOST_UNRECOGNIZED = ErrorMessages.DEC("");
    public static String ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED = ErrorMessages.DEC("");
    public static String ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED = ErrorMessages.DEC("");
    public static String ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED = ErrorMessages.DEC("");
    public static String IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED = ErrorMessages.DEC("");
    public static String IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER = ErrorMessages.DEC("");
    public static String IDISPATCH_INVOKE_ATTEMPT_ON_INVALID_MEMID = ErrorMessages.DEC("");
    public static String IDISPATCH_INVOKE_ERROR_IN_RESPONSE = ErrorMessages.DEC("");
    public static String IDISPATCH_INVOKE_FOR_AN_EVENT = ErrorMessages.DEC("");
    public static String IDISPATCH_INVOKE_GOT_ATTEMPT_TO_INVOKE_MEMBER = ErrorMessages.DEC("");
    public static String IDISPATCH_INVOKE_MEMBER_NOT_FOUND = ErrorMessages.DEC("");
    public static String IDISPATCH_INVOKE_NO_MEMBER_WITH_ID = ErrorMessages.DEC("");
    public static String IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED = ErrorMessages.DEC("");
    public static String IF_JAVA_VER_1_4_PUT_JRE_BIN_ON_SYS_PATH = ErrorMessages.DEC("");
    public static String IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED = ErrorMessages.DEC("");
    public static String IOXID_RESOLVER_NO_DUAL_STRING_ARRAY = ErrorMessages.DEC("");
    public static String IREM_UNKNOWN_IID_NOT_SUPPORTED = ErrorMessages.DEC("");
    public static String IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID = ErrorMessages.DEC("");
    public static String IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID = ErrorMessages.DEC("");
    public static String ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED = ErrorMessages.DEC("");
    public static String ITYPE_INFO_METHOD_NOT_IMPLEMENTED = ErrorMessages.DEC("");
    public static String INCOMPATIBLE_VERSIONS_FOR_DISPATCH = ErrorMessages.DEC("");
    public static String INITIALIZE_FAILED = ErrorMessages.DEC("");
    public static String INITIALIZING_AUTH_EXCEPTION = ErrorMessages.DEC("");
    public static String INSTANCIATE_CLASS_IN_UNREGISTERED_JVM = ErrorMessages.DEC("");
    public static String INTERFACE_DESC_EXCEPTION = ErrorMessages.DEC("");

    // Read elsewhere but held by no class: added blank, like their neighbours.
    public static String INTERNAL_VERSION = ErrorMessages.DEC("");
    public static String IS = ErrorMessages.DEC("");
    public static String NO_PPCP_IN_RESPONSE = ErrorMessages.DEC("");
    public static String NO_PPCP_IN_RESPONSE_TO_ENUM_CONNECTION_POINTS = ErrorMessages.DEC("");
    public static String NO_QI_RESULT = ErrorMessages.DEC("");
    public static String NO_QI_RESULTS_IN_RESPONSE = ErrorMessages.DEC("");
}
