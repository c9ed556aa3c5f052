/*
 * Hosts the home screen: a ViewPager of five tabs fed by HomepagePagerAdapter, a
 * PagerSlidingTabStrip kept in step with it, and a Facebook banner ad. onCreateView binds the
 * views, creates and starts loading the banner, then builds the pager. selectCategory either
 * rebuilds the whole pager or only jumps back to the default tab. The isDestroyed flag, set in
 * onDestroy, guards rebuilds, tab jumps and ad callbacks that arrive after the fragment is gone,
 * and the banner is destroyed with each view in onDestroyView.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.taldevex.khmer_ktv_v3.BaseFragment;
import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.constants.Constants;
import com.taldevex.khmer_ktv_v3.widget.PagerSlidingTabStrip;

public class HomeFragment extends BaseFragment {
    public ViewPager viewpager_home;
    private PagerSlidingTabStrip tabstrip_home;
    private HomepagePagerAdapter mHomePagerAdapter;
    private int selectedCategoryPosition = 0;
    /**
     * Used as an index into tabs, so it must stay below the tab count of five.
     */
    private int defaultTapSelected = Constants.TAB_DEFAULT;
    private String[] tabs;
    private AdView adView;
    /**
     * Set only in onDestroy and checked before touching views or showing messages from late
     * callbacks.
     */
    private boolean isDestroyed = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // The views must be bound before setContentView uses them, and the banner needs the
        // inflated layout's ad container.
        initialView(view);
        initialFacebookAds(view);
        setContentView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Each view gets its own banner, so the banner goes with its view.
        adView.destroy();
        super.onDestroyView();
    }

    private void initialView(View view) {
        tabstrip_home = view.findViewById(R.id.tabstrip_home);
        viewpager_home = view.findViewById(R.id.viewpager_home);
    }

    private void setContentView() {
        try {
            if (!isDestroyed) {
                // The five titles are in the same order as the pages HomepagePagerAdapter creates
                // for positions 0 to 4.
                tabs = new String[]{getString(R.string.tab_all), getString(R.string.tab_men_star), getString(R.string.tab_women_star), getString(R.string.tab_favorite), getString(R.string.tab_recorded)};
                // The child fragment manager nests the page fragments under this fragment rather
                // than the activity.
                mHomePagerAdapter = new HomepagePagerAdapter(getChildFragmentManager(), this, getActivity());
                mHomePagerAdapter.setParam(tabs);
                viewpager_home.setAdapter(mHomePagerAdapter);
                tabstrip_home.setViewPager(viewpager_home);
                tabstrip_home.setOnPageChangeListener(pageChangeListener);
                // The default tab is highlighted directly instead of waiting for a page-change
                // callback.
                tabstrip_home.updateActivateTab(defaultTapSelected, tabs[defaultTapSelected], 0, 0);
                viewpager_home.setCurrentItem(defaultTapSelected);
                // With a limit equal to the page count, all five pages are kept alive, so
                // switching tabs does not recreate them.
                viewpager_home.setOffscreenPageLimit(tabs.length);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * As a field initializer this exists before onCreateView runs, so setContentView can always
     * attach it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int position) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
                // The pager's page count equals tabs.length, so position always indexes a valid
                // title.
                tabstrip_home.updateActivateTab(position, tabs[position], 0, 0);
        }
    };

    /**
     * Rebuilds the whole pager and returns it to the default tab.
     */
    public void selectCategory(int position, String category) {
        selectedCategoryPosition = position;
        defaultTapSelected = Constants.TAB_DEFAULT;
        // Builds a fresh adapter and attaches the tab strip to the pager again, which is why the
        // default tab is reset first.
        setContentView();
    }

    /**
     * Lighter variant: keeps the existing adapter and only moves the pager back to the default
     * tab.
     */
    public void selectCategory() {
        if (!isDestroyed) {
            defaultTapSelected = Constants.TAB_DEFAULT;
            viewpager_home.setCurrentItem(defaultTapSelected);
        }
    }

    private void initialFacebookAds(View view){
        // The placement id comes from a string resource, and the banner is 50dp high.
        adView = new AdView(getContext(), getString(R.string.facebook_banner_home), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // An error can still come after the fragment is gone.
                if (!isDestroyed) {
                    Toast.makeText(getContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try{
                    if(!isDestroyed){
                        // The banner is made visible only once an ad has actually loaded.
                        adView.setVisibility(View.VISIBLE);
                    }
                }catch(Exception ex){}
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The banner goes into the LinearLayout with id adView inside the inflated layout.
        LinearLayout linear = view.findViewById(R.id.adView);
        linear.addView(adView);
        // Loading is asynchronous; the outcome arrives through the listener set above.
        adView.loadAd();
    }
}
