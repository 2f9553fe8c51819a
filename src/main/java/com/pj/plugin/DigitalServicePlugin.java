/*
 * Contract for uploading files with progress reported to an UploadObserver, and for building a URL
 * for an ordered unit.
 */
package com.pj.plugin;

import com.pj.bean.Order;
import com.pj.bean.Unit;

import java.io.InputStream;

public interface DigitalServicePlugin extends Plugin {

    void upload(String filepath, InputStream in, long length, UploadObserver observer);
    
    String getUrl(Unit u, Order order, int index);
    
}
