/*
 * Pager adapter that builds one onboarding page per ScreenItem, binding its title, description and
 * Lottie animation into an inflated layout.
 */
package com.ralretec.flightgen.screens.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.obroria.flightgen.R;

import java.util.List;

public class IntroViewPagerAdapter extends PagerAdapter {
    Context mContext;
    List<ScreenItem> mListScreen;

    public IntroViewPagerAdapter(Context mContext, List<ScreenItem> objectList) {
        this.mContext = mContext;
        this.mListScreen = objectList;
    }

    /**
     * Inflates the page with no parent, so the layout root's own layout params are not applied. It
     * then adds the page to the container and returns the view itself as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutscreen = layoutInflater.inflate(R.layout.layout_screen,null);

        LottieAnimationView imgSlide = layoutscreen.findViewById(R.id.img_intro);
        TextView title = layoutscreen.findViewById(R.id.tv_title);
        TextView description = layoutscreen.findViewById(R.id.tv_description);

        title.setText(mListScreen.get(position).getTitle());
        description.setText(mListScreen.get(position).getDescription());
        imgSlide.setAnimation(mListScreen.get(position).getScreenImg());
        container.addView(layoutscreen);

        return layoutscreen;
    }

    @Override
    public int getCount() {
        return mListScreen.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * The key returned by instantiateItem is the page view, so an identity comparison matches a
     * page to its view; destroyItem relies on the same fact to remove it.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
