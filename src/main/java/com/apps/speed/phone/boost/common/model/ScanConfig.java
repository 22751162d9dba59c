/*
 * Bundles scan inputs: paths, excluded packages, extra entries and a level. The constructor stores
 * the caller's collections by reference and replaces the empty defaults. Later changes the caller
 * makes to those collections therefore show up here.
 */
package com.apps.speed.phone.boost.common.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanConfig {
    private int level = 0;
    private List extras = new ArrayList();
    private List paths = new ArrayList();
    private Set excludedPackages = new HashSet();

    public static int OPTION_1 = 1;
    public static int OPTION_2 = 2;

    public ScanConfig(final List initialPaths, final Set excludedPackages, final List extras, final int level) {
        this.paths = initialPaths;
        this.excludedPackages = excludedPackages;
        this.extras = extras;
        this.level = level;
    }

}
