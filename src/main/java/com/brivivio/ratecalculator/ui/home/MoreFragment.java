/*
 * The More page shows a version label, a share entry and a rate entry. The share entry depends on
 * the online config: it is only set up when the config carries a non-empty share link. Missing
 * title or description fall back to app strings. Tapping share opens a dialog whose WeChat option
 * hands the stored link, title and description to ShareUtil. Tapping rate opens the app market for
 * this package.
 */
package com.brivivio.ratecalculator.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivio.ratecalculator.base.BaseFragment;
import com.brivivio.ratecalculator.listener.ShareDialogListener;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.model.Share;
import com.brivivio.ratecalculator.util.AppUtil;
import com.brivivio.ratecalculator.util.DialogUtil;
import com.brivivio.ratecalculator.util.OnlineConfig;
import com.brivivio.ratecalculator.util.ShareUtil;
import com.brivivio.violationquery.R;

import java.util.HashMap;

public final class MoreFragment extends BaseFragment {
    /**
     * These three are written only by showShare and read by shareListener.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareLink;
    // Views already looked up, keyed by id
    private HashMap<Integer, View> viewCache;


    /**
     * TextUtils.isEmpty counts null and "" alike as empty. For example, a share with title "" and
     * description null ends up with the app name and share_an_application, while its link is kept
     * as given.
     */
    private void showShare(Share share) {
        shareTitle = share.getTitle();
        shareDescription = share.getDescription();
        shareLink = share.getLink();
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getResources().getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(shareDescription)) {
            shareDescription = getResources().getString(R.string.share_an_application);
        }
        // The share row is visible only when there is a link to share.
        if (!TextUtils.isEmpty(shareLink)) {
            setVisible(_$_findCachedViewById(com.brivivio.ratecalculator.R.id.mShareLayout));
        } else {
            setGone(_$_findCachedViewById(com.brivivio.ratecalculator.R.id.mShareLayout));
        }
    }

    /**
     * The dialog reports a WeChat choice here, and the values last stored by showShare are sent.
     */
    private final ShareDialogListener shareListener = new ShareDialogListener() {

        @Override
        public void shareToWX() {
            ShareUtil shareUtils = ShareUtil.INSTANCE;
            Context mContext = getMContext();
            if (mContext == null) {
                throw new NullPointerException();
            }
            if (shareLink == null) {
                throw new NullPointerException();
            }
            if (shareTitle == null) {
                throw new NullPointerException();
            }
            if (shareDescription == null) {
                throw new NullPointerException();
            }
            shareUtils.shareToWX(mContext, shareLink, shareTitle, shareDescription);
        }

    };

    /**
     * The label text is a fixed string set in code.
     */
    @Override
    protected void initView() {
        ((TextView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mVersionTextView)).setText("1.1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * When the config has no share or an empty link, showShare is not called. The share fields
     * then stay null and the share row keeps the visibility given in the layout file.
     */
    @Override
    protected void initData() {
        Share share = null;
        HomeModel onlineData = OnlineConfig.INSTANCE.getMOnlineData();
        if (null != onlineData) {
            share = onlineData.getShare();
        }
        String link = share != null ? share.getLink() : null;
        if (!TextUtils.isEmpty(link)) {
            String title = share != null ? share.getTitle() : null;
            String description = share != null ? share.getDescription() : null;
            if (link == null) {
                throw new NullPointerException();
            }
            showShare(new Share(title, description, link));
        }
        // The click listener is set whether or not a link exists.
        _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mShareLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DialogUtil dialogUtil = DialogUtil.INSTANCE;
                Context mContext = getMContext();
                if (mContext == null) {
                    throw new NullPointerException();
                }
                dialogUtil.showShareDialog(mContext, shareListener);
            }
        });
        // The market is opened for this app's own package name.
        _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mScoreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AppUtil util = AppUtil.INSTANCE;
                Context mContext = getMContext();
                if (mContext == null) {
                    throw new NullPointerException();
                }
                util.toAppMarket(mContext, mContext.getPackageName());
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // Created on first lookup; it is emptied in onDestroyView.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // While no view hierarchy exists, null is returned and not cached, so a lookup after the
        // view is created still finds the view.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here keeps a recreated view from being served references to
        // the destroyed one.
        _$_clearFindViewByIdCache();
    }

}
