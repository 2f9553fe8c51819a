/*
 * Keeps a running sum, starting at zero, of every count passed to bytesSent.
 */
package com.pj.plugin;

public class SimpleUploadObserver implements UploadObserver {
    private long bytesSent = 0;
    
    public long getBytesSentCount() {
        return bytesSent;
    }

    public void bytesSent(long count) {
        bytesSent += count;
    }
}
