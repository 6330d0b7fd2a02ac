// Stand-in for the one-click phone login SDK (not served): its logging switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public boolean isLoggerEnable() {
        return loggerEnable;
    }

    public void setLoggerEnable(boolean loggerEnable) {
        this.loggerEnable = loggerEnable;
    }
}
