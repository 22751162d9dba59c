package com.apps.speed.phone.boost.common.util;

import com.apps.speed.phone.boost.common.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Orders boost rows by the size kept in getSize, larger first; equal sizes go by label.
 */
public class ProcessComparator implements Comparator<RunningProcessBean> {

    @Override
    public int compare(RunningProcessBean first, RunningProcessBean second) {
        int bySize = Long.compare(second.getSize(), first.getSize());
        if (bySize != 0) {
            return bySize;
        }
        return first.label.compareTo(second.label);
    }
}
