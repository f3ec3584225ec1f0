/*
 * Feeds a ViewPager with fragments and titles registered in pairs through addTab, and builds a
 * custom tab view for each title. Pages are shown when instantiated and only hidden when
 * destroyed, so every added fragment stays with the FragmentManager instead of being detached.
 */
package app.course.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdera.gdjianli.R;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * TAB适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public Context context;
    public FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shows the fragment that the base class attached or found, undoing the hide applied in
        // destroyItem.
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base destroyItem is not called, so the fragment is hidden rather than detached and
        // keeps its view and state.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Keeps fragments and titles index-aligned, because getPageTitle and getTabView rely on title
     * i belonging to page i.
     */
    public void addTab(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    public View getTabView(int position, int currentTab) {
        // Requires context to be set, and inflates without a parent, so the caller attaches the
        // returned view to the tab itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hls_videolist_tabitem, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_name);
        textView.setText(titles.get(position));
        ImageView expand = (ImageView) view.findViewById(R.id.iv_expand);
        // Only the tab at currentTab shows the indicator image; every other tab hides it.
        if (position == currentTab)
            expand.setVisibility(View.VISIBLE);
        else
            expand.setVisibility(View.GONE);
        return view;
    }
}
