/*
 * Template for the home tab fragments. onAttach keeps the host as a QReaderBaseActivity, and
 * onCreateView inflates the subclass's layout and runs its four setup steps in a fixed order
 * before returning the view. A subclass can therefore rely on init having found its views before
 * initData, the listeners and the data loading run.
 */
package com.welrofen.jjread.hreader.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrofen.jjread.hreader.utils.HReaderResUtils;

import java.util.List;

/**
 * 首页各栏目的基类：onCreateView中依次调用init、initData、addListener、getData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected QReaderBaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other kind of activity.
        mActivity = (QReaderBaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setView(), container, false);
        init(view);
        initData(savedInstanceState);
        addListener();
        getData();
        return view;
    }

    protected abstract int setView();

    protected abstract void init(View view);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void addListener();

    protected abstract void getData();

    /**
     * An empty default, so a subclass overrides it only when it registers itself as a click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }

    protected int fLayoutId(String name) {
        return HReaderResUtils.getIdByName(getActivity(), "layout", name);
    }

    /**
     * 是否安装了QQ客户端
     */
    protected boolean isQQClientAvailable(Context context) {
        // Scans every installed package and returns true at the first one matching either of the
        // two package names.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : infos) {
            if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.tim".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
