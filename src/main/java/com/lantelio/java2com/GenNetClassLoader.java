package com.lantelio.java2com;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the classes to analyze, from the class path or from the extra
 * directories and jar files named in the settings file.
 */
class GenNetClassLoader
{
   // Print the status messages on the console too
   static boolean verbose = false;

   private static ClassLoader loader = null;

   /**
    *  Creates the loader used for every class to analyze over the given
    *  directories and jar files.
    */
   static ClassLoader createClassLoader(String[] paths) throws MalformedURLException
   {
      URL[] urls = new URL[paths.length];
      for (int i = 0; i < paths.length; i++)
      {
         urls[i] = new File(paths[i]).toURI().toURL();
      }
      ClassLoader parent = ContextLoader.getContextClassLoader();
      if (parent == null)
      {
         parent = GenNetClassLoader.class.getClassLoader();
      }
      loader = new URLClassLoader(urls, parent);
      ContextLoader.setContextClassLoader(loader);
      return loader;
   }

   /**
    *  Returns the class of the given name, loaded without initializing it.
    */
   static Class getClassForName(String className) throws ClassNotFoundException
   {
      ClassLoader l = loader;
      if (l == null)
      {
         l = ContextLoader.getContextClassLoader();
      }
      if (l == null)
      {
         l = GenNetClassLoader.class.getClassLoader();
      }
      return Class.forName(className.trim(), false, l);
   }
}
