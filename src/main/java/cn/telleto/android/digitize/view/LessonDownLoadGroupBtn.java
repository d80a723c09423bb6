package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;

import java.util.List;

/**
 * Button of one lesson group in the download list. It carries the group's packages and their
 * common state (CikuDownloadManager.getGroupStatus: 0 to download, 1 downloading, 3 done).
 */
public class LessonDownLoadGroupBtn extends TextView {
    /**
     * Starts at 0, the to-download state, until the list sets it from the group status.
     */
    private int status = 0;
    /**
     * Null until setCikuList is called. The list is held as given, so later changes to it show
     * here.
     */
    private List<OffLineCiku> cikuList = null;

    public LessonDownLoadGroupBtn(Context context) {
        super(context);
    }

    public LessonDownLoadGroupBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonDownLoadGroupBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<OffLineCiku> getCikuList() {
        return cikuList;
    }

    public void setCikuList(List<OffLineCiku> cikuList) {
        this.cikuList = cikuList;
    }
}
