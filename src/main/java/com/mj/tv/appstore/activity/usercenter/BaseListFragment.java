package com.mj.tv.appstore.activity.usercenter;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Adds activityRef, a weak reference to the host activity, for list pages whose handlers outlive
 * a call.
 */
public abstract class BaseListFragment extends BaseFragment {
    protected WeakReference<Activity> activityRef;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityRef = new WeakReference<Activity>(getActivity());
    }
}
