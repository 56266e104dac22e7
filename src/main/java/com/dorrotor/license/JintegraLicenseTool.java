package com.dorrotor.license;

public class JintegraLicenseTool implements com.dorrotor.license.LicenseCommand
{    
    private void printLicenseInfo( com.dorrotor.license.JintegraProductSpecificLicenseImpl product )
    {     
        System.err.println(xorDecode("") + product.vendor);
        System.err.println(xorDecode("") + product.licenseData.countText);
        System.err.println(xorDecode("") + com.lantelio.jintegra.Version.getVersion());
        System.err.println(xorDecode("") + product.product);
        System.err.println(xorDecode("") + product.version);
        System.err.println(xorDecode("") + product.licenseData.type);
   
        if (product.licenseData.type.equals(xorDecode(""))) {
            System.err.println(xorDecode("") + product.level + xorDecode(""));
            if (isOlderThanDays(product.licenseData.dateMillis, product.level)) {
                System.err.println(xorDecode(""));
            }
        }

        java.util.Date expDate = new java.util.Date(java.lang.Long.parseLong(product.licenseData.dateMillis));
        java.text.DateFormat dateFormatter = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
        System.err.println(xorDecode("") + dateFormatter.format(expDate));
     }

    private void printVersion()
    {
        System.err.println(xorDecode("") + com.lantelio.jintegra.Version.getVersion() + xorDecode("") );
    }

    //checks if the given time expressed in milliseconds is older than the time supplied
    //in days
    //
    private boolean isOlderThanDays(String compareCode, int numDays)
    {
        try
        {
            java.util.Date compareDate = new java.util.Date(java.lang.Long.parseLong(compareCode));
            java.util.Date now = new java.util.Date();
            long seconds = (now.getTime() - compareDate.getTime()) / 1000;

            if (seconds > ((long)numDays * 24 * 60 * 60))
                return true;
        }
        catch (java.lang.NumberFormatException e)
        {
            //a time stamp that cannot be parsed counts as expired
            //
            return true;
        }
        return false;
    }

    public static void main(java.lang.String[] args)
    {
        try
        {
            new JintegraLicenseTool().execute( args );
        }
        catch( java.lang.Exception e )
        {
            System.err.println(xorDecode(""));
            System.err.println(xorDecode("") + e.getMessage());
            e.printStackTrace();
        }
    }

    protected static final java.lang.String textA = "";
    protected static final java.lang.String textB = "";
    protected static final java.lang.String textC = "";
    protected static final java.lang.String textD = "";
    protected static final java.lang.String textE = "";
    protected static final java.lang.String textF = "";
    protected static final java.lang.String textG = "";
    protected static final java.lang.String textH = "";
    protected static final java.lang.String textI = "";
    protected static final java.lang.String textJ = "";
    protected static final java.lang.String textK = "";
    protected static final java.lang.String textL = "";
    protected static final java.lang.String textM = "";
    protected static final java.lang.String textN = "";
    protected static final java.lang.String textO = "";
    protected static final java.lang.String textP = "";
    protected static final java.lang.String textQ = "";
    protected static final java.lang.String textR = "";
    protected static final java.lang.String textS = "";
    protected static final java.lang.String textT = "";
    protected static final java.lang.String textU = "";
    protected static final java.lang.String textV = "";
    protected static final java.lang.String textW = "";
    protected static final java.lang.String textX = "";

    protected JintegraLicenseTool()
    {
    }
    
    protected java.lang.String tempDir = java.lang.System.getProperty( xorDecode(""));

    protected void execute(java.lang.String[] args)
    {
        processArgs(args);
    }
    
