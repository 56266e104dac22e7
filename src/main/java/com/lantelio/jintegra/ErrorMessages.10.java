package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

class ErrorMessages {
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
  private static String DEC(String in) {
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
