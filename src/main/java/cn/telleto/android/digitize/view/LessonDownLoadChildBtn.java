/*
 * TextView that keeps one offline package and sets its label from the package's stat each time a
 * package is assigned.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

/**
 * Button of one lesson package in the download list. It carries its package and shows its state:
 * stat 1 downloading, 3 downloaded, 4 installing, anything else not downloaded.
 */
public class LessonDownLoadChildBtn extends TextView {
    private OffLineCiku offLineCiku = null;

    public LessonDownLoadChildBtn(Context context) {
        super(context);
    }

    public LessonDownLoadChildBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonDownLoadChildBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OffLineCiku getOffLineCiku() {
        return offLineCiku;
    }

    /**
     * The label is set only here, so a later change to stat on the held object shows only after
     * this is called again. A null argument throws NullPointerException at the switch.
     */
    public void setOffLineCiku(OffLineCiku offLineCiku) {
        this.offLineCiku = offLineCiku;
        switch (offLineCiku.stat) {
            case 1:
                setText(R.string.lesson_group_download_pause);
                break;
            // Downloaded and installing share the complete label, while a stat of 0 or 2, for
            // example, falls to the default not-downloaded label.
            case 3:
            case 4:
                setText(R.string.lesson_group_download_complete);
                break;
            default:
                setText(R.string.lesson_group_download_no);
                break;
        }
    }
}
