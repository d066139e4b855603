/*
 * Drives the app's screens under Robolectric against the TestServer stub and checks what a user
 * sees: launch and the tab bar, the paged news list with its footer and back-to-top button, the
 * category buttons, the rotating banner, the video tab, article detail with its marks and font
 * settings, and search over cached items. The stub is started once for the class, and each test
 * builds fresh activities through start(). Rows, footers and the shown layout are read through the
 * ListView adapters, whose getView returns a row whether or not it is on screen. Waits go through
 * TestServer.idle and until. The last two tests call the News parser and
 * NewsSearchActivity.removeDuplicate directly.
 */
package com.weldazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.display.activity.*;
import com.weldazo.display.fragment.NewsChildFragment;
import com.weldazo.module.model.News;
import com.weldazo.widget.banner.CustomBanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import static com.weldazo.TestServer.idle;
import static com.weldazo.TestServer.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5 and 7 of JOBS.md from the user's first screen against the stub server; then the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * The four alternative row layouts, in the order shown() checks them; a news row must have
     * exactly one of them visible.
     */
    private static final int[] LAYOUTS = { R.id.layout0, R.id.layout1, R.id.layout2, R.id.layout3 };

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any activity in this class is built, so every test's screens are
        // created after the stub is up.
        TestServer.up();
    }

    /** Touch mode, as on a phone: lists keep no selected row. */
    @Before
    public void touch() {
        // Set before each test, so every activity built afterwards starts in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void launchOpensNewsTabAndBackTwiceExits() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class, null);
        // At 450 ms the launch screen has not yet moved on; by 550 ms it has started MainActivity
        // and is finishing, so its delay falls between the two.
        idle(450);
        assertNull(shadowOf(launch).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // MainActivity is built from the very intent LaunchActivity sent, so whatever that intent
        // carries reaches the main screen.
        MainActivity main = start(MainActivity.class, next);
        assertTrue(((RadioButton) main.findViewById(R.id.tabbar_btn_0)).isChecked());
        // The first back press only toasts and keeps the activity; the second, made right after,
        // finishes it.
        main.onBackPressed();
        assertEquals(str(R.string.text_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newsListLoadsFifteenAtATimeAndComesBackFromCache() throws Exception {
        MainActivity main = main();
        ListView list = list(main, 0);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) list.getParent();
        // The spinner must be seen running before the first page of 15 rows arrives; it is checked
        // off again only after a further 1100 ms.
        until(() -> spinner.isRefreshing());
        until(() -> rows(list) == 15);
        assertEquals("安途S5正式上市，售价12.98万元起", title(row(list, 0)));
        // row layout: a second picture takes layout1, every 9th row layout2; a recycled row switches
        assertEquals(R.id.layout0, shown(row(list, 0)));
        assertEquals(R.id.layout1, shown(row(list, 1)));
        // Adapter position 1 is data row 0 because of the one banner header, so handing row 1's
        // layout1 view back as convertView must switch it to layout0.
        assertEquals(R.id.layout0, shown(list.getAdapter().getView(1, row(list, 1), list)));
        assertEquals(R.id.layout2, shown(row(list, 9)));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.cell_iv_video).getVisibility());   // a video
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.cell_iv_video).getVisibility());
        idle(1100);
        assertFalse(spinner.isRefreshing());
        assertEquals(str(R.string.text_load_more), footer(list));

        // back-to-top shows past 3/5 of the 470 px screen; a tap brings the list back
        ImageView top = (ImageView) ((View) spinner.getParent()).findViewById(R.id.news_child_iv_scrollTop);
        // The first 250 px scroll stays under 282 px, three fifths of 470, so the button stays
        // hidden; the second brings the total to 500 and shows it.
        list.scrollListBy(250);
        idle(100);
        assertEquals(View.INVISIBLE, top.getVisibility());
        list.scrollListBy(250);
        idle(100);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // The return to the top is waited for rather than assumed immediate, and only then must
        // the button hide again.
        until(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
        assertEquals(View.INVISIBLE, top.getVisibility());

        // Reaching the footer asks for the next page, while the tap on the footer itself must
        // start no activity; that page brings the total to 30.
        bottom(list);
        tap(list, list.getChildAt(list.getChildCount() - 1));   // the footer opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());
        until(() -> rows(list) == 30);
        assertEquals(str(R.string.text_load_more), footer(list));
        bottom(list);
        // A third page brings 10 more, 40 in all, after which the footer shows the all-loaded
        // text.
        until(() -> rows(list) == 40);
        assertEquals(str(R.string.text_load_all), footer(list));

        // A second MainActivity shows 15 rows straight after setup, with no wait, so the first
        // page comes from what the earlier load stored.
        ListView again = list(main(), 0);   // before its request is sent
        assertEquals(15, rows(again));
        assertEquals("安途S5正式上市，售价12.98万元起", title(row(again, 0)));
    }

    @Test
    public void categoryButtonsSwitchPageAndCursor() throws Exception {
        MainActivity main = main();
        String labels = "";
        for (int id : new int[] { R.id.btn_cat_0, R.id.btn_cat_1, R.id.btn_cat_2, R.id.btn_cat_3, R.id.btn_cat_4 }) {
            // Labels are joined in button order to compare with one string.
            labels += ((TextView) main.findViewById(id)).getText();
        }
        assertEquals("要闻新车评测导购行业", labels);   // selected == 1 in raw/news_api
        View cursor = main.findViewById(R.id.cursor);
        TextView btn1 = (TextView) main.findViewById(R.id.btn_cat_1);
        btn1.performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_homenews_viewpager)).getCurrentItem());
        assertEquals(Color.parseColor("#B41D01"), btn1.getCurrentTextColor());
        // The cursor sits centred under the button: its x is the button's x plus half the width
        // difference, within half a pixel.
        assertEquals(btn1.getX() + (btn1.getWidth() - cursor.getWidth()) / 2, cursor.getX(), 0.5f);
        ListView xinche = list(main, 1);
        // This category's feed has 8 rows, and its footer reads all-loaded at once.
        until(() -> rows(xinche) == 8);
        assertEquals("安途S5新款到店实拍，SUV前脸大改", title(row(xinche, 0)));
        assertEquals(str(R.string.text_load_all), footer(xinche));

        main.findViewById(R.id.btn_cat_4).performClick();   // an empty feed: "all loaded"
        ListView hangye = list(main, 4);
        // An empty feed must end with no data rows and the all-loaded footer together.
        until(() -> footer(hangye).equals(str(R.string.text_load_all)) && rows(hangye) == 0);
    }

    @Test
    public void bannerShowsThreeItemsTurnsEveryFiveSecondsAndOpensDetail() throws Exception {
        MainActivity main = main();
        TextView title = (TextView) main.findViewById(R.id.tv_banner_title);
        CustomBanner banner = (CustomBanner) main.findViewById(R.id.news_child_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        String[] items = { "车展首日：新能源SUV成为主角", "北辰X7全球首发，豪华大SUV登场", "电动轿车销量创新高" };
        // The banner counts as ready once its title has text and the middle page's image has a
        // drawable.
        until(() -> title.getText().length() > 0);
        assertEquals(items[0], title.getText().toString());
        assertEquals(3, dots.getChildCount());
        until(() -> ((ImageView) currentPage(pages)).getDrawable() != null);

        int first = banner.getCurrentItem();
        // Waiting for one turn first and timing from there measures a whole interval; the next
        // turn must come 5000 ms later, within 100 ms.
        until(() -> banner.getCurrentItem() != first);
        long turned = SystemClock.uptimeMillis();
        int second = banner.getCurrentItem();
        until(() -> banner.getCurrentItem() != second);
        assertEquals(5000, SystemClock.uptimeMillis() - turned, 100);
        int now = banner.getCurrentItem();
        // Two turns from the first item wrap around the three items: from 2, (2 + 2) % 3 gives 1.
        assertEquals((first + 2) % 3, now);
        assertEquals(items[now], title.getText().toString());
        // Only the dot at the current index shows the selected image.
        for (int i = 0; i < 3; i++) {
            assertIcon(i == now ? R.mipmap.dot_selected : R.mipmap.dot_normal, (ImageView) dots.getChildAt(i));
        }
        // Clicking the shown page opens detail for the item at the current index.
        currentPage(pages).performClick();
        assertEquals(items[now], opened(main).getTitle());
    }

    @Test
    public void videoTabLoadsStyleTwoRowsAndOpensDetail() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tabbar_btn_1).performClick();
        ListView video = (ListView) main.findViewById(R.id.video_listview);
        until(() -> rows(video) == 8);
        // The video list has a divider height of 0, and its first row shows layout3.
        assertEquals(0, video.getDividerHeight());
        View row = row(video, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout3).getVisibility());
        assertEquals("视频：安途S5城市道路实拍", title(row));
        // The click opens NewsDetailActivity with the row's News, which keeps the video feed's
        // category id.
        video.performItemClick(row, 0, 0);
        News news = opened(main);
        assertEquals("视频：安途S5城市道路实拍", news.getTitle());
        assertEquals("1003", news.getCatid());
    }

    @Test
    public void detailShowsArticleStoresHistoryTogglesMarksAndFont() throws Exception {
        MainActivity main = main();
        ListView list = list(main, 0);
        until(() -> rows(list) == 15);
        list.performItemClick(row(list, 1), 2, 0);   // list row 0 is the banner
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The News passed under the "model" extra is already recorded under mark 1 by the click,
        // before the detail screen is built.
        News news = intent.getParcelableExtra("model");
        assertTrue(marked(news, 1));

        NewsDetailActivity detail = start(NewsDetailActivity.class, intent);
        assertEquals("安途E3新能源版曝光，纯电续航超过500公里", ((TextView) detail.findViewById(R.id.tv_topbar_title)).getText().toString());
        WebView web = (WebView) detail.findViewById(R.id.webview_detail);
        // The detail page loads the item's absolute link.
        assertEquals("https://www.news-app.example/news/10002.html", shadowOf(web).getLastLoadedUrl());
        // Each toggle must switch its icon to the filled image and toast the add text at once,
        // with no idle.
        toggle(detail, R.id.iv_tabbar_collect, R.drawable.detailbar_btnicon_collected_1, R.string.collect_add_success);
        toggle(detail, R.id.iv_tabbar_readafter, R.drawable.detailbar_btnicon_readafter_1, R.string.readafter_add_success);
        detail.findViewById(R.id.iv_topbar_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((RadioButton) dialog.findViewById(R.id.detailmore_rbt_normal)).isChecked());
        dialog.findViewById(R.id.detailmore_rbt_larger).performClick();
        // The larger font option gives a text zoom of 110 on the open page.
        assertEquals(110, web.getSettings().getTextZoom());
        dialog.findViewById(R.id.detailmore_switch_nightset).performClick();
        idle(100);
        // The night switch takes effect on this open detail screen, checked after 100 ms.
        assertEquals(0.1f, detail.getWindow().getAttributes().screenBrightness, 0.001f);

        // a second visit shows the marks and the font size; the toggles take the marks off
        NewsDetailActivity again = start(NewsDetailActivity.class, intent);
        // The second screen is built from the same intent, so it looks up the same title, link and
        // category; read-later shows its filled icon and the zoom stays 110.
        assertIcon(R.drawable.detailbar_btnicon_readafter_1, (ImageView) again.findViewById(R.id.iv_tabbar_readafter));
        assertEquals(110, ((WebView) again.findViewById(R.id.webview_detail)).getSettings().getTextZoom());
        // Here the same taps remove the marks, and the icons go back to their empty images.
        toggle(again, R.id.iv_tabbar_collect, R.drawable.detailbar_btnicon_collected_0, R.string.collect_delete_success);
        toggle(again, R.id.iv_tabbar_readafter, R.drawable.detailbar_btnicon_readafter_0, R.string.readafter_delete_success);
    }

    @Test
    public void searchFindsCachedNewsVideoAndBannerTitles() throws Exception {
        MainActivity main = main();
        ListView list = list(main, 0);
        TextView bannerTitle = (TextView) main.findViewById(R.id.tv_banner_title);
        // The news list, the banner and the video list are all waited for, so the search has each
        // of their caches to read.
        until(() -> rows(list) == 15 && bannerTitle.getText().length() > 0);
        main.findViewById(R.id.tabbar_btn_1).performClick();
        ListView video = (ListView) main.findViewById(R.id.video_listview);
        until(() -> rows(video) == 8);
        main.findViewById(R.id.iv_topbar_right).performClick();   // the news tab's search icon
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), intent.getComponent().getClassName());

        NewsSearchActivity search = start(NewsSearchActivity.class, intent);
        EditText edit = (EditText) search.findViewById(R.id.search_edt_search);
        ListView results = (ListView) search.findViewById(R.id.news_search_listview);
        // The adapter's last row is the no-results footer; this one view is kept, and later
        // searches must change its visibility.
        TextView none = (TextView) results.getAdapter().getView(results.getCount() - 1, null, results);
        until(() -> {   // the caches are read on a thread: type again until they are in
            edit.setText("北辰X7");
            return results.getCount() == 6;   // 3 news, 1 video, 1 banner, the footer
        });
        assertEquals(View.GONE, none.getVisibility());
        // An unmatched text and an empty box each leave only the footer row, shown with the
        // no-results text.
        for (String text : new String[] { "没有这辆车", "" }) {
            edit.setText(text);
            idle(50);
            assertEquals(1, results.getCount());
            assertEquals(View.VISIBLE, none.getVisibility());
            assertEquals(str(R.string.text_search_none), none.getText().toString());
        }
        edit.setText("越野性能");
        idle(50);
        // For this text, result 0 is the video item checked below.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        edit.setText("没有这辆车");   // typed within the 300 ms before the detail opens: the tapped row still opens
        // After 300 ms the detail has started, carrying the row tapped before the text changed.
        idle(300);
        News news = opened(search);
        assertEquals("视频：北辰X7越野性能展示", news.getTitle());
        // Opening from search also records mark 1.
        assertTrue(marked(news, 1));
    }

    // ---------------------------------------------------------------- rules these jobs rest on

    @Test
    public void parsedLinksAreAbsoluteAndTimesRelative() throws Exception {
        long now = System.currentTimeMillis();
        // Parsing today's date back gives midnight, so sinceMidnight is the milliseconds elapsed
        // today: at 14:30 it is 52200000, or 870 minutes.
        long sinceMidnight = now - new SimpleDateFormat("yyyy-MM-dd").parse(format("yyyy-MM-dd", now)).getTime();
        long[] ages = { 0, 30, 180, sinceMidnight / 60000 + 1, 576000 };   // minutes; [3] is yesterday 23:59
        JSONArray items = new JSONArray();
        for (int i = 0; i < ages.length; i++) {
            // Only item 0 has a relative path, which must gain the site host; item 1 keeps its
            // full URL.
            items.put(new JSONObject().put("url", i == 0 ? "/news/0.html" : "https://a.example/" + i)
                    .put("updatetime", format("yyyy-MM-dd HH:mm:ss", now - ages[i] * 60000)));
        }
        List<News> list = News.parseModelWithResponseJsonStr(new JSONObject().put("item_list", items).toString(), "102");
        assertEquals("https://www.site.example/news/0.html", list.get(0).getLink());
        assertEquals("https://a.example/1", list.get(1).getLink());
        // Every item takes the catid passed to the parser, checked here on the last one.
        assertEquals("102", list.get(4).getCatid());
        String[] today = { "刚刚", "30分钟前", "3小时前" };
        for (int i = 0; i < ages.length; i++) {
            long time = now - ages[i] * 60000;
            // An age counts as today only when it is shorter than the time since midnight, so
            // shortly after midnight even 30 or 180 minutes fall on yesterday and are expected as
            // MM-dd HH:mm.
            boolean sameDay = ages[i] * 60000 < sinceMidnight;
            // Item 4, 576000 minutes or 400 days back, shows the full date; items 0 to 2, when
            // still today, show relative text; the rest show month, day and time.
            String expected = i == 4 ? format("yyyy-MM-dd", time) : i < 3 && sameDay ? today[i] : format("MM-dd HH:mm", time);
            assertEquals("item " + i, expected, list.get(i).getFormat_time());
        }
    }

    @Test
    public void searchKeepsTheFirstOfEachTitle() {
        // Titles A B A A C B hold three distinct titles; the first A object must stay at index 0,
        // followed by B and C in first-seen order.
        List<News> list = news("ABAACB".split(""));
        News first = list.get(0);
        NewsSearchActivity.removeDuplicate(list);
        assertEquals(3, list.size());
        assertTrue(first == list.get(0) && list.get(1).getTitle().equals("B") && list.get(2).getTitle().equals("C"));
    }

    /**
     * Builds News items with only a title set, which is all removeDuplicate compares here.
     */
    private static List<News> news(String... titles) {
        List<News> list = new ArrayList<News>();
        for (String title : titles) {
            News news = new News();
            news.setTitle(title);
            list.add(news);
        }
        return list;
    }

    /**
     * Uses the default locale and time zone, for both the parser's input and the expected text.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity main() {
        return start(MainActivity.class, null);
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible, so its views
     * are laid out before they are read.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(MainActivity main, int position) {
        // Each news page is a NewsChildFragment whose ARG_POSITION argument holds its category
        // index; a position with no such fragment fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsChildFragment && f.getArguments().getInt(NewsChildFragment.ARG_POSITION) == position) {
                return (ListView) f.getView().findViewById(R.id.news_child_listview);
            }
        }
        throw new AssertionError("no news page " + position);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int rows(ListView list) {
        // The banner header and the footer are left out: one header, one footer and 15 items give
        // a count of 17 and 15 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int index) {
        // index counts from the first data row; with no view to reuse, getView builds the row, so
        // it need not be on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String footer(ListView list) {
        // The footer is the adapter's last position and is a TextView.
        return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list)).getText().toString();
    }

    /** The one of a news row's four layouts that is shown. */
    private static int shown(View row) {
        // shown starts at 0, a second visible layout after one has been recorded fails the
        // assertion, and a row with none returns 0.
        int shown = 0;
        for (int id : LAYOUTS) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals("one layout shown", 0, shown);
                shown = id;
            }
        }
        return shown;
    }

    private static String title(View row) {
        // The title is read inside the shown layout, since each layout has its own cell_tv_title.
        return ((TextView) row.findViewById(shown(row)).findViewById(R.id.cell_tv_title)).getText().toString();
    }

    /** Scrolls to the footer, as a user does once a page is in. */
    private static void bottom(ListView list) {
        // The first idle lets the new page settle; then up to 50 scrolls of 300 px run until the
        // last position, the footer, is visible.
        idle(250);
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(300);
        }
        idle(100);
    }

    /** A finger's tap on a shown row, as ListView takes it. */
    private static void tap(ListView list, View row) {
        // y is the row's middle in the list's own coordinates, and x is 1 px.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        idle(200);   // past the pressed state, when the list performs the click
    }

    /** The middle one of the banner pager's three pages. */
    private static View currentPage(ViewPager pager) {
        // Child order need not follow screen order, so the three pages are sorted by left edge
        // before the middle one is taken.
        View[] pages = { pager.getChildAt(0), pager.getChildAt(1), pager.getChildAt(2) };
        Arrays.sort(pages, (a, b) -> a.getLeft() - b.getLeft());
        return pages[1];
    }

    private static News opened(Activity from) {
        // The next started intent must target NewsDetailActivity; its "model" extra is returned.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("model");
    }

    private static boolean marked(News news, int mark) {
        // A record is looked up by title, link, mark and category together.
        return AppContext.getInstance().getDBManager().findRecord(news.getTitle(), news.getLink(), mark, news.getCatid());
    }

    private static void toggle(Activity detail, int id, int icon, int toast) {
        // Icon and toast are checked right after the click, with no idle between.
        detail.findViewById(id).performClick();
        assertIcon(icon, (ImageView) detail.findViewById(id));
        assertEquals(str(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void assertIcon(int res, ImageView view) {
        // Compares the resource id that Robolectric's shadow records for the drawable's source.
        assertEquals(res, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
