/*
 * Lays out a UTF-8 chapter file as screen pages and draws them onto a Canvas. openBookFile
 * memory-maps the file and, when paging forward, first runs calctPagePosition to record each
 * page's starting byte offset in pageMap; mBufBegin and mBufEnd then mark the byte range of the
 * current page. nextPage, prePage and drawBitmap fill mLines through pageDown, which wraps
 * paragraphs read by readParagraphForward into lines until the page height is spent, while pageUp
 * walks backward with readParagraphBack to find where the previous page starts. initBookPage must
 * run before a file is opened, since the paints, margins and visible area it sets drive all
 * measuring.
 */
package com.welrofen.jjread.hreader.reader;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.utils.HReaderDisplayUtil;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

public class HReaderBookFactory {

	private QReaderChapListInfo mBookChapListInfo;
	
	private Paint mContentPaint = null;

	private Paint mChapterPaint = null;

	private Paint mBottomPaint = null;
	
	private int mMarginWidth = 0; // 左右与边缘的距离

	private int mMarginHeight = 0; // 上下与边缘的距离

	/**
	 * Width and height left for text after both margins are removed; set in initBookPage and used
	 * as the wrap width and the pixel budget per page.
	 */
	private int mVisableWidth = 0;

	private int mVisableHeight = 0;

	private int mWidth = 0; // 视图的宽度

	private int mHeight = 0; // 视图的高度

	/**
	 * Vertical step per text line in pixels: the content font's ascent-to-descent height plus a
	 * 14sp gap, recomputed by setFontSize.
	 */
	private int mFontSpace = 0;

	private final static String CHARSET_NAME = "UTF-8"; // 文件的编码

	public final static int FILE_BEGIN = 0;

	private Activity mActivity = null;

	private File mBookFile = null;

	private int mBufLength = 0;

	/**
	 * Byte offsets into mByteBuffer: the current page covers mBufBegin up to but not including
	 * mBufEnd. pageDown advances mBufEnd, while pageUp moves mBufBegin back and sets mBufEnd equal
	 * to it.
	 */
	private MappedByteBuffer mByteBuffer = null;

	private int mBufBegin = 0;

	private int mBufEnd = 0;

	private ArrayList<String> mLines = null; // 页面内容

	/**
	 * Set by nextPage and drawBitmap when mBufEnd has reached mBufLength.
	 */
	private boolean mIsLastPage = false;

	/**
	 * Set by prePage when mBufBegin is already 0 or less.
	 */
	private boolean mIsFirstPage = false;

	/**
	 * First line of the most recent page built by pageDown; left unchanged when that page has no
	 * lines.
	 */
	private String mForeText = ""; 

	private String mChapterName = "";

	private int mChapterID = 0;
	
	/**
	 * Reused by drawBitmap to measure the chapter counter so it can be centered.
	 */
	private Rect chapterRect = new Rect();
	
	// 页起始位置 -> 页码
	private TreeMap<Integer , Integer> pageMap = new TreeMap<Integer,Integer>();
	
