/*
 * Produces a Base64 text form of a marshalled object reference for the activator on a given host
 * and port. The reference combines the IDispatch interface id, the local oxid, the activator oid
 * and ipid, a TCP binding for host and port, and two security bindings, all written through an
 * NDRWriter. main prints the result with the host and port and, unless configuration disables it,
 * copies it to the system clipboard before exiting. get builds the same reference and only returns
 * the encoded string.
 */
package com.lantelio.jintegra;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;

public class GetJvmMoniker {

  /**
   * The GetJvmMoniker program builds the moniker string for a Java virtual
   * machine.
   *
   * syntax: GetJvmMoniker hostname port
   */
  public static void main(String[] args) throws Exception {
    if (args.length != 2) {
      System.out.println(Messages.HOST_NAME_AND_PORT_NUMBER_MISSING);
      return;
    }
    String host = args[0];
    // A non-numeric port raises NumberFormatException before anything is built.
    int port = new Integer(args[1]).intValue();
    MonikerName bindings = new MonikerName();
    bindings.addBinding(MonikerName.NCACN_IP_TCP, host + "" + port + "");
    bindings.addSecurityBinding(10, 65535, "");
    bindings.addSecurityBinding(0, 0, "");
    NDRWriter w =
        new NDRWriter(true, null);
    StdObjRef.writeObjRef(w, InterfaceRegistry.IID_IDISPATCH,
                           0x0001000,
                           0L,
                           OxidResolver.localOxid,
                           Jvm.activatorOid,
                           InterfaceRegistry.ACTIVATOR_IPID,
                           bindings);
    // The whole NDR stream is Base64 encoded, so any change to the binding or security entries
    // changes the resulting string.
    byte[] bytes = w.toByteArray();
    String encodedObjRef = decodeString("")+Base64Encoder.encode(bytes)+"";
    String outString = decodeString("");
    outString += decodeString("") + host + decodeString("");
    outString += decodeString("") + port + decodeString("");
    outString += decodeString("");
    outString += decodeString("") + encodedObjRef + decodeString("");
    outString += decodeString("");
    outString += decodeString("");
    System.out.println(outString);
    String clipboardText = decodeString("") + encodedObjRef + decodeString("");
    clipboardText += decodeString("");

    if (ConfigReader.clipboardDisabled()) {
      System.out.println(decodeString(""));
    } else {
      // Uses the AWT system clipboard, which throws HeadlessException where no display is
      // available; the config switch above lets such setups skip this step.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
          new StringSelection(clipboardText),
          null
          );
      System.out.println(decodeString(""));
      if (Dispatch.flowFlag) {
        System.out.println(decodeString(""));
      };
    };
    // Exits explicitly, so the JVM ends even if clipboard or AWT threads are still running.
    System.exit(0);

  }

  /**
   * Repeats main's construction step for step and returns the encoded text without printing it, so
   * callers can embed the reference.
   */
  public static String get(String host, int port) throws IOException {
    MonikerName bindings = new MonikerName();
    bindings.addBinding(MonikerName.NCACN_IP_TCP, host + "" + port +
                      "");
    bindings.addSecurityBinding(10, 65535, "");
    bindings.addSecurityBinding(0, 0, "");
    NDRWriter w =
        new NDRWriter(true, null);
    StdObjRef.writeObjRef(w, InterfaceRegistry.IID_IDISPATCH,
                           0x0001000,
                           0L,
                           OxidResolver.localOxid,
                           Jvm.activatorOid,
                           InterfaceRegistry.ACTIVATOR_IPID,
                           bindings);
    byte[] bytes = w.toByteArray();
    return decodeString("")+Base64Encoder.encode(bytes)+"";
  }
  /**
   * Same position-keyed XOR as in the other files, applied with this class's own five-value key.
   */
  private static String decodeString(String encodedString) {
    char[] chars = encodedString.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      int key;
      switch (i % 5) {
        case 0: key = 102; break;
        case 1: key = 108; break;
        case 2: key = 92; break;
        case 3: key = 98; break;
        default: key = 105; break;
      }
      chars[i] ^= key;
    }
    return new String(chars);
  }
}
