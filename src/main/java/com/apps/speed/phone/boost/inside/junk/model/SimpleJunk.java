package com.apps.speed.phone.boost.inside.junk.model;

import java.io.Serializable;

/**
 * 
 *  简单垃圾
 * 
 */
public final class SimpleJunk extends BaseJunk implements Serializable {

}
