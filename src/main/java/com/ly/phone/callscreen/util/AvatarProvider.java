/*
 * Maps a list position to placeholder resources by wrapping it around fixed arrays, so any
 * non-negative position picks an entry and the choices repeat in a cycle.
 */
package com.ly.phone.callscreen.util;

import com.callflash.color.phone.callscreen.ledflash.R;

public class AvatarProvider {

    // contact
    private static final int[] portraitRes = {
        R.drawable.ic_headportrait1,
        R.drawable.ic_headportrait2,
        R.drawable.ic_headportrait3,
        R.drawable.ic_headportrait4
    };

    /**
     * position must be non-negative, because a negative remainder would be a negative array index.
     * Example: position 5 gives 5 % 4 = 1, the second portrait.
     */
    public static int getPortraitRes(int position) {
        return portraitRes[position % portraitRes.length];
    }


    private static final int[] contactNameRes = {
        R.string.default_contact_name1,
        R.string.default_contact_name2,
        R.string.default_contact_name3,
        R.string.default_contact_name4,
        R.string.default_contact_name5,
        R.string.default_contact_name6,
        R.string.default_contact_name7,
        R.string.default_contact_name8,
    };

    /**
     * There are eight names, so position 9 gives index 1 and position 8 wraps to the first.
     */
    public static int getContactNameRes(int position) {
        return contactNameRes[position % contactNameRes.length];
    }



    /**
     * Thumbnail sizes in px for the grid; callers pick one by position modulo the length.
     */
    public static final int[] sizes = {300, 360, 420};

    /**
     * Ten placeholder thumbnail shapes, exposed for callers to index directly.
     */
    public static final int[] thumbnailRes = {
            R.drawable.shape_thumbnail_default1,
            R.drawable.shape_thumbnail_default2,
            R.drawable.shape_thumbnail_default3,
            R.drawable.shape_thumbnail_default4,
            R.drawable.shape_thumbnail_default5,
            R.drawable.shape_thumbnail_default6,
            R.drawable.shape_thumbnail_default7,
            R.drawable.shape_thumbnail_default8,
            R.drawable.shape_thumbnail_default9,
            R.drawable.shape_thumbnail_default10
    };
}
