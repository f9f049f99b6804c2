/*
 * Declares a count and the text for each position of an indexed text source.
 */
package com.ralsadex.tsmart.device.adapter;

public interface SessionEntityProvider {
    public int getCount();
    public String getTextForPosition(int position);
}
