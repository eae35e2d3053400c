/*
 * get lazily opens the ObjectBox store with BaseApp's context and opens a fresh one if the cached
 * store was closed. Because it is synchronized, concurrent callers never build two stores at once.
 */
package com.pd.tongxuetimer.orm.object_box;

import com.pd.tongxuetimer.base.BaseApp;
import com.pd.tongxuetimer.orm.entity.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Description: ObjectBox 数据库, 首次使用时才打开 (关闭后再次使用时重新打开)
 */
public class BoxManager {
    private static BoxStore sBoxStore;

    private BoxManager() {
    }

    public static synchronized BoxStore get() {
        if (sBoxStore == null || sBoxStore.isClosed()) {
            sBoxStore = MyObjectBox.builder().androidContext(BaseApp.getContext()).build();
        }
        return sBoxStore;
    }
}
