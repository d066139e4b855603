/*
 * Drives the car screens under Robolectric against a test server started once for the whole class.
 * Helpers reach each screen the way the app does: series() starts the series screen for a brand
 * and waits for rows or the empty footer, detail() taps a series row and starts the intent that
 * tap fired, car() does the same from the detail's car tab, and call() taps a dealer and confirms
 * the dialog. Each test reads texts and counts through view ids, and uses until and idle from
 * TestServer to wait for replies and queued work.
 */
package com.weldazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cnisg.autochat.R;
import com.weldazo.display.activity.CarCommentActivity;
import com.weldazo.display.activity.CarPhotosActivity;
import com.weldazo.display.activity.CarSeriesActivity;
import com.weldazo.display.activity.CarSeriesCarActivity;
import com.weldazo.display.activity.CarSeriesDetailActivity;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.component.DialogShare;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.view.ICarSeriesSale;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.widget.pinnedletterlistview.PinnedHeaderListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.weldazo.TestServer.idle;
import static com.weldazo.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-13: car brands, series of a brand, series detail, car detail, photos, comments. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.up();
    }

    private static String text(View root, int id) {
        return root.<TextView>findViewById(id).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views are laid out when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent opened(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test unless the last started activity is the expected class; the intent is
        // returned so it can be passed to start.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void touch(View view, int action, float y) {
        // Builds a one-pointer event at x 1 and the given y, with down time and event time 0, and
        // sends it straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, y, 0));
    }

    private static void tab(Activity screen, int bar, int tab) {
        screen.findViewById(bar).findViewById(tab).performClick();
        // Gives the tab switch time for its queued work to run.
        idle(500);
    }

    private static Intent brand(String id, String name, String desc) {
        CarBrand brand = new CarBrand();
        brand.setBrandID(id);
        brand.setBrandName(name);
        brand.setDesc(desc);
        return new Intent().putExtra(CarSeriesActivity.INTENT_CARBRAND, brand);
    }

    private static Intent dongjia() {
        return brand("401", "东嘉", "东嘉同时生产燃油轿车与纯电动SUV，覆盖主流家用市场。");
    }

    /** The series screen once the server's series (or the empty footer) are in. */
    private static CarSeriesActivity series(Intent brand) throws Exception {
        CarSeriesActivity screen = start(CarSeriesActivity.class, brand);
        ListView list = screen.findViewById(R.id.carseries_listview);
        // The brand header is one row and the footer another, so a count above 2 means at least
        // one series row has arrived; an empty brand instead shows the footer.
        until(() -> list.getCount() > 2 || screen.findViewById(R.id.tv_footerview).isShown());
        idle(100);
        return screen;
    }

    /** Taps series row n (row 0 is the brand header) and opens the series detail. */
    private static CarSeriesDetailActivity detail(Intent brand, int n, boolean all) throws Exception {
        CarSeriesActivity from = series(brand);
        ListView list = from.findViewById(R.id.carseries_listview);
        // Row n is read with getChildAt, which matches the adapter position only while the list is
        // scrolled to the top, as it is right after series().
        list.performItemClick(list.getChildAt(n), n, 0);
        CarSeriesDetailActivity screen = start(CarSeriesDetailActivity.class, opened(from, CarSeriesDetailActivity.class));
        ListView cars = screen.findViewById(R.id.seriesdetial_listview_car);
        ListView sale = screen.findViewById(R.id.seriesdetial_listview_sale);
        AdapterView<?> pics = screen.findViewById(R.id.seriesdetial_gridview_pic);
        // With all set, the wait also covers more than one dealer row and at least one picture,
        // for tests that read the dealer and picture tabs.
        until(() -> text(screen.getWindow().getDecorView(), R.id.seriesdetail_tv_seriesname).length() > 0
                && cars.getCount() > 0 && (!all || sale.getCount() > 1 && pics.getCount() > 0));
        idle(100);
        return screen;
    }

    private static CarSeriesCarActivity car(CarSeriesDetailActivity series, int n) {
        tab(series, R.id.carseries_detail_tabbar, R.id.seriesdetail_rbt_car);
        ListView cars = series.findViewById(R.id.seriesdetial_listview_car);
        // The car tab is selected first so its list is laid out before a row is tapped.
        cars.performItemClick(cars.getChildAt(n), n, 0);
        return start(CarSeriesCarActivity.class, opened(series, CarSeriesCarActivity.class));
    }

    /** Taps dealer n; the dealers come again in reverse order, as a later reply may bring them, before the call is confirmed. */
    private static Intent call(Activity screen, ListView sale, int n) {
        sale.performItemClick(sale.getChildAt(n), n, 0);
        // The screen's private dealer list is read by reflection and copied before it is reversed,
        // so the screen's own list object is not reordered.
        List<CarSeriesSale> again = new ArrayList<>(ReflectionHelpers.<List<CarSeriesSale>>getField(screen, "mCarSeriesSales"));
        Collections.reverse(again);
        ((ICarSeriesSale) screen).requestSale(again);
        // The latest dialog is the one the dealer tap opened; confirming it starts the dial intent
        // returned below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Job 8: brands by Py1 with letter headers, side bar jump, pinned header, open button. */
    @Test
    public void brandsTab() throws Exception {
        // A finger on the screen sets touch mode, where ListView jumps to rows that take no click.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tabbar_btn_3).performClick();
        PinnedHeaderListView list = main.findViewById(R.id.fragment_cars_listview);
        // Waits for all ten brand rows and for at least one row to be laid out.
        until(() -> list.getCount() == 10 && list.getChildCount() > 0);
        assertEquals("A", text(list.getChildAt(0), R.id.cell_tv_section));
        // The second row belongs to the same letter group as the first, so its section label is
        // hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.cell_tv_section).getVisibility());

        // The side bar holds A, B, D, F, Q (no "#"): the third slot is D, the first A.
        View bar = main.findViewById(R.id.fragment_cars_letter_sidebar);
        TextView toast = main.findViewById(R.id.fragment_cars_letter_tv_toast);
        // At 2.5/5 of the bar's height the slice is 2.5 / 5 * 5 = 2.5, which truncates to index 2.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 2.5f / 5);
        idle(200);
        assertEquals("D", toast.getText().toString());
        assertEquals(View.VISIBLE, toast.getVisibility());
        // The letter jump puts the first D row, position 4, at the top of the list.
        assertEquals(4, list.getFirstVisiblePosition());
        // The pinned header is private, so reflection reads it to check the letter it shows.
        Field pinned = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
        pinned.setAccessible(true);
        assertEquals("D", text((View) pinned.get(list), R.id.cellsection_tv_section));
        // At 0.5/5 of the height the index truncates to 0, the first slot.
        touch(bar, MotionEvent.ACTION_MOVE, bar.getHeight() * 0.5f / 5);
        assertEquals("A", toast.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(View.INVISIBLE, toast.getVisibility());

        // Scrolls to the last row, whose "#" group has no slot on the side bar.
        list.setSelection(9);
        idle(200);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("7号汽车", text(last, R.id.cell_tv_title));
        assertEquals("#", text(last, R.id.cell_tv_section));
        assertTrue(last.findViewById(R.id.cell_tv_section).isShown());

        list.setSelection(4);
        idle(200);
        // After the jump to position 4, the open button on the top row belongs to the D brand.
        list.getChildAt(0).findViewById(R.id.cell_btn_open).performClick();
        CarSeriesActivity screen = series(opened(main, CarSeriesActivity.class));
        ListView series = screen.findViewById(R.id.carseries_listview);
        assertEquals("东嘉", text(series, R.id.series_tv_title));
        assertEquals("东嘉L8", text(series.getChildAt(1), R.id.cell_tv_series));
        assertEquals("东嘉EV5", text(series.getChildAt(2), R.id.cell_tv_series));
    }

    /** Job 9: logo and name on top, the brand's series with prices; none -> "no data". */
    @Test
    public void seriesOfBrand() throws Exception {
        CarSeriesActivity screen = series(brand("101", "安途汽车", ""));
        ListView list = screen.findViewById(R.id.carseries_listview);
        assertEquals("安途汽车", text(list, R.id.series_tv_title));
        // An empty brand gives a count of 2, for the header and the footer, so 4 leaves two series
        // rows between them.
        assertEquals(4, list.getCount());
        assertEquals("安途S5", text(list.getChildAt(1), R.id.cell_tv_series));
        assertEquals("12.98-17.98万", text(list.getChildAt(1), R.id.cell_tv_price));
        // With series present the footer stays in the list but is GONE.
        assertEquals(View.GONE, list.findViewById(R.id.tv_footerview).getVisibility());

        CarSeriesActivity empty = series(brand("202", "博远", ""));
        list = empty.findViewById(R.id.carseries_listview);
        assertEquals(2, list.getCount());
        assertEquals("暂无数据", text(list, R.id.tv_footerview));
        // 10 px below the footer's top edge puts the down and up events inside the footer row.
        float y = list.getChildAt(1).getTop() + 10;   // a tap on the footer opens nothing
        touch(list, MotionEvent.ACTION_DOWN, y);
        touch(list, MotionEvent.ACTION_UP, y);
        idle(200);
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** Job 10: header, four tabs each fully shown, fading top bar and pinned tabs, dealer call, share. */
    @Test
    public void seriesDetail() throws Exception {
        CarSeriesDetailActivity screen = detail(brand("101", "安途汽车", ""), 1, true);
        View root = screen.getWindow().getDecorView();
        assertEquals("安途S5", text(root, R.id.seriesdetail_tv_seriesname));
        assertEquals("厂商指导价：12.98-17.98万", text(root, R.id.seriesdetail_tv_price));
        ViewFlipper flipper = screen.findViewById(R.id.seriesdetail_viewflipper);
        int bar = R.id.carseries_detail_tabbar;

        tab(screen, bar, R.id.seriesdetail_rbt_car);
        // Child 1 of the flipper is the car list, shown by the car tab.
        assertEquals(1, flipper.getDisplayedChild());
        ListView cars = screen.findViewById(R.id.seriesdetial_listview_car);
        assertEquals(3, cars.getChildCount());
        tab(screen, bar, R.id.seriesdetail_rbt_pic);
        // All 21 pictures are laid out as children, so the grid shows every picture without
        // scrolling inside itself.
        assertEquals(21, screen.<AdapterView<?>>findViewById(R.id.seriesdetial_gridview_pic).getChildCount());

        ScrollView scroll = screen.findViewById(R.id.carseries_detail_scrollview);
        View topbar = screen.findViewById(R.id.carseries_detail_topbar);
        View hidden = screen.findViewById(R.id.carseries_detail_tabbar_hide);
        scroll.scrollTo(0, 20);
        int alpha = ((ColorDrawable) topbar.getBackground()).getAlpha();
        // A 20 px scroll gives the top bar a partial alpha, and the hidden tab bar is not shown
        // yet.
        assertTrue(alpha > 0 && alpha < 250);
        assertEquals(View.GONE, hidden.getVisibility());
        scroll.scrollTo(0, 2000);
        assertEquals(255, ((ColorDrawable) topbar.getBackground()).getAlpha());
        // Scrolled far down, the top bar is fully opaque and the copy of the tab bar is shown.
        assertEquals(View.VISIBLE, hidden.getVisibility());

        // Because the page is scrolled, the tab is switched through the shown copy of the tab bar.
        tab(screen, R.id.carseries_detail_tabbar_hide, R.id.seriesdetail_rbt_sale);
        assertEquals(3, flipper.getDisplayedChild());
        ListView sale = screen.findViewById(R.id.seriesdetial_listview_sale);
        assertEquals(6, sale.getChildCount());
        assertEquals("￥12.68万", text(sale.getChildAt(0), R.id.cell_seriesale_tv_price));
        // The dealer list has rows, so the empty footer is INVISIBLE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_footerview).getVisibility());
        Intent dial = call(screen, sale, 0);
        assertEquals("京城汽车4S店", ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.dialog_title).getText().toString());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number belongs to dealer 0 as it was tapped, even though the list was
        // reversed before the confirm.
        assertEquals("tel:010-55501018", dial.getDataString());

        // A pull on the dealers tab asks for the dealers again, and the spinner stops.
        SwipeRefreshLayout refresh = screen.findViewById(R.id.carseries_detail_refreshlayout);
        // Waits for the refresh from opening the screen to end before a second one is started.
        until(() -> !refresh.isRefreshing());
        File dealers = new File(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(
                "http://www.dealerquote.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=1001"));
        // The cached reply is stored under the MD5 of its request URL. Deleting it means its
        // reappearance shows that the next request has been sent and stored.
        assertTrue(dealers.delete());
        // Scrolled back to the top so the pull reaches the refresh layout instead of scrolling the
        // page.
        scroll.scrollTo(0, 0);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            // Down at y 10, then two moves and an up at y 600, a 590 px pull.
            touch(refresh, action, action == MotionEvent.ACTION_DOWN ? 10 : 600);
        }
        assertTrue(refresh.isRefreshing());
        // Frames drawn as on a device, each at its time, end the spinner's animation, which sends the request.
        Canvas frame = new Canvas(Bitmap.createBitmap(refresh.getWidth(), refresh.getHeight(), Bitmap.Config.ARGB_8888));
        Object window = ReflectionHelpers.getField(refresh, "mAttachInfo");
        until(() -> {
            // Each pass sets the window's drawing time to now, so the draw advances the spinner's
            // animation.
            ReflectionHelpers.setField(window, "mDrawingTime", SystemClock.uptimeMillis());
            refresh.draw(frame);
            return dealers.exists();
        });
        // The refresh ends after the new dealer reply is handled.
        until(() -> !refresh.isRefreshing());

        tab(screen, bar, R.id.seriesdetail_rbt_descr);
        assertTrue(root.findViewById(R.id.seriesdetial_tv_descr).isShown());
        screen.findViewById(R.id.iv_topbar_right).performClick();
        // The right top-bar icon opens the share dialog, which must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShare && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 10: a series no dealer sells shows "none" on the dealer tab. */
    @Test
    public void seriesWithoutDealers() throws Exception {
        CarSeriesDetailActivity screen = detail(brand("602", "丰锐", ""), 1, false);
        // An empty reply changes nothing on screen; the copy the request stores tells it came.
        File reply = new File(FileUtils.getExternalCacheDirect(), StringUtils.getMD5Str(
                "http://www.dealerquote.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=6201"));
        until(reply::exists);
        // Thread.sleep gives work outside the main looper time to finish after the file appears,
        // before idle runs the queued main-thread work.
        Thread.sleep(200);
        idle(100);
        // The dealer tab is opened after the reply, so the footer text set for no dealers can be
        // read.
        tab(screen, R.id.carseries_detail_tabbar, R.id.seriesdetail_rbt_sale);
        TextView none = screen.getWindow().getDecorView().findViewById(R.id.tv_footerview);
        assertEquals("暂无经销商信息", none.getText().toString());
        assertTrue(none.isShown());
    }

    /** Job 11: brand, series, price, maker's text; parameters with "-" and the tag strip; pictures; dealers. */
    @Test
    public void carDetail() throws Exception {
        CarSeriesCarActivity screen = car(detail(dongjia(), 2, false), 0);
        View root = screen.getWindow().getDecorView();
        ListView params = screen.findViewById(R.id.seriescar_listview_param);
        ListView sale = screen.findViewById(R.id.seriescar_listview_sale);
        AdapterView<?> pics = screen.findViewById(R.id.seriescar_gridview_pic);
        // Waits for the parameter rows, dealer rows and pictures of this car.
        until(() -> params.getCount() == 34 && sale.getCount() == 4 && pics.getCount() == 5);
        assertEquals("东嘉", text(root, R.id.seriescar_tv_brand));
        assertEquals("东嘉EV5", text(root, R.id.seriescar_tv_series));
        assertEquals("15.38万", text(root, R.id.seriescar_tv_price));
        // The maker's text shown is the brand description carried in the intent.
        assertEquals(dongjia().<CarBrand>getParcelableExtra(CarSeriesActivity.INTENT_CARBRAND).getDesc(), text(root, R.id.seriescar_tv_descr));

        tab(screen, R.id.seriescar_tabbar, R.id.seriesdetail_rbt_car);
        // All 34 parameter rows are laid out, so the list is shown at full length inside the
        // scroll view.
        assertEquals(34, params.getChildCount());
        assertEquals("基本参数", text(params.getChildAt(0), R.id.cell_carparam_section));
        assertEquals("-", text(params.getChildAt(8), R.id.cell_carparam_value)); // fuel_cons missing
        assertEquals("油箱容积(L)", text(params.getChildAt(17), R.id.cell_carparam_title));
        assertEquals("-", text(params.getChildAt(17), R.id.cell_carparam_value)); // tank "0"
        View engine = params.getChildAt(18);
        // Row 18 starts the engine group, so its section label is shown.
        assertTrue(engine.findViewById(R.id.cell_carparam_section).isShown());

        // Scrolled down, the pinned tabs bring the tag strip; a tag brings its section under it.
        screen.findViewById(R.id.seriescar_scrollview).scrollTo(0, 3000);
        idle(200);
        AdapterView<?> tags = screen.findViewById(R.id.seriescar_listview_paramtag);
        assertEquals("发动机", text(tags.getChildAt(2), R.id.cell_tv_title));
        tags.performItemClick(tags.getChildAt(2), 2, 2);
        // Frames drawn as on a device run the smooth scroll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms run about one second of smooth scroll, each followed by a drawn frame.
        for (int i = 0; i < 60; i++) {
            idle(16);
            root.draw(canvas);
        }
        int[] row = new int[2];
        int[] strip = new int[2];
        engine.getLocationInWindow(row);
        tags.getLocationInWindow(strip);
        int below = strip[1] + tags.getHeight();
        // The engine row's top is above the strip's bottom edge and its bottom is below that edge,
        // so the row sits just under the strip.
        assertTrue(row[1] < below && row[1] + engine.getHeight() > below);

        tab(screen, R.id.seriescar_tabbar, R.id.seriesdetail_rbt_pic);
        assertEquals(5, pics.getChildCount());
        tab(screen, R.id.seriescar_tabbar, R.id.seriesdetail_rbt_sale);
        assertEquals("￥14.88万", text(sale.getChildAt(0), R.id.cell_seriesale_tv_price));
        // The car screen's dealer call dials the number of the first dealer as tapped.
        assertEquals("tel:021-55502002", call(screen, sale, 0).getDataString());
    }

    /** Job 12: a picture tap opens the photos at that picture with the counter "n/m". */
    @Test
    public void photos() throws Exception {
        CarSeriesDetailActivity series = detail(brand("101", "安途汽车", ""), 1, true);
        tab(series, R.id.carseries_detail_tabbar, R.id.seriesdetail_rbt_pic);
        AdapterView<?> pics = series.findViewById(R.id.seriesdetial_gridview_pic);
        // Picture 4 is tapped, so the pager starts at item 4 and the counter shows the 1-based
        // value 5 of 21.
        pics.performItemClick(pics.getChildAt(4), 4, 0);
        CarPhotosActivity photos = start(CarPhotosActivity.class, opened(series, CarPhotosActivity.class));
        idle(200);
        ViewPager pager = photos.findViewById(R.id.carphotos_viewPager);
        TextView counter = photos.findViewById(R.id.carphotos_tv_num);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("5/21", counter.getText().toString());
        // Moving to item 5 should change the counter to 6/21.
        pager.setCurrentItem(5);
        idle(500);
        assertEquals("6/21", counter.getText().toString());
        photos.finish();   // what back runs on a device
        // 0 means no exit transition was set when the activity finished.
        assertEquals(0, shadowOf(photos).getPendingTransitionExitAnimationResourceId());   // closes without animation
    }

    /** Job 13: the comment icon on the series and on the car screen opens the 20 drawn rows. */
    @Test
    public void comments() throws Exception {
        CarSeriesDetailActivity series = detail(dongjia(), 1, false);
        series.findViewById(R.id.iv_topbar_right1).performClick();
        Intent fromSeries = opened(series, CarCommentActivity.class);
        CarSeriesCarActivity car = car(series, 0);
        car.findViewById(R.id.iv_topbar_right1).performClick();
        // Both intents, from the series screen and from the car screen, must open the same list.
        for (Intent open : new Intent[] {fromSeries, opened(car, CarCommentActivity.class)}) {
            CarCommentActivity screen = start(CarCommentActivity.class, open);
            idle(200);
            ListView list = screen.findViewById(R.id.carcomment_listview);
            // The list count is one more than the 20 drawn rows.
            assertEquals(21, list.getCount());
            assertEquals("外观大气，操控不错", text(list.getChildAt(0), R.id.cell_tv_title));
        }
    }
}
