/* Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CustomAdapt (not served by any registry): a page that
   names its own design size. */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
