/*
 * Base for the app's fragments: onCreateView only inflates the layout, leaving the fragment
 * manager to attach it, and the subclass's setup waits for onActivityCreated, which stores the
 * activity reference for subclasses.
 */
package com.star.shining.editable.cool.ledflashlight.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() and, once that view stands in the activity's hierarchy, calls initData
 * and then initView, so views can be looked up through the activity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The order is fixed, so fields set in initData are already in place when initView runs.
        initData();
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
