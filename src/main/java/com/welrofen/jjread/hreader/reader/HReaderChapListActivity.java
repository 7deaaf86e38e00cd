/*
 * Shows a book's chapter list and opens the chosen chapter in HReaderBookActivity, downloading the
 * list or the chapter first when it is not stored locally. onCreate reads the intent extras in
 * checkChapterExist and either fills the list at once through initData or downloads the list, with
 * DownloadChapList calling initData on success. Tapping a row goes to stepToBookActivity: a
 * chapter file already on disk opens directly; otherwise checkChapterPayInfo asks for the pay
 * status, and CheckUserAssert either starts a download through DownloadChap or shows the payment
 * popup. The static set HReaderBookDownloadCaches.DOWNLOADINGBOOK holds in-progress markers: the
 * bare book id for a list download and the id plus "_downloadChap" for a chapter download. A
 * refresh broadcast closes the popup and retries the last tapped row.
 */
package com.welrofen.jjread.hreader.reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapPayStatus;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreProtocol;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadCaches;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadUtils;
import com.welrofen.jjread.hreader.utils.HReaderDESedeCodec;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderNetUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.welrofen.jjread.hreader.widget.PopOpenZhiFu;
import com.jcxs.reader.R;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every download callback is an inner class, so it reads and updates this activity's fields when
 * it fires later.
 */