    private void processArgs(java.lang.String[] args)
    {
        if( 0 == args.length )
        {
            System.err.println(xorDecode(""));
            return;
        }
        if( args[0].equals( xorDecode("")) )
        {
            //check if license data has already been installed
            //
            printVersion();

            String jarFile;
            if (args.length == 2)
            {
                jarFile = args[1];
                System.err.println(xorDecode("") + jarFile + xorDecode(""));
                if (!hasLicenseEntry( jarFile ))
                {
                    System.err.println(xorDecode("") + jarFile + "");
                    System.err.println(xorDecode(""));
                    return;
                }

            }
            else
            {
                System.err.println(xorDecode(""));
                if (!hasLicenseEntry( xorDecode("") ))
                {
                    System.err.println(xorDecode(""));
                    System.err.println(xorDecode(""));
                    return;
                }
                System.err.println(xorDecode(""));
                if (!hasLicenseEntry( xorDecode("") ))
                {
                    System.err.println(xorDecode(""));
                    System.err.println(xorDecode(""));
                    return;
                }
            }

            try
            {
                com.dorrotor.license.JintegraLicenseManager jintegraLicMan = 
                    new com.dorrotor.license.JintegraLicenseManager();
                jintegraLicMan.loadLicense();
                com.dorrotor.license.SecureVector licenses = 
                    (com.dorrotor.license.SecureVector)com.dorrotor.license.Container.getValue(xorDecode(""));
                System.err.println();
                System.err.println(xorDecode(""));
                System.err.println(xorDecode(""));
                for( int j = 0; j < licenses.size( this ); j++ )
                {
                    com.dorrotor.license.JintegraProductSpecificLicenseImpl product = 
                    (com.dorrotor.license.JintegraProductSpecificLicenseImpl) licenses.elementAt( this, j );

                    printLicenseInfo( product );
                    System.err.println(xorDecode(""));
                }
            }
            catch( java.lang.Exception e )
            {
                System.err.println(xorDecode(""));
                System.err.println(xorDecode(""));
                System.exit( 0 );
            }
        }
        else if( args[0].equals( xorDecode("")) )
        {
                System.err.println(xorDecode(""));
                System.err.println(xorDecode(""));
        }
        else if( args[0].equals( xorDecode("")) )
        {
                System.err.println(xorDecode(""));
                System.err.println(xorDecode(""));
        }
        else if( args[0].equals( xorDecode("") ))
        {
            try
            {
                printVersion();
                System.err.println(xorDecode(""));

                if( args.length == 2 )
                {
                    System.err.println(xorDecode("") + args[1] + xorDecode(""));
                    installLicense( args[1] );
                    deleteTempFile();
                    System.err.println(xorDecode(""));
                    return;
                }

                System.err.println(xorDecode(""));
                installLicense( xorDecode("") );
                System.err.println( xorDecode("") );
                installLicense( xorDecode("") );
                deleteTempFile();
                System.err.println(xorDecode(""));
            }
            catch( java.lang.Exception e )
            {
                System.err.println(xorDecode("") + e.getMessage());
                e.printStackTrace();
            }
        }
        else if( args[0].equals( xorDecode("")) )
        {
            //remove the license
            //
            try
            {
                printVersion();
                System.err.println(xorDecode(""));

                if( args.length == 2 )
                {
                    System.err.println(xorDecode("") + args[1] + xorDecode(""));
                    rebuildJarWithoutLicense( args[1] );
                    return;
                }

                System.err.println(xorDecode(""));
                rebuildJarWithoutLicense( xorDecode("") );

                System.err.println(xorDecode(""));
                rebuildJarWithoutLicense( xorDecode("") );
            }
            catch( java.lang.Exception e )
            {
                System.err.println(xorDecode("") + e.getMessage());
                e.printStackTrace();
            }
        }
        else
        {
            System.err.println(xorDecode("") + args[0]);
            System.err.println(xorDecode(""));
        }
    }


