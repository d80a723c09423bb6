/*
 * Pager adapter for a sequence of intro pages, each a new view showing one drawable from the given
 * id list. The last page can also show a start button. Tapping it opens the WelderexUserPolicyApi
 * terms dialog, and agreeing starts MainActivity and finishes the host activity. Each page view
 * doubles as its page key: instantiateItem adds it, destroyItem removes it and isViewFromObject
 * compares it.
 */
package welderex.hub;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.policy.api.WelderexUserPolicyApi;
import com.welderex.policy.listener.OnWelderexPolicyAuthListener;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<Integer> imageResIds;
    private FragmentActivity activity;
    private boolean showStartButton;
    /**
     * Set on the first tap and never cleared, so later taps return early and no second dialog
     * opens, even after the first one closes.
     */
    private boolean startClicked = false;

    public GuidePagerAdapter(List<Integer> imagesUrl, FragmentActivity activity) {
        this.imageResIds = imagesUrl;
        this.activity = activity;
    }

    /**
     * Read only when a page is built, so it must be set before the pager builds the last page.
     */
    public void setShowStartButton(boolean show) {
        this.showStartButton = show;
    }

    @Override
    public int getCount() {
        return !CommonUtils.isEmptyList(imageResIds) ? imageResIds.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.item_guide_page, null);
        ImageView imageView = view.findViewById(com.mobile.auth.R.id.image);
        Button startBtn = view.findViewById(R.id.btn_start);

        imageView.setImageResource(imageResIds.get(position));
        // With four images the button appears only at position 3.
        if (showStartButton && position == getCount() - 1) {
            startBtn.setVisibility(View.VISIBLE);
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (startClicked) {
                        return;
                    }
                    startClicked = true;

                    WelderexUserPolicyApi.Companion.showUserPolicyTermsConfirmDialog(activity, String.valueOf(12008), null, new OnWelderexPolicyAuthListener() {
                        @Override
                        public void onAgreeProtocol() {
                            Intent i = new Intent();
                            i.setClass(activity, MainActivity.class);
                            activity.startActivity(i);
                            // Finishing the host keeps the back button in MainActivity from
                            // returning to these pages.
                            activity.finish();
                        }

                        @Override
                        public boolean onRejectProtocol() {
                            return false;
                        }
                    });
                }
            });
        } else {
            startBtn.setVisibility(View.GONE);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Both state hooks do nothing, so the pager keeps no adapter state across recreation.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

}
