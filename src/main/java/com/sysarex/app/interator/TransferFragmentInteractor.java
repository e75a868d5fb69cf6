/*
 * Declares paged loading of transfer projects by page index, size and type.
 */
package com.sysarex.app.interator;

import android.content.Context;

public interface TransferFragmentInteractor {
    public void getTransferProjects(Context mContext, int pageIndex, int pageSize, String pageType , int requestCode);
}
