/*
 * Holds user-facing message texts as public static String fields and formats them through the
 * translate overloads with MessageFormat. Each field is set from decodeString when the class
 * loads. After those initializers run, the static block asks Manager for a Translate
 * implementation, using two classes it loads by name. When one is returned, it walks the class's
 * own fields by reflection and replaces each String value with translator.textOf(fieldName,
 * currentValue).
 */
package com.lantelio.java2com;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

class Messages
{
  /**
   * The fields are not final, which the static block needs because Field.set cannot assign a
   * static final field. They are declared above the static block, and Java runs static
   * initializers top to bottom, so each already holds its decoded text when the block reads it.
   */
  public static String PRODUCT_VERSION = decodeString("");

  public static String ABOUT = decodeString("");

  public static String ABOUT_COPYRIGHT_1 = decodeString("");
  public static String ABOUT_COPYRIGHT_2 = decodeString("");

  public static String ABOUT_DIALOG_TITLE = decodeString("");

  public static String ABOUT_PRODUCT_NAME = decodeString("");

  public static String ABOUT_TOOL_NAME = decodeString("");

  public static String ADD = decodeString("");

  public static String ADD_CLASS_NAME_MAP = decodeString("");

  public static String ADD_MEMBER_NAME_MAP = decodeString("");

  public static String ADDING_TYPE = decodeString("");

  public static String ANALYZING_CLASS = decodeString("");

  public static String AUTO_SAVE_SETTINGS_ON_EXIT = decodeString("");

  public static String CANCEL = decodeString("");

  public static String CANNOT_FIND_WRAPPER_FOR = decodeString("");

  public static String CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE = decodeString("");

  public static String CHAR_EXPECTED = decodeString("");

  public static String CLASS_DIALOG_TITLE = decodeString("");

  public static String CLOSE = decodeString("");

  public static String CLOSE_TAG_NAME_NOT_MATCHED = decodeString("");

  public static String COM_NAME = decodeString("");

  public static String COMPANY = decodeString("");

  public static String CONTACT_EMAIL = decodeString("");

  public static String CREATING_TYPE_LIB = decodeString("");

  public static String CREATING_WRAPPER_FOR = decodeString("");

  public static String DUMP_ANALYSIS = decodeString("");

  public static String EXISTING_CLASSES_INTERFACES = decodeString("");

  public static String EXISTING_NAME_CHANGES = decodeString("");

  public static String GENERATE = decodeString("");

  public static String GENERATED_WRAPPERS_WILL_NOT_COMPILE = decodeString("");

  public static String INTERNAL_ERROR_TRANSLATING = decodeString("");

  public static String JAVA_CLASS_INTERFACE = decodeString("");

  public static String JAVA_CLASSES_AND_INTERFACES = decodeString("");

  public static String LICENSE_CODE = decodeString("");

  public static String LICENSE_INFORMATION = decodeString("");

  public static String LOAD = decodeString("");

  public static String LOAD_LICENSE_DIALOG_TITLE = decodeString("");

  public static String LOAD_SETTINGS = decodeString("");

  public static String LOAD_SETTINGS_DIALOG_TITLE = decodeString("");

  public static String MAIN_DIALOG_TITLE = decodeString("");

  public static String MAIN_HELP_MESSAGE = decodeString("");

  public static String MEMBER = decodeString("");

  public static String METHOD_DECL_NOT_CONFIRMED_TO_EVENT_STANDARD = decodeString("");

  public static String METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC = decodeString("");

  public static String NAME_EXPECTED = decodeString("");

  public static String NAME_OF_GENERATED_IDL_FILE = decodeString("");

  public static String NAMES = decodeString("");

  public static String NAMES_DIALOG_TITLE = decodeString("");

  public static String NEW_NAME = decodeString("");

  public static String OK = decodeString("");

  public static String OUTPUT_DIRECTORY = decodeString("");

  public static String OUTPUT_DIRECTORY_DIALOG_TITLE = decodeString("");

  public static String REMOVE = decodeString("");

  public static String REMOVE_SELECTED = decodeString("");

  public static String SAVE = decodeString("");

