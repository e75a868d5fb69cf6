package com.sysarex.app.net.http.client.multipart.content;

import com.sysarex.app.net.http.client.multipart.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Multipart MIME file content.
 */
public interface ContentBody extends ContentDescriptor {
  
    /**
     * 设置消息和状态变量callBackHandler
     **/
    public void setCallBackInfo(MultipartEntity.CallBackInfo callBackInfo );
    /**
     * Return the body's file name as specified in the Content-Disposition
     * header or <code>null</code>
     * @return file name of the content body, may be <code>null</code>
     */
    String getFilename();

    /** 
     *  Writes the entire content to the given output stream. 
     * 
     * @param out the output stream to write this entity to
     * @throws IOException if an I/O error occurs 
     */ 
    void writeTo(OutputStream out) throws IOException;
}
