package com.dorrotor.license;

/**
 * The lines of one product snippet of a license file.
 */
class ProdSnippetInfo {
    protected JintegraLicenseTool tool = null;
    protected String headerLine = "";
    protected String secondLine = "";
    protected String thirdLine = "";
    protected String fourthLine = "";
    protected String endLine = "";
    // set once the snippet has been written
    protected boolean written = false;

    protected ProdSnippetInfo(JintegraLicenseTool tool) {
        this.tool = tool;
    }
}
