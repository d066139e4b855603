/*
 * Checks settings-side behaviour under Robolectric: sharing from a detail screen; the settings
 * tab's cache size, cache clearing, font size and record links; night mode on open and later
 * activities; the records screen with edit and delete; drag reordering in the category manager;
 * the guide pager; and DBManager's record rules. Items come from news(), whose link is built from
 * the artid and whose post time is fixed, and detail() opens one through
 * NewsDetailActivity.INTENT_MODEL. Records written through the app's DBManager are read back by
 * the screens under test, and the screens' effects are read back from that database or from
 * PreferenceUtis.
 */
package com.weldazo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.display.activity.GuideActivity;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.activity.NewsCategoryActivity;
import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.display.activity.NewsRecordActivity;
import com.weldazo.display.fragment.NewsRecordChildFragment;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.db.DBManager;
import com.weldazo.module.model.News;
import com.weldazo.util.FileUtils;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.widget.subscribe.ManageCategory;
import com.weldazo.widget.subscribe.UtilsHelperSQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 share, 14 settings, 15 records, 16 category manager, 17 guide, 18 night mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The Robolectric application of the current test, used for intents, preferences and the
     * package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The link comes from artid, so equal artids give equal links, and every item gets the same
     * post time.
     */
    static News news(String artid, String title, String catid) {
        News n = new News();
        n.setArtid(artid);
        n.setTitle(title);
        n.setCatid(catid);
        n.setLink("https://www.news-app.example/news/" + artid + ".html");
        n.setPost_time("2024-05-01 10:00:00");
        return n;
    }

    private NewsDetailActivity detail(News n) {
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra(NewsDetailActivity.INTENT_MODEL, n);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static float brightness(Activity a) {
        return a.getWindow().getAttributes().screenBrightness;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of view id (0: the child itself) in each child of parent that has one. */
    private static List<String> texts(ViewGroup parent, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // instanceof is false for null, so rows lacking the id, such as a footer, drop out.
            View t = id == 0 ? parent.getChildAt(i) : parent.getChildAt(i).findViewById(id);
            if (t instanceof TextView) {
                texts.add(((TextView) t).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void shareSendsTitleAndLinkToTheChosenAppOrSaysItIsMissing() {
        News n = news("10001", "安途S5正式上市，售价12.98万元起", "101");
        NewsDetailActivity detail = detail(n);
        // With the target app not installed, button 0 closes the dialog, toasts, and starts
        // nothing.
        detail.findViewById(R.id.iv_tabbar_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_share_0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("未安装该应用，无法分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A package with the expected name, installed through the shadow package manager, lets
        // button 1 send.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // The dialog reference from the first tap is used for later taps.
        detail.findViewById(R.id.iv_tabbar_share).performClick();
        dialog.findViewById(R.id.btn_share_1).performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), sent.getComponent());
        // The shared text is the title, a fixed suffix and the link, joined with no spaces.
        assertEquals(n.getTitle() + "(分享自：汽车行业关注)" + n.getLink(), sent.getStringExtra(Intent.EXTRA_TEXT));

        // e-mail (type 5) is sent without the install check
        detail.findViewById(R.id.iv_tabbar_share).performClick();
        dialog.findViewById(R.id.btn_share_5).performClick();
        assertEquals(new ComponentName("com.android.email", "com.android.email.activity.MessageCompose"),
                shadowOf(detail).getNextStartedActivity().getComponent());
    }

    @Test
    public void settingsFontSizeCacheAndRecordLinks() throws Exception {
        // This class has no class-level setup, so this test starts the stub itself.
        TestServer.up();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView newsList = (ListView) main.findViewById(R.id.news_child_listview);
        // The wait ends once the news list has a data row beyond its headers and footer.
        TestServer.until(() -> newsList.getAdapter() != null
                && newsList.getCount() > newsList.getHeaderViewsCount() + newsList.getFooterViewsCount());
        TestServer.idle(1000);
        // A 1 MiB file of zeros goes into the external directory; together with whatever else is
        // stored there, the shown size must read 1.0x MB, such as 1.03MB.
        File big = new File(FileUtils.getExternalDirect(), "big.bin");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write(new byte[1024 * 1024]);
        }
        main.findViewById(R.id.tabbar_btn_4).performClick();
        TestServer.idle(500);
        TextView size = (TextView) main.findViewById(R.id.fragment_setting_tv_cachesize);
        assertTrue(size.getText().toString(), size.getText().toString().matches("1\\.0\\dMB"));

        main.findViewById(R.id.fragment_setting_tv_cache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", text(ask.findViewById(R.id.dialog_title)));
        // Confirming deletes the file and sets the label to 0.00B at once.
        ask.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(big.exists());
        assertEquals("0.00B", size.getText().toString());

        main.findViewById(R.id.fragment_setting_rbt_small).performClick();
        // The small option stores 85 under spf_fontsize, 95 being only the fallback for this read,
        // and a detail screen built afterwards uses 85 as its text zoom.
        assertEquals(85, PreferenceUtis.getParam(app, "spf_fontsize", 95));
        WebView web = (WebView) detail(news("10002", "安途E3新能源版曝光", "101")).findViewById(R.id.webview_detail);
        assertEquals(85, web.getSettings().getTextZoom());

        main.findViewById(R.id.fragment_setting_tv_collect).performClick();
        Intent collect = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsRecordActivity.class.getName(), collect.getComponent().getClassName());
        // Each link's mark and title are joined into one string: favourites use mark 2 and history
        // mark 1.
        assertEquals(2 + "我的收藏", collect.getIntExtra("recordmark", 0) + collect.getStringExtra("title"));
        main.findViewById(R.id.fragment_setting_tv_history).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(1 + "浏览历史", history.getIntExtra("recordmark", 0) + history.getStringExtra("title"));
    }

    @Test
    public void nightSwitchDimsOpenScreensAtOnceAndLaterScreensOnResume() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabbar_btn_4).performClick();
        // A second activity is already open when the switch is tapped, so the change must reach
        // screens besides the settings one.
        GuideActivity other = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View night = main.findViewById(R.id.fragment_setting_switch_nightset);
        night.performClick();
        TestServer.idle(100);
        // The one switch sets both preference keys to true.
        assertEquals(true, PreferenceUtis.getParam(app, "spf_night", false));
        assertEquals(true, PreferenceUtis.getParam(app, "share_value", false));
        assertEquals(0.1f, brightness(main), 0.001f);
        assertEquals(0.1f, brightness(other), 0.001f);

        Intent records = new Intent(app, NewsRecordActivity.class).putExtra("recordmark", 1);
        // An activity built after the switch must start dimmed.
        NewsRecordActivity later = Robolectric.buildActivity(NewsRecordActivity.class, records).setup().get();
        assertEquals(0.1f, brightness(later), 0.001f);

        night.performClick();
        TestServer.idle(100);
        // Switching off restores BRIGHTNESS_OVERRIDE_NONE on all three, including the one built
        // while dimmed.
        for (Activity a : Arrays.asList(main, other, later)) {
            assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(a), 0.001f);
        }
    }

    private static ListView currentList(NewsRecordActivity rec) {
        // Picks the NewsRecordChildFragment whose "position" argument equals the pager's current
        // item.
        int page = ((ViewPager) rec.findViewById(R.id.news_record_viewpager)).getCurrentItem();
        for (Fragment f : rec.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsRecordChildFragment && f.getArguments().getInt("position") == page) {
                return (ListView) f.getView().findViewById(R.id.newsrecord_child_listview);
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void favouritesPerCategoryNewestFirstWithEditDeleteAndOpen() throws Exception {
        DBManager db = AppContext.getInstance().getDBManager();
        News older = news("10003", "奥岚公布一季度销量", "101");
        News newer = news("10004", "北辰X7召回部分车辆", "101");
        db.addRecord(older, DBHelper.MARK_COL, "101");
        // The 1.1 s sleep puts the two favourites in different seconds, so their stored times
        // differ for newest-first ordering.
        Thread.sleep(1100);
        db.addRecord(newer, DBHelper.MARK_COL, "101");
        // A history record in the same category and a favourite in 1003 must not appear on the
        // first favourites tab.
        db.addRecord(news("10005", "东嘉与电池企业合作", "101"), DBHelper.MARK_HIS, "101");
        db.addRecord(news("30001", "试驾视频", "1003"), DBHelper.MARK_COL, "1003");

        Intent intent = new Intent(app, NewsRecordActivity.class).putExtra("recordmark", 2).putExtra("title", "我的收藏");
        NewsRecordActivity rec = Robolectric.buildActivity(NewsRecordActivity.class, intent).setup().get();
        TestServer.idle(500);
        assertEquals("我的收藏", text(rec.findViewById(R.id.record_topbar_tv_title)));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rec.findViewById(R.id.news_record_category_strip)).getChildAt(0);
        // Seven tabs: the five news categories and two more; the later check shows tab 5 holds
        // category 1003.
        assertEquals(Arrays.asList("要闻", "新车", "评测", "导购", "行业", "视频", "其他"), texts(tabs, 0));
        ListView list = currentList(rec);
        assertEquals(Arrays.asList(newer.getTitle(), older.getTitle()), texts(list, R.id.cell_tv_title));

        // Opening from the records list passes the item on and also records it as history in
        // category 101.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(rec).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        assertEquals(newer.getTitle(), text(detail.findViewById(R.id.tv_topbar_title)));
        assertTrue(db.findRecord(newer.getTitle(), newer.getLink(), DBHelper.MARK_HIS, "101"));

        // Edit mode shows the delete bar, with delete disabled until a row is checked.
        rec.findViewById(R.id.record_topbar_iv_editing).performClick();
        TestServer.idle(100);
        View delete = rec.findViewById(R.id.btn_historyedit_delete);
        View selectAll = rec.findViewById(R.id.btn_historyedit_selected);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.history_deletebar).getVisibility());
        assertFalse(delete.isEnabled());
        // Clicking a row while editing checks its box and enables delete.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cell_cbx)).isChecked());
        assertTrue(delete.isEnabled());
        // Select-all covers both rows and changes its own label; the confirm title counts the 2
        // records of this tab.
        selectAll.performClick();
        assertEquals("取消全选", text(selectAll));
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除2条要闻记录吗？", text(confirm.findViewById(R.id.dialog_title)));
        // After confirming, the list has no titled rows, its footer shows, no favourites remain in
        // 101, and edit mode ends.
        confirm.findViewById(R.id.dialog_confirm).performClick();
        TestServer.idle(100);
        assertTrue(texts(list, R.id.cell_tv_title).isEmpty());
        assertTrue(list.findViewById(R.id.tv_footerview).isShown());
        assertTrue(db.selectRecord(DBHelper.MARK_COL, "101").isEmpty());
        assertEquals(View.GONE, rec.findViewById(R.id.history_deletebar).getVisibility());

        tabs.getChildAt(5).performClick();
        TestServer.idle(500);
        // Tab 5 lists only the 1003 favourite.
        assertEquals(Arrays.asList("试驾视频"), texts(currentList(rec), R.id.cell_tv_title));

        rec.findViewById(R.id.record_topbar_iv_editing).performClick();
        // While editing, the first back press only leaves edit mode; the next one finishes.
        rec.onBackPressed();
        assertEquals(View.GONE, rec.findViewById(R.id.history_deletebar).getVisibility());
        assertFalse(rec.isFinishing());
        rec.onBackPressed();
        assertTrue(rec.isFinishing());
    }

    private static void touch(GridView grid, int action, int cell) {
        View v = grid.getChildAt(cell);
        long now = SystemClock.uptimeMillis();
        // Touches the centre of the cell in the grid's coordinates, with down and event times both
        // set to the current uptime.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getX() + v.getWidth() / 2f, v.getY() + v.getHeight() / 2f, 0));
    }

    private static void drag(GridView grid, int from, int to) {
        touch(grid, MotionEvent.ACTION_DOWN, from);
        // The 1000 ms hold between down and move lets the long press that starts a drag fire.
        TestServer.idle(1000);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        // The move and the up both land on the target cell, so the dragged cell takes the target
        // index and the cells between shift by one.
        touch(grid, MotionEvent.ACTION_UP, to);
        TestServer.idle(100);
    }

    @Test
    public void categoryManagerDragsACellAndSavesTheOrderOnTap() {
        ManageCategory.manageCategory = null; // bound to an earlier test's application otherwise
        NewsCategoryActivity act = Robolectric.buildActivity(NewsCategoryActivity.class).setup().get();
        TestServer.idle(100);
        GridView grid = (GridView) act.findViewById(R.id.userGridView);
        // The grid shows five categories in three columns, and cell 4's icon must be set.
        assertEquals(3, grid.getNumColumns());
        assertEquals(5, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(4).findViewById(R.id.cell_category_iv_icon)).getDrawable());

        drag(grid, 3, 1); // long press on 导购, drop on 新车
        // Dragging index 3 to 1 puts that label at 1 and shifts the labels at 1 and 2 right by
        // one.
        assertEquals(Arrays.asList("要闻", "导购", "新车", "评测", "行业"), texts(grid, R.id.cell_category_tv_title));
        drag(grid, 1, 4); // forward
        List<String> expected = Arrays.asList("要闻", "新车", "评测", "行业", "导购");
        // Moving index 1 to 4 shifts indices 2 to 4 left by one and puts the dragged label last.
        assertEquals(expected, texts(grid, R.id.cell_category_tv_title));

        // Tapping a cell finishes the activity and saves the order to the category table.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(act.isFinishing());
        List<String> saved = new ArrayList<>();
        try (Cursor c = new UtilsHelperSQL(app).getReadableDatabase().query(UtilsHelperSQL.TABLE_NEWS_CATEGORY,
                new String[] {"title_cn", "orderid", "selected"}, null, null, null, null, "orderid")) {
            while (c.moveToNext()) {
                // Rows sorted by orderid must carry orderid 0, 1, 2 and so on, each with selected
                // 1.
                assertEquals(saved.size(), c.getInt(1));
                assertEquals(1, c.getInt(2));
                saved.add(c.getString(0));
            }
        }
        assertEquals(expected, saved);
    }

    @Test
    public void guideHasFourPagesDotsHiddenOnTheLastAndEnterCloses() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.layout_point_contain);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        // The dots follow the current page; on the last page, index 3, the dot group turns
        // invisible after a short idle.
        pager.setCurrentItem(2, false);
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager.setCurrentItem(3, false);
        TestServer.idle(100);
        assertEquals(View.INVISIBLE, dots.getVisibility());

        // Back does not close the guide.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        View enter = null;
        // Each page view has an enter button; the one that is visible is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.iv_guide_inter);
            if (b.getVisibility() == View.VISIBLE) {
                enter = b;
            }
        }
        enter.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(0, shadowOf(guide).getPendingTransitionExitAnimationResourceId());   // closes without animation
    }

    @Test
    public void recordsAreKeptPerMarkAndCategoryAndReAddingMovesOneToTheTop() throws Exception {
        DBManager db = AppContext.getInstance().getDBManager();
        News a = news("10001", "A", "101");
        db.addRecord(a, DBHelper.MARK_COL, "101");
        db.addRecord(news("10002", "B", "101"), DBHelper.MARK_COL, "101");
        Thread.sleep(1100);
        // Re-adding A a second later puts it before B without a second copy: two rows, A then B.
        db.addRecord(a, DBHelper.MARK_COL, "101");
        List<News> col = db.selectRecord(DBHelper.MARK_COL, "101");
        assertEquals("A B", col.get(0).getTitle() + " " + col.get(1).getTitle());
        assertEquals(2, col.size());

        // Marks and categories are separate keys: A under read-later in 102 is not found in 101.
        db.addRecord(a, DBHelper.MARK_AFTER, "102");
        assertFalse(db.findRecord("A", a.getLink(), DBHelper.MARK_AFTER, "101"));
        assertEquals(1, db.selectRecord(DBHelper.MARK_AFTER, "102").size());
        // Deleting A from favourites in 101 leaves B on top.
        db.deleteRecord("A", a.getLink(), DBHelper.MARK_COL, "101");
        assertEquals("B", db.selectRecord(DBHelper.MARK_COL, "101").get(0).getTitle());
        // empty title and link clear that mark in that category only
        db.deleteRecord("", "", DBHelper.MARK_COL, "101");
        assertTrue(db.selectRecord(DBHelper.MARK_COL, "101").isEmpty());
        assertTrue(db.findRecord("A", a.getLink(), DBHelper.MARK_AFTER, "102"));
        // an item the server sent without its time is listed with no time shown
        a.setPost_time("");
        db.addRecord(a, DBHelper.MARK_HIS, "101");
        // A stored empty post time formats to an empty string.
        assertEquals("", db.selectRecord(DBHelper.MARK_HIS, "101").get(0).getFormat_time());
    }
}