public class HReaderChapListActivity extends QReaderBaseActivity
{
	private LinearLayout read_dl_slide;
	private ListView listview;
	private TextView topTitle;
	private LinearLayout mIvBack;
	private HReaderChapListAdapter mHReaderChapListAdapter;
	/**
	 * Keys the chapter-list file, the chapter files and the in-progress markers; it is replaced by
	 * the "bookId" extra.
	 */
	private String mBookId = "";
	/**
	 * Stays null until initData loads it; rows exist only after that, so the tap handlers can read
	 * it.
	 */
	private QReaderChapListInfo mHReaderBookChapList;
	/**
	 * Starts as the chapter passed in, used to scroll the list, then holds the last chapter
	 * tapped; the payment popup also receives it.
	 */
	private int mChapId;
	private ImageView mIvChapterSort;
	private TextView mTvTotalChapter;
	/**
	 * Read by ChapterSortCompotor each time it compares, so it must be flipped before sorting.
	 */
	private boolean isDesc;
	private TextView mTvTopVipRight;
	private QReaderBookInfo mBookInfo;
	private PopOpenZhiFu popOpenVip;
	private RefreshLocalReceiver mLocalReceiver;
	/**
	 * Copied from the "type" extra and passed unchanged to HReaderBookActivity; the four-argument
	 * startActivity sets it to "0".
	 */
	String type123 = "";
	/**
	 * Remembers the tapped row so the refresh broadcast can retry the same chapter.
	 */
	private int position_index=0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must run before setContentView, and the window flags are set before
		// the layout is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_chapter_list"));
		initView();
		initListener();
		// Runs after initView and initListener because it may call initData, which fills the
		// views.
		checkChapterExist();
		initRefreshBrocast();
	}
	private void checkChapterExist(){
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			mBookId = bundle.getString("bookId");
			mChapId = bundle.getInt("chapid");
			type123 = bundle.getString("type");
			mBookInfo = (QReaderBookInfo) getIntent().getExtras().getSerializable("bookinfo");
		}
		// A usable stored list is shown at once; no network is needed.
		if(HReaderBookInfoUtils.hasBookChapList(HReaderBookInfoUtils.getHReaderBookChapList(mBookId))){
			initData();
		}else{
			// Without a network the screen stays empty and no download starts.
			if (!HReaderNetUtils.isConnectNet(getApplicationContext())){
				HReaderViewUtils.toast(this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
				return;
			}
			// Allows no more than 10 markers in the shared set at once, across all books and
			// chapters.
			if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.size() >= 10){
				HReaderViewUtils.toast(this, "下载中，请等待...", Toast.LENGTH_SHORT);
				HReaderLOG.E("dalongTest", "图书下载过多请耐心等待");
				return;
			}
			// Another screen may already be downloading this book's list; a second request is
			// refused.
			if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.contains(mBookId)){
				HReaderViewUtils.toast(this, "下载中，请等待...", Toast.LENGTH_SHORT);
				HReaderLOG.E("dalongTest", "图书章节目录下载中请耐心等待");
				return;
			}
			showProgressDialog("正在加载");
			HReaderBookInfoUtils.deleteChapListFile(mBookId);
			// Marks the list download as running; DownloadChapList.result removes the marker on
			// success and on failure.
			HReaderBookDownloadCaches.DOWNLOADINGBOOK.add(mBookId);
			HReaderBookDownloadUtils.downloadChapList(this, mBookInfo, false, new DownloadChapList(mBookInfo));
		}
	}
	/**
	 * The receiver stays registered until onDestroy; a failed registration leaves mLocalReceiver
	 * null, which onDestroy checks.
	 */
	private void initRefreshBrocast() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.yanuqe.read.yuebi.refresh");
			mLocalReceiver = new RefreshLocalReceiver();
			registerReceiver(mLocalReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView()
	{
		read_dl_slide = (LinearLayout) findViewById(R.id.read_dl_slide);
		// These ids are resolved by name at runtime through HReaderResUtils, unlike read_dl_slide,
		// which uses R directly.
		listview = (ListView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "listview"));
		topTitle = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "top_title"));
		mIvBack = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "title_left_back"));
		mIvChapterSort = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_chapter_sort"));
		mTvTotalChapter = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "tv_total_chapter"));
		mTvTopVipRight = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "tv_top_vip_right"));
	}

	private void initListener()
	{
		mIvBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				position_index = position;
				stepToBookActivity(position_index);
			}

		});

		mIvChapterSort.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mHReaderBookChapList != null)
				{
					List<QReaderChapInfo> chapterinfos = mHReaderBookChapList.getChapterinfos();
					if (chapterinfos != null && !chapterinfos.isEmpty())
					{
						// Sorting happens in place on the list inside mHReaderBookChapList, so row
						// positions then follow the new order. For example, ids 1, 2, 3 sorted
						// descending become 3, 2, 1, and tapping row 0 opens chapter 3.
						isDesc = !isDesc;
						swichSortBackground();
						Collections.sort(chapterinfos, new ChapterSortCompotor());
						mHReaderChapListAdapter.refresh(chapterinfos);
					}
				}
			}
		});
		mTvTopVipRight.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});
	}

	/**
	 * Shows the icon for the direction now in isDesc.
	 */
	private void swichSortBackground()
	{
		if (isDesc)
		{
			int idByName = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_chapter_sort_desc");
			mIvChapterSort.setImageResource(idByName);
		}
		else
		{
			int idByName = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_chapter_sort_asc");
			mIvChapterSort.setImageResource(idByName);
		}
	}

	/**
	 * Reads the stored list again each time it is called, so the list downloaded by
	 * DownloadChapList is shown.
	 */
	private void initData()
	{

		if (mBookInfo != null)
		{
			topTitle.setText(mBookInfo.mBookName);
		}
		else
		{
			topTitle.setText("");
		}

		mHReaderBookChapList = HReaderBookInfoUtils.getHReaderBookChapList(mBookId);
		if (mHReaderBookChapList != null)
		{
			List<QReaderChapInfo> chapterinfos = mHReaderBookChapList.getChapterinfos();
			if (chapterinfos != null && !chapterinfos.isEmpty())
			{
				mTvTotalChapter.setText("共" + chapterinfos.size() + "章");
				// When no book info was passed, the adapter receives null for is_free.
				mHReaderChapListAdapter = new HReaderChapListAdapter(this, mBookId, chapterinfos, mBookInfo == null ? null : mBookInfo.is_free);
				listview.setAdapter(mHReaderChapListAdapter);
				// Treats chapter ids as 1-based row positions: chapid 5 scrolls to row 4.
				listview.setSelection(mChapId - 1);
			}
		}
	}

	public static void startActivity(Activity from, String bookId, int chapid, QReaderBookInfo bookInfo)
	{
		startActivity(from, bookId, chapid, bookInfo, "0");
	}

	public static void startActivity(Activity from, String bookId, int chapid, QReaderBookInfo bookInfo, String type)
	{
		Intent intent = new Intent(from, HReaderChapListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("bookId", bookId);
		bundle.putString("type", type);
		bundle.putInt("chapid", chapid);
		bundle.putSerializable("bookinfo", bookInfo);
		intent.putExtras(bundle);
		from.startActivity(intent);
		// The slide-in animation runs right after launch; finish plays the matching slide-out.
		HReaderUtils.overridePendingTransition(from, HReaderResUtils.getIdByName(from.getApplicationContext(), "anim", "hreader_push_left_in"), HReaderResUtils.getIdByName(from.getApplicationContext(), "anim", "hreader_push_left_out"));
	}

	/**
	 * The position indexes the current list order, which the sort button may have reversed.
	 */
	private void stepToBookActivity(int position)
	{
		// 进入阅读界面
		HReaderLOG.E("dalongTest", "stepToBookActivity-----------");
		QReaderChapInfo chapinfo = mHReaderBookChapList.getChapterinfos().get(position);
		if (chapinfo == null)
			return;
		mChapId = chapinfo.getChapId();
		String chapName = chapinfo.getChapName();
		String chapFilePath = HReaderBookInfoUtils.getChapterFilePath(mBookId, "" + mChapId);
		final File chapFile = new File(chapFilePath);
		// A chapter file already on disk opens at offset 0 with no pay check.
		if (chapFile.exists())
		{
			HReaderBookActivity.startActivity(HReaderChapListActivity.this, mBookInfo, mBookId, mChapId, chapName, 0, type123);
			finish();
		}
		else
		{
			// Offset 0 travels through CheckUserAssert and DownloadChap to become the reader's
			// start position.
			checkChapterPayInfo(mChapId, 0);
		}

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void finish()
	{
		// Every exit plays the slide-out, including the finish calls made after the reader is
		// launched.
		super.finish();
		HReaderUtils.overridePendingTransition(this, HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_in"), HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(mLocalReceiver != null){
			unregisterReceiver(mLocalReceiver);
		}
	}

	private void checkChapterPayInfo(int chapID, int offset)
	{
		HReaderLOG.E("dalongTest", "checkChapterPayInfo chapID:" + chapID);
		HReaderLOG.E("dalongTest", "checkChapterPayInfo offset:" + offset);
		// While the book's list is still downloading, no chapter request is made.
		if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.contains("" + mBookId)){
			HReaderViewUtils.toast(this, "下载中，请等待...", Toast.LENGTH_SHORT);
			return;
		}
		int size = mHReaderBookChapList.getChapterinfos().size();
		HReaderLOG.E("dalongTest", "checkChapterPayInfo size:" + size);
		int chapIdLast = size;
		HReaderLOG.E("dalongTest", "checkChapterPayInfo chapIdLast:" + chapIdLast);
		if (!HReaderNetUtils.isConnectNet(QReaderApplication.mContext))
		{
			hideProgressDialog();
			Toast.makeText(HReaderChapListActivity.this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
			HReaderLOG.E("dalongTest", "糟糕，网络有点不对劲，请检查网络是否连接");
			return;
		}
		showProgressDialog("正在加载");
		QReaderChapInfo chapterByChapterId = mHReaderBookChapList.getByChapterId(chapID);
		// The chapter's VIP flag goes with the request, and the callback gets the book, list,
		// chapter and offset so it can act later.
		HReaderBookDownloadUtils.checkChapPayStatus(this, mBookId, chapID, chapterByChapterId.getIsVIP(), new CheckUserAssert(mBookInfo, mHReaderBookChapList, chapID, offset));
	}

	/**
	 * Handles the pay-status reply: status 0 leads to a download, any other status shows the
	 * payment popup, and a null reply shows a busy message.
	 */
	private class CheckUserAssert implements HReaderBookDownloadUtils.CheckChapPayStatusCallback
	{
		private QReaderBookInfo mBookInfo = null;
		private QReaderChapListInfo mChapListInfo = null;
		private int mChapID = 1;
		private int mLastOffSet = 0;

		public CheckUserAssert(QReaderBookInfo info, QReaderChapListInfo chapListInfo, int chapID, int lastOffSet)
		{
			mBookInfo = info;
			mChapListInfo = chapListInfo;
			mChapID = chapID;
			mLastOffSet = lastOffSet;
		}

		@Override
		public void result(QReaderChapPayStatus payStatus)
		{
			// Reads the outer mBookId when the reply arrives, not when the request was made.
			final String bookID = mBookId;
			if (payStatus != null)
			{
				if (payStatus.mStatus == 0)
				{
					if(HReaderBookDownloadCaches.DOWNLOADINGBOOK.size() >= 10){
						hideProgressDialog();
						HReaderViewUtils.toast(HReaderChapListActivity.this, "下载中，请等待...", 0);
						HReaderLOG.E("dalongTest", "图书下载过多请耐心等待");
						return;
					}
					// The "_downloadChap" suffix keeps chapter markers apart from list markers,
					// which allows one chapter download per book at a time.
					if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.contains(bookID + "_downloadChap"))
					{
						hideProgressDialog();
						HReaderViewUtils.toast(HReaderChapListActivity.this, "下载中，请等待...", 0);
						HReaderLOG.E("dalongTest", "图书正在下载请耐心等待");
					}else{
						String resDES = "";
						String downloadURL = "";
						if (!TextUtils.isEmpty(payStatus.mRes))
						{
							try
							{
								// If decryption throws, resDES stays empty, no URL is parsed, and
								// the wrong-address toast is shown.
								resDES = HReaderDESedeCodec.decrypt(payStatus.mRes, HReaderDESedeCodec.DESKEY);
								HReaderLOG.E("dalongTest", "resdes:" + resDES);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							if (!TextUtils.isEmpty(resDES))
							{
								downloadURL = QRBookStoreProtocol.parserChapDownloadURL(resDES);
							}
						}
						if (!TextUtils.isEmpty(downloadURL))
						{
							// Added before the download starts; DownloadChap.result removes it
							// whatever the outcome.
							HReaderBookDownloadCaches.DOWNLOADINGBOOK.add(bookID + "_downloadChap");
							HReaderBookDownloadUtils.downloadChap(HReaderChapListActivity.this, bookID, mChapID, downloadURL, new DownloadChap(mBookInfo, mChapListInfo, mChapID, mLastOffSet));
						}
						else
						{
							hideProgressDialog();
							HReaderViewUtils.toast(HReaderChapListActivity.this, "下载地址有误，请稍后重试！", 0);
						}
					}
				}else{
					hideProgressDialog();
					showOpenVipPop();
				}
			}
			else
			{
				hideProgressDialog();
				HReaderViewUtils.toast(HReaderChapListActivity.this, "系统繁忙，请稍后重试！", 0);
			}
		}
	}

	/**
	 * Finishes a chapter download: it clears the dialog and marker, then opens the reader only if
	 * the chapter file is now on disk.
	 */
	private class DownloadChap implements HReaderBookDownloadUtils.DownloadChapCallback
	{
		private QReaderBookInfo mBookInfo = null;
		private QReaderChapListInfo mChapListInfo = null;
		private int mChapId = 1;
		private int mLastOffSet = 0;

		public DownloadChap(QReaderBookInfo info, QReaderChapListInfo chapListInfo, int chapID, int lastOffSet)
		{
			mBookInfo = info;
			mChapListInfo = chapListInfo;
			mChapId = chapID;
			mLastOffSet = lastOffSet;
		}

		@Override
		public void result(boolean success)
		{
			// Cleanup comes first, so a failed download leaves nothing blocking a retry.
			hideProgressDialog();
			String bookID = mBookId;
			HReaderBookDownloadCaches.DOWNLOADINGBOOK.remove(bookID + "_downloadChap");
			HReaderLOG.E("dalongTest", "DownloadChap success:" + success);
			HReaderLOG.E("dalongTest", "DownloadChap BOOKID:" + bookID);
			HReaderLOG.E("dalongTest", "DownloadChap CHAPID:" + mChapId);
			if (success)
			{
				String chapFilePath = HReaderBookInfoUtils.getChapterFilePath(bookID, "" + mChapId);
				final File chapFile = new File(chapFilePath);
				// A success flag alone is not enough; the file must exist before the reader opens.
				if (chapFile.exists())
				{
					// If the id is missing from the list, the reader opens with an empty chapter
					// name.
					QReaderChapInfo chapInfo = mChapListInfo.getByChapterId(mChapId);
					String chapName = "";
					if (chapInfo != null)
					{
						chapName = chapInfo.getChapName();
					}
					HReaderBookActivity.startActivity(HReaderChapListActivity.this, mBookInfo, bookID, mChapId, chapName, mLastOffSet, type123);
					finish();
				}
				else
				{
					Toast.makeText(HReaderChapListActivity.this, "章节内容获取失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(HReaderChapListActivity.this, "章节内容获取失败，请重试！", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Completes the chapter-list download started in checkChapterExist.
	 */
	private class DownloadChapList implements HReaderBookDownloadUtils.DownloadChapListCallback
	{
		private QReaderBookInfo mBookInfo = null;

		public DownloadChapList(QReaderBookInfo info)
		{
			mBookInfo = info;
		}

		@Override
		public void result(boolean success)
		{
			// The marker is removed by the book info's id, and initData then reloads from storage.
			String bookID = mBookInfo.mBookId;
			HReaderLOG.E("dalongTest", "DownloadChapList bookId:" + bookID);
			HReaderBookDownloadCaches.DOWNLOADINGBOOK.remove(bookID);
			HReaderLOG.E("dalongTest", "DownloadChapList is:" + success);
			hideProgressDialog();
			if (success)
			{
				initData();
			}
			else
			{
				HReaderBookInfoUtils.deleteChapListFile(bookID);
				Toast.makeText(HReaderChapListActivity.this, "章节列表获取失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Orders by chapter id in the direction isDesc holds at compare time, by subtracting the ids.
	 */
	private class ChapterSortCompotor implements Comparator<QReaderChapInfo>
	{
		@Override
		public int compare(QReaderChapInfo lhs, QReaderChapInfo rhs)
		{
			if (isDesc)
			{
				return rhs.getChapId() - lhs.getChapId();
			}
			else
			{
				return lhs.getChapId() - rhs.getChapId();
			}
		}
	}

	/**
	 * Does nothing while a popup is showing; otherwise it anchors a new popup to read_dl_slide for
	 * the current book and chapter and calls setBaoGuangTongJi with "4".
	 */
	public void showOpenVipPop()
	{
		if (popOpenVip != null && popOpenVip.isShowing())
		{
			return;
		}
		popOpenVip = new PopOpenZhiFu(HReaderChapListActivity.this);
		popOpenVip.show(read_dl_slide,mBookId,mChapId);
		setBaoGuangTongJi("4",mBookId);
	}

	/**
	 * Clearing the reference makes the next showOpenVipPop build a fresh popup.
	 */
	public void hideOpenVipPop()
	{
		if (popOpenVip != null && popOpenVip.isShowing())
		{
			popOpenVip.dismiss();
			popOpenVip = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HReaderLOG.E("dalongTest","requestCode:" + requestCode);
		HReaderLOG.E("dalongTest","resultCode:" + resultCode);
		// Acts only on request code 100 with result 101 and extras present, reopening the reader
		// at the returned chapter from offset 0.
		if (requestCode == 100 && resultCode == 101 && data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			int currentChapId = bundle.getInt("startchapid");
			boolean isPre = bundle.getBoolean("isPre");
			String readerActivity = bundle.getString("chapname");
			HReaderLOG.E("dalongTest", "onActivityResult chapID:" + currentChapId);
			HReaderLOG.E("dalongTest", "onActivityResult chapName:" + readerActivity);
			HReaderLOG.E("dalongTest", "onActivityResult isPre:" + isPre);
			HReaderBookActivity.startActivity(this, mBookInfo, mBookId, currentChapId, readerActivity, 0, type123);
			finish();
		}
	}

	/**
	 * On the refresh action it closes the popup and repeats the last row tap, which checks the
	 * file on disk and the pay status again.
	 */
	private class RefreshLocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				HReaderLOG.E("dalongTest", "home onReceive action---:" + action);
				if (TextUtils.equals("com.yanuqe.read.yuebi.refresh", action)) {
					hideOpenVipPop();
					stepToBookActivity(position_index);
				}
			}
		}

	}
}
