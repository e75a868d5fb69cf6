/*
 * Declares loading of new projects and images, each under a request code.
 */
package com.sysarex.app.interator;

import android.content.Context;

public interface FragmentMainInteractor {
    public void getNewProjects(Context mContext, int requestCode);
    public void getImages(Context mContext, int requestCode);
}
