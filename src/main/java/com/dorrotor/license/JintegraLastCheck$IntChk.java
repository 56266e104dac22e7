package com.dorrotor.license;

/**
 * The last check, run on its own thread: the payload is the time, in
 * milliseconds, at which the license ends.
 */
class JintegraLastCheck$IntChk implements Runnable, LicenseCommand {
    protected Object caller = null;
    protected String payload = "";

    protected JintegraLastCheck$IntChk(Object caller) {
        this.caller = caller;
    }

    public void run() {
        try {
            if(System.currentTimeMillis() > Long.parseLong(payload)) {
                System.exit(0);
            }
        }
        catch(NumberFormatException e) {
            JintegraHelpers.logFailure(e);
            System.exit(0);
        }
    }
}
