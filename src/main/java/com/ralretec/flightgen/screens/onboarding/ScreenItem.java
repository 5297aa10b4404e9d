/*
 * Holds one onboarding page's title, description and animation name, which IntroViewPagerAdapter
 * reads when building that page.
 */
package com.ralretec.flightgen.screens.onboarding;

public class ScreenItem {
    String Title;
    String Description;
    /**
     * Passed to LottieAnimationView.setAnimation, which loads an animation asset by this name.
     */
    String ScreenImg;

    public ScreenItem(String title, String description, String screenImg) {
        this.Title = title;
        this.Description = description;
        ScreenImg = screenImg;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getScreenImg() {
        return ScreenImg;
    }

    public void setScreenImg(String screenImg) {
        ScreenImg = screenImg;
    }
}
