/*
 * Builds a COM type library description and wrapper sources for a set of Java classes. main either
 * opens a dialog (no arguments, or one matching keyword) or reads a settings file through
 * readSettings and passes what it found to writeTypeLibrary. writeTypeLibrary calls
 * analyzeClasses, which loads the requested classes, queues them through WrapperGenerator and
 * drains the public static queue classesToAnalyze, keeping each result in classesAnalyzed. The
 * wrappers are then sorted by class name and written into an IDL file and a second output file,
 * and then each wrapper generates its own output. The steps share static state such as
 * typelibUuid, structClasses and the class loader, so readSettings must run before
 * writeTypeLibrary.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;
import com.lantelio.jintegra.Version;

import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Main
{
   // Usage message
   private final static String usageMessage = Messages.translate( Messages.MAIN_HELP_MESSAGE, Version.getVersion() );
   /**
    * Classes still waiting to be analyzed; analyzeClasses replaces it with an empty Vector on each
    * call and takes from the front until it is empty, so any class added while the loop runs is
    * processed too.
    */
   public static Vector classesToAnalyze;
   /**
    * Maps each analyzed Class to its WrapperGenerator; analyzeClasses replaces it on every call,
    * and writeTypeLibrary reassigns it from that call's return value.
    */
   public static Hashtable classesAnalyzed;
   /**
    * Starts as the string form of a new Uuid; readSettings overwrites it with the UUID from the
    * settings file, and the IDL header and writeFields use it.
    */
   public static String typelibUuid = new Uuid() + "";


   /**
    * Classes named in a system property, filled once by the static block below; writeTypeLibrary
    * skips their headers, IDL and IID lines and calls writeFields for them instead.
    */
   public static Vector structClasses = new Vector();
   /**
    * True when the system property with the decoded name is set, whatever its value; it makes
    * writeTypeLibrary call saveNameMappings on every wrapper.
    */
   public static boolean mapAll = System.getProperty(decode("")) != null;
   static
   {
      // Splits the property value on ';' and loads each name through GenNetClassLoader; a name
      // that fails to load is printed to stderr and skipped, and any other exception is ignored.
      // For "a.B;c.D", a.B is loaded first, then the remainder "c.D" has no ';', so it is loaded
      // as the last name and the loop breaks.
      try
      {
         String s = System.getProperty(decode(""));
         if (s != null)
         {
            int i = s.indexOf(';');
            boolean more = true;
            while (more)
            {
               // With no ';' left, the whole remainder is the final class name.
               if (i == -1)
               {
                  try
                  {
                     structClasses.addElement(GenNetClassLoader.getClassForName(s));
                  }
                  catch (ClassNotFoundException x) { System.err.println(x); }
                  break;
               }
               more = false;
               String className = s.substring(0, i);
               try
               {
                  structClasses.addElement(GenNetClassLoader.getClassForName(className));
               }
               catch (ClassNotFoundException x) { System.err.println(x); }
               // Drops the consumed name and its separator before searching for the next ';'.
               s = s.substring(i+1);
               i = s.indexOf(';');
               more = true;
            }
         }
      }
      catch (Exception e) {}
   }
   
   /**
    * The argument count selects the mode: none opens MainDialog, more than one prints the usage
    * text, and a single argument is either the classic-mode keyword or a settings file path.
    */
   public static void main( String args[] ) throws ClassNotFoundException, IOException
   {
      if (args.length == 0) 
      {
         MainDialog.main(args);
         return;
      }
      else if ( args.length != 1 ) // Display the usage message if incorrect number of args.
      {
         System.out.println( usageMessage );
         return;
      }
      else if (args[0].equals(decode("")))  // launch the classic mode
      {
         ClassicMainDialog.main(args);
         return;
      }
      else
      {
         try
         {
            // Create a java.io.File object for the settings file.
            File javaxmlFile = new File( args[0] );
            // Check that it exists. If not, print a message and exit.
            if ( !javaxmlFile.exists() )
            {
               System.err.println ( Messages.SETTINGS_FILE_NOT_EXIST );
               System.exit( 0 );
            }
            // A null mapping means the file was not a settings file or named no classes, and the
            // message, if any, has already been printed.
            NameMapping nameMapping = readSettings( javaxmlFile );
            if (nameMapping == null)
            {
               return;
            }
            // The output directory and type library name both come from attributes of the
            // settings' method element, and the class element's text is the jar path or class list
            // that analyzeClasses expects; concatenating "" turns a missing attribute into the
            // text null rather than a null reference.
            writeTypeLibrary( nameMapping.methodElement.attributes.get(decode(""))+"", nameMapping.classElement.text, nameMapping.methodElement.attributes.get(decode(""))+"", null, nameMapping.classNameMap);

         }
         catch (Exception e)
         {
            // Any failure is printed with its stack trace, and the program still reaches the exit
            // below.
            System.out.println(e);
            e.printStackTrace();
         }
         // Exits in both the success and failure cases, which also ends any threads the run
         // started.
         System.exit(0);
      }
   }

   /**
    *  Reads a settings file into its name mapping, and takes from it the
    *  type library's UUID, the extra class path and the classes' UUIDs;
    *  null when the file is no settings file or names no classes.
    */
   static NameMapping readSettings(File javaxmlFile) throws IOException
   {
      String javaxmlFileName = javaxmlFile.getPath();
      FileInputStream javaxmlIn = new FileInputStream( javaxmlFile );

      NameMapping nameMapping;
      // Only files whose lowercased name ends with the decoded suffix are parsed; for any other
      // file the stream is closed and null is returned, and main then stops without a message.
      if (javaxmlFileName.toLowerCase().endsWith(decode("")))
      {
         // Read in the settings file as XmlElements
         PushbackReader r = new PushbackReader(new InputStreamReader( javaxmlIn ), 2);
         XmlElement xmlMap = new XmlElement(r);
         r.close();
         nameMapping = new NameMapping(xmlMap);
         // An empty class list is reported in the same way as a missing or corrupted file.
         if (nameMapping.classElement.text.length() == 0)
         {
            System.err.println ( Messages.SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED );
            return null;
         }
      }
      else
      {
         javaxmlIn.close();
         return null;
      }

      // Overwrites the static UUID so that the IDL header written later uses the value stored in
      // the settings.
      typelibUuid = nameMapping.methodElement.attributes.get(decode("")) + "";
      if (nameMapping.extraElement != null)
      {
         Vector classPath = new Vector();
         // Each token of the extra element's text becomes one class path entry for the class
         // loader that is created below.
         StringTokenizer classPathTokenizer = new StringTokenizer(nameMapping.extraElement.text, "");
         boolean done = false;
         while (!done)
         {
            if (!classPathTokenizer.hasMoreTokens())
            {
               done = true;
            }
            else
            {
               classPath.add(classPathTokenizer.nextToken());
            }
         }
         // Runs before writeTypeLibrary loads any class, because main calls readSettings first.
         GenNetClassLoader.createClassLoader((String[])(classPath.toArray(new String[0])));
      }

      // Hands the UUIDs stored in the settings to WrapperGenerator before any wrapper is built.
      WrapperGenerator.setUuidCache(nameMapping.uuidMap);
      return nameMapping;
   }

   /**
    * 	Analyze the given Jar file or list of classes.
    * 	Return a collection of WrapperGenerator objects.
    */
   static Hashtable analyzeClasses(
         String jarFile,
         TextField statusField,
         String typeLibName,
         Hashtable classNameMap)
      throws ClassNotFoundException, IOException
   {
      // Overrides are installed before any class is queued, so every wrapper built in this run can
      // see them.
      WrapperGenerator.setNameOverrides(classNameMap);
      classesToAnalyze    = new Vector(); // Contains all classes to analyze and generate
      classesAnalyzed     = new Hashtable(); // Contains all classes that have been analyzed
      // The input string takes one of three forms: blank means the files in the directory, a name
      // ending in the decoded archive suffix is opened as a zip, and anything else is a delimited
      // list of class names.
      if (jarFile.trim().equals(""))  // analyze the files in the current directory
      {
         final String filelist[] = new File("").list();
         if (filelist != null)
         {
            for (int filelistPos = 0; filelistPos < filelist.length; filelistPos++)
            {
               if (filelist[filelistPos].endsWith(decode("")))
               {
                  // The class name is the file name minus the suffix; a 12-character file name
                  // with a 6-character suffix keeps its first 6 characters.
                  final String classname = filelist[filelistPos].substring(0,
                        (filelist[filelistPos].length()-decode("").length()));
                  Class classToMap = GenNetClassLoader.getClassForName(classname);
                  WrapperGenerator.queueClass(classToMap);
               }
            }
         }
      }
      else if (jarFile.trim().endsWith(decode("")))
      {
         final ZipFile zipfile = new ZipFile(jarFile);
         final Enumeration elements = zipfile.entries();
         boolean done = false;
         while (!done)
         {
            if (!elements.hasMoreElements()) done = true;
            else
            {
               final ZipEntry zipEntry = (ZipEntry)(elements.nextElement());
               
               if (!zipEntry.isDirectory())
               {
                  // Zip entry paths use '/', so "com/x/Y" plus the suffix becomes "com.x.Y" once
                  // the suffix is removed.
                  final String entryName = zipEntry.getName().replace('/', '.');
                  if (entryName.endsWith(decode("")))
                  {
                     Class classToMap = GenNetClassLoader.getClassForName(entryName.substring(0, (entryName.length()-decode("").length())));
                     WrapperGenerator.queueClass(classToMap);
                  }
               }
            }
         }
         zipfile.close();
      }
      else
      {
         final StringTokenizer classesToFilter = new StringTokenizer(jarFile, decode(""));
         boolean done = false;
         while (!done)
         {
            if (!classesToFilter.hasMoreTokens()) done = true;
            else
            {
               String classname = classesToFilter.nextToken();
               Class classToMap = GenNetClassLoader.getClassForName(classname);
               WrapperGenerator.queueClass(classToMap);
            }
         }
      }
      
      // Now generate all the wrappers
      boolean done = false;
      // First in, first out: the loop takes the front element each time and ends only when a size
      // check finds the queue empty.
      while (!done)
      {
         done = classesToAnalyze.size() == 0;
         if (!done)
         {
            final Class classToMap = (Class)(classesToAnalyze.firstElement());
            classesToAnalyze.removeElementAt(0); // Remove class from queue
            
            // Update status
            if (statusField != null)
            {
               statusField.setText(Messages.translate(Messages.ANALYZING_CLASS, classToMap));
               if (GenNetClassLoader.verbose)
               {
                  System.out.println(Messages.translate(Messages.ANALYZING_CLASS, classToMap));
               }
            }
            else System.out.println(Messages.translate(Messages.ANALYZING_CLASS, classToMap));
            
            // Analyze class
            try 
            {
               // Building the WrapperGenerator performs the analysis; if a class's static
               // initializer fails, the error is reported and then rethrown, which aborts the run
               // and leaves the earlier results in classesAnalyzed.
               classesAnalyzed.put(classToMap, new WrapperGenerator(classToMap, typeLibName));
            }
            catch (ExceptionInInitializerError e)
            {
               if (statusField != null)
               {
                  statusField.setText(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e.getException()));
                  if (GenNetClassLoader.verbose)
                  {
                     System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e.getException()));
                  }
               }
               else System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e.getException()));
               
               throw e;
            }
         }
      }
      
      return classesAnalyzed;
   }
   
   
   /**
    *  Handles top level control for generating COM wrappers
    */
    static void writeTypeLibrary(String outDir,
            String jarFileName,
            String typeLibName,
            TextField statusField,
            Hashtable classNameMap)
      throws ClassNotFoundException, IOException
   {
      WrapperGenerator wg;
      // Cleared before analysis so that the warning at the end reflects only this run.
      WrapperGenerator.wrappersWillNotCompile = false; // Assume success
      
      // Create wrappers for all the classes
      classesAnalyzed = analyzeClasses(jarFileName, statusField, typeLibName, classNameMap);
      
      // Now write the output, sorted by class name
      Vector wrappers = new Vector();
      // Insertion sort by class name: each wrapper goes in front of the first existing entry with
      // a greater name, or at the end. For example, with [a.A, c.C] already sorted, b.B is not
      // less than a.A but is less than c.C, so it lands at index 1.
      addWrapper:
         for (Enumeration enumeration = classesAnalyzed.elements();
               enumeration.hasMoreElements();)
         {
            wg = (WrapperGenerator)(enumeration.nextElement());
            String className = wg.wrappedClass.getName();
            for (int i = 0, n = wrappers.size(); i < n; i++)
            {
               String className2 = ((WrapperGenerator)wrappers.elementAt(i)).wrappedClass.getName();
               if (className.compareTo(className2) < 0)
               {
                  wrappers.insertElementAt(wg, i);
                  continue addWrapper;
               }
            }
            wrappers.addElement(wg);
         }
      if (mapAll)
      {
         for (Enumeration enumeration = wrappers.elements();
               enumeration.hasMoreElements();)
         {
            wg = (WrapperGenerator)(enumeration.nextElement());
            wg.saveNameMappings();
         }
      }
      
      // Update status before creating the type library file.
      if (statusField != null)
      {
         statusField.setText(Messages.translate(Messages.CREATING_TYPE_LIB, typeLibName));
         if (GenNetClassLoader.verbose)
         {
            System.out.println(Messages.translate(Messages.CREATING_TYPE_LIB, typeLibName));
         }
      }
      else System.out.println(Messages.translate(Messages.CREATING_TYPE_LIB, typeLibName));
      
      String idlFileName = typeLibName;
      // The decoded extension is appended unless the name already ends with it.
      if (!typeLibName.endsWith(decode("")))
      {
         idlFileName += decode("");
      }
      File outIDLFile = new File(outDir, idlFileName);
      PrintStream outIDL = new PrintStream(new FileOutputStream(outIDLFile));
      outIDL.println( "" );
      outIDL.println( decode("") + typelibUuid + decode("") );
      outIDL.println( decode("") );

      String displayJarFileName = typeLibName + decode("") + jarFileName + decode(""); 
      // When the display text reaches 255 characters, enough is cut from the end of the jar name
      // to bring it to about 240, and a decoded marker is added. For example, a total of 300
      // discards 60 characters, so a 100-character jar name keeps its first 40; if the jar name is
      // not longer than the discard count, the text is left unchanged.
      if (displayJarFileName.length() >= 255)
      {
         // Shorten the displayed jar file name to keep the line short enough
         int charsToDiscard = displayJarFileName.length() - 240;
         if (jarFileName.length()-charsToDiscard > 0)
         {
            String newTypeLibAlias = jarFileName.substring(0, jarFileName.length()-charsToDiscard) + decode("");
            displayJarFileName = typeLibName + decode("") + newTypeLibAlias + decode("");
         }
      }
      outIDL.println( decode("") + displayJarFileName + decode("") );

      outIDL.println( "" );
      outIDL.println( decode("") + typeLibName + decode("") );
      outIDL.println( decode("") );
      outIDL.println( "" );

      WrapperGenerator wrapper;
      boolean done = false;

      // Every non-struct header is written before any constants or IDL bodies, so that each
      // declaration appears ahead of the bodies that use it.
      outIDL.println( decode("") );
      for (Enumeration enumeration = (wrappers.elements());
            enumeration.hasMoreElements();)
      {
         wrapper = (WrapperGenerator)(enumeration.nextElement());
         if (!structClasses.contains(wrapper.wrappedClass))
         {
            wrapper.writeHeader(outIDL);
         }
      }

      outIDL.println("");
      for (Enumeration enumeration = (wrappers.elements());
            enumeration.hasMoreElements();)
      {
         wrapper = (WrapperGenerator)(enumeration.nextElement());
         // Constants are written for every wrapper, struct classes included.
         wrapper.writeConstants(outIDL);
      }

      for (Enumeration enumeration = (wrappers.elements());
            enumeration.hasMoreElements();)
      {
         wrapper = (WrapperGenerator)(enumeration.nextElement());
         if (!structClasses.contains(wrapper.wrappedClass))
         {
            wrapper.writeIdl(outIDL);
         }
      }

      // The second output file has a fixed decoded name in outDir and is overwritten on each run.
      File outBatchFile = new File(outDir, decode(""));
      PrintStream outBatch = new PrintStream(new FileOutputStream(outBatchFile));

      // The owner tag line is written only when a tag has been set.
      if (!WrapperGenerator.ownerTag.equals(""))
      {
         outBatch.println( decode("") + WrapperGenerator.ownerTag + "" );
      }
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println("");
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );

      Enumeration enumeration = wrappers.elements();
      while (!done)
      {
         if (!enumeration.hasMoreElements()) done = true;
         else
         {
            wrapper = (WrapperGenerator)(enumeration.nextElement());
            if (!structClasses.contains(wrapper.wrappedClass))
            {
               // One line is written per non-struct class, with its name and its formatted IID.
               outBatch.println(decode("") + wrapper.wrappedClass.getName() + decode("") + WrapperGenerator.formatUuid(wrapper.getIid()) + decode(""));
            }
         }
      }

      enumeration = wrappers.elements();
      done = false;
      while (!done)
      {
         if (!enumeration.hasMoreElements()) done = true;
         else
         {
            wrapper = (WrapperGenerator)(enumeration.nextElement());
            if (structClasses.contains(wrapper.wrappedClass))
            {
               // Struct classes write into both files with the type library UUID, which is why
               // this runs before both streams are closed.
               wrapper.writeFields(outBatch, outIDL, typelibUuid);
            }
         }
      }

      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println("");
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println("");
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println("");
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println( decode("") );
      outBatch.println("");
      outIDL.println("");
      // Both files are closed and complete before any wrapper begins generating its own output.
      outBatch.close();
      outIDL.close();

      enumeration = wrappers.elements();
      done = false;
      while (!done)
      {
         if (!enumeration.hasMoreElements()) done = true;
         else
         {
            wrapper = (WrapperGenerator)(enumeration.nextElement());
            
            // Each wrapper writes its generated files into outDir and reports progress through the
            // status field.
            wrapper.generate(statusField, outDir);

         }
      }
      
      String msg = typeLibName + decode("");

      // Set during this run by WrapperGenerator when a wrapper is expected not to compile; it adds
      // the warning text to the final message.
      if (WrapperGenerator.wrappersWillNotCompile)
      {
         msg += decode("");
         msg += Messages.THERE_WERE_WARNINGS;
         
      }
      if (statusField != null)
      {
         statusField.setText(msg);
         if (GenNetClassLoader.verbose)
         {
            System.out.println(msg);
         }
      }
      else System.out.println(msg);
         
   }

   // Decodes an encoded string literal
   private static String decode(String s)
   {
      // Encoding and decoding are the same operation, because applying XOR with the same key twice
      // restores each character; the result always has the input's length.
      char[] chars = s.toCharArray();
      int length = chars.length;
      for (int i = 0; i < length; i++)
      {
         int key;
         // The key repeats every five characters in the order 54, 76, 62, 118, 109; for example,
         // index 7 gives 7 % 5 = 2 and uses key 62.
         switch (i % 5)
         {
            case 0:
               key = 54;
               break;
            case 1:
               key = 76;
               break;
            case 2:
               key = 62;
               break;
            case 3:
               key = 118;
               break;
            default:
               key = 109;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }
}