    //removes the section of the given product from the license file: every line from the
    //product's line up to and including the end of its snippet is dropped
    //
    private void removeLicense( java.lang.String productNameString ) throws java.io.FileNotFoundException, java.io.IOException
    {
        //check to make sure we were able to get the location of the license file
        //
        java.lang.String fullPrefixPath = com.dorrotor.license.JintegraHelpers.findDirectoryOf( xorDecode("") );
        if( null == fullPrefixPath )
        {
            System.err.println(xorDecode(""));
            System.err.println(xorDecode(""));
            System.exit( 0 );
        }

        //build up the product name string that we will use to compare against:
        //
        java.lang.String findMe = xorDecode("") + productNameString + "" + xorDecode("");

        java.io.File origLicenseFile = new java.io.File( fullPrefixPath + com.dorrotor.license.JintegraHelpers.fileSeparator + xorDecode("") );
        java.io.FileInputStream fis = new java.io.FileInputStream( origLicenseFile );
        java.io.BufferedInputStream bis = new java.io.BufferedInputStream( fis );
        java.io.BufferedReader br = new java.io.BufferedReader( new java.io.InputStreamReader( bis ) );

        java.io.File newLicenseFile = new java.io.File( fullPrefixPath + com.dorrotor.license.JintegraHelpers.fileSeparator + xorDecode("") );
        if( newLicenseFile.exists() )
        {
            //delete the file if it already exists:
            //
            newLicenseFile.delete();
        }
        newLicenseFile.createNewFile();

        java.io.FileOutputStream fos = new java.io.FileOutputStream( newLicenseFile );
        java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream( fos );
        java.io.BufferedWriter bw = new java.io.BufferedWriter( new java.io.OutputStreamWriter( bos ) );

        boolean first = true;
        boolean removedSomething = false;
        java.lang.String line;
        while( null != (line=br.readLine()) )
        {
            boolean lineIsTarget = line.equals( findMe );
            if( lineIsTarget )
            {
                first = false;
                removedSomething = true;
            }
            if( first )
            {
                line += "\n";
                bw.write( line, 0, line.length() );
            }
            //we have moved past the target line in the file:
            //we're looking for the end of product snippet:
            //
            else if( line.equals( xorDecode("") ) )
            {
                //then we're done:
                //
                first = true;
            }
         }

        //clean the streams up:
        //
        bw.flush();
        br.close();
        bis.close();
        fis.close();
        fos.close();
        bos.close();
        bw.close();

        //allow for some GC to occur
        //
        bis = null;
        fis = null;
        br = null;
        fos = null;
        bos = null;
        bw = null;
        java.lang.System.gc();

        //now delete the original License file:
        //
        origLicenseFile.delete();
        //place the new File with the name of the original:
        //
        newLicenseFile.renameTo( origLicenseFile );
            
        if( !removedSomething )
        {
            //the product was not found in the license file:
            //
            System.err.println(xorDecode("") + productNameString + xorDecode(""));
            System.err.println(xorDecode(""));
            java.lang.System.exit( 0 );
        }
        System.err.println(xorDecode("") + productNameString + xorDecode("") );
        return;
    }

