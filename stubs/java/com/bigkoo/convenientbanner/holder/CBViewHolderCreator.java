// Stand-in for the ConvenientBanner library's page-holder factory (the library is not served by any registry here).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
