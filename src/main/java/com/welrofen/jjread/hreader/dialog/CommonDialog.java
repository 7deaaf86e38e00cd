/*
 * Static helpers that build and show modal dialogs and a filter popup, each wiring its buttons to
 * a listener interface declared at the end of the class. Two methods use stock AlertDialogs. The
 * picture and form dialogs inflate a layout into MyDialog, size it as a fraction of the width from
 * ScreenSizeUtils, make it non-cancelable and close it from their own views. The filter popup
 * keeps its choices in public static fields, so they persist between openings. At most one
 * PopupWindow is held at a time, in a static field that is cleared when it dismisses.
 */
package com.welrofen.jjread.hreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.bean.BiaoQianBean;
import com.welrofen.jjread.hreader.bean.TuiJianTanChuangBean;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.welrofen.jjread.hreader.utils.ScreenSizeUtils;
import com.jcxs.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static show methods and static state; the instance setters near the end write static
 * fields, so every instance shares what they set.
 */
public class CommonDialog {

    /**
     * Listener slots written by the instance setters; the show methods call the listener passed to
     * them, whose parameter names shadow these fields.
     */
    private static OnDialogClickListener m_OnDialogClickListener;
    private static OnShowPicClickListener m_OnShowPicClickListener;
    private static OnShowQSClickListener m_onShowQSClickListener;
    private static OnShowPupClickListener m_OnShowPupClickListener;


