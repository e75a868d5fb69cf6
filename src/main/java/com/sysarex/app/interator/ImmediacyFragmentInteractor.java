/*
 * Declares paged loading of immediacy projects by page index, size and type.
 */
package com.sysarex.app.interator;

import android.content.Context;

public interface ImmediacyFragmentInteractor {
    public void getImmediacyProjects(Context mContext, int pageIndex, int pageSize, String pageType, int requestCode);
}
