/*
 * Swaps visibility between two views, optionally animating the hide and the show through an
 * AnimationProvider. Both static methods run the same steps: they return early when the two views
 * are the same object, and otherwise set one view to GONE and the other to VISIBLE. With
 * animation, the hidden view becomes GONE only in the hide animation's end callback, while the
 * shown view is made visible at once so its animation plays on a visible view. Either view may be
 * null and is then skipped.
 */
package app.state;

import android.view.View;
import android.view.animation.Animation;

import app.animation.AnimationProvider;
import app.animation.DefaultAnimationProvider;

public class ViewSwitcher {
    // 切换视图状态的方法
    public static void switchViews(boolean useAnimation, AnimationProvider animationProvider, final View hideView, final View showView) {
        // Returns when both arguments are the same object, including both being null, so one view
        // is never hidden and shown in a single call.
        if (hideView == showView)
            return;
        if (useAnimation) {
            // 如果没有提供AnimationProvider，则使用默认的实现
            if (animationProvider == null) {
                // A new default provider is built on each call that passes none; both animations
                // are then read from it before either view is touched.
                animationProvider = new DefaultAnimationProvider();
            }
            // 获取隐藏视图的动画
            Animation hideAnimation = animationProvider.getHideAnimation();
            // 获取显示视图的动画
            Animation showAnimation = animationProvider.getShowAnimation();

            // 如果有隐藏视图的动画，则设置动画监听器并开始动画
            if (hideView != null) {
                if (hideAnimation != null) {
                    // The end callback captures this hideView, so the view stays laid out and
                    // visible for the whole hide animation and goes GONE only when it finishes.
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 隐藏动画结束后，隐藏该视图
                            hideView.setVisibility(View.GONE);
                        }
                    });
                    // With fillAfter off, the view drops the animation's final transform once it
                    // ends, and the listener above then hides it.
                    hideAnimation.setFillAfter(false);
                    hideView.startAnimation(hideAnimation);
                } else {
                    // With no hide animation available, the view is hidden at once, as in the
                    // non-animated branch.
                    hideView.setVisibility(View.GONE);
                }
            }

            // 如果有显示视图，且其当前隐藏，则设置为可见
            if (showView != null) {
                // Visibility is set before startAnimation so the show animation runs on a view
                // that is already visible.
                if (showView.getVisibility() != View.VISIBLE) {
                    showView.setVisibility(View.VISIBLE);
                }
                // 如果有显示视图的动画，则开始动画
                if (showAnimation != null) {
                    showAnimation.setFillAfter(false);
                    showView.startAnimation(showAnimation);
                }
            }
        } else {
            // 如果不使用动画，直接设置为隐藏/显示
            if (hideView != null)
                hideView.setVisibility(View.GONE);
            if (showView != null)
                showView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the same steps as switchViews, including the early return for identical views and the
     * fallback to the default provider.
     */
    public static void switchViewsWithFlag(boolean useAnimation, boolean ifGone, AnimationProvider animationProvider, final View hideView, final View showView) {
        if (hideView == showView)
            return;
        if (useAnimation) {
            // 如果没有提供AnimationProvider，则使用默认的实现
            if (animationProvider == null) {
                animationProvider = new DefaultAnimationProvider();
            }
            // 获取隐藏视图的动画
            Animation hideAnimation = animationProvider.getHideAnimation();
            // 获取显示视图的动画
            Animation showAnimation = animationProvider.getShowAnimation();

            // 如果有隐藏视图的动画，则设置动画监听器并开始动画
            if (hideView != null) {
                if (hideAnimation != null) {
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 隐藏动画结束后，隐藏该视图
                            hideView.setVisibility(View.GONE);
                        }
                    });
                    hideAnimation.setFillAfter(false);
                    hideView.startAnimation(hideAnimation);
                } else {
                    hideView.setVisibility(View.GONE);
                }
            }

            // 如果有显示视图，且其当前隐藏，则设置为可见
            if (showView != null) {
                if (showView.getVisibility() != View.VISIBLE) {
                    showView.setVisibility(View.VISIBLE);
                }
                // 如果有显示视图的动画，则开始动画
                if (showAnimation != null) {
                    showAnimation.setFillAfter(false);
                    showView.startAnimation(showAnimation);
                }
            }
        } else {
            // 如果不使用动画，直接设置为隐藏/显示
            if (hideView != null)
                hideView.setVisibility(View.GONE);
            if (showView != null)
                showView.setVisibility(View.VISIBLE);
        }
    }
}