    //reads the product specific snippets of the input file and rewrites the license file,
    //leaving out the snippets that match them
    //
    private void updateLicenseFile() throws java.io.FileNotFoundException, java.io.IOException
    {
        java.lang.String fullPrefixPath = com.dorrotor.license.JintegraHelpers.findDirectoryOf( xorDecode("") );
        if( null == fullPrefixPath )
        {
            System.err.println(xorDecode(""));
            System.err.println(xorDecode(""));
            System.exit( 0 );
        }

        //read file into memory
        //
        java.util.Vector productSpecificLicenses = new java.util.Vector();
        java.lang.String productName = null;

        //open up File for reading:
        //
        java.io.File origLicenseFile = new java.io.File( fullPrefixPath + com.dorrotor.license.JintegraHelpers.fileSeparator + xorDecode("") );
        if( !origLicenseFile.exists() )
        {
            System.err.println(xorDecode(""));
            System.err.println(xorDecode(""));
            System.err.println(xorDecode(""));
            System.exit( 0 );
        }

        java.io.FileInputStream fis = new java.io.FileInputStream( origLicenseFile );
        java.io.BufferedInputStream bis = new java.io.BufferedInputStream( fis );
        java.io.BufferedReader br = new java.io.BufferedReader( new java.io.InputStreamReader( bis ) );

        //read in the data into memory:
        //
        boolean first = true;
        //the 3rd line holds the product name:
        //
        int counter = 1;
        ProdSnippetInfo info = new ProdSnippetInfo( this );
        java.lang.String line;
        while( null != (line = br.readLine()) )
        {
            if (3 == counter)
                productName = line;

            if( hasPrefix(xorDecode(""), line) ){
                info.headerLine = xorDecode("") + line;
                first = false;
            }
            if( hasPrefix(xorDecode(""), line) ){
                info.secondLine = xorDecode("") + line;
            }
            if( hasPrefix(xorDecode(""), line) ){
                info.thirdLine = xorDecode("") + line;
            }
            if( hasPrefix( xorDecode(""), line ) ){
                info.fourthLine = xorDecode("") + line;
            }
            if( line.equals(xorDecode("")) ){
               info.endLine = xorDecode("") + line;
                //store out info snippet:
                //
                productSpecificLicenses.addElement( info );
                info = new ProdSnippetInfo( this );
            }
            counter++;
        }

        if (first)
        {
            //this means that there was no valid license file with which to deal:
            //
            System.err.println(xorDecode(""));
            System.err.println(xorDecode(""));
            System.err.println(xorDecode(""));
            System.exit( 0 );
        }

        //get the directory of the original license file:
        //
        java.lang.String origFileName = com.dorrotor.license.JintegraHelpers.findDirectoryOf( xorDecode("") );
        if( null == origFileName )
        {
            System.err.println(xorDecode(""));
            System.err.println(xorDecode(""));
            System.exit( 0 );
        }

        //build up a new File name:
        //
        java.io.File lic = new java.io.File( origFileName + com.dorrotor.license.JintegraHelpers.fileSeparator + xorDecode("") );
        java.io.FileInputStream licFis = new java.io.FileInputStream( lic );
        java.io.BufferedInputStream licBis = new java.io.BufferedInputStream( licFis );
        java.io.BufferedReader licBr = new java.io.BufferedReader( new java.io.InputStreamReader( licBis ) );

        java.io.File newLicenseFile = new java.io.File( origFileName + com.dorrotor.license.JintegraHelpers.fileSeparator + xorDecode("") );
        if( newLicenseFile.exists() ){
            //delete the file if it already exists:
            //
            newLicenseFile.delete();
        }
        newLicenseFile.createNewFile();

        java.io.FileOutputStream fos = new java.io.FileOutputStream( newLicenseFile );
        java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream( fos );
        java.io.BufferedWriter bw = new java.io.BufferedWriter( new java.io.OutputStreamWriter( bos ) );

        //whether or not the current line is copied to the new license file:
        //
        boolean print = true;
        boolean removedSomething = false;

        counter = 1;

        while( null != (line = licBr.readLine()) )
        {
            if( 9 == counter )
            {
                //the 9th line must hold the product name read from the input file:
                //
                if( !line.equals( productName ) )
                {
                    //bail with a warning:
                    //
                    System.err.println(xorDecode(""));
                    System.err.println(xorDecode(""));
                    System.err.println(xorDecode(""));
                    System.err.println(xorDecode(""));
                    System.err.println(xorDecode(""));

                    //flush the file and go from here:
                    //
                    bw.flush();
                    fos.close();
                    bos.close();
                    bw.close();

                    //allow for some garbage collection
                    //
                    bw = null;
                    bos = null;
                    fos = null;
                    java.lang.System.gc();
                    newLicenseFile.delete();

                    System.exit( 0 );
                }
            }
            if( hasPrefix( xorDecode(""), line ) )
            {
                for( int i = 0; i < productSpecificLicenses.size(); i++ )
                {

                    ProdSnippetInfo realSnip = (ProdSnippetInfo) productSpecificLicenses.elementAt( i );

                    //compare this line to the first line of snippet info
                    //
                    if( realSnip.headerLine.equals( line ) )
                    {
                        //the line matches the snippet info: write the snippet lines
                        //and stop copying the original ones
                        //
                        removedSomething = true;
                        print = false;

                        realSnip.headerLine = realSnip.headerLine + "\n";
                        realSnip.secondLine = realSnip.secondLine + "\n";
                        realSnip.thirdLine = realSnip.thirdLine + "\n";
                        realSnip.fourthLine = realSnip.fourthLine + "\n";
                        realSnip.endLine = realSnip.endLine + "\n";

                        bw.write( realSnip.headerLine, 0, realSnip.headerLine.length() );
                        bw.write( realSnip.secondLine, 0, realSnip.secondLine.length() );
                        bw.write( realSnip.thirdLine, 0, realSnip.thirdLine.length() );
                        bw.write( realSnip.fourthLine, 0, realSnip.fourthLine.length() );
                        bw.write( realSnip.endLine, 0, realSnip.endLine.length() );
                        realSnip.written = true;
                    }
                }
            }
            //this line terminates the product snippet:
            //
            if( line.equals(xorDecode("")) )
            {
                //as long as nothing matched, write out the snippets not yet written:
                //
                if( !removedSomething )
                {
                    for( int j = 0; j < productSpecificLicenses.size(); j++ )
                    {
                        ProdSnippetInfo remainder = (ProdSnippetInfo) productSpecificLicenses.elementAt(j);
                        if( !remainder.written )
                        {
                            remainder.headerLine = remainder.headerLine + "\n";
                            remainder.secondLine = remainder.secondLine + "\n";
                            remainder.thirdLine = remainder.thirdLine + "\n";
                            remainder.fourthLine = remainder.fourthLine + "\n";
                            remainder.endLine = remainder.endLine + "\n";

                            bw.write( remainder.headerLine, 0, remainder.headerLine.length() );
                            bw.write( remainder.secondLine, 0, remainder.secondLine.length() );
                            bw.write( remainder.thirdLine, 0, remainder.thirdLine.length() );
                            bw.write( remainder.fourthLine, 0, remainder.fourthLine.length() );
                            bw.write( remainder.endLine, 0, remainder.endLine.length() );
                        }
                    }
               }
            }

            if( print )
            {
                line += "\n";
                bw.write( line, 0, line.length() );
            }

            //copying resumes after the end of the skipped snippet
            //
            if( !print && line.equals(xorDecode("")) )
            {
               print = true;
            }

            counter++;
        }

        //flush the file and go from here:
        //
        bw.flush();
        licBr.close();
        licBis.close();
        licFis.close();
        fos.close();
        bos.close();
        bw.close();
        br.close();
        bis.close();
        fis.close();
        licBr = null;
        licBis = null;
        licFis = null;
        br = null;
        bis = null;
        fis = null;
        fos = null;
        bos = null;
        bw = null;
        java.lang.System.gc();

        lic.delete();
        newLicenseFile.renameTo( lic );
    }



private boolean hasPrefix(String prefix, String data)
{
    if (prefix.length() > data.length())
        return false;

    if (data.substring(0, prefix.length()).equals(prefix))
        return true;

    return false;
}


