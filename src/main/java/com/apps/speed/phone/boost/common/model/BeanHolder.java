/*
 * Wraps one PbMessage; the constructor replaces the default instance, so getBean returns exactly
 * what was passed, even null.
 */
package com.apps.speed.phone.boost.common.model;

import com.apps.speed.phone.boost.inside.pb.bean.PbMessage;

public class BeanHolder {
    private PbMessage bean = new PbMessage();

    public BeanHolder(PbMessage bean) {
        this.bean = bean;
    }

    public PbMessage getBean() {
        return bean;
    }
}
