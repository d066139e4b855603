package com.weldazo;

import com.weldazo.display.adapter.CarParamsAdapter;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarParam;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.widget.pinnedletterlistview.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rules under jobs 8-11 (the screens show the rest): brand parsing and order, "-" values, prices. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {

    /** Every letter group is merged, a missing key stays "", "@" sorts first and "#" last, equal keys keep their order. */
    @Test
    public void brandsParseAndOrder() {
        List<CarBrand> brands = CarBrand.parseJsonStr("{\"B\":[{\"BrandID\":\"2\",\"Py1\":\"B\"}],"
                + "\"#\":[{\"BrandID\":\"9\",\"Py1\":\"#\"},{\"BrandID\":\"8\",\"Py1\":\"#\"}],\"A\":[{\"BrandID\":\"1\",\"BrandName\":\"安\",\"Py1\":\"A\"}],"
                + "\"@\":[{\"BrandID\":\"0\",\"Py1\":\"@\"}]}");
        assertEquals("", brands.get(0).getBrandName());
        Collections.sort(brands, new PinyinComparator());
        String order = "";
        for (CarBrand brand : brands) {
            order += brand.getBrandID();
        }
        assertEquals("01298", order);   // the two "#" keep their order
        // A value that is no list ends the parse; the brands before it stay.
        assertEquals(1, CarBrand.parseJsonStr("{\"A\":[{\"Py1\":\"A\"}],\"x\":1,\"B\":[{\"Py1\":\"B\"}]}").size());
    }

    /** A parameter section starts at the first row of its letter, for the rows and the tag strip alike, in either case. */
    @Test
    public void paramSectionsStartAtTheirFirstRow() {
        List<CarParam> params = new ArrayList<CarParam>();
        for (String letter : new String[] { "a", "a", "b" }) {
            CarParam param = new CarParam();
            param.setLetter(letter);
            params.add(param);
        }
        CarParamsAdapter adapter = new CarParamsAdapter(RuntimeEnvironment.getApplication(), params);
        assertEquals(0, adapter.getPositionForSection(adapter.getSectionForPosition(1)));
        assertEquals(2, adapter.getPositionForSection('b'));
    }

    /** "0" is no "00"; prices get their unit, a missing price stays empty. */
    @Test
    public void valuesAndPrices() {
        List<CarParam> params = CarParam.parseJsonStr("{\"maker\":\"00\",\"level\":\"0\"}");
        assertEquals("00", params.get(0).getValue());
        assertEquals("-", params.get(1).getValue());
        List<CarSeriesCar> cars = CarSeriesCar.parseJsonStr("[{\"JG\":\"12.98\"},{\"CarID\":\"2\"}]");
        assertEquals("12.98万", cars.get(0).getJG());
        assertEquals("", cars.get(1).getJG());
        List<CarSeriesSale> sales = CarSeriesSale.parseJsonStr("[{\"basic_price\":\"12.68\"},{\"telphone\":\"010\"}]");
        assertEquals("￥12.68万", sales.get(0).getBasic_price());
        assertEquals("", sales.get(1).getBasic_price());
    }
}
