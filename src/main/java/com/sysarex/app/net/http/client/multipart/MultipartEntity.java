package com.sysarex.app.net.http.client.multipart;

import com.sysarex.app.net.http.callback.RequestCallBackHandler;

/**
 * Multipart request body; its parts report their writing progress through CallBackInfo.
 */
public class MultipartEntity {

    /**
     * Progress of writing a multipart body: totalLength bytes in all, pos written so far,
     * reported to callBackHandler.
     */
    public static class CallBackInfo {
        public RequestCallBackHandler callBackHandler = null;
        public long totalLength = 0;
        public long pos = 0;

        /**
         * Reports the progress; false when the handler asks to stop.
         */
        public boolean doCallBack(boolean forceUpdateUI) {
            if (callBackHandler != null) {
                return callBackHandler.updateProgress(totalLength, pos, forceUpdateUI);
            }
            return true;
        }
    }
}
