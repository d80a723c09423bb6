/*
 * Keeps one certificate string per user uid in private shared preferences. save writes under the
 * current login user; getCertificate reads any uid, and an empty uid reads nothing.
 */
package welderex.hub;

import android.content.Context;
import android.content.SharedPreferences;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.base.AppBaseApplication;

/**
 * 按用户保存查词响应中的付费词典证书；服务器返回空证书表示收回
 */
public class CertificateStore {
    private static final String PREFS_NAME = "hdlg_ryfyrm_cert";

    private static SharedPreferences prefs() {
        return AppBaseApplication.Companion.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CertificateInfo getCertificate(String uid) {
        if (StringUtils2.isEmpty(uid)) {
            return null;
        }
        String cert = prefs().getString(uid, null);
        if (cert == null) {
            return null;
        }
        // A uid with nothing saved gives null. An empty stored string, which save also writes for
        // a null certificate, is reported as locked.
        return new CertificateInfo(cert, cert.isEmpty());
    }

    public static void save(String cert) {
        String uid = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
        if (StringUtils2.isEmpty(uid)) {
            return;
        }
        prefs().edit().putString(uid, cert == null ? "" : cert).apply();
    }
}
