/*
 * A photo's path, two timestamps, selection state, selection number and list of integer ids,
 * packed so the photo can travel in an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must use the same field order: path, two longs, the flag as an int, the number, then the list
 * size and each element.
 */
package com.ixlerix.puzzview.activitys.postandpuzzbase

import android.os.Parcel
import android.os.Parcelable

class Photo(
        var paths: String?,
        var dataAddeds: Long,
        var dataModifieds: Long,
        var isSelect: Boolean,
        var selectNumber: Int = 0,
        var imageAddId: ArrayList<Int>

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paths)
        parcel.writeLong(dataAddeds)
        parcel.writeLong(dataModifieds)
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(selectNumber)
        // The size goes first so the reader knows how many ints follow; an empty list writes only
        // 0.
        parcel.writeInt(imageAddId.size)
        for (integer in imageAddId) {
            parcel.writeInt(integer)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo {
                val paths: String? = parcel.readString()
                val dataAddeds: Long = parcel.readLong()
                val dataModifieds: Long = parcel.readLong()
                // Any nonzero int reads back as true, which matches the 1 or 0 written for the
                // flag.
                val select: Boolean = parcel.readInt() != 0


                val selectNumber: Int = parcel.readInt()
                val size = parcel.readInt()
                val data = ArrayList<Int>(size)
                // Counting down from size to 1 only repeats the read size times, so elements are
                // added in the order they were written.
                for (i in (size).downTo(1)) {
                    data.add( parcel.readInt())
                }
                return Photo(paths, dataAddeds, dataModifieds, select, selectNumber, data)
            }

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
