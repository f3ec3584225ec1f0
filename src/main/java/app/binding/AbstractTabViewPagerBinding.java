/*
 * Base for a layout that pairs an XTabLayout tab strip with an SViewPager, and keeps a
 * CollectStoreViewModel in presenter. Nothing in these bindings connects the tabs to the pager or
 * reads the presenter into either view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

import app.collect.CollectStoreViewModel;

public abstract class AbstractTabViewPagerBinding extends ViewDataBinding {

    public CollectStoreViewModel presenter;
    public final SViewPager viewPager;
    public final XTabLayout tabLayout;


    public AbstractTabViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    SViewPager viewPager, XTabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

}
