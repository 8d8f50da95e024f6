/*
 * Callback with one method, called on a drag at the bottom, with a flag for whether it was a
 * fling.
 */
package com.braritec.library.interfaces;

public interface OnBottomDragListener
{
    /**
     * 拖拽监听,当fling为true时，表示拖拽到底了
     * @param isFling
     */
    public void onDragBottom(boolean isFling);
}
