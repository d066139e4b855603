package com.weldazo.widget.banner;

/**
 * 每一页调用一次 createHolder，得到一个新的 Holder
 */
public interface CBViewHolderCreator<H> {

	H createHolder();
}
