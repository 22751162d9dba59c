/*
 * Parcelable holder for a raw list: writeToParcel writes it with Parcel.writeList and the Parcel
 * constructor reads it back with readArrayList, so both sides must keep the same single-list
 * layout. Android rebuilds instances through CREATOR, which routes through JunkItemNodeCreator to
 * that constructor.
 */
package com.apps.speed.phone.boost.inside.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

    private List items = new ArrayList();

    public JunkItemNode() {

    }

    @Override
    public int describeContents() {
        // Nothing in the contents is a file descriptor, so the flags are 0.
        return 0;
    }

    public JunkItemNode(Parcel parcel) {
        super();
        // Items are read with JunkEntry's class loader so they can be rebuilt.
        this.items = parcel.readArrayList(JunkEntry.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(this.items);
    }

    static final class JunkItemNodeCreator implements Parcelable.Creator {

        public final JunkItemNode create(Parcel parcel) {
            return new JunkItemNode(parcel);
        }

        public final JunkItemNode[] createArray(int size) {
            return new JunkItemNode[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return create(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator CREATOR = new JunkItemNodeCreator();


}