  public static String SAVE_LICENSE_DIALOG_TITLE = decodeString("");

  public static String SAVE_SETTINGS = decodeString("");

  public static String SAVE_SETTINGS_DIALOG_TITLE = decodeString("");

  public static String SETTINGS_FILE_NOT_EXIST = decodeString("");

  public static String SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED = decodeString("");

  public static String SETTINGS_LOADED_FROM = decodeString("");

  public static String SETTINGS_SAVED_TO = decodeString("");

  public static String THERE_WERE_WARNINGS = decodeString("");

  public static String TYPE_LIBRARY_NAME_NOT_SPECIFIED = decodeString("");

  public static String TYPE_LIBRARY_NAME_NO_WHITESPACE = decodeString("");

  public static String UNEXPECTED_EXCEPTION = decodeString("");

  public static String UNEXPECTED_EXCEPTION_TEXT = decodeString("");

  public static String UNKNOWN_TH = decodeString("");

  public static String WAS_GENERATED_BY_COM2JAVA = decodeString("");

  public static String YES = decodeString("");

  /**
   * Null when Manager returned no implementation, in which case every field keeps its decoded
   * text.
   */
  private static Translate translator;

  /**
   * id is used directly as the MessageFormat pattern, not looked up anywhere, and param1 fills
   * {0}.
   */
  public static String translate(String id, Object param1)
  {
    return MessageFormat.format(id, param1);
  }

  public static String translate(String id, boolean param1)
  {
    return MessageFormat.format(id, new Boolean(param1));
  }

  public static String translate(String id, int param1)
  {
    return MessageFormat.format(id, new Integer(param1));
  }

  /**
   * Both ints are boxed and formatted as locale-aware numbers, so "{0} of {1}" with 1234 and 5
   * gives "1,234 of 5" in an English locale.
   */
  public static String translate(String id, int param1, int param2)
  {
    return MessageFormat.format(id, new Integer(param1), new Integer(param2));
  }

  public static String translate(String id, Object param1, Object param2)
  {
    return MessageFormat.format(id, param1, param2);
  }

  public static String translate(String id, Object[] param1)
  {
    // The array's elements fill {0}, {1} and so on, whereas the single Object overload fills only
    // {0}, even for an array held in an Object-typed variable.
    return MessageFormat.format(id, param1);
  }

  /**
   * These cache the two classes loaded by name; each conditional in the static block loads its
   * class only while the field is still null.
   */
  static Class translateClass;
  static Class managerClass;

  // If a translator is registered, every String field is replaced by its translated text.
  static {
    translator = (Translate)Manager.get((translateClass != null) ? translateClass : (translateClass = Messages.loadClass(decodeString(""))), (managerClass != null) ? managerClass : (managerClass = Messages.loadClass(decodeString(""))));

    if (translator != null)
      try {
        // The returned fields include translator and the two Class fields; the instanceof test
        // skips them, and also skips any String field whose value is null.
        Field[] fields = Messages.class.getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
          String name = fields[i].getName();
          Object value = fields[i].get(null);
          if (value instanceof String) {
            // Whatever textOf returns for the field's name and current text, null included,
            // becomes the field's new value.
            fields[i].set(null, translator.textOf(name, (String)value));
          }
        }
      }
      catch (Exception e) {
        // Any failure from reflection or textOf aborts class initialization, so the first use of
        // Messages throws ExceptionInInitializerError.
        throw new RuntimeException(INTERNAL_ERROR_TRANSLATING + e);
      }
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message. This
   * lets the static block call it inline, and a missing class then stops initialization.
   */
  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // XOR with a repeating five-value key
  private static String decodeString(String ss) {
    char[] ach = ss.toCharArray();
    int k = ach.length;
    for (int i = 0; i < k; ++i) {
      // Index i uses key entry i % 5, so index 7 uses the third entry. Length is kept, and running
      // the method on its own output restores the input.
      int m = i % 5;
      ach[i] = (char)(ach[i] ^ (
              (m == 0) ? '|' :
                      (m == 1) ? '\'' :
                              (m == 2) ? 'B' :
                                      (m == 3) ? '\b' : 'I'));
    }
    return new String(ach);
  }
}
