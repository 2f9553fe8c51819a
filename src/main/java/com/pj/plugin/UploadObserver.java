/*
 * Receives counts of sent bytes and reports their total.
 */
package com.pj.plugin;

public interface UploadObserver {

    public long getBytesSentCount();
    
    public void bytesSent(long count);
}
