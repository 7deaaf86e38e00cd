/*
 * Static getters and setters that persist reader display settings through QReaderPrefHelper.
 * Background, text and bar color indexes, font size and night mode use its read-style methods,
 * while page mode and brightness use the plain int and boolean ones. Page mode and background are
 * also translated between stored integers and the PageMode and PageStyle enums, so the stored
 * numbers and the enum order must stay in step. The class holds no state of its own, and every
 * value is read from or written to preferences on each call.
 */
package com.welrofen.jjread.hreader.reader;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.page.page.PageMode;
import com.welrofen.jjread.hreader.page.page.PageStyle;
import com.welrofen.jjread.hreader.utils.HReaderDisplayUtil;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;

public class HReaderStylePf {
	
	//切换背景index
	public static void setReadBgIndex(int index){
		QReaderPrefHelper.setReadStyleInt("hreader_bg_index", index);
	}
	/**
	 * This is the background index used when none is stored. getPageStyle treats it as a PageStyle
	 * ordinal, so it selects the third constant.
	 */
	public static final int PAGE_READ_BG_DEFAULT = 2;
	public static int getReadBgIndex(){
		return QReaderPrefHelper.getReadStyleInt("hreader_bg_index", PAGE_READ_BG_DEFAULT);
	}
	//夜间模式和日间模式 色彩的更改
	public static void setReadTextColorIndex(int index){
		QReaderPrefHelper.setReadStyleInt("hreader_text_color_index", index);
	}
	public static int getReadTextColorIndex(){
		return QReaderPrefHelper.getReadStyleInt("hreader_text_color_index", 0);
	}
	//顶部和底部栏颜色
	public static void setReadTopAndBottomColorIndex(int index){
		QReaderPrefHelper.setReadStyleInt("hreader_topandbottom_color_index", index);
	}
	public static int getReadTopAndBottomColorIndex(){
		return QReaderPrefHelper.getReadStyleInt("hreader_topandbottom_color_index", 0);
	}
	
	
	public static final int DEFAULT_FONT_SIZE = HReaderDisplayUtil.get16sp();
	//阅读字体大小
	public static void setReadFontSize(int fontSize){
		QReaderPrefHelper.setReadStyleInt("hreader_font_size", fontSize);
	}
	public static int getReadFontSize(){
		// Falls back to the 18sp value from HReaderDisplayUtil when no size is stored.
		return QReaderPrefHelper.getReadStyleInt("hreader_font_size", HReaderDisplayUtil.get18sp());
	}
	
	//夜间模式
	public static boolean getReadNightMode(){
		return QReaderPrefHelper.getReadStyleBoolean("hreader_read_night_mode", false);
	}
	public static void setReadNightMode(boolean nightMode){
		QReaderPrefHelper.setReadStyleBoolean("hreader_read_night_mode", nightMode);
	}
	//阅读模式
	//仿真翻页0,覆盖翻页1，滑动翻页2，无翻页3，滚动翻页4
	public static final int PAGE_MODEL_SIMULATION = 0;
	/**
	 * Shares the value 1 with PAGE_MODEL_COVER, so when nothing is stored the reader opens in
	 * cover mode.
	 */
	public static final int PAFE_MODEL_DEFAULT = 1;
	public static final int PAGE_MODEL_COVER = 1;
	public static final int PAGE_MODEL_SLIDE = 2;
	public static final int PAGE_MODEL_NONE = 3;
	public static final int PAGE_MODEL_SCROLL = 4;
	public static int getReadPageModel() {
		// Page mode is stored with the plain int helper under its own key, not with the read-style
		// helper.
		int pageModel = QReaderPrefHelper.getInt("hreader_page_model", PAFE_MODEL_DEFAULT);
		HReaderLOG.E("dalongTest", "pageModel:" + pageModel);
		return pageModel;
	}
	
	/**
	 * 获取pagemode模式
     */
	public static PageMode getPageMode(){
		int pageIndex = getReadPageModel();
		PageMode readModel;
		// Stored values outside 0 to 4 fall back to simulation mode.
		switch (pageIndex) {
			case PAGE_MODEL_SIMULATION:
				readModel = PageMode.SIMULATION;
				break;
			case PAGE_MODEL_COVER:
				readModel = PageMode.COVER;
				break;
			case PAGE_MODEL_SLIDE:
				readModel = PageMode.SLIDE;
				break;
			case PAGE_MODEL_NONE:
				readModel = PageMode.NONE;
				break;
			case PAGE_MODEL_SCROLL:
				readModel = PageMode.SCROLL;
				break;
			default:
				readModel = PageMode.SIMULATION;
				break;
		}
		return readModel;
	}
	/**
	 * 设置模式 0：仿真翻页模式， 1覆盖翻页，2：横翻页 3：不翻页 4：滚动翻页
	 */
	public static void setPageMode(PageMode pageModel){
		// Starts at 1 so that no default branch is needed. Each case stores the number that
		// getPageMode maps back to the same constant; for example, SLIDE is saved as 2 and read
		// back as SLIDE.
		int page = PAFE_MODEL_DEFAULT;
		switch (pageModel) {
			case SIMULATION:
				page = PAGE_MODEL_SIMULATION;
				break;
			case COVER:
				page = PAGE_MODEL_COVER;
				break;
			case SLIDE:
				page = PAGE_MODEL_SLIDE;
				break;
			case NONE:
				page = PAGE_MODEL_NONE;
				break;
			case SCROLL:
				page = PAGE_MODEL_SCROLL;
				break;
		}
		HReaderLOG.E("dalongTest", "page:" + page);
		QReaderPrefHelper.setInt("hreader_page_model", page);
	}
	/**
	 * 获取背景
	 */
	public static PageStyle getPageStyle(){
		int bgIndex = getReadBgIndex();
		// The stored index is used directly as an ordinal, so it must be below the number of
		// PageStyle constants or the array lookup throws.
		return PageStyle.values()[bgIndex];
	}
	/**
	 * 设置背景
	 */
	public static void setPageStyle(PageStyle pageStyle){
		// Saving the ordinal ties stored preferences to the declaration order of PageStyle.
		// Reordering its constants changes which background a saved index refers to.
		int ordinal = pageStyle.ordinal();
		HReaderLOG.E("dalongTest", "reagBgIndex:" + ordinal);
		setReadBgIndex(ordinal);
	}


	public static int getTitleColor() {
		// Returns a color resource id looked up by name, not a resolved color value.
		return HReaderResUtils.getIdByName(QReaderApplication.mContext, "color", "nb_read_title_color");
	}

	/**
	 * 亮度调节
	 */

	public static void setReadBrightFollowSystem(boolean isFollow) {
		QReaderPrefHelper.setBoolean("qreader_is_follow_systeim", isFollow);
	}

	/**
	 * 是否跟随系统亮度，默认为true
     */
	public static boolean isReadBrightFollowSystem() {
		// Returns true when nothing has been stored.
		return QReaderPrefHelper.getBoolean("qreader_is_follow_systeim", true);
	}

	public static int getReadBrightess() {
		// Falls back to 125 when no brightness is stored.
		int readBrightness = QReaderPrefHelper.getInt("qreader_read_brightess", 125);
		HReaderLOG.E("dalongTest", "readBrightness:" + readBrightness);
		return readBrightness;
	}

	public static void setReadBrightness(int brightness) {
		HReaderLOG.E("dalongTest", "brightness:" + brightness);
		QReaderPrefHelper.setInt("qreader_read_brightess",  brightness);
	}


}