    //copies the license entry of the given jar file into the temp directory
    //
    private void extractJarEntry( java.lang.String licenseJarFile ) throws java.lang.Exception
    {
        try
        {
            //get the full path to the jar file:
            //
            java.lang.String targetFilename = com.dorrotor.license.JintegraHelpers.resolveFilePath( licenseJarFile );
            if( null == targetFilename )
            {
                System.err.println(xorDecode("") + licenseJarFile + xorDecode(""));
                System.err.println(xorDecode("") + licenseJarFile + xorDecode(""));
                System.err.println(xorDecode(""));
                System.err.println(xorDecode(""));
                System.exit( 0 );
            }

            //open up the jar file and get the license entry:
            //
            java.io.File jarfile = new java.io.File( targetFilename );
            java.util.jar.JarFile jar = new java.util.jar.JarFile( jarfile );

            java.util.jar.JarEntry jarEntry = jar.getJarEntry( xorDecode("") );
            if( null == jarEntry )
            {
                System.err.println(xorDecode("") + licenseJarFile);
                System.err.println(xorDecode(""));
                System.err.println(xorDecode(""));
                System.exit( 0 );

            }

            //in this case we open the file in the temp dir
            //
            java.io.File licenseFile = new java.io.File( tempDir + com.dorrotor.license.JintegraHelpers.fileSeparator + xorDecode("") );
            java.io.FileOutputStream fos = new java.io.FileOutputStream( licenseFile );
            java.io.InputStream is = jar.getInputStream( jarEntry );

            int n = 0;
            byte util[] = new byte[1024];
            while ((n = is.read( util )) != -1)
            {
                fos.write(util, 0, n);
            }

            jar.close();
            jar = null;
            is.close();

            is = null;
            fos.flush();
            fos.close();
            fos = null;
        }
        catch (java.lang.Exception e)
        {
            throw e;
        }
    }
    
    private void deleteTempFiles()
    {
        java.lang.String toDelete;
        toDelete = com.dorrotor.license.JintegraHelpers.resolveFilePath( xorDecode("") );
        if( null != toDelete ){
            java.io.File temp = new java.io.File(toDelete);
            if( temp.exists() ){
                temp.delete();
            }
        }
        toDelete = com.dorrotor.license.JintegraHelpers.resolveFilePath( xorDecode("") );
        if( null != toDelete ){
            java.io.File temp = new java.io.File(toDelete);
            if( temp.exists() ){
                temp.delete();
            }
        }
    }

    private void deleteTempFile()
    {
        java.lang.String toDelete;
        toDelete = com.dorrotor.license.JintegraHelpers.resolveFilePath( xorDecode("") );
        if( null != toDelete ){
            java.io.File temp = new java.io.File(toDelete);
            if( temp.exists() ){
                temp.delete();
            }
        }
    }

