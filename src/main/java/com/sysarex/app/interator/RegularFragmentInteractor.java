/*
 * Declares paged loading of regular projects by page index, size and type.
 */
package com.sysarex.app.interator;

import android.content.Context;

public interface RegularFragmentInteractor {
    public void getRegularProjects(Context mContext, int pageIndex, int pageSize, String pageType, int requestCode);
}
