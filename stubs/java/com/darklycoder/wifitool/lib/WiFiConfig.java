// Stand-in for the wifitool library's WiFiConfig (com.darklycoder.wifitool), which no registry
// serves: the settings WiFiModule runs its scans and joins with, built as the callers build it.
package com.darklycoder.wifitool.lib;

public class WiFiConfig {
    private final long timeOut;

    private WiFiConfig(Builder builder) {
        timeOut = builder.timeOut;
    }

    /** How long, in milliseconds, a scan or join may take. */
    public long getTimeOut() {
        return timeOut;
    }

    public static class Builder {
        private long timeOut = 10000;

        public Builder setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public WiFiConfig build() {
            return new WiFiConfig(this);
        }
    }
}
