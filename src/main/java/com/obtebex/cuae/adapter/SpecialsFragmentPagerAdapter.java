/*
 * Feeds a view pager with one SpecialPageFragment per Special, and acts as a PreviewPagerAdapter
 * by giving the image URL for each index. getItem makes a new fragment for a position whenever the
 * pager asks for one, and FragmentStatePagerAdapter may destroy off-screen fragments and keep
 * their saved state.
 */
package com.obtebex.cuae.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtebex.cuae.model.Special;
import com.obtebex.cuae.ui.plugin.specials.SpecialPageFragment;

import java.util.List;

public class SpecialsFragmentPagerAdapter extends FragmentStatePagerAdapter implements PreviewPagerAdapter {

    private List<Special> specials;

    private Context context;

    public SpecialsFragmentPagerAdapter(Context context, FragmentManager fragmentManager, List<Special> specials) {
        super(fragmentManager);
        // setSpecials already calls notifyDataSetChanged here, before the context is stored on the
        // next line.
        setSpecials(specials);
        setContext(context);
    }

    @Override
    public int getCount() {
        return getSpecials().size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the special at that position.
        return SpecialPageFragment.newInstance(getSpecials().get(position));
    }

    /**
     * Pages are built again after each change, so none keeps a special from an older list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private List<Special> getSpecials() {
        return specials;
    }

    /**
     * The list is replaced, not copied, and the pager is told to refresh its pages.
     */
    public void setSpecials(List<Special> specials) {
        this.specials = specials;
        notifyDataSetChanged();
    }

    @Override
    public String getImageUrl(int index) {
        // The index matches the pager position, and the stored context is passed so the special
        // can resolve its image URL.
        return getSpecials().get(index).getImageUrl(getContext());
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
