// Stand-in for the ConvenientBanner library's page-tap listener (the library is not served by any registry here).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
