/*
 * Backs a chapter-list view in which each row shows a chapter name, either a VIP icon or a free
 * label, and a text color that depends on whether the chapter file is already on disk. The
 * chapters come from the list given at construction or through refresh. The book's last-read
 * record is loaded once in the constructor and decides which row is highlighted, so a new adapter
 * is needed to pick up a later reading position. Rows are recycled through a ViewHolder stored as
 * the view tag, so getView sets visibility, text color and selection on every bind to clear state
 * left by an earlier row.
 */
package com.welrofen.jjread.hreader.reader;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.utils.HReaderFileUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;

import java.util.List;

public class HReaderChapListAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0 rows.
	 */
	private List<QReaderChapInfo> mBookList;
	private Context mContext;
	/**阅读记录**/
	private QReaderBookLastRead mLastReadInfo ;
	private String mBookId;
	private String book_isfree;

	public HReaderChapListAdapter(Context context, String bookId, List<QReaderChapInfo> list , String book_isfree) {
		this.mBookId = bookId;
		this.mContext = context;
		this.mBookList = list;
		this.book_isfree = book_isfree;

		// Queried only once. It may be null when the book has no record, and then row 0 is
		// highlighted.
		mLastReadInfo = HReaderTableLastRead.query(bookId);
	}

	@Override
	public int getCount() {
		if (mBookList == null) {
			return 0;
		} else {
			return mBookList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (mBookList != null) {
			return mBookList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refresh(List<QReaderChapInfo> list) {
		mBookList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Layout and view ids are looked up by name at runtime, and only when no recycled view
			// is offered.
			int resId = HReaderResUtils.getIdByName(mContext.getApplicationContext(), "layout", "hreader_chapter_list_item");
			convertView = LayoutInflater.from(mContext).inflate(resId, null);
			holder = new ViewHolder();

			holder.dapterid_tv = (TextView) convertView.findViewById(HReaderResUtils.getIdByName(mContext.getApplicationContext(),"id","chapter_id"));
			holder.ivIsVip = (ImageView) convertView.findViewById(HReaderResUtils.getIdByName(mContext.getApplicationContext(),"id","iv_isvip"));
			holder.free_read_tv = (TextView) convertView.findViewById(HReaderResUtils.getIdByName(mContext.getApplicationContext(),"id","free_read_tv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QReaderChapInfo vo = mBookList.get(position);
		String chap = vo.getChapName();
		holder.dapterid_tv.setText(chap);

		// The VIP icon shows only for a chapter flagged 1 in a book whose free flag is the string
		// "0". Any other combination, including a null flag, shows the free label instead.
		if(vo.getIsVIP()==1 && "0".equals(book_isfree)){
			holder.ivIsVip.setVisibility(View.VISIBLE);
			holder.free_read_tv.setVisibility(View.GONE);
		}else{
			holder.ivIsVip.setVisibility(View.GONE);
			holder.free_read_tv.setVisibility(View.VISIBLE);
			holder.free_read_tv.setText("免费");
		}



		// Dark text marks a chapter whose file exists locally and grey marks one that does not.
		// The path is built from the book id and the chapter id.
		boolean isExist = HReaderFileUtils.isExist(HReaderBookInfoUtils.getChapterFilePath(mBookId, vo.getChapId()+ ""));
		if (isExist) {
			holder.dapterid_tv.setTextColor(Color.parseColor("#3f3f3f"));
		} else {
			holder.dapterid_tv.setTextColor(Color.parseColor("#999999"));
		}
		// 根据当前的阅读信息设定列表的章节 , 颜色变红
		int chapPosition = mLastReadInfo != null ? mLastReadInfo.mChapId - 1 : 0;
		// Chapter ids are taken as 1-based and in list order, so a record with mChapId 5
		// highlights position 4. The highlight color overrides the download color set just above.
		if (position == chapPosition) {
			chap = holder.dapterid_tv.getText().toString();
			holder.dapterid_tv.setText(chap);
			holder.dapterid_tv.setTextColor(Color.parseColor("#A0522D"));
			holder.dapterid_tv.setSelected(true);
			holder.dapterid_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.dapterid_tv.setMarqueeRepeatLimit(-1);
		} else {
			// Clearing the selection stops the marquee on a recycled view that used to be the
			// highlighted row.
			holder.dapterid_tv.setSelected(false);
		}
		return convertView;
	}
	
	private static final class ViewHolder {
		public TextView   free_read_tv;
		public TextView   dapterid_tv;
		public ImageView ivIsVip;
	}

	public List<QReaderChapInfo> getBookList() {
		return mBookList;
	}

	/**
	 * Unlike refresh, this does not call notifyDataSetChanged, so the list redraws only on a later
	 * notification.
	 */
	public void setBookList(List<QReaderChapInfo> mBookList) {
		this.mBookList = mBookList;
	}

}
