/*
 * Robolectric tests that drive the app's screens, presenters and parsers against TestServer and
 * check four behaviours: conversion of shown text to traditional Chinese, wrapping of article HTML
 * in a template, turning video links into the address that is loaded, and showing cached lists
 * when offline. Several tests change the JVM-wide default Locale, and restore() puts it back after
 * each test. The helpers waitRows, waitRefreshed and titles let the UI tests wait for rows to
 * appear or for refreshing to stop, and then read the row titles the list shows.
 */
package com.weldazo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.display.activity.CarSeriesActivity;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.activity.NewsSearchActivity;
import com.weldazo.display.fragment.HNewsFragment;
import com.weldazo.module.db.DBManager;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarParam;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.model.CarSeriesDetail;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.model.News;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.module.presenter.implement.NewsDetailPresenter;
import com.weldazo.module.view.INewsDetailView;
import com.weldazo.util.exoplayer.UTAVideoURLService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import taobe.tec.jcc.JChineseConvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-22: traditional Chinese, article HTML, video link, offline. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    /**
     * Simplified-Chinese title that the tests expect as the first news row and inside the article
     * HTML; job19 asserts that converting it really changes it.
     */
    private static final String FIRST_TITLE = "安途S5正式上市，售价12.98万元起";
    /**
     * JUnit builds a new instance for each test, so this field holds the default Locale as it was
     * before that test ran.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restore() throws Exception {
        // Locale.setDefault is global to the JVM, so without this line a test that switches to
        // TAIWAN would leave later tests converting text.
        Locale.setDefault(mLocale);
        // Also calls TestServer.up(), the counterpart of the TestServer.down() that job22 makes,
        // so no later test starts after that down() call.
        TestServer.up();
    }

    // ---------------------------------------------------------------- 19 traditional Chinese

    @Test
    public void job19_zhTwDeviceShowsTraditionalListAndSearchesInSimplified() throws Exception {
        // The locale is set before the server and the activity start, so the list is built under
        // TAIWAN.
        Locale.setDefault(Locale.TAIWAN);
        TestServer.up();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = waitRows(main, R.id.news_child_listview);
        String traditional = JChineseConvertor.getInstance().s2t(FIRST_TITLE);
        // Guard: if conversion left the title unchanged, the next assertion would pass even
        // without any conversion.
        assertNotEquals(FIRST_TITLE, traditional);
        assertEquals(traditional, titles(list).get(0));

        // The top-right icon of the news tab starts the search screen; its Intent is replayed so
        // the search activity gets the same extras.
        newsFragment(main).getView().findViewById(R.id.iv_topbar_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, next).setup().get();
        final EditText field = (EditText) search.findViewById(R.id.search_edt_search);
        final ListView found = (ListView) search.findViewById(R.id.news_search_listview);
        // The query is typed in simplified characters each time the condition is checked; a count
        // above the footer count means at least one result row.
        TestServer.until(() -> {
            field.setText("售价12.98万");
            return found.getAdapter().getCount() > found.getFooterViewsCount();
        });
        TestServer.idle(100);
        // The single match is shown in traditional characters although the query was simplified.
        assertEquals(Collections.singletonList(traditional), titles(found));
    }

    @Test
    public void job19_onlyZhTwConvertsServerAndStoredText() throws Exception {
        // Raw bodies are fetched once, then parsed again under each locale, so any difference
        // comes from the locale alone.
        TestServer.up();
        String[] bodies = {
                fetch("https://www.news-app.example/make/json/yaowen/page-1.json"),
                fetch("http://api.example/api/car_library_interface.php?t=brand"),
                fetch("http://api.autoinfo.example/api/car_library_interface.php?t=series&bid=101"),
                fetch("http://car.autohub.example/api/car_library_interface.php?t=series_detail&sid=1001&source=0"),
                fetch("http://car.autohub.example/api/car_library_interface.php?t=car&sid=1001"),
                fetch("http://www.dealerquote.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=1001"),
                fetch("http://car.autoportal.example/api/car_library_interface.php?t=detail&cid=100101")};
        // Records are written to the database under US, so the stored text is unconverted and any
        // conversion must happen when it is read.
        Locale.setDefault(Locale.US);
        DBManager db = AppContext.getInstance().getDBManager();
        for (News news : News.parseModelWithResponseJsonStr(bodies[0], "101")) {
            db.addRecord(news, 2, "101");
        }
        List<List<String>> plain = texts(bodies);
        // CHINA must give the same text as US: only TAIWAN converts.
        Locale.setDefault(Locale.CHINA);
        assertEquals(plain, texts(bodies));

        Locale.setDefault(Locale.TAIWAN);
        List<List<String>> tw = texts(bodies);
        JChineseConvertor jcc = JChineseConvertor.getInstance();
        // Index i runs over the nine lists from texts, not over bodies; the last two lists are the
        // stored records and the categories.
        for (int i = 0; i < plain.size(); i++) {
            List<String> expected = new ArrayList<>();
            for (String text : plain.get(i)) {
                expected.add(jcc.s2t(text));
            }
            // Each source must contain some convertible text, otherwise the equality below would
            // prove nothing.
            assertNotEquals("source " + i + " holds convertible text", plain.get(i), expected);
            // Every field must equal s2t of its plain value, in the same order, so conversion is
            // applied field by field.
            assertEquals("source " + i, expected, tw.get(i));
        }
    }

    /** The shown text of each parser (and the stored records), read under the current locale. */
    private static List<List<String>> texts(String[] bodies) {
        // Each inner list gathers the shown fields of one source in a fixed order, so lists taken
        // under two locales can be compared element by element.
        List<String> news = new ArrayList<>();
        for (News n : News.parseModelWithResponseJsonStr(bodies[0], "101")) {
            news.addAll(Arrays.asList(n.getTitle(), n.getShorttitle(), n.getDescr(), n.getSource()));
        }
        List<String> brands = new ArrayList<>();
        for (CarBrand b : CarBrand.parseJsonStr(bodies[1])) {
            brands.addAll(Arrays.asList(b.getBrandName(), b.getDesc()));
        }
        List<String> series = new ArrayList<>();
        for (CarSeries s : CarSeries.parseJsonStr(bodies[2])) {
            series.addAll(Arrays.asList(s.getSeriesName(), s.getBrandName(), s.getPrice()));
        }
        CarSeriesDetail d = CarSeriesDetail.parseJsonStr(bodies[3]);
        List<String> detail = Arrays.asList(d.getSeriesName(), d.getBrandName(), d.getJB(), d.getPrice(), d.getDesc());
        List<String> cars = new ArrayList<>();
        for (CarSeriesCar c : CarSeriesCar.parseJsonStr(bodies[4])) {
            cars.addAll(Arrays.asList(c.getCarFullName(), c.getJB2(), c.getJB3(), c.getJB5(), c.getJB8(), c.getJG()));
        }
        List<String> dealers = new ArrayList<>();
        for (CarSeriesSale s : CarSeriesSale.parseJsonStr(bodies[5])) {
            dealers.addAll(Arrays.asList(s.getBasic_price(), s.getFullcompanyname(), s.getAddress()));
        }
        List<String> params = new ArrayList<>();
        for (CarParam p : CarParam.parseJsonStr(bodies[6])) {
            params.addAll(Arrays.asList(p.getSection(), p.getTitle(), p.getValue()));
        }
        // The sections of the tag strip count as parameter text too.
        for (CarParam p : CarParam.getParamTag()) {
            params.add(p.getSection());
        }
        List<String> records = new ArrayList<>();
        // Reads back the records stored in job19_onlyZhTwConvertsServerAndStoredText under type 2
        // and id "101".
        for (News n : AppContext.getInstance().getDBManager().selectRecord(2, "101")) {
            records.addAll(Arrays.asList(n.getTitle(), n.getSource()));
        }
        List<String> categories = new ArrayList<>();
        for (NewsCategory c : NewsCategory.getNewsCategoryArray(AppContext.getInstance(), 1)) {
            categories.add(c.getTitle_cn());
        }
        return Arrays.asList(news, brands, series, detail, cars, dealers, params, records, categories);
    }

    // ---------------------------------------------------------------- 20 article HTML

    @Test
    public void job20_loadDetailWrapsArticleInTemplate() throws Exception {
        TestServer.up();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // The stub view logs every callback into one list in call order, with HTML strings and the
        // "complete"/"failed" markers side by side.
        NewsDetailPresenter presenter = new NewsDetailPresenter(activity, new INewsDetailView() {
            @Override
            public void complete() {
                calls.add("complete");
            }

            @Override
            public void failed(String msg) {
                calls.add("failed");
            }

            @Override
            public void loadHtml(String html) {
                calls.add(html);
            }
        });
        News news = new News();
        news.setArtid("10001");
        presenter.loadDetail(news);
        TestServer.until(() -> calls.contains("complete"));
        // The HTML comes first and "complete" second.
        String html = calls.get(0);
        assertEquals("complete", calls.get(1));
        assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains(FIRST_TITLE));
        // Inline style attributes in the article come out as style99, and the check below shows
        // that no " style=\"" is left and that the template placeholder has been replaced.
        assertTrue(html.contains("<h1 style99=\"font-size:20px"));
        assertFalse(html.contains(" style=\"") || html.contains("[#UTA_CONTENT#]"));

        // The second call is answered from the cache at once, without a request.
        calls.clear();
        presenter.loadDetail(news);
        // Checked right after the call with no waiting, so a cached answer must arrive
        // synchronously and must not send "complete".
        assertEquals(Collections.singletonList(html), calls);

        News unknown = new News();
        unknown.setArtid("99999");
        presenter.loadDetail(unknown);
        TestServer.until(() -> calls.contains("complete"));
        // calls was not cleared after the cached call, so the earlier HTML stays at index 0 and
        // subList(0, 3) takes "failed" and "complete" for the unknown article.
        assertEquals(Arrays.asList(html, "failed", "complete"), calls.subList(0, 3));
    }

    // ---------------------------------------------------------------- 21 video link

    @Test
    public void job21_videoLinksLoadTheirEmbedAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UTAVideoURLService service = new UTAVideoURLService(activity);
        final List<String> calls = new ArrayList<>();
        service.setOnVideoURLServiceListener(new UTAVideoURLService.OnVideoURLServiceListener() {
            @Override
            public void getVideoUrlSuccess(String playLink) {
                calls.add(playLink);
            }

            @Override
            public void getVideoUrlFailed() {
                calls.add("failed");
            }

            @Override
            public void getVideoUrlCancel() {
                calls.add("cancel");
            }
        });
        // The WebView is private, so it is read by reflection to inspect the last URL loaded
        // through its shadow.
        Field field = UTAVideoURLService.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(service);

        // An empty link reports failure and loads nothing.
        service.startService("");
        assertEquals(Collections.singletonList("failed"), calls);
        assertNull(shadowOf(webView).getLastLoadedUrl());

        // A watch link becomes an embed link that keeps only the video id and adds autoplay=1; the
        // extra t=3 is dropped.
        service.startService("https://www.youtube.com/watch?v=Xq-7bT_k2Lw&t=3");
        assertEquals("https://www.youtube.com/embed/Xq-7bT_k2Lw?autoplay=1", shadowOf(webView).getLastLoadedUrl());
        service.startService("http://v.youku.com/v_show/id_XNDk5.html");
        assertEquals("http://player.youku.com/embed/XNDk5?autoplay=1", shadowOf(webView).getLastLoadedUrl());
        // A link of no known form is loaded as it stands.
        service.startService("https://www.news-app.example/video/10003.html");
        assertEquals("https://www.news-app.example/video/10003.html", shadowOf(webView).getLastLoadedUrl());
        // The only callback so far is the failure from the empty link; none of the successful
        // loads has reported through the listener.
        assertEquals(1, calls.size());
    }

    // ---------------------------------------------------------------- 22 offline

    @Test
    public void job22_offlineListsShowTheirCachedCopy() throws Exception {
        TestServer.up();
        // The first, online run fills the caches; the news titles and the brand count it shows are
        // kept for comparison.
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> news = titles(waitRows(online, R.id.news_child_listview));
        int brands = waitRows(online, R.id.fragment_cars_listview).getAdapter().getCount();

        TestServer.down();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait lets the offline requests fail before the layouts are checked for a finished
        // refresh.
        TestServer.idle(1100);
        waitRefreshed(offline, R.id.news_child_refreshlayout);
        waitRefreshed(offline, R.id.fragment_cars_refreshlayout);
        assertEquals(news, titles((ListView) offline.findViewById(R.id.news_child_listview)));
        assertEquals(brands, ((ListView) offline.findViewById(R.id.fragment_cars_listview)).getAdapter().getCount());

        // A screen never loaded before has no copy: no rows, no crash.
        CarBrand brand = new CarBrand();
        brand.setBrandID("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSeriesActivity.class)
                .putExtra(CarSeriesActivity.INTENT_CARBRAND, brand);
        CarSeriesActivity series = Robolectric.buildActivity(CarSeriesActivity.class, intent).setup().get();
        TestServer.idle(1100);
        waitRefreshed(series, R.id.carseries_refreshlayout);
        ListView rows = (ListView) series.findViewById(R.id.carseries_listview);
        // Only header and footer items remain, so the adapter holds no data rows.
        assertEquals(rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    private static ListView waitRows(Activity activity, int id) throws Exception {
        final ListView list = (ListView) activity.findViewById(id);
        // The adapter can still be null right after setup; rows are counted beyond headers and
        // footers so empty placeholders do not count.
        TestServer.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        TestServer.idle(100);
        return list;
    }

    private static void waitRefreshed(Activity activity, int id) throws Exception {
        final SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(id);
        TestServer.until(() -> !layout.isRefreshing());
    }

    /** The titles of the news rows the list shows. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // getChildCount covers only the laid-out children, not every adapter item; rows without
        // cell_tv_title, such as footers, are skipped, and so are hidden titles.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.cell_tv_title);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static HNewsFragment newsFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HNewsFragment) {
                return (HNewsFragment) fragment;
            }
        }
        // Fails the test if MainActivity holds no HNewsFragment.
        throw new AssertionError("no news tab");
    }

    private static String fetch(String url) throws Exception {
        // Bodies are decoded as UTF-8, and try-with-resources closes the stream even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