    //this method will install the license into the jar at the specified file path:
    //-- first it checks that the jar does not already contain the license data
    //-- then it rebuilds the jar with the license entry added
    //
    private void installLicense( java.lang.String jarFile ) throws java.lang.Exception
    {
        try
        {
            //check to see if this jar file already contains the license data:
            //
            if( hasLicenseEntry( jarFile ) )
            {
                //print an error and exit
                //
                System.err.println(xorDecode("") + jarFile);
                System.err.println(xorDecode(""));
                System.exit( 0 );
            }
            //if not then rebuild the jar file with a new License entry
            //
            rebuildJarWithLicense( jarFile );
        }
        catch (java.util.zip.ZipException ze)
        {
            System.err.print(xorDecode("") + jarFile + xorDecode(""));
            System.err.println(xorDecode(""));
            throw ze;
        }
        catch (java.lang.Exception e)
        {
            throw e;
        }
    }
    
    //checks whether the given jar file contains the license entry
    //
    private boolean hasLicenseEntry( java.lang.String jarFile )
    {
        java.io.File jar = null;
        try
        {
            //get the full path to the jar file:
            //
            java.lang.String targetFilename = com.dorrotor.license.JintegraHelpers.resolveFilePath( jarFile );
            if( null == targetFilename )
            {
                System.err.println(xorDecode("") + jarFile + xorDecode(""));
                System.err.println(xorDecode("") + jarFile + xorDecode(""));
                System.exit( 0 );
            }
            //open up the jar file and look up the entry:
            //
            jar = new java.io.File( targetFilename );
            java.util.jar.JarFile jarArchive = new java.util.jar.JarFile( jar );

            java.util.jar.JarEntry jarEntry = jarArchive.getJarEntry( xorDecode("") );
            if( null != jarEntry )
            {
                return true;

            }
        }
        catch (java.lang.Exception e)
        {
            return false;
        }
        return false;
    }

    //this method will rebuild the jar file:
    //-- first it copies the license file into a new jar file
    //-- then iterates through the entries of the jar file and copies each one of them into the new jar file
    //
    private void rebuildJarWithLicense( java.lang.String jarFile )
        throws java.lang.Exception
    {
        try
        {
            java.lang.System.gc();
            //get the name of the jar file
            //
            java.lang.String targetFilename = com.dorrotor.license.JintegraHelpers.resolveFilePath( jarFile );
            if( null == targetFilename )
            {
                System.err.println(xorDecode("") + jarFile + xorDecode(""));
                System.err.println(xorDecode("") + jarFile + xorDecode("") );
                System.exit( 0 );
            }
            //open up the jar file and get the manifest and the contents:
            //
            java.io.File jar = new java.io.File( targetFilename );
            java.io.File newJarFile = new java.io.File( targetFilename + xorDecode("") );

            //now find the license file
            //
            java.lang.String licPath = com.dorrotor.license.JintegraHelpers.resolveFilePath( xorDecode("") );
            if( null == licPath )
            {
                System.err.println(xorDecode(""));
                System.err.println(xorDecode(""));
                System.exit(0);
            }
            java.io.File licenseFile = new java.io.File(licPath);
            java.util.jar.JarFile origJarFile = new java.util.jar.JarFile( jar );

            java.util.jar.Manifest mf = origJarFile.getManifest();

            //construct the new output Jar stream
            //
            java.util.jar.JarOutputStream jos = new java.util.jar.JarOutputStream(
                    new java.io.FileOutputStream( newJarFile ) );

             //copy in the license File:
             //
            byte util[] = new byte[1024];
            java.io.FileInputStream fis = new java.io.FileInputStream( licenseFile );

            jos.putNextEntry( new java.util.jar.JarEntry( xorDecode("") ) );

            int n = 0;
            while ((n = fis.read( util )) != -1)
                jos.write(util, 0, n);
            fis.close();

            java.util.Enumeration jarEntries = origJarFile.entries();
            while( jarEntries.hasMoreElements() )
            {
                //get the curent entry:
                //
                java.util.jar.JarEntry jEntry = (java.util.jar.JarEntry) jarEntries.nextElement();
                //every entry but the license entry is copied over
                //
                if( !jEntry.getName().equals( xorDecode("") ) )
                {
                    //get the data for that jar entry
                    ///
                    java.io.InputStream is = origJarFile.getInputStream( jEntry );

                    //add the same entry to the new jar
                    //
                    jos.putNextEntry( jEntry );

                    int ln = 0;
                    while( (ln = is.read( util )) != -1 )
                    {
                        //put the entry into the output file:
                        //
                        jos.write(util, 0, ln);
                    }
                }
            }
            jos.close();
            jos = null;

            origJarFile.close();
            origJarFile = null;
            jar = null;
            mf = null;
            jos = null;
            fis = null;
            jarEntries = null;
            replaceJarFile( jarFile );
        }
        catch (java.lang.Exception e)
        {
            throw e;
        }
}
    
