package com.syvonix.interfaces;

public interface OnItemClickListener {
    void onItemClick(int position);
}
