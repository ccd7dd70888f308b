/*
 * Callback carrying an integer level for an item click.
 */
package com.beltevik.fragment;

public interface IRadioClickListener {
    void onItemClickListener(int level);
}