    /**
     * Shows a two-button confirm dialog. The positive button calls onDialogClickListener without a
     * null check, so it must not be null. An AlertDialog button click closes the dialog on its
     * own, and the negative button dismisses explicitly without any callback.
     */
    public static void showDialog(Activity ctx, String dialogTitle, String dialogMsg, final OnDialogClickListener onDialogClickListener) {
        new AlertDialog.Builder(ctx)
                .setTitle(dialogTitle)
                .setMessage(dialogMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onDialogClickListener.onSureClick();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a message with one button that only closes it; nothing is reported back, and it takes
     * a plain Context rather than an Activity.
     */
    public static void showMessageShowDialog(Context ctx, String dialogTitle, String dialogMsg) {
        new AlertDialog.Builder(ctx)
                .setTitle(dialogTitle)
                .setMessage(dialogMsg)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a book card from dataBean with cover, name, description, author, category and score.
     * The cover URL is used as is when it starts with "http", which also covers https; otherwise
     * it is appended to the image host, and an empty value leaves the host alone. btn_1 reports
     * onSureClick1 and closes; iv_close only closes.
     */
    public static void showShowPicDialog(final Activity ctx, TuiJianTanChuangBean.DataBean.BookInfoBean dataBean, final OnShowPicClickListener m_OnShowPicClickListener) {
        // Each call builds its own dialog, referenced afterwards only by the click handlers below.
        final Dialog m_Dialog = new MyDialog(ctx, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);

        View view = LayoutInflater.from(ctx).inflate(R.layout.hreader_tuijian1_dialog, null);
        ImageView iv_book_bg = view.findViewById(R.id.iv_book_bg);
        TextView rv_biaoti = view.findViewById(R.id.rv_biaoti);
        TextView rv_desc1 = view.findViewById(R.id.rv_desc1);
        TextView rv_desc2 = view.findViewById(R.id.rv_desc2);
        TextView rv_desc3 = view.findViewById(R.id.rv_desc3);
        TextView rv_desc = view.findViewById(R.id.rv_desc);
        Button btn_1 = view.findViewById(R.id.btn_1);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        // Relative picture paths are resolved against the image host
        GlideUtils.loadImageView(ctx, !TextUtils.isEmpty(dataBean.getPicUrl()) && dataBean.getPicUrl().startsWith("http") ? dataBean.getPicUrl() : "https://images.example/" + dataBean.getPicUrl(), iv_book_bg);
        rv_biaoti.setText(dataBean.getBookName());
        rv_desc.setText(dataBean.getDescription());
        rv_desc1.setText(dataBean.getAuthor());
        rv_desc2.setText(dataBean.getCategoryName());
        // The score is joined to the suffix by string concatenation, so a score of 8.5 shows as
        // 8.5 followed by the suffix.
        rv_desc3.setText(dataBean.getScore() + "分");

        // The width is 80% of the screen width truncated to an int, and the height follows the
        // content: if getWidth returns 1080, the card is 864 wide.
        m_Dialog.setContentView(view, new LinearLayout.LayoutParams((int) (ScreenSizeUtils.getWidth(ctx) * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Non-cancelable, so the back key and a touch outside do nothing; in this code only btn_1
        // and iv_close close it.
        m_Dialog.setCancelable(false);
        m_Dialog.show();


        // The callback runs before dismiss, so the dialog is still on screen while the listener
        // executes.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_OnShowPicClickListener.onSureClick1();
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });
    }

    /**
     * Shows one advertisement image in a fixed-size dialog. Tapping the image reports onSureClick1
     * and closes, while iv_close only closes. Unlike showShowPicDialog, the URL from
     * bean.getData() goes to the rounded loader unchanged, with no host prefix.
     */
    public static void showShowPicDialog12(final Activity ctx, TuiJianTanChuangBean bean, final OnShowPicClickListener m_OnShowPicClickListener) {
        final Dialog m_Dialog = new MyDialog(ctx, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(ctx).inflate(R.layout.hreader_tuijian2_dialog, null);
        ImageView iv_ad = view.findViewById(R.id.iv_ad);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        GlideUtils.loadRoundImageView(ctx, bean.getData().getPicUrl(), iv_ad);
        // The size is 0.8 by 1.2 screen widths, so the box keeps a 2:3 shape on any screen; a
        // 1080-wide screen gives 864 by 1296.
        m_Dialog.setContentView(view, new LinearLayout.LayoutParams((int) (ScreenSizeUtils.getWidth(ctx) * 0.8),
                (int) (ScreenSizeUtils.getWidth(ctx) * 1.2)));
        m_Dialog.setCancelable(false);
        m_Dialog.show();

        // The whole image is the tap target; this layout has no separate confirm button.
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_OnShowPicClickListener.onSureClick1();
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });
    }

    /**
     * Uses the same card views as showShowPicDialog, filled with the ad fields of bean.getData():
     * title, description, size, category and version. The picture uses the rounded loader with no
     * host prefix, and the height is fixed at 1.2 screen widths instead of wrapping the content.
     */
    public static void showShowPicDialog13(final Activity ctx, TuiJianTanChuangBean bean, final OnShowPicClickListener m_OnShowPicClickListener) {
        final Dialog m_Dialog = new MyDialog(ctx, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);

        View view = LayoutInflater.from(ctx).inflate(R.layout.hreader_tuijian3_dialog, null);
        ImageView iv_book_bg = view.findViewById(R.id.iv_book_bg);
        TextView rv_biaoti = view.findViewById(R.id.rv_biaoti);
        TextView rv_desc1 = view.findViewById(R.id.rv_desc1);
        TextView rv_desc2 = view.findViewById(R.id.rv_desc2);
        TextView rv_desc3 = view.findViewById(R.id.rv_desc3);
        TextView rv_desc = view.findViewById(R.id.rv_desc);
        Button btn_1 = view.findViewById(R.id.btn_1);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        rv_biaoti.setText(bean.getData().getAdTitle());
        rv_desc.setText(bean.getData().getAdDescribe());
        rv_desc1.setText(bean.getData().getAdSize());
        rv_desc2.setText(bean.getData().getAdCategory());
        // The version is shown as returned, with no suffix added.
        rv_desc3.setText(bean.getData().getAdVersion());
        GlideUtils.loadRoundImageView(ctx, bean.getData().getPicUrl(), iv_book_bg);
        m_Dialog.setContentView(view, new LinearLayout.LayoutParams((int) (ScreenSizeUtils.getWidth(ctx) * 0.8),
                (int) (ScreenSizeUtils.getWidth(ctx) * 1.2)));
        m_Dialog.setCancelable(false);
        m_Dialog.show();


        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_OnShowPicClickListener.onSureClick1();
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });
    }


    /**
     * Shows a four-field form. Only et_name must be filled; the other three may pass as empty
     * strings. The values go to onSureClick in field order, matching the interface parameters
     * bookname, author, hero and userphone.
     */
    public static void showShowQSDialog(final Activity ctx, final OnShowQSClickListener m_onShowQSClickListener) {
        final Dialog m_Dialog = new MyDialog(ctx, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(ctx).inflate(R.layout.qiushi_dialog, null);
        final EditText et_name = view.findViewById(R.id.et_name);
        final EditText et_name1 = view.findViewById(R.id.et_name1);
        final EditText et_name2 = view.findViewById(R.id.et_name2);
        final EditText et_name3 = view.findViewById(R.id.et_name3);
        Button btn_1 = view.findViewById(R.id.btn_1);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        // The size is 0.92 by 1.2 screen widths: on a 1080-wide screen, 993.6 truncates to 993 and
        // the height is 1296.
        m_Dialog.setContentView(view, new LinearLayout.LayoutParams((int) (ScreenSizeUtils.getWidth(ctx) * 0.92),
                (int) (ScreenSizeUtils.getWidth(ctx) * 1.2)));
        m_Dialog.setCancelable(false);
        m_Dialog.show();


        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty first field shows a toast and returns before the callback, leaving the
                // dialog open. Spaces count as content, since isEmpty does not trim.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    Toast.makeText(ctx, "请先填写书名", Toast.LENGTH_SHORT).show();
                    return;
                }
                m_onShowQSClickListener.onSureClick(et_name.getText().toString(), et_name1.getText().toString(), et_name2.getText().toString(), et_name3.getText().toString());
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Dialog.dismiss();
                m_Dialog.cancel();
            }
        });
    }

    /**
     * The popup currently open, shared by all callers; null before the first call and again after
     * each dismiss.
     */
    private static PopupWindow popupWindow;
    /**
     * Selected tags in the order they were added; grid taps refuse to add a fourth.
     */
    public static List<String> biaoqianss = new ArrayList<>();
    /**
     * The chosen status, equal to one of the labels built in showShowSelectPopuwon, or empty for
     * none; jgString and zsString work the same way for price and word count.
     */
    public static String ztString = "";
    public static String jgString = "";
    public static String zsString = "";


    /**
     * Opens the filter popup under view with four grids: tags, status, price and word count. Up to
     * three tags can be chosen into biaoqianss, while each other grid allows one choice that a
     * second tap clears. Only btn_2 reports the result through m_OnShowPupClickListener; any other
     * close leaves the choices in the static fields for the next call.
     */
    public static void showShowSelectPopuwon(final Activity ctx, View view,
                                             final List<BiaoQianBean.ManTagBean> manTagBeans,
                                             final List<BiaoQianBean.WoManTagBean> woManTagBeans,
                                             String biaoqian,
                                             final OnShowPupClickListener m_OnShowPupClickListener) {


        // A call made while the popup is up is ignored outright: its tag lists, biaoqian and
        // listener are dropped, not queued.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View popupView = LayoutInflater.from(ctx).inflate(R.layout.biaoqian_select_popu, null);
        // Selections in biaoqianss, ztString, jgString and zsString are static and survive between
        // popups. They are kept only when the list already contains the incoming biaoqian. If it
        // holds other tags, or is empty, everything is cleared, biaoqian becomes the first entry
        // and the three single-choice strings reset.
        if (!biaoqianss.contains(biaoqian)) {
            biaoqianss.clear();
            biaoqianss.add(biaoqian);
            ztString = "";
            jgString = "";
            zsString = "";
        }

        RecyclerView rvTags = popupView.findViewById(R.id.rv1);
        // The tag, status and price grids use five columns and word count uses three, so the two
        // status labels sit in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ctx, 5);
        rvTags.setLayoutManager(gridLayoutManager);
        RecyclerView rvStatus = popupView.findViewById(R.id.rv2);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(ctx, 5);
        rvStatus.setLayoutManager(gridLayoutManager1);
        RecyclerView rvPrice = popupView.findViewById(R.id.rv3);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(ctx, 5);
        rvPrice.setLayoutManager(gridLayoutManager2);
        RecyclerView rvWordCount = popupView.findViewById(R.id.rv4);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(ctx, 3);
        rvWordCount.setLayoutManager(gridLayoutManager3);

        LinearLayout llyt_1 = popupView.findViewById(R.id.llyt_1);
        LinearLayout llyt_2 = popupView.findViewById(R.id.llyt_2);
        LinearLayout llyt_3 = popupView.findViewById(R.id.llyt_3);
        LinearLayout llyt_4 = popupView.findViewById(R.id.llyt_4);
        ImageView iv_1 = popupView.findViewById(R.id.iv_1);
        ImageView iv_2 = popupView.findViewById(R.id.iv_2);
        ImageView iv_3 = popupView.findViewById(R.id.iv_3);
        ImageView iv_4 = popupView.findViewById(R.id.iv_4);

        // The option lists are rebuilt on each call, and a saved choice is the label string
        // itself, matched with equals, so it highlights only while the label text stays the same.
        final List<String> statuses = new ArrayList<>();
        statuses.add("连载");
        statuses.add("完结");
        final List<String> prices = new ArrayList<>();
        prices.add("免费");
        prices.add("付费");
        final List<String> wordCounts = new ArrayList<>();
        wordCounts.add("20万字以下");
        wordCounts.add("20-50万字");
        wordCounts.add("50-100万字");
        wordCounts.add("100万字以上");

        // With a null background plus focusable and outside-touchable, a touch outside the popup
        // or the back key dismisses it. A dismiss like this does not report the choice, but the
        // current selections stay in the static fields.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A closed popup is let go, so that it does not keep its screen alive.
                popupWindow = null;
            }
        });
        // Anchors the popup below view, full width and as tall as its content.
        popupWindow.showAsDropDown(view);

        // view_cancel closes without calling the listener; popupWindow is read at click time,
        // which is still this popup until it is dismissed.
        popupView.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // A status cell gets white text on the selected background when its label equals ztString,
        // and dark text on the plain background otherwise.
        final CommonAdapter<String> statusAdapter = new CommonAdapter<String>(ctx, R.layout.item_bianqian_fl, statuses) {
            @Override
            protected void convert(ViewHolder holder, final String s, int position) {
                holder.setText(R.id.tv_text1, s);
                holder.setBackgroundRes(R.id.tv_text1, ztString.equals(s) ? R.drawable.fl_biaoqian_select_show : R.drawable.fl_biaoqian_show);
                holder.setTextColor(R.id.tv_text1, Color.parseColor(ztString.equals(s) ? "#ffffff" : "#222222"));
            }
        };
        // Single-choice toggle: tapping the selected label clears ztString, and tapping another
        // replaces it. From empty, a tap on the first label selects it, a tap on the second moves
        // the choice there, and another tap on the second clears it. notifyDataSetChanged rebinds
        // every cell, so the old highlight goes too.
        statusAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (ztString.equals(statuses.get(position))) {
                    ztString = "";
                } else {
                    ztString = statuses.get(position);
                }
                statusAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvStatus.setAdapter(statusAdapter);

        // Same single-choice pattern as status, stored in jgString.
        final CommonAdapter<String> priceAdapter = new CommonAdapter<String>(ctx, R.layout.item_bianqian_fl, prices) {
            @Override
            protected void convert(ViewHolder holder, final String s, int position) {
                holder.setText(R.id.tv_text1, s);
                holder.setBackgroundRes(R.id.tv_text1, jgString.equals(s) ? R.drawable.fl_biaoqian_select_show : R.drawable.fl_biaoqian_show);
                holder.setTextColor(R.id.tv_text1, Color.parseColor(jgString.equals(s) ? "#ffffff" : "#222222"));
            }
        };
        priceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (jgString.equals(prices.get(position))) {
                    jgString = "";
                } else {
                    jgString = prices.get(position);
                }
                priceAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvPrice.setAdapter(priceAdapter);

        // Same pattern for the word-count ranges, stored in zsString.
        final CommonAdapter<String> wordCountAdapter = new CommonAdapter<String>(ctx, R.layout.item_bianqian_fl, wordCounts) {
            @Override
            protected void convert(ViewHolder holder, final String s, int position) {
                holder.setText(R.id.tv_text1, s);
                holder.setBackgroundRes(R.id.tv_text1, zsString.equals(s) ? R.drawable.fl_biaoqian_select_show : R.drawable.fl_biaoqian_show);
                holder.setTextColor(R.id.tv_text1, Color.parseColor(zsString.equals(s) ? "#ffffff" : "#222222"));
            }
        };
        wordCountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (zsString.equals(wordCounts.get(position))) {
                    zsString = "";
                } else {
                    zsString = wordCounts.get(position);
                }
                wordCountAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvWordCount.setAdapter(wordCountAdapter);

        // The woman tag list is used whenever it has entries; the man list is used only when the
        // woman list is null or empty.
        if (woManTagBeans != null && woManTagBeans.size() > 0) {
            final CommonAdapter<BiaoQianBean.WoManTagBean> adapter = new CommonAdapter<BiaoQianBean.WoManTagBean>(ctx, R.layout.item_bianqian_fl, woManTagBeans) {
                @Override
                protected void convert(ViewHolder holder, final BiaoQianBean.WoManTagBean s, int position) {
                    holder.setText(R.id.tv_text1, s.getTag());
                    // A tag is highlighted when biaoqianss holds it, so choices kept from an
                    // earlier opening show at once.
                    holder.setBackgroundRes(R.id.tv_text1, biaoqianss.contains(s.getTag()) ? R.drawable.fl_biaoqian_select_show : R.drawable.fl_biaoqian_show);
                    holder.setTextColor(R.id.tv_text1, Color.parseColor(biaoqianss.contains(s.getTag()) ? "#ffffff" : "#222222"));
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // At three tags a tap can only remove: a selected tag is dropped, and any
                    // other tag gets a toast and no change. Below three a tap toggles. With [A, B,
                    // C], tapping D changes nothing, tapping B gives [A, C], and then D can be
                    // added to give [A, C, D].
                    if (biaoqianss.size() >= 3) {
                        if (biaoqianss.contains(woManTagBeans.get(position).getTag())) {
                            biaoqianss.remove(woManTagBeans.get(position).getTag());
                        } else {
                            Toast.makeText(ctx, "最多选三个标签", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (biaoqianss.contains(woManTagBeans.get(position).getTag())) {
                            biaoqianss.remove(woManTagBeans.get(position).getTag());
                        } else {
                            biaoqianss.add(woManTagBeans.get(position).getTag());
                        }
                    }
                    // The tag passed in as biaoqian cannot be deselected from the grid. If the tap
                    // just removed it, it is added straight back. It is in the list from the
                    // popup's opening, so this only puts back what the tap took out.
                    if (woManTagBeans.get(position).getTag().equals(biaoqian)) {
                        if (!biaoqianss.contains(biaoqian)) {
                            biaoqianss.add(biaoqian);
                        }
                    }
                    // Removing and re-adding moves biaoqian to the end: after a tap on it,
                    // [biaoqian, X] becomes [X, biaoqian], which changes the order in the string
                    // btn_2 sends.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            rvTags.setAdapter(adapter);
        } else {
            // Same adapter and tap rules as the woman branch, applied to the man tag list.
            final CommonAdapter<BiaoQianBean.ManTagBean> adapter = new CommonAdapter<BiaoQianBean.ManTagBean>(ctx, R.layout.item_bianqian_fl, manTagBeans) {
                @Override
                protected void convert(ViewHolder holder, final BiaoQianBean.ManTagBean s, int position) {
                    holder.setText(R.id.tv_text1, s.getTag());
                    holder.setBackgroundRes(R.id.tv_text1, biaoqianss.contains(s.getTag()) ? R.drawable.fl_biaoqian_select_show : R.drawable.fl_biaoqian_show);
                    holder.setTextColor(R.id.tv_text1, Color.parseColor(biaoqianss.contains(s.getTag()) ? "#ffffff" : "#222222"));
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (biaoqianss.size() >= 3) {
                        if (biaoqianss.contains(manTagBeans.get(position).getTag())) {
                            biaoqianss.remove(manTagBeans.get(position).getTag());
                        } else {
                            Toast.makeText(ctx, "最多选三个标签", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (biaoqianss.contains(manTagBeans.get(position).getTag())) {
                            biaoqianss.remove(manTagBeans.get(position).getTag());
                        } else {
                            biaoqianss.add(manTagBeans.get(position).getTag());
                        }
                    }
                    // The incoming biaoqian is restored here just as in the woman branch.
                    if (manTagBeans.get(position).getTag().equals(biaoqian)) {
                        if (!biaoqianss.contains(biaoqian)) {
                            biaoqianss.add(biaoqian);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            rvTags.setAdapter(adapter);
        }

        // Confirm joins the tags, reports all four choices and then dismisses, which clears
        // popupWindow through the dismiss listener.
        popupView.findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tag is followed by a comma, the last one included: [A, B] gives A,B, and
                // an empty list gives an empty string.
                String tags = "";
                for (int i = 0; i < biaoqianss.size(); i++) {
                    tags = tags + biaoqianss.get(i) + ",";
                }
                // A status, price or word count left unchosen arrives as an empty string.
                m_OnShowPupClickListener.onSureClick(tags, ztString, jgString, zsString);
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Writes the static slot, so a value set through any instance is seen by all of them.
     */
    public void setOnDialogClickListener(OnDialogClickListener m_OnDialogClickListener) {
        this.m_OnDialogClickListener = m_OnDialogClickListener;
    }

    public void setOnShowPicClickListener(OnShowPicClickListener m_OnShowPicClickListener) {
        this.m_OnShowPicClickListener = m_OnShowPicClickListener;
    }

    /**
     * Two overloads share this name, and the parameter type picks the static slot; this one writes
     * the form listener.
     */
    public void OnShowQSClickListene(OnShowQSClickListener m_onShowQSClickListener) {
        this.m_onShowQSClickListener = m_onShowQSClickListener;
    }

    /**
     * This overload writes the popup listener slot.
     */
    public void OnShowQSClickListene(OnShowPupClickListener m_OnShowPupClickListener) {
        this.m_OnShowPupClickListener = m_OnShowPupClickListener;
    }

    /**
     * Called by showDialog's positive button.
     */
    public interface OnDialogClickListener {
        void onSureClick();
    }

    /**
     * Called by the three picture dialogs when their main target is tapped, before the dialog
     * closes.
     */
    public interface OnShowPicClickListener {
        void onSureClick1();
    }

    /**
     * Receives the four form fields in order; only bookname is checked to be non-empty.
     */
    public interface OnShowQSClickListener {
        void onSureClick(String bookname, String author, String hero, String userphone);
    }

    /**
     * tags is the comma-joined list with a trailing comma; the other three are the chosen labels,
     * or empty when none is chosen.
     */
    public interface OnShowPupClickListener {
        void onSureClick(String tags, String status, String price, String words);
    }

}
