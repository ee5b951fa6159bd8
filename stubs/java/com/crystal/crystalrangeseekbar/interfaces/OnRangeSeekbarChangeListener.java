// Stand-in for crystalrangeseekbar's OnRangeSeekbarChangeListener, which no registry serves:
// told of the selected range while the user drags a thumb.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
