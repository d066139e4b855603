/*
 * Orders car brands by their py1 text, placing "@" entries before all others and "#" entries after
 * all others.
 */
package com.weldazo.widget.pinnedletterlistview;

import com.weldazo.module.model.CarBrand;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CarBrand> {

	public int compare(CarBrand o1, CarBrand o2) {
		if (o1.getPy1().equals(o2.getPy1())) {
			return 0;
		} else if (o1.getPy1().equals("@")
				|| o2.getPy1().equals("#")) {
			return -1;
		} else if (o1.getPy1().equals("#")
				|| o2.getPy1().equals("@")) {
			return 1;
		} else {
			// Any other pair falls back to plain String order, which is case-sensitive.
			return o1.getPy1().compareTo(o2.getPy1());  
		}
	}
}
