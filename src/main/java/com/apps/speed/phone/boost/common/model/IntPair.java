/*
 * Mutable pair of public int fields, both set by the constructor.
 */
package com.apps.speed.phone.boost.common.model;

public class IntPair {
    public int first = 0;
    public int second = 0;
    
    public IntPair (int first, int second) {
        this.second = second;
        this.first = first;
    }
};
