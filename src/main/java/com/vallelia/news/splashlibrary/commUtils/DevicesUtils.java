/*
 * Reads the device's total physical memory in kilobytes from the kernel's meminfo file. The
 * private constructor keeps it a static-only helper.
 */
package com.vallelia.news.splashlibrary.commUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息
 */
public class DevicesUtils {

    private DevicesUtils() {
    }

    /** 物理内存 (KB), 读 /proc/meminfo 的 MemTotal; 读不到时为 0 **/
    public static long getPhysicalMemoryKBs() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped, so "MemTotal:  3881208 kB" parses to 3881208.
                    // The first MemTotal line wins, and parse or read errors fall through to 0.
                    return Long.parseLong(line.replaceAll("\\D+", ""));
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
