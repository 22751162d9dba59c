/*
 * Reports device memory in bytes: the total comes from ActivityManager.MemoryInfo, with
 * /proc/meminfo as the fallback, and the available figure comes from MemoryInfo alone. Both go
 * through readMemoryInfo, which fills a new MemoryInfo on each call.
 */
package com.apps.speed.phone.boost.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.apps.speed.phone.boost.main.PbApplication;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device memory in bytes.
 */
public class MemoryUtil {

    /**
     * ActivityManager's total where it gives one, else MemTotal from /proc/meminfo (in kB there).
     * Returns 1 when neither can be read, so callers can divide by it.
     */
    public static long getTotalMemory() {
        Context context = PbApplication.getAppContext();
        // Without an app context the ActivityManager cannot be reached, so only the file is tried.
        if (context != null) {
            long total = readMemoryInfo(context).totalMem;
            if (total > 0) {
                return total;
            }
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        // Stripping non-digits from a line such as "MemTotal:  3924632 kB" leaves
                        // 3924632, and multiplying by 1024 gives 4018823168 bytes.
                        return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static long getAvailableMemory(Context context) {
        // This has no fallback, so the value MemoryInfo gives is returned as it is.
        return readMemoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
