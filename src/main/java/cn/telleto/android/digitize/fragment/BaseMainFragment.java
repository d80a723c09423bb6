/*
 * Base class for main-screen fragments. When attached, it requires the host activity to implement
 * OnMainFragmentListener and keeps that host as mainListener for search, voice, index and
 * home-button callbacks. bindFlexibleBar hooks a FlexibleBar so that, as the bar resizes, one view
 * is placed above another and faded in with the slide percentage.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import cn.telleto.android.digitize.enumeration.HomeButtonStatus;
import cn.telleto.android.digitize.view.FlexibleBar;

import welderex.hub.ViewUtil;

public abstract class BaseMainFragment extends BaseFragment {

    /**
     * 主界面回调接口
     */
    public interface OnMainFragmentListener {

        /**
         * 查询单词列表
         */
        void onSearchRequested(String text);

        /**
         * 语音录入
         */
        void onVoiceClicked();

        /**
         * 返回目录
         */
        void onIndexClicked();

        /**
         * 相机按钮状态变化
         */
        void onHomeButtonStatusChanged(HomeButtonStatus status);
    }

    /**
     * 回调实例
     */
    protected OnMainFragmentListener mainListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that lacks the interface fails immediately, with a message that names the
            // host.
            mainListener = (OnMainFragmentListener) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMainFragmentListener");
        }
    }

    public void bindFlexibleBar(final FlexibleBar flexibleBar, final View alphaView, final View layoutView) {

        flexibleBar.setListener(new FlexibleBar.BarListener() {

            // These rects live in the listener and are overwritten on every callback instead of
            // being created each time.
            final Rect topRect = new Rect();
            final Rect bottomRect = new Rect();

            @Override
            public void onSlide(float percentage) {
            }

            @Override
            public void onRectChanged(Rect barRect, float percentage) {

                int flexibleHeight = flexibleBar.getCollapsedHeight();
                bottomRect.left = barRect.left;
                // Example with collapsed height 100 and bar bottom 500. At percentage 0 the bottom
                // is 490 and the top is 490 - 60 = 430. At percentage 1 the bottom is 450 and the
                // top is 450 - 80 = 370. So layoutView rises by 40 and grows from 60 to 80.
                bottomRect.bottom = (int) (barRect.bottom - flexibleHeight * 0.1f + percentage * flexibleHeight * -0.4f);
                bottomRect.right = barRect.right;
                bottomRect.top = bottomRect.bottom - (int) (flexibleHeight * (0.6f + percentage * 0.2f));

                topRect.left = barRect.left;
                // The top area runs from a quarter of the bar's bottom down to 10 px above
                // layoutView.
                topRect.top = Math.round(barRect.bottom / 4f);
                topRect.right = barRect.right;
                topRect.bottom = bottomRect.top - 10;
                // Alpha stays 0 below 20% and then rises linearly to 1 at 100%. For example, 0.6
                // gives (0.6 - 0.2) / 0.8 = 0.5.
                if (percentage >= 0.2f)
                    ViewUtil.setAlpha(alphaView, (percentage - 0.2f) / 0.8f);
                else
                    ViewUtil.setAlpha(alphaView, 0f);

                alphaView.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
                layoutView.layout(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom);

            }

            @Override
            public void onStateChanged(FlexibleBar.BarState state) {

            }
        });
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void onEvent(Boolean responseOfBool) {
    }
}
