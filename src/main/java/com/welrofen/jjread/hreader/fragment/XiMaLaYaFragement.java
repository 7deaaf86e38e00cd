/*
 * Fragment for an audio-book store screen: a banner ad slot at the top and three vertical lists of
 * album sections, filled from CommonRequest album, category and tag calls. init runs once to wire
 * the views. It uses the parsed AdKongZhiBean to choose between a TT express banner
 * (loadExpressAd) and a GDT UnifiedBannerView, and it builds three Tag adapters whose convert
 * methods each start their own album request and fill a nested RecyclerView. getData, also run by
 * pull-to-refresh through onRefresh, rechecks ad visibility, loads the categories, keeps the first
 * category's id in categoriesId and loads that category's tags into tagAll. The shared
 * categoriesId feeds every category row's album query and every "more" click.
 */
package com.welrofen.jjread.hreader.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrofen.jjread.hreader.activity.BookXimaLyaDetailActivity;
import com.welrofen.jjread.hreader.activity.MyVipCountActivity;
import com.welrofen.jjread.hreader.activity.SearchTingshuListActivity;
import com.welrofen.jjread.hreader.activity.XiMaLaYaBangDanListDetailActivity;
import com.welrofen.jjread.hreader.app.BaseFragment;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.bean.AdKongZhiBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.TTAdManagerHolder;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.utils.DataUtilsSapce;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.jcxs.reader.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiMaLaYaFragement extends BaseFragment implements OnRefreshListener, UnifiedBannerADListener {


    private TextView actv_gengxin1;
    /**
     * Ad control settings parsed in init from QReaderConfig.getLookKongZhiAdTime(). Its book-store
     * section supplies the per-network weights, the priority flag and the remove_ad threshold that
     * both init and upDataGuangGao read.
     */
    private AdKongZhiBean adKongZhiBean;
    /**
     * Adapter for rv over tagAll, one row per tag of the first category. Each row runs its own
     * album query when bound.
     */
    private CommonAdapter<Tag> adapter;
    /**
     * Adapter for rv1 over tags1, which holds the single recommend row built in init.
     */
    private CommonAdapter<Tag> adapter1;
    /**
     * Adapter for rv2 over tags2, which holds the single guess-you-like row built in init.
     */
    private CommonAdapter<Tag> adapter2;
    /**
     * Pull-to-refresh container. Its listener is this fragment, and getData's tag callback ends
     * both its refresh and its load-more states.
     */
    private SmartRefreshLayout srl;
    /**
     * Backing list for adapter. Each successful tag load clears and refills it, so a refresh
     * replaces the rows rather than appending to them.
     */
    private List<Tag> tagAll = new ArrayList<>();
    private List<Tag> tags1 = new ArrayList<>();
    private List<Tag> tags2 = new ArrayList<>();
    private RecyclerView rv;
    private RecyclerView rv1;
    private RecyclerView rv2;
    private int pageIndex = 0;
    /**
     * GDT banner, created in init only when that network is chosen. The close click and onADClosed
     * reload it, and a null value means the TT path was taken.
     */
    UnifiedBannerView bv;
    UnifiedBannerView bv1;
    /**
     * Placement id passed to every UnifiedBannerView created in init.
     */
    String posId = "YOUR_GDT_POS_ID";
    /**
     * Parser for the stored last-ad time using the pattern "yyyy-MM-dd HH:mm:ss". It is recreated
     * in both init and upDataGuangGao.
     */
    SimpleDateFormat sdf;
    /**
     * The fl_ad view. It holds either the rendered TT view or the GDT banner, and it is null until
     * init runs, which upDataGuangGao checks before touching it.
     */
    private ViewGroup mExpressContainer;
    /**
     * Created in init from TTAdManagerHolder. loadExpressAd needs it to be set.
     */
    private TTAdNative mTTAdNative;
    /**
     * Becomes true on the first onDownloadActive callback of a download-type TT ad. Nothing in
     * this class sets it back to false.
     */
    private boolean mHasShowDownloadActive = false;
    private String bdid;

    /**
     * Recomputes only the visibility of the ad container and its wrapper and never loads an ad. A
     * VIP flag of "1" hides both, and two zero network weights hide both. Otherwise the ads stay
     * hidden while getDatePoor(now, stored time) is below remove_ad and show once it reaches that
     * value. For example, with remove_ad 30, a result of 12 hides them and a result of 30 shows
     * them. Any exception, such as a date parse failure or a null bean, is swallowed and leaves
     * visibility unchanged.
     */
    public void upDataGuangGao() {

        // Before init has found the container there is nothing to toggle, and rrly_ad would not be
        // set either.
        if (mExpressContainer == null) {
            return;
        }
        try {
            if ("1".equals(QReaderConfig.getsetisVip())) {
                mExpressContainer.setVisibility(View.GONE);
                rrly_ad.setVisibility(View.GONE);
            } else {

                // Read again on every call so that a last-ad time stored after init is taken into
                // account.
                dataTime = QReaderConfig.getsetLookAdTime();

                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                if (adKongZhiBean.getAd().getBookStore().getChuanshanjia() == 0 && adKongZhiBean.getAd().getBookStore().getGuangdiantong() == 0) {
                    mExpressContainer.setVisibility(View.GONE);
                    rrly_ad.setVisibility(View.GONE);
                } else {


                    // The comparison is strictly less-than, so a difference equal to remove_ad
                    // already shows the ad again.
                    if (DataUtilsSapce.getDatePoor(new Date(), sdf.parse(dataTime)) < adKongZhiBean.getAd().getBookStore().getRemove_ad()) {
                        rrly_ad.setVisibility(View.GONE);
                        mExpressContainer.setVisibility(View.GONE);
                    } else {
                        rrly_ad.setVisibility(View.VISIBLE);
                        mExpressContainer.setVisibility(View.VISIBLE);
                    }
                }

            }

        } catch (Exception ex) {
        }

    }

    /**
     * Sizes the GDT banner to the full display width at a 6:1 ratio. For example, a 1080 px wide
     * screen gives 1080 x 180.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, screenSize.x / 6);
    }

    /**
     * 加载banner广告
     *
     * @param codeId 广告位id
     * @param expressViewWidth 宽
     * @param expressViewHeight 高
     */

    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // Clears whatever the container holds, whether an earlier TT view or a GDT banner, before
        // requesting. The container stays empty until a render succeeds.
        mExpressContainer.removeAllViews();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                 .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)//期望模板广告view的size
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // A load error empties the container again, so no banner is shown.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container as cleared at the start of the
                // request.
                if (ads == null || ads.size() == 0){
                    return;
                }
                // Up to three ads are requested, but only the first one is kept in mTTAd and
                // rendered.
                mTTAd = ads.get(0);
                // The carousel interval is 30 seconds, given in milliseconds (30 * 1000 = 30000).
                mTTAd.setSlideIntervalTime(30*1000);
                // The listener is attached before render() so the render result callback reaches
                // onRenderSuccess.
                bindAdListener(mTTAd);
                mTTAd.render();
            }

        });
    }

    /**
     * Most recently loaded TT ad. Each successful load replaces it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Attaches interaction callbacks, of which only onRenderSuccess acts: it swaps the container's
     * content for the rendered view. Download callbacks are attached only when the ad's
     * interaction type is download, and among them only onDownloadActive changes state.
     */
    private void bindAdListener(TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing before adding means a repeated render replaces the old view instead of
                // stacking a second one.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }


        });
        //------------------------下载相关--------------------------------
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD)
            return;
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The guard makes this flag flip happen once, on the first active-download report
                // only.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {


            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {


            }

            @Override
            public void onInstalled(String fileName, String appName) {


            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    private ImageView fvAllDesc;
    /**
     * Wrapper around the ad container. Wherever this class changes visibility, it gives this view
     * the same visibility as mExpressContainer.
     */
    private RelativeLayout rrly_ad;

    /**
     * One-time view setup. It finds the ad views, picks which ad network to load, wires search and
     * refresh, and builds the three section adapters. The network choice is made only here, and
     * later getData calls change only visibility, through upDataGuangGao.
     */
    @Override
    protected void init(View view) {
        mExpressContainer = (ViewGroup) view.findViewById(R.id.fl_ad);
        rrly_ad = (RelativeLayout) view.findViewById(R.id.rrly_ad);

        // Tapping close reloads the current network's ad (GDT when bv exists, otherwise TT). It
        // then sets the pay name to "ad" and opens MyVipCountActivity.
        view.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bv != null) {
                    bv.loadAD();
                } else {
                    loadExpressAd("YOUR_TT_CODE_ID", 480, 80);
                }

                QReaderConfig.setPayBDName("ad");
                startActivity(new Intent(mActivity, MyVipCountActivity.class));

            }
        });
        // Must be created before any loadExpressAd call further down, or in the close click, uses
        // it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);

        // If this yields null, the getAd() chains below throw and the catch absorbs the exception,
        // so no ad is requested.
        adKongZhiBean = JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);

        dataTime = QReaderConfig.getsetLookAdTime();

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Both ad views start visible. Because the catch leaves this default in place, a failed
        // decision keeps the slot shown but empty.
        mExpressContainer.setVisibility(View.VISIBLE);
        rrly_ad.setVisibility(View.VISIBLE);
        try {

            // Two zero weights turn the book-store banner off completely.
            if (adKongZhiBean.getAd().getBookStore().getChuanshanjia() == 0 && adKongZhiBean.getAd().getBookStore().getGuangdiantong() == 0) {
                rrly_ad.setVisibility(View.GONE);
                mExpressContainer.setVisibility(View.GONE);
            } else {

                // Only the TT weight is set, so a 480 x 80 TT express banner is requested.
                if (adKongZhiBean.getAd().getBookStore().getChuanshanjia() != 0 && adKongZhiBean.getAd().getBookStore().getGuangdiantong() == 0) {

                    loadExpressAd("YOUR_TT_CODE_ID", 480, 80);

                } else if (adKongZhiBean.getAd().getBookStore().getChuanshanjia() == 0 && adKongZhiBean.getAd().getBookStore().getGuangdiantong() != 0) {

                    // Only the GDT weight is set, so a new UnifiedBannerView sized by
                    // getUnifiedBannerLayoutParams goes into the container, and this fragment
                    // receives its callbacks.
                    mExpressContainer.setVisibility(View.VISIBLE);
                    rrly_ad.setVisibility(View.VISIBLE);
                    bv = new UnifiedBannerView(mActivity, posId, this);
                    mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                    bv.loadAD();


                } else {

                    // With both enabled, the seconds value is reduced modulo the weight sum to
                    // pick a network. With weights 2 and 2, pick falls in 0..3.
                    int pick = (int) (mActivity.getTomorrowZeroSeconds() % (adKongZhiBean.getAd().getBookStore().getChuanshanjia() + adKongZhiBean.getAd().getBookStore().getGuangdiantong()));

                    // With priority "0", TT wins when pick < its weight. With weights 2 and 2, pick
                    // values 0 and 1 go to TT and 2 and 3 go to GDT. With any other priority, the
                    // comparison uses the GDT weight instead.
                    if ("0".equals(adKongZhiBean.getAd().getBookStore().getAd_priority())) {

                        // Worked case: TT weight 3, GDT weight 1, priority "0" and a seconds value
                        // of 10 give pick = 10 % 4 = 2. Since 2 < 3, TT loads.
                        if (pick < adKongZhiBean.getAd().getBookStore().getChuanshanjia()) {
                            loadExpressAd("YOUR_TT_CODE_ID", 480, 80);
                        } else {
                            mExpressContainer.setVisibility(View.VISIBLE);
                            rrly_ad.setVisibility(View.VISIBLE);
                            bv = new UnifiedBannerView(mActivity, posId, this);
                            mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                            bv.loadAD();
                        }
                    } else {
                        // With the same weights, 3 and 1, and a priority other than "0", pick 2 is
                        // not below 1, so TT loads. Only pick 0 gives GDT.
                        if (pick < adKongZhiBean.getAd().getBookStore().getGuangdiantong()) {
                            mExpressContainer.setVisibility(View.VISIBLE);
                            rrly_ad.setVisibility(View.VISIBLE);
                            bv = new UnifiedBannerView(mActivity, posId, this);
                            mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                            bv.loadAD();
                        } else {
                            loadExpressAd("YOUR_TT_CODE_ID", 480, 80);
                        }
                    }
                }

            }

        } catch (Exception ex) {
            // Any failure in the ad decision is only printed, and the rest of init still runs, so
            // the lists are set up regardless.
            try {
                ex.printStackTrace();
            } catch (Exception s) {
                s.printStackTrace();
            }
        }

        // The search bar opens SearchTingshuListActivity with no extras.
        view.findViewById(R.id.llyt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchTingshuListActivity.class));

            }
        });
        // A pull on srl calls onRefresh, which reruns getData.
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv1 = (RecyclerView) view.findViewById(R.id.rv1);
        rv2 = (RecyclerView) view.findViewById(R.id.rv2);
        // Title row for the recommend section. Its kind holds the same URL that adapter1 requests
        // directly.
        Tag tag = new Tag();
        tag.setTagName("每日推荐");

        tag.setKind("https://api.ximalaya.com/operation/recommend_albums");
        tags1.add(tag);
        // Title row for the guess-you-like section, bound by adapter2.
        Tag tag1 = new Tag();
        tag1.setTagName("猜你喜欢");
        tag1.setKind("LIKE_COUNT");
        tags2.add(tag1);

        // Each of the three outer lists stacks its section rows vertically, one section per row.
        LinearLayoutManager lm = new LinearLayoutManager(mActivity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);


        LinearLayoutManager lm1 = new LinearLayoutManager(mActivity);
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setLayoutManager(lm1);

        LinearLayoutManager lm2 = new LinearLayoutManager(mActivity);
        lm2.setOrientation(LinearLayoutManager.VERTICAL);
        rv2.setLayoutManager(lm2);


        // Turning off nested scrolling and focus lets an enclosing scroll container move the list
        // as a whole and stops the list from taking focus and jumping the page.
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setFocusable(false);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);


        rv1.setNestedScrollingEnabled(false);
        rv1.setHasFixedSize(true);
        rv1.setFocusable(false);
        rv1.setHasFixedSize(true);
        rv1.setNestedScrollingEnabled(false);


        rv2.setNestedScrollingEnabled(false);
        rv2.setHasFixedSize(true);
        rv2.setFocusable(false);
        rv2.setHasFixedSize(true);
        rv2.setNestedScrollingEnabled(false);


        // Binds one category tag: it sets the title, wires "more", and sends getAlbumList for that
        // tag within categoriesId. The request is sent on every bind, so a recycled row that
        // scrolls back refetches. The row position modulo 3 picks one of three layouts for the
        // result.
        adapter = new CommonAdapter<Tag>(mActivity, R.layout.item_ximalaya_liebiao, tagAll) {
            @Override
            protected void convert(ViewHolder holder, Tag tag, int position) {
                RecyclerView item_view = holder.getView(R.id.item_view);
                ImageView iv_fengmian = holder.getView(R.id.iv_fengmian);
                TextView tv_name5 = holder.getView(R.id.tv_name5);
                TextView tv_name4 = holder.getView(R.id.tv_name4);
                TextView tv_name3 = holder.getView(R.id.tv_name3);
                TextView tv_name2 = holder.getView(R.id.tv_name2);
                TextView tv_name1 = holder.getView(R.id.tv_name1);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView actv_gengxin = holder.getView(R.id.actv_gengxin);
                LinearLayout llyt_item1 = holder.getView(R.id.llyt_item1);
                item_view.setFocusable(false);
                item_view.setFocusableInTouchMode(false);

                holder.setText(R.id.tv_title, tag.getTagName());

                // Rows 1, 4, 7, ... show the featured card, as the album layout below does.
                if ((position + 1) % 3 == 2) {

                    holder.setVisible(R.id.llyt_more, true).setVisible(R.id.llyt_item1, true);
                } else {
                    // For the other rows the featured card starts hidden, and the result callback
                    // may change it.
                    holder.setVisible(R.id.llyt_more, true).setVisible(R.id.llyt_item1, false);
                }
                // "More" passes the tag name as bannerName and the shared categoriesId as caId.
                holder.setOnClickListener(R.id.llyt_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(mActivity, XiMaLaYaBangDanListDetailActivity.class)
                                .putExtra("bannerName", tag.getTagName())
                                .putExtra("caId", categoriesId)
                        );

                    }
                });
                // Query parameters: the first category's id, calc_dimension "1", and this row's
                // tag name.
                Map<String, String> maps = new HashMap<>();
                maps.put("category_id", categoriesId);
                maps.put("calc_dimension", "1");
                maps.put("tag_name", tag.getTagName());

                CommonRequest.getAlbumList(maps, new IDataCallBack<AlbumList>() {
                    @Override
                    public void onSuccess(@Nullable AlbumList albumList) {
                        List<Album> list = new ArrayList<>();
                        // Positions 0, 3, 6, ... with more than seven albums hide the card and
                        // show the first eight albums in a four-column grid, which is two full
                        // rows.
                        if ((position + 1) % 3 == 1 && albumList.getAlbums().size() > 7) {


                            llyt_item1.setVisibility(View.GONE);
                            GridLayoutManager gridManager = new GridLayoutManager(mContext, 4);

                            list = new ArrayList<>();
                            if (albumList.getAlbums().size() > 7) {
                                for (int i = 0; i < 8; i++) {

                                    list.add(albumList.getAlbums().get(i));
                                }
                            } else {
                                for (int i = 0; i < albumList.getAlbums().size(); i++) {
                                    list.add(albumList.getAlbums().get(i));
                                }
                            }

                            // This grid shows the large covers.
                            CommonAdapter<Album> adapter = new CommonAdapter<Album>(mContext, R.layout.item_ximalaya_liebiao_item2, list) {
                                @Override
                                protected void convert(ViewHolder holder, Album item, int position) {


                                    ImageView iv_fm = holder.getView(R.id.iv_fm);

                                    GlideUtils.loadImageView(mActivity, item.getCoverUrlLarge(), iv_fm);

                                    // The label is the title up to the first "|" or space, so
                                    // "Abc|Part 1" becomes "Abc".
                                    holder.setText(R.id.actv_name, item.getAlbumTitle().replace("|", " ").split(" ")[0]).setText(R.id.actv_name1, item.getAnnouncer().getNickname()).setVisible(R.id.actv_gengxin, false);

                                }
                            };
                            item_view.setLayoutManager(gridManager);
                            item_view.setAdapter(adapter);


                            // A tap serializes the tapped album to JSON and passes it as the
                            // "bean" extra to the detail screen.
                            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    startActivity(new Intent(mActivity, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(adapter.getDatas().get(position))));

                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                                    return false;
                                }
                            });

                            item_view.setFocusable(false);
                            item_view.setFocusableInTouchMode(false);

                        } else if ((position + 1) % 3 == 2 && albumList.getAlbums().size() > 4) {
                            // Positions 1, 4, 7, ... with more than four albums put album 0 on the
                            // featured card and the following albums in the grid below.
                            Album album = albumList.getAlbums().get(0);
                            GlideUtils.loadImageView(mActivity, album.getCoverUrlLarge(), iv_fengmian);

                            String[] titleWords = album.getAlbumTitle().replace("|", " ").split(" ");

                            // Uses the same first-word title rule as the grid cells.
                            tv_name.setText("" + titleWords[0]);
                            tv_name1.setVisibility(View.GONE);
                            // Only the text after the first "内容简介" marker is shown. A marker at
                            // the very end leaves an empty intro.
                            if (album.getAlbumIntro().contains("内容简介")) {

                                String[] introParts = album.getAlbumIntro().split("内容简介", 2);

                                tv_name2.setText(introParts[1]);
                            } else {
                                tv_name2.setText(album.getAlbumIntro());
                            }


                            // The announcer's nickname goes under the intro.
                            tv_name3.setText(album.getAnnouncer().getNickname());
                            actv_gengxin.setVisibility(View.GONE);


                            // Tapping the card opens album 0's details, passed as JSON.
                            llyt_item1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mActivity, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(album)));

                                }
                            });


                            GridLayoutManager gridManager = new GridLayoutManager(mContext, 4);

                            list = new ArrayList<>();

                            // Albums 1 to 4 fill the grid only when there are more than five. With
                            // exactly five, the grid gets an empty list and only the card shows.
                            if (albumList.getAlbums().size() > 5) {
                                for (int i = 1; i < 5; i++) {

                                    list.add(albumList.getAlbums().get(i));
                                }
                            }


                            CommonAdapter<Album> adapter = new CommonAdapter<Album>(mContext, R.layout.item_ximalaya_liebiao_item2, list) {
                                @Override
                                protected void convert(ViewHolder holder, Album item, int position) {


                                    ImageView iv_fm = holder.getView(R.id.iv_fm);

                                    // This grid uses the small covers, unlike the first layout.
                                    GlideUtils.loadImageView(mActivity, item.getCoverUrlSmall(), iv_fm);

                                    holder.setText(R.id.actv_name, item.getAlbumTitle().replace("|", " ").split(" ")[0]).setText(R.id.actv_name1, item.getAnnouncer().getNickname()).setVisible(R.id.actv_gengxin, false);

                                }
                            };
                            item_view.setLayoutManager(gridManager);
                            item_view.setAdapter(adapter);


                            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    startActivity(new Intent(mActivity, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(adapter.getDatas().get(position))));

                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                                    return false;
                                }
                            });

                            item_view.setFocusable(false);
                            item_view.setFocusableInTouchMode(false);
                        } else {

                            // Every other case lands here: positions 2, 5, 8, ..., plus the first
                            // two layouts when they lack enough albums. The card is hidden and the
                            // albums appear in a vertical list.
                            llyt_item1.setVisibility(View.GONE);
                            LinearLayoutManager listManager = new LinearLayoutManager(mActivity);
                            listManager.setOrientation(LinearLayoutManager.VERTICAL);
                            list = new ArrayList<>();

                            // Takes at most ten. For example, 25 albums give the first 10, and 6
                            // albums give all 6.
                            if (albumList.getAlbums().size() > 9) {
                                for (int i = 0; i < 10; i++) {
                                    list.add(albumList.getAlbums().get(i));
                                }

                            } else {
                                list.addAll(albumList.getAlbums());
                            }

                            // Each list row shows the small cover, the first-word title, the intro
                            // and the announcer.
                            CommonAdapter<Album> adapter = new CommonAdapter<Album>(mContext, R.layout.item_xiamlaya_detail, list) {
                                @Override
                                protected void convert(ViewHolder holder, Album album, int position) {
                                    ImageView iv_fengmian = holder.getView(R.id.iv_fengmian);
                                    TextView tv_name5 = holder.getView(R.id.tv_name5);
                                    TextView tv_name4 = holder.getView(R.id.tv_name4);
                                    TextView tv_name3 = holder.getView(R.id.tv_name3);
                                    TextView tv_name2 = holder.getView(R.id.tv_name2);
                                    TextView tv_name1 = holder.getView(R.id.tv_name1);
                                    TextView tv_name = holder.getView(R.id.tv_name);
                                    TextView actv_gengxin = holder.getView(R.id.actv_gengxin);

                                    GlideUtils.loadImageView(mActivity, album.getCoverUrlSmall(), iv_fengmian);

                                    tv_name.setText(album.getAlbumTitle().replace("|", " ").split(" ")[0]);
                                    tv_name1.setVisibility(View.GONE);
                                    if (album.getAlbumIntro().contains("内容简介")) {

                                        // Same intro rule as the featured card: only the text
                                        // after the first marker is shown.
                                        tv_name2.setText(album.getAlbumIntro().split("内容简介", 2)[1]);
                                    } else {
                                        tv_name2.setText(album.getAlbumIntro());
                                    }
                                    tv_name3.setText(album.getAnnouncer().getNickname());
                                    actv_gengxin.setVisibility(View.GONE);

                                }
                            };
                            item_view.setLayoutManager(listManager);
                            item_view.setAdapter(adapter);


                            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    startActivity(new Intent(mActivity, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(adapter.getDatas().get(position))));

                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                                    return false;
                                }
                            });

                            item_view.setFocusable(false);
                            item_view.setFocusableInTouchMode(false);
                        }


                    }

                    // An error leaves the row's views as they were.
                    @Override
                    public void onError(int i, String s) {


                    }
                });

            }
        };
        rv.setAdapter(adapter);


        //-----------------------------------------------------------------------------------------


        adapter1 = new CommonAdapter<Tag>(mActivity, R.layout.item_ximalaya_liebiao, tags1) {
            // Binds the recommend row, whose card is always visible. It sends a parameterless GET
            // to the recommend URL and builds the AlbumList itself from the raw JSON through the
            // IRequestCallBack below.
            @Override
            protected void convert(ViewHolder holder, Tag tag, int position) {


                RecyclerView item_view = holder.getView(R.id.item_view);
                ImageView iv_fengmian = holder.getView(R.id.iv_fengmian);
                TextView tv_name5 = holder.getView(R.id.tv_name5);
                TextView tv_name4 = holder.getView(R.id.tv_name4);
                TextView tv_name3 = holder.getView(R.id.tv_name3);
                TextView tv_name2 = holder.getView(R.id.tv_name2);
                TextView tv_name1 = holder.getView(R.id.tv_name1);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView actv_gengxin = holder.getView(R.id.actv_gengxin);
                LinearLayout llyt_item1 = holder.getView(R.id.llyt_item1);
                item_view.setFocusable(false);
                item_view.setFocusableInTouchMode(false);

                holder.setText(R.id.tv_title, tag.getTagName());
                holder.setVisible(R.id.llyt_more, true).setVisible(R.id.llyt_item1, true);
                holder.setOnClickListener(R.id.llyt_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(mActivity, XiMaLaYaBangDanListDetailActivity.class)
                                .putExtra("bannerName", tag.getTagName())
                                .putExtra("caId", categoriesId)
                        );

                    }
                });


                CommonRequest.baseGetRequest("https://api.ximalaya.com/operation/recommend_albums", null, new IDataCallBack<AlbumList>() {
                    @Override
                    public void onSuccess(@Nullable AlbumList albumList) {
                        // An empty result hides the card and returns before any grid is built.
                        if (albumList.getAlbums().size() < 1) {

                            llyt_item1.setVisibility(View.GONE);
                            return;
                        }


                        Album album = albumList.getAlbums().get(0);
                        GlideUtils.loadImageView(mActivity, album.getCoverUrlLarge(), iv_fengmian);

                        String[] titleWords = album.getAlbumTitle().replace("|", " ").split(" ");

                        tv_name.setText("" + titleWords[0]);
                        tv_name1.setVisibility(View.GONE);
                        // Unlike the category rows, the full intro is shown, without splitting on
                        // the marker.
                        tv_name2.setText(album.getAlbumIntro());
                        tv_name3.setText(album.getAnnouncer().getNickname());
                        actv_gengxin.setVisibility(View.GONE);


                        llyt_item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(mActivity, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(album)));

                            }
                        });


                        GridLayoutManager gridManager = new GridLayoutManager(mContext, 4);

                        List<Album> list = new ArrayList<>();

                        // More than five albums give albums 1 to 4. Five or fewer give all of
                        // them, so with 3 albums, album 0 appears both on the card and in the
                        // grid.
                        if (albumList.getAlbums().size() > 5) {
                            for (int i = 1; i < 5; i++) {

                                list.add(albumList.getAlbums().get(i));
                            }
                        } else {
                            list.addAll(albumList.getAlbums());
                        }


                        CommonAdapter<Album> adapter = new CommonAdapter<Album>(mContext, R.layout.item_ximalaya_liebiao_item2, list) {
                            @Override
                            protected void convert(ViewHolder holder, Album item, int position) {


                                ImageView iv_fm = holder.getView(R.id.iv_fm);

                                GlideUtils.loadImageView(mActivity, item.getCoverUrlLarge(), iv_fm);

                                holder.setText(R.id.actv_name, item.getAlbumTitle().replace("|", " ").split(" ")[0]).setText(R.id.actv_name1, item.getAnnouncer().getNickname()).setVisible(R.id.actv_gengxin, false);

                            }
                        };
                        item_view.setLayoutManager(gridManager);
                        item_view.setAdapter(adapter);


                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                startActivity(new Intent(mActivity, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(adapter.getDatas().get(position))));

                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                                return false;
                            }
                        });

                        item_view.setFocusable(false);
                        item_view.setFocusableInTouchMode(false);

                    }

                    @Override
                    public void onError(int i, String s) {
                        // Failures are logged under the tag "sss", and the row stays as it was.
                        Log.e("sss", s);

                    }
                }, new BaseRequest.IRequestCallBack<AlbumList>() {
                    // Converts the raw response body into an AlbumList with Gson for this request.
                    @Override
                    public AlbumList success(String result) throws Exception {

                        return new Gson().fromJson(result, AlbumList.class);
                    }
                });
            }
        };
        rv1.setAdapter(adapter1);


        //---------------------------------------------------------------------------------------------------

        adapter2 = new CommonAdapter<Tag>(mActivity, R.layout.item_ximalaya_liebiao, tags2) {
            // Binds the guess-you-like row: the card is hidden and getGuessLikeAlbum is requested
            // with like_count "4". The result fills a single four-column grid row.
            @Override
            protected void convert(ViewHolder holder, Tag tag, int position) {
                RecyclerView item_view = holder.getView(R.id.item_view);
                ImageView iv_fengmian = holder.getView(R.id.iv_fengmian);
                TextView tv_name5 = holder.getView(R.id.tv_name5);
                TextView tv_name4 = holder.getView(R.id.tv_name4);
                TextView tv_name3 = holder.getView(R.id.tv_name3);
                TextView tv_name2 = holder.getView(R.id.tv_name2);
                TextView tv_name1 = holder.getView(R.id.tv_name1);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView actv_gengxin = holder.getView(R.id.actv_gengxin);
                LinearLayout llyt_item1 = holder.getView(R.id.llyt_item1);
                item_view.setFocusable(false);
                item_view.setFocusableInTouchMode(false);

                holder.setText(R.id.tv_title, tag.getTagName());
                holder.setVisible(R.id.llyt_more, true).setVisible(R.id.llyt_item1, false);
                holder.setOnClickListener(R.id.llyt_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(mActivity, XiMaLaYaBangDanListDetailActivity.class)
                                .putExtra("bannerName", tag.getTagName())
                                .putExtra("caId", categoriesId)
                        );

                    }
                });
                holder.setVisible(R.id.llyt_more, true).setVisible(R.id.llyt_item1, false);

                Map<String, String> maps = new HashMap<>();
                maps.put("like_count", "4");
                CommonRequest.getGuessLikeAlbum(maps, new IDataCallBack<GussLikeAlbumList>() {
                    @Override
                    public void onSuccess(@Nullable GussLikeAlbumList gussLikeAlbumList) {

                        GridLayoutManager gridManager = new GridLayoutManager(mContext, 4);

                        List<Album> list = new ArrayList<>();
                        // Takes the first four when more than three arrive, and otherwise takes
                        // all of them, so 2 albums show 2 cells.
                        if (gussLikeAlbumList.getAlbumList().size() > 3) {
                            for (int i = 0; i < 4; i++) {
                                list.add(gussLikeAlbumList.getAlbumList().get(i));

                            }
                        } else {
                            list.addAll(gussLikeAlbumList.getAlbumList());
                        }

                        CommonAdapter<Album> adapter = new CommonAdapter<Album>(mContext, R.layout.item_ximalaya_liebiao_item2, list) {
                            @Override
                            protected void convert(ViewHolder holder, Album item, int position) {


                                ImageView iv_fm = holder.getView(R.id.iv_fm);

                                // Large covers, same cell layout as the recommend grid.
                                GlideUtils.loadImageView(mActivity, item.getCoverUrlLarge(), iv_fm);

                                holder.setText(R.id.actv_name, item.getAlbumTitle().replace("|", " ").split(" ")[0]).setText(R.id.actv_name1, item.getAnnouncer().getNickname()).setVisible(R.id.actv_gengxin, false);

                            }
                        };
                        item_view.setLayoutManager(gridManager);
                        item_view.setAdapter(adapter);


                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                startActivity(new Intent(mActivity, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(adapter.getDatas().get(position))));

                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                                return false;
                            }
                        });

                        item_view.setFocusable(false);
                        item_view.setFocusableInTouchMode(false);

                    }

                    // An error leaves the nested list unchanged.
                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
        };
        rv2.setAdapter(adapter2);


    }


    /**
     * Stored last-ad time string from QReaderConfig.getsetLookAdTime(). upDataGuangGao parses it
     * with sdf.
     */
    String dataTime;
    String dataEes = null;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Supplies the fragment's layout id.
     */
    @Override
    protected int setView() {
        return R.layout.fragment_book_xiamlaya;
    }

    @Override
    protected void addListener() {

    }

    /**
     * Updates ad visibility, then chains two requests: categories first, then the tags of the
     * first category. When the tags arrive, tagAll is swapped in, so each category row rebinds and
     * fires its own album request. adapter1 and adapter2 are notified too, which rebinds their
     * rows and requests their albums again.
     */
    @Override
    protected void getData() {

        upDataGuangGao();

        CommonRequest.getCategories(new HashMap<>(), new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {

                Map<String, String> map = new HashMap<String, String>();
                // Only the first category is used. Its numeric id is sent as a string, with type
                // "0".
                map.put("category_id", categoryList.getCategories().get(0).getId() + "");
                map.put("type", "0");
                // Kept in a field so that row binds and "more" clicks read the same category.
                categoriesId = categoryList.getCategories().get(0).getId() + "";

                CommonRequest.getTags(map, new IDataCallBack<TagList>() {
                    @Override
                    public void onSuccess(@Nullable TagList tagList) {

                        // Stops both the refresh and load-more states before the list is replaced.
                        srl.finishRefresh();
                        srl.finishLoadmore();
                        // Clear-then-add replaces the old tags, and setDatas hands this same list
                        // to adapter.
                        tagAll.clear();
                        tagAll.addAll(tagList.getTagList());
                        adapter.setDatas(tagAll);

                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(int i, String s) {
                        // A tag error also stops the spinner, so the user can pull again.
                        srl.finishRefresh();
                        srl.finishLoadmore();
                    }
                });
            }

            // A category failure does nothing, so no tag request follows.
            @Override
            public void onError(int i, String s) {
            }
        });


    }

    /**
     * Id of the first category as a string. It stays empty until a category load succeeds.
     */
    private String categoriesId = "";

    /**
     * A pull-to-refresh reruns the whole getData chain, including the ad visibility check.
     */
    @Override
    public void onRefresh(RefreshLayout refreshl) {

        getData();

    }

    /**
     * 广告加载成功
     */
    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADLeftApplication() {
    }

    /**
     * Closing the GDT banner requests a new ad on the same view straight away. The callback comes
     * only from bv, which init creates with this fragment as its listener.
     */
    @Override
    public void onADClosed() {

        bv.loadAD();
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADCloseOverlay() {
    }

    /**
     * Log tag used by the GDT banner callbacks.
     */
    String TAG = "13213";

    /**
     * 获取广告失败
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