	public HReaderBookFactory(Activity activity, int width, int height) {

		mActivity = activity;
		mLines = new ArrayList<String>();
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Builds the three paints and the layout sizes from saved style settings. A stored font size
	 * of 0 is replaced by 18sp and written back. In night mode the header and footer take the
	 * night content color too. Example: if 16sp is 42 px and 24sp is 63 px, a 1080x1920 view
	 * leaves a 996x1794 visible area.
	 */
	public void initBookPage() {

		int fontColor = HReaderStyleUtils
				.getTopBottomTextColor(HReaderStylePf
						.getReadTopAndBottomColorIndex());
		int titleSize = HReaderDisplayUtil.get16sp();
		int tipSize = HReaderDisplayUtil.get12sp();
		int contentSize = HReaderStylePf.getReadFontSize();
		if (contentSize == 0) {
			contentSize = HReaderDisplayUtil.get18sp();
			HReaderStylePf.setReadFontSize(contentSize);
		}
		int contentColor;
		if (HReaderStylePf.getReadNightMode()) {
			int fontC = HReaderResUtils.getIdByName(
					mActivity.getApplicationContext(), "color",
					"qreader_night_font_model");
			contentColor = mActivity.getResources().getColor(fontC);
			fontColor = contentColor;
		} else {
			contentColor = getFontColorByReadBg(HReaderStyleUtils.getReadBg());
		}

		mContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mContentPaint.setColor(contentColor);

		mContentPaint.setTextSize(contentSize);

		mContentPaint.setTextAlign(Align.LEFT);

		mChapterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mChapterPaint.setColor(fontColor);
		mChapterPaint.setTextSize(tipSize);
		mChapterPaint.setTextAlign(Align.LEFT);
		mChapterPaint.setFakeBoldText(false);

		mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBottomPaint.setColor(fontColor);
		mBottomPaint.setTextSize(tipSize);
		mBottomPaint.setFakeBoldText(false);
		mBottomPaint.setTextAlign(Align.LEFT);
		mMarginWidth = HReaderDisplayUtil.get16sp();
		mMarginHeight = HReaderDisplayUtil.get24sp();
		mVisableWidth = mWidth - mMarginWidth * 2;
		mVisableHeight = mHeight - mMarginHeight * 2;

		FontMetrics fm = mContentPaint.getFontMetrics();
		mFontSpace = (int) (fm.descent - fm.ascent)
				+ HReaderDisplayUtil.get14sp();

		String fontStyle = HReaderStyleUtils.getFontStyle();
		String fontStylePath = HReaderStyleUtils.getFontStylePath(fontStyle);
		Typeface tf = HReaderStyleUtils.getTypeface(fontStylePath);
		mChapterPaint.setTypeface(tf);
		mBottomPaint.setTypeface(tf);
		mContentPaint.setTypeface(tf);
	}

	private int getFontColorByReadBg(int bgNumber) {
		int resourceId;
		switch (-1) {
		case 0:
			resourceId = HReaderStyleUtils
					.getContentTextColor(HReaderStylePf.getReadTextColorIndex());
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			resourceId = HReaderResUtils.getIdByName(
					mActivity.getApplicationContext(), "color",
					"qreader_content_day_font_model");
			resourceId = mActivity.getResources().getColor(resourceId);
			break;
		case 5:
		default:
			resourceId = HReaderStyleUtils
					.getContentTextColor(HReaderStylePf.getReadTextColorIndex());
			break;
		}

		return resourceId;
	}

	/**
	 * Returns false when the file is missing or cannot be mapped. With forward true, all page
	 * starts are recomputed and begin is snapped down to the start of its page; with forward
	 * false, begin is used as is and pageMap keeps its previous contents. Either way mBufEnd
	 * equals mBufBegin and mLines is emptied, so the next drawBitmap builds the page starting at
	 * that offset.
	 */
	public boolean openBookFile(String filePath, int begin, boolean forward) {
		HReaderLOG.E("kmoss", "openBookFile");
		mBookFile = new File(filePath);
		if (!mBookFile.exists()) {
			HReaderLOG.E("tbrookTest", "章节文件不存在：" + filePath);
			return false;
		}

		long lLen = mBookFile.length();
		
		HReaderLOG.E("kmoss", "openBookFile-mBufLength:" + lLen);
		
		// The mapping stays valid once the file is closed. A file that can't be mapped gives false
		// and keeps the buffer and length of the file opened before.
		try (RandomAccessFile file = new RandomAccessFile(mBookFile, "r")) {
			mByteBuffer = file.getChannel()
					.map(FileChannel.MapMode.READ_ONLY, 0, lLen);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		mBufLength = (int) lLen;
		if (forward) {
			calctPagePosition();
			mBufBegin = getPageByBegin(begin);
			mBufEnd = mBufBegin;
		} else {
			mBufBegin = begin;
			mBufEnd = begin;
		}
		mLines.clear();

		return true;
	}

	
	/**
	 * Rounds down to the start of the page that holds begin. For starts {0, 812, 1650}, begin 900
	 * gives 812 and begin 2000 gives 1650. With an empty map, begin is returned unchanged.
	 */
	private int getPageByBegin(int begin){
		HReaderLOG.E("kmoss", "getPageByBegin :" + begin);
		if(pageMap.isEmpty()){
			return begin;
		}
		int key = 0;
		int page = 0;
		// Keys come in ascending order, so key ends at the greatest start not above begin; a begin
		// below the first start keeps key 0.
		for(Integer pageStart : pageMap.keySet()){
			page = pageStart.intValue();
			if(begin < page){
				break;
			}
			key = page;
		}
		
		Integer lastStart = pageMap.lastKey();
		
		if(begin > lastStart.intValue()){
			key = lastStart;
		}
		
		HReaderLOG.E("kmoss", "getPageByBegin result:" + key);
		return key;
	}
	
	/**
	 * The old end becomes the new begin and pageDown fills mLines and advances mBufEnd. At the end
	 * of the buffer nothing changes except mIsLastPage.
	 */
	public void nextPage() throws java.io.IOException {
		if (mBufEnd >= mBufLength) {
			mIsLastPage = true;
			return;
		} else {
			mIsLastPage = false;
		}
		mLines.clear();
		mBufBegin = mBufEnd;
		mLines = pageDown();
	}

	/**
	 * pageUp only moves mBufBegin one page back and sets mBufEnd to it; the lines are then rebuilt
	 * forward by pageDown, so the shown lines and mBufEnd come from the same forward layout
	 * nextPage uses.
	 */
	public void prePage() throws java.io.IOException {
		HReaderLOG.E("tbrookTest", "prePage----------");
		if (mBufBegin <= 0) {
			mBufBegin = 0;
			mIsFirstPage = true;
			return;
		} else {
			mIsFirstPage = false;
		}
		mLines.clear();
		pageUp();
		mLines = pageDown();
	}

	/**
	 * Draws the current page; cur only changes the log text. An empty mLines, as right after
	 * openBookFile, is filled by pageDown from mBufEnd. Nothing is drawn when the page still has
	 * no lines.
	 */
	public void drawBitmap(Canvas canvas, boolean cur) {

		if(cur){
			HReaderLOG.E("tbrookTest", "curCanvas draw---------------");
		}else{
			HReaderLOG.E("tbrookTest", "NextCanvas draw---------------");
		}
		HReaderLOG.E("tbrookTest", "drawsize-----------:" + mLines.size());
		if (mLines.size() == 0) {
			mLines = pageDown();
		}
		HReaderLOG.E("tbrookTest", "mLines size-----------:" + mLines.size());
		HReaderLOG.E("tbrookTest", "mBufEnd-----------:" + mBufEnd);
		HReaderLOG.E("tbrookTest", "mBufLength-----------:" + mBufLength);
		if (mBufEnd >= mBufLength) {
			mIsLastPage = true;
		} else {
			mIsLastPage = false;
		}
		
		HReaderLOG.E("tbrookTest", "mIsLastPage-----------:" + mIsLastPage);
		
		if (mLines.size() > 0) {
			HReaderUtils.cleanCanvas(canvas);
			HReaderStyleUtils.drawBitmapBg(mActivity, canvas);
			// y is a baseline: it starts at 20dip, where the chapter name sits, and each line
			// moves it down before drawing, blank lines by 12dip and text lines by mFontSpace.
			int y = HReaderDisplayUtil.get20dip();
			int i = 0;
			for (String strLine : mLines) {
				HReaderLOG.E("tbrookTest", "strLine:" + strLine);
				if ("".equals(strLine)) {
					y += HReaderDisplayUtil.get12dip();
					canvas
							.drawText(strLine, mMarginWidth, y,
									mContentPaint);
				} else {
					if (mBufBegin == 0 && i == 0) {
						y += mFontSpace;
						canvas.drawText(strLine, mMarginWidth, y,
								mContentPaint);
					} else {
						y += mFontSpace;
						canvas.drawText(strLine, mMarginWidth, y,
								mContentPaint);
					}
				}
				i += 1;
			}

			canvas.drawText(mChapterName, mMarginWidth,HReaderDisplayUtil.get20dip(),mChapterPaint);
			
			HReaderLOG.E("kmoss", "mBufBegin:" + mBufBegin);
			HReaderLOG.E("kmoss", "mBufend:" + mBufEnd);
			
			int totalPage = pageMap.size();
			int page = 0;
			// An offset with no exact entry makes get return null, whose unboxing throws; the
			// catch leaves page at 0 so the next branch rounds the offset down with
			// getPageByBegin.
			try {
				page = pageMap.get(mBufBegin);
			} catch (Exception e) {
			}
			
			if(page == 0){
				page = pageMap.get(getPageByBegin(mBufBegin));
				HReaderLOG.E("kmoss", "currentPage:" + page);
			}
			
			// Footer row at mHeight minus 12sp: page counter near the right edge, time at the
			// left, chapter counter centered.
			canvas.drawText(page + "/" +totalPage + "页",
					mWidth - HReaderDisplayUtil.get54sp(), mHeight- HReaderDisplayUtil.get12sp(), mChapterPaint);
			
			canvas.drawText(HReaderUtils.getCurrTimeString(),
					HReaderDisplayUtil.get16sp(), mHeight- HReaderDisplayUtil.get12sp(), mBottomPaint);
			if (mBookChapListInfo!=null) {
				List<QReaderChapInfo> list = mBookChapListInfo.getChapterinfos();
				if (list!=null) {
					if (list.isEmpty()==false) {
						int totalCount = list.size();
						String strChapterPage = mChapterID +"/" + totalCount +"章节";
						mBottomPaint.getTextBounds(strChapterPage, 0, strChapterPage.length(), chapterRect);
						// Centering example: with a 1080 px view and a 120 px wide counter, x is
						// (1080 - 120) / 2 = 480.
						canvas.drawText(strChapterPage,  (mWidth - chapterRect.width()) / 2,
								mHeight- HReaderDisplayUtil.get12sp(), mBottomPaint);
					}
				}
			}
		}
	}

	/**
	 * Builds one page forward from mBufEnd and leaves mBufEnd just past the last byte shown;
	 * mBufBegin is not changed. lineCount is a pixel height: blank paragraphs add 12dip, each
	 * wrapped line adds mFontSpace, and a line whose addition reaches mVisableHeight is not kept.
	 * Example: with mVisableHeight 1000 and mFontSpace 60, the 16th line brings the total to 960
	 * and is kept, the 17th reaches 1020 and ends the page.
	 */
	public ArrayList<String> pageDown() {

		HReaderLOG.E("tbrookTest", "pageDown----------");
		String strParagraph = "";
		ArrayList<String> lines = new ArrayList<String>();
		int lineCount = 0;
		HReaderLOG.E("kmoss", "pageDown-mBufBegin:" + mBufBegin);
		HReaderLOG.E("kmoss", "pageDown-mBufEnd:" + mBufEnd);
		while (lineCount < mVisableHeight
				&& (mBufEnd < mBufLength)) {
			byte[] paraBuf = readParagraphForward(mBufEnd); // 读取一个段落
			mBufEnd += paraBuf.length;

			try {
				strParagraph = new String(paraBuf, CHARSET_NAME);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String strReturn = "";
			// The break is removed before measuring, but its kind is kept so the bytes of an
			// unplaced tail can be given back exactly.
			if (strParagraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			}

			if (strParagraph.length() == 0) {
				lines.add(strParagraph);
				lineCount += HReaderDisplayUtil.get12dip();
			}
			while (strParagraph.length() > 0) {
				// With measureForwards true, breakText returns how many leading characters fit in
				// mVisableWidth.
				int nSize = mContentPaint.breakText(strParagraph, true, mVisableWidth,
						null);
				lineCount += mFontSpace;
				if(lineCount >=mVisableHeight){
					break;
				}
				lines.add(strParagraph.substring(0, nSize));
				strParagraph = strParagraph.substring(nSize);
			}

			// 未放下的部分退回缓冲区，留给下一页
			if (strParagraph.length() != 0) {
				// Re-encoding the tail plus its break in UTF-8 gives its byte count, so mBufEnd
				// steps back to where the tail starts; a 10-character tail of 3-byte characters
				// ending in a newline moves it back 31 bytes.
				try {
					mBufEnd -= (strParagraph + strReturn)
							.getBytes(CHARSET_NAME).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		Iterator iter = lines.iterator();
		if (iter.hasNext()){
			mForeText = (String)iter.next();
		}
			
		return lines;
	}

	/**
	 * Finds the start of the page that ends at mBufBegin. Whole paragraphs are read backward and
	 * wrapped, each prepended, until at least a page of height is gathered or offset 0 is reached;
	 * extra lines at the top are then dropped one by one, moving mBufBegin forward by each line's
	 * UTF-8 byte length. The lines are discarded; only mBufBegin and mBufEnd, set equal, are the
	 * result.
	 */
	public void pageUp() {
		HReaderLOG.E("tbrookTest", "pageUp----------");
		if (mBufBegin < 0)
			mBufBegin = 0;
		Vector<String> lines = new Vector<String>();
		String strParagraph = "";
		int lineCount = 0;
		while (lineCount < mVisableHeight
				&& mBufBegin > 0) {
			Vector<String> paraLines = new Vector<String>();
			byte[] paraBuf = readParagraphBack(mBufBegin); // 读取一个段落
			// mBufBegin now sits at the paragraph's first byte.
			mBufBegin -= (paraBuf.length);
			try {
				strParagraph = new String(paraBuf, CHARSET_NAME);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String strReturn = "";
			if (strParagraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
			}
			strParagraph = strParagraph.replaceAll("\r\n", "");
			strParagraph = strParagraph.replaceAll("\n", "");

			// A blank paragraph still becomes one empty line so the trimming loop can remove it
			// and its bytes like any other line.
			if (strParagraph.length() == 0) {
				paraLines.add(strParagraph);
				lineCount += HReaderDisplayUtil.get12sp();
			}

			while (strParagraph.length() > 0) {
				int nSize = mContentPaint.breakText(strParagraph, true, mVisableWidth,
						null);
				paraLines.add(strParagraph.substring(0, nSize));
				strParagraph = strParagraph.substring(nSize);
				lineCount += mFontSpace;
				
			}

			// The line break goes with the paragraph's last line, so trimming that line counts it.
			paraLines.set(paraLines.size() - 1, paraLines.lastElement() + strReturn);
			lines.addAll(0, paraLines);
		}

		// 去掉超出一页的顶部行
		while (lineCount > mVisableHeight) {
			try {
				strParagraph = lines.remove(0);
				mBufBegin += strParagraph.getBytes(CHARSET_NAME).length;
				// A removed line that is empty once its break is dropped is a blank paragraph and
				// gives back the 12sp it was counted with.
				if (strParagraph.replaceAll("\r?\n", "").length() == 0) {
					lineCount -= HReaderDisplayUtil.get12sp();
					continue;
				}
				lineCount -= mFontSpace;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		mBufEnd = mBufBegin;
		return;
	}

	/**
	 * Returns the bytes from nFromPos up to and including the next 0x0a, or to the end of the
	 * buffer. For the bytes a b 0x0a c d: from 0 it returns 3 bytes, from 3 the last 2, and at the
	 * end an empty array.
	 */
	private byte[] readParagraphForward(int nFromPos) {
		int nStart = nFromPos;
		int i = nStart;
		byte b0;
		while (i < mBufLength) {
			b0 = mByteBuffer.get(i++);
			if (b0 == 0x0a) {
				break;
			}
		}
		int nParaSize = i - nStart;
		byte[] buf = new byte[nParaSize];
		for (i = 0; i < nParaSize; i++) {
			buf[i] = mByteBuffer.get(nFromPos + i);
		}
		return buf;
	}

	/**
	 * Returns the paragraph that ends just before nFromPos. The byte at nFromPos - 1 is skipped as
	 * that paragraph's own break; the scan stops at the previous 0x0a and the result starts after
	 * it, or at offset 0 when none is found. For a b 0x0a c d 0x0a and nFromPos 6, the scan stops
	 * at index 2 and returns bytes 3 to 5.
	 */
	private byte[] readParagraphBack(int nFromPos) {
		int nEnd = nFromPos;
		int i;
		byte b0;
		int tmp = nEnd - 1;
		for (i = tmp; i > 0; i--) {
			b0 = mByteBuffer.get(i);
			if (b0 == 0x0a && i != tmp) {
				i++;
				break;
			}
		}

		if (i < 0)
			i = 0;
		int nParaSize = nEnd - i;
		int j;
		byte[] buf = new byte[nParaSize];
		for (j = 0; j < nParaSize; j++) {
			buf[j] = mByteBuffer.get(i + j);
		}
		return buf;
	}

	public int getBufBegin() {
		return mBufBegin;
	}

	public int getBufEnd() {
		return mBufEnd;
	}

	public boolean isFirstPage() {
		return mIsFirstPage;
	}

	public boolean isLastPage() {
		return mIsLastPage;
	}
	
	public String getForeText(){
		return mForeText;
	}
	
	/**
	 * Changes only the content paint and line step; pageMap and the current offsets stay as they
	 * are until the file is opened again with forward true.
	 */
	public void setFontSize(int fontSize) {
		mContentPaint.setTextSize(fontSize);
		FontMetrics fm = mContentPaint.getFontMetrics();
		mFontSpace = (int) (fm.descent - fm.ascent)
		+ HReaderDisplayUtil.get14dip();
	}
	
	public void setChapterName(String name) {
		mChapterName = name;
	}
	
	public void setChapterID(int id) {
		mChapterID = id;
	}
	
	public void setQReaderChapListInfo(QReaderChapListInfo chapInfo) {
		mBookChapListInfo = chapInfo;
	}
	
	/**
	 * Runs the same layout as pageDown from offset 0 to the end of the buffer without keeping
	 * lines, storing each page's first byte offset with its 1-based number, such as {0=1, 812=2,
	 * 1650=3}. It measures with mContentPaint and mVisableHeight, so initBookPage must have run.
	 */
	private void calctPagePosition(){
		HReaderLOG.E("kmoss", "calctPagePosition----");
		pageMap.clear();
		int bufEnd = 0;
		
		int bufBegin = 0;
		
		int count = 0;
		
		while (bufBegin < mBufLength) {
			
			bufEnd = bufBegin;
			
			int lineCount = 0;
			
			String strParagraph = "";
			
			while (lineCount < mVisableHeight) {
				
				byte[] paraBuf = readParagraphForward(bufEnd); // 读取一个段落
				bufEnd += paraBuf.length;
				
				try {
					strParagraph = new String(paraBuf, CHARSET_NAME);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String strReturn = "";
				if (strParagraph.indexOf("\r\n") != -1) {
					strReturn = "\r\n";
					strParagraph = strParagraph.replaceAll("\r\n", "");
				} else if (strParagraph.indexOf("\n") != -1) {
					strReturn = "\n";
					strParagraph = strParagraph.replaceAll("\n", "");
				}
				
				if (strParagraph.length() == 0) {
					lineCount += HReaderDisplayUtil.get12dip();
				}
				
				while (strParagraph.length() > 0) {
					int nSize = mContentPaint.breakText(strParagraph, true, mVisableWidth,
							null);
					
					lineCount += mFontSpace;
					
					if(lineCount >=mVisableHeight){
						break;
					}
					strParagraph = strParagraph.substring(nSize);
				}
				
				// Same tail give-back as in pageDown, so the next page starts at the first byte
				// not placed.
				if (strParagraph.length() != 0) {
					try {
						bufEnd -= (strParagraph + strReturn)
								.getBytes(CHARSET_NAME).length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			count = count + 1;
			
			pageMap.put(bufBegin,count);
			
			bufBegin = bufEnd;
			
		}
		
		
		
		HReaderLOG.E("kmoss", "calctPagePosition map----:"+pageMap);
		
		HReaderLOG.E("kmoss", "calctPagePosition totalPage:"+count);
	}
	
	/**
	 * Byte offset where the last page starts, or 0 when pageMap is empty.
	 */
	public int getPageLastBegin(){
		if(pageMap.isEmpty()){
			return 0;
		}
		return pageMap.lastKey();
	}
}
