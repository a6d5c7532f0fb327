/*
 * Base for the user-center fragments. onCreateView inflates the layout id from getLayoutRes
 * without attaching it, passes the view to initViews and returns it. onDestroyView calls onRelease
 * after the superclass, so subclasses free what initViews set up. loadImage loads a URL into an
 * ImageView through Glide, tied to this fragment.
 */
package com.mj.tv.appstore.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Inflates getLayoutRes() and hands the view to initViews; onRelease runs when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach and never cleared here, so subclasses can use it from initViews onward.
     */
    protected Activity mActivity;

    protected abstract int getLayoutRes();

    protected abstract void initViews(View view);

    protected abstract void onRelease();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onRelease();
    }

    protected void loadImage(ImageView imageView, String url) {
        // Glide.with(this) ties the request to this fragment's lifecycle, so loads pause and stop
        // with the fragment.
        Glide.with(this).load(url).into(imageView);
    }
}
