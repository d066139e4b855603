/*
 * Stand-in for the JChineseConvertor library (taobe.tec.jcc), written for this project.
 * Only the members the app calls are present; the conversion is handed on to ICU4J.
 */
package taobe.tec.jcc;

import com.ibm.icu.text.Transliterator;

import java.io.IOException;

/**
 * 简体转繁体
 */
public class JChineseConvertor {
    private static JChineseConvertor sInstance;

    private final Transliterator mS2T;

    private JChineseConvertor() {
        mS2T = Transliterator.getInstance("Simplified-Traditional");
    }

    /**
     * 共享实例
     */
    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (sInstance == null) {
            sInstance = new JChineseConvertor();
        }
        return sInstance;
    }

    /**
     * 简体 -> 繁体
     */
    public synchronized String s2t(String text) {
        return mS2T.transliterate(text);
    }
}