    private void replaceJarFile( java.lang.String jarFile ) throws java.lang.Exception
    {
        try
        {
            java.lang.System.gc();
            //get the name of the jar file
            //
            java.lang.String targetFilename = com.dorrotor.license.JintegraHelpers.resolveFilePath( jarFile );
	java.lang.String tempJarFile = com.dorrotor.license.JintegraHelpers.resolveFilePath( jarFile + xorDecode("") );
            //copy the rebuilt jar file over the original jar file
            //
            java.io.FileInputStream fis = new java.io.FileInputStream( tempJarFile );
            java.io.FileOutputStream fos = new java.io.FileOutputStream( targetFilename );
            byte util[] = new byte[1024];

            int n = 0;
            while( (n = fis.read( util )) != -1 )
            {
                fos.write( util, 0, n );
            }
            fis.close();
            fis = null;
            fos.close();
            fos = null;
            java.lang.System.gc();
            java.io.File tempJar = new java.io.File( tempJarFile );
            tempJar.delete();
            tempJar = null;

        }
        catch (java.lang.Exception e)
        {
            throw e;
        }
    }

    //this method will rebuild/reassemble the .jar file
    //iterating through each entry and transferring it over to the new jar, leaving out the license entry
    //
    private void rebuildJarWithoutLicense( java.lang.String jarFile )
        throws java.lang.Exception
    {
        try
        {
            java.lang.System.gc();
            //get the name of the jar file
            //
            java.lang.String targetFilename = com.dorrotor.license.JintegraHelpers.resolveFilePath( jarFile );
            if( null == targetFilename )
            {
                System.err.println(xorDecode("") + jarFile + xorDecode(""));
                System.err.println(xorDecode("") + jarFile + xorDecode("") );
                System.exit( 0 );
            }
            //open up the jar file and get the manifest and the contents:
            //
            java.io.File jar = new java.io.File( targetFilename );
            java.util.jar.JarFile origJarFile = new java.util.jar.JarFile( jar );

            java.io.File newJarFile = new java.io.File( targetFilename + xorDecode("") );

            //extract out the manifest:
            //
            java.util.jar.Manifest mf = origJarFile.getManifest();
            //
            //rebuild the Jar file from the entries of the original:
            //
            java.util.jar.JarOutputStream jos = new java.util.jar.JarOutputStream(
                    new java.io.FileOutputStream( newJarFile ) );
            //this buffer will be used to denote the buffers read in from the jar file
            //
            byte b[] = new byte[1024];

            java.util.Enumeration jarEntries = origJarFile.entries();
            while( jarEntries.hasMoreElements() )
            {
                    //get the curent entry:
                    //
                java.util.jar.JarEntry jEntry = (java.util.jar.JarEntry) jarEntries.nextElement();
                if( !jEntry.getName().equals( xorDecode("") ) )
                {
                        //get the data for that jar entry
                        ///
                    java.io.InputStream is = origJarFile.getInputStream( jEntry );

                    //add the same entry to the new jar
                    //
                    jos.putNextEntry( jEntry );

                    int n = 0;
                    while( (n = is.read( b )) != -1 )
                    {
                        //put the entry into the output file:
                        //
                            jos.write(b, 0, n);
                    }
                }
            }
            jos.close();
            jos = null;

            origJarFile.close();
            origJarFile = null;
            jar = null;
            mf = null;
            jos = null;
            jarEntries = null;

            replaceJarFile( jarFile );
        }
        catch( java.lang.Exception e )
        {
            throw e;
        }
    }

    private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i=0; i<len; i++) {
            int k = chars[i];
            switch (i % 5) {
                case 0: k ^= 72;
                    break;
                case 1: k ^= 84;
                    break;
                case 2: k ^= 32;
                    break;
                case 3: k ^= 56;
                    break;
                default: k ^= 4;
			}
            chars[i] = (char)(k);
		}
        return new String(chars);
	}
}
